/*
 * On callback, marks list screens busy, dismisses the displayed screen and clears the active
 * screen.
 */
package app.ui;

public final class ExitHandler implements Callback {

    ExitHandler(DialogAction dialogAction) {
    }

    @Override
    public final void perform(Object label) {
        ListScreens.markBusy(true);
        ((BaseScreen) Display2.getCurrent()).dismiss();
        BaseScreen.setScreen(null);
    }
}
