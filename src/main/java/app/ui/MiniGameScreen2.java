/*
 * Runs a stacking minigame in which a reel of tiles swings sideways above the stack. A tap
 * (onPointerPressed, then onStart) turns the reel's tiles into falling slots, and update moves
 * them down and snaps them onto the tiles listed in pendingKinds. Each landing adds 1.5 s to the
 * countdown, raises counter (the stack height that becomes score and drives the camera listB) and
 * starts a new reel as wide as the group that landed. Stage 5 means the reel is swinging and stage
 * 6 that tiles are falling; onInit must run before onResume, which rolls the first reel and resets
 * the clock. paintBackground draws slots in a frame where Y grows upward from the screen bottom.
 */
package app.ui;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Tile-dropping minigame: a swinging row of tiles is dropped onto the stack
 * before the countdown runs out; every landing adds time.
 */
public final class MiniGameScreen2 extends MiniGame {

    /**
     * Tile edge in pixels; also the horizontal spacing of reel tiles and the vertical step between
     * stacked tiles.
     */
    private static final int CELL = 25;

    private AnimationData spriteData2;
    private SpriteAnimator cursorSprite;
    private Image roofImage;
    private Image bgImage;
    private Image wallImage;
    private Image tilesImage;
    private int horizonY;
    private int tilesAcross;
    private int rowsDown;
    private int wallTop;
    private int wallBottom;
    private int[] tileX;
    private int[] tileY;
    private byte[] tileKind;
    /** Countdown in ms. */
    private int timeLeft;
    private int fallSpeed;
    private int swingStep;
    /**
     * Pool of 42 tile slots: slotKind 0 marks a free slot, otherwise the tile face. slotY is
     * measured upward, so falling lowers it.
     */
    private short[] slotX = new short[42];
    private short[] slotY = new short[42];
    private byte[] slotKind = new byte[42];
    /** 0 while a tile is falling, -1 once it has landed. */
    private byte[] slotLocked = new byte[42];
    /**
     * Screens 255 px tall or less use lower reel and camera offsets (-12 or -13 instead of 25).
     */
    private boolean smallScreen = Display2.height <= 255;
    private long lastTime;
    /**
     * Horizontal reel offset, swayAccum / 10, so it stays within -120..120.
     */
    private int swayX;
    private int swayAccum = 0;
    private int swayDir;
    private int roundTimer;
    private int roundStartX;
    private int roundY;
    private int tilesWide = Display2.height / 50 + 1;
    private int tilesHigh = Display2.width / 75 + 3;
    private int roundCount = 0;
    /**
     * Number of tiles on the current reel; it matches the seven-tile base row at start and later
     * the number of tiles that last landed together.
     */
    private int activeCount = 7;
    /** Slot indices of the tiles on top of the stack, -1 for none. */
    private byte[] pendingKinds;
    /** Faces of the tiles on the swinging reel. */
    private byte[] roundTiles;

    /** The server's answer to the entry request: pay the fee first (kind <= 0) or start. */
    public final void showResult(byte kind, int fee) {
        confirmPurchase(kind, fee);
    }

    public final void onResume() {
        // Rolls the first reel and restarts the clock, so the first update's dt does not include
        // time spent away.
        startRound();
        this.lastTime = System.currentTimeMillis();
    }

    /** Drops the swinging reel's tiles into free slots. */
    public final void onStart() {
        // Only a swinging reel can be dropped; taps while tiles fall (stage 6) do nothing here.
        if (this.stage == 5) {
            int placed = 0;
            // Tiles start at the reel's height, counter + 220 plus the screen-size offset, which
            // is where paintBackground draws the reel.
            int startY = this.counter + 220 + (!this.smallScreen ? 25 : -12);
            // Fills the first free slots in index order; if fewer than activeCount slots are free,
            // only that many tiles drop.
            for (int i = 0; i < 42; i++) {
                if (this.slotKind[i] == 0) {
                    this.slotKind[i] = this.roundTiles[placed];
                    // Each tile keeps its on-screen reel position; for example, with 3 tiles
                    // (roundStartX -25) and swayX 40, they fall at x 15, 40 and 65.
                    this.slotX[i] = (short) (this.roundStartX + this.swayX + placed * CELL);
                    this.slotY[i] = (short) startY;
                    this.slotLocked[i] = 0;
                    placed++;
                    if (placed == this.activeCount) {
                        break;
                    }
                }
            }
            // roundCount raises the swing speed of later reels; fallSpeed restarts at 6 and grows
            // in update.
            this.roundCount++;
            this.stage = 6;
            this.fallSpeed = 6;
        }
    }

    public final void onPointerPressed(int x, int y) {
        // Each tap drops the reel.
        onStart();
        super.onPointerPressed(x, y);
    }

    public final void onInit() {
        super.onInit();
        loadAssets();
        // The roof sits at three fifths of the screen height, and the wall below it is tiled in 24
        // px cells down to the bottom.
        this.horizonY = Display2.height * 3 / 5;
        this.tilesAcross = Display2.width / this.roofImage.getWidth() + 1;
        this.rowsDown = Display2.width / 24 + 1;
        this.wallBottom = this.horizonY + this.roofImage.getHeight();
        this.wallTop = (Display2.height - this.wallBottom) / 24 + 1;
        Vector notes = new Vector();
        for (int y = this.horizonY; y > 0; y -= FormatUtil.nextRandom(25)) {
            notes.addElement(new Integer(y));
        }
        int n = notes.size();
        this.tileX = new int[n];
        this.tileY = new int[n];
        this.tileKind = new byte[n];
        for (int i = 0; i < n; i++) {
            this.tileX[i] = ((Integer) notes.elementAt(i)).intValue();
            this.tileY[i] = FormatUtil.nextRandom(Display2.width << 4);
            this.tileKind[i] = (byte) (FormatUtil.nextRandom(15) + 1);
        }
        this.originY = 0;
        this.originX = 0;
        this.panelHeight = 0;
        this.panelWidth = 0;
        this.pendingKinds = new byte[7];
        // The base row of seven landed tiles.
        int baseY = Display2.height - this.wallBottom >> 1;
        // Small screens put the base row 13 px below the bottom edge instead of halfway up the
        // space under the roof.
        if (this.smallScreen) {
            baseY = -13;
        }
        // Seeds the stack: slots 0..6 hold locked random tiles centred on x = 0 (-75 to 75), and
        // pendingKinds lists them as the landing targets for the first drop.
        for (int i = 0; i < 7; i++) {
            this.slotKind[i] = (byte) (1 + FormatUtil.nextRandom(5));
            this.slotLocked[i] = -1;
            this.slotX[i] = (short) (-75 + i * CELL);
            this.slotY[i] = (short) baseY;
            this.pendingKinds[i] = (byte) i;
        }
        // 20 s on the clock; roundTimer 30 equals the cap update uses, which draws the holder
        // fully raised.
        this.timeLeft = 20000;
        this.roundTimer = 30;
    }

    public final void update() {
        super.update();

        // dt is measured from the previous update or from onResume, so lastTime must be set before
        // the first update.
        long now = System.currentTimeMillis();
        int dt = (int) (now - this.lastTime);

        // Mask 0xc passes stages 4 to 15, which covers both 5 (swinging) and 6 (falling).
        if ((this.stage & 0xc) != 0) {
            // Swing the reel back and forth.
            if (this.stage == 5) {
                // The sway position bounces between -1200 and 1200; for example, swingStep 2 and
                // dt 50 ms move it 100 units, which is 10 px of swayX.
                this.swayAccum += dt * this.swayDir * this.swingStep;
                if (this.swayAccum < -1200) {
                    this.swayAccum = -1200;
                    this.swayDir = 1;
                }
                if (this.swayAccum > 1200) {
                    this.swayAccum = 1200;
                    this.swayDir = -1;
                }
                this.swayX = this.swayAccum / 10;
            }

            // The clock stops at 0, and the update after that calls onFinish.
            if (this.timeLeft > 0) {
                this.timeLeft = this.timeLeft - dt;
                if (this.timeLeft < 0) {
                    this.timeLeft = 0;
                }
            }

            else {
                onFinish();
            }
        }
        this.lastTime = now;

        // Falling and landing run on a 60 ms tick, independent of the frame rate.
        if (((this.stage & 0xc) != 0) && now - this.startTime > 60L) {
            this.startTime = now;
            // Score is the stack height reached so far.
            this.score = this.counter;

            // droppedT collects the slot indices of tiles that land this tick, sized for one reel.
            byte droppedT[] = new byte[7];
            for (int i = 0; i < 7; i++) droppedT[i] = -1;
            boolean pass = false;
            int gIndex = 0;
            for (int i = 0; i < 42; i++) {
                if (this.slotKind[i] != 0) {
                    if (this.slotLocked[i] == 0) {
                        this.slotY[i] -= this.fallSpeed;
                        // Land on a top tile directly below.
                        for (int j = 0; j < 7; j++) {
                            // A falling tile lands on target j when their x values differ by less
                            // than 25 and it has dropped below the target's height + 25; for
                            // example, with the target at 100, a tile at 130 keeps falling, and at
                            // 120 it snaps to 125.
                            byte top = this.pendingKinds[j];
                            if (top == -1 || FormatUtil.abs(this.slotX[i] - this.slotX[top]) >= CELL
                                    || this.slotY[i] - CELL >= this.slotY[top]) {
                                continue;
                            }
                            this.slotY[i] = (short) (this.slotY[top] + CELL);
                            this.slotLocked[i] = -1;
                            droppedT[gIndex++] = (byte) i;
                            // The camera height follows the highest landing; for example, a tile
                            // landing at 300 on a large screen raises counter to 275.
                            int timeOver = (this.smallScreen) ? -12 : 25;
                            if (this.counter < this.slotY[i] - timeOver) {
                                this.counter = this.slotY[i] - timeOver;
                            }
                            break;
                        }
                        // A falling tile that passes 25 px below the camera is discarded and
                        // counts as a miss.
                        if (this.slotY[i] < this.counter - 25) {
                            this.slotKind[i] = 0;
                            pass = true;
                        }
                    }
                    // Locked tiles that have scrolled out below the camera are freed too,
                    // returning their slots to the pool of 42.
                    if (this.slotY[i] < this.counter - 25) {
                        this.slotKind[i] = 0;
                    }
                }
            }

            // Any landing adds 1.5 s and makes the next reel exactly as wide as the landed group,
            // whose slots become the only landing targets; unused entries stay -1.
            if (gIndex > 0) {
                this.timeLeft += 1500;
                this.activeCount = gIndex;
                System.arraycopy(droppedT, 0, this.pendingKinds, 0, 7);
                startRound();
            } else if (pass && this.stage == 6) {
                this.activeCount = 1;
                startRound();
            }

            // Falling speeds up by 1 px per tick, up to 30.
            if (this.fallSpeed < 30) this.fallSpeed++;
            if (this.stage == 6 && this.roundTimer < 30) this.roundTimer++;
        }

        // listB gets counter as its target; drawing scrolls by listB.value rather than by counter.
        this.listB.target = this.counter;
        this.listB.update();
        // roundY is the reel's height, kept 220 px above the camera plus the screen-size offset.
        this.roundY = this.counter + 220 + ((this.smallScreen) ? -13 : 25);
    }

    public final void paintBackground() {
        Display2.graphics.setColor(0xc7ebff);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);

        // Background tiles scroll with listB.value modulo 100, shifted by -50..49 px; odd rows are
        // offset 45 px.
        int bgOffset = (this.listB.value % 100) - 50;
        for (int y = 0; y < this.tilesWide; y++) {
            for (int x = 0; x < this.tilesHigh; x++) {
                int yOffset = (y % 2) * 45;
                Display2.graphics.drawImage(this.bgImage, x * 90 + yOffset, (y * 50) + bgOffset, 0);
            }
        }

        // The roof and walls are drawn only until the camera rises past horizonY; they are shifted
        // down by listB.value so they scroll off.
        if (this.listB.value < this.horizonY) {
            Display2.graphics.translate(0, this.listB.value);
            for (int i = 0; i < this.tilesAcross + 1; i++) {
                Display2.graphics.drawImage(this.roofImage, this.roofImage.getWidth() * i, this.horizonY, 0);
            }
            for (int j = 0; j < this.rowsDown + 1; j++) {
                for (int k = 0; k < this.wallTop; k++) {
                    Display2.graphics.drawImage(this.wallImage, (j * 24), (this.wallBottom + (k * 24)), 0);
                }
            }
            Display2.graphics.translate(0, -this.listB.value);
        }

        // The origin becomes the bottom centre raised by the camera, so a slot at height y appears
        // at screen y = height + listB.value - y; anchor 0x21 is HCENTER plus BOTTOM.
        Display2.graphics.translate(Display2.centerX, Display2.height + this.listB.value);
        for (int i2 = 0; i2 < 42; i2++) {
            if (this.slotKind[i2] != 0) {
                Display2.graphics.drawRegion(this.tilesImage, (this.slotKind[i2] - 1) * CELL,
                        0, CELL, CELL, 0, this.slotX[i2], -this.slotY[i2], 0x21);
            }
        }
        // The reel is drawn only while swinging, using the same x formula onStart uses to place
        // its tiles.
        if (this.stage == 5) {
            for (int i3 = 0; i3 < this.activeCount; i3++) {
                Display2.graphics.drawRegion(this.tilesImage, (this.roundTiles[i3] - 1) * CELL,
                        0, CELL, CELL, 0, this.roundStartX + this.swayX + (i3 * CELL), -this.roundY, 0x21);
            }
        }

        if (this.roundTimer < 50) {
            // Reel holder, opening over the first frames after a drop.
            int closeFrame = (this.roundTimer < 4) ? this.roundTimer : 0;
            // roundTimer counts only after a drop: closeFrame runs 0..3 over the first four ticks,
            // and from tick 5 openFrame lifts the holder 8 px per tick.
            int openFrame = (this.roundTimer > 4) ? this.roundTimer - 4 : 0;
            int cy = -this.roundY - 14 - (openFrame << 3);
            // Chain segments needed per side; for example, a 7-tile reel (roundStartX -75) with
            // closeFrame 0 needs 75 / 18 + 1 = 5.
            int decorEdge = ((-this.roundStartX + closeFrame) / 18) + 1;
            Display2.graphics.translate(this.swayX, cy);
            for (int i4 = 0; i4 < decorEdge; i4++) {
                this.cursorSprite.drawFrame(Display2.graphics, 2, -i4 * 18 - 9, 0, 0);
                this.cursorSprite.drawFrame(Display2.graphics, 2, i4 * 18 + 9 + 18, 0, 0);
            }
            this.cursorSprite.drawFrame(Display2.graphics, 0, 0, 0, 0);
            // The side pieces sit 12 px outside the reel ends and close inward by closeFrame.
            this.cursorSprite.drawFrame(Display2.graphics, 1, this.roundStartX - closeFrame - 12, 0, 0);
            this.cursorSprite.drawFrame(Display2.graphics, 1, -this.roundStartX + closeFrame + 12, 0, 2);
            Display2.graphics.translate(-this.swayX, -cy);
        }

        Display2.graphics.translate(-Display2.centerX, -Display2.height - this.listB.value);

        drawFront();
        drawScore();

        // Remaining time, seconds and tenths.
        int lx = Display2.width - 100;
        // Draws the clock at the top right as an icon, the whole seconds, a separator frame and
        // the tenths; for example, timeLeft 12345 shows 12, then 3.
        int ly = this.originY;
        Display2.graphics.translate(lx, ly);
        String str = String.valueOf(this.timeLeft / 1000);
        this.spriteB.drawFrame(Display2.graphics, 12, 22, 20, 0);
        int cx = 48;
        for (int i = 0; i < str.length(); i++) {
            // Digit characters map to sprite frames 0..9 through char - '0'.
            this.spriteB.drawFrame(Display2.graphics, str.charAt(i) - '0', cx, 20, 0);
            cx += 10;
        }
        this.spriteB.drawFrame(Display2.graphics, 10, cx, 20, 0);
        this.spriteB.drawFrame(Display2.graphics, (this.timeLeft / 100) % 10, cx + 8, 20, 0);
        Display2.graphics.translate(-lx, ly);
    }

    public final void onSave() {
        // Draws the score digits near the top right with the same digit frames; when score is 0,
        // only frame 10 is drawn.
        Display2.graphics.translate(Display2.width - 80, this.originY);
        this.spriteB.drawFrame(Display2.graphics, 10, 30, 28, 0);
        if (this.score > 0) {
            String str = String.valueOf(this.score);
            for (int i = 0; i < str.length(); i++) {
                this.spriteB.drawFrame(Display2.graphics, str.charAt(i) - '0', 36 + i * 10, 18, 0);
            }
        }
        Display2.graphics.translate(-Display2.width + 80, -this.originY);
    }

    public final void loadAssets() {
        // Battle resources supply the roof, wall and background; minigame.dat supplies the tile
        // strip (faces in 25 px columns indexed by kind - 1) and the holder sprite. On failure the
        // stack trace is printed and the remaining images stay null.
        super.loadAssets();
        try {
            ResourceLoader.setResourcePath(AssetIds.battle);
            this.roofImage = ResourceLoader.createImage(4);
            this.wallImage = ResourceLoader.createImage(3);
            this.bgImage = ResourceLoader.createImage(2);
            ResourceLoader.setResourcePath("/minigame.dat");
            this.tilesImage = ResourceLoader.createImage(2);
            Image image = ResourceLoader.createImage(17);
            this.spriteData2 = new AnimationData();
            this.spriteData2.read(new DataInputStream(ResourceLoader.openStream(16)));
            this.spriteData2.frames[0].image = image;
            this.cursorSprite = new SpriteAnimator(this.spriteData2.frames[0]);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /** Rolls a new reel and starts it swinging. */
    private void startRound() {
        this.roundTiles = new byte[this.activeCount];
        for (int i = 0; i < this.activeCount; i++) {
            this.roundTiles[i] = (byte) (1 + FormatUtil.nextRandom(5));
        }
        // Starts the reel at one extreme (120 times the random sign) and reverses the direction,
        // so it swings back toward the centre first.
        this.swayDir = randomSign();
        this.swayX = 120 * this.swayDir;
        this.swayAccum = this.swayX * 10;
        this.swayDir = -this.swayDir;
        // Centres the reel on x = 0 by shifting it left by (activeCount - 1) * 25 / 2; for
        // example, -75 for 7 tiles and 0 for 1.
        this.roundStartX = -((this.activeCount * CELL) - CELL) >> 1;
        // Swing speed rises by one every 20 reels, from 2 up to a cap of 5, which is reached at
        // roundCount 60.
        this.swingStep = 2 + (this.roundCount / 20);
        if (this.swingStep > 5) this.swingStep = 5;
        this.stage = 5;
        // roundTimer 0 collapses the holder; it counts again once the reel is dropped.
        this.roundTimer = 0;
    }
}
