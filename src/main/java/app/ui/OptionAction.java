/*
 * Callback that acts on the row selected in a chat screen's message panel: row 0 clears the menu
 * and restores the main commands, and row 1 refreshes the messages and shows the alternate menu.
 */
package app.ui;

public final class OptionAction implements Callback {

   private final ChatScreen owner;


   OptionAction(ChatScreen owner) {
      this.owner = owner;
   }

   public final void perform(Object data) {
      int selectedIndex;
      if((selectedIndex = ChatScreen.getMessagePanel(this.owner).getSelectedIndex()) == 0) {
         this.owner.clearMenu();
         // In stage 2 the clear or refresh still happens, but the stage and the commands stay as
         // they are; any other selected row does nothing.
         if(this.owner.stage != 2) {
            this.owner.stage = 0;
            this.owner.setMainCommands();
         }
      } else if(selectedIndex == 1) {
         ChatScreen.refreshMessages(this.owner);
         if(this.owner.stage != 2) {
            this.owner.stage = 1;
            this.owner.showAltMenu();
         }
      }

   }
}
