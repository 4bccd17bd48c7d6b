package app.ui;

import javax.microedition.lcdui.Image;

public class TextLabel extends Bar
{
    public String text;
    public SpriteSheet icon;
    public int iconFrame;
    public byte iconAnimMode;
    public boolean animated;
    public int alignment;
    public int iconAlign;
    private int iconGap;
    private int textOffset;
    private int scrollLimit;
    private boolean scrollPaused;
    private boolean autoScroll;
    public TextRenderer font;
    public TextRenderer selectedFont;
    private boolean highlighted;
    public byte scrollMode;
    public Background background;
    private long scrollStartTime;
    private long scrollDelay;
    private long pauseStartTime;
    private long pauseDuration;
    
    public TextLabel() {
        this.iconFrame = 0;
        this.iconAnimMode = 0;
        this.animated = false;
        this.alignment = 20;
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
        this(text, (Painter.theme == 0) ? Fonts.compact : Fonts.regular);
    }
    
    public TextLabel(final String s, final TextRenderer textRenderer) {
        this(s, textRenderer, textRenderer);
    }
    
    private TextLabel(final String s, final TextRenderer font, final TextRenderer selectedFont) {
        this.iconFrame = 0;
        this.iconAnimMode = 0;
        this.animated = false;
        this.alignment = 20;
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
        this.selectedFont = ((selectedFont == null) ? font : selectedFont);
        this.padX = Painter.margin;
        this.setText(s);
        this.centerBySelected = false;
    }
    
    private void updateSize() {
        this.preferredSize.height = Math.max(this.font.getHeight(), this.selectedFont.getHeight());
        if (this.text != null) {
            this.preferredSize.width = Math.max(this.font.stringWidth(this.text), this.selectedFont.stringWidth(this.text));
        }
        if (this.icon != null) {
            final Point3 preferredSize = this.preferredSize;
            preferredSize.width += this.icon.frameWidth + this.iconGap;
            this.preferredSize.height = Math.max(this.icon.frameHeight, this.preferredSize.height);
        }
        this.height = this.preferredSize.height + 2 * (this.padX + this.padY);
        this.width = this.preferredSize.width + 2 * (this.padX + this.padY);
    }
    
    public final void setText(final String text) {
        this.text = text;
        this.updateSize();
    }
    
    public final void setFonts(final TextRenderer font, final TextRenderer selectedFont) {
        this.font = font;
        this.selectedFont = ((selectedFont == null) ? font : selectedFont);
        this.updateSize();
    }
    
    public void setImage(final Image image) {
        if (image == null) {
            return;
        }
        this.setImage(image, new Point3(image.getWidth(), image.getHeight()), false);
    }
    
    public final void setImage(final Image image, final Point3 point3) {
        if (image == null) {
            return;
        }
        this.setImage(image, point3, false);
    }
    
    public final void setImage(final Image image, final Point3 preferredSize, final boolean b) {
        if (image == null) {
            return;
        }
        this.icon = new SpriteSheet(image, preferredSize.width, preferredSize.height, b);
        this.iconFrame = 0;
        this.preferredSize = new Point3(preferredSize.width, preferredSize.height);
    }
    
    public void paint() {
        if (this.background != null) {
            this.background.fillInner(0, 0, this.width - (this.padX + this.padY << 1), this.height - (this.padX + this.padY << 1), Display2.graphics);
            return;
        }
        if (this.icon == null && (this.text == null || this.text.length() == 0)) {
            (this.selected ? this.selectedFont : this.font).drawString(Display2.graphics, "", (this.alignment == 17) ? ((this.width >> 1) - this.padX) : this.textOffset, 0, this.alignment);
            return;
        }
        final int clipX = Display2.graphics.getClipX();
        final int clipY = Display2.graphics.getClipY();
        final int clipWidth = Display2.graphics.getClipWidth();
        final int clipHeight = Display2.graphics.getClipHeight();
        if (this.icon != null) {
            if (this.text != null && !"".equals(this.text)) {
                if (this.iconAlign == 32) {
                    final int n = Math.max(this.font.getHeight(), this.selectedFont.getHeight());
                    final int n2 = (this.height - (this.padX + this.padY << 1) - n >> 1) + ((this.animated && (this.iconAnimMode == 2 || this.iconAnimMode == 4) && Display2.tick % 12 == 0) ? 2 : 0);
                    this.icon.drawFrame(Display2.graphics, this.iconFrame, (this.width >> 1) - this.padX - this.padY, n2, 0, 3);
                }
                else {
                    final int n3 = (this.iconAlign == 4) ? (this.width - (this.padX + this.padY << 1)) : 1;
                    final int n4 = (this.animated && (this.iconAnimMode == 2 || this.iconAnimMode == 4) && Display2.tick % 12 == 0) ? 2 : 0;
                    this.icon.drawFrame(Display2.graphics, this.iconFrame, n3, n4, 0, (this.iconAlign == 8) ? 20 : 24);
                    if (this.iconAlign == 8) {
                        Display2.graphics.clipRect(this.icon.frameWidth, 0, this.width - this.icon.frameWidth - (this.padX << 1) - this.iconGap, this.height);
                    }
                    else if (this.iconAlign == 4) {
                        Display2.graphics.clipRect(0, 0, this.width - this.icon.frameWidth - (this.padX << 1) - this.iconGap, this.height);
                    }
                }
            }
            else {
                final int n5 = (this.height >> 1) - this.padX - this.padY;
                final int n6 = (this.animated && (this.iconAnimMode == 2 || this.iconAnimMode == 4) && Display2.tick % 12 == 0) ? 2 : 0;
                this.icon.drawFrame(Display2.graphics, this.iconFrame, (this.width >> 1) - this.padX - this.padY, n5 + n6, 0, 3);
                return;
            }
        }
        if (this.alignment == 24) {
            if (this.icon == null) {
                (this.selected ? this.selectedFont : this.font).drawString(Display2.graphics, this.text, this.width - (this.padX << 1), (this.height >> 1) - (this.centerBySelected ? (this.selectedFont.getHeight() >> 1) : (this.font.getHeight() >> 1)) - Painter.margin, this.alignment);
            }
            else {
                (this.selected ? this.selectedFont : this.font).drawString(Display2.graphics, this.text, (this.iconAlign == 8) ? (this.width - (this.padX << 1)) : (this.width - (this.padX << 1) - this.icon.frameWidth + this.iconGap), (this.height >> 1) - (this.centerBySelected ? (this.selectedFont.getHeight() >> 1) : (this.font.getHeight() >> 1)) - Painter.margin, this.alignment);
            }
        }
        else {
            final int n7 = (this.alignment == 17) ? ((this.width >> 1) - this.padX - this.padY) : ((this.iconAlign == 8) ? (this.textOffset + ((this.icon == null) ? 0 : (this.icon.frameWidth + this.iconGap))) : ((this.width >> 1) - (this.selected ? this.selectedFont : this.font).stringWidth(this.text) - Painter.margin));
            final int max = Math.max(this.font.getHeight(), this.selectedFont.getHeight());
            final int n8 = (this.iconAlign == 32) ? (this.height - (this.padY + this.padX << 1) - max) : ((this.height >> 1) - ((this.selected ? this.selectedFont : this.font).getHeight() >> 1) - Painter.margin);
            (this.selected ? this.selectedFont : this.font).drawString(Display2.graphics, this.text, n7, n8, this.alignment);
        }
        Display2.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
    
    public void paintBackground() {
        if (this.background != null) {
            this.background.fill(0, 0, this.width, this.height, Display2.graphics);
            return;
        }
        if (this.scrollMode == 1) {
            if (Painter.theme == 0) {
                Display2.graphics.setColor(Painter.colorError);
            }
            else {
                Display2.graphics.setColor(802440);
            }
            Display2.graphics.fillRect(0, 0, this.width, this.height);
        }
    }
    
    public final void startScroll(final long n) {
        final int stringWidth = this.selectedFont.stringWidth(this.text);
        if (this.scrollMode == 0) {
            this.scrollLimit = stringWidth - (this.width - (this.padX << 1) - ((this.icon != null && this.alignment != 1) ? (this.iconGap + this.icon.frameWidth) : 0));
        }
        else {
            this.scrollLimit = stringWidth;
        }
        if (this.scrollLimit > 0 && this.width > 0) {
            this.scrollStartTime = System.currentTimeMillis();
            this.scrollDelay = 1000L;
        }
    }
    
    private void pauseScroll(final int n) {
        this.scrollPaused = false;
        this.pauseStartTime = System.currentTimeMillis();
        this.pauseDuration = n;
    }
    
    public void updateAnimation() {
        super.updateAnimation();
        final long currentTimeMillis = System.currentTimeMillis();
        if (this.scrollDelay != -1L && currentTimeMillis - this.scrollStartTime >= this.scrollDelay) {
            this.scrollDelay = -1L;
            this.scrollPaused = true;
        }
        if (this.pauseDuration != -1L && currentTimeMillis - this.pauseStartTime >= this.pauseDuration) {
            this.pauseDuration = -1L;
            if (this.scrollMode == 1) {
                this.top = -this.height;
            }
            else {
                this.textOffset = 0;
            }
        }
        // text moves left only while the label rests at its target position
        if (this.scrollPaused && this.anchorY == this.top && this.x == this.y) {
            this.textOffset -= 2;
            if (this.textOffset < -this.scrollLimit) {
                this.pauseScroll(1000);
            }
        }
        if (this.anchorY <= -this.height) {
            Screen.scrollingLabel = null;
        }
        if (Display2.tick % 3 == 0 && this.icon != null && this.animated && this.iconAnimMode != 1 && this.iconAnimMode != 4) {
            ++this.iconFrame;
            if (this.iconFrame >= this.icon.frameCount) {
                this.iconFrame = 0;
            }
        }
    }
    
    public void onShow() {
        super.onShow();
        if (this.autoScroll) {
            this.startScroll(1000L);
        }
    }
    
    public void onHide() {
        super.onHide();
        if (this.autoScroll && this.scrollPaused) {
            this.pauseScroll(0);
        }
    }
}
