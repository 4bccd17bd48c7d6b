package app.ui;

public final class PacketHandler6 implements PacketListener {
    public final void handle(Packet msg) {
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
                    if (((CaroGame) GameController.currentView).ownerSlot == boardSlot1 && ((CaroGame) GameController.currentView).boardSlot == cellIndex) {
                        ((CaroGame) GameController.currentView).setCellValue(cellValue);
                    }
                    break;
                case 20:
                    byte boardSlot2 = msg.reader().readByte();
                    byte cellIndex2 = msg.reader().readByte();
                    int boardSize = msg.reader().readInt();
                    int turnOrder = msg.reader().readInt();
                    ((CaroGame) GameController.currentView).aiEnabled = msg.reader().readBoolean();
                    int turn = boardSize;
                    int turnOrder2 = turnOrder;
                    byte boardSlot3 = boardSlot2;
                    byte cellIndex3 = cellIndex2;
                    ((Screen) Display2.current()).clear();
                    if (((CaroGame) GameController.currentView).boardSlot == cellIndex3 && ((CaroGame) GameController.currentView).ownerSlot == boardSlot3) {
                        if (Display2.currentScreen != (CaroGame) GameController.currentView) {
                            Screen.setCurrent((Screen) null);
                        }
                        GameEffects.active.removeAllElements();
                        ((CaroGame) GameController.currentView).startGame(turnOrder2, turn);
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
                    if (((CaroGame) GameController.currentView).boardSlot == cellIndex4 && ((CaroGame) GameController.currentView).ownerSlot == boardSlot4) {
                        ((CaroGame) GameController.currentView).focusCell(timeLeft4, timeLeft3, timeLeft2, timeLeft);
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
                    if (((CaroGame) GameController.currentView).boardSlot == cellIndex5 && ((CaroGame) GameController.currentView).ownerSlot == boardSlot5) {
                        ((CaroGame) GameController.currentView).setHighlightLine(loser2, winType2, winType, leftStartY2, leftEndX, rightEndY2, rightEndY);
                        ((CaroGame) GameController.currentView).showMessage((String) null);
                        ((CaroGame) GameController.currentView).refresh();
                    }
                    break;
                case 23:
                    byte boardSlot6 = msg.reader().readByte();
                    byte cellIndex6 = msg.reader().readByte();
                    msg.reader().readInt();
                    if (((CaroGame) GameController.currentView).boardSlot == cellIndex6 && ((CaroGame) GameController.currentView).ownerSlot == boardSlot6) {
                        ((CaroGame) GameController.currentView).showMessage((String) null);
                        ((CaroGame) GameController.currentView).refresh();
                    }
                    break;
                case 25:
                    byte boardSlot7 = msg.reader().readByte();
                    byte cellIndex7 = msg.reader().readByte();
                    if (((CaroGame) GameController.currentView).boardSlot == cellIndex7 && ((CaroGame) GameController.currentView).ownerSlot == boardSlot7) {
                        ((CaroGame) GameController.currentView).showMessage(GameStrings.getText(136));
                        ((CaroGame) GameController.currentView).refresh();
                    }
                    break;
                case 26:
                    byte boardSlot8 = msg.reader().readByte();
                    byte cellIndex8 = msg.reader().readByte();
                    if (((CaroGame) GameController.currentView).boardSlot == cellIndex8 && ((CaroGame) GameController.currentView).ownerSlot == boardSlot8) {
                        CaroGame.showAlert(GameStrings.getText(242));
                        CaroGame.showToast(GameStrings.getText(242));
                    }
                    break;
                case 27:
                    byte boardSlot9 = msg.reader().readByte();
                    byte cellIndex9 = msg.reader().readByte();
                    msg.reader().readInt();
                    if (((CaroGame) GameController.currentView).boardSlot == cellIndex9 && ((CaroGame) GameController.currentView).ownerSlot == boardSlot9) {
                        ((CaroGame) GameController.currentView).showMessage((String) null);
                        ((CaroGame) GameController.currentView).refresh();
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

    public final boolean isOne(byte b) {
        if (1 == b) {
            return true;
        }
        return false;
    }
}
