package app.ui;

/**
 * Gift menu of the table: gives to everybody else at the table. Asks the
 * server for the gift categories and remembers the table and the players for
 * ItemListScreen2.
 */
public final class InviteAction implements Callback {

    private final RoomMenu source;

    InviteAction(RoomMenu source) {
        this.source = source;
    }

    public final void perform(Object command) {
        Actions.sendCategories(8, (byte) 0, (byte) 0);
        ItemListScreen2.pendingIndex = source.roomId;
        ItemListScreen2.pendingSlot = source.boardId;
        int slot = 0;
        for (int i = 0; i < source.players.size() && slot < ItemListScreen2.slotSelections.length; ++i) {
            Player3 player = (Player3) source.players.elementAt(i);
            if (player != null && player.id != -1 && player.id != GameController.selfPlayer.id) {
                ItemListScreen2.slotSelections[slot++] = player.id;
            }
        }
    }
}
