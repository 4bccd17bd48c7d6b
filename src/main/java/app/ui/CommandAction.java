/*
 * Callback that shows its stored command text in a dialog when performed; the device argument is
 * ignored.
 */
package app.ui;

public final class CommandAction implements Callback
{
  private final String command;

  CommandAction(ServerMessageHandler2 device, String command)
  {
    this.command = command;
  }

  public final void perform(Object parameter)
  {
    Dialogs.show(this.command);
  }
}
