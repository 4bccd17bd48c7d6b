package app.ui;

import javax.microedition.lcdui.Graphics;

public final class Transition extends Animation {

    /**
     * True while the black wipe still covers part of the screen; update stops growing the offset
     * and starts moving the label once it turns false.
     */
    private boolean active = true;
    /**
     * Wipe style 0, 1 or 2, chosen in start(); render and update both switch on it.
     */
    private byte type;

    private String text;
    private int halfWidth;
    private int frames;
    /**
     * Shared wipe progress in pixels: how far the bars part or how much each shape has shrunk.
     */
    private int offset;
    private int x;
    private int targetX;

    /**
     * -1 means no label, so the transition ends as soon as the wipe finishes.
     */
    private int levelId;


    /**
     * Millis are never negative, so the remainder is always 0, 1 or 2.
     */
    public final void start() {
        running = true;
        // pick one of the three wipe styles
        type = (byte) (System.currentTimeMillis()%3);
    }


    public Transition(int levelId) {
        this.levelId = levelId;
        visible = true;

        if (levelId != -1) {
            text = StakeWatcher.getLabel(666) + ' ' + levelId;
            if (Display2.width - 20 < Resources.getFont().stringWidth(text))
                text = StakeWatcher.getLabel(666) + ' ' + levelId;

            // Half the label width; starting x at minus this keeps the centred text just off the
            // left edge.
            halfWidth = (Resources.getFont().stringWidth(text) + 2) >> 1;
            x = -halfWidth;
            targetX = Display2.centerX;
        }
    }

    public final void render() {


        Display2.graphics.setColor(0);
        if (active) {
            switch (type) {
                case 0:
                    // 2 bars
                     Display2.graphics.fillRect(0, 0, Display2.width, (Display2.height>>1) - offset);
                    // The bottom bar starts offset below the middle, so the two bars part by 2 *
                    // offset in all.
                    int y = (Display2.height>>1) + offset;
                     Display2.graphics.fillRect(0, y, Display2.width, Display2.height - y);
                    break;
                case 1:
                    // shrinking squares
                    int size = 32 - (offset << 1);
                    // The extra row and column cover a partial 32-pixel cell at the screen edge.
                    for (int i = 0; i < (Display2.height>>5)+1; i++) {
                        for (int j = 0; j < (Display2.width>>5)+1; j++) {
                             Display2.graphics.setColor(0);
                            // Moving each square by offset while its size drops by 2 * offset
                            // keeps it centred in its cell until it reaches zero at offset 16.
                            int x1 = (j << 5) + offset;
                            int y1 = (i << 5) + offset;

                             Display2.graphics.fillRect(x1, y1, size, size);
                        }
                    }
                    break;
                case 2:
                    // circles
                    size = 46 - (offset << 1);
                    for (int i = 0; i < (Display2.height>>5)+1; i++) {
                        for (int j = 0; j < (Display2.width>>5)+1; j++) {
                             Display2.graphics.setColor(0);

                            // The -7 shift centres a 46-wide circle on the cell centre at 16,
                            // since -7 + offset + (46 - 2 * offset) / 2 = 16.
                            int x1 = (j << 5) + offset - 7;
                            int y1 = (i << 5) + offset - 7;

                             Display2.graphics.fillArc(x1, y1, size, size, 0, 360);
                        }
                    }

                    break;
            }
        }

        // The label stays hidden for the first two frames after the wipe.
        if (levelId != -1 && frames > 1) {
             Resources.getFont().drawString( Display2.graphics, text, x, Display2.centerY, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public final void update(long curTime) {
        if (active) {


            switch (type) {
                case 0: {
                    offset += 10;
                    if (offset > Display2.height>>1) {
                        active = false;
                    }
                    break;
                }
                case 1: {
                    offset ++;
                    if (offset > 16) {
                        active = false;
                    }
                    break;
                }

                case 2: {
                    offset += 1;
                    if (offset > 23) {
                        active = false;
                        break;
                    }
                    break;
                }
            }
            // The label does not move until the wipe has finished.
            return;
        }


        if (levelId != -1) {
                frames++;
                if (frames == 15) {
                    targetX = Display2.width + halfWidth;
                }

                if (frames < 15 || frames > 17) {
                    // Moves x halfway to targetX each frame, e.g. -40 toward 120 gives 40, then
                    // 80, then 100; frames 15 to 17 pause it before it slides off to the right.
                    x = (targetX + x) >> 1;
                }


            // After 33 label frames the transition stops running.
            if (frames > 32) {
                running = false;
            }
            return;
        }

        running = false;
    }

}
