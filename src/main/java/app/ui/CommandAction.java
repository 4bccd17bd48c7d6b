package app.ui;

public final class CommandAction implements Callback
{
  private final String command;

  CommandAction(Device device, String command)
  {
    this.command = command;
  }

  public final void perform(Object parameter)
  {
    Dialogs.showMessage(this.command);
  }
}
