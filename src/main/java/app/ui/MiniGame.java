/*
 * Full-screen mini-game that loads its sprite sheets, steps a round through numbered stages and
 * sends the final score, together with a byte buffer, to the server. perform handles the soft-key
 * commands: command 0 plays the intro (stage 1), update moves to stage 4 once that animation ends
 * and offers a mode-dependent command, and onFinish starts the closing sequence through stages 8,
 * 9 and 10. Subclasses fill in the empty hooks onStart, onResume and onSave. loadAssets must run
 * before update, onFinish or drawFront, which use the sprites it creates.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class MiniGame extends BaseScreen implements Callback {
    /**
     * Frame sequences read from the packed resource file, all drawn from one sheet image; sequence
     * 3 and then sequence 2 play during the closing sequence.
     */
    private AnimationData frameSprites;
    private AnimationData digitSprites;
    /**
     * Game-specific animation loaded from dataPath by loadData; selectSprite chooses which of its
     * sequences spriteA plays.
     */
    private AnimationData spriteData;

    SpriteAnimator spriteA;
    SpriteAnimator spriteB;
    private SpriteAnimator spriteC;

    int offsetX;
    int offsetY;
    /**
     * Last index passed to selectSprite; it starts at 0, so a call with 0 before any other index
     * changes nothing.
     */
    private int cachedIndex;
    /**
     * Offset of a centred 240-pixel area: centerX 180 gives 60; originX and originY below clamp
     * negative results on smaller screens to 0.
     */
    int panelWidth = Display2.centerX - 120;
    int panelHeight = Display2.centerY - 120;
    int originX = this.panelWidth > 0 ? this.panelWidth : 0;
    int originY = this.panelHeight > 0 ? this.panelHeight : 0;
    SmoothValue listA;
    SmoothValue listB;
    /**
     * Round phase: 0 waits for start, 1 plays the intro, 4 follows the intro, 8 and 9 play the
     * closing animations, and 10 means the score has been sent.
     */
    int stage;
    int score;
    int counter;
    long startTime;
    /**
     * Guards onFinish so the closing sequence starts once per round; onInit and resetGame clear
     * it.
     */
    boolean finished;
    /**
     * Resource path read by loadData; shared by all instances and cleared by clears.
     */
    static String dataPath;

    /**
     * Its contents follow the score in the final packet; loadAssets replaces it with an empty
     * buffer.
     */
    private ByteArrayOutputStream buffer;

    public byte gameKind;

    static {
        // Registers the class under number 29 when it is first loaded.
        Static.regClass(29);
        cinitclone();
    }

    public MiniGame() {
        super(true);
        this.fullScreen = true;
        this.font = Resources.getFont();
    }

    public final void confirmPurchase(byte flag, int price) {
        // A flag of zero or less asks the player to confirm paying the price to continue, and
        // confirming fires command 4, which restarts the round; a positive flag sends the flag
        // request at once.
        if (flag <= 0) {
            Dialogs.showConfirm("Bạn có muốn trả " + String.valueOf(price) + " mGold để được chơi tiếp không?", new Command2(4, StakeWatcher.getLabel(337), this), Dialogs.cancelItem);
        } else {
            PacketSender3.sendFlagRequest();
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onInit() {
        this.leftCommand = new Command2(0, StakeWatcher.getLabel(337), this);
        this.rightCommand = new Command2(2, StakeWatcher.getLabel(139), this);
        // Each init returns to stage 0, where drawFront blinks the start prompt and the left
        // command starts the round.
        this.stage = 0;
        this.finished = false;
    }

    public void onFinish() {
        if (!this.finished) {
            this.finished = true;
            this.stage = 8;
            this.leftCommand = null;
            // Switches to the first closing animation; update moves on to sequence 2 when this one
            // reaches its last frame.
            this.spriteC.sequence = frameSprites.frames[3];
            this.spriteC.reset();
        }
    }

    public final void perform(Object data) {
        // data must be an Object array whose first element is the Command2 that fired.
        Command2 cmd = (Command2) ((Object[]) data)[0];
        switch (cmd.id) {
            case 0:
                // Start: replay the intro from its first frame and remove the start command so it
                // cannot fire twice.
                this.stage = 1;
                this.spriteC.reset();
                this.leftCommand = null;
                break;
            case 1:
                onStart();
                break;
            case 2:
            // Cancel and close both dismiss the dialog and send byte 0.
            case 3:
                Dialogs.close();
                PacketSender3.sendByteB((byte) 0);
                break;
            case 4:
                // Confirmed payment: the round is reset locally before the server is told with
                // sub-code 5.
                resetGame();
                Dialogs.close();
                Packet packet = new Packet(75);
                packet.writeByte(5);
                Network2.session.send(packet);
                packet.close();
                break;
        }
    }

    public void update() {
        super.update();
        // Stage changes wait until the current animation reaches its last frame, so each step
        // follows a finished animation.
        if (this.spriteC.isLastFrame()) {
            if (this.stage == 1) {
                this.stage = 4;
                this.onResume();
                String[] labels = new String[] { StakeWatcher.getLabel(622), StakeWatcher.getLabel(623), StakeWatcher.getLabel(624), StakeWatcher.getLabel(625) };
                // mode must be 23 to 26 here, or the array access throws
                // ArrayIndexOutOfBoundsException; for example, mode 25 picks label 624.
                String label = labels[ServerMessageHandler2.mode - 23];
                this.leftCommand = new Command2(1, label, this);
            }

            // The checks run in order within one call, so moving from 8 to 9 falls straight into
            // the stage 9 block below and sends the score in the same update.
            if (this.stage == 8) {
                this.stage = 9;
                this.spriteC.sequence = frameSprites.frames[2];
                this.spriteC.reset();
            }

            // Stage 9 sends the final score together with the recorded buffer
            if (this.stage == 9) {
                this.stage = 10;
                this.onSave();
                Dialogs.close();
                int value = this.score;
                ByteArrayOutputStream stream = this.buffer;

                try {
                    // Packet layout: sub-code 3, the score as an int, the buffer length as an int,
                    // then the buffer bytes.
                    Packet packet = new Packet(75);
                    packet.writeByte(3);
                    packet.writeInt(value);
                    packet.writeInt(stream.size());
                    packet.getOutput().write(stream.toByteArray());
                    stream.close();
                    Network2.session.send(packet);
                    packet.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    final void selectSprite(int index) {
        // Nothing happens when no animation is loaded or the index matches the cached one; the
        // first change creates spriteA and later ones swap its sequence.
        if (this.spriteData != null && this.cachedIndex != index) {
            if (this.spriteA == null) {
                this.spriteA = new SpriteAnimator(this.spriteData.frames[index]);
            } else {
                this.spriteA.setSequence(this.spriteData.frames[index]);
            }

            this.cachedIndex = index;
        }
    }

    /**
     * Draws a 24 by 25 box centred on x with its bottom edge at y: first filled, then outlined in
     * colour 0.
     */
    public static void drawMarker(int x, int y) {
        Display2.graphics.setColor(16777215);
        Display2.graphics.fillRect(x - 12, y - 25, 24, 25);
        Display2.graphics.setColor(0);
        Display2.graphics.drawRect(x - 12, y - 25, 24, 25);
    }

    public final void drawFront() {
        if (this.stage == 0) {
            // Blinks the start prompt: it shows on ticks whose remainder mod 10 is 6 to 9 and
            // hides on 0 to 5.
            if (Display2.tick % 10 > 5) {
                Resources.getFont().drawString(Display2.graphics, StakeWatcher.getLabel(485), Display2.centerX, Display2.centerY, 1);
            }
        } else if (this.stage == 1 || (this.stage & 8) != 0) {
            this.spriteC.update(Display2.graphics, Display2.centerX, Display2.centerY, 0);
        }

    }

    public final void drawScore() {
        // Drawing is shifted to the centred area's origin and shifted back at the end, so the
        // coordinates below are relative to that area.
        Display2.graphics.translate(this.originX, this.originY);
        // Frame 11 is drawn at x 25 before the digits, whatever the score.
        this.spriteB.drawFrame(Display2.graphics, 11, 25, 20, 0);
        // A score of 0 or less shows only that frame; otherwise each digit character minus 48
        // ('0') selects frames 0 to 9, 10 pixels apart from x 48, so 305 draws frames 3, 0 and 5
        // at x 48, 58 and 68.
        if (this.score > 0) {
            String scoreText = String.valueOf(this.score);
            for (int i = 0; i < scoreText.length(); i++) {
                this.spriteB.drawFrame(Display2.graphics, scoreText.charAt(i) - 48, 48 + i * 10, 20, 0);
            }
        }

        Display2.graphics.translate(-this.originX, -this.originY);
    }

    public final void loadData() {
        // Loads only once; if the load returns null it is tried again on the next call.
        if (spriteData == null) {
            spriteData = Resources.loadAnimation(MiniGame.dataPath);
            if (spriteData != null) {
                // spriteA starts on sequence 1 while cachedIndex stays 0, so a later
                // selectSprite(0) does switch it.
                spriteA = new SpriteAnimator(spriteData.frames[1]);
            }
        }

    }

    public void onSave() {
    }

    /** The player pays to play again: the round starts over. */
    final void resetGame() {
        // Sprites and the buffer are kept; only the round counters and the finish guard are
        // cleared.
        this.stage = 0;
        this.score = 0;
        this.counter = 0;
        this.finished = false;
    }

    public void loadAssets() {
        // A new buffer on each load discards any bytes from an earlier round.
        this.buffer = new ByteArrayOutputStream();
        listA = new SmoothValue();
        listB = new SmoothValue();

        try {
            // The numbered entries below are read from this pack: each image is paired with the
            // frame data read just before it (image 13 with stream 12, image 15 with stream 14).
            ResourceLoader.setResourcePath("/minigame.dat");
            Image frameImage = ResourceLoader.createImage(13);
            frameSprites = new AnimationData();
            frameSprites.read(new DataInputStream(ResourceLoader.openStream(12)));

            // The frame data carries no image of its own, so every sequence is pointed at the
            // shared sheet after reading.
            for (int i = 0; i < frameSprites.frames.length; i++) {
                frameSprites.frames[i].image = frameImage;
            }

            Image digitImage = ResourceLoader.createImage(15);
            digitSprites = new AnimationData();
            digitSprites.read(new DataInputStream(ResourceLoader.openStream(14)));

            for (int i = 0; i < digitSprites.frames.length; i++) {
                digitSprites.frames[i].image = digitImage;
            }

            this.spriteB = new SpriteAnimator(digitSprites.frames[0]);
            this.spriteC = new SpriteAnimator(frameSprites.frames[FormatUtil.nextRandom(2)]);
        } catch (Exception e) {
        }
    }

    // Returns -1 or 1 at random
    public static byte randomSign() {
        int value;
        do {
            // The loop repeats while the value is 0, so the division below never divides by zero,
            // and dividing by the absolute value leaves only the sign, e.g. -17 / 17 = -1.
            value = FormatUtil.nextRandom(100) - 50;
        } while (value == 0);

        return (byte) (value / FormatUtil.abs(value));
    }

    public static void cinitclone() {
    }

    public static void clears() {
        // Callers must set dataPath again before the next loadData.
        dataPath = null;
    }
}
