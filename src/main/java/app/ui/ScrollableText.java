/*
 * Panel that wraps text to its inner width and records the resulting content size and scroll
 * limit. It paints only the lines that reach the visible band. Key -2 jumps forward one inner page
 * and key -1 steps back one line, through the base Panel's scroll call. Both keys act only while
 * the text is taller than the inner height.
 */
package app.ui;

import java.util.Vector;

/**
 * Panel that shows wrapped text and scrolls it line by line.
 */

public class ScrollableText extends Panel
{
	public int maxScroll;
	public int alignment;
	public int lineSpacing;
	private String[] lines;
	protected Font lineFont;
	public Vector extraItems;

	public ScrollableText()
	{
		alignment = 20;
		lineSpacing = 3;
		lines = new String[0];
		padding = ThemePainter.margin;
		scrollable = true;
	}

	public final void setText(String text, Font font)
	{
		if(text == null)
			text = "";
		lineFont = font;
		// Text is wrapped to the width minus padding on both sides.
		lines = lineFont.wrapText(text, width - (padding << 1));
		// Spacing counts only between lines: three lines of height 10 with spacing 3 give 3*13-3 =
		// 36.
		contentSize.y = (lines.length * (lineFont.getHeight() + lineSpacing)) - lineSpacing;
		contentSize.x = width - (padding << 1);
		// maxScroll is negative when the text fits, so the forward key has nothing to reach.
		maxScroll = contentSize.y - height;
	}

	public void paintContent()
	{
		// Plain lines are drawn only when extraItems is unset.
		if(extraItems == null && lines != null)
		{
			int y = 0;
			for(int i = 0; i < lines.length; i++)
			{
				// calculate x
				int x = 0;
				// Alignment 17 anchors at the centre and 24 at the right edge minus padding; other
				// values, such as the default 20, start at x 0.
				if(alignment == 17)
					x = width >> 1;
				else if(alignment == 24)
					x = width - padding;
				// paint row
				if(y - scrollY + lineFont.getHeight() >= 0)
					lineFont.drawString(Display2.graphics, lines[i], x - scrollX, y - scrollY, alignment);
				// increment by line height
				y += lineFont.getHeight() + lineSpacing;
				// Drawing stops once the next line would start below the visible height.
				if(y - scrollY > height)
					break;
			}
		}
	}

	public final boolean handleKey(int phase, int key)
	{
		if(key == -2 && contentSize.y > (height - (padding << 1)))
		{
			if(scrollOffset < maxScroll)
			{
				// The target region moves one inner page down; the back key below moves it up by
				// one line height only.
				scroll(x + padding, scrollOffset + height - (padding << 1), width - (padding << 1), lineFont.getHeight());
				return true;
			}
		}
		else if(key == -1 && contentSize.y > (height - (padding << 1)))
		{
			if(scrollOffset > 0)
			{
				scroll(x + padding, scrollOffset - lineFont.getHeight(), width - (padding << 1), lineFont.getHeight());
				return true;
			}
		}
		return false;
	}

}
