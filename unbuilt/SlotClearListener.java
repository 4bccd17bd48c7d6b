/**
 * Handler that clears the visible flag of the friends screen's selected tab when the index is 0 to
 * 2 and the flags array exists.
 */
public final class SlotClearListener 
    implements Handler
{
	private final FriendsScreen game;

	SlotClearListener(FriendsScreen game)
    {
        this.game = game;
    }

    public final void handle(Object content)
    {
        if(FriendsScreen.visibleFlags == null)
            return;
        int i;
        if((i = game.tabs.getSelectedIndex()) < 3 && i >= 0)
        {
            FriendsScreen.visibleFlags[i] = false;
            return;
        }
    }
}
