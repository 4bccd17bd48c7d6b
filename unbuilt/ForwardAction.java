/**
 * Handler that ignores its message and starts the owner LoginScreen's login.
 */
final class ForwardAction implements Handler {
   private final LoginScreen owner;

   ForwardAction(LoginScreen owner) {
      this.owner = owner;
   }

   public final void handle(Object message) {
      this.owner.startLogin();
   }
}
