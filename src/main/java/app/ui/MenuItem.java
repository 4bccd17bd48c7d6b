package app.ui;

import javax.microedition.lcdui.Image;

public final class MenuItem implements ItemInfo2 {

    /**
     * The type of this item.
     */
    public byte kind;

    /**
     * The title of this item.
     */
    public String title;

    public byte priority = -1;

    /**
     * The name inserted into the description.
     */
    public String playerName;

    /**
     * The text appended to the description.
     */
    public String suffix;
    private String cachedText;

    /**
     * The overridden constructor method.
     */
    public MenuItem(byte kind) {
        this.kind = kind;
    }

    /**
     * The default implementation from the <code>ItemInfo2</code> interface.
     */
    public final Image getIcon() {
        return Display2.width <= 128 ? null : Resources.roomIcon;
    }

    /**
     * The default implementation from the <code>ItemInfo2</code> interface.
     */
    public final Image getBadge() {
        return null;
    }

    /**
     * The default implementation from the <code>ItemInfo2</code> interface.
     */
    public final String getName() {
        return title;
    }

    /**
     * The default implementation from the <code>ItemInfo2</code> interface.
     */
    public final String getDescription() {
        if (cachedText == null) {
            switch (kind) {
                case 0:
                    StringBuffer buffer = new StringBuffer(StakeWatcher.getLabel(344)).append(playerName);
                    if (Dialogs.localPlayer == null) {
                        buffer.append("nick ");
                    } else {
                        buffer.append(Dialogs.localPlayer.nick).append(" ");
                    }
                    buffer.append(Network2.clientType).append(StakeWatcher.getLabel(441)).append(suffix);
                    cachedText = buffer.toString();
                    break;

                case 1:
                    cachedText = StakeWatcher.getLabel(212);
                    break;

                case 2:
                    cachedText = StakeWatcher.getLabel(213);
                    break;

                case 6:
                    cachedText = StakeWatcher.getLabel(185);
                    break;

                case 7:
                    cachedText = StakeWatcher.getLabel(186);
                    break;

                case 8:
                    cachedText = StakeWatcher.getLabel(596);
                    break;
            }
        }
        return cachedText;
    }

    /**
     * The default implementation from the <code>ItemInfo2</code> interface.
     */
    public final String getDetail() {
        return null;
    }

    /**
     * The default implementation from the <code>ItemInfo2</code> interface.
     */
    public final String getExtra() {
        return null;
    }
}
