/*
 * Reads entries from a packed resource file whose header is an int count followed by that many int
 * offsets, with the entry bytes after it. The offset table is read lazily and cached until the
 * resource path changes. Each read reopens the stream and skips to the entry's start. Failures are
 * swallowed and yield placeholders.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
    private static String resourcePath;
    private static byte[] data;
    private static int[] offsets;
    private static int loadCount;

    static {
        Static.regClass(35);
        cinitclone();
    }

    public static void setResourcePath(String path) {
        offsets = null;
        resourcePath = path;
    }

    /**
     * Swapping the path twice clears the cached table both times, so the previous file's table is
     * read again on its next use.
     */
    public static Image loadImage(String path, int index) {
        String oldPath = resourcePath;
        setResourcePath(path);
        Image image = createImage(index);
        setResourcePath(oldPath);
        return image;
    }

    private static void loadOffsets() {
        if (offsets == null) {
            try {
                InputStream is = (new byte[0]).getClass().getResourceAsStream(resourcePath);
                DataInputStream dis = new DataInputStream(is);
                int numOffsets = dis.readInt();
                offsets = new int[numOffsets];

                // offsets are relative to the end of the header (count plus table)
                int base = (numOffsets << 2) + 4;
                for (int i = 0; i < numOffsets; i++) {
                    int offset = dis.readInt();
                    offsets[i] = offset + base;
                }

                dis.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static InputStream openStream(int index) {
        loadOffsets();
        byte[] dataArray = readBytes(index);
        return new ByteArrayInputStream(dataArray);
    }

    public static byte[] readBytes(int index) {
        loadOffsets();
        byte[] result = new byte[1];
        try {
            InputStream is = (new byte[0]).getClass().getResourceAsStream(resourcePath);
            DataInputStream dis = new DataInputStream(is);

            // An entry ends where the next one starts, so the last usable index is one less than
            // the last table slot.
            int length = offsets[index + 1] - offsets[index];
            int offset = offsets[index];
            result = new byte[length];

            for (int left = offset; left > 0; ) {
                int n = dis.skipBytes(left);
                // skipBytes may skip nothing; reading one byte forces progress or throws at end of
                // stream, which ends the loop.
                if (n <= 0) {
                    dis.readByte();
                    n = 1;
                }
                left -= n;
            }
            dis.readFully(result);
            dis.close();
        } catch (Exception ignored) {
        }
        loadCount++;
        return result;
    }

    public static Image createImage(int index) {
        loadOffsets();
        // This 1x1 image is returned if reading or decoding fails.
        Image image = Image.createImage(1, 1);
        byte[] imageData;
        try {
            imageData = readBytes(index);
            image = Image.createImage(imageData, 0, imageData.length);
        } catch (Exception ignored) {
        }
        loadCount++;
        return image;
    }

    public static void cinitclone() {
        data = null;
        loadCount = 0;
    }

    public static void clears() {
        resourcePath = null;
        data = null;
        offsets = null;
        loadCount = 0;
    }
}
