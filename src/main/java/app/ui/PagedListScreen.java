/*
 * Shows one page of server-supplied PlayerData entries as a grid of item slots, with the selected
 * entry's details painted above the grid. The constructor and init must run before setItems,
 * because init creates the list that setItems fills and paintOverlay reads. Edge taps call
 * scrollPage, which moves the page index and asks the server for that page; setItems then rebuilds
 * the slots and uses the stored direction to pick which slot gets focus. Choosing a slot leads to
 * confirmPurchase, which offers only the currencies the local player can pay. The chosen currency
 * then goes to the server in a way that depends on listType, with the static currentName and
 * currentCost used for type 12.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Slot views and the list read and write the selection through the static accessors at the end of
 * the class, so selectedIndex can change without any call on this screen's own methods.
 */
public final class PagedListScreen extends BaseScreen implements Callback {

    /**
     * The type id this screen lists.
     */
    public int typeId;

    /**
     * The number of items requested per page.
     */
    private static int itemsPerPage;

    /**
     * The list type for this screen, this will determine the data type and the
     * action taken place when interacting with each of them.
     */
    public int listType = 0;

    /**
     * This variable will decide the layout of the item rendering.
     */
    private byte variant = 0;

    /**
     * This variable holds the value of the number of items.
     */
    private int itemCount = 0;

    /**
     * The current page index.
     */
    private int pageIndex = 0;

    /**
     * The number of pages currently available.
     */
    private int pageCount;

    /**
     * The number elements within this list.
     */
    private int totalItems = 0;

    /**
     * This variable will hold the <code>Components</code> on this screen.
     */
    private Container list;

    /**
     * The item objects.
     */
    private Vector items;

    /**
     * UI elements to display the item list.
     */
    private ItemSlot[] itemViews;

    /**
     * The currently selected item.
     */
    private PlayerData selectedItem;

    /**
     * The index of the currently selected item.
     */
    private int selectedIndex;

    /**
     * The images for ranks.
     */
    private Image[] rankIcons;
    /**
     * The images for the item types.
     */
    private Image[] typeIcons;

    /**
     * A variable to hold the transition arrow image.
     */
    private Image arrowImage;

    /**
     * Loaded status of the items.
     */
    private boolean loaded = false;

    /**
     * The labels to show status of each item.
     */
    private String[] labels = {new StringBuffer().append(StakeWatcher.getLabel(466)).append(" ").toString(),
        new StringBuffer().append(StakeWatcher.getLabel(467)).append(" ").toString(),
        StakeWatcher.getLabel(468),
        new StringBuffer().append(StakeWatcher.getLabel(193)).append(" ").toString()};

    /**
     * The labels indicating ownership of each given item.
     */
    private String[] detailLabels = {new StringBuffer().append("(").append(StakeWatcher.getLabel(288)).append(")").toString(),
        new StringBuffer().append("(").append(StakeWatcher.getLabel(335)).append(")").toString(),
        new StringBuffer().append("(").append(StakeWatcher.getLabel(288)).append(",").append(StakeWatcher.getLabel(335)).append(")").toString()};

    /**
     * The values to indicate currency units of the item.
     */
    private String[] suffixes = {new StringBuffer().append(" ").append(StakeWatcher.getLabel(184)).toString(),
        new StringBuffer().append(" ").append(StakeWatcher.getLabel(400)).toString(),
        new StringBuffer().append(" ").append(StakeWatcher.getLabel(25)).toString()};

    /**
     * The direction of page transition.
     */
    private byte pageDirection = 0;

    /**
     * The options currently available for purchasing.
     */
    private boolean[] affordable = new boolean[3];

    /**
     * The detail popup dialog.
     */
    private Alert2 menu;

    /**
     * The target name shown when confirming a choice on list type 12.
     */
    private static String currentName;

    /**
     * The cost sent with a choice on list type 12.
     */
    private static int currentCost;

    /**
     * An option which the player has currently selected for the item.
     */
    private int selectedOption;

    static {
        Static.regClass(23);
        // Sets itemsPerPage to 10 when the class loads; clears() later sets it back to 0.
        cinitclone();
    }

    public static int getItemsPerPage() {
        // Multiplies whole columns of 47-pixel slots by whole 62-pixel rows left below the list
        // offset and writes the result to the static field on every call; e.g. a 240x320 display
        // with a 30-pixel title bar gives (230/47=4) * ((320-30-66-16)/62=3) = 12, while a 128x160
        // one gives 2 * 0 = 0, raised to 10.
        itemsPerPage = (Display2.width - 10) / 47 * ((Display2.height - ThemePainter.titleBarHeight - getItemWidth() - 6 - 10) / 62);
        if (itemsPerPage < 10) {
            itemsPerPage = 10;
        }
        return itemsPerPage;
    }

    /**
     * Updates the item list on this <code>PagedListScreen</code> using the
     * given <code>Vector</code>.
     */
    public final void setItems(Vector newList, int count) {
        items = newList;
        totalItems = count;

        // Rounds up, so pages are counted even when the last one is partly filled: 25 items at 12
        // per page give 2 with remainder 1, so 3 pages; a count of 0 gives 0 pages, which makes
        // scrollPage return at once.
        pageCount = totalItems / getItemsPerPage();
        if (totalItems % getItemsPerPage() != 0) {
            pageCount++;
        }
        // count is the total across all pages, while the vector only holds the current page, so
        // the number of slots comes from the vector.
        itemCount = items.size();

        // Old slots are removed first so the list never mixes views from two pages.
        list.clear();
        Resources.clearCache();

        itemViews = new ItemSlot[this.itemCount];
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i] = new ItemSlot(this);
            ItemSlot.setIndex(itemViews[i], i);
            itemViews[i].setBounds(0, 0, 47, 57);
            itemViews[i].padding = 0;
            // The command id is 1000 plus the slot's position, which perform turns back into an
            // index into items, so slot order must match vector order.
            itemViews[i].command = new Command2(1000 + i, StakeWatcher.getLabel(32), this);
            list.add(itemViews[i]);
        }

        list.scrollY = (0);
        list.padding = (5);
        list.spacing = (5);
        list.wrapAround = true;
        list.setLayout(2);

        loaded = true;
        // scrollPage sets -1 after moving forward, giving focus to the first slot, and 1 after
        // moving back, giving it to the last slot; on the first load the direction is still 0 and
        // no slot is focused here.
        if (pageDirection == -1) {
            list.get(0).focus();
        } else if (pageDirection == 1) {
            list.get(itemCount - 1).focus();
        }
    }

    /**
     * Sets the target name and cost used when confirming a choice on list
     * type 12.
     */
    public static void setCurrent(String nick, int price) {
        // Both values are static, so they stay in place across screens until set again or reset by
        // clears().
        currentName = nick;
        currentCost = price;
    }

    /**
     * Initializes this screen.
     */
    public final void init(int typeId, byte kind) {
        Resources.clearCache();
        // The parameter named typeId is stored in listType, not in the typeId field, which keeps
        // the value passed to the constructor.
        listType = typeId;
        variant = kind;

        list = new PetScrollList(this);
        list.focusable = true;
        // The list sits 5 pixels in from each side and starts at getItemWidth(), which leaves room
        // above it for the details that paintBackground draws.
        list.setBounds(5,
                getItemWidth(),
                Display2.width - 2 * 5,
                Display2.height - ThemePainter.titleBarHeight - getItemWidth() - 3);
        content.add(list);
        selectedIndex = 0;
    }

    /**
     * Constructor method.
     */
    public PagedListScreen(int type) {
        super(true);
        typeId = type;
        // The resource path must be set before the createImage calls, because the image indexes
        // that follow are read from it.
        ResourceLoader.setResourcePath("/common.dat");
        rankIcons = new Image[2];
        rankIcons[0] = ResourceLoader.createImage(3);
        rankIcons[1] = ResourceLoader.createImage(4);
        arrowImage = ResourceLoader.createImage(37);

        typeIcons = new Image[3];
        typeIcons[0] = ResourceLoader.createImage(21);
        typeIcons[1] = ResourceLoader.createImage(22);
        typeIcons[2] = ResourceLoader.createImage(23);

        leftCommand = null;
        // Command 100 leaves the screen; see the last case in perform.
        rightCommand = new Command2(100,
                StakeWatcher.getLabel(64), this);

        menu = new Alert2(0, 0, 150, 120);
        menu.padding = ThemePainter.margin;
        // Command 3 closes the open dialog and gives focus back to the selected slot.
        menu.rightCommand = new Command2(3,
                StakeWatcher.getLabel(41), this);
    }

    /**
     * The method called when this screen is shown.
     */
    public final void onShow() {
        super.onShow();
        GameScreen.advanceAnimation(System.currentTimeMillis());
    }

    /**
     * Turns the page when the left or right edge of the screen is tapped.
     */
    public final void onPointerPressed(int x, int y) {
        super.onPointerPressed(x, y);
        // Only the 10-pixel strips at each edge, the same width as the arrows drawn in
        // paintOverlay, turn the page, and only once a page has been loaded.
        if (x < 2 * 5 && loaded) {
            scrollPage(false);
        }
        if (x > Display2.width - 2 * 5 && loaded) {
            scrollPage(true);
        }
    }

    /**
     * Moves to another page and requests its items.
     *
     * @param boundsCheck if this value is <code>true</code>, the next page is
     * requested, otherwise the previous one.
     */
    public final void scrollPage(boolean boundsCheck) {
        // Paging wraps in both directions: with 3 pages, moving forward from index 2 goes to 0 and
        // moving back from 0 goes to 2.
        if (pageCount <= 1) {
            return;
        }
        if (boundsCheck) {
            if (totalItems > getItemsPerPage()) {
                pageIndex++;
                if (pageIndex > pageCount - 1) {
                    pageIndex = 0;
                }
                pageDirection = (byte) -1;
            }
        } else if (totalItems > getItemsPerPage()) {
            pageIndex--;
            if (pageIndex < 0) {
                pageIndex = pageCount - 1;
            }
            pageDirection = (byte) 1;
        }

        // Requests one page starting at pageIndex times the page size; e.g. page 2 at 12 per page
        // asks for 12 entries from offset 24.
        Network2.sendFourFields(typeId, (byte) listType, pageIndex * getItemsPerPage(), getItemsPerPage());
    }

    /**
     * Paints the page arrows of this screen.
     */
    public final void paintOverlay() {
        super.paintOverlay();

        // The arrows are centred on the list's vertical middle. The left one is the same image
        // drawn mirrored and is hidden on the first page, and the right one is hidden on the last
        // page.
        int ty = list.y + (list.height >> 1);
        if (pageCount > 1) {
            if (pageIndex > 0) {
                Display2.graphics.drawRegion(arrowImage, 0, 0, 2 * 5, 29, Sprite.TRANS_MIRROR, 0, ty, Graphics.VCENTER | Graphics.LEFT);
            }
            if (pageIndex < pageCount - 1) {
                Display2.graphics.drawRegion(arrowImage, 0, 0, 2 * 5, 29, Sprite.TRANS_NONE, Display2.width - 2 * 5, ty, Graphics.VCENTER | Graphics.LEFT);
            }
        }
    }

    /**
     * Paints the details of the selected item.
     */
    public final void paintBackground() {
        int statY = 23;
        Display2.graphics.setColor(0xffffff);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height - ThemePainter.titleBarHeight);

        // The text starts further right when variant is non-zero, to leave room for the rank and
        // item images; on screens 128 pixels wide or less it always starts at 50 and 10 pixels
        // higher.
        int tx = variant != 0 ? 60 : 12;
        if (Display2.width <= 128) {
            tx = 50;
            statY = 13;
        }
        if (loaded) {
            // Nothing is drawn for an index past the end of the current page's vector, which can
            // happen just after a page change shortens the list.
            if (items.size() > selectedIndex) {
                PlayerData item = (PlayerData) items.elementAt(selectedIndex);

                // Entries with age 30 use image id 53 instead of the screen's typeId.
                int iconId = item.age == 30 ? 53 : typeId;

                Image icon = Resources.getImage(iconId, item.lives);

                if (variant != 0) {
                    Image barImg;
                    // A kind of -1 picks the rank image by the parity of lives; any other kind
                    // indexes the two-entry array directly, so it must be 0 or 1.
                    if (item.kind != -1) {
                        barImg = rankIcons[item.kind];
                    } else {
                        barImg = rankIcons[item.lives % 2];
                    }
                    Display2.graphics.drawImage(barImg,
                            12, getListY(), 0);
                    if (icon != null) {
                        // The item image is shifted by the entry's stage and rank, plus 10 more
                        // pixels down when age is 22.
                        Display2.graphics.drawImage(icon,
                                12 + item.stage,
                                getListY() + item.rank + (item.age == 22 ? 10 : 0),
                                0);
                    }
                }

                Fonts.small.drawString(Display2.graphics, item.title, tx, statY, Graphics.TOP | Graphics.LEFT);
                // The title width is kept so the ownership label can be drawn 7 pixels after the
                // end of the title.
                int sy = Fonts.small.stringWidth(item.title);

                String str = FormatUtil.formatThousands(item.slots[0]);
                str = new StringBuffer().append(str).append(suffixes[0]).toString();
                Resources.statFont.drawString(Display2.graphics, str, tx, statY + 15, Graphics.TOP | Graphics.LEFT);

                // Age 22 picks labels[1], age 30 picks labels[3] and any other age picks
                // labels[0]; the score text follows only when score is positive, otherwise
                // labels[2] is used.
                str = item.age == 22 ? labels[1]
                        : item.age == 30 ? labels[3] : labels[0];
                str = new StringBuffer().append(str).append(item.score > 0 ? item.scoreText : labels[2]).toString();
                Fonts.small.drawString(Display2.graphics, str, tx, statY + 30, Graphics.TOP | Graphics.LEFT);

                if (listType != 6) {
                    // Kind 1 and kind 0 each have their own label; any other kind, including -1,
                    // gets the combined label.
                    String ownership = item.kind == 1
                            ? detailLabels[1] : item.kind == 0 ? detailLabels[0] : detailLabels[2];
                    Fonts.small.drawString(Display2.graphics,
                            ownership,
                            (tx + 7) + sy, statY, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        GameScreen.drawTopBar(true);
    }

    /**
     * Shows the purchase dialog box.
     */
    private void confirmPurchase() {
        // Slots 0, 1 and 2 are compared with the player's coins, stake and balance in that order;
        // a slot counts only if it is used and the amount covers its price. Dialogs.localPlayer
        // must be set here.
        affordable[0] = selectedItem.slotUsed[0]
                && Dialogs.localPlayer.coins >= selectedItem.slots[0];
        affordable[1] = selectedItem.slotUsed[1]
                && Dialogs.localPlayer.stake >= selectedItem.slots[1];
        affordable[2] = selectedItem.slotUsed[2]
                && Dialogs.localPlayer.balance >= selectedItem.slots[2];

        if (!affordable[0]
                && !affordable[1]
                && !affordable[2]) {
            // When no currency can be paid, no dialog is shown and the server is sent the entry's
            // name with 1 for list type 6 or -1 otherwise, and option 0.
            if (listType == 6) {
                Network2.sendComposite2(typeId,
                        selectedItem.name,
                        (byte) 1,
                        (byte) 0);
            } else {
                Network2.sendComposite2(typeId,
                        selectedItem.name,
                        (byte) -1,
                        (byte) 0);
            }
            return;
        }

        boolean[] affordable = this.affordable;
        PlayerData selectedItem = this.selectedItem;

        PagedListScreen self = this;
        menu.clear();
        // The title label takes index 0, so the first currency option is at index 1, the one given
        // focus below; the early return above makes sure at least one option exists.
        TextLabel title = new TextLabel(StakeWatcher.getLabel(351));
        title.align = Graphics.HCENTER | Graphics.TOP;
        self.menu.add(title);

        for (int i = 0; i < 3; i++) {
            if (!affordable[i]) {
                continue;
            }

            OptionItem item = new OptionItem();
            if (i == 0) {
                Image coinIcon = Resources.coinIcon;
                item.setImage(Resources.coinIcon, new Point2(coinIcon.getHeight(),
                        coinIcon.getHeight()), true);
                // The coin option gets a square image the height of the coin icon with animation
                // frames, while cash and gem use plain images with a different animation mode.
                item.iconAnimMode = 3;
                item.setFrames(-1, 4);
            } else {
                item.setImage(i == 1 ? Resources.cashIcon : Resources.gemIcon);
                item.iconAnimMode = 2;
            }
            item.setText(new StringBuffer().append(selectedItem.slots[i]).append(self.suffixes[i]).toString());

            // Ids 10 to 12 carry the currency index, which perform recovers by subtracting 10.
            item.command = new Command2(i + 10, StakeWatcher.getLabel(32), self);
            self.menu.add(item);
        }
        self.menu.get(1).focus();
        // The menu is placed at the bottom edge of the screen with a target at the vertical
        // centre; e.g. a 320-pixel screen and a 120-pixel menu give a targetY of 100.
        self.menu.setBounds((Display2.width - self.menu.width) >> 1,
                Display2.height, self.menu.width, self.menu.height);
        self.menu.targetY = (Display2.height - self.menu.height) >> 1;

        self.menu.select(1);
        self.menu.modal = true;
        self.menu.show(true);
    }

    private static int getItemWidth() {
        // Used both as the list's top offset and in the page size sum, not as a slot width.
        return Display2.width <= 128 ? 56 : 66;
    }

    private static int getListY() {
        return Display2.width <= 128 ? 16 : 26;
    }

    /**
     * The implementation from the <code>Callback</code> interface.
     */
    public final void perform(Object event) {
        // The event is an array whose first element is the command that fired.
        Command2 command = (Command2) ((Object[]) event)[0];

        if (command.id >= 1000) {
            int id = command.id - 1000;
            selectedItem = (PlayerData) items.elementAt(id);
            // An entry whose kind is the local player's ownerId, or -1, goes straight to the
            // currency choice; any other entry first shows a confirmation whose command 2 reopens
            // confirmPurchase and whose command 3 cancels.
            if (selectedItem.kind == Dialogs.localPlayer.ownerId || selectedItem.kind == -1) {
                this.confirmPurchase();
            } else {
                MessageDialog confirmDlg = new MessageDialog(
                        StakeWatcher.getLabel(84),
                        null,
                        new Command2(2,
                        StakeWatcher.getLabel(580), this),
                        new Command2(3,
                        StakeWatcher.getLabel(41), this),
                        0);
                ((BaseScreen) Display2.current).showDialog(confirmDlg);
            }
        }
        if (command.id == 10 || command.id == 11
                || command.id == 12) {
            selectedOption = command.id - 10;
            // List type 6 asks for a number in a text field set to "1", with 20 to send and 30 to
            // cancel. Type 12 asks to confirm using currentName and the entry's title, with 40
            // leading to applyChoice. Other types apply the choice at once.
            if (listType == 6) {
                String hint = StakeWatcher.getLabel(376);
                PagedListScreen self = this;
                MessageDialog2 dialog = new MessageDialog2(hint,
                        new Command2(20, StakeWatcher.getLabel(337), self),
                        new Command2(30, StakeWatcher.getLabel(41), self),
                        1);
                dialog.textArea.setInputMode(2);
                dialog.textArea.setText("1");
            } else if (listType == 12) {
                Command2 confirm = new Command2(40, StakeWatcher.getLabel(580), this);
                Command2 cancel = new Command2(3, StakeWatcher.getLabel(41), this);
                MessageDialog confirmDlg = new MessageDialog(new StringBuffer().append(StakeWatcher.getLabel(612)).append(" ").append(currentName).append(" ").append(selectedItem.title).append(" ?").toString(),
                        null, confirm, cancel, 0);
                ((BaseScreen) Display2.current).showDialog(confirmDlg);
            } else {
                this.applyChoice();
            }
        }
        switch (command.id) {
            case 2: {
                ((BaseScreen) Display2.current).closeDialog();
                confirmPurchase();
                break;
            }

            case 3: {
                ((BaseScreen) Display2.current).closeDialog();
                list.get(selectedIndex).focus();
                break;
            }

            case 20: {
                String input = ((MessageDialog2) BaseScreen.activeDialog).textArea.getText();
                PagedListScreen self = this;
                // An empty field sends nothing, and text that is not a number between -128 and
                // 127, such as "200", throws NumberFormatException, which is caught so nothing is
                // sent.
                if (input.length() > 0) {
                    try {
                        Network2.sendComposite2(self.typeId, self.selectedItem.name,
                                Byte.parseByte(input), (byte) self.selectedOption);
                    } catch (NumberFormatException e) {
                    }
                }
                ((BaseScreen) Display2.current).closeDialog();
                ((BaseScreen) Display2.current).closeDialog();
                // Two dialog levels are closed before focus goes back to the slot that was
                // selected.
                self.list.get(self.selectedIndex).focus();
                break;
            }

            case 30: {
                ((BaseScreen) Display2.current).closeDialog();
                list.get(selectedIndex).focus();
                break;
            }

            case 40: {
                applyChoice();
                break;
            }

            case 100: {
                // Clears the image cache before leaving the screen.
                Resources.clearCache();
                setScreen((BaseScreen) null);
                break;
            }
        }
    }

    private void applyChoice() {
        if (listType == 12) {
            // List type 12 sends the entry's age, the currency index and currentCost, then leaves
            // the screen; other types send -1 with the currency index and stay on the page.
            Network2.sendComposite(typeId,
                    selectedItem.name,
                    selectedItem.age,
                    (byte) selectedOption, currentCost);
            Resources.clearCache();
            setScreen((BaseScreen) null);
        } else {
            Network2.sendComposite2(typeId,
                    selectedItem.name,
                    (byte) -1, (byte) selectedOption);
            ((BaseScreen) Display2.current).closeDialog();
            list.get(selectedIndex).focus();
        }
    }

    // Accessors used by the list and item views.
    static boolean isLoaded(PagedListScreen screen) {
        return screen.loaded;
    }

    static int getSelectedIndex(PagedListScreen screen) {
        return screen.selectedIndex;
    }

    static Vector getItems(PagedListScreen screen) {
        return screen.items;
    }

    static int setSelectedIndex(PagedListScreen screen, int selectedIndex) {
        // Returns the value it stores, so a caller can assign and use it in one expression.
        screen.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    static Image[] getTypeIcons(PagedListScreen screen) {
        return screen.typeIcons;
    }

    public static void cinitclone() {
        // Gives itemsPerPage its value for class loading; getItemsPerPage replaces it on its next
        // call anyway.
        itemsPerPage = 10;
    }

    public static void clears() {
        // Resets every static field, so currentName is null until setCurrent is called again.
        itemsPerPage = 0;

        currentName = null;

        currentCost = 0;
    }
}
