/*
 * Menu row holding an id, an enabled flag, an icon name, a title and a description; the title and
 * description are stored with two leading spaces so both display indented.
 */
import javax.microedition.lcdui.Image;

public final class MenuEntry2 implements ListEntry2
{

	public MenuEntry2(int id, String iconName, String title, String description,
			byte enabledFlag)
	{
		this.id = id;
		this.title = "  " + title;
		this.description = "  " + description;
		this.iconName = iconName;
		// Any nonzero flag enables the entry, not only 1.
		if (enabledFlag == 0)
		{
			enabled = false;
		}
		else
		{
			enabled = true;
		}
	}

	private String description;
	private String title;
	private String iconName;
	public boolean enabled;
	public int id;

	public final Image getIcon()
	{
		// When the loader returns null, the placeholder image is returned instead.
		if (Assets.loadImage(iconName, (byte) 3) != null)
		{
			return Assets.loadImage(iconName, (byte) 3);
		}
		else
		{
			return Assets.placeholderImage();
		}
	}

	public final Image getBadgeIcon()
	{
		return null;
	}

	public final String getName()
	{
		return title;
	}

	public final String getDetail()
	{
		return description;
	}

	public final String getPrice()
	{
		return null;
	}

	public final String getStatus()
	{
		return null;
	}
}
