/*
 * Runs a side-scrolling jump game. The player advances by scrollSpeed each 60 ms tick while up to
 * ten items spawn ahead, walk and hop, and the player jumps over them or lands on them. reset
 * calls init to load the images, then builds the scenery layers, the triangular jump table and the
 * lives. update drives the jump motion through pendingHits, then collisions, spawning and item
 * motion. render draws the scenery, then the player and items in world space shifted by the
 * camera's scrollX, then the lives bar. Player jumps and item hops both use lookupLevel, which
 * turns a peak height into a starting rise and a speed.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameScreen
extends MiniGame {
    /**
     * Sprite resources for item looks, loaded by name from spriteNames; null slots are retried on
     * each update.
     */
    private ResourceData[] sprites2 = new ResourceData[6];
    /**
     * One Animator per item slot, parallel to the item arrays; spriteStates holds the state index
     * each one shows.
     */
    private Animator[] spriteViews = new Animator[10];
    private byte[] spriteStates = new byte[10];
    /**
     * Height at the top of the current jump, or 0 on the ground; it tells a landing from above
     * apart from a side hit.
     */
    private int lastScore;
    /**
     * Element 0 is a one-off rise added on the first tick. Element 1 is the per-tick rise, which
     * drops by one each tick. hitCounts holds the values each new jump starts from.
     */
    private int[] pendingHits = new int[2];
    private int[] hitCounts = new int[2];

    /**
     * Higher difficulty raises the jump peak by half its value and adds two life units per five
     * steps.
     */
    static int difficulty;
    private static int baseLevel;
    private static String[] spriteNames;

    /**
     * Lives count in halves, so two units fill one block in the lives bar.
     */
    private int lives;
    private int maxLives;
    private Image groundImage;
    private Image obstacleImage;
    private Image wallImage;
    private int horizonY;
    private int tileCountX;
    private int tileCountY;
    private int rowCount;
    private int groundY;
    /**
     * Background rows hold a y position, an x in sixteenths of a pixel and an extra drift speed in
     * sixteenths per frame.
     */
    private int[] layerY;
    private int[] layerX;
    private byte[] layerSpeed;
    private int scrollSpeed = 2;
    /**
     * Filled with the triangular numbers 1, 3, 6, 10 up to 120, so entry n-1 is the total rise of
     * a jump starting at speed n.
     */
    private short[] levelThresholds = new short[15];
    /**
     * Parallel arrays for ten item slots, where kind 0 marks a free slot. itemTimer is the
     * vertical speed, with -128 meaning no vertical motion, and itemOffset is the height above
     * ground.
     */
    private byte[] itemKinds = new byte[10];
    private byte[] itemSpriteIndex = new byte[10];
    private byte[] itemVelocity = new byte[10];
    private byte[] itemTimer = new byte[10];
    private short[] itemX = new short[10];
    private short[] itemOffset = new short[10];
    private boolean[] itemPassed = new boolean[10];
    /**
     * 0 on the ground, 1 during a jump from the ground, 2 after bouncing on an item, 3 during a
     * jump started in the air.
     */
    private int state2;
    /**
     * Set when an item is passed during a ground jump; the next landing then restores one life
     * unit.
     */
    private boolean jumpReady;
    private RecordStorage spriteChooser = new RecordStorage(6);
    private RecordStorage kindChooser = new RecordStorage(4);
    /**
     * Items spawned so far; one spawn is due per 100 units of distance.
     */
    private int spawnCount = 0;

    static {
        Static.regClass(43);
        GameScreen.cinitclone();
    }

    /**
     * The current screen must be a BreedScreen, whose selected pet supplies the data path.
     */
    public final void enter(byte levelIndex2, int value, String[] names) {
        GameScreen.spriteNames = names;
        this.dataPath = ((BreedScreen) MainCanvas.currentScreen).selectedPetInfo.dataPath;
        super.confirmQuit(levelIndex2, value);
        MiniGame.phase = 24;
    }

    /**
     * In the air a jump costs two life units and is refused with fewer than two; on the ground it
     * is free. Either way the jump motion restarts from hitCounts.
     */
    public final void activateBoost() {
        if (MiniGame.offsetY > 0 && this.lives < 2) {
            return;
        }
        if (MiniGame.offsetY > 0) {
            this.lives -= 2;
        }
        this.pendingHits[0] = this.hitCounts[0];
        this.pendingHits[1] = this.hitCounts[1];
        this.setPage(3);
        this.state2 = MiniGame.offsetY > 0 ? 3 : 1;
    }

    @Override
    public final void handleInput(int x, int y) {
        // Every input first tries to start a jump.
        this.activateBoost();
        super.handleInput(x, y);
    }

    @Override
    public final void reset() {
        super.reset();
        this.init();
        MiniGame.startX = 0;
        MiniGame.startY = 0;
        MiniGame.originX = 0;
        MiniGame.originY = 0;
        GameScreen gs = this;
        // The horizon sits at three fifths of the screen height. Ground tiles, 24-pixel wall tiles
        // and wall rows each get one extra tile so scrolling shows no gap.
        gs.horizonY = MainCanvas.height * 3 / 5;
        gs.tileCountX = MainCanvas.width / gs.groundImage.getWidth() + 1;
        gs.tileCountY = MainCanvas.width / 24 + 1;
        gs.groundY = gs.horizonY + gs.groundImage.getHeight();
        gs.rowCount = (MainCanvas.height - gs.groundY) / 24 + 1;
        GameScreen gs2 = this;
        Vector vector = new Vector();
        int rowY = gs2.horizonY;
        int obsH = gs2.obstacleImage.getHeight();
        // Rows are placed from the horizon upward until y reaches zero or below. Each gap is the
        // obstacle height plus up to 24 random pixels.
        while (rowY > 0) {
            vector.addElement(new Integer(rowY));
            rowY -= Util.nextRandom(25) + obsH;
        }
        int nRows = vector.size();
        gs2.layerY = new int[nRows];
        gs2.layerX = new int[nRows];
        gs2.layerSpeed = new byte[nRows];
        for (int i = 0; i < nRows; ++i) {
            gs2.layerY[i] = (Integer)vector.elementAt(i);
            // Start x is random across the screen in sixteenths of a pixel, and each row gets an
            // extra speed of 1 to 15 sixteenths.
            gs2.layerX[i] = Util.nextRandom(MainCanvas.width << 4);
            gs2.layerSpeed[i] = (byte)(Util.nextRandom(15) + 1);
        }
        this.levelThresholds[0] = 1;
        for (int i = 1; i < 15; ++i) {
            this.levelThresholds[i] = (short)(this.levelThresholds[i - 1] + (i + 1));
        }
        int n = 0;
        while (n < 10) {
            this.spriteViews[n] = new Animator(null);
            ++n;
        }
        // Example: difficulty 0 gives baseLevel 35, so lookupLevel returns {7, 7}. A jump then
        // rises 7, then 7, 6 and on down to 1, peaking at 35.
        baseLevel = 35 + (difficulty >> 1);
        this.hitCounts = this.lookupLevel(baseLevel);
        // The shift binds after the sum, so maxLives is (1 + difficulty / 5) * 2: 2 at difficulty
        // 0, 6 at difficulty 10.
        this.maxLives = 1 + difficulty / 5 << 1;
        this.lives = this.maxLives;
    }

    @Override
    public final void update() {
        super.update();
        long now = System.currentTimeMillis();
        this.loadData();
        // Once a sprite loads, every item already using that slot gets its state 1 animation.
        for (int sIdx = 0; sIdx < 6; ++sIdx) {
            if (this.sprites2[sIdx] != null) continue;
            this.sprites2[sIdx] = Assets.loadSprite(spriteNames[sIdx]);
            if (this.sprites2[sIdx] == null) continue;
            for (int i = 0; i < 10; ++i) {
                if (this.itemSpriteIndex[i] != sIdx) continue;
                this.spriteViews[i].setAnimation(this.sprites2[sIdx].states[1]);
            }
        }
        // Game logic runs only while state has bit 4 or 8 set, and at most once per 60 ms.
        if ((this.state & 12) != 0 && now - MiniGame.startTime > 60L) {
            MiniGame.startTime = now;
            // The one-off rise is spent on the first tick; after that the per-tick rise is added
            // and reduced, going negative past the top. At zero the top height is stored and page
            // 2 is set.
            if (this.pendingHits[0] > 0) {
                MiniGame.offsetY += this.pendingHits[0];
                this.pendingHits[0] = 0;
            } else {
                MiniGame.offsetY += this.pendingHits[1];
                int n = 1;
                this.pendingHits[n] = this.pendingHits[n] - 1;
                if (this.pendingHits[1] == 0) {
                    this.lastScore = MiniGame.offsetY;
                    if (!MiniGame.finished) {
                        this.setPage(2);
                    }
                }
            }
            // Falling below ground ends the jump. A ground jump that passed an item restores one
            // life unit up to maxLives, and page 5 is set.
            if (MiniGame.offsetY < 0) {
                MiniGame.offsetY = 0;
                this.lastScore = 0;
                if (this.state2 != 0) {
                    if (this.state2 == 1 && this.jumpReady && this.lives < this.maxLives) {
                        ++this.lives;
                    }
                    this.state2 = 0;
                }
                this.jumpReady = false;
                if (!MiniGame.finished) {
                    this.setPage(5);
                }
            }
            if (!MiniGame.finished) {
                MiniGame.offsetX += this.scrollSpeed;
                this.timer += this.scrollSpeed;
                MiniGame.score = this.timer;
                boolean jumped = false;
                for (int i = 0; i < 10; ++i) {
                    // Only items within 15 units horizontally of the player are checked.
                    if (this.itemKinds[i] == 0 || MiniGame.offsetX <= this.itemX[i] - 15 || MiniGame.offsetX >= this.itemX[i] + 15) continue;
                    // After peaking above the item's top, its height plus 20, the player has come
                    // down to it: this is a landing. A new jump starts as a bounce, and a rising
                    // hopper is stopped.
                    if (MiniGame.offsetY <= this.itemOffset[i] + 20 && this.lastScore >= this.itemOffset[i] + 20) {
                        jumped = true;
                        this.pendingHits[0] = this.hitCounts[0];
                        this.pendingHits[1] = this.hitCounts[1];
                        this.setPage(3);
                        this.state2 = 2;
                        if (this.itemKinds[i] >= 4 && this.itemOffset[i] > 0 && this.itemTimer[i] != 0) {
                            this.itemTimer[i] = 0;
                        }
                    }
                    // Without a bounce, being within 12 units vertically counts as a hit and ends
                    // the game.
                    if (Util.abs(MiniGame.offsetY - this.itemOffset[i]) >= 12 || jumped) continue;
                    this.pendingHits[1] = 0;
                    this.setPage(0);
                    this.finish();
                }
                // One item is due per 100 units of timer; if no slot is free, the spawn is retried
                // on later ticks.
                int difficultyLevel = this.timer / 100;
                if (difficultyLevel >= this.spawnCount) {
                    int kind;
                    // The tier grows every 600 units. Tiers up to 10 give kind tier/2 + 1, and odd
                    // tiers add one on a random parity, so tier 3 gives kind 2 or 3. Beyond tier
                    // 10 the kind is 3 plus a value from kindChooser.
                    int tier = difficultyLevel = this.timer / 600;
                    int roll = Util.nextRandom(10000);
                    if (tier > 10) {
                        kind = 3 + this.kindChooser.allocate();
                    } else {
                        kind = (tier >> 1) + 1;
                        if (tier % 2 == 1 && (this.spawnCount + roll / 2) % 2 == 0) {
                            ++kind;
                        }
                    }
                    for (int i = 0; i < 10; ++i) {
                        if (this.itemKinds[i] != 0) continue;
                        this.itemKinds[i] = (byte)kind;
                        this.itemSpriteIndex[i] = (byte)this.spriteChooser.allocate();
                        if (this.sprites2[this.itemSpriteIndex[i]] != null) {
                            this.spriteViews[i].setAnimation(this.sprites2[this.itemSpriteIndex[i]].states[1]);
                            this.spriteStates[i] = 1;
                        }
                        // Items appear at the current distance plus spawnOffset, minus 8, plus up
                        // to 39 random units.
                        this.itemX[i] = (short)(this.timer + Util.nextRandom(40) + MainCanvas.spawnOffset + 12 - 20);
                        this.itemOffset[i] = 0;
                        this.itemVelocity[i] = 0;
                        this.itemTimer[i] = -128;
                        this.itemPassed[i] = false;
                        // Kinds 4 and above start out waiting to hop. Kind 5 drifts left and kind
                        // 6 in a random direction.
                        if (this.itemKinds[i] >= 4) {
                            this.itemTimer[i] = -1;
                        }
                        if (this.itemKinds[i] == 5) {
                            this.itemVelocity[i] = -1;
                        }
                        if (this.itemKinds[i] == 6) {
                            this.itemVelocity[i] = GameScreen.randomSign();
                        }
                        ++this.spawnCount;
                        break;
                    }
                }
            }
            GameScreen gs = this;
            for (int si = 0; si < 10; ++si) {
                if (gs.itemKinds[si] == 0) continue;
                // Items more than 12 units behind the camera's left edge are freed.
                if ((int)gs.itemX[si] < gs.timer - MainCanvas.startTick - 12) {
                    gs.itemKinds[si] = 0;
                }
                switch (gs.itemKinds[si]) {
                    // Kind 2 starts walking left once the player is within 80 to 99 units. Kind 3
                    // walks in a random direction once within 50 to 69 units on either side.
                    case 2: {
                        if (gs.itemVelocity[si] == 0 && gs.itemX[si] - MiniGame.offsetX < 80 + Util.nextRandom(20)) {
                            gs.itemVelocity[si] = -1;
                            gs.setItemState(si, 5);
                        }
                        break;
                    }
                    case 3: {
                        if (gs.itemVelocity[si] == 0 && Util.abs(gs.itemX[si] - MiniGame.offsetX) < 50 + Util.nextRandom(20)) {
                            gs.itemVelocity[si] = GameScreen.randomSign();
                            gs.setItemState(si, 5);
                        }
                    }
                }
                // Walking applies only to kinds below 5; hopping items move sideways only while in
                // the air, at twice their velocity.
                if (gs.itemVelocity[si] != 0 && gs.itemKinds[si] < 5) {
                    gs.itemX[si] += gs.itemVelocity[si];
                }
                // Height grows by the speed, which then drops by one, and the top state 2 is shown
                // when it reaches zero. Once the speed falls below -20 minus a fresh random amount
                // up to 99, a new hop with a peak of 30 to 49 starts via lookupLevel.
                if (gs.itemTimer[si] != -128) {
                    gs.itemOffset[si] += gs.itemTimer[si];
                    --gs.itemTimer[si];
                    if (gs.itemTimer[si] == 0) {
                        gs.setItemState(si, 2);
                    }
                    if (gs.itemTimer[si] < -20 - Util.nextRandom(100)) {
                        int[] levelInfo = gs.lookupLevel(30 + Util.nextRandom(20));
                        gs.itemTimer[si] = (byte)levelInfo[1];
                        gs.itemOffset[si] = (short)levelInfo[0];
                        if (gs.itemKinds[si] == 6) {
                            gs.itemVelocity[si] = GameScreen.randomSign();
                        }
                        gs.setItemState(si, 3);
                    }
                    // Landing clamps the height to 0 and shows state 1.
                    if (gs.itemOffset[si] < 0) {
                        gs.itemOffset[si] = 0;
                        gs.setItemState(si, 1);
                    }
                    if (gs.itemOffset[si] > 0) {
                        gs.itemX[si] += gs.itemVelocity[si] << 1;
                    }
                }
                // An item is marked passed once, when the player's x first goes beyond it.
                if ((int)gs.itemX[si] < MiniGame.offsetX && !gs.itemPassed[si]) {
                    gs.itemPassed[si] = true;
                    if (gs.state2 == 1) {
                        gs.jumpReady = true;
                    }
                }
            }
        }
        // The player never lags behind the distance counter, and the camera targets the distance
        // minus startTick.
        if (MiniGame.offsetX < this.timer) {
            MiniGame.offsetX = this.timer;
        }
        MiniGame.pending.targetX = this.timer - MainCanvas.startTick;
        MiniGame.pending.update();
    }

    @Override
    public final void render() {
        // The sky is filled above the horizon. Ground and wall tiles shift left by the timer
        // modulo their width to scroll.
        MainCanvas.graphics.setColor(13102079);
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.width, this.horizonY);
        for (int i = 0; i < this.tileCountX + 1; ++i) {
            MainCanvas.graphics.drawImage(this.groundImage, this.groundImage.getWidth() * i - this.timer % this.groundImage.getWidth(), this.horizonY, 0);
        }
        for (int i = 0; i < this.tileCountY + 1; ++i) {
            for (int j = 0; j < this.rowCount; ++j) {
                MainCanvas.graphics.drawImage(this.wallImage, i * 24 - this.timer % 24, this.groundY + j * 24, 0);
            }
        }
        // Each layer moves by its own speed plus scrollSpeed each frame and wraps to the right
        // edge once fully off the left.
        for (int i = 0; i < this.layerY.length; ++i) {
            MainCanvas.graphics.drawImage(this.obstacleImage, this.layerX[i] >> 4, this.layerY[i], 0);
            this.layerX[i] -= this.layerSpeed[i] + this.scrollSpeed;
            if (this.layerX[i] >= -this.obstacleImage.getWidth() << 4) continue;
            this.layerX[i] = MainCanvas.width << 4;
        }
        // Player and items are drawn in world coordinates shifted left by the camera's scrollX,
        // with heights drawn upward from groundY.
        MainCanvas.graphics.translate(-MiniGame.pending.scrollX, 0);
        if (this.animator != null) {
            this.animator.draw(MainCanvas.graphics, MiniGame.offsetX, -MiniGame.offsetY + this.groundY, 2);
        } else {
            this.drawCursor(MiniGame.offsetX, -MiniGame.offsetY + this.groundY);
        }
        for (int i = 0; i < 10; ++i) {
            if (this.itemKinds[i] == 0) continue;
            if (this.spriteViews[i].animation != null) {
                // Items moving right are drawn with transform 2, the same value used for the
                // player.
                this.spriteViews[i].draw(MainCanvas.graphics, this.itemX[i], -this.itemOffset[i] + this.groundY, this.itemVelocity[i] > 0 ? 2 : 0);
                continue;
            }
            this.drawCursor(this.itemX[i], -this.itemOffset[i] + this.groundY);
        }
        MainCanvas.graphics.translate(MiniGame.pending.scrollX, 0);
        this.drawFront();
        this.drawScore();
        GameScreen gs = this;
        // Each block holds two life units, so the block count is lives/2 rounded up. For example,
        // 3 lives give two blocks, the second 9 pixels wide. Blocks are drawn from right to left.
        int nFull = gs.lives % 2 == 0 ? gs.lives >> 1 : (gs.lives >> 1) + 1;
        int sx = MainCanvas.width - 11;
        for (int h = 0; h < nFull; ++h) {
            // the last block is drawn narrower when the life count is odd
            boolean partial = h + 1 << 1 > gs.lives;
            int heartW = partial ? 9 : 15;
            sx -= heartW + 3;
            MainCanvas.graphics.translate(sx, 14);
            MainCanvas.graphics.setColor(0);
            MainCanvas.graphics.drawRect(0, 0, heartW, 11);
            MainCanvas.graphics.setColor(16777215);
            MainCanvas.graphics.drawRect(1, 1, heartW - 2, 9);
            MainCanvas.graphics.setColor(819640);
            MainCanvas.graphics.fillRect(2, 2, heartW - 3, 4);
            MainCanvas.graphics.setColor(5097214);
            MainCanvas.graphics.fillRect(2, 6, heartW - 3, 4);
            MainCanvas.graphics.translate(-sx, -14);
        }
    }

    @Override
    public final void onPause() {
    }

    /**
     * If loading fails, the stack trace is printed and the image fields keep their previous
     * values.
     */
    public final void init() {
        super.init();
        try {
            ResourceLoader.setResourcePath(ResourceIds.basePath);
            this.groundImage = ResourceLoader.createImage(4);
            this.wallImage = ResourceLoader.createImage(3);
            this.obstacleImage = ResourceLoader.createImage(2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing while the item's sprite is unloaded, and switches animation only when the state
     * changes.
     */
    private void setItemState(int idx, int stateIndex) {
        if (this.sprites2[this.itemSpriteIndex[idx]] == null) {
            return;
        }
        if (this.spriteStates[idx] != stateIndex) {
            this.spriteViews[idx].setAnimation(this.sprites2[this.itemSpriteIndex[idx]].states[stateIndex]);
            this.spriteStates[idx] = (byte)stateIndex;
        }
    }

    /**
     * Counts n, the number of the first 13 thresholds not above scoreVal, and returns {scoreVal
     * minus threshold n-1, n}. Starting at that rise with speed n, falling by one per tick, peaks
     * at scoreVal. scoreVal must be at least 1, or index -1 is read.
     */
    private int[] lookupLevel(int scoreVal) {
        int lvl = 0;
        while (lvl < 13 && this.levelThresholds[lvl] <= scoreVal) {
            ++lvl;
        }
        return new int[]{scoreVal - this.levelThresholds[lvl - 1], lvl};
    }

    public static void cinitclone() {
    }

    /**
     * Resets all three static fields.
     */
    public static void clears() {
        difficulty = 0;
        baseLevel = 0;
        spriteNames = null;
    }
}
