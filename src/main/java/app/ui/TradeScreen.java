package app.ui;

/** Master screen of mini-games. */
public final class TradeScreen extends BaseScreen {

	public BattleScreen parent;

	public byte screenId;
	public byte mode;

	public int tileX;
	public int tileY;
	private boolean showPreview;

    public Pet selectedPlayer;
	private Item3 selectedChallenge;
	
	private Container listPanel;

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

		Object[] p2 = (Object[]) e;
		Command2 cmd = (Command2) p2[0];


		switch (cmd.id) {
			case -1:
                selectedChallenge = null;
				selectedPlayer = null;
				AppContext.returnHome();
				Dialogs.hide();
				break;

			case 0:
				mode = 0;
				ServerHub.sendInt61(screenId);
				Dialogs.hide();
				break;

			case 1:
				mode = 1;
				ServerHub.sendInt61(screenId);
				Dialogs.hide();
				break;

			case 2:
				screenId = 22;

				if (mode != 3) {
					buildSelectionMenu();
				} else {
					PacketSender2.sendCode((byte) 0x04);

					Dialogs.hide();
				}
				break;
			case 3:
                showPreview = false;
				buildSelectionMenu();
                break;
			case 4:
                showPreview = false;
				buildMinigameMenu((byte) 0);
                break;
			case 5:
				final Panel currentItem = content.getSelected(true);
				if (currentItem instanceof ItemButton) {
                    selectedChallenge = ((ItemButton) currentItem).item;
					content.clearChildren();
					title = StakeWatcher.getLabel(220);

                    this.showPreview = true;

					middleCommand = null;
					backCommand = new Command2(4, StakeWatcher.getLabel(21), this);
					confirmCommand = new Command2(6, StakeWatcher.getLabel(231), this);

                    break;
                } else return;

			case 6:
				if (Dialogs.currentUser.coins < selectedChallenge.value) {
                    Dialogs.showMessage(StakeWatcher.getLabel(244));
				} else {					
                    Dialogs.showConfirm(StakeWatcher.getLabel(628) + selectedChallenge.value + " " + StakeWatcher.getLabel(25), new Command2(18, "OK", this), Dialogs.cancelCommand);
				}
                break;
			
			case 18:
				((ServerMessageHandler2) ServerHub.session.handler).delegate = new PacketHandler3();
				PacketSender2.sendOption(tileX, tileY, (byte) 0x0A);
				Dialogs.hide();

				break;			
				
			case 7:
				PacketSender2.sendCode((byte) 0x00);

				Dialogs.hide();
				break;

			case 8:
				screenId = 23;
				ServerHub.sendInt61(screenId);

				Dialogs.hide();
				break;
				
			case 9:
				screenId = 24;
				ServerHub.sendInt61(screenId);

				Dialogs.hide();
				break;
				
			case 10:
				screenId = 25;
				ServerHub.sendInt61(screenId);

				Dialogs.hide();
				break;
				
			case 11:
				screenId = 26;
				ServerHub.sendInt61(screenId);

				Dialogs.hide();
				break;
        }
	}


    public void buildSelectionMenu () {
		content.clearChildren();
		listPanel = new Container(0, GameCanvas.screenHeight, GameCanvas.screenWidth, GameCanvas.screenHeight - ThemePainter.titleBarHeight - ThemePainter.rightSlotWidth);
		listPanel.targetY = GameCanvas.centerY - ((ThemePainter.titleBarHeight + ThemePainter.margin) << 1);
		title = StakeWatcher.getLabel(626);

		Style style = new Style();
		
		ItemButton button1;
		button1 = new ItemButton(this, StakeWatcher.getLabel(629), style);
		button1.setBounds(0, 0, GameCanvas.screenWidth, ThemePainter.rightSlotWidth << 1);
		button1.command = new Command2(0, StakeWatcher.getLabel(419), this);

		ItemButton button2 = new ItemButton(this, StakeWatcher.getLabel(630), style);
		button2.setBounds(0, 0, GameCanvas.screenWidth, ThemePainter.rightSlotWidth << 1);
		button2.command = new Command2(1, StakeWatcher.getLabel(419), this);

		backCommand = new Command2(4, StakeWatcher.getLabel(21), this);

		listPanel.append(button1);
		listPanel.append(button2);

		listPanel.gap = 5;

		content.append(listPanel);
		listPanel.setLayoutMode(1);
		listPanel.active = true;
		
		button1.focus();
	}

	public void buildMinigameMenu (final byte c) {
		content.clearChildren();
		listPanel = new Container(0, GameCanvas.screenHeight, GameCanvas.screenWidth, GameCanvas.screenHeight - ThemePainter.titleBarHeight - ThemePainter.rightSlotWidth);
		listPanel.gap = 5;

		content.clearChildren();

		confirmCommand = null;
		backCommand = null;
		middleCommand = null;

		Style style = new Style();
		ItemButton button2;
		if (mode == 2) {
			title = "4 Minigames";
			
			ItemButton button1;
            
			button1 = new ItemButton(this, StakeWatcher.getLabel(631), style);
            button1.setBounds(0, 0, GameCanvas.screenWidth, ThemePainter.rightSlotWidth << 1);
            button1.command = new Command2(8, StakeWatcher.getLabel(419), this);

			listPanel.append(button1);
			
			button2 = new ItemButton(this, StakeWatcher.getLabel(632), style);
            button2.setBounds(0, 0, GameCanvas.screenWidth, ThemePainter.rightSlotWidth << 1);
            button2.command = new Command2(9, StakeWatcher.getLabel(419), this);

			listPanel.append(button2);

			ItemButton button3;
			
			button3 = new ItemButton(this, StakeWatcher.getLabel(633), style);
			button3.setBounds(0, 0, GameCanvas.screenWidth, ThemePainter.rightSlotWidth << 1);
			button3.command = new Command2(10, StakeWatcher.getLabel(419), this);

			listPanel.append(button3);

			ItemButton button4;
			
			button4 = new ItemButton(this, StakeWatcher.getLabel(634), style);
			button4.setBounds(0, 0, GameCanvas.screenWidth, ThemePainter.rightSlotWidth << 1);
			button4.command = new Command2(11, StakeWatcher.getLabel(419), this);

			listPanel.append(button4);

			button1.focus();

			// centre the four buttons and their gaps vertically
			listPanel.targetY = GameCanvas.centerY - (ThemePainter.rightSlotWidth << 2) - (((listPanel.gap * 3) >> 1));
		} else {
			title = StakeWatcher.getLabel(626);
			button2 = new ItemButton(this, StakeWatcher.getLabel(635), style);
			button2.setBounds(0, 0, GameCanvas.screenWidth, ThemePainter.rightSlotWidth << 1);
			button2.command = new Command2(2, StakeWatcher.getLabel(419), this);
            button2.offsetX = 0;
            button2.offsetY = 0;
			listPanel.append(button2);
			button2.focus();

			listPanel.targetY = GameCanvas.centerY - ThemePainter.rightSlotWidth - (listPanel.gap >> 1);
		}

		if (listPanel.targetY < ThemePainter.titleBarHeight) {
			listPanel.targetY = ThemePainter.titleBarHeight;
		}

		listPanel.setLayoutMode(1);

		content.append(listPanel);
		listPanel.active = true;

		backCommand = new Command2(-1, StakeWatcher.getLabel(139), this);
	}

	public void showPlayerList (Item3[] items, final int tileX, final int tileY) {
		this.tileX = tileX;
		this.tileY = tileY;

		content.clearChildren();
		title = StakeWatcher.getLabel(636);
		listPanel = new Container(0, ThemePainter.titleBarHeight + ThemePainter.margin, GameCanvas.screenWidth, GameCanvas.screenHeight - ThemePainter.rightSlotWidth - ThemePainter.titleBarHeight - (ThemePainter.margin << 1));

		ItemButton item;
		Item3 itemContainer;
		int selectedIndex = 0;

		Style style = new Style();

		for (int i = 0, count = items.length; i < count; i++) {
			itemContainer = items[i];
			item = new ItemButton(this, itemContainer.label, style);
			item.item = itemContainer;
			item.setBounds(0, 0, GameCanvas.screenWidth, ThemePainter.rightSlotWidth << 1);
			if (itemContainer.type == 1) {
				item.enabled = true;
				selectedIndex = i;

				item.command = new Command2(5, StakeWatcher.getLabel(419), this);
			} else {
				item.enabled = false;
				item.command = null;
			}

			listPanel.append(item);
		}

		listPanel.gap = 5;
		listPanel.scrollable = true;
		listPanel.setLayoutMode(1);
		content.append(listPanel);

		if (listPanel.getChildCount() > 0) {
			listPanel.getChild(selectedIndex).focus();
		}

		backCommand = new Command2(7, StakeWatcher.getLabel(21), this);
	}

    public static void returnToLobby() {
        ((ServerMessageHandler2) ServerHub.session.handler).delegate = new PacketHandler3();
		PacketSender2.sendCode((byte) 0x00);
    }

    public void drawOverlay() {
        parent.paintScene();

        if (showPreview && selectedPlayer != null) {
            GameCanvas.graphics.setColor(0);
            GameCanvas.graphics.fillRoundRect((GameCanvas.centerX - 35), 50, 70, 70, 6, 6);

            GameCanvas.graphics.setColor(0xff0000);
            GameCanvas.graphics.drawRoundRect((GameCanvas.centerX - 35), 50, 70, 70, 6, 6);

            if (selectedPlayer.image != null) {
                GameCanvas.graphics.drawImage(selectedPlayer.image, GameCanvas.centerX - (selectedPlayer.image.getWidth() >> 1), 85 - (selectedPlayer.image.getHeight() >> 1), 0);
            } else {
                selectedPlayer.image = Assets.loadImage(selectedPlayer.imageId);
            }

            final Font font = Assets.getFont();
            font.drawString(GameCanvas.graphics, selectedPlayer.name, GameCanvas.centerX - (font.stringWidth(selectedPlayer.name) >> 1), 120 + font.getHeight(), 0);
            if (selectedChallenge != null) {
                font.drawString(GameCanvas.graphics, selectedChallenge.label, 30, 150, 0);
                font.drawString(GameCanvas.graphics, StakeWatcher.getLabel(628) + selectedChallenge.value, 30, 150 + font.getHeight(), 0);
            }
        }
    }


}
