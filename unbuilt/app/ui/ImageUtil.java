package app.ui;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image scaling, recoloring and gradient helpers
 */
final public class ImageUtil {
    /**
     * Cache data for pre-rendered glow images
     */
    private static Hashtable blendCache;

    /**
     * Cache data for pre-rendered gradient images
     */
    private static Hashtable imageCache;

    /**
     * Whether gradient images are cached rather than drawn directly
     */
    private static boolean enabled;

    /**
     * Whether glow images are cached rather than drawn directly
     */
    public static boolean active;

    static {
        // The static setup ends with both caches enabled through cinitclone.
        Static.regClass(63);
        cinitclone();
    }

    /**
     * Scales an image to the given size using nearest-neighbour sampling.
     *
     * @param from image to scale
     * @return the same image if the size already matches, otherwise a new image
     */
    public static Image scaleImage(Image from, int newWidth
            , int newHeight) {
        int inputWidth = from.getWidth();
        int inputHeight = from.getHeight();

        // Return early if dimensions already correct
        if (inputWidth == newWidth && inputHeight == newHeight) {
            return from;
        }

        int[] rgbData = new int[newWidth * newHeight];
        // 16.16 fixed point steps
        int rowHeight = (inputHeight << 16) / newHeight;
        int rowWidth = (inputWidth << 16) / newWidth;
        int subRow = rowWidth >> 1;
        int subHalf = rowHeight >> 1;

        for (int y = 0; y < newHeight; y++) {
            int inputY = subHalf >> 16;

            // One source row is read for every output row, so rows that repeat when enlarging are
            // read again.
            int[] local = getPixelsRegion(from, 0, inputY, inputWidth, 1);

            for (int x = 0; x < newWidth; x++) {
                int inputX = subRow >> 16;
                int outputIndex = x + (y * newWidth);

                if ((outputIndex >= 0) && (outputIndex < rgbData.length) && (inputX < local.length)) {
                    rgbData[outputIndex] = local[inputX];
                }

                subRow += rowWidth;
            }

            subHalf += rowHeight;
            subRow = rowWidth >> 1;
        }

        // Alpha is kept, because getPixelsRegion can zero out background pixels.
        return Image.createRGBImage(rgbData, newWidth, newHeight, true);
    }

    public static void drawDivider(int x, int y, int height, boolean reverse) {
        // Draws a 1 px high strip at x 5 that blends from 4945818 to white over height >> 1
        // pixels, then back over the next height >> 1.
        fillGradientBox(Display2.graphics, 4945818, -1
                , 5, y, height >> 1, 1, true);
        fillGradientBox(Display2.graphics, -1, 4945818
                , 5 + (height >> 1), y, height >> 1, 1, true);
    }

    /**
     * Draws a two-colour gradient box, cached as an image when enabled.
     *
     * @param graphics target graphics
     * @param start    start colour
     * @param end      end colour
     */
    public static void fillGradientBox(Graphics graphics
            , int start, int end, int x, int y, int width, int height, boolean vertical) {
        // Cache keys use 0 in the mode slot, and orientation 0 for vertical or 1 for horizontal.
        if (enabled) {
            // Cache lookup
            Image temp = findCached(imageCache, start, end, 0, width, height
                    , vertical ? 0 : 1);

            // Cache miss
            if (temp == null) {
                // Create new gradient
                drawGradientLines((temp = Image.createImage(width, height))
                        .getGraphics(), start, end, 0, 0, width, height, vertical);

                // lazy-init imageCache
                if (imageCache == null) {
                    imageCache = new Hashtable();
                }

                // Save
                storeCached(temp, (Hashtable) imageCache, start, end, 0, width, height
                        , vertical ? 0 : 1);
            }

            // A cached image is reused for any position, because the key has no x or y.
            graphics.drawImage(temp, x, y, Graphics.LEFT | Graphics.TOP);
        } else {
            // Fallback: Direct drawing
            drawGradientLines(graphics, start, end, x, y, width, height, vertical);
        }
    }

    public static void drawGlowRect(Graphics graphic, int glowFrom
            , int to, int x, int y, int width, int height, int steps, int ox, int radiusX
            , int radiusY) {
        // Glow keys shift the values along one slot: width goes in the mode slot, radiusX and
        // radiusY in width and height, and height in orientation. They live in a separate table,
        // so they never meet gradient keys.
        if (active) {
            // Go cache lookup
            Image result = findCached(blendCache, glowFrom, to, width, radiusX
                    , radiusY, height);

            // Cache miss
            if (result == null) {
                Graphics g;

                // Go create glow
                (g = (result = Image.createImage(width, height))
                        .getGraphics()).setColor(to);
                g.fillRect(0, 0, width, height);

                // Rings start 10 px above the image top.
                drawRingStack(g, glowFrom, to, 0, -10, radiusX, radiusY);

                // Direct draw
                graphic.drawImage(result, 0, 0, Graphics.LEFT | Graphics.TOP);

                // lazy-init blendCache
                if (blendCache == null) {
                    blendCache = new Hashtable();
                }

                // Store in cache
                storeCached(result, (Hashtable) blendCache, glowFrom, to, width
                        , radiusX, radiusY, height);
            } else {
                // Draw cache'd image
                graphic.drawImage(result, 0, 0, Graphics.LEFT | Graphics.TOP);
            }
        } else {
            // Fallback: Direct draw
            graphic.setColor(to);
            graphic.fillRect(0, 0, width, height);

            drawRingStack(graphic, glowFrom, to, 0, -10, radiusX, radiusY);
        }
    }

    /**
     * Actual rendering method
     *
     * @param g        target graphics
     * @param bx1      start colour
     * @param bx2      end colour
     * @param x
     * @param y
     * @param width
     * @param height
     * @param vertical true for vertical lines, false for horizontal
     */
    private static void drawGradientLines(Graphics g, int bx1, int bx2
            , int x, int y, int width, int height, boolean vertical) {
        // Prepare RGB colors
        int r1 = (bx1 >> 16) & 0XFF;
        int g1 = (bx1 >> 8) & 0XFF;
        int b1 = (bx1) & 0XFF;
        int r2 = (bx2 >> 16) & 0XFF;
        int g2 = (bx2 >> 8) & 0XFF;
        int b2 = (bx2) & 0XFF;

        int ax = x + width;
        int ay = y + height;

        // Calculate blend values
        if (vertical) {
            {
                for (int i = 0; i < width; i++) {
                    setBlendedColor(g, r1, g1, b1, r2, g2, b2, width, i);
                    g.drawLine(x + i, y, x + i, ay);
                }
            }
        } else {
            for (int i = 0; i < height; i++) {
                setBlendedColor(g, r1, g1, b1, r2, g2, b2, height, i);
                g.drawLine(x, y + i, ax, y + i);
            }
        }
    }

    /**
     * Create glow image with rings
     *
     * @param g
     * @param bx1
     * @param bx2
     * @param x
     * @param y
     * @param width
     * @param height
     */
    private static void drawRingStack(Graphics g, int bx1, int bx2
            , int x, int y, int width, int height) {
        // Prepare RGB colors
        int r1 = (bx1 >> 16) & 0XFF, g1 = (bx1 >> 8) & 0XFF, b1 = (bx1) & 0XFF;
        int r2 = (bx2 >> 16) & 0XFF, g2 = (bx2 >> 8) & 0XFF, b2 = (bx2) & 0XFF;

        // Each ring shrinks by 2 px in each dimension and moves 1 px inward, so the rings stay
        // concentric. The loop stops once either dimension reaches 0.
        for (int maxHeight = height; (width > 0) && (height > 0); width -= 2
                , height -= 2, x++, y++) {
            // Calculate the blend color for this level
            setBlendedColor(g, r1, g1, b1, r2, g2, b2, maxHeight, height);

            // Draw the ring
            g.fillArc(x, y, width, height, 0, 360);
        }
    }

    /**
     * Set color representing given point in gradient
     *
     * @param g
     * @param r1
     * @param g1
     * @param b1
     * @param r2
     * @param g2
     * @param b2
     * @param max
     * @param i
     */
    private static void setBlendedColor(Graphics g, int r1, int g1, int b1
            , int r2, int g2, int b2, int max, int i) {
        int r = blendChannel(r1, r2, max, i);
        int gr = blendChannel(g1, g2, max, i);
        int b = blendChannel(b1, b2, max, i);
        int color = 0;

        color |= (r << 16) & 0xFF0000;
        color |= (gr << 8) & 0xFF00;
        color |= b & 0xFF;

        g.setColor(color);
    }

    /**
     * Interpolates one colour channel
     *
     * @param s
     * @param e
     * @param max
     * @param i
     * @return channel value at step i of max, moving from s towards e
     */
    private static int blendChannel(int s, int e, int max, int i) {
        if (s == e) {
            return s;
        }

        // Get blend % in 10 bits
        int pc = (i << 10) / max;
        int out = s;
        int diff = out - e;

        // Calculate weighed diff
        int step = (Math.abs(diff) * pc) >> 10;
        out = s > e ? s - step : s + step;

        return out;
    }

    /**
     * Helper to put image for pixel params into cache
     *
     * @param to
     * @param cache
     * @param color1
     * @param color2
     * @param mode        0 gradient; for glow entries, the image width (height goes in orientation)
     * @param width
     * @param height
     * @param orientation
     */
    private static void storeCached(Image to, Hashtable cache, int color1, int color2
            , int mode, int width, int height, int orientation) {
        int[] pk = new int[6];

        pk[0] = color1; // Color 1
        pk[1] = color2; // Color 2
        pk[2] = mode; // Gradient flag, or glow image width
        pk[3] = width; // Width
        pk[4] = height; // Height
        pk[5] = orientation; // Orientation

        // Array keys compare by identity in Hashtable, so lookups must go through findCached's
        // linear scan, never through get with a new array.
        cache.put(pk, to);
    }

    /**
     * Cache query
     *
     * @param cache
     * @param color1
     * @param color2
     * @param mode
     * @param width
     * @param height
     * @param orientation
     */
    private static Image findCached(Hashtable cache, int color1, int color2
            , int mode, int width, int height, int orientation) {
        // Can't exist ?
        if (cache == null) {
            return null;
        }

        // Linear scan over all entries, comparing the six key fields.
        for (Enumeration e = cache.keys(); e.hasMoreElements(); ) {
            int[] pk = (int[]) e.nextElement();

            if (pk[0] == color1 && pk[1] == color2 && pk[2] == mode && pk[3] == width
                    && pk[4] == height && pk[5] == orientation) {
                return (Image) cache.get(pk);
            }
        }

        return null;
    }

    /**
     * Replaces every non-transparent pixel with the given colour
     *
     * @param img
     * @param mask ARGB colour to use
     * @return
     */
    public static Image recolorOpaque(Image img, int mask) {
        // Get pixels from input
        int[] pixels = getPixels(img);
        int width = img.getWidth();
        int height = img.getHeight();
        int pCount = pixels.length;

        // Loop through image pixels
        for (int i = pCount; --i >= 0; ) {
            int alpha = pixels[i] >>> 24;

            // Don't want transparent pixels
            if (alpha > 0) {
                // Save back to pixels array
                pixels[i] = mask;
            }
        }

        return Image.createRGBImage(pixels, width, height, true);
    }

    public static Image replaceColor(Image img, int of, int with) {
        int w = img.getWidth();
        int h = img.getHeight();

        // Get src pixel (with of + alpha)
        int[] pixels = getPixels(img);

        // If "of" has alpha 0, every pixel that is not fully transparent is replaced, whatever its
        // RGB.
        if (of >>> 24 > 0) {
            for (int l = pixels.length; --l >= 0; ) {
                // Set pixel to newColor if given exact match is found
                if (pixels[l] == of) {
                    pixels[l] = with;
                }
            }
        } else {
            // Alternative alpha matching implementation
            for (int l = pixels.length; --l >= 0; ) {
                if ((pixels[l] >>> 24) > 0) {
                    pixels[l] = with;
                }
            }
        }

        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * Creates a semi-transparent green ellipse on a transparent background
     *
     * @param width
     * @param height
     * @return ellipse image
     */
    public static Image createBlob(int width, int height, int alpha
            , int background) {
        int foregroundColor = 0X00FF00;

        Image image;
        Graphics g;
        (g = (image = Image.createImage(width, height)).getGraphics()).setColor(foregroundColor);
        g.fillArc(0, 0, width, height, 0, 360);

        int[] pixels = getPixels(image);

        // Make the opaque white background transparent
        for (int i = 0; i < pixels.length; i++) {
            // -1 is opaque white. Masking it to RGB only leaves alpha 0.
            if (pixels[i] == -1) {
                pixels[i] &= 0XFFFFFF;
            }
        }

        // Give the remaining opaque pixels an alpha of 50
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] >>> 24 == 255) {
                pixels[i] = (pixels[i] & 0XFFFFFF) | (50 << 24);
            }
        }

        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * Get pixels in ARGB
     *
     * @param img image to extract pixels from
     * @return ARGB pixels
     */
    private static int[] getPixels(Image img) {
        return getPixelsRegion(img, 0, 0, img.getWidth(), img.getHeight());
    }

    /**
     * Get pixels in ARGB; pixels that render as the background on both black
     * and white are set to 0
     *
     * @param base image to extract pixels from
     * @return ARGB pixels of the region
     */
    private static int[] getPixelsRegion(Image base, int x, int y, int width
            , int height) {
        // y + height must lie within the image, or drawRegion and getRGB throw. The source x is
        // always 0.
        int[] temp2 = new int[width * height];

        // Make well-defined RGB layout
        int[] blackPixels = new int[width * height];
        int[] whitePixels = new int[width * height];

        Image img3 = Image.createImage(width, height);
        Graphics g2 = img3.getGraphics();

        // Clear
        g2.setColor(0X000000);
        g2.fillRect(0, 0, width, height);
        g2.drawRegion(base, 0, y, width, height, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        img3.getRGB(blackPixels, 0, width, 0, 0, width, height);

        // Clear
        g2.setColor(0XFFFFFF);
        g2.fillRect(0, 0, width, height);
        g2.drawRegion(base, 0, y, width, height, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
        img3.getRGB(whitePixels, 0, width, 0, 0, width, height);

        base.getRGB(temp2, 0, width, 0, y, width, height);

        for (int i = 0; i < temp2.length; i++) {
            // Build pixels
            if (((blackPixels[i] & 0XFFFFFF) == 0X000000)
                    && ((whitePixels[i] & 0XFFFFFF) == 0XFFFFFF)) {
                temp2[i] = 0X000000;
            }
        }

        return temp2;
    }

    /**
     * Will clear all image cache data
     */
    public static void clearCache() {
        // Null existing cache
        if (imageCache != null) {
            imageCache.clear();
            imageCache = null;
        }

        if (blendCache != null) {
            blendCache.clear();
            blendCache = null;
        }
    }

    /**
     * Turns caching back on for gradients and glows.
     */
    public static void cinitclone() {
        enabled = true;
        active = true;
    }

    /**
     * Unlike clearCache, this also turns caching off, so later calls draw directly.
     */
    public static void clears() {
        enabled = false;
        active = false;
        imageCache = null;
        blendCache = null;
    }
}
