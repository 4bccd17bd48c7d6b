/*
 * Runnable that, when run, starts a network thread with a new RedrawListener bound to itself.
 */
package app.ui;

public final class StartTaskRunnable implements Runnable
{
  StartTaskRunnable (SessionActions screen)
  {
  }

  public void run ()
  {
    Network2.startThread (new RedrawListener (this), null);
  }

}
