/*
 * Runs a shop screen in one of two layouts picked by the constructor's tabType. With tabType 0 it
 * first shows a three-row menu built by ItemListScreen4.buildList. Command 6 opens the chosen tab
 * from static Vector caches or sends a request for it, and showTab lists it. Commands 0 to 4 then
 * open an info panel drawn by paint and an amount dialog that sends a packet with the item id and
 * amount. With tabType 1 it shows a grid filled by showItems, and commands 50 to 53 ask for an
 * amount or confirm selling everything. updateTick fills in icons as they become available and
 * rewrites the amount dialog's total from its text box.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen2 extends Screen {

    /**
     * Picks the layout at construction: 0 for the tab menu and 1 for the grid. showItems and paint
     * branch on it as well.
     */
    private byte tabType = 0;

    /**
     * Tab last shown, and showItems sets it to 1. paint shows the wrapped detailText when it is 0
     * and the seven-line stats block otherwise.
     */
    private byte currentTab = 0;

    private MenuItem2 selectCommand;

    private MenuItem2 useCommand;

    private MenuItem2 closeCommand;

    private MenuItem2 mainCommand;

    private MenuItem2 backCommand;

    private MenuItem2 infoCommand;

    private MenuItem2 buyCommand;

    private MenuItem2 tabCommand;

    private MenuItem2 actionCommand;

    private MenuItem2 confirmCommand;

    private MenuItem2 sellCommand;

    private MenuItem2 dropCommand;

    private ItemList2 itemList;

    private ItemList2 shopList;

    private ItemList2 bagList;

    private ItemList2 sellList;

    /**
     * List last shown by showTab; getSelectedItem reads it, and closing the info panel puts it
     * back on the panel.
     */
    private ItemList2 activeList;

    /**
     * Set by command 0 and cleared by commands 3 and 4. While it is set, and under tabType 0 with
     * an item chosen, paint draws the info panel instead of the white background.
     */
    private boolean showingInfo = false;

    /**
     * The three tab caches are static, so they outlive the screen until initStatics, resetItems or
     * resetStatics clears them; command 6 reads them to decide whether a tab must be requested.
     */
    private static Vector shopItems;

    private static Vector bagItems;

    private static Vector sellItems;

    /**
     * Lines up index for index with the rows of activeList or with itemLabels.
     */
    private Vector currentItems;

    /**
     * One grid cell per element of currentItems; updateTick, consumeItem and command 50 index both
     * in step.
     */
    private SelectableItem[] itemLabels;

    /**
     * Item that the info panel, the amount dialogs and the packets of commands 3 and 53 refer to.
     */
    private ListEntry3 selectedItem;

    private TextRenderer nameFont = Assets.defaultFont();

    private TextRenderer titleFont = Assets.bodyFont();

    private TextRenderer bodyFont = Fonts.smallFont;

    private TextRenderer emptyFont = Fonts.captionFont;

    private String infoText = "";

    /**
     * Set while the amount dialog from command 50 is open so that updateTick keeps rewriting its
     * text; commands 5 and 53 clear it.
     */
    private boolean hasInfo = false;

    private Image coinImage = Assets.coinIcon;

    /**
     * Label 64 on the right soft key leaves the screen in both layouts. tabType 0 builds a menu of
     * three ListEntry3 rows made with types 3, 1 and 2, in that order, each firing buyCommand (id
     * 6). tabType 1 creates commands 50 to 53 and an empty circular grid.
     */
    public ShopScreen2(byte tabType) {
        super(true);
        this.tabType = tabType;
        screenName = "FARMSHOP";
        rightSoftKey = mainCommand = new MenuItem2(1, ResourceHandler.getLabel(64), this);
        closeCommand = new MenuItem2(5, ResourceHandler.getLabel(41), this);
        switch (tabType) {
            case 0:
                backCommand = new MenuItem2(0, ResourceHandler.getLabel(560), this);
                selectCommand = new MenuItem2(2, ResourceHandler.getLabel(32), this);
                useCommand = new MenuItem2(3, ResourceHandler.getLabel(32), this);
                infoCommand = new MenuItem2(4, ResourceHandler.getLabel(41), this);
                buyCommand = new MenuItem2(6, ResourceHandler.getLabel(231), this);
                tabCommand = new MenuItem2(7, ResourceHandler.getLabel(21), this);

                Vector menu = new Vector();
                ListEntry3 shopMenu = new ListEntry3((byte) 3);
                ListEntry3 bagMenu = new ListEntry3((byte) 2);
                ListEntry3 sellMenu = new ListEntry3((byte) 1);

                menu.addElement(shopMenu);
                menu.addElement(sellMenu);
                menu.addElement(bagMenu);

                itemList = ItemListScreen4.buildList(new Rect(0, Painter.titleHeight, Display2.width,
                        Display2.height - Painter.softKeyHeight - Painter.titleHeight), menu, null, buyCommand, null, false);
                contentPanel.add(itemList);
                itemList.getItem(0).focus();
                title = ResourceHandler.getLabel(463);
                break;
            case 1:
                actionCommand = new MenuItem2(50, ResourceHandler.getLabel(430), this);
                confirmCommand = new MenuItem2(53, ResourceHandler.getLabel(430), this);
                sellCommand = new MenuItem2(51, ResourceHandler.getLabel(431), this);
                dropCommand = new MenuItem2(52, ResourceHandler.getLabel(430), this);

                title = ResourceHandler.getLabel(490);
                int x = 0;
                // With tabType 1 the grid starts one soft-key height down, spans the display width
                // and is two soft-key heights shorter: a 240 by 320 display with 20-pixel soft
                // keys gives y 20, width 240 and height 280.
                int y = (tabType == 0) ? 0 : Painter.softKeyHeight;
                int w = (tabType == 0) ? itemList.width - (itemList.padY + itemList.padX << 1) : Display2.width;
                int h = (tabType == 0)
                        ? itemList.height - (itemList.padY + itemList.padX << 1) - 35
                        : Display2.height - (Painter.softKeyHeight << 1);
                itemList = new ItemList2(x, y, w, h);
                itemList.circular = true;
                itemList.padY = 5;

                contentPanel.add(itemList);
                break;
        }
    }

    /**
     * Stores items in the static cache for tab 0, 1 or 2, then shows that tab's list. The list is
     * built only the first time, and later calls reuse it even if items has changed. tabCommand
     * (id 7) on the right soft key goes back to the menu.
     */
    public final void showTab(Vector items, byte tab) {
        rightSoftKey = tabCommand;
        currentTab = tab;
        switch (tab) {
            case 0:
                shopItems = items;
                break;
            case 1:
                bagItems = items;
                break;
            case 2:
                sellItems = items;
                break;
        }
        switch (tab) {
            case 0: // Shop Items
                if (shopList == null) {
                    shopList = ItemListScreen4.buildList(
                            new Rect(0, Painter.titleHeight, Display2.width, Display2.height - Painter.softKeyHeight
                                    - Painter.titleHeight), shopItems, selectCommand, backCommand, null, false);
                }
                // currentItems and activeList are set together because getSelectedItem uses the
                // index from one to read the other.
                currentItems = shopItems;
                activeList = shopList;
                contentPanel.clear();
                contentPanel.add(shopList);
                break;
            case 1: // Bag Items
                if (bagList == null) {
                    bagList = ItemListScreen4.buildList(
                            new Rect(0, Painter.titleHeight, Display2.width, Display2.height - Painter.softKeyHeight
                                    - Painter.titleHeight), bagItems, selectCommand, backCommand, null, false);
                }
                currentItems = bagItems;
                activeList = bagList;
                contentPanel.clear();
                contentPanel.add(bagList);
                break;
            case 2: // Sell Items
                if (sellList == null) {
                    sellList = ItemListScreen4.buildList(
                            new Rect(0, Painter.titleHeight, Display2.width, Display2.height - Painter.softKeyHeight
                                    - Painter.titleHeight), sellItems, selectCommand, backCommand, null, false);
                }
                currentItems = sellItems;
                activeList = sellList;
                contentPanel.clear();
                contentPanel.add(sellList);
                break;
        }
    }

    /**
     * Rebuilds the grid from items and does not use itemType. An empty Vector shows label 124 as a
     * single centred label and returns. Each cell is 47 by 57 with its text 32 pixels down,
     * showing the price under tabType 0 or the quantity under tabType 1.
     */
    public final void showItems(Vector items, byte itemType) {
        clearContent();
        itemList.clear();
        currentItems = items;
        currentTab = 1;
        int count = items.size();
        if (count == 0) {
            TextLabel emptyMsg = new TextLabel(ResourceHandler.getLabel(124), emptyFont);
            emptyMsg.alignment = Graphics.TOP | Graphics.HCENTER;
            emptyMsg.setBounds(0, 0, itemList.width - (itemList.padY + itemList.padX << 1), itemList.height
                    - Painter.margin - emptyFont.getHeight());
            itemList.add(emptyMsg);
            return;
        }
        itemLabels = new SelectableItem[count];
        for (int i = 0; i < count; i++) {
            ListEntry3 item = (ListEntry3) items.elementAt(i);
            String priceText = (tabType == 0) ? (item.price + "") : (item.quantity + "");
            itemLabels[i] = new SelectableItem(priceText, nameFont);
            itemLabels[i].setBounds(0, 0, 47, 57);
            itemLabels[i].textOffset = 32;
            itemLabels[i].alignment = Graphics.TOP | Graphics.HCENTER;
            itemLabels[i].style = 2;
            itemLabels[i].borderWidth = 1;
            // Under tabType 0 a cell gets the first back colour, and selectCommand as its
            // secondary command, only when ClientState.state.gold is at least the item's
            // requiredLevel. Otherwise it gets the second colour and no secondary command. Under
            // tabType 1 every cell uses the first colour.
            itemLabels[i].backColor = (tabType == 0)
                    ? ((ClientState.state.gold >= item.requiredLevel) ? 0xFF8CC2FF : 0xFF737573) : 0xFF8CC2FF;
            itemLabels[i].focusColor = 0xFFFFB24A;
            itemLabels[i].command = (tabType == 0) ? backCommand : actionCommand;
            itemLabels[i].secondaryCommand = (tabType == 0)
                    ? ((ClientState.state.gold >= item.requiredLevel) ? selectCommand : null) : null;
            itemList.add(itemLabels[i]);
        }
        if (count > 0) {
            itemLabels[0].focus();
        }
        itemList.alignment = 0;
        itemList.arrange(2);
        // The sell key (id 51) goes on the middle soft key only for a non-empty grid under tabType
        // 1.
        if (count <= 0 || tabType != 1) {
            return;
        }
        middleSoftKey = sellCommand;
    }

    /**
     * Replaces the grid with the empty-message label and sets sellCommand to null, so later
     * showItems calls put nothing on the middle key.
     */
    public final void clearItems() {
        if (itemList != null) {
            itemList.clear();
            TextLabel emptyMsg = new TextLabel(ResourceHandler.getLabel(124), emptyFont);
            emptyMsg.alignment = Graphics.TOP | Graphics.HCENTER;
            emptyMsg.setBounds(0, 0, itemList.width - (itemList.padY + itemList.padX << 1), itemList.height
                    - Painter.margin - emptyFont.getHeight());
            itemList.add(emptyMsg);
        }
        middleSoftKey = null;
        sellCommand = null;
    }

    /**
     * Subtracts count from each element of currentItems whose id matches and updates its cell
     * text, so quantity 5 minus 2 shows 3. An item that reaches exactly 0 is removed and the grid
     * is rebuilt through showItems.
     */
    public final void consumeItem(int ID, int count) {
        if (currentItems == null || currentItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < currentItems.size(); i++) {
            ListEntry3 item = (ListEntry3) currentItems.elementAt(i);
            if (item.id != ID) {
                continue;
            }
            item.quantity -= count;
            if (item.quantity == 0) {
                currentItems.removeElementAt(i);
                itemLabels = null;
                showItems(currentItems, (byte) 1);
                continue;
            }
            itemLabels[i].text = (item.quantity + "");
        }
    }

    /**
     * Walks the cells from last to first and sets an icon from GameImages.getIcon on any cell that
     * has none or only the blank icon. It skips images that are missing or whose width or height
     * is 10.
     */
    public final void updateTick() {
        super.updateTick();
        if (itemLabels != null && itemLabels.length != 0) {
            int count = itemLabels.length;
            while (--count >= 0) {
                Image icon;
                int id = ((ListEntry3) currentItems.elementAt(count)).id;
                if (itemLabels[count].icon != null
                        && !(itemLabels[count].icon.getName().equals(Assets.blankIconId()))
                        || (icon = GameImages.getIcon(id)) == null || icon.getHeight() == 10 || icon.getWidth() == 10) {
                    continue;
                }
                itemLabels[count].setImage(icon);
            }
        }
        // While the amount dialog is open, its text shows value times the typed amount: value 4
        // and input 3 give 12. Any failure, such as a different dialog being active, is swallowed.
        if (hasInfo) {
            try {
                infoText = selectedItem.name + " (" + selectedItem.value + ").\n"
                        + ResourceHandler.getLabel(528) + ": "
                        + (selectedItem.value * getGold());
                MessageDialog dialog = (MessageDialog) activeDialog;
                dialog.setText(infoText);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sums value times quantity over all items: 5 x 3 and 2 x 4 give 23. Command 51 shows this
     * total.
     */
    private static int totalPrice(Vector items) {
        int total = 0;
        for (int i = 0; i < items.size(); i++) {
            ListEntry3 item = (ListEntry3) items.elementAt(i);
            total += item.value * item.quantity;
        }
        return total;
    }

    public final void paint() {
        super.paint();
        // The info panel covers the display and draws the name centred, then the icon with the
        // price and a coin beside it, then a block of text lines below the icon.
        if (showingInfo && selectedItem != null && tabType == 0) {
            Display2.graphics.setColor(0xDD8833);
            Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
            int y = 10 + Painter.titleHeight;
            int x = Display2.width >> 1;
            titleFont.drawString(Display2.graphics, selectedItem.name, x, y, Graphics.TOP | Graphics.HCENTER);
            y += titleFont.getHeight() + 5;

            Image icon = GameImages.getIcon(selectedItem.id);
            int iconW = (icon != null) ? icon.getWidth() : 0;
            int iconH = (icon != null) ? icon.getHeight() : 0;

            x = 10;
            if (icon != null) {
                Display2.graphics.drawImage(icon, x, y, Graphics.LEFT | Graphics.TOP);
            }

            x += iconW + 3;
            // Centres the price text on the icon: an icon 32 high and a font 12 high give (32 -
            // 12) >> 1 = 10. Without an icon the same font gives -6.
            int textY = y + (iconH - bodyFont.getHeight() >> 1);
            bodyFont.drawString(Display2.graphics, ResourceHandler.getLabel(367) + ": "
                    + selectedItem.price, x, textY, Graphics.LEFT | Graphics.TOP);
            x += bodyFont.getWidth(ResourceHandler.getLabel(367) + ": "
                    + selectedItem.price) + 3;
            // Centres the coin on the price text the same way, from the coin and font heights.
            int iconY = textY - (coinImage.getHeight() - bodyFont.getHeight() >> 1);
            Display2.graphics.drawImage(coinImage, x, iconY, 0);

            String[] lines;
            if (currentTab != 0) {
                lines = new String[7];
                lines[0] = ResourceHandler.getLabel(542) + ": "
                        + ResourceHandler.getLabel(199) + " "
                        + selectedItem.description + " "
                        + ResourceHandler.getLabel(513) + ".";
                lines[1] = ResourceHandler.getLabel(346) + ": "
                        + selectedItem.duration;
                lines[2] = ResourceHandler.getLabel(191) + ": "
                        + ((selectedItem.bonusHp > 0) ? (selectedItem.bonusHp + " "
                                + ResourceHandler.getLabel(93) + " ") : "")
                        + ((selectedItem.bonusEnergy > 0) ? (selectedItem.bonusEnergy + " "
                                + ResourceHandler.getLabel(209) + " ") : "")
                        + ((selectedItem.bonusMoney > 0) ? (selectedItem.bonusMoney + " "
                                + ResourceHandler.getLabel(278) + " ") : "");
                lines[3] = ResourceHandler.getLabel(282);
                // Integer percent change of value against basePrice: value 12 on base 10 gives
                // "(+20%)", and value 9 gives "(-10%)". basePrice must be non-zero because it is
                // the divisor.
                int deltaPercent = (selectedItem.value - selectedItem.basePrice) * 100
                        / selectedItem.basePrice;
                lines[4] = ResourceHandler.getLabel(368) + ": "
                        + selectedItem.value + (deltaPercent >= 0 ? "(+" : "(") + deltaPercent
                        + "%)";
                lines[5] = ResourceHandler.getLabel(528) + ": "
                        + (selectedItem.value * selectedItem.duration);
                lines[6] = ResourceHandler.getLabel(252) + ": "
                        + selectedItem.requiredLevel;
            } else {
                lines = bodyFont.wrap(selectedItem.detailText, Display2.width - 10);
            }

            x = 10;
            y += iconH + 5;
            drawLines(bodyFont, lines, x, y, 5, Graphics.TOP | Graphics.LEFT);
        } else {
            super.paint();
            Display2.graphics.setColor(0x00FFFFFF);
            Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
        }
    }

    /**
     * Draws each line at x 10 and steps down by the font height plus 5; a null array draws
     * nothing.
     */
    private static void drawLines(TextRenderer font, String[] lines, int x, int y, int spacing,
                                  int align) {
        if (lines == null) {
            return;
        }
        for (int i = 0; i < lines.length; i++) {
            font.drawString(Display2.graphics, lines[i], 10, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight() + 5;
        }
    }

    /**
     * Maps the focused row of activeList into currentItems. It returns null when nothing is
     * focused or when any lookup throws, such as with a null activeList or an index past the end.
     */
    private ListEntry3 getSelectedItem() {
        try {
            int idx = activeList.getSelectedIndex();
            if (idx < 0) {
                return null;
            }
            return (ListEntry3) currentItems.elementAt(idx);
        } catch (Exception e) {
            return null;
        }
    }

    public static void initStatics() {
        shopItems = null;
        bagItems = null;
        sellItems = null;
    }

    /**
     * Clears the three caches so that command 6 requests the shop and bag tabs again.
     */
    public static void resetItems() {
        shopItems = null;
        bagItems = null;
        sellItems = null;
    }

    /**
     * Reads the number typed into the active MessageDialog's text box. An empty box, a non-number
     * or a different dialog type yields 0.
     */
    private static int getGold() {
        int amount = 0;
        try {
            MessageDialog dialog = (MessageDialog) activeDialog;
            if (!(dialog.textBox.getValue().equals(""))) {
                amount = Integer.parseInt(dialog.textBox.getValue());
            }
        } catch (Exception e) {
            amount = 0;
        }
        return amount;
    }

    /**
     * The first element of the Object array action is the MenuItem2 that fired. Ids 0 to 7 serve
     * the tab layout and 50 to 53 the grid; other ids go to Screen.
     */
    public final void handleCommand(Object action) {
        MenuItem2 cmd = (MenuItem2) ((Object[]) action)[0];
        switch (cmd.id) {
            case 0:
                // Opens the info panel for the focused item and offers the buy key only when gold
                // is at least its requiredLevel; nothing changes when no row is focused.
                selectedItem = getSelectedItem();
                if (selectedItem != null) {
                    contentPanel.clear();
                    rightSoftKey = infoCommand;
                    showingInfo = true;
                    leftSoftKey = (ClientState.state.gold >= selectedItem.requiredLevel) ? selectCommand : null;
                }
                return;
            case 1:
                setScreen(null);
                return;
            case 2: {
                selectedItem = getSelectedItem();
                // Opens an amount dialog prefilled with 1 that confirms with useCommand (id 3) and
                // cancels with closeCommand (id 5).
                Dialog.showInput(ResourceHandler.getLabel(376), useCommand, closeCommand, 1);
                try {
                    if (activeDialog instanceof MessageDialog) {
                        MessageDialog dialog = (MessageDialog) activeDialog;
                        dialog.textBox.setValue("1");
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 3:
                // Sends the item id and the typed amount, then falls into case 4, so the info
                // panel closes whether or not a packet went out.
                if (selectedItem != null) {
                    int itemID = selectedItem.id;
                    int quantity = getGold();
                    Packet pkt = new Packet(99);
                    pkt.writeByte(3);
                    pkt.writeByte(94);
                    pkt.writeInt(itemID);
                    pkt.writeInt(quantity);
                    Network2.connection.send(pkt);
                    pkt.release();
                }
                // falls through to close the info panel
            case 4: // Close Info Panel
                showingInfo = false;
                rightSoftKey = tabCommand;
                clearContent();
                contentPanel.add(activeList);
                return;
            case 5: // Close Popup
                hasInfo = false;
                clearContent();
                return;
            case 6: { // Open the selected tab, requesting its items if not loaded yet
                int selected = itemList.getSelectedIndex();
                if (selected < 0) {
                    return;
                }
                // Menu row order here is shop, bag, sell.
                switch (selected) {
                    case 0:
                        if (shopItems != null) {
                            showTab(shopItems, (byte) 0);
                            return;
                        }
                        break;
                    case 1:
                        if (bagItems != null) {
                            showTab(bagItems, (byte) 1);
                            return;
                        }
                        break;
                    case 2:
                        if (sellList != null) {
                            showTab(sellItems, (byte) 2);
                            return;
                        }
                        break;
                }
                int command = selected;
                int tabId;
                // The tab is not shown here; this code maps the row to a request code, sends it
                // and closes the dialog.
                switch (command) {
                    case 0:
                        tabId = 123;
                        break;
                    case 1:
                        tabId = 121;
                        break;
                    case 2: tabId = 122; break;
                    default: tabId = 121;
                }
                Network2.send(99, new byte[]{3, (byte) tabId, 0, 100});
                Dialog.close();
                return;
            }
            case 7: // Show item list
                contentPanel.clear();
                rightSoftKey = mainCommand;
                contentPanel.add(itemList);
                return;
            case 50: { // Ask the amount to sell of the selected item
                // Scans the cells from last to first and takes the item of the first selected cell
                // it meets, so the highest selected index wins. It yields null when no cell is
                // selected.
                if (itemLabels != null && itemLabels.length != 0) {
                    int count = itemLabels.length;
                    do {
                        if (--count < 0) {
                            selectedItem = null;
                            break;
                        }
                        if (!(itemLabels[count].selected)) {
                            continue;
                        }
                        selectedItem = (ListEntry3) currentItems.elementAt(count);
                        break;
                    } while (true);
                } else {
                    selectedItem = null;
                }
                if (selectedItem == null) {
                    break;
                }
                // The dialog text starts with a total of 0, which updateTick recomputes while
                // hasInfo stays set.
                hasInfo = true;
                String message = selectedItem.name + " (" + selectedItem.value + ").\n"
                        + ResourceHandler.getLabel(528) + ": "
                        + 0 + ".";
                Dialog.showInput(message, confirmCommand, closeCommand, 1);
                try {
                    if (activeDialog instanceof MessageDialog) {
                        MessageDialog dialog = (MessageDialog) activeDialog;
                        dialog.textBox.setValue("1");
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 51: { // Sell all items
                String message = ResourceHandler.getLabel(528) + ": " + totalPrice(currentItems) + ".";
                // Confirming fires dropCommand (id 52), and cancelling fires closeCommand.
                Dialog.showConfirm(message, dropCommand, closeCommand);
                return;
            }
            case 52: // Sell items
                // Shows the busy indicator and sends a fixed request that carries no item data.
                Dialog.showBusy(true);
                Network2.send(98, new byte[]{18, 92});
                return;
            case 53: { // Sell selected items
                // Relies on command 50 having set selectedItem, because its id is read without a
                // null check.
                hasInfo = false;
                int itemID = selectedItem.id;
                int quantity = getGold();
                Packet pkt = new Packet(98);
                pkt.writeByte(18);
                pkt.writeByte(93);
                pkt.writeInt(itemID);
                pkt.writeInt(quantity);
                Network2.connection.send(pkt);
                pkt.release();
                Dialog.showBusy(true);
                return;
            }
            default:
                super.handleCommand(action);
                break;
        }
    }

    static {
        // Registers the class with Static under id 60 and clears the three caches when the class
        // loads.
        Static.regClass(60);
        initStatics();
    }

    public static void resetStatics() {
        shopItems = null;
        bagItems = null;
        sellItems = null;
    }

}
