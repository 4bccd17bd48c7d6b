/*
 * Caches images by id and asks the server for missing ones. requestImage returns a cached image,
 * or else sends one packet 79 (byte 4, then the id) and returns null.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ImageCache {

    private Hashtable imageCache;
    private Vector pendingIds;

    public Image loadImage(int id) {
        return Assets.getImage(id);
    }

    public Image requestImage(int id) {
        Integer key = new Integer(id);
        Image image = (Image) imageCache.get(key);
        if (image == null) {
            // pendingIds keeps each requested id, so later calls for it return null without
            // sending again.
            if (!pendingIds.contains(key)) {
                Packet packet = new Packet(79);
                packet.writeByte(4);
                packet.writeInt(id);
                Network2.connection.send(packet);
                pendingIds.addElement(key);
            }
            return null;
        }
        return image;
    }

    /**
     * Queues a menu item with code 18 on the dialog queue.
     */
    public void requestRefresh() {
        Object[] queue = {
                new MenuItem2(18, "", Dialog.queue)
        };
        Dialog.queue.add(queue);
    }

    public ImageCache() {
        pendingIds = new Vector();
        imageCache = new Hashtable();
    }
}
