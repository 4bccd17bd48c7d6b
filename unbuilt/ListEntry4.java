/*
 * List row showing the label and an image looked up by imageId; kind, fixed at construction, picks
 * the main or alternate image and whether a badge may appear.
 */
import javax.microedition.lcdui.Image;

public final class ListEntry4 implements ListEntry2
{
	public ListEntry4(byte type)
	{
		kind = 1;
	}

	public ListEntry4()
	{
	}

	private byte kind;
	public int position;
	public String label;
	public int imageId;

	public final Image getIcon()
	{
		if (kind == 0 || kind == 2)
		{
			return ImageCache2.getImage(imageId);
		}
		else
		{
			return ImageCache2.getAltImage(imageId);
		}
	}

	public final Image getBadgeIcon()
	{
		switch (kind)
		{
		case 2:
			// A badge shows only for kind 2, and only when the local player's icon id equals this
			// entry's imageId.
			if (GameController.localPlayer.iconId == imageId)
			{
				return ImageCache2.overlayImages[3];
			}
			break;
		default:
			return null;
		}
		return null;
	}

	public final String getName()
	{
		return label;
	}

	public final String getDetail()
	{
		return null;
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
