package app.ui;

public final class ConfirmAction implements Callback {
	ConfirmAction(LoginScreen screen) {
	}

	public final void perform(Object target) {
		Dialogs.showDialog(StakeWatcher.getLabel(552), true);
		ServerHub.sendRequest64();
		LoginScreen.initialized = true;
	}

}
