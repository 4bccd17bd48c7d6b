/**
 * Shows a deferred message, then logs in with the stored user, password and the dialog's selected
 * option.
 */
public final class ContinueAction implements Handler {
  ContinueAction() {
  }

  public final void handle(Object obj) {
    Dialog.showLater(AmountFieldListener.getLabel(265), true);
    Network2.loginWithOption(LoginScreen.loginUser, LoginScreen.password, Dialog.getSelectedOption());
  }
}
