/*
 * Plain holder for an item's type, count, name and rectangle.
 */
package app.ui;

public final class ItemData
{
	public byte type;
	public int count;
	public String name;
	public int x;
	public int y;
	public int width;
	public int height;
}
