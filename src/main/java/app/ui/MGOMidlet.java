/*
 * MIDlet lifecycle handed to Dialogs: a start with nothing on screen initialises Dialogs when
 * Display2.canvas is null and then shows it, a later start resumes, and pause and destroy forward
 * too.
 */
package app.ui;

import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MGOMidlet extends MIDlet
{
	protected void startApp()
	{
		Displayable current;
		if((current = Display.getDisplay(this).getCurrent()) == null)
		{
			if(Display2.canvas == null)
				Dialogs.init(this);

			Dialogs.show();
		}
		else
			Dialogs.resume();
	}
	protected void pauseApp()
	{
		Dialogs.onPause();
	}
	protected void destroyApp(
		boolean unconditional)
	{
		Dialogs.onDestroy();
	}
}
