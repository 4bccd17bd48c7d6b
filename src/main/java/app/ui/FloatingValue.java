/*
 * Animates up to four signed amounts rising from a point for about a second. show stores the
 * values, measures each one's text width and starts the animation; update steps a five-frame icon
 * cycle every 100 ms and lifts the text until 1000 ms have passed; render stacks each nonzero
 * value with its icon 20 px apart. The running flag set by show and cleared by update tells when
 * the animation ends.
 */
package app.ui;

public final class FloatingValue extends Animation {
    public int posY;
    private long startTime;
    private int frame = 0;
    private long lastFrameTime;
    public int anchorX;
    private long[] values = new long[4];
    private byte[] widths = new byte[4];
    private int totalWidth;

    public final void show(int x, int y, int value1, long value2, long value3, long value4) {
        // If all four values are zero, the call is ignored and the earlier state is kept.
        if (value1 != 0 || value2 != 0L || value3 != 0L || value4 != 0L) {
            anchorX = x;
            this.posY = y;
            this.startTime = System.currentTimeMillis();
            this.values[0] = value1;
            this.values[1] = value2;
            this.values[2] = value3;
            this.values[3] = value4;
            this.totalWidth = 0;

            for(int index = 0; index < this.widths.length; ++index) {
                // Each width is measured with a "+" prefix, even for negative values, and the
                // widest one sets totalWidth.
                this.widths[index] = (byte)Resources.getFont().stringWidth("+" + FormatUtil.formatThousands(this.values[index]));
                if (this.widths[index] > this.totalWidth) {
                    this.totalWidth = this.widths[index];
                }
            }

            // Adds room for the 14-px icon.
            this.totalWidth += 14;
            this.running = true;
        }
    }

    public final void update(long time) {
        // Advances the icon frame at most once per 100 ms, cycling 0..4.
        if (time - this.lastFrameTime > 100L) {
            this.frame = (this.frame + 1) % 5;
            this.lastFrameTime = time;
        }

        if (time - this.startTime > 1000L) {
            this.running = false;
        } else {
            // Moves up 2 px per update call, so the speed follows the call rate.
            this.posY -= 2;
        }
    }

    public final void render() {
        // Centres the block on anchorX: anchor 120 with totalWidth 60 gives baseX 90.
        int baseX = this.anchorX - (this.totalWidth >> 1);
        int offset = 0;

        for(int index = 0; index < 4; ++index) {
            // Zero values are skipped and take no vertical slot.
            if (this.values[index] != 0L) {
                String text = (this.values[index] > 0L ? "+" + FormatUtil.formatThousands(this.values[index]) : FormatUtil.formatThousands(this.values[index]));
                Resources.getFont().drawString(Display2.graphics, text, baseX, this.posY + offset, 0);

                switch(index) {
                    case 0:
                        // frame*14 selects a 14x14 cell from a horizontal strip, so frame 4 starts
                        // at x 56.
                        Display2.graphics.drawRegion(Resources.iconCoin, this.frame * 14, 0, 14, 14, 0,
                                baseX + (this.widths[index]) + 1, this.posY + offset, 0);
                        break;
                    case 1:
                        Display2.graphics.drawRegion(Resources.iconGem, this.frame * 14, 0, 14, 14, 0, baseX +
                                (this.widths[index]) + 1, this.posY + offset, 0);
                        break;
                    case 2:
                        Display2.graphics.drawImage(Resources.iconHeart, baseX + (this.widths[index]) + 1, this.posY + offset, 0);
                        break;
                    case 3:
                        Display2.graphics.drawImage(Resources.iconShield, baseX + (this.widths[index]) + 1, this.posY + offset, 0);
                }

                offset += 20;
            }
        }

    }
    /**
     * Returns the internal array, not a copy.
     */
    public final long[] getValues()
{
    return values;
}



}
