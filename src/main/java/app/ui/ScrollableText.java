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
	protected TextRenderer lineFont;
	public Vector extraItems;

	public ScrollableText()
	{
		alignment = 20;
		lineSpacing = 3;
		lines = new String[0];
		marginX = ThemePainter.margin;
		cyclic = true;
	}

	public final void setText(String text, TextRenderer font)
	{
		if(text == null)
			text = "";
		lineFont = font;
		lines = lineFont.wrap(text, width - (marginX << 1));
		contentSize.height = (lines.length * (lineFont.height() + lineSpacing)) - lineSpacing;
		contentSize.width = width - (marginX << 1);
		maxScroll = contentSize.height - height;
	}

	public void paintText()
	{
		if(extraItems == null && lines != null)
		{
			int y = 0;
			for(int i = 0; i < lines.length; i++)
			{
				// calculate x
				int x = 0;
				if(alignment == 17)
					x = width >> 1;
				else if(alignment == 24)
					x = width - marginX;
				// paint row
				if(y - scrollY + lineFont.height() >= 0)
					lineFont.draw(Display2.graphics, lines[i], x - scrollX, y - scrollY, alignment);
				// increment by line height
				y += lineFont.height() + lineSpacing;
				if(y - scrollY > height)
					break;
			}
		}
	}

	public final boolean handleKey(int phase, int key)
	{
		if(key == -2 && contentSize.height > (height - (marginX << 1)))
		{
			if(scrollOffset < maxScroll)
			{
				scroll(x + marginX, scrollOffset + height - (marginX << 1), width - (marginX << 1), lineFont.height());
				return true;
			}
		}
		else if(key == -1 && contentSize.height > (height - (marginX << 1)))
		{
			if(scrollOffset > 0)
			{
				scroll(x + marginX, scrollOffset - lineFont.height(), width - (marginX << 1), lineFont.height());
				return true;
			}
		}
		return false;
	}

}
