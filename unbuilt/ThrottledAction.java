/**
 * Shows a deferred message and sends a login with the stored credentials at most once every 2000
 * ms, measured from the owner's timestamp; calls inside that window only show the message.
 */
public final class ThrottledAction implements Handler {
  private final LoginScreen owner;

  ThrottledAction(LoginScreen screen) {
    owner = screen;
  }

  public final void handle(Object obj) {
    Dialog.showLater(AmountFieldListener.getLabel(386), true);
    if(System.currentTimeMillis() - owner.timestamp > 2000L) {
      Network2.login(LoginScreen.loginUser, LoginScreen.password);
      owner.timestamp = System.currentTimeMillis();
    }
  }
}
