/*
 * Decodes one server packet per onMessage call: the type picks a case, and that case reads its
 * fields from p.input() in the exact order the server wrote them. It then passes the built objects
 * to NetDispatch, either through static calls or through the held instance, or to dialogs, screens
 * and bubbles. Most list cases read fixed-layout records in a loop until available() reports
 * nothing left, so an empty payload yields an empty list. Types with no case go to
 * NetDispatch.handler when one is set. Any exception is printed and swallowed, and the finally
 * block releases the packet on both the normal and the exception path.
 */
import java.util.Vector;

/** Routes incoming server packets to the matching screen or dialog. */
public final class MessageRouter implements PacketListener {

    /**
     * An instance is kept because showRichList and showJoinPrompt are instance methods;
     * showJoinPrompt passes this instance on to its dialog actions.
     */
    private NetDispatch dispatch = new NetDispatch();

    /**
     * Every read must match the wire layout of its type. Reading one field too many or too few
     * shifts every later field of that packet.
     */
    public final void onMessage(Packet p) {
        try {
            switch (p.type) {
                case 6: {
                    Vector rooms = new Vector();
                    // Each room record is four bytes in a row: id, active players, waiting
                    // players, state.
                    while (p.input().available() > 0) {
                        RoomData room = new RoomData();
                        room.id = p.input().readByte();
                        // The title is string resource 290 with the room id appended directly, so
                        // id 3 gives that text followed by "3".
                        room.title = (new StringBuffer()).append(GameStrings.getText(290)).append(room.id).toString();
                        room.activePlayers = p.input().readByte();
                        room.waitingPlayers = p.input().readByte();
                        room.state = p.input().readByte();
                        rooms.addElement(room);
                    }
                    NetDispatch.showRoomList(rooms);
                    break;
                }

                case 7: {
                    Vector sessions = new Vector();
                    // This byte comes once, ahead of the session records, and is passed as the
                    // first argument of showBoardList.
                    byte sourceId = p.input().readByte();

                    while (p.input().available() > 0) {
                        SessionInfo session = new SessionInfo();
                        session.sessionId = p.input().readByte();
                        session.activePlayers = p.input().readByte();
                        session.available = p.input().readBoolean();
                        session.stakeAmount = p.input().readInt();
                        sessions.addElement(session);
                    }
                    NetDispatch.showBoardList(sourceId, sessions);
                    break;
                }

                case 9: {
                    // showChat compares these two bytes with the current RoomScreen's roomId and
                    // boardId and drops chat meant for another table.
                    byte chatX = p.input().readByte();
                    byte chatY = p.input().readByte();
                    int chatId = p.input().readInt();
                    // The text is read last on the wire, after the int id, even though it is
                    // passed as the third argument.
                    NetDispatch.showChat(chatX, chatY, p.input().readUTF(), chatId);
                    break;
                }

                case 10:
                    Dialog2.showNotice(p.input().readUTF(), true);
                    break;

                case 11:
                    // Java evaluates arguments left to right, so the two bytes are read before the
                    // int. updateValue removes the seat named by the int only when the bytes match
                    // the current room and board.
                    NetDispatch.updateValue(p.input().readByte(), p.input().readByte(), p.input().readInt());
                    break;

                case 30: {
                    // showTopList treats a type of -10 as the rich list and titles every other
                    // type by its game name.
                    byte topType = p.input().readByte();
                    byte topRange = p.input().readByte();
                    Vector players = new Vector();
                    while (p.input().available() > 0) {
                        // Player record layout: int id, UTF name, long money, short rank, int
                        // score, UTF caption. Case 1301 reads the same layout.
                        Player3 player = new Player3();
                        player.id = p.input().readInt();
                        player.setName(p.input().readUTF());
                        player.setMoney(p.input().readLong());
                        player.rank = p.input().readShort();
                        player.setScore(p.input().readInt());
                        player.online = true;
                        player.caption = new Caption();
                        player.caption.text = p.input().readUTF();
                        players.addElement(player);
                    }
                    NetDispatch.showTopList(topType, topRange, players);
                    break;
                }

                case 31: {
                    byte richRange = p.input().readByte();
                    Vector players = new Vector();
                    while (p.input().available() > 0) {
                        Player3 player = new Player3();
                        player.id = p.input().readInt();
                        player.setName(p.input().readUTF());
                        player.setMoney(p.input().readLong());
                        player.rank = p.input().readShort();
                        player.setScore(p.input().readInt());
                        player.online = true;
                        player.caption = new Caption();
                        // In this record the UTF after the score goes to detail. It is followed by
                        // room, board and game type bytes, which fill the caption below.
                        player.detail = p.input().readUTF();
                        byte roomNo = p.input().readByte();
                        byte boardNo = p.input().readByte();
                        byte gameType = p.input().readByte();
                        // Where the player currently sits, if anywhere
                        String where = "";
                        // A game type of -1 means the player sits nowhere, and the caption stays
                        // empty. Otherwise room 2 and board 5 give "<type name>, <text 290> 2,
                        // <text 22> 5".
                        if (gameType != -1) {
                            where = (new StringBuffer()).append(GameController.getTypeName(gameType)).append(", ")
                                    .append(GameStrings.getText(290)).append(" ").append(roomNo).append(", ")
                                    .append(GameStrings.getText(22)).append(" ").append(boardNo).toString();
                        }
                        player.caption.text = where;
                        players.addElement(player);
                    }
                    // showRichList forwards to showTopList with the fixed marker -10.
                    dispatch.showRichList(richRange, players);
                    break;
                }

                case 37: {
                    Vector results = new Vector();
                    while (p.input().available() > 0) {
                        // Record layout: byte position, int id, int quantity, int rarity.
                        // updatePlayers adds quantity to the matching player's score.
                        ItemData2 result = new ItemData2();
                        result.position = p.input().readByte();
                        result.id = p.input().readInt();
                        result.quantity = p.input().readInt();
                        result.rarity = p.input().readInt();
                        results.addElement(result);
                    }
                    NetDispatch.updatePlayers(results);
                    break;
                }

                case 45: {
                    // Neu co ban choi dang mo thi dong truoc khi show danh sach.
                    if (Screen.activeDialog != null && Screen.activeDialog instanceof DialogBox
                            && ((DialogBox) Screen.activeDialog).mode == 2) {
                        Screen.activeDialog.dismiss();
                    }
                    byte giftType = p.input().readByte();
                    // 0 opens an alert dialog, 1 shows a hint, and 3 launches floating images. Any
                    // other value reads nothing more, and the leftover bytes go with the released
                    // packet.
                    switch (giftType) {
                        case 0:
                            NetDispatch.showAlert(p.input().readUTF());
                            break;
                        case 1:
                            NetDispatch.showMessage(p.input().readUTF());
                            break;
                        case 3:
                            System.out.println("Trúng quà rồi !");
                            while (p.input().available() > 0) {
                                int idImage = p.input().readInt();
                                // The string after each image id is read and dropped so the next
                                // id lines up.
                                p.input().readUTF();
                                // Each image starts at the horizontal screen center and is added
                                // to Screen.bubbles before start().
                                FloatingImage am = new FloatingImage(Display2.centerX, idImage);
                                Screen.bubbles.addElement(am);
                                am.start();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }

                case 46:
                    NetDispatch.showMessage(p.input().readUTF());
                    break;

                case 55: {
                    byte count = p.input().readByte();
                    // The count is a signed byte. Above 127 it turns negative, the array creation
                    // throws, and the outer catch handles it, leaving roomNames unchanged.
                    String[] arrayName = new String[count];
                    for (int i = 0; i < count; i++) {
                        arrayName[i] = p.input().readUTF();
                    }
                    // Replaces the whole static array instead of merging with the old names.
                    RoomListScreen2.roomNames = arrayName;
                    break;
                }

                case 74: {
                    byte sessionId = p.input().readByte();
                    byte active = p.input().readByte();
                    byte result = p.input().readByte();
                    String ownerName = p.input().readUTF();
                    String ownerInfo = p.input().readUTF();
                    byte available = p.input().readByte();
                    // This id becomes showJoinPrompt's last argument and is handed to the reject
                    // action.
                    int joinUserId = p.input().readInt();
                    dispatch.showJoinPrompt(sessionId, active, result, ownerName, ownerInfo, available, joinUserId);
                    break;
                }

                case 101: {
                    byte subType = p.input().readByte();
                    switch (subType) {
                        case 7: {
                            // 0 carries seat indices and 1 carries dialog text; any other value
                            // reads nothing further.
                            byte vipIndex = p.input().readByte();
                            if (vipIndex == 0) {
                                int indexUnselected = p.input().readInt();
                                int indexActive = p.input().readInt();
                                // Holds up to four VIP indices. Unfilled slots stay -1, so two
                                // ints on the wire leave slots 2 and 3 at -1. A fifth int overruns
                                // the array and lands in the outer catch.
                                int[] indexVips = new int[4];
                                for (int i = 0; i < 4; i++) {
                                    indexVips[i] = -1;
                                }
                                int i = 0;
                                while (p.input().available() > 0) {
                                    indexVips[i] = p.input().readInt();
                                    i++;
                                }
                                ((RoomScreen) GameController.currentView).onSeats(indexUnselected, indexVips, indexActive);
                                break;
                            }
                            if (vipIndex == 1) {
                                Dialog2.showDialog(p.input().readUTF(), false);
                            }
                            break;
                        }
                        case 14: {
                            Vector users = new Vector();
                            while (p.input().available() > 0) {
                                UserEntry user = new UserEntry();
                                user.id = p.input().readInt();
                                user.name = p.input().readUTF();
                                // A trailing int per user is read and discarded to keep the
                                // records aligned.
                                p.input().readInt();
                                users.addElement(user);
                            }
                            NetDispatch.showUserList(users);
                            break;
                        }
                        case 15: {
                            Vector rows = new Vector();
                            int boardId = p.input().readInt();
                            int range = p.input().readInt();
                            while (p.input().available() > 0) {
                                UserRow row = new UserRow((byte) 1);
                                row.id = p.input().readInt();
                                row.name = p.input().readUTF();
                                row.score = p.input().readInt();
                                rows.addElement(row);
                            }
                            // Rows are applied only when the active dialog is an ItemListScreen2
                            // and the vector is not empty.
                            NetDispatch.refreshUserList(boardId, range, rows);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }

                case 102: {
                    byte recordType = p.input().readByte();
                    if (recordType == 0) {
                        Vector records = new Vector();
                        while (p.input().available() > 0) {
                            BoardRecord record = new BoardRecord();
                            // The leading int and, further on, one byte are consumed but not
                            // stored, which keeps each record aligned.
                            p.input().readInt();
                            record.name = p.input().readUTF();
                            record.amount = p.input().readInt();
                            record.type = p.input().readByte();
                            p.input().readByte();
                            record.total = p.input().readInt();
                            record.status = p.input().readByte();
                            records.addElement(record);
                        }
                        break;
                    }
                    if (recordType == 1) {
                        p.input().readInt();
                        break;
                    }
                    if (recordType == 2) {
                        p.input().readInt();
                    }
                    break;
                }

                case 103: {
                    String title = p.input().readUTF();
                    String contentMes = p.input().readUTF();
                    // With no current view, both strings are still consumed but nothing is shown.
                    if (GameController.currentView != null) {
                        NoticeBubble bubble = new NoticeBubble();
                        bubble.pinned = true;
                        bubble.framed = true;
                        // Emptying the shared list first drops earlier notice bubbles before this
                        // one opens.
                        NoticeBubble.instances.removeAllElements();
                        bubble.setText4((new StringBuffer()).append(title).append("\n").append(contentMes).toString());
                        bubble.open(60, 4);
                    }
                    break;
                }

                case 1006: {
                    int money = p.input().readInt();
                    String hint = p.input().readUTF();
                    // The amount is shown as a signed gain at the screen center, so 500 displays
                    // as "+500".
                    Effects.show((new StringBuffer()).append("+").append(money).toString(),
                            Display2.centerX, Display2.centerY, -1);
                    Screen.showHint(hint);
                    break;
                }

                case 1300: {
                    System.out.println("Da nhan duoc thong tin ban choi.");

                    // The first int is the table's bet money; it is printed and later passed as
                    // betMoney.
                    int index = p.input().readInt();
                    System.out.println((new StringBuffer()).append("Bet Money: ").append(index).toString());

                    byte maxPlayers = p.input().readByte();
                    System.out.println((new StringBuffer()).append("The max player of this board: ").append(maxPlayers).toString());

                    byte numberOfplayers = p.input().readByte();
                    System.out.println((new StringBuffer()).append("The number of player: ").append(numberOfplayers).toString());

                    // With no players, string resource 518 is shown in a dialog instead of the
                    // board info.
                    if (numberOfplayers > 0) {
                        Player3[] players = new Player3[numberOfplayers];

                        for (int i = 0; i < players.length; i++) {
                            players[i] = new Player3();
                            players[i].name = p.input().readUTF();
                            // Per player: UTF name, int bet value, long money.
                            players[i].bet.value = p.input().readInt();
                            players[i].setMoney(p.input().readLong());
                        }
                        NetDispatch.showBoardInfo(index, numberOfplayers, maxPlayers, players);
                        break;
                    }
                    Dialog2.showDialog(GameStrings.getText(518), true);
                    break;
                }

                case 1301: {
                    Vector players = new Vector();
                    while (p.input().available() > 0) {
                        Player3 player = new Player3();
                        player.id = p.input().readInt();
                        player.setName(p.input().readUTF());
                        player.setMoney(p.input().readLong());
                        player.rank = p.input().readShort();
                        player.setScore(p.input().readInt());
                        player.online = true;
                        player.caption = new Caption();
                        player.caption.text = p.input().readUTF();
                        players.addElement(player);
                    }
                    NetDispatch.showFriendInvite(players);
                    break;
                }

                case 1302:
                    Dialog2.showDialog(p.input().readUTF(), false);
                    break;

                default:
                    // With no handler registered, the packet is simply released.
                    if (NetDispatch.handler != null) {
                        NetDispatch.handler.onMessage(p);
                    }
                    break;
            }
        } catch (Exception e) {
            // The return does not skip the finally block, so release still runs after a failed
            // decode.
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    /**
     * Checks whether the byte value represents an unset/unknown value (-1).
     *
     * @param value byte value to check
     * @return true if value equals -1, false otherwise
     */
    public final boolean isUnset(byte value) {
        // readByte yields signed values, so a wire byte 0xFF arrives as -1 and counts as unset.
        return value == (byte)-1;
    }
}
