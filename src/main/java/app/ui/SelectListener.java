/*
 * When performed, the source item's model is stored as the current board, a message dialog is
 * shown and that board's kind is sent as a byte.
 */
package app.ui;

public final class SelectListener implements Callback {

    private final ListItem source;

    SelectListener(RoomListScreen2 screen, ListItem source) {
        this.source = source;

    }

    public final void perform(Object argument) {
        BoardListScreen.currentBoard = (GameItem) source.model;
        Dialogs.show(GameStrings.getMessageText(143), false);
        Actions.sendByte(BoardListScreen.currentBoard.kind);
    }
}
