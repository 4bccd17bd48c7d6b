package app.ui;

public final class ExitHandler implements Callback {

    ExitHandler(DialogAction dialogAction) {
    }

    @Override
    public final void handle(Object label) {
        NetDispatch.markBusy(true);
        ((Screen) Display2.current()).exit();
    }
}
