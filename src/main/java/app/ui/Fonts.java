package app.ui;

import javax.microedition.lcdui.Image;

/**
 * The program's basic fonts and a few shared UI images.
 * regular: the main text font (black on the login theme, made white when a
 * session starts: SessionActions, SplashScreen.resetState); small: the small
 * text font. busyIcon is the busy animation; minusImage/plusImage the
 * spinner buttons (entries 5 and 6 of the common pack, imagePath).
 */
public final class Fonts {

    public static Font regular;
    public static Font small;

    public static SpriteSheet busyIcon;
    public static String imagePath;
    public static Image minusImage;
    public static Image plusImage;
    public static Image splashImage;
    /** Slider track (left/right caps and fill, see SliderBar). */
    public static Image sheet;
    /** Optional slider knob icon. */
    public static Image overlay;
    /** Panel corners: four 5x5 quarters (see ThemePainter). */
    public static Image cornerSheet;
    /** Check box icon (LoginScreen). */
    public static Image icon;

    static {
        Static.regClass(73);
        cinitclone();
    }

    /** Creates the fonts; their glyph images are not in the repo: system fonts. */
    public static void load() {
        regular = new Font(javax.microedition.lcdui.Font.SIZE_MEDIUM, javax.microedition.lcdui.Font.STYLE_PLAIN, 0xFF000000);
        small = new Font(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_PLAIN, 0xFF000000);
        // entries 1..3 of the common pack, the ones SplashScreen doesn't load (the pack is not in the repo)
        sheet = ResourceLoader.createImage(1);
        cornerSheet = ResourceLoader.createImage(2);
        icon = ResourceLoader.createImage(3);
        // the emoticons of the texts (Font.iconNames, the picker "Cảm xúc"): their table and art are not in the repo:
        // common codes, a blank sheet
        Font.iconSize = 12;
        Font.iconNames = new String[] {":)", ":(", ":D", ";)", ":P", ":O", ":x", "8)", ":|", ":'("};
        Font.iconSheet = Image.createRGBImage(new int[Font.iconNames.length * 12 * 12], Font.iconNames.length * 12, 12, true);
    }

    public static void cinitclone() {
        imagePath = "/common.dat";
    }

    public static void clears() {
        regular = null;
        small = null;
        busyIcon = null;
        imagePath = null;
        minusImage = null;
        plusImage = null;
        splashImage = null;
        sheet = null;
        overlay = null;
        cornerSheet = null;
        icon = null;
    }
}
