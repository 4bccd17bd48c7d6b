package app.ui;

import javax.microedition.lcdui.Image;

/**
 * Describes an item by two images and four texts.
 */
public interface ItemInfo2
{ 
	public Image getIcon();
	public Image getBadge(); 
	public String getName();
	public String getDescription(); 
	public String getDetail();
	public String getExtra();
}
