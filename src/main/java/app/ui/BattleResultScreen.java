/*
 * A panel that shows one of several layouts picked by the state byte: a list of item rewards, a
 * battle summary with score, progress and one row per player, or a subtitle over a framed area.
 * Each constructor sets state and, where it can, the geometry: the Vector form sizes the panel to
 * the item count, the no-arg form centres a fixed-size box with a confirm command, and the byte
 * form leaves layout to setResults. paintContent dispatches on state to drawItems or drawStats,
 * and perform closes the panel on command id -1.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleResultScreen extends Alert2 implements Callback {

    private Vector items;

    public BattleResultScreen(Vector items) {
        // Geometry scales with the item count n. For example, n = 2 and margin 4 gives a height of
        // (40 + 8) * 2 = 96, a width of the screen minus 8, and y centred in the space above the
        // right slot.
        super(
                ThemePainter.margin,
                (Display2.height - ThemePainter.rightSlotWidth - (40 + Fonts.regular.getHeight()) * items.size()) / 2,
                Display2.width - (ThemePainter.margin << 1),
                (40 + (ThemePainter.margin << 1)) * items.size());
        Fonts.regular.getHeight();
        entries = null;
        current = 0;
        total = 0;
        score = 0l;
        // The value 4 equals ITEM, so paintContent routes to drawItems.
        state = 4;
        rightCommand = Command2.cancelButton;
        // Placing the top at minus the height keeps the whole panel above the visible area until y
        // changes.
        y = -height;

        // Only the reference is stored, and drawItems reads it on every paint, so later changes to
        // the Vector show up on the next paint.
        this.items = items;
    }

    /**
     * These values are matched by the switches in update and paintContent. The two switches handle
     * different subsets: update has no STATS or ITEM case.
     */
    private static final int NOTICE = 0;

    private static final int DIALOG = 1;

    private static final int HOTMESS = 2;

    private static final int STATS = 3;

    private static final int ITEM = 4;

    private byte state;

    private String subtitle = null;

    /**
     * Player rows drawn by drawStats. When this is null, only the header line is drawn.
     */
    private Player3[] entries;

    /**
     * Shown as current/total in the stats header; setResults also uses current as the number of
     * rows when computing the height.
     */
    private int current;

    private int total;

    private long score;

    /**
     * Vertical gap used by the DIALOG layout, both around the subtitle and between list lines.
     */
    private int rowPad = 2;

    public BattleResultScreen() {
        Fonts.regular.getHeight();
        entries = null;
        current = 0;
        total = 0;
        score = 0l;
        state = 0;

        ConfirmListener cb = new ConfirmListener(this);
        leftCommand = new Command2(GameStrings.getMessageText(7), cb);

        // Fixed height: 40 for the heading, six slot heights, and padding on both edges.
        height = 40 + (ThemePainter.rightSlotWidth * 6) + (padding << 1);
        width = Display2.width - (padding << 1);
        targetX = x = padding;
        // Centres the box vertically within the screen height less two slot widths.
        targetY = (((Display2.height - (ThemePainter.rightSlotWidth << 1)) / 2) - (height / 2));
        y = -height;
    }

    /**
     * The argument is not read; only state is set here, and setResults must supply bounds and the
     * close command.
     */
    public BattleResultScreen(byte kind) {
        Fonts.regular.getHeight();
        entries = null;
        current = 0;
        total = 0;
        score = 0L;
        state = STATS;
    }

    /**
     * Stores the results, then lays out the panel so its bottom sits 3 px above the footer. The
     * height is current * (small font height + spacing), plus the regular font height, plus twice
     * (border + padding). For example, current = 3, small = 12, regular = 16, spacing 2 and border
     * + padding = 6 gives 42 + 16 + 12 = 70.
     */
    public final void setResults(
            int score,
            byte current,
            byte total,
            Player3[] entries) {
        this.score = score;
        this.current = current;
        this.total = total;
        this.entries = entries;

        // Margins are 10 px on each side on screens at least 240 wide and 3 px otherwise, which
        // matches the x passed to setBounds.
        width = Display2.width - (Display2.width >= 240 ? 20 : 6);
        padding = 3;
        border = 3;
        spacing = 2;

        int rowsHeight =
                (current * (Fonts.small.getHeight() + spacing)) + (Fonts.regular.getHeight() + ((border + padding) << 1));

        setBounds(
                Display2.width >= 240 ? 10 : 3,
                ((Display2.height - ThemePainter.footerHeight) - 3) - rowsHeight,
                width,
                rowsHeight);
        // Id -1 is the one case perform handles, so this command closes the panel.
        rightCommand = new Command2(-1, GameStrings.getMessageText(50), this);
    }

    public final void update() {
        super.update();
        switch (state) {
            case NOTICE:
            default:
                break;

            case DIALOG:
                ImageUtils.drawPanel(5, (rowPad << 1) + Fonts.regular.getHeight() + 2, width - 5, true);
                break;

            case HOTMESS:
                break;
        }
    }

    public final void paintContent() {
        super.paintContent();
        switch (state) {
            case NOTICE:
                return;

            case DIALOG:
                // Anchor 17 is HCENTER|TOP, which centres the subtitle on the half width.
                Fonts.regular.drawString(Display2.graphics, subtitle, (width >> 1), rowPad, 17);
                for (int i = 0; i < ((Object[]) null).length; i++) {
                    Fonts.small.drawString(
                            Display2.graphics,
                            " - " + (String) null,
                            5,
                            Fonts.regular.getHeight() + (rowPad << 1) + (i * (Fonts.small.getHeight() + rowPad)),
                            20 | 4);
                }

                break;

            case HOTMESS:
                break;

            case STATS:
                drawStats();
                break;

            case ITEM:
                drawItems();
                break;
        }
    }

    /**
     * Each item takes a block 40 + padding tall with three text lines: the name, the defense line,
     * then the attack line. Another padding follows before the next block, so with padding 3 each
     * item advances y by 46. A separator line is drawn between blocks but not after the last one.
     */
    private void drawItems() {
        int y = 0;

        for (int i = 0; i < items.size(); i++) {
            ItemData item = (ItemData) items.elementAt(i);
            Image img = Icons.getIcon(item.count, item.x);
            if (img != null) {
                Display2.graphics.drawImage(img, padding + 3, y + 3, 0);
            }
            String name = item.name;
            // Types 0, -1 and 1 each append their own message text; any other type shows the bare
            // name.
            if (item.type == 0) {
                name += GameStrings.getMessageText(93);
            } else if (item.type == -1) {
                name += GameStrings.getMessageText(194);
            } else if (item.type == 1) {
                name += GameStrings.getMessageText(397);
            }
            Fonts.regular.drawString(Display2.graphics, name, 40 + padding, y + 3, Graphics.LEFT
                    | Graphics.TOP);

            // informasi atribut item
            final String attackLabel = GameStrings.getMessageText(196) + ":";
            String attack = attackLabel;
            final String defenseLabel = GameStrings.getMessageText(200);
            String defense = defenseLabel;

            // A zero width shows message 56 in place of a value. Otherwise the value in y is shown
            // with an explicit sign, giving "+5" or "-3".
            if (item.width == 0) {
                attack += GameStrings.getMessageText(56);
            } else {
                if (item.y >= 0) {
                    attack += "+" + item.y;
                } else {
                    attack += item.y;
                }
            }

            if (item.height == 0) {
                defense += GameStrings.getMessageText(56);
            } else {
                attack += "%";
                // The sign is added by hand for positive values only; a negative value's own minus
                // sign comes through Random2.format.
                if (item.height > 0) {
                    defense += "+" + Random2.format(item.height);
                } else {
                    defense += Random2.format(item.height);
                }
            }
            Icons.defaultFont().drawString(Display2.graphics, defense,
                    40 + padding, y + 3 + Fonts.regular.getHeight(), Graphics.LEFT
                    | Graphics.TOP);
            Fonts.regular.drawString(Display2.graphics, attack,
                    40 + padding, y + 3 + (Fonts.regular.getHeight() << 1), Graphics.LEFT
                    | Graphics.TOP);

            y += 40 + padding;
            if (i < items.size() - 1) {

                // draw baris pemisah
                Display2.graphics.setColor(ThemePainter.borderColor);
                Display2.graphics.drawLine(2, y + 3, width - 4, y + 3);
            }

            y += padding;
        }
    }

    /**
     * Draws a header line with the score on the left and current/total right-aligned, then one
     * line per entry with the name on the left and the money right-aligned. The right edge is the
     * width less twice (border + padding). The level uses anchor 24 (RIGHT|TOP), so it ends at the
     * middle of the panel.
     */
    private void drawStats() {
        int y = 0;

        Icons.defaultFont().drawString(Display2.graphics,
                GameStrings.getMessageText(60) + " " + score, 0, 0, 20 | 4);
        Icons.smallFont.drawString(Display2.graphics, GameStrings.getMessageText(519) + ": "
                + current + "/" + total,
                width - ((border + padding) << 1), 0, 24);

        y = Icons.smallFont.getHeight() + spacing;
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                Fonts.small.drawString(Display2.graphics, entries[i].name, 0, y, 20);
                Fonts.small.drawString(Display2.graphics, "Lv: " + entries[i].stats.value, (width >> 1), y, 24);
                Fonts.small.drawString(Display2.graphics, entries[i].moneyText, width - ((border + padding) << 1), y, 24);
                y += Fonts.small.getHeight() + spacing;
            }
        }
    }

    /**
     * The event is an Object array whose first element is the triggering Command2; any id other
     * than -1 is ignored.
     */
    public final void perform(Object event) {
        final Command2 cmd = (Command2) ((Object[]) event)[0];
        switch (cmd.id) {
            case -1:
                close();
                break;
        }
    }
}
