package app.ui;

public final class MenuLabel
{
	public String title, detail;
	public int count;
	public MenuLabel(String title, String detail, int count, int type, int mode)
	{
		this.title = title;
		this.detail = detail;
		this.count = count;
	}
}
