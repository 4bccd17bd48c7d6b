package app.ui;

public final class ExitGameAction implements Callback
{
	ExitGameAction(Dialogs dialogs)
	{}

	public final void perform(Object param)
	{
		Dialogs.showInfo(StakeWatcher.getLabel(363));		
		ServerHub.sendCode(1);
	}
}
