/*
 * Holds the static session state for a game room (game type, local player, active room screen) and
 * turns incoming room packets into calls on that screen. init sets the type, player and connection
 * and picks the packet handler for that type. readPlayerList then builds player objects whose
 * class depends on the same type, creates the matching room screen and shows it. The later readers
 * (score, player added, move, ready) cast currentScreen to RoomMenu, so they rely on
 * readPlayerList having set it first. perform dispatches menu command ids, and clears resets every
 * static field.
 */
package app.ui;

import java.io.IOException;
import java.util.Vector;

public final class GameController implements Callback {

    /**
     * The current G_SERVER type to join.
     */
    public static byte gameType = 0;

    /**
     * This is the Current G_SERVER Screen, must implement RoomMenu.
     */
    public static BaseScreen currentScreen = null;

    /**
     * This is the player's data.
     */
    public static Player3 selfPlayer = null;

    /**
     * The Game Controller instance.
     */
    private static GameController instance = null;

    /**
     * The dialog Variable.
     */
    public static ImageCache dialog = null;

    /**
     * The ids 2 and 3 given to these commands in the constructor match the cases in perform that
     * request the strongest and richest lists.
     */
    public static Command2 strongestCommand = null;
    public static Command2 richestCommand = null;

    static {
        // Runs once when the class loads; cinitclone has an empty body, so only the regClass call
        // has any effect.
        Static.regClass(22);
        cinitclone();
    }

    /**
     * The singleton method to access to the instance, if one does not already
     * exists, this method will create a new instance.
     */
    private static GameController getInstance() {

        // init assigns a new instance unconditionally, so this lazy path only creates one when
        // init has not run or clears has reset it.
        if (instance == null) {
            instance = new GameController();
        }
        return instance;
    }

    /**
     * This method initializes this controller, from a given G_SERVER type, the
     * current player data and the current connection.
     */
    public static void init(byte typeId, Player3 currentPlayer, SocketClient conn) {
        // Building a new controller also rebuilds the commands and overwrites strongestCommand and
        // richestCommand.
        instance = new GameController();
        gameType = typeId;
        selfPlayer = currentPlayer;
        Actions.connection = conn;

        // Cleared first so that a type without a case, such as 8 or 9, leaves no handler from the
        // previous game; types 3 and 12 share one handler class.
        ListScreens.screen = null;
        switch (gameType) {
            case 1:
                ListScreens.screen = new PacketHandler6();
                break;

            case 2:
                ListScreens.screen = new GameMessageHandler();
                break;

            case 3:
            case 12:
                ListScreens.screen = new MapView();
                break;

            case 5:
                ListScreens.screen = new GamePacketHandler();
                break;

            case 11:
                ListScreens.screen = new CardDealHandler();
                break;

            case 13:
                ListScreens.screen = new PacketHandler();
                break;
        }
    }

    /**
     * Maps a game type to its display text by message index; a type without a case, such as 0, 4
     * or 6, yields null, so callers must handle a missing name.
     */
    public static String getTypeName(byte typeId) {
        switch (typeId) {
            case 1:
                return GameStrings.getMessageText(38);

            case 2:
                return GameStrings.getMessageText(398);

            case 3:
                return GameStrings.getMessageText(357);

            case 5:
                return GameStrings.getMessageText(58);

            case 8:
                return GameStrings.getMessageText(351);

            case 9:
                return GameStrings.getMessageText(59);

            case 11:
                return GameStrings.getMessageText(20);

            case 12:
                return GameStrings.getMessageText(356);

            case 13:
                return GameStrings.getMessageText(254);
        }
        return null;
    }

    /**
     * The listener that will be called when the event is performed.
     */
    public static Callback listener = null;

    /**
     * Notifies the listener, if one is set.
     */
    public static void notifyListener() {
        if (listener != null) {
            listener.perform(null);
        }
    }

    /**
     * Constructor method.
     */
    public GameController() {
        // Each command gets this controller as its Callback; the ids 2, 3 and 5 match cases in
        // perform, and the id-5 command is not kept in any field.
        strongestCommand = new Command2(2,
                GameStrings.getMessageText(347), this);
        richestCommand = new Command2(3,
                GameStrings.getMessageText(287), this);

        new Command2(5,
                GameStrings.getMessageText(269), this);

    }

    /**
     * This method reads the player list of current room on this G_SERVER and
     * opens the room screen.
     */
    public static void readPlayerList(Packet pack) throws IOException {
        // Packet layout: room id byte, a second room byte, min and max bet ints, then player
        // records until the stream has no bytes left.
        byte roomId = pack.getStream().readByte();
        byte room = pack.getStream().readByte();

        int minBet = pack.getStream().readInt();
        int maxBet = pack.getStream().readInt();

        Vector<Player3> list = new Vector<Player3>();
        while (pack.getStream().available() > 0) {
            Player3 p = null;
            // Player class by type: 2 and 11 use Seat, 3 and 12 CardHand, 5 and 9 CounterItem, any
            // other type plain Player3; readPlayerInfo uses the same mapping, so the two switches
            // must stay in step.
            switch (gameType) {
                case 2:
                case 11:
                    p = new Seat();
                    break;

                case 3:
                case 12:
                    p = new CardHand();
                    break;

                case 5:
                case 9:
                    p = new CounterItem();
                    break;

                default:
                    p = new Player3();
                    break;
            }

            // An id of -1 marks an empty seat whose record has no further fields; otherwise name,
            // cash (long), level (short), score (int) and online flag follow in exactly this
            // order.
            p.id = pack.getStream().readInt();
            if (p.id == -1) {
                p.setName("");
            } else {
                p.setName(pack.getStream().readUTF());
                p.setCash(pack.getStream().readLong());
                p.level = pack.getStream().readShort();
                p.setScore(pack.getStream().readInt());
                p.online = pack.getStream().readBoolean();

                // Keeps the local player's cash and score in step with what the server reports for
                // its own seat.
                if (p.id == selfPlayer.id) {
                    selfPlayer.setCash(p.getMoney());
                    selfPlayer.setScore(p.getScore());
                }
            }

            list.addElement(p);
        }
        Vector<Player3> players = list;
        // Types 3 and 12 share one screen class; a type with no case here leaves currentScreen
        // unchanged, and the null check below only skips entry when it was already null.
        switch (gameType) {
            case 1:
                currentScreen = new CaroScreen();
                break;

            case 2:
                currentScreen = new BlackjackTable();
                break;

            case 3:
            case 12:
                currentScreen = new TienLenGame();
                break;

            case 5:
                currentScreen = new CoTuongScreen();
                break;

            case 11:
                currentScreen = new SlotMachineScreen();
                break;

            case 13:
                currentScreen = new PhomGameScreen();
                break;
        }
        if (currentScreen != null) {
            ((RoomMenu) currentScreen).enterRoom(roomId, room, minBet,
                    maxBet, players);
            // The name of the screen being left is pushed onto the history before the new one is
            // shown, which requires the current display to be a BaseScreen.
            BaseScreen.history.push(((BaseScreen) Display2.getCurrent()).screenName);
            currentScreen.show(0);
        }
    }

    /**
     * This method reads the update score from the server.
     */
    public static void readScoreUpdate(Packet packet) throws IOException {
        // Layout: room id byte, board id byte, player id int, score delta int, message text; the
        // update applies only when both ids match the open screen.
        byte roomId = packet.getStream().readByte();
        byte boardId = packet.getStream().readByte();
        int playerId = packet.getStream().readInt();
        int score = packet.getStream().readInt();
        String message = packet.getStream().readUTF();

        if (((RoomMenu) currentScreen).boardId == boardId
                && ((RoomMenu) currentScreen).roomId == roomId) {
            RoomMenu dest = (RoomMenu) currentScreen;
            String message2 = message;
            int score2 = score;
            int playerId2 = playerId;
            RoomMenu dest2 = dest;
            // A delta of 0 is ignored completely, so its message is not shown either.
            if (score2 != 0) {
                // Scans seats from last to first and stops at the first seat with this id,
                // skipping null entries and empty seats with id -1.
                int i = dest2.players.size();
                while (true) {
                    i--;
                    if (i < 0) {
                        break;
                    }
                    Player3 p = (Player3) dest2.players.elementAt(i);
                    if (p != null && p.id != -1 && p.id == playerId2) {
                        p.addScore(score2);
                        if (selfPlayer.id == playerId2) {
                            selfPlayer.addScore(score2);
                        }
                        // Zero or positive deltas get a plus sign: 15 becomes "+15" and 0 becomes
                        // "+0", while -15 already carries its own minus sign.
                        String string = score2 >= 0
                                ? new StringBuffer().append("+").append(score2).toString()
                                : new StringBuffer().append("").append(score2).toString();
                        int id = p.id;
                        dest2.showBubble(id, string);
                        // An empty message shows only the bubble; otherwise the text is also
                        // posted as chat from that player.
                        if (message2.length() > 0) {
                            dest2.onChat(p.id, message2);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * This method reads the player added to this room.
     */
    public static void readPlayerInfo(Packet packet) throws IOException {
        Player3 p = null;
        switch (gameType) {
            case 2:
            case 11:
                p = new Seat();
                break;

            case 3:
            case 12:
                p = new CardHand();
                break;

            case 5:
            case 9:
                p = new CounterItem();
                break;

            default:
                p = new Player3();
                break;
        }
        // Layout is a slot byte followed by the fields of a non-empty readPlayerList record minus
        // the online flag; there is no -1 check, so every field is read.
        byte slot = packet.getStream().readByte();
        p.id = packet.getStream().readInt();
        p.setName(packet.getStream().readUTF());
        p.setCash(packet.getStream().readLong());
        p.level = packet.getStream().readShort();
        p.setScore(packet.getStream().readInt());
        // Online is forced to false and slotIndex to -1 before the player is passed to the screen
        // with the slot read above.
        p.online = false;
        p.slotIndex = -1;
        ((RoomMenu) currentScreen).onPlayerAdded(slot, p);
    }

    /**
     * This method reads the rank update from the G_SERVER, which dictates a new
     * position of a given player.
     */
    public static void readMoveUpdate(Packet packet) throws IOException {
        // Two ints, player id then rank id, are forwarded to the room screen unchanged.
        int playerId = packet.getStream().readInt();
        int rankId = packet.getStream().readInt();
        ((RoomMenu) currentScreen).onPlayerMoved(playerId, rankId);
    }

    /**
     * This method reads the flag update from the G_SERVER, which dictates the
     * ready status of a given player.
     */
    public static void readToggle(Packet packet) throws IOException {
        // Player id int followed by a ready boolean.
        int playerId = packet.getStream().readInt();
        boolean isReady = packet.getStream().readBoolean();
        ((RoomMenu) currentScreen).onPlayerReady(playerId,
                isReady);
    }

    /**
     * Implementation from the Callback interface.
     */
    public final void perform(Object object) {
        // Expects an Object array whose first element is the chosen Command2; dispatch is by that
        // command's id.
        Command2 command = (Command2) ((Object[]) object)[0];
        System.out.println(new StringBuffer().append("Iwin Game Controller, Command ID: ").append(command.id).toString());
        switch (command.id) {
            case 1:
                showInfo(selfPlayer.id);
                break;

            case 2:
                showStrongestList(0, gameType);
                break;

            case 3:
                showRichestList(0);
                break;

            case 4:
                getInstance();
                showFriendList();
                break;

            case 5:
                getInstance();
                System.out.println("Get Quest List.");
                break;

            case 51:
                System.out.println("Get friend list to invite play with.");
                Dialogs.close();
                // Closes the open dialog before sending request code 1301.
                Actions.sendCode(1301);
                break;

            case 38:
                if (dialog != null) {
                    break;
                } else {
                    break;
                }

            case 42:
                showFriendList();
                break;
        }
    }

    /**
     * Logs a request for the information of the given player.
     */
    public static void showInfo(int playerId) {

        System.out.println("Get Info Of ...");
    }

    /**
     * This method requests the strongest list.
     */
    public static void showStrongestList(int gameId, byte typeId) {
        System.out.println("Get Strongest List.");
        // perform calls this with 0 and the current gameType; the request is sent before the
        // dialog is closed.
        Actions.sendTypedValue(gameId, typeId);
        Dialogs.close();
    }

    /**
     * This method requests the richest list.
     */
    public static void showRichestList(int gameId) {
        System.out.println("Get Richest List.");
        // perform calls this with 0 as the game id.
        Actions.sendCounter(gameId);
        Dialogs.close();
    }

    /**
     * Logs a friend list request.
     */
    private static void showFriendList() {
        System.out.println("Get Friend List.");
    }

    public static void cinitclone() {
    }

    /**
     * Resets every static field, including listener and the instance, but leaves
     * ListScreens.screen and Actions.connection, which init set, as they are.
     */
    public static void clears() {
        gameType = 0;
        currentScreen = null;
        selfPlayer = null;
        instance = null;

        dialog = null;

        strongestCommand = null;
        richestCommand = null;

        listener = null;
    }
}
