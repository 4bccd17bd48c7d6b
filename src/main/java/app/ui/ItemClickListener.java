package app.ui;

/**
 * Focus listener of one tab of an ItemListPanel: a tab that gets the focus
 * becomes the selected tab.
 */
public final class ItemClickListener implements Callback {

    private final ItemListPanel panel;
    private final OptionItem tab;

    public ItemClickListener(ItemListPanel panel, OptionItem tab) {
        this.panel = panel;
        this.tab = tab;
    }

    public final void perform(Object source) {
        panel.itemBox.setSelected(tab);
    }
}
