/*
 * Plays a FrameSet's frame sequence, moving to the next frame only when that frame's time has
 * elapsed since the last change, checked each time it is drawn. Each frame is a list of pieces:
 * rectangles cut from one shared image, each with its own offset and transform. draw() advances
 * the frame and then calls drawFrame(), which places every piece and mirrors it when asked.
 */
import javax.microedition.lcdui.Graphics;

public final class Animator {

    public FrameSet animation;
    public int frameIndex;
    private boolean playing = true;
    private boolean looping = true;
    private long lastFrameTime;

    public Animator(FrameSet animation) {
        this.animation = animation;
    }

    public final void setAnimation(FrameSet anim) {
        this.animation = anim;
        this.restart();
    }

    public final void restart() {
        this.lastFrameTime = System.currentTimeMillis();
        this.frameIndex = 0;
    }

    public final void draw(Graphics graphics, int x, int y, int flip) {
        if (this.playing) {
            long now = System.currentTimeMillis();
            // The frame moves forward by at most one step per call, even if several frame times
            // have passed. For example, with frameTimes[0] = 100 and 250 ms gone by, it moves only
            // to frame 1.
            if (now - this.lastFrameTime > (long) this.animation.frameTimes[this.frameIndex]) {
                ++this.frameIndex;
                this.lastFrameTime = now;
                if (this.frameIndex > this.animation.frameCodes.length - 1) {
                    this.frameIndex = 0;
                    if (!this.looping) {
                        this.playing = false;
                    }
                }
            }
        }

        this.drawFrame(graphics, this.frameIndex, x, y, flip);
    }

    public final void drawFrame(Graphics graphics, int index, int x, int y, int flip) {
        PacketData sprite = this.animation.spriteSet.sequences[this.animation.frameCodes[index]];

        for (int i = 0; i < sprite.bytes.length; ++i) {
            Rect2 frame = this.animation.spriteSet.rects[sprite.bytes[i]];
            // Bit 2 mirrors horizontally, bit 1 mirrors vertically
            int drawX = (flip & 2) == 0 ? sprite.ints[i] + x : -sprite.ints[i] - frame.width + x;
            int drawY = (flip & 1) == 0 ? sprite.values[i] + y : -sprite.values[i] - frame.height + y;
            int transform = sprite.flags[i];
            // Only flip values of exactly 2 or 1 change the piece transform. For example, flags 1
            // with flip 2 gives (1 + 2) % 4 = 3.
            if (flip == 2) {
                transform = (sprite.flags[i] + flip) % 4;
            } else if (flip == 1) {
                transform = sprite.flags[i] ^ flip;
            }

            graphics.drawRegion(this.animation.image, frame.x, frame.y, frame.width, frame.height, transform, drawX, drawY, 0);
        }
    }

    public final boolean isLastFrame() {
        // The comparison uses the FrameSet's currentFrame, not the length of frameCodes.
        if (this.frameIndex == this.animation.currentFrame - 1) {
            return true;
        }
        return false;
    }
}
