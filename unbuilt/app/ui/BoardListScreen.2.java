/*
 * Shows a scrollable grid of entries (tables, rooms or boards) and acts on the commands chosen
 * from it; `mode` (0, 1, 3, 255 or other) decides both the command set built in the constructor
 * and the cell size used when the grid is laid out. The order of use is: construct, then
 * `setEntries` builds the grid, then `handle` receives each `MenuItem2` the user fires,
 * dispatching on its id. Several flows span two commands: picking a cell stores `slot`, opens an
 * input dialog, and that dialog's confirm command reads the typed text from `Screen.activeDialog`.
 * `selectedBoard` is static and shared across instances until `clears` resets it.
 */
package app.ui;

import java.util.Vector;

public final class BoardListScreen extends Screen implements Handler
{

    /**
     * Read by the constructor to pick commands and by `setEntries` and `handle` to pick sizes and
     * join paths; 0 and 1 size cells from the small and large table images, 3 and 255 from icons.
     */
    public int               mode;

    /**
     * Index into the entries vector carried by the grid command; reset to 0 on each `setEntries`,
     * so a new list starts at its first cell.
     */
    public int               selectedIndex;

    /**
     * Supplies the table style for cell sizing and the id sent with join and refresh requests, so
     * it must be set before `setEntries` in modes 0 and 1.
     */
    public static ListEntry  selectedBoard;

    /**
     * Side length of a square grid cell in pixels; 56 until `setEntries` recomputes it for the
     * mode.
     */
    private int               cellSize;

    private int               scrollTarget;

    private ItemList2             listView;

    /**
     * Cell value kept between opening an input dialog and its confirm command (ids 8 and 888),
     * which join with it; -1 before any cell is chosen.
     */
    private int               slot;

    private MenuItem2      backButton;

    private MenuItem2      refreshButton;

    private MenuItem2      buyButton;

    private MenuItem2      sellButton;

    private MenuItem2      confirmButton;

    private MenuItem2      deleteButton;

    private MenuItem2      renameButton;

    private MenuItem2      exitButton;

    private MenuItem2      newBoardButton;

    static
    {
        Static.regClass(16);
        cinitclone();
    }

    public BoardListScreen(int mode, String title)
    {
        super(true);
        cellSize = 56;
        slot = -1;
        this.title = title;
        screenKey = "BOARDLIST";
        this.mode = mode;
        // Mode 3 uses its own five-digit command ids, so its actions never collide with the small
        // ids of the default branch.
        if(mode == 3)
        {
            leftCommand = new MenuItem2(11110, AmountFieldListener.getLabel(64), this);
            rightCommand = new MenuItem2(11111, AmountFieldListener.getLabel(275), this);
            newBoardButton = new MenuItem2(11112, AmountFieldListener.getLabel(190), this);
            refreshButton = new MenuItem2(11113, AmountFieldListener.getLabel(549), this);
            exitButton = new MenuItem2(888, AmountFieldListener.getLabel(337), this);
        }
        else if(mode == 255)
        {
            leftCommand = Dialog.backCommand;
            rightCommand = new MenuItem2(1000, AmountFieldListener.getLabel(189), this);
        }
        else
        {
            rightCommand = new MenuItem2(1, AmountFieldListener.getLabel(275), this);
            leftCommand = new MenuItem2(2, AmountFieldListener.getLabel(64), this);
            backButton = new MenuItem2(3, AmountFieldListener.getLabel(17), this);
            refreshButton = new MenuItem2(4, AmountFieldListener.getLabel(549), this);
            buyButton = new MenuItem2(6, AmountFieldListener.getLabel(55), this);
            // The sell option has an empty label; its id 7 falls into the no-op group in `handle`.
            sellButton = new MenuItem2(7, "", this);
            confirmButton = new MenuItem2(8, AmountFieldListener.getLabel(337), this);
            deleteButton = new MenuItem2(9, AmountFieldListener.getLabel(187), this);
            renameButton = new MenuItem2(10, AmountFieldListener.getLabel(231), this);
        }
        Assets.boardBackground = ResourceLoader.loadImage(Assets.imageData, 9);
    }

    public final void paintScreen()
    {
        // Fills the whole display first so areas the background image does not cover are painted.
        Display2.graphics.setColor(2425856);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
        Display2.graphics.drawImage(Assets.boardBackground, Display2.width, Display2.height - Painter.softKeyHeight, 40);
    }

    public final void setEntries(Vector entries)
    {
        // Drops the previous grid so a refresh replaces it instead of stacking a second one.
        content.remove(listView);
        int itemCount = entries.size();
        // Cell side is the larger image dimension plus a margin on each side, e.g. a 40x48 image
        // with margin 4 gives 48 + 8 = 56.
        if(mode == 1)
            cellSize = Math.max(Assets.largeTables[selectedBoard.tableStyle].height, Assets.largeTables[selectedBoard.tableStyle].width) + (Painter.margin << 1);
        else if(mode == 0)
            cellSize = Math.max(Assets.smallTables[selectedBoard.tableStyle].height, Assets.smallTables[selectedBoard.tableStyle].width) + (Painter.margin << 1);
        else if(mode == 255)
            cellSize = Math.max(Assets.roomIcon.getHeight(), Assets.roomIcon.getWidth()) + (Painter.margin << 1);
        else if(mode == 3)
            cellSize = Math.max(Assets.tableIcon.getHeight() + 10, Assets.tableIcon.getWidth() + 10) + (Painter.margin << 2);
        // The list sits between the title bar and a bar of equal height at the bottom, hence the
        // doubled title height.
        listView = new ItemGrid(this, 2, entries);
        listView.setBounds(0, Painter.titleHeight, Display2.width, 
                                         Display2.height - (Painter.titleHeight << 1));
        (listView).scrollable = true;
        (listView).gridMode = true;
        (listView).padding = Painter.margin;
        (listView).columns = ((listView).width - 2 * (listView).padding) / cellSize;
        (listView).spacing = ((listView).width - 2 * (listView).padding - cellSize * (listView).columns) / ((listView).columns + 1);
        // Row count is the ceiling of entries over columns. Example: width 240, padding 4, cell 56
        // gives (232)/56 = 4 columns and spacing (232 - 224)/5 = 1; 10 entries give 10/4 = 2 plus
        // 1 for the remainder, so 3 rows and height 168.
        int contentHeight = itemCount / (listView).columns;
        if(entries.size() % (listView).columns != 0)
            contentHeight++;
        (listView).contentSize.width = (listView).columns * cellSize;
        (listView).contentSize.height = contentHeight * cellSize;
        // The grid command carries the entries vector as its data so case 5 can fetch the tapped
        // cell by `selectedIndex`.
        content.add(listView);
        (listView).command = new MenuItem2(5, AmountFieldListener.getLabel(231), entries, this);
        selectedIndex = 0;
        // Number of cells that fill the visible rows plus two extra rows; e.g. height 200 with
        // cell 56 and 4 columns gives (3 + 2) * 4 = 20.
        scrollTarget = ((listView).height / cellSize + 2) * 
                                                (listView).columns;
        (listView).refresh();
    }

    public final void handle(Object o)
    {
        Vector actions;
        MenuItem2 action;
        // The handler argument is an array whose first element is the fired `MenuItem2`; its id
        // selects the action.
        switch((action = (MenuItem2) ((Object[]) o)[0]).id)
        {
        default:
            break;

        case 1: 
        	BoardListScreen screen = this;
            (actions = new Vector()).addElement(screen.backButton);
            actions.addElement(screen.refreshButton);
            actions.addElement(screen.deleteButton);
            screen.showMenu(actions, 0);
            return;

        case 2: 
        	 screen = this;
        	// While a request is running, the left command cancels it instead of leaving the
        	// screen.
        	if (Network2.isBusy()) {
        		Dialog.showWaiting(AmountFieldListener.getLabel(177));
        		Network2.cancelRequest();
        		break;
        	}
            switchTo((Screen) null);
            return;

        case 3: 
            Dialog.showLoading();
            Network2.requestBoards();
            return;

        case 4: 
            Dialog.showWaiting(AmountFieldListener.getLabel(175));
            Network2.refreshBoard(selectedBoard.id);
            return;

        case 5: 
        	// The cell is taken from the grid command's own data, so it matches the list built by
        	// the last `setEntries`.
        	ValueCell cell = (ValueCell) ((Vector) action.data).elementAt(selectedIndex);
        	 screen = this;
            if(mode == 255)
            {
                Dialog.showLoading();
                Network2.sendCommand(24, new int[] {
                    Dialog.player.location, cell.minValue, GameApp.session.regionId, GameApp.session.zoneId
                });
                return;
            }
            if(screen.mode == 3)
            {
                // A cell not flagged visible is joined at once with an empty text; otherwise the
                // slot is stored and text is asked for, and exit command 888 later finishes the
                // join.
                if(!cell.visible)
                {
                    Dialog.showLoading();
                    Navigator.join(selectedBoard.id, cell.minValue, "");
                    break;
                }
                screen.slot = cell.minValue;
                Dialog.showInput(AmountFieldListener.getLabel(375), screen.exitButton, Dialog.cancelCommand, 0);
                return;
            }
            boolean spam;
            // The notice is only a warning; the flow continues to the level check and join below.
            if(spam = (screen.mode == 1 && cell.value >= 4) || (screen.mode == 0 && cell.value >= 2))
                Dialog.showNotice(AmountFieldListener.getLabel(43), true);
            // A cell whose maxValue exceeds the player's level offers recharge (id 6) instead of
            // joining.
            if(Dialog.player != null && cell.maxValue > Dialog.player.level)
            {
                Dialog2.showOptions(AmountFieldListener.getLabel(570), screen.buyButton, screen.sellButton, Dialog.cancelCommand);
                return;
            }
            if(!cell.visible)
            {
                Dialog.showWaiting(AmountFieldListener.getLabel(232));
                Network2.joinTable(selectedBoard.id, cell.minValue, "");
                break;
            }
            screen.slot = cell.minValue;
            Dialog.showInput(AmountFieldListener.getLabel(375), screen.confirmButton, Dialog.cancelCommand, 0);
            return;

        case 6: 
            Dialog.openRecharge();
            return;

        case 8: 
        	// Reads the text typed in the dialog opened by case 5 and joins the stored slot with
        	// it.
        	MessageDialog dialog = (MessageDialog) Screen.activeDialog;
            Dialog.showWaiting(AmountFieldListener.getLabel(233));
            Network2.joinTable(selectedBoard.id, slot, dialog.textBox.getText());
            return;

        case 9: 
            (new MessageDialog(AmountFieldListener.getLabel(232), new String[] { AmountFieldListener.getLabel(302), AmountFieldListener.getLabel(217) }, new int[] { 1, 2 }, renameButton, Dialog.cancelCommand)).show((Dialog2) null);
            return;

        case 10: 
            try
            {
                dialog = (MessageDialog) Screen.activeDialog;
                // The first field must parse as a byte (-128 to 127); e.g. "300" throws and the
                // handler returns without sending anything.
                byte slotToRename = Byte.parseByte(dialog.getOptionText(0));
                Dialog.showWaiting(AmountFieldListener.getLabel(232));
                Network2.joinTable(selectedBoard.id, slotToRename, dialog.
                                                           getOptionText(1));
            }
            catch(Exception e)
            {
                return;
            }
            return;

        case 7: 
        case 11: 
        case 12: 
        case 13: 
        case 14: 
            return;

        case 888: 
            dialog = (MessageDialog) Screen.activeDialog;
            Dialog.showWaiting(AmountFieldListener.getLabel(233));
            Navigator.join(selectedBoard.id, slot, dialog.textBox.getText());
            return;

        case 1000: 
            MenuItem2 selectCallback = new MenuItem2(1001, AmountFieldListener.getLabel(337), this);
            // Asks for a room number; the confirm command id 1001 parses it below.
            Dialog.showInput(AmountFieldListener.getLabel(189), selectCallback, Dialog.cancelCommand, 1);
            return;

        case 1001: 
            dialog = (MessageDialog) Screen.activeDialog;
            int roomNumber;
            try
            {
                // Non-numeric input is ignored and no request is sent.
                roomNumber = Integer.parseInt(dialog.getOptionText(0));
            }
            catch(NumberFormatException e)
            {
                return;
            }
            Dialog.showLoading();
            Network2.sendCommand(24, new int[] {
                Dialog.player.location, roomNumber, GameApp.session.regionId, GameApp.session.zoneId
            });
            return;

        case 11110: 
            Dialog.showLoading();
            Navigator.leave();
            return;

        case 11111: 
            (actions = new Vector()).addElement(newBoardButton);
            actions.addElement(refreshButton);
            showMenu(actions, 0);
            return;

        case 11112: 
            (new MessageDialog(AmountFieldListener.getLabel(190), new MenuItem2(11114, AmountFieldListener.getLabel(337), this), Dialog.cancelCommand, 1)).open(true);
            return;

        case 11113: 
            Dialog.showLoading();
            Navigator.refresh(selectedBoard.id);
            return;

        case 11114: 
            dialog = (MessageDialog) Screen.activeDialog;
            Dialog.showWaiting(AmountFieldListener.getLabel(232));
            // The typed text is parsed as the slot number to join.
            Navigator.join(selectedBoard.id, Integer.parseInt(dialog.textBox.getText()), "");
            return;
        }
        return;
    }

    /**
     * Static accessor letting other classes read the cell size computed in `setEntries`.
     */
    static int getCellSize(BoardListScreen s)
    {
        return s.cellSize;
    }

    /**
     * Static accessor for the visible-cells-plus-two-rows count set by `setEntries`.
     */
    static int getScrollTarget(BoardListScreen s)
    {
        return s.scrollTarget;
    }

    public static void cinitclone()
    {
    }

    public static void clears()
    {
        // Clears the shared board so a later instance does not reuse a stale one.
        selectedBoard = null;
    }

}
