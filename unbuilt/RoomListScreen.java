/*
 * Shows the room list: a scrollable ItemList2 of EntryItem rows built from ListEntry data, with
 * every menu command routed back to this screen's handle method. Static state (header names, four
 * shared menu commands and currentRoomName) is filled by cinitclone from the static initializer
 * and dropped by clears. Each constructor call recreates the four static commands. updateRoomList
 * rebuilds the rows from received data. handle dispatches on the MenuItem2 id to leave, refresh,
 * reconnect or join through Requests; when AppConfig.mode is 18, reconnecting and joining go
 * through Navigator instead.
 */
import java.util.Vector;

/**
 * Screen displaying a list of available rooms, grouped by kind.
 */
public final class RoomListScreen extends BaseScreen implements CommandHandler {

    // Header texts, indexed by room kind
    private static String[] roomNames;

    // UI Components
    private ItemList2 roomList;

    // Menu commands
    private MenuItem2 backCommand;
    /**
     * These four are static, so each new RoomListScreen replaces the commands created by the
     * previous one. Case 9 offers them as one menu.
     */
    private static MenuItem2 listCommand;
    private static MenuItem2 optionsCommand;
    private static MenuItem2 helpCommand;
    private static MenuItem2 exitCommand;

    /**
     * Written only when a room is joined in mode 18. cinitclone resets it to an empty string and
     * clears sets it to null.
     */
    public static String currentRoomName;

    static {
        Static.regClass(9);
        // cinitclone reads labels 405 to 407 at class load, so Labels must already be usable when
        // this class first loads.
        cinitclone();
    }

    public RoomListScreen() {
        super(true);
        this.screenId = "ROOMLIST";

        // Id 1 opens a menu holding only the back command. Id 2 leaves the current session.
        this.leftCommand    = new MenuItem2(1, Labels.getLabel(275), this);
        this.rightCommand  = new MenuItem2(2, Labels.getLabel(64), this);

        listCommand = new MenuItem2(3, Labels.getLabel(562), this);
        optionsCommand = new MenuItem2(4, Labels.getLabel(524), this);
        helpCommand = new MenuItem2(5, Labels.getLabel(402), this);
        exitCommand = new MenuItem2(6, Labels.getLabel(162), this);

        // Id 8 shows a waiting dialog and reconnects.
        this.backCommand = new MenuItem2(8, Labels.getLabel(549), this);
    }

    /**
     * Rebuilds the room list from the given entries.
     * Adds a header each time a higher room kind begins.
     */
    public final void updateRoomList(Vector roomData) {
        // An empty vector returns at once and leaves the current list on screen.
        if (roomData.isEmpty()) return;

        container.remove(roomList);
        if (this.roomList == null) {
            // Created once and reused. It sits below the title bar, and its height leaves room for
            // a bar of the same height at the bottom.
            this.roomList = new ItemList2(0, Painter.titleHeight, Surface.width, Surface.height - (Painter.titleHeight << 1));
            this.roomList.scrollable = true;
            this.roomList.wrapAround = true;
        }
        this.roomList.clear();

        // A header is added only when kind rises above every earlier kind. For example, kinds 0,
        // 0, 1, 0, 2 get headers before the first, third and fifth entries, and the fourth entry
        // joins the kind-1 group. roomNames has three names, so kind must be 0 to 2.
        int lastKind = -1;
        byte num=1;
        int count = roomData.size();
        for (int i = 0; i < count; i++) {
        	ListEntry entry = (ListEntry) roomData.elementAt(i);
        	// In mode 18, titles stay as received and no headers are added.
        	if(AppConfig.mode !=18) {
            // Titles become label 404 followed by a running number 1, 2, 3 and so on. num is a
            // byte, so after 127 it wraps to -128.
            entry.title =Labels.getLabel(404)+(num++);
            int kind = entry.kind;
            if (lastKind < kind) {
                lastKind = kind;
                TextLabel label = new TextLabel(roomNames[kind]);
                label.selectable = false;
                label.setBounds(0, 0, roomList.width, Painter.softKeyHeight);
                roomList.addItem(label, false);
            }
        	}
        	EntryItem item = new EntryItem((ListEntry) roomData.elementAt(i), 0, 0, roomList.width, Painter.itemHeight);
            item.captionFont = Assets.itemFont;
            // Each row carries command id 10 with the row as its data, which case 10 reads back
            // from item.data.
            item.command = new MenuItem2(10, Labels.getLabel(231), item, this);
            roomList.addItem(item, false);
        }

        roomList.selectedIndex = 0;
        container.add(roomList);
        // Outside mode 18, index 0 is the first header, so select(1) lands on the first room row.
        roomList.select(1);
        roomList.refresh();
    }

    /** Renders background and bottom-right image. */
    public final void paint() {
        Surface.graphics.setColor(2425856);
        Surface.graphics.fillRect(0, 0, Surface.width, Surface.height);
        // Anchor 40 is BOTTOM|RIGHT, so the corner image sits in the right corner just above the
        // soft-key bar.
        Surface.graphics.drawImage(Assets.cornerImage, Surface.width, Surface.height - Painter.softKeyHeight, 40);
    }

    /** Handles menu commands. */
    public final void handle(Object body) {
    	 // The body is an Object array whose first element is the MenuItem2 that fired.
    	 MenuItem2 item = (MenuItem2)((Object[])body)[0];
            switch (item.id) {
                case 1:
                    Vector mainMenu;
                    (mainMenu = new Vector()).addElement(this.backCommand);
                	 this.showMenu(mainMenu, 0);
                    return;
                case 2:
                    // Hides any dialog and stops the session before sending the leave request.
                    Dialog.hide();
					Session.getInstance().stop();
					Requests.leave(0);
                    return;

                case 3:
                    Dialog.hide();
                    // Asks again for the rooms in the profile's current zone.
                    Requests.requestRoomList(Dialog.profile.zoneId);
                    return;

                // Ids 4, 5 and 6 do nothing here.
                case 4:
                    return;

                case 5:
                    return;

                case 6:
                    return;

                case 7:
                    Dialog.hide();
                    Requests.requestTop();
                    return;

                case 8:
                	// The waiting dialog is shown before either connect call starts.
                	this.showDialog(new DialogBox(Labels.getLabel(177), null, null, null, 2));
                	if(AppConfig.mode ==18)
                	{
                		Navigator.connect();
                		return;
                	}else {
                		Requests.connect();	
                	}
                    
                    return;

                case 9:
                    Vector menu;
                    (menu = new Vector()).addElement(listCommand);
                    menu.addElement(optionsCommand);
                    menu.addElement(helpCommand);
                    menu.addElement(exitCommand);
                    this.showMenu(menu, 0);         
                    return;
                    
                case 10: // Room selected
                	// The selected board is stored for BoardListScreen before the join request
                	// goes out, and a dialog with label 175 is shown meanwhile.
                	EntryItem selectedEntry = (EntryItem) item.data;
                    if(AppConfig.mode ==18) {
                         currentRoomName = selectedEntry.model.getName();
                        BoardListScreen.selectedBoard = (ListEntry) selectedEntry.model;
            			Dialog.show(Labels.getLabel(175));
            			Navigator.joinRoom(BoardListScreen.selectedBoard.id);	
                    }
                    else
                    {
                    	 BoardListScreen.selectedBoard = (ListEntry) selectedEntry.model;
            			Dialog.show(Labels.getLabel(175));
            			Requests.joinRoom(BoardListScreen.selectedBoard.id);	
                    }
                   
                    return;
            }
        }

    public static void cinitclone() {
        // Headers indexed by room kind 0, 1 and 2, matching the lookups in updateRoomList.
        roomNames = new String[]{ Labels.getLabel(405), Labels.getLabel(406), Labels.getLabel(407) };
        currentRoomName = "";
    }

    public static void clears() {
        // After this, cinitclone must run again before another list is built. The next constructor
        // call recreates the four commands.
        roomNames = null;
        listCommand = null;
        optionsCommand = null;
        helpCommand = null;
        exitCommand = null;
        currentRoomName = null;
    }
}
