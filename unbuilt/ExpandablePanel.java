/**
 * Collapsible list whose header entry, when activated, calls back into handle to attach or detach
 * a separate body list. Children passed to layoutChild go into the body. The body then takes its
 * content height and asks an enclosing ItemList2 to re-lay out its entries.
 */
public class ExpandablePanel extends ItemList2 implements Handler {
   public EntryItem header;
   public ItemList2 body;
   public boolean expanded = true;
   private int threshold = -1;

   public ExpandablePanel(ListEntry2 entry, int x, int y, int width, int height, byte actionSlot) {
      super(x, y, width, height);
      this.columns = 1;
      this.wrapAround = false;
      this.focusable = false;
      this.header = new EntryItem(entry, 0, 0, width, Painter.itemHeight);
      this.header.setBounds(x, y, width, this.header.height);
      // actionSlot 0 wires the toggle to the header's primary action; any other value uses the
      // secondary action.
      if (actionSlot == 0) {
         this.header.primaryAction = new MenuItem2(0, "", this);
      } else {
         this.header.secondaryAction = new MenuItem2(0, "", this);
      }

      this.body = new ItemList2(1);
      this.body.setBounds(0, 0, width, 0);
      this.addChild(this.header, false);
      this.fitContent = true;
      this.setMode(1);
      this.body.focusable = true;
      // The body stays hidden until layoutChild adds its first child.
      this.body.visible = false;
   }

   public final void layoutChild(Bar child) {
      this.body.addChild(child, true);
      if (this.threshold == -1 || this.body.contentPanel.contentHeight < this.threshold) {
         this.body.height = this.body.contentPanel.contentHeight;
         if (this.parent instanceof ItemList2) {
            ((ItemList2)this.parent).layoutEntries();
         }
      }

      if (!this.body.visible) {
         this.body.visible = true;
      }

   }

   // Toggles whether the body is attached to this panel
   public void handle(Object event) {
      // toggled always differs from expanded, so every call acts: a true value removes the body
      // and false adds it back, then the parent list re-lays out.
      boolean toggled = !this.expanded;
      ExpandablePanel panel = this;
      if (this.expanded != toggled) {
         if (toggled) {
            panel.removeChild(panel.body);
         } else {
            panel.addChild(panel.body, true);
         }

         panel.expanded = toggled;
         if (panel.parent instanceof ItemList2) {
            ((ItemList2)panel.parent).layoutEntries();
         }
      }

   }
}
