/**
 * Resets dialog state by calling Dialog.reset with null.
 */
public final class ResetAction implements Handler {

  ResetAction(Dialog dialog) {
  }

  public final void handle(Object obj) {
    Dialog.reset(null);
  }
}
