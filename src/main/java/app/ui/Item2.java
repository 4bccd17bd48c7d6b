/*
 * A list menu item with a fixed font, alignment and colours that paints its own background image,
 * or the theme's field background when no image is set.
 */
package app.ui;

/**
 * List menu item.
 */
public final class Item2 extends OptionItem {

    public Item2(String text) {
        super(text);
        font = Fonts.regular;
        align = 17;
        borderColor = 0xfafafa;
        fillColor = 0x1967c9;
    }

    public final void paintBackground() {
        if (background != null) {
            if (checked || focused) {
                // Checked or focused items draw two pixels higher.
                background.draw(0, -2, width, height, Display2.graphics);
            } else {
                background.draw(0, 0, width, height, Display2.graphics);
            }
        } else {
            ThemePainter.drawFieldBackground(this);
        }
    }
}
