package app.ui;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

// Handles session screen switching, dialog commands and forwarding to Dialogs
public final class SessionActions implements Callback {
	public final void sendInvite() {
		Alert2.show(StakeWatcher.getLabel(82), new Command2(
				1, StakeWatcher.getLabel(580), this), null,
				Dialogs.defaultAction, true);
	}

	public static void clearSession() {
		Dialogs.profile.setName(LoginScreen.username);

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
		Dialogs.chatPanel.sendChat(chatText, highlight, fontId, target);
	}

	public static void sendMessage(byte messageType, String payload, String extra) {
		Dialogs.chatPanel.sendMessage(messageType, payload, extra);
	}

	public final void handleAction(byte action, String text) {
		switch (action) {
		case 1:
			Dialogs.showText(text);
			return;
		case 2:
		case 9:
			Dialogs.showError(text);
			return;
		case 3:
		case 10:
			Alert2.show(StakeWatcher.getLabel(30), null, new Command2(2,
					StakeWatcher.getLabel(337), text, this), null, true);
		}

	}

	public final void switchScreen(int mode) {
		switch (mode) {
		case 0:
			ServerMessageHandler2.getInstance().delegate = null;
			ServerMessageHandler2.getInstance().gameView = new AppContext();
			AppContext gameView;
			(gameView = ServerMessageHandler2.getInstance().gameView).init();
			gameView.start();
			AppContext.instance.screen = gameView;
			AppContext.instance.display.screen = gameView;
			switch (ServerMessageHandler2.mode) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 11:
			case 13:
				(new LoadingScreen(1)).open(0);
				LoadingScreen.release();
				ServerHub.sendInt61(0);
				ServerHub.sendTriple25(Dialogs.profile.roomId, -1,
						TileMap.getTile(Dialogs.profile.roomId));
				break;
			default:
				break;
			case 10:
				ClientState.current = null;
				int targetRoom = Dialogs.profile.level;
				ServerHub.sendIntArray(56, new int[] { targetRoom + 1, 0,
						TileMap.getTile(1) });
				break;
			case 18:
				int roomId = Dialogs.profile.roomId;
				ServerHub.sendTriple25(roomId, -1, TileMap.getTile(roomId));
				break;
			case 21:
				BattleScreen.releaseResources();
				AppContext.close();
				break;
			case 22:
				if (!PetSelectScreen.quitting) {
					int currentLevel = Dialogs.profile.level;
					ServerHub.sendIntArray(56, new int[] { currentLevel + 1, 0,
							TileMap.getTile(1) });
				} else {
					ServerHub.sendTriple25(8, 3, TileMap.getTile(8));
				}
				break;
			case 23:
				if (!PetSelectScreen.quitting) {
					int currentLevel = Dialogs.profile.level;
					ServerHub.sendIntArray(56, new int[] { currentLevel + 1, 0,
							TileMap.getTile(1) });
				} else {
					ServerHub.sendTriple25(8, 2, TileMap.getTile(8));
				}
				break;
			case 24:
			case 25:
			case 26:
				int nextLevel = Dialogs.profile.level;
				ServerHub.sendIntArray(56, new int[] { nextLevel + 1, 0,
						TileMap.getTile(1) });
				break;
			}

			break;
		case 1:
		case 2:
		case 3:
		case 5:
		case 11:
		case 13:
			byte gameMode = (byte) mode;
			SessionActions self = this;
			leaveGame();
			((ServerMessageHandler2) ServerHub.session.handler).delegate = new MessageRouter();
			Player2 player;
			(player = new Player2()).clientId = Dialogs.profile.userId;
			player.setAdmin(Dialogs.profile.region);
			player.setRankStatus(Dialogs.profile.avatar);
			Dialogs.player = player;
			GameController.listener = new LogoutCommand(self);
			Packet.ready = true;
			ServerHub.session.connected = true;
			ThemePainter.setTheme((byte) 0);
			Fonts.defaultFont = new Font(Fonts.defaultFont, -1);
			GameController.dialog = new ImageCache();
			GameController.init(gameMode, player, ServerHub.session);
			Alert2.showAlert(GameStrings.getMessageText(145), true);
			Actions.start();
			Dialogs.showInfo(StakeWatcher.getLabel(177));
			break;
		default:
			((ServerMessageHandler2) ServerHub.session.handler).delegate = null;
			break;
		case 10:
			leaveGame();
			((ServerMessageHandler2) ServerHub.session.handler).delegate = new PacketHandler7();
			if (AppContext.currentState == AppContext.instance.homeState) {
				BoundsRect.sendHome();
			} else {
				BoundsRect.sendIndex(AppContext.currentState);
			}
			break;
		case 18:
			leaveGame();
			((ServerMessageHandler2) ServerHub.session.handler).delegate = new LobbyPacketHandler();
			Dialogs.showInfo(StakeWatcher.getLabel(177));
			Resources.reload();
			QueuedCmd.flush();
			break;
		case 21:
			leaveGame();
			((ServerMessageHandler2) ServerHub.session.handler).delegate = new PacketHandler3();
			PacketSender2.sendRefresh();
			break;
		case 22:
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

		ServerMessageHandler2.mode = mode;
	}

	private static void clearGameView() {
		AppContext.instance.display.screen = null;
		AppContext.instance.screen = null;
		ServerMessageHandler2.clearGame();
	}

	private static void leaveGame() {
		(new LoadingScreen(1)).open(0);
		AppContext.instance.display.screen = null;
		AppContext.instance.screen = null;
		ServerMessageHandler2.clearGame();
	}

	// Delegates to Dialogs.showItems.
	public static void showList(Vector items) {
		Dialogs.showItems(items);
	}

	// Refreshes Dialogs.
	public static void refreshList(int mode, int capacity) {
		Dialogs.refreshList();
	}

	public static void showNotice(String message) {
		Dialogs.showNotice(message);
	}

	// Shows a profile entry, setting optionsCommand based on whether the entry matches the local player
	public static void showEntry(ProfileData data) {
		if (data.id == Dialogs.profile.userId) {
			ProfileScreen.optionsCommand = 0;
		} else {
			ProfileScreen.optionsCommand = 1;
		}
		Dialogs.showEntry(data);
	}

	// Shows a set of profile entries, setting optionsCommand based on whether ownerId is the local player
	public static void showRoster(Vector entries, int ownerId, int id) {
		ProfileScreen.screenMode = 2;
		if (ownerId != Dialogs.profile.userId && ownerId != -1) {
			ProfileScreen.optionsCommand = 1;
		} else {
			ProfileScreen.optionsCommand = 0;
		}
		Dialogs.showEntries(entries, id);
	}

	public static void showThread(Vector data, int rowCount, String arg,
			int dialogId) {
		Dialogs.showThread(data, rowCount, arg, dialogId);
	}

	// Stores the provided entries and, if the current screen is a ProfileScreen, reloads it
	public static void showMessages(Vector data) {
		NameEntry.entries = data;
		if (Display2.currentScreen() instanceof ProfileScreen) {
			((ProfileScreen) Display2.currentScreen()).loadRegions();
		}
	}

	// Clears all stored preferences.
	public static void refreshAll() {
		SlotAllocator.deleteAllStores();
	}

	public static void showHistory(Vector history) {
		Dialogs.showHistory(history);
	}

	public static void showRecent(Vector recent) {
		Dialogs.showRecent(recent);
	}

	// Executes and disposes of a pending callback if one exists.
	static void clearPending() {
		if (ServerHub.callback != null) {
			ServerHub.callback.perform(null);
			ServerHub.callback = null;
		}
	}

	static void showHelp() {
		BaseScreen.showAlert(StakeWatcher.getLabel(203));
	}

	// Stores the URL and shows an alert whose command opens it
	public final void openUrl(String message, String url) {
		Dialogs.pendingUrl = url;
		Alert2.show(message, new Command2(48,
				StakeWatcher.getLabel(116), this), null, Dialogs.defaultAction);
		BaseScreen.activeScreen.dirty = true;
	}

	public final void perform(Object args) {
		switch (((Command2) ((Object[]) args)[0]).id) {
		case 1:
			Dialogs.setBusy(true);
			(new Thread(new StartTaskRunnable(this))).start();
			break;
		case 2:
			String urlTarget = (String) ((Command2) ((Object[]) args)[0]).data;

			try {
				Display2.app.midlet.platformRequest(urlTarget);
			} catch (ConnectionNotFoundException e) {
			}
			break;
		case 48:
			try {
				((BaseScreen) Display2.currentScreen()).dismiss();
				Display2.app.midlet.platformRequest(Dialogs.pendingUrl);
			} catch (ConnectionNotFoundException e) {
			}
		}

	}

	public static void notify(int serial, String command, String context) {
		Dialogs.notify(serial, command, context);
	}

	static void showToast(String text) {
		Dialogs.showToast(text, true);
	}
}
