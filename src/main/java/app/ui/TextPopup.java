/*
 * Shows a bottom-right text box that slides up, stays, then slides back down, with an optional
 * image under the text. The constructors size and place the box once; start sets the two vertical
 * positions; the caller then calls update with a timestamp each frame and render to draw, until
 * running goes false. The image is loaded lazily by render from the stored resource name.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class TextPopup extends Animation
{
  private int x;
  private int width;
  private int height;
  private final String[] lines;
  public int posY;
  public int targetY;
  private long stateStart;
  public byte animState;
  private Image image;
  private String text;
  

  public TextPopup(String bodyText)
  {

    // Lines wrap to half the screen width; each box dimension adds padding, so two lines with a
    // 12-pixel font give height 2*12+2 = 26.
    this.lines = Fonts.regular.wrapText(bodyText, Display2.width >> 1); 
    
    
    // With no lines, x, width and height stay 0.
    if(this.lines.length > 0)
    {    
// Calcola larghezza massima
      this.width = Fonts.regular.stringWidth(this.lines[0]) + 4;
      for(int i = 1; i < this.lines.length; i++)
      {
        int lineWidth;
        if((lineWidth = Fonts.regular.stringWidth(this.lines[i]) + 4) > this.width) this.width = lineWidth;
      }
       
      // Posizionato a destra
      this.x = Display2.width - this.width;  
      
      // Altezza totale testo
      this.height = (Fonts.regular.getHeight() * this.lines.length) + 2;
    }
    image = null;
    text = "";
  }

  public TextPopup(String bodyText, String imageResource)
  {
    this(bodyText);
    text = imageResource;
  }

  public final void start()
  {
    running = true;
    animState = 0;    
    // posY starts at the bottom edge of the popup area; targetY is one box height above it.
    posY = Display2.height - ThemePainter.rightSlotWidth;
    targetY = Display2.height - ThemePainter.rightSlotWidth - this.height;    
    BaseScreen current;
    if((current = (BaseScreen)Display2.getCurrent()) == null) return;
  }

  public final void update( long timestamp )
  {
    switch(animState)
    {
      // Salita verso la posizione di destinazione
      case 0:
        // Moves 3 pixels per update and snaps to targetY once closer than 3, then starts the wait
        // timer.
        if(FormatUtil.abs(posY - targetY) >= 3)
        {
          posY -= 3;
        }
        else
        {
          animState = 1;
          posY = targetY;
          stateStart = timestamp;
          return;
        }
        break;
      // Attesa prima della discesa
      case 1:
        // Stays shown for 3 seconds from the snap time.
        if(timestamp - stateStart >= 3000L)
        { 
          animState = 2;
        }
      break;
      // Discesa fino al bordo inferiore
      case 2:
        if(FormatUtil.abs((Display2.height - ThemePainter.rightSlotWidth) - posY) >= 3)
        {
          posY += 3;
        }
        else
        {
          running = false;
        }
        break;
      // This branch moves down 6 pixels per update toward targetY, then waits 2.5 seconds and
      // drops the image.
      case 3:
        if(FormatUtil.abs(posY - targetY) >= 6)
        {
          posY += 6;
        }
        else
        {
          animState = 4;
          posY = targetY;
          stateStart = timestamp;
          return;
        }
        break;
      case 4:
        if(timestamp - stateStart >= 2500L)
        { 
          animState = 5;
          return;
        }
        break;      
      case 5:
        image = null;
        running = false;
        break;      
      default:
        break;
    }
  }


  public final void render()
  {
// Sfondo del popup
    Display2.graphics.setColor(0x00DAA402);
    Display2.graphics.fillRect(x, posY, width, height);
    for(int i = 0; i < this.lines.length; i++) Fonts.regular.drawString(Display2.graphics, lines[i], x + 2, posY + 1+ (i * Fonts.regular.getHeight()), 0);
    if(image != null)
    {
      // Subtraction binds before the shift, so the image is centered horizontally below the last
      // text line.
      Display2.graphics.drawImage(image, Display2.width - image.getWidth() >> 1, posY + (this.lines.length * Fonts.regular.getHeight()), 0);
    }
    else if(text.trim().length() > 0)
    {
      // Loaded on the first render with a non-blank name; drawn from the next frame on.
      image = Resources.loadImage(text, (byte)3);
    }
  }
}
