/*
 * Decodes incoming packets by type and nested opcode bytes, reading fields from packet.input() in
 * wire order and passing results to the shared FriendList, to screens, dialogs or FriendPackets
 * image storage. Types 96 and 98 are parsed here, type 99 goes to a PacketHandler2 built over the
 * same state, and other types are ignored. Each read must match the sender's field layout, since
 * one extra or missing read shifts every later field. A parse IOException drops the rest of the
 * packet without any report.
 */
package app.ui;

import java.io.IOException;
import java.util.Vector;

public final class PacketHandler7 implements PacketListener {

    /**
     * Declared before the dispatcher so it already exists when passed to PacketHandler2; both
     * handlers then share this one object, and reassigning the field later would not change the
     * dispatcher's reference.
     */
    public FriendList state = new FriendList();
    private PacketHandler2 dispatcher = new PacketHandler2(state);

    @Override
    public final void handlePacket(Packet packet) {
        try {
            switch (packet.type) {
                case 96: {
                    // Both bytes are read before branching, so the sub-op byte is consumed even
                    // when the opcode is not 10.
                    byte opcode = packet.input().readByte();
                    byte subOp = packet.input().readByte();
                    switch (opcode) {
                        case 10: {
                            handleSubPacket(packet, subOp);
                            break;
                        }
                    }
                    break;
                }
                case 98: {
                    // Only opcode 7 reads a second sub-op byte here; opcodes 18 and 15 leave their
                    // handlers to read their own next byte.
                    byte opcode = packet.input().readByte();
                    switch (opcode) {
                        case 18: {
                            handleUpdate(packet);
                            break;
                        }
                        case 7: {
                            byte subOp = packet.input().readByte();
                            switch (subOp) {
                                case 1: {
                                    readFriendList(packet);
                                    break;
                                }
                                case 2: {
                                    handleFriendList(packet);
                                    break;
                                }
                                case 90: {
                                    handleSocialList(packet, 90);
                                    break;
                                }
                                case 91: {
                                    handleSocialList(packet, 91);
                                    break;
                                }
                            }
                            break;
                        }
                        case 15: {
                            handleList(packet);
                            break;
                        }
                        case 5: {
                            // The leading int is read only to advance the stream to the message
                            // text.
                            packet.input().readInt();
                            String message = packet.input().readUTF();
                            int value1 = packet.input().readInt();
                            int value2 = packet.input().readInt();
                            int value3 = packet.input().readInt();
                            StringBuffer sb = new StringBuffer();
                            // The message is followed by three newline-separated lines of the form
                            // label: value, in the order value1, value2, value3, with no trailing
                            // newline.
                            sb.append(message).append("\n")
                              .append(StakeWatcher.getLabel(489)).append(": ").append(value1).append("\n")
                              .append(StakeWatcher.getLabel(241)).append(": ").append(value2).append("\n")
                              .append(StakeWatcher.getLabel(182)).append(": ").append(value3);
                            Dialogs.show(sb.toString(), true);
                            break;
                        }
                    }
                    break;
                }
                case 99: {
                    // Type 99 is handed over unread to the dispatcher, which works on this
                    // handler's state.
                    dispatcher.handle(packet);
                    break;
                }
            }
        } catch (IOException e) {
            // Silently handle parse errors
        }
    }

    /**
     * Reached from type 98 opcode 15; reads a further opcode byte, where 91 shows a name message
     * and 120 reads a counted item list into the state. IOExceptions are caught here, so a list
     * cut short throws before loadItems and is not loaded.
     */
    private void handleList(Packet packet) {
        try {
            byte opcode = packet.input().readByte();
            switch (opcode) {
                case 91: {
                    String name = packet.input().readUTF();
                    FriendList.showMessage(name);
                    break;
                }
                case 120: {
                    Vector<ShopItem> friends = new Vector<ShopItem>();
                    // The count comes from the wire; zero or a negative value skips the loop and
                    // loads an empty vector.
                    int count = packet.input().readInt();
                    for (int i = 0; i < count; i++) {
                        ShopItem entry = new ShopItem();
                        entry.itemId = packet.input().readInt();
                        entry.itemName = packet.input().readUTF();
                        // This layout carries a count byte between name and quantity, unlike the
                        // opcode 120 list in handleUpdate, which has a width int instead.
                        entry.count = packet.input().readByte();
                        entry.quantity = packet.input().readInt();
                        friends.addElement(entry);
                    }
                    this.state.loadItems(friends);
                    break;
                }
            }
        } catch (IOException e) {
            // Silently handle parse errors
        }
    }

    /**
     * Both sub-ops read an int image id and then a length-prefixed byte block through readBytes;
     * sub-op 1 also has a frame count byte between them. Exceptions propagate to handlePacket.
     */
    public final void handleSubPacket(Packet packet, int subOp) throws IOException {
        switch (subOp) {
            case 2: {
                int imageId = packet.input().readInt();
                FriendPackets.saveIcon(imageId, readBytes(packet));
                break;
            }
            case 1: {
                int imageId = packet.input().readInt();
                byte frameCount = packet.input().readByte();
                FriendPackets.receiveImage(imageId, frameCount, readBytes(packet));
                break;
            }
        }
    }

    /**
     * Rejects a negative length or one larger than the bytes still available before allocating,
     * e.g. length 500 with 200 available throws IOException rather than allocating 500 bytes.
     */
    private static byte[] readBytes(Packet packet) throws IOException {
        int length = packet.input().readInt();
        if (length < 0 || length > packet.input().available()) {
            throw new IOException("Invalid data length: " + length);
        }
        byte[] data = new byte[length];
        packet.input().read(data);
        return data;
    }

    /**
     * Reached from type 98 opcode 18; 92 passes one int to addCoins, 93 passes index, score and
     * rank to addCoinsAt, and 120 builds a list for the farm view. Parse failures are caught here.
     */
    private void handleUpdate(Packet packet) {
        try {
            byte opcode = packet.input().readByte();
            switch (opcode) {
                case 92: {
                    int index = packet.input().readInt();
                    this.state.addCoins(index);
                    break;
                }
                case 93: {
                    int index = packet.input().readInt();
                    int score = packet.input().readInt();
                    int rank = packet.input().readInt();
                    this.state.addCoinsAt(index, score, rank);
                    break;
                }
                case 120: {
                    Vector<ShopItem> buddies = new Vector<ShopItem>();
                    int count = packet.input().readInt();
                    for (int i = 0; i < count; i++) {
                        ShopItem entry = new ShopItem();
                        entry.itemId = packet.input().readInt();
                        entry.itemName = packet.input().readUTF();
                        entry.quantity = packet.input().readInt();
                        entry.width = packet.input().readInt();
                        // This layout has no count field, so each entry gets count 1.
                        entry.count = 1;
                        buddies.addElement(entry);
                    }
                    FriendList.openFarmView(buddies);
                    break;
                }
            }
        } catch (IOException e) {
            // Silently handle parse errors
        }
    }

    /**
     * Parses the entries first, then reuses the displayed screen when its screenName is FRIENDLIST
     * and otherwise creates a FriendListScreen2(1); a null current screen also takes the
     * new-screen path.
     */
    private static void handleFriendList(Packet packet) throws IOException {
        int count = packet.input().readInt();
        Vector<ListItem2> items = new Vector<ListItem2>();
        FriendListScreen2 listScreen;
        for (int i = 0; i < count; i++) {
            ListItem2 item = new ListItem2();
            item.id = packet.input().readInt();
            item.title = packet.input().readUTF();
            // The id arrives as an int and is narrowed to short, so values outside -32768..32767
            // wrap, e.g. 70000 becomes 4464.
            item.imageId = (short) packet.input().readInt();
            // The boolean is read and dropped only to keep later entries aligned.
            packet.input().readBoolean();
            items.addElement(item);
        }
        BaseScreen current = (BaseScreen) Display2.getCurrent();
        if (current != null && current.screenName.equals("FRIENDLIST")) {
            listScreen = (FriendListScreen2) current;
        } else {
            listScreen = new FriendListScreen2(1);
        }
        listScreen.show(0, true);
        listScreen.showPage(items, StakeWatcher.getLabel(503));
    }

    /**
     * Reads the same entry layout as handleFriendList, consuming the list from the stream without
     * passing it on.
     */
    private static void readFriendList(Packet packet) throws IOException {
        Vector<ListItem2> items;
        int count = packet.input().readInt();
        items = new Vector<ListItem2>();
        for (int i = 0; i < count; i++) {
            ListItem2 item = new ListItem2();
            item.id = packet.input().readInt();
            item.title = packet.input().readUTF();
            item.imageId = (short) packet.input().readInt();
            packet.input().readBoolean();
            items.addElement(item);
        }
    }

    /**
     * Entry layout: id, title, long money, int score, int image id kept as int. Mode 90 builds
     * ListItem2(1) entries titled with label 524, any other mode ListItem2(2) with label 525; a
     * new FriendListScreen2(0) is created each time rather than reused.
     */
    private static void handleSocialList(Packet packet, int mode) throws IOException {
        ListItem2 item;
        int count = packet.input().readInt();
        Vector<ListItem2> items = new Vector<ListItem2>();
        items.removeAllElements();
        for (int i = 0; i < count; i++) {
            item = new ListItem2(mode == 90 ? 1 : 2);
            item.id = packet.input().readInt();
            item.title = packet.input().readUTF();
            item.money = packet.input().readLong();
            item.score = packet.input().readInt();
            item.imageId = packet.input().readInt();
            items.addElement(item);
        }
        FriendListScreen2 friShowScreen = new FriendListScreen2(0);
        friShowScreen.show(0, true);
        if (mode == 90) {
            friShowScreen.loadFriends(items, StakeWatcher.getLabel(524));
        } else {
            friShowScreen.loadFriends(items, StakeWatcher.getLabel(525));
        }
    }

    @Override
    public final boolean handleCode(byte opcode) {
        // Reports only opcode 10 as handled by this listener.
        return opcode == 10;
    }
}
