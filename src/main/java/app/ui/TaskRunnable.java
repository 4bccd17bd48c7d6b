package app.ui;

/**
 * Runnable that calls {@link Dialogs#refresh()} on its target.
 */
public final class TaskRunnable implements Runnable {
    private final Dialogs target;

    TaskRunnable(Dialogs target) {
        this.target   = target;
    }

    public final void run() {
        this.target.refresh();
    }
}
