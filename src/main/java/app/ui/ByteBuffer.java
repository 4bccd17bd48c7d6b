/*
 * A plain holder that pairs a byte array with a separate length count.
 */
package app.ui;

public final class ByteBuffer
{
    public byte[] data;
    public int length;
}
