/*
 * Runs the home-editing screen on top of GameScreen, where a player's items can be picked out,
 * moved on a 12-pixel grid, stored and sent back. The mode field chooses the behaviour. In mode 0,
 * input and updates go to the base screen. In mode 1, the player picks a placed item with arrow
 * keys or taps while four corner markers ease toward it. In mode 2, keys or drags move the focused
 * item while startTrace marks it free or blocked. Soft keys and tool buttons fire Command2 objects
 * that perform dispatches by id, and drawStatusBars switches mode in most paths along with render
 * mode and soft keys.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Pointer coordinates arrive in screen space and are turned into map coordinates by adding the
 * camera values; in modes 1 and 2 the rightmost 48 pixels are passed to the base screen.
 */
public final class GridScreen extends GameScreen {

    /**
     * Set through drawStatusBars and reset to 0 directly by commands 312 and 390; update and the
     * key and pointer handlers all branch on it.
     */
    private int mode;                       // 0 = normal, 1 = selecting an item, 2 = moving an item
    /**
     * Every item given to addItem, placed or not; Done sends this whole list, and indexOfItem and
     * placeItem look items up here.
     */
    private Vector allItems = new Vector();     // all items
    /**
     * The subset of allItems that is on the map, in insertion order; selectedIndex, hit tests and
     * isBlocked index this list.
     */
    public Vector placedItems = new Vector();  // items placed on the map
    /**
     * -1 only until the first selection; drawStatusBars(1) treats -1 as "choose the nearest item"
     * and otherwise clamps it to the last index.
     */
    private int selectedIndex = -1;        // selected index in placedItems

    private Command2 buttonDone;
    private Command2 buttonCancel;
    private Command2 buttonConfirm;
    private Command2 buttonEdit;

    private ImageButton toolButtonA;
    private ImageButton toolButtonB;
    private ImageButton toolButtonC;
    private ImageButton toolButtonD;
    private ImageButton toolButtonE;
    private ImageButton toolButtonF;

    /**
     * Captured once at construction, so modes 0 and 2 restore the render mode that was active when
     * the screen was built, while mode 1 switches to 200.
     */
    private int savedRenderMode = Display2.renderMode;
    /**
     * Position recorded on entering mode 2; command 322 puts the item back here.
     */
    private int savedX;
    private int savedY;

    /**
     * Holds the four 6x6 corner marker tiles drawn in mode 1.
     */
    private Image spriteSheet;

    private Triple[] dragPoints = new Triple[4]; // List of draw points around focused item (for animation)
    private Triple[] targetPoints = new Triple[4]; // List of target points of each draw point

    /**
     * -1 until selectItem or attemptAction first places the cursor; it then moves in 12-pixel
     * steps.
     */
    private int cursorX = -1;
    private int cursorY;
    /**
     * Sign pairs for the top-left, top-right, bottom-left and bottom-right corners, in the index
     * order of targetPoints and of the tiles in paintBackground; shifted left by 3 they give plus
     * or minus 8 pixels.
     */
    private int[][] cornerOffsets = {
        {-1, -1}, {1, -1}, {-1, 1}, {1, 1}};

    public GridScreen(AppContext context) {
        super(context);

        screenName = "HOME";

        // Shared commands: 385 finishes editing, 320 opens the per-item menu, 311 starts moving
        // and 310 confirms a position; placeItem also reuses buttonEdit.
        buttonDone = new Command2(385, StakeWatcher.getLabel(64), this);
        buttonCancel = new Command2(320, StakeWatcher.getLabel(419), this);
        buttonEdit = new Command2(311, StakeWatcher.getLabel(20), this);
        buttonConfirm = new Command2(310, StakeWatcher.getLabel(337), this);

        defaultCommand = new Command2(301, "", this);
        // The resource path is set before the six createImage calls that follow.
        ResourceLoader.setResourcePath("/buttonicon.dat");
        Image icon14 = ResourceLoader.createImage(14);
        Image icon17 = ResourceLoader.createImage(17);
        Image icon19 = ResourceLoader.createImage(19);

        Image icon20 = ResourceLoader.createImage(20);
        Image icon23 = ResourceLoader.createImage(23);
        Image icon24 = ResourceLoader.createImage(24);

        // Owner tool buttons: A enters selection mode (302), B sends request 388, and C opens the
        // item list or finishes editing (389). D, E and F form the per-item menu opened by Cancel.
        toolButtonA = new ImageButton(this, icon14, new Command2(302, StakeWatcher.getLabel(192), this));
        toolButtonB = new ImageButton(this, icon23, new Command2(388, StakeWatcher.getLabel(464), this));
        toolButtonC = new ImageButton(this, icon24, new Command2(389, StakeWatcher.getLabel(490), this));

        toolButtonD = new ImageButton(this, icon17, buttonEdit);
        toolButtonE = new ImageButton(this, icon19, new Command2(312, StakeWatcher.getLabel(374), this));
        toolButtonF = new ImageButton(this, icon20, new Command2(313, StakeWatcher.getLabel(392), this));
        spriteSheet = ResourceLoader.loadImage("/common.dat", 20);

        // init animation arrays
        for (int i = 0; i < 4; i++) {
            // Every Triple is allocated up front because paintBackground and update read all four
            // slots, which selectItem and attemptAction only overwrite field by field.
            dragPoints[i] = new Triple(0, 0, 0);
            targetPoints[i] = new Triple(0, 0, 0);
        }

        // Item names are requested only when Dialogs has none yet.
        if (Dialogs.itemNames == null) {
            Network2.sendRequest42();
        }
    }

    /**
     * Dispatches on the id of the Command2 in args[0]. Several cases call perform again with
     * another command to chain steps, and unknown ids go to the base screen.
     */
    public final void perform(Object o) {
        Object[] args = (Object[]) o;
        Command2 cmd = (Command2) args[0];

        switch (cmd.id) {
            case 302:
                closeMenu();
                // Selection mode needs at least one placed item, because drawStatusBars(1) reads
                // an element of placedItems.
                if (!placedItems.isEmpty()) {
                    drawStatusBars(1);
                } else {
                    Dialogs.show(StakeWatcher.getLabel(125));
                }
                break;
            case 301:
                if (!menuOpen) {
                    clearMenu();
                    AppContext.ownUserId = Dialogs.localPlayer.imageIndex; // the menus act on the own home
                    menuOpen = true;
                    // The editing tool buttons appear only when the local player is the viewed
                    // player; a visitor gets the main menu button alone.
                    if (AppContext.localPlayerId == AppContext.player.id) {
                        showMenu(new ImageButton[]{mainMenuButton, toolButtonA, toolButtonC, toolButtonB});
                    } else {
                        showMenu(new ImageButton[]{mainMenuButton});
                    }

                    menuOpen = true;
                }
                break;
            case 385:
                clearMenu();
                Dialogs.closeAll();
                // Sends allItems, so stored items go along with the placed ones, then returns to
                // mode 0.
                Network2.sendEntries(allItems);
                closeMenu();
                drawStatusBars(0);
                break;
            case 321:
                // Reached as the left key of an item just placed by placeItem: the item leaves the
                // triggers and both lists, so it is not merely put back into storage.
                removeTrigger(focusedTrigger);
                allItems.removeElement(focusedTrigger);
                placedItems.removeElement(focusedTrigger);

                drawStatusBars(0);
                break;
            case 388:
                closeMenu();
                Network2.sendFourFields(53, (byte) 20, 0, PagedListScreen.getItemsPerPage());
                break;
            case 389:
                // In modes 1 and 2 this button acts as Done.
                if (mode != 0) {
                    perform(new Object[]{buttonDone});
                } else {
                    closeMenu();
                    Dialogs.showItemList(ItemListScreen.MODE_EQUIP);
                }
                break;
            case 313:
                Dialogs.show(StakeWatcher.getLabel(70));
                break;
            case 312:
                // Stores the focused item: it is marked unplaced and leaves the map and
                // placedItems, but stays in allItems, so Done still sends it.
                mode = 0;
                ((HomeItem) focusedTrigger).placed = false;

                removeTrigger(focusedTrigger);
                placedItems.removeElement((HomeItem) focusedTrigger);
                // Steps the selection back one, never below 0. Example: removing index 0 of three
                // items keeps index 0, which is now the former second item.
                selectedIndex = selectedIndex - 1;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }

                // With items left, this goes through the confirm command, which re-enters
                // selection mode unless the focused item's placement is 2. Otherwise Done ends
                // editing.
                if (placedItems.size() > 0) {
                    perform(new Object[]{buttonConfirm});
                } else {
                    perform(new Object[]{buttonDone});
                }
                break;
            case 310:
                HomeItem item = (HomeItem) focusedTrigger;
                // startTrace sets placement 2 when the item overlaps an actor or another hittable
                // trigger, or lies outside the map. A blocked position can't be confirmed, and the
                // screen stays in move mode.
                if (item.placement == 2) {
                    Dialogs.show(StakeWatcher.getLabel(49));
                } else {
                    closeMenu();
                    drawStatusBars(1);
                }
                break;
            case 311:
                drawStatusBars(2);

                // one shot command
                if (cmd.data != null) {
                    // Non-null data marks an item just placed by placeItem, so the left key
                    // deletes it (321); otherwise the left key reverts to the saved position
                    // (322). Clearing data afterwards keeps a later ordinary edit from deleting.
                    leftCommand = new Command2(321, StakeWatcher.getLabel(41), this);
                } else {
                    leftCommand = new Command2(322, StakeWatcher.getLabel(41), this);
                }
                cmd.data = null;
                break;

            case 320:
                // Opens the per-item menu of edit, store and 313, and makes the left key confirm.
                showMenu(new ImageButton[]{toolButtonD, toolButtonE, toolButtonF});
                clearMenu();
                menuOpen = true;
                leftCommand = new Command2(310, StakeWatcher.getLabel(41), this);
                break;
            case 322:
                // Restores the saved position and rebuilds the absolute bounds, which in this
                // class change only here and in finishTrace.
                focusedTrigger.posX = savedX;
                focusedTrigger.posY = savedY;
                focusedTrigger.bounds.x = focusedTrigger.offsetX + focusedTrigger.posX;
                focusedTrigger.bounds.y = focusedTrigger.offsetY + focusedTrigger.posY;
                drawStatusBars(1);
                break;
            case 390:
                mode = 0;
                closeMenu();
                break;
            case 9100:
                AppContext.handleGlobalCommand();
                break;
            default:
                super.perform(o);
        }
    }

    /**
     * Draws the mode 1 corner markers over the map. They are in map coordinates, so the graphics
     * origin is shifted by the camera and shifted back afterwards for later drawing.
     */
    public final void paintBackground() {
        super.paintBackground();

        if (mode == 1) { // Selection cursor mode
            Display2.graphics.translate(-cameraX.value, -cameraY.value);
            // Anchor 3 is HCENTER|VCENTER in MIDP Graphics, so each 6x6 tile is centred on its
            // point. The tiles at (0,0), (6,0), (0,6) and (6,6) follow the cornerOffsets order.
            Display2.graphics.drawRegion(spriteSheet, 0, 0, 6, 6, 0, dragPoints[0].x, dragPoints[0].y, 3);
            Display2.graphics.drawRegion(spriteSheet, 6, 0, 6, 6, 0, dragPoints[1].x, dragPoints[1].y, 3);

            Display2.graphics.drawRegion(spriteSheet, 0, 6, 6, 6, 0, dragPoints[2].x, dragPoints[2].y, 3);
            Display2.graphics.drawRegion(spriteSheet, 6, 6, 6, 6, 0, dragPoints[3].x, dragPoints[3].y, 3);

            Display2.graphics.translate(cameraX.value, cameraY.value);
        }
    }

    /** Select item and set viewport to selected item position */
    private void selectItem(int index, boolean updateDrag) {
        // The index must be valid in placedItems; callers pass a hit from the list, the nearest
        // item or a clamped index.
        HomeItem item = (HomeItem) placedItems.elementAt(index);

        // Move the cursor onto the item
        cursorX = item.posX;
        cursorY = item.posY;

        // set corner markers on the item bounds
        targetPoints[0].x = item.posX + item.offsetX;
        targetPoints[0].y = item.posY + item.offsetY;

        // The corners follow from the top-left point plus the bounds size. Example: pos (120, 48),
        // offset (-6, -12) and size (24, 20) give (114,36), (138,36), (114,56) and (138,56).
        targetPoints[1].x = targetPoints[0].x + item.bounds.size.x;
        targetPoints[1].y = targetPoints[0].y;

        targetPoints[2].x = targetPoints[0].x;
        targetPoints[2].y = targetPoints[0].y + item.bounds.size.y;

        targetPoints[3].x = targetPoints[1].x;
        targetPoints[3].y = targetPoints[2].y;

        // When updateDrag is false, the markers keep their current positions and slide from there.
        // When true, they restart 8 pixels outside each corner, so (114,36) starts at (106,28).
        if (updateDrag) {
            // start drag indicators just outside the corners
            for (int ic = 0; ic < 4; ic++) {
                dragPoints[ic].x = targetPoints[ic].x + (cornerOffsets[ic][0] << 3);
                dragPoints[ic].y = targetPoints[ic].y + (cornerOffsets[ic][1] << 3);
            }
        }

        // set focused trigger
        selectedIndex = index;
        focusedTrigger = (MapItem) placedItems.elementAt(selectedIndex);
        ((HomeItem) focusedTrigger).placement = 0;
        // Placement 0 clears any free or blocked mark. The soft keys then become Done and Cancel.
        centerOn(focusedTrigger.posX, focusedTrigger.posY);

        // Status bar buttons
        leftCommand = buttonDone;
        rightCommand = buttonCancel;
    }

    /**
     * Moves the cursor one 12-pixel cell: 0 up, 1 down, 2 left, 3 right. It then selects the
     * placed item whose position equals the cursor, if any. Without a match, no item is focused
     * and the markers close on a 16x16 box around the cursor, raised by 6 pixels.
     */
    private void attemptAction(int direction) {
        // Clears focus and the right soft key first, so an empty cell leaves nothing focused and
        // Cancel unavailable.
        selectedIndex = 0;          // choose item 1 in the list
        focusedTrigger = null;
        rightCommand = null;

        switch (direction) {
            case 0:			// UP
                if (cursorY > 0) {
                    cursorY -= 12;
                }
                break;
            case 1:			// DOWN
                if (cursorY < map.height) {
                    cursorY += 12;
                }
                break;
            case 2:			// LEFT
                if (cursorX > 0) {
                    cursorX -= 12;
                }
                break;
            case 3:			// RIGHT
                if (cursorX < map.width) {
                    cursorX += 12;
                }
                break;
        }

        // Check item placed on map at cursor
        boolean selected = false;
        final int size = placedItems.size();
        for (int index = 0; index < size; index++) {
            HomeItem item = (HomeItem) placedItems.elementAt(index);
            // Matching uses the item's position only, not its bounds, so the cursor must land
            // exactly on that grid point; the first match in list order wins.
            if (item.posX == cursorX && item.posY == cursorY) {
                selectItem(index, false);
                centerOn(cursorX, cursorY);
                selected = true;
                break;
            }
        }

        // Calculate display markers
        if (!selected) {
            for (int i = 0; i < 4; i++) {
                // Each target sits 8 pixels from the cursor on both axes and then 6 pixels higher.
                // Example: cursor (60, 60) gives (52,46), (68,46), (52,62) and (68,62).
                targetPoints[i].x = cursorX + (cornerOffsets[i][0] << 3);
                targetPoints[i].y = cursorY + (cornerOffsets[i][1] << 3) - 6;
            }
        }

        centerOn(cursorX, cursorY);
    }

    /**
     * Mode 0 uses the base update. Mode 1 eases the markers and then falls into the mode 2 block
     * with no break, so both editing modes run the same frame, camera, effect and animation
     * updates.
     */
    public final void update() {
        switch (mode) {
            case 0:
                super.update();
                break;
            case 1:
                // animate cursor
                for (int i = 0; i < 4; i++) {
                    // Smooth drag points to target points
                    dragPoints[i].x += ((targetPoints[i].x - dragPoints[i].x) >> 1);
                    // Each tick closes half the remaining gap with an arithmetic shift, which
                    // rounds toward negative infinity. From 92 toward 100 the steps are 96, 98, 99
                    // and then it stays at 99; from 100 toward 92 they are 96, 94, 93, 92.
                    dragPoints[i].y += ((targetPoints[i].y - dragPoints[i].y) >> 1);
                }

            case 2:
                // Get dimensions from mobile window
                int tx = AppContext.gameScreen.map.width;
                // The visible area is the smaller of the map and the display on each axis;
                // centerOn reads these values.
                viewWidth = (tx < Display2.width) ? tx : Display2.width;
                tx = AppContext.gameScreen.map.height;
                viewHeight = (tx < Display2.height) ? tx : Display2.height;
//
// advance animation frame
//
                long lastTime = System.currentTimeMillis();
                // The frame index cycles 0 to 4 and advances at most once per 100 ms, however
                // often update runs.
                if ((lastTime - lastFrameTime) > 100) {
                    frameIndex = (frameIndex + 1) % 5;
                    lastFrameTime = lastTime;
                }

                // Goes to this class's update(long), which passes straight to the base screen.
                super.update(lastTime);

                AppContext.player.update(lastTime);
//
// animate camera
//

                cameraX.update();
                cameraY.update();

                // Update visual effects under action screen
                for (int i = 0; i < actions.size(); i++) {
                    Effect effect = (Effect) actions.elementAt(i);
                    if (effect.finished) {
                        actions.removeElement(effect);
                    } else {
                        effect.update(lastTime);
                    }
                }

                // Update panels
                if (content != null) {
                    content.update();
                }

                // Update menu
                if (menu != null) {
                    menu.update();
                }

                // Update popups
                if (activeDialog != null) {
                    activeDialog.update();
                }

                // Manage animations
                for (int i = 0; i < effects.size();) {
                    // The index advances only when an animation is kept. When one is removed, the
                    // next element shifts into the same slot and is checked on the following pass.
                    // Null and stopped entries are removed.
                    Animation anim = (Animation) effects.elementAt(i);
                    if (anim != null && anim.running) {
                        anim.update(System.currentTimeMillis());
                    }
                    if (anim != null && anim.running) {
                        i++;
                    } else {
                        effects.removeElement(anim);
                    }
                }

                break;
        }
    }

    /**
     * Handles keys shared by both editing modes and returns true when consumed: fire (type -5 with
     * code 1), the left soft key (-6) and the right soft key (-7). Soft keys fire only on code 0
     * but are consumed for every code. Other keys go to content.
     */
    private boolean handleKey(int code, int type) {
        if (code == 1 && type == -5) {
            if (content.handleKey(code, type)) return true; // the focused tool button takes the fire key first
            // Fire goes to the focused content first, then to the centre command, and is consumed
            // either way.
            if (centerCommand != null) centerCommand.fire(new Object[]{centerCommand, this});
            return true;
        }

        if (type == -6) {
            if (code == 0) {
                if (leftCommand != null) leftCommand.fire(new Object[]{leftCommand, this});
            }
            return true;
        }

        if (type == -7) {
            if (code == 0) {
                if (rightCommand != null) rightCommand.fire(new Object[]{rightCommand, this});
            }

            return true;
        }

        // Send key event to container
        Container menu;
        if ((menu = content) != null) {
            return menu.handleKey(code, type);
        }

        return false;
    }

    public final void update(long time) {
        super.update(time);
    }

    /**
     * In mode 1, arrow types -1 to -4 with code 0 move the cursor. In mode 2 they move the focused
     * item one 12-pixel cell instead. Mode 1 keys not handled there break out of the switch into
     * the code below.
     */
    public final boolean onKeyEvent(int code, int type) {

        switch (mode) {
            case 0:
                return super.onKeyEvent(code, type);
            case 1: {
                if (handleKey(code, type)) {
                    return true;
                }

                if (code == 0) {
                    switch (type) {
                        case -4:
                            attemptAction(3);
                            return true;
                        case -3:
                            attemptAction(2);
                            return true;
                        case -2:
                            attemptAction(1);
                            return true;
                        case -1:
                            attemptAction(0);
                            return true;
                    }
                }
                break;
            }
            case 2:
                // for this mode, do it here
                break;
            default:
                return false; // don't handle not implemented mode
        }

        if (handleKey(code, type)) {
            return true;
        }

        // X is clamped to 0..map.width and Y to 12..map.height, the same limits dragItem uses.
        // finishTrace then rebuilds bounds and rechecks placement.
        if (code == 0) {
            switch (type) {
                case -4:
                    focusedTrigger.posX += 12;
                    if (focusedTrigger.posX > map.width) {
                        focusedTrigger.posX = map.width;
                    }
                    finishTrace();
                    return true;
                case -3:
                    focusedTrigger.posX -= 12;
                    if (focusedTrigger.posX < 0) {
                        focusedTrigger.posX = 0;
                    }
                    finishTrace();

                    return true;
                case -2:
                    focusedTrigger.posY += 12;
                    if (focusedTrigger.posY > map.height) {
                        focusedTrigger.posY = map.height;
                    }
                    finishTrace();
                    return true;
                case -1:
                    focusedTrigger.posY -= 12;

                    // Keep the item below the top row
                    if (focusedTrigger.posY < 12) {
                        focusedTrigger.posY = 12;
                    }

                    finishTrace();
                    return true;
            }
        }

        return false;
    }

    /** Check and update object overlap */
    private void startTrace() {
        // Set placement status
        HomeItem item = (HomeItem) focusedTrigger;
        // Marks the focused item free (placement 3) or blocked (placement 2) from its current
        // bounds, so those bounds must already match its position; finishTrace updates them before
        // calling here.
        BoundsRect rect = item.bounds;

        boolean placeme = true; // can place on map

        // Test for the obstacle
        for (int i = 0; i < actors.size(); i++) {
            Actor ao = actors.getAt(i);

            // Any actor overlapping the bounds blocks the spot; the trigger check runs only if no
            // actor did.
            if (ao.bounds.intersectsRect(rect)) {
                placeme = false;
                break;
            }
        }

        if (placeme) {
            for (int j = 0; j < triggers.size(); j++) {
                MapItem trig = (MapItem) triggers.elementAt(j);
                // The focused item is itself among the triggers, so it is skipped; non-hittable
                // triggers never block.
                if (trig.bounds.intersectsRect(rect) && trig.hittable) {
                    if ((trig != focusedTrigger)) {
                        placeme = false;
                        break;
                    }
                }
            }
        }

        // Item must lie inside the map
        if (placeme && !map.contains(rect)) {
            placeme = false;
        }

        if (placeme) {
            item.placement = 3;
        } else {
            ((HomeItem) focusedTrigger).placement = 2;
        }
    }

    /**
     * Re-centres on the focused item, rebuilds its absolute bounds as offset plus position, and
     * reruns the placement check. Every move path calls it after changing posX or posY.
     */
    private void finishTrace() {
        centerOn(focusedTrigger.posX, focusedTrigger.posY);

        // Set absolute item bounds from offset
        focusedTrigger.bounds.x = focusedTrigger.offsetX + focusedTrigger.posX;
        focusedTrigger.bounds.y = focusedTrigger.offsetY + focusedTrigger.posY;

        // size stays as it is
        focusedTrigger.bounds.size.x = focusedTrigger.bounds.size.x;
        focusedTrigger.bounds.size.y = focusedTrigger.bounds.size.y;

        startTrace();
    }

    /**
     * In modes 1 and 2, taps are handled here unless a dialog or menu is open or the tap falls in
     * the rightmost 48 pixels.
     */
    public final void onPointerPressed(int x, int y) {
        // Let the base screen handle pointers while a activeDialog or menu is open
        if (activeDialog != null || menu != null) {
            super.onPointerPressed(x, y);
            return;
        }

        if (mode == 1 || mode == 2) {
            if (x >= (Display2.width - 48)) {
                super.onPointerPressed(x, y);
                return;
            }

            switch (mode) {
                case 1:
                    // A press in mode 1 only records which placed item was hit. onPointerReleased
                    // focuses it only when the release hits the same index, so press and release
                    // on one item form a tap.
                    final int size = placedItems.size();
                    if (placedItems != null || size != 0) {
                        for (int i = 0; i < size; i++) {
                            MapItem trigger = (MapItem) placedItems.elementAt(i);
                            if (trigger.hitTest(x, y, cameraX.value, cameraY.value)) {
                                selectedIndex = i;
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    dragItem(x, y); // Move the item to the pointer
                    break;
                default:
                    super.onPointerPressed(x, y);
            }
        } else {
            // Game screen pressed
            super.onPointerPressed(x, y);
        }
    }

    /**
     * Routes like onPointerPressed. In mode 2, releases are ignored because the press and drags
     * already moved the item.
     */
    public final void onPointerReleased(int x, int y) {
        if (menu != null || activeDialog != null) {
            super.onPointerReleased(x, y);
            return;
        }

        if (mode == 1 || mode == 2) {
            if (x >= (Display2.width - 48)) {
                super.onPointerReleased(x, y);
                return;
            }

            switch (mode) {
                case 1:
                    int size = placedItems.size();
                    if (placedItems != null || size != 0) {
                        for (int i = 0; i < size; i++) {
                            MapItem trigger = (MapItem) placedItems.elementAt(i);
                            if (trigger.hitTest(x, y, cameraX.value, cameraY.value)) {
                                if (i == selectedIndex) {
                                    focusedTrigger = trigger;
                                    ((HomeItem) focusedTrigger).placement = 0;
                                    centerOn(focusedTrigger.posX, focusedTrigger.posY);
                                }
                                break;
                            }
                        }
                    }
                    break;
                case 2:
                    break;
                default:
                    super.onPointerReleased(x, y);
            }
        } else {
            // Game screen pressed
            super.onPointerReleased(x, y);
        }
    }

    /**
     * Unlike the press and release handlers, this applies the 48-pixel edge check in every mode.
     * Mode 1 ignores drags, and mode 2 keeps moving the item.
     */
    public final void onPointerDragged(int x, int y) {
        if (activeDialog != null || menu != null) {
            super.onPointerDragged(x, y);
            return;
        }

        if (x >= (Display2.width - 48)) {
            super.onPointerDragged(x, y);
            return;
        }

        switch (mode) {
            case 1:
                break;
            case 2:
                dragItem(x, y);
                break;
            default:
                // Game screen pressed
                super.onPointerDragged(x, y);
        }
    }

    /**
     * Snaps the focused item toward the pointer in whole 12-pixel cells; a remainder above 6 adds
     * one more cell. Example: posX 120 and map x 151 give dx 31, which is 2 cells plus 7, so posX
     * becomes 156. Map x 138 gives dx 18 with remainder exactly 6, so posX becomes 132.
     */
    private void dragItem(int x, int y) {
        int dx = Math.abs(x + cameraX.value - focusedTrigger.posX);
        int gridx = dx / 12;

        int dy = Math.abs(y + cameraY.value - focusedTrigger.posY);
        int gridy = dy / 12;

        if (x + cameraX.value > focusedTrigger.posX) {
            focusedTrigger.posX += 12 * (gridx + ((dx % 12 > 6) ? 1 : 0));
        } else {
            focusedTrigger.posX -= 12 * (gridx + ((dx % 12 > 6) ? 1 : 0));
        }

        if (y + cameraY.value > focusedTrigger.posY) {
            focusedTrigger.posY += 12 * (gridy + ((dy % 12 > 6) ? 1 : 0));
        } else {
            focusedTrigger.posY -= 12 * (gridy + ((dy % 12 > 6) ? 1 : 0));
        }

        // Clamped to the same limits as the arrow keys, with Y kept at 12 or more.
        if (focusedTrigger.posX > map.width) {
            focusedTrigger.posX = map.width;
        } else if (focusedTrigger.posX < 0) {
            focusedTrigger.posX = 0;
        }

        if (focusedTrigger.posY > map.height) {
            focusedTrigger.posY = map.height;
        } else if (focusedTrigger.posY < 12) {
            focusedTrigger.posY = 12;
        }

        finishTrace();
    }

    /**
     * A point is blocked only inside the bounds of a placed item whose level is 0. Items at other
     * levels and stored items never block.
     */
    protected final boolean isBlocked(int x, int y) {
        for (int i = 0; i < placedItems.size(); i++) {
            MapItem trigger = (MapItem) placedItems.elementAt(i);
            if (((HomeItem) trigger).level == 0) {
                if (trigger.bounds.contains(x, y)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Four shared entries come first, then commands 15, 0 and 10000. None of those ids has a case
     * in perform here, so they reach the base screen through the default branch.
     */
    protected final void buildMainMenu() {
        Vector menulist = new Vector();

        // Basic
        menulist.addElement(Dialogs.cmdHome);
        menulist.addElement(Dialogs.cmdInventory);
        menulist.addElement(Dialogs.cmdFriends);
        menulist.addElement(Dialogs.cmdSettings);

        // Custom
        menulist.addElement(new Command2(15, StakeWatcher.getLabel(459), this));
        menulist.addElement(new Command2(0, StakeWatcher.getLabel(267), this));
        menulist.addElement(new Command2(10000, StakeWatcher.getLabel(139), this));
        showMenu(menulist, 0);
    }

    /**
     * Linear search of allItems by name; returns the first match, or -1.
     */
    public final int indexOfItem(String id) {
        final int size = allItems.size();
        for (int i = 0; i < size; i++) {
            if (((HomeItem) allItems.elementAt(i)).name.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every item goes into allItems. Only an item already marked placed also becomes a trigger, a
     * map object and an entry in placedItems.
     */
    public final void addItem(HomeItem item) {
        allItems.addElement(item);

        // Snap item position to the grid
        item.posX = (item.posX / 12) * 12;
        item.posY = (item.posY / 12) * 12;
        if (item.placed) {
            addTrigger((MapItem) item);
            addObject(item);
            placedItems.addElement(item);
        }
    }

    public final void placeItem(String id) {
        // take item out of storage
        int index = indexOfItem(id);
        // The id must name an item in allItems; with -1 from indexOfItem, elementAt throws.
        HomeItem item = (HomeItem) allItems.elementAt(index);

        // put it on map
        item.posX = (AppContext.player.posX / 12) * 12;
        // The item lands on the grid cell under the player. selectedIndex takes the old size,
        // which is the index the append below gives it.
        item.posY = (AppContext.player.posY / 12) * 12;
        item.placed = true;

        // select it
        focusedTrigger = item;
        selectedIndex = placedItems.size();

        // make trigger and item click target
        addTrigger((MapItem) item);
        addObject(item);
        placedItems.addElement(item);

        // click edit button
        buttonEdit.data = new Byte((byte) 1);
        perform(new Object[]{buttonEdit});
        finishTrace();
    }

    private void drawStatusBars(int mode) {
        // The parameter shadows the field; this switch then sets render mode and soft keys for the
        // new mode.
        this.mode = mode;
        switch (mode) {
            case 0:
                Display2.renderMode = savedRenderMode;
                if (Display2.canvas.hasPointerEvents()) {
                    leftCommand = new Command2(200, translateLabel(StakeWatcher.getLabel(276)), this);
                    leftCommand.label = StakeWatcher.getLabel(220);
                } else {
                    leftCommand = new Command2(200, "", this);
                    leftCommand.label = translateLabel(StakeWatcher.getLabel(220));
                }
                break;
            case 1:
                // Entering selection clears every placed item's free or blocked mark. placedItems
                // must not be empty, because both branches below read an element.
                Display2.renderMode = 200;

                // Reset placement state of all placed items
                for (int i = 0; i < placedItems.size(); i++) {
                    HomeItem item = (HomeItem) placedItems.elementAt(i);
                    item.placement = 0;
                }

                // No selection yet: pick the item closest to the pointer
                if (selectedIndex == -1) {
                    // Nearest is by squared distance from the player's position, and the earlier
                    // item wins ties. Example: player at (60, 60) with items at (72, 60) and (60,
                    // 96) gives 144 and 1296, so index 0 is chosen.
                    int dist1 = 0, dist2 = Integer.MAX_VALUE;

                    int cx = AppContext.player.posX;
                    int cy = AppContext.player.posY;

                    int closest = 0;
                    final int size = placedItems.size();
                    for (int i = 0; i < size; i++) {
                        final HomeItem item = (HomeItem) placedItems.elementAt(i);
                        dist1 = ((cx - item.posX) * (cx - item.posX)) + ((cy - item.posY) * (cy - item.posY));
                        if (dist1 < dist2) {
                            closest = i;
                            dist2 = dist1;
                        }
                    }

                    selectItem(closest, true);
                } else {
                    focusedTrigger = null;
                    // A stale index, such as one left after a removal, is clamped to the last
                    // item.
                    if (selectedIndex > placedItems.size() - 1) {
                        selectedIndex = placedItems.size() - 1;
                    }

                    focusedTrigger = (MapItem) placedItems.elementAt(selectedIndex);
                    selectItem(selectedIndex, true); // select main item
                }
                break;
            case 2:
                Display2.renderMode = savedRenderMode;
                // The position is saved first so command 322 can restore it.
                savedX = focusedTrigger.posX;
                savedY = focusedTrigger.posY;

                startTrace();
                centerOn(focusedTrigger.posX, focusedTrigger.posY);
                closeMenu();
                rightCommand = buttonConfirm;
                break;
        }

    }

// Center camera to position 
    private void centerOn(int dx, int dy) {
        // Only the camera targets are set; cameraX and cameraY move toward them in update.
        // Example: a view 240 wide and dx 300 give 180 before clamping.
        int tx = dx - (viewWidth >> 1);
        int ty = dy - (viewHeight >> 1);

        // Clamp to scroll limits
        tx = clampCamera(tx, true);
        ty = clampCamera(ty, false);

        // Move camera to new pos
        cameraX.target = tx;
        cameraY.target = ty;
    }
}
