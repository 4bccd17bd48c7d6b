/*
 * Reacts to a soft-menu choice by clearing the owner's item list and reapplying the filter that
 * allowedModes maps to the selected index.
 */
package app.ui;

public final class CommandHandler implements Callback {
    
    private final ItemListScreen owner;
    
    CommandHandler (ItemListScreen owner) {
        this.owner = owner;
    }

    public final void perform (Object event) {

        ItemListScreen.getItemList(this.owner).clearChildren();
        int filter = ItemListScreen.getSoftMenu(this.owner).getSelectedIndex();
        owner.applyFilter(owner.allowedModes[filter]);
        
    }

}
