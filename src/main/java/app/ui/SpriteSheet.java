/*
 * Cuts animation frames out of one strip image and draws them. The strip is divided along its
 * height when vertical is false and along its width when vertical is true. The constructor
 * precomputes each frame's offset along that axis, and drawFrame uses these offsets to draw one
 * region of the image.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {

    private Image image;
    public int frameWidth;
    public int frameHeight;
    private int frameSize;
    public int frameCount;
    private int[] frameOffsets;
    private boolean vertical;

    private SpriteSheet(Image image, int frameWidth, int frameHeight)
    {
        this(image, frameWidth, frameHeight, false);
    }

    public SpriteSheet(Image image, int frameWidth, int frameHeight, boolean vertical)
    {
        this.vertical = false;
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Length of the strip along the frame axis; frameCount is its integer quotient, so a
        // 32x100 image with frameHeight 32 gives 3 frames at offsets 0, 32 and 64, and the last 4
        // rows are never drawn.
        frameSize = vertical ? image.getWidth() : image.getHeight();
        frameCount = frameSize / (vertical ? frameWidth : frameHeight);
        frameOffsets = new int[frameCount];
        for(int i = 0; i < frameCount; i++)
        {
            frameOffsets[i] = i * (vertical ? frameWidth : frameHeight);
        }

        this.vertical = vertical;
    }

    /**
     * Frames span the full width and split the height evenly, with vertical false; a 64x256 image
     * with 4 frames gives 64x64 frames.
     */
    public SpriteSheet(Image image, int frameCount)
    {
        this(image, image.getWidth(), image.getHeight() / frameCount);
    }

    public final void drawFrame(int frameIndex, int x, int y, int transform, Graphics g)
    {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
        drawFrame(g, frameIndex, x, y, transform, 20);
    }

    public final void drawFrame(Graphics g, int frameIndex, int x, int y, int transform, int anchor)
    {
        // Indices outside 0 to frameCount - 1 draw nothing.
        if (frameIndex < 0 || frameIndex >= frameCount) {
            return;
        }
        else if(!vertical && image != null) {
            g.drawRegion(image, 0, frameOffsets[frameIndex], frameWidth, frameHeight, transform, x, y, anchor);
        }
        else if(frameIndex >= 0 && frameIndex < frameCount && image != null && vertical) {
            g.drawRegion(image, frameOffsets[frameIndex], 0, frameWidth, frameHeight, transform, x, y, anchor);
        }
    }

    public final Image getFrameImage(int frameIndex)
    {
        // The offset is computed from the index here rather than taken from frameOffsets.
        int xOffset = vertical ? frameIndex * frameWidth : 0;
        int yOffset = vertical ? 0 : frameIndex * frameHeight;
        return Image.createImage(image, xOffset, yOffset, frameWidth, frameHeight, 0);
    }

    public final Image getImage()
    {
        return image;
    }
}
