/*
 * Draws one slot in a game room page grid, with two views chosen by the model's infoShown flag.
 * Without info it shows the ValueCell at this index as an "n/8" count with a lock mark and count
 * text, or a player icon when the number is not positive, plus a one-based "p." label. With info
 * it shows the seated player's avatar and marks the own seat with a coin or an enabled seat with
 * the empty icon. Showing the slot records its index as the model's selection.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class PageSlot extends OptionItem {
    private int index;
    private final GameRoomScreen model;


    public PageSlot(GameRoomScreen model, int index) {
        this.model = model;
        this.index = index;
    }


    public final void onShow() {
        model.selectedIndex = index;
    }



    /**
     * Three nested rounded rectangles, each inset by one pixel, make a 3-pixel highlight border.
     */
    public final void paintBackground() {
        background.draw(0, 0, width, height, Display2.graphics);
        if (highlighted) {
            Display2.graphics.setColor(0xFF2A00);
            Display2.graphics.drawRoundRect(0, 0, width-1, height-1, 6,6);
            Display2.graphics.drawRoundRect(1, 1, width-3, height-3, 6,6);
            Display2.graphics.drawRoundRect(2, 2, width-5, height-5, 6,6);
        }
    }



    public final void paintContent() {
        int y;

        if (!model.infoShown) {
            ValueCell info = (ValueCell) model.items.elementAt(index);

            if (info != null) {
                if (info.number > 0) {
                    // Draws "number/8", for example 3/8, with digit icons 17 pixels above the
                    // bottom.
                    y = height - 17;
                    drawIcon(info.number, 30, y);
                    Resources.getSmallFont().drawString(Display2.graphics, "/", 36, y - 2, 0);
                    drawIcon(8, 44, y);
                    if (info.selected) {
                        Display2.graphics.drawImage(model.iconLock, 0, 0, 0);
                    }
                    Font smallFont = Resources.getSmallFont();
                    smallFont.drawString(Display2.graphics, info.countText, (width - smallFont.stringWidth(info.countText) >> 1) - ThemePainter.margin, height - smallFont.getHeight() >> 1, 0);
                } else {
                    Display2.graphics.drawImage(model.iconPlayer, (this.width - model.iconPlayer.getWidth() >> 1) - ThemePainter.margin, ThemePainter.margin << 2, 0);
                }

                // Page label is one-based: index 0 shows "p.1".
                Fonts.regular.drawString(Display2.graphics, new StringBuffer().append("p.").append(index + 1).toString(), ThemePainter.margin, 1, 0);
            }
        } else {
            // Seats beyond the players array or empty seats draw nothing extra.
            if (index < model.players.length && model.players[index] != null) {
                Image avatar = Resources.loadImage(model.players[index].description);
                if (avatar != null) {
                    Display2.graphics.drawImage(avatar, this.width - avatar.getWidth() >> 1, this.height - avatar.getHeight() >> 1, 0);
                }

                if (model.mySeatIndex == index) {
                    Display2.graphics.drawImage(model.iconCoin, this.width - model.iconCoin.getWidth() >> 1, 0, 0);
                } else if (model.players[index].enabled) {
                    Display2.graphics.drawImage(model.iconEmpty, this.width - model.iconEmpty.getWidth() >> 1, 0, 0);
                }
            }
        }
        PageSlot.super.paintContent();
    }

    /**
     * Each value n from 1 to 8 takes an 8x9 region of iconSeat at y = 100 - 10n, so 1 reads y 90
     * and 8 reads y 20; any other value draws nothing.
     */
    private void drawIcon(int icon, int x, int y) {
        switch (icon) {
            case 1:
                Display2.graphics.drawRegion(model.iconSeat, 0, 90, 8, 9, 0, x, y, 0);
                break;
            case 2:
                Display2.graphics.drawRegion(model.iconSeat, 0, 80, 8, 9, 0, x, y, 0);
                break;
            case 3:
                Display2.graphics.drawRegion(model.iconSeat, 0, 70, 8, 9, 0, x, y, 0);
                break;
            case 4:
                Display2.graphics.drawRegion(model.iconSeat, 0, 60, 8, 9, 0, x, y, 0);
                break;
            case 5:
                Display2.graphics.drawRegion(model.iconSeat, 0, 50, 8, 9, 0, x, y, 0);
                break;
            case 6:
                Display2.graphics.drawRegion(model.iconSeat, 0, 40, 8, 9, 0, x, y, 0);
                break;
            case 7:
                Display2.graphics.drawRegion(model.iconSeat, 0, 30, 8, 9, 0, x, y, 0);
                break;
            case 8:
                Display2.graphics.drawRegion(model.iconSeat, 0, 20, 8, 9, 0, x, y, 0);
                break;
        }
    }
}
