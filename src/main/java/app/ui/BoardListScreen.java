/*
 * Shows the boards of the current game type as a scrollable icon grid and turns menu and dialog
 * commands into requests through Actions. The constructor picks a title and an icon size
 * (layoutMode) from GameController.gameType and loads the matching icon set, which onPause unloads
 * and onResume reloads. showBoards must run with a board Vector before list-based commands work,
 * because it builds the grid, sets itemWidth and resets selectedIndex. perform dispatches on
 * Command2 ids 1 to 10. joinBoard and the password dialog share the static selectedBoardId, and
 * the static currentBoard supplies the kind sent with enter, delete and info requests.
 */
package app.ui;

import java.util.Vector;

public final class BoardListScreen extends BaseScreen {

    /**
     * Elements are read as MessageInfo; command 8 looks up the entry at selectedIndex here.
     */
    private Vector boards;
    private Container list;
    public int selectedIndex;
    /**
     * Set by joinBoard for password boards and read later by command 6, which no longer has the
     * item; starts at -1 and clears sets it to 0.
     */
    private static byte selectedBoardId;
    private Command2 createCommand, deleteCommand, joinCommand, editCommand, confirmCommand, removeCommand, backCommand, infoCommand;
    /**
     * Grid cell size in pixels on both axes; stays 56 until showBoards recomputes it from the icon
     * width.
     */
    private int itemWidth = 56;
    // 0 uses the small icon set, 1 the large one
    public int layoutMode = 0;
    
    /**
     * Shared by all instances: its kind goes into the enter, delete and info requests, and its
     * imageIndex picks the icon row used for sizing.
     */
    public static GameItem currentBoard;

    static {
        Static.regClass(45);
        // Runs once at class load, so selectedBoardId starts at -1 rather than the default 0.
        cinitclone();
    }

    public BoardListScreen() {
        super(true);
        screenName = "BOARDLIST";
        
        // The title is message 290 followed by the game-type name; an unlisted type keeps
        // layoutMode 0 and uses message 290 alone.
        switch(GameController.gameType) {
            case 1:
                title = GameStrings.getMessageText(290) + " " + GameStrings.getMessageText(38);
                layoutMode = 0;
                break;
            case 2:
                title = GameStrings.getMessageText(290) + " " + GameStrings.getMessageText(398);
                layoutMode = 1;
                break;
            case 3:
                title = GameStrings.getMessageText(290) + " " + GameStrings.getMessageText(357);
                layoutMode = 1;
                break;
            case 5:
                title = GameStrings.getMessageText(290) + " " + GameStrings.getMessageText(58);
                layoutMode = 0;
                break;
            case 8:
                title = GameStrings.getMessageText(290) + " " + GameStrings.getMessageText(351);
                layoutMode = 0;
                break;
            case 9:
                title = GameStrings.getMessageText(290) + " " + GameStrings.getMessageText(59);
                layoutMode = 0;
                break;
            case 11:
                title = GameStrings.getMessageText(290) + " " + GameStrings.getMessageText(20);
                layoutMode = 1;
                break;
            case 12:
                title = GameStrings.getMessageText(290) + " " + GameStrings.getMessageText(356);
                layoutMode = 1;
                break;
            case 13:
                title = GameStrings.getMessageText(290) + " " + GameStrings.getMessageText(254);
                layoutMode = 1;
                break;
            default:
                title = GameStrings.getMessageText(290);
                break;
        }
        
        // The icon set must be loaded here because showBoards reads icon widths from it.
        if (layoutMode == 0) {
            Icons.loadSmallIcons();
        } else {
            Icons.loadLargeIcons();
        }
        
        // The ids given here are the case keys in perform: 1 opens the options menu and 2
        // refreshes the list or leaves the screen.
        leftCommand = new Command2(1, GameStrings.getMessageText(197), this);
        rightCommand = new Command2(2, GameStrings.getMessageText(50), this);
        createCommand = new Command2(3, GameStrings.getMessageText(17), this);
        deleteCommand = new Command2(4, GameStrings.getMessageText(375), this);
        infoCommand = new Command2(5, GameStrings.getMessageText(249), this);        backCommand = new Command2(10, GameStrings.getMessageText(189), this);
        joinCommand = new Command2(6, GameStrings.getMessageText(241), this);
        editCommand = new Command2(7, GameStrings.getMessageText(153), this);
        removeCommand = new Command2(8, GameStrings.getMessageText(441), this);
        
    }

    protected final void joinBoard(MessageInfo item) {
        // Joining stops with message 33 when item.amount reaches 4 in layout 1 or 2 in layout 0;
        // for example, amount 2 in layout 0 is refused.
        if ((layoutMode == 1 && item.amount >= 4) || 
            (layoutMode == 0 && item.amount >= 2)) {
            String note = GameStrings.getMessageText(33);
            Dialogs.show(note, false);
            return;
        }
        
        // item.width is compared against the player's money; the check is skipped when selfPlayer
        // is null, and backCommand (id 10) is the dialog's confirm action.
        if (GameController.selfPlayer != null && item.width > GameController.selfPlayer.getMoney()) {
            Dialogs.show(GameStrings.getMessageText(393), backCommand, null, Command2.cancelButton);
            return;
        }
        
        if (item.active) {
            // protected board: ask for the password first
            selectedBoardId = item.type;
            String msg = GameStrings.getMessageText(268);
            Dialogs.show(msg, joinCommand, Command2.cancelButton, 0);
        }
        else {
            String note = GameStrings.getMessageText(172);
            Dialogs.showWait(note, false);
            // Boards that are not protected are entered with an empty password string.
            Actions.sendEnterRoom(currentBoard.kind, item.type, "");
            System.out.println("Join to " + item.type);
        }
    }

    public final void showBoards(Vector _boards) {
        boards = _boards;
        int size;

        // The old grid is closed and removed before the new one is added, so content holds only
        // one list.
        closeAll();
        content.remove(list);
        size = boards.size();

        // A default GameItem gives imageIndex 0, so the icon lookup below has a row to read.
        if (currentBoard == null) {
            currentBoard = new GameItem();
            currentBoard.imageIndex = 0;
        }
        
        if (layoutMode == 1) {
            // Cell width is the icon width plus a margin on each side; a 48 px icon with margin 4
            // gives 56.
            itemWidth = Math.max(Icons.largeIcons[currentBoard.imageIndex][0].getWidth(), 
                              Icons.largeIcons[currentBoard.imageIndex][0].getWidth()) + (ThemePainter.margin << 1);
        } else {
            itemWidth = Math.max(Icons.smallIcons[currentBoard.imageIndex][0].getWidth(), 
                              Icons.smallIcons[currentBoard.imageIndex][0].getWidth()) + (ThemePainter.margin << 1);
        }

        list = new ItemGrid(this, 2, boards);
        list.setBounds(0, ThemePainter.rightSlotWidth, Display2.width, Display2.height - (2 * ThemePainter.rightSlotWidth));
        list.scrollable = true;
        list.focusable = true;
        list.padding = ThemePainter.margin;
        // Example: width 240, padding 4, itemWidth 56 gives (232/56) = 4 columns and spacing
        // (232-224)/5 = 1. The width must fit at least one cell, since rows divides by columns.
        list.columns = (list.width - (list.padding << 1)) / itemWidth;
        list.spacing = (list.width - (list.padding << 1) - (itemWidth * list.columns)) / (list.columns + 1);
        
        // Rounds up: 7 boards in 3 columns gives 7/3 = 2 plus 1 for the remainder, so 3 rows.
        int rows = size / list.columns;
        if (boards.size() % list.columns != 0) {
            rows++;
        }
        // contentSize gives the full grid extent the scrollable list moves over.
        list.contentSize.x = list.columns * itemWidth;
        list.contentSize.y = rows * itemWidth;

        content.add(list);
        list.focus();
        list.command = new Command2(GameStrings.getMessageText(171), new SelectItemAction(this, boards));

        // Selection restarts at the first board, which command 8 reads through selectedIndex.
        selectedIndex = 0;
        list.layout();
    }

    public final void perform(Object args) {
        // args is an Object[] with the triggering Command2 at index 0.
        Object[] params = (Object[]) args;
        Command2 command = (Command2) params[0];
        MessageDialog2 dialog;
        
        System.out.println("Board List Screen, Command ID: " + command.id);
        
        switch (command.id) {
            case 1:
                Vector opts = new Vector();
                opts.addElement(createCommand);
                opts.addElement(deleteCommand);
                opts.addElement(editCommand);
                opts.addElement(removeCommand);
                opts.addElement(infoCommand);
                showMenu(opts, 0);
                break;

            case 2:
                // When disconnected, setScreen(null) leaves the screen, and the return skips the
                // final break.
                if (Actions.isConnected()) {
                    String msg = GameStrings.getMessageText(145);
                    Dialogs.showWait(msg, false);
                    Actions.requestRoomList();
                } else {
                    setScreen((BaseScreen) null);
                    return;
                }
                break;

            case 3:
                Dialogs.close();
                Actions.sendRoomQuit();
                break;

            case 4:
                String deleteMsg = GameStrings.getMessageText(143);
                Dialogs.showWait(deleteMsg, false);
                Actions.sendByte(currentBoard.kind);
                break;

            case 5:
                Vector infoCommands = new Vector();
                infoCommands.addElement(GameController.strongestCommand);
                infoCommands.addElement(GameController.richestCommand);
                showMenu(infoCommands, 0);
                break;

            case 6:
                // Fired from the password dialog that joinBoard opened; the typed text is sent as
                // the password for selectedBoardId.
                dialog = (MessageDialog2) BaseScreen.activeDialog;
                String joinMsg = GameStrings.getMessageText(173);
                Dialogs.showWait(joinMsg, true);
                Actions.sendEnterRoom(currentBoard.kind, selectedBoardId, dialog.textArea.getText());
                break;

            case 7:
                // Builds a two-field dialog whose confirm action is id 9. Field 0 is parsed there
                // as the board number, and field 1 is sent as the third sendEnterRoom argument,
                // like the password in command 6.
                confirmCommand = new Command2(9, GameStrings.getMessageText(241), this);

                String[] prompts = {
                    GameStrings.getMessageText(214),
                    GameStrings.getMessageText(165)
                };
                int[] inputLengths = {
                    1,
                    2
                };
                
                dialog = new MessageDialog2(
                    GameStrings.getMessageText(172),
                    prompts,
                    inputLengths,
                    confirmCommand,
                    Command2.cancelButton
                );
                dialog.show(true);
                break;

            case 8:
                // Uses the entry at selectedIndex, which is 0 right after showBoards.
                MessageInfo rec = (MessageInfo) boards.elementAt(selectedIndex);
                Dialogs.close();
                Actions.sendBoardInfo(currentBoard.kind, rec.type);
                break;

            case 9:
                dialog = (MessageDialog2) BaseScreen.activeDialog;
                byte boardNumber;
                try {
                    // "12" parses to 12; "abc", or "200" (outside -128..127), throws and returns,
                    // leaving the dialog open and sending nothing.
                    boardNumber = Byte.parseByte(dialog.getOptionText(0));
                } catch (NumberFormatException e) {
                    return;
                }
                String confirmMsg = GameStrings.getMessageText(172);
                Dialogs.showWait(confirmMsg, false);
                Actions.sendEnterRoom(currentBoard.kind, boardNumber, dialog.getOptionText(1));
                break;

            case 10:
                // Reached from the money dialog's confirm; does nothing when GameController.dialog
                // is null.
                if (GameController.dialog != null) {
                    GameController.dialog.requestAll();
                }
                break;
        }
    }

    public final void onPause() {
        // Unloads whichever set the constructor loaded; onResume reloads the same set.
        if (layoutMode == 0) {
            Icons.unloadSmallIcons();
        } else {
            Icons.unloadLargeIcons();
        }
    }

    public final void onResume() {
        super.onResume();
        if (layoutMode == 0) {
            Icons.loadSmallIcons();
        } else {
            Icons.loadLargeIcons();
        }
    }

    public final void onStart() {
        super.onStart();
        // Both onStart and onStop test only smallIcons, whatever layoutMode is.
        if (Icons.smallIcons != null) {
            Icons.resume();
        }
    }

    public final void onStop() {
        super.onStop();
        if (Icons.smallIcons != null) {
            Icons.pause();
        }
    }

    /**
     * Static package-level access to another instance's current cell width.
     */
    static int getItemWidth(BoardListScreen screen) {
        return screen.itemWidth;
    }

    /**
     * Also called from the static initializer.
     */
    public static void cinitclone() {
        selectedBoardId = -1;
    }

    /**
     * After this, the next showBoards creates a fresh default currentBoard, and selectedBoardId
     * becomes 0 rather than the -1 set by cinitclone.
     */
    public static void clears() {
        currentBoard = null;
        selectedBoardId = 0;
    }
}
