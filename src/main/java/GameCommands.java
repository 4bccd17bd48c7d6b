public final class GameCommands
{
    private static GameCommands instance;
    
    static {
        Static.regClass(1);
        initStatics();
    }
    
    public static GameCommands getInstance() {
        if (GameCommands.instance == null) {
            GameCommands.instance = new GameCommands();
        }
        return GameCommands.instance;
    }
    
    public static void sendCommand(final byte b, final byte b2, final byte b3, final byte b4) {
        final Packet packet = new Packet(21);
        packet.writeByte(b);
        packet.writeByte(b2);
        packet.writeByte(b3);
        packet.writeByte(b4);
        Network.socket.send(packet);
    }
    
    public static void sendFlag(final byte b, final byte b2, final boolean b3) {
        final Packet packet = new Packet(24);
        packet.writeByte(b);
        packet.writeByte(b2);
        packet.writeBoolean(b3);
        Network.socket.send(packet);
    }
    
    public static void initStatics() {
    }
    
    public static void clears() {
        GameCommands.instance = null;
    }
}
