package app.ui;

import javax.microedition.lcdui.Image;

/**
 * A cell of the pet shop: the picture of one item, with the badge of its
 * category in the corner. Getting the focus makes it the item whose details
 * the shop shows.
 */
public final class PetCell extends OptionItem
{
	public Item item;
	/** Picture of the item, loaded by name when the cell is first painted. */
	public Image image;
	private final ShopPetScreen owner;

	PetCell(ShopPetScreen owner)
	{
		this.owner = owner;
	}

	public final void onShow()
	{
		super.onShow();
		ShopPetScreen.setSelectedPet(owner, this);
	}

	public final void paintContent()
	{
		if (image == null)
		{
			image = Resources.loadImage(item.iconName);
		}
		if (image != null)
		{
			Display2.graphics.drawImage(image, getInnerWidth() - image.getWidth() >> 1, getInnerHeight() - image.getHeight() >> 1, 0);
		}
		Image[] badges = ShopPetScreen.getBadgeIcons(owner);
		if (item.category > 0 && item.category <= badges.length && badges[item.category - 1] != null)
		{
			Display2.graphics.drawImage(badges[item.category - 1], 0, 0, 0);
		}
	}
}
