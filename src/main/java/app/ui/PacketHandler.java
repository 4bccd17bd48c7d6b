/*
 * Routes incoming server packets by their type code. A few types are handed whole to
 * GameController readers; the rest are decoded here field by field and applied to the current game
 * screen. The decoded cases share one shape: read the room and board bytes, read the rest of the
 * payload, then act only when GameController.currentScreen, cast to PhomGameScreen, carries the
 * same room and board ids. Several cases first dismiss whatever Display2 is showing, so an open
 * overlay closes before the board changes. All decoding runs inside one try block, so any
 * Exception ends the handling of that packet without a report.
 */
package app.ui;

import java.util.Vector;

public final class PacketHandler implements PacketListener {

    /**
     * Dispatches on packet.type, and types with no case are ignored. Every payload field is read
     * before the room and board check, so a packet for another table is still consumed in full.
     * Any failure is caught at the bottom, such as a cast when the current screen is not a
     * PhomGameScreen or a write past an array's end, and work already done, like a dismiss, stays
     * in place.
     */
    public final void handlePacket(Packet packet) {
        try {
            switch (packet.type) {
                case 0x08:
                    // Types 0x08, 0x0C, 0x0E, 0x10 and 0x34 go to GameController, which receives
                    // the whole packet and does its own decoding.
                    GameController.readPlayerList(packet);
                    break;
                case 0x0C:
                    GameController.readPlayerInfo(packet);
                    break;
                case 0x0E:
                    GameController.readMoveUpdate(packet);
                    break;
                case 0x10:
                    GameController.readToggle(packet);
                    break;
                case 0x13: {
                    // The timer int reaches updateTimer only when both ids match the open screen.
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    int time = packet.reader().readInt();
                    if (((PhomGameScreen) GameController.currentScreen).roomId == roomId && 
                        ((PhomGameScreen) GameController.currentScreen).boardId == boardId) {
                        ((PhomGameScreen) GameController.currentScreen).updateTimer(time);
                    }
                    break;
                }
                case 0x14: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    byte playerIndex = packet.reader().readByte();
                    int length = packet.reader().readInt();
                    int amount = packet.reader().readInt();
                    // Every remaining byte is one card id, wrapped as a Card with the true flag.
                    // The loop stops when the reader reports nothing available, so the list can be
                    // empty.
                    Vector units = new Vector();
                    
                    while (packet.reader().available() > 0) {
                        byte unitId = packet.reader().readByte();
                        units.addElement(new Card(unitId, true));
                    }
                    // applyUnitList does the dismiss, the screen reset and the ready flags before
                    // the list reaches the screen.
                    this.applyUnitList(roomId, boardId, playerIndex, units, length, amount);
                    break;
                }
                case 0x15: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    int offsetX = packet.reader().readInt();
                    int offsetY = packet.reader().readInt();
                    byte direction = packet.reader().readByte();
                    byte amount = packet.reader().readByte();
                    
                    ((BaseScreen) Display2.getCurrent()).dismiss();
                    if (Display2.current != GameController.currentScreen) {
                        BaseScreen.setScreen(null);
                    }
                    
                    if (((PhomGameScreen) GameController.currentScreen).boardId == boardId && 
                        ((PhomGameScreen) GameController.currentScreen).roomId == roomId) {
                        ((PhomGameScreen) GameController.currentScreen).applyMove(offsetX, offsetY, direction, amount);
                    }
                    break;
                }
                case 0x31: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    int playerIndex1 = packet.reader().readInt();
                    int playerIndex2 = packet.reader().readInt();
                    
                    if (((PhomGameScreen) GameController.currentScreen).boardId == boardId && 
                        ((PhomGameScreen) GameController.currentScreen).roomId == roomId) {
                        ((PhomGameScreen) GameController.currentScreen).updateScore(playerIndex1, playerIndex2);
                    }
                    break;
                }
                case 0x33: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    int cardId = packet.reader().readInt();
                    int playerScore = packet.reader().readInt();
                    // This int is read only to step past it, so the length byte that follows is
                    // read from the right position.
                    packet.reader().readInt();
                    int length = packet.reader().readByte();
                    // The length byte sizes moves, but the loop copies every remaining byte. The
                    // payload must therefore hold no more than length bytes, or the write past the
                    // end throws and the catch drops the turn. Example: length 3 with bytes 5, 9,
                    // 2 gives moves {5, 9, 2}; with only two bytes, the last slot stays 0.
                    int[] moves = new int[length];
                    int idx = 0;
                    
                    while (packet.reader().available() > 0) {
                        moves[idx] = packet.reader().readByte();
                        ++idx;
                    }
                    
                    ((BaseScreen) Display2.getCurrent()).dismiss();
                    if (((PhomGameScreen) GameController.currentScreen).boardId == boardId && 
                        ((PhomGameScreen) GameController.currentScreen).roomId == roomId) {
                        ((PhomGameScreen) GameController.currentScreen).applyTurn(cardId, playerScore, moves);
                    }
                    break;
                }
                case 0x34:
                    GameController.readScoreUpdate(packet);
                    break;
                case 0x36: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    String message = packet.reader().readUTF();
                    // 54 carries the table first, then the room: Tiến lên's MapView (case 54) reads it so too
                    if (((PhomGameScreen) GameController.currentScreen).boardId == roomId && 
                        ((PhomGameScreen) GameController.currentScreen).roomId == boardId) {
                        ((PhomGameScreen) GameController.currentScreen).showMessage(message);
                    }
                    break;
                }
                case 0x3E: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    byte seat = packet.reader().readByte();
                    int mainPlayerValue = packet.reader().readInt();
                    int stake = packet.reader().readInt();
                    // Fixed layout for four players, with up to four meld cards and three score
                    // entries each. All slots are preset to -1, so slots the packet leaves out
                    // read as empty.
                    int[] playerIds = new int[4];
                    int[][] handCards = new int[4][4];
                    int[][] cardCounts = new int[4][3];
                    int i = 0;
                    int j;
                    
                    while (i < 4) {
                        j = 0;
                        while (j < 4) {
                            handCards[i][j] = -1;
                            if (j < 3) {
                                cardCounts[i][j] = -1;
                            }
                            ++j;
                        }
                        ++i;
                    }
                    
                    i = 0;
                    j = 0;
                    // Each record is a player id int, a meld size byte and that many card bytes,
                    // then a score size byte and that many bytes. i and j advance together, one
                    // step per record. Example: a record with meldSize 2 and scoreSize 1 fills
                    // handCards[i][0..1] and cardCounts[i][0], leaving handCards[i][2..3] and
                    // cardCounts[i][1..2] at -1. A fifth record, or a size above the row width,
                    // throws and is caught.
                    while (packet.reader().available() > 0) {
                        playerIds[j] = packet.reader().readInt();
                        int meldSize = packet.reader().readByte();
                        int k = 0;
                        while (k < meldSize) {
                            handCards[i][k] = packet.reader().readByte();
                            ++k;
                        }
                        int scoreSize = packet.reader().readByte();
                        k = 0;
                        while (k < scoreSize) {
                            cardCounts[i][k] = packet.reader().readByte();
                            ++k;
                        }
                        ++i;
                        ++j;
                    }
                    
                    if (((PhomGameScreen) GameController.currentScreen).boardId == boardId && 
                        ((PhomGameScreen) GameController.currentScreen).roomId == roomId) {
                        ((PhomGameScreen) GameController.currentScreen).setupRound(seat, mainPlayerValue, handCards, 
                                                                                cardCounts, stake);
                    }
                    break;
                }
                case 0x3F: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    // Skips one int so the winner byte is read from its place.
                    packet.reader().readInt();
                    byte winnerIndex = packet.reader().readByte();
                    ((BaseScreen) Display2.getCurrent()).dismiss();
                    if (((PhomGameScreen) GameController.currentScreen).boardId == boardId && 
                        ((PhomGameScreen) GameController.currentScreen).roomId == roomId) {
                        ((PhomGameScreen) GameController.currentScreen).setWinner(winnerIndex);
                    }
                    break;
                }
                case 0x40: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    int firstPlayerIndex = packet.reader().readInt();
                    ((BaseScreen) Display2.getCurrent()).dismiss();
                    if (((PhomGameScreen) GameController.currentScreen).boardId == boardId && 
                        ((PhomGameScreen) GameController.currentScreen).roomId == roomId) {
                        ((PhomGameScreen) GameController.currentScreen).showKnock(firstPlayerIndex);
                    }
                    break;
                }
                case 0x41: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    // Holds at most ten cards. The -1 prefill marks unused slots; for example,
                    // seven card bytes leave indices 7 to 9 at -1.
                    final byte maxHandSize = 10;
                    int[] handCards = new int[maxHandSize];
                    int handIdx = 0;
                    int i = 0;
                    
                    while (i < maxHandSize) {
                        handCards[i] = -1;
                        ++i;
                    }
                    
                    while (packet.reader().available() > 0) {
                        handCards[handIdx] = packet.reader().readByte();
                        ++handIdx;
                    }
                    
                    ((BaseScreen) Display2.getCurrent()).dismiss();
                    if (((PhomGameScreen) GameController.currentScreen).boardId == boardId && 
                        ((PhomGameScreen) GameController.currentScreen).roomId == roomId) {
                        ((PhomGameScreen) GameController.currentScreen).setHand(handCards);
                    }
                    break;
                }
                case 0x42: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    int playerIndex = packet.reader().readInt();
                    byte cardIdx = packet.reader().readByte();
                    // Unlike the hand in case 0x41, slots past cardCount are not preset and stay
                    // 0. The count itself is not passed on, so the screen always receives the full
                    // twelve-slot array.
                    int[] cards = new int[12];
                    int cardCount = 0;
                    
                    while (packet.reader().available() > 0) {
                        cards[cardCount] = packet.reader().readByte();
                        ++cardCount;
                    }
                    if (((PhomGameScreen) GameController.currentScreen).boardId == boardId && 
                        ((PhomGameScreen) GameController.currentScreen).roomId == roomId) {
                        ((PhomGameScreen) GameController.currentScreen).applyPlayerCards(playerIndex, cardIdx, cards);
                    }
                    break;
                }
                case 0x43: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();

                    // Up to four owners and twelve cards in total, all preset to -1 so unfilled
                    // entries read as empty.
                    int[] ownerIds = new int[4];
                    byte groupSize = (byte) -1;
                    byte[] cards = new byte[12];
                    int cardIdx = 0;

                    int i = 0;
                    while (i < 4) {
                        ownerIds[i] = -1;
                        ++i;
                    }
                    i = 0;
                    while (i < 12) {
                        cards[i] = -1;
                        ++i;
                    }

                    // Groups are read as an owner id int, a size byte, then that many card bytes,
                    // appended back to back into cards. groupSize keeps only the last group's
                    // size, or -1 when no group arrives. Example: groups of 3 and 4 cards fill
                    // ownerIds[0..1] and cards[0..6], and pass groupSize 4.
                    int groupIdx = 0;
                    while (packet.reader().available() > 0) {
                        ownerIds[groupIdx] = packet.reader().readInt();
                        groupSize = packet.reader().readByte();
                        for (int k = 0; k < groupSize; ++k) {
                            cards[cardIdx] = packet.reader().readByte();
                            ++cardIdx;
                        }
                        ++groupIdx;
                    }
                    ((BaseScreen) Display2.getCurrent()).dismiss();
                    if (((PhomGameScreen) GameController.currentScreen).boardId == boardId && 
                        ((PhomGameScreen) GameController.currentScreen).roomId == roomId) {
                        ((PhomGameScreen) GameController.currentScreen).applyMelds(ownerIds, groupSize, cards);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Returns true for key code 13 only; every other code gives false.
     */
    public final boolean handleCode(byte keyCode) {
        return keyCode == 13;
    }

    /**
     * Shared tail of case 0x14. It closes the current overlay and calls setScreen(null) when the
     * display is not the game screen. For a matching room and board, it clears ready on every
     * Player3 in players before handing the units and amount to the screen, so the screen receives
     * the list with every ready flag already false.
     */
    private void applyUnitList(byte roomId, byte boardId, byte playerIndex, Vector units, int length, int amount) {
        ((BaseScreen) Display2.getCurrent()).dismiss();
        if (Display2.current != GameController.currentScreen) {
            BaseScreen.setScreen(null);
        }

        if (((PhomGameScreen) GameController.currentScreen).boardId == boardId && 
            ((PhomGameScreen) GameController.currentScreen).roomId == roomId) {
            for (int idx = 0; idx < ((PhomGameScreen) GameController.currentScreen).players.size(); ++idx) {
                Player3 player = (Player3) ((PhomGameScreen) GameController.currentScreen).players.elementAt(idx);
                player.ready = false;
            }
            ((PhomGameScreen) GameController.currentScreen).applyUnitList(playerIndex, units, amount);
        }
    }
}
