/**
 * Plain holder for one item's kind, id, name, quantity, rarity, level and price.
 */
public final class ItemData2
{
	public byte kind;
	public int id;
	public String name;
	public int quantity;
	public int rarity;
	public int level;
	public int price;
}
