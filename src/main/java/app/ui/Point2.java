/*
 * Mutable integer x/y pair, both zero unless set by the constructor.
 */
package app.ui;

public final class Point2 {

   public int x;
   public int y;


   public Point2() {}

   public Point2(int x, int y) {
      this.x = x;
      this.y = y;
   }
}
