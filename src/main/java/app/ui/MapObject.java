package app.ui;

import javax.microedition.lcdui.Image;

/**
 * A kind of fixed map object (tree, house, fence...) of a TileMap: its box around the object's
 * anchor. The world screen draws each placed object of the map through its kind, y-sorted
 * with the actors: it sets image to the placed object's image and calls place.
 */
public final class MapObject {
    public Image image;
    private final int boxX;
    private final int boxY;
    private final int boxWidth;
    private final int boxHeight;

    public MapObject(int boxX, int boxY, int boxWidth, int boxHeight) {
        this.boxX = boxX;
        this.boxY = boxY;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
    }

    /** A new rectangle (callers move it) of the box, relative to the anchor. */
    public final BoundsRect getBounds() {
        return new BoundsRect(boxX, boxY, boxWidth, boxHeight);
    }

    /** Draws image with the box's corner at anchor (x, y) of the map, seen from the camera. */
    public final void place(int x, int y, int cameraX, int cameraY) {
        if (image != null) {
            Display2.graphics.drawImage(image, x + boxX - cameraX, y + boxY - cameraY, 0);
        }
    }
}
