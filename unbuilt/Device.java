/*
 * Decodes each server packet and turns it into changes to the UI, the network or the game state.
 * The singleton's sendPacket switches on the packet opcode and reads that opcode's fields in wire
 * order from packet.input(). It passes the values to shared static state such as Dialog.player,
 * GameApp, Network2, Assets and Lobby, or to private helpers for responses, events, assets and
 * object updates. The session field is created by opcode 3 and dropped by clearGame, and most
 * in-game opcodes do nothing while it is null. A static mode of 10 turns on the paths that cast
 * subHandler to PacketHandler7, length prefixes pass through checkLength before arrays are
 * allocated, and an exception inside sendPacket ends handling of the rest of that packet.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Implements PacketHandler4 with three lifecycle callbacks (onHide, onShow, onReset) and one entry
 * point, sendPacket, which takes every decoded packet. The private helpers are only reached from
 * sendPacket.
 */
public final class Device implements PacketHandler4 {

    /**
     * Per-instance router used for login requests, state switching, URL requests and command
     * handling. The other ActionRouter calls in this class are static and do not go through this
     * object.
     */
    private ActionRouter handler = new ActionRouter();
    /**
     * Gets opcode 40 after its real opcode is swapped in, and any opcode that has no case of its
     * own. While mode is 10, handleSpecial and handleAssets cast it to PacketHandler7, so it must
     * be of that type then. clearGame sets it back to null.
     */
    public PacketListener subHandler;
    /**
     * Backing field for getInstance. It is set lazily and reset to null by clearState.
     */
    private static Device instance;
    /**
     * Static mode flag. It is set to 0 when the class loads and by clearState, and the only value
     * tested in this class is 10.
     */
    public static int mode;
    /**
     * Game session. Opcode 3 creates it once, and clearGame clears it. Most in-game opcodes break
     * at once while it is null, and readObjectUpdate and readItemArray call through it without a
     * check.
     */
    GameApp session;

    /**
     * Creates the device on first use and returns the same object until clearState drops it. The
     * next call after that builds a fresh instance with a new ActionRouter and no session.
     */
    public static Device getInstance() {
        if (instance == null) {
            instance = new Device();
        }
        return instance;
    }

    /**
     * Public, so other instances can exist. clearGame and the map-change opcode reach the session
     * through getInstance(), though, so they only affect the singleton.
     */
    public Device() {
    }

    static {
        // Runs once when the class loads: it registers with Static.regClass(44) and then puts mode
        // back to 0 through initMode.
        Static.regClass(44);
        initMode();
    }

    /**
     * Closes the connection and its monitor when the app is hidden. Clearing LoginScreen.isActive
     * stops the server-list opcode from starting a login on its own until something sets the flag
     * again.
     */
    public final void onHide() {
        Network2.disconnect();
        Network2.stopMonitor();
        LoginScreen.isActive = false;
    }

    /**
     * A reset starts a reconnect only if Network2.reconnect was set, which opcode 32 does after
     * switching hosts and opcode 33 does on request. Otherwise the router is asked for a fresh
     * login.
     */
    public final void onReset() {
        if (!Network2.reconnect) {
            handler.requestLogin();
            return;
        }
        // The listener is installed before connect is called, so it is in place for the new
        // connection. Host and port go back to the defaults, so a reconnect never reuses a host
        // that opcode 32 or 33 switched to.
        Network2.listener = new StubActionTwo(this);
        Network2.host = Network2.defaultHost;
        Network2.port = Network2.defaultPort;
        // Clearing the flag before connecting means a second reset without a new request falls
        // through to requestLogin.
        Network2.reconnect = false;
        Network2.connect();
    }

    /**
     * Tears the game down when the app is shown again. It clears assets and splash state, opens a
     * fresh login screen and then drops the image cache, the local actor, the session and the
     * network listener.
     */
    public final void onShow() {
        Assets.clearAll();
        SplashScreen.resetState();
        LoginScreen login = new LoginScreen();
        login.open(0);
        // Pauses 100 ms between opening the login screen and clearing the image cache. An
        // interrupt only ends the pause early.
        try { Thread.sleep(100L); } catch (InterruptedException e) {}
        ImageUtil.clearCache();
        GameApp.localActor = null;
        // clearGame releases the current game screen and nulls session and subHandler on the
        // singleton. After this, in-game opcodes are ignored until opcode 3 creates a new session.
        clearGame();
        Network2.listener = null;
    }

    /**
     * Central dispatcher. Each case reads its fields in the exact order the server writes them, so
     * adding or removing a read in one case shifts every later field of that packet. Loops that
     * run while available() is above zero consume the packet to its end.
     */
    public final void sendPacket(Packet packet) {
        try {
            switch (packet.opcode) {
                // Login result: a byte of 1 confirms the login, and any other value, including 0
                // or a negative byte, asks the router for a new login.
                case -36: {
                    byte result = packet.input().readByte();
                    if (result == 1) {
                        ActionRouter.confirmLogin();
                        break;
                    }
                    handler.requestLogin();
                    break;
                }
                case 4: {
                    String announce = packet.input().readUTF();
                    ActionRouter.showMessage(announce);
                    break;
                }
                // Record list with no count prefix. Each record is four ints, 16 bytes, read until
                // the stream is empty; a stream holding 20 bytes gives one record and then an
                // EOFException on the second, which the outer catch prints, so nothing is shown.
                case 6: {
                    Vector records = new Vector();
                    while (packet.input().available() > 0) {
                        RecordEntry record = new RecordEntry();
                        record.id = packet.input().readInt();
                        record.kind = packet.input().readInt();
                        record.value = packet.input().readInt();
                        record.extra = packet.input().readInt();
                        records.addElement(record);
                    }
                    ActionRouter.showRecords(records);
                    break;
                }
                // Reward list, read until empty. Each entry is int, int, boolean, int, 13 bytes,
                // and the text form of the value is computed once here by TextUtil.formatNumber
                // rather than at display time.
                case 7: {
                    Vector rewards = new Vector();
                    while (packet.input().available() > 0) {
                        RewardEntry reward = new RewardEntry();
                        reward.id = packet.input().readInt();
                        reward.count = packet.input().readInt();
                        reward.claimed = packet.input().readBoolean();
                        reward.value = packet.input().readInt();
                        reward.valueText = TextUtil.formatNumber((long) reward.value);
                        rewards.addElement(reward);
                    }
                    ActionRouter.showRewards(rewards);
                    break;
                }
                // Chat line for an actor. It is dropped before a session exists, and an empty
                // string is read but not shown.
                case 9: {
                    if (session == null) break;
                    int actorId = packet.input().readInt();
                    String text = packet.input().readUTF();
                    if (text.length() > 0) {
                        session.addActorMessage(actorId, text);
                    }
                    break;
                }
                // The current screen is repainted before the message dialog opens. The cast
                // assumes the current screen is a Screen.
                case 10: {
                    ((Screen) Display2.currentScreen).repaint();
                    String text = packet.input().readUTF();
                    Dialog.showMessage(text);
                    break;
                }
                // Single object update. Dialog.player is created first if missing, and
                // readObjectUpdate then passes the fields to session.createActor.
                case 24: {
                    if (Dialog.player == null) {
                        Dialog.player = new Player2();
                    }
                    readObjectUpdate(packet);
                    break;
                }
                // Replaces the menu items. Pending dialog state is cleared first, then entries are
                // read until the packet ends.
                case 44: {
                    Dialog.clearPending();
                    Vector msgs = new Vector();
                    while (packet.input().available() > 0) {
                        byte type = packet.input().readByte();
                        MenuEntry entry = new MenuEntry(type);
                        // Only entry types 2 and 4 carry an index byte before the three strings.
                        // Reading it for any other type would shift every string after it.
                        if (type == 2 || type == 4) {
                            entry.index = packet.input().readByte();
                        }
                        entry.title = packet.input().readUTF();
                        entry.name = packet.input().readUTF();
                        entry.tag = packet.input().readUTF();
                        msgs.addElement(entry);
                    }
                    ActionRouter.replaceItems(msgs);
                    break;
                }
                // The int goes to handler.switchState after the three long values are stored on
                // the player, so the new state starts with updated numbers.
                case 61: {
                    int timeout = packet.input().readInt();
                    Dialog.player.setBalance(packet.input().readLong());
                    Dialog.player.setAmount(packet.input().readLong());
                    Dialog.player.setCash(packet.input().readLong());
                    handler.switchState(timeout);
                    break;
                }
                // Contact-style list whose count is a signed byte. The three boolean flags are
                // created once and only ever set to true, so each call adds to the lists already
                // held in FriendsScreen rather than replacing them.
                case 20: {
                    if (FriendsScreen.visibleFlags == null) {
                        FriendsScreen.visibleFlags = new boolean[3];
                    }
                    int count = packet.input().readByte();
                    int i = 0;
                    while (i < count) {
                        int id = packet.input().readInt();
                        ShopItem item = new ShopItem();
                        item.id = id;
                        item.name = packet.input().readUTF();
                        item.detail = packet.input().readUTF();
                        item.kind = packet.input().readByte();
                        // Sorts by kind: kind 0 goes to adminList and sets flag 1, kinds 2 and 3
                        // go to contactList and set flag 0, and every other kind goes to
                        // requestList and sets flag 2. For example, an item of kind 5 lands in
                        // requestList.
                        switch (item.kind) {
                            case 0: {
                                if (!FriendsScreen.visibleFlags[1]) {
                                    FriendsScreen.visibleFlags[1] = true;
                                }
                                FriendsScreen.adminList.addElement(item);
                                break;
                            }
                            case 2: 
                            case 3: {
                                if (!FriendsScreen.visibleFlags[0]) {
                                    FriendsScreen.visibleFlags[0] = true;
                                }
                                FriendsScreen.contactList.addElement(item);
                                break;
                            }
                            default: {
                                if (!FriendsScreen.visibleFlags[2]) {
                                    FriendsScreen.visibleFlags[2] = true;
                                }
                                FriendsScreen.requestList.addElement(item);
                            }
                        }
                        ++i;
                    }
                    // Help is shown only when the count byte is nonzero. An empty list leaves the
                    // screen as it is.
                    if (count != 0) {
                        ActionRouter.showHelp();
                    }
                    break;
                }
                // Result byte: 0 shows two counts, 1 dismisses the current screen and shows label
                // 491, and 2 shows the server text. Other values show nothing. handleAssets then
                // decodes whatever follows in every case.
                case 21: {
                    byte result = packet.input().readByte();
                    if (result == 0) {
                        ActionRouter.showCounts(packet.input().readInt(), packet.input().readInt());
                    } else if (result == 1) {
                        ((Screen) Display2.getCurrentScreen()).dismiss();
                        Dialog.show(AmountFieldListener.getLabel(491));
                    } else if (result == 2) {
                        String text = packet.input().readUTF();
                        ActionRouter.showResult(text);
                    }
                    // the rest of this packet carries asset data
                    handleAssets(packet);
                    break;
                }
                // Map preparation: a leading byte is skipped, the map id is stored on the player,
                // the layer is passed along, and the remaining length-prefixed data goes to
                // GameMap.loadData through applyBlob.
                case 23: {
                    packet.input().readByte();
                    Dialog.player.mapId = packet.input().readInt();
                    int layer = packet.input().readInt();
                    GameMap.prepare(Dialog.player.mapId, layer);
                    applyBlob(packet);
                    break;
                }
                // These three opcodes share handleEvent. The opcode is passed in because opcode 53
                // entries leave out the cost, price and spare int fields.
                case 55: 
                case 46: 
                case 53: {
                    handleEvent(packet.opcode, packet);
                    break;
                }
                case 25: {
                    String hp = packet.input().readUTF();
                    Dialog.showMessage(hp, true);
                    break;
                }
                // Actor movement. A path count of zero or less reads nothing more and does not
                // move the actor.
                case 27: {
                    if (session == null) break;
                    int actorId = packet.input().readInt();
                    byte dir = packet.input().readByte();
                    int target = packet.input().readInt();
                    int count = packet.input().readInt();
                    if (count > 0) {
                        // Each path step is one 4-byte int. For example, a count of 5 with 18
                        // bytes left fails because 18 / 4 = 4, so no array is allocated for a
                        // count the packet cannot hold.
                        checkLength(packet, count, 4);
                        int[] path = new int[count];
                        for (int i = 0; i < count; i++) {
                            path[i] = packet.input().readInt();
                        }
                        session.moveActor(actorId, target, dir, path);
                    }
                    break;
                }
                // Actor removal. A count of zero or less removes the actor at once; otherwise the
                // 4-byte ids are length-checked and read before the same removal.
                case 30: {
                    if (session == null) break;
                    int actorId = packet.input().readInt();
                    packet.input().readByte();
                    int count = packet.input().readInt();
                    if (count <= 0) {
                        session.removeActor(actorId);
                        break;
                    }
                    checkLength(packet, count, 4);
                    int[] ids = new int[count];
                    for (int i = 0; i < count; i++) {
                        ids[i] = packet.input().readInt();
                    }
                    session.removeActor(actorId);
                    break;
                }
                // Ranking rows of three longs each, followed by rank and total ints. A row is
                // stored only when its index fits all three Dialog arrays, but every row is still
                // read so the stream stays aligned; with arrays of length 10 and a count of 12,
                // rows 10 and 11 are read and dropped before rank and total are read.
                case 36: {
                    int count = packet.input().readInt();
                    for (int i = 0; i < count; i++) {
                        long recordId = packet.input().readLong();
                        long recordValue = packet.input().readLong();
                        long recordTime = packet.input().readLong();
                        if (i < Dialog.recordIds.length && i < Dialog.recordValues.length && i < Dialog.recordTimes.length) {
                            Dialog.recordIds[i] = recordId;
                            Dialog.recordValues[i] = recordValue;
                            Dialog.recordTimes[i] = recordTime;
                        }
                    }
                    Dialog.recordRank = packet.input().readInt();
                    Dialog.recordTotal = packet.input().readInt();
                    break;
                }
                // Sub-kind 7 sets the asset root used later by Assets.reload, sub-kind 12 replaces
                // the option arrays, and sub-kind 22 goes to handleSpecial. Other sub-kinds read
                // nothing more.
                case 42: {
                    byte kind = packet.input().readByte();
                    switch (kind) {
                        case 7: {
                            Assets.assetRoot = packet.input().readUTF();
                            break;
                        }
                        case 12: {
                            byte count = packet.input().readByte();
                            // All four option arrays are rebuilt with the same signed byte count,
                            // so they stay the same length. A negative count makes the allocation
                            // throw, and the outer catch handles that.
                            Dialog.optionTitles = new String[count];
                            Dialog.optionTexts = new String[count];
                            Dialog.optionStates = new byte[count];
                            Dialog.optionIds = new byte[count];
                            for (int i = 0; i < count; i++) {
                                Dialog.optionIds[i] = packet.input().readByte();
                                Dialog.optionTitles[i] = packet.input().readUTF();
                                Dialog.optionTexts[i] = packet.input().readUTF();
                                Dialog.optionStates[i] = packet.input().readByte();
                            }
                            ((Screen) Display2.currentScreen).repaint();
                            break;
                        }
                        case 22: {
                            handleSpecial(packet);
                            break;
                        }
                    }
                    break;
                }
                // NPC and dialog actions, picked by a sub-kind byte. Several branches only go on
                // when a session exists and a looked-up actor is found.
                case 122: {
                    byte actor = packet.input().readByte();
                    switch (actor) {
                        case 5: {
                            int count;
                            // The assignment and the test share one condition: when the session
                            // exists, the id is read, and only a negative id goes on to the actor
                            // lookup. A zero or positive id ends the case with the rest of the
                            // packet unread.
                            if (session == null || (count = packet.input().readInt()) >= 0) break;
                            NpcSprite npc = (NpcSprite) GameApp.findActor(count);
                            if (npc == null) break;
                            int members = packet.input().readInt();
                            // Each action entry is an int plus a UTF string, and a UTF string
                            // needs at least its 2-byte length prefix, so the smallest entry is 6
                            // bytes.
                            checkLength(packet, members, 6);
                            int[] actions = new int[members];
                            String[] labels = new String[members];
                            int j = 0;
                            while (j < members) {
                                actions[j] = packet.input().readInt();
                                labels[j] = packet.input().readUTF();
                                ++j;
                            }
                            npc.onClick(labels, actions);
                            break;
                        }
                        // Replaces an NPC's speech pages. It uses the same negative-id rule as
                        // sub-kind 5, and npc.reset runs before the loop, so the new pages are not
                        // added after old ones.
                        case 2: {
                            int count;
                            NpcSprite npc;
                            if (session == null || (count = packet.input().readInt()) >= 0 || (npc = (NpcSprite) GameApp.findActor(count)) == null) {
                                break;
                            }
                            int members = packet.input().readInt();
                            npc.reset();
                            int k = 0;
                            while (k < members) {
                                int pageId = packet.input().readInt();
                                String oid = packet.input().readUTF();
                                int rid = packet.input().readInt();
                                // Each speech line is a UTF string, at least 2 bytes for its
                                // length prefix, which is why the unit is 2.
                                checkLength(packet, rid, 2);
                                String[] rcode = new String[rid];
                                int i = 0;
                                while (i < rid) {
                                    rcode[i] = packet.input().readUTF();
                                    ++i;
                                }
                                String sql = packet.input().readUTF();
                                // Page height is the NPC's screenHeight minus its viewWidthOffset.
                                // Once every page is added, pollCommand runs on the NPC.
                                npc.addSpeech(oid, new GuidePage(pageId, sql, rcode, npc.screenHeight - npc.viewWidthOffset));
                                ++k;
                            }
                            npc.pollCommand();
                            break;
                        }
                        // Builds and shows a new ItemsScreen from a count-prefixed list.
                        // setPendingId is set before the screen is created, and the cid count is
                        // not length-checked.
                        case 6: {
                            int nick = packet.input().readInt();
                            String level = packet.input().readUTF();
                            int cid = packet.input().readInt();
                            Vector details = new Vector();
                            int units = 0;
                            while (units < cid) {
                                int aid = packet.input().readInt();
                                String aname = packet.input().readUTF();
                                String alabel = packet.input().readUTF();
                                String ainfo = packet.input().readUTF();
                                byte astate = packet.input().readByte();
                                details.addElement(new MenuEntry2(aid, aname, alabel, ainfo, astate));
                                ++units;
                            }
                            ItemsScreen.setPendingId(nick);
                            ItemsScreen stats = new ItemsScreen();
                            stats.populateList(details);
                            stats.setTitle(level);
                            stats.show(1, true);
                            break;
                        }
                        // A second int of 0 means there are no slots, and only a message string
                        // follows. Any other value leads to a title, an ignored string and a slot
                        // table.
                        case 3: {
                            int monster = packet.input().readInt();
                            int avatar = packet.input().readInt();
                            if (avatar == 0) {
                                String map = packet.input().readUTF();
                                Dialog.showMessage(map);
                                break;
                            }
                            String frameId = packet.input().readUTF();
                            packet.input().readUTF();
                            int frameIndex = packet.input().readInt();
                            // A slot is an int, a UTF string of at least 2 bytes and a byte, so
                            // the smallest entry is 4 + 2 + 1 = 7 bytes.
                            checkLength(packet, frameIndex, 7);
                            int[] action = new int[frameIndex];
                            String[] indices = new String[frameIndex];
                            byte[] imgId = new byte[frameIndex];
                            int rid = 0;
                            while (rid < frameIndex) {
                                action[rid] = packet.input().readInt();
                                indices[rid] = packet.input().readUTF();
                                imgId[rid] = packet.input().readByte();
                                ++rid;
                            }
                            Dialog.showSlots(monster, frameId, action, indices, imgId);
                            break;
                        }
                        // A table of string and flag pairs. The minimum pair size is a 2-byte
                        // string prefix plus one flag byte, hence the unit of 3.
                        case 7: {
                            int infoId = packet.input().readInt();
                            String infoText = packet.input().readUTF();
                            int tableIndex = packet.input().readInt();
                            checkLength(packet, tableIndex, 3);
                            String[] tables = new String[tableIndex];
                            byte[] flags = new byte[tableIndex];
                            // Fills the arrays from the last index down, so the first pair on the
                            // wire lands at the end. With a count of 3, the reads go into slots 2,
                            // 1 and then 0.
                            int j = tableIndex - 1;
                            while (j >= 0) {
                                tables[j] = packet.input().readUTF();
                                flags[j] = packet.input().readByte();
                                --j;
                            }
                            Dialog.showTable(122, 7, infoId, infoText, tables, flags);
                            break;
                        }
                        // Opens a guide page. Nothing happens without a session, while
                        // Dialog.pendingState is nonzero, or when a GuidePage with the same
                        // guideType is already on Screen.dialogStack.
                        case 1: {
                            if (session == null || Dialog.pendingState != 0) break;
                            int pid = packet.input().readInt();
                            Vector lvl = Screen.dialogStack;
                            boolean check = false;
                            int i = 0;
                            // A linear scan of the dialog stack that stops at the first GuidePage
                            // whose guideType equals the packet id.
                            while (i < lvl.size()) {
                                Dialog2 ele = (Dialog2) lvl.elementAt(i);
                                if (ele instanceof GuidePage && ((GuidePage) ele).guideType == pid) {
                                    check = true;
                                    break;
                                }
                                ++i;
                            }
                            if (check) break;
                            packet.input().readUTF();
                            int len = packet.input().readInt();
                            checkLength(packet, len, 2);
                            String[] seg = new String[len];
                            int n = 0;
                            while (n < len) {
                                seg[n] = packet.input().readUTF();
                                ++n;
                            }
                            String txt = packet.input().readUTF();
                            packet.input().readInt();
                            // Height is the local actor's screenHeight minus the layout bar
                            // height. After the page is shown, any held direction keys on the game
                            // screen are cleared.
                            GuidePage entry = new GuidePage(pid, txt, seg, GameApp.localActor.screenHeight - Layout.barHeight);
                            entry.show(false);
                            if (GameApp.gameScreen == null) break;
                            GameApp.gameScreen.clearDirKeys();
                            break;
                        }
                    }
                    break;
                }
                // Currency update for one player id. The changes are applied only when the id
                // equals the local player's iconIndex, and the difference from the old values is
                // shown as floating text.
                case 50: {
                    int chatId = packet.input().readInt();
                    long duration = packet.input().readLong();
                    long reward = packet.input().readLong();
                    long price = packet.input().readLong();
                    if (chatId == Dialog.player.iconIndex) {
                        long oldDuration = Dialog.player.balance;
                        long oldReward = Dialog.player.amount;
                        long oldPrice = Dialog.player.cash;
                        Dialog.player.setBalance(duration);
                        Dialog.player.setAmount(reward);
                        Dialog.player.setCash(price);
                        long i = 0;
                        FloatingTextEffect msg = new FloatingTextEffect();
                        // The effect uses the full display size by default. In a game, width is
                        // screenWidth minus the side panel, and height is screenHeight minus the
                        // menu panel, the bar and 2; for example 240 − 20 = 220 and 320 − 30 − 16
                        // − 2 = 272.
                        int fw = Display2.width;
                        int fh = Display2.height;
                        if (session != null && GameApp.localActor != null && GameApp.gameScreen != null) {
                            fw = GameApp.localActor.screenWidth - GameApp.gameScreen.sidePanel.size;
                            fh = GameApp.localActor.screenHeight - GameApp.gameScreen.menuPanel.size - Layout.barHeight - 2;
                        }
                        // An old cash value of -1 marks cash as never set, so no cash change is
                        // shown. Otherwise the change is new minus old; for example, 1000 to 1250
                        // shows 250.
                        if (oldPrice == -1L) {
                            i = 0L;
                        } else {
                            i = Dialog.player.cash - oldPrice;
                        }
                        int level = 0;
                        // Argument order is level, balance change, cash change, amount change.
                        // Level is always 0 here, so this path shows no experience change.
                        msg.show(fw, fh, level, Dialog.player.balance - oldDuration, i, Dialog.player.amount - oldReward);
                        Screen.overlays.addElement(msg);
                    }
                    break;
                }
                case 47: {
                    // Map marker: a type byte and an anchor int are passed to the game screen.
                    // Both session and game screen must exist.
                    if (session == null || GameApp.gameScreen == null) break;
                    byte sql = packet.input().readByte();
                    int anchor = packet.input().readInt();
                    GameApp.gameScreen.showMarker(sql, anchor);
                    break;
                }
                // Combat result. The three ids are read first, then optional values depending on
                // the event byte.
                case 51: {
                    if (session == null) break;
                    byte eid = packet.input().readByte();
                    int evictedId = packet.input().readInt();
                    int victimId = packet.input().readInt();
                    int[] values = new int[4];
                    String[] coord = new String[1];
                    // All four values start at -1000, so the receiver can tell which ones the
                    // packet did not supply. For example, an event of 5 fills slots 0 to 2 and
                    // leaves slot 3 at -1000.
                    values[3] = -1000;
                    values[2] = -1000;
                    values[1] = -1000;
                    values[0] = -1000;
                    // Event 50 carries a value for slot 3 and a coordinate string, and event 5
                    // carries three values for slots 0 to 2. Any other event carries no extra
                    // fields.
                    if (eid == 50) {
                        values[3] = packet.input().readInt();
                        coord[0] = packet.input().readUTF();
                    } else if (eid != 51 && eid == 5) {
                        values[0] = packet.input().readInt();
                        values[1] = packet.input().readInt();
                        values[2] = packet.input().readInt();
                    }
                    if (GameApp.gameScreen == null) break;
                    // A victim id of -1, or a victim equal to the first id, is treated as a
                    // single-unit result. Anything else goes to applyBattleResult with both ids.
                    if (victimId != -1 && evictedId != victimId) {
                        GameApp.gameScreen.applyBattleResult(evictedId, victimId, eid, values, coord);
                        break;
                    }
                    GameApp.gameScreen.applyUnitResult(evictedId, eid, values);
                    break;
                }
                case 96: {
                    handleAssets(packet);
                    break;
                }
                // Server redirect. If the flag is set, an int is skipped, the new host and port
                // are read, and a StubActionOne listener is installed even when the address does
                // not change.
                case 32: {
                    boolean visibleChatMsg = packet.input().readBoolean();
                    if (visibleChatMsg) {
                        packet.input().readInt();
                        String newHost = packet.input().readUTF();
                        int newPort = packet.input().readInt();
                        Network2.listener = new StubActionOne(this);
                        // Same host and port: the current connection is kept. Otherwise the
                        // address is replaced, reconnect is set so a later onReset goes back to
                        // the defaults, and the old transport is closed before connect.
                        if (newHost.equals(Network2.host) && newPort == Network2.port) {
                            break;
                        }
                        Network2.host = newHost;
                        Network2.port = newPort;
                        Network2.reconnect = true;
                        Network2.transport.close();
                        Network2.connect();
                    }
                    break;
                }
                // True only marks reconnect for the next onReset. False switches to the given host
                // and port, shows status label 352, connects, and logs in again with the stored
                // user and password.
                case 33: {
                    boolean bool = packet.input().readBoolean();
                    if (bool) {
                        Network2.reconnect = true;
                    } else {
                        Network2.host = packet.input().readUTF();
                        Network2.port = packet.input().readInt();
                        Dialog.showStatus(AmountFieldListener.getLabel(352));
                        Network2.connect();
                        String u = LoginScreen.loginUser;
                        String saved = LoginScreen.loginPass;
                        // The third argument is true when the record store holds a non-null "pass"
                        // value.
                        LoginScreen.login(u, saved, RecordStorage.readStringRaw("pass") != null);
                    }
                    break;
                }
                // Map change inside a running session. The world is reset first, then a new
                // GameMap and game screen are built from map id, direction and frame, before any
                // object update is read.
                case 29: {
                    if (session == null) break;
                    Dialog.player.mapId = packet.input().readInt();
                    Dialog.player.areaId = packet.input().readInt();
                    int dir = packet.input().readInt();
                    int frame = packet.input().readInt();
                    ((Actor) GameApp.localActor).stateValue = packet.input().readInt();
                    GameApp.resetWorld();
                    GameMap i = new GameMap(Dialog.player.mapId, getInstance().session, dir, frame);
                    GameApp.gameScreen = session.createScreen(i, Dialog.player.mapId, dir, frame);
                    // Object updates fill the rest of the packet. readObjectUpdate creates actors
                    // through the session, so they are created after the new screen and before
                    // refreshScreen.
                    while (packet.input().available() > 0) {
                        readObjectUpdate(packet);
                    }
                    session.refreshScreen();
                    GameApp.gameScreen.enterMode(0);
                    // The transition is given the area id and finished at once before it is
                    // queued. The HUD labels are then refreshed, and the assets under the stored
                    // asset root are reloaded with type byte 3.
                    ScreenTransition trans = new ScreenTransition(Dialog.player.areaId);
                    trans.finish();
                    GameScreen2.transitions.addElement(trans);
                    GameScreen2.refreshHudLabels();
                    Assets.reload(Assets.assetRoot, (byte) 3);
                    break;
                }
                case 41: {
                    handleResponse(packet);
                    break;
                }
                // Music data: only sub-kind 2 is handled. The reference number and name are read
                // but not used.
                case 52: {
                    byte id = packet.input().readByte();
                    switch (id) {
                        case 2: {
                            int refNo = packet.input().readInt();
                            String name = packet.input().readUTF();
                            int payloadLen = packet.input().readInt();
                            // The byte payload is length-checked at one byte per element before
                            // the buffer is allocated. The current player is then stopped and
                            // released before getInstance gives the player that loads and plays
                            // the new data.
                            checkLength(packet, payloadLen, 1);
                            byte[] payload = new byte[payloadLen];
                            packet.input().read(payload);
                            MidiPlayer.getInstance().stop();
                            MidiPlayer.release();
                            MidiPlayer.getInstance().load(payload);
                            MidiPlayer.getInstance().play();
                            Dialog.clearPending();
                        }
                    }
                    break;
                }
                // Board map entry. It resets the world, stores the player ids and name, and builds
                // a game screen, which the piece loop below casts to BoardScreen.
                case 56: {
                    GameApp.resetWorld();
                    GameApp.myId = packet.input().readInt();
                    GameApp.myName = packet.input().readUTF();
                    String mapId = packet.input().readUTF();
                    Dialog.player.mapId = packet.input().readInt();
                    Dialog.player.areaId = packet.input().readInt();
                    int mapX = packet.input().readInt();
                    int mapY = packet.input().readInt();
                    ((Actor) GameApp.localActor).stateValue = packet.input().readInt();
                    GameMap by = new GameMap(Dialog.player.mapId, session, mapX, mapY);
                    // setLayer is called only when the id from this packet differs from the local
                    // player's iconIndex.
                    if (GameApp.myId != Dialog.player.iconIndex) {
                        by.setLayer(Dialog.player.mapId);
                    }
                    GameApp.gameScreen = session.createScreen(by, Dialog.player.mapId, mapX, mapY);
                    GameApp.gameScreen.mapId = Dialog.player.mapId;
                    // The object update count is a signed byte, so at most 127 updates come before
                    // the board pieces. A negative value reads none.
                    byte k = packet.input().readByte();
                    for (int i = 0; i < k; ++i) {
                        readObjectUpdate(packet);
                    }
                    session.refreshScreen();
                    // All remaining bytes are board pieces in a fixed layout, with an ignored byte
                    // after the label and an ignored int before the four bounds ints.
                    while (packet.input().available() > 0) {
                        BoardPiece board = new BoardPiece();
                        board.id = packet.input().readUTF();
                        board.itemType = packet.input().readInt();
                        board.label = packet.input().readUTF();
                        packet.input().readByte();
                        board.amount = packet.input().readInt();
                        board.price = packet.input().readInt();
                        board.enabled = packet.input().readBoolean();
                        packet.input().readInt();
                        Rect r = new Rect(packet.input().readInt(), packet.input().readInt(), packet.input().readInt(), packet.input().readInt());
                        board.setBounds(r);
                        board.category = packet.input().readByte();
                        board.extra = packet.input().readInt();
                        board.state = packet.input().readByte();
                        ((BoardScreen) GameApp.gameScreen).addItem(board);
                    }
                    GameApp.gameScreen.enterMode(0);
                    ScreenTransition by2 = new ScreenTransition(-1);
                    by2.finish();
                    GameScreen2.transitions.addElement(by2);
                    GameScreen2.refreshHudLabels();
                    break;
                }
                // Player identity. It always makes a new Dialog.player, but only creates,
                // initialises and opens a GameApp when no session exists yet, so a repeated opcode
                // 3 keeps the running session.
                case 3: {
                    Dialog.player = new Player2();
                    Dialog.player.iconIndex = packet.input().readInt();
                    Dialog.player.name = packet.input().readUTF();
                    Network2.serverName = packet.input().readUTF();
                    ActionRouter.clearSession();
                    if (session == null) {
                        session = new GameApp();
                        session.init();
                        session.open();
                    }
                    break;
                }
                // Wrapper for the sub-handler: the real opcode is a short at the start of the
                // payload and is written back into the packet before forwarding.
                case 40: {
                    packet.opcode = packet.input().readShort();
                    this.subHandler.handlePacket(packet);
                    break;
                }
                // Server list. Name fields are trimmed and the list replaces Network2.entries, and
                // it is saved before any automatic login starts.
                case 64: {
                    int count = packet.input().readInt();
                    Vector data = new Vector();
                    int i = 0;
                    while (i < count) {
                        data.addElement(new ListEntry(packet.input().readUTF().trim(), packet.input().readUTF().trim(),
                                packet.input().readInt(), packet.input().readInt(), packet.input().readInt()));
                        ++i;
                    }
                    Network2.entries = data;
                    LoginScreen.saveServerList();
                    View current = Display2.getCurrentScreen();
                    // A login starts by itself only when the login screen is current and isActive
                    // is still true, which onHide clears.
                    if (current instanceof LoginScreen && LoginScreen.isActive) {
                        ((LoginScreen) current).startLogin();
                    }
                    break;
                }
                // These opcodes are accepted and ignored, which keeps them away from the
                // subHandler forwarding in the default branch.
                case 37: 
                case 65: 
                case 78: break;
                // Both strings go to the router's URL request. Sub-kind 2 of opcode 45 passes its
                // title and body to the same call.
                case 48: {
                    String letter = packet.input().readUTF();
                    String code = packet.input().readUTF();
                    handler.requestUrl(letter, code);
                    break;
                }
                // Full local player profile. It fills Dialog.player, creates the local Actor with
                // the session, and decodes its image slots.
                case 31: {
                    if (Dialog.player == null) {
                        Dialog.player = new Player2();
                    }
                    Dialog.player.iconIndex = packet.input().readInt();
                    Dialog.player.info = packet.input().readUTF();
                    Dialog.player.classType = packet.input().readInt();
                    Dialog.player.index = packet.input().readInt();
                    Dialog.player.setLevel(packet.input().readInt());
                    Dialog.player.setPosition(packet.input().readInt(), packet.input().readInt(), packet.input().readInt());
                    Dialog.player.setFlags(packet.input().readByte(), packet.input().readByte());
                    Dialog.player.setBalance(packet.input().readLong());
                    Dialog.player.setAmount(packet.input().readLong());
                    Dialog.player.setCash(packet.input().readLong());
                    Dialog.player.mapId = packet.input().readInt();
                    Dialog.player.areaId = packet.input().readInt();
                    int actorCount = packet.input().readInt();
                    // Each slot is an int, a byte, three ints and a 4-byte length prefix, so the
                    // smallest slot is 4 + 1 + 12 + 4 = 21 bytes.
                    checkLength(packet, actorCount, 21);
                    GameApp.localActor = new Actor(Dialog.player.iconIndex, (byte) Dialog.player.classType, session);
                    ((Actor) GameApp.localActor).setName(Dialog.player.info);
                    ImageSlot[] items = new ImageSlot[actorCount];
                    int j = 0;
                    while (j < actorCount) {
                        ImageSlot info = new ImageSlot();
                        info.index = packet.input().readInt();
                        info.type = packet.input().readByte();
                        info.offsetX = packet.input().readInt();
                        info.offsetY = packet.input().readInt();
                        info.spacing = packet.input().readInt();
                        // Each slot's image is decoded from the length-prefixed bytes and
                        // registered with the session before the actor gets the full slot array.
                        byte[] data = readByteArray(packet);
                        info.setImage(Image.createImage(data, 0, data.length));
                        session.registerImage(info);
                        items[j] = info;
                        ++j;
                    }
                    ((Actor) GameApp.localActor).setItems(items, true);
                    Dialog.player.points = packet.input().readInt();
                    packet.input().readInt();
                    // myId and myName are copied from the profile only after the slots are set,
                    // and the facing byte is the last field.
                    GameApp.myId = Dialog.player.iconIndex;
                    GameApp.myName = Dialog.player.info;
                    ((Actor) GameApp.localActor).facing = packet.input().readByte();
                    break;
                }
                // Notices and prompts, picked by a sub-kind byte. Sub-kind 6 is accepted and
                // ignored, and unknown sub-kinds read nothing more.
                case 45: {
                    byte count = packet.input().readByte();
                    switch (count) {
                        case 0: {
                            String page = packet.input().readUTF();
                            Dialog.show(page, true);
                            break;
                        }
                        // Two-button prompt for a tab. Both callbacks get the tab index and the
                        // screen that was current when the packet arrived.
                        case 4: {
                            int tabIdx = packet.input().readInt();
                            String tabName = packet.input().readUTF();
                            Screen frame = (Screen) Display2.getCurrentScreen();
                            MenuItem2 menu1 = new MenuItem2(AmountFieldListener.getLabel(580), new ToggleCallbackOn(this, tabIdx, frame));
                            MenuItem2 menu2 = new MenuItem2(AmountFieldListener.getLabel(300), new ToggleCallbackOff(this, tabIdx, frame));
                            DialogBox overlay = new DialogBox(tabName, menu1, null, menu2, 0);
                            overlay.show(false);
                            break;
                        }
                        case 5: {
                            // A message bubble is added only when a current screen exists. It is
                            // finished before it is put on the overlay list.
                            Screen scr = (Screen) Display2.getCurrentScreen();
                            if (scr == null) break;
                            String content = packet.input().readUTF();
                            MessageBubble bubble = new MessageBubble(content);
                            bubble.finish();
                            Screen.overlays.addElement(bubble);
                            break;
                        }
                        case 7: {
                            String title = packet.input().readUTF();
                            String body = packet.input().readUTF();
                            Dialog.show(title, body);
                            break;
                        }
                        case 6: {
                            break;
                        }
                        case 2: {
                            String title = packet.input().readUTF();
                            String body = packet.input().readUTF();
                            handler.requestUrl(title, body);
                            break;
                        }
                        case 1: {
                            String title = packet.input().readUTF();
                            Screen.showNotice(title);
                            break;
                        }
                    }
                    break;
                }
                // Friends and lobby responses. Most sub-kinds clear pending dialog state first and
                // then read a found flag, followed by either a list that runs to the end of the
                // packet or an error text.
                case 121: {
                    byte title = packet.input().readByte();
                    switch (title) {
                        // With a found flag, the lobby tab goes to 0 and a slot id and lobby count
                        // come before the entries. All entries are marked kind 3.
                        case 1: {
                            Dialog.clearPending();
                            boolean found = packet.input().readBoolean();
                            if (found) {
                                Lobby.tabState = 0;
                                int slotId = packet.input().readInt();
                                Lobby.lobbyCount = packet.input().readInt();
                                Vector lobby = new Vector();
                                while (packet.input().available() > 0) {
                                    Friend lobbyEntry = new Friend();
                                    lobbyEntry.id = packet.input().readInt();
                                    lobbyEntry.name = packet.input().readUTF();
                                    packet.input().readUTF();
                                    lobbyEntry.level = packet.input().readInt();
                                    lobbyEntry.label = packet.input().readUTF();
                                    lobbyEntry.hidden = packet.input().readBoolean();
                                    lobbyEntry.kind = 3;
                                    lobby.addElement(lobbyEntry);
                                }
                                ActionRouter.showEntries(lobby, slotId, 0);
                                break;
                            }
                            // Not found, and the player's iconIndex equals the local actor's
                            // typeId: an empty list is shown for the player's own id, and the
                            // error text is not read.
                            if (Dialog.player.iconIndex == GameApp.localActor.typeId) {
                                Vector empty = new Vector();
                                ActionRouter.showEntries(empty, Dialog.player.iconIndex, 0);
                                break;
                            }
                            String err = packet.input().readUTF();
                            if (!"".equals(err)) {
                                Dialog.show(err);
                            }
                            break;
                        }
                        // Request list: the tab is set to tabRequests, entries are kind 2, and the
                        // list is shown with slot -1.
                        case 2: {
                            Dialog.clearPending();
                            boolean found = packet.input().readBoolean();
                            if (found) {
                                Lobby.tabState = Lobby.tabRequests;
                                Vector names = new Vector();
                                while (packet.input().available() > 0) {
                                    Friend entry = new Friend();
                                    entry.id = packet.input().readInt();
                                    entry.name = packet.input().readUTF();
                                    packet.input().readUTF();
                                    entry.level = packet.input().readInt();
                                    entry.kind = 2;
                                    names.addElement(entry);
                                }
                                ActionRouter.showEntries(names, -1, Lobby.tabRequests);
                                break;
                            }
                            String err = packet.input().readUTF();
                            if (!"".equals(err)) {
                                Dialog.show(err);
                            }
                            break;
                        }
                        // tabState is set to tabAdmin before the found flag is checked, so the tab
                        // changes even when only an error follows.
                        case 3: {
                            Dialog.clearPending();
                            boolean found = packet.input().readBoolean();
                            Lobby.tabState = Lobby.tabAdmin;
                            if (found) {
                                Vector avatars = new Vector();
                                while (packet.input().available() > 0) {
                                    Friend friend = new Friend();
                                    friend.id = packet.input().readInt();
                                    friend.name = packet.input().readUTF();
                                    packet.input().readUTF();
                                    friend.level = packet.input().readInt();
                                    friend.kind = 1;
                                    avatars.addElement(friend);
                                }
                                ActionRouter.showEntries(avatars, -1, Lobby.tabAdmin);
                            } else {
                                String roomId = packet.input().readUTF();
                                if (!"".equals(roomId)) {
                                    Dialog.show(roomId);
                                }
                            }
                            break;
                        }
                        case 4: {
                            break;
                        }
                        // The text is always read. On success the Lobby details are closed, if a
                        // Lobby is current, and the text is shown in a dialog; on failure it is
                        // shown as a message.
                        case 5: 
                        case 7: 
                        case 8: {
                            Dialog.clearPending();
                            boolean bool = packet.input().readBoolean();
                            String r = packet.input().readUTF();
                            if (bool) {
                                if (Display2.getCurrentScreen() instanceof Lobby) {
                                    ((Lobby) Display2.getCurrentScreen()).closeDetails();
                                }
                                Dialog.show(r);
                                break;
                            }
                            Dialog.showMessage(r);
                            break;
                        }
                        // The message is shown only when the flag is false. When it is true the
                        // text is still read but dropped.
                        case 6: 
                        case 9: {
                            Dialog.clearPending();
                            boolean isExpired = packet.input().readBoolean();
                            String isLikeMatch = packet.input().readUTF();
                            if (isExpired) break;
                            Dialog.showMessage(isLikeMatch);
                            break;
                        }
                        // A leading int is skipped, and the header int and two strings go to
                        // notifyUser.
                        case 13: {
                            packet.input().readInt();
                            int header = packet.input().readInt();
                            String pointIds = packet.input().readUTF();
                            String paths = packet.input().readUTF();
                            ActionRouter.notifyUser(header, pointIds, paths);
                            break;
                        }
                        // Active list shown with slot -2. Each entry skips a string and two
                        // trailing ints, and when nothing is found label 309 is shown and the
                        // lobby tab goes back to 0.
                        case 14: {
                            Dialog.clearPending();
                            boolean found = packet.input().readBoolean();
                            if (found) {
                                Vector active = new Vector();
                                while (packet.input().available() > 0) {
                                    Friend act = new Friend();
                                    act.id = packet.input().readInt();
                                    act.name = packet.input().readUTF();
                                    packet.input().readUTF();
                                    act.level = packet.input().readInt();
                                    packet.input().readInt();
                                    packet.input().readInt();
                                    act.kind = 1;
                                    active.addElement(act);
                                }
                                ActionRouter.showEntries(active, -2, 0);
                            } else {
                                Dialog.showMessage(AmountFieldListener.getLabel(309));
                                Lobby.tabState = 0;
                            }
                            break;
                        }
                        // Yes/no prompt: the dialog text is the server string plus a space plus
                        // label 79.
                        case 16: {
                            int count = packet.input().readInt();
                            String s = packet.input().readUTF();
                            MenuItem2 approve = new MenuItem2(AmountFieldListener.getLabel(580), null);
                            MenuItem2 reject = new MenuItem2(AmountFieldListener.getLabel(300), null);
                            DialogBox alert = new DialogBox(new StringBuffer().append(s).append(" ").append(AmountFieldListener.getLabel(79)).toString(), null, approve, reject, 0);
                            // The listeners are attached after the DialogBox exists because each
                            // needs the dialog itself and the request id.
                            approve.listener = new ConfirmListener(this, count, alert);
                            reject.listener = new CancelListener(this, count, alert);
                            alert.show(false);
                            break;
                        }
                    }
                    break;
                }
                // A sequence of typed records that runs to the end of the packet. A type byte with
                // no case reads nothing more, so the next byte is taken as the next type.
                case 34: {
                    while (packet.input().available() > 0) {
                        switch (packet.input().readByte()) {
                            // NPC record: bounds, an id, an image path, an action id list, a
                            // frame, optional speech lines, a name and a mode. It is skipped
                            // without a session, and the rest of that record is then read as
                            // further type bytes.
                            case 0: {
                                if (session == null) break;
                                int left = packet.input().readInt();
                                int top = packet.input().readInt();
                                int right = packet.input().readInt();
                                int bottom = packet.input().readInt();
                                int npcId = packet.input().readInt();
                                String path = packet.input().readUTF();
                                int count = packet.input().readInt();
                                // Action ids are 4-byte ints. A speech count of zero leaves lines
                                // null, and a nonzero count is length-checked at 2 bytes per
                                // string.
                                checkLength(packet, count, 4);
                                int[] actionIds = new int[count];
                                int i = 0;
                                while (i < count) {
                                    actionIds[i] = packet.input().readInt();
                                    ++i;
                                }
                                int frame = packet.input().readInt();
                                int speechLen = packet.input().readInt();
                                String[] lines = null;
                                if (speechLen != 0) {
                                    checkLength(packet, speechLen, 2);
                                    lines = new String[speechLen];
                                    int n = 0;
                                    while (n < speechLen) {
                                        lines[n] = packet.input().readUTF();
                                        ++n;
                                    }
                                }
                                NpcSprite actor = new NpcSprite(npcId, session);
                                actor.setName(packet.input().readUTF());
                                actor.setMode(packet.input().readByte());
                                actor.setBounds(new Rect(left, top, right, bottom));
                                actor.imagePath = path;
                                // More than two action ids makes the NPC follow them as a path
                                // with a bubbleTime of 10. Otherwise setDelay(-1) is called.
                                if (actionIds.length > 2) {
                                    actor.setPath((byte) 0, actionIds);
                                    actor.bubbleTime = 10;
                                } else {
                                    actor.setDelay(-1L);
                                }
                                if (lines != null) {
                                    actor.startSpeech(lines, frame);
                                }
                                // The unit is placed using the first two action ids as its
                                // position arguments, and only when a game screen exists.
                                if (GameApp.gameScreen != null) {
                                    GameApp.gameScreen.addUnit(actor, actionIds[0], actionIds[1], false);
                                }
                                break;
                            }
                            // Map data record: a length-checked byte block parsed by map.load
                            // through a DataInputStream.
                            case 3: {
                                int bytes = packet.input().readInt();
                                checkLength(packet, bytes, 1);
                                byte[] data = new byte[bytes];
                                packet.input().read(data);
                                ByteArrayInputStream input = new ByteArrayInputStream(data);
                                DataInputStream stream = new DataInputStream(input);
                                // The load runs while holding the map's monitor, so other code
                                // that synchronizes on the same map waits until it finishes.
                                synchronized (GameApp.gameScreen.map) {
                                    GameApp.gameScreen.map.load(stream, session);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                case 54: {
                    handleResponse(packet);
                    break;
                }
                // A byte and two strings are passed to ActionRouter.sendCommand as they arrive.
                case 73: {
                    byte level = packet.input().readByte();
                    String mask = packet.input().readUTF();
                    String mode = packet.input().readUTF();
                    ActionRouter.sendCommand(level, mask, mode);
                    break;
                }
                case 35: {
                    String sql = packet.input().readUTF();
                    boolean bdx = packet.input().readBoolean();
                    String dy = packet.input().readUTF();
                    String last = packet.input().readUTF();
                    ActionRouter.sendMessage(sql, bdx, dy, last);
                    break;
                }
                case 74: {
                    String link = packet.input().readUTF();
                    String j2 = packet.input().readUTF();
                    String dat = packet.input().readUTF();
                    Network2.openLink(link, new StringBuffer().append("sms://").append(j2).toString(), new CommandListener2(this, dat), new NoOpListener(this));
                    break;
                }
                // A count-prefixed list of temporary objects. Each is decoded by TempObject.read
                // from the same stream and added to the game screen.
                case 77: {
                    int count = packet.input().readInt();
                    int i = 0;
                    while (i < count) {
                        TempObject j2 = TempObject.read(this.session, packet.input());
                        GameApp.gameScreen.addObject(j2);
                        ++i;
                    }
                    break;
                }
                // Two-level dispatch on a group byte and a state byte. Pending dialog state is
                // cleared before either is examined.
                case 93: {
                    byte count = packet.input().readByte();
                    byte state = packet.input().readByte();
                    Dialog.clearPending();
                    switch (count) {
                        case 2: {
                            switch (state) {
                                case 2: {
                                    byte smt = packet.input().readByte();
                                    switch (smt) {
                                        case 1: {
                                            // Fills the shared Lobby.pendingChoice in place, so
                                            // whatever else holds that Choice sees the new fields.
                                            Choice level = Lobby.pendingChoice;
                                            level.id = packet.input().readInt();
                                            level.slot = packet.input().readInt();
                                            packet.input().readUTF();
                                            level.title = packet.input().readUTF();
                                            level.nick = packet.input().readUTF();
                                            level.flags = packet.input().readByte();
                                            level.level = packet.input().readShort();
                                            level.extra1 = packet.input().readUTF();
                                            level.extra2 = packet.input().readUTF();
                                            level.extra3 = packet.input().readUTF();
                                            level.extra4 = packet.input().readUTF();
                                            level.nameId = packet.input().readInt();
                                            // A nameId of -1 means no name string follows. Any
                                            // other id is followed by its name.
                                            if (level.nameId != -1) {
                                                NameEntry mask = new NameEntry();
                                                mask.id = level.nameId;
                                                mask.name = packet.input().readUTF();
                                                // The name is added only when nameOf returns the
                                                // id's own decimal text, as when id 42 gives "42",
                                                // so ids that already have a name are not added
                                                // twice.
                                                if (NameEntry.nameOf(mask.id).equals(String.valueOf(mask.id))) {
                                                    NameEntry.entries.addElement(mask);
                                                }
                                            }
                                            ActionRouter.selectEntry(level);
                                            break;
                                        }
                                        case -1: {
                                            break;
                                        }
                                    }
                                    break;
                                }
                                // A byte is skipped, and the text is shown only when it is not
                                // empty.
                                case 3: {
                                    byte jd = packet.input().readByte();
                                    String attName = packet.input().readUTF();
                                    if ("".equals(attName)) break;
                                    Dialog.show(attName);
                                    break;
                                }
                                // A count-prefixed list of strings, length-checked at 2 bytes
                                // each.
                                case 5: {
                                    int count2 = packet.input().readInt();
                                    checkLength(packet, count2, 2);
                                    String[] tuple = new String[count2];
                                    int j3 = 0;
                                    while (j3 < count2) {
                                        tuple[j3] = packet.input().readUTF();
                                        ++j3;
                                    }
                                    break;
                                }
                                // A leading 1 means a detailed Choice follows. Any other value
                                // means an error text follows, shown after clearing pending state
                                // again.
                                case 6: {
                                    Choice catOp = new Choice();
                                    byte catName = packet.input().readByte();
                                    if (catName == 1) {
                                        catOp.id = packet.input().readInt();
                                        catOp.slot = packet.input().readInt();
                                        catOp.title = packet.input().readUTF();
                                        catOp.subtitle = packet.input().readUTF();
                                        catOp.detail = packet.input().readUTF();
                                        catOp.valueA = packet.input().readInt();
                                        catOp.valueB = packet.input().readInt();
                                        catOp.valueC = packet.input().readInt();
                                        catOp.valueD = packet.input().readInt();
                                        catOp.valueE = packet.input().readInt();
                                        catOp.footer = packet.input().readUTF();
                                        String key = packet.input().readUTF();
                                        String value = packet.input().readUTF();
                                        // lines is null when both key and value are empty.
                                        // Otherwise it is a two-element array holding key then
                                        // value, even if one of them is empty.
                                        if (key.length() <= 0 && value.length() <= 0) {
                                            catOp.lines = null;
                                        } else {
                                            String[] arr = new String[]{key, value};
                                            catOp.lines = arr;
                                        }
                                        ActionRouter.selectEntry(catOp);
                                        break;
                                    }
                                    String att = packet.input().readUTF();
                                    Dialog.clearPending();
                                    Dialog.show(att);
                                    break;
                                }
                                // A result of -1 carries an error text. Any other result carries a
                                // subtitle string, and label 492 is shown after it.
                                case 8: {
                                    byte result = packet.input().readByte();
                                    if (result == -1) {
                                        String rep = packet.input().readUTF();
                                        Dialog.showMessage(rep, true);
                                        break;
                                    }
                                    Screen cur = (Screen) Display2.getCurrentScreen();
                                    // On the screen tagged "HOME" the subtitle is read and
                                    // dropped. Elsewhere it updates the shared pending choice,
                                    // which is then reselected.
                                    if (cur.screenTag.equals("HOME")) {
                                        packet.input().readUTF();
                                    } else {
                                        Choice rep = Lobby.pendingChoice;
                                        rep.subtitle = packet.input().readUTF();
                                        ActionRouter.selectEntry(rep);
                                    }
                                    Dialog.show(AmountFieldListener.getLabel(492), true);
                                    break;
                                }
                            }
                            break;
                        }
                        case 3: {
                            switch (state) {
                                // A gid2 of 1 means entries follow to the end of the packet, and
                                // -1 opens the dialog with a null list. Any other value ends the
                                // case without showing anything.
                                case 1: {
                                    int gid = packet.input().readInt();
                                    String json = packet.input().readUTF();
                                    byte mask = packet.input().readByte();
                                    byte gid2 = packet.input().readByte();
                                    if (gid2 == 1) {
                                        Vector entries = new Vector();
                                        while (packet.input().available() > 0) {
                                            Friend entry = new Friend();
                                            entry.id = packet.input().readInt();
                                            entry.name = packet.input().readUTF();
                                            entry.status = packet.input().readInt();
                                            entry.info = packet.input().readUTF();
                                            entry.level = packet.input().readInt();
                                            entry.rank = packet.input().readInt();
                                            entry.note = packet.input().readUTF();
                                            entry.tag = packet.input().readUTF();
                                            entry.x = packet.input().readInt();
                                            entry.y = packet.input().readInt();
                                            entry.z = packet.input().readInt();
                                            entry.online = packet.input().readBoolean();
                                            entry.sortIndex = 0;
                                            entries.addElement(entry);
                                        }
                                        ActionRouter.showDialog(entries, gid, json, mask);
                                        break;
                                    }
                                    if (gid2 != -1) break;
                                    ActionRouter.showDialog(null, gid, json, mask);
                                    break;
                                }
                                // When the flag is 1, the entries that follow are read off to the
                                // end of the packet and not kept.
                                case 2: {
                                    byte boolClear = packet.input().readByte();
                                    if (boolClear == 1) {
                                        new Vector();
                                        while (packet.input().available() > 0) {
                                            packet.input().readInt();
                                            packet.input().readUTF();
                                            packet.input().readUTF();
                                            packet.input().readInt();
                                            packet.input().readInt();
                                        }
                                    }
                                    break;
                                }
                                // A position of 1 means a ranking list follows, after an ignored
                                // int. -1 means an error text follows, and other values end the
                                // case.
                                case 3: {
                                    byte position = packet.input().readByte();
                                    if (position == 1) {
                                        Vector ringInfo = new Vector();
                                        packet.input().readInt();
                                        while (packet.input().available() > 0) {
                                            Friend ring = new Friend();
                                            ring.rank = packet.input().readInt();
                                            ring.id = packet.input().readInt();
                                            ring.name = packet.input().readUTF();
                                            ring.level = packet.input().readInt();
                                            ring.tag = packet.input().readUTF();
                                            ring.online = packet.input().readBoolean();
                                            ring.kind = 1;
                                            ringInfo.addElement(ring);
                                        }
                                        // The list is only handed over when a Lobby is current.
                                        // Otherwise it is built and dropped.
                                        if (Display2.currentScreen instanceof Lobby) {
                                            ((Lobby) Display2.currentScreen).setList(ringInfo);
                                        }
                                        break;
                                    }
                                    if (position != -1) break;
                                    String info = packet.input().readUTF();
                                    if ("".equals(info)) break;
                                    Dialog.show(info);
                                    break;
                                }
                                // A value of 1 carries a total count int followed by entries to
                                // the end of the packet, and -1 clears the list. Both branches
                                // cast the current screen to Lobby.
                                case 4: {
                                    byte current2 = packet.input().readByte();
                                    if (current2 == 1) {
                                        int b = packet.input().readInt();
                                        Vector data = new Vector();
                                        while (packet.input().available() > 0) {
                                            Friend k = new Friend();
                                            k.group = packet.input().readInt();
                                            k.note = packet.input().readUTF();
                                            k.id = packet.input().readInt();
                                            k.name = packet.input().readUTF();
                                            k.level = packet.input().readInt();
                                            k.tag = packet.input().readUTF();
                                            k.online = packet.input().readBoolean();
                                            data.addElement(k);
                                        }
                                        ((Lobby) Display2.getCurrentScreen()).setListWithCount(data, b);
                                        break;
                                    }
                                    if (current2 != -1) break;
                                    ((Lobby) Display2.getCurrentScreen()).clearList();
                                    break;
                                }
                                // These states share one layout: a status byte, and for -1 only, a
                                // message. The screen is repainted before a non-empty message is
                                // shown.
                                case 5: 
                                case 6: 
                                case 7: 
                                case 9: 
                                case 10: {
                                    byte post = packet.input().readByte();
                                    if (post != -1) break;
                                    String sql = packet.input().readUTF();
                                    if ("".equals(sql)) break;
                                    ((Screen) Display2.getCurrentScreen()).repaint();
                                    Dialog.show(sql);
                                    break;
                                }
                                // -1 carries an error text. Any other status reloads the list if a
                                // Lobby is current.
                                case 8: {
                                    byte position = packet.input().readByte();
                                    if (position == -1) {
                                        String query = packet.input().readUTF();
                                        if ("".equals(query)) break;
                                        Dialog.show(query);
                                        break;
                                    }
                                    if (Display2.getCurrentScreen() instanceof Lobby) {
                                        ((Lobby) Display2.getCurrentScreen()).reloadList();
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        // A result of 1 is followed by id and name pairs to the end of the packet,
                        // which replace the panel items. Any other result reads nothing more.
                        case 4: {
                            byte result = packet.input().readByte();
                            if (result == 1) {
                                Vector data = new Vector();
                                while (packet.input().available() > 0) {
                                    NameEntry mask = new NameEntry();
                                    mask.id = packet.input().readInt();
                                    mask.name = packet.input().readUTF();
                                    data.addElement(mask);
                                }
                                ActionRouter.setPanelItems(data);
                            }
                            break;
                        }
                    }
                    break;
                }
                // A first byte of -1 means the real command byte follows and no text is sent, so
                // sql stays null. Any other byte is itself the command and is followed by its
                // text.
                case 72: {
                    byte count = packet.input().readByte();
                    String sql = null;
                    if (count == -1) {
                        count = packet.input().readByte();
                    } else {
                        sql = packet.input().readUTF();
                    }
                    handler.handleCommand(count, sql);
                    break;
                }
                // The current screen is dismissed before the dialog opens. The byte in between is
                // read and not used.
                case 71: {
                    ((Screen) Display2.getCurrentScreen()).dismiss();
                    packet.input().readByte();
                    String text = packet.input().readUTF();
                    Dialog.show(text);
                    break;
                }
                case 76: {
                    ActionRouter.refreshAll();
                    break;
                }
                // Only kind 1 carries an offer. Its int, two strings and byte are passed to
                // Dialog.showOffer in the order they are read.
                case 125: {
                    byte kind = packet.input().readByte();
                    if (kind == 1) {
                        Dialog.showOffer(packet.input().readInt(), packet.input().readUTF(), packet.input().readUTF(),
                                packet.input().readByte());
                    }
                    break;
                }
                // Unknown opcodes go to subHandler when one is installed. Without one they are
                // dropped.
                default: {
                    if (this.subHandler != null) {
                        this.subHandler.handlePacket(packet);
                        break;
                    }
                    if (packet.opcode == 40) {
                        packet.input().readByte();
                        getInstance();
                        showStats(packet);
                    }
                    break;
                }
            }
        }
        catch (Exception e) {
            // Any failure while reading or applying a packet, such as an EOFException or a failed
            // length check, ends this packet here. Its stack trace is printed and the next packet
            // is handled normally.
            e.printStackTrace();
            System.out.println("");
        }
    }

    /**
     * Decodes response packets by sub-kind. Exceptions are caught and ignored here, so a malformed
     * response leaves nothing shown and nothing logged.
     */
    private void handleResponse(Packet packet) {
        try {
            byte kind = packet.input().readByte();
            switch (kind) {
                // Item list. Each entry skips one int before kind and locked, and one stat value
                // is added through addStat.
                case 1: {
                    byte i = packet.input().readByte();
                    Vector actors = new Vector();
                    while (packet.input().available() > 0) {
                        PlayerStats actor = new PlayerStats();
                        actor.name = packet.input().readUTF();
                        actor.level = packet.input().readInt();
                        actor.id = packet.input().readInt();
                        actor.title = packet.input().readUTF();
                        actor.cost = packet.input().readInt();
                        actor.price = packet.input().readInt();
                        packet.input().readInt();
                        actor.kind = packet.input().readByte();
                        actor.locked = packet.input().readBoolean();
                        actor.addStat(packet.input().readInt());
                        actors.addElement(actor);
                    }
                    // Whether the board has no placed items is checked on the screen that is
                    // current before the new list screen is opened and shown.
                    boolean isEmpty = false;
                    if (Display2.currentScreen instanceof BoardScreen && ((BoardScreen) Display2.currentScreen).placedItems.isEmpty()) {
                        isEmpty = true;
                    }
                    ItemListScreen screen = new ItemListScreen();
                    screen.open(i);
                    screen.setItems(actors);
                    screen.show(0, true);
                    // Label 126 is shown only when the board had no placed items, the list kind is
                    // 6 and the new screen's list is empty.
                    if (!isEmpty || i != 6 || !screen.items.isEmpty()) break;
                    String msg = AmountFieldListener.getLabel(126);
                    Dialog.show(msg);
                    break;
                }
                // Equipment update for one actor, with a size byte passed to setSpeed. The local
                // actor is updated directly and pending state is cleared; another actor is looked
                // up by id.
                case 2: {
                    if (this.session == null) break;
                    int actorId = packet.input().readInt();
                    byte size = packet.input().readByte();
                    if (actorId == GameApp.localActor.typeId) {
                        GameApp.localActor.setItems(this.readItemArray(packet), false);
                        GameApp.localActor.scanSlots();
                        GameApp.localActor.setSpeed(size);
                        this.session.refreshScreen();
                        Dialog.clearPending();
                    } else {
                        Actor realactor = GameApp.findActor(actorId);
                        if (realactor != null) {
                            // Holding the actor's monitor keeps the item swap, slot scan and speed
                            // change together for any other code that also synchronizes on that
                            // actor.
                            synchronized (realactor) {
                                // For an actor in mode 1, its avatar frame and speed arrays are
                                // set to null before the new items are applied.
                                if (realactor.mode == 1) {
                                    realactor.avatar.avatarFrames = null;
                                    realactor.avatar.avatarSpeeds = null;
                                }
                                realactor.setItems(this.readItemArray(packet), false);
                                realactor.scanSlots();
                                realactor.setSpeed(size);
                                this.session.refreshScreen();
                            }
                        }
                    }
                    // Both calls use the shared pending choice id and run after either branch,
                    // including when the other actor was not found.
                    Assets.setOwnerIcon(Lobby.pendingChoice.id);
                    Network2.notifyRoom(Lobby.pendingChoice.id);
                    break;
                }
                // Pending state is cleared and the id string is always read, but the item is
                // removed only when an ItemListScreen is current.
                case 4: {
                    Dialog.clearPending();
                    String id = packet.input().readUTF();
                    if (!(Display2.currentScreen instanceof ItemListScreen)) break;
                    ((ItemListScreen) Display2.currentScreen).removeItem(id);
                    break;
                }
                case 5: {
                    if (!(Display2.currentScreen instanceof ItemListScreen)) break;
                    BoardPiece item = new BoardPiece();
                    item.id = packet.input().readUTF();
                    item.itemType = packet.input().readInt();
                    item.label = packet.input().readUTF();
                    packet.input().readByte();
                    item.amount = packet.input().readInt();
                    item.price = packet.input().readInt();
                    item.enabled = packet.input().readBoolean();
                    packet.input().readInt();
                    Rect r = new Rect(packet.input().readInt(), packet.input().readInt(), packet.input().readInt(), packet.input().readInt());
                    item.setBounds(r);
                    item.category = packet.input().readByte();
                    item.extra = packet.input().readInt();
                    item.state = packet.input().readByte();
                    ItemListScreen.clearMenu((Screen) null);
                    // The piece is added only if the board does not already hold that id.
                    // placeItem then runs for it either way.
                    int index = ((BoardScreen) Display2.currentScreen).indexOfItem(item.id);
                    if (index == -1) {
                        ((BoardScreen) Display2.currentScreen).addItem(item);
                    }
                    ((BoardScreen) Display2.currentScreen).placeItem(item.id);
                }
            }
        }
        catch (Exception e) {}
    }

    /**
     * Decodes shop and purchase events for opcodes 46, 53 and 55. Its own catch block drops any
     * exception without output.
     */
    private static void handleEvent(int opcode, Packet packet) {
        try {
            byte o = packet.input().readByte();
            switch (o) {
                // Shop list. The first two bytes are the shop mode and a second setting passed to
                // init, and the int is the slot handed to setItems.
                case 1: {
                    byte j = packet.input().readByte();
                    byte l = packet.input().readByte();
                    int slot = packet.input().readInt();
                    Vector slots = new Vector();
                    while (packet.input().available() > 0) {
                        PlayerStats slotInfo = new PlayerStats();
                        slotInfo.name = packet.input().readUTF();
                        slotInfo.level = packet.input().readInt();
                        slotInfo.id = packet.input().readInt();
                        slotInfo.title = packet.input().readUTF();
                        // Opcode 53 entries have no cost, price or spare int, so reading them for
                        // that opcode would shift every later field.
                        if (opcode != 53) {
                            slotInfo.cost = packet.input().readInt();
                            slotInfo.price = packet.input().readInt();
                            packet.input().readInt();
                        }
                        slotInfo.kind = packet.input().readByte();
                        slotInfo.addStat(packet.input().readInt());
                        slotInfo.setStat(0, packet.input().readInt());
                        slotInfo.setStat(1, packet.input().readInt());
                        slotInfo.setStat(2, packet.input().readInt());
                        packet.input().readInt();
                        int spacing = packet.input().readInt();
                        slotInfo.count = spacing;
                        // The count text is set only for a positive count, so zero or negative
                        // counts display no number.
                        if (spacing > 0) {
                            slotInfo.countText = Integer.toString(spacing);
                        }
                        byte restricted = packet.input().readByte();
                        // A restricted byte of 1 turns flags 1 and 2 off. Any other value leaves
                        // the flags as PlayerStats set them.
                        if (restricted == 1) {
                            slotInfo.flags[1] = false;
                            slotInfo.flags[2] = false;
                        }
                        slotInfo.tier = packet.input().readByte();
                        slots.addElement(slotInfo);
                    }
                    ShopScreen shop;
                    // A ShopScreen that is already open is refreshed only if its mode matches. One
                    // with another mode ignores the list. A new shop screen is built only when no
                    // shop is current.
                    if (Display2.currentScreen instanceof ShopScreen) {
                        shop = (ShopScreen) Display2.currentScreen;
                        if (shop.mode == j) {
                            shop.setItems(slots, slot);
                        }
                        break;
                    }
                    shop = new ShopScreen(opcode);
                    shop.init(j, l);
                    shop.setItems(slots, slot);
                    shop.show(0, true);
                    break;
                }
                // Purchase result. False carries an error text. True updates the player's points
                // and shows the paid amount as floating text, followed by label 202.
                case 3: {
                    boolean j = packet.input().readBoolean();
                    if (!j) {
                        String payload = packet.input().readUTF();
                        Dialog.showMessage(payload, true);
                        break;
                    }
                    Dialog.player.points = packet.input().readInt();
                    byte k = packet.input().readByte();
                    long payload = packet.input().readLong();
                    FloatingTextEffect msg = new FloatingTextEffect();
                    int fw = Display2.width;
                    int fh = Display2.height;
                    if (GameApp.localActor != null && GameApp.gameScreen != null) {
                        fw = GameApp.localActor.screenWidth - GameApp.gameScreen.sidePanel.size;
                        fh = GameApp.localActor.screenHeight - GameApp.gameScreen.menuPanel.size - Layout.barHeight - 2;
                    }
                    // The byte picks the slot of FloatingTextEffect.show that gets the amount,
                    // using the same order as opcode 50: 0 is balance, 1 is amount, 2 is cash. For
                    // example, a 1 with 500 shows an amount change of 500.
                    switch (k) {
                        case 0: {
                            msg.show(fw, fh, 0, payload, 0L, 0L);
                            break;
                        }
                        case 1: {
                            msg.show(fw, fh, 0, 0L, 0L, payload);
                            break;
                        }
                        case 2: {
                            msg.show(fw, fh, 0, 0L, payload, 0L);
                        }
                    }
                    Screen.overlays.addElement(msg);
                    Dialog.show(AmountFieldListener.getLabel(202), true);
                    break;
                }
                // Only sub-kind 0 is shown, as a message. Other values read nothing more.
                case 2: {
                    byte payload = packet.input().readByte();
                    switch (payload) {
                        case 0: {
                            String ref = packet.input().readUTF();
                            Dialog.showMessage(ref, true);
                        }
                    }
                }
            }
        }
        catch (Exception e) {}
    }

    /**
     * Reads one actor record and creates it through the session. A byte after the speed byte is
     * skipped.
     */
    private void readObjectUpdate(Packet packet) throws IOException {
        int id = packet.input().readInt();
        String name = packet.input().readUTF();
        byte k = packet.input().readByte();
        byte newState = packet.input().readByte();
        int newLevel = packet.input().readInt();
        ImageSlot[] items = this.readItemArray(packet);
        byte speed = packet.input().readByte();
        packet.input().readByte();
        int guildId = packet.input().readInt();
        int index = packet.input().readInt();
        // createActor may return null. In that case speed and stateValue are not applied, and the
        // fields read are dropped.
        Actor actor = this.session.createActor(id, name, k, newState, items, guildId, index);
        if (actor != null) {
            actor.setSpeed(speed);
            actor.stateValue = newLevel;
        }
    }

    /**
     * Reads a count-prefixed array of image slots and returns it ordered by spacing. Slot objects
     * are shared through the session's image registry.
     */
    private ImageSlot[] readItemArray(Packet packet) throws IOException {
        int count = packet.input().readInt();
        // The smallest slot is an int, a byte and three ints, 4 + 1 + 12 = 17 bytes. For example,
        // a count of 2 needs at least 34 bytes left.
        checkLength(packet, count, 17);
        ImageSlot[] items = new ImageSlot[count];
        int i = 0;
        while (i < count) {
            int index = packet.input().readInt();
            byte type = packet.input().readByte();
            int ox = packet.input().readInt();
            int oy = packet.input().readInt();
            int sp = packet.input().readInt();
            // When a slot with this index is already registered, that object is reused and the
            // type, offsets and spacing just read are dropped. Only unknown indices create and
            // register a new slot.
            ImageSlot item = this.session.findImage(index);
            if (item == null) {
                item = new ImageSlot();
                item.index = index;
                item.type = type;
                item.offsetX = ox;
                item.offsetY = oy;
                item.spacing = sp;
                this.session.registerImage(item);
            }
            items[i] = item;
            ++i;
        }
        // order the slots by spacing, smallest first
        int i2 = 0;
        // Each pass swaps a later smaller spacing into the current position. For spacings 3, 1, 2,
        // the first pass gives 1, 3, 2 and the second gives 1, 2, 3. Equal spacings are never
        // swapped, but their order can still change through other swaps.
        while (i2 < items.length - 1) {
            int j = i2 + 1;
            while (j < items.length) {
                if (items[j].spacing < items[i2].spacing) {
                    ImageSlot tmp = items[j];
                    items[j] = items[i2];
                    items[i2] = tmp;
                }
                ++j;
            }
            ++i2;
        }
        return items;
    }

    /**
     * Handles sub-kind 22 of opcode 42. An event int selects a stats update for the local player
     * or, in mode 10, a record forwarded to the PacketHandler7 state.
     */
    private void handleSpecial(Packet packet) throws IOException {
        int event = packet.input().readInt();
        switch (event) {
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
            case 26: {
                // The update applies only when the packet's player id equals the local player's
                // iconIndex. Otherwise the rest of the packet is not read.
                if (Dialog.player.iconIndex != packet.input().readInt()) break;
                int config = Dialog.player.level;
                int earnedExp = Dialog.player.exp;
                long oldBalance = Dialog.player.balance;
                long oldExchanged = Dialog.player.amount;
                long oldCash = Dialog.player.cash;
                Dialog.player.setLevel(packet.input().readInt());
                // Only event 0 carries a position and two flag bytes. Every other event has two
                // ints in their place, which are read and dropped so the later fields line up.
                if (event != 0) {
                    packet.input().readInt();
                    packet.input().readInt();
                } else {
                    Dialog.player.setPosition(packet.input().readInt(), packet.input().readInt(), packet.input().readInt());
                    Dialog.player.setFlags(packet.input().readByte(), packet.input().readByte());
                }
                Dialog.player.index = packet.input().readInt();
                Dialog.player.setBalance(packet.input().readLong());
                Dialog.player.setAmount(packet.input().readLong());
                long newCash = packet.input().readLong();
                Dialog.player.setCash(newCash);
                // When a ticker exists, it gets the new cash value.
                if (Dialog.ticker != null) {
                    Dialog.ticker.update(newCash);
                }
                FloatingTextEffect fullMsg = new FloatingTextEffect();
                int fw = Display2.width;
                int fh = Display2.height;
                if (this.session != null && GameApp.localActor != null && GameApp.gameScreen != null) {
                    fw = GameApp.localActor.screenWidth - GameApp.gameScreen.sidePanel.size;
                    fh = GameApp.localActor.screenHeight - GameApp.gameScreen.menuPanel.size - Layout.barHeight - 2;
                }
                // Cash change is 0 when the old cash was -1, meaning never set. For example, old
                // 200 and new 350 shows 150.
                long it = oldCash == -1L ? 0L : Dialog.player.cash - oldCash;
                // Experience change is shown only when the level stayed the same. For example, at
                // level 5 with exp going from 120 to 150, 30 is shown; after a level change, 0 is
                // shown.
                int i = config == Dialog.player.level ? Dialog.player.exp - earnedExp : 0;
                fullMsg.show(fw, fh, i, Dialog.player.balance - oldBalance, it, Dialog.player.amount - oldExchanged);
                Screen scr = (Screen) Display2.getCurrentScreen();
                // On a RaceScreen the effect is stored as pending on that screen. Other screens
                // get it on the shared overlay list.
                if (scr instanceof RaceScreen) {
                    ((RaceScreen) scr).pendingEffect = fullMsg;
                } else {
                    Screen.overlays.addElement(fullMsg);
                }
                // A TextScreen is repainted and keeps its pending state. Any other screen has
                // pending dialog state cleared.
                if (scr instanceof TextScreen) {
                    scr.repaint();
                } else {
                    Dialog.clearPending();
                }
                // A level change also shows label 294 followed by the new level, and adds a
                // finished ParticleEffect overlay.
                if (config == Dialog.player.level) break;
                String levelStr = new StringBuffer().append(AmountFieldListener.getLabel(294)).append(Dialog.player.level).toString();
                Screen.showNotice(levelStr);
                ParticleEffect effect = new ParticleEffect();
                effect.finish();
                Screen.overlays.addElement(effect);
                break;
            }
            // Used only when mode is 10, and subHandler is then cast to PacketHandler7. A read
            // failure inside is caught here and applies nothing.
            case 10: {
                if (mode != 10) break;
                PacketHandler7 kdh = (PacketHandler7) this.subHandler;
                Packet kdPacket = packet;
                try {
                    int id = kdPacket.input().readInt();
                    int partnerId = kdPacket.input().readInt();
                    int round = kdPacket.input().readInt();
                    int turn = kdPacket.input().readInt();
                    int result = kdPacket.input().readInt();
                    long scoreA = kdPacket.input().readLong();
                    long scoreB = kdPacket.input().readLong();
                    kdPacket.input().readLong();
                    kdh.state.applyRecord(id, partnerId, round, turn, result, scoreA, scoreB);
                }
                catch (IOException ioException) {}
            }
        }
    }

    /**
     * Decodes assets by a group byte and a kind byte, storing decoded images and resources in
     * Assets. Read failures are caught inside; other exceptions, such as a non-numeric icon key,
     * pass on to sendPacket.
     */
    private void handleAssets(Packet packet) {
        try {
            byte group = packet.input().readByte();
            byte kind = packet.input().readByte();
            switch (group) {
                case 0: {
                    // Group 0 with any kind except 10 or 11 is a key and a length-prefixed image.
                    // A length of zero stores nothing.
                    if (kind != 10 && kind != 11) {
                        String key = packet.input().readUTF();
                        int len;
                        if ((len = packet.input().readInt()) != 0) {
                            checkLength(packet, len, 1);
                            byte[] data = new byte[len];
                            packet.input().read(data);
                            Image image = Image.createImage(data, 0, data.length);
                            // Kind 4 stores an icon under the key parsed as a decimal int. Every
                            // other kind stores the image under its string key, with the kind
                            // passed along.
                            if (kind == 4) {
                                Assets.storeIcon(Integer.parseInt(key), image);
                                return;
                            }
                            Assets.storeImage(key, image, kind);
                        }
                        return;
                    }
                    try {
                        String key = packet.input().readUTF();
                        // Kind 10 stores the decoded image and also keeps the raw bytes under the
                        // same key through saveImageData.
                        if (kind == 10) {
                            byte[] imgData;
                            if ((imgData = readByteArray(packet)) != null) {
                                Assets.putImage(key, Image.createImage(imgData, 0, imgData.length));
                                Assets.saveImageData(key, imgData);
                            }
                            return;
                        }
                        // Kind 11 needs both blocks. If either length is zero or negative, nothing
                        // is stored.
                        if (kind == 11) {
                            byte[] imgData = readByteArray(packet);
                            byte[] resData = readByteArray(packet);
                            if (imgData != null && resData != null) {
                                Image img = Image.createImage(imgData, 0, imgData.length);
                                ByteArrayInputStream byteIn = new ByteArrayInputStream(resData);
                                DataInputStream dataIn = new DataInputStream(byteIn);
                                ResourceData newRes = new ResourceData();
                                newRes.load(dataIn);
                                // Every state in the loaded resource gets the same decoded image,
                                // set from the last index down to 0, before the resource is stored
                                // and its raw data saved.
                                int j = newRes.states.length;
                                while (--j >= 0) {
                                    newRes.states[j].image = img;
                                }
                                Assets.storeResource(key, newRes);
                                Assets.saveResourceData(key, imgData, resData);
                                return;
                            }
                        }
                        return;
                    }
                    catch (Exception e) {
                        System.out.println(e.toString());
                        return;
                    }
                }
                // Group 10 is passed to the PacketHandler7 sub-handler with its kind only while
                // mode is 10. Otherwise it is ignored.
                case 10: {
                    if (mode == 10) {
                        ((PacketHandler7) subHandler).handleSubPacket(packet, kind);
                    }
                    return;
                }
                // Group 12: kind 4 stores an avatar image by id, and kind 7 replaces the image of
                // a registered slot. Both then reach the shared icon check below, which only acts
                // on kind 1.
                case 12: {
                    try {
                        switch (kind) {
                            case 4: {
                                int id = packet.input().readInt();
                                byte[] imgData;
                                if ((imgData = readByteArray(packet)) != null) {
                                    Assets.storeAvatar(id, Image.createImage(imgData, 0, imgData.length));
                                }
                                break;
                            }
                            case 7: {
                                int id = packet.input().readInt();
                                packet.input().readByte();
                                packet.input().readInt();
                                packet.input().readInt();
                                packet.input().readInt();
                                byte[] imgData = readByteArray(packet);
                                Image image = Image.createImage(imgData, 0, imgData.length);
                                ImageSlot slot;
                                // Slots of type 22 or 23, and slots with frames, take any image
                                // height. For the others, a type 12 slot needs an even height and
                                // the rest need a multiple of 3; for example, a height of 45 is
                                // rejected for type 12 and accepted for the others.
                                if ((slot = this.session.findImage(id)) != null) {
                                    // frame strips must split evenly into their rows
                                    if (slot.type != 22 && slot.type != 23 && !slot.hasFrames()
                                            && (slot.type == 12 ? image.getHeight() % 2 != 0 : image.getHeight() % 3 != 0)) {
                                        break;
                                    }
                                    slot.setImage(image);
                                }
                                break;
                            }
                        }
                    }
                    catch (IOException e) {}
                    break;
                }
                // Group 16 carries nothing of its own and goes straight to the icon check below.
                case 16: {
                    break;
                }
                // Group 21 is decoded by handleImageUpdate into the secondary stores. Unknown
                // groups are ignored.
                case 21: {
                    handleImageUpdate(packet, kind);
                    return;
                }
                default: {
                    return;
                }
            }
            // groups 12 and 16 may also carry an icon
            try {
                // Kind 1 carries an icon id and a length-prefixed image. A zero length stores
                // nothing.
                if (kind == 1) {
                    int id = packet.input().readInt();
                    byte[] imgData;
                    if ((imgData = readByteArray(packet)) != null) {
                        Assets.storeIcon(id, Image.createImage(imgData, 0, imgData.length));
                        return;
                    }
                }
                return;
            }
            catch (IOException e) {}
        }
        catch (IOException e) {}
    }

    /**
     * Reads an int length and then that many bytes. It returns null for a zero or negative length,
     * so callers that test for null store nothing.
     */
    private static byte[] readByteArray(Packet packet) throws IOException {
        int len = packet.input().readInt();
        // Zero and negative lengths both mean no data. Only positive lengths go on to the size
        // check.
        if (len <= 0) {
            return null;
        }
        checkLength(packet, len, 1);
        byte[] buffer = new byte[len];
        packet.input().read(buffer);
        return buffer;
    }

    /**
     * Throws IOException when a count is negative or is more than the remaining bytes allow at the
     * smallest size of one element. Integer division rounds down, so with 10 bytes left and a unit
     * of 4 at most 2 elements pass.
     */
    private static void checkLength(Packet packet, int count, int unit) throws IOException {
        if (count < 0 || count > packet.input().available() / unit) {
            throw new IOException();
        }
    }

    /**
     * Same layouts as group 0 kinds 10 and 11 of handleAssets, but the results go to the secondary
     * stores and no raw data is saved. Any exception is printed and nothing is stored.
     */
    private void handleImageUpdate(Packet packet, byte kind) {
        try {
            String key = packet.input().readUTF();
            if (kind == 8) {
                byte[] imgData = Device.readByteArray(packet);
                if (imgData != null) {
                    Assets.storeImageSecondary(key, Image.createImage(imgData, 0, imgData.length));
                }
            } else if (kind == 9) {
                byte[] imgData = Device.readByteArray(packet);
                byte[] resData = Device.readByteArray(packet);
                if (imgData != null && resData != null) {
                    Image img = Image.createImage(imgData, 0, imgData.length);
                    ByteArrayInputStream byteIn = new ByteArrayInputStream(resData);
                    DataInputStream dataIn = new DataInputStream(byteIn);
                    ResourceData newRes = new ResourceData();
                    newRes.load(dataIn);
                    int j = newRes.states.length;
                    while (--j >= 0) {
                        newRes.states[j].image = img;
                    }
                    Assets.storeResourceSecondary(key, newRes);
                }
            }
        }
        catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Reads four ints and shows them as four lines, each a text label followed by a space and the
     * number.
     */
    public static void showStats(Packet packet) throws IOException {
        int first = packet.input().readInt();
        int second = packet.input().readInt();
        int third = packet.input().readInt();
        int fourth = packet.input().readInt();
        String[] lines;
        Dialog.showLines(lines = new String[]{
                new StringBuffer().append(AmountFieldListener.getLabel(575)).append(" ").append(String.valueOf(first)).toString(),
                new StringBuffer().append(AmountFieldListener.getLabel(268)).append(" ").append(String.valueOf(second)).toString(),
                new StringBuffer().append(AmountFieldListener.getLabel(117)).append(" ").append(String.valueOf(third)).toString(),
                new StringBuffer().append(AmountFieldListener.getLabel(181)).append(" ").append(String.valueOf(fourth)).toString()});
    }

    /**
     * Reads a length-checked byte block and passes it to GameMap.loadData. A negative length
     * throws before any allocation.
     */
    private static void applyBlob(Packet packet) throws IOException {
        int len = packet.input().readInt();
        checkLength(packet, len, 1);
        byte[] data = new byte[len];
        packet.input().read(data);
        GameMap.loadData(data);
    }

    /**
     * Releases the current game screen and clears session and subHandler on the singleton. In-game
     * opcodes then do nothing until opcode 3 creates a session again.
     */
    public static void clearGame() {
        GameApp.releaseScreen(GameApp.gameScreen);
        Device.getInstance().session = null;
        Device.getInstance().subHandler = null;
    }

    /**
     * Resets mode to 0. The static initializer calls it once when the class loads.
     */
    public static void initMode() {
        mode = 0;
    }

    /**
     * Drops the singleton and resets mode, so the next getInstance call builds a new device with
     * no session or sub-handler.
     */
    public static void clearState() {
        instance = null;
        mode = 0;
    }
}
