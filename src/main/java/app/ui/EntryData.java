package app.ui;

import javax.microedition.lcdui.Image;

/**
 * One row of the social lists of ProfileScreen: a forum/wall thread, a reply
 * to a thread, a user of a user list or a friend of a roster (packets 93/3 and 121).
 * id is the row's own id (thread or reply id), entryId the user the row belongs to.
 */
public final class EntryData implements ItemInfo2 {

    public int id;
    public int entryId;
    public String name;
    public String title;
    public String subtitle;
    public String extra;
    public String detail;
    public int score;
    public int tag;
    public int count;
    public int flags;
    public boolean online;
    public boolean flagged;
    public int kind;
    // liked-by-me state of a thread and the number of its likes
    public int state;
    public int comments;
    // page of replies shown under a thread, and whether the thread is opened
    public int unread;
    public boolean active;

    public final Image getIcon() {
        return Resources.getIcon(entryId) == null ? Resources.defaultIcon
                : Resources.getIcon(entryId);
    }

    public final Image getBadge() {
        return null;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return kind == 3 ? subtitle : title;
    }

    public final String getDetail() {
        return detail;
    }

    public final String getExtra() {
        return extra;
    }
}
