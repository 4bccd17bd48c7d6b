package app.ui;

public final class SelectionHandler2 implements Handler {
    private final ItemListScreen owner;

    SelectionHandler2(ItemListScreen owner) {
        this.owner = owner;
    }

    public final void handle(Object o) {
        ItemListScreen.getMenu(owner).clear();
        owner.loadTab(owner.tabTypes[ItemListScreen.getListView(owner).getSelectedIndex()]);
    }
}
