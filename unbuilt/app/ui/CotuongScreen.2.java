/*
 * Runs a two-player board-game room on top of RoomScreen. In the lobby it shows the stake, the
 * seat icons and who is ready. After startGame it passes pointer input to a BoardState, sends
 * moves and offers, and draws a clock for each player. Server callbacks such as startGame,
 * applyMove, onScore, onSeats, onReady and onChat change the shared fields inGame, turnPlayerId,
 * lastUpdate and the seats vector. Each frame, update and paint read those fields to choose
 * soft-key commands and to draw. finish ends a game by clearing the turn and setting active, which
 * makes update offer cancel instead of play.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class CotuongScreen extends RoomScreen {
    /**
     * Created new by startGame for each game and null until the first game starts, which is why
     * paint and onPointerPressed check it before use.
     */
    private BoardState board;

    private MenuItem2 cmdPlay;

    private MenuItem2 cmdDraw;

    private MenuItem2 cmdSurrender;

    public MenuItem2 cmdAccept;

    public MenuItem2 cmdReject;

    /**
     * Id of the player whose turn it is. It is -1 after this side submits a move and after finish,
     * and then update stops switching the center key to cmdPlay.
     */
    private int turnPlayerId = -1;

    /**
     * Index of the local player's seat in seats, set by enter and read by onStandUp. It stays -1
     * if the player is not seated.
     */
    private int mySeatIndex = -1;

    /**
     * Lobby update ticks left after onStandUp sends a ready request. While it is above zero,
     * update hides the center command for a local seat that is already ready.
     */
    private int turnCountdown;

    /**
     * Lines drawn by paint in the lobby, with the last element at the bottom.
     */
    private Vector messages = new Vector();

    /**
     * Scaled local-player icon from the last onSeats call. relayoutSeats reuses it in the lobby
     * instead of scaling the image again.
     */
    private Image cachedImage;

    /**
     * Unscaled icon size from the last onSeats call that found an image. relayoutSeats uses it as
     * the lobby size.
     */
    private int imageWidth;

    private int imageHeight;

    /**
     * onCommand switches on ids 100 to 104. Both static lists, particles and active tooltips, are
     * emptied here so nothing left in them is updated or painted on this screen.
     */
    public CotuongScreen() {
        this.screenName = "COTUONG_GAME";
        this.cmdPlay = new MenuItem2(100, GameStrings.getText(114), this);
        this.cmdDraw = new MenuItem2(101, GameStrings.getText(258), this);
        this.cmdAccept = new MenuItem2(102, GameStrings.getText(400), this);
        this.cmdReject = new MenuItem2(103, GameStrings.getText(212), this);
        this.cmdSurrender = new MenuItem2(104, GameStrings.getText(259), this);
        this.active = false;
        setCyclic(true);
        Effects.particles.removeAllElements();
        Tooltip2.active.removeAllElements();
    }

    /**
     * Handles the five game command ids and passes any other id to RoomScreen. Id 101 sends packet
     * type 24 with room, board and true. Id 104 sends packet type 27 with room and board. Ids 102
     * and 103 make the same sendFlag call with true or false.
     */
    public void onCommand(Object paramObject) {
        Object[] objects = (Object[]) paramObject;
        MenuItem2 menuItem2 = (MenuItem2) objects[0];

        System.out.println("Co tuong screen: command id la: " + menuItem2.id);
        switch (menuItem2.id) {
            case 100:
                submitMove();
                return;
            case 101:
                // Only static helpers are called, so the instance this returns is not used.
                GameCommands.getInstance();
                byte b1 = this.roomId;
                byte b2 = this.boardId;
                Packet packet;
                (packet = new Packet(24)).writeByte(b1);
                packet.writeByte(b2);
                packet.writeBoolean(true);
                Network.instance.send(packet);
                return;
            case 102:
                ((Screen) Display2.getCurrent()).repaint();
                GameCommands.getInstance();
                GameCommands.sendFlag(this.roomId, this.boardId, true);
                return;
            case 103:
                GameCommands.getInstance();
                GameCommands.sendFlag(this.roomId, this.boardId, false);
                ((Screen) Display2.getCurrent()).repaint();
                return;
            case 104:
                GameCommands.getInstance();
                b1 = this.roomId;
                b2 = this.boardId;
                (packet = new Packet(27)).writeByte(b1);
                packet.writeByte(b2);
                Network.instance.send(packet);
                return;
        }
        super.onCommand(paramObject);
    }

    public void finish(String paramString) {
        this.leftCommand = this.playItem;
        this.centerCommand = this.cancelItem;
        this.turnPlayerId = -1;
        this.seatCount = 0;
        this.active = true;
        if (paramString != null) {
            Tooltip2 tooltip2;
            (tooltip2 = new Tooltip2()).setText5(paramString);
            tooltip2.position(60, 2);
        }
    }

    /**
     * Builds the options menu from the room state. The first loop leaves i at 1 only when every
     * seat has a player id other than -1. Outside a game, the player whose id equals currentSeat
     * gets start, plus change if the table is full. During a game, draw appears only on the local
     * turn and surrender always appears. With a full table the currentSeat player gets buzz, and a
     * seated guest who is ready gets buzz and leave and the method returns early. Every path ends
     * with leave as the last item.
     */
    protected void onPlay() {
        int k;
        CounterItem counterItem;
        int i = 1;
        int j = 0;
        for (j = 0; j < this.seats.size(); j++) {
            counterItem = (CounterItem) this.seats.elementAt(j);
            if (counterItem.playerId == -1) {
                i = 0;
                break;
            }
        }
        Vector<MenuItem2> menu = new Vector<MenuItem2>();
        if (!this.inGame && this.currentSeat == GameController.localPlayer.playerId) {
            menu.addElement(this.startItem);
            if (i != 0)
                menu.addElement(this.changeItem);
        }
        if (this.inGame) {
            if (GameController.localPlayer.playerId == this.turnPlayerId)
                menu.addElement(this.cmdDraw);
            menu.addElement(this.cmdSurrender);
        }
        if (i != 0) {
            if (GameController.localPlayer.playerId == this.currentSeat) {
                menu.addElement(this.buzzItem);
            } else {
                for (k = 0; k < this.seats.size(); k++) {
                    counterItem = (CounterItem) this.seats.elementAt(k);
                    if (counterItem.ready &&
                            counterItem.playerId == GameController.localPlayer.playerId) {
                        menu.addElement(this.buzzItem);
                        menu.addElement(this.leaveItem);
                        showMenu(menu, 0);
                        return;
                    }
                }
            }
        }
        menu.addElement(this.leaveItem);
        showMenu(menu, 0);
    }

    /**
     * paramInt1 is the player who moves first and paramInt2 is the time per turn in milliseconds.
     * The time is kept in seatCount for applyMove and added to the current time to set lastUpdate,
     * the deadline that drawClocks counts down. BoardState.waitingForMove is raised when the other
     * player moves first. relayoutSeats then shrinks the icons to fit the board.
     */
    public void startGame(int paramInt1, int paramInt2) {
        this.board = new BoardState();
        this.inGame = true;
        this.inGame = true;
        this.centerCommand = this.cmdPlay;
        this.leftCommand = this.playItem;
        this.turnPlayerId = paramInt1;
        this.seatCount = paramInt2;
        this.active = false;
        this.lastUpdate = System.currentTimeMillis() + paramInt2;
        if (paramInt1 == GameController.localPlayer.playerId) {
            Tooltip2.show(GameStrings.getText(409));
        } else {
            BoardState.waitingForMove = true;
            Tooltip2.show(GameStrings.getText(100));
        }
        relayoutSeats();
    }

    /**
     * RoomScreen always sees the press. During a game the press is reported as handled even when a
     * popup keeps it from reaching the board.
     */
    public boolean onPointerPressed(int paramInt1, int paramInt2) {
        super.onPointerPressed(paramInt1, paramInt2);
        if (this.inGame && this.board != null) {
            if (this.popup == null && Screen.focusedPopup == null)
                this.board.handleTap(paramInt1, paramInt2);
            return true;
        }
        return false;
    }

    /**
     * Sends the board's two-value pending move, clears it and sets turnPlayerId to -1, so play is
     * not offered again until applyMove names the next player. With nothing pending it only clears
     * the board selection.
     */
    private void submitMove() {
        if ((this.board).pendingMove != null) {
            this.turnPlayerId = -1;
            GameCommands.getInstance();
            GameCommands.sendCommand(this.roomId, this.boardId,
                    (this.board).pendingMove[0], (this.board).pendingMove[1]);
            (this.board).pendingMove = null;
            return;
        }
        this.board.clearSelection();
    }

    public void update() {
        if (!this.inGame) {
            CounterItem playerSlot;
            super.update();
            // Counts down once per lobby tick; onStandUp sets the start value.
            if (this.turnCountdown > 0)
                this.turnCountdown--;
            if (this.currentSeat == GameController.localPlayer.playerId) {
                this.inviteItem.label = GameStrings.getText(343);
                // bool stays true only if every seat is taken and every other player is ready. In
                // that case the local player gets the invite command; otherwise there is no center
                // command.
                boolean bool = true;
                int i = 0;
                for (i = 0; i < this.seats.size(); i++) {
                    playerSlot = (CounterItem) this.seats.elementAt(i);
                    if (playerSlot.playerId == -1) {
                        bool = false;
                        continue;
                    }
                    if (playerSlot.playerId != GameController.localPlayer.playerId &&
                            !playerSlot.ready)
                        bool = false;
                }
                if (bool) {
                    this.centerCommand = this.inviteItem;
                } else {
                    this.centerCommand = null;
                }
            } else {
                this.centerCommand = this.kickItem;
                // Only the first two seats are checked. The label text for the local player's seat
                // depends on whether that seat is ready.
                for (int j = 0; j < 2; j++) {
                    playerSlot = (CounterItem) this.seats.elementAt(j);
                    if (playerSlot.playerId == GameController.localPlayer.playerId) {
                        if (playerSlot.ready) {
                            this.kickItem.label = GameStrings.getText(218);
                            if (this.turnCountdown > 0) {
                                this.centerCommand = null;
                            }
                        } else {
                            this.kickItem.label = GameStrings.getText(271);
                        }
                    }
                }
            }
        } else {
            super.update();
            // finish sets active, so after a game ends the left key is removed and the center key
            // becomes cancel.
            if (this.active) {
                this.leftCommand = null;
                this.centerCommand = this.cancelItem;
            } else if (this.turnPlayerId == GameController.localPlayer.playerId) {
                this.centerCommand = this.cmdPlay;
            }
            // lastTick is refreshed each tick for drawClocks. Once the deadline has passed,
            // lastUpdate is set to 0, which stops both this check and the countdown shown by
            // drawClocks.
            if (this.lastUpdate != 0L) {
                this.lastTick = System.currentTimeMillis();
                if (this.lastTick > this.lastUpdate)
                    this.lastUpdate = 0L;
            }
        }
        for (int i = 0; i < Tooltip2.active.size(); i++)
            ((Tooltip2) Tooltip2.active.elementAt(i)).updateAnimation();
        if (!Effects.particles.isEmpty())
            Effects.update();
        // retry placing the seat icons until their image is available
        if (!this.autoClose)
            onSeats(this.pendingCount, this.seatChoices, this.lastSlot);
    }

    /**
     * Paints the occupied seats from the last index down. It passes 0 for the local player and 2
     * for the others, the same values onChat uses for tooltips during a game.
     */
    private void paintSeats() {
        for (int i = this.seats.size(); --i >= 0;) {
            Player3 player = (Player3) this.seats.elementAt(i);
            if (player != null && player.id != -1) {
                if (GameController.localPlayer.playerId == player.id) {
                    paintSeat(this.inGame, 0, player, 5, this.currentSeat);
                } else {
                    paintSeat(this.inGame, 2, player, 5, this.currentSeat);
                }
            }
        }
    }

    /**
     * Each text is the name, then "(", then the remaining time, then the whole minutes of count
     * and "p)". The remaining time appears only for the player on turn while a deadline is set: 95
     * seconds gives "1:35/" and 45 seconds gives "00:45/". count is divided by 60000, so 300000
     * shows as "5p". The local player's line is drawn above the soft keys and the others at the
     * top of the screen.
     */
    private void drawClocks() {
        for (int i = 0; i < this.seats.size(); i++) {
            CounterItem counterItem = (CounterItem) this.seats.elementAt(i);
            if (counterItem.playerId != -1) {
                String str = counterItem.name;
                StringBuffer stringBuffer = new StringBuffer("(");
                if (counterItem.playerId == this.turnPlayerId && this.lastUpdate != 0L) {
                    long l1 = (this.lastUpdate - this.lastTick) / 1000L;
                    if (l1 > 60L) {
                        stringBuffer.append(l1 / 60L).append(":").append(l1 % 60L).append("/");
                    } else {
                        stringBuffer.append("00:").append(l1).append("/");
                    }
                }
                stringBuffer.append(counterItem.count / 60000).append("p").append(")");
                if (GameController.localPlayer.playerId == counterItem.playerId) {
                    Fonts.regular.drawString(Display2.graphics, (new StringBuffer()).append(str).append(stringBuffer).toString(), Display2.rightEdge, Display2.height - Painter.softKeyHeight - ImageCache2.labelFont.getHeight() - 1, 20);
                } else {
                    Fonts.regular.drawString(Display2.graphics, (new StringBuffer()).append(str).append(stringBuffer).toString(), Display2.rightEdge, -2, 20);
                }
            }
        }
    }

    /**
     * Restarts the deadline from the per-turn time stored by startGame and records the next
     * player. When the mover is the local player, only BoardState.turnEnded is set and the board
     * is left unchanged. For other movers the from and to bytes go to board.setMove.
     */
    public void applyMove(int paramInt1, byte paramByte1, byte paramByte2, int paramInt2) {
        this.lastUpdate = System.currentTimeMillis() + this.seatCount;
        this.turnPlayerId = paramInt2;
        if (paramInt1 == GameController.localPlayer.playerId) {
            BoardState.turnEnded = true;
            return;
        }
        this.board.setMove(paramByte1, paramByte2);
    }

    /**
     * During a game, a drag with a popup open, or one lower than the top of the soft-key bar, goes
     * to RoomScreen. Every other drag moves on the board.
     */
    public void onPointerDragged(int paramInt1, int paramInt2) {
        if (!this.inGame) {
            super.onPointerDragged(paramInt1, paramInt2);
            return;
        }
        if (this.popup == null && Screen.focusedPopup == null &&
                paramInt2 <= Display2.height - this.softKeyBar.getHeight()) {
            this.board.pointerDragged(paramInt1, paramInt2);
        } else {
            super.onPointerDragged(paramInt1, paramInt2);
        }
    }

    /**
     * Routed the same way as drags. A release on the board also calls submitMove, so ending a drag
     * sends any pending move at once, or clears the selection if there is none.
     */
    public void onPointerReleased(int paramInt1, int paramInt2) {
        if (!this.inGame) {
            super.onPointerReleased(paramInt1, paramInt2);
            return;
        }
        if (this.popup == null && Screen.focusedPopup == null &&
                paramInt2 <= Display2.height - this.softKeyBar.getHeight()) {
            this.board.pointerReleased(paramInt1, paramInt2);
            submitMove();
        } else {
            super.onPointerReleased(paramInt1, paramInt2);
        }
    }

    public void paint() {
        if (!this.inGame) {
            Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
            Fonts.regular.drawString(Display2.graphics, (new StringBuffer()).append(GameStrings.getText(60)).append(TimeFormat.format(this.stake)).append(" ").append(GameStrings.getText(395)).toString(), Display2.rightEdge, Display2.bottomEdge - 15, 3);
            paintSeats();
            // Translation and clip are reset before and after the messages, so the messages use
            // screen coordinates whatever paintSeats left set.
            Display2.graphics.translate(-Display2.graphics.getTranslateX(), -Display2.graphics.getTranslateY());
            Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
            // Starts 65 pixels above the bottom and moves up one soft-key height per line, drawing
            // the newest line lowest.
            for (int i = Display2.height - 65, j = this.messages.size() - 1; j >= 0;) {
                Fonts.regular.drawString(Display2.graphics, (String) this.messages.elementAt(j), 10, i, 0);
                i -= Painter.softKeyHeight;
                j--;
            }
            Display2.graphics.translate(-Display2.graphics.getTranslateX(), -Display2.graphics.getTranslateY());
            Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
        } else {
            if (this.board != null)
                this.board.paintBoard();
            drawClocks();
        }
        // Tooltips and particles are drawn after RoomScreen.paint so they appear on top of it.
        super.paint();
        for (int i = 0; i < Tooltip2.active.size(); i++)
            ((Tooltip2) Tooltip2.active.elementAt(i)).paintOverlay();
        if (!Effects.particles.isEmpty())
            Effects.paint();
    }

    /**
     * Works as a pair with onHide: images are preloaded and retained while this screen is shown,
     * then released and cleared when it is hidden.
     */
    public void onShow() {
        super.onShow();
        ImageCache2.preload();
        ImageCache2.retain();
    }

    public void onHide() {
        ImageCache2.release();
        ImageCache2.clear();
    }

    protected void onBack() {
        finish("");
        super.onBack();
    }

    /**
     * After RoomScreen fills the seats, records the first seat that holds the local player.
     */
    public void enter(byte paramByte1, byte paramByte2, int paramInt1, int paramInt2, Vector paramVector) {
        super.enter(paramByte1, paramByte2, paramInt1, paramInt2, paramVector);
        for (int i = 0; i < this.seats.size(); i++) {
            if (((CounterItem) this.seats.elementAt(i)).playerId == GameController.localPlayer.playerId) {
                this.mySeatIndex = i;
                return;
            }
        }
    }

    /**
     * Chooses the tooltip position from who spoke and the game phase. In the lobby it is 8 for the
     * local player and 10 for others; during a game it is 0 and 2.
     */
    public void onChat(int paramInt, String paramString) {
        int i = 0;
        if (GameController.localPlayer.playerId == paramInt) {
            if (!this.inGame) {
                i = 8;
            } else {
                i = 0;
            }
        } else if (!this.inGame) {
            i = 10;
        } else {
            i = 2;
        }
        Tooltip2 tooltip2;
        (tooltip2 = new Tooltip2()).setText5(paramString);
        tooltip2.position(40, i);
    }

    /**
     * Toggles readiness; bool is true when the local seat is not yet ready. Becoming ready needs
     * gold of at least the stake, otherwise a dialog is shown and nothing is sent. If the gold is
     * enough, turnCountdown is set to 50 ticks. A dialog is then shown and the seat request is
     * sent with bool.
     */
    protected void onStandUp() {
        boolean bool = !((CounterItem) this.seats.elementAt(this.mySeatIndex)).ready;
        if (bool) {
            if (GameController.localPlayer.getGold() < this.stake) {
                Dialog2.show(GameStrings.getText(407), false);
                return;
            }
            this.turnCountdown = 50;
        }
        Dialog2.show(GameStrings.getText(273), false);
        Network.sendSeatRequest(this.roomId, this.boardId, bool);
    }

    /**
     * Places seat icons for the player ids in the array, using the image for paramInt1. The
     * arguments are saved first so that update can call this again. A missing image clears
     * autoClose and returns; a found image sets autoClose, which stops the retries. Ids of -1, and
     * ids without a seat, are skipped. The local player's icon goes at the bottom and the others
     * at the top. When paramInt is not -1, each label gets the same spot as its home position and
     * is added to labelLayer.
     */
    public void onSeats(int paramInt, int[] paramArrayOfint, int paramInt1) {
        this.pendingCount = paramInt;
        this.seatChoices = paramArrayOfint;
        this.lastSlot = paramInt1;
        Image image = ImageCache2.getImage(paramInt1);
        if (image == null) {
            this.autoClose = false;
            return;
        }
        this.autoClose = true;
        int i = image.getWidth();
        int j = image.getHeight();
        // The size is stored before any shrinking, so relayoutSeats can restore it in the lobby.
        this.imageWidth = i;
        this.imageHeight = j;
        // shrink the icon so it fits beside the board
        if (this.inGame && (this.board).boardSize < j) {
            // Scales through a whole percentage: a boardSize of 40 and an 80x60 image give k = 66,
            // so the icon becomes 52x39.
            int k = (this.board).boardSize * 100 / j;
            i = k * i / 100;
            j = k * j / 100;
        }
        Image image1 = ImageUtil.scaleImage(image, i, j);
        for (int k = 0; k < paramArrayOfint.length; k++) {
            Player3 player1;
            if ((player1 = findSeat(paramArrayOfint[k])) == null || paramArrayOfint[k] == -1)
                continue;
            TextLabel textLabel = player1.getLabel();
            if (GameController.localPlayer.playerId == paramArrayOfint[k]) {
                this.cachedImage = image1;
                textLabel.iconPlacement = 3;
                textLabel.setImage(image1);
                textLabel.iconVisible = true;
                textLabel.x = !this.inGame ? 32 : (Display2.rightEdge - i - 5);
                textLabel.y = !this.inGame ? (Display2.height - Painter.softKeyHeight - 3 * Fonts.regular.getHeight() - j) : (Display2.height - j - Painter.softKeyHeight - 5);
                textLabel.setText("");
            } else {
                textLabel.iconPlacement = 3;
                textLabel.setImage(image1);
                textLabel.iconVisible = true;
                textLabel.x = !this.inGame ? (Display2.width - 20 - 5 - i) : (Display2.rightEdge - i - 5);
                textLabel.y = !this.inGame ? (3 * Fonts.regular.getHeight()) : -5;
                textLabel.setText("");
            }
            if (paramInt != -1) {
                if (GameController.localPlayer.playerId == paramInt) {
                    textLabel.homeX = !this.inGame ? 32 : (Display2.rightEdge - i - 5);
                    textLabel.homeY = !this.inGame ? (Display2.height - Painter.softKeyHeight - 3 * Fonts.regular.getHeight() - j) : (Display2.height - j - Painter.softKeyHeight - 5);
                } else {
                    textLabel.homeX = !this.inGame ? (Display2.width - 20 - 5 - i) : (Display2.rightEdge - i - 5);
                    textLabel.homeY = !this.inGame ? (3 * Fonts.regular.getHeight()) : -5;
                }
                this.labelLayer.addLabel(textLabel);
            }
        }
    }

    /**
     * Resizes and moves existing seat icons after the phase changes. In a game, an icon taller
     * than boardSize shrinks as in onSeats. In the lobby it returns to imageWidth x imageHeight
     * and reuses cachedImage when that is set. Labels without an icon or image, and empty seats,
     * are skipped.
     */
    private void relayoutSeats() {
        for (int i = 0; i < this.seats.size(); i++) {
            Player3 player = (Player3) this.seats.elementAt(i);
            TextLabel textLabel = player.getLabel();
            if (textLabel.icon == null)
                continue;
            Image image = textLabel.icon.getImage();
            if (player == null || player.id == -1 || image == null)
                continue;
            int i1 = image.getWidth();
            int j = image.getHeight();
            if (this.inGame && (this.board).boardSize < j) {
                int k = (this.board).boardSize * 100 / j;
                i1 = k * i1 / 100;
                j = k * j / 100;
            } else if (!this.inGame) {
                i1 = this.imageWidth;
                j = this.imageHeight;
            }
            Image image1;
            if (!this.inGame && this.cachedImage != null) {
                image1 = this.cachedImage;
            } else {
                image1 = ImageUtil.scaleImage(image, i1, j);
            }
            textLabel.setImage(image1);
            if (player.id == GameController.localPlayer.playerId) {
                textLabel.x = !this.inGame ? 45 : (Display2.rightEdge - i1 - 5);
                textLabel.y = !this.inGame ? (Display2.height - Painter.softKeyHeight - 3 * Fonts.regular.getHeight() - j) : (Display2.height - j - Painter.softKeyHeight - 5);
                continue;
            }
            textLabel.x = !this.inGame ? (Display2.width - 40 - 5 - i1) : (Display2.rightEdge - i1 - 5);
            textLabel.y = !this.inGame ? (3 * Fonts.regular.getHeight()) : -5;
        }
    }

    /**
     * Returns to the lobby layout, which relayoutSeats applies because inGame is now false.
     */
    protected void onSitDown() {
        this.inGame = false;
        this.leftCommand = this.playItem;
        relayoutSeats();
    }

    /**
     * Replaces the seat at index paramInt. The argument must be a CounterItem, or the cast throws.
     */
    public void onSeatUpdate(int paramInt, Player3 paramPlayer3) {
        this.seats.setElementAt((CounterItem) paramPlayer3, paramInt);
    }

    /**
     * A result ends any running game with a message, then passes paramInt1 to removeSeat and
     * paramInt2 to setCurrentSeat.
     */
    public void onScore(int paramInt1, int paramInt2) {
        if (this.inGame)
            finish(GameStrings.getText(244));
        removeSeat(paramInt1);
        setCurrentSeat(paramInt2);
    }

    /**
     * Repaints the current screen first only when the readiness change is for the local player.
     */
    public void onReady(int paramInt, boolean paramBoolean) {
        if (paramInt == GameController.localPlayer.playerId)
            ((Screen) Display2.getCurrent()).repaint();
        setSeatReady(paramInt, paramBoolean);
    }
}
