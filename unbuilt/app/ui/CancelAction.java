/*
 * Sends command 8 with two zero bytes, then records the room screen's room and board ids and the
 * local player's id in ItemListScreen2's static selection.
 */
package app.ui;

public final class CancelAction implements Handler {
    private final RoomScreen connection;

    CancelAction(RoomScreen _connection) {
        connection = _connection;
    }

    public final void handle(Object obj) {
        Network.sendCommand(8, (byte) 0, (byte) 0);
        ItemListScreen2.selectedTeam = connection.roomId;
        ItemListScreen2.selectedSlot = connection.boardId;
        ItemListScreen2.teamIds[0] = GameController.localPlayer.id;
    }
}
