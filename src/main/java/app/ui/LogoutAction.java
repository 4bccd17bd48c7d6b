package app.ui;

public final class LogoutAction implements Callback
{
	private final Dialogs dialogs;
	
	LogoutAction(Dialogs dialogs)
	{
		this.dialogs = dialogs;
	}
	
	public final void perform(Object param)
	{
		// close the current screen
		((BaseScreen)Display2.getCurrent()).dismiss();		
		Dialogs.showMessage(StakeWatcher.getLabel(387));
		ServerHub.sendKeyValue(Dialogs.getAccountName(dialogs), Dialogs.getPassword(dialogs));		
	}
}
