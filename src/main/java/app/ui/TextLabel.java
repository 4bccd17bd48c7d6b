/*
 * Draws a single-line label made of optional text and an optional sprite icon. It is sized from
 * the larger of two fonts, so switching between the normal and focused font does not resize it.
 * setText, setFonts and the text constructors recompute width and height through updateSize.
 * paintContent places the icon and text by align and iconAlign, clipping the text beside a left or
 * right icon. Text wider than the label scrolls once: onShow calls startScroll, and update waits a
 * delay, slides textOffset left, then pauses and resets. In scrollMode 1 the whole label instead
 * slides up out of view.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public class TextLabel extends Panel
{
    public String text;
    public SpriteSheet icon;
    public int iconFrame;
    /**
     * Modes 2 and 4 shift the icon down 2 pixels on every twelfth tick, while modes 1 and 4 stop
     * update from advancing frames.
     */
    public byte iconAnimMode;
    public boolean animated;
    /**
     * MIDP Graphics anchors passed to drawString: 20 is top-left, 17 top-center and 24 top-right.
     */
    public int align;
    /**
     * paintContent puts the icon on the left for 8, on the right for 4, and centered above the
     * text for 32.
     */
    public int iconAlign;
    private int iconGap;
    /**
     * Horizontal shift of left-aligned text; it goes negative while the text scrolls.
     */
    private int textOffset;
    /**
     * Distance the text must travel before pausing: the overflow width in scrollMode 0, the full
     * text width otherwise.
     */
    private int scrollLimit;
    /**
     * update advances textOffset only while this is true; pauseScroll clears it.
     */
    private boolean scrollPaused;
    public boolean autoScroll;
    public Font font;
    public Font selectedFont;
    /**
     * When set, right-aligned text is centered using the selected font's height; the text
     * constructors set it false.
     */
    private boolean centerBySelected;
    public byte scrollMode;
    public Style background;
    private long scrollStartTime;
    /**
     * scrollDelay and pauseDuration are -1 when inactive; otherwise update compares the time
     * elapsed since the paired start time against them.
     */
    private long scrollDelay;
    private long pauseStartTime;
    private long pauseDuration;
    
    /**
     * Leaves text, icon and size unset; unlike the text constructors, it neither calls updateSize
     * nor applies the theme margin as padding.
     */
    public TextLabel() {
        this.iconFrame = 0;
        this.iconAnimMode = 0;
        this.animated = false;
        this.align = 20;
        this.iconAlign = 8;
        this.iconGap = 2;
        this.textOffset = 0;
        this.scrollLimit = 0;
        this.scrollPaused = false;
        this.autoScroll = true;
        this.font = Fonts.regular;
        this.selectedFont = Fonts.regular;
        this.highlighted = false;
        this.scrollMode = 0;
        this.scrollDelay = -1L;
        this.pauseDuration = -1L;
    }
    
    public TextLabel(final String text) {
        // Theme 0 uses the small font, other themes the regular one.
        this(text, (ThemePainter.theme == 0) ? Fonts.small : Fonts.regular);
    }
    
    public TextLabel(final String s, final Font textRenderer) {
        this(s, textRenderer, textRenderer);
    }
    
    private TextLabel(final String s, final Font font, final Font selectedFont) {
        this.iconFrame = 0;
        this.iconAnimMode = 0;
        this.animated = false;
        this.align = 20;
        this.iconAlign = 8;
        this.iconGap = 2;
        this.textOffset = 0;
        this.scrollLimit = 0;
        this.scrollPaused = false;
        this.autoScroll = true;
        this.font = Fonts.regular;
        this.selectedFont = Fonts.regular;
        this.highlighted = false;
        this.scrollMode = 0;
        this.scrollDelay = -1L;
        this.pauseDuration = -1L;
        this.font = font;
        // A null selected font falls back to the normal font.
        this.selectedFont = ((selectedFont == null) ? font : selectedFont);
        this.padding = ThemePainter.margin;
        // setText runs after the fonts and padding are set, because updateSize reads both.
        this.setText(s);
        this.centerBySelected = false;
    }
    
    private void updateSize() {
        this.contentSize.y = Math.max(this.font.getHeight(), this.selectedFont.getHeight());
        if (this.text != null) {
            this.contentSize.x = Math.max(this.font.stringWidth(this.text), this.selectedFont.stringWidth(this.text));
        }
        if (this.icon != null) {
            final Point2 contentSize = this.contentSize;
            // An icon adds its frame width plus the gap and can raise the height. For example,
            // text 40 wide with a 16-pixel frame and gap 2 gives a content width of 58.
            contentSize.x += this.icon.frameWidth + this.iconGap;
            this.contentSize.y = Math.max(this.icon.frameHeight, this.contentSize.y);
        }
        // Padding and border count on both sides: content 58 with padding 2 and border 1 gives a
        // width of 64.
        this.height = this.contentSize.y + 2 * (this.padding + this.border);
        this.width = this.contentSize.x + 2 * (this.padding + this.border);
    }
    
    public final void setText(final String text) {
        this.text = text;
        this.updateSize();
    }
    
    public final void setFonts(final Font font, final Font selectedFont) {
        this.font = font;
        this.selectedFont = ((selectedFont == null) ? font : selectedFont);
        this.updateSize();
    }
    
    public void setImage(final Image image) {
        if (image == null) {
            return;
        }
        this.setImage(image, new Point2(image.getWidth(), image.getHeight()), false);
    }
    
    public final void setImage(final Image image, final Point2 point3) {
        if (image == null) {
            return;
        }
        this.setImage(image, point3, false);
    }
    
    public final void setImage(final Image image, final Point2 contentSize, final boolean b) {
        if (image == null) {
            return;
        }
        // The image is cut into frames of the given size, and contentSize becomes that frame size
        // alone; width and height are not recomputed here.
        this.icon = new SpriteSheet(image, contentSize.x, contentSize.y, b);
        this.iconFrame = 0;
        this.contentSize = new Point2(contentSize.x, contentSize.y);
    }
    
    public void paintContent() {
        if (this.background != null) {
            // A background style replaces all content drawing; the size passed subtracts padding
            // and border on both sides, since << 1 doubles them.
            this.background.draw(0, 0, this.width - (this.padding + this.border << 1), this.height - (this.padding + this.border << 1), Display2.graphics);
            return;
        }
        // With neither an icon nor text, an empty string is drawn and nothing else.
        if (this.icon == null && (this.text == null || this.text.length() == 0)) {
            (this.focused ? this.selectedFont : this.font).drawString(Display2.graphics, "", (this.align == 17) ? ((this.width >> 1) - this.padding) : this.textOffset, 0, this.align);
            return;
        }
        // The clip is saved because a side icon narrows it for the text; it is restored after the
        // text is drawn.
        final int clipX = Display2.graphics.getClipX();
        final int clipY = Display2.graphics.getClipY();
        final int clipWidth = Display2.graphics.getClipWidth();
        final int clipHeight = Display2.graphics.getClipHeight();
        if (this.icon != null) {
            if (this.text != null && !"".equals(this.text)) {
                // For an icon above the text, the icon is centered horizontally in the space left
                // after one font line, and it shifts by 2 pixels on animated ticks.
                if (this.iconAlign == 32) {
                    final int n = Math.max(this.font.getHeight(), this.selectedFont.getHeight());
                    final int n2 = (this.height - (this.padding + this.border << 1) - n >> 1) + ((this.animated && (this.iconAnimMode == 2 || this.iconAnimMode == 4) && Display2.tick % 12 == 0) ? 2 : 0);
                    this.icon.drawFrame(Display2.graphics, this.iconFrame, (this.width >> 1) - this.padding - this.border, n2, 0, 3);
                }
                else {
                    // A side icon is drawn at x 1 with a top-left anchor for iconAlign 8, or at
                    // the inner right edge with a top-right anchor for 4. The clip then confines
                    // the text to the space beside it.
                    final int n3 = (this.iconAlign == 4) ? (this.width - (this.padding + this.border << 1)) : 1;
                    final int n4 = (this.animated && (this.iconAnimMode == 2 || this.iconAnimMode == 4) && Display2.tick % 12 == 0) ? 2 : 0;
                    this.icon.drawFrame(Display2.graphics, this.iconFrame, n3, n4, 0, (this.iconAlign == 8) ? 20 : 24);
                    if (this.iconAlign == 8) {
                        Display2.graphics.clipRect(this.icon.frameWidth, 0, this.width - this.icon.frameWidth - (this.padding << 1) - this.iconGap, this.height);
                    }
                    else if (this.iconAlign == 4) {
                        Display2.graphics.clipRect(0, 0, this.width - this.icon.frameWidth - (this.padding << 1) - this.iconGap, this.height);
                    }
                }
            }
            else {
                // An icon without text is centered, and drawing stops here; the clip was never
                // changed, so no restore is needed.
                final int n5 = (this.height >> 1) - this.padding - this.border;
                final int n6 = (this.animated && (this.iconAnimMode == 2 || this.iconAnimMode == 4) && Display2.tick % 12 == 0) ? 2 : 0;
                this.icon.drawFrame(Display2.graphics, this.iconFrame, (this.width >> 1) - this.padding - this.border, n5 + n6, 0, 3);
                return;
            }
        }
        // Right-aligned text is anchored at the inner right edge, shifted by the icon width minus
        // the gap when the icon sits on the right. It is vertically centered minus the theme
        // margin.
        if (this.align == 24) {
            if (this.icon == null) {
                (this.focused ? this.selectedFont : this.font).drawString(Display2.graphics, this.text, this.width - (this.padding << 1), (this.height >> 1) - (this.centerBySelected ? (this.selectedFont.getHeight() >> 1) : (this.font.getHeight() >> 1)) - ThemePainter.margin, this.align);
            }
            else {
                (this.focused ? this.selectedFont : this.font).drawString(Display2.graphics, this.text, (this.iconAlign == 8) ? (this.width - (this.padding << 1)) : (this.width - (this.padding << 1) - this.icon.frameWidth + this.iconGap), (this.height >> 1) - (this.centerBySelected ? (this.selectedFont.getHeight() >> 1) : (this.font.getHeight() >> 1)) - ThemePainter.margin, this.align);
            }
        }
        else {
            // For align 17, x is the center. With a left icon, x is textOffset past the icon and
            // gap, so scrolling changes only this value. Otherwise x is half the width minus the
            // text width and margin.
            final int n7 = (this.align == 17) ? ((this.width >> 1) - this.padding - this.border) : ((this.iconAlign == 8) ? (this.textOffset + ((this.icon == null) ? 0 : (this.icon.frameWidth + this.iconGap))) : ((this.width >> 1) - (this.focused ? this.selectedFont : this.font).stringWidth(this.text) - ThemePainter.margin));
            final int max = Math.max(this.font.getHeight(), this.selectedFont.getHeight());
            // With the icon above, the text sits at the bottom of the inner area; otherwise it is
            // vertically centered by the current font's height.
            final int n8 = (this.iconAlign == 32) ? (this.height - (this.border + this.padding << 1) - max) : ((this.height >> 1) - ((this.focused ? this.selectedFont : this.font).getHeight() >> 1) - ThemePainter.margin);
            (this.focused ? this.selectedFont : this.font).drawString(Display2.graphics, this.text, n7, n8, this.align);
        }
        Display2.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
    
    public void paintBackground() {
        if (this.background != null) {
            this.background.draw(0, 0, this.width, this.height, Display2.graphics);
            return;
        }
        // scrollMode 1 fills the label with a highlight: the theme error color for theme 0, and a
        // fixed color otherwise.
        if (this.scrollMode == 1) {
            if (ThemePainter.theme == 0) {
                Display2.graphics.setColor(ThemePainter.errorColor);
            }
            else {
                Display2.graphics.setColor(802440);
            }
            Display2.graphics.fillRect(0, 0, this.width, this.height);
        }
    }
    
    public final void startScroll(final long n) {
        // The text is measured with the selected font, the one used while focused.
        final int stringWidth = this.selectedFont.stringWidth(this.text);
        if (this.scrollMode == 0) {
            // Mode 0 scrolls only the overflow. For example, text 120 wide in a label 100 wide
            // with padding 4 and no icon gives 120 - 92 = 28.
            this.scrollLimit = stringWidth - (this.width - (this.padding << 1) - ((this.icon != null && this.align != 1) ? (this.iconGap + this.icon.frameWidth) : 0));
        }
        else {
            this.scrollLimit = stringWidth;
        }
        // Scrolling starts, after a 1000 ms delay, only when the text overflows and the label has
        // a width.
        if (this.scrollLimit > 0 && this.width > 0) {
            this.scrollStartTime = System.currentTimeMillis();
            this.scrollDelay = 1000L;
        }
    }
    
    /**
     * Stops text movement and arms a timer. When it expires, update resets the offset or, in
     * scrollMode 1, sends the label above the screen.
     */
    private void pauseScroll(final int n) {
        this.scrollPaused = false;
        this.pauseStartTime = System.currentTimeMillis();
        this.pauseDuration = n;
    }
    
    public void update() {
        super.update();
        final long currentTimeMillis = System.currentTimeMillis();
        if (this.scrollDelay != -1L && currentTimeMillis - this.scrollStartTime >= this.scrollDelay) {
            this.scrollDelay = -1L;
            this.scrollPaused = true;
        }
        // When a pause ends, mode 1 sets targetY to -height so the label leaves upward, and other
        // modes jump the text back to its start. scrollPaused stays false, so the text does not
        // move again until startScroll runs.
        if (this.pauseDuration != -1L && currentTimeMillis - this.pauseStartTime >= this.pauseDuration) {
            this.pauseDuration = -1L;
            if (this.scrollMode == 1) {
                this.targetY = -this.height;
            }
            else {
                this.textOffset = 0;
            }
        }
        // text moves left only while the label rests at its target position
        if (this.scrollPaused && this.y == this.targetY && this.x == this.targetX) {
            this.textOffset -= 2;
            // With limit 28 and 2 pixels per update, -28 is not below -28, so the pause starts at
            // -30 after 15 updates.
            if (this.textOffset < -this.scrollLimit) {
                this.pauseScroll(1000);
            }
        }
        // Once the label is fully above the top, it stops being BaseScreen's scrolling label.
        if (this.y <= -this.height) {
            BaseScreen.scrollingLabel = null;
        }
        // Frames advance every third tick and wrap to frame 0 after the last one.
        if (Display2.tick % 3 == 0 && this.icon != null && this.animated && this.iconAnimMode != 1 && this.iconAnimMode != 4) {
            ++this.iconFrame;
            if (this.iconFrame >= this.icon.frameCount) {
                this.iconFrame = 0;
            }
        }
    }
    
    public void onShow() {
        super.onShow();
        // Each showing restarts scrolling from the label's current width.
        if (this.autoScroll) {
            this.startScroll(1000L);
        }
    }
    
    public void onHide() {
        super.onHide();
        // Hiding mid-scroll arms a zero-length pause, so the next update resets the text offset.
        if (this.autoScroll && this.scrollPaused) {
            this.pauseScroll(0);
        }
    }
}
