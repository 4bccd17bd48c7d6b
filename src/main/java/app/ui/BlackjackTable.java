/*
 * Drives a four-seat card table screen: it maps server seats onto four screen slots around the own
 * hand, turns softkey commands into server packets, and animates dealing and single-card draws.
 * Server callbacks such as startRound, applyDealtCards, updateSeatCards and startCardMove replace
 * each seat's card Vector, while paint lays those Vectors out per slot and update picks the
 * softkey commands from the shared dirty, active, ignoreLeave and moveState flags. The dirty flag,
 * set by startRound and cleared by enterRoom and showPlayerMenu, separates the in-round layout
 * from the lobby layout. Face-down placeholders (value -1) in the own hand are swapped for the
 * real cards held in pendingItems when the player taps them or picks the matching command. The
 * slot mapping must be rebuilt through showSeatMenu whenever seats change, before positions are
 * recomputed.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Table screen built on RoomMenu; it reuses the base players Vector, the seatId of the host and
 * the shared tickCount countdown.
 */
public final class BlackjackTable extends RoomMenu {
	
	private Command2 betCommand;
	private Command2 standCommand;
	private Command2 splitCommand;
	private Command2 doubleCommand;
	private Command2 surrenderCommand;
	private Command2 insuranceCommand;
	private Command2 sideBetCommand;
	private Command2 rebetCommand;
	private Command2 clearBetCommand;
	/**
	 * Maps screen slot to an index in players: slot 0 holds the own seat and slots 1 to 3 follow
	 * in seat order with wraparound. paint puts slot 0 near the screen bottom, slot 1 on the right
	 * edge, slot 2 near the top and slot 3 on the left edge.
	 */
	private byte[] seatIndices;
	/**
	 * Index in players of the own seat, found in enterRoom; onLeave reads it, so enterRoom must
	 * run first.
	 */
	private int mySeat = -1;
	/**
	 * Seat id that receives the card currently in flight; update appends the landed card to the
	 * seat with this id.
	 */
	private int activeSeat = -1;
	/**
	 * Seat id whose turn it is; update compares it with the own id to decide which action commands
	 * to offer.
	 */
	private int turnSeat = -1;
	private int cardsPerSeat = 2;
	/**
	 * Index into animCards of the one card the deal animation is moving; all cards before it have
	 * already landed.
	 */
	private int currentDealIdx = 0;
	/**
	 * Number of face-down cards the deal animation hands out, occupied seats times cardsPerSeat.
	 */
	private int pendingItems2 = 0;
	private boolean animating = false;
	private boolean quitFlagged = false;
	private Vector animCards;
	/**
	 * Count of finished deal moves; taken modulo animPath.length it picks the slot the next card
	 * flies to, so cards go round the table one seat at a time.
	 */
	private int animCounter;
	/**
	 * Slot numbers of occupied seats in dealing order, sized to the occupied count passed to
	 * initAnimation.
	 */
	private int[] animPath;
	/**
	 * Pixels a flying card moves per paint frame; a card stops once it reaches or passes its row
	 * or column.
	 */
	private int animStep = 0x50;
	/**
	 * Card move state: -1 idle, 0 an action was sent and the client waits, 1 a card is flying in
	 * paint, 2 it has landed and the next update appends it to the hand.
	 */
	private byte moveState = -1;
	private int movingSlot = -1;
	private Card movingCard = null;
	/**
	 * Update ticks during which the leave command is withheld after onLeave started a new round
	 * request.
	 */
	private int cooldown = 0;
	// Real cards of the own hand, swapped in for face-down ones when revealed
	private Vector pendingItems;
	private boolean tableReady = false;
	/**
	 * Avatar size from the last successful onSeatsChanged; updateCardPositions and the host icon
	 * offsets depend on it and see 0 until an avatar loads.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * Layout values shared by every instance: cinitclone sets them at class load, clears zeroes
	 * them, and paint rewrites both spacings each frame for each hand it lays out.
	 */
	private static int cardSpacingX;
	private static int cardSpacingY;
	private static int bottomRowY;
	private static int topRowY;

	static {
		Static.regClass(27);		
		// Row positions come from Display2.height at class load, so the display size must already
		// be known when this class is first used.
		cinitclone();
	}

	public BlackjackTable() {
		// One entry per screen slot; paint, setSeatCards and the other slot loops all assume
		// exactly four.
		seatIndices = new byte[4];
		screenName = "GAME_XIZACH";
		// Each id here is matched by a case in perform; the label comes from GameStrings by
		// message number.
		betCommand = new Command2(100, GameStrings.getMessageText(342), this);
		standCommand = new Command2(200, GameStrings.getMessageText(159), this);
		splitCommand = new Command2(300, GameStrings.getMessageText(369), this);
		doubleCommand = new Command2(400, GameStrings.getMessageText(370), this);
		surrenderCommand = new Command2(500, GameStrings.getMessageText(317), this);
		insuranceCommand = new Command2(600, GameStrings.getMessageText(325), this);
		sideBetCommand = new Command2(601, GameStrings.getMessageText(257), this);
		rebetCommand = new Command2(602, GameStrings.getMessageText(256), this);
		clearBetCommand = new Command2(603, GameStrings.getMessageText(337), this);
		content.wrapAround = true;
		// Tooltips and notifier items live in static lists, so they are emptied here to drop
		// entries left by the previous screen.
		Tooltip.tooltips.removeAllElements();
		Notifier.items.removeAllElements();
	}
	
	@Override
	public final void perform(Object eventData) {
		Object[] eventObj = (Object[]) eventData;
		Command2 command = (Command2) eventObj[0];
		switch (command.id) {
			// Amount entry from the active text dialog: text that does not parse, or a negative
			// number, returns before closeDialog so the dialog stays open. An amount above the own
			// money closes the dialog and shows a message; otherwise packet 24 carries room id,
			// board id and the amount as an int.
			case 12: {
				MessageDialog2 inputDialog = (MessageDialog2) BaseScreen.activeDialog;
				try {
					int amount = Integer.parseInt(inputDialog.textArea.getText());
					if (amount < 0) {
						return;
					}
					((BaseScreen) Display2.getCurrent()).closeDialog();
					if (amount <= GameController.selfPlayer.getMoney()) {
						ServerCommands.getInstance();
						Packet message = new Packet(24);
						try {
							message.getOutput().writeByte(this.roomId);
							message.getOutput().writeByte(this.boardId);
							message.getOutput().writeInt(amount);
						} catch (Exception e) {
						}
						Actions.connection.send(message);
						break;
					}
					Dialogs.show(new StringBuffer().append(GameStrings.getMessageText(21))
							.append(((Player3) GameController.selfPlayer).moneyText)
							.append(GameStrings.getMessageText(322)).toString(), true);
					return;
				} catch (Exception e) {
					return;
				}
			}

			case 100:
				// Action code 1 goes to the server through sendAction, which also blocks the stand
				// and bet commands until a card arrives.
				sendAction((byte) 1);
				break;

			case 200:
				sendAction((byte) 0);
				break;

			// Reveals only the last face-down card of the own hand, scanning from the end; nothing
			// happens when every card is already face up.
			case 300:
				int selfIndex = this.seatIndices[0];
				Seat seat = (Seat) players.elementAt(selfIndex);
				Vector hand = seat.items;

				int cardIdx = -1;
				for (int j = hand.size() - 1; j >= 0; j--) {
					Card card = (Card) hand.elementAt(j);
					if (card.value == -1) {
						cardIdx = j;
						break;
					}
				}

				if (cardIdx != -1) {
					restoreCardAt(cardIdx);
				}
				break;

			case 400:
				// Reveals every face-down card of the own hand at once, taking the real card at
				// the same index from pendingItems and moving it to the placeholder's screen
				// position; pendingItems needs at least as many entries as the hand.
				selfIndex = this.seatIndices[0];
				seat = (Seat) players.elementAt(selfIndex);
				hand = seat.items;

				for (int i = 0; i < hand.size(); i++) {
					Card prevCard = (Card) pendingItems.elementAt(i);
					Card newCard = (Card) hand.elementAt(i);
					if (newCard.value == -1) {
						int x = newCard.x;
						int y = newCard.y;
						hand.setElementAt(prevCard, i);
						Card myPrev = (Card) hand.elementAt(i);
						myPrev.x = x;
						myPrev.y = y;
					}
				}
				break;

			case 500:
				// Builds a menu with one entry per other occupied seat, each running
				// ApplyLayoutAction for that seat, plus a final reset entry; with a single entry
				// in players no menu opens.
				Vector targetItems = new Vector();
				if (players.size() != 1) {
					for (int j = 0; j < players.size(); j++) {
						Seat playerSeat = (Seat) players.elementAt(j);
						if (playerSeat.id != GameController.selfPlayer.id && playerSeat.id != -1) {
							targetItems.addElement(new Command2(playerSeat.name, new ApplyLayoutAction(this, playerSeat)));
						}
					}
					targetItems.addElement(new Command2(GameStrings.getMessageText(319), new ResetLayoutAction(this)));
					showMenu(targetItems, 0);
				}				
				break;

			case 600:
				// Opens a submenu holding the three commands with ids 601 to 603.
				targetItems = new Vector();
				targetItems.addElement(this.sideBetCommand);
				targetItems.addElement(this.rebetCommand);
				targetItems.addElement(this.clearBetCommand);
				showMenu(targetItems, 0);
				break;

			case 601:
				// Ids 601, 602 and 603 send byte commands 4, 3 and 2 for this room and board.
				ServerCommands.getInstance().sendByteCommand(this.roomId, this.boardId, 4);
				break;

			case 602:
				ServerCommands.getInstance().sendByteCommand(this.roomId, this.boardId, 3);
				break;

			case 603:
				ServerCommands.getInstance().sendByteCommand(this.roomId, this.boardId, 2);
				break;

			default:
				super.perform(eventData);
		}
	}
	
	@Override
	public final void leaveRoom() {
		// Round state and hands are dropped before the base class leaves the room.
		showPlayerMenu();
		super.leaveRoom();
	}

	@Override
	public final void enterRoom(byte serverId, byte roomId, int ante, int botCount, Vector tableInfo) {
		super.enterRoom(serverId, roomId, ante, botCount, tableInfo);
		for (int i = 0; i < players.size(); i++) {
			Seat seat = (Seat) players.elementAt(i);
			if (seat.id == GameController.selfPlayer.id) {
				seat.money = botCount;
				mySeat = i;
				break;
			}
		}
		showSeatMenu();
		chatItem = new Command2(7, GameStrings.getMessageText(323), this);
		tableReady = false;
		dirty = false;
	}
	
	/**
	 * Host menu with the command of id 600 and the friend entry.
	 */
	protected final void showHostActions() {
		Vector menuItems = new Vector();
		menuItems.addElement(insuranceCommand);
		menuItems.addElement(friendItem);
		showMenu(menuItems, 0);
	}
	
	/**
	 * Ends the round view: clears dirty and active and drops the hands of the four mapped seats;
	 * tooltips are cleared too so no round message stays on screen.
	 */
	private void showPlayerMenu() {
		dirty = false;
		active = false;
		for (int i = 0; i < seatIndices.length; i++) {
			Seat seat = (Seat) players.elementAt(seatIndices[i]);
			seat.items = null;
		}
		Tooltip.tooltips.removeAllElements();
	}
	
	/**
	 * Rebuilds seatIndices: counts occupied seats and puts the own seat in slot 0, then fills
	 * slots 1 to 3 with the following player indices, wrapping to 0.
	 */
	private void showSeatMenu() {
		int occupied = 0;
		for (int i = 0; i < players.size(); i++) {
			Seat seat = (Seat) players.elementAt(i);
			if (seat.id != -1) {
				occupied++;
			}
			if (seat.id == GameController.selfPlayer.id) {
				seatIndices[0] = (byte) i;
			}
		}

		// Example with four seats and the own seat at index 2: slots become [2, 3, 0, 1].
		int seatAssignIdx = seatIndices[0] + 1;
		for (int i = 1; i < seatIndices.length; i++) {
			if (seatAssignIdx >= players.size()) {
				seatAssignIdx = 0;
			}
			seatIndices[i] = (byte) seatAssignIdx++;
		}
		
		// With exactly two players the other one is moved to slot 2, opposite the own hand. From
		// [2, 3, 0, 1] with seat 3 occupied, slots 1 and 2 swap to give [2, 0, 3, 1]; if instead
		// seat 1 in slot 3 is occupied, slots 2 and 3 swap; if slot 2 already holds the other
		// player nothing changes.
		if (occupied == 2) {
			Seat secondSeat = (Seat) players.elementAt(seatIndices[1]);
			if (secondSeat.id != -1) {
				byte temp = seatIndices[2];
				seatIndices[2] = seatIndices[1];
				seatIndices[1] = temp;
				return;
			}
			Seat thirdSeat = (Seat) players.elementAt(seatIndices[3]);
			if (thirdSeat.id != -1) {
				byte temp = seatIndices[2];
				seatIndices[2] = seatIndices[3];
				seatIndices[3] = temp;
			}
		}
	}
	
	/**
	 * Prepares the deal animation: resets counters, records the slots of occupied seats in slot
	 * order, and stacks pendingItems2 face-down cards at the screen center.
	 */
	private void initAnimation(int playerCount) {
		currentDealIdx = 0;
		animCounter = 0;
		animCards = new Vector();
		animPath = new int[playerCount];

		int pathIdx = 0;
		for (int i = 0; i < players.size(); i++) {
			Seat seat = (Seat) players.elementAt(seatIndices[i]);
			if (seat.id != -1) {
				animPath[pathIdx++] = i;
			}
		}
		
		// Example: three occupied slots 0, 1, 2 and two cards each give six cards; card k flies to
		// slot animPath[k % 3], so cards 0 and 3 go to slot 0.
		for (int i = 0; i < pendingItems2; i++) {
			Card card = new Card((byte) -1, true);
			card.x = Display2.centerX;
			card.y = Display2.centerY;
			animCards.addElement(card);
		}
	}

	public final void removePlayer(int i) {
		// Outside a round the slots and avatar positions are rebuilt at once; during a round the
		// mapping is kept so hands stay where they are drawn.
		super.removePlayer(i);
		if (!dirty) {
			showSeatMenu();
			updateCardPositions();
		}
	}
	
	/**
	 * Shows a chat bubble for the sender: searches slots 3 down to 0 for the seat id, then lays
	 * the tooltip out at the slot number during a round or the slot number plus 8 in the lobby;
	 * with no match -1 is passed on.
	 */
	public final void onChat(int i, String msg) {
		int seatIdx = -1;
		int idx = 4;
		while (--idx >= 0) {
			Seat seat = (Seat) players.elementAt(seatIndices[idx]);
			if (seat.id == i) {
				seatIdx = idx;
				break;
			}
		}
		Tooltip tooltip = new Tooltip();
		tooltip.setText3(msg);
		tooltip.layoutAt(80, dirty ? seatIdx : seatIdx + 8);
	}
	
	/**
	 * If the own seat is not ready yet, checks that own money covers the seat's money value before
	 * asking for a new round and starts the 100-tick cooldown; otherwise just clears the round.
	 * Either way a wait dialog opens and the server gets the board flag.
	 */
	protected final void onLeave() {
		boolean shouldRebuy = false;
		Seat seat = (Seat) players.elementAt(mySeat);
		if (!seat.ready) {
			
			if (GameController.selfPlayer.getMoney() < ((Seat) players.elementAt(mySeat)).money) {
				String msg = GameStrings.getMessageText(177);
				Dialogs.show(msg, false);
				return;
			}
			cooldown = 100;
			shouldRebuy = true;
		}
		showPlayerMenu();
		String waitMsg = GameStrings.getMessageText(273);
		Dialogs.showWait(waitMsg, false);
		Actions.sendBoardFlag(roomId, boardId, shouldRebuy);
	}
	
	/**
	 * Finds a seat name by id among the first four entries of players; returns an empty string
	 * when none matches.
	 */
	private String getSeatName(int assignedSeatId) {
		for (int i = 0; i < seatIndices.length; i++) {
			Seat seat = (Seat) players.elementAt(i);
			if (seat.id == assignedSeatId) {
				return seat.name;
			}
		}
		return "";
	}
	
	/**
	 * Starts a round: clears status texts and hands, gives every slot two face-down placeholders,
	 * counts occupied seats for the deal animation, stores the real own cards and restarts the
	 * turn countdown.
	 */
	public final void startRound(Vector pendingItems, byte skipTime, int activeSeat) {
		ignoreLeave = false;
		quitFlagged = false;
		cardsPerSeat = 2;
		
		for (int i = 0; i < 4; i++) {
			Seat seat = (Seat) players.elementAt(seatIndices[i]);
			if (seat != null) {
				seat.statusText = "";
				seat.items = null;
			}
		}

		int occupiedSlots = 0;
		// Every slot gets placeholders, empty seats included, but only occupied seats count toward
		// the cards the animation deals.
		for (int i = 0; i < seatIndices.length; i++) {
			int slotIdx = 0;
			Vector slot = new Vector();
			
			while (slotIdx < cardsPerSeat) {
				// Placeholders start just above the center, where cards in flight are also
				// launched from.
				Card dealtCard = new Card((byte) -1, true);
				dealtCard.x = Display2.centerX;
				dealtCard.y = Display2.centerY - ThemePainter.rightSlotWidth;
				slot.addElement(dealtCard);
				slotIdx++;
			}

			Seat seat = (Seat) players.elementAt(i);
			seat.items = slot;
			if (seat.id != -1) {
				occupiedSlots++;
			}
		}

		// Example: three occupied seats with two cards each make six cards to animate.
		pendingItems2 = occupiedSlots * cardsPerSeat;
		dirty = true;
		active = false;
		animating = true;
		movingCard = new Card((byte) -1, true);
		new Card((byte) -1, true);
		moveState = -1;
		// Must follow the pendingItems2 assignment, since initAnimation creates that many flying
		// cards.
		initAnimation(occupiedSlots);
		// Real own cards, matched by index to the placeholders; restoreCardAt and command 400 read
		// from here.
		this.pendingItems = pendingItems;
		this.tickCount = skipTime;
		// Restarting lastTick makes the first countdown step come one full second after the round
		// starts.
		lastTick = System.currentTimeMillis();
		this.activeSeat = activeSeat;
		turnSeat = activeSeat;
		updateCardPositions();
		String turnMsg = new StringBuffer().append(getSeatName(activeSeat)).append(GameStrings.getMessageText(446)).toString();
		Tooltip.show(turnMsg);
	}
	
	/**
	 * Replaces hands with dealt cards and sets ignoreLeave, so update only offers the create
	 * command; tickCount takes the first argument.
	 */
	public final void applyDealtCards(int playerId, byte count, int[][] cards) {
		tickCount = playerId;
		dirty = true;
		ignoreLeave = true;

		// Each row is laid out as seat id, card count, then that many card values: a row {7, 2, a,
		// b} gives seat 7 the two cards a and b.
		for (int i = 0; i < count; i++) {
			int cardCount = cards[i][1];
			Vector holeCards = new Vector();
			int idx = 2;
			
			while (idx < cardCount + 2) {
				Card card = new Card((byte) cards[i][idx], true);
				holeCards.addElement(card);
				idx++;
			}
			setSeatCards(cards[i][0], holeCards);
		}
	}
	
	/**
	 * Assigns a new hand to the mapped seat with the given id; an id not in the four slots changes
	 * nothing.
	 */
	private void setSeatCards(int id, Vector cards) {
		for (int i = 0; i < 4; i++) {
			Seat seat = (Seat) players.elementAt(seatIndices[i]);
			if (seat != null) {
				if (seat.id == id) {
					seat.items = null;
					seat.items = cards;
				}
			}
		}
	}
	
	/**
	 * Writes the value into the money field of the first mapped seat with that id, the same field
	 * setSeatMoney writes.
	 */
	public final void setSeatBet(int betValue, int seatId) {
		for (int i = 0; i < 4; i++) {
			Seat seat = (Seat) players.elementAt(seatIndices[i]);
			if ((seat != null) && (seat.id == seatId)) {
				seat.money = betValue;
				return;
			}
		}
	}
	
	/**
	 * Money shown next to a seat comes from this field; only seats in the four slots are searched.
	 */
	public final void setSeatMoney(int seatId, int money) {
		for (int i = 0; i < 4; i++) {
			Seat seat = (Seat) players.elementAt(seatIndices[i]);
			if ((seat != null) && (seat.id == seatId)) {
				seat.money = money;
				return;
			}
		}
	}
	
	/**
	 * Shows final hands: active is set, so update offers only the close command and paint shows
	 * every seat's status label.
	 */
	public final void replayCards(byte count, int[][] cards) {
		tickCount = 0;
		active = true;
		ignoreLeave = false;
		quitFlagged = false;

		for (int i = 0; i < count; i++) {
			int cardCount = cards[i][1];
			Vector hand = new Vector();

			// Same row layout as applyDealtCards: seat id, count, then the card values.
			for (int idx = 2; idx < cardCount + 2; idx++) {
				hand.addElement(new Card((byte) cards[i][idx], true));
			}
			applySeatCards(cards[i][0], hand);
		}
	}

	/**
	 * Replaces the hand of the mapped seat with the given id.
	 */
	private void applySeatCards(int seatId, Vector cardList) {
		for (int i = 0; i < 4; i++) {
			Seat seat = (Seat) players.elementAt(seatIndices[i]);
			if (seat != null) {
				if (seat.id == seatId) {
					seat.items = null;
					seat.items = cardList;
				}
			}
		}
	}
	
	/**
	 * Sends an action code in packet 21 with room and board id; moveState 0 hides the stand and
	 * bet commands until a drawn card lands or the state resets.
	 */
	private void sendAction(byte action) {
		moveState = 0;
		ServerCommands.getInstance();
		Packet message = new Packet(21);
		try {
			message.getOutput().writeByte(this.roomId);
			message.getOutput().writeByte(this.boardId);
			message.getOutput().writeByte(action);
		} catch (Exception e) {
		}
		Actions.connection.send(message);
	}
	
	/**
	 * Touches go to the base class when a focused item, dialog or menu is up, or on the footer
	 * bar; otherwise the lower strip hits the own hand and other touches toggle the focused item.
	 */
	public final void onPointerPressed(int x, int y) {
		if (focused != null && focused.visible || activeDialog != null || menu != null
				|| y > Display2.height - ThemePainter.footerHeight) {
			super.onPointerPressed(x, y);
			return;
		}
		
		// The strip holding the own hand starts 80 pixels above the right slot width from the
		// bottom; taps there only count during a round.
		if (y > Display2.height - ThemePainter.rightSlotWidth - 0x50) {
			if (!dirty) {
				return;
			}

			Seat seat = (Seat) players.elementAt(seatIndices[0]);
			Vector cards = seat.items;
			if (cards == null) {
				return;
			}

			// Tests cards from last to first, so where cards overlap the one drawn on top wins.
			int idx = cards.size();
			while (--idx >= 0) {
				Card card = (Card) cards.elementAt(idx);
				// Hit box of 55 by 73 pixels: x from card.x - 27 up to card.x + 28, y strictly
				// between card.y - 36 and card.y + 37.
				if (x < card.x - 0x1B || x >= card.x - 0x1B + 0x37 
						|| y <= card.y - 0x24 || y >= card.y - 0x24 + 0x49) {
					continue;
				}
				restoreCardAt(idx);
				return;
			}
			return;
		}
		
		// A tap inside the display bounds adds the focused item to the content if absent, or hides
		// and removes it if present.
		if (y > Display2.top && y < Display2.bottom && x > Display2.left && x < Display2.right && focused != null) {
			if (content.contains(focused)) {
				focused.visible = false;
				content.remove(focused);
			} else {
				focused.visible = true;
				content.add(focused);
			}
		}
	}
	
	/**
	 * Per-tick logic: counts down timers, lands a finished card move, chooses softkey commands
	 * from the round flags, then updates tooltips and notifiers and retries a pending avatar load.
	 */
	public final void update() {
		super.update();
		
		if (tickCount > 0) {
			// Decrements at most once per call and only after more than a second since lastTick;
			// lastTick of 0 means the timer was never started.
			if (System.currentTimeMillis() - lastTick > 1000L && lastTick != 0L) {
				lastTick = System.currentTimeMillis();
				tickCount--;
			}
		} else {
			tickCount = 0;
		}
		
		if (cooldown > 0) {
			cooldown--;
		}
		
		// A card whose flight ended in paint is appended here to the hand of the seat with id
		// activeSeat, then the move state goes back to idle.
		if (moveState == 2) {
			int id = activeSeat;
			Card cardCopy = movingCard;
			Seat seat;
			for (int i = 0; i < 4; i++) {
				seat = (Seat) players.elementAt(i);
				if (seat != null) {
					if (seat.id == id) {
						seat.items.addElement(cardCopy);
						break;
					}
				}
			}
			moveState = -1;
		}
		
		// While dealt cards are shown only the create command is offered and the rest of the
		// command logic is skipped, including tooltip and notifier updates.
		if (ignoreLeave) {
			rightCommand = createItem;
			centerCommand = null;
			return;
		}
		
		// Lobby: the host gets the invite entry, other players the leave entry.
		if (!dirty) {
			leftCommand = playItem;
			centerCommand = null;
			if (seatId == GameController.selfPlayer.id) {
				rightCommand = inviteItem;
				inviteItem.label = GameStrings.getMessageText(343);
				boolean readyToStart = true;
				// Ready only when every seat is occupied and every other player is ready; then the
				// invite label blanks on ticks 8 and 9 of every ten, making it blink.
				for (int i = 0; i < players.size(); i++) {
					Seat seat = (Seat) players.elementAt(i);
					if (seat.id == -1) {
						readyToStart = false;
					} else {
						if (seat.id != GameController.selfPlayer.id && !seat.ready) {
							readyToStart = false;
						}
					}
				}
				if (readyToStart && Display2.tick % 10 > 7) {
					inviteItem.label = "";
				}
			} else {
				// A player not yet ready gets the chat command and a blinking leave label; once
				// ready the label changes and the command only shows when the cooldown is 0.
				rightCommand = hostLeaveItem;
				hostLeaveItem.label = GameStrings.getMessageText(271);
				for (int i = 0; i < players.size(); i++) {
					Seat seat = (Seat) players.elementAt(i);
					if (seat.id == GameController.selfPlayer.id) {
						if (!seat.ready) {
							centerCommand = this.chatItem;
							if (Display2.tick % 10 > 7) {
								hostLeaveItem.label = "";
							}
						} else {
							centerCommand = null;
							hostLeaveItem.label = GameStrings.getMessageText(218);
							if (cooldown == 0) {
								rightCommand = hostLeaveItem;
							} else {
								rightCommand = null;
							}
						}
					}
				}
			}
		} else {
			// During a round: results shown (active) allow only closing; otherwise the host's turn
			// adds the surrender command on the left.
			leftCommand = playItem;
			if (active) {
				leftCommand = null;
				rightCommand = closeItem;
				centerCommand = null;
			} else {
				if (GameController.selfPlayer.id == seatId 
						&& seatId == turnSeat) {
					leftCommand = surrenderCommand;
				}
				
				// While the own hand still has a face-down card the reveal commands show; after
				// that the own turn offers stand and bet unless a move is pending, and stand is
				// hidden once a status message starting with Q arrived.
				if (allCardsRevealed()) {
					if (turnSeat == GameController.selfPlayer.id) {
						if (moveState == -1) {
							if (!quitFlagged) {
								centerCommand = standCommand;
							} else {
								centerCommand = null;
							}
							rightCommand = betCommand;
						} else {
							centerCommand = null;
							rightCommand = createItem;
						}
					} else {
						centerCommand = null;
						rightCommand = createItem;
					}
				} else {
					centerCommand = doubleCommand;
					rightCommand = splitCommand;
				}
			}
		}
		
		Vector tooltips = Tooltip.tooltips;
		for (int i = 0; i < tooltips.size(); i++) {
			Tooltip tooltip = (Tooltip) tooltips.elementAt(i);
			tooltip.update();
		}
		
		if (!Notifier.items.isEmpty()) {
			Notifier.updateAll();
		}
		// onSeatsChanged clears visible when the avatar image is not loaded, so it is called again
		// each tick with the stored arguments until it succeeds.
		if (!visible) {
			onSeatsChanged(tickDelay, seatIndex, pendingSeat);
		}
	}
	
	/**
	 * True when the own hand has no face-down card, and also when it has no hand at all.
	 */
	private boolean allCardsRevealed() {
		int myIdx = seatIndices[0];
		Seat mySeat = (Seat) players.elementAt(myIdx);
		Vector cards = mySeat.items;
		if (cards != null) {
			for (int i = 0; i < cards.size(); i++) {
				Card card = (Card) cards.elementAt(i);
				if (card.value == -1) {
					return false;
				}
			}
		}
		return true;
	}
	
	// Replaces a face-down card of the own hand with the real card, keeping its position
	private void restoreCardAt(int i) {
		// Index i must be valid in both the hand and pendingItems; a card already face up is left
		// as is.
		Seat seat = (Seat) players.elementAt(seatIndices[0]);
		Card myCard = (Card) seat.items.elementAt(i);
		if (myCard.value != -1) {
			return;
		}
		Card card = (Card) pendingItems.elementAt(i);
		int tempX = myCard.x;
		int tempY = myCard.y;
		// The real card takes over the placeholder's x and y so it appears in place instead of at
		// its own stored position.
		seat.items.setElementAt(card, i);
		myCard = (Card) seat.items.elementAt(i);
		myCard.x = tempX;
		myCard.y = tempY;
	}
	
	/**
	 * Sets whose turn it is and restarts the countdown, then shows a tooltip with a message text
	 * and the seat name.
	 */
	public final void setTurnSeat(int turnId, byte skipTime) {
		turnSeat = turnId;
		tickCount = skipTime;
		String turnMsg = new StringBuffer().append(GameStrings.getMessageText(208)).append(getSeatName(turnId)).toString();
		Tooltip.show(turnMsg);
	}
	
	/**
	 * For the host's seat, a hand longer than the one shown means a new card: the last card is cut
	 * off and launched from the center toward that seat's slot, and the shorter list is stored
	 * now; the flying card is appended on landing in update. Otherwise turnSeat moves to the
	 * host's id.
	 */
	public final void updateSeatCards(int id, Vector cards) {
		if (id == seatId) {
			Vector myHand = null;
			for (int i = 0; i < 4; i++) {
				Seat seat = (Seat) players.elementAt(seatIndices[i]);
				if (seat != null) {
					if (seat.id == seatId) {
						myHand = seat.items;
						break;
					}
				}
			}
			if (cards.size() > myHand.size()) {
				activeSeat = id;
				moveState = 1;
				movingCard = (Card) cards.elementAt(cards.size() - 1);
				movingCard.x = Display2.centerX;
				movingCard.y = Display2.centerY - ThemePainter.rightSlotWidth;
				cards.removeElementAt(cards.size() - 1);
				for (int i = 0; i < 4; i++) {
					Seat seat = (Seat) players.elementAt(seatIndices[i]);
					if (seat != null) {
						if (seat.id == activeSeat) {
							movingSlot = i;
							break;
						}
					}
				}
			} else {
				turnSeat = id;
			}
		}
		// Searches the first four entries of players directly, not through the slot mapping, and
		// stores the list on the first matching seat.
		for (int i = 0; i < 4; i++) {
			Seat seat = (Seat) players.elementAt(i);
			if (seat != null) {
				if (seat.id == id) {
					seat.items = null;
					seat.items = cards;
					return;
				}
			}
		}
	}
	
	/**
	 * Launches a single card of the given value from the center toward the slot of the seat with
	 * that id; paint moves it and update adds it to the hand.
	 */
	public final void startCardMove(int id, byte value) {
		moveState = 1;
		activeSeat = id;
		movingCard = new Card(value, true);
		movingCard.x = Display2.centerX;
		movingCard.y = Display2.centerY - ThemePainter.rightSlotWidth;
		for (int i = 0; i < 4; i++) {
			Seat seat = (Seat) players.elementAt(seatIndices[i]);
			if (seat != null) {
				if (seat.id == id) {
					movingSlot = i;
					return;
				}
			}
		}
	}
	
	/**
	 * Called from paint each frame: moves only the card at currentDealIdx and draws every card, so
	 * undealt ones stay stacked at the center and dealt ones stay at their stop point.
	 */
	private void stepDealAnimation() {
		// Once every card has landed the animation ends, and paint switches to the normal per-slot
		// hand layout.
		if (currentDealIdx >= pendingItems2) {
			animating = false;
			return;
		}

		for (int i = 0; i < pendingItems2; i++) {
			Card card = (Card) animCards.elementAt(i);
			if (i == currentDealIdx) {
				// Slot 0 moves down to topRowY, slot 1 right, slot 2 up to bottomRowY and slot 3
				// left; on arrival the card snaps to its exact stop and the next card starts.
				switch (animPath[animCounter % animPath.length]) {
					case 0:
						if (card.y < topRowY) {
							card.y += animStep;
						} else {
							currentDealIdx++;
							animCounter++;
							card.y = topRowY;
						}
						break;
					case 1:
						if (card.x < Display2.width - (Seat.width >> 1)) {
							card.x += animStep;
						} else {
							currentDealIdx++;
							animCounter++;
							card.x = Display2.width - (Seat.width >> 1);
						}
						break;
					case 2:
						if (card.y > bottomRowY) {
							card.y -= animStep;
						} else {
							currentDealIdx++;
							animCounter++;
							card.y = bottomRowY;
						}
						break;
					case 3:
						if (card.x > Seat.width >> 1) {
							card.x -= animStep;
						} else {
							currentDealIdx++;
							animCounter++;
							card.x = Seat.width >> 1;
						}
				}
			}
			
			// Screens taller than 220 pixels use the large card images, all others the small ones.
			if (Display2.height > 220) {
				card.drawLarge(-1, false);
			} else {
				card.drawSmall(false);
			}
		}
	}
	
	/**
	 * Sets the status text of the mapped seat with that id; a message for the own seat starting
	 * with Q or q also sets quitFlagged, which hides the stand command in update.
	 */
	public final void setSeatMessage(int i, String message) {
		for (int j = 0; j < 4; j++) {
			Seat seat = (Seat) players.elementAt(seatIndices[j]);
			if (seat != null) {
				if (seat.id == i) {
					String trimmed;
					if (seat.id == GameController.selfPlayer.id && message.length() > 0
							&& ((trimmed = message.substring(0, 1)).compareTo("Q") == 0 
							|| trimmed.compareTo("q") == 0)) {
						quitFlagged = true;
					}
					seat.statusText = message;
					return;
				}
			}
		}
	}
	
	/**
	 * Draws a boxed text centered on px: for text 40 pixels wide and a font 12 high at (100, 50)
	 * the box spans x 78 to 122 and y 42 to 56, filled then outlined.
	 */
	private static void drawLabel(String msg, int px, int py) {
		int pSize = Icons.labelFont.getHeight();
		int textWidth = Icons.labelFont.stringWidth(msg);
		int widthRaw = textWidth + 4;
		int startX = px - (textWidth >> 1) - 2;
		int startY = py - (pSize >> 1) - 2;
		int boxHeight = pSize + 2;
		Display2.graphics.setColor(0xFFFCAD);
		Display2.graphics.fillRect(startX, startY, widthRaw, boxHeight);
		Display2.graphics.setColor(0x051300);
		Display2.graphics.drawRect(startX, startY, widthRaw, boxHeight);
		Icons.labelFont.drawString(Display2.graphics, msg, px, py - pSize + 6, 17);
	}
	
	/**
	 * Draws seats from slot 3 down to 0, laying out hands only during a round when no deal
	 * animation runs, then the countdown, names, money and host icons, then cards in flight, the
	 * base screen, tooltips and notifiers.
	 */
	public final void paint() {
		for (int i = seatIndices.length - 1; i >= 0; i--) {
			Seat seat = (Seat) players.elementAt(seatIndices[i]);
			if (seat != null) {
				Vector seatCards;
				if ((dirty && !animating) && (seatCards = seat.items) != null) {
					if (seatCards.size() > 1) {
						// Spreads a hand over the space left by three seat widths: width 240,
						// Seat.width 40 and three cards give (240 - 120) / 2 = 60, clamped to 54
						// on large screens; a single card gets no spacing.
						cardSpacingX = (Display2.width - Seat.width * 3) / (seatCards.size() - 1);
						cardSpacingY = (Display2.height - ThemePainter.titleBarHeight - Seat.height * 3) / (seatCards.size() - 1);
						
						// Clamps keep spacing between 9 and 54 horizontally and 26 to 32
						// vertically on large screens, and 9 to 26 and 26 to 30 on small ones.
						if (Display2.height > 220) {
							if (cardSpacingX > 54) {
								cardSpacingX = 54;
							}
							if (cardSpacingX < 9) {
								cardSpacingX = 9;
							}
							if (cardSpacingY > 32) {
								cardSpacingY = 32;
							}
							if (cardSpacingY < 26) {
								cardSpacingY = 26;
							}
						} else {
							if (cardSpacingX > 26) {
								cardSpacingX = 26;
							}
							if (cardSpacingX < 9) {
								cardSpacingX = 9;
							}
							if (cardSpacingY > 30) {
								cardSpacingY = 30;
							}
							if (cardSpacingY < 26) {
								cardSpacingY = 26;
							}
						}
					} else {
						cardSpacingY = 0;
						cardSpacingX = 0;
					}
					
					// Slot 3 stacks cards vertically at the left edge: on large screens the column
					// is centered using cardSpacingY, on small screens cards step by half a seat
					// height from the center.
					if (i == 3) {
						if (seat != null) {
							if (seat.id != -1) {
								if (seatCards != null && !seatCards.isEmpty()) {
									for (int j = 0; j < seatCards.size(); j++) {
										Card card = (Card) seatCards.elementAt(j);
										if (Display2.height > 220) {
											card.x = Seat.width >> 1;
											card.y = ((Display2.height - (seatCards.size() - 1) * cardSpacingY) >> 1) + cardSpacingY * j - ThemePainter.rightSlotWidth;
											card.drawLarge(-1, false);
										} else {
											card.x = Seat.width >> 1;
											card.y = Display2.centerY + j * (Seat.height >> 1) - (Seat.height >> 1) - (ThemePainter.rightSlotWidth >> 1);
											card.drawSmall(false);
										}
									}
								}
							}
						}
					}
					
					// Slot 0, the own hand, is centered horizontally on row topRowY: with width
					// 240, spacing 54 and three cards x is 66, 120 and 174.
					if (i == 0) {
						if (!(seatCards == null || seatCards.isEmpty())) {
							for (int j = 0; j < seatCards.size(); j++) {
								Card card = (Card) seatCards.elementAt(j);
								if (Display2.height > 220) {
									card.x = ((Display2.width - (seatCards.size() - 1) * cardSpacingX) >> 1) + cardSpacingX * j;
									card.y = topRowY;
									card.drawLarge(-1, false);
								} else {
									card.x = ((Display2.width - (seatCards.size() - 1) * cardSpacingX) >> 1) + cardSpacingX * j;
									card.y = topRowY;
									card.drawSmall(false);
								}
							}
						}
					}
					
					// Slot 1 mirrors slot 3 at the right edge, half a seat width in from the
					// border.
					if (i == 1) {
						if (seat != null) {
							if (seat.id != -1) {
								if (!(seatCards == null || seatCards.isEmpty())) {
									for (int j = 0; j < seatCards.size(); j++) {
										Card card = (Card) seatCards.elementAt(j);
										if (Display2.height > 220) {
											card.x = Display2.width - (Seat.width >> 1);
											card.y = ((Display2.height - (seatCards.size() - 1) * cardSpacingY) >> 1) + cardSpacingY * j - ThemePainter.rightSlotWidth;
											card.drawLarge(-1, false);
										} else {
											card.x = Display2.width - (Seat.width >> 1);
											card.y = Display2.centerY + (j - 1) * (Seat.height >> 1) - (ThemePainter.rightSlotWidth >> 1);
											card.drawSmall(false);
										}
									}
								}
							}
						}
					}

					// Slot 2 is centered horizontally on row bottomRowY, near the top of the
					// screen.
					if (i == 2) {
						if (seat != null) {
							if (seat.id != -1) {
								if (!(seatCards == null || seatCards.isEmpty())) {
									for (int j = 0; j < seatCards.size(); j++) {
										Card card = (Card) seatCards.elementAt(j);
										if (Display2.height > 220) {
											card.x = ((Display2.width - (seatCards.size() - 1) * cardSpacingX) >> 1) + cardSpacingX * j;
											card.y = bottomRowY;
											card.drawLarge(Seat.startX, false);
										} else {
											card.x = ((Display2.width - (seatCards.size() - 1) * cardSpacingX) >> 1) + cardSpacingX * j;
											card.y = bottomRowY;
											card.drawSmall(false);
										}
									}
								}
							}
						}
					}
				}
				
				BlackjackTable table = this;
				
				// The remaining countdown seconds show above the center only during a running
				// round.
				if (table.dirty && !table.active) {
					String seatCount = new StringBuffer().append("").append(table.tickCount).toString();
					if (table.tickCount > 0) {
						if (Display2.width >= 240) {
							Icons.getCountdownFont().drawString(Display2.graphics, 
									new StringBuffer().append(seatCount).append("").toString(), 
									Display2.centerX, 
									Display2.centerY - 0x1E, 
									17);
						} else {
							Icons.getCountdownFont().drawString(Display2.graphics, 
									new StringBuffer().append(seatCount).append("").toString(), 
									Display2.centerX, 
									Display2.centerY - 12, 
									17);
						}
					}
				}
				
				if (!table.dirty) {
					// In the lobby each seat is drawn by the base drawSeat.
					drawSeat(table.dirty, i, seat, 2, table.seatId);
				}
				
				if (seat != null) {
					if (seat.id != -1) {
						Font fontToUse;
						switch (i) {
							case 0:
								if (table.dirty) {
									// The name of the seat whose turn it is blinks, hidden on 4 of
									// every 20 ticks; other seats show their name constantly.
									if (table.turnSeat != seat.id 
											|| (!table.active 
												&& table.turnSeat == seat.id 
												&& Display2.tick % 0x14 <= 15)) {
										Fonts.regular.drawString(Display2.graphics, seat.name, 
												Display2.centerX, 
												Display2.height - Seat.height - ThemePainter.rightSlotWidth - Icons.nameFont.getHeight(), 
												36);
									}
									if (seat.id == GameController.selfPlayer.id 
											&& !seat.statusText.equals("") 
											&& table.allCardsRevealed()) {
										drawLabel(seat.statusText, Display2.centerX, 
												Display2.height - ThemePainter.rightSlotWidth - Fonts.small.getHeight() + 4);
									}
								}
								if ((table.active 
										&& seat.id == GameController.selfPlayer.id) 
										&& !seat.statusText.equals("")) {
									drawLabel(seat.statusText, Display2.centerX, 
											Display2.height - ThemePainter.rightSlotWidth - Fonts.small.getHeight() + 4);
								}
								// Non-host seats show their money, in the digit font on screens
								// narrower than 240 pixels when below 100000; the host's seat
								// shows the host icon during a round instead.
								if (seat.id != table.seatId) {
									fontToUse = (Display2.width < 240 
											&& seat.money < 100000L) 
											? Icons.digitFont 
											: Fonts.regular;
									fontToUse.drawString(Display2.graphics, 
											new StringBuffer().append("$").append(Random2.format(seat.money)).toString(), 
											table.dirty ? Display2.centerX : 12, 
											table.dirty ? Display2.height - Seat.height - ThemePainter.rightSlotWidth - 2 * Icons.nameFont.getHeight() 
											: Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - ThemePainter.leftSlotWidth, 
											20);
								} else {
									if (table.dirty) {
										Display2.graphics.drawImage(Icons.hostIcon, 
												Display2.centerX, 
												Display2.height - Seat.height - (ThemePainter.rightSlotWidth << 1), 
												36);
									}
								}
								break;
							case 1:
								if (table.dirty) {
									if (table.turnSeat != seat.id 
											|| (!table.active 
												&& table.turnSeat == seat.id 
												&& Display2.tick % 0x14 <= 15)) {
										Fonts.regular.drawString(Display2.graphics, seat.name, 
												Display2.width - Seat.width, 
												Display2.centerY + Fonts.regular.getHeight(), 
												24);
									}
									// Slots 1 to 3 show the status label for the host's seat
									// during play and for any seat once results are shown.
									if (seat.id == table.seatId && !seat.statusText.equals("")) {
										int ml = Fonts.small.stringWidth(seat.statusText);
										drawLabel(seat.statusText, Display2.width - ml, Display2.centerY - ThemePainter.rightSlotWidth);
									}
								}
								if (table.active 
										&& !seat.statusText.equals("")) {
									int ml = Fonts.small.stringWidth(seat.statusText);
									drawLabel(seat.statusText, Display2.width - ml, Display2.centerY - ThemePainter.rightSlotWidth);
								}
								if (seat.id != table.seatId) {
									fontToUse = (Display2.width < 240 
											&& seat.money < 100000L) 
											? Icons.digitFont 
											: Fonts.regular;
									fontToUse.drawString(Display2.graphics, new StringBuffer().append("$").append(Random2.format(seat.money)).toString(), 
											table.dirty ? Display2.width - Seat.width : Display2.width - 12, 
											table.dirty ? Display2.centerY : Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - ThemePainter.leftSlotWidth, 
											24);
								} else {
									if (table.dirty) {
										Display2.graphics.drawImage(Icons.hostIcon, 
												Display2.width - Seat.width, 
												Display2.centerY - table.imageHeight - 2, 
												40);
									}
								}
								break;
							case 2:
								if (table.dirty) {
									if (table.turnSeat != seat.id 
											|| (!table.active 
												&& table.turnSeat == seat.id 
												&& Display2.tick % 0x14 <= 15)) {
										Fonts.regular.drawString(Display2.graphics, seat.name, 
												Display2.centerX, 
												Seat.height, 
												36);
									}
									if (seat.id == table.seatId && !seat.statusText.equals("")) {
										drawLabel(seat.statusText, Display2.centerX, 27);
									}
								}
								if (table.active 
										&& !seat.statusText.equals("")) {
									drawLabel(seat.statusText, Display2.centerX, 27);
								}
								if (seat.id != table.seatId) {
									fontToUse = (Display2.width < 240 
											&& seat.money < 100000L) 
											? Icons.digitFont 
											: Fonts.regular;
									
									fontToUse.drawString(Display2.graphics, 
											new StringBuffer().append("$").append(Random2.format(seat.money)).toString(), 
											table.dirty ? Display2.centerX : Display2.width - 12, 
											table.dirty ? 73 + Icons.nameFont.getHeight() : (ThemePainter.leftSlotWidth >> 1) + 5 + 3 * Fonts.regular.getHeight(), 
											table.dirty ? 20 : 24);
								} else {
									if (table.dirty) {
										Display2.graphics.drawImage(Icons.hostIcon, 
												Display2.centerX, 
												Seat.height + Icons.hostIcon.getHeight(), 
												20);
									}
								}
								break;
							case 3:
								if (table.dirty) {
									if (table.turnSeat != seat.id 
											|| (!table.active 
												&& table.turnSeat == seat.id 
												&& Display2.tick % 0x14 <= 15)) {
										Fonts.regular.drawString(Display2.graphics, seat.name, 
												Seat.width, 
												Display2.centerY + Fonts.regular.getHeight(), 20);
									}
									if (seat.id == table.seatId && !seat.statusText.equals("")) {
										drawLabel(seat.statusText, 27, Display2.centerY - ThemePainter.rightSlotWidth);
									}
								}
								if (table.active 
										&& !seat.statusText.equals("")) {
									drawLabel(seat.statusText, 27, Display2.centerY - ThemePainter.rightSlotWidth);
								}
								if (seat.id != table.seatId) {
									fontToUse = (Display2.width < 240 && seat.money < 100000L) 
											? Icons.digitFont 
											: Fonts.regular;
									fontToUse.drawString(Display2.graphics, 
											new StringBuffer().append("$").append(Random2.format(seat.money)).toString(), 
											table.dirty ? Seat.width : 12, 
											table.dirty ? Display2.centerY : (ThemePainter.leftSlotWidth >> 1) + 5 + 3 * Fonts.regular.getHeight(), 20);
								} else {
									if (table.dirty) {
										Display2.graphics.drawImage(Icons.hostIcon, 
												Seat.width, 
												Display2.centerY - table.imageHeight - 2, 
												36);
									}
								}
						}
					}
				}
			}
		}
		
		// Animated cards are drawn after the hands so they appear on top.
		if (animating) {
			stepDealAnimation();
		}
		
		// Moves the single drawn card toward its slot, using the same stop rules as the deal
		// animation, and sets state 2 on arrival so update adds it to the hand.
		if (moveState == 1) {
			BlackjackTable table = this;
			if (moveState == 1) {
				switch (table.movingSlot) {
					case 0:
						if (table.movingCard.y < topRowY) {
							table.movingCard.y += table.animStep;
						} else {
							table.movingCard.y = topRowY;
							table.moveState = 2;
						}
						break;
					case 1:
						if (table.movingCard.x < Display2.width - (Seat.width >> 1)) {
							table.movingCard.x += table.animStep;
						} else {
							table.movingCard.x = Display2.width - (Seat.width >> 1);
							table.moveState = 2;
						}
						break;
					case 2:
						if (table.movingCard.y > bottomRowY) {
							table.movingCard.y -= table.animStep;
						} else {
							table.movingCard.y = bottomRowY;
							table.moveState = 2;
						}
						break;
					case 3:
						if (table.movingCard.x > Seat.width >> 1) {
							table.movingCard.x -= table.animStep;
						} else {
							table.movingCard.x = Seat.width >> 1;
							table.moveState = 2;
						}
				}
				
				if (Display2.height > 220) {
					table.movingCard.drawLarge(-1, false);
				} else {
					table.movingCard.drawSmall(false);
				}
			}
		}
		// The base screen, tooltips and notifiers are drawn last, above the table.
		super.paint();
		Vector tooltips = Tooltip.tooltips;
		for (int i = 0; i < tooltips.size(); i++) {
			Tooltip tooltip = (Tooltip) tooltips.elementAt(i);
			tooltip.paint();
		}
		if (!Notifier.items.isEmpty()) {
			Notifier.drawAll();
		}
	}

	public final void show(int mode, boolean gained) {
		// Always shows in mode 0, whatever mode is requested.
		super.show(0, gained);
	}
	
	public final void onShow() {
		// Card and game images are loaded on show and freed again in onPause.
		super.onShow();
		Icons.loadBaseImages();
		Icons.loadCardImages();
		Icons.loadGameImages();
	}

	public final void onPause() {
		Icons.freeBaseImages();
		Icons.freeCardImages();
		Icons.freeGameImages();
	}

	/**
	 * Places avatar labels for the given seats: stores the arguments for retries, scales the
	 * avatar image, then sets each label's position by slot, using the in-round or lobby layout.
	 */
	public final void onSeatsChanged(int pendingNotices, int[] seatNos, int targetSlot) {
		// 55 by 73 on tall screens, 26 by 32 otherwise, matching the offsets in
		// updateCardPositions.
		int posWidth = 0x37;
		if (Display2.height <= 220) {
			posWidth = 0x1A;
		}
		int posHeight = 0x49;
		if (Display2.height <= 220) {
			posHeight = 0x20;
		}
		
		tickDelay = pendingNotices;
		seatIndex = seatNos;
		pendingSeat = targetSlot;
		Image avatarImg = Icons.getImage(targetSlot);
		// Clearing visible makes update call this method again with the stored arguments.
		if (avatarImg == null) {
			visible = false;
			// Not loaded yet; retried on a later tick
			return;
		} else {
			visible = true;
		}
		int imgWidth = avatarImg.getWidth();
		int imgHeight = avatarImg.getHeight();
		Image resized = ImageUtils.scaleImage(avatarImg, imgWidth, imgHeight);
		// Stored for updateCardPositions and the host icon offsets in paint.
		imageWidth = imgWidth;
		imageHeight = imgHeight;
		
		for (int i = 0; i < seatNos.length; i++) {
			Player3 player = findPlayer(seatIndex[i]);
			// Seats with entry -1 or no matching player are skipped, and so are players not in any
			// slot.
			if (seatNos[i] != -1 && player != null) {
				int idx = getSeatIndex(seatIndex[i]);
				if (idx != -1) {
					TextLabel avatar = player.getLabel();
					avatar.setImage(resized);
					avatar.iconAlign = 3;
					avatar.visible = true;
					if (idx == 0) {
						avatar.x = dirty ? Display2.centerX - imgWidth - 5 : 45;
						avatar.y = dirty ? Display2.height - ThemePainter.rightSlotWidth - posHeight - imgHeight : 
									Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - imgHeight;
					} else {
						if (idx == 2) {
							avatar.x = dirty ? Display2.centerX - imgWidth - 5 : Display2.width - 40 - 5 - imgWidth;
							avatar.y = dirty ? posHeight : 3 * Fonts.regular.getHeight();
						} else {
							if (idx == 1) {
								avatar.x = dirty ? Display2.width - posWidth - imgWidth - 5 : Display2.width - 40 - imgWidth - 5;
								avatar.y = dirty ? Display2.centerY - imgHeight : 
											Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - imgHeight;
							} else {
								if (idx == 3) {
									avatar.x = dirty ? posWidth - 2 : 45;
									avatar.y = dirty ? Display2.centerY - imgHeight : 3 * Fonts.regular.getHeight();
								}
							}
						}
					}
					avatar.setText("");
					// The label's target position comes from the slot of the first argument's seat
					// id, not from the label's own seat.
					int activeIndex = getSeatIndex(pendingNotices);
					if (activeIndex != -1) {
						if (activeIndex == 0) {
							avatar.targetX = dirty ? Display2.centerX - imgWidth - 5 : 45;
							avatar.targetY = dirty ? Display2.height - ThemePainter.rightSlotWidth - posHeight - imgHeight 
									: Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - imgHeight;
						} else {
							if (activeIndex == 2) {
								avatar.targetX = dirty ? Display2.centerX - imgWidth - 5 : Display2.width - 40 - 5 - imgWidth;
								avatar.targetY = dirty ? posHeight : 3 * Fonts.regular.getHeight();
							} else {
								if (activeIndex == 1) {
									avatar.targetX = dirty ? Display2.width - posWidth - imgWidth - 5 : Display2.width - 40 - imgWidth - 5;
									avatar.targetY = dirty ? Display2.centerY - imgHeight 
											: Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - imgHeight;
								} else {
									if (activeIndex == 3) {
										avatar.targetX = dirty ? posWidth - 2 : 45;
										avatar.targetY = dirty ? Display2.centerY - imgHeight : 3 * Fonts.regular.getHeight();
									}
								}
							}
						}
					}
					content.add(avatar);
				}
			}
		}
	}
	
	/**
	 * Moves avatar labels of occupied seats to their slot positions using the stored avatar size;
	 * labels without an icon are left alone until onSeatsChanged gives them one.
	 */
	private void updateCardPositions() {
		int i = Display2.height > 220 ? 55 : 26;
		int j = Display2.height > 220 ? 73 : 32;
		for (int k = 0; k < players.size(); k++) {
			Seat seat = (Seat) players.elementAt(k);
			if ((seat != null) && (seat.id != -1)) {
				int l = getSeatIndex(seat.id);
				TextLabel textLabel = seat.getLabel();
				if ((textLabel != null) && (textLabel.icon != null)) {
					switch (l) {
					case 0: 
						textLabel.x = (this.dirty ? Display2.centerX - this.imageWidth - 5 : 45);
						textLabel.y = (this.dirty ? Display2.height - ThemePainter.rightSlotWidth - j - this.imageHeight : Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - this.imageHeight);
						break;
					case 1: 
						textLabel.x = (this.dirty ? Display2.width - i - this.imageWidth - 5 : Display2.width - 40 - this.imageWidth - 5);
						textLabel.y = (this.dirty ? Display2.centerY - this.imageHeight : Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - this.imageHeight);
						break;
					case 2: 
						textLabel.x = (this.dirty ? Display2.centerX - this.imageWidth - 5 : Display2.width - 40 - 5 - this.imageWidth);
						textLabel.y = (this.dirty ? j : 3 * Fonts.regular.getHeight());
						break;
					case 3: 
						textLabel.x = (this.dirty ? i - 2 : 45);
						textLabel.y = (this.dirty ? Display2.centerY - this.imageHeight : 3 * Fonts.regular.getHeight());
					}
				}
			}
		}
	}
	
	/**
	 * Returns the slot number 0 to 3 holding the seat with that id, or -1.
	 */
	private int getSeatIndex(int seatId) {
		for (int i = 0; i < players.size(); i++) {
			Seat seat = (Seat) players.elementAt(seatIndices[i]);
			if (seat.id == seatId) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Builds the play menu: the host in the lobby gets start and, with two or more players, kick;
	 * other players with two or more seated get buzz when their seat is ready in the lobby or
	 * during a round; every path ends with leave and chat.
	 */
	protected final void onPlay() {
		Vector menuItems = new Vector();
		int count = 0;
		for (int i = 0; i < players.size(); i++) {
			Seat seat = (Seat) players.elementAt(i);
			if (seat.id != -1) {
				count++;
			}
		}
		if (seatId == GameController.selfPlayer.id && !dirty) {
			menuItems.addElement(startItem);
			if (count > 1) {
				menuItems.addElement(kickItem);
			}
		}
		
		if (count > 1) {
			if (GameController.selfPlayer.id != seatId) {
				for (int i = 0; i < players.size(); i++) {
					Seat seat = (Seat) players.elementAt(i);
					// Returns as soon as the own seat qualifies; if it never does, the loop ends
					// and only leave and chat are added below.
					if (seat.ready && seat.id == GameController.selfPlayer.id && !dirty) {
						menuItems.addElement(buzzItem);
						menuItems.addElement(leaveItem);
						menuItems.addElement(chatCommand);
						showMenu(menuItems, 0);
						return;
					}
					if (seat.id == GameController.selfPlayer.id && dirty) {
						menuItems.addElement(buzzItem);
						menuItems.addElement(leaveItem);
						menuItems.addElement(chatCommand);
						showMenu(menuItems, 0);
						return;
					}
				}
			} else {
				menuItems.addElement(buzzItem);
			}
		}
		menuItems.addElement(leaveItem);
		menuItems.addElement(chatCommand);
		showMenu(menuItems, 0);
	}
	
	protected final void onInvite() {
		// Leaves round state and puts avatars back in their lobby positions.
		showPlayerMenu();
		updateCardPositions();
	}
	
	public final void onPlayerAdded(int i, Player3 player) {
		Seat seat = (Seat) player;
		// The new player replaces the entry at that index, then the slot mapping and positions are
		// rebuilt.
		players.setElementAt(seat, i);
		showSeatMenu();
		updateCardPositions();
	}
	
	public final void onPlayerMoved(int i, int j) {
		// Removes the player and sets the seat again, then gives status 3 to any seat still
		// carrying the id i.
		removePlayer(i);
		setSeat(j);
		for (int k = 0; k < this.players.size(); k++) {
			Seat seat = (Seat) this.players.elementAt(k);
			if (seat.id == i) {
				seat.status = 3;
			}
		}
	}
	
	public final void onPlayerReady(int i, boolean flag) {
		if (i == GameController.selfPlayer.id) {
			// The own ready change closes the open dialog before the flag is set.
			BaseScreen menuBase = (BaseScreen) Display2.getCurrent();
			menuBase.closeDialog();
		}
		setPlayerFlag(i, flag);
	}
	
	public static void cinitclone() {
		// Tall screens use rows from the seat height and wider card spacing; screens of 220 pixels
		// or less use fixed smaller values.
		if (Display2.height > 220) {
			bottomRowY = Seat.height >> 1;
			topRowY = Display2.height - ThemePainter.rightSlotWidth - 36;
			cardSpacingX = 55;
			cardSpacingY = 36;
		} else {
			bottomRowY = 16;
			topRowY = Display2.height - ThemePainter.rightSlotWidth - 16;
			cardSpacingX = 26;
			cardSpacingY = 32;
		}
	}
	
	/**
	 * Zeroes the shared layout values; cinitclone has to run again before the table is drawn.
	 */
	public static void clears() {
		cardSpacingX = 0;
		cardSpacingY = 0;
		bottomRowY = 0;
		topRowY = 0;
	}
}
