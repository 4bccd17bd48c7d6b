/*
 * Static helpers that build and send three packet kinds over Actions.connection: a length-prefixed
 * data block (type 21), a two-byte command (type 49) and a one-byte value (type 56). Each packet
 * starts with a category byte and an action or option byte. If writing throws, the rest of the
 * body is skipped and the packet is still sent. The lazily created instance holds no state, and
 * clears drops it.
 */
package app.ui;

public final class PacketSender {
    private static PacketSender instance;

    static {
        Static.regClass(28);
        cinitclone();
    }

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    public static void sendData(byte category, byte action, byte[] data) {
        Packet packet = new Packet(21);
        try {
            packet.getOutput().writeByte(category);
            packet.getOutput().writeByte(action);
            // writeByte keeps only the low 8 bits of the length, so 300 bytes of data are
            // announced as 44 while all 300 still follow.
            packet.getOutput().writeByte(data.length);
            for (int i = 0; i < data.length; i++) {
                packet.getOutput().write(data[i]);
            }
        } catch (Exception e) {
        }
        Actions.connection.send(packet);
    }

    public static void sendCommand(byte category, byte action) {
        Packet packet = new Packet(49);
        try {
            packet.getOutput().writeByte(category);
            packet.getOutput().writeByte(action);
        } catch (Exception e) {
        }
        Actions.connection.send(packet);
    }

    public static void sendValue(byte category, byte optionId, int value) {
        Packet packet = new Packet(56);
        try {
            packet.getOutput().writeByte(category);
            packet.getOutput().writeByte(optionId);
            // Only the low 8 bits of value are written, so 258 arrives as 2.
            packet.getOutput().writeByte(value);
        } catch (Exception e) {
        }
        Actions.connection.send(packet);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}
