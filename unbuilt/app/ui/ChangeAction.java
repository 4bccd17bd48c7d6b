/*
 * Calls Network.requestChange with the captured screen's room and board ids and the captured
 * player's id each time it is handled.
 */
package app.ui;

public final class ChangeAction implements Handler {

    private final Player3 player;
    private final RoomScreen screen;

    ChangeAction(RoomScreen _screen, Player3 _player) {
        screen = _screen;
        player = _player;
    }

    public final void handle(Object obj) {
        Network.requestChange(screen.roomId, screen.boardId, player.id);
    }
}
