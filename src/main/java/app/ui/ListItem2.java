package app.ui;

import javax.microedition.lcdui.Image;

/**
 * List entry with an icon, a name and an optional description.
 *
 */
public final class ListItem2 implements ItemInfo2 {

    private int kind = 0;
    public int id;
    public String title;
    public int imageId;
    public int score;
    public int level;
    public int rank;
    public long money;
    public int wins;
    public int losses;

    public ListItem2() {
        this(0);
    }

    /**
     * Used to construct new list item.
     *
     * @param kind
     */
    public ListItem2(int kind) {
        this.kind = kind;
    }

    /**
     * Used to get image for item.
     */
    public final Image getIcon() {
        return Resources.getIcon(imageId);
    }

    /**
     * Used to get badge image for item.
     */
    public final Image getBadge() {
        return null;
    }

    /**
     * Used to return name of item.
     */
    public final String getName() {
        return title;
    }

    /**
     * Used to return description text of item.
     */
    public final String getDescription() {
        switch (kind) {
            case 1:
                return StakeWatcher.getLabel(250) + ": " + score;
            case 2:
                return StakeWatcher.getLabel(400) + ": " + money;
            default:
                return null;
        }
    }

    /**
     * Used to return other detail for item.
     */
    public final String getDetail() {
        return null;
    }

    /**
     * Used to return other detail for item.
     */
    public final String getExtra() {
        return null;
    }
}
