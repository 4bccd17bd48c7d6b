/**
 * Holds a position and a span; the shared defaultSize is 14 after class load and 0 after clears.
 */
public final class Point2 {

    static {
        Static.regClass(12);
        Point2.cinitclone();
    }

    public int spanX;
    public int spanY;
    public int posX;
    public int posY;

    public static int defaultSize;

    public Point2(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public static void cinitclone() {
        Point2.defaultSize = 14;
    }

    public static void clears(){
        Point2.defaultSize = 0;
    }
}
