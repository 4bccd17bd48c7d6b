package app.ui;

/**
 * Gift menu of the table: gives to one player. Asks the server for the gift
 * categories and remembers the table and the player for ItemListScreen2.
 */
public final class SeatAction implements Callback {

    private final RoomMenu source;

    private final Player3 player;

    SeatAction(RoomMenu source, Player3 player) {
        this.source = source;
        this.player = player;
    }

    public final void perform(Object command) {
        Actions.sendCategories(8, (byte) 0, (byte) 0);
        ItemListScreen2.pendingIndex = source.roomId;
        ItemListScreen2.pendingSlot = source.boardId;
        ItemListScreen2.slotSelections[0] = player.id;
    }
}
