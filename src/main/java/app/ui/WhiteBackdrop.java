/*
 * Container whose background paint fills the entire Display2 surface, from the origin, with white.
 */
package app.ui;

public final class WhiteBackdrop extends Container
{
  
  WhiteBackdrop(ProfileScreen owner)
  {
    
  }

  public final void paintBackground()
  {
    Display2.graphics.setColor(0x00FFFFFF);
    Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
  }

}
