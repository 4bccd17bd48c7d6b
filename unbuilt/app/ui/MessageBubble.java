/*
 * Shows wrapped text in a box on the right screen edge that slides up from the soft-key bar,
 * waits, and slides back down. The constructor measures the lines, finish arms the slide, update
 * steps a state machine by tick time, and reset draws the box, the lines and an optional text
 * image built from the second string.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class MessageBubble extends Ticker {
    private String[] lines;
    private int x;
    private int width;
    private int height;
    private Image image;
    private String text;

    /**
     * Lines wrap to half the screen width, and the box is as wide as the widest line plus 4
     * pixels, so lines of 40 and 56 pixels give 60. With no lines, size and position stay zero.
     */
    public MessageBubble(String title) {
        // Wrap the text to half the screen width
        lines = Fonts.font.wrap(title, Display2.width >> 1);

        if (lines.length > 0) {
            // Get max line width
            width = Fonts.font.stringWidth(lines[0]) + 4;

            for (int i = 1; i < lines.length; i++) {
                int lineWidth = Fonts.font.stringWidth(lines[i]) + 4;

                if (lineWidth > width) {
                    width = lineWidth;
                }
            }

            x = Display2.width - width;
            // Height already incorporates box padding
            height = Fonts.font.lineHeight() * lines.length + 2;
        }

        image = null;
        text = "";
    }

    public MessageBubble(String title, String text2) {
        this(title);

        text = text2;
    }

    /**
     * The top edge starts at the top of the soft-key bar and aims one box height higher, and the
     * state machine restarts at the slide-up state.
     */
    public final void finish() {
        finished = true;
        state = 0;
        offsetY = Display2.height - Painter.softKeyHeight;
        targetY = Display2.height - Painter.softKeyHeight - this.height;

        Screen menu;
        if ((menu = (Screen) Display2.getCurrentScreen()) == null) {
            return;
        }
    }

    public final void reset() {
        {
            Display2.graphics.setColor(14328834);
            Display2.graphics.fillRect(this.x, this.offsetY, this.width, this.height);
        }
        for (int i = 0; i < lines.length; i++) {
            Fonts.font.drawString(Display2.graphics, lines[i], this.x + 2
                    , this.offsetY + 1 + i * Fonts.font.lineHeight()
                    , 0);
        }

        // The image is only built here, on the first paint after a non-blank second text is set.
        // From the next paint on, it is drawn centred below the lines.
        if (image != null) {
            {
                Display2.graphics.drawImage(image, (Display2.width - image.getWidth()) >> 1
                        , offsetY + (lines.length * Fonts.font.lineHeight()), 0);
            }
        } else if (text.trim().length() > 0) {
            image = Assets.createTextImage(text, (byte) 3);
        }
    }

    public final void update(long tickTime) {
        // Phases: 0 slide up to target, 1 wait, 2 slide down and stop,
        // 3 move to target, 4 wait, 5 drop image and stop
        switch (this.state) {
            case 0: {
                // Moves up 3 pixels per tick and snaps onto the target once fewer than 3 remain,
                // then records the time so the 3 second wait can start.
                if (Util.abs(this.offsetY - targetY) >= 3) {
                    this.offsetY -= 3;
                } else {
                    this.offsetY = targetY;
                    this.state = 1;
                    stateTime = tickTime;
                }
            }
            break;
            case 1: {
                if (tickTime - stateTime >= 3000L) {
                    state = 2;
                }
            }
            break;
            case 2: {
                // Slides back down 3 pixels per tick until it is within 3 pixels of the soft-key
                // bar top.
                if (Util.abs(Display2.height - Painter.softKeyHeight - this.offsetY) >= 3) {
                    this.offsetY += 3;
                } else {
                    finished = false;
                }
            }
            break;
            case 3: {
                if (Util.abs(this.offsetY - targetY) >= 6) {
                    this.offsetY += 6;
                } else {
                    this.offsetY = targetY;
                    state = 4;
                    stateTime = tickTime;
                }
            }
            break;
            case 4: {
                if (tickTime - stateTime >= 2500L) {
                    state = 5;
                }
            }
            break;
            case 5: {
                image = null;
                finished = false;
            }
            break;
        }
    }

    /**
     * Current phase of the state machine, 0 to 5; finish sets 0 and update advances it.
     */
    public byte state;
    public int offsetY;
    public int targetY;
    private long stateTime;
}
