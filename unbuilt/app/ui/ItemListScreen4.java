/*
 * Shows a list of FriendEntry rows on a screen whose soft keys and commands depend on the mode
 * chosen at construction. The static buildList turns a Vector of ListEntry2 objects into a
 * focused, wrapping ItemList2 of EntryItem rows, and ShopScreen2 uses it too. show fills the
 * content panel once, while showPaged rebuilds it for each page of pageStep entries and appends a
 * three-column navigation row whose arrows fire commands 99 and 999. handleCommand maps command
 * ids to network requests, dialogs and menus; in mode 1 it gathers the expanded rows into ids and
 * names before a confirm dialog triggers a batch send.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen4 extends Screen {

    /**
     * Entries per page: initStatics sets it to 10 when the class loads, and resetStatics sets it
     * to 0. Paging requests multiply it by pageIndex to get an offset, and showPaged offers a next
     * arrow only when a page holds at least this many entries.
     */
    public static int pageStep;

    /**
     * Set at construction. Mode 0 gives ok and back soft keys plus commands 2 and 3, and mode 1
     * gives a middle key for command 4. Any other value creates only backCommand and sets no soft
     * keys here.
     */
    private int mode;

    private MenuItem2 okCommand;

    private MenuItem2 cancelCommand;

    private MenuItem2 nextCommand;

    /**
     * Row i of list stands for element i of this Vector, and selectedEntry and collectSelected
     * rely on that.
     */
    private Vector entries;

    private ItemList2 list;

    /**
     * Filled by collectSelected in step with names, and null when no row is expanded; command 5
     * sends it.
     */
    private int[] ids;

    private String[] names;

    /**
     * Zero-based page on screen. Command 999 increments it before sending its request, command 99
     * decrements it after sending, and showPaged steps it back when a requested page comes back
     * empty.
     */
    private int pageIndex = 0;

    private MenuItem2 backCommand;

    /**
     * Returns null for a null or empty Vector. mainCommand becomes each row's primary command and
     * selectCommand its secondary one; extraCommand is not used. The list wraps and the first row
     * gets focus.
     */
    public static ItemList2 buildList(Rect rect, Vector entries, MenuItem2 selectCommand, MenuItem2 mainCommand, MenuItem2 extraCommand, boolean showThumbnails) {
        EntryItem item;
        TextRenderer titleFont = Assets.fontLarge;
        TextRenderer bodyFont = Assets.fontMedium;
        TextRenderer selectionFont = Assets.fontSmall;
        ItemList2 list = new ItemList2(rect.x, rect.y, rect.size.width, rect.size.height);
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        int count = entries.size();
        for (int i = 0; i < count; i++) {
            Object entry = entries.elementAt(i);
            // Row width is the list width minus twice the combined padding, e.g. width 240 with
            // padX 2 and padY 3 gives 240 - (5 << 1) = 230; each row is Painter.itemHeight + 5
            // high.
            item = new EntryItem((ListEntry2) entry, 0, 0, list.width - (list.padX + list.padY << 1), Painter.itemHeight + 5);
            item.titleFont = titleFont;
            item.bodyFont = bodyFont;
            item.selectedFont = selectionFont;
            item.command = mainCommand;
            item.secondaryCommand = selectCommand;
            item.extraCommand = null;
            // Thumbnail mode 1 is used only by showPaged; show and ShopScreen2 pass false.
            item.setMode((byte) (showThumbnails ? 1 : 0));
            list.add(item);
        }
        list.topIndex = 0;
        list.circular = true;
        list.scrollable = true;
        list.arrange(1);
        if (count > 0) {
            list.setWrap(true);
            list.getItem(0).focus();
        }
        return list;
    }

    /**
     * Both modes put backCommand (id 0) on the right soft key. Mode 0 puts okCommand (id 1) on the
     * left and creates command 3 without keeping a reference to it, and mode 1 puts nextCommand
     * (id 4) in the middle.
     */
    public ItemListScreen4(int mode) {
        super(true);
        screenName = "FRIENDLIST";
        this.mode = mode;
        backCommand = new MenuItem2(0, ResourceHandler.getLabel(64), this);
        switch (this.mode) {
            case 0:
                okCommand = new MenuItem2(1, ResourceHandler.getLabel(561), this);
                cancelCommand = new MenuItem2(2, ResourceHandler.getLabel(563), this);
                new MenuItem2(3, ResourceHandler.getLabel(275), this);
                leftSoftKey = okCommand;
                rightSoftKey = backCommand;
                break;
            case 1:
                nextCommand = new MenuItem2(4, ResourceHandler.getLabel(434), this);
                rightSoftKey = backCommand;
                middleSoftKey = nextCommand;
                break;
        }
    }

    public final void show(Vector entries, String title) {
        this.entries = entries;
        this.title = title;
        // The list starts below the title bar and is two title heights shorter than the display.
        // okCommand is null in mode 1, so rows built there carry no primary command.
        list = buildList(new Rect(0, Painter.titleHeight, Display2.width, Display2.height - (Painter.titleHeight << 1)), entries, null, okCommand, null, false);
        contentPanel.add(list);
    }

    /**
     * Takes the page that a 99 or 999 request produced. A null or empty page steps pageIndex back
     * and leaves the panel cleared. A full page, e.g. 10 entries with pageStep 10, gets a next
     * arrow, any page after the first gets a previous arrow, and both arrows use label 337.
     */
    public final void showPaged(Vector entries, String title) {
        this.title = title;
        Rect bounds = new Rect(0, Painter.titleHeight, Display2.width, Display2.height - (Painter.titleHeight << 1));
        clearContent();
        if (entries == null || entries.isEmpty()) {
            pageIndex--;
            return;
        }
        this.entries = entries;
        list = buildList(bounds, entries, null, okCommand, null, true);
        MenuItem2 nextCmd = entries.size() < ItemListScreen4.pageStep ? null : new MenuItem2(999, ResourceHandler.getLabel(337), this);
        MenuItem2 prevCmd = pageIndex == 0 ? null : new MenuItem2(99, ResourceHandler.getLabel(337), this);
        Rect navRect = new Rect(0, 0, Display2.width, 20);
        int pageNum = pageIndex + 1;
        ItemList2 navList = null;
        // The navigation row is built only when at least one arrow is live, and it becomes the
        // last item of the main list, not a separate panel child.
        if ((nextCmd != null) || (prevCmd != null)) {
            SelectableItem nextItem;
            TextLabel pageLabel;
            navList = new ItemList2(navRect.x, navRect.y, navRect.size.width, navRect.size.height);
            // Three equal columns hold previous, page number and next: width 240 with a padding
            // sum of 5 gives (240 - 10) / 3 = 76 each.
            int colWidth = (navList.width - ((navList.padX + navList.padY) << 1)) / 3;
            int itemHeight = navList.height - ((navList.padX + navList.padY) << 1);
            // A missing arrow stays as an empty, non-actionable cell, so the page number keeps the
            // middle column.
            SelectableItem prevItem = new SelectableItem(prevCmd == null ? "" : "<<<");
            prevItem.setBounds(0, 0, colWidth, itemHeight);
            prevItem.alignment = Graphics.TOP | Graphics.LEFT;
            prevItem.command = prevCmd;
            prevItem.actionable = prevCmd != null;
            navList.add(prevItem);
            // Page numbers shown are one-based, e.g. pageIndex 2 shows 3.
            pageLabel = new TextLabel(pageNum + "", Fonts.captionFont);
            pageLabel.setBounds(0, 0, colWidth, itemHeight);
            pageLabel.alignment = Graphics.TOP | Graphics.HCENTER;
            navList.add(pageLabel);
            nextItem = new SelectableItem(nextCmd == null ? "" : ">>>");
            nextItem.setBounds(0, 0, colWidth, itemHeight);
            nextItem.alignment = Graphics.TOP | Graphics.RIGHT;
            nextItem.command = nextCmd;
            nextItem.actionable = nextCmd != null;
            navList.add(nextItem);
            navList.alignment = 0;
            navList.arrange(2);
        }
        if (navList != null) {
            list.add(navList);
        }
        list.arrange(1);
        contentPanel.clear();
        contentPanel.add(list);
    }

    /**
     * Maps the focused row back into the Vector. It returns null when nothing is focused or the
     * index lies past the end, as with the navigation row that showPaged appends after the last
     * entry.
     */
    private FriendEntry selectedEntry(Vector entries) {
        int idx = list.getSelectedIndex();
        FriendEntry entry = null;
        if (idx >= 0 && idx < entries.size()) {
            entry = (FriendEntry) entries.elementAt(idx);
        }
        return entry;
    }

    /**
     * A row counts as chosen when its EntryItem is expanded. A row that is not an EntryItem, such
     * as the navigation row, fails the cast and is skipped by the empty catch.
     */
    private void collectSelected() {
        Vector selected = new Vector();
        for (int i = 0; i < list.size(); i++) {
            try {
                EntryItem entryItem = (EntryItem) list.getItem(i);
                if (entryItem.expanded)
                    selected.addElement(entries.elementAt(i));
            } catch (Exception e) { }
        }
        // Cleared first so an empty selection leaves both arrays null, which command 4 checks.
        ids = null;
        names = null;
        if (selected.isEmpty())
            return;

        ids = new int[selected.size()];
        names = new String[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            FriendEntry entry = (FriendEntry) selected.elementAt(i);
            ids[i] = entry.index;
            names[i] = entry.name;
        }
    }

    /**
     * The action is an Object array whose first element is the MenuItem2 that fired. Ids 0 to 5
     * come from the constructor and the confirm dialog, and 99 and 999 come from the showPaged
     * arrows; other ids go to Screen.
     */
    public final void handleCommand(Object action) {
        MenuItem2 cmd = (MenuItem2) ((Object[]) action)[0];
        switch (cmd.id) {
            case 0:
                setScreen(null);
                return;
            case 2:
                // Does nothing unless an entry row, not the navigation row, is focused.
                FriendEntry sel = selectedEntry(entries);
                if (sel != null) {
                    Dialog.close();
                    Rect.sendSelect(sel.index);
                }
                return;
            case 1:
                FriendEntry visit = selectedEntry(entries);
                if (visit == null)
                    return;

                Dialog.close();
                Network2.send(98, (byte) 5, visit.index);
                return;
            // Opens a menu holding cancelCommand and backCommand, which is the way command 2 is
            // reached in mode 0.
            case 3:
                Vector items = new Vector();
                items.addElement(cancelCommand);
                items.addElement(backCommand);
                showMenu(items, 0);
                break;
            // Sends the request before decrementing: with pageStep 10 and pageIndex 2 it asks for
            // offset 10 and count 10, then pageIndex becomes 1.
            case 99:
                if (pageIndex > 0) {
                    Rect.sendPair(pageStep * (pageIndex - 1), pageStep);
                    pageIndex--;
                    Dialog.close();
                }
                return;
            // Needs at least one expanded row and a FarmScreen.lastSelected, or else shows label
            // 127. The question joins label 443, that selection's name and the chosen names,
            // skipping empty ones after the first: label L, name F and names A, B give "L F A,
            // B?".
            case 4:
                collectSelected();
                if (ids == null || names == null || FarmScreen.lastSelected == null)
                    Dialog.showMessage(ResourceHandler.getLabel(127));
                else {
                    String message = ResourceHandler.getLabel(443) + " "
                            + FarmScreen.lastSelected.name + " " + names[0];
                    for (int i = 1; i < names.length; i++) {
                        if (names[i] == null || names[i].equals(""))
                            continue;

                        message += ", " + names[i];
                    }
                    message += "?";
                    Dialog.showConfirm(message, new MenuItem2(5,
                            ResourceHandler.getLabel(337), this), Dialog.defaultType);
                }
                break;
            // Confirmed: clears the content, then sends ids with FarmScreen.lastSelected.x through
            // Rect.sendBatch.
            case 5:
                clearContent();
                Dialog.close();
                Rect.sendBatch(FarmScreen.lastSelected.x, ids);
                return;
            // Advances before sending the request: from pageIndex 0 with pageStep 10 it asks for
            // offset 10 and count 10, and showPaged reverts the step if that page is empty.
            case 999:
                pageIndex++;
                Rect.sendPair(pageStep * pageIndex, pageStep);
                Dialog.close();
                return;
            default:
                super.handleCommand(action);
                break;
        }
    }

    public final void paint() {
        // Fills the whole display with 0xFFFFFF as the background.
        Display2.graphics.setColor(0x00FFFFFF);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
    }

    public static void initStatics() {
        pageStep = 10;
    }

    public static void resetStatics() {
        pageStep = 0;
    }

    static {
        // Registers the class with Static under id 59 and sets pageStep when the class loads.
        Static.regClass(59);
        initStatics();
    }

}
