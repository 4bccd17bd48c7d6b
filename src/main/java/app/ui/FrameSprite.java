/*
 * Plays a short looped effect on the map from a horizontal strip image. The constructor picks the
 * strip and frame count from the type byte, cuts the strip into equal-width frames and sets bounds
 * anchored at the bottom centre of the position. update steps the frame every 100 ms, and onTap,
 * which draw delegates to, blits only the current frame relative to the viewport. read builds one
 * from a stream.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.IOException;

public final class FrameSprite extends MapItem {
    private int yOffset;
    private int frameIndex;
    private int frameCount;
    private long lastFrameTime;
    private int frameWidth;
    private int frameHeight;

    public FrameSprite(GameScreen screen, byte type, int x, int y) {
        this.yOffset = 0;
        this.bobbing = false;
        this.posX = x;
        this.posY = y;
        this.frameIndex = 0;
        switch (type) {
            default: break;
            case 5:
                this.image = screen.world.effectImage5;
                this.frameCount = 2;
                break;
            case 6:
                this.image = screen.world.effectImage6;
                this.frameCount = 2;
                this.yOffset = -8;
                break;
            case 7:
                this.image = screen.world.effectImage7;
                this.frameCount = 3;
                this.yOffset = -20;
                break;
        }
        // Frames are equal slices of the strip: a 60 px wide image with 3 frames gives frameWidth
        // 20.
        this.frameWidth = this.image.getWidth() / this.frameCount;
        this.frameHeight = this.image.getHeight();
        // Bounds run from half a frame left of the position up one frame height, so posX, posY is
        // the bottom centre of the sprite.
        setBounds(new BoundsRect(-(this.frameWidth >> 1), -this.frameHeight, this.frameWidth, this.frameHeight));
    }

    @Override
    public void onTap(int vpX, int vpY) {
        // Source x selects the frame, e.g. frame 2 of 20 px frames starts at 40; yOffset only
        // shifts the drawing, not the bounds.
        Display2.graphics.drawRegion(this.image, this.frameIndex * this.frameWidth, 0,
                this.frameWidth, this.frameHeight, 0,
                this.posX - (this.frameWidth >> 1) - vpX,
                this.posY - this.frameHeight - vpY + this.yOffset, 0);
    }

    @Override
    public void draw(int vpX, int vpY) {
        onTap(vpX, vpY);
    }

    @Override
    public void update(long now) {
        super.update(now);
        // lastFrameTime starts at 0, so the first update advances at once; after that the modulo
        // wraps, e.g. 0, 1, 2, 0 for three frames.
        if (now - this.lastFrameTime >= 100L) {
            this.frameIndex = (this.frameIndex + 1) % this.frameCount;
            this.lastFrameTime = now;
        }
    }

    /**
     * Reads a temporary map object the server places (pkt 77): its type (5, 6 or 7) and its map
     * position, an int each (the original layout is lost; this is the build's own).
     */
    public static FrameSprite read(AppContext context, DataInputStream in) throws IOException {
        byte type = in.readByte();
        int x = in.readInt();
        int y = in.readInt();
        return new FrameSprite(AppContext.gameScreen, type, x, y);
    }
}
