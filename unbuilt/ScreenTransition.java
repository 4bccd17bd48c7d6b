/**
 * A black screen wipe followed, when messageId is not -1, by a label that slides in from the left,
 * pauses and leaves to the right. finish picks one of three wipe styles from the clock. update
 * advances the state each tick and reset draws it, so reset shows the result of the last update.
 * While running, offset grows until the style's limit. After that the label counts ticks and
 * finished is cleared when it is done, or at once when there is no label.
 */
public final class ScreenTransition extends Ticker {

    private int textX;
    private int targetX;
    private int messageId;
    private String text;
    private boolean running;
    private int ticks;
    private byte style;
    private int halfWidth;
    private int offset;

    public final void finish() {
        finished = true;
        // currentTimeMillis % 3 yields 0, 1 or 2.
        style = (byte) (System.currentTimeMillis() % 3);
    }

    public ScreenTransition(int messageId) {
        running = true;
        this.messageId = messageId;
        paused = true;
        if (messageId != -1) {
            text = AmountFieldListener.getLabel(666) + ' ' + String.valueOf(messageId);
            if (Display2.width - 20 < Assets.getFont().getStringWidth(text)) {
                text = AmountFieldListener.getLabel(666) + ' ' + String.valueOf(messageId);
            }
            // halfWidth is half of the text width plus 2, and the label starts centred at
            // -halfWidth, just off the left edge.
            halfWidth = Assets.getFont().getStringWidth(text) + 2 >> 1;
            textX = -halfWidth;
            targetX = Display2.centerX;
        }
    }

    public final void reset() {
        Display2.graphics.setColor(0x000000);
        if (running) {
            // style 0: two bars opening from the middle, 1: shrinking squares, 2: shrinking circles
            if (style == 0) {
                // The two bars leave a gap of 2 * offset around the middle.
                Display2.graphics.fillRect(0, 0, Display2.width, (Display2.height >> 1) - offset);
                int y = (Display2.height >> 1) + offset;
                Display2.graphics.fillRect(0, y, Display2.width, Display2.height - y);
            } else if (style == 1) {
                // Squares of size 32 - 2 * offset sit in a 32-pixel grid shifted by offset, so
                // each shrinks toward its cell centre and reaches 0 at offset 16.
                int t = 32 - (offset << 1);
                for (int i = 0; i < (Display2.height >> 5) + 1; ++i) {
                    for (int j = 0; j < (Display2.width >> 5) + 1; ++j) {
                        Display2.graphics.setColor(0);
                        int x = (j << 5) + offset, y = (i << 5) + offset;
                        Display2.graphics.fillRect(x, y, t, t);
                    }
                }
            } else if (style == 2) {
                // Circles start at diameter 46, enough to cover a 32-pixel cell when shifted by
                // -7, and shrink to 0 at offset 23.
                int t = 46 - (offset << 1);
                for (int i = 0; i < (Display2.height >> 5) + 1; ++i) {
                    for (int j = 0; j < (Display2.width >> 5) + 1; ++j) {
                        Display2.graphics.setColor(0);
                        int x = (j << 5) + offset - 7, y = (i << 5) + offset - 7;
                        Display2.graphics.fillArc(x, y, t, t, 0, 360);
                    }
                }
            }
        }
        // The label appears from the second tick after the wipe.
        if (messageId != -1 && ticks > 1) {
            Assets.getFont().drawString(Display2.graphics, text, textX, Display2.centerY, 17);
        }
    }

    public final void update(long time) {
        if (running) {
            if (style == 0) {
                offset += 10;
                // Style 0 grows 10 pixels per tick until the gap passes half the screen height.
                if (offset > Display2.height >> 1) {
                    running = false;
                }
            } else if (style == 1) {
                if (++offset > 16) {
                    running = false;
                }
            } else if (style == 2) {
                if (++offset > 23) {
                    running = false;
                }
            }
        } else {
            if (messageId == -1) {
                finished = false;
            } else {
                ++ticks;
                // the label eases toward the centre, then toward the right edge from tick 15 on
                if (ticks < 15 || ticks > 17) {
                    // Halves the distance to targetX each tick, e.g. -50 toward 120 goes to 35,
                    // then 77; ticks 15 to 17 hold still while the target moves past the right
                    // edge.
                    textX = targetX + textX >> 1;
                } else if (ticks == 15) {
                    int i = Display2.width + halfWidth;
                    targetX = i;
                }
                // After 32 ticks the label is done.
                if (ticks > 32) {
                    finished = false;
                }
            }
        }
    }
}
