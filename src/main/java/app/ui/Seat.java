/*
 * A card hand with a stake, status text and update time; its static setup picks larger card sizes
 * when the display is taller than 220.
 */
package app.ui;

public final class Seat extends CardHand {
    public long lastUpdateTime;
    public String statusText = "";
    /** The stake laid on this seat. */
    public int money;

    static {
        Static.regClass(4);
        cinitclone();
    }

    public static void cinitclone() {
        if (Display2.height > 220) {
            width = 55;
            height = 73;
        } else {
            width = 26;
            height = 32;
        }
    }

    public static void clears() {
    }
}
