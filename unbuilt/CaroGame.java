/*
 * Runs the room screen for a two-player game on a 20 by 20 grid, and switches on inGame2 between a
 * seat view (who is seated, who is ready, the stake) and a board view. Callbacks such as
 * startGame, focusCell and setHighlightLine fill the board, set selectedCell to the id of the
 * player to move and aim the scroll target at the new cell. Keys and touches move the board
 * cursor, and showPlayerMenu places the local piece and sends it as packet 21. update eases
 * scrollX and scrollY toward the target each frame and runs the turn countdown. render draws with
 * the same scroll and offset fields that handleTouchPressed uses to map a touch to a cell.
 * tileImages is static, so cinitclone must have run before the constructor.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Most overrides test inGame2 first: when it is false they fall back to the RoomScreen behaviour
 * or the seat layout, and when it is true they work on the board.
 */
public final class CaroGame extends RoomScreen
{
    // UI buttons
    private MenuItem2 pageButton;
    /**
     * Right soft key during a game; its id 105 opens the PlusMinusBar in onCommand.
     */
    private MenuItem2 liveButton;
    /**
     * Id 106; onPlay offers it only while gameStarted, and onCommand sends packet 27 for it.
     */
    private MenuItem2 resetButton;

    // Game state
    private boolean gameStarted;
    /**
     * Pixel scroll position that update eases scrollX toward; showSeatMenu keeps it within
     * 0..maxScrollX.
     */
    private int scrollTargetX;
    /**
     * Gap between target and current scroll for this frame, multiplied by 4 in update.
     */
    private int deltaX;
    private int deltaY;
    /**
     * Fixed-point carry in sixteenths of a pixel; update keeps only its low 4 bits after each
     * step, so the fraction left over is carried into the next frame.
     */
    private int momentumX;
    private int momentumY;
    /**
     * Current horizontal scroll in pixels; render translates by its negative and
     * handleTouchPressed adds it back to map a touch to a column.
     */
    private int scrollX;
    /**
     * Largest useful horizontal scroll: board width in pixels minus screen width, never below 0.
     */
    private int maxScrollX;
    private BoardGrid board;
    /**
     * Id of the player whose move it is, or -1 when no one may move; compared with the local
     * player id to enable placing and to pick the cursor colour.
     */
    private int selectedCell;
    private int animFrames;

    /**
     * Start cell of the line drawn over the board by render; -1 means no line.
     */
    private int lineStartX = -1;
    private int lineStartY = -1;
    /**
     * Per-cell step of that line; the end cell is the start plus 4 steps.
     */
    private int lineDirX = -1;
    private int lineDirY = -1;

    /**
     * Pixel offset of the board's top-left corner inside the view, added by render and subtracted
     * by handleTouchPressed.
     */
    private int boardOffsetX;
    private int boardOffsetY;

    // Piece images; slots 1 and 2 hold the scaled pieces of the current theme
    private static Image[] tileImages;

    /**
     * Visible width and height of the board, used to centre the scroll target on a cell.
     */
    private int boardWidth;
    private int boardHeight;

    /**
     * Id of the player who moved first in startGame; drawLabels gives that player
     * tiles[themeIndex] and the other tiles[themeIndex + 1].
     */
    private int highlightId = -1;
    /**
     * Cursor colour toggled by render between green and white every 12 frames.
     */
    private int blinkColor = 0xFF00;

    /**
     * After startGame it is 1, 3 or 5, and it and the next index select the two piece images.
     */
    private int themeIndex = 1;
    public boolean aiEnabled = false;

    /**
     * Largest vertical scroll: board height minus the clipped view height, never below 0.
     */
    private int maxScrollY;
    private int scrollTargetY;
    private int scrollY;

    /**
     * Index in seats of the local player, set by enter; onStandUp reads that seat.
     */
    private int selectedPlayerIndex = -1;

    private MenuItem2 backButton;
    private MenuItem2 easyButton;
    private MenuItem2 mediumButton;
    private MenuItem2 hardButton;

    /**
     * Frames left before the ready/unready button shows again after readying; set to 50 in
     * onStandUp and lowered by one per seat-view update.
     */
    private int cooldownTimer;
    /**
     * True while the board view is shown: set by startGame, cleared by onSitDown.
     */
    private boolean inGame2 = false;
    /**
     * Unscaled size of the last image found in onSeats; updateImages restores labels to it when
     * leaving the board view.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Set on the first drag inside the board area so the release that ends a drag scrolls only and
     * places no piece.
     */
    private boolean dragging = false;
    private int dragStartX = 0;
    private int dragStartY = 0;

    /**
     * Builds the buttons and the board and computes the board geometry; tileImages must already be
     * allocated or the write to slot 0 fails.
     */
    public CaroGame()
    {
        title = "CARO";
        ImageCache2.loadImages();
        ImageCache2.loadTiles();
        this.pageButton = new MenuItem2(100, GameStrings.getText(114), this);
        this.backButton = new MenuItem2(101, GameStrings.getText(321), this);
        this.liveButton = new MenuItem2(105, GameStrings.getText(427), ImageCache2.liveIcon, this);
        this.resetButton = new MenuItem2(106, GameStrings.getText(259), this);
        this.easyButton = new MenuItem2(102, GameStrings.getText(320), this);
        this.mediumButton = new MenuItem2(103, GameStrings.getText(324), this);
        this.hardButton = new MenuItem2(104, GameStrings.getText(328), this);
        CaroGame.tileImages[0] = ImageCache2.tiles[0];
        this.board = new BoardGrid();
        // Board is 20 cells wide; for example with a cell size of 20 and a 240-pixel screen this
        // gives 400 - 240 = 160 pixels of scroll.
        this.maxScrollX = 20 * Point2.defaultSize - Display2.width;
        if (this.maxScrollX < 0)
        {
            this.maxScrollX = 0;
        }
        // The view height subtracted here is the height render clips to: 40 pixels are reserved
        // above the board, 40 below it, plus the soft key bar.
        this.maxScrollY = 20 * Point2.defaultSize - (Display2.height - 80 - Painter.softKeyHeight);
        if (this.maxScrollY < 0)
        {
            this.maxScrollY = 0;
        }
        // Height allowed for centring: the screen minus three soft key heights.
        final int dstHeight = Display2.height - Painter.softKeyHeight * 3;
        this.boardWidth = ((20 * Point2.defaultSize > Display2.width) ? Display2.width : (20 * Point2.defaultSize));
        this.boardHeight = ((20 * Point2.defaultSize > dstHeight) ? dstHeight : (20 * Point2.defaultSize));
        // Subtraction binds before the shift, so this halves the spare width to centre a board
        // narrower than the screen; a wider board gives a negative value, clamped to 0.
        this.boardOffsetX = (Display2.width - 20 * Point2.defaultSize >> 1);
        if (this.boardOffsetX < 0)
        {
            this.boardOffsetX = 0;
        }
        // Kept at 40 or more so the board starts below the top band of the clip area.
        this.boardOffsetY = (Display2.height - Painter.softKeyHeight - 20 * Point2.defaultSize >> 1);
        if (this.boardOffsetY < 40)
        {
            this.boardOffsetY = 40;
        }
        this.setBoardMode(true);
        Tooltip2.active.removeAllElements();
        Effects.list.removeAllElements();
        // No player may move until startGame or focusCell sets a turn.
        this.selectedCell = -1;
    }

    
    /**
     * Dispatches soft key and menu commands by item id; any id not handled here goes to
     * RoomScreen.
     */
    public final void onCommand(final Object o)
    {
        // The command argument is an array whose first element is the chosen MenuItem2.
        final MenuItem2 menuItem = (MenuItem2)((Object[])o)[0];
        switch (menuItem.id)
        {
            // Ids 102 to 104 (the level items built for id 101) are taken here and do nothing
            // further.
            case 102:
            {
                break;
            }
            case 103:
            {
                break;
            }
            case 104:
            {
                break;
            }
            case 100:
            {
                this.showPlayerMenu();
                break;
            }
            case 101:
            {
                // The back item opens a menu of the three level items.
                final Vector<MenuItem2> menu = new Vector<MenuItem2>();
                menu.addElement(this.easyButton);
                menu.addElement(this.mediumButton);
                menu.addElement(this.hardButton);
                this.setMenu(menu, 0);
                break;
            }
            case 105:
            {
                // Bar sits one layout unit from the left, three soft key heights above the bottom,
                // and spans the layout width minus a unit on each side; its field sends changes to
                // a PositionUpdater for this screen.
                final PlusMinusBar plusMinusBar = new PlusMinusBar(this.layout.unit, Display2.height - 3 * Painter.softKeyHeight, this.layout.width - 2 * this.layout.unit, 35);
                plusMinusBar.quantityField.width = Point2.defaultSize - 12;
                plusMinusBar.cancelButton = MenuItem2.cancelButton;
                plusMinusBar.okButton = MenuItem2.okButton;
                plusMinusBar.quantityField.handler = new PositionUpdater(this);
                plusMinusBar.apply(null);
                break;
            }
            case 106:
            {
                // Packet 27 carries only the room and board ids.
                Session.ensureOpen();
                final byte roomId = this.roomId;
                final byte boardId = this.boardId;
                final Packet packet = new Packet(27);
                packet.write(roomId);
                packet.write(boardId);
                Network.connection.send(packet);
                break;
            }
            default:
            {
                super.onCommand(o);
                break;
            }
        }
    }

    /**
     * The main menu holds the stake item, the back item (id 101) and the stand item, in that
     * order.
     */
    @Override
    protected final void showMainMenu()
    {
        final Vector<MenuItem2> menu = new Vector<MenuItem2>();
        menu.addElement(this.stakeItem);
        menu.addElement(this.backButton);
        menu.addElement(this.standItem);
        this.setMenu(menu, 0);
    }

    
    /**
     * Returns the board view to a waiting state with no turn; the board and inGame2 stay as they
     * were.
     */
    public final void showMessage(final String text)
    {
        this.centerItem = null;
        this.leftItem = this.waitItem;
        this.gameStarted = false;
        this.selectedCell = -1;
        this.seatCount = 0;
        // A null text shows nothing; onBack passes an empty string, which is not null and so still
        // creates a tooltip.
        if (text != null)
        {
            final Tooltip2 tooltip2;
            (tooltip2 = new Tooltip2()).setText5(text);
            tooltip2.position(40, 2);
        }
    }

    public static void showAlert(final String s)
    {
        Dialog2.show(s, false);
    }

    
    /**
     * Opens the board view for a new game; selectedCell is the id of the first mover and seatCount
     * is added to the clock as the turn deadline.
     */
    public final void startGame(final int selectedCell, final int seatCount)
    {
        this.inGame2 = true;
        final Random random2;
        (random2 = new Random()).setSeed(System.currentTimeMillis());
        // The value is 0..9; only 3 and 5 are kept and anything else becomes 1, so e.g. a result
        // of 7 selects theme 1 with images 1 and 2.
        this.themeIndex = Math.abs((random2.nextInt() + 1) % 10);
        if (this.themeIndex != 3 && this.themeIndex != 5)
        {
            this.themeIndex = 1;
        }
        // Pieces are scaled 4 pixels smaller than a cell so they sit inside the grid lines.
        CaroGame.tileImages[1] = ImageUtil.scaleImage(ImageCache2.tiles[this.themeIndex], Point2.defaultSize - 4, Point2.defaultSize - 4);
        CaroGame.tileImages[2] = ImageUtil.scaleImage(ImageCache2.tiles[this.themeIndex + 1], Point2.defaultSize - 4, Point2.defaultSize - 4);
        this.gameStarted = true;
        this.leftItem = this.pageButton;
        this.centerItem = this.playItem;
        this.rightItem = this.liveButton;
        // Clears any winning line left from the last game.
        this.lineStartY = -1;
        this.lineStartX = -1;
        this.lineDirX = -1;
        this.lineDirY = -1;
        this.selectedCell = selectedCell;
        // The first mover keeps the first piece image in drawLabels for the whole game.
        this.highlightId = selectedCell;
        this.seatCount = seatCount;
        this.board.reset();
        final Point2 point2;
        final int scrollTargetX = (point2 = this.board.getCurrentCell()).posX * Point2.defaultSize;
        this.scrollTargetX = scrollTargetX - (this.boardWidth >> 1);
        this.scrollTargetY = point2.posY * Point2.defaultSize - (this.boardHeight >> 1);
        this.showSeatMenu();
        // Marks every cell empty: spanX -1 is what render and showPlayerMenu test for an empty
        // cell.
        for (int i = 0; i < 20; ++i)
        {
            for (int j = 0; j < 20; ++j)
            {
                this.board.getCell(i, j).spanX = -1;
                this.board.getCell(i, j).spanY = 2;
            }
        }
        // Turn deadline in milliseconds; update clears it once the clock passes it, and drawLabels
        // counts down to it.
        this.lastUpdate = System.currentTimeMillis() + seatCount;
        // With aiEnabled and the local player moving first a different start tooltip is shown.
        if (this.aiEnabled && selectedCell == GameController.localPlayer.playerId)
        {
            Tooltip2.show(GameStrings.getText(409));
        }
        else
        {
            Tooltip2.show(GameStrings.getText(100));
        }
        // Shrinks the seat images now that inGame2 is true.
        this.updateImages();
    }

    @Override
    public final boolean moveCursor(final int keyCode, final int n)
    {
        // RoomScreen handling runs first; it returns false in the seat view and true in the board
        // view, even for keys it ignores.
        super.moveCursor(keyCode, n);
        if (!this.inGame2)
        {
            return false;
        }
        if (this.popup == null && Screen.activeModal == null)
        {
            boolean b = true;
            // With keyCode 0, n of -1 and -2 step the column and -3 and -4 step the row, wrapping
            // at the edges: column 0 stepped by -1 becomes 19.
            if (keyCode == 0 && n == -1)
            {
                final BoardGrid board = this.board;
                final BoardGrid board2 = board;
                if (--board.col < 0)
                {
                    board2.col = 19;
                }
            }
            else if (keyCode == 0 && n == -2)
            {
                final BoardGrid board3 = this.board;
                final BoardGrid board4 = board3;
                if (++board3.col >= 20)
                {
                    board4.col = 0;
                }
            }
            else if (keyCode == 0 && n == -3)
            {
                final BoardGrid board5 = this.board;
                final BoardGrid board6 = board5;
                if (--board5.row < 0)
                {
                    board6.row = 19;
                }
            }
            else if (keyCode == 0 && n == -4)
            {
                final BoardGrid board7 = this.board;
                final BoardGrid board8 = board7;
                if (++board7.row >= 20)
                {
                    board8.row = 0;
                }
            }
            else
            {
                b = false;
            }
            // After a move the scroll target centres on the cursor, then is clamped.
            if (b)
            {
                final Point2 point2;
                final int scrollTargetX = (point2 = this.board.getCurrentCell()).posX * Point2.defaultSize;
                this.scrollTargetX = scrollTargetX - (this.boardWidth >> 1);
                this.scrollTargetY = point2.posY * Point2.defaultSize - (this.boardHeight >> 1);
                this.showSeatMenu();
            }
        }
        return true;
    }

    // Places the local player's piece on the cursor cell and sends the move
    private void showPlayerMenu()
    {
        // Placement needs both the local player's turn and an empty cursor cell; an occupied cell
        // shows a tooltip and nothing is sent.
        boolean b;
        if (this.selectedCell == GameController.localPlayer.playerId)
        {
            final Point2 point2;
            if ((point2 = this.board.getCurrentCell()).spanX == -1)
            {
                this.board.setCell(point2.posX, point2.posY, GameController.localPlayer.playerId);
                b = true;
            }
            else
            {
                final Tooltip2 tooltip2;
                (tooltip2 = new Tooltip2()).setText5(GameStrings.getText(229));
                tooltip2.position(30, 10);
                b = false;
            }
        }
        else
        {
            b = false;
        }
        if (!b)
        {
            return;
        }
        if (this.selectedCell == GameController.localPlayer.playerId)
        {
            final Point2 point3;
            (point3 = this.board.getCurrentCell()).spanX = this.selectedCell;
            this.selectedCell = -1;
            Session.ensureOpen();
            final byte roomId = this.roomId;
            final byte boardId = this.boardId;
            // Cells are 0..19, so the casts to byte keep the value; packet 21 holds room, board,
            // column, row.
            final byte n = (byte)point3.posX;
            final byte n2 = (byte)point3.posY;
            final byte b2 = n;
            final byte b3 = boardId;
            final Packet packet;
            (packet = new Packet(21)).write(roomId);
            packet.write(b3);
            packet.write(b2);
            packet.write(n2);
            Network.connection.send(packet);
        }
    }
    /**
     * Runs once per frame: refreshes the soft keys, advances the countdown and scroll easing, then
     * tooltips, effects and any pending seat-image retry.
     */
    @Override
    public final void update()
    {
        if (!this.inGame2)
        {
            super.update();
            if (this.cooldownTimer > 0)
            {
                --this.cooldownTimer;
            }
            // This branch is taken when currentSeat equals the local player's id.
            if (this.currentSeat == GameController.localPlayer.playerId)
            {
                this.inviteItem.label = GameStrings.getText(343);
                int n = 1;
                // Only the first two seats are checked: the invite item appears only when both are
                // taken and every other seated player is ready.
                for (int i = 0; i < 2; ++i)
                {
                    final Player3 seat;
                    if ((seat = (Player3)this.seats.elementAt(i)).playerId == -1 || (seat.playerId != GameController.localPlayer.playerId && !seat.ready))
                    {
                        n = 0;
                    }
                }
                if (n != 0)
                {
                    this.leftItem = this.inviteItem;
                }
                else
                {
                    this.leftItem = null;
                }
            }
            else
            {
                // Other players get the kick item labelled for their ready state; once ready it is
                // hidden while cooldownTimer runs.
                this.leftItem = this.kickItem;
                for (int j = 0; j < 2; ++j)
                {
                    final Player3 seat2;
                    if ((seat2 = (Player3)this.seats.elementAt(j)).playerId == GameController.localPlayer.playerId)
                    {
                        if (seat2.ready)
                        {
                            this.kickItem.label = GameStrings.getText(218);
                            if (this.cooldownTimer > 0)
                            {
                                this.leftItem = null;
                            }
                        }
                        else
                        {
                            this.kickItem.label = GameStrings.getText(271);
                        }
                    }
                }
            }
            // The seat view has no right soft key.
            this.rightItem = null;
        }
        else
        {
            super.update();
            if (this.animFrames > 0)
            {
                --this.animFrames;
            }
            if (!this.gameStarted)
            {
                this.leftItem = this.waitItem;
                this.centerItem = null;
            }
            else
            {
                this.centerItem = this.playItem;
                // On the local turn the left key places a piece; otherwise it is cleared only once
                // the board has a piece, and left as is before that.
                if (this.selectedCell == GameController.localPlayer.playerId)
                {
                    this.leftItem = this.pageButton;
                }
                else if (this.board.hasAnyCell())
                {
                    this.leftItem = null;
                }
            }
            // lastTick is read by drawLabels for the countdown; clearing lastUpdate at the
            // deadline hides the countdown.
            if (this.lastUpdate != 0L)
            {
                this.lastTick = System.currentTimeMillis();
                if (this.lastTick > this.lastUpdate)
                {
                    this.lastUpdate = 0L;
                }
            }
            // Eases a quarter of the gap per frame in sixteenths: a gap of 10 gives delta 40,
            // momentum 40, a step of 2 pixels and a carry of 8; a gap of -10 gives a step of -3
            // (the shift rounds down) and a carry of 8.
            if (this.scrollX != this.scrollTargetX || this.scrollY != this.scrollTargetY)
            {
                this.deltaX = this.scrollTargetX - this.scrollX << 2;
                this.deltaY = this.scrollTargetY - this.scrollY << 2;
                this.momentumX += this.deltaX;
                this.momentumY += this.deltaY;
                this.scrollX += this.momentumX >> 4;
                this.scrollY += this.momentumY >> 4;
                this.momentumX &= 0xF;
                this.momentumY &= 0xF;
            }
            // Clamping only once the scroll has stopped lets a drag past the edge land first and
            // then ease back inside the bounds.
            if (this.scrollX == this.scrollTargetX && this.scrollY == this.scrollTargetY)
            {
                this.showSeatMenu();
            }
        }
        for (int k = 0; k < Tooltip2.active.size(); ++k)
        {
            ((Tooltip2)Tooltip2.active.elementAt(k)).updateAnimation();
        }
        if (!Effects.list.isEmpty())
        {
            Effects.update();
        }
        // autoClose is false while onSeats found no image, so the same arguments are retried every
        // frame until it loads.
        if (!this.autoClose)
        {
            this.onSeats(this.pendingCount, this.seatChoices, this.lastSlot);
        }
    }

    /**
     * Applies a move through board.place, restarts the turn deadline, hands the turn to
     * selectedCell and scrolls to the placed cell.
     */
    @Override
    public final void focusCell(final int n, final byte b, final byte b2, final int selectedCell)
    {
        final Point2 point2 = this.board.place(b, b2, n);
        this.lastUpdate = System.currentTimeMillis() + this.seatCount;
        this.selectedCell = selectedCell;
        this.scrollTargetX = point2.posX * Point2.defaultSize - (this.boardWidth >> 1);
        this.scrollTargetY = point2.posY * Point2.defaultSize - (this.boardHeight >> 1);
        this.showSeatMenu();
        // 400 moves fill all 20 by 20 cells; if a next turn is still set, packet 24 is sent with
        // true.
        if (selectedCell != -1 && this.board.moveCount == 400)
        {
            Session.ensureOpen();
            final byte roomId = this.roomId;
            final byte boardId = this.boardId;
            final Packet packet;
            (packet = new Packet(24)).write(roomId);
            packet.write(boardId);
            packet.write(true);
            Network.connection.send(packet);
        }
    }

    /**
     * Applies the last move and stores the line to draw through it; this scroll centres on the
     * whole display rather than the board area.
     */
    @Override
    public final void setHighlightLine(final int n, final byte b, final byte b2, final byte b3, final byte b4, final byte b5, final byte lineDirY)
    {
        final Point2 point2 = this.board.place(b, b2, n);
        this.scrollTargetX = point2.posX * Point2.defaultSize - (Display2.width >> 1);
        this.scrollTargetY = point2.posY * Point2.defaultSize - (Display2.height >> 1);
        this.showSeatMenu();
        // render draws from the start cell over four steps, e.g. start (3, 3) with direction (1,
        // 1) ends at (7, 7).
        this.lineStartX = b3;
        this.lineStartY = b4;
        this.lineDirX = b5;
        this.lineDirY = lineDirY;
    }

    // Clamps the scroll target to the board bounds
    private void showSeatMenu()
    {
        // Clamps the scroll target to 0..max on each axis; it is called after every change of
        // target and after drags.
        if (this.scrollTargetY > this.maxScrollY)
        {
            this.scrollTargetY = this.maxScrollY;
        }
        else if (this.scrollTargetY < 0)
        {
            this.scrollTargetY = 0;
        }
        if (this.scrollTargetX > this.maxScrollX)
        {
            this.scrollTargetX = this.maxScrollX;
            return;
        }
        if (this.scrollTargetX < 0)
        {
            this.scrollTargetX = 0;
        }
    }

    /**
     * Own messages and others' use position arguments 8 and 6.
     */
    @Override
    public final void onChat(final int n, final String text)
    {
        int n2;
        if (GameController.localPlayer.playerId == n)
        {
            n2 = 8;
        }
        else
        {
            n2 = 6;
        }
        final Tooltip2 tooltip2;
        (tooltip2 = new Tooltip2()).setText5(text);
        tooltip2.position(40, n2);
    }

    /**
     * In the board view a press inside the board area moves the cursor to the touched cell; it
     * never places a piece.
     */
    @Override
    public final void handleTouchPressed(final int n, final int n2)
    {
        if (!this.inGame2)
        {
            super.handleTouchPressed(n, n2);
            return;
        }
        // The board area is everything above the height of view; popups and modals take the touch
        // instead.
        if (this.popup == null && Screen.activeModal == null && n2 <= Display2.height - this.view.getHeight())
        {
            // Screen to cell: e.g. with cell size 20, x 100, scrollX 40 and offset 0 gives 140 /
            // 20 = column 7; out-of-range results are clamped to 0..19.
            int n3 = (n + this.scrollX - this.boardOffsetX) / Point2.defaultSize;
            int n4 = (n2 + this.scrollY - this.boardOffsetY) / Point2.defaultSize;
            if (n3 < 0)
            {
                n3 = 0;
            }
            if (n3 > 19)
            {
                n3 = 19;
            }
            if (n4 < 0)
            {
                n4 = 0;
            }
            if (n4 > 19)
            {
                n4 = 19;
            }
            this.board.setPosition(n3, n4);
            return;
        }
        super.handleTouchPressed(n, n2);
    }

    /**
     * A release inside the board area ends a drag, or else tries to place the local piece on the
     * cursor cell.
     */
    @Override
    public final void handleTouchReleased(final int n, final int n2)
    {
        if (!this.inGame2)
        {
            super.handleTouchReleased(n, n2);
            return;
        }
        if (this.popup == null && Screen.activeModal == null && n2 <= Display2.height - this.view.getHeight())
        {
            if (this.dragging)
            {
                this.dragging = false;
                this.showSeatMenu();
                return;
            }
            // Together with the press, a tap selects a cell and places the piece on release.
            this.showPlayerMenu();
        }
        else
        {
            if (this.dragging)
            {
                this.dragging = false;
                this.showSeatMenu();
            }
            super.handleTouchReleased(n, n2);
        }
    }

    /**
     * Drags inside the board area scroll the view by the finger's movement.
     */
    @Override
    public final void handleTouchDragged(final int n, final int n2)
    {
        if (!this.inGame2)
        {
            super.handleTouchDragged(n, n2);
            return;
        }
        if (this.popup == null && Screen.activeModal == null && n2 <= Display2.height - this.view.getHeight())
        {
            // The first drag event only records the start point, so it scrolls by 0.
            if (!this.dragging)
            {
                this.dragging = true;
                this.dragStartX = n;
                this.dragStartY = n2;
            }
            // Target is set equal to the scroll, so easing does not pull back during the drag;
            // moving the finger left by 5 scrolls right by 5.
            this.scrollTargetX = (this.scrollX += this.dragStartX - n);
            this.dragStartX = n;
            this.scrollTargetY = (this.scrollY += this.dragStartY - n2);
            this.dragStartY = n2;
            return;
        }
        // Leaving the board area ends the drag and clamps the target before RoomScreen gets the
        // event.
        if (this.dragging)
        {
            this.dragging = false;
            this.showSeatMenu();
        }
        super.handleTouchDragged(n, n2);
    }

    /**
     * Seat view: stake text and seats; board view: grid, pieces, winning line, cursor and labels;
     * tooltips and effects are painted last in both.
     */
    @Override
    public final void render()
    {
        if (!this.inGame2)
        {
            // Both stake strings show the stake through TimeFormat.format; screens 240 or more
            // wide use the longer suffix.
            Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
            Display2.graphics.translate(0, 0);
            if (Display2.width >= 240)
            {
                Fonts.smallFont.drawString(Display2.graphics, GameStrings.getText(60) + TimeFormat.format((long)this.stake) + " " + GameStrings.getText(395), Display2.right, Display2.bottom - 15, 17);
            }
            else
            {
                Fonts.smallFont.drawString(Display2.graphics, GameStrings.getText(60) + TimeFormat.format((long)this.stake) + GameStrings.getText(202), Display2.right, Display2.bottom - 15, 17);
            }
            this.drawItems();
            // Translation is reset before RoomScreen draws on top.
            Display2.graphics.translate(-Display2.graphics.getTranslateX(), -Display2.graphics.getTranslateY());
            super.render();
        }
        else
        {
            // Clears any leftover translation, then clips to the band between 40 pixels at the top
            // and 40 plus the soft key bar at the bottom.
            Display2.graphics.translate(-Display2.graphics.getTranslateX(), -Display2.graphics.getTranslateY());
            Display2.graphics.setClip(0, 40, Display2.width, Display2.height - 80 - Painter.softKeyHeight);
            Display2.graphics.translate(-this.scrollX, -this.scrollY);
            // Board coordinates map to the screen as x - scrollX + boardOffsetX, the inverse of
            // handleTouchPressed.
            Display2.graphics.translate(this.boardOffsetX, this.boardOffsetY);
            Display2.graphics.setColor(16777215);
            Display2.graphics.fillRect(0, 0, 20 * Point2.defaultSize, 20 * Point2.defaultSize);
            Display2.graphics.setColor(5592405);
            Display2.graphics.drawRect(0, 0, 20 * Point2.defaultSize, 20 * Point2.defaultSize);
            Display2.graphics.setColor(11184810);
            // 20 lines each way from 0; the right and bottom edges come from the border rectangle.
            for (int i = 0; i < 20; ++i)
            {
                Display2.graphics.drawLine(i * Point2.defaultSize, 0, i * Point2.defaultSize, 20 * Point2.defaultSize);
                Display2.graphics.drawLine(0, i * Point2.defaultSize, 20 * Point2.defaultSize, i * Point2.defaultSize);
            }
            for (int j = 0; j < 20; ++j)
            {
                for (int k = 0; k < 20; ++k)
                {
                    // The image slot is spanY plus one, so spanY 0 and 1 select slots 1 and 2; the
                    // anchor centres the piece in its cell.
                    if (this.board.getCell(j, k).spanX != -1)
                    {
                        Display2.graphics.drawImage(CaroGame.tileImages[this.board.getCell(j, k).spanY + 1], j * Point2.defaultSize + Point2.defaultSize / 2, k * Point2.defaultSize + Point2.defaultSize / 2, 3);
                    }
                }
            }
            // The line is drawn twice, one pixel apart vertically, then again one pixel apart
            // horizontally below, to thicken it.
            if (this.lineStartX != -1)
            {
                Display2.graphics.setColor(16711680);
                Display2.graphics.drawLine(this.lineStartX * Point2.defaultSize + Point2.defaultSize / 2, this.lineStartY * Point2.defaultSize + Point2.defaultSize / 2, (this.lineStartX + (this.lineDirX << 2)) * Point2.defaultSize + Point2.defaultSize / 2, (this.lineStartY + (this.lineDirY << 2)) * Point2.defaultSize + Point2.defaultSize / 2);
                Display2.graphics.drawLine(this.lineStartX * Point2.defaultSize + Point2.defaultSize / 2, this.lineStartY * Point2.defaultSize + Point2.defaultSize / 2 + 1, (this.lineStartX + (this.lineDirX << 2)) * Point2.defaultSize + Point2.defaultSize / 2, (this.lineStartY + (this.lineDirY << 2)) * Point2.defaultSize + Point2.defaultSize / 2 + 1);
            }
            if (this.lineStartY != -1)
            {
                Display2.graphics.setColor(16711680);
                Display2.graphics.drawLine(this.lineStartX * Point2.defaultSize + Point2.defaultSize / 2, this.lineStartY * Point2.defaultSize + Point2.defaultSize / 2, (this.lineStartX + (this.lineDirX << 2)) * Point2.defaultSize + Point2.defaultSize / 2, (this.lineStartY + (this.lineDirY << 2)) * Point2.defaultSize + Point2.defaultSize / 2);
                Display2.graphics.drawLine(this.lineStartX * Point2.defaultSize + Point2.defaultSize / 2 + 1, this.lineStartY * Point2.defaultSize + Point2.defaultSize / 2, (this.lineStartX + (this.lineDirX << 2)) * Point2.defaultSize + Point2.defaultSize / 2 + 1, (this.lineStartY + (this.lineDirY << 2)) * Point2.defaultSize + Point2.defaultSize / 2);
            }
            // Toggles every 12 frames; the blinking colour is used only on the local turn, and the
            // cursor is grey otherwise.
            if (Display2.frameCount % 12 == 0)
            {
                if (this.blinkColor == 65280)
                {
                    this.blinkColor = 16777215;
                }
                else
                {
                    this.blinkColor = 65280;
                }
            }
            Display2.graphics.setColor((this.selectedCell == GameController.localPlayer.playerId) ? this.blinkColor : 11184810);
            final Point2 point2;
            // Two cell-sized rectangles offset by one pixel each way make a thicker cursor
            // outline.
            final int n = (point2 = this.board.getCurrentCell()).posX * Point2.defaultSize - 1;
            final int posY = point2.posY;
            Display2.graphics.drawRect(n, posY * Point2.defaultSize - 1, Point2.defaultSize, Point2.defaultSize);
            Display2.graphics.drawRect(point2.posX * Point2.defaultSize + 1, posY * Point2.defaultSize + 1, Point2.defaultSize, Point2.defaultSize);
            // Translation and clip are reset so labels and RoomScreen drawing use screen
            // coordinates.
            Display2.graphics.translate(-Display2.graphics.getTranslateX(), -Display2.graphics.getTranslateY());
            Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
            this.drawLabels();
            super.render();
        }
        for (int l = 0; l < Tooltip2.active.size(); ++l)
        {
            ((Tooltip2)Tooltip2.active.elementAt(l)).paintAll();
        }
        if (!Effects.list.isEmpty())
        {
            Effects.render();
        }
    }

    /**
     * Draws each occupied seat, with slot 0 for the local player and slot 2 for anyone else.
     */
    private void drawItems()
    {
        for (int i = 0; i < this.seats.size(); ++i)
        {
            final Player3 player3;
            if ((player3 = (Player3)this.seats.elementAt(i)) != null && player3.playerId != -1)
            {
                if (GameController.localPlayer.playerId == player3.playerId)
                {
                    this.drawSeat(this.inGame2, 0, player3, 1, this.currentSeat);
                }
                else
                {
                    this.drawSeat(this.inGame2, 2, player3, 1, this.currentSeat);
                }
            }
        }
    }

    /**
     * Draws avatar, piece image, name and countdown for each seated player: the local player at
     * the bottom left, the opponent at the top right.
     */
    private void drawLabels()
    {
        for (int i = 0; i < this.seats.size(); ++i)
        {
            final Player3 player3;
            final Image avatar = ImageCache2.getAvatar((player3 = (Player3)this.seats.elementAt(i)).playerId, player3.avatarId);
            final String name = player3.name;
            final String s = "";
            if (GameController.localPlayer.playerId == player3.playerId)
            {
                if (player3.playerId != -1)
                {
                    if (avatar != null)
                    {
                        Display2.graphics.drawImage(avatar, 12, Display2.height - Painter.softKeyHeight, 33);
                    }
                    String s2 = s;
                    // Only the player to move shows a countdown, and only while the deadline is
                    // set.
                    if (player3.playerId == this.selectedCell && this.lastUpdate != 0L)
                    {
                        // Seconds left: with lastTick 12500 ms before lastUpdate the division
                        // truncates to -12, shown as (12).
                        s2 = "(" + -((this.lastTick - this.lastUpdate) / 1000L) + ") ";
                    }
                    // The first mover's piece is tiles[themeIndex], the other's tiles[themeIndex +
                    // 1], matching the board slots set in startGame.
                    if (this.highlightId == player3.playerId)
                    {
                        Display2.graphics.drawImage(ImageCache2.tiles[this.themeIndex], 32, Display2.height - Painter.softKeyHeight - 20 - 10, 20);
                    }
                    else
                    {
                        Display2.graphics.drawImage(ImageCache2.tiles[this.themeIndex + 1], 32, Display2.height - Painter.softKeyHeight - 20 - 10, 20);
                    }
                    Fonts.smallFont.drawString(Display2.graphics, name + " " + s2, 32, Display2.height - Painter.softKeyHeight - Fonts.smallFont.getHeight(), 20);
                }
            }
            else if (player3.playerId != -1)
            {
                if (avatar != null)
                {
                    Display2.graphics.drawImage(avatar, Display2.width - 23, 1, 17);
                }
                String s3 = s;
                if (player3.playerId == this.selectedCell && this.lastUpdate != 0L)
                {
                    s3 = "(" + -((this.lastTick - this.lastUpdate) / 1000L) + ") ";
                }
                if (this.highlightId == player3.playerId)
                {
                    // Opponent's piece is right-aligned under the name row.
                    Display2.graphics.drawImage(ImageCache2.tiles[this.themeIndex], Display2.width - 40 - 5, Fonts.smallFont.getHeight() + 1, 24);
                }
                else
                {
                    Display2.graphics.drawImage(ImageCache2.tiles[this.themeIndex + 1], Display2.width - 40 - 5, Fonts.smallFont.getHeight() + 1, 24);
                }
                Fonts.smallFont.drawString(Display2.graphics, name, Display2.width - 40 - 5, 1, 24);
                // Countdown is right-aligned just left of the name.
                Fonts.smallFont.drawString(Display2.graphics, s3, Display2.width - 40 - 5 - Fonts.smallFont.stringWidth(name), 1, 24);
            }
        }
    }

    /**
     * Reloads the images released by onPause.
     */
    @Override
    public final void onStart()
    {
        super.onStart();
        ImageCache2.loadImages();
        ImageCache2.loadTiles();
    }

    @Override
    public final void onPause()
    {
        ImageCache2.releaseImages();
        ImageCache2.releaseTiles();
    }

    /**
     * Resets the waiting state before RoomScreen handles back.
     */
    @Override
    protected final void onBack()
    {
        this.showMessage("");
        super.onBack();
    }

    
    /**
     * Toggles the local seat's ready flag; needs enter to have set selectedPlayerIndex to the
     * local seat.
     */
    protected final void onStandUp()
    {
        boolean b;
        // b is true when the player is about to become ready, and only that case checks the
        // balance against the stake and starts the cooldown.
        if (b = !((Player3)this.seats.elementAt(this.selectedPlayerIndex)).ready)
        {
            if (GameController.localPlayer.getBalance() < this.stake)
            {
                Dialog2.show(GameStrings.getText(407), false);
                return;
            }
            this.cooldownTimer = 50;
        }
        Dialog2.showConfirm(GameStrings.getText(273), false);
        // The seat action is sent right after the confirm dialog is shown, with b as the new ready
        // state.
        Network.sendSeatAction(this.roomId, this.boardId, b);
    }

    
    /**
     * Builds the play menu from game state and seat occupancy; the leave item is added last on
     * every path.
     */
    protected final void onPlay()
    {
        // n stays 1 only if every seat is taken.
        int n = 1;
        for (int i = 0; i < this.seats.size(); ++i)
        {
            if (((Player3)this.seats.elementAt(i)).playerId == -1)
            {
                n = 0;
                break;
            }
        }
        final Vector<MenuItem2> menu = new Vector<MenuItem2>();
        // Before a game, the player whose id equals currentSeat can start, and can change when all
        // seats are full.
        if (!this.gameStarted && this.currentSeat == GameController.localPlayer.playerId)
        {
            menu.addElement(this.startItem);
            if (n != 0)
            {
                menu.addElement(this.changeItem);
            }
        }
        if (this.gameStarted)
        {
            menu.addElement(this.resetButton);
        }
        // With full seats, the currentSeat player gets buzz; others get buzz only if their seat is
        // ready, returning early after adding leave.
        if (n != 0)
        {
            if (GameController.localPlayer.playerId != this.currentSeat)
            {
                for (int j = 0; j < this.seats.size(); ++j)
                {
                    final Player3 player3;
                    if ((player3 = (Player3)this.seats.elementAt(j)).ready && player3.playerId == GameController.localPlayer.playerId)
                    {
                        menu.addElement(this.buzzItem);
                        menu.addElement(this.leaveItem);
                        this.setMenu(menu, 0);
                        return;
                    }
                }
            }
            else
            {
                menu.addElement(this.buzzItem);
            }
        }
        menu.addElement(this.leaveItem);
        this.setMenu(menu, 0);
    }

    /**
     * After RoomScreen sets up the seats, records which seat index holds the local player; it
     * keeps the old value if none does.
     */
    @Override
    public final void enter(final byte b, final byte b2, final int n, final int n2, final Vector vector)
    {
        super.enter(b, b2, n, n2, vector);
        for (int i = 0; i < this.seats.size(); ++i)
        {
            if (((Player3)this.seats.elementAt(i)).playerId == GameController.localPlayer.playerId)
            {
                this.selectedPlayerIndex = i;
                return;
            }
        }
    }

    
    /**
     * Creates a tooltip with the text but sets no position.
     */
    public static void showToast(final String text)
    {
        final Tooltip2 tooltip2;
        (tooltip2 = new Tooltip2()).setText5(text);
    }

    /**
     * Places the image for lastSlot on the labels of the listed seats; the arguments are stored so
     * update can call again until the image exists.
     */
    @Override
    public final void onSeats(final int pendingCount, final int[] seatChoices, final int lastSlot)
    {
        this.pendingCount = pendingCount;
        this.seatChoices = seatChoices;
        this.lastSlot = lastSlot;
        final Image image;
        if ((image = ImageCache2.getImage(lastSlot)) == null)
        {
            this.autoClose = false;
            return;
        }
        else
        {
            this.autoClose = true;
        }
        int n = image.getWidth();
        int n2 = image.getHeight();
        this.imageWidth = n;
        this.imageHeight = n2;
        // On the board view an image taller than boardOffsetY is shrunk by a whole percent: offset
        // 40 and a 64x80 image give 50%, so 32x40.
        if (this.inGame2 && this.boardOffsetY < n2)
        {
            final int n3 = this.boardOffsetY * 100 / n2;
            n = n3 * n / 100;
            n2 = n3 * n2 / 100;
        }
        final Image scaleImage = ImageUtil.scaleImage(image, n, n2);
        for (int i = 0; i < seatChoices.length; ++i)
        {
            final Player3 seat;
            // Ids of -1 and ids with no seat are skipped.
            if ((seat = this.findSeat(seatChoices[i])) != null && seatChoices[i] != -1)
            {
                final TextLabel label = seat.getLabel();
                if (GameController.localPlayer.playerId == seatChoices[i])
                {
                    label.anchor = 3;
                    label.setImage(scaleImage);
                    label.setText("");
                    label.visible = true;
                    label.x = this.inGame2 ? (Display2.right - n) : 40;
                    label.y = this.inGame2 ? (Display2.height - n2 - Painter.softKeyHeight - 5) : (Display2.height - Painter.softKeyHeight - 3 * Fonts.smallFont.getHeight() - n2);
                }
                else
                {
                    label.anchor = 3;
                    label.setImage(scaleImage);
                    label.setText("");
                    label.visible = true;
                    label.x = this.inGame2 ? (Display2.right - n) : (Display2.width - 40 - n);
                    label.y = this.inGame2 ? -5 : (3 * Fonts.smallFont.getHeight());
                }
                // With pendingCount set, labels get a target position, chosen by whether
                // pendingCount is the local id, and are added to the layout.
                if (pendingCount != -1)
                {
                    if (GameController.localPlayer.playerId == pendingCount)
                    {
                        label.targetX = this.inGame2 ? (Display2.right - n) : 40;
                        label.targetY = this.inGame2 ? (Display2.height - n2 - Painter.softKeyHeight - 5) : (Display2.height - Painter.softKeyHeight - 3 * Fonts.smallFont.getHeight() - n2);
                    }
                    else
                    {
                        label.targetX = this.inGame2 ? (Display2.right - n) : (Display2.width - 40 - n);
                        label.targetY = this.inGame2 ? -5 : (3 * Fonts.smallFont.getHeight());
                    }
                    this.layout.add(label);
                }
            }
        }
    }

    
    /**
     * Rescales each seated player's label image for the current view: shrunk to fit above the
     * board in the game, back to the size from onSeats in the seat view.
     */
    private void updateImages()
    {
        for (int i = 0; i < this.seats.size(); ++i)
        {
            final Player3 seat;
            final TextLabel label;
            if ((label = (seat = (Player3)this.seats.elementAt(i)).getLabel()).icon != null)
            {
                final Image image = label.icon.getImage();
                if (seat != null && seat.playerId != -1 && image != null)
                {
                    int n = image.getWidth();
                    int n2 = image.getHeight();
                    if (this.inGame2 && this.boardOffsetY < n2)
                    {
                        final int n3 = this.boardOffsetY * 100 / n2;
                        n = n3 * n / 100;
                        n2 = n3 * n2 / 100;
                    }
                    else if (!this.inGame2)
                    {
                        // Not in game: the saved size from onSeats is used, whatever the label
                        // image's current size.
                        n = this.imageWidth;
                        n2 = this.imageHeight;
                    }
                    final Image scaleImage = ImageUtil.scaleImage(image, n, n2);
                    label.setImage(scaleImage);
                    if (seat.playerId == GameController.localPlayer.playerId)
                    {
                        label.x = this.inGame2 ? (Display2.right - n) : 40;
                        label.y = this.inGame2 ? (Display2.height - n2 - Painter.softKeyHeight - 5) : (Display2.height - Painter.softKeyHeight - 3 * Fonts.smallFont.getHeight() - n2);
                    }
                    else
                    {
                        label.x = this.inGame2 ? (Display2.right - n) : (Display2.width - 40 - n);
                        label.y = this.inGame2 ? -5 : (3 * Fonts.smallFont.getHeight());
                    }
                }
            }
        }
    }

    
    /**
     * Leaves the board view and restores seat-view image sizes.
     */
    protected final void onSitDown()
    {
        this.inGame2 = false;
        this.centerItem = this.playItem;
        this.updateImages();
    }

    /**
     * Replaces the seat at index n with the given player.
     */
    @Override
    public final void onSeatUpdate(final int n, final Player3 player3)
    {
        this.seats.setElementAt(player3, n);
    }

    /**
     * A running game is ended through showMessage before the seat is removed and the current seat
     * updated.
     */
    @Override
    public final void onScore(final int n, final int currentSeat)
    {
        if (this.gameStarted)
        {
            this.showMessage(GameStrings.getText(244));
        }
        this.removeSeat(n);
        this.setCurrentSeat(currentSeat);
    }

    /**
     * The current screen is refreshed when the local player's ready state changes, before the
     * seat's flag is set.
     */
    @Override
    public final void onReady(final int playerId, final boolean b)
    {
        if (playerId == GameController.localPlayer.playerId)
        {
            ((Screen)Display2.currentScreen()).refresh();
        }
        this.setSeatReady(playerId, b);
    }

    /**
     * Rescales the pieces and recomputes scroll bounds, board size and offsets with the same
     * formulas as the constructor, then recentres on the cursor.
     */
    static void recomputeLayout(final CaroGame caroGame)
    {
        CaroGame.tileImages[1] = ImageUtil.scaleImage(ImageCache2.tiles[caroGame.themeIndex], Point2.defaultSize - 4, Point2.defaultSize - 4);
        CaroGame.tileImages[2] = ImageUtil.scaleImage(ImageCache2.tiles[caroGame.themeIndex + 1], Point2.defaultSize - 4, Point2.defaultSize - 4);
        caroGame.maxScrollX = 20 * Point2.defaultSize - Display2.width;
        if (caroGame.maxScrollX < 0)
        {
            caroGame.maxScrollX = 0;
        }
        caroGame.maxScrollY = 20 * Point2.defaultSize - (Display2.height - 80 - Painter.softKeyHeight);
        if (caroGame.maxScrollY < 0)
        {
            caroGame.maxScrollY = 0;
        }
        final int dstHeight = Display2.height - Painter.softKeyHeight * 3;
        caroGame.boardWidth = ((20 * Point2.defaultSize > Display2.width) ? Display2.width : (20 * Point2.defaultSize));
        caroGame.boardHeight = ((20 * Point2.defaultSize > dstHeight) ? dstHeight : (20 * Point2.defaultSize));
        caroGame.boardOffsetX = (Display2.width - 20 * Point2.defaultSize >> 1);
        if (caroGame.boardOffsetX < 0)
        {
            caroGame.boardOffsetX = 0;
        }
        caroGame.boardOffsetY = (Display2.height - Painter.softKeyHeight - 20 * Point2.defaultSize >> 1);
        if (caroGame.boardOffsetY < 40)
        {
            caroGame.boardOffsetY = 40;
        }
        // The recentred target is clamped to the new bounds by showSeatMenu.
        final Point2 point2 = caroGame.board.getCurrentCell();
        final int scrollTargetX = point2.posX * Point2.defaultSize;
        caroGame.scrollTargetX = scrollTargetX - (caroGame.boardWidth >> 1);
        caroGame.scrollTargetY = point2.posY * Point2.defaultSize - (caroGame.boardHeight >> 1);
        caroGame.showSeatMenu();
    }

    static {
        // Registers the class with 26 and allocates the piece image slots.
        Static.regClass(26);
        cinitclone();
    }
    /**
     * Three slots: 0 from the constructor, 1 and 2 for the scaled pieces.
     */
    public static void cinitclone()
    {
        tileImages = new Image[3];
    }

    /**
     * Drops the piece images; cinitclone must run again before a new CaroGame is built.
     */
    public static void clears()
    {
        tileImages = null;
    }    
}
