/*
 * Loops reading framed packets from the owner's input and hands each to manager.onMessage. A frame
 * is an int length, one flag byte and length minus one payload bytes; flag 1 passes the payload
 * through owner.timer.decode first. While owner.closing is set, packets are queued instead, and
 * flushPending later delivers them in arrival order. The loop ends on length -1, an empty payload,
 * the owner no longer connected or any exception; then, if the owner still counts as connected,
 * the manager is told when set and the owner closed.
 */
import java.io.IOException;
import java.util.Vector;

public final class MessageReader implements Runnable {
    private SocketClient owner;
    private Vector pendingMessages = new Vector(10);

    public MessageReader(SocketClient owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            while (this.owner.connected) {
                Packet pkt = null;
                int length = this.owner.input.readInt();
                if (length != -1) {
                    byte compressed = (byte)this.owner.input.read();
                    // The flag byte counts in the length, so length 11 means one flag and 10
                    // payload bytes.
                    byte[] raw = this.readPayload(--length);
                    if (length != 0) {
                        pkt = compressed == 1 ? new Packet(this.owner.timer.decode(raw)) : new Packet(raw);
                        this.owner.state += length + 4;
                    }
                }
                if (pkt == null) break;
                if (this.owner.closing) {
                    System.out.println("add message to quue");
                    synchronized (this.pendingMessages) {
                        this.pendingMessages.addElement(pkt);
                        continue;
                    }
                }
                this.owner.manager.onMessage(pkt);
            }
        }
        catch (Exception e) {
            // a read failure ends the loop like a closed stream
        }
        if (this.owner.connected) {
            if (this.owner.manager != null) {
                this.owner.manager.onDisconnect();
            }
            this.owner.close();
        }
    }

    private byte[] readPayload(int length) throws IOException {
        // the buffer grows with the data that arrives rather than with the announced length
        byte[] raw = new byte[Math.min(length, 4096)];
        int totalRead = 0;
        for (int bytesRead = 0; bytesRead != -1 && totalRead < length; ) {
            // For 10000 bytes the buffer starts at 4096, doubles to 8192, then grows to 10000; if
            // the stream ends after 5000, the 8192 buffer is trimmed to 5000.
            if (totalRead == raw.length) {
                byte[] grown = new byte[Math.min(length, raw.length << 1)];
                System.arraycopy(raw, 0, grown, 0, totalRead);
                raw = grown;
            }
            if ((bytesRead = this.owner.input.read(raw, totalRead, raw.length - totalRead)) <= 0) continue;
            totalRead += bytesRead;
        }
        if (raw.length < length && totalRead < raw.length) {
            byte[] trimmed = new byte[totalRead];
            System.arraycopy(raw, 0, trimmed, 0, totalRead);
            raw = trimmed;
        }
        return raw;
    }

    public final void flushPending() {
        synchronized (this.pendingMessages) {
            int count = this.pendingMessages.size();
            for (int i = 0; i < count; ++i) {
                this.owner.manager.onMessage((Packet)this.pendingMessages.elementAt(i));
            }
            this.pendingMessages.removeAllElements();
        }
    }
}
