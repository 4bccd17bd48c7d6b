/*
 * Callback that shows a localized label through Dialogs.show, passing true.
 */
package app.ui;

public final class ShowAlertAction implements Callback
{
	ShowAlertAction(Dialogs dialogs)
	{}

	public final void perform(Object param)
	{
		Dialogs.show(StakeWatcher.getLabel(350), true);
	}
}
