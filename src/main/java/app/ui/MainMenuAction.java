package app.ui;

public final class MainMenuAction implements Callback {

   MainMenuAction(Dialogs selectionMap) {}

   public final void perform(Object data) {
      Dialogs.hide();
      Network2.sendRequest(2);
   }
}
