/*
 * Option button with two looks: while selected it paints its Style backdrop, otherwise a grey
 * rounded rectangle, and when focused it adds an orange-red frame on top. The label is centred in
 * the small font.
 */
package app.ui;

/**
 * Option button that paints its own backdrop and focus frame.
 */

public final class ItemButton extends OptionItem
{
	public boolean selected;
	public Choice item;
	
	public ItemButton(TradeScreen owner, String text, Style backdrop)
	{
		super(text);
		// New buttons start selected, so the backdrop Style is what paints until selected is
		// cleared.
		selected = true;
		// measure the text
		Font textFont = Fonts.regular;
		textFont.stringWidth(this.text);
		textFont.getHeight(); 
		// position label
		align = 17;
		this.background = backdrop;
		border = 0;
		padding = 0;
	}

	public final void paintBackground()
	{
		if(selected)
			background.draw(0, 0, width, height, Display2.graphics);
		else
		{
			Display2.graphics.setColor(0xD2D2D2);
			Display2.graphics.fillRoundRect(0, 0, width - 2, height - 2, 5, 5);
		}
		if(focused)
		{
			Display2.graphics.setColor(0xFF2A00);
			// Three rounded outlines, each inset one pixel and two pixels smaller, together form a
			// three-pixel-thick frame.
			Display2.graphics.drawRoundRect(0, 0, width - 1, height - 1, 6, 6);
			Display2.graphics.drawRoundRect(1, 1, width - 3, height - 3, 6, 6);
			Display2.graphics.drawRoundRect(2, 2, width - 5, height - 5, 6, 6);
		}
	}
	
	public final void paintContent()
	{
		Font textFont = Fonts.small;
		// Shifting right by one halves the spare space: width 60 and text width 40 put the text at
		// x 10.
		textFont.drawString(Display2.graphics, text, (width - textFont.stringWidth(text)) >> 1, (height - textFont.getHeight()) >> 1, 0);
	}
	
}
