/*
 * When invoked, stores the room's group id in the menu-wide field and copies the room and item
 * names into the owning menu.
 */
package app.ui;

public final class SettingsBinder implements Handler {
    private final RoomInfo settings;
    private final RoomMenu owner;

    SettingsBinder(RoomMenu menu, RoomInfo room) {
        this.owner = menu;
        this.settings = room;
    }

    public final void handle(Object data) {
        RoomMenu.groupId = this.settings.groupId;
        owner.roomName = this.settings.roomName;
        owner.itemName = this.settings.itemName;
    }
}
