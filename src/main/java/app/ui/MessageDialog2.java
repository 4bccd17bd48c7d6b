package app.ui;

public final class MessageDialog2 extends Alert2
{
  private String[] lines;

  public TextInput textBox;

  private TextInput[] optionBoxes;

  private LabelWidget[] optionLabels;

  private int optionCount = 0;

  private LabelWidget titleLabel;

  private boolean singleColumn = false;

  public String getOptionText(int index)
  {
    if (this.textBox != null)
      return this.textBox.getText();
    return this.optionBoxes[index].getText();
  }

  public MessageDialog2(String text, String[] labels, int[] optionIds, Command2 leftCommand, Command2 rightCommand)
  {
    this(text, labels, optionIds, null, leftCommand, rightCommand);
  }

  public MessageDialog2(String text, Command2 leftCommand, Command2 rightCommand, int maxLength)
  {
    super(8, Display2.screenHeight - ThemePainter.rightSlotWidth - 69 - ThemePainter.margin, Display2.screenWidth - 16, 69);
    this.margin = ThemePainter.margin;
    this.singleColumn = true;
    this.textBox = new TextInput();
    this.textBox.setBounds(0, this.height - ThemePainter.rightSlotWidth - 2 * (this.margin + this.inset), this.width - 2 * (this.margin + this.inset), ThemePainter.rightSlotWidth);
    addWidget(this.textBox);
    this.leftCommand = leftCommand;
    this.rightCommand = rightCommand;
    this.textBox.setMaxLength(maxLength);
    this.textBox.setText("");
    this.lines = Fonts.defaultFont.wrapText(text, this.width - 2 * (this.margin + this.inset));
    this.panel.height = (this.lines.length * Fonts.defaultFont.getLineHeight() + this.textBox.height + 2 * (this.margin + this.inset));
    if (this.panel.height >= 70)
    {
      this.height = this.panel.height;
    }
    this.focusItem = this.textBox;
  }

  private MessageDialog2(String text, String[] titles, int[] options, int[] extraIds, Command2 leftCommand, Command2 rightCommand)
  {
    super(Display2.screenWidth / 10, 100, 4 * Display2.screenWidth / 5, 2 * ThemePainter.rightSlotWidth * titles.length + ThemePainter.margin + ThemePainter.titleBarHeight);
    int i;
    this.margin = ThemePainter.margin;

    this.optionCount = options.length;
    this.optionBoxes = new TextInput[this.optionCount];
    this.optionLabels = new LabelWidget[this.optionCount];
    this.singleColumn = false;
    this.keepFocus = true;
    this.columns = 2;

    if (text != null)
    {
      this.titleLabel = new LabelWidget(text, Fonts.defaultFont);
      this.titleLabel.margin = 0;

      this.titleLabel.setBounds(0, 0, this.width, this.titleLabel.font.getLineHeight() + 2);
      this.titleLabel.align = 17;

      addWidget(this.titleLabel);
    }

    for (i = 0; i < this.optionCount; i++)
    {
      this.optionBoxes[i] = new TextInput(0, ThemePainter.rightSlotWidth + this.margin, this.width - (this.margin + this.inset << 1), ThemePainter.rightSlotWidth);
      this.optionBoxes[i].optionId = options[i];

      this.optionLabels[i] = new LabelWidget(titles[i]);
      this.optionLabels[i].margin = 0;

      this.optionLabels[i].setBounds(0, this.margin << 1, this.width - (this.margin << 1), this.optionLabels[i].font.getLineHeight() + 2);

      addWidget(this.optionLabels[i]);
      addWidget(this.optionBoxes[i]);
    }
    this.leftCommand = leftCommand;
    this.rightCommand = rightCommand;
    setLayout(1);
    this.focusItem = this.optionBoxes[0];
    if (this.panel.height < Display2.screenHeight - ThemePainter.titleBarHeight - ThemePainter.footerHeight)
    {
      this.height = (this.panel.height + (this.inset + this.margin << 1));
    }
    else
    {
      this.titleLabel.scrollable = true;
      this.height = (Display2.screenHeight - ThemePainter.titleBarHeight - ThemePainter.footerHeight - 10);
    }
    this.top = ((Display2.screenHeight - this.height) / 2);
    if (this.panel.height > this.height)
      this.scrollable = true;
  }

  public final void setText(String text)
  {
    this.lines = Fonts.defaultFont.wrapText(text, this.width - 2 * (this.margin + this.inset));
    this.panel.height = (this.lines.length * Fonts.defaultFont.getLineHeight() + this.textBox.height + 2 * (this.margin + this.inset));
    if (this.panel.height >= 70)
    {
      this.height = this.panel.height;
    }
  }

  public final void paint()
  {
    super.paint();
    if (!this.singleColumn)
    {
      int i = (this.width >> 1) - this.margin;
      ImageUtils.drawCachedFill(Display2.graphics, ThemePainter.panelFill, -1, this.margin, -this.scrollOffset + ThemePainter.rightSlotWidth - 6, i, 1, true);
      ImageUtils.drawCachedFill(Display2.graphics, -1, ThemePainter.panelFill, (this.width >> 1) - this.margin, -this.scrollOffset + ThemePainter.rightSlotWidth - 6, (this.width >> 1) - this.margin, 1, true);
    }
    else
    {
      int j = (this.textBox.y >> 1) - (this.lines.length * Fonts.defaultFont.getLineHeight() >> 1);
      for (int k = 0; k < this.lines.length; k++)
      {
        Fonts.defaultFont.drawString(Display2.graphics, this.lines[k], (this.width >> 1) - this.margin - this.inset, j, 17);

        j += Fonts.defaultFont.getLineHeight();
      }
    }
  }
}
