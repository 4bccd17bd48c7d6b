/*
 * Container whose paint method covers the whole Display2 surface, from the origin, in white.
 */
package app.ui;

public final class WhiteScene extends Container
{
  
  WhiteScene(ProfileScreen owner)
  {
    
  }

  public final void paint()
  {
    Display2.graphics.setColor(0x00FFFFFF);
    Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
  }

}
