/*
 * Static theme painter that holds the shared palette and layout metrics and draws the themed UI
 * chrome on Display2.graphics. The static initializer fills the defaults through cinitclone;
 * setTheme then overrides five colours for variant 0 or 1, and clears sets every field back to
 * zero. Each drawing method reads widget state such as focused, pressed, checked, kind and
 * per-widget colours to pick fills and outlines. drawTitle and drawNavBar first reset the
 * translation and clip to screen coordinates, while the others draw in the widget's own translated
 * space. drawNavBar decides which left, centre and right commands to show, and drawSlots draws
 * them.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static painter for every themed chrome element. All UI classes
 * delegate their drawing here so that the visual style can be
 * changed in one place.
 */
public final class ThemePainter {

    // ---- current palette (overwritten by setTheme) -----------------------
    public static int panelFill;
    public static int accentColor;
    public static int borderColor;
    /**
     * Outline colour for focused widgets; it is one of the five colours that setTheme changes.
     */
    public static int focusBorderColor;
    /**
     * Fill colour for ItemList windows; setTheme sets it per variant.
     */
    public static int shadowColor;
    public static int highlightTone;   // first colour of the focused gradient
    public static int highlightColor;  // second colour of the focused gradient
    public static int errorColor;
    public static int warnColor;
    public static int disabledColor;
    public static int dimColor;
    /**
     * Inner border and fill colours together make the gradient behind the title bar.
     */
    private static int innerBorderColor;
    private static int innerFillColor;
    public static int fillTone;
    public static int buttonColor;
    public static int textColor;
    /**
     * promptColor and promptFocusColor make the gradient for pressed buttons and pressed list
     * items.
     */
    public static int promptColor;
    public static int promptFocusColor;

    // ---- layout metrics ---------------------------------------------------
    public static int leftSlotWidth;
    /**
     * Height of the title bar; drawTitle clips to it.
     */
    public static int titleBarHeight;
    public static int rightSlotWidth;
    /**
     * Height of the softkey bar, measured up from the bottom of the screen.
     */
    public static int footerHeight;
    public static int paddingLarge;
    public static int margin;          // text inset
    /**
     * Arc size for list item and text input borders.
     */
    public static int cornerRadius;
    public static int gap;

    /** Active theme variant (0 or 1). */
    public static byte theme;

    static {
        Static.regClass(24);
        // Runs when the class loads, so every colour and metric has a value before any setTheme
        // call.
        cinitclone();
    }

    // -----------------------------------------------------------------------
    public static void setTheme(byte t) {
        theme = t;
        // Only five colours change here; all others keep their cinitclone values, and a variant
        // other than 0 or 1 changes no colours.
        switch (t) {
            case 0:
                focusBorderColor = 0xFFFFFF;
                fillTone         = 0x000000;
                buttonColor      = 0x52130D;
                textColor        = 0xFFFFFF;
                shadowColor      = 0x444444;
                break;
            case 1:
                focusBorderColor = 0x11B3FF;
                fillTone         = 0xFFFFFF;
                buttonColor      = 0x88A4BB;
                textColor        = 0x000000;
                shadowColor      = 0x222830;
                break;
        }
    }

    // -----------------------------------------------------------------------
    // window titlebar
    // -----------------------------------------------------------------------
    /** Draws the title bar with the given text. */
    public static void drawTitle(String title) {
        Graphics g = Display2.graphics;
        // Translating by minus the current offset puts the origin back at the screen corner,
        // whatever translation the caller left.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Display2.width, titleBarHeight);
        ImageUtils.drawCachedFill(g, innerBorderColor, innerFillColor, 0, 0,
                Display2.width, titleBarHeight, false);
        g.setColor(borderColor);
        g.drawLine(0, titleBarHeight - 1, Display2.width, titleBarHeight - 1);
        // Subtraction binds tighter than the shift, so y = (20 - 14) >> 1 = 3 with a 20-pixel bar
        // and a 14-pixel font.
        Fonts.regular.drawString(g, title, Display2.centerX,
                titleBarHeight - Fonts.regular.getHeight() >> 1, Graphics.HCENTER | Graphics.TOP);
    }

    // -----------------------------------------------------------------------
    // softkey navigation bar (bottom of screen)
    // -----------------------------------------------------------------------
    public static void drawNavBar(BaseScreen s) {
        Graphics g = Display2.graphics;
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // Opens the clip to the whole screen so the bar can draw below any content clip.
        g.setClip(0, 0, Display2.width, Display2.height);

        // The footer image is drawn only when one is loaded and the screen does not hide it; its
        // top sits at height - footerHeight + 1.
        if (BaseScreen.footerImage != null && !s.hideFooter) {
            Image        fImg   = BaseScreen.footerImage;
            g.drawImage(fImg, 0, Display2.height - footerHeight + 1, Graphics.TOP | Graphics.LEFT);
        }

        Command2 center, right, left;

        // ---------- override keys -----------------------

        if (s.overrideKeys != null) {
            left   = null;
            center = s.overrideKeys.centerKey();

            if (s.overrideKeys.rightKey() != null) {
                right = s.overrideKeys.rightKey();
            } else {
                right = null;
            };

            drawSlots(s.font, left, center, right);
            return;
        } else if (BaseScreen.activeDialog != null) {
            // With an active dialog, its focused panel supplies the keys and the dialog itself
            // fills gaps.
            Panel bar = BaseScreen.activeDialog.getFocused(true);

            if (bar == null) {
                left    = BaseScreen.activeDialog.leftKey();
                center  = BaseScreen.activeDialog.centerKey();
                right   = BaseScreen.activeDialog.rightKey();

                drawSlots(s.font, left, center, right);
                return;
            }

            // The panel's left and right keys take precedence and fall back to the dialog's; the
            // centre comes only from the panel and may stay null.
            left    = bar.leftKey() != null ? bar.leftKey() : BaseScreen.activeDialog.leftKey();
            center  = bar.centerKey();
            right   = bar.rightKey() != null ? bar.rightKey() : BaseScreen.activeDialog.rightKey();

            drawSlots(s.font, left, center, right);

        } else {
            // Without a dialog, the screen's key bar supplies the keys, and each slot it leaves
            // null falls back to the screen's own command.
            if (s.keyBar(true) != null) {
                Panel bar = s.keyBar(true);

                left    = bar.leftKey();
                center  = bar.centerKey();
                right   = bar.rightKey();

                if (s.overrideKeys == null && left == null)   left   = s.leftCommand;
                if (s.overrideKeys == null && center == null) center = s.centerCommand;
                if (s.overrideKeys == null && right == null)  right  = s.rightCommand;

            } else {
                left   = s.leftCommand;
                center = s.centerCommand;
                right  = s.rightCommand;
            }

            drawSlots(s.font, left, center, right);
        }
    }

    /** Renders the left, centre and right slots, each as an icon or a text label. */
    private static void drawSlots(Font f, Command2 left, Command2 center, Command2 right) {
        Graphics g = Display2.graphics;

        if (left  != null) {
            if (left.icon != null) {
                // Icons are centred on y = height - footerHeight + margin / 2; text is centred in
                // the footer using the regular font height.
                g.drawImage(left.icon, margin, Display2.height - footerHeight + (margin >> 1),
                        Graphics.VCENTER | Graphics.LEFT);
            } else {
                // Text y = ((footerHeight - fontHeight) >> 1) + height - footerHeight; for example
                // (20 - 14) >> 1 plus 320 - 20 gives 303.
                f.drawString(g, left.label, margin,
                        (footerHeight - Fonts.regular.getHeight() >> 1) + Display2.height - footerHeight,
                        Graphics.LEFT | Graphics.TOP);
            }
        }

        if (center != null) {
            if (center.icon != null) {
                g.drawImage(center.icon, Display2.centerX, Display2.height - footerHeight + (margin >> 1),
                        Graphics.HCENTER | Graphics.VCENTER);
            } else {
                f.drawString(g, center.label, Display2.centerX,
                        (footerHeight - Fonts.regular.getHeight() >> 1) + Display2.height - footerHeight,
                        Graphics.HCENTER | Graphics.TOP);
            }
        }

        if (right != null) {
            if (right.icon != null) {
                // The right icon is anchored by its top-right corner, while the left and centre
                // icons are anchored at their vertical centre.
                g.drawImage(right.icon, Display2.width - margin, Display2.height - footerHeight + (margin >> 1),
                        Graphics.RIGHT | Graphics.TOP);
            } else {
                f.drawString(g, right.label, Display2.width - margin,
                        (footerHeight - Fonts.regular.getHeight() >> 1) + Display2.height - footerHeight,
                        Graphics.RIGHT | Graphics.TOP);
            }
        }
    }

    // -----------------------------------------------------------------------
    // rectangular frame with corner sprites
    // -----------------------------------------------------------------------
    public static void drawFrame(int x, int y, int w, int h) {
        Graphics g = Display2.graphics;
        // Moves the origin to the frame corner so all coordinates below are relative; the move is
        // undone at the end.
        g.translate(x, y);
        g.setColor(0x2E4B59);
        // Two nested outlines: an outer one with 12-pixel arcs and a white one inset by 1 pixel
        // with 9-pixel arcs.
        g.drawRoundRect(0, 0, w - 1, h - 1, 12, 12);
        g.setColor(0xFFFFFF);
        g.drawRoundRect(1, 1, w - 3, h - 3, 9, 9);
        // Draws four 5x5 corner sprites from the quadrants of the sheet, at (0,0), (5,0), (0,5)
        // and (5,5), on the matching corners; anchor 0 is treated as TOP|LEFT.
        g.drawRegion(Fonts.cornerSheet, 0,  0, 5, 5, 0, 0,     0, 0);
        g.drawRegion(Fonts.cornerSheet, 5,  0, 5, 5, 0, w - 5, 0, 0);
        g.drawRegion(Fonts.cornerSheet, 0,  5, 5, 5, 0, 0,     h - 5, 0);
        g.drawRegion(Fonts.cornerSheet, 5,  5, 5, 5, 0, w - 5, h - 5, 0);
        g.translate(-x, -y);
    }

    // -----------------------------------------------------------------------
    // dialog / alert background
    // -----------------------------------------------------------------------
    public static void drawPanelBackground(Alert2 dialog) {
        Graphics g = Display2.graphics;
        // Theme 0 fills with panelFill, inset 3 pixels; any other theme uses a fixed colour, inset
        // 2 pixels.
        if (theme == 0) {
            g.setColor(panelFill);
            g.fillRect(3, 3, dialog.width - 6, dialog.height - 6);
        } else {
            g.setColor(0x4B779A);
            g.fillRect(2, 2, dialog.width - 4, dialog.height - 4);
        }
    }

    // -----------------------------------------------------------------------
    // generic option item (button row)
    // -----------------------------------------------------------------------
    public static void drawButtonBackground(OptionItem btn) {
        // Pressed takes precedence over focus.
        if (btn.pressed) {
            // A non-zero top byte marks a per-button colour, used as a solid rounded fill;
            // setColor ignores that byte. For example 0xFF336699 gives a solid fill, while
            // 0x336699 gives the shared gradient.
            if (btn.fillColor >>> 24 != 0) {
                Display2.graphics.setColor(btn.fillColor);
                Display2.graphics.fillRoundRect(0, 0, btn.width - 1, btn.height - 1, 6, 6);
            } else {
                ImageUtils.drawCachedFill(Display2.graphics, promptFocusColor, promptColor,
                        1, 1, btn.width - 2, btn.height - 2, false);
            }
            return;
        }

        // Only kind 0 gets the focus fill; focused items of other kinds fall through to the
        // borderColor check.
        if (btn.focused && btn.kind == 0) {
            if (btn.fillColor >>> 24 != 0) {
                Display2.graphics.setColor(btn.fillColor);
                Display2.graphics.fillRoundRect(0, 0, btn.width - 1, btn.height - 1, 6, 6);
            } else {
                ImageUtils.drawCachedFill(Display2.graphics, highlightTone,
                        highlightColor, 1, 1, btn.width - 2, btn.height - 2, false);
            }
            return;
        }

        // With the same top-byte flag, borderColor here fills the button body rather than
        // outlining it.
        if (btn.borderColor >>> 24 != 0) {
            Display2.graphics.setColor(btn.borderColor);
            Display2.graphics.fillRoundRect(0, 0, btn.width - 1, btn.height - 1, 6, 6);
        }
    }

    public static void drawButtonBorder(OptionItem btn) {
        if (btn.border <= 0) return;

        // Outer outline uses the button's textColor when its top byte is set, otherwise a fixed
        // blue.
        if (btn.textColor >>> 24 != 0) {
            Display2.graphics.setColor(btn.textColor);
        } else {
            Display2.graphics.setColor(0x1D4088);
        }

        Display2.graphics.drawRoundRect(0, 0, btn.width - 1, btn.height - 1, 6, 6);

        // Inner outline, 1 pixel in, shows focus.
        if (btn.focused) {
            Display2.graphics.setColor(focusBorderColor);
        } else {
            Display2.graphics.setColor(borderColor);
        }

        Display2.graphics.drawRoundRect(1, 1, btn.width - 3, btn.height - 3, 6, 6);
    }

    /** Draws the item's icon for kinds 1 and 2 while the item is checked. */
    public static void drawIcon(OptionItem it) {
        if ((it.kind == 1
                || it.kind == 2)
                && it.checked && it.icon != null) {
            // Centres the icon frame vertically in the content: (24 - 16) >> 1 = 4 for a 24-pixel
            // content height and a 16-pixel frame.
            it.icon.drawFrame(Display2.graphics,
                    2, 1,
                    (it.contentSize.y - it.icon.frameHeight) >> 1,
                    0, Graphics.TOP | Graphics.LEFT);
        }
    }

    // -----------------------------------------------------------------------
    // option item field background
    // -----------------------------------------------------------------------
    public static void drawFieldBackground(OptionItem field) {
        Graphics g = Display2.graphics;
        // Theme 0 paints only checked or focused fields; focused uses the field's fillColor and
        // checked-only uses disabledColor.
        if (theme == 0) {
            if (field.checked || field.focused) {
                g.setColor(field.focused ? field.fillColor : disabledColor);
                g.fillRect(2, 2, field.width - 4, field.height - 2);
                // Single-pixel dark lines and dots make an outline whose top corners are cut by
                // one pixel.
                g.setColor(0x323232);
                g.fillRect(2, 0, field.width - 4, 1);
                g.fillRect(0, 2, 1, field.height - 1);
                g.fillRect(field.width - 1, 2, 1, field.height - 1);
                g.fillRect(1,              1, 1, 1);
                g.fillRect(field.width - 2, 1, 1, 1);
            }
            return;
        }

        // Other themes add a white inner highlight inside the same dark outline.
        if (field.checked || field.focused) {
            g.setColor(field.focused ? field.fillColor : 0xDCECFF);
            g.fillRect(2, 2, field.width - 4, field.height - 2);
            g.setColor(0x323232);
            g.fillRect(2, 0, field.width - 4, 1);
            g.fillRect(0, 2, 1, field.height - 1);
            g.fillRect(field.width - 1, 2, 1, field.height - 1);
            g.fillRect(1,              1, 1, 1);
            g.fillRect(field.width - 2, 1, 1, 1);
            g.setColor(0xFFFFFF);
            g.fillRect(2, 1, field.width - 4, 1);
            g.fillRect(1, 2, 1, field.height - 1);
            g.fillRect(field.width - 2, 2, 1, field.height - 1);
            g.fillRect(2,              2, 1, 1);
            g.fillRect(field.width - 3, 2, 1, 1);
        } else {
            // Unchecked, unfocused fields get a body in borderColor that starts 3 pixels down,
            // with a grey top and left edge and a dark right edge.
            g.setColor(field.borderColor);
            g.fillRect(1, 3, field.width - 2, field.height - 2);
            g.setColor(0x636C67);
            g.fillRect(1, 2, field.width - 2, 1);
            g.fillRect(0, 3, 1, field.height - 2);
            g.fillRect(1, 3, 1, 1);
            g.fillRect(field.width - 2, 3, 1, 1);
            g.setColor(0x323232);
            g.fillRect(field.width - 1, 3, 1, field.height - 2);
        }
    }

    /** Rounded border of a {@code TextInput}, shifted right by its left inset. */
    public static void drawRoundedBorder(TextInput input) {
        Graphics g = Display2.graphics;
        if (input.focused) {
            g.setColor(focusBorderColor);
        } else {
            g.setColor(borderColor);
        }

        // A left inset moves the left edge and narrows the width so the right edge stays put:
        // width 100 with inset 10 draws from x 10, 89 wide, ending at 99.
        if (input.leftInset == 0) {
            g.drawRoundRect(0, 0, input.width - 1, input.height - 1, cornerRadius, cornerRadius);
        } else {
            g.drawRoundRect(0 + input.leftInset, 0,
                    input.width - 1 - input.leftInset, input.height - 1, cornerRadius, cornerRadius);
        }
    }

    // -----------------------------------------------------------------------
    // list item
    // -----------------------------------------------------------------------
    public static void drawListItemBackground(ListItem item) {
        // Pressed shows the prompt gradient and returns; an idle row draws nothing, so whatever is
        // behind it shows through.
        if (item.pressed) {
            ImageUtils.drawCachedFill(Display2.graphics, promptFocusColor, promptColor,
                    0, 0, item.width - 1, item.height - 1, false);
            return;
        }
        if (item.focused) {
            ImageUtils.drawCachedFill(Display2.graphics, highlightTone, highlightColor,
                    0, 0, item.width - 1, item.height - 1, false);
        }
    }

    public static void drawListItemBorder(ListItem item) {
        Graphics g = Display2.graphics;
        // A grey line on the top edge separates every row; the rounded outline is added only when
        // focused.
        g.setColor(0x555555);
        g.drawLine(0, 0, item.width - 1, 0);
        if (item.focused) {
            g.setColor(focusBorderColor);
            g.drawRoundRect(0, 0, item.width - 1, item.height - 1, cornerRadius, cornerRadius);
        }
    }

    // -----------------------------------------------------------------------
    // list menu
    // -----------------------------------------------------------------------
    /** Draws the concentric rounded frame lines around a {@code ListMenu}. */
    public static void drawWindowFrame(ItemList menu) {
        Graphics g = Display2.graphics;
        // Theme 0 draws two outlines at insets 1 and 2; other themes draw three at insets 0, 1 and
        // 2 with arcs 6, 4 and 3.
        if (theme == 0) {
            g.setColor(focusBorderColor);
            g.drawRoundRect(1,          1,          menu.width - 3, menu.height - 3, 4, 4);
            g.setColor(0x15181F);
            g.drawRoundRect(2,          2,          menu.width - 5, menu.height - 5, 3, 3);
            // Leaves focusBorderColor as the current colour after the theme 0 frame.
            g.setColor(focusBorderColor);
        } else {
            g.setColor(0x213E67);
            g.drawRoundRect(0,          0,          menu.width - 1, menu.height - 1, 6, 6);
            g.setColor(0x5A7BAC);
            g.drawRoundRect(1,          1,          menu.width - 3, menu.height - 3, 4, 4);
            g.setColor(0x15181F);
            g.drawRoundRect(2,          2,          menu.width - 5, menu.height - 5, 3, 3);
        }
    }

    public static void drawWindowFill(ItemList menu) {
        Graphics g = Display2.graphics;
        g.setColor(shadowColor);
        g.fillRoundRect(0, 0, menu.width - 1, menu.height - 1, 6, 6);
    }

    // -----------------------------------------------------------------------
    // scrollbar
    // -----------------------------------------------------------------------
    public static void drawScrollBar(Panel panel) {
        // Content that fits needs no scrollbar unless the panel asks to always show one.
        if (panel.contentSize.y <= panel.getInnerHeight()) {
            if (!panel.alwaysShowScrollbar) return;
        }

        Graphics g = Display2.graphics;
        // Shrinks the clip by the border on every side so the thumb never covers the border; the
        // same amounts are added back at the end.
        g.setClip(g.getClipX() + panel.border,
                g.getClipY() + panel.border,
                g.getClipWidth()  - (panel.border << 1),
                g.getClipHeight() - (panel.border << 1));
        g.setColor(0x0BFBEAC7);
        // A 4-pixel rounded thumb sits just inside the right border at the panel's thumbY and
        // thumbHeight.
        g.fillRoundRect(panel.width - 4 - panel.border, panel.thumbY, 4, panel.thumbHeight, 4, 4);
        g.setColor(0xDE8223);
        // A 2-pixel core is drawn inside the thumb, 2 pixels shorter at each end: a 30-pixel thumb
        // gets a 26-pixel core.
        g.fillRect(panel.width - 3 - panel.border, panel.thumbY + 2, 2, panel.thumbHeight - 4);
        g.setClip(g.getClipX() - panel.border,
                g.getClipY() - panel.border,
                g.getClipWidth()  + (panel.border << 1),
                g.getClipHeight() + (panel.border << 1));
    }

    // -----------------------------------------------------------------------
    // default metrics / colours
    // -----------------------------------------------------------------------
    public static void cinitclone() {
        // The five colours that setTheme changes start equal to variant 0, except
        // focusBorderColor.
        panelFill        = 0x0A0202;
        accentColor      = 0x253035;
        borderColor      = 0xAAAAAA;
        focusBorderColor = 0x736D6B;
        shadowColor      = 0x444444;
        highlightTone    = 0x0C323232;
        highlightColor   = 0x606060;
        errorColor       = 0xFF0000;
        warnColor        = 0xCC0000;
        disabledColor    = 0x666666;
        dimColor         = 0x222222;
        innerBorderColor = 0x3079ED;
        innerFillColor   = 0x4787ED;
        fillTone         = 0x000000;
        buttonColor      = 0x52130D;
        textColor        = 0xFFFFFF;
        promptColor      = 0xFF9000;
        promptFocusColor = 0xFAC200;

        // Default layout metrics in pixels.
        leftSlotWidth    = 40;
        titleBarHeight   = 20;
        rightSlotWidth   = 20;
        footerHeight     = 20;
        paddingLarge     = 8;
        margin           = 3;
        cornerRadius     = 6;
        gap              = 8;
    }

    public static void clears() {
        // After this, every metric is 0 until cinitclone runs again; for example, footerHeight 0
        // puts nav bar text at the very bottom of the screen.
        panelFill = accentColor = borderColor = focusBorderColor = shadowColor = 0;
        highlightTone = highlightColor = errorColor = warnColor = disabledColor = dimColor = 0;
        innerBorderColor = innerFillColor = fillTone = 0;
        buttonColor = textColor = promptColor = promptFocusColor = 0;
        leftSlotWidth = titleBarHeight = rightSlotWidth = footerHeight = 0;
        paddingLarge = margin = cornerRadius = gap = 0;
        theme = 0;
    }
}
