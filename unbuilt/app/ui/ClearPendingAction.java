/*
 * Handler that sets to null the command of the screen SessionScreen.resolve returns for the stored
 * screen.
 */
package app.ui;

public final class ClearPendingAction implements Handler
{
  private final SessionScreen localScreen;
  
  ClearPendingAction (SessionScreen screen)
  {
	this.localScreen = screen;
  }
  
  public void handle(Object param)
  {
      SessionScreen.resolve(localScreen).command = null;
  }
}
