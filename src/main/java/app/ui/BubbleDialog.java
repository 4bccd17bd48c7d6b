/*
 * Positions a bubble-shaped dialog centred horizontally above an anchor point and paints it
 * through ActorBubble, keeping 5 pixels below the body for the pointer. layout adds those 5 pixels
 * after the base layout, and both paint methods subtract them again. close notifies the optional
 * listener after the base close.
 */
package app.ui;

// 以锚点为中心、显示在锚点上方的气泡对话框
public final class BubbleDialog extends Alert2 {

    private boolean closeOnOutside = false;
    private int anchorX;
    private int anchorY;
   public Callback listener;

    /**
     * Example: anchor (120,100), width 80 and height 50 give x = 80 and y = 44; y is clamped to 0
     * only when closeOnOutside is set.
     */
    public final void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
        x = anchorX - (width >> 1);
        y = (anchorY - height) - 6;
        if (closeOnOutside && y < 0) {
            y = 0;
        }
        setBounds(x, y, width, height);
    }

    public BubbleDialog(int x, int y, int width, int height, boolean closeOnOutside) {
        this.closeOnOutside = true;
        padding = 0;
        spacing = 0;
        modal = true;
        dismissible = true;
        anchorX = 0;
        anchorY = 0;
        this.width = width;
        this.height = height;
        x = anchorX - (this.width >> 1);
        y = (anchorY - this.height) - 5;
        if (this.closeOnOutside && y < 0) {
            y = 0;
        }
        border = 3;
        setBounds(x, y, this.width, this.height);
    }

    public final void paintBorder() {
        ActorBubble.drawBubble(Display2.graphics, 0, 0, width, height - 5);
    }

    public final void paintBackground() {
        ActorBubble.fillBackground(Display2.graphics, width, height - 5);
    }

    public final void layout() {
        super.layout();
        height = contentSize.y = height + 5;
    }

    public final void close() {
        super.close();
        if (listener != null) {
            listener.perform(this);
        }
    }
}
