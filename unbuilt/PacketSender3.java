/**
 * Utility class that builds and dispatches outgoing network packets via
 * {@link Network2}. Each public static method constructs a {@link Packet}
 * with the appropriate opcode and header fields and sends it over the shared
 * {@link Network2#connection}.
 */
public class PacketSender3 {

    public String   name;
    public String[] options;
    public String   text;

    public PacketSender3(String name, String[] options, String text) {
        this.name    = name;
        this.options = options;
        this.text    = text;
    }

    public PacketSender3() { }

    // -------------------------------------------------------------------------
    // Packet send methods
    // -------------------------------------------------------------------------

    /** Opcode 0x42 (66): Send a single byte. */
    public static void sendByte(byte confirmFlag) {
        Packet packet;
        (packet = new Packet(66)).writeByte(confirmFlag);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send a command byte followed by a target ID. */
    public static void sendIntPair(int commandId, int targetId) {
        Packet packet;
        (packet = new Packet(66)).writeByte(14);
        packet.writeInt(targetId);
        packet.writeInt(commandId);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send an integer payload under command byte 18. */
    public static void sendInt(int value) {
        Packet packet;
        (packet = new Packet(66)).writeByte(18);
        packet.writeInt(value);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send command byte 1 with no payload. */
    public static void sendPing() {
        Packet packet;
        (packet = new Packet(66)).writeByte(1);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x43 (67): Send command byte 1 with no payload. */
    public static void sendAck() {
        Packet packet;
        (packet = new Packet(67)).writeByte(1);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x43 (67): Send an ID and two bytes, followed by a fixed byte 1. */
    public static void sendTriple(int targetRoomId, byte newMode, byte actionType, byte ignored) {
        Packet packet;
        (packet = new Packet(67)).writeByte(2);
        packet.writeInt(targetRoomId);
        packet.writeByte(newMode);
        packet.writeByte(actionType);
        packet.writeByte(1);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x45 (69): Send an integer value with command byte 61. */
    public static void sendIntB(int value) {
        Packet packet;
        (packet = new Packet(69)).writeByte(61);
        packet.writeInt(value);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x07 (7): Send the integer 1. */
    public static void sendOpen() {
        Packet packet;
        (packet = new Packet(7)).writeInt(1);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x45 (69): Send command byte 8 with a fixed 1, a user ID, a name and a target ID. */
    public static void sendChatRequest(int channelCode, int userId, String username, int targetChannelId) {
        Packet packet;
        (packet = new Packet(69)).writeByte(8);
        packet.writeInt(1);
        packet.writeInt(userId);
        packet.writeString(username);
        packet.writeInt(targetChannelId);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x45 (69): Send two integers under command byte 15. */
    public static void sendPairB(int actionCode, int userId) {
        Packet packet;
        (packet = new Packet(69)).writeByte(15);
        packet.writeInt(actionCode);
        packet.writeInt(userId);
        Network2.connection.send(packet);
        packet.flush();
    }

    /**
     * Opcode 0x45 (69): Send a member-state change.
     * The byte value is omitted from the packet if negative.
     */
    public static void sendOptionalByte(int userId, int channelId, byte memberState) {
        Packet packet;
        (packet = new Packet(69)).writeByte(20);
        packet.writeInt(userId);
        packet.writeInt(channelId);
        if (memberState >= 0) {
            packet.writeByte(memberState);
        }
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x44 (68): Send a plain byte value. */
    public static void sendByteB(byte value) {
        Packet packet;
        (packet = new Packet(68)).writeByte(value);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send an item reference followed by a selector byte. */
    public static void sendIntByte(int itemId, byte selector) {
        Packet packet;
        (packet = new Packet(66)).writeByte(6);
        packet.writeInt(itemId);
        packet.writeByte(selector);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send an item reference with the activity's duration. */
    public static void sendItemRef(int itemId, AnimatedSprite2 activity) {
        Packet packet;
        (packet = new Packet(66)).writeByte(7);
        packet.writeInt(itemId);
        packet.writeInt(activity.duration);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send a flag byte followed by a target ID. */
    public static void sendByteInt(byte flag, int targetId) {
        Packet packet;
        (packet = new Packet(66)).writeByte(9);
        packet.writeByte(flag);
        packet.writeInt(targetId);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send two IDs and a byte value. */
    public static void sendIntIntByte(int sourceId, int targetId, byte value) {
        Packet packet;
        (packet = new Packet(66)).writeByte(21);
        packet.writeInt(sourceId);
        packet.writeInt(targetId);
        packet.writeByte(value);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x4B (75): Send command byte 2 with no payload. */
    public static void sendFlagRequest() {
        Packet packet;
        (packet = new Packet(75)).writeByte(2);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send an integer payload followed by a byte. */
    public static void sendIntByteB(int id, int flag) {
        Packet packet;
        (packet = new Packet(66)).writeByte(10);
        packet.writeInt(id);
        packet.writeByte(flag);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send a five-field packet with command byte 31 and a leading 0 byte. */
    public static void sendFiveParams(int field1, int field2, int field3, byte field4, int field5) {
        Packet packet;
        (packet = new Packet(66)).writeByte(31);
        packet.writeByte(0);
        packet.writeInt(field1);
        packet.writeInt(field2);
        packet.writeInt(field3);
        packet.writeByte(field4);
        packet.writeInt(field5);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send a five-field variant with command byte 35. */
    public static void sendFiveParamsB(int field1, int field2, int field3, byte field4, int field5) {
        Packet packet;
        (packet = new Packet(66)).writeByte(35);
        packet.writeByte(field4);
        packet.writeInt(field1);
        packet.writeInt(field2);
        packet.writeInt(field3);
        packet.writeInt(field5);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send four IDs and a byte flag. */
    public static void sendFourInt(int atk1, int atk2, int def1, int def2, byte flag) {
        Packet packet;
        (packet = new Packet(66)).writeByte(27);
        packet.writeByte(0);
        packet.writeByte(flag);
        packet.writeInt(atk1);
        packet.writeInt(atk2);
        packet.writeInt(def1);
        packet.writeInt(def2);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send a flag byte followed by a target ID. */
    public static void sendByteIntB(byte flag, int targetId) {
        Packet packet;
        (packet = new Packet(66)).writeByte(28);
        packet.writeByte(flag);
        packet.writeInt(targetId);
        Network2.connection.send(packet);
        packet.flush();
    }

    /** Opcode 0x42 (66): Send an integer followed by byte value 2. */
    public static void sendIntTwo(int id, byte ignored) {
        Packet packet;
        (packet = new Packet(66)).writeByte(34);
        packet.writeInt(id);
        packet.writeByte(2);
        Network2.connection.send(packet);
        packet.flush();
    }
}
