/*
 * A dialog that draws one of three layouts, chosen by the constructor that built it. The
 * no-argument form is a centered box with a left soft key. The byte form is a status panel that
 * `setup` must size and fill: a gold line, a count/capacity line and one row per player. The
 * Vector form lists `ItemData2` entries, each with an image and three text lines. `paintContent`
 * and `update` switch on `mode`, and `handle` closes the dialog for the menu item whose id is -1.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen3 extends Dialog2 implements Handler {

    /**
     * Status-mode values written by `setup`: gold and `count`/`capacity` are drawn in the header
     * line, and `count` also sets how many rows the panel height makes room for.
     */
    private long         gold;
    private int             count;
    private int             capacity;
    private Player3[]      players;
    /**
     * Picked by the constructor and never changed afterwards; `update` and `paintContent` branch
     * on it.
     */
    private byte            mode;
    private int             spacing = 2;
    private String       caption = null;
    private Vector       items;

    private static final byte MODE_DEFAULT = 0;
    private static final byte MODE_LIST    = 1;
    private static final byte MODE_STATUS  = 3;
    private static final byte MODE_ITEMS   = 4;

    public ItemListScreen3() {
        Fonts.large.getHeight();
        players = null;
        count = 0;
        capacity = 0;
        gold = 0;
        mode = MODE_DEFAULT;

        ItemListScreenAction handler = new ItemListScreenAction(this);
        leftKey = new MenuItem2(GameStrings.getText(7), handler);

        // The height is 40 plus six soft-key heights plus a gap on each side; with a soft key
        // height of 20 and a gap of 4 that is 40 + 120 + 8 = 168.
        height = 40 + Layout.softKeyHeight * 6 + (gap << 1);
        width = MainCanvas.screenWidth - (gap << 1);
        top = left = gap;
        // `posY` centers the box in the screen height left after two soft-key rows, and `offsetY`
        // starts at minus the height, as in the item constructor.
        posY = (MainCanvas.screenHeight - (Layout.softKeyHeight << 1)) / 2
                - height / 2;
        offsetY = -height;
    }

    /**
     * Sets no bounds or soft keys, so `setup` has to be called before this status panel is shown.
     */
    public ItemListScreen3(byte param) {
        Fonts.large.getHeight();
        players = null;
        count = 0;
        capacity = 0;
        gold = 0;
        mode = MODE_STATUS;
    }

    public ItemListScreen3(Vector vector) {
        // Each item takes 40 plus two margins of height, so three items with a margin of 4 give
        // (40 + 8) * 3 = 144. The y offset instead centers rows of 40 plus the large font height.
        super(
                Layout.margin,
                (MainCanvas.screenHeight - Layout.softKeyHeight - (40 + Fonts.large.getHeight())
                        * vector.size()) / 2,
                MainCanvas.screenWidth - (Layout.margin << 1),
                (40 + (Layout.margin << 1)) * vector.size());
        Fonts.large.getHeight();
        players = null;
        count = 0;
        capacity = 0;
        gold = 0;
        mode = MODE_ITEMS;
        rightKey = MenuItem2.cancelButton;
        offsetY = -height;
        // The vector is held as given; `drawItems` reads it on every paint and casts each element
        // to `ItemData2`.
        items = vector;
    }

    /**
     * Width is the screen width less 20 on screens at least 240 wide, otherwise less 6, and x is
     * 10 or 3 so both sides get equal margins. Height is `count` small-font rows plus the large
     * font height plus twice `pad + gap`: with `count` 4, small font 12, large font 16 and rowGap
     * 2, that is 56 + 16 + 12 = 84. The bottom edge sits 3 pixels above the soft key bar.
     */
    public final void setup(int gold, byte current, byte max, Player3[] players) {
        this.gold = gold;
        count = current;
        capacity = max;
        this.players = players;
        width = MainCanvas.screenWidth;
        width -= MainCanvas.screenWidth >= 240 ? 20 : 6;
        gap = 3;
        pad = 3;
        rowGap = 2;

        int rowsHeight = count * (Fonts.small.getHeight() + rowGap);
        int total = rowsHeight + (Fonts.large.getHeight() + ((pad + gap) << 1));

        setBounds(MainCanvas.screenWidth >= 240 ? 10 : 3, (MainCanvas.screenHeight - Layout.softKeyBarHeight - 3)
                - total, width, total);
        // Id -1 is the value `handle` maps to `close()`.
        rightKey = new MenuItem2(-1, GameStrings.getText(50), this);
    }

    public final void update() {
        super.update();
        switch (mode) {
        case MODE_DEFAULT:
            break;
        case MODE_LIST:
            // The divider is drawn below the caption at two spacings plus the large font height
            // plus 2, running from x 5 to `width - 5`.
            int i = (spacing << 1) + Fonts.large.getHeight() + 2;
            int j = 5;
            int k = width - j;
            UiPainter.drawDivider(j, i, k, true);
            break;
        }
    }

    public final void paintContent() {
        super.paintContent();

        switch (mode) {
        case MODE_DEFAULT:
            break;

        case MODE_LIST:
            int i = width >> 1;
            int j = spacing;
            Fonts.large.drawString(MainCanvas.graphics, caption,
                    i, j, Graphics.TOP | Graphics.HCENTER);
            j += Fonts.large.getHeight();
            j += spacing;
            String as[] = null;
            for (int p = 0; p < as.length; p++) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(" - ");
                buffer.append((String) null);
                String s = buffer.toString();
                int k = 5;
                Fonts.small.drawString(MainCanvas.graphics, s, k, j + p
                        * (Fonts.small.getHeight() + spacing),
                        Graphics.TOP | Graphics.LEFT);
            }

            break;

        case MODE_ITEMS:
            drawItems();
            break;

        case MODE_STATUS:
            drawStatus();
            break;
        }
    }

    /**
     * Each row is 40 pixels tall. The image sits at (gap + 3, row + 3), and the text column starts
     * at x 40 + gap with three lines: name, value in the accent font, then effect.
     */
    private void drawItems()
    {
        int offsetY = 0;
        for (int idx = 0; idx < items.size(); idx++)
        {
            ItemData2 item = (ItemData2)items.elementAt(idx);
            
            Image img = ImageCache2.getItemImage(item.id, item.level);
            if (img != null)
            {
                MainCanvas.graphics.drawImage(img, (gap + 3), offsetY + 3, 0);
            }
            
            String name = item.name;
            // The suffix depends on `kind` 0, -1 or 1; any other kind shows the bare name.
            if (item.kind == 0)
            {
                name = name + GameStrings.getText(93);
            }
            else if (item.kind == -1)
            {
                name = name + GameStrings.getText(194);
            }
            else if (item.kind == 1)
            {
                name = name + GameStrings.getText(397);
            }
            
            Fonts.large.drawString(MainCanvas.graphics, name, (40 + gap), offsetY + 3, Graphics.TOP | Graphics.LEFT);
            String effectText = GameStrings.getText(196) + ":";
            String valueText = GameStrings.getText(200);
            
            // A quantity of 0 replaces the number with text 56. Otherwise the price shows with an
            // explicit sign: 5 gives "+5" and -3 gives "-3".
            if (item.quantity == 0)
            {
                effectText = effectText + GameStrings.getText(56);
            }
            else if (item.price >= 0)
            {
                effectText = effectText + "+" + item.price;
            }
            else
            {
                effectText = effectText + item.price;
            }
            
            // A non-zero rarity appends "%" to the effect line even when the quantity branch put
            // text there. The value line gets the `TimeFormat` form of the rarity, with "+" only
            // when it is positive.
            if (item.rarity == 0)
            {
                valueText = valueText + GameStrings.getText(56);
            }
            else
            {
                effectText = effectText + "%";
                if (item.rarity > 0)
                {
                    valueText = valueText + "+" + TimeFormat.format((long) item.rarity);
                }
                else
                {
                    valueText = valueText + TimeFormat.format((long) item.rarity);
                }
            }
            
            ImageCache2.getAccentFont().drawString(MainCanvas.graphics, valueText, (40 + gap), offsetY + 3 + Fonts.large.getHeight(), Graphics.TOP | Graphics.LEFT);
            Fonts.large.drawString(MainCanvas.graphics, effectText, (40 + gap), offsetY + 3 + (Fonts.large.getHeight() << 1), Graphics.TOP | Graphics.LEFT);
            // The row stride is 40 plus two gaps, and the separator line falls 3 pixels into the
            // first gap. The last row gets no separator.
            offsetY += 40 + gap;
            
            if (idx < (items.size() - 1))
            {
                MainCanvas.graphics.setColor(Layout.colorBorder);
                MainCanvas.graphics.drawLine(2, offsetY + 3, width - 4, offsetY + 3);
            }
            
            offsetY += gap;
        }
    }

    private void drawStatus()
    {
        int alignFlags;
        String gstr = GameStrings.getText(60) + " ";
        ImageCache2.getAccentFont().drawString(MainCanvas.graphics, (gstr + gold), 0, 0, Graphics.TOP | Graphics.LEFT);
        gstr = GameStrings.getText(519) + ": " + count + "/" + capacity;
        alignFlags = Graphics.TOP | Graphics.RIGHT;
        // `pad + gap << 1` parses as `(pad + gap) << 1`, so with pad and gap both 3 the right edge
        // is `width - 12`.
        ImageCache2.statusFont.drawString(MainCanvas.graphics, gstr, width - (pad + gap << 1), 0, alignFlags);
        int listOffset = ImageCache2.statusFont.getHeight() + rowGap;
        // With no players array, only the header line is drawn. Each row puts the name on the
        // left, the level right-aligned at mid-width and the status right-aligned at the same edge
        // as the header count.
        if (players != null)
        {
            for (int idx = 0; idx < players.length; idx++)
            {
                Player3 mobile = (Player3)players[idx];
                Fonts.small.drawString(MainCanvas.graphics, mobile.name, 0, listOffset, Graphics.TOP | Graphics.LEFT);
                Fonts.small.drawString(MainCanvas.graphics, "Lv: " + mobile.stats.level, width >> 1, listOffset, Graphics.TOP | Graphics.RIGHT);
                Fonts.small.drawString(MainCanvas.graphics, mobile.status, width - (pad + gap << 1), listOffset, Graphics.TOP | Graphics.RIGHT);
                listOffset += Fonts.small.getHeight() + rowGap;
            }
        }
    }

    public final void handle(Object target) {
        // `target` must be an `Object[]` whose first element is a `MenuItem2`; every id other than
        // -1 is ignored.
        MenuItem2 menuItem = (MenuItem2) ((Object[]) target)[0];
        switch (menuItem.id) {
        case -1:
            close();
            break;
        default:
        }
    }
}
