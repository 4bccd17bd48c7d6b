/*
 * Runs the home-editing board on top of the shared game screen. Mode 0 is ordinary play. Mode 1
 * lets the home's owner pick a placed item with a 12-pixel keyboard cursor or by tapping, shown by
 * four animated corner markers. Mode 2 moves the selected item in 12-pixel steps with arrow keys
 * or drags, and tests after each step whether it fits. Commands reaching handle switch modes
 * through drawBottomBar, which also sets the frame delay, the soft-key commands and the selection.
 * Key and drag moves go through endGesture, which stores the fit result in placeState 3 or 2;
 * confirming is refused while it is 2.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class BoardScreen extends GameScreen2 {

    /**
     * 0 is normal play, 1 is selecting a placed item, 2 is moving the selected item; drawBottomBar
     * and commands 312 and 390 are what write it.
     */
    private int mode;
    /**
     * Every item passed to addItem, placed or not; indexOfItem searches it and command 385 sends
     * the whole list to Network2.saveHome.
     */
    private Vector allItems = new Vector();
    /**
     * Items currently on the board, in the order they were added; its indexes drive selectedIndex,
     * the nearest-item search and pointer hit tests.
     */
    public Vector placedItems = new Vector();
    /**
     * -1 until the first selection, which makes drawBottomBar(1) pick the item nearest the player;
     * after that the index is kept (pulled back to the list end) so re-entering mode 1 returns to
     * the same item.
     */
    private int selectedIndex = -1;
    private MenuItem2 homeCommand;
    private MenuItem2 cancelCommand;
    private MenuItem2 confirmCommand;
    private MenuItem2 addCommand;
    private Button moveUpButton;
    private Button moveDownButton;
    private Button moveRightButton;
    private Button moveLeftButton;
    private Button rotateButton;
    private Button deleteButton;
    /**
     * Frame delay captured at construction and put back when the mode changes to 0 or 2.
     */
    private int savedState;
    /**
     * Position the item had when mode 2 began, put back by command 322.
     */
    private int savedX;
    private int savedY;
    private Image cornerImage;
    /**
     * Drawn corner markers in map pixels, ordered top-left, top-right, bottom-left, bottom-right,
     * eased toward targetPoints on each mode-1 update.
     */
    private Position[] cornerPoints;
    private Position[] targetPoints;
    /**
     * Keyboard cursor in map pixels, moved by queueAction and snapped to an item's position when
     * selectItem runs.
     */
    private int cursorX;
    private int cursorY;
    /**
     * Sign pair per corner in the cornerPoints order; shifted left by 3 it pushes a point 8 pixels
     * outward, so the top-left pair gives (-8,-8).
     */
    private int[][] cornerOffsets;

    public BoardScreen(GameApp midlet) {
        super(midlet);
        // Kept so modes 0 and 2 can undo the delay of 200 that mode 1 sets.
        this.savedState = Display2.frameDelay;
        this.cornerPoints = new Position[4];
        this.targetPoints = new Position[4];
        this.cursorX = -1;
        this.cornerOffsets = new int[][]{{-1, -1}, {1, -1}, {-1, 1}, {1, 1}};
        this.title = "HOME";
        this.homeCommand = new MenuItem2(385, AmountFieldListener.getLabel(64), this);
        this.cancelCommand = new MenuItem2(320, AmountFieldListener.getLabel(419), this);
        this.addCommand = new MenuItem2(311, AmountFieldListener.getLabel(20), this);
        this.confirmCommand = new MenuItem2(310, AmountFieldListener.getLabel(337), this);
        this.defaultCommand = new MenuItem2(301, "", this);
        ResourceLoader.setResourcePath("/buttonicon.dat");
        Image leftNav = ResourceLoader.createImage(14);
        Image rightNav = ResourceLoader.createImage(17);
        Image confirmIcon = ResourceLoader.createImage(19);
        Image deleteIcon = ResourceLoader.createImage(20);
        Image upNav = ResourceLoader.createImage(23);
        Image downNav = ResourceLoader.createImage(24);
        this.moveUpButton = new Button(this, leftNav, new MenuItem2(302, AmountFieldListener.getLabel(192), this));
        this.moveDownButton = new Button(this, upNav, new MenuItem2(388, AmountFieldListener.getLabel(464), this));
        this.moveRightButton = new Button(this, downNav, new MenuItem2(389, AmountFieldListener.getLabel(490), this));
        this.moveLeftButton = new Button(this, rightNav, this.addCommand);
        this.rotateButton = new Button(this, confirmIcon, new MenuItem2(312, AmountFieldListener.getLabel(374), this));
        this.deleteButton = new Button(this, deleteIcon, new MenuItem2(313, AmountFieldListener.getLabel(392), this));
        this.cornerImage = ResourceLoader.loadImage("/common.dat", 20);
        // The Position objects are made once here; selectItem, queueAction and updateGame only
        // assign their fields.
        for (int i = 0; i < 4; i++) {
            this.cornerPoints[i] = new Position(0, 0, 0);
            this.targetPoints[i] = new Position(0, 0, 0);
        }
        // The catalog is requested only when none is loaded yet.
        if (Dialog.homeCatalog == null) {
            Network2.requestHomeCatalog();
        }
    }

    /**
     * Dispatches on the id of the MenuItem2 in slot 0 of the Object[] event; unknown ids go to the
     * base screen. Several cases call handle again with a built event to chain into another
     * command.
     */
    public final void handle(Object event) {
        Object[] args = (Object[]) event;
        MenuItem2 command = (MenuItem2) args[0];
        switch (command.id) {
            // The first press opens the button menu; the owner of the shown home (currentHomeId
            // equal to the player's homeId) also gets the 302, 389 and 388 buttons, visitors only
            // the main menu. With the menu already open the event ends here without reaching the
            // base screen.
            case 301:
                if (!this.menuOpen) {
                    clearButtons();
                    GameApp.menuIndex = Dialog.mainMenu.index;
                    this.menuOpen = true;
                    if (GameApp.currentHomeId == GameApp.player.homeId) {
                        this.layoutButtons(new Button[]{this.mainMenuButton, this.moveUpButton, this.moveRightButton, this.moveDownButton});
                    } else {
                        this.layoutButtons(new Button[]{this.mainMenuButton});
                    }
                    super.menuOpen = true;
                    return;
                }
                break;
            // Selection mode needs at least one placed item, because drawBottomBar(1) reads an
            // element of placedItems.
            case 302: {
                this.closeMenu();
                if (!this.placedItems.isEmpty()) {
                    this.drawBottomBar(1);
                } else {
                    Dialog.show(AmountFieldListener.getLabel(125));
                }
                return;
            }
            // placeState 2 means the item overlaps something or leaves the map, so a message is
            // shown and mode 2 stays active.
            case 310: {
                if (((HomeItem) super.nearbyObject).placeState == 2) {
                    Dialog.show(AmountFieldListener.getLabel(49));
                    break;
                }
                this.closeMenu();
                this.drawBottomBar(1);
                return;
            }
            // placeItem sets data on the add command to mark a freshly placed item, so the back
            // key becomes 321 (take it off the board) instead of 322 (put it back); clearing data
            // makes later uses a plain move.
            case 311: {
                this.drawBottomBar(2);
                if (command.data != null) {
                    super.leftCommand = new MenuItem2(321, AmountFieldListener.getLabel(41), this);
                } else {
                    super.leftCommand = new MenuItem2(322, AmountFieldListener.getLabel(41), this);
                }
                command.data = null;
                return;
            }
            // Takes the selected item off the board into mode 0, keeping it in allItems with
            // placed false, and steps selectedIndex back one but not below 0. If items remain the
            // confirm command is replayed; otherwise the home command saves and returns to play.
            case 312: {
                this.mode = 0;
                ((HomeItem) super.nearbyObject).placed = false;
                this.removeObject(super.nearbyObject);
                this.placedItems.removeElement((HomeItem) super.nearbyObject);
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                if (this.placedItems.size() > 0) {
                    this.handle(new Object[]{this.confirmCommand});
                } else {
                    this.handle(new Object[]{this.homeCommand});
                }
                return;
            }
            case 313: {
                Dialog.show(AmountFieldListener.getLabel(70));
                return;
            }
            // Shows the item action buttons (move through the add command, 312 and 313) and makes
            // the left soft key the confirm command 310.
            case 320: {
                this.layoutButtons(new Button[]{this.moveLeftButton, this.rotateButton, this.deleteButton});
                this.clearButtons();
                this.menuOpen = true;
                super.leftCommand = new MenuItem2(310, AmountFieldListener.getLabel(41), this);
                return;
            }
            // Discards a freshly placed item entirely: it leaves the board, placedItems and
            // allItems, then play resumes in mode 0.
            case 321: {
                this.removeObject(super.nearbyObject);
                this.allItems.removeElement(super.nearbyObject);
                this.placedItems.removeElement(super.nearbyObject);
                this.drawBottomBar(0);
                return;
            }
            // Undo for a move: restores the position saved when mode 2 began and returns to
            // selection.
            case 322: {
                super.nearbyObject.posX = this.savedX;
                super.nearbyObject.posY = this.savedY;
                this.drawBottomBar(1);
                return;
            }
            // Saves the home: shows a waiting dialog, sends allItems, placed and unplaced, to the
            // network and returns to mode 0.
            case 385: {
                this.clearButtons();
                Dialog.showWaiting();
                Network2.saveHome(this.allItems);
                this.closeMenu();
                this.drawBottomBar(0);
                return;
            }
            case 388: {
                this.closeMenu();
                Dialog.openPage(53, 20);
                return;
            }
            // While editing this acts as save; only in mode 0 does it open the item list in use
            // mode.
            case 389: {
                if (this.mode != 0) {
                    this.handle(new Object[]{this.homeCommand});
                    return;
                }
                this.closeMenu();
                Dialog.show(ItemListScreen.MODE_USE);
                return;
            }
            case 390: {
                this.mode = 0;
                this.closeMenu();
                return;
            }
            case 9100:
                GameApp.exitApp();
                return;
            default:
                super.handle(event);
                break;
        }
    }

    /**
     * After the base drawing, mode 1 adds the markers. Translating by the negative scroll turns
     * map pixels into screen pixels, and the second translate restores the origin so later drawing
     * is not shifted. Anchor 3 is HCENTER|VCENTER, centring each 6x6 piece on its point.
     */
    public final void render() {
        super.render();
        if (this.mode == 1) {
            Display2.graphics.translate(-super.scrollX.current, -super.scrollY.current);
            // Source quadrants match corners: (0,0) top-left, (6,0) top-right, (0,6) bottom-left,
            // (6,6) bottom-right.
            Display2.graphics.drawRegion(this.cornerImage, 0, 0, 6, 6, 0, this.cornerPoints[0].x, this.cornerPoints[0].y, 3);
            Display2.graphics.drawRegion(this.cornerImage, 6, 0, 6, 6, 0, this.cornerPoints[1].x, this.cornerPoints[1].y, 3);
            Display2.graphics.drawRegion(this.cornerImage, 0, 6, 6, 6, 0, this.cornerPoints[2].x, this.cornerPoints[2].y, 3);
            Display2.graphics.drawRegion(this.cornerImage, 6, 6, 6, 6, 0, this.cornerPoints[3].x, this.cornerPoints[3].y, 3);
            Display2.graphics.translate(super.scrollX.current, super.scrollY.current);
        }
    }

    /**
     * Makes placedItems[index] the selection: the cursor jumps to its position and the targets
     * become its bounding rectangle. It also resets placeState, recentres the view and sets the
     * soft keys to save (385) and the action menu (320).
     */
    private void selectItem(int index, boolean centerOnItem) {
        HomeItem item = (HomeItem) this.placedItems.elementAt(index);
        this.cursorX = item.posX;
        this.cursorY = item.posY;
        // The top-left corner is position plus offset, the others add the bounds size; with posX
        // 48, offsetX -6 and width 24 the x values are 42 and 66.
        this.targetPoints[0].x = item.posX + item.offsetX;
        this.targetPoints[0].y = item.posY + item.offsetY;
        this.targetPoints[1].x = this.targetPoints[0].x + item.bounds.size.x;
        this.targetPoints[1].y = this.targetPoints[0].y;
        this.targetPoints[2].x = this.targetPoints[0].x;
        this.targetPoints[2].y = this.targetPoints[0].y + item.bounds.size.y;
        this.targetPoints[3].x = this.targetPoints[1].x;
        this.targetPoints[3].y = this.targetPoints[2].y;
        // With centerOnItem the markers start 8 pixels outside each corner and updateGame then
        // eases them onto it, so a top-left target of (40,30) starts at (32,22); without it they
        // glide from wherever they were.
        if (centerOnItem) {
            for (int i = 0; i < 4; i++) {
                this.cornerPoints[i].x = this.targetPoints[i].x + (this.cornerOffsets[i][0] << 3);
                this.cornerPoints[i].y = this.targetPoints[i].y + (this.cornerOffsets[i][1] << 3);
            }
        }
        this.selectedIndex = index;
        this.nearbyObject = (BoardItem) this.placedItems.elementAt(this.selectedIndex);
        ((HomeItem) super.nearbyObject).placeState = 0;
        this.centerViewport(super.nearbyObject.posX, super.nearbyObject.posY);
        super.leftCommand = this.homeCommand;
        super.rightCommand = this.cancelCommand;
    }

    /**
     * Steps the keyboard cursor 12 pixels in a direction (0 up, 1 down, 2 left, 3 right) after
     * clearing the current selection. A step happens only while the cursor is still above 0, or
     * below the map edge, on that axis.
     */
    private void queueAction(int direction) {
        // Set to 0 rather than -1, so a later drawBottomBar(1) reselects the first item instead of
        // the nearest one.
        this.selectedIndex = 0;
        super.nearbyObject = null;
        super.rightCommand = null;
        switch (direction) {
            case 0:
                if (this.cursorY > 0) {
                    this.cursorY -= 12;
                }
                break;
            case 1:
                if (this.cursorY < super.map.height) {
                    this.cursorY += 12;
                }
                break;
            case 2:
                if (this.cursorX > 0) {
                    this.cursorX -= 12;
                }
                break;
            case 3:
                if (this.cursorX < super.map.width) {
                    this.cursorX += 12;
                }
                break;
        }
        boolean found = false;
        int count = this.placedItems.size();
        for (int i = 0; i < count; i++) {
            final HomeItem item;
            // Exact equality, so a match needs the cursor on the same grid as the item; selectItem
            // puts it there, and later steps keep that alignment.
            if ((item = (HomeItem) this.placedItems.elementAt(i)).posX == this.cursorX && item.posY == this.cursorY) {
                this.selectItem(i, false);
                this.centerViewport(this.cursorX, this.cursorY);
                found = true;
                break;
            }
        }
        if (!found) {
            // With no item under the cursor the markers head for a 16-pixel box around it, raised
            // 6 pixels: cursor (24,36) gives (16,22), (32,22), (16,38), (32,38).
            for (int i = 0; i < 4; i++) {
                this.targetPoints[i].x = this.cursorX + (this.cornerOffsets[i][0] << 3);
                this.targetPoints[i].y = this.cursorY + (this.cornerOffsets[i][1] << 3) - 6;
            }
        }
        this.centerViewport(this.cursorX, this.cursorY);
    }

    /**
     * Mode 0 uses the base update; modes 1 and 2 run the per-frame work below, with mode 1 easing
     * the markers first.
     */
    public final void updateGame() {
        switch (this.mode) {
            case 0: {
                super.updateGame();
                return;
            }
            case 1: {
                // ease the selection corners halfway towards their targets, then run the shared update
                for (int i = 0; i < 4; ++i) {
                    // Shift binds looser than subtraction, so each frame adds half the remaining
                    // gap, rounded down: 80 toward 100 goes 90, 95, 97, 98, 99, then stays at 99
                    // because 1>>1 is 0.
                    this.cornerPoints[i].x += this.targetPoints[i].x - this.cornerPoints[i].x >> 1;
                    this.cornerPoints[i].y += this.targetPoints[i].y - this.cornerPoints[i].y >> 1;
                }
            }
            // There is no break above, so mode 1 falls into this block as well.
            case 2: {
                // View size is the map size capped at the display size; centerViewport halves it
                // to find the scroll target.
                final int visibleTilesX = GameApp.currentScreen.map.width;
                viewWidth = ((visibleTilesX < Display2.width) ? visibleTilesX : Display2.width);
                final int visibleTilesY = GameApp.currentScreen.map.height;
                super.viewHeight = ((visibleTilesY < Display2.height) ? visibleTilesY : Display2.height);
                final long now = System.currentTimeMillis();
                // The frame counter cycles 0 to 4 and advances at most once per call, only after
                // more than 100 ms.
                if (now - lastFrameTime > 100L) {
                    animFrame = (animFrame + 1) % 5;
                    lastFrameTime = now;
                }
                super.updateSprites(now);
                GameApp.player.animate(now);
                scrollX.update();
                scrollY.update();
                // Finished actions are dropped from the shared list; the others receive the
                // current time.
                for (int j = 0; j < actions.size(); ++j) {
                    final Action a2;
                    if ((a2 = (Action) actions.elementAt(j)).finished) {
                        actions.removeElement(a2);
                    } else {
                        a2.update(now);
                    }
                }
                if (layerA != null) {
                    layerA.update();
                }
                if (overlay != null) {
                    overlay.update();
                }
                if (layerB != null) {
                    layerB.update();
                }
                int k = 0;
                while (k < tickers.size()) {
                    Ticker t;
                    if ((t = (Ticker) tickers.elementAt(k)) != null && t.finished) {
                        t.update(System.currentTimeMillis());
                    }
                    if (t != null && t.finished) {
                        k++;
                        continue;
                    }
                    tickers.removeElement(t);
                }
                break;
            }
        }
    }

    /**
     * Handles keys shared by modes 1 and 2 ahead of arrow handling. Key -5 with direction 1 fires
     * on the current tab; the soft keys -6 and -7 are always consumed but act only for direction
     * 0; other keys go to the current tab's list if there is one. Returns true when the key was
     * used.
     */
    private boolean forwardKey(final int direction, final int keyCode) {
        if (direction == 1 && keyCode == -5) {
            this.onFireKey(this.getTab());
            return true;
        }
        if (keyCode == -6) {
            if (direction == 0) {
                this.onLeftSoftKey(this.getTab());
            }
            return true;
        }
        if (keyCode == -7) {
            if (direction == 0) {
                this.onRightSoftKey(this.getTab());
            }
            return true;
        }
        ItemList2 list;
        if ((list = this.getTab()) != null) {
            return list.handleKey(direction, keyCode);
        }
        return false;
    }

    public final void updateSprites(final long timestamp) {
        super.updateSprites(timestamp);
    }

    /**
     * In mode 1, arrow keys (-1 up, -2 down, -3 left, -4 right, as the moves below show) step the
     * cursor, and other keys leave the switch. Mode 2 and those leftover mode-1 keys reach the
     * lower part. It shifts the selected item 12 pixels per arrow key, clamps it to the map with Y
     * no smaller than 12, and rechecks the fit through endGesture.
     */
    public final boolean handleKeyState(final int direction, final int keyCode) {
        switch (this.mode) {
            case 0: {
                return super.handleKeyState(direction, keyCode);
            }
            case 1: {
                if (this.forwardKey(direction, keyCode)) {
                    return true;
                }
                if (direction == 0) {
                    switch (keyCode) {
                        case -1: {
                            this.queueAction(0);
                            return true;
                        }
                        case -2: {
                            this.queueAction(1);
                            return true;
                        }
                        case -3: {
                            this.queueAction(2);
                            return true;
                        }
                        case -4: {
                            this.queueAction(3);
                            return true;
                        }
                    }
                }
                break;
            }
            case 2: {
                break;
            }
            default: {
                return false;
            }
        }
        if (this.forwardKey(direction, keyCode)) {
            return true;
        }
        if (direction == 0) {
            switch (keyCode) {
                case -1: {
                    // Example: posY 18 minus 12 is 6, below 12, so it is set to 12.
                    super.nearbyObject.posY -= 12;
                    if (super.nearbyObject.posY < 12) {
                        super.nearbyObject.posY = 12;
                    }
                    this.endGesture();
                    return true;
                }
                case -2: {
                    super.nearbyObject.posY += 12;
                    if (super.nearbyObject.posY > super.map.height) {
                        super.nearbyObject.posY = super.map.height;
                    }
                    this.endGesture();
                    return true;
                }
                case -3: {
                    super.nearbyObject.posX -= 12;
                    if (super.nearbyObject.posX < 0) {
                        super.nearbyObject.posX = 0;
                    }
                    this.endGesture();
                    return true;
                }
                case -4: {
                    super.nearbyObject.posX += 12;
                    if (super.nearbyObject.posX > super.map.width) {
                        super.nearbyObject.posX = super.map.width;
                    }
                    this.endGesture();
                    return true;
                }
            }
        }
        return false;
    }

    // marks the selected item with state 3 when it fits, 2 when it is blocked
    private void startGesture() {
        final HomeItem item;
        final Rect itemBounds = (item = (HomeItem) super.nearbyObject).bounds;
        boolean canPlace = true;
        // Units are checked first, then active board objects except the item itself, then the map
        // bounds; the first failure skips the remaining checks.
        for (int i = 0; i < super.units.count(); ++i) {
            if (super.units.get(i).bounds.intersects(itemBounds)) {
                canPlace = false;
                break;
            }
        }
        if (canPlace) {
            for (int j = 0; j < super.objects.size(); ++j) {
                BoardItem collision;
                if ((collision = (BoardItem) super.objects.elementAt(j)).bounds.intersects(itemBounds) && collision.active && collision != super.nearbyObject) {
                    canPlace = false;
                    break;
                }
            }
        }
        if (canPlace) {
            canPlace = this.map.contains(itemBounds);
        }
        if (canPlace) {
            item.placeState = 3;
            return;
        }
        item.placeState = 2;
    }

    /**
     * Must follow any change of posX or posY: startGesture tests bounds, so bounds x and y are
     * rebuilt from position plus offset before it runs. The view is also recentred on the new
     * position.
     */
    private void endGesture() {
        this.centerViewport(super.nearbyObject.posX, super.nearbyObject.posY);
        super.nearbyObject.bounds.x = super.nearbyObject.offsetX + super.nearbyObject.posX;
        super.nearbyObject.bounds.y = super.nearbyObject.offsetY + super.nearbyObject.posY;
        super.nearbyObject.bounds.size.x = super.nearbyObject.bounds.size.x;
        super.nearbyObject.bounds.size.y = super.nearbyObject.bounds.size.y;
        this.startGesture();
    }

    /**
     * Popups, overlays, modes other than 1 and 2, and presses in the rightmost 48 pixels go to the
     * base screen. In mode 1 a press only records the first placed item hit, and the release
     * completes the selection. In mode 2 the item is dragged to the press point at once.
     */
    public final void onPointerPressed(final int x, final int y) {
        if (super.popup != null || super.overlay != null) {
            super.onPointerPressed(x, y);
            return;
        }
        if (this.mode != 1 && this.mode != 2) {
            super.onPointerPressed(x, y);
            return;
        }
        if (x >= Display2.width - 48) {
            super.onPointerPressed(x, y);
            return;
        }
        switch (this.mode) {
            case 1: {
                final int count = this.placedItems.size();
                if (this.placedItems != null || count != 0) {
                    for (int i = 0; i < count; ++i) {
                        BoardItem item;
                        if ((item = (BoardItem) this.placedItems.elementAt(i)).hitTest(x, y, super.scrollX.current, super.scrollY.current)) {
                            this.selectedIndex = i;
                            return;
                        }
                    }
                    break;
                }
                break;
            }
            case 2: {
                this.dragItem(x, y);
                return;
            }
            default: {
                super.onPointerPressed(x, y);
            }
        }
    }

    /**
     * Completes a tap in mode 1: the release must hit the item recorded on press, which then
     * becomes nearbyObject with placeState 0 and is recentred. Releasing elsewhere or on another
     * item changes nothing, and mode 2 ignores releases.
     */
    public final void onPointerReleased(final int x, final int y) {
        if (super.overlay != null || super.popup != null) {
            super.onPointerReleased(x, y);
            return;
        }
        if (this.mode != 1 && this.mode != 2) {
            super.onPointerReleased(x, y);
            return;
        }
        if (x >= Display2.width - 48) {
            super.onPointerReleased(x, y);
            return;
        }
        switch (this.mode) {
            case 1: {
                final int count = this.placedItems.size();
                if (this.placedItems != null || count != 0) {
                    for (int i = 0; i < count; ++i) {
                        BoardItem item;
                        if ((item = (BoardItem) this.placedItems.elementAt(i)).hitTest(x, y, super.scrollX.current, super.scrollY.current)) {
                            if (i == this.selectedIndex) {
                                super.nearbyObject = item;
                                ((HomeItem) super.nearbyObject).placeState = 0;
                                this.centerViewport(super.nearbyObject.posX, super.nearbyObject.posY);
                            }
                            return;
                        }
                    }
                    break;
                }
                break;
            }
            case 2: {
                break;
            }
            default: {
                super.onPointerReleased(x, y);
            }
        }
    }

    /**
     * Unlike the other pointer handlers there is no mode check first, so the right strip goes to
     * the base screen in every mode; mode 1 ignores drags and mode 2 moves the item.
     */
    public final void onPointerDragged(final int x, final int y) {
        if (super.popup != null || super.overlay != null) {
            super.onPointerDragged(x, y);
            return;
        }
        if (x >= Display2.width - 48) {
            super.onPointerDragged(x, y);
            return;
        }
        switch (this.mode) {
            case 1: {
                break;
            }
            case 2: {
                this.dragItem(x, y);
                return;
            }
            default: {
                super.onPointerDragged(x, y);
            }
        }
    }

    /**
     * Converts the screen point to map pixels by adding the scroll and moves the item toward it in
     * whole 12-pixel steps, rounding up a leftover over 6. With posX 48, map x 67 gives a gap of
     * 19, one step plus 7, so two steps and posX 72; at 66 the leftover is 6, so one step and 60.
     * The result is clamped like the key moves and rechecked by endGesture.
     */
    private void dragItem(final int x, final int y) {
        final int dx = Math.abs(x + super.scrollX.current - super.nearbyObject.posX);
        final int tileX = dx / 12;
        final int dy = Math.abs(y + super.scrollY.current - super.nearbyObject.posY);
        final int tileY = dy / 12;
        if (x + super.scrollX.current > super.nearbyObject.posX) {
            super.nearbyObject.posX += 12 * (tileX + ((dx % 12 > 6) ? 1 : 0));
        } else {
            super.nearbyObject.posX -= 12 * (tileX + ((dx % 12 > 6) ? 1 : 0));
        }
        if (y + super.scrollY.current > super.nearbyObject.posY) {
            super.nearbyObject.posY += 12 * (tileY + ((dy % 12 > 6) ? 1 : 0));
        } else {
            super.nearbyObject.posY -= 12 * (tileY + ((dy % 12 > 6) ? 1 : 0));
        }
        if (super.nearbyObject.posX > super.map.width) {
            super.nearbyObject.posX = super.map.width;
        } else if (super.nearbyObject.posX < 0) {
            super.nearbyObject.posX = 0;
        }
        if (super.nearbyObject.posY > super.map.height) {
            super.nearbyObject.posY = super.map.height;
        } else if (super.nearbyObject.posY < 12) {
            super.nearbyObject.posY = 12;
        }
        this.endGesture();
    }

    /**
     * True only when the point lies inside the bounds of a placed item on layer 0; with nothing
     * placed it is always false.
     */
    protected final boolean canMoveTo(final int x, final int y) {
        for (int i = 0; i < this.placedItems.size(); ++i) {
            HomeItem item;
            if ((item = (HomeItem) this.placedItems.elementAt(i)).layer == 0 && item.bounds.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The four shared Dialog commands come first, then three local entries with ids 15, 0 and
     * 10000; the menu opens at index 0.
     */
    protected final void buildMenu() {
        final Vector items;
        (items = new Vector()).addElement(Dialog.statusCommand);
        items.addElement(Dialog.itemsCommand);
        items.addElement(Dialog.socialCommand);
        items.addElement(Dialog.settingsCommand);
        items.addElement(new MenuItem2(15, AmountFieldListener.getLabel(459), this));
        items.addElement(new MenuItem2(0, AmountFieldListener.getLabel(267), this));
        items.addElement(new MenuItem2(10000, AmountFieldListener.getLabel(139), this));
        this.showMenu(items, 0);
    }

    /**
     * Linear search of allItems by key; the first match wins, and -1 means absent.
     */
    public final int indexOfItem(final String name) {
        for (int size = this.allItems.size(), i = 0; i < size; ++i) {
            if (((HomeItem) this.allItems.elementAt(i)).key.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every item joins allItems, and only those marked placed also become board objects, sprites
     * and placedItems members. Integer division snaps positions to the 12-pixel grid, e.g. 30
     * becomes 24; negatives round toward zero, so -5 becomes 0.
     */
    public final void addItem(final HomeItem item) {
        this.allItems.addElement(item);
        item.posX = item.posX / 12 * 12;
        item.posY = item.posY / 12 * 12;
        if (item.placed) {
            this.addObject((BoardItem) item);
            this.addSprite(item);
            this.placedItems.addElement(item);
        }
    }

    /**
     * Puts an item from allItems on the board at the player's position snapped to 12 pixels,
     * selects it as the new last entry and enters mode 2 through the add command. The name must
     * exist, since -1 from indexOfItem makes elementAt throw. endGesture runs last because
     * entering mode 2 tests the fit before bounds reflect the new position.
     */
    public final void placeItem(final String name) {
        final int index = this.indexOfItem(name);
        final HomeItem item;
        (item = (HomeItem) this.allItems.elementAt(index)).posX = GameApp.player.posX / 12 * 12;
        item.posY = GameApp.player.posY / 12 * 12;
        item.placed = true;
        super.nearbyObject = (BoardItem) item;
        this.selectedIndex = this.placedItems.size();
        this.addObject(item);
        this.addSprite(item);
        this.placedItems.addElement(item);
        this.addCommand.data = new Byte((byte) 1);
        this.handle(new Object[]{this.addCommand});
        this.endGesture();
    }

    /**
     * Sets this.mode and what it needs. For 0 it restores the frame delay and puts a menu command
     * on the left soft key. For 1 it uses a delay of 200, resets every placed item's placeState
     * and selects an item. For 2 it restores the delay, saves the position for undo, runs the fit
     * check, recentres and makes the right soft key confirm.
     */
    private void drawBottomBar(final int mode) {
        this.mode = mode;
        switch (this.mode) {
            case 0: {
                Display2.frameDelay = this.savedState;
                // Pointer devices get a new command with id 200; others reuse the shared menu
                // command, whose label is changed in place.
                if (Display2.canvas.hasPointerEvents()) {
                    super.leftCommand = new MenuItem2(200, shortenLabel(AmountFieldListener.getLabel(276)), this);
                    super.leftCommand.label = AmountFieldListener.getLabel(220);
                    break;
                }
                super.leftCommand = Dialog.menuCommand;
                super.leftCommand.label = shortenLabel(AmountFieldListener.getLabel(220));
                break;
            }
            case 1: {
                Display2.frameDelay = 200;
                for (int i = 0; i < this.placedItems.size(); ++i) {
                    ((HomeItem) this.placedItems.elementAt(i)).placeState = 0;
                }
                // First entry picks the item nearest the player by squared distance: with the
                // player at (60,60), an item at (48,60) scores 144 and one at (60,84) 576, so the
                // first wins; ties keep the earlier item.
                if (this.selectedIndex == -1) {
                    final int playerX = GameApp.player.posX;
                    final int playerY = GameApp.player.posY;
                    int closestIndex = 0;
                    int minDistance = Integer.MAX_VALUE;
                    for (int size = this.placedItems.size(), j = 0; j < size; ++j) {
                        final HomeItem item = (HomeItem) this.placedItems.elementAt(j);
                        final int distance = (playerX - item.posX) * (playerX - item.posX) + (playerY - item.posY) * (playerY - item.posY);
                        if (distance < minDistance) {
                            closestIndex = j;
                            minDistance = distance;
                        }
                    }
                    this.selectItem(closestIndex, true);
                    break;
                }
                // Later entries reuse the kept index, pulled back to the last element if items
                // were removed since.
                super.target = null;
                if (this.selectedIndex > this.placedItems.size() - 1) {
                    this.selectedIndex = this.placedItems.size() - 1;
                }
                super.nearbyObject = (BoardItem) this.placedItems.elementAt(this.selectedIndex);
                this.selectItem(this.selectedIndex, true);
                break;
            }
            case 2: {
                Display2.frameDelay = this.savedState;
                this.savedX = super.nearbyObject.posX;
                this.savedY = super.nearbyObject.posY;
                this.startGesture();
                this.centerViewport(super.nearbyObject.posX, super.nearbyObject.posY);
                this.closeMenu();
                super.rightCommand = this.confirmCommand;
                break;
            }
        }
    }

    /**
     * Aims the scroll so (x,y) sits mid-view: half the view size is subtracted and clampScroll
     * limits each axis (true for x, false for y). With viewWidth 240 and x 300 the request is 180
     * before clamping. Only the targets are set; scrollX.update() and scrollY.update() are called
     * in updateGame.
     */
    private void centerViewport(final int x, final int y) {
        final int halfW = this.viewWidth >> 1;
        final int halfH = this.viewHeight >> 1;
        final int targetX = x - halfW;
        final int targetY = y - halfH;
        final int clampedX = this.clampScroll(targetX, true);
        final int clampedY = this.clampScroll(targetY, false);
        super.scrollX.target = clampedX;
        super.scrollY.target = clampedY;
    }
}
