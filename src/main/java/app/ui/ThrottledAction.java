package app.ui;

/**
 * Shows progress and resends the login pair at most once every two seconds.
 */

public final class ThrottledAction implements Callback
{
	private final LoginScreen owner;
	
	ThrottledAction(LoginScreen owner)
	{
		this.owner = owner;
	}
	
	public final void perform(Object param)
	{
		Dialogs.showWait(StakeWatcher.getLabel(386), true);
		// throttle repeated sends
		if(System.currentTimeMillis() - owner.timestamp > 2000L)
		{
			Network2.sendPair(LoginScreen.username, LoginScreen.password);
			owner.timestamp = System.currentTimeMillis(); 
		}
	}
}
