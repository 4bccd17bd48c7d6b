package app.ui;

import javax.microedition.lcdui.Image;

/**
 * A room of the world's room list (and of the chat room list): its id, the
 * title the list shows, the room kind (normal, rich, VIP: the list's group
 * headers), the image set of its tables and how many players are in it.
 * A chat room also keeps the mode the room was opened in (ChatScreen).
 */
public final class RoomInfo implements ItemInfo2 {

    public int id;
    public String title;
    public int category;
    public int imageIndex;
    public int count;
    public int mode;
    private String countText;

    public final Image getIcon() {
        if (Icons.icons == null) {
            return null;
        }
        return Icons.icons[this.imageIndex];
    }

    public final Image getBadge() {
        if (Icons.badges == null) {
            return null;
        }
        if (this.count < 5) {
            return Icons.badges[0];
        }
        if (this.count < 50) {
            return Icons.badges[1];
        }
        return this.count >= 125 ? Icons.badges[3] : Icons.badges[2];
    }

    public final String getName() {
        return this.title;
    }

    public final String getDescription() {
        return null;
    }

    public final String getDetail() {
        if (this.countText == null) {
            this.countText = String.valueOf(this.count);
        }
        return this.countText;
    }

    public final String getExtra() {
        return null;
    }
}
