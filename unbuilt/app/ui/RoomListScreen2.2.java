/*
 * A room-list screen: its soft keys and menu ids 1–4 give menus, refresh, room creation, and
 * logout or quit. `populateRooms` rebuilds one reused `ItemList2` from a vector of `HomeRoom2`
 * rooms, with a header label for each group taken from the static `roomNames`. Images are acquired
 * in the constructor and in `onResume`, and released in `onEnter`. Id 10 joins the selected room.
 */
package app.ui;

import java.util.Vector;

public final class RoomListScreen2 extends Screen {
	private MenuItem2 createButton;
	private MenuItem2 refreshButton;
	private ItemList2 roomList;
	private MenuItem2 exitButton;
	/**
	 * Indexed by each room's `imageIndex`; it is filled from texts 291–293 by `cinitclone` during
	 * class initialization, and `clears` empties it.
	 */
	public static String[] roomNames;

	static {
		Static.regClass(38);
		cinitclone();
	}

	public RoomListScreen2() {
		super(true);
		titleKey = "ROOMLIST";
		String roomName = GameController.getServerName(GameController.serverIndex);
		if (roomName == null) {
			title = GameStrings.getText(391);
		} else {
			title = GameStrings.getText(391) + " " + roomName;
		}
		ImageCache2.acquireImages();
		leftKey = new MenuItem2(1, GameStrings.getText(197), this);
		refreshButton = new MenuItem2(2, GameStrings.getText(50), this);
		createButton = new MenuItem2(3, GameStrings.getText(375), this);
		defaultButton = refreshButton;
		exitButton = new MenuItem2(4, GameStrings.getText(249), this);
	}

	public final void onEnter() {
		ImageCache2.releaseImages();
	}

	public final void onResume() {
		super.onResume();
		ImageCache2.acquireImages();
	}

	public final void populateRooms(Vector rooms) {
		// An empty vector leaves the existing list and commands as they were.
		if (rooms.isEmpty()) {
			return;
		}
		commands.removeAllElements();
		
		// The list is built once, sized between the two soft-key bars, and then detached, emptied
		// and refilled on each later call.
		container.detach(roomList);
		if (roomList == null) {
			roomList = new ItemList2(0, Layout.softKeyHeight, MainCanvas.screenWidth,  MainCanvas.screenHeight
					- (Layout.softKeyHeight << 1));
			roomList.scrollBarVisible = true;
			roomList.wrapAround = true;
		}

		roomList.removeAllItems();

		int currentGroup = -1;

		for (int index = 0, cnt = rooms.size(); index < cnt; index++) 
		{
			HomeRoom2 board = (HomeRoom2) rooms.elementAt(index);
			board.label = GameStrings.getText(290) + board.kind;
			int boardGroup = board.imageIndex;

			EntryItem itemEntry;
			TextLabel itemLabel;

			// a header label starts each new group of rooms
			if (currentGroup < boardGroup) 
			{
				// The header is added only when the group number rises, so rooms must arrive
				// sorted by `imageIndex`. Groups 0, 0, 2 give headers for 0 and 2.
				itemLabel = new TextLabel(roomNames[boardGroup]);
				itemLabel.selectable = false;
				itemLabel.setBounds(0, 0, roomList.width, Layout.softKeyHeight);
				roomList.addItem(itemLabel, false);
				currentGroup = boardGroup;
			}

			board = (HomeRoom2) rooms.elementAt(index);
			itemEntry = new EntryItem(board, 0, 0, roomList.width, Layout.itemHeight);
			itemEntry.captionFont = ImageCache2.getAccentFont();
			itemEntry.command = new MenuItem2(GameStrings.getText(171), new RoomEntryAction(this, itemEntry));
			roomList.addItem(itemEntry, false);
		}

		// Index 0 is the first group's header, which is not selectable, so index 1 is the first
		// room.
		roomList.setSelectedIndex(1);
		roomList.getItem(1).focus();
		container.attach(roomList);
	}

	public final void handle(Object target) {
		Vector menu;
		MenuItem2 menuItem;
		menuItem = (MenuItem2) ((Object[]) target)[0];

		switch (menuItem.id) {
		case 1:
			menu = new Vector();
			menu.addElement(createButton);
			menu.addElement(exitButton);
			menu.addElement(refreshButton);
			showMenu(menu, 0);
			return;
		case 2:
			GameController.refreshRooms();
			return;
		case 3:
			// The message is shown before the create request is sent; case 10 below follows the
			// same order for joining.
			String msg = GameStrings.getText(145);
			Dialog2.showMessage(msg, false);
			Network.createRoom();
			return;
		case 4: 
			menu = new Vector();
			menu.addElement(GameController.logoutCommand);
			menu.addElement(GameController.quitCommand);
			showMenu(menu, 0);
			return;
		case 10:
			// The selected entry's `HomeRoom2` model becomes `ListScreen2.currentBoard`, and its
			// `kind` is the value sent to `joinRoom`.
			ListScreen2.currentBoard = (HomeRoom2) ((EntryItem) roomList.getSelected(true)).model;
			
			msg = GameStrings.getText(143);
			Dialog2.showMessage(msg, false);
			Network.joinRoom(ListScreen2.currentBoard.kind);
		}
	}

	public static void cinitclone() {
		roomNames = new String[]{GameStrings.getText(291), GameStrings.getText(292), GameStrings.getText(293)};
	}

	public static void clears() {
		roomNames = null;
	}
}
