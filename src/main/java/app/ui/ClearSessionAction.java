/*
 * Callback whose perform ignores its argument and calls Dialogs.close.
 */
package app.ui;

public final class ClearSessionAction implements Callback
{
	ClearSessionAction(Dialogs dialogs)
	{}

	public final void perform(Object param)
	{
		Dialogs.close();
	}
}
