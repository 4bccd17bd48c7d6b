/*
 * Callback that dismisses the current screen, shows a localized label, then sends the account name
 * and password held by its Dialogs.
 */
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
		Dialogs.show(StakeWatcher.getLabel(387));
		Network2.sendKeyValue(Dialogs.getAccountName(dialogs), Dialogs.getPassword(dialogs));		
	}
}
