/**
 * Single-selection list that tracks which item is currently selected.
 */
public final class SelectList extends ItemList2 {

    /**
     * -1 means nothing is selected.
     */
    public int selectedIndex;
    /**
     * Called with this list after each change of selection made through selectIndex.
     */
    public Handler listener;

    public SelectList(int x, int y, int width, int height) {
        super(0, 0, width, height);
        selectedIndex = -1;
    }

    private void clearSelection() {
        if (selectedIndex != -1) {
            // The flags are reset only if the old index is still inside the current item count;
            // the index is cleared either way.
            if (selectedIndex < count()) {
                ((SelectableItem)itemAt(selectedIndex)).checked = false;
                ((SelectableItem)itemAt(selectedIndex)).focused = false;
                ((SelectableItem)itemAt(selectedIndex)).highlighted = false;
            }
            selectedIndex = -1;
        }
    }

    /**
     * Items are matched by identity, searching from the end. An item not in the list changes
     * nothing, and null clears the selection.
     */
    public final void select(SelectableItem item) {
        if (item != null) {
            int idx = items.length;
            while (--idx >= 0) {
                if (item == items[idx]) {
                    selectIndex(idx);
                    return;
                }
            }
        } else {
            clearSelection();
        }
    }

    public final void selectIndex(int index) {
        // Re-selecting the current index returns early, so the listener does not fire twice.
        if (selectedIndex == index) {
            return;
        }
        clearSelection();
        ((SelectableItem)itemAt(index)).checked = true;
        selectedIndex = index;
        selectedItem = (SelectableItem)itemAt(index);
        if (listener != null) {
            listener.handle(this);
        }
    }
}
