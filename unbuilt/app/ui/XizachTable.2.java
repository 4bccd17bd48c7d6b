/*
 * Runs a four-seat card table on top of RoomScreen. seatIndices maps screen slots to entries of
 * seats: slot 0 is the local player along the bottom edge, 1 the right edge, 2 the top and 3 the
 * left. startRound lays out face-down placeholders, animates the deal in paint and keeps the
 * server's cards in savedSlots, which commands and touches use to turn placeholders up. Later
 * server calls replace hands or fly one card to a seat: paint moves it and onTick hands it over,
 * the two sharing animState. onTick also picks the soft-key commands each frame from inGame,
 * active, confirmed, the turn and the ready flags.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class XizachTable extends RoomScreen {
   /**
    * Cards handed to startRound, by hand index: a face-down card at index i of the own hand is
    * swapped for element i of this list. Only startRound sets it, so it is null until the first
    * round starts.
    */
   private Vector savedSlots;
   /**
    * Maps screen slot to index in seats. Slot 0 is the local player and slots 1 to 3 take the
    * following indices, wrapping to 0. showSeatMenu rebuilds it, and paint, hit-testing and label
    * placement all go through it.
    */
   private byte[] seatIndices = new byte[4];
   /**
    * Index in seats of the local player, set by enter and read by onStandUp for the stake and the
    * ready flag; -1 until enter has run.
    */
   private int mySeat = -1;
   /**
    * Frames left after asking to become ready. onTick lowers it by one per frame, and while it is
    * above zero a ready non-host player gets no primary key.
    */
   private int cooldown;
   private boolean tableReady;
   /**
    * Round commands built once in the constructor; their ids, 100 to 603, are the cases handled in
    * onCommand.
    */
   private MenuItem2 standCommand;
   private MenuItem2 hitCommand;
   private MenuItem2 splitCommand;
   private MenuItem2 doubleCommand;
   private MenuItem2 surrenderCommand;
   private MenuItem2 insuranceCommand;
   private MenuItem2 sideBetCommand;
   private MenuItem2 rebetCommand;
   private MenuItem2 clearBetCommand;
   /**
    * Shared by every table. cinitclone sets them from the screen height, and clears zeroes them.
    * The two row ys stay fixed, while paint recomputes both spacings for each hand it draws.
    */
   private static int cardSpacingX, cardSpacingY, bottomRowY, topRowY;
   /**
    * Player id whose seat receives movingCard when it lands; onTick matches it against seat ids,
    * not slot numbers.
    */
   private int activeSeat = -1;
   /**
    * Player id whose turn it is. onTick compares it with the local id to offer hit and stand, and
    * paint blinks that player's name.
    */
   private int turnSeat = -1;
   /**
    * Placeholders per seat in the deal animation; startRound always sets 2.
    */
   private int cardsPerSeat = 2;
   /**
    * Index in animCards of the one card now travelling; the deal ends once it reaches
    * totalCardSlots.
    */
   private int animIndex = 0;
   /**
    * Cards in the deal animation, equal to occupied seats times cardsPerSeat; for example, three
    * seated players give 6.
    */
   private int totalCardSlots = 0;
   /**
    * True from startRound until stepDealAnimation has moved every card. While it is set, paint
    * skips the hands and draws only the dealt cards.
    */
   private boolean animating = false;
   /**
    * Set when the local seat's message starts with Q or q. It withholds the stand command until
    * startRound or replayCards clears it.
    */
   private boolean quitFlagged = false;
   private Vector animCards;
   private int animCounter;
   /**
    * Slot of each occupied seat in slot order. animCounter modulo its length picks the slot the
    * next dealt card flies to, so cards go round the table one seat at a time.
    */
   private int[] animPath;
   /**
    * Pixels a moving card advances per paint, both in the deal and for a single drawn card.
    */
   private int animStep = 80;
   /**
    * Move state: -1 idle, 0 after sendAction, 1 while paint flies movingCard, 2 once it has
    * arrived. At 2, onTick appends the card to its hand and goes back to -1. Hit and stand are
    * offered only at -1.
    */
   private byte animState = -1;
   /**
    * Screen slot (0 to 3) that movingCard is travelling to, looked up by player id through
    * seatIndices.
    */
   private int movingSlot = -1;
   private Card movingCard;
   /**
    * Size of the effect image last placed by onSeats. updateCardPositions uses it to place labels,
    * and paint uses imageHeight to lift the host icon beside them.
    */
   private int imageWidth;
   private int imageHeight;

   static {
      Static.regClass(27);
      // Reads Display2's size when the class loads, so the row ys match the screen at that moment;
      // clears resets them to zero.
      cinitclone();
   }

   /**
    * Each command keeps this screen as its listener, so choosing it comes back through onCommand
    * with the command's id.
    */
   public XizachTable() {
      this.gameCode = "GAME_XIZACH";
      this.hitCommand = new MenuItem2(100, GameStrings.getText(342), this);
      this.standCommand = new MenuItem2(200, GameStrings.getText(159), this);
      this.splitCommand = new MenuItem2(300, GameStrings.getText(369), this);
      this.doubleCommand = new MenuItem2(400, GameStrings.getText(370), this);
      this.surrenderCommand = new MenuItem2(500, GameStrings.getText(317), this);
      this.insuranceCommand = new MenuItem2(600, GameStrings.getText(325), this);
      this.sideBetCommand = new MenuItem2(601, GameStrings.getText(257), this);
      this.rebetCommand = new MenuItem2(602, GameStrings.getText(256), this);
      this.clearBetCommand = new MenuItem2(603, GameStrings.getText(337), this);
      this.setCardGame(true);
      // Bubbles and effects are held in static lists, so entries left by an earlier screen would
      // otherwise still be updated and drawn here.
      Tooltip2.active.removeAllElements();
      Effects.items.removeAllElements();
   }

   /**
    * args is an Object[] whose first element is the chosen MenuItem2. Its id selects the case, and
    * unknown ids fall through to RoomScreen.
    */
   public final void onCommand(Object args) {
      switch(((MenuItem2)((Object[])args)[0]).id) {
      case 12: {
         // Id 12 confirms the amount dialog. The typed number is checked against the player's
         // money, then sent as message 24.
         MessageDialog inputDialog = (MessageDialog)Screen.dialog;

         try {
            // Non-numeric text throws here and is caught below before hideDialog runs, so the
            // dialog stays and nothing is sent. A negative number also returns with the dialog
            // still open.
            int amount = Integer.parseInt(inputDialog.textBox.getText());
            if (amount < 0) {
               return;
            }

            ((Screen)Display2.getCurrentScreen()).hideDialog();
            // An amount above the player's money shows a message built from text 21, the currency
            // name and text 322, and sends nothing. For example, money 500 with 800 typed stops
            // here.
            if (amount > GameController.localPlayer.getMoney()) {
               Dialog2.show(GameStrings.getText(21) + ((Player3)GameController.localPlayer).currencyName + GameStrings.getText(322), true);
               return;
            }

            PacketSender2.getInstance();
            Message message = new Message(24);

            try {
               // Payload order: room byte, board byte, then the amount as a four-byte int.
               message.writer().writeByte(this.roomId);
               message.writer().writeByte(this.boardId);
               message.writer().writeInt(amount);
            } catch (Exception ignored) {
            }

            Network.session.send(message);
         } catch (Exception ignored) {
            return;
         }

         return;
      }
      // Ids 100 and 200 both go through sendAction and differ only in the action byte: 1 for
      // hitCommand, 0 for standCommand.
      case 100:
         this.sendAction((byte)1);
         return;
      case 200:
         this.sendAction((byte)0);
         return;
      // Turns up just the last face-down card of the own hand, searching from the end. For
      // example, values [5, -1, -1] restore index 2; with no face-down card nothing happens.
      case 300: {
         // seatIndices[0] is always the local player's seat, as showSeatMenu sets it.
         Seat ownSeat = (Seat)this.seats.elementAt(this.seatIndices[0]);
         int index = ownSeat.cards.size() - 1;

         // last face-down card of the own hand
         int hiddenIndex;
         while(true) {
            if (index < 0) {
               hiddenIndex = -1;
               break;
            }

            Card card;
            if ((card = (Card)ownSeat.cards.elementAt(index)).value == -1) {
               hiddenIndex = index;
               break;
            }

            --index;
         }

         if (hiddenIndex != -1) {
            this.restoreCardAt(hiddenIndex);
         }

         return;
      }
      // Turns up every face-down card of the own hand at once, each from the entry with the same
      // index in savedSlots.
      case 400: {
         Seat ownSeat = (Seat)this.seats.elementAt(this.seatIndices[0]);

         for(int index = 0; index < ownSeat.cards.size(); ++index) {
            Card saved = (Card)this.savedSlots.elementAt(index);
            Card current;
            if ((current = (Card)ownSeat.cards.elementAt(index)).value == -1) {
               int x = current.x;
               int y = current.y;
               // The saved Card object itself enters the hand, so the placeholder's x and y
               // written next also move that object as it sits in savedSlots.
               ownSeat.cards.setElementAt(saved, index);
               Card placed;
               (placed = (Card)ownSeat.cards.elementAt(index)).x = x;
               placed.y = y;
            }
         }

         return;
      }
      // Offers every other seated player (id not -1) as a choice for SelectionHandler, then a last
      // entry with text 319 for ClearSelectionHandler. A table with only one seat shows no menu.
      case 500: {
         Vector items = new Vector();
         if (this.seats.size() == 1) {
            return;
         }

         for(int index = 0; index < this.seats.size(); ++index) {
            Seat seat;
            if ((seat = (Seat)this.seats.elementAt(index)).id != GameController.localPlayer.id && seat.id != -1) {
               items.addElement(new MenuItem2(seat.displayName, new SelectionHandler(this, seat)));
            }
         }

         items.addElement(new MenuItem2(GameStrings.getText(319), new ClearSelectionHandler(this)));
         this.showMenu(items, 0);
         return;
      }
      // Opens a sub-menu of the three bet options, whose ids 601 to 603 come back to this method.
      case 600: {
         Vector items;
         (items = new Vector()).addElement(this.sideBetCommand);
         items.addElement(this.rebetCommand);
         items.addElement(this.clearBetCommand);
         this.showMenu(items, 0);
         return;
      }
      // The three options differ only in the value given to sendBetOption with the room and board:
      // 4, 3 or 2.
      case 601:
         PacketSender2.getInstance();
         PacketSender2.sendBetOption(this.roomId, this.boardId, 4);
         return;
      case 602:
         PacketSender2.getInstance();
         PacketSender2.sendBetOption(this.roomId, this.boardId, 3);
         return;
      case 603:
         PacketSender2.getInstance();
         PacketSender2.sendBetOption(this.roomId, this.boardId, 2);
         return;
      default:
         super.onCommand(args);
      }
   }

   /**
    * Leaves round mode and drops the hands first, then runs RoomScreen's own back handling.
    */
   public final void onBack() {
      this.showPlayerMenu();
      super.onBack();
   }

   /**
    * After RoomScreen has filled seats, stores money in the local seat and remembers its index,
    * then rebuilds the slots.
    */
   public final void enter(byte roomId, byte boardId, int mode, int money, Vector players) {
      super.enter(roomId, boardId, mode, money, players);

      for(int index = 0; index < this.seats.size(); ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(index)).id == GameController.localPlayer.id) {
            seat.money = money;
            this.mySeat = index;
            break;
         }
      }

      // Slots must be built here, since every later lookup by slot reads seatIndices.
      this.showSeatMenu();
      // Offered by onTick as the secondary key to a non-host player who is not yet ready.
      this.stakeItem = new MenuItem2(7, GameStrings.getText(323), this);
      this.tableReady = false;
      // Starting outside a round makes onTick show the waiting-room commands at once.
      this.inGame = false;
   }

   /**
    * The menu offers insuranceCommand and RoomScreen's standItem.
    */
   protected final void showMainMenu() {
      Vector items;
      (items = new Vector()).addElement(this.insuranceCommand);
      items.addElement(this.standItem);
      this.showMenu(items, 0);
   }

   /**
    * Leaves round mode: clears inGame and active, drops the hands of the four slotted seats and
    * empties the bubbles. onBack, onStandUp and onSitDown call it.
    */
   private void showPlayerMenu() {
      this.inGame = false;
      this.active = false;

      for(int index = 0; index < this.seatIndices.length; ++index) {
         ((Seat)this.seats.elementAt(this.seatIndices[index])).cards = null;
      }

      Tooltip2.active.removeAllElements();
   }

   /**
    * Rebuilds seatIndices from seats. It counts occupied seats, finds the local player's index for
    * slot 0, then fills slots 1 to 3 with the next indices, wrapping. For example, four seats with
    * the player at index 2 give slots 2, 3, 0, 1.
    */
   private void showSeatMenu() {
      int occupied = 0;

      int index;
      Seat seat;
      for(index = 0; index < this.seats.size(); ++index) {
         if ((seat = (Seat)this.seats.elementAt(index)).id != -1) {
            ++occupied;
         }

         // If the local player is not found, slot 0 keeps its previous value, which is 0 on a
         // fresh table.
         if (seat.id == GameController.localPlayer.id) {
            this.seatIndices[0] = (byte)index;
         }
      }

      // With fewer than four seats the wrap repeats indices. For example, two seats with the
      // player at 0 give 0, 1, 0, 1.
      index = this.seatIndices[0] + 1;

      int slot;
      for(slot = 1; slot < this.seatIndices.length; ++slot) {
         if (index >= this.seats.size()) {
            index = 0;
         }

         this.seatIndices[slot] = (byte)index++;
      }

      // with two players, put the opponent across the table
      if (occupied == 2) {
         // An opponent at slot 1 trades places with slot 2; otherwise one at slot 3 does. For
         // example, slots 2, 3, 0, 1 with the opponent at index 3 become 2, 0, 3, 1.
         if (((Seat)this.seats.elementAt(this.seatIndices[1])).id != -1) {
            slot = this.seatIndices[2];
            this.seatIndices[2] = this.seatIndices[1];
            this.seatIndices[1] = (byte)slot;
         } else if (((Seat)this.seats.elementAt(this.seatIndices[3])).id != -1) {
            slot = this.seatIndices[2];
            this.seatIndices[2] = this.seatIndices[3];
            this.seatIndices[3] = (byte)slot;
         }
      }

   }

   /**
    * Prepares the deal. animPath receives the slot of each occupied seat in slot order, and
    * totalCardSlots face-down cards start at the screen centre. The caller passes the count of
    * occupied seats as the array's size.
    */
   private void initAnimation(int playerCount) {
      this.animIndex = 0;
      this.animCounter = 0;
      this.animCards = new Vector();
      this.animPath = new int[playerCount];
      int pathIndex = 0;

      for(int slot = 0; slot < this.seats.size(); ++slot) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(this.seatIndices[slot])).id != -1) {
            this.animPath[pathIndex] = slot;
            ++pathIndex;
         }
      }

      for(int index = 0; index < this.totalCardSlots; ++index) {
         Card card;
         (card = new Card((byte)-1, true)).x = Display2.centerX;
         card.y = Display2.centerY;
         this.animCards.addElement(card);
      }

   }

   /**
    * Outside a round, the slots and label positions follow the new seating at once; during a round
    * they are left as they are.
    */
   public final void removeSeat(int playerId) {
      super.removeSeat(playerId);
      if (!this.inGame) {
         this.showSeatMenu();
         this.updateCardPositions();
      }

   }

   /**
    * Finds the sender's slot by scanning slots 3 down to 0, then opens a bubble with the text.
    * During a round the slot is passed as it is; outside, 8 is added, so slot 1 becomes 9. An
    * unknown sender leaves slot at -1, which becomes 7 outside a round.
    */
   public final void onChat(int playerId, String text) {
      int slot = -1;

      int index = 4;
      while(--index >= 0) {
         if (((Seat)this.seats.elementAt(this.seatIndices[index])).id == playerId) {
            slot = index;
            break;
         }
      }

      Tooltip2 tooltip;
      (tooltip = new Tooltip2()).setText5(text);
      tooltip.position(80, this.inGame ? slot : slot + 8);
   }

   /**
    * Toggles the local ready state. Becoming ready needs the player's money to reach the stake
    * stored in the own seat; otherwise a message from text 177 appears and nothing is sent. For
    * example, a stake of 100 with money 80 stops here.
    */
   protected final void onStandUp() {
      boolean becomeReady;
      if (becomeReady = !((Seat)this.seats.elementAt(this.mySeat)).ready) {
         if (GameController.localPlayer.getMoney() < ((Seat)this.seats.elementAt(this.mySeat)).money) {
            String text = GameStrings.getText(177);
            Dialog2.show(text, false);
            return;
         }

         // Starts a 100-frame cooldown during which onTick hides the ready player's primary key.
         this.cooldown = 100;
      }

      this.showPlayerMenu();
      String text = GameStrings.getText(273);
      // The waiting dialog stays open until onReady hides it for the local player.
      Dialog2.showWaiting(text, false);
      Network.sendReady(this.roomId, this.boardId, becomeReady);
   }

   /**
    * Scans the first four entries of seats directly, not through seatIndices. An unknown id
    * returns an empty string, so tooltips then show only their fixed text.
    */
   private String getSeatName(int playerId) {
      for(int index = 0; index < this.seatIndices.length; ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(index)).id == playerId) {
            return seat.name;
         }
      }

      return "";
   }

   /**
    * Starts a round. It clears messages and hands, gives each of the first four seats two
    * face-down placeholders, counts occupied seats and starts the deal. slots is kept for later
    * reveals, countdown becomes the seconds shown, and firstSeat both holds the turn and is the
    * seat for the next moving card.
    */
   public final void startRound(Vector slots, byte countdown, int firstSeat) {
      this.confirmed = false;
      this.quitFlagged = false;
      this.cardsPerSeat = 2;

      for(int index = 0; index < 4; ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(this.seatIndices[index])) != null) {
            seat.message = "";
            seat.cards = null;
         }
      }

      int players = 0;

      for(int index = 0; index < this.seatIndices.length; ++index) {
         Vector hand = new Vector();

         // Placeholders sit one soft-key height above the centre, which is where a single moving
         // card also starts.
         for(int cardIndex = 0; cardIndex < 2; ++cardIndex) {
            Card card;
            (card = new Card((byte)-1, true)).x = Display2.centerX;
            card.y = Display2.centerY - Painter.softKeyHeight;
            hand.addElement(card);
         }

         Seat seat;
         (seat = (Seat)this.seats.elementAt(index)).cards = hand;
         if (seat.id != -1) {
            ++players;
         }
      }

      // For example, three occupied seats give 6 cards to animate.
      this.totalCardSlots = players * this.cardsPerSeat;
      this.inGame = true;
      this.active = false;
      this.animating = true;
      this.movingCard = new Card((byte)-1, true);
      new Card((byte)-1, true);
      // Going back to idle lets onTick offer hit and stand once the turn and the cards allow it.
      this.animState = -1;
      this.initAnimation(players);
      this.savedSlots = slots;
      this.seatCount = countdown;
      // onTick lowers seatCount by one each time more than a second has passed since lastTick.
      this.lastTick = System.currentTimeMillis();
      this.activeSeat = firstSeat;
      this.turnSeat = firstSeat;
      this.updateCardPositions();
      // Announces the first player by name, followed by text 446.
      Tooltip2.show(this.getSeatName(firstSeat) + GameStrings.getText(446));
   }

   /**
    * Each row of hands is {player id, card count, card values...}. For example, {7, 3, 12, 40, -1}
    * gives player 7 three cards, the last face down. Setting confirmed leaves only chat on the
    * keys until replayCards or startRound clears it.
    */
   public final void applyDealtCards(int countdown, byte count, int[][] hands) {
      this.seatCount = countdown;
      this.inGame = true;
      this.confirmed = true;

      for(int index = 0; index < count; ++index) {
         Vector cards = new Vector();

         // Card values start at column 2, so a row must hold at least count + 2 entries.
         for(int cardIndex = 2; cardIndex < hands[index][1] + 2; ++cardIndex) {
            cards.addElement(new Card((byte)hands[index][cardIndex], true));
         }

         this.setSeatCards(hands[index][0], cards);
      }

   }

   /**
    * Matches by player id over the four slots, replacing the whole hand with the given list.
    */
   private void setSeatCards(int playerId, Vector cards) {
      for(int index = 0; index < 4; ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(this.seatIndices[index])) != null && seat.id == playerId) {
            seat.cards = null;
            seat.cards = cards;
         }
      }

   }

   /**
    * Same effect as setSeatMoney, but with the arguments in the opposite order (money first).
    */
   public final void setSeatBet(int money, int playerId) {
      for(int index = 0; index < 4; ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(this.seatIndices[index])) != null && seat.id == playerId) {
            seat.money = money;
            break;
         }
      }

   }

   /**
    * Stops at the first slot holding the player id, so a seat shown in two slots is updated once.
    */
   public final void setSeatMoney(int playerId, int money) {
      for(int index = 0; index < 4; ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(this.seatIndices[index])) != null && seat.id == playerId) {
            seat.money = money;
            return;
         }
      }

   }

   /**
    * Reads hands in the same row layout as applyDealtCards, but sets active and clears confirmed,
    * quitFlagged and the countdown. While active, onTick offers only the cancel item and paint
    * shows every seat's message.
    */
   public final void replayCards(byte count, int[][] hands) {
      this.seatCount = 0;
      this.active = true;
      this.confirmed = false;
      this.quitFlagged = false;

      for(int index = 0; index < count; ++index) {
         Vector cards = new Vector();

         for(int cardIndex = 2; cardIndex < hands[index][1] + 2; ++cardIndex) {
            cards.addElement(new Card((byte)hands[index][cardIndex], true));
         }

         this.replaceSeatCards(hands[index][0], cards);
      }

   }

   /**
    * Replaces the whole hand of the seat whose id matches, looked up through the four slots.
    */
   private void replaceSeatCards(int playerId, Vector cards) {
      for(int index = 0; index < 4; ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(this.seatIndices[index])) != null && seat.id == playerId) {
            seat.cards = null;
            seat.cards = cards;
         }
      }

   }

   /**
    * Sends message 21 with room, board and the action byte. animState 0 makes onTick show chat
    * instead of hit and stand until a moved card lands or a new round starts.
    */
   private void sendAction(byte action) {
      this.animState = 0;
      PacketSender2.getInstance();
      Message message = new Message(21);

      try {
         message.writer().writeByte(this.roomId);
         message.writer().writeByte(this.boardId);
         message.writer().writeByte(action);
      } catch (Exception ignored) {
      }

      Network.session.send(message);
   }

   /**
    * Touches go to RoomScreen when a visible selected label, a dialog or a popup is open, or when
    * they land on the soft-key bar. A touch in the 80 pixels above the soft keys during a round
    * turns up the touched face-down card of the own hand. A touch on the board toggles
    * selectedLabel.
    */
   public final void onPointerPressed(int x, int y) {
      if (this.selectedLabel != null && this.selectedLabel.visible || this.dialog != null || this.popup != null || y > Display2.screenHeight - this.softKeyBar.getHeight()) {
         super.onPointerPressed(x, y);
      } else if (y > Display2.screenHeight - Painter.softKeyHeight - 80) {
         if (this.inGame) {
            Vector cards;
            if ((cards = ((Seat)this.seats.elementAt(this.seatIndices[0])).cards) != null) {
               int index = cards.size();
               while(--index >= 0) {
                  Card card = (Card)cards.elementAt(index);
                  // Hit-tests a 55 by 73 box around each card's centre, from the last card down,
                  // so where cards overlap the topmost one wins. For example, a card at x 100
                  // takes x from 73 to 127.
                  if (x >= card.x - 27 && x < card.x - 27 + 55 && y > card.y - 36 && y < card.y - 36 + 73) {
                     this.restoreCardAt(index);
                     return;
                  }
               }
            }
         }
      } else if (y > Display2.boardTop && y < Display2.boardBottom && x > Display2.boardLeft && x < Display2.boardRight && this.selectedLabel != null) {
         // A visible label never reaches here, since the first branch sends it to RoomScreen. An
         // invisible label already in overlay is removed; otherwise it is shown and added.
         if (this.overlay.contains(this.selectedLabel)) {
            this.selectedLabel.visible = false;
            this.overlay.remove(this.selectedLabel);
         } else {
            this.selectedLabel.visible = true;
            this.overlay.add(this.selectedLabel);
         }
      }

   }

   /**
    * Per-frame step in this order: countdown, cooldown, landing of the moving card, soft-key
    * commands, bubbles, effects, then a retry of onSeats.
    */
   public final void onTick() {
      super.onTick();
      if (this.seatCount > 0) {
         // A lastTick of 0 means no countdown start has been recorded, so nothing is counted. A
         // countdown of 15 reaches 0 after about 15 seconds.
         if (System.currentTimeMillis() - this.lastTick > 1000L && this.lastTick != 0L) {
            this.lastTick = System.currentTimeMillis();
            this.seatCount--;
         }
      } else {
         this.seatCount = 0;
      }

      if (this.cooldown > 0) {
         --this.cooldown;
      }

      // the moving card has arrived: hand it to its seat
      if (this.animState == 2) {
         // Looks at the first four entries of seats directly for the player id in activeSeat and
         // appends the landed card to that hand; paint then places it with the rest of the hand.
         for(int index = 0; index < 4; ++index) {
            Seat seat;
            if ((seat = (Seat)this.seats.elementAt(index)) != null && seat.id == this.activeSeat) {
               seat.cards.addElement(this.movingCard);
               break;
            }
         }

         this.animState = -1;
      }

      // After applyDealtCards, only chat is offered, whatever the turn.
      if (this.confirmed) {
         this.primaryCommand = this.chatItem;
         this.secondaryCommand = null;
         return;
      }

      if (this.inGame) {
         this.menuCommand = this.playItem;
         if (this.active) {
            this.menuCommand = null;
            this.primaryCommand = this.cancelItem;
            this.secondaryCommand = null;
         } else {
            // surrenderCommand takes the menu key only when the local player is both currentSeat
            // and turnSeat.
            if (GameController.localPlayer.id == this.currentSeat && this.currentSeat == this.turnSeat) {
               this.menuCommand = this.surrenderCommand;
            }

            // While the own hand still has face-down cards, the keys are splitCommand (primary)
            // and doubleCommand (secondary). Once all are up, hit and stand appear on the local
            // turn with no move pending, and stand is withheld after a Q message.
            if (this.allCardsRevealed()) {
               if (this.turnSeat == GameController.localPlayer.id) {
                  if (this.animState == -1) {
                     if (!this.quitFlagged) {
                        this.secondaryCommand = this.standCommand;
                     } else {
                        this.secondaryCommand = null;
                     }

                     this.primaryCommand = this.hitCommand;
                  } else {
                     this.secondaryCommand = null;
                     this.primaryCommand = this.chatItem;
                  }
               } else {
                  this.secondaryCommand = null;
                  this.primaryCommand = this.chatItem;
               }
            } else {
               this.secondaryCommand = this.doubleCommand;
               this.primaryCommand = this.splitCommand;
            }
         }
      } else {
         this.menuCommand = this.playItem;
         this.secondaryCommand = null;
         // The player in currentSeat gets inviteItem with text 343. When every seat is taken and
         // all others are ready, the label is blank on frames 8 and 9 of every 10, so it blinks.
         if (this.currentSeat == GameController.localPlayer.id) {
            this.primaryCommand = this.inviteItem;
            this.inviteItem.label = GameStrings.getText(343);
            boolean allReady = true;

            for(int index = 0; index < this.seats.size(); ++index) {
               Seat seat;
               if ((seat = (Seat)this.seats.elementAt(index)).id == -1) {
                  allReady = false;
               } else if (seat.id != GameController.localPlayer.id && !seat.ready) {
                  allReady = false;
               }
            }

            if (allReady && Display2.frameCount % 10 > 7) {
               this.inviteItem.label = "";
            }
         } else {
            // Other players get kickItem. While not ready, it blinks with text 271 and stakeItem
            // is offered. Once ready, it reads text 218 and stays hidden until cooldown has run
            // out.
            this.primaryCommand = this.kickItem;
            this.kickItem.label = GameStrings.getText(271);

            for(int index = 0; index < this.seats.size(); ++index) {
               Seat seat;
               if ((seat = (Seat)this.seats.elementAt(index)).id == GameController.localPlayer.id) {
                  if (!seat.ready) {
                     this.secondaryCommand = this.stakeItem;
                     if (Display2.frameCount % 10 > 7) {
                        this.kickItem.label = "";
                     }
                  } else {
                     this.secondaryCommand = null;
                     this.kickItem.label = GameStrings.getText(218);
                     if (this.cooldown == 0) {
                        this.primaryCommand = this.kickItem;
                     } else {
                        this.primaryCommand = null;
                     }
                  }
               }
            }
         }
      }

      for(int index = 0; index < Tooltip2.active.size(); ++index) {
         ((Tooltip2)Tooltip2.active.elementAt(index)).updateAnimation();
      }

      if (!Effects.items.isEmpty()) {
         Effects.update();
      }

      // While no effect image was found, onSeats is called again each frame with the stored
      // arguments until one loads.
      if (!this.autoClose) {
         this.onSeats(this.pendingCount, this.seatChoices, this.lastSlot);
      }

   }

   /**
    * True when the own hand has no face-down card (value -1), and also when it has no hand at all.
    */
   private boolean allCardsRevealed() {
      Seat seat;
      if ((seat = (Seat)this.seats.elementAt(this.seatIndices[0])).cards != null) {
         for(int index = 0; index < seat.cards.size(); ++index) {
            Card card;
            if ((card = (Card)seat.cards.elementAt(index)).value == -1) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Swaps the face-down card at index for the card at the same index in savedSlots, keeping the
    * on-screen position; a card already showing is left alone. For example, hand [-1, -1] and
    * saved [A, B] at index 1 give [-1, B].
    */
   private void restoreCardAt(int index) {
      Seat seat = (Seat)this.seats.elementAt(this.seatIndices[0]);
      Card current;
      if ((current = (Card)seat.cards.elementAt(index)).value != -1) {
         return;
      }
      Card saved = (Card)this.savedSlots.elementAt(index);

      int x = current.x;
      int y = current.y;
      seat.cards.setElementAt(saved, index);
      (current = (Card)seat.cards.elementAt(index)).x = x;
      current.y = y;
   }

   /**
    * Moves the turn, restarts the shown countdown and announces text 208 followed by the player's
    * name.
    */
   public final void setTurnSeat(int playerId, byte countdown) {
      this.turnSeat = playerId;
      this.seatCount = countdown;
      Tooltip2.show(GameStrings.getText(208) + this.getSeatName(playerId));
   }

   /**
    * For currentSeat's player, a list longer than the held hand has its last card taken off and
    * flown from the centre to that seat; otherwise only the turn moves there. That seat must
    * already hold a hand. For any player, the list then becomes the hand of the first matching
    * seat.
    */
   public final void updateSeatCards(int playerId, Vector cards) {
      if (playerId == this.currentSeat) {
         Vector oldCards = null;

         Seat seat;
         int index;
         for(index = 0; index < 4; ++index) {
            if ((seat = (Seat)this.seats.elementAt(this.seatIndices[index])) != null && seat.id == this.currentSeat) {
               oldCards = seat.cards;
               break;
            }
         }

         // For example, with two cards held and three received, the third card flies while the
         // hand is set to the first two; onTick appends the third on landing, giving three again.
         if (cards.size() > oldCards.size()) {
            this.activeSeat = playerId;
            this.animState = 1;
            this.movingCard = (Card)cards.elementAt(cards.size() - 1);
            this.movingCard.x = Display2.centerX;
            this.movingCard.y = Display2.centerY - Painter.softKeyHeight;
            cards.removeElementAt(cards.size() - 1);

            for(index = 0; index < 4; ++index) {
               if ((seat = (Seat)this.seats.elementAt(this.seatIndices[index])) != null && seat.id == playerId) {
                  this.movingSlot = index;
                  break;
               }
            }
         } else {
            this.turnSeat = playerId;
         }
      }

      for(int index = 0; index < 4; ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(index)) != null && seat.id == playerId) {
            seat.cards = null;
            seat.cards = cards;
            return;
         }
      }

   }

   /**
    * Flies a new card of the given value from just above the centre to the player's slot. The hand
    * only gets it in onTick, after paint has set animState to 2.
    */
   public final void startCardMove(int playerId, byte value) {
      this.animState = 1;
      this.activeSeat = playerId;
      this.movingCard = new Card(value, true);
      this.movingCard.x = Display2.centerX;
      this.movingCard.y = Display2.centerY - Painter.softKeyHeight;

      for(int index = 0; index < 4; ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(this.seatIndices[index])) != null && seat.id == playerId) {
            this.movingSlot = index;
            break;
         }
      }

   }

   /**
    * Called from paint while animating. Only the card at animIndex moves, by animStep toward the
    * edge of the slot chosen by animPath, snapping there and moving on once it arrives. Every
    * dealt card is drawn each frame, full size on screens taller than 220 pixels.
    */
   private void stepDealAnimation() {
      if (this.animIndex >= this.totalCardSlots) {
         this.animating = false;
      } else {
         for(int index = 0; index < this.totalCardSlots; ++index) {
            Card card = (Card)this.animCards.elementAt(index);
            if (index == this.animIndex) {
               // For example, with players at slots 0 and 2, cards 0 and 2 go to slot 0 and cards
               // 1 and 3 to slot 2. Only the coordinate along that direction changes; the other
               // stays at the centre.
               switch(this.animPath[this.animCounter % this.animPath.length]) {
               case 0:
                  if (card.y < topRowY) {
                     card.y += this.animStep;
                  } else {
                     ++this.animIndex;
                     ++this.animCounter;
                     card.y = topRowY;
                  }
                  break;
               case 1:
                  if (card.x < Display2.screenWidth - (Seat.slotWidth >> 1)) {
                     card.x += this.animStep;
                  } else {
                     ++this.animIndex;
                     ++this.animCounter;
                     card.x = Display2.screenWidth - (Seat.slotWidth >> 1);
                  }
                  break;
               case 2:
                  if (card.y > bottomRowY) {
                     card.y -= this.animStep;
                  } else {
                     ++this.animIndex;
                     ++this.animCounter;
                     card.y = bottomRowY;
                  }
                  break;
               case 3:
                  if (card.x > Seat.slotWidth >> 1) {
                     card.x -= this.animStep;
                  } else {
                     ++this.animIndex;
                     ++this.animCounter;
                     card.x = Seat.slotWidth >> 1;
                  }
               }
            }

            if (Display2.screenHeight > 220) {
               card.draw(-1, false);
            } else {
               card.drawSmall(false);
            }
         }
      }

   }

   /**
    * A message from the local player that starts with Q or q sets quitFlagged, which withholds
    * stand until the next round or replay.
    */
   public final void setSeatMessage(int playerId, String message) {
      for(int index = 0; index < 4; ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(this.seatIndices[index])) != null && seat.id == playerId) {
            String first;
            if (seat.id == GameController.localPlayer.id && message.length() > 0 && ((first = message.substring(0, 1)).compareTo("Q") == 0 || first.compareTo("q") == 0)) {
               this.quitFlagged = true;
            }

            seat.message = message;
            return;
         }
      }

   }

   /**
    * Draws text centred on x inside a filled and outlined box sized from bubbleFont, width + 4 by
    * height + 2. For example, text 40 wide starting at x 100 spans 78 to 122.
    */
   private static void drawLabel(String text, int x, int y) {
      int height = ImageCache2.bubbleFont.getHeight();
      int width = ImageCache2.bubbleFont.stringWidth(text);
      Display2.graphics.setColor(16776365);
      Display2.graphics.fillRect(x - (width >> 1) - 2, y - (height >> 1) - 2, width + 4, height + 2);
      Display2.graphics.setColor(332544);
      Display2.graphics.drawRect(x - (width >> 1) - 2, y - (height >> 1) - 2, width + 4, height + 2);
      ImageCache2.bubbleFont.drawString(Display2.graphics, text, x, y - height + 6, 17);
   }

   /**
    * Draws slots from 3 down to 0. After the deal, each hand is spread along its edge; then come
    * the countdown, drawSeat outside rounds, and names, messages, money or the host icon for each
    * slot. Then the deal animation, the moving card, RoomScreen's paint, bubbles and effects are
    * drawn on top.
    */
   public final void paint() {
      for(int slot = this.seatIndices.length - 1; slot >= 0; --slot) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(this.seatIndices[slot])) != null) {
            if (this.inGame && !this.animating && seat.cards != null) {
               Vector cards = seat.cards;
               if (cards.size() > 1) {
                  // Spacing spreads a hand over the free width or height and is then clamped: 9 to
                  // 54 across and 26 to 32 down on tall screens, 9 to 26 and 26 to 30 on short
                  // ones. For example, if slotWidth were 40 on a 240-wide screen, 3 cards give
                  // (240 - 120) / 2 = 60, clamped to 54.
                  cardSpacingX = (Display2.screenWidth - Seat.slotWidth * 3) / (cards.size() - 1);
                  cardSpacingY = (Display2.screenHeight - Painter.titleHeight - Seat.slotHeight * 3) / (cards.size() - 1);
                  if (Display2.screenHeight > 220) {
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
                  // A single card needs no spacing and sits at the row's centre.
                  cardSpacingX = 0;
                  cardSpacingY = 0;
               }

               // The left slot stacks its hand down the left edge, centred vertically and lifted
               // by the soft-key height on tall screens.
               if (slot == 3 && seat != null && seat.id != -1 && cards != null && !cards.isEmpty()) {
                  for(int index = 0; index < cards.size(); ++index) {
                     Card card = (Card)cards.elementAt(index);
                     if (Display2.screenHeight > 220) {
                        card.x = Seat.slotWidth >> 1;
                        card.y = (Display2.screenHeight - (cards.size() - 1) * cardSpacingY >> 1) + cardSpacingY * index - Painter.softKeyHeight;
                        card.draw(-1, false);
                     } else {
                        card.x = Seat.slotWidth >> 1;
                        card.y = Display2.centerY + index * (Seat.slotHeight >> 1) - (Seat.slotHeight >> 1) - (Painter.softKeyHeight >> 1);
                        card.drawSmall(false);
                     }
                  }
               }

               // The own slot has no occupied check, so its hand is drawn whenever it holds cards.
               if (slot == 0 && cards != null && !cards.isEmpty()) {
                  for(int index = 0; index < cards.size(); ++index) {
                     Card card = (Card)cards.elementAt(index);
                     if (Display2.screenHeight > 220) {
                        // Rows are centred: the first card sits at (screenWidth - (n - 1) *
                        // spacing) / 2. For example, 240 wide with 3 cards at 54 gives 66, 120 and
                        // 174.
                        card.x = (Display2.screenWidth - (cards.size() - 1) * cardSpacingX >> 1) + cardSpacingX * index;
                        card.y = topRowY;
                        card.draw(-1, false);
                     } else {
                        card.x = (Display2.screenWidth - (cards.size() - 1) * cardSpacingX >> 1) + cardSpacingX * index;
                        card.y = topRowY;
                        card.drawSmall(false);
                     }
                  }
               }

               if (slot == 1 && seat != null && seat.id != -1 && cards != null && !cards.isEmpty()) {
                  for(int index = 0; index < cards.size(); ++index) {
                     Card card = (Card)cards.elementAt(index);
                     if (Display2.screenHeight > 220) {
                        card.x = Display2.screenWidth - (Seat.slotWidth >> 1);
                        card.y = (Display2.screenHeight - (cards.size() - 1) * cardSpacingY >> 1) + cardSpacingY * index - Painter.softKeyHeight;
                        card.draw(-1, false);
                     } else {
                        card.x = Display2.screenWidth - (Seat.slotWidth >> 1);
                        card.y = Display2.centerY + (index - 1) * (Seat.slotHeight >> 1) - (Painter.softKeyHeight >> 1);
                        card.drawSmall(false);
                     }
                  }
               }

               if (slot == 2 && seat != null && seat.id != -1 && cards != null && !cards.isEmpty()) {
                  for(int index = 0; index < cards.size(); ++index) {
                     Card card = (Card)cards.elementAt(index);
                     if (Display2.screenHeight > 220) {
                        card.x = (Display2.screenWidth - (cards.size() - 1) * cardSpacingX >> 1) + cardSpacingX * index;
                        card.y = bottomRowY;
                        // Only the top slot's hand is drawn with Seat.topCardStyle on tall
                        // screens.
                        card.draw(Seat.topCardStyle, false);
                     } else {
                        card.x = (Display2.screenWidth - (cards.size() - 1) * cardSpacingX >> 1) + cardSpacingX * index;
                        card.y = bottomRowY;
                        card.drawSmall(false);
                     }
                  }
               }
            }

            // The countdown shows while a round runs and no replay is active, drawn a little
            // higher on screens at least 240 wide.
            if (this.inGame && !this.active) {
               String countdown = "" + this.seatCount;
               if (this.seatCount > 0) {
                  if (Display2.screenWidth >= 240) {
                     ImageCache2.getCountdownFont().drawString(Display2.graphics, countdown + "", Display2.centerX, Display2.centerY - 30, 17);
                  } else {
                     ImageCache2.getCountdownFont().drawString(Display2.graphics, countdown + "", Display2.centerX, Display2.centerY - 12, 17);
                  }
               }
            }

            // Outside a round, RoomScreen's drawSeat draws the seat itself.
            if (!this.inGame) {
               this.drawSeat(this.inGame, slot, seat, 2, this.currentSeat);
            }

            if (seat != null && seat.id != -1) {
               switch(slot) {
               case 0:
                  if (this.inGame) {
                     // The turn player's name blinks, hidden on frames 16 to 19 of every 20; while
                     // active, it is hidden throughout.
                     if (this.turnSeat != seat.id || !this.active && this.turnSeat == seat.id && Display2.frameCount % 20 <= 15) {
                        Fonts.normal.drawString(Display2.graphics, seat.name, Display2.centerX, Display2.screenHeight - Seat.slotHeight - Painter.softKeyHeight - ImageCache2.nameFont.getHeight(), 36);
                     }

                     // The local player's own message shows only once all of the own cards are
                     // face up.
                     if (seat.id == GameController.localPlayer.id && !seat.message.equals("") && this.allCardsRevealed()) {
                        drawLabel(seat.message, Display2.centerX, Display2.screenHeight - Painter.softKeyHeight - Fonts.small.getHeight() + 4);
                     }
                  }

                  if (this.active && seat.id == GameController.localPlayer.id && !seat.message.equals("")) {
                     drawLabel(seat.message, Display2.centerX, Display2.screenHeight - Painter.softKeyHeight - Fonts.small.getHeight() + 4);
                  }

                  // Every seat except currentSeat's shows money, in moneyFont on screens under 240
                  // wide for sums below 100000. currentSeat's seat gets the host icon instead
                  // during a round.
                  if (seat.id != this.currentSeat) {
                     TextRenderer font = Display2.screenWidth < 240 && seat.money < 100000L ? ImageCache2.moneyFont : Fonts.normal;
                     font.drawString(Display2.graphics, "$" + TimeFormat.formatNumber(seat.money), this.inGame ? Display2.centerX : 12, this.inGame ? Display2.screenHeight - Seat.slotHeight - Painter.softKeyHeight - 2 * ImageCache2.nameFont.getHeight() : Display2.screenHeight - Painter.softKeyHeight - 3 * Fonts.normal.getHeight() - Painter.itemHeight, 20);
                  } else if (this.inGame) {
                     Display2.graphics.drawImage(ImageCache2.hostIcon, Display2.centerX, Display2.screenHeight - Seat.slotHeight - (Painter.softKeyHeight << 1), 36);
                  }
                  break;
               case 1:
                  if (this.inGame) {
                     if (this.turnSeat != seat.id || !this.active && this.turnSeat == seat.id && Display2.frameCount % 20 <= 15) {
                        Fonts.normal.drawString(Display2.graphics, seat.name, Display2.screenWidth - Seat.slotWidth, Display2.centerY + Fonts.normal.getHeight(), 24);
                     }

                     if (seat.id == this.currentSeat && !seat.message.equals("")) {
                        int width = Fonts.small.stringWidth(seat.message);
                        drawLabel(seat.message, Display2.screenWidth - width, Display2.centerY - Painter.softKeyHeight);
                     }
                  }

                  if (this.active && !seat.message.equals("")) {
                     int width = Fonts.small.stringWidth(seat.message);
                     drawLabel(seat.message, Display2.screenWidth - width, Display2.centerY - Painter.softKeyHeight);
                  }

                  if (seat.id != this.currentSeat) {
                     TextRenderer font = Display2.screenWidth < 240 && seat.money < 100000L ? ImageCache2.moneyFont : Fonts.normal;
                     font.drawString(Display2.graphics, "$" + TimeFormat.formatNumber(seat.money), this.inGame ? Display2.screenWidth - Seat.slotWidth : Display2.screenWidth - 12, this.inGame ? Display2.centerY : Display2.screenHeight - Painter.softKeyHeight - 3 * Fonts.normal.getHeight() - Painter.itemHeight, 24);
                  } else if (this.inGame) {
                     Display2.graphics.drawImage(ImageCache2.hostIcon, Display2.screenWidth - Seat.slotWidth, Display2.centerY - this.imageHeight - 2, 40);
                  }
                  break;
               case 2:
                  if (this.inGame) {
                     if (this.turnSeat != seat.id || !this.active && this.turnSeat == seat.id && Display2.frameCount % 20 <= 15) {
                        Fonts.normal.drawString(Display2.graphics, seat.name, Display2.centerX, Seat.slotHeight, 36);
                     }

                     if (seat.id == this.currentSeat && !seat.message.equals("")) {
                        drawLabel(seat.message, Display2.centerX, 27);
                     }
                  }

                  if (this.active && !seat.message.equals("")) {
                     drawLabel(seat.message, Display2.centerX, 27);
                  }

                  if (seat.id != this.currentSeat) {
                     TextRenderer font = Display2.screenWidth < 240 && seat.money < 100000L ? ImageCache2.moneyFont : Fonts.normal;
                     font.drawString(Display2.graphics, "$" + TimeFormat.formatNumber(seat.money), this.inGame ? Display2.centerX : Display2.screenWidth - 12, this.inGame ? 73 + ImageCache2.nameFont.getHeight() : (Painter.itemHeight >> 1) + 5 + 3 * Fonts.normal.getHeight(), this.inGame ? 20 : 24);
                  } else if (this.inGame) {
                     Display2.graphics.drawImage(ImageCache2.hostIcon, Display2.centerX, Seat.slotHeight + ImageCache2.hostIcon.getHeight(), 20);
                  }
                  break;
               case 3:
                  if (this.inGame) {
                     if (this.turnSeat != seat.id || !this.active && this.turnSeat == seat.id && Display2.frameCount % 20 <= 15) {
                        Fonts.normal.drawString(Display2.graphics, seat.name, Seat.slotWidth, Display2.centerY + Fonts.normal.getHeight(), 20);
                     }

                     if (seat.id == this.currentSeat && !seat.message.equals("")) {
                        drawLabel(seat.message, 27, Display2.centerY - Painter.softKeyHeight);
                     }
                  }

                  if (this.active && !seat.message.equals("")) {
                     drawLabel(seat.message, 27, Display2.centerY - Painter.softKeyHeight);
                  }

                  if (seat.id != this.currentSeat) {
                     TextRenderer font = Display2.screenWidth < 240 && seat.money < 100000L ? ImageCache2.moneyFont : Fonts.normal;
                     font.drawString(Display2.graphics, "$" + TimeFormat.formatNumber(seat.money), this.inGame ? Seat.slotWidth : 12, this.inGame ? Display2.centerY : (Painter.itemHeight >> 1) + 5 + 3 * Fonts.normal.getHeight(), 20);
                  } else if (this.inGame) {
                     Display2.graphics.drawImage(ImageCache2.hostIcon, Seat.slotWidth, Display2.centerY - this.imageHeight - 2, 36);
                  }
                  break;
               default:
                  break;
               }
            }
         }
      }

      // The dealt cards are drawn after the seats, so they pass over names and money.
      if (this.animating) {
         this.stepDealAnimation();
      }

      // move the newly drawn card toward its seat
      if (this.animState == 1) {
         // The card travels along one axis to its slot's row or column, then snaps there and sets
         // animState 2. For example, from y 150 with topRowY 270 and step 80, it goes to 230, then
         // 310, then snaps to 270.
         switch(this.movingSlot) {
         case 0:
            if (this.movingCard.y < topRowY) {
               this.movingCard.y += this.animStep;
            } else {
               this.movingCard.y = topRowY;
               this.animState = 2;
            }
            break;
         case 1:
            if (this.movingCard.x < Display2.screenWidth - (Seat.slotWidth >> 1)) {
               this.movingCard.x += this.animStep;
            } else {
               this.movingCard.x = Display2.screenWidth - (Seat.slotWidth >> 1);
               this.animState = 2;
            }
            break;
         case 2:
            if (this.movingCard.y > bottomRowY) {
               this.movingCard.y -= this.animStep;
            } else {
               this.movingCard.y = bottomRowY;
               this.animState = 2;
            }
            break;
         case 3:
            if (this.movingCard.x > Seat.slotWidth >> 1) {
               this.movingCard.x -= this.animStep;
            } else {
               this.movingCard.x = Seat.slotWidth >> 1;
               this.animState = 2;
            }
         }

         if (Display2.screenHeight > 220) {
            this.movingCard.draw(-1, false);
         } else {
            this.movingCard.drawSmall(false);
         }
      }

      super.paint();

      for(int index = 0; index < Tooltip2.active.size(); ++index) {
         ((Tooltip2)Tooltip2.active.elementAt(index)).draw();
      }

      if (!Effects.items.isEmpty()) {
         Effects.draw();
      }

   }

   /**
    * Always passes index 0 to RoomScreen, whichever item gained focus.
    */
   public final void onFocusChanged(int index, boolean focused) {
      super.onFocusChanged(0, focused);
   }

   /**
    * Images are loaded each time the table is shown and freed in onHide, so paint only draws
    * between the two.
    */
   public final void onShow() {
      super.onShow();
      ImageCache2.loadCardImages();
      ImageCache2.loadTableImages();
      ImageCache2.loadGameImages();
   }

   public final void onHide() {
      ImageCache2.freeCardImages();
      ImageCache2.freeTableImages();
      ImageCache2.freeGameImages();
   }

   /**
    * Stores its arguments so onTick can retry. With no effect image for lastSlot, autoClose stays
    * false and onTick calls again each frame. Otherwise the label of each chosen seated player
    * shows the image at that player's slot, aims targetX and targetY at the slot of pendingCount's
    * player, and joins overlay.
    */
   public final void onSeats(int pendingCount, int[] seatChoices, int lastSlot) {
      // Offsets from the edges: 55 and 73 on screens taller than 220 pixels, otherwise 26 and 32.
      int sideOffset = Display2.screenHeight > 220 ? 55 : 26;
      int topOffset = Display2.screenHeight > 220 ? 73 : 32;
      this.pendingCount = pendingCount;
      this.seatChoices = seatChoices;
      this.lastSlot = lastSlot;
      Image image;
      if ((image = ImageCache2.getEffectImage(lastSlot)) == null) {
         this.autoClose = false;
         return;
      } else {
         this.autoClose = true;
      }

      int width = image.getWidth();
      int height = image.getHeight();
      Image scaled = ImageUtil.scaleImage(image, width, height);
      this.imageWidth = width;
      this.imageHeight = height;

      for(int index = 0; index < seatChoices.length; ++index) {
         Player3 player = this.findSeat(this.seatChoices[index]);
         int slot;
         // Entries of -1, unseated ids and players without a slot are skipped.
         if (seatChoices[index] != -1 && player != null && (slot = this.getSeatIndex(seatChoices[index])) != -1) {
            TextLabel label;
            (label = player.getLabel()).setImage(scaled);
            label.mode = 3;
            label.visible = true;
            if (slot == 0) {
               label.x = this.inGame ? Display2.centerX - width - 5 : 45;
               label.y = this.inGame ? Display2.screenHeight - Painter.softKeyHeight - topOffset - height : Display2.screenHeight - Painter.softKeyHeight - 3 * Fonts.normal.getHeight() - height;
            } else if (slot == 2) {
               label.x = this.inGame ? Display2.centerX - width - 5 : Display2.screenWidth - 40 - 5 - width;
               label.y = this.inGame ? topOffset : 3 * Fonts.normal.getHeight();
            } else if (slot == 1) {
               label.x = this.inGame ? Display2.screenWidth - sideOffset - width - 5 : Display2.screenWidth - 40 - width - 5;
               label.y = this.inGame ? Display2.centerY - height : Display2.screenHeight - Painter.softKeyHeight - 3 * Fonts.normal.getHeight() - height;
            } else if (slot == 3) {
               label.x = this.inGame ? sideOffset - 2 : 45;
               label.y = this.inGame ? Display2.centerY - height : 3 * Fonts.normal.getHeight();
            }

            label.setText("");
            int targetSlot;
            // With no slot for pendingCount's player, targetX and targetY keep their earlier
            // values.
            if ((targetSlot = this.getSeatIndex(pendingCount)) != -1) {
               if (targetSlot == 0) {
                  label.targetX = this.inGame ? Display2.centerX - width - 5 : 45;
                  label.targetY = this.inGame ? Display2.screenHeight - Painter.softKeyHeight - topOffset - height : Display2.screenHeight - Painter.softKeyHeight - 3 * Fonts.normal.getHeight() - height;
               } else if (targetSlot == 2) {
                  label.targetX = this.inGame ? Display2.centerX - width - 5 : Display2.screenWidth - 40 - 5 - width;
                  label.targetY = this.inGame ? topOffset : 3 * Fonts.normal.getHeight();
               } else if (targetSlot == 1) {
                  label.targetX = this.inGame ? Display2.screenWidth - sideOffset - width - 5 : Display2.screenWidth - 40 - width - 5;
                  label.targetY = this.inGame ? Display2.centerY - height : Display2.screenHeight - Painter.softKeyHeight - 3 * Fonts.normal.getHeight() - height;
               } else if (targetSlot == 3) {
                  label.targetX = this.inGame ? sideOffset - 2 : 45;
                  label.targetY = this.inGame ? Display2.centerY - height : 3 * Fonts.normal.getHeight();
               }
            }

            this.overlay.add(label);
         }
      }

   }

   /**
    * Moves the label of each seated player that has an icon to its slot's spot, using the same
    * positions as onSeats and the image size it stored. A player with no slot keeps the label
    * where it is.
    */
   private void updateCardPositions() {
      int sideOffset = Display2.screenHeight > 220 ? 55 : 26;
      int topOffset = Display2.screenHeight > 220 ? 73 : 32;

      for(int index = 0; index < this.seats.size(); ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(index)) != null && seat.id != -1) {
            int slot = this.getSeatIndex(seat.id);
            TextLabel label;
            if ((label = seat.getLabel()) != null && label.icon != null) {
               switch(slot) {
               case 0:
                  label.x = this.inGame ? Display2.centerX - this.imageWidth - 5 : 45;
                  label.y = this.inGame ? Display2.screenHeight - Painter.softKeyHeight - topOffset - this.imageHeight : Display2.screenHeight - Painter.softKeyHeight - 3 * Fonts.normal.getHeight() - this.imageHeight;
                  break;
               case 1:
                  label.x = this.inGame ? Display2.screenWidth - sideOffset - this.imageWidth - 5 : Display2.screenWidth - 40 - this.imageWidth - 5;
                  label.y = this.inGame ? Display2.centerY - this.imageHeight : Display2.screenHeight - Painter.softKeyHeight - 3 * Fonts.normal.getHeight() - this.imageHeight;
                  break;
               case 2:
                  label.x = this.inGame ? Display2.centerX - this.imageWidth - 5 : Display2.screenWidth - 40 - 5 - this.imageWidth;
                  label.y = this.inGame ? topOffset : 3 * Fonts.normal.getHeight();
                  break;
               case 3:
                  label.x = this.inGame ? sideOffset - 2 : 45;
                  label.y = this.inGame ? Display2.centerY - this.imageHeight : 3 * Fonts.normal.getHeight();
               }
            }
         }
      }

   }

   /**
    * Returns the screen slot whose seat has the player id, or -1. It scans up to seats.size()
    * through seatIndices, so with repeated indices the lower slot is returned.
    */
   private int getSeatIndex(int playerId) {
      for(int index = 0; index < this.seats.size(); ++index) {
         if (((Seat)this.seats.elementAt(this.seatIndices[index])).id == playerId) {
            return index;
         }
      }

      return -1;
   }

   /**
    * The host outside a round gets start, plus change when more than one seat is taken. With
    * others seated, a non-host gets buzz and leave when ready outside a round or while in a round,
    * otherwise only leave; the host gets buzz, then leave. Someone alone gets only leave, after
    * start for the host.
    */
   protected final void onPlay() {
      Vector items = new Vector();
      int occupied = 0;

      for(int index = 0; index < this.seats.size(); ++index) {
         if (((Seat)this.seats.elementAt(index)).id != -1) {
            ++occupied;
         }
      }

      if (this.currentSeat == GameController.localPlayer.id && !this.inGame) {
         items.addElement(this.startItem);
         if (occupied > 1) {
            items.addElement(this.changeItem);
         }
      }

      if (occupied > 1) {
         if (GameController.localPlayer.id != this.currentSeat) {
            for(int index = 0; index < this.seats.size(); ++index) {
               Seat seat;
               if ((seat = (Seat)this.seats.elementAt(index)).ready && seat.id == GameController.localPlayer.id && !this.inGame) {
                  items.addElement(this.buzzItem);
                  items.addElement(this.leaveItem);
                  this.showMenu(items, 0);
                  return;
               }

               if (seat.id == GameController.localPlayer.id && this.inGame) {
                  items.addElement(this.buzzItem);
                  items.addElement(this.leaveItem);
                  this.showMenu(items, 0);
                  return;
               }
            }

            items.addElement(this.leaveItem);
            this.showMenu(items, 0);
            return;
         }

         items.addElement(this.buzzItem);
      }

      items.addElement(this.leaveItem);
      this.showMenu(items, 0);
   }

   /**
    * Sitting down leaves round mode and moves the labels to the current slots.
    */
   protected final void onSitDown() {
      this.showPlayerMenu();
      this.updateCardPositions();
   }

   /**
    * The player object itself is stored at index, so it must be a Seat; the slots and labels then
    * follow the new seating.
    */
   public final void onSeatUpdate(int index, Player3 player) {
      Seat seat = (Seat)player;
      this.seats.setElementAt(seat, index);
      this.showSeatMenu();
      this.updateCardPositions();
   }

   /**
    * Removes the player, sets the new host, then gives status 3 to any seat still carrying that id
    * after removeSeat.
    */
   public final void onScore(int playerId, int newHost) {
      this.removeSeat(playerId);
      this.setCurrentSeat(newHost);

      for(int index = 0; index < this.seats.size(); ++index) {
         Seat seat;
         if ((seat = (Seat)this.seats.elementAt(index)).id == playerId) {
            seat.status = 3;
         }
      }

   }

   /**
    * For the local player, this closes the waiting dialog opened by onStandUp before the seat's
    * ready flag is set.
    */
   public final void onReady(int playerId, boolean ready) {
      if (playerId == GameController.localPlayer.id) {
         ((Screen)Display2.getCurrentScreen()).hideDialog();
      }

      this.setSeatReady(playerId, ready);
   }

   /**
    * Sets row ys and starting spacings from the screen height. On screens taller than 220 pixels,
    * the lower row sits 36 above the soft keys and the upper at half a slot height; otherwise 16
    * from each edge. For example, height 320 with soft keys 20 gives topRowY 264.
    */
   public static void cinitclone() {
      if (Display2.screenHeight > 220) {
         bottomRowY = Seat.slotHeight >> 1;
         topRowY = Display2.screenHeight - Painter.softKeyHeight - 36;
         cardSpacingX = 55;
         cardSpacingY = 36;
      } else {
         bottomRowY = 16;
         topRowY = Display2.screenHeight - Painter.softKeyHeight - 16;
         cardSpacingX = 26;
         cardSpacingY = 32;
      }

   }

   /**
    * After this, rows sit at y 0 and spacings at 0 until cinitclone runs again or paint recomputes
    * the spacings.
    */
   public static void clears() {
      cardSpacingX = 0;
      cardSpacingY = 0;
      bottomRowY = 0;
      topRowY = 0;
   }
}
