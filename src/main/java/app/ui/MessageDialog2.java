/*
 * Builds a dialog in one of two forms: a single text input under wrapped, centered message lines,
 * or a two-column grid of labeled input boxes under an optional title. Each constructor sets the
 * commands, focuses an input and sizes the dialog from contentSize.y; getOptionText and
 * paintContent branch on the same form.
 */
package app.ui;

public final class MessageDialog2 extends Alert2
{
  private String[] lines;

  public TextInput textArea;

  private TextInput[] optionBoxes;

  private TextLabel[] optionLabels;

  private int optionCount = 0;

  private TextLabel titleLabel;

  private boolean singleColumn = false;

  /**
   * In the single-input form index is ignored; in the grid form it must lie within the options
   * given to the constructor.
   */
  public String getOptionText(int index)
  {
    if (this.textArea != null)
      return this.textArea.getText();
    return this.optionBoxes[index].getText();
  }

  public MessageDialog2(String text, String[] labels, int[] optionIds, Command2 leftCommand, Command2 rightCommand)
  {
    this(text, labels, optionIds, null, leftCommand, rightCommand);
  }

  public MessageDialog2(String text, Command2 leftCommand, Command2 rightCommand, int inputMode)
  {
    // Starts 69 px tall and full width less 8 px per side, its bottom rightSlotWidth plus margin
    // above the screen bottom.
    super(8, Display2.height - ThemePainter.rightSlotWidth - 69 - ThemePainter.margin, Display2.width - 16, 69);
    this.padding = ThemePainter.margin;
    this.singleColumn = true;
    this.textArea = new TextInput();
    // The input fills the inner width (padding plus border removed on both sides) and sits at the
    // bottom of the inner area.
    this.textArea.setBounds(0, this.height - ThemePainter.rightSlotWidth - 2 * (this.padding + this.border), this.width - 2 * (this.padding + this.border), ThemePainter.rightSlotWidth);
    add(this.textArea);
    this.leftCommand = leftCommand;
    this.rightCommand = rightCommand;
    this.textArea.setInputMode(inputMode);
    this.textArea.setText("");
    this.lines = Fonts.regular.wrapText(text, this.width - 2 * (this.padding + this.border));
    this.contentSize.y = (this.lines.length * Fonts.regular.getHeight() + this.textArea.height + 2 * (this.padding + this.border));
    // Grows only past the default 69; e.g. font height 12, four lines, input 20, padding plus
    // border 6: 48+20+12=80, so height becomes 80.
    if (this.contentSize.y >= 70)
    {
      this.height = this.contentSize.y;
    }
    this.textArea.focus();
  }

  private MessageDialog2(String text, String[] titles, int[] options, int[] extraIds, Command2 leftCommand, Command2 rightCommand)
  {
    super(Display2.width / 10, 100, 4 * Display2.width / 5, 2 * ThemePainter.rightSlotWidth * titles.length + ThemePainter.margin + ThemePainter.titleBarHeight);
    int i;
    this.padding = ThemePainter.margin;

    this.optionCount = options.length;
    this.optionBoxes = new TextInput[this.optionCount];
    this.optionLabels = new TextLabel[this.optionCount];
    this.singleColumn = false;
    this.wrapAround = true;
    this.columns = 2;

    if (text != null)
    {
      this.titleLabel = new TextLabel(text, Fonts.regular);
      this.titleLabel.padding = 0;

      this.titleLabel.setBounds(0, 0, this.width, this.titleLabel.font.getHeight() + 2);
      this.titleLabel.align = 17;

      add(this.titleLabel);
    }

    for (i = 0; i < this.optionCount; i++)
    {
      // padding + border << 1 parses as (padding + border) * 2, since shift binds looser than
      // addition.
      this.optionBoxes[i] = new TextInput(0, ThemePainter.rightSlotWidth + this.padding, this.width - (this.padding + this.border << 1), ThemePainter.rightSlotWidth);
      this.optionBoxes[i].optionId = options[i];

      // titles needs at least as many entries as options; each label is added before its box, so
      // they alternate in child order.
      this.optionLabels[i] = new TextLabel(titles[i]);
      this.optionLabels[i].padding = 0;

      this.optionLabels[i].setBounds(0, this.padding << 1, this.width - (this.padding << 1), this.optionLabels[i].font.getHeight() + 2);

      add(this.optionLabels[i]);
      add(this.optionBoxes[i]);
    }
    this.leftCommand = leftCommand;
    this.rightCommand = rightCommand;
    setLayout(1);
    // Needs at least one option, or this index fails.
    this.optionBoxes[0].focus();
    // Content that fits between title bar and footer sets the height; otherwise the dialog is
    // capped 10 px short of that space and scrolls.
    if (this.contentSize.y < Display2.height - ThemePainter.titleBarHeight - ThemePainter.footerHeight)
    {
      this.height = (this.contentSize.y + (this.border + this.padding << 1));
    }
    else
    {
      if (this.titleLabel != null)
        this.titleLabel.scrollable = true;
      this.height = (Display2.height - ThemePainter.titleBarHeight - ThemePainter.footerHeight - 10);
    }
    this.y = ((Display2.height - this.height) / 2);
    if (this.contentSize.y > this.height)
      this.scrollable = true;
  }

  public final void setText(String text)
  {
    // Reads textArea.height, so only the single-input form can call this; same grow-past-69 rule
    // as its constructor.
    this.lines = Fonts.regular.wrapText(text, this.width - 2 * (this.padding + this.border));
    this.contentSize.y = (this.lines.length * Fonts.regular.getHeight() + this.textArea.height + 2 * (this.padding + this.border));
    if (this.contentSize.y >= 70)
    {
      this.height = this.contentSize.y;
    }
  }

  public final void paintContent()
  {
    super.paintContent();
    if (!this.singleColumn)
    {
      int i = (this.width >> 1) - this.padding;
      // Two one-pixel-high fills meet at the center, the second with its color arguments swapped;
      // both follow the scroll offset.
      ImageUtils.drawCachedFill(Display2.graphics, ThemePainter.panelFill, -1, this.padding, -this.scrollOffset + ThemePainter.rightSlotWidth - 6, i, 1, true);
      ImageUtils.drawCachedFill(Display2.graphics, -1, ThemePainter.panelFill, (this.width >> 1) - this.padding, -this.scrollOffset + ThemePainter.rightSlotWidth - 6, (this.width >> 1) - this.padding, 1, true);
    }
    else
    {
      // Centers the lines vertically above the input: half of textArea.y minus half the text
      // height.
      int j = (this.textArea.y >> 1) - (this.lines.length * Fonts.regular.getHeight() >> 1);
      for (int k = 0; k < this.lines.length; k++)
      {
        // Anchor 17 is Graphics.HCENTER | Graphics.TOP, so x is each line's center.
        Fonts.regular.drawString(Display2.graphics, this.lines[k], (this.width >> 1) - this.padding - this.border, j, 17);

        j += Fonts.regular.getHeight();
      }
    }
  }
}
