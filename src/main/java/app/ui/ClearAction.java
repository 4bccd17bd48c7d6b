/*
 * Callback that calls Network2.sendAccount33 each time it is performed.
 */
package app.ui;

public final class ClearAction implements Callback {
   ClearAction(ServerMessageHandler2 device) {
   }

   /**
    * Both the argument and the constructor's handler go unused.
    */
   public final void perform(Object argument) {
      Network2.sendAccount33();
   }
}
