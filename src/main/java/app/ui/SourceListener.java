package app.ui;

/**
 * Callback that passes the room and board ids of a {@link RoomMenu}
 * together with a player id to {@link Actions#invitePlayer}.
 */
public final class SourceListener implements Callback {
    private final RoomMenu source;
    private final Player2 session;

    SourceListener(RoomMenu source, Player2 player2) {
        this.source = source;
        this.session = player2;
    }

    public final void perform(Object command) {
        Actions.invitePlayer(
                source.roomId,
                source.boardId,
                session.playerId
        );
    }
}
