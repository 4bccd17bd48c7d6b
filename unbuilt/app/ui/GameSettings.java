/*
 * Holds a timestamp and title. On class load it registers through Static.regClass(4) and then sets
 * the shared card dimensions from the screen height.
 */
package app.ui;

public final class GameSettings extends CardHand {

    public long timestamp;

    public String title = "";

    static {
        Static.regClass(4);
        cinitclone();
    }

    /** Uses the larger sizes on screens taller than 220 pixels. */
    public static void cinitclone() {
        if (GameCanvas.screenHeight > 220) {
            cardWidth = 55;
            cardHeight = 73;
            return;
        }
        cardWidth = 26;
        cardHeight = 32;
    }

    public static void clears() {}

}
