/*
 * Drives a xiangqi room screen in two modes chosen by the inherited dirty flag. While dirty is
 * false it is a waiting room showing seats, the entry fee and log lines; while it is true a Table
 * board is rendered with turn timers. startGame creates the board, sets dirty and records whose
 * turn it is; drags and releases then go to the board, and a release or the pick command sends the
 * board's pendingMove and clears currentTurnId until applyMove brings the next turn id. onInvite
 * clears dirty to return to the lobby, and layoutPieces rescales the players' label images for
 * whichever mode is current.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

// Màn hình phòng cờ tướng: kế thừa RoomMenu
public final class CoTuongScreen extends RoomMenu {

    /**
     * Created anew by each startGame call; the press, drag, release and paint paths reach it only
     * while dirty is true, and onPointerPressed and paint also check it for null.
     */
    private Table board;

    /**
     * Set by startGame and applyMove; showPlayerMenu resets it to -1 after sending a move, so
     * update stops restoring the pick command and onPlay leaves out the offer command until
     * applyMove supplies the next turn.
     */
    private int currentTurnId;   // id người có lượt (-1 = chưa bắt đầu)

    /**
     * Id 100, handled in perform by showPlayerMenu, which sends the pending move or clears the
     * board selection.
     */
    private Command2 pickCommand;

    /**
     * Id 101 sends packet 24 with room id, board id and true; onPlay lists it only while dirty and
     * only on the local player's turn.
     */
    private Command2 offerCommand;
    /**
     * Id 104 sends packet 27 with room id and board id; onPlay lists it whenever dirty is true.
     */
    private Command2 surrenderCommand;
    /**
     * Index in players of the local player, found by enterRoom; onLeave reads the ready flag at
     * this index, so it must be set before onLeave runs.
     */
    private int mySeatIndex;

    /**
     * Id 102 closes the current screen's dialog and then sends NetSender.sendFlag with true; id
     * 103 sends false first and then closes the dialog.
     */
    public Command2 acceptCommand;
    public Command2 declineCommand;

    // chờ sau khi đổi trạng thái sẵn sàng để tránh gửi lại
    private int pauseTicks;

    // các dòng chữ vẽ ở góc dưới bên trái
    private Vector logLines;

    private Image boardImage; // ảnh đã thu nhỏ cho nhãn của mình
    /**
     * Unscaled size of the image last fetched in onSeatsChanged; layoutPieces restores it for the
     * labels when the screen is back in lobby mode.
     */
    private int boardImageWidth;
    private int boardImageHeight;

    // Khởi tạo màn hình cờ tướng
    public CoTuongScreen() {
        // -1 for both means no turn yet and no seat found for the local player yet.
        this.currentTurnId = -1;
        this.mySeatIndex = -1;
        this.logLines = new Vector();
        this.screenName = "COTUONG_GAME";
        // Ids 100 to 104 are the cases perform handles itself; any other id falls through to
        // RoomMenu.perform.
        this.pickCommand = new Command2(100, GameStrings.getMessageText(114), this);
        this.offerCommand = new Command2(101, GameStrings.getMessageText(258), this);
        this.acceptCommand = new Command2(102, GameStrings.getMessageText(400), this);
        this.declineCommand = new Command2(103, GameStrings.getMessageText(212), this);
        this.surrenderCommand = new Command2(104, GameStrings.getMessageText(259), this);
        // Starts inactive and empties the shared Notifier and Tooltip lists, so entries left by a
        // previous screen are neither updated nor drawn here.
        super.active = false;
        content.wrapAround = true;
        Notifier.items.removeAllElements();
        Tooltip.tooltips.removeAllElements();
    }

    // Xử lý lệnh (cờ tướng)
    public final void perform(Object command) {
        // The command arrives as an Object array whose first element is the chosen Command2.
        Object[] args = (Object[])command;
        Command2 selected = (Command2)args[0];
        System.out.println("Co tuong screen: command id la: " + selected.id);
        switch (selected.id) {
            case 100:
                this.showPlayerMenu();
                return;
            case 101: {
                NetSender.getInstance();
                // Writes room id and board id as bytes and then true, in that order, before
                // sending on Actions.connection.
                Packet packet = new Packet(24);
                packet.writeByte(this.roomId);
                packet.writeByte(this.boardId);
                packet.writeBoolean(true);
                Actions.connection.send(packet);
                return;
            }
            case 102:
                ((BaseScreen) Display2.getCurrent()).closeDialog();
                NetSender.getInstance().sendFlag(this.roomId, this.boardId, true);
                return;
            case 103:
                NetSender.getInstance().sendFlag(this.roomId, this.boardId, false);
                ((BaseScreen) Display2.getCurrent()).closeDialog();
                return;
            case 104: {
                NetSender.getInstance();
                Packet packet = new Packet(27);
                packet.writeByte(this.roomId);
                packet.writeByte(this.boardId);
                Actions.connection.send(packet);
                return;
            }
            default:
                super.perform(command);
        }
    }

    // đặt lại trạng thái & hiển thị tooltip
    public final void resetWithMessage(String message) {
        // Restores lobby-style commands and clears the turn and tick count without touching dirty;
        // active becomes true, which update reads while dirty to empty the left command and keep
        // closeItem in the center.
        this.leftCommand = this.playItem;
        this.centerCommand = this.closeItem;
        this.currentTurnId = -1;
        this.tickCount = 0;
        this.active = true;
        // Only a non-null message creates a tooltip, laid out at (60, 2).
        if (message != null) {
            Tooltip tooltip = new Tooltip();
            tooltip.setText3(message);
            tooltip.layoutAt(60, 2);
        }
    }

    // Dựng menu lệnh theo trạng thái phòng
    protected final void onPlay() {
        // Used as a boolean: it drops to 0 at the first seat whose id is -1 and stays 1 if every
        // seat is occupied.
        int allSeated = 1; // tất cả ghế đã có người?
        int index = 0;

        while (index < this.players.size()) {
            CounterItem player = (CounterItem)this.players.elementAt(index);
            if (player.id == -1) {
                allSeated = 0;
                break;
            }
            ++index;
        }

        Vector commands = new Vector();
        // When seatId matches the local player's id in lobby mode, start is offered, and kick only
        // when every seat is filled.
        if (!super.dirty && this.seatId == GameController.selfPlayer.id) {
            commands.addElement(this.startItem);
            if (allSeated != 0) {
                commands.addElement(this.kickItem);
            }
        }

        int playerIndex;
        CounterItem player;
        // While dirty, surrender is always listed and offer only on the local player's turn.
        if (super.dirty) {
            if (GameController.selfPlayer.id == this.currentTurnId) {
                commands.addElement(this.offerCommand);
            }
            commands.addElement(this.surrenderCommand);
        }

        // With all seats filled, a non-host who is marked ready gets buzz, leave and chat and the
        // menu opens at once; a non-ready non-host falls through to leave and chat without buzz,
        // and a host gets buzz and then the same leave and chat.
        if (allSeated != 0) {
            if (GameController.selfPlayer.id != this.seatId) {
                playerIndex = 0;
                while (playerIndex < this.players.size()) {
                    player = (CounterItem)this.players.elementAt(playerIndex);
                    if (player.ready && player.id == GameController.selfPlayer.id) {
                        commands.addElement(this.buzzItem);
                        commands.addElement(this.leaveItem);
                        commands.addElement(this.chatCommand);
                        this.showMenu(commands, 0);
                        return;
                    }
                    ++playerIndex;
                }
            } else {
                commands.addElement(this.buzzItem);
            }
        }

        commands.addElement(this.leaveItem);
        commands.addElement(this.chatCommand);
        this.showMenu(commands, 0);
    }

    // Bắt đầu ván cờ tướng
    public final void startGame(int turnId, int timeLimit) {
        // A fresh Table replaces any board from an earlier game.
        this.board = new Table();
        super.dirty = true;
        super.dirty = true;
        this.centerCommand = this.pickCommand;
        this.leftCommand = this.playItem;
        this.currentTurnId = turnId;
        // timeLimit is kept in tickCount, and lastUpdate becomes a millisecond deadline, now plus
        // timeLimit, that update and drawTimers compare against the clock; applyMove restarts it
        // the same way after every move.
        super.tickCount = timeLimit;
        super.active = false;
        super.lastUpdate = System.currentTimeMillis() + (long)timeLimit;
        // On the local player's turn one tooltip is shown; otherwise Table.waitingOpponent is set
        // and a different tooltip is shown.
        if (turnId == GameController.selfPlayer.id) {
            Tooltip.show(GameStrings.getMessageText(409));
        } else {
            Table.waitingOpponent = true;
            Tooltip.show(GameStrings.getMessageText(100));
        }
        // Runs after dirty is set, so labels are scaled to the board's cellSize.
        this.layoutPieces();
    }

    // Xử lý nhấn (cờ tướng)
    public final void onPointerPressed(int x, int y) {
        // The base handler runs first in every case; the board receives the press only in game
        // mode with no menu and no dialog open.
        super.onPointerPressed(x, y);
        if (super.dirty && this.board != null) {
            if (BaseScreen.menu == null && BaseScreen.activeDialog == null) {
                this.board.press(x, y);
            }
            return;
        }
        return;
    }

    // Gửi nước đi đang chờ, nếu chưa có thì bỏ chọn
    private void showPlayerMenu() {
        // pendingMove holds the from and to squares in its first two elements; sending clears
        // currentTurnId, and nulling pendingMove means a later pick or release clears the
        // selection instead of resending.
        if (this.board.pendingMove != null) {
            this.currentTurnId = -1;
            NetSender sender = NetSender.getInstance();
            byte room = this.roomId;
            byte table = this.boardId;
            sender.sendCommand(room, table, this.board.pendingMove[0], this.board.pendingMove[1]);
            this.board.pendingMove = null;
        } else {
            this.board.clearSelection();
        }
    }

    // Cập nhật trạng thái màn hình cờ tướng
    public final void update() {
        if (!super.dirty) {
            super.update();
            // Counts down the 50 set by onLeave; while it is above zero a ready non-host gets no
            // center command, so the ready toggle cannot be sent again at once.
            if (this.pauseTicks > 0) {
                --this.pauseTicks;
            }
            if (this.seatId == GameController.selfPlayer.id) {
                this.inviteItem.label = GameStrings.getMessageText(343);
                // The host gets inviteItem only when every other seat is occupied and ready, and
                // the host's own flag is ignored; for example, two seats with a ready guest give
                // inviteItem, and an empty seat (id -1) gives null.
                int allReady = 1;

                for(int index = 0; index < this.players.size(); ++index) {
                    CounterItem player;
                    if ((player = (CounterItem)this.players.elementAt(index)).id == -1) {
                        allReady = 0;
                    } else if (player.id != GameController.selfPlayer.id && !player.ready) {
                        allReady = 0;
                    }
                }

                if (allReady != 0) {
                    this.centerCommand = this.inviteItem;
                } else {
                    this.centerCommand = null;
                }
            } else {
                // Only the first two seats are checked, so players must hold at least two
                // elements; the local seat's ready flag picks the label of hostLeaveItem.
                this.centerCommand = this.hostLeaveItem;

                for(int index = 0; index < 2; ++index) {
                    CounterItem player;
                    if ((player = (CounterItem)this.players.elementAt(index)).id == GameController.selfPlayer.id) {
                        if (player.ready) {
                            this.hostLeaveItem.label = GameStrings.getMessageText(218);
                            if (this.pauseTicks > 0) {
                                this.centerCommand = null;
                            }
                        } else {
                            this.hostLeaveItem.label = GameStrings.getMessageText(271);
                        }
                    }
                }
            }
        } else {
            // In game mode, active (set by resetWithMessage) swaps in closeItem; otherwise the
            // pick command returns to the center whenever the turn is the local player's.
            super.update();
            if (super.active) {
                this.leftCommand = null;
                this.centerCommand = this.closeItem;
            } else if (this.currentTurnId == GameController.selfPlayer.id) {
                this.centerCommand = this.pickCommand;
            }

            // lastTick is refreshed only while a deadline exists; once the clock passes lastUpdate
            // it is set to 0, which drawTimers treats as no running countdown.
            if (super.lastUpdate != 0L) {
                super.lastTick = System.currentTimeMillis();
                if (super.lastTick > super.lastUpdate) {
                    super.lastUpdate = 0L;
                }
            }
        }

        // Tooltips and notifier entries are ticked in both modes.
        for(int index = 0; index < Tooltip.tooltips.size(); ++index) {
            ((Tooltip)Tooltip.tooltips.elementAt(index)).update();
        }

        if (!Notifier.items.isEmpty()) {
            Notifier.updateAll();
        }

        // While visible is false, every update retries onSeatsChanged with the stored arguments
        // until Icons.getImage returns an image for pendingSeat.
        if (!super.visible) {
            this.onSeatsChanged(super.tickDelay, super.seatIndex, super.pendingSeat);
        }
    }

    // Vẽ ghế ngồi
    private void drawSeats() {
        // Walks seats from last to first, skipping null and empty (-1) seats; the local player is
        // drawn with argument 0 and every other player with 2.
        int index = this.players.size();

        while (--index >= 0) {
            Player3 player;
            if ((player = (Player3)this.players.elementAt(index)) != null && player.id != -1) {
                if (GameController.selfPlayer.id == player.id) {
                    this.drawSeat(super.dirty, 0, player, 5, this.seatId);
                    continue;
                }
                this.drawSeat(super.dirty, 2, player, 5, this.seatId);
            }
        }
    }

    // Vẽ đếm thời gian
    private void drawTimers() {
        // For the player on turn with a live deadline, over 60 remaining seconds print as
        // minutes:seconds, e.g. 125 s gives "2:5/", otherwise as "00:" plus seconds, e.g. 42 gives
        // "00:42/"; then count / 60000 and "p" follow, e.g. 900000 gives "15p".
        for(int index = 0; index < this.players.size(); ++index) {
            CounterItem player;
            if ((player = (CounterItem)this.players.elementAt(index)).id != -1) {
                String name = player.name;
                StringBuffer buffer = new StringBuffer();
                buffer.append("(");
                if (player.id == this.currentTurnId && super.lastUpdate != 0L) {
                    long seconds;
                    if ((seconds = (super.lastUpdate - super.lastTick) / 1000L) > 60L) {
                        buffer.append(seconds / 60L).append(":").append(seconds % 60L).append("/");
                    } else {
                        buffer.append("00:").append(seconds).append("/");
                    }
                }

                buffer.append(player.count / 60000).append("p").append(")");
                String text;
                // The local player's line is drawn near the bottom, above the clock icon height
                // and the right slot width; every other player's line is drawn at y -2.
                if (GameController.selfPlayer.id == player.id) {
                    text = (new StringBuffer()).append(name).append(buffer).toString();
                    Fonts.regular.drawString(Display2.graphics, text, Display2.centerX, Display2.height - ThemePainter.rightSlotWidth - Icons.clockIcon.getHeight() - 1, 20);
                } else {
                    text = (new StringBuffer()).append(name).append(buffer).toString();
                    Fonts.regular.drawString(Display2.graphics, text, Display2.centerX, -2, 20);
                }
            }
        }

    }

    // Cập nhật bàn cờ
    public final void applyMove(int playerId, byte from, byte to, int nextTurnId) {
        // Each move restarts the deadline at now plus tickCount, the limit saved by startGame.
        super.lastUpdate = System.currentTimeMillis() + (long)super.tickCount;
        this.currentTurnId = nextTurnId;
        // A move by the local player only sets Table.localMoved; a move by anyone else is applied
        // to the board from its from and to squares.
        if (playerId == GameController.selfPlayer.id) {
            Table.localMoved = true;
        } else {
            this.board.applyMove(from, to);
        }
    }

    // Xử lý kéo (cờ tướng)
    public final void onPointerDragged(int x, int y) {
        // In game mode with no menu or dialog, drags below the footer line go to the base class
        // and the rest go to the board; every other case goes to the base class.
        if (!super.dirty) {
            super.onPointerDragged(x, y);
        } else if (BaseScreen.menu == null && BaseScreen.activeDialog == null) {
            if (y > Display2.height - ThemePainter.footerHeight) {
                super.onPointerDragged(x, y);
            } else {
                this.board.drag(x, y);
            }
        } else {
            super.onPointerDragged(x, y);
        }
    }

    // Xử lý thả (cờ tướng)
    public final void onPointerReleased(int x, int y) {
        if (!super.dirty) {
            super.onPointerReleased(x, y);
        } else if (BaseScreen.menu == null && BaseScreen.activeDialog == null) {
            if (y > Display2.height - ThemePainter.footerHeight) {
                super.onPointerReleased(x, y);
            } else {
                // After the board takes the release, showPlayerMenu sends the move if the board
                // now holds a pendingMove, or clears the selection otherwise.
                this.board.release(x, y);
                this.showPlayerMenu();
            }
        } else {
            super.onPointerReleased(x, y);
        }
    }

    // Vẽ giao diện cờ tướng
    public final void paint() {
        if (!super.dirty) {
            Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
            String feeText = (new StringBuffer()).append(GameStrings.getMessageText(60)).append(Random2.format((long)this.entryFee)).append(" ").append(GameStrings.getMessageText(395)).toString();
            Fonts.regular.drawString(Display2.graphics, feeText, Display2.centerX, Display2.centerY - 15, 3);
            this.drawSeats();
            // Translation is zeroed and the clip reset to the full screen before and after the log
            // lines.
            Display2.graphics.translate(-Display2.graphics.getTranslateX(), -Display2.graphics.getTranslateY());
            Display2.graphics.setClip(0, 0, Display2.width, Display2.height);

            // Lines are drawn from the last element up: the last sits 65 px above the bottom and
            // each earlier one is one rightSlotWidth higher.
            int lineY = Display2.height - 65;

            for(int lineIndex = this.logLines.size() - 1; lineIndex >= 0; lineY -= ThemePainter.rightSlotWidth) {
                String line = (String)this.logLines.elementAt(lineIndex);
                Fonts.regular.drawString(Display2.graphics, line, 10, lineY, 0);
                --lineIndex;
            }

            Display2.graphics.translate(-Display2.graphics.getTranslateX(), -Display2.graphics.getTranslateY());
            Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
        } else {
            if (this.board != null) {
                this.board.render();
            }
            this.drawTimers();
        }

        // super.paint draws over the mode content, and tooltips and notifier entries are then
        // painted on top of both.
        super.paint();
        int i = 0;

        while(true) {
            if (i >= Tooltip.tooltips.size()) {
                if (!Notifier.items.isEmpty()) {
                    Notifier.drawAll();
                }

                return;
            }

            ((Tooltip)Tooltip.tooltips.elementAt(i)).paint();
            ++i;
        }
    }

    // Khi vào màn hình cờ tướng
    public final void onShow() {
        // Icons are loaded and activated here; onPause releases and unloads them without calling
        // the base class.
        super.onShow();
        Icons.load();
        Icons.activate();
    }

    // Khi ẩn màn hình cờ tướng
    public final void onPause() {
        Icons.release();
        Icons.unload();
    }

    // rời phòng: đặt lại trạng thái rồi gọi lớp cha
    protected final void leaveRoom() {
        // The reset runs before RoomMenu.leaveRoom; the empty string is not null, so a tooltip is
        // still created.
        this.resetWithMessage("");
        super.leaveRoom();
    }

    //đồng bộ danh sách người chơi và tìm ghế của mình
    public final void enterRoom(byte roomNo, byte boardNo, int fee, int limit, Vector playerList) {
        super.enterRoom(roomNo, boardNo, fee, limit, playerList);

        // If the local id is not found, mySeatIndex keeps its previous value.
        for(int index = 0; index < this.players.size(); ++index) {
            if (((CounterItem)this.players.elementAt(index)).id == GameController.selfPlayer.id) {
                this.mySeatIndex = index;
                break;
            }
        }
    }

    //hiển thị chat
    public final void onChat(int playerId, String message) {
        int seatPos;
        // The tooltip position index depends on the speaker and mode: the local player uses 0 in
        // game and 8 in the lobby, and others use 2 and 10.
        if (GameController.selfPlayer.id == playerId) {
            seatPos = super.dirty ? 0 : 8;
        } else {
            seatPos = super.dirty ? 2 : 10;
        }

        Tooltip tooltip = new Tooltip();
        tooltip.setText3(message);
        tooltip.layoutAt(40, seatPos);
    }

    // đổi trạng thái sẵn sàng: kiểm tra số dư rồi gửi lên máy chủ
    protected final void onLeave() {
        String message;
        boolean ready;
        // ready is the requested new state, the inverse of the local seat's flag; becoming ready
        // needs money of at least entryFee, or a dialog is shown and nothing is sent.
        if (ready = !((CounterItem)this.players.elementAt(this.mySeatIndex)).ready) {
            if (GameController.selfPlayer.getMoney() < this.entryFee) {
                message = GameStrings.getMessageText(407);
                Dialogs.show(message, false);
                return;
            }
            this.pauseTicks = 50;
        }

        // This dialog stays open until onPlayerReady reports the local player's flag and closes
        // it.
        message = GameStrings.getMessageText(273);
        Dialogs.show(message, false);
        Actions.sendBoardFlag(this.roomId, this.boardId, ready);
    }

    // đặt ảnh và vị trí nhãn của người chơi
    public final void onSeatsChanged(int tickDelay, int[] seatIndex, int pendingSeat) {
        // Stored on the base class so update can replay this call while visible is false.
        super.tickDelay = tickDelay;
        super.seatIndex = seatIndex;
        super.pendingSeat = pendingSeat;
        Image image = Icons.getImage(pendingSeat);
        if (image == null) {
            super.visible = false;
            return;
        } else {
            super.visible = true;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        // The unscaled size is kept for layoutPieces to restore in lobby mode.
        this.boardImageWidth = width;
        this.boardImageHeight = height;
        // In game mode an image taller than a cell is scaled by an integer percentage: cellSize 40
        // and height 64 give ratio 62, so 64x64 becomes 39x39.
        if (super.dirty && this.board.cellSize < height) {
            int ratio = this.board.cellSize * 100 / height;
            width = ratio * width / 100;
            height = ratio * height / 100;
        }

        Image scaled = ImageUtils.scaleImage(image, width, height);

        for(int index = 0; index < seatIndex.length; ++index) {
            Player3 player;
            // Seats holding -1 or without a matching player are skipped.
            if ((player = this.findPlayer(seatIndex[index])) != null && seatIndex[index] != -1) {
                TextLabel label;
                (label = player.getLabel()).iconAlign = 3;
                label.setImage(scaled);
                label.visible = true;
                if (GameController.selfPlayer.id == seatIndex[index]) {
                    this.boardImage = scaled;
                    label.x = super.dirty ? Display2.centerX - width - 5 : 32;
                    label.y = super.dirty ? Display2.height - height - ThemePainter.rightSlotWidth - 5 : Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - height;
                    label.setText("");
                } else {
                    label.x = super.dirty ? Display2.centerX - width - 5 : Display2.width - width - 20 - 5;
                    label.y = super.dirty ? -5 : 3 * Fonts.regular.getHeight();
                    label.setText("");
                }

                // The target is chosen by whether tickDelay is the local id, not by each label's
                // own player, so every label in one call gets the same target; -1 leaves targets
                // unset and adds nothing to content.
                if (tickDelay != -1) {
                    if (GameController.selfPlayer.id == tickDelay) {
                        label.targetX = super.dirty ? Display2.centerX - width - 5 : 32;
                        label.targetY = super.dirty ? Display2.height - height - ThemePainter.rightSlotWidth - 5 : Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - height;
                    } else {
                        label.targetX = super.dirty ? Display2.centerX - width - 5 : Display2.width - width - 20 - 5;
                        label.targetY = super.dirty ? -5 : 3 * Fonts.regular.getHeight();
                    }

                    super.content.add(label);
                }
            }
        }
    }

    // thu nhỏ ảnh nhãn người chơi và đặt lại vị trí theo chế độ hiện tại
    private void layoutPieces() {
        // Only labels whose icon already has an image, on seats whose id is not -1, are rescaled
        // and moved.
        for(int index = 0; index < this.players.size(); ++index) {
            Player3 player;
            TextLabel label;
            if ((label = (player = (Player3)this.players.elementAt(index)).getLabel()).icon != null) {
                Image source = label.icon.getImage();
                if (player != null && player.id != -1 && source != null) {
                    int width = source.getWidth();
                    int height = source.getHeight();
                    // In game mode the scaling matches onSeatsChanged, and an image no taller than
                    // cellSize keeps its size; in the lobby the saved size returns and a cached
                    // boardImage is reused instead of rescaling.
                    if (super.dirty && this.board.cellSize < height) {
                        int ratio = this.board.cellSize * 100 / height;
                        width = ratio * width / 100;
                        height = ratio * height / 100;
                    } else if (!super.dirty) {
                        width = this.boardImageWidth;
                        height = this.boardImageHeight;
                    }

                    Image scaled = !super.dirty && this.boardImage != null ? this.boardImage : ImageUtils.scaleImage(source, width, height);
                    label.setImage(scaled);
                    if (player.id == GameController.selfPlayer.id) {
                        label.x = super.dirty ? Display2.centerX - width - 5 : 45;
                        label.y = super.dirty ? Display2.height - height - ThemePainter.rightSlotWidth - 5 : Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - height;
                    } else {
                        label.x = super.dirty ? Display2.centerX - width - 5 : Display2.width - width - 40 - 5;
                        label.y = super.dirty ? -5 : 3 * Fonts.regular.getHeight();
                    }
                }
            }
        }
    }

    // trở về chế độ phòng chờ
    protected final void onInvite() {
        // Leaves game mode; the board object is kept but is no longer pressed, dragged or painted,
        // and layoutPieces restores lobby label sizes.
        super.dirty = false;
        this.leftCommand = this.playItem;
        this.layoutPieces();
    }

    //bổ sung thông tin người chơi
    public final void onPlayerAdded(int index, Player3 player) {
        // Replaces the seat at index; the cast throws ClassCastException if player is not a
        // CounterItem.
        this.players.setElementAt((CounterItem) player, index);
    }

    // cập nhật ghế người chơi
    public final void onPlayerMoved(int removedId, int seat) {
        // During a game the screen is reset with a tooltip before removedId is removed and the
        // seat is set.
        if (super.dirty) {
            this.resetWithMessage(GameStrings.getMessageText(244));
        }
        this.removePlayer(removedId);
        this.setSeat(seat);
    }

    //biết người chơi đã sẵn sàng chưa
    public final void onPlayerReady(int playerId, boolean ready) {
        // The local player's own report closes the current screen's dialog, such as the one
        // onLeave opens.
        if (playerId == GameController.selfPlayer.id) {
            ((BaseScreen) Display2.getCurrent()).closeDialog();
        }
        this.setPlayerFlag(playerId, ready);
    }
}
