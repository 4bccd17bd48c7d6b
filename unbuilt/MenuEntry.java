/*
 * A menu list entry whose title serves as its name and whose detail text is chosen by kind. The
 * detail text is built once and then cached. An icon is shown only on displays wider than 128
 * pixels, and there is never a badge, price or status.
 */
import javax.microedition.lcdui.Image;

public final class MenuEntry implements ListEntry2 {
    private String cachedLabel;
    public byte index;
    public String name;
    public String title;
    public String tag;
    public byte kind;

    /**
     * index starts at -1 and kind is fixed when the entry is built.
     */
    public MenuEntry(byte kind) {
        this.index = -1;
        this.kind = kind;
    }

    public final Image getIcon() {
        // A width of 128 or less gives no icon.
        if (Display2.width <= 128) {
            return null;
        } else {
            return Assets.menuIcon;
        }
    }

    public final Image getBadgeIcon() {
        return null;
    }

    public final String getName() {
        return this.title;
    }

    public final String getDetail() {
        // After the first non-null result, later changes to name, tag or the current user are not
        // reflected. Kinds without a case, such as 3, leave the value null, so it is rebuilt on
        // every call and returns null.
        if (this.cachedLabel == null) {
            switch (this.kind) {
                case 0:
                    StringBuffer buffer;
                    (buffer = new StringBuffer(AmountFieldListener.getLabel(344)).append(this.name)).append(Dialog.currentUser == null ? "nick " : Dialog.currentUser.name + " ").append(Network2.appName).append(AmountFieldListener.getLabel(441)).append(this.tag);
                    this.cachedLabel = buffer.toString();
                    break;
                case 1:
                    this.cachedLabel = AmountFieldListener.getLabel(212);
                    break;
                case 2:
                    this.cachedLabel = AmountFieldListener.getLabel(213);
                    break;
                case 6:
                    this.cachedLabel = AmountFieldListener.getLabel(185);
                    break;
                case 7:
                    this.cachedLabel = AmountFieldListener.getLabel(186);
                    break;
                case 8:
                    this.cachedLabel = AmountFieldListener.getLabel(596);
                    break;
                default:
            }
        }

        return this.cachedLabel;
    }

    public final String getPrice() {
        return null;
    }

    public final String getStatus() {
        return null;
    }
}
