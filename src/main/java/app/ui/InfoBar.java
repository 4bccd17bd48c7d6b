/*
 * Text input variant that paints a bordered bubble with a side bar label and, when it holds text,
 * shows that text word-wrapped and centered instead of the normal input rendering. layout must run
 * after the text changes, because wrappedLines is rebuilt only there.
 */
package app.ui;

public final class InfoBar extends TextInput {
    private String[] wrappedLines;
    private int lineHeight;
    private int value;

    public InfoBar(int value) {
        this.value = value;
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void paintBackground() {
        ActorBubble.fillBackground(Display2.graphics, this.width, this.height - 10);
        if (!this.hideBar) {
            Display2.graphics.setColor(8955067);
            Display2.graphics.fillRect(this.width - this.barWidth - 2, 3, this.barWidth, this.height - 14);
            Display2.graphics.fillRect(this.width - 3, 4, 1, this.height - 16);
            // The label is vertically centered in the bubble minus its bottom 10 pixels: (height -
            // 10 - font height) >> 1.
            this.labelFont.drawString(Display2.graphics, this.labels[this.index], this.width - 4, this.height - 10 - this.labelFont.getHeight() >> 1, 24);
        }
        ActorBubble.drawBorder(Display2.graphics, this.width, this.height - 10, this.value);
    }

    @Override
    public final void paintContent() {
        if (!this.hidden && this.text != null && !"".equals(this.text)) {
            Display2.graphics.clipRect(1, 0, this.width - this.barWidth, this.height - 1 - 10);
            for (int i = 0; i < this.wrappedLines.length; i++) {
                // Line i is drawn at 12 + i*(lineHeight+5) - 5, so with lineHeight 12 the first
                // two lines sit at 7 and 24.
                this.font.drawString(Display2.graphics, this.wrappedLines[i], (this.width >> 1) - (this.barWidth >> 1), 12 + i * (this.lineHeight + 5) - 5, 17);
            }
            return;
        }
        // Empty or hidden text falls back to the parent painting, shifted up 5 pixels and restored
        // afterwards.
        Display2.graphics.translate(0, -5);
        super.paintContent();
        Display2.graphics.translate(0, 5);
    }

    @Override
    public final void layout() {
        super.layout();
        this.lineHeight = Fonts.regular.getHeight();
        this.wrappedLines = Fonts.regular.wrapText(this.text, this.width);
    }
}
