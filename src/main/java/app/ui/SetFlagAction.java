/*
 * Callback that sends a flagged acknowledgement marked true for its flag, then closes its dialog.
 */
package app.ui;

public final class SetFlagAction implements Callback
{
  private final int flag;

  private final MessageDialog screen;

  SetFlagAction(ServerMessageHandler2 device, int flag, MessageDialog screen)
  {
    this.flag = flag;
    this.screen = screen;
  }

  public final void perform(Object parameter)
  {
    // Sent before close(); UnsetFlagAction is identical except it passes false here.
    Network2.sendFlaggedAck(flag, 0, true);
    this.screen.close();
  }
}
