package app.ui;

import javax.microedition.lcdui.Image;

/**
 * Static image cache of the game tables and the lobby: the table fonts, the
 * piece, mark and avatar images, and the board icons, loaded when a game
 * screen shows and dropped when it hides. The images by id (avatars, gifts,
 * items) are the server's icons kept by Resources.
 * The packs' entries of these images are not in the repo: the loaders give
 * each image the blank placeholder (Resources.placeholder), so art is blank.
 */
public final class Icons {

    // fonts
    public static Font smallFont;
    public static Font largeFont;
    public static Font digitFont;
    public static Font nameFont;
    public static Font labelFont;
    public static Font textFont;
    public static Font font;
    public static Font boldFont;
    private static Font mainFont;
    private static Font countdownFont;

    // images
    /** Caro: the board cell (0) and the two pieces of each piece set (1..10). */
    public static Image[] tiles;
    /** Board list: per board style, its small / large cell images. */
    public static Image[][] smallIcons;
    public static Image[][] largeIcons;
    /** Tooltip tails: three 9x9 images side by side (loaded by Tooltip). */
    public static Image sheet;
    /** Rank marks (ScoreEntry) and table marks (TienLenGame). */
    public static Image[] images;
    /** Avatar frames of the card table. */
    public static SpriteSheet sprites;
    public static Image hostIcon;
    public static Image readyMark;
    public static Image icon;
    public static Image clockIcon;
    public static Image selectionOverlay;
    public static Image[] badges;
    public static Image[] icons;
    public static Image[] statusIcons;

    static {
        Static.regClass(34);
        cinitclone();
    }

    // ------------------------------------------------------------------ fonts

    private static void createFonts() {
        smallFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_PLAIN, 0xFF000000);
        largeFont = new Font(javax.microedition.lcdui.Font.SIZE_MEDIUM, javax.microedition.lcdui.Font.STYLE_BOLD, 0xFF000000);
        digitFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_BOLD, 0xFF000000);
        nameFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_PLAIN, 0xFF000000);
        labelFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_PLAIN, 0xFF000000);
        textFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_BOLD, 0xFF000000);
        font = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_PLAIN, 0xFF000000);
        boldFont = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_BOLD, 0xFF000000);
    }

    public static Font defaultFont() {
        if (mainFont == null) {
            mainFont = new Font(javax.microedition.lcdui.Font.SIZE_MEDIUM, javax.microedition.lcdui.Font.STYLE_PLAIN, 0xFF000000);
        }
        return mainFont;
    }

    public static Font getCountdownFont() {
        if (countdownFont == null) {
            countdownFont = new Font(javax.microedition.lcdui.Font.SIZE_LARGE, javax.microedition.lcdui.Font.STYLE_BOLD, 0xFF000000);
        }
        return countdownFont;
    }

    public static void reloadFonts() {
        createFonts();
    }

    /** Drops the fonts made on demand (defaultFont, getCountdownFont make them again). */
    public static void freeFonts() {
        mainFont = null;
        countdownFont = null;
    }

    // ------------------------------------------------------ images by id

    /** The server's image of that id (gift, effect, item), null until it came. */
    public static Image getImage(int id) {
        return Resources.getIcon(id);
    }

    public static Image getSecondaryIcon(int id) {
        return Resources.getIcon(id);
    }

    /** The avatar image of a player. */
    public static Image getAvatar(int playerId, int avatarId) {
        return Resources.getIcon(avatarId);
    }

    /** The image of an item of a type. */
    public static Image getIcon(int type, int id) {
        return Resources.getImage(type, id);
    }

    // -------------------------------------------------- table images

    /** Gives the table images that are not there the placeholder. */
    private static void fill() {
        Image blank = Resources.placeholder();
        if (tiles == null) {
            tiles = new Image[11];
            for (int i = 0; i < tiles.length; i++) {
                tiles[i] = blank;
            }
        }
        if (images == null) {
            images = new Image[] {blank, blank, blank, blank};
        }
        if (sprites == null) {
            sprites = new SpriteSheet(blank, 1);
        }
        if (icon == null) {
            icon = blank;
        }
        if (clockIcon == null) {
            clockIcon = blank;
        }
    }

    /** Drops the images of the game that hides. */
    private static void drop() {
        tiles = null;
        images = null;
        sprites = null;
        icon = null;
        clockIcon = null;
    }

    // Caro
    public static void loadAll() {
        fill();
    }

    public static void loadIcons() {
        fill();
    }

    public static void unloadAll() {
        drop();
    }

    // Caro, Co tuong
    public static void unload() {
        drop();
    }

    // Co tuong, Tien len
    public static void load() {
        fill();
    }

    public static void activate() {
        fill();
    }

    public static void release() {
        drop();
    }

    // Tien len, slot table
    public static void resume() {
        fill();
    }

    public static void pause() {
        drop();
    }

    public static void reloadImages() {
        fill();
    }

    public static void freeImages() {
        drop();
    }

    // Xi dach
    public static void loadBaseImages() {
        fill();
    }

    public static void loadCardImages() {
        fill();
    }

    public static void loadGameImages() {
        fill();
    }

    public static void freeBaseImages() {
        drop();
    }

    public static void freeCardImages() {
        drop();
    }

    public static void freeGameImages() {
        drop();
    }

    // room list
    public static void loadImages() {
        fill();
    }

    public static void releaseImages() {
        drop();
    }

    // -------------------------------------------------- board icons

    public static void loadSmallIcons() {
        if (smallIcons == null) {
            smallIcons = blankIcons(2);
        }
    }

    public static void loadLargeIcons() {
        if (largeIcons == null) {
            largeIcons = blankIcons(4);
        }
    }

    /** Per room kind (normal, rich, VIP), a table's image for 0..players players seated. */
    private static Image[][] blankIcons(int players) {
        Image[][] icons = new Image[3][players + 1];
        for (int i = 0; i < icons.length; i++) {
            for (int j = 0; j <= players; j++) {
                icons[i][j] = Resources.placeholder();
            }
        }
        return icons;
    }

    public static void unloadSmallIcons() {
        smallIcons = null;
    }

    public static void unloadLargeIcons() {
        largeIcons = null;
    }

    public static void cinitclone() {
        createFonts();
        Image blank = Resources.placeholder();
        hostIcon = blank;
        readyMark = blank;
        badges = new Image[] {blank, blank, blank, blank};
        statusIcons = new Image[] {blank, blank, blank, blank};
    }

    public static void clears() {
        smallFont = null;
        largeFont = null;
        digitFont = null;
        nameFont = null;
        labelFont = null;
        textFont = null;
        font = null;
        boldFont = null;
        mainFont = null;
        countdownFont = null;
        tiles = null;
        smallIcons = null;
        largeIcons = null;
        sheet = null;
        images = null;
        sprites = null;
        hostIcon = null;
        readyMark = null;
        icon = null;
        clockIcon = null;
        selectionOverlay = null;
        badges = null;
        icons = null;
        statusIcons = null;
    }
}
