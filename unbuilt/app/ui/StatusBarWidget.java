/*
 * Paints a speech-bubble panel whose body height leaves out 10 pixels, with an optional side bar
 * that shows the current label. onShow wraps text to the width and caches the line height for
 * paintContent. When the text is hidden or empty, the parent's painting is used instead, shifted
 * up 5 pixels.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class StatusBarWidget extends Highlight {

    private String[] wrappedLines;
    private int lineHeight;
    private int barIndex;

    public StatusBarWidget(int barIndex) {
        super();
        this.barIndex = barIndex;
    }

    public final void paintBar() {
        SpeechBubble.drawBackground(Display2.graphics, this.width, this.height - 10);
        if (!this.hideBar) {
            Display2.graphics.setColor(0x88A4BB);
            Display2.graphics.fillRect(this.width - this.barWidth - 2, 3, this.barWidth, this.height - 14);
            Display2.graphics.fillRect(this.width - 3, 4, 1, this.height - 16);
            // The label is right-aligned 4 pixels from the edge and centered vertically in the
            // bubble body.
            this.font.drawText(Display2.graphics, this.labels[this.index], this.width - 4, (this.height - 10 - this.font.getHeight()) >> 1, Graphics.TOP | Graphics.RIGHT);
        }
        SpeechBubble.drawBorder(Display2.graphics, this.width, this.height - 10, this.barIndex);
    }

    protected final void onHide() {
    }

    public final void paintContent() {
        if (this.hideText || this.text == null || "".equals(this.text)) {
            Display2.graphics.translate(0, -5);
            super.paintContent();
            Display2.graphics.translate(0, 5);
            return;
        }
        Display2.graphics.clipRect(1, 0, this.width - this.barWidth, this.height - 1 - 10);
        for (int i = 0; i < this.wrappedLines.length; i++) {
            // Lines are centered in the area left of the bar, start at y 7 and are spaced
            // lineHeight + 5 apart. With a lineHeight of 12 they sit at 7, 24 and 41.
            this.textFont.drawText(Display2.graphics, this.wrappedLines[i], (this.width >> 1) - (this.barWidth >> 1), 12 + i * (this.lineHeight + 5) - 5,
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void onShow() {
        super.onShow();
        this.lineHeight = Fonts.bodyFont.getHeight();
        this.wrappedLines = Fonts.bodyFont.wrap(this.text, this.width);
    }
}
