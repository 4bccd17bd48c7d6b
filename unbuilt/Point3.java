/**
 * Mutable integer x, y pair; the no-argument constructor leaves both at 0.
 */
public final class Point3 {
   public int x;
   public int y;

   public Point3() {
   }

   public Point3(int x, int y) {
      this.x = x;
      this.y = y;
   }
}
