package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A piece of furniture of the home (GridScreen): read from the home map
 * (server pkt 56) and from pkt 54, placed on the map or kept in storage,
 * moved on a 12 pixel grid and sent back with Network2.sendEntries.
 */
public final class HomeItem extends MapItem {

    /** Key of the item (the id the server knows it by). */
    public String name;
    /** Item id: its picture in the home item images (group 54). */
    public int itemId;
    public byte type;
    public int count;
    /** 0: the item blocks walking over its bounds. */
    public byte level;
    /** On the map (true) or in storage (false). */
    public boolean placed;
    /** While moved: 0 = selected, 2 = blocked here, 3 = fits here. */
    public int placement;

    public HomeItem() {
        this.bobbing = false;
    }

    public void onTap(int x, int y) {
        if (this.image == null) {
            this.image = Resources.getImage(54, this.itemId);
        }
        if (this.image != null) {
            Display2.graphics.drawImage(this.image, this.posX - x, this.posY - y, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
}
