/*
 * Shows short wrapped text boxes at one of several screen anchors, all sharing one static list of
 * visible boxes. setText5 must run before position, because position reads the wrapped lines to
 * work out the box's place. position then adds the box to the list, or appends its text to a box
 * already at the same anchor. updateAnimation counts each box's lifetime down and drops it from
 * the list at zero. paint and drawBorder draw the fill, the text lines and a pointer icon relative
 * to the box's own origin rather than at x,y.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Tooltip2 extends TextLabel {
	private String[] lines;
	private int lifetime;
	public boolean highlighted3 = false;
	private int anchor;
	public static Vector active;
	public boolean animated2 = false;

	public Tooltip2() {
		super("");
		this.insetX = 1;
		this.insetY = 0;
		if (ImageCache2.icons == null) {
			// The icon image is loaded once and shared, and position uses its height for several
			// anchors.
			ImageCache2.icons = ResourceLoader.createImage(0);
		}
	}

	public final void position(int persistence, int anchor) {
		this.anchor = anchor;
		// For anchor 0 with 2 lines and an icon 9 high, y is the height minus the soft key height,
		// minus 40, minus 36 for the lines, minus 18.
		switch (anchor) {
			case 0:
				this.y = Device.height - Theme.softKeyHeight - 40 - this.lines.length * 18
						- (ImageCache2.icons.getHeight() << 1);
				this.x = Device.centerX - (this.width >> 1);
				break;
			case 1:
				this.x = Device.width - this.width - Theme.margin;
				// A right-aligned box that would start left of 10 pixels is centred instead.
				if (this.x < 10) {
					this.x = Device.centerX - (this.width >> 1);
				}
				this.y = Device.bottomY - this.lines.length * 9;
				break;
			case 2:
				this.y = 20;
				this.x = Device.centerX - (this.width >> 1);
				break;
			case 3:
				this.y = Device.bottomY - this.lines.length * 9;
				this.x = Theme.margin;
				if (this.x + this.width > Device.width) {
					this.x = Device.centerX - (this.width >> 1);
				}
				break;
			case 5:
				this.x = Device.width - this.width - Theme.margin;
				this.y = Device.height - Theme.softKeyHeight - 40 - this.lines.length * 18
						- ImageCache2.icons.getHeight();
				break;
			case 6:
				this.x = Device.width - this.width - Theme.margin;
				this.y = 20;
				break;
			case 8:
				this.x = 20;
				if (this.x + this.width > Device.width) {
					this.x = Device.centerX - (this.width >> 1);
				}
				this.y = Device.height - Theme.softKeyHeight - 40 - this.lines.length * 18
						- ImageCache2.icons.getHeight();
				break;
			case 9:
				this.x = Device.width - this.width - 20;
				this.y = Device.height - Theme.softKeyHeight - 40 - this.lines.length * 18
						- ImageCache2.icons.getHeight();
				break;
			case 10:
				this.y = 20;
				this.x = Device.width - this.width - Theme.margin;
				break;
			case 11:
				this.x = 20;
				this.y = 20;
				break;
			case 12:
				this.x = 20;
				if (this.x + this.width > Device.width) {
					this.x = Device.centerX - (this.width >> 1);
				}
				this.y = Device.height - Theme.softKeyHeight - 80 - this.lines.length * 18
						- ImageCache2.icons.getHeight();
				break;
			case 13:
				this.x = Device.width - this.width - 20;
				this.y = Device.height - Theme.softKeyHeight - 80 - this.lines.length * 18
						- ImageCache2.icons.getHeight();
				break;
			default:
				// Anchor 4, which show uses, lands here: the box goes at the top, but never above
				// y = 10.
				this.y = Device.topY;
				if (this.y < 10) {
					this.y = 10;
				}
				this.x = Device.centerX - (this.width >> 1);
		}
		// The rest position is kept so the jitter in updateAnimation offsets from it each frame
		// instead of drifting.
		this.baseX = this.x;
		this.baseY = this.y;
		int persistence2 = persistence;
		Tooltip2 labelToAdd = this;
		this.lifetime = persistence2;
		// a tooltip at an occupied anchor is merged into the existing one
		for (int i = 0; i < active.size(); i++) {
			Tooltip2 currentLabel = (Tooltip2) active.elementAt(i);
			Tooltip2 foundLabel = currentLabel;
			Tooltip2 currentLabel2 = currentLabel;
			if (currentLabel.anchor == labelToAdd.anchor) {
				// Re-wrapping the merged text keeps only its last three lines, so older text
				// scrolls out.
				currentLabel2
						.setText5(new StringBuffer().append(currentLabel2.text).append("\n").append(labelToAdd.text)
								.toString());
				// The existing box takes the newer lifetime, and this new instance is never added
				// to the list.
				currentLabel2.lifetime = persistence2;
				return;
			}
		}
		// Stops the same instance being listed twice if position is called on it again.
		if (!active.contains(labelToAdd)) {
			active.addElement(labelToAdd);
		}
	}

	public final void setText5(String text) {
		this.text = text;
		this.lines = this.font.wrap(text, Device.width - 20);
		if (this.lines.length > 3) {
			String[] linesSubset = new String[3];
			int lineIndex = this.lines.length - 1;
			for (int i = 2; i >= 0; i--) {
				linesSubset[i] = this.lines[lineIndex--];
				if (i == 0) {
					linesSubset[0] = new StringBuffer().append("...").append(linesSubset[0]).toString();
				}
			}
			this.lines = linesSubset;
		}
		for (int i = 0; i < this.lines.length; i++) {
			this.lines[i] = this.lines[i].trim();
		}
		this.width = 0;
		for (int i = 0; i < this.lines.length; i++) {
			// Box width is the widest trimmed line plus 20 pixels of padding.
			int lineWidth = UiResources.textFont.stringWidth(this.lines[i]) + 20;
			if (this.width < lineWidth) {
				this.width = lineWidth;
			}
		}
		this.height = this.lines.length * 18;
		// Centred anchors are re-centred and anchor 1 is re-aligned right, so a merged, wider text
		// keeps the box in place.
		if (this.anchor == 0 || this.anchor == 2) {
			this.x = Device.centerX - (this.width >> 1);
		} else if (this.anchor == 1) {
			this.x = Device.width - this.width - this.insetY;
		}
		// The extra 9 pixels hold the pointer icon, outside the rounded rectangle.
		this.height += 9;
	}

	public final void updateAnimation() {
		// A lifetime of 0 never expires. With 40, as in show, the box leaves the list on the 40th
		// call.
		if (this.lifetime > 0) {
			this.lifetime--;
			if (this.lifetime == 0) {
				active.removeElement(this);
			}
		}
		if (this.animated2) {
			this.x = this.baseX + TimeFormat.jitter(4);
			this.y = this.baseY + TimeFormat.jitter(4);
		}
	}

	public final void paint() {
		Device.graphics.setColor(3342336);
		// Top anchors 2, 6, 10 and 11 shift the rectangle down by 8 so the pointer fits above it.
		// The other anchors leave the 9-pixel strip at the bottom.
		Device.graphics.fillRoundRect(0,
				this.anchor == 2 || this.anchor == 6 || this.anchor == 10 || this.anchor == 11
						? 9 - 1
						: this.anchor < 0 ? 0 : 0,
				this.width - 1, this.height - 1 - 9, Theme.cornerRadius, Theme.cornerRadius);
		for (int i = 0; i < this.lines.length; i++) {
			if (this.highlighted3 && i == 0) {
				// Anchors 0 and 2 centre the text using anchor 3 (HCENTER|VCENTER). The others
				// draw it 5 pixels in, with anchor 20 (TOP|LEFT).
				ImageCache2.highlightFont.draw(Device.graphics, this.lines[i],
						this.anchor == 0 || this.anchor == 2 ? (this.width >> 1) - this.insetY - this.insetX
								: 0 + 5,
						i * 18 + (this.anchor == 2 || this.anchor == 6 ? 9 : this.anchor < 0 ? 0 : 0),
						this.anchor == 0 || this.anchor == 2 ? 3 : 20);
			} else {
				UiResources.textFont.draw(Device.graphics, this.lines[i],
						this.anchor == 0 || this.anchor == 2 ? (this.width >> 1) - this.insetY - this.insetX
								: 0 + 5,
						i * 18 + (this.anchor == 2 || this.anchor == 6 || this.anchor == 10 || this.anchor == 11 ? 9
								: this.anchor < 0 ? 0 : 0),
						this.anchor == 0 || this.anchor == 2 ? 3 : 20);
			}
		}
	}

	/**
	 * Wraps the text, then shows it for 40 updateAnimation calls at anchor 4, which position
	 * handles in its default branch.
	 */
	public static void show(String text) {
		Tooltip2 tip = new Tooltip2();
		tip.setText5(text);
		tip.position(40, 4);
	}

	public final void drawBorder() {
		Device.graphics.setColor(Theme.colorBorder);
		Device.graphics.drawRoundRect(0,
				this.anchor == 2 || this.anchor == 6 || this.anchor == 10 || this.anchor == 11 ? 9 - 1
						: this.anchor < 0 ? 0 : 0,
				this.width - 1, this.height - 1 - 9, Theme.cornerRadius, Theme.cornerRadius);
		// Each group of anchors takes a different 9x9 cell of the icon image: the one at 0 for
		// these anchors, at 9 for the next group and at 18 for the top group. Each cell is drawn
		// centred horizontally with anchor 17 (TOP|HCENTER).
		if (this.anchor == 0 || this.anchor == 3 || this.anchor == 8 || this.anchor == 12) {
			Device.graphics.drawRegion(ImageCache2.icons, 0, 0, 9, 9, 0, this.width >> 1, this.height - 9 - 1, 17);
			return;
		}
		if (this.anchor == 1 || this.anchor == 5 || this.anchor == 9 || this.anchor == 13) {
			Device.graphics.drawRegion(ImageCache2.icons, 9, 0, 9, 9, 0, this.width >> 1, this.height - 9 - 1, 17);
			return;
		}
		if (this.anchor == 2 || this.anchor == 6 || this.anchor == 10 || this.anchor == 11) {
			// Top anchors put the pointer at y = 0, in the space the 8-pixel shift in paint leaves
			// free.
			Device.graphics.drawRegion(ImageCache2.icons, 18, 0, 9, 9, 0, this.width >> 1, 0, 17);
		}
	}

	static {
		{
			Static.regClass(62);
		}
		Tooltip2.cinitclone();
	}

	public static void cinitclone() {
		// Creates the shared list that position and updateAnimation use.
		Tooltip2.active = new Vector();
	}

	/**
	 * position uses the list, so cinitclone must run again before the next box is placed.
	 */
	public static void clears() {
		Tooltip2.active = null;
	}
}
