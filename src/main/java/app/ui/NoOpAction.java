/*
 * Callback that does nothing when performed; the constructor's device argument is unused.
 */
package app.ui;

public final class NoOpAction implements Callback
{
  NoOpAction(ServerMessageHandler2 device)
  {
  }

  public final void perform(Object parameter)
  {
  }
}
