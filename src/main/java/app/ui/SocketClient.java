/*
 * Wraps one socket connection. connect opens the stream pair, seeds the sender and a TeaCipher
 * with the same connection time, marks the client connected, then starts the sender and reader on
 * their own threads. setSender and setReader must be called before connect, because connect uses
 * both objects. send hands packets to the sender. close stops the sender, closes the streams and
 * connection, and resets host, port, session id and state.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import javax.microedition.io.Connector;

public final class SocketClient
{
    public DataInputStream input;
    public DataOutputStream output;
    private SocketConnection connection;
    public boolean connected;
    private PingTask sender;
    private MessageReader reader;
    public NetworkCallback handler;
    public int sessionId;
    public int state;
    public TeaCipher timer;
    public String host;
    public int port;
    public boolean closing;
    
    public SocketClient() {
        this.closing = false;
    }
    
    public final void setReader(final MessageReader reader) {
        this.reader = reader;
    }
    
    public final void setSender(final PingTask sender) {
        this.sender = sender;
    }
    
    public final void send(final Packet packet) {
        this.sender.send(packet);
    }
    
    /**
     * This only asks the reader to flush pending messages; the reading thread itself is started by
     * connect.
     */
    public final void startReading() {
        this.reader.flushPending();
    }
    
    /**
     * Host, port and connected are reset before anything closes, so other threads checking them
     * see the client as disconnected early. Any exception while closing is swallowed.
     */
    public final void close() {
        try {
            this.host = null;
            this.port = -1;
            this.connected = false;
            if (this.sender != null) {
                this.sender.stop();
            }
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }
            this.sessionId = 0;
            this.state = 0;
        }
        catch (Exception ex) {}
    }
    
    static void connect(final SocketClient socketClient, final String str, final int i) throws IOException {
        socketClient.connection = (SocketConnection)Connector.open(new StringBuffer().append("socket://").append(str).append(":").append(i).toString());
        socketClient.output = socketClient.connection.openDataOutputStream();
        socketClient.input = socketClient.connection.openDataInputStream();
        // One timestamp seeds both the sender and the cipher, so they share the same starting
        // value.
        final long currentTimeMillis = System.currentTimeMillis();
        socketClient.sender.init(currentTimeMillis);
        socketClient.timer = new TeaCipher(currentTimeMillis);
        socketClient.connected = true;
        new Thread(socketClient.sender).start();
        new Thread(socketClient.reader).start();
        socketClient.host = str;
        socketClient.port = i;
    }
}
