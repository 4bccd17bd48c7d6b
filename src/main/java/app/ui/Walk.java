package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The look of an avatar (id 18): its layers (body, clothes, hair..., one ImageSlot each, drawn
 * in the order of their spacing), its motion and facing, the emote it shows over its head and
 * the effect its vehicle plays.
 *
 * A layer's image is a strip of rows: one row for the single-row types, two for type 12, three
 * for the others; row 0 is standing, the next rows are the steps of the walk. The art faces
 * left and is mirrored when the avatar faces right. A layer's offsetX/offsetY place it from the
 * top left corner of the avatar's box (AVATAR_WIDTH wide, spriteHeight high, standing on the
 * actor's position).
 */
public final class Walk {
    /** Height of an avatar above its feet: names, bubbles and popups are placed over it. */
    public static int spriteHeight;
    private static final int AVATAR_WIDTH = 24;
    /** How long an emote or a vehicle effect shows, in milliseconds. */
    private static final int EFFECT_TIME = 3000;

    public ImageSlot[] slots = new ImageSlot[0];
    public AppContext world;
    /** The actor whose vehicle plays the current effect (drawOverlay); null: no effect. */
    public Actor queuedAnim;
    /** Rise of the vehicle effect for each of its frames; rebuilt when the vehicle changes. */
    public int[] frameOffsets;
    /** Image of the vehicle effect now playing; picked again when the vehicle changes. */
    public Image pathBuffer;

    private int motion;
    private boolean facingLeft = true;
    private int step;
    private long lastStepTime;
    private int mode;
    private long modeStart;

    static {
        Static.regClass(18);
        cinitclone();
    }

    public Walk(byte variant, AppContext context) {
        this.world = context;
    }

    /** True when the avatar faces left (its art is drawn unmirrored). */
    public final boolean isIdle() {
        return facingLeft;
    }

    /** motion 0 stands, 1 walks; direction 0 faces left, 1 right. */
    public final void setMotion(int motion, byte direction) {
        if (this.motion != motion) {
            step = 0;
        }
        this.motion = motion;
        facingLeft = direction == 0;
    }

    public final void update(long now) {
        if (motion == 1) {
            if (now - lastStepTime >= 150L) {
                lastStepTime = now;
                step = (step + 1) % 2;
            }
        } else {
            step = 0;
        }
        if (mode != 0 && now - modeStart > EFFECT_TIME) {
            mode = 0;
            queuedAnim = null;
        }
    }

    /** Puts on new layers, sorted by their spacing; a full set also starts the avatar standing. */
    public final void setSlots(ImageSlot[] newSlots, boolean full) {
        for (int i = 0; i < newSlots.length - 1; i++) {
            for (int j = i + 1; j < newSlots.length; j++) {
                if (newSlots[j].spacing < newSlots[i].spacing) {
                    ImageSlot swap = newSlots[i];
                    newSlots[i] = newSlots[j];
                    newSlots[j] = swap;
                }
            }
        }
        slots = newSlots;
        if (full) {
            motion = 0;
            step = 0;
        }
    }

    /** Lets the vehicle of actor play the effect set next by setMode; restart drops the one playing. */
    public final void startAnimation(Actor actor, Image image, boolean restart) {
        queuedAnim = actor;
        if (restart || pathBuffer == null) {
            pathBuffer = image;
            frameOffsets = null;
        }
    }

    /** Plays emote 1..4 (over the head) or vehicle effect 50.. (with startAnimation). */
    public final void setMode(int mode) {
        this.mode = mode;
        this.modeStart = System.currentTimeMillis();
    }

    private int rowOf(ImageSlot slot) {
        if (slot.isSingleRow()) {
            return 0;
        }
        if (motion == 0) {
            return 0;
        }
        return slot.type == 12 ? step : step + 1;
    }

    /** Draws row of slot's strip with its top left corner at (x, y); transform as for drawRegion. */
    public final void drawSlot(ImageSlot slot, Graphics g, int x, int y, int row, int transform) {
        if (slot.image == null || slot.height <= 0 || (row + 1) * slot.height > slot.image.getHeight()) {
            return;
        }
        g.drawRegion(slot.image, 0, row * slot.height, slot.width, slot.height, transform, x, y, 0);
    }

    /** Draws the avatar standing at (x, y) on the screen. */
    public final void draw(Graphics g, int x, int y) {
        int left = x - (AVATAR_WIDTH >> 1);
        int top = y - spriteHeight;
        for (int i = 0; i < slots.length; i++) {
            ImageSlot slot = slots[i];
            if (facingLeft) {
                drawSlot(slot, g, left + slot.offsetX, top + slot.offsetY, rowOf(slot), Sprite.TRANS_NONE);
            } else {
                drawSlot(slot, g, left + AVATAR_WIDTH - slot.offsetX - slot.width, top + slot.offsetY,
                        rowOf(slot), Sprite.TRANS_MIRROR);
            }
        }
        Image emote = null;
        switch (mode) {
            case 1:
                emote = world.chatIcon;
                break;
            case 2:
                emote = world.mapIcon;
                break;
            case 3:
                emote = world.questIcon;
                break;
            case 4:
                emote = world.bagIcon;
                break;
            default:
                break;
        }
        if (emote != null) {
            g.drawImage(emote, x, top - 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /** Draws the effect the vehicle plays (smoke, revving, fireworks) over its actor. */
    public final void drawOverlay(Graphics g, int cameraX, int cameraY) {
        if (queuedAnim == null || mode < 50) {
            return;
        }
        if (pathBuffer == null) {
            switch (mode) {
                case 50:
                    pathBuffer = world.fireIcon;
                    break;
                case 51:
                    pathBuffer = world.neutralIcon;
                    break;
                default:
                    pathBuffer = world.lootIcon;
                    break;
            }
        }
        if (pathBuffer == null) {
            return;
        }
        if (frameOffsets == null) {
            frameOffsets = new int[8];
            for (int i = 0; i < frameOffsets.length; i++) {
                frameOffsets[i] = i * (spriteHeight >> 3);
            }
        }
        int frame = (int) ((System.currentTimeMillis() - modeStart) / 100L) % frameOffsets.length;
        int x = queuedAnim.posX - cameraX;
        int y = queuedAnim.posY - cameraY - spriteHeight - frameOffsets[frame];
        g.drawImage(pathBuffer, x, y, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public static void cinitclone() {
        spriteHeight = 40;
    }

    public static void clears() {
        spriteHeight = 0;
    }
}
