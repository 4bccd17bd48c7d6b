package app.ui;

/**
 * Runs the server request with its two listeners.
 */

public final class ConnectTask implements Runnable
{
	ConnectTask(Dialogs dialogs)
	{}

	public final void run()
	{
		Network2.httpGet(Network2.helpUrl, new IntroTextListener(this), new IntroDefaultListener(this));
	}
}
