/*
 * When invoked, stores the room's channel as the menu-wide selected id and copies the room and
 * item names into the owning menu.
 */
package app.ui;

public final class ProfileBinder implements Handler {
    private final RoomInfo settings;
    private final RoomMenu owner;

    ProfileBinder(RoomMenu menu, RoomInfo room) {
        this.owner = menu;
        this.settings = room;
    }

    public final void handle(Object data) {
        RoomMenu.selectedId = this.settings.channel;
        owner.roomName = this.settings.roomName;
        owner.itemName = this.settings.itemName;
    }
}
