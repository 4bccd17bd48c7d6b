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
                    if (((CaroGame) GameController.currentScreen).ownerSlot == boardSlot1 && ((CaroGame) GameController.currentScreen).boardSlot == cellIndex) {
                        ((CaroGame) GameController.currentScreen).setCellValue(cellValue);
                    }
                    break;
                case 20:
                    byte boardSlot2 = msg.reader().readByte();
                    byte cellIndex2 = msg.reader().readByte();
                    int boardSize = msg.reader().readInt();
                    int turnOrder = msg.reader().readInt();
                    ((CaroGame) GameController.currentScreen).aiEnabled = msg.reader().readBoolean();
                    int turn = boardSize;
                    int turnOrder2 = turnOrder;
                    byte boardSlot3 = boardSlot2;
                    byte cellIndex3 = cellIndex2;
                    ((BaseScreen) Display2.getCurrent()).dismiss();
                    if (((CaroGame) GameController.currentScreen).boardSlot == cellIndex3 && ((CaroGame) GameController.currentScreen).ownerSlot == boardSlot3) {
                        if (Display2.current != (CaroGame) GameController.currentScreen) {
                            BaseScreen.setScreen((BaseScreen) null);
                        }
                        GameEffects.active.removeAllElements();
                        ((CaroGame) GameController.currentScreen).startGame(turnOrder2, turn);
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
                    if (((CaroGame) GameController.currentScreen).boardSlot == cellIndex4 && ((CaroGame) GameController.currentScreen).ownerSlot == boardSlot4) {
                        ((CaroGame) GameController.currentScreen).focusCell(timeLeft4, timeLeft3, timeLeft2, timeLeft);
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
                    if (((CaroGame) GameController.currentScreen).boardSlot == cellIndex5 && ((CaroGame) GameController.currentScreen).ownerSlot == boardSlot5) {
                        ((CaroGame) GameController.currentScreen).setHighlightLine(loser2, winType2, winType, leftStartY2, leftEndX, rightEndY2, rightEndY);
                        ((CaroGame) GameController.currentScreen).showMessage((String) null);
                        ((CaroGame) GameController.currentScreen).refresh();
                    }
                    break;
                case 23:
                    byte boardSlot6 = msg.reader().readByte();
                    byte cellIndex6 = msg.reader().readByte();
                    msg.reader().readInt();
                    if (((CaroGame) GameController.currentScreen).boardSlot == cellIndex6 && ((CaroGame) GameController.currentScreen).ownerSlot == boardSlot6) {
                        ((CaroGame) GameController.currentScreen).showMessage((String) null);
                        ((CaroGame) GameController.currentScreen).refresh();
                    }
                    break;
                case 25:
                    byte boardSlot7 = msg.reader().readByte();
                    byte cellIndex7 = msg.reader().readByte();
                    if (((CaroGame) GameController.currentScreen).boardSlot == cellIndex7 && ((CaroGame) GameController.currentScreen).ownerSlot == boardSlot7) {
                        ((CaroGame) GameController.currentScreen).showMessage(GameStrings.getMessageText(136));
                        ((CaroGame) GameController.currentScreen).refresh();
                    }
                    break;
                case 26:
                    byte boardSlot8 = msg.reader().readByte();
                    byte cellIndex8 = msg.reader().readByte();
                    if (((CaroGame) GameController.currentScreen).boardSlot == cellIndex8 && ((CaroGame) GameController.currentScreen).ownerSlot == boardSlot8) {
                        CaroGame.showAlert(GameStrings.getMessageText(242));
                        CaroGame.showToast(GameStrings.getMessageText(242));
                    }
                    break;
                case 27:
                    byte boardSlot9 = msg.reader().readByte();
                    byte cellIndex9 = msg.reader().readByte();
                    msg.reader().readInt();
                    if (((CaroGame) GameController.currentScreen).boardSlot == cellIndex9 && ((CaroGame) GameController.currentScreen).ownerSlot == boardSlot9) {
                        ((CaroGame) GameController.currentScreen).showMessage((String) null);
                        ((CaroGame) GameController.currentScreen).refresh();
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

    public final boolean handleCode(byte b) {
        if (1 == b) {
            return true;
        }
        return false;
    }
}
