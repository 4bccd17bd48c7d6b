/*
 * Lazily created singleton. Its two static senders build a packet and pass it to
 * Actions.connection rather than to Network2's session.
 */
package app.ui;

public final class NetSender
{
    private static NetSender instance;
    
    static {
        Static.regClass(1);
        cinitclone();
    }
    
    public static NetSender getInstance() {
        if (NetSender.instance == null) {
            NetSender.instance = new NetSender();
        }
        return NetSender.instance;
    }
    
    /**
     * Packet 21 carries the four bytes in argument order.
     */
    public static void sendCommand(final byte b, final byte b2, final byte b3, final byte b4) {
        final Packet packet = new Packet(21);
        packet.writeByte(b);
        packet.writeByte(b2);
        packet.writeByte(b3);
        packet.writeByte(b4);
        Actions.connection.send(packet);
    }
    
    /**
     * Packet 24 carries two bytes, then the flag as a boolean.
     */
    public static void sendFlag(final byte b, final byte b2, final boolean b3) {
        final Packet packet = new Packet(24);
        packet.writeByte(b);
        packet.writeByte(b2);
        packet.writeBoolean(b3);
        Actions.connection.send(packet);
    }
    
    public static void cinitclone() {
    }
    
    /**
     * After this, getInstance makes a new instance.
     */
    public static void clears() {
        NetSender.instance = null;
    }
}
