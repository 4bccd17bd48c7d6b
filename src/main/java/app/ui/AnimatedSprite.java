/*
 * Draws a sprite from an animation pack loaded on demand, keeping one animator per mode: mode 0
 * plays the pack's last frame sequence and any other mode plays its first. The first draw in a
 * mode only loads the pack and builds that animator, so the sprite appears from the next draw on.
 * A load that returns null leaves the animator unset, so the load is tried again on the next draw.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite {
    public String resourcePath;
    public int index;
    public SpriteAnimator currentImage;
    public boolean loaded = false;
    public byte mode;
    public int delay = 2000;
    public int elapsed;
    private SpriteAnimator idleImage;
    private SpriteAnimator activeImage;
    public int offsetX;
    public int offsetY;
    public int[] frameTimes;

    public AnimatedSprite(BattleScreen screen) {
    }

    public final void draw(Graphics graphics, int x, int y) {
        AnimationData data;
        if(this.mode == 0) {
            if(this.idleImage != null) {
                this.idleImage.update(graphics, x, y, 0);
            }
            else {
                data = Resources.loadAnimation(this.resourcePath);
                if(data != null) {
                    // loaded is set only for packs with more than two frame sequences, and it is
                    // never cleared here.
                    if(data.frames.length > 2) {
                        this.loaded = true;
                    }

                    this.idleImage = new SpriteAnimator(data.frames[data.frames.length-1]);
                }
            }
        }
        else if(this.activeImage != null) {
            this.activeImage.update(graphics, x, y, 0);
        }
        else {
            data = Resources.loadAnimation(this.resourcePath);
            if(data != null) {
                if(data.frames.length > 2) {
                    this.loaded = true;
                }

                this.activeImage = new SpriteAnimator(data.frames[0]);
            }
        }
    }
}
