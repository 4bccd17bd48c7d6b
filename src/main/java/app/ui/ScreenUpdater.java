package app.ui;

public final class ScreenUpdater extends SelectableItem {
    private final ItemBrowser owner;

    ScreenUpdater(ItemBrowser owner) {
        this.owner = owner;
    }

    public final void updateAnimation() {
        super.updateAnimation();
        if(ItemBrowser.targetId != -1) {
            if(Assets.getItem(ItemBrowser.targetId) != null && ItemBrowser.screenOf(this.owner).selector.current() != Assets.getItem(ItemBrowser.targetId)) {
                ItemBrowser.screenOf(this.owner).select(Assets.getItem(ItemBrowser.targetId));
            }
        } else if(Assets.getItem(Dialog.currentDialog.index) != null && ItemBrowser.screenOf(this.owner).selector.current() != Assets.getItem(Dialog.currentDialog.index)) {
            ItemBrowser.screenOf(this.owner).select(Assets.getItem(Dialog.currentDialog.index));
        }

    }
}
