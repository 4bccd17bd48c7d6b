package app.ui;

/**
 * Runnable that calls {@link Alert2#layout()} on its target.
 */
public final class TaskRunnable implements Runnable {
    private final Alert2 target;

    TaskRunnable(Alert2 target) {
        this.target   = target;
    }

    public final void run() {
        this.target.layout();
    }
}
