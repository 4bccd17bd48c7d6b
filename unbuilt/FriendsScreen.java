/*
 * Shows three tabbed lists (contacts, admin entries and requests) backed by shared static vectors,
 * and sends every menu, list and dialog command through handle, which dispatches on the command's
 * numeric id. buildTabs rebuilds the three ItemList2 views from the vectors and focuses the first
 * non-empty tab. Choosing an entry calls openSelected, which records the selection and opens a
 * detail dialog whose buttons carry further ids back into handle. Accept, reject, friend request,
 * message, note and delete actions go out through Network2 from those ids, while removeSelected
 * keeps the vectors and tab selections in step.
 */
import java.util.Vector;

public final class FriendsScreen extends Screen implements Handler {

    /**
     * Shared by every instance and holding ShopItem objects that are cast on each read; buildTabs
     * displays these vectors and the handlers remove from them.
     */
    public static Vector contactList;
    public static Vector adminList;
    public static Vector requestList;
    public static boolean[] visibleFlags;
    private ItemList2 contactTab;
    private ItemList2 adminTab;
    private ItemList2 requestTab;
    private MenuItem2 firstItem;
    private MenuItem2 secondItem;
    private MenuItem2 thirdItem;
    private MenuItem2 fourthItem;
    private MenuItem2 viewItem;
    private MenuItem2 acceptItem;
    private MenuItem2 rejectItem;
    public ListPanel tabs;
    /**
     * List index saved by openSelected so that the id 6 button can find the same item later; -1
     * means nothing is pending.
     */
    private int selectedContact = -1;
    private int selectedAdmin = -1;
    private int selectedRequest = -1;
    /**
     * Request item id kept for the accept (77) and reject (78) buttons, which carry no data of
     * their own.
     */
    private int selectedRequestId = -1;
    /**
     * Opens the options menu (id 100) and is the control focused when the screen is created.
     */
    private MenuItem2 menuCommand;

    static {
        // Runs at class load, so the three shared vectors exist before any instance builds its
        // tabs.
        Static.regClass(51);
        cinitclone();
    }

    public FriendsScreen() {
        super(true);
        title = "MESSAGE";
        style = Dialog.DEFAULT_STYLE;
        menuCommand = new MenuItem2(100, Labels.getLabel(275), this);
        focused = menuCommand;
    }

    @Override
    public final void buildTabs(int defaultTab, boolean preserveSelection) {
        super.buildTabs(defaultTab, preserveSelection);

        // Stays -1 until a non-empty list is found; later lists only claim it while it is still
        // -1, so the first non-empty tab wins. Example: no contacts, 2 admin entries and 3
        // requests gives focusedTab 1.
        int focusedTab = -1;
        int contactCount = contactList.size();
        int adminCount = adminList.size();
        int requestCount = requestList.size();

        // A new panel is made on every rebuild, sized to the full height minus the soft-key bar.
        this.tabs = new ListPanel(0, 0, this.panel.width, GameCanvas.height - Layout.softKeyHeight);
        this.tabs.itemPane.autoScroll = true;
        this.panel.add(this.tabs, false);

        // Each list is created once and then only cleared on later rebuilds, so its wrap setting
        // carries over.
        if (this.contactTab == null) {
            this.contactTab = new ItemList2(0, Layout.titleHeight, this.panel.width, GameCanvas.height - 2 * Layout.titleHeight);
            this.contactTab.wrap = true;
        } else {
            this.contactTab.clear();
        }

        if (contactList.isEmpty()) {
            TextLabel emptyLabel = new TextLabel(Labels.getLabel(307));
            emptyLabel.alignment = 17;
            this.contactTab.setEmptyLabel(emptyLabel);
        } else {
            focusedTab = 0;
        }

        for (int i = 0; i < contactCount; i++) {
            ShopItem item = (ShopItem) contactList.elementAt(i);
            EntryItem entry = new EntryItem(item, 0, 0, GameCanvas.width, Layout.itemHeight);
            // Contact, admin and request entries fire ids 3, 5 and 8. handle sends all three to
            // openSelected, which decides what to open from the selected indices, not from the id.
            entry.action = new MenuItem2(3, Labels.getLabel(560), this);
            entry.bodyFont = Assets.FONT_BODY;
            entry.selectedFont = Assets.FONT_BODY;
            // Entries start at their collapsed height.
            entry.height = entry.collapsedHeight;
            this.contactTab.addItem(entry, false);
        }

        if (this.adminTab == null) {
            this.adminTab = new ItemList2(0, Layout.titleHeight, this.panel.width, GameCanvas.height - 2 * Layout.titleHeight);
            this.adminTab.wrap = true;
        } else {
            this.adminTab.clear();
        }

        if (adminList.isEmpty()) {
            TextLabel emptyLabel = new TextLabel(Labels.getLabel(307));
            emptyLabel.alignment = 17;
            this.adminTab.setEmptyLabel(emptyLabel);
        } else if (focusedTab == -1) {
            focusedTab = 1;
        }

        for (int i = 0; i < adminCount; i++) {
            ShopItem item = (ShopItem) adminList.elementAt(i);
            EntryItem entry = new EntryItem(item, 0, 0, GameCanvas.width, Layout.itemHeight);
            entry.action = new MenuItem2(5, Labels.getLabel(560), this);
            entry.bodyFont = Assets.FONT_BODY;
            entry.selectedFont = Assets.FONT_BODY;
            entry.height = entry.collapsedHeight;
            this.adminTab.addItem(entry, false);
        }

        if (this.requestTab == null) {
            this.requestTab = new ItemList2(0, Layout.titleHeight, this.panel.width, GameCanvas.height - 2 * Layout.titleHeight);
            this.requestTab.wrap = true;
        } else {
            this.requestTab.clear();
        }

        if (requestList.isEmpty()) {
            TextLabel emptyLabel = new TextLabel(Labels.getLabel(307));
            emptyLabel.alignment = 17;
            this.requestTab.setEmptyLabel(emptyLabel);
        } else if (focusedTab == -1) {
            focusedTab = 2;
        }

        for (int i = 0; i < requestCount; i++) {
            ShopItem item = (ShopItem) requestList.elementAt(i);
            EntryItem entry = new EntryItem(item, 0, 0, GameCanvas.width, Layout.itemHeight);
            entry.action = new MenuItem2(8, Labels.getLabel(560), this);
            entry.bodyFont = Assets.FONT_BODY;
            entry.selectedFont = Assets.FONT_BODY;
            entry.height = entry.collapsedHeight;
            this.requestTab.addItem(entry, false);
        }

        this.contactTab.spacing = Layout.margin;
        this.contactTab.setColumns(1);

        this.adminTab.spacing = Layout.margin;
        this.adminTab.setColumns(1);

        this.requestTab.spacing = Layout.margin;
        this.requestTab.setColumns(1);

        this.tabs.addEntry(Labels.getLabel(159), this.contactTab);
        this.tabs.addEntry("Admin", this.adminTab);
        this.tabs.addEntry(Labels.getLabel(391), this.requestTab);
        this.tabs.scrollBar = new SlotClearListener(this);

        // When all three lists are empty, the first tab is selected instead of focused.
        if (focusedTab != -1) {
            this.tabs.focusEntry(focusedTab);
        } else {
            this.tabs.selectEntry(0);
        }
    }

    /**
     * Checks the contact, admin and request lists in that order and opens only the first one whose
     * selected index lies inside its vector. The item is marked locked before its dialog is shown.
     */
    private void openSelected() {
        if (this.contactTab.getSelectedIndex() != -1 && this.contactTab.getSelectedIndex() < contactList.size()) {
            this.selectedContact = this.contactTab.getSelectedIndex();
            ShopItem item = (ShopItem) contactList.elementAt(this.contactTab.getSelectedIndex());
            item.locked = true;

            // Only contacts of kind 2 get the extra id 6 button, which leads to the removal
            // confirmation. Other kinds clear viewItem so that an earlier button is not shown
            // again.
            if (item.kind == 2) {
                this.viewItem = new MenuItem2(6, Labels.getLabel(15), this);
            } else {
                this.viewItem = null;
            }

            Dialog2.show(item.detail, this.viewItem, null, Dialog.BUTTON_OK);
            return;
        }

        if (this.adminTab.getSelectedIndex() != -1 && this.adminTab.getSelectedIndex() < adminList.size()) {
            ShopItem item;
            this.selectedAdmin = this.adminTab.getSelectedIndex();
            item = (ShopItem) adminList.elementAt(this.adminTab.getSelectedIndex());
            item.locked = true;
            Dialog2.show(item.detail, null, null, Dialog.BUTTON_OK);
            return;
        }

        if (this.requestTab.getSelectedIndex() != -1 && this.requestTab.getSelectedIndex() < requestList.size()) {
            ShopItem item;
            this.selectedRequest = this.requestTab.getSelectedIndex();
            item = (ShopItem) requestList.elementAt(this.requestTab.getSelectedIndex());
            // The id is stored before the dialog opens, so accept or reject can act on it after
            // the selection changes.
            this.selectedRequestId = item.id;
            item.locked = true;

            // Kind 1 shows accept/reject buttons, and kind 5 shows a button (id 101) carrying the
            // item id as an Integer. Every other kind falls through to a plain detail dialog.
            switch (item.kind) {
                case 1:
                    this.acceptItem = new MenuItem2(77, Labels.getLabel(4), this);
                    this.rejectItem = new MenuItem2(78, Labels.getLabel(101), this);
                    if (item != null) {
                        Dialog2.show(item.detail, this.acceptItem, null, this.rejectItem);
                    }
                    return;
                case 5:
                    Dialog2.show(new StringBuffer().append(Labels.getLabel(9)).append(" ").append(item.name).append(" ").append(Labels.getLabel(221)).toString(), new MenuItem2(101, Labels.getLabel(580), new Integer(item.id), this), null, this.rejectItem);
                    return;
                default:
                    break;
            }
            Dialog2.show(item.detail, null, null, Dialog.BUTTON_OK);
        }
    }

    /**
     * Removes the selected element from each list whose selection is within its vector's range,
     * not only from the visible tab. Example: with 3 contacts and index 2 selected, the check 2 <
     * 3 passes and the vector shrinks to 2 before the index is adjusted.
     */
    private void removeSelected() {
        int contactIndex = this.contactTab.getSelectedIndex();
        int adminIndex = this.adminTab.getSelectedIndex();
        int requestIndex = this.requestTab.getSelectedIndex();

        if (contactIndex >= 0 && contactIndex < contactList.size()) {
            contactList.removeElementAt(contactIndex);
            this.contactTab.setSelectedIndex(this.contactTab.adjustIndex(contactIndex));
        }

        if (adminIndex >= 0 && adminIndex < adminList.size()) {
            adminList.removeElementAt(adminIndex);
            this.adminTab.setSelectedIndex(this.adminTab.adjustIndex(adminIndex));
        }

        if (requestIndex >= 0 && requestIndex < requestList.size()) {
            requestList.removeElementAt(requestIndex);
            this.requestTab.setSelectedIndex(this.requestTab.adjustIndex(requestIndex));
        }
    }

    private void confirmRemove(ShopItem item) {
        // The confirm button (id 103) carries the ShopItem itself, so case 103 knows which item to
        // delete.
        Dialog.showConfirm(new StringBuffer().append(Labels.getLabel(441)).append(item.name).append(":").toString(), new MenuItem2(103, Labels.getLabel(337), item, this), Dialog.BUTTON_OK, 0, true);
    }

    /**
     * The payload must be an Object[] whose first element is the MenuItem2 that fired. Ids without
     * a case do nothing.
     */
    public final void handle(Object payload) {
        Object[] data = (Object[]) payload;
        MenuItem2 command = (MenuItem2) data[0];

        switch (command.id) {
            case 0:
                removeSelected();
                break;
            case 1:
                // Empties only the visible tab, both its vector and its list, using the tab order
                // set in buildTabs.
                int clearTab = this.tabs.getSelectedIndex();
                if (clearTab == 0) {
                    contactList.removeAllElements();
                    this.contactTab.clear();
                } else if (clearTab == 1) {
                    adminList.removeAllElements();
                    this.adminTab.clear();
                } else if (clearTab == 2) {
                    requestList.removeAllElements();
                    this.requestTab.clear();
                }
                return;
            case 3:
                openSelected();
                break;
            case 5:
                openSelected();
                break;
            case 6:
                // Only the first pending selection, checked in the order contact, admin, request,
                // is confirmed and reset per call.
                if (this.selectedContact != -1) {
                    confirmRemove((ShopItem) contactList.elementAt(this.selectedContact));
                    this.selectedContact = -1;
                    return;
                }
                if (this.selectedAdmin != -1) {
                    confirmRemove((ShopItem) adminList.elementAt(this.selectedAdmin));
                    this.selectedAdmin = -1;
                    return;
                }
                if (this.selectedRequest != -1) {
                    confirmRemove((ShopItem) requestList.elementAt(this.selectedRequest));
                    this.selectedRequest = -1;
                    return;
                }
                break;
            case 8:
                openSelected();
                break;
            case 9:
                // Two blank input lines for the send dialog; its button id 102 reads them back.
                String[] confirmLines = new String[]{
                    new StringBuffer().append(Labels.getLabel(441)).append(": ").toString(),
                    new StringBuffer().append(Labels.getLabel(276)).append(":").toString()
                };
                int[] confirmKinds = new int[]{0, 0};
                Dialog.showOptions(Labels.getLabel(438), confirmLines, confirmKinds, new MenuItem2(102, Labels.getLabel(337), this), Dialog.BUTTON_OK);
                return;
            case 10:
                String[] commandLines = new String[]{
                    Labels.getLabel(516),
                    new StringBuffer().append(Labels.getLabel(276)).append(":").toString()
                };
                int[] commandKinds = new int[]{0, 0};
                Dialog.showOptions(Labels.getLabel(9), commandLines, commandKinds, new MenuItem2(24, Labels.getLabel(337), this), Dialog.BUTTON_OK);
                return;
            case 15:
                return;
            case 16:
                return;
            case 17:
                return;
            case 24:
                // The active dialog must be a MessageDialog. An empty trimmed first field leaves
                // both dialogs open; otherwise both close and the note goes out with the trimmed
                // second field.
                MessageDialog messageDialog = (MessageDialog) Screen.activeDialog;
                String message = messageDialog.getOptionText(0).trim();
                if (!"".equals(message)) {
                    Dialog.close();
                    messageDialog.close();
                    Network2.sendNote(message, messageDialog.getOptionText(1).trim());
                }
                break;
            case 77:
                // The view is refreshed before the network call, then the request is removed
                // locally through removeSelected.
                refresh();
                Network2.acceptRequest(this.selectedRequestId);
                removeSelected();
                break;
            case 78:
                refresh();
                Network2.rejectRequest(this.selectedRequestId);
                removeSelected();
                break;
            case 100:
                // Builds the options menu with ids 0 (remove selected), 1 (clear tab), 10 (write
                // note) and 9 (send message), each handled in this method.
                Vector menuItems = new Vector();
                this.firstItem = new MenuItem2(0, Labels.getLabel(95), this);
                this.secondItem = new MenuItem2(1, Labels.getLabel(94), this);
                this.thirdItem = new MenuItem2(10, Labels.getLabel(270), this);
                this.fourthItem = new MenuItem2(9, Labels.getLabel(438), this);

                menuItems.addElement(this.firstItem);
                menuItems.addElement(this.secondItem);
                menuItems.addElement(this.thirdItem);
                menuItems.addElement(this.fourthItem);
                showMenu(menuItems, 0);
                return;
            case 101:
                // The Integer set by the kind 5 button in openSelected; the request is sent with a
                // fixed greeting text.
                int playerId = ((Integer) command.data).intValue();
                refresh();
                Network2.sendFriendRequest(playerId, "Kết bạn với mình nhé");
                return;
            case 102:
                MessageDialog sendDialog = (MessageDialog) Screen.activeDialog;
                // Both fields are sent untrimmed, then whichever screen is current is refreshed,
                // not necessarily this one.
                Network2.sendMessageTo(sendDialog.getOptionText(0), sendDialog.getOptionText(1));
                ((Screen) GameCanvas.getCurrent()).refresh();
                return;
            case 103:
                // An empty reason returns without sending and leaves the dialog open. Otherwise
                // the deletion is sent, the item is marked owned and a notice is shown.
                ShopItem confirmItem = (ShopItem) command.data;
                MessageDialog deleteDialog = (MessageDialog) Screen.activeDialog;
                String reason = deleteDialog.textBox.getText();
                if (reason.length() == 0) {
                    return;
                }
                Network2.sendDelete(confirmItem.id, reason);
                confirmItem.owned = true;
                Dialog.showNotice(Labels.getLabel(445), true);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the shared vectors with new empty ones; it is also called from the static
     * initializer.
     */
    public static void cinitclone() {
        contactList = new Vector();
        adminList = new Vector();
        requestList = new Vector();
    }

    /**
     * Drops the shared vectors. buildTabs calls size() on them, so cinitclone has to run before
     * this screen builds its tabs again.
     */
    public static void clears() {
        contactList = null;
        adminList = null;
        requestList = null;
        visibleFlags = null;
    }
}
