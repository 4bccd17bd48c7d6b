package app.ui;

/**
 * One step of an actor's queued route (Actor.setPath): type 1 walks to (x, y), type 0 waits
 * for timeout milliseconds (-1: until the next route arrives).
 *
 * The same class also holds the requests of the chat-room lobby (mode 18), whose answers
 * LobbyPacketHandler reads with a sub-command byte: 1 the room list, 2 the
 * tables of a room, 3 a table joined (its member list). The requests use the opcode of
 * ChatScreen's in-room requests (0x31: 4 leave, 5 chat, 11 image, as the answers' sub-commands)
 * and these sub-commands; leaving the table list is sub-command 4. (The requests' bodies are lost; the
 * opcode and sub-commands are read off the answers and the world-mode requests the same
 * screens send instead: pkt 6 room list, pkt 7 tables of a room.)
 */
public final class QueuedCmd {
    public byte type;
    public int x;
    public int y;
    public long timeout;

    public QueuedCmd(byte type) {
        this.type = type;
    }

    /** Asks for the list of chat rooms. */
    public static void queueRequest() {
        send(new Packet(0x31), 1);
    }

    /** Asks for the tables of chat room roomId. */
    public static void queueRequest(int roomId) {
        Packet packet = new Packet(0x31);
        packet.writeByte(2);
        packet.writeInt(roomId);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /** Joins table tableId of chat room roomId, with its password ("" for none). */
    public static void queueAction(int roomId, int tableId, String password) {
        Packet packet = new Packet(0x31);
        packet.writeByte(3);
        packet.writeInt(roomId);
        packet.writeInt(tableId);
        packet.writeUTF(password);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /** Leaves the table list of the current chat room. */
    public static void flushQueue() {
        send(new Packet(0x31), 4);
    }

    private static void send(Packet packet, int subCommand) {
        packet.writeByte(subCommand);
        Network2.session.send(packet);
        packet.cleanup();
    }
}
