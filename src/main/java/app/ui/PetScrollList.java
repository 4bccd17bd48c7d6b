/*
 * Lets horizontal keys turn pages in the owning PagedListScreen once it is loaded: code -4 on the
 * last item asks for the next page, and -3 on the first item asks for the previous one.
 */
package app.ui;

public final class PetScrollList extends Container {

    /** Enclosing shop screen. */
    private final PagedListScreen owner;

    PetScrollList(PagedListScreen owner) {
        this.owner = owner;
    }

    public final boolean handleKey(int kind, int code) {
        if (kind == 0) {
            if (PagedListScreen.isLoaded(owner) && code == -4 && PagedListScreen.getSelectedIndex(owner) == PagedListScreen.getItems(owner).size() - 1) {
                owner.scrollPage(true);
            }
            if (PagedListScreen.isLoaded(owner) && code == -3 && PagedListScreen.getSelectedIndex(owner) == 0) {
                owner.scrollPage(false);
            }
        }
        // The key always goes on to Container, whether or not a page turn was requested.
        return super.handleKey(kind, code);
    }

}
