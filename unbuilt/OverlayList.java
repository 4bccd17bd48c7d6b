/**
 * A list panel that paints no separator and does nothing on show; after the base markers it draws
 * its owner's owner's marker under each cell that is both active and checked.
 */
public final class OverlayList extends ListPanel {
    private final OverlayHost owner;

    private OverlayList(OverlayHost owner, int x, int y, int width, int height, int offset, byte align) {
        super(x, y, width, height, offset);
        this.owner = owner;
    }

    protected final void paintSeparator() {
    }

    public final void onShow() {
    }

    public final void paintMarkers() {
        super.paintMarkers();
        for (int i = 0; i < this.itemPane.items.length; ++i) {
            CellItem item = (CellItem)this.itemPane.items[i];
            if (!item.active || !item.checked) continue;
            // The marker sits at the cell's horizontal centre and bottom edge, turned into screen
            // coordinates by adding the panel and item pane origins.
            int markerX = this.x + this.itemPane.x + item.x + (item.width >> 1);
            int markerY = this.y + this.itemPane.y + item.y + item.height;
            this.owner.owner.marker.draw(Display2.graphics, markerX, markerY, 0);
        }
    }

    // position and offset are fixed; only the size is taken from the caller
    OverlayList(OverlayHost owner, int x, int y, int width, int height, int offset) {
        this(owner, 0, 10, width, height, 25, (byte) 0);
    }
}
