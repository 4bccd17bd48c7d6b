package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Head-up display of the farm screen: the farmer's name, farm level,
 * experience bar and coins (the coin count rolls to a new value, and a
 * gain is shown beside it for a while), and the page arrows.
 */
public final class HudRenderer {

    /** How long a coin gain stays beside the coin count. */
    private static final long GAIN_TIME = 2000L;

    private long now;
    private long lastStep;
    private long shownMoney;
    private boolean moneyShown;
    private long gain;
    private long gainTime;

    /** Advances the coin count towards the farmer's coins. */
    public final void tick(long now) {
        this.now = now;
    }

    /**
     * The coins changed by delta; money is the count the roll starts from.
     */
    public final void update(long money, long delta) {
        shownMoney = money;
        moneyShown = true;
        gain = delta;
        gainTime = now;
    }

    /** Draws the farmer's box with its top left corner at (x, y). */
    public final void drawProfile(Graphics g, ListItem2 profile, int x, int y) {
        Font font = Fonts.small;
        int lineHeight = font.getHeight();
        roll(profile.money);

        int width = Display2.width - (x << 1);
        int height = lineHeight * 3 + 8;
        FramePainter.drawFrame(x, y, width, height, g);

        int left = x + 4;
        int top = y + 4;
        g.setColor(0xFFFFFF);
        font.drawString(g, profile.title == null ? "" : profile.title, left, top, Graphics.TOP | Graphics.LEFT);
        top += lineHeight;

        String level = StakeWatcher.getLabel(250) + ": " + profile.score;
        font.drawString(g, level, left, top, Graphics.TOP | Graphics.LEFT);

        // experience in the level: level points out of rank points
        int barX = left + font.stringWidth(level) + 4;
        int barWidth = x + width - 4 - barX;
        if (barWidth > 4) {
            int barHeight = lineHeight >> 1;
            int barY = top + (lineHeight - barHeight >> 1);
            g.setColor(5781541);
            g.fillRect(barX, barY, barWidth, barHeight);
            int filled = profile.rank > 0 ? profile.level * (barWidth - 2) / profile.rank : 0;
            if (filled > barWidth - 2) {
                filled = barWidth - 2;
            }
            if (filled > 0) {
                g.setColor(6275294);
                g.fillRect(barX + 1, barY + 1, filled, barHeight - 2);
            }
        }
        top += lineHeight;

        String coins = StakeWatcher.getLabel(400) + ": " + shownMoney;
        g.setColor(0xFFFFFF);
        font.drawString(g, coins, left, top, Graphics.TOP | Graphics.LEFT);
        if (gain != 0L && now - gainTime < GAIN_TIME) {
            font.drawString(g, (gain > 0L ? " +" : " ") + gain, left + font.stringWidth(coins), top, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Draws a page arrow with its tip at (x, y): dir 0 points left, 1 right. */
    public final void drawArrow(int x, int y, int dir, Graphics g) {
        int size = 6;
        g.setColor(0xFFFFFF);
        if (dir == 0) {
            g.fillTriangle(x, y, x + size, y - size, x + size, y + size);
        } else {
            g.fillTriangle(x, y, x - size, y - size, x - size, y + size);
        }
    }

    // moves the coin count shown one step towards the farmer's coins
    private void roll(long money) {
        if (!moneyShown) {
            shownMoney = money;
            moneyShown = true;
            lastStep = now;
            return;
        }
        if (shownMoney == money || now - lastStep < 50L) {
            return;
        }
        lastStep = now;
        long step = (money - shownMoney) / 5L;
        if (step == 0L) {
            step = money > shownMoney ? 1L : -1L;
        }
        shownMoney += step;
    }
}
