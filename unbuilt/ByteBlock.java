/**
 * Pairs a byte array with a separate int length; nothing here keeps length consistent with
 * data.length.
 */
public final class ByteBlock {
    public byte[] data;

    public int length;
}
