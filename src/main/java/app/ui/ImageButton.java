package app.ui;

import javax.microedition.lcdui.Image;

/**
 * An icon button of the world screen's button bar (emotes, actions on a target, gifts...),
 * carrying the command it fires. The screen puts it at its place in the bar (x, y) and sets
 * the anchor (the player's place on the screen); the button then flies out from the anchor to
 * its place.
 */
public final class ImageButton extends OptionItem {
    private static final int SIZE = 28;

    public int anchorX;
    public int anchorY;
    private final Image image;
    private int flownFromX = -1;
    private int flownFromY = -1;
    private boolean flying;

    public ImageButton(BaseScreen screen, Image image, Command2 command) {
        this.image = image;
        this.command = command;
        setBounds(0, 0, SIZE, SIZE);
        padding = 0;
    }

    public final void update() {
        if (!flying && (x != targetX || y != targetY || anchorX != flownFromX || anchorY != flownFromY)) {
            flownFromX = anchorX;
            flownFromY = anchorY;
            targetX = x;
            targetY = y;
            x = anchorX - (width >> 1);
            y = anchorY - (height >> 1);
            flying = true;
        }
        super.update();
        if (x == targetX && y == targetY) {
            flying = false;
        }
    }

    public final void paintBackground() {
        Display2.graphics.setColor(focused ? 0xFF5500 : 0x2D2D2D);
        Display2.graphics.fillRoundRect(0, 0, width - 1, height - 1, 6, 6);
        if (image != null) {
            Display2.graphics.drawImage(image, (width - image.getWidth()) >> 1,
                    (height - image.getHeight()) >> 1, 0);
        }
        if (focused) {
            Display2.graphics.setColor(0xFFFFFF);
            Display2.graphics.drawRoundRect(0, 0, width - 2, height - 2, 6, 6);
        }
    }

    public final void paintContent() {
    }
}
