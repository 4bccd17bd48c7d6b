/*
 * Loads and caches the program's images. Fixed pictures (tiles, sprites, panels, counters) come
 * from resource pack entries by number. Server images are kept in five groups, each a Hashtable by
 * id plus a Vector of ids already asked for, so requestImage sends one request per id and
 * receiveImage fills the cache. User icons go through getIcon and saveIcon: memory first, then the
 * record store, then the server. cinitclone, run by the static block, must create the arrays and
 * tables before any other call; after clears every method hits null until cinitclone runs again.
 */
package app.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class FriendPackets {
    public static String dataPath;
    public static Image frameImage;
    public static Image cursorImage;
    public static Image backImage;
    public static Image panelImage;
    private static Hashtable[] imageCaches;
    private static Hashtable iconCache;
    private static Vector[] pendingLoads;
    private static Vector pendingIcons;
    public static Image[] tiles;
    public static Image[] sprites;
    public static Image shadowImage;
    public static Image[] counterImages;

    
    public static void loadTiles() {
        shadowImage = ResourceLoader.createImage(33);
        tiles[0] = ResourceLoader.createImage(37);
        tiles[1] = ResourceLoader.createImage(41);
        tiles[2] = ResourceLoader.createImage(39);
        tiles[3] = ResourceLoader.createImage(40);
        tiles[4] = ResourceLoader.createImage(36);
        sprites[0] = ResourceLoader.createImage(35);
        sprites[1] = ResourceLoader.createImage(34);
        // Sprites 2 and 3 reuse the tile images, so tiles must be loaded before these two lines;
        // tiles[5] is never set here.
        sprites[2] = tiles[2];
        sprites[3] = tiles[3];
        sprites[4] = ResourceLoader.createImage(38);
    }

    
    public static void loadPanels() {
        // dataPath is set as the resource path before the three createImage calls and stays set
        // after this returns.
        ResourceLoader.setResourcePath(dataPath);
        panelImage = ResourceLoader.createImage(44);
        frameImage = ResourceLoader.createImage(28);
        cursorImage = ResourceLoader.createImage(29);
    }

    
    public static void releaseScreenImages() {
        panelImage = null;
        frameImage = null;
        cursorImage = null;
        backImage = null;
    }

    
    public static void clearIconCaches() {
        pendingIcons.removeAllElements();
        iconCache.clear();
    }

    /**
     * Compares by intValue in a linear scan, so any Integer with the same value matches.
     */
    private static boolean containsId(Vector ids, Integer id) {
        int size = ids.size();

        for(int i = 0; i < size; ++i) {
            Integer entry;
            if ((entry = (Integer)ids.elementAt(i)).intValue() == id.intValue()) {
                return true;
            }
        }

        return false;
    }

    // Returns the cached image, or asks the server for it once and returns null meanwhile.
    public static Image requestImage(int id, int group) {
        Integer key = new Integer(id);
        // Groups are 1-based (1..5 map to indexes 0..4); for example group 3 uses imageCaches[2].
        // Group 0 or 6 throws ArrayIndexOutOfBoundsException.
        if (imageCaches[group - 1].containsKey(key)) {
            return (Image)imageCaches[group - 1].get(key);
        } else if (containsId(pendingLoads[group - 1], key)) {
            return null;
        } else {
            if (!pendingLoads[group - 1].contains(key)) {
                int groupId = group;
                int imageId = id;
                Packet request;
                (request = new Packet(96)).writeByte(10);
                request.writeByte(1);
                request.writeInt(imageId);
                request.writeByte(groupId);
                Network2.session.send(request);
                request.close();
                // Marked pending, so later calls for this id return null without sending again
                // until receiveImage stores it or clearImageCaches runs.
                pendingLoads[group - 1].addElement(key);
            }

            return null;
        }
    }

    public static void receiveImage(int id, byte group, byte[] data) {
        Image image;
        // If the bytes can't be decoded, createImage throws and the id stays pending, so
        // requestImage keeps returning null for it.
        if ((image = Image.createImage(data, 0, data.length)) != null) {
            Integer key = new Integer(id);
            imageCaches[group - 1].put(key, image);
            pendingLoads[group - 1].removeElement(key);
        }

    }

    
    /**
     * Emptying the pending lists as well lets the next requestImage for any id send a fresh
     * request.
     */
    public static void clearImageCaches() {
        for(int i = 0; i < imageCaches.length; ++i) {
            imageCaches[i].clear();
        }

        for(int i = 0; i < pendingLoads.length; ++i) {
            pendingLoads[i].removeAllElements();
        }

    }

    
    public static Image getIcon(int id) {
        Integer key = new Integer(id);
        Image image;
        // On a miss the icon is looked for in the record store under "image_icon<id>". Only if it
        // is not there is the server asked, with sub-code 2 and no group byte.
        if ((image = (Image) iconCache.get(key)) == null) {
            String name = iconKey(id);
            byte[] data;
            Image created;
            image = (data = SlotAllocator.readRecord("image_" + name, 1)) == null ? null : (created = Image.createImage(data, 0, data.length));
            if (image != null) {
                iconCache.put(key, image);
                return image;
            } else {
                int iconId = id;
                Packet request;
                (request = new Packet(96)).writeByte(10);
                request.writeByte(2);
                request.writeInt(iconId);
                Network2.session.send(request);
                request.close();
                // The placeholder is cached after the request, so the first call returns null and
                // later calls return the placeholder without asking the server again. saveIcon
                // then replaces it with the received image.
                iconCache.put(key, Resources.placeholder());
                return null;
            }
        } else {
            return image;
        }
    }

    public static void saveIcon(int id, byte[] data) {
        Integer key = new Integer(id);
        Image image;
        if ((image = Image.createImage(data, 0, data.length)) != null) {
            iconCache.put(key, image);
        }

        try {
            String name = iconKey(id);
            byte[] bytes = data;
            String recordName = name;

            // Uses the same record name that getIcon reads, so a saved icon is found in the store
            // in a later session. A failed write is ignored and the icon stays only in memory.
            try {
                SlotAllocator.writeRecord("image_" + recordName, bytes);
            } catch (Exception ignored) {
            }
        } catch (Exception ex) {
            SlotAllocator.deleteAllStores();
        }

    }

    /**
     * For example, id 42 gives "icon42", stored as record "image_icon42".
     */
    private static String iconKey(int id) {
        return new StringBuffer().append("icon").append(id).toString();
    }

    public static void loadCounterImages() {
        // The counter slots take the entries in descending order: slot 0 is entry 32, slot 2 is
        // entry 30.
        counterImages[0] = ResourceLoader.createImage(32);
        counterImages[1] = ResourceLoader.createImage(31);
        counterImages[2] = ResourceLoader.createImage(30);
    }

    
    public static void cinitclone() {
        dataPath = "/vfarm.dat";
        // Five groups match the 1-based group numbers used by requestImage and receiveImage.
        imageCaches = new Hashtable[5];
        iconCache = new Hashtable();
        pendingLoads = new Vector[5];
        pendingIcons = new Vector();
        for (int i = 0; i < 5; i++) {
            imageCaches[i] = new Hashtable();
            pendingLoads[i] = new Vector();
        }
        tiles = new Image[6];
        sprites = new Image[5];
        counterImages = new Image[3];
    }

    public static void clears() {
        dataPath = null;
        frameImage = null;
        cursorImage = null;
        backImage = null;
        panelImage = null;
        imageCaches = null;
        iconCache = null;
        pendingLoads = null;
        pendingIcons = null;
        tiles = null;
        sprites = null;
        shadowImage = null;
        counterImages = null;
    }

    static {
        Static.regClass(67);
        FriendPackets.cinitclone();
    }
}
