/*
 * Runs a side-scrolling flying mini-game: holding the select key or the pointer lifts the pet,
 * releasing lets it fall, and columns reaching in from above or below scroll past. enter picks the
 * pet sprite and difficulty, onInit loads the assets and sets the start state, and update moves
 * the world in steps of at least 60 ms and tests collisions. The obstacle arrays are parallel and
 * indexed by slot. paintBackground creates each slot's hit box the first time it draws that
 * obstacle, and update tests the pet against those boxes on later steps.
 */
package app.ui;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class MiniGame2 extends MiniGame {
    private AnimationData sheet;
    private SpriteAnimator playerAnimator;
    private SpriteAnimator obstacleAnimator;
    private int speed = 1;
    private int spawnInterval;
    private int verticalVelocity;
    private Image backgroundImage;
    /**
     * Slot state 0 marks a free slot; 1 or 2 picks the obstacle frame and its width (31 or 75). Y
     * is the column tip's offset from the screen centre, and dir is 1 or -1.
     */
    private byte[] obstacleState = new byte[20];
    private int[] obstacleX = new int[20];
    private byte[] obstacleY = new byte[20];
    private byte[] obstacleDir = new byte[20];
    /**
     * Null until the obstacle is first painted, and reset to null whenever its slot is reused.
     */
    private BoundsRect[] hitBoxes = new BoundsRect[20];
    private int nextSpawn;
    private SlotAllocator random = new SlotAllocator(10);
    private int savedWidth;
    private int savedHeight;
    /**
     * Recent pet heights, oldest first, for the trailing frames; onInit fills them with -150.
     */
    private int[] trail = new int[6];
    private int tileWidth;
    private int tileCount;
    /**
     * Rows of 50-pixel background tiles between the panels, plus one; for a 320-pixel screen with
     * no panels: 320 / 50 + 1 = 7.
     */
    private int rowCount = (Display2.height - (panelHeight > 0 ? panelHeight << 1 : 0)) / 50 + 1;
    private int colCount = Display2.width / 75 + 3;
    private int stepGap = 27;
    private boolean jumpHeld;
    private int spawnCount = 0;

    public final void enter(byte type, int slot, int difficulty) {
        // The pet sprite comes from the pending pet of the current PetSelectScreen, so that screen
        // must be current.
        RunnerScreen.difficulty = difficulty;
        dataPath = ((PetSelectScreen) Display2.current).pendingPet.spriteName;
        confirmPurchase(type, slot);
        gameKind = 25;
    }

    public final void onInit() {
        super.onInit();
        loadAssets();
        originX = 0;
        panelWidth = 0;
        // With a 240-pixel screen the camera starts at -60, putting world x 0 a quarter of the way
        // in.
        listA.value = -Display2.width >> 2;
        offsetY = -70;
        // Remembers the render mode and switches to 60 for the run; onFinish writes the saved
        // value back.
        savedWidth = Display2.renderMode;
        savedHeight = Display2.renderMode;
        Display2.renderMode = 60;
        Display2.renderMode = 60;

        for (int i = 0; i < 6; i++) {
            trail[i] = -150;
        }
    }

    public final void onFinish() {
        Display2.renderMode = savedWidth;
        Display2.renderMode = savedHeight;
        super.onFinish();
    }

    public final void update() {
        super.update();
        long now = System.currentTimeMillis();
        loadData();
        selectSprite(6);
        // Advance the world at most once every 60 ms while the game is running
        if ((stage & 12) != 0 && now - startTime > 60L) {
            startTime = now;
            offsetX += spawnInterval * speed;
            this.counter += spawnInterval;
            // The per-step advance grows with distance: at counter 3000 it is 2 + 3000 / 1500 = 4.
            spawnInterval = 2 + this.counter / 1500;
            if (!finished) {
                score = this.counter;
            }

            // Negative y is up: holding accelerates upward by one per step, releasing accelerates
            // downward, both capped at 7.
            if (jumpHeld) {
                if (verticalVelocity > -7) {
                    verticalVelocity--;
                }
            } else if (verticalVelocity < 7) {
                verticalVelocity++;
            }

            offsetY += verticalVelocity;
            // Touching the top or bottom limit of ±110 ends the run.
            if (offsetY < -110) {
                offsetY = -110;
                verticalVelocity = 0;
                onFinish();
            }

            if (offsetY > 110) {
                offsetY = 110;
                verticalVelocity = 0;
                onFinish();
            }

            // Drops the oldest height so the trail keeps the last six steps.
            for (int i = 0; i < 5; i++) {
                trail[i] = trail[i + 1];
            }

            trail[5] = offsetY + 5;
            MiniGame2 self = this;
            // At most one obstacle spawns per step; when all 20 slots are busy nextSpawn still
            // advances, so that spawn is skipped.
            if (this.counter >= self.nextSpawn) {
                self.nextSpawn += 100 + FormatUtil.nextRandom(40);

                for (int i = 0; i < 20; i++) {
                    if (self.obstacleState[i] == 0) {
                        self.obstacleState[i] = (byte) (1 + FormatUtil.nextRandom(2));
                        // Placed 20 units past the right edge of the view at the current distance.
                        self.obstacleX[i] = self.counter + Display2.width + 20;
                        self.obstacleY[i] = (byte) (-50 + FormatUtil.nextRandom(100));
                        self.obstacleDir[i] = (byte) (self.random.allocSlot() % 2 == 0 ? 1 : -1);
                        self.hitBoxes[i] = null;
                        self.spawnCount++;
                        break;
                    }
                }
            }

            MiniGame2 self2 = this;

            // A hit sets speed to -2, so any later steps move offsetX backwards.
            for (int i = 0; i < 20; i++) {
                if (self2.hitBoxes[i] != null && self2.hitBoxes[i].contains(self2.offsetX, self2.offsetY)) {
                    self2.speed = -2;
                    self2.onFinish();
                }

                // Frees slots that have scrolled past the left side so they can be reused.
                if (self2.obstacleX[i] < self2.counter - Display2.left - 20) {
                    self2.obstacleState[i] = 0;
                }
            }

        }
        // The camera eases toward the pet's distance, keeping it a quarter screen from the left.
        listA.target = this.counter - (Display2.width >> 2);
        listA.update();
        // Only screens 240 pixels high or less follow the pet vertically.
        if (Display2.height <= 240) {
            listB.target = -offsetY;
            if (listB.target < panelHeight) {
                listB.target = panelHeight;
            }

            if (listB.target > -panelHeight) {
                listB.target = -panelHeight;
            }

            listB.update();
        }
    }

    public final void paintBackground() {
        Display2.graphics.setColor(13102079);
        if (panelHeight > 0) {
            Display2.graphics.fillRect(0, panelHeight, Display2.width, Display2.height - (panelHeight << 1));
        } else {
            Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
        }

        int top = panelHeight > 0 ? panelHeight : 0;
        // The backdrop scrolls at half the camera speed and wraps every 90 pixels; odd rows shift
        // by 45.
        int baseX = -90 - (listA.value >> 1) % 90;

        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                int shift = row % 2 * 45;
                Display2.graphics.drawImage(backgroundImage, col * 90 + baseX + shift, row * 50 + top, 0);
            }
        }

        // From here y 0 is the screen centre and x is in world units.
        Display2.graphics.translate(0, Display2.centerY + listB.value);
        Display2.graphics.translate(-listA.value, 0);

        MiniGame2 self = this;
        for (int k = 0; k < 20; k++) {
            if (self.obstacleState[k] != 0) {
                int w = self.obstacleState[k] == 1 ? 31 : 75;
                int dir = self.obstacleDir[k] > 0 ? 0 : 1;
                self.obstacleAnimator.drawFrame(Display2.graphics, self.obstacleState[k], self.obstacleX[k],
                        self.obstacleY[k], dir);
                int end;
                // Segments of length stepGap fill the column to its end; for a downward column at
                // y 20: end = 120 - 20 = 100, count = 100 / 27 + 1 = 4.
                int count = (end = self.obstacleDir[k] > 0 ? 240 : 120 - self.obstacleY[k]) / self.stepGap + 1;
                for (int n = 0; n < count; n++) {
                    self.obstacleAnimator.drawFrame(Display2.graphics, 0, self.obstacleX[k],
                            self.obstacleY[k] - self.obstacleDir[k] * (w + n * self.stepGap), dir);
                }

                // The box is 25 wide, starting 10 left of x; it spans end + w, extending up from y
                // when dir is positive.
                int hitH = end + w;
                Display2.graphics.setColor(16711680);
                if (self.hitBoxes[k] == null) {
                    self.hitBoxes[k] = new BoundsRect(self.obstacleX[k] - 10,
                            self.obstacleY[k] - (self.obstacleDir[k] > 0 ? hitH : 0), 25, hitH);
                }
            }
        }

        // Back to screen x so the ceiling and floor strips can wrap by tileWidth.
        Display2.graphics.translate(listA.value, 0);

        for (int k = 0; k < tileCount; k++) {
            playerAnimator.drawFrame(Display2.graphics, 3, (k - 1) * tileWidth - listA.value % tileWidth, -120, 0);
            playerAnimator.drawFrame(Display2.graphics, 3, (k - 1) * tileWidth - listA.value % tileWidth, 120, 1);
        }

        Display2.graphics.translate(-listA.value, 0);

        // Three trail frames sit 12, 19 and 26 pixels behind the pet at older heights.
        if (spriteA != null) {
            playerAnimator.drawFrame(Display2.graphics, 0, offsetX - 12, trail[4], 0);
            playerAnimator.drawFrame(Display2.graphics, 1, offsetX - 19, trail[2], 0);
            playerAnimator.drawFrame(Display2.graphics, 2, offsetX - 26, trail[0], 0);
            spriteA.update(Display2.graphics, offsetX, offsetY, 2);
            Display2.graphics.setColor(16711680);
        }

        playerAnimator.drawFrame(Display2.graphics, 4, offsetX, offsetY + 3, 0);
        Display2.graphics.translate(listA.value, 0);
        // Black bands cover the panel areas above and below the play band.
        if (panelHeight > 0) {
            Display2.graphics.setColor(0);
            Display2.graphics.fillRect(0, -120 - panelHeight, Display2.width, panelHeight);
            Display2.graphics.fillRect(0, 120, Display2.width, panelHeight);
        }

        // Undoes the vertical translation before drawing the overlay and score.
        Display2.graphics.translate(0, -Display2.centerY - listB.value);
        drawFront();
        drawScore();
    }

    public final void onSave() {
    }

    public final void loadAssets() {
        super.loadAssets();

        try {
            // Every frame of the sheet shares the single image 1 of minigame.dat; tileCount covers
            // the width plus three spare tiles.
            backgroundImage = ResourceLoader.loadImage(AssetIds.battle, 2);
            ResourceLoader.setResourcePath("/minigame.dat");
            sheet = new AnimationData();
            sheet.read(new DataInputStream(ResourceLoader.openStream(0)));
            Image image = ResourceLoader.createImage(1);

            for (int i = 0; i < sheet.frames.length; i++) {
                sheet.frames[i].image = image;
            }

            playerAnimator = new SpriteAnimator(sheet.frames[0]);
            obstacleAnimator = new SpriteAnimator(sheet.frames[1]);
            tileWidth = sheet.boxes[0].width;
            tileCount = Display2.width / tileWidth + 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean onKeyEvent(int keyCode, int action) {
        // keyCode 0 is a press, and only the select press (-5) starts a lift; any other keyCode
        // releases.
        if (keyCode == 0) {
            if (action == -5 && !finished) {
                jumpHeld = true;
            }
        } else {
            jumpHeld = false;
        }

        return super.onKeyEvent(keyCode, action);
    }

    public final void onPointerPressed(int pX, int pY) {
        if (!finished) {
            jumpHeld = true;
        }

        super.onPointerPressed(pX, pY);
    }

    public final void onPointerReleased(int pX, int pY) {
        jumpHeld = false;
        super.onPointerReleased(pX, pY);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
    static {
        Static.regClass(50);
        cinitclone();
    }
}
