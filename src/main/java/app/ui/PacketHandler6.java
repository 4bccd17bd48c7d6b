/*
 * Dispatches incoming packets by type. List, info, move, toggle and score packets go to
 * GameController readers. Each board packet first reads a room byte and a board byte, then acts on
 * the current CaroScreen only when both match its roomId and boardId. Every field must be read in
 * wire order, because all reads advance the same reader. Any exception during parsing, including a
 * failed cast when the current screen is not a CaroScreen, is printed and the rest of that packet
 * is dropped.
 */
package app.ui;

public final class PacketHandler6 implements PacketListener {
    public final void handlePacket(Packet msg) {
        try {
            switch (msg.type) {
                case 8:
                    GameController.readPlayerList(msg);
                    break;
                case 12:
                    GameController.readPlayerInfo(msg);
                    break;
                case 14:
                    GameController.readMoveUpdate(msg);
                    break;
                case 16:
                    GameController.readToggle(msg);
                    break;
                case 19:
                    byte boardSlot1 = msg.reader().readByte();
                    byte cellIndex = msg.reader().readByte();
                    int cellValue = msg.reader().readInt();
                    // A matching board is reset with the int value that follows the two ids.
                    if (((CaroScreen) GameController.currentScreen).roomId == boardSlot1 && ((CaroScreen) GameController.currentScreen).boardId == cellIndex) {
                        ((CaroScreen) GameController.currentScreen).resetWithFee(cellValue);
                    }
                    break;
                case 20:
                    byte boardSlot2 = msg.reader().readByte();
                    byte cellIndex2 = msg.reader().readByte();
                    int boardSize = msg.reader().readInt();
                    int turnOrder = msg.reader().readInt();
                    ((CaroScreen) GameController.currentScreen).practiceMode = msg.reader().readBoolean();
                    // The two ints are swapped for startGame: the second int read is passed first
                    // and the first int read is passed second.
                    int turn = boardSize;
                    int turnOrder2 = turnOrder;
                    byte boardSlot3 = boardSlot2;
                    byte cellIndex3 = cellIndex2;
                    ((BaseScreen) Display2.getCurrent()).dismiss();
                    if (((CaroScreen) GameController.currentScreen).boardId == cellIndex3 && ((CaroScreen) GameController.currentScreen).roomId == boardSlot3) {
                        // setScreen(null) is called only when the game screen is not the one on
                        // display.
                        if (Display2.current != (CaroScreen) GameController.currentScreen) {
                            BaseScreen.setScreen((BaseScreen) null);
                        }
                        // Pending tooltips are cleared before the game starts.
                        Tooltip.tooltips.removeAllElements();
                        ((CaroScreen) GameController.currentScreen).startGame(turnOrder2, turn);
                    }
                    break;
                case 21:
                    byte boardSlot4 = msg.reader().readByte();
                    byte cellIndex4 = msg.reader().readByte();
                    int i = msg.reader().readInt();
                    byte count = msg.reader().readByte();
                    byte goal = msg.reader().readByte();
                    int timeLeft = msg.reader().readInt();
                    byte timeLeft2 = goal;
                    byte timeLeft3 = count;
                    int timeLeft4 = i;
                    // moveTo gets int, byte, byte, int in the same order they were read.
                    if (((CaroScreen) GameController.currentScreen).boardId == cellIndex4 && ((CaroScreen) GameController.currentScreen).roomId == boardSlot4) {
                        ((CaroScreen) GameController.currentScreen).moveTo(timeLeft4, timeLeft3, timeLeft2, timeLeft);
                    }
                    break;
                case 22:
                    byte boardSlot5 = msg.reader().readByte();
                    byte cellIndex5 = msg.reader().readByte();
                    int winner = msg.reader().readInt();
                    byte loser = msg.reader().readByte();
                    byte winType = msg.reader().readByte();
                    byte leftStartX = msg.reader().readByte();
                    byte leftStartY = msg.reader().readByte();
                    byte rightEndX = msg.reader().readByte();
                    byte rightEndY = msg.reader().readByte();
                    byte rightEndY2 = rightEndX;
                    byte leftEndX = leftStartY;
                    byte leftStartY2 = leftStartX;
                    byte winType2 = loser;
                    int loser2 = winner;
                    // setLastMove gets the int and six bytes in wire order. The status message and
                    // player flags are then cleared.
                    if (((CaroScreen) GameController.currentScreen).boardId == cellIndex5 && ((CaroScreen) GameController.currentScreen).roomId == boardSlot5) {
                        ((CaroScreen) GameController.currentScreen).setLastMove(loser2, winType2, winType, leftStartY2, leftEndX, rightEndY2, rightEndY);
                        ((CaroScreen) GameController.currentScreen).showMessage((String) null);
                        ((CaroScreen) GameController.currentScreen).clearPlayerFlags();
                    }
                    break;
                case 23:
                    byte boardSlot6 = msg.reader().readByte();
                    byte cellIndex6 = msg.reader().readByte();
                    msg.reader().readInt();
                    if (((CaroScreen) GameController.currentScreen).boardId == cellIndex6 && ((CaroScreen) GameController.currentScreen).roomId == boardSlot6) {
                        ((CaroScreen) GameController.currentScreen).showMessage((String) null);
                        ((CaroScreen) GameController.currentScreen).clearPlayerFlags();
                    }
                    break;
                case 25:
                    byte boardSlot7 = msg.reader().readByte();
                    byte cellIndex7 = msg.reader().readByte();
                    // Unlike the other end-of-round cases, this one shows message 136 instead of
                    // clearing the text.
                    if (((CaroScreen) GameController.currentScreen).boardId == cellIndex7 && ((CaroScreen) GameController.currentScreen).roomId == boardSlot7) {
                        ((CaroScreen) GameController.currentScreen).showMessage(GameStrings.getMessageText(136));
                        ((CaroScreen) GameController.currentScreen).clearPlayerFlags();
                    }
                    break;
                case 26:
                    byte boardSlot8 = msg.reader().readByte();
                    byte cellIndex8 = msg.reader().readByte();
                    // The same text 242 goes to both the alert and the info area, and player flags
                    // are left as they are.
                    if (((CaroScreen) GameController.currentScreen).boardId == cellIndex8 && ((CaroScreen) GameController.currentScreen).roomId == boardSlot8) {
                        CaroScreen.showAlert(GameStrings.getMessageText(242));
                        CaroScreen.showInfo(GameStrings.getMessageText(242));
                    }
                    break;
                case 27:
                    byte boardSlot9 = msg.reader().readByte();
                    byte cellIndex9 = msg.reader().readByte();
                    msg.reader().readInt();
                    if (((CaroScreen) GameController.currentScreen).boardId == cellIndex9 && ((CaroScreen) GameController.currentScreen).roomId == boardSlot9) {
                        ((CaroScreen) GameController.currentScreen).showMessage((String) null);
                        ((CaroScreen) GameController.currentScreen).clearPlayerFlags();
                    }
                    break;
                case 52:
                    GameController.readScoreUpdate(msg);
                    return;
                default:
                    return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only code 1 is accepted; every other byte returns false.
     */
    public final boolean handleCode(byte b) {
        if (1 == b) {
            return true;
        }
        return false;
    }
}
