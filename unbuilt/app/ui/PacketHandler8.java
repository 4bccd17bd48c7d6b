/*
 * Decodes in-game packets for the card table held in GameController.currentView. handlePacket
 * switches on the packet type: several types go to GameController readers, and most others read a
 * room byte and a table byte first, then act on the current GameCanvas when the ids match. Three
 * private helpers apply a new round, the board state and a player result, and applyRoundResult may
 * answer with a type 53 packet. Any exception while reading or applying, such as a body shorter
 * than expected or a current view that is not a GameCanvas, is caught and printed, so only that
 * packet is dropped.
 */
package app.ui;

import java.util.Vector;

public final class PacketHandler8 implements PacketListener {
    static {
        Static.regClass(7);
        cinitclone();
    }

    public final void handlePacket(Packet packet) {
        try {
            switch (packet.type) {
                case 8:
                    GameController.readPlayerList(packet);
                    break;
                case 12:
                    GameController.readPlayerInfo(packet);
                    break;
                case 14:
                    GameController.readMoveUpdate(packet);
                    break;
                case 16:
                    GameController.readToggle(packet);
                    break;
                // Countdown: room, table, then a delay int passed unchanged to setCountdown.
                case 19: {
                    byte roomId = packet.getInput().readByte();
                    byte tableId = packet.getInput().readByte();
                    int delay = packet.getInput().readInt();
                    if (((GameCanvas) GameController.currentView).roomId == roomId && ((GameCanvas) GameController.currentView).tableId == tableId) {
                        ((GameCanvas) GameController.currentView).setCountdown(delay);
                    }
                    break;
                }
                // New round: room, table, next seat, exactly 13 card bytes, then the starting
                // player's id. The helper takes table before room, matching its parameter order.
                case 20: {
                    byte roomId = packet.getInput().readByte();
                    byte tableId = packet.getInput().readByte();
                    byte nextSeat = packet.getInput().readByte();
                    Vector hand = new Vector();
                    for (int i = 0; i < 13; i++) {
                        hand.addElement(new Card(packet.getInput().readByte()));
                    }
                    applyRoundResult(tableId, roomId, hand, packet.getInput().readInt(), nextSeat);
                    break;
                }
                // Played cards: room, table, player id, a count byte, that many cards, then the
                // next player's id. A count byte above 127 is negative as a Java byte, so the
                // array allocation throws and the outer catch absorbs it.
                case 21: {
                    byte roomId = packet.getInput().readByte();
                    byte tableId = packet.getInput().readByte();
                    int playerId = packet.getInput().readInt();
                    byte count = packet.getInput().readByte();
                    byte[] cards = new byte[count];
                    for (int c = 0; c < (int) count; c++) {
                        cards[c] = packet.getInput().readByte();
                    }
                    int nextPlayerId = packet.getInput().readInt();
                    ((GameCanvas) GameController.currentView).waiting = true;
                    if (((GameCanvas) GameController.currentView).tableId == tableId && ((GameCanvas) GameController.currentView).roomId == roomId) {
                        ((GameCanvas) GameController.currentView).applyPlayedCards(playerId, cards, nextPlayerId);
                    }
                    break;
                }
                // Turn change: two ints and a flag, applied only to the matching table.
                case 49: {
                    byte roomId = packet.getInput().readByte();
                    byte tableId = packet.getInput().readByte();
                    int first = packet.getInput().readInt();
                    int second = packet.getInput().readInt();
                    boolean cleared = packet.getInput().readBoolean();
                    if (((GameCanvas) GameController.currentView).tableId == tableId && ((GameCanvas) GameController.currentView).roomId == roomId) {
                        ((GameCanvas) GameController.currentView).onTurnChanged(first, second, cleared);
                    }
                    break;
                }
                // Board state: room and table are read and thrown away. If the body ends there,
                // the -1 sentinel means no cards; otherwise a count int, a length byte and the
                // cards follow.
                case 50: {
                    packet.getInput().readByte();
                    packet.getInput().readByte();
                    if (packet.getInput().available() > 0) {
                        int count = packet.getInput().readInt();
                        byte[] cards = new byte[packet.getInput().readByte()];
                        for (int i = 0; i < cards.length; i++) {
                            cards[i] = packet.getInput().readByte();
                        }
                        applyBoardState(count, cards);
                    } else {
                        applyBoardState(-1, null);
                    }
                    break;
                }
                case 51: {
                    byte roomId = packet.getInput().readByte();
                    byte tableId = packet.getInput().readByte();
                    int score = packet.getInput().readInt();
                    byte multiplier = packet.getInput().readByte();
                    int id1 = packet.getInput().readInt();
                    int id2 = packet.getInput().readInt();
                    // Unlike the other table cases, this one also requires the canvas to be
                    // showing.
                    if (Display2.isShowing((GameCanvas) GameController.currentView) && ((GameCanvas) GameController.currentView).roomId == roomId && ((GameCanvas) GameController.currentView).tableId == tableId) {
                        ((GameCanvas) GameController.currentView).placeCard(score, multiplier, id1, id2);
                    }
                    break;
                }
                case 52:
                    GameController.readScoreUpdate(packet);
                    break;
                // Player result: the int stored in length is a player id, later compared with each
                // player's id. If fewer than 13 card bytes remain, data becomes null and the
                // update goes ahead without cards.
                case 53: {
                    byte roomId = packet.getInput().readByte();
                    byte tableId = packet.getInput().readByte();
                    ByteBlock block = new ByteBlock();
                    block.length = packet.getInput().readInt();
                    block.data = new byte[13];
                    try {
                        for (int i = 0; i < 13; i++) block.data[i] = packet.getInput().readByte();
                    } catch (Exception e) {
                        block.data = null;
                    }
                    applyPlayerUpdate(roomId, tableId, block);
                    break;
                }
                case 54: {
                    byte roomId = packet.getInput().readByte();
                    byte tableId = packet.getInput().readByte();
                    // readUTF expects a two-byte length followed by modified UTF-8 bytes.
                    String message = packet.getInput().readUTF();
                    if (((GameCanvas) GameController.currentView).tableId == roomId && ((GameCanvas) GameController.currentView).roomId == tableId) {
                        ((GameCanvas) GameController.currentView).showMessage(message);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for types 12 and 3; type 8, for example, gives false.
     */
    public final boolean acceptsType(byte type) {
        if (12 == type) return true;
        if (3 == type) return true;
        return false;
    }

    /**
     * Refreshes the current screen first, and when the game view is not the one shown, the next
     * screen is set to null.
     */
    private void applyRoundResult(byte tableId, byte roomId, Vector cards, int playerId, byte seat) {
        ((Screen) Display2.getCurrent()).refresh();
        if (Display2.shownView != GameController.currentView) {
            Screen.setNext((Screen) null);
        }
        if (((GameCanvas) GameController.currentView).tableId == tableId && ((GameCanvas) GameController.currentView).roomId == roomId) {
            // Clears every player's passed flag before dealing, so passes from the last round are
            // gone when startGame runs.
            for (int i = 0; i < ((GameCanvas) GameController.currentView).players.size(); i++) {
                ((Player3) ((GameCanvas) GameController.currentView).players.elementAt(i)).passed = false;
            }
            ((GameCanvas) GameController.currentView).startGame(playerId, seat, cards);
            // If isWinningHand accepts the dealt cards together with the canvas's autoStart flag,
            // a type 53 packet carrying room and table is sent at once.
            if (TeaCipher.isWinningHand(cards, ((GameCanvas) GameController.currentView).autoStart)) {
                PacketSender.getInstance();
                // Built with an int type, so toBytes adds the header and the body is just two
                // bytes.
                Packet auto = new Packet(53);
                try {
                    auto.getOutput().writeByte(roomId);
                    auto.getOutput().writeByte(tableId);
                } catch (Exception ignored) {
                }
                Network.instance.send(auto);
            }
        }
    }

    /**
     * Ends the waiting and autoStart states and marks the round over; a handSize of -1 means there
     * are no cards to show.
     */
    private void applyBoardState(int handSize, byte[] hand) {
        ((GameCanvas) GameController.currentView).waiting = false;
        ((GameCanvas) GameController.currentView).autoStart = false;
        ((GameCanvas) GameController.currentView).roundEnded = true;
        if (handSize != -1) ((GameCanvas) GameController.currentView).setDealtCards(handSize, hand);
    }

    /**
     * When the room and table check passes, marks the round over, shows any dealt cards, and posts
     * text 120 for the player id held in block.length.
     */
    private void applyPlayerUpdate(byte roomId, byte tableId, ByteBlock block) {
        ((Screen) Display2.getCurrent()).refresh();
        if (((GameCanvas) GameController.currentView).tableId == roomId && ((GameCanvas) GameController.currentView).roomId == tableId) {
            ((GameCanvas) GameController.currentView).roundEnded = true;
            if (block.data != null) {
                ((GameCanvas) GameController.currentView).setDealtCards(block.length, block.data);
            }
            ((GameCanvas) GameController.currentView).onChat(block.length, GameStrings.getText(120));
        }
        // Runs for every player whatever the table: the player whose id equals block.length gets
        // status 4, and each of the others gets 3.
        for (int i = 0; i < ((GameCanvas) GameController.currentView).players.size(); i++) {
            Player3 entry = (Player3) ((GameCanvas) GameController.currentView).players.elementAt(i);
            if (entry.id == block.length) entry.status = 4;
            else entry.status = 3;
        }
    }

    public static void cinitclone() {
        new PacketHandler8();
    }

    public static void clears() {
    }
}
