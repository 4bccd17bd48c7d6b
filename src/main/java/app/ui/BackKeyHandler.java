/*
 * Closes the current dialog for command ids -1 and -2 and ignores every other id.
 */
package app.ui;

public final class BackKeyHandler implements Callback
{
	BackKeyHandler() { }
	
	public final void perform(Object o)
	{
        switch (((Command2) ((Object[]) o)[0]).id)
		{
			case -2:
                case -1:
				Dialogs.close();
				break;
		}
	}
}
