package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {

    private static String resourcePath;
    private static byte[] cachedData;
    private static int[] offsets;
    private static int loadCount;

    static
    {
        Static.regClass(35);
        cinitclone();
    }

    public static void setResourcePath(String fileName)
    {
        // Dropping offsets makes loadIndex reread the index table from the new file on the next
        // read, so offsets never describe a different file than resourcePath.
        offsets = null;
        resourcePath = fileName;
    }

    public static Image loadImage(String path, int index)
    {
        // The caller's current file is put back afterwards; because setResourcePath drops offsets,
        // the index is reread on both switches.
        String previousPath = resourcePath;
        setResourcePath(path);
        Image image = createImage(index);
        setResourcePath(previousPath);
        return image;
    }

    private static void loadIndex()
    {
        // The index is read once per path; if reading fails, offsets may stay null or partly
        // filled, and later reads end in their catch blocks.
        if(offsets == null)
        {
            try
            {
                InputStream inputStream1 = new byte[0].getClass().getResourceAsStream(resourcePath);
                DataInputStream dataInputStream = new DataInputStream(inputStream1);
                offsets = new int[dataInputStream.readInt()];
                // Offsets in the table are relative to the end of the header
                int offsetsCount = (offsets.length << 2) + 4;
                for(int offIdx = 0; offIdx < offsets.length; offIdx++)
                {
                    int tempOff = dataInputStream.readInt();
                    // With 3 entries the header is 3*4+4 = 16 bytes, so a stored offset of 0
                    // becomes absolute position 16 in the file.
                    offsets[offIdx] = tempOff + offsetsCount;
                }

                dataInputStream.close();
            }
            catch(Exception exception) { }
        }
    }

    public static InputStream openStream(int streamIndex)
    {
        loadIndex();
        byte[] bytes = readEntry(streamIndex);
        return new ByteArrayInputStream(bytes);
    }

    public static byte[] readEntry(int entryIndex)
    {
        loadIndex();
        // This one-byte array is returned if opening or reading the entry fails.
        byte[] bytes = new byte[1];
        try
        {
            InputStream inputStream1 = new byte[0].getClass().getResourceAsStream(resourcePath);
            DataInputStream dataInputStream = new DataInputStream(inputStream1);
            // Entry i spans offsets[i] up to offsets[i+1]; offsets 16 and 40 give 24 bytes
            // starting at byte 16.
            int entryOffset = offsets[entryIndex + 1] - offsets[entryIndex];
            int startOffset = offsets[entryIndex];
            bytes = new byte[entryOffset];
            // A fresh stream is opened on every call, so skipping from byte 0 lands on the entry's
            // absolute start.
            dataInputStream.skipBytes(startOffset);
            dataInputStream.readFully(bytes);
            dataInputStream.close();
        }
        catch(Exception exception) { }
        // Failed reads are counted too, and createImage adds its own increment after calling
        // readEntry.
        loadCount++;
        return bytes;
    }

    public static Image createImage(int imgIndex)
    {
        loadIndex();
        Image image;

        try
        {
            byte[] bytes = readEntry(imgIndex);
            // Undecodable bytes, such as the one-byte placeholder, fall through to the blank image
            // below.
            image = Image.createImage(bytes, 0, bytes.length);
        }
        catch(Exception exception) {
            // a blank; sheets the code cuts frames beyond 128x128 from get a blank of the sheet's size
            int width = "/common.dat".equals(resourcePath) && imgIndex == 24 ? 40 : "/petgame.dat".equals(resourcePath) && imgIndex == 13 ? 188 : 128;
            int height = width == 40 ? 400 : width == 188 ? 138 : 128; // GameMenu's 40x40 icon rows 0..9, the race's parts (MiniGameScreen)
            // All pixels are zero with alpha on, so the blank is fully transparent.
            image = Image.createRGBImage(new int[width * height], width, height, true);
        }

        loadCount++;
        return image;
    }

    public static void cinitclone()
    {
        // Only the cache and counter are reset here; clears also drops the path and index, so a
        // path must be set again before reading.
        cachedData = null;
        loadCount = 0;
    }

    public static void clears()
    {
        resourcePath = null;
        cachedData = null;
        offsets = null;
        loadCount = 0;
    }
}
