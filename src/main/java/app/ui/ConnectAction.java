package app.ui;

/**
 * Shows progress and sends the login with the stored credentials.
 */

public final class ConnectAction implements Callback
{
	ConnectAction()
	{}
	
	public final void perform(Object param)
	{
		Dialogs.showProgress(StakeWatcher.getLabel(265), true);
		ServerHub.sendLogin(LoginScreen.username, LoginScreen.password, Dialogs.getCallback());
	}
}
