package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The program's own font: measures, wraps and draws text in one colour.
 * The original glyph images are not in the repo, so the glyphs are drawn
 * with a MIDP system font of the same size, in this font's colour.
 * Icon codes (iconNames) inside a text are drawn from the icon sheet
 * (one square icon of iconSize pixels per name) when that sheet is loaded.
 */
public final class Font {

    /** Icon sheet: the icons side by side, iconSize x iconSize each. */
    public static Image iconSheet;
    public static int iconSize;
    /** The text code of each icon of the sheet. */
    public static String[] iconNames;

    static {
        Static.regClass(64);
        cinitclone();
    }

    private final javax.microedition.lcdui.Font face;
    private final int colour;

    Font(int size, int style, int colour) {
        this.face = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, style, size);
        this.colour = colour;
    }

    /** A copy of another font drawn in another colour. */
    public Font(Font other, int colour) {
        this.face = other.face;
        this.colour = colour;
    }

    public final int getHeight() {
        return iconSheet != null && iconSize > face.getHeight() ? iconSize : face.getHeight();
    }

    /** Index of the icon whose code starts at pos, or -1. */
    private static int iconAt(String text, int pos) {
        if (iconSheet == null) {
            return -1;
        }
        for (int i = 0; i < iconNames.length; i++) {
            if (iconNames[i].length() > 0 && text.startsWith(iconNames[i], pos)) {
                return i;
            }
        }
        return -1;
    }

    public final int stringWidth(String text) {
        if (iconSheet == null) {
            return face.stringWidth(text);
        }
        int width = 0;
        int start = 0;
        int pos = 0;
        while (pos < text.length()) {
            int icon = iconAt(text, pos);
            if (icon < 0) {
                pos++;
                continue;
            }
            width += face.substringWidth(text, start, pos - start) + iconSize;
            pos += iconNames[icon].length();
            start = pos;
        }
        return width + face.substringWidth(text, start, pos - start);
    }

    /**
     * Draws the text with the MIDP anchor (LEFT/HCENTER/RIGHT with
     * TOP/VCENTER/BOTTOM/BASELINE; 0 means TOP|LEFT).
     */
    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(text) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(text);
        }
        int height = getHeight();
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height >> 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= face.getBaselinePosition();
        }
        int oldColour = g.getColor();
        javax.microedition.lcdui.Font oldFace = g.getFont();
        g.setColor(colour & 0xFFFFFF);
        g.setFont(face);
        int textY = y + ((height - face.getHeight()) >> 1);
        int start = 0;
        int pos = 0;
        while (pos < text.length()) {
            int icon = iconAt(text, pos);
            if (icon < 0) {
                pos++;
                continue;
            }
            if (pos > start) {
                g.drawSubstring(text, start, pos - start, x, textY, Graphics.TOP | Graphics.LEFT);
                x += face.substringWidth(text, start, pos - start);
            }
            g.drawRegion(iconSheet, icon * iconSize, 0, iconSize, iconSize, 0, x, y + ((height - iconSize) >> 1), Graphics.TOP | Graphics.LEFT);
            x += iconSize;
            pos += iconNames[icon].length();
            start = pos;
        }
        if (pos > start) {
            g.drawSubstring(text, start, pos - start, x, textY, Graphics.TOP | Graphics.LEFT);
        }
        g.setFont(oldFace);
        g.setColor(oldColour);
    }

    /** Draws the text; mode 1 first draws a one-pixel black outline around it. */
    public final void drawString(Graphics g, String text, int x, int y, int anchor, int mode) {
        if (mode == 1) {
            Font outline = new Font(this, 0xFF000000);
            outline.drawString(g, text, x - 1, y, anchor);
            outline.drawString(g, text, x + 1, y, anchor);
            outline.drawString(g, text, x, y - 1, anchor);
            outline.drawString(g, text, x, y + 1, anchor);
        }
        drawString(g, text, x, y, anchor);
    }

    /**
     * Breaks the text into lines no wider than width: at line breaks, else
     * at the last space that fits, else inside a word too long for a line.
     */
    public final String[] wrapText(String text, int width) {
        Vector lines = new Vector();
        if (text == null) {
            text = "";
        }
        int lineStart = 0;
        while (lineStart <= text.length()) {
            int end = text.indexOf('\n', lineStart);
            if (end < 0) {
                end = text.length();
            }
            String paragraph = text.substring(lineStart, end);
            while (stringWidth(paragraph) > width && paragraph.length() > 1) {
                int cut = paragraph.length() - 1;
                while (cut > 1 && stringWidth(paragraph.substring(0, cut)) > width) {
                    cut--;
                }
                int space = paragraph.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(paragraph.substring(0, cut));
                paragraph = paragraph.substring(space > 0 ? cut + 1 : cut);
            }
            lines.addElement(paragraph);
            lineStart = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static void cinitclone() {
        iconSheet = null;
        iconSize = 0;
        iconNames = new String[0];
    }

    public static void clears() {
        iconSheet = null;
        iconSize = 0;
        iconNames = null;
    }
}
