/*
 * Horizontal slider panel that holds an integer value from 0 to maxValue and draws it as a track
 * split at a thumb offset. The value changes through key codes -3 and -4 or through pointer
 * presses and drags. Every change path clamps the value, calls the listener with an array of null
 * and this slider, and then sets the cached scaled fill images to null so the next paint rebuilds
 * them at the new split. Track pieces are cut from Fonts.sheet in the constructor, so that sheet
 * must be loaded before a slider is built.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SliderBar extends Panel {

   /**
    * Upper bound of value. As a byte it cannot exceed 127, and paint and drag divide by it, so it
    * must stay above zero.
    */
   public byte maxValue = 100;
   public int value = 0;
   private Image trackLeft;
   private Image trackRight;
   private Image fillLeft;
   private Image fillRight;
   public Callback listener;
   private boolean showIcon = true;
   /**
    * Width of the sheet image. Half of it is left as a margin at each end of the track.
    */
   private int thumbWidth;
   /**
    * Built lazily by paintContent and set to null by every value change.
    */
   private Image fillLeftScaled;
   private Image fillRightScaled;
   private String labelText = null;
   private Font label = null;


   /**
    * Height fits the taller of the sheet and the optional overlay, so an overlay drawn from y 0
    * fits inside the panel.
    */
   private SliderBar(int x, int y, int width, String text, Font font) {
      if(Fonts.overlay == null) {
         this.setBounds(x, y, width, Fonts.sheet.getHeight());
      } else {
         this.setBounds(x, y, width, Math.max(Fonts.sheet.getHeight(), Fonts.overlay.getHeight()));
      }

      // Cuts 3-pixel end caps at x 0 and x 3, and 1-pixel fill strips at x 2 and x 3, from the
      // sheet. Transform 0 leaves them unrotated.
      this.trackLeft = Image.createImage(Fonts.sheet, 0, 0, 3, Fonts.sheet.getHeight(), 0);
      this.trackRight = Image.createImage(Fonts.sheet, 3, 0, 3, Fonts.sheet.getHeight(), 0);
      this.fillLeft = Image.createImage(Fonts.sheet, 2, 0, 1, Fonts.sheet.getHeight(), 0);
      this.fillRight = Image.createImage(Fonts.sheet, 3, 0, 1, Fonts.sheet.getHeight(), 0);
      this.enabled = true;
      this.focusable = true;
      this.thumbWidth = Fonts.sheet.getWidth();
   }


   public SliderBar(int x, int y, int width) {
      this(x, y, width, (String)null, (Font)null);
   }

   /**
    * Only action 0 is handled: key code -3 steps down by 2 and -4 steps up by 2. Other input, or a
    * step already at a limit, returns false.
    */
   public final boolean handleKey(int action, int keyCode) {
      return action == 0 && keyCode == -3?this.decrease(2):(action == 0 && keyCode == -4?this.increase(2):false);
   }

   public final void paintContent() {
      // The bar spans the width minus the thumb width and two 3-pixel caps. For example, width
      // 100, thumb 10, max 100 and value 50 give usableWidth 84 and offset 42.
      int usableWidth = this.width - this.thumbWidth - 6;
      int offset = this.value * usableWidth / this.maxValue;
      int barHeight = Fonts.sheet.getHeight();
      // Shift binds looser than minus, so without a label this is (height - barHeight) / 2,
      // centring the bar.
      int y = this.label != null?this.label.getHeight() + 1:this.height - Fonts.sheet.getHeight() >> 1;
      // When the filled part is 3 pixels or less, only a cap is drawn. It is taken from the right
      // piece with transform 3 (rotate 180) so it faces left. Anchor 20 is TOP|LEFT.
      if(offset > 3) {
         Display2.graphics.drawImage(this.trackLeft, this.thumbWidth >> 1, y, 20);
         Graphics g = Display2.graphics;
         // Scaled fill images are cached until the value changes
         if(this.fillLeftScaled == null) {
            this.fillLeftScaled = ImageUtils.scaleImage(this.fillLeft, offset, barHeight);
         }
         // The fill starts just after the 3-pixel left cap.
         g.drawImage(this.fillLeftScaled, (this.thumbWidth >> 1) + 3, y, 20);
      } else {
         Display2.graphics.drawRegion(this.trackRight, 0, 0, 3, barHeight, 3, this.thumbWidth >> 1, y, 20);
      }

      if(usableWidth - offset > 3) {
         Graphics g = Display2.graphics;
         if(this.fillRightScaled == null) {
            this.fillRightScaled = ImageUtils.scaleImage(this.fillRight, usableWidth - offset, barHeight);
         }

         g.drawImage(this.fillRightScaled, (this.thumbWidth >> 1) + 3 + offset, y, 20);
         // The right cap ends half a thumb in from the right edge.
         Display2.graphics.drawImage(this.trackRight, this.width - (this.thumbWidth >> 1) - 3, y, 20);
      } else {
         Display2.graphics.drawRegion(this.trackLeft, 0, 0, 3, barHeight, 3, this.width - (this.thumbWidth >> 1) - 3, y, 20);
      }

      if(this.showIcon && Fonts.overlay != null) {
         // Anchor 17 is TOP|HCENTER, so the icon is centred on the split point at the top of the
         // panel.
         Display2.graphics.drawImage(Fonts.overlay, (this.thumbWidth >> 1) + 3 + offset, 0, 17);
      }

      if(this.label != null) {
         this.label.drawString(Display2.graphics, this.labelText, (this.thumbWidth >> 1) + 3 + offset, 0, 17);
      }

   }

   /**
    * Returns false without notifying when the value already equals maxValue. Otherwise it adds the
    * amount and caps the result; for example, 99 plus 2 becomes 100.
    */
   public final boolean increase(int amount) {
      if(this.value == this.maxValue) {
         return false;
      } else {
         this.value += amount;
         if(this.value >= this.maxValue) {
            this.value = this.maxValue;
         }

         if(this.listener != null) {
            this.listener.perform(new Object[]{null, this});
         }

         this.fillLeftScaled = null;
         this.fillRightScaled = null;
         return true;
      }
   }

   /**
    * Mirrors increase with a floor of 0; for example, 1 minus 2 becomes 0.
    */
   public final boolean decrease(int amount) {
      if(this.value == 0) {
         return false;
      } else {
         this.value -= amount;
         if(this.value < 0) {
            this.value = 0;
         }

         if(this.listener != null) {
            this.listener.perform(new Object[]{null, this});
         }

         this.fillLeftScaled = null;
         this.fillRightScaled = null;
         return true;
      }
   }

   public final boolean pointerDragged(int x, int y) {
      super.pointerDragged(x, y);
      // Maps x, measured from half a thumb inside the panel, onto 0..maxValue. For example, getX
      // 0, thumb 10, width 110, max 100 and x 55 give (55 - 5) * 100 / 100 = 50.
      this.value = (x - (this.getX() + (this.thumbWidth >> 1))) * this.maxValue / (this.width - this.thumbWidth);
      if(this.value < 0) {
         this.value = 0;
      }

      if(this.value > this.maxValue) {
         this.value = this.maxValue;
      }

      // Unlike increase and decrease, this always notifies and returns true, even when the value
      // is unchanged.
      if(this.listener != null) {
         this.listener.perform(new Object[]{null, this});
      }
      this.fillLeftScaled = null;
      this.fillRightScaled = null;
      return true;
   }

   public final boolean pointerPressed(int x, int y) {
      ((BaseScreen)Display2.getCurrent()).focused = this;
      // Sets pressed after taking focus, then reuses the drag mapping so a tap moves the value to
      // the touch point.
      this.pressed = true;
      return this.pointerDragged(x, y);
   }
}
