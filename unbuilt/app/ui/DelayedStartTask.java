/*
 * Runnable that, when run, starts a thread through ServerHub whose body is a ScreenRefresher built
 * around this task.
 */
package app.ui;

public final class DelayedStartTask implements Runnable {
    DelayedStartTask(SessionActions sessionActions) {
    }

    public final void run() {
        ServerHub.startThread(new ScreenRefresher(this), null);
    }
}
