package app.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The avatar world (id 39): made when the world is entered (after login, pkt 3, and on every
 * return to the world, pkt 61 mode 0); it keeps the local avatar, the world screen now shown
 * and the avatar layers known so far, builds the world screen of each map entered, puts the
 * server's actors on it, moves them and makes them speak, and handles the world's commands
 * (a map's doors).
 *
 * The images of the world screen's buttons come from the button pack. Which entry holds which
 * icon is lost with the original pack; they are read in the order the world screen builds its
 * buttons, past the entries the screens read themselves, then the three action sprites.
 */
public final class AppContext implements Callback {
    /** The home and level map (pkt 56 always carries map 1's version); its screen is a GridScreen. */
    private static final int HOME_MAP = 1;
    private static final int[] SCREEN_ICONS = { 14, 17, 18, 19, 20, 23, 24 };
    /** The command of another avatar: the select key on it opens the avatar bar (GameScreen.openMainMenu). */
    private static final int ACTOR_COMMAND = 26;

    /** The local avatar. */
    public static Actor player;
    /** The world screen now shown. */
    public static GameScreen gameScreen;
    /** Id of the player whose place (home, farm) the local player is in. */
    public static int localPlayerId;
    /** Name of the player whose place the local player is in. */
    public static String localPlayerName;
    /** Id of the player the world menus act on (diary, home, friends list). */
    public static int ownUserId;
    /** Name of the player the world menus act on. */
    public static String defaultDescription;

    public Image mainMenuIcon;
    public Image friendsIcon;
    public Image exitIcon;
    public Image shopIcon;
    public Image settingsIcon;
    public Image chatIcon;
    public Image mapIcon;
    public Image questIcon;
    public Image bagIcon;
    public Image neutralIcon;
    public Image closeIcon;
    public Image combatMenuIcon;
    public Image homeIcon;
    public Image startIcon;
    public Image saveIcon;
    public Image targetActionIcon;
    public Image targetInfoIcon;
    public Image targetMenuIcon;
    public Image attackIcon;
    public Image defendIcon;
    public Image retreatIcon;
    public Image fireIcon;
    public Image lootIcon;
    public Image effectImage5;
    public Image effectImage6;
    public Image effectImage7;
    private Hashtable frames = new Hashtable();
    private int nextIcon;

    static {
        Static.regClass(39);
        cinitclone();
    }

    private Image nextIcon() {
        boolean taken;
        do {
            taken = false;
            for (int i = 0; i < SCREEN_ICONS.length; i++) {
                if (SCREEN_ICONS[i] == nextIcon) {
                    taken = true;
                    nextIcon++;
                    break;
                }
            }
        } while (taken);
        return ResourceLoader.createImage(nextIcon++);
    }

    /** Loads the world's images. */
    public final void init() {
        ResourceLoader.setResourcePath("/buttonicon.dat");
        nextIcon = 0;
        mainMenuIcon = nextIcon();
        friendsIcon = nextIcon();
        exitIcon = nextIcon();
        shopIcon = nextIcon();
        settingsIcon = nextIcon();
        chatIcon = nextIcon();
        mapIcon = nextIcon();
        questIcon = nextIcon();
        bagIcon = nextIcon();
        neutralIcon = nextIcon();
        closeIcon = nextIcon();
        combatMenuIcon = nextIcon();
        homeIcon = nextIcon();
        startIcon = nextIcon();
        saveIcon = nextIcon();
        targetActionIcon = nextIcon();
        targetInfoIcon = nextIcon();
        targetMenuIcon = nextIcon();
        attackIcon = nextIcon();
        defendIcon = nextIcon();
        retreatIcon = nextIcon();
        fireIcon = nextIcon();
        lootIcon = nextIcon();
        effectImage5 = nextIcon();
        effectImage6 = nextIcon();
        effectImage7 = nextIcon();
    }

    /** Takes the local avatar (kept from an earlier world) into this world. */
    public final void start() {
        if (player != null) {
            player.world = this;
            player.anim.world = this;
        }
    }

    /** The world screen for map mapId: the home's for the home map, the plain one for others. */
    public final GameScreen createGameScreen(TileMap map, int mapId, int startX, int startY) {
        GameScreen screen = mapId == HOME_MAP ? new GridScreen(this) : new GameScreen(this);
        screen.mapId = mapId;
        screen.setMap(map);
        return screen;
    }

    /** Lays the world screen out again after its actors changed (spawned, new looks). */
    public final void flush() {
        if (gameScreen != null) {
            gameScreen.refresh();
        }
    }

    /** An avatar says text (public chat, pkt 9). */
    public final void showMessage(int actorId, String text) {
        Actor actor = findActorById(actorId);
        if (actor != null && actor != player) {
            actor.say(text);
        }
    }

    /** Another avatar walks a route on map mapId (pkt 27). */
    public final void updateUnit(int actorId, int mapId, byte facing, int[] path) {
        if (gameScreen == null || gameScreen.mapId != mapId) {
            return;
        }
        Actor actor = findActorById(actorId);
        if (actor != null && actor != player) {
            actor.setPath(facing, path);
        }
    }

    /** An avatar leaves the map (pkt 30). */
    public final void releaseSprite(int actorId) {
        Actor actor = findActorById(actorId);
        if (actor != null && actor != player) {
            gameScreen.removeActor(actor);
        }
    }

    /** Keeps a layer, so that its image can be put in when it arrives (pkt 96/7). */
    public final void addFrame(ImageSlot frame) {
        frames.put(new Integer(frame.index), frame);
    }

    public final ImageSlot findFrame(int index) {
        return (ImageSlot) frames.get(new Integer(index));
    }

    /** Puts an avatar (the local one included) on the world screen at (x, y). */
    public final Actor spawnActor(int actorId, String label, byte variant, byte flags, ImageSlot[] layers, int x,
            int y) {
        if (gameScreen == null) {
            return null;
        }
        Actor actor = findActorById(actorId);
        if (actor != null) {
            gameScreen.removeActor(actor);
        }
        boolean local = player != null && player.id == actorId;
        if (local) {
            actor = player;
        } else {
            actor = new Actor(actorId, variant, this);
            actor.command = new Command2(ACTOR_COMMAND, StakeWatcher.getLabel(419), this);
        }
        actor.setLabel(label);
        actor.iconBits = flags;
        actor.setItems(layers, true);
        actor.scanSlots();
        gameScreen.spawnActor(actor, x, y, local);
        return actor;
    }

    /** Sends the avatar in front of the player a friend request ("Kết bạn"). */
    public final void openPanel() {
        Actor target = gameScreen.target;
        if (target != null) {
            Network2.sendIntText(target.id, "");
        }
    }

    /** Walking into a door enters the door's map; the select key on an avatar opens its bar. */
    public final void perform(Object o) {
        Command2 command = (Command2) ((Object[]) o)[0];
        if (command.id == TileMap.DOOR_COMMAND) {
            int target = ((Integer) command.data).intValue();
            Network2.sendTriple25(target, -1, TileMap.getTile(target));
        } else if (command.id == ACTOR_COMMAND) {
            ownUserId = gameScreen.target.id;
            gameScreen.openMainMenu();
        }
    }

    public static Actor findActorById(int actorId) {
        if (player != null && player.id == actorId) {
            return player;
        }
        if (gameScreen == null) {
            return null;
        }
        return gameScreen.actors.getById(actorId);
    }

    /** Offers options (OptionItems carrying their commands) about actor as a menu. */
    public static void showOptions(Actor actor, OptionItem[] options) {
        if (gameScreen == null) {
            return;
        }
        Vector commands = new Vector();
        for (int i = 0; i < options.length; i++) {
            if (options[i].command != null) {
                commands.addElement(options[i].command);
            }
        }
        gameScreen.showMenu(commands, 1);
    }

    /** Drops the world screen before the next map is built: off the canvas first, so that it is not ticked once released. */
    public static void resetWorld() {
        synchronized (Display2.canvas) {
            Display2.setCurrent(null);
            releaseScreen(gameScreen);
        }
    }

    /** Asks for the friends list of player id, whom the world menus then act on. */
    public static void selectTarget(int id) {
        ownUserId = id;
        Actor actor = findActorById(id);
        defaultDescription = actor == null ? "" : actor.label;
        Network2.sendPair125(id, 0);
    }

    /** Leaves the arena or mini-game hall for the world (pkt 61 mode 0). */
    public static void returnHome() {
        Network2.sendInt61(0);
    }

    /** Frees a world screen (its map, actors and objects). */
    public static void releaseScreen(GameScreen screen) {
        if (screen == null) {
            return;
        }
        screen.dispose();
        if (screen == gameScreen) {
            gameScreen = null;
        }
    }

    /** Asks for the list of game rooms ("Lấy danh sách phòng.."). */
    public static void openRoom() {
        Dialogs.showWait(StakeWatcher.getLabel(177));
        Network2.sendRequest6();
    }

    /** Asks for the quest list (pkt 122/6, answered by 122/6 with the MessageListScreen). */
    public static void openQuests() {
        Packet packet = new Packet(122);
        packet.writeByte(6);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /** "Mời về nhà": invites the player the world menus act on to the own home (pkt 121/16). */
    public static void closeAll() {
        Network2.sendInt121Code16(ownUserId);
    }

    /** Quits the game from the world. */
    public static void handleGlobalCommand() {
        Dialogs.exitGame();
    }

    /** Leaves the world for the pets' world. */
    public static void close() {
        releaseScreen(gameScreen);
    }

    public static void cinitclone() {
        localPlayerId = -1;
        localPlayerName = "";
        ownUserId = -1;
        defaultDescription = "";
    }

    public static void clears() {
        player = null;
        gameScreen = null;
        localPlayerId = 0;
        localPlayerName = null;
        ownUserId = 0;
        defaultDescription = null;
    }
}
