/*
 * Callback that sends a flagged acknowledgement marked false for its flag, then closes its dialog.
 */
package app.ui;

public final class UnsetFlagAction implements Callback
{
  private final int flag;

  private final MessageDialog screen;

  UnsetFlagAction(ServerMessageHandler2 device, int flag, MessageDialog screen)
  {
    this.flag = flag;
    this.screen = screen;
  }

  public final void perform(Object parameter)
  {
    // Sent before close(); SetFlagAction is identical except it passes true here.
    Network2.sendFlaggedAck(flag, 0, false);
    this.screen.close();
  }
}
