/*
 * Cuts one image strip into equal frames and draws or copies single frames. With vertical set,
 * frames run left to right along the width; otherwise they are stacked top to bottom.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    private Image sheet;
    private int[] offsets;
    private int span; // Sheet width when vertical is set, otherwise its height
    private boolean vertical = false;

    private SpriteSheet(Image sheet, int frameWidth, int frameHeight) {
        this(sheet, frameWidth, frameHeight, false);
    }

    public SpriteSheet(Image sheet, int frameWidth, int frameHeight, boolean vertical) {
        this.sheet = sheet;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.span = vertical ? sheet.getWidth() : sheet.getHeight();
        // Integer division drops leftover pixels: a 100-pixel-high sheet with 30-pixel frames
        // gives 3 frames at offsets 0, 30 and 60, and the last 10 pixels are never drawn.
        this.frameCount = span / (vertical ? frameWidth : frameHeight);

        offsets = new int[frameCount];
        for (int i = 0; i < frameCount; i++) {
            offsets[i] = i * (vertical ? frameWidth : frameHeight);
        }
        this.vertical = vertical;
    }

    /**
     * A 64-pixel-high sheet with 4 rows gives full-width, 16-pixel-high frames.
     */
    public SpriteSheet(Image sheet, int rows) {
        this(sheet, sheet.getWidth(), sheet.getHeight() / rows);
    }

    public final void drawFrameAt(int frame, int x, int y, int transform, Graphics graphics) {
        drawFrame(graphics, frame, x, y, transform, 20); // 20 = TOP | LEFT
    }

    public final void drawFrame(Graphics graphics, int frame, int x, int y, int transform, int anchor) {
        // Frames outside 0 to frameCount-1 are skipped without drawing.
        if (frame >= 0 && frame < frameCount && !vertical && sheet != null) {
            graphics.drawRegion(sheet, 0, offsets[frame], frameWidth, frameHeight, transform, x, y, anchor);
        } else if (frame >= 0 && frame < frameCount && sheet != null && vertical) {
            graphics.drawRegion(sheet, offsets[frame], 0, frameWidth, frameHeight, transform, x, y, anchor);
        }
    }

    public final Image getFrame(int frame) {
        // No range check is made here, so a frame past the sheet makes createImage throw.
        int x = vertical ? frame * frameWidth : 0;
        int y = vertical ? 0 : frame * frameHeight;
        return Image.createImage(sheet, x, y, frameWidth, frameHeight, 0);
    }

    public final Image getSheet() {
        return sheet;
    }
}
