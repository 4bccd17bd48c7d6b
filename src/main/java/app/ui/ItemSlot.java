/*
 * A paged-list entry that draws the item found at its index in the owning PagedListScreen's item
 * vector. The item is fetched lazily during painting, and the thumbnail is looked up once and
 * cached. The background palette shows whether the local player can afford the item and whether
 * its kind matches the player's owner id. Focus switches to a brighter variant of whichever
 * palette was chosen.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class ItemSlot extends OptionItem
{
    /**
     * The position of this slot in the owner's items, set from outside through setIndex.
     */
    private int index;
    private Image thumbnail;
    private PlayerData item;
    private final PagedListScreen listOwner;
    
    private ItemSlot(final PagedListScreen listOwner, final byte marker) {
        this.listOwner = listOwner;
        this.thumbnail = null;
        this.item = null;
    }
    
    @Override
    public final void onShow() {
        // When shown, this slot reports its own index to the owner as the selected one.
        PagedListScreen.setSelectedIndex(this.listOwner, this.index);
    }
    
    @Override
    public final void paintContent() {
        // The fetch returns without drawing even when it succeeds, so content first appears on the
        // following paint.
        if (this.item == null) {
            if (PagedListScreen.getItems(this.listOwner) != null && PagedListScreen.getItems(this.listOwner).size() > this.index) {
                this.item = (PlayerData)PagedListScreen.getItems(this.listOwner).elementAt(this.index);
            }
            return;
        }
        if (this.thumbnail == null) {
            // Age 30 selects image set 53 instead of the owner's typeId. On a null lookup the
            // placeholder is drawn and thumbnail stays null, so the lookup is retried on the next
            // paint.
            if ((this.thumbnail = Resources.getImage(this.item.age == 30 ? 53 : this.listOwner.typeId, this.item.lives)) == null) {
                Display2.graphics.drawImage(Resources.placeholder(), 23, 28, 3);
            }
            else {
                Display2.graphics.drawImage(this.thumbnail, 23, 28, 3);
            }
        }
        else {
            Display2.graphics.drawImage(this.thumbnail, 23, 28, 3);
        }
        // Modes 1 and 2 draw an icon anchored TOP|RIGHT (24) at the right edge. Mode 3 draws one
        // at the left with anchor 0.
        if (this.item.mode == 1) {
            Display2.graphics.drawImage(PagedListScreen.getTypeIcons(this.listOwner)[0], this.width, 0, 24);
        }
        else if (this.item.mode == 2) {
            Display2.graphics.drawImage(PagedListScreen.getTypeIcons(this.listOwner)[1], this.width, 0, 24);
        }
        else if (this.item.mode == 3) {
            Display2.graphics.drawImage(PagedListScreen.getTypeIcons(this.listOwner)[2], 1, 36, 0);
        }
        // The name is drawn only while the item's timer is positive.
        if (this.item.timer > 0) {
            Resources.getFont().drawString(Display2.graphics, this.item.nameText, 23, 3, 17);
        }
        if (this.item.slotUsed[0]) {
            Resources.getFont().drawString(Display2.graphics, this.item.slotText[0], 23, 47, 17);
        }
    }
    
    @Override
    public final void paintBackground() {
        if (this.item == null) {
            if (PagedListScreen.getItems(this.listOwner) != null && PagedListScreen.getItems(this.listOwner).size() > this.index) {
                this.item = (PlayerData)PagedListScreen.getItems(this.listOwner).elementAt(this.index);
            }
            return;
        }
        int fillColor = 9225215;
        int headerColor = 10736895;
        int focusFillColor = 16757577;
        int focusHeaderColor = 16766037;
        // True only when no slot is both used and covered by the matching player field (coins,
        // stake, balance). For example, slotUsed[0] with coins 50 and slots[0] 40 makes the item
        // affordable.
        final boolean unaffordable = !(this.item.slotUsed[0] && Dialogs.localPlayer.coins >= this.item.slots[0]) && !(this.item.slotUsed[1] && Dialogs.localPlayer.stake >= this.item.slots[1]) && !(this.item.slotUsed[2] && Dialogs.localPlayer.balance >= this.item.slots[2]);
        // greyed out when nothing is affordable or the item is restricted to another type
        if (unaffordable || (this.item.kind != Dialogs.localPlayer.ownerId && this.item.kind != -1)) {
            fillColor = 13158594;
            headerColor = 13882318;
            focusFillColor = 10395285;
            focusHeaderColor = 11513767;
        }
        if (this.focused) {
            fillColor = focusFillColor;
            headerColor = focusHeaderColor;
        }
        Display2.graphics.setColor(fillColor);
        // The body runs from y 11 to height-11, which is exactly where the bottom 9-pixel band
        // starts.
        Display2.graphics.fillRect(2, 11, this.width - 4, this.height - 4 - 18);
        Display2.graphics.setColor(headerColor);
        Display2.graphics.fillRect(2, 2, this.width - 4, 9);
        Display2.graphics.fillRect(2, this.height - 2 - 18 + 9, this.width - 4, 9);
        Display2.graphics.setColor(16777215);
        Display2.graphics.drawRect(1, 1, this.width - 3, this.height - 3);
        Pet.drawFrame(0, 0, this.width, this.height, 2245717, Display2.graphics);
    }
    
    /**
     * Delegates to the private constructor.
     */
    ItemSlot(final PagedListScreen pagedListScreen) {
        this(pagedListScreen, (byte)0);
    }
    /**
     * Returns the index it assigns.
     */
    static int setIndex(final ItemSlot itemSlot, final int index) {
        return itemSlot.index = index;
    }
}
