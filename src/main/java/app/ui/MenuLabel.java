/*
 * Plain holder of a name, a value string and an int set by the constructor.
 */
package app.ui;

public final class MenuLabel
{
	public String name, value;
	public int flags;
	public MenuLabel(String title, String detail, int count, int type, int mode)
	{
		this.name = title;
		this.value = detail;
		this.flags = count;
	}
}
