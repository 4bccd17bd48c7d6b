/*
 * Runs a farm shop screen in one of two modes picked by farmType. Mode 0 starts with a three-entry
 * category list. Choosing an entry opens a cached or server-requested list of animals, seeds or
 * produce, with a detail view and a quantity dialog. Mode 1 shows a grid of item buttons labelled
 * with quantities. One item can be picked and submitted with a quantity, or a total for all items
 * can be confirmed. Item vectors arrive through showItems or populateList and sit in static fields
 * shared across instances until resetItems or clears. perform dispatches on command ids, and
 * update keeps button icons and the pending dialog text current every frame.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FarmShopScreen extends BaseScreen {

    /**
     * Holds 0 or 1 for the whole life of the screen; the constructor, populateList and
     * paintBackground branch on it.
     */
    private byte farmType = 0;
    /**
     * Holds 0 for animals, 1 for seeds and 2 for produce; paintBackground shows the wrapped
     * description for 0 and the stat lines otherwise.
     */
    private byte currentView = 0;
    private Container listPanel;
    private Container seedsPanel;
    private Container produceListPanel;
    private Container animalsPanel;
    /**
     * Holds the panel from the last showItems call; getSelectedItem reads the selection index from
     * it, and cases 4 and 7 swap it with listPanel.
     */
    private Container activePanel;
    private Command2 itemCommand;
    private Command2 sellCommand;
    private Command2 dialogCommand;
    private Command2 mainCommand;
    private Command2 selectItemCommand;
    private Command2 detailCommand;
    private Command2 itemListCommand;
    private Command2 backCommand;
    private Command2 confirmCommand;
    private Command2 confirmDialogCommand;
    private Command2 cancelDialogCommand;
    private Command2 noCommand;
    private boolean showingInfo = false;
    /**
     * Static, so a category fetched once is reused by any later FarmShopScreen without a new
     * request, until resetItems, clears or cinitclone nulls it.
     */
    private static Vector seedList;
    private static Vector produceList;
    private static Vector animalList;
    /**
     * Entries line up index for index with the rows of activePanel or with itemButtons;
     * getSelectedItem, update and case 50 rely on that alignment.
     */
    private Vector currentItems;
    private OptionItem[] itemButtons;
    private ShopItem selectedItem;
    private Font nameFont = Resources.nameFont;
    private Font titleFont = Resources.titleFont;
    private Font bodyFont = Fonts.regular;
    private Font emptyFont = Fonts.small;
    private String statusText = "";
    /**
     * Set by command 50 and cleared by 5 and 53; while true, update rewrites the open dialog's
     * text on every frame.
     */
    private boolean pendingSell = false;
    private Image coinIcon = Resources.coinIcon;

    /**
     * Both modes share the close command (1) and the dialog-dismiss command (5); every other
     * command is created only for the mode that uses it.
     */
    public FarmShopScreen(byte farmType) {
        super(true);
        this.farmType = farmType;
        screenName = "FARMSHOP";
        rightCommand = mainCommand = new Command2(1, StakeWatcher.getLabel(64), this);
        dialogCommand = new Command2(5, StakeWatcher.getLabel(41), this);

        switch (farmType) {
            case 0:
                selectItemCommand = new Command2(0, StakeWatcher.getLabel(560), this);
                itemCommand = new Command2(2, StakeWatcher.getLabel(32), this);
                sellCommand = new Command2(3, StakeWatcher.getLabel(32), this);
                detailCommand = new Command2(4, StakeWatcher.getLabel(41), this);
                itemListCommand = new Command2(6, StakeWatcher.getLabel(231), this);
                backCommand = new Command2(7, StakeWatcher.getLabel(21), this);

                // Added in the order 3, 1, 2, so panel index 0 is type 3, index 1 is type 1 and
                // index 2 is type 2; perform case 6 maps those indices to animals, seeds and
                // produce.
                Vector vector = new Vector();
                ShopItem item3 = new ShopItem((byte) 3);
                ShopItem item2 = new ShopItem((byte) 2);
                ShopItem item1 = new ShopItem((byte) 1);
                vector.addElement(item3);
                vector.addElement(item1);
                vector.addElement(item2);

                BoundsRect rect = new BoundsRect(0, ThemePainter.titleBarHeight,
                        Display2.width,
                        Display2.height - ThemePainter.rightSlotWidth - ThemePainter.titleBarHeight);
                listPanel = FriendListScreen2.buildList(rect, vector, null, itemListCommand, null, false);
                content.add(listPanel);
                // Focusing the first row makes listPanel.getSelectedIndex return 0 rather than a
                // negative value, so case 6 works right away.
                listPanel.get(0).focus();
                title = StakeWatcher.getLabel(463);
                return;
            case 1:
                confirmCommand = new Command2(50, StakeWatcher.getLabel(430), this);
                confirmDialogCommand = new Command2(53, StakeWatcher.getLabel(430), this);
                cancelDialogCommand = new Command2(51, StakeWatcher.getLabel(431), this);
                noCommand = new Command2(52, StakeWatcher.getLabel(430), this);
                title = StakeWatcher.getLabel(490);

                Panel container = null;
                // farmType is 1 in this branch, so each ternary takes its second arm: top is
                // rightSlotWidth, width is Display2.width, and height is the display height minus
                // twice rightSlotWidth.
                int top = farmType == 0 ? 0 : ThemePainter.rightSlotWidth;
                int width = farmType == 0 ? container.width - 2 * (container.border + container.padding) : Display2.width;
                int height = farmType == 0 ? container.height - 2 * (container.border + container.padding) - 35 : Display2.height - (ThemePainter.rightSlotWidth << 1);

                listPanel = new Container(0, top, width, height);
                listPanel.scrollable = true;
                listPanel.border = 5;
                content.add(listPanel);
                break;
        }
    }

    /**
     * Stores the vector in the static slot for the view, then shows that view's panel. The panel
     * is built only on the first call for a view and is reused after that, while currentItems
     * always points at the static vector. The back command (7) becomes the right soft key.
     */
    public final void showItems(Vector vector, byte view) {
        rightCommand = backCommand;
        currentView = view;
        switch (view) {
            case 0:
                animalList = vector;
                break;
            case 1:
                seedList = vector;
                break;
            case 2:
                produceList = vector;
                break;
        }
        switch (view) {
            case 0:
                if (animalsPanel == null) {
                    animalsPanel = FriendListScreen2.buildList(
                        new BoundsRect(0, ThemePainter.titleBarHeight, Display2.width,
                            Display2.height - ThemePainter.rightSlotWidth - ThemePainter.titleBarHeight),
                        animalList, itemCommand, selectItemCommand, null, false);
                }
                currentItems = animalList;
                activePanel = animalsPanel;
                content.clear();
                content.add(animalsPanel);
                return;
            case 1:
                if (seedsPanel == null) {
                    seedsPanel = FriendListScreen2.buildList(
                        new BoundsRect(0, ThemePainter.titleBarHeight, Display2.width,
                            Display2.height - ThemePainter.rightSlotWidth - ThemePainter.titleBarHeight),
                        seedList, itemCommand, selectItemCommand, null, false);
                }
                currentItems = seedList;
                activePanel = seedsPanel;
                content.clear();
                content.add(seedsPanel);
                return;
            case 2:
                if (produceListPanel == null) {
                    produceListPanel = FriendListScreen2.buildList(
                        new BoundsRect(0, ThemePainter.titleBarHeight, Display2.width,
                            Display2.height - ThemePainter.rightSlotWidth - ThemePainter.titleBarHeight),
                        produceList, itemCommand, selectItemCommand, null, false);
                }
                currentItems = produceList;
                activePanel = produceListPanel;
                content.clear();
                content.add(produceListPanel);
                return;
        }
    }

    /**
     * Rebuilds listPanel as a grid of fixed 47×57 buttons, one per item, in vector order. The view
     * argument is not read; currentView is always set to 1. An empty vector leaves only a centred
     * message. In that case itemButtons keeps its old value and the center command is not touched.
     */
    public final void populateList(Vector vector, byte view) {
        clearMenu();
        listPanel.clear();
        currentItems = vector;
        currentView = 1;

        int size = vector.size();
        if (size == 0) {
            TextLabel label = new TextLabel(StakeWatcher.getLabel(124), emptyFont);
            label.align = 17;
            label.setBounds(0, 0, listPanel.width - ((listPanel.padding + listPanel.border) << 1), listPanel.height - ThemePainter.margin - emptyFont.getHeight());
            listPanel.add(label);
            return;
        }

        itemButtons = new OptionItem[size];
        for (int i = 0; i < size; i++) {
            ShopItem item = (ShopItem) vector.elementAt(i);
            // The caption is the price in mode 0 and the quantity in mode 1; for example, a mode 1
            // item with quantity 4 shows "4".
            String label = farmType == 0
                    ? new StringBuffer().append("").append(item.price).toString()
                    : new StringBuffer().append("").append(item.quantity).toString();
            String title = label;

            itemButtons[i] = new OptionItem(title, nameFont);
            itemButtons[i].setBounds(0, 0, 47, 57);
            itemButtons[i].iconAlign = 32;
            itemButtons[i].align = 17;
            itemButtons[i].kind = 1;
            itemButtons[i].border = 1;
            // In mode 0, items whose unlockLevel is above the active layout's score get a
            // different border colour and no right command (186), so they cannot open the quantity
            // dialog from the grid.
            itemButtons[i].borderColor = farmType == 0
                    ? (FriendList.activeLayout.score < item.unlockLevel ? -9210509 : -7552257)
                    : -7552257;
            itemButtons[i].fillColor = -19894;
            // In mode 1 each button gets a command whose listener is the button itself. Case 50
            // finds the chosen item later through each button's checked flag, not through a
            // selection index.
            itemButtons[i].command = farmType == 0 ? selectItemCommand : new Command2(0, Labels.get(7), itemButtons[i]);
            itemButtons[i].leftCommand = confirmCommand;
            itemButtons[i].rightCommand = (farmType == 0 && FriendList.activeLayout.score >= item.unlockLevel) ? itemCommand : null;
            listPanel.add(itemButtons[i]);
        }
        if (size > 0) {
            itemButtons[0].focus();
        }
        listPanel.scrollOffset = 0;
        listPanel.setLayout(2);
        // The center key opens the total-value confirmation (51) only in mode 1 and only when
        // there is at least one item.
        if (size > 0 && farmType == 1) {
            centerCommand = cancelDialogCommand;
        }
    }

    /**
     * Shows the same empty-list message as populateList. It also drops the center command so the
     * total confirmation can no longer be opened.
     */
    public final void resetView() {
        if (listPanel != null) {
            listPanel.clear();
            TextLabel label = new TextLabel(StakeWatcher.getLabel(124), emptyFont);
            label.align = 17;
            label.setBounds(0, 0, listPanel.width - ((listPanel.padding + listPanel.border) << 1), listPanel.height - ThemePainter.margin - emptyFont.getHeight());
            listPanel.add(label);
        }
        centerCommand = null;
    }

    /**
     * Subtracts amount from the item whose itemId matches and updates its button caption. For
     * example, quantity 5 minus 2 gives "3". Only an exact result of zero removes the entry and
     * rebuilds the grid through populateList; a negative result stays listed.
     */
    public final void reduceQuantity(int id, int amount) {
        if (currentItems == null || currentItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < currentItems.size(); i++) {
            ShopItem item = (ShopItem) currentItems.elementAt(i);
            if (item.itemId == id) {
                item.quantity -= amount;
                if (item.quantity == 0) {
                    currentItems.removeElementAt(i);
                    itemButtons = null;
                    populateList(currentItems, (byte) 1);
                } else {
                    itemButtons[i].text = new StringBuffer().append("").append(item.quantity).toString();
                }
            }
        }
    }

    /**
     * Runs every frame. It walks itemButtons from the last index down and fills in each icon that
     * is missing or still the placeholder once FriendPackets.getIcon returns an image with neither
     * side equal to 10.
     */
    public final void update() {
        super.update();
        Image icon;
        if (itemButtons != null && itemButtons.length != 0) {
            int i = itemButtons.length;
            do {
                if (--i < 0) {
                    break;
                }
                int id = ((ShopItem) currentItems.elementAt(i)).itemId;
                if ((itemButtons[i].icon == null || itemButtons[i].icon.getImage().equals(Resources.placeholder())) && (icon = FriendPackets.getIcon(id)) != null && icon.getHeight() != 10 && icon.getWidth() != 10) {
                    itemButtons[i].setImage(icon);
                }
            } while (true);
        }
        // While a pick is pending, the dialog text is rebuilt from the item's width times the
        // typed quantity. For example, width 12 and quantity 3 show 36. Any exception, such as the
        // active dialog not being a MessageDialog2, is swallowed and the text is left as it was.
        if (pendingSell) {
            try {
                ShopItem item = selectedItem;
                statusText = new StringBuffer().append(item.itemName).append(" (").append(
                        item.width).append(").\n").append(StakeWatcher.getLabel(528)).append(
                        ": ").append(item.width * getQuantity()).toString();
                ((MessageDialog2) BaseScreen.activeDialog).setText(statusText);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Sums width × quantity over all entries. For example, (4, 2) and (10, 1) give 8 + 10 = 18,
     * and an empty vector gives 0.
     */
    private static int totalValue(Vector vector) {
        int value = 0;
        for (int i = 0; i < vector.size(); i++) {
            ShopItem item = (ShopItem) vector.elementAt(i);
            value += item.width * item.quantity;
        }
        return value;
    }

    /**
     * In mode 0, while the detail view is on, this paints the item sheet instead of the plain
     * white fill. The sheet has the name centred, the icon at x 10, the price with a coin icon
     * beside it, and then either stat lines or the wrapped description.
     */
    public final void paintBackground() {
        super.paintBackground();
        if (showingInfo && selectedItem != null && farmType == 0) {
            String[] lines;
            Display2.graphics.setColor(14518323);
            Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
            int top = 10 + ThemePainter.titleBarHeight;
            titleFont.drawString(Display2.graphics, selectedItem.itemName,
                    Display2.width >> 1, top, Graphics.HCENTER | Graphics.TOP);
            int imageTop = top + (titleFont.getHeight() + 5);
            Image image = FriendPackets.getIcon(selectedItem.itemId);
            if (image == null) {
                // A 1×1 image stands in when no icon is loaded, so the layout maths below still
                // has sizes to work with.
                image = Image.createImage(1, 1);
            }
            Display2.graphics.drawImage(image, 10, imageTop, Graphics.TOP | Graphics.LEFT);
            // Centres the price text vertically against the icon: (icon height − font height) / 2
            // below the icon top.
            int textTop = imageTop + ((image.getHeight() - bodyFont.getHeight()) >> 1);
            int left = 10 + ((image.getWidth()) + 3);
            bodyFont.drawString(Display2.graphics, "" + StakeWatcher.getLabel(367) + ": " + selectedItem.price, left, textTop, Graphics.TOP | Graphics.LEFT);
            left = left + (bodyFont.stringWidth("" + StakeWatcher.getLabel(367) + ": " + selectedItem.price) + 3);
            int coinY = textTop - ((coinIcon.getHeight() - bodyFont.getHeight()) >> 1);
            Display2.graphics.drawImage(coinIcon, left, coinY, 0);
            if (currentView != 0) {
                lines = new String[7];
                lines[0] = StakeWatcher.getLabel(542) + ": " + StakeWatcher.getLabel(199) + " " + selectedItem.kind + " "
                        + StakeWatcher.getLabel(513) + ".";
                lines[1] = StakeWatcher.getLabel(346) + ": " + selectedItem.rowIndex;
                lines[2] = StakeWatcher.getLabel(191) + ": "
                        + (selectedItem.flagA > 0 ? selectedItem.flagA + " " + StakeWatcher.getLabel(93) + " " : "")
                        + (selectedItem.flagB > 0 ? selectedItem.flagB + " " + StakeWatcher.getLabel(209) + " " : "")
                        + (selectedItem.flagC > 0 ? selectedItem.flagC + " " + StakeWatcher.getLabel(278) + " " : "");
                lines[3] = StakeWatcher.getLabel(282);
                // Percentage of width over height, using integer division that truncates toward
                // zero. For example, width 15 and height 12 give 300/12 = 25, shown as "(+25%)";
                // width 9 and height 12 give −25, shown as "(-25%)".
                int width_ = (selectedItem.width - selectedItem.height) * 100 / selectedItem.height;
                lines[4] = StakeWatcher.getLabel(368) + ": " + selectedItem.width
                        + (width_ >= 0 ? "(+" : "(") + width_ + "%)";
                lines[5] = StakeWatcher.getLabel(528) + ": " + selectedItem.width * selectedItem.rowIndex;
                lines[6] = StakeWatcher.getLabel(252) + ": " + selectedItem.unlockLevel;
            } else {
                lines = bodyFont.wrapText(selectedItem.description, Display2.width - 10);
            }
            int top_ = imageTop + (image.getHeight() + 5);
            drawLines(bodyFont, lines, 10, top_, 5, 20);
            return;
        }
        super.paintBackground();
        Display2.graphics.setColor(16777215);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
    }

    /**
     * Draws each line at a fixed left of 10, starting at y and stepping down by font height plus
     * 5. A null array draws nothing.
     */
    private static void drawLines(Font font, String[] lines, int x, int y, int align, int spacing) {
        if (lines == null) {
            return;
        }
        for (int i = 0; i < lines.length; i++) {
            font.drawString(Display2.graphics, lines[i], 10, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight() + 5;
        }
    }

    /**
     * Returns the currentItems entry at activePanel's selected index. It returns null when nothing
     * is selected or when any exception is thrown, for example if activePanel is still null or the
     * index is past the end of currentItems.
     */
    private ShopItem getSelectedItem() {
        try {
            int index = activePanel.getSelectedIndex();
            if (index < 0) {
                return null;
            }
            return (ShopItem) currentItems.elementAt(index);
        } catch (Exception ignore) {
            return null;
        }
    }

    public static void resetItems() {
        seedList = null;
        animalList = null;
        produceList = null;
    }

    /**
     * Parses the active dialog's text area as an integer. An empty string, a non-numeric text such
     * as "abc", or a non-MessageDialog2 dialog all yield 0; "7" yields 7.
     */
    private static int getQuantity() {
        int quantity = 0;
        try {
            MessageDialog2 dialog = (MessageDialog2) BaseScreen.activeDialog;
            if (!dialog.textArea.getText().equals("")) {
                quantity = Integer.parseInt(dialog.textArea.getText());
            }
        } catch (Exception ignore) {
            quantity = 0;
        }
        return quantity;
    }

    public final void perform(Object arg) {
        Command2 cmd = (Command2) ((Object[]) arg)[0];
        // Ids 0–7 belong to mode 0 and 50–53 to mode 1; any other id goes to BaseScreen.perform.
        switch (cmd.id) {
            case 0:
                // Opens the detail sheet drawn by paintBackground by clearing the content and
                // setting showingInfo. The left key offers the quantity dialog (2) only if the
                // score reaches unlockLevel.
                selectedItem = getSelectedItem();
                if (selectedItem != null) {
                    content.clear();
                    rightCommand = detailCommand;
                    showingInfo = true;
                    leftCommand = FriendList.activeLayout.score >= selectedItem.unlockLevel ? itemCommand : null;
                }
                return;
            case 1:
                setScreen((BaseScreen) null);
                return;
            case 2:
                selectedItem = getSelectedItem();
                // Opens a quantity dialog prefilled with "1"; its confirm command (3) sends the
                // item id and the parsed quantity.
                Dialogs.show(StakeWatcher.getLabel(376), sellCommand, dialogCommand, 1);
                try {
                    if (BaseScreen.activeDialog instanceof MessageDialog2) {
                        MessageDialog2 msgDlg = (MessageDialog2) BaseScreen.activeDialog;
                        msgDlg.textArea.setText("1");
                    }
                } catch (Exception ignore) {
                }
                return;
            case 3:
                // After sending, there is no return, so execution falls into case 4, which closes
                // the detail sheet and shows activePanel again.
                if (selectedItem != null) {
                    int itemId = selectedItem.itemId;
                    int quantity = getQuantity();
                    Packet pkt = new Packet(99);
                    pkt.writeByte(3);
                    pkt.writeByte(94);
                    pkt.writeInt(itemId);
                    pkt.writeInt(quantity);
                    Network2.session.send(pkt);
                    pkt.close();
                }
            case 4:
                showingInfo = false;
                rightCommand = backCommand;
                clearMenu();
                content.add(activePanel);
                return;
            case 5:
                pendingSell = false;
                closeDialog();
                return;
            case 6:
                // Shows a category from the static cache if it is already loaded. Otherwise it
                // requests the category from the server with type 123, 121 or 122 for indices 0, 1
                // and 2.
                int index = listPanel.getSelectedIndex();
                if (index < 0) {
                    return;
                }
                switch (index) {
                    case 0:
                        if (animalList != null) {
                            showItems(animalList, (byte) 0);
                            return;
                        }
                        break;
                    case 1:
                        if (seedList != null) {
                            showItems(seedList, (byte) 1);
                            return;
                        }
                        break;
                    case 2:
                        if (produceListPanel != null) {
                            showItems(produceList, (byte) 2);
                            return;
                        }
                        break;
                }
                int type;
                switch (index) {
                    case 0:
                        type = 123;
                        break;
                    case 1:
                        type = 121;
                        break;
                    case 2:
                        type = 122;
                        break;
                    default:
                        type = 121;
                        break;
                }
                Network2.sendBytes(99, new byte[]{3, (byte) type, 0, 100});
                Dialogs.close();
                return;
            case 7:
                content.clear();
                rightCommand = mainCommand;
                content.add(listPanel);
                return;
            case 50:
                selectedItem = null;
                // Scans from the last button down and takes the first checked one, so if several
                // are checked the highest index wins.
                if (!(itemButtons == null || itemButtons.length == 0)) {
                    int i = itemButtons.length;
                    do {
                        if (--i < 0) {
                            break;
                        }
                        if (itemButtons[i].checked) {
                            selectedItem = (ShopItem) currentItems.elementAt(i);
                            break;
                        }
                    } while (true);
                }
                if (selectedItem != null) {
                    pendingSell = true;
                    // The total starts as 0 in the message; update replaces it on the next frame
                    // with width × the typed quantity.
                    String message = selectedItem.itemName + " (" + selectedItem.width + ")."
                            + "\n" + StakeWatcher.getLabel(528)
                            + ": " + 0 + ".";
                    Dialogs.show(
                            message,
                            confirmDialogCommand, dialogCommand, 1);
                    try {
                        if (BaseScreen.activeDialog instanceof MessageDialog2) {
                            MessageDialog2 msgDlg = (MessageDialog2) BaseScreen.activeDialog;
                            msgDlg.textArea.setText("1");
                        }
                    } catch (Exception ignore) {
                    }
                }
                return;
            case 51:
                // Asks for confirmation with the sum from totalValue over all current items;
                // confirming sends command 52.
                Dialogs.showConfirm(
                        new StringBuffer().append(StakeWatcher.getLabel(528)).append(": ").append(
                        totalValue(currentItems)).append(".").toString(),
                        noCommand, dialogCommand);
                return;
            case 52:
                Dialogs.setBusy(true);
                Network2.sendBytes(98, new byte[]{18, 92});
                return;
            case 53:
                // Clears the pending flag before sending so update stops rewriting the dialog. It
                // then marks dialogs busy while the packet is sent.
                pendingSell = false;
                int itemId = selectedItem.itemId;
                int quantity = getQuantity();
                Packet pkt = new Packet(98);
                pkt.writeByte(18);
                pkt.writeByte(93);
                pkt.writeInt(itemId);
                pkt.writeInt(quantity);
                Network2.session.send(pkt);
                pkt.close();
                Dialogs.setBusy(true);
                return;
        }
        super.perform(arg);
    }

    public static void cinitclone() {
        seedList = null;
        produceList = null;
        animalList = null;
    }

    /**
     * Same reset as resetItems and cinitclone: all three static category lists go back to null.
     */
    public static void clears() {
        seedList = null;
        produceList = null;
        animalList = null;
    }

    static {
        // Registers the class under id 60 and starts with empty category caches.
        Static.regClass(60);
        cinitclone();
    }
}
