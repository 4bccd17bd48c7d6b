/**
 * Hides the current screen's popup, then shows a waiting dialog with label 46.
 */
public final class BackAction implements Handler {

  BackAction(Dialog dialog) {
  }

  public final void handle(Object obj) {
    ((Screen)Display2.getCurrent()).hidePopup();
    Dialog.showWaiting(AmountFieldListener.getLabel(46));
  }
}
