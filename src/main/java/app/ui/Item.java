package app.ui;

/**
 * A pet item as the server sends it: the pet shop lists (food, toys, houses,
 * eggs) and the pet inventory. Prices are in the three currencies; an item can
 * be bought with a currency when its flag is set.
 */
public final class Item
{
	public int id;
	public String name;
	public String description;
	/** Name of the item's picture (loaded by name from the server). */
	public String iconName;
	public byte type;
	public int goldPrice;
	public int coinPrice;
	public int gemPrice;
	/** Price in each of the three currencies. */
	public int[] stats = new int[3];
	/** Whether the item can be bought with each currency. */
	public boolean[] statFlags = new boolean[3];
	public int level;
	public byte category;
	/** Time the item lasts, in seconds. */
	public int duration;
	/** "Bảo hành: ..." line shown under the description. */
	public String durationText;
	public byte[] skills;
}
