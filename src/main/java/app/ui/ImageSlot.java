/*
 * Holds an image and works out the height of one cell from how many rows its type packs into it.
 * Type 12 is split in two, types 1 to 6 and 10 are one row, and every other type is three rows.
 * For a 90-pixel-tall image, type 12 gives 45, type 3 gives 90 and type 0 gives 30. Width is
 * always the full image width, and type must be set before setImage.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class ImageSlot {
    public Image image;
    public int width;
    public int height;
    public byte type;
    public int index;
    public int offsetX;
    public int offsetY;
    public int spacing;

    public ImageSlot() {
    }

    public final boolean isSingleRow() {
        switch(this.type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 10: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public final void setImage(Image image) {
        this.image = image;
        this.width = image.getWidth();
        if(this.type == 12) {
            this.height = image.getHeight() >> 1;
        }
        else if(this.isSingleRow()) {
            this.height = image.getHeight();
        }
        else {
            this.height = image.getHeight() / 3;
        }
    }
}
