/*
 * On perform, shows a wait dialog, calls Network2.sendRequest64 and sets LoginScreen.initialized.
 */
package app.ui;

public final class ConfirmAction implements Callback {
	ConfirmAction(LoginScreen screen) {
	}

	public final void perform(Object target) {
		Dialogs.showWait(StakeWatcher.getLabel(552), true);
		Network2.sendRequest64();
		LoginScreen.initialized = true;
	}

}
