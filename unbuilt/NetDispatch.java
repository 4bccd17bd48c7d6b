/*
 * Turns decoded server data into screen changes. Most methods read the current screen's name
 * through Display2.getCurrent() and then either reuse that screen or create and show a new one
 * before filling it. Two pieces of static state are shared: handler, which takes packets
 * MessageRouter does not decode, and dialogOpen, which blocks join prompts once markBusy sets it.
 * The static initializer calls initState, and clearState resets both. Several methods cast
 * GameController.currentView to RoomScreen and so expect a room view to be active.
 */
import java.util.Vector;

public final class NetDispatch {

    public static PacketListener handler;
    /**
     * Only markBusy sets this to true. While it is set, showJoinPrompt returns without showing
     * anything.
     */
    private static boolean dialogOpen;

    static { Static.regClass(41); NetDispatch.initState(); }

    /**
     * Off the room list, a new screen is created and shown. On it, the existing screen is
     * refreshed and shown again. Both paths then populate the rooms.
     */
    public static void showRoomList(Vector v) {
        final RoomListScreen2 routerScreen;
        if(!"ROOMLIST".equals(((Screen)Display2.getCurrent()).screenName)) {
            routerScreen = new RoomListScreen2();
            routerScreen.show(-1, true);
        } else {
            routerScreen = (RoomListScreen2)Display2.getCurrent();
            routerScreen.refresh();
            routerScreen.show(-1, true);
        }

        routerScreen.populateRooms(v);
    }

    public static void showBoardList(int i, Vector v) {
        final BoardListScreen2 routerScreen;
        // Unlike the room list, a reused board list is refreshed but not shown again.
        if(!"BOARDLIST".equals(((Screen)Display2.getCurrent()).screenName)) {
        	routerScreen = new BoardListScreen2();
            routerScreen.show (-1, true);
        } else {
        	routerScreen = (BoardListScreen2)Display2.getCurrent();
            routerScreen.refresh();
        }
        routerScreen.showBoards (v);
    }
    

    /**
     * A new UserListScreen is opened only when the current screen is not one already. -10 selects
     * mode 1 with text 287; any other id selects mode 0 with text 347 plus the lowercased game
     * name. setUsers then goes to whatever screen is current, relying on show() having made the
     * new one current.
     */
    public static void showTopList(byte boardId, int roomId, Vector v) {
    	System.out.println("Xu li danh sach Top cao thu.");
        ((Screen)Display2.getCurrent()).resetView();
        if(!"USER_LIST_SCREEN".equals(((Screen)Display2.getCurrent()).screenName)) {
        	if(boardId == -10) {
        		new UserListScreen(1, GameStrings.getText(287)).show(-1, true);
        	} else {
        		new UserListScreen(0, GameStrings.getText(347) + " " + 
        				GameController.getTypeName(boardId).toLowerCase()).show(-1, true);
        	}
        }
        ((UserListScreen) Display2.getCurrent()).setUsers(boardId, roomId, v);
    }

    public final void showRichList(int actorId, Vector v) {
    	System.out.println("Xu li danh sach top dai gia.");
    	showTopList((byte) -10, actorId, v);
	}

    /**
     * Uses the user list screen in mode 2 with text 190, always with board 0 and range 0.
     */
    public static void showFriendInvite(Vector v) {
    	System.out.println("Show friend list to invite.");
    	((Screen)Display2.getCurrent()).resetView();
    	if( "USER_LIST_SCREEN".equals((((Screen)Display2.getCurrent()).screenName))) {
    		((UserListScreen)Display2.getCurrent()).setUsers((byte) 0, 0, v);
    		return;
    	}
    	new UserListScreen(2, GameStrings.getText(190)).show(-1, true);
    	((UserListScreen)Display2.getCurrent()).setUsers((byte) 0, 0, v);
    }
    
    public static void showMessage(String alertText) {
        Screen.showHint(alertText);
    }

    public static void showAlert(String text) {
        Dialog2.showDialog(text, true);
    }

    final void showJoinPrompt(byte sessionId, byte active, byte result, String ownerName, String ownerInfo, byte available, int sourceId) {
        String refName = ((Screen)Display2.getCurrent()).screenName;
        if(dialogOpen) {
            return;
        }
        // Prompts appear only on the board or room list screens; elsewhere the request is silently
        // dropped. Confirm receives the session fields, and reject receives sourceId.
        if("BOARDLIST".equals(refName) || "ROOMLIST".equals(refName) ) {
            ConfirmAction confirmAction = new ConfirmAction(this, sessionId, active, result, ownerName, available);
            DialogAction rejectAction = new DialogAction(this, sourceId);
            Dialog2.showDialog(ownerInfo, new MenuItem2(GameStrings.getText(241), confirmAction), null, new MenuItem2(GameStrings.getText(212), rejectAction));
        }
    }

    public static void showUserList(Vector arrayList) {
    	final ItemListScreen2 m = new ItemListScreen2(arrayList);
    	m.show(true);
    }
    
    public static void refreshUserList(int boardId, int range, Vector players) {
        // instanceof already yields false for null. An empty vector leaves the current items in
        // place.
        if(Screen.activeDialog != null && Screen.activeDialog instanceof ItemListScreen2 && !players.isEmpty()) {
            ItemListScreen2 menu = (ItemListScreen2)Screen.activeDialog;
            menu.setItems(players);
        }
    }

	public static void showBoardInfo(int betMoney, byte playerCount, byte maxPlayer, Player3[] players) {
		// Board info opens only when the current screen's name is one of these names and is
		// ignored on any other screen.
		if("BOARDLIST".equals((((Screen)Display2.getCurrent()).screenName))
				|| "TIENLEN".equals((((Screen)Display2.getCurrent()).screenName)) 
					|| "GAME_XIZACH".equals((((Screen)Display2.getCurrent()).screenName)) || "TETRIS".equals((((Screen)Display2.getCurrent()).screenName)) 
						|| "PHOM".equals((((Screen)Display2.getCurrent()).screenName)) || "COVUA".equals((((Screen)Display2.getCurrent()).screenName)) || "COTUONG_GAME".equals((((Screen)Display2.getCurrent()).screenName)) || "CARO".equals((((Screen)Display2.getCurrent()).screenName)) ||"BAICAO".equals((((Screen)Display2.getCurrent()).screenName)) ) {
			System.out.println("Thuc hien show dialog show thong tin ban choi.");
			ItemListScreen3 infoScreen = new ItemListScreen3((byte) 3);
			infoScreen.setup(betMoney, playerCount, maxPlayer, players);
			infoScreen.show(true);
		}
	}

    public static void updatePlayers(Vector irpl) {
    	// Each entry updates the local player if the id matches, then any matching seat in the
    	// current RoomScreen. Scores are clamped at zero, so a score of 30 plus a quantity of -50
    	// becomes 0.
    	if(GameController.currentView == null){return;}
        for (int i = 0; i < irpl.size(); i++) {
            ItemData2 irp = (ItemData2)irpl.elementAt(i);
            if(irp.id == GameController.localPlayer.id) {
            	GameController.localPlayer.setRarity(irp.rarity);
            	int score = GameController.localPlayer.getScore() + irp.quantity;
            	if(score < 0){
            		score = 0;
            	}
            	GameController.localPlayer.setScore(score);
            }
            for(int k = 0; k < ((RoomScreen)GameController.currentView).seats.size(); k++) {
            	Player3 player = (Player3)((RoomScreen)GameController.currentView).seats.elementAt(k);
            	if (irp.id == player.id) {
            		irp.name = player.name;
                    irp.level = player.rank;
                    // Integer math: quantity 250 with a bet limit of 1000 gives 250*100/1000 = 25.
                    // A limit of 0 throws, and MessageRouter's catch handles it.
                    irp.price = irp.quantity*100/player.bet.limit;
                    int score = player.getScore() + irp.quantity;
                	if(score < 0){
                		score = 0;
                	}
                    player.setScore(score);
                    player.setRarity(irp.rarity);
				}
			}
        }
        // The result list is shown only when at least one entry arrived.
        if (irpl.size()>0) {
        	ItemListScreen3 showList = new ItemListScreen3(irpl);
        	showList.handle(null);
		}
    }

    public static void showChat(byte boardId, byte actorId, String content, int y) {
    	if((((RoomScreen)GameController.currentView).roomId == boardId) && (((RoomScreen)GameController.currentView).boardId == actorId))
        ((RoomScreen)GameController.currentView).onChat(y, content);
    }

    public static void updateValue(byte b, byte actorId, int y) {
    	if((((RoomScreen)GameController.currentView).roomId == b) && (((RoomScreen)GameController.currentView).boardId == actorId)) {
    		((RoomScreen)GameController.currentView).removeSeat(y);
    		((RoomScreen)GameController.currentView).onSeatLeft(y);
    	}
    }

    /**
     * The argument is ignored. The flag is always set and true is always returned.
     */
    static boolean markBusy(boolean paramBoolean) {
    	NetDispatch.dialogOpen = true;
        return true;
    }

    public static void initState() {
        NetDispatch.dialogOpen = false;
    }

    /**
     * Also drops the fallback handler, so unknown packet types are ignored until a new one is set.
     */
    public static void clearState() {
        handler = null;
        NetDispatch.dialogOpen = false;
    }
}
