/*
 * Container holding a header list item and a collapsible sub-menu in one column. The header's
 * soft-key command, left or right depending on type, calls perform, which adds or removes the
 * sub-menu and asks the parent container to lay out again. layoutChild appends entries to the
 * sub-menu and grows its height to fit its content.
 */
package app.ui;

public class ToggleMenu extends Container implements Callback {

   public ListItem toggleItem;
   public Container subMenu;
   /**
    * Starts true while the sub-menu is not added; the first toggle sets it false and adds the
    * sub-menu, so false means the sub-menu is shown.
    */
   public boolean expanded = true;
   /**
    * -1 means no height limit, and with it the sub-menu height always follows its content.
    */
   private int threshold = -1;


   public ToggleMenu(ItemInfo2 data, int x, int y, int width, int height, byte type) {
      super(x, y, width, height);
      this.columns = 1;
      this.scrollable = false;
      this.focusable = false;
      // The header is built at the origin with height leftSlotWidth, then moved to x, y keeping
      // that height.
      this.toggleItem = new ListItem(data, 0, 0, width, ThemePainter.leftSlotWidth);
      this.toggleItem.setBounds(x, y, width, this.toggleItem.height);
      if(type == 0) {
         this.toggleItem.leftCommand = new Command2(0, "", this);
      } else {
         this.toggleItem.rightCommand = new Command2(0, "", this);
      }

      this.subMenu = new Container(1);
      this.subMenu.setBounds(0, 0, width, 0);
      // Only the header is added now; the sub-menu joins the container when it is first toggled
      // open.
      this.add(this.toggleItem, false);
      this.autoSize = true;
      this.setLayout(1);
      this.subMenu.focusable = true;
      // The sub-menu stays hidden until layoutChild adds its first entry.
      this.subMenu.visible = false;
   }

   public final void layoutChild(Panel child) {
      this.subMenu.add(child, true);
      // After the height changes, the parent is laid out again so that sibling panels move to fit.
      if(this.threshold == -1 || this.subMenu.contentSize.y < this.threshold) {
         this.subMenu.height = this.subMenu.contentSize.y;
         if(this.parent instanceof Container) {
            ((Container)this.parent).layout();
         }
      }

      if(!this.subMenu.visible) {
         this.subMenu.visible = true;
      }

   }

   public void perform(Object data) {
      boolean newState = !this.expanded;
      ToggleMenu this0 = this;
      if(this.expanded != newState) {
         // A true new state removes the sub-menu and a false one adds it back, matching the
         // inverted meaning of expanded.
         if(newState) {
            this0.remove(this0.subMenu);
         } else {
            this0.add(this0.subMenu, true);
         }

         this0.expanded = newState;
         if(this0.parent instanceof Container) {
            ((Container)this0.parent).layout();
         }
      }

   }
}
