/*
 * Panel that fills a single band of one fixed colour across its full width, limited to the
 * vertical span of its content area.
 */
package app.ui;

public final class ColorBar extends ItemListPanel {

   ColorBar(ItemListScreen2 owner, int x, int y, int width, int height) {
      // The owner and the x, y arguments are ignored, so the bar always sits at the origin with
      // the given size.
      super(0, 0, width, height);
   }

   public final void paintBackground() {
      Display2.graphics.setColor(6124744);
      Display2.graphics.fillRect(0, this.contentArea.y, this.width, this.contentArea.height);
   }
}
