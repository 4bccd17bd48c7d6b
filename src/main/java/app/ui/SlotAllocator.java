/*
 * Hands out slot indexes in random order without repeats until the pool runs out, then starts
 * over. It also offers static helpers that keep one value per RecordStore in record 1: raw bytes,
 * a UTF-8 string or a 4-byte int. Reads return null on any failure, and the string and int writers
 * swallow errors, so a missing record and a failed read look the same.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SlotAllocator
{
	/**
	 * One flag per slot: 0 means free, 1 means handed out since the last reset.
	 */
	private byte[] buffer;
	private int size;
	private int free;

	public SlotAllocator(
		int size)
	{
		this.size = size;
		buffer = new byte[size];
		free = size;
	}

	// returns a random unused slot; once only one is left it is returned and all slots are freed again
	public final int allocSlot()
	{
		// Example: size 4 with slot 1 taken gives free 3; a target of 2 counts free slots 0 and 2
		// and returns slot 3.
		if(free > 1)
		{
			int target = FormatUtil.nextRandom(free);
			int count = 0;
			for(int i = 0; i < size; i++)
				if(buffer[i] == 0)
					if(count++ == target)
					{
						buffer[i] = 1;
						free--;
						return i;
					}

			// Reached only when no free slot's position equalled target.
			return 0;
		}

		// With one slot left, the first zero flag is that slot; with size 0 the offset stays 0.
		int offset = 0;
		for(int j = 0; j < size; j++)
		{
			if(buffer[j] != 0)
				continue;

			offset = j;
			break;
		}

		for(int l = 0; l < size; l++)
			buffer[l] = 0;

		free = size;
		return offset;
	}

	/**
	 * Opens the store without creating it and returns record 1; a missing store or record, or any
	 * other exception, gives null, and closing errors are ignored.
	 */
	public static byte[] readRecord(
		String name,
		int ignored)
	{
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore(name, false);
			return store.getRecord(1);
		}
		catch(Exception err)
		{
			return null;
		}
		finally
		{
			if(store != null)
				try
				{
					store.closeRecordStore();
				}
				catch(Exception ex) {}
		}
	}

	/**
	 * Creates the store if needed, then overwrites record 1 when any record exists or adds one
	 * otherwise; data must be non-null, and RecordStore exceptions reach the caller.
	 */
	public static void writeRecord(
		String name,
		byte[] data) throws RecordStoreException
	{
		RecordStore store = RecordStore.openRecordStore(name, true);
		if(store.getNumRecords() > 0)
			store.setRecord(1, data, 0, data.length);
		else
			store.addRecord(data, 0, data.length);

		store.closeRecordStore();
	}

	public static void writeString(
		String key,
		String value)
	{
		try
		{
			writeRecord(key, value.getBytes("UTF-8"));
		}
		catch(Exception e) {}
	}

	public static String readString(
		String key)
	{
		byte[] data = readRecord(key, 1);
		if(data == null)
			return null;

		try
		{
			return new String(data, "UTF-8");
		}
		catch(Exception ex)
		{
			return new String(data);
		}
	}

	public static String readStringRaw(
		String key)
	{
		byte[] data = readRecord(key, 1);
		if(data == null)
			return null;

		return new String(data);
	}

	/**
	 * Stores value as 4 big-endian bytes, so 258 becomes 00 00 01 02.
	 */
	public static void writeInt(
		String key,
		int value)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dico = new DataOutputStream(baos);
		try
		{
			dico.writeInt(value);
			writeRecord(key, baos.toByteArray());
		}
		catch(Exception e) {}
		finally
		{
			try
			{
				dico.close();
			}
			catch(Exception ex) {}
		}
	}

	/**
	 * A record shorter than 4 bytes makes readInt throw, which gives null.
	 */
	public static Integer readInt(
		String key)
	{
		byte[] data = readRecord(key, 1);
		if(data == null)
			return null;

		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try
		{
			return new Integer(dis.readInt());
		}
		catch(Exception e)
		{
			return null;
		}
		finally
		{
			try
			{
				dis.close();
			}
			catch(Exception ex) {}
		}
	}

	public static void deleteStore(
		String name)
	{
		try
		{
			RecordStore.deleteRecordStore(name);
		}
		catch(Exception e) {}
	}

	/**
	 * Deletes every record store of this MIDlet suite except nick and pass; a failed delete is
	 * skipped so the rest still go.
	 */
	public static void deleteAllStores()
	{
		String[] names;
		if((names = RecordStore.listRecordStores()) == null)
			return;

		for(int i = 0; i < names.length; ++i)
		{
			if(names[i].equals("nick") || names[i].equals("pass"))
				continue;

			try
			{
				RecordStore.deleteRecordStore(names[i]);
				continue;
			}
			catch(Exception e) {}
		}
	}

	/**
	 * Leaves size and free at 0, so allocSlot returns 0 on every call without touching buffer.
	 */
	public SlotAllocator()
	{
		super();
	}
}
