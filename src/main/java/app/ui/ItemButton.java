package app.ui;

/**
 * Option button that paints its own backdrop and focus frame.
 */

public final class ItemButton extends OptionItem
{
	public boolean selected;
	public Item3 item;
	
	public ItemButton(TradeScreen owner, String text, Style backdrop)
	{
		super(text);
		selected = true;
		// measure the text
		TextRenderer textFont = Fonts.font;
		textFont.width(this.text);
		textFont.height(); 
		// position label
		alignment = 17;
		this.backdrop = backdrop;
		marginY = 0;
		marginX = 0;
	}

	public final void paintBackground()
	{
		if(selected)
			backdrop.draw(0, 0, width, height, Display2.graphics);
		else
		{
			Display2.graphics.setColor(0xD2D2D2);
			Display2.graphics.fillRoundRect(0, 0, width - 2, height - 2, 5, 5);
		}
		if(focused)
		{
			Display2.graphics.setColor(0xFF2A00);
			Display2.graphics.drawRoundRect(0, 0, width - 1, height - 1, 6, 6);
			Display2.graphics.drawRoundRect(1, 1, width - 3, height - 3, 6, 6);
			Display2.graphics.drawRoundRect(2, 2, width - 5, height - 5, 6, 6);
		}
	}
	
	public final void paintContent()
	{
		TextRenderer textFont = Fonts.smallFont;
		textFont.draw(Display2.graphics, text, (width - textFont.width(text)) >> 1, (height - textFont.height()) >> 1, 0);
	}
	
}
