/*
 * Draws simple UI shapes with MIDP Graphics: boxes with clipped-corner bevelled frames, fixed-size
 * slots and speech-bubble tooltips. drawBox and drawSlot both build on drawBevelFrame, and drawBox
 * takes its fill and border colours from two static fields that initColors sets when the class
 * loads and clearColors resets to black.
 */
import javax.microedition.lcdui.Graphics;

public final class Widgets {
    private static int borderColor;
    private static int fillColor;

    public static void drawBox(final int xx, final int yy, final int w, final int h, final Graphics graphics) {
        // Layers go inside out: a fill inset by 2 pixels, a white frame inset by 1, then the
        // border-coloured frame on the outer edge, so each layer sits next to the previous one.
        graphics.setColor(fillColor);
        graphics.fillRect(xx + 2, yy + 2, w - 4, h - 4);
        graphics.setColor(0xffffff);
        drawBevelFrame(xx + 1, yy + 1, w - 2, h - 2, graphics);
        graphics.setColor(borderColor);
        drawBevelFrame(xx, yy, w, h, graphics);
    }

    private static void drawBevelFrame(final int xx, final int yy, final int w, final int h, final Graphics graphics) {
        // Draws a one-pixel outline in the current colour with the four corner pixels left out and
        // a single pixel set diagonally inside each corner; for w 10, the top edge covers x 2 to 7
        // and the pixel at (1, 1) rounds the corner.
        graphics.translate(xx, yy);
        graphics.fillRect(1, 1, 1, 1);
        graphics.fillRect(2, 0, w - 4, 1);
        graphics.fillRect(w - 2, 1, 1, 1);
        graphics.fillRect(0, 2, 1, h - 4);
        graphics.fillRect(w - 1, 2, 1, h - 4);
        graphics.fillRect(1, h - 2, 1, 1);
        graphics.fillRect(w - 2, h - 2, 1, 1);
        graphics.fillRect(2, h - 1, w - 4, 1);
        // Undoing the translate leaves the caller's origin as it was, which drawBox relies on
        // between its two frame calls.
        graphics.translate(-xx, -yy);
    }

    public static void drawSlot(final int xx, final int yy, final int w, final int h, final Graphics graphics) {
        // The slot is always 30 by 30 pixels: a 28 by 28 fill inset by 1 inside a bevelled frame,
        // both in the caller's current colour.
        graphics.fillRect(xx + 1, yy + 1, 28, 28);
        drawBevelFrame(xx, yy, 30, 30, graphics);
    }

    public static void drawTooltip(final Graphics graphics, final int cx, final int y, final String[] text, final TextRenderer textRenderer) {
        int max =0;
        for (int i = 0; i < text.length; ++i) {
            final int width;
            if ((width = textRenderer.getStringWidth(text[i])) > max) {
                max = width;
            }
        }
        final int w = max + 4;
        final int lineH = textRenderer.getLineHeight();
        final int h = 4 + lineH * text.length;
        final int gap = 10;
        final int newY = y - gap - h;
        final int x = cx - (w >> 1);
        int xx = x;
        int yy = newY;
        // Only the box is clamped: x is held between 0 and the display width minus 1 and y is held
        // at 0 or more, while the pointer and the text keep their unclamped positions.
        if (xx < 0) {
            xx = 0;
        }
        if (xx > Display2.width - 1) {
            xx = Display2.width - 1;
        }
        if (yy < 0) {
            yy = 0;
        }
        graphics.setColor(0xffffff);
        graphics.fillRect(xx, yy, w, h);
        final int cx2 = cx - 4;
        final int y2 = y - gap;
        final int cx3 = cx + 4;
        // The pointer is a triangle 8 pixels wide at the box's bottom edge with its tip at (cx,
        // y).
        graphics.fillTriangle(cx2, y2, cx3, y2, cx, y);
        graphics.setColor(0);
        graphics.drawRect(xx - 1, yy - 1, w + 1, h + 1);
        graphics.drawLine(cx2 - 1, y2, cx, y + 1);
        graphics.drawLine(cx3 + 1, y2, cx, y + 1);
        graphics.setColor(0xffffff);
        // The white line over the triangle's base hides the black border there, so the box and the
        // pointer read as one shape.
        graphics.drawLine(cx2, y2, cx3, y2);
        for (int i = 0; i < text.length; ++i) {
            // Anchor 17 is HCENTER plus TOP, so each line is centred on cx and stacked one line
            // height below the previous one.
            textRenderer.drawString(graphics, text[i], cx, y - gap - h + lineH * i, 17);
        }
    }

    public static void initColors() {
        borderColor = 0x4A1E09;
        fillColor = 0xD98B35;
    }

    public static void clearColors() {
        borderColor = (fillColor = 0);
    }

    static {
        // Running initColors here gives drawBox its colours before the first call to it.
        Static.regClass(17);
        initColors();
    }
}
