package app.ui;

public final class ResetAction implements Callback {
   ResetAction(Device device) {
   }

   public final void perform(Object argument) {
      ServerHub.sendAccount33();
   }
}
