/*
 * Alert that always passes type 4 to its base and, after the base background, covers the whole
 * screen in one fixed colour.
 */
package app.ui;

public final class WhiteScreen extends Alert2 {

   WhiteScreen(int priority, int x, int y, int z) {
      super(4, x, y, z);
   }

   public final void paintBackground() {
      super.paintBackground();
      Display2.graphics.setColor(16777215);
      Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
   }
}
