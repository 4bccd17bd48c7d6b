/*
 * Draws a looping effect animation whose frames sit side by side in one sheet. The constructor
 * picks the sheet, frame count and vertical offset from the type. draw paints the current frame,
 * and animate advances it at most once per 100 ms.
 */
package app.ui;

public final class AnimatedSprite extends BoardItem {
    private int frameIndex;
    private int frameCount;
    private long  lastFrameTime2;
    private int frameWidth;
    private int frameHeight;
    private int yOffset = 0;

    public AnimatedSprite(GameScreen2 screen, byte type, int x, int y) {
        ready = false;
        posX = x;
        posY = y;
        frameIndex = 0;
        switch (type) {
        case 5:
            icon = screen.app.effectSheet;
            frameCount = 2;
            break;
        case 6:
            icon = screen.app.raisedEffectSheet;
            frameCount = 2;
            yOffset = - 8;
            break;
        case 7:
            icon = screen.app.tallEffectSheet;
            frameCount = 3;
            yOffset = - 20;
            break;
        default:
            break;
        }
        // Each frame is the sheet width divided by the frame count; e.g. a 60-pixel-wide sheet
        // with 3 frames gives 20-pixel frames.
        frameWidth = icon.getWidth() / frameCount;
        frameHeight = icon.getHeight();
        // The bounds are centred on posX and rise above posY, the same box onClick paints before
        // yOffset is added.
        final Rect rect = new Rect(-(frameWidth >> 1), -frameHeight, frameWidth, frameHeight);
        setBounds(rect);
    }

    public final void onClick(int camX, int camY) {
        Display2.graphics.drawRegion(icon, frameIndex * frameWidth, 0, frameWidth, frameHeight, 0,
                posX - (frameWidth >> 1) - camX, posY - frameHeight - camY + yOffset, 0);
    }

    public final void draw(int camX, int camY) {
        onClick(camX, camY);
    }

    public final void animate(long pointerTime) {
    	super.animate(pointerTime);
        if (pointerTime - lastFrameTime2 >= 100) {
            // Wraps to frame 0 after the last, so with 3 frames the sequence runs 0, 1, 2, 0.
            frameIndex = (frameIndex + 1) % frameCount;
            lastFrameTime2 = pointerTime;
        }
    }
}
