/*
 * Mutable rectangle given by its left and top position plus width and height, with no behaviour.
 */
package app.ui;

public final class Rect {

   public int left;
   public int top;
   public int width;
   public int height;
}
