/*
 * Groups one frame's image, palette, raw bytes, offset and AnimationData, with limit starting at
 * 200.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class SpriteFrame
{

    public SpriteFrame()
    {
        limit = 200;
    }

    public Image image;
    public int palette[];
    public byte data[];
    public int limit;
    public int offset;
    public AnimationData frames;
}
