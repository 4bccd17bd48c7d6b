/**
 * Acts on the chat panel's selected row. Row 0 hides the menu and row 1 rebuilds the player list;
 * unless the owner is in state 2, each also sets state 0 or 1 with matching commands.
 */
public final class OptionHandler implements Handler {
   private final ChatScreen owner;

   OptionHandler(ChatScreen owner) {
      this.owner = owner;
   }

   public final void handle(Object event) {
      int index;
      if ((index = ChatScreen.getChatPanel(this.owner).getSelectedIndex()) == 0) {
         this.owner.menu.hide();
         if (this.owner.state != 2) {
            this.owner.state = 0;
            this.owner.setMainCommands();
         }
      } else if (index == 1) {
         ChatScreen.rebuildPlayersOf(this.owner);
         if (this.owner.state != 2) {
            this.owner.state = 1;
            this.owner.setAltCommands();
         }
      }

   }
}
