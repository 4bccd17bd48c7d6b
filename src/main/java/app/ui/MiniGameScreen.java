/*
 * Runs a race mini-game in two phases: phase 2 animates the race and phase 5 shows the podium and
 * the player's finishing place. startRace arranges the racers into lanes, records which lanes hold
 * places 1 to 3, and either starts the race phase at once or, in game mode 2, first opens a lobby
 * screen with this screen as its overlay. During the race, update advances each racer's
 * fixed-point distance, where 1024 units make one pixel and the finish is at 1800000. It then
 * re-ranks the racers, eases the cameras toward the focused lane and scrolls the scenery.
 * paintBackground draws the resulting state through projectY's slanted perspective, and perform
 * handles the commands that phase 5 installs.
 */
package app.ui;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Screen for one race at a time; startRace must run before the first update or paint, because both
 * index jmTargets and laneOffsets without null checks.
 */
public final class MiniGameScreen extends BaseScreen {
    /**
     * Racers in lane order. The array index is the lane number for laneOffsets, rank markers and
     * radar rows, so it can hold at most eight racers.
     */
    private MiniGame3[] jmTargets;
    /**
     * Start of the 3-second countdown while jmStarted is set; once the countdown ends it is reset
     * to the moment the race itself begins.
     */
    private long jmStartTime;
    /**
     * Time of the last simulation tick; update only advances the race when more than 60 ms have
     * passed since this value.
     */
    private long jmBadge;
    /**
     * Milliseconds since the race started, compared against each racer's delay and boost to pick
     * its speed.
     */
    private long jmAccum;
    /**
     * Current horizontal camera value, in the same 1024-per-pixel units as racer distances;
     * updateHorses subtracts it from each distance.
     */
    private int jmMyScrollPos;
    private int jmPrevScroll;
    private boolean jmStarted;
    /**
     * Set when every racer's distance has reached 1800000; the next update call switches to phase
     * 5.
     */
    private boolean jmCastlePause;
    private String jmStatusText;
    private Image jmBodyImage;
    private Image jmBadgeFrame;
    /**
     * Lane indexes of the racers whose state is 1, 2 and 3, or -1 when startRace found no racer
     * with that state.
     */
    private byte firstPlaceIdx;
    private byte secondPlaceIdx;
    private byte thirdPlaceIdx;
    /**
     * Middle lane, into which startRace swaps the session's own racer.
     */
    private int myRacerIdx;
    /**
     * Shifts (width >> 3) left by 10 into track units; for example, a width of 240 gives 30 << 10
     * = 30720.
     */
    private int trackOffset = Display2.width >> 3 << 10;
    /**
     * Half of any screen width beyond 240, used to centre the 240-wide scene and to mask the side
     * margins.
     */
    private int jmCameraOffset;
    private SmoothValue horizontalCamera = new SmoothValue();
    private SmoothValue verticalCamera = new SmoothValue();
    /**
     * Vertical camera target, moved in steps of 50 per lane and kept between 0 and jmTileWeight *
     * 50.
     */
    private int jmTileIdx;
    /**
     * Number of lane steps the vertical camera may scroll, which is larger on shorter screens.
     */
    private byte jmTileWeight;
    /**
     * Set on screens under 300 pixels tall; only then does update ease verticalCamera toward its
     * target.
     */
    private boolean jmUseHighPerf = false;
    /**
     * Lane chosen with the keys. The horizontal camera, the badge and the background marker row
     * all follow it.
     */
    private int jmFocusIdx;
    private int jmHorizonY;
    private byte jmGameMode;
    public int closeActionId;
    public GameRoomScreen jmReturnDialog;
    public Pet session;
    public FloatingValue jmSubDialog;
    private SpriteAnimator trophyAnimation;
    private byte jmStripScroll;
    private byte jmUiScroll;
    private int jmDaggerScale;
    private byte jmCastleScroll;
    private int screenTop = Display2.height;
    private byte jmPanelScroll;
    /**
     * Vertical lift of the badge above the focused racer, bobbed by update.
     */
    private byte jmNumStep = 35;
    private byte jmNumStepDir;
    public int jmActionId;
    public int jmActionP0;
    /**
     * Horizontal pixel offset of each lane, 20 apart, so the racers sit on a diagonal.
     */
    private int[] laneOffsets;
    /**
     * Depth of lane 0 passed to projectY; each later lane is 50 lower.
     */
    private int laneBaseY;
    private int markerBaseY;
    /**
     * Current phase: 2 for the race and 5 for the results. Other values draw and update nothing.
     */
    private byte jmPhase;

    /**
     * Loads the sprite sheet and badge image from the battle resources, and the trophy animation
     * from stream 7 and image 8 of the mini-game data. If that loading throws, trophyAnimation
     * stays null.
     */
    public MiniGameScreen(GameRoomScreen returnTo) {
        super(true);
        jmReturnDialog = returnTo;
        ResourceLoader.setResourcePath(AssetIds.battle);
        jmBodyImage = ResourceLoader.createImage(13);
        if (Display2.height < 300) {
            jmUseHighPerf = true;
        }
        jmBadgeFrame = ResourceLoader.createImage(14);
        if (Display2.width > 240) {
            // For example, a width of 320 gives (320 - 240) >> 1 = 40.
            jmCameraOffset = (Display2.width - 240) >> 1;
        }
        jmHorizonY = Display2.height < 308 ? -40 : -110;
        try {
            AnimationData data = new AnimationData();
            ResourceLoader.setResourcePath("/minigame.dat");
            data.read(new DataInputStream(ResourceLoader.openStream(7)));
            Image img = ResourceLoader.createImage(8);
            // The image is attached to frame 0 before the animator is built from that frame.
            data.frames[0].image = img;
            trophyAnimation = new SpriteAnimator(data.frames[0]);
        } catch (Exception ignored) {
        }
    }

    /**
     * Must run before the screen is painted. It fills the lane layout, camera start values, podium
     * indexes and countdown clock that update and paintBackground read.
     */
    public final void startRace(MiniGame3[] racers, Pet session, byte gameMode) {
        jmGameMode = gameMode;
        this.session = session;
        // For example, five racers put the player in lane 5 >> 1 = 2.
        jmFocusIdx = myRacerIdx = racers.length >> 1;
        // the player's own racer is moved into the middle lane
        int length = racers.length;
        // Searches from the last lane for the racer whose id matches the session index and swaps
        // it with the middle lane; if none matches, the order is unchanged.
        while (--length >= 0) {
            if (racers[length].id == this.session.index) {
                MiniGame3 swapped = racers[myRacerIdx];
                racers[myRacerIdx] = racers[length];
                racers[length] = swapped;
                break;
            }
        }
        // Subtraction binds before the shift, so this is ((7 - n) >> 1) + 1; five racers give (2
        // >> 1) + 1 = 2 leading null slots.
        int padding = (7 - racers.length >> 1) + 1;
        MiniGame3[] padded = new MiniGame3[racers.length + padding];
        for (int p = 0; p < padding; p++) {
            padded[p] = null;
        }
        int end = padding + racers.length;
        for (int p = padding; p < end; p++) {
            padded[p] = racers[p - padding];
        }
        // Only eight offsets exist, so updateHorses needs eight or fewer racers.
        laneOffsets = new int[]{145, 125, 105, 85, 65, 45, 25, 5};
        // Centres smaller fields vertically: five racers give -100 - ((3 >> 1) * 50) = -150.
        laneBaseY = -100 - (8 - racers.length >> 1) * 50;
        markerBaseY = laneBaseY + 20;
        horizontalCamera.value = trackOffset;
        // Heights below 200 allow 6 lane steps; 280 and up allow 1; 240 to 279 allow 3; 200 to 239
        // allow 4.
        if (Display2.height < 200) {
            jmTileWeight = 6;
        } else if (Display2.height >= 280) {
            jmTileWeight = 1;
        } else if (Display2.height >= 240) {
            jmTileWeight = 3;
        } else {
            jmTileWeight = 4;
        }
        // The vertical camera target starts at its upper limit.
        jmTileIdx = jmTileWeight * 50;
        jmPanelScroll = 0;
        jmCastleScroll = 0;
        jmUiScroll = 0;
        jmStripScroll = 0;
        jmDaggerScale = 0;
        screenTop = Display2.height;
        jmTargets = racers;
        thirdPlaceIdx = -1;
        secondPlaceIdx = -1;
        firstPlaceIdx = -1;
        int index = jmTargets.length;
        // Maps server states 1, 2 and 3 to podium lanes. Because the loop runs downward, the
        // lowest lane wins if a state repeats.
        while (--index >= 0) {
            if (jmTargets[index].state == 1) {
                firstPlaceIdx = (byte) index;
            } else if (jmTargets[index].state == 2) {
                secondPlaceIdx = (byte) index;
            } else if (jmTargets[index].state == 3) {
                thirdPlaceIdx = (byte) index;
            }
        }
        jmStarted = true;
        jmMyScrollPos = 0;
        jmAccum = 0L;
        jmStarted = true;
        jmCastlePause = false;
        // Screen positions are filled before the first paint, so racers appear in place during the
        // countdown.
        updateHorses();
        jmStartTime = jmBadge = System.currentTimeMillis();
        // Any mode other than 2 starts the race phase directly; mode 2 first shows a lobby listing
        // the racers.
        if (jmGameMode != 2) {
            setFocused((byte) 2);
            return;
        }
        Vector entries = new Vector();
        for (int i = 0; i < jmTargets.length; i++) {
            ItemDef entry = new ItemDef();
            entry.id = jmTargets[i].id;
            entry.name = jmTargets[i].name;
            entry.description = jmTargets[i].address;
            entry.cost = jmTargets[i].cost;
            entry.price = jmTargets[i].price;
            entry.level = jmTargets[i].level;
            entry.enabled = true;
            // The item's count carries the racer's lane index.
            entry.count = i;
            entries.addElement(entry);
        }
        jmReturnDialog = new GameRoomScreen();
        jmReturnDialog.roomConfig = this.session;
        jmReturnDialog.phase = 22;
        jmReturnDialog.enterRoom(this.session.index, 0, entries);
        jmReturnDialog.infoHidden = true;
        jmReturnDialog.title = "Th\u00e1ch \u0111\u1ea5u";
        // The lobby draws this screen beneath it, and its right command (id 26) belongs to the
        // room rather than to this screen.
        jmReturnDialog.overlay = this;
        GameRoomScreen room = jmReturnDialog;
        room.leftCommand = null;
        room.rightCommand = new Command2(26, "B\u1eaft \u0111\u1ea7u", room);
        room.centerCommand = null;
        jmReturnDialog.show(0);
    }

    // projects a track position onto the slanted screen perspective
    private static int projectY(int y3d, int offset) {
        // Integer division truncates toward zero; for example, y3d 300 at offset 100 gives 200 *
        // 77 / 160 = 96.
        return ((y3d - offset) * 77) / 160;
    }

    /**
     * Renders every running entry of the shared effects list. The clip is reset to the full screen
     * first, because the race paint clips off the bottom slot.
     */
    private static void drawChat() {
        for (int i = 0; i < effects.size(); i++) {
            Animation entry = (Animation) effects.elementAt(i);
            Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
            if (entry != null && entry.running) {
                entry.render();
            }
        }
    }

    /**
     * Codes -2 and -4 move the focus to the next lane and -1 and -3 to the previous one, wrapping
     * at both ends; only these four codes return true.
     */
    public final boolean onKeyPress(int direction) {
        boolean acted = false;
        if (direction != -2 && direction != -4) {
            if (direction == -1 || direction == -3) {
                acted = true;
                if (--jmFocusIdx < 0) {
                    jmFocusIdx = jmTargets.length - 1;
                    // Wrapping backward to the last lane puts the vertical camera target at its
                    // maximum.
                    jmTileIdx = jmTileWeight * 50;
                } else {
                    jmTileIdx -= 50;
                    if (jmTileIdx < 0) {
                        jmTileIdx = 0;
                    }
                }
            }
        } else {
            acted = true;
            if (++jmFocusIdx >= jmTargets.length) {
                jmFocusIdx = 0;
                // Wrapping forward to lane 0 resets the vertical camera target to 0.
                jmTileIdx = 0;
            } else {
                jmTileIdx += 50;
                // With jmTileWeight 3, moving from lane 2 to lane 3 first adds 50, then pins the
                // target at 150.
                if (jmFocusIdx >= jmTileWeight) {
                    jmTileIdx = jmTileWeight * 50;
                }
            }
        }
        return acted;
    }

    /**
     * Converts distances into screen points. For example, distance 102400 with scroll 51200 in
     * lane 0 gives (51200 >> 10) + 145 = 195 for screenX, and screenY projects that x at the
     * lane's depth.
     */
    private void updateHorses() {
        int i = jmTargets.length;
        while (--i >= 0) {
            jmTargets[i].screenX = ((jmTargets[i].distance - jmMyScrollPos) >> 10) + laneOffsets[i];
            jmTargets[i].screenY = projectY(jmTargets[i].screenX, laneBaseY - i * 50 + verticalCamera.value);
        }
    }

    private void drawPanelLeft(int x, int y, int anchor) {
        // Anchor 0 is treated as top-left by drawRegion; the anchor argument itself is not passed
        // on.
        Display2.graphics.drawRegion(jmBodyImage, 0, 0, 48, 24, 0, x, y, 0);
    }

    private void drawPanelRight(int x, int y, int anchor) {
        Display2.graphics.drawRegion(jmBodyImage, 0, 24, 48, 24, 0, x, y, 0);
    }

    private void drawCoin(int x, int y, int anchor) {
        Display2.graphics.drawRegion(jmBodyImage, 96, 24, 36, 22, 0, x, y, 0);
    }

    private void drawBush(int x, int y, int anchor) {
        Display2.graphics.drawRegion(jmBodyImage, 30, 48, 26, 24, 0, x, y, 0);
    }

    private void drawTree(int x, int y, int anchor) {
        Display2.graphics.drawRegion(jmBodyImage, 0, 48, 32, 20, 0, x, y, 0);
    }

    private void drawRock(int x, int y, int anchor) {
        Display2.graphics.drawRegion(jmBodyImage, 131, 48, 22, 25, 0, x, y, 0);
    }

    /**
     * The argument is an Object array whose first element is the chosen Command2. Ids 10 to 13
     * come from the confirm dialog and the phase 5 commands.
     */
    public final void perform(Object resultObj) {
        Command2 cmd = (Command2) ((Object[]) resultObj)[0];
        switch (cmd.id) {
            case 10: {
                // Asks to continue: Ok routes back here as 11 and the other choice as 12.
                Dialogs.showConfirm(
                        "B\u1ea1n mu\u1ed1n ti\u1ebfp t\u1ee5c?",
                        new Command2(11, "Ok", this),
                        new Command2(12, "Th\u00f4i", this)
                );
            }
                break;
            case 11: {
                // Mode 0 unloads each racer's sprite, sends the session index and shows a closing
                // message. Any mode other than 0 and 2 re-enters the original room with its
                // non-null players; mode 2 does nothing here.
                if (jmGameMode == 0) {
                    if (jmTargets != null) {
                        for (int i = jmTargets.length - 1; i >= 0; i--) {
                            Resources.unloadSprite(jmTargets[i].address);
                        }
                    }
                    PacketSender3.sendIntB(session.index);
                    Dialogs.show("Th\u1ebf Gi\u1edbi Game Mobile \n www.portal.example");
                    return;
                }
                if (jmGameMode != 2) {
                    Vector<Object> users = new Vector<>();
                    for (int i = jmReturnDialog.players.length - 1; i >= 0; i--) {
                        if (jmReturnDialog.players[i] != null) {
                            users.addElement(jmReturnDialog.players[i]);
                        }
                    }
                    jmReturnDialog.enterRoom(jmReturnDialog.roomId, jmReturnDialog.getStake(), users);
                    jmReturnDialog.show(0);
                }
            }
                break;
            case 12: {
                // While quitting, it returns to the splash screen; otherwise it sends the stored
                // action pair and opens the mini-game menu.
                if (PetSelectScreen.quitting) {
                    new SplashScreen(1).show(0);
                    Network2.sendInt61(0);
                    return;
                }
                PacketSender3.sendPairB(jmActionId, jmActionP0);
                TradeScreen trade = new TradeScreen(new BattleScreen(), (byte) 0);
                trade.buildMinigameMenu((byte) 0);
                trade.show(0);
            }
                break;
            case 13: {
                Dialogs.close();
                // Id 13 is the close command given in mode 2; it sends closeActionId after the
                // dialog closes.
                PacketSender3.sendInt(closeActionId);
            }
                break;
            default: {
            }
                break;
        }
    }

    /**
     * Clears the title, all three commands and the menu on every phase change, so each phase
     * installs only its own commands.
     */
    private void setFocused(byte phase) {
        jmPhase = phase;
        title = null;
        rightCommand = null;
        centerCommand = null;
        leftCommand = null;
        clearMenu();
        switch (jmPhase) {
            case 2: {
                jmStartTime = System.currentTimeMillis();
                // Restarts the countdown clock, which is why onEnter, which re-enters phase 2,
                // shows a fresh countdown.
                jmBadge = jmStartTime;
            }
                break;
            case 5: {
                if (jmGameMode == 2) {
                    rightCommand = new Command2(13, "\u0110\u00f3ng", this);
                } else {
                    rightCommand = new Command2(10, "OK", this);
                }
                if (jmSubDialog != null) {
                    FloatingValue dialog = jmSubDialog;
                    // The first four stored values become the show arguments, and the dialog then
                    // joins effects so drawChat renders it.
                    long[] rank = dialog.getValues();
                    dialog.show(dialog.anchorX, dialog.posY, (int) rank[0], rank[1], rank[2], rank[3]);
                    effects.addElement(jmSubDialog);
                }
            }
                break;
            default: {
            }
                break;
        }
    }

    public final void onPause() {
    }

    /**
     * Paints in back-to-front order, so later layers cover earlier ones: panels, marker rows, rank
     * markers, roadside strip, trees, racers, foreground rocks and bushes, radar, badge, margin
     * masks, countdown and effects.
     */
    public final void paintBackground() {
        switch (jmPhase) {
            case 2: {
                super.paintBackground();
                // Excludes the bottom band of height rightSlotWidth from drawing.
                Display2.graphics.setClip(0, 0, Display2.width, Display2.height - ThemePainter.rightSlotWidth);
                Display2.graphics.translate(-jmCameraOffset, 0);
                Display2.graphics.setColor(0xFFFFFF);
                Display2.graphics.fillRect(0, 0, Display2.width, Display2.height - ThemePainter.rightSlotWidth);

                // Runs i from 14 down to 6, giving nine columns in each of two rows, at depths 215
                // and 265.
                int i = 15;
                while (--i > 5) {
                    int j = i * 20;
                    int centerY = projectY(j, 215 + verticalCamera.value);
                    drawPanelRight(Display2.width - j, centerY, 0);

                    centerY = projectY(j, 265 + verticalCamera.value);
                    drawPanelRight(Display2.width - j, centerY, 0);
                }

                // Nine rows, each 24 pixels higher than the last, of 15 tiles at depth -420.
                i = 9;
                while (--i >= 0) {
                    int k = 15;
                    while (--k >= 0) {
                        int j = k * 20;
                        int l = projectY(j, -420 + verticalCamera.value) - 24 * i;
                        drawPanelRight(Display2.width - j, l, 0);
                    }
                }

                for (i = 11; --i >= -1; ) {
                    // Slides with the focused racer's remaining distance; for lane 3 at the finish
                    // with i 0, it gives 215 - 80 - 0 + 0 = 135.
                    int j = (215 - (7 - jmFocusIdx) * 20) - 20 * i + (1800000 - jmTargets[jmFocusIdx].distance >> 10);
                    int centerY = projectY(j, jmHorizonY - i * 50 + verticalCamera.value);
                    Display2.graphics.drawRegion(jmBodyImage, 0, 120, 32, 18, 0, 200 - j, centerY, 0);
                }

                // k runs down to -1, giving one extra column, so no gap shows while jmPanelScroll
                // wraps.
                i = 3;
                while (--i >= 0) {
                    int k = 15;
                    while (--k > -2) {
                        int j = k * 24 + jmPanelScroll;
                        int centerY = projectY(j, 160 - i * 50 + verticalCamera.value);
                        drawPanelLeft(Display2.width - j, centerY, 0);
                    }
                }

                for (i = 15; --i > -2; ) {
                    int j = i * 24 + jmPanelScroll;
                    int centerY = projectY(j, -460 + verticalCamera.value);
                    drawPanelLeft(Display2.width - j, centerY, 0);
                }
                for (i = 15; --i > -2; ) {
                    int j = i * 24 + jmPanelScroll;
                    int centerY = projectY(j, -510 + verticalCamera.value);
                    drawPanelLeft(Display2.width - j, centerY, 0);
                }
                // This row uses >= -2, so it draws 17 tiles where the two before it draw 16.
                for (i = 15; --i >= -2; ) {
                    int j = i * 24 + jmPanelScroll;
                    int centerY = projectY(j, -560 + verticalCamera.value);
                    drawPanelLeft(Display2.width - j, centerY, 0);
                }

                int j = 240 + jmCastleScroll;
                int centerY = projectY(j, 120 + verticalCamera.value);
                drawCoin(Display2.width - j, centerY, 0);
                j = 120 + jmCastleScroll;
                centerY = projectY(j, -470 + verticalCamera.value);
                drawCoin(Display2.width - j, centerY, 0);

                i = jmTargets.length;
                while (--i >= 0) {
                    j = 220 - i * 20;
                    centerY = projectY(j, markerBaseY - i * 50 + verticalCamera.value);
                    // Ranks 1 to 8 each pick a different 6x9 tile; rank 0 or any rank above 8
                    // draws nothing.
                    switch (jmTargets[i].rank) {
                        default: {
                        }
                            break;
                        case 1: {
                            Display2.graphics.drawRegion(jmBodyImage, 128, 122, 6, 9, 0, Display2.width - j, centerY, 0);
                        }
                            break;
                        case 2: {
                            Display2.graphics.drawRegion(jmBodyImage, 116, 122, 6, 9, 0, Display2.width - j, centerY, 0);
                        }
                            break;
                        case 3: {
                            Display2.graphics.drawRegion(jmBodyImage, 104, 122, 6, 9, 0, Display2.width - j, centerY, 0);
                        }
                            break;
                        case 4: {
                            Display2.graphics.drawRegion(jmBodyImage, 93, 122, 6, 9, 0, Display2.width - j, centerY, 0);
                        }
                            break;
                        case 5: {
                            Display2.graphics.drawRegion(jmBodyImage, 83, 122, 6, 9, 0, Display2.width - j, centerY, 0);
                        }
                            break;
                        case 6: {
                            Display2.graphics.drawRegion(jmBodyImage, 74, 122, 6, 9, 0, Display2.width - j, centerY, 0);
                        }
                            break;
                        case 7: {
                            Display2.graphics.drawRegion(jmBodyImage, 64, 122, 6, 9, 0, Display2.width - j, centerY, 0);
                        }
                            break;
                        case 8: {
                            Display2.graphics.drawRegion(jmBodyImage, 54, 122, 6, 9, 0, Display2.width - j, centerY, 0);
                        }
                            break;
                    }
                }

                int m = 0;
                for (i = 17; --i > -2; ) {
                    j = i * 20 + jmStripScroll;
                    centerY = projectY(j, 9 + verticalCamera.value);
                    if (m != 0) {
                        Display2.graphics.drawRegion(jmBodyImage, 87, 48, 22, 27, 0, Display2.width - j, centerY, 0);
                    } else {
                        Display2.graphics.drawRegion(jmBodyImage, 109, 48, 22, 27, 0, Display2.width - j, centerY, 0);
                    }
                    // Alternates the two strip tiles; the first tile drawn, with i 16, uses the
                    // tile at x 109.
                    m = (m == 0) ? 1 : 0;
                }

                j = 200 + jmDaggerScale;
                centerY = projectY(j, -10 + verticalCamera.value);
                drawTree(Display2.width - j, centerY, 0);
                j = 100 + jmDaggerScale;
                centerY = projectY(j, -10 + verticalCamera.value);
                drawTree(Display2.width - j, centerY, 0);
                j = 70 + jmDaggerScale;
                centerY = projectY(j, -10 + verticalCamera.value);
                drawTree(Display2.width - j, centerY, 0);

                for (m = 0; m < jmTargets.length; m++) {
                    MiniGame3 horse = jmTargets[m];
                    if (horse.jmStepA != null) {
                        horse.jmStepA.update(Display2.graphics, Display2.width - horse.screenX - 2, horse.screenY + 7, 0);
                    }
                    if (horse.jmStepB == null) {
                        // The racer's frame-7 animator is created lazily and first drawn on the
                        // following paint; it stays null while loadAnimation returns null.
                        AnimationData anim = Resources.loadAnimation(horse.address);
                        if (anim != null) {
                            horse.jmStepB = new SpriteAnimator(anim.frames[7]);
                        }
                    } else {
                        horse.jmStepB.update(Display2.graphics, Display2.width - horse.screenX, horse.screenY, 0);
                    }
                }

                for (m = 17; --m > 4; ) {
                    j = m * 20 + jmStripScroll;
                    centerY = projectY(j, 220 + verticalCamera.value);
                    drawRock(Display2.width - j, centerY + 25, 0);
                }

                for (m = 14; --m >= 0; ) {
                    j = m * 25 + jmUiScroll;
                    centerY = projectY(j, 140 + verticalCamera.value);
                    drawBush(Display2.width - j, centerY, 0);
                }

                for (m = 13; --m > -2; ) {
                    j = m * 20 + jmStripScroll;
                    centerY = projectY(j, -430 + verticalCamera.value);
                    drawRock(Display2.width - j, centerY, 0);
                }

                for (m = 14; --m >= 0; ) {
                    j = m * 25 + jmUiScroll;
                    centerY = projectY(j, 45 + verticalCamera.value);
                    drawBush(Display2.width - j, centerY, 0);
                }

                for (m = 14; --m >= 0; ) {
                    j = m * 25 + jmUiScroll;
                    centerY = projectY(j, -460 + verticalCamera.value);
                    drawBush(Display2.width - j, centerY, 0);
                }

                // mini-map of the race progress in the top right corner
                int radarLeft = Display2.width - 70;
                int radarRight = radarLeft + 63;
                Display2.graphics.drawRegion(jmBodyImage, 75, 75, 66, 44, 0, radarLeft, 10, 0);
                Display2.graphics.setColor(0xFFFFFF);
                Display2.graphics.drawRect(radarLeft, 10, 66, 44);
                for (i = jmTargets.length; --i >= 0; ) {
                    int f;
                    // Clamped so finished racers sit at the edge. distance * 64 stays below
                    // 115200000 here, so the int cannot overflow; 900000 maps to 32.
                    if (jmTargets[i].distance >= 1800000) {
                        f = 64;
                    } else {
                        f = jmTargets[i].distance * 64 / 1800000;
                    }
                    if (jmTargets[i].rank == 1) {
                        Display2.graphics.setColor(0xFF0000);
                    } else if (jmTargets[i].rank == 2) {
                        Display2.graphics.setColor(0xFFFF00);
                    } else if (jmTargets[i].rank == 3) {
                        Display2.graphics.setColor(0x32BFEA);
                    } else {
                        Display2.graphics.setColor(0xFFFFFF);
                    }
                    // Progress moves dots leftward, mirroring the scene's width - x layout; each
                    // lane gets its own row, 5 pixels apart.
                    Display2.graphics.fillRoundRect(radarRight - f, 12 + i * 5, 3, 3, 2, 2);
                }

                // Badge sits over the focused racer, raised by the bobbing jmNumStep.
                Display2.graphics.drawImage(jmBadgeFrame, Display2.width - jmTargets[jmFocusIdx].screenX - 4,
                        jmTargets[jmFocusIdx].screenY - jmNumStep, 0);

                Display2.graphics.setColor(0x1E1E1E);
                if (jmCameraOffset > 0) {
                    // After the translation, these rectangles land at screen x 0 and width -
                    // jmCameraOffset; a width of 320 masks 0 to 40 and 280 to 320.
                    Display2.graphics.fillRect(jmCameraOffset, 0, jmCameraOffset, Display2.height - ThemePainter.rightSlotWidth);
                    Display2.graphics.fillRect(Display2.width, 0, jmCameraOffset, Display2.height - ThemePainter.rightSlotWidth);
                }
                // On screens taller than 308, the area below y 308 is filled.
                if (Display2.height > 308) {
                    Display2.graphics.fillRect(0, 308, Display2.width, Display2.height - 320);
                }

                if (jmStarted) {
                    m = (int) (System.currentTimeMillis() - jmStartTime);
                    Display2.graphics.drawRegion(jmBodyImage, 148, 74, 17, 37, 0, Display2.centerX, Display2.centerY, 0);
                    Display2.graphics.drawRegion(jmBodyImage, 178, 74, 9, 32, 0, Display2.centerX + 4, Display2.centerY + 3, 0);
                    // Picks one of three 9x9 tiles by elapsed time: above 2000 ms, above 1000 ms,
                    // or above 0 ms.
                    if (m > 2000) {
                        Display2.graphics.drawRegion(jmBodyImage, 166, 96, 9, 9, 0, Display2.centerX + 4, Display2.centerY + 26, 0);
                    } else if (m > 1000) {
                        Display2.graphics.drawRegion(jmBodyImage, 166, 85, 9, 9, 0, Display2.centerX + 4, Display2.centerY + 14, 0);
                    } else if (m > 0) {
                        Display2.graphics.drawRegion(jmBodyImage, 166, 74, 9, 9, 0, Display2.centerX + 4, Display2.centerY + 4, 0);
                    }
                }
                drawChat();
            }
                break;
            case 5: {
                // The results view covers the clipped area in black before drawing the podium.
                Display2.graphics.setClip(0, 0, Display2.width, Display2.height - ThemePainter.rightSlotWidth);
                Display2.graphics.setColor(0);
                Display2.graphics.fillRect(0, 0, Display2.width, Display2.height - ThemePainter.rightSlotWidth);

                int i = (Display2.width - 77) >> 1;
                Display2.graphics.setColor(0xFFFFFF);
                trophyAnimation.update(Display2.graphics, Display2.centerX, screenTop + 20, 0);
                // Assumes startRace found states 1 and 2. Third place is drawn only when there are
                // more than two racers.
                jmTargets[secondPlaceIdx].draw(i + 10, screenTop + 15);
                jmTargets[firstPlaceIdx].draw(i + 38, screenTop);
                if (jmTargets.length > 2) {
                    jmTargets[thirdPlaceIdx].draw(i + 65, screenTop + 20);
                }
                if (jmStatusText != null) {
                    Font font = Resources.getFont();
                    font.drawString(Display2.graphics, jmStatusText, Display2.centerX - (font.stringWidth(jmStatusText) >> 1),
                            screenTop + 44 + font.getHeight(), 0);
                }
                // A state above 3 means the player is off the podium, so their own frame-0
                // animation is shown, created lazily like the race sprites.
                if (jmTargets[myRacerIdx].state > 3) {
                    MiniGame3 horse = jmTargets[myRacerIdx];
                    int x = Display2.centerX + 10;
                    int y = screenTop + 75;
                    if (horse.jmShift == null) {
                        AnimationData anim = Resources.loadAnimation(horse.address);
                        if (anim != null) {
                            horse.jmShift = new SpriteAnimator(anim.frames[0]);
                        }
                    } else {
                        horse.jmShift.update(Display2.graphics, x, y, 0);
                    }
                }
                drawChat();
            }
                break;
            default: {
            }
                break;
        }
    }

    public final void update() {
        super.update();
        switch (jmPhase) {
            case 5: {
                // The podium slides up 5 pixels per update until screenTop is no greater than
                // centerY - 22.
                if (screenTop > Display2.centerY - 22) {
                    screenTop -= 5;
                }
                jmStatusText = "B\u1ea1n v\u1ec1 : " + jmTargets[myRacerIdx].state;
            }
                break;
            case 2: {
                // The finish check from the previous tick takes effect here, one update later.
                if (jmCastlePause) {
                    setFocused((byte) 5);
                    return;
                }
                if (jmStarted) {
                    int elapsed = (int) (System.currentTimeMillis() - jmStartTime);
                    // After 3100 ms the countdown ends. Both clocks reset, so jmAccum counts from
                    // the start signal.
                    if (elapsed > 3100) {
                        jmStarted = false;
                        FloatingText text = new FloatingText();
                        text.show("Xu\u1ea5t ph\u00e1t", Display2.centerX, Display2.centerY);
                        effects.addElement(text);
                        jmStartTime = jmBadge = System.currentTimeMillis();
                    }
                    return;
                }
                long now = System.currentTimeMillis();
                jmAccum = now - jmStartTime;
                long l = now - jmBadge;
                // Ticks only after more than 60 ms. Movement scales by the real gap l, so speed
                // 100 over 70 ms adds 7000 units, which is 6 pixels.
                if (l > 60L) {
                    jmBadge = now;
                    int i = jmTargets.length;
                    while (--i >= 0) {
                        // With delay 3000 and boost 1500: at 2500 ms speed is 100; at 3500 ms it
                        // is baseSpeed; at 5000 ms it is 50. Before 2000 ms speed is left
                        // unchanged.
                        if (jmAccum > jmTargets[i].delay + jmTargets[i].boost) {
                            jmTargets[i].speed = 50;
                        } else if (jmAccum >= jmTargets[i].delay) {
                            jmTargets[i].speed = jmTargets[i].baseSpeed;
                        } else if (jmAccum > 2000L) {
                            jmTargets[i].speed = 100;
                        }
                    }

                    // Assumes everyone has finished until some racer is still below 1800000.
                    // Distances keep growing past the finish.
                    jmCastlePause = true;
                    i = jmTargets.length;
                    while (--i >= 0) {
                        MiniGame3 racer = jmTargets[i];
                        // speed * l is computed in long, because l is long, before the cast back
                        // to int.
                        racer.distance = (int) (racer.distance + jmTargets[i].speed * l);
                        if (jmTargets[i].distance < 1800000) {
                            jmCastlePause = false;
                        }
                    }

                    int[] ranks = new int[jmTargets.length];
                    int j = ranks.length;
                    while (--j >= 0) {
                        ranks[j] = jmTargets[j].distance;
                    }

                    // Each pass leaves the smallest of ranks[0..oi] in slot oi, sorting the copy
                    // in descending order.
                    for (int oi = ranks.length; --oi > 0; ) {
                        int oj = oi;
                        while (--oj >= 0) {
                            if (ranks[oi] > ranks[oj]) {
                                int tmp = ranks[oi];
                                ranks[oi] = ranks[oj];
                                ranks[oj] = tmp;
                            }
                        }
                    }

                    int k;
                    // Rank is one plus the first slot holding an equal distance, so tied racers
                    // share a rank; racers past the finish keep their last rank.
                    for (k = 0; k < ranks.length; k++) {
                        if (jmTargets[k].distance < 1800000) {
                            for (int ti = 0; ti < ranks.length; ti++) {
                                if (jmTargets[k].distance == ranks[ti]) {
                                    jmTargets[k].rank = ti + 1;
                                    break;
                                }
                            }
                        }
                    }

                    // Both branches equal distance - trackOffset + ((laneOffset - 45) << 10). Once
                    // eased in, the focused racer's screenX settles at trackOffset >> 10 plus 45.
                    if (laneOffsets[jmFocusIdx] > 45) {
                        horizontalCamera.target = jmTargets[jmFocusIdx].distance - trackOffset +
                                ((laneOffsets[jmFocusIdx] - 45) << 10);
                    } else {
                        horizontalCamera.target = jmTargets[jmFocusIdx].distance - trackOffset -
                                ((45 - laneOffsets[jmFocusIdx]) << 10);
                    }
                    verticalCamera.target = jmTileIdx;
                    horizontalCamera.update();
                    if (jmUseHighPerf) {
                        verticalCamera.update();
                    }

                    // Keeps the previous scroll so the scenery can move by how far the camera
                    // moved this tick.
                    jmPrevScroll = jmMyScrollPos;
                    jmMyScrollPos = horizontalCamera.value;
                    updateHorses();

                    k = 0;
                    while (k < effects.size()) {
                        Animation fx = (Animation) effects.elementAt(k);
                        if (fx != null && fx.running) {
                            fx.update(System.currentTimeMillis());
                        }
                        // Finished effects are removed in place; the index advances only when the
                        // current entry stays.
                        if (fx.running) {
                            k++;
                        } else {
                            effects.removeElement(fx);
                        }
                    }

                    int seg = 6;
                    // Pixel advance capped at 6; 4096 units gives 4. When the camera did not move
                    // forward, the assignment is skipped and seg stays 6.
                    if (jmMyScrollPos > jmPrevScroll && (seg = (jmMyScrollPos - jmPrevScroll) >> 10) > 6) {
                        seg = 6;
                    }
                    // Each scenery layer wraps to its own restart value, so its repeating tiles
                    // loop seamlessly.
                    jmStripScroll -= seg;
                    if (jmStripScroll < 0) {
                        jmStripScroll = 39;
                    }
                    jmUiScroll -= seg;
                    if (jmUiScroll < 0) {
                        jmUiScroll = 21;
                    }
                    jmDaggerScale -= seg;
                    if (jmDaggerScale < -200) {
                        jmDaggerScale = 280;
                    }
                    jmCastleScroll -= seg;
                    if (jmCastleScroll < -130) {
                        jmCastleScroll = -56;
                    }
                    jmPanelScroll -= seg;
                    if (jmPanelScroll < 0) {
                        jmPanelScroll = 45;
                    }
                    // bobbing of the selection badge
                    if (jmNumStepDir == 1) {
                        jmNumStep -= 2;
                        if (jmNumStep < 35) {
                            jmNumStepDir = 0;
                        }
                    } else {
                        jmNumStep += 2;
                        if (jmNumStep > 45) {
                            jmNumStepDir = 1;
                        }
                    }
                }
            }
                break;
            default: {
            }
                break;
        }
    }

    /**
     * Entering the screen re-enters the race phase, which clears the commands and restarts the
     * countdown clock.
     */
    public final void onEnter() {
        setFocused((byte) 2);
    }
}
