package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Static asset holder: the fonts and images of the screens, and the cache of
 * the images and animations the server sends (packet 96 requests, answers
 * handled by ServerMessageHandler2.handleImage):
 * keyed images of a kind (category 0, subtype = kind), images by id
 * (category 12/4), icons by id (category 0/4 and 16/1), animations
 * (category 0/11) and overlays (category 21). Images and animations that come
 * with their bytes are also kept in the record store.
 * The pack entries of the fixed images are not known (the packs are not in
 * the repo): loadIcons gives them the blank placeholder image.
 */
public final class Resources {

    // fonts
    public static Font font;
    public static Font smallFont;
    public static Font textFont;
    public static Font boldFont;
    public static Font titleFont;
    public static Font nameFont;
    public static Font selectedFont;
    public static Font messageFont;
    public static Font ownNameFont;
    public static Font accentFont;
    public static Font valueFont;
    public static Font itemFont;
    public static Font statFont;
    public static Font countFont;
    private static Font labelFont;
    private static Font bubbleFont;

    // images of the screens
    public static Image iconSheet;
    public static Image levelSheet;
    public static Image barImage;
    public static Image flagIcon1;
    public static Image flagIcon2;
    public static Image flagIcon3;
    public static Image divider;
    public static Image icons;
    public static Image[] badgeIcons;
    public static Image coinIcon;
    public static Image iconCoin;
    public static Image iconGem;
    public static Image iconHeart;
    public static Image iconShield;
    public static Image particleSprites;
    public static Image chaserImage;
    public static Image shadowImage;
    public static Image loadingImage;
    public static Image bubbleArrow;
    public static Image bubbleTail;
    public static Image goldIcon;
    public static Image energyIcon;
    public static Image[] frames;
    public static SpriteSheet[] primarySheets;
    public static SpriteSheet[] secondarySheets;
    public static Image packIcon;
    public static Image specialIcon;
    public static Image markIcon;
    public static Image cashIcon;
    public static Image gemIcon;
    public static Image roomIcon;
    public static Image cornerImage;
    public static Image cursorImage;
    public static Image footerImage;
    public static Image boardImage;
    public static Image frameImage;
    public static Image defaultIcon;
    public static Image lockIcon;
    public static Image focusIcon;
    public static Image actionIcon;
    public static Rect[] smallSizes;
    public static Rect[] largeSizes;
    public static String uiPath;
    public static String footerPath;
    /** Key of the image the server names for the current map (kind 3). */
    public static String locale;

    // the server's images and animations
    private static Hashtable images;
    private static Hashtable imagesById;
    private static Hashtable iconsById;
    private static Hashtable animations;
    private static Hashtable overlays;
    /** Requests sent and not answered yet. */
    private static Vector pending;
    private static Image placeholderImage;

    static {
        Static.regClass(25);
        cinitclone();
    }

    // ------------------------------------------------------------------ fonts

    private static void createFonts() {
        font = new Font(Fonts.regular, 0xFF000000);
        smallFont = new Font(Fonts.small, 0xFF000000);
        textFont = new Font(Fonts.regular, 0xFF000000);
        boldFont = new Font(Fonts.regular, 0xFF000000);
        titleFont = new Font(Fonts.regular, 0xFF000000);
        nameFont = new Font(Fonts.regular, 0xFF000000);
        selectedFont = new Font(Fonts.regular, 0xFF000000);
        messageFont = new Font(Fonts.regular, 0xFF000000);
        ownNameFont = new Font(Fonts.regular, 0xFF000000);
        accentFont = new Font(Fonts.regular, 0xFF000000);
        valueFont = new Font(Fonts.regular, 0xFF000000);
        itemFont = new Font(Fonts.regular, 0xFF000000);
        statFont = new Font(Fonts.small, 0xFF000000);
        countFont = new Font(Fonts.small, 0xFF000000);
        labelFont = new Font(Fonts.small, 0xFF000000);
        bubbleFont = new Font(Fonts.regular, 0xFF000000);
    }

    public static Font getFont() {
        if (font == null) {
            createFonts();
        }
        return font;
    }

    public static Font getSmallFont() {
        if (smallFont == null) {
            createFonts();
        }
        return smallFont;
    }

    public static Font getLabelFont() {
        if (labelFont == null) {
            createFonts();
        }
        return labelFont;
    }

    public static Font speechBubbleFont() {
        if (bubbleFont == null) {
            createFonts();
        }
        return bubbleFont;
    }

    public static void releaseFonts() {
        font = null;
        smallFont = null;
        textFont = null;
        boldFont = null;
        titleFont = null;
        nameFont = null;
        selectedFont = null;
        messageFont = null;
        ownNameFont = null;
        accentFont = null;
        valueFont = null;
        itemFont = null;
        statFont = null;
        countFont = null;
        labelFont = null;
        bubbleFont = null;
    }

    // ----------------------------------------------------------- load, clear

    /** Creates the fonts (after Fonts.load). */
    public static void loadAll() {
        createFonts();
    }

    /** The fixed images; their pack entries are not known: the placeholder. */
    public static void loadIcons() {
        Image blank = placeholder();
        iconSheet = Image.createImage(13, 18); // blank sheet of the bubble corners and tail ActorBubble cuts
        levelSheet = Image.createImage(70, 14); // blank strip of the 5 level frames (14x14) its drawers cut
        barImage = blank;
        flagIcon1 = blank;
        flagIcon2 = blank;
        flagIcon3 = blank;
        divider = blank;
        icons = Image.createRGBImage(new int[27 * 9], 27, 9, true); // blank strip of the 3 bubble tails (9x9) SpeechBubble cuts
        badgeIcons = new Image[] {blank, blank, blank};
        coinIcon = blank;
        iconCoin = iconGem = Image.createRGBImage(new int[70 * 14], 70, 14, true); // blank strip of the 5 coin/gem frames (14x14) FloatingValue cuts
        iconHeart = blank;
        iconShield = blank;
        particleSprites = Image.createRGBImage(new int[70 * 14], 70, 14, true); // blank strip of the 5 particle frames (14x14) ParticleBurst cuts
        chaserImage = Image.createImage(18, 8); // blank strip of the 2 chaser frames (9x8) ChaseSprite cuts
        shadowImage = blank;
        loadingImage = blank;
        bubbleArrow = blank;
        bubbleTail = blank;
        goldIcon = blank;
        energyIcon = blank;
        frames = new Image[] {blank, blank, blank};
        packIcon = blank;
        specialIcon = blank;
        cashIcon = blank;
        gemIcon = blank;
        roomIcon = blank;
        cornerImage = blank;
        boardImage = blank;
        frameImage = blank;
        defaultIcon = blank;
        lockIcon = blank;
        focusIcon = blank;
        actionIcon = blank;
        // the tables of the world's halls by table style (BoardMenuScreen, ItemGridView); how many styles the pack held is not known
        Rect size = new Rect();
        size.width = blank.getWidth();
        size.height = blank.getHeight();
        smallSizes = largeSizes = new Rect[] {size, size, size};
        primarySheets = secondarySheets = new SpriteSheet[] {new SpriteSheet(blank, 1), new SpriteSheet(blank, 1), new SpriteSheet(blank, 1)};
        // the soft-key bar's background (ThemePainter; CaroScreen measures the bar by it): blank
        BaseScreen.footerImage = Image.createRGBImage(new int[Display2.width * ThemePainter.footerHeight], Display2.width, ThemePainter.footerHeight, true);
    }

    /** The 10x10 image shown where an image is not there (yet). */
    public static Image placeholder() {
        if (placeholderImage == null) {
            placeholderImage = Image.createRGBImage(new int[10 * 10], 10, 10, true);
        }
        return placeholderImage;
    }

    /** Drops the server's images and animations and the pending requests. */
    public static void clearCache() {
        images.clear();
        imagesById.clear();
        iconsById.clear();
        animations.clear();
        overlays.clear();
        pending.removeAllElements();
    }

    // --------------------------------------------------------------- requests

    private static boolean request(String key) {
        if (pending.contains(key)) {
            return false;
        }
        pending.addElement(key);
        return true;
    }

    private static Image imageOf(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    // --------------------------------------------------------- keyed images

    /** The image of that key and kind; asks the server for it when missing. */
    public static Image loadImage(String key, byte kind) {
        if (key == null) {
            return null;
        }
        Image image = (Image) images.get(kind + ":" + key);
        if (image == null && request(kind + ":" + key)) {
            Network2.sendByteText(key, kind);
        }
        return image;
    }

    public static void storeImage(String key, Image image, byte kind) {
        images.put(kind + ":" + key, image);
        pending.removeElement(kind + ":" + key);
    }

    /** An image that comes with its bytes (kind 10): memory, record store, else the server. */
    public static Image loadImage(String key) {
        if (key == null) {
            return null;
        }
        Image image = (Image) images.get("10:" + key);
        if (image == null && (image = imageOf(SlotAllocator.readRecord("image_" + key, 1))) != null) {
            images.put("10:" + key, image);
        }
        if (image == null && request("10:" + key)) {
            Network2.sendText96Code10(key);
        }
        return image;
    }

    public static void storeImage(String key, Image image) {
        storeImage(key, image, (byte) 10);
    }

    /** Drops the image of that key (kind 10) from memory; the record store keeps its bytes. */
    public static void releaseImage(String key) {
        images.remove("10:" + key);
    }

    /** Keeps the bytes of an image in the record store. */
    public static void storeBytes(String key, byte[] data) {
        try {
            SlotAllocator.writeRecord("image_" + key, data);
        } catch (Exception e) {
        }
    }

    // -------------------------------------------------------- images by id

    public static Image loadImage(int id) {
        Integer key = new Integer(id);
        Image image = (Image) imagesById.get(key);
        if (image == null && request("id:" + id)) {
            Network2.sendRaw(id);
        }
        return image;
    }

    public static void storeImage(int id, Image image) {
        imagesById.put(new Integer(id), image);
        pending.removeElement("id:" + id);
    }

    public static void releaseImage(int id) {
        imagesById.remove(new Integer(id));
        pending.removeElement("id:" + id);
    }

    // ---------------------------------------------------------- icons by id

    /** The icon (avatar) of that id; asks the server for it when missing. */
    public static Image getIcon(int id) {
        Image image = (Image) iconsById.get(new Integer(id));
        if (image == null && request("icon:" + id)) {
            Network2.sendByteText(String.valueOf(id), (byte) 4);
        }
        return image;
    }

    /** The image of an item of that type (53/54: icons, else category 16). */
    public static Image getImage(int type, int id) {
        Image image = (Image) iconsById.get(new Integer(id));
        if (image == null && request("icon:" + id)) {
            Network2.sendCodeValue(type, id);
        }
        return image;
    }

    public static void storeIcon(int id, Image image) {
        iconsById.put(new Integer(id), image);
        pending.removeElement("icon:" + id);
    }

    // ------------------------------------------------------------ animations

    /** The animation of that key: memory, record store, else the server. */
    public static AnimationData loadAnimation(String key) {
        if (key == null) {
            return null;
        }
        AnimationData animation = (AnimationData) animations.get(key);
        if (animation == null) {
            Image image = imageOf(SlotAllocator.readRecord("animimg_" + key, 1));
            byte[] data = SlotAllocator.readRecord("anim_" + key, 1);
            if (image != null && data != null) {
                (animation = new AnimationData()).read(new DataInputStream(new ByteArrayInputStream(data)));
                for (int i = animation.frames.length - 1; i >= 0; i--) {
                    animation.frames[i].image = image;
                }
                animations.put(key, animation);
            } else if (request("anim:" + key)) {
                Network2.sendText96Code11(key);
            }
        }
        return animation;
    }

    public static void storeAnimation(String key, AnimationData animation) {
        animations.put(key, animation);
        pending.removeElement("anim:" + key);
    }

    /** Keeps the image and frame data of an animation in the record store. */
    public static void storeAnimationBytes(String key, byte[] imageData, byte[] animationData) {
        try {
            SlotAllocator.writeRecord("animimg_" + key, imageData);
            SlotAllocator.writeRecord("anim_" + key, animationData);
        } catch (Exception e) {
        }
    }

    public static void unloadSprite(String key) {
        if (key != null) {
            animations.remove(key);
        }
    }

    // -------------------------------------------------------------- overlays

    public static void storeOverlayImage(String key, Image image) {
        overlays.put(key, image);
    }

    public static void storeOverlayAnimation(String key, AnimationData animation) {
        overlays.put(key, animation);
    }

    public static void releaseSprite(String key) {
        if (key != null) {
            overlays.remove(key);
        }
    }

    public static void cinitclone() {
        images = new Hashtable();
        imagesById = new Hashtable();
        iconsById = new Hashtable();
        animations = new Hashtable();
        overlays = new Hashtable();
        pending = new Vector();
    }

    public static void clears() {
        releaseFonts();
        iconSheet = null;
        levelSheet = null;
        barImage = null;
        flagIcon1 = null;
        flagIcon2 = null;
        flagIcon3 = null;
        divider = null;
        icons = null;
        badgeIcons = null;
        coinIcon = null;
        iconCoin = null;
        iconGem = null;
        iconHeart = null;
        iconShield = null;
        particleSprites = null;
        chaserImage = null;
        shadowImage = null;
        loadingImage = null;
        bubbleArrow = null;
        bubbleTail = null;
        goldIcon = null;
        energyIcon = null;
        frames = null;
        primarySheets = null;
        secondarySheets = null;
        packIcon = null;
        specialIcon = null;
        markIcon = null;
        cashIcon = null;
        gemIcon = null;
        roomIcon = null;
        cornerImage = null;
        cursorImage = null;
        footerImage = null;
        boardImage = null;
        frameImage = null;
        defaultIcon = null;
        lockIcon = null;
        focusIcon = null;
        actionIcon = null;
        smallSizes = null;
        largeSizes = null;
        uiPath = null;
        footerPath = null;
        locale = null;
        images = null;
        imagesById = null;
        iconsById = null;
        animations = null;
        overlays = null;
        pending = null;
        placeholderImage = null;
    }
}
