package app.ui;

public final class Seat extends HandView {
    public long lastUpdateTime;
    public String label = "";

    static {
        Static.regClass(4);
        cinitclone();
    }

    public static void cinitclone() {
        if (Display2.screenHeight > 220) {
            margin = 55;
            cardHeight = 73;
        } else {
            margin = 26;
            cardHeight = 32;
        }
    }

    public static void clears() {
    }
}
