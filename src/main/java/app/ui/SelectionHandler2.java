/*
 * A callback that empties the owner's item list, then applies the mode matching the soft menu's
 * selected index.
 */
package app.ui;

public final class SelectionHandler2 implements Callback {
    private final ItemListScreen owner;

    SelectionHandler2(ItemListScreen owner) {
        this.owner = owner;
    }

    public final void perform(Object o) {
        ItemListScreen.getItemList(owner).clear();
        owner.applyFilter(owner.allowedModes[ItemListScreen.getSoftMenu(owner).getSelectedIndex()]);
    }
}
