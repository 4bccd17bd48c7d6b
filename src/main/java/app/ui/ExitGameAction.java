/*
 * Callback that shows a localized label, then sends Network2 code 1.
 */
package app.ui;

public final class ExitGameAction implements Callback
{
	ExitGameAction(Dialogs dialogs)
	{}

	public final void perform(Object param)
	{
		Dialogs.show(StakeWatcher.getLabel(363));		
		Network2.sendCode(1);
	}
}
