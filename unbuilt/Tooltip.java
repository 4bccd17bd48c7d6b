/*
 * Tooltip labels live in the static instances vector. show places a label at x, y with style 2 and
 * a lifetime of 40. If a tooltip already sits at that spot, the new text is appended to that one
 * and its lifetime is reset instead of adding this label. setText4 wraps the text, keeps at most
 * the last three lines and sizes the box. updateAnimation counts the lifetime down and removes the
 * tooltip at zero. instances is created by the static initializer, and after clearInstances it is
 * null until initInstances runs again.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Tooltip overlay. Tooltips expire automatically; ones shown at the same spot are joined into a
 * single box by {@link #show(int, int, int, int)}.
 */
public final class Tooltip extends TextLabel {

    private String lines[];
    /**
     * Counts updateAnimation ticks. At 0 no countdown runs, so the tooltip is not removed by
     * expiry.
     */
    private int lifetime;
    private int maxWidth;
    /**
     * When true, setText4 leaves x alone, and show merges tooltips by position.
     */
    private boolean fixed;
    /**
     * Picks the arrow icon, the vertical offset of the box and the text alignment.
     */
    private int style;

    /** All known tooltip segments waiting to be displayed. */
    public static Vector instances;

    static {
        Static.regClass(40);
        Tooltip.initInstances();
    }

    public Tooltip() {
        super(null);
        gap = 1;
        offset = 0;
        maxWidth = Display2.width - 20;
    }

    public Tooltip(int maxwidth) {
        super(null);
        gap = 1;
        offset = 0;
        maxWidth = maxwidth;
    }

    /**
     * this.text must already be set through setText4, because a merge appends it to the existing
     * tooltip's text, which is then rewrapped.
     */
    public final void show(int flag, int i, int x, int y) {
        style = 2;
        this.x = x;
        this.y = y;
        fixed = true;
        lifetime = 40;
        for (int n = 0; n < Tooltip.instances.size(); n++) {
            Tooltip obj = (Tooltip)Tooltip.instances.elementAt(n);
            if (fixed) {
                if (obj.x == this.x && obj.y == this.y) {
                    obj.setText4((new StringBuffer()).append(obj.text).append("\n").append(text).toString());
                    obj.lifetime = 40;
                    return;
                }
            } else if (obj.style == this.style) {
                obj.setText4((new StringBuffer()).append(obj.text).append("\n").append(text).toString());
                obj.lifetime = 40;
                return;
            }
        }

        // The contains check keeps a repeated show of the same tooltip from adding it twice.
        if (!Tooltip.instances.contains(this)) {
            Tooltip.instances.addElement(this);
        }
    }

    public final void setText4(String st) {
        text = st;
        lines = Fonts.body.wrapText(st, maxWidth);
        if (lines.length > 3) {
            String tmp[] = new String[3];
            int n = lines.length - 1;
            for (int i = 2; i >= 0; i--) {
                tmp[i] = lines[n--];
                if (i == 0) {
                    tmp[0] = (new StringBuffer()).append("...").append(tmp[0]).toString();
                }
            }
            lines = tmp;
        }
        for (int i = 0; i < lines.length; i++) {
            lines[i] = lines[i].trim();
        }

        // Width is the widest line plus 20. Height is 18 per line plus 9 for the arrow, so two
        // lines give 45.
        width = 0;
        for (int i = 0; i < lines.length; i++) {
            int len = Fonts.body.stringWidth(lines[i]) + 20;
            if (width < len) {
                width = len;
            }
        }
        height = lines.length * 18;
        // A tooltip that is not fixed is centered for styles 0 and 2 and placed offset from the
        // right edge for style 1.
        if (!fixed) {
            if (style == 0 || style == 2) {
                x = Display2.centerX - (width >> 1);
            } else if (style == 1) {
                x = Display2.width - width - offset;
            }
        }
        height += 9;
    }

    public final void updateAnimation() {
        if (lifetime > 0) {
            lifetime--;
            if (lifetime == 0) {
                Tooltip.instances.removeElement(this);
            }
        }
    }

    public final void paint() {
        Display2.graphics.translate(0, 0);
        Display2.graphics.setColor(0x330000);
        // Styles 2, 6 and 7 start the box at y 8, leaving room above it for the arrow; the box
        // excludes the 9 reserved pixels.
        Display2.graphics.fillRoundRect(0, (style == 2 || style == 6 || style == 7 ? 8 : style < 0 ? 0 : 0), width - 1, height - 1 - 9, Painter.cornerRadius, Painter.cornerRadius);
        for (int i = 0; i < lines.length; i++) {
            Assets.smallFont.drawString(Display2.graphics, lines[i], style == 0 || style == 2 ? (width >> 1) - offset - gap : 5, i * 18 + (style == 2 || style == 6 || style == 7 ? 9 : style < 0 ? 0 : 0), style == 0 || style == 2 ? 3 : 20);
        }
    }

    /**
     * 9x9 cells of Assets.icons are drawn with anchor 17 (TOP | HCENTER). Styles 0, 3, 1 and 5
     * place the arrow below the box, styles 2 and 6 above it at the center, and styles 7 and 8 at
     * x 20.
     */
    public final void paintBorder() {
        Display2.graphics.setColor(Painter.colorBorder);
        Display2.graphics.drawRoundRect(0, (style == 2 || style == 6 || style == 7 ? 8 : style < 0 ? 0 : 0), width - 1, height - 1 - 9, Painter.cornerRadius, Painter.cornerRadius);
        if (style == 0 || style == 3) {
            Display2.graphics.drawRegion(Assets.icons, 0, 0, 9, 9, 0, width >> 1, height - 9 - 1, 17);
        } else if (style == 1 || style == 5) {
            Display2.graphics.drawRegion(Assets.icons, 9, 0, 9, 9, 0, width >> 1, height - 9 - 1, 17);
        } else if (style == 2 || style == 6) {
            Display2.graphics.drawRegion(Assets.icons, 18, 0, 9, 9, 0, width >> 1, 0, 17);
        } else if (style == 7) {
            Display2.graphics.drawRegion(Assets.icons, 18, 0, 9, 9, 0, 20, 0, 17);
        } else if (style == 8) {
            Display2.graphics.drawRegion(Assets.icons, 0, 0, 9, 9, 0, 20, height - 9 - 1, 17);
        }
    }

    public static void initInstances() {
        instances = new Vector();
    }

    /**
     * show and updateAnimation would throw NullPointerException until initInstances recreates the
     * vector.
     */
    public static void clearInstances() {
        instances = null;
    }
}
