/**
 * A message dialog anchored above the soft keys: the constructor wraps the text, sizes the box to
 * at least 60 pixels tall and works out the top of the text block, then paintBackground,
 * paintContents and tick draw and animate it. Mode 2 adds a spinner left of the text, mode 1 fills
 * a flat background, and other values use Dialog2's defaults.
 */
public final class DialogBox extends Dialog2
{

  private String[] lines;
  private int textTop;
  private int iconWidth;
  private int iconHeight;
  private byte frame = 0;
  public int mode = 0;

  public DialogBox(String text, MenuItem2 lefSoftKey, MenuItem2 midItem,
      MenuItem2 rightSoftKey, int mode) {
		padding = Painter.margin;

		// A missing soft key becomes emptyCommand, so none of the three commands is left null.
		leftCommand = lefSoftKey == null ? emptyCommand : lefSoftKey;
		middleCommand = midItem == null ? emptyCommand : midItem;
		rightCommand = rightSoftKey == null ? emptyCommand : rightSoftKey;

		this.mode = mode;

		if (mode == 2) {
			iconWidth = Fonts.spinner.width >> 2;
			iconHeight = Fonts.spinner.height;
		} else if (mode == 1) {
			flat = true;
		}

		width = Display2.screenWidth - (Painter.margin << 1);

		textBox.width = width - (padding << 1);

		// Mode 2 reserves the icon width plus padding and border beside the text; otherwise
		// padding plus border is reserved on both sides, because + binds tighter than <<.
		lines = Fonts.font.wrapText(text, width - 		(mode
				== 2 ? iconWidth + padding + border : (padding + border << 1)));

		height = (padding + border << 1) + Fonts.font.lineHeight() * lines.length;
		if (height < 60) {
			height = 60;
		}
		int softHeight = Painter.softKeyHeight;
		setArea(Painter.margin, Display2.screenHeight - softHeight
				- height - padding, width, height);

		// Centres the text block; a 60-pixel box with two 14-pixel lines gives 30 - 14 - padding -
		// border.
		textTop = (height >> 1)
				- ((lines.length * Fonts.font.lineHeight()) >> 1) - padding
				- border;
	}

	public final void paintBackground()
	{
		if (mode == 1) {
			Display2.graphics.setColor(Painter.backgroundColor);
			Display2.graphics.fillRect(2, 2, width - 4, height - 4);
		} else {
			super.paintBackground();
		}
	}

	public final void paintContents()
	{
		super.paintContents();

		if (mode == 2) {
			Fonts.spinner.drawFrame(Display2.graphics,
					frame, padding,
					(height >> 1)
							- (iconHeight >> 1)
							- padding, 0, 0);
		}
		int textY = textTop;
		for (int i = 0; i < lines.length; i++) {
			// Anchor 17 is HCENTER|TOP, so x is each line's centre, shifted right by half the icon
			// and padding in mode 2.
			Fonts.font.drawString(Display2.graphics,
					lines[i],
					(width + (mode == 2 ? iconWidth + padding : 0) >> 1)
							- (padding << 1), textY,
					17);

			textY += Fonts.font.lineHeight();
		}
	}

	public final void tick()
	{
		super.tick();

		// The spinner advances on every second tick and wraps to 0 at frameCount.
		if (mode == 2 && Display2.tickCount % 2 == 0) {
			frame++;
			if (frame == Fonts.spinner.frameCount) {
				frame = 0;
			}
		}
	}
}
