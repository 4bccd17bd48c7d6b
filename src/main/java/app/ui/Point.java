package app.ui;

public final class Point {


    public static int mode;


    static {
        Static.regClass(12);
        cinitclone();
    }

    public int x, y;

    public int w, h;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static void cinitclone() {
        mode = 12+2;
    }

    public static void clears() {
        mode = 0;
    }
}
