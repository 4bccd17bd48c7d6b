/*
 * Draws one icon at a fixed x that falls two pixels per update from y 0, ending the animation once
 * it passes the display height; id -1 disables both.
 */
package app.ui;

public final class ImageSprite extends Animation
{
  private int x;

  private int offsetY;

  private int imageId;

  public ImageSprite(int x, int imageId)
  {
    this.offsetY = 0;

    this.imageId = -1;
    this.x = x;
    this.imageId = imageId;
  }

  public final void render()
  {
    if (this.imageId == -1)
      return;
    Display2.graphics.drawImage(Icons.getImage(this.imageId), this.x, this.offsetY, 3);
  }

  public final void update(long time)
  {
    if (this.imageId == -1)
      return;
    this.offsetY += 2;
    if (this.offsetY > Display2.height)
      this.running = false;
  }
}
