/*
 * Describes one shop list entry. Type 0 is a buyable item with its own icon, name, price text and
 * an unlock badge. Types 1 to 3 are fixed shop categories (seed, flower and fertiliser shops) with
 * counter images and built-in names. The no-argument constructor makes a type 0 item.
 */
package app.ui;

public final class ShopItem implements ItemInfo2 {
    public int itemId;
    public String itemName;
    public int price;
    public int count = 0;          // kind of the item: 1 seed, 2 flower, 3 fertiliser
    public int unlockLevel = 0;
    public int quantity = 0;       // how many the player has
    public byte kind;              // harvests a seed gives
    public int width;
    public int height;
    public int packedFlags;
    public byte flagA;
    public int rowIndex;
    public byte flagB;
    public int packedCost;
    public byte flagC;
    private byte type = 0;
    public String description;

    public ShopItem(byte type)
    {
        this.type = type;
    }

    public ShopItem()
    {
        this((byte)0);
    }

    public final void unpackFlags()
    {
        // packedFlags is split into bytes; bytes 0, 1 and 3 go to flagB, flagC and flagA, and byte
        // 2 is not kept.
        byte[] flags = FormatUtil.splitDuration(packedFlags);
        flagB = flags[0];
        flagC = flags[1];
        flagA = flags[3];

        FormatUtil.splitDuration(packedCost);
    }

    public final javax.microedition.lcdui.Image getIcon()
    {
        switch (type)
        {
            case 1:
                return FriendPackets.counterImages[0];

            case 2:
                return FriendPackets.counterImages[1];

            case 3:
                return FriendPackets.counterImages[2];

            default:
                return FriendPackets.getIcon(itemId);
        }
    }

    public final javax.microedition.lcdui.Image getBadge()
    {
        if (type == 0)
        {
            // The badge appears once the active layout's score reaches unlockLevel: with
            // unlockLevel 5, a score of 5 shows it and a score of 4 does not.
            int playerLevel = FriendList.activeLayout.score;
            if (playerLevel >= unlockLevel)
                return Resources.badgeIcons[0];
        }

        return null;
    }

    public final String getName()
    {
        switch (type)
        {
            case 1:
                return "Cửa hàng hạt giống";

            case 2:
                return "Cửa hàng hoa giống";

            case 3:
                return "Cửa hàng phân bón";

            default:
                return itemName;
        }
    }

    public final String getExtra()
    {
        return null;
    }

    public final String getDescription()
    {
        switch (type)
        {
            case 0:
                // The description is label 367, a colon, the price, a space and label 400; other
                // types have no description.
                return StakeWatcher.getLabel(367) + ": " + price + " " + StakeWatcher.getLabel(400);

            default:
                return null;
        }
    }

    public final String getDetail()
    {
        return null;
    }
}
