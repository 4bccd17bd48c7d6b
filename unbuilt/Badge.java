/*
 * Supplies a badge's list-row data from shared Icons image tables: an icon by index, a tier icon
 * by level, the label as name, and a cached "level-number" string in the price slot.
 */
import javax.microedition.lcdui.Image;

/**
 * 徽章信息列表条目模板
 *
 */
public final class Badge implements ListEntry2 
{
	public byte kind;
    public int level;
    public int number;
    public int imageIndex;
    public String label;
    private String cachedKey;

    public final Image getIcon()
    {
        if (Icons.images == null)
            return null;
        return Icons.images[imageIndex];
    }

    public final Image getBadgeIcon()
    {
        if (Icons.levelImages == null)
            return null;
        // Tiers: level below 5 uses entry 0, 5–49 entry 1, 50–124 entry 2, else entry 3; level 60
        // gets entry 2.
        if (level < 5)
            return Icons.levelImages[0];
        if (level < 50)
            return Icons.levelImages[1];
        if (level < 125)
            return Icons.levelImages[2];
        else
            return Icons.levelImages[3];
    }

    public final String getName()
    {
        return label;
    }

    public final String getDetail()
    {
        return null;
    }

    public final String getPrice()
    {
        // Built once on first call, so later level or number changes are not reflected; level 3,
        // number 7 gives "3-7".
        if (cachedKey == null)
            cachedKey = new StringBuffer().append(level).append("-").append(number).toString();
        return cachedKey;
    }

    public final String getStatus()
    {
        return null;
    }
}
