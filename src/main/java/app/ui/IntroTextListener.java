/*
 * Callback that shows an "INTRO" dialog titled with label 222, using the received value as the
 * body text, or label 223 when the value is null.
 */
package app.ui;

public final class IntroTextListener implements Callback {
      IntroTextListener(ConnectTask task) {
      }

      public final void perform(Object value) {
    	  Dialogs.show("INTRO", StakeWatcher.getLabel(222), value == null ? StakeWatcher.getLabel(223) : (String)value);
      }
}
