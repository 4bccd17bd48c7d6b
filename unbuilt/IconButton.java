/**
 * Selectable button with a centred label. paintBackground fills the button with its background
 * skin, or with a light grey rounded rectangle when useIcon is false, and draws three nested
 * orange-red rounded outlines while the button is selected. paint then draws the text centred with
 * the secondary font.
 */
public final class IconButton extends SelectableItem
{
	public boolean useIcon;
	public Target target;

	public IconButton(ButtonPanel panel, String label, Background background)
	{
		super(label);
		useIcon = true;
		TextRenderer font;
		(font = Fonts.primary).stringWidth(text);
		font.lineHeight();
		this.alignment = 17;
		this.background = background;
		this.padLeft = 0;
		this.inset = 0;
	}

	public final void paintBackground()
	{
		if(useIcon)
		{
			this.background.draw(0, 0, width, height, Display2.graphics);
		}
		else
		{
			Display2.graphics.setColor(0xD2D2D2);
			Display2.graphics.fillRoundRect(0, 0, width - 2, height - 2, 5, 5);
		}
		if(selected)
		{
			Display2.graphics.setColor(0xFF2A00);
			Display2.graphics.drawRoundRect(0, 0, width - 1, height - 1, 6, 6);
			Display2.graphics.drawRoundRect(1, 1, width - 3, height - 3, 6, 6);
			Display2.graphics.drawRoundRect(2, 2, width - 5, height - 5, 6, 6);
		}
	}

	public final void paint()
	{
		// The shift binds looser than the minus, so x is (width - textWidth) / 2; for example,
		// width 60 and text width 40 give x 10.
		TextRenderer font;
		(font = Fonts.secondary).draw(Display2.graphics, text, width - font.stringWidth(text) >> 1, height - font.lineHeight() >> 1, 0);
	}
}
