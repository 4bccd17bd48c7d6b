/*
 * A map object with a position, an absolute bounding box built from an offset plus that position,
 * and a small vertical bob animation. update must run each frame: it refreshes the bounds and
 * steps bobPhase, which draw and hitTest then read. Both take a camera point and subtract it from
 * the position to work in screen coordinates.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapItem {
    
    public int posX;
    public int posY;
    public int offsetX;
    public int offsetY;
    public BoundsRect bounds = new BoundsRect( 0, 0, 0, 0 ); // absolute bounds
    public String label;
    
    public boolean dirty=false;
    public boolean selected;
    
    public int bobPhase = 1;
    private int bobDirection = 1;
    private long lastBobTime = System.currentTimeMillis();
    
    public Image image;
    public boolean bobbing=true;
    public boolean hittable = true;    	// counts as an obstacle when placing items
    public Command2 command;       		// command associated with map object
    
    /**
     * Only the offset and size are stored; bounds.x and bounds.y stay stale until the next update
     * adds posX and posY.
     */
    public final void setBounds( BoundsRect bounds )
    {
        this.offsetX = bounds.x;
        this.offsetY = bounds.y;
        this.bounds.size.x = bounds.size.x; // clone to get width / height
        this.bounds.size.y = bounds.size.y;
    }
    
    public void onTap( int x, int y )
    {
    }
    
     public void update( long time )
    {
        this.bounds.x = offsetX + posX;
        this.bounds.y = offsetY + posY;
        
        // The phase steps once per more than 50 ms and reverses after passing the range: starting
        // at 1 it runs 2, 1, 0, -1, 0, so it swings between -1 and 2.
        long delta = time - lastBobTime;
        if( delta > 50 ) {
            lastBobTime = time; // reset
            bobPhase += bobDirection;
            if( bobPhase < 0 || bobPhase > 1) bobDirection = -bobDirection;
        }
    }
    
    public void draw( int x, int y )
    {
        // The shadow is centred on posX, and its bottom edge sits bobPhase pixels above posY on
        // screen.
        Display2.graphics.drawImage( Resources.shadowImage, posX - x, -y + posY - Resources.shadowImage.getHeight() - bobPhase, Graphics.HCENTER | Graphics.TOP );
    }
    
    /** Test whether a screen point hits this item */
    public final boolean hitTest( int px, int py, int cx, int cy )
    {
        // With no image, the hit box is 12 pixels wide and runs from the raised shadow top to 10
        // pixels below posY.
        if( image == null )
        {
            if ( px > (posX - cx - 6)
                && px < (posX - cx + 6)
                && py > (posY - cy - Resources.shadowImage.getHeight() - bobPhase)
                && py < (posY - cy + 10) )
                 return true;
            return false;
        }
        
               // If test point inside image bounds
        if ( px > (posX - cx - (image.getWidth() >> 1))
                && px < (posX - cx + (image.getWidth() >> 1))
                && py > (posY - cy - image.getHeight())
                && py < (posY - cy) ) {
                     return true;
        }
        
        return false;
    }
    
    public BoundsRect getBounds(){ return bounds; }

}
