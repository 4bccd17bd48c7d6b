package app.ui;

/**
 * Listener of an ItemListPanel's tab row: when another tab is selected it
 * shows that tab's content panel (one panel may stand under several tabs),
 * hides the others, moves the focus off the hidden one and tells the panel's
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
        Panel shown = area.get(index);
        for (int i = area.size(); --i >= 0;) {
            area.get(i).visible = area.get(i) == shown;
        }
        // the hidden tab's focused panels lose the focus; a focused area gives it to the shown tab
        for (Panel old = area.selected; old != null && old != shown; old = old instanceof Container ? ((Container) old).selected : null) {
            old.setFocused(false);
        }
        area.selected = shown;
        if (area.focused) {
            area.getInnermostSelected().focus();
        }
        if (panel.changeListener != null) {
            Command2 change = new Command2(-1, "", null);
            panel.changeListener.perform(new Object[]{change, panel});
        }
    }
}
