/*
 * Handler that starts splash screen 1, resets splash state, then disconnects the network.
 */
package app.ui;

public final class DisconnectAction implements Handler
{
  DisconnectAction (ConnectScreen screen)
  {
  }

  public void handle (Object param)
  {
    (new SplashScreen (1)).start (0);
    SplashScreen.resetState ();
    Network2.disconnect (0);
  }

}
