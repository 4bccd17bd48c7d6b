/*
 * Callback that builds a Command2 labelled with text 419 and bound to the screen shown at that
 * moment, then attaches it to both the owner's item and the target list item.
 */
package app.ui;

public final class CreateEntryCommand implements Callback {
    private final OptionsScreen owner;
    private final ListItem target;

    CreateEntryCommand(OptionsScreen optionsScreen, ListItem item) {
        owner = optionsScreen;
        target = item;
    }

    public final void perform(Object args) {
        Container item = OptionsScreen.getItem(owner);
        String label = StakeWatcher.getLabel(419);
        // The cast assumes the current display is an OptionsScreen, or it throws
        // ClassCastException.
        OptionsScreen screen = (OptionsScreen) Display2.getCurrent();
        item.command = new Command2(label, screen);
        // Reads the command back through getItem, so the target ends up sharing the same Command2
        // instance just stored on the owner's item.
        target.command = OptionsScreen.getItem(owner).command;
    }
}
