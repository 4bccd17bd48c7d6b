package app.ui;

public final class DismissMessageAction implements Callback
{
	DismissMessageAction(Dialogs dialogs)
	{}

	public final void perform(Object param)
	{
		// close the current screen and show a message
		((BaseScreen)Display2.getCurrent()).dismiss();
		Dialogs.show(StakeWatcher.getLabel(46));
	}
}
