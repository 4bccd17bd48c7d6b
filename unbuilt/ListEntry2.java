import javax.microedition.lcdui.Image;

/**
 * Contract for rows shown in a list: an icon, a badge icon, and name, detail, price and status
 * texts.
 */
public interface ListEntry2 {

	public abstract Image getIcon();
	public abstract Image getBadgeIcon();
	public abstract String getName();
	public abstract String getDetail();
	public abstract String getPrice();
	public abstract String getStatus();

}
