/*
 * Text bubbles kept in the shared static list bubbles. showAt places a bubble and either appends
 * its text to a listed bubble at the same x and y, or adds the bubble to the list. setText2 wraps
 * the text to at most three lines and sizes the box. update counts the lifetime down and drops the
 * bubble at zero. paintContent and paintBorder draw a rounded box with 9 pixels reserved for a
 * pointer icon, and anchor decides where that pointer goes.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpeechBubble extends TextLabel {
    /**
     * Wrapped and trimmed lines to draw, never more than three after setText2.
     */
    private String[] lines;
    /**
     * Number of update calls left. A bubble whose lifetime is 0 is never removed by update.
     */
    private int lifetime;
    private int maxWidth;
    /**
     * When true, setText2 keeps the given x instead of deriving it from anchor.
     */
    private boolean positioned;
    /**
     * Chooses the horizontal placement in setText2 and the pointer side in paintContent and
     * paintBorder.
     */
    private int anchor;
    /**
     * showAt and update need this list to be non-null, so cinitclone must run again after clears.
     */
    public static Vector bubbles;

    static {
        Static.regClass(40);
        cinitclone();
    }

    public SpeechBubble() {
        super((String)null);
        this.border = 1;
        this.padding = 0;
        // Default wrap width is the screen width less 20 pixels.
        this.maxWidth = Display2.width - 20;
    }

    public SpeechBubble(int maxWidth) {
        super((String)null);
        this.border = 1;
        this.padding = 0;
        this.maxWidth = maxWidth;
    }

    public final void showAt(int hintX, int hintY, int x, int y) {
        // Anchor 2 reserves the top 9 pixels and draws the pointer at the top centre.
        this.anchor = 2;
        this.x = x;
        this.y = y;
        this.positioned = true;
        byte duration = 40;
        SpeechBubble current = this;
        this.lifetime = duration;

        // Merges into the first listed bubble with the same x and y: that bubble gets this text on
        // a new line and a fresh lifetime, and this bubble is not added.
        for(int index = 0; index < bubbles.size(); ++index) {
            SpeechBubble other = (SpeechBubble)bubbles.elementAt(index);
            if (current.positioned) {
                if (other.x == current.x && other.y == current.y) {
                    other.setText2(new StringBuffer().append(other.text).append("\n").append(current.text).toString());
                    other.lifetime = duration;
                    return;
                }
            } else if (other.anchor == current.anchor) {
                other.setText2(new StringBuffer().append(other.text).append("\n").append(current.text).toString());
                other.lifetime = duration;
                return;
            }
        }

        // The contains check keeps the same bubble from being listed twice.
        if (!bubbles.contains(current)) {
            bubbles.addElement(current);
        }

    }

    public final void setText2(String text) {
        this.text = text;
        this.lines = Fonts.regular.wrapText(text, this.maxWidth);
        String[] lastLines;
        if (this.lines.length > 3) {
            lastLines = new String[3];
            int source = this.lines.length - 1;

            for(int target = 2; target >= 0; --target) {
                lastLines[target] = this.lines[source--];
                if (target == 0) {
                    lastLines[0] = new StringBuffer().append("...").append(lastLines[0]).toString();
                }
            }

            this.lines = lastLines;
        }

        // Trimming is done before measuring, so leading and trailing spaces do not widen the box.
        for(int i = 0; i < this.lines.length; ++i) {
            this.lines[i] = this.lines[i].trim();
        }

        this.width = 0;

        for(int i = 0; i < this.lines.length; ++i) {
            int lineWidth = Fonts.regular.stringWidth(this.lines[i]) + 20;
            if (this.width < lineWidth) {
                this.width = lineWidth;
            }
        }

        // Height is 18 pixels per line plus the 9-pixel pointer area added below. For example, two
        // lines give 45.
        this.height = this.lines.length * 18;
        // Bubbles not yet positioned are centred for anchors 0 and 2, right-aligned for anchor 1,
        // and keep their x for any other anchor.
        if (!this.positioned) {
            if (this.anchor != 0 && this.anchor != 2) {
                if (this.anchor == 1) {
                    this.x = Display2.width - this.width - this.padding;
                }
            } else {
                this.x = Display2.centerX - (this.width >> 1);
            }
        }

        this.height += 9;
    }

    public final void update() {
        // Removal happens on the call that brings the lifetime down to zero.
        if (this.lifetime > 0) {
            --this.lifetime;
            if (this.lifetime == 0) {
                bubbles.removeElement(this);
            }
        }

    }

    public final void paintContent() {
        Display2.graphics.translate(0, 0);
        Display2.graphics.setColor(3342336);
        Graphics graphics = Display2.graphics;
        byte top = 0;
        // Anchors 2, 6 and 7 move the box 8 pixels down so their pointer fits above it. Every
        // other anchor draws the box from 0.
        if (this.anchor != 2 && this.anchor != 6 && this.anchor != 7) {
            if (this.anchor < 0) {
                top = 0;
            } else {
                top = 0;
            }
        } else {
            top = 8;
        }

        // The box height leaves out the 9-pixel pointer area added in setText2.
        graphics.fillRoundRect(0, top, this.width - 1, this.height - 1 - 9, ThemePainter.cornerRadius, ThemePainter.cornerRadius);

        for(int line = 0; line < this.lines.length; ++line) {
            // Bubbles with the pointer on top shift their text below it
            int lineTop;
            if (this.anchor != 2 && this.anchor != 6 && this.anchor != 7) {
                if (this.anchor < 0) {
                    lineTop = 0;
                } else {
                    lineTop = 0;
                }
            } else {
                lineTop = 9;
            }

            // Anchors 0 and 2 draw each line at half the width less padding and border, with flag
            // 3. Other anchors draw at x 5 with flag 20.
            Resources.font.drawString(Display2.graphics, this.lines[line], this.anchor != 0 && this.anchor != 2 ? 5 : (this.width >> 1) - this.padding - this.border, line * 18 + lineTop, this.anchor != 0 && this.anchor != 2 ? 20 : 3);
        }

    }

    protected final void paintBorder() {
        Display2.graphics.setColor(ThemePainter.borderColor);
        Graphics graphics = Display2.graphics;
        byte top = 0;
        if (this.anchor != 2 && this.anchor != 6 && this.anchor != 7) {
            if (this.anchor < 0) {
                top = 0;
            } else {
                top = 0;
            }
        } else {
            top = 8;
        }

        graphics.drawRoundRect(0, top, this.width - 1, this.height - 1 - 9, ThemePainter.cornerRadius, ThemePainter.cornerRadius);
        // Anchors 0 and 3 use icon 0,0 at the bottom centre, 1 and 5 use 9,0 at the bottom centre,
        // 2 and 6 use 18,0 at the top centre, 7 uses 18,0 at the top at x 20, and 8 uses 0,0 at
        // the bottom at x 20. Any other anchor draws no pointer.
        if (this.anchor != 0 && this.anchor != 3) {
            if (this.anchor != 1 && this.anchor != 5) {
                if (this.anchor != 2 && this.anchor != 6) {
                    if (this.anchor == 7) {
                        Display2.graphics.drawRegion(Resources.icons, 18, 0, 9, 9, 0, 20, 0, 17);
                        return;
                    }

                    if (this.anchor == 8) {
                        Display2.graphics.drawRegion(Resources.icons, 0, 0, 9, 9, 0, 20, this.height - 9 - 1, 17);
                    }

                    return;
                } else {
                    Display2.graphics.drawRegion(Resources.icons, 18, 0, 9, 9, 0, this.width >> 1, 0, 17);
                }
            } else {
                Display2.graphics.drawRegion(Resources.icons, 9, 0, 9, 9, 0, this.width >> 1, this.height - 9 - 1, 17);
            }
        } else {
            Display2.graphics.drawRegion(Resources.icons, 0, 0, 9, 9, 0, this.width >> 1, this.height - 9 - 1, 17);
        }

    }

    /**
     * Called from the static initialiser to create the empty shared list.
     */
    public static void cinitclone() {
        bubbles = new Vector();
    }

    public static void clears() {
        bubbles = null;
    }
}
