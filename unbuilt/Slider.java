/*
 * A horizontal slider whose value runs from 0 to maxValue. It changes through key steps of 2,
 * through dragging, or through a press that starts a drag. Every change clamps the value, notifies
 * the listener with {null, this} and clears the cached fill images, so the next paintContent
 * rescales them. Drawing uses slices cut from Fonts.sheet and the shared Display2.graphics, with
 * an optional Fonts.icon as the knob.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Slider extends Bar {
   public byte maxValue = 100;
   public int value = 0;
   private Image leftCap;
   private Image rightCap;
   private Image fillLeftSource;
   private Image fillRightSource;
   public Handler listener;
   private boolean showIcon = true;
   private int knobWidth;
   private Image leftFill;
   private Image rightFill;
   private String label = null;
   private TextRenderer labelRenderer = null;

   /**
    * The height fits the taller of the sheet and the icon. The slices are two 3-pixel caps from x
    * 0 and 3, and 1-pixel fill columns from x 2 and 3, later stretched.
    */
   private Slider(int x, int y, int width, String text, TextRenderer renderer) {
      if (Fonts.icon == null) {
         this.setBounds(x, y, width, Fonts.sheet.getHeight());
      } else {
         this.setBounds(x, y, width, Math.max(Fonts.sheet.getHeight(), Fonts.icon.getHeight()));
      }

      this.leftCap = Image.createImage(Fonts.sheet, 0, 0, 3, Fonts.sheet.getHeight(), 0);
      this.rightCap = Image.createImage(Fonts.sheet, 3, 0, 3, Fonts.sheet.getHeight(), 0);
      this.fillLeftSource = Image.createImage(Fonts.sheet, 2, 0, 1, Fonts.sheet.getHeight(), 0);
      this.fillRightSource = Image.createImage(Fonts.sheet, 3, 0, 1, Fonts.sheet.getHeight(), 0);
      this.visible = true;
      this.knobWidth = Fonts.sheet.getWidth();
   }

   public Slider(int x, int y, int width) {
      this(x, y, width, (String)null, (TextRenderer)null);
   }

   /**
    * Only keyCode 0 is handled, with keyValue -3 stepping down and -4 stepping up. The result is
    * false when the key is ignored or the value is already at that end.
    */
   public final boolean onKey(int keyCode, int keyValue) {
      if (keyCode == 0 && keyValue == -3) {
         return this.decrease(2);
      } else if (keyCode == 0 && keyValue == -4) {
         return this.increase(2);
      } else {
         return false;
      }
   }

   public final void paintContent() {
      // Half a knob on each side plus two 3-pixel caps are removed. For example, width 100 and
      // knobWidth 10 give trackWidth 84, so value 50 of 100 fills 42 pixels.
      int trackWidth = this.width - this.knobWidth - 6;
      int fillWidth = this.value * trackWidth / this.maxValue;
      int imageHeight = Fonts.sheet.getHeight();
      // Without a label the track is centred vertically; the shift applies to the whole
      // difference.
      int y = this.labelRenderer != null ? this.labelRenderer.getHeight() + 1 : this.height - Fonts.sheet.getHeight() >> 1;
      if (fillWidth > 3) {
         Display2.graphics.drawImage(this.leftCap, this.knobWidth >> 1, y, 20);
         Graphics graphics = Display2.graphics;
         int fillHeight = imageHeight;
         int fillLength = fillWidth;
         Slider self = this;
         // The scaled fill is cached and built only when null, and the value setters null it.
         if (self.leftFill == null) {
            self.leftFill = ImageUtil.scaleImage(self.fillLeftSource, fillLength, fillHeight);
         }

         graphics.drawImage(self.leftFill, (this.knobWidth >> 1) + 3, y, 20);
      } else {
         // When the filled part is too short, the right cap is drawn rotated 180 degrees
         // (transform 3) so it serves as a closed left end. Anchor 20 is TOP|LEFT.
         Display2.graphics.drawRegion(this.rightCap, 0, 0, 3, imageHeight, 3, this.knobWidth >> 1, y, 20);
      }

      // The same scheme applies to the unfilled remainder: a cached stretched fill, then the right
      // cap, or a rotated left cap when 3 pixels or less remain.
      if (trackWidth - fillWidth > 3) {
         Graphics graphics = Display2.graphics;
         int fillHeight = imageHeight;
         int fillLength = trackWidth - fillWidth;
         Slider self = this;
         if (self.rightFill == null) {
            self.rightFill = ImageUtil.scaleImage(self.fillRightSource, fillLength, fillHeight);
         }

         graphics.drawImage(self.rightFill, (this.knobWidth >> 1) + 3 + fillWidth, y, 20);
         Display2.graphics.drawImage(this.rightCap, this.width - (this.knobWidth >> 1) - 3, y, 20);
      } else {
         Display2.graphics.drawRegion(this.leftCap, 0, 0, 3, imageHeight, 3, this.width - (this.knobWidth >> 1) - 3, y, 20);
      }

      if (this.showIcon && Fonts.icon != null) {
         // Anchor 17 is TOP|HCENTER, which centres the icon and the label over the fill boundary.
         Display2.graphics.drawImage(Fonts.icon, (this.knobWidth >> 1) + 3 + fillWidth, 0, 17);
      }

      if (this.labelRenderer != null) {
         this.labelRenderer.draw(Display2.graphics, this.label, (this.knobWidth >> 1) + 3 + fillWidth, 0, 17);
      }

   }

   /**
    * This returns false only at maxValue. A step that passes the end is clamped, so 99 + 2 becomes
    * 100.
    */
   public final boolean increase(int amount) {
      if (this.value == this.maxValue) {
         return false;
      } else {
         this.value += amount;
         if (this.value >= this.maxValue) {
            this.value = this.maxValue;
         }

         if (this.listener != null) {
            this.listener.handle(new Object[]{null, this});
         }

         this.leftFill = null;
         this.rightFill = null;
         return true;
      }
   }

   /**
    * This mirrors increase: it is refused at 0, and anything below 0 is clamped to 0.
    */
   public final boolean decrease(int amount) {
      if (this.value == 0) {
         return false;
      } else {
         this.value -= amount;
         if (this.value < 0) {
            this.value = 0;
         }

         if (this.listener != null) {
            this.listener.handle(new Object[]{null, this});
         }

         this.leftFill = null;
         this.rightFill = null;
         return true;
      }
   }

   public final boolean onDrag(int x, int y) {
      super.onDrag(x, y);
      // Maps x, taken relative to the slider, onto 0..maxValue. For example, getX 0, knobWidth 10,
      // width 110 and x 55 give (55 - 5) * 100 / 100 = 50. Positions past either end are clamped
      // below.
      this.value = ((x - (this.getX() + (this.knobWidth >> 1)))) * this.maxValue / (this.width - this.knobWidth);
      if (this.value < 0) {
         this.value = 0;
      }

      if (this.value > this.maxValue) {
         this.value = this.maxValue;
      }

      // A drag always reports a change, even when the value stayed the same.
      if (this.listener != null) {
         this.listener.handle(new Object[]{null, this});
      }

      this.leftFill = null;
      this.rightFill = null;
      return true;
   }

   /**
    * Makes this slider the current screen's drag target so later moves go to onDrag. Applying the
    * press position at once lets a tap jump the value.
    */
   public final boolean onPress(int x, int y) {
      ((Screen)Display2.getCurrentScreen()).dragTarget = this;
      this.dragging = true;
      return this.onDrag(x, y);
   }
}
