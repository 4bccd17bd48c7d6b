/*
 * Runs one card-table screen. It keeps the local player's hand, the last group of cards played
 * (the pile), whose turn it is and a per-turn deadline, and it turns key and pointer input into
 * card selections, reordering and play requests. seatSlots maps the four screen positions to
 * indices in players, and slot 0 holds the local player once rotateSeats or startGame has found
 * it; almost every method reaches hands through that mapping. The event methods (enterRoom,
 * startGame, applyPlayedCards, onTurnChanged, setDealtCards, placeCard, updateTime) rewrite this
 * shared round state. Each frame, update() moves the pile animation, fires the turn timeout and
 * picks the soft-key commands, and paint() draws the result. A play is checked locally against the
 * pile using TeaCipher.classifyHand types before PacketSender.sendData is called.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends RoomMenu and reads and writes its fields: players, seatSlots, dirty, active, lastUpdate,
 * lastTick, tickCount and the menu items.
 */
public final class TienLenGame extends RoomMenu {

    /**
     * Index of the currently selected card in the player's hand.
     */
    private int selectedIndex = 0;

    /**
     * Current position of the played cards while they move to the table.
     */
    private int posX, posY;

    /**
     * Id of the player whose turn it is.
     */
    private int currentPlayer;

    /**
     * Cards currently in the play pile.
     */
    private Vector pileCards;

    /**
     * Raw card bytes of the pile.
     */
    private byte[] pileData;

    /**
     * Classification type of the pile.
     */
    private byte pileType;

    /**
     * Cards of one player laid out at the table center.
     */
    private Vector dealtCards;

    /**
     * Bytes of the currently selected cards in hand.
     */
    private byte[] selectedCardBytes;

    /**
     * Classification type of the current selection.
     */
    private byte selectedType;

    /**
     * Index of the local player in the player list, or -1 if not found.
     */
    private int mySeatIndex = -1;

    /**
     * Index of the card being moved, or -1 if none.
     */
    private int dragIndex = -1;

    /**
     * Frames before the ready button is offered again.
     */
    private int countdown;

    /**
     * Target coordinates for card movement animation.
     */
    private int targetX, targetY;

    /**
     * True while a card move animation is running.
     */
    private boolean animating = false;

    /**
     * True while the ready action is refused.
     */
    public boolean waiting;

    /**
     * Set by startGame only when autoStart is on, the local player starts and the dealt hand holds
     * a card of value 0. While it is set, command 105 refuses any selection that lacks card code
     * 0. A passing check, applyPlayedCards and command 109 all clear it.
     */
    private boolean mustStartWithThree = false;
    /**
     * enterRoom, onPlayerAdded and onPlayerMoved set this back to true. startGame reads it only to
     * decide whether mustStartWithThree applies.
     */
    public boolean autoStart = true;

    // Commands
    private Command2 sortButton;
    /**
     * The ids given in the constructor choose the branch in perform: 105 checks and sends a play,
     * 107 ends a drag, 108 opens the skip confirmation, 109 sends the command, and 110
     * (sortButton) runs showSeatMenu.
     */
    private Command2 playButton;
    private Command2 skipButton;
    private Command2 exitButton;
    private Command2 deselectButton;

    /**
     * The host's player-limit menu: id 100 opens a submenu holding 101, 102 and 103, which send
     * the limits 4, 3 and 2 with PacketSender.sendValue.
     */
    private Command2 playerCountButton;
    private Command2 fourPlayersButton;
    private Command2 threePlayersButton;
    private Command2 twoPlayersButton;

    /**
     * For each screen slot, the player id that placeCard recorded, or -1 after clearSeatFlags.
     * applyPlayedCards subtracts these seats when it counts who still takes part.
     */
    private int[] slotOwners = new int[4];
    /**
     * Counts placeCard calls since startGame reset it to 0.
     */
    private byte playCount = 0;

    /**
     * Builds every command once, so update(), onPlay and onPointerPressed only swap references
     * afterwards.
     */
    public TienLenGame() {
        screenName = "TIENLEN";

        playerCountButton = new Command2(100, GameStrings.getMessageText(325), this);
        fourPlayersButton = new Command2(101, GameStrings.getMessageText(257), this);
        threePlayersButton = new Command2(102, GameStrings.getMessageText(256), this);
        twoPlayersButton = new Command2(103, GameStrings.getMessageText(337), this);
        
        playButton = new Command2(105, GameStrings.getMessageText(114), this);
        deselectButton = new Command2(107, GameStrings.getMessageText(297), this);
        // Screens narrower than 240 px get a different message id for the skip label. The sort
        // label below switches the same way at 176 px.
        skipButton = new Command2(108, Display2.width >= 240 ? GameStrings.getMessageText(335) : GameStrings.getMessageText(341), this);
        exitButton = new Command2(109, GameStrings.getMessageText(400), this);
        sortButton = new Command2(110, Display2.width >= 176 ? GameStrings.getMessageText(301) : GameStrings.getMessageText(320), this);
        content.wrapAround = true;
        // Tooltip.tooltips and Notifier.items are static lists. Entries left by another screen
        // would otherwise be updated and drawn by this screen's update() and paint().
        Tooltip.tooltips.removeAllElements();
        Notifier.items.removeAllElements();
    }

    /**
     * Builds the options menu. It first counts occupied seats, meaning those whose id is not -1.
     * Every path ends with leave and chat, each added once.
     */
    protected final void onPlay() {
        Vector items = new Vector();
        int count = 0;
        for (int i = 0; i < players.size(); i++) {
            CardHand seat = (CardHand) players.elementAt(i);
            if (seat.id != -1) {
                count++;
            }
        }
        // Start, and kick when someone else is seated, go only to the board owner (seatId equals
        // the local id) while no round is running.
        if (seatId == GameController.selfPlayer.id && !dirty) {
            items.addElement(startItem);
            if (count > 1) {
                items.addElement(kickItem);
            }
        }
        if (count > 1) {
            // A non-owner gets buzz only while ready outside a round, or during a round. It
            // returns as soon as its own seat matches. A seated non-owner who is not ready falls
            // through to leave and chat alone.
            if (GameController.selfPlayer.id != seatId) {
                for (int i = 0; i < players.size(); i++) {
                    CardHand seat = (CardHand) players.elementAt(i);
                    if (seat.ready && seat.id == GameController.selfPlayer.id && !dirty) {
                        items.addElement(buzzItem);
                        items.addElement(leaveItem);
                        items.addElement(chatCommand);
                        showMenu(items, 0);
                        return;
                    }
                    if (seat.id == GameController.selfPlayer.id && dirty) {
                        items.addElement(buzzItem);
                        items.addElement(leaveItem);
                        items.addElement(chatCommand);
                        showMenu(items, 0);
                        return;
                    }
                }
            } else {
                // The owner gets buzz whenever at least two seats are filled, inside or outside a
                // round.
                items.addElement(buzzItem);
            }
        }

        items.addElement(leaveItem);
        items.addElement(chatCommand);
        showMenu(items, 0);
    }

    /**
     * Returns the round to idle values. selectedIndex -1 means no cursor, pileType -1 means an
     * empty pile, and currentPlayer -1 means nobody's turn. It clears the local hand through
     * seatSlots[0], so seatSlots must already hold valid indices. leaveRoom and onInvite call it.
     */
    private void resetRound() {
        pileCards = new Vector();
        selectedIndex = -1;
        pileType = (byte) -1;
        pileData = new byte[0];
        selectedCardBytes = new byte[0];
        currentPlayer = -1;
        dealtCards = new Vector();
        dirty = false;
        active = false;
        ((CardHand) players.elementAt(seatSlots[0])).items = null;
        selectedType = (byte) -1;
        clearSeatFlags();
    }

    /**
     * Sorts the hand in place by Card.value, smallest first, using an exchange sort: each pair (i,
     * j > i) is swapped when the earlier value is larger. Example: values 9, 2, 5 become 2, 9, 5
     * at i = 0, j = 1, and then 2, 5, 9 at i = 1, j = 2.
     */
    private static void bytesort(Vector items) {
         for (int i = 0; i < items.size() - 1; i++) {
            for (int j = i + 1; j < items.size(); j++) {
                Card first = (Card) items.elementAt(i);
                Card second = (Card) items.elementAt(j);
                if (first.value > second.value) {
                    int tmp = j;
                    int tmp1 = i;
                    // tmp, tmp1 and ref only alias j, i and items; the three lines swap elements i
                    // and j.
                    Vector ref = items;
                    Object t = items.elementAt(tmp);
                    ref.setElementAt(ref.elementAt(tmp1), tmp);
                    ref.setElementAt(t, tmp1);                    
                }
            }
        }
    }

    /**
     * Asks TeaCipher.choosePlay for a play from the local hand against the pile bytes. A null
     * result opens the skip confirmation, whose exitButton (109) sends PacketSender.sendCommand.
     * Otherwise it reads back the ids the hand reports as selected, reclassifies them, and puts
     * the cursor at result[0], which is used as a position in the hand.
     */
    private void showSeatMenu() {
        byte[] result = TeaCipher.choosePlay(pileData, (CardHand) players.elementAt(seatSlots[0]));
        if (result == null) {
            Dialogs.show(GameStrings.getMessageText(90), exitButton, null, Command2.cancelButton);
        } else {
            selectedCardBytes = ((CardHand) players.elementAt(seatSlots[0])).getSelectedIds();
            selectedType = TeaCipher.classifyHand(selectedCardBytes);
            if (result != null) {
                selectedIndex = result[0];
            }
        }
    }

    /**
     * Requests the opposite of the local seat's ready flag with Actions.sendBoardFlag. It reads
     * the seat through mySeatIndex, which enterRoom sets. While waiting is true nothing is sent.
     * Becoming ready needs money of at least entryFee; becoming unready needs no check.
     */
    protected final void onLeave() {
        if (waiting) {
            Dialogs.show(GameStrings.getMessageText(23), false);
            return;
        }
        boolean isReady;
        // The assignment inside the condition stores the requested new state in isReady. That
        // value is sent below whichever branch runs.
        if (isReady = !((CardHand) players.elementAt(mySeatIndex)).ready) {
            if (GameController.selfPlayer.getMoney() < entryFee) {
                Dialogs.show(GameStrings.getMessageText(177), false);
                return;
            }
            // For 100 update() ticks a ready seat gets no right command, so the flag cannot be
            // flipped straight back.
            countdown = 100;
        }
        Dialogs.show(GameStrings.getMessageText(273), false);
        Actions.sendBoardFlag(roomId, boardId, isReady);
    }

    /**
     * Clears the seat markers and round state, then lets RoomMenu finish leaving.
     */
    public final void leaveRoom() {
        clearSeatFlags();
        resetRound();
        super.leaveRoom();
    }

    /**
     * Calls select() on the card under the cursor. It then rebuilds selectedCardBytes and
     * selectedType from every card the hand reports as selected. selectedIndex must be a valid
     * hand index. A selectedType of -1 from classifyHand makes update() offer skip instead of
     * play.
     */
    private void selectCurrentCard() {
        Vector items = ((CardHand) players.elementAt(seatSlots[0])).items;
        Card card = (Card) items.elementAt(selectedIndex);
        card.select();
        selectedCardBytes = ((CardHand) players.elementAt(seatSlots[0])).getSelectedIds();
        selectedType = TeaCipher.classifyHand(selectedCardBytes);
    }

    /**
     * Replaces the pile with the given cards and starts their fly-in. posX/posY start at the
     * corner of the slot that played: 0 bottom-left, 1 bottom-right, 2 top-right, 3 top-left. An
     * unknown slot keeps the previous position. The target is the screen centre, offset by
     * Random2.next(10) on each axis and lifted 20 px.
     */
    private void showPlayedCards(byte[] cardBytes, int seatPos) {
        targetX = Display2.centerX + Random2.next(10);
        targetY = Display2.centerY - 20 + Random2.next(10);
        // On screens narrower than 150 px this cancels the 20 px lift, so the target sits at
        // centerY plus the offset.
        if (Display2.width < 150) {
            targetY += 20;
        }

        switch (seatPos) {
            case 0:
                posX = 10;
                posY = Display2.height - 20;
                break;

            case 1:
                posX = Display2.width - 10;
                posY = Display2.height - 20;
                break;

            case 2:
                posX = Display2.width - 10;
                posY = 0;
                break;

            case 3:
                posX = 10;
                posY = 0;
                break;
            default:
                break;
        }

        // update() clears this once both axes are within 10 px of the target.
        animating = true;
        pileCards = new Vector();

        // pileData holds the caller's array itself, and command 105 indexes it directly
        // (pileData[0], pileData[1], and so on) together with pileType.
        pileData = cardBytes;
        Card card;
        for (int i = 0; i < cardBytes.length; i++) {
            card = new Card(cardBytes[i]);
            pileCards.addElement(card);
        }
        pileType = TeaCipher.classifyHand(pileData);
    }

    /**
     * Moves through the hand only during a round, with a non-empty hand and no dialog or menu
     * open. With dragIndex -1 (browsing), codes -4 and -3 step selectedIndex up or down and wrap
     * at both ends. While dragging, they swap the dragged card with its neighbour instead. Code -2
     * starts a drag on an unselected card, and code -1 ends a drag or selects the cursor card.
     */
    public final boolean onKeyEvent(int keyType, int keyCode) {
        super.onKeyEvent(keyType, keyCode);
        CardHand localSeat = (CardHand) players.elementAt(seatSlots[0]);
        Vector items = localSeat.items;
        if (dirty && !items.isEmpty() && activeDialog == null && menu == null) {
            if (keyType == 0 && keyCode == -4) {
                if (dragIndex == -1) {
                    selectedIndex++;
                    // Wrap example with 5 cards: stepping up from index 4 gives 5, which becomes
                    // 0.
                    if (selectedIndex >= items.size()) {
                        selectedIndex = 0;
                    }
                } else if (dragIndex < items.size() - 1) {
                    Card next = (Card) items.elementAt(dragIndex + 1);
                    Card current = (Card) items.elementAt(dragIndex);
                    items.setElementAt(items.elementAt(dragIndex), dragIndex + 1);
                    items.setElementAt(next, dragIndex);
                    selectedIndex = ++dragIndex;
                    // layoutItems is not rerun here, so the x values are patched by hand: the
                    // dragged card moves one spacing right and its neighbour one spacing left.
                    next.x -= CardHand.spacing;
                    current.x += CardHand.spacing;
                }
            } else if (keyType == 0 && keyCode == -3) {
                if (dragIndex == -1) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        // Stepping down from index 0 wraps to the last card.
                        selectedIndex = items.size() - 1;
                    }
                } else if (dragIndex > 0) {
                    Card previous = (Card) items.elementAt(dragIndex - 1);
                    Card current = (Card) items.elementAt(dragIndex);
                    items.setElementAt(items.elementAt(dragIndex), dragIndex - 1);
                    items.setElementAt(previous, dragIndex);
                    dragIndex--;
                    selectedIndex = dragIndex;
                    previous.x += CardHand.spacing;
                    current.x -= CardHand.spacing;
                }
            }

            if (keyType == 0 && keyCode == -1) {
                if (dragIndex != -1) {
                    Card card = (Card) items.elementAt(selectedIndex);
                    dragIndex = -1;
                    // Dropping puts the card back at its resting y (CardHand.startX is used as
                    // that y) and returns false before the select branch below can run.
                    card.y = CardHand.startX;
                    return false;
                }
                // With no drag running, -1 selects the cursor card.
                selectCurrentCard();
            }

            if (keyType == 0 && keyCode == -2) {
                Card card = (Card) items.elementAt(selectedIndex);
                // A card that is already selected goes to selectCurrentCard instead of starting a
                // drag, so this key never drags a selected card.
                if (card.selected) {
                    selectCurrentCard();
                    return false;
                }
                dragIndex = selectedIndex;
                // Shifts the card 10 px from its resting y to show the drag. Ending the drag with
                // -1 or command 107 restores it.
                card.y = CardHand.startX + 10;
            }
        }
        return true;
    }

    /**
     * The per-frame driver. It counts down countdown, moves the pile toward its target, fires the
     * turn timeout, and picks the left, centre and right commands from dirty, active, dragIndex
     * and currentPlayer. Finally it ticks tooltips and notifiers and retries a pending
     * onSeatsChanged.
     */
    public final void update() {
        super.update();

        if (countdown > 0) {
            countdown--;
        }

        if (posX != targetX) {
            // Precedence makes this posX += (targetX - posX) >> 1, so each frame covers half the
            // gap. Example: from 10 toward 130 the positions are 70, 100, 115 and 122, and the gap
            // falls under 10 after four frames.
            posX += targetX - posX >> 1;
        }

        if (posY != targetY) {
            posY += targetY - posY >> 1;
        }

        // Both axes must be within 10 px. Once animating is false, paint() pins the target to the
        // current position.
        if (Math.abs(targetX - posX) < 10 && Math.abs(targetY - posY) < 10) {
            animating = false;
        }

        // lastUpdate is the turn deadline in milliseconds, or 0 when there is none. When it passes
        // and the turn is still the local player's, the same sendCommand as command 109 goes out.
        // currentPlayer is cleared so it is sent once, and the deadline is cleared in every case.
        if (lastUpdate != 0L) {
            // lastTick is refreshed only while a deadline is set, and paintSeat derives the
            // remaining seconds from it.
            lastTick = System.currentTimeMillis();

            if (lastTick > lastUpdate) {
                if (currentPlayer == GameController.selfPlayer.id) {
                    PacketSender.getInstance();
                    PacketSender.sendCommand(roomId, boardId);
                    currentPlayer = -1;
                }

                lastUpdate = 0L;
            }
        }

        // During a round, a running drag leaves only deselectButton (107) on the right key.
        // Otherwise the left key opens the options menu. active switches the keys to a single
        // close command.
        if (dirty) {
            if (dragIndex != -1) {
                leftCommand = null;
                centerCommand = null;
                rightCommand = deselectButton;
                return;
            }

            leftCommand = playItem;
            if (!active) {
                if (currentPlayer == GameController.selfPlayer.id) {
                    centerCommand = sortButton;
                    CardHand mySeat = (CardHand) players.elementAt(seatSlots[0]);
                    byte[] cardBytes = mySeat.getSelectedIds();
                    // On the local turn the right key plays only when some card is selected and
                    // the selection classifies (selectedType != -1). Otherwise it offers skip.
                    if (cardBytes.length > 0) {
                        if (selectedType != -1) {
                            rightCommand = playButton;
                        } else {
                            rightCommand = skipButton;
                        }
                    } else {
                        rightCommand = skipButton;
                    }

                } else {
                    centerCommand = sortButton;
                    rightCommand = null;
                }
            } else {
                leftCommand = null;
                rightCommand = closeItem;
                centerCommand = null;
            }

        } else {
            // Between rounds the owner's right key is the invite item, relabelled with message
            // 343. Other players get the ready toggle (hostLeaveItem), or createItem while waiting
            // is true.
            leftCommand = playItem;

            if (seatId == GameController.selfPlayer.id) {
                rightCommand = inviteItem;
                inviteItem.label = GameStrings.getMessageText(343);
                boolean allReady = true;
                for (int i = 0; i < players.size(); i++) {
                    CardHand seat = (CardHand) players.elementAt(i);
                    if (seat.id == -1) {
                        allReady = false;
                    } else if (seat.id != GameController.selfPlayer.id && !seat.ready) {
                        allReady = false;
                    }
                }
                // tick % 10 > 7 holds for residues 8 and 9, so the label is blank 2 ticks out of
                // 10. This happens only when every entry in players is filled and every other
                // player is ready.
                if (allReady && (Display2.tick % 10) > 7) {
                    inviteItem.label = "";
                }
            } else {
                if (!waiting) {
                    rightCommand = hostLeaveItem;
                    hostLeaveItem.label = GameStrings.getMessageText(271);
                } else {
                    rightCommand = createItem;
                }
                for (int i = 0; i < players.size(); i++) {
                    CardHand seat = (CardHand) players.elementAt(i);
                    if (seat.id == GameController.selfPlayer.id) {
                        if (!seat.ready) {
                            // Not ready: the ready label blinks the same way. Ready: message 218
                            // is shown, and the command is withheld until countdown reaches 0.
                            if ((Display2.tick % 10) > 7) {
                                hostLeaveItem.label = "";
                            }
                        } else {
                            hostLeaveItem.label = GameStrings.getMessageText(218);
                            if (countdown == 0) {
                                rightCommand = hostLeaveItem;
                            } else {
                                rightCommand = null;
                            }
                        }
                    }
                }

            }
            centerCommand = null;
        }
        int i =0;
        while(i<Tooltip.tooltips.size()){
            ((Tooltip) Tooltip.tooltips.elementAt(i)).update();
            i++;
        }
        if (!Notifier.items.isEmpty()) {
            Notifier.updateAll();
        }

        // visible is false while onSeatsChanged could not get its avatar image. The stored
        // arguments are replayed every frame until the image exists.
        if (!visible) {
            onSeatsChanged(tickDelay, seatIndex, pendingSeat);
        }
    }

    /**
     * Draws in layers: the stake line (at centerY - 15 between rounds, near Display2.top during a
     * round), every seat, the pile and the dealt cards, the seat markers, the RoomMenu interface,
     * and finally tooltips and notifiers so they end up on top.
     */
    public final void paint() {
        Graphics g = Display2.graphics;
        // Undoes any translation left by earlier drawing so the absolute coordinates below apply.
        g.translate(-Display2.graphics.getTranslateX(), -Display2.graphics.getTranslateY());
        g.setClip(0, 0, Display2.width, Display2.height);

        Fonts.regular.drawString(g,
                new StringBuffer().append(GameStrings.getMessageText(60)).append(Random2.format((long) entryFee)).append(" ").append(GameStrings.getMessageText(395)).toString(),
                Display2.centerX, (!dirty ? Display2.centerY - 15 : Display2.top - 20), 17);

        // Slots are drawn from 3 down to 0, so the local hand, drawn last, overlaps the others.
        for (int i = seatSlots.length - 1; i >= 0; i--) {
            CardHand seat = (CardHand) players.elementAt(seatSlots[i]);
            paintSeat(seat.items, i, seat);
        }

        if (pileCards != null && !pileCards.isEmpty()) {
            layoutPileCards();
            // After the fly-in, pinning the target to the current position stops update() from
            // moving the pile further.
            if (!animating) {
                targetX = posX;
                targetY = posY;
            }
        }
        layoutDealtCards();
        // The markers are clipped to end above the footer band.
        g.setClip(0, 0, Display2.width, Display2.height - ThemePainter.footerHeight);
        for (int i = seatSlots.length - 1; i >= 0; i--) {
            CardHand seat = (CardHand) players.elementAt(seatSlots[i]);
            int idx = i;
            // Icons.images[1] marks every seat whose selected flag onTurnChanged set. The anchors
            // 20, 36, 40 and 24 are Graphics TOP|LEFT, BOTTOM|LEFT, BOTTOM|RIGHT and TOP|RIGHT, so
            // each marker sits against its own corner.
            if (idx == 3 && seat != null && seat.id != -1 && seat.selected) {
                // Three font lines plus 1 px below ThemePainter.margin. For example, a 12 px font
                // puts the marker 37 px under the margin, the same y paintSeat uses for the top
                // avatars.
                int twoLines = 3 * Fonts.regular.getHeight();
                int offset = twoLines + 1;
                g.drawImage(Icons.images[1], seatX, ThemePainter.margin + offset, 20);
            }
            else if (idx == 0 && seat != null && seat.id != -1 && seat.selected) {
                // 113 px above the bottom edge, the same y that paintSeat uses for the avatars of
                // slots 0 and 1.
                int y = Display2.height - 73 - 40;
                g.drawImage(Icons.images[1], seatX, y, 36);
            }
            else if (idx == 1 && seat != null && seat.id != -1 && seat.selected) {
                int y = Display2.height - 73 - 40;
                g.drawImage(Icons.images[1], Display2.width - seatX, y, 40);
            }
            else if (idx == 2 && seat != null && seat.id != -1 && seat.selected) {
                int twoLines = 3 * Fonts.regular.getHeight();
                int offset = twoLines + 1;
                g.drawImage(Icons.images[1], Display2.width - seatX, ThemePainter.margin + offset, 24);
            }
        }

        super.paint();

        for (int i = 0; i < Tooltip.tooltips.size(); i++) {
            ((Tooltip) Tooltip.tooltips.elementAt(i)).paint();
        }
        if (!Notifier.items.isEmpty()) {
            Notifier.drawAll();
        }
    }

    /**
     * Lays out one player's revealed cards (from setDealtCards) in a centred row at centerY. The
     * step is (width - 60) / count + 1, capped at 12. Example: 13 cards on a 240 px screen give
     * 180 / 13 = 13, plus 1 = 14, capped to 12, so the row starts at centerX - 78 + 6.
     */
    private void layoutDealtCards() {
        if (dealtCards == null || dealtCards.isEmpty()) return;
        int cardSpacing = (Display2.width - 60) / dealtCards.size() + 1;
        if (cardSpacing > 12) cardSpacing = 12;
        int startX = Display2.centerX - (cardSpacing * dealtCards.size() >> 1) + 6;
        int y = Display2.centerY;
        for (int i = 0; i < dealtCards.size(); i++) {
            Card c = (Card) dealtCards.elementAt(i);
            c.x = startX;
            c.y = y;
            startX += cardSpacing;
            if (Display2.width < 150) {
                c.drawSmall(false);
            } else if (i == dealtCards.size() - 1) {
                // The last card is drawn whole (-1); earlier ones are drawn clipped to the step so
                // they overlap. Screens under 150 px use small cards.
                c.drawLarge(-1, false);
            } else {
                c.drawLarge(cardSpacing, false);
            }
        }
    }

    /**
     * The same row layout for the pile, but with a fixed 12 px step centred on the animated
     * posX/posY, so the pile follows the fly-in every frame. Example: 3 cards start at posX - 18 +
     * 6 = posX - 12. paint() calls it only for a non-empty pile.
     */
    private void layoutPileCards() {
        int count = pileCards.size();
        int startX = posX - (count * 12 >> 1) + 6;
        int y = posY;
        for (int i = 0; i < count; i++) {
            Card c = (Card) pileCards.elementAt(i);
            c.x = startX;
            c.y = y;
            startX += 12;
            if (Display2.width < 150) {
                c.drawSmall(false);
            } else if (i == pileCards.size() - 1) {
                c.drawLarge(-1, false);
            } else {
                c.drawLarge(12, false);
            }
        }
    }

    /**
     * Draws one seat through drawSeat. For an occupied slot 0 it also draws the local hand and a
     * blinking hint over a dragged card. During a round every occupied slot then draws its avatar
     * sprite and, for the seat whose turn it is, a 40 px timer bar.
     */
    private void paintSeat(Vector items, int seatPos, CardHand seat) {
        String prefix = "";
        int xOffset = 0;
        if (lastUpdate != 0L) {
            // remaining turn seconds scaled to the 40 px timer bar
            long remaining = (lastUpdate - lastTick) / 1000L;
            // Example: 15 s left gives 40 * 15 / 20 = 30. The second fill then covers the top 10
            // px of the 40 px bar, and at 0 s it covers all 40.
            xOffset = 40 * Integer.parseInt(new StringBuffer().append(prefix).append(remaining).toString()) / 20;
        }
        drawSeat(dirty,seatPos,seat,3,seatId);
        if (seat != null && seat.id != -1) {
            switch (seatPos) {
                case 0:
                    if (items != null && !items.isEmpty()) {
                        Card c;
                        for (int i = 0; i < items.size(); i++) {
                            c = (Card) items.elementAt(i);
                            if (Display2.width < 150) {
                                c.drawSmall(i == selectedIndex);
                            } else if (CardHand.spacing > CardHand.width >> 1 || i == items.size() - 1 || c.selected || i == dragIndex - 1 || i == selectedIndex) {
                                c.drawLarge(-1, i == selectedIndex);
                            } else {
                                c.drawLarge(CardHand.spacing, i == selectedIndex);
                            }
                        }
                        // The hint blinks on residues 7, 8 and 9 of tick % 10. Two messages are
                        // drawn 30 px above the dragged card.
                        if (dragIndex != -1 && (Display2.tick % 10) > 6) {
                            c = (Card) items.elementAt(dragIndex);
                            Fonts.regular.drawString(Display2.graphics, GameStrings.getMessageText(182),
                                    c.x - 40, c.y - 30, 20);
                            Fonts.regular.drawString(Display2.graphics, GameStrings.getMessageText(289),
                                    c.x - 10, c.y - 30, 20);
                        }
                    }

                    // Between rounds slot 0 shows only the hand, because avatars and the timer bar
                    // belong to rounds.
                    if (!dirty) {
                        break;
                    }
                    if (seat.avatarId != -1) {
                        Icons.sprites.drawFrame(Display2.graphics, seat.avatarId,
                                seatX, Display2.height - 73 - 40, 0, 36);
                    }
                    // The bar appears only for the seat whose turn it is, and not once update()
                    // has put closeItem on the right key.
                    if (seat == null || seat.id != currentPlayer || rightCommand == closeItem) {
                        break;
                    }
                    // The first fill draws the whole 40 px bar, and the second overdraws its top
                    // 40 - xOffset px in the other colour.
                    Display2.graphics.setColor(13978112);
                    Display2.graphics.fillRect(2, Display2.height - 73 - 40, 8, 40);
                    Display2.graphics.setColor(10197915);
                    Display2.graphics.fillRect(2, Display2.height - 73 - 40, 8, 40 - xOffset);
                    break;

                case 1:
                    if (!dirty) {
                        break;
                    }
                    if (seat.avatarId != -1) {
                        Icons.sprites.drawFrame(Display2.graphics, seat.avatarId,
                                Display2.width - seatX, Display2.height - 73 - 40, 0, 40);
                    }
                    if (seat.id != currentPlayer || rightCommand == closeItem) {
                        break;
                    }
                    Display2.graphics.setColor(13978112);
                    Display2.graphics.fillRect(Display2.width - 10, Display2.height - 73 - 40, 8, 40);
                    Display2.graphics.setColor(10197915);
                    Display2.graphics.fillRect(Display2.width - 10, Display2.height - 73 - 40, 8, 40 - xOffset);
                    break;

                case 2:
                    if (!dirty) {
                        break;
                    }

                    if (seat.avatarId != -1) {
                        Icons.sprites.drawFrame(Display2.graphics, seat.avatarId,
                                Display2.width - seatX, ThemePainter.margin + 3 * Fonts.regular.getHeight() + 1, 0, 24);
                    }
                    if (seat.id != currentPlayer || rightCommand == closeItem) {
                        break;
                    }
                    Display2.graphics.setColor(13978112);
                    // The top slots put the bar at y 1 instead of beside the avatar.
                    Display2.graphics.fillRect(Display2.width - 10, 1, 8, 40);
                    Display2.graphics.setColor(10197915);
                    Display2.graphics.fillRect(Display2.width - 10, 1, 8, 40 - xOffset);
                    break;

                case 3:
                    if (!dirty) {
                        break;
                    }
                    if (seat.avatarId != -1) {
                        Icons.sprites.drawFrame(Display2.graphics, seat.avatarId,
                                seatX, ThemePainter.margin + 3 * Fonts.regular.getHeight() + 1, 0, 20);
                    }
                    if (seat.id != currentPlayer || rightCommand == closeItem) {
                        break;
                    }
                    Display2.graphics.setColor(13978112);
                    Display2.graphics.fillRect(2, 1, 8, 40);
                    Display2.graphics.setColor(10197915);
                    Display2.graphics.fillRect(2, 1, 8, 40 - xOffset);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts a round from the dealt cards. It sets dirty, clears the pile, sorts the cards by
     * value, and keeps the vector itself as the local hand, whose index becomes seatSlots[0].
     * Every other entry in players, empty ones included, gets 13 face-down cards with code -1. It
     * then rebuilds slots 1-3, sets a deadline of turnBudget seconds, and shows the starting
     * player's name in a tooltip.
     */
    public final void startGame(int startPlayerId, byte turnBudget, Vector cards) {
        clearSeatFlags();

        dirty = true;
        mustStartWithThree = false;
        // The start-card rule applies only when autoStart is on and the local player starts. A
        // dealt card of value 0 then forces the first play to contain code 0, which command 105
        // checks.
        if (autoStart && startPlayerId == GameController.selfPlayer.id) {
            for (int i = 0; i < cards.size(); i++) {
                Card card = (Card) cards.elementAt(i);
                if (card.value == 0) {
                    mustStartWithThree = true;
                    break;
                }
            }
        }

        dealtCards = null;
        pileCards = new Vector();
        pileType = (byte) -1;
        pileData = new byte[0];
        active = false;
        bytesort(cards);
        String startPlayerName = "";
        int seatCount = 0;
        // Each seat's avatar frame from the previous round is cleared to -1 here; placeCard sets
        // it again.
        for (int i = 0; i < players.size(); i++) {
            CardHand seat;
            Card card;
            (seat = (CardHand) players.elementAt(i)).avatarId = -1;
            if (seat.id != -1) {
                seatCount++;
            }
            if (seat.id == startPlayerId) {
                startPlayerName = seat.name;
            }

            if (seat.id == GameController.selfPlayer.id) {
                seat.items = cards;
                seatSlots[0] = i;
                seat.layoutItems();
            } else {
                seat.items = new Vector();
                for (int k = 0; k < 13; k++) {
                    card = new Card((byte) -1);
                    seat.items.addElement(card);
                }
            }
        }
        
        // Fills slots 1-3 with the following player indices, wrapping at the end. Example: with
        // four players and the local index 2, the slots become 2, 3, 0, 1.
        int start = seatSlots[0] + 1;
        for (int i = 1; i < seatSlots.length; i++) {
            if (start >= players.size()) {
                start = 0;
            }
            seatSlots[i] = start++;
        }

        // With exactly two seated players, the opponent is swapped into slot 2, opposite the local
        // seat. Example: slots 0, 1, 2, 3 with the opponent at index 1 become 0, 2, 1, 3.
        if (seatCount == 2) {
            if (((CardHand) players.elementAt(seatSlots[1])).id != -1) {
                int s = seatSlots[2];
                seatSlots[2] = seatSlots[1];
                seatSlots[1] = s;
            } else if (((CardHand) players.elementAt(seatSlots[3])).id != -1) {
                int s = seatSlots[2];
                seatSlots[2] = seatSlots[3];
                seatSlots[3] = s;
            }
        }

        // tickCount keeps the turn length. applyPlayedCards and onTurnChanged reuse it for later
        // deadlines.
        tickCount = turnBudget;
        lastUpdate = System.currentTimeMillis() + (turnBudget * 1000);
        if (startPlayerId == GameController.selfPlayer.id) {
            centerCommand = skipButton;
        }
        Tooltip.show(new StringBuffer().append(startPlayerName).append(GameStrings.getMessageText(117)).toString());
        playCount = 0;
        pileType = (byte) -1;
        pileData = new byte[0];
        selectedIndex = 0;
        currentPlayer = startPlayerId;
        layoutSeats();
    }

    /**
     * Applies a play by playerId. showPlayedCards makes the cards the new pile, flying in from
     * that player's slot. For the local player they are also removed from the hand, the hand is
     * laid out again and the cursor goes to 0. The turn passes to nextPlayer, the centre key
     * becomes play or skip, and a new deadline starts.
     */
    public final void applyPlayedCards(int playerId, byte[] cardIds, int nextPlayer) {

        for (int i = 0; i < 4; i++) {
            CardHand seat = (CardHand) players.elementAt(seatSlots[i]);
            if (playerId == GameController.selfPlayer.id) {
                seat.refreshItems();
                seat.selected = false;
                break;
            }
        }
        // Counts occupied slots with a hand, minus slots whose player placeCard recorded in
        // slotOwners, and counts the marked seats. When the marks cover all but at most one of
        // them, every mark is cleared. Example: four seated, none recorded and three marked gives
        // 3 >= 4 - 1, so all marks reset.
        int count = 0;
        int total = 0;
        for (int i = 0; i < seatSlots.length; i++) {
            CardHand s = (CardHand) players.elementAt(seatSlots[i]);
            if (s.id != -1 && s!= null && s.items != null ) {
                count++;
            }
            if (s.id != -1 && s.id == slotOwners[i]) {
                count--;
            }
            if(s.selected){
                total ++;
            }
        }
        if(total >= count-1){
            for (int i = 0; i < players.size(); i++) {
                CardHand s = (CardHand) players.elementAt(seatSlots[i]);
                if (s.id != -1 && s!= null) {
                    s.selected = false;
                }
            }
        }
        mustStartWithThree = false;
        // seatIndex counts slots until it reaches the player's. If no slot matches, it ends at 4
        // and showPlayedCards keeps the previous start position.
        int seatIndex = 0;
        if (playerId != GameController.selfPlayer.id) {
            for (int i = 0; i < 4; i++) {
                CardHand seat = (CardHand) players.elementAt(seatSlots[i]);
                if (seat.id == playerId) {
                    break;
                }
                seatIndex++;
            }
            showPlayedCards(cardIds, seatIndex);

        } else {
            showPlayedCards(cardIds, 0);
            ((CardHand) players.elementAt(seatSlots[0])).removeByIds(cardIds);
            ((CardHand) players.elementAt(seatSlots[0])).layoutItems();
            selectedIndex = 0;

        }
        currentPlayer = nextPlayer;
        if (currentPlayer == GameController.selfPlayer.id) {
            // Skip is offered when nothing is selected, play otherwise.
            if (((CardHand) players.elementAt(seatSlots[0])).getSelectedIds().length == 0) {
                centerCommand = skipButton;
            } else {
                centerCommand = playButton;
            }
        } else {
            centerCommand = null;
        }

        // A tickCount of 0 would put the deadline at the current time, so 30 s is used instead.
        if (tickCount == 0) {
            tickCount = 30;
        }
        lastUpdate = System.currentTimeMillis() + (tickCount * 1000);
    }

    /**
     * After RoomMenu has handled the room, this finds the local player's index for onLeave, drops
     * dealt cards left from earlier, and rotates the seats. The loop reads the players argument,
     * which shadows the field. If the local id is not found, mySeatIndex keeps its previous value.
     */
    public final void enterRoom(byte variant, byte boardType, int stakeAmount, int rake, Vector players) {
        super.enterRoom(variant, boardType, stakeAmount, rake, players);
        for (int i = 0; i < players.size(); i++) {
            Player3 p = (Player3) players.elementAt(i);
            if (p.id == GameController.selfPlayer.id) {
                mySeatIndex = i;
                break;
            }
        }

        if (dealtCards != null) {
            dealtCards = null;
        }
        // Ends in the idle state with autoStart on and waiting off.
        rotateSeats();
        autoStart = true;
        waiting = false;

        dirty = false;
    }

    /**
     * Builds the same slot mapping as startGame without touching any hand. Slot 0 is the local
     * player's index and stays unchanged if that player is absent. Slots 1-3 follow in order with
     * wrap-around, and with exactly two occupied seats the opponent is swapped into slot 2.
     */
    private void rotateSeats() {
        int seatCount = 0;
        for (int i = 0; i < players.size(); i++) {
            CardHand seat = (CardHand) players.elementAt(i);
            if (seat.id != -1) {
                seatCount++;
            }

            if (seat.id == GameController.selfPlayer.id) {
                seatSlots[0] = i;
            }
        }

        int seatCursor = seatSlots[0] + 1;
        for (int i = 1; i < seatSlots.length; i++) {
            if (seatCursor >= players.size()) {
                seatCursor = 0;
            }
            seatSlots[i] = seatCursor++;
        }

        if (seatCount == 2) {
            if (((CardHand) players.elementAt(seatSlots[1])).id != -1) {
                int tmp = seatSlots[2];
                seatSlots[2] = seatSlots[1];
                seatSlots[1] = tmp;
            } else if (((CardHand) players.elementAt(seatSlots[3])).id != -1) {
                int tmp = seatSlots[2];
                seatSlots[2] = seatSlots[3];
                seatSlots[3] = tmp;
            }
        }
    }

    /**
     * Clears the selected mark on the four seats named by seatSlots and every slotOwners entry.
     * seatSlots must already hold valid indices into players.
     */
    private void clearSeatFlags() {
        for (int i = 0; i < 4; i++) {
            CardHand seat = (CardHand) players.elementAt(seatSlots[i]);
            seat.selected = false;
            slotOwners[i] = -1;
        }
    }
    
    /**
     * If the given player's seat, found through seatSlots, already carries the selected mark,
     * clears the mark on every occupied seat and returns true. Otherwise it changes nothing and
     * returns false.
     */
    private boolean resetPlayerFlags(int playerId) {
        for (int i = 0; i < players.size(); i++) {
            CardHand seat = (CardHand) players.elementAt(seatSlots[i]);
            if (seat.id == playerId && seat.selected) {
                for (int j = 0; j < players.size(); j++) {
                    CardHand seat2 = (CardHand) players.elementAt(j);
                    if (seat2.id != -1 && seat2!= null ) {
                        seat2.selected = false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a turn change. It marks the seat of seatId (the mark paint() draws), shows a
     * tooltip, gives the turn to nextPlayer, and sets play or skip on the centre key. It starts a
     * fresh tickCount-second deadline and clears all marks through resetPlayerFlags if
     * nextPlayer's seat was already marked.
     */
    public final void onTurnChanged(int seatId, int nextPlayer, boolean newTurn) {
        String playerName = "";
        int i = 0;
        for (int j = 0; j < 4; j++) {
            CardHand s2 = (CardHand) players.elementAt(seatSlots[j]);
            if (s2!= null && s2.id == seatId) {
                s2.selected = true;
            }
        }
        // i ends at the slot of seatId, or at 4 when no slot holds it. For the local player it
        // stays 0. It only places the tooltip below.
        if (seatId != GameController.selfPlayer.id) {
            for (i = 0; i < 4; i++) {
                CardHand s = (CardHand) players.elementAt(seatSlots[i]);
                if (s.id == seatId) {
                    break;
                }

            }

        }

        Player3 p;
        int seatWord = seatId;
        for (int j = 0; j < players.size(); j++) {
            p = (Player3) players.elementAt(j);
            if (p.id == seatWord) {
                playerName = p.name;
                break;
            }
        }
        String message;
        // The message depends only on whether seatId matches a player name.
        if (playerName.equals("")) {
            message = GameStrings.getMessageText(111);
        } else {
            message = GameStrings.getMessageText(335);
        }

        if (Display2.isCurrent(this)) {
            Tooltip tipPanel = new Tooltip();
            tipPanel.setText3(message);
            // The condition groups as (dirty && i == 0) || i == 1, giving 12 or 8. Adding the slot
            // index picks the row: slot 1 gives 13 and slot 2 gives 10.
            int offset = (dirty
                    && i == 0
                    || i == 1
                            ? 12 : 8);
            tipPanel.layoutAt(30, offset + i);
        }

        currentPlayer = nextPlayer;
        // newTurn empties the pile. Under gameType 12 during a round, the local hand is refreshed
        // first.
        if (newTurn) {
            CardHand hand;
            if (GameController.gameType == 12
                    && dirty) {
                hand = (CardHand) players.elementAt(seatSlots[0]);
                hand.refreshItems();
            }

            pileCards = new Vector();
            pileType = (byte) -1;
            pileData = new byte[0];
        }

        if (currentPlayer == GameController.selfPlayer.id) {
            if (((CardHand) players.elementAt(seatSlots[0])).getSelectedIds().length == 0) {
                centerCommand = skipButton;
            } else {
                centerCommand = playButton;
            }
        } else {
            centerCommand = null;
        }

        lastUpdate = System.currentTimeMillis() + (tickCount * 1000);
        resetPlayerFlags(nextPlayer);
    }

    /**
     * Reveals one player's cards at the table centre. It sorts the codes with TeaCipher.sortBytes,
     * builds dealtCards for layoutDealtCards to draw, and empties that player's hand vector, so
     * the seat shows no cards.
     */
    public final void setDealtCards(int playerId, byte[] cardCodes) {
        TeaCipher.sortBytes(cardCodes);

        dealtCards = new Vector();
        for (int i = 0; i < cardCodes.length; i++) {
            Card card = new Card(cardCodes[i]);
            dealtCards.addElement(card);
        }

        for (int i = 0; i < players.size(); i++) {
            CardHand seat = (CardHand) players.elementAt(i);
            if (seat.id == playerId && seat.items != null) {
                seat.items.removeAllElements();
            }
        }
    }

    /**
     * Applies values for one player in its screen slot. It sets the avatar frame paintSeat draws,
     * clears ready, and adds scoreDelta to the score with a floor of 0 (50 - 80 gives 0). It then
     * stores updateCount as the balance, notes the player in slotOwners and increments playCount.
     * A player in none of the four slots changes nothing.
     */
    public final void placeCard(int playerId, byte avatarIndex, int updateCount, int scoreDelta) {
        int seatIdx = 0;
        for (; seatIdx < 4; seatIdx++) {
            CardHand seat = (CardHand) players.elementAt(seatSlots[seatIdx]);
            if (seat.id == playerId) {
                seat.avatarId = avatarIndex;
                seat.ready = false;
                int total = seat.getScore() + scoreDelta;
                if (total < 0) {
                    total = 0;
                }
                slotOwners[seatIdx] = playerId;
                seat.setScore(total);
                seat.setBalance(updateCount);
                playCount++;
                break;
            }
        }
        for (seatIdx = 0; seatIdx < 4; seatIdx++) {
            players.elementAt(seatSlots[seatIdx]);
        }
    }

    /**
     * During a round the slot mapping is kept, so seats stay where they are on screen. Between
     * rounds the slots are rebuilt around the remaining players and the labels are moved.
     */
    public final void removePlayer(int playerId) {
        super.removePlayer(playerId);
        if (dirty) {
            return;
        }
        rotateSeats();
        layoutSeats();
    }

    /**
     * Shows txt as a tooltip and gives the turn to the local player. update() then offers play or
     * skip and sends the timeout command once the current deadline passes.
     */
    public final void showMessage(String txt) {
        Tooltip t = new Tooltip();
        t.setText3(txt);
        t.layoutAt(50, 0);
        currentPlayer = GameController.selfPlayer.id;
    }

    /**
     * The server's turn timer: the current turn has this many seconds left.
     */
    public final void updateTime(int seconds) {
        // tickCount also sets the length of later turns. The deadline is the current time plus
        // seconds, so 20 gives now + 20000 ms.
        tickCount = seconds;
        lastUpdate = System.currentTimeMillis() + (seconds * 1000);
    }

    /**
     * Shows a chat line as a tooltip beside the speaker's slot. Slots are searched from 3 down to
     * 0. A sender not on screen keeps seatIdx -1 and gets row 8 - 1 = 7.
     */
    public final void onChat(int seatId, String message) {
        int seatIdx = -1;
        for (int i = 4; --i >= 0;) {
            CardHand seat = (CardHand) players.elementAt(seatSlots[i]);
            if (seat.id == seatId) {
                seatIdx = i;
                break;
            }
        }

        Tooltip tipPanel = new Tooltip();
        tipPanel.setText3(message);
        int offset = (dirty
                && (seatIdx == 0
                || seatIdx == 1)
                        ? 12 : 8);
        tipPanel.layoutAt(40, offset + seatIdx);
    }

    /**
     * Taps go to RoomMenu while a visible focused widget, a menu or a dialog is up, or when they
     * land in the footer band. Taps in the band just above it (rightSlotWidth + 80 px) select a
     * card in the local hand. Other taps inside the content area move the focused widget in or out
     * of content.
     */
    public final void onPointerPressed(int x, int y) {
        if (focused != null && focused.visible
                || BaseScreen.menu != null
                || activeDialog != null
                || y > Display2.height - ThemePainter.footerHeight) {
            super.onPointerPressed(x, y);
            return;
        }

        if (y > (Display2.height -
                ThemePainter.rightSlotWidth - 80)) {
            Vector items = ((CardHand) players.elementAt(seatSlots[0])).items;

            if (items != null) {
                int i = items.size();
                // Searching from the last card down hits the card drawn on top where cards
                // overlap.
                while (--i >= 0) {
                    Card card = (Card)items.elementAt(i);
                    // The hit box runs from card.x - 27 to card.x + 27 and from card.y - 35 to
                    // card.y + 36, so card.x/card.y act as the card's centre.
                    if (x >= card.x - 27
                            && x < card.x - 27 + 55
                            && y > card.y - 36
                            && y < card.y - 36 + 73) {
                        selectedIndex = i;
                        selectCurrentCard();
                        return;
                    }
                }
            }
            return;
        }

        if (y > Display2.top
                && y < Display2.bottom
                && x > Display2.left
                && x < Display2.right
                && focused != null) {
            // A second tap in the content area removes the widget added by the first.
            if (content.contains(focused)) {
                content.remove(focused);
                focused.visible = false;
                return;
            }

            focused.visible = true;
            content.add(focused);
        }
    }

    /**
     * Icons is loaded when the screen is shown and released in onPause, so onSeatsChanged may find
     * no image and retry from update().
     */
    public final void onShow() {
        super.onShow();
        Icons.load();
        Icons.resume();
    }

    public final void onPause() {
        Icons.pause();
        Icons.release();
    }

    /**
     * Dispatches on the id of the Command2 held in element 0 of the Object[] argument. Unknown ids
     * go to RoomMenu.perform.
     */
    public final void perform(Object dataObj) {
        Object[] arr = (Object[]) dataObj;
        Command2 cmd = (Command2) arr[0];
        switch (cmd.id) {
            case 100:{
                Vector items = new Vector();
                items.addElement(fourPlayersButton);
                items.addElement(threePlayersButton);
                items.addElement(twoPlayersButton);
                showMenu(items, 0);
                break;
            }
            case 101:{
                System.out.println("Set Max Player 4.");
                PacketSender.getInstance();
                PacketSender.sendValue(roomId, boardId, 4);
                break;
            }
            case 102:{
                System.out.println("Set Max Player 3.");
                PacketSender.getInstance();
                PacketSender.sendValue(roomId, boardId, 3);
                break;
            }
            case 103:{
                System.out.println("Set Max Player 2.");
                PacketSender.getInstance();
                PacketSender.sendValue(roomId, boardId, 2);
                break;
            }
            // Play: the selection passes three checks before PacketSender.sendData. They are the
            // start-card rule, the gameType 12 limits for hands of two or three cards, and the
            // comparison with the pile by pileType. Any failed check shows a tooltip and sends
            // nothing.
            case 105:{
                if (mustStartWithThree) {
                    boolean hasThree = false;
                    for (int i = 0; i < selectedCardBytes.length; i++) {
                        if (selectedCardBytes[i] == 0) {
                            hasThree = true;
                        }
                    }
                    if (!hasThree) {
                        Tooltip.show(GameStrings.getMessageText(414));
                        break;
                    } else {
                        mustStartWithThree = false;
                    }
                }
                // Card code / 4 groups codes in fours, and these tests count the hand's cards in
                // group 12 as twos. With 2 cards left: holding one, the play must start with it;
                // holding two, only a play starting with one that is not a single (selectedType 0)
                // passes. With 3 left, a pair (type 2) is refused when it contains none of the
                // single such card held, or when three are held and the pair is two of them.
                if(GameController.gameType == 12){
                    int handSize = ((CardHand) players.elementAt(seatSlots[0])).items.size();
                    Vector hand = ((CardHand) players.elementAt(seatSlots[0])).items;
                    if(handSize == 2){
                        int twos = 0;
                        for (int i = 0; i < handSize; i++) {
                            if(((Card) hand.elementAt(i)).value/4 == 12){
                                twos ++;
                            }
                        }
                        if(twos == 1 && (selectedCardBytes[0]/4 != 12)){
                            Tooltip.show(GameStrings.getMessageText(118));
                            break;
                        }else if (twos == 2 && ((selectedType == 0 && selectedCardBytes[0]/4 == 12) || selectedCardBytes[0]/4 != 12)) {
                            Tooltip.show(GameStrings.getMessageText(204));
                            break;
                        }
                    }
                    if(handSize == 3){
                        int twos = 0;
                        for (int i = 0; i < handSize; i++) {
                            if(((Card) hand.elementAt(i)).value/4 == 12){
                                twos ++;
                            }
                        }    
                        if ((selectedType == 2 && twos == 1 && (selectedCardBytes[0]/4 != 12) && (selectedCardBytes[1]/4 != 12)) ) {
                            Tooltip.show(GameStrings.getMessageText(179));
                            break;
                        }else if( twos == 3 && (selectedType == 2 && (selectedCardBytes[0]/4 == 12)&&(selectedCardBytes[1]/4 == 12))){
                            Tooltip.show(GameStrings.getMessageText(179));
                            break;
                        }        
                    }
                }
                // Only a non-empty pile is compared. With an empty pile any selection is sent, but
                // update() offers this command only when selectedType is not -1.
                if (pileCards != null && !pileCards.isEmpty()) {
                    boolean valid = false;
                    switch (pileType) {
                        case -1:
                            // A classified selection beats an unclassified pile outright.
                            if (selectedType != -1) {
                                valid = true;
                                break;
                            }
                            // an unclassified pile is otherwise judged like a single card
                        case 0:
                            // gameType 3, single against single: the higher code wins, so 21 beats
                            // 20. A pile card in group 12 can also be beaten by types 4, 5 or 6.
                            if (GameController.gameType == 3) {
                                System.out.println("TIEN LEN MIEN NAM");
                                if (selectedType == 0 && selectedCardBytes[0] > pileData[0]) {
                                    valid = true;
                                }else if (pileData[0]/4 == 12 && (selectedType == 4 || selectedType == 5 || selectedType == 6)) {
                                    valid = true;
                                }
                            }else if (GameController.gameType == 12) {
                                System.out.println("TIEN LEN MIEN BAC");
                                // gameType 12 single: the higher code must be in group 12 or share
                                // the pile card's code % 4. For example, 25 on 21 passes (both are
                                // 1 mod 4) but 26 on 21 does not.
                                if (selectedType == 0 && selectedCardBytes[0] > pileData[0]) {
                                    if(selectedCardBytes[0]/4 == 12){
                                        System.out.println(" Danh bat ky con 2 nao");
                                       valid = true; 
                                    }else if (selectedCardBytes[0] % 4 == pileData[0] % 4) {
                                        System.out.println(" Danh con bai so : " + selectedCardBytes[0]);
                                        valid = true;
                                    } 
                                }
                                if (!valid && pileData[0]/4 == 12 && (selectedType == 4 || selectedType == 5 || selectedType == 6)) {
                                    valid = true;
                                }
                            }   
                            break;
                        case 1:
                            if (GameController.gameType == 3) {
                                System.out.println("TIEN LEN MIEN NAM");
                                // Type 1 needs a selection of the same length whose last code is
                                // higher than the pile's last code.
                                if (selectedType == 1 && selectedCardBytes.length == pileData.length && selectedCardBytes[selectedCardBytes.length - 1] > pileData[pileData.length - 1]) {
                                    valid = true;
                                }
                            }else if (GameController.gameType == 12 ) {
                                System.out.println("TIEN LEN MIEN BAC SANH");
                                // gameType 12 adds two conditions to the same-length, higher-last
                                // test. The last code must lie outside group 12, and code % 4 must
                                // match in the pairs tested below. Every selected code must also
                                // share one value of code % 4.
                                if (selectedType == 1 && selectedCardBytes.length == pileData.length && selectedCardBytes[selectedCardBytes.length - 1] > pileData[pileData.length - 1]
                                        && selectedCardBytes[selectedCardBytes.length - 1]/4 != 12) {
                                    boolean suitsMatch = true;
                                    for (int i = 1; i < pileData.length; i++) {
                                        if ((selectedCardBytes[i-1] % 4) != (pileData[i] % 4)) {
                                            System.out.println(" truong hop ko hop le 1");
                                            suitsMatch = false;
                                            break;
                                        }
                                    }
                                    if (suitsMatch) {
                                        for (int i = 1; i < selectedCardBytes.length; i++) {
                                            if ((selectedCardBytes[i-1] % 4) != (selectedCardBytes[i] % 4)) {
                                                System.out.println(" truong hop ko hop le 2");
                                                suitsMatch = false;
                                                break;
                                            }
                                        }
                                    }
                                    if (suitsMatch) {
                                        valid = true;
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (GameController.gameType == 3) {
                            System.out.println("TIEN LEN MIEN NAM");
                                // gameType 3 pairs compare the codes at index 1: a pair with 41
                                // there beats a pile with 40.
                                if (selectedType == 2 && selectedCardBytes[1] > pileData[1]) {
                                    valid = true;
                                }else if (pileData[0]/4 == 12 && (selectedType == 6 || selectedType == 5)) {
                                    valid = true;
                                }
                            }else if (GameController.gameType == 12) {
                                System.out.println("TIEN LEN MIEN BAC");
                                if (selectedType == 2 && selectedCardBytes[1] > pileData[1]) {
                                    // gameType 12 pairs must also be two group-12 codes, or match
                                    // the pile's codes % 4 position by position.
                                    if (selectedCardBytes[0]/4 == 12 && selectedCardBytes[1]/4 == 12) {
                                        valid = true;
                                    }else if (selectedCardBytes[0] % 4 == pileData[0] % 4 && selectedCardBytes[1] % 4 == pileData[1] % 4) {
                                        valid = true;
                                    }
                                }
                                if (!valid && pileData[0]/4 == 12 && (selectedType == 6 || selectedType == 5)) {
                                    valid = true;
                                }
                            }
                            break;
                        case 3:
                            if (GameController.gameType == 3) {
                                System.out.println("TIEN LEN MIEN NAM");
                                // Type 3 compares the codes at index 2; gameType 12 adds the same
                                // group-12 or matching code % 4 condition as pairs.
                                if (selectedType == 3 && selectedCardBytes[2] > pileData[2]) {
                                    valid = true;
                                }
                            } else if (GameController.gameType == 12) {
                                System.out.println("TIEN LEN MIEN BAC");
                                if (selectedType == 3 && selectedCardBytes[2] > pileData[2]) {
                                    if (selectedCardBytes[0]/4 == 12 && selectedCardBytes[1]/4 == 12 && selectedCardBytes[2]/4 == 12) {
                                        valid = true;
                                    } else if (selectedCardBytes[0] % 4 == pileData[0] % 4 && selectedCardBytes[1] % 4 == pileData[1] % 4 && selectedCardBytes[2] % 4 == pileData[2] % 4) {
                                        valid = true;
                                    }    
                                }
                            }
                            break;
                        case 4:
                            // && binds before ||, so a type 4 needs a higher code at index 5,
                            // while any type 5 or 6 passes whatever its codes.
                            if (selectedType == 4 && selectedCardBytes[5] > pileData[5] || selectedType == 6 || selectedType == 5) {
                                valid = true;
                            }
                            break;
                        case 5:
                            // Type 5 yields only to a type 5 with a higher code at index 7.
                            if (selectedType == 5 && selectedCardBytes[7] > pileData[7]) {
                                valid = true;
                            }
                            break;
                        case 6:
                            // Type 6 yields to a type 6 with a higher code at index 3, or to any
                            // type 5.
                            if (selectedType == 6 && selectedCardBytes[3] > pileData[3] || selectedType == 5) {
                                valid = true;
                            }
                            break;
                        // Any other pile type leaves valid false, so the play is refused.
                        default:
                            break;
                    }
                                
                    if(valid == false){
                        Tooltip.show(GameStrings.getMessageText(230));
                        break;
                    }
                }
                // Clearing currentPlayer stops update() from also sending the timeout command for
                // this turn.
                PacketSender.getInstance();
                PacketSender.sendData(roomId, boardId, selectedCardBytes);
                currentPlayer = -1;
                centerCommand = null;
                break;
            }
            // Puts the dragged card back at its resting y and leaves drag mode. update() offers
            // this command only while dragIndex is not -1.
            case 107:{
                Vector items = ((CardHand) players.elementAt(seatSlots[0])).items;
                Card card = (Card) items.elementAt(dragIndex);
                card.y = CardHand.startX;
                dragIndex = -1;
                break;
            }
            // Skip first asks for confirmation; exitButton (109) carries it out.
            case 108:{
                Dialogs.show(GameStrings.getMessageText(90), exitButton, null, Command2.cancelButton);
                break;
            }
            // Sends the same sendCommand that update() sends on timeout. It clears the turn and
            // the start-card rule, then closes the dialog on whichever screen is current.
            case 109:{
                currentPlayer = -1;
                mustStartWithThree = false;
                PacketSender.getInstance();
                PacketSender.sendCommand(roomId, boardId);
                ((BaseScreen) Display2.getCurrent()).closeDialog();
                break;
            }
            case 110:{
                showSeatMenu();
                break;
            }
            default:
                super.perform(dataObj);
        }
    }

    /**
     * Returns the screen slot (the position in seatSlots) that holds playerId, or -1 when none
     * does.
     */
    private int seatIndexOf(int playerId) {
        for (int i = 0; i < players.size(); i++) {
            CardHand seat = (CardHand) players.elementAt(seatSlots[i]);
            if (seat.id == playerId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves each occupied seat's label to its slot and skips labels without an icon. Bottom slots
     * sit above a band sized by dirty: panelHeight + rightSlotWidth during a round, twice
     * rightSlotWidth otherwise. Example: a 320 px screen during a round with rightSlotWidth 20
     * gives 320 - 93 - 40 - 10 = 177. Top slots sit three font lines down.
     */
    private void layoutSeats() {
        int panelHeight = Display2.height > 220 ? 73 : 32;
        for (int i = 0; i < players.size(); i++) {
            CardHand seat = (CardHand) players.elementAt(i);
            if (seat != null && seat.id != -1) {
                int idx = seatIndexOf(seat.id);
                TextLabel label = seat.getLabel();
                if (label == null || label.icon == null) {
                    continue;
                }
                switch (idx) {
                    case 0:
                        label.y = (Display2.height
                                - (dirty
                                                ? panelHeight + ThemePainter.rightSlotWidth
                                                : 2 * ThemePainter.rightSlotWidth)
                                - 40 - 10);
                        break;
                    case 1:
                        label.y = (Display2.height
                                - 40 - (dirty
                                                ? panelHeight + ThemePainter.rightSlotWidth
                                                : 2 * ThemePainter.rightSlotWidth)
                                - 10);
                        break;
                    case 2:
                        label.x = Display2.centerX + 40 + 8;
                        label.y = 3 * Fonts.regular.getHeight();
                        break;
                    case 3:
                        label.x = 35;
                        label.y = 3 * Fonts.regular.getHeight();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Puts avatar image avatarIndex on the labels of the players in seatIds, at their slot
     * positions. It sets each label's target at the slot of the player whose id is pendingCount,
     * then adds the labels to content. If the image is not available it stores the arguments and
     * returns with visible false, so update() calls it again.
     */
    public final void onSeatsChanged(int pendingCount, int[] seatIds, int avatarIndex) {
        int panelHeight = Display2.height > 220 ? 73 : 32;
        visible = false;
        this.tickDelay = pendingCount;
        this.seatIndex = seatIds;
        pendingSeat = avatarIndex;
        Image src = Icons.getImage(avatarIndex);
        if (src == null) {
            visible = false;
            // not loaded yet; update() retries while autoClose is false
            return;
        } else {
            visible = true;
        }
        Image scaled = ImageUtils.scaleImage(src, src.getWidth(), src.getHeight());

        for (int i = 0; i < seatIds.length; i++) {
            // seatIndex was just set to seatIds, so both name the same entries.
            Player3 player = findPlayer(seatIndex[i]);
            if (seatIds[i] == -1 || player == null) {
                continue;
            }
            int idx = seatIndexOf(seatIds[i]);
            if (idx == -1) {
                continue;
            }
            TextLabel label = player.getLabel();
            label.setImage(scaled);
            label.iconAlign = 3;
            label.visible = true;

            if (idx == 0) {
                label.x = 32;
                label.y = (Display2.height
                        - (dirty
                                        ? panelHeight + ThemePainter.rightSlotWidth
                                        : 2 * ThemePainter.rightSlotWidth)
                        - 40 - 10);

            } else if (idx == 2) {
                label.x = Display2.centerX + 40 + 8;
                label.y = 3 * Fonts.regular.getHeight();

            } else if (idx == 1) {
                label.x = Display2.centerX + 40 + 10;
                label.y = Display2.height - 40 - (dirty
                                ? panelHeight + ThemePainter.rightSlotWidth
                                : 2 * ThemePainter.rightSlotWidth) - 10;
            } else if (idx == 3) {
                label.x = 35;
                label.y = 3 * Fonts.regular.getHeight();
            }
            label.setText("");

            // pendingCount is looked up as a player id. When no slot holds it, the labels get no
            // target.
            int idx2 = seatIndexOf(pendingCount);
            if (idx2 != -1) {
                if (idx2 == 0) {
                    label.targetX = 32;
                    label.targetY = Display2.height
                            - (dirty
                                            ? panelHeight + ThemePainter.rightSlotWidth
                                            : 2 * ThemePainter.rightSlotWidth)
                            - 40 - Fonts.regular.getHeight();
                } else if (idx2 == 2) {
                    label.targetX = Display2.centerX + 40 - 1;
                    label.targetY = 3 * Fonts.regular.getHeight() + 1;
                } else if (idx2 == 1) {
                        label.targetX = Display2.centerX + 40 + 10;
                        label.targetY = Display2.height - 40 - (dirty
                                        ? panelHeight + ThemePainter.rightSlotWidth
                                        : 2 * ThemePainter.rightSlotWidth) - Fonts.regular.getHeight();

                } else if (idx2 == 3) {
                    label.targetX = 36;
                    label.targetY = ThemePainter.margin + 3 * Fonts.regular.getHeight() + 1;
                } 
            }
            content.add(label);
        }
    }

    /**
     * The host menu holds chat, the player-count submenu (command 100) and the friend item.
     */
    protected final void showHostActions() {
        Vector items = new Vector();
        items.addElement(chatItem);

        items.addElement(playerCountButton);

        items.addElement(friendItem);
        showMenu(items, 0);
    }

    /**
     * Clears the round and moves labels back. dirty is false after resetRound, so layoutSeats uses
     * the between-rounds band.
     */
    protected final void onInvite() {
        resetRound();
        layoutSeats();
    }

    /**
     * Stores the new player at seatIndex, then rebuilds the slot mapping and label positions.
     * Every other method casts entries to CardHand, hence the cast here.
     */
    public final void onPlayerAdded(int seatIndex, Player3 player) {
        autoStart = true;
        players.setElementAt((CardHand) player, seatIndex);
        rotateSeats();
        layoutSeats();
    }

    /**
     * Removes the player, which may rebuild the slots between rounds, then calls setSeat(status)
     * and sets avatarId 3 on any remaining entry with that id.
     */
    public final void onPlayerMoved(int playerId, int status) {
        autoStart = true;
        removePlayer(playerId);
        setSeat(status);
        Player3 temp;
        for (int i = 0; i < players.size(); i++) {
            temp = (Player3) players.elementAt(i);
            if (temp.id == playerId) {
                temp.avatarId = 3;
            }
        }
    }

    /**
     * For the local player, closes the current screen's dialog, such as the one onLeave opens,
     * before storing the flag.
     */
    public final void onPlayerReady(int playerId, boolean isReady) {
        if (playerId == GameController.selfPlayer.id) {
            ((BaseScreen) Display2.getCurrent()).closeDialog();
        }
        setPlayerFlag(playerId, isReady);
    }

}
