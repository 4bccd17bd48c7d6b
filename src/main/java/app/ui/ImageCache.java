/*
 * Fetches images by id, asking the server once for any id not yet cached. getImage returns null on
 * a miss after sending a type-79 packet (byte 4 and the id) and marks the id pending, so repeated
 * calls do not resend it.
 */
package app.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class ImageCache {
    private Hashtable cache = new Hashtable();
    private Vector pending = new Vector();

    public Image loadImage(int avatarId) {
        return Resources.getIcon(avatarId);
    }

    public Image getImage(int id) {
        Integer key = new Integer(id);
        Image image;
        if ((image = (Image) cache.get(key)) == null) {
            // request the image only once
            if (!pending.contains(key)) {
                Packet packet;
                (packet = new Packet(79)).writeByte(4);
                packet.writeInt(id);
                Network2.session.send(packet);
                pending.addElement(key);
            }
            return null;
        }
        return image;
    }

    /**
     * Hands command 18 to the current dialog.
     */
    public void requestAll() {
        Dialogs.current.perform(new Object[]{new Command2(18, "", Dialogs.current)});
    }
}
