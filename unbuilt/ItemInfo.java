/**
 * Plain holder for an item's id, level, count and name, with no behaviour.
 */
public final class ItemInfo {
   public int id;
   public int level;
   public int count;
   public String name;
}
