/*
 * A list panel that paints nothing but one solid colour across its whole area.
 */
package app.ui;

public final class BlankPanel extends ItemListPanel {
   BlankPanel(ProfileScreen browser, int x, int y, int panelWidth, int panelHeight) {
      super(0, 0, panelWidth, panelHeight);
   }

   public final void paintBackground() {
      Display2.graphics.setColor(16777215);
      // Fills from the panel's origin across its full width and height.
      Display2.graphics.fillRect(0, 0, width, height);
   }
}
