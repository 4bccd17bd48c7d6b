/*
 * Lists the player's items in tabbed grids and turns a selection into an equip toggle, a sale, an
 * item use or a targeted send, depending on a static screen mode. Callers set the mode with
 * setMode and setTarget before open, which builds the tabs and the soft-key commands for that
 * mode. setItems needs the list that open creates and fills the first tab through loadTab. loadTab
 * filters items by type into cells whose command id is the item's position in items, so handle
 * treats ids below 10000 as item selections and ids 10001 to 10008 as menu, confirm and network
 * steps.
 */
package app.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ItemListScreen extends Screen implements Handler
{

    /**
     * The four mode values are assigned 0 to 3 by cinitclone, which the static block calls; clears
     * sets them all back to 0.
     */
    public static byte             MODE_ALL;

    public static byte             MODE_SELL;

    public static byte             MODE_USE;

    public static byte             MODE_NONE;

    /**
     * setMode makes this request code 54 in MODE_USE and 41 otherwise; dispatchAction and the
     * 10006 confirm step both send it.
     */
    private static int             actionCode;

    public int                     tab;

    public static int              screenMode;

    public Vector                  items;

    private ListPanel              listView;

    private ItemList2           itemList;

    private ListCell[]             itemCells;

    private Image                  icon;

    private boolean                loaded                       = false;

    /**
     * Position in items, not in the visible cells, of the item whose details paintScreen draws;
     * loadTab resets it to 0.
     */
    private int                    selectedIndex;

    /**
     * Prefixes for the detail line: the first two precede an item's duration text, the second only
     * for type 22, and the third replaces that text when the duration is not positive.
     */
    private String[]               actionLabels                 = { AmountFieldListener.getLabel(466) + " ", 
                                                                        AmountFieldListener.getLabel(467) + " ", AmountFieldListener.getLabel(468)};
    /**
     * Faction tags drawn after the item name in mode 0: one for faction 0, one for faction 1, and
     * both for any other value.
     */
    private String[]               priceBrackets                = { "(" + AmountFieldListener.getLabel(288) + ")",
                                                                        "(" + AmountFieldListener.getLabel(335) + ")", "(" + AmountFieldListener.getLabel(288) + "," + AmountFieldListener.getLabel(335) + ")" };
    /**
     * Item-type code for each tab in tab order, filled by open to match the tabs it adds.
     */
    int[]                          tabTypes;

    private PlayerStats   selectedItem;

    /**
     * Set by setTarget: the name goes into the MODE_NONE confirmation text, and slot is passed to
     * Network2.sendGift.
     */
    private static String          currentName;

    private static int             slot;

    static
    {
        Static.regClass(15);
        cinitclone();
    }

    /**
     * open must run first, because it creates itemList and tabTypes; the first tab is built only
     * on the first call after each open.
     */
    public final void setItems(Vector items)
    {
        itemList.clearItems();
        this.items = items;
        if(!loaded)
        {
            loadTab(tabTypes[0]);
            loaded = true;
        }
    }

    public final void loadTab(int tab)
    {
        this.tab = tab;
        selectedIndex = 0;
        Vector eligibleIndices = new Vector();
        // Tab codes map to item types: 1 takes 7 and 8; 2 takes 2, 4 and 6; 3 takes 3, 5, 9 and
        // 10; 4 takes 22 and 23; 6 takes 30; 7 takes 26. Any other tab lists nothing, and a null
        // items list gives an empty tab.
        for(int index = 0;items != null && index < items.size();index++)
        {
            PlayerStats item = (PlayerStats) items.elementAt(index);
            if(this.tab == 1 && (item.type == 7 || item.type == 8))
                eligibleIndices.addElement(new Integer(index));
            else if(this.tab == 2 && (item.type == 2 || item.type == 4 || item.type == 6))
                eligibleIndices.addElement(new Integer(index));
            else if(this.tab == 3 && (item.type == 3 || item.type == 5 || item.type == 9 || item.type == 10))
                eligibleIndices.addElement(new Integer(index));
            else if(this.tab == 4 && (item.type == 22 || item.type == 23))
                eligibleIndices.addElement(new Integer(index));
            else if(this.tab == 6 && item.type == 30)
                eligibleIndices.addElement(new Integer(index));
            else if(this.tab == 7 && item.type == 26)
                eligibleIndices.addElement(new Integer(index));
        }

        if(this.tab != 6) 
        {
            // One cell per matching item; its command id is the item's index in items, which
            // handle later reads back as the selected row.
            itemCells = new ListCell[eligibleIndices.size()];
            itemList.clearItems();
            for(int index = 0;index < eligibleIndices.size();index++)
            {
                itemCells[index] = new ListCell(this);
                Integer itemRef;
                itemCells[index].index = (itemRef = (Integer) eligibleIndices.elementAt(index)).intValue();
                PlayerStats item = (PlayerStats) items.elementAt(itemCells[index].index);
                itemCells[index].itemId = item.itemId;
                itemCells[index].type = item.type;
                itemCells[index].checked = item.equipped;
                itemCells[index].setBounds(0, 0, 47, 57);
                itemCells[index].padding = 0;
                // Cells get label 554 in MODE_SELL and MODE_USE, and label 419 in mode 0 and
                // MODE_NONE.
                if(screenMode != 0 && screenMode != MODE_NONE)
                {
                    (itemCells[index]).command = new MenuItem2(itemCells[index].index, 
                                                           AmountFieldListener.getLabel(554), this);
                }
                else
                {
                    (itemCells[index]).command = new MenuItem2(itemCells[index].index, 
                                                           AmountFieldListener.getLabel(419), this);
                }
                itemList.add(itemCells[index]);
            }

        }
        else 
        {
            // items of the same kind share one cell with a count badge
            Hashtable typeCounts = new Hashtable();
            Vector uniqueIndices = new Vector();
            // Groups items by itemId: the first index seen for an id becomes the cell, and later
            // ones only raise the count.
            for(int index = 0;index < eligibleIndices.size();index++)
            {
                Integer itemRef = (Integer) eligibleIndices.elementAt(index);
                Integer itemType = new Integer(((PlayerStats) items.elementAt(itemRef.intValue())).itemId);
                // Integer compares by value, so a freshly created key still finds the stored one.
                if(!typeCounts.containsKey(new Integer(itemType.intValue())))
                {
                    typeCounts.put(itemType, new Integer(1));
                    uniqueIndices.addElement(itemRef);
                }
                else
                    typeCounts.put(itemType, new Integer(((Integer) typeCounts.get(itemType)).intValue() + 1));
            }

            itemCells = new ListCell[uniqueIndices.size()];
            for(int index = 0;index < uniqueIndices.size();index++)
            {
                itemCells[index] = new ListCell(this);
                Integer itemRef;
                itemCells[index].index = (itemRef = (Integer) uniqueIndices.elementAt(index)).intValue();
                PlayerStats item = (PlayerStats) items.elementAt(itemCells[index].index);
                itemCells[index].itemId = item.itemId;
                itemCells[index].type = item.type;
                itemCells[index].checked = item.equipped;
                int count;
                // Three items with itemId 12 give one cell with badge 3; a single item gets no
                // badge.
                if((count = ((Integer) typeCounts.get(new Integer(item.itemId))).intValue()) > 1)
                    itemCells[index].badge = String.valueOf(count);
                itemCells[index].setBounds(0, 0, 47, 57);
                itemCells[index].padding = 0;
                (itemCells[index]).command = new MenuItem2(itemCells[index].index, 
                                                       AmountFieldListener.getLabel(419), this);
                itemList.add(itemCells[index]);
            }

        }

        // The layout is applied after every rebuild, whichever branch built the cells.
        itemList.columns = 0;
        itemList.padding = 5;
        itemList.spacing = 5;
        itemList.setStyle(2);
    }

    /**
     * Call before open and dispatchAction, since both read screenMode and actionCode.
     */
    public static void setMode(byte mode)
    {
        screenMode = mode;
        if(mode == MODE_USE)
            actionCode = 54;
        else
            actionCode = 41;
    }

    public static void setTarget(String targetId, int action)
    {
        currentName = targetId;
        slot = action;
    }

    public static void dispatchAction()
    {
        // MODE_NONE requests the shop; every other mode requests items with actionCode and a flag
        // that is true unless the mode is MODE_USE.
        if(screenMode == MODE_NONE)
            Network2.requestShop();
        else
            Network2.requestItems(actionCode, actionCode == 41);
    }

    public final void open(int tab)
    {
        this.tab = tab;
        Assets.resetInput();
        loaded = false;
        rightCommand = null;
        // Right soft key: none in MODE_NONE, id 10003 in mode 0 and MODE_USE, and id 10004 in
        // MODE_SELL; handle turns these ids into option menus.
        if(screenMode == MODE_NONE)
            rightCommand = null;
        else if(screenMode != MODE_SELL) 
            rightCommand = new MenuItem2(10003, AmountFieldListener.getLabel(275), this);
        else
            rightCommand = new MenuItem2(10004, AmountFieldListener.getLabel(275), this);
        leftCommand = Dialog.backCommand;
        // Its id 0 falls in the item range handled at the end of handle.
        centerCommand = new MenuItem2(0, "", this);
        // The list leaves 45 pixels at the bottom for the two detail lines that paintScreen draws
        // there.
        listView = new EmptyPanel(this, 0, 0,
                                      Display2.width - 3 * 2, 
                                      Display2.height - 
                                      Painter.titleHeight - 45);
        listView.itemPane.fillWidth = true;
        itemList = new ItemList2();
        itemList.setBounds(0, Painter.titleHeight, listView.width, 
                         listView.height);
        (itemList).scrollable = true;
        // Every tab shares the one itemList, so showing a tab means rebuilding the cells with
        // loadTab; tabTypes keeps the type code for each tab position.
        if(screenMode == 0)
        {
            listView.addTab(AmountFieldListener.getLabel(66), itemList);
            listView.addTab(AmountFieldListener.getLabel(145), itemList);
            listView.addTab(AmountFieldListener.getLabel(481), itemList);
            (tabTypes = new int[3])[0] = 1;
            tabTypes[1] = 2;
            tabTypes[2] = 3;
        }
        else if(screenMode == MODE_SELL)
        {
            listView.addTab(AmountFieldListener.getLabel(274), itemList);
            (tabTypes = new int[1])[0] = 4;
        }
        else if(screenMode == MODE_USE)
        {
            listView.addTab(AmountFieldListener.getLabel(490), itemList);
            (tabTypes = new int[1])[0] = 6;
        }
        else
        {
            listView.addTab(AmountFieldListener.getLabel(66), itemList);
            listView.addTab(AmountFieldListener.getLabel(145), itemList);
            listView.addTab(AmountFieldListener.getLabel(481), itemList);
            listView.addTab(AmountFieldListener.getLabel(274), itemList);
            listView.addTab(AmountFieldListener.getLabel(490), itemList);
            listView.addTab(AmountFieldListener.getLabel(138), itemList);
            (tabTypes = new int[6])[0] = 1;
            tabTypes[1] = 2;
            tabTypes[2] = 3;
            tabTypes[3] = 4;
            tabTypes[4] = 6;
            tabTypes[5] = 7;
        }
        listView.selectTab(0);
        (listView).listener = new SelectionHandler2(this);
        setBody(listView);
    }

    public ItemListScreen()
    {
        super(true);
        // Icon 5 is created only after the resource path has been set to /common.dat.
        ResourceLoader.setResourcePath("/common.dat");
        icon = ResourceLoader.createImage(5);
    }

    public final void paintScreen()
    {
        Display2.graphics.setColor(16777215);
        Display2.graphics.fillRect(0, 0, Display2.width, 
                                        Display2.height - Painter.titleHeight);
        // Details appear only once a tab is loaded, the list has cells and the list holds focus.
        if(loaded && itemList.itemCount() > 0)
            if(((ItemList2) itemList).focused)
            {
                PlayerStats item = (PlayerStats) items.elementAt(selectedIndex);
                Fonts.normal.draw(Display2.graphics, item.name, 10, 
                                                   Display2.height - Painter.titleHeight - 45 + 5, 20);
                if(screenMode == 0)
                {
                    int nameWidth;
                    // The faction tag starts 17 pixels after the end of the name, which itself
                    // starts at x 10.
                    Fonts.normal.draw(Display2.graphics, item.faction == 1 ? priceBrackets[1] : item.faction == 0 ? priceBrackets[0] : priceBrackets[2], nameWidth = Fonts.normal.stringWidth(item.name) + 10 + 7, Display2.height - Painter.titleHeight - 45 + 5, 20);
                }
                int selectedRow;
                // The duration line is skipped on tab 6.
                if((selectedRow = itemList.getSelectedIndex()) >= 0 && tab != 6)
                    Fonts.normal.draw(Display2.graphics, 
                                new StringBuffer().append(item.type == 22 ? actionLabels[1] : actionLabels[0]).append(item.duration > 0 ? item.durationText : actionLabels[2]).toString(), 
                                                   10, Display2.height - Painter.titleHeight - 30 + 5, 20);
            }
    }

    /**
     * The argument is an Object array whose first element is the chosen MenuItem2.
     */
    public final void handle(Object o)
    {
        MenuItem2 menuItem;
        switch((menuItem = (MenuItem2) ((Object[]) o)[0]).id)
        {
        default:
            break;

        case 10001: 
            // Sends the ids of every equipped item across all tabs, then closes the screen.
            Vector selectedIds = new Vector();
            PlayerStats item;
            for(int index = 0;index < items.size();index++)
                if((item = (PlayerStats) items.elementAt(index)).equipped)
                    selectedIds.addElement(item.id);

            Dialog.showLoading();
            Network2.sendItems(selectedIds);
            Assets.resetInput();
            switchTo((Screen) null);
            return;

        // Sends a single "0" id, then closes the screen and refreshes the screen manager.
        case 10002: 
            (selectedIds = new Vector()).addElement("0");
            Dialog.showLoading();
            Network2.sendItems(selectedIds);
            Assets.resetInput();
            switchTo((Screen) null);
            GameApp.screenManager.refresh();
            return;

        case 10003: 
            selectedIds = new Vector();
            // Option menu: the 10001 entry is left out in MODE_USE, and the 10005 entry always
            // follows.
            if(screenMode != MODE_USE)
                selectedIds.addElement(new MenuItem2(10001, 
                                                     AmountFieldListener.getLabel(554), this));
            selectedIds.addElement(new MenuItem2(10005, AmountFieldListener.getLabel(103), this));
            showMenu(selectedIds, 0);
            return;

        case 10004: 
            (selectedIds = new Vector()).addElement(new MenuItem2(10002, 
                                                                  AmountFieldListener.getLabel(374), this));
            selectedIds.addElement(new MenuItem2(10005, AmountFieldListener.getLabel(103), this));
            showMenu(selectedIds, 0);
            return;

        // Needs a selected cell and refuses equipped items; otherwise it asks for confirmation,
        // with 10006 to proceed and 10007 to cancel.
        case 10005: 
            if(!(itemList.getSelected(true) instanceof ListCell))
            {
                Dialog.showAlert(AmountFieldListener.getLabel(311));
                return;
            }
            ListCell cell = (ListCell) itemList.getSelected(true);
            selectedItem = (PlayerStats) items.elementAt(cell.index);
            if(selectedItem.equipped)
            {
                Dialog.showAlert(AmountFieldListener.getLabel(497));
                // break reaches the tail, which does nothing because this id is above 10000.
                break;
            }
            Dialog.showConfirm(AmountFieldListener.getLabel(74), new MenuItem2(10006, 
                                                                     AmountFieldListener.getLabel(580), this), new MenuItem2(10007, 
                                                                                                                             AmountFieldListener.getLabel(300), this));
            return;

        case 10006: 
            closePopup();
            Dialog.showLoading();
            // actionCode is 41 or 54, as chosen by setMode.
            Network2.sendItemAction(actionCode, selectedItem.id);
            return;

        case 10007: 
            closePopup();
            return;

        case 10008: 
            closePopup();
            // Uses the slot from setTarget with the item stored by the MODE_NONE branch below.
            Network2.sendGift(selectedItem.id, 
                                          selectedItem.type, slot);
            Assets.resetInput();
            switchTo((Screen) null);
            break;
        }
        int selectedRow;
        // Ids below 10000 are item positions in items, taken from the cell commands.
        if(menuItem.id < 10000 && itemList.itemCount() > 0)
        {
            selectedRow = menuItem.id;
            PlayerStats item = (PlayerStats) items.elementAt(selectedRow);
            GameApp.session.itemDuration = item.duration;
            // In mode 0, an item whose faction differs from the player's is refused with a
            // warning, unless its faction is -1.
            if(item.faction != Dialog.player.faction && item.faction != -1 && screenMode == 0)
            {
                Dialog.showWarning(AmountFieldListener.getLabel(47), false);
                return;
            }
            // Finds the visible cell for this item; if no cell matches, the first cell is used.
            int uiIndex = 0;
            for(int index = 0;index < itemCells.length;index++)
                if(itemCells[index].index == selectedRow)
                {
                    uiIndex = index;
                    break;
                }

            if(screenMode == 0)
            {
                if(itemCells.length == 0)
                    return;
                // Checking a second type-7 item while another type-7 item is checked clears the
                // first one, both its cell and its item; only cells of the current tab are
                // searched.
                itemCells[uiIndex].checked = !itemCells[uiIndex].checked;
                // only one item of each type can be equipped at a time
                if(itemCells[uiIndex].checked)
                    for(int index = 0;index < itemCells.length;index++)
                        if(index != uiIndex && itemCells[index].checked)
                        {
                            PlayerStats selectedItem;
                            if((selectedItem = (PlayerStats) items.elementAt(itemCells[index].index)).type == item.type)
                            {
                                selectedItem.equipped = false;
                                itemCells[index].checked = false;
                            }
                        }

                // items keeps the equipped state that the 10001 step later sends.
                item.equipped = itemCells[uiIndex].checked;
                return;
            }
            if(screenMode == MODE_SELL)
            {
                Vector selectedIds = new Vector();
                PlayerStats sellItem = (PlayerStats) items.elementAt(itemCells[uiIndex].index);
                int location;
                // A sale is blocked only for type 22 items while the player's location is 2, 3, 4
                // or 5; the screen closes and refreshes either way.
                if((location = Dialog.player.location) != 2 && location != 3 && location != 4 && location != 5 || sellItem.type != 22)
                {
                    selectedIds.addElement(String.valueOf(sellItem.id));
                    Dialog.showLoading();
                    Network2.sendItems(selectedIds);
                    Assets.resetInput();
                }
                else
                    Dialog.showError(AmountFieldListener.getLabel(48));
                switchTo((Screen) null);
                GameApp.screenManager.refresh();
            }
            else if(screenMode == MODE_USE)
            {
                item = (PlayerStats) items.elementAt(itemCells[uiIndex].index);
                Dialog.showLoading();
                Network2.useItem(item.id);
            }
            else
            {
                // MODE_NONE: stores the item for the 10008 step and asks "<label 612> <name>
                // <item> ?", with 10008 to proceed and 10007 to cancel.
                selectedItem = (PlayerStats) items.elementAt(itemCells[uiIndex].index);
                MenuItem2 buyOption = new MenuItem2(10008, 
                                                    AmountFieldListener.getLabel(580), this);
                MenuItem2 cancelOption = new MenuItem2(10007, 
                                                       AmountFieldListener.getLabel(41), this);
                DialogBox dialogBox = new DialogBox(new StringBuffer().append(AmountFieldListener.getLabel(612)).append(" ").append(currentName).append(" ").append(selectedItem.name).append(" ?").toString(), null, buyOption, cancelOption, 0);
                GameApp.screenManager.showDialog(dialogBox);
            }
        }
    }

    /**
     * Removes the first item whose id equals the argument, then rebuilds the current tab, because
     * cell indices are positions in items and later positions shift after a removal.
     */
    public final void removeItem(String itemName)
    {
        PlayerStats item;
        for(int index = 0;index < items.size();index++)
            if((item = (PlayerStats) items.elementAt(index)).id.equals(itemName))
            {
                items.removeElement(item);
                break;
            }

        itemList.clearItems();
        loadTab(tab);
    }

    static ItemList2 getMenu(ItemListScreen s)
    {
        return s.itemList;
    }

    static ListPanel getListView(ItemListScreen s)
    {
        return s.listView;
    }

    static int setSelectedIndex(ItemListScreen s, int p)
    {
        return s.selectedIndex = p;
    }

    static int getActionCode()
    {
        return actionCode;
    }

    static Image getIcon(ItemListScreen s)
    {
        return s.icon;
    }

    /**
     * Assigns the mode values 0 to 3; the static block calls it, and after clears it must run
     * again for the modes to differ.
     */
    public static void cinitclone()
    {
        MODE_ALL = 0;
        MODE_SELL = 1;
        MODE_USE = 2;
        MODE_NONE = 3;
    }

    /**
     * Resets all static state; afterwards the four mode values are all 0 until cinitclone runs.
     */
    public static void clears()
    {
        MODE_ALL = 0;
        MODE_SELL = 0;
        MODE_USE = 0;
        MODE_NONE = 0;
        actionCode = 0;
        screenMode = 0;
        currentName = null;
        slot = 0;
    }

}
