/**
 * Builds and sends small byte packets of types 21, 49 and 56. It also keeps a lazily created
 * shared instance, which clears drops.
 */
public final class PacketSender {
   private static PacketSender instance;

   public static PacketSender getInstance() {
      if (instance == null) {
         instance = new PacketSender();
      }

      return instance;
   }

   public static void sendBytes(byte first, byte second, byte[] data) {
      Packet packet = new Packet(21);

      try {
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         // The array length goes first as one byte, so the receiver knows how many data bytes
         // follow.
         packet.getOutput().writeByte(data.length);

         for(int i = 0; i < data.length; ++i) {
            packet.getOutput().write(data[i]);
         }
      } catch (Exception e) {
      }

      // A write failure is ignored and the packet is still sent, possibly only partly filled.
      Network.socket.send(packet);
   }

   public static void sendPair(byte first, byte second) {
      Packet packet = new Packet(49);

      try {
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
      } catch (Exception e) {
      }

      Network.socket.send(packet);
   }

   public static void sendWithValue(byte first, byte second, int value) {
      Packet packet = new Packet(56);

      try {
         packet.getOutput().writeByte(first);
         packet.getOutput().writeByte(second);
         packet.getOutput().writeByte(value);
      } catch (Exception e) {
      }

      Network.socket.send(packet);
   }

   public static void clears() {
      instance = null;
   }

   public static void cinitclone() {
   }

   static {
      // Runs when the class loads, registering it with Static under 28.
      Static.regClass(28);
      cinitclone();
   }
}
