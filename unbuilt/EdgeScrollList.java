/**
 * Item list for a ShopScreen that turns the page once the shop is ready: action 0 with key -4 on
 * the last item goes forward, and key -3 on the first item goes back. Every key still goes through
 * the normal list handling.
 */
public final class EdgeScrollList extends ItemList2
{
	private final ShopScreen owner;

	EdgeScrollList(ShopScreen owner)
    {
        this.owner = owner;
    }

    public final boolean keyPressed(int action, int keyCode)
    {
        if (action == 0)
        {
            // moving past either end of the list turns the page
            if (ShopScreen.isReady(owner) && keyCode == -4 && ShopScreen.getSelected(owner) == ShopScreen.getItems(owner).size() - 1)
            {
                owner.scrollPage( true);
            }
            if (ShopScreen.isReady(owner) && keyCode == -3 && ShopScreen.getSelected(owner) == 0)
            {
                owner.scrollPage( false);
            }
        }
        return super.keyPressed(action, keyCode);
    }
}
