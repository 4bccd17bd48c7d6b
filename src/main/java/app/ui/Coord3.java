/*
 * Mutable holder for three integer coordinates, x, y and z, with no behaviour of its own.
 */
package app.ui;

public final class Coord3 {

   public int x;
   public int y;
   public int z;
}
