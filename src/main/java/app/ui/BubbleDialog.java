package app.ui;

// 以锚点为中心、显示在锚点上方的气泡对话框
public final class BubbleDialog extends Dialog2 {

    private boolean closeOnOutside = false;
    private int anchorX;
    private int anchorY;
   public Handler listener;

    public final void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
        left = anchorX - (width >> 1);
        top = (anchorY - height) - 6;
        if (closeOnOutside && top < 0) {
            top = 0;
        }
        setBounds(left, top, width, height);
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
        left = anchorX - (this.width >> 1);
        top = (anchorY - this.height) - 5;
        if (this.closeOnOutside && top < 0) {
            top = 0;
        }
        borderSize = 3;
        setBounds(left, top, this.width, this.height);
    }

    public final void paintBorder() {
        SpeechBubble.drawFrame(Display2.graphics, 0, 0, width, height - 5);
    }

    public final void paintBackground() {
        SpeechBubble.drawBackground(Display2.graphics, width, height - 5);
    }

    protected final void layoutBox() {
        super.layoutBox();
        height = contentRect.height = height + 5;
    }

    public final void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.handle(this);
        }
    }
}
