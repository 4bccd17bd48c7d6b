package app.ui;

/**
 * Receives packets and codes.
 */
public interface PacketListener {

  /**
   * Handles a packet.
   */
  public void handlePacket(Packet packet);

  /**
   * Handles a code.
   *
   * @return boolean indicating if the code was handled.
   */
  public boolean handleCode(byte code);
}// end of interface
