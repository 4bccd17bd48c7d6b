package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/* ------------------------------------------------------------------------
 *      Packet
 * ------------------------------------------------------------------------
 *
 * This class is designed to dispose all the functionality needed for
 * communication with the server.
 */
public final class Packet {

    public static boolean extendedHeader = false;

    /** OPcode of this packet */
    public int type;

    public boolean useHeader = true;

    /** Stream in which the packet data is written */
    private ByteArrayOutputStream byteBuffer;

	private DataOutputStream writer;

    /** Stream from which the proccessed packet data is read */
    private DataInputStream reader;

    /** Creates a new packet of the especified type
	 *	@param type type # of this packet
     */
    public Packet (int type) {
		this(type, true);
	}

    /** Creates a new packet of the especified type
	 *	@param type type # of this packet
     */
    public Packet (int type, boolean useHeaderStream) {
        this.type = type;
		this.useHeader = true;
    }

	Packet (byte[] data) {
		final byte[] receivedData = new byte[data.length-1]; //copy the received data except the header
		System.arraycopy(data, 1, receivedData, 0, receivedData.length);

		type = data[0];

        reader = new DataInputStream(new ByteArrayInputStream(receivedData));
	}

    /** Serializes the packet: its opcode header followed by the written data
	 */
    public final byte[] toByteArray () {
        if (byteBuffer == null) {
			// there is no packet data. Only the opcode of the packet is included
            return new byte[] {(byte) type};
        } else {
			
			final byte[] recv = byteBuffer.toByteArray();
			byte[] array;
			
			if (extendedHeader) {
				array = new byte[recv.length + 3];
				
				array[0] = 40;
				array[1] = (byte)(type >>> 8);
				array[2] = (byte) type;
				System.arraycopy(recv, 0, array, 3, recv.length);
			} else {
				array = new byte[recv.length + 1];
				
				array[0] = (byte) type;
				System.arraycopy(recv, 0, array, 1, recv.length);
			}			
            return array;
        }
    }

    public final DataInputStream getReader () {
        return reader;
    }

    public final DataOutputStream getWriter () {    	
        if (byteBuffer == null) {
        	byteBuffer = new ByteArrayOutputStream();
        	writer = new DataOutputStream(byteBuffer);
        }
        
        return writer;
    }
    
    public final void writeByte2 (final int data) {
        try {
			getWriter().writeByte(data);
		} catch (IOException ex) {}
    }

	public final void writeUTF2 (final String txt) {
        try {
			getWriter().writeUTF(txt);
		} catch (IOException ex) {}
        
	}

	public final void writeInt2 (final int n) {
        try {
			getWriter().writeInt(n);
		} catch (IOException ex) {}
	}

	public final void writeBoolean2 (final boolean b) {
        try {
			getWriter().writeBoolean(b);
		} catch (IOException ex) {}
	}

	public final void writeShort2 (final int n) {
        try {
			getWriter().writeShort(n);
		} catch (IOException ex) {}
	}

	public final void close () {
		try {
			if (reader != null) {
				reader.close();
			}

			if (writer != null) {
				writer.close();
			}
	
		
		} catch (IOException ex) {}
	}

	public static void cinitclone() {
		Packet.extendedHeader = false;
	}

	public static void clears() {
		Packet.extendedHeader = false;
	}

	static {
		Static.regClass(6);
		cinitclone();
	}

}
