/*
 * Background reader for a socket client. It reads length-prefixed frames, turns each into a Packet
 * and passes it to the handler, or queues it while the client is closing until flushPending
 * replays the queue. Any error, a non-positive length or a truncated body ends the loop. If the
 * client still counts as connected, the handler is then told of the disconnect and the client is
 * closed.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class MessageReader implements Runnable
{
	private SocketClient screen;
	private Vector pendingMessages = new Vector(10);

	public MessageReader(SocketClient screen)
	{
		this.screen = screen;
	}

	public final void run()
	{
		Packet msg;

		try
		{
			while (screen.connected)
			{
				int length = screen.input.readInt();
				if (length <= 0)
				{
					msg = null;
				}
				else
				{
					// The length includes the version byte; a frame of length 5 gives a 4-byte
					// body. Version 1 bodies are decrypted through the client's timer.
					length--;

					byte version = (byte) screen.input.read();
					byte[] data = readBody(length);

					if (length == 0 || data == null)
					{
						msg = null;
					}
					else
					{
						if (version == 1)
						{
							msg = new Packet(screen.timer.decrypt(data));
						}
						else
						{
							msg = new Packet(data);
						}

						screen.state += length + 4;
					}
				}

				if (msg == null)
				{
					break;
				}

				if (!screen.closing)
				{
					screen.handler.onMessage(msg);
				}
				else
				{
					System.out.println("add message to quue");
					synchronized (pendingMessages)
					{
						pendingMessages.addElement(msg);
					}
				}
			}
		}
		catch (Exception e)
		{
			
		}

		if (screen.connected)
		{
			if (screen.handler != null)
			{
				screen.handler.onDisconnect();
			}

			screen.close();
		}
	}

	private byte[] readBody(int length) throws IOException
	{
		// Reads the body in chunks of up to 4096 bytes and returns null if the stream ends early.
		byte[] chunk = new byte[Math.min(length, 4096)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int receive = 0;
		while (receive < length)
		{
			int rec = screen.input.read(chunk, 0, Math.min(chunk.length, length - receive));
			if (rec == -1)
			{
				return null;
			}
			out.write(chunk, 0, rec);
			receive += rec;
		}
		return out.toByteArray();
	}

	public final void flushPending()
	{
		synchronized (pendingMessages)
		{
			int size = pendingMessages.size();

			for (int i = 0; i < size; i++)
				this.screen.handler.onMessage((Packet) this.pendingMessages.elementAt(i));

			this.pendingMessages.removeAllElements();
		}
	}
}
