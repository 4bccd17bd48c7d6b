/*
 * Item list for the pet shop screen: it paints its items through the base class, then draws the
 * owner's right-button sprite below each item that is both visible and checked.
 */
package app.ui;

public final class ListPanel extends ItemListPanel
{
	/** đối tượng shop đang được hiển thị */
    private final ShopPetScreen owner;
	
	private ListPanel(ShopPetScreen owner, int padLeft, int padTop, int padBottom, int padRight, int innerMargin, byte align)
	{
        super(padLeft, padTop, padBottom, padRight, innerMargin);
		this.owner = owner;
	}
	
	public final void paintBackground()
	{
	}

	public final void onFocusGained() {}
	
	public final void paintContent()
	{
		super.paintContent();
		
		for (int i = 0; i < itemBox.children.length; i++)
		{
            Item2 item = (Item2) itemBox.children[i];
			if (item.visible && item.checked)
			{				
				// The marker sits at the centre of the item's bottom edge, in screen coordinates.
				// For example, panel x 10, box x 5, item x 20 and width 40 give cx 55.
				int cx = x + itemBox.x + item.x + (item.width >> 1);
				int cy = y + itemBox.y + item.y + item.height;
				
				owner.owner.rightButton.update(Display2.graphics, cx, cy, 0);
			}
		}
	}

	/**
	 * Left padding is fixed at 0, top padding at 10 and inner margin at 25. Only the bottom and
	 * right padding come from the caller.
	 */
	ListPanel(ShopPetScreen owner, int padLeft, int padTop, int padBottom, int padRight, int innerMargin)
	{
		this(owner, 0, 10, padBottom, padRight, 25, (byte) 0);
	}
}
