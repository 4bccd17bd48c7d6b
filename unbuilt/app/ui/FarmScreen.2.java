/*
 * Runs the farm view: a paged 4×4 grid of plots drawn inside an image frame, a five-button action
 * bar that picks a tool mode, and an item list for planting or fertilizing. Commands from the bar,
 * soft keys and menus arrive in onCommand, which switches the mode. A key press, a second tap on a
 * cell or the apply command then calls performCellAction, which checks the plot and either shows a
 * timed label over the cell or queues a PlotAction and marks the plot busy. update() sends queued
 * actions in one packet once the oldest is two seconds old, expires busy marks after five seconds
 * and ticks plot timers, while renderScreen draws from the farm state held in the session.
 * loadImages, run from the constructor and from layoutScreen, must come before drawing, because
 * releaseImages nulls what it sets.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every MenuCommand built here with this as its handler comes back through onCommand, where its id
 * chooses the branch.
 */
public final class FarmScreen extends BaseScreen implements ActionHandler {

    /**
     * The mode commands are built in showActions with ids 201 to 208; onCommand maps 201→mode 7,
     * 202→6, 203→5, 204→1, 205→8, 206→2 and 207→4, while 208 (cmdMode1Alt) asks the shop for setup
     * instead of changing mode.
     */
    private MenuCommand cmdMode7;
    private MenuCommand cmdMode6;
    private MenuCommand cmdMode5;
    private MenuCommand cmdMode1;
    private MenuCommand cmdMode8;
    private MenuCommand cmdMode2;
    private MenuCommand cmdMode4;
    private MenuCommand cmdMode1Alt;
    /**
     * Apply uses id 210, which runs performCellAction on the selected cell; setMode puts it on the
     * center soft key in every mode except 0.
     */
    private MenuCommand cmdApply;
    /**
     * Cancel uses id 0, which resetToMain handles by going back to mode 0 with the action bar
     * visible.
     */
    private MenuCommand cmdCancel;

    /**
     * Stays null until the first showActions call; setMode and resetToMain dereference it, so
     * showActions must have run before any mode command arrives.
     */
    private ButtonGrid actionGrid = null;
    /**
     * Built by setOwnedItems and set back to null by resetToMain; it holds one button per entry of
     * ownedItems, in the same order.
     */
    private ListPanel popupList;
    /**
     * Parallel to popupList: index i of the list is the stack at index i here, which update and
     * the 10 and 211 commands rely on.
     */
    private Vector ownedItems;
    /**
     * Chosen by command 211 just before mode 9 is entered; performCellAction reads its kind and
     * itemId, and removeOneItem decrements its count.
     */
    private ItemStack selectedItem;
    private MenuCommand cmdExit;
    private MenuCommand cmdMenu;
    /**
     * 0 shows the action bar with no cursor, 1 to 8 are cell tools, 9 applies selectedItem and 10
     * is set while the item list is open; renderScreen and handleKeyInput also test for 100.
     */
    private int mode = 0;
    /**
     * Holds the three particles added by the constructor; renderScreen updates and paints each one
     * every frame.
     */
    private Vector floatingTexts = new Vector();
    private Image[] toolImages = new Image[6];
    private Image[] stateImages = new Image[5];
    /**
     * Top-left of the frame, computed by layoutScreen; the first cell sits offsetX and offsetY
     * further in.
     */
    private int gridX;
    private int gridY;
    /**
     * Position 0 to 15 within the current page, numbered row * 4 + column; the plot index is
     * selectedCell + pageOffset * pageSize.
     */
    private int selectedCell = 0;
    /**
     * Set to 3 when a cell action runs and counted down once per update; while it is above zero
     * renderScreen draws the highlight cursor image for the mode.
     */
    private int highlightTicks;
    private int bottomY;
    /**
     * Page number; canScrollDown allows a next page only while this is below 2, so pages run 0 to
     * 2.
     */
    private byte pageOffset;
    /**
     * Time the first action of the current batch was queued; update sends the batch once two
     * seconds have passed since then.
     */
    private long lastSendTime;
    /**
     * Busy mark per plot index (not per page slot); set by queueAction and cleared after five
     * seconds by update, or all at once by clearMarks and layoutScreen. While set,
     * performCellAction ignores the cell and renderScreen draws the busy animation over it.
     */
    public boolean[] dirtyFlags = new boolean[64];
    private long[] dirtyTimes = new long[64];
    /**
     * animFrame steps through 0 to 5, advancing when more than 100 ms have passed since
     * lastAnimTime.
     */
    private long lastAnimTime;
    private int animFrame = 0;
    private long now;
    /**
     * PlotAction objects waiting to be sent; update writes them all into one packet and empties
     * the vector.
     */
    private Vector pendingActions = new Vector();
    /**
     * Indexed by mode; loadImages leaves entries 0 and 9 null, so those modes draw no cursor
     * frame, and mode 8 shares the image of mode 5.
     */
    private Image[] cellImagesNormal = new Image[10];
    private Image[] cellImagesHighlight = new Image[10];
    /**
     * Six pieces: 0 to 3 form a 2×2 border drawn by drawBorder, while 4 and 5 are end pieces whose
     * files depend on orientation.
     */
    private Image[] frameImages;
    private Image cellBackground;
    private Image readyCell;
    private Image emptyCell;
    private Image fertilizedOverlay;
    private Image specialCell;
    private Image badgeLeft;
    private Image badgeRight;
    private Image selectionCursor;
    /**
     * Static, so shared by all instances: the cell origin relative to gridX and gridY, set to
     * 80/76 in landscape and 40/118 in portrait by loadImages.
     */
    private static int offsetX;
    private static int offsetY;
    private boolean landscape;
    private GameSession gameContext;
    public HudBar hud;
    /**
     * Set by command 9; while true, setOwnedItems gives the list the pick command (id 10) instead
     * of the use command (id 211).
     */
    private boolean selectForShop = false;
    /**
     * The stack picked by command 10, or null when nothing valid was selected.
     */
    public static ItemStack lastSelected;
    private Player currentPlayer;
    /**
     * One entry per page slot (16): the time a label was set, or -1 when the slot shows none;
     * messageLines holds the wrapped lines for the same slot.
     */
    private static long[] messageTimes;
    private static String[][] messageLines;

    static {
        Static.regClass(65);
        // cinitclone creates the message arrays; clears() nulls them, so cinitclone must run again
        // before renderScreen or setCellTexts, both of which index them.
        cinitclone();
    }

    /**
     * The session supplies the farm, the player and the friend that every method here reads.
     */
    public FarmScreen(GameSession session) {
        super(true);
        screenName = "FARMSCREEN";
        this.gameContext = session;
        leftCommand = cmdExit = new MenuCommand(1, Texts.getLabel(139), this);
        rightCommand = cmdMenu = new MenuCommand(2, Texts.getLabel(275), this);
        cmdMode2 = new MenuCommand(206, Texts.getLabel(554), this);
        cmdMode4 = new MenuCommand(207, Texts.getLabel(554), this);
        cmdApply = new MenuCommand(210, Texts.getLabel(554), this);
        cmdCancel = new MenuCommand(0, Texts.getLabel(41), this);
        // Must be set before loadImages, which picks the frame end pieces and the static offsets
        // by orientation.
        landscape = MainCanvas.width > MainCanvas.height;
        hud = new HudBar();
        loadImages();
        FarmImages.load();
        FarmImages.loadExtra();

        // Three drifting particles are created once here; nothing else in the class adds or
        // removes any.
        this.addFloatingText();
        this.addFloatingText();
        this.addFloatingText();
    }

    /**
     * Rebuilds the five-button bar when it is missing or rebuild is true; otherwise it keeps the
     * existing buttons and only restores focus. In both cases the screen manager is cleared first
     * and the bar is added back as its only shown content.
     */
    public final void showActions(boolean rebuild) {
        screenManager.clear();
        if (actionGrid == null || rebuild) {
            actionGrid = null;
            int width;
            // The bar is as wide as the shadow image, clamped to the screen width.
            if ((width = FarmImages.shadowImage.getWidth()) > MainCanvas.width) {
                width = MainCanvas.width;
            }

            int gridWidth = width;
            int gridHeight;
            // Centers the bar horizontally; for example a 240-pixel screen and a 200-pixel bar
            // give left = 20.
            int left = MainCanvas.width - gridWidth >> 1;
            // Places the bar 5 pixels above the soft-key bar, at the shadow image's height.
            int top = MainCanvas.height - SoftKeys.barHeight - (gridHeight = FarmImages.shadowImage.getHeight()) - 5;
            // Each button takes a fifth of the shadow image width; this uses the unclamped width.
            int buttonWidth = FarmImages.shadowImage.getWidth() / 5;
            actionGrid = new ButtonGrid(left, top, gridWidth, gridHeight);
            // Slots 0, 1 and 4 get different commands on one's own farm and on a friend's farm;
            // slots 2 and 3 use the same commands on both.
            if (this.isOwnFarm()) {
                cmdMode1 = new MenuCommand(204, Texts.getLabel(554), this);
                cmdMode1Alt = new MenuCommand(208, Texts.getLabel(554), this);
                cmdMode5 = new MenuCommand(203, Texts.getLabel(554), this);
            } else {
                cmdMode6 = new MenuCommand(202, Texts.getLabel(554), this);
                cmdMode7 = new MenuCommand(201, Texts.getLabel(554), this);
                cmdMode8 = new MenuCommand(205, Texts.getLabel(554), this);
            }

            for (int slot = 0; slot < 5; ++slot) {
                IconButton button = new IconButton(3);
                button.setBounds(slot * buttonWidth + 1, 0, buttonWidth, 34);
                button.style = 1;
                button.padding = 4;
                button.setAlignment(1, 0);
                // Own-farm buttons use FarmImages.tiles and friend-farm buttons use
                // FarmImages.sprites, by slot index.
                button.setIcon(this.isOwnFarm() ? FarmImages.tiles[slot] : FarmImages.sprites[slot],
                        new Dimension(36, 32), true);
                switch (slot) {
                    case 0:
                        button.command = this.isOwnFarm() ? this.cmdMode1 : this.cmdMode6;
                        break;
                    case 1:
                        button.command = this.isOwnFarm() ? this.cmdMode1Alt : this.cmdMode7;
                        break;
                    case 2:
                        button.command = this.cmdMode2;
                        break;
                    case 3:
                        button.command = this.cmdMode4;
                        break;
                    case 4:
                        button.command = this.isOwnFarm() ? this.cmdMode5 : this.cmdMode8;
                }

                actionGrid.add(button);
            }

            actionGrid.columns = 5;
            actionGrid.setRows(2);
            actionGrid.wrapAround = true;
            actionGrid.touchEnabled = true;
            if (actionGrid.size() > 0) {
                actionGrid.itemAt(0).focus();
            }
        } else if (actionGrid.size() > 0) {
            // Refocus the last selected button, or the first one after a reset
            int index;
            // No button is selected: all toggles are cleared and focus goes to the first button.
            if ((index = actionGrid.selectedIndex()) < 0) {
                resetActionGrid(actionGrid);
                index = 0;
            }
            actionGrid.itemAt(index).focus();
        }

        screenManager.add(actionGrid);
    }

    /**
     * Applies the current mode to the selected cell. Every branch either does nothing, shows a
     * label over the cell through setCellMessage, opens a confirm dialog, or queues one PlotAction
     * through queueAction, which makes the cell busy until update expires it.
     */
    private void performCellAction() {
        int pageStart = this.pageOffset * this.gameContext.farm.pageSize;
        // On one's own farm the slot just past the last plot is the one renderScreen draws with
        // selectionCursor; selecting it sends a fixed request instead of a plot action.
        if (this.gameContext.farm.own
                    && this.selectedCell + pageStart == this.gameContext.farm.plotCount) {
            Dialogs.close();
            Net.send(99, new byte[]{1, 94});
        } else if (this.dirtyFlags[this.selectedCell + pageStart]) {
            return;
        } else {
            // Set before the range check, so the cursor flashes even when the index turns out to
            // be past the last plot.
            this.highlightTicks = 3;
            int index = this.selectedCell + pageStart;
            if (!this.isInRange(index)) {
                return;
            }

            Plot plot = this.gameContext.farm.getPlot(this.selectedCell + pageStart);

            switch (this.mode) {
                // Own farm only: an empty plot is ignored, a plot with a positive crop first asks
                // for confirmation through ClearPlotCallback, and a negative crop id queues type
                // 93 at once.
                case 1:
                    if (!this.isInRange(index)) {
                        break;
                    }

                    if (this.isOwnFarm()) {
                        if (plot.cropId == 0) {
                            break;
                        }

                        if (plot.cropId > 0) {
                            Dialogs.confirm(Texts.getLabel(76), new MenuCommand(
                                        Texts.getLabel(580),
                                        new ClearPlotCallback(this, index, plot)), Dialogs.cancelCommand);
                            break;
                        }

                        this.queueAction(index, (byte) 93, plot.plotId, -1);
                    }
                    break;
                // Queues type 94 only for plots that isReady accepts, meaning under a minute left
                // on their timer.
                case 2:
                    if (this.isReady(plot)) {
                        this.queueAction(index, (byte) 94, plot.plotId, -1);
                    }
                    break;
                // On one's own farm one tap queues a single action, weeds (91) before pests (89).
                case 4:
                    if (this.isOwnFarm()) {
                        if (plot.cropId > 0) {
                            if (plot.weeds > 0) {
                                this.queueAction(index, (byte) 91, plot.plotId, -1);
                            } else if (plot.pests > 0) {
                                this.queueAction(index, (byte) 89, plot.plotId, -1);
                            }
                        }
                    } else if (plot.cropId > 0) {
                        boolean cleared = false;
                        if (plot.weeds > 0) {
                            if (plot.myWeeds == 0) {
                                this.queueAction(index, (byte) 91, plot.plotId, -1);
                                cleared = true;
                            } else {
                                this.setCellMessage(
                                        (byte) (this.pageOffset + this.selectedCell),
                                        Texts.getLabel(498));
                            }
                        }

                        if (!cleared && plot.pests > 0) {
                            if (plot.myPests <= 0) {
                                this.queueAction(index, (byte) 89, plot.plotId, -1);
                            } else {
                                this.setCellMessage(
                                        (byte) (this.pageOffset + this.selectedCell),
                                        Texts.getLabel(498));
                            }
                        }
                    }
                    break;
                // Own farm with a crop: type 88 is queued only at stage 5; other stages get label
                // 501.
                case 5:
                    if (this.isOwnFarm() && plot.cropId > 0) {
                        if (plot.stage == 5) {
                            this.queueAction(index, (byte) 88, plot.plotId, -1);
                        } else {
                            this.setCellMessage(
                                    (byte) (this.pageOffset + this.selectedCell),
                                    Texts.getLabel(501));
                        }
                    }
                    break;
                // Friend's farm: a crop must be at stage 3 or 4. This player may add at most 3
                // weeds (myWeeds), and the plot may hold at most 3 in total; at weeds >= 3 nothing
                // happens and no label is shown.
                case 6:
                    if (!this.isOwnFarm() && plot.cropId > 0) {
                        if (plot.stage < 3 || plot.stage > 4) {
                            this.setCellMessage(
                                        (byte) (this.pageOffset + this.selectedCell),
                                        Texts.getLabel(500));
                            break;
                        }

                        if (plot.myWeeds >= 3) {
                            this.setCellMessage(
                                        (byte) (this.pageOffset + this.selectedCell),
                                        Texts.getLabel(258));
                            break;
                        }

                        if (plot.weeds < 3) {
                            this.queueAction(index, (byte) 92, plot.plotId, -1);
                            break;
                        }
                    }
                    break;
                // Friend's farm: refused at stage 5. As in mode 6, the player's own count is
                // capped at 3, and nothing is queued once the plot holds 3 pests.
                case 7:
                    if (!this.isOwnFarm() && plot.cropId > 0) {
                        if (plot.stage == 5) {
                            this.setCellMessage(
                                        (byte) (this.pageOffset + this.selectedCell),
                                        Texts.getLabel(499));
                            break;
                        }

                        if (plot.myPests >= 3) {
                            this.setCellMessage(
                                        (byte) (this.pageOffset + this.selectedCell),
                                        Texts.getLabel(258));
                            break;
                        }

                        if (plot.pests < 3) {
                            this.queueAction(index, (byte) 90, plot.plotId, -1);
                            break;
                        }
                    }
                    break;
                // Friend's farm: only stage 5 plots that have not been stolen from already (stolen
                // == 0) queue type 87; cropId is not checked here.
                case 8:
                    if (!this.isOwnFarm()) {
                        if (plot.stage != 5) {
                            this.setCellMessage(
                                        (byte) (this.pageOffset + this.selectedCell),
                                        Texts.getLabel(318));
                            break;
                        }

                        if (plot.stolen > 0) {
                            this.setCellMessage(
                                        (byte) (this.pageOffset + this.selectedCell),
                                        Texts.getLabel(257));
                            break;
                        }

                        this.queueAction(index, (byte) 87, plot.plotId, -1);
                        break;
                    }
                    break;
                // Item mode. Kinds 1 and 2 need an empty plot and queue 85; kind 3 needs a
                // growing, unfertilized crop below stage 5 and queues 84. Both send the item id
                // and take one item from stock. Other kinds do nothing.
                case 9:
                    if (this.isOwnFarm()) {
                        if (this.selectedItem.kind == 1
                                || this.selectedItem.kind == 2) {
                            if (plot.cropId != 0) {
                                this.setCellMessage(
                                        (byte) (this.pageOffset + this.selectedCell),
                                        Texts.getLabel(245));
                                break;
                            }

                            this.queueAction(index, (byte) 85, plot.plotId,
                                    this.selectedItem.itemId);
                            this.removeOneItem();
                        } else if (this.selectedItem.kind == 3 && plot.cropId > 0
                                && plot.fertilized == 0 && plot.stage < 5) {
                            this.queueAction(index, (byte) 84, plot.plotId,
                                    this.selectedItem.itemId);
                            this.removeOneItem();
                        }
                    }
            }
        }
    }

    /**
     * Outside the tool modes, or on the soft-key bar, the touch goes to the base screen. Otherwise
     * it is hit-tested against the 4×4 cells: a first tap moves the selection and a second tap on
     * the same cell performs the action.
     */
    public final void pointerPressed(int x, int y) {
        if (this.mode != 9 && this.mode != 1 && this.mode != 2
                && this.mode != 4 && this.mode != 5 && this.mode != 7
                && this.mode != 6 && this.mode != 8
                || y >= MainCanvas.height - SoftKeys.barHeight) {
            super.pointerPressed(x, y);
        } else {
            int originX = offsetX + this.gridX;
            int originY = offsetY + this.gridY;
            int cellWidth = this.cellBackground.getWidth();
            int cellHeight = this.cellBackground.getHeight();

            for (int column = 0; column < 4; ++column) {
                for (int row = 0; row < 4; ++row) {
                    // Strict comparisons, so a touch exactly on a cell edge matches no cell.
                    // Example: originX 40 and cellWidth 50 give column 1 for x from 91 to 139.
                    if (x > column * cellWidth + originX
                            && x < (column + 1) * cellWidth + originX
                            && y > row * cellHeight + originY
                            && y < (row + 1) * cellHeight + originY) {
                        int cell = row * 4 + column;
                        if (this.selectedCell != cell) {
                            this.selectedCell = cell;
                        } else {
                            this.performCellAction();
                        }
                    }
                }
            }
        }

    }

    /**
     * The base screen handles the key first. In the listed modes only keyType 0 moves the cursor;
     * mode 10 and any other mode return false. Mode 100 also returns false for every key type,
     * through the fall-through.
     */
    public final boolean handleKeyInput(int keyType, int keyCode) {
        if (super.handleKeyInput(keyType, keyCode)) {
            return true;
        } else {
            switch (this.mode) {
                case 100:
                    if (keyType == 0) {
                        return false;
                    }
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    if (keyType == 0) {
                        switch (keyCode) {
                            // -4 moves one column right; in the last column it goes to the next
                            // page when canScrollDown allows, keeping the same selectedCell.
                            case -4:
                                if (this.selectedCell % 4 != 3) {
                                    ++this.selectedCell;
                                } else if (this.canScrollDown()) {
                                    this.setPage(this.pageOffset + 1);
                                }
                                break;
                            // -3 moves one column left; in the first column it goes to the
                            // previous page.
                            case -3:
                                if (this.selectedCell % 4 != 0) {
                                    --this.selectedCell;
                                } else if (this.canScrollUp()) {
                                    this.setPage(this.pageOffset - 1);
                                }
                                break;
                            // -2 moves down a row and wraps from the bottom row to the top, e.g.
                            // 13 → 17 % 16 = 1. It is ignored in modes 0 and 100.
                            case -2:
                                if (this.mode != 100 && this.mode != 0) {
                                    this.selectedCell = (this.selectedCell + 4) % 16;
                                }
                                break;
                            // -1 moves up a row and wraps from the top row to the bottom, e.g. 2 →
                            // 14.
                            case -1:
                                if (this.selectedCell < 4) {
                                    this.selectedCell += 12;
                                } else {
                                    this.selectedCell -= 4;
                                }
                                break;
                            default:
                                return false;
                        }

                        return true;
                    }
                default:
                    return false;
            }
        }
    }

    /**
     * Draws the border as two rows of two pieces. The second row starts at x + width(0) -
     * width(1), which is the original x only when pieces 0 and 1 are equally wide.
     */
    private void drawBorder(Graphics g, int x, int y) {
        g.drawImage(this.frameImages[0], x, y, 0);
        x += this.frameImages[0].getWidth();
        g.drawImage(this.frameImages[1], x, y, 0);
        x -= this.frameImages[1].getWidth();
        y += this.frameImages[0].getHeight();
        g.drawImage(this.frameImages[2], x, y, 0);
        x += this.frameImages[2].getWidth();
        g.drawImage(this.frameImages[3], x, y, 0);
    }

    /**
     * Draws in this order: background, frame, player HUD, the cells of the current page, empty
     * slots, page arrows, the info box for the selected cell, timed labels, the mode cursor,
     * particles and finally the action bar shadow. Later layers cover earlier ones.
     */
    public final void renderScreen() {
        Graphics g;
        (g = MainCanvas.graphics).setColor(0);
        g.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
        // Landscape lays piece 4, the border and piece 5 side by side; portrait stacks them top to
        // bottom.
        if (this.landscape) {
            g.drawImage(this.frameImages[4], this.gridX, this.gridY, 0);
            this.drawBorder(g, this.gridX + this.frameImages[4]
                                    .getWidth(), this.gridY);
            g.drawImage(
                    this.frameImages[5],
                    this.gridX
                            + this.frameImages[4].getWidth()
                            + this.frameImages[0].getWidth()
                            + this.frameImages[1].getWidth(),
                    this.gridY, 0);
        } else {
            g.drawImage(this.frameImages[4], this.gridX, this.gridY, 0);
            this.drawBorder(g, this.gridX,
                    this.gridY + this.frameImages[4].getHeight());
            g.drawImage(
                    this.frameImages[5],
                    this.gridX,
                    this.gridY
                            + this.frameImages[4].getHeight()
                            + this.frameImages[0].getHeight()
                            + this.frameImages[2].getHeight(), 0);
        }

        // Shows the owner of the farm being viewed: the player on one's own farm, otherwise the
        // friend.
        this.currentPlayer = this.gameContext.farm.own ? this.gameContext.player : this.gameContext.friend;
        if (this.currentPlayer != null) {
            this.hud.drawPlayer(g, this.currentPlayer, 20, 0);
        }

        int originX = offsetX + this.gridX;
        int originY = offsetY + this.gridY;
        int cellWidth = this.cellBackground.getWidth();
        int cellHeight = this.cellBackground.getHeight();
        int start = this.startIndex();
        int end = this.endIndex(start);

        int index;
        for (index = start; index < end; ++index) {
            int cellSlot = index - start;
            int cellX = originX + cellSlot % 4 * cellWidth;
            int cellY = originY + cellSlot / 4 * cellHeight;
            // Locked plots show only the empty-cell image with no crop or badges.
            if (!this.gameContext.farm.unlocked[index]) {
                g.drawImage(this.emptyCell, cellX, cellY, 0);
            } else {
                Plot plot = this.gameContext.farm.getPlot(index);
                // Ready plots get readyCell. Otherwise three crop ids get specialCell and all
                // other crops get the normal background.
                if (!this.isReady(plot)) {
                    if (plot.cropId != 56 && plot.cropId != 57
                            && plot.cropId != 120004) {
                        g.drawImage(this.cellBackground, cellX, cellY, 0);
                    } else {
                        g.drawImage(this.specialCell, cellX, cellY, 0);
                    }
                } else {
                    g.drawImage(this.readyCell, cellX, cellY, 0);
                }

                if (plot.fertilized != 0) {
                    g.drawImage(this.fertilizedOverlay, cellX, cellY, 0);
                }

                if (plot.cropId != 0) {
                    Image cropImage = null;
                    // Negative crop ids use the frame image, stage 0 uses the cursor image and
                    // stages 1 to 5 load a per-crop image. Any other stage leaves cropImage null,
                    // and a 10×10 gray square is drawn instead.
                    if (plot.cropId < 0) {
                        cropImage = FarmImages.frameImage;
                    } else {
                        switch (plot.stage) {
                            case 0:
                                cropImage = FarmImages.cursorImage;
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                cropImage = FarmImages.requestImage(plot.cropId, plot.stage);
                        }
                    }

                    if (cropImage != null) {
                        // Anchor 33 is HCENTER|BOTTOM, so the crop stands centered on the cell, 3
                        // pixels above its bottom edge.
                        g.drawImage(cropImage, cellX + (cellWidth >> 1),
                                cellY + cellHeight - 3, 33);
                        BitmapFont font = Theme.smallFont;
                        if (plot.weeds > 0) {
                            // Anchor 36 is LEFT|BOTTOM: the weed badge sits in the bottom-left
                            // corner and its count is drawn just to its right.
                            g.drawImage(this.badgeLeft, cellX,
                                    cellY + cellHeight, 36);
                            font.drawString(g, Integer.toString(plot.weeds),
                                    cellX + this.badgeLeft.getWidth(),
                                    cellY + cellHeight - font.getHeight(), 20);
                        }

                        if (plot.pests > 0) {
                            // The pest badge sits in the bottom-right corner, 6 pixels in from the
                            // edge, with its count drawn to the right of it.
                            g.drawImage(this.badgeRight, cellX + cellWidth - 6
                                    - this.badgeRight.getWidth(), cellY + cellHeight,
                                    36);

                            // Any exception from drawing the pest count is swallowed, so the rest
                            // of the frame still draws.
                            try {
                                font.drawString(g, Integer.toString(plot.pests),
                                        cellX + cellWidth - 6, cellY + cellHeight
                                        - font.getHeight(), 20);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        g.setColor(128, 128, 128);
                        g.fillRect(cellX, cellY, 10, 10);
                    }
                }

                if (this.dirtyFlags[index]) {
                    // The busy animation is centered above the cell, using the frame that update
                    // advances.
                    Ui.busyAnim.drawFrame(MainCanvas.graphics, this.animFrame, cellX + (cellWidth >> 1),
                            cellY - (Ui.busyAnim.frameHeight >> 1), 0, 17);
                }
            }
        }

        int slot;
        // Fills the rest of the page with empty cells. On one's own farm the slot at plotCount
        // also gets the cursor image marking where performCellAction sends its request.
        for (index = end; index < start + this.gameContext.farm.pageSize; ++index) {
            slot = index - start;
            int cellX = originX + slot % 4 * cellWidth;
            int cellY = originY + slot / 4 * cellHeight;
            g.drawImage(this.emptyCell, cellX, cellY, 0);
            if (index == this.gameContext.farm.plotCount
                    && this.gameContext.farm.own) {
                g.drawImage(this.selectionCursor, cellX, cellY, 0);
            }
        }

        if (this.canScrollUp()) {
            this.hud.drawArrow(2, MainCanvas.arrowY, 0, g);
        }

        if (this.canScrollDown()) {
            this.hud.drawArrow(MainCanvas.width - 2, MainCanvas.arrowY, 1, g);
        }

        // Info box above the selected plot
        if (this.mode != 0 && this.mode != 10) {
            for (index = start; index < end; ++index) {
                slot = index - start;
                if (messageTimes[slot] == -1L) {
                    int cellX = originX + slot % 4 * cellWidth;
                    int cellY = originY + slot / 4 * cellHeight;
                    Plot plot = this.gameContext.farm.getPlot(index);
                    if (this.selectedCell == slot && plot.cropId > 0) {
                        // Stage 5 box: harvest, an optional bonus line, an optional stolen line
                        // and the season. Height is two lines plus 9, with lineHeight + 3 added
                        // for each optional line. With lineHeight 12: 33, or 63 when both optional
                        // lines show.
                        if (plot.stage == 5) {
                            BitmapFont font;
                            int lineHeight = (font = Ui.labelFont).getHeight();
                            // Width fits a time string plus label 547, with 6 pixels of padding
                            // and 32 for the icon column; the growing-stage box uses the same
                            // width.
                            int boxWidth = font.stringWidth("00:00 " + Texts.getLabel(547))
                                    + 6 + 32;
                            int boxHeight = (lineHeight << 1) + 9;
                            Plot info;
                            if ((info = this.gameContext.farm.getPlot(index)).bonus > 0) {
                                boxHeight += lineHeight + 3;
                            }

                            if (info.stolen > 0) {
                                boxHeight += lineHeight + 3;
                            }

                            // The box is centered over the cell and 10 pixels above it, then
                            // clamped to the screen: left and top first, then right and bottom.
                            int boxX = cellX + (this.readyCell.getWidth() - boxWidth >> 1);
                            int boxY = cellY - boxHeight - 10;
                            if (boxX < 0) {
                                boxX = 0;
                            }

                            if (boxX + boxWidth > MainCanvas.width) {
                                boxX = MainCanvas.width - boxWidth;
                            }

                            if (boxY < 0) {
                                boxY = 0;
                            }

                            if (boxY + boxHeight > MainCanvas.height) {
                                boxY = MainCanvas.height - boxHeight;
                            }

                            Painter.drawBox(boxX, boxY, boxWidth, boxHeight, g);
                            Image icon = FarmImages.getIcon(info.cropId);
                            int iconY = boxY + (boxHeight - 30 >> 1);
                            if (icon != null) {
                                g.setColor(16777215);
                                Painter.drawFrame(boxX + 3, iconY, 30, 30, g);
                                g.drawImage(icon, boxX + 3, iconY, 0);
                            } else {
                                g.setColor(128, 128, 128);
                                g.fillRect(boxX + 5, iconY + 2, 10, 10);
                            }

                            // Text is centered in the space to the right of the 32-pixel icon
                            // column.
                            boxWidth -= 32;
                            boxX += 32;
                            boxY += 3;
                            font.drawString(g,
                                    Texts.getLabel(346) + ": "
                                            + info.harvest, boxX
                                    + (boxWidth >> 1), boxY, 17);
                            boxY += lineHeight + 3;
                            if (info.bonus > 0) {
                                font.drawString(g,
                                        Texts.getLabel(26) + ": "
                                                + info.bonus, boxX
                                        + (boxWidth >> 1), boxY, 17);
                                boxY += lineHeight + 3;
                            }

                            if (info.stolen > 0) {
                                font.drawString(g,
                                        "(" + Texts.getLabel(230) + ": "
                                                + info.stolen + ")", boxX
                                        + (boxWidth >> 1), boxY, 17);
                                boxY += lineHeight + 3;
                            }

                            font.drawString(g,
                                    Texts.getLabel(199) + " " + Texts.getLabel(513)
                                            + " " + (info.season + 1), boxX
                                    + (boxWidth >> 1), boxY, 17);
                        } else {
                            Plot info = this.gameContext.farm.getPlot(index);
                            BitmapFont font;
                            int lineHeight = (font = Ui.labelFont).getHeight();
                            int boxWidth = font.stringWidth("00:00 " + Texts.getLabel(547))
                                    + 6 + 32;
                            int boxHeight = lineHeight * 3 + 12 + 4;
                            int boxX = cellX + (this.readyCell.getWidth() - boxWidth >> 1);
                            int boxY = cellY - boxHeight - 10;
                            if (boxX < 0) {
                                boxX = 0;
                            }

                            if (boxX + boxWidth > MainCanvas.width) {
                                boxX = MainCanvas.width - boxWidth;
                            }

                            if (boxY < 0) {
                                boxY = 0;
                            }

                            if (boxY + boxHeight > MainCanvas.height) {
                                boxY = MainCanvas.height - boxHeight;
                            }

                            Painter.drawBox(boxX, boxY, boxWidth, boxHeight, g);
                            Image icon = FarmImages.getIcon(info.cropId);
                            int iconY = boxY + (boxHeight - 30 >> 1);
                            if (icon != null) {
                                g.setColor(16777215);
                                g.drawImage(icon, boxX + 6, iconY, 0);
                            } else {
                                g.setColor(128, 128, 128);
                                g.fillRect(boxX + 5, iconY + 2, 10, 10);
                            }

                            boxWidth -= 32;
                            boxX += 32;
                            boxY += 4;
                            // Bars are half the text width less 3, centered; for example a width
                            // of 86 gives a 40-pixel bar.
                            int barWidth = boxWidth - 6 >> 1;
                            g.setColor(5781541);
                            g.fillRect(boxX + (boxWidth - barWidth >> 1), boxY,
                                    barWidth, lineHeight >> 1);
                            // Fill is proportional to the percentage inside a 1-pixel border;
                            // growth 50 with a 40-pixel bar gives (50 * 38) / 100 = 19 pixels.
                            int growthWidth = info.growth * (barWidth - 2) / 100;
                            g.setColor(6275294);
                            g.fillRect(boxX + (boxWidth - barWidth >> 1) + 1,
                                    boxY + 1, growthWidth, (lineHeight >> 1) - 2);
                            boxY += (lineHeight >> 1) + 3;
                            String timeText;
                            // Stage 4 text pairs the time with label 547; the other stages pair it
                            // with label 523 and the stage number plus one.
                            if (info.stage == 4) {
                                timeText = info.hours + ":"
                                        + info.minutes + " "
                                        + Texts.getLabel(547);
                            } else {
                                timeText = info.hours + ":"
                                        + info.minutes + " "
                                        + Texts.getLabel(523) + " "
                                        + (info.stage + 1);
                            }

                            font.drawString(g, timeText, boxX + (boxWidth >> 1), boxY,
                                    17);
                            boxY += lineHeight + 3;
                            g.setColor(5781541);
                            g.fillRect(boxX + (boxWidth - barWidth >> 1), boxY,
                                    barWidth, lineHeight >> 1);
                            // Same proportional fill as growth, using health out of 100 and a
                            // different color.
                            int healthWidth = info.health * (barWidth - 2) / 100;
                            g.setColor(9551412);
                            g.fillRect(boxX + (boxWidth - barWidth >> 1) + 1,
                                    boxY + 1, healthWidth, (lineHeight >> 1) - 2);
                            font.drawString(g, Texts.getLabel(204) + " "
                                    + info.health + "/100", boxX
                                    + (boxWidth >> 1), boxY + ((lineHeight >> 1) + 3),
                                    17);
                        }
                    }
                }
            }
        }

        drawCellLabels(start, end, originX, cellWidth, originY, cellHeight, g);
        // The mode cursor is skipped in modes 0 and 100. Mode 10 has no cursor image, and mode 9
        // also draws the selected item's icon. Anchor 3 centers both on the cell.
        switch (this.mode) {
            case 0:
                break;
            default:
                if (this.mode != 100) {
                    int cursorOriginX = offsetX + this.gridX;
                    int cursorOriginY = offsetY + this.gridY;
                    int cursorCellWidth = this.cellBackground.getWidth();
                    int cursorCellHeight = this.cellBackground.getHeight();
                    int centerX = cursorOriginX + this.selectedCell % 4 * cursorCellWidth + (cursorCellWidth >> 1);
                    int centerY = cursorOriginY + this.selectedCell / 4 * cursorCellHeight + (cursorCellHeight >> 1);
                    Image cursorImage = null;
                    if (this.mode != 10) {
                        if (this.highlightTicks > 0) {
                            // The highlight image shows for the few updates after an action,
                            // because highlightTicks counts down from 3.
                            cursorImage = this.cellImagesHighlight[this.mode];
                        } else {
                            cursorImage = this.cellImagesNormal[this.mode];
                        }
                    }

                    if (cursorImage != null) {
                        g.drawImage(cursorImage, centerX, centerY, 3);
                    }

                    Image itemIcon;
                    if (this.mode == 9 && (itemIcon = FarmImages.getIcon(this.selectedItem.itemId)) != null) {
                        g.drawImage(itemIcon, centerX, centerY, 3);
                    }
                }
        }

        if (this.floatingTexts.size() > 0) {
            // Each particle is advanced to the current time and then painted.
            for (index = 0; index < this.floatingTexts.size(); ++index) {
                Particle particle;
                (particle = (Particle) this.floatingTexts
                        .elementAt(index))
                        .update(System.currentTimeMillis());
                particle.paint(0, 0);
            }
        }

        // The shadow image is drawn last, at the action bar's position, whenever the bar is
        // visible.
        if (this.actionGrid != null && this.actionGrid.visible) {
            g.drawImage(FarmImages.shadowImage, this.actionGrid.x,
                    this.actionGrid.y, 0);
        }

    }

    /**
     * Places a particle at a random point above the soft-key bar and keeps that point as its
     * origin, with the whole area above the bar as its range.
     */
    private void addFloatingText() {
        Particle particle;
        (particle = new Particle()).x = RandomUtil.nextRandom(MainCanvas.width);
        particle.y = RandomUtil.nextRandom(MainCanvas.height - SoftKeys.barHeight);
        particle.originX = particle.x;
        particle.originY = particle.y;
        particle.areaWidth = MainCanvas.width;
        particle.areaHeight = MainCanvas.height - SoftKeys.barHeight;
        this.floatingTexts.addElement(particle);
    }

    /**
     * Draws each page slot's label above the top center of its cell. A label is drawn at least
     * once and is cleared on the first frame drawn four seconds or more after it was set, so
     * labels expire only while the screen is being drawn.
     */
    private static void drawCellLabels(int start, int end, int originX, int cellWidth,
            int originY, int cellHeight, Graphics g) {
        for (int index = start; index < end; ++index) {
            int slot = index - start;
            if (messageTimes[slot] != -1L) {
                int cellX = originX + slot % 4 * cellWidth;
                int cellY = originY + slot / 4 * cellHeight;
                Painter.drawLabel(g, cellX + (cellWidth >> 1), cellY,
                        messageLines[slot], Ui.labelFont);
                // Messages disappear after four seconds
                if (System.currentTimeMillis() - messageTimes[slot] >= 4000L) {
                    messageTimes[slot] = -1L;
                }
            }
        }

    }

    /**
     * Exclusive end of the page, min(plotCount, start + pageSize); for example plotCount 20 with
     * pageSize 16 gives 16 on page 0 and 20 on page 1.
     */
    private int endIndex(int start) {
        return this.gameContext.farm.plotCount <= start
                             + this.gameContext.farm.pageSize ? (int) this.gameContext.farm.plotCount : start
                             + this.gameContext.farm.pageSize;
    }

    private int startIndex() {
        return this.pageOffset * this.gameContext.farm.pageSize;
    }

    /**
     * Loads every image this screen draws from the farm resource path. The orientation picks the
     * offsets and the two frame end pieces. The static offsets are overwritten for every instance.
     */
    private synchronized void loadImages() {
        ImageLoader.setResourcePath(FarmImages.dataPath);
        this.frameImages = new Image[6];
        this.frameImages[0] = ImageLoader.createImage(0);
        this.frameImages[1] = ImageLoader.createImage(1);
        this.frameImages[2] = ImageLoader.createImage(2);
        this.frameImages[3] = ImageLoader.createImage(3);
        if (this.landscape) {
            offsetX = 80;
            offsetY = 76;
            this.frameImages[4] = ImageLoader.createImage(5);
            this.frameImages[5] = ImageLoader.createImage(6);
        } else {
            offsetX = 40;
            offsetY = 118;
            this.frameImages[4] = ImageLoader.createImage(7);
            this.frameImages[5] = ImageLoader.createImage(4);
        }

        this.selectionCursor = ImageLoader.createImage(8);
        this.badgeLeft = ImageLoader.createImage(43);
        this.badgeRight = ImageLoader.createImage(42);
        this.cellBackground = ImageLoader.createImage(10);
        this.emptyCell = ImageLoader.createImage(11);
        this.fertilizedOverlay = ImageLoader.createImage(9);
        this.readyCell = ImageLoader.createImage(12);
        this.specialCell = ImageLoader.createImage(13);
        Image image37 = ImageLoader.createImage(37);
        Image image41 = ImageLoader.createImage(41);
        Image image39 = ImageLoader.createImage(39);
        Image image40 = ImageLoader.createImage(40);
        Image image36 = ImageLoader.createImage(36);
        Image image35 = ImageLoader.createImage(35);
        Image image34 = ImageLoader.createImage(34);
        Image image38 = ImageLoader.createImage(38);
        this.toolImages[0] = image37;
        this.toolImages[1] = image41;
        this.toolImages[2] = image39;
        this.toolImages[3] = image40;
        this.toolImages[4] = image36;
        // Two of the state images reuse the same Image objects as toolImages[2] and [3].
        this.stateImages[0] = image35;
        this.stateImages[1] = image34;
        this.stateImages[2] = image39;
        this.stateImages[3] = image40;
        this.stateImages[4] = image38;
        this.cellImagesNormal = new Image[10];
        this.cellImagesNormal[0] = null;
        this.cellImagesNormal[1] = ImageLoader.createImage(22);
        this.cellImagesNormal[2] = ImageLoader.createImage(20);
        this.cellImagesNormal[3] = ImageLoader.createImage(26);
        this.cellImagesNormal[4] = ImageLoader.createImage(24);
        this.cellImagesNormal[5] = ImageLoader.createImage(18);
        this.cellImagesNormal[6] = ImageLoader.createImage(16);
        this.cellImagesNormal[7] = ImageLoader.createImage(14);
        // Mode 8 reuses the mode 5 cursor in both arrays; entry 9 stays null, so item mode draws
        // only the item icon.
        this.cellImagesNormal[8] = this.cellImagesNormal[5];
        this.cellImagesHighlight = new Image[10];
        this.cellImagesHighlight[0] = null;
        this.cellImagesHighlight[1] = ImageLoader.createImage(23);
        this.cellImagesHighlight[2] = ImageLoader.createImage(21);
        this.cellImagesHighlight[3] = ImageLoader.createImage(27);
        this.cellImagesHighlight[4] = ImageLoader.createImage(25);
        this.cellImagesHighlight[5] = ImageLoader.createImage(19);
        this.cellImagesHighlight[6] = ImageLoader.createImage(17);
        this.cellImagesHighlight[7] = ImageLoader.createImage(15);
        this.cellImagesHighlight[8] = this.cellImagesHighlight[5];
    }

    /**
     * Reloads images, which releaseImages may have nulled, then positions the frame, goes back to
     * page 0 and clears every busy mark.
     */
    public final void layoutScreen() {
        this.loadImages();
        this.bottomY = MainCanvas.height - 5 - SoftKeys.barHeight;
        // When the frame is taller than the screen, the four cell rows are centered between y = 37
        // and bottomY and offsetY is subtracted so the cells, not the frame, land there. Otherwise
        // the frame itself is centered: height 320 and frame 300 give gridY = 10.
        if (this.gridHeight() > MainCanvas.height) {
            this.gridY = 37 + (this.bottomY - 37 - 4 * this.cellBackground.getHeight()) / 2
                        - offsetY;
        } else {
            this.gridY = MainCanvas.height - this.gridHeight() >> 1;
        }

        this.pageOffset = 0;
        Ui.labelFont.stringWidth(Texts.getLabel(250) + ": ");
        int screenWidth = MainCanvas.width;
        int frameWidth;
        // Landscape width adds both end pieces to the border row; portrait uses only the border
        // row.
        if (this.landscape) {
            frameWidth = this.frameImages[4].getWidth() + this.frameImages[5].getWidth()
                    + this.frameImages[0].getWidth() + this.frameImages[1].getWidth();
        } else {
            frameWidth = this.frameImages[0].getWidth() + this.frameImages[1].getWidth();
        }

        // Centers the frame horizontally, e.g. screen 240 and frame 200 give gridX = 20.
        this.gridX = screenWidth - frameWidth >> 1;

        for (int i = 0; i < this.dirtyFlags.length; ++i) {
            this.dirtyFlags[i] = false;
        }

    }

    /**
     * Frees the screen's images and the farm icons and tiles. renderScreen, pointerPressed and
     * gridHeight dereference the frame and cell images, so layoutScreen must run again before this
     * screen is drawn or touched.
     */
    public final void releaseImages() {
        this.frameImages = null;
        this.selectionCursor = null;
        this.badgeLeft = null;
        this.badgeRight = null;
        this.cellBackground = null;
        this.emptyCell = null;
        this.fertilizedOverlay = null;
        this.readyCell = null;
        this.specialCell = null;
        this.toolImages[0] = null;
        this.toolImages[1] = null;
        this.toolImages[2] = null;
        this.toolImages[3] = null;
        this.toolImages[4] = null;
        this.toolImages[5] = null;
        this.stateImages[0] = null;
        this.stateImages[1] = null;
        this.stateImages[2] = null;
        this.stateImages[3] = null;
        this.stateImages[4] = null;
        this.cellImagesNormal[0] = null;
        this.cellImagesNormal[1] = null;
        this.cellImagesNormal[2] = null;
        this.cellImagesNormal[3] = null;
        this.cellImagesNormal[4] = null;
        this.cellImagesNormal[5] = null;
        this.cellImagesNormal[6] = null;
        this.cellImagesNormal[7] = null;
        this.cellImagesNormal[8] = null;
        this.cellImagesHighlight[0] = null;
        this.cellImagesHighlight[1] = null;
        this.cellImagesHighlight[2] = null;
        this.cellImagesHighlight[3] = null;
        this.cellImagesHighlight[4] = null;
        this.cellImagesHighlight[5] = null;
        this.cellImagesHighlight[6] = null;
        this.cellImagesHighlight[7] = null;
        this.cellImagesHighlight[8] = null;
        FarmImages.unloadIcons();
        FarmImages.unloadTiles();
    }

    /**
     * Takes one unit from the selected stack when the list has a selected button. At zero the
     * button and the stack are both removed and the list is reopened in mode 10; otherwise the
     * button caption shows the new count.
     */
    private void removeOneItem() {
        IconButton button;
        if ((button = (IconButton) this.popupList.getSelected(true)) != null) {
            --this.selectedItem.count;
            if (this.selectedItem.count == 0) {
                this.popupList.remove(button);
                this.ownedItems.removeElement(this.selectedItem);
                this.showSellList();
            } else {
                button.caption = "" + this.selectedItem.count;
            }
        }

    }

    /**
     * A plot id of 0 shows an alert. Otherwise a new plot is appended at index plotCount, which is
     * then incremented (9 plots give index 9 and a count of 10), and that index is unlocked. All
     * busy marks are cleared as well.
     */
    public final void addNewPlot(int plotId) {
        this.closeMenu();
        if (plotId != 0) {
            Plot plot = new Plot();
            int index = ++this.gameContext.farm.plotCount - 1;
            this.gameContext.farm.addPlot(plot);
            plot.reset();
            plot.plotId = plotId;
            this.clearMarks();
            this.gameContext.farm.unlocked[index] = true;
        } else {
            Dialogs.alert(Texts.getLabel(530));
        }

    }

    /**
     * Stores the new experience and gold on the player and shows them in a message box. Its OK
     * command (id 1000) closes it and sends a fixed request.
     */
    public final void showStats(int experience, int gold) {
        this.closeMenu();
        this.gameContext.player.experience = experience;
        this.gameContext.player.gold = gold;
        String text = Texts.getLabel(246) + "\n"
                    + Texts.getLabel(401) + ": "
                    + this.gameContext.player.experience + "\n"
                    + Texts.getLabel(252) + ": " + this.gameContext.player.gold;
        ListPanel dialog = new MessageBox(text, null, null, null, 0);
        MenuCommand okCommand;
        (okCommand = new MenuCommand(1000, Texts.getLabel(32), this)).dialog = dialog;
        dialog.okCommand = okCommand;
        dialog.show(false);
    }

    /**
     * Per-frame upkeep: expire busy marks, advance the HUD and the busy animation, flush the
     * action batch, count down the highlight, tick plot timers and fill in item icons that have
     * finished loading.
     */
    public final void update() {
        super.update();
        this.now = System.currentTimeMillis();

        for (int i = this.dirtyFlags.length; --i >= 0;) {
            // A busy mark left for more than five seconds is dropped even without a reply, so the
            // cell can be acted on again.
            if (this.dirtyFlags[i] && this.now - this.dirtyTimes[i] > 5000L) {
                this.dirtyFlags[i] = false;
            }
        }

        this.hud.tick(this.now);
        if (this.now - this.lastAnimTime > 100L) {
            this.animFrame = (this.animFrame + 1) % 6;
            this.lastAnimTime = this.now;
        }

        // Queued plot actions are sent together once they are two seconds old
        if (this.now - this.lastSendTime >= 2000L
                    && !this.pendingActions.isEmpty()) {
            Vector actions = this.pendingActions;
            Packet packet;
            (packet = new Packet(99)).writeByte(2);

            for (int i = 0; i < actions.size(); ++i) {
                PlotAction action = (PlotAction) actions.elementAt(i);
                packet.writeInt(action.type);
                packet.writeInt(action.plotId);
                if (action.type == 84 || action.type == 85) {
                    packet.writeInt(action.itemId);
                }
            }

            Net.connection.send(packet);
            packet.recycle();
            this.pendingActions.removeAllElements();
        }

        if (this.highlightTicks > 0) {
            --this.highlightTicks;
        }

        if (this.gameContext.farm != null) {
            for (int i = 0; i < this.gameContext.farm.plotCount; ++i) {
                if (this.gameContext.farm.unlocked[i]) {
                    Plot plot;
                    // Timers run only on unlocked plots with seconds left, and they stop advancing
                    // when the display reaches exactly 0 hours 1 minute.
                    if ((plot = this.gameContext.farm.getPlot(i)).secondsLeft != 0) {
                        byte hours = plot.hours;
                        byte minutes = plot.minutes;
                        if (!(hours == 0 && minutes == 1)) {
                            plot.tick();
                        }
                    }
                }
            }
        }

        int count;
        // Walks the list from the end, indexing ownedItems with the same position, so both must
        // have the same length. Buttons still showing no icon or the placeholder get the real icon
        // once it has loaded and is not 10 pixels wide or high.
        if (this.popupList != null && (count = this.popupList.size()) > 0) {
            for (int i = count; --i >= 0;) {
                int itemId = ((ItemStack) this.ownedItems
                        .elementAt(i)).itemId;
                IconButton button;
                Image icon;
                if ((button = (IconButton) this.popupList.itemAt(i)).iconSource == null
                        || ((Object) button.iconSource.getKey()).equals(Theme.placeholder())) {
                    if ((icon = FarmImages.getIcon(itemId)) != null
                            && icon.getWidth() != 10
                            && icon.getHeight() != 10) {
                        button.setImage(icon);
                    }
                }
            }
        }

    }

    private boolean canScrollUp() {
        if (this.pageOffset > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A next page exists below page 2 when the plots reach the end of this page. With pageSize 16
     * and exactly 16 plots, page 1 is allowed and shows only the empty slot after the last plot.
     */
    private boolean canScrollDown() {
        if (this.pageOffset >= 2) {
            return false;
        } else {
            int start = this.startIndex();
            if (this.gameContext.farm.plotCount >= start + this.gameContext.farm.pageSize) {
                return true;
            }
            return false;

        }
    }

    /**
     * The remaining time is secondsLeft less the seconds since updatedAt, in whole minutes. Under
     * one minute counts as ready: 150 seconds left and 100 elapsed leave 50, which is 0 minutes,
     * so the plot is ready.
     */
    private boolean isReady(Plot plot) {
        if (plot.secondsLeft != 0 && (plot.secondsLeft
                                - (System.currentTimeMillis() - plot.updatedAt)
                                / 1000L) / 60L > 0L) {
            return false;
        }
        else{
            return true;
        }
    }

    public final void clearMarks() {
        for (int i = 0; i < this.dirtyFlags.length; ++i) {
            this.dirtyFlags[i] = false;
        }

    }

    /**
     * index is a plot index and must be below 64, the size of dirtyFlags.
     */
    private void queueAction(int index, byte type, int plotId, int itemId) {
        this.dirtyFlags[index] = true;
        this.dirtyTimes[index] = System.currentTimeMillis();
        // Only the first action of a batch sets the send clock.
        if (this.pendingActions.isEmpty()) {
            this.lastSendTime = System.currentTimeMillis();
        }

        this.pendingActions.addElement(new PlotAction(type, plotId, itemId));
    }

    private boolean isOwnFarm() {
        return this.gameContext.farm.own;
    }

    private boolean isInRange(int index) {
        if (index < this.gameContext.farm.plotCount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The page changes at once; the transition effect is put first in the effects list, and
     * selectedCell is kept.
     */
    private void setPage(int page) {
        this.pageOffset = (byte) page;
        PageTransition transition;
        (transition = new PageTransition()).start();
        this.effects.insertElementAt(transition, 0);
    }

    /**
     * Landscape adds the heights of border pieces 0 and 1; portrait adds both end pieces as well,
     * since they are stacked vertically.
     */
    private int gridHeight() {
        return this.landscape
                    ? this.frameImages[0].getHeight() + this.frameImages[1].getHeight()
                    : this.frameImages[4].getHeight() + this.frameImages[5]
                    .getHeight() + this.frameImages[0].getHeight()
                    + this.frameImages[1].getHeight();
    }

    /**
     * Stores lines for a plot index only when it lies on the current page, in the slot index -
     * start; other indices are dropped.
     */
    private void setCellTexts(byte index, String[] lines) {
        int start;
        if (index >= (start = this.startIndex())) {
            if (index < this.endIndex(start)) {
                messageTimes[index - start] = System.currentTimeMillis();
                messageLines[index - start] = lines;
            }

        }
    }

    /**
     * Text wider than half the screen less 4 pixels is wrapped to that width; for example a
     * 240-pixel screen wraps at 116.
     */
    public final void setCellMessage(byte index, String text) {
        BitmapFont font;
        int maxWidth = MainCanvas.width / 2 - 4;
        if ((font = Ui.labelFont).stringWidth(text) > maxWidth) {
            this.setCellTexts(index, font.wrap(text, maxWidth));
        } else {
            this.setCellTexts(index, new String[]{text});
        }

    }

    /**
     * Builds the item list from a vector of ItemStack, captioning each button with its count. An
     * empty vector opens a confirm dialog with commands 3 and 0 instead of the list.
     */
    public final void setOwnedItems(Vector items) {
        this.ownedItems = items;
        String[] counts = new String[items.size()];

        for (int i = 0; i < items.size(); ++i) {
            counts[i] = "" + ((ItemStack) items
                    .elementAt(i)).count;
        }

        // The list area is inset 5 pixels and placed 80 pixels above the bottom, 56 pixels high.
        Shop bounds = new Shop(5, MainCanvas.height - 60 - 20, MainCanvas.width - 10, 56);
        MenuCommand useCommand = new MenuCommand(211, Texts.getLabel(554), this);
        MenuCommand pickCommand = new MenuCommand(10, Texts.getLabel(419), this);
        MenuCommand listCommand = this.selectForShop ? pickCommand : useCommand;
        this.popupList = Dialogs.createIconList(bounds, new Dimension(47, 50), counts, listCommand);
        // Content is 47 pixels wide per item, matching the button size passed above.
        this.popupList.content.width = 47 * items.size();
        this.popupList.wrapAround = true;
        this.popupList.touchEnabled = true;
        if (items.size() > 0) {
            this.popupList.backCommand = this.cmdCancel;
            this.popupList.show(true);
            if (this.popupList.itemAt(0) != null) {
                this.popupList.itemAt(0).focus();
            }
        } else {
            Dialogs.confirm(Texts.getLabel(319), new MenuCommand(3,
                            Texts.getLabel(463), this), new MenuCommand(0, Texts.getLabel(64),
                    this));
        }

    }

    /**
     * Enters a tool or item mode: the action bar is hidden and the right soft key removed. Item
     * mode gets command 212 on the left, which reopens the list; other modes get cancel.
     */
    private void setMode(int newMode) {
        this.mode = newMode;
        this.actionGrid.visible = false;
        screenManager.clear();
        this.rightCommand = null;
        this.leftCommand = newMode == 9 ? new MenuCommand(212, Texts.getLabel(21), this)
                    : this.cmdCancel;
        this.centerCommand = this.mode != 0 ? this.cmdApply : null;
    }

    /**
     * Returns to mode 0: the action bar comes back with its previous focus, the item list is
     * dropped and the exit and menu soft keys are restored.
     */
    private void resetToMain() {
        this.mode = 0;
        this.actionGrid.visible = true;
        this.closeMenu();
        this.showActions(false);
        this.popupList = null;
        this.leftCommand = this.cmdExit;
        this.rightCommand = this.cmdMenu;
        this.centerCommand = null;
        this.selectForShop = false;
    }

    /**
     * popupList must be set. With items, the selected (or first) button is refocused and the list
     * shown again; an empty list opens the same confirm dialog as setOwnedItems.
     */
    private void showSellList() {
        this.mode = 10;
        int index;
        if (this.popupList.size() > 0) {
            if ((index = this.popupList.selectedIndex()) < 0) {
                index = 0;
            }

            this.popupList.itemAt(index).focus();
            this.popupList.show(true);
            this.leftCommand = new MenuCommand(0, Texts.getLabel(64), this);
        } else {
            Dialogs.confirm(Texts.getLabel(319), new MenuCommand(3,
                            Texts.getLabel(463), this), new MenuCommand(0, Texts.getLabel(64),
                    this));
        }

    }

    /**
     * Casts every grid item to Toggle, so each must be one; clears its selection and refreshes it.
     */
    private static void resetActionGrid(ButtonGrid grid) {
        if (grid != null && grid.items.length > 0) {
            for (int i = grid.items.length; --i >= 0;) {
                ((Toggle) grid.items[i])
                        .selected = false;
                grid.items[i].refresh();
            }

        }
    }

    /**
     * args is an Object[] whose element 0 is the MenuCommand that fired.
     */
    public final void onCommand(Object args) {
        MenuCommand command;
        switch ((command = (MenuCommand) ((Object[]) args)[0]).id) {
            case 0:
                this.resetToMain();
                break;
            case 1:
                // On one's own farm, leaving needs confirmation through command 20. On a friend's
                // farm it goes straight back to returnScreen and clears the shop and farm state.
                if (this.isOwnFarm()) {
                    Dialogs.confirm(Texts.getLabel(77), new MenuCommand(20, Texts.getLabel(580), this),
                            Dialogs.cancelCommand);
                } else {
                    this.switchTo(this.gameContext.returnScreen);
                    Shop.reset();
                    this.gameContext.farm.clear();
                }
                break;
            case 2:
                // Commands 3 and 4 are offered only on one's own farm; the other entries and exit
                // are always listed.
                Vector menuItems = new Vector();
                if (this.isOwnFarm()) {
                    menuItems.addElement(new MenuCommand(3,
                            Texts.getLabel(463), this));
                    menuItems.addElement(new MenuCommand(4,
                            Texts.getLabel(490), this));
                }

                menuItems.addElement(new MenuCommand(9, Texts.getLabel(434), this));
                menuItems.addElement(new MenuCommand(5, Texts.getLabel(159), this));
                menuItems.addElement(new MenuCommand(6, Texts.getLabel(526), this));
                menuItems.addElement(this.cmdExit);
                this.showMenu(menuItems, 0);
                break;
            case 3:
                // Resets to mode 0 before opening the store.
                this.resetToMain();
                resetActionGrid(this.actionGrid);
                (new StoreScreen((byte) 0)).open(1, true);
                break;
            case 4:
                resetActionGrid(this.actionGrid);
                Net.send(98, new byte[]{18, 120});
                Dialogs.close();
                break;
            case 5:
                Dialogs.close();
                Net.requestProfile(this.gameContext.player.id, 0);
                break;
            case 6:
                Vector subItems;
                (subItems = new Vector()).addElement(new MenuCommand(7, Texts.getLabel(524), this));
                subItems.addElement(new MenuCommand(8, Texts.getLabel(525), this));
                this.showMenu(subItems, 0);
                break;
            case 7:
                resetActionGrid(this.actionGrid);
                Dialogs.close();
                Shop.sendMode((byte) 90);
                break;
            case 8:
                resetActionGrid(this.actionGrid);
                Dialogs.close();
                Shop.sendMode((byte) 91);
                break;
            case 9:
                Shop.sendSetup();
                Dialogs.close();
                this.selectForShop = true;
                break;
            case 10:
                resetActionGrid(this.actionGrid);
                lastSelected = null;
                int pickedIndex;
                // lastSelected stays null unless the list selection is a valid index into
                // ownedItems.
                if ((pickedIndex = this.popupList.selectedIndex()) >= 0 && pickedIndex < this.ownedItems.size()) {
                    lastSelected = (ItemStack) this.ownedItems
                            .elementAt(pickedIndex);
                }

                Shop.sendPair(0, Catalog.pageStep);
                Dialogs.close();
                break;
            case 20:
                // Shows a loading screen, frees all farm images and items, clears the farm and
                // requests farm 0.
                this.closeMenu();
                (new LoadingScreen(1)).start(0);
                this.releaseImages();
                FarmImages.unloadCommon();
                FarmImages.unloadIcons();
                FarmImages.unloadTiles();
                StoreScreen.resetItems();
                this.gameContext.farm.clear();
                Net.requestFarm(0);
                break;
            case 201:
                this.setMode(7);
                break;
            case 202:
                this.setMode(6);
                break;
            case 203:
                this.setMode(5);
                break;
            case 204:
                this.setMode(1);
                break;
            case 205:
                this.setMode(8);
                break;
            case 206:
                this.setMode(2);
                break;
            case 207:
                this.setMode(4);
                break;
            case 208:
                Shop.sendSetup();
                Dialogs.close();
                break;
            case 210:
                this.performCellAction();
                break;
            case 211:
                int selectedIndex;
                // Item mode is entered only for a valid selection, but the menu closes either way.
                if ((selectedIndex = this.popupList.selectedIndex()) >= 0 && selectedIndex < this.ownedItems.size()) {
                    this.selectedItem = (ItemStack) this.ownedItems
                            .elementAt(selectedIndex);
                    this.setMode(9);
                }

                this.closeMenu();
                break;
            case 212:
                this.showSellList();
                break;
            case 1000:
                this.closeMenu();
                Dialogs.close();
                Net.send(99, new byte[]{1, 93});
                break;
            default:
                // Ids of 3000 and above carry an index as id - 3000. That index is marked busy,
                // while the plot id comes from the currently selected cell.
                if (command.id >= 3000) {
                    int index = command.id - 3000;
                    int pageStart = this.pageOffset * this.gameContext.farm.pageSize;
                    Plot plot = this.gameContext.farm
                            .getPlot(this.selectedCell + pageStart);
                    this.closePopup();
                    this.queueAction(index, (byte) 93, plot.plotId, -1);
                }
        }

    }

    /**
     * Queues type 93 with no item for the given index and plot, whatever type and itemId are
     * passed.
     */
    static void forwardAction(FarmScreen screen, int index, byte type, int plotId,
            int itemId) {
        screen.queueAction(index, (byte) 93, plotId, -1);
    }

    /**
     * Sets the static state to its starting values: portrait offsets, no selected item and an
     * empty label in each of the 16 slots.
     */
    public static void cinitclone() {
        int[] ownModes = new int[]{1, 0, 2, 4, 5};
        int[] friendModes = new int[]{6, 7, 2, 4, 8};
        offsetX = 40;
        offsetY = 118;
        lastSelected = null;
        messageTimes = new long[16];
        messageLines = new String[16][];

        for (int i = 0; i < messageTimes.length; ++i) {
            messageTimes[i] = -1L;
        }

    }

    /**
     * Nulls the static state; cinitclone must run before the label arrays are used again.
     */
    public static void clears() {
        offsetX = 0;
        offsetY = 0;
        lastSelected = null;
        messageTimes = null;
        messageLines = null;
    }
}
