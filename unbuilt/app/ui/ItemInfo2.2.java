/*
 * Plain mutable data holder whose public fields callers set and read directly.
 */
package app.ui;

public final class ItemInfo2
{
	public int id;
	public String name;
	public boolean available;
	public String description;
	public int price;
	public int requiredLevel;
	public int quantity;
	public int durationSeconds;
}
