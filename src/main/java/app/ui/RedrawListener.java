package app.ui;

public final class RedrawListener implements Handler
{
    RedrawListener(final StartTaskRunnable startTaskRunnable) {
    }
    
    public final void handle(final Object o) {
        final InputListener currentScreen = Display2.currentScreen();
        if (currentScreen instanceof LoginScreen) {
            ((LoginScreen)currentScreen).startLogin();
        }
    }
}
