/**
 * Ignores its message; shows a banner, closes Network2, sets LoginScreen.isActive.
 */
final class LogoutAction implements Handler {
   LogoutAction(LoginScreen screen) {
   }

   public final void handle(Object message) {
      Dialog.showBanner(Labels.getLabel(552), true);
      Network2.close();
      LoginScreen.isActive = true;
   }
}
