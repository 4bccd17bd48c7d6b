/*
 * Login and registration screen that lays username, password and confirm fields over a logo and a
 * bouncing tile background, and handles soft-key and menu commands in perform by command id. The
 * constructor builds the layout with buildLayout(0); switchToRegister and switchToLogin rebuild it
 * and set mode, which decides what commands 1 and 2 do. A valid form opens the server menu from
 * startLogin. Choosing a server copies its host and port into Network2, closes the session, and
 * then either logs in or runs the registration action. The server list is stored as one record by
 * saveServerList and read back by loadServerList.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen implements Callback
{

	/**
	 * Build info drawn at the top right while the panel is shown; set at the end of buildLayout.
	 */
	private String infoText;
	private String versionText = Dialogs.getVersion() + "beta";
	private String providerText = "GP cung c\u1ea5p MXH";
	private String licenseText = "s\u1ed1 35/GXN-TT\u0110T.";

	/**
	 * Set to true by the static initializer and cleared again by clears.
	 */
	public static boolean initialized;
	/**
	 * Static credentials taken from the fields when a form is submitted. They are kept here so
	 * that login can still use them after a server has been picked from the menu.
	 */
	public static String username;
	public static String password;

	private TextInput userField;
	private TextInput passField;
	private TextInput confirmPassField;

	private OptionItem formPanel;
	private int fieldX;
	private int fieldWidth;

	/**
	 * Height of the rounded panel drawn behind the fields. startLogin also reuses it as the server
	 * menu height.
	 */
	private int panelHeight;
	/**
	 * scrollY is the logo's current top; update eases it toward targetScrollY, and
	 * refreshPositions puts it back above the screen.
	 */
	private int scrollY, targetScrollY;
	private byte mode = 0; // 0: login, 1: register
	private Command2 loginCommand;
	private Command2 registerCommand;
	private Command2 serverCommand;
	private Command2 serverListCommand;
	private Command2 registerSubmitCommand;
	private Command2 backCommand;
	private Command2 aboutCommand;
	private Command2 exitCommand;
	private TextLabel titleLabel;

	/**
	 * Horizontal scroll of the background map. It moves by scrollDirection each update and bounces
	 * between 0 and the map width minus the screen width.
	 */
	private int scrollOffset = 0;
	private int scrollStep = 0;
	private final TileMap background;
    public long timestamp ;

	public boolean showPanel = true;

	private Alert2 serverMenu;

	private Image serverListIcon;
	private Image logoImage;
	
	private int padding;
	/**
	 * Pixels added to scrollOffset per update; its sign flips at either end of the map.
	 */
	private int scrollDirection = 2;
	
	/**
	 * Each showing moves the fields and logo off-screen again and points the connection back at
	 * the default host and port, discarding any earlier server choice.
	 */
	public final void onShow() {
		super.onShow();
		refreshPositions();
		Network2.serverHost = Network2.defaultHost;
		Network2.serverPort = Network2.defaultPort;
	}

	public LoginScreen()
	{
		super(true);
        screenName = "LOGIN";
        padding = ThemePainter.paddingLarge;
        // fieldX and fieldWidth are still zero at this point; buildLayout(0) below sets the real
        // bounds of every field.
        userField = new TextInput(fieldX, Display2.centerY - ThemePainter.rightSlotWidth - ThemePainter.margin, fieldWidth, ThemePainter.rightSlotWidth);
        passField = new TextInput(fieldX, Display2.centerY, fieldWidth, ThemePainter.rightSlotWidth);
        confirmPassField = new TextInput(fieldX, Display2.centerY + ThemePainter.rightSlotWidth + ThemePainter.margin, fieldWidth, ThemePainter.rightSlotWidth);
		formPanel = new OptionItem(1);
		titleLabel = new TextLabel(StakeWatcher.getLabel(331), Fonts.regular);
		
		// The logo must be loaded before buildLayout, because buildLayout reads its height to
		// place the form.
		ResourceLoader.setResourcePath("/lg.dat");
		logoImage = ResourceLoader.createImage(0);
		
		buildLayout(0);
				
		background = new TileMap(1, new AppContext(), 0, 0);

		SplashScreen.resetState();
		Network2.readServerSetting();
	}

	private void buildLayout(int id) {
		
        // Wide screens use one long title label; narrower ones join two shorter labels.
        String label = Display2.width > 240 ? StakeWatcher.getLabel(331) : StakeWatcher.getLabel(330) + " " + StakeWatcher.getLabel(362);
		TextLabel measure = new TextLabel("000000");

		// shorten the sample text until title and sample fit the screen width
		int width;
		do
		{
			// Worked case with screen width 240 and margin 4: a measured 158 leaves the loop with
			// width 158 after one trim, while 250 is clamped to 232. The result is the panel width
			// that holds the fields.
			width = measure.font.stringWidth(new StringBuffer().append(label).append(measure.text).toString()) + (ThemePainter.margin << 1);
			if (width >= Display2.width)
			{
				width = Display2.width - (ThemePainter.margin << 1);
				break;
			}
			measure.text = measure.text.substring(0, measure.text.length() - 1);
		}
		while (width > Display2.width - (ThemePainter.margin << 1) && measure.text.length() > 0);

		// The panel is centred, and the fields are indented by padding on both sides. With width
		// 158 and padding 6 this gives fieldWidth 146 and fieldX 41 + 6 = 47.
		fieldWidth = width - (padding << 1);
		fieldX = ((Display2.width - width) >> 1) + padding;

        // Login height covers four margins, two field rows, the title and the checkbox row.
        // Register height covers six margins and three field rows.
        if (id == 0) {
			panelHeight = (ThemePainter.margin << 2) + (ThemePainter.rightSlotWidth << 1) + titleLabel.height + formPanel.height;
		}
        else if (id == 1) {
			panelHeight = (ThemePainter.margin * 6) + (ThemePainter.rightSlotWidth * 3);
		}
		
		// Resting top of the logo, which update eases scrollY toward.
		if(Display2.height >= 176)
			targetScrollY = ThemePainter.rightSlotWidth + (ThemePainter.paddingLarge << 1);
		else
			targetScrollY = ThemePainter.rightSlotWidth + ThemePainter.margin;
		
		// y is the password field's top, chosen first so the panel ends just above the bottom
		// soft-key row.
		int y =  Display2.height - ThemePainter.rightSlotWidth - panelHeight;
		if(Display2.width > 240 && Display2.height > 240)
		{
			// When the space above the user field is larger than the logo plus its offset, y moves
			// up by half the spare gap. Example: y 200, row 20, margin 4, logo 60, target 30 give
			// spare 200 - 24 - 90 = 86, so y becomes 157. Smaller screens allow 20 pixels less,
			// matching paint, which draws the logo 20 pixels higher there.
			if(y - ThemePainter.rightSlotWidth - ThemePainter.margin > ( logoImage.getHeight() + targetScrollY ))
				y -= ( y - ThemePainter.rightSlotWidth - ThemePainter.margin - ( logoImage.getHeight() + targetScrollY ) ) >> 1;
		}
		else
		{
			if (y - ThemePainter.rightSlotWidth - ThemePainter.margin >  logoImage.getHeight() + targetScrollY - 20)
				y -= ( y - ThemePainter.rightSlotWidth - ThemePainter.margin - ( logoImage.getHeight() + targetScrollY - 20) ) >> 1;
		}
		
		// Keeps the user field, one row and a margin above y, from going off the top of the
		// screen.
		if(y - ThemePainter.rightSlotWidth - (ThemePainter.margin * 3) < 0)
			y = ThemePainter.rightSlotWidth + (ThemePainter.margin * 3);
		
		// The user field sits one row above y, the password field at y, and the confirm field one
		// row below.
		userField.setBounds(fieldX, y - ThemePainter.rightSlotWidth - ThemePainter.margin, fieldWidth, ThemePainter.rightSlotWidth);
		userField.setLabel(StakeWatcher.getLabel(298));
		userField.setInputMode(3);
		
		passField.setBounds(fieldX, y, fieldWidth, ThemePainter.rightSlotWidth);
		confirmPassField.setBounds(fieldX, y + ThemePainter.rightSlotWidth + ThemePainter.margin, fieldWidth, ThemePainter.rightSlotWidth);
		passField.setInputMode(2);
		confirmPassField.setInputMode(2);
		
		formPanel.setText(StakeWatcher.getLabel(488));
		formPanel.setFonts(Fonts.regular, Fonts.regular);
		// The checkbox takes the confirm field's slot, centred, and is widened to hold its icon.
		// Its checked state becomes the save flag passed to login in case 16.
		formPanel.setBounds((Display2.width >> 1) - (formPanel.width >> 1) - ThemePainter.margin,
						y + ThemePainter.rightSlotWidth + ThemePainter.margin ,
				formPanel.width + Fonts.icon.getWidth() + ThemePainter.paddingLarge, formPanel.height);
		formPanel.setImage(Fonts.icon, new Point2(Fonts.icon.getWidth(), Fonts.icon.getWidth()));
		
		int l;
		// Screens at least 240 wide get the long field labels. All three labels share one column
		// width: the confirm label's width plus five margins.
		if(Display2.width >= 240)
		{
			titleLabel.setText(StakeWatcher.getLabel(331));
			userField.setLabel(StakeWatcher.getLabel(298));
			passField.setLabel(StakeWatcher.getLabel(375));
			confirmPassField.setLabel(StakeWatcher.getLabel(397));

			l = Fonts.regular.stringWidth(StakeWatcher.getLabel(397)) + (ThemePainter.margin * 5);
		}
		else
		{
			titleLabel.setText(StakeWatcher.getLabel(330) + " " + StakeWatcher.getLabel(362));
			userField.setLabel(StakeWatcher.getLabel(298));
			passField.setLabel(StakeWatcher.getLabel(348));
			confirmPassField.setLabel(StakeWatcher.getLabel(482));
			
			l = Fonts.regular.stringWidth(StakeWatcher.getLabel(482)) + (ThemePainter.margin * 5);	
		}
		
		userField.setLabelWidth(l);
		passField.setLabelWidth(l);
		confirmPassField.setLabelWidth(l);
		
		// Align 17 is Graphics.HCENTER | Graphics.TOP, so the title is centred under the checkbox.
		titleLabel.setBounds(0, formPanel.y + formPanel.height, Display2.width, titleLabel.height);
		titleLabel.align = 17;
		
		content.add(titleLabel);
		
		registerCommand = new Command2(1, StakeWatcher.getLabel(385), this);
		String v = StakeWatcher.getLabel(266);
		// On screens 128 pixels wide or less, the login soft key gets a fixed abbreviated label
		// when its trimmed text matches label 266.
		if(Display2.width <= 128)
		{
			String trimLabel = v.trim();
			if (trimLabel.equals(StakeWatcher.getLabel(266)))
				trimLabel = "\u0110.nh\u1eadp";
			else if (trimLabel.equals(StakeWatcher.getLabel(385)))
				trimLabel = "\u0110.k\u00fd";
			loginCommand = new Command2(2, trimLabel, this);
		}
		else
			loginCommand = new Command2(2, v, this);
		
		// The right soft key starts as login (id 2). The left soft key (id 3) opens the options
		// menu. Every command id here is handled in perform.
		rightCommand = loginCommand;
		leftCommand = new Command2(3, StakeWatcher.getLabel(275), this);
		serverCommand = new Command2(4, StakeWatcher.getLabel(154), this);
		serverListCommand = new Command2(5, StakeWatcher.getLabel(337), this);
		registerSubmitCommand = new Command2(6, StakeWatcher.getLabel(580), this);
		backCommand = new Command2(7, StakeWatcher.getLabel(300), this);
		aboutCommand = new Command2(8, StakeWatcher.getLabel(220), this);
		exitCommand = new Command2(9, StakeWatcher.getLabel(139), this);
        content = new Container(0, 0, Display2.width, Display2.height);
		refreshPositions();
		content.wrapAround = true;
		// The saved nick and password are restored from storage. The checkbox starts checked only
		// when a stored nick was read back.
		userField.setText(SlotAllocator.readString("nick"));
		passField.setText(SlotAllocator.readString("pass"));
		formPanel.checked = userField.getText().length() > 0;
		formPanel.rightCommand = loginCommand;
		content.unfocusChild(confirmPassField);
		infoText = StakeWatcher.getLabel(205) + ": " + Dialogs.getBuild();
		userField.clear();

		addWidget(userField);
		addWidget(passField);
		addWidget(confirmPassField);
		addWidget(formPanel);
		addWidget(titleLabel);

		// The server menu starts above the screen at y -100. Its left key (151) runs
		// ConfirmAction, and its right key (17) closes it.
		serverMenu = new Alert2(Display2.width - width >> 1, 0, width, 120);
		
		serverMenu.leftCommand = new Command2(151, StakeWatcher.getLabel(548), this);
		serverMenu.rightCommand = new Command2(17, StakeWatcher.getLabel(41), this);
		serverMenu.y = -100;
	}

	/**
	 * In register mode the right key becomes id 1, which submits the form, and the checkbox and
	 * title are hidden.
	 */
	private void switchToRegister() {
		
		buildLayout(1);
		rightCommand = registerCommand;
		mode = 1;

		userField.visible = true;
		passField.visible = true;
		confirmPassField.visible = true;

		formPanel.visible = false;
		titleLabel.visible = false;
		
		refreshPositions();
	}
	
	/**
	 * The confirm field is removed from the content, leaving the two login fields and the
	 * checkbox.
	 */
	private void switchToLogin() {
		mode = 0;
		buildLayout(0);

		content.remove(confirmPassField);

		formPanel.visible = true;
        titleLabel.visible = true;
		userField.visible = true;
		passField.visible = true;

		rightCommand = loginCommand;
		
		refreshPositions();
	}

	/**
	 * Stores the credentials and installs ConnectAction as the network callback. If a connection
	 * already exists the callback runs at once. Otherwise a wait dialog is shown and a session is
	 * started, with the callback left in Network2.callback.
	 */
	public static void login(String username, String password, boolean save)
	{
		Dialogs.rememberMe = save;
		LoginScreen.username = username;
		LoginScreen.password = password;

        Network2.callback = new ConnectAction();
		if (Network2.isConnected())
            Network2.callback.perform(null);
		else
		{
			Dialogs.showWait(StakeWatcher.getLabel(83), true);
            Network2.startSession();
		}
	}

	/**
	 * Each frame scrollY moves half the remaining distance. From -60 toward 30 it goes -15, 7, 18,
	 * 24, 27, 28, 29, then stays at 29 because a difference of 1 halves to 0.
	 */
	public final void update()
	{
		super.update();

		LoginScreen self = this;
		if(targetScrollY != self.scrollY)
		{
			self.scrollY += (self.targetScrollY - self.scrollY) >> 1;
		}
		
		// Map tiles are 24 pixels wide, so the bounce limit is the map width in pixels minus the
		// screen width.
		scrollOffset += scrollDirection;
		if(scrollOffset < 0 || scrollOffset >= (background.widthTiles * 24) - Display2.width)
			scrollDirection = -scrollDirection;
	}

	public final void paintBackground()
	{
		background.scrollTo(scrollOffset, 0, true);
	}

	/**
	 * The logo is drawn 20 pixels higher unless the screen is at least 240 wide and taller than
	 * 240. This matches the 20-pixel allowance in buildLayout.
	 */
	public final void paint()
	{
		if(Display2.width >= 240)
		{
			if(Display2.height > 240)
				drawLogo(Display2.graphics, Display2.centerX, scrollY, Graphics.TOP|Graphics.HCENTER);
			else
				drawLogo(Display2.graphics, Display2.centerX, scrollY - 20, Graphics.TOP|Graphics.HCENTER);
		}
		else
			drawLogo(Display2.graphics, Display2.centerX, scrollY - 20, Graphics.TOP|Graphics.HCENTER);
		// provider, licence and version text
		if (versionText != null)
		{
			// Provider and licence text stack at the bottom left above the soft-key row, and the
			// version sits at the bottom right. Short screens use slightly lower offsets.
			int baseY = Display2.height - ThemePainter.rightSlotWidth - Resources.getFont().getHeight() - 1;
			if(Display2.height >= 240)
			{
				Resources.getFont().drawString(Display2.graphics, providerText, 1, Display2.height - ThemePainter.rightSlotWidth - (Resources.getFont().getHeight() << 1) - 1, Graphics.TOP|Graphics.LEFT);
				Resources.getFont().drawString(Display2.graphics, licenseText, 1, Display2.height - ThemePainter.rightSlotWidth - Resources.getFont().getHeight() - 1, Graphics.TOP|Graphics.LEFT);				
			}
			else
			{
				Resources.getFont().drawString(Display2.graphics, providerText, 1, Display2.height - ThemePainter.rightSlotWidth - (Resources.getFont().getHeight() << 1) + 5, Graphics.TOP|Graphics.LEFT);
				Resources.getFont().drawString(Display2.graphics, licenseText, 1, Display2.height - ThemePainter.rightSlotWidth - Resources.getFont().getHeight() + 1, Graphics.TOP|Graphics.LEFT);				
			}
			
			Resources.getFont().drawString(Display2.graphics, versionText, Display2.width - 1, baseY, Graphics.TOP|Graphics.RIGHT);
		}

        // Widgets are painted last so they appear over the logo, panel and footer text.
        super.paint();
	}

	/**
	 * Draws the logo centred at the given point. While showPanel is set, it also draws a filled
	 * rounded panel starting 5 pixels above the user field and panelHeight tall, a frame 2 pixels
	 * wider on each side, and infoText at the top right.
	 */
	private void drawLogo(Graphics graphics, int x, int y, int anchor) {
		
		graphics.drawImage(logoImage, x, y, Graphics.TOP|Graphics.HCENTER);
		
		LoginScreen self = this;
		if (showPanel)
		{
			Display2.graphics.setColor(0x4b779a);
			Display2.graphics.fillRoundRect(((Display2.width - self.fieldWidth - (self.padding << 1)) >> 1), self.userField.y - 5,
					self.fieldWidth + (self.padding << 1),
					self.panelHeight
					, ThemePainter.cornerRadius, ThemePainter.cornerRadius);
			
		    ThemePainter.drawFrame(((Display2.width - self.fieldWidth - (self.padding << 1)) >> 1) - 2, self.userField.y - 5,
		    		self.fieldWidth + (self.padding << 1) + 4,
					self.panelHeight);
			
		    
		    Resources.getFont().drawString(Display2.graphics, infoText, Display2.width - 2, 1, Graphics.TOP|Graphics.RIGHT);
		    
		}
	}

	/**
	 * Puts the user, confirm and checkbox widgets just off the left edge and the password field
	 * off the right edge. It also lifts the logo fully above the screen so update can ease it
	 * down.
	 */
	private void refreshPositions()
	{
		userField.x = -(fieldX);
		passField.x = Display2.width + (fieldX);
		confirmPassField.x = -(fieldX);

		formPanel.x = -fieldX;
		scrollY = -logoImage.getHeight();
	}

	/**
	 * A visible title means login mode, so the matching layout and mode are rebuilt for the new
	 * size.
	 */
	public final void onSizeChanged()
	{
		super.onSizeChanged();
		if (titleLabel.visible)
		{
			buildLayout(0);
			switchToLogin();
		}
		else
		{
			
			buildLayout(1);
			switchToRegister();
		} 
	}

	/**
	 * Record layout: an int count, then for each server a UTF name, a UTF host (value) and an int
	 * port (flags). The old store is deleted before writing, and any error is swallowed, leaving
	 * the list unsaved.
	 */
	public static void saveServerList()
	{
		try
		{
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(byteout);

			int size = Network2.serverList.size();
			out.writeInt(size);
			for (int i = 0; i < size; i++)
			{
                MenuLabel entry = (MenuLabel) Network2.serverList.elementAt(i);
				out.writeUTF(entry.name);
				out.writeUTF(entry.value);
				out.writeInt(entry.flags);
			}

			out.close();

			SlotAllocator.deleteStore("server_list");
            SlotAllocator.writeRecord("server_list", byteout.toByteArray());
		}
		catch (Exception e)
		{
			// error saving server data
		}
	}

	/**
	 * Clears the shared list before reading. Returns false on a read error, with whatever entries
	 * were read so far. When no record exists, it adds a single entry with the default host and
	 * port and also returns false.
	 */
	private static boolean loadServerList()
	{
		Network2.serverList.removeAllElements();
		byte[] data = SlotAllocator.readRecord("server_list", 1);

		if (data != null)
		{
			try
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

				int size = in.readInt();

				for (int i = 0; i < size; i++)
				{
                    MenuLabel entry = new MenuLabel(in.readUTF(), in.readUTF(), in.readInt(), 0, 0);
					Network2.serverList.addElement(entry);
				}

				in.close();
			}
			catch (IOException ex)
			{
				return false;
			}
		}
		else
		{
            Network2.serverList.addElement(new MenuLabel("mGo City", Network2.defaultHost, Network2.defaultPort, 3500, 0));
			return false;
		}

		return true;
	}

	/**
	 * Builds the server menu from scratch: a header and separator box, then a scrollable list with
	 * one row per server. Each row fires command 16. The menu starts above the screen, takes
	 * panelHeight as its height, and targets a y just above the user field. The first row is
	 * selected and focused.
	 */
	public final void startLogin()
	{
		loadServerList();
		if (serverListIcon == null)
            serverListIcon = ResourceLoader.loadImage("/common.dat", 36);
		serverMenu.clear();

		TextLabel header = new TextLabel(StakeWatcher.getLabel(428), Fonts.regular);
		header.setBounds(0, 0, serverMenu.width, header.height);
		header.align = 17;

		SeparatorPanel separator = new SeparatorPanel();
		separator.setBounds(0, header.height, serverMenu.width, separator.height);

		int headerHeight = header.height + separator.height;

		Container headerBox = new Container(0, 0, serverMenu.width, headerHeight);

		headerBox.add(header);
		headerBox.add(separator);

		Container listBox = new Container(0, header.height + 2, serverMenu.width, serverMenu.height - headerHeight - 2);

		int count = Network2.serverList.size();

		for (int index = 0; index < count; index++)
		{
            MenuLabel line = (MenuLabel) Network2.serverList.elementAt(index);

			OptionItem item = new OptionItem();
			item.setImage(serverListIcon);
			item.setFonts(Fonts.regular, Fonts.regular);
			item.text = line.name;
			item.command = new Command2(16, StakeWatcher.getLabel(337), this);
			item.setBounds(0, index * ThemePainter.rightSlotWidth + 2, serverMenu.width, ThemePainter.rightSlotWidth);

			listBox.add(item);
		}

		serverMenu.setBounds(Display2.width - serverMenu.width >> 1, -(Display2.height - serverMenu.height >> 1), serverMenu.width, serverMenu.height);
		serverMenu.height = panelHeight;
		((Alert2) serverMenu).targetY = userField.y - ThemePainter.margin;

		serverMenu.add(headerBox);
		serverMenu.add(listBox);
		listBox.select(0);
		serverMenu.select(0);
		listBox.scrollable = true;
		serverMenu.show(true);
		if (listBox.size() > 0)
			listBox.get(0).setFocused(true);
	}

	/**
	 * Dispatches on the command id. Ids 1 and 2 either validate the form or switch mode, depending
	 * on mode. Unknown ids go to the base screen.
	 */
	public final void perform(Object o)
	{
		Command2 cmd = (Command2) ((Object[]) o)[0];

		switch (cmd.id)
		{
			case 0:
			case 10:
				setScreen(null);
				break;

			case 1:
				LoginScreen self = this;
				if (self.mode == 1)
				{
					// The registration username is lowercased and trimmed. A mismatched confirm
					// entry clears only the confirm field.
					username = userField.getText().toLowerCase().trim();
                    password = passField.getText();
					String confirmPassword = confirmPassField.getText();

					if (username.equals(""))
					{
						userField.clear();
						Dialogs.show(StakeWatcher.getLabel(132));
					}
					else if (password.equals(""))
					{
						passField.clear();
						Dialogs.show(StakeWatcher.getLabel(133));
					}
					else if (password.equals(confirmPassword))
					{
						self.startLogin();
					}
					else
					{
						confirmPassField.clear();
						Dialogs.show(StakeWatcher.getLabel(322));
					}
				}
				else
				{
					// In login mode the register key does not submit; it switches to the register
					// layout.
					self.switchToRegister();
				}

				break;
			case 2:
				self = this;
                if (self.mode == 0)
				{
					username = userField.getText().toLowerCase().trim();
                    password = passField.getText();

					if (username.equals(""))
					{
						userField.clear();
						Dialogs.show(StakeWatcher.getLabel(393));
					}
					else if (password.equals(""))
					{
						passField.clear();
						Dialogs.show(StakeWatcher.getLabel(394));
					}
					else
					{
						self.startLogin();
					}
				}
				else
				{
					self.switchToLogin();
				}

				break;

			case 3:
				Vector vector = new Vector();

				// The first menu entry always offers the other mode.
				vector.addElement(mode == 0 ? registerCommand : loginCommand);
				vector.addElement(Dialogs.cmdHelp);
				vector.addElement(serverCommand);
				vector.addElement(Dialogs.cmdSettings);
				vector.addElement(Dialogs.cmdHome);
				vector.addElement(Dialogs.cmdShop);
				vector.addElement(Dialogs.cmdLogout);
				vector.addElement(aboutCommand);
				vector.addElement(exitCommand);

				showMenu(vector, 0);
				break;

			case 4:
				MessageDialog2 message = new MessageDialog2(StakeWatcher.getLabel(519) + ":", serverListCommand, Dialogs.cancelItem, 0);
				showDialog(message);
				break;

			case 5:
				// Reads the text typed into the dialog opened by case 4. Only non-empty text leads
				// to the confirm dialog, whose keys are 6 (run LogoutAction2) and 7.
				MessageDialog2 dialog = (MessageDialog2) BaseScreen.activeDialog;
				Dialogs.pendingText = dialog.textArea.getText();
				if (Dialogs.pendingText != null && Dialogs.pendingText.length() != 0)
				{
					Dialogs.show(StakeWatcher.getLabel(356), registerSubmitCommand, null, backCommand, true);
				}
				else
				{
					Dialogs.show(StakeWatcher.getLabel(178), true);
				}

				break;

			case 6:
				Dialogs.setBusy(true);

                Network2.callback = new LogoutAction2(this);
				if (Network2.isConnected())
                    Network2.callback.perform(null);
				else
				{
					Dialogs.showWait(StakeWatcher.getLabel(83), true);
                    Network2.startSession();
				}

				break;

			case 7:
				Dialogs.show(StakeWatcher.getLabel(174));
				break;

			case 8:
				Dialogs.show("\n" + StakeWatcher.getLabel(371) + ": " + Dialogs.getClientId() + '\n'
						+ StakeWatcher.getLabel(557) + ": " + Dialogs.getVersion() + StakeWatcher.getLabel(353) + "\n\n");
				break;

			case 9:
				Dialogs.exitApp();
				break;

			case 15:
				new Settings().show(1, true);
				break;

			case 1111:
				new HelpScreen().show(1, true);
				break;

			case 16:
				// Index 1 is the list box, because startLogin adds the header box first. The
				// selected row index maps directly to the server list entry.
				Container listBox = (Container) serverMenu.get(1);
                MenuLabel line = (MenuLabel) Network2.serverList.elementAt(listBox.getSelectedIndex());

                // The chosen server becomes both the default and the current endpoint, so a later
                // onShow keeps it.
                Network2.defaultHost  = Network2.serverHost = line.value;
                Network2.defaultPort = Network2.serverPort = line.flags;

                // The session is closed so the next action connects to the new server.
                Network2.closeSession();
				if (mode == 0)
				{
					login(username, password, formPanel.checked);
				}
				else if (mode == 1)
				{
                    Network2.callback = new ThrottledAction(this);
					if (Network2.isConnected())
                        Network2.callback.perform(null);
					else
					{
						Dialogs.showWait(StakeWatcher.getLabel(83), true);
                        Network2.startSession();
					}
				}

				break;

			case 17:
				serverMenu.close();
				break;

			case 151:
                Network2.callback = new ConfirmAction(this);
				if (Network2.isConnected())
                    Network2.callback.perform(null);
				else
				{
					Dialogs.showWait(StakeWatcher.getLabel(83), true);
                    Network2.startSession();
				}

				break;

			case 152:
                Network2.startThread(new ExitAction(this), null);
				break;

			default:
				super.perform(o);
		}
	}

	public static void cinitclone()
	{
		initialized = true;
	}

	public static void clears()
	{
		initialized = false;

		username = null;
		password = null;
	}

	/**
	 * Registers the class under id 74 and marks it initialized.
	 */
	static
	{
		Static.regClass(74);
		cinitclone();
	}
}
