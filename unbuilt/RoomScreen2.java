/*
 * Drives a room screen with two views: a grid of room entries and, once an entry is joined, a grid
 * of seats holding players. showRoomList builds one PanelSlot per element of entries, and picking
 * one (command 7) checks the user's money before sending a join request. showSlots places each
 * player in slots by its durationSeconds value and sets the start or ready command. handleCommand
 * routes menu ids to input dialogs and to packets of type 69, each holding a sub-code byte, the
 * int 1 and userId. addPlayer, removePlayer, updateStake and setSlotReady change seat state from
 * outside, and paintInfo draws the stake and the selected player below the grid.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class RoomScreen2 extends Screen {
    /**
     * Item list currently in root; showRoomList and showSlots each replace it.
     */
    private ItemList2 panel;
    public Vector entries;           // Room entries
    public ItemInfo2[] slots;        // Player per seat
    /**
     * Its status bar is painted first on every paintInfo call, in both views.
     */
    private FamilyScreen ticker;
    /**
     * Set to 8 in the constructor; sizes the slots array and the number of seat PanelSlots.
     */
    private byte slotCount;          // Number of seats
    /**
     * Sent together with userId in the pair packets of commands 5 and 6.
     */
    public int roomIndex;
    /**
     * Written after the int 1 in every type 69 packet built here; addPlayer and removePlayer match
     * it against an entry's minValue.
     */
    public int userId;
    public int hostId;               // Host user ID
    /**
     * Set by showSlots and updateStake, read by getStake and by paintInfo.
     */
    private int stake;
    /**
     * Menu commands are built once in the constructor; their ids choose the case in handleCommand.
     */
    private MenuItem2 cmdJoin;
    private MenuItem2 cmdInvite;
    private MenuItem2 cmdKick;
    private MenuItem2 cmdDetails;
    private MenuItem2 cmdBack;
    private MenuItem2 cmdReady;
    private MenuItem2 cmdExit;
    /**
     * Its petId is sent with every join request.
     */
    public Pet settings;
    public byte mode;
    /**
     * Also numbers the seat view title as pendingIndex + 1.
     */
    private int pendingIndex;       // Index of the entry being joined
    public Screen activeScreen;     // Child screen showing
    public boolean infoHidden;      // Hide the stake line

    // Icon images
    Image iconSeat;
    Image iconBusy;
    Image iconHost;
    Image iconIdle;
    Image iconCoin;
    /**
     * Set by selectSlot to the seat index whose player id matches the host id.
     */
    int mySlot;
    /**
     * paintInfo draws only the ticker while this is false; only showSlots sets it true.
     */
    boolean showInfo;
    /**
     * Indexes entries in the list view and slots in the seat view; both views reset it to 0.
     */
    int selectedIndex;

    public RoomScreen2() {
        super(true);
        slotCount = 8;
        ticker = new FamilyScreen();
        
        // Load icons from minigame resources
        try {
            ResourceLoader.setResourcePath("/minigame.dat");
            iconIdle = ResourceLoader.createImage(4);
            iconBusy = ResourceLoader.createImage(6);
            iconHost = ResourceLoader.createImage(5);
            iconSeat = ResourceLoader.createImage(3);
        } catch (Exception e) {}
        
        // Load images from the shared data file
        ResourceLoader.setResourcePath(Assets.dataPath);
        iconCoin = ResourceLoader.createImage(11);
        Assets.commonImage = ResourceLoader.createImage(0);

        // Each MenuItem2 takes an id, a label and this as listener.
        cmdJoin = new MenuItem2(1, AmountFieldListener.getLabel(275), this);
        cmdInvite = new MenuItem2(2, AmountFieldListener.getLabel(456), this);
        cmdKick = new MenuItem2(3, AmountFieldListener.getLabel(453), this);
        cmdDetails = new MenuItem2(4, AmountFieldListener.getLabel(240), this);
        cmdBack = new MenuItem2(5, AmountFieldListener.getLabel(139), this);
        cmdReady = new MenuItem2(6, AmountFieldListener.getLabel(142), this);
        new MenuItem2(7, AmountFieldListener.getLabel(231), this);
        cmdExit = new MenuItem2(8, AmountFieldListener.getLabel(548), this);
    }

    // =========================================================================
    // Command handler
    // =========================================================================
    public final void handleCommand(Object arg) {
        // arg is an Object array whose first element is the MenuItem2 that fired.
        Object[] args = (Object[]) arg;
        MenuItem2 cmd = (MenuItem2) args[0];
        switch (cmd.id) {
            case 1: // Room options menu
                Vector cmds = new Vector();
                // Invite, kick and details are offered only to the host; everyone gets back.
                if (hostId == Dialog.currentUser.id) {
                    cmds.addElement(cmdInvite);
                    cmds.addElement(cmdKick);
                    cmds.addElement(cmdDetails);
                }
                cmds.addElement(cmdBack);
                showMenu(cmds, 0);
                break;
            case 2: // Text input, answered by case 16
                // The confirm item carries id 16, so confirming the dialog comes back to case 16.
                Dialog.showInput(AmountFieldListener.getLabel(375), new MenuItem2(16, AmountFieldListener.getLabel(337), this), Dialog.inputHandler, 0);
                break;
            case 3: // Amount input, answered by case 15
                // The confirm item carries id 15, handled in case 15.
                Dialog.showInputDialog(AmountFieldListener.getLabel(453), new MenuItem2(15, AmountFieldListener.getLabel(337), this), Dialog.inputHandler, 1, true);
                break;
            case 4: // Pick a player
                showPlayerList();
                break;
            case 5: // Notify server and wait
                // Sends the room index and user id, then a zero byte, and waits for a reply.
                PacketSender3.sendPairB(roomIndex, userId);
                PacketSender3.sendByteB((byte) 0);
                Dialog.showWaiting(AmountFieldListener.getLabel(352));
                break;
            case 6: // Back to the room list
                closePopup();
                // Sends the same pair as case 5 but rebuilds the room list at once from entries
                // after freeing the seats.
                PacketSender3.sendPairB(roomIndex, userId);
                clearSlots();
                showRoomList(entries);
                break;
            case 7: { // Join the selected entry
                ValueCell entry = (ValueCell)entries.elementAt(selectedIndex);
                pendingIndex = selectedIndex;
                // For example money 500 against maxValue 1000 shows an error and sends nothing.
                if (Dialog.currentUser.money < entry.maxValue) {
                    Dialog.showError(AmountFieldListener.getLabel(244));
                    break;
                }
                // Visible entries first ask for text, which case 17 sends; others send at once
                // with an empty string.
                if (entry.visible) {
                    Dialog.showInput(AmountFieldListener.getLabel(375), new MenuItem2(17, AmountFieldListener.getLabel(337), this), Dialog.inputHandler, 0);
                } else {
                    PacketSender3.sendChatRequest(1, entry.minValue, "", settings.petId);
                    selectedIndex = 0;
                    Dialog.showWaiting(AmountFieldListener.getLabel(352));
                }
                break;
            }
            case 8: // Send request and wait
                PacketSender3.sendOpen();
                Dialog.showWaiting(AmountFieldListener.getLabel(352));
                break;
            case 15: // Amount confirmed
                // Acts only when the current dialog is a MessageDialog, reading its first option
                // text.
                if (Screen.currentDialog instanceof MessageDialog) {
                    MessageDialog kickDlg = (MessageDialog)Screen.currentDialog;
                    try {
                        String input = kickDlg.getOptionText(0);
                        // A non-numeric entry throws here and is caught below, so nothing is sent
                        // and the dialog stays open.
                        int amount = Integer.parseInt(input);
                        // For example amount 200 with money 150 shows the error with the formatted
                        // balance and sends nothing.
                        if (amount <= Dialog.currentUser.money) {
                            Packet packet = new Packet(69, true);
                            packet.writeByte(19);
                            packet.writeInt(1);
                            packet.writeInt(userId);
                            packet.writeInt(amount);
                            Network.instance.send(packet);
                            packet.release();
                            closePopup();
                            Dialog.showWaiting(AmountFieldListener.getLabel(352));
                        } else {
                            Dialog.showError("C\u01b0\u1ee3c ti\u1ec1n th\u1ea5t b\u1ea1i. B\u1ea1n ch\u1ec9 c\u00f3: " + Util.formatNumber(Dialog.currentUser.money));
                        }
                    } catch (Exception e) {}
                }
                break;
            case 16: // Text confirmed
                if (Screen.currentDialog instanceof MessageDialog) {
                    MessageDialog inviteDlg = (MessageDialog)Screen.currentDialog;
                    // The entered text is shown before it is sent with sub-code 18.
                    Dialog.showAlert(inviteDlg.getOptionText(0));
                    Packet packet = new Packet(69, true);
                    packet.writeByte(18);
                    packet.writeInt(1);
                    packet.writeInt(userId);
                    packet.writeString(inviteDlg.getOptionText(0));
                    Network.instance.send(packet);
                    packet.release();
                    closePopup();
                    Dialog.showNotice(AmountFieldListener.getLabel(457), true);
                }
                break;
            case 17: // Join with the entered text
                if (Screen.currentDialog instanceof MessageDialog) {
                    // Recorded again so the seat view title number matches the joined entry.
                    pendingIndex = selectedIndex;
                    ValueCell entry = (ValueCell)entries.elementAt(selectedIndex);
                    MessageDialog betDlg = (MessageDialog)Screen.currentDialog;
                    PacketSender3.sendChatRequest(1, entry.minValue, betDlg.getOptionText(0), settings.petId);
                    closePopup();
                    Dialog.showWaiting(AmountFieldListener.getLabel(352));
                }
                break;
            case 20: // Host starts, others toggle ready
                if (Dialog.currentUser.id == hostId) {
                    tryStart();
                } else {
                    toggleReady();
                }
                break;
            case 25: { // Player chosen from the list
                // The chosen row's tag holds the player id, sent with sub-code 11.
                Dialog2 playerList = Screen.currentDialog;
                Bar selected = playerList.getSelectedItem(true);
                closePopup();
                if (selected instanceof SelectableItem) {
                    SelectableItem item = (SelectableItem)selected;
                    Packet packet = new Packet(69);
                    packet.writeByte(11);
                    packet.writeInt(1);
                    packet.writeInt(userId);
                    packet.writeInt(item.tag);
                    Network.instance.send(packet);
                    packet.release();
                }
                break;
            }
            case 26:
                // Only a MiniGameScreen child is started, then activated.
                if (activeScreen != null && activeScreen instanceof MiniGameScreen) {
                    ((MiniGameScreen)activeScreen).start();
                    activeScreen.activate(0);
                }
                break;
            default:
                // Ids not handled here go to the Screen base handler.
                super.handleCommand(arg);
        }
    }

    /**
     * Flips the current user's ready flag, relabels the center command and sends sub-code 16 with
     * the new state; if the user has no seat, false is sent.
     */
    private void toggleReady() {
        boolean newState = false;
        for (int i = slots.length; --i >= 0;) {
            if (slots[i] != null && slots[i].id == Dialog.currentUser.id) {
                slots[i].available = !slots[i].available;
                newState = slots[i].available;
                if (newState) {
                    centerCommand.label = AmountFieldListener.getLabel(308);
                } else {
                    centerCommand.label = AmountFieldListener.getLabel(379);
                }
                break;
            }
        }
        Packet packet = new Packet(69);
        packet.writeByte(16);
        packet.writeInt(1);
        packet.writeInt(userId);
        packet.writeBoolean(newState);
        Network.instance.send(packet);
        packet.release();
    }

    /**
     * readyCount starts at 1 for the current user and adds one per other seated player; any other
     * player not ready aborts with an alert.
     */
    private void tryStart() {
        boolean hasOthers = false;
        int readyCount = 1;
        for (int i = slots.length; --i >= 0;) {
            if (slots[i] != null && slots[i].id != Dialog.currentUser.id) {
                hasOthers = true;
                readyCount++;
                if (!slots[i].available) {
                    Dialog.showAlert("Ch\u01b0a th\u1ec3 b\u1eaft \u0111\u1ea7u");
                    return;
                }
            }
        }
        // With no other seated player readyCount stays 1 and the start is refused.
        if (readyCount <= 1) {
            Dialog.showAlert("Ch\u01b0a th\u1ec3 b\u1eaft \u0111\u1ea7u");
        } else {
            if (hasOthers) {
                // For example host plus two ready players gives readyCount 3, so the request is
                // sent with byte 100.
                PacketSender3.sendOptionalByte(1, userId, (byte) 100);
            }
        }
    }

    public final int getStake() {
        return stake;
    }

    // =========================================================================
    // Room list view
    // =========================================================================
    public final synchronized void showRoomList(Vector rooms) {
        title = "Th\u00f4ng tin ph\u00f2ng";
        // Clean existing panel
        if (panel != null) {
            // Items are removed from the end so earlier indices stay valid.
            for (int i = panel.getCount(); --i >= 0;) {
                panel.remove(panel.get(i));
            }
        }
        removeComponent(panel);
        setExtended(false);
        selectedIndex = 0;
        showInfo = false;
        entries = rooms;
        // The list is created at y equal to the screen height, with targetY set just below the
        // title bar.
        panel = new ItemList2(0, Display2.screenHeight, Display2.screenWidth,
                Display2.screenHeight - Painter.titleHeight - Painter.softKeyHeight);
        ((ItemList2)panel).targetY = Painter.titleHeight + 1;
        
        int roomCount = rooms.size();
        Background bg = new Background();
        // Every room slot shares this id 7 command and one Background; the slot index i ties it to
        // entries.
        MenuItem2 cmdChat = new MenuItem2(7, AmountFieldListener.getLabel(231), this);
        
        for (int i = 0; i < roomCount; i++) {
            PanelSlot slot = new PanelSlot(this, i);
            slot.command = cmdChat;
            slot.setBounds(0, 0, 60, 50);
            slot.background = bg;
            panel.add(slot);
        }
        panel.spacing = 5;
        panel.padding = 5;
        panel.columns = 0;
        root.add(panel);
        panel.setLayout(2);
        panel.scrollVertical = true;
        panel.showFrame = true;
        
        // The first room gets focus when the list is not empty.
        if (panel.getCount() > 0) {
            panel.get(0).requestFocus();
        }
        // Left is back (id 5), right is exit (id 8).
        leftCommand = new MenuItem2(5, AmountFieldListener.getLabel(139), this);
        rightCommand = cmdExit;
    }

    // =========================================================================
    // Seat view
    // =========================================================================
    public final void showSlots(int hostId, int stake, Vector players) {
        // For example pendingIndex 2 numbers the title 3.
        setExtended(true);
        title = AmountFieldListener.getLabel(220) + " " + AmountFieldListener.getLabel(404) + (pendingIndex + 1);
        selectedIndex = 0;
        root.removeAll();
        // The height leaves five small-font lines below the grid for paintInfo.
        panel = new ItemList2(0, Display2.screenHeight, Display2.screenWidth,
                Display2.screenHeight - Painter.softKeyHeight - Painter.titleHeight - Fonts.smallFont.getHeight() * 5);
        ((ItemList2)panel).targetY = Painter.titleHeight + Painter.margin;
        this.stake = stake;
        slots = new ItemInfo2[slotCount];
        
        int playerCount = players.size();
        for (int i = 0; i < playerCount; i++) {
            ItemInfo2 player = (ItemInfo2)players.elementAt(i);
            // durationSeconds is used as the seat index, so it must lie in 0 to slotCount - 1; a
            // repeated index overwrites the earlier player.
            slots[player.durationSeconds] = player;
        }
        
        Background bg = new Background();
        // One PanelSlot is added per seat, empty or not, so panel item i matches slots[i].
        for (int i = 0; i < slotCount; i++) {
            PanelSlot slot = new PanelSlot(this, i);
            slot.setBounds(0, 0, 60, 50);
            slot.border = 0;
            slot.padding = 0;
            slot.background = bg;
            panel.add(slot);
        }
        panel.spacing = 5;
        root.add(panel);
        panel.columns = 0;
        panel.scrollVertical = true;
        panel.showFrame = true;
        panel.setLayout(2);
        leftCommand = cmdReady;
        rightCommand = cmdJoin;
        // Sets hostId and the center command for the current user.
        selectSlot(hostId);
        showInfo = true;
    }

    /**
     * The backward scan has no break, so mySlot ends at the lowest matching index and keeps its
     * old value when none matches.
     */
    private void selectSlot(int hostId) {
        // Find the host's slot
        for (int i = slots.length; --i >= 0;) {
            if (slots[i] != null && slots[i].id == hostId) {
                mySlot = i;
            }
        }
        this.hostId = hostId;
        // Both labels use id 20; case 20 decides between start and ready by comparing ids again.
        if (this.hostId == Dialog.currentUser.id) {
            centerCommand = new MenuItem2(20, AmountFieldListener.getLabel(485), this);
        } else {
            centerCommand = new MenuItem2(20, AmountFieldListener.getLabel(379), this);
        }
    }

    /**
     * Sends the message with sub-code 9 and shows the user's own bubble immediately.
     */
    public final void sendChat(String message) {
        Packet packet = new Packet(69);
        packet.writeByte(9);
        packet.writeInt(1);
        packet.writeInt(userId);
        packet.writeString(message);
        Network.instance.send(packet);
        packet.release();
        showBubble(Dialog.currentUser.id, message);
    }

    /**
     * Nothing is shown for a user with no seat; panel item i is used because it matches seat i.
     */
    public final void showBubble(int userId, String message) {
        // Find slot for this user
        for (int i = slots.length; --i >= 0;) {
            if (slots[i] == null || slots[i].id != userId) continue;
            PanelSlot slot = (PanelSlot)panel.get(i);
            // Bubble width is 60 plus four margins.
            Tooltip bubble = new Tooltip(60 + (Painter.margin << 2));
            bubble.setText4(message);
            // Anchored at the slot's left edge and vertical middle.
            bubble.show(40, 2, slot.getScreenX(), slot.getScreenY() + (slot.height >> 1));
            break;
        }
    }

    public final boolean handleKey(int keyCode) {
        // While a popup is visible, key codes -1 and -2 are consumed here and never reach the base
        // handler.
        if (popup != null && popup.visible) {
            if (keyCode == -1 || keyCode == -2) {
                return true;
            }
        }
        return super.handleKey(keyCode);
    }

    public final void pauseBubbles() {
        super.pauseBubbles();
        // Every Tooltip in the shared instances list is paused after the base pause.
        for (int i = 0; i < Tooltip.instances.size(); i++) {
            Tooltip t = (Tooltip)Tooltip.instances.elementAt(i);
            t.pause();
        }
    }

    public final void resumeBubbles() {
        super.resumeBubbles();
        for (int i = 0; i < Tooltip.instances.size(); i++) {
            Tooltip t = (Tooltip)Tooltip.instances.elementAt(i);
            t.updateAnimation();
        }
    }

    /**
     * Adds one to the value of the entry whose minValue equals the userId field, then seats the
     * player; slots must already exist.
     */
    public final void addPlayer(ItemInfo2 player) {
        if (entries != null) {
            for (int i = entries.size(); --i >= 0;) {
                ValueCell entry = (ValueCell)entries.elementAt(i);
                if (entry.minValue == userId) {
                    entry.value++;
                    break;
                }
            }
        }
        slots[player.durationSeconds] = player;
    }

    /**
     * Subtracts one from the matching entry, frees the leaving player's resources and clears the
     * seat.
     */
    public final void removePlayer(int userId, int newHostId) {
        if (entries != null) {
            for (int i = entries.size(); --i >= 0;) {
                ValueCell entry = (ValueCell)entries.elementAt(i);
                if (entry.minValue == this.userId) {
                    entry.value--;
                    break;
                }
            }
        }
        // Remove from slots array
        if (slots != null) {
            for (int i = slots.length; --i >= 0;) {
                if (slots[i] != null && slots[i].id == userId) {
                    // Data and image keyed by description are freed before the reference is
                    // dropped.
                    Assets.freeData(slots[i].description);
                    Assets.freeImage(slots[i].description);
                    slots[i] = null;
                    break;
                }
            }
        }
        // A new host clears every ready flag and recomputes the center command.
        hostId = newHostId;
        resetReadyFlags();
        selectSlot(newHostId);
    }

    /**
     * A new stake clears every ready flag; only the host sees the alert.
     */
    public final void updateStake(int newStake) {
        stake = newStake;
        resetReadyFlags();
        closePopup();
        if (hostId == Dialog.currentUser.id) {
            Dialog.showAlert(AmountFieldListener.getLabel(453) + " " + AmountFieldListener.getLabel(491));
        }
    }

    public final void setSlotReady(int userId, boolean ready) {
        // Does nothing before the seat view exists.
        if (slots == null) return;
        for (int i = slots.length; --i >= 0;) {
            if (slots[i] != null && slots[i].id == userId) {
                slots[i].available = ready;
                break;
            }
        }
    }

    private void showPlayerList() {
        int playerCount = 0;
        for (int i = slots.length; --i >= 0;) {
            if (slots[i] != null) playerCount++;
        }
        // One is subtracted for the current user; with no other player no dialog opens.
        playerCount--;
        if (playerCount == 0) return;
        
        // For example three seated players give two rows, height 2 * (softKeyHeight + 2 * margin)
        // + 2 * softKeyHeight.
        int dialogHeight = playerCount * (Painter.softKeyHeight + (Painter.margin << 1))
                + (Painter.softKeyHeight << 1);
        Dialog2 dialog = new Dialog2(
                Painter.margin << 1,
                Display2.screenHeight - dialogHeight >> 1,
                Display2.screenWidth - (Painter.margin << 2),
                dialogHeight);
        
        TextLabel title = new TextLabel(AmountFieldListener.getLabel(260));
        title.alignment = 17;
        dialog.add(title);
        dialog.add(new SeparatorBar());
        
        for (int i = slots.length; --i >= 0;) {
            if (slots[i] != null && slots[i].id != Dialog.currentUser.id) {
                SelectableItem item = new SelectableItem(slots[i].name);
                item.setBounds(0, 0, dialog.width, Painter.softKeyHeight);
                // Each row fires id 25 and carries the player id in tag.
                item.command = new MenuItem2(25, AmountFieldListener.getLabel(240), this);
                item.tag = slots[i].id;
                dialog.add(item);
            }
        }
        dialog.showFrame = true;
        dialog.setLayout(1);
        dialog.open(true);
    }

    public final void resetReadyFlags() {
        if (slots == null) return;
        for (int i = slots.length; --i >= 0;) {
            if (slots[i] != null) {
                slots[i].available = false;
            }
        }
        // Only a non-host's label is reset; the host keeps the start label.
        if (hostId != Dialog.currentUser.id) {
            centerCommand.label = AmountFieldListener.getLabel(379);
        }
    }

    public final void paintInfo() {
        ticker.paintStatusBar();
        if (!showInfo) return;
        
        TextRenderer font = Assets.getFont();
        // The first line starts four font heights plus the soft key bar and a margin above the
        // bottom; each later line moves down one height plus 1.
        int infoY = Display2.screenHeight - (font.getHeight() << 2) - Painter.softKeyHeight - Painter.margin;
        
        String stakeText = AmountFieldListener.getLabel(27) + " " + Util.formatNumber((long)stake);
        // These placeholders stay when the selected seat is empty.
        String playerText = AmountFieldListener.getLabel(648) + "?";
        String detailText = "Str:?  Run:?  Jum:?";
        
        // Hiding the stake skips only its line; the other lines keep their positions.
        if (!infoHidden) {
            font.drawString(Display2.graphics, stakeText, Painter.margin << 1, infoY, 0);
        }
        
        // Safe to index because showInfo is true only after showSlots, and clearSlots clears it
        // before dropping slots.
        ItemInfo2 selected = slots[selectedIndex];
        if (selected != null) {
            playerText = AmountFieldListener.getLabel(648) + selected.name;
            detailText = "Str: " + selected.price + "  Run: " + selected.quantity + "  Jum: " + selected.requiredLevel;
        }
        
        infoY += font.getHeight() + 1;
        font.drawString(Display2.graphics, playerText, Painter.margin << 1, infoY, 0);
        infoY += font.getHeight() + 1;
        font.drawString(Display2.graphics, detailText, Painter.margin << 1, infoY, 0);
    }

    public final void clearSlots() {
        // Cleared first so paintInfo stops reading slots before the array is dropped.
        showInfo = false;
        if (slots != null) {
            for (int i = slots.length; --i >= 0;) {
                if (slots[i] != null) {
                    Assets.freeData(slots[i].description);
                    Assets.freeImage(slots[i].description);
                }
            }
            slots = null;
        }
    }
}
