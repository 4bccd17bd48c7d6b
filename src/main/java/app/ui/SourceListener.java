package app.ui;

/**
 * Callback that passes the room and board ids of a {@link RoomMenu}
 * together with a player id to {@link Actions#invitePlayer}.
 */
public final class SourceListener implements Callback {
    private final RoomMenu source;
    private final Player3 session;

    SourceListener(RoomMenu source, Player3 player2) {
        this.source = source;
        this.session = player2;
    }

    public final void perform(Object command) {
        Actions.sendBoardCount(
                source.roomId,
                source.boardId,
                session.id
        );
    }
}
