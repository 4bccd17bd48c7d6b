/*
 * A menu screen for choosing a game mode and, in the challenge flow, an opponent and a stake. The
 * constructor sets phase and title from its action argument, then showMinigameMenu builds either
 * the four-minigame list (phase 2) or a single entry. Every button and soft key is a MenuItem2
 * whose id leads back into handle. Depending on that id, handle switches views, sends a mode or a
 * byte through Network2 and PacketSender3, and closes the dialog. showPlayerList stores the slot
 * coordinates that are sent once the stake is confirmed, and render draws the opponent preview
 * after the parent's status bar.
 */
package app.ui;

public final class ModeScreen extends Screen {
    public byte phase;
    public byte action;
    public Pet target;
    private ItemList2 list;
    private boolean showPreview;
    private Choice selectedPlayer;
    public FamilyScreen parent;
    public int slotX;
    public int slotY;

    /**
     * Action 0 leaves phase at 0, action 2 sets phase 3, and any other action sets phase 2. The
     * action field is not set here and stays 0 until a handler case changes it.
     */
    public ModeScreen(FamilyScreen parent, byte action) {
        super(true);
        this.parent = parent;
        if (action == 0) {
            this.title = AmountFieldListener.getLabel(626);
        } else if (action == 2) {
            this.title = "Thách \u0111\u1ea5u";
            this.phase = 3;
        } else {
            this.phase = 2;
            this.title = AmountFieldListener.getLabel(627);
        }
        // The branch depends on the phase set just above, not on this argument.
        showMinigameMenu(action);
    }

    /**
     * The argument must be an Object[] whose first entry is the pressed MenuItem2; its id picks
     * the branch.
     */
    public final void handle(Object o) {
        MenuItem2 item = (MenuItem2) ((Object[]) o)[0];
        switch (item.id) {
            // Back from the top menu: drops the chosen opponent and target, then leaves the
            // screen.
            case -1:
                this.selectedPlayer = null;
                this.target = null;
                Navigator.goBack();
                Dialog.close();
                break;
            // Cases 0 and 1 record the chosen phase and send the current action as the mode.
            case 0:
                this.phase = 0;
                Network2.sendMode(this.action);
                Dialog.close();
                break;
            case 1:
                this.phase = 1;
                Network2.sendMode(this.action);
                Dialog.close();
                break;
            case 2:
                // In phase 3, set by constructing with action 2, this entry sends byte 4 at once;
                // in any other phase it opens the two-option main menu.
                this.action = 22;
                if (this.phase == 3) {
                    PacketSender3.sendByteB((byte) 4);
                    Dialog.close();
                } else {
                    showMainMenu();
                }
                break;
            case 3:
                this.showPreview = false;
                showMainMenu();
                break;
            // Rebuilds according to phase; the byte argument is not read.
            case 4:
                this.showPreview = false;
                showMinigameMenu((byte) 0);
                break;
            case 5:
                // Only an IconButton carries a target Choice, so any other focused item leaves the
                // screen as it is.
                Bar touched = container.getFocused(true);
                if ((touched instanceof IconButton)) {
                    this.selectedPlayer = ((IconButton) touched).target;
                    // Switches to the preview view: the list is removed, the center key is
                    // cleared, back (id 4) returns to the minigame menu and action (id 6) moves on
                    // to the stake check.
                    container.clear();
                    this.title = AmountFieldListener.getLabel(220);
                    this.showPreview = true;
                    this.centerCommand = null;
                    this.backCommand = new MenuItem2(4, AmountFieldListener.getLabel(21), this);
                    this.actionCommand = new MenuItem2(6, AmountFieldListener.getLabel(231), this);
                }
                break;
            case 6:
                // The stake is the Choice's value, and with too little money the confirmation is
                // skipped. Pressing OK in the confirmation comes back as id 18.
                if (Dialog.profile.money < this.selectedPlayer.value) {
                    Dialog.showMessage(AmountFieldListener.getLabel(244));
                } else {
                    Dialog.confirm(new StringBuffer().append(AmountFieldListener.getLabel(628)).append(this.selectedPlayer.value).append(" ").append(AmountFieldListener.getLabel(25)).toString(), new MenuItem2(18, "OK", this), Dialog.cancelItem);
                }
                break;
            case 7:
                PacketSender3.sendByteB((byte) 0);
                Dialog.close();
                break;
            case 8:
                // Ids 8 to 11 map to actions 23 to 26, so each minigame button sends its own mode.
                this.action = 23;
                Network2.sendMode(this.action);
                Dialog.close();
                break;
            case 9:
                this.action = 24;
                Network2.sendMode(this.action);
                Dialog.close();
                break;
            case 10:
                this.action = 25;
                Network2.sendMode(this.action);
                Dialog.close();
                break;
            case 11:
                this.action = 26;
                Network2.sendMode(this.action);
                Dialog.close();
                break;
            case 18:
                ((Device) Network2.client.handler).subHandler = new PacketHandler5();
                PacketSender3.sendOptionalByte(this.slotX, this.slotY, (byte) 10);
                Dialog.close();
                break;
        }
    }

    public final void showMainMenu() {
        container.clear();
        // The list starts at the screen height, and targetY sits above the middle by twice the
        // title height plus margin; with halfHeight 160, title 20 and margin 4 that gives 112.
        this.list = new ItemList2(0, Display2.screenHeight, Display2.screenWidth, Display2.screenHeight - Painter.titleHeight - Painter.softKeyHeight);
        this.list.targetY = Display2.halfHeight - ((Painter.titleHeight + Painter.margin) << 1);
        this.title = AmountFieldListener.getLabel(626);
        Background background = new Background();
        // Both buttons share one Background and are two soft-key heights tall; ids 0 and 1 set
        // phase 0 or 1.
        IconButton button = new IconButton(this, AmountFieldListener.getLabel(629), background);
        button.setBounds(0, 0, Display2.screenWidth, Painter.softKeyHeight << 1);
        button.pressCommand = new MenuItem2(0, AmountFieldListener.getLabel(419), this);
        IconButton pvpButton = new IconButton(this, AmountFieldListener.getLabel(630), background);
        pvpButton.setBounds(0, 0, Display2.screenWidth, Painter.softKeyHeight << 1);
        pvpButton.pressCommand = new MenuItem2(1, AmountFieldListener.getLabel(419), this);
        // Back (id 4) leads to the minigame menu.
        this.backCommand = new MenuItem2(4, AmountFieldListener.getLabel(21), this);
        this.list.add(button);
        this.list.add(pvpButton);
        this.list.itemSpacing = 5;
        container.add(this.list);
        this.list.setColumns(1);
        this.list.active = true;
        button.focus();
    }

    public final void showMinigameMenu(byte action) {
        // Resets all three soft commands before adding buttons, so no command from an earlier view
        // stays active.
        container.clear();
        this.list = new ItemList2(0, Display2.screenHeight, Display2.screenWidth, Display2.screenHeight - Painter.titleHeight - Painter.softKeyHeight);
        this.list.itemSpacing = 5;
        container.clear();
        this.actionCommand = null;
        this.backCommand = null;
        this.centerCommand = null;
        Background background = new Background();
        // Phase 2 lists four minigames with ids 8 to 11; every other phase shows a single entry
        // with id 2.
        if (this.phase == 2) {
            this.title = "4 Minigames";
            IconButton button = new IconButton(this, AmountFieldListener.getLabel(631), background);
            button.setBounds(0, 0, Display2.screenWidth, Painter.softKeyHeight << 1);
            button.pressCommand = new MenuItem2(8, AmountFieldListener.getLabel(419), this);
            this.list.add(button);
            IconButton button2 = new IconButton(this, AmountFieldListener.getLabel(632), background);
            button2.setBounds(0, 0, Display2.screenWidth, Painter.softKeyHeight << 1);
            button2.pressCommand = new MenuItem2(9, AmountFieldListener.getLabel(419), this);
            this.list.add(button2);
            IconButton button3 = new IconButton(this, AmountFieldListener.getLabel(633), background);
            button3.setBounds(0, 0, Display2.screenWidth, Painter.softKeyHeight << 1);
            button3.pressCommand = new MenuItem2(10, AmountFieldListener.getLabel(419), this);
            this.list.add(button3);
            IconButton button4 = new IconButton(this, AmountFieldListener.getLabel(634), background);
            button4.setBounds(0, 0, Display2.screenWidth, Painter.softKeyHeight << 1);
            button4.pressCommand = new MenuItem2(11, AmountFieldListener.getLabel(419), this);
            this.list.add(button4);
            button.focus();
            // Centres the column: four buttons of two soft-key heights each plus three gaps,
            // halved. With halfHeight 160, softKeyHeight 20 and spacing 5, targetY is 160 - 80 - 7
            // = 73.
            this.list.targetY = Display2.halfHeight - (Painter.softKeyHeight << 2) - (this.list.itemSpacing * 3 >> 1);
        } else {
            this.title = AmountFieldListener.getLabel(626);
            IconButton button = new IconButton(this, AmountFieldListener.getLabel(635), background);
            button.setBounds(0, 0, Display2.screenWidth, Painter.softKeyHeight << 1);
            button.pressCommand = new MenuItem2(2, AmountFieldListener.getLabel(419), this);
            button.marginRight = 0;
            button.marginLeft = 0;
            this.list.add(button);
            button.focus();
            // Centres one button, half of which is one soft-key height; with halfHeight 160,
            // softKeyHeight 20 and spacing 5 this gives 160 - 20 - 2 = 138.
            this.list.targetY = Display2.halfHeight - Painter.softKeyHeight - (this.list.itemSpacing >> 1);
        }
        // Keeps the list from rising over the title on short screens.
        if (this.list.targetY < Painter.titleHeight) {
            this.list.targetY = Painter.titleHeight;
        }
        this.list.setColumns(1);
        container.add(this.list);
        this.list.active = true;
        // Back here is id -1, which leaves the screen entirely.
        this.backCommand = new MenuItem2(-1, AmountFieldListener.getLabel(139), this);
    }

    /**
     * Stores slotX and slotY for the id 18 request that is sent after the stake is confirmed.
     */
    public final void showPlayerList(Choice[] choices, int slotX, int slotY) {
        this.slotX = slotX;
        this.slotY = slotY;
        container.clear();
        this.title = AmountFieldListener.getLabel(636);
        this.list = new ItemList2(0, Painter.titleHeight + Painter.margin, Display2.screenWidth, Display2.screenHeight - Painter.softKeyHeight - Painter.titleHeight - (Painter.margin << 1));
        int selectedIndex = 0;
        int length = choices.length;
        Background background = new Background();
        // Only choices of type 1 get an icon and a press command; the others are listed but do
        // nothing when pressed. The last type 1 choice becomes the focus.
        for (int index = 0; index < length; index++) {
            Choice choice = choices[index];
            IconButton button = new IconButton(this, choice.text, background);
            button.target = choice;
            button.setBounds(0, 0, Display2.screenWidth, Painter.softKeyHeight << 1);
            if (choice.type == 1) {
                button.useIcon = true;
                selectedIndex = index;
                button.pressCommand = new MenuItem2(5, AmountFieldListener.getLabel(419), this);
            } else {
                button.useIcon = false;
                button.pressCommand = null;
            }
            this.list.add(button);
        }
        this.list.itemSpacing = 5;
        this.list.scrollable = true;
        this.list.setColumns(1);
        container.add(this.list);
        // With no choices nothing is focused; with no type 1 choice the first entry is focused.
        if (this.list.size() > 0) {
            this.list.get(selectedIndex).focus();
        }
        // Back (id 7) sends byte 0 and closes the dialog.
        this.backCommand = new MenuItem2(7, AmountFieldListener.getLabel(21), this);
    }

    /**
     * Same order as case 18: the new PacketHandler5 is in place before byte 0 is sent.
     */
    public static void returnToLobby() {
        ((Device) Network2.client.handler).subHandler = new PacketHandler5();
        PacketSender3.sendByteB((byte) 0);
    }

    public final void render() {
        this.parent.paintStatusBar();
        // The preview shows only after case 5 turns it on and while a target pet is set.
        if (this.showPreview && this.target != null) {
            Display2.graphics.setColor(0);
            // A 70 by 70 box centred on halfWidth, spanning y 50 to 120, outlined in 16711680,
            // which is 0xFF0000, pure red.
            Display2.graphics.fillRoundRect(Display2.halfWidth - 35, 50, 70, 70, 6, 6);
            Display2.graphics.setColor(16711680);
            Display2.graphics.drawRoundRect(Display2.halfWidth - 35, 50, 70, 70, 6, 6);
            // The sprite is centred on the box centre at y 85; if it is missing it is loaded now
            // and drawn on a later frame.
            if (this.target.sprite != null) {
                Display2.graphics.drawImage(this.target.sprite, Display2.halfWidth - (this.target.sprite.getWidth() >> 1), 85 - (this.target.sprite.getHeight() >> 1), 0);
            } else {
                this.target.sprite = Assets.loadImage(this.target.animSetName);
            }
            TextRenderer font = Assets.getFont();
            // The pet name is centred horizontally, one font height below the box.
            font.drawString(Display2.graphics, this.target.petName, Display2.halfWidth - (font.stringWidth(this.target.petName) >> 1), 120 + font.getHeight(), 0);
            if (this.selectedPlayer != null) {
                // The opponent's name and stake go on two lines starting at x 30, y 150.
                font.drawString(Display2.graphics, this.selectedPlayer.text, 30, 150, 0);
                font.drawString(Display2.graphics, new StringBuffer().append(AmountFieldListener.getLabel(628)).append(this.selectedPlayer.value).toString(), 30, 150 + font.getHeight(), 0);
            }
        }
    }
}
