/*
 * Callback that shows a SplashScreen in mode 1, resets the splash state, then sends integer 0
 * through Network2.sendInt61, in that order.
 */
package app.ui;

public final class LogoutCommand implements Callback {
    LogoutCommand(SessionActions sessionActions) {
    }

    public final void perform(Object args) {
        new SplashScreen(1).show(0);
        SplashScreen.resetState();
        Network2.sendInt61(0);
    }
}
