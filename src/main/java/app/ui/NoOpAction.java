package app.ui;

public final class NoOpAction implements Callback
{
  NoOpAction(Device device)
  {
  }

  public final void perform(Object parameter)
  {
  }
}
