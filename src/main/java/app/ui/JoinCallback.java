package app.ui;

/**
 * Accepts an invitation to a table (server packet 74): enters the room and
 * board the invitation names, with the password it carries.
 */
public final class JoinCallback implements Callback {

    private final byte roomId;

    private final byte boardId;

    private final String password;

    JoinCallback(ListScreens screens, byte roomId, byte boardId, byte seatId, String password, byte gameId) {
        this.roomId = roomId;
        this.boardId = boardId;
        this.password = password;
    }

    public final void perform(Object command) {
        Dialogs.showWait(GameStrings.getMessageText(172), false);
        Actions.sendEnterRoom(this.roomId, this.boardId, this.password);
    }
}
