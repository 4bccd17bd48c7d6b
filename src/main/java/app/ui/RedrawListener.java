/*
 * When fired, starts login only if the current screen is a LoginScreen; the constructor argument
 * is not stored.
 */
package app.ui;

public final class RedrawListener implements Callback
{
    RedrawListener(final StartTaskRunnable startTaskRunnable) {
    }
    
    public final void perform(final Object o) {
        final InputListener currentScreen = Display2.getCurrent();
        if (currentScreen instanceof LoginScreen) {
            ((LoginScreen)currentScreen).startLogin();
        }
    }
}
