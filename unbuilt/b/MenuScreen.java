/*
 * Builds a centred dialog with a title, a separator and two side-by-side image options, and reacts
 * to its four commands. Picking either option records it in the shared static selectedMode (0 or
 * 1) and shows a labelled prompt. Cancel dismisses the dialog and OK stops the server session.
 * Images are loaded later by loadImages, which resizes and places both options.
 */
package b;

import javax.microedition.lcdui.Image;

public final class MenuScreen extends Alert2 implements Callback {
	private int cellWidth = 94;

	private int cellHeight = 126;

	private int margin = 24;

	/**
	 * Shared across instances: reset to 0 on construction and by clears(), and set by the option
	 * commands.
	 */
	public static int selectedMode = 0;

	private LabelWidget titleLabel;

	private OptionItem firstToggle;

	private OptionItem secondToggle;

	static {
		Static.regClass(14);
		cinitclone();
	}

	public MenuScreen() {
		height = cellHeight;
		width = ScreenManager.dialogWidth;
		originX = (((ScreenManager.screenWidth) - (width)) >> (1));
		x = originX;
		// Centred vertically, then pushed 6 px down; with screenHeight 320 and height 126 this
		// gives (194 >> 1) + 6 = 103.
		y = (((ScreenManager.screenHeight) - (height)) >> (1)) + (6);
		scrollY = -height;
		MenuScreen.selectedMode = 0;

		titleLabel = new LabelWidget(StakeWatcher.getLabel(422));
        
		this.firstToggle = new OptionItem();
		this.secondToggle = new OptionItem();

		this.firstToggle.command = new Command2(1, StakeWatcher.getLabel(337), this);
		this.secondToggle.command = new Command2(2, StakeWatcher.getLabel(337), this);
		
		this.cancelCommand = new Command2(3, StakeWatcher.getLabel(139), this);

		SeparatorPanel separator = new SeparatorPanel();

		addItem(titleLabel, false);
		addSeparator(separator);

		addItem(this.firstToggle, false);
		addItem(this.secondToggle, false);

		selectedIndex = 2;
		setFocus(0);

		titleLabel.setBounds(0, 4, width, (UiMetrics.rightSlotWidth));
		titleLabel.align = 17;

		separator.setBounds(0, titleLabel.height
				+ titleLabel.scrollY + (UiMetrics.margin), width, 4);
		OptionItem left = (this.firstToggle);
		OptionItem right = (this.secondToggle);
		final OptionItem leftItem = (left);
		right.selectable = (1);
		leftItem.selectable = (1);
		
		// Initial cell size is 94 wide and 126 - 24 = 102 high, with the second cell starting at x
		// = 94; loadImages later overrides this.
		this.firstToggle.height = cellHeight - margin;
		this.firstToggle.offsetX = 0;
				
		this.secondToggle.height = cellHeight - margin;
		this.secondToggle.offsetX = cellWidth;
		
		this.firstToggle.width = cellWidth;
		this.secondToggle.width = cellWidth;


		focusItem = this.firstToggle;

		this.okCommand = new Command2(4, StakeWatcher.getLabel(267), this);
	}

	public final void loadImages() {
		super.loadImages();
		// The null check loads each image once, so repeat calls keep the first placement.
		if (this.firstToggle.image == null) {
			Image image = ResourceLoader.loadImage("/common.dat", 1);
			firstToggle.setImage(image);
			firstToggle.height = 60;
			firstToggle.width = 45;
			// Centres the 45-px image in the left half; with width 240 that is (120 - 45) >> 1 =
			// 37.
			firstToggle.x = (((width) >> (1)) - this.firstToggle.width) >> (1);
			firstToggle.y = (((this.height) + (this.margin) - this.firstToggle.height) >> (1));
		}

		if (this.secondToggle.image == null) {
			Image image = ResourceLoader.loadImage("/common.dat", 16);

			secondToggle.setImage(image);
			secondToggle.height = 60;
			secondToggle.width = 45;
			// Same centring offset, added to the right half's start: 120 + 37 = 157 for width 240.
			secondToggle.x = ((width) >> (1))
					+ ((((width) >> (1)) - this.secondToggle.width) >> (1));
			// (126 + 24 - 60) >> 1 = 45.
			secondToggle.y = (((this.height) + (this.margin) - this.secondToggle.height) >> (1));
		}
	}

	public final void perform(Object args) {
		// args must be an Object[] holding the Command2 first; ids 1 to 4 are the ones assigned in
		// the constructor.
		Command2 command2 = (Command2) ((Object[]) args)[0];
		switch (command2.id) {
		case 1:
			MenuScreen.selectedMode = 0;
			Dialogs.showPrompt(new StringBuffer().append(StakeWatcher.getLabel(130)).append(":").toString());
			break;
		case 2:
			MenuScreen.selectedMode = 1;
			Dialogs.showPrompt(new StringBuffer().append(StakeWatcher.getLabel(130)).append(":").toString());
			break;
		case 3:
			Dialogs.dismiss();
			break;
		case 4:
			ServerHub.stopSession();
			break;
		}
	}

	public static void cinitclone() {}

	public static void clears() {
		selectedMode = 0;
	}

}
