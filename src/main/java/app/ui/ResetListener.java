/*
 * Callback that calls Actions.sendCategories(8, 0, 0) and copies the menu's room and board ids and
 * the local player's id into ItemListScreen2's pending state.
 */
package app.ui;

public final class ResetListener implements Callback {

    private final RoomMenu source;

    ResetListener(RoomMenu source) {
        this.source   = source;
    }

    public final void perform(Object command) {
        Actions.sendCategories(8,(byte)0,(byte)0);
        ItemListScreen2.pendingIndex  = source.roomId;
        ItemListScreen2.pendingSlot  = source.boardId;
        ItemListScreen2.slotSelections[0] = GameController.selfPlayer.id;
    }
}
