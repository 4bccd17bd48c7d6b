/**
 * Sends action 0 for the item id at the list's selected index, taken from the owner's parallel id
 * array.
 */
public final class OwnerAction implements Handler {
   private final ItemListScreen2 owner;

   OwnerAction(ItemListScreen2 owner) {
      this.owner = owner;
   }

   public final void handle(Object event) {
      int index = this.owner.list.getSelectedIndex();
      Network.sendAction(ItemListScreen2.getItemIds(this.owner)[index], (byte)0);
   }
}
