/*
 * Callback that ignores the value it receives and shows an "INTRO" dialog built from labels 222
 * and 223.
 */
package app.ui;

public final class IntroDefaultListener implements Callback {
    IntroDefaultListener(ConnectTask task) {
    }

    public final void perform(Object value) {
    	Dialogs.show("INTRO", StakeWatcher.getLabel(222), StakeWatcher.getLabel(223));
    }
}
