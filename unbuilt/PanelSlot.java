/*
 * One slot cell of a RoomScreen2 panel, identified by its index; onShow stores that index as the
 * panel's selection. paint shows one of two views chosen by panel.showInfo. The first draws an
 * entry from the entries list as a count out of eight with a unit label, or the host icon. The
 * second draws an entry from the slots array as an item image with a coin or seat marker.
 */
import javax.microedition.lcdui.Image;

public final class PanelSlot extends SelectableItem {

    private final RoomScreen2 panel;
    private int index;

    public final void onShow() {
        panel.selectedIndex = index;
    }

    public final void paintBackground() {
        background.drawBackground(0, 0, width, height, Display2.graphics);
        // Three nested rounded rectangles give a 3-pixel red border.
        if (highlighted) {
            Display2.graphics.setColor(0xff2a00);
            Display2.graphics.drawRoundRect(0, 0, width - 1, height - 1, 6, 6);
            Display2.graphics.drawRoundRect(1, 1, width - 3, height - 3, 6, 6);
            Display2.graphics.drawRoundRect(2, 2, width - 5, height - 5, 6, 6);
        }
    }

    public final void paint() {
        if (!panel.showInfo) {
            ValueCell cell = (ValueCell) panel.entries.elementAt(index);
            if (cell != null) {
                // A positive value draws as digit, slash and 8, e.g. value 3 shows 3/8 near the
                // bottom; zero or less shows the host icon instead.
                if (cell.value > 0) {
                    int y = height - 17;
                    drawIcon(cell.value, 30, y);
                    Assets.getNumberFont().drawString(Display2.graphics, "/", 36, y - 2, 0);
                    drawIcon(8, 44, y);
                    if (cell.visible) {
                        // cell.visible overlays the busy icon at the top left.
                        Display2.graphics.drawImage(panel.iconBusy, 0, 0, 0);
                    }
                    TextRenderer font = Assets.getNumberFont();
                    // The unit text is centred horizontally and vertically, then shifted left by
                    // Painter.margin.
                    font.drawString(Display2.graphics, cell.unit, (width - font.getStringWidth(cell.unit) >> 1) - Painter.margin, height - font.getHeight() >> 1, 0);
                } else {
                    Display2.graphics.drawImage(panel.iconHost, (width - panel.iconHost.getWidth() >> 1) - Painter.margin, Painter.margin << 2, 0);
                }
                // The page label counts from 1, so index 0 reads p.1.
                Fonts.font.drawString(Display2.graphics, "p." + (index + 1), Painter.margin, 1, 0);
            }
        } else if (index < panel.slots.length && panel.slots[index] != null) {
            Image image;
            if ((image = Assets.getItemImage(panel.slots[index].imageId)) != null) {
                Display2.graphics.drawImage(image, width - image.getWidth() >> 1, height - image.getHeight() >> 1, 0);
            }
            // The own slot shows the coin even when it is also ready.
            if (panel.mySlot == index) {
                Display2.graphics.drawImage(panel.iconCoin, width - panel.iconCoin.getWidth() >> 1, 0, 0);
            } else if (panel.slots[index].ready) {
                Display2.graphics.drawImage(panel.iconSeat, width - panel.iconSeat.getWidth() >> 1, 0, 0);
            }
        }
        super.paint();
    }

    // draws digit 1..8 from the vertical strip in iconIdle
    private void drawIcon(int icon, int x, int y) {
        // The source row y is 100 - 10 * icon, e.g. icon 3 reads y 70; values outside 1..8 draw
        // nothing.
        switch (icon) {
            case 1:
                Display2.graphics.drawRegion(panel.iconIdle, 0, 90, 8, 9, 0, x, y, 0);
                break;
            case 2:
                Display2.graphics.drawRegion(panel.iconIdle, 0, 80, 8, 9, 0, x, y, 0);
                break;
            case 3:
                Display2.graphics.drawRegion(panel.iconIdle, 0, 70, 8, 9, 0, x, y, 0);
                break;
            case 4:
                Display2.graphics.drawRegion(panel.iconIdle, 0, 60, 8, 9, 0, x, y, 0);
                break;
            case 5:
                Display2.graphics.drawRegion(panel.iconIdle, 0, 50, 8, 9, 0, x, y, 0);
                break;
            case 6:
                Display2.graphics.drawRegion(panel.iconIdle, 0, 40, 8, 9, 0, x, y, 0);
                break;
            case 7:
                Display2.graphics.drawRegion(panel.iconIdle, 0, 30, 8, 9, 0, x, y, 0);
                break;
            case 8:
                Display2.graphics.drawRegion(panel.iconIdle, 0, 20, 8, 9, 0, x, y, 0);
                break;
        }
    }

    public PanelSlot(RoomScreen2 panel, int index) {
        this.panel = panel;
        this.index = index;
    }
}
