/*
 * Receives connection events and decoded server packets, and applies them to the client's shared
 * static state and screens. The connect, error and disconnect callbacks handle the session
 * lifecycle. onMessage switches on packet.type and reads each field from the packet's data stream
 * in the exact order the server wrote it. It then hands the values to SessionActions, Dialogs,
 * AppContext, Network2 and the screen classes. Packet families that carry a leading sub-code byte
 * go through private helpers, and types with no case go to the delegate listener. One shared
 * instance from getInstance owns gameView, which the login packet (type 3) creates and release
 * clears; many branches do nothing while it is null.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Every handler branch is order-sensitive: skipping or adding a single read shifts every later
 * field of that packet. Most branches end in return, so they never reach the trailing handleImage
 * call at the end of onMessage.
 */
public final class ServerMessageHandler2 implements NetworkCallback {
    /**
     * Per-instance SessionActions used for the calls that need an object: sending invites, opening
     * URLs, switching screens and dispatching generic actions. Other SessionActions calls in this
     * class are static.
     */
    private SessionActions hub;
    /**
     * Receives packets whose type has no case in onMessage, and type-40 packets after their inner
     * short type is read. When mode is 10, handleStats and handleImage cast it to PacketHandler7,
     * so it must be that class whenever mode is 10. release sets it to null.
     */
    public PacketListener delegate;
    /**
     * Lazily created by getInstance; clears sets it back to null so the next call builds a fresh
     * handler with a new hub and no gameView.
     */
    private static ServerMessageHandler2 instance;
    /**
     * Static switch read by handleStats and handleImage; the value 10 enables the PacketHandler7
     * paths. cinitclone and clears both reset it to 0.
     */
    public static int mode;
    /**
     * Null until the first type-3 packet creates and starts it, and null again after release. Many
     * branches check it first and ignore the packet's contents while it is null.
     */
    AppContext gameView;

    static {
        // Runs once when the class loads; cinitclone then sets mode to 0 before any instance
        // exists.
        Static.regClass(44);
        cinitclone();
    }

    /**
     * Only the hub is built here; gameView and delegate start out null.
     */
    public ServerMessageHandler2() {
        hub = new SessionActions();
    }

    /**
     * Creates the handler on first use; later calls return the same object until clears drops it.
     * Static helpers such as release reach the live gameView through this method.
     */
    public static ServerMessageHandler2 getInstance() {
        if (instance == null) {
            instance = new ServerMessageHandler2();
        }
        return instance;
    }

    /**
     * Sends client information and a request, then clears LoginScreen.initialized. While that flag
     * stays false, the server-list packet (type 64) saves the list but does not start the login
     * automatically.
     */
    public final void onConnect() {
        Network2.sendClientInfo();
        Network2.sendRequest64();
        LoginScreen.initialized = false;
    }

    /**
     * When the client is marked logged in (packets 32 and 33 set the flag), it reconnects to the
     * default host and port with a ClearAction callback and returns early. Otherwise it only sends
     * an invite through the hub.
     */
    public final void onError() {
        if (Network2.loggedIn) {
            Network2.callback = new ClearAction(this);
            Network2.serverHost = Network2.defaultHost;
            Network2.serverPort = Network2.defaultPort;
            // The flag is cleared before the new session starts. A second error during that
            // session therefore takes the sendInvite path instead of reconnecting again.
            Network2.loggedIn = false;
            Network2.startSession();
            return;
        }

        hub.sendInvite();
    }

    /**
     * Tears the client back down to the login screen. The order is: clear cached resources, reset
     * the splash state, show a fresh LoginScreen, pause, drop image caches and the player actor,
     * release the game screen and view, and finally detach this handler from Network2.
     */
    public final void onDisconnect() {
        Resources.clearCache();
        SplashScreen.resetState();
        new LoginScreen().show(0);

        try {
            // Pauses the thread for 100 ms. An interrupt is swallowed, so the rest of the teardown
            // always runs.
            Thread.sleep(100L);
        } catch (InterruptedException ignore) {
        }

        ImageUtils.clearCache();
        AppContext.player = null;
        // release also nulls gameView and delegate. After it, packets that need gameView are
        // ignored until a new type-3 packet arrives.
        release();
        Network2.callback = null;
    }

    /**
     * Entry point for every received packet. All reads come from packet.getStream(). Any Exception
     * ends handling of that packet: a short packet raising an IOException, a failed cast of the
     * current screen, or a null field. The stack trace is printed and the packet's remaining bytes
     * are ignored. Only branches that leave the switch with break go on to handleImage.
     */
    public final void onMessage(Packet packet) {
        try {
            switch (packet.type) {
                // A status byte of 1 clears the pending session actions; any other value sends the
                // invite again through the hub.
                case -36: {
                    if (packet.getStream().readByte() == 1) {
                        SessionActions.clearPending();
                    } else {
                        hub.sendInvite();
                    }
                    return;
                }
                // Login result. A new local PlayerItem is built from the id and nick, and the
                // account name is stored globally. gameView is created, initialised and started
                // only when none exists, so a repeated login packet keeps the running view.
                case 3:
                    Dialogs.localPlayer = new PlayerItem();
                    Dialogs.localPlayer.imageIndex = packet.getStream().readInt();
                    Dialogs.localPlayer.nick = packet.getStream().readUTF();
                    Network2.accountName = packet.getStream().readUTF();
                    SessionActions.clearSession();
                    if (gameView == null) {
                        gameView = new AppContext();
                        gameView.init();
                        gameView.start();
                    }
                    return;
                case 4:
                    SessionActions.showToast(packet.getStream().readUTF());
                    return;
                // Each room record is four ints (16 bytes) and is read until the stream is empty.
                // For example, 32 available bytes give two RoomInfo entries. A trailing partial
                // record raises an EOF exception, and the whole list is then dropped by the outer
                // catch.
                case 6: {
                    Vector boards = new Vector();

                    while (packet.getStream().available() > 0) {
                        RoomInfo board;
                        (board = new RoomInfo()).id = packet.getStream().readInt();
                        board.category = packet.getStream().readInt();
                        board.imageIndex = packet.getStream().readInt();
                        board.count = packet.getStream().readInt();
                        boards.addElement(board);
                    }

                    SessionActions.showList(boards);
                    return;
                }
                // Records are int, int, boolean, int (13 bytes each), read until the stream is
                // empty. Each count is also turned into display text by FormatUtil.formatThousands
                // before the list is shown.
                case 7: {
                    Vector items = new Vector();

                    while (packet.getStream().available() > 0) {
                        ValueCell item;
                        (item = new ValueCell()).index = packet.getStream().readInt();
                        item.number = packet.getStream().readInt();
                        item.selected = packet.getStream().readBoolean();
                        item.count = packet.getStream().readInt();
                        item.countText = FormatUtil.formatThousands((long) item.count);
                        items.addElement(item);
                    }

                    SessionActions.showHistory(items);
                    return;
                }
                // Chat line for the game view. Sender and text are read only while gameView
                // exists, and an empty text is not displayed.
                case 9:
                    if (gameView != null) {
                        int senderId = packet.getStream().readInt();
                        String text;
                        if ((text = packet.getStream().readUTF()).length() > 0) {
                            gameView.showMessage(senderId, text);
                        }
                    }
                    return;
                // Display2.current must be a BaseScreen; otherwise the cast throws and the error
                // text is never shown. The screen is refreshed before the error dialog opens.
                case 10:
                    ((BaseScreen) Display2.current).refresh();
                    Dialogs.showError(packet.getStream().readUTF());
                    return;
                // Contact list split into three static vectors of FriendListScreen. Flags index 1
                // marks admins (state 0), index 0 marks contacts (state 2 or 3), and index 2 marks
                // blocked users (every other state). Entries are only appended here, so repeated
                // packets add to the existing lists.
                case 20: {
                    if (FriendListScreen.flags == null) {
                        FriendListScreen.flags = new boolean[3];
                    }

                    // The count is a signed byte, so counts from 128 to 255 arrive negative and
                    // the loop body never runs.
                    byte entryCount = packet.getStream().readByte();

                    for (int i = 0; i < entryCount; ++i) {
                        ItemEntry entry;
                        (entry = new ItemEntry()).id = packet.getStream().readInt();
                        entry.name = packet.getStream().readUTF();
                        entry.description = packet.getStream().readUTF();
                        entry.state = packet.getStream().readByte();
                        switch (entry.state) {
                            case 0:
                                if (!FriendListScreen.flags[1]) {
                                    FriendListScreen.flags[1] = true;
                                }

                                FriendListScreen.admins.addElement(entry);
                                break;
                            case 2:
                            case 3:
                                if (!FriendListScreen.flags[0]) {
                                    FriendListScreen.flags[0] = true;
                                }

                                FriendListScreen.contacts.addElement(entry);
                                break;
                            default:
                                if (!FriendListScreen.flags[2]) {
                                    FriendListScreen.flags[2] = true;
                                }

                                FriendListScreen.blockedUsers.addElement(entry);
                                break;
                        }
                    }

                    // The help view opens only when at least one entry arrived; an empty packet
                    // leaves the screen as it is.
                    if (entryCount != 0) {
                        SessionActions.showHelp();
                    }

                    return;
                }
                // Result byte 0 refreshes a list with two ints. Result 1 dismisses the current
                // screen and shows label 491. Result 2 shows the notice text. Other values read
                // nothing more. This branch ends in break, so handleImage runs afterwards on the
                // remaining bytes.
                case 21: {
                    byte result;
                    if ((result = packet.getStream().readByte()) == 0) {
                        SessionActions.refreshList(packet.getStream().readInt(), packet.getStream().readInt());
                    } else if (result == 1) {
                        ((BaseScreen) Display2.getCurrent()).dismiss();
                        Dialogs.show(StakeWatcher.getLabel(491));
                    } else if (result == 2) {
                        SessionActions.showNotice(packet.getStream().readUTF());
                    }
                    break;
                }
                // Map change for the local player. A leading byte is skipped, then mapId and
                // version are read and TileMap.loadMapId is called before loadMap reads the
                // length-prefixed map bytes. Dialogs.localPlayer must already exist; packets 3, 24
                // and 31 create it.
                case 23: {
                    packet.getStream().readByte();
                    Dialogs.localPlayer.mapId = packet.getStream().readInt();
                    int mapVersion = packet.getStream().readInt();
                    TileMap.loadMapId(Dialogs.localPlayer.mapId, mapVersion);
                    loadMap(packet);
                    return;
                }
                // Makes sure a local PlayerItem exists, then reads a single actor record through
                // handleSpawn. That spawn needs gameView to be set.
                case 24:
                    if (Dialogs.localPlayer == null) {
                        Dialogs.localPlayer = new PlayerItem();
                    }

                    handleSpawn(packet);
                    return;
                case 25:
                    Dialogs.showError(packet.getStream().readUTF(), true);
                    return;
                // Unit movement: unit id, action byte, target, then a path of pathLength ints. All
                // fields are read before anything is applied, and the unit is updated only when
                // the path is non-empty.
                case 27:
                    if (gameView != null) {
                        int unitId = packet.getStream().readInt();
                        byte action = packet.getStream().readByte();
                        int target = packet.getStream().readInt();

                        int pathLength;
                        if ((pathLength = packet.getStream().readInt()) > 0) {
                            int[] path = new int[pathLength];

                            for (int i = 0; i < pathLength; ++i) {
                                path[i] = packet.getStream().readInt();
                            }

                            gameView.updateUnit(unitId, target, action, path);
                        }
                    }
                    return;
                // Full scene switch; AppContext.player must already exist because its count is
                // assigned. The world is reset before the new TileMap and GameScreen are built.
                // Spawn records are then read until the stream is empty, and the view is flushed
                // before the screen is shown. A transition effect keyed by transitionId and a
                // locale image of category 3 follow.
                case 29:
                    if (gameView != null) {
                        Dialogs.localPlayer.mapId = packet.getStream().readInt();
                        Dialogs.localPlayer.transitionId = packet.getStream().readInt();
                        int mapWidth = packet.getStream().readInt();
                        int mapHeight = packet.getStream().readInt();
                        AppContext.player.count = packet.getStream().readInt();
                        AppContext.resetWorld();
                        // getInstance() returns this same handler, so this passes the same
                        // gameView that the surrounding branch already checked for null.
                        TileMap tileMap = new TileMap(Dialogs.localPlayer.mapId, getInstance().gameView, mapWidth, mapHeight);
                        GameScreen screen;
                        AppContext.gameScreen = screen = gameView.createGameScreen(tileMap, Dialogs.localPlayer.mapId, mapWidth, mapHeight);

                        while (packet.getStream().available() > 0) {
                            handleSpawn(packet);
                        }

                        gameView.flush();
                        screen.show(0);

                        Transition transition;
                        (transition = new Transition(Dialogs.localPlayer.transitionId)).start();
                        GridScreen.effects.addElement(transition);
                        GridScreen.refreshStatusText();
                        Resources.loadImage(Resources.locale, (byte) 3);
                    }
                    return;
                case 30:
                    if (gameView != null) {
                        int spriteId = packet.getStream().readInt();
                        packet.getStream().readByte();
                        int valueCount;
                        if ((valueCount = packet.getStream().readInt()) <= 0) {
                            gameView.releaseSprite(spriteId);
                            return;
                        }

                        int[] values = new int[valueCount];

                        for (int i = 0; i < valueCount; ++i) {
                            values[i] = packet.getStream().readInt();
                        }

                        gameView.releaseSprite(spriteId);
                    }
                    return;
                // Full local-player profile. The fields are read in a fixed order into
                // Dialogs.localPlayer, and AppContext.player is replaced by a new Actor. ownerId
                // is cast to byte, so values outside -128..127 wrap; for example 200 becomes -56.
                // gameView must be set, because every frame is registered with it through
                // addFrame.
                case 31: {
                    if (Dialogs.localPlayer == null) {
                        Dialogs.localPlayer = new PlayerItem();
                    }

                    Dialogs.localPlayer.imageIndex = packet.getStream().readInt();
                    Dialogs.localPlayer.title = packet.getStream().readUTF();
                    Dialogs.localPlayer.ownerId = packet.getStream().readInt();
                    Dialogs.localPlayer.status = packet.getStream().readInt();
                    Dialogs.localPlayer.setRank(packet.getStream().readInt());
                    Dialogs.localPlayer.setPosition(packet.getStream().readInt(), packet.getStream().readInt(), packet.getStream().readInt());
                    Dialogs.localPlayer.setType(packet.getStream().readByte(), packet.getStream().readByte());
                    Dialogs.localPlayer.setCoins(packet.getStream().readLong());
                    Dialogs.localPlayer.setStake(packet.getStream().readLong());
                    Dialogs.localPlayer.setBalance(packet.getStream().readLong());
                    Dialogs.localPlayer.mapId = packet.getStream().readInt();
                    Dialogs.localPlayer.transitionId = packet.getStream().readInt();
                    int frameCount = packet.getStream().readInt();
                    (AppContext.player = new Actor(Dialogs.localPlayer.imageIndex, (byte) Dialogs.localPlayer.ownerId, gameView)).setLabel(Dialogs.localPlayer.title);
                    // Each frame record carries its own image bytes, decoded with
                    // Image.createImage. The length must be positive, because readByteArray
                    // returns null for zero or negative lengths and the following dereference then
                    // ends the packet in the catch.
                    ImageSlot[] frames = new ImageSlot[frameCount];

                    for (int i = 0; i < frameCount; ++i) {
                        ImageSlot frame;
                        (frame = new ImageSlot()).index = packet.getStream().readInt();
                        frame.type = packet.getStream().readByte();
                        frame.offsetX = packet.getStream().readInt();
                        frame.offsetY = packet.getStream().readInt();
                        frame.spacing = packet.getStream().readInt();
                        byte[] imageData = readByteArray(packet);
                        frame.setImage(Image.createImage(imageData, 0, imageData.length));
                        gameView.addFrame(frame);
                        frames[i] = frame;
                    }

                    // Frames are attached only after all of them are decoded and registered. After
                    // that, the remaining counter, a skipped int, the id and name copies in
                    // AppContext, and iconBits are read.
                    AppContext.player.setItems(frames, true);
                    Dialogs.localPlayer.remaining = packet.getStream().readInt();
                    packet.getStream().readInt();
                    AppContext.localPlayerId = Dialogs.localPlayer.imageIndex;
                    AppContext.localPlayerName = Dialogs.localPlayer.title;
                    AppContext.player.iconBits = packet.getStream().readByte();
                    return;
                }
                // Server redirect. When the flag is true, an int is skipped and host and port are
                // read, and the callback becomes a NoOpAction. If the address equals the current
                // host and port, nothing else happens. Otherwise the address is stored, loggedIn
                // is set (so a later onError falls back to the defaults), the old session is
                // closed and a new one starts.
                case 32:
                    if (packet.getStream().readBoolean()) {
                        packet.getStream().readInt();
                        String host = packet.getStream().readUTF();
                        int port = packet.getStream().readInt();
                        Network2.callback = new NoOpAction(this);
                        if (host.equals(Network2.serverHost) && port == Network2.serverPort) {
                            return;
                        }

                        Network2.serverHost = host;
                        Network2.serverPort = port;
                        Network2.loggedIn = true;
                        Network2.session.close();
                        Network2.startSession();
                    }
                    return;
                // True means the login was accepted and only sets loggedIn. Otherwise the server
                // sends a new host and port. A wait dialog (label 352) is shown, a session is
                // started there, and the stored credentials are sent again at once. The third
                // argument is true only when a value is stored under the "pass" key.
                case 33:
                    if (packet.getStream().readBoolean()) {
                        Network2.loggedIn = true;
                        return;
                    }
                    Network2.serverHost = packet.getStream().readUTF();
                    Network2.serverPort = packet.getStream().readInt();
                    Dialogs.showWait(StakeWatcher.getLabel(352));
                    Network2.startSession();
                    LoginScreen.login(LoginScreen.username, LoginScreen.password, SlotAllocator.readStringRaw("pass") != null);
                    return;
                // Batch of tagged records read until the stream is empty. Each record begins with
                // a tag byte: 0 is an NPC and 3 is map data. Any other tag reads nothing more, so
                // the byte after it is taken as the next tag.
                case 34:
                    while (packet.getStream().available() > 0) {
                        switch (packet.getStream().readByte()) {
                            case 0:
                                if (gameView != null) {
                                    int boundsX = packet.getStream().readInt();
                                    int boundsY = packet.getStream().readInt();
                                    int boundsWidth = packet.getStream().readInt();
                                    int boundsHeight = packet.getStream().readInt();
                                    int npcId = packet.getStream().readInt();
                                    String imagePath = packet.getStream().readUTF();
                                    int pathLength;
                                    // path[0] and path[1] later give the spawn column and row, so
                                    // the path needs at least two values.
                                    int[] path = new int[pathLength = packet.getStream().readInt()];

                                    for (int i = 0; i < pathLength; ++i) {
                                        path[i] = packet.getStream().readInt();
                                    }

                                    int speechDelay = packet.getStream().readInt();
                                    int lineCount = packet.getStream().readInt();
                                    String[] lines = null;
                                    if (lineCount != 0) {
                                        lines = new String[lineCount];

                                        for (int i = 0; i < lineCount; ++i) {
                                            lines[i] = packet.getStream().readUTF();
                                        }
                                    }

                                    NpcActor npc;
                                    (npc = new NpcActor(npcId, gameView)).setLabel(packet.getStream().readUTF());
                                    npc.setMode(packet.getStream().readByte());
                                    npc.setBounds(new BoundsRect(boundsX, boundsY, boundsWidth, boundsHeight));
                                    npc.imagePath = imagePath;
                                    // With more than two path values the NPC gets the path via
                                    // setPath and variant 10. With exactly two it gets
                                    // setTimeout(-1) instead. Either way it is placed at path[0],
                                    // path[1].
                                    if (path.length > 2) {
                                        npc.setPath((byte) 0, path);
                                        npc.variant = 10;
                                    } else {
                                        npc.setTimeout(-1L);
                                    }

                                    if (lines != null) {
                                        npc.startSpeech(lines, speechDelay);
                                    }

                                    // The NPC is fully configured before spawnActor puts it on the
                                    // screen. Without a gameScreen it is built and then dropped.
                                    if (AppContext.gameScreen != null) {
                                        AppContext.gameScreen.spawnActor(npc, path[0], path[1], false);
                                    }
                                }
                                continue;
                            case 3: {
                                // Length-prefixed map bytes are wrapped in their own
                                // DataInputStream, so the map parser cannot read past this record
                                // into the rest of the batch.
                                byte[] mapData = new byte[packet.getStream().readInt()];
                                packet.getStream().read(mapData);
                                ByteArrayInputStream byteStream = new ByteArrayInputStream(mapData);
                                DataInputStream mapStream = new DataInputStream(byteStream);
                                // Holds the map object's monitor during the load, so any other
                                // code that synchronizes on the same map waits until the new tiles
                                // are in place. gameScreen must be non-null here.
                                synchronized (AppContext.gameScreen.map) {
                                    AppContext.gameScreen.map.load(mapStream, gameView);
                                    continue;
                                }
                            }
                            default:
                                continue;
                        }
                    }
                    return;
                case 35:
                    // Java evaluates arguments left to right, so the four reads inside this call
                    // follow the wire order: text, flag, text, text.
                    SessionActions.sendChat(packet.getStream().readUTF(), packet.getStream().readBoolean(), packet.getStream().readUTF(), packet.getStream().readUTF());
                    return;
                // Balance, stake and score longs fill the slot arrays from index 0 upward. A
                // slotCount larger than those arrays throws, and the table id and size are then
                // never read.
                case 36: {
                    int slotCount = packet.getStream().readInt();
                    int slot = 0;

                    for (int i = 0; i < slotCount; ++i) {
                        Dialogs.slotBalances[slot] = packet.getStream().readLong();
                        Dialogs.slotStakes[slot] = packet.getStream().readLong();
                        Dialogs.slotScores[slot] = packet.getStream().readLong();
                        ++slot;
                    }

                    Dialogs.tableId = packet.getStream().readInt();
                    Dialogs.tableSize = packet.getStream().readInt();
                    return;
                }
                // These types carry nothing the client uses; their bodies are not read and
                // handleImage is skipped.
                case 37:
                case 65:
                case 78:
                    return;
                // Envelope for the delegate. The inner short replaces packet.type before the same
                // packet, now positioned after that short, is passed on. The delegate must be set
                // for this type.
                case 40:
                    packet.type = packet.getStream().readShort();
                    this.delegate.handlePacket(packet);
                    return;
                // Both types share one sub-coded layout, handled by handleUpdate.
                case 41:
                case 54:
                    handleUpdate(packet);
                    return;
                // Sub-code 7 sets the locale string, 12 replaces the item catalog arrays, and 22
                // is routed to handleStats. Other sub-codes read nothing more.
                case 42:
                    switch (packet.getStream().readByte()) {
                        case 7:
                            Resources.locale = packet.getStream().readUTF();
                            return;
                        case 12: {
                            byte itemCount;
                            // The item count is a signed byte; a negative count makes the array
                            // allocation throw and the whole catalog update is abandoned.
                            Dialogs.itemNames = new String[itemCount = packet.getStream().readByte()];
                            Dialogs.itemDescriptions = new String[itemCount];
                            Dialogs.itemFlags = new byte[itemCount];
                            Dialogs.itemTypes = new byte[itemCount];

                            for (int i = 0; i < itemCount; ++i) {
                                Dialogs.itemTypes[i] = packet.getStream().readByte();
                                Dialogs.itemNames[i] = packet.getStream().readUTF();
                                Dialogs.itemDescriptions[i] = packet.getStream().readUTF();
                                Dialogs.itemFlags[i] = packet.getStream().readByte();
                            }

                            ((BaseScreen) Display2.current).refresh();
                            return;
                        }
                        case 22:
                            handleStats(packet);
                            return;
                        default:
                            return;
                    }
                // Menu entries are read until the stream is empty. Item types 2 and 4 carry an
                // extra priority byte before the three strings; every other type starts directly
                // with the title.
                case 44: {
                    Dialogs.closeAll();
                    Vector options = new Vector();

                    while (packet.getStream().available() > 0) {
                        byte itemType = packet.getStream().readByte();
                        MenuItem item = new MenuItem(itemType);
                        if (itemType == 2 || itemType == 4) {
                            item.priority = packet.getStream().readByte();
                        }

                        item.title = packet.getStream().readUTF();
                        item.playerName = packet.getStream().readUTF();
                        item.suffix = packet.getStream().readUTF();
                        options.addElement(item);
                    }

                    SessionActions.showRecent(options);
                    return;
                }
                // Sub-codes: 0 shows a dialog, 1 a hint, and 2 opens a URL through the hub. 4
                // shows a two-button dialog, 5 a floating text popup, and 7 a dialog whose first
                // argument is empty. Sub-code 6 and unknown codes are ignored.
                case 45:
                    switch (packet.getStream().readByte()) {
                        case 0:
                            Dialogs.show(packet.getStream().readUTF(), true);
                            return;
                        case 1:
                            BaseScreen.showHint(packet.getStream().readUTF());
                            return;
                        case 2: {
                            String first = packet.getStream().readUTF();
                            String second = packet.getStream().readUTF();
                            hub.openUrl(first, second);
                            return;
                        }
                        case 4: {
                            int flagId = packet.getStream().readInt();
                            String text = packet.getStream().readUTF();
                            BaseScreen screen = (BaseScreen) Display2.getCurrent();
                            MessageDialog dialog;
                            (dialog = new MessageDialog(text, new Command2(StakeWatcher.getLabel(580), new EnableFlagAction(this, flagId, screen)), null, new Command2(StakeWatcher.getLabel(300), new DisableFlagAction(this, flagId, screen)), 0)).show(false);
                            return;
                        }
                        case 5: {
                            BaseScreen screen;
                            // The popup text is read only when a current screen exists; otherwise
                            // nothing more is consumed.
                            if ((screen = (BaseScreen) Display2.getCurrent()) != null) {
                                String text = packet.getStream().readUTF();
                                TextPopup effect;
                                (effect = new TextPopup(text)).start();
                                BaseScreen.effects.addElement(effect);
                            }
                            return;
                        }
                        case 6:
                            return;
                        case 7:
                            Dialogs.show("", packet.getStream().readUTF(), packet.getStream().readUTF());
                            return;
                        default:
                            return;
                    }
                case 46:
                case 53:
                case 55:
                    // packet.type is passed along so handleListMessage can tell the three list
                    // families apart, for example the shorter record layout of type 53.
                    handleListMessage(packet.type, packet);
                    return;
                case 47:
                    // Requires both the view and a game screen. Without them the effect type and
                    // value stay unread.
                    if (gameView != null && AppContext.gameScreen != null) {
                        byte effectType = packet.getStream().readByte();
                        int effectValue = packet.getStream().readInt();
                        AppContext.gameScreen.startEffect(effectType, effectValue);
                    }
                    return;
                case 48:
                    hub.openUrl(packet.getStream().readUTF(), packet.getStream().readUTF());
                    return;
                // Currency update. The three amounts are applied only when the player id matches
                // the local player; otherwise they are read and ignored. The change is shown as a
                // floating value.
                case 50: {
                    int playerId = packet.getStream().readInt();
                    long coins = packet.getStream().readLong();
                    long stake = packet.getStream().readLong();
                    long balance = packet.getStream().readLong();
                    if (playerId == Dialogs.localPlayer.imageIndex) {
                        long oldCoins = Dialogs.localPlayer.coins;
                        long oldStake = Dialogs.localPlayer.stake;
                        long oldBalance = Dialogs.localPlayer.balance;
                        Dialogs.localPlayer.setCoins(coins);
                        Dialogs.localPlayer.setStake(stake);
                        Dialogs.localPlayer.setBalance(balance);
                        FloatingValue floatingValue = new FloatingValue();
                        // The default anchor is the display size. With a live scene, the anchor
                        // moves just above the player's sprite on screen. Example: posX 120 with
                        // cameraX 40 gives x = 80; posY 200, cameraY 50 and spriteHeight 30 give y
                        // = 200 - 50 - 30 - 2 = 118.
                        int x = Display2.width;
                        int y = Display2.height;
                        if (gameView != null && AppContext.player != null && AppContext.gameScreen != null) {
                            x = AppContext.player.posX - AppContext.gameScreen.cameraX.value;
                            y = AppContext.player.posY - AppContext.gameScreen.cameraY.value - Walk.spriteHeight - 2;
                        }

                        // An old balance of -1 means no balance was known yet, so the delta is
                        // shown as 0. For example, going from -1 to 500 shows 0, not 501.
                        long balanceDelta = oldBalance == -1L ? 0L : Dialogs.localPlayer.balance - oldBalance;
                        floatingValue.show(x, y, 0, Dialogs.localPlayer.coins - oldCoins, balanceDelta, Dialogs.localPlayer.stake - oldStake);
                        BaseScreen.effects.addElement(floatingValue);
                    }
                    return;
                }
                // Combat result. All four values start at -1000, which marks them as absent.
                // Result type 50 fills values[3] and one text; type 5 fills values 0 to 2; other
                // types carry no extra payload.
                case 51:
                    if (gameView != null) {
                        byte resultType = packet.getStream().readByte();
                        int attackerId = packet.getStream().readInt();
                        int targetId = packet.getStream().readInt();
                        int[] values = new int[4];
                        String[] texts = new String[1];
                        values[3] = -1000;
                        values[2] = -1000;
                        values[1] = -1000;
                        values[0] = -1000;
                        if (resultType == 50) {
                            values[3] = packet.getStream().readInt();
                            texts[0] = packet.getStream().readUTF();
                        } else if (resultType != 51 && resultType == 5) {
                            values[0] = packet.getStream().readInt();
                            values[1] = packet.getStream().readInt();
                            values[2] = packet.getStream().readInt();
                        }

                        if (AppContext.gameScreen != null) {
                            // A real target that differs from the attacker is applied as an attack
                            // result. A target of -1 or a self-target goes to applySkillResult.
                            if (targetId != -1 && attackerId != targetId) {
                                AppContext.gameScreen.applyAttackResult(attackerId, targetId, resultType, values, texts);
                                return;
                            }
                            AppContext.gameScreen.applySkillResult(attackerId, resultType, values);
                        }
                    }
                    return;
                // Sub-code 2 carries music. An int and a string are skipped, then length-prefixed
                // bytes are read. The current player is stopped and released before getInstance
                // builds a fresh one that loads and plays the new data. Other sub-codes are
                // ignored.
                case 52:
                    switch (packet.getStream().readByte()) {
                        case 2: {
                            packet.getStream().readInt();
                            packet.getStream().readUTF();
                            byte[] music = new byte[packet.getStream().readInt()];
                            packet.getStream().read(music);
                            MusicPlayer.getInstance().stop();
                            MusicPlayer.release();
                            MusicPlayer.getInstance().load(music);
                            MusicPlayer.getInstance().play();
                            Dialogs.closeAll();
                            return;
                        }
                        default:
                            return;
                    }
                // Enters a room scene built from scratch: reset the world, read ids and map size,
                // create the TileMap and screen, spawn spawnCount actors, and flush the view. It
                // then reads placed items until the stream is empty. Dialogs.localPlayer,
                // AppContext.player and gameView must all exist.
                case 56: {
                    AppContext.resetWorld();
                    AppContext.localPlayerId = packet.getStream().readInt();
                    AppContext.localPlayerName = packet.getStream().readUTF();
                    packet.getStream().readUTF();
                    Dialogs.localPlayer.mapId = packet.getStream().readInt();
                    Dialogs.localPlayer.transitionId = packet.getStream().readInt();
                    int mapWidth = packet.getStream().readInt();
                    int mapHeight = packet.getStream().readInt();
                    AppContext.player.count = packet.getStream().readInt();
                    TileMap tileMap = new TileMap(Dialogs.localPlayer.mapId, gameView, mapWidth, mapHeight);
                    // setMapId is called on the new TileMap only when the scene's player id
                    // differs from the local player's imageIndex.
                    if (AppContext.localPlayerId != Dialogs.localPlayer.imageIndex) {
                        tileMap.setMapId(Dialogs.localPlayer.mapId);
                    }

                    GameScreen screen;
                    (screen = gameView.createGameScreen(tileMap, Dialogs.localPlayer.mapId, mapWidth, mapHeight)).mapId = Dialogs.localPlayer.mapId;
                    AppContext.gameScreen = screen;
                    // The spawn count is a signed byte, so 128 or more arrives negative and no
                    // actors are read. The item loop would then start at the actor bytes.
                    byte spawnCount = packet.getStream().readByte();

                    for (int i = 0; i < spawnCount; ++i) {
                        handleSpawn(packet);
                    }

                    gameView.flush();

                    // Item records use the same layout as sub-code 5 in handleUpdate: posY comes
                    // before posX, and a byte and an int are skipped. The screen returned by
                    // createGameScreen must be a GridScreen for the cast below.
                    while (packet.getStream().available() > 0) {
                        HomeItem item;
                        (item = new HomeItem()).name = packet.getStream().readUTF();
                        item.itemId = packet.getStream().readInt();
                        item.label = packet.getStream().readUTF();
                        packet.getStream().readByte();
                        item.posY = packet.getStream().readInt();
                        item.posX = packet.getStream().readInt();
                        item.placed = packet.getStream().readBoolean();
                        packet.getStream().readInt();
                        item.setBounds(new BoundsRect(packet.getStream().readInt(), packet.getStream().readInt(), packet.getStream().readInt(), packet.getStream().readInt()));
                        item.type = packet.getStream().readByte();
                        item.count = packet.getStream().readInt();
                        item.level = packet.getStream().readByte();
                        ((GridScreen) screen).addItem(item);
                    }

                    screen.show(0);
                    Transition transition;
                    (transition = new Transition(-1)).start();
                    GridScreen.effects.addElement(transition);
                    GridScreen.refreshStatusText();
                    return;
                }
                // Applies coins, stake and balance for the local player before asking the hub to
                // switch to the given screen, so the new screen opens with the updated amounts.
                case 61: {
                    int screenId = packet.getStream().readInt();
                    Dialogs.localPlayer.setCoins(packet.getStream().readLong());
                    Dialogs.localPlayer.setStake(packet.getStream().readLong());
                    Dialogs.localPlayer.setBalance(packet.getStream().readLong());
                    hub.switchScreen(screenId);
                    return;
                }
                // Server list. Both strings of each entry are trimmed, and the list is stored and
                // persisted. Login starts automatically only if the login screen is current and
                // LoginScreen.initialized is set; onConnect clears that flag.
                case 64: {
                    int serverCount = packet.getStream().readInt();
                    Vector servers = new Vector();

                    for (int i = 0; i < serverCount; ++i) {
                        servers.addElement(new MenuLabel(packet.getStream().readUTF().trim(), packet.getStream().readUTF().trim(), packet.getStream().readInt(), packet.getStream().readInt(), packet.getStream().readInt()));
                    }

                    Network2.serverList = servers;
                    LoginScreen.saveServerList();
                    InputListener current;
                    if ((current = Display2.getCurrent()) instanceof LoginScreen && LoginScreen.initialized) {
                        ((LoginScreen) current).startLogin();
                    }

                    return;
                }
                // Dismisses the current screen, which must be a BaseScreen, skips a byte, and
                // shows the received text.
                case 71:
                    ((BaseScreen) Display2.getCurrent()).dismiss();
                    packet.getStream().readByte();
                    Dialogs.show(packet.getStream().readUTF());
                    return;
                // An action byte of -1 is an escape: the real action follows in the next byte and
                // no text is sent. Example: bytes -1, 5 call handleAction(5, null). Any other
                // action byte is followed by a string.
                case 72: {
                    byte action;
                    String text;
                    if ((action = packet.getStream().readByte()) == -1) {
                        action = packet.getStream().readByte();
                        text = null;
                    } else {
                        text = packet.getStream().readUTF();
                    }
                    hub.handleAction(action, text);
                    return;
                }
                case 73:
                    SessionActions.sendMessage(packet.getStream().readByte(), packet.getStream().readUTF(), packet.getStream().readUTF());
                    return;
                case 74: {
                    String prompt = packet.getStream().readUTF();
                    String number = packet.getStream().readUTF();
                    String command = packet.getStream().readUTF();
                    // Builds an sms URI from the received number and passes it to
                    // Network2.runAsync with the prompt. The first CommandAction carries the
                    // server-given command, the second one label 439.
                    Network2.runAsync(prompt, "sms://" + number, new CommandAction(this, command), new CommandAction(this, StakeWatcher.getLabel(439)));
                    return;
                }
                case 76:
                    SessionActions.refreshAll();
                    return;
                // Each FrameSprite parses its own record from the shared stream, so objectCount
                // records must follow exactly. AppContext.gameScreen must be non-null.
                case 77: {
                    int objectCount = packet.getStream().readInt();

                    for (int i = 0; i < objectCount; ++i) {
                        FrameSprite tempObject = FrameSprite.read(gameView, packet.getStream());
                        AppContext.gameScreen.addObject(tempObject);
                    }

                    return;
                }
                // Two bytes select section and command, and every such packet first closes open
                // dialogs. Section 2 covers profiles, section 3 thread and user lists, and section
                // 4 a name list.
                case 93: {
                    byte section = packet.getStream().readByte();
                    byte command = packet.getStream().readByte();
                    Dialogs.closeAll();
                    switch (section) {
                        case 2:
                            switch (command) {
                                // Updates the shared ProfileScreen.currentProfile in place instead
                                // of building a new object. Every screen holding that reference
                                // sees the new data once showEntry is called.
                                case 2: {
                                    if (packet.getStream().readByte() == 1) {
                                        ProfileData profile = ProfileScreen.currentProfile;
                                        profile.id = packet.getStream().readInt();
                                        profile.avatarId = packet.getStream().readInt();
                                        packet.getStream().readUTF();
                                        profile.name = packet.getStream().readUTF();
                                        profile.email = packet.getStream().readUTF();
                                        profile.type = packet.getStream().readByte();
                                        profile.age = packet.getStream().readShort();
                                        profile.address = packet.getStream().readUTF();
                                        profile.title = packet.getStream().readUTF();
                                        profile.hometown = packet.getStream().readUTF();
                                        profile.status = packet.getStream().readUTF();
                                        profile.regionId = packet.getStream().readInt();
                                        if (profile.regionId != -1) {
                                            NameEntry nameEntry;
                                            (nameEntry = new NameEntry()).id = profile.regionId;
                                            nameEntry.name = packet.getStream().readUTF();
                                            // The region is added to the name table only when
                                            // NameEntry.nameOf gives back just the id's digits,
                                            // for example nameOf(12) returning "12". A region
                                            // whose name already resolves is not added again.
                                            if (NameEntry.nameOf(nameEntry.id).equals(String.valueOf(nameEntry.id))) {
                                                NameEntry.entries.addElement(nameEntry);
                                            }
                                        }

                                        SessionActions.showEntry(profile);
                                    }
                                    return;
                                }
                                case 3: {
                                    packet.getStream().readByte();
                                    String text = packet.getStream().readUTF();
                                    if (!"".equals(text)) {
                                        Dialogs.show(text);
                                    }
                                    return;
                                }
                                case 5: {
                                    int count;
                                    String[] names = new String[count = packet.getStream().readInt()];

                                    for (int i = 0; i < count; ++i) {
                                        names[i] = packet.getStream().readUTF();
                                    }

                                    return;
                                }
                                // Status byte 1 fills a new profile. The two alias strings become
                                // notes only if at least one is non-empty; both are then kept,
                                // including an empty one. Any other status carries a text that is
                                // shown after closing dialogs.
                                case 6: {
                                    ProfileData profile = new ProfileData();
                                    if (packet.getStream().readByte() == 1) {
                                        profile.id = packet.getStream().readInt();
                                        profile.avatarId = packet.getStream().readInt();
                                        profile.description = packet.getStream().readUTF();
                                        profile.nickname = packet.getStream().readUTF();
                                        profile.code = packet.getStream().readUTF();
                                        profile.level = packet.getStream().readInt();
                                        profile.currentExp = packet.getStream().readInt();
                                        profile.minExp = packet.getStream().readInt();
                                        profile.maxExp = packet.getStream().readInt();
                                        profile.mgo = packet.getStream().readInt();
                                        profile.rank = packet.getStream().readUTF();
                                        String firstAlias = packet.getStream().readUTF();
                                        String secondAlias = packet.getStream().readUTF();
                                        if (firstAlias.length() <= 0 && secondAlias.length() <= 0) {
                                            profile.notes = null;
                                        } else {
                                            profile.notes = new String[]{firstAlias, secondAlias};
                                        }

                                        SessionActions.showEntry(profile);
                                        return;
                                    }
                                    String text = packet.getStream().readUTF();
                                    Dialogs.closeAll();
                                    Dialogs.show(text);
                                    return;
                                }
                                case 8: {
                                    if (packet.getStream().readByte() == -1) {
                                        Dialogs.showError(packet.getStream().readUTF(), true);
                                        return;
                                    }

                                    // The current screen must be a BaseScreen. On the screen named
                                    // "HOME" the new nickname is consumed but not stored;
                                    // elsewhere it updates currentProfile and the entry is shown
                                    // again. Label 492 is shown in both cases.
                                    if (((BaseScreen) Display2.getCurrent()).screenName.equals("HOME")) {
                                        packet.getStream().readUTF();
                                    } else {
                                        ProfileData profile;
                                        (profile = ProfileScreen.currentProfile).nickname = packet.getStream().readUTF();
                                        SessionActions.showEntry(profile);
                                    }

                                    Dialogs.show(StakeWatcher.getLabel(492), true);
                                    return;
                                }
                                default:
                                    return;
                            }
                        case 3:
                            switch (command) {
                                case 1: {
                                    // Thread list. Status 1 fills entries until the stream is
                                    // empty, each with unread set to 0. Status -1 shows the thread
                                    // with a null list. Any other status shows nothing.
                                    int threadId = packet.getStream().readInt();
                                    String threadTitle = packet.getStream().readUTF();
                                    byte threadType = packet.getStream().readByte();
                                    byte result;
                                    if ((result = packet.getStream().readByte()) == 1) {
                                        Vector entries = new Vector();

                                        while (packet.getStream().available() > 0) {
                                            EntryData entry;
                                            (entry = new EntryData()).id = packet.getStream().readInt();
                                            entry.name = packet.getStream().readUTF();
                                            entry.entryId = packet.getStream().readInt();
                                            entry.title = packet.getStream().readUTF();
                                            entry.score = packet.getStream().readInt();
                                            entry.comments = packet.getStream().readInt();
                                            entry.extra = packet.getStream().readUTF();
                                            entry.detail = packet.getStream().readUTF();
                                            entry.count = packet.getStream().readInt();
                                            entry.state = packet.getStream().readInt();
                                            entry.flags = packet.getStream().readInt();
                                            entry.online = packet.getStream().readBoolean();
                                            entry.unread = 0;
                                            entries.addElement(entry);
                                        }

                                        SessionActions.showThread(entries, threadId, threadTitle, threadType);
                                        return;
                                    }
                                    if (result == -1) {
                                        SessionActions.showThread(null, threadId, threadTitle, threadType);
                                    }
                                    return;
                                }
                                case 2: {
                                    if (packet.getStream().readByte() == 1) {
                                        new Vector();

                                        while (packet.getStream().available() > 0) {
                                            packet.getStream().readInt();
                                            packet.getStream().readUTF();
                                            packet.getStream().readUTF();
                                            packet.getStream().readInt();
                                            packet.getStream().readInt();
                                        }
                                    }
                                    return;
                                }
                                // User list for a profile. A leading int is skipped, and entries
                                // get kind 1. The list is delivered only if a ProfileScreen is
                                // current. Status -1 shows a non-empty error text.
                                case 3: {
                                    byte result;
                                    if ((result = packet.getStream().readByte()) == 1) {
                                        Vector entries = new Vector();
                                        packet.getStream().readInt();

                                        while (packet.getStream().available() > 0) {
                                            EntryData entry;
                                            (entry = new EntryData()).tag = packet.getStream().readInt();
                                            entry.entryId = packet.getStream().readInt();
                                            entry.name = packet.getStream().readUTF();
                                            entry.score = packet.getStream().readInt();
                                            entry.detail = packet.getStream().readUTF();
                                            entry.online = packet.getStream().readBoolean();
                                            entry.kind = 1;
                                            entries.addElement(entry);
                                        }

                                        if (Display2.current instanceof ProfileScreen) {
                                            ((ProfileScreen) Display2.current).showUsers(entries);
                                        }
                                        return;
                                    }
                                    if (result == -1) {
                                        String text = packet.getStream().readUTF();
                                        if (!"".equals(text)) {
                                            Dialogs.show(text);
                                        }
                                    }
                                    return;
                                }
                                // Reply list with a total count. The current screen must be a
                                // ProfileScreen in both the success path and the -1 path, because
                                // the casts are not checked.
                                case 4: {
                                    byte result;
                                    if ((result = packet.getStream().readByte()) == 1) {
                                        int total = packet.getStream().readInt();
                                        Vector entries = new Vector();

                                        while (packet.getStream().available() > 0) {
                                            EntryData entry;
                                            (entry = new EntryData()).id = packet.getStream().readInt();
                                            entry.extra = packet.getStream().readUTF();
                                            entry.entryId = packet.getStream().readInt();
                                            entry.name = packet.getStream().readUTF();
                                            entry.score = packet.getStream().readInt();
                                            entry.detail = packet.getStream().readUTF();
                                            entry.online = packet.getStream().readBoolean();
                                            entries.addElement(entry);
                                        }

                                        ((ProfileScreen) Display2.getCurrent()).showReplies(entries, total);
                                        return;
                                    }
                                    if (result == -1) {
                                        ((ProfileScreen) Display2.getCurrent()).clearReplies();
                                    }
                                    return;
                                }
                                // These commands report only failures. A status of -1 with a
                                // non-empty text refreshes the current screen and shows the text;
                                // success reads nothing more.
                                case 5:
                                case 6:
                                case 7:
                                case 9:
                                case 10: {
                                    if (packet.getStream().readByte() == -1) {
                                        String text = packet.getStream().readUTF();
                                        if (!"".equals(text)) {
                                            ((BaseScreen) Display2.getCurrent()).refresh();
                                            Dialogs.show(text);
                                        }
                                    }
                                    return;
                                }
                                // On -1 a non-empty text is shown. Any other status removes the
                                // selected entry, but only when a ProfileScreen is current.
                                case 8: {
                                    if (packet.getStream().readByte() == -1) {
                                        String text = packet.getStream().readUTF();
                                        if (!"".equals(text)) {
                                            Dialogs.show(text);
                                        }
                                        return;
                                    }
                                    if (Display2.getCurrent() instanceof ProfileScreen) {
                                        ((ProfileScreen) Display2.getCurrent()).removeSelectedEntry();
                                    }
                                    return;
                                }
                                default:
                                    return;
                            }
                        // Status 1 reads id and name pairs until the stream is empty and shows
                        // them; other statuses read nothing.
                        case 4: {
                            if (packet.getStream().readByte() == 1) {
                                Vector names = new Vector();

                                while (packet.getStream().available() > 0) {
                                    NameEntry nameEntry;
                                    (nameEntry = new NameEntry()).id = packet.getStream().readInt();
                                    nameEntry.name = packet.getStream().readUTF();
                                    names.addElement(nameEntry);
                                }

                                SessionActions.showMessages(names);
                            }
                            return;
                        }
                        default:
                            return;
                    }
                }
                // Breaks out of the switch, so the body of this type is parsed by handleImage.
                case 96:
                    break;
                // Roster family. Every sub-code except 4 and 13 closes dialogs first. Failure
                // texts are shown only when non-empty.
                case 121:
                    switch (packet.getStream().readByte()) {
                        case 1: {
                            Dialogs.closeAll();
                            if (packet.getStream().readBoolean()) {
                                // Success sets mode 0, reads the owner and unread count, and reads
                                // entries until the stream is empty; each entry has one string
                                // skipped and kind 3. On failure, when the local player is the own
                                // user, an empty roster is shown and the failure text is left
                                // unread.
                                ProfileScreen.mode = 0;
                                int ownerId = packet.getStream().readInt();
                                ProfileScreen.unreadCount = packet.getStream().readInt();
                                Vector entries = new Vector();

                                while (packet.getStream().available() > 0) {
                                    EntryData entry;
                                    (entry = new EntryData()).entryId = packet.getStream().readInt();
                                    entry.name = packet.getStream().readUTF();
                                    packet.getStream().readUTF();
                                    entry.score = packet.getStream().readInt();
                                    entry.subtitle = packet.getStream().readUTF();
                                    entry.flagged = packet.getStream().readBoolean();
                                    entry.kind = 3;
                                    entries.addElement(entry);
                                }

                                SessionActions.showRoster(entries, ownerId, 0);
                                return;
                            }
                            if (Dialogs.localPlayer.imageIndex == AppContext.ownUserId) {
                                SessionActions.showRoster(new Vector(), Dialogs.localPlayer.imageIndex, 0);
                                return;
                            }
                            String text = packet.getStream().readUTF();
                            if (!"".equals(text)) {
                                Dialogs.show(text);
                            }
                            return;
                        }
                        case 2: {
                            Dialogs.closeAll();
                            if (packet.getStream().readBoolean()) {
                                // Entries here have kind 2 and are shown with owner -1 and
                                // ProfileScreen.modeTwo; mode is changed only on success.
                                ProfileScreen.mode = ProfileScreen.modeTwo;
                                Vector entries = new Vector();

                                while (packet.getStream().available() > 0) {
                                    EntryData entry;
                                    (entry = new EntryData()).entryId = packet.getStream().readInt();
                                    entry.name = packet.getStream().readUTF();
                                    packet.getStream().readUTF();
                                    entry.score = packet.getStream().readInt();
                                    entry.kind = 2;
                                    entries.addElement(entry);
                                }

                                SessionActions.showRoster(entries, -1, ProfileScreen.modeTwo);
                                return;
                            }
                            String text = packet.getStream().readUTF();
                            if (!"".equals(text)) {
                                Dialogs.show(text);
                            }
                            return;
                        }
                        case 3: {
                            Dialogs.closeAll();
                            boolean success = packet.getStream().readBoolean();
                            // Unlike sub-code 2, the mode is switched to modeThree before the
                            // success check, so it stays set even when the request failed.
                            ProfileScreen.mode = ProfileScreen.modeThree;
                            if (success) {
                                Vector entries = new Vector();

                                while (packet.getStream().available() > 0) {
                                    EntryData entry;
                                    (entry = new EntryData()).entryId = packet.getStream().readInt();
                                    entry.name = packet.getStream().readUTF();
                                    packet.getStream().readUTF();
                                    entry.score = packet.getStream().readInt();
                                    entry.kind = 1;
                                    entries.addElement(entry);
                                }

                                SessionActions.showRoster(entries, -1, ProfileScreen.modeThree);
                                return;
                            }
                            String text = packet.getStream().readUTF();
                            if (!"".equals(text)) {
                                Dialogs.show(text);
                            }
                            return;
                        }
                        case 4:
                            return;
                        case 5:
                        case 7:
                        // The text is always read. On success a pending item is removed if a
                        // ProfileScreen is current and the text is shown as a message; on failure
                        // it is shown as an error.
                        case 8: {
                            Dialogs.closeAll();
                            boolean success = packet.getStream().readBoolean();
                            String text = packet.getStream().readUTF();
                            if (success) {
                                if (Display2.getCurrent() instanceof ProfileScreen) {
                                    ((ProfileScreen) Display2.getCurrent()).removePendingItem();
                                }

                                Dialogs.show(text);
                                return;
                            }
                            Dialogs.showError(text);
                            return;
                        }
                        case 6:
                        case 9: {
                            Dialogs.closeAll();
                            boolean success = packet.getStream().readBoolean();
                            String text = packet.getStream().readUTF();
                            // Success is silent; only a failure text is shown.
                            if (!success) {
                                Dialogs.showError(text);
                            }
                            return;
                        }
                        case 13:
                            packet.getStream().readInt();
                            // A leading int is skipped; the remaining int and two strings are read
                            // left to right as arguments.
                            SessionActions.notify(packet.getStream().readInt(), packet.getStream().readUTF(), packet.getStream().readUTF());
                            return;
                        case 14: {
                            Dialogs.closeAll();
                            // Each entry carries two trailing ints that are skipped. The roster
                            // owner is -2. On failure, label 309 is shown and the mode is reset to
                            // 0.
                            if (packet.getStream().readBoolean()) {
                                Vector entries = new Vector();

                                while (packet.getStream().available() > 0) {
                                    EntryData entry;
                                    (entry = new EntryData()).entryId = packet.getStream().readInt();
                                    entry.name = packet.getStream().readUTF();
                                    packet.getStream().readUTF();
                                    entry.score = packet.getStream().readInt();
                                    packet.getStream().readInt();
                                    packet.getStream().readInt();
                                    entry.kind = 1;
                                    entries.addElement(entry);
                                }

                                SessionActions.showRoster(entries, -2, 0);
                                return;
                            }
                            Dialogs.showError(StakeWatcher.getLabel(309));
                            ProfileScreen.mode = 0;
                            return;
                        }
                        case 16: {
                            int flagId = packet.getStream().readInt();
                            String name = packet.getStream().readUTF();
                            // The commands are created without listeners because the actions need
                            // the dialog instance, which can only be built after the commands
                            // exist. The listeners are attached before show.
                            Command2 yesItem = new Command2(StakeWatcher.getLabel(580), null);
                            Command2 noItem = new Command2(StakeWatcher.getLabel(300), null);
                            MessageDialog dialog = new MessageDialog(name + " " + StakeWatcher.getLabel(79), null, yesItem, noItem, 0);
                            yesItem.listener = new SetFlagAction(this, flagId, dialog);
                            noItem.listener = new UnsetFlagAction(this, flagId, dialog);
                            dialog.show(false);
                            return;
                        }
                        default:
                            return;
                    }
                // Guide and NPC dialogue family, selected by a sub-code byte.
                case 122:
                    switch (packet.getStream().readByte()) {
                        case 1:
                            // A guide is shown only while gameView exists and Dialogs.guideState
                            // is 0. If a GuideDialog with the same id is already among
                            // BaseScreen.dialogs, the rest of the packet is left unread, so the
                            // same guide does not open twice.
                            if (gameView != null && Dialogs.guideState == 0) {
                                int guideId = packet.getStream().readInt();
                                boolean alreadyShown = false;
                                Vector screens = BaseScreen.dialogs;

                                for (int i = 0; i < screens.size(); ++i) {
                                    Alert2 alert;
                                    // Every element of BaseScreen.dialogs is cast to Alert2, so
                                    // that vector must hold only Alert2 objects.
                                    if ((alert = (Alert2) screens.elementAt(i)) instanceof GuideDialog && ((GuideDialog) alert).guideId == guideId) {
                                        alreadyShown = true;
                                        break;
                                    }
                                }

                                if (!alreadyShown) {
                                    packet.getStream().readUTF();
                                    int lineCount;
                                    String[] lines = new String[lineCount = packet.getStream().readInt()];

                                    for (int i = 0; i < lineCount; ++i) {
                                        lines[i] = packet.getStream().readUTF();
                                    }

                                    String title = packet.getStream().readUTF();
                                    packet.getStream().readInt();
                                    GuideDialog guide;
                                    (guide = new GuideDialog(guideId, title, lines, AppContext.player.posY - Walk.spriteHeight)).show(false);
                                    if (AppContext.gameScreen != null) {
                                        AppContext.gameScreen.clearKeys();
                                    }
                                }
                            }
                            return;
                        case 2: {
                            int npcId;
                            NpcActor npc;
                            // Only negative ids are looked up as NPCs. When the id is not negative
                            // or no actor is found, the option list stays unread. The found actor
                            // must be an NpcActor for the cast.
                            if (gameView != null && (npcId = packet.getStream().readInt()) < 0
                                    && (npc = (NpcActor) AppContext.findActorById(npcId)) != null) {
                                int optionCount = packet.getStream().readInt();
                                // Old options are cleared first, so each packet replaces the NPC's
                                // whole option list. Every option becomes a GuideDialog anchored
                                // at the NPC's bubble height.
                                npc.clearOptions();

                                for (int i = 0; i < optionCount; ++i) {
                                    int guideId = packet.getStream().readInt();
                                    String label = packet.getStream().readUTF();
                                    int lineCount;
                                    String[] lines = new String[lineCount = packet.getStream().readInt()];

                                    for (int j = 0; j < lineCount; ++j) {
                                        lines[j] = packet.getStream().readUTF();
                                    }

                                    String title = packet.getStream().readUTF();
                                    npc.addSpeech(label, new GuideDialog(guideId, title, lines, npc.posY - npc.bubbleOffset));
                                }

                                npc.pollCommand();
                            }
                            return;
                        }
                        case 3: {
                            int choiceId = packet.getStream().readInt();
                            // A second int of 0 means failure: only an error text follows.
                            // Otherwise a title, a skipped string and choiceCount triples of id,
                            // label and type follow.
                            if (packet.getStream().readInt() == 0) {
                                Dialogs.showError(packet.getStream().readUTF());
                                return;
                            }
                            String title = packet.getStream().readUTF();
                            packet.getStream().readUTF();
                            int choiceCount;
                            int[] ids = new int[choiceCount = packet.getStream().readInt()];
                            String[] labels = new String[choiceCount];
                            byte[] types = new byte[choiceCount];

                            for (int i = 0; i < choiceCount; ++i) {
                                ids[i] = packet.getStream().readInt();
                                labels[i] = packet.getStream().readUTF();
                                types[i] = packet.getStream().readByte();
                            }

                            Dialogs.showChoices(choiceId, title, ids, labels, types);
                            return;
                        }
                        // Same NPC lookup rule as sub-code 2: the id/label pairs are read only for
                        // a negative id that resolves to an actor, and the actor shows them as a
                        // menu.
                        case 5: {
                            int npcId;
                            NpcActor npc;
                            if (gameView != null && (npcId = packet.getStream().readInt()) < 0
                                    && (npc = (NpcActor) AppContext.findActorById(npcId)) != null) {
                                int itemCount;
                                int[] ids = new int[itemCount = packet.getStream().readInt()];
                                String[] labels = new String[itemCount];

                                for (int i = 0; i < itemCount; ++i) {
                                    ids[i] = packet.getStream().readInt();
                                    labels[i] = packet.getStream().readUTF();
                                }

                                npc.showMenu(labels, ids);
                            }
                            return;
                        }
                        // Builds a new MessageListScreen from the labeled items. The static
                        // selected index is set to pendingId before the screen is created.
                        case 6: {
                            int pendingId = packet.getStream().readInt();
                            String title = packet.getStream().readUTF();
                            int itemCount = packet.getStream().readInt();
                            Vector items = new Vector();

                            for (int i = 0; i < itemCount; ++i) {
                                items.addElement(new LabeledItem(packet.getStream().readInt(), packet.getStream().readUTF(), packet.getStream().readUTF(), packet.getStream().readUTF(), packet.getStream().readByte()));
                            }

                            MessageListScreen.setSelectedIndex(pendingId);
                            MessageListScreen itemsScreen;
                            (itemsScreen = new MessageListScreen()).setMessages(items);
                            itemsScreen.title = title;
                            itemsScreen.show(1, true);
                            return;
                        }
                        case 7: {
                            int menuId = packet.getStream().readInt();
                            String title = packet.getStream().readUTF();
                            int commandCount;
                            String[] labels = new String[commandCount = packet.getStream().readInt()];
                            byte[] types = new byte[commandCount];

                            // Labels and types arrive in reverse order and are stored from the
                            // last index down. Example: with three commands, the first pair read
                            // lands at index 2 and the last at index 0.
                            for (int i = commandCount - 1; i >= 0; --i) {
                                labels[i] = packet.getStream().readUTF();
                                types[i] = packet.getStream().readByte();
                            }

                            // The family and sub-code (122, 7) are passed along with the menu id,
                            // so the chosen command can be matched to this request.
                            Dialogs.showCommandMenu(122, 7, menuId, title, labels, types);
                            return;
                        }
                        default:
                            return;
                    }
                // Only sub-code 1 is handled; it opens a join prompt from an int, two strings and
                // a byte read left to right.
                case 125:
                    switch (packet.getStream().readByte()) {
                        case 1:
                            Dialogs.showJoinPrompt(packet.getStream().readInt(), packet.getStream().readUTF(), packet.getStream().readUTF(), packet.getStream().readByte());
                            return;
                        default:
                            return;
                    }
                default:
                    // Types with no case are handed unchanged to the delegate when one is set.
                    // With no delegate the packet is not processed further.
                    if (this.delegate != null) {
                        this.delegate.handlePacket(packet);
                        return;
                    }
                    if (packet.type == 40) {
                        packet.getStream().readByte();
                        getInstance();
                        showStats(packet);
                    }
                    return;
            }
            // Reached only from branches that end in break (types 21 and 96), so those packets go
            // on to the image and resource parser.
            handleImage(packet);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("");
        }
    }

    /**
     * Dispatches types 41 and 54 on a sub-code byte. Any exception is swallowed here without
     * output, so a malformed update leaves the screens as they were.
     */
    private void handleUpdate(Packet packet) {
        try {
            switch (packet.getStream().readByte()) {
                // Player list records are read until the stream is empty; one int inside each
                // record is skipped.
                case 1: {
                    byte listType = packet.getStream().readByte();
                    Vector players = new Vector();

                    while (packet.getStream().available() > 0) {
                        PlayerData player;
                        (player = new PlayerData()).name = packet.getStream().readUTF();
                        player.score = packet.getStream().readInt();
                        player.age = packet.getStream().readInt();
                        player.title = packet.getStream().readUTF();
                        player.rank = packet.getStream().readInt();
                        player.stage = packet.getStream().readInt();
                        packet.getStream().readInt();
                        player.kind = packet.getStream().readByte();
                        player.active = packet.getStream().readBoolean();
                        player.setScore(packet.getStream().readInt());
                        players.addElement(player);
                    }

                    // wasEmpty records whether the previous screen was a GridScreen with no placed
                    // items. It must be computed before the new list screen is shown, because
                    // showing it changes Display2.current.
                    boolean wasEmpty = false;
                    if (Display2.current instanceof GridScreen && ((GridScreen) Display2.current).placedItems.isEmpty()) {
                        wasEmpty = true;
                    }

                    ItemListScreen listScreen;
                    (listScreen = new ItemListScreen()).buildScreen(listType);
                    listScreen.setItems(players);
                    listScreen.show(0, true);
                    // Label 126 appears only when the previous grid had no placed items, the list
                    // type is 6, and the new list is empty.
                    if (wasEmpty && listType == 6 && listScreen.items.isEmpty()) {
                        Dialogs.show(StakeWatcher.getLabel(126));
                    }
                    break;
                }
                case 2:
                    if (this.gameView != null) {
                        int actorId = packet.getStream().readInt();
                        byte speed = packet.getStream().readByte();
                        // Appearance change. For the local player the new sprites, slot scan and
                        // speed are applied directly and dialogs are closed. Another actor is
                        // updated while holding that actor's monitor, and an unknown id leaves the
                        // sprite list unread.
                        if (actorId == AppContext.player.id) {
                            AppContext.player.setItems(readSprites(packet), false);
                            AppContext.player.scanSlots();
                            AppContext.player.setSpeed(speed);
                            this.gameView.flush();
                            Dialogs.closeAll();
                        } else {
                            Actor actor = AppContext.findActorById(actorId);
                            if (actor != null) {
                                synchronized (actor) {
                                    // For an actor in mode 1, the animation's frameOffsets and
                                    // pathBuffer are dropped before the new sprites are set.
                                    if (actor.mode == 1) {
                                        actor.anim.frameOffsets = null;
                                        actor.anim.pathBuffer = null;
                                    }

                                    actor.setItems(readSprites(packet), false);
                                    actor.scanSlots();
                                    actor.setSpeed(speed);
                                    this.gameView.flush();
                                }
                            }
                        }

                        // After either branch, the image stored for
                        // ProfileScreen.currentProfile.id is released and that id is sent to the
                        // server.
                        Resources.releaseImage(ProfileScreen.currentProfile.id);
                        Network2.sendRaw(ProfileScreen.currentProfile.id);
                        break;
                    }
                    return;
                case 4: {
                    Dialogs.closeAll();
                    String name = packet.getStream().readUTF();
                    // Removes the named item, but only when an ItemListScreen is current;
                    // otherwise the name is read and discarded.
                    if (Display2.current instanceof ItemListScreen) {
                        ((ItemListScreen) Display2.current).removeItem(name);
                        break;
                    }
                    return;
                }
                // Reads an item with the same layout as type 56. It is added to the current screen
                // only if no item with that name exists, then placed. The current screen is cast
                // to GridScreen, so it must be both an ItemListScreen and a GridScreen.
                case 5:
                    if (Display2.current instanceof ItemListScreen) {
                        HomeItem item;
                        (item = new HomeItem()).name = packet.getStream().readUTF();
                        item.itemId = packet.getStream().readInt();
                        item.label = packet.getStream().readUTF();
                        packet.getStream().readByte();
                        item.posY = packet.getStream().readInt();
                        item.posX = packet.getStream().readInt();
                        item.placed = packet.getStream().readBoolean();
                        packet.getStream().readInt();
                        item.setBounds(new BoundsRect(packet.getStream().readInt(), packet.getStream().readInt(), packet.getStream().readInt(), packet.getStream().readInt()));
                        item.type = packet.getStream().readByte();
                        item.count = packet.getStream().readInt();
                        item.level = packet.getStream().readByte();
                        ItemListScreen.setScreen((BaseScreen) null);
                        if (((GridScreen) Display2.current).indexOfItem(item.name) == -1) {
                            ((GridScreen) Display2.current).addItem(item);
                        }

                        ((GridScreen) Display2.current).placeItem(item.name);
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles the list-message family (types 46, 53 and 55) on a sub-code byte. The opcode changes
     * the record layout. Exceptions are swallowed silently.
     */
    private static void handleListMessage(int opcode, Packet packet) {
        try {
            switch (packet.getStream().readByte()) {
                case 1: {
                    byte listMode = packet.getStream().readByte();
                    byte listFilter = packet.getStream().readByte();
                    int total = packet.getStream().readInt();
                    Vector players = new Vector();

                    while (packet.getStream().available() > 0) {
                        PlayerData player;
                        (player = new PlayerData()).name = packet.getStream().readUTF();
                        player.score = packet.getStream().readInt();
                        player.age = packet.getStream().readInt();
                        player.title = packet.getStream().readUTF();
                        // Type 53 records omit rank, stage and one extra int (12 bytes in all), so
                        // the two layouts differ only in that middle block.
                        if (opcode != 53) {
                            player.rank = packet.getStream().readInt();
                            player.stage = packet.getStream().readInt();
                            packet.getStream().readInt();
                        }

                        player.kind = packet.getStream().readByte();
                        player.setScore(packet.getStream().readInt());
                        player.setSlot(0, packet.getStream().readInt());
                        player.setSlot(1, packet.getStream().readInt());
                        player.setSlot(2, packet.getStream().readInt());
                        packet.getStream().readInt();
                        int lives = packet.getStream().readInt();
                        player.lives = lives;
                        // A positive lives count is also turned into text; for example, 3 gives
                        // nameText "3". Zero or less leaves nameText unchanged.
                        if (lives > 0) {
                            player.nameText = Integer.toString(lives);
                        }

                        // A flag byte of 1 marks slots 1 and 2 as unused; slot 0 is never changed
                        // by this flag.
                        if (packet.getStream().readByte() == 1) {
                            player.slotUsed[1] = false;
                            player.slotUsed[2] = false;
                        }

                        player.mode = packet.getStream().readByte();
                        players.addElement(player);
                    }

                    // If a paged list is already showing, the page is applied only when its
                    // listType matches listMode; otherwise the page is dropped. A new screen is
                    // created only when no paged list is current.
                    if (Display2.current instanceof PagedListScreen) {
                        PagedListScreen current;
                        if ((current = (PagedListScreen) Display2.current).listType == listMode) {
                            current.setItems(players, total);
                        }
                        return;
                    }

                    PagedListScreen dropScreen;
                    (dropScreen = new PagedListScreen(opcode)).init(listMode, listFilter);
                    dropScreen.setItems(players, total);
                    dropScreen.show(0, true);
                    break;
                }
                // Only a status of 0 carries an error text; other statuses read nothing more.
                case 2:
                    if (packet.getStream().readByte() == 0) {
                        Dialogs.showError(packet.getStream().readUTF(), true);
                    }
                    break;
                // Reward claim. A false flag shows the error text. Otherwise the remaining counter
                // is updated and the reward amount is shown as a floating value near the player,
                // using the same position rule as type 50.
                case 3: {
                    if (!packet.getStream().readBoolean()) {
                        Dialogs.showError(packet.getStream().readUTF(), true);
                        break;
                    }
                    Dialogs.localPlayer.remaining = packet.getStream().readInt();
                    byte rewardType = packet.getStream().readByte();
                    long amount = packet.getStream().readLong();
                    FloatingValue floatingValue = new FloatingValue();
                    int x = Display2.width;
                    int y = Display2.height;
                    if (AppContext.player != null && AppContext.gameScreen != null) {
                        x = AppContext.player.posX - AppContext.gameScreen.cameraX.value;
                        y = AppContext.player.posY - AppContext.gameScreen.cameraY.value - Walk.spriteHeight - 2;
                    }

                    // The reward type selects which delta slot of FloatingValue.show holds the
                    // amount. Type 0 fills the coins slot, type 1 the last slot (stake in type
                    // 50), and type 2 the fifth slot (balance in type 50). Any other type shows no
                    // amount, but the effect and label 202 are still added.
                    switch (rewardType) {
                        case 0:
                            floatingValue.show(x, y, 0, amount, 0L, 0L);
                            break;
                        case 1:
                            floatingValue.show(x, y, 0, 0L, 0L, amount);
                            break;
                        case 2:
                            floatingValue.show(x, y, 0, 0L, amount, 0L);
                            break;
                        default:
                            break;
                    }

                    BaseScreen.effects.addElement(floatingValue);
                    Dialogs.show(StakeWatcher.getLabel(202), true);
                    return;
                }
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads one actor record: id, label, type, mode, count, sprite list, speed, a skipped byte,
     * column and row. spawnActor may return null; in that case speed and count are dropped, but
     * the record is still fully consumed.
     */
    private void handleSpawn(Packet packet) throws IOException {
        int actorId = packet.getStream().readInt();
        String label = packet.getStream().readUTF();
        byte actorType = packet.getStream().readByte();
        byte actorMode = packet.getStream().readByte();
        int count = packet.getStream().readInt();
        ImageSlot[] frames = readSprites(packet);
        byte speed = packet.getStream().readByte();
        packet.getStream().readByte();
        int column = packet.getStream().readInt();
        int row = packet.getStream().readInt();
        Actor actor;
        if ((actor = gameView.spawnActor(actorId, label, actorType, actorMode, frames, column, row)) != null) {
            actor.setSpeed(speed);
            actor.count = count;
        }
    }

    /**
     * Reads frameCount sprite descriptors. A frame already cached in gameView under the same type
     * id is reused as is, so the kind, offsets and spacing read for it are ignored. New frames are
     * registered with gameView before use.
     */
    private ImageSlot[] readSprites(Packet packet) throws IOException {
        int frameCount;
        ImageSlot[] frames = new ImageSlot[frameCount = packet.getStream().readInt()];

        for (int i = 0; i < frameCount; ++i) {
            int type = packet.getStream().readInt();
            byte kind = packet.getStream().readByte();
            int posX = packet.getStream().readInt();
            int posY = packet.getStream().readInt();
            int ticks = packet.getStream().readInt();
            ImageSlot frame;
            if ((frame = gameView.findFrame(type)) == null) {
                (frame = new ImageSlot()).index = type;
                frame.type = kind;
                frame.offsetX = posX;
                frame.offsetY = posY;
                frame.spacing = ticks;
                gameView.addFrame(frame);
            }

            frames[i] = frame;
        }

        // sort frames by ticks, ascending
        for (int i = 0; i < frames.length - 1; ++i) {
            for (int j = i + 1; j < frames.length; ++j) {
                if (frames[j].spacing < frames[i].spacing) {
                    ImageSlot swap = frames[j];
                    frames[j] = frames[i];
                    frames[i] = swap;
                }
            }
        }

        return frames;
    }

    /**
     * Applies a stat update to the local player. For the listed stat types, the record applies
     * only when its player id matches; otherwise the rest is left unread. Type 10 is forwarded to
     * the PacketHandler7 state while mode is 10.
     */
    private void handleStats(Packet packet) throws IOException {
        int statType;
        switch (statType = packet.getStream().readInt()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 11:
            case 13:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                if (Dialogs.localPlayer.imageIndex == packet.getStream().readInt()) {
                    int oldRank = Dialogs.localPlayer.rank;
                    int oldTeam = Dialogs.localPlayer.team;
                    long oldCoins = Dialogs.localPlayer.coins;
                    long oldStake = Dialogs.localPlayer.stake;
                    long oldBalance = Dialogs.localPlayer.balance;
                    Dialogs.localPlayer.setRank(packet.getStream().readInt());
                    // Stat type 0 carries position and type fields; every other listed type has
                    // two ints in that place, which are skipped.
                    if (statType != 0) {
                        packet.getStream().readInt();
                        packet.getStream().readInt();
                    } else {
                        Dialogs.localPlayer.setPosition(packet.getStream().readInt(), packet.getStream().readInt(), packet.getStream().readInt());
                        Dialogs.localPlayer.setType(packet.getStream().readByte(), packet.getStream().readByte());
                    }

                    Dialogs.localPlayer.status = packet.getStream().readInt();
                    Dialogs.localPlayer.setCoins(packet.getStream().readLong());
                    Dialogs.localPlayer.setStake(packet.getStream().readLong());
                    long balance = packet.getStream().readLong();
                    Dialogs.localPlayer.setBalance(balance);
                    if (Dialogs.localPlayer != null) {
                        Dialogs.localPlayer.setBalance(balance);
                    }

                    FloatingValue floatingValue = new FloatingValue();
                    int x = Display2.width;
                    int y = Display2.height;
                    if (gameView != null && AppContext.player != null && AppContext.gameScreen != null) {
                        x = AppContext.player.posX - AppContext.gameScreen.cameraX.value;
                        y = AppContext.player.posY - AppContext.gameScreen.cameraY.value - Walk.spriteHeight - 2;
                    }

                    long balanceDelta = oldBalance == -1L ? 0L : Dialogs.localPlayer.balance - oldBalance;
                    // The first delta shows the team change only while the rank is unchanged.
                    // Example: rank 3 to 3 with team 10 to 14 shows 4; a rank change shows 0 there
                    // and triggers the rank hint below.
                    floatingValue.show(x, y, oldRank == Dialogs.localPlayer.rank ? Dialogs.localPlayer.team - oldTeam : 0, Dialogs.localPlayer.coins - oldCoins, balanceDelta, Dialogs.localPlayer.stake - oldStake);
                    BaseScreen screen;
                    // On a MiniGameScreen the floating value becomes that screen's sub-dialog. On
                    // any other screen it joins the shared effect list.
                    if ((screen = (BaseScreen) Display2.getCurrent()) instanceof MiniGameScreen) {
                        ((MiniGameScreen) screen).jmSubDialog = floatingValue;
                    } else {
                        BaseScreen.effects.addElement(floatingValue);
                    }

                    // An OptionsScreen is refreshed so it shows the new values; any other screen
                    // has its dialogs closed.
                    if (screen instanceof OptionsScreen) {
                        screen.refresh();
                    } else {
                        Dialogs.closeAll();
                    }

                    // A rank change shows label 294 followed by the new rank number and starts a
                    // particle burst effect.
                    if (oldRank != Dialogs.localPlayer.rank) {
                        BaseScreen.showHint(StakeWatcher.getLabel(294) + Dialogs.localPlayer.rank);
                        ParticleBurst effect;
                        (effect = new ParticleBurst()).start();
                        BaseScreen.effects.addElement(effect);
                    }
                }
                break;
            case 10:
                if (mode == 10) {
                    // When mode is 10, delegate must be a PacketHandler7. Five ints and two longs
                    // update its layout state, and a third long is skipped.
                    PacketHandler7 handler = (PacketHandler7) this.delegate;
                    try {
                        int stat0 = packet.getStream().readInt();
                        int stat1 = packet.getStream().readInt();
                        int stat2 = packet.getStream().readInt();
                        int stat3 = packet.getStream().readInt();
                        int stat4 = packet.getStream().readInt();
                        long total0 = packet.getStream().readLong();
                        long total1 = packet.getStream().readLong();
                        packet.getStream().readLong();
                        handler.state.updateLayoutState(stat0, stat1, stat2, stat3, stat4, total0, total1);
                    } catch (IOException e) {
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Parses resource packets: a category byte, then a subtype byte. Categories 12 and 16 leave
     * the switch with break and go on to the icon block at the end. IOExceptions are swallowed,
     * but the nested parsers for category 0 and handleSubPacket print theirs.
     */
    private void handleImage(Packet packet) {
        try {
            byte category = packet.getStream().readByte();
            byte subType = packet.getStream().readByte();
            switch (category) {
                case 0: {
                    // Plain category-0 images: a key, then a length and raw image bytes. A length
                    // of 0 stores nothing. Subtype 4 parses the key as an int and stores an icon;
                    // other subtypes store the image under the key with the subtype.
                    if (subType != 10 && subType != 11) {
                        String key = packet.getStream().readUTF();
                        int length;
                        if ((length = packet.getStream().readInt()) != 0) {
                            byte[] data = new byte[length];
                            packet.getStream().read(data);
                            Image image = Image.createImage(data, 0, data.length);
                            if (subType == 4) {
                                Resources.storeIcon(Integer.parseInt(key), image);
                                return;
                            }

                            Resources.storeImage(key, image, subType);
                        }
                        return;
                    }

                    try {
                        String key = packet.getStream().readUTF();
                        // Subtype 10 keeps both the decoded image and its raw bytes under the same
                        // key.
                        if (subType == 10) {
                            byte[] data;
                            if ((data = readByteArray(packet)) != null) {
                                Resources.storeImage(key, Image.createImage(data, 0, data.length));
                                Resources.storeBytes(key, data);
                            }
                            return;
                        }
                        // Subtype 11 pairs one image with animation data. Every animation frame
                        // gets the same image, and both the parsed animation and the raw bytes are
                        // stored. If either block has a non-positive length, nothing is stored.
                        if (subType == 11) {
                            byte[] imageData = readByteArray(packet);
                            byte[] animationData = readByteArray(packet);
                            if (imageData != null && animationData != null) {
                                Image image = Image.createImage(imageData, 0, imageData.length);
                                ByteArrayInputStream byteStream = new ByteArrayInputStream(animationData);
                                DataInputStream animationStream = new DataInputStream(byteStream);
                                AnimationData animation;
                                (animation = new AnimationData()).read(animationStream);
                                int frameIndex = animation.frames.length;

                                while (--frameIndex >= 0) {
                                    animation.frames[frameIndex].image = image;
                                }

                                Resources.storeAnimation(key, animation);
                                Resources.storeAnimationBytes(key, imageData, animationData);
                                return;
                            }
                        }
                        return;
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        return;
                    }
                }
                // Forwarded to the PacketHandler7 delegate only while mode is 10; otherwise the
                // payload is left unread.
                case 10:
                    if (mode == 10) {
                        ((PacketHandler7) delegate).handleSubPacket(packet, subType);
                    }
                    return;
                case 12:
                    try {
                        switch (subType) {
                            // Stores an image under an int id. A non-positive length skips it, and
                            // the category-12 flow then continues to the icon block.
                            case 4: {
                                int imageId = packet.getStream().readInt();
                                byte[] data;
                                if ((data = readByteArray(packet)) != null) {
                                    Resources.storeImage(imageId, Image.createImage(data, 0, data.length));
                                }
                                break;
                            }
                            // Replaces a cached frame's image only when the frame exists and fits.
                            // It fits if its type is 22 or 23, it is a single row, or the height
                            // divides evenly into rows: 2 rows for type 12, 3 otherwise. Example:
                            // a height of 90 fits a type-5 frame (90 % 3 = 0); 91 does not.
                            case 7: {
                                int frameType = packet.getStream().readInt();
                                packet.getStream().readByte();
                                packet.getStream().readInt();
                                packet.getStream().readInt();
                                packet.getStream().readInt();
                                byte[] data;
                                Image image = Image.createImage(data = readByteArray(packet), 0, data.length);
                                ImageSlot frame;
                                if ((frame = this.gameView.findFrame(frameType)) != null
                                        && (frame.type == 22 || frame.type == 23 || frame.isSingleRow()
                                                || (frame.type == 12 ? image.getHeight() % 2 == 0 : image.getHeight() % 3 == 0))) {
                                    frame.setImage(image);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    } catch (IOException e) {
                    }
                    break;
                case 16:
                    break;
                // Overlay resources have their own key-based parser.
                case 21:
                    handleSubPacket(packet, subType);
                    return;
                default:
                    return;
            }

            try {
                // Reached by categories 12 and 16. Only subtype 1 carries an icon id and image
                // bytes here; any other subtype reads nothing more.
                if (subType == 1) {
                    int iconId = packet.getStream().readInt();
                    byte[] data;
                    if ((data = readByteArray(packet)) != null) {
                        Resources.storeIcon(iconId, Image.createImage(data, 0, data.length));
                    }
                }
            } catch (IOException e) {
            }
        } catch (IOException e) {
        }
    }

    /**
     * Reads an int length and then that many bytes. A length of zero or less returns null after
     * consuming only the int, so callers must check for null.
     */
    private static byte[] readByteArray(Packet packet) throws IOException {
        int length;
        if ((length = packet.getStream().readInt()) <= 0) {
            return null;
        }
        byte[] data = new byte[length];
        packet.getStream().read(data);
        return data;
    }

    /**
     * Overlay resources: a key, then subtype 8 stores a single image and subtype 9 an image shared
     * by every frame of an animation. A missing block stores nothing, and other subtypes read only
     * the key.
     */
    private void handleSubPacket(Packet packet, byte subType) {
        try {
            String key = packet.getStream().readUTF();
            if (subType == 8) {
                byte[] data;
                if ((data = readByteArray(packet)) != null) {
                    Resources.storeOverlayImage(key, Image.createImage(data, 0, data.length));
                }
                return;
            }
            if (subType == 9) {
                byte[] imageData = readByteArray(packet);
                byte[] animationData = readByteArray(packet);
                if (imageData != null && animationData != null) {
                    Image image = Image.createImage(imageData, 0, imageData.length);
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(animationData);
                    DataInputStream animationStream = new DataInputStream(byteStream);
                    AnimationData animation;
                    (animation = new AnimationData()).read(animationStream);
                    int frameIndex = animation.frames.length;

                    while (--frameIndex >= 0) {
                        animation.frames[frameIndex].image = image;
                    }

                    Resources.storeOverlayAnimation(key, animation);
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Reads four ints and shows them as four lines. Each line is a label (575, 268, 117 or 181), a
     * space and the value.
     */
    public static void showStats(Packet packet) throws IOException {
        int first = packet.getStream().readInt();
        int second = packet.getStream().readInt();
        int third = packet.getStream().readInt();
        int fourth = packet.getStream().readInt();
        Dialogs.show(new String[]{
                StakeWatcher.getLabel(575) + " " + String.valueOf(first),
                StakeWatcher.getLabel(268) + " " + String.valueOf(second),
                StakeWatcher.getLabel(117) + " " + String.valueOf(third),
                StakeWatcher.getLabel(181) + " " + String.valueOf(fourth)});
    }

    /**
     * Reads a length-prefixed map block and hands the bytes to TileMap.loadMapData.
     */
    private static void loadMap(Packet packet) throws IOException {
        byte[] mapData = new byte[packet.getStream().readInt()];
        packet.getStream().read(mapData);
        TileMap.loadMapData(mapData);
    }

    /**
     * Releases the current game screen, then clears gameView and delegate on the shared instance.
     * Branches that need a view stay inactive until a new type-3 packet arrives.
     */
    public static void release() {
        AppContext.releaseScreen(AppContext.gameScreen);
        getInstance().gameView = null;
        getInstance().delegate = null;
    }

    /**
     * Called from the static initializer and only sets mode back to 0.
     */
    public static void cinitclone() {
        mode = 0;
    }

    /**
     * Drops the shared handler and resets mode. The next getInstance builds a fresh handler with a
     * new hub and no view or delegate.
     */
    public static void clears() {
        instance = null;
        mode = 0;
    }
}
