/**
 * Contract for an object that sends packets and reacts to reset, show and hide.
 */
public interface PacketHandler4
{

    public void sendPacket(Packet packet);

    public void onReset();

    public void onShow();

    public void onHide();
}
