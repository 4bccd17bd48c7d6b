/*
 * Moves a small two-frame sprite around the map. Each update steps it 2 units toward a target
 * point. On arrival it picks a new random target near the old one and clamps that target to the
 * map bounds. Drawing subtracts the camera offset and mirrors the image while the sprite heads
 * left.
 */
package app.ui;

/**
 * Used to render a chase sprite on map.
 */
public final class ChaseSprite extends MapItem {

    /**
     * Animation frame, alternating between 0 and 1; it selects the 9-pixel-wide column of the
     * sprite sheet to draw.
     */
    private int frame;
    private long lastFrameTime;
    private boolean facingRight;

    /**
     * Map X coordinate chase sprite is aimming to.
     */
    public int targetX;

    /**
     * Map Y coordinate chase sprite is aiming to.
     */
    public int targetY;

    /**
     * Max map X boundary.
     */
    public int maxX;

    /**
     * Maximum map Y boundary.
     */
    public int maxY;

    public ChaseSprite() {
        facingRight = true;
        setBounds(new BoundsRect(-5, -4, 9, 8));
        hittable = false;
    }

    public final void onTap(int cameraX, int cameraY) {
        // Draws the current 9x8 frame at the camera-relative position, 50 units higher; transform
        // 2 (mirror in the MIDP transform constants) is used when facing left.
        Display2.graphics.drawRegion(Resources.chaserImage, 9 * frame, 0, 9, 8, facingRight ? 0 : 2, posX - cameraX, (posY - cameraY) - 50, 0);
    }

    public final void update(final long now) {
        super.update(now);
        // The frame flips only once more than 100 ms have passed since the last flip.
        if (now - lastFrameTime > 100L) {
            lastFrameTime = now;
            frame = (frame + 1) % 2;
        }
        // Being within 2 units on both axes counts as arrival: the sprite snaps to the target, and
        // each target axis is offset by nextRandom(40) - 20. Then x is clamped to 0..maxX and y to
        // 40..maxY, so a new y of 35 becomes 40.
        if (FormatUtil.abs(targetY - posY) <= 2 && FormatUtil.abs(targetX - posX) <= 2) {
            posX = targetX;
            posY = targetY;
            targetX = (FormatUtil.nextRandom(40) - 20 + targetX);
            targetY = (FormatUtil.nextRandom(40) - 20 + targetY);
            if (targetX < 0) {
                targetX = 0;
            }
            if (targetX > maxX) {
                targetX = maxX;
            }
            if (targetY - 40 < 0) {
                targetY = 40;
            }
            if (targetY > maxY) {
                targetY = maxY;
            }
        } else if (FormatUtil.abs(targetX - posX) > FormatUtil.abs(targetY - posY)) {
            // When the x gap is larger, x moves 2 toward the target and y moves by the matching
            // slope share; e.g. from (0,0) toward (10,4), x becomes 2, then y += 2*4/8 = 1.
            if (targetX > posX) {
                posX += 2;
                facingRight = true;
            } else {
                facingRight = false;
                posX -= 2;
            }
            // Skipped when the x step landed exactly on the target, since the slope would divide
            // by zero.
            if (targetX != posX) {
                if (targetX > posX) {
                    posY += 2 * (targetY - posY) / (targetX - posX);
                } else {
                    posY += 2 * (posY - targetY) / (targetX - posX);
                }
            }
        } else {
            // Otherwise y leads by 2 and x follows by the same slope rule, guarded the same way.
            if (targetY > posY) {
                posY += 2;
            } else {
                posY -= 2;
            }
            if (targetY != posY) {
                if (targetY > posY) {
                    posX += 2 * (targetX - posX) / (targetY - posY);
                } else {
                    posX += 2 * (posX - targetX) / (targetY - posY);
                }
            }
        }
    }
}
