/*
 * Renders a list entry from a ListEntry2 model: an optional icon in a left column, the name,
 * status text wrapped once at construction, a detail line near the bottom, a price at the top
 * right and a badge at the bottom right. The constructor grows the height to fit the wrapped
 * lines, and paintContent steps down by the same amount per line. When the item is focused and has
 * no accentImage, its detail is not painted directly; showTooltip adds a scrolling TextLabel at
 * that spot instead, and onLeave clears it.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class EntryItem extends ListItemBase implements Handler {

	/**
	 * Width of the icon column in pixels; text starts this far right of the margin when the model
	 * has an icon.
	 */
	private int iconWidth = 43;
	public ListEntry2 model;
	 public TextRenderer titleFont = Fonts.primary;
	private TextRenderer subtitleFont = Fonts.primary;
	 public TextRenderer bodyFont = Fonts.secondary;
	 public TextRenderer selectedFont = Fonts.secondary;
	 public TextRenderer captionFont = Fonts.primary;
	 public Image accentImage;
	private String[] wrappedLines;
	private byte mode = 0;
	public boolean expanded = false;

	public EntryItem(ListEntry2 entry, int x, int y, int width, int height) {
		super(0,0,width, height);
		model = entry;
		borderSize = 1;
		String status = model.getStatus();
		if (status != null && !"".equals(status)) {
			// The wrap width leaves out the icon column and padding; each wrapped line adds the
			// font height plus 2, so a base of 40 with a 12-pixel font and two lines gives 68.
			wrappedLines = bodyFont.wrap(status, width - iconWidth - padding);
			if (wrappedLines != null) {
				for (int i1 = 0; i1 < wrappedLines.length; i1++) {
					height += bodyFont.getHeight() + 2;
				}
			}
		}
		setBounds(0, 0, width, height);
	}

	public final void setMode(byte newMode) {
		mode = newMode;
		if (mode == 1) {
			// The item is its own handler for this command, so pressing it reaches handle, which
			// toggles expanded only while mode is 1.
			centerCommand = new MenuItem2(
				0,
				BaseResources.getString(7),
				this);
		}
	}

	public final void paintBackground() {
		Painter.drawTextItemBackground(this);
	}

	public final void paintContent() {
		int top = padding;
		Image icon = null;
		icon = model.getIcon();
		String name;
		if (icon != null) {
			Display2.graphics.drawImage(
				icon,
				 Painter.margin + (iconWidth >> 1), height >> 1,
				3);
		}
		if (focused) {
			int clipX = Display2.graphics.getClipX(),
			    clipY = Display2.graphics.getClipY(),
			    clipW = Display2.graphics.getClipWidth(),
			    clipH = Display2.graphics.getClipHeight();
			// The focused name is clipped to the area right of the icon, and the saved clip is
			// restored afterwards so that later text is not cut off.
			Display2.graphics.clipRect(
				Painter.margin + (icon != null ? iconWidth : 0), 0,
				width - iconWidth, height);
			subtitleFont.drawString(
				Display2.graphics,
				(name = model.getName()),
				 Painter.margin + (icon != null ? iconWidth : 0), top,
				20);
			Display2.graphics.setClip(clipX, clipY, clipW, clipH);
			top += subtitleFont.getHeight();
		}
		else {
			titleFont.drawString(
				Display2.graphics,
				name = model.getName(),
				 Painter.margin + (icon != null ? iconWidth : 0), top,
				20);
			top += titleFont.getHeight();
		}
		String[] detailLines = wrappedLines;
		if (detailLines != null) {
			if (focused) {
				for (int i = 0; i < detailLines.length; i++) {
					selectedFont.drawString(
						Display2.graphics,
						detailLines[i],
						 Painter.margin + (icon != null ? iconWidth : 0), top,
						20);
					top += selectedFont.getHeight() + 2;
				}
			}
			else {
				for (int i = 0; i < detailLines.length; i++) {
					bodyFont.drawString(
						Display2.graphics,
						detailLines[i],
						 Painter.margin + (icon != null ? iconWidth : 0), top,
						20);
					top += bodyFont.getHeight() + 2;
				}
			}
		}
		// The detail sits 10 pixels above the bottom padding; when the item is focused and has no
		// accentImage, it is left to the scrolling label from showTooltip.
		if ((name = model.getDetail()) != null) {
			int clipX = Display2.graphics.getClipX(),
			    clipY = Display2.graphics.getClipY(),
			    clipW = Display2.graphics.getClipWidth(),
			    clipH = Display2.graphics.getClipHeight();
			Display2.graphics.clipRect(
				Painter.margin + (icon != null ? iconWidth : 0), height - selectedFont.getHeight() - padding - 10,
				width - 20 - Painter.margin - iconWidth, height);
			if (focused && accentImage != null) {
				selectedFont.drawString(
					Display2.graphics,
					name,
					Painter.margin + (icon != null ? iconWidth : 0), height - selectedFont.getHeight() - padding - 10,
					20);
			}
			else if (!focused) {
				bodyFont.drawString(
					Display2.graphics,
					name,
					Painter.margin + (icon != null ? iconWidth : 0), height - selectedFont.getHeight() - padding - 10,
					20);
			}
			if (accentImage != null) {
				// Two 20x20 tiles from the top row of accentImage are placed relative to the
				// bodyFont width of the detail, 56 and 24 pixels back from its end.
				Display2.graphics.drawRegion(
					accentImage,
					0, 0,
					20, 20,
					0,
					 Painter.margin + iconWidth + bodyFont.stringWidth(name) - 56, height - selectedFont.getHeight() - padding - 3,
					6);
				Display2.graphics.drawRegion(
					accentImage,
					20, 0,
					20, 20,
					0,
					 Painter.margin + iconWidth + bodyFont.stringWidth(name) - 24, height - selectedFont.getHeight() - padding - 3,
					6);
			}
			Display2.graphics.setClip(clipX, clipY, clipW, clipH);
		}
		if ((name = model.getPrice()) != null) {
			captionFont.drawString(
				Display2.graphics,
				name,
				left + width - Painter.margin, 1,
				24);
		}
		// Anchor 40 (bottom and right) pins the badge to the lower-right corner inside the margin.
		if ((icon = model.getBadgeIcon()) != null) {
			Display2.graphics.drawImage(
				icon,
				left + width - Painter.margin, height - Painter.margin,
				40);
		}
		// The base paint runs only for focused or highlighted items, on top of the content drawn
		// above.
		if (focused || highlighted) {
			super.paintContent();
		}
	}

	protected final void paintBorder() {
		if (borderSize > 0) {
			Painter.drawTextItemDivider(this);
		}
	}

	public final void showTooltip() {
		super.showTooltip();
		String detail = model.getDetail();
		// No label is built without a detail, or when accentImage is set, because paintContent
		// then draws the focused detail itself.
		if (detail == null || accentImage != null) {
			return;
		}
		TextLabel label = new TextLabel(
			model.getDetail(),
			selectedFont);
		label.padding = 0;
		Image badge = model.getBadgeIcon();
		int extraPad = 0;
		if (Painter.theme == 1) {
			extraPad =  Painter.margin << 1;
		}
		if (wrappedLines == null) {
			label.setBounds(
				Painter.margin + (model.getIcon() != null ? 40 : 0), height - selectedFont.getHeight() - padding - 10,
				width - ( Painter.margin << 1) - 40 - (badge == null ? 0 : badge.getWidth()), selectedFont.getHeight() + extraPad);
		}
		else {
			label.setBounds(
				Painter.margin + (model.getIcon() != null ? 40 : 0), height - selectedFont.getHeight() - padding - 10,
				width - ( Painter.margin << 1) - 40 - (badge == null ? 0 : badge.getWidth()), selectedFont.getHeight() + extraPad);
		}
		label.looping = false;
		// Clears the earlier tooltip before it attaches the new non-looping label and starts it
		// with 1000L.
		clearTooltip();
		addChild(label, false);
		label.startScrolling(1000L);
	}

	public final void onLeave() {
		super.onLeave();
		clearTooltip();
	}

	public final void handle(Object target) {
		if (mode == 1) {
			expanded = !expanded;
		}
	}
}
