/*
 * Plain holder of an item's id, level, name and animator.
 */
package app.ui;

public final class ItemSlot2 {
   public int id;
   public byte level;
   public String name;
   public SpriteAnimator stats;
}
