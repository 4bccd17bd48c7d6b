/*
 * Combines a slot allocator, which keeps a byte array of occupied flags and picks free slots at
 * random, with static helpers that store one value per named record store. Each value is kept as
 * record 1. Strings are written as UTF-8 and ints as four big-endian bytes. Readers return null
 * when the record cannot be read, and most helpers swallow exceptions, but writeRecord passes
 * RecordStoreException to its caller.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStorage {
    /**
     * Occupancy flags with one entry per slot, where 0 means free and 1 means taken.
     */
    private byte[] buffer;
    private int size;
    /**
     * Number of slots still flagged 0; it starts at size.
     */
    private int free;

    /**
     * RecordStorage
     * @param size int
     */
    public RecordStorage(int size) {
        this.size = size;
        this.buffer = new byte[size];
        this.free = size;
    }

    /**
     * allocate.
     * @return int
     */
    public final int allocate() {
        // While more than one slot is free, draws a rank with Util.nextRandom(free) and returns
        // the slot at that rank among free slots. For example, with flags [0,1,0,0] and rank 1, it
        // returns slot 2. If no slot matches the rank, it returns 0.
        int index;
        if (this.free > 1) {
            int freeIndex = Util.nextRandom(this.free);
            index = 0;
            int count = 0;
            for (int i = 0; i < this.size; i++) {
                // The && short-circuits, so count advances only on free slots.
                if ((this.buffer[i] == 0) && (count++ == freeIndex)) {
                    this.buffer[i] = 1;
                    this.free--;
                    return i;
                }
            }
        } else {
            index = 0;
            for (int i = 0; i < this.size; i++) {
                if (this.buffer[i] == 0) {
                    index = i;
                    break;
                }
            }
            // After taking the first free slot, every flag is cleared, so the returned slot stays
            // unmarked and the next call starts a new cycle.
            for (int i = 0; i < this.size; i++) {
                this.buffer[i] = 0;
            }
            this.free = this.size;
        }
        return index;
    }

    /**
     * readRecord
     * @param storeName String
     * @param recordId int
     * @return byte[]
     */
    public static byte[] readRecord(String storeName, int recordId) {
        RecordStore store = null;
        // Reads record 1, the single record that writeRecord keeps per store.
        int id = 1;
        try {
            store = lib.RecordStore.apenRecordStore(storeName, false);
            byte[] bits = store.getRecord(id);
            return bits;
        } catch (Exception ex) {
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception ex1) {
                }
            }
        }
        // Reached only when opening or reading failed; the finally block has already closed any
        // opened store.
        return null;
    }

    /**
     * writeRecord
     * @param key String
     * @param data byte[]
     */
    public static void writeRecord(String key, byte[] data) throws RecordStoreException {
        RecordStore store = lib.RecordStore.apenRecordStore(key, true);
        // The first write adds the record and later writes overwrite record 1, which keeps the
        // value where readRecord looks.
        if (store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
        } else {
            store.addRecord(data, 0, data.length);
        }
        store.closeRecordStore();
    }

    /**
     * writeString
     * @param nick String
     * @param data String
     */
    public static void writeString(String nick, String data) {
        try {
            byte[] bits = data.getBytes("UTF-8");
            writeRecord(nick, bits);
        } catch (Exception ex) {
        }
    }

    /**
     * readString
     * @param name String
     * @return String
     */
    public static String readString(String name) {
        byte[] bits = readRecord(name, 1);
        if (bits == null) {
            return null;
        }
        try {
            // Decodes as UTF-8 to match writeString, and on an encoding error falls back to the
            // platform default charset.
            return new String(bits, "UTF-8");
        } catch (Exception ex) {
            return new String(bits);
        }
    }

    /**
     * readStringRaw.
     * @param key String
     * @return String
     */
    public static String readStringRaw(String key) {
        byte[] bits = readRecord(key, 1);
        if (bits != null) {
            // Decodes with the platform default charset rather than UTF-8.
            return new String(bits);
        }
        return null;
    }

    /**
     * writeInt
     * @param key String
     * @param value int
     */
    public static void writeInt(String key, int value) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Writes four big-endian bytes; for example, 258 becomes 00 00 01 02.
            dos.writeInt(value);
            writeRecord(key, bos.toByteArray());
        } catch (Exception ex1) {
        } finally {
            try {
                dos.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * readInt
     * @param name String
     * @return Integer
     */
    public static Integer readInt(String name) {
        byte[] bits = readRecord(name, 1);
        if (bits != null) {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bits));
            int result;
            try {
                result = dis.readInt();
            } catch (Exception ex1) {
                // A record shorter than four bytes makes readInt throw, which gives null.
                return null;
            } finally {
                try {
                    dis.close();
                } catch (Exception ex) {
                }
            }
            return new Integer(result);
        }
        return null;
    }

    /**
     * deleteStore
     * @param name String
     */
    public static void deleteStore(String name) {
        try {
            lib.RecordStore.aeleteRecordStore(name);
        } catch (Exception ex) {
        }
    }

    /**
     * deleteAllStores
     */
    public static void deleteAllStores() {
        String[] list = lib.RecordStore.aistRecordStores();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length; i++) {
            // Keeps the stores named nick and pass; every other store is deleted, and each failure
            // is ignored on its own.
            if (!list[i].equals("nick") && !list[i].equals("pass")) {
                try {
                    lib.RecordStore.aeleteRecordStore(list[i]);
                } catch (Exception ex) {
                }
            }
        }
    }

    public RecordStorage() {
    }
}
