/*
 * Decodes server packets for the card table and hands them on: onPacket switches on the packet
 * type, reads the fields in wire order from the packet stream, and either passes whole packets to
 * GameController or calls the current GameTableView. Most table packets carry a room id and a
 * board id, and they take effect only when both match GameController.currentView. Every field is
 * read before that match check, so a packet is consumed the same way whether or not it applies.
 * readResults parses the per-player rows shared by types 50 and 62, and startSession handles the
 * round-start packet (type 20).
 */
import java.util.Vector;

public final class PacketHandler2 implements PacketListener
{
    public final boolean isAcknowledged(final byte packetType) {
        if (packetType == 2) {
            return true;
        }
        return false;
    }
    
    public final void onPacket(final Packet packet) {
        // Any exception from reading the stream or from casting currentView is printed and the
        // rest of that packet is skipped, so one bad packet never reaches the caller.
        try {
            // Types with no case here are ignored and nothing is read from their stream.
            switch (packet.type) {
                case 8: {
                    GameController.readPlayerList(packet);
                    break;
                }
                case 12: {
                    GameController.readPlayerInfo(packet);
                    break;
                }
                case 14: {
                    GameController.readMoveUpdate(packet);
                    break;
                }
                case 16: {
                    GameController.readToggle(packet);
                    break;
                }
                case 20: {
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>> server: START ");
                    // Wire order is room byte, board byte, stake int, seat byte, then exactly two
                    // card bytes, each wrapped in a Card with the flag true.
                    final byte roomId = packet.getStream().readByte();
                    final byte boardId = packet.getStream().readByte();
                    final int stake = packet.getStream().readInt();
                    final byte seat = packet.getStream().readByte();
                    final Vector cards = new Vector();
                    for (int i = 0; i < 2; ++i) {
                        cards.addElement(new Card(packet.getStream().readByte(), true));
                    }
                    this.startSession(roomId, boardId, seat, cards, stake);
                    break;
                }
                case 21: {
                    final byte roomId = packet.getStream().readByte();
                    final byte boardId = packet.getStream().readByte();
                    // Masking makes the move kind unsigned, so a wire byte 0x80 gives 128 rather
                    // than -128; kinds other than 0, 1 and 2 read nothing after n and change
                    // nothing.
                    final int move_type = packet.getStream().readByte() & 0xFF;
                    final int n = packet.getStream().readInt();
                    switch (move_type) {
                        case 0: {
                            final byte move_num = packet.getStream().readByte();
                            if (((GameTableView)GameController.currentView).boardId == boardId) {
                                if (((GameTableView)GameController.currentView).roomId == roomId) {
                                    ((GameTableView)GameController.currentView).applyMove(n, move_num);
                                }
                            }
                            break;
                        }
                        case 1: {
                            final byte booster = packet.getStream().readByte();
                            if (((GameTableView)GameController.currentView).boardId == boardId) {
                                if (((GameTableView)GameController.currentView).roomId == roomId) {
                                    ((GameTableView)GameController.currentView).applyBooster(n, booster);
                                }
                            }
                            break;
                        }
                        case 2: {
                            // The count is a signed byte: 3 reads three card bytes, while 0 or a
                            // negative value leaves the list empty and the view still receives it
                            // if room and board match.
                            final byte count = packet.getStream().readByte();
                            final Vector cards2 = new Vector();
                            for (int j = 0; j < count; ++j) {
                                cards2.addElement(new Card(packet.getStream().readByte(), true));
                            }
                            if (((GameTableView)GameController.currentView).boardId == boardId) {
                                if (((GameTableView)GameController.currentView).roomId == roomId) {
                                    ((GameTableView)GameController.currentView).dealCards(n, cards2);
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
                case 24: {
                    final byte roomId = packet.getStream().readByte();
                    final byte boardId = packet.getStream().readByte();
                    final int n = packet.getStream().readInt();
                    final int falseBets = packet.getStream().readInt();
                    if (((GameTableView)GameController.currentView).roomId == roomId) {
                        if (((GameTableView)GameController.currentView).boardId == boardId) {
                            ((GameTableView)GameController.currentView).updateBets(n, falseBets);
                        }
                    }
                    break;
                }
                case 80: {
                    final byte roomId = packet.getStream().readByte();
                    final byte boardId = packet.getStream().readByte();
                    final int n = packet.getStream().readInt();
                    final int win = packet.getStream().readInt();
                    if (((GameTableView)GameController.currentView).roomId == roomId) {
                        if (((GameTableView)GameController.currentView).boardId == boardId) {
                            ((GameTableView)GameController.currentView).showWin(n, win);
                        }
                    }
                    break;
                }
                case 50: {
                    final byte roomId = packet.getStream().readByte();
                    final byte boardId = packet.getStream().readByte();
                    // The player count is a signed byte, so values from 0x80 up arrive negative
                    // and make readResults return null.
                    final byte playerCnt = packet.getStream().readByte();
                    // each row: id, value count, then that many values; unused slots stay -1
                    final int[][] results = readResults(packet, playerCnt);
                    // A null result means a negative player count or a row with more than five
                    // values; the packet is then dropped before the screen refresh and the view
                    // update.
                    if (results == null) {
                        break;
                    }
                    ((Screen)Display2.getDisplayable()).refresh();
                    if (((GameTableView)GameController.currentView).boardId == boardId) {
                        if (((GameTableView)GameController.currentView).roomId == roomId) {
                            ((GameTableView)GameController.currentView).showResults(playerCnt, results);
                        }
                    }
                    break;
                }
                case 52: {
                    GameController.readScoreUpdate(packet);
                    break;
                }
                case 62: {
                    final byte roomId = packet.getStream().readByte();
                    final byte boardId = packet.getStream().readByte();
                    // Type 62 has a seat byte between the board id and the player count; the rows
                    // that follow use the same layout as type 50.
                    final byte seat2 = packet.getStream().readByte();
                    final byte playerCnt = packet.getStream().readByte();
                    final int[][] results = readResults(packet, playerCnt);
                    if (results == null) {
                        break;
                    }
                    if (((GameTableView)GameController.currentView).boardId == boardId) {
                        if (((GameTableView)GameController.currentView).roomId == roomId) {
                            ((GameTableView)GameController.currentView).showSeatResults(seat2, playerCnt, results);
                        }
                    }
                    break;
                }
                case 91: {
                    // Chat is not filtered by room or board; it goes to whatever view is current.
                    final int dwUserID = packet.getStream().readInt();
                    final String strText = packet.getStream().readUTF();
                    ((GameTableView)GameController.currentView).showChatMessage(dwUserID, strText);
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds one seven-slot row per player: slot 0 is an int id, slot 1 the value count, slots 2
     * to 6 the values. For example, two players where the first sends id 1001, count 3 and values
     * 4, 7, 9 give a first row of 1001, 3, 4, 7, 9, -1, -1.
     */
    private static int[][] readResults(final Packet packet, final int playerCnt) throws Exception {
        if (playerCnt < 0) {
            return null;
        }
        // Slots are filled with -1 first, so any value past a row's count reads as -1 to the view.
        final int[][] results = new int[playerCnt][7];
        for (int j = 0; j < playerCnt; ++j) {
            for (int i = 0; i < 7; ++i) {
                results[j][i] = -1;
            }
        }
        for (int j = 0; j < playerCnt; ++j) {
            results[j][0] = packet.getStream().readInt();
            final int count = packet.getStream().readByte();
            // Only five value slots exist, so a count of 6 or more stops parsing with null and the
            // rest of the stream is left unread; a negative count passes, is stored as is and
            // reads no values.
            if (count > results[j].length - 2) {
                return null;
            }
            results[j][1] = count;
            for (int i = 0; i < count; ++i) {
                results[j][i + 2] = packet.getStream().readByte();
            }
        }
        return results;
    }
    
    private void startSession(final byte roomId, final byte boardId, final byte seat, final Vector cards, final int stake) {
        ((Screen)Display2.getDisplayable()).refresh();
        // Screen.show(null) is called only when the displayed screen is not the current game view.
        if (Display2.current != GameController.currentView) {
            Screen.show((Screen) null);
        }
        if (((GameTableView)GameController.currentView).boardId == boardId) {
            if (((GameTableView)GameController.currentView).roomId == roomId) {
                // Every seat's ready flag is cleared before startRound, and only on the matching
                // table; otherwise the packet only refreshes the screen.
                for (int i = 0; i < ((GameTableView)GameController.currentView).seats.size(); ++i) {
                    ((Seat)((GameTableView)GameController.currentView).seats.elementAt(i)).ready = false;
                }
                ((GameTableView)GameController.currentView).startRound(cards, seat, stake);
            }
        }
    }
}
