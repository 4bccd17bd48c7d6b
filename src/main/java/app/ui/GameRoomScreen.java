/*
 * Runs a mini-game lobby in two modes. showRoomList builds a grid of room cells from a Vector of
 * ValueCell entries, and enterRoom builds a view of maxPlayers seats filled from ItemDef entries.
 * perform handles menu and soft-key commands by their Command2 id, either opening dialogs or
 * sending type-69 packets on Network2.session that carry a subcode, the value 1 and roomId. Server
 * events come in through addPlayer, removePlayer, setReady, setStake and showBubble. Those methods
 * index players, so enterRoom must run before them; clearPlayers releases the seat sprites and
 * drops the array.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

// 游戏房间界面
public final class GameRoomScreen extends BaseScreen {

   
    /**
     * Holds either room cells or seat slots, depending on whether showRoomList or enterRoom last
     * rebuilt it; showBubble reads slot positions from it by seat index.
     */
    private Container seatPanel;
    // 图标资源
    Image iconSeat;
    Image iconLock;
    Image iconPlayer;
    Image iconEmpty;
    Image iconCoin;

    /**
     * In the room list this indexes items for command 7; in the seat view paintBackground uses it
     * as a seat index into players. Both builders reset it to 0.
     */
    int selectedIndex; // 选中的索引
    // 房主所在座位
    int mySeatIndex;
    /**
     * Room cells shown by showRoomList; addPlayer and removePlayer adjust the number field of the
     * cell whose index equals roomId.
     */
    public Vector items;
    /**
     * Indexed by seat number with length maxPlayers; a null entry is an empty seat, and the whole
     * array is null after clearPlayers.
     */
    public ItemDef[] players;
    /**
     * paintBackground draws the stake and seat info only while this is true; enterRoom sets it,
     * showRoomList and clearPlayers clear it.
     */
    boolean infoShown; // 是否显示游戏信息
    private BattleScreen effectLayer;
    /**
     * Sizes both the players array and the number of seat slots that enterRoom creates.
     */
    private byte maxPlayers = 8;
    public int gameId;
    public int roomId;
    /**
     * Owner id; comparing it with the local player decides the owner-only menu entries and what
     * command 20 does.
     */
    public int currentPlayerId;
    private int stake;
    private Command2 backButton;
    private Command2 actionButton;
    private Command2 kickButton;
    private Command2 detailButton;
    private Command2 leaveButton;
    private Command2 readyButton;
    private Command2 cancelButton;
    private Command2 chatButton;
    public Pet roomConfig;
    public byte phase;
    /**
     * enterRoom shows it plus one in the title, so the cell at index 0 appears as room 1.
     */
    private int pendingIndex; // 最近选择的房间索引
    public BaseScreen overlay;
    /**
     * Suppresses only the stake line in paintBackground; the name and stats lines are still drawn.
     */
    public boolean infoHidden;


    // 构造函数：初始化影响层
    public GameRoomScreen() {
        super(true);
        // Drawn first on every paintBackground call, beneath the room info.
        effectLayer = new BattleScreen();

        // 加载游戏资源
        try {
            // The four game icons come from a separate resource file, and a failure there leaves
            // them null without an error. The path is switched back before the coin and cursor
            // images load, so later loads read the UI file.
            ResourceLoader.setResourcePath("/minigame.dat");
            iconSeat = ResourceLoader.createImage(4);
            iconLock = ResourceLoader.createImage(6);
            iconPlayer = ResourceLoader.createImage(5);
            iconEmpty = ResourceLoader.createImage(3);
        } catch (Exception e) {
        }

        ResourceLoader.setResourcePath(Resources.uiPath);
        iconCoin = ResourceLoader.createImage(11);
        Resources.cursorImage = ResourceLoader.createImage(0);

        this.backButton = new Command2(1, StakeWatcher.getLabel(275), this);
        this.actionButton = new Command2(2, StakeWatcher.getLabel(456), this);
        this.kickButton = new Command2(3, StakeWatcher.getLabel(453), this);
        this.detailButton = new Command2(4, StakeWatcher.getLabel(240), this);
        this.leaveButton = new Command2(5, StakeWatcher.getLabel(139), this);
        this.readyButton = new Command2(6, StakeWatcher.getLabel(142), this);
        new Command2(7, StakeWatcher.getLabel(231), this);
        this.cancelButton = new Command2(8, StakeWatcher.getLabel(548), this);
        this.chatButton = new Command2(9, StakeWatcher.getLabel(58), this);
        inputBox = new TextInput();
        // Command 10 is handled in perform, which sends non-blank text as chat and then clears the
        // box.
        inputBox.command = new Command2(10, StakeWatcher.getLabel(58), this);
    }

    // 处理菜单命令和软键事件
    public final void perform(Object params) {
        // params is an Object array whose first element is the triggering Command2. Ids not
        // handled here go to the base screen.
        Command2 cmd = (Command2) ((Object[]) params)[0];
        switch ((cmd).id) {
            case 1:
				Vector leftActions = new Vector();
                // Only the owner gets actionButton, kickButton and detailButton, ahead of the
                // leave and chat entries everyone has.
                if (currentPlayerId == Dialogs.localPlayer.imageIndex) {
                    leftActions.addElement(this.actionButton);
                    leftActions.addElement(this.kickButton);
                    leftActions.addElement(this.detailButton);
                }

                leftActions.addElement(this.leaveButton);
                leftActions.addElement(this.chatButton);
                showMenu(leftActions, 0);
                return;
            case 2:
                // Opens a text dialog whose confirm command, 16, sends the typed text to the room.
                Dialogs.show(StakeWatcher.getLabel(375), new Command2(16, StakeWatcher.getLabel(337), this), Dialogs.cancelItem, 0);
                return;
            case 3: // 输入金额
                // Opens an input dialog whose confirm command, 15, parses option 0 as an integer
                // amount.
                Dialogs.show(StakeWatcher.getLabel(453), new Command2(15, StakeWatcher.getLabel(337), this), Dialogs.cancelItem, 1, true);
                return;
            case 4: // 显示玩家列表
                showPlayerMenu();
                return;
            case 5:
                // Command 5 is the right soft key in the room list and leaveButton in the seat
                // view; it sends the game and room pair plus a zero byte, then waits for the
                // server.
                PacketSender3.sendPairB(this.gameId, this.roomId);
                PacketSender3.sendByteB((byte) 0);
                Dialogs.showWait(StakeWatcher.getLabel(352));
                return;
            case 6: {
                // Command 6 is the right soft key in the seat view. It returns to the room list at
                // once, rebuilding it from the stored items after releasing the seat sprites.
                this.closeDialog();
                PacketSender3.sendPairB(this.gameId, this.roomId);
                this.clearPlayers();
                this.showRoomList(this.items);
                return;
            }
            case 7: {
                // 检查游玩费

                ValueCell item = (ValueCell) items.elementAt(selectedIndex);
                // Remembered so that enterRoom can number the room in its title once the server
                // answers.
                pendingIndex = selectedIndex;
                // Entry is refused locally when the balance is below the cell's count; for
                // example, balance 500 and count 1000 shows an error and sends nothing.
                if (Dialogs.localPlayer.balance < item.count) {
                    Dialogs.showError(StakeWatcher.getLabel(244));
                    return;
                }
                // A selected cell asks for a password: its confirm command, 17, sends the typed
                // text in place of the empty string used below.
                if (item.selected) {
                    Dialogs.show(StakeWatcher.getLabel(375), new Command2(17, StakeWatcher.getLabel(337), this), Dialogs.cancelItem, 0);
                    return;
                }
                PacketSender3.sendChatRequest(1, item.index, "", roomConfig.index);
                selectedIndex = 0;
                Dialogs.showWait(StakeWatcher.getLabel(352));
                return;
            }
            case 8:
                // Command 8 is the left soft key (cancelButton) in the room list.
                PacketSender3.sendOpen();
                Dialogs.showWait(StakeWatcher.getLabel(352));
                return;
            case 9:
                inputBox.edit();
                return;
            case 10:
                // Blank or whitespace-only text is not sent, but the box is cleared either way.
                if (inputBox.getText().trim().length() > 0) {
                    sendChat(inputBox.getText());
                }
                inputBox.setText("");
                return;
            case 15: {
                // 确认金额
                MessageDialog2 dialog;
                // Acts only when the active dialog is a MessageDialog2; otherwise control breaks
                // out of the switch.
                if ((BaseScreen.activeDialog instanceof MessageDialog2)) {
                    dialog = (MessageDialog2) BaseScreen.activeDialog;
                    try {
                        int money;
                        // The amount must not exceed the balance. With balance 2000, entering 1500
                        // sends subcode 19 with the amount and waits; entering 2500 shows an error
                        // with the formatted balance. Non-numeric text throws
                        // NumberFormatException, which is caught silently and leaves the dialog
                        // open.
                        if ((money = Integer.parseInt(dialog.getOptionText(0))) <= Dialogs.localPlayer.balance) {
                            Packet packet;
                            (packet = new Packet(69, true)).writeByte(19);
                            packet.writeInt(1);
                            packet.writeInt(this.roomId);
                            packet.writeInt(money);
                            Network2.session.send(packet);
                            packet.close();
                            closeDialog();
                            Dialogs.showWait(StakeWatcher.getLabel(352));
                            // Leaves the switch just as a return would, since nothing follows it.
                            break;
                        }
                        Dialogs.showError("Cược tiền thất bại. Bạn chỉ có: " + FormatUtil.formatThousands(Dialogs.localPlayer.balance));
                    } catch (Exception e) {
                    }
                    return;
                }
                break;
            }
            case 16:
                // 提交输入的文本
                if ((BaseScreen.activeDialog instanceof MessageDialog2)) {
                    MessageDialog2 dialogx = (MessageDialog2) BaseScreen.activeDialog;
                    // The typed text is shown before being sent as subcode 18; after closing, a
                    // second dialog with label 457 is shown.
                    Dialogs.show(dialogx.getOptionText(0));
                    Packet textPacket;
                    (textPacket = new Packet(69, true)).writeByte(18);
                    textPacket.writeInt(1);
                    textPacket.writeInt(this.roomId);
                    textPacket.writeUTF(dialogx.getOptionText(0));
                    Network2.session.send(textPacket);
                    textPacket.close();
                    this.closeDialog();
                    Dialogs.show(StakeWatcher.getLabel(457), true);
                    return;
                }
                break;
            case 17:
                // 确认加入游戏（输入密码）
                if ((BaseScreen.activeDialog instanceof MessageDialog2)) {
                    // Re-reads the cell at selectedIndex so the password goes with the same room
                    // index that command 7 checked.
                    pendingIndex = selectedIndex;
                    ValueCell selectedItem = (ValueCell) items.elementAt(this.selectedIndex);

                    MessageDialog2 dialogxy = (MessageDialog2) BaseScreen.activeDialog;
                    PacketSender3.sendChatRequest(1, selectedItem.index, dialogxy.getOptionText(0), this.roomConfig.index);
                    this.closeDialog();
                    Dialogs.showWait(StakeWatcher.getLabel(352));
                    return;
                }
                break;
            case 20: // 准备/开始按钮
                // 房主 => 开始游戏，非房主 => 切换准备状态
                if (Dialogs.localPlayer.imageIndex == currentPlayerId) {
                    tryStartGame();
                    return;
                }
                // 切换准备状态
                toggleReady();
                return;
            case 25: {
                // 对选中的玩家发送请求
                Alert2 listDialog;
                // The focused entry is read from the dialog before it is closed. Its slotIndex
                // holds a player id, which is sent with subcode 11.
                Panel selected = (listDialog = BaseScreen.activeDialog).getFocused(true);
                this.closeDialog();
                if (selected instanceof OptionItem) {
                    OptionItem optionItem;
                    Packet discardPacket;
                    (discardPacket = new Packet(69)).writeByte(11);
                    discardPacket.writeInt(1);
                    discardPacket.writeInt(this.roomId);
                    discardPacket.writeInt((optionItem = (OptionItem) selected).slotIndex);
                    Network2.session.send(discardPacket);
                    discardPacket.close();
                }
                return;
            }
            case 26:
                // The overlay is entered and shown only when it is a MiniGameScreen; otherwise the
                // command does nothing.
                if (overlay != null && (this.overlay instanceof MiniGameScreen)) {
                    ((MiniGameScreen) this.overlay).onEnter();
                    this.overlay.show(0);
                }

                return;
            default:
                super.perform(params);
                break;
        }
    }

    // 切换准备状态
    private void toggleReady() {
        int i;
        // If the local player sits in no seat, ready stays false and false is still sent.
        boolean ready = false;
        for (i = players.length; --i >= 0; ) {
            if (players[i] != null) {
                if (players[i].id == Dialogs.localPlayer.imageIndex) {
                    players[i].enabled = !players[i].enabled;
                    // The center label follows the new state: label 308 once ready, label 379 once
                    // not ready.
                    if (ready = players[i].enabled) {
                        centerCommand.label = StakeWatcher.getLabel(308);
                    } else {
                        centerCommand.label = StakeWatcher.getLabel(379);
                    }
                    break;
                }
            }
        }

        Packet packet;
        (packet = new Packet(69)).writeByte(16);
        packet.writeInt(1);
        packet.writeInt(this.roomId);
        packet.writeBoolean(ready);
        Network2.session.send(packet);
        packet.close();
    }

    // 尝试开始游戏
    private void tryStartGame() {
        // Every other seated player must be ready; one who isn't aborts with a message. For
        // example, an owner alone gives readyCount 1 and is refused, while an owner with two ready
        // players gives 3 and sends option byte 100.
        int readyCount = 0;
        boolean hasOpponent = false;

        // 检查准备状态
        int i;
        for (i = players.length; --i >= 0; ) {
            if (players[i] != null) {
                if (players[i].id != Dialogs.localPlayer.imageIndex) {
                    hasOpponent = true;
                    readyCount++;
                    if (!players[i].enabled) {
                        Dialogs.show("Chưa thể bắt đầu");
                        return;
                    }
                }
            }
        }

        // 计入自己
        readyCount++;

        // 需要至少一个对手才能开始
        if (readyCount <= 1) {
            Dialogs.show("Chưa thể bắt đầu");
            return;
        }

        // 开始游戏
        if (hasOpponent) {
            PacketSender3.sendOptionalByte(1, this.roomId, (byte) 100);
        }
    }

    // 获取底注
    public final int getStake() {
        return stake;
    }

    // 显示房间列表
    public final synchronized void showRoomList(Vector v) {
        title = "Thông tin phòng";
        int i;
        // Old cells are removed from the end so the remaining indices stay valid while the loop
        // runs.
        if (seatPanel != null) {
            for (i = seatPanel.size(); --i >= 0; ) {
                seatPanel.remove(seatPanel.get(i));
            }
        }

        removeWidget(seatPanel);
        hideFooter = false;
        selectedIndex = 0;
        infoShown = false;
        items = v;
        // The panel starts at a y equal to the screen height, with targetY just under the title
        // bar.
        seatPanel = new Container(0, Display2.height, Display2.width, Display2.height - ThemePainter.titleBarHeight - ThemePainter.rightSlotWidth);
        seatPanel.targetY = ThemePainter.titleBarHeight + 1;
        int itemCount = v.size();
        Style style = new Style();
        // One command 7 object is shared by every cell; each PageSlot is built with its index in
        // items.
        Command2 cmd = new Command2(7, StakeWatcher.getLabel(231), this);
        for (int idx = 0; idx < itemCount; idx++) {
            PageSlot info = new PageSlot(this, idx);
            info.command = cmd;
            info.setBounds(0, 0, 60, 50);
            info.background = style;
            seatPanel.add(info);
        }

        seatPanel.spacing = 5;
        seatPanel.padding = 5;
        seatPanel.columns = 0;
        content.add(seatPanel);
        seatPanel.setLayout(2);
        seatPanel.scrollable = true;
        seatPanel.wrapAround = true;
        // An empty Vector gives an empty panel and nothing focused.
        if (seatPanel.size() > 0) {
            seatPanel.get(0).focus();
        }

        rightCommand = new Command2(5, StakeWatcher.getLabel(139), this);
        leftCommand = this.cancelButton;
    }

    // 进入房间
    public final void enterRoom(int ownerId, int stake, Vector players) {
        hideFooter = true;
        title = StakeWatcher.getLabel(220) + " " + StakeWatcher.getLabel(404) + (this.pendingIndex + 1);
        selectedIndex = 0;
        content.clear();
        // Besides the title bar and soft-key area, the height reserves five small-font lines for
        // the text that paintBackground draws.
        seatPanel = new Container(0, Display2.height, Display2.width, Display2.height - ThemePainter.rightSlotWidth - ThemePainter.titleBarHeight - Fonts.small.getHeight() * 5);
        seatPanel.targetY = ThemePainter.titleBarHeight + ThemePainter.margin;
        this.stake = stake;
        this.players = new ItemDef[maxPlayers];
        int idx;
        ItemDef playerItem;
        // Each ItemDef's count is its seat number, so an entry with count 3 goes into players[3];
        // a count outside 0..7 throws ArrayIndexOutOfBoundsException. this.stake was already
        // stored, so reusing the parameter here does not change it.
        for (idx = 0; idx < (stake = players.size()); idx++) {
            playerItem = (ItemDef) players.elementAt(idx);
            this.players[playerItem.count] = playerItem;
        }

        Style seatStyle = new Style();
        PageSlot slot;
        // All eight slots are created whatever their occupancy; empty seats are told apart by null
        // entries in players.
        for (idx = 0; idx < maxPlayers; idx++) {
            (slot = new PageSlot(this, idx)).setBounds(0, 0, 60, 50);
            slot.border = 0;
            slot.padding = 0;
            slot.background = seatStyle;
            seatPanel.add(slot);
        }

        seatPanel.spacing = 5;
        content.add(seatPanel);
        seatPanel.columns = 0;
        seatPanel.scrollable = true;
        seatPanel.wrapAround = true;
        seatPanel.setLayout(2);
        this.rightCommand = this.readyButton;
        this.leftCommand = this.backButton;
        // setCurrentPlayer chooses the center command by ownership; setting infoShown afterwards
        // turns on the info painting.
        setCurrentPlayer(ownerId);
        infoShown = true;
    }

    // 设置房主
    private void setCurrentPlayer(int id) {
        int i;
        // The loop never breaks, so with duplicate ids the last match found wins, which is the
        // lowest seat index because the scan runs downward.
        for (i = players.length; --i >= 0; ) {
            if (players[i] != null) {
                if (players[i].id == id) {
                    mySeatIndex = i;
                }
            }
        }

        currentPlayerId = id;
        if (currentPlayerId == Dialogs.localPlayer.imageIndex) {
            // Both variants use id 20, so perform tells the owner from others at press time rather
            // than by id.
            centerCommand = new Command2(20, StakeWatcher.getLabel(485), this);
        } else {
            centerCommand = new Command2(20, StakeWatcher.getLabel(379), this);
        }
    }

    // 发送聊天内容并显示气泡
    public final void sendChat(String content) {
        Packet packet;
        (packet = new Packet(69)).writeByte(9);
        packet.writeInt(1);
        packet.writeInt(this.roomId);
        packet.writeUTF(content);
        Network2.session.send(packet);
        packet.close();
        showBubble(Dialogs.localPlayer.imageIndex, content);
    }

    // 显示气泡
    public final void showBubble(int player, String text) {
        int seat;
        // Finds the seat holding the player id and anchors a bubble, 60 pixels plus four margins
        // wide, at that slot's left edge and vertical middle. An unknown id shows nothing.
        for (int i = players.length; --i >= 0; ) {
            if (players[i] != null) {
                if (players[i].id == player) {
                    seat = i;
                    PageSlot seatPanel = (PageSlot) this.seatPanel.get(seat);
                    SpeechBubble bubble;
                    (bubble = new SpeechBubble(60 + (ThemePainter.margin << 2))).setText2(text);
                    bubble.showAt(40, 2, seatPanel.getX(), seatPanel.getY() + (seatPanel.height >> 1));
                    break;
                }
            }
        }

    }

    // 处理按键事件
    public final boolean onKeyPress(int key) {
        if (focused != null) {
            if (focused.visible) {
                // Keys -1 and -2 are swallowed while a visible widget has focus, so the base
                // screen never sees them then.
                if (key == -1 || key == -2) {
                    return true;
                }
            }
        }

        return super.onKeyPress(key);
    }

    // 暂停事件
    public final void onPause() {
        super.onPause();

        // Every bubble in the shared static list is hidden on pause, and updated again on resume
        // below.
        for (int i = 0; i < SpeechBubble.bubbles.size(); i++) {
            ((SpeechBubble) SpeechBubble.bubbles.elementAt(i)).onHide();
        }

    }

    // 恢复事件
    public final void onResume() {
        super.onResume();

        for (int i = 0; i < SpeechBubble.bubbles.size(); i++) {
            ((SpeechBubble) SpeechBubble.bubbles.elementAt(i)).update();
        }

    }

    // 添加玩家
    public final void addPlayer(ItemDef item) {
        int i;
        // Raises the occupant count of the current room's cell, then stores the player at the seat
        // given by its count, replacing any occupant. players must be non-null.
        if (this.items != null) {
            i = items.size();
            ValueCell room;
            while (--i >= 0) {
                if ((room = (ValueCell) items.elementAt(i)).index == this.roomId) {
                    room.number++;
                    break;
                }
            }
        }

        players[item.count] = item;
    }

    // 移除玩家
    public final void removePlayer(int id, int ownerId) {
        int i;
        if (this.items != null) {
            i = items.size();
            ValueCell room;
            while (--i >= 0) {
                // Lowers the current room's count, then frees the leaving player's sprite before
                // emptying the seat.
                if ((room = (ValueCell) items.elementAt(i)).index == this.roomId) {
                    room.number--;
                    break;
                }
            }
        }

        if (this.players != null) {
            for (i = players.length; --i >= 0; ) {
                if (players[i] != null) {
                    if (players[i].id == id) {
                        Resources.unloadSprite(players[i].description);
                        Resources.releaseSprite(players[i].description);
                        players[i] = null;
                        break;
                    }
                }
            }
        }

        this.currentPlayerId = ownerId;
        // Any departure clears every ready flag, and setCurrentPlayer rebuilds the center command
        // for the owner, who may have changed.
        resetReady();
        setCurrentPlayer(ownerId);
    }

    // 设置底注
    public final void setStake(int stake) {
        this.stake = stake;
        // A new stake clears all ready flags, and only the owner sees a confirmation.
        resetReady();
        closeDialog();
        if (currentPlayerId == Dialogs.localPlayer.imageIndex) {
            Dialogs.show(StakeWatcher.getLabel(453) + " " + StakeWatcher.getLabel(491));
        }
    }

    // 设置准备状态
    public final void setReady(int playerId, boolean ready) {
        if (this.players == null) {
            return;
        }
        for (int i = players.length; --i >= 0; ) {
            if (players[i] != null) {
                if (players[i].id == playerId) {
                    players[i].enabled = ready;
                    break;
                }
            }
        }
    }

    // 显示玩家菜单
    private void showPlayerMenu() {
        int i;
        int panelHeight;
        int playerCount = 0;
        for (i = players.length; --i >= 0; ) {
            if (players[i] != null) {
                playerCount++;
            }
        }

        // Subtracting one treats one occupied seat as the local player's own, which is not listed;
        // if only that seat is filled, no dialog appears. Example: two others, slot 20 and margin
        // 2 give 2*(20+4)+40 = 88 pixels.
        if (--playerCount != 0) {
            OptionItem selectItem;
            // 父容器高度
            panelHeight = playerCount * (ThemePainter.rightSlotWidth + (ThemePainter.margin << 1)) + (ThemePainter.rightSlotWidth << 1);
            // Because shift binds looser than minus, the y is (screen height - panelHeight) >> 1,
            // which centers the dialog vertically.
            Alert2 listDialog = new Alert2(ThemePainter.margin << 1, Display2.height - panelHeight >> 1, Display2.width - (ThemePainter.margin << 2), panelHeight);
            TextLabel title;
            (title = new TextLabel(StakeWatcher.getLabel(260))).align = 17;
            listDialog.add(title);
            listDialog.add(new SeparatorPanel());

            // 添加其他玩家的选项
            for (i = players.length; --i >= 0; ) {
                if (players[i] != null) {
                    if (players[i].id != Dialogs.localPlayer.imageIndex) {
                        (selectItem = new OptionItem(players[i].name)).setBounds(0, 0, listDialog.width, ThemePainter.rightSlotWidth);
                        selectItem.command = new Command2(25, StakeWatcher.getLabel(240), this);
                        selectItem.slotIndex = players[i].id;
                        listDialog.add(selectItem);
                    }
                }
            }

            listDialog.wrapAround = true;
            listDialog.setLayout(1);
            listDialog.show(true);
        }
    }

    // 重置准备状态
    public final void resetReady() {
        if (this.players == null) {
            return;
        }
        int i;
        for (i = players.length; --i >= 0; ) {
            if (players[i] != null) {
                players[i].enabled = false;
            }
        }

        // The owner's center label stays as setCurrentPlayer set it; others get label 379, the
        // same not-ready label toggleReady uses.
        if (currentPlayerId != Dialogs.localPlayer.imageIndex) {
            centerCommand.label = StakeWatcher.getLabel(379);
        }
    }


    // 绘制游戏信息
    public final void paintBackground() {
        effectLayer.paintBackground();
        if (infoShown) {
            Font font = Resources.getFont();
            // 显示底注
            int y = Display2.height - (font.getHeight() << 2) - ThemePainter.rightSlotWidth - ThemePainter.margin;
            String stakeText = StakeWatcher.getLabel(27) + " " + FormatUtil.formatThousands((long) stake);
            
            // 初始化默认信息
            String playerName = StakeWatcher.getLabel(648) + "?";
            String playerStats = "Str:?  Run:?  Jum:?";
            if (!this.infoHidden)
            {
                 font.drawString(Display2.graphics, stakeText, ThemePainter.margin << 1, y, 0);
            }
           
            
            
            // 检查当前座位的玩家信息
            ItemDef player = players[selectedIndex];
            if (player != null) {
                // 玩家名称
                playerName = StakeWatcher.getLabel(648) + player.name;
                
                // 能力值
                playerStats = "Str: " + player.level + "  Run: " + player.price + "  Jum: " + player.cost;
            }

            int lineY = y + (font.getHeight() + 1);
            // 绘制第二行: 玩家名称
            font.drawString(Display2.graphics, playerName, ThemePainter.margin << 1, lineY, 0);
            
            // 绘制第三行: 属性信息
            lineY += (font.getHeight() + 1);
            font.drawString(Display2.graphics, playerStats, ThemePainter.margin << 1, lineY, 0);
        }
    }

    // 清除玩家
    public final void clearPlayers() {
        // Each seated player's sprite is unloaded and released before the array is dropped. Seat
        // methods that index players must wait for the next enterRoom.
        infoShown = false;
        if (this.players != null) {
            int i;
            for (i = players.length; --i >= 0; ) {
                if (players[i] != null) {
                    Resources.unloadSprite(players[i].description);
                    Resources.releaseSprite(players[i].description);
                }
            }
            this.players = null;
        }

    }
}
