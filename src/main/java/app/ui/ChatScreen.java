/*
 * ChatScreen is a singleton chat screen with two tabs: tab 0 holds the chat history above a text
 * input, and tab 1 holds the list of members taken from the messages vector. Soft keys, menu
 * entries and list rows are all Command2 objects that route back into perform, which switches on
 * the command id. Most outgoing actions there become a type 0x31 packet: a subcommand byte, then
 * targetId and channelId, then any payload. open must run before any method that touches
 * messagePanel, inputBox or the lists, because it builds all of them. The stage, pendingImage,
 * sending and resetPending fields decide between the normal tab view and a full-screen image or
 * upload-wait view that paintBackground draws.
 */
package app.ui;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ChatScreen extends BaseScreen implements Callback {

    /**
     * 0 when the chat tab is selected with the main soft keys, 1 on the members tab with the
     * alternate menu, 2 while the image or upload-wait view is shown.
     */
    public byte stage = 0;
    private ItemListPanel messagePanel;
    private Container inputPanel;
    private ChatPanel historyList;
    private Container messageList;
    /**
     * targetId and channelId are written, in that order, right after the subcommand byte of every
     * 0x31 packet sent from this screen.
     */
    private int targetId;
    private int channelId;
    /**
     * Compared with PlayerItem.imageIndex. When board mode is 1, a matching member is drawn as
     * online with the selected font, and a local player whose id matches gets the extra menu
     * entries.
     */
    public int roomId;
    public Font background = Resources.textFont;
    private Command2 sendCmd;
    private Command2 clearCmd;
    private Command2 attachCmd;
    private Command2 photoCmd;
    private Command2 copyCmd;
    /**
     * Decremented once per update call and never taken below zero.
     */
    private int cooldown;
    private Command2 selectCmd;
    private Command2 deleteCmd;
    /**
     * Cleared by commands 23 and 24 and by clears, so the next getInstance call builds a fresh
     * screen.
     */
    public static ChatScreen instance;
    /**
     * Holds PlayerItem objects and is the same vector passed to open, so addMessage and
     * removeMessage change the caller's vector too.
     */
    public Vector messages;
    /**
     * Set by showImage, drawn centred by paintBackground, and dropped by resetScreen.
     */
    private Image pendingImage;
    /**
     * True only while an upload waits in the busy view. With no pending image, paintBackground
     * then animates the busy icon.
     */
    private boolean sending;
    /**
     * Set by command 1002. While it is true, showImage ignores the image it receives.
     */
    private boolean resetPending;
    private long timestamp = 0L;
    private int animFrame = 0;

    static {
        // Runs once when the class loads: it registers under 61 with Static, then calls the empty
        // cinitclone hook.
        Static.regClass(61);
        cinitclone();
    }

    /**
     * Creates the screen lazily, on the first call or after instance has been cleared.
     */
    public static ChatScreen getInstance() {
        if (instance == null) {
            instance = new ChatScreen();
        }
        return instance;
    }

    /**
     * The ids given here match cases in perform. For example, the left soft key (50) opens the
     * main menu and the right key (24) leaves the room.
     */
    public ChatScreen() {
        super(true);
        sending = false;
        resetPending = false;
        screenName = "CHATSCREEN";
        sendCmd = new Command2(1, StakeWatcher.getLabel(270), this);
        selectCmd = new Command2(6, StakeWatcher.getLabel(220), this);
        clearCmd = new Command2(77, StakeWatcher.getLabel(106), this);
        attachCmd = new Command2(33, StakeWatcher.getLabel(337), this);
        photoCmd = new Command2(34, StakeWatcher.getLabel(337), this);
        new Command2(7, StakeWatcher.getLabel(438), this);
        new Command2(4, StakeWatcher.getLabel(58), this);
        deleteCmd = new Command2(8, StakeWatcher.getLabel(226), this);
        rightCommand = new Command2(24, StakeWatcher.getLabel(64), this);
        new Command2(10, StakeWatcher.getLabel(337), this);
        new Command2(21, StakeWatcher.getLabel(337), this);
        copyCmd = new Command2(23, StakeWatcher.getLabel(337), this);
        leftCommand = new Command2(50, StakeWatcher.getLabel(275), this);
    }

    public final boolean onKeyEvent(int keyCode, int deviceKey) {
        // Any key outside the listed negative device codes, pressed while no dialog is open,
        // scrolls the panel back to the top and lays the input box out again so typing stays in
        // view.
        if (deviceKey != -2 && deviceKey != -1 && deviceKey != -6 && deviceKey != -7 && deviceKey != -4 && deviceKey != -3 && deviceKey != -5 && activeDialog == null && activeDialog == null) {
            messagePanel.resetScroll(0);
            inputBox.layout();
        }

        // Key -3 on the members tab (index 1) also resets the scroll.
        if (deviceKey == -3 && activeDialog == null && activeDialog == null && messagePanel.getSelectedIndex() == 1) {
            messagePanel.resetScroll(0);
        }

        return super.onKeyEvent(keyCode, deviceKey);
    }

    /**
     * Left soft key opens menu 50. The centre and right keys are cleared so only the menu is
     * offered.
     */
    public final void setMainCommands() {
        leftCommand = new Command2(50, StakeWatcher.getLabel(275), this);
        centerCommand = null;
        rightCommand = null;
    }

    /**
     * Same as setMainCommands, but with menu 51, which is used on the members tab.
     */
    public final void showAltMenu() {
        leftCommand = new Command2(51, StakeWatcher.getLabel(275), this);
        centerCommand = null;
        rightCommand = null;
    }

    /**
     * Leaves the image or upload view: stage and soft keys follow the selected tab, messagePanel
     * becomes the only content again, and both flags are cleared.
     */
    private void resetScreen() {
        pendingImage = null;
        title = null;
        if (messagePanel.getSelectedIndex() == 0) {
            stage = 0;
            setMainCommands();
        } else {
            stage = 1;
            showAltMenu();
        }

        content.clear();
        content.add(messagePanel);
        sending = false;
        resetPending = false;
    }

    /**
     * Shows the image only if the upload was not already dismissed with 1002. Its centre command
     * 1001 returns through resetScreen, and both flags are cleared in either case.
     */
    public final void showImage(Image image) {
        if (!resetPending) {
            stage = 2;
            title = StakeWatcher.getLabel(461);
            leftCommand = null;
            centerCommand = new Command2(1001, StakeWatcher.getLabel(337), this);
            rightCommand = null;
            refresh();
            content.clear();
            pendingImage = image;
        }
        sending = false;
        resetPending = false;
    }

    /**
     * A byte[] argument is a file payload to upload. Anything else must be an Object[] whose
     * element 0 is the Command2 that fired.
     */
    public final void perform(Object data) {
        if (!(data instanceof byte[])) {
            Command2 cmd = (Command2) ((Object[]) (Object[]) data)[0];
            switch (cmd.id) {
                case 1:
                    // Does nothing when the selected member is the local player.
                    if (Dialogs.localPlayer.imageIndex != getSelectedPlayer().imageIndex) {
                        Network2.sendIntText(getSelectedPlayer().imageIndex, "");
                        Dialogs.close();
                    }
                    break;
                case 3:
                    Dialogs.show(StakeWatcher.getLabel(456), attachCmd, Dialogs.cancelItem, 3);
                    break;
                case 5:
                    Dialogs.show(StakeWatcher.getLabel(455), photoCmd, Dialogs.cancelItem, 1);
                    break;
                case 6:
                    Dialogs.close();
                    Network2.sendInt6(getSelectedPlayer().imageIndex);
                    break;
                case 8:
                    copyAll();
                    break;
                case 9:
                    PlayerItem player = (PlayerItem) cmd.data;
                    // Packet layout: subcommand 7, target, channel, then the id of the member
                    // carried in the command's data, which forwardAll placed there.
                    int target = targetId;
                    int channel = channelId;
                    int userId = player.imageIndex;
                    Packet packet = new Packet(0x31);
                    packet.enabled = false;
                    packet.writeByte(7);
                    packet.writeInt(target);
                    packet.writeInt(channel);
                    packet.writeInt(userId);
                    Network2.session.send(packet);
                    packet.close();
                    break;
                case 10:
                    PlayerItem item2 = (PlayerItem) cmd.data;
                    int target2 = targetId;
                    int channel2 = channelId;
                    int userId2 = item2.imageIndex;
                    packet = new Packet(0x31);
                    packet.writeByte(0xD);
                    packet.writeInt(target2);
                    packet.writeInt(channel2);
                    packet.writeInt(userId2);
                    Network2.session.send(packet);
                    packet.close();
                    break;
                case 11:
                    // Blank or whitespace-only input is ignored. Otherwise the line is echoed into
                    // the local history first, then sent as subcommand 5, and the box is cleared.
                    if (inputBox.getText().trim().equals("")) {
                        return;
                    }
                    addHistoryEntry(Dialogs.localPlayer.title, inputBox.getText(), "");
                    int target3 = targetId;
                    int channel3 = channelId;
                    String msg = inputBox.getText();
                    packet = new Packet(0x31);
                    packet.enabled = false;
                    packet.writeByte(5);
                    packet.writeInt(target3);
                    packet.writeInt(channel3);
                    packet.writeUTF(msg);
                    Network2.session.send(packet);
                    packet.close();
                    inputBox.setText("");
                    break;
                case 13:
                    new ImagePickerScreen(inputBox).show(false);
                    messagePanel.resetScroll(0);
                    break;
                case 33:
                    // Assumes the open dialog is a MessageDialog2. Its text goes out as subcommand
                    // 8, followed by a confirmation dialog.
                    MessageDialog2 dialog = (MessageDialog2) activeDialog;
                    int target7 = targetId;
                    int channel7 = channelId;
                    String text = dialog.textArea.getText();
                    packet = new Packet(0x31);
                    packet.writeByte(8);
                    packet.writeInt(target7);
                    packet.writeInt(channel7);
                    packet.writeUTF(text);
                    Network2.session.send(packet);
                    packet.close();
                    Dialogs.show(StakeWatcher.getLabel(457), true);
                    break;
                case 34:
                    MessageDialog2 dialog2;
                    int enteredSize;
                    try {
                        // Non-numeric input leaves the switch quietly. Only a value above zero is
                        // sent, as subcommand 0x38.
                        enteredSize = Integer.parseInt((dialog2 = (MessageDialog2) activeDialog).textArea.getText());
                    } catch (NumberFormatException e) {
                        break;
                    }
                    if (enteredSize > 0) {
                        int target4 = targetId;
                        int channel4 = channelId;
                        int fileSize = Integer.parseInt(dialog2.textArea.getText());
                        packet = new Packet(0x31);
                        packet.writeByte(0x38);
                        packet.writeInt(target4);
                        packet.writeInt(channel4);
                        packet.writeByte(fileSize);
                        Network2.session.send(packet);
                        packet.close();
                    }
                    break;
                case 22:
                    forwardAll();
                    break;
                case 24:
                    // The singleton is dropped before the leave packet (subcommand 4) goes out, so
                    // the next getInstance starts clean. The current board id is then sent through
                    // sendInt7b.
                    instance = null;
                    Dialogs.show(StakeWatcher.getLabel(567));
                    int target5 = targetId;
                    int channel5 = channelId;
                    packet = new Packet(0x31);
                    packet.writeByte(4);
                    packet.writeInt(target5);
                    packet.writeInt(channel5);
                    Network2.session.send(packet);
                    packet.close();
                    Network2.sendInt7b(BoardMenuScreen.currentBoard.id);
                    break;
                case 23:
                    // Same exit as 24, but without the leave packet.
                    instance = null;
                    Dialogs.show(StakeWatcher.getLabel(175));
                    Network2.sendInt7b(BoardMenuScreen.currentBoard.id);
                    break;
                case 1000:
                    Dialogs.open(this);
                    break;
                case 50:
                    Vector menuItems;
                    (menuItems = new Vector(2)).addElement(new Command2(13, StakeWatcher.getLabel(123), this));
                    menuItems.addElement(new Command2(1000, StakeWatcher.getLabel(461), this));
                    menuItems.addElement(Dialogs.cancelItem);
                    menuItems.addElement(new Command2(100, StakeWatcher.getLabel(285), this));
                    if (BoardMenuScreen.currentBoard.mode == 1 && Dialogs.localPlayer.imageIndex == roomId) {
                        menuItems.addElement(new Command2(3, StakeWatcher.getLabel(456), this));
                        menuItems.addElement(new Command2(22, StakeWatcher.getLabel(240), this));
                    }
                    menuItems.addElement(new Command2(24, StakeWatcher.getLabel(142), this));
                    showMenu(menuItems, 0);
                    break;
                case 51:
                    (menuItems = new Vector()).addElement(deleteCmd);
                    menuItems.addElement(clearCmd);
                    menuItems.addElement(new Command2(1000, StakeWatcher.getLabel(461), this));
                    menuItems.addElement(new Command2(100, StakeWatcher.getLabel(285), this));
                    if (BoardMenuScreen.currentBoard.mode == 1 && Dialogs.localPlayer.imageIndex == roomId) {
                        menuItems.addElement(new Command2(3, StakeWatcher.getLabel(456), this));
                        menuItems.addElement(new Command2(22, StakeWatcher.getLabel(240), this));
                    }
                    menuItems.addElement(new Command2(24, StakeWatcher.getLabel(142), this));
                    showMenu(menuItems, 0);
                    break;
                case 77:
                    // Closes the dialog, then requests page 0 for the selected member.
                    Dialogs.close();
                    Network2.sendPageRequest(getSelectedPlayer().imageIndex, 0);
                    break;
                case 1002:
                    resetPending = true;
                    resetScreen();
                    break;
                case 1001:
                    resetScreen();
                    break;
                case 100:
                    Network2.sendRequest52();
                    break;
                default:
                    super.perform(data);
            }
        } else {
            // Upload packet: subcommand 11, target, channel, the payload length as an int, then
            // the raw bytes.
            byte[] fileData = (byte[]) (byte[]) data;
            int target6 = targetId;
            int channel6 = channelId;
            Packet packet = new Packet(0x31);
            packet.enabled = false;
            packet.writeByte(11);
            packet.writeInt(target6);
            packet.writeInt(channel6);
            packet.writeInt(fileData.length);
            // the packet is only sent when its payload could be written
            sendBlock:
            {
                try {
                    packet.getOutput().write(fileData, 0, fileData.length);
                } catch (IOException e) {
                    break sendBlock;
                }

                Network2.session.send(packet);
                packet.close();
            }
            // After the send attempt, board mode 1 with at most two members switches to the wait
            // view. For example, 2 members gives stage 2 with the busy animation and a 1002 cancel
            // key, while 3 members leaves the view as it is.
            if (BoardMenuScreen.currentBoard.mode == 1 && messages.size() <= 2) {
                content.clear();
                stage = 2;
                content.clear();
                sending = true;
                resetPending = false;
                leftCommand = null;
                centerCommand = new Command2(1002, StakeWatcher.getLabel(41), this);
                rightCommand = null;
            }
        }
    }

    /**
     * Item 1 of messagePanel is the members container. Its focused ListItem carries the PlayerItem
     * as its model.
     */
    private PlayerItem getSelectedPlayer() {
        return (PlayerItem) ((ListItem) ((Container) messagePanel.getItem(1)).getFocused(false)).model;
    }

    public final void update() {
        super.update();
        if (cooldown > 0) {
            cooldown--;
        }

    }

    public final void open(int targetId, int mode, int channelId, int roomId, Vector messages) {
        // Any menu still open from an earlier session is dropped.
        if (menu != null) {
            menu = null;
        }

        this.targetId = targetId;
        this.channelId = channelId;
        // Writes the mode into the shared current board, which rebuildMessages and the menus read
        // later.
        BoardMenuScreen.currentBoard.mode = mode;
        this.roomId = roomId;
        this.messages = messages;
        content.clear();
        // Each nested area is shorter by one slot so the input box fits below the history. With
        // height 320 and slot 30: messagePanel is 290, inputPanel 260, historyList 227 (slot plus
        // 3 gap), and inputBox 30.
        messagePanel = new ItemListPanel(0, 0, Display2.width, Display2.height - ThemePainter.rightSlotWidth);
        messagePanel.scrollable = true;
        inputPanel = new Container();
        inputPanel.setBounds(0, 0, messagePanel.width, messagePanel.height - ThemePainter.rightSlotWidth);
        inputPanel.layoutMode = 0;
        historyList = new ChatPanel(this);
        historyList.setBounds(0, 0, inputPanel.width, inputPanel.height - ThemePainter.rightSlotWidth - 3);
        historyList.scrollable = true;
        historyList.extraItems = new Vector();
        historyList.padding = ThemePainter.margin;
        inputBox = new TextInput();
        inputBox.command = new Command2(11, StakeWatcher.getLabel(58), this);
        inputBox.setBounds(0, 0, inputPanel.width, ThemePainter.rightSlotWidth);
        inputBox.layout();
        inputPanel.add(historyList);
        inputPanel.add(inputBox);
        inputPanel.setLayout(1);
        // Added first, so the chat area is tab index 0. The members list added below becomes index
        // 1, which is the index every getSelectedIndex check relies on.
        messagePanel.addItem(StakeWatcher.getLabel(58), inputPanel);
        messageList = new Container();
        messageList.setBounds(0, 0, messagePanel.width, messagePanel.height - ThemePainter.rightSlotWidth);
        messageList.padding = ThemePainter.margin;
        messageList.layoutMode = 0;
        messageList.focusable = true;
        messagePanel.addItem(StakeWatcher.getLabel(260), messageList);
        content.add(messagePanel);
        messagePanel.layout();
        messagePanel.selectItem(0); // the Chat tab takes the focus (and the keys)
        inputBox.layout();
        // The listener is installed after selectItem(0), so that initial selection does not reach
        // it.
        messagePanel.changeListener = new OptionAction(this);
    }

    /**
     * Recreates every member row from messages. Focus moves to the first row only when the members
     * tab is the one showing.
     */
    private void rebuildMessages() {
        messageList.clear();

        for (int i = 0; i < messages.size(); i++) {
            PlayerItem item = (PlayerItem) messages.elementAt(i);
            // In board mode 1, the member whose id equals roomId is marked online and drawn with
            // the selected font.
            if (roomId == item.imageIndex && BoardMenuScreen.currentBoard.mode == 1) {
                item.online = true;
            }

            ListItem listItem = new ListItem(item, 0, 0, Display2.width, 45);
            if (roomId == item.imageIndex && BoardMenuScreen.currentBoard.mode == 1) {
                listItem.normalFont = Resources.selectedFont;
            }

            // Kind 3 uses the accent font, which replaces the room-owner font when both apply.
            if (item.kind == 3) {
                listItem.normalFont = Resources.accentFont;
            }

            // Rows for the local player and for kind 2 get no primary command, so selecting them
            // sends nothing.
            if (item.imageIndex != Dialogs.localPlayer.imageIndex && item.kind != 2) {
                listItem.command = sendCmd;
            }

            listItem.rightCommand = selectCmd;
            listItem.smallFont = listItem.titleFont = Resources.textFont;
            listItem.captionFont = Resources.selectedFont;
            messageList.add(listItem);
        }

        if (messagePanel.getSelectedIndex() == 1) {
            messageList.setLayout(1);
            messageList.get(0).focus();
        }

    }

    /**
     * Public entry for incoming chat lines. It uses the same merge rule as lines typed here.
     */
    public final void addChatLine(String sender, String text, String note) {
        addHistoryEntry(sender, text, note);
    }

    // Consecutive lines from the same sender are merged into one entry holding at most the last 10 lines.
    private void addHistoryEntry(String sender, String text, String note) {
        ChatEntry last = null;
        try {
            // lastElement throws on an empty vector. The catch leaves last as null, so the first
            // line always starts a new entry.
            last = (ChatEntry) historyList.extraItems.lastElement();
        } catch (Exception e) {}
        if (last != null && last.name.equals(sender)) {
            String[] wrapped = Resources.textFont.wrapText(text, historyList.width);
            String[] lines = new String[last.lines.length + wrapped.length];
            System.arraycopy(last.lines, 0, lines, 0, last.lines.length);
            System.arraycopy(wrapped, 0, lines, last.lines.length, wrapped.length);
            last.lines = lines;
            last.note = note;
            // Example: an entry with 8 lines receives text that wraps to 4, giving 12. The copy
            // starts at index 2, keeping the newest 10. The note is always replaced by the newest
            // one.
            if (last.lines.length > 10) {
                String[] lastLines = new String[10];
                System.arraycopy(last.lines, last.lines.length - 10, lastLines, 0, 10);
                last.lines = lastLines;
            }
        } else {
            ChatEntry entry = new ChatEntry(sender, Resources.textFont.wrapText(text, historyList.width), note);
            historyList.extraItems.addElement(entry);
        }
        // The whole entry vector is handed over again after every change.
        historyList.setMessages(historyList.extraItems);
    }

    /**
     * The row list is rebuilt at once only if the members tab is visible.
     */
    public final void addMessage(PlayerItem item) {
        messages.addElement(item);
        if (messagePanel.getSelectedIndex() == 1) {
            rebuildMessages();
        }

    }

    public final void removeMessage(int playerId) {
        for (int i = 0; i < messages.size(); i++) {
            PlayerItem item = (PlayerItem) messages.elementAt(i);
            if (item.imageIndex == playerId) {
                // The removed PlayerItem's id is set to -1 so any other holder of the object sees
                // it as gone.
                item.imageIndex = -1;
                messages.removeElementAt(i);
            }

            // Runs on every loop pass while the members tab is visible.
            if (messagePanel.getSelectedIndex() == 1) {
                rebuildMessages();
            }
        }

    }

    public final void paintBackground() {
        super.paintBackground();
        // Covers the whole screen with the shadow colour before drawing the image or the busy
        // icon.
        Display2.graphics.setColor(ThemePainter.shadowColor);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
        long elapsedTime;
        if (pendingImage == null && sending) {
            elapsedTime = System.currentTimeMillis();
            if (elapsedTime > 500L) {
                // Draws the busy icon centred, cycling frames 0 to 5.
                Fonts.busyIcon.drawFrame(Display2.graphics, animFrame, Display2.centerX, Display2.centerY, 0, 3);
                animFrame++;
                if (animFrame == 6) {
                    animFrame = 0;
                }
            }
        } else if (pendingImage != null) {
            Display2.graphics.drawImage(pendingImage, Display2.centerX, Display2.centerY, 3);
            // The frame extends 5 pixels past each edge. A 100x80 image centred at (120,160) gets
            // a frame at (65,115) sized 110x90.
            ThemePainter.drawFrame(Display2.centerX - 5 - (pendingImage.getWidth() >> 1), Display2.centerY - 5 - (pendingImage.getHeight() >> 1), pendingImage.getWidth() + 10, pendingImage.getHeight() + 10);
        }

    }

    /**
     * Reacts only when the event names the local player. The dialog offers copyCmd, id 23, so
     * confirming it runs the exit in case 23.
     */
    public final void onRoomEvent(int playerId) {
        if (playerId == Dialogs.localPlayer.imageIndex) {
            Dialogs.show(StakeWatcher.getLabel(583), null, copyCmd, null);
        }

    }

    /**
     * Lists every member except the local player as command 9, with the PlayerItem as data for
     * case 9. No menu opens when the list is empty.
     */
    private void forwardAll() {
        Vector menu = new Vector();

        for (int i = 0; i < messages.size(); i++) {
            PlayerItem item = (PlayerItem) messages.elementAt(i);
            if (Dialogs.localPlayer.imageIndex != item.imageIndex) {
                menu.addElement(new Command2(9, item.getName(), item, this));
            }
        }

        if (!menu.isEmpty()) {
            showMenu(menu, 0);
        }

    }

    /**
     * Same list as forwardAll, but with command 10, which case 10 sends as subcommand 0xD.
     */
    private void copyAll() {
        Vector menu = new Vector();

        for (int i = 0; i < messages.size(); i++) {
            PlayerItem item = (PlayerItem) messages.elementAt(i);
            if (Dialogs.localPlayer.imageIndex != item.imageIndex) {
                menu.addElement(new Command2(10, item.getName(), item, this));
            }
        }

        if (!menu.isEmpty()) {
            showMenu(menu, 0);
        }

    }

    /**
     * Static accessors that let other classes in app.ui reach the private panel and the row
     * rebuild.
     */
    static ItemListPanel getMessagePanel(ChatScreen screen) {
        return screen.messagePanel;
    }

    static void refreshMessages(ChatScreen screen) {
        screen.rebuildMessages();
    }

    /**
     * Empty hook run by the static initializer.
     */
    public static void cinitclone() {}

    /**
     * Drops the singleton so the next getInstance builds a new screen.
     */
    public static void clears() {
        instance = null;
    }
}
