package app.ui;

public final class PetScrollList extends Container {

    /** Enclosing shop screen. */
    private final ShopScreen owner;

    PetScrollList(ShopScreen owner) {
        this.owner = owner;
    }

    public final boolean onKey(int kind, int code) {
        if (kind == 0) {
            if (ShopScreen.isReady(owner) && code == -4 && ShopScreen.getSelected(owner) == ShopScreen.getItems(owner).size() - 1) {
                owner.scrollPage(true);
            }
            if (ShopScreen.isReady(owner) && code == -3 && ShopScreen.getSelected(owner) == 0) {
                owner.scrollPage(false);
            }
        }
        return super.onKey(kind, code);
    }

}
