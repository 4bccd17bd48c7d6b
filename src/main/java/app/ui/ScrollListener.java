package app.ui;

/**
 * Listener of an ItemListPanel's tab row: when another tab is selected it
 * shows that tab's content panel, hides the others and tells the panel's
 * changeListener (with a command of id -1).
 */
public final class ScrollListener implements Callback {

    private final ItemListPanel panel;

    public ScrollListener(ItemListPanel panel) {
        this.panel = panel;
    }

    public final void perform(Object selector) {
        int index = panel.itemBox.selectedIndex;
        Container area = panel.contentArea;
        for (int i = area.size(); --i >= 0;) {
            area.get(i).visible = i == index;
        }
        area.selected = area.get(index);
        if (panel.changeListener != null) {
            Command2 change = new Command2(-1, "", null);
            panel.changeListener.perform(new Object[]{change, panel});
        }
    }
}
