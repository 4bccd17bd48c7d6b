/**
 * Hides the current popup, shows a waiting dialog, then sends the owning dialog's login and
 * password through the network layer.
 */
public final class ConnectAction implements Handler {
  private final Dialog owner;

  ConnectAction(Dialog dialog) {
    owner = dialog;
  }

  public final void handle(Object obj) {
    ((Screen)Display2.getCurrent()).hidePopup();
    Dialog.showWaiting(AmountFieldListener.getLabel(387));
    Network2.sendCredentials(Dialog.getLogin(owner), Dialog.getPassword(owner));
  }
}
