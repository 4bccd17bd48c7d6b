/*
 * Callback that shows another localized label through Dialogs.show, passing true.
 */
package app.ui;

public final class ShowDialogAction implements Callback
{
	ShowDialogAction(Dialogs dialogs)
	{}

	public final void perform(Object param)
	{
		Dialogs.show(StakeWatcher.getLabel(291), true);
	}
}
