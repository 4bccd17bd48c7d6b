/*
 * A screen that lists rooms in a scrollable container rebuilt by populateRooms and sends the
 * player's choice to the server. Outside mode 18, rooms get numbered titles and a caption row
 * before each new category. In mode 18 they are listed bare, and requests go through QueuedCmd
 * instead of Network2. perform dispatches on command ids. The static captions and menu options are
 * set up by cinitclone and the constructor, and released by clears.
 */
package app.ui;

import java.util.Vector;

public final class RoomListScreen extends BaseScreen implements Callback
{
    /**
     * Caption text for each room category, indexed by RoomInfo.category.
     */
    private static String[] roomNames;
    private Container listView;
    private Command2 backItem;
    /**
     * Static, and replaced by each constructor call. They are shown together by command 9.
     */
    private static Command2 firstOption;
    private static Command2 secondOption;
    private static Command2 thirdOption;
    private static Command2 fourthOption;
    /**
     * Set only when a room is chosen in mode 18.
     */
    public static String selectedRoomName;
    
    public RoomListScreen() {
        super(true);
        this.screenName = "ROOMLIST";
        this.leftCommand = new Command2(1, StakeWatcher.getLabel(275), this);
        this.rightCommand = new Command2(2, StakeWatcher.getLabel(64), this);
        RoomListScreen.firstOption = new Command2(3, StakeWatcher.getLabel(562), this);
        RoomListScreen.secondOption = new Command2(4, StakeWatcher.getLabel(524), this);
        RoomListScreen.thirdOption = new Command2(5, StakeWatcher.getLabel(402), this);
        RoomListScreen.fourthOption = new Command2(6, StakeWatcher.getLabel(162), this);
        this.backItem = new Command2(8, StakeWatcher.getLabel(549), this);
    }
    
    public final void populateRooms(final Vector vector) {
        // An empty vector leaves the previous list on screen.
        if (vector.isEmpty()) {
            return;
        }
        // The container is created once and reused, but it is detached and cleared before each
        // rebuild.
        content.remove(this.listView);
        if (this.listView == null) {
            (this.listView = new Container(0, ThemePainter.titleBarHeight, Display2.width, Display2.height - (ThemePainter.titleBarHeight << 1))).scrollable = true;
            this.listView.alwaysShowScrollbar = true;
        }
        this.listView.clear();
        // Holds the last captioned category. Starting at -1 guarantees a caption before the first
        // room, and a later caption appears only for a higher category. So categories 0, 0, 2 give
        // captions before the first and third rooms.
        int index = -1;
        int number = 1;
        final int size = vector.size();
        for (int i = 0; i < size; ++i) {
            final RoomInfo board2 = (RoomInfo)vector.elementAt(i);
            if (ServerMessageHandler2.mode != 18) {
                // The title is label 404 followed by a running number starting at 1.
                board2.title = new StringBuffer().append(StakeWatcher.getLabel(404)).append((byte)number++).toString();
                final int category;
                if (index < (category = board2.category)) {
                    final TextLabel labelWidget;
                    (labelWidget = new TextLabel(RoomListScreen.roomNames[category])).focusable = false;
                    labelWidget.setBounds(0, 0, this.listView.width, ThemePainter.rightSlotWidth);
                    this.listView.add(labelWidget, false);
                    index = category;
                }
            }
            final RoomInfo listItem = (RoomInfo)vector.elementAt(i);
            final ListItem listItem2;
            (listItem2 = new ListItem(listItem, 0, 0, this.listView.width, ThemePainter.leftSlotWidth)).captionFont = Resources.itemFont;
            // Command 10 carries its ListItem as data, which perform reads back to find the chosen
            // room.
            listItem2.command = new Command2(10, StakeWatcher.getLabel(231), listItem2, this);
            this.listView.add(listItem2, false);
        }
        this.listView.scrollOffset = 0;
        content.add(this.listView);
        // Index 1 skips the leading caption row. Chat rooms have no captions, so index 0 is used
        // there.
        this.listView.select(ServerMessageHandler2.mode != 18 ? 1 : 0); // chat rooms have no group captions
        this.listView.layout();
    }
    
    @Override
    public final void paintBackground() {
        Display2.graphics.setColor(2425856);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
        Display2.graphics.drawImage(Resources.cornerImage, Display2.width, Display2.height - ThemePainter.rightSlotWidth, 40);
    }
    
    @Override
    public final void perform(final Object o) {
        // The argument is an Object array whose first element is the command fired.
        final Command2 command = (Command2)((Object[])o)[0];
        switch (command.id) {
            case 9: {
                final Vector<Command2> options = new Vector<Command2>();
                options.addElement(RoomListScreen.firstOption);
                options.addElement(RoomListScreen.secondOption);
                options.addElement(RoomListScreen.thirdOption);
                options.addElement(RoomListScreen.fourthOption);
                this.showMenu(options, 0);
                return;
            }
            case 10: {
                final ListItem listItem = (ListItem)command.data;
                // Outside mode 18 the room id is sent directly. In mode 18 the room name is
                // remembered and the request is queued.
                if (ServerMessageHandler2.mode != 18) {
                    BoardMenuScreen.currentBoard = (RoomInfo)listItem.model;
                    Dialogs.showWait(StakeWatcher.getLabel(175));
                    Network2.sendInt7b(BoardMenuScreen.currentBoard.id);
                    return;
                }
                RoomListScreen.selectedRoomName = listItem.model.getName();
                BoardMenuScreen.currentBoard = (RoomInfo)listItem.model;
                Dialogs.showWait(StakeWatcher.getLabel(175));
                QueuedCmd.queueRequest(BoardMenuScreen.currentBoard.id);
                return;
            }
            case 8: {
                // The back item shows a message, then sends its request directly or, in mode 18,
                // queues it.
                this.showDialog(new MessageDialog(StakeWatcher.getLabel(177), null, null, null, 2));
                if (ServerMessageHandler2.mode != 18) {
                    Network2.sendRequest6();
                    return;
                }
                QueuedCmd.queueRequest();
                return;
            }
            // The left command opens a menu holding only the back item.
            case 1: {
                final Vector<Command2> options = new Vector<Command2>();
                options.addElement(this.backItem);
                this.showMenu(options, 0);
                return;
            }
            // The right command closes dialogs, stops music and sends 0.
            case 2: {
                Dialogs.closeAll();
                MusicPlayer.getInstance().stop();
                Network2.sendInt61(0);
                return;
            }
            case 3: {
                Dialogs.closeAll();
                Network2.sendInt40(Dialogs.player.id);
                return;
            }
            case 7: {
                Dialogs.closeAll();
                Network2.sendCode28();
                return;
            }
            default: {
            }
        }
    }
    
    /**
     * Refills the category captions from labels 405 to 407 and empties the selected name. It can
     * be run again after clears.
     */
    public static void cinitclone() {
        RoomListScreen.roomNames = new String[] { StakeWatcher.getLabel(405), StakeWatcher.getLabel(406), StakeWatcher.getLabel(407) };
        RoomListScreen.selectedRoomName = "";
    }
    
    /**
     * Nulls all static state. selectedRoomName stays null until cinitclone runs again.
     */
    public static void clears() {
        RoomListScreen.roomNames = null;
        RoomListScreen.firstOption = null;
        RoomListScreen.secondOption = null;
        RoomListScreen.thirdOption = null;
        RoomListScreen.fourthOption = null;
        RoomListScreen.selectedRoomName = null;
    }
    
    static {
        // Registers id 9 before the statics are initialised.
        Static.regClass(9);
        cinitclone();
    }
}
