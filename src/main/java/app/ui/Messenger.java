/*
 * Keeps a lazily created shared instance that clears() discards, and sends small command packets
 * over the shared connection in Actions.
 */
package app.ui;

public final class Messenger
{
  private static Messenger instance;

  public static Messenger getInstance()
  {
    if (instance == null)
    {
      instance = new Messenger();
    }
    return instance;
  }

  public static void sendCommand(byte category, byte command, int value)
  {
    Packet localPacket;
    (localPacket = new Packet(56)).writeByte(category);
    localPacket.writeByte(command);
    localPacket.writeInt(value);
    Actions.connection.send(localPacket);
  }

  public static void cinitclone()
  {
  }

  static
  {
    Static.regClass(75);
    cinitclone();
  }

  public static void clears()
  {
    instance = null;
  }

}
