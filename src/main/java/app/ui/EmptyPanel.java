/*
 * A panel fixed at the origin, ignoring its screen, x and y.
 */
package app.ui;

public final class EmptyPanel extends ItemListPanel {
    EmptyPanel(ItemListScreen screen, int x, int y, int width, int height) {
        super(0, 0, width, height);
    }

    public final void onHide() {
    }
}
