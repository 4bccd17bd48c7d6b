/*
 * Holds one list row that is either an inventory item or one of three store counters, picked by
 * shopType at construction. Counter rows get fixed icons and names, while item rows use imageId,
 * label, quantity and a level badge.
 */
import javax.microedition.lcdui.Image;

public final class ListEntry3 implements ListEntry {

	public int imageId;
	public String label;
	public int quantity;
	public int progress = 0;
	public int requiredLevel = 0;
	public int stock = 0;
	public int capacity;
	public byte kind;
	public int performCode;
	public int valueCode;
	public int seedCode;
	public int fertilizerCode;
	public byte tier;
	public byte typeCode;
	public byte stageCode;
	private byte shopType = 0;		// 0 = item; 1 = seed store; 2 = flower store; 3 = fertilizer store
	public String description;

	public ListEntry3() {
		this((byte) 0);
	}

	public ListEntry3(byte shopType) {
		this.shopType = shopType;
	}

	public final void unpackCodes() {
		// seedCode is split into byte parts, and parts 0, 1 and 3 fill typeCode, stageCode and
		// tier.
		byte[] codes = TimeUtil.toTimeParts(seedCode);
		typeCode = codes[0];
		stageCode = codes[1];
		tier = codes[3];

		TimeUtil.toTimeParts(fertilizerCode);
	}

	public final Image getIcon() {
		// shopType 1 to 3 maps to counterImages index 0 to 2, and any other value falls through to
		// the imageId icon.
		switch (shopType) {
		case 1:
			return ImageStore.counterImages[0];
		case 2:
			return ImageStore.counterImages[1];
		case 3:
			return ImageStore.counterImages[2];
		}
		return ImageStore.getIcon(imageId);
	}

	public final Image getBadgeIcon() {
		// For example, at player level 5 with requiredLevel 5 this returns marks[0], and at level
		// 4 it returns null.
		if (shopType == 0) {
			// badge shown once the player has reached the required level
			if (Game.player.level >= requiredLevel) {
				return Icons.marks[0];
			}
			return null;
		}
		return null;
	}

	public final String getName() {
		switch (shopType) {
		case 1:
			return "C\u1eeda h\u00e0ng h\u1ea1t gi\u1ed1ng";
		case 2:
			return "C\u1eeda h\u00e0ng hoa gi\u1ed1ng";
		case 3:
			return "C\u1eeda h\u00e0ng ph\u00e2n b\u00f3n";
		}
		return label;
	}

	public final String getDetail() {
		// Only item rows have a detail, built as text label 367, then ": 3 " for quantity 3, then
		// label 400.
		switch (shopType) {
		case 0:
			return Text.getLabel(367) + ": " + quantity + " "
					+ Text.getLabel(400);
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
