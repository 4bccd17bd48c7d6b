/*
 * Builds a dialog in one of two modes chosen by the constructor and recorded in textMode. The
 * public four-argument constructor makes an input dialog: wrapped message lines above one
 * Highlight input box. The other constructors make a form dialog: an optional title, then a
 * TextLabel and Highlight pair for each entry. paintContent branches on textMode. setText re-wraps
 * the message and regrows the dialog, and it reads textBox, so it needs an input-mode dialog.
 */
package app.ui;

public final class MessageDialog extends Dialog2 {
	private String[] lines;

	public Highlight textBox;
	private Highlight[] options;
	private TextLabel[] optionLabels;
	private TextLabel titleLabel;
	private int optionCount = 0;
	private boolean textMode = false;

	/**
	 * 带输入框的文本对话框
	 */
	public MessageDialog(String message, MenuItem2 leftCommand,
			MenuItem2 rightCommand, int inputMode) {
		// The dialog is 8 px from the left edge and screenWidth - 16 wide, with its bottom edge
		// above the soft-key bar and margin; the starting height is 69.
		super(8, Display2.screenHeight - Painter.softKeyHeight - 69- Painter.margin, Display2.screenWidth - 16, 69);
		// 边距
		this.padding = Painter.margin;
		this.textMode = true;
		// 输入框
		this.textBox = new Highlight();
		// The box sits at the bottom of the content area: its y is the dialog height minus the box
		// height minus padding and border on both sides.
		this.textBox.setBounds(0, this.height - Painter.softKeyHeight - 2 * (this.padding + this.borderWidth),
				this.width - 2 * (this.padding + this.borderWidth),
				Painter.softKeyHeight);
		this.add(this.textBox);
		this.leftCommand = leftCommand;
		this.rightCommand = rightCommand;

		int keyId = inputMode;
		String text = message;
		MessageDialog dialog = this;
		dialog.textBox.setInputMode(keyId);
		// The box starts empty, so getOptionText returns "" until the user types.
		dialog.textBox.setValue("");
		// Wraps to the inner width, which is the dialog width minus padding and border on both
		// sides.
		dialog.lines =
				Fonts.defaultFont.wrap(text,
						dialog.width - 2 * (dialog.padding + dialog.borderWidth));

		// 内容高度
		dialog.contentPane.totalHeight = dialog.lines.length *
				Fonts.defaultFont.getHeight() + dialog.textBox.height + 2 * (dialog.padding + dialog.borderWidth);

		// 内容较高时，扩展对话框高度
		if (dialog.contentPane.totalHeight >= 70) {
			// The dialog grows only when the content reaches 70, just above the starting 69, and
			// posY stays the same, so it grows downward. For example, 3 lines of 16 px, a 20 px
			// box and padding+border of 4 give 48+20+8 = 76, so the height becomes 76.
			dialog.height = dialog.contentPane.totalHeight;
		}

		// 焦点在输入框
		dialog.focusedItem = dialog.textBox;

	}

	/**
	 * In input mode index is ignored and the input box's value is returned; otherwise index must
	 * be in [0, optionCount).
	 */
	public final String getOptionText(int index) {
		return this.textBox != null ? this.textBox.getValue() :
				this.options[index].getValue();
	}

	public MessageDialog(String header, String[] labels, int[] option, MenuItem2 leftCommand,
			MenuItem2 rightCommand) {
		this(header, labels, option, null, leftCommand, rightCommand);
	}

	private MessageDialog(String header, String[] labels, int[] option, int[] optionValues,
			MenuItem2 leftCommand, MenuItem2 rightCommand) {
		// Horizontally centred with a tenth of the screen on each side; this height is only an
		// estimate that is replaced below.
		super(Display2.screenWidth / 10, 100, 4 * Display2.screenWidth / 5,
				2 * Painter.softKeyHeight * labels.length + Painter.margin + Painter.titleHeight);
		// 边距
		this.padding = Painter.margin;
		this.optionCount = option.length;
		this.options = new Highlight[this.optionCount];
		this.optionLabels = new TextLabel[this.optionCount];
		this.textMode = false;
		this.verticalLayout = true;
		this.layoutMode = 2;

		// 标题文本
		if (header != null) {
			this.titleLabel = new TextLabel(header, Fonts.defaultFont);
			this.titleLabel.padding = 0;
			this.titleLabel.setBounds(0, 0, this.width,
					this.titleLabel.font.getHeight() + 2);
			// 17 is the MIDP anchor HCENTER|TOP (1|16), the same anchor used when text lines are
			// drawn.
			this.titleLabel.alignment = 17;
			this.add(this.titleLabel);
		}

		for (int idx = 0; idx < this.optionCount; ++idx) {
			// << binds looser than +, so this subtracts (padding + borderWidth) * 2.
			this.options[idx] = new Highlight(0, Painter.softKeyHeight + this.padding, this.width -
					(this.padding + this.borderWidth << 1),
					Painter.softKeyHeight);

			this.options[idx].inputMode = option[idx];
			this.optionLabels[idx] = new TextLabel(labels[idx]);
			this.optionLabels[idx].padding = 0;
			this.optionLabels[idx].setBounds(0, this.padding << 1, this.width - (this.padding << 1),
					this.optionLabels[idx].font.getHeight() + 2);
			// Each label is added just before its Highlight, so children alternate label, field.
			this.add(this.optionLabels[idx]);
			this.add(this.options[idx]);
		}

		this.leftCommand = leftCommand;
		this.rightCommand = rightCommand;
		this.setFocusIndex(1);
		// 默认焦点在第一个选项
		this.focusedItem = this.options[0];

		// 按内容高度调整对话框高度
		if (this.contentPane.totalHeight < Display2.screenHeight - Painter.titleHeight -
				Painter.softKeyBarHeight) {
			// When the content fits, the height is the content plus padding and border on both
			// sides.
			this.height = this.contentPane.totalHeight + (this.borderWidth + this.padding << 1);
		} else {
			if (this.titleLabel != null) {
				// When the content is too tall, the height is clamped below the title and soft-key
				// bars with 10 px to spare, and the title is clipped.
				this.titleLabel.clipped = true;
			}
			this.height = Display2.screenHeight - Painter.titleHeight -
					Painter.softKeyBarHeight - 10;
		}

		// 居中
		this.posY = (Display2.screenHeight - this.height) / 2;
		// Only the clamped branch can leave the content taller than the dialog, so only that
		// branch turns on scrolling.
		if (this.contentPane.totalHeight > this.height) {
			this.scrollable = true;
		}

	}

	public final void setText(String text) {
		this.lines = Fonts.defaultFont.wrap(text, this.width - 2 *
				(this.padding + this.borderWidth));

		// 内容高度
		this.contentPane.totalHeight = this.lines.length *
				Fonts.defaultFont.getHeight() + this.textBox.height + 2 * (this.padding + this.borderWidth);

		// 内容较高时，扩展对话框高度
		if (this.contentPane.totalHeight >= 70) {
			// When the new content is under 70, the previous height is kept, so the dialog does
			// not shrink.
			this.height = this.contentPane.totalHeight;
		}

	}

	public final void paintContent() {
		super.paintContent();
		if (!this.textMode) {

			// 分割线
			ImageUtil.fillGradientBox(Display2.graphics,
					Painter.colorBackground,
					-1, this.padding,
					-this.scrollY + Painter.softKeyHeight - 6, (this.width >> 1) - this.padding, 1, true);
			// The separator is two 1 px gradients: the left half fades from the background colour
			// to -1 and the right half fades back, meeting at the centre. Offsetting by -scrollY
			// makes it scroll with the content.
			ImageUtil.fillGradientBox(Display2.graphics, -1,
					Painter.colorBackground, (this.width >> 1) - this.padding,
					-this.scrollY + Painter.softKeyHeight - 6, (this.width >> 1) - this.padding, 1, true);
		} else {
			// 文本垂直居中
			int textY = (this.textBox.offsetY >> 1) -
					(this.lines.length * Fonts.defaultFont.getHeight() >> 1);

			for (int line = 0; line < this.lines.length; ++line) {
				Fonts.defaultFont.drawString(Display2.graphics, this.lines[line],
						(this.width >> 1) - this.padding - this.borderWidth, textY, 17);
				textY += Fonts.defaultFont.getHeight();
			}

		}
	}

}
