/*
 * A board character that owns an Avatar, an optional speech bubble, an upper-case name label and a
 * queue of Navigator commands. setPath fills the queue with move commands that end in an
 * open-ended wait. animate runs each tick and either waits (state 0) or steps the position toward
 * the target (state 1). It takes the next command through pollCommand and runCommand when a wait
 * expires or a target is reached. onClick, despite its name, paints the character, its name and
 * its bubble relative to a viewport origin; the static frame tables and shared shadow image are
 * filled at class load and released by clears.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class Actor extends BoardItem {

    static {
        Static.regClass(13);
        // cinitclone fills frameOffsets and frameTable, which onClick indexes when drawing mode 1;
        // after clears they must be filled again before that path runs.
        Actor.cinitclone();
    }

    public boolean blocked;
    public boolean selectedFlag;
    /**
     * Set by setItems to the most negative offsetY among items of type 3 or 12, or 0, and added to
     * the name label's y, so it can only raise the label.
     */
    private int bubbleOffset;
    public Avatar avatar;
    /**
     * Milliseconds to wait in state 0 before taking the next command; -1 makes the wait last until
     * setPath pushes new work.
     */
    private long delay;
    private long lastTime;
    /**
     * targetX and targetY hold the current move destination; the pair (-100, -100) means there is
     * none.
     */
    private int targetX;
    private int targetY;
    public byte speed;
    /**
     * Set by moveTo: 0 when moving to a smaller y, 1 for a larger or equal y, 2 for a smaller x, 3
     * for a larger x; onClick also uses it to pick the frameOffsets region.
     */
    public int direction;
    /**
     * 0 waits for delay to pass and 1 walks toward the target; animate switches on it.
     */
    public int state;
    /**
     * Bit 0 draws the shared shadow image behind the name, bit 1 picks the bold font and bit 2
     * passes 1 as the last drawString argument; the constructor sets -1, so all bits start set.
     */
    public byte statusFlags;
    /**
     * Index of the avatar slot of type 12, or -1, as found by scanSlots.
     */
    private int weaponIndex;
    protected int nameWidth;
    public String upperName;
    /**
     * Index of the slot of type 22, whose image becomes weaponImage once it has loaded.
     */
    private int bodyIndex;
    /**
     * Pairs of x, y offsets, two pairs per horizontal direction, for the extra regions drawn in
     * mode 1.
     */
    private static byte[] frameTable;
    /**
     * Cached image of the bodyIndex slot, kept only when it is at least 58 by 93 pixels; scanSlots
     * resets it.
     */
    private Image weaponImage;
    /**
     * Read in groups of four as source x, y, width and height for drawRegion: groups 0 to 3 by
     * direction, then two alternating extra regions starting at index 16 and 20.
     */
    private static byte[] frameOffsets;
    private static Image shadowImage;
    /**
     * Counts walking steps modulo 100; its parity alternates the extra region and it shifts the
     * bobbing phase.
     */
    private int frame2;
    public GameApp world;

    /**
     * Items with no avatar are offset up 3 pixels; with an avatar the offset moves down by the
     * head height less 3.
     */
    public void draw(int x, int y) {
        if (visible) {
            if (bubble != null) {
                paintBubble(x, y);
            }
            if (avatar == null) {
                super.draw(x, y - 3);
            } else {
                super.draw(x, y + Avatar.headHeight - 3);
            }
        }
    }

    SpeechBubble bubble;
    long bubbleTime;

    /**
     * Each call restarts the five-second lifetime that animate checks, and reuses an existing
     * bubble.
     */
    public final void say(String msg) {
        bubbleTime = System.currentTimeMillis();
        if (bubble == null) {
            bubble = new SpeechBubble();
        }
        bubble.setText(msg);
    }

    /**
     * The bubble sits headHeight + 8 pixels above posY, translated by the viewport origin; without
     * an avatar nothing is drawn.
     */
    protected void paintBubble(int x, int y) {
        if ((bubble != null) && (avatar != null)) {
            bubble.draw(Display2.graphics, posX - x, -y + posY - Avatar.headHeight - 8);
        }
    }

    public void onClick(int x, int y) {
        if (!visible) {
            return;
        }

        // pos becomes 12 in mode 1 and pushes the name and bubble 12 pixels lower to clear the
        // larger sprite.
        int pos = 0;
        // Modes 0 and 2 draw the avatar over a shadow; any mode other than these and 1 draws only
        // the name and bubble below.
        if ((mode == 0) || (mode == 2)) {
            Display2.graphics.drawImage(Assets.shadowImage, posX - 11 - x, posY - 6 - y, 0);
            avatar.paint(Display2.graphics, posX - x, posY - y);
        } else {
            if (mode != 3) {
                if (mode == 1) {
                    pos = 12;
                    if (weaponIndex != -1) {
                        if (avatar.slots[weaponIndex].image != null) {
                            avatar.drawPart(avatar.slots[weaponIndex], Display2.graphics, posX - x, posY - y + 12, 0, 0);
                        } else {
                            // A missing image gets a placeholder at once plus a download request;
                            // because the slot image is then non-null, the request is not
                            // repeated.
                            avatar.slots[weaponIndex].image = Assets.getDefaultImage();
                            Network2.requestImage(avatar.slots[weaponIndex].index);
                        }
                    }

                    // Until weaponImage is cached the body is not drawn; an image smaller than 58
                    // by 93 is checked again on each frame.
                    if (weaponImage == null) {
                        if (avatar.slots[bodyIndex].image != null) {
                            if ((avatar.slots[bodyIndex].image.getWidth() >= 58) && (avatar.slots[bodyIndex].image.getHeight() >= 93)) {
                                weaponImage = avatar.slots[bodyIndex].image;
                            }
                        } else {
                            avatar.slots[bodyIndex].image = Assets.defaultIcon;
                            Network2.requestImage(avatar.slots[bodyIndex].index);
                        }
                    } else {
                        Display2.graphics.drawImage(Assets.shadowImage, posX - 11 - x, posY + 6 - y - 8, 0);
                        // Example: direction 2 gives tableIndex 8, so frameOffsets[8..11] form the
                        // region; periodIndex is 16 on even frame2 and 20 on odd.
                        int tableIndex = direction << 2;
                        int periodIndex = 16 + ((frame2 % 2) << 2);
                        // Only facing left (2) or right (3) adds two regions, placed at frameTable
                        // pairs from blendIndex 0 or 4; direction 3 with i7 = 1 reads
                        // frameTable[6] and [7].
                        if (direction > 1) {
                            for (int i7 = 0; i7 < 2; i7++) {
                                int blendIndex = (direction - 2) << 2;
                                Display2.graphics.drawRegion(weaponImage, frameOffsets[periodIndex],
                                        frameOffsets[periodIndex + 1],
                                        frameOffsets[periodIndex + 2],
                                        frameOffsets[periodIndex + 3],
                                        0, posX + frameTable[blendIndex + (i7 << 1)] - x, posY + frameTable[blendIndex + (i7 << 1) + 1] - y - 8, 3);
                            }
                        }

                        // (frameCounter + frame2) % 32 >> 4 is 0 for sixteen ticks and 1 for the
                        // next sixteen, a one-pixel bob; anchor 3 centres the region on the point.
                        Display2.graphics.drawRegion(weaponImage, frameOffsets[tableIndex], frameOffsets[tableIndex + 1], frameOffsets[tableIndex + 2], frameOffsets[tableIndex + 3], 0, posX - x, posY + ((Display2.frameCounter + frame2) % 32 >> 4) - y - 8, 3);
                        avatar.paintExtras(Display2.graphics, x, y);
                    }
                }
            }
        }

        // The label is centred on posX by shifting it left by half of nameWidth.
        if (Util.testBit(statusFlags, 0)) {
            Display2.graphics.drawImage(Actor.shadowImage, posX - x - 10 - (nameWidth >> 1), posY - Avatar.headHeight - y - 9 + pos, 0);
        }

        TextRenderer liz;
        if (Util.testBit(statusFlags, 1)) {
            liz = Assets.getBoldFont();
        } else {
            liz = Assets.getLabelFont();
        }

        if (Util.testBit(statusFlags, 2)) {
            liz.drawString(Display2.graphics, upperName, posX - x - (nameWidth >> 1), posY - Avatar.headHeight - y - 11 + bubbleOffset + pos, 0, 1);
        } else {
            liz.drawString(Display2.graphics, upperName, posX - x - (nameWidth >> 1), posY - Avatar.headHeight - y - 11 + bubbleOffset + pos, 0, 0);
        }
        if (bubble != null) {
            // Passing y - pos lowers the bubble by pos, matching the name label.
            paintBubble(x, y - pos);
        }
    }

    public int mode;

    public static void cinitclone() {
        Actor.frameOffsets = new byte[]{0, 0x38, 0x18, 0x25, 0x18, 0x38, 0x18, 0x25, 0x0, 0x0, 58, 28, 0, 28, 58, 28, 48, 56, 10, 10, 48, 66, 10, 10};
        Actor.frameTable = new byte[]{-10, 10, 13, 10, -14, 10, 9, 10};
    }

    /**
     * After this, mode 1 drawing needs cinitclone to run again, and the constructor reloads
     * shadowImage only because it tests for null.
     */
    public static void clears() {
        shadowImage = null;
        frameOffsets = null;
        frameTable = null;
    }

    /**
     * Horizontal movement decides the facing first; zero dx with zero dy counts as facing 1.
     */
    final void moveTo(int x, int y) {
        targetX = x;
        targetY = y;

        int dx = x - posX;
        int dy = y - posY;

        if (dx > 0) {
            direction = 3;
        } else if (dx < 0) {
            direction = 2;
        } else if (dy < 0) {
            direction = 0;
        } else {
            direction = 1;
        }

        // Right uses animation variant 1, left uses 0, and vertical moves follow whether the
        // avatar is still.
        byte moveType = 0;
        if (direction == 3) {
            moveType = 1;
        } else if (direction == 2) {
            moveType = 0;
        } else {
            moveType = (byte) (avatar.isStill() ? 0 : 1);
        }

        // While already walking, the animation is reset only when turning right with the avatar
        // still or left with it not still; other turns keep the running animation.
        if (state == 1) {
            if ((direction != 3) || (!avatar.isStill())) {
                if ((direction == 2) && (!avatar.isStill())) {
                    avatar.setAnimation(1, moveType);
                }
            } else {
                avatar.setAnimation(1, moveType);
                state = 1;
                return;
            }
        } else {
            avatar.setAnimation(1, moveType);
        }

        state = 1;
    }

    public void animate(long time) {
        super.animate(time);
        if (bubble != null) {
            if (time - bubbleTime > 5000L) {
                bubble = null;
            }
        }
        avatar.update(time);
        long ts = time;
        Actor charAnim = this;
        switch (state) {
            case 0:
                // Without autoRun the queued commands stay queued; with delay -1 the actor stays
                // here until setPath or moveTo changes state.
                if (charAnim.autoRun) {
                    if ((charAnim.delay == -1L) || (ts - charAnim.lastTime < charAnim.delay)) {
                        return;
                    }

                    Navigator cmd = charAnim.pollCommand();
                    if (cmd != null) {
                        charAnim.runCommand(cmd);
                    }
                }
                break;

            case 1:

                if (((charAnim.targetX != -100) || (charAnim.targetY != -100))
                        && ((charAnim.posX != charAnim.targetX) || (charAnim.posY != charAnim.targetY))) {
                    // Steps speed pixels along the longer axis and scales the other by the
                    // remaining ratio; e.g. from (0,0) to (20,10) at speed 4, x becomes 4 and y
                    // gains 4*10/16 = 2, giving (4,2).
                    if (Util.abs(charAnim.targetX - charAnim.posX) > Util.abs(charAnim.targetY - charAnim.posY)) {
                        if (charAnim.targetX > charAnim.posX) {
                            charAnim.posX += charAnim.speed;
                        } else {
                            charAnim.posX -= charAnim.speed;
                        }

                        // The guard keeps the ratio from dividing by zero once the major axis is
                        // reached.
                        if (charAnim.targetX != charAnim.posX) {
                            if (charAnim.targetX > charAnim.posX) {
                                charAnim.posY += charAnim.speed * (charAnim.targetY - charAnim.posY) / (charAnim.targetX - charAnim.posX);
                            } else {
                                charAnim.posY += charAnim.speed * (charAnim.posY - charAnim.targetY) / (charAnim.targetX - charAnim.posX);
                            }
                        }
                    } else {
                        if (charAnim.targetY > charAnim.posY) {
                            charAnim.posY += charAnim.speed;
                        } else {
                            charAnim.posY -= charAnim.speed;
                        }

                        if (charAnim.targetY != charAnim.posY) {
                            if (charAnim.targetY > charAnim.posY) {
                                charAnim.posX += charAnim.speed * (charAnim.targetX - charAnim.posX) / (charAnim.targetY - charAnim.posY);
                            } else {
                                charAnim.posX += charAnim.speed * (charAnim.posX - charAnim.targetX) / (charAnim.targetY - charAnim.posY);
                            }
                        }
                    }

                    charAnim.frame2 = (charAnim.frame2 + 1) % 100;
                    // close enough: snap onto the target and take the next queued command
                    if ((Util.abs(charAnim.targetY - charAnim.posY) <= charAnim.speed) && (Util.abs(charAnim.targetX - charAnim.posX) <= charAnim.speed)) {
                        charAnim.posX = charAnim.targetX;
                        charAnim.posY = charAnim.targetY;
                        // (-100, -100) marks no target, so the next tick takes a command instead
                        // of stepping.
                        charAnim.targetX = -100;
                        charAnim.targetY = -100;

                        if (charAnim.autoRun) {
                            Navigator cmd = charAnim.pollCommand();
                            if (cmd != null) {
                                charAnim.runCommand(cmd);
                            }
                        }
                    }
                } else if (charAnim.autoRun) {
                    Navigator cmd = charAnim.pollCommand();
                    if (cmd != null) {
                        charAnim.runCommand(cmd);
                    }
                }
                break;
        }
    }

    final boolean isStill() {
        return avatar.isStill();
    }

    private Vector commands = new Vector();
    public boolean autoRun;

    /**
     * Returns null on an empty queue and removes the head under the same lock setPath uses.
     */
    private Navigator pollCommand() {
        Navigator nav;
        synchronized (commands) {
            if (commands.isEmpty()) {
                return null;
            }
            nav = (Navigator) commands.firstElement();

            commands.removeElementAt(0);
        }
        return nav;
    }

    /**
     * Kind 1 moves and kind 0 waits; other kinds are dropped.
     */
    private void runCommand(Navigator cmd) {
        switch (cmd.kind) {
            case 1:
                moveTo(cmd.targetX, cmd.targetY);
                break;
            case 0:
                setDelay(cmd.delay);
                break;
        }
    }

    /**
     * Restarts the wait clock and switches to state 0 with the idle animation.
     */
    public final void setDelay(long delay) {
        this.delay = delay;
        lastTime = System.currentTimeMillis();
        state = 0;
        byte moveType = (byte) (avatar.isStill() ? 0 : 1);
        avatar.setAnimation(0, moveType);
    }

    /**
     * Queued waits are discarded but pending moves are kept; then one move per (x, y) pair is
     * appended, followed by an endless wait. For example, {10, 20, 30, 40} queues moves to (10,20)
     * and (30,40), and an odd trailing element is ignored.
     */
    public final void setPath(byte flag, int[] path) {
        synchronized (commands) {
            if (!commands.isEmpty()) {
                int i = 0;
                while (i < commands.size()) {
                    Navigator nav = (Navigator) commands.elementAt(i);
                    if (nav.kind == 0) {
                        commands.removeElement(nav);
                    } else {
                        i++;
                    }
                }
            }

            for (int i6 = 0; i6 < (path.length >> 1); i6++) {
                Navigator move = new Navigator((byte) 1);
                move.targetX = path[i6 << 1];
                move.targetY = path[(i6 << 1) + 1];
                commands.addElement(move);
            }

            Navigator delay = new Navigator((byte) 0);
            delay.delay = -1L;
            commands.addElement(delay);

            Navigator cmd;
            // Starts at once only when idle; a walking actor reaches the new moves after its
            // current target.
            if ((state == 0) && ((cmd = pollCommand()) != null)) {
                runCommand(cmd);
            }
        }
    }

    public final void setName(String name) {
        this.name = name;
        upperName = name.toUpperCase();
        // Width is measured with the label font even when bit 1 selects the bold one for drawing.
        nameWidth = Assets.getLabelFont().getStringWidth(upperName);
    }

    /**
     * Example: items of type 3 or 12 with offsetY -6 and -10 give bubbleOffset -10; positive
     * offsets leave it 0.
     */
    public final void setItems(ImageSlot[] items, boolean b) {
        avatar.setItems(items, b);
        bubbleOffset = 0;
        int min = 0;
        for (int i = items.length; --i >= 0;) {
            if (((items[i].type == 3) || (items[i].type == 12)) && (items[i].offsetY < min)) {
                min = items[i].offsetY;
            }
        }
        bubbleOffset = min;
    }

    /**
     * avatar must exist before setDelay, which sets its animation; the shadow image is loaded once
     * from /common.dat and shared by all actors.
     */
    public Actor(int index, byte variation, GameApp world) {
        selectedFlag = false;
        mode = 0;
        statusFlags = -1;
        visible = true;
        blocked = false;
        this.world = world;
        typeIndex = index;
        speed = 4;
        setBounds(new Rect(-8, -5, 16, 5));
        if (Actor.shadowImage == null) {
            ResourceLoader.setResourcePath("/common.dat");
            Actor.shadowImage = ResourceLoader.createImage(19);
        }
        secondPosX = -1;
        secondPosY = 0;
        avatar = new Avatar(variation, world);
        posY = (this.posX = 0);
        targetY = (this.targetX = -100);
        setDelay(-1L);
    }
    public int typeIndex;
    public int secondPosX;
    public int secondPosY;

    /**
     * Later slots override earlier ones, so types 22 then 23 give mode 2; weaponImage is cleared
     * so the type 22 image is cached anew.
     */
    public final void scanSlots() {
        mode = 0;
        weaponIndex = -1;
        for (int i5 = 0; i5 < avatar.slots.length; i5++) {
            if (avatar.slots[i5].type == 22) {
                mode = 1;
                weaponImage = null;
                bodyIndex = i5;
            } else if (avatar.slots[i5].type == 12) {
                weaponIndex = i5;
            } else if (avatar.slots[i5].type == 23) {
                mode = 2;
            }
        }
    }

    /**
     * Holds the speed to return to after pause.
     */
    private byte savedSpeed;

    public final void setSpeed(byte newSpeed) {
        savedSpeed = newSpeed;
        speed = newSpeed;
    }

    /**
     * A second pause keeps the first saved speed, because speed is already 0 by then.
     */
    public final void pause() {
        if (speed != 0) {
            savedSpeed = speed;
        }
        speed = 0;
    }

    public final void resume() {
        // Restores the speed only when paused and a nonzero speed was saved.
        if ((speed == 0) && (savedSpeed != 0)) {
            speed = savedSpeed;
        }
    }
    public boolean visible;
}
