/*
 * Decodes server packets and hands the results to the client state or the current screen. dispatch
 * reads a leading type byte, usually then a subtype byte, and each branch reads its fields in a
 * fixed order from the packet's stream before calling one ClientState or Screen method. Room
 * snapshots and their player lists share one record layout, parsed both in dispatch and in
 * readRoom; entry lists are parsed in readList. Read failures are swallowed, so a short or
 * malformed packet produces no update for that branch.
 */
import java.io.IOException;
import java.util.Vector;

public final class MessageHandler {
    /**
     * Receives every decoded update; the handler keeps no other state.
     */
    private ClientState controller;

    public MessageHandler(ClientState controller) {
        this.controller = controller;
    }

    /**
     * Branches on the type byte: 1 carries room events, 2 a slot update, 3 lists handled by
     * readList, 5 notices; other types do nothing.
     */
    public final void dispatch(Packet packet) {
        // Left at 0 if the first read fails; 0 matches no case, so such a packet is dropped.
        byte type = 0;
        try {
            type = packet.getStream().readByte();
        } catch (IOException ignored) {
        }

        switch (type) {
            case 1:
                try {
                    byte subtype = packet.getStream().readByte();
                    switch (subtype) {
                        // Full room snapshot that also drives the screen list; see readRoom.
                        case 96:
                            readRoom(packet);
                            break;
                        // Room update with the same room and player layout as readRoom, but passed
                        // to updateRoom without touching the screen list.
                        case 120:
                            RoomInfo room = new RoomInfo();
                            room.id = packet.getStream().readInt();
                            room.name = packet.getStream().readUTF();
                            room.ownerId = packet.getStream().readInt();
                            room.maxPlayers = packet.getStream().readInt();
                            room.betAmount = packet.getStream().readInt();
                            room.money = packet.getStream().readLong();
                            room.mode = packet.getStream().readInt();
                            // The count is a signed byte, so a value above 127 reads as negative
                            // and the loop reads no players.
                            byte playerCount = packet.getStream().readByte();
                            Vector players = new Vector();
                            for (int i = 0; i < playerCount; i++) {
                                // Each player record starts with a byte, and has an int after the
                                // account id, that are read only to keep the stream aligned;
                                // dropping either read would shift every later field.
                                packet.getStream().readByte();
                                PlayerInfo player = new PlayerInfo();
                                player.accountId = packet.getStream().readLong();
                                packet.getStream().readInt();
                                player.id = packet.getStream().readInt();
                                player.level = packet.getStream().readInt();
                                player.name = packet.getStream().readUTF();
                                player.gender = packet.getStream().readByte();
                                player.hair = packet.getStream().readByte();
                                player.face = packet.getStream().readByte();
                                player.clothes = packet.getStream().readByte();
                                player.experience = packet.getStream().readInt();
                                player.rank = packet.getStream().readByte();
                                player.status = packet.getStream().readByte();
                                player.avatarId = packet.getStream().readInt();
                                player.team = packet.getStream().readByte();
                                player.wins = packet.getStream().readInt();
                                player.losses = packet.getStream().readInt();
                                player.seat = packet.getStream().readByte();
                                player.ready = packet.getStream().readByte();
                                // Each player's timer restarts from the moment this packet is
                                // read, with zero elapsed time.
                                player.elapsed = 0;
                                player.joinTime = System.currentTimeMillis();
                                player.updateTimer();
                                players.addElement(player);
                            }
                            // Reached only if every read succeeded; an IOException partway through
                            // leaves the controller unchanged.
                            this.controller.updateRoom(room, players);
                            break;
                        // Subtypes 92, 93 and 94 carry only ids and forward them; unknown subtypes
                        // are ignored.
                        case 92:
                            int roomId92 = packet.getStream().readInt();
                            this.controller.removeRoom(roomId92);
                            break;
                        case 93:
                            int userId93 = packet.getStream().readInt();
                            this.controller.kickPlayer(userId93);
                            break;
                        case 94:
                            int slotA = packet.getStream().readInt();
                            int slotB = packet.getStream().readInt();
                            this.controller.moveSlot(slotA, slotB);
                            break;
                    }
                } catch (IOException ignored) {
                }
                break;

            case 2:
                try {
                    // This branch catches any Exception, not only IOException, so a failure while
                    // reading or inside updateSlot is also swallowed.
                    byte subtype2 = packet.getStream().readByte();
                    switch (subtype2) {
                        case 80:
                            byte seat = packet.getStream().readByte();
                            long duration = packet.getStream().readLong();
                            int timeLimit = packet.getStream().readInt();
                            // the value must match the room that is currently relevant
                            if ((!this.controller.roomState.visible || this.controller.currentRoom.timeLimit == timeLimit) && (this.controller.roomState.visible || this.controller.pendingRoom.timeLimit == timeLimit)) {
                                // This record has no leading byte, account id or skipped int,
                                // unlike the player records in room snapshots, and it ends with an
                                // extra clan string.
                                PlayerInfo playerInfo = new PlayerInfo();
                                playerInfo.id = packet.getStream().readInt();
                                playerInfo.level = packet.getStream().readInt();
                                playerInfo.name = packet.getStream().readUTF();
                                playerInfo.gender = packet.getStream().readByte();
                                playerInfo.hair = packet.getStream().readByte();
                                playerInfo.face = packet.getStream().readByte();
                                playerInfo.clothes = packet.getStream().readByte();
                                playerInfo.experience = packet.getStream().readInt();
                                playerInfo.rank = packet.getStream().readByte();
                                playerInfo.status = packet.getStream().readByte();
                                playerInfo.avatarId = packet.getStream().readInt();
                                playerInfo.team = packet.getStream().readByte();
                                playerInfo.wins = packet.getStream().readInt();
                                playerInfo.losses = packet.getStream().readInt();
                                playerInfo.seat = packet.getStream().readByte();
                                playerInfo.ready = packet.getStream().readByte();
                                String clanInfo = packet.getStream().readUTF();
                                this.controller.updateSlot(seat, duration, playerInfo, clanInfo);
                            }
                            break;
                    }
                } catch (Exception ignored) {
                }
                break;

            case 3:
                readList(packet);
                break;

            case 5:
                try {
                    // Only status type 0 is handled; it skips an int, then reads message, key and
                    // position, and passes the position first to showNotice.
                    byte statusType = packet.getStream().readByte();
                    switch (statusType) {
                        case 0:
                            packet.getStream().readInt();
                            String message = packet.getStream().readUTF();
                            String messageKey = packet.getStream().readUTF();
                            byte position = packet.getStream().readByte();
                            ClientState.showNotice(position, message, messageKey);
                            break;
                    }
                } catch (IOException ignored) {
                }
                break;
        }
    }

    /**
     * Parses a full room snapshot for the current screen. The list is cleared first; an id of -1
     * means no room, so the screen shows the controller's status code plus a dialog and nothing
     * else is read. Otherwise the list is shown, the room and player records are read as in
     * subtype 120, and the result goes to showRoom.
     */
    private void readRoom(Packet packet) throws IOException {
        ((Screen) Display2.getScreen()).clearList();
        RoomInfo room = new RoomInfo();
        room.id = packet.getStream().readInt();
        if (room.id == -1) {
            ((Screen) Display2.getScreen()).showStatus(this.controller.statusCode);
            Dialog.show(AmountFieldListener.getLabel(316));
            return;
        }
        ((Screen) Display2.getScreen()).showList();
        room.name = packet.getStream().readUTF();
        room.ownerId = packet.getStream().readInt();
        room.maxPlayers = packet.getStream().readInt();
        room.betAmount = packet.getStream().readInt();
        room.money = packet.getStream().readLong();
        // Here mode is narrowed to a short, unlike subtype 120 which stores the int as read; a
        // value outside the short range wraps.
        room.mode = (short) packet.getStream().readInt();
        byte playerCount = packet.getStream().readByte();
        Vector players = new Vector();
        for (int i = 0; i < playerCount; i++) {
            packet.getStream().readByte();
            PlayerInfo player = new PlayerInfo();
            player.accountId = packet.getStream().readLong();
            packet.getStream().readInt();
            player.id = packet.getStream().readInt();
            player.level = packet.getStream().readInt();
            player.name = packet.getStream().readUTF();
            player.gender = packet.getStream().readByte();
            player.hair = packet.getStream().readByte();
            player.face = packet.getStream().readByte();
            player.clothes = packet.getStream().readByte();
            player.experience = packet.getStream().readInt();
            player.rank = packet.getStream().readByte();
            player.status = packet.getStream().readByte();
            player.avatarId = packet.getStream().readInt();
            player.team = packet.getStream().readByte();
            player.wins = packet.getStream().readInt();
            player.losses = packet.getStream().readInt();
            player.seat = packet.getStream().readByte();
            player.ready = packet.getStream().readByte();
            player.elapsed = 0;
            player.joinTime = System.currentTimeMillis();
            player.updateTimer();
            players.addElement(player);
        }
        this.controller.showRoom(room, players);
    }

    /**
     * Handles type 3 packets: a purchase result (94) or one of three entry lists (121, 122, 123),
     * each passed to showEntries with a kind byte of 1, 2 or 0. Any other list type returns
     * without reading further, and an IOException ends parsing with nothing shown.
     */
    private void readList(Packet packet) {
        try {
            byte listType = packet.getStream().readByte();
            boolean success;
            int itemId;
            String itemName;
            int price;
            switch (listType) {
                case 94:
                    // The open dialog is closed before the result is read, so a failed read
                    // afterwards leaves no dialog at all.
                    Dialog.close();
                    success = packet.getStream().readBoolean();
                    if (success) {
                        itemId = packet.getStream().readInt();
                        itemName = packet.getStream().readUTF();
                        // The price is read only to reach the quantity that follows it.
                        price = packet.getStream().readInt();
                        int quantity = packet.getStream().readInt();
                        // For example quantity 3 and item name X give label 32, 3, X and label 491
                        // joined by single spaces.
                        Dialog.show(AmountFieldListener.getLabel(32) + " " + quantity + " " + itemName + " " + AmountFieldListener.getLabel(491));
                    } else {
                        Dialog.showError(AmountFieldListener.getLabel(530));
                    }
                    break;

                default:
                    return;

                case 121:
                    // itemId holds the entry count here; a zero or negative count yields an empty
                    // list that is still shown.
                    itemId = packet.getStream().readInt();
                    Vector itemList = new Vector();
                    for (int i = 0; i < itemId; i++) {
                        ListEntry item = new ListEntry();
                        item.id = packet.getStream().readInt();
                        item.name = packet.getStream().readUTF();
                        item.level = packet.getStream().readInt();
                        item.kind = packet.getStream().readByte();
                        item.price = packet.getStream().readInt();
                        item.amount = packet.getStream().readInt();
                        item.category = packet.getStream().readByte();
                        item.attack = packet.getStream().readInt();
                        item.defense = packet.getStream().readInt();
                        item.speed = packet.getStream().readInt();
                        item.health = packet.getStream().readInt();
                        // prepare runs after all eleven fields are set and before the entry joins
                        // the list.
                        item.prepare();
                        itemList.addElement(item);
                    }
                    ClientState.showEntries(itemList, (byte) 1);
                    break;

                case 122:
                    // Same eleven-field layout as 121; only the kind passed to showEntries
                    // differs.
                    itemId = packet.getStream().readInt();
                    Vector roomList = new Vector();
                    for (int i = 0; i < itemId; i++) {
                        ListEntry room = new ListEntry();
                        room.id = packet.getStream().readInt();
                        room.name = packet.getStream().readUTF();
                        room.level = packet.getStream().readInt();
                        room.kind = packet.getStream().readByte();
                        room.price = packet.getStream().readInt();
                        room.amount = packet.getStream().readInt();
                        room.category = packet.getStream().readByte();
                        room.attack = packet.getStream().readInt();
                        room.defense = packet.getStream().readInt();
                        room.speed = packet.getStream().readInt();
                        room.health = packet.getStream().readInt();
                        room.prepare();
                        roomList.addElement(room);
                    }
                    ClientState.showEntries(roomList, (byte) 2);
                    break;

                case 123:
                    // This layout is shorter: after price an int is skipped and a detail string is
                    // read, with no stats and no prepare call.
                    itemId = packet.getStream().readInt();
                    Vector playerList = new Vector();
                    for (int i = 0; i < itemId; i++) {
                        ListEntry player = new ListEntry();
                        player.id = packet.getStream().readInt();
                        player.name = packet.getStream().readUTF();
                        player.level = packet.getStream().readInt();
                        player.kind = packet.getStream().readByte();
                        player.price = packet.getStream().readInt();
                        packet.getStream().readInt();
                        player.detail = packet.getStream().readUTF();
                        playerList.addElement(player);
                    }
                    ClientState.showEntries(playerList, (byte) 0);
                    break;
            }
        } catch (IOException ignored) {
        }
    }
}
