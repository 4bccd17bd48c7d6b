/**
 * Dialog that paints its base dialog first, then covers the whole screen with solid white
 * (0xFFFFFF).
 */
public final class BlankScreen extends Dialog2 {
   BlankScreen(int style, int x, int y, int width) {
      super(4, x, y, width);
   }

   public final void paint() {
      super.paint();
      Display2.graphics.setColor(16777215);
      Display2.graphics.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
   }
}
