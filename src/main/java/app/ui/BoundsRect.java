/*
 * An axis-aligned rectangle with edge-inclusive hit tests, followed by static helpers that send
 * fixed or int-carrying requests of packet types 98 and 99 through Network2.
 */
package app.ui;

public class BoundsRect
{
    public int x;
    public int y;
    public Point2 size;
    
    public BoundsRect(final int x, final int y, final int n, final int n2) {
        this.x = x;
        this.y = y;
        this.size = new Point2(n, n2);
    }
    
    public final boolean contains(final int n, final int n2) {
        // Both edges are inclusive, so a rectangle at x 0 with width 10 accepts x from 0 to 10.
        if (this.x <= n && this.y <= n2 && this.x + this.size.x >= n && this.y + this.size.y >= n2) {
            return true;
        }
        return false;
    }
    
    public final boolean intersects(final int n, final int n2, final int n3, final int n4) {
        // On each axis the spans overlap when either start lies inside the other span, edges
        // included. For example, x 0 width 10 against x 10 width 5: 0 is not in 10..15, but 10 is
        // in 0..10, so rectangles that only touch count as intersecting.
        final boolean b = inRange(this.x, n, n + n3) || inRange(n, this.x, this.x + this.size.x);
        final boolean b2 = inRange(this.y, n2, n2 + n4) || inRange(n2, this.y, this.y + this.size.y);
        if (b && b2) {
            return true;
        }
        return false;
    }
    
    public final boolean intersectsRect(final BoundsRect rect) {
        return this.intersects(rect.x, rect.y, rect.size.x, rect.size.y);
    }
    
    private static boolean inRange(final int n, final int n2, final int n3) {
        if (n >= n2 && n <= n3) {
            return true;
        }
        return false;
    }
    
    public BoundsRect() {
    }
    
    public static void sendSetup() {
        Network2.sendBytes(98, new byte[] { 15, 120, 0, 100 });
    }
    
    public static void sendHome() {
        Network2.sendBytes(99, new byte[] { 1, 120 });
    }
    
    public static void sendIndex(final int n) {
        final Packet packet = new Packet(99);
        packet.writeByte(1);
        packet.writeByte(96);
        packet.writeInt(n);
        Network2.session.send(packet);
        packet.close();
    }
    
    /**
     * Writes sub-codes 15 and 91, then n, the array length and each element, so the length comes
     * before the values.
     */
    public static void sendArray(final int n, final int[] array) {
        final Packet packet = new Packet(98);
        packet.writeByte(15);
        packet.writeByte(91);
        packet.writeInt(n);
        packet.writeInt(array.length);
        for (int i = 0; i < array.length; ++i) {
            packet.writeInt(array[i]);
        }
        Network2.session.send(packet);
    }
    
    public static void sendMode(final byte b) {
        Network2.sendBytes(98, new byte[] { 7, b });
    }
    
    /**
     * Writes sub-codes 7 and 2, then the two ints in argument order.
     */
    public static void sendPair(final int n, final int n2) {
        final Packet packet = new Packet(98);
        packet.writeByte(7);
        packet.writeByte(2);
        packet.writeInt(n);
        packet.writeInt(n2);
        Network2.session.send(packet);
    }
}
