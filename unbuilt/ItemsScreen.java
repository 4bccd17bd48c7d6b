import java.util.Vector;

/**
 * Screen that lists entries from a Vector and lets the user send a choice tied to a stored pending
 * id. populateList rebuilds one scrollable list and gives each enabled entry a select command.
 * handle closes the screen on command 1; on command 2 it sends the pending id with the chosen
 * entry's id and then closes. setPendingId has to run before a choice is sent, and clears resets
 * the id to 0.
 */
public final class ItemsScreen extends Screen implements Handler {

  private static int pendingId;
  private ItemList2 list;

  public ItemsScreen() {
    super(true);
    leftCommand = new MenuItem2(1, AmountFieldListener.getLabel(64), this);
  }

  public final void populateList(Vector vector) {
    // An empty vector leaves the previous list as it was.
    if(vector.isEmpty())
      return;
    // The list is detached before the rebuild and added back once at the end.
    contentPane.remove(list);
    if(list == null) {
      // Created only on the first call; it fills the screen except for a header-height band at the
      // top and one at the bottom.
      list = new ItemList2(0, Painter.headerHeight, Display2.screenWidth, Display2.screenHeight - 2 * Painter.headerHeight);
      list.scrollable = true;
      list.scrollPaused = true;
    }
    list.clear();
    int i = vector.size();
    for(int j = 0; j < i; j++) {
      MenuEntry2 entry = (MenuEntry2)vector.elementAt(j);
      EntryItem item = new EntryItem(entry, 0, 0, list.width, Painter.rowHeight + (Painter.spacing << 1));
      item.model = Assets.entryStyle;
      item.selectedModel = Assets.entryStyle;
      item.titleFont = Fonts.primary;
      // Disabled entries get no command, so they cannot send a choice.
      if(entry.enabled)
        item.command = new MenuItem2(2, AmountFieldListener.getLabel(419), entry, this);
      else
        item.command = null;
      list.append(item, false);
    }

    list.gap = 0;
    contentPane.add(list);
    list.setMode(1);
    list.setActive(true);
  }

  public final void paintContents() {
    Display2.graphics.setColor(0x250400);
    Display2.graphics.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
  }

  public final void handle(Object obj) {
    MenuItem2 item = (MenuItem2)((Object[])obj)[0];
    switch(item.id) {
      case 1: // '\001'
        on((Screen)null);
        return;

      case 2: // '\002'
        MenuEntry2 entry = (MenuEntry2)item.data;
        Network2.sendChoice(pendingId, entry.id);
        on((Screen)null);
        return;
    }
  }

  public static void setPendingId(int i) {
    pendingId = i;
  }

  public static void cinitclone() {
  }

  public static void clears() {
    pendingId = 0;
  }

  static {
    Static.regClass(21);
    cinitclone();
  }
}
