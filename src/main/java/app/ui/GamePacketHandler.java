/*
 * Routes in-game packets by their type code. Several types go straight to GameController readers.
 * The others read room and board bytes from the packet data and act on the shared Table singleton
 * only when both match the table's current room and board. Types 22 and 27 leave the switch with
 * break and fall into a shared tail that reads a move record and applies it. Any exception while
 * reading is printed, and the remaining steps for that packet are skipped.
 */
package app.ui;

public final class GamePacketHandler implements PacketListener {

    public GamePacketHandler() {
    }

    /**
     * XL goi tin game.
     *
     * @param packet
     */
    public final void handlePacket(Packet packet) {
        try {
            switch (packet.type) {
                case 8:
                    GameController.readPlayerList(packet);
                    return;

                case 12:
                    GameController.readPlayerInfo(packet);
                    return;

                case 14:
                    GameController.readMoveUpdate(packet);
                    return;

                case 16:
                    GameController.readToggle(packet);
                    return;

                case 19:
                    // Fields must be read in this order; the third value drives the fee reset only
                    // when room and board match this table.
                    byte roomId = packet.getData().readByte();
                    byte boardId = packet.getData().readByte();
                    int errorPlayer = packet.getData().readInt();
                    if (Table.getInstance().roomId == roomId && Table.getInstance().boardId == boardId) {
                        Table.getInstance().resetWithFee(errorPlayer);
                    }
                    return;

                case 20:
                    byte roomIdA = packet.getData().readByte();
                    byte boardIdA = packet.getData().readByte();
                    int startA = packet.getData().readInt();
                    int memberA = packet.getData().readInt();
                    int teamA = packet.getData().readInt();
                    int ownerA = packet.getData().readInt();
                    // The screen is cleared whenever the current display is not the game screen,
                    // even if the start belongs to another board.
                    if (Display2.current != GameController.currentScreen) {
                        BaseScreen.setScreen((BaseScreen) null);
                    }
                    // For this table, tooltips are cleared and every player's count is set: the
                    // third int for the local seat, the fourth for everyone else. Then startGame
                    // gets the second and first ints. For any other table, only the current screen
                    // is refreshed.
                    if (Table.getInstance().boardId == boardIdA && Table.getInstance().roomId == roomIdA) {
                        Tooltip.tooltips.removeAllElements();
                        for (int m = 0; m < Table.getInstance().players.size(); m++) {
                            CounterItem c = (CounterItem) Table.getInstance().players.elementAt(m);
                            if (c.id == Table.getInstance().seatId) {
                                c.count = teamA;
                            } else {
                                c.count = ownerA;
                            }
                        }
                        Table.getInstance().startGame(memberA, startA);
                        Table.getInstance().show(0);
                        return;
                    }
                    ((BaseScreen) Display2.getCurrent()).refresh();
                    return;

                case 21:
                    byte roomId1 = packet.getData().readByte();
                    byte boardId1 = packet.getData().readByte();
                    int userId1 = packet.getData().readInt();
                    byte moveX1 = packet.getData().readByte();
                    byte moveY1 = packet.getData().readByte();
                    int moveTime1 = packet.getData().readInt();
                    int count1 = packet.getData().readInt();
                    // The mover's count is updated only if the player is found, and the move is
                    // applied with its time value. The debug prints run whether or not the table
                    // matched.
                    if (Table.getInstance().boardId == boardId1 && Table.getInstance().roomId == roomId1) {
                        CounterItem mover = (CounterItem) Table.getInstance().findPlayer(userId1);
                        if (mover != null) {
                            mover.count = count1;
                        }
                        Table.getInstance().applyMove(userId1, moveX1, moveY1, moveTime1);
                    }
                    System.out.println("SERVER: cho  " + userId1 + " di");
                    System.out.println("SERVER: move: x =  " + moveX1);
                    System.out.println("SERVER: move: y =  " + moveY1);
                    return;

                case 22:
                    // Nothing is read here; the whole payload is the move record handled after the
                    // switch.
                    break;

                case 23:
                    byte roomId2 = packet.getData().readByte();
                    byte boardId2 = packet.getData().readByte();
                    // This value is read only to advance the stream past it.
                    packet.getData().readInt();
                    if (Table.getInstance().boardId == boardId2 && Table.getInstance().roomId == roomId2) {
                        Table.getInstance().resetWithMessage(null);
                        Table.getInstance().clearPlayerFlags();
                    }
                    return;

                case 24:
                    byte roomId5 = packet.getData().readByte();
                    byte boardId5 = packet.getData().readByte();
                    if (Table.getInstance().boardId == boardId5 && Table.getInstance().roomId == roomId5) {
                        CoTuongScreen dialog = Table.getInstance();
                        // Asks the local player to accept or decline, wiring the table's own
                        // accept and decline commands into the dialog.
                        Dialogs.show(GameStrings.getMessageText(245), dialog.acceptCommand, null, dialog.declineCommand);
                    }
                    return;

                case 25:
                    byte roomId6 = packet.getData().readByte();
                    byte boardId6 = packet.getData().readByte();
                    if (Table.getInstance().boardId == boardId6 && Table.getInstance().roomId == roomId6) {
                        Table.getInstance().resetWithMessage(GameStrings.getMessageText(136));
                        Table.getInstance().clearPlayerFlags();
                    }
                    return;

                case 26:	//Yeu cau suc hang.
                    byte roomId7 = packet.getData().readByte();
                    byte boardId7 = packet.getData().readByte();
                    if (Table.getInstance().boardId == boardId7 && Table.getInstance().roomId == roomId7) {
                        String request = GameStrings.getMessageText(242);
                        Tooltip tp = new Tooltip();
                        tp.setText3(request);
                        tp.layoutAt(30, 4);
                    }
                    return;

                case 27:
                    byte roomId9 = packet.getData().readByte();
                    byte boardId9 = packet.getData().readByte();
                    packet.getData().readInt();
                    if (Table.getInstance().boardId == boardId9 && Table.getInstance().roomId == roomId9) {
                        Table.getInstance().resetWithMessage(null);
                        Table.getInstance().clearPlayerFlags();
                    }
                    // Unlike the other table cases, this one breaks instead of returning, so after
                    // its reset the move tail below also runs and resets the table again.
                    break;

                case 52:
                    GameController.readScoreUpdate(packet);
                    return;

                default:
                    return;
            }
            // 22 and 27 continue with the move data below
            packet.getData().readByte();
            // The tail record is room and board bytes (skipped, not compared), the mover id and
            // two move bytes. The move is applied with time -1 for whichever table is open, then
            // the table is reset and the player flags are cleared.
            packet.getData().readByte();
            int userId13 = packet.getData().readInt();
            byte transCo13 = packet.getData().readByte();
            byte transFi13 = packet.getData().readByte();
            Table.getInstance().applyMove(userId13, transCo13, transFi13, -1);
            Table.getInstance().resetWithMessage(null);
            Table.getInstance().clearPlayerFlags();
        } catch (Exception e) {
            // Failures are only printed; any state changed before the failing read stays as it is.
            e.printStackTrace();
        }
    }

    /**
     * Checks whether this handler accepts the given packet group.
     *
     * @param key
     */
    public final boolean handleCode(byte key) {
        // Only group 5 is accepted.
        if (5 == key) {
            return true;
        }
        return false;
    }
}
