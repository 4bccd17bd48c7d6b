/*
 * Builds and parses messages made of a type code and a byte body. An outgoing packet is made with
 * a type and filled through the write helpers, which create an in-memory DataOutputStream on first
 * use; toBytes then puts the header in front. An incoming packet comes from the byte-array
 * constructor, which splits off the first byte as the type and exposes the rest through reader()
 * and its aliases. The static wideHeader flag, shared by every packet, picks a one-byte or a
 * three-byte header, and both cinitclone and clears reset it to false.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {
    public int type;
    private ByteArrayOutputStream byteBuffer;
    private DataOutputStream dataOut;
    private DataInputStream dataIn;
    public boolean enabled = true;
    public static boolean wideHeader;

    static {
        Static.regClass(6);
        cinitclone();
    }

    public Packet(int type) {
        this(type, true);
    }

    public Packet(int type, boolean wide) {
        this.type = type;
        this.enabled = true;
    }

    /**
     * Needs at least one byte, since an empty array gives a negative body length. The type is a
     * signed byte, so a first byte of 0xC8 becomes -56.
     */
    Packet(byte[] bytes) {
        byte[] body = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, body, 0, body.length);
        this.type = bytes[0];
        this.dataIn = new DataInputStream(new ByteArrayInputStream(body));
    }

    public final byte[] toBytes() {
        int type;
        if (this.byteBuffer == null) {
            // Nothing was written, so the packet is only its type byte, cut to the low eight bits.
            return new byte[]{(byte) this.type};
        }
        byte[] data = this.byteBuffer.toByteArray();
        if (wideHeader) {
            // Wide form: marker byte 40, then the type as two bytes
            byte[] out = new byte[data.length + 3];
            out[0] = (byte) 40;
            // With type 300 this gives the bytes 40, 1, 44 before the body.
            type = this.type >>> 8;
            out[1] = (byte) type;
            out[2] = (byte) this.type;
            System.arraycopy(data, 0, out, 3, data.length);
            return out;
        }
        // The narrow form keeps only the low byte of the type, so type 300 goes out as 44.
        byte[] out = new byte[data.length + 1];
        out[0] = (byte) this.type;
        System.arraycopy(data, 0, out, 1, data.length);
        return out;
    }

    /**
     * Null unless the packet was built from received bytes.
     */
    public final DataInputStream reader() {
        return this.dataIn;
    }

    // the other renderings' names of reader()
    public final DataInputStream getStream() {
        return this.dataIn;
    }

    public final DataInputStream input() {
        return this.dataIn;
    }

    public final DataInputStream getData() {
        return this.dataIn;
    }

    public final DataInputStream getReader() {
        return this.dataIn;
    }

    /**
     * Created on first use; every write helper shares this one buffer, so values pile up in the
     * order they are written.
     */
    public final DataOutputStream getOutput() {
        if (this.byteBuffer == null) {
            this.byteBuffer = new ByteArrayOutputStream();
            this.dataOut = new DataOutputStream(this.byteBuffer);
        }
        return this.dataOut;
    }

    /**
     * A DataOutputStream over a byte array does not fail on plain writes, so the IOException is
     * dropped.
     */
    public final void writeByte(int value) {
        try {
            getOutput().writeByte(value);
        } catch (IOException ignored) {
        }
    }

    /**
     * writeUTF throws for a string whose encoded form is longer than 65535 bytes; that exception
     * is swallowed here and nothing is written.
     */
    public final void writeUTF(String value) {
        try {
            getOutput().writeUTF(value);
        } catch (IOException ignored) {
        }
    }

    public final void writeInt(int value) {
        try {
            getOutput().writeInt(value);
        } catch (IOException ignored) {
        }
    }

    public final void writeBoolean(boolean value) {
        try {
            getOutput().writeBoolean(value);
        } catch (IOException ignored) {
        }
    }

    public final void writeShort(int value) {
        try {
            getOutput().writeShort(value);
        } catch (IOException ignored) {
        }
    }

    public final void writeLong(long value) {
        try {
            getOutput().writeLong(value);
        } catch (IOException ignored) {
        }
    }

    /**
     * Either stream may be null, depending on how the packet was made and whether anything was
     * written, so each one is checked.
     */
    public final void close() {
        try {
            if (this.dataIn != null) {
                this.dataIn.close();
            }
            if (this.dataOut != null) {
                this.dataOut.close();
            }
        } catch (IOException ignored) {
        }
    }

    // Network2's name of close()
    public final void cleanup() {
        close();
    }

    public static void cinitclone() {
        wideHeader = false;
    }

    public static void clears() {
        wideHeader = false;
    }
}
