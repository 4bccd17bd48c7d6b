/**
 * Shows a dialog with label 350, passing true to Dialog.show.
 */
public final class SecondaryAction implements Handler {

  SecondaryAction(Dialog dialog) {
  }

  public final void handle(Object obj) {
    Dialog.show(AmountFieldListener.getLabel(350), true);
  }
}
