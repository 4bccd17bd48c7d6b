/*
 * Runnable that calls layoutBox on its captured dialog when run.
 */
package app.ui;

public final class DialogLayoutTask implements Runnable {

    private final Dialog dialog;

    DialogLayoutTask(Dialog _dialog) {
        dialog = _dialog;
    }

    public final void run() {
        dialog.layoutBox();
    }
}
