/*
 * Shows the entries of the shared currentBoard as a scrollable grid of cells, with soft-key
 * commands and tap handling that depend on the menuType given at construction (0, 1, 3, 255 or any
 * other value). The constructor builds the command set for the mode. buildGrid then sizes the
 * cells, replacing any earlier grid; for modes 0 and 1 it reads currentBoard.imageIndex, so
 * currentBoard must be set first. perform is the one callback for every command and dispatches on
 * the command id to dialogs, network sends or queued actions. selectedId carries the tapped entry
 * from case 5 to the later confirm cases 8 and 888.
 */
package app.ui;

import java.util.Vector;

public final class BoardMenuScreen extends BaseScreen implements Callback
{

    /**
     * Shared by all instances: buildGrid reads its imageIndex and perform sends its id. clears()
     * resets it to null.
     */
    public static RoomInfo currentBoard;
    public int menuType = 0;
    private int cellSize = 56;
    private int visibleItemCount;
    /**
     * buildGrid resets this to 0, and case 5 uses it to index the grid's items vector, so it must
     * stay within 0..size-1 of that vector or elementAt throws.
     */
    public int selectedIndex;
    private Container itemGrid;
    /**
     * Starts at -1. Case 5 sets it before opening a text dialog, and cases 8 and 888 send whatever
     * value case 5 last stored.
     */
    private int selectedId = -1;
    private Command2 addCommand;
    private Command2 deleteCommand;
    private Command2 moveCommand;
    private Command2 emptyCommand;
    private Command2 confirmCommand;
    private Command2 infoCommand;
    private Command2 detailCommand;
    private Command2 cancelCommand;
    private Command2 createCommand;

    static {
        Static.regClass(16);
        cinitclone();
    }

    /**
     * Static accessors expose the cell size and visible-item count computed in buildGrid.
     */
    static int getCellSize(BoardMenuScreen screen)
    {
        return screen.cellSize;
    }

    static int getVisibleItemCount(BoardMenuScreen screen)
    {
        return screen.visibleItemCount;
    }

    /**
     * Fills the whole display with one solid colour, then draws the footer image at x = display
     * width, y = height minus rightSlotWidth, with anchor 40.
     */
    public final void paintBackground()
    {
        Display2.graphics.setColor(2425856);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
        Display2.graphics.drawImage(Resources.footerImage, Display2.width, Display2.height - ThemePainter.rightSlotWidth, 40);
        return;
    }

    /**
     * Mode 3 gets command ids 11110-11113 and 888. Mode 255 reuses the shared back command and
     * adds id 1000. Any other mode gets ids 1-4 and 6-10. Commands not built for a mode stay null;
     * for example, addCommand is null in mode 3.
     */
    public BoardMenuScreen(int menuType, String title)
    {
        super(true);
        this.title = title;
        screenName = "BOARDLIST";
        this.menuType = menuType;
        if (menuType == 3)
        {
            leftCommand = new Command2(11110, StakeWatcher.getLabel(64), this);
            rightCommand = new Command2(11111, StakeWatcher.getLabel(275), this);
            createCommand = new Command2(11112, StakeWatcher.getLabel(190), this);
            deleteCommand = new Command2(11113, StakeWatcher.getLabel(549), this);
            cancelCommand = new Command2(888, StakeWatcher.getLabel(337), this);
        }
        else if (menuType == 255)
        {
            leftCommand = Dialogs.backCommand;
            rightCommand = new Command2(1000, StakeWatcher.getLabel(189), this);
        }
        else
        {
            rightCommand = new Command2(1, StakeWatcher.getLabel(275), this);
            leftCommand = new Command2(2, StakeWatcher.getLabel(64), this);
            addCommand = new Command2(3, StakeWatcher.getLabel(17), this);
            deleteCommand = new Command2(4, StakeWatcher.getLabel(549), this);
            moveCommand = new Command2(6, StakeWatcher.getLabel(55), this);
            emptyCommand = new Command2(7, "", this);
            confirmCommand = new Command2(8, StakeWatcher.getLabel(337), this);
            infoCommand = new Command2(9, StakeWatcher.getLabel(187), this);
            detailCommand = new Command2(10, StakeWatcher.getLabel(231), this);
        }

        // Reloaded on every construction; paintBackground draws it.
        Resources.footerImage = ResourceLoader.loadImage(Resources.footerPath, 9);
        return;
    }

    /**
     * The cell size is the larger image side plus two margins. Mode 3 instead adds 10 to each side
     * and four margins. For a menuType outside 0, 1, 3 and 255, cellSize keeps its earlier value,
     * initially 56.
     */
    public final void buildGrid(Vector items)
    {
        // Drops the previous grid so repeated calls do not stack grids in content.
        content.remove(itemGrid);
        int numItems = items.size();
        int numRows;
        if (menuType == 1)
            cellSize = Math.max((Resources.smallSizes[currentBoard.imageIndex].height),
                                (Resources.smallSizes[currentBoard.imageIndex].width)) + (ThemePainter.margin << 1);
        else if (menuType == 0)
            cellSize = Math.max((Resources.largeSizes[currentBoard.imageIndex].height),
                                (Resources.largeSizes[currentBoard.imageIndex].width)) + (ThemePainter.margin << 1);
        else if (menuType == 255)
            cellSize = Math.max(Resources.boardImage.getHeight(),
                                Resources.boardImage.getWidth()) + (ThemePainter.margin << 1);
        else if (menuType == 3)
            cellSize = Math.max((Resources.frameImage.getHeight() + 10),
                                (Resources.frameImage.getWidth() + 10)) + (ThemePainter.margin << 2);
        itemGrid = new ItemGridView(this, 2, items);
        // Placed under the title bar, with the height reduced by two title-bar heights so a strip
        // of the same size stays free at the bottom.
        itemGrid.setBounds(0, ThemePainter.titleBarHeight, Display2.width, Display2.height - (ThemePainter.titleBarHeight << 1));
        itemGrid.focusable = true;
        itemGrid.scrollable = true;
        itemGrid.padding = ThemePainter.margin;
        // Requires cellSize no larger than the usable width, so columns is at least 1. Example:
        // width 240, padding 4 and cellSize 56 give (240-8)/56 = 4 columns, then spacing
        // (232-224)/5 = 1 px across the 5 gaps.
        itemGrid.columns = (itemGrid.width - 2 * itemGrid.padding) / cellSize;
        itemGrid.spacing = (itemGrid.width - 2 * itemGrid.padding - cellSize * itemGrid.columns) / (itemGrid.columns + 1);
        // Ceiling division: 9 items in 4 columns give 2 full rows, and the remainder of 1 adds a
        // third.
        numRows = numItems / itemGrid.columns;
        if (items.size() % itemGrid.columns != 0)
        {
            numRows++;
        }
        itemGrid.contentSize.x = itemGrid.columns * cellSize;
        itemGrid.contentSize.y = numRows * cellSize;
        content.add(itemGrid);
        // Command id 5 carries the items vector as its data, which case 5 reads back by
        // selectedIndex.
        itemGrid.command = new Command2(5, StakeWatcher.getLabel(231), items, this);
        selectedIndex = 0;
        // Counts the rows that fit plus two more, times columns. Height 280 with cell 56 and 4
        // columns gives (5+2)*4 = 28.
        visibleItemCount = (itemGrid.height / cellSize + 2) * itemGrid.columns;
        itemGrid.layout();
        itemGrid.focus(); // the grid takes the keys (its command picks the focused cell)
        return;
    }

    /**
     * params[0] is the triggering Command2. Ids 7 and 11-14 and any unknown id fall through with
     * no effect.
     */
    public final void perform(Object o)
    {
        Object[] params = (Object[])o;
        Command2 cmd = (Command2)params[0];
        switch (cmd.id)
        {
            // Builds the soft menu of the add, delete and info commands, which exist only in the
            // default mode.
            case 1:
                {
                    BoardMenuScreen menu = this;
                    Vector commands = new Vector();
                    commands.addElement(menu.addCommand);
                    commands.addElement(menu.deleteCommand);
                    commands.addElement(menu.infoCommand);
                    menu.showMenu(commands, 0);
                    return;
                }
            case 2:
                {
                    BoardMenuScreen menu = this;
                    // When online, it shows a wait dialog and sends a request; offline, it leaves
                    // the screen via setScreen(null).
                    if (Network2.isConnected())
                    {
                        Dialogs.showWait(StakeWatcher.getLabel(177));
                        Network2.sendRequest6();
                        return;
                    }
                    menu.setScreen((BaseScreen)null);
                    return;
                }
            case 3:
                Dialogs.close();
                Network2.sendCode28();
                return;
            // Asks the server to delete the current board by its id, behind a wait dialog.
            case 4:
                Dialogs.showWait(StakeWatcher.getLabel(175));
                Network2.sendInt7b(currentBoard.id);
                return;
            case 5:
                // The tapped cell's entry comes from the vector attached to command 5.
                ValueCell selectedEntry = (ValueCell)((Vector)cmd.data).elementAt(selectedIndex);
                BoardMenuScreen menu = this;
                // Sends code 24 with the map id, the entry index and the player position; case
                // 1001 sends the same array with a typed number instead.
                if (menuType == 255)
                {
                    Dialogs.close();
                    Network2.sendIntArray(24, new int[]
                        {
                            Dialogs.localPlayer.mapId, selectedEntry.index, AppContext.player.posX, AppContext.player.posY
                        });
                    return;
                }
                else if (menu.menuType == 3)
                {
                    // A selected entry opens a text dialog confirmed by cancelCommand (id 888) and
                    // stores the entry index in selectedId. Any other entry queues the action at
                    // once with empty text.
                    if (selectedEntry.selected)
                    {
                        menu.selectedId = selectedEntry.index;
                        Dialogs.show(StakeWatcher.getLabel(375), menu.cancelCommand, Dialogs.cancelItem, 0);
                        return;
                    }

                    Dialogs.close();
                    QueuedCmd.queueAction(currentBoard.id, selectedEntry.index, "");
                    return;
                }
                else
                {
                    boolean isDisabled = false;
                    // Blocks an entry whose number is 4 or more in mode 1, or 2 or more in mode 0.
                    // Other modes never block here.
                    if (((menu.menuType == 1 && (selectedEntry.number >= 4)) || (menu.menuType == 0 && (selectedEntry.number >= 2))))
                    {
                        isDisabled = true;
                    }
                    if (isDisabled)
                    {
                        Dialogs.show(StakeWatcher.getLabel(43), true);
                        return;
                    }
                    // Passes when there is no local player or the cost fits the coins. With count
                    // 500 and coins 300 it reaches the dialog offering moveCommand (id 6) and
                    // emptyCommand (id 7, which has no case).
                    if (Dialogs.localPlayer == null || selectedEntry.count <= Dialogs.localPlayer.coins)
                    {
                        // A selected entry asks for text first; its confirm is id 8, which sends
                        // that text with selectedId.
                        if (selectedEntry.selected)
                        {
                            menu.selectedId = selectedEntry.index;
                            Dialogs.show(StakeWatcher.getLabel(375), menu.confirmCommand, Dialogs.cancelItem, 0);
                            return;
                        }

                        Dialogs.showWait(StakeWatcher.getLabel(232));
                        Network2.sendIntsText(currentBoard.id, selectedEntry.index, "");
                        return;
                    }
                    else
                    {
                        Dialogs.show(StakeWatcher.getLabel(570), menu.moveCommand, menu.emptyCommand, Dialogs.cancelItem);
                        return;
                    }
                }
            case 6:
                Dialogs.backToMenu();
                return;
            case 8:
                // Assumes the active dialog is the text dialog that case 5 opened.
                MessageDialog2 dialog = (MessageDialog2)BaseScreen.activeDialog;
                Dialogs.showWait(StakeWatcher.getLabel(233));
                Network2.sendIntsText(currentBoard.id, selectedId, dialog.textArea.getText());
                return;
            case 9:
                // A two-field dialog whose confirm, detailCommand (id 10), parses field 0 as the
                // mode and sends field 1 as text.
                MessageDialog2 infoDialog = new MessageDialog2(StakeWatcher.getLabel(232),
                        new String[]
                        {
                            StakeWatcher.getLabel(302), StakeWatcher.getLabel(217)
                        }, new int[]
                        {
                            1, 2
                        }, detailCommand, Dialogs.cancelItem);
                infoDialog.show(true);
                return;
            case 10:
                try
                {
                    dialog = (MessageDialog2)BaseScreen.activeDialog;
                    // Byte.parseByte accepts only -128..127. Input such as "300" or non-numeric
                    // text throws, so nothing is sent and no wait dialog appears.
                    byte mode = Byte.parseByte(dialog.getOptionText(0));
                    Dialogs.showWait(StakeWatcher.getLabel(232));
                    Network2.sendIntsText(currentBoard.id, mode, dialog.getOptionText(1));
                }
                catch (Exception e)
                {
                }
                return;
            case 11:
                return;
            case 12:
                return;
            case 13:
                return;
            case 14:
                return;
            case 888:
                // Works like case 8 but queues the action through QueuedCmd instead of sending it
                // directly.
                dialog = (MessageDialog2)BaseScreen.activeDialog;
                Dialogs.showWait(StakeWatcher.getLabel(233));
                QueuedCmd.queueAction(currentBoard.id, selectedId, dialog.textArea.getText());
                return;
            case 1000:
                // Opens a one-field dialog whose confirm (id 1001) reads the room number.
                Command2 goCommand = new Command2(1001, StakeWatcher.getLabel(337), this);
                Dialogs.show(StakeWatcher.getLabel(189), goCommand, Dialogs.cancelItem, 1);
                return;
            case 1001:
                dialog = (MessageDialog2)BaseScreen.activeDialog;
                int roomNumber;
                try
                {
                    // Non-numeric input returns without closing the dialog, so the user can
                    // retype.
                    roomNumber = Integer.parseInt(dialog.getOptionText(0));
                }
                catch (NumberFormatException e)
                {
                    return;
                }
                Dialogs.close();
                Network2.sendIntArray(24, new int[]
                    {
                        Dialogs.localPlayer.mapId, roomNumber, AppContext.player.posX, AppContext.player.posY
                    });
                return;
            case 11110:
                // Closes the dialog and flushes the queued actions.
                Dialogs.close();
                QueuedCmd.flushQueue();
                return;
            case 11111:
                {
                    Vector commands = new Vector();
                    commands.addElement(this.createCommand);
                    commands.addElement(deleteCommand);
                    showMenu(commands, 0);
                    return;
                }
            case 11112:
                // A text dialog whose confirm (id 11114) parses the entered number.
                new MessageDialog2(StakeWatcher.getLabel(190), new Command2(11114, StakeWatcher.getLabel(337), this), Dialogs.cancelItem, 1).show(true);
                return;
            case 11113:
                Dialogs.close();
                // Queues a request for the current board.
                QueuedCmd.queueRequest(currentBoard.id);
                return;
            case 11114:
                dialog = (MessageDialog2)BaseScreen.activeDialog;
                int boardNumber;
                try
                {
                    // Non-numeric text leaves the dialog open and queues nothing.
                    boardNumber = Integer.parseInt(dialog.textArea.getText());
                }
                catch (NumberFormatException e)
                {
                    return;
                }
                Dialogs.showWait(StakeWatcher.getLabel(232));
                QueuedCmd.queueAction(currentBoard.id, boardNumber, "");
                return;
            default:
                return;
        }
    }

    public static void cinitclone()
    {
    }
    /**
     * Resets the shared board so a later screen must set it again before buildGrid.
     */
    public static void clears(){
        currentBoard=null;
        return;
    }

}
