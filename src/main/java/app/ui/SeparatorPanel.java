/*
 * Non-focusable 30x4 panel that paints a one-pixel line in two halves, drawn with the same two
 * colours in swapped order.
 */
package app.ui;

public final class SeparatorPanel extends Panel {
    public SeparatorPanel() {
        this.contentSize.y = 4;
        this.contentSize.x = 30;
        this.height = this.contentSize.y;
        this.width = this.contentSize.x;
        this.focusable = false;
    }

    public final void paintContent() {
        // Each half is (width - 4) / 2 wide, leaving 2 pixels at each end. For example, width 30
        // gives two 13-pixel halves starting at x 2 and x 15.
        ImageUtils.drawCachedFill(Display2.graphics, 4945818, -1, 2, 0, this.width - 4 >> 1, 1, true);
        ImageUtils.drawCachedFill(Display2.graphics, -1, 4945818, 2 + (this.width - 4 >> 1), 0, this.width - 4 >> 1, 1, true);
    }
}
