/*
 * Clears FriendListScreen.flags for the selected tab when it is one of tabs 0 to 2; it returns
 * early when flags is null.
 */
package app.ui;

public final class SlotReleaseCallback implements Callback {

    /** Enclosing friend list screen. */
    private final FriendListScreen owner;

    SlotReleaseCallback(FriendListScreen owner) {
        this.owner = owner;
    }

    public final void perform(Object param) {
        if (FriendListScreen.flags == null) {
            return;
        }
        int t = owner.tabs.getSelectedIndex();
        if (t >= 3 || t < 0) {
            return;
        }
        FriendListScreen.flags[t] = false;
    }

}
