/*
 * Drives a challenge-and-minigame menu screen on top of a BattleScreen. The constructor picks a
 * title and mode from its type and builds the first menu. Button presses come back into perform,
 * which either rebuilds the list, sends a screen id or byte through the network helpers, or opens
 * dialogs. setChoices fills the list from server-supplied choices and records the tile that a
 * later confirmed challenge is sent for. That makes setChoices the step that must come before
 * commands 5, 6 and 18. The mode, screenId, tile and selected-challenge fields carry state between
 * these calls, and paintBackground reads them to draw a preview.
 */
package app.ui;

/** Master screen of mini-games. */
public final class TradeScreen extends BaseScreen {

	public BattleScreen parent;

	public byte screenId;
	/**
	 * Set by the constructor and by commands 0 and 1. The value 2 gives the four-button menu, and
	 * the value 3 makes command 2 send a byte instead of opening the selection menu.
	 */
	public byte mode;

	/**
	 * Stored by setChoices and sent by command 18 once the player confirms a challenge.
	 */
	public int tileX;
	public int tileY;
	private boolean showPreview;

    public Pet selectedPlayer;
	private Choice selectedChallenge;
	
	private Container listPanel;

    /**
     * Type 0 leaves mode at its default of 0, type 2 sets mode 3, and any other type sets mode 2.
     */
    public TradeScreen (final BattleScreen parent, final byte type) {
		super(true);

		this.parent = parent;
		switch (type) {
			case 0:
				title = StakeWatcher.getLabel(626);
				break;
			case 2:
				title = "Thách đấu";
				mode = 3;
				break;
			default:
				mode = 2;
				title = StakeWatcher.getLabel(627);
				break;
		}

		buildMinigameMenu(type);
    }

    public final void perform(Object e) {

		// The event is expected to be an array whose first element is the Command2 that fired.
		Object[] p2 = (Object[]) e;
		Command2 cmd = (Command2) p2[0];


		switch (cmd.id) {
			case -1:
                selectedChallenge = null;
				selectedPlayer = null;
				AppContext.returnHome();
				Dialogs.close();
				break;

			case 0:
				mode = 0;
				// Commands 0 and 1 come only from the selection menu, which command 2 opens after
				// setting screenId to 22, so that id is what gets sent.
				Network2.sendInt61(screenId);
				Dialogs.close();
				break;

			case 1:
				mode = 1;
				Network2.sendInt61(screenId);
				Dialogs.close();
				break;

			case 2:
				screenId = 22;

				if (mode != 3) {
					buildSelectionMenu();
				} else {
					PacketSender3.sendByteB((byte) 0x04);

					Dialogs.close();
				}
				break;
			case 3:
                showPreview = false;
				buildSelectionMenu();
                break;
			case 4:
                showPreview = false;
				// The menu that appears depends on the current mode field.
				buildMinigameMenu((byte) 0);
                break;
			case 5:
				// Only an ItemButton carries a Choice; any other focused panel makes this command
				// return without changing anything.
				final Panel currentItem = content.getFocused(true);
				if (currentItem instanceof ItemButton) {
                    selectedChallenge = ((ItemButton) currentItem).item;
					content.clear();
					title = StakeWatcher.getLabel(220);

                    // Turning this on makes paintBackground draw the preview box in place of the
                    // list that was just cleared.
                    this.showPreview = true;

					centerCommand = null;
					rightCommand = new Command2(4, StakeWatcher.getLabel(21), this);
					leftCommand = new Command2(6, StakeWatcher.getLabel(231), this);

                    break;
                } else return;

			case 6:
				// Coins below the challenge value show a message; otherwise a confirmation dialog
				// appears whose OK button fires command 18.
				if (Dialogs.localPlayer.coins < selectedChallenge.value) {
                    Dialogs.show(StakeWatcher.getLabel(244));
				} else {					
                    Dialogs.showConfirm(StakeWatcher.getLabel(628) + selectedChallenge.value + " " + StakeWatcher.getLabel(25), new Command2(18, "OK", this), Dialogs.cancelItem);
				}
                break;
			
			case 18:
				((ServerMessageHandler2) Network2.session.handler).delegate = new PacketHandler5();
				PacketSender3.sendOptionalByte(tileX, tileY, (byte) 0x0A);
				Dialogs.close();

				break;			
				
			case 7:
				PacketSender3.sendByteB((byte) 0x00);

				Dialogs.close();
				break;

			case 8:
				screenId = 23;
				Network2.sendInt61(screenId);

				Dialogs.close();
				break;
				
			case 9:
				screenId = 24;
				Network2.sendInt61(screenId);

				Dialogs.close();
				break;
				
			case 10:
				screenId = 25;
				Network2.sendInt61(screenId);

				Dialogs.close();
				break;
				
			case 11:
				screenId = 26;
				Network2.sendInt61(screenId);

				Dialogs.close();
				break;
        }
	}


    public void buildSelectionMenu () {
		content.clear();
		// The list starts at the bottom edge with height Display2.height minus the title bar and
		// right slot, and targetY gives its resting place. For example, with centerY 160, a title
		// bar of 20 and a margin of 4, targetY is 160 - 48 = 112.
		listPanel = new Container(0, Display2.height, Display2.width, Display2.height - ThemePainter.titleBarHeight - ThemePainter.rightSlotWidth);
		listPanel.targetY = Display2.centerY - ((ThemePainter.titleBarHeight + ThemePainter.margin) << 1);
		title = StakeWatcher.getLabel(626);

		Style style = new Style();
		
		ItemButton button1;
		button1 = new ItemButton(this, StakeWatcher.getLabel(629), style);
		button1.setBounds(0, 0, Display2.width, ThemePainter.rightSlotWidth << 1);
		button1.command = new Command2(0, StakeWatcher.getLabel(419), this);

		ItemButton button2 = new ItemButton(this, StakeWatcher.getLabel(630), style);
		button2.setBounds(0, 0, Display2.width, ThemePainter.rightSlotWidth << 1);
		button2.command = new Command2(1, StakeWatcher.getLabel(419), this);

		rightCommand = new Command2(4, StakeWatcher.getLabel(21), this);

		listPanel.add(button1);
		listPanel.add(button2);

		listPanel.spacing = 5;

		content.add(listPanel);
		listPanel.setLayout(1);
		listPanel.visible = true;
		
		// Focus is given after the buttons are added, so the first option starts selected.
		button1.focus();
	}

	public void buildMinigameMenu (final byte c) {
		content.clear();
		listPanel = new Container(0, Display2.height, Display2.width, Display2.height - ThemePainter.titleBarHeight - ThemePainter.rightSlotWidth);
		listPanel.spacing = 5;

		content.clear();

		// The soft-key commands are cleared so that none from the previous menu survive the
		// rebuild.
		leftCommand = null;
		rightCommand = null;
		centerCommand = null;

		Style style = new Style();
		ItemButton button2;
		if (mode == 2) {
			title = "4 Minigames";
			
			ItemButton button1;
            
			button1 = new ItemButton(this, StakeWatcher.getLabel(631), style);
            button1.setBounds(0, 0, Display2.width, ThemePainter.rightSlotWidth << 1);
            button1.command = new Command2(8, StakeWatcher.getLabel(419), this);

			listPanel.add(button1);
			
			button2 = new ItemButton(this, StakeWatcher.getLabel(632), style);
            button2.setBounds(0, 0, Display2.width, ThemePainter.rightSlotWidth << 1);
            button2.command = new Command2(9, StakeWatcher.getLabel(419), this);

			listPanel.add(button2);

			ItemButton button3;
			
			button3 = new ItemButton(this, StakeWatcher.getLabel(633), style);
			button3.setBounds(0, 0, Display2.width, ThemePainter.rightSlotWidth << 1);
			button3.command = new Command2(10, StakeWatcher.getLabel(419), this);

			listPanel.add(button3);

			ItemButton button4;
			
			button4 = new ItemButton(this, StakeWatcher.getLabel(634), style);
			button4.setBounds(0, 0, Display2.width, ThemePainter.rightSlotWidth << 1);
			button4.command = new Command2(11, StakeWatcher.getLabel(419), this);

			listPanel.add(button4);

			button1.focus();

			// centre the four buttons and their gaps vertically
			listPanel.targetY = Display2.centerY - (ThemePainter.rightSlotWidth << 2) - (((listPanel.spacing * 3) >> 1));
		} else {
			title = StakeWatcher.getLabel(626);
			button2 = new ItemButton(this, StakeWatcher.getLabel(635), style);
			button2.setBounds(0, 0, Display2.width, ThemePainter.rightSlotWidth << 1);
			button2.command = new Command2(2, StakeWatcher.getLabel(419), this);
            button2.padding = 0;
            button2.border = 0;
			listPanel.add(button2);
			button2.focus();

			// A button is 2 × rightSlotWidth tall, so subtracting rightSlotWidth centres it, and
			// half the spacing is also taken off. For example, with centerY 160, a slot width of
			// 20 and spacing 5, targetY is 160 - 20 - 2 = 138.
			listPanel.targetY = Display2.centerY - ThemePainter.rightSlotWidth - (listPanel.spacing >> 1);
		}

		// This clamp keeps the list from resting above the title bar on short screens.
		if (listPanel.targetY < ThemePainter.titleBarHeight) {
			listPanel.targetY = ThemePainter.titleBarHeight;
		}

		listPanel.setLayout(1);

		content.add(listPanel);
		listPanel.visible = true;

		rightCommand = new Command2(-1, StakeWatcher.getLabel(139), this);
	}

	public void setChoices (Choice[] items, final int tileX, final int tileY) {
		this.tileX = tileX;
		this.tileY = tileY;

		content.clear();
		title = StakeWatcher.getLabel(636);
		listPanel = new Container(0, ThemePainter.titleBarHeight + ThemePainter.margin, Display2.width, Display2.height - ThemePainter.rightSlotWidth - ThemePainter.titleBarHeight - (ThemePainter.margin << 1));

		ItemButton item;
		Choice itemContainer;
		int selectedIndex = 0;

		Style style = new Style();

		for (int i = 0, count = items.length; i < count; i++) {
			itemContainer = items[i];
			item = new ItemButton(this, itemContainer.text, style);
			item.item = itemContainer;
			item.setBounds(0, 0, Display2.width, ThemePainter.rightSlotWidth << 1);
			// Only type-1 choices get a command. selectedIndex ends at the last type-1 entry, so
			// types [0,1,0,1] focus index 3. If there is no type-1 entry, index 0 is focused.
			if (itemContainer.type == 1) {
				item.enabled = true;
				selectedIndex = i;

				item.command = new Command2(5, StakeWatcher.getLabel(419), this);
			} else {
				item.enabled = false;
				item.command = null;
			}

			listPanel.add(item);
		}

		listPanel.spacing = 5;
		listPanel.scrollable = true;
		listPanel.setLayout(1);
		content.add(listPanel);

		// An empty items array leaves the list empty, so focusing is skipped.
		if (listPanel.size() > 0) {
			listPanel.get(selectedIndex).focus();
		}

		rightCommand = new Command2(7, StakeWatcher.getLabel(21), this);
	}

    /**
     * Installs the same delegate as command 18 and then sends byte 0x00, which is the same byte
     * command 7 sends without swapping the handler.
     */
    public static void open() {
        ((ServerMessageHandler2) Network2.session.handler).delegate = new PacketHandler5();
		PacketSender3.sendByteB((byte) 0x00);
    }

    public void paintBackground() {
        // The parent is painted first so that the preview is drawn over it.
        parent.paintBackground();

        if (showPreview && selectedPlayer != null) {
            Display2.graphics.setColor(0);
            // The 70×70 box spans y 50 to 120, so its centre at y 85 is where the sprite is
            // centred.
            Display2.graphics.fillRoundRect((Display2.centerX - 35), 50, 70, 70, 6, 6);

            Display2.graphics.setColor(0xff0000);
            Display2.graphics.drawRoundRect((Display2.centerX - 35), 50, 70, 70, 6, 6);

            if (selectedPlayer.petImage != null) {
                Display2.graphics.drawImage(selectedPlayer.petImage, Display2.centerX - (selectedPlayer.petImage.getWidth() >> 1), 85 - (selectedPlayer.petImage.getHeight() >> 1), 0);
            } else {
                // A missing image is loaded here and is drawn on the next repaint.
                selectedPlayer.petImage = Resources.loadImage(selectedPlayer.spriteName);
            }

            final Font font = Resources.getFont();
            font.drawString(Display2.graphics, selectedPlayer.petName, Display2.centerX - (font.stringWidth(selectedPlayer.petName) >> 1), 120 + font.getHeight(), 0);
            if (selectedChallenge != null) {
                font.drawString(Display2.graphics, selectedChallenge.text, 30, 150, 0);
                font.drawString(Display2.graphics, StakeWatcher.getLabel(628) + selectedChallenge.value, 30, 150 + font.getHeight(), 0);
            }
        }
    }


}
