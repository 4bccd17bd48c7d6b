package app.ui;

import java.util.Vector;

//Used to handle and show screens related to informations in lists
public final class ListScreens {

    private static boolean busy = false;

    public static PacketListener screen = null;

    static {
        Static.regClass(41);
        cinitclone();
    }

    /**
     * Use to display list of rooms.
     *
     * @param rooms
     */
    public static void showRoomList(Vector rooms) {
        RoomListScreen2 scr = null;
        if (!"ROOMLIST".equals(((BaseScreen) Display2.getCurrent()).screenName)) {
            scr = new RoomListScreen2(); //Create roomlist screen.
            scr.show(-1, true);
        } else {
            scr = (RoomListScreen2) Display2.getCurrent();
            //Reset this screen in case it is active.
            scr.refresh();
            scr.show(-1, true);
        }
        scr.showRooms(rooms);
    }

    /**
     * Use to display list of boards in a room.
     *
     * @param boards
     */
    public static void showBoardList(int roomId, Vector boards) {
        BoardListScreen scr = null;
        if (!"BOARDLIST".equals(((BaseScreen) Display2.getCurrent()).screenName)) {
            scr = new BoardListScreen();
            scr.show(-1, true);
        } else {
            scr = (BoardListScreen) Display2.getCurrent();
            scr.refresh();
        }
        scr.showBoards(boards);
    }

    /**
     * Use to display top list (top money, top scores).
     *
     * @param type
     * @param userId
     * @param ranks
     */
    public static void showTopList(byte type, final int userId, final Vector ranks) {
        System.out.println("Xu li danh sach Top cao thu.");
        ((BaseScreen) Display2.getCurrent()).closeDialog();

        if (!"USER_LIST_SCREEN".equals(((BaseScreen) Display2.getCurrent()).screenName)) {
            if (type == (byte) -10) {
                new UserListScreen(1, GameStrings.getMessageText(287)).show(-1, true);
            } else {
                new UserListScreen(0, GameStrings.getMessageText(347)
                        + " " + GameController.getTypeName(type).toLowerCase()).show(-1, true);
            }
        }
        ((UserListScreen) Display2.getCurrent()).setItems(type, userId, ranks);
    }

    /**
     * Use to display top rich list.
     *
     * @param userId
     * @param ranks
     */
    public final void showTopRich(final int userId, final Vector ranks) {
        System.out.println("Xu li danh sach top dai gia.");
        showTopList((byte) -10, userId, ranks);
    }

    /**
     * Use to display friend list to select.
     *
     * @param rooms
     */
    public static void showFriendInvite(Vector rooms) {
        System.out.println("Show friend list to invite.");
        ((BaseScreen) Display2.getCurrent()).closeDialog();
        if ("USER_LIST_SCREEN".equals(((BaseScreen) Display2.getCurrent()).screenName)) {
            ((UserListScreen) Display2.getCurrent()).setItems((byte) 0, 0, rooms);
        } else {
            new UserListScreen(2, GameStrings.getMessageText(190)).show(-1, true);
            ((UserListScreen) Display2.getCurrent()).setItems((byte) 0, 0, rooms);
        }
    }

    /**
     * Use to display status text at bottom line.
     *
     * @param status
     */
    public static void showStatus(String status) {
        BaseScreen.showHint(status);
    }

    /**
     * Use to show alert text.
     *
     * @param title
     */
    public static void showAlert(String title) {
        Dialogs.show(title, true);
    }

    /**
     * Use to show dialog asking user to join a board.
     *
     */
    final void requestJoin(final byte roomId, final byte boardId, final byte seatId, final String place, final String inviteMessage, final byte gameId, int index) {
        String currentScreen = ((BaseScreen) Display2.getCurrent()).screenName;
        if (busy == false && ("BOARDLIST".equals(currentScreen) || "ROOMLIST".equals(currentScreen))) {
            JoinCallback yes = new JoinCallback(this, roomId, boardId, seatId, place, gameId);
            DialogAction no = new DialogAction(this, index);
            Dialogs.show(inviteMessage, new Command2(GameStrings.getMessageText(241), yes), null, new Command2(GameStrings.getMessageText(212), no));
        }
    }

    /**
     * Used to display a dialog for user to select.
     *
     * @param entries
     */
    public static void showUserDialog(Vector entries) {
        ItemListScreen2 dialog = new ItemListScreen2(entries);
        dialog.show(true);
    }

    public static void updateListView(int viewId, int startPos, Vector entries) {
        if (BaseScreen.activeDialog != null && BaseScreen.activeDialog instanceof ItemListScreen2) {
            if (!entries.isEmpty()) {
                ((ItemListScreen2) BaseScreen.activeDialog).setEntries(entries); //Show data in entries in available controls.
            }
        }
    }

    static boolean markBusy(boolean busy) {
        ListScreens.busy = true;
        return true;
    }

    /**
     * Used to show info of a board.
     *
     * @param boardId
     * @param stake
     * @param totalUser
     * @param seats
     */
    public static void showTableInfo(int boardId, byte stake, byte totalUser, final Player3[] seats) { //Thong tin ban choi hien tai.
        if ("BOARDLIST".equals(((BaseScreen) Display2.getCurrent()).screenName) || "TIENLEN".equals(((BaseScreen) Display2.getCurrent()).screenName) || "GAME_XIZACH".equals(((BaseScreen) Display2.getCurrent()).screenName)
                || "TETRIS".equals(((BaseScreen) Display2.getCurrent()).screenName) || "PHOM".equals(((BaseScreen) Display2.getCurrent()).screenName) || "COVUA".equals(((BaseScreen) Display2.getCurrent()).screenName)
                || "COTUONG_GAME".equals(((BaseScreen) Display2.getCurrent()).screenName) || "CARO".equals(((BaseScreen) Display2.getCurrent()).screenName) || "BAICAO".equals(((BaseScreen) Display2.getCurrent()).screenName)) {
            System.out.println("Thuc hien show dialog show thong tin ban choi.");
            BattleResultScreen dialog = new BattleResultScreen((byte) 3); //Create info display dialog.
            dialog.setResults(boardId, stake, totalUser, seats);
            dialog.show(true);
        }
    }

    /**
     * Used to apply result changes to the players and show the results.
     *
     * @param screen
     */
    public static void applyRewards(Vector screen) {
        if (GameController.currentScreen == null) {
            return;
        }
        for (int m = 0; m < screen.size(); m++) {
            ItemData item = (ItemData) screen.elementAt(m);
            if (item.count == GameController.selfPlayer.id) {
                GameController.selfPlayer.setBalance(item.height);
                int newRank = GameController.selfPlayer.getScore() + item.width;
                if (newRank < 0) {
                    newRank = 0;
                }
                GameController.selfPlayer.setScore(newRank);
            }

            for (int k = 0; k < ((RoomMenu) GameController.currentScreen).players.size(); k++) {
                Player3 player = (Player3) ((RoomMenu) GameController.currentScreen).players.elementAt(k);
                if (item.count == player.id) {
                    item.name = player.name;
                    item.x = player.level;
                    item.y = (item.width * 100) / player.stats.maxPoints;
                    int newRank = player.getScore() + item.width;
                    if (newRank < 0) {
                        newRank = 0;
                    }
                    player.setScore(newRank);
                    player.setBalance(item.height);
                }
            }
        }

        if (screen.size() > 0) {
            new BattleResultScreen(screen).perform(null);
        }
    }

    /**
     * Shows text sent by other users on current board.
     *
     * @param roomId
     * @param boardId
     * @param label
     * @param userId
     */
    public static void updateChat(final byte roomId, final byte boardId, String label, int userId) {
        if (((RoomMenu) GameController.currentScreen).roomId == roomId && ((RoomMenu) GameController.currentScreen).boardId == boardId) {
            ((RoomMenu) GameController.currentScreen).onChat(userId, label);
        }
    }

    /**
     * Used to remove a player from the current board.
     *
     * @param roomId
     * @param boardId
     * @param playerId
     */
    public static void updateTimer(final byte roomId, final byte boardId, final int playerId) {
        if (((RoomMenu) GameController.currentScreen).roomId == roomId && ((RoomMenu) GameController.currentScreen).boardId == boardId) {
            ((RoomMenu) GameController.currentScreen).removePlayer(playerId);
            ((RoomMenu) GameController.currentScreen).onPlayerLeft(playerId);
        }
    }

    public static void cinitclone() {
        busy = false;
    }

    public static void clears() {
        screen = null;
        busy = false;
    }
}
