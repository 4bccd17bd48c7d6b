/*
 * Drives a map actor that walks through a queue of waypoint and wait commands and draws itself
 * with a shadow, a name label, optional icon and speech bubble. setPath fills the shared command
 * queue, and update pops entries through pollCommand and runCommand once a wait times out or a
 * target is reached. Movement state (0 waiting, 1 moving), target and facing are changed only
 * through setTimeout and moveTo, which also pick the Walk motion. onTap does the body painting in
 * one of two styles chosen by the mode that scanSlots derives from the slot types given to
 * setItems.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor extends MapItem {

    public int id;
    public Walk anim;
    public int state;
    /**
     * Moment the current wait began; update compares it with timeout.
     */
    private long stateTime;
    /**
     * Wait length in milliseconds; -1 means update never ends the wait, so only setPath can start
     * the next command.
     */
    private long timeout;
    /**
     * -100 in both target fields means no active target.
     */
    private int targetX;
    private int targetY;
    /**
     * FIFO of QueuedCmd entries, locked on itself by pollCommand and setPath.
     */
    private Vector commands = new Vector();
    public byte speed;
    public int facing;

    public String upperLabel;

    /**
     * Pixel width of upperLabel, halved to centre the label and icon over posX.
     */
    protected int labelWidth;

    /**
     * -1 has every bit set; bits 0, 1 and 2 pick the icon, the bold font and the last drawString
     * argument in onTap.
     */
    public byte iconBits = -1;

    private static Image iconImage;

    private Image frameImage;
    private int idleIndex;
    private int actionIndex;
    private int frame;
    /**
     * Read in groups of four as the source x, y, width and height of a drawRegion call on
     * frameImage.
     */
    private static byte[] frameCoords;
    private static byte[] offsetTable;

    public boolean visible = true;
    public boolean locked = false;
    public boolean blocked = false;
    /**
     * Speed to restore after pause; setSpeed keeps it equal to speed.
     */
    private byte savedSpeed;

    public int prevState;
    public int count;

    /**
     * Zero or negative vertical shift for the label, set by setItems.
     */
    private int labelOffset = 0;
    /**
     * Drawing style from scanSlots: 1 uses the idle slot's sheet, 0 and 2 use anim.draw.
     */
    public int mode = 0;


    /**
     * When false, update never pulls queued commands; setPath still starts the first one itself.
     */
    public boolean repeat;
    public AppContext world;

    /**
     * Stamped by say; update drops the bubble 5000 ms later.
     */
    long lastBubbleTime;
    ActorBubble bubble;

    static {
        Static.regClass(13);
        cinitclone();
    }

    /**
     * Starts the actor at the origin with no target, speed 4 and an endless wait, so it stays put
     * until setPath queues moves.
     */
    public Actor(int type, byte variant, AppContext context) {
        this.world = context;
        this.id = type;

        this.speed = 4;
        this.setBounds(new BoundsRect(-8, -5, 16, 5));
        // The icon image is static and loaded once for all actors; clears resets it so the next
        // actor reloads it.
        if (iconImage == null) {
            ResourceLoader.setResourcePath("/common.dat");
            iconImage = ResourceLoader.createImage(19);
        }
        this.prevState = -1;

        this.count = 0;
        this.anim = new Walk(variant, context);
        this.posX = 0;
        this.posY = 0;
        this.targetX = -100;
        this.targetY = -100;
        this.setTimeout(-1L);
    }



    public void update(long curTime) {
        super.update(curTime);

        // Bubble lifetime: a say at time t shows until the first update after t + 5000.
        if (bubble != null && curTime - lastBubbleTime > 5000) {
            bubble = null;
        }
        this.anim.update(curTime);
        long now = curTime;
        Actor data = this;

        switch (data.state) {
            case 0:
                if (data.repeat) {
                    // A wait ends only if it has a real timeout that has fully elapsed since
                    // setTimeout stamped stateTime.
                    if (data.timeout != -1L && now - data.stateTime >= data.timeout) {
                        QueuedCmd command = data.pollCommand();

                        if (command != null) {
                            data.runCommand(command);
                        }
                    }
                }
                break;
            case 1:
                // Nothing left to walk to: start the next queued command, or keep state 1 without
                // moving.
                if (data.targetX == -100 && data.targetY == -100 || (data.posX == data.targetX
                            && data.posY == data.targetY)) {
                    if (data.repeat) {
                        QueuedCmd command = data.pollCommand();

                        if (command != null) {
                            data.runCommand(command);
                        }
                    }
                    return;
                }
                // step along the dominant axis, the other one proportionally
                if (FormatUtil.abs(data.targetX - data.posX) > FormatUtil.abs(data.targetY - data.posY)) {
                    if (data.targetX > data.posX) {
                        data.posX += data.speed;
                    } else {
                        data.posX -= data.speed;
                    }
                    // Example: from (0,0) towards (40,20) at speed 4, posX becomes 4 and posY
                    // gains 4*20/36 = 2 by integer division; the mirrored branches flip both signs
                    // so the step still heads toward the target.
                    if (data.targetX != data.posX) {
                        if (data.targetX > data.posX) {
                            data.posY += data.speed * (data.targetY - data.posY) / (data.targetX
                                    - data.posX);
                        } else {
                            data.posY += data.speed * (data.posY - data.targetY) / (data.targetX
                                    - data.posX);
                        }
                    }
                } else {
                    if (data.targetY > data.posY) {
                        data.posY += data.speed;
                    } else {
                        data.posY -= data.speed;
                    }
                    if (data.targetY != data.posY) {
                        if (data.targetY > data.posY) {
                            data.posX += data.speed * (data.targetX - data.posX) / (data.targetY
                                    - data.posY);
                        } else {
                            data.posX += data.speed * (data.posX - data.targetX) / (data.targetY
                                    - data.posY);
                        }
                    }
                }
                // Walk frame counter, wrapped at 100; its parity alternates the part frames in
                // onTap.
                data.frame = (data.frame + 1) % 100;


                // Once both axes are within one step, snap exactly onto the target so rounding in
                // the proportional step cannot leave it short; with speed 0 this only fires when
                // already on the target.
                if (FormatUtil.abs(data.targetY - data.posY) <= data.speed && FormatUtil.abs(
                            data.targetX - data.posX) <= data.speed) {

                    data.posX = data.targetX;
                    data.posY = data.targetY;
                    data.targetX = -100;
                    data.targetY = -100;
                    if (data.repeat) {
                        QueuedCmd command = data.pollCommand();

                        if (command != null) {
                            data.runCommand(command);
                        }
                    }
                }
                break;
            default:
                return;
        }

    }

    /**
     * Paints the actor itself despite the name; nothing is drawn while invisible.
     */
    public void onTap(int cameraX, int cameraY) {
        if (!this.visible) {
            return;
        }
        int labelShift = 0;

        // Modes 0 and 2 use the Walk animation; mode 1 assembles the body from frameImage; other
        // modes paint only label, icon and bubble.
        if (mode != 0 && mode != 2) {
            if (mode != 3 && mode == 1) {
                // body drawn from the idle slot's sprite sheet
                labelShift = 12;
                if (this.actionIndex != -1) {
                    if (this.anim.slots[actionIndex].image != null) {
                        anim.drawSlot(anim.slots[actionIndex], Display2.graphics,
                                posX - cameraX,
                                posY - cameraY + 12, 0, 0);
                    } else {
                        // Missing slot image: store a placeholder and request the slot index over
                        // the network.
                        anim.slots[actionIndex].image = Resources.placeholder();
                        Network2.sendInt96Code12(anim.slots[actionIndex].index);
                    }
                }

                // frameImage is adopted from the idle slot only once its image is at least 58x93,
                // so the frameCoords regions fit; until then the body is not drawn.
                if (this.frameImage == null) {
                    if (this.anim.slots[idleIndex].image != null) {
                        if (this.anim.slots[idleIndex].image.getWidth() >= 58
                                && this.anim.slots[idleIndex].image.getHeight() >= 93) {
                            this.frameImage = anim.slots[idleIndex].image;
                        }
                    } else {
                        anim.slots[idleIndex].image = Resources.loadingImage;
                        Network2.sendInt96Code12(anim.slots[idleIndex].index);
                    }
                } else {
                    Display2.graphics.drawImage(Resources.shadowImage, posX - 11 - cameraX,
                            posY + 6 - cameraY - 8, 0);
                    // Body region for the current facing: facing 2 reads entries 8 to 11.
                    int bodyFrame = this.facing << 2;
                    // Alternates between entries 16 and 20 on each step of frame.
                    int partFrame = 16 + ((this.frame % 2) << 2);
                    // Facings 2 and 3 (sideways) also draw two parts, each placed with its own x,y
                    // pair from offsetTable.
                    if (this.facing > 1) {
                        for (int part = 0; part < 2; ++part) {
                            int offsetIndex = (this.facing - 2) << 2;
                            Display2.graphics.drawRegion(frameImage,
                                    frameCoords[partFrame],
                                    frameCoords[partFrame + 1],
                                    frameCoords[partFrame + 2],
                                    frameCoords[partFrame + 3],
                                    0,
                                    this.posX + offsetTable[offsetIndex + (part << 1)] - cameraX,
                                    this.posY + offsetTable[offsetIndex + (part << 1) + 1] - cameraY - 8,
                                    Graphics.VCENTER | Graphics.HCENTER);

                        }
                    }
                    // The y term adds 0 or 1: (tick + frame) % 32 >> 4 is 0 for 16 counts and 1
                    // for the next 16, giving a slow one-pixel bob.
                    Display2.graphics.drawRegion(frameImage,
                            frameCoords[bodyFrame],
                            frameCoords[bodyFrame + 1],
                            frameCoords[bodyFrame + 2],
                            frameCoords[bodyFrame + 3],
                            0, this.posX - cameraX,
                            this.posY + ((Display2.tick
                                    + (this.frame)) % 32 >> 4)
                                    - cameraY - 8, Graphics.VCENTER | Graphics.HCENTER);

                    this.anim.drawOverlay(Display2.graphics, cameraX, cameraY);
                }
            }
        } else {
            Display2.graphics.drawImage(Resources.shadowImage, posX - 11 - cameraX, posY - 6 - cameraY, 0);
            anim.draw(Display2.graphics, posX - cameraX, posY - cameraY);
        }


        // Icon sits left of the centred label, so its x subtracts half of labelWidth.
        if (FormatUtil.isBitSet(this.iconBits, 0)) {
            Display2.graphics.drawImage(iconImage, this.posX - cameraX - 10 - (this.labelWidth >> 1), this.posY - Walk.spriteHeight - cameraY - 9 + labelShift, 0);

        }
        Font font;
        if (FormatUtil.isBitSet(iconBits, 1)) {
            font = Resources.boldFont;
        } else {
            font = Resources.getLabelFont();
        }
        if (FormatUtil.isBitSet(iconBits, 2)) {
            font.drawString(Display2.graphics, this.upperLabel, this.posX - cameraX - (this.labelWidth >> 1), this.posY - Walk.spriteHeight - cameraY - 11 + this.labelOffset + labelShift, 0, 1);
        } else {
            font.drawString(Display2.graphics, this.upperLabel, this.posX - cameraX - (this.labelWidth >> 1), this.posY - Walk.spriteHeight - cameraY - 11 + this.labelOffset + labelShift, 0, 0);
        }

        if (bubble != null) {
            // The bubble gets the same 12-pixel lift as the label in mode 1.
            paintBubble(cameraX, cameraY - labelShift);
        }
    }

    /**
     * Sets a new target and facing: horizontal movement wins (3 for right, 2 for left); a purely
     * vertical move faces 0 going up and 1 otherwise, so a zero move faces 1.
     */
    final void moveTo(int targetX, int targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        int dx = targetX - this.posX;
        int dy = targetY - this.posY;
        if (dx > 0) {
            this.facing = 3;
        } else if (dx < 0) {
            this.facing = 2;
        } else if (dy < 0) {
            this.facing = 0;
        } else {
            this.facing = 1;
        }

        // Sideways moves fix the direction argument; vertical moves reuse whatever anim.isIdle()
        // currently implies.
        byte direction;
        if (this.facing == 3) {
            direction = 1;
        } else if (this.facing == 2) {
            direction = 0;
        } else {
            direction = (byte) (!this.anim.isIdle() ? 1 : 0);
        }

        // While already moving, setMotion is called only when the direction just chosen differs
        // from what anim.isIdle() reports, so walking between waypoints leaves the animation as it
        // is.
        if (this.state == 1) {
            if (this.facing == 3 && this.anim.isIdle()) {
                this.anim.setMotion(1, direction);
                this.state = 1;
                return;
            }

            if (this.facing == 2 && !this.anim.isIdle()) {
                this.anim.setMotion(1, direction);
            }
        } else {
            this.anim.setMotion(1, direction);
        }

        this.state = 1;
    }

    final boolean isIdle() {
        return this.anim.isIdle();
    }

    /**
     * Enters the wait state, restarting the wait clock from now; the motion direction is kept from
     * anim.isIdle().
     */
    public final void setTimeout(long timeout) {
        this.timeout = timeout;
        this.stateTime = System.currentTimeMillis();
        this.state = 0;
        int direction = !this.anim.isIdle() ? 1 : 0;
        this.anim.setMotion(0, (byte) direction);
    }

    /**
     * Paints the bubble, then the base item raised by the sprite height less 3, or by 3 alone if
     * anim is null.
     */
    public void draw(int cameraX, int cameraY) {
        if (!this.visible) {
            return;
        }

        if (bubble != null) {
            paintBubble(cameraX, cameraY);
        }
        if (this.anim == null) {
            super.draw(cameraX, cameraY - 3);
            return;
        }
        super.draw(cameraX, cameraY + Walk.spriteHeight - 3);
    }

    /**
     * Reuses one bubble per actor and only restarts its 5-second lifetime.
     */
    public final void say(String text) {

        this.lastBubbleTime = System.currentTimeMillis();

        if (bubble == null) {
            bubble = new ActorBubble();
        }

        bubble.setText(text);
    }

    protected void paintBubble(int cameraX, int cameraY) {
        if (bubble != null && anim != null) {
            bubble.draw(Display2.graphics, this.posX - cameraX, -cameraY + this.posY - Walk.spriteHeight - 8);
        }
    }

    /**
     * Removes and returns the oldest queued command, or null on an empty queue.
     */
    private QueuedCmd pollCommand() {
        synchronized (commands) {
            if (commands.isEmpty()) {
                return null;
            }
            QueuedCmd command = (QueuedCmd) commands.firstElement();
            commands.removeElementAt(0);
            return command;
        }
    }

    /**
     * Type 0 starts a wait, type 1 a move toward command.x, command.y; other types are dropped
     * without effect.
     */
    private void runCommand(QueuedCmd command) {
        switch (command.type) {
            case 0:
                setTimeout(command.timeout);
                return;
            case 1:
                moveTo(command.x, command.y);
                break;
            default:
                break;
        }
    }

    /**
     * Appends a path of x,y pairs after the moves still queued, ending with an endless wait.
     * Example: {10,20,30,40} queues moves to (10,20) and (30,40); a trailing odd value is ignored.
     */
    public final void setPath(byte unused, int[] points) {
        synchronized (commands) {
            // drop pending waits, keep queued moves
            if (!commands.isEmpty()) {
                int i = 0;
                // i advances only when nothing was removed, because removal shifts the next
                // element into slot i.
                while (i < commands.size()) {
                    QueuedCmd command;
                    if ((command = (QueuedCmd) commands.elementAt(i)).type == 0) {
                        commands.removeElement(command);
                        continue;
                    }
                    i++;
                }
            }
            for (int i = 0; i < points.length >> 1; i++) {
                QueuedCmd command;
                (command = new QueuedCmd((byte) 1)).x = points[i << 1];
                command.y = points[(i << 1) + 1];
                commands.addElement(command);
            }
            QueuedCmd wait;
            (wait = new QueuedCmd((byte) 0)).timeout = -1L;
            commands.addElement(wait);
            QueuedCmd next;
            // An actor already waiting starts the first queued command at once instead of waiting
            // for its timeout.
            if (state == 0 && (next = pollCommand()) != null) {
                runCommand(next);
            }
        }
    }

    /**
     * Stores the upper-cased label and measures it with the label font so onTap can centre it.
     */
    public final void setLabel(String label) {
        this.label = label;
        this.upperLabel = label.toUpperCase();
        this.labelWidth = Resources.getLabelFont().stringWidth(this.upperLabel);
    }

    /**
     * Also sets labelOffset to the most negative offsetY among slots of type 3 or 12, capped at 0.
     * Example: offsets -6 and -10 give -10, lifting the label 10 pixels; no such slot leaves 0.
     */
    public final void setItems(ImageSlot[] slots, boolean partial) {
        this.anim.setSlots(slots, partial);
        this.labelOffset = 0;
        int max = 0;
        int i = slots.length;

        while (--i >= 0) {
            if ((slots[i].type == 3 || slots[i].type == 12)
                    && slots[i].offsetY < max) {
                max = slots[i].offsetY;
            }
        }

        this.labelOffset = max;
    }

    /**
     * Recomputes mode from the slot types; if several types set it, the last in the array wins. A
     * type-22 slot also clears frameImage so onTap picks it up again.
     */
    public final void scanSlots() {
        this.mode = 0;
        this.actionIndex = -1;

        for (int i = 0; i < this.anim.slots.length; ++i) {
            if (this.anim.slots[i].type == 22) {
                this.mode = 1;
                this.frameImage = null;
                this.idleIndex = i;
            } else if (this.anim.slots[i].type == 12) {
                this.actionIndex = i;
            } else if (this.anim.slots[i].type == 23) {
                this.mode = 2;
            }
        }
    }

    public final void setSpeed(byte speed) {
        this.speed = speed;
        this.savedSpeed = speed;
    }

    /**
     * Freezes movement; a second pause keeps the earlier saved speed rather than saving 0.
     */
    public final void pause() {
        if (this.speed != 0) {
            this.savedSpeed = this.speed;
        }

        this.speed = 0;
    }

    /**
     * Restores the saved speed only while paused and only if a non-zero speed was saved.
     */
    public final void resume() {
        if (this.speed == 0 && this.savedSpeed != 0) {
            this.speed = this.savedSpeed;
        }

    }

    /**
     * Fills the static drawing tables; it must run again after clears before a mode-1 actor is
     * painted.
     */
    public static void cinitclone() {
        frameCoords = (new byte[]{0, 56, 24, 37,
                24, 56, 24, 37, 0, 0, 58, 28,
                0, 28, 58, 28, 48, 56, 10,
                10, 48, 66, 10, 10});
        offsetTable = (new byte[]{-10, 10, 13, 10, -14, 10,
                9, 10});
    }

    /**
     * Releases the shared statics; the icon is reloaded by the next constructor.
     */
    public static void clears() {
        iconImage = null;
        frameCoords = null;
        offsetTable = null;
    }
}
