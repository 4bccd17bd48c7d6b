package app.ui;

import java.util.Vector;

/**
 * Simple class to display notifications in the screen.
 */
public final class Notifier extends Panel {

    /** List of all the notifications floating in the screen */
    public static Vector items;
    /** Text of this notification */
    private String text;
    /** Index of a picture to display instead of the text */
    private int imageId = -1;
    /** A counter used for animation. Every tick increments its value */
    private int ageTicks;
    /** Speed of movement */
    private int speed;
    /** Font used to display text. */
    private Font font = Icons.defaultFont();

    /**
     * Constructs a notifier from a text message.
     * 
     * @param x     starting horizontal position
     * @param y     starting vertical position
     * @param text  message to display
     * @param speed delta Y added to the position each execution tick
     */
    private Notifier (final int x, final int y, final String text, final int speed) {
        this.speed = speed;
        this.x = x;
        this.targetX = x;
        this.y = y;
        targetY = y;

        this.text = text;
        this.ageTicks = 0;
    }

    /** Called on every tick. This will animate the elements and remove them once they expire */
    public final void update () {
        ++ageTicks;

        // if the element is expired...
        if ((imageId > 0 && y >= Display2.centerY) || ( (imageId < 0) && (ageTicks > 30) )) {
            remove(this);
        }

        y += speed;
    }

    /** Renders this notification at the proper position and point */
    public final void draw () {
        if (imageId < 0) {
            font.drawString(Display2.graphics, text, x, y, 17);
        } else {
            Display2.graphics.drawImage(Icons.getImage(imageId), x, y, 17);
        }
    }


    /**
     * Process all the notifications visible on the screen.
     * Clients must call this method on each update tick.
     */
    public static void updateAll () {
        Notifier n;

        int count;

        for (int i = count = items.size(); --i >= 0;) {
            n = (Notifier) items.elementAt(i);
            n.update();
        }

    }

    /** Draws all the notifications active in the screen */
    public static void drawAll () {
        Notifier n;

        for (int i = 0, count = items.size(); i < count; i++) {
            n = (Notifier) items.elementAt(i);
            n.draw();
        }

    }


    /**
     * Adds a new notification.
     * 
     * @param text message to show
     * @param x initial X position
     * @param y initial Y position
     * @param speed delta Y added to the position each tick
     */
    public static synchronized void add (final String text, final int x, final int y, final int speed) {
        Notifier obj = new Notifier(x, y, text, speed);
        items.addElement(obj);
    }

    /** Deletes a notifier from the list */
    private static synchronized void remove (Notifier obj) {
        items.removeElement(obj);
    }


    public static void cinitclone() {
        items = new Vector();
    }

    public static void clears() {
        Notifier.items = null;
    }

    static {
        Static.regClass(5);
        cinitclone();
    }
}
