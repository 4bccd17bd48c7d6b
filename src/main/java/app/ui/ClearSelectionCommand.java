/*
 * Callback that, when performed, clears the command on the item OptionsScreen.getItem returns for
 * the owning screen, so that item no longer carries an action.
 */
package app.ui;

public final class ClearSelectionCommand implements Callback {
    private final OptionsScreen owner;
    ClearSelectionCommand(OptionsScreen optionsScreen) {
        owner = optionsScreen;
    }

    public final void perform(Object args) {
        Container item = OptionsScreen.getItem(owner);
        item.command = null;
    }
}
