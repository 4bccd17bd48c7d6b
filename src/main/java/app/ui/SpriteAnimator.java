/*
 * Animates a sprite whose frames are each built from several regions of one image. update advances
 * frameIndex once the current frame has been shown longer than its palette entry, then calls
 * drawFrame to draw it. setSequence and reset restart timing at frame zero.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class SpriteAnimator {
    public SpriteFrame sequence;
    public int frameIndex;
    private boolean running = true;
    private boolean looping = true;
    /**
     * Millisecond wall-clock time at which the current frame started; the frame timer measures
     * from here.
     */
    private long lastFrameTime;

    public SpriteAnimator(SpriteFrame animation) {
        sequence = animation;
    }

    public final void setSequence(SpriteFrame animation) {
        sequence = animation;
        reset();
    }

    public final void reset() {
        lastFrameTime = System.currentTimeMillis();
        frameIndex = 0;
    }

    public final void update(Graphics g, int x, int y, int transform) {
        long now;
        // Moves ahead at most one frame per call, even if several frame durations have passed.
        if (running && (now = System.currentTimeMillis()) - lastFrameTime > (long) sequence.palette[frameIndex]) {
            ++frameIndex;
            lastFrameTime = now;
            // Past the last data entry the index wraps to 0. Without looping, running is cleared,
            // and reset does not set it again.
            if (frameIndex > sequence.data.length - 1) {
                frameIndex = 0;
                if (!looping) {
                    running = false;
                }
            }
        }

        drawFrame(g, frameIndex, x, y, transform);
    }

    public final void drawFrame(Graphics g, int frameIdx, int x, int y, int transform) {
        PayloadData payload = sequence.frames.meshes[sequence.data[frameIdx]];

        for (int part = 0; part < payload.cards.length; ++part) {
            Rect region = sequence.frames.boxes[payload.cards[part]];
            // Bit 2 mirrors horizontally, bit 1 mirrors vertically
            int drawX = (transform & 2) == 0 ? payload.scores[part] + x : -payload.scores[part] - region.width + x;
            int drawY = (transform & 1) == 0 ? payload.positions[part] + y : -payload.positions[part] - region.height + y;
            int orientation = payload.flags[part];
            // Only transform values of exactly 2 or 1 change a part's own orientation; with 2,
            // flag 1 becomes 3, and with 1, flag 1 becomes 0.
            if (transform == 2) {
                orientation = (payload.flags[part] + transform) % 4;
            } else if (transform == 1) {
                orientation = payload.flags[part] ^ transform;
            }

            g.drawRegion(sequence.image, region.left, region.top, region.width, region.height, orientation, drawX, drawY, 0);
        }
    }

    public final boolean isLastFrame() {
        // Compares against sequence.offset rather than the data length that update uses for
        // wrapping.
        return frameIndex == sequence.offset - 1 ? true : false;
    }


}
