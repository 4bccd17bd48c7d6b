/*
 * Shows a list of PlayerData entries as a grid of cells under tabs, each tab holding one filter,
 * and sends the user's pick to the server through Network2. Shared static state (currentMode,
 * actionCode, targetName, targetSlot) is set by setMode and setTarget, and buildScreen reads it.
 * buildScreen must run before setItems, because it creates itemList and allowedModes. The first
 * setItems after buildScreen fills the grid through applyFilter. perform handles both cell taps,
 * whose command id is an index into items, and menu or dialog commands with ids 10001 to 10008.
 */
package app.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ItemListScreen extends BaseScreen implements Callback{
    /**
     * These mode values are not final. cinitclone assigns 0 to 3 and clears sets every one to 0,
     * so comparisons against them follow whichever of the two ran last.
     */
    public static byte MODE_LIST=0;
    public static byte MODE_SELL=1;
    public static byte MODE_EQUIP=2;
    public static byte MODE_VIEW=3;
    /**
     * Set only by setMode: 54 in equip mode and 41 otherwise. It is sent by executeAction and by
     * the 10006 confirmation in perform.
     */
    private static int actionCode;
    private ItemListPanel softMenu;
    private Container itemList;
    private ListCell[] rows;
    private Image sprite;
    public int filterType;
    /**
     * Static, so it is shared by every instance. The code compares it both to the MODE constants
     * and to the literal 0.
     */
    public static int currentMode;
    public Vector items;
    private boolean loaded = false;
    /**
     * Reset to 0 on each filter. paintBackground uses it directly as a position in items, not in
     * rows.
     */
    private int selectedIndex;
    private String[] actionLabels;
    private String[] kindLabels;
    /**
     * Filter type for each tab, in the order buildScreen adds the tabs. setItems applies entry 0
     * on the first load.
     */
    int[] allowedModes;
    /**
     * Set in perform before a confirmation dialog is shown, and read when command 10006 or 10008
     * comes back.
     */
    private PlayerData pendingItem;
    /**
     * Set by setTarget. View mode puts it in the confirmation text, and targetSlot goes into the
     * 10008 request.
     */
    private static String targetName;
    private static int targetSlot;

    static {
        Static.regClass(15);
        cinitclone();
    }

    /**
     * Package-level static accessors that let other classes in the package reach this screen's
     * private state.
     */
    static Container getItemList(ItemListScreen screen){
        return screen.itemList;
    }
    static ItemListPanel getSoftMenu(ItemListScreen screen)
    {
        return screen.softMenu;
    }
    /**
     * Returns the stored value so a caller can use the assignment inside an expression.
     */
    static int setSelectedIndex(ItemListScreen screen, int value)
    {
        screen.selectedIndex = value;
        return value;
    }
    static int getActionCode(){
        return actionCode;
    }
    static Image getSprite(ItemListScreen screen){
        return screen.sprite;
    }
  /**
   * Stores the caller's vector itself, with no copy. Only the first call after buildScreen (loaded
   * false) builds cells, using allowedModes[0]. A later call clears the grid and leaves it empty
   * until applyFilter runs again.
   */
  public  final void setItems(Vector itemVector){
        itemList.clear();
        items = itemVector;
        if (!loaded){
            applyFilter(allowedModes[0]);
            loaded = true;
            return;
        }
    }

    /**
     * Works in two passes. The first collects the positions in items whose age matches filterType;
     * for example, filter 2 takes ages 2, 4 and 6. The second builds one ListCell per match.
     * Filter 5 or any unlisted value matches nothing and yields an empty grid.
     */
    public  final void applyFilter(int filterType){
        int i;
        this.filterType = filterType;
        selectedIndex = 0;
        Vector<Integer> matchingIndices = new Vector<>();
        // The null check lets this run before setItems and produce no cells.
        for (i = 0; items != null && i < items.size(); i++)
        {
            PlayerData item = (PlayerData)items.elementAt(i);
            if (filterType == 1 && (item.age == 7 || item.age == 8))
            {
                matchingIndices.addElement(new Integer(i));
            }
            else if (filterType == 2 && (item.age == 2 || item.age == 4 || item.age == 6))
            {
                matchingIndices.addElement(new Integer(i));
            }
            else if (filterType == 3 && (item.age == 3 || item.age == 5 || item.age == 9 || item.age == 10))
            {
                matchingIndices.addElement(new Integer(i));
            }
            else if (filterType == 4 && (item.age == 22 || item.age == 23))
            {
                matchingIndices.addElement(new Integer(i));
            }
            else if (filterType == 6 && item.age == 30)
            {
                matchingIndices.addElement(new Integer(i));
            }
            else if (filterType == 7 && item.age == 26)
            {
                matchingIndices.addElement(new Integer(i));
            }
        }
        Integer idx;
        PlayerData item;
        if (filterType != 6)
        {
            // rows is replaced on every call, so perform's lookup by index only sees entries of
            // the current filter.
            rows = new ListCell[matchingIndices.size()];
            itemList.clear();
            for (i = 0; i < matchingIndices.size(); i++)
            {
                rows[i] = new ListCell(this);
                idx = (Integer)matchingIndices.elementAt(i);
                rows[i].index = idx.intValue();
                item = (PlayerData)items.elementAt(rows[i].index);
                rows[i].value = item.lives;
                rows[i].type = item.age;
                rows[i].checked = item.active;
                // Every cell has the fixed size 47x57. setLayout(2) below then places the cells.
                rows[i].setBounds(0, 0, 47, 57);
                rows[i].padding = 0;
                // The command id is the item's position in items, which is how perform finds the
                // item again. The label is 419 in list or view mode and 554 otherwise.
                if (currentMode == 0 || currentMode == MODE_VIEW)
                {
                    rows[i].command = new Command2(rows[i].index, StakeWatcher.getLabel(419), this);
                }
                else
                {
                    rows[i].command = new Command2(rows[i].index, StakeWatcher.getLabel(554), this);
                }
                itemList.add(rows[i]);
            }
        }
        else
        {
            // entries with the same value are shown once, with their count
            Hashtable<Integer, Integer>countMap = new Hashtable<Integer, Integer>();
            // Keeps the first position of each lives value, in the original order. For example,
            // lives 5, 5, 7 at positions 0, 1, 2 give countMap {5:2, 7:1} and uniqueIndices [0,
            // 2].
            Vector<Integer> uniqueIndices = new Vector<Integer>();
            for (i = 0; i < matchingIndices.size(); i++)
            {
                idx = (Integer)matchingIndices.elementAt(i);
                PlayerData item2 = (PlayerData)items.elementAt(idx.intValue());
                Integer key = new Integer(item2.lives);
                // A fresh Integer works as the lookup key because Hashtable compares keys with
                // equals.
                if (!countMap.containsKey(new Integer(key.intValue())))
                {
                    countMap.put(key, new Integer(1));
                    uniqueIndices.addElement(idx);
                }
                else
                {
                    int n = ((Integer)countMap.get(key)).intValue();
                    countMap.put(key, new Integer(n + 1));
                }
            }

            rows = new ListCell[uniqueIndices.size()];
            for (i = 0; i < uniqueIndices.size(); i++)
            {
                rows[i] = new ListCell(this);
                idx = (Integer)uniqueIndices.elementAt(i);
                rows[i].index = idx.intValue();
                item = (PlayerData)items.elementAt(rows[i].index);
                rows[i].value = item.lives;
                rows[i].type = item.age;
                rows[i].checked = item.active;
                int count;
                // Unboxes the count for this value. A count of 1 leaves text3 unset, so in the
                // example the row for position 0 shows "2" and the row for position 2 shows
                // nothing.
                if ((count = (Integer)countMap.get(new Integer(item.lives)))>1)
                {
                    rows[i].text3 = String.valueOf(count);
                }
                rows[i].setBounds(0, 0, 47, 57);
                rows[i].padding = 0;
                // In this branch every cell gets label 419, whatever the mode.
                rows[i].command = new Command2(rows[i].index, StakeWatcher.getLabel(419), this);
                itemList.add(rows[i]);
            }

        }
        // Layout settings are applied after the cells are added, in both branches.
        itemList.columns = 0;
        itemList.padding = 5;
        itemList.spacing = 5;
        itemList.setLayout(2);
        return;
    }
    /**
     * Must be called before buildScreen, because the tabs, the right command and the cell labels
     * all depend on currentMode.
     */
    public static void setMode(byte mode)
    {
        currentMode = mode;
        if (currentMode == MODE_EQUIP)
            actionCode = 54;
        else
            actionCode = 41;
    }
    public static void setTarget(String name, int slot)
    {
        targetName = name;
        targetSlot = slot;
    }
    /**
     * View mode sends request 41 whatever actionCode holds. Otherwise the flag is true for code 41
     * and false for any other code, such as 54.
     */
    public static void executeAction()
{
    if (currentMode == MODE_VIEW)
        Network2.sendRequest41();
    else if (actionCode == 41)
        Network2.sendFlagBool(actionCode, true);
    else
        Network2.sendFlagBool(actionCode, false);
    return;
}
   /**
    * Clears loaded so that the next setItems fills the grid. The right command is absent in view
    * mode, 10004 in sell mode and 10003 in every other mode; both ids open a menu in perform.
    */
   public final void buildScreen(int filterType){
        this.filterType = filterType;
        Resources.clearCache();
        loaded = false;
        rightCommand = null;
        if (currentMode != MODE_VIEW)
        {
            if (currentMode != MODE_SELL)
            {
                rightCommand = new Command2(10003, StakeWatcher.getLabel(275), this);
            }
            else
            {
                rightCommand = new Command2(10004, StakeWatcher.getLabel(275), this);
            }
        }
        leftCommand = Dialogs.backCommand;
        centerCommand = new Command2(0, "", this);
        // The panel stops 45 pixels short so that paintBackground can draw two text lines below
        // it, at offsets -45+5 and -30+5.
        softMenu = new EmptyPanel(this, 0, 0, Display2.width - 6, Display2.height - ThemePainter.titleBarHeight - 45 );
        softMenu.itemBox.scrollable = true;
        itemList = new Container();
        // The same itemList is added under every tab, so one container is refilled by applyFilter
        // rather than one per tab.
        itemList.setBounds(0, ThemePainter.titleBarHeight, softMenu.width, softMenu.height);
        itemList.focusable = true;
        // Each branch adds tabs and allowedModes in matching order, so tab position k uses filter
        // allowedModes[k]. The final branch, view mode, gets all six.
        if (currentMode == 0)
        {
            softMenu.addItem(StakeWatcher.getLabel(66), itemList);
            softMenu.addItem(StakeWatcher.getLabel(145), itemList);
            softMenu.addItem(StakeWatcher.getLabel(481), itemList);
            allowedModes = new int[(byte) 3];
            allowedModes[0] = 1;
            allowedModes[1] = 2;
            allowedModes[2] = 3;
        }
        else if (currentMode == MODE_SELL)
        {
            softMenu.addItem(StakeWatcher.getLabel(274), itemList);
            allowedModes = new int[(byte) 1];
            allowedModes[0] = 4;
        }
        else if (currentMode == MODE_EQUIP)
        {
            softMenu.addItem(StakeWatcher.getLabel(490), itemList);
            allowedModes = new int[(byte) 1];
            allowedModes[0] = 6;
        }
        else
        {
            softMenu.addItem(StakeWatcher.getLabel(66), itemList);
            softMenu.addItem(StakeWatcher.getLabel(145), itemList);
            softMenu.addItem(StakeWatcher.getLabel(481), itemList);
            softMenu.addItem(StakeWatcher.getLabel(274), itemList);
            softMenu.addItem(StakeWatcher.getLabel(490), itemList);
            softMenu.addItem(StakeWatcher.getLabel(138), itemList);
            allowedModes = new int[(byte) 6];
            allowedModes[0] = 1;
            allowedModes[1] = 2;
            allowedModes[2] = 3;
            allowedModes[3] = 4;
            allowedModes[4] = 6;
            allowedModes[5] = 7;
        }
        softMenu.selectItem(0);
        softMenu.changeListener = new SelectionHandler2(this);
        addWidget((Panel) softMenu);
        return;
    }
    public ItemListScreen()
{
    super(true);
    // Entries 0 and 1 end in a space because paintBackground appends the score text directly after
    // them.
    actionLabels = new String[] {new StringBuffer().append(StakeWatcher.getLabel(466)).append(" ").toString(), new StringBuffer().append(StakeWatcher.getLabel(467)).append(" ").toString(), StakeWatcher.getLabel(468)};
    
    // Wraps the labels in parentheses; the third entry joins both labels with a comma.
    kindLabels = new String[] {new StringBuffer().append("(").append(StakeWatcher.getLabel(288)).append(")").toString(), new StringBuffer().append("(").append(StakeWatcher.getLabel(335)).append(")").toString(), new StringBuffer().append("(").append(StakeWatcher.getLabel(288)).append(",").append(StakeWatcher.getLabel(335)).append(")").toString()};
    ResourceLoader.setResourcePath("/common.dat");
    // Sets the resource path first, because createImage(5) reads from it.
    sprite = ResourceLoader.createImage(5);
    return;
}

     /**
      * Fills the area with white (0xFFFFFF), then draws text for the item at selectedIndex.
      * Nothing more is drawn until the data is loaded and the grid has visible cells.
      */
     public final void paintBackground()
{
    Display2.graphics.setColor(16777215);
    Display2.graphics.fillRect(0, 0, Display2.width, Display2.height - ThemePainter.titleBarHeight);
    if (!loaded || itemList.size() <= 0 || !itemList.visible)
    {
        return;
    }
    PlayerData item = (PlayerData)items.elementAt(selectedIndex);
    Fonts.small.drawString(Display2.graphics, item.title, 10, Display2.height - ThemePainter.titleBarHeight - 45 + 5, 20);
    if (currentMode == 0)
    {
        int w = Fonts.small.stringWidth(item.title);
        // kind 1 picks the second label, kind 0 the first, and any other kind the combined label.
        String text = item.kind == 1 ? kindLabels[1] : (item.kind == 0 ? kindLabels[0] : kindLabels[2]);
        Fonts.small.drawString(Display2.graphics, text, 10 + w + 7, Display2.height - ThemePainter.titleBarHeight - 45 + 5, 20);
    }
    int i;
    // The second line appears only while a cell is focused and the filter is not 6. It starts with
    // actionLabels[1] for age 22 and actionLabels[0] otherwise, then shows scoreText if score is
    // positive and actionLabels[2] if not.
    if ((i = itemList.getSelectedIndex()) >= 0 && filterType != 6)
    {
        String drop = item.age == 22 ? actionLabels[1] : actionLabels[0];
        Fonts.small.drawString(Display2.graphics, new StringBuffer().append(drop).append(item.score > 0 ? item.scoreText : actionLabels[2]).toString(), 10, Display2.height - ThemePainter.titleBarHeight - 30 + 5, 20);
    }
    return;
}
    /**
     * params[0] carries the Command2. Ids below 10000 are item positions from cell commands,
     * handled only while the grid has cells; larger ids fall through to the switch.
     */
    public  final void perform(Object o){
        Object[] params = (Object[])o;
        Command2 cmd = (Command2)params[0];
        PlayerData item;
        if (cmd.id < 10000 && itemList.size() > 0)
        {
            int index = cmd.id;
            item = (PlayerData)items.elementAt(index);
            Dialogs.localPlayer.score = item.score;
            // In list mode, an item whose kind is neither the local owner id nor -1 is refused
            // with error 47.
            if (item.kind != Dialogs.localPlayer.ownerId && item.kind != -1 && currentMode == 0)
            {
                Dialogs.showError(StakeWatcher.getLabel(47), false);
                return;
            }
            // Finds the row shown for this item. If there is none, i stays 0.
            int i = 0;
            for (int j = 0; j < rows.length; j++)
            {
                if (rows[j].index == index)
                {
                    i = j;
                    break;
                }
            }
            if (currentMode == 0)
            {
                if (rows.length == 0)
                {
                    return;
                }
                // Toggles the cell. When it becomes checked, any other checked row of the same age
                // is cleared, so at most one shown item per age stays active. For example,
                // checking a second age-2 row clears the first one's active flag.
                rows[i].checked = !rows[i].checked;
                if (rows[i].checked)
                {
                    for (int j = 0; j < rows.length; j++)
                    {
                        if (j != i && rows[j].checked)
                        {
                            PlayerData other = (PlayerData)items.elementAt(rows[j].index);
                            if (other.age == item.age)
                            {
                                other.active = false;
                                rows[j].checked = false;
                            }
                        }
                    }
                }
                item.active = rows[i].checked;
                return;
            }
            // In sell mode, map ids 2 to 5 block age-22 items with error 48. Otherwise the item's
            // name is sent and the cache is cleared. In both cases the screen closes and the game
            // screen refreshes.
            if (currentMode == MODE_SELL)
            {
                Vector v = new Vector();
                PlayerData other = (PlayerData)items.elementAt(rows[i].index);
                int sid = Dialogs.localPlayer.mapId;
                if ((sid == 2 || sid == 3 || sid == 4 || sid == 5) && other.age == 22)
                {
                    Dialogs.showError(StakeWatcher.getLabel(48));
                }
                else
                {
                    v.addElement(String.valueOf(other.name));
                    Dialogs.close();
                    Network2.sendStringVector(v);
                    Resources.clearCache();
                }
                setScreen((BaseScreen)null);
                AppContext.gameScreen.refresh();
                return;
            }
            // Equip mode sends the name right away and leaves this screen open.
            if (currentMode == MODE_EQUIP)
            {
                PlayerData other = (PlayerData)items.elementAt(rows[i].index);
                Dialogs.close();
                Network2.sendText54(other.name);
                return;
            }

            // The remaining mode asks for confirmation, naming targetName and the item. Command
            // 10008 sends it and 10007 only closes the dialog.
            pendingItem = (PlayerData)items.elementAt(rows[i].index);
            Command2 cmdOK = new Command2(10008, StakeWatcher.getLabel(580), this);
            Command2 cmdCancel = new Command2(10007, StakeWatcher.getLabel(41), this);
            Alert2 dialog = new MessageDialog(new StringBuffer().append(StakeWatcher.getLabel(612)).append(" ").append(targetName).append(" ").append(pendingItem.title).append(" ?").toString(), null, cmdOK, cmdCancel, 0);
            AppContext.gameScreen.showDialog(dialog);
            return;
        }
        switch (cmd.id) {
			// Collects every active item in items, not only those under the current filter.
			case 10001:
				Vector selected = new Vector();
				for (int i = 0; i < items.size(); i++) {
					item = (PlayerData)items.elementAt(i);
					if (item.active)
					{
						selected.addElement(item.name);
					}
				}

				Dialogs.close();
				Network2.sendStringVector(selected);
				Resources.clearCache();
				setScreen((BaseScreen)null);
				break;
			// Sends a single "0" instead of item names.
			case 10002:
				Vector empty = new Vector();
				empty.addElement("0");
				Dialogs.close();
				Network2.sendStringVector(empty);
				Resources.clearCache();
				setScreen((BaseScreen)null);
				AppContext.gameScreen.refresh();
				break;
			case 10003:
				Vector menu = new Vector();
				// Command 10003 is only built outside view and sell modes, so in equip mode this
				// menu holds only 10005.
				if (currentMode != MODE_EQUIP)
				{
					menu.addElement(new Command2(10001, StakeWatcher.getLabel(554), this));
				}
				menu.addElement(new Command2(10005, StakeWatcher.getLabel(103), this));
				showMenu(menu, 0);
				break;
			case 10004:
				Vector sellMenu = new Vector();
				sellMenu.addElement(new Command2(10002, StakeWatcher.getLabel(374), this));
				sellMenu.addElement(new Command2(10005, StakeWatcher.getLabel(103), this));
				showMenu(sellMenu, 0);
				break;
			// Needs a focused cell and refuses an item that is active. Otherwise it asks for
			// confirmation, which leads to 10006.
			case 10005:
				if (!(itemList.getFocused(true) instanceof ListCell))
				{
					Dialogs.show(StakeWatcher.getLabel(311));
					break;
				}
				ListCell row = (ListCell)itemList.getFocused(true);
				pendingItem = (PlayerData)items.elementAt(row.index);
				if (pendingItem.active)
				{
					Dialogs.show(StakeWatcher.getLabel(497));
					break;
				}
				Command2 confirm = new Command2(10006, StakeWatcher.getLabel(580), this);
				Command2 cancel = new Command2(10007, StakeWatcher.getLabel(300), this);
				Dialogs.showConfirm(StakeWatcher.getLabel(74), confirm, cancel);
				break;
			case 10006:
				closeDialog();
				Dialogs.close();
				// Sends the pending item's name with actionCode, which is 41 or 54 depending on
				// the mode.
				Network2.sendTextI(actionCode, pendingItem.name);
				break;
			case 10007:
				closeDialog();
				break;
			case 10008:
				closeDialog();
				Network2.sendTextCodes(pendingItem.name, pendingItem.age, targetSlot);
				Resources.clearCache();
				setScreen((BaseScreen)null);
				break;
		}
    }
    /**
     * Removes the first item whose name matches, then rebuilds the current filter. Cells are
     * rebuilt because later items shift down one position, which changes the indexes the commands
     * carry. With no match, the grid is still rebuilt.
     */
    public  final void removeItem(String name){
        for (int i = 0; i < items.size(); i++)
        {
            PlayerData item = (PlayerData)items.elementAt(i);
            if (item.name.equals(name))
            {
                items.removeElement(item);
                break;
            }
        }
        itemList.clear();
        applyFilter(filterType);
        return;
    }
    /**
     * Resets all static state, including setting the MODE values to 0, so cinitclone is needed to
     * restore them.
     */
    public static void clears(){
        MODE_LIST=0;
        MODE_SELL=0;
        MODE_EQUIP=0;
        MODE_VIEW=0;
        actionCode=0;
        currentMode=0;
        targetName=null;
        targetSlot=0;
        return;
    }
   /**
    * Runs from the static initializer and assigns the mode values 0 to 3.
    */
   public static void cinitclone(){
       // Default mode values
       MODE_LIST = (byte)0;
       MODE_SELL = (byte)1;
       MODE_EQUIP = (byte)2;
       MODE_VIEW = (byte)3;
       return;
   }
}
