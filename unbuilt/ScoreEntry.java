/*
 * Presents one score as a list row: the name, a detail line of distance and time, a level label
 * and a badge icon chosen by kind. It has no main icon or status. The detail and level strings are
 * built on first request and cached.
 */
import javax.microedition.lcdui.Image;

public final class ScoreEntry
implements ListEntry2 {
    public String name;
    public int distance;
    public byte level;
    public int time;
    public byte kind;
    private String summary;
    private String levelText;

    @Override
    public final Image getIcon() {
        return null;
    }

    @Override
    public final Image getBadgeIcon() {
        // Kinds 1 to 4 map to icons 3, 0, 2 and 1; kind 0 and any other value give no badge.
        switch (this.kind) {
            case 0: {
                return null;
            }
            case 1: {
                return ImageCache2.icons[3];
            }
            case 2: {
                return ImageCache2.icons[0];
            }
            case 3: {
                return ImageCache2.icons[2];
            }
            case 4: {
                return ImageCache2.icons[1];
            }
        }
        return null;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final String getDetail() {
        // Built once, so later changes to distance or time are not reflected.
        if (this.summary == null) {
            this.summary = GameStrings.getText(264) + ":" + TimeFormat.format(this.distance) + " " + GameStrings.getText(395) + " - " + GameStrings.getText(286) + ":" + TimeFormat.format(this.time) + " " + GameStrings.getText(395);
        }
        return this.summary;
    }

    @Override
    public final String getPrice() {
        // Also cached after the first call, so a later level change is not shown.
        if (this.levelText == null) {
            this.levelText = GameStrings.getText(196) + this.level;
        }
        return this.levelText;
    }

    @Override
    public final String getStatus() {
        return null;
    }
}
