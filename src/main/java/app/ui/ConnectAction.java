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
		Dialogs.showWait(StakeWatcher.getLabel(265), true);
		Network2.sendLogin(LoginScreen.username, LoginScreen.password, Dialogs.getPartnerId());
	}
}
