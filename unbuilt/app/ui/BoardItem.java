/*
 * A clickable marker on a scrolled board. animate derives bounds from offset plus position and
 * advances a bobbing frame. draw and hitTest both subtract the scroll to work in screen
 * coordinates. setBounds stores the offset that animate later adds.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public class BoardItem {

    public Rect bounds = new Rect(0, 0, 0, 0);
    public boolean flagged = false;
    public int offsetX;
    public int offsetY;
    public int posX;
    public int posY;
    public int frame = 1;
    private int frameStep = 1;
    private long lastFrameTime = System.currentTimeMillis();
    public boolean ready = true;
    public boolean active = true;

    public String name;
    public MenuItem2 command;
    public Image icon;
    public boolean dirty;

    public final void setBounds(final Rect rect) {
        this.offsetX = rect.x;
        this.offsetY = rect.y;
        // Only the size is copied into bounds; bounds x and y are rebuilt by each animate call.
        this.bounds.size.x = rect.size.x;
        this.bounds.size.y = rect.size.y;
    }

    public void onClick(int x, int y) {
    }

    public void animate(long now) {
        this.bounds.x = this.offsetX + this.posX;
        this.bounds.y = this.offsetY + this.posY;
        if (now - this.lastFrameTime > 50L) {
            this.lastFrameTime = now;
            this.frame += this.frameStep;
            // The frame runs 1, 2, 1, 0, -1, 0, 1, 2, so it stays within -1 to 2.
            if (this.frame < 0 || this.frame > 1) {
                this.frameStep = -this.frameStep;
            }
        }
    }

    public void draw(int scrollX, int scrollY) {
        // Anchor 17 is HCENTER|TOP, so the image's bottom edge sits frame pixels above posY.
        Display2.graphics.drawImage(Assets.marker, this.posX - scrollX, -scrollY + this.posY - Assets.marker.getHeight() - this.frame, 17);
    }

    // without an icon the hit box surrounds the bobbing marker
    public final boolean hitTest(int x, int y, int scrollX, int scrollY) {
        // Strict comparisons exclude the box edges.
        if (this.icon == null) {
            if (x > this.posX - scrollX - 6 && x < this.posX - scrollX + 6 && y > this.posY - scrollY - Assets.marker.getHeight() - this.frame
                    && y < this.posY - scrollY + 10) {
                return true;
            }
        } else if (x > this.posX - scrollX - (this.icon.getWidth() >> 1) && x < this.posX - scrollX + (this.icon.getWidth() >> 1)
                && y > this.posY - scrollY - this.icon.getHeight() && y < this.posY - scrollY) {
            return true;
        }

        return false;
    }

    public Rect getBounds() { return this.bounds; }
}
