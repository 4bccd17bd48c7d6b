package app.ui;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtils 
{

private static Hashtable imageCache;
private static Hashtable gradientCache;
private static boolean cacheActive;
public static boolean enabled;
static {Static.regClass(63);}


/**
* Inizializzazione statica: attiva la cache
*/
static
{
cinitclone();
}


/**
* Scala un'immagine alle dimensioni specificate
* Usa campionamento nearest-neighbor
* 
* @param original immagine originale
* @param newWidth larghezza target
* @param newHeight altezza target
* @return immagine scalata
*/
public static Image scaleImage( Image original, int newWidth, int newHeight )
{
int origWidth = original.getWidth();
int origHeight = original.getHeight();

// Returns the same instance, not a copy, when no scaling is needed.
if( origWidth == newWidth && origHeight == newHeight )
{
return original;
}

int[] newPixels = new int[ newWidth * newHeight ];
int[] resultPixels = newPixels;

int stepY;
int stepX;
int xFraction;
int yFraction;
// Steps are 16.16 fixed point, and sampling starts half a step in, at pixel centres. For example,
// height 100 to 50 gives a step of 2<<16 and a start of 1.0, so source rows 1, 3, 5 and so on are
// read. Target sizes must be nonzero, and source sizes above 32767 overflow the shift.
int yStartFraction = ( ( origHeight << 16 ) / newHeight );
stepY = yStartFraction;
int stepXValue = ( ( origWidth << 16 ) / newWidth );
 stepX = stepXValue;
 xFraction = stepXValue >> 1;
 yFraction = stepY >> 1;

// xFraction returns to half a step at the start of each row.
for( int y = 0; y < newHeight; ++y, yFraction += stepY, xFraction = ( stepX >> 1 ) )
{
// Reads one source row per output row, with the same transparency handling as getPixels.
int[] rowPixels = readPixelRegion( original, 0, yFraction >> 16, origWidth, 1 );

for( int x = 0; x < newWidth; ++x, xFraction += stepX )
{
int srcIndex = xFraction >> 16;
int destIndex;

// Verifica bounds prima di scrivere
destIndex = x + ( y * newWidth );
if( destIndex >= 0 && destIndex < resultPixels.length )
{
// Output pixels that are not written stay 0, fully transparent.
if( srcIndex < rowPixels.length )
{
resultPixels[destIndex] = rowPixels[srcIndex];
}
}
}
}

return Image.createRGBImage( newPixels, newWidth, newHeight, true );
}

/**
* Disegna una barra alta 1 pixel con doppio gradiente orizzontale
*/
public static void drawPanel( int reserved, int y, int width, boolean active )
{
    // Metà sinistra: dal colore 0x4B779A al bianco
    drawCachedFill(Display2.graphics, 0x4B779A, 0xFFFFFFFF, 5, y, width >> 1, 1, true);
    // Metà destra: dal bianco al colore 0x4B779A
    drawCachedFill(Display2.graphics, 0xFFFFFFFF, 0x4B779A, 5 + (width >> 1), y, width >> 1, 1, true);
}

/**
* Disegna un'area rettangolare con gradiente lineare
* Se la cache è attiva, il gradiente viene disegnato una volta su un'immagine e riutilizzato
*/
public static void drawCachedFill( Graphics g, int topColor, int bottomColor, int x, int y, int width, int height, boolean isHorizontal )
{
    if (cacheActive) {
        Image gradientImage;
        // The key leaves out position, so one image is reused wherever the same colours, size and
        // direction are drawn. isHorizontal true maps to direction 0 and draws vertical lines, so
        // the colour changes from left to right.
        if ((gradientImage = findCachedImage( imageCache, topColor, bottomColor, 0, width, height, isHorizontal ? 0x00 : 0x01 )) == null) {
            drawGradientLines((gradientImage = Image.createImage(width, height)).getGraphics(), topColor, bottomColor, 0, 0, width, height, isHorizontal);
            if (imageCache == null) imageCache = new Hashtable();
            cacheImage(gradientImage, imageCache, topColor, bottomColor, 0, width, height, isHorizontal ? 0x00 : 0x01);
        }
        // Usa gradiente dalla cache
        g.drawImage(gradientImage, x, y, Graphics.TOP | Graphics.LEFT);
        return;
    }
    // Disegna gradiente diretto
    drawGradientLines(g, topColor, bottomColor, x, y, width, height, isHorizontal);
}

/**
* Disegna un gradiente radiale a ellissi concentriche su uno sfondo pieno
*/
public static void drawRoundedBox( Graphics g, int topColor, int bottomColor, int corner, int shadowAdd, int width, int height, int x, int y, int arcW, int arcH )
{
    if (enabled)
    {
        Image roundedImage;
        // Looks up by colours and arc size. The buffer is width by height, and the ellipses start
        // at y -10.
        if ((roundedImage = findCachedImage( gradientCache, topColor, bottomColor, 1, arcW, arcH, 0x00 )) == null)
        {
            Image buffer = null;
            Graphics bufG = null;
            buffer = Image.createImage( width, height );
            bufG = buffer.getGraphics();
            bufG.setColor( bottomColor );
            bufG.fillRect( 0, 0, width, height );
            drawRoundRect( bufG, topColor, bottomColor, 0, -10, arcW, arcH );
            g.drawImage( buffer, 0, 0, Graphics.TOP | Graphics.LEFT );
            if(gradientCache == null) gradientCache = new Hashtable();
            cacheImage(buffer, gradientCache, topColor, bottomColor, 1, arcW, arcH, 0x00);
            return;
        }
        g.drawImage( roundedImage, 0, 0, Graphics.TOP | Graphics.LEFT );
    }
    else
    {
        g.setColor( bottomColor );
        g.fillRect( 0, 0, width, height );
        drawRoundRect( g, topColor, bottomColor, 0, -10, arcW, arcH );
    }
}


/**
* Disegna un gradiente lineare a linee: verticali se vertical è true, altrimenti orizzontali
*/
private static void drawGradientLines( Graphics g, int topColor, int bottomColor, int x, int y, int width, int height, boolean vertical )
{
    final int topB = topColor & 0xff;
    final int topG = (topColor >> 8) & 0xff;
    final int topR = (topColor >> 16) & 0xff;
    final int bottomB = bottomColor & 0xff;
    final int bottomG = (bottomColor >> 8) & 0xff;
    final int bottomR = (bottomColor >> 16) & 0xff;
    final int xEnd = x + width;
    final int yEnd = y + height;
    if ( vertical )
    {
        // Draws one line per column with colour interpolated across the width. The first line is
        // topColor, and the last stops one step short of bottomColor.
        for (int i = 0; i < width; i++)
        {
            setBlendedColor(g, topR, topG, topB, bottomR, bottomG, bottomB, width, i);
            // drawLine includes both endpoints, so each line is height + 1 pixels long.
            g.drawLine( x + i, y, x + i, yEnd );
        }
    }
    else
    {
        for (int i = 0; i < height; i++)
        {
            setBlendedColor(g, topR, topG, topB, bottomR, bottomG, bottomB, height, i);
            g.drawLine( x, y + i, xEnd, y + i );
        }
    }
}

/**
* Disegna ellissi concentriche sempre più piccole sfumando il colore
*/
private static void drawRoundRect( Graphics g, int topColor, int bottomColor, int x, int y, int width, int height )
{
    final int topB = topColor & 0xff;
    final int topG = (topColor >> 8) & 0xff;
    final int topR = (topColor >> 16) & 0xff;
    final int bottomB = bottomColor & 0xff;
    final int bottomG = (bottomColor >> 8) & 0xff;
    final int bottomR = (bottomColor >> 16) & 0xff;
    final int totalHeight = height;
    while ( width > 0 && height > 0 )
    {
        // The remaining height is the blend position, so the outermost ellipse is exactly
        // bottomColor, matching the background, and each inner ellipse moves toward topColor. For
        // example, arcH 20 gives ratios 1024, 921, 819 and so on.
        setBlendedColor(g, topR, topG, topB, bottomR, bottomG, bottomB, totalHeight, height);
        g.fillArc( x, y, width, height, 0, 360 );
        x++;
        y++;
        // Shrinking by 2 while shifting by 1 keeps the ellipses concentric.
        width -= 2;
        height -= 2;
    }
}

// Imposta il colore interpolato canale per canale
private static void setBlendedColor(Graphics g, int topR, int topG, int topB, int bottomR, int bottomG, int bottomB, int start, int end)
{
    // start and end are passed on as blendChannel's total and current. Each channel is masked back
    // to 8 bits.
    g.setColor(((blendChannel(topR, bottomR, start, end) << 16) & 0xff0000) | ((blendChannel(topG, bottomG, start, end) << 8) & 0xff00) | (blendChannel(topB, bottomB, start, end) & 0xff));
}


private static int blendChannel(int startValue, int endValue, int total, int current)
{
    if (startValue == endValue)
    {
        return startValue;
    }
    else
    {
        final int FP_ONE = 1024;
        // Ten-bit fixed point: ratio is current/total scaled to 1024, and total must be nonzero.
        // For example, 0 to 255 with total 4 and current 1 gives ratio 256, delta 63 and result
        // 63. The result reaches endValue only when current equals total.
        int ratio = (current * FP_ONE) / total;
        int delta = ((Math.abs(startValue - endValue) * ratio) >> 10);
        if (startValue > endValue)
        {
            return startValue - delta;
        }
        else
        {
            return startValue + delta;
        }
    }
}

private static void cacheImage( Image image, Hashtable keyList, int color1, int color2, int type, int width, int height, int direction )
{
    // Hashtable compares int[] keys by identity, so get cannot find an entry from a freshly built
    // array. Lookups scan the keys instead. There is no duplicate check because callers add an
    // image only after a miss.
    keyList.put( new int[] {
        color1, color2, type, width, height, direction
    }, image );
}

/**
* Cerca un'immagine nella cache
* 
* @return immagine dalla cache o null
*/
private static Image findCachedImage( Hashtable keyList, int color1, int color2, int type, int width, int height, int direction )
{
    if ( keyList != null )
    {
        Enumeration enumeration = keyList.keys();
        while ( enumeration.hasMoreElements() )
        {
            int[] key = (int[])enumeration.nextElement();
            // This is a linear scan that compares each field. Cost grows with the number of cached
            // images, and entries leave only through clearCache or clears.
            if ( key[0] == color1 && key[1] == color2 && key[2] == type && key[3] == width && key[4] == height && key[5] == direction )
            {
                return (Image)keyList.get( key );
            }
        }
    }
    return null;
}


//==================================================
// IMAGE COLORIZATION
//==================================================

/**
 * Colora un'immagine con un colore, preservando i pixel trasparenti.
 *
 * @param source immagine sorgente (può essere monocromatica o colorata)
 * @param color colore target in formato 0xAARRGGBB
 * @return nuova immagine con il colore applicato
 */
public static Image recolor( Image source, int color )
{
    int width = source.getWidth();
    int height = source.getHeight();
    int[] pixels = getPixels( source );

    int i = pixels.length;
    // Applica il colore a tutti i pixel non trasparenti
    while ( --i >= 0 )
    {
        // Any pixel with nonzero alpha becomes exactly color, alpha included, so partial
        // transparency is lost. Pixels with alpha 0 are kept.
        if ( pixels[i] >>> 24 > 0 )
        {
            pixels[i] = color;
        }
    }

    return Image.createRGBImage( pixels, width, height, true );
}



/**
 * Sostituisce pixel di un colore specifico con un altro colore.
 * Se from è trasparente, sostituisce tutti i pixel non trasparenti.
 * Altrimenti, sostituisce solo i pixel esattamente uguali a from.
 *
 * @param source immagine sorgente
 * @param from colore da sostituire
 * @param to colore di destinazione
 * @return nuova immagine con i colori sostituiti
 */
public static Image replaceColor( Image source, int from, int to )
{
    int width = source.getWidth();
    int height = source.getHeight();
    int[] pixels = getPixels( source );

    int i;
    // A from with alpha 0 switches to replacing every visible pixel. Otherwise matches compare all
    // 32 bits, alpha included.
    if ( from >>> 24 > 0 ) // Se from non è trasparente
    {
        // Sostituisci solo i pixel esattamente uguali a 'from'
        i = pixels.length;
        while ( --i >= 0 )
        {
            if ( pixels[i] == from )
            {
                pixels[i] = to;
            }
        }
    }
    else
    {
        // Sostituisci tutti i pixel non trasparenti
        i = pixels.length;
        while ( --i >= 0 )
        {
            if ( pixels[i] >>> 24 > 0 )
            {
                pixels[i] = to;
            }
        }
    }

    return Image.createRGBImage( pixels, width, height, true );
}

public static Image createCircleImage( int width, int height, int color, int alpha )
{
    Image result = null;
    Graphics g = null;
    // A new mutable image starts white, so the opaque white pixels are the area outside the arc
    // and are made transparent. A white color would be cleared as well.
    result = Image.createImage( width, height );
    g = result.getGraphics();
    g.setColor( color );
    g.fillArc( 0, 0, width, height, 0, 360 );
    int[] pixels = getPixels( result );
    for ( int i = 0; i < pixels.length; i++ )
    {
        if ( pixels[i] == 0xffffffff )
        { pixels[i] &= 0xffffff; }
    }
    for ( int i = 0; i < pixels.length; i++ )
    {
        // The remaining opaque pixels get the requested alpha, using only its low 8 bits.
        if ( pixels[i] >>> 24 == 255 )
        { pixels[i] = (pixels[i] & 0xffffff) | ((alpha & 0xff) << 24); }
    }
    return Image.createRGBImage( pixels, width, height, true );
}



//==================================================
// IMAGE UTILITIES
//==================================================


/**
 * Estrae i pixel da un'immagine, preservando la trasparenza.
 *
 * @param image immagine sorgente
 * @return array di pixel ARGB
 */
private static int[] getPixels( Image image )
{
    return readPixelRegion( image, 0, 0, image.getWidth(), image.getHeight() );
}

/**
 * Legge una regione di pixel da un'immagine, partendo sempre da X = 0.
 * Preserva i pixel trasparenti per mantenere la forma originale.
 *
 * @param srcX non usato
 * @param srcY coordinata Y iniziale
 * @param width larghezza regione
 * @param height altezza regione
 * @return array di pixel ARGB
 */
private static int[] readPixelRegion( Image source, int srcX, int srcY, int width, int height )
{
    int[] resultPixels;
    int[] blackPixels;
    int[] whitePixels;
    int i;
    // The region always starts at source column 0, so width must not exceed the source width.
    int arraySize = width * height;
    blackPixels = new int[ arraySize ];
    Image blackImage = null;
    Graphics g = null;
    blackImage = Image.createImage( width, height );
    g = blackImage.getGraphics();
    g.setColor( 0 );
    g.fillRect( 0, 0, width, height );
    // Source is drawn over black, then over white on the same image. The black pass must be read
    // out before the white fill below overwrites it.
    g.drawRegion( source, 0, srcY, width, height, 0, 0, 0, Graphics.TOP | Graphics.LEFT );
    blackImage.getRGB( blackPixels, 0, width, 0, 0, width, height );

    whitePixels = new int[ arraySize ];
    Image whiteImage = blackImage;
    Graphics g2 = g;
    g2.setColor( 0xffffff );
    g2.fillRect( 0, 0, width, height );
    g2.drawRegion( source, 0, srcY, width, height, 0, 0, 0, Graphics.TOP | Graphics.LEFT );
    whiteImage.getRGB( whitePixels, 0, width, 0, 0, width, height );

    resultPixels = new int[ arraySize ];
    source.getRGB( resultPixels, 0, width, 0, srcY, width, height );

    // Confronta i pixel: se trasparenti, imposta a completamente trasparente
    for ( i = 0; i < arraySize; i++ )
    {
        // A pixel that shows the black background in the first pass and the white one in the
        // second was not painted by source, so it is set to 0, fully transparent. Opaque black or
        // white source pixels fail one of the two tests and are kept.
        if ( (blackPixels[i] & 0xffffff) == 0 && (whitePixels[i] & 0xffffff) == 0xffffff )
        {
            resultPixels[i] = 0;
        }
    }

    return resultPixels;
}

//==================================================
// CACHE MANAGEMENT
//==================================================

public static void clearCache()
{

// Drops the cached images but leaves caching on, whereas clears also turns caching off.
if( imageCache != null )
{
imageCache.clear();
imageCache = null;
}

if( gradientCache != null )
{
gradientCache.clear();
gradientCache = null;
}
}

public static void cinitclone()
{
// The static initialiser calls this, so caching starts enabled.
cacheActive = true;
enabled = true;
}

public static void clears()
{
cacheActive = false;
enabled = false;
imageCache = null;
gradientCache = null;
}


}
