/*
 * Places a tooltip-shaped box centred horizontally above an anchor point, optionally pushing its
 * top edge down to 0. Its height includes a 5-pixel strip below the body, which the paint methods
 * leave out and adjustHeight adds back after the superclass sizes the content. Showing it passes
 * the bubble to an optional listener.
 */
package app.ui;

/**
 * Tooltip-shaped bubble positioned above an anchor point. Its body
 * is drawn with {@link Tooltip2}'s static helpers.
 */
public final class Bubble extends Alert2 {

    private int anchorX, anchorY;
    private boolean clamp = false;
    public Callback listener;

    public final void anchorTo(int x, int y) {
        this.anchorX = x;
        this.anchorY = y;

        // Centres on the anchor: anchorTo(100, 50) with width 60 and height 30 gives x = 70 and y
        // = 50 - 30 - 6 = 14.
        this.x = this.anchorX - (this.width >> 1);

        this.y = this.anchorY - this.height - 6;

        // A negative y would put the top above the screen edge.
        if(this.clamp && this.y < 0) {
            this.y = 0;
        }
        this.setBounds(this.x, this.y, this.width, this.height);
    }

    public Bubble(int anchorX, int anchorY, int width, int height, boolean clamp) {

        this.clamp = true;
        this.padding = 0;

        this.alignment = 0;
        this.resizable = true;
        this.enabled = true;

        this.anchorX = anchorX;
        this.anchorY = anchorY;

        this.width = width;
        this.height = height;

        this.x = this.anchorX - (this.width >> 1);

        this.y = this.anchorY - (this.height) - 5;

        if(this.clamp && this.y < 0) {
            this.y = 0;
        }
        this.borderWidth = 3;

        super.setBounds(this.x, this.y, this.width, this.height);
    }

    public final void paintBorder() {
        // Only height - 5 is drawn as body, leaving the lower strip.
        Tooltip2.drawBubble(Display2.graphics, 0, 0, this.width, this.height - 5);
    }

    public final void paintBackground() {
        Tooltip2.fillBackground(Display2.graphics, this.width, this.height - 5);
    }

    protected final void adjustHeight() {
        super.adjustHeight();
        // Restores the 5-pixel strip and keeps contentBox the same height.
        this.height = this.contentBox.height = this.height + 5;
    }

    public final void notifyShown() {
        super.notifyShown();

        // The listener receives the bubble itself, after the superclass has handled showing.
        if (this.listener != null)
            this.listener.perform(this);
    }
}
