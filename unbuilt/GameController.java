/*
 * Coordinates one game session through shared static state. init records the game type, local
 * player and socket, and installs a packet handler for that type in NetDispatch. The read methods
 * then decode server packets: readPlayerList builds the seat list, creates the matching game
 * screen and activates it. The other readers cast currentView to RoomScreen, so they expect a room
 * screen to be current, as readPlayerList leaves it. handle turns menu command ids into list
 * requests, and clears resets every static field.
 */
import java.io.IOException;
import java.util.Vector;

public final class GameController implements Handler {
    /**
     * Created on demand by getInstance, replaced on every init, and set to null by clears.
     */
    private static GameController instance;
    public static byte gameType;
    public static Screen currentView;
    public static Player3 localPlayer;

    public static ImageCache dialog;
    public static MenuItem2 cmdStrongest;
    public static MenuItem2 cmdRichest;

    /**
     * notifyListener calls this with a null argument whenever it is set.
     */
    public static Handler listener;

    static {
        Static.regClass(22);
        cinitclone();
    }

    /**
     * Building the instance also reassigns cmdStrongest and cmdRichest, because the constructor
     * writes those static fields.
     */
    private static GameController getInstance() {
        if (instance == null)
            instance = new GameController();
        return instance;
    }

    /**
     * This always builds a fresh instance, so the menu items are rebuilt with it as their handler.
     * Handlers by type: 1 gets PacketHandler6, 2 gets PacketHandler2, 3 and 12 get TienLenHandler,
     * 11 gets CardDealHandler, 13 gets PhomHandler and 5 gets PacketHandler3.
     */
    public static void init(byte type, Player3 player, SocketClient socket) {
        instance = new GameController();
        gameType = type;
        localPlayer = player;
        Network.socket = socket;
        // game types without a dedicated handler leave it empty
        NetDispatch.handler = null;
        if (gameType == 1) {
            NetDispatch.handler = new PacketHandler6();
        } else if (gameType == 2) {
            NetDispatch.handler = new PacketHandler2();
        } else if ((gameType != 3) && (gameType != 12)) {
            if (gameType == 11) {
                NetDispatch.handler = new CardDealHandler();
            } else if (gameType == 13) {
                NetDispatch.handler = new PhomHandler();
            } else if (gameType == 5) {
                NetDispatch.handler = new PacketHandler3();
            }
        } else NetDispatch.handler = new TienLenHandler();
    }

    /**
     * Unknown types, for example 4, return null, so callers must check for it. Types 8 and 9 have
     * names here but no handler in init.
     */
    public static String getTypeName(byte type) {
        String s;
        if (type == 1) {
            s = GameStrings.getText(38);
        } else if (type == 2) {
            s = GameStrings.getText(398);
        } else if (type == 3) {
            s = GameStrings.getText(357);
        } else if (type == 5) {
            s = GameStrings.getText(58);
        } else if (type == 9) {
            s = GameStrings.getText(59);
        } else if (type == 13) {
            s = GameStrings.getText(254);
        } else if (type == 8) {
            s = GameStrings.getText(351);
        } else if (type == 12) {
            s = GameStrings.getText(356);
        } else if (type == 11) {
            s = GameStrings.getText(20);
        } else return null;
        return s;
    }

    public static void notifyListener() {
        if (listener != null)
            listener.handle(null);
    }

    public static void showInfo(int id) {
        System.out.println("Get Info Of ...");
    }

    /**
     * Sends the request and opens the waiting dialog. Nothing else is done here, and byteToSend is
     * passed straight through to the request.
     */
    public static void showStrongestList(int id, byte byteToSend) {
        System.out.println("Get Strongest List.");
        Network.requestStrongestList(id, byteToSend);
        Dialog2.showWaiting();
    }

    public static void showRichestList(int id) {
        System.out.println("Get Richest List.");
        Network.requestRichestList(id);
        Dialog2.showWaiting();
    }

    private static void showFriendList() {
        System.out.println("Get Friend List.");
    }

    /**
     * The ids 2, 3 and 5 match the cases in handle. The third item is built with this as its
     * handler but is kept in no field.
     */
    public GameController() {
        cmdStrongest = new MenuItem2(2, GameStrings.getText(347), this);
        cmdRichest = new MenuItem2(3, GameStrings.getText(287), this);
        new MenuItem2(5, GameStrings.getText(269), this);
    }

    /**
     * The argument must be an Object[] whose first element is a MenuItem2. Any other argument
     * fails the cast.
     */
    public final void handle(Object object) {
        MenuItem2 command = (MenuItem2) (((Object[]) object)[0]);
        System.out.println("Main Game Controller, Command ID: " + command.id);
        switch (command.id) {
            case 1:
                showInfo(localPlayer.id);
                break;
            case 2:
                // Passes the current game type, so the request is made for the game being played.
                showStrongestList(0, GameController.gameType);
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
            case 42:
                showFriendList();
                break;
            case 38:
                if (dialog != null) return;
                break;
            case 51:
                System.out.println("Get friend list to invite play with.");
                Dialog2.showWaiting();
                Network.sendRequest(1301);
                break;
        }
    }

    /**
     * Packet layout: a room byte, a board byte, a stake int and a limit int, followed by seat
     * records until no input remains. Each record has an int id; unless the id is -1, it is
     * followed by a UTF name, long cash, short rank, int level and boolean online.
     */
    public static void readPlayerList(Packet packet) throws IOException {
        Player3 player = null;
        byte roomId = packet.getInput().readByte();
        byte boardId = packet.getInput().readByte();
        int stake = packet.getInput().readInt();
        int limit = packet.getInput().readInt();
        Vector seats = new Vector();
        while (packet.getInput().available() > 0) {

            // Uses the same type-to-subclass mapping as readPlayerInfo.
            switch (gameType) {
                case 2:
                case 11:
                    player = new Seat();
                    break;
                case 3:
                case 12:
                    player = new HandView();
                    break;
                case 5:
                case 9:
                    player = new CounterItem();
                    break;
                default:
                    player = new Player3();
                    break;
            }
            player.id = packet.getInput().readInt();
            // an id of -1 marks an empty seat
            if (player.id == -1) {
                player.setName("");
            } else {
                player.setName(packet.getInput().readUTF());
                player.setCash(packet.getInput().readLong());
                player.rank = packet.getInput().readShort();
                player.setLevel(packet.getInput().readInt());
                player.online = packet.getInput().readBoolean();
                // Copies the server's level and cash for the local player's own seat into
                // localPlayer.
                if (player.id == localPlayer.id) {
                    localPlayer.setLevel(player.getLevel());
                    localPlayer.setCash(player.getCash());
                }
            }
            seats.addElement(player);

        }
        // Types with no case here, such as 9, leave currentView holding whatever value it had
        // before.
        switch (gameType) {
            case 1:
                currentView = new CaroGame();
                break;
            case 2:
                currentView = new XizachTable();
                break;
            case 3:
            case 12:
                currentView = new TienLenGame();
                break;
            case 5:
                currentView = new CotuongScreen();
                break;
            case 11:
                currentView = new CardDealScreen();
                break;
            case 13:
                currentView = new PhomGameScreen();
                break;
        }
        if (currentView != null) {
            ((RoomScreen) currentView).enter(roomId, boardId, stake, limit, seats);
            // Pushes the name of the screen shown before the switch, then activates the new view.
            Screen.screenStack.push(((Screen) Display2.getCurrentScreen()).screenName);
            currentView.activate(0);
        }
    }

    /**
     * Layout: a room byte, a board byte, a player int, an amount int and a UTF chat string. The
     * packet is ignored unless the room and board match the current view. Seats are searched from
     * last to first, and the method stops at the first seat with that id.
     */
    public static void readScoreUpdate(Packet packet) throws IOException {
        byte roomId = packet.getInput().readByte();
        byte boardId = packet.getInput().readByte();
        int playerId = packet.getInput().readInt();
        int amount = packet.getInput().readInt();
        String chat = packet.getInput().readUTF();
        Player3 player;
        if (((RoomScreen) currentView).boardId == boardId && ((RoomScreen) currentView).roomId == roomId) {
            RoomScreen room = ((RoomScreen) currentView);
            for (int i = room.seats.size(); --i >= 0; ) {
                // A zero amount never matches, so it changes nothing and its chat is dropped.
                if (amount != 0 && (player = (Player3) room.seats.elementAt(i)) != null && player.id != -1 && player.id == playerId) {
                    player.addAmount(amount);
                    if (localPlayer.id == playerId) {
                        localPlayer.addAmount(amount);
                    }
                    // A non-negative amount gets a plus sign and a negative one keeps its minus:
                    // 30 gives "+30" and -50 gives "-50".
                    String s = amount >= 0 ? "+" + amount : "" + amount;
                    room.showBubble(player.id, s);
                    if (chat.length() > 0)
                        room.onChat(player.id, chat);
                    return;
                }
            }
        }
    }

    /**
     * Layout: a seat byte, an id int, a UTF name, long cash, short rank and int level. The player
     * is marked offline with seat -1 before being passed to onSeatUpdate with the packet's seat
     * index.
     */
    public static void readPlayerInfo(Packet packet) throws IOException {
        Player3 player;
        switch (gameType) {
            case 2:
            case 11:
                player = new Seat();
                break;
            case 3:
            case 12:
                player = new HandView();
                break;
            case 5:
            case 9:
                player = new CounterItem();
                break;
            default:
                player = new Player3();
                break;
        }

        byte seat = packet.getInput().readByte();
        player.id = packet.getInput().readInt();
        player.setName(packet.getInput().readUTF());
        player.setCash(packet.getInput().readLong());
        player.rank = packet.getInput().readShort();
        player.setLevel(packet.getInput().readInt());
        player.online = false;
        player.seat = -1;
        ((RoomScreen) currentView).onSeatUpdate(seat, player);
    }

    /**
     * Layout: two ints, an id and a move, passed to onScore.
     */
    public static void readMoveUpdate(Packet packet) throws IOException {
        int id = packet.getInput().readInt();
        int move = packet.getInput().readInt();
        ((RoomScreen) currentView).onScore(id, move);
    }

    /**
     * Layout: an id int and a boolean, passed to onReady.
     */
    public static void readToggle(Packet packet) throws IOException {
        int id = packet.getInput().readInt();
        boolean flag = packet.getInput().readBoolean();
        ((RoomScreen) currentView).onReady(id, flag);
    }

    public static void cinitclone() {
    }

    /**
     * After this call, getInstance builds a new instance the next time it is used.
     */
    public static void clears() {
        gameType = 0;
        currentView = null;
        localPlayer = null;
        instance = null;
        dialog = null;
        cmdStrongest = null;
        cmdRichest = null;
        listener = null;
    }
}
