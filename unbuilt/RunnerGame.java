/*
 * Runs a side-scrolling mini-game. Holding a key or the pointer makes the player climb, releasing
 * makes it fall, and the player must dodge randomly placed columns while the distance covered
 * becomes the score. update() advances a tick at most about every 60 ms while state bits 0xc are
 * set. Each tick moves the player, shifts a trail of recent heights, spawns items into twenty
 * fixed slots and tests collisions. paint() draws the staggered background tiles, the item
 * columns, the top and bottom borders, the trail and the player. It also builds each item's hit
 * box the first time it draws that item, so an item cannot cause a collision until it has been
 * painted once. reset() overrides the GameCanvas spacing values and finish() restores them.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class RunnerGame extends MiniGame {

    private ResourceData resources;
    private Animator characterAnim;
    private Animator itemAnim;

    /**
     * Multiplies the horizontal step each tick; a collision sets it to -2.
     */
    private int state3 = 1;
    private int speed;
    private int verticalSpeed;
    private Image tileImage;

    /**
     * These arrays run in parallel and are indexed by slot. A kind of 0 marks the slot as free.
     */
    private byte[] itemKinds = new byte[20];
    private short[] itemX = new short[20];
    private byte[] itemY = new byte[20];
    private byte[] itemDirs = new byte[20];
    private Rect[] itemRects = new Rect[20];
    private int nextSpawnAt;
    private RecordStorage random = new RecordStorage(10);
    private int savedBoundsA;
    private int savedBoundsB;
    /**
     * Holds the player's last six heights, oldest first; paint draws trailing images from entries
     * 4, 2 and 0.
     */
    private int[] trail = new int[6];
    private int tileWidth;
    private int tileCount;
    /**
     * Counts the rows of 50 px tiles needed to cover the height between any letterbox bars, plus
     * one. For example, a height of 320 with originY 0 gives 7 rows.
     */
    private int rowCount = (GameCanvas.height - (originY > 0 ? originY << 1 : 0)) / 50 + 1;
    private int columnCount = (GameCanvas.width / 75) + 3;
    private int itemSpacing = 27;
    private boolean holding;
    private int spawnCount = 0;

    static {
        Static.regClass(50);
        cinitclone();
    }

    public final void enter(byte petSlot, int minutes, int difficulty) {
        GameScreen.difficulty = difficulty;
        dataPath = ((BreedScreen) GameCanvas.currentScreen).selectedPetInfo.dataPath;
        confirmQuit(petSlot, minutes);
        phase = 25;
    }

    public final void reset() {
        super.reset();
        init();
        startX = 0;
        originX = 0;

        // Unary minus binds before the shift, so a width of 240 gives -60 and the view starts a
        // quarter screen behind the origin.
        pending.spacing = -GameCanvas.width >> 2;
        offsetY = -70;

        // These are saved so that finish() can put back the values replaced just below.
        savedBoundsA = GameCanvas.spacingX;
        savedBoundsB = GameCanvas.spacingY;
        GameCanvas.spacingX = 60;
        GameCanvas.spacingY = 60;

        for (int i = 0; i < 6; i++) {
            // These placeholder heights stay outside the ±110 play range until six ticks have
            // filled the trail.
            trail[i] = -150;
        }
    }

    public final void finish() {
        GameCanvas.spacingX = savedBoundsA;
        GameCanvas.spacingY = savedBoundsB;
        super.finish();
    }

    public final void update() {
        super.update();
        long now = System.currentTimeMillis();
        loadData();
        setPage(6);

        if ((state & 0xc) != 0 && now - startTime > 60) {
            startTime = now;
            offsetX += speed * state3;
            timer += speed;
            // Speed goes up by 1 for every 1500 units of distance. For example, a timer of 3000
            // gives speed 4.
            speed = 2 + timer / 1500;

            if (!finished) {
                score = timer;
            }

            // Holding pushes the vertical speed toward -7 (upward) by 1 per tick; releasing pushes
            // it toward +7.
            if (holding) {
                if (verticalSpeed > -7) {
                    verticalSpeed--;
                }
            } else if (verticalSpeed < 7) {
                verticalSpeed++;
            }

            offsetY += verticalSpeed;
            // Touching either vertical bound at ±110 stops the player there and ends the run.
            if (offsetY < -110) {
                offsetY = -110;
                verticalSpeed = 0;
                finish();
            }
            if (offsetY > 110) {
                offsetY = 110;
                verticalSpeed = 0;
                finish();
            }

            for (int i = 0; i < 5; i++) {
                trail[i] = trail[i + 1];
            }
            trail[5] = offsetY + 5;

            RunnerGame runner = this;
            // Each spawn pushes the next one 100 + Util.nextRandom(40) units ahead. If all twenty
            // slots are in use, the spawn is skipped but the schedule still advances.
            if (runner.timer >= runner.nextSpawnAt) {
                runner.nextSpawnAt += 100 + Util.nextRandom(40);

                // Reuse the first free item slot
                for (int i = 0; i < 20; i++) {
                    if (runner.itemKinds[i] == 0) {
                        runner.itemKinds[i] = (byte) (1 + Util.nextRandom(2));
                        // The item is placed 20 px beyond the right edge of the screen, measured
                        // in the same distance units as timer.
                        runner.itemX[i] = (short) (runner.timer + GameCanvas.width + 20);
                        runner.itemY[i] = (byte) (-50 + Util.nextRandom(100));
                        // The direction comes from the parity of the next RecordStorage value; its
                        // sign decides which side the column hangs from.
                        runner.itemDirs[i] = (byte) ((runner.random.allocate() % 2 == 0) ? 1 : -1);
                        // The hit box is cleared so paint rebuilds it for the item's new position.
                        runner.itemRects[i] = null;
                        runner.spawnCount++;
                        break;
                    }
                }
            }

            RunnerGame runner3 = this;
            for (int i = 0; i < 20; i++) {
                // The player's point is tested against each painted hit box. A hit reverses the
                // horizontal step and ends the run, and the loop keeps going to prune the
                // remaining slots.
                if (runner3.itemRects[i] != null && runner3.itemRects[i].contains(runner3.offsetX, runner3.offsetY)) {
                    runner3.state3 = -2;
                    runner3.finish();
                }
                // Items that have fallen behind the view distance free their slot.
                if (runner3.itemX[i] < runner3.timer - GameCanvas.viewDistance - 20) {
                    runner3.itemKinds[i] = 0;
                }
            }
        }

        // The horizontal camera follows the timer and stays a quarter screen behind it.
        pending.offset = timer - (GameCanvas.width >> 2);
        pending.apply();

        // The vertical camera follows the player only on screens up to 240 px tall. It is clamped
        // between originY and -originY.
        if (GameCanvas.height <= 240) {
            cache.offset = -offsetY;
            if (cache.offset < originY) {
                cache.offset = originY;
            }
            if (cache.offset > -originY) {
                cache.offset = -originY;
            }
            cache.apply();
        }
    }

    public final void paint() {
        GameCanvas.graphics.setColor(13102079);
        if (originY > 0) {
            GameCanvas.graphics.fillRect(0, originY, GameCanvas.width, GameCanvas.height - (originY << 1));
        } else {
            GameCanvas.graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
        }

        int top = originY > 0 ? originY : 0;
        // The background scrolls at half the camera's speed and wraps every 90 px so the tiles
        // repeat without a gap.
        int baseX = -90 - (pending.spacing >> 1) % 90;

        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                // Odd rows are shifted by half a tile to make the pattern staggered.
                int stagger = (row % 2) * 45;
                GameCanvas.graphics.drawImage(tileImage, col * 90 + baseX + stagger, row * 50 + top, 0);
            }
        }

        GameCanvas.graphics.translate(0, GameCanvas.offsetY + cache.spacing);
        GameCanvas.graphics.translate(-pending.spacing, 0);

        RunnerGame runner = this;
        for (int i = 0; i < 20; i++) {
            if (runner.itemKinds[i] != 0) {
                // Kind 1 is 31 units tall; any other kind is 75.
                int itemWidth = runner.itemKinds[i] == 1 ? 31 : 75;
                int flip = runner.itemDirs[i] > 0 ? 0 : 1;

                runner.itemAnim.drawFrame(GameCanvas.graphics, runner.itemKinds[i], runner.itemX[i], runner.itemY[i], flip);

                int endY;
                if (runner.itemDirs[i] > 0) {
                    endY = 240;
                } else {
                    endY = 120 - runner.itemY[i];
                }

                // The column is built from segments 27 units apart. For example, itemY = 20 with
                // direction -1 gives endY = 100, so 100 / 27 + 1 = 4 segments.
                int count = endY / runner.itemSpacing + 1;
                for (int step = 0; step < count; step++) {
                    runner.itemAnim.drawFrame(GameCanvas.graphics, 0, runner.itemX[i], runner.itemY[i] - runner.itemDirs[i] * (itemWidth + step * runner.itemSpacing), flip);
                }

                int edge = endY + itemWidth;
                GameCanvas.graphics.setColor(16711680);

                if (runner.itemRects[i] == null) {
                    // The box is built once, in world coordinates: 25 wide starting 10 left of the
                    // item, with height edge. It extends above the item when the direction is
                    // positive and below it otherwise.
                    runner.itemRects[i] = new Rect(runner.itemX[i] - 10, runner.itemY[i] - (runner.itemDirs[i] > 0 ? edge : 0), 25, edge);
                }
            }
        }

        // The border strip is drawn in screen space and shifted by spacing modulo tileWidth so
        // that it wraps.
        GameCanvas.graphics.translate(pending.spacing, 0);
        for (int col = 0; col < tileCount; col++) {
            characterAnim.drawFrame(GameCanvas.graphics, 3, (col - 1) * tileWidth - pending.spacing % tileWidth, -120, 0);
            characterAnim.drawFrame(GameCanvas.graphics, 3, (col - 1) * tileWidth - pending.spacing % tileWidth, 120, 1);
        }

        GameCanvas.graphics.translate(-pending.spacing, 0);
        if (animator != null) {
            // The trail images use older heights the further they sit behind the player, which
            // makes them lag behind its movement.
            characterAnim.drawFrame(GameCanvas.graphics, 0, offsetX - 12, trail[4], 0);
            characterAnim.drawFrame(GameCanvas.graphics, 1, offsetX - 19, trail[2], 0);
            characterAnim.drawFrame(GameCanvas.graphics, 2, offsetX - 26, trail[0], 0);
            animator.draw(GameCanvas.graphics, offsetX, offsetY, 2);
            GameCanvas.graphics.setColor(16711680);
        }

        characterAnim.drawFrame(GameCanvas.graphics, 4, offsetX, offsetY + 3, 0);
        GameCanvas.graphics.translate(pending.spacing, 0);

        // Black bars cover the area outside the ±120 play field on letterboxed screens.
        if (originY > 0) {
            GameCanvas.graphics.setColor(0);
            GameCanvas.graphics.fillRect(0, -120 - originY, GameCanvas.width, originY);
            GameCanvas.graphics.fillRect(0, 120, GameCanvas.width, originY);
        }

        // This undoes both earlier translations before the front layer and the score are drawn.
        GameCanvas.graphics.translate(0, -GameCanvas.offsetY - cache.spacing);
        drawFront();
        drawScore();
    }

    public final void onStart() {
    }

    public final void init() {
        super.init();
        try {
            tileImage = ResourceLoader.loadImage(ResourceIds.SPRITE_SHEET, 2);
            ResourceLoader.setResourcePath("/minigame.dat");
            resources = new ResourceData();
            // All frame sets share the single image set on them just below.
            resources.load(new DataInputStream(ResourceLoader.openStream(0)));

            Image image = ResourceLoader.createImage(1);
            for (int i = 0; i < resources.states.length; i++) {
                resources.states[i].image = image;
            }

            characterAnim = new Animator(resources.states[0]);
            itemAnim = new Animator(resources.states[1]);
            tileWidth = resources.rects[0].width;
            // Three extra border tiles cover the partial tiles at both ends while the strip
            // scrolls.
            tileCount = (GameCanvas.width / tileWidth) + 3;
        } catch (Exception error) {
            // A failed load is only printed, so the animators and images may stay null.
            error.printStackTrace();
        }
    }

    public final boolean handleKey(int type, int code) {
        // Type 0 with code -5 starts holding unless the run has finished. Any nonzero type clears
        // holding, whatever the code.
        if (type == 0) {
            if (code == -5 && !finished) {
                holding = true;
            }
        } else {
            holding = false;
        }

        return super.handleKey(type, code);
    }

    public final void onPointerPressed(int x, int y) {
        if (!finished) {
            holding = true;
        }
        super.onPointerPressed(x, y);
    }

    public final void onPointerReleased(int x, int y) {
        holding = false;
        super.onPointerReleased(x, y);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
