/*
 * Runs a vertical jumping minigame in which a player marker climbs by bouncing off rows of
 * platforms while drifting sideways, and each tap reverses the drift. onInit precomputes row
 * heights and triangular jump tables and seeds the first rows. update advances the jump in timed
 * steps, detects landings and ratchets the camera floor upward. paintBackground draws the world
 * relative to that floor and frees platforms that drop below it. Platforms live in a pool of 50
 * slots whose status byte marks them free, standing or breaking, and generatePlatforms refills
 * free slots with rows of five as the floor rises.
 */
package app.ui;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class JumpGame extends MiniGame
{
    static
    {
        Static.regClass(0x37);
        cinitclone();
    }

    public JumpGame(
    )
    {
        // Fifty slots form the platform pool; sprites, platforms, statuses and types are parallel
        // arrays indexed by slot.
        sprites = new SpriteAnimator[50];
        direction = 1;
        phase = 0;
        platforms = new BoundsRect[50];
        statuses = new byte[50];
        types = new byte[50];
        // Only indices 0 to 119 are filled; rowY computes higher rows arithmetically.
        rowOffsets = new short[150];
        scores = new short[30];
        // Element 0 holds a one-step leftover lift and element 1 the current vertical speed, both
        // set by computeJump.
        thrust = new int[2];
    }

    public final void startWithDifficulty(byte kind, int amount, int level)
    {
        // difficulty is static, so it is shared by every instance until clears resets it, and it
        // sets the base jump power on each landing.
        difficulty = level;
        confirmPurchase(kind, amount);
        gameKind = 0x17;
    }

    public final void onResume()
    {
        // computeJump(45) gives {0, 9}: speeds 9 down to 1 sum to a 45-unit rise.
        thrust = computeJump(45);
        selectSprite(3);
    }

    public final void onStart()
    {
        // Reverses the sideways drift applied in update; a pointer press triggers it before the
        // base handling.
        direction = -direction;
    }

    public final void onPointerPressed(int x, int y)
    {
        onStart();
        super.onPointerPressed(x, y);
    }

    public final void onInit()
    {
        super.onInit();
        loadAssets();
        // The cast requires Display2.current to be a PetSelectScreen when onInit runs.
        dataPath = ((PetSelectScreen)Display2.current).pendingPet.spriteName;
        originY = 0;
        panelHeight = 0;
        for(int j = 0; j < 50; j++)
        {
            platforms[j] = new BoundsRect(0, 0, 40, 18);
            sprites[j] = new SpriteAnimator(images.frames[0]);
        }

        // Cumulative row heights: each gap starts at 45 and grows by 5 after every sixth row, so
        // rowOffsets[6] is 270 and rowOffsets[7] is 320, matching rowSpacing(i - 1).
        int k = 45;
        for(int i = 1; i < 120; i++)
        {
            rowOffsets[i] = (short)(rowOffsets[i - 1] + k);
            if(i % 6 == 0)
                k += 5;
        }

        // scores[l] is the triangular number (l+1)(l+2)/2, e.g. 1, 3, 6, 10, the total rise from
        // speeds l+1 down to 1.
        scores[0] = 1;
        for(int l = 1; l < 30; l++)
            scores[l] = (short)(scores[l - 1] + (l + 1));

        originX += 10;
        counter = 0;
        listB.target = 0;
        offsetY = 80;
        generatePlatforms();
    }

    public final void onFinish()
    {
        super.onFinish();
        selectSprite(0);
    }

    public final void update()
    {
        super.update();
        long now = System.currentTimeMillis();
        loadData();
        if((stage & 0xc) != 0)
        {
            // After a landing, phase 1 freezes movement for 400 ms before switching back to sprite
            // 3.
            if(!finished && phase == 1 && now - phaseStart > 400L)
            {
                phase = 0;
                selectSprite(3);
            }
            // Movement advances at most once per 60 ms, so the distances below are per step.
            if(phase == 0 && now - startTime > 60L)
            {
                if(offsetX != lastPosition && offsetY != lastHeight && offsetX >= -125 && offsetX <= 125)
                {
                    lastHeight = offsetY;
                    lastPosition = offsetX;
                }
                // The leftover is applied in one step first; then the speed is added and
                // decremented, so the path rises, peaks when it reaches 0 and falls ever faster as
                // it goes negative.
                if(thrust[0] > 0)
                {
                    offsetY += thrust[0];
                    thrust[0] = 0;
                } else
                {
                    offsetY += thrust[1];
                    thrust[1]--;
                    if(thrust[1] == 0)
                    {
                        // dropY keeps the apex height; only platforms below it can be landed on.
                        dropY = offsetY;
                        if(!finished)
                            selectSprite(2);
                    }
                }
                // While falling, picks the highest standing platform the last step crossed: below
                // the apex, now above the player, within 20 units horizontally and less than the
                // current fall speed above. Heights at or below 0 are never picked because i
                // starts at 0.
                if(!finished && thrust[1] < 0)
                {
                    int i = 0;
                    int j = -1;
                    for(int k = 0; k < 50; k++)
                        if(statuses[k] == 1 && dropY > platforms[k].y && offsetY < platforms[k].y && FormatUtil.abs(offsetX - platforms[k].x) < 20 && offsetY > platforms[k].y + thrust[1] && i < platforms[k].y)
                        {
                            i = platforms[k].y;
                            j = k;
                        }

                    if(j >= 0)
                    {
                        offsetY = platforms[j].y;
                        // Base power is 45 + 5(difficulty - 1), e.g. 55 at difficulty 3, or 40 at
                        // difficulty 0 since -6/6 is -1; the roll then adds 30, 20, 10 or nothing,
                        // and kind-2 platforms double the result.
                        int power = rowSpacing((difficulty - 1) * 6);
                        int roll;
                        power = (roll = FormatUtil.nextRandom(100)) > 60 ? power + 30 : roll > 30 ? power + 20 : roll > 10 ? power + 10 : power;
                        thrust = computeJump(types[j] != 2 ? power : power << 1);
                        // Status 2 makes paintBackground play the break animation and free the
                        // slot on its last frame.
                        statuses[j] = 2;
                        sprites[j].reset();
                        phase = 1;
                        phaseStart = now;
                        offsetY -= 5;
                        selectSprite(1);
                        // A kind-1 platform calls onFinish, zeroes both thrust elements through
                        // the shared array and turns the drift toward x = 0.
                        if(types[j] == 1)
                        {
                            onFinish();
                            int jump[] = thrust;
                            thrust[1] = 0;
                            jump[0] = 0;
                            direction = offsetX > 0 ? -1 : 1;
                            phase = 0;
                        }
                    }
                }
                if(offsetY > counter)
                    offsetX += direction * 3;
                startTime = now;
                // Reaching the camera floor clamps the player to it and calls onFinish, as does
                // leaving the band from -125 to 125.
                if(offsetY <= counter)
                {
                    offsetY = counter;
                    onFinish();
                }
                if(offsetX < -125 || offsetX > 125)
                    onFinish();
            }
            generatePlatforms();
            score = counter;
        }
        int floor;
        // The floor trails 150 units below the player and only moves up, so counter never
        // decreases.
        if((floor = offsetY - 150) < 0)
            floor = 0;
        if(listB.target < floor)
        {
            listB.target = floor;
            counter = floor;
        }
        listB.update();
        if(Display2.width <= 240)
        {
            listA.target = offsetX;
            if(listA.target > -panelWidth)
                listA.target = -panelWidth;
            if(listA.target < panelWidth)
                listA.target = panelWidth;
            listA.update();
        }
    }

    public final void paintBackground()
    {
        Display2.graphics.setColor(0x9ee0fa);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
        // Puts the origin at the bottom edge, shifted by the horizontal camera, so a world height
        // h is drawn at -h + listB.value.
        Display2.graphics.translate(Display2.centerX - listA.value, Display2.height);
        // The tiled backdrop scrolls at half the camera speed and wraps every 120 pixels; odd rows
        // shift 30 to stagger the tiles.
        int i = -Display2.height + (listB.value >> 1) % 120;
        for(int j = -2; j < 2; j++)
        {
            for(int l = -1; l < 6; l++)
                Display2.graphics.drawRegion(background, 31, 0, 17, 8, 0, j * 60 + l % 2 * 30, l * 60 + i, 0);

        }

        // Standing platforms draw frame 0, breaking ones animate until their last frame, and any
        // platform below the floor loses its slot.
        for(int k = 0; k < 50; k++)
            if(statuses[k] != 0)
            {
                if(statuses[k] == 2)
                {
                    sprites[k].update(Display2.graphics, platforms[k].x, -platforms[k].y + listB.value, 0);
                    if(sprites[k].isLastFrame())
                        statuses[k] = 0;
                } else
                {
                    sprites[k].drawFrame(Display2.graphics, 0, platforms[k].x, -platforms[k].y + listB.value, 0);
                }
                if(platforms[k].y < counter)
                    statuses[k] = 0;
            }

        for(int n = 0; n < 6; n++)
            Display2.graphics.drawRegion(background, 24, 9, 48, 15, 0, n * 48 - 120 + listA.value, -14, 0);

        // Falls back to drawMarker when spriteA is null; the last argument follows the drift
        // direction.
        if(spriteA != null)
            spriteA.update(Display2.graphics, offsetX, -offsetY + listB.value, direction < 0 ? 0 : 2);
        else
            drawMarker(offsetX, -offsetY + listB.value);
        // With side panels, everything outside the playfield from -120 to 120 is blacked out and
        // edged with one-pixel lines.
        if(panelWidth > 0)
        {
            Display2.graphics.setColor(0);
            Display2.graphics.fillRect(-120 - panelWidth, -Display2.height, panelWidth, Display2.height);
            Display2.graphics.fillRect(120, -Display2.height, panelWidth, Display2.height);
            Display2.graphics.setColor(0x7693);
            Display2.graphics.fillRect(-120, -Display2.height, 1, Display2.height);
            Display2.graphics.fillRect(120, -Display2.height, 1, Display2.height);
        }
        // Exactly undoes the earlier translate, so drawFront and drawScore draw in screen
        // coordinates.
        Display2.graphics.translate(-Display2.centerX + listA.value, -Display2.height);
        drawFront();
        drawScore();
    }

    public final void onSave()
    {
    }

    public final void loadAssets()
    {
        super.loadAssets();
        try
        {
            // Image 10 becomes the shared sheet for every animation frame, image 11 the backdrop
            // and stream 9 the frame data; on an exception the trace is printed and later fields
            // stay unassigned.
            ResourceLoader.setResourcePath("/minigame.dat");
            Image image = ResourceLoader.createImage(10);
            background = ResourceLoader.createImage(11);
            images = new AnimationData();
            images.read(new DataInputStream(ResourceLoader.openStream(9)));
            for(int i = 0; i < images.frames.length; i++)
                images.frames[i].image = image;

            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Splits a rise of i units into a one-step remainder and a starting speed j whose countdown
     * sums to scores[j - 1]. For i = 50, scores[8] = 45 ≤ 50 < 55 = scores[9], so the result is
     * {5, 9}. The search stops at index 28, and i must be at least 1 so that j - 1 is a valid
     * index.
     */
    private int[] computeJump(int i)
    {
        int j;
        for(j = 0; j < 28 && scores[j] <= i; j++);
        return (new int[] {
            i - scores[j - 1], j
        });
    }

    /**
     * Generates rows from rowIter until a running height estimate reaches a screen height above
     * the floor, then advances rowIter so each row is made once. Each row fills up to five free
     * slots; platforms beyond the free slots are dropped.
     */
    private void generatePlatforms()
    {
        int y = rowY(rowIter);
        int end;
        for(end = rowIter; y - counter < Display2.height; y += rowSpacing(end))
            end++;

        for(int row = rowIter; row < end; row++)
        {
            int top = rowY(row);
            int spacing = rowSpacing(row);
            rows++;
            BoundsRect rects[] = new BoundsRect[5];
            byte kinds[] = new byte[5];
            if(row > 1)
            {
                // up to five attempts at laying out five platforms that do not overlap
                boolean laidOut = false;
                for(int attempt = 0; attempt < 5; attempt++)
                {
                    boolean complete = true;
                    for(int n = 0; n < 5; n++)
                    {
                        BoundsRect rect = new BoundsRect(0, 0, 40, 18);
                        boolean placed = false;
                        // Each platform gets five random positions; if none clears the platforms
                        // already placed, the attempt restarts from the first platform.
                        for(int tries = 0; tries < 5; tries++)
                        {
                            rect.x = FormatUtil.nextRandom(200) - 100;
                            // Heights are 18 above the row top plus a random part bounded by
                            // spacing - 18.
                            rect.y = top + 18 + FormatUtil.nextRandom(spacing - 18);
                            boolean free = true;
                            for(int other = 0; other < n; other++)
                                if(rects[other].intersectsRect(rect))
                                {
                                    free = false;
                                    break;
                                }

                            if(free)
                            {
                                rects[n] = rect;
                                placed = true;
                                break;
                            }
                        }

                        if(!placed)
                        {
                            complete = false;
                            break;
                        }
                    }

                    if(complete)
                    {
                        laidOut = true;
                        break;
                    }
                }

                // The spread uses x = -96, -48, 0, 48 and 96 with random heights.
                if(!laidOut)
                {
                    // fall back to an even horizontal spread
                    for(int n = 0; n < 5; n++)
                        rects[n] = new BoundsRect((n - 2) * 240 / 5, top + 18 + FormatUtil.nextRandom(spacing - 18), 40, 18);

                }
                // One random platform gets kind 2 on odd-numbered generated rows and kind 1 on
                // even ones; the rest stay kind 0.
                kinds[FormatUtil.nextRandom(5)] = (byte)(rows % 2 != 0 ? 2 : 1);
            } else
            {
                // The first two rows are fixed lines of five at x = -86 to 86 in steps of 43, at
                // heights 60 and 80, all kind 0.
                for(int n = 0; n < 5; n++)
                    rects[n] = new BoundsRect((n - 2) * 43, 60 + row * 20, 40, 18);

            }
            // Fills free slots in index order and gives each the animation sequence matching its
            // kind.
            int used = 0;
            for(int slot = 0; slot < 50; slot++)
                if(statuses[slot] == 0)
                {
                    platforms[slot] = rects[used];
                    statuses[slot] = 1;
                    types[slot] = kinds[used];
                    sprites[slot].setSequence(images.frames[types[slot]]);
                    if(++used == 5)
                        break;
                }

        }

        rowIter = end;
    }

    /**
     * Gap above row i: 45 plus 5 per six full rows, e.g. 50 at row 6, and 145 past row 119, where
     * it would be 140.
     */
    private static int rowSpacing(int i)
    {
        if(i <= 119)
            return 45 + i / 6 * 5;
        else
            return 145;
    }

    /**
     * Past row 119 heights grow linearly: row 120 sits 140 above row 119 and each later row 145
     * more, matching rowSpacing.
     */
    private int rowY(int i)
    {
        if(i > 119)
            return rowOffsets[119] + 140 + (i - 120) * 145;
        else
            return rowOffsets[i];
    }

    private Image background;
    private AnimationData images;
    private SpriteAnimator sprites[];
    private int direction;
    private int dropY;
    private int phase;
    private BoundsRect platforms[];
    private byte statuses[];
    private byte types[];
    private long phaseStart;
    private int rowIter;
    private int rows;
    private short rowOffsets[];
    private short scores[];
    private int thrust[];
    private static int difficulty;
    private int lastHeight;
    private int lastPosition;

    public static void cinitclone()
    {
    }

    /**
     * Resets the shared difficulty, which instances do not reset themselves.
     */
    public static void clears()
    {
        difficulty = 0;
    }
}
