/*
 * List entry for a shop item that picks its icon from the locked and owned flags and supplies no
 * badge, price or status.
 */
import javax.microedition.lcdui.Image;

public final class ShopItem implements ListEntry2 {
   public int id;
   public String name;
   public String detail;
   public byte kind = 0;
   public boolean locked;
   public boolean owned;

   public final Image getIcon() {
      // Locked wins over owned: index 1 if locked, else 2 if owned, else 0.
      return Assets.icons[this.locked ? 1 : (this.owned ? 2 : 0)];
   }

   public final Image getBadgeIcon() {
      return null;
   }

   public final String getName() {
      return this.kind == 5 ? "H\u1ec7 th\u1ed1ng" : this.name;
   }

   public final String getDetail() {
      return this.detail;
   }

   public final String getPrice() {
      return null;
   }

   public final String getStatus() {
      return null;
   }
}
