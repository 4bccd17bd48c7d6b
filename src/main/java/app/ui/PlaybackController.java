/*
 * Reacts to toggle menu actions: on the toggle's right command, the parent toggles first, the new
 * expanded flag is copied into the entry, and collapsing clears its unread count.
 */
package app.ui;

public final class PlaybackController extends ToggleMenu {
    private EntryData playerSettings;

    public final void perform(Object listen) {
        // The argument is an array with the command at index 0 and the source panel at index 1.
        Command2 selItem = (Command2) ((Object[]) listen)[0];
        Panel dataContainer = (Panel) ((Object[]) listen)[1];

        if (dataContainer instanceof ListItem) {
            this.playerSettings = (EntryData) ((ListItem) dataContainer).model;
        }

        if (selItem == this.toggleItem.rightCommand) {
            super.perform(listen);

            playerSettings.active = this.expanded;

            if (!this.expanded) {
                if (phase == 0) {
                    phase = 1;
                }

                playerSettings.unread = 0;
                // Entries with a positive count also close dialogs and request a page, passing the
                // unread value that was just set to zero.
                if (playerSettings.count > 0) {
                    Dialogs.close();
                    Network2.sendPageRequestAlt(playerSettings.id, playerSettings.unread);
                }
            }
        }
    }

    public PlaybackController(ItemInfo2 parent, int x, int y
            , int width, int height, byte style) {
        super(parent, 0, 0, width, 0, (byte) 1);
        this.playerSettings = new EntryData();
        this.phase = 0;
        this.toggleItem.rightCommand.label = StakeWatcher.getLabel(608);
    }

    private byte phase;
}
