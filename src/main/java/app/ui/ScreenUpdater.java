/*
 * On every update, keeps the profile header icon in sync. It uses lastReplyId's icon when that id
 * is not -1, otherwise the local player's icon. The image is replaced only when that icon is
 * loaded and differs from the one shown.
 */
package app.ui;

public final class ScreenUpdater extends OptionItem {
    private final ProfileScreen owner;

    ScreenUpdater(ProfileScreen owner) {
        this.owner = owner;
    }

    public final void update() {
        super.update();
        if(ProfileScreen.lastReplyId != -1) {
            if(Resources.getIcon(ProfileScreen.lastReplyId) != null && ProfileScreen.getHeaderBar(this.owner).icon.getImage() != Resources.getIcon(ProfileScreen.lastReplyId)) {
                ProfileScreen.getHeaderBar(this.owner).setImage(Resources.getIcon(ProfileScreen.lastReplyId));
            }
        } else if(Resources.getIcon(Dialogs.localPlayer.imageIndex) != null && ProfileScreen.getHeaderBar(this.owner).icon.getImage() != Resources.getIcon(Dialogs.localPlayer.imageIndex)) {
            ProfileScreen.getHeaderBar(this.owner).setImage(Resources.getIcon(Dialogs.localPlayer.imageIndex));
        }

    }
}
