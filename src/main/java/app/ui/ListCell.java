/*
 * List cell that paints an item icon over a framed, two-tone background, and reports its index to
 * the owning ItemListScreen when shown. The icon is looked up on first paint and cached in
 * cellIcon. Focus switches both background colours to a warmer pair.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class ListCell extends OptionItem {
   public int index;
   public int type;
   public int value;
   private Image cellIcon;
   public String text3;
   private final ItemListScreen owner;

   private ListCell(ItemListScreen owner, byte unused) {
      this.owner = owner;
      this.text3 = "";
   }

   public final void onShow() {
      ItemListScreen.setSelectedIndex(this.owner, this.index);
   }

   public final void paintContent() {
      if (this.cellIcon == null) {
         // Type 30 always uses icon group 54; any other type uses the owner's current action code
         // as the group, with value picking the image.
         this.cellIcon = Resources.getImage(this.type == 30 ? 54 : ItemListScreen.getActionCode(), this.value);
         // While no image is found, cellIcon stays null, so the placeholder is drawn and the
         // lookup is retried on every paint.
         if (this.cellIcon == null) {
            Display2.graphics.drawImage(Resources.placeholder(), 23, 28, 3);
         } else {
            Display2.graphics.drawImage(this.cellIcon, 23, 28, 3);
         }
      } else {
         Display2.graphics.drawImage(this.cellIcon, 23, 28, 3);
      }

      // Anchor 24 is TOP|RIGHT, so x = width pins the check mark to the cell's right edge; sell
      // mode never shows it.
      if(checked && ItemListScreen.currentMode != ItemListScreen.MODE_SELL) {
         Display2.graphics.drawImage(ItemListScreen.getSprite(this.owner), width, 0, 24);
      }

      // The caption appears only when the owner filters on type 6 and the text is non-empty; text3
      // starts as "" so length() is safe.
      if(this.owner.filterType == 6 && this.text3.length() > 0) {
         Resources.getFont().drawString(Display2.graphics, this.text3, 23, 3, 17);
      }

   }

   public final void paintBackground() {
      int fillColor = 9225215;
      int bandColor = 10736895;
      if(focused) {
         fillColor = 16757577;
         bandColor = 16766037;
      }

      Display2.graphics.setColor(fillColor);
      // The body fills the gap between the two 9-pixel bands. For height 60 the body spans y 11 to
      // 49, and the bottom band starts at 60 - 2 - 18 + 9 = 49 and ends at 58.
      Display2.graphics.fillRect(2, 11, width - 4, height - 4 - 18);
      Display2.graphics.setColor(bandColor);
      Display2.graphics.fillRect(2, 2, width - 4, 9);
      Display2.graphics.fillRect(2, height - 2 - 18 + 9, width - 4, 9);
      Display2.graphics.setColor(16777215);
      Display2.graphics.drawRect(1, 1, width - 3, height - 3);
      Pet.drawFrame(0, 0, width, height, 2245717, Display2.graphics);
   }

   ListCell(ItemListScreen owner) {
      this(owner, (byte) 0);
   }
}
