/*
 * Lists the rooms for the current game type in a scrollable, wrapping container and routes the
 * screen's soft-key commands through perform. showRooms rebuilds the list, inserting a
 * non-focusable heading from roomTitles each time a room's imageIndex rises above the last one
 * seen. This means rooms must arrive ordered by imageIndex, and each index must lie within
 * roomTitles. roomTitles is static: the static block fills it, clears drops it, and cinitclone
 * rebuilds it.
 */
package app.ui;

import java.util.Vector;

public final class RoomListScreen2 extends BaseScreen implements Callback {

    private Command2 refreshCommand;

    private Command2 exitCommand;

    private Container list;

    private Command2 backCommand;

    public RoomListScreen2() {
        super(true);
        screenName = "ROOMLIST";
        title = GameController.getTypeName(GameController.gameType);
        if (title == null) {
            title = GameStrings.getMessageText(391);
        } else {
            title = GameStrings.getMessageText(391) + " " + title;
        }

        Icons.loadImages();
        // The numeric ids 1 to 4 are the cases switched on in perform.
        leftCommand = new Command2(1, GameStrings.getMessageText(197), this);
        backCommand = new Command2(2, GameStrings.getMessageText(50), this);
        refreshCommand = new Command2(3, GameStrings.getMessageText(375), this);
        rightCommand = backCommand;
        exitCommand = new Command2(4, GameStrings.getMessageText(249), this);
    }

    public final void showRooms(Vector rooms) {
        // An empty Vector returns early, so the list already on screen is left unchanged.
        if (rooms.isEmpty()) {
            return;
        }

        closeAll();
        // The container is detached before it is rebuilt and added back at the end, so content
        // never holds it twice.
        content.remove(list);
        if (list == null) {
            list = new Container(0, ThemePainter.rightSlotWidth, Display2.width, Display2.height - (ThemePainter.rightSlotWidth << 1));
            list.scrollable = true;
            list.wrapAround = true;
        }

        list.clear();

        int lastImageIndex = -1;
        int size = rooms.size();
        for (int i = 0; i < size; i++) {
            GameItem item = (GameItem) rooms.elementAt(i);
            item.label = GameStrings.getMessageText(290) + item.kind;

            int imageIndex = item.imageIndex;
            // Example: imageIndex values 0, 0, 1, 2 produce headings before the first, third and
            // fourth rooms.
            if (lastImageIndex < imageIndex) {
                TextLabel label = new TextLabel(roomTitles[imageIndex]);
                label.focusable = false;
                label.setBounds(0, 0, list.width, ThemePainter.rightSlotWidth);
                list.add(label, false);

                lastImageIndex = imageIndex;
            }

            GameItem element = (GameItem) rooms.elementAt(i);
            ListItem row = new ListItem(element, 0, 0, list.width,
                    ThemePainter.leftSlotWidth);
            row.captionFont = Icons.defaultFont();
            row.command = new Command2(GameStrings.getMessageText(171), new SelectListener(this, row));
            list.add(row, false);
        }

        // Index 0 is the heading inserted for the first room, provided its imageIndex is at least
        // 0, so index 1 is the first selectable room row.
        list.select(1);
        list.get(1).focus();
        content.add(list);
        list.setLayout(1);
    }

    public final void perform(Object event) {
        final Command2 cmd = (Command2) ((Object[]) event)[0];
        switch (cmd.id) {
            // Opens a menu holding refresh, exit and back.
            case 1: {
                Vector menu = new Vector();
                menu.addElement(refreshCommand);
                menu.addElement(exitCommand);
                menu.addElement(backCommand);
                showMenu(menu, 0);
                return;
            }

            case 2:
                GameController.notifyListener();
                break;

            case 3:
                String msg = GameStrings.getMessageText(145);
                Dialogs.show(msg, false);
                Actions.requestRoomList();
                return;

            // The exit command opens a submenu of the controller's strongest and richest commands.
            case 4: {
                Vector menu = new Vector();
                menu.addElement(GameController.strongestCommand);
                menu.addElement(GameController.richestCommand);
                showMenu(menu, 0);
                return;
            }

            // Takes the focused row's model as the chosen board, shows a waiting message, and
            // sends that board's kind.
            case 10:
                BoardListScreen.currentBoard =
                        (GameItem) ((ListItem) list.getFocused(true)).model;

                msg = GameStrings.getMessageText(143);
                Dialogs.show(msg, false);
                Actions.sendByte(BoardListScreen.currentBoard.kind);
                return;
        }
    }

    /**
     * Icons are released while paused and reloaded on resume after the base class has resumed.
     */
    public final void onPause() {
        Icons.releaseImages();
    }

    public final void onResume() {
        super.onResume();
        Icons.loadImages();
    }

    public static void cinitclone() {
        roomTitles = new String[]{GameStrings.getMessageText(291), GameStrings.getMessageText(292), GameStrings.getMessageText(293)};
    }

    public static void clears() {
        roomTitles = null;
    }

    public static String[] roomTitles;

    static {

        // Registers the class with Static and then builds the heading titles.
        Static.regClass(38);

        cinitclone();
    }
}
