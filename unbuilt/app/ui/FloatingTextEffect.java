/*
 * Shows a short rising stack of up to four signed amounts, each followed by its own icon, for one
 * second. show stores the amounts and measures the widest label, update advances a five-frame icon
 * animation and moves the stack upward, and reset draws the stack, so show must run before the
 * other two. show sets the inherited finished flag and update clears it once 1000 ms have passed.
 */
package app.ui;

public final class FloatingTextEffect extends Ticker
{

    private long             lastTick;

    private int              frame                           = 0;

    private long             startTime;

    /**
     * Slots hold the gold, vp, rp and pvp amounts in that order; a zero slot is still measured but
     * is never drawn.
     */
    private long[]           values                          = new long[4];

    private byte[]           valueWidths                     = new byte[4];

    private int              totalWidth;

    public int               originX;

    public int               originY;

    public final void show(int x, int y, int gold, long vpAmount, long rpAmount, long pvpAmount)
    {
        // All-zero input keeps the previous state, so no new effect starts.
        if(gold == 0 && vpAmount == 0L && rpAmount == 0L && pvpAmount == 0L)
            return;
        originX = x;
        originY = y;
        startTime = System.currentTimeMillis();
        values[0] = gold;
        values[1] = vpAmount;
        values[2] = rpAmount;
        values[3] = pvpAmount;
        totalWidth = 0;
        for(int slot = 0;slot < valueWidths.length;slot++)
        {
            valueWidths[slot] = (byte) Assets.getNumberFont().stringWidth(new StringBuffer().append("+").append(Util.formatNumber(values[slot])).toString());
            if(valueWidths[slot] > totalWidth)
                totalWidth = valueWidths[slot];
        }

        // Adds room for the 14-pixel icon drawn after each label.
        totalWidth += 14;
        finished = true;
    }

    public final void update(long time)
    {
        if(time - lastTick > 100L)
        {
            // Frame cycles 0 to 4 and picks the 14-pixel column read from the coin and vp strips;
            // frame 3, for example, reads from x = 42.
            frame = (frame + 1) % 5;
            lastTick = time;
        }
        if(time - startTime > 1000L)
        {
            finished = false;
            return;
        }
        // Moves the stack up 2 pixels per call during the first second.
        originY -= 2;
    }

    public final void reset()
    {
        // Centres the widest row on originX: a 40-pixel label gives totalWidth 54, so with originX
        // 100 every row starts at x 73.
        int startX = originX - (totalWidth >> 1);
        int yOffset = 0;
        for(int slot = 0;slot < 4;slot++)
            if(values[slot] != 0L)
            {
                String label = values[slot] > 0L ? new StringBuffer().append("+").append(Util.formatNumber(values[slot])).toString() : Util.formatNumber(values[slot]);
                Assets.getNumberFont().draw(Display2.graphics, label, startX, originY + yOffset, 0);
                switch(slot)
                {
                default:
                    break;

                case 0: 
                    Display2.graphics.drawRegion(Assets.coinFrames, frame * 14, 0, 14, 14, 0, startX + valueWidths[slot] + 1, originY + yOffset, 0);
                    break;

                case 1: 
                    Display2.graphics.drawRegion(Assets.vpFrames, frame * 14, 0, 14, 14, 0, startX + valueWidths[slot] + 1, originY + yOffset, 0);
                    break;

                case 2: 
                    Display2.graphics.drawImage(Assets.rpIcon, startX + valueWidths[slot] + 1, originY + yOffset, 0);
                    break;

                case 3: 
                    Display2.graphics.drawImage(Assets.pvpIcon, startX + valueWidths[slot] + 1, originY + yOffset, 0);
                    break;
                }
                // Only nonzero slots take a 20-pixel row, so the rows close up with no gaps.
                yOffset += 20;
            }

    }

    public final long[] getValues()
    {
        return values;
    }

}
