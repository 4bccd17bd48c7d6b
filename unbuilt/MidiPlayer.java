/*
 * Plays one MIDI clip through a lazily created singleton. load builds and prefetches a Player from
 * raw bytes, and play starts it once at half the stored volume. stop and release end it, and the
 * static setVolume acts on the shared instance only while its player is started.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer
{
	private static MidiPlayer instance;
	private Player player;
	public static int volume;
	public static int defaultVolume;

	public static MidiPlayer getInstance()
	{
		if (instance == null)
		{
			instance = new MidiPlayer();
		}
		return instance;
	}

	public final void load(byte[] data)
	{
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
		try
		{
			// Realizing and prefetching moves the player to PREFETCHED (300), the only state from
			// which play starts it; media and IO failures are swallowed here.
			player = Manager.createPlayer(stream, "audio/midi");
			player.realize();
			player.prefetch();
			return;
		}
		catch (MediaException e)
		{
			return;
		}
		catch (IOException e)
		{
			return;
		}
	}

	public final void play()
	{
		if (player.getState() == 400)
		{
			return;
		}
		if (player.getState() == 300)
		{
			try
			{
				player.setLoopCount(1);
				player.start();
				// Half the stored volume: for example 5 >> 1 = 2, which setVolume maps to level
				// 40.
				setVolume(volume >> 1);
				return;
			}
			catch (MediaException e)
			{
				return;
			}
		}
	}

	public final void stop()
	{
		if (player != null && player.getState() == 400)
		{
			try
			{
				player.stop();
				return;
			}
			catch (MediaException e)
			{
				return;
			}
		}
	}

	public static void release()
	{
		if (instance != null)
		{
			instance.player = null;
			instance = null;
		}
	}

	public static void setVolume(int level)
	{
		if (instance.player == null || instance.player.getState() != 400)
		{
			return;
		}
		// Clamps to 0..5, then scales by 20 onto VolumeControl's 0..100 range; for example 3
		// becomes 60.
		if (level > 5)
		{
			level = 5;
		}
		else if (level < 0)
		{
			level = 0;
		}
		VolumeControl control;
		(control = (VolumeControl) instance.player.getControl("VolumeControl"))
				.setLevel(level * 20);
		return;
	}

	public static void cinitclone()
	{
		instance = null;
		volume = 5;
		defaultVolume = 5;
	}

	public static void clears()
	{
		instance = null;
		volume = 0;
		defaultVolume = 0;
	}

	static
	{
		Static.regClass(72);
		cinitclone();
	}
}
