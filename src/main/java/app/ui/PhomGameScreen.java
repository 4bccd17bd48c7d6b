/*
 * Keeps the state of a card table and draws it. Server callbacks fill per-player arrays (discards,
 * melds, cardCounts) indexed by position in players, plus the own hand and the turn fields
 * currentPlayer, mustDraw and mustLayDown. Each frame, update() counts the turn timer down and
 * picks the soft-key commands from those fields. perform() checks a chosen command locally (turn,
 * card count, isMeld / splitsIntoMelds) before sending a packet. paint() maps players to screen
 * positions through seatSlots, which rotateSeats() must rebuild whenever the seating changes.
 * enterRoom() sizes the arrays, so it has to run before any round callback.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Phỏm table (game type 13), a sibling of the Tiến lên and Xì dách
 * tables: the room's players sit round the table (the own seat at the
 * bottom, the others counter-clockwise), each with the cards he discarded and
 * the melds (phỏm) he ate or laid down in front of him; the own hand lies at
 * the bottom. On his turn a player draws a card ("Bốc bài") or eats the last
 * discard with two cards of his hand ("Ăn"), then discards one ("Đánh bài");
 * at the end he lays his melds down ("Hạ Phỏm") and may add cards to the
 * melds of the others ("Gửi bài").
 * <p>
 * The handler PacketHandler feeds the table; the screen sends (room, board,
 * then the cards): 21 discard (PacketSender.sendData), 49 draw
 * (PacketSender.sendCommand), 51 eat, 66 lay down, 67 add to the melds of a
 * player (room, board, his id, the cards). Cards are ace-low (A..K).
 */
public final class PhomGameScreen extends RoomMenu {

    /** The own hand (the players of a Phỏm table are plain Player3). */
    private final CardHand hand = new CardHand();

    /** Index of the focused card of the own hand. */
    private int selectedIndex;

    /** Per index in players: the cards he discarded. */
    private Vector[] discards = new Vector[0];

    /** Per index in players: the cards he ate or laid down, face up. */
    private Vector[] melds = new Vector[0];

    /** Per index in players: the cards in his hand (the others' lie face down). */
    private int[] cardCounts = new int[0];

    /** Index in players of the player who discarded last (whose card can be eaten). */
    private int lastDiscarder = -1;

    /** Id of the player whose turn it is; -1 while waiting for the server. */
    private int currentPlayer = -1;

    /** Id of the round's winner; -1 until known. */
    private int winnerId = -1;

    /** Seconds a turn lasts. */
    private int turnSeconds;

    /** The own turn begins with drawing or eating. */
    private boolean mustDraw;

    /** The own turn to lay the melds down. */
    private boolean mustLayDown;

    /** Frames before the ready key is offered again. */
    private int cooldown;

    /**
     * The five game commands carry ids 100 to 104, which perform() switches on; update() puts them
     * on the centre and right soft keys according to the turn state.
     */
    private Command2 drawButton;
    private Command2 eatButton;
    private Command2 discardButton;
    private Command2 layDownButton;
    private Command2 sendButton;

    public PhomGameScreen() {
        screenName = "PHOM";
        drawButton = new Command2(100, GameStrings.getMessageText(92), this);
        eatButton = new Command2(101, GameStrings.getMessageText(94), this);
        discardButton = new Command2(102, GameStrings.getMessageText(115), this);
        layDownButton = new Command2(103, GameStrings.getMessageText(155), this);
        sendButton = new Command2(104, GameStrings.getMessageText(306), this);
        // The hand starts with an empty vector so that paintHand and onKeyPress can read it before
        // any round is dealt.
        hand.items = new Vector();
        // The tooltip and notifier lists are reached statically, so entries left by an earlier
        // screen are cleared here.
        Tooltip.tooltips.removeAllElements();
        Notifier.items.removeAllElements();
    }

    // -----------------------------------------------------------------------
    // the table's players
    // -----------------------------------------------------------------------

    public final void enterRoom(byte roomId, byte boardId, int seatId, int entryFee, Vector players) {
        super.enterRoom(roomId, boardId, seatId, entryFee, players);
        // The three arrays are sized to players at entry; every index later taken from indexOf or
        // seatSlots relies on players keeping this size, which onPlayerAdded does by using
        // setElementAt.
        discards = new Vector[players.size()];
        melds = new Vector[players.size()];
        cardCounts = new int[players.size()];
        // Must follow the array allocation, because clearRound fills every slot with fresh
        // vectors.
        clearRound();
        rotateSeats();
        // The table starts with no round in play, so update() offers the waiting-table keys and
        // paint() skips hands and table cards.
        dirty = false;
    }

    /** Forgets the round: hands, discards, melds, turn. */
    private void clearRound() {
        // A new vector replaces the old one instead of emptying it, since applyUnitList stores the
        // caller's vector itself as hand.items.
        hand.items = new Vector();
        for (int i = 0; i < discards.length; i++) {
            discards[i] = new Vector();
            melds[i] = new Vector();
            cardCounts[i] = 0;
        }
        selectedIndex = 0;
        lastDiscarder = -1;
        currentPlayer = -1;
        winnerId = -1;
        mustDraw = false;
        mustLayDown = false;
        // active false means no result is shown; tickCount 0 hides the countdown in paint().
        active = false;
        tickCount = 0;
    }

    /** Puts the own seat at screen position 0 and the others after it. */
    private void rotateSeats() {
        // count is the number of occupied seats (id not -1); seatSlots[0] becomes the own index in
        // players and keeps its old value if the own id is not found.
        int count = 0;
        for (int i = 0; i < players.size(); i++) {
            Player3 p = (Player3) players.elementAt(i);
            if (p.id != -1) {
                count++;
            }
            if (p.id == GameController.selfPlayer.id) {
                seatSlots[0] = i;
            }
        }
        // The remaining positions walk forward from the own index and wrap to 0; with four players
        // and the own index 2 this gives seatSlots = {2, 3, 0, 1}.
        int next = seatSlots[0] + 1;
        for (int i = 1; i < seatSlots.length; i++) {
            if (next >= players.size()) {
                next = 0;
            }
            seatSlots[i] = next++;
        }
        // two players sit face to face
        if (count == 2) {
            if (((Player3) players.elementAt(seatSlots[1])).id != -1) {
                int s = seatSlots[2];
                seatSlots[2] = seatSlots[1];
                seatSlots[1] = s;
            } else if (((Player3) players.elementAt(seatSlots[3])).id != -1) {
                int s = seatSlots[2];
                seatSlots[2] = seatSlots[3];
                seatSlots[3] = s;
            }
        }
    }

    /** Index in players of the player, -1 when he is not at the table. */
    private int indexOf(int playerId) {
        // Linear search that returns the first player with that id.
        for (int i = 0; i < players.size(); i++) {
            if (((Player3) players.elementAt(i)).id == playerId) {
                return i;
            }
        }
        return -1;
    }

    /** Screen position (0 = own seat) of the player, -1 when not seated. */
    private int positionOf(int playerId) {
        // The search stops at the first slot pointing past the end of players, so later slots are
        // not looked at.
        for (int i = 0; i < seatSlots.length && seatSlots[i] < players.size(); i++) {
            if (((Player3) players.elementAt(seatSlots[i])).id == playerId) {
                return i;
            }
        }
        return -1;
    }

    private String nameOf(int playerId) {
        // findPlayer gives null for an unknown id, and the name then falls back to an empty
        // string.
        Player3 p = findPlayer(playerId);
        return p == null ? "" : p.name;
    }

    private boolean isSelf(int playerId) {
        return playerId == GameController.selfPlayer.id;
    }

    // -----------------------------------------------------------------------
    // what the server tells (PacketHandler)
    // -----------------------------------------------------------------------

    /** A round starts: the seconds of a turn, the own cards, who plays first (he holds ten cards). */
    public final void applyUnitList(byte seconds, Vector cards, int firstPlayer) {
        // Starting the round sets dirty, which turns on the round keys in update() and the hands
        // and table cards in paint(); seats are rotated again because players may have changed
        // while waiting.
        clearRound();
        dirty = true;
        turnSeconds = seconds;
        rotateSeats();
        // The server's vector becomes the hand itself and is sorted in place.
        hand.items = cards;
        sortHand();
        // Counts: the own hand's real size, 10 for the first player, 9 for every other occupied
        // seat; empty seats stay at 0.
        for (int i = 0; i < players.size(); i++) {
            Player3 p = (Player3) players.elementAt(i);
            if (isSelf(p.id)) {
                cardCounts[i] = cards.size();
            } else if (p.id != -1) {
                cardCounts[i] = p.id == firstPlayer ? 10 : 9;
            }
        }
        // draw is false because the first player already holds his extra card and opens by
        // discarding, so mustDraw stays false.
        startTurn(firstPlayer, false);
        Tooltip.show(isSelf(firstPlayer) ? GameStrings.getMessageText(409)
                : new StringBuffer().append(nameOf(firstPlayer)).append(GameStrings.getMessageText(116)).toString());
    }

    /** The seconds left of the current turn. */
    public final void updateTimer(int seconds) {
        // Resetting lastTick makes update() count this new value down one step per second from
        // now.
        tickCount = seconds;
        lastTick = System.currentTimeMillis();
    }

    /** A player discarded a card; the next player's turn begins (he draws or eats). */
    public final void applyMove(int playerId, int nextPlayer, byte card, byte flag) {
        // The discard is appended to the player's pile, and he becomes lastDiscarder, whose top
        // card the eat command tests against.
        int i = indexOf(playerId);
        if (i != -1) {
            discards[i].addElement(new Card(card, true));
            lastDiscarder = i;
            if (isSelf(playerId)) {
                // The own discarded card leaves the hand by id; layoutHand then pulls
                // selectedIndex back into range.
                hand.removeByIds(new byte[]{card});
                layoutHand();
            }
            cardCounts[i]--;
        }
        // Runs even when the discarder is unknown; if the next player is the own one, mustDraw is
        // set and update() offers the eat and draw keys.
        startTurn(nextPlayer, true);
    }

    /** A player drew a card from the deck; the own card is told, the others' not (-1). */
    public final void updateScore(int playerId, int card) {
        int i = indexOf(playerId);
        if (i != -1) {
            // Any drawer's count grows; clearing mustDraw for the own player makes update() switch
            // to the discard key.
            cardCounts[i]++;
        }
        if (isSelf(playerId)) {
            mustDraw = false;
            // Other players' draws arrive as a negative card, so nothing is added to the own hand.
            if (card >= 0) {
                Card drawn = new Card((byte) card, true);
                hand.items.addElement(drawn);
                layoutHand();
                // Focus moves to the drawn card; the lookup is by object, so it finds this card
                // even if another card has the same value.
                selectedIndex = hand.items.indexOf(drawn);
            }
        }
    }

    /** A player ate the last discard of another: the eaten cards move to his melds and hand. */
    public final void applyTurn(int eaterId, int victimId, int[] cards) {
        // Negative entries mark no card and are skipped.
        int victim = indexOf(victimId);
        int eater = indexOf(eaterId);
        Vector eaten = new Vector();
        for (int k = 0; k < cards.length; k++) {
            if (cards[k] >= 0) {
                eaten.addElement(new Card((byte) cards[k], true));
            }
        }
        // When the server names no card, the victim's top discard is taken as the eaten card.
        if (eaten.isEmpty() && victim != -1 && !discards[victim].isEmpty()) {
            eaten.addElement(discards[victim].lastElement());
        }
        // Each eaten card is removed by value from the victim's pile, copied into the eater's
        // melds (raising his count), and, for the own player, also added to the hand; each list
        // gets its own Card object.
        for (int k = 0; k < eaten.size(); k++) {
            Card card = (Card) eaten.elementAt(k);
            if (victim != -1) {
                removeValue(discards[victim], card.value);
            }
            if (eater != -1) {
                melds[eater].addElement(new Card(card.value, true));
                cardCounts[eater]++;
            }
            if (isSelf(eaterId)) {
                hand.items.addElement(new Card(card.value, true));
            }
        }
        // The own hand is refreshed and re-sorted, and the cleared mustDraw moves the keys on to
        // discarding.
        if (isSelf(eaterId)) {
            mustDraw = false;
            hand.refreshItems();
            sortHand();
        }
    }

    /** The player's turn to lay his melds down. */
    public final void showKnock(int playerId) {
        // The countdown restarts at a full turn; only the own player gets mustLayDown, which makes
        // update() offer the send and lay-down keys.
        currentPlayer = playerId;
        mustDraw = false;
        mustLayDown = isSelf(playerId);
        tickCount = turnSeconds;
        lastTick = System.currentTimeMillis();
        if (mustLayDown) {
            Tooltip.show(GameStrings.getMessageText(155));
        }
    }

    /** The round is decided; winner is the winner's index in players. */
    public final void setWinner(byte winner) {
        // An index outside players gives winnerId -1, so no name is marked. Setting active leaves
        // only the close key and hides the countdown.
        winnerId = winner >= 0 && winner < players.size() ? ((Player3) players.elementAt(winner)).id : -1;
        currentPlayer = -1;
        mustDraw = false;
        mustLayDown = false;
        tickCount = 0;
        active = true;
    }

    /** The own hand as the server holds it (-1 marks no card). */
    public final void setHand(int[] cards) {
        // The own hand is rebuilt from the server's list without the -1 entries, and the own count
        // is synced to it.
        Vector items = new Vector();
        for (int k = 0; k < cards.length; k++) {
            if (cards[k] >= 0) {
                items.addElement(new Card((byte) cards[k], true));
            }
        }
        hand.items = items;
        sortHand();
        int i = indexOf(GameController.selfPlayer.id);
        if (i != -1) {
            cardCounts[i] = items.size();
        }
    }

    /** A player laid down his melds: count cards of cards. */
    public final void applyPlayerCards(int playerId, byte count, int[] cards) {
        int i = indexOf(playerId);
        if (i == -1) {
            return;
        }
        // Uses the smaller of count and the array length; a negative count lays nothing down.
        int n = count < cards.length ? count : cards.length;
        byte[] laid = new byte[n < 0 ? 0 : n];
        for (int k = 0; k < laid.length; k++) {
            laid[k] = (byte) cards[k];
            // an eaten card lies in the melds already
            if (!removeValue(melds[i], laid[k])) {
                cardCounts[i]--;
            }
            melds[i].addElement(new Card(laid[k], true));
        }
        if (isSelf(playerId)) {
            mustLayDown = false;
            // The own laid-down cards leave the hand by id.
            hand.removeByIds(laid);
            layoutHand();
        }
    }

    /** The current player added cards to the melds of the first owner. */
    public final void applyMelds(int[] ownerIds, byte group, byte[] cards) {
        // Only the first owner id is used; the cards join that player's melds.
        int owner = ownerIds.length > 0 ? indexOf(ownerIds[0]) : -1;
        // The sender is taken to be currentPlayer, so his count and, for the own player, his hand
        // lose the cards.
        int sender = indexOf(currentPlayer);
        int n = 0;
        // Two passes: the first counts the non-negative cards to size sent, the second fills it.
        for (int k = 0; k < cards.length; k++) {
            if (cards[k] >= 0) {
                n++;
            }
        }
        byte[] sent = new byte[n];
        n = 0;
        for (int k = 0; k < cards.length; k++) {
            if (cards[k] >= 0) {
                sent[n++] = cards[k];
                if (owner != -1) {
                    melds[owner].addElement(new Card(cards[k], true));
                }
            }
        }
        if (sender != -1) {
            cardCounts[sender] -= sent.length;
        }
        if (isSelf(currentPlayer)) {
            hand.removeByIds(sent);
            layoutHand();
        }
    }

    /**
     * The table as it stands (entering a table in play): seconds left of the
     * turn, whose turn it is, per seat the discards (four at most) and the
     * eaten cards (three at most), -1 for none, and the table's stake.
     */
    public final void setupRound(byte seconds, int current, int[][] discarded, int[][] eaten, int stake) {
        // The stake becomes entryFee, which the header line shows.
        clearRound();
        dirty = true;
        entryFee = stake;
        rotateSeats();
        // Loops over the shorter of players and discarded; eaten[i] is read with the same index,
        // so eaten has to be at least as long.
        for (int i = 0; i < players.size() && i < discarded.length; i++) {
            Player3 p = (Player3) players.elementAt(i);
            for (int k = 0; k < discarded[i].length; k++) {
                if (discarded[i][k] >= 0) {
                    discards[i].addElement(new Card((byte) discarded[i][k], true));
                }
            }
            for (int k = 0; k < eaten[i].length; k++) {
                if (eaten[i][k] >= 0) {
                    melds[i].addElement(new Card((byte) eaten[i][k], true));
                }
            }
            // Other occupied seats are assumed to hold 9 cards. The own count stays 0 here because
            // no hand comes with this call; setHand fills it.
            if (p.id != -1 && !isSelf(p.id)) {
                cardCounts[i] = 9;
            }
        }
        currentPlayer = current;
        tickCount = seconds;
        lastTick = System.currentTimeMillis();
    }

    public final void showMessage(String text) {
        Tooltip tooltip = new Tooltip();
        tooltip.setText3(text);
        tooltip.layoutAt(50, 0);
    }

    private void startTurn(int playerId, boolean draw) {
        // Shared by applyUnitList (draw false) and applyMove (draw true); mustDraw is set only
        // when drawing applies and the turn is the own one, and the timer restarts at turnSeconds.
        currentPlayer = playerId;
        mustDraw = draw && isSelf(playerId);
        mustLayDown = false;
        tickCount = turnSeconds;
        lastTick = System.currentTimeMillis();
        if (isSelf(playerId) && draw) {
            Tooltip.show(new StringBuffer().append(GameStrings.getMessageText(208))
                    .append(GameController.selfPlayer.name).toString());
        }
    }

    // -----------------------------------------------------------------------
    // the own hand
    // -----------------------------------------------------------------------

    private void sortHand() {
        // Exchange sort, in place and ascending by value. Because isMeld reads the rank as value
        // >> 2, cards of one rank end up next to each other.
        Vector items = hand.items;
        for (int i = 0; i < items.size() - 1; i++) {
            for (int j = i + 1; j < items.size(); j++) {
                Card a = (Card) items.elementAt(i);
                Card b = (Card) items.elementAt(j);
                if (a.value > b.value) {
                    items.setElementAt(b, i);
                    items.setElementAt(a, j);
                }
            }
        }
        layoutHand();
    }

    private void layoutHand() {
        // Layout is skipped for an empty hand. selectedIndex is clamped into 0..size-1, ending at
        // 0 when the hand is empty.
        if (!hand.items.isEmpty()) {
            hand.layoutItems();
        }
        if (selectedIndex >= hand.items.size()) {
            selectedIndex = hand.items.size() - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
    }

    /** Takes the first card of that value out of the cards; whether there was one. */
    private static boolean removeValue(Vector cards, byte value) {
        // Only the first card with that value is removed; the result tells callers such as
        // applyPlayerCards whether one was there.
        for (int i = 0; i < cards.size(); i++) {
            if (((Card) cards.elementAt(i)).value == value) {
                cards.removeElementAt(i);
                return true;
            }
        }
        return false;
    }

    private static byte[] values(Vector cards) {
        byte[] values = new byte[cards.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Card) cards.elementAt(i)).value;
        }
        return values;
    }

    /** A meld: three or more cards of one rank, or a run of three or more of one suit. */
    private static boolean isMeld(byte[] cards) {
        // Fewer than three cards are never a meld.
        if (cards.length < 3) {
            return false;
        }
        boolean sameRank = true;
        boolean sameSuit = true;
        for (int i = 1; i < cards.length; i++) {
            // Rank is value >> 2 and suit is the low two bits.
            if (cards[i] >> 2 != cards[0] >> 2) {
                sameRank = false;
            }
            if ((cards[i] & 3) != (cards[0] & 3)) {
                sameSuit = false;
            }
        }
        // All of one rank is a meld whatever the suits.
        if (sameRank) {
            return true;
        }
        if (!sameSuit) {
            return false;
        }
        // The run is checked on a copy so the caller's array keeps its order. After sorting, each
        // rank must be exactly one above the one before; ranks 4, 5, 6 pass and 4, 5, 7 fail.
        byte[] run = new byte[cards.length];
        System.arraycopy(cards, 0, run, 0, run.length);
        TeaCipher.sortBytes(run);
        for (int i = 1; i < run.length; i++) {
            if (run[i] >> 2 != (run[i - 1] >> 2) + 1) {
                return false;
            }
        }
        return true;
    }

    /** Whether the cards split into melds. */
    private static boolean splitsIntoMelds(byte[] cards) {
        // An empty set ends the recursion successfully.
        if (cards.length == 0) {
            return true;
        }
        // Every subset of the other cards is tried as partners of cards[0]. Masks 0 to 2 have
        // fewer than two bits and could not make three cards, so counting starts at 3. The search
        // is exponential, about 2^(n-1) masks per level.
        int rest = cards.length - 1;
        // the first card goes into a meld with some of the others
        for (int mask = 3; mask < (1 << rest); mask++) {
            int size = 1;
            for (int k = 0; k < rest; k++) {
                if ((mask & (1 << k)) != 0) {
                    size++;
                }
            }
            // Masks with only two set bits still give two cards and are skipped.
            if (size < 3) {
                continue;
            }
            byte[] meld = new byte[size];
            byte[] left = new byte[cards.length - size];
            meld[0] = cards[0];
            int m = 1;
            int l = 0;
            for (int k = 0; k < rest; k++) {
                if ((mask & (1 << k)) != 0) {
                    meld[m++] = cards[k + 1];
                } else {
                    left[l++] = cards[k + 1];
                }
            }
            // Succeeds as soon as one meld holding the first card leaves a remainder that also
            // splits. For three cards the only mask is 3, which tests them as a single meld.
            if (isMeld(meld) && splitsIntoMelds(left)) {
                return true;
            }
        }
        return false;
    }

    private boolean isOwnTurn() {
        // Refuses, with a message, when no round is in play, a result is shown, or the turn is
        // another player's.
        if (!dirty || active || !isSelf(currentPlayer)) {
            Tooltip.show(GameStrings.getMessageText(392));
            return false;
        }
        return true;
    }

    /** Sends the cards: room, board, count, cards (after the owner id when owner is not -1). */
    private void sendCards(int type, int owner, byte[] cards) {
        // Layout: room byte, board byte, the owner's int only when owner is not -1, a count byte,
        // then one byte per card.
        Packet packet = new Packet(type);
        try {
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(boardId);
            if (owner != -1) {
                packet.getOutput().writeInt(owner);
            }
            packet.getOutput().writeByte(cards.length);
            for (int i = 0; i < cards.length; i++) {
                packet.getOutput().writeByte(cards[i]);
            }
        } catch (Exception e) {
        }
        Actions.connection.send(packet);
    }

    // -----------------------------------------------------------------------
    // commands, keys, pointer
    // -----------------------------------------------------------------------

    public final void perform(Object object) {
        // Expects an Object[] whose first element is the fired command; selected holds the ids the
        // hand reports as selected.
        Command2 command = (Command2) ((Object[]) object)[0];
        byte[] selected = hand.getSelectedIds();
        switch (command.id) {
            case 100:
                // Drawing checks only the turn; the server decides the rest.
                if (isOwnTurn()) {
                    PacketSender.getInstance();
                    PacketSender.sendCommand(roomId, boardId);
                }
                break;
            case 101: {
                if (!isOwnTurn()) {
                    break;
                }
                // Eating needs exactly two marked cards that form a meld with the top card of
                // lastDiscarder's pile, such as two cards of one rank plus a discard of that rank.
                if (selected.length != 2) {
                    Tooltip.show(GameStrings.getMessageText(199));
                    break;
                }
                if (lastDiscarder == -1 || discards[lastDiscarder].isEmpty()
                        || !isMeld(new byte[]{selected[0], selected[1],
                            ((Card) discards[lastDiscarder].lastElement()).value})) {
                    Tooltip.show(GameStrings.getMessageText(215));
                    break;
                }
                sendCards(51, -1, selected);
                break;
            }
            case 102:
                if (!isOwnTurn()) {
                    break;
                }
                // Discarding is refused while a draw or eat is still due, and needs exactly one
                // marked card.
                if (mustDraw) {
                    Tooltip.show(GameStrings.getMessageText(34));
                } else if (selected.length == 0) {
                    Tooltip.show(GameStrings.getMessageText(403));
                } else if (selected.length > 1) {
                    Tooltip.show(GameStrings.getMessageText(37));
                } else {
                    PacketSender.getInstance();
                    PacketSender.sendData(roomId, boardId, selected);
                    // Clearing currentPlayer right after sending makes isOwnTurn refuse further
                    // actions and update() drop the keys until applyMove names the next player.
                    currentPlayer = -1;
                }
                break;
            case 103:
                if (!isOwnTurn()) {
                    break;
                }
                // All marked cards must split into melds; an empty selection counts as splitting
                // and is sent with a count of 0.
                if (!splitsIntoMelds(selected)) {
                    Tooltip.show(GameStrings.getMessageText(227));
                    break;
                }
                sendCards(66, -1, selected);
                break;
            case 104: {
                if (!isOwnTurn()) {
                    break;
                }
                if (selected.length == 0) {
                    Tooltip.show(GameStrings.getMessageText(403));
                    break;
                }
                // the first other player whose melds take the cards
                int target = -1;
                // Players are tried in order, skipping empty seats, the own seat and players
                // without melds. The first one whose melds plus the marked cards split wholly into
                // melds is chosen.
                for (int i = 0; i < players.size() && target == -1; i++) {
                    Player3 p = (Player3) players.elementAt(i);
                    if (p.id == -1 || isSelf(p.id) || melds[i].isEmpty()) {
                        continue;
                    }
                    byte[] own = values(melds[i]);
                    byte[] joined = new byte[own.length + selected.length];
                    System.arraycopy(own, 0, joined, 0, own.length);
                    System.arraycopy(selected, 0, joined, own.length, selected.length);
                    // The 16-card cap bounds the exponential split search.
                    if (joined.length <= 16 && splitsIntoMelds(joined)) {
                        target = p.id;
                    }
                }
                if (target == -1) {
                    Tooltip.show(GameStrings.getMessageText(232));
                    break;
                }
                sendCards(67, target, selected);
                break;
            }
            default:
                super.perform(object);
                break;
        }
    }

    private void selectCard(int index) {
        // An out-of-range index is ignored; otherwise focus moves to the card and the card's
        // select() is called.
        if (index >= 0 && index < hand.items.size()) {
            selectedIndex = index;
            ((Card) hand.items.elementAt(index)).select();
        }
    }

    public final boolean onKeyPress(int key) {
        // Keys are ignored when no round is in play or the hand is empty.
        if (!dirty || hand.items.isEmpty()) {
            return false;
        }
        switch (key) {
            case -3:
                // Left and right move the focus and wrap at both ends; up and down both act on the
                // focused card.
                selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : hand.items.size() - 1;
                return true;
            case -4:
                selectedIndex = selectedIndex < hand.items.size() - 1 ? selectedIndex + 1 : 0;
                return true;
            case -1:
            case -2:
                selectCard(selectedIndex);
                return true;
        }
        return false;
    }

    public final void onPointerPressed(int x, int y) {
        // Taps go to the base screen while a dialog or menu is open, on the footer, when no round
        // is in play, or above the hand area.
        if (activeDialog != null || menu != null || y >= Display2.height - ThemePainter.footerHeight
                || !dirty || y < CardHand.startX - CardHand.height) {
            super.onPointerPressed(x, y);
            return;
        }
        // Cards are tested from last to first, so where cards overlap the one drawn on top wins;
        // each hit box is a full card centred on card.x / card.y.
        for (int i = hand.items.size(); --i >= 0;) {
            Card card = (Card) hand.items.elementAt(i);
            if (x >= card.x - (CardHand.width >> 1) && x < card.x + (CardHand.width >> 1)
                    && y >= card.y - (CardHand.height >> 1) && y < card.y + (CardHand.height >> 1)) {
                selectCard(i);
                return;
            }
        }
        super.onPointerPressed(x, y);
    }

    // -----------------------------------------------------------------------
    // per frame
    // -----------------------------------------------------------------------

    public final void update() {
        super.update();
        // Counts down one per second of wall-clock time, only once lastTick has been set, and
        // never goes below 0.
        if (tickCount > 0) {
            if (System.currentTimeMillis() - lastTick > 1000L && lastTick != 0L) {
                lastTick = System.currentTimeMillis();
                tickCount--;
            }
        } else {
            tickCount = 0;
        }
        // Frames left before the ready key comes back after onLeave sets the cooldown.
        if (cooldown > 0) {
            cooldown--;
        }

        leftCommand = playItem;
        // During a round: a shown result leaves only close; another player's turn leaves no keys;
        // otherwise laying down, drawing or eating, then discarding, in that order of priority.
        if (dirty) {
            if (active) {
                leftCommand = null;
                centerCommand = null;
                rightCommand = closeItem;
            } else if (!isSelf(currentPlayer)) {
                centerCommand = null;
                rightCommand = null;
            } else if (mustLayDown) {
                centerCommand = sendButton;
                rightCommand = layDownButton;
            } else if (mustDraw) {
                centerCommand = eatButton;
                rightCommand = drawButton;
            } else {
                centerCommand = null;
                rightCommand = discardButton;
            }
        } else {
            centerCommand = null;
            // On the waiting table the seat holder gets the invite key. Its label goes blank on
            // ticks 8 and 9 of every 10, so it blinks, once every seat is filled and all other
            // players are ready.
            if (seatId == GameController.selfPlayer.id) {
                rightCommand = inviteItem;
                inviteItem.label = GameStrings.getMessageText(343);
                boolean allReady = true;
                for (int i = 0; i < players.size(); i++) {
                    Player3 p = (Player3) players.elementAt(i);
                    if (p.id == -1 || (!isSelf(p.id) && !p.ready)) {
                        allReady = false;
                    }
                }
                if (allReady && Display2.tick % 10 > 7) {
                    inviteItem.label = "";
                }
            } else {
                // A guest's key follows his ready flag; after he becomes ready it stays hidden
                // until the cooldown runs out, and while he is not ready its label blinks.
                rightCommand = hostLeaveItem;
                hostLeaveItem.label = GameStrings.getMessageText(271);
                Player3 self = findPlayer(GameController.selfPlayer.id);
                if (self != null && self.ready) {
                    hostLeaveItem.label = GameStrings.getMessageText(218);
                    if (cooldown != 0) {
                        rightCommand = null;
                    }
                } else if (Display2.tick % 10 > 7) {
                    hostLeaveItem.label = "";
                }
            }
        }

        for (int i = 0; i < Tooltip.tooltips.size(); i++) {
            ((Tooltip) Tooltip.tooltips.elementAt(i)).update();
        }
        if (!Notifier.items.isEmpty()) {
            Notifier.updateAll();
        }
        // visible false means onSeatsChanged could not get its image yet, so it is retried every
        // frame with the stored arguments.
        if (!visible) {
            onSeatsChanged(tickDelay, seatIndex, pendingSeat);
        }
    }

    public final void paint() {
        Graphics g = Display2.graphics;
        // Drawing here uses absolute screen coordinates, so the translation is reset and the clip
        // opened to the whole screen.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Display2.width, Display2.height);

        // The stake line sits at the top during a round and near the centre while waiting.
        Fonts.regular.drawString(g, new StringBuffer().append(GameStrings.getMessageText(60))
                .append(Random2.format((long) entryFee)).append(" ").append(GameStrings.getMessageText(395)).toString(),
                Display2.centerX, dirty ? Display2.top - 20 : Display2.centerY - 15, 17);

        // Positions are painted from the highest down to 0, so the own seat is drawn last; slots
        // pointing past players are skipped.
        for (int pos = seatSlots.length - 1; pos >= 0; pos--) {
            if (seatSlots[pos] >= players.size()) {
                continue;
            }
            Player3 player = (Player3) players.elementAt(seatSlots[pos]);
            drawSeat(dirty, pos, player, 3, seatId);
            // Table cards are drawn only for occupied seats while a round is in play.
            if (player.id == -1 || !dirty) {
                continue;
            }
            paintTableCards(pos, seatSlots[pos], player);
        }

        if (dirty) {
            paintHand();
            // The countdown shows only while no result is shown and time is left, placed higher on
            // screens at least 240 wide.
            if (!active && tickCount > 0) {
                Icons.getCountdownFont().drawString(g, String.valueOf(tickCount), Display2.centerX,
                        Display2.centerY - (Display2.width >= 240 ? 30 : 12), 17);
            }
        }

        // The base screen paints over the table, and tooltips and notifications are drawn last, on
        // top of everything.
        super.paint();

        for (int i = 0; i < Tooltip.tooltips.size(); i++) {
            ((Tooltip) Tooltip.tooltips.elementAt(i)).paint();
        }
        if (!Notifier.items.isEmpty()) {
            Notifier.drawAll();
        }
    }

    /** The discards and melds in front of a seat, the face-down hand of the others, the turn and the winner. */
    private void paintTableCards(int pos, int index, Player3 player) {
        Graphics g = Display2.graphics;
        int sh = Card.smallHeight;
        int sw = Card.smallWidth;
        int x;
        int y;
        int step;
        // Each position gets an anchor for its discard row. The own seat sits above the hand and
        // stacks its meld row upward (negative step); the others stack theirs downward.
        switch (pos) {
            case 0:
                x = Display2.centerX;
                y = CardHand.startX - (CardHand.height >> 1) - (sh >> 1) - 4;
                step = -(sh + 2);
                break;
            case 1:
                x = Display2.width * 3 / 4;
                y = Display2.centerY - (sh >> 1) - 1;
                step = sh + 2;
                break;
            case 2:
                x = Display2.centerX;
                y = sh + (sh >> 1) + 6;
                step = sh + 2;
                break;
            default:
                x = Display2.width >> 2;
                y = Display2.centerY - (sh >> 1) - 1;
                step = sh + 2;
                break;
        }
        paintRow(discards[index], x, y);
        paintRow(melds[index], x, y + step);

        // Other players get a face-down card (value -1) with their card count on it: at the right
        // edge for position 1, the left edge for 3, and the top centre for 2.
        if (pos != 0) {
            Card back = new Card((byte) -1, true);
            back.x = pos == 1 ? Display2.width - (sw >> 1) - 2 : pos == 3 ? (sw >> 1) + 2 : Display2.centerX;
            back.y = pos == 2 ? (sh >> 1) + 2 : Display2.centerY;
            back.drawSmall(false);
            Fonts.regular.drawString(g, String.valueOf(cardCounts[index]), back.x, back.y - 6, 17);
        }

        // the name of the player on turn blinks; the winner's is marked
        if ((player.id == currentPlayer && Display2.tick % 20 <= 15) || player.id == winnerId) {
            int nameY = pos == 0 ? y + step - sh - 2 : y + step + sh;
            Fonts.regular.drawString(g, player.id == winnerId
                    ? new StringBuffer().append("* ").append(player.name).append(" *").toString() : player.name,
                    x, nameY, 17);
        }
    }

    private static void paintRow(Vector cards, int x, int y) {
        int step = 12;
        // The row is centred on x with fixed 12-pixel spacing; three cards at x = 100 go at 88,
        // 100 and 112.
        int left = x - ((cards.size() - 1) * step >> 1);
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.elementAt(i);
            card.x = left + i * step;
            card.y = y;
            card.drawSmall(false);
        }
    }

    private void paintHand() {
        Vector items = hand.items;
        for (int i = 0; i < items.size(); i++) {
            Card card = (Card) items.elementAt(i);
            boolean focused = i == selectedIndex;
            // Narrow screens use small cards. Otherwise a card is drawn with -1 instead of the
            // spacing when the spacing is over half a card, or when it is the last, marked or
            // focused card; all others are drawn with the spacing.
            if (Display2.width < 150) {
                card.drawSmall(focused);
            } else if (CardHand.spacing > CardHand.width >> 1 || i == items.size() - 1 || card.selected || focused) {
                card.drawLarge(-1, focused);
            } else {
                card.drawLarge(CardHand.spacing, focused);
            }
        }
    }

    // -----------------------------------------------------------------------
    // the room (RoomMenu)
    // -----------------------------------------------------------------------

    protected final void onPlay() {
        // count is the number of occupied seats, used to decide whether kick and buzz are offered.
        Vector items = new Vector();
        int count = 0;
        for (int i = 0; i < players.size(); i++) {
            if (((Player3) players.elementAt(i)).id != -1) {
                count++;
            }
        }
        // Only the seat holder on a waiting table gets start, plus kick when someone else is
        // seated.
        if (seatId == GameController.selfPlayer.id && !dirty) {
            items.addElement(startItem);
            if (count > 1) {
                items.addElement(kickItem);
            }
        }
        if (count > 1) {
            Player3 self = findPlayer(GameController.selfPlayer.id);
            // Buzz needs another player present, and is offered to the seat holder, to a ready
            // guest, or to anyone during a round.
            if (seatId == GameController.selfPlayer.id || (self != null && (self.ready || dirty))) {
                items.addElement(buzzItem);
            }
        }
        items.addElement(leaveItem);
        items.addElement(chatCommand);
        showMenu(items, 0);
    }

    /** The round's result was seen: back to the waiting table. */
    protected final void onInvite() {
        // Returns to the waiting table: the round is cleared, dirty drops, and seats are rebuilt
        // for the current players.
        clearRound();
        dirty = false;
        rotateSeats();
    }

    /** The ready key of a guest. */
    protected final void onLeave() {
        Player3 self = findPlayer(GameController.selfPlayer.id);
        // The key toggles the own ready flag; ready becomes true only when the own player is found
        // and not ready yet.
        boolean ready = self != null && !self.ready;
        if (ready) {
            // Getting ready needs money at least equal to entryFee, and starts the 100-frame
            // cooldown during which update() hides the key.
            if (GameController.selfPlayer.getMoney() < entryFee) {
                Dialogs.show(GameStrings.getMessageText(177), false);
                return;
            }
            cooldown = 100;
        }
        // The wait dialog stays until onPlayerReady reports the own player and closes it.
        Dialogs.showWait(GameStrings.getMessageText(273), false);
        Actions.sendBoardFlag(roomId, boardId, ready);
    }

    protected final void leaveRoom() {
        // The round is forgotten before the base class leaves the room.
        clearRound();
        super.leaveRoom();
    }

    public final void removePlayer(int playerId) {
        // Seats are rebuilt only while waiting; during a round the layout stays fixed.
        super.removePlayer(playerId);
        if (!dirty) {
            rotateSeats();
        }
    }

    public final void onChat(int playerId, String text) {
        int pos = positionOf(playerId);
        Tooltip tooltip = new Tooltip();
        tooltip.setText3(text);
        tooltip.layoutAt(80, dirty ? pos : pos + 8);
    }

    public final void onPlayerAdded(int index, Player3 player) {
        // setElementAt keeps the size of players, so the per-player arrays stay aligned with it.
        players.setElementAt(player, index);
        rotateSeats();
    }

    public final void onPlayerMoved(int playerId, int hostId) {
        removePlayer(playerId);
        setSeat(hostId);
    }

    public final void onPlayerReady(int playerId, boolean ready) {
        // Closes the wait dialog opened by onLeave.
        if (isSelf(playerId)) {
            ((BaseScreen) Display2.getCurrent()).closeDialog();
        }
        setPlayerFlag(playerId, ready);
    }

    /** An image flies from the listed players' seats to the target player's seat. */
    public final void onSeatsChanged(int target, int[] ids, int imageId) {
        // The arguments are stored so that update() can call this again if the image is not ready.
        tickDelay = target;
        seatIndex = ids;
        pendingSeat = imageId;
        Image image = Icons.getImage(imageId);
        if (image == null) {
            // not loaded yet: update() tries again
            visible = false;
            return;
        }
        visible = true;
        // Each listed player with a seat gets his label placed at that seat and aimed at the
        // target's seat. If the target has no seat, the label's target is left as it was.
        for (int i = 0; i < ids.length; i++) {
            Player3 player = findPlayer(ids[i]);
            int pos = positionOf(ids[i]);
            if (ids[i] == -1 || player == null || pos == -1) {
                continue;
            }
            TextLabel label = player.getLabel();
            label.setImage(image);
            label.iconAlign = 3;
            label.visible = true;
            label.setText("");
            label.x = seatX(pos);
            label.y = seatY(pos);
            int to = positionOf(target);
            if (to != -1) {
                label.targetX = seatX(to);
                label.targetY = seatY(to);
            }
            addWidget(label);
        }
    }

    private static int seatX(int pos) {
        // Fixed seat anchors: the left side for positions 0 and 3, right of centre for 1 and 2;
        // the bottom area for 0 and 1, the top for 2 and 3.
        return pos == 0 || pos == 3 ? 35 : Display2.centerX + 48;
    }

    private static int seatY(int pos) {
        return pos == 0 || pos == 1 ? Display2.height - 2 * ThemePainter.rightSlotWidth - 50 : 3 * Fonts.regular.getHeight();
    }

    public final void onShow() {
        // Icons are loaded and resumed when the screen is shown; onPause pauses and releases them.
        super.onShow();
        Icons.load();
        Icons.resume();
    }

    public final void onPause() {
        Icons.pause();
        Icons.release();
    }
}
