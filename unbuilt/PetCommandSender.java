import java.util.Vector;

/**
 * Builds two kinds of pet packet and sends them through the shared network instance. A team packet
 * holds two header bytes followed by the codes of the first three cards; an action packet holds
 * pet id, team and action. Both senders are static; getInstance lazily creates a singleton, and
 * clears drops it.
 */
public final class PetCommandSender {
  private static PetCommandSender instance;

  static {
    Static.regClass(19);
    cinitclone();
  }

  public static PetCommandSender getInstance() {
    if(instance == null)
      instance = new PetCommandSender();
    return instance;
  }

  public static void sendPetTeam(byte byte0, byte byte1, Vector vector)
  {
    Packet packet = new Packet(21);
    try {
      packet.out().writeByte(byte0);
      packet.out().writeByte(byte1);
      // Exactly three cards are read; with a shorter vector, elementAt throws, the catch swallows
      // it, and the partly written packet is still sent.
      for(int i = 0; i < 3; i++)
      {
        Card card = (Card)vector.elementAt(i);
        packet.out().writeByte(card.code);
      }

    } catch(Exception exception) {
    }
    Network.instance.send(packet);
  }

  public static void sendPetAction(byte petId, byte team, int action)
  {
    Packet packet = new Packet(56);
    try {
      packet.out().writeByte(petId);
      packet.out().writeByte(team);
      packet.out().writeByte(action);
    } catch(Exception exception) {
    }
    Network.instance.send(packet);
  }

  public static void cinitclone() {
  }

  public static void clears() {
    instance = null;
  }
}
