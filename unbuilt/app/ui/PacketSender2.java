/*
 * Sends small command packets over Network.connection through static methods. A lazily created
 * instance is kept alongside them. Each send builds a new Packet, writes an id byte, a command
 * byte and a payload, then sends it. Calling clears drops the instance, so the next getInstance
 * builds a fresh one.
 */
package app.ui;

public final class PacketSender2
{
    private static PacketSender2 instance;

    static
    {
        Static.regClass(46);
        cinitclone();
    }

    public static PacketSender2 getInstance()
    {
        // The instance is created on first use and then reused until clears resets it.
        if(instance == null)
            instance = new PacketSender2();
        return instance;
    }

    /**
     * Packet type 67 carries the id and command bytes followed by a full int.
     */
    public static void sendCommandInt(byte id, byte command, int data)
    {
        Packet packet = new Packet(67);
        try
        {
            packet.getStream().writeByte(id);
            packet.getStream().writeByte(command);
            packet.getStream().writeInt(data);
        }
        catch(Exception ex)
        {
            // Do nothing...
        }
        Network.connection.send(packet);
    }

    /**
     * Packet type 56 has the same layout, but the payload goes through writeByte instead of
     * writeInt.
     */
    public static void sendCommandByte(byte id, byte command, int data)
    {
        Packet packet = new Packet(56);
        try
        {
            packet.getStream().writeByte(id);
            packet.getStream().writeByte(command);
            packet.getStream().writeByte(data);
        }
        catch(Exception ex)
        {
            // Do nothing...
        }
        Network.connection.send(packet);
    }

    public static void cinitclone()
    {
    }

    public static void clears()
    {
        instance = null;
    }
}
