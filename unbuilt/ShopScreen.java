/*
 * Runs a paged shop grid: the constructor loads icons and the confirm box, init creates the
 * scrolling list, and setItems fills it with one card per item, so they must be called in that
 * order. Taps on the screen edges call scrollPage, which wraps the page index, requests that
 * page's slice through Network2, and sets pageDirection so setItems knows which end card to focus.
 * paintItems draws a detail panel for the item at the selected index. Picking a card goes through
 * handle, which checks category and affordability, offers one option per affordable currency, and
 * then buys the item, asks for a quantity in mode 6, or confirms and sends it in mode 12.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ShopScreen extends Screen implements Handler {
    private ItemList2 list;
    private RoomCard[] cells;
    public int mode = 0;
    /**
     * Nonzero makes paintItems draw the rank and item images and move the text right to make room
     * for them.
     */
    private byte variant = 0;
    private int itemCount = 0;
    private int pageIndex = 0;
    /**
     * Set by setItems to the item total divided by the page size, rounded up.
     */
    private int pageCount;
    private int totalItems = 0;
    private Vector items;
    /**
     * Index of the card whose item paintItems shows and which gets focus back after a dialog
     * closes.
     */
    private int selected;
    /**
     * Stays false until setItems has run, so edge taps do nothing before a page exists.
     */
    private boolean ready = false;
    /**
     * Entries 0, 1 and 3 are type prefixes, chosen by item type in paintItems. Entry 2 stands in
     * for durationText when an item has no duration.
     */
    private String[] prefixes = new String[]{
            new StringBuffer().append(AmountFieldListener.getLabel(466)).append(" ").toString(),
            new StringBuffer().append(AmountFieldListener.getLabel(467)).append(" ").toString(),
            AmountFieldListener.getLabel(468),
            new StringBuffer().append(AmountFieldListener.getLabel(193)).append(" ").toString()
    };
    private String[] modeLabels = new String[]{
            new StringBuffer().append("(").append(AmountFieldListener.getLabel(288)).append(")").toString(),
            new StringBuffer().append("(").append(AmountFieldListener.getLabel(335)).append(")").toString(),
            new StringBuffer().append("(").append(AmountFieldListener.getLabel(288)).append(",").append(AmountFieldListener.getLabel(335)).append(")").toString()
    };
    /**
     * Indexed by currency, in the same order as canAfford and the prices arrays.
     */
    private String[] suffixes = new String[]{
            new StringBuffer().append(" ").append(AmountFieldListener.getLabel(184)).toString(),
            new StringBuffer().append(" ").append(AmountFieldListener.getLabel(400)).toString(),
            new StringBuffer().append(" ").append(AmountFieldListener.getLabel(25)).toString()
    };
    private PlayerStats selectedItem;
    /**
     * Index 0 checks balance, 1 amount and 2 cash, each against the matching price.
     */
    private boolean[] canAfford = new boolean[3];
    /**
     * -1 after paging forward and 1 after paging back; setItems then focuses the first or the last
     * card.
     */
    private byte pageDirection = 0;
    private Dialog2 confirmBox;
    /**
     * Cached page size, rewritten by every getColumns call.
     */
    private static int columns;
    public int gameId;
    private Image[] rankIcons;
    private Image[] typeIcons;
    private Image pageArrow;
    private static String currencyLabel;
    private static int pendingAmount;
    /**
     * Currency index 0 to 2, taken from the option id minus 10.
     */
    private int pendingChoice;

    static {
        Static.regClass(23);
        cinitclone();
    }

    // items per page: cells that fit across times rows that fit, at least 10
    public static int getColumns() {
        // 47 matches the card width set in setItems and 62 is the card height 57 plus the list
        // spacing 5. For example, with a 240 by 320 display, cell width 66 and a title height of
        // 20: 230/47 is 4 and (320-20-66-16)/62 is 3, so a page holds 12.
        if ((columns = (Display2.width - 10) / 47 * ((Display2.height - Painter.titleHeight - getCellWidth() - 6 - 10) / 62)) < 10) {
            columns = 10;
        }
        return columns;
    }

    public final void setItems(Vector results, int count) {
        this.items = results;
        this.totalItems = count;
        // Rounds up, so 25 items at 10 per page gives 2 plus 1 for the remainder, making 3 pages.
        this.pageCount = this.totalItems / getColumns();
        if (this.totalItems % getColumns() != 0) this.pageCount++;
        this.itemCount = this.items.size();
        this.list.removeAll();
        Assets.clearCache();
        // Each card's command id is its index plus 1000, which is how handle maps a tap back to an
        // element of items.
        this.cells = new RoomCard[this.itemCount];
        for (int i = 0; i < this.itemCount; ++i) {
            this.cells[i] = new RoomCard(this);

            RoomCard.setRoomIndex(this.cells[i], i);
            this.cells[i].setBounds(0, 0, 47, 57);
            this.cells[i].padding = 0;
            this.cells[i].command = new MenuItem2(i + 1000, AmountFieldListener.getLabel(32), this);
            this.list.add(this.cells[i]);
        }
        this.list.scrollY = 0;
        this.list.padding = 5;
        this.list.spacing = 5;
        this.list.scrollable = true;
        this.list.setLayout(2);
        this.ready = true;
        // After a page change, focus lands on the card next to the edge the user came from.
        if (this.pageDirection == -1)
            this.list.getItem(0).focus();
        else if (pageDirection == 1)
            this.list.getItem(this.itemCount - 1).focus();
    }

    /**
     * The label goes into the mode-12 confirmation text, and the number is passed as the last
     * argument to Network2.sendItem.
     */
    public static void setCurrency(String currency, int selectedItemIndex) {
        ShopScreen.currencyLabel = currency;
        pendingAmount = selectedItemIndex;
    }

    /**
     * Returns the stored index so callers can use it inline.
     */
    static int setSelected(ShopScreen screen, int selected) {
        screen.selected = selected;
        return selected;
    }

    public final void init(int mode, byte shopType) {
        Assets.clearCache();
        this.mode = mode;
        this.variant = shopType;
        this.list = new EdgeScrollList(this);
        // The list starts below the detail panel, whose height getCellWidth gives, and fills the
        // rest of the area above the title bar.
        this.list.setBounds(5, getCellWidth(), Display2.width - 10, Display2.height - Painter.titleHeight - getCellWidth() - 3);
        this.content.add(this.list);
        this.selected = 0;
    }

    public ShopScreen(int gameId) {
        super(true);
        this.gameId = gameId;
        ResourceLoader.setResourcePath("/common.dat");
        this.rankIcons = new Image[2];
        this.rankIcons[0] = ResourceLoader.createImage(3);
        this.rankIcons[1] = ResourceLoader.createImage(4);
        this.pageArrow = ResourceLoader.createImage(37);
        this.typeIcons = new Image[3];
        this.typeIcons[0] = ResourceLoader.createImage(21);
        this.typeIcons[1] = ResourceLoader.createImage(22);
        this.typeIcons[2] = ResourceLoader.createImage(23);
        this.leftCommand = null;
        this.rightCommand = new MenuItem2(100, AmountFieldListener.getLabel(64), this);
        this.confirmBox = new Dialog2(0, 0, 150, 120);
        this.confirmBox.padding = Painter.margin;
        this.confirmBox.cancelCommand = new MenuItem2(3, AmountFieldListener.getLabel(41), this);
    }

    public final void update() {
        super.update();
        GameScreen2.advanceAnimation(System.currentTimeMillis());
    }

    public final void onPointerPressed(int x, int y) {
        super.onPointerPressed(x, y);
        // The 10-pixel strips at each edge are the same ones where paint draws the page arrows.
        if (x < 10 && this.ready) this.scrollPage(false);
        if (x > Display2.width - 10 && this.ready) this.scrollPage(true);
    }

    public final void scrollPage(boolean forward) {
        if (this.pageCount <= 1) return;
        if (forward) {
            if (this.totalItems > getColumns()) {
                ++this.pageIndex;
                // Wraps around: with 3 pages, moving forward from index 2 goes to 0, and moving
                // back from 0 goes to 2.
                if (this.pageIndex > this.pageCount - 1) this.pageIndex = 0;
                this.pageDirection = -1;
            }
        } else if (this.totalItems > getColumns()) {
            --this.pageIndex;
            if (this.pageIndex < 0) this.pageIndex = this.pageCount - 1;
            this.pageDirection = 1;
        }
        // Asks for one page of items starting at pageIndex times the page size.
        Network2.requestItems(this.gameId, (byte) this.mode, this.pageIndex * getColumns(), getColumns());
    }

    public final void paint() {
        super.paint();
        int arrowY = this.list.y + (this.list.height >> 1);
        if (this.pageCount > 1) {
            // Transform 2 mirrors the arrow so it points left. Anchor 6 centres it vertically on
            // arrowY, with its left edge at x.
            if (this.pageIndex > 0) Display2.graphics.drawRegion(this.pageArrow, 0, 0, 10, 29, 2, 0, arrowY, 6);
            if (this.pageIndex < this.pageCount - 1)
                Display2.graphics.drawRegion(this.pageArrow, 0, 0, 10, 29, 0, Display2.width - 10, arrowY, 6);
        }
    }

    public final void paintItems() {
        Display2.graphics.setColor(16777215);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height - Painter.titleHeight);
        // Large displays use x 60 when rank images are drawn and 12 otherwise. Displays 128 pixels
        // wide or less always use 50.
        int textX = this.variant != 0 ? 60 : 12;
        int textY = 23;
        if (Display2.width <= 128) {
            textX = 50;
            textY = 13;
        }

        // Guards against a selected index past the end of the current page's items.
        if (this.ready && this.items.size() > this.selected) {

            PlayerStats item = (PlayerStats) items.elementAt(selected);
            int imageGameId = item.type == 30 ? 53 : this.gameId;
            Image itemImage = Assets.getItemImage(imageGameId, item.imageId);
            if (this.variant != 0) {
                // Uses the item's category for the rank icon. When the category is -1, it uses the
                // parity of imageId instead.
                Display2.graphics.drawImage(this.rankIcons[item.category != -1 ? item.category : item.imageId % 2], 12, getTopOffset(), 0);
                if (itemImage != null)
                    Display2.graphics.drawImage(itemImage, (12 + item.imageX), (getTopOffset() + item.imageY + (item.type == 22 ? 10 : 0)), 0);
            }
            Fonts.regular.drawString(Display2.graphics, item.name, textX, textY, 20);
            int nameWidth = Fonts.regular.stringWidth(item.name);
            String money = Util.formatNumber((long) item.prices[0]);
            money = new StringBuffer().append(money).append(this.suffixes[0]).toString();
            Assets.numberFont.drawString(Display2.graphics, money, textX, textY + 15, 20);
            String desc;
            if (item.type == 22) desc = this.prefixes[1];
            else if (item.type == 30) desc = this.prefixes[3];
            else desc = this.prefixes[0];
            // Items with a duration of zero or less show prefixes[2] instead of durationText.
            desc = new StringBuffer().append(desc).append(item.duration > 0 ? item.durationText : this.prefixes[2]).toString();
            Fonts.regular.drawString(Display2.graphics, desc, textX, textY + 30, 20);

            if (this.mode != 6) {
                // Category 0 and 1 get their own label; any other category gets the combined one.
                // It is drawn 7 pixels to the right of the name.
                Fonts.regular.drawString(Display2.graphics, item.category == 1 ? this.modeLabels[1] : item.category == 0 ? this.modeLabels[0] : this.modeLabels[2], textX + nameWidth + 7, textY, 20);
            }
        }
        GameScreen2.drawHud(true);
    }

    private void checkPurchase() {
        // A currency counts only if the item enables it and the user's matching total covers the
        // price.
        this.canAfford[0] = this.selectedItem.priceEnabled[0] && Dialog.currentUser.balance >= this.selectedItem.prices[0];
        this.canAfford[1] = this.selectedItem.priceEnabled[1] && Dialog.currentUser.amount >= this.selectedItem.prices[1];
        this.canAfford[2] = this.selectedItem.priceEnabled[2] && Dialog.currentUser.cash >= this.selectedItem.prices[2];
        if (this.canAfford[0] || this.canAfford[1] || this.canAfford[2]) {
            this.confirmBox.removeAll();
            TextLabel title;
            (title = new TextLabel(AmountFieldListener.getLabel(351))).alignment = 17;
            this.confirmBox.add(title);

            // one option for each currency the player can afford
            for (int i = 0; i < 3; ++i) {
                if (this.canAfford[i]) {
                    SelectableItem option = new SelectableItem();
                    Image icon;
                    if (i == 0) {
                        icon = Assets.balanceIcon;
                        option.setSpriteSheet(Assets.balanceIcon, new Point3(icon.getHeight(), icon.getHeight()), true);
                        option.layoutMode = 3;
                        option.setFrames(-1, 4);

                    } else if (i == 1) {
                        option.setImage(Assets.amountIcon);
                        option.layoutMode = 2;
                    } else {
                        option.setImage(Assets.cashIcon);
                        option.layoutMode = 2;
                    }
                    option.setText(new StringBuffer().append(this.selectedItem.prices[i]).append(this.suffixes[i]).toString());
                    option.command = new MenuItem2(i + 10, AmountFieldListener.getLabel(32), this);
                    this.confirmBox.add(option);
                }
            }
            // Item 0 is the title, so index 1 is the first currency option. At least one option
            // exists inside this branch.
            this.confirmBox.getItem(1).focus();
            // Centred horizontally, since minus binds tighter than shift: (240 - 150) >> 1 is 45.
            // The box starts at the bottom edge, and targetY holds its centred position.
            this.confirmBox.setBounds(Display2.width - this.confirmBox.width >> 1, Display2.height, this.confirmBox.width, this.confirmBox.height);
            this.confirmBox.targetY = Display2.height - this.confirmBox.height >> 1;
            this.confirmBox.setLayout(1);
            this.confirmBox.scrollable = true;
            this.confirmBox.setVisible(true);

        } else if (mode == 6) {
            Network2.buyItem(this.gameId, this.selectedItem.id, (byte) 1, (byte) 0);
        } else
            Network2.buyItem(this.gameId, this.selectedItem.id, (byte) -1, (byte) 0);
    }

    /**
     * Used as the height reserved above the list for the detail panel, both in init and in
     * getColumns.
     */
    private static int getCellWidth() {
        return Display2.width <= 128 ? 56
                : 66;
    }

    private static int getTopOffset() {
        return Display2.width <= 128 ? 16 : 26;
    }

    /**
     * The id ranges are: 1000 and up for cards, 10 to 12 for currency options, 2 and 3 for OK and
     * cancel, 20 and 30 for the quantity prompt, 40 for the mode-12 confirmation and 100 for back.
     */
    public final void handle(Object object) {
        MenuItem2 command = (MenuItem2) ((Object[]) object)[0];
        if (command.id >= 1000) {
            int index = command.id - 1000;
            this.selectedItem = (PlayerStats) this.items.elementAt(index);

            // An item whose category differs from the user's, and is not -1, first gets a warning
            // box. Its OK (id 2) goes on to checkPurchase.
            if (this.selectedItem.category != Dialog.currentUser.category && this.selectedItem.category != -1) {
                MenuItem2 okCommand = new MenuItem2(2, AmountFieldListener.getLabel(580), this);
                MenuItem2 cancelCommand = new MenuItem2(3, AmountFieldListener.getLabel(41), this);
                DialogBox box = new DialogBox(AmountFieldListener.getLabel(84), null, okCommand, cancelCommand, 0);
                ((Screen) Display2.activeScreen).showDialog(box);
            } else {
                checkPurchase();
            }
        }

        if (command.id == 10 || command.id == 11 || command.id == 12) {
            this.pendingChoice = command.id - 10;
            if (this.mode == 6) {
                MessageDialog input;
                (input = Dialog.showInput(AmountFieldListener.getLabel(376),
                        new MenuItem2(20, AmountFieldListener.getLabel(337), this),
                        new MenuItem2(30, AmountFieldListener.getLabel(41), this),
                        1)).textBox.inputMode = 2;
                // Starts the quantity prompt at 1.
                input.textBox.setText("1");
            } else if (mode != 12) {
                confirmOrSelect();
            } else {
                MenuItem2 okCommand = new MenuItem2(40, AmountFieldListener.getLabel(580), this);
                MenuItem2 cancelCommand = new MenuItem2(3, AmountFieldListener.getLabel(41), this);
                DialogBox box = new DialogBox(new StringBuffer().append(AmountFieldListener.getLabel(612)).append(" ").append(currencyLabel).append(" ").append(this.selectedItem.name).append(" ?").toString(), null, okCommand, cancelCommand, 0);
                ((Screen) Display2.activeScreen).showDialog(box);
            }
        }

        switch (command.id) {
            case 2:
                ((Screen) Display2.activeScreen).closeDialog();
                this.checkPurchase();
                break;
            case 3:
                ((Screen) Display2.activeScreen).closeAllDialogs();
                this.list.getItem(this.selected).focus();
                break;
            case 20:
                String s = ((MessageDialog) Screen.activeDialog).textBox.getText();
                if (s.length() > 0) {
                    try {
                        // Byte.parseByte throws for text that is not a number or lies outside -128
                        // to 127. That exception is caught, so no request is sent, but the dialogs
                        // below still close.
                        Network2.buyItem(this.gameId, this.selectedItem.id, Byte.parseByte(s), (byte) this.pendingChoice);
                    } catch (NumberFormatException e) {
                    }
                }

                ((Screen) Display2.activeScreen).closeDialog();
                ((Screen) Display2.activeScreen).closeDialog();
                this.list.getItem(this.selected).focus();
                break;
            case 30:
                ((Screen) Display2.activeScreen).closeDialog();
                this.list.getItem(this.selected).focus();
                break;
            case 40:
                this.confirmOrSelect();
                break;
            case 100:
                Assets.clearCache();
                // Clears the image cache before leaving the screen.
                this.goTo((Screen) null);

        }

    }

    private void confirmOrSelect() {
        if (this.mode == 12) {
            // Sends the item with the amount stored by setCurrency, then leaves the screen without
            // waiting for a reply.
            Network2.sendItem(this.gameId, this.selectedItem.id, this.selectedItem.type, (byte) this.pendingChoice, pendingAmount);
            Assets.clearCache();
            this.goTo((Screen) null);
        } else {
            Network2.buyItem(this.gameId, this.selectedItem.id, (byte) -1, (byte) this.pendingChoice);
            ((Screen) Display2.activeScreen).closeAllDialogs();
            this.list.getItem(this.selected).focus();
        }

    }

    public static void cinitclone() {
        // Gives the page size a value of 10 before getColumns first computes it.
        columns = 10;
    }

    /**
     * Resets the static state that setCurrency and getColumns leave behind.
     */
    public static void clears() {
        columns = 0;
        currencyLabel = null;
        pendingAmount = 0;
    }
}
