package app.ui;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Single 40x40 icon cell. Draws one 40x40 row of
 * {@code sheet.image}, chosen by its {@link #iconKind}.
 */
public final class IconCell extends OptionItem {

    private final GameMenu sheet;
    /** 1..5 select a row of {@code sheet.image}; any other value uses the first row. */
    private int iconKind;

    public IconCell(GameMenu sheet, int kind, String title) {
        this.sheet    = sheet;
        this.iconKind   = kind;
        setBounds(0, 0, 40, 40);
        border = 0;
        padding     = 0;
    }

    public final void paintBackground() {
        int row = 0;
        switch (this.iconKind) {
            case 1:  row = 6; break;
            case 2:  row = 7; break;
            case 3:  row = 9; break;
            case 4:  row = 1; break;
            case 5:  row = 2; break;
            default: break;
        }
        Image iconSheet = this.sheet.image;

        Display2.graphics.drawRegion(iconSheet,
                0, row * 40, 40, 40,
                Sprite.TRANS_NONE,
                (this.width - 40) >> 1,
                (this.height - 40) >> 1,
                0);

        if (this.focused) {
            Display2.graphics.setColor(0xFFFFFF);
            Display2.graphics.drawRoundRect(0, 0, this.width - 2, this.height - 2, 4, 4);
        }
    }
}
