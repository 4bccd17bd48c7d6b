/*
 * Shows a pet's items as a five-column card grid above a 70-pixel info panel, and turns menu
 * commands into server requests. loadItems builds the grid and makes the first card the
 * selectedItem. handleCommand dispatches on the command id, and command 8 builds its options menu
 * from mode and the card's flags. removeItem and setItemSlot keep the cards' flags and the item
 * vectors of petData's pets in step with changes. The static accessors let package code set the
 * selection and fill the info panel.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PetInventoryScreen extends Screen {

    private MenuItem2 backCommand;
    private MenuItem2 moveCommand;
    private MenuItem2 removeCommand;
    private MenuItem2 cancelCommand;
    private MenuItem2 confirmCommand;
    private MenuItem2 swapCommand;
    private MenuItem2 dropCommand;
    private ItemList2 itemList;
    private CardItem selectedItem;
    private FamilyScreen petData;
    private Background background;
    private Image slotImage;
    private Image frameImage;
    private byte mode;
    private Image petImage;
    private String petName;
    private String[] statsLines;
    private String[] extraLines;

    public PetInventoryScreen(FamilyScreen petData) {
        super(true);
        this.petData = petData;
        this.petName = "";
        this.scrollable = true;
        this.theme = Assets.createTheme();
        this.titleKey = "pet_inventory_screen";
        // Each id here is the case that handleCommand runs for that command.
        this.backCommand = new MenuItem2(1, AmountFieldListener.getLabel(64), this);
        this.confirmCommand = new MenuItem2(3, AmountFieldListener.getLabel(638), this);
        this.cancelCommand = new MenuItem2(4, AmountFieldListener.getLabel(103), this);
        this.moveCommand = new MenuItem2(7, AmountFieldListener.getLabel(554), this);
        this.removeCommand = new MenuItem2(10, AmountFieldListener.getLabel(374), this);
        this.swapCommand = new MenuItem2(5, AmountFieldListener.getLabel(639), this);
        this.dropCommand = new MenuItem2(9, AmountFieldListener.getLabel(640), this);
        this.selectedCommand = this.backCommand;
        this.background = new Background();
        // On failure the stack trace is printed and the slot and frame images stay null.
        try {
            ResourceLoader.setResourcePath(ResourceIds.petImages);
            this.slotImage = ResourceLoader.createImage(11);
            this.frameImage = ResourceLoader.createImage(12);
        } catch (Exception e) {
            Exception exception;
            (exception = e).printStackTrace();
        }
    }

    /**
     * An unknown id is ignored.
     */
    public final void setItemSelected(int itemId, boolean selected) {
        CardItem item;
        if ((item = this.findItemById(itemId)) != null) {
            item.selected = selected;
        }
    }

    /**
     * Scans the cards in order and returns the first one with the id, or null.
     */
    private CardItem findItemById(int itemId) {
        for (int i = 0; i < this.itemList.size(); i++) {
            CardItem item;
            if ((item = (CardItem) this.itemList.get(i)).data.id == itemId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Mode 2 yields drop, swap and confirm in the command 8 menu. Modes 0 and 1 yield remove, move
     * and cancel. Any other mode leaves the menu empty, so none is shown.
     */
    public final void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * indices and selectedFlags are read in step with items, so each needs at least items.size()
     * entries or an ArrayIndexOutOfBoundsException is thrown.
     */
    public final void loadItems(Vector items, int[] indices, boolean[] selectedFlags) {
        // Replaces the previous grid widget. The new list leaves the bottom 70 pixels for the
        // panel that paintScreen draws.
        this.removeWidget((Bar) this.itemList);
        this.itemList = new ItemList2(0, 0, Display2.width, Display2.height - 70);
        int count = items.size();
        int i = 0;
        while (i < count) {
            CardItem item;
            (item = new CardItem(this)).index = indices[i];
            // The card whose slot index equals FamilyScreen.pendingCount starts focused.
            if (item.index == FamilyScreen.pendingCount) {
                item.focused = true;
            }
            item.selected = selectedFlags[i];
            item.data = (ItemData) items.elementAt(i);
            item.gridX = 0;
            item.gridY = 0;
            item.setBounds(0, 0, 47, 55);
            this.itemList.addItem(item);
            i++;
        }
        this.itemList.selectedIndex = 0;
        this.itemList.columns = 5;
        this.itemList.columnSpacing = 5;
        this.itemList.arrange(2);
        this.itemList.loop = true;
        this.addWidget((Bar) this.itemList);
        // The first card is activated and becomes the card the commands act on.
        if (this.itemList.size() > 0) {
            this.itemList.get(0).activate();
            this.selectedItem = (CardItem) this.itemList.get(0);
        }
        // Command 8 opens the options menu, so it is offered only when there are items.
        if (count > 0) {
            this.extraCommand = new MenuItem2(8, AmountFieldListener.getLabel(195), this);
        } else {
            this.extraCommand = null;
        }
    }

    public final void paintScreen() {
        this.petData.paintStatusBar();
        this.background.draw(0, Display2.height - 70, Display2.width, 80, Display2.graphics);
        // Text starts 5 pixels into the panel. The background is drawn 80 tall, 10 more than the
        // reserved area.
        int panelY = Display2.height - 70 + 5;
        // An empty grid shows a single message and nothing else.
        if (this.itemList.size() == 0) {
            Assets.titleFont.drawText(Display2.graphics, AmountFieldListener.getLabel(301), 5, panelY, 0);
            return;
        }
        Assets.titleFont.drawText(Display2.graphics, this.petName, 5, panelY, 0);
        panelY += Assets.titleFont.getHeight();
        if (this.petImage != null) {
            Display2.graphics.drawImage(this.petImage, 5, panelY + 5, 0);
        }
        int lineY;
        // Stats and extra lines share one column at x 55, to the right of the image at x 5. Each
        // line sits one bodyFont height below the last.
        if (this.statsLines != null) {
            for (lineY = 0; lineY < this.statsLines.length; lineY++) {
                Fonts.bodyFont.drawText(Display2.graphics, this.statsLines[lineY], 55, panelY, 0);
                panelY += Fonts.bodyFont.getHeight();
            }
        }
        if (this.extraLines != null) {
            for (lineY = 0; lineY < this.extraLines.length; lineY++) {
                Fonts.bodyFont.drawText(Display2.graphics, this.extraLines[lineY], 55, panelY, 0);
                panelY += Fonts.bodyFont.getHeight();
            }
        }
    }

    /**
     * args is an Object array whose first element is the chosen MenuItem2.
     */
    public final void handleCommand(Object args) {
        MenuItem2 command;
        switch ((command = (MenuItem2) ((Object[]) args)[0]).id) {
            case 1: {
                // Back passes every card's name to Assets.loadIcon and then returns petData to
                // page 1.
                this.releaseAll();
                this.petData.enterPage(1);
                break;
            }
            case 3: {
                // Confirm is offered in the mode 2 menu and by the dialog that command 4 opens. It
                // sends a packet of type 66 with sub-code 12 and the item id, then flushes it.
                this.clearSelection();
                if (this.selectedItem != null) {
                    Dialog.close();
                    int itemId;
                    Packet packet;
                    (packet = new Packet(66)).writeByte(12);
                    packet.writeInt(itemId = this.selectedItem.data.id);
                    Network2.connection.send(packet);
                    packet.flush();
                }
                break;
            }
            case 4: {
                // The grid's current card is taken before the confirmation is shown, so command 3
                // acts on that card.
                this.selectedItem = (CardItem) this.itemList.getSelected(true);
                Dialog.show(AmountFieldListener.getLabel(74), this.confirmCommand, Dialog.defaultOption);
                break;
            }
            case 5: {
                int slot;
                // A result of -1 from findFreeItemIndex means no slot is free, and only a message
                // is shown.
                if ((slot = this.petData.findFreeItemIndex()) == -1) {
                    Dialog.show(AmountFieldListener.getLabel(643));
                } else {
                    Dialog.close();
                    PacketSender3.sendIntByteB(this.selectedItem.data.id, slot);
                }
                break;
            }
            case 7: {
                if (this.selectedItem != null) {
                    // An item that is already selected needs confirmation through command 11,
                    // which sends the same request as the unconfirmed path.
                    if (this.selectedItem.selected) {
                        Dialog.show(AmountFieldListener.getLabel(641), new MenuItem2(11,
                                AmountFieldListener.getLabel(337), this), Dialog.defaultOption);
                    } else {
                        PacketSender3.sendIntPair(FamilyScreen.pendingCount, this.selectedItem.data.id);
                        Dialog.close();
                    }
                    break;
                }
                break;
            }
            case 8: {
                if (this.selectedItem != null) {
                    // Builds the options menu from mode and the card's flags, as listed at
                    // setMode.
                    Vector options = new Vector<Object>();
                    switch (this.mode) {
                        case 2: {
                            if (this.selectedItem.selected) {
                                options.addElement(this.dropCommand);
                                break;
                            }
                            options.addElement(this.swapCommand);
                            options.addElement(this.confirmCommand);
                            break;
                        }
                        case 0:
                        case 1: {
                            if (this.selectedItem.focused) {
                                options.addElement(this.removeCommand);
                                break;
                            }
                            options.addElement(this.moveCommand);
                            options.addElement(this.cancelCommand);
                            break;
                        }
                    }
                    if (options.size() > 0) {
                        this.addMenu(options, 2);
                    }
                }
                break;
            }
            case 9: {
                int i;
                boolean notAssigned = true;
                // Drop is refused while any pet in state 2 has a current task targeting this item.
                // Otherwise the item is sent with slot -1.
                for (i = 0; i < this.petData.members.size(); i++) {
                    Pet m;
                    if ((m = (Pet) this.petData.members.elementAt(i)).state == 2
                            && m.currentTask.targetId == this.selectedItem.data.id) {
                        notAssigned = false;
                        break;
                    }
                }
                if (notAssigned) {
                    Dialog.close();
                    PacketSender3.sendIntByteB(this.selectedItem.data.id, -1);
                } else {
                    Dialog.show(AmountFieldListener.getLabel(642));
                }
                break;
            }
            case 10: {
                if (this.selectedItem != null) {
                    // Sends -1 as the slot, the same value setItemSlot treats as unassigned.
                    PacketSender3.sendIntPair(-1, this.selectedItem.data.id);
                    Dialog.close();
                }
                break;
            }
            case 11: {
                PacketSender3.sendIntPair(FamilyScreen.pendingCount, this.selectedItem.data.id);
                Dialog.close();
                break;
            }
        }
    }

    public final void removeItem(int itemId) {
        CardItem removedItem = this.findItemById(itemId);
        // After removal the selection goes back to the first card and the grid is re-arranged.
        this.itemList.remove(removedItem);
        this.itemList.selectedIndex = 0;
        this.itemList.arrange(2);
        Assets.loadIcon(removedItem.data.name);
        Bar firstChild;
        if ((firstChild = this.itemList.get(0)) != null) {
            firstChild.activate();
        }
        // With no cards left, the info panel and command 8 are cleared.
        if (this.itemList.children.length == 0) {
            this.petImage = null;
            this.petName = "";
            this.statsLines = null;
            this.extraLines = null;
            this.extraCommand = null;
        }
        // drop the item from every pet that carries it
        if (this.petData != null) {
            int petIndex = this.petData.members.size();
            while (--petIndex >= 0) {
                Pet pet = (Pet) this.petData.members.elementAt(petIndex);
                int itemIndex = pet.items.size();
                // The loop breaks after the first match, so each pet loses at most one entry with
                // the id.
                while (--itemIndex >= 0) {
                    if (((PetItem) pet.items.elementAt(itemIndex)).id == itemId) {
                        pet.items.removeElementAt(itemIndex);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Passes the name of every card to Assets.loadIcon.
     */
    private void releaseAll() {
        for (int i = 0; i < this.itemList.size(); i++) {
            CardItem item;
            Assets.loadIcon((item = (CardItem) this.itemList.get(i)).data.name);
        }
    }

    /**
     * Moves the item into slot, or unassigns it when slot is -1, and updates the card flags and
     * the pets' item vectors to match.
     */
    public final void setItemSlot(int slot, int itemId) {
        this.clearSelection();
        // detach the item from the first pet found holding it
        int petIndex = this.petData.members.size();
        detach: while (--petIndex >= 0) {
            Pet pet = (Pet) this.petData.members.elementAt(petIndex);
            int itemIndex = pet.items.size();
            while (--itemIndex >= 0) {
                if (((PetItem) pet.items.elementAt(itemIndex)).id == itemId) {
                    pet.items.removeElementAt(itemIndex);
                    break detach;
                }
            }
        }
        int i = this.itemList.size();
        while (--i >= 0) {
            CardItem item;
            if ((item = (CardItem) this.itemList.get(i)).data.id != itemId) {
                continue;
            }
            item.index = slot;
            // Slot -1 clears both flags and skips giving the item to any pet.
            if (slot == -1) {
                item.selected = false;
                item.focused = false;
                break;
            }
            byte iconId = item.data.level;
            int j = this.itemList.size();
            // Every focused card of the same level loses both flags, this card included. For
            // example, moving a level 3 card while another level 3 card is focused clears that
            // other card.
            while (--j >= 0) {
                CardItem other;
                if ((other = (CardItem) this.itemList.get(j)).focused
                        && other.data.level == iconId) {
                    other.selected = false;
                    other.focused = false;
                }
            }
            item.selected = true;
            // Only a move into the pendingCount slot makes the card focused again.
            if (slot == FamilyScreen.pendingCount) {
                item.focused = true;
            }
            // give the item to the pet in the target slot, replacing one of the same level
            int targetIndex = this.petData.members.size();
            while (--targetIndex >= 0) {
                Pet target = (Pet) this.petData.members.elementAt(targetIndex);
                if (target.slot != slot) {
                    continue;
                }
                int itemIndex = target.items.size();
                // Removes every entry of the same level, not just the first, before adding a copy
                // of this item. Only the first pet found holding the slot is changed.
                while (--itemIndex >= 0) {
                    if (((PetItem) target.items.elementAt(itemIndex)).level == item.data.level) {
                        target.items.removeElementAt(itemIndex);
                    }
                }
                PetItem entry = new PetItem();
                entry.id = item.data.id;
                entry.level = item.data.level;
                entry.name = item.data.name;
                target.items.addElement(entry);
                break;
            }
            break;
        }
    }

    /**
     * The static accessors below assign or read a given screen's fields and return the value.
     */
    static CardItem setSelectedItem(PetInventoryScreen inventory, CardItem card) {
        return inventory.selectedItem = card;
    }

    static Image setPetImage(PetInventoryScreen inventory, Image petImage) {
        return inventory.petImage = petImage;
    }

    static Image getSlotImage(PetInventoryScreen inventory) {
        return inventory.slotImage;
    }

    static Image getFrameImage(PetInventoryScreen inventory) {
        return inventory.frameImage;
    }

    static String setPetName(PetInventoryScreen inventory, String petName) {
        return inventory.petName = petName;
    }

    static String[] setStatsLines(PetInventoryScreen inventory, String[] lines) {
        return inventory.statsLines = lines;
    }

    static String[] setExtraLines(PetInventoryScreen inventory, String[] extraLines) {
        return inventory.extraLines = extraLines;
    }
}
