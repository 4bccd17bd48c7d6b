/*
 * Sizes a text into a bubble and draws it with a white fill, black edges, corner pieces and a tail
 * cut from Assets.bubbleImage. setText must run before draw; draw paints nothing while lines is
 * null. The point given to draw is where the tail ends, and the bubble sits centered above it.
 */
import javax.microedition.lcdui.Graphics;

public final class SpeechBubble {
    private String[] lines;
    private int width;
    private int height;
    /**
     * One pixel less than the bubble font height.
     */
    private int lineHeight;

    public final void setText(String text) {
        this.lineHeight = Assets.bubbleFont.getHeight() - 1;
        this.width = Assets.bubbleFont.stringWidth(text);
        // Text of 80 pixels or less stays on one line; longer text searches for a narrower wrap
        // width.
        if (this.width > 80) {
            int trial = this.width;
            // Trial widths shrink by 10 down to 40; the first whose trial divided by the estimated
            // line count is at most 2 wins. For width 200 and lineHeight 10, trial 70 gives 28
            // lines and 2 rows, so width becomes 70. If none passes, width stays full.
            while (trial >= 40) {
                int lines = (this.width * this.lineHeight) / trial;
                int rows = trial / lines;
                if (rows <= 2) {
                    this.width = trial;
                    break;
                }
                trial -= 10;
            }
            // After splitting, width becomes the widest real line.
            this.lines = Assets.bubbleFont.splitLines(text, this.width);
            this.width = 0;
            for (int i = 0; i < this.lines.length; i++) {
                int lw = Assets.bubbleFont.stringWidth(this.lines[i]);
                if (this.width < lw) {
                    this.width = lw;
                }
            }
            // Four pixels of padding above and below the lines.
            this.height = this.lines.length * this.lineHeight + 8;
        } else {
            this.lines = new String[1];
            this.lines[0] = text;
            this.height = this.lineHeight + 8;
        }
        // For example 25 becomes 36 and 70 becomes 76.
        this.width = this.width < 30 ? 36 : this.width + 6;
    }

    public final void draw(Graphics g, int cx, int cy) {
        if (this.lines == null) {
            return;
        }
        // Centered on cx, with the bottom 6 pixels above cy to leave room for the tail.
        int x = cx - (this.width >> 1);
        int y = cy - this.height - 6;
        // The helpers draw at the origin; the translation is undone at the end.
        g.translate(x, y);
        SpeechBubble.drawBackground(g, this.width, this.height);
        for (int i = 0; i < this.lines.length; i++) {
            if (i >= this.lines.length) continue;
            // Anchor 17 is HCENTER plus TOP, so each line is centered on the bubble's middle.
            Assets.bubbleFont.drawString(g, this.lines[i], this.width >> 1, 2 + i * this.lineHeight, 17);
        }
        SpeechBubble.drawFrame(g, x, y, this.width, this.height);
        g.translate(-x, -y);
    }

    /**
     * x and y are unused because the graphics context is already translated.
     */
    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        SpeechBubble.drawBorder(g, w, h, w >> 1);
    }

    /**
     * Straight edges stop 6 pixels short of each corner, where 6 by 6 corner pieces are drawn; the
     * 9 by 6 tail is centered on tailX at the bottom edge.
     */
    public static void drawBorder(Graphics g, int w, int h, int tailX) {
        g.setColor(0);
        g.drawLine(6, 0, w - 6, 0);
        g.fillRect(0, 6, 1, h - 12);
        g.fillRect(6, h - 1, w - 12, 1);
        g.fillRect(w - 1, 6, 1, h - 12);
        g.drawRegion(Assets.bubbleImage, 0, 0, 6, 6, 0, 0, 0, 0);
        g.drawRegion(Assets.bubbleImage, 7, 0, 6, 6, 0, w - 6, 0, 0);
        g.drawRegion(Assets.bubbleImage, 0, 6, 6, 6, 0, 0, h - 6, 0);
        g.drawRegion(Assets.bubbleImage, 7, 6, 6, 6, 0, w - 6, h - 6, 0);
        g.drawRegion(Assets.bubbleImage, 2, 12, 9, 6, 0, tailX, h - 1, 17);
    }

    /**
     * The white bands and inner rectangle leave the 6-pixel corner squares mostly to the corner
     * images.
     */
    public static void drawBackground(Graphics g, int w, int h) {
        g.setColor(0xFFFFFF);
        g.fillRect(6, 0, w - 12, 3);
        g.fillRect(6, h - 3, w - 12, 3);
        g.fillRect(0, 6, 3, h - 12);
        g.fillRect(w - 3, 6, 3, h - 12);
        g.fillRect(3, 3, w - 6, h - 6);
    }
}
