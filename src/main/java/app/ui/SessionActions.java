/*
 * Routes server-driven UI changes: switchScreen detaches the current game view, installs the
 * packet delegate and screen for the new mode, then stores the mode in ServerMessageHandler2.mode,
 * which switchScreen(0) and showHistory read later. Static show methods reuse the list, board or
 * profile screen already shown, only closing its dialogs, or build and show a new one. perform
 * answers the Command2 dialogs this class creates: id 1 starts a background task, ids 2 and 48
 * open a URL through the MIDlet. clearSession saves or deletes the stored login and empties the
 * friend lists.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

// Handles session screen switching, dialog commands and forwarding to Dialogs
public final class SessionActions implements Callback {
	/**
	 * The command with id 1 comes back to perform, which sets the busy state and runs
	 * StartTaskRunnable on a new thread.
	 */
	public final void sendInvite() {
		Dialogs.show(StakeWatcher.getLabel(82), new Command2(
				1, StakeWatcher.getLabel(580), this), null,
				Dialogs.cancelItem, true);
	}

	/**
	 * Applies the login name to the local player, keeps or deletes the nick and pass stores
	 * according to rememberMe, ignores storage errors, empties all three friend lists and resets
	 * the mode to 0.
	 */
	public static void clearSession() {
		Dialogs.localPlayer.setNick(LoginScreen.username);

		try {
			if (Dialogs.rememberMe) {
				SlotAllocator.writeString("nick", LoginScreen.username);
				SlotAllocator.writeString("pass", LoginScreen.password);
			} else {
				SlotAllocator.deleteStore("nick");
				SlotAllocator.deleteStore("pass");
			}
		} catch (Exception e) {
		}

		FriendListScreen.admins.removeAllElements();
		FriendListScreen.contacts.removeAllElements();
		FriendListScreen.blockedUsers.removeAllElements();
		ServerMessageHandler2.mode = 0;
	}

	public static void sendChat(String chatText, boolean highlight,
			String fontId, String target) {
		Dialogs.current.sendChat(chatText, highlight, fontId, target);
	}

	public static void sendMessage(byte messageType, String payload, String extra) {
		Dialogs.current.sendMessage(messageType, payload, extra);
	}

	/**
	 * Action 1 shows plain text, 2 and 9 an error, 3 and 10 a dialog whose command id 2 carries
	 * text as the URL perform opens; other actions show nothing.
	 */
	public final void handleAction(byte action, String text) {
		switch (action) {
		case 1:
			Dialogs.show(text);
			return;
		case 2:
		case 9:
			Dialogs.showError(text);
			return;
		case 3:
		case 10:
			Dialogs.show(StakeWatcher.getLabel(30), null, new Command2(2,
					StakeWatcher.getLabel(337), text, this), null, true);
		}

	}

	/**
	 * Mode 0 returns to the world view, and what it then requests depends on the mode being left,
	 * still held in ServerMessageHandler2.mode until the last line.
	 */
	public final void switchScreen(int mode) {
		switch (mode) {
		case 0:
			ServerMessageHandler2.getInstance().delegate = null;
			// A new world view is created, initialised and started, and the player and its
			// animation are attached to it.
			ServerMessageHandler2.getInstance().gameView = new AppContext();
			AppContext gameView;
			(gameView = ServerMessageHandler2.getInstance().gameView).init();
			gameView.start();
			AppContext.player.world = gameView;
			AppContext.player.anim.world = gameView;
			switch (ServerMessageHandler2.mode) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 11:
			case 12:
			case 13:
				(new SplashScreen(1)).show(0);
				SplashScreen.resetState();
				Network2.sendInt61(0);
				Network2.sendTriple25(Dialogs.localPlayer.mapId, -1,
						TileMap.getTile(Dialogs.localPlayer.mapId));
				break;
			default:
				break;
			case 10:
				FriendList.activeLayout = null;
				int targetRoom = Dialogs.localPlayer.rank;
				Network2.sendIntArray(56, new int[] { targetRoom + 1, 0,
						TileMap.getTile(1) });
				break;
			case 18:
				int roomId = Dialogs.localPlayer.mapId;
				Network2.sendTriple25(roomId, -1, TileMap.getTile(roomId));
				break;
			case 21:
				BattleScreen.releaseResources();
				AppContext.close();
				break;
			case 22:
				// When quitting the pet screen, map 8 is requested with 3 here and with 2 for mode
				// 23, instead of the rank-based request.
				if (!PetSelectScreen.quitting) {
					int currentLevel = Dialogs.localPlayer.rank;
					Network2.sendIntArray(56, new int[] { currentLevel + 1, 0,
							TileMap.getTile(1) });
				} else {
					Network2.sendTriple25(8, 3, TileMap.getTile(8));
				}
				break;
			case 23:
				if (!PetSelectScreen.quitting) {
					int currentLevel = Dialogs.localPlayer.rank;
					Network2.sendIntArray(56, new int[] { currentLevel + 1, 0,
							TileMap.getTile(1) });
				} else {
					Network2.sendTriple25(8, 2, TileMap.getTile(8));
				}
				break;
			case 24:
			case 25:
			case 26:
				int nextLevel = Dialogs.localPlayer.rank;
				Network2.sendIntArray(56, new int[] { nextLevel + 1, 0,
						TileMap.getTile(1) });
				break;
			}

			break;
		case 1:
		case 2:
		case 3:
		case 5:
		case 11:
		case 12:
		case 13:
			// Modes 1 to 13 hand the connection to GameController: a Player3 is built from the
			// local player's id, nick and balance, a wide packet header and theme 0 are set, and a
			// room list is requested.
			byte gameMode = (byte) mode;
			SessionActions self = this;
			// The old world view is dropped before the delegate is replaced.
			leaveGame();
			((ServerMessageHandler2) Network2.session.handler).delegate = new MessageHandler();
			Player3 player;
			(player = new Player3()).id = Dialogs.localPlayer.imageIndex;
			player.setName(Dialogs.localPlayer.nick);
			player.setCash(Dialogs.localPlayer.balance);
			Dialogs.player = player;
			GameController.listener = new LogoutCommand(self);
			Packet.wideHeader = true;
			Network2.session.connected = true;
			ThemePainter.setTheme((byte) 0);
			Fonts.regular = new Font(Fonts.regular, -1);
			GameController.dialog = new ImageCache();
			GameController.init(gameMode, player, Network2.session);
			Dialogs.show(GameStrings.getMessageText(145), true);
			Actions.requestRoomList();
			Dialogs.showWait(StakeWatcher.getLabel(177));
			break;
		default:
			((ServerMessageHandler2) Network2.session.handler).delegate = null;
			break;
		case 10:
			leaveGame();
			((ServerMessageHandler2) Network2.session.handler).delegate = new PacketHandler7();
			// Sends home if the viewed player id matches the player's own id, otherwise asks for
			// the index of that id.
			if (AppContext.localPlayerId == AppContext.player.id) {
				BoundsRect.sendHome();
			} else {
				BoundsRect.sendIndex(AppContext.localPlayerId);
			}
			break;
		case 18:
			leaveGame();
			((ServerMessageHandler2) Network2.session.handler).delegate = new LobbyPacketHandler();
			Dialogs.showWait(StakeWatcher.getLabel(177));
			Resources.loadAll();
			QueuedCmd.queueRequest();
			break;
		case 21:
			leaveGame();
			((ServerMessageHandler2) Network2.session.handler).delegate = new PacketHandler5();
			PacketSender3.sendPing();
			break;
		case 22:
			// Modes 22 to 26 detach the world view without a splash and open the trade screen.
			clearGameView();
			TradeScreen.open();
			break;
		case 23:
			clearGameView();
			TradeScreen.open();
			break;
		case 24:
			clearGameView();
			TradeScreen.open();
			break;
		case 25:
			clearGameView();
			TradeScreen.open();
			break;
		case 26:
			clearGameView();
			TradeScreen.open();
		}

		// Stored last so that a following switchScreen(0) can branch on the mode being left.
		ServerMessageHandler2.mode = mode;
	}

	/**
	 * Same as leaveGame but without showing the splash screen.
	 */
	private static void clearGameView() {
		AppContext.player.anim.world = null;
		AppContext.player.world = null;
		ServerMessageHandler2.release();
	}

	private static void leaveGame() {
		(new SplashScreen(1)).show(0);
		AppContext.player.anim.world = null;
		AppContext.player.world = null;
		ServerMessageHandler2.release();
	}

	// Delegates to Dialogs.showItems.
	public static void showList(Vector items) {
		// Reuses the room list on display so showScreen only closes its dialogs.
		RoomListScreen rooms = Display2.getCurrent() instanceof RoomListScreen ? (RoomListScreen) Display2.getCurrent() : new RoomListScreen();
		rooms.populateRooms(items);
		showScreen(rooms);
	}

	// A login whose account has no avatar yet (pkt 21, 0): choose a figure and a name (MenuScreen).
	public static void refreshList(int mode, int capacity) {
		new MenuScreen().show(false);
	}

	// The server's text over the open dialogs (a refused avatar name: its choice stays under it).
	public static void showNotice(String message) {
		Dialogs.show(message, true);
	}

	// Shows a list screen the server filled; the one already shown is only refreshed (its wait dialog closed).
	private static void showScreen(BaseScreen screen) {
		if (Display2.getCurrent() == screen) {
			Dialogs.closeAll();
		} else {
			screen.show(1, true);
		}
	}

	// The profile screen of the kind asked (0 profile, 1 diary, 2 friends and lists): the one shown, or a new one.
	private static ProfileScreen profileScreen(int kind) {
		if (Display2.getCurrent() == profileShown && profileKind == kind) {
			Dialogs.closeAll();
			return profileShown;
		}
		ProfileScreen.screenMode = (byte) kind;
		profileShown = new ProfileScreen();
		profileKind = kind;
		profileShown.show(1, true);
		return profileShown;
	}

	// The profile screen profileScreen() made last, and its kind.
	private static ProfileScreen profileShown;
	private static int profileKind;

	// Shows a profile entry, setting optionsCommand based on whether the entry matches the local player
	public static void showEntry(ProfileData data) {
		if (data.id == Dialogs.localPlayer.imageIndex) {
			ProfileScreen.readOnlyFlag = 0;
		} else {
			ProfileScreen.readOnlyFlag = 1;
		}
		profileScreen(0).setProfile(data);
	}

	// Shows a set of profile entries, setting optionsCommand based on whether ownerId is the local player
	public static void showRoster(Vector entries, int ownerId, int id) {
		ProfileScreen.screenMode = 2;
		// An ownerId of -1 is treated like the local player's own list.
		if (ownerId != Dialogs.localPlayer.imageIndex && ownerId != -1) {
			ProfileScreen.readOnlyFlag = 1;
		} else {
			ProfileScreen.readOnlyFlag = 0;
		}
		profileScreen(2).showItems(entries, id);
	}

	public static void showThread(Vector data, int rowCount, String arg,
			int dialogId) {
		profileScreen(1).setEntries(data, rowCount, arg, dialogId);
	}

	// Stores the provided entries and, if the current screen is a ProfileScreen, reloads it
	public static void showMessages(Vector data) {
		NameEntry.entries = data;
		if (Display2.getCurrent() instanceof ProfileScreen) {
			((ProfileScreen) Display2.getCurrent()).showRegions();
		}
	}

	// Clears all stored preferences.
	public static void refreshAll() {
		SlotAllocator.deleteAllStores();
	}

	public static void showHistory(Vector history) {
		// In mode 22 a room screen is filled, taking the pending pet and type when opened from
		// PetSelectScreen; other modes fill a board menu of kind 3 in mode 18 and 1 otherwise,
		// titled from the current board or empty.
		if (ServerMessageHandler2.mode == 22) {
			// the pet rooms of the arena ("Thi đấu"): the rooms for the pet chosen
			GameRoomScreen rooms = Display2.getCurrent() instanceof GameRoomScreen ? (GameRoomScreen) Display2.getCurrent() : new GameRoomScreen();
			if (Display2.getCurrent() instanceof PetSelectScreen) {
				rooms.roomConfig = ((PetSelectScreen) Display2.getCurrent()).pendingPet;
				rooms.phase = ((PetSelectScreen) Display2.getCurrent()).petType;
			}
			rooms.showRoomList(history);
			rooms.show(0);
			return;
		}
		BoardMenuScreen boards = Display2.getCurrent() instanceof BoardMenuScreen ? (BoardMenuScreen) Display2.getCurrent()
				: new BoardMenuScreen(ServerMessageHandler2.mode == 18 ? 3 : 1, BoardMenuScreen.currentBoard == null ? "" : BoardMenuScreen.currentBoard.title);
		boards.buildGrid(history);
		showScreen(boards);
	}

	public static void showRecent(Vector recent) {
		// Always builds a new options screen, unlike the list methods above.
		OptionsScreen options = new OptionsScreen();
		options.setItems(recent);
		options.show(1, true);
	}

	// Executes and disposes of a pending callback if one exists.
	static void clearPending() {
		if (Network2.callback != null) {
			Network2.callback.perform(null);
			Network2.callback = null;
		}
	}

	static void showHelp() {
		BaseScreen.showHint(StakeWatcher.getLabel(203));
	}

	// Stores the URL and shows an alert whose command opens it
	public final void openUrl(String message, String url) {
		// The URL waits in Dialogs.pendingUrl until perform handles command 48.
		Dialogs.pendingUrl = url;
		Dialogs.show(message, new Command2(48,
				StakeWatcher.getLabel(116), this), null, Dialogs.cancelItem);
		BaseScreen.activeDialog.modal = true;
	}

	public final void perform(Object args) {
		// args is an array whose first element is the chosen Command2; its id picks the action.
		switch (((Command2) ((Object[]) args)[0]).id) {
		case 1:
			Dialogs.setBusy(true);
			(new Thread(new StartTaskRunnable(this))).start();
			break;
		case 2:
			// Command 2 carries the URL in its data, set by handleAction.
			String urlTarget = (String) ((Command2) ((Object[]) args)[0]).data;

			try {
				Dialogs.midlet.platformRequest(urlTarget);
			} catch (ConnectionNotFoundException e) {
			}
			break;
		case 48:
			try {
				((BaseScreen) Display2.getCurrent()).dismiss();
				Dialogs.midlet.platformRequest(Dialogs.pendingUrl);
			} catch (ConnectionNotFoundException e) {
			}
		}

	}

	public static void notify(int serial, String command, String context) {
		Dialogs.show("", command, context);
	}

	static void showToast(String text) {
		Dialogs.show(text, true);
	}
}
