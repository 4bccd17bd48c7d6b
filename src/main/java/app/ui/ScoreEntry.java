/*
 * Supplies one score record to list displays through ItemInfo2: no icon, a badge chosen by kind,
 * the name, a line with score and time, and a level line.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class ScoreEntry implements ItemInfo2 {
	public String name;
	public int score;
	public byte level;
	public int time;
	public byte kind;
	private String detailCache;
	private String subtitleCache;

	public final Image getIcon() {
		return null;
	}

	public final Image getBadge() {
		// Kinds 1 to 4 map to Icons.images 3, 0, 2 and 1; 0 or any other value gives no badge.
		switch (kind) {
			case 0 :
				return null;
			case 1 :
				return Icons.images[3];
			case 2 :
				return Icons.images[0];
			case 3 :
				return Icons.images[2];
			case 4 :
				return Icons.images[1];
			default :
				return null;
		}
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		// Built on the first call and cached, so later changes to score or time do not appear;
		// getDetail caches level the same way.
		if (detailCache == null) {
			detailCache = new StringBuffer()
					.append(GameStrings.getMessageText(264))
					.append(":").append(Random2.format((long) score))
					.append(" ").append(GameStrings.getMessageText(395))
					.append(" - ").append(GameStrings.getMessageText(286))
					.append(":").append(Random2.format((long) time))
					.append(" ").append(GameStrings.getMessageText(395)).toString();
		}
		return detailCache;
	}

	public final String getDetail() {
		if (subtitleCache == null) {
			subtitleCache = new StringBuffer().append(GameStrings.getMessageText(196))
					.append(level).toString();
		}
		return subtitleCache;
	}

	public final String getExtra() {
		return null;
	}

}
