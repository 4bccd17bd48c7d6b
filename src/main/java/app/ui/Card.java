package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A playing card of the card games: its value, where it lies (x, y is the
 * card's centre) and how it is drawn. value is 0..51 (rank = value / 4,
 * suit = value % 4: spade, club, diamond, heart); -1 is a card lying face
 * down. The Tiến lên order runs from 3 up to A and 2; the games that count
 * the ace as one (Xì dách, Bài cào) create their cards with aceLow set.
 * A selected card is drawn raised.
 */
public final class Card {

    private static final String[] RANKS = { "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2" };

    private static final String[] ACE_LOW_RANKS = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };

    public static int largeWidth;
    public static int largeHeight;
    public static int smallWidth;
    public static int smallHeight;
    /** How far a selected card rises, large and small. */
    public static int raiseLarge;
    public static int raiseSmall;

    public int x;
    public int y;
    public byte value;
    public int rank;
    public boolean selected;
    private final boolean aceLow;

    static {
        Static.regClass(71);
        cinitclone();
    }

    public Card(byte value) {
        this(value, false);
    }

    public Card(byte value, boolean aceLow) {
        this.value = value;
        this.rank = value < 0 ? -1 : value >> 2;
        this.aceLow = aceLow;
    }

    /** Selects the card or puts it back. */
    public final void select() {
        this.selected = !this.selected;
    }

    /** Draws the small face (narrow screens). */
    public final void drawSmall(boolean focused) {
        draw(smallWidth, smallHeight, this.selected ? raiseSmall : 0, -1, focused);
    }

    /**
     * Draws the large face; visibleWidth is the strip left of the card that
     * the next card does not cover, -1 for the whole card.
     */
    public final void drawLarge(int visibleWidth, boolean focused) {
        draw(largeWidth, largeHeight, this.selected ? raiseLarge : 0, visibleWidth, focused);
    }

    private void draw(int width, int height, int raise, int visibleWidth, boolean focused) {
        Graphics g = Display2.graphics;
        int left = this.x - (width >> 1);
        int top = this.y - (height >> 1) - raise;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        if (visibleWidth >= 0 && visibleWidth < width) {
            g.clipRect(left, top, visibleWidth, height);
        }
        if (this.value < 0) {
            g.setColor(0x2B4C9A);
            g.fillRoundRect(left, top, width - 1, height - 1, 6, 6);
            g.setColor(0x7A9AE0);
            for (int i = 4; i < width - 4; i += 4) {
                g.drawLine(left + i, top + 3, left + i, top + height - 4);
            }
        } else {
            g.setColor(0xFFFFFF);
            g.fillRoundRect(left, top, width - 1, height - 1, 6, 6);
            int suit = this.value & 3;
            g.setColor(suit >= 2 ? 0xD00000 : 0x000000);
            javax.microedition.lcdui.Font font = javax.microedition.lcdui.Font.getFont(
                    javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_BOLD,
                    javax.microedition.lcdui.Font.SIZE_SMALL);
            g.setFont(font);
            String label = this.aceLow ? ACE_LOW_RANKS[this.rank] : RANKS[this.rank];
            g.drawString(label, left + 2, top + 1, Graphics.TOP | Graphics.LEFT);
            int size = width > 30 ? 10 : 6;
            int markX = left + 2 + (font.stringWidth(label) >> 1);
            int markY = top + 3 + font.getHeight() + (size >> 1);
            if (markX + (size >> 1) > left + width - 2) {
                markX = left + width - 2 - (size >> 1);
            }
            drawSuit(g, suit, markX, markY, size);
            if (width > 30) {
                drawSuit(g, suit, left + (width >> 1), top + (height >> 1) + 4, size << 1);
            }
        }
        g.setColor(focused ? 0xFF9900 : 0x404040);
        g.drawRoundRect(left, top, width - 1, height - 1, 6, 6);
        if (focused) {
            g.drawRoundRect(left + 1, top + 1, width - 3, height - 3, 6, 6);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private static void drawSuit(Graphics g, int suit, int cx, int cy, int size) {
        int h = size >> 1;
        int q = size >> 2;
        switch (suit) {
            case 0:
                g.fillArc(cx - h, cy - q, h + 1, h + 1, 0, 360);
                g.fillArc(cx, cy - q, h + 1, h + 1, 0, 360);
                g.fillTriangle(cx - h, cy, cx + h, cy, cx, cy - h - q);
                g.fillTriangle(cx, cy, cx - q, cy + h, cx + q, cy + h);
                break;
            case 1:
                g.fillArc(cx - q - 1, cy - h - 1, h + 1, h + 1, 0, 360);
                g.fillArc(cx - h - 1, cy - q, h + 1, h + 1, 0, 360);
                g.fillArc(cx, cy - q, h + 1, h + 1, 0, 360);
                g.fillTriangle(cx, cy, cx - q, cy + h, cx + q, cy + h);
                break;
            case 2:
                g.fillTriangle(cx, cy - h, cx - h + 1, cy, cx + h - 1, cy);
                g.fillTriangle(cx, cy + h, cx - h + 1, cy, cx + h - 1, cy);
                break;
            default:
                g.fillArc(cx - h, cy - h, h + 1, h + 1, 0, 360);
                g.fillArc(cx, cy - h, h + 1, h + 1, 0, 360);
                g.fillTriangle(cx - h, cy - q + 1, cx + h, cy - q + 1, cx, cy + h);
                break;
        }
    }

    public static void cinitclone() {
        largeWidth = 55;
        largeHeight = 73;
        smallWidth = 26;
        smallHeight = 32;
        raiseLarge = 10;
        raiseSmall = 5;
    }

    public static void clears() {
        largeWidth = 0;
        largeHeight = 0;
        smallWidth = 0;
        smallHeight = 0;
        raiseLarge = 0;
        raiseSmall = 0;
    }
}
