/*
 * Fills the whole screen behind the titled item with one of two colours, chosen by whether the
 * item is selected.
 */
package app.ui;

public final class ThemedBackground extends SelectableItem {
    ThemedBackground(RoomMenu menu, String title) {
        super(title);
    }

    public final void paintBackground() {
        if (selected) {
            Display2.graphics.setColor(3243503);
        } else {
            Display2.graphics.setColor(15593460);
        }

        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
    }
}
