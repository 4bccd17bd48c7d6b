/*
 * Shows a short-lived popup: a line of text and optionally three copies of an image placed around
 * an anchor actor. show resets the timer, text position and image slide, and update advances the
 * motion until displayDuration milliseconds pass, then clears running. Without an image only the
 * text moves, rising 2 pixels per update. With an image, update drives imageSlide and riseOffset,
 * which render uses to lift the copies and spread the lower two sideways, in screen space after
 * subtracting the game camera.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class FloatingText extends Animation {
  public int displayDuration = 2000;
  private long startTime;
  private int textX;
  private int textY;
  private int riseOffset = 80;
  private String text;
  private int imageSlide;
  private boolean rising;
  public Image image;
  public Object anchor;

  public final void show(String text, int x, int y) {
    this.startTime = System.currentTimeMillis();
    this.running = true;
    this.text = text;
    this.textX = x;
    this.textY = y;
    this.imageSlide = 0;
    this.rising = true;
  }

  public final void update(long now) {
    if (now - this.startTime > (long) this.displayDuration) {
      this.running = false;
    } else {
      if (this.image != null) {
        // While rising, the slide grows one pixel per update up to twice the image width; after
        // that rising stays false and it shrinks by one each update until time runs out.
        if (this.imageSlide < this.image.getWidth() << 1 && this.rising) {
          ++this.imageSlide;
        } else {
          if (this.imageSlide == this.image.getWidth() << 1) {
            this.rising = false;
          }

          --this.imageSlide;
        }

        if (this.rising) {
          // From 80 this reaches 0 after 16 updates, then climbs by one per update once rising
          // ends.
          if (this.riseOffset > 0) {
            this.riseOffset -= 5;
          }
        } else {
          ++this.riseOffset;
        }
      } else {
        this.textY -= 2;
      }
    }

  }

  public final void render() {
    if (this.text.length() > 0) {
      Resources.getFont().drawString(Display2.graphics, this.text, this.textX, this.textY, 0);
    }

    // one copy above the anchor, two below sliding apart sideways
    if (this.image != null) {
      // The lift is 80 minus riseOffset: at 80 the top copy sits 40 pixels above the anchor, at 0
      // it sits 120 above.
      Display2.graphics.drawImage(this.image, ((Actor) this.anchor).posX - AppContext.gameScreen.cameraX.value - (this.image.getWidth() >> 1), ((Actor) this.anchor).posY - AppContext.gameScreen.cameraY.value - 40 - (80 - this.riseOffset), 0);
      Display2.graphics.drawImage(this.image, ((Actor) this.anchor).posX - AppContext.gameScreen.cameraX.value - (this.image.getWidth() >> 1) + this.imageSlide, ((Actor) this.anchor).posY - AppContext.gameScreen.cameraY.value - 40 + ThemePainter.margin + this.image.getHeight() - (80 - this.riseOffset), 0);
      Display2.graphics.drawImage(this.image, ((Actor) this.anchor).posX - AppContext.gameScreen.cameraX.value - (this.image.getWidth() >> 1) - this.imageSlide, ((Actor) this.anchor).posY - AppContext.gameScreen.cameraY.value - 40 + ThemePainter.margin + this.image.getHeight() - (80 - this.riseOffset), 0);
    }

  }
}
