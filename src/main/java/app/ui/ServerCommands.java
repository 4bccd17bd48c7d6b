/*
 * Builds small command packets and sends them over the shared Actions.connection. The two senders
 * differ only in packet id and in whether the value is written as an int or a single byte.
 */
package app.ui;

public final class ServerCommands {

    private static ServerCommands instance;

    static {
        Static.regClass(46);
        cinitclone();
    }

    /**
     * Created lazily on first call; clears() resets it, so the next call builds a fresh instance.
     */
    public static ServerCommands getInstance() {
        if (instance == null) {
            instance = new ServerCommands();
        }
        return instance;
    }

    /**
     * Packet 67 holds the two type bytes and then a 4-byte int, six bytes in all. Write exceptions
     * are swallowed and the packet is sent anyway.
     */
    public static void sendIntCommand(byte commandType, byte subCommand, int value) {
        Packet p = new Packet(67);
        try {
            p.getOutput().writeByte(commandType);
            p.getOutput().writeByte(subCommand);
            p.getOutput().writeInt(value);
        } catch (Exception ex) {
        }
        Actions.connection.send(p);
    }

    /**
     * Same layout as sendIntCommand under packet 56, but the value goes out through writeByte, so
     * it takes one byte.
     */
    public static void sendByteCommand(byte commandType, byte subCommand, int value) {
        Packet p = new Packet(56);
        try {
            p.getOutput().writeByte(commandType);
            p.getOutput().writeByte(subCommand);
            p.getOutput().writeByte(value);
        } catch (Exception ex) {
        }
        Actions.connection.send(p);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}
