/*
 * A list row for player results: name and icon come from public fields, and getDetail gives a
 * labelled score for kind 1, a labelled elapsedTime for kind 2, and null otherwise.
 */
import javax.microedition.lcdui.Image;

public final class MenuItem implements ListEntry2 {
	private int kind = 0;

	/**
	 * The no-argument form uses kind 0, which has no detail text.
	 */
	public MenuItem() {
		this(0);
	}

	public MenuItem(int kind) {
		this.kind = kind;
	}

	public int index;

	public String name;

	public long elapsedTime;

	public int score;

	public int slot;

	public int imageId;

	public int level;

	public int width;

	public int height;

	public final Image getIcon() {
		return Assets.loadIcon(this.imageId);
	}

	public final Image getBadgeIcon() {
		return null;
	}

	public final String getName() {
		return name;
	}

	public final String getDetail() {
		if (kind == 1) {
			return AmountFieldListener.getLabel(250) + ": " + score;
		} else if (kind == 2) {
			return AmountFieldListener.getLabel(400) + ": " + elapsedTime;
		}
		return null;
	}

	public final String getPrice() {
		return null;
	}

	public final String getStatus() {
		return null;
	}

}
