package app.ui;

public final class ClearAction implements Callback {
   ClearAction(Device device) {
   }

   public final void perform(Object argument) {
      ServerHub.sendAccount33();
   }
}
