/*
 * Timed block-stacking minigame: a row of blocks sways above the stack, a pointer press drops it,
 * and blocks that land add height and time. Blocks live in parallel arrays of 42 slots, where type
 * 0 marks a free slot, and slotBlocks lists the slot indexes of the stack top that falling blocks
 * land on. restart lays out the scene and a seven-block base, start begins a round, update runs
 * the sway, the countdown and a physics tick about every 60 ms, and paint draws it all. State 5
 * means the row is swinging and state 6 means it is falling.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MinigameScreen extends MiniGame
{
    private ResourceData spriteSheet;
    private Animator playerSprite;
    private Image roofImage;
    private Image backgroundTile;
    private Image wallTile;
    private Image blockSheet;
    private int horizonY;
    private int tileCols;
    private int tileRows;
    private int wallRows;
    private int groundY;
    private int blockStartY[];
    private int blockSpeed[];
    private byte blockSpeedLevel[];
    private int timeLeft;
    private int fallSpeed;
    private int swayScale;
    /**
     * Type 1 to 5 picks a 25-pixel cell in blockSheet; a landed flag of 0 means falling and -1
     * means resting.
     */
    private short blockX[] = new short[42];
    private short blockY[];
    private byte blockType[];
    private byte blockLanded[];
    private boolean narrowScreen;
    private long lastTickMillis;
    private int swayOffset;
    private int swayAccum;
    private int swayDir;
    private int shakeFrames;
    private int stackLeft;
    private int stackY;
    private int columnCount;
    private int rowCount;
    private int dropCount;
    private int activeCount;
    /**
     * Up to seven slot indexes of the top blocks, with -1 for unused entries; nextBlocks holds the
     * types of the swinging row, activeCount long.
     */
    private byte slotBlocks[];
    private byte nextBlocks[];

    public MinigameScreen()
    {
        blockY = new short[42];
        blockType = new byte[42];
        blockLanded = new byte[42];
        // Screens up to 255 pixels high use smaller vertical offsets (-12 or -13 instead of 25).
        narrowScreen = Display2.height <= 255;
        swayAccum = 0;
        // columnCount counts the 50-pixel rows of the background pattern and rowCount its columns;
        // 320 by 240 gives 7 and 6.
        columnCount = Display2.height / 50 + 1;
        rowCount = Display2.width / 75 + 3;
        dropCount = 0;
        activeCount = 7;
    }

    public final void start()
    {
        startRound();
        lastTickMillis = System.currentTimeMillis();
    }

    /**
     * Works only while the row swings. It copies the row into the first free slots at the current
     * sway, 25 pixels apart. If fewer slots are free than activeCount, the rest of the row is not
     * placed. It then switches to falling at speed 6.
     */
    public final void spawnBlock()
    {
        if(state == 5 && super.state == 5)
        {
            int j = 0;
            int k = (super.timer + 220) + (!narrowScreen ? 25 : -12);
            // put the swinging row into free block slots
            for(int i = 0; i < 42; i++)
                if(blockType[i] == 0)
                {
                    blockType[i] = nextBlocks[j];
                    // Example: stackLeft -75, swayOffset 10 and j 2 give x = -15.
                    blockX[i] = (short)(stackLeft + swayOffset + j * 25);
                    blockY[i] = (short)k;
                    blockLanded[i] = 0;
                    if(++j == activeCount)
                        break;
                }

            dropCount++;
            state = 6;
            fallSpeed = 6;
        }
    }

    public final void onPointerPressed(int i, int j)
    {
        // Any pointer press drops the row before the normal handling.
        spawnBlock();
        super.onPointerPressed(i, j);
    }

    public final void restart()
    {
        super.restart();
        // init must load the images here, because roofImage sizes are read next.
        init();
        horizonY = Display2.height * 3 / 5;
        tileCols = Display2.width / roofImage.getWidth() + 1;
        tileRows = Display2.width / 24 + 1;
        groundY = horizonY + roofImage.getHeight();
        wallRows = (Display2.height - groundY) / 24 + 1;
        Vector positions = new Vector();
        // Collects y values from horizonY upward in random steps, then gives each a random speed
        // and a level of 1 plus nextRandom(15).
        for(int y = horizonY; y > 0; y -= Util.nextRandom(25))
            positions.addElement(new Integer(y));

        int count = positions.size();
        blockStartY = new int[count];
        blockSpeed = new int[count];
        blockSpeedLevel = new byte[count];
        for(int i = 0; i < count; i++)
        {
            blockStartY[i] = ((Integer)positions.elementAt(i)).intValue();
            blockSpeed[i] = Util.nextRandom(Display2.width << 4);
            blockSpeedLevel[i] = (byte)(1 + Util.nextRandom(15));
        }

        startY = 0;
        startX = 0;
        originY = 0;
        originX = 0;
        slotBlocks = new byte[7];
        // The base sits at half the space below the ground, or -13 on narrow screens; seven random
        // resting blocks span x -75 to 75 and become the first stack top.
        int baseY = Display2.height - groundY >> 1;
        baseY = narrowScreen ? -13 : baseY;
        for(int i = 0; i < 7; i++)
        {
            blockType[i] = (byte)(1 + Util.nextRandom(5));
            blockLanded[i] = -1;
            blockX[i] = (short)(-75 + i * 25);
            blockY[i] = (short)baseY;
            slotBlocks[i] = (byte)i;
        }

        // 20000 ms on the clock.
        timeLeft = 20000;
        shakeFrames = 30;
    }

    public final void update()
    {
        super.update();
        long now = System.currentTimeMillis();
        // Elapsed time since the previous update; both state 5 and state 6 pass the 0xc bit test.
        int elapsed = (int)(now - lastTickMillis);
        if((state & 0xc) != 0)
        {
            if(state == 5)
            {
                // The sway integrates elapsed times direction times scale, and reverses at plus or
                // minus 1200, so the offset stays within 120 pixels. Example: 50 ms at scale 2
                // moves 100 units, which is 10 pixels.
                swayAccum += elapsed * swayDir * swayScale;
                if(swayAccum < -1200)
                {
                    swayAccum = -1200;
                    swayDir = 1;
                }
                if(swayAccum > 1200)
                {
                    swayAccum = 1200;
                    swayDir = -1;
                }
                swayOffset = swayAccum / 10;
            }
            if(timeLeft > 0)
            {
                timeLeft -= elapsed;
                if(timeLeft < 0)
                    timeLeft = 0;
            } else
            {
                // Once the clock reaches zero, finish runs on the next update.
                super.finish();
            }
        }
        lastTickMillis = now;
        // The physics tick is throttled by startTime, and the score mirrors timer, the stack
        // height.
        if((state & 0xc) != 0 && now - startTime > 60L)
        {
            startTime = now;
            super.score = super.timer;
            byte landed[] = new byte[7];
            for(int i = 0; i < 7; i++)
                landed[i] = -1;

            boolean missed = false;
            int landedCount = 0;
            for(int i = 0; i < 42; i++)
                if(blockType[i] != 0)
                {
                    if(blockLanded[i] == 0)
                    {
                        // y grows upward (paint negates it), so falling subtracts fallSpeed.
                        blockY[i] -= fallSpeed;
                        // a falling block stops on top of a block in the stack
                        for(int slot = 0; slot < 7; slot++)
                        {
                            byte below = slotBlocks[slot];
                            // A block lands when it is within 25 pixels horizontally of a top
                            // block and its bottom reaches that block's top. It is then snapped
                            // exactly 25 above, and timer rises with the stack so the view
                            // follows.
                            if(below == -1 || Util.abs(blockX[i] - blockX[below]) >= 25 || blockY[i] - 25 >= blockY[below])
                                continue;
                            blockY[i] = (short)(blockY[below] + 25);
                            blockLanded[i] = -1;
                            landed[landedCount++] = (byte)i;
                            int offset = narrowScreen ? -12 : 25;
                            if(super.timer < blockY[i] - offset)
                                super.timer = blockY[i] - offset;
                            break;
                        }

                        // A falling block that drops 25 below timer is freed and counts as a miss;
                        // the next check also frees resting blocks left below the view.
                        if(blockY[i] < super.timer - 25)
                        {
                            blockType[i] = 0;
                            missed = true;
                        }
                    }
                    if(blockY[i] < super.timer - 25)
                        blockType[i] = 0;
                }

            // Any landing adds 1.5 s and makes the landed blocks the new top and the next row
            // size. Example: 3 of 7 land, so the next row has 3 blocks. A miss with nothing landed
            // leaves a row of one block.
            if(landedCount > 0)
            {
                timeLeft += 1500;
                activeCount = landedCount;
                System.arraycopy(landed, 0, slotBlocks, 0, 7);
                startRound();
            } else
            if(missed && state == 6)
            {
                activeCount = 1;
                startRound();
            }
            // The fall speeds up by one per tick, up to 30.
            if(fallSpeed < 30)
                fallSpeed++;
            if(state == 6 && shakeFrames < 30)
                shakeFrames++;
        }
        cache.tick = super.timer;
        cache.update();
        // stackY is the paint height of the swinging row, 25 pixels (or -13 on narrow screens)
        // above timer + 220.
        stackY = (super.timer + 220) + (narrowScreen ? -13 : 25);
    }

    public final void paint()
    {
        Display2.graphics.setColor(13102079);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
        // The background pattern scrolls with scrollY modulo 100, and odd rows are shifted 45
        // pixels.
        int offsetY = cache.scrollY % 100 - 50;
        for(int row = 0; row < columnCount; row++)
        {
            for(int col = 0; col < rowCount; col++)
            {
                int shift = row % 2 * 45;
                Display2.graphics.drawImage(backgroundTile, col * 90 + shift, row * 50 + offsetY, 0);
            }

        }

        // Roof and wall are drawn only while the view is below horizonY.
        if(cache.scrollY < horizonY)
        {
            Display2.graphics.translate(0, cache.scrollY);
            for(int i = 0; i < tileCols + 1; i++)
                Display2.graphics.drawImage(roofImage, roofImage.getWidth() * i, horizonY, 0);

            for(int col = 0; col < tileRows + 1; col++)
            {
                for(int row = 0; row < wallRows; row++)
                    Display2.graphics.drawImage(wallTile, col * 24, groundY + row * 24, 0);

            }

            Display2.graphics.translate(0, -cache.scrollY);
        }
        // The origin moves to the bottom plus scroll, and y is negated so higher blocks draw
        // higher; anchor 33 is horizontal centre plus bottom.
        Display2.graphics.translate(Display2.originX, Display2.height + cache.scrollY);
        for(int i = 0; i < 42; i++)
            if(blockType[i] != 0)
                Display2.graphics.drawRegion(blockSheet, (blockType[i] - 1) * 25, 0, 25, 25, 0, blockX[i], -blockY[i], 33);

        if(state == 5)
        {
            for(int i = 0; i < activeCount; i++)
                Display2.graphics.drawRegion(blockSheet, (nextBlocks[i] - 1) * 25, 0, 25, 25, 0, stackLeft + swayOffset + i * 25, -stackY, 33);

        }
        // The arm stays drawn until shakeFrames reaches 50. It spreads during the first four
        // frames, then lifts 8 pixels per frame; at 30 the lift is 26, so it is 208 pixels higher.
        if(shakeFrames < 50)
        {
            int spread = shakeFrames < 4 ? shakeFrames : 0;
            int lift = shakeFrames <= 4 ? 0 : shakeFrames - 4;
            int armY = ((-stackY - 14) - (lift << 3));
            // The segments reach from the centre to the row edge: seven blocks give stackLeft -75,
            // so 75/18 + 1 = 5.
            int segments = (-stackLeft + spread) / 18 + 1;
            Display2.graphics.translate(swayOffset, armY);
            for(int i = 0; i < segments; i++)
            {
                playerSprite.drawFrame(Display2.graphics, 2, -i * 18 - 9, 0, 0);
                playerSprite.drawFrame(Display2.graphics, 2, i * 18 + 9 + 18, 0, 0);
            }

            playerSprite.drawFrame(Display2.graphics, 0, 0, 0, 0);
            playerSprite.drawFrame(Display2.graphics, 1, stackLeft - spread - 12, 0, 0);
            playerSprite.drawFrame(Display2.graphics, 1, -stackLeft + spread + 12, 0, 2);
            Display2.graphics.translate(-swayOffset, -armY);
        }
        Display2.graphics.translate(-Display2.originX, -Display2.height - cache.scrollY);
        drawFront();
        drawScore(); 
        Display2.graphics.translate(Display2.width - 100, startY);
        // Whole seconds are drawn digit by digit (frame = char minus '0'), then frame 10, then
        // tenths; 12345 ms shows 12, then 3.
        String seconds = String.valueOf(timeLeft / 1000);
        cursor.drawFrame(Display2.graphics, 12, 22, 20, 0);
        int digitX = 48;
        for(int i = 0; i < seconds.length(); i++)
        {
            cursor.drawFrame(Display2.graphics, seconds.charAt(i) - 48, digitX, 20, 0);
            digitX += 10;
        }

        cursor.drawFrame(Display2.graphics, 10, digitX, 20, 0);
        cursor.drawFrame(Display2.graphics, timeLeft / 100 % 10, digitX + 8, 20, 0);
        Display2.graphics.translate(-Display2.width + 100, startY);
    }

    /**
     * Draws frame 10 and then the score digits 10 pixels apart near the right edge, with digits
     * only when the score is positive.
     */
    public final void drawCombo()
    {
        Display2.graphics.translate(Display2.width - 80, startY);
        cursor.drawFrame(Display2.graphics, 10, 30, 28, 0);
        if(super.score > 0)
        {
            String text = String.valueOf(super.score);
            for(int i = 0; i < text.length(); i++)
                cursor.drawFrame(Display2.graphics, text.charAt(i) - 48, 36 + i * 10, 18, 0);

        }
        Display2.graphics.translate(80 - Display2.width, -startY);
    }

    /**
     * Loads the scene images from the default resource path, then the block sheet and the arm
     * sprite from /minigame.dat. An exception is printed and leaves the later fields unset.
     */
    public final void init()
    {
        super.init();
        try
        {
            ResourceLoader.setResourcePath(ResourceIds.resourcePath);
            roofImage = ResourceLoader.createImage(4);
            wallTile = ResourceLoader.createImage(3);
            backgroundTile = ResourceLoader.createImage(2);
            ResourceLoader.setResourcePath("/minigame.dat");
            blockSheet = ResourceLoader.createImage(2);
            Image image = ResourceLoader.createImage(17);
            spriteSheet = new ResourceData();
            spriteSheet.load(new DataInputStream(ResourceLoader.openStream(16)));
            spriteSheet.states[0].image = image;
            playerSprite = new Animator(spriteSheet.states[0]);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Rolls new random types and starts the sway at 120 times randomDirection(), then flips the
     * direction so the row swings back. stackLeft centres the row: seven blocks give -75 and one
     * block gives 0. The sway scale grows by one every 20 drops, up to 5.
     */
    private void startRound()
    {
        nextBlocks = new byte[activeCount];
        for(int i = 0; i < activeCount; i++)
            nextBlocks[i] = (byte)(1 + Util.nextRandom(5));

        swayDir = randomDirection();
        swayOffset = 120 * swayDir;
        swayAccum = swayOffset * 10;
        swayDir = -swayDir;
        stackLeft = -(activeCount * 25 - 25) >> 1;
        swayScale = 2 + dropCount / 20;
        if(swayScale > 5)
            swayScale = 5;
        state = 5;
        shakeFrames = 0;
    }

}
