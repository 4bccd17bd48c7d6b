/** Horizontal bar used as a decorative separator. */
public final class SeparatorBar extends Bar {

    /**
     * Starts as a horizontal bar 30 wide and 4 thick.
     */
    public SeparatorBar() {
        dims.thickness = 4;
        dims.length = 30;
        height = dims.thickness;
        width = dims.length;
        vertical = false;
    }

    /**
     * Draws two one-pixel-high gradient halves, each (width - 4) >> 1 wide with mirrored colors.
     * At width 30 each half is 13 wide, at x 2 and x 15, leaving a 2-pixel margin at each end.
     */
    public final void paint() {
        ImageUtil.fillGradientBox(Display2.graphics, 0x4b779a, -1, 2, 0, width - 4 >> 1, 1, true);
        ImageUtil.fillGradientBox(Display2.graphics, -1, 0x4b779a, (width - 4 >> 1) + 2, 0, width - 4 >> 1, 1, true);
    }
}
