/*
 * Presents an id, label, description and icon to a list, prefixing the label and description with
 * two spaces. Any nonzero locked byte marks the item locked.
 */
package app.ui;

public final class LabeledItem implements ItemInfo2 {
    public int id;
    private String label;
    private String imageKey;
    private String detail;
    public boolean locked;

    public LabeledItem(int id, String imageKey, String label, String detail, byte locked) {
        this.id = id;
        this.label = "  " + label;
        this.detail = "  " + detail;
        this.imageKey = imageKey;

        if (locked == 0) {
            this.locked = false;
        } else {
            this.locked = true;
        }

    }

    public final javax.microedition.lcdui.Image getIcon() {
        // The image is looked up once to test for null and again to return it; when the lookup
        // gives null, the placeholder is shown instead.
        return Resources.loadImage(imageKey, (byte) 3) == null ? Resources.placeholder() : Resources.loadImage(imageKey, (byte) 3);
    }

    public final javax.microedition.lcdui.Image getBadge() {
        return null;
    }

    public final String getName() {
        return label;
    }

    public final String getExtra() {
        return null;
    }

    public final String getDescription() {
        return detail;
    }

    public final String getDetail() {
        return null;
    }
}
