/*
 * Routes lifecycle calls to Dialog: destroy disposes it, pause hides it, and start resumes a
 * displayed screen or else shows the main one.
 */
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.MIDlet;

public class MGOMidlet extends MIDlet {
    protected void destroyApp(boolean unconditional) {
        Dialog.dispose();
    }

    protected void pauseApp() {
        Dialog.hide();
    }

    protected void startApp() {
        Displayable current = Display.getDisplay(this).getCurrent();
        if (current == null) {
            // Dialog is initialized only when no screen has been set before.
            if (Display2.currentScreen == null) {
                Dialog.init(this);
            }
            Dialog.showMain();
        } else {
            Dialog.resume();
        }
    }
}
