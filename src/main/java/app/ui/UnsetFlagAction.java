package app.ui;

public final class UnsetFlagAction implements Callback
{
  private final int flag;

  private final MessageDialog screen;

  UnsetFlagAction(Device device, int flag, MessageDialog screen)
  {
    this.flag = flag;
    this.screen = screen;
  }

  public final void perform(Object parameter)
  {
    ServerHub.sendFlaggedAck(flag, 0, false);
    this.screen.close();
  }
}
