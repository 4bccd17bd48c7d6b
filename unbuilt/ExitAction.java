/**
 * Shows a message, then asks the network layer to exit, passing 1.
 */
public final class ExitAction implements Handler {

  ExitAction(Dialog dialog) {
  }

  public final void handle(Object obj) {
    Dialog.showMessage(AmountFieldListener.getLabel(363));
    Network2.requestExit(1);
  }
}
