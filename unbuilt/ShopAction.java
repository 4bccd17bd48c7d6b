/**
 * Shows a dialog with label 291, passing true to Dialog.show.
 */
public final class ShopAction implements Handler {

  ShopAction(Dialog dialog) {
  }

  public final void handle(Object obj) {
    Dialog.show(AmountFieldListener.getLabel(291), true);
  }
}
