/*
 * Builds one screen whose layout depends on the static kind, which must be set before
 * construction. Kind 0 or 13 builds a two-tab profile view with editable fields. Kind 1 builds a
 * paged player list with a chat input. Kind 2 builds a paged entry list. Incoming data goes
 * through updatePlayers, setPlayerItems, setProfile and setList, which rebuild the widgets. User
 * input comes back through handle, which switches on the Action id, updates paging counters or
 * pending ids, and then calls Requests. Many settings and counters are static and shared by every
 * instance: cinitclone gives them their starting values and clears zeroes them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ProfileScreen extends BaseScreen implements ActionHandler {
	// System data
	private int userId;
	/**
	 * Becomes true once updatePlayers is called with refresh 1, and nothing here sets it back; it
	 * is passed to Requests.sendChat with each chat line.
	 */
	private boolean refreshed = false;

	// Main components
	private Panel mainList;
	public static Profile currentProfile;
	/**
	 * Set when handle sees an edited profile field or the status or team chooser is opened;
	 * nothing in this class resets it, so once true every later close of the own profile asks
	 * whether to save.
	 */
	private boolean dirty = false;
	// Text input above the player list
	private ChatInput statusBar;
	// Detail page
	private ListItem avatarItem;
	// Updater
	private ListItem updater;
	private ListItem loadingItem;
	// Detail page 1
	private InputField nameField;
	private Label nameLabel;
	private Label idLabel;
	private Label hpLabel;
	private Label mgoLabel;
	private Label statusLabel;
	private ListItem statusItem;
	private Label moodLabel;
	// Detail page 2
	private Label levelLabel;
	private InputField levelField;
	private InputField xpField;
	private InputField goldField;
	private ListItem teamItem;
	private Label countryLabel;
	private Label bonusLabel;
	private Label rankLabel;
	private Label ageLabel;
	private Label teamLabel;
	// Commands
	private Action cmdMenu;
	private Action cmdTabs;
	private Action cmdStatus;
	private Action cmdSaveProfile;
	private Action cmdCancel;
	private Action cmdSetA;
	private Action cmdSetB;
	private Action cmdSetC;
	private Action cmdRefresh;
	private Action cmdStart;
	private Action cmdPay;
	private Action cmdMessage;
	private Action cmdSend;
	private Action cmdGift;
	private Action cmdSendMsg;
	private Action cmdWhisper;
	private Action cmdSearch;
	private Action cmdTopUp;
	private Action cmdSave;
	private Action cmdAction;
	private Action cmdConfirm;
	private Action cmdExtra;
	private Action cmdAlt;
	private Action cmdRemove;
	private Action cmdFilter;
	private Action cmdNameInput;
	private Action cmdNote;
	private Action cmdPlay;
	private Action cmdPrev;
	private Action cmdBuy;
	private Action cmdHelp;
	// Layout
	private int rowGap;

	// Menu
	private static byte minCount; // Min item count that shows the item navigation
	private static byte pageSize; // Next-Prev page size
	private static byte stepAmount; // Next-Prev step count

	/**
	 * Read by the constructor, so it must be assigned before new ProfileScreen(); kind 13 builds
	 * the same tabs as kind 0 and then selects tab 0.
	 */
	public static byte kind; // Page type: 0 = profile, 1 = player list, 2 = entry list
	/**
	 * When 1, setProfile makes the text fields read-only and removes the status and team chooser
	 * actions; setProfile has no branch that makes them editable again.
	 */
	public static byte readOnly; // 1 when the profile cannot be edited

	// Players
	private Vector players = new Vector();
	/**
	 * Compared by reference in setPlayerItems, so passing the same Vector object again is ignored
	 * even if its contents changed.
	 */
	private Vector playerItems = new Vector();
	/**
	 * Entries shown by setList; setList moves the old value into prevList, which action 1000
	 * restores.
	 */
	private Vector waitList = new Vector();
	private Vector prevList = new Vector();

	// Pending actions
	public static int selectedId;
	public static int selectedSlot;
	/**
	 * Id of the entry or player an open dialog acts on; -1 means none is pending.
	 */
	public int pendingId = -1;
	public static int gold;
	public boolean filterOn = false;
	private String pendingName = "";
	/**
	 * Zero-based page of the player list; the navigation labels show neighbouring pages as 1-based
	 * numbers.
	 */
	private int pageIndex = 0;

	/**
	 * Compared against modeB, modeC and modeD, which cinitclone sets to 1, 2 and 3; 0 is the main
	 * list.
	 */
	public static int mode;
	public static int modeB;
	public static int modeC;
	private static int modeD;

	// Amount counters
	private static int countA;
	/**
	 * When false, closing the kind 2 screen in mode modeB reloads the main list instead of
	 * closing.
	 */
	private static boolean confirmed;
	private static int countB;
	private static int countC;
	/**
	 * Set by setList to record whether the last page build showed a ">>>" button.
	 */
	private static boolean showNext;

	// Avatar
	private static byte indentX;
	/**
	 * Avatar box size, 36 by 45 after cinitclone; also the left offset of the chat input and the
	 * name labels.
	 */
	private static byte indentY;

	private int pendingSlot = -1;
	/**
	 * Level quoted in the warning that actions 11, 16 and 17 show when pendingSlot is not -1.
	 */
	private static int requiredLevel;

	// Lists
	private Panel headerList;
	private TabPanel tabPanel;
	private Panel infoList;
	private Panel detailList;
	private Panel bodyList;
	/**
	 * Set after a code is submitted (action 61); it switches the last menu item to action 1000 and
	 * stops action 1000 from stepping a counter back.
	 */
	private boolean extraShown = false;
	/**
	 * Holds the avatar id of currentProfile, copied when the next player page is requested; -1
	 * after cinitclone.
	 */
	public static int lastCount;

	// Misc
	private static boolean pendingRefresh;

	static {
		Static.regClass(33);
		// Gives the static settings and counters their values before any instance exists, since
		// the constructor and setList read them.
		cinitclone();
	}

	/**
	 * super(true) is called before anything else, so content exists before widgets are attached.
	 * All the shared actions are created first; kind-specific widgets follow.
	 */
	public ProfileScreen() {
		super(true);
		this.leftAction = new Action(2, Texts.get(275), this);
		this.screenName = "PROFILE";

		this.cmdSave = new Action(1, Texts.get(64), this);
		this.cmdTabs = new Action(4, Texts.get(337), this);
		this.cmdStatus = new Action(5, Texts.get(119), this);
		this.cmdSetA = new Action(6, Texts.get(288), this);
		this.cmdSetB = new Action(7, Texts.get(335), this);
		this.cmdSetC = new Action(8, Texts.get(306), this);
		this.cmdAction = new Action(20, Texts.get(9), this);
		this.cmdConfirm = new Action(50, Texts.get(9), this);
		this.cmdAlt = new Action(21, Texts.get(563), this);
		this.cmdRemove = new Action(23, Texts.get(96), this);
		this.cmdFilter = new Action(28, Texts.get(4), this);
		this.cmdPrev = new Action(29, Texts.get(101), this);
		this.cmdSaveProfile = new Action(34, Texts.get(413), this);
		this.cmdCancel = new Action(35, Texts.get(41), this);
		this.cmdMenu = new Action(37, Texts.get(53), this);
		this.cmdExtra = new Action(41, Texts.get(9), this);
		this.cmdNameInput = new Action(42, Texts.get(438), this);
		this.cmdNote = new Action(43, Texts.get(337), this);
		this.cmdRefresh = new Action(51, Texts.get(397), this);
		this.cmdHelp = new Action(55, Texts.get(123), this);

		// The profile tabs are built for kinds 0 and 13 only; tabPanel and the profile fields stay
		// null for the other kinds.
		if (kind == 0 || kind == 13) {
			// Main tab panel
			this.tabPanel = new ProfileTabs(this, 0, 0, AppCanvas.width, AppCanvas.height
					- Metrics.barHeight);
			this.rightAction = this.cmdSave;

			// Avatar
			this.avatarItem = new ListItem();
			this.avatarItem.padding = 0;
			// Avatar occupies x 10, y 8, with size indentX by indentY (36 by 45 after cinitclone).
			this.avatarItem.setBounds(10, 8, indentX, indentY);
			this.avatarItem.setImage(Resources.noAvatar);
			this.avatarItem.focusable = false;

			// Details
			this.avatarItem.padding = 2;
			this.avatarItem.border = 1;

			this.nameLabel = new Label(
					Session.userName, Resources.fontNormal);
			// Starts at x 10 + 36 + 5 = 51, just right of the avatar; the mood label below sits 20
			// pixels lower at the same x.
			this.nameLabel.setBounds(10 + indentX + 5, 8, AppCanvas.width, 20);

			this.moodLabel = new Label(
					new StringBuffer().append(Texts.get(208)).append(":").toString(),
					Fonts.small);
			this.moodLabel.setBounds(10 + indentX + 5, 28, AppCanvas.width, 20);

			this.idLabel = new Label(Texts.get(31), Fonts.small);
			// The rows below the avatar are 20 pixels apart, at y 53, 73, 93 and 113; fillDetails
			// continues from statusLabel.y + 20 = 133.
			this.idLabel.setBounds(10, 53, AppCanvas.width, 20);

			this.hpLabel = new Label(new StringBuffer().append(Texts.get(182)).append(":").toString(),
					Fonts.small);
			this.hpLabel.setBounds(10, 73, AppCanvas.width, 20);

			this.mgoLabel = new Label(new StringBuffer().append(Texts.get(338)).append(":").toString(),
					Fonts.small);
			this.mgoLabel.setBounds(10, 93, AppCanvas.width, 20);

			this.statusLabel = new Label(new StringBuffer().append(Texts.get(242)).append(":").toString(),
					Fonts.small);
			this.statusLabel.setBounds(10, 113, AppCanvas.width, 20);

			// Detail 1 bottom
			this.detailList = new Panel(0, 0, AppCanvas.width, AppCanvas.height
					- Metrics.barHeight - this.tabPanel.tabBar.height);
			this.detailList.add(this.avatarItem);
			this.detailList.add(this.nameLabel);
			this.detailList.add(this.moodLabel);
			this.detailList.add(this.idLabel);
			this.detailList.add(this.hpLabel);
			this.detailList.add(this.mgoLabel);
			this.detailList.add(this.statusLabel);

			// Detail 2
			this.rowGap = 20;
			this.levelLabel = new Label(new StringBuffer().append(Texts.get(164)).append(":").toString(), Resources.fontNormal);
			this.levelLabel.focusable = true;

			this.nameField = new InputField();
			this.nameField.height = this.rowGap;
			this.nameField.border = 0;
			this.nameField.setConstraints(0);
			this.nameField.hint = Texts.get(303);

			this.ageLabel = new Label(new StringBuffer().append(Texts.get(172)).append(":").toString(),
					Resources.fontNormal);

			this.statusItem = new ListItem();
			this.statusItem.height = this.rowGap + 2;
			this.statusItem.text = Texts.get(306);
			this.statusItem.action = this.cmdStatus;
			this.statusItem.border = 1;
			this.statusItem.font = Resources.fontNormal;

			this.rankLabel = new Label(new StringBuffer().append(Texts.get(579)).append(":").toString(),
					Resources.fontNormal);

			this.levelField = new InputField();
			this.levelField.height = this.rowGap;
			this.levelField.border = 0;
			this.levelField.maxLength = 4;
			this.levelField.setConstraints(1);
			this.levelField.hint = Texts.get(303);

			this.countryLabel = new Label(new StringBuffer().append(Texts.get(355)).append(":").toString(),
					Resources.fontNormal);

			this.xpField = new InputField();
			this.xpField.height = this.rowGap;
			this.xpField.border = 0;
			this.xpField.setConstraints(1);
			this.xpField.maxLength = 12;
			this.xpField.hint = Texts.get(303);

			this.bonusLabel = new Label(new StringBuffer().append(Texts.get(121)).append(":").toString(),
					Resources.fontNormal);

			this.goldField = new InputField();
			this.goldField.height = this.rowGap;
			this.goldField.border = 0;
			this.goldField.hint = Texts.get(303);

			this.teamLabel = new Label(new StringBuffer().append(Texts.get(373)).append(":").toString(), Resources.fontNormal);

			this.teamItem = new ListItem();
			this.teamItem.height = this.rowGap + 2;
			this.teamItem.action = this.cmdStatus;
			this.teamItem.border = 1;
			this.teamItem.font = Resources.fontNormal;

			// Detail 2 list
			this.infoList = new Panel();
			// Six label and field pairs follow, so the content height is 6 label heights plus 6
			// row gaps plus 4.
			this.infoList.contentSize.height = this.teamLabel.height * 6
					+ this.rowGap * 6 + 4;
			this.infoList.add(this.levelLabel);
			this.infoList.add(this.nameField);
			this.infoList.add(this.ageLabel);
			this.infoList.add(this.statusItem);
			this.infoList.add(this.rankLabel);
			this.infoList.add(this.levelField);
			this.infoList.add(this.countryLabel);
			this.infoList.add(this.xpField);
			this.infoList.add(this.bonusLabel);
			this.infoList.add(this.goldField);
			this.infoList.add(this.teamLabel);
			this.infoList.add(this.teamItem);

			this.infoList.scrollable = true;
			this.infoList.padding = Metrics.spacing;
			// Two bar heights (<< 1 doubles) are taken off the content height.
			this.infoList.setBounds(0, 0, this.content.width, this.content.height
					- (Metrics.barHeight << 1));
			this.infoList.setLayout(1);

			// Setup main
			this.tabPanel.tabBar.fillWidth = true;
			// Tab 0 is the details page and tab 1 the info page; handle's default case checks for
			// tab 1.
			this.tabPanel.addTab(Texts.get(69), this.detailList);
			this.tabPanel.addTab(Texts.get(86), this.infoList);
			this.tabPanel.tabBar.get(0).focus();

			// Makes tab events arrive in handle.
			this.tabPanel.listener = this;
			this.tabPanel.tabBar.width = AppCanvas.width;
			this.content.add(this.tabPanel);
		}

		// Kinds 1 and 2 return from inside the switch, so nothing after it runs for them.
		switch (kind) {
		case 1:
			this.setTitle(Texts.get(106));
			this.cmdSend = new Action(11,
					Texts.get(254), this);
			this.cmdGift = new Action(12,
					Texts.get(546), this);
			this.cmdSendMsg = new Action(13,
					Texts.get(95), this);
			this.cmdWhisper = new Action(14,
					Texts.get(95), this);
			this.cmdMessage = new Action(16,
					Texts.get(460), this);
			this.cmdStart = new Action(17,
					Texts.get(68), this);
			this.cmdPay = new Action(18,
					Texts.get(460), this);
			this.cmdSearch = new Action(19,
					Texts.get(255), this);
			this.cmdTopUp = new Action(22,
					Texts.get(195), this);
			this.cmdPlay = new Action(44,
					Texts.get(548), this);

			// Text input
			this.statusBar = new ChatInput(Metrics.barHeight);
			this.statusBar.font = Resources.fontSmall;
			this.statusBar.hintFont = Resources.fontSmall;
			this.statusBar.hint = Texts.get(506);
			this.statusBar.action = this.cmdMessage;

			// Avatar updater
			this.updater = new AvatarUpdater(this);
			this.updater.padding = 0;
			this.updater.setBounds(0, Metrics.barHeight
					+ Metrics.spacing, indentX, indentY);
			this.updater.setImage(Resources.noAvatar);
			this.updater.focusable = false;

			// Players list
			this.mainList = new PlayerListPanel(this);
			this.mainList.scrollOffset = 0;
			this.mainList.scrollable = false;
			this.mainList.padding = Metrics.spacing;
			this.mainList.action = this.cmdTopUp;

			// Busy bar
			this.loadingItem = new ListItem(Texts.get(460));
			this.loadingItem.action = this.cmdMessage;
			// The header must exist before updatePlayers runs, which otherwise creates it itself.
			this.createHeaderList();

			this.content.attach(this.mainList, false);
			this.mainList.scrollOffset = 0;
			// Starts one line height down, and its height is the screen height minus two line
			// heights.
			this.mainList.setBounds(0, Metrics.lineHeight, AppCanvas.width, AppCanvas.height
					- (Metrics.lineHeight << 1));
			this.mainList.setLayout(1);
			return;

		case 2:
			// Entry paging always restarts at the first page when a kind 2 screen is built.
			countA = 0;
			countC = 0;
			countB = 0;

			this.cmdBuy = new Action(60,
					Texts.get(147), this);

			this.initBodyList();
			return;

		case 13:
			this.tabPanel.selectTab(0);
			break;

		default:
			break;
		}
	}

	// Update list of players
	public final void updatePlayers(Vector data, int idInfo, String errInfo, int refresh) {
		// This flag is only ever raised, never lowered, by this method.
		if (refresh == 1) {
			refreshed = true;
		}
		// -1 keeps the current user id; removeSelectedPlayer passes -1.
		if (idInfo != -1) {
			userId = idInfo;
		}
		if (errInfo != null && !errInfo.equals("")) {
			setTitle(
					new StringBuffer().append(Texts.get(106)).append(" ").append(errInfo).toString());
		}
		if (headerList == null) {
			this.createHeaderList();
		}
		// The header is filled only once, so repeated calls do not add the chat input and avatar
		// again.
		if (headerList.size() == 0) {
			headerList.add(statusBar);
			headerList.add(updater);
		}

		mainList.removeAll();
		mainList.add(headerList);

		statusBar.focus();
		// + binds tighter than <<, so twice (border + padding) is subtracted. For example, with
		// width 240, border 1 and padding 2, the width is 240 - 6 - 3 - 36 = 195, starting at x 37
		// beside the avatar.
		statusBar.setBounds(indentX + 1, 0, mainList.width
				- (mainList.border + mainList.padding << 1) - 3
				- indentX, 40);
		updater.setBounds(0, 0, indentX, indentY);

		updater.border = 1;

		// With no players the method stops here, and mainList holds only the header.
		if (data == null || data.isEmpty()) {
			return;
		}

		/* Players */

		this.players = data;
		Panel list;
		(list = new Panel(0, this.headerList.height, AppCanvas.width,
				this.mainList.height - headerList.height
						- (this.mainList.padding + this.mainList.border << 1)))
				.scrollOffset = 0;
		list.setLayout(1);
		list.scrollable = true;
		// Rows are added in the order of players, so row j of the list belongs to
		// players.elementAt(j); setPlayerItems and refreshPlayer depend on this.
		for (int j = 0; j < this.players.size(); ++j) {
			PlayerInfo player = (PlayerInfo) this.players.elementAt(j);
			PlayerRow playerItem = new PlayerRow(player, 0, 0, this.mainList.width - (this.mainList.padding << 1), 0,
					(byte) 1);
			playerItem.header.titleFont = Resources.fontNormal;
			playerItem.header.focusFont = Resources.fontSmall;
			playerItem.header.focusTitleFont = Resources.fontFocused;
			playerItem.header.font = Resources.fontBold;
			playerItem.header.handler = new PlayerRowHandler(this, player);
			list.add(playerItem);
		}

		/* Create page nav controls */
		ListItem gv1 = new ListItem();
		ListItem gv2 = new ListItem();
		gv1.align = 24;
		Panel nav = new Panel();
		int hasPrev = 0;
		// The previous button appears only after the first page. With pageIndex 2 (the third page)
		// it reads "<<< 2" and the next button reads "4 >>>".
		if (pageIndex > 0) {
			gv2.action = new Action(31, Texts.get(337), this);
			gv2.setText(
					new StringBuffer().append("<<< ").append(pageIndex).toString());
			nav.add(gv2);
			hasPrev = 1;
		}
		// A page is treated as having a successor only when it is full, that is when it has at
		// least pageSize (10) players.
		if (this.players.size() >= pageSize) {
			gv1.action = new Action(30, Texts.get(337), this);
			gv1.setText(new StringBuffer().append(pageIndex + 2).append(" >>>").toString());
			// When there is no previous button, the next button gets a different alignment.
			if (hasPrev == 0) {
				gv1.align = 20;
			}
			nav.add(gv1);
		}
		nav.height = gv1.height;
		nav.width = list.width;
		nav.align = 0;
		nav.setLayout(2);
		// The navigation row is added only when it holds at least one button.
		if (pageIndex > 0 || this.players.size() >= pageSize) {
			list.add(nav);
		}

		// Each button gets half the list width minus one pixel, so the two fit side by side.
		gv1.width = (list.width >> 1) - 1;
		gv2.width = (list.width >> 1) - 1;

		mainList.add(list);
		mainList.setLayout(1);
		list.scrollOffset = 0;
	}

	/**
	 * Fixed-height header, two bar heights plus 5, holding the chat input and the avatar.
	 */
	private void createHeaderList() {
		headerList = new Panel();
		headerList.setLayout(0);
		headerList.setBounds(0, 0, AppCanvas.width, (Metrics.barHeight << 1) + 5);
	}

	// Update list of actions for selected player
	public final void setPlayerItems(Vector data, int playerID) {
		if (playerItems == data) {
			return;
		}
		playerItems = data;
		Panel player;
		player = (Panel) mainList.get(1);
		for (int j = 0; j < players.size(); j++) {
			PlayerInfo p = (PlayerInfo) players.elementAt(j);
			if (p.playerId != playerID) {
				continue;
			}
			// A batch of at least minCount (3) items advances the player's itemPage. Action 32
			// then requests that page, and action 33 steps back.
			if (data.size() >= minCount) {
				p.itemPage++;
			}
			PlayerRow pRow = (PlayerRow) player.get(j);
			// itemCount records how many items are shown; refreshPlayer resets it to 0.
			p.itemCount = playerItems.size();
			pRow.details.removeAll();
			for (int i = 0; i < playerItems.size(); i++) {
				PlayerInfo obj = (PlayerInfo) playerItems.elementAt(i);
				ListItem itemView;
				(itemView = new PlayerItemView(this,
						new StringBuffer().append(obj.name).append(": ").append(obj.title).append(" - (")
								.append(obj.detail).append(")").toString()))
						.font = Resources.fontSmall;
				itemView.focusFont = Resources.fontFocused;
				itemView.action = cmdTopUp;
				itemView.handler = new PlayerItemHandler(this, obj);
				itemView.setImage(Resources.itemIcon);
				itemView.height = Metrics.lineHeight;
				itemView.focusable = true;
				pRow.add(itemView);
			}

			// Navigation
			ListItem next = new ListItem(">");
			ListItem prev = new ListItem("<");
			next.width = (pRow.width >> 1) - 1;
			prev.width = (pRow.width >> 1) - 1;
			next.align = 24;
			next.action = new Action(32, Texts.get(337), this);
			prev.action = new Action(33, Texts.get(337), this);

			Panel nav;
			(nav = new Panel()).add(prev);
			nav.add(next);
			nav.setLayout(2);
			nav.align = 2;
			if (playerItems.size() >= minCount || p.itemPage > 0) {
				pRow.add(nav);
			}
			nav.height = next.height;
			nav.width = pRow.width;

			// Update to re-count preferred sizes
			pRow.relayout();
			player.relayout();
			mainList.relayout();
			// Only the first player with a matching id is updated. When none matches, nothing is
			// redrawn, although playerItems has already been replaced.
			return;
		}
	}

	// Update details, update player row
	public final void refreshPlayer() {
		Panel player;
		player = (Panel) mainList.get(1);
		for (int j = 0; j < players.size(); j++) {
			PlayerInfo p;
			if ((p = (PlayerInfo) players.elementAt(j)).playerId != selectedId) {
				continue;
			}
			p.itemCount = 0;
			PlayerRow pRow = (PlayerRow) player.get(j);
			pRow.details.removeAll();
			pRow.relayout();
			mainList.relayout();
			return;
		}

	}

	/**
	 * Opens a menu of all known teams. Each action id is the team id plus 300000, which handle's
	 * default case turns back into a team id.
	 */
	public final void showNames() {
		closeMenu();
		if (Team.entries == null) {
			return;
		}

		Vector lines;
		lines = new Vector();
		int chosenIndex = -1;
		int len = Team.entries.size();
		for (int namesIt = 0; namesIt < len; ++namesIt) {
			String name = ((Team) Team.entries.elementAt(namesIt)).name;
			int teamId = ((Team) Team.entries.elementAt(namesIt)).id;
			lines.addElement(new Action(
					teamId + 300000, name, this));
			// Remembers the first entry that matches the profile's team, so the menu can open with
			// that team focused.
			if (chosenIndex == -1 && currentProfile.teamId == teamId) {
				chosenIndex = namesIt;
			}
		}
		openMenu(lines, 2);
		// Relies on the popup's menu items being in the same order as Team.entries.
		if (chosenIndex != -1) {
			((BaseScreen) AppCanvas.popupScreen)
					.menuList.get(chosenIndex).focus();
		}
	}

	/**
	 * Fills the whole canvas with one solid colour before the widgets are painted.
	 */
	public final void paintBackground() {
		AppCanvas.graphics.setColor(16777215);
		AppCanvas.graphics.fillRect(0, 0, AppCanvas.width, AppCanvas.height);
	}

	// Update profile field values
	public final void setProfile(Profile p) {
		currentProfile = p;
		userId = p.id;
		// When the profile belongs to another user, the left action is removed and the right
		// action stays cmdSave.
		if (p.id != UI.player.id) {
			this.leftAction = null;
			this.rightAction = this.cmdSave;
		}

		this.nameLabel.text = p.nick;
		this.moodLabel.text = new StringBuffer().append(Texts.get(208)).append(": ")
				.append(p.mood.equals("") ? Texts.get(303) : p.mood).toString();
		this.idLabel.text = new StringBuffer().append(Texts.get(384)).append(": ").append(p.number)
				.toString();
		// Progress within the current level, as an integer percent. For example, points 150
		// between 100 and 200 gives 50 * 100 / 100 = 50%. An empty or reversed range shows "0 %".
		String hpInfo = "0 %";
		if (p.pointsTo - p.pointsFrom > 0) {
			hpInfo = new StringBuffer().append("").append((p.points - p.pointsFrom) * 100 / (p.pointsTo - p.pointsFrom))
					.append("%").toString();
		}
		this.hpLabel.text = new StringBuffer().append(Texts.get(182)).append(": ").append(p.level)
				.append(" (").append(hpInfo).append(")").toString();
		this.mgoLabel.text = new StringBuffer().append(Texts.get(338)).append(" mGO: ")
				.append(p.mgo).toString();
		this.statusLabel.text = new StringBuffer().append(Texts.get(242)).append(": ")
				.append(p.status).toString();

		this.nameField.setText(p.realName);
		// option 1, 0 and any other value map to three different texts; actions 6, 7 and 8 use the
		// same mapping.
		String status = ProfileScreen.currentProfile.option == 1 ? Texts.get(288)
				: ProfileScreen.currentProfile.option == 0 ? Texts.get(306) : Texts.get(335);
		this.statusItem.text = status;
		this.levelField.setText(new StringBuffer().append("").append(ProfileScreen.currentProfile.birthYear).toString());
		this.xpField.setText(new StringBuffer().append("").append(ProfileScreen.currentProfile.info).toString());
		this.goldField.setText(new StringBuffer().append("").append(ProfileScreen.currentProfile.email).toString());
		this.teamItem.text = Team.getName(ProfileScreen.currentProfile.teamId);
		if (readOnly == 1) {
			this.nameField.setReadOnly(true);
			this.statusItem.action = null;
			this.levelField.setReadOnly(true);
			this.xpField.setReadOnly(true);
			this.goldField.setReadOnly(true);
			this.teamItem.action = null;
		}
		if (ProfileScreen.currentProfile.details != null) {
			this.fillDetails();
		}
	}

	/**
	 * Replaces every label after statusLabel with the wrapped lines of the profile's details.
	 * statusLabel must be in detailList, because the removal loop stops only when it reaches
	 * statusLabel.
	 */
	private void fillDetails() {
		// Removes from the end backwards, so the indexes still to be visited stay valid.
		for (int i = this.detailList.size() - 1; !this.detailList.get(i).equals(statusLabel); --i) {
			this.detailList.remove(this.detailList.get(i));
		}
		String[] s = (String[]) currentProfile.details;
		// Lines start one 20-pixel row below the status label and go down 20 pixels each.
		int yPos = statusLabel.y + 20;
		for (int i = 0; i < s.length; ++i) {
			String[] result;
			String[] dataRows = result = Fonts.small.wrap(s[i], AppCanvas.width - 22);
			int j = 0;
			while (j < dataRows.length) {
				// Empty wrapped lines are skipped, so they take up no row.
				if (result[j].length() > 0) {
					final Label label = new Label(result[j], Fonts.small);
					label.setBounds(10, yPos, AppCanvas.width, 20);
					this.detailList.add(label);
					yPos += 20;
				}
				++j;
			}
		}
		detailList.scrollable = true;
		// The content height counts 20 pixels for every child, the avatar and the fixed labels
		// included.
		detailList.contentSize.height = detailList.size() * 20;
		// When that height exceeds the screen, the first and last children become focusable.
		if (detailList.size() * 20 > AppCanvas.height) {
			this.detailList.get(0).focusable = true;
			this.detailList.get(this.detailList.size() - 1).focusable = true;
		}
	}

	/**
	 * Swaps the placeholder avatar for the real image once it is available. Checking for noAvatar
	 * makes the swap happen only once.
	 */
	public final void update() {
		super.update();
		if ((kind == 0 || kind == 13) && ProfileScreen.currentProfile.avatarId != -1
				&& this.avatarItem.icon.getImage() == Resources.noAvatar
				&& Resources.avatar(ProfileScreen.currentProfile.avatarId) != Resources.loadingImage()) {
			this.avatarItem.setImage(Resources.avatar(ProfileScreen.currentProfile
					.avatarId));
		}
	}

	// Checks the basic shape of an e-mail address
	private static boolean isValidEmail(String string) {
		if (string == null || string.length() == 0 || string.indexOf("@") == -1 || string.indexOf(" ") != -1) {
			return false;
		}

		int lengthEmail = string.length();
		int indexAt = string.indexOf("@");
		String userName = string.substring(0, indexAt);
		String domainName = string.substring((indexAt + 1), lengthEmail);

		if (userName.length() == 0 || domainName.length() == 0) {
			return false;
		}

		// The earlier non-empty check on the user part makes indexAt - 1 a valid index.
		if (string.charAt(indexAt - 1) == '.') {
			return false;
		}

		if (string.charAt(indexAt + 1) == '.') {
			return false;
		}

		if (domainName.indexOf(".") == -1) {
			return false;
		}

		char chp = 0;
		// Rejects consecutive dots, as in "x@a..com"; chp holds the previous character.
		for (int i = 0; i < domainName.length(); i++) {
			char ch = domainName.charAt(i);
			if (ch == '.' && ch == chp) {
				return false;
			}
			chp = ch;
		}

		// indexOf found the first "@", so any further "@" lands in the domain part and is rejected
		// here.
		if (domainName.indexOf("@") != -1) {
			return false;
		}

		// Walks the dots to find the last one; the loop ends when indexOf returns -1.
		int lastPointIndex = -1;
		while (true) {
			int pointIndex = domainName.indexOf(".", lastPointIndex + 1);
			if (pointIndex == lastPointIndex || pointIndex == -1) {
				break;
			}
			lastPointIndex = pointIndex;
		}

		String domain = domainName.substring(lastPointIndex + 1);
		if (domain.length() <= 1) {
			return false;
		}

		if (domain.length() >= 6) {
			return false;
		}

		chp = 0;
		for (int i = 0; i < userName.length(); i++) {
			char ch = userName.charAt(i);
			if ((ch < '0' || ch > '9') && (ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z') && (ch != '.')
					&& (ch != '-') && (ch != '_')) {
				return false;
			}
			if (ch == '.' && ch == chp) {
				return false;
			}
			chp = ch;
		}

		return true;
	}

	/**
	 * Handles both action callbacks and raw data. Byte arrays are avatar images; anything else
	 * must be an Object[] with the Action at index 0, and for some ids the source widget at index
	 * 1.
	 */
	public final void handle(Object data) {
		if (data instanceof byte[]) {
			byte[] pic;
			// The avatar bytes are cached before they are decoded and shown.
			Requests.cacheAvatar(pic = (byte[]) data);
			this.avatarItem.setImage(UI.toIcon(Image.createImage(pic, 0, pic.length)));
			return;
		}
		Action action = (Action) ((Object[]) data)[0];
		switch (action.id) {
		case 1:
			// Closing one's own profile first checks the e-mail. A non-empty invalid address is
			// cleared and a message is shown, and the screen stays open.
			if (kind == 0 && UI.player.id == currentProfile.id) {
				// Check Email
				String email = this.goldField.getText().trim();
				if (!"".equals(email) && !ProfileScreen.isValidEmail(email)) {
					goldField.focus();
					goldField.setText("");
					MessageBox.show(Texts.get(122), this.cmdRefresh, null,
							new Action(1, Texts.get(218), this));
					return;
				}
				// The else-if chain stops at the first field that differs from currentProfile,
				// since one difference is enough to ask about saving.
				if (!this.nameField.getText().trim().equals(currentProfile.realName)) {
					this.dirty = true;
				} else if (!this.xpField.getText().trim().equals(currentProfile.info)) {
					this.dirty = true;
				} else if (!this.levelField.getText().trim()
						.equals(new StringBuffer().append("").append(currentProfile.birthYear).toString())) {
					this.dirty = true;
				} else if (!this.goldField.getText().trim().equals(currentProfile.email)) {
					this.dirty = true;
				}
				if (dirty) {
					// The answer comes back as action 34 (save) or action 35 (close without
					// saving).
					MessageBox.show(Texts.get(80), null, this.cmdSaveProfile, this.cmdCancel);
					break;
				}
				this.show((BaseScreen) null);
				break;
			}
			// In kind 2 with mode modeB, an unconfirmed close reloads the main list at offset
			// countA * stepAmount (for example, countA 2 gives 20) and keeps the screen open.
			if (kind == 2 && mode == modeB) {
				if (!confirmed) {
					UI.showWait();
					Requests.requestMainList(Session.userId, countA * stepAmount);
					return;
				}
				confirmed = false;
				this.show((BaseScreen) null);
				return;
			}
			this.show((BaseScreen) null);
			return;

		// Main menu
		case 2: {
			Vector main = new Vector();
			// The own editable profile gets the settings form and the mood editor; kind 1 gets
			// play plus help while the chat input is expanded; editable kind 2 gets entry actions.
			if (kind == 0) {
				if (readOnly == 0) { // own profile
					main.addElement(cmdMenu);
					main.addElement(new Action(3, Texts.get(290), this));
				}
			} else if (kind == 1) {
				if (statusBar.expanded) {
					main.addElement(cmdHelp);
				}
				main.addElement(cmdPlay);
			} else if (kind == 2 && readOnly == 0) {
				if (!waitList.isEmpty()) {
					main.addElement(this.cmdBuy);
					main.addElement(new Action(
							10000, Texts.get(548), this));
				}
				main.addElement(this.cmdExtra);

				if (ProfileScreen.mode == 0) {
					if (!this.waitList.isEmpty()) {
						main.addElement(this.cmdRemove);
					}
					main.addElement(new Action(26, Texts.get(225), this));
					main.addElement(new Action(62, Texts.get(494), this));
				}
			}
			// The last item is cmdSave (id 1, close) normally, or action 1000 (back to the
			// previous list) after a code was submitted.
			if (!extraShown) {
				main.addElement(cmdSave);
			} else {
				main.addElement(new Action(1000, Texts.get(21), this));
			}

			openMenu(main, 0);
			return;
		}
		case 3: {
			closeDialog();
			// maxLength is set on the form that showInput just opened, so this order is required.
			UI.showInput(Texts.get(208), new Action(300, Texts.get(51), this), UI.cancelAction, 0);
			((FormDialog) BaseScreen.activeForm)
					.input.maxLength = 25;
			return;
		}
		case 4: {
			// Reads the three fields of the form opened by action 37: old password, new password
			// and repeat.
			FormDialog form = (FormDialog) BaseScreen.activeForm;
			final String oldValue = form.getValue(0);
			final String newValue = form.getValue(1);
			final String repeated = form.getValue(2);
			// The repeat must equal the new password, and the new password must not be empty.
			// Otherwise a message is shown and the form stays open.
			if (repeated.equals(newValue) && !"".equals(newValue)) {
				closeDialog();
				UI.showWait();
				Requests.changePassword(oldValue, newValue);
				return;
			}
			UI.showMessage(Texts.get(545));
			return;
		}
		case 5: {
			// The source widget decides the chooser. Opening either chooser marks the profile as
			// edited, even if nothing is then picked.
			final Widget form = (Widget) ((Object[]) data)[1];
			dirty = true;
			if (form == this.statusItem) {
				Vector menu;
				(menu = new Vector())
						.addElement(this.cmdSetA);
				menu.addElement(this.cmdSetB);
				menu.addElement(this.cmdSetC);
				openMenu(menu, 2);
				break;
			}
			if (form == this.teamItem) {
				// Teams are fetched again when none are loaded or fewer than 64 are cached;
				// otherwise the stored list is shown at once.
				if (Team.entries == null
						|| Team.entries.size() < 64) {
					UI.showWait();
					Requests.requestTeams();
					break;
				}
				this.showNames();
			}
			return;
		}
		case 6: {
			// Actions 6, 7 and 8 set option to 1, 2 and 0 and then show the matching text.
			currentProfile.option = 1;
			String col = ((currentProfile.option == 1) ? Texts.get(288)
					: ((currentProfile.option == 0) ? Texts.get(306) : Texts.get(335)));
			this.statusItem.text = col;
			return;
		}
		case 7: {
			currentProfile.option = 2;
			String col = ((currentProfile.option == 1) ? Texts.get(288)
					: ((currentProfile.option == 0) ? Texts.get(306) : Texts.get(335)));
			this.statusItem.text = col;
			return;
		}
		case 8: {
			currentProfile.option = 0;
			String col = ((currentProfile.option == 1) ? Texts.get(288)
					: ((currentProfile.option == 0) ? Texts.get(306) : Texts.get(335)));
			this.statusItem.text = col;
			return;
		}
		case 10: {
			FormDialog form = (FormDialog) BaseScreen.activeForm;
			form.input.getText().trim();
			// Redraws the fields from currentProfile and closes the form.
			setProfile(currentProfile);
			form.close();
			return;
		}
		case 11:
			// Proceeds only while pendingSlot is -1; otherwise it shows the required-level
			// warning.
			if (pendingSlot == -1) {
				UI.showWait();
				Requests.requestSend(userId, selectedId);
				return;
			}
			UI.showWarning(new StringBuffer().append(Texts.get(363)).append(" ")
					.append(ProfileScreen.requiredLevel).append(" ")
					.append(Texts.get(416)).toString());
			return;
		case 12:
		case 100:
			UI.showWait();
			Requests.requestGift(userId, selectedId);
			return;
		case 13:
			UI.showWait();
			Requests.requestMessage(selectedId);
			return;
		case 14:
			UI.showWait();
			Requests.requestWhisper(userId, selectedId, selectedSlot);
			return;
		case 15:
			UI.showInput(Texts.get(418), cmdMessage, UI.cancelAction, 0);
			return;
		case 16:
			if (pendingSlot == -1) {
				// Blank chat text is not sent; the switch then ends without doing anything.
				if (!"".equals(statusBar.getText().trim())) {
					UI.showWait();
					Requests.sendChat(userId, statusBar.getText().trim(), refreshed);
					statusBar.setText("");
					return;
				}
				break;
			}
			UI.showWarning(new StringBuffer().append(Texts.get(363)).append(" ")
					.append(ProfileScreen.requiredLevel).append(" ")
					.append(Texts.get(416)).toString());
			return;
		case 17:
			if (pendingSlot == -1) {
				UI.showInput(Texts.get(418), cmdPay, UI.cancelAction, 0);
				return;
			}
			UI.showWarning(new StringBuffer().append(Texts.get(363)).append(" ")
					.append(ProfileScreen.requiredLevel).append(" ")
					.append(Texts.get(416)).toString());
			return;
		case 18: {
			FormDialog form = (FormDialog) BaseScreen.activeForm;
			// The payment is sent only with non-empty text; with empty text the form stays open.
			if (!"".equals(form.input.getText().trim())) {
				Requests.sendPayment(userId, selectedId, form.input.getText().trim());
				form.close();
				return;
			}
			break;
		}
		case 19:
			UI.showWait();
			Requests.requestSearch(selectedId);
			return;
		case 20:
			if (kind == 1) {
				Widget source;
				if (pendingId == -1 && (source = (Widget) ((Object[]) data)[1]) instanceof DataPanel) {
					PlayerInfo info = (PlayerInfo) ((DataPanel) source).data;
					pendingId = info.id;
					UI.showInput(new StringBuffer().append(Texts.get(436)).append(" ").append(info.name).toString(),
							cmdConfirm, UI.cancelAction, 0);
				}
				UI.showInput(Texts.get(276), cmdConfirm, UI.cancelAction, 0);
				return;
			}
			if (kind == 2) {
				// Kind 2 acts on the focused entry, and skips the dialog for an entry whose id is
				// -1.
				PlayerInfo info = (PlayerInfo) ((DataPanel) bodyList.getSelected(true)).data;
				pendingId = info.id;
				if (info.id != -1) {
					UI.showInput(new StringBuffer().append(Texts.get(436)).append(" ").append(info.name).toString(),
							cmdConfirm, UI.cancelAction, 0);
				}
				return;
			}
			break;
		case 21:
			// Without a pending id, the focused entry of bodyList is used.
			if (pendingId == -1) {
				pendingId = ((PlayerInfo) ((DataPanel) bodyList.getSelected(true)).data).id;
			}
			UI.showWait();
			// The invite goes by game state: state 10 uses arena invites, states 21 and 23 to 26
			// use dungeon invites, and any other state sends command 59 with the id and 0.
			switch (Game.state) {
			case 10:
				ArenaActions.invite(pendingId);
				break;
			case 21:
			case 23:
			case 24:
			case 25:
			case 26:
				DungeonActions.invite(pendingId);
				break;
			default:
				Requests.sendCommand(59, new int[] { pendingId, 0 });
				break;
			}
			// Cleared afterwards, so the next invite reads a fresh selection.
			pendingId = -1;
			return;
		case 22: { // Player actions
			Vector menu = new Vector();
			if (kind == 1) {
				// User selected - add basic actions
				if (selectedId != -1) {
					PlayerInfo p = findPlayer(selectedId);
					menu.addElement(cmdStart);
					if (p != null) {
						if (p.state == 0) {
							menu.addElement(cmdSend);
						} else {
							menu.addElement(cmdGift);
						}
					}
				}
				if (readOnly == 0) {
					if (selectedSlot != -1) {
						menu.addElement(cmdWhisper);
					} else if (selectedId != -1) {
						menu.addElement(this.cmdSendMsg);
					}
				}

				// filterOn picks between cmdAction and cmdAlt. Neither is offered while the
				// pending id is the user's own id.
				if (!filterOn) {
					if (pendingId != UI.player.id
							&& pendingId != Session.userId) {
						menu.addElement(cmdAction);
					}
				} else if (pendingId != UI.player.id
						&& pendingId != Session.userId) {
					menu.addElement(cmdAlt);
				}
				PlayerInfo p;
				// Search is offered only when the selected player has extra entries.
				if (selectedId != -1 && (p = findPlayer(selectedId)) != null && p.extraCount > 0) {
					menu.addElement(cmdSearch);
				}
			}
			openMenu(menu, 2);
			return;
		}
		case 23: {
			Widget item;
			if ((item = bodyList.getSelected(true)) instanceof Panel) {
				Panel items = (Panel) item;
				// Any exception while reading the selection ends the handler without opening a
				// dialog. The answers are actions 231 (remove) and 232 (cancel).
				try {
					PlayerInfo pi = (PlayerInfo) ((DataPanel) items).data;
					pendingId = pi.id;
					if (pendingId != -1) {
						UI.showConfirm(new StringBuffer().append(Texts.get(95)).append(" ").append(pi.name).append(" ?")
								.toString(), new Action(231, Texts.get(95), this),
								new Action(232, Texts.get(41), this));
					}
					return;
				} catch (Exception e3) {
					return;
				}
			}
			break;
		}
		case 24: {
			FormDialog form = (FormDialog) BaseScreen.activeForm;
			// Handles the two-field form opened by action 41. The first field is required; the
			// second is sent trimmed, even if it is empty.
			final String reason = form.getValue(0).trim();
			if (!"".equals(reason)) {
				UI.showWait();
				form.close();
				Requests.sendRequest(reason, form.getValue(1).trim());
				return;
			}
			break;
		}
		// Actions 25 and 26 restart paging of the main and wanted lists at offset 0.
		case 25:
			countA = 0;
			UI.showWait();
			Requests.requestMainList(Session.userId, countA * stepAmount);
			return;
		case 26:
			countB = 0;
			UI.showWait();
			confirmed = false;
			Requests.requestWantedList(countB * stepAmount);
			return;
		case 27:
			UI.showWait();
			Requests.requestBountyList(countA);
			return;
		case 28: {
			PlayerInfo info;
			if ((info = (PlayerInfo) ((DataPanel) bodyList.getSelected(true)).data).id != -1) {
				// pendingId records the answered entry; removePendingEntry matches against it.
				Requests.acceptEntry(info.id);
				pendingId = info.id;
				return;
			}
			break;
		}
		case 29: {
			PlayerInfo info;
			if ((info = (PlayerInfo) ((DataPanel) bodyList.getSelected(true)).data).id != -1) {
				Requests.declineEntry(info.id);
				pendingId = info.id;
				return;
			}
			break;
		}
		case 30:
			UI.showWait();
			// Paging forward records the avatar id in lastCount before asking the server for the
			// next page.
			lastCount = currentProfile.avatarId;
			++pageIndex;
			Requests.requestPlayers(userId, pageIndex);
			return;
		case 31:
			// Never goes below page 0, so pressing back on the first page reloads that page.
			--pageIndex;
			if (pageIndex < 0) {
				pageIndex = 0;
			}
			UI.showWait();
			Requests.requestPlayers(userId, pageIndex);
			return;
		case 32:
			UI.showWait();
			// Asks for the player's current itemPage, which setPlayerItems already advanced after
			// a full batch. selectedId must be in players, or findPlayer returns null.
			Requests.requestPlayerItems(selectedId, findPlayer(selectedId).itemPage);
			return;
		case 33:
			UI.showWait();
			if (findPlayer(selectedId).itemPage > 0) {
				findPlayer(selectedId).itemPage = findPlayer(selectedId).itemPage - 1;
			}
			Requests.requestPlayerItems(selectedId, findPlayer(selectedId).itemPage);
			return;
		case 34: {
			// Do save
			currentProfile.realName = this.nameField.getText()
					.trim();
			// A year that does not parse leaves 0, which fails the range check, so the stored
			// birth year stays as it was.
			short year = 0;
			try {
				year = Short.parseShort(this.levelField.getText().trim());
			} catch (Exception e2) {
			}
			// Check for the age limit
			if (!(year <= 1930 || year >= 2008)) {
				currentProfile.birthYear = year;
			}
			currentProfile.info = this.xpField.getText()
					.trim();
			final String email = this.goldField.getText()
					.trim();
			// An invalid address is saved as an empty string rather than being rejected.
			if (!ProfileScreen.isValidEmail(email)) {
				currentProfile.email = "";
			} else {
				currentProfile.email = this.goldField.getText()
						.trim();
			}

			// Redraws the fields from the stored values, sends them to the server, and closes the
			// screen.
			setProfile(currentProfile);
			Requests.saveProfile(currentProfile);
			show((BaseScreen) null);
			return;
		}
		case 35:
			this.show((BaseScreen) null);
			return;
		case 37: {
			String[] menuNames = new String[] { Texts.get(544), Texts.get(543), Texts.get(398) };
			int[] menuSizes = new int[] { 2, 2, 2 };
			// Three fields of size 2; cmdTabs (id 4) submits them to the password-change case.
			UI.showForm(Texts.get(53), menuNames, menuSizes, cmdTabs, UI.cancelAction);
			return;
		}
		case 38: // Refresh
			UI.showWait();
			Requests.requestPlayers(userId, 0);
			return;
		case 39: // step forward
			UI.showWait();
			// Each list pages by its own counter, at offset counter * stepAmount. For example,
			// countB 3 asks for offset 30. The help list in modeD has no offset.
			if (ProfileScreen.mode == 0) {
				++countA;
				Requests.requestMainList(Session.userId,
						countA * stepAmount);
			} else if (ProfileScreen.mode == modeB) {
				++countB;
				confirmed = false;
				Requests.requestWantedList(countB * stepAmount);
			} else if (ProfileScreen.mode == modeC) {
				++countC;
				Requests.requestBountyList(countC * stepAmount);
			} else if (ProfileScreen.mode == modeD) {
				Requests.requestHelpList();
			}
			break;
		case 40: // step back
			UI.showWait();
			// Stepping back never takes a counter below 0, so on the first page the same page is
			// fetched again.
			if (ProfileScreen.mode == 0) {
				if (countA > 0) {
					--countA;
				}
				Requests.requestMainList(Session.userId,
						countA * stepAmount);
			} else if (ProfileScreen.mode == modeB) {
				if (countB > 0) {
					--countB;
				}
				confirmed = false;
				Requests.requestWantedList(countB * stepAmount);
			} else if (ProfileScreen.mode == modeC) {
				if (countC > 0) {
					--countC;
				}
				Requests.requestBountyList(countC * stepAmount);
			} else if (ProfileScreen.mode == modeD) {
				Requests.requestHelpList();
			}
			break;
		case 41: {
			String[] params = { Texts.get(516), new StringBuffer()
					.append(Texts.get(276)).append(":").toString() };
			int[] sizes = { 0, 0 };
			UI.showForm(Texts.get(9), params, sizes, new Action(
					24, Texts.get(337), this), UI.cancelAction);
			return;
		}
		case 42: {
			Widget source;
			if ((source = (Widget) ((Object[]) data)[1]) instanceof DataPanel) {
				// An entry without a name shows a message instead of opening the note input.
				pendingName = ((PlayerInfo) ((DataPanel) source).data).name;
				if (!"".equals(pendingName)) {
					UI.showInput(Texts.get(276), cmdNote, UI.cancelAction, 0);
					break;
				}
				UI.showMessage(Texts.get(424));
				return;
			}
			break;
		}
		case 43: {
			FormDialog form = (FormDialog) BaseScreen.activeForm;
			if (!"".equals(form.getValue(0).trim())) {
				UI.setBusy(true);
				Requests.sendNote(pendingName, form.getValue(0).trim());
				UI.showNotice(new StringBuffer().append(Texts.get(444)).append(" ").append(pendingName).toString(), true);
			}
			// The stored name is cleared whether or not the note was sent.
			pendingName = "";
			return;
		}
		case 44:
			UI.showWait();
			--pageIndex;
			if (pageIndex < 0) {
				pageIndex = 0;
			}
			Requests.requestPlayers(userId, pageIndex);
			return;
		case 50: {
			FormDialog form = (FormDialog) BaseScreen.activeForm;
			final String text = form.input.getText().trim();
			if (!"".equals(text)) {
				UI.showWait();
				Requests.sendReply(pendingId, text);
				form.close();
				pendingId = -1;
				return;
			}
			break;
		}
		case 51:
			closeMenu();
			return;
		case 55:
			UI.editInput(statusBar);
			return;
		case 60:
			UI.showInput(Texts.get(518),
					new Action(61, Texts.get(337), this), UI.cancelAction, 0);
			return;
		case 61: {
			final FormDialog form = (FormDialog) BaseScreen.activeForm;
			final String code = form.getValue(0);
			if (!"".equals(code)) {
				form.close();
				UI.showWait();
				Requests.submitCode(code);
				// Switches the menu's last item to action 1000 and stops action 1000 from stepping
				// a counter back.
				extraShown = true;
				return;
			}
			break;
		}
		case 62:
			countA = 0;
			// modeD is set directly here; setList does not change mode while it is modeD.
			ProfileScreen.mode = modeD;
			UI.showWait();
			Requests.requestHelpList();
			return;
		case 231:
			closeDialog();
			UI.showWait();
			Requests.removeEntry(pendingId);
			return;
		case 232:
			pendingId = -1;
			((BaseScreen) AppCanvas.currentScreen()).closeMenu();
			return;
		case 300: {
			FormDialog form = (FormDialog) BaseScreen.activeForm;
			String mood = form.input.getText();
			closeDialog();
			Requests.updateMood(mood);
			UI.showWait();
			return;
		}
		case 1000:
			// Going back normally undoes the last forward step of the counter for the current
			// mode; after a code submission the counter is left as is.
			if (!extraShown) {
				switch (mode) {
				case 1:
					if (countB > 0) {
						--countB;
					}
					break;
				case 2:
					if (countC > 0) {
						--countC;
					}
					break;
				default:
					if (countA > 0) {
						--countA;
					}
					break;
				}
			}
			extraShown = false;
			// setList swaps the lists, so prevList afterwards holds the list being left.
			setList(prevList, mode);
			this.rightAction = null;
			return;
		case 10000:
			Requests.requestPurchase();
			UI.showWait();
			return;
		default:
			// Ids from showNames carry the team id plus 300000: for example, 300007 selects team
			// 7.
			if (action.id >= 300000) {
				currentProfile.teamId = action.id - 300000;
				teamItem.text = new StringBuffer().append(Texts.get(262)).append(": ")
						.append(Team.getName(currentProfile.teamId)).toString();
				return;
			}
			// Action id -1 with the info tab focused reloads the profile by nick.
			if (action.id == -1 && tabPanel.focused && tabPanel.getSelectedTab() == 1) {
				Requests.requestProfile(currentProfile.nick);
			}
			break;
		}
	}

	/**
	 * Returns the first player whose playerId matches, or null when none does or the list is
	 * empty.
	 */
	private PlayerInfo findPlayer(int id) {
		if (!this.players.isEmpty()) {
			for (int j = 0; j < this.players.size(); j++) {
				PlayerInfo p;
				if ((p = (PlayerInfo) this.players
						.elementAt(j)).playerId == id) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * Removes the first player matching selectedId and rebuilds the list, keeping userId (-1) and
	 * raising the refresh flag. selectedId is reset to -1 even when no player matched.
	 */
	public final void removeSelectedPlayer() {
		if (!players.isEmpty()) {
			for (int j = 0; j < players.size(); j++) {
				PlayerInfo p;
				if ((p = (PlayerInfo) players.elementAt(j)).playerId == selectedId) {
					players.removeElementAt(j);
					updatePlayers(players, -1, null, 1);
					break;
				}
			}
		}
		selectedId = -1;
	}

	// Shows the action menu of the player list
	public final void showMenu(Vector items) {
		UI.showList(items, null, cmdAction);
	}

	/**
	 * Removes the entry matching pendingId and redraws the current mode's list. pendingRefresh
	 * keeps the ">>>" button that the old page showed.
	 */
	public final void removePendingEntry() {
		if (waitList.isEmpty()) {
			return;
		}
		for (int j = 0; j < waitList.size(); j++) {
			PlayerInfo player;
			if ((player = (PlayerInfo) waitList
					.elementAt(j)).id == pendingId) {
				waitList.removeElementAt(j);
				break;
			}
		}
		pendingId = -1;
		pendingRefresh = true;
		setList(waitList, mode);
	}

	/**
	 * Shows data as the current entry list. The previous list goes to prevList, and mode takes i
	 * unless help mode is active. The page is then rebuilt with a "<<<" button when the counter is
	 * above 0, and a ">>>" button when the page is full.
	 */
	public final void setList(Vector data, int i) {
		prevList = waitList;
		waitList = data;
		if (mode != modeD) {
			mode = i;
		}
		if (mode == 1) {
			setTitle(Texts.get(520));
		} else if (mode == 2) {
			setTitle(Texts.get(446));
		} else if (mode == 3) {
			setTitle(Texts.get(494));
		} else {
			// The main list's title shows gold, and falls back to the bare title when it is too
			// wide for the screen.
			setTitle(new StringBuffer().append(Texts.get(159)).append(" - ")
					.append(ProfileScreen.gold).toString());
			if (Fonts.title.width(this.title) > AppCanvas.width) {
				setTitle(Texts.get(159));
			}
		}

		if (bodyList == null) {
			this.initBodyList();
		}
		boolean overHalf = false;
		Panel subList;
		// Looks through the navigation row of the page being replaced; a button whose text ends in
		// ">>>" means that page offered a next page.
		if (this.bodyList.size() > 0 && this.bodyList.get(0) instanceof Panel) {
			subList = (Panel) this.bodyList.get(0);
			if (subList.get(subList.size() - 1) instanceof Panel) {
				final Panel navList;
				final int len = (navList = (Panel) subList
						.get(subList.size() - 1)).size();
				for (int j2 = 0; j2 < len; ++j2) {
					ListItem item;
					if (navList.get(j2) instanceof ListItem
							&& ((item = (ListItem) navList
									.get(j2)).text.endsWith(">>>"))) {
						overHalf = true;
						break;
					}
				}
			}
		}

		Panel menu;
		int count;
		bodyList.removeAll();

		// Mode 1 rows get the filter and previous actions, mode 2 rows get none, and the main
		// list's actions depend on readOnly.
		switch (i) {
		case 1:
			menu = UI.buildList(waitList, null, this.cmdFilter, this.cmdPrev, 0, 0, bodyList.width
					- (this.bodyList.padding << 1), this.bodyList.height - (this.bodyList.padding << 1));
			count = countB;
			break;
		case 2:
			menu = UI.buildList(waitList, null, null, null, 0, 0, bodyList.width
					- (this.bodyList.padding << 1), this.bodyList.height - (this.bodyList.padding << 1));
			count = countC;
			break;
		default:
			if (readOnly == 0) {
				menu = UI.buildList(waitList, null, this.cmdAlt, this.cmdNameInput, 0, 0, bodyList.width
						- (this.bodyList.padding << 1), this.bodyList.height - (this.bodyList.padding << 1));
			} else {
				menu = UI.buildList(waitList, null, cmdAction, null, 0, 0, bodyList.width
						- (this.bodyList.padding << 1), this.bodyList.height - (this.bodyList.padding << 1));
			}
			count = countA;
			break;
		}

		// An empty page shows a notice, and offers back (action 1000) only when a step back is
		// possible or a code was submitted.
		if (waitList.isEmpty() || waitList == null) {
			Label emptyLabel;
			(emptyLabel = new Label(Texts.get(305)))
					.setBounds(0, 0, menu.width, 30);
			emptyLabel.font = Resources.fontSmall;
			emptyLabel.align = 17;
			menu.add(emptyLabel);
			bodyList.add(menu);

			if (extraShown || count > 0) {
				this.rightAction = new Action(
						1000, Texts.get(21), this);
			} else {
				this.rightAction = null;
			}
			return;
		}

		Panel nav = new PageNavPanel(this, count);
		nav.setBounds(0, 0, menu.width, 20);
		// Buttons take a third of the width: "<<<" at the left edge and ">>>" at the right.
		final int third = bodyList.width / 3 - 1;
		if (count != 0) {
			ListItem prev;
			(prev = new ListItem("<<<")).setBounds(0, 0, third, 20);
			prev.align = 20;
			prev.action = new Action(40, Texts.get(337), this);
			nav.add(prev);
		}

		// A full page, with exactly stepAmount (10) entries, suggests another page. So does a page
		// shortened by a removal when the previous view had a next button.
		if (waitList.size() == stepAmount || (overHalf && pendingRefresh)) {
			showNext = true;
			final ListItem next = new ListItem(">>>");
			next.setBounds(nav.width - third, 0, third, 20);
			next.align = 24;
			next.action = new Action(39, Texts.get(337), this);
			nav.add(next);
		} else {
			showNext = false;
		}

		if (showNext || count > 0) {
			menu.add(nav);
		}

		menu.setLayout(1);
		bodyList.add(menu);
		bodyList.focus();
		pendingRefresh = false;
	}

	private void initBodyList() {
		// The entry list sits one line height down and leaves two line heights of the content area
		// free.
		bodyList = new EntryListPanel(this);
		this.content.attach(bodyList, false);
		bodyList.setBounds(0, Metrics.lineHeight, this.content.width, this.content.height
				- (Metrics.lineHeight << 1));
		bodyList.setLayout(1);
	}

	/**
	 * Lets other code mark the wanted list as confirmed; actions 26 and 39 to 40 in wanted mode
	 * clear it again.
	 */
	public static void setConfirmed(
			final boolean confirmed) {
		ProfileScreen.confirmed = confirmed;
	}

	static ListItem getUpdater(final ProfileScreen screen) {
		return screen.updater;
	}

	/**
	 * Starting values: a blank profile, pages of 10, modes 1 to 3, and no selection.
	 */
	public static void cinitclone() {
		currentProfile = new Profile();
		minCount = 3;
		pageSize = 10;
		stepAmount = 10;
		selectedId = -1;
		selectedSlot = -1;
		mode = 0;
		modeB = 1;
		modeC = 2;
		modeD = 3;
		countA = 0;
		confirmed = false;
		countB = 0;
		countC = 0;
		showNext = true;
		indentX = 36;
		indentY = 45;
		requiredLevel = 10;
		lastCount = -1;
		pendingRefresh = false;
	}

	/**
	 * Zeroes every shared setting. Afterwards stepAmount is 0, so every page offset is 0, and
	 * currentProfile is null, so cinitclone must run again before a screen is used.
	 */
	public static void clears() {
		currentProfile = null;
		minCount = 0;
		pageSize = 0;
		stepAmount = 0;
		kind = 0;
		readOnly = 0;
		selectedId = 0;
		selectedSlot = 0;
		gold = 0;
		mode = 0;
		modeB = 0;
		modeC = 0;
		modeD = 0;
		countA = 0;
		confirmed = false;
		countB = 0;
		countC = 0;
		showNext = false;
		indentX = 0;
		indentY = 0;
		requiredLevel = 0;
		lastCount = 0;
		pendingRefresh = false;
	}
}
