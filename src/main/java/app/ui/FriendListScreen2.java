/*
 * Shows a list of friends in one of two modes. Mode 0 picks one friend and sends one of two
 * requests for that friend id. Mode 1 collects friends marked expanded and, after confirmation,
 * sends FarmScreen.selectedProduct's id with their ids. Lists come from loadFriends or, paged,
 * from showPage. Commands 99 and 999 request the adjacent page of pageSize entries and move
 * pageIndex ahead of the reply. The static buildList turns a vector of ItemInfo2 into a scrollable
 * Container of ListItem rows with the first row focused; FarmShopScreen uses it as well.
 */
package app.ui;

import java.util.Vector;

public final class FriendListScreen2 extends BaseScreen {

    private int mode;
    private int pageIndex = 0;
    /**
     * Entries per page, shared by all instances; 10 after class init and 0 after clears.
     */
    public static int pageSize;
    private Vector friends;
    private Container listPanel;
    private Command2 backCommand;
    private Command2 selectCommand;
    private Command2 cancelCommand;
    private Command2 inviteCommand;
    /**
     * friendIds and friendNames are parallel arrays filled by collectSelectedNames; both are null
     * when nothing is selected.
     */
    private int[] friendIds;
    private String[] friendNames;

    public FriendListScreen2(int i) {
        super(true);
        screenName = "FRIENDLIST";
        mode = i;
        backCommand = new Command2(0, StakeWatcher.getLabel(64), this);

        switch (mode) {
            case 0:
                selectCommand = new Command2(1, StakeWatcher.getLabel(561), this);
                cancelCommand = new Command2(2, StakeWatcher.getLabel(563), this);
                leftCommand = new Command2(3, StakeWatcher.getLabel(275), this);
                rightCommand = backCommand;
                return;
            case 1:
                inviteCommand = new Command2(4, StakeWatcher.getLabel(434), this);
                rightCommand = backCommand;
                centerCommand = inviteCommand;
                return;
        }
    }

    /**
     * buildList returns null for a null or empty vector, so an empty Container of the same bounds
     * takes its place.
     */
    public final void loadFriends(Vector vector, String label) {
        friends = vector;
        title = label;

        BoundsRect rect = new BoundsRect(0, ThemePainter.titleBarHeight, Display2.width,
                Display2.height - (ThemePainter.titleBarHeight << 1));
        listPanel = buildList(rect, vector, null, selectCommand, null, false);
        if (listPanel == null) {
            listPanel = new Container(rect.x, rect.y, rect.size.x, rect.size.y);
        }
        content.add(listPanel);
    }

    /**
     * Shows one page with a pager row appended inside the list. A null or empty page shows nothing
     * new and steps pageIndex back by one, which undoes the increment from command 999.
     */
    public final void showPage(Vector vector, String label) {
        Vector friendsCopy = vector;
        title = label;

        BoundsRect rect = new BoundsRect(0, ThemePainter.titleBarHeight, Display2.width,
                Display2.height - (ThemePainter.titleBarHeight << 1));
        clearMenu();
        if (friendsCopy == null || friendsCopy.isEmpty()) {
            pageIndex--;
            return;
        }

        friends = friendsCopy;
        Container listContainer = buildList(rect, friendsCopy, null, selectCommand, null, true);
        listPanel = listContainer;
        // Next is offered only for a full page: with pageSize 10, a page of 10 entries gets ">>>"
        // and a page of 7 does not. With pageSize 0, every page counts as full.
        Command2 nextCommand = (friendsCopy.size() < pageSize) ? null
                : new Command2(999, StakeWatcher.getLabel(337), this);
        Command2 prevCommand = (pageIndex == 0) ? null
                : new Command2(99, StakeWatcher.getLabel(337), this);

        int pageNumber = pageIndex + 1;
        BoundsRect footerRect = new BoundsRect(0, 0, Display2.width, 20);
        Container pagerPanel;
        if ((nextCommand == null) && (prevCommand == null)) {
            pagerPanel = null;
        } else {
            Container pager = new Container(footerRect.x, footerRect.y,
                    footerRect.size.x, footerRect.size.y);
            // Splits the pager's inner width into three equal cells for previous, page number and
            // next. For example, width 240 with padding plus border 2 gives (240 − 4) / 3 = 78.
            int itemWidth = (pager.width - ((pager.padding + pager.border) << 1)) / 3;
            int itemHeight = pager.height - ((pager.padding + pager.border) << 1);

            OptionItem prevButton = new OptionItem(prevCommand == null ? "" : "<<<");
            prevButton.setBounds(0, 0, itemWidth, itemHeight);
            prevButton.align = 20;
            prevButton.command = prevCommand;
            prevButton.enabled = prevCommand != null;
            pager.add(prevButton);

            TextLabel pageLabel = new TextLabel(new StringBuffer().append("").append(pageNumber).toString(), Fonts.small);
            pageLabel.setBounds(0, 0, itemWidth, itemHeight);
            pageLabel.align = 17;
            pager.add(pageLabel);

            OptionItem nextButton = new OptionItem(nextCommand == null ? "" : ">>>");
            nextButton.setBounds(0, 0, itemWidth, itemHeight);
            nextButton.align = 24;
            nextButton.command = nextCommand;
            nextButton.enabled = nextCommand != null;
            pager.add(nextButton);

            pager.scrollOffset = 0;
            pager.setLayout(2);
            pagerPanel = pager;
        }

        Container pager = pagerPanel;
        if (pager != null) {
            listPanel.add(pager);
        }

        listPanel.setLayout(1);
        content.clear();
        content.add(listPanel);
    }

    /**
     * Returns null when the selection index is negative or past the end of the vector.
     */
    private ListItem2 selectedFriend(Vector vector) {
        int index = listPanel.getSelectedIndex();
        ListItem2 item = null;
        if (index >= 0 && index < vector.size()) {
            item = (ListItem2) vector.elementAt(index);
        }
        return item;
    }

    /**
     * Walks the panel rows by index and keeps the friends entry at the same index for each
     * ListItem with expanded set. A pager row is not a ListItem, so its ClassCastException is
     * caught and that row is skipped.
     */
    private void collectSelectedNames() {
        Vector vector = new Vector();
        for (int i = 0; i < listPanel.size(); i++) {
            try {
                ListItem listItem = (ListItem) listPanel.get(i);
                if (listItem.expanded) {
                    vector.addElement(friends.elementAt(i));
                }
            } catch (Exception ex) {
            }
        }
        friendIds = null;
        friendNames = null;
        if (vector.isEmpty()) {
            return;
        }

        friendIds = new int[vector.size()];
        friendNames = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++) {
            ListItem2 item = (ListItem2) vector.elementAt(i);
            friendIds[i] = item.id;
            friendNames[i] = item.title;
        }
    }

    public final void perform(Object cmd) {
        Command2 command = (Command2) ((Object[]) cmd)[0];
        ListItem2 item;
        switch (command.id) {
            case 0:
                setScreen((BaseScreen) null);
                return;
            case 1:
                item = selectedFriend(friends);
                if (item != null) {
                    Dialogs.close();
                    Network2.sendFlagged(98, (byte) 5, item.id);
                    return;
                }
                return;
            case 2:
                item = selectedFriend(friends);
                if (item != null) {
                    Dialogs.close();
                    BoundsRect.sendIndex(item.id);
                    return;
                }
                return;
            case 3:
                Vector menuItems = new Vector();
                menuItems.addElement(cancelCommand);
                menuItems.addElement(backCommand);
                showMenu(menuItems, 0);
                return;
            case 4:
                // Both arrays are null when no row is expanded, which leads to the message dialog
                // instead of the confirmation.
                collectSelectedNames();
                if (friendIds == null || friendNames == null || FarmScreen.selectedProduct == null) {
                    Dialogs.show(StakeWatcher.getLabel(127));
                    return;
                }
                // Builds the confirmation text as the label, the product name and the first
                // friend's name, then adds ", name" for each later non-empty name, and ends with
                // "?".
                String text = new StringBuffer().append(StakeWatcher.getLabel(443)).append(" ").append(
                        FarmScreen.selectedProduct.itemName).append(" ").append(friendNames[0]).toString();
                for (int i = 1; i < friendNames.length; i++) {
                    if (friendNames[i] != null && !friendNames[i].equals("")) {
                        text = new StringBuffer().append(text).append(", ").append(friendNames[i]).toString();
                    }
                }
                String confirmText = new StringBuffer().append(text).append("?").toString();
                Command2 ok = new Command2(5, StakeWatcher.getLabel(337), this);
                Dialogs.showConfirm(confirmText, ok, Dialogs.cancelItem);
                return;
            case 5:
                clearMenu();
                Dialogs.close();
                BoundsRect.sendArray(FarmScreen.selectedProduct.itemId, friendIds);
                return;
            case 99:
                if (pageIndex > 0) {
                    // Requests the previous page starting at pageSize × (pageIndex − 1); for
                    // example, with pageSize 10 and pageIndex 2 the offset is 10.
                    BoundsRect.sendPair(pageSize * (pageIndex - 1), pageSize);
                    pageIndex--;
                    Dialogs.close();
                    return;
                }
                return;
            case 999:
                // Advances pageIndex before the reply arrives; showPage rolls it back if the new
                // page is empty.
                pageIndex++;
                BoundsRect.sendPair(pageSize * pageIndex, pageSize);
                Dialogs.close();
                return;
        }
        super.perform(cmd);
    }

    /**
     * Returns null for a null or empty vector. Otherwise each row spans the panel's inner width
     * and is leftSlotWidth + 5 high. command1 is the row's main command and command2 its left
     * command; the right command is always null. flag selects row style 1 instead of 0.
     */
    public static Container buildList(BoundsRect bounds, Vector vector, Command2 command2, Command2 command1,
            Command2 command, boolean flag) {
        int i;
        Font font = Resources.textFont;
        Font font2 = Resources.smallFont;
        Font font3 = Resources.titleFont;
        Font font5 = font;
        Font font6 = font2;
        Font font4 = font3;
        Command2 command5 = null;
        Command2 command4 = command1;
        Command2 command3 = command2;
        Vector vector2 = vector;
        BoundsRect bounds2 = bounds;
        boolean flag2 = flag;
        Container panel = new Container(bounds2.x, bounds2.y, bounds2.size.x, bounds2.size.y);
        if (vector2 == null || vector2.isEmpty()) {
            return null;
        }

        int itemWidth = vector2.size();
        for (i = 0; i < itemWidth; i++) {
            Object entry = vector2.elementAt(i);
            ListItem item = new ListItem((ItemInfo2) entry, 0, 0,
                    panel.width - ((panel.border + panel.padding) << 1),
                    ThemePainter.leftSlotWidth + 5);
            item.normalFont = font5;
            item.smallFont = font6;
            item.titleFont = font4;
            item.command = command4;
            item.leftCommand = command3;
            item.rightCommand = command5;
            item.setStyle(flag2 ? (byte) 1 : 0);
            panel.add(item);
        }
        panel.columns = 0;
        panel.scrollable = true;
        panel.wrapAround = true;
        panel.setLayout(1);
        if (itemWidth <= 0) {
            return panel;
        }

        panel.wrapAround = true;
        // Focuses the first row so getSelectedIndex starts at 0 instead of a negative value.
        panel.get(0).focus();
        return panel;
    }

    public final void paintBackground() {
        Display2.graphics.setColor(0xffffff);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
    }

    public static void clears() {
        // With pageSize 0, showPage's size check never hides the next-page control.
        pageSize = 0;
    }

    public static void cinitclone() {
        pageSize = 10;
    }

    static {
        // Registers the class under id 59 and sets the page size to 10.
        Static.regClass(59);
        cinitclone();
    }
}
