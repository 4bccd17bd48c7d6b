/*
 * Item entry that gives list rows an icon, a name and a description through ItemInfo2; badge,
 * detail and extra text are always null.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class ItemEntry implements ItemInfo2 {

   public int id;
   public String name;
   public String description;
   public byte state = 0;
   public boolean locked;
   public boolean owned;


   public final Image getIcon() {
      // Locked takes precedence over owned: a locked entry gets icon 1, an owned one icon 2, and
      // any other entry icon 0.
      return Resources.badgeIcons[this.locked?1:(this.owned?2:0)];
   }

   public final Image getBadge() {
      return null;
   }

   public final String getName() {
      // State 5 replaces the stored name with a fixed label.
      return this.state == 5?"H\u1ec7 th\u1ed1ng":this.name;
   }

   public final String getDescription() {
      return this.description;
   }

   public final String getDetail() {
      return null;
   }

   public final String getExtra() {
      return null;
   }
}
