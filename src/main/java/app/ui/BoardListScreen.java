package app.ui;

import java.util.Vector;

public final class BoardListScreen extends BaseScreen {

    private Vector boards;
    private Container list;
    public int selectedIndex;
    private static byte selectedBoardId;
    private Command2 createCommand, deleteCommand, joinCommand, editCommand, confirmCommand, removeCommand, backCommand, infoCommand;
    private int itemWidth = 56;
    // 0 uses the small icon set, 1 the large one
    public int layoutMode = 0;
    
    public static GameItem currentBoard;

    static {
        Static.regClass(45);
        initStatics();
    }

    public BoardListScreen() {
        super(true);
        screenName = "BOARDLIST";
        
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
        
        if (layoutMode == 0) {
            Icons.loadSmallIcons();
        } else {
            Icons.loadLargeIcons();
        }
        
        leftCommand = new Command2(1, GameStrings.getMessageText(197), this);
        rightCommand = new Command2(2, GameStrings.getMessageText(50), this);
        createCommand = new Command2(3, GameStrings.getMessageText(17), this);
        deleteCommand = new Command2(4, GameStrings.getMessageText(375), this);
        infoCommand = new Command2(5, GameStrings.getMessageText(249), this);        backCommand = new Command2(10, GameStrings.getMessageText(189), this);
        joinCommand = new Command2(6, GameStrings.getMessageText(241), this);
        editCommand = new Command2(7, GameStrings.getMessageText(153), this);
        removeCommand = new Command2(8, GameStrings.getMessageText(441), this);
        
    }

    protected final void joinBoard(ItemRecord item) {
        if ((layoutMode == 1 && item.amount >= 4) || 
            (layoutMode == 0 && item.amount >= 2)) {
            String note = GameStrings.getMessageText(33);
            Alert2.show(note, false);
        }
        
        if (GameController.selfPlayer != null && item.width > GameController.selfPlayer.getLimit()) {
            Alert2.show(GameStrings.getMessageText(393), backCommand, null, Command2.cancelButton);
            return;
        }
        
        if (item.active) {
            // protected board: ask for the password first
            selectedBoardId = item.type;
            String msg = GameStrings.getMessageText(268);
            Alert2.show(msg, joinCommand, Command2.cancelButton, 0);
        }
        else {
            String note = GameStrings.getMessageText(172);
            Alert2.showProgress(note, false);
            Actions.sendJoinRequest(currentBoard.kind, item.type, "");
            System.out.println("Join to " + item.type);
        }
    }

    public final void showBoards(Vector _boards) {
        boards = _boards;
        int size;

        items.removeAllElements();
        container.remove(list);
        size = boards.size();

        if (currentBoard == null) {
            currentBoard = new GameItem();
            currentBoard.imageIndex = 0;
        }
        
        if (layoutMode == 1) {
            itemWidth = Math.max(Icons.largeIcons[currentBoard.imageIndex][0].getWidth(), 
                              Icons.largeIcons[currentBoard.imageIndex][0].getWidth()) + (ThemePainter.margin << 1);
        } else {
            itemWidth = Math.max(Icons.smallIcons[currentBoard.imageIndex][0].getWidth(), 
                              Icons.smallIcons[currentBoard.imageIndex][0].getWidth()) + (ThemePainter.margin << 1);
        }

        list = new ItemGrid(this, 2, boards);
        list.setBounds(0, ThemePainter.rightSlotWidth, Display2.width, Display2.height - (2 * ThemePainter.rightSlotWidth));
        list.centered = true;
        list.focusable = true;
        list.padding = ThemePainter.margin;
        list.itemsPerRow = (list.width - (list.padding << 1)) / itemWidth;
        list.columnGap = (list.width - (list.padding << 1) - (itemWidth * list.itemsPerRow)) / (list.itemsPerRow + 1);
        
        int rows = size / list.itemsPerRow;
        if (boards.size() % list.itemsPerRow != 0) {
            rows++;
        }
        list.contentSize.width = list.itemsPerRow * itemWidth;
        list.contentSize.height = rows * itemWidth;

        container.add(list);
        list.command = new Command2(GameStrings.getMessageText(171), new ItemSelectListener(this, boards));

        selectedIndex = 0;
        list.layout();
    }

    public final void perform(Object args) {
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
                if (Actions.isBusy()) {
                    String msg = GameStrings.getMessageText(145);
                    Alert2.showProgress(msg, false);
                    Actions.cancelPending();
                } else {
                    show((BaseScreen) null);
                    return;
                }
                break;

            case 3:
                Alert2.dismiss();
                Actions.disconnect();
                break;

            case 4:
                String deleteMsg = GameStrings.getMessageText(143);
                Alert2.showProgress(deleteMsg, false);
                Actions.sendLeave(currentBoard.kind);
                break;

            case 5:
                Vector infoCommands = new Vector();
                infoCommands.addElement(GameController.strongestCommand);
                infoCommands.addElement(GameController.richestCommand);
                showMenu(infoCommands, 0);
                break;

            case 6:
                dialog = (MessageDialog2) BaseScreen.currentDialog;
                String joinMsg = GameStrings.getMessageText(173);
                Alert2.showProgress(joinMsg, true);
                Actions.sendJoinRequest(currentBoard.kind, selectedBoardId, dialog.textArea.getText());
                break;

            case 7:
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
                ItemRecord rec = (ItemRecord) boards.elementAt(selectedIndex);
                Alert2.dismiss();
                Actions.sendDelete(currentBoard.kind, rec.type);
                break;

            case 9:
                dialog = (MessageDialog2) BaseScreen.currentDialog;
                String confirmMsg = GameStrings.getMessageText(172);
                Alert2.showProgress(confirmMsg, false);
                Actions.sendJoinRequest(currentBoard.kind, Byte.parseByte(dialog.getOptionText(0)), dialog.getOptionText(1));
                break;

            case 10:
                if (GameController.dialog != null) {
                    GameController.dialog.close();
                }
                break;
        }
    }

    public final void pauseBackground() {
        if (layoutMode == 0) {
            Icons.unloadSmallIcons();
        } else {
            Icons.unloadLargeIcons();
        }
    }

    public final void resumeBackground() {
        super.resumeBackground();
        if (layoutMode == 0) {
            Icons.loadSmallIcons();
        } else {
            Icons.loadLargeIcons();
        }
    }

    public final void onStart() {
        super.onStart();
        if (!notifier.pending.isEmpty()) {
            notifier.resume();
        }
    }

    public final void onStop() {
        super.onStop();
        if (!notifier.pending.isEmpty()) {
            notifier.pause();
        }
    }

    static int getItemWidth(BoardListScreen screen) {
        return screen.itemWidth;
    }

    public static void initStatics() {
        selectedBoardId = -1;
    }

    public static void resetStatics() {
        currentBoard = null;
        selectedBoardId = 0;
    }
}
