package app.ui;

public final class DialogAction implements Handler {
   private final int id;

   DialogAction(NetDispatch dispatch, int id) {
      this.id = id;
   }

   public final void handle(Object arg) {
      Network.notifyServer(this.id);
      Dialog2.show(GameStrings.getText(16), new MenuItem2(GameStrings.getText(400), new ExitHandler(this)), (Handler)null, MenuItem2.cancelButton, true);
   }
}
