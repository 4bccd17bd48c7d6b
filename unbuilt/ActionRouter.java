/*
 * Connects menu choices, network session changes and UI updates to the game's screens. Most static
 * methods forward straight to Dialog, some after setting TradeScreen fields. The instance methods
 * show choices built from MenuItem2 entries with this router as their handler, so handle later
 * runs the chosen action by item id. switchState tears down the current view and installs a
 * mode-specific sub-handler on the Device. It records the new mode in Device.mode only after its
 * switch, so mode 0 can still see which mode is being left.
 */
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

public final class ActionRouter implements Handler {
   /**
    * The choice carries item id 1, which handle answers by marking Dialog busy and starting a
    * StartTaskRunnable on a new thread.
    */
   public final void requestLogin() {
      Dialog2.showChoice(Labels.getLabel(82), new MenuItem2(1, Labels.getLabel(580), this), null, Dialog.commandStyle, true);
   }

   /**
    * Copies the login user into client state and saves nick and pass when rememberLogin is set, or
    * deletes both stores otherwise. It then empties the admin, contact and request lists and
    * resets Device.mode to 0.
    */
   public static void clearSession() {
      Dialog.clientState.setUser(LoginScreen.loginUser);

      // Storage errors are swallowed, so the roster lists and Device.mode are reset even when
      // saving or deleting fails.
      try {
         if (Dialog.rememberLogin) {
            RecordStorage.writeString("nick", LoginScreen.loginUser);
            RecordStorage.writeString("pass", LoginScreen.loginPass);
         } else {
            RecordStorage.deleteStore("nick");
            RecordStorage.deleteStore("pass");
         }
      } catch (Exception ex) {
      }

      Roster.adminList.removeAllElements();
      Roster.contactList.removeAllElements();
      Roster.requestList.removeAllElements();
      Device.mode = 0;
   }

   public static void sendMessage(String target, boolean flag, String text, String extra) {
      Dialog.chat.sendMessage(target, flag, text, extra);
   }

   public static void sendCommand(byte type, String target, String text) {
      Dialog.chat.sendCommand(type, target, text);
   }

   /**
    * Type 1 shows a status and types 2 and 9 show a link. Types 3 and 10 offer a choice whose item
    * id 2 carries the text as data, which handle later passes to platformRequest. Any other type
    * is ignored.
    */
   public final void handleCommand(byte type, String text) {
      switch(type) {
      case 1:
         Dialog.showStatus(text);
         return;
      case 2:
      case 9:
         Dialog.showLink(text);
         return;
      case 3:
      case 10:
         Dialog2.showChoice(Labels.getLabel(30), null, new MenuItem2(2, Labels.getLabel(337), text, this), null, true);
         break;
      default:
         break;
      }
   }

   /**
    * Mode 0 rebuilds the GameApp session and reacts to the mode being left. The other listed modes
    * clear the view and start that mode's own packet handling. Every path ends by storing mode in
    * Device.mode.
    */
   public final void switchState(int mode) {
      switch(mode) {
      case 0:
         // The sub-handler is dropped before a fresh GameApp is created, set up and run. Only then
         // is it made the active screen of both GameApp.instance and its display.
         Device.getInstance().subHandler = null;
         Device.getInstance().session = new GameApp();
         GameApp app;
         (app = Device.getInstance().session).setup();
         app.run();
         GameApp.instance.activeScreen = app;
         GameApp.instance.display.activeScreen = app;
         // Device.mode still holds the previous mode here, because the assignment happens after
         // the outer switch.
         switch(Device.mode) {
         case 1:
         case 2:
         case 3:
         case 5:
         case 11:
         case 13:
            // Leaving mode 1, 2, 3, 5, 11 or 13 shows the splash, resets its state, sets Network2
            // mode 0 and re-enters the client's current map.
            new SplashScreen(1).start(0);
            SplashScreen.resetState();
            Network2.setMode(0);
            Network2.enterMap(Dialog.clientState.mapId, -1, GameMap.lookup(Dialog.clientState.mapId));
            break;
         case 10:
            // Leaving mode 10 clears ClientState.current and sends opcode 56 with the next level,
            // 0 and the lookup of map 1. Modes 24 to 26 send the same request.
            ClientState.current = null;
            int level = Dialog.clientState.level;
            Network2.sendData(56, new int[]{level + 1, 0, GameMap.lookup(1)});
            break;
         case 18:
            int mapId;
            Network2.enterMap(mapId = Dialog.clientState.mapId, -1, GameMap.lookup(mapId));
            break;
         case 21:
            FamilyScreen.releaseResources();
            GameApp.shutdown();
            break;
         case 22:
            // Modes 22 and 23 enter map 8 when BreedScreen.resetPending is set, with second
            // argument 3 for mode 22 and 2 for mode 23. Otherwise they send the same opcode 56
            // request as mode 10.
            if (BreedScreen.resetPending) {
               Network2.enterMap(8, 3, GameMap.lookup(8));
               break;
            }

            Network2.sendData(56, new int[]{Dialog.clientState.level + 1, 0, GameMap.lookup(1)});
            break;
         case 23:
            if (BreedScreen.resetPending) {
               Network2.enterMap(8, 2, GameMap.lookup(8));
               break;
            }

            Network2.sendData(56, new int[]{Dialog.clientState.level + 1, 0, GameMap.lookup(1)});
            break;
         case 24:
         case 25:
         case 26:
            Network2.sendData(56, new int[]{Dialog.clientState.level + 1, 0, GameMap.lookup(1)});
            break;
         default:
            break;
         }
         break;
      case 1:
      case 2:
      case 3:
      case 5:
      case 11:
      case 13:
         // The mode, narrowed to a byte, tells GameController.init which kind of game to start.
         byte kind = (byte)mode;
         // Each of these modes installs its own handler as the Device sub-handler, while modes 22
         // to 26 leave the current one in place.
         clearViewWithMenu();
         ((Device)Network2.network.device).subHandler = new MessageRouter();
         // The local player is built from the client's id, then the profile and extra data are
         // applied in that order.
         Player3 player;
         (player = new Player3()).playerId = Dialog.clientState.playerId;
         player.setData(Dialog.clientState.profile);
         player.setData(Dialog.clientState.extra);
         Dialog.player = player;
         // The disconnect listener, packet readiness and connected flag are all set before
         // GameController.init and Network.startSession run.
         GameController.listener = new DisconnectAction(this);
         Packet.ready = true;
         Network2.network.connected = true;
         Painter.setTheme((byte)0);
         Fonts.font = new TextRenderer(Fonts.font, -1);
         GameController.dialog = new ImageCache();
         GameController.init(kind, player, Network2.network);
         Dialog2.showNotice(GameStrings.getText(145), true);
         Network.startSession();
         Dialog.showBanner(Labels.getLabel(177));
         break;
      case 10:
         clearViewWithMenu();
         ((Device)Network2.network.device).subHandler = new PacketHandler7();
         // At the root state only an end is sent; from any deeper state the current state is sent
         // as the selection.
         if (GameApp.currentState == GameApp.instance.rootState) {
            Rect.sendEnd();
            break;
         }

         Rect.sendSelect(GameApp.currentState);
         break;
      case 18:
         clearViewWithMenu();
         ((Device)Network2.network.device).subHandler = new PacketParser();
         Dialog.showBanner(Labels.getLabel(177));
         Assets.preload();
         Navigator.show();
         break;
      case 21:
         clearViewWithMenu();
         ((Device)Network2.network.device).subHandler = new PacketHandler5();
         PacketSender3.sendPing();
         break;
      // Modes 22 to 26 clear the view without the splash and show ModeScreen, leaving the
      // sub-handler unchanged.
      case 22:
         clearView();
         ModeScreen.show();
         break;
      case 23:
         clearView();
         ModeScreen.show();
         break;
      case 24:
         clearView();
         ModeScreen.show();
         break;
      case 25:
         clearView();
         ModeScreen.show();
         break;
      case 26:
         clearView();
         ModeScreen.show();
         break;
      // Unknown modes only clear the sub-handler; the view is left as it is and the mode is still
      // recorded below.
      default:
         ((Device)Network2.network.device).subHandler = null;
         break;
      }

      Device.mode = mode;
   }

   /**
    * Drops both active screen references and clears the game; clearViewWithMenu does the same
    * after starting a splash screen.
    */
   private static void clearView() {
      GameApp.instance.display.activeScreen = null;
      GameApp.instance.activeScreen = null;
      Device.clearGame();
   }

   private static void clearViewWithMenu() {
      new SplashScreen(1).start(0);
      GameApp.instance.display.activeScreen = null;
      GameApp.instance.activeScreen = null;
      Device.clearGame();
   }

   public static void showItems(Vector items) {
      Dialog.showItems(items);
   }

   /**
    * Both arguments are ignored, since Dialog.refresh takes none.
    */
   public static void refresh(int first, int second) {
      Dialog.refresh();
   }

   public static void showText(String text) {
      Dialog.showText(text);
   }

   /**
    * Side 0 marks an entry owned by the local player, side 1 any other owner.
    */
   public static void selectEntry(ListItem item) {
      if (item.id == Dialog.clientState.playerId) {
         TradeScreen.side = 0;
      } else {
         TradeScreen.side = 1;
      }

      Dialog.selectEntry(item);
   }

   /**
    * Sets the trade step to 2; an ownerId of -1 is treated like the local player, giving side 0.
    */
   public static void showEntries(Vector entries, int ownerId, int count) {
      TradeScreen.step = 2;
      if (ownerId != Dialog.clientState.playerId && ownerId != -1) {
         TradeScreen.side = 1;
      } else {
         TradeScreen.side = 0;
      }

      Dialog.showEntries(entries, count);
   }

   public static void showDialog(Vector entries, int id, String title, int count) {
      Dialog.showDialog(entries, id, title, count);
   }

   /**
    * The new entries are stored even when no TradeScreen is shown; only a TradeScreen that is
    * currently visible is refreshed at once.
    */
   public static void updateNameEntries(Vector entries) {
      NameEntry.entries = entries;
      if (MainCanvas.getCurrentScreen() instanceof TradeScreen) {
         ((TradeScreen)MainCanvas.getCurrentScreen()).refreshItems();
      }

   }

   public static void resetCache() {
      RecordStorage.deleteAllStores();
   }

   /**
    * Gives the pending action a null message, then clears it; does nothing when none is pending.
    */
   static void cancelPending() {
      if (Network2.pendingAction != null) {
         Network2.pendingAction.handle(null);
         Network2.pendingAction = null;
      }

   }

   public static void appendItems(Vector items) {
      Dialog.appendItems(items);
   }

   public static void replaceItems(Vector items) {
      Dialog.replaceItems(items);
   }

   static void showHelp() {
      Screen.showTitle(Labels.getLabel(203));
   }

   /**
    * The URL waits in Dialog.pendingUrl until the choice with item id 48 is picked, and handle
    * then opens it.
    */
   public final void requestUrl(String text, String url) {
      Dialog.pendingUrl = url;
      Dialog2.showChoice(text, new MenuItem2(48, Labels.getLabel(116), this), null, Dialog.commandStyle);
      Screen.overlay.owner = true;
   }

   /**
    * The message must be an Object array whose first element is the chosen MenuItem2. Its id picks
    * the action, and unknown ids do nothing.
    */
   public final void handle(Object message) {
      MenuItem2 item;
      switch((item = (MenuItem2)((Object[])message)[0]).id) {
      case 1:
         // Busy is set before the worker thread starts, so the dialog is already busy while
         // StartTaskRunnable runs.
         Dialog.setBusy(true);
         (new Thread(new StartTaskRunnable(this))).start();
         return;
      case 2:
         String url = (String)item.data;

         try {
            MainCanvas.display.midlet.platformRequest(url);
            return;
         } catch (ConnectionNotFoundException ex) {
            return;
         }
      case 48:
         // The current screen is repainted before the platform request for the stored URL.
         try {
            ((Screen)MainCanvas.getCurrentScreen()).repaint();
            MainCanvas.display.midlet.platformRequest(Dialog.pendingUrl);
            return;
         } catch (ConnectionNotFoundException ex) {
            return;
         }
      default:
         return;
      }
   }

   public static void notifyUser(int type, String title, String text) {
      Dialog.notifyUser(type, title, text);
   }

   static void showMessage(String text) {
      Dialog.showMessage(text, true);
   }
}
