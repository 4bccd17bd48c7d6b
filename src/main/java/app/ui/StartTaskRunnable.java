package app.ui;

public final class StartTaskRunnable implements Runnable
{
  StartTaskRunnable (ConnectScreen screen)
  {
  }

  public void run ()
  {
    Network2.connect (new RedrawListener (this), null);
  }

}
