/*
 * Callback that closes the current dialog and then sends code 2 over the network.
 */
package app.ui;

public final class MainMenuAction implements Callback {

   MainMenuAction(Dialogs selectionMap) {}

   public final void perform(Object data) {
      Dialogs.close();
      Network2.sendCode(2);
   }
}
