/*
 * Paints the entire screen white as this list item's content.
 */
package app.ui;

public final class WhiteScreen extends ItemList2 {
    WhiteScreen(RoomMenu menu) {
    }

    public final void paint() {
        Display2.graphics.setColor(16777215);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
    }
}
