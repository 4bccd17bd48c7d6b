import java.util.Vector;

/**
 * Text bar that wraps a string into lines that fit the inner width, then paints only the lines
 * visible at the current scroll offset. setText has to run before paint or onKey, because it sets
 * the font, the content size and maxScroll that both of them read. Nothing is painted while
 * entries is non-null. Key code -2 advances a whole inner height, and key code -1 moves back one
 * line.
 */
public class ScrollableText extends Bar
{
	private String[] lines;
	protected TextRenderer font;
	public int maxScroll;
	public int anchor = 20;
	public int lineGap = 3;
	public Vector entries;

	public ScrollableText()
	{
		this.lines = new String[0];
		this.inset = Painter.spacing;
		this.scrollable = true;
	}

	public final void setText(String text, TextRenderer font)
	{
		if(text == null)
			text = "";
		this.font = font;
		this.lines = font.split(text, this.width - (this.inset << 1));
		// Gaps are counted only between lines; for example, three lines of height 12 with gap 3
		// give 3*15-3 = 42.
		this.content.height = this.lines.length * (font.lineHeight() + this.lineGap) - this.lineGap;
		this.content.width = this.width - (this.inset << 1);
		// Negative when the text is shorter than the bar.
		this.maxScroll = this.content.height - this.height;
	}

	public void paint()
	{
		/**
		 * If entries array is not null, abort method
		 */
		if(this.entries != null)
			return;
		/**
		 * Abort method if text is null.
		 */
		if(this.lines == null)
			return;
		int yPos = 0;
		/**
		 * Draw all the lines.
		 */
		for(int i = 0; i < this.lines.length; i++)
		{
			// Anchor 17 measures x from the centre, anchor 24 from the right inset edge, and any
			// other anchor from 0.
			int offsetX = this.anchor == 17 ? this.width >> 1 : (this.anchor == 24 ? this.width - this.inset : 0);
			
			// Skips lines whose bottom is still above the visible area.
			if(yPos - this.scrollY + this.font.lineHeight() >= 0)
			{
				this.font.draw(Display2.graphics, this.lines[i], offsetX - this.scrollX, yPos - this.scrollY, this.anchor);
			}
			yPos += this.font.lineHeight() + this.lineGap;
			/*
			 * Don't draw anymore lines that can't fit in the bar view.
			 */
			if(yPos - this.scrollY > this.height)
			{
				break;
			}
		}
	}

	public final boolean onKey(int keyCode, int inputCode)
	{
		// Both directions require content taller than the inner area; -2 also requires room left
		// below maxScroll, and -1 requires a positive scroll position.
		if(inputCode == -2 && this.content.height > this.height - 2 * this.inset && this.scrollPos < this.maxScroll)
		{
			this.scroll(this.x + this.inset, this.scrollPos + this.height - 2 * this.inset, this.width - 2 * this.inset, this.font.lineHeight());
			return true;
		}
		if(inputCode == -1 && this.content.height > this.height - 2 * this.inset && this.scrollPos > 0)
		{
			this.scroll(this.x + this.inset, this.scrollPos - this.font.lineHeight(), this.width - 2 * this.inset, this.font.lineHeight());
			return true;
		}
		return false;
	}
}
