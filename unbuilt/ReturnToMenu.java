/**
 * Ignores its message and constructor argument; sends opcode 1 through Network2.
 */
final class ReturnToMenu implements Handler {
   ReturnToMenu(LoginScreen screen) {
   }

   public final void handle(Object message) {
      Network2.sendOpcode(1);
   }
}
