/*
 * Runs a sign-in screen with two modes: login (mode 0) shows nick, password and a remember box,
 * and registration (mode 1) puts a repeat-password row in the box's place. layoutControls places
 * every control for the screen size and mode and rebuilds the commands, root panel and server
 * panel, so it runs again on each mode switch. Submitting validates the fields into the static
 * loginUser and loginPass, and startLogin then opens a server picker filled from the stored list.
 * Picking a server sets Network2's address and port and starts the mode's network action, at once
 * if connected, otherwise after a progress dialog and a connect call.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen implements Handler {
    /**
     * 0 while logging in, 1 while registering; depending on it, the same command either submits
     * the current form or switches to the other one.
     */
    private byte mode = 0;
    private Highlight nickField;
    private Highlight passField;
    /**
     * Shares rememberBox's row; switchToRegister hides the box and switchToLogin drops this field
     * from the root panel, so one of them holds the row.
     */
    private Highlight repeatPassField;
    private SelectableItem rememberBox;
    private Dialog2 serverPanel;
    private Image serverIcon;
    private int scrollOffset = 0;
    /**
     * Logo y used by paint; updateBounds puts it above the screen and update eases it toward
     * topOffset.
     */
    private int scrollY;
    private int topOffset;
    private int scrollStep = 2;
    private int unusedCounter = 0;
    public long timestamp;
    private Image backgroundImage;
    private int sidePad;
    private int fieldWidth;
    private int padding;
    private final GameMap backgroundTile;
    private int panelHeight;
    private TextLabel titleLabel;
    /**
     * When false, paintPanel draws only the logo, without the panel, frame and build text.
     */
    public boolean showPanel = true;
    private String versionText;
    private String versionTag = Dialog.getVersion() + "beta";
    private String providerLine = "GP cung cấp MXH";
    private String licenseLine = "số 35/GXN-TTĐT.";
    private MenuItem2 loginCommand;
    private MenuItem2 backCommand;
    private MenuItem2 optionsCommand;
    private MenuItem2 infoCommand;
    private MenuItem2 registerCommand;
    private MenuItem2 cancelCommand;
    private MenuItem2 aboutCommand;
    private MenuItem2 exitCommand;
    /**
     * Static, so the typed credentials outlive the screen until clears resets them.
     */
    public static boolean isActive;
    public static String loginUser;
    public static String loginPass;

    /**
     * Puts the controls back at their off-screen start and resets the current address and port to
     * the primary pair, which picking a server also updates.
     */
    public final void onEnter() {
        super.onEnter();
        this.updateBounds();
        Network2.serverAddr = Network2.primaryServer;
        Network2.serverPort = Network2.primaryPort;
    }

    public LoginScreen() {
        super(true);
        this.screenName = "LOGIN";
        this.padding = Painter.paddingSmall;
        this.nickField = new Highlight(this.sidePad, Display2.centerY - Painter.softKeyHeight - Painter.margin, this.fieldWidth, Painter.softKeyHeight);
        this.passField = new Highlight(this.sidePad, Display2.centerY, this.fieldWidth, Painter.softKeyHeight);
        this.repeatPassField = new Highlight(this.sidePad, Display2.centerY + Painter.softKeyHeight + Painter.margin, this.fieldWidth, Painter.softKeyHeight);
        // rememberBox and titleLabel must exist before layoutControls, which reads their heights.
        this.rememberBox = new SelectableItem(1);
        this.titleLabel = new TextLabel(Texts.getLabel(331), Fonts.defaultFont);
        // The logo must be loaded before layoutControls, whose placement of the form depends on
        // its height.
        ResourceLoader.setResourcePath("/lg.dat");
        this.backgroundImage = ResourceLoader.createImage(0);
        this.layoutControls(0);
        this.backgroundTile = new GameMap(1, new GameApp(), 0, 0);
        SplashScreen.resetState();
    }

    /**
     * Lays out the form for layoutMode 0 (login) or 1 (registration), then rebuilds the commands,
     * root panel and server panel and refills nick and password from storage, so each mode switch
     * shows the saved values again. The parameter is reused as the caption width once panelHeight
     * is set.
     */
    private void layoutControls(int layoutMode) {
        int mainWidth;
        String label = Display2.width > 240 ? Texts.getLabel(331) : Texts.getLabel(330) + " " + Texts.getLabel(362);
        TextLabel tag = new TextLabel("000000");
        // shorten the sample text until the label fits the screen width
        do {
            // With a 240 px screen and 4 px margins the limit is 232: a measured 192 gives
            // mainWidth 200, which fits, so the loop ends after one cut; 230 gives 238, over the
            // limit, so the next pass measures one character fewer; 232 or more gives at least 240
            // and clamps mainWidth to 232.
            if ((mainWidth = tag.font.stringWidth(label + tag.text) + (Painter.margin << 1)) >= Display2.width) {
                mainWidth = Display2.width - (Painter.margin << 1);
                break;
            }
            tag.text = tag.text.substring(0, tag.text.length() - 1);
        } while (mainWidth > Display2.width - (Painter.margin << 1) && tag.text.length() > 0);
        // With a 240 px screen, mainWidth 200 and padding 4, fieldWidth is 192 and sidePad is 20 +
        // 4 = 24, centring the fields inside the panel with padding on each side.
        this.fieldWidth = mainWidth - (this.padding << 1);
        this.sidePad = (Display2.width - mainWidth >> 1) + this.padding;
        // Login stacks two rows, the remember box and the title with four margins; registration
        // stacks three rows with six margins. Any other mode keeps the old height.
        if (layoutMode == 0) {
            this.panelHeight = (Painter.margin << 2) + (Painter.softKeyHeight << 1) + this.titleLabel.height + this.rememberBox.height;
        } else if (layoutMode == 1) {
            this.panelHeight = Painter.margin * 6 + Painter.softKeyHeight * 3;
        }
        // topOffset is the logo's resting y; screens under 176 px tall add one margin to the
        // soft-key height instead of two small paddings.
        if (Display2.height >= 176) {
            this.topOffset = Painter.softKeyHeight + (Painter.paddingSmall << 1);
        } else {
            this.topOffset = Painter.softKeyHeight + Painter.margin;
        }
        // fieldY is the password row's y, first set so the panel ends one soft-key height above
        // the bottom; with height 320, soft key 20 and panelHeight 100 it is 200.
        int fieldY = Display2.height - Painter.softKeyHeight - this.panelHeight;
        // If the nick row's top lies below the logo's resting bottom, the form moves up by half
        // the gap to centre it in the free space. Continuing with margin 4, logo height 100 and
        // topOffset 24: 176 against 124 leaves 52, so fieldY becomes 174.
        if (Display2.width > 240 && Display2.height > 240) {
            if (fieldY - Painter.softKeyHeight - Painter.margin > this.backgroundImage.getHeight() + this.topOffset) {
                fieldY -= fieldY - Painter.softKeyHeight - Painter.margin - this.backgroundImage.getHeight() - this.topOffset >> 1;
            }
        } else if (fieldY - Painter.softKeyHeight - Painter.margin > this.backgroundImage.getHeight() + this.topOffset - 20) {
            fieldY -= fieldY - Painter.softKeyHeight - Painter.margin - this.backgroundImage.getHeight() - this.topOffset + 20 >> 1;
        }
        // Keeps the nick row's top at least two margins below the screen top.
        if (fieldY - Painter.softKeyHeight - Painter.margin * 3 < 0) {
            fieldY = Painter.softKeyHeight + Painter.margin * 3;
        }
        this.nickField.setBounds(this.sidePad, fieldY - Painter.softKeyHeight - Painter.margin, this.fieldWidth, Painter.softKeyHeight);
        this.nickField.setCaption(Texts.getLabel(298));
        this.nickField.setInputMode(3);
        this.passField.setBounds(this.sidePad, fieldY, this.fieldWidth, Painter.softKeyHeight);
        this.repeatPassField.setBounds(this.sidePad, fieldY + Painter.softKeyHeight + Painter.margin, this.fieldWidth, Painter.softKeyHeight);
        this.passField.setInputMode(2);
        this.repeatPassField.setInputMode(2);
        this.rememberBox.setLabel(Texts.getLabel(488));
        this.rememberBox.setFonts(Fonts.defaultFont, Fonts.defaultFont);
        this.rememberBox.setBounds((Display2.width >> 1) - (this.rememberBox.width >> 1) - Painter.margin, fieldY + Painter.softKeyHeight + Painter.margin, this.rememberBox.width + Fonts.checkIcon.getWidth() + Painter.paddingSmall, this.rememberBox.height);
        this.rememberBox.setIcon(Fonts.checkIcon, new Point3(Fonts.checkIcon.getWidth(), Fonts.checkIcon.getWidth()));
        if (Display2.width >= 240) {
            this.titleLabel.setText(Texts.getLabel(331));
            this.nickField.setCaption(Texts.getLabel(298));
            this.passField.setCaption(Texts.getLabel(375));
            this.repeatPassField.setCaption(Texts.getLabel(397));
            // From here layoutMode holds the caption width, the repeat caption's width plus five
            // margins, shared by all three fields.
            layoutMode = Fonts.defaultFont.stringWidth(Texts.getLabel(397)) + Painter.margin * 5;
        } else {
            this.titleLabel.setText(Texts.getLabel(330) + " " + Texts.getLabel(362));
            this.nickField.setCaption(Texts.getLabel(298));
            this.passField.setCaption(Texts.getLabel(348));
            this.repeatPassField.setCaption(Texts.getLabel(482));
            layoutMode = Fonts.defaultFont.stringWidth(Texts.getLabel(482)) + Painter.margin * 5;
        }
        this.nickField.setCaptionWidth(layoutMode);
        this.passField.setCaptionWidth(layoutMode);
        this.repeatPassField.setCaptionWidth(layoutMode);
        this.titleLabel.setBounds(0, this.rememberBox.y + this.rememberBox.height, Display2.width, this.titleLabel.height);
        this.titleLabel.anchor = 17;
        this.rootPanel.add(this.titleLabel);
        // Command ids match the cases in handle; id 1 registers or enters registration, id 2 logs
        // in or returns to login.
        this.backCommand = new MenuItem2(1, Texts.getLabel(385), this);
        String loginLabel = Texts.getLabel(266);
        String trimmed;
        // small screens get abbreviated command labels
        this.rightCommand = this.loginCommand = new MenuItem2(2, Display2.width <= 128 ? ((trimmed = loginLabel.trim()).equals(Texts.getLabel(266)) ? "Đ.nhập" : (trimmed.equals(Texts.getLabel(385)) ? "Đ.ký" : trimmed)) : loginLabel, this);
        this.leftCommand = new MenuItem2(3, Texts.getLabel(275), this);
        this.optionsCommand = new MenuItem2(4, Texts.getLabel(154), this);
        this.infoCommand = new MenuItem2(5, Texts.getLabel(337), this);
        this.registerCommand = new MenuItem2(6, Texts.getLabel(580), this);
        this.cancelCommand = new MenuItem2(7, Texts.getLabel(300), this);
        this.aboutCommand = new MenuItem2(8, Texts.getLabel(220), this);
        this.exitCommand = new MenuItem2(9, Texts.getLabel(139), this);
        this.rootPanel = new ItemList2(0, 0, Display2.width, Display2.height);
        this.updateBounds();
        this.rootPanel.autoScroll = true;
        this.nickField.setValue(RecordStorage.readString("nick"));
        this.passField.setValue(RecordStorage.readString("pass"));
        // Checked exactly when a stored nick exists.
        this.rememberBox.checked = this.nickField.getValue().length() > 0;
        this.rememberBox.linkedCommand = this.loginCommand;
        this.setLastControl(this.repeatPassField);
        this.versionText = Texts.getLabel(205) + ": " + Dialog.getBuildInfo();
        this.nickField.requestFocus();
        this.addControl(this.nickField);
        this.addControl(this.passField);
        this.addControl(this.repeatPassField);
        this.addControl(this.rememberBox);
        this.addControl(this.titleLabel);
        // Picker with the form's width, centred, its top starting at -100; its OK sends 151 and
        // its cancel 17.
        this.serverPanel = new Dialog2(Display2.width - mainWidth >> 1, 0, mainWidth, 120);
        this.serverPanel.okCommand = new MenuItem2(151, Texts.getLabel(548), this);
        this.serverPanel.cancelCommand = new MenuItem2(17, Texts.getLabel(41), this);
        this.serverPanel.y = -100;
    }

    /**
     * layoutControls runs first because it resets rightCommand to loginCommand.
     */
    private void switchToRegister() {
        this.layoutControls(1);
        this.rightCommand = this.backCommand;
        this.mode = 1;
        this.nickField.visible = true;
        this.passField.visible = true;
        this.repeatPassField.visible = true;
        this.rememberBox.visible = false;
        this.titleLabel.visible = false;
        this.updateBounds();
    }

    /**
     * The repeat field leaves the rebuilt root panel, so the remember box is alone on their shared
     * row.
     */
    private void switchToLogin() {
        this.mode = 0;
        this.layoutControls(0);
        this.rootPanel.remove(this.repeatPassField);
        this.rememberBox.visible = true;
        this.titleLabel.visible = true;
        this.nickField.visible = true;
        this.passField.visible = true;
        this.rightCommand = this.loginCommand;
        this.updateBounds();
    }

    /**
     * Keeps the credentials in the statics and sets ContinueAction pending; it runs now if
     * connected, otherwise a progress dialog shows and a connection starts with the action still
     * pending.
     */
    public static void login(String user, String pass, boolean remember) {
        Dialog.rememberLogin = remember;
        loginUser = user;
        loginPass = pass;
        Network2.pendingAction = new ContinueAction();
        if (Network2.isConnected()) {
            Network2.pendingAction.execute(null);
            return;
        }
        Dialog.showProgress(Texts.getLabel(83), true);
        Network2.connect();
    }

    /**
     * scrollY closes half its gap to topOffset each update; from -100 toward 24 it goes -38, -7,
     * 8, 16 and onward.
     */
    public final void update() {
        super.update();
        if (this.topOffset != this.scrollY) {
            this.scrollY += this.topOffset - this.scrollY >> 1;
        }
        // The background bounces: with a 20-tile map on a 240 px screen the limit is 480 - 240 =
        // 240, so scrollOffset climbs by 2 until it reaches 240, then the step turns to -2 until
        // the offset drops below zero.
        this.scrollOffset += this.scrollStep;
        if (this.scrollOffset < 0 || this.scrollOffset >= this.backgroundTile.tileCount * 24 - Display2.width) {
            this.scrollStep = -this.scrollStep;
        }
    }

    public final void paintBackground() {
        this.backgroundTile.render(this.scrollOffset, 0, true);
    }

    /**
     * The logo sits 20 px higher unless the screen is at least 240 wide and over 240 tall;
     * super.paint runs last so its drawing lands on top.
     */
    public final void paint() {
        if (Display2.width >= 240) {
            if (Display2.height > 240) {
                this.paintPanel(Display2.graphics, Display2.centerX, this.scrollY, 17);
            } else {
                this.paintPanel(Display2.graphics, Display2.centerX, this.scrollY - 20, 17);
            }
        } else {
            this.paintPanel(Display2.graphics, Display2.centerX, this.scrollY - 20, 17);
        }
        if (this.versionTag != null) {
            int y = Display2.height - Painter.softKeyHeight - Assets.getFont().getHeight() - 1;
            if (Display2.height >= 240) {
                Assets.getFont().drawString(Display2.graphics, this.providerLine, 1, Display2.height - Painter.softKeyHeight - 2 * Assets.getFont().getHeight() - 1, 20);
                Assets.getFont().drawString(Display2.graphics, this.licenseLine, 1, Display2.height - Painter.softKeyHeight - Assets.getFont().getHeight() - 1, 20);
            } else {
                Assets.getFont().drawString(Display2.graphics, this.providerLine, 1, Display2.height - Painter.softKeyHeight - 2 * Assets.getFont().getHeight() + 5, 20);
                Assets.getFont().drawString(Display2.graphics, this.licenseLine, 1, Display2.height - Painter.softKeyHeight - Assets.getFont().getHeight() + 1, 20);
            }
            Assets.getFont().drawString(Display2.graphics, this.versionTag, Display2.width - 1, y, 24);
        }
        super.paint();
    }

    private void paintPanel(Graphics g, int x, int y, int anchor) {
        // Anchor 17 is Graphics.HCENTER | TOP, so the logo is centred on x with its top at y.
        g.drawImage(this.backgroundImage, x, y, 17);
        LoginScreen loginScreen = this;
        if (showPanel) {
            Display2.graphics.setColor(4945818);
            // The panel is mainWidth wide, centred, starts 5 px above the nick field and is
            // panelHeight tall; the frame is 2 px wider on each side.
            Display2.graphics.fillRoundRect(Display2.width - loginScreen.fieldWidth - (loginScreen.padding << 1) >> 1, loginScreen.nickField.y - 5, loginScreen.fieldWidth + (loginScreen.padding << 1), loginScreen.panelHeight, Painter.cornerRadius, Painter.cornerRadius);
            Painter.drawFrame((Display2.width - loginScreen.fieldWidth - (loginScreen.padding << 1) >> 1) - 2, loginScreen.nickField.y - 5, loginScreen.fieldWidth + (loginScreen.padding << 1) + 4, loginScreen.panelHeight);
            Assets.getFont().drawString(Display2.graphics, this.versionText, Display2.width - 2, 1, 24);
        }
    }

    /**
     * Moves nick, repeat field and remember box to x = -sidePad, the password field to width +
     * sidePad, and the logo fully above the top; update brings the logo down to topOffset.
     */
    private void updateBounds() {
        this.nickField.x = -this.sidePad;
        this.passField.x = Display2.width + this.sidePad;
        this.repeatPassField.x = -this.sidePad;
        this.rememberBox.x = -this.sidePad;
        this.scrollY = -this.backgroundImage.getHeight();
    }

    /**
     * Re-applies the current mode after the base toggle: the title is visible only in login mode,
     * so a visible title picks switchToLogin and a hidden one switchToRegister.
     */
    public final void toggleMode() {
        super.toggleMode();
        if (this.titleLabel.visible) {
            this.layoutControls(0);
            this.switchToLogin();
        } else {
            this.layoutControls(1);
            this.switchToRegister();
        }
    }

    /**
     * Writes an int count, then for each server its title, detail and int, in the order
     * loadServerList reads them. Example: one server titled A with detail b takes 4 + 3 + 3 + 4 =
     * 14 bytes.
     */
    public static void saveServerList() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(buffer);
            int count = Network2.servers.size();
            output.writeInt(count);
            for (int i = 0; i < count; ++i) {
                MenuLabel entry = (MenuLabel)Network2.servers.elementAt(i);
                output.writeUTF(entry.title);
                output.writeUTF(entry.detail);
                output.writeInt(entry.count);
            }
            output.close();
            RecordStorage.deleteStore("server_list");
            RecordStorage.writeRecord("server_list", buffer.toByteArray());
        }
        catch (Exception e) {
            // the list is saved on a best-effort basis
        }
    }

    /**
     * Refills Network2.servers from storage and returns true only after a full read. With no
     * record it adds one default entry for the primary address and port and returns false; a read
     * error returns false with only the entries read before it.
     */
    private static boolean loadServerList() {
        Network2.servers.removeAllElements();
        byte[] data = RecordStorage.readRecord("server_list", 1);
        if (data != null) {
            try {
                DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
                int count = input.readInt();
                for (int i = 0; i < count; ++i) {
                    MenuLabel entry = new MenuLabel(input.readUTF(), input.readUTF(), input.readInt(), 0, 0);
                    Network2.servers.addElement(entry);
                }
                input.close();
                return true;
            }
            catch (IOException ignored) {
                return false;
            }
        }
        Network2.servers.addElement(new MenuLabel("mGo City", Network2.primaryServer, Network2.primaryPort, 3500, 0));
        return false;
    }

    /**
     * Builds and opens the server picker: a header list, then an item list with one item per
     * server, each sending command 16. handle reads the item list as child 1, so the add order
     * matters.
     */
    public final void startLogin() {
        LoginScreen.loadServerList();
        if (this.serverIcon == null) {
            this.serverIcon = ResourceLoader.loadImage("/common.dat", 36);
        }
        this.serverPanel.clear();
        TextLabel header = new TextLabel(Texts.getLabel(428), Fonts.defaultFont);
        header.setBounds(0, 0, this.serverPanel.width, header.height);
        header.anchor = 17;
        SeparatorBar separator = new SeparatorBar();
        separator.setBounds(0, header.height, this.serverPanel.width, separator.height);
        int headerHeight = header.height + separator.height;
        ItemList2 headerList = new ItemList2(0, 0, this.serverPanel.width, headerHeight);
        headerList.add(header);
        headerList.add(separator);
        ItemList2 itemList = new ItemList2(0, header.height + 2, this.serverPanel.width, this.serverPanel.height - headerHeight - 2);
        int count = Network2.servers.size();
        for (int i = 0; i < count; ++i) {
            MenuLabel server = (MenuLabel)Network2.servers.elementAt(i);
            SelectableItem item = new SelectableItem();
            item.setImage(this.serverIcon);
            item.setFonts(Fonts.defaultFont, Fonts.defaultFont);
            item.title = server.title;
            item.selectCommand = new MenuItem2(16, Texts.getLabel(337), this);
            // Items are stacked one soft-key height apart in server order, so the selected index
            // equals the server's index in Network2.servers, which case 16 relies on.
            item.setBounds(0, i * Painter.softKeyHeight + 2, this.serverPanel.width, Painter.softKeyHeight);
            itemList.add(item);
        }
        // setBounds uses the panel's current height to place it above the screen, centred across;
        // only afterwards does the height become the form panel's and targetY fall just above the
        // nick field.
        this.serverPanel.setBounds(Display2.width - this.serverPanel.width >> 1, -(Display2.height - this.serverPanel.height >> 1), this.serverPanel.width, this.serverPanel.height);
        this.serverPanel.height = this.panelHeight;
        this.serverPanel.targetY = this.nickField.y - Painter.margin;
        this.serverPanel.add(headerList);
        this.serverPanel.add(itemList);
        itemList.select(0);
        this.serverPanel.select(0);
        itemList.wrapAround = true;
        this.serverPanel.setOpen(true);
        if (itemList.getCount() > 0) {
            itemList.getItem(0).setFocused(true);
        }
    }

    public final void handle(Object data) {
        MenuItem2 command = (MenuItem2)((Object[])data)[0];
        switch (command.id) {
            case 0:
            case 10: {
                this.closeScreen();
                break;
            }
            case 1: {
                // Registration submit: the nick is lowercased and trimmed and the password kept as
                // typed. Empty nick, empty password and mismatch are checked in that order, each
                // focusing its field with a message, and only a valid form opens the server
                // picker. In login mode this id switches to registration instead.
                LoginScreen self = this;
                if (this.mode == 1) {
                    loginUser = self.nickField.getValue().toLowerCase().trim();
                    loginPass = self.passField.getValue();
                    String repeat = self.repeatPassField.getValue();
                    if (loginUser.equals("")) {
                        self.nickField.requestFocus();
                        Dialog.showMessage(Texts.getLabel(132));
                    } else if (loginPass.equals("")) {
                        self.passField.requestFocus();
                        Dialog.showMessage(Texts.getLabel(133));
                    } else if (loginPass.equals(repeat)) {
                        self.startLogin();
                    } else {
                        self.repeatPassField.requestFocus();
                        Dialog.showMessage(Texts.getLabel(322));
                    }
                    break;
                }
                self.switchToRegister();
                break;
            }
            case 2: {
                LoginScreen self = this;
                if (this.mode == 0) {
                    // Login submit uses the same nick handling with its own messages; while
                    // registering, this id returns to login.
                    loginUser = self.nickField.getValue().toLowerCase().trim();
                    loginPass = self.passField.getValue();
                    if (loginUser.equals("")) {
                        self.nickField.requestFocus();
                        Dialog.showMessage(Texts.getLabel(393));
                    } else if (loginPass.equals("")) {
                        self.passField.requestFocus();
                        Dialog.showMessage(Texts.getLabel(394));
                    } else {
                        self.startLogin();
                    }
                } else {
                    self.switchToLogin();
                }
                break;
            }
            case 3: {
                Vector items = new Vector();
                // The first entry always leads to the other mode: backCommand while logging in,
                // loginCommand while registering.
                items.addElement(this.mode == 0 ? this.backCommand : this.loginCommand);
                items.addElement(Dialog.accountCommand);
                items.addElement(this.optionsCommand);
                items.addElement(Dialog.settingsCommand);
                items.addElement(Dialog.helpCommand);
                items.addElement(Dialog.forumCommand);
                items.addElement(Dialog.updateCommand);
                items.addElement(this.aboutCommand);
                items.addElement(this.exitCommand);
                this.showMenu(items, 0);
                break;
            }
            case 4: {
                this.showDialog(new MessageDialog(Texts.getLabel(519) + ":", this.infoCommand, Dialog.closeCommand, 0));
                break;
            }
            case 5: {
                MessageDialog dialog = (MessageDialog)Screen.activeDialog;
                // Assigned before the test, and the null check precedes length, so both missing
                // and empty text show the alert.
                if ((Dialog.enteredText = dialog.inputField.getValue()) == null || Dialog.enteredText.length() == 0) {
                    Dialog.showAlert(Texts.getLabel(178), true);
                    break;
                }
                Dialog2.showConfirm(Texts.getLabel(356), this.registerCommand, null, this.cancelCommand, true);
                break;
            }
            case 6: {
                // Confirmed registration: ReturnToMenu becomes the pending action, run now if
                // connected, otherwise a progress dialog shows and a connection starts.
                Dialog.setWaiting(true);
                Network2.pendingAction = new ReturnToMenu(this);
                if (Network2.isConnected()) {
                    Network2.pendingAction.execute(null);
                    break;
                }
                Dialog.showProgress(Texts.getLabel(83), true);
                Network2.connect();
                break;
            }
            case 7: {
                Dialog.showAlert(Texts.getLabel(174), true);
                break;
            }
            case 8: {
                Dialog.showMessage("\n" + Texts.getLabel(371) + ": " + Dialog.getAppName() + '\n' + Texts.getLabel(557) + ": " + Dialog.getVersion() + Texts.getLabel(353) + "\n\n");
                break;
            }
            case 9: {
                Dialog.exitApp();
                break;
            }
            case 16: {
                // Child 1 is the item list startLogin adds after the header; its selected index
                // picks the server.
                ItemList2 list = (ItemList2)this.serverPanel.getChild(1);
                MenuLabel server = (MenuLabel)Network2.servers.elementAt(list.getSelectedIndex());
                // The chosen server becomes both current and primary, so onEnter keeps it.
                Network2.primaryServer = Network2.serverAddr = server.detail;
                Network2.primaryPort = Network2.serverPort = server.count;
                Network2.applyServer();
                if (this.mode == 0) {
                    LoginScreen.login(loginUser, loginPass, this.rememberBox.checked);
                    break;
                }
                if (this.mode != 1) break;
                Network2.pendingAction = new ThrottledAction(this);
                if (Network2.isConnected()) {
                    Network2.pendingAction.execute(null);
                    break;
                }
                Dialog.showProgress(Texts.getLabel(83), true);
                Network2.connect();
                break;
            }
            case 17: {
                this.serverPanel.close();
                break;
            }
            case 151: {
                Network2.pendingAction = new LogoutAction(this);
                if (Network2.isConnected()) {
                    Network2.pendingAction.execute(null);
                    break;
                }
                Dialog.showProgress(Texts.getLabel(83), true);
                Network2.connect();
                break;
            }
            case 152: {
                Network2.runAction(new ForwardAction(this), null);
                break;
            }
            default: {
                super.handle(data);
            }
        }
    }

    static {
        Static.regClass(74);
        cinitclone();
    }

    public static void cinitclone() {
        isActive = true;
    }

    /**
     * Undoes cinitclone and drops the credentials kept by login and handle.
     */
    public static void clears() {
        isActive = false;
        loginUser = null;
        loginPass = null;
    }
}
