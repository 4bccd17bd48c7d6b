/*
 * Supplies an ItemInfo2 view of one entry: the icon is read from the shared Icons table at
 * imageIndex, a badge is picked by slot range, and the detail text is built once from slot and
 * variant and then reused.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class GameItem
    implements ItemInfo2
{

    public GameItem()
    {
    }

    public final Image getIcon()
    {
        if(Icons.icons == null)
            return null;
        else
            return Icons.icons[imageIndex];
    }

    public final Image getBadge()
    {
        if(Icons.badges == null)
            return null;
        // Below 5 uses badge 0, 5 to 49 badge 1, 50 to 124 badge 2, and 125 up badge 3, so slot 60
        // gets badge 2.
        if(slot < 5)
            return Icons.badges[0];
        if(slot < 50)
            return Icons.badges[1];
        return slot >= 125 ? Icons.badges[3] : Icons.badges[2];
    }

    public final String getName()
    {
        return label;
    }

    public final String getDescription()
    {
        return null;
    }

    public final String getDetail()
    {
        if(key == null)
            key = (new StringBuffer()).append(slot).append("-").append(variant).toString();
        return key;
    }

    public final String getExtra()
    {
        return null;
    }

    public byte kind;
    public int slot;
    public int variant;
    public int imageIndex;
    public String label;
    private String key;
}
