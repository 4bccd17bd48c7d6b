/*
 * Paints a plain white background over the whole screen for this container.
 */
package app.ui;

public final class ClearScreen extends Container {
    ClearScreen(ProfileScreen menu) {
    }

    public final void paintBackground() {
        Display2.graphics.setColor(0xFFFFFF);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
    }
}
