/**
 * Closes the active dialog when the command passed in the data array has id -1 or -2; other ids do
 * nothing.
 */
public final class ExitKeyHandler implements Handler {
    ExitKeyHandler() {
    }

    public final void handle(Object data) {
        MenuItem2 command = (MenuItem2)((Object[])data)[0];
        switch (command.id) {
            case -2:
            case -1: {
                Screen.activeDialog.close();
                break;
            }
        }
    }
}
