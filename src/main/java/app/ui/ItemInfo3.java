/*
 * Plain data record of an index, a count, a level and a text label, with no behaviour.
 */
package app.ui;

public final class ItemInfo3 {

   public int index;
   public int count;
   public int level;
   public String label;
}
