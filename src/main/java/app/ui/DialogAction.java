/*
 * Callback that sends its stored integer code, then shows a confirmation dialog whose confirm
 * command runs an ExitHandler bound to it.
 */
package app.ui;

public final class DialogAction implements Callback {
   private final int id;

   DialogAction(ListScreens dispatch, int id) {
      this.id = id;
   }

   public final void perform(Object arg) {
      Actions.sendIntCode(this.id);
      Dialogs.show(GameStrings.getMessageText(16), new Command2(GameStrings.getMessageText(400), new ExitHandler(this)), (Command2)null, Command2.cancelButton, true);
   }
}
