/*
 * Draws one list row for an ItemInfo2 model: an icon column on the left, the name, word-wrapped
 * extra text, a description line with optional badges, a detail caption at the top right and a
 * badge image at the bottom right. The constructor wraps the extra text once and grows the row
 * height by one small-font line plus 2 pixels per wrapped line, and paintContent moves a cursor
 * down by the same steps. onShow replaces the children with a scrolling TextLabel for the
 * description when no badge sheet is set, and onHide removes them again. Background and border
 * drawing go to ThemePainter, and perform toggles expanded only after setStyle(1) has attached the
 * command.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * List row widget. Renders an icon, a name, wrapped summary lines
 * and optional captions for an {@link ItemInfo2} model.
 */
public final class ListItem extends Container implements Callback {

    /**
     * Data source for the row, read by the constructor, every paint and every onShow.
     */
    public ItemInfo2 model;
    /** 1 -> the row carries a command that toggles {@link #expanded}. */
    private byte style;

    /** Toggled by the row's command when style is 1. */
    public boolean expanded = false;

    /** Sheet of two 20x20 badge regions. */
    public Image badge;
    /** Word-wrapped summary lines */
    private String[] wrappedLines;

    /**
     * Used for the name when the row is not focused.
     */
    public Font normalFont   = Fonts.regular;
    /**
     * Used for the name when the row is focused.
     */
    private Font selectedFont = Fonts.regular;
    /**
     * Wraps the extra text and sizes the wrapped lines, draws them when unfocused, and supplies
     * the width used to place the badges.
     */
    public Font smallFont    = Fonts.small;
    /**
     * Draws wrapped lines and the description when focused, and sets the vertical position of the
     * description band.
     */
    public Font titleFont    = Fonts.small;
    /**
     * Draws the right-aligned detail caption at the top of the row.
     */
    public Font captionFont  = Fonts.regular;
    /**
     * Horizontal space kept for the icon; text starts at margin + 43 when an icon exists, and the
     * wrap width always subtracts it.
     */
    private int iconWidth = 43;

    // -----------------------------------------------------------------------
    public ListItem(ItemInfo2 model, int x, int y, int width, int height) {
        // The caller's height is only the starting point; setBounds below applies the height after
        // the wrapped lines are added.
        super(0, 0, width, height);
        this.model = model;
        border = 1;
        focusable = true;

        String desc;
        // A null or empty extra string skips wrapping, so wrappedLines stays null and the height
        // is left unchanged.
        if ((desc = this.model.getExtra()) != null && !"".equals(desc)) {
            // Wrap width leaves out the icon column and padding; for example, width 240 with
            // padding 2 wraps at 240 - 43 - 2 = 195 pixels.
            this.wrappedLines = this.smallFont.wrapText(desc, width - iconWidth - padding);
            if (this.wrappedLines != null)
                for (int i = 0; i < this.wrappedLines.length; ++i)
                    height += this.smallFont.getHeight() + 2;
        }
        // For example, 3 wrapped lines with a 12-pixel small font add 3 * (12 + 2) = 42 pixels to
        // the height.
        setBounds(0, 0, width, height);
    }

    /** Style 1 attaches a command that toggles {@link #expanded}. */
    public final void setStyle(byte s) {
        this.style = s;
        // The command's callback is this row, so triggering it runs perform, which flips expanded.
        if (s == 1) this.command = new Command2(0, Labels.get(7), this);
    }

    public final void paintBackground() {
        ThemePainter.drawListItemBackground(this);
    }

    public final void paintContent() {
        ItemInfo2 entry = this.model;
        Image icon  = entry.getIcon();
        // Running y position, advanced by each block drawn below.
        int cursorY  = this.padding;
        if (icon != null) {
            // Centres the icon in its column: x = margin + (43 >> 1) = margin + 21, y = half the
            // row height.
            Display2.graphics.drawImage(icon, ThemePainter.margin + (iconWidth >> 1),
                    this.height >> 1,
                    Graphics.HCENTER | Graphics.VCENTER);
        }

        // The focused name is drawn inside a narrowed clip; the saved clip is restored afterwards
        // so later drawing is not cut.
        if (this.focused) {
            int clipX = Display2.graphics.getClipX();
            int clipY = Display2.graphics.getClipY();
            int clipW = Display2.graphics.getClipWidth();
            int clipH = Display2.graphics.getClipHeight();
            Display2.graphics.clipRect(ThemePainter.margin + (icon != null ? iconWidth : 0),
                    0,
                    this.width - iconWidth,
                    this.height);

            this.selectedFont.drawString(Display2.graphics,
                    entry.getName(),
                    ThemePainter.margin + (icon != null ? iconWidth : 0),
                    cursorY,
                    Graphics.LEFT | Graphics.TOP);

            Display2.graphics.setClip(clipX, clipY, clipW, clipH);
            cursorY += this.selectedFont.getHeight();
        } else {
            this.normalFont.drawString(Display2.graphics,
                    entry.getName(),
                    ThemePainter.margin + (icon != null ? iconWidth : 0),
                    cursorY,
                    Graphics.LEFT | Graphics.TOP);
            cursorY += this.normalFont.getHeight();
        }

        // The step is font height + 2, so for unfocused rows it matches the height the constructor
        // added; focused rows use titleFont heights instead.
        if (this.wrappedLines != null) {
            if (this.focused) {
                for (int i = 0; i < this.wrappedLines.length; ++i) {
                    this.titleFont.drawString(Display2.graphics,
                            this.wrappedLines[i],
                            ThemePainter.margin + (icon != null ? iconWidth : 0),
                            cursorY,
                            Graphics.LEFT | Graphics.TOP);

                    cursorY += this.titleFont.getHeight() + 2;
                }
            } else {
                for (int i = 0; i < this.wrappedLines.length; ++i) {
                    this.smallFont.drawString(Display2.graphics,
                            this.wrappedLines[i],
                            ThemePainter.margin + (icon != null ? iconWidth : 0),
                            cursorY,
                            Graphics.LEFT | Graphics.TOP);

                    cursorY += this.smallFont.getHeight() + 2;
                }
            }
        }

        // The description band is placed from the row bottom, not from cursorY: with height 60,
        // title font 12 and padding 2 its top is 60 - 12 - 2 - 10 = 36.
        String detail;
        if ((detail = entry.getDescription()) != null) {
            int clipX = Display2.graphics.getClipX();
            int clipY = Display2.graphics.getClipY();
            int clipW = Display2.graphics.getClipWidth();
            int clipH = Display2.graphics.getClipHeight();
            Display2.graphics.clipRect(ThemePainter.margin + (icon != null ? iconWidth : 0),
                    (this.height - titleFont.getHeight()) - this.padding - 10,
                    (this.width - 20 - ThemePainter.margin - iconWidth),
                    this.height);

            // A focused row without a badge sheet draws no description text here; onShow puts a
            // scrolling TextLabel child in that case.
            if (this.focused && this.badge != null) {
                this.titleFont.drawString(Display2.graphics,
                        detail,
                        ThemePainter.margin + (icon != null ? iconWidth : 0),
                        (this.height - titleFont.getHeight()) - this.padding - 10,
                        Graphics.LEFT | Graphics.TOP);
            } else if (!this.focused)
                this.smallFont.drawString(Display2.graphics,
                        detail,
                        ThemePainter.margin + (icon != null ? iconWidth : 0),
                        (this.height - titleFont.getHeight()) - this.padding - 10,
                        Graphics.LEFT | Graphics.TOP);

            // Takes the two 20x20 halves of the sheet, left from (0,0) and right from (20,0). Both
            // are placed relative to the end of the description's small-font width, 32 pixels
            // apart, and centred 7 pixels below the band top.
            if (this.badge != null) {
                Display2.graphics.drawRegion(this.badge,
                        0, 0, 20, 20,
                        0,
                        (ThemePainter.margin + iconWidth + smallFont.stringWidth(detail)) - 56,
                        (this.height - titleFont.getHeight()) - this.padding - 3,
                        Graphics.VCENTER | Graphics.LEFT);

                Display2.graphics.drawRegion(this.badge,
                        20, 0, 20, 20,
                        0,
                        (ThemePainter.margin + iconWidth + smallFont.stringWidth(detail)) - 24,
                        (this.height - titleFont.getHeight()) - this.padding - 3,
                        Graphics.VCENTER | Graphics.LEFT);
            }

            // Restores the clip saved before the description band was clipped.
            Display2.graphics.setClip(clipX, clipY, clipW, clipH);
        }

        String label2;
        // The detail caption is drawn right-aligned at y = 1, ending margin pixels from the right
        // edge.
        if ((label2 = entry.getDetail()) != null)
            this.captionFont.drawString(Display2.graphics,
                    label2,
                    this.x + this.width - ThemePainter.margin,
                    1,
                    Graphics.RIGHT | Graphics.TOP);
        // Reuses the icon variable for the model's badge image, anchored at the bottom-right
        // corner.
        if ((icon = entry.getBadge()) != null)
            Display2.graphics.drawImage(icon,
                    this.x + this.width - ThemePainter.margin,
                    this.height - ThemePainter.margin,
                    Graphics.BOTTOM | Graphics.RIGHT);

        // Children, such as the scrolling description label, are painted only for focused or
        // highlighted rows.
        if (this.focused || this.highlighted) super.paintContent();
    }

    protected final void paintBorder() {
        // The constructor sets border to 1, so the border is drawn unless a caller sets it to 0 or
        // less.
        if (this.border > 0) ThemePainter.drawListItemBorder(this);
    }

    public final void onShow() {
        super.onShow();
        String desc = this.model.getDescription();
        // The scrolling label is only needed when there is a description and no badge sheet; with
        // a badge sheet, paintContent draws the description itself.
        if (desc != null && this.badge == null) {
            TextLabel tooltipLabel = new TextLabel(this.model.getDescription(), this.titleFont);
            tooltipLabel.padding = 0;

            Image b = this.model.getBadge();
            int   extra = 0;
            // Theme 1 makes the label taller by twice the margin.
            if (ThemePainter.theme == 1) {
                extra += ThemePainter.margin << 1;
            }
            if (this.wrappedLines == null) {
                // Label width leaves out both margins, 40 pixels and the badge image width; for
                // example 240 - 6 - 40 - 16 = 178 when margin is 3 and the badge is 16 wide.
                tooltipLabel.setBounds(ThemePainter.margin + (this.model.getIcon() != null ? 40 : 0),
                        (this.height - titleFont.getHeight()) - this.padding - 10,
                        this.width - (ThemePainter.margin << 1) - 40 - (b == null ? 0 : b.getWidth()),
                        extra + this.titleFont.getHeight());
            } else {
                tooltipLabel.setBounds(ThemePainter.margin + (this.model.getIcon() != null ? 40 : 0),
                        (this.height - titleFont.getHeight()) - this.padding - 10,
                        this.width - (ThemePainter.margin << 1) - 40 - (b == null ? 0 : b.getWidth()),
                        extra + this.titleFont.getHeight());
            }

            // Automatic scrolling is turned off and scrolling is started explicitly below.
            tooltipLabel.autoScroll = false;
            // Clears the old children so repeated shows do not stack labels.
            this.clear();
            this.add(tooltipLabel, false);
            tooltipLabel.startScroll(1000L);
        }
    }

    public final void onHide() {
        super.onHide();
        // Drops the label added in onShow; the next onShow creates a new one.
        this.clear();
    }

    public final void perform(Object o) {
        // Rows whose style is not 1 have no toggle command, so the call is ignored.
        if (this.style != 1) return;
        this.expanded = !this.expanded;
    }
}
