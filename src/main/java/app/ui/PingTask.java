package app.ui;

import java.io.IOException;
import java.util.Vector;

/**
 * The socket's sender thread (SocketClient calls it its sender). Packets handed to
 * send() are written in the order they were queued, each as one frame:
 * int length (version byte + body), byte version, body. A packet that asks for it
 * (Packet.enabled, the default) goes TEA-coded as version 1, any other as version 0.
 * At connect, init() writes the session key, the long the TEA key is made from,
 * before any frame: both sides code version 1 bodies with it (MessageReader decodes
 * the server's with SocketClient.timer, made from the same long).
 */
public final class PingTask implements Runnable
{
	private final SocketClient owner;
	private final Vector queue = new Vector();
	private TeaCipher cipher;
	private boolean running;

	public PingTask(SocketClient owner)
	{
		this.owner = owner;
	}

	public final void init(long key) throws IOException
	{
		cipher = new TeaCipher(key);
		running = true;
		owner.output.writeLong(key);
		owner.output.flush();
	}

	public final void send(Packet packet)
	{
		synchronized (queue)
		{
			queue.addElement(packet);
			queue.notify();
		}
	}

	public final void stop()
	{
		synchronized (queue)
		{
			running = false;
			queue.removeAllElements();
			queue.notify();
		}
	}

	public final void run()
	{
		try
		{
			while (true)
			{
				Packet packet;
				synchronized (queue)
				{
					while (running && queue.isEmpty())
						queue.wait();
					if (!running)
						return;
					packet = (Packet) queue.elementAt(0);
					queue.removeElementAt(0);
				}
				write(packet);
			}
		}
		catch (Exception e)
		{
			// a failed write ends the thread; the reader reports the lost connection
		}
	}

	private void write(Packet packet) throws IOException
	{
		byte[] body = packet.toBytes();
		byte version = 0;
		if (packet.enabled)
		{
			body = cipher.encrypt(body);
			version = 1;
		}
		owner.output.writeInt(body.length + 1);
		owner.output.writeByte(version);
		owner.output.write(body);
		owner.output.flush();
	}
}
