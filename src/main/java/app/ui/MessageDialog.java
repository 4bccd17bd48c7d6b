/*
 * Builds a bottom-anchored alert whose text is word-wrapped to the screen width and centred
 * vertically in the box. Kind 1 fills the box with the error colour instead of the normal
 * background. Kind 2 adds an animated busy icon on the left, which update cycles through its
 * frames.
 */
package app.ui;

/**
 * Used to render a message dialog near the bottom of the screen.
 */
public final class MessageDialog extends Alert2 {

    public int kind = 0;
    private byte iconFrame = 0;
    private int iconX;
    private int textTop;
    private int iconHeight;
    private String[] lines;

    public MessageDialog(final String message, Command2 commandA, Command2 commandB, Command2 commandC, int kind) {
        padding = ThemePainter.margin;
        leftCommand = commandA == null ? Alert2.emptyCommand : commandA;
        command = commandB == null ? Alert2.emptyCommand : commandB;
        rightCommand = commandC == null ? Alert2.emptyCommand : commandC;
        this.kind = kind;
        if (kind == 2) {
            // Kind 2 reserves a quarter of the icon frame width on the left, which narrows the
            // wrap width below.
            iconX = Fonts.busyIcon.frameWidth >> 2;
            iconHeight = Fonts.busyIcon.frameHeight;
        } else if (kind == 1) {
            plain = true;
        }
        width = Display2.width - (ThemePainter.margin << 1);
        contentSize.x = width - 2 * padding;
        lines = Fonts.regular.wrapText(message, width - (kind == 2 ? (iconX + padding + border) : (2 * (padding + border))));
        // Shift binds after addition, so this adds 2*(padding+border); e.g. 3 lines of 12 px with
        // padding+border of 5 give 46, which the check below raises to 60.
        height = Fonts.regular.getHeight() * lines.length + (padding + border << 1);
        if (height < 60) {
            height = 60;
        }
        int leftSlotHeight = ThemePainter.rightSlotWidth;
        // The bottom edge sits rightSlotWidth plus padding above the bottom of the screen.
        setBounds(ThemePainter.margin, Display2.height - leftSlotHeight - height - padding, width, height);
        // Top of the text block: half the box height minus half the text height, less padding and
        // border, so the lines sit centred.
        textTop = (height >> 1) - lines.length * Fonts.regular.getHeight() / 2 - padding - border;
    }

    public final void paintBackground() {
        if (kind == 1) {
            Display2.graphics.setColor(ThemePainter.errorColor);
            Display2.graphics.fillRect(2, 2, width - 4, height - 4);
        } else {
            super.paintBackground();
        }
    }

    public final void paintContent() {
        super.paintContent();
        if (kind == 2) {
            Fonts.busyIcon.drawFrame(Display2.graphics, iconFrame, padding, (height >> 1) - (iconHeight >> 1) - padding, 0, 0);
        }
        int yPaint = textTop;
        // Each line's centre x is half of the width plus any icon offset, minus twice the padding;
        // lines step down by the font height.
        for (int i = 0; i < lines.length; i++) {
            // 17: top, horizontally centered
            Fonts.regular.drawString(Display2.graphics, lines[i], (width + (kind == 2 ? iconX + padding : 0) >> 1) - (padding << 1), yPaint, 17);
            yPaint += Fonts.regular.getHeight();
        }
    }

    public final void update() {
        super.update();
        if (kind == 2) {
            // The icon advances only on even ticks, half the tick rate, and wraps back to frame 0
            // at frameCount.
            if (Display2.tick % 2 == 0) {
                iconFrame++;
                if (iconFrame == Fonts.busyIcon.frameCount) {
                    iconFrame = 0;
                }
            }
        }
    }
}
