/**
 * Handler that ignores its source and, through PacketSender2's static sendCommandInt, sends the
 * dialog's roomId and boardId together with the integer -1.
 */
public final class ClearSelectionHandler implements Handler {
    private final XizachTable dialog;

    /**
     * ClearSelectionHandler
     * @param dialog XizachTable
     */
    ClearSelectionHandler(XizachTable dialog) {
        this.dialog = dialog;
    }

    /**
     * handle
     * @param source Object
     */
    public final void handle(Object source) {
        PacketSender2.getInstance();
        PacketSender2.sendCommandInt(this.dialog.roomId, this.dialog.boardId,
                -1);
    }
}
