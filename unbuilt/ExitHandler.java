/** Dialog callback that closes the current screen. */
public final class ExitHandler implements Handler {
    ExitHandler(DialogAction action) { }

    public final void handle(Object event) {
        NetDispatch.markBusy(true);
        ((Screen) Display2.getCurrent()).close();
    }
}
