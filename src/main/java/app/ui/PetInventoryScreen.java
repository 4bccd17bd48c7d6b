/*
 * Lists pet items as a grid of cards above a 70-pixel detail strip and turns menu choices into
 * network requests. loadItems builds the card container and must run before painting or any lookup
 * by id; the static setters fill the name, portrait and text lines that paintBackground draws.
 * perform sends requests and marks the dialog busy, while updatePetSlot and removePet apply
 * changes to both the cards and the Pet members of the owning BattleScreen, whose events lists
 * record which pets each member carries.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PetInventoryScreen extends BaseScreen {
    private Command2 backCommand;
    private Command2 equipCommand;
    private Command2 unequipCommand;
    private Command2 removeCommand;
    private Command2 useCommand;
    private Command2 releaseCommand;
    private Command2 sellCommand;
    private Container petList;
    private InfoPanel selectedPet;
    private BattleScreen owner;
    private Style background;
    private Image headerIcon;
    private Image barIcon;
    /**
     * Menu mode read by the center command: 0 or 1 give equip, unequip and remove choices, 2 gives
     * release, use and sell, and other values produce no menu.
     */
    private byte filter;
    private Image portrait;
    private String petName;
    private String[] detailLines;
    private String[] extraLines;

    public PetInventoryScreen(BattleScreen owner) {
        super(true);
        this.owner = owner;
        this.petName = "";
        this.content.wrapAround = true;
        this.font = Resources.getFont();
        this.screenName = "pet_inventory_screen";
        this.backCommand = new Command2(1, StakeWatcher.getLabel(64), this);
        this.useCommand = new Command2(3, StakeWatcher.getLabel(638), this);
        this.removeCommand = new Command2(4, StakeWatcher.getLabel(103), this);
        this.equipCommand = new Command2(7, StakeWatcher.getLabel(554), this);
        this.unequipCommand = new Command2(10, StakeWatcher.getLabel(374), this);
        this.releaseCommand = new Command2(5, StakeWatcher.getLabel(639), this);
        this.sellCommand = new Command2(9, StakeWatcher.getLabel(640), this);
        // Back is the left soft command; the center command is set only by loadItems.
        this.leftCommand = this.backCommand;
        this.background = new Style();
        // If either image fails to load, the error is printed and the icons stay null.
        try {
            ResourceLoader.setResourcePath(AssetIds.battle);
            this.headerIcon = ResourceLoader.createImage(11);
            this.barIcon = ResourceLoader.createImage(12);
        } catch (Exception ex) {
            Exception error = ex;
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when no card has this item id.
     */
    public final void setItemSelected(int itemId, boolean selected) {
        InfoPanel card;
        if ((card = this.findItemById(itemId)) != null) {
            card.selected = selected;
        }
    }

    /**
     * Linear search by the card's item id; returns null when no card matches.
     */
    private InfoPanel findItemById(int id) {
        for (int i = 0; i < this.petList.size(); i++) {
            InfoPanel card;
            if ((card = (InfoPanel) this.petList.get(i)).entry.id == id) {
                return card;
            }
        }
        return null;
    }

    public final void setMode(byte filter) {
        this.filter = filter;
    }

    /**
     * Rebuilds the whole container: pets, ids and selectedFlags are read in parallel by position,
     * so both arrays need at least pets.size() entries. Each card's index holds its slot id, and
     * the card whose slot equals BattleScreen.timerA starts focused.
     */
    public final void loadItems(Vector pets, int[] ids, boolean[] selectedFlags) {
        this.removeWidget((Panel) this.petList);
        this.petList = new Container(0, 0, Display2.width, Display2.height - 70);
        int size = pets.size();
        for (int i = 0; i < size; i++) {
            InfoPanel card;
            (card = new InfoPanel(this)).index = ids[i];
            if (card.index == BattleScreen.timerA) {
                card.focused = true;
            }
            card.selected = selectedFlags[i];
            card.entry = (Item) pets.elementAt(i);
            card.padding = 0;
            card.border = 0;
            card.setBounds(0, 0, 47, 55);
            this.petList.add(card);
        }
        this.petList.scrollY = 0;
        this.petList.spacing = 5;
        this.petList.padding = 5;
        this.petList.setLayout(2);
        this.petList.wrapAround = true;
        this.addWidget((Panel) this.petList);
        // The first card gets focus and becomes the selected pet, so the menu acts on it until
        // selectedPet is changed.
        if (this.petList.size() > 0) {
            this.petList.get(0).focus();
            this.selectedPet = (InfoPanel) this.petList.get(0);
        }
        // The menu command exists only while there are pets to act on.
        if (size > 0) {
            this.centerCommand = new Command2(8, StakeWatcher.getLabel(195), this);
        } else {
            this.centerCommand = null;
        }
    }

    /**
     * Draws the owner's screen, then the strip below the list; text starts 5 pixels into the
     * strip, with the portrait at x 5 and the detail lines, then extra lines, stacked from x 55
     * under the name.
     */
    public final void paintBackground() {
        this.owner.paintBackground();
        this.background.draw(0, Display2.height - 70, Display2.width, 80, Display2.graphics);
        int i = Display2.height - 70 + 5;
        // An empty list shows only a placeholder label.
        if (this.petList.size() == 0) {
            Resources.titleFont.drawString(Display2.graphics, StakeWatcher.getLabel(301), 5, i, 0);
            return;
        }
        Resources.titleFont.drawString(Display2.graphics, this.petName, 5, i, 0);
        int i1 = i + Resources.titleFont.getHeight();
        if (this.portrait != null) {
            Display2.graphics.drawImage(this.portrait, 5, i1 + 5, 0);
        }
        if (this.detailLines != null) {
            for (int i2 = 0; i2 < this.detailLines.length; i2++) {
                Fonts.regular.drawString(Display2.graphics, this.detailLines[i2], 55, i1, 0);
                i1 += Fonts.regular.getHeight();
            }
        }
        if (this.extraLines != null) {
            for (int i2 = 0; i2 < this.extraLines.length; i2++) {
                Fonts.regular.drawString(Display2.graphics, this.extraLines[i2], 55, i1, 0);
                i1 += Fonts.regular.getHeight();
            }
        }
    }

    /**
     * The action is an Object array whose first element is the chosen Command2; its id selects the
     * branch.
     */
    public final void perform(Object action) {
        Object[] array;
        Command2 cmd;
        switch ((cmd = (Command2) (array = (Object[]) action)[0]).id) {
            case 1:
                // Back frees every card icon before returning to the owner's screen.
                this.clearPetStates();
                this.owner.show(1);
                return;
            case 3:
                // Use closes the menu and sends message 66 with sub-code 12 and the pet id, then
                // waits busy for the reply.
                this.clearMenu();
                PetInventoryScreen self = this;
                if (self.selectedPet != null) {
                    Dialogs.setBusy(true);
                    final int petId = self.selectedPet.entry.id;
                    Packet packet;
                    (packet = new Packet(66)).writeByte(12);
                    packet.writeInt(petId);
                    Network2.session.send(packet);
                    packet.close();
                }
                return;
            case 7:
                if (this.selectedPet != null) {
                    // A card flagged selected needs confirmation first; confirming raises command
                    // 11, which sends the same request.
                    if (this.selectedPet.selected) {
                        Dialogs.showConfirm(StakeWatcher.getLabel(641), new Command2(11, StakeWatcher.getLabel(337), this), Dialogs.cancelItem);
                        return;
                    }
                    PacketSender3.sendIntPair(BattleScreen.timerA, this.selectedPet.entry.id);
                    Dialogs.setBusy(true);
                    return;
                }
                return;
            case 8:
                PetInventoryScreen self3 = this;
                if (self3.selectedPet != null) {
                    Vector commands = new Vector<>();
                    // Menu content depends on the mode and the card flags; e.g. in mode 2 a
                    // selected card offers only sell, otherwise release and use.
                    switch (self3.filter) {
                        case 0:
                        case 1:
                            if (self3.selectedPet.focused) {
                                commands.addElement(self3.unequipCommand);
                            } else {
                                commands.addElement(self3.equipCommand);
                                commands.addElement(self3.removeCommand);
                            }
                            break;
                        case 2:
                            if (self3.selectedPet.selected) {
                                commands.addElement(self3.sellCommand);
                            } else {
                                commands.addElement(self3.releaseCommand);
                                commands.addElement(self3.useCommand);
                            }
                            break;
                    }
                    if (commands.size() > 0) {
                        self3.showMenu(commands, 2);
                    }
                }
                return;
            case 11:
                PacketSender3.sendIntPair(BattleScreen.timerA, this.selectedPet.entry.id);
                Dialogs.setBusy(true);
                return;
            case 5:
                // Release needs a free slot from the owner; without one a message is shown and
                // nothing is sent.
                final int slot;
                if ((slot = this.owner.findFreeSlot()) == -1) {
                    Dialogs.show(StakeWatcher.getLabel(643));
                    return;
                }
                Dialogs.setBusy(true);
                PacketSender3.sendIntByteB(this.selectedPet.entry.id, slot);
                return;
            case 9:
                // Sell is refused when any member in state 2 has this pet as its current action;
                // otherwise the id goes out with slot -1.
                boolean isFree = true;
                int j = 0;
                // a pet that is currently in use cannot be sold
                while (j < this.owner.monsters.size()) {
                    final Pet tempPet;
                    if ((tempPet = (Pet) this.owner.monsters.elementAt(j)).state == 2 && tempPet.currentAction.index == this.selectedPet.entry.id) {
                        isFree = false;
                        break;
                    }
                    ++j;
                }
                if (isFree) {
                    Dialogs.setBusy(true);
                    PacketSender3.sendIntByteB(this.selectedPet.entry.id, -1);
                    return;
                }
                Dialogs.show(StakeWatcher.getLabel(642));
                return;
            case 4:
                // Remove re-reads the focused card and asks for confirmation, which raises the use
                // command on accept.
                this.selectedPet = (InfoPanel) this.petList.getFocused(true);
                Dialogs.showConfirm(StakeWatcher.getLabel(74), this.useCommand, Dialogs.cancelItem);
                return;
            case 10:
                if (this.selectedPet != null) {
                    // Unequip sends slot -1 with the pet id.
                    PacketSender3.sendIntPair(-1, this.selectedPet.entry.id);
                    Dialogs.setBusy(true);
                    return;
                }
                return;
            default:
        }
    }

    /**
     * Takes a card out of the list, relayouts, frees its icon and refocuses the first remaining
     * card; an empty list also clears the detail strip and the menu command. The id must match an
     * existing card.
     */
    public final void removePet(int petId) {
        InfoPanel card = this.findItemById(petId);
        this.petList.remove(card);
        this.petList.scrollY = 0;
        this.petList.setLayout(2);
        Resources.releaseImage(card.entry.iconName);
        Panel panel;
        if ((panel = this.petList.get(0)) != null) {
            panel.focus();
        }
        if (this.petList.children.length == 0) {
            this.portrait = null;
            this.petName = "";
            this.detailLines = null;
            this.extraLines = null;
            this.centerCommand = null;
        }
        if (this.owner != null) {
            // drop the pet from the slots of every member that holds it
            final BattleScreen battle = this.owner;
            final int id = petId;
            int i = battle.monsters.size();
            while (--i >= 0) {
                final Pet pet;
                int j = (pet = (Pet) battle.monsters.elementAt(i)).events.size();
                while (--j >= 0) {
                    if (((ItemSlot2) pet.events.elementAt(j)).id == id) {
                        pet.events.removeElementAt(j);
                        // Only the first matching entry per member is removed.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Frees icon images for all cards; the cards themselves stay in the list.
     */
    private void clearPetStates() {
        for (int i = 0; i < this.petList.size(); i++) {
            InfoPanel card;
            Resources.releaseImage((card = (InfoPanel) this.petList.get(i)).entry.iconName);
        }
    }

    /**
     * Applies a slot change: the pet is first taken off the one member that held it, then its card
     * takes the new slot. Slot -1 clears the card's flags; any other slot clears focused cards of
     * the same type, marks this card selected and moves the pet into the member at that slot,
     * replacing that member's entry of the same type. E.g. a type 1 pet sent to slot 3 removes
     * slot 3's type 1 entry and adds this one.
     */
    public final void updatePetSlot(int slot, int petId) {
        this.clearMenu();
        // take the pet away from the member that held it before
        int i7 = this.owner.monsters.size();
        outer_block:
        while (--i7 >= 0) {
            final Pet pet;
            int j = (pet = (Pet) this.owner.monsters.elementAt(i7)).events.size();
            do {
                if (--j < 0) {
                    continue outer_block;
                }
            } while (((ItemSlot2) pet.events.elementAt(j)).id != petId);
            pet.events.removeElementAt(j);
            // Stops at the first member found, so at most one entry is removed here.
            break;
        }
        int i = this.petList.size();
        while (--i >= 0) {
            InfoPanel card;
            if ((card = (InfoPanel) this.petList.get(i)).entry.id != petId) {
                continue;
            }
            card.index = slot;
            if (slot == -1) {
                card.selected = false;
                card.focused = false;
                return;
            }
            final byte slotType = card.entry.type;
            int i1 = this.petList.size();
            while (--i1 >= 0) {
                final InfoPanel item;
                if ((item = (InfoPanel) this.petList.get(i1)).focused && item.entry.type == slotType) {
                    item.selected = false;
                    item.focused = false;
                }
            }
            card.selected = true;
            // Focus marks the card in slot BattleScreen.timerA, as in loadItems.
            if (slot == BattleScreen.timerA) {
                card.focused = true;
            }
            Item entry = card.entry;
            int n = this.owner.monsters.size();
            Pet selectedTroop;
            do {
                // With no member in this slot, only the cards change.
                if (--n < 0) {
                    return;
                }
            } while ((selectedTroop = (Pet) this.owner.monsters.elementAt(n)).slot != slot);
            // a member holds one pet per type
            int j = selectedTroop.events.size();
            while (--j >= 0) {
                if (((ItemSlot2) selectedTroop.events.elementAt(j)).level == entry.type) {
                    selectedTroop.events.removeElementAt(j);
                }
            }
            ItemSlot2 pair;
            (pair = new ItemSlot2()).id = entry.id;
            pair.level = entry.type;
            pair.name = entry.iconName;
            selectedTroop.events.addElement(pair);
            break;
        }
    }

    /**
     * Package-level setters return the value they assign, so callers can store and use it in one
     * expression.
     */
    static InfoPanel setSelectedPet(PetInventoryScreen screen, InfoPanel selectedPet) {
        screen.selectedPet = selectedPet;
        return selectedPet;
    }

    static Image setPortrait(PetInventoryScreen screen, Image portrait) {
        screen.portrait = portrait;
        return portrait;
    }

    /**
     * Gives package code the icons loaded in the constructor; either may be null.
     */
    static Image getHeaderIcon(PetInventoryScreen screen) {
        return screen.headerIcon;
    }

    static Image getBarIcon(PetInventoryScreen screen) {
        return screen.barIcon;
    }

    static String setPetName(PetInventoryScreen screen, String petName) {
        screen.petName = petName;
        return petName;
    }

    static String[] setDetailLines(PetInventoryScreen screen, String[] detailLines) {
        screen.detailLines = detailLines;
        return detailLines;
    }

    static String[] setExtraLines(PetInventoryScreen screen, String[] extraLines) {
        screen.extraLines = extraLines;
        return extraLines;
    }
}
