/**
 * Mutable rectangle holding position and size as public integer fields.
 */
public final class Rect2 {
   public int x;
   public int y;
   public int width;
   public int height;
}
