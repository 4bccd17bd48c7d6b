/*
 * Sizes a panel to w by h at the origin and does nothing on hide.
 */
package app.ui;

public final class SpacerPanel extends ItemListPanel {

    SpacerPanel (final ItemListScreen outer, final int x, final int y, final int w, final int h) {
		super(0, 0, w, h);
    }

    public final void onHide () {}

}
