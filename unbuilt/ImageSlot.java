import javax.microedition.lcdui.Image;

// image slot descriptor - holds dimensions and spacing info for a sprite sheet cell
public final class ImageSlot
{
	/**
	 * Checks if the image slot type uses a single row layout.
	 *
	 * Returns true for types 1 to 6 and 10. Returns false for all other types.
	 */
	public final boolean isSingleRow()
	{
		switch (type)
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 10:
			return true;
		}
		return false;
	}

	/**
	 * Sets the image and calculates dimensions based on the slot type.
	 *
	 * Updates the image reference and recalculates width and height based on type: type 12 uses
	 * 1/2 of image height, single-row types use full image height, and other types use 1/3 of
	 * image height.
	 *
	 * @param _image The image object to set
	 */
	public final void setImage(Image _image)
	{
		this.image = _image;
		width = this.image.getWidth();
		if (type == 12)
		{
			height = this.image.getHeight() >> 1;
			return;
		}
		if (isSingleRow())
		{
			height = this.image.getHeight();
		}
		else
		{
			height = this.image.getHeight() / 3;
		}
	}

	public int width;
	public int height;
	public Image image;
	public int offsetX;
	public int offsetY;
	public int spacing;
	public byte type; // slot type constant
	public int index;
}
