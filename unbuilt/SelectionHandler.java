public final class SelectionHandler implements Handler {
    private final Seat item;

    private final XizachTable dialog;

    /**
     * SelectionHandler
     * @param dialog XizachTable
     * @param item Seat
     */
    SelectionHandler(XizachTable dialog, Seat item) {
        this.dialog = dialog;
        this.item = item;
    }

    /**
     * handle
     * @param source Object
     */
    public final void handle(Object source) {
        PacketSender2.getInstance();
        PacketSender2.sendCommandInt(this.dialog.roomId, this.dialog.boardId,
                this.item.index);
    }
}
