/*
 * Keeps short-lived floating texts in one shared Vector: spawn adds them, updateAll moves and
 * expires them, drawAll paints them. Because clears sets the Vector to null, cinitclone must run
 * again before any further use.
 */
package app.ui;

import java.util.Vector;

public final class Effects extends Bar {
    public static Vector instances;
    private String text;
    private int imageIndex = -1;
    private int age;
    private int speed;
    private TextRenderer font = ImageCache2.getFont();

    static {
        Static.regClass(5);
        cinitclone();
    }

    private Effects(int posX, int posY, String text, int speed) {
        this.speed = speed;
        this.x = posX;
        this.targetX = posX;
        this.y = posY;
        this.targetY = posY;
        this.text = text;
        this.age = 0;
    }

    /**
     * Adds speed to y on each call. A text effect is removed on its 31st call, when age first
     * exceeds 30.
     */
    public final void update() {
        this.age++;
        // Image effects leave at the screen middle, text effects after 30 frames; the move still applies this frame
        if (this.imageIndex > 0 && this.y >= Display2.halfHeight || this.imageIndex < 0 && this.age > 30) {
            remove(this);
        }
        this.y += this.speed;
    }

    public final void draw() {
        // An imageIndex below zero marks a text effect, and the constructor leaves it at -1.
        if (this.imageIndex < 0) {
            this.font.drawString(Display2.graphics, this.text, this.x, this.y, 17);
            return;
        }
        Display2.graphics.drawImage(ImageCache2.getImage(this.imageIndex), this.x, this.y, 17);
    }

    public static void updateAll() {
        // Walks from the end, so an effect that removes itself only shifts entries that were
        // already updated.
        int size = instances.size();
        int i = size;
        while (true) {
            i--;
            if (i < 0) {
                return;
            }
            ((Effects) instances.elementAt(i)).update();
        }
    }

    public static void drawAll() {
        int size = instances.size();
        for (int i = 0; i < size; i++) {
            ((Effects) instances.elementAt(i)).draw();
        }
    }

    /**
     * Synchronized like remove, since both change the shared Vector.
     */
    public static synchronized void spawn(String text, int x, int y, int speed) {
        instances.addElement(new Effects(x, y, text, speed));
    }

    private static synchronized void remove(Effects effect) {
        instances.removeElement(effect);
    }

    public static void cinitclone() {
        instances = new Vector();
    }

    public static void clears() {
        instances = null;
    }
}
