/**
 * List panel placed at the origin whatever owner and position are given, painting a solid colour
 * band over its item view.
 */
public final class StatusBar extends ListPanel {
   StatusBar(ItemListScreen2 owner, int x, int y, int width, int height) {
      super(0, 0, width, height);
   }

   public final void paint() {
      Display2.graphics.setColor(6124744);
      Display2.graphics.fillRect(0, this.itemView.y, this.width, this.itemView.height);
   }
}
