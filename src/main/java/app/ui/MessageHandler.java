/*
 * Turns incoming packets into screen updates. handlePacket switches on the packet's type and reads
 * that type's fields from packet.reader() in a fixed order. Repeated records are gathered into a
 * Vector until the reader reports nothing available, and the result goes to ListScreens, Dialogs
 * or other screen classes. Types not listed are forwarded to ListScreens.screen when one is set.
 * Any exception is printed and swallowed, and the packet is closed on every path. handleCode
 * separately reports whether a byte equals -1.
 */
package app.ui;

import java.util.Vector;

/**
 * Implements PacketListener; most cases call ListScreens statically, and only two go through the
 * instance held here.
 */
public final class MessageHandler implements PacketListener {
    /**
     * Created with the handler and used only for showTopRich (type 31) and requestJoin (type 74).
     */
    private ListScreens gameController = new ListScreens();

    /**
     * Each case must read fields in exactly the order the sender wrote them, since skipping or
     * reordering a read shifts every later field.
     */
    public final void handlePacket(Packet packet) {
        try {
            switch(packet.type) {
                case 6: {
                    Vector rooms = new Vector();

                    // Each room record is four bytes: kind, slot, variant and image index. An
                    // empty body yields an empty list, which is still shown.
                    while(packet.reader().available() > 0) {
                        GameItem item = new GameItem();
                        item.kind = packet.reader().readByte();
                        // The label is message text 290 with the numeric kind appended and no
                        // separator, so kind 3 gives that text followed directly by "3".
                        item.label = new StringBuffer().append(GameStrings.getMessageText(290)).append(item.kind).toString();
                        item.slot = packet.reader().readByte();
                        item.variant = packet.reader().readByte();
                        item.imageIndex = packet.reader().readByte();
                        rooms.addElement(item);
                    }

                    ListScreens.showRoomList(rooms);
                    break;
                }

                case 7: {
                    Vector boards = new Vector();
                    // One leading byte applies to the whole list. Each board record that follows
                    // is byte type, byte amount, boolean active and int width.
                    byte boardType = packet.reader().readByte();

                    while(packet.reader().available() > 0) {
                        MessageInfo board = new MessageInfo();
                        board.type = packet.reader().readByte();
                        board.amount = packet.reader().readByte();
                        board.active = packet.reader().readBoolean();
                        board.width = packet.reader().readInt();
                        boards.addElement(board);
                    }

                    ListScreens.showBoardList(boardType, boards);
                    break;
                }

                case 9: {
                    byte kind = packet.reader().readByte();
                    byte slot = packet.reader().readByte();
                    int value = packet.reader().readInt();
                    String text = packet.reader().readUTF();
                    // The argument order differs from the read order: text is passed before the
                    // int value.
                    ListScreens.updateChat(kind, slot, text, value);
                    break;
                }

                case 10: {
                    String message = packet.reader().readUTF();
                    Dialogs.show(message, true);
                    break;
                }

                case 11:
                    // Java evaluates arguments left to right, so the two bytes and then the int
                    // are consumed in wire order.
                    ListScreens.updateTimer(packet.reader().readByte(), packet.reader().readByte(), packet.reader().readInt());
                    break;

                case 30: {
                    // Two header bytes come before the player records and are passed through to
                    // showTopList unchanged.
                    byte kind = packet.reader().readByte();
                    byte group = packet.reader().readByte();
                    Vector players = new Vector();

                    // Per player: int id, UTF name, long cash, short level, int score, UTF detail
                    // text. Online is set to true for every entry.
                    while(packet.reader().available() > 0) {
                        Player3 player = new Player3();
                        player.id = packet.reader().readInt();
                        player.setName(packet.reader().readUTF());
                        player.setCash(packet.reader().readLong());
                        player.level = packet.reader().readShort();
                        player.setScore(packet.reader().readInt());
                        player.online = true;
                        player.detail = new PlayerDetail();
                        player.detail.text = packet.reader().readUTF();
                        players.addElement(player);
                    }

                    ListScreens.showTopList(kind, group, players);
                    break;
                }

                case 31: {
                    byte kind = packet.reader().readByte();
                    Vector players = new Vector();

                    while(packet.reader().available() > 0) {
                        Player3 player = new Player3();
                        player.id = packet.reader().readInt();
                        player.setName(packet.reader().readUTF());
                        player.setCash(packet.reader().readLong());
                        player.level = packet.reader().readShort();
                        player.setScore(packet.reader().readInt());
                        player.online = true;
                        player.detail = new PlayerDetail();
                        // This record extends the type 30 layout: a UTF title and three bytes
                        // follow score, and no detail text is sent.
                        String title = packet.reader().readUTF();
                        byte firstValue = packet.reader().readByte();
                        byte secondValue = packet.reader().readByte();
                        byte typeId = packet.reader().readByte();
                        player.title = title;
                        PlayerDetail detail = player.detail;
                        String text = "";
                        // A typeId of -1 leaves the detail text empty. Otherwise, with typeId 2,
                        // firstValue 5 and secondValue 9, the text is type name 2, ", ", text 290,
                        // " 5, ", text 22, " 9".
                        if (typeId != -1) {
                            text = new StringBuffer().append(GameController.getTypeName(typeId)).append(", ").append(GameStrings.getMessageText(290)).append(" ").append(firstValue).append(", ").append(GameStrings.getMessageText(22)).append(" ").append(secondValue).toString();
                        }

                        detail.text = text;
                        players.addElement(player);
                    }

                    this.gameController.showTopRich(kind, players);
                    break;
                }

                case 37: {
                    Vector rewards = new Vector();

                    // Each reward record is a byte type followed by three ints: count, width and
                    // height.
                    while(packet.reader().available() > 0) {
                        ItemData data = new ItemData();
                        data.type = packet.reader().readByte();
                        data.count = packet.reader().readInt();
                        data.width = packet.reader().readInt();
                        data.height = packet.reader().readInt();
                        rewards.addElement(data);
                    }

                    ListScreens.applyRewards(rewards);
                    break;
                }

                case 45: {
                    // An open MessageDialog of kind 2 is closed before the sub-type byte is read,
                    // whatever sub-type follows.
                    if (BaseScreen.activeDialog != null && BaseScreen.activeDialog instanceof MessageDialog && ((MessageDialog)BaseScreen.activeDialog).kind == 2) {
                        BaseScreen.activeDialog.close();
                    }

                    // Sub-type 0 shows an alert, 1 shows a status line and 3 spawns sprites. 2 and
                    // any other value read nothing more.
                    switch(packet.reader().readByte()) {
                        case 0: {
                            String alert = packet.reader().readUTF();
                            ListScreens.showAlert(alert);
                            break;
                        }
                        case 1: {
                            String status = packet.reader().readUTF();
                            ListScreens.showStatus(status);
                            break;
                        }
                        case 2:
                        default:
                            break;
                        case 3:
                            System.out.println("Trúng quà rồi !");

                            // Each entry is an int image id and a UTF string read only to advance
                            // past it. Each entry creates one sprite at Display2.centerX, adds it
                            // to BaseScreen.effects, then starts it.
                            while(packet.reader().available() > 0) {
                                int imageId = packet.reader().readInt();
                                packet.reader().readUTF();
                                ImageSprite sprite = new ImageSprite(Display2.centerX, imageId);
                                BaseScreen.effects.addElement(sprite);
                                sprite.start();
                            }
                    }
                    break;
                }

                case 46: {
                    String status = packet.reader().readUTF();
                    ListScreens.showStatus(status);
                    break;
                }

                case 55: {
                    // The count byte is signed, so at most 127 titles are read. The new array
                    // replaces RoomListScreen2.roomTitles outright.
                    byte count = packet.reader().readByte();
                    String[] titles = new String[count];

                    for(int i = 0; i < count; ++i) {
                        titles[i] = packet.reader().readUTF();
                    }

                    RoomListScreen2.roomTitles = titles;
                    break;
                }

                case 74: {
                    byte first = packet.reader().readByte();
                    byte second = packet.reader().readByte();
                    byte third = packet.reader().readByte();
                    String firstText = packet.reader().readUTF();
                    String secondText = packet.reader().readUTF();
                    byte fourth = packet.reader().readByte();
                    int amount = packet.reader().readInt();
                    this.gameController.requestJoin(first, second, third, firstText, secondText, fourth, amount);
                    break;
                }

                case 101:
                    // Type 101 carries a sub-type byte. Sub-types 7, 14 and 15 have handlers; the
                    // rest are ignored.
                    switch(packet.reader().readByte()) {
                        case 7: {
                            byte action = packet.reader().readByte();
                            // A nonzero action ends handling here. Action 1 shows its message, and
                            // other actions return without reading further. Both returns still
                            // pass through finally, so the packet is closed.
                            if (action != 0) {
                                String message;
                                switch(action) {
                                    case 1:
                                        message = packet.reader().readUTF();
                                        Dialogs.show(message, false);
                                        return;

                                    default:
                                        return;
                                }
                            }

                            int first = packet.reader().readInt();
                            int second = packet.reader().readInt();
                            // All four seats start at -1 so that seats absent from the body stay
                            // -1. With two ints in the body, seats 0 and 1 are filled and 2 and 3
                            // remain -1.
                            int[] seats = new int[4];

                            for(int i = 0; i < 4; ++i) {
                                seats[i] = -1;
                            }

                            // This index tracks the next seat to fill as ints are read. The filled
                            // array then goes to the current screen, cast to RoomMenu, along with
                            // the two leading ints.
                            int seat = 0;

                            while(packet.reader().available() > 0) {
                                seats[seat] = packet.reader().readInt();
                                ++seat;
                            }

                            ((RoomMenu)GameController.currentScreen).onSeatsChanged(first, seats, second);
                        }
                        // Case 7 has no break of its own, so after notifying the room menu it
                        // falls into this group and stops at its break. Sub-types 8 to 13 and
                        // unknown values do nothing.
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        default:
                            break;
                        case 14: {
                            Vector messages = new Vector();

                            // Each entry is an int code, UTF text, then an int that is read and
                            // discarded to keep later entries aligned.
                            while(packet.reader().available() > 0) {
                                StatusMessage status = new StatusMessage();
                                status.code = packet.reader().readInt();
                                status.text = packet.reader().readUTF();
                                packet.reader().readInt();
                                messages.addElement(status);
                            }

                            ListScreens.showUserDialog(messages);
                            break;
                        }
                        case 15: {
                            Vector items = new Vector();
                            // The two leading ints are passed to updateListView with the items.
                            // Every item is constructed with type byte 1.
                            int first = packet.reader().readInt();
                            int second = packet.reader().readInt();

                            while(packet.reader().available() > 0) {
                                InventoryItem item = new InventoryItem((byte)1);
                                item.imageId = packet.reader().readInt();
                                item.name = packet.reader().readUTF();
                                item.cost = packet.reader().readInt();
                                items.addElement(item);
                            }

                            ListScreens.updateListView(first, second, items);
                            break;
                        }
                    }
                    break;

                case 102: {
                    // Action 0 reads score records, actions 1 and 2 each consume one int, and any
                    // other action reads nothing.
                    byte action = packet.reader().readByte();
                    if (action == 0) {
                        Vector scores = new Vector();

                        while(packet.reader().available() > 0) {
                            ScoreEntry entry = new ScoreEntry();
                            // Record layout: a discarded int, UTF name, int score, byte level, a
                            // discarded byte, int time and byte kind.
                            packet.reader().readInt();
                            entry.name = packet.reader().readUTF();
                            entry.score = packet.reader().readInt();
                            entry.level = packet.reader().readByte();
                            packet.reader().readByte();
                            entry.time = packet.reader().readInt();
                            entry.kind = packet.reader().readByte();
                            scores.addElement(entry);
                        }
                    } else if (action == 1) {
                        packet.reader().readInt();
                    } else if (action == 2) {
                        packet.reader().readInt();
                    }
                    break;
                }

                case 103: {
                    String title = packet.reader().readUTF();
                    String message = packet.reader().readUTF();
                    // Title and message are always read so the body is consumed. The tooltip is
                    // built only when a current screen exists, after Tooltip.tooltips is emptied,
                    // and is laid out at (60, 4).
                    if (GameController.currentScreen != null) {
                        Tooltip tooltip = new Tooltip();
                        tooltip.floating = true;
                        tooltip.highlighted = true;
                        Tooltip.tooltips.removeAllElements();
                        tooltip.setText3(new StringBuffer().append(title).append("\n").append(message).toString());
                        tooltip.layoutAt(60, 4);
                    }
                    break;
                }

                case 1006: {
                    int amount = packet.reader().readInt();
                    String text = packet.reader().readUTF();
                    // The amount is shown with a leading plus at the screen centre, so 500 becomes
                    // "+500". The accompanying text then becomes a hint.
                    Notifier.add(new StringBuffer().append("+").append(amount).toString(), Display2.centerX, Display2.centerY, -1);
                    BaseScreen.showHint(text);
                    break;
                }

                case 1300: {
                    // The console lines log each header field as it is read.
                    System.out.println("Da nhan duoc thong tin ban choi.");
                    int betMoney = packet.reader().readInt();
                    System.out.println(new StringBuffer().append("Bet Money: ").append(betMoney).toString());
                    byte maxPlayers = packet.reader().readByte();
                    System.out.println(new StringBuffer().append("The max player of this board: ").append(maxPlayers).toString());
                    byte playerCount = packet.reader().readByte();
                    System.out.println(new StringBuffer().append("The number of player: ").append(playerCount).toString());
                    // A player count of zero or below skips the player records and shows message
                    // text 518 instead. showTableInfo takes the count before the maximum, the
                    // reverse of the read order.
                    if (playerCount > 0) {
                        Player3[] players = new Player3[playerCount];

                        for(int i = 0; i < players.length; ++i) {
                            players[i] = new Player3();
                            // Per player: a UTF name assigned straight to the name field rather
                            // than through setName, an int into stats.value, and a long cash
                            // value.
                            players[i].name = packet.reader().readUTF();
                            players[i].stats.value = packet.reader().readInt();
                            players[i].setCash(packet.reader().readLong());
                        }

                        ListScreens.showTableInfo(betMoney, playerCount, maxPlayers, players);
                    } else {
                        Dialogs.show(GameStrings.getMessageText(518), true);
                    }
                    break;
                }

                case 1301: {
                    Vector players = new Vector();

                    // The record layout matches type 30: int id, UTF name, long cash, short level,
                    // int score and UTF detail text.
                    while(packet.reader().available() > 0) {
                        Player3 player = new Player3();
                        player.id = packet.reader().readInt();
                        player.setName(packet.reader().readUTF());
                        player.setCash(packet.reader().readLong());
                        player.level = packet.reader().readShort();
                        player.setScore(packet.reader().readInt());
                        player.online = true;
                        player.detail = new PlayerDetail();
                        player.detail.text = packet.reader().readUTF();
                        players.addElement(player);
                    }

                    ListScreens.showFriendInvite(players);
                    break;
                }

                case 1302: {
                    String message = packet.reader().readUTF();
                    Dialogs.show(message, false);
                    break;
                }

                default:
                    // Unlisted types go to the current ListScreens.screen, which reads the packet
                    // itself. With no screen set, the packet is dropped but still closed.
                    if (ListScreens.screen != null) {
                        ListScreens.screen.handlePacket(packet);
                    }
            }
        } catch (Exception exception) {
            // Any exception is printed and swallowed, so this listener never throws to its caller
            // and the rest of the body is abandoned.
            Exception e = exception;
            e.printStackTrace();
            return;
        } finally {
            // Runs on every path, including the early returns and the forwarded default case.
            // Nothing called above can read the packet after handlePacket returns.
            packet.close();
        }
    }

    /**
     * Returns true only when the byte is -1; every other value, including 0, gives false.
     */
    public final boolean handleCode(byte v) {
        byte terminator = -1;
        return v == terminator;
    }
}
