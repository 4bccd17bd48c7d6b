/*
 * Supplies an item's icon, name and badge for list display. The icon comes from Icons.getImage for
 * kind 0 or 2 and from the secondary icon set otherwise. The no-argument constructor leaves kind
 * 0, and the byte constructor sets kind 1 whatever value it is given.
 */
package app.ui;

public final class InventoryItem implements ItemInfo2 {
    public int imageId;
    public String name;
    public int cost;
    private byte kind;

    public InventoryItem() {
    }

    public InventoryItem(byte variant) {
        kind = 1;
    }

    public final javax.microedition.lcdui.Image getIcon() {
        return kind != 0 && kind != 2 ? Icons.getSecondaryIcon(imageId) : Icons.getImage(imageId);
    }

    public final javax.microedition.lcdui.Image getBadge() {
        switch (kind) {
            case 0:
                return null;

            case 1:
                return null;

            case 2:
                // Only a kind 2 item whose image id equals the player's avatar id gets a badge,
                // the fourth status icon.
                if (GameController.selfPlayer.avatarId == imageId) {
                    return Icons.statusIcons[3];
                }

                return null;

            case 3:
                return null;

            default:
                return null;
        }
    }

    public final String getName() {
        return name;
    }

    public final String getExtra() {
        return null;
    }

    public final String getDescription() {
        return null;
    }

    public final String getDetail() {
        return null;
    }
}
