/*
 * Draws a looked-up label followed by index plus one, so index 0 shows as 1, centred at the top of
 * the item's width.
 */
package app.ui;

public final class NumberedLabel extends ItemList2 {
    private final int index;

    NumberedLabel(RoomMenu menu, int n) {
        this.index = n;
    }

    public final void paint() {
        Fonts.font.drawString(Display2.graphics
                , (new StringBuffer()).append(AmountFieldListener.getLabel(347)).append(" ").append(index + 1).toString()
                , width >> 1, 0, 17);
    }
}
