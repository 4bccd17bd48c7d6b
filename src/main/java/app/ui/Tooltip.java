/*
 * Holds the on-screen text tooltips, which are wrapped to at most three lines, placed by a numeric
 * position code and kept in one shared static list of active tooltips. setText3 must run before
 * layoutAt, because placement reads the wrapped lines and the width that setText3 computes; show
 * does both in that order. layoutAt adds a tooltip to the list or merges its text into one already
 * at the same position. update counts down its lifetime and removes it on expiry, and paintContent
 * and paintBorder draw the box, the text and a small arrow from the icon sheet.
 */
package app.ui;

import java.util.Vector;

public final class Tooltip extends TextLabel {

    public boolean highlighted;
    /**
     * Wrapped and trimmed rows, never more than three; each row is 18 pixels high.
     */
    private String[] lines;
    /**
     * Remaining update calls before removal; a value of zero never expires because update only
     * decrements positive values.
     */
    private int ttl;
    /**
     * Shared by all instances: layoutAt appends to it or merges into an entry, and update removes
     * expired entries.
     */
    public static Vector tooltips;
    /**
     * Chooses the placement in layoutAt, which rows are shifted down to make room for a top arrow,
     * and which arrow is drawn.
     */
    private int position;
    /**
     * When set, update shakes the tooltip around its stored target instead of leaving it fixed.
     */
    public boolean floating;

    static {
        Static.regClass(62);
        // Creates the shared list before any instance can call layoutAt.
        cinitclone();
    }

    /**
     * Loads the icon sheet once, the first time any tooltip is built, since its height and arrow
     * cells feed layout and border drawing.
     */
    public Tooltip() {
        super("");
        highlighted = false;
        floating = false;
        border = 1;
        padding = 0;
        if (Icons.sheet == null) {
            Icons.sheet = ResourceLoader.createImage(0);
        }
    }

    /**
     * Needs lines and width from setText3. For example, with case 1 and a display width of 240, a
     * tooltip width of 100 and a margin of 4, x = 136; y = centerY - lines*9 centres the lines*18
     * block vertically.
     */
    public final void layoutAt(int duration, int position) {
        this.position = position;
        switch (this.position) {
            case 0: {
                y = Display2.height - ThemePainter.rightSlotWidth - 40 - (lines.length * 18) - (Icons.sheet.getHeight() << 1);
                x = Display2.centerX - (width >> 1);
                break;
            }

            case 1: {
                x = Display2.width - width - ThemePainter.margin;
                if (x < 10) {
                    x = Display2.centerX - (width >> 1);
                }

                y = Display2.centerY - lines.length * 9;
                break;
            }

            case 2: {
                y = 20;
                x = Display2.centerX - (width >> 1);
                break;
            }

            case 3: {
                y = Display2.centerY - lines.length * 9;
                x = ThemePainter.margin;
                if (x + width > Display2.width) {
                    x = Display2.centerX - (width >> 1);
                }
                break;
            }

            case 5: {
                x = Display2.width - width - ThemePainter.margin;
                y = Display2.height - ThemePainter.rightSlotWidth - 40 - (lines.length * 18) - Icons.sheet.getHeight();
                break;
            }

            case 6: {
                x = Display2.width - width - ThemePainter.margin;
                y = 20;
                break;
            }

            case 8: {
                x = 20;
                if (x + width > Display2.width) {
                    x = Display2.centerX - (width >> 1);
                }

                y = Display2.height - ThemePainter.rightSlotWidth - 40 - (lines.length * 18) - Icons.sheet.getHeight();
                break;
            }

            case 9: {
                x = Display2.width - width - 20;
                y = Display2.height - ThemePainter.rightSlotWidth - 40 - (lines.length * 18) - Icons.sheet.getHeight();
                break;
            }

            case 10: {
                y = 20;
                x = Display2.width - width - ThemePainter.margin;
                break;
            }

            case 11: {
                x = 20;
                y = 20;
                break;
            }

            case 12: {
                x = 20;
                if (x + width > Display2.width) {
                    x = Display2.centerX - (width >> 1);
                }

                y = Display2.height - ThemePainter.rightSlotWidth - 80 - (lines.length * 18) - Icons.sheet.getHeight();
                break;
            }

            case 13: {
                x = Display2.width - width - 20;
                y = Display2.height - ThemePainter.rightSlotWidth - 80 - (lines.length * 18) - Icons.sheet.getHeight();
                break;
            }

            // Covers code 4, which show uses, and every unlisted code; it clamps y to at least 10.
            default: {
                y = Display2.centerY;
                if (y < 10) {
                    y = 10;
                }

                x = Display2.centerX - (width >> 1);
            }
        }

        // Stored so that floating jitter in update stays around this spot.
        targetX = x;
        targetY = y;
        ttl = duration;

        // a tooltip already shown at the same position takes over this text
        for (int i = 0; i < tooltips.size(); ++i) {
            Tooltip other = (Tooltip) tooltips.elementAt(i);
            if (other.position == position) {
                // The merged text is wrapped again, so only its last three lines survive; this
                // instance is not added, and the existing one gets the new lifetime.
                other.setText3(other.text + "\n" + text);
                other.ttl = duration;
                return;
            }
        }

        // Stops the same instance from being listed twice.
        if (!tooltips.contains(this)) {
            tooltips.addElement(this);
        }

    }

    /**
     * Wraps the text to the display width minus 20. If more than three rows result, it keeps the
     * last three and marks the cut: with five rows, source starts at 4, so the kept slots hold
     * rows 2, 3 and 4, and slot 0 gets "..." prepended.
     */
    public final void setText3(String text) {
        this.text = text;
        lines = font.wrapText(text, Display2.width - 20);
        if (lines.length > 3) {
            String[] lastLines = new String[3];
            int source = lines.length - 1;

            for (int target = 2; target >= 0; --target) {
                lastLines[target] = lines[source--];
                if (target == 0) {
                    lastLines[0] = "..." + lastLines[0];
                }
            }

            lines = lastLines;
        }

        for (int i = 0; i < lines.length; ++i) {
            lines[i] = lines[i].trim();
        }

        // The width is the widest line in the regular font plus 20 pixels of side room.
        width = 0;

        for (int i = 0; i < lines.length; ++i) {
            int lineWidth = Fonts.regular.stringWidth(lines[i]) + 20;
            if (width < lineWidth) {
                width = lineWidth;
            }
        }

        height = lines.length * 18;
        // Re-anchors already placed tooltips after a text change, keeping codes 0 and 2 centred
        // and code 1 at the right edge.
        if (position == 0 || position == 2) {
            x = Display2.centerX - (width >> 1);
        }

        if (position == 1) {
            x = Display2.width - width - padding;
        }

        // The extra 9 pixels leave room for the arrow; the painters subtract them again, so two
        // lines give a height of 45 and a box height of 35.
        height += 9;
    }

    /**
     * Called once per update tick; reaching zero removes the tooltip from the shared list.
     */
    public final void update() {
        if (ttl > 0) {
            --ttl;
            if (ttl == 0) {
                tooltips.removeElement(this);
            }
        }

        if (floating) {
            x = targetX + Random2.next(4);
            y = targetY + Random2.next(4);
        }

    }

    public final void paintContent() {
        Display2.graphics.setColor(3342336);
        // Top-arrow positions 2, 6, 10 and 11 start the box 8 pixels lower so the arrow fits above
        // it; the others leave that room below.
        Display2.graphics.fillRoundRect(0, position != 2 && position != 6 && position != 10 && position != 11 ? 0 : 8, width - 1, height - 1 - 9, ThemePainter.cornerRadius, ThemePainter.cornerRadius);

        for (int line = 0; line < lines.length; ++line) {
            if (highlighted && line == 0) {
                // A highlighted first row uses the bold font. Codes 0 and 2 draw at half the
                // width, and the others draw at x = 5.
                Icons.boldFont.drawString(Display2.graphics, lines[line], position == 0 || position == 2 ? (width >> 1) - padding - border : 5, (line * 18) + (position != 2 && position != 6 ? 0 : 9), position == 0 || position == 2 ? 3 : 20);
            } else {
                Fonts.regular.drawString(Display2.graphics, lines[line], position == 0 || position == 2 ? (width >> 1) - padding - border : 5, (line * 18) + (position != 2 && position != 6 && position != 10 && position != 11 ? 0 : 9), position == 0 || position == 2 ? 3 : 20);
            }
        }

    }

    /**
     * Shows the text centred on screen (code 4) for 40 update calls.
     */
    public static void show(String t) {
        Tooltip tooltip;
        (tooltip = new Tooltip()).setText3(t);
        tooltip.layoutAt(40, 4);
    }

    protected final void paintBorder() {
        Display2.graphics.setColor(ThemePainter.borderColor);
        // Outlines the same rectangle that paintContent fills.
        Display2.graphics.drawRoundRect(0, position != 2 && position != 6 && position != 10 && position != 11 ? 0 : 8, width - 1, height - 1 - 9, ThemePainter.cornerRadius, ThemePainter.cornerRadius);
        if (position == 0 || position == 3 || position == 8 || position == 12) {
            // The three arrow groups use 9x9 cells at x = 0, 9 and 18 of the sheet, centred
            // horizontally, at the bottom or at the top.
            Display2.graphics.drawRegion(Icons.sheet, 0, 0, 9, 9, 0, width >> 1, height - 9 - 1, 17);
        }

        if (position == 1 || position == 5 || position == 9 || position == 13) {
            Display2.graphics.drawRegion(Icons.sheet, 9, 0, 9, 9, 0, width >> 1, height - 9 - 1, 17);
        }

        if (position == 2 || position == 6 || position == 10 || position == 11) {
            Display2.graphics.drawRegion(Icons.sheet, 18, 0, 9, 9, 0, width >> 1, 0, 17);
        }

    }

    public static void cinitclone() {
        tooltips = new Vector();
    }

    /**
     * Drops the shared list; layoutAt and update cannot use it again until cinitclone runs.
     */
    public static void clears() {
        tooltips = null;
    }
}
