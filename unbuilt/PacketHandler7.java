/*
 * Routes each incoming packet by its opcode: 96 carries image and icon data, 98 carries list,
 * stats and room messages chosen by a leading code byte, and 99 goes to the dispatcher, which was
 * built from the shared state field. Each handler reads fields from packet.stream() one after
 * another, so the read order must match the sender's layout exactly, because every read consumes
 * bytes that the next read depends on. Handlers that are reached from the switch catch IOException
 * and drop the rest of the packet, so a short or malformed packet ends its handling without an
 * error being raised.
 */
import java.io.IOException;
import java.util.Vector;

/**
 * Dispatches incoming packets from the network.
 */
public final class PacketHandler7 implements PacketListener {

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    /** Shared client state. */
    public ClientState state = new ClientState();

    /** Dispatcher for opcode 0x63 sub-messages. */
    private MessageHandler dispatcher = new MessageHandler(state);

    // -------------------------------------------------------------------------
    // PacketListener
    // -------------------------------------------------------------------------

    public final void handlePacket(Packet packet) {
        // Opcodes other than 96, 98 and 99 fall through the switch and are ignored.
        switch (packet.opcode) {
            case 96:
                handleImagePacket(packet);
                break;

            case 98:
                handleModeChange(packet);
                break;

            case 99:
                dispatcher.dispatch(packet);
                break;
        }
    }

    // -------------------------------------------------------------------------
    // Opcode 0x60 handler
    // -------------------------------------------------------------------------

    private void handleImagePacket(Packet packet) {
        try {
            // The first byte picks the sub-packet type and the second byte is passed on as the
            // variant, so both are read even when the type is not handled.
            byte subPacketType  = packet.stream().readByte();
            byte subPacketFlags = packet.stream().readByte();
            // Only type 10 does anything; any other type stops after the two header bytes.
            switch (subPacketType) {
                case 10:
                    handleSubPacket(packet, subPacketFlags);
                    break;
            }
        } catch (IOException ioe) {
        }
    }

    // -------------------------------------------------------------------------
    // Opcode 0x62 handler
    // -------------------------------------------------------------------------

    private void handleModeChange(Packet packet) {
        try {
            byte modeCode = packet.stream().readByte();
            // Each case reads its remaining fields itself, so the stream position after modeCode
            // is all the handlers need.
            switch (modeCode) {
                case 7:
                    // Code 7 carries a second selector byte: 1 and 2 are friend lists, and 90 and
                    // 91 are the two social lists that share one reader with a list-type argument.
                    byte innerCode = packet.stream().readByte();
                    switch (innerCode) {
                        case 1:
                            readFriendList(packet);
                            return;
                        case 2:
                            handleFriendList(packet);
                            return;
                        case 90:
                            handleSocialList(packet, 90);
                            return;
                        case 91:
                            handleSocialList(packet, 91);
                            return;
                    }
                    // An unknown inner code leaves the rest of the packet unread.
                    return;

                case 15:
                    handleList(packet);
                    return;

                case 5:
                    // The leading int is read only to move the stream past it before the stats
                    // text.
                    packet.stream().readInt();
                    String statsText    = packet.stream().readUTF();
                    int killCount       = packet.stream().readInt();
                    int deathCount      = packet.stream().readInt();
                    int scoreValue      = packet.stream().readInt();
                    // The dialog text puts the server's stats string first, followed by three
                    // labelled lines for kills, deaths and score in that order.
                    String body = statsText + "\n"
                            + AmountFieldListener.getLabel(489) + ": " + killCount  + "\n"
                            + AmountFieldListener.getLabel(241) + ": " + deathCount + "\n"
                            + AmountFieldListener.getLabel(182) + ": " + scoreValue;
                    Dialog.show(body, true);
                    return;

                case 18:
                    handleUpdate(packet);
                    return;
            }
        } catch (IOException ioe) {
        }
    }

    // -------------------------------------------------------------------------
    // Opcode 0x62 / sub-type 15
    // -------------------------------------------------------------------------

    private void handleList(Packet packet) {
        try {
            byte eventCode = packet.stream().readByte();
            switch (eventCode) {
                // Code 120 is a count followed by that many records, each laid out as index, name,
                // flag byte and slot.
                case 120:
                    Vector entries = new Vector();
                    int count = packet.stream().readInt();
                    for (int i = 0; i < count; i++) {
                        ListEntry3 entry = new ListEntry3();
                        entry.index = packet.stream().readInt();
                        entry.name  = packet.stream().readUTF();
                        entry.flag  = packet.stream().readByte();
                        entry.slot  = packet.stream().readInt();
                        entries.addElement(entry);
                    }
                    // The whole vector is handed over only after every record has been read; an
                    // IOException partway through leaves the previous list in place.
                    state.setList(entries);
                    return;

                case 91:
                    String status = packet.stream().readUTF();
                    // This goes through a static setter on ClientState rather than the state
                    // instance.
                    ClientState.setStatus(status);
                    return;
            }
        } catch (IOException ioe) {
        }
    }

    // -------------------------------------------------------------------------
    // Opcode 0x60 / sub-type 10
    // -------------------------------------------------------------------------

    public final void handleSubPacket(Packet packet, int variant) throws IOException {
        switch (variant) {
            case 1:
                // Variant 1 sends an image id, a frame byte and then a length-prefixed payload;
                // variant 2 sends an icon id and a payload with no frame.
                int imageId = packet.stream().readInt();
                byte frame  = packet.stream().readByte();
                GameImages.receiveImage(imageId, frame, readBytes(packet));
                return;

            case 2:
                int iconId = packet.stream().readInt();
                GameImages.saveIcon(iconId, readBytes(packet));
                return;
        }
    }

    // -------------------------------------------------------------------------
    // Utility: read a length-prefixed byte array
    // -------------------------------------------------------------------------

    private static byte[] readBytes(Packet packet) throws IOException {
        // The length is checked against the bytes still available, so a negative length or one
        // larger than the remainder throws before any allocation. For example, length 500 with 120
        // bytes left throws, and handleImagePacket's catch swallows it.
        int length = packet.stream().readInt();
        if (length < 0 || length > packet.stream().available()) {
            throw new IOException("Invalid data length: " + length);
        }
        byte[] bytes = new byte[length];
        packet.stream().read(bytes);
        return bytes;
    }

    // -------------------------------------------------------------------------
    // Opcode 0x62 / sub-type 18
    // -------------------------------------------------------------------------

    private void handleUpdate(Packet packet) {
        try {
            byte updateType = packet.stream().readByte();
            switch (updateType) {
                // Code 92 removes one room by id, and code 93 passes an id and two ints to
                // updateRoom.
                case 92:
                    int playerId = packet.stream().readInt();
                    state.removeRoom(playerId);
                    return;

                case 93:
                    int playerId2 = packet.stream().readInt();
                    int delta1    = packet.stream().readInt();
                    int delta2    = packet.stream().readInt();
                    state.updateRoom(playerId2, delta1, delta2);
                    return;

                case 120:
                    Vector playerEntries = new Vector();
                    int playerCount = packet.stream().readInt();
                    // Room records use the order index, name, slot, height and have no flag byte,
                    // unlike the records in handleList.
                    for (int i = 0; i < playerCount; i++) {
                        ListEntry3 pe = new ListEntry3();
                        pe.index  = packet.stream().readInt();
                        pe.name   = packet.stream().readUTF();
                        pe.slot   = packet.stream().readInt();
                        pe.height = packet.stream().readInt();
                        // The flag is set to 1 here because the wire record does not carry one.
                        pe.flag   = 1;
                        playerEntries.addElement(pe);
                    }
                    // The room list is stored through a static setter, not through the state
                    // instance.
                    ClientState.setRooms(playerEntries);
                    return;
            }
        } catch (IOException ioe) {
        }
    }

    // -------------------------------------------------------------------------
    // Opcode 0x62 / sub-type 7, sub-code 2 – friend list
    // -------------------------------------------------------------------------

    private static void handleFriendList(Packet packet) throws IOException {
        int itemCount = packet.stream().readInt();
        Vector items = new Vector();
        for (int i = 0; i < itemCount; i++) {
            MenuItem item = new MenuItem();
            item.index   = packet.stream().readInt();
            item.name    = packet.stream().readUTF();
            // The image id arrives as an int but is narrowed to short, so only its low 16 bits are
            // kept. For example, 70000 becomes 4464.
            item.imageId = (short) packet.stream().readInt();
            // A trailing boolean follows each record and is read only to keep the stream aligned
            // for the next record.
            packet.stream().readBoolean();
            items.addElement(item);
        }

        Screen currentScreen = (Screen) Display2.getCurrent();
        ItemListScreen4 listUi;
        // An open screen whose id is "FRIENDLIST" is reused and refilled; in any other case,
        // including no current screen, a new ItemListScreen4(1) is built.
        if (currentScreen != null && currentScreen.screenId.equals("FRIENDLIST")) {
            listUi = (ItemListScreen4) currentScreen;
        } else {
            listUi = new ItemListScreen4(1);
        }

        listUi.setMode(0, true);
        // Items are shown in paged form under label 503.
        listUi.showPaged(items, AmountFieldListener.getLabel(503));
    }

    // -------------------------------------------------------------------------
    // Opcode 0x62 / sub-type 7, sub-code 1 – read friend list
    // -------------------------------------------------------------------------

    private static void readFriendList(Packet packet) throws IOException {
        // This reads the same record layout as handleFriendList (index, name, narrowed image id,
        // skipped boolean) but opens no screen.
        int itemCount = packet.stream().readInt();
        Vector items = new Vector();
        for (int i = 0; i < itemCount; i++) {
            MenuItem item = new MenuItem();
            item.index   = packet.stream().readInt();
            item.name    = packet.stream().readUTF();
            item.imageId = (short) packet.stream().readInt();
            packet.stream().readBoolean();
            items.addElement(item);
        }
    }

    // -------------------------------------------------------------------------
    // Opcode 0x62 / sub-type 7, sub-codes 90 and 91
    // -------------------------------------------------------------------------

    private static void handleSocialList(Packet packet, int listType) throws IOException {
        int entryCount = packet.stream().readInt();
        Vector entries = new Vector();
        entries.removeAllElements();
        for (int i = 0; i < entryCount; i++) {
            // The MenuItem constructor gets 1 for list type 90 and 2 for list type 91.
            MenuItem record = new MenuItem(listType == 90 ? 1 : 2);
            record.index       = packet.stream().readInt();
            record.name        = packet.stream().readUTF();
            // Each social record is read in the order index, name, a long time value, score and
            // image id.
            record.elapsedTime = packet.stream().readLong();
            record.score       = packet.stream().readInt();
            record.imageId     = packet.stream().readInt();
            entries.addElement(record);
        }

        ItemListScreen4 listUi;
        (listUi = new ItemListScreen4(0)).setMode(0, true);
        // The list title is label 524 for type 90 and label 525 for type 91. A fresh
        // ItemListScreen4(0) is always created, so no open screen is reused here.
        if (listType == 90) {
            listUi.show(entries, AmountFieldListener.getLabel(524));
        } else {
            listUi.show(entries, AmountFieldListener.getLabel(525));
        }
    }

    // -------------------------------------------------------------------------
    // Filtering
    // -------------------------------------------------------------------------

    /** Returns {@code true} for the opcode this handler cares about (10). */
    public final boolean isTenOpcode(byte opcode) {
        // The argument is compared with 10 after both values are bytes, so only the value 10
        // matches.
        return opcode == (byte) 10;
    }
}
