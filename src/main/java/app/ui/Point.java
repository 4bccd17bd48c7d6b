/*
 * Holds an x,y position with width and height fields that the constructor leaves at 0, plus a
 * shared default size that cinitclone sets to 14 and clears resets to 0.
 */
package app.ui;

public final class Point {


    public static int defaultSize;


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
        defaultSize = 12+2;
    }

    public static void clears() {
        defaultSize = 0;
    }
}
