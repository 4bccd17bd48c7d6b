/*
 * Runs a table screen for a three-card game that seats up to four players around the display,
 * relative to the local player. Screen slot 0 is the bottom edge and belongs to the local player;
 * slots 1, 2 and 3 are right, top and left. showSeatMenu() builds slotOrder, which maps each
 * screen slot to a seat index. Nearly every lookup, layout and paint step goes through slotOrder.
 * begin() receives the local player's dealt cards and starts a deal animation that paint()
 * advances each frame. Taps and soft keys then move those cards into the local hand, and every
 * change is sent over the network. update() picks the soft-key commands from the flags inGame,
 * active and confirmed, and it also runs the per-second countdown.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class CardDealScreen
    extends RoomScreen
{
    /**
     * Creates the buttons that onCommand dispatches by id: 100 fills one slot, 101 fills all
     * slots, 102 opens the option menu, and 201 to 203 send actions. The constructor also empties
     * the shared tooltip and effect queues. update() and paint() walk those queues every frame, so
     * entries left by an earlier screen would otherwise keep running here.
     */
    public CardDealScreen()
    {
        fillButton = new MenuItem2(100, GameStrings.getText(369), this);
        // On screens narrower than 176 pixels the hint button reuses text 369, the same text as
        // the fill button.
        hintButton = new MenuItem2(101, Display2.screenWidth < 176 ? GameStrings.getText(369) : GameStrings.getText(370), this);
        startItem2 = new MenuItem2(102, GameStrings.getText(325), this);
        optionItemA = new MenuItem2(201, GameStrings.getText(257), this);
        optionItemB = new MenuItem2(202, GameStrings.getText(256), this);
        optionItemC = new MenuItem2(203, GameStrings.getText(337), this);
        gameName = "BAICAO";
        setTableMode(true);
        Tooltip2.active.removeAllElements();
        Effects.queue.removeAllElements();
    }

    /**
     * obj is an Object array whose first element is the chosen MenuItem2. Ids that no case handles
     * fall through to the superclass.
     */
    public final void onCommand(Object obj)
    {
        MenuItem2 menuitem2 = (MenuItem2)((Object[])(Object[])obj)[0];
        switch(menuitem2.id)
        {
        // Reads an amount from the open MessageDialog. Non-numeric text throws, the outer catch
        // returns, and the dialog stays open with nothing sent. A negative amount also returns
        // before the dialog is closed.
        case 12:
            MessageDialog messagedialog = (MessageDialog)Screen.dialog;
            try
            {
                int i = Integer.parseInt(messagedialog.textBox.getText());
                if(i < 0)
                    return;
                ((Screen)Display2.getCurrentScreen()).closeDialog();
                // The dialog is already closed at this point, so an amount above the local
                // player's money ends with an alert and no message.
                if(i > GameController.localPlayer.getMoney())
                {
                    Dialog2.showAlert((new StringBuffer()).append(GameStrings.getText(21)).append(((Player3)GameController.localPlayer).displayName).append(GameStrings.getText(322)).toString(), true);
                    return;
                }
                PetCommandSender.getInstance();
                // Message 24: room, board and the entered amount
                Message message = new Message(24);
                try
                {
                    message.getWriter().writeByte(roomId);
                    message.getWriter().writeByte(boardId);
                    message.getWriter().writeInt(i);
                }
                catch(Exception writeError) { }
                Network.instance.send(message);
                return;
            }
            catch(Exception exception)
            {
                return;
            }

        // Scans the local hand from slot 2 down and stops at the first card whose value is -1,
        // which is the highest-index empty slot. For a hand [A, -1, -1] it picks slot 2, then slot
        // 1 on the next press. Each press therefore fills one slot, from last to first.
        case 100:
            Seat seat = (Seat)seats.elementAt(slotOrder[0]);
            int emptyIndex = -1;
            for(int j = 2; j >= 0; j--)
                if(((Card)(Card)seat.cards.elementAt(j)).value == -1)
                {
                    emptyIndex = j;
                    break;
                }

            if(emptyIndex != -1)
                takeCard(emptyIndex);
            return;

        // Fills every empty slot k with dealtCards[k], so slot k always receives dealt card k.
        // Unlike takeCard, it sends the whole hand once after the loop, not once per card.
        case 101:
            Seat seat1 = (Seat)seats.elementAt(slotOrder[0]);
            for(int k = 0; k < 3; k++)
            {
                Card card = (Card)dealtCards.elementAt(k);
                Card card1 = (Card)seat1.cards.elementAt(k);
                if(card1.value == -1)
                {
                    // Keeps the placeholder's screen position on the new card, so it does not jump
                    // before paint() lays the hand out again.
                    int oldX = card1.x;
                    int oldY = card1.y;
                    seat1.cards.setElementAt(card, k);
                    Card placed = (Card)seat1.cards.elementAt(k);
                    placed.x = oldX;
                    placed.y = oldY;
                }
            }

            PetCommandSender.getInstance();
            PetCommandSender.sendPetTeam(roomId, boardId, seat1.cards);
            // Clearing the commands takes effect at once; update() reassigns rightCommand on its
            // next call.
            if(allSlotsFilled())
            {
                centerCommand = null;
                rightCommand = null;
            }
            return;

        // Shows a menu of three options. Their ids, 201 to 203, map to action codes 4, 3 and 2 in
        // the cases below.
        case 102:
            Vector vector = new Vector();
            vector.addElement(optionItemA);
            vector.addElement(optionItemB);
            vector.addElement(optionItemC);
            showMenu(vector, 0);
            return;

        case 201: 
            PetCommandSender.getInstance();
            PetCommandSender.sendPetAction(roomId, boardId, 4);
            return;

        case 202:
            PetCommandSender.getInstance();
            PetCommandSender.sendPetAction(roomId, boardId, 3);
            return;

        case 203:
            PetCommandSender.getInstance();
            PetCommandSender.sendPetAction(roomId, boardId, 2);
            return;
        }
        super.onCommand(obj);
    }

    /**
     * Drops the current hands, bubbles and tooltips before the superclass handles the back action.
     */
    public final void onBack()
    {
        showPlayerMenu();
        super.onBack();
    }

    /**
     * After the superclass setup, finds the local player in the given seat vector, copies the
     * stake into that seat and records its position. If the player is absent, mySeatIndex keeps
     * its previous value, which starts at -1. onStandUp later uses mySeatIndex to index seats.
     */
    public final void enter(byte room, byte board, int i, int stake, Vector vector)
    {
        super.enter(room, board, i, stake, vector);
        for(int k = 0; k < vector.size(); k++)
        {
            Seat seat = (Seat)vector.elementAt(k);
            if(seat.playerId == GameController.localPlayer.playerId)
            {
                seat.stake = stake;
                mySeatIndex = k;
                break;
            }
        }

        // Rebuilds slotOrder so the layout is centred on the local player.
        showSeatMenu();
        // A fresh stake item is created on every entry. update() offers it as the centre command
        // while the local seat is not ready.
        stakeItem = new MenuItem2(7, GameStrings.getText(323), this);
        ready = false;
        inGame = false;
    }

    protected final void showMainMenu()
    {
        Vector vector = new Vector();
        vector.addElement(startItem2);
        vector.addElement(standItem);
        showMenu(vector, 0);
    }

    /**
     * Returns the screen to its out-of-game state. Setting each shown seat's cards to null makes
     * paint() skip that hand, and allSlotsFilled() treats a null hand as filled.
     */
    private void showPlayerMenu()
    {
        inGame = false;
        active = false;
        for(int i = 0; i < slotOrder.length; i++)
        {
            ((Seat)seats.elementAt(slotOrder[i])).cards = null;
            ((Seat)seats.elementAt(slotOrder[i])).bubble = "";
        }

        Tooltip2.active.removeAllElements();
    }

    /**
     * First counts the occupied seats and stores the local player's seat index in slotOrder[0].
     * The remaining slots then take the following seat indices clockwise, wrapping to 0 at the end
     * of seats. With four seats and the local player in seat 2, slotOrder becomes [2, 3, 0, 1]. If
     * the local player is not seated, slotOrder[0] keeps its old value.
     */
    private void showSeatMenu()
    {
        int i = 0;
        int k;
        for(k = 0; k < seats.size(); k++)
        {
            Seat seat = (Seat)seats.elementAt(k);
            if(seat.playerId != -1)
                i++;
            if(seat.playerId == GameController.localPlayer.playerId)
                slotOrder[0] = (byte)k;
        }

        k = slotOrder[0] + 1;
        for(int n = 1; n < slotOrder.length; n++)
        {
            if(k >= seats.size())
                k = 0;
            slotOrder[n] = (byte)k++;
        }

        // With two players, seat them opposite each other
        if(i == 2)
            if(((Seat)seats.elementAt(slotOrder[1])).playerId != -1)
            {
                // If the other player is on the right (slot 1), slots 1 and 2 are swapped to move
                // that player to the top. Otherwise a player on the left (slot 3) is swapped into
                // slot 2. For example, [2, 3, 0, 1] with seat 3 occupied becomes [2, 0, 3, 1]. A
                // player already at the top is left alone.
                byte tmp = slotOrder[2];
                slotOrder[2] = slotOrder[1];
                slotOrder[1] = tmp;
            } else
            if(((Seat)seats.elementAt(slotOrder[3])).playerId != -1)
            {
                byte tmp = slotOrder[2];
                slotOrder[2] = slotOrder[3];
                slotOrder[3] = tmp;
            }
    }

    /**
     * Screen positions are only rebuilt outside a hand, so the seats keep their places while cards
     * are on the table.
     */
    public final void removeSeat(int i)
    {
        super.removeSeat(i);
        if(!inGame)
        {
            showSeatMenu();
            layoutSlots();
        }
    }

    /**
     * Takes the amount first and the player id second; setSlotBet takes them the other way round.
     * Only the four mapped slots are searched, and an unknown player changes nothing.
     */
    public final void setSlotValue(int i, int j)
    {
        for(int k = 0; k < 4; k++)
        {
            Seat seat = (Seat)seats.elementAt(slotOrder[k]);
            if(seat != null && seat.playerId == j)
            {
                seat.stake = i;
                return;
            }
        }

    }

    /**
     * Looks for the player's screen slot, scanning from slot 3 down, and leaves j at -1 if the
     * player is not found. The tooltip's second position argument is the slot itself during a
     * hand, and the slot plus 8 outside one.
     */
    public final void showBubble(int i, String text)
    {
        int j = -1;
        for(int k = 4; --k >= 0;)
            if(((Seat)seats.elementAt(slotOrder[k])).playerId == i)
            {
                j = k;
                break;
            }

        Tooltip2 tooltip2 = new Tooltip2();
        tooltip2.setText(text);
        tooltip2.position(80, inGame ? j : j + 8);
    }

    /**
     * Toggles the local seat's ready state; flag is true when the seat is not ready yet. Becoming
     * ready needs at least the seat's stake in money, and it starts a 100-call startDelay. While
     * that delay runs, update() hides the right command. The progress dialog opened here is closed
     * by onReady() when the server reports the local player.
     */
    protected final void onStandUp()
    {
        boolean flag = !((Seat)seats.elementAt(mySeatIndex)).ready;
        if(flag)
        {
            if(GameController.localPlayer.getMoney() < ((Seat)seats.elementAt(mySeatIndex)).stake)
            {
                Dialog2.showAlert(GameStrings.getText(177), false);
                return;
            }
            startDelay = 100;
        }
        showPlayerMenu();
        Dialog2.showProgress(GameStrings.getText(273), false);
        Network.sendReady(roomId, boardId, flag);
    }

    /**
     * Starts a hand. cards holds the local player's dealt cards, and countdown seeds the seconds
     * shown by paint(). Every seat, occupied or not, gets three placeholder cards of value -1 at
     * the centre of the screen. totalCards must be set before initAnimation(), which creates one
     * animated card per dealt card. With three players it creates 9.
     */
    public final void begin(Vector cards, byte countdown)
    {
        confirmed = false;
        cardsPerSlot = 3;
        int i = 0;
        for(int j = 0; j < slotOrder.length; j++)
        {
            Vector vector1 = new Vector();
            for(int l = 0; l < 3; l++)
            {
                Card card = new Card((byte)-1, true);
                card.x = Display2.centerX;
                card.y = Display2.centerY - Painter.softKeyHeight;
                vector1.addElement(card);
            }

            Seat seat = (Seat)seats.elementAt(j);
            seat.cards = vector1;
            if(seat.playerId != -1)
                i++;
        }

        totalCards = i * cardsPerSlot;
        inGame = true;
        active = false;
        // While animating is true, paint() draws the moving deal cards instead of the hands.
        // animateCards() clears the flag once every card has landed.
        animating = true;
        initAnimation(i);
        layoutSlots();
        dealtCards = cards;
        seatCount = countdown;
        // update() only counts down once lastTick is non-zero, so this timestamp starts the
        // countdown.
        lastTick = System.currentTimeMillis();
    }

    /**
     * Moves dealt card i into local slot i, keeping the placeholder's position. It does nothing if
     * the slot already holds a card. Each placement sends the full hand, so the server sees every
     * partial hand.
     */
    private void takeCard(int i)
    {
        Seat seat = (Seat)seats.elementAt(slotOrder[0]);
        Card card = (Card)dealtCards.elementAt(i);
        Card card1 = (Card)seat.cards.elementAt(i);
        if(card1.value != -1)
        {
            return;
        } else
        {
            int j = card1.x;
            int k = card1.y;
            seat.cards.setElementAt(card, i);
            Card card2 = (Card)seat.cards.elementAt(i);
            card2.x = j;
            card2.y = k;
            PetCommandSender.getInstance();
            PetCommandSender.sendPetTeam(roomId, boardId, seat.cards);
            if(allSlotsFilled())
            {
                centerCommand = null;
                rightCommand = null;
            }
            return;
        }
    }

    /**
     * Sets the bubble text that paint() draws through drawLabel(); an empty string draws nothing.
     */
    public final void setSlotLabel(int i, String text)
    {
        for(int j = 0; j < 4; j++)
        {
            Seat seat = (Seat)seats.elementAt(slotOrder[j]);
            if(seat != null && seat.playerId == i)
            {
                seat.bubble = text;
                return;
            }
        }

    }

    /**
     * Each row is [playerId, card1, card2, card3], and the first j rows are used. A row {7, 10,
     * 22, 35} gives player 7 the cards 10, 22 and 35, each cast to a byte. Setting confirmed makes
     * update() offer only the done command.
     */
    public final void loadBoard(int i, int j, int rows[][])
    {
        seatCount = i;
        inGame = true;
        for(int k = 0; k < j; k++)
        {
            Vector vector = new Vector();
            for(int l = 1; l < 4; l++)
                vector.addElement(new Card((byte)rows[k][l], true));

            setSlotCards(rows[k][0], vector);
        }

        confirmed = true;
    }

    /**
     * Takes the player id first and the amount second. Only the four mapped slots are searched.
     */
    public final void setSlotBet(int i, int j)
    {
        for(int k = 0; k < 4; k++)
        {
            Seat seat = (Seat)seats.elementAt(slotOrder[k]);
            if(seat != null && seat.playerId == i)
            {
                seat.stake = j;
                return;
            }
        }

    }

    /**
     * Uses the same row layout as loadBoard for i rows, but clears the countdown and sets active.
     * With active set, update() shows the continue command.
     */
    public final void loadState(int i, int rows[][])
    {
        seatCount = 0;
        active = true;
        confirmed = false;
        for(int j = 0; j < i; j++)
        {
            Vector vector = new Vector();
            for(int k = 1; k < 4; k++)
                vector.addElement(new Card((byte)rows[j][k], true));

            setSlotCards(rows[j][0], vector);
        }

    }

    /**
     * Unlike the other lookups, the loop does not stop at the first match, so every mapped slot
     * holding this player receives the same vector.
     */
    private void setSlotCards(int i, Vector vector)
    {
        for(int j = 0; j < 4; j++)
        {
            Seat seat = (Seat)seats.elementAt(slotOrder[j]);
            if(seat != null && seat.playerId == i)
            {
                seat.cards = null;
                seat.cards = vector;
            }
        }

    }

    /**
     * Reports true when the local hand is null, so outside a hand it counts as filled. Otherwise
     * it checks the first three cards for the -1 placeholder value.
     */
    private boolean allSlotsFilled()
    {
        Seat seat = (Seat)seats.elementAt(slotOrder[0]);
        if(seat.cards != null)
        {
            for(int i = 0; i < 3; i++)
                if(((Card)seat.cards.elementAt(i)).value == -1)
                    return false;

        }
        return true;
    }

    /**
     * Touches on the info label, a dialog, a popup menu or the bottom bar go to the superclass.
     */
    public final void onTouch(int i, int j)
    {
        boolean flag = infoLabel != null && infoLabel.visible || dialog != null || popupMenu != null || j > Display2.screenHeight - bottomBar.getHeight();
        if(flag)
        {
            super.onTouch(i, j);
            return;
        }
        // During a hand, a touch within 80 pixels above the soft-key area is tested against the
        // local cards. Outside a hand, a touch there does nothing.
        if(j > (Display2.screenHeight - Painter.softKeyHeight) - 80)
        {
            if(inGame)
            {
                Vector vector = ((Seat)seats.elementAt(slotOrder[0])).cards;
                if(vector != null)
                {
                    // Cards are tested from last to first because later cards are painted over
                    // earlier ones, so the topmost card wins. A card anchored at (120, 250) takes
                    // touches with x from 93 to 147 and y from 215 to 286.
                    for(int k = vector.size(); --k >= 0;)
                    {
                        Card card = (Card)vector.elementAt(k);
                        // Hit area of a card is 55x73 around its anchor
                        if(i >= card.x - 27 && i < (card.x - 27) + 55 && j > card.y - 36 && j < (card.y - 36) + 73)
                        {
                            takeCard(k);
                            return;
                        }
                    }

                }
                return;
            }
        } else
        if(j > Display2.popupTop && j < Display2.popupBottom && i > Display2.popupLeft && i < Display2.popupRight && infoLabel != null)
            if(overlay.contains(infoLabel))
            {
                // A touch inside the popup rectangle toggles the info label in and out of the
                // overlay.
                infoLabel.visible = false;
                overlay.remove(infoLabel);
            } else
            {
                infoLabel.visible = true;
                overlay.add(infoLabel);
            }
    }

    /**
     * Runs once per frame. The countdown drops by one for each full second since lastTick;
     * starting from 10 it reaches 0 after about ten seconds, and negative values are clamped to 0.
     * Commands are then chosen in priority order: a confirmed hand first, then an active or
     * incomplete hand, then the lobby state.
     */
    public final void update()
    {
        super.update();
        if(seatCount > 0)
        {
            if(System.currentTimeMillis() - lastTick > 1000L && lastTick != 0L)
            {
                lastTick = System.currentTimeMillis();
                seatCount--;
            }
        } else
        {
            seatCount = 0;
        }
        if(startDelay > 0)
            startDelay--;
        if(confirmed)
        {
            rightCommand = doneItem;
            return;
        }
        if(inGame)
        {
            leftCommand = playItem;
            if(active)
            {
                rightCommand = continueItem;
                centerCommand = null;
            } else
            if(!allSlotsFilled())
            {
                centerCommand = hintButton;
                rightCommand = fillButton;
            } else
            {
                centerCommand = null;
                rightCommand = doneItem;
            }
        } else
        {
            leftCommand = playItem;
            centerCommand = null;
            // The seat owner is identified by comparing currentSeat with the local player id. For
            // the owner, flag stays true only when every seat is occupied and every other player
            // is ready. In that case the invite label blanks whenever frameCount modulo 10 is 8 or
            // 9, which makes it blink.
            if(currentSeat == GameController.localPlayer.playerId)
            {
                rightCommand = inviteItem;
                inviteItem.label = GameStrings.getText(343);
                boolean flag = true;
                int i = seats.size();
                for(int j = 0; j < i; j++)
                {
                    Seat seat = (Seat)seats.elementAt(j);
                    if(seat.playerId == -1)
                        flag = false;
                    else
                    if(seat.playerId != GameController.localPlayer.playerId && !seat.ready)
                        flag = false;
                }

                if(flag && Display2.frameCount % 10 > 7)
                    inviteItem.label = "";
            } else
            {
                // For other players, a seat that is not ready offers the stake item and blinks the
                // kick label. A ready seat shows label 218, and the right command stays hidden
                // until startDelay reaches 0.
                rightCommand = kickItem;
                kickItem.label = GameStrings.getText(271);
                int k = seats.size();
                for(int l = 0; l < k; l++)
                {
                    Seat seat1 = (Seat)seats.elementAt(l);
                    if(seat1.playerId == GameController.localPlayer.playerId)
                        if(!seat1.ready)
                        {
                            centerCommand = stakeItem;
                            if(Display2.frameCount % 10 > 7)
                                kickItem.label = "";
                        } else
                        {
                            centerCommand = null;
                            kickItem.label = GameStrings.getText(218);
                            if(startDelay == 0)
                                rightCommand = kickItem;
                            else
                                rightCommand = null;
                        }
                }

            }
        }
        for(int n = 0; n < Tooltip2.active.size(); n++)
            ((Tooltip2)Tooltip2.active.elementAt(n)).updateAnimation();

        if(!Effects.queue.isEmpty())
            Effects.update();
        // When onSeats could not get its image, it is called again each frame with the arguments
        // it saved.
        if(!autoClose)
            onSeats(pendingCount, seatChoices, lastSlot);
    }

    /**
     * Ignores the local player so the hand being built locally is not replaced. It searches raw
     * seat indices 0 to 3, not slotOrder.
     */
    public final void setSlotCardsFor(int i, Vector vector)
    {
        if(i == GameController.localPlayer.playerId)
            return;
        for(int j = 0; j < 4; j++)
        {
            Seat seat = (Seat)seats.elementAt(j);
            if(seat != null && seat.playerId == i)
            {
                seat.cards = vector;
                return;
            }
        }

    }

    /**
     * Draws a pale box with a dark outline, sized to the text plus margins and centred on (i, j).
     * For text 40 pixels wide in a 12-pixel font at (88, 27), the box starts at (66, 19), measures
     * 44 by 14, and the text starts at y 21.
     */
    private static void drawLabel(String text, int i, int j)
    {
        int k = ImageCache2.bubbleFont.getHeight();
        int l = ImageCache2.bubbleFont.stringWidth(text);
        Display2.graphics.setColor(0xfffcad);
        Display2.graphics.fillRect((i - (l >> 1)) - 2, (j - (k >> 1)) - 2, l + 4, k + 2);
        Display2.graphics.setColor(0x051300);
        Display2.graphics.drawRect((i - (l >> 1)) - 2, (j - (k >> 1)) - 2, l + 4, k + 2);
        ImageCache2.bubbleFont.drawString(Display2.graphics, text, i, (j - k) + 6, 17);
    }

    /**
     * seatOrder lists the screen slots of the occupied seats, in slot order. Occupied slots 0 and
     * 2 give {0, 2}. All totalCards animated cards start stacked at the screen centre.
     */
    private void initAnimation(int i)
    {
        placedCount = 0;
        stepIndex = 0;
        animCards = new Vector();
        seatOrder = new int[i];
        int j = 0;
        for(int k = 0; k < seats.size(); k++)
        {
            Seat seat = (Seat)seats.elementAt(slotOrder[k]);
            if(seat.playerId != -1)
            {
                seatOrder[j] = k;
                j++;
            }
        }

        for(int l = 0; l < totalCards; l++)
        {
            Card card = new Card((byte)-1, true);
            card.x = Display2.centerX;
            card.y = Display2.centerY;
            animCards.addElement(card);
        }

    }

    /**
     * Called from paint() each frame. Only the card at placedCount moves, animSpeed pixels per
     * frame toward the slot seatOrder[stepIndex % length]. Once it reaches or passes its edge, it
     * is clamped there and both counters advance. Cards are therefore dealt round-robin: with {0,
     * 2}, card 0 goes to the bottom, card 1 to the top, card 2 to the bottom again. Cards that
     * have not moved yet are still painted at the centre.
     */
    private void animateCards()
    {
        if(placedCount >= totalCards)
        {
            animating = false;
            return;
        }
        for(int i = 0; i < totalCards; i++)
        {
            Card card = (Card)animCards.elementAt(i);
            if(i == placedCount)
                switch(seatOrder[stepIndex % seatOrder.length])
                {
                // Each direction moves the card along a single axis: down to the bottom row, right
                // to the right column, up to the top row, or left to the left column.
                case 0:
                    if(card.y < bottomRowY)
                        card.y += animSpeed;
                    else
                    {
                        placedCount++;
                        stepIndex++;
                        card.y = bottomRowY;
                    }
                    break;

                case 1:
                    if(card.x < Display2.screenWidth - (Seat.avatarWidth >> 1))
                        card.x += animSpeed;
                    else
                    {
                        placedCount++;
                        stepIndex++;
                        card.x = Display2.screenWidth - (Seat.avatarWidth >> 1);
                    }
                    break;

                case 2:
                    if(card.y > topRowY)
                        card.y -= animSpeed;
                    else
                    {
                        placedCount++;
                        stepIndex++;
                        card.y = topRowY;
                    }
                    break;

                case 3:
                    if(card.x > Seat.avatarWidth >> 1)
                        card.x -= animSpeed;
                    else
                    {
                        placedCount++;
                        stepIndex++;
                        card.x = Seat.avatarWidth >> 1;
                    }
                    break;
                }
            // Screens taller than 220 pixels use the large card images; smaller screens use the
            // small ones.
            if(Display2.screenHeight > 220)
                card.paintLarge(-1, false);
            else
                card.paintSmall(false);
        }

    }

    public final void onPause()
    {
        super.onPause();
    }

    /**
     * Slots are drawn from 3 down to 0, so the local hand is painted last and appears on top. Side
     * hands stack vertically, offset by (n - 1) times slotSpacingY, so the middle card sits at the
     * centre height. The top and bottom rows spread horizontally the same way. With slotSpacingX
     * 55 and centerX 120, the cards land at x 65, 120 and 175.
     */
    public final void paint()
    {
        for(int i = slotOrder.length - 1; i >= 0; i--)
        {
            Seat seat = (Seat)seats.elementAt(slotOrder[i]);
            if(seat != null)
            {
                if(inGame && !animating)
                {
                    Vector vector = seat.cards;
                    switch(i)
                    {
                    case 3:
                        if(seat != null && seat.playerId != -1 && vector != null && !vector.isEmpty())
                        {
                            for(int n = vector.size() - 1; n >= 0; n--)
                            {
                                Card card = (Card)vector.elementAt(n);
                                card.x = Seat.avatarWidth >> 1;
                                card.y = (Display2.centerY - (n - 1) * slotSpacingY) - (Painter.softKeyHeight >> 1);
                                if(Display2.screenHeight > 220)
                                    card.paintLarge(-1, false);
                                else
                                    card.paintSmall(false);
                            }

                        }
                        break;

                    case 0:
                        // The local hand is drawn without the occupied-seat check the other slots
                        // make. It is painted in index order, which matches the reverse scan in
                        // onTouch.
                        if(vector != null && !vector.isEmpty())
                        {
                            for(int n = 0; n < vector.size(); n++)
                            {
                                Card card1 = (Card)vector.elementAt(n);
                                card1.x = Display2.centerX + (n - 1) * slotSpacingX;
                                card1.y = bottomRowY;
                                if(Display2.screenHeight > 220)
                                    card1.paintLarge(-1, false);
                                else
                                    card1.paintSmall(false);
                            }

                        }
                        break;

                    case 1:
                        if(seat != null && seat.playerId != -1 && vector != null && !vector.isEmpty())
                        {
                            for(int n = vector.size() - 1; n >= 0; n--)
                            {
                                Card card2 = (Card)vector.elementAt(n);
                                card2.x = Display2.screenWidth - (Seat.avatarWidth >> 1);
                                card2.y = (Display2.centerY - (n - 1) * slotSpacingY) - (Painter.softKeyHeight >> 1);
                                if(Display2.screenHeight > 220)
                                    card2.paintLarge(-1, false);
                                else
                                    card2.paintSmall(false);
                            }

                        }
                        break;

                    case 2:
                        if(seat != null && seat.playerId != -1 && vector != null && !vector.isEmpty())
                        {
                            for(int n = vector.size() - 1; n >= 0; n--)
                            {
                                Card card3 = (Card)vector.elementAt(n);
                                card3.x = Display2.centerX + (n - 1) * slotSpacingX;
                                card3.y = topRowY;
                                // Only the top hand passes Seat.topDirection to the large painter.
                                if(Display2.screenHeight > 220)
                                    card3.paintLarge(Seat.topDirection, false);
                                else
                                    card3.paintSmall(false);
                            }

                        }
                        break;
                    }
                }
                Seat seat1 = seat;
                int j = i;
                CardDealScreen cs = this;
                if(cs.inGame)
                {
                    String teststr = (new StringBuffer()).append("").append(cs.seatCount).toString();
                    // The countdown is drawn at the screen centre, 30 pixels up on screens at
                    // least 240 wide and 12 pixels up otherwise.
                    if(cs.seatCount > 0 && Display2.frameCount % 4 <= 3)
                        if(Display2.screenWidth >= 240)
                            ImageCache2.getCountdownFont().drawString(Display2.graphics, (new StringBuffer()).append(teststr).append("").toString(), Display2.centerX, Display2.centerY - 30, 17);
                        else
                            ImageCache2.getCountdownFont().drawString(Display2.graphics, (new StringBuffer()).append(teststr).append("").toString(), Display2.centerX, Display2.centerY - 12, 17);
                }
                // Outside a hand, drawSeat draws the seat panels; during a hand only cards and
                // labels are shown.
                if(!cs.inGame)
                {
                    drawSeat(cs.inGame, j, seat1, 11, cs.currentSeat);
                }
                // For each occupied slot, this draws its bubble, its nickname during a hand, and
                // its stake. The current seat's player shows the owner icon during a hand instead
                // of a stake. The small font is used only on screens narrower than 240 pixels with
                // stakes under 100000.
                if(seat1 != null && seat1.playerId != -1)
                    switch(j)
                    {
                    case 2:
                        if(!seat1.bubble.equals(""))
                            drawLabel(seat1.bubble, Display2.centerX, 27);
                        if(cs.inGame)
                            Fonts.normal.drawString(Display2.graphics, seat1.nickname, Display2.centerX, Seat.labelOffset, 36);
                        if(seat1.playerId != cs.currentSeat)
                        {
                            TextRenderer r = (Display2.screenWidth < 240 && seat1.stake < 100000L) ? ImageCache2.smallFont : Fonts.normal;
                            r.drawString(Display2.graphics, (new StringBuffer()).append("$").append(TimeFormat.format(seat1.stake)).toString(), cs.inGame ? Display2.centerX : Display2.screenWidth - 12, cs.inGame ? 73 + ImageCache2.nameFont.getHeight() : (Painter.itemHeight >> 1) + 5 + 3 * Fonts.normal.getHeight(), cs.inGame ? 20 : 24);
                        } else
                        if(cs.inGame)
                            Display2.graphics.drawImage(ImageCache2.ownerIcon, Display2.centerX, Seat.labelOffset + ImageCache2.ownerIcon.getHeight(), 20);
                        break;

                    case 0:
                        if(!seat1.bubble.equals(""))
                            drawLabel(seat1.bubble, Display2.centerX, (Display2.screenHeight - Painter.softKeyHeight) - Fonts.secondary.getHeight() + 4);
                        if(cs.inGame)
                            Fonts.normal.drawString(Display2.graphics, seat1.nickname, Display2.centerX, Display2.screenHeight - Seat.labelOffset - Painter.softKeyHeight - ImageCache2.nameFont.getHeight(), 36);
                        if(seat1.playerId != cs.currentSeat)
                        {
                            TextRenderer r = (Display2.screenWidth < 240 && seat1.stake < 100000L) ? ImageCache2.smallFont : Fonts.normal;
                            r.drawString(Display2.graphics, (new StringBuffer()).append("$").append(TimeFormat.format(seat1.stake)).toString(), cs.inGame ? Display2.centerX : 12, cs.inGame ? Display2.screenHeight - Seat.labelOffset - Painter.softKeyHeight - 2 * ImageCache2.nameFont.getHeight() : (Display2.screenHeight - Painter.softKeyHeight) - 3 * Fonts.normal.getHeight() - Painter.itemHeight, 36);
                        } else
                        if(cs.inGame)
                            Display2.graphics.drawImage(ImageCache2.ownerIcon, Display2.centerX, Display2.screenHeight - Seat.labelOffset - (Painter.softKeyHeight << 1), 36);
                        break;

                    case 3:
                        if(!seat1.bubble.equals(""))
                            drawLabel(seat1.bubble, 27, Display2.centerY - Painter.softKeyHeight);
                        if(cs.inGame)
                            Fonts.normal.drawString(Display2.graphics, seat1.nickname, Seat.avatarWidth, Display2.centerY + Fonts.normal.getHeight(), 20);
                        if(seat1.playerId != cs.currentSeat)
                        {
                            TextRenderer r = (Display2.screenWidth < 240 && seat1.stake < 100000L) ? ImageCache2.smallFont : Fonts.normal;
                            r.drawString(Display2.graphics, (new StringBuffer()).append("$").append(TimeFormat.format(seat1.stake)).toString(), cs.inGame ? Seat.avatarWidth : 12, cs.inGame ? Display2.centerY : (Painter.itemHeight >> 1) + 5 + 3 * Fonts.normal.getHeight(), 20);
                        } else
                        if(cs.inGame)
                            Display2.graphics.drawImage(ImageCache2.ownerIcon, Seat.avatarWidth, (Display2.centerY - cs.imageHeight) - 2, 36);
                        break;

                    case 1:
                        if(!seat1.bubble.equals(""))
                            drawLabel(seat1.bubble, Display2.screenWidth - (Seat.avatarWidth >> 1), Display2.centerY - Painter.softKeyHeight);
                        if(cs.inGame)
                            Fonts.normal.drawString(Display2.graphics, seat1.nickname, Display2.screenWidth - Seat.avatarWidth, Display2.centerY + Fonts.normal.getHeight(), 24);
                        if(seat1.playerId != cs.currentSeat)
                        {
                            TextRenderer r = (Display2.screenWidth < 240 && seat1.stake < 100000L) ? ImageCache2.smallFont : Fonts.normal;
                            r.drawString(Display2.graphics, (new StringBuffer()).append("$").append(TimeFormat.format(seat1.stake)).toString(), cs.inGame ? Display2.screenWidth - Seat.avatarWidth : Display2.screenWidth - 12, cs.inGame ? Display2.centerY : (Display2.screenHeight - Painter.softKeyHeight) - 3 * Fonts.normal.getHeight() - Painter.itemHeight, 24);
                        } else
                        if(cs.inGame)
                            Display2.graphics.drawImage(ImageCache2.ownerIcon, Display2.screenWidth - Seat.avatarWidth, (Display2.centerY - cs.imageHeight) - 2, 40);
                        break;
                    }
            }
        }

        // The deal animation is drawn over the seat labels. The superclass paint, tooltips and
        // effects follow, so they end up above it.
        if(animating)
            animateCards();
        super.paint();
        for(int k = 0; k < Tooltip2.active.size(); k++)
            ((Tooltip2)Tooltip2.active.elementAt(k)).paint();

        if(!Effects.queue.isEmpty())
            Effects.paint();
    }

    public final void onStart()
    {
        super.onStart();
        ImageCache2.loadCardImages();
        ImageCache2.loadChipImages();
        ImageCache2.loadIconImages();
    }

    /**
     * Frees the three image groups that onStart loads.
     */
    public final void onStop()
    {
        ImageCache2.freeCardImages();
        ImageCache2.freeChipImages();
        ImageCache2.freeIconImages();
    }

    /**
     * Saves its arguments first so update() can retry the call. j selects the item image, and a
     * null result defers all work. Each target player found in a screen slot gets that image on
     * their label, positioned by the target's slot. The icon coordinates are set to the slot
     * position of player i. On a 240 by 320 screen the layout values are sideX 55, rowY 73, leftX
     * 45 and rightX 195.
     */
    public final void onSeats(int i, int targets[], int j)
    {
        int sideX = Display2.screenHeight <= 220 ? 26 : 55;
        int rowY = Display2.screenHeight <= 220 ? 32 : 73;
        int leftX = Display2.screenHeight <= 220 ? 36 : 45;
        int rightX = Display2.screenHeight <= 220 ? Display2.screenWidth - 20 - 14 : (Display2.screenWidth - 40) - 5;
        pendingCount = i;
        seatChoices = targets;
        lastSlot = j;
        Image image = ImageCache2.getItemImage(j);
        if(image == null)
        {
            // Retried from update() until the image is available
            autoClose = false;
            return;
        }
        else
            autoClose = true;
        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();
        Image image1 = ImageUtil.scaleImage(image, imgWidth, imgHeight);
        // The image size is stored so layoutSlots() can reposition these labels later without the
        // image.
        imageWidth = imgWidth;
        imageHeight = imgHeight;
        for(int n = 0; n < targets.length; n++)
        {
            Player3 player3 = findSeat(targets[n]);
            if(targets[n] != -1 && player3 != null)
            {
                int target = seatIndexOf(targets[n]);
                if(target != -1)
                {
                    TextLabel textlabel = player3.getLabel();
                    textlabel.setImage(image1);
                    textlabel.iconMode = 3;
                    textlabel.visible = true;
                    if(target == 0)
                    {
                        textlabel.x = inGame ? (Display2.centerX - imgWidth) - 5 : leftX;
                        textlabel.y = inGame ? (Display2.screenHeight - Painter.softKeyHeight) - rowY - imgHeight : (Display2.screenHeight - Painter.softKeyHeight) - 3 * Fonts.normal.getHeight() - imgHeight;
                    } else
                    if(target == 2)
                    {
                        textlabel.x = inGame ? (Display2.centerX - imgWidth) - 5 : rightX - imgWidth;
                        textlabel.y = inGame ? rowY : 3 * Fonts.normal.getHeight();
                    } else
                    if(target == 1)
                    {
                        textlabel.x = inGame ? (Display2.screenWidth - sideX) - imgWidth - 5 : rightX - imgWidth;
                        textlabel.y = inGame ? Display2.centerY - imgHeight : (Display2.screenHeight - Painter.softKeyHeight) - 3 * Fonts.normal.getHeight() - imgHeight;
                    } else
                    if(target == 3)
                    {
                        textlabel.x = inGame ? (sideX - 2) : leftX;
                        textlabel.y = inGame ? Display2.centerY - imgHeight : 3 * Fonts.normal.getHeight();
                    }
                    textlabel.setText("");
                    int source = seatIndexOf(i);
                    if(source != -1)
                    {
                        if(source == 0)
                        {
                            textlabel.iconX = inGame ? (Display2.centerX - imgWidth) - 5 : leftX;
                            textlabel.iconY = inGame ? (Display2.screenHeight - Painter.softKeyHeight) - rowY - imgHeight : (Display2.screenHeight - Painter.softKeyHeight) - 3 * Fonts.normal.getHeight() - imgHeight;
                        } else
                        if(source == 2)
                        {
                            textlabel.iconX = inGame ? (Display2.centerX - imgWidth) - 5 : rightX - imgWidth;
                            textlabel.iconY = inGame ? rowY : 3 * Fonts.normal.getHeight();
                        } else
                        if(source == 1)
                        {
                            textlabel.iconX = inGame ? (Display2.screenWidth - sideX) - imgWidth - 5 : rightX - imgWidth;
                            textlabel.iconY = inGame ? Display2.centerY - imgHeight : (Display2.screenHeight - Painter.softKeyHeight) - 3 * Fonts.normal.getHeight() - imgHeight;
                        } else
                        if(source == 3)
                        {
                            textlabel.iconX = inGame ? (sideX - 2) : leftX;
                            textlabel.iconY = inGame ? Display2.centerY - imgHeight : 3 * Fonts.normal.getHeight();
                        }
                    }
                    overlay.add(textlabel);
                }
            }
        }

    }

    /**
     * Moves every occupied seat's label that carries an icon, using the same per-slot formulas as
     * onSeats. Labels therefore follow their players after slotOrder or inGame changes. The size
     * it uses is the size saved by the last successful onSeats call.
     */
    private void layoutSlots()
    {
        int sideX = Display2.screenHeight <= 220 ? 26 : 55;
        int rowY = Display2.screenHeight <= 220 ? 32 : 73;
        int leftX = Display2.screenHeight <= 220 ? 36 : 45;
        int rightX = Display2.screenHeight <= 220 ? Display2.screenWidth - 20 - 14 : (Display2.screenWidth - 40) - 5;
        for(int n = 0; n < seats.size(); n++)
        {
            Seat seat = (Seat)seats.elementAt(n);
            if(seat != null && seat.playerId != -1)
            {
                int index = seatIndexOf(seat.playerId);
                TextLabel textlabel = seat.getLabel();
                if(textlabel != null && textlabel.icon != null)
                    switch(index)
                    {
                    case 0:
                        textlabel.x = inGame ? (Display2.centerX - imageWidth) - 5 : leftX;
                        textlabel.y = inGame ? (Display2.screenHeight - Painter.softKeyHeight) - rowY - imageHeight : (Display2.screenHeight - Painter.softKeyHeight) - 3 * Fonts.normal.getHeight() - imageHeight;
                        break;

                    case 2:
                        textlabel.x = inGame ? (Display2.centerX - imageWidth) - 5 : rightX - imageWidth;
                        textlabel.y = inGame ? rowY : 3 * Fonts.normal.getHeight();
                        break;

                    case 3:
                        textlabel.x = inGame ? (sideX - 2) : leftX;
                        textlabel.y = inGame ? Display2.centerY - imageHeight : 3 * Fonts.normal.getHeight();
                        break;

                    case 1:
                        textlabel.x = inGame ? (Display2.screenWidth - sideX) - imageWidth - 5 : rightX - imageWidth;
                        textlabel.y = inGame ? Display2.centerY - imageHeight : (Display2.screenHeight - Painter.softKeyHeight) - 3 * Fonts.normal.getHeight() - imageHeight;
                        break;
                    }
            }
        }

    }

    /**
     * Returns the screen slot holding player i, or -1. It indexes slotOrder for every seat, so
     * slotOrder must have at least as many entries as seats.
     */
    private int seatIndexOf(int i)
    {
        for(int j = 0; j < seats.size(); j++)
        {
            Seat seat = (Seat)seats.elementAt(slotOrder[j]);
            if(seat.playerId == i)
                return j;
        }

        return -1;
    }

    /**
     * Builds the play menu. The owner gets start outside a hand, plus change when more than one
     * player is seated. A lone player gets only leave. Other players get buzz and leave when ready
     * outside a hand, or at any time during one. A non-owner who is not ready gets leave alone.
     * The owner gets buzz and leave.
     */
    protected final void onPlay()
    {
        Vector vector = new Vector();
        int i = 0;
        for(int j = 0; j < seats.size(); j++)
        {
            Seat seat = (Seat)seats.elementAt(j);
            if(seat.playerId != -1)
                i++;
        }

        if(currentSeat == GameController.localPlayer.playerId && !inGame)
        {
            vector.addElement(startItem);
            if(i > 1)
                vector.addElement(changeItem);
        }
        if(i <= 1)
        {
            vector.addElement(leaveItem);
            showMenu(vector, 0);
            return;
        }
        if(GameController.localPlayer.playerId != currentSeat)
        {
            for(int k = 0; k < seats.size(); k++)
            {
                Seat seat1 = (Seat)seats.elementAt(k);
                if(seat1.ready && seat1.playerId == GameController.localPlayer.playerId && !inGame)
                {
                    vector.addElement(buzzItem);
                    vector.addElement(leaveItem);
                    showMenu(vector, 0);
                    return;
                }
                if(seat1.playerId == GameController.localPlayer.playerId && inGame)
                {
                    vector.addElement(buzzItem);
                    vector.addElement(leaveItem);
                    showMenu(vector, 0);
                    return;
                }
            }

        } else
        {
            vector.addElement(buzzItem);
        }
        vector.addElement(leaveItem);
        showMenu(vector, 0);
    }

    protected final void onSitDown()
    {
        showPlayerMenu();
        layoutSlots();
    }

    /**
     * Replaces the seat at index i, then rebuilds slotOrder and the label positions to match.
     */
    public final void onSeatUpdate(int i, Player3 player3)
    {
        seats.setElementAt((Seat)player3, i);
        showSeatMenu();
        layoutSlots();
    }

    /**
     * Removes player i's seat, which triggers a relayout outside a hand, and hands the current
     * seat to j. Any seat still carrying player i then gets animState 3.
     */
    public final void onScore(int i, int j)
    {
        removeSeat(i);
        setCurrentSeat(j);
        for(int k = 0; k < seats.size(); k++)
        {
            Seat seat = (Seat)seats.elementAt(k);
            if(seat.playerId == i)
                seat.animState = 3;
        }

    }

    /**
     * Closes the progress dialog opened by onStandUp once the server reports the local player's
     * ready state.
     */
    public final void onReady(int i, boolean flag)
    {
        if(i == GameController.localPlayer.playerId)
            ((Screen)Display2.getCurrentScreen()).closeDialog();
        showSeatReady(i, flag);
    }

    /**
     * Sets the layout constants used by paint() and animateCards() from the screen height. With
     * height 320 and a soft-key height of 20, bottomRowY is 264 on a tall screen. clears() sets
     * them to zero, so this must run again before the next paint.
     */
    public static void cinitclone()
    {
        if(Display2.screenHeight > 220)
        {
            topRowY = Seat.labelOffset >> 1;
            bottomRowY = Display2.screenHeight - Painter.softKeyHeight - 36;
            slotSpacingX = 55;
            slotSpacingY = 36;
        } else
        {
            topRowY = 16;
            bottomRowY = Display2.screenHeight - Painter.softKeyHeight - 16;
            slotSpacingX = 26;
            slotSpacingY = 32;
        }
    }

    public static void clears()
    {
        slotSpacingX = 0;
        slotSpacingY = 0;
        topRowY = 0;
        bottomRowY = 0;
    }

    static 
    {
        // Runs once when the class loads, so the layout constants are ready before the first
        // screen is built.
        Static.regClass(49);
        cinitclone();
    }

    /**
     * During an incomplete hand, update() makes hintButton the centre command and fillButton the
     * right command.
     */
    private MenuItem2 hintButton;
    private MenuItem2 fillButton;
    private MenuItem2 startItem2;
    private MenuItem2 optionItemA;
    private MenuItem2 optionItemB;
    private MenuItem2 optionItemC;
    private static int slotSpacingX;
    private static int slotSpacingY;
    private static int topRowY;
    private static int bottomRowY;
    private boolean ready;
    private int cardsPerSlot = 3;
    /**
     * Index of the animated card currently moving. It also counts the cards that have landed.
     */
    private int placedCount = 0;
    private int totalCards = 0;
    private boolean animating = false;
    private Vector animCards;
    /**
     * Screen slots that receive animated cards, cycled through by stepIndex.
     */
    private int[] seatOrder;
    private int stepIndex;
    /**
     * Pixels an animated card moves per frame.
     */
    private int animSpeed = 40;
    /**
     * The local player's dealt cards; entry k always goes into local slot k.
     */
    private Vector dealtCards;
    private int mySeatIndex = -1;
    /**
     * Counts update() calls down to 0 after the local player becomes ready.
     */
    private int startDelay;
    /**
     * Size of the last item image placed by onSeats, reused by layoutSlots().
     */
    private int imageWidth;
    private int imageHeight;
}
