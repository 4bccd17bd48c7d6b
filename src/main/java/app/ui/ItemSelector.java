/*
 * Container of OptionItem children that tracks one checked item by its position in selectedIndex,
 * with -1 meaning none. Selecting by object or by index first unchecks the previous item, then
 * checks the new one and passes the selector itself to the listener. Passing null to setSelected
 * only clears the selection.
 */
package app.ui;

public final class ItemSelector extends Container {
    public int selectedIndex = -1;
    public Callback listener;

    public ItemSelector(int x, int y, int width, int height) {
        super(0, 0, width, height);
    }

    private void clearSelection() {
        if (this.selectedIndex != -1) {
            // Touches the old item only if the index is still below the child count, and resets
            // selectedIndex either way.
            if (this.selectedIndex < this.size()) {
                ((OptionItem)this.get(this.selectedIndex)).checked = false;
                ((OptionItem)this.get(this.selectedIndex)).pressed = false;
                ((OptionItem)this.get(this.selectedIndex)).focused = false;
            }

            this.selectedIndex = -1;
        }
    }

    public final void setSelected(OptionItem option) {
        if (option != null) {
            int index = this.children.length;

            // Searches from the last child down. An option that is not a child leaves the
            // selection unchanged.
            while(--index >= 0) {
                if (option == this.children[index]) {
                    this.selectIndex(index);
                    break;
                }
            }
        } else {
            this.clearSelection();
        }

    }

    public final void selectIndex(int index) {
        // Selecting the index already selected does nothing and does not notify the listener.
        if (this.selectedIndex != index) {
            // Clearing first resets checked, pressed and focused on the previous item before the
            // new one is checked.
            this.clearSelection();
            ((OptionItem)this.get(index)).checked = true;
            this.selectedIndex = index;
            this.selected = (OptionItem)this.get(index);
            if (this.listener != null) {
                this.listener.perform(this);
            }
        }

    }
}
