/*
 * Builds a three-tab screen listing contacts, admins and blocked users held in shared static
 * Vectors, and routes every command back through perform by its numeric id. show rebuilds the tabs
 * each time from those Vectors, reusing the three Containers across calls. Each row's command (ids
 * 3, 5, 8) leads to handleSelect, which records the tapped index and opens a detail dialog.
 * Follow-up commands then act on the recorded indices or selectedId, send requests through
 * Network2, and drop entries from both a Vector and its Container so the two stay aligned by
 * index. clears nulls the Vectors, after which show throws until cinitclone runs again.
 */
package app.ui;

import java.util.Vector;

public final class FriendListScreen extends BaseScreen implements Callback {
    /**
     * Row i of friendList shows element i of this Vector, and removeSelected depends on that, so
     * the two must always change together; admins and blockedUsers pair with adminList and
     * blockedList the same way.
     */
    public static Vector contacts;
    public static Vector admins;
    public static Vector blockedUsers;
    public static boolean[] flags;
    private Container friendList;
    private Container adminList;
    private Container blockedList;
    private Command2 cmdAdd;
    private Command2 cmdRemove;
    private Command2 cmdInfo;
    private Command2 cmdChat;
    private Command2 cmdView;
    private Command2 cmdYes;
    private Command2 cmdNo;
    public ItemListPanel tabs;
    /**
     * Each of these three is -1 when nothing is recorded; handleSelect sets them and command 6
     * reads one, then resets it.
     */
    private int selectedFriend = -1;
    private int selectedAdmin = -1;
    private int selectedBlocked = -1;
    /**
     * Id of the last entry opened from the blocked tab, sent by commands 77 and 78.
     */
    private int selectedId = -1;
    private Command2 cmdBack;

    public FriendListScreen() {
        super(true);
        screenName = "MESSAGE";
        leftCommand = Dialogs.backCommand;
        // Id 100 makes perform open the options menu.
        cmdBack = new Command2(100, StakeWatcher.getLabel(275), this);
        rightCommand = cmdBack;
    }

    public final void show(int slotId, boolean push) {
        super.show(slotId, push);
        int friendCount = contacts.size();
        int adminCount = admins.size();
        int blockedCount = blockedUsers.size();
        // Ends as the index of the first non-empty tab; for example, no contacts and two admins
        // gives 1. If all three are empty it stays -1 and the tabs only reset their scroll.
        int defaultSlot = -1;
        // A new tab panel is added to content on every call, while the list Containers below are
        // built once and cleared on later calls.
        tabs = new ItemListPanel(0, 0, content.width, Display2.height - ThemePainter.rightSlotWidth);
        tabs.itemBox.scrollable = true;
        content.add(tabs, false);
        if (friendList == null) {
            friendList = new Container(0, ThemePainter.titleBarHeight, content.width, Display2.height - 2 * ThemePainter.titleBarHeight);
            friendList.scrollable = true;
        } else {
            friendList.clear();
        }

        // An empty list gets a placeholder label at index 0, which is why selection checks compare
        // against the Vector's size rather than the Container's.
        if (contacts.isEmpty()) {
            TextLabel widget;
            (widget = new TextLabel(StakeWatcher.getLabel(307))).align = 17;
            friendList.add(widget);
        } else {
            defaultSlot = 0;
        }

        for (int i = 0; i < friendCount; i++) {
            ItemEntry contact = (ItemEntry) contacts.elementAt(i);
            ListItem item;
            (item = new ListItem(contact, 0, 0, Display2.width, ThemePainter.leftSlotWidth)).command = new Command2(3, StakeWatcher.getLabel(560), this);
            item.titleFont = Resources.textFont;
            item.smallFont = Resources.textFont;
            item.height = item.height;
            friendList.add(item, false);
        }

        if (adminList == null) {
            adminList = new Container(0, ThemePainter.titleBarHeight, content.width, Display2.height - 2 * ThemePainter.titleBarHeight);
            adminList.scrollable = true;
        } else {
            adminList.clear();
        }

        if (admins.isEmpty()) {
            TextLabel widget;
            (widget = new TextLabel(StakeWatcher.getLabel(307))).align = 17;
            adminList.add(widget);
        } else if (defaultSlot == -1) {
            defaultSlot = 1;
        }

        for (int i = 0; i < adminCount; i++) {
            ItemEntry contact = (ItemEntry) admins.elementAt(i);
            ListItem item;
            (item = new ListItem(contact, 0, 0, Display2.width, ThemePainter.leftSlotWidth)).command = new Command2(5, StakeWatcher.getLabel(560), this);
            item.titleFont = Resources.textFont;
            item.smallFont = Resources.textFont;
            item.height = item.height;
            adminList.add(item, false);
        }

        if (blockedList == null) {
            blockedList = new Container(0, ThemePainter.titleBarHeight, content.width, Display2.height - 2 * ThemePainter.titleBarHeight);
            blockedList.scrollable = true;
        } else {
            blockedList.clear();
        }

        if (blockedUsers.isEmpty()) {
            TextLabel widget;
            (widget = new TextLabel(StakeWatcher.getLabel(307))).align = 17;
            blockedList.add(widget);
        } else if (defaultSlot == -1) {
            defaultSlot = 2;
        }

        for (int i = 0; i < blockedCount; i++) {
            ItemEntry contact = (ItemEntry) blockedUsers.elementAt(i);
            ListItem item;
            (item = new ListItem(contact, 0, 0, Display2.width, ThemePainter.leftSlotWidth)).command = new Command2(8, StakeWatcher.getLabel(560), this);
            item.titleFont = Resources.textFont;
            item.smallFont = Resources.textFont;
            item.height = item.height;
            blockedList.add(item, false);
        }

        friendList.spacing = ThemePainter.margin;
        friendList.setLayout(1);
        adminList.spacing = ThemePainter.margin;
        adminList.setLayout(1);
        blockedList.spacing = ThemePainter.margin;
        blockedList.setLayout(1);
        // The order of these three calls fixes the tab indices 0, 1 and 2 that defaultSlot and
        // command 1 rely on.
        tabs.addItem(StakeWatcher.getLabel(159), friendList);
        tabs.addItem("Admin", adminList);
        tabs.addItem(StakeWatcher.getLabel(391), blockedList);
        tabs.changeListener = new SlotReleaseCallback(this);
        if (defaultSlot != -1) {
            tabs.selectItem(defaultSlot);
        } else {
            tabs.resetScroll(0);
        }

    }

    /**
     * Looks at the friend list first, then admins, then blocked users, and acts on the first one
     * whose selection is a valid Vector index. The chosen entry is marked locked, and a friend in
     * state 2 also gets a view command (id 6).
     */
    private void handleSelect() {
        if (friendList.getSelectedIndex() != -1 && friendList.getSelectedIndex() < contacts.size()) {
            selectedFriend = friendList.getSelectedIndex();
            ItemEntry contact;
            (contact = (ItemEntry) contacts.elementAt(friendList.getSelectedIndex())).locked = true;
            if (contact.state == 2) {
                cmdView = new Command2(6, StakeWatcher.getLabel(15), this);
            } else {
                cmdView = null;
            }

            Dialogs.show(contact.description, cmdView, null, Dialogs.cancelItem);
        } else {
            ItemEntry contact;
            if (adminList.getSelectedIndex() != -1 && adminList.getSelectedIndex() < admins.size()) {
                selectedAdmin = adminList.getSelectedIndex();
                (contact = (ItemEntry) admins.elementAt(adminList.getSelectedIndex())).locked = true;
                Dialogs.show(contact.description, null, null, Dialogs.cancelItem);
            } else {
                // With no valid selection in any list, no dialog is shown.
                if (blockedList.getSelectedIndex() == -1 || blockedList.getSelectedIndex() >= blockedUsers.size()) {
                    return;
                }

                selectedBlocked = blockedList.getSelectedIndex();
                contact = (ItemEntry) blockedUsers.elementAt(blockedList.getSelectedIndex());
                selectedId = contact.id;
                contact.locked = true;
                // State 1 offers yes/no commands 77 and 78; state 5 builds a text from labels and
                // the name and attaches command 101 carrying the entry id; any other state shows
                // the plain description.
                switch (contact.state) {
                    case 1:
                        cmdYes = new Command2(77, StakeWatcher.getLabel(4), this);
                        cmdNo = new Command2(78, StakeWatcher.getLabel(101), this);
                        if (contact != null) {
                            Dialogs.show(contact.description, cmdYes, null, cmdNo);
                        }
                        break;
                    case 5:
                        Dialogs.show(StakeWatcher.getLabel(9) + " " + contact.name + " " + StakeWatcher.getLabel(221), new Command2(101, StakeWatcher.getLabel(580), new Integer(contact.id), this), null, cmdNo);
                        break;
                    default:
                        Dialogs.show(contact.description, null, null, Dialogs.cancelItem);
                }
            }
        }
    }

    /**
     * Removes the selected entry from every list whose selection is in range, not only from the
     * visible tab. Each removal takes the same index out of the Vector and the Container; for
     * example, friend index 1 with three contacts removes element 1 from both.
     */
    private void removeSelected() {
        int friendIndex = friendList.getSelectedIndex();
        int adminIndex = adminList.getSelectedIndex();
        int blockedIndex = blockedList.getSelectedIndex();
        if (friendIndex >= 0 && friendIndex < contacts.size()) {
            contacts.removeElementAt(friendIndex);
            friendList.remove(friendList.get(friendIndex));
        }

        if (adminIndex >= 0 && adminIndex < admins.size()) {
            admins.removeElementAt(adminIndex);
            adminList.remove(adminList.get(adminIndex));
        }

        if (blockedIndex >= 0 && blockedIndex < blockedUsers.size()) {
            blockedUsers.removeElementAt(blockedIndex);
            blockedList.remove(blockedList.get(blockedIndex));
        }
    }

    /**
     * Opens a text-entry dialog whose send command (id 103) carries the entry itself as its data.
     */
    private void showInfo(ItemEntry entry) {
        Dialogs.show(StakeWatcher.getLabel(441) + entry.name + ":", new Command2(103, StakeWatcher.getLabel(337), entry, this), Dialogs.cancelItem, 0, true);
    }

    /**
     * commandData[0] is the Command2 that fired; its id picks the branch.
     */
    public final void perform(Object args) {
        Object[] commandData = (Object[]) args;
        Command2 command;
        String notice;
        MessageDialog2 dialog;
        switch ((command = (Command2) commandData[0]).id) {
            case 0:
                removeSelected();
                break;
            case 1:
                int tab;
                // Empties only the visible tab's Vector and Container; the empty-list placeholder
                // does not come back until the next show.
                if ((tab = tabs.getSelectedIndex()) == 0) {
                    contacts.removeAllElements();
                    friendList.clear();
                } else if (tab == 1) {
                    admins.removeAllElements();
                    adminList.clear();
                } else if (tab == 2) {
                    blockedUsers.removeAllElements();
                    blockedList.clear();
                }
                break;
            case 3:
                handleSelect();
                break;
            case 5:
                handleSelect();
                break;
            case 6:
                // Only the first recorded index, checked in the order friend, admin, blocked, is
                // used and reset.
                if (selectedFriend != -1) {
                    showInfo((ItemEntry) contacts.elementAt(selectedFriend));
                    selectedFriend = -1;
                } else if (selectedAdmin != -1) {
                    showInfo((ItemEntry) admins.elementAt(selectedAdmin));
                    selectedAdmin = -1;
                } else if (selectedBlocked != -1) {
                    showInfo((ItemEntry) blockedUsers.elementAt(selectedBlocked));
                    selectedBlocked = -1;
                }
                break;
            case 8:
                handleSelect();
                break;
            case 9:
                // Two labelled fields; command 102 later reads field 0 and field 1 from the active
                // dialog.
                String[] labels = new String[]{StakeWatcher.getLabel(441) + ": ", StakeWatcher.getLabel(276) + ":"};
                int[] limits = new int[]{0, 0};
                Dialogs.show(StakeWatcher.getLabel(438), labels, limits, new Command2(102, StakeWatcher.getLabel(337), this), Dialogs.cancelItem);
                break;
            case 10:
                labels = new String[]{StakeWatcher.getLabel(516), StakeWatcher.getLabel(276) + ":"};
                limits = new int[]{0, 0};
                Dialogs.show(StakeWatcher.getLabel(9), labels, limits, new Command2(24, StakeWatcher.getLabel(337), this), Dialogs.cancelItem);
                break;
            case 15:
                break;
            case 16:
            case 17:
                break;
            case 24:
                // Nothing is sent and the dialog stays open while the first field is blank after
                // trimming; otherwise both trimmed fields are sent.
                if (!"".equals((dialog = (MessageDialog2) BaseScreen.activeDialog).getOptionText(0).trim())) {
                    Dialogs.close();
                    dialog.close();
                    Network2.sendTextPair121(dialog.getOptionText(0).trim(), dialog.getOptionText(1).trim());
                }
                break;
            case 77:
                // Both 77 and 78 close the dialog, send selectedId, then call removeSelected,
                // which still sees the blocked list's selection.
                closeDialog();
                Network2.sendInt7(selectedId);
                removeSelected();
                break;
            case 78:
                closeDialog();
                Network2.sendInt8(selectedId);
                removeSelected();
                break;
            case 100:
                Vector menu = new Vector();
                cmdAdd = new Command2(0, StakeWatcher.getLabel(95), this);
                cmdRemove = new Command2(1, StakeWatcher.getLabel(94), this);
                cmdInfo = new Command2(10, StakeWatcher.getLabel(270), this);
                cmdChat = new Command2(9, StakeWatcher.getLabel(438), this);
                menu.addElement(cmdAdd);
                menu.addElement(cmdRemove);
                menu.addElement(cmdInfo);
                menu.addElement(cmdChat);
                showMenu(menu, 0);
                break;
            case 101:
                notice = "Kết bạn với mình nhé";
                closeDialog();
                // The id is the Integer stored in command 101's data by handleSelect's state-5
                // branch.
                Network2.sendIntText(((Integer) command.data).intValue(), notice);
                break;
            case 102:
                dialog = (MessageDialog2) BaseScreen.activeDialog;
                String name = dialog.getOptionText(0);
                // Unlike command 24, these values are sent untrimmed and without an emptiness
                // check.
                String text = dialog.getOptionText(1);
                Network2.sendPair19(name, text);
                ((BaseScreen) Display2.getCurrent()).closeDialog();
                break;
            case 103:
                ItemEntry player = (ItemEntry) command.data;
                dialog = (MessageDialog2) BaseScreen.activeDialog;
                // Empty text leaves the dialog open and sends nothing; otherwise the entry is
                // marked owned and a confirmation dialog is shown.
                if ((notice = dialog.textArea.getText()).length() == 0) {
                    break;
                }

                Network2.sendIntText20(player.id, notice);
                player.owned = true;
                Dialogs.show(StakeWatcher.getLabel(445), true);
        }

    }

    /**
     * Gives the three lists fresh empty Vectors; flags is left as it is.
     */
    public static void cinitclone() {
        contacts = new Vector();
        admins = new Vector();
        blockedUsers = new Vector();
    }

    public static void clears() {
        contacts = null;
        admins = null;
        blockedUsers = null;
        flags = null;
    }

    static {
        Static.regClass(51);
        // Running this at class load means the Vectors exist before the first show reads their
        // sizes.
        cinitclone();
    }
}
