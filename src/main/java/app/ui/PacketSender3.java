/*
 * Builds outgoing packets: each static method creates a Packet of a fixed type, writes its fields
 * in a fixed order, sends it on Network2.session and closes it after the send. Most methods start
 * the payload with an opcode byte; sendByte, sendByteB and sendOpen write only their argument or a
 * constant. The name, options and text fields with their constructors form a holder that no static
 * method touches.
 */
package app.ui;

public class PacketSender3 {

    public String name;
    public String[] options;
    public String text;

    /**
     * Keeps the caller's array reference as is, so later changes to that array show through
     * options.
     */
    public PacketSender3(String name, String[] options, String text) {
        this.name = name;
        this.options = options;
        this.text = text;
    }

    public PacketSender3() {
    }

    /**
     * The caller's byte is the whole type-66 payload, so sendByte((byte) 1) sends the same bytes
     * as sendPing.
     */
    public static void sendByte(byte value) {
        Packet packet = new Packet(66);
        packet.writeByte(value);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Player is written before w, the reverse of the parameter order.
     */
    public static void sendIntPair(int w, int player) {
        Packet packet = new Packet(66);
        packet.writeByte(14);
        packet.writeInt(player);
        packet.writeInt(w);
        Network2.session.send(packet);
        packet.close();
    }

    public static void sendInt(int w) {
        Packet packet = new Packet(66);
        packet.writeByte(18);
        packet.writeInt(w);
        Network2.session.send(packet);
        packet.close();
    }

    public static void sendPing() {
        Packet packet = new Packet(66);
        packet.writeByte(1);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Same single opcode 1 as sendPing, but on type 67.
     */
    public static void sendAck() {
        Packet packet = new Packet(67);
        packet.writeByte(1);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Payload: opcode 2, index, flag, slot, then a constant byte 1 in the last position.
     */
    public static void sendTriple(int index, byte flag, byte slot, byte checksum) {
        Packet packet = new Packet(67);
        packet.writeByte(2);
        packet.writeInt(index);
        packet.writeByte(flag);
        packet.writeByte(slot);
        packet.writeByte(1);
        Network2.session.send(packet);
        packet.close();
    }

    public static void sendIntB(int w) {
        Packet packet = new Packet(69);
        packet.writeByte(61);
        packet.writeInt(w);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Type 7 carries only the int 1, with no opcode byte.
     */
    public static void sendOpen() {
        Packet packet = new Packet(7);
        packet.writeInt(1);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Payload: opcode 8, a constant int 1, index, UTF text, then flag.
     */
    public static void sendChatRequest(int current, int index, String text, int flag) {
        Packet packet = new Packet(69);
        packet.writeByte(8);
        packet.writeInt(1);
        packet.writeInt(index);
        packet.writeUTF(text);
        packet.writeInt(flag);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Opcode 15 with the two ints in parameter order; sendOptionalByte uses the same layout under
     * opcode 20 plus an optional byte.
     */
    public static void sendPairB(int first, int second) {
        Packet packet = new Packet(69);
        packet.writeByte(15);
        packet.writeInt(first);
        packet.writeInt(second);
        Network2.session.send(packet);
        packet.close();
    }

    public static void sendOptionalByte(int first, int second, byte optional) {
        Packet packet = new Packet(69);
        packet.writeByte(20);
        packet.writeInt(first);
        packet.writeInt(second);
        // A negative optional omits the last byte, e.g. -1 sends opcode 20, first and second with
        // nothing after them.
        if (optional >= 0) {
            packet.writeByte(optional);
        }
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Type 68 carries just the given byte.
     */
    public static void sendByteB(byte index) {
        Packet packet = new Packet(68);
        packet.writeByte(index);
        Network2.session.send(packet);
        packet.close();
    }

    public static void sendIntByte(int index, byte input) {
        Packet packet = new Packet(66);
        packet.writeByte(6);
        packet.writeInt(index);
        packet.writeByte(input);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Reads item.index, so item must be non-null.
     */
    public static void sendItemRef(int index, AnimatedSprite item) {
        Packet packet = new Packet(66);
        packet.writeByte(7);
        packet.writeInt(index);
        packet.writeInt(item.index);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Payload: opcode 9, the index byte, then the int; sendByteIntB has the same shape under
     * opcode 28.
     */
    public static void sendByteInt(byte index, int input) {
        Packet packet = new Packet(66);
        packet.writeByte(9);
        packet.writeByte(index);
        packet.writeInt(input);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Payload: opcode 21, both ints, then third as a byte.
     */
    public static void sendIntIntByte(int first, int second, byte third) {
        Packet packet = new Packet(66);
        packet.writeByte(21);
        packet.writeInt(first);
        packet.writeInt(second);
        packet.writeByte(third);
        Network2.session.send(packet);
        packet.close();
    }

    public static void sendFlagRequest() {
        Packet packet = new Packet(75);
        packet.writeByte(2);
        Network2.session.send(packet);
        packet.close();
    }

    public static void sendIntByteB(int input, int index) {
        Packet packet = new Packet(66);
        packet.writeByte(10);
        packet.writeInt(input);
        packet.writeByte(index);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Payload: opcode 31, a fixed 0 byte, a, b, index, the input byte, then c.
     */
    public static void sendFiveParams(int a, int b, int index, byte input, int c) {
        Packet packet = new Packet(66);
        packet.writeByte(31);
        packet.writeByte(0);
        packet.writeInt(a);
        packet.writeInt(b);
        packet.writeInt(index);
        packet.writeByte(input);
        packet.writeInt(c);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * The input byte is written right after opcode 35, ahead of the four ints a, x, b, index.
     */
    public static void sendFiveParamsB(int a, int x, int b, byte input, int index) {
        Packet packet = new Packet(66);
        packet.writeByte(35);
        packet.writeByte(input);
        packet.writeInt(a);
        packet.writeInt(x);
        packet.writeInt(b);
        packet.writeInt(index);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Payload: opcode 27, a fixed 0 byte, flag, then the four ints in parameter order.
     */
    public static void sendFourInt(int a, int b, int c, int d, byte flag) {
        Packet packet = new Packet(66);
        packet.writeByte(27);
        packet.writeByte(0);
        packet.writeByte(flag);
        packet.writeInt(a);
        packet.writeInt(b);
        packet.writeInt(c);
        packet.writeInt(d);
        Network2.session.send(packet);
        packet.close();
    }

    public static void sendByteIntB(byte index, int input) {
        Packet packet = new Packet(66);
        packet.writeByte(28);
        packet.writeByte(index);
        packet.writeInt(input);
        Network2.session.send(packet);
        packet.close();
    }

    /**
     * Payload: opcode 34, index, then a constant byte 2.
     */
    public static void sendIntTwo(int index, byte extra) {
        Packet packet = new Packet(66);
        packet.writeByte(34);
        packet.writeInt(index);
        packet.writeByte(2);
        Network2.session.send(packet);
        packet.close();
    }
}
