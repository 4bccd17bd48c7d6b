/*
 * Runs a four-seat card room in which each player holds three cards, kept as the `items` Vector of
 * each `Seat` in `players`. `seatSlots` maps screen position 0 (own seat, bottom), 1 (right), 2
 * (top) and 3 (left) to indices in `players`, and painting, labels and touch handling all go
 * through that mapping. Server callbacks such as enterRoom, beginSpin, loadResults, loadSlots and
 * the setSlot methods change seat data, and paint draws it each frame. `dirty` marks a running
 * round: beginSpin sets it together with `animating`, which makes paint move placeholder cards
 * from the centre to the occupied seats. update picks the soft-key commands each frame from
 * `ignoreLeave`, `dirty`, `active` and whether the own three cards are filled.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Reads and writes RoomMenu state directly (players, seatSlots, dirty, active, ignoreLeave,
 * tickCount, lastTick, seatId and the command items), so the order in which callbacks set these
 * fields decides what update and paint show.
 */
public final class SlotMachineScreen extends RoomMenu {

    /**
     * Index of the own player in the list passed to enterRoom, and -1 until it is found there;
     * onLeave reads `players` at this index.
     */
    private int selfIndex = -1;
    /**
     * Set to 100 by onLeave when the player turns ready and lowered by one on each update call;
     * while it is above zero a ready non-host gets no right command.
     */
    private int cooldownTicks;
    private boolean ready;
    /**
     * Command ids 100, 101 and 102 and the menu ids 201 to 203 used below select the matching
     * branch of perform.
     */
    private Command2 retryButton;
    private Command2 startButton;
    private Command2 nextButton;
    private Command2 slotButton;
    private Command2 shuffleButton;
    private Command2 exitButton;
    /**
     * slotWidth is the horizontal step between cards of the top and bottom seats, and slotSpacing
     * is the vertical step for the side seats.
     */
    private static int slotWidth;
    private static int slotSpacing;
    /**
     * minY and maxY are the card centre y for the top and bottom seats, and they are also the
     * stopping points of the deal animation.
     */
    private static int minY;
    private static int maxY;
    /**
     * Cards per seat; totalSlots is this times the number of occupied seats, for example 3 seats
     * give 9 animated cards.
     */
    private int slotsPerRow = 3;
    /**
     * Number of animItems that have reached their seat; the card at this index is the only one
     * that moves.
     */
    private int movedCount = 0;
    private int totalSlots = 0;
    private boolean animating = false;
    /**
     * Cards used only by the deal animation, separate from the seats' own items, all starting at
     * the screen centre.
     */
    private Vector animItems;
    /**
     * Counts finished moves, so moveOrder[moveIndex % moveOrder.length] sends the cards round the
     * occupied seats in turn.
     */
    private int moveIndex;
    /**
     * Screen positions (0 to 3) of the occupied seats, in position order, as filled by
     * initAnimation.
     */
    private int[] moveOrder;
    /**
     * Pixels a moving card advances per paint frame.
     */
    private int moveSpeed = 40;
    /**
     * Size of the last image placed by onSeatsChanged; layoutSlots and the host icon offsets in
     * paint use it.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Card list given to beginSpin; entry i is the card copied into own slot i by swapSlot and
     * command 101.
     */
    private Vector storedItems;
    
    static {
    	Static.regClass(49);
        // The static layout sizes are computed once, when the class loads, from Display2.height;
        // clears() sets them back to zero.
        cinitclone();
    }
    
    public SlotMachineScreen() {
        screenName = "BAICAO";
        startButton = new Command2(100, (String)GameStrings.getMessageText(369),this);
        // Screens at least 176 pixels wide label retry with message 370, while narrower ones reuse
        // message 369's text.
        retryButton = new Command2(101, (String) ((Display2.width >= 176) ? (Object) GameStrings.getMessageText(370) : (Object) GameStrings.getMessageText(369)),this);
        nextButton = new Command2(102, (String)GameStrings.getMessageText(325),this);
        slotButton = new Command2(201, (String)GameStrings.getMessageText(257),this);
        shuffleButton = new Command2(202, (String)GameStrings.getMessageText(256),this);
        exitButton = new Command2(203, (String)GameStrings.getMessageText(337),this);
        content.wrapAround = true;       
    	// Tooltips and notifications are held in static lists, so these calls keep entries from a
    	// previous screen from being updated or drawn here.
    	Tooltip.tooltips.removeAllElements();
	Notifier.items.removeAllElements();
    }

    /**
     * commandArgs is an Object[] whose first element is the Command2 that fired; its id picks the
     * branch and unknown ids go to RoomMenu.
     */
    public final void perform(Object commandArgs) {
        Object[] args =(Object[])commandArgs;
        Command2 command = (Command2)args[0];

        switch(command.id) {
        case 12:
			// The bet amount comes from the text field of the open MessageDialog2, and any
			// exception (a non-number or a different dialog type) ends the command quietly.
			MessageDialog2 amount = (MessageDialog2) BaseScreen.activeDialog;
			try {
				int parsed = Integer.parseInt(amount.textArea.getText());
				// A negative amount returns before closeDialog, so the dialog stays open; zero and
				// above close it first.
				if (parsed < 0) {
					return;
				}
				((BaseScreen) Display2.getCurrent()).closeDialog();
				int bet = parsed;
				// The bet is sent only if the own money covers it; for example with 500 and a
				// typed 600, a message built from texts 21 and 322 around moneyText is shown
				// instead.
				if (bet <= GameController.selfPlayer.getMoney()) {
					RequestSender.getInstance(); RequestSender.sendBet(this.roomId, this.boardId, bet);
				} else {
					Dialogs.show((new StringBuffer())
							.append(GameStrings.getMessageText(21)).append(((Player3)GameController.selfPlayer).moneyText).append(GameStrings.getMessageText(322)).toString(), true);
					return;
				}
			} catch (Exception e) {
				return;
			}
           break;
        case 100:
        	// find the last empty card of the own hand
        	int index = 2;
        	// Assumes the own seat holds at least three cards; for values [4, -1, 9] index 2 is
        	// filled, index 1 is empty, so swapSlot(1) runs, and with no empty card nothing
        	// happens.
        	do {
        		if (index < 0) {
        			index = -1;
        			break;
        		}
        		if (((Card)((Seat)this.players.elementAt(this.seatSlots[0])).items.elementAt(index)).value == -1) {
        			break;
        		}
        		--index;
        	} while (true);
        	if (index != -1) {
        		this.swapSlot(index);
        	}
        	return;
        case 101:
        	Seat player = (Seat)players.elementAt(seatSlots[0]);
            // Fills every empty own slot from storedItems at once, unlike command 100 which fills
            // one slot.
            for (int i = 0; i < 3; ++i) {
            	Card newSlot = ((Card)storedItems.elementAt(i));
            	Card curSlot = ((Card)player.items.elementAt(i));
            	// Slots already holding a card (value not -1) are left as they are; the new card
            	// takes over the placeholder's x and y so it appears in the same spot.
            	if (curSlot.value == -1) {
            		int tempX = curSlot.x;
            		int tempY = curSlot.y;
            		player.items.setElementAt(newSlot, i);
            		curSlot = ((Card)player.items.elementAt(i));
            		curSlot.x = tempX;
            		curSlot.y = tempY;
            	}
            }
            // The whole three-card list is sent after filling, including cards that were already
            // there.
            RequestSender.getInstance(); RequestSender.sendItemList(this.roomId, this.boardId, player.items);
            // These commands are cleared here, but update sets them again each frame from
            // allSlotsFilled.
            if(allSlotsFilled()){
            	centerCommand = null;
            	rightCommand = null;
            }
           break;
        case 102:
            // Command 102 opens a menu with the three buttons that send counts 4, 3 and 2 through
            // cases 201 to 203.
            Vector items = new Vector();
            items.addElement(this.slotButton);
            items.addElement(this.shuffleButton);
            items.addElement(this.exitButton);
            this.showMenu(items, 0);
            break;
        	
        case 201:
        	RequestSender.getInstance(); RequestSender.sendItemCount(this.roomId, this.boardId, 4);
        	break;
        case 202:
        	RequestSender.getInstance(); RequestSender.sendItemCount(this.roomId, this.boardId, 3);
        	break;
        case 203:
        	RequestSender.getInstance(); RequestSender.sendItemCount(this.roomId, this.boardId, 2);
        	break;
        default:
        	super.perform(commandArgs);
        }

    }

    public final void leaveRoom() {
        // Seat items and status texts are cleared before RoomMenu's own leave handling runs.
        this.showPlayerMenu();
        super.leaveRoom();
    }

    public final void enterRoom(byte roomId, byte boardId, int seatId, int value, Vector playerList) {
    	// RoomMenu fills its state first; then the own entry in playerList is found and given
    	// `value` as money, which onLeave later compares with the own balance.
    	super.enterRoom(roomId, boardId, seatId, value, playerList);
    	
        for(int i = 0; i < playerList.size(); ++i) {
        	Seat playerSlot = (Seat)(Seat)playerList.elementAt(i);
            if(playerSlot.id == GameController.selfPlayer.id) {
            	this.selfIndex = i;
            	playerSlot.money = value;
                break;
            }
        }
        // Rebuilds seatSlots from the new player list so position 0 is the own seat.
        this.showKickMenu();
        this.ready = false;
        this.chatItem = new Command2(7, (String)GameStrings.getMessageText(323),this);
        // A freshly entered room starts outside a round, so update shows the lobby commands.
        this.dirty = false;
    }

    protected final void showHostActions() {
    	Vector items = new Vector();
        items.addElement(this.nextButton);
        items.addElement(this.friendItem);
        this.showMenu(items, 0);
    }

    /**
     * Resets the screen to the out-of-round state: every seat shown through seatSlots loses its
     * cards and status text, and tooltips are dropped.
     */
    private void showPlayerMenu() {
        this.dirty = false;
        this.active = false;

        for(int i = 0; i < this.seatSlots.length; ++i) {
        	Seat player;
            (player = (Seat)this.players.elementAt(this.seatSlots[i])).items = null;
            player.statusText = "";
        }

        Tooltip.tooltips.removeAllElements();
    }

    /**
     * Rebuilds seatSlots so that position 0 is the own player and the other positions follow in
     * list order, wrapping round.
     */
    private void showKickMenu() {
        int count = 0;

        // Counts occupied seats (id not -1); if the own id is not found, seatSlots[0] keeps its
        // earlier value.
        for(int i = 0; i < this.players.size(); ++i) {
        	Seat player;
            if((player = (Seat)this.players.elementAt(i)).id != -1) {
                ++count;
            }

            if(player.id == GameController.selfPlayer.id) {
                this.seatSlots[0] = (byte)i;
            }
        }

        int next = this.seatSlots[0] + 1;

        // With four entries and the own player at index 2, this gives seatSlots [2, 3, 0, 1].
        for(int slot = 1; slot < this.seatSlots.length; ++slot) {
            if(next >= this.players.size()) {
                next = 0;
            }

            this.seatSlots[slot] = (byte)next++;
        }

        // with two players, put the opponent in the seat facing the own one
        if(count == 2 && ((Seat)(this.players.elementAt(this.seatSlots[1]))).id!=-1) {
            // For example, own index 0 and opponent at 1 turn [0, 1, 2, 3] into [0, 2, 1, 3],
            // putting the opponent at the top position.
            int swap = this.seatSlots[2];
            this.seatSlots[2] = this.seatSlots[1];
            this.seatSlots[1] = swap;
        } else if(count == 2 && ((Seat)(this.players.elementAt(this.seatSlots[3]))).id!=-1) {
            int swap = this.seatSlots[2];
            this.seatSlots[2] = this.seatSlots[3];
            this.seatSlots[3] = swap;
        }

    }

    public final void removePlayer(int playerId) {
        // Seats are re-arranged only outside a round, so the positions of cards in play stay fixed
        // until the round ends.
        super.removePlayer(playerId);
        if(!this.dirty) {
            this.showKickMenu();
            this.layoutSlots();
        }

    }

    public final void setSlotValue(int bet, int playerId) {
        // Only the four screen positions are searched, and the first seat whose id matches takes
        // the value; an unknown id changes nothing.
        for(int i = 0; i < 4; ++i) {
            Seat player;
            if((player = (Seat)this.players.elementAt(this.seatSlots[i])) != null && player.id == playerId) {
                player.money = bet;
                break;
            }
        }
    }

    public final void onChat(int playerId, String text) {
        
        int position = -1;
        // Searches positions 3 down to 0; a sender not seated leaves position at -1.
        for (int i = 4; --i >= 0; ) {
            if (((Seat) (Seat)this.players.elementAt(seatSlots[i])).id == playerId) {
                position = i;
                break;
            }
        }
        Tooltip tooltip;
        (tooltip = new Tooltip()).setText3(text);
        // The second argument is the screen position during a round and the position plus 8
        // outside one.
        tooltip.layoutAt(80, this.dirty ? position : position + 8);
    }

    protected final void onLeave() {
        boolean becomeReady;
        // Toggles ready: a player not yet ready must have at least the seat's money value, for
        // example 300 against 500 shows message 177 and sends nothing.
        if(becomeReady = !((Seat)players.elementAt(selfIndex)).ready) {
            if(GameController.selfPlayer.getMoney() < ((Seat)players.elementAt(selfIndex)).money) {
                String message;
                Dialogs.show(message = GameStrings.getMessageText(177), false);
                return;
            }

            // Becoming ready starts the cooldown that update uses to hide the right command for
            // 100 frames; turning unready skips the money check and the cooldown.
            this.cooldownTicks = 100;
        }

        // The display is reset and message 273 shown before the new flag goes to the server, and
        // onPlayerReady closes that dialog for the own player.
        this.showPlayerMenu();
        String message;
        Dialogs.show(message = GameStrings.getMessageText(273), false);
        Actions.sendBoardFlag(this.roomId, this.boardId, becomeReady);
    }
        
    public final void beginSpin(Vector resultList, byte tickCount) {
    	SlotMachineScreen s = this;
        ignoreLeave = false;
        s.slotsPerRow = 3;
        int playerCount = 0;
        // Every seat in `players` (by index, not through seatSlots) gets three placeholder cards
        // of value -1, so paint has three cards per seat after the deal.
        for (int i = 0; i < s.seatSlots.length; ++i) {
        	Seat player;
        	Vector slotCards = new Vector();
            for (int j = 0; j < 3; ++j) {
                Card card = new Card((byte) -1, true);
                card.x = Display2.centerX;
                card.y = Display2.centerY - ThemePainter.rightSlotWidth;
                slotCards.addElement(card);
            }
            (player = (Seat)s.players.elementAt(i)).items = slotCards;
            if (player.id != -1) {
                ++playerCount;
            }
        }
        // totalSlots must be set before initAnimation, which creates that many moving cards.
        s.totalSlots = playerCount * s.slotsPerRow;
        // dirty is set before layoutSlots so the labels move to their in-round positions.
        s.dirty = true;
        s.active = false;
        s.animating = true;
        s.initAnimation(playerCount);
        s.layoutSlots();
        // Keeps the server's cards for the own hand until they are revealed by touch or by
        // commands 100 and 101.
        s.storedItems = resultList;
        s.tickCount = tickCount;
        // Starting lastTick here lets update count tickCount down once per second; update does not
        // count while lastTick is 0.
        s.lastTick = System.currentTimeMillis();
    }

    /**
     * Reveals one own card: the placeholder at index is replaced by the storedItems card at the
     * same index, keeping its screen position.
     */
    private void swapSlot(int index) {
    	Seat player = (Seat)this.players.elementAt(this.seatSlots[0]);
        Card newSlot = ((Card)storedItems.elementAt(index));
        Card curSlot = ((Card)player.items.elementAt(index));
    	// A slot already filled returns at once, so touching a revealed card sends nothing.
    	if (curSlot.value != -1) {
    		return;
    	}
        int tmpX = curSlot.x;
        int tmpY = curSlot.y;
        player.items.setElementAt(newSlot, index);
        curSlot = ((Card)player.items.elementAt(index));
        curSlot.x = tmpX;
        curSlot.y = tmpY;
        // The full list is sent after each single reveal, and once the third card is revealed the
        // centre and right commands are cleared.
        RequestSender.getInstance(); RequestSender.sendItemList(this.roomId, this.boardId, player.items);
        if(allSlotsFilled()){
        	centerCommand = null;
        	rightCommand = null;
        }
    }
    
    /**
     * Sets the status text drawn in the yellow label of the first of the four positions whose seat
     * has this id.
     */
    public final void setSlotLabel(int id, String label) {
        for (int i = 0; i < 4; ++i) {
            Seat player;
            if ((player = (Seat) (Seat) this.players.elementAt(this.seatSlots[i])) != null && player.id == id) {
                player.statusText = label;
                break;
            }
        }
    }

    /**
     * Each row is {playerId, card1, card2, card3} and only the first `length` rows are read; for
     * example {7, 12, 30, 41} gives the seat with id 7 cards 12, 30 and 41.
     */
    public final void loadResults(int ticks, int length, int[][] rows) {
        tickCount = ticks;
        dirty = true;
        for (int row = 0; row < length; ++row) {
            Vector items = new Vector();
            for (int col = 1; col < 4; ++col) {
                items.addElement(new Card((byte)rows[row][col], true));
            }
            this.setSlotItems(rows[row][0], items);
        }

        // With ignoreLeave set, update shows only createItem on the right and skips the rest of
        // its command logic.
        this.ignoreLeave = true;
    }

    /**
     * Same lookup as setSlotValue: the first matching seat among the four positions takes the
     * price as money.
     */
    public final void setSlotPrice(int playerId, int price) {
    	Seat player;
        for(int i = 0; i < 4; ++i) {
            if((player = (Seat)this.players.elementAt(this.seatSlots[i])) != null && player.id == playerId) {
                player.money = price;
                break;
            }
        }

    }

    /**
     * Uses the same row format as loadResults, but marks the round active, stops the countdown and
     * clears ignoreLeave, so update shows closeItem.
     */
    public final void loadSlots(int length, int[][] rows) {
        SlotMachineScreen s = this;
        s.tickCount = 0;
        s.active = true;
        s.ignoreLeave = false;
        for(int row = 0; row < length; ++row) {
            Vector items;
            (items = new Vector()).addElement(new Card((byte)rows[row][1], true));
            items.addElement(new Card((byte)rows[row][2], true));
            items.addElement(new Card((byte)rows[row][3], true));

            s.setSlotItems(rows[row][0], items);
        }

    }

    private void setSlotItems(int id, Vector items) {
        for (int i = 0; i < 4; ++i) {
        	Seat player;
            // Replaces the items of every position whose seat id matches; an id with no seat is
            // ignored.
            if (((player = (Seat) this.players.elementAt(this.seatSlots[i])) != null) && (player.id == id)) {
                player.items = null;
                player.items = items;
            }
        }
    }
    
    /**
     * Checks only the own seat's first three cards; a null item list counts as filled, so outside
     * a round this returns true.
     */
    private boolean allSlotsFilled() {
		Seat player = (Seat) players.elementAt(seatSlots[0]);
		if (player.items != null) {
			for (int i = 0; i < 3; i++) {
				Card slot = (Card) player.items.elementAt(i);
				if (slot.value == -1) {
					return false;
				}
			}
		}
		return true;
	}
    
    public final void onPointerPressed(int x, int y) {
    	// A visible focused item, an open menu or dialog, or a touch in the footer goes to
    	// RoomMenu's handling instead.
    	if (focused != null && focused.visible || menu != null || activeDialog != null || y > Display2.height - ThemePainter.footerHeight) {
			super.onPointerPressed(x, y);
			return;
		}

		// The band just above the bottom bar holds the own cards and reacts only during a round.
		if (y > Display2.height - ThemePainter.rightSlotWidth - 80) {
			if (!((SlotMachineScreen)this).dirty) {
				return;
			}

			Vector cards;
			if ((cards = ((Seat) ((SlotMachineScreen)this).players.elementAt(((SlotMachineScreen)this).seatSlots[0])).items) != null) {
				// Checks from the last card down; paint draws the own cards left to right, so the
				// card drawn on top wins where two overlap.
				for (int i = cards.size(); --i >= 0;) {
					Card card;
					// Hit box is 55 by 73 around the card centre; a card at x 120, y 250 is hit
					// for x 93 to 147 and y 215 to 286.
					if (x >= (card = (Card) cards.elementAt(i)).x - 27
							&& x < card.x - 27 + 55
							&& y > card.y - 36
							&& y < card.y - 36 + 73) {
						((SlotMachineScreen)this).swapSlot(i);
						return;
					}
				}
			}
		}
		else if (y > Display2.top && y < Display2.bottom && x > Display2.left && x < Display2.right && focused != null) {
			// Elsewhere inside the play area, a touch toggles the focused item in and out of
			// `content` and flips its visibility to match.
			if (content.contains(focused)) {
				focused.visible = false;
				content.remove(focused);
			} else {
				focused.visible = true;
				content.add(focused);
			}

			return;
		}
    }

    public final void update() {
    	super.update();
        // tickCount drops by one only after more than 1000 ms since lastTick, so frame rate does
        // not change the countdown speed; values of 0 or below are held at 0.
        if (tickCount > 0) {
        	if (System.currentTimeMillis()-lastTick>1000&&lastTick!=0) {
        		lastTick = System.currentTimeMillis();
        		tickCount--;
        	}
        }else{
        	tickCount = 0;
        }
        // Counts update calls, not seconds.
        if (cooldownTicks > 0) {
			--cooldownTicks;
		}
        
	    // The early return also skips tooltip and notifier updates and the image retry below.
	    if (ignoreLeave) {
    		rightCommand = createItem;
    		return;
    	}else if(dirty){
			leftCommand = playItem;
			// During a round not yet active, retry and start stay offered until all three own
			// cards are revealed, then createItem replaces them.
			if (active) {
				rightCommand = closeItem;
				centerCommand = null;
			} else {
				if (!allSlotsFilled()) {
					centerCommand = retryButton;
					rightCommand = startButton;
				}else{
					centerCommand = null;
					rightCommand = createItem;
				}
			}
		}else {
    		leftCommand = playItem;
			centerCommand = null;
			// seatId holds the id of the player that paint marks with hostIcon, so this branch
			// runs for that player.
			if (seatId == GameController.selfPlayer.id) {
				rightCommand = inviteItem;
				inviteItem.label = (String) GameStrings
						.getMessageText(343);
				// Stays true only if every seat is taken and every other player is ready.
				boolean allReady = true;
				for (int i = 0; i < players.size(); ++i) {
					Seat player;
					if ((player = (Seat) players.elementAt(i)).id == -1) {
						allReady = false;
					} else if (player.id != GameController.selfPlayer.id
							&& !player.ready) {
						allReady = false;
					}
				}

				// blink the label once everybody is ready
				if (allReady && Display2.tick % 10 > 7) {
					inviteItem.label = "";
				}
			} else {
				// Non-hosts get hostLeaveItem on the right; its label blinks while the own player
				// is not ready, and chatItem is offered in the centre.
				rightCommand = hostLeaveItem;
				hostLeaveItem.label = (String) GameStrings
						.getMessageText(271);
				for (int i = 0; i < this.players.size(); ++i) {
					Seat player;
					if ((player = (Seat) this.players.elementAt(i)).id == GameController.selfPlayer.id) {
						if (!player.ready) {
							centerCommand=chatItem;
							if (Display2.tick % 10 > 7) {
								hostLeaveItem.label = "";
							}
						} else {
							centerCommand = null;
							hostLeaveItem.label = (String) GameStrings.getMessageText(218);
							// Right after readying, the right command is hidden until
							// cooldownTicks reaches 0.
							if (cooldownTicks == 0) {
								rightCommand = hostLeaveItem;
							} else {
								rightCommand = null;
							}
						}
					}
				}
			}
		}
        for (int i = 0; i < Tooltip.tooltips.size(); ++i) {
            ((Tooltip)Tooltip.tooltips.elementAt(i)).update();
         }
        if (!Notifier.items.isEmpty()) {
            Notifier.updateAll();
         }
        // `visible` is false after onSeatsChanged found no image, so the stored seatIndex,
        // tickDelay and pendingSeat are passed again every frame until it succeeds.
        if (!visible) {
			onSeatsChanged(tickDelay, seatIndex, pendingSeat);
		}
    }

    public final void setItemsFor(int id, Vector items) {
        // The own id is ignored here, so the own hand changes only through reveals, loadResults
        // and loadSlots.
        if (id != GameController.selfPlayer.id) {
	        for (int i = 0; i < 4; ++i) {
	            Seat player;
	            // Unlike the other lookups, this one indexes `players` directly for 0 to 3 without
	            // seatSlots.
	            if ((player = (Seat)this.players.elementAt(i)) != null && player.id == id) {
	                player.items = items;
	                break;
	            }
	        }
	    }
    }
    
    private static void drawLabel(String text, int x, int y) {
        int height = Icons.labelFont.getHeight();
        int width = Icons.labelFont.stringWidth(text);
        Display2.graphics.setColor(16776365);
        // The box is centred on (x, y), 4 pixels wider and 2 taller than the text, filled first
        // and then outlined in a second colour.
        Display2.graphics.fillRect(x - (width >> 1) - 2, y - (height >> 1) - 2, width + 4, height + 2);
        Display2.graphics.setColor(332544);
        Display2.graphics.drawRect(x - (width >> 1) - 2, y - (height >> 1) - 2, width + 4, height + 2);
        // Anchor 17 is Graphics.HCENTER | Graphics.TOP, so the text is centred on x, with its top
        // at y minus the font height plus 6.
        Icons.labelFont.drawString(Display2.graphics, text, x, y - height + 6, 17);
     }
    
    private void initAnimation(int playerCount) {
    	Card slot;
        this.movedCount = 0;
        this.moveIndex = 0;
        this.animItems = new Vector();
        // One entry per occupied seat as counted by beginSpin, filled with screen positions in
        // order; occupied positions 0 and 2 give {0, 2}.
        this.moveOrder = new int[playerCount];
        int j = 0;
        for (int k = 0; k < this.players.size(); ++k) {
            Seat player;
            if ((player = (Seat) (Seat) this.players.elementAt(this.seatSlots[k])).id != -1) {
                this.moveOrder[j] = k;
                ++j;
            }
        }

        // Every animated card starts at the screen centre, so cards still waiting are drawn
        // stacked there.
        for (int i = 0; i < this.totalSlots; ++i) {
            (slot = new Card((byte) -1, true)).x = Display2.centerX;
            slot.y = Display2.centerY;
            this.animItems.addElement(slot);
        }
    }

    // deals the cards one by one from the center towards the occupied seats
    private void animateSlots() {
    	Card card;
        // After the last card arrives, animating is cleared and paint switches to drawing the
        // seats' own items.
        if (this.movedCount >= this.totalSlots) {
            this.animating = false;
            return;
        }

        for(int i = 0; i < this.totalSlots; ++i) {
        	card = ((Card)this.animItems.elementAt(i));
            if(i == this.movedCount) {
                // Position 0 moves down to maxY, 1 right to the right edge minus half a seat
                // width, 2 up to minY and 3 left to half a seat width; with seats 0 and 2, the six
                // cards alternate bottom, top, bottom and so on.
                switch(this.moveOrder[this.moveIndex % this.moveOrder.length]) {
                case 0:
                    if(card.y < maxY) {
                        card.y += this.moveSpeed;
                    } else {
                        // The arrival frame snaps the card to its target and hands over to the
                        // next card; a card 120 pixels from maxY needs three 40-pixel steps and
                        // then this frame.
                        ++this.movedCount;
                        ++this.moveIndex;
                        card.y = maxY;
                    }
                    break;
                case 1:
                    if(card.x < Display2.width - (Seat.width >> 1)) {
                        card.x += this.moveSpeed;
                    } else {
                        ++this.movedCount;
                        ++this.moveIndex;
                        card.x = Display2.width - (Seat.width >> 1);
                    }
                    break;
                case 2:
                    if(card.y > minY) {
                        card.y -= this.moveSpeed;
                    } else {
                        ++this.movedCount;
                        ++this.moveIndex;
                        card.y = minY;
                    }
                    break;
                case 3:
                    if(card.x > Seat.width >> 1) {
                        card.x -= this.moveSpeed;
                    } else {
                        ++this.movedCount;
                        ++this.moveIndex;
                        card.x = Seat.width >> 1;
                    }
                    break;
                }
            }

            // Screens taller than 220 use the large card images, matching the larger spacing set
            // in cinitclone.
            if(Display2.height > 220) {
                card.drawLarge(-1, false);
            } else {
                card.drawSmall(false);
            }
        }
    }

    public final void onShow() {
        super.onShow();
    }
    
    public final void paint() {
    	SlotMachineScreen s = this;
        // Positions are drawn from 3 down to 0, so the own seat comes last and lies on top of the
        // others.
        for (int seat = s.seatSlots.length - 1; seat >= 0; --seat) {
	            Seat player;
	            if ((player = (Seat)s.players.elementAt(s.seatSlots[seat])) != null) {
	                Seat drawn = player;
	                int position = seat;
	                // Card positions are recomputed every frame from the layout statics,
	                // overriding any x and y kept elsewhere, and onPointerPressed hit-tests
	                // against these values.
	                if(s.dirty && !s.animating) {
	                	if(seat == 3 && player != null && player.id != -1 && player .items != null && !player.items.isEmpty()){
	                		for(int i = player .items . size() - 1; i >= 0; --i) {
	                			Card card;
	                			(card = ((Card)player .items.elementAt(i))).x = Seat.width >> 1;
	                			// Side seats stack cards vertically: index 0 sits slotSpacing
	                			// below the row centre and index 2 slotSpacing above it, drawn
	                			// from 2 down to 0 so lower cards overlap upper ones.
	                			card.y = Display2.centerY - (i - 1) * slotSpacing - (ThemePainter.rightSlotWidth >> 1);
	                			if(Display2.height > 220) {
	                				card.drawLarge(-1, false);
	                			} else {
	                				card.drawSmall(false);
	                			}
	                		}
	                	}
	                	
	                	if(seat == 0 && player .items != null && !player .items.isEmpty()) {
	                    	// Own cards sit at centreX minus, at and plus slotWidth (55 on tall
	                    	// screens), drawn left to right on the maxY row.
	                    	for(int i = 0; i < player.items . size(); ++i) {
	                    		Card card;
	                    		(card = ((Card)player.items.elementAt(i))).x = Display2.centerX + (i - 1) * slotWidth;
	                    		card.y = maxY;
	                    		if(Display2.height > 220) {
	                    			card.drawLarge(-1, false);
	                    		} else {
	                    			card.drawSmall(false);
	                    		}
	                    	}
	                	}
	                	
	                	if(seat == 1 && player != null && player.id != -1 && player .items != null && !player.items.isEmpty()){
	                		for(int i = player .items . size() - 1; i >= 0; --i) {
	                			Card card;
	                			(card = ((Card)player .items.elementAt(i))).x = Display2.width - (Seat.width >> 1);
	                			card.y = Display2.centerY - (i - 1) * slotSpacing - (ThemePainter.rightSlotWidth >> 1);
	                			if(Display2.height > 220) {
	                				card.drawLarge(-1, false);
	                			} else {
	                				card.drawSmall(false);
	                			}
	                		}
	                	}
	                
	                	// Top-seat cards follow the same horizontal layout as the own seat but on
	                	// the minY row.
	                	if(seat == 2 && player != null && player.id != -1 && player .items != null && !player.items.isEmpty()) {
	                		for(int i = player .items . size() - 1; i >= 0; --i) {
	                			Card card;
	                			(card = ((Card)player .items.elementAt(i))).x = Display2.centerX + (i - 1) * slotWidth;
	                			card.y = minY;
	                			if(Display2.height > 220) {
	                				card.drawLarge(Seat.startX, false);
	                			} else {
	                				card.drawSmall(false);
	                			}
	                		}
	                	}
	                }
	                
		                // The countdown digits go at the centre, 30 pixels above it on screens at
		                // least 240 wide and 12 pixels above it otherwise.
		                if (s.dirty) {
		                    String countdown = new StringBuffer().append("").append(s.tickCount).toString();
		                    if (s.tickCount > 0 && Display2.tick % 4 <= 3) {
		                       if (Display2.width >= 240) {
		                          Icons.getCountdownFont().drawString(Display2.graphics, new StringBuffer().append(countdown).append("").toString(), Display2.centerX, Display2.centerY - 30, 17);
		                       } else {
		                          Icons.getCountdownFont().drawString(Display2.graphics, new StringBuffer().append(countdown).append("").toString(), Display2.centerX, Display2.centerY - 12, 17);
		                       }
		                    }
		                 }

		                // Outside a round each seat is drawn by RoomMenu's drawSeat instead of as
		                // cards.
		                if (!s.dirty) {
		                    this.drawSeat(s.dirty, position, drawn, 11, s.seatId);
		                 }

		                // For each occupied seat: the status label if any, the name during a
		                // round, and then money for other players or hostIcon for the seatId
		                // player during a round.
		                if (drawn != null && drawn.id != -1) {
		                    switch(position) {
		                    case 0:
		                       if (!drawn.statusText.equals("")) {
		                          drawLabel(drawn.statusText, Display2.centerX, Display2.height - ThemePainter.rightSlotWidth - Fonts.small.getHeight() + 4);
		                       }

		                       if (s.dirty) {
		                          Fonts.regular.drawString(Display2.graphics, drawn.name, Display2.centerX, Display2.height - Seat.height - ThemePainter.rightSlotWidth - Icons.nameFont.getHeight(), 36);
		                       }

		                       // On screens under 240 wide, amounts below 100000 use the digit
		                       // font; anchors follow MIDP Graphics, where 36 is HCENTER | BOTTOM,
		                       // 24 is RIGHT | TOP and 20 is LEFT | TOP.
		                       if (drawn.id != s.seatId) {
		                          (Display2.width < 240 && drawn.money < 100000L ? Icons.digitFont : Fonts.regular).drawString(Display2.graphics, new StringBuffer().append("$").append(Random2.format((long)drawn.money)).toString(), s.dirty ? Display2.centerX : 12, s.dirty ? Display2.height - Seat.height - ThemePainter.rightSlotWidth - 2 * Icons.nameFont.getHeight() : Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - ThemePainter.leftSlotWidth, 36);
		                       } else if (s.dirty) {
		                          Display2.graphics.drawImage(Icons.hostIcon, Display2.centerX, Display2.height - Seat.height - (ThemePainter.rightSlotWidth << 1), 36);
		                       }
	                       break;
		                    case 1:
		                       if (!drawn.statusText.equals("")) {
		                          drawLabel(drawn.statusText, Display2.width - (Seat.width >> 1), Display2.centerY - ThemePainter.rightSlotWidth);
		                       }

		                       if (s.dirty) {
		                          Fonts.regular.drawString(Display2.graphics, drawn.name, Display2.width - Seat.width, Display2.centerY + Fonts.regular.getHeight(), 24);
		                       }

		                       if (drawn.id != s.seatId) {
		                          (Display2.width < 240 && drawn.money < 100000L ? Icons.digitFont : Fonts.regular).drawString(Display2.graphics, new StringBuffer().append("$").append(Random2.format((long)drawn.money)).toString(), s.dirty ? Display2.width - Seat.width : Display2.width - 12, s.dirty ? Display2.centerY : Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - ThemePainter.leftSlotWidth, 24);
		                       } else if (s.dirty) {
		                          Display2.graphics.drawImage(Icons.hostIcon, Display2.width - Seat.width, Display2.centerY - imageHeight - 2, 40);
		                       }
		                       break;
		                    case 2:
		                       if (!drawn.statusText.equals("")) {
		                          drawLabel(drawn.statusText, Display2.centerX, 27);
		                       }

		                       if (s.dirty) {
		                          Fonts.regular.drawString(Display2.graphics, drawn.name, Display2.centerX, Seat.height, 36);
		                       }

		                       if (drawn.id != s.seatId) {
		                          (Display2.width < 240 && drawn.money < 100000L ? Icons.digitFont : Fonts.regular).drawString(Display2.graphics, new StringBuffer().append("$").append(Random2.format((long)drawn.money)).toString(), s.dirty ? Display2.centerX : Display2.width - 12, s.dirty ? 73 + Icons.nameFont.getHeight() : (ThemePainter.leftSlotWidth >> 1) + 5 + 3 * Fonts.regular.getHeight(), s.dirty ? 20 : 24);
		                       } else if (s.dirty) {
		                          Display2.graphics.drawImage(Icons.hostIcon, Display2.centerX, Seat.height + Icons.hostIcon.getHeight(), 20);
		                       }
		                       break;
		                    case 3:
		                       if (!drawn.statusText.equals("")) {
		                          drawLabel(drawn.statusText, 27, Display2.centerY - ThemePainter.rightSlotWidth);
		                       }

		                       if (s.dirty) {
		                          Fonts.regular.drawString(Display2.graphics, drawn.name, Seat.width, Display2.centerY + Fonts.regular.getHeight(), 20);
		                       }

		                       if (drawn.id != s.seatId) {
		                          (Display2.width < 240 && drawn.money < 100000L ? Icons.digitFont : Fonts.regular).drawString(Display2.graphics, new StringBuffer().append("$").append(Random2.format((long)drawn.money)).toString(), s.dirty ? Seat.width : 12, s.dirty ? Display2.centerY : (ThemePainter.leftSlotWidth >> 1) + 5 + 3 * Fonts.regular.getHeight(), 20);
		                       } else if (s.dirty) {
		                          Display2.graphics.drawImage(Icons.hostIcon, Seat.width, Display2.centerY - imageHeight - 2, 36);
		                       }
	                    }
		                }
	        }
        }

        // Moving cards are drawn after the seats so they pass over them, and before RoomMenu's
        // paint and the tooltips and notifications, which end up on top.
        if(this.animating) {
            this.animateSlots();
        }

        super.paint();

        for(int i = 0; i < Tooltip.tooltips.size(); ++i) {
            ((Tooltip)Tooltip.tooltips.elementAt(i)).paint();
        }

        if(!Notifier.items.isEmpty()) {
            Notifier.drawAll();
        }

    }
    
    public final void onSeatsChanged(int tickDelay, int[] seats, int imageId) {
        // Sizes for screens taller than 220 pixels and for smaller ones; layoutSlots uses the same
        // values, so the two methods place labels identically.
        int margin = Display2.height > 220?55:26;
        int topOffset = Display2.height > 220?73:32;
        int leftX = Display2.height > 220?45:36;
        int rightX = Display2.height > 220?Display2.width - 40 - 5:Display2.width - 20 - 14;
        // The arguments are kept so update can call this again with the same values while
        // `visible` is false.
        this.tickDelay = tickDelay;
        this.seatIndex = seats;
        this.pendingSeat = imageId;
        Image image;
        if((image = Icons.getImage(imageId)) == null) {
            // retried from update() until the image is available
            this.visible = false;
            return;
        } else {
            this.visible = true;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        // The image is rescaled to its own width and height, and that size is saved for
        // layoutSlots and paint.
        image = ImageUtils.scaleImage(image, width, height);
        this.imageWidth = width;
        this.imageHeight = height;

        for(int i = 0; i < seats.length; ++i) {
            // Each non-empty entry of seats is a player id; the image goes on that player's label
            // at the screen position found through findSlotIndex.
            Player3 owner = this.findPlayer(this.seatIndex[i]);
            int slot;
            if(seats[i] != -1 && owner != null && (slot = this.findSlotIndex(seats[i])) != -1) {
                TextLabel label;
                (label = owner.getLabel()).setImage(image);
                label.iconAlign = 3;
                label.visible = true;
                // Positions 0 to 3 use the in-round coordinates when dirty and the lobby
                // coordinates otherwise; for example, position 2 on a tall screen during a round
                // gives x = centreX − width − 5 and y = 73.
                if(slot == 0) {
                    label.x = this.dirty?Display2.centerX - width - 5:leftX;
                    label.y = this.dirty?Display2.height - ThemePainter.rightSlotWidth - topOffset - height:Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - height;
                } else if(slot == 2) {
                    label.x = this.dirty?Display2.centerX - width - 5:rightX - width;
                    label.y = this.dirty?topOffset:3 * Fonts.regular.getHeight();
                } else if(slot == 1) {
                    label.x = this.dirty?Display2.width - margin - width - 5:rightX - width;
                    label.y = this.dirty?Display2.centerY - height:Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - height;
                } else if(slot == 3) {
                    label.x = this.dirty?margin - 2:leftX;
                    label.y = this.dirty?Display2.centerY - height:3 * Fonts.regular.getHeight();
                }
               
                label.setText("");
                int targetSlot;
                // The tickDelay argument is looked up as a player id, and the label's target is
                // set to that player's screen position with the same formulas.
                if((targetSlot = this.findSlotIndex(tickDelay)) != -1) {
                    if(targetSlot == 0) {
                        label.targetX = this.dirty?Display2.centerX - width - 5:leftX;
                        label.targetY = this.dirty?Display2.height - ThemePainter.rightSlotWidth - topOffset - height:Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - height;
                    } else if(targetSlot == 2) {
                        label.targetX = this.dirty?Display2.centerX - width - 5:rightX - width;
                        label.targetY = this.dirty?topOffset:3 * Fonts.regular.getHeight();
                    } else if(targetSlot == 1) {
                        label.targetX = this.dirty?Display2.width - margin - width - 5:rightX - width;
                        label.targetY = this.dirty?Display2.centerY - height:Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - height;
                    } else if(targetSlot == 3) {
                        label.targetX = this.dirty?margin - 2:leftX;
                        label.targetY = this.dirty?Display2.centerY - height:3 * Fonts.regular.getHeight();
                    }
                }
                // Each placed label joins `content`, which RoomMenu's paint draws.
                this.content.add(label);
               }
               
           }

    }
    
    /**
     * Moves existing icon labels of occupied seats to the coordinates that onSeatsChanged uses,
     * using the saved image size, so labels follow changes in seating or in `dirty`.
     */
    private void layoutSlots() {
        int margin = Display2.height > 220?55:26;
        int topOffset = Display2.height > 220?73:32;
        int leftX = Display2.height > 220?45:36;
        int rightX = Display2.height > 220?Display2.width - 40 - 5:Display2.width - 20 - 14;
        for (int i = 0; i < this.players.size(); ++i) {
            Seat player;
            if ((player = (Seat) this.players.elementAt(i)) != null && player.id != -1) {
                int slot = this.findSlotIndex(player.id);
                TextLabel label;
                // Labels without an icon have not been placed by onSeatsChanged yet and are
                // skipped.
                if ((label = player.getLabel()) != null && label.icon != null) {
                   switch(slot) {
                   case 0:
                      label.x = this.dirty?Display2.centerX - imageWidth - 5:leftX;
                      label.y = this.dirty?Display2.height - ThemePainter.rightSlotWidth - topOffset - imageHeight:Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - imageHeight;
                      break;
                   case 1:
                      label.x = this.dirty?Display2.width - margin - imageWidth - 5:rightX - imageWidth;
                      label.y = this.dirty?Display2.centerY - imageHeight:Display2.height - ThemePainter.rightSlotWidth - 3 * Fonts.regular.getHeight() - imageHeight;
                      break;
                   case 2:
                      label.x = this.dirty?Display2.centerX - imageWidth - 5:rightX - imageWidth;
                      label.y = this.dirty?topOffset:3 * Fonts.regular.getHeight();
                      break;
                   case 3:
                      label.x = this.dirty?margin - 2:leftX;
                      label.y = this.dirty?Display2.centerY - imageHeight:3 * Fonts.regular.getHeight();
                   }
                }
             }
        }
    }

    private int findSlotIndex(int id) {
        // Maps a player id to its screen position 0 to 3 and returns -1 when no seat holds it;
        // seatSlots must be at least as long as `players`.
        for (int i = 0; i < this.players.size(); ++i) {
            if (((Seat) (Seat) this.players.elementAt(this.seatSlots[i])).id == id) {
                return i;
            }
        }
        return -1;

    }

    protected final void onPlay() {
        Vector items = new Vector();
        int count = 0;

        for(int i = 0; i < this.players.size(); ++i) {
            if(((Seat)this.players.elementAt(i)).id != -1) {
                ++count;
            }
        }

        // The host outside a round gets the start item first, and the kick item too when more than
        // one seat is taken.
        if(this.seatId == GameController.selfPlayer.id && !this.dirty) {
            items.addElement(this.startItem);
            if(count > 1) {
                items.addElement(this.kickItem);
            }
        }

        // A non-host in a room with others gets buzz, leave and chat once the own seat is found
        // ready outside a round or during a round; otherwise the menu is leave and chat.
        if(count > 1) {
            if(GameController.selfPlayer.id != this.seatId) {
                for(int i = 0; i < this.players.size(); ++i) {
                    Seat player;
                    if((player = (Seat)this.players.elementAt(i)).ready && player.id == GameController.selfPlayer.id && !this.dirty) {
                        items.addElement(this.buzzItem);
                        items.addElement(this.leaveItem);
                        items.addElement(this.chatCommand);
                        this.showMenu(items, 0);
                        return;
                    }

                    if(player.id == GameController.selfPlayer.id && this.dirty) {
                        items.addElement(this.buzzItem);
                        items.addElement(this.leaveItem);
                        items.addElement(this.chatCommand);
                        this.showMenu(items, 0);
                        return;
                    }
                }
            } else {
                // The host gets buzz before the common leave and chat items; a lone host outside a
                // round sees start, leave and chat.
                items.addElement(this.buzzItem);
            }
        }

        items.addElement(this.leaveItem);
        items.addElement(this.chatCommand);
        this.showMenu(items, 0);
    }

    protected final void onInvite() {
        this.showPlayerMenu();
        this.layoutSlots();
    }

    public final void onPlayerAdded(int index, Player3 added) {
    	Seat player = (Seat)added;
        // The new seat replaces the entry at index; seat positions and labels are then rebuilt for
        // it.
        this.players.setElementAt(player, index);
        this.showKickMenu();
        this.layoutSlots();
    }

    public final void onPlayerMoved(int playerId, int seat) {
        this.removePlayer(playerId);
        // After removing the player and letting RoomMenu place the seat, any entry still holding
        // this id gets status 3.
        this.setSeat(seat);

        for(int i = 0; i < this.players.size(); ++i) {
        	Seat player;
            if((player = (Seat)this.players.elementAt(i)).id == playerId) {
                player.status = 3;
            }
        }

    }

    public final void onPlayerReady(int playerId, boolean flag) {
        // Closes the dialog shown by onLeave once the server confirms the own ready change.
        if(playerId == GameController.selfPlayer.id) {
            ((BaseScreen)Display2.getCurrent()).closeDialog();
        }

        this.setPlayerFlag(playerId, flag);
    }
     
    public static void cinitclone(){
           // Tall screens use 55-pixel card steps across and 36 down, with the bottom row 36
           // pixels above the bottom band.
           if(Display2.height > 220) {
               minY = Seat.height >> 1;
               maxY = Display2.height - ThemePainter.rightSlotWidth - 36;
               slotWidth = 55;
               slotSpacing = 36;
               return;
            }
           // Smaller screens use 26 and 32 pixel steps and 16-pixel margins at the top and bottom.
           minY = 16;
           maxY = Display2.height - ThemePainter.rightSlotWidth - 16;
           slotWidth = 26;
           slotSpacing = 32;
    }
    
    public static void clears(){
        // After this, the layout statics stay zero until cinitclone runs again.
        slotWidth = 0;
        slotSpacing = 0;
        minY = 0;
        maxY = 0;
     } 

    public final void onResume() {
        // Restores the fonts and images that onPause releases, so drawing works again after a
        // resume.
        Icons.resume();
        Icons.reloadFonts();
        Icons.reloadImages();
   }
   public final void onPause() {
        super.onPause();
        Icons.pause();
        Icons.freeFonts();
        Icons.freeImages();
   }
}
