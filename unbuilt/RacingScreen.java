/*
 * Animates a race among MiniGame2 runners and then shows a results panel. The constructor loads
 * the sprite sheets. init then puts the player's runner in the middle lane, sets the lane geometry
 * and finds the runners holding places 1 to 3. In modes other than 2 it starts the race at once;
 * in mode 2 it first hands the runner list to a new RoomScreen2, and start() later begins the
 * race. update moves each runner's distance (fixed point, 10 fractional bits) on a 60 ms tick
 * until every runner reaches 1800000, ranks them and steers the scroll, and paint projects every
 * layer through projectY. Once all have finished, state 5 slides in the podium, and handleCommand
 * sends the closing packets and opens the next screen.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Only two values of state do anything here: 2 runs the countdown and the race, and 5 shows the
 * results. Any other value paints and updates nothing.
 */
public final class RacingScreen extends Screen {
    /**
     * Runners in lane order after init. There can be at most eight, because laneOffsets has eight
     * entries and is indexed by runner index. Per runner, state is the distance run, score the
     * screen x offset, lives the projected y, frame the live rank, and flags the place read by the
     * podium and the status text.
     */
    private MiniGame2[] runners;
    /**
     * Holds the countdown start while starting is true, then is reset to the moment the race
     * begins, so elapsed counts from the start signal.
     */
    private long startTime;
    /**
     * Time of the last simulation step. Each step moves runners in proportion to the milliseconds
     * since this value.
     */
    private long lastTick;
    private long elapsed;
    /**
     * Scroll position in the same fixed point as runner distances. updatePositions subtracts it
     * before shifting right by 10 to get pixels.
     */
    private int scrollPos;
    /**
     * Scroll position before the latest step. The difference drives how far the parallax layers
     * move.
     */
    private int prevScrollPos;
    private boolean starting;
    private boolean finished;
    private String statusText;
    private Image spriteSheet;
    private Image selectorImage;
    /**
     * Indexes of the runners whose flags are 1, 2 and 3. They stay -1 when no runner carries that
     * flag, and the results paint indexes runners with them directly.
     */
    private byte goldIndex;
    private byte silverIndex;
    private byte bronzeIndex;
    /**
     * Slot holding the player's runner after init swaps it to the middle of the array.
     */
    private int centerIndex;
    /**
     * One eighth of the screen width in fixed point: width 240 gives 30 << 10 = 30720. It seeds
     * the scroll and is subtracted from the followed runner's distance when the scroll target is
     * aimed.
     */
    private int trackOffset = Display2.width >> 3 << 10;
    /**
     * Half of any screen width beyond 240 pixels. The race scene is translated left by it, and the
     * strips beside the scene are filled dark.
     */
    private int leftMargin;
    /**
     * Its x is the scroll target set each tick; after its update, its y is read as the new
     * scrollPos.
     */
    private Point scrollerA = new Point();
    /**
     * Every projected row adds camera.y to its depth. Each tick x is set to maxOffset, but
     * camera.update runs only in fastMode.
     */
    private Point camera = new Point();
    /**
     * Camera target changed by the selection keys and kept between 0 and speedLevel * 50.
     */
    private int maxOffset;
    /**
     * Chosen from the screen height in init; it bounds maxOffset and sets where the key clamp
     * starts.
     */
    private byte speedLevel;
    /**
     * Set on screens under 300 pixels high; only then is camera.update called each tick.
     */
    private boolean fastMode = false;
    /**
     * Index of the runner that the scroll follows and the selector image marks; it starts at
     * centerIndex.
     */
    private int selected;
    /**
     * Depth base of the lane marker row: -40 on screens under 308 pixels high, otherwise -110.
     */
    private int baseY;
    /**
     * Value 0 makes the OK command release assets and send the pet id, value 2 makes init show a
     * challenge room first, and other values make OK rebuild the owner's slot list.
     */
    private byte mode;
    public int menuId;
    public RoomScreen2 owner;
    public Pet session;
    public FloatingTextEffect timer;
    private Animator titleSprite;
    private byte stripeOffsetA;
    private byte stripeOffsetB;
    private int stripeOffsetC;
    private byte horizonOffset;
    /**
     * Top of the results panel. init sets it to the screen height so that state 5 can slide it
     * upward.
     */
    private int panelY = Display2.startY;
    private byte treeOffset;
    /**
     * Lift in pixels of the selector image above the selected runner, swung back and forth by
     * bounceDir.
     */
    private byte bounce = 35;
    private byte bounceDir;
    /**
     * Pair sent by the cancel answer of the continue dialog before it leaves to the family screen.
     */
    public int savedX;
    public int savedY;
    /**
     * Pixel offset added to each lane's x. Lanes are 20 pixels apart, giving the track its slant.
     */
    private int[] laneOffsets;
    /**
     * Depth of lane 0; each later lane lies 50 further down, and rank labels sit 20 below it in
     * labelY.
     */
    private int lineBaseY;
    private int labelY;
    private byte state;


    /**
     * Loads the race images and fixes the layout constants from the screen size; it must run
     * before init.
     */
    public RacingScreen(RoomScreen2 room) {
        super(true);
        this.owner = room;
        // Image ids resolve against the current resource path, so the path is set before each
        // group of createImage calls.
        ResourceLoader.setResourcePath(ResourceIds.RACING);
        this.spriteSheet = ResourceLoader.createImage(13);
        if (Display2.height < 300) {
            this.fastMode = true;
        }
        this.selectorImage = ResourceLoader.createImage(14);
        // A 320-pixel-wide screen gives (320 - 240) >> 1 = 40 as the left margin.
        if (Display2.width > 240) {
            this.leftMargin = Display2.width - 240 >> 1;
        } else {
            this.leftMargin = 0;
        }
        if (Display2.height < 308) {
            this.baseY = -40;
        } else {
            this.baseY = -110;
        }
        // The title sprite comes from a separate pack: stream 7 holds the animation data and image
        // 8 its pixels. The image is attached to state 0 before the Animator is built. Any
        // exception leaves titleSprite null.
        try {
            ResourceData data = new ResourceData();
            ResourceLoader.setResourcePath("/minigame.dat");
            data.load(new DataInputStream(ResourceLoader.openStream(7)));
            Image img = ResourceLoader.createImage(8);
            data.states[0].image = img;
            this.titleSprite = new Animator(data.states[0]);
        } catch (Exception ex) {
        }
    }

    /**
     * Prepares a race for the given runners and reorders the array in place. session must be
     * non-null, since its petId picks the player's runner. The array may hold at most eight
     * runners.
     */
    public final void init(MiniGame2[] runners, Pet session, byte mode) {
        this.mode = mode;
        this.session = session;
        // The middle index is length >> 1: 4 runners give 2, and 5 runners also give 2.
        this.selected = this.centerIndex = runners.length >> 1;
        int k = runners.length;
        MiniGame2 tmp;
        // Scans from the end and swaps the first runner whose id equals the player's pet id into
        // the middle slot. When none matches, the order is kept.
        while (--k >= 0) {
            if (runners[k].id == this.session.petId) {
                tmp = runners[this.centerIndex];
                runners[this.centerIndex] = runners[k];
                runners[k] = tmp;
                break;
            }
        }
        int padStart = (7 - runners.length >> 1) + 1;
        MiniGame2[] padded = new MiniGame2[runners.length + padStart];
        for (int i = 0; i < padStart; i++) {
            padded[i] = null;
        }
        int padded_length = padStart + runners.length;
        for (int i = padStart; i < padded_length; i++) {
            padded[i] = runners[i - padStart];
        }
        // Fixed lane x offsets, 20 pixels apart. They are indexed by runner index, which is why
        // the array caps the runner count.
        this.laneOffsets = new int[]{145, 125, 105, 85, 65, 45, 25, 5};
        // Fewer runners push the lanes further up: 4 runners give -100 - 2 * 50 = -200, and 8 give
        // -100.
        this.lineBaseY = -100 - (8 - runners.length >> 1) * 50;
        this.labelY = this.lineBaseY + 20;
        // Only the scroller starts at trackOffset; scrollPos itself is zeroed below, and the first
        // tick takes the scroller's y.
        this.scrollerA.y = this.trackOffset;
        // Taller screens get a smaller level: a height of 260 gives 3, so maxOffset starts at 150.
        if (Display2.height < 200) {
            this.speedLevel = 6;
        } else if (Display2.height >= 280) {
            this.speedLevel = 1;
        } else if (Display2.height >= 240) {
            this.speedLevel = 3;
        } else {
            this.speedLevel = 4;
        }
        this.maxOffset = this.speedLevel * 50;
        this.treeOffset = 0;
        this.horizonOffset = 0;
        this.stripeOffsetB = 0;
        this.stripeOffsetA = 0;
        this.stripeOffsetC = 0;
        this.panelY = Display2.height;
        this.runners = runners;
        // Medal indexes are cleared before the scan. Because the scan runs from the end, the
        // lowest index wins when two runners share a flag.
        this.bronzeIndex = -1;
        this.silverIndex = -1;
        this.goldIndex = -1;
        k = this.runners.length;
        while (--k >= 0) {
            if (this.runners[k].flags == 1) {
                this.goldIndex = (byte) k;
            } else if (this.runners[k].flags == 2) {
                this.silverIndex = (byte) k;
            } else if (this.runners[k].flags == 3) {
                this.bronzeIndex = (byte) k;
            }
        }
        // Resets the race so that update first runs the 3100 ms countdown before any runner moves.
        this.starting = true;
        this.scrollPos = 0;
        this.elapsed = 0L;
        this.starting = true;
        this.finished = false;
        // Computes the screen positions once so that the first paint has valid score and lives
        // values.
        this.updatePositions();
        long now = System.currentTimeMillis();
        this.startTime = now;
        this.lastTick = now;
        // Modes other than 2 enter state 2 at once, which restarts both clocks.
        if (this.mode != 2) {
            this.setState((byte) 2);
            return;
        }
        // Each runner becomes an ItemInfo with its fields copied across as they stand.
        // durationSeconds carries the runner's lane index j.
        Vector items = new Vector<>();
        for (int j = 0; j < this.runners.length; j++) {
            ItemInfo info = new ItemInfo();
            info.id = this.runners[j].id;
            info.name = this.runners[j].title;
            info.description = this.runners[j].description;
            info.requiredLevel = this.runners[j].y;
            info.quantity = this.runners[j].level;
            info.price = this.runners[j].x;
            info.available = true;
            info.durationSeconds = j;
            items.addElement(info);
        }
        // Replaces owner with a fresh room listing the runners. This screen becomes its active
        // screen, and its right command has id 26.
        this.owner = new RoomScreen2();
        this.owner.settings = this.session;
        this.owner.mode = 22;
        this.owner.showSlots(this.session.petId, 0, items);
        this.owner.infoHidden = true;
        this.owner.title = "Thách đấu";
        this.owner.activeScreen = this;
        this.owner.leftCommand = null;
        this.owner.rightCommand = new MenuItem2(26, "Bắt đầu", this.owner);
        this.owner.middleCommand = null;
        this.owner.show(0);
    }

    /**
     * Maps a horizontal world position and a depth to a screen y at a scale of 77/160. For
     * example, 100 and -200 give 300 * 77 / 160 = 23100 / 160 = 144 after integer truncation;
     * negative products truncate toward zero.
     */
    private static int projectY(int y, int z) {
        return (y - z) * 77 / 160;
    }

    /**
     * Walks the shared effects list, resetting the clip to the full screen for each entry and
     * calling reset on each finished Ticker. Null entries are skipped, and the method draws
     * nothing itself.
     */
    private static void drawEffects() {
        for (int i = 0; i < effects.size(); i++) {
            Ticker effect = (Ticker) effects.elementAt(i);
            Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
            if (effect != null && effect.finished) {
                effect.reset();
            }
        }
    }

    /**
     * Returns true only for the four selection codes. Each step of selected also moves maxOffset
     * by 50: with speedLevel 3, stepping forward from 0 gives 50, 100, then 150 at selected 3, and
     * it stays clamped at 150 after that.
     */
    public final boolean handleKey(int keyCode) {
        boolean consumed = false;
        if (keyCode == -2 || keyCode == -4) {
            consumed = true;
            // Wrapping past the last runner returns the selection to 0 and the camera target to 0.
            if (++this.selected >= this.runners.length) {
                this.selected = 0;
                this.maxOffset = 0;
            } else {
                this.maxOffset += 50;
                if (this.selected >= this.speedLevel) {
                    this.maxOffset = this.speedLevel * 50;
                }
            }
        } else if (keyCode == -1 || keyCode == -3) {
            consumed = true;
            // Wrapping below 0 jumps to the last runner and to the largest camera target.
            if (--this.selected < 0) {
                this.selected = this.runners.length - 1;
                this.maxOffset = this.speedLevel * 50;
            } else {
                this.maxOffset -= 50;
                if (this.maxOffset < 0) this.maxOffset = 0;
            }
        }
        return consumed;
    }

    /**
     * Recomputes every runner's screen x offset and projected y from its distance, scrollPos and
     * camera.y, and must run after any of these change. For example, distance 51200 with scrollPos
     * 30720 gives 20480 >> 10 = 20, plus 145 for lane 0, so score is 165. With lineBaseY -200,
     * lives is 365 * 77 / 160 = 175.
     */
    private void updatePositions() {
        int i = this.runners.length;
        while (--i >= 0) {
            this.runners[i].score = (this.runners[i].state - this.scrollPos >> 10) + this.laneOffsets[i];
            this.runners[i].lives = projectY(this.runners[i].score, this.lineBaseY - i * 50 + this.camera.y);
        }
    }

    /**
     * The third argument is ignored here and in the five helpers below. Each helper copies one
     * fixed region of the sprite sheet with its top-left corner at x, y.
     */
    private void drawCar(int x, int y, int a) {
        Display2.graphics.drawRegion(this.spriteSheet, 0, 0, 48, 24, 0, x, y, 0);
    }

    private void drawCarBack(int x, int y, int a) {
        Display2.graphics.drawRegion(this.spriteSheet, 0, 24, 48, 24, 0, x, y, 0);
    }

    private void drawIcon(int x, int y, int a) {
        Display2.graphics.drawRegion(this.spriteSheet, 96, 24, 36, 22, 0, x, y, 0);
    }

    private void drawBlock(int x, int y, int a) {
        Display2.graphics.drawRegion(this.spriteSheet, 30, 48, 26, 24, 0, x, y, 0);
    }

    private void drawBanner(int x, int y, int a) {
        Display2.graphics.drawRegion(this.spriteSheet, 0, 48, 32, 20, 0, x, y, 0);
    }

    private void drawTree(int x, int y, int a) {
        Display2.graphics.drawRegion(this.spriteSheet, 131, 48, 22, 25, 0, x, y, 0);
    }

    /**
     * Handles menu ids from the results panel and the confirm dialog: 10 asks whether to continue,
     * 11 and 12 are its answers, and 13 is the close command of mode 2. cmdObj must be an Object[]
     * whose first element is the MenuItem2.
     */
    public final void handleCommand(Object cmdObj) {
        MenuItem2 cmd = (MenuItem2) ((Object[]) cmdObj)[0];
        switch (cmd.id) {
            case 10:
                Dialog.confirm("Bạn muốn tiếp tục?", new MenuItem2(11, "Ok", this), new MenuItem2(12, "Thôi", this));
                return;
            case 11:
                // In mode 0 each runner's animation asset is released by its description, then the
                // pet id is sent and a message dialog shown.
                if (this.mode == 0) {
                    if (this.runners != null) {
                        MiniGame2[] games = this.runners;
                        int i = games.length;
                        while (--i >= 0) {
                            Assets.release(games[i].description);
                        }
                    }
                    PacketSender3.sendIntB(this.session.petId);
                    Dialog.message("Thế Giới Game Mobile \n www.mobilefun.example");
                } else if (this.mode != 2) {
                    Vector items = new Vector<>();
                    int slotCount = this.owner.slots.length;
                    while (--slotCount >= 0) {
                        if (this.owner.slots[slotCount] != null) {
                            items.addElement(this.owner.slots[slotCount]);
                        }
                    }
                    this.owner.showSlots(this.owner.hostId, this.owner.getStake(), items);
                    this.owner.show(0);
                } else {
                    return;
                }
                return;
            case 12:
                // While a reset is pending, the splash is shown and the network reopened, and the
                // saved pair is not sent.
                if (BreedScreen.resetPending) {
                    new SplashScreen(1).show(0);
                    Network2.open(0);
                    break;
                }
                // Otherwise the saved pair is sent and the family screen opens through a
                // ModeScreen in state 0.
                PacketSender3.sendPairB(this.savedX, this.savedY);
                ModeScreen modeScreen = new ModeScreen(new FamilyScreen(), (byte) 0);
                modeScreen.setState((byte) 0);
                modeScreen.show(0);
                break;
            case 13:
                Dialog.close();
                PacketSender3.sendInt(this.menuId);
        }
    }

    /**
     * Each change clears the title and all three commands and finishes the ticker, so each case
     * installs only the commands it needs.
     */
    private void setState(byte newState) {
        this.state = newState;
        this.title = null;
        this.rightCommand = null;
        this.middleCommand = null;
        this.leftCommand = null;
        this.ticker.finish();
        switch (this.state) {
            case 5:
                if (this.mode == 2) {
                    this.rightCommand = new MenuItem2(13, "Đóng", this);
                } else {
                    this.rightCommand = new MenuItem2(10, "OK", this);
                }
                // A set timer is shown again with its own current values and added to effects, so
                // it stays on screen over the results.
                if (this.timer != null) {
                    long[] values = this.timer.getValues();
                    this.timer.show(this.timer.originX, this.timer.originY, (int) values[0], values[1], values[2], values[3]);
                    this.effects.addElement(this.timer);
                }
                return;
            // Restarts both clocks so that the countdown lights and the 3100 ms limit are measured
            // from this call.
            case 2:
                long now = System.currentTimeMillis();
                this.startTime = now;
                this.lastTick = now;
                return;
            default:
        }
    }

    public final void onPause() {
    }

    /**
     * State 2 paints the race back to front, so later rows cover earlier ones; state 5 paints the
     * results panel.
     */
    public final void paint() {
        switch (this.state) {
            case 2:
                // The base screen paints first. The clip then keeps the scene above the command
                // bar, and the translate offsets every later draw by the left margin.
                super.paint();
                Display2.graphics.setClip(0, 0, Display2.width, Display2.height - Painter.commandBarHeight);
                Display2.graphics.translate(-this.leftMargin, 0);
                Display2.graphics.setColor(16777215);
                Display2.graphics.fillRect(0, 0, Display2.width, Display2.height - Painter.commandBarHeight);
                // Each row block repeats one tile at a fixed spacing and projects it with its own
                // depth plus camera.y. x is mirrored as Display2.width - x, so a larger world x
                // lands further left.
                int i = 15;
                while (--i > 5) {
                    int turnX = i * 20;
                    int scaledY = projectY(turnX, 215 + this.camera.y);
                    this.drawCarBack(Display2.width - turnX, scaledY, 0);
                    scaledY = projectY(turnX, 265 + this.camera.y);
                    this.drawCarBack(Display2.width - turnX, scaledY, 0);
                }
                int j = 9;
                while (--j >= 0) {
                    int turnX = 15;
                    while (--turnX >= 0) {
                        int blockX = turnX * 20;
                        int blockY = projectY(blockX, -420 + this.camera.y) - j * 24;
                        this.drawCarBack(Display2.width - blockX, blockY, 0);
                    }
                }
                int currentOffsetX = 11;
                while (--currentOffsetX >= -1) {
                    // The marker row moves with the followed runner: (1800000 - state) >> 10 is
                    // that runner's pixel distance to the finish, so a state of 1700000 gives
                    // 100000 >> 10 = 97.
                    int centerX = 215 - (7 - this.selected) * 20 - currentOffsetX * 20 + (1800000 - this.runners[this.selected].state >> 10);
                    int centerY = projectY(centerX, this.baseY - currentOffsetX * 50 + this.camera.y);
                    Display2.graphics.drawRegion(this.spriteSheet, 0, 120, 32, 18, 0, 200 - centerX, centerY, 0);
                }
                int actorY = 3;
                while (--actorY >= 0) {
                    int screenY = 15;
                    while (--screenY > -2) {
                        int laneX = screenY * 24 + this.treeOffset;
                        int laneY = projectY(laneX, 160 - actorY * 50 + this.camera.y);
                        this.drawCar(Display2.width - laneX, laneY, 0);
                    }
                }
                int threeDSimY = 15;
                while (--threeDSimY > -2) {
                    int jx = threeDSimY * 24 + this.treeOffset;
                    int ky = projectY(jx, -460 + this.camera.y);
                    this.drawCar(Display2.width - jx, ky, 0);
                }
                threeDSimY = 15;
                while (--threeDSimY > -2) {
                    int jx = threeDSimY * 24 + this.treeOffset;
                    int ky = projectY(jx, -510 + this.camera.y);
                    this.drawCar(Display2.width - jx, ky, 0);
                }
                threeDSimY = 15;
                while (--threeDSimY >= -2) {
                    int jx = threeDSimY * 24 + this.treeOffset;
                    int ky = projectY(jx, -560 + this.camera.y);
                    this.drawCar(Display2.width - jx, ky, 0);
                }
                int distance = 240 + this.horizonOffset;
                int heightY = projectY(distance, 120 + this.camera.y);
                this.drawIcon(Display2.width - distance, heightY, 0);
                distance = 120 + this.horizonOffset;
                int planeY = projectY(distance, -470 + this.camera.y);
                this.drawIcon(Display2.width - distance, planeY, 0);
                // Rank label per lane: frame values 1 to 8 each pick one small sheet region, and
                // any other value draws nothing. continue ends the case without falling into the
                // next.
                int i3 = this.runners.length;
                while (--i3 >= 0) {
                    int laneSpeed = 220 - i3 * 20;
                    int laneY = projectY(laneSpeed, this.labelY - i3 * 50 + this.camera.y);
                    switch (this.runners[i3].frame) {
                        case 1:
                            Display2.graphics.drawRegion(this.spriteSheet, 128, 122, 6, 9, 0, Display2.width - laneSpeed, laneY, 0);
                            continue;
                        case 2:
                            Display2.graphics.drawRegion(this.spriteSheet, 116, 122, 6, 9, 0, Display2.width - laneSpeed, laneY, 0);
                            continue;
                        case 3:
                            Display2.graphics.drawRegion(this.spriteSheet, 104, 122, 6, 9, 0, Display2.width - laneSpeed, laneY, 0);
                            continue;
                        case 4:
                            Display2.graphics.drawRegion(this.spriteSheet, 93, 122, 6, 9, 0, Display2.width - laneSpeed, laneY, 0);
                            continue;
                        case 5:
                            Display2.graphics.drawRegion(this.spriteSheet, 83, 122, 6, 9, 0, Display2.width - laneSpeed, laneY, 0);
                            continue;
                        case 6:
                            Display2.graphics.drawRegion(this.spriteSheet, 74, 122, 6, 9, 0, Display2.width - laneSpeed, laneY, 0);
                            continue;
                        case 7:
                            Display2.graphics.drawRegion(this.spriteSheet, 64, 122, 6, 9, 0, Display2.width - laneSpeed, laneY, 0);
                            continue;
                        case 8:
                            Display2.graphics.drawRegion(this.spriteSheet, 54, 122, 6, 9, 0, Display2.width - laneSpeed, laneY, 0);
                    }
                }
                // toggle flips after every tile, so neighbouring tiles alternate between two sheet
                // regions.
                int toggle = 0;
                int screenX = 17;
                while (--screenX > -2) {
                    int worldY = screenX * 20 + this.stripeOffsetA;
                    int mappedY = projectY(worldY, 9 + this.camera.y);
                    int currentRegion;
                    if (toggle != 0) {
                        currentRegion = 87;
                    } else {
                        currentRegion = 109;
                    }
                    Display2.graphics.drawRegion(this.spriteSheet, currentRegion, 48, 22, 27, 0, Display2.width - worldY, mappedY, 0);
                    toggle = (toggle == 0) ? 1 : 0;
                }
                int worldY = 200 + this.stripeOffsetC;
                int mappedY = projectY(worldY, -10 + this.camera.y);
                this.drawBanner(Display2.width - worldY, mappedY, 0);
                worldY = 100 + this.stripeOffsetC;
                mappedY = projectY(worldY, -10 + this.camera.y);
                this.drawBanner(Display2.width - worldY, mappedY, 0);
                worldY = 70 + this.stripeOffsetC;
                mappedY = projectY(worldY, -10 + this.camera.y);
                this.drawBanner(Display2.width - worldY, mappedY, 0);
                // Runners draw in index order, each with its background 2 pixels left and 7 down.
                // A missing sprite is loaded from its description using animation state 7 and
                // appears from the next paint; if loading returns null, it is retried on every
                // paint.
                int jj = 0;
                while (jj < this.runners.length) {
                    MiniGame2 runner = this.runners[jj];
                    if (runner.background != null) {
                        runner.background.draw(Display2.graphics, Display2.width - runner.score - 2, 7 + runner.lives, 0);
                    }
                    if (runner.sprite == null) {
                        ResourceData data = Assets.loadAnim(runner.description);
                        if (data != null) {
                            runner.sprite = new Animator(data.states[7]);
                        }
                    } else {
                        runner.sprite.draw(Display2.graphics, Display2.width - runner.score, runner.lives, 0);
                    }
                    jj++;
                }
                int laneZ = 17;
                while (--laneZ > 4) {
                    int laneSpeed = laneZ * 20 + this.stripeOffsetA;
                    int scaledY = projectY(laneSpeed, 220 + this.camera.y);
                    this.drawTree(Display2.width - laneSpeed, scaledY + 25, 0);
                }
                laneZ = 14;
                while (--laneZ >= 0) {
                    int laneSpeed = laneZ * 25 + this.stripeOffsetB;
                    int scaledY = projectY(laneSpeed, 140 + this.camera.y);
                    this.drawBlock(Display2.width - laneSpeed, scaledY, 0);
                }
                laneZ = 13;
                while (--laneZ > -2) {
                    int laneSpeed = laneZ * 20 + this.stripeOffsetA;
                    int scaledY = projectY(laneSpeed, -430 + this.camera.y);
                    this.drawTree(Display2.width - laneSpeed, scaledY, 0);
                }
                laneZ = 14;
                while (--laneZ >= 0) {
                    int laneSpeed = laneZ * 25 + this.stripeOffsetB;
                    int scaledY = projectY(laneSpeed, 45 + this.camera.y);
                    this.drawBlock(Display2.width - laneSpeed, scaledY, 0);
                }
                laneZ = 14;
                while (--laneZ >= 0) {
                    int laneSpeed = laneZ * 25 + this.stripeOffsetB;
                    int scaledY = projectY(laneSpeed, -460 + this.camera.y);
                    this.drawBlock(Display2.width - laneSpeed, scaledY, 0);
                }
                // Minimap at the top right: the sheet image with a white border, and one dot per
                // runner.
                int mmX = Display2.width - 70;
                int mmY = 10;
                int mmW = 66;
                int mmH = 44;
                Display2.graphics.drawRegion(this.spriteSheet, 75, 75, 66, 44, 0, mmX, mmY, 0);
                Display2.graphics.setColor(16777215);
                Display2.graphics.drawRect(mmX, mmY, mmW, mmH);
                i3 = this.runners.length;
                while (--i3 >= 0) {
                    // Progress scales to 64 pixels and is capped once the runner finishes: a state
                    // of 900000 gives 57600000 / 1800000 = 32. The dot moves left as the runner
                    // advances.
                    int minimapX = this.runners[i3].state >= 1800000
                            ? 64
                            : (this.runners[i3].state << 6) / 1800000;
                    // Dot colour follows the live rank: red for first, yellow for second, a third
                    // colour for third and white otherwise. Rows sit 5 pixels apart by runner
                    // index.
                    if (this.runners[i3].frame == 1) {
                        Display2.graphics.setColor(0xff0000);
                    } else if (this.runners[i3].frame == 2) {
                        Display2.graphics.setColor(0xFFFF00);
                    } else if (this.runners[i3].frame == 3) {
                        Display2.graphics.setColor(3325930);
                    } else {
                        Display2.graphics.setColor(16777215);
                    }
                    // Vẽ hình chữ nhật bo góc
                    Display2.graphics.fillRoundRect((mmX + mmW - 3) - minimapX, mmY + 2 + i3 * 5, 3, 3, 2, 2);
                }
                // The selector image sits over the selected runner, raised by the current bounce.
                Display2.graphics.drawImage(this.selectorImage, Display2.width - this.runners[this.selected].score - 4, this.runners[this.selected].lives - this.bounce, 0);
                Display2.graphics.setColor(1973790);
                // Fills the side strips with dark grey when the screen is wider than the 240-pixel
                // scene.
                if (this.leftMargin > 0) {
                    Display2.graphics.fillRect(this.leftMargin, 0, this.leftMargin, Display2.height - Painter.commandBarHeight);
                    Display2.graphics.fillRect(Display2.width, 0 ,this.leftMargin, Display2.height - Painter.commandBarHeight);
                }
                // On tall screens the area from y 308 down is covered with the same dark grey.
                if (Display2.height > 308) {
                    Display2.graphics.fillRect(0, 308, Display2.width, Display2.height - 320);
                }
                // Countdown lights: the first shows up to 1000 ms, the second from 1000 ms, and
                // the third after 2000 ms. update ends the countdown at 3100 ms.
                if (this.starting) {
                    int elapsedTime = (int) (System.currentTimeMillis() - this.startTime);
                    int startSignalX = Display2.centerX;
                    int startSignalY = Display2.centerY;
                    Display2.graphics.drawRegion(this.spriteSheet, 148, 74, 17, 37, 0, startSignalX, startSignalY, 0);
                    startSignalX = Display2.centerX + 4;
                    startSignalY = Display2.centerY + 3;
                    Display2.graphics.drawRegion(this.spriteSheet, 178, 74, 9, 32, 0, startSignalX, startSignalY, 0);
                    if (elapsedTime > 2000) {
                        startSignalX = Display2.centerX + 4;
                        startSignalY = Display2.centerY + 26;
                        Display2.graphics.drawRegion(this.spriteSheet, 166, 96, 9, 9, 0, startSignalX, startSignalY, 0);
                    } else if (elapsedTime > 1000) {
                        startSignalX = Display2.centerX + 4;
                        startSignalY = Display2.centerY + 14;
                        Display2.graphics.drawRegion(this.spriteSheet, 166, 85, 9, 9, 0, startSignalX, startSignalY, 0);
                    } else if (elapsedTime > 0) {
                        startSignalX = Display2.centerX + 4;
                        startSignalY = Display2.centerY + 4;
                        Display2.graphics.drawRegion(this.spriteSheet, 166, 74, 9, 9, 0, startSignalX, startSignalY, 0);
                    }
                }
                drawEffects();
                break;
            case 5:
                Display2.graphics.setClip(0, 0, Display2.width, Display2.height - Painter.commandBarHeight);
                Display2.graphics.setColor(0);
                Display2.graphics.fillRect(0, 0, Display2.width, Display2.height - Painter.commandBarHeight);
                // Left edge of a 77-pixel podium centred on screen: width 240 gives 163 >> 1 = 81.
                i3 = Display2.width - 77 >> 1;
                Display2.graphics.setColor(16777215);
                this.titleSprite.draw(Display2.graphics, Display2.centerX, this.panelY + 20, 0);
                // Needs valid silver and gold indexes. The bronze runner is drawn only when there
                // are more than two runners.
                this.runners[this.silverIndex].draw(i3 + 10, this.panelY + 15);
                this.runners[this.goldIndex].draw(i3 + 38, this.panelY);
                if (this.runners.length > 2) {
                    this.runners[this.bronzeIndex].draw(i3 + 65, this.panelY + 20);
                }
                if (this.statusText != null) {
                    TextRenderer txt = Assets.getFont();
                    txt.drawString(Display2.graphics, this.statusText, Display2.centerX - (txt.stringWidth(this.statusText) >> 1), this.panelY + 44 + txt.getHeight(), 0);
                }
                // A player placed below third is shown by an icon from animation state 0, loaded
                // on first use and drawn from the next paint.
                if (this.runners[this.centerIndex].flags > 3) {
                    MiniGame2 runner = this.runners[this.centerIndex];
                    if (runner.icon == null) {
                        ResourceData data = Assets.loadAnim(runner.description);
                        if (data != null) {
                            runner.icon = new Animator(data.states[0]);
                        }
                    } else {
                        runner.icon.draw(Display2.graphics, Display2.leftX + 10, this.panelY + 75, 0);
                    }
                }
                drawEffects();
                // The base screen paints last here, so its command bar lies over the panel.
                super.paint();
                break;
            default:
                break;
        }
    }

    /**
     * Racing work runs only when more than 60 ms have passed since lastTick, so progress follows
     * wall time rather than how often update is called.
     */
    public final void update() {
        super.update();
        switch (this.state) {
            case 2:
                // The switch to results happens on the call after the tick that found every runner
                // finished.
                if (this.finished) {
                    this.setState((byte) 5);
                    return;
                } else if (this.starting) {
                    int countdownTime = (int) (System.currentTimeMillis() - this.startTime);
                    // After 3100 ms the start text is shown and both clocks restart, so elapsed
                    // counts from 0 at the start.
                    if (countdownTime > 3100) {
                        this.starting = false;
                        FloatingText overlay = new FloatingText();
                        overlay.show("Xuất phát", Display2.centerX, Display2.centerY);
                        this.effects.addElement(overlay);
                        long now = System.currentTimeMillis();
                        this.startTime = now;
                        this.lastTick = now;
                    }
                    return;
                } else {
                    long currentTime = System.currentTimeMillis();
                    this.elapsed = currentTime - this.startTime;
                    long delta = currentTime - this.lastTick;
                    if (delta > 60L) {
                        this.lastTick = currentTime;
                        int i = this.runners.length;
                        while (--i >= 0) {
                            // Speed schedule from the runner's own fields. Take width 5000, speed
                            // 3000 and height 120: before 2000 ms the previous timer is kept, from
                            // 2000 ms it is 100, from 5000 ms it is 120, and after 8000 ms it is
                            // 50.
                            if (this.elapsed > this.runners[i].width + this.runners[i].speed) {
                                this.runners[i].timer = 50;
                            } else if (this.elapsed >= this.runners[i].width) {
                                this.runners[i].timer = this.runners[i].height;
                            } else if (this.elapsed > 2000L) {
                                this.runners[i].timer = 100;
                            }
                        }
                        // Distance grows by timer times the milliseconds since the last tick, in
                        // long arithmetic. A timer of 100 over 70 ms adds 7000, about 6.8 pixels.
                        long deltaSeconds = delta;
                        boolean allFinished = true;
                        i = this.runners.length;
                        while (--i >= 0) {
                            MiniGame2 runner = this.runners[i];
                            runner.state = (int) ((long) runner.state + (long) this.runners[i].timer * deltaSeconds);
                            // The race counts as finished only when every runner has reached
                            // 1800000.
                            if (this.runners[i].state < 1800000) {
                                allFinished = false;
                            }
                        }
                        this.finished = allFinished;
                        // Copies the distances and sorts them in descending order: each outer pass
                        // leaves the smallest of entries 0 to len at position len.
                        int[] sortedStates = new int[this.runners.length];
                        int len = sortedStates.length;
                        while (--len >= 0) {
                            sortedStates[len] = this.runners[len].state;
                        }
                        len = sortedStates.length;
                        int ii;
                        int jj;
                        while (--len > 0) {
                            ii = len;
                            while (--ii >= 0) {
                                if (sortedStates[len] > sortedStates[ii]) {
                                    jj = sortedStates[len];
                                    sortedStates[len] = sortedStates[ii];
                                    sortedStates[ii] = jj;
                                }
                            }
                        }
                        // Each unfinished runner's rank is one plus the index of its distance in
                        // the sorted copy, so ties share a rank. Distances 500, 900 and 700 give
                        // ranks 3, 1 and 2. A finished runner keeps the rank it last had.
                        for (ii = 0; ii < sortedStates.length; ++ii) {
                            if (this.runners[ii].state < 1800000) {
                                for (jj = 0; jj < sortedStates.length; ++jj) {
                                    if (this.runners[ii].state == sortedStates[jj]) {
                                        this.runners[ii].frame = jj + 1;
                                        break;
                                    }
                                }
                            }
                        }
                        // Both branches compute state - trackOffset + ((lane - 45) << 10): lane
                        // 145 adds 100 << 10 = 102400, and lane 25 subtracts 20 << 10.
                        if (this.laneOffsets[this.selected] > 45) {
                            this.scrollerA.x = this.runners[this.selected].state - this.trackOffset + (this.laneOffsets[this.selected] - 45 << 10);
                        } else {
                            this.scrollerA.x = this.runners[this.selected].state - this.trackOffset - (45 - this.laneOffsets[this.selected] << 10);
                        }
                        this.camera.x = this.maxOffset;
                        this.scrollerA.update();
                        if (this.fastMode) {
                            this.camera.update();
                        }
                        // Takes the scroller's new y as the scroll position, then recomputes all
                        // runner positions from it.
                        this.prevScrollPos = this.scrollPos;
                        this.scrollPos = this.scrollerA.y;
                        this.updatePositions();
                        int xx;
                        int fxx = 0;
                        // Finished effects are updated and kept, while others are removed. The
                        // index advances only when an element stays, since removal shifts the
                        // later ones down.
                        while (fxx < this.effects.size()) {
                            Ticker effect = (Ticker) this.effects.elementAt(fxx);
                            if (effect != null && effect.finished) {
                                effect.update(System.currentTimeMillis());
                            }
                            if (effect.finished) {
                                fxx++;
                                continue;
                            }
                            this.effects.removeElement(effect);
                        }
                        // Parallax step in pixels: a forward scroll of 4096 gives 4, any step is
                        // capped at 6, and 6 is also used when the scroll did not move forward.
                        xx = 6;
                        if (this.scrollPos > this.prevScrollPos) {
                            xx = this.scrollPos - this.prevScrollPos >> 10;
                            if (xx > 6) xx = 6;
                        }
                        // Each layer offset falls by the step and jumps back to its own start
                        // value when it passes its limit, so the repeated tiles keep scrolling.
                        this.stripeOffsetA -= xx;
                        if (this.stripeOffsetA < 0) this.stripeOffsetA = 39;
                        this.stripeOffsetB -= xx;
                        if (this.stripeOffsetB < 0) this.stripeOffsetB = 21;
                        this.stripeOffsetC -= xx;
                        if (this.stripeOffsetC < -200) this.stripeOffsetC = 280;
                        this.horizonOffset -= xx;
                        if (this.horizonOffset < -130) this.horizonOffset = -56;
                        this.treeOffset -= xx;
                        if (this.treeOffset < 0) this.treeOffset = 45;
                        // The bounce climbs by 2 until it passes 45 and falls by 2 until it drops
                        // below 35. Starting at 35 it swings between 33 and 47.
                        if (this.bounceDir == 1) {
                            this.bounce -= 2;
                            if (this.bounce < 35) this.bounceDir = 0;
                        } else {
                            this.bounce += 2;
                            if (this.bounce > 45) this.bounceDir = 1;
                        }
                        return;
                    }
                    return;
                }
            case 5:
                // The panel rises 5 pixels per update until it is no lower than centerY - 22. From
                // 320 with centerY 160, it stops at 135.
                if (this.panelY > Display2.centerY - 22) {
                    this.panelY -= 5;
                }
                // The status text is rebuilt on every update from the player's runner's flags.
                this.statusText = new StringBuffer().append("Bạn về : ").append(this.runners[this.centerIndex].flags).toString();
            default:
        }
    }

    /**
     * Begins the race from the setup that init left. setState restarts both clocks, so the
     * countdown runs from this call.
     */
    public final void start() {
        this.setState((byte) 2);
    }
}
