package app.ui;

import java.util.Vector;

/**
 * Packets of the Bài cào table (game type 11), the sibling of the Xì dách
 * handler GameMessageHandler: the room's players go to GameController, the
 * round to the SlotMachineScreen GameController opened for the table.
 * <ul>
 * <li>20: a round starts: room, board, the seconds to turn the cards, the own
 * three cards (dealt face down; the player turns them).</li>
 * <li>21: a player turned his cards: room, board, player id, his cards.</li>
 * <li>24: a player's stake: room, board, player id, stake.</li>
 * <li>80: a player's bet: room, board, bet, player id.</li>
 * <li>50: the round is over: room, board, row count, rows of player id and
 * three cards.</li>
 * <li>62: the running round (on entering a table in play): room, board,
 * seconds left, row count, rows of player id and three cards.</li>
 * <li>91: a label over a player: player id, text.</li>
 * </ul>
 */
public final class CardDealHandler implements PacketListener {

    public final boolean handleCode(byte code) {
        return code == 11;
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
                case 52:
                    GameController.readScoreUpdate(packet);
                    break;
                case 20: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    byte seconds = packet.reader().readByte();
                    Vector cards = new Vector();
                    for (int i = 0; i < 3; i++) {
                        cards.addElement(new Card(packet.reader().readByte(), true));
                    }
                    startRound(roomId, boardId, cards, seconds);
                    break;
                }
                case 21: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    int playerId = packet.reader().readInt();
                    Vector cards = new Vector();
                    while (packet.reader().available() > 0) {
                        cards.addElement(new Card(packet.reader().readByte(), true));
                    }
                    if (isTable(roomId, boardId)) {
                        screen().setItemsFor(playerId, cards);
                    }
                    break;
                }
                case 24: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    int playerId = packet.reader().readInt();
                    int stake = packet.reader().readInt();
                    if (isTable(roomId, boardId)) {
                        screen().setSlotPrice(playerId, stake);
                    }
                    break;
                }
                case 80: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    int bet = packet.reader().readInt();
                    int playerId = packet.reader().readInt();
                    if (isTable(roomId, boardId)) {
                        screen().setSlotValue(bet, playerId);
                    }
                    break;
                }
                case 50: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    byte count = packet.reader().readByte();
                    int[][] rows = readRows(packet, count);
                    ((BaseScreen) Display2.getCurrent()).dismiss();
                    if (isTable(roomId, boardId)) {
                        screen().loadSlots(count, rows);
                    }
                    break;
                }
                case 62: {
                    byte roomId = packet.reader().readByte();
                    byte boardId = packet.reader().readByte();
                    byte seconds = packet.reader().readByte();
                    byte count = packet.reader().readByte();
                    int[][] rows = readRows(packet, count);
                    if (isTable(roomId, boardId)) {
                        screen().loadResults(seconds, count, rows);
                    }
                    break;
                }
                case 91: {
                    int playerId = packet.reader().readInt();
                    String text = packet.reader().readUTF();
                    screen().setSlotLabel(playerId, text);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Rows of a player id and his three cards. */
    private static int[][] readRows(Packet packet, int count) throws Exception {
        int[][] rows = new int[count][4];
        for (int i = 0; i < count; i++) {
            rows[i][0] = packet.reader().readInt();
            for (int j = 1; j < 4; j++) {
                rows[i][j] = packet.reader().readByte();
            }
        }
        return rows;
    }

    private static SlotMachineScreen screen() {
        return (SlotMachineScreen) GameController.currentScreen;
    }

    private static boolean isTable(byte roomId, byte boardId) {
        return screen().roomId == roomId && screen().boardId == boardId;
    }

    private void startRound(byte roomId, byte boardId, Vector cards, byte seconds) {
        ((BaseScreen) Display2.getCurrent()).dismiss();
        if (Display2.current != GameController.currentScreen) {
            BaseScreen.setScreen((BaseScreen) null);
        }
        if (isTable(roomId, boardId)) {
            for (int i = 0; i < screen().players.size(); i++) {
                ((Seat) screen().players.elementAt(i)).ready = false;
            }
            screen().beginSpin(cards, seconds);
        }
    }
}
