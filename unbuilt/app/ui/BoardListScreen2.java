/*
 * Shows the boards of the current game type as a scrollable grid and lets the player join, create
 * or leave one. The constructor picks the title and a mode from GameController.gameType, and the
 * mode chooses the small or large image set and the seat limit. showBoards rebuilds the grid from
 * a Vector of MessageInfo. joinBoard and handle then turn grid choices and menu commands into
 * Network calls. The static currentBoard and pendingBoardId carry state between joinBoard and the
 * dialog commands that handle later receives.
 */
package app.ui;

import java.util.Vector;

public final class BoardListScreen2 extends Screen
{
    /**
     * Shared by all instances; showBoards creates it with imageIndex 0 when null, and its kind is
     * the first argument of every board Network call here.
     */
    public static Badge currentBoard;
    
    /**
     * 0 selects small images and a two-seat limit, 1 large images and a four-seat limit.
     */
    public int mode = 0;
    
    /**
     * Index into boards read by command 8; showBoards resets it to 0.
     */
    public int selectedIndex;
    
    /**
     * Pixel width and height of one grid cell, recomputed by showBoards.
     */
    private int columnWidth = 56;

    private ItemList2 boardList;

    private MenuItem2 joinCommand;
    private MenuItem2 refreshCommand;
    private MenuItem2 backCommand;
    private MenuItem2 createCommand;
    
    private MenuItem2 renameCommand;
    private MenuItem2 helpCommand;
    private MenuItem2 exitCommand;
    private MenuItem2 listCommand;
    
    /**
     * Kind of a board the player already belongs to, set by joinBoard and sent again by command 6.
     */
    private static byte pendingBoardId = -1;
    
    /**
     * Kept from showBoards so command 8 can look up the selected entry.
     */
    private Vector boards; // MessageInfo

    static
    {
        Static.regClass(45);
        cinitclone();
    }
    
    public BoardListScreen2()
    {
        super(true);
        screenName = "BOARDLIST";
        // Each listed game type appends a second text to the shared prefix; any other type gets
        // only the prefix and keeps mode 0.
        switch(GameController.gameType)
        {
            case 1:
                title = GameStrings.getText(290) + " " + GameStrings.getText(38);
                mode = 0;
                break;

            case 2:
                title = GameStrings.getText(290) + " " + GameStrings.getText(398);
                mode = 1;
                break;

            case 3:
                title = GameStrings.getText(290) + " " + GameStrings.getText(357);
                mode = 1;
                break;

            case 5:
                title = GameStrings.getText(290) + " " + GameStrings.getText(58);
                mode = 0;
                break;

            case 8:
                title = GameStrings.getText(290) + " " + GameStrings.getText(351);
                mode =  0;
                break;

            case 9:
                title = GameStrings.getText(290) + " " + GameStrings.getText(59);
                mode =  0;
                break;

            case 11:
                title = GameStrings.getText(290) + " " + GameStrings.getText(20);
                mode = 1;
                break;

            case 12:
                title = GameStrings.getText(290)  + " " + GameStrings.getText(356);
                mode = 1;
                break;

            case 13:
                title = GameStrings.getText(290)  + " " + GameStrings.getText(254);
                mode = 1;
                break;

            default:
                title = GameStrings.getText(290);
        }

        // showBoards reads cell widths from this set, so it must match the mode.
        if(mode == 0)
            ImageCache2.loadSmall();
        else
            ImageCache2.loadLarge();

        // These ids are the values handle switches on.
        firstCommand = new MenuItem2(1, GameStrings.getText(197), this);
        secondCommand = new MenuItem2(2, GameStrings.getText(50), this);

        joinCommand = new MenuItem2(3, GameStrings.getText(17), this);
        refreshCommand = new MenuItem2(4, GameStrings.getText(375), this);
        listCommand = new MenuItem2(5, GameStrings.getText(249), this);
        exitCommand = new MenuItem2(10, GameStrings.getText(189), this);
        backCommand = new MenuItem2(6, GameStrings.getText(241), this);
        createCommand = new MenuItem2(7, GameStrings.getText(153), this);
        helpCommand = new MenuItem2(8, GameStrings.getText(441), this);
    }

    /**
     * The checks run in order and each one that matches shows a dialog and returns, so only a
     * board that passes all three causes a join request.
     */
    protected void joinBoard(MessageInfo message)
    {
        // Board is full
        boolean full = (mode == 1 && message.count >= 4)
                || (mode == 0 && message.count >= 2);
        // Example: a board with count 2 is full in mode 0 but still open in mode 1, which needs 4.
        if(full)
        {
            Dialog2.showAlert(GameStrings.getText(33), false);
            return;
        }

        // Skipped when there is no local player; a board size above the player's level limit
        // offers exitCommand (id 10).
        if(!(GameController.localPlayer == null) && message.size > GameController.localPlayer.getLevelLimit())
        {
            Dialog2.showOptions(GameStrings.getText(393), exitCommand, null, MenuItem2.cancelButton);
            return;
        }

        // Already a member
        if(message.selected)
        {
            // Remembered so command 6 can join this board once the dialog is confirmed.
            pendingBoardId = message.kind;
            Dialog2.showOptions(GameStrings.getText(268), backCommand, MenuItem2.cancelButton, null);
            return;
        }

        Dialog2.showProgress(GameStrings.getText(172), false);

        // The last argument is empty here, while commands 6 and 9 pass dialog text in that place.
        Network.joinBoard(currentBoard.kind, message.kind, "");
        System.out.println("Join to " + message.kind);
    }
    
    /**
     * Replaces the whole grid on each call rather than updating it: entries are cleared and the
     * old view removed before a new ItemGrid2 is built.
     */
    public void showBoards(Vector boards)
    {
        this.boards = boards;
    
        // Remove existing entries
        entries.removeAllElements();
        panel.removeView(boardList);
        
        int boardCount = boards.size();
        
        // Create the first badge
        if(currentBoard == null)
        {
            currentBoard = new Badge();
            currentBoard.imageIndex = 0;
        }

        // The cell width is the width of the first image for currentBoard.imageIndex in the mode's
        // set, plus a margin on each side.
        if(mode == 1)
            columnWidth = Math.max(ImageCache2.largeImages[currentBoard.imageIndex][0].getWidth(),
                                  ImageCache2.largeImages[currentBoard.imageIndex][0].getWidth()) + (Painter.margin << 1);
        else
            columnWidth = Math.max(ImageCache2.smallImages[currentBoard.imageIndex][0].getWidth(),
                                  ImageCache2.smallImages[currentBoard.imageIndex][0].getWidth()) + (Painter.margin << 1);

        boardList = new ItemGrid2(this, 2, boards);

        boardList.setBounds(0, Painter.softKeyHeight, Display2.width, Display2.height - 2 * Painter.softKeyHeight);

        boardList.scrollable = true;
        boardList.wrapAround = true;

        // Sizes
        boardList.padding = Painter.margin;
        // Example: width 240, padding 4, cell 56 gives inner width 232, 4 columns, 8 pixels left
        // over and spacing 8 / 5 = 1.
        boardList.columns = (boardList.width - 2 * boardList.padding) / columnWidth;
        boardList.spacing = (boardList.width - 2 * boardList.padding - boardList.columns * columnWidth) / (boardList.columns + 1);

        // Rows round up: 9 boards in 4 columns give 2 full rows plus 1 for the remainder, so 3.
        int rows = boardCount / boardList.columns;
        if(boards.size() % boardList.columns != 0)
        {
            rows++;
        }

        boardList.contentSize.width = boardList.columns * columnWidth;
        // Each row also uses columnWidth, so cells are square.
        boardList.contentSize.height = rows * columnWidth;
        panel.addView(boardList);

        // Grid selection goes to ItemSelectListener with the same vector.
        boardList.command = new MenuItem2(GameStrings.getText(171), new ItemSelectListener(this, boards));
        selectedIndex = 0;
        boardList.refresh();
    }

    public void handle(Object arg)
    {
        // arg is an Object array whose first element is the MenuItem2 that fired.
        MenuItem2 command = (MenuItem2)((Object[])arg)[0];
        System.out.println("Board List Screen, Command ID: " + command.id);
        switch(command.id)
        {
        // Opens the options menu built from the screen's own commands.
        case 1:
        {
            Vector commands = new Vector();
            commands.addElement(joinCommand);
            commands.addElement(refreshCommand);
            commands.addElement(createCommand);
            commands.addElement(helpCommand);
            commands.addElement(listCommand);
            showMenu(commands, 0);
        } break;
        case 2:
        {
            if(Network.isConnected())
            {
                Dialog2.showProgress(GameStrings.getText(145), false);
                Network.connect();
            }
            else
                setCurrent(null);
        } break;
        case 3:
        {
            Dialog2.close();
            Network.leaveBoard();
        } break;

        case 4:
        {
            Dialog2.showProgress(GameStrings.getText(143), false);

            Network.deleteBoard(currentBoard.kind);

        } break;

        // Shows a submenu of two commands owned by GameController.
        case 5:
        {
            Vector commands = new Vector();
            commands.addElement(GameController.cmdStrongest);
            commands.addElement(GameController.cmdRichest);
            showMenu(commands, 0);
        } break;


        case 6:
        {
            // Reads the open MessageDialog and sends its text box content with pendingBoardId.
            MessageDialog dialog = (MessageDialog)Screen.activeDialog;
            Dialog2.showProgress(GameStrings.getText(173), true);
            Network.joinBoard(currentBoard.kind, pendingBoardId, dialog.textBox.getText());

        } break;

        case 7:
        {
            // Builds a two-field dialog whose confirm button fires id 9.
            renameCommand = new MenuItem2(9, GameStrings.getText(241), this);
            MessageDialog dialog = new MessageDialog(GameStrings.getText(172), new String[]{GameStrings.getText(214), GameStrings.getText(165)}, new int[]{1, 2}, renameCommand, MenuItem2.cancelButton);
            dialog.setCancelable(true);
        } break;

        case 8:
        {
            // Uses selectedIndex into the vector stored by showBoards.
            MessageInfo message = (MessageInfo)boards.elementAt(selectedIndex);

            Dialog2.close();

            Network.removeMember(currentBoard.kind, message.kind);
            } break;

        case 9:
        {
            MessageDialog dialog = (MessageDialog)Screen.activeDialog;
            byte boardNumber;
            try
            {
                // The first field must parse as a byte, -128 to 127: "12" joins board 12, while
                // "300" or empty text returns with no progress dialog and no request.
                boardNumber = Byte.parseByte(dialog.getOptionText(0));
            }
            catch (NumberFormatException e)
            {
                return;
            }

            Dialog2.showProgress(GameStrings.getText(172), false);

            Network.joinBoard(currentBoard.kind,  boardNumber, dialog.getOptionText(1));

        } break;

        case 10:
        {
            // Runs the pending GameController dialog action, if one is set.
            if(GameController.dialog != null)
                GameController.dialog.execute();
        } break;
        }
    }
    
    public void updateSoftKeys()
    {
        if(mode == 0)
            ImageCache2.releaseSmall();
        else
            ImageCache2.releaseLarge();
    }

    public void onEnter()
    {
        // Reloads the mode's image set whenever the screen is entered again.
        super.onEnter();
        if(mode == 0)
            ImageCache2.loadSmall();
        else
            ImageCache2.loadLarge();
    }

    public void onPause()
    {
        super.onPause();

        // Effects are paused and resumed only when some are active.
        if(!effects.active.isEmpty())
            effects.pause();
    }

    public void onResume()
    {
        super.onResume();

        if(!effects.active.isEmpty())
            effects.resume();
    }

    static int getColumnWidth(BoardListScreen2 screen)
    {
        return screen.columnWidth;
    }

    public static void cinitclone()
    {
        pendingBoardId = -1;
    }

    public static void clears()
    {
        // With currentBoard null, the next showBoards creates a fresh badge with imageIndex 0.
        currentBoard = null;
        pendingBoardId = 0;
    }
}
