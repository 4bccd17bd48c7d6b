package app.ui;

/**
 * Callback that sends an item request, with 0 as its second argument, for the row currently
 * selected in the owning screen's list.
 */
public final class MenuItemAction implements Callback {

   private final ItemListScreen2 owner;


   MenuItemAction(ItemListScreen2 owner) {
      this.owner = owner;
   }

   public final void perform(Object data) {
      int selectedIndex = this.owner.list.getSelectedIndex();
      // The selected row index is used directly as an index into the item id array, so list rows
      // and ids must stay in the same order.
      Actions.sendItemRequest(ItemListScreen2.getItemIds(this.owner)[selectedIndex], (byte)0);
   }
}
