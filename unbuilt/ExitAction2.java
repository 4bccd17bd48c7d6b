/**
 * Handler that closes the open dialog and then moves Network2 to state 2.
 */
public final class ExitAction2 implements Handler {
   ExitAction2(Dialog dialog) {
   }

   public final void handle(Object event) {
      Dialog.close();
      Network2.setState(2);
   }
}
