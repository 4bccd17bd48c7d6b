/*
 * Runs a chat room screen: open() builds a two-tab ListPanel, with tab 0 holding the message
 * stream above an input field and tab 1 holding the player list, and it must run before the key,
 * message and player methods because they use the panels it creates. handle() turns menu
 * selections and raw image bytes into Packet(49) messages sent over Network2.connection; most of
 * these packets start with roomId and userId. appendMessage merges consecutive lines from the same
 * sender. The byte state, the waiting and suppressed flags, and portrait decide whether paint
 * shows the list, a spinner or a framed image. One shared instance is served by getInstance and
 * dropped when the user leaves.
 */
package app.ui;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ChatScreen extends Screen implements Handler
{
	/**
	 * 0 after reloading on the chat tab, 1 after reloading on the player tab, 2 while a portrait
	 * or the waiting spinner replaces the list.
	 */
	public byte state = 0;
	/**
	 * waiting makes paint draw the spinner while no portrait is set; suppressed makes showPortrait
	 * keep the current view; reloadChat and showPortrait reset both flags.
	 */
	private boolean waiting = false, suppressed = false;
	private ListPanel chatPanel;
	private ItemList2 messagePane;
	private ChatPanel streamDisplay;
	private ItemList2 playerPane;
	/**
	 * Written as the first two ints of the outgoing room packets; userId is filled from the size
	 * argument of open.
	 */
	private int roomId, userId;
	/**
	 * Compared with each player's iconIndex to mark the owner and to decide whether the owner-only
	 * menu entries appear.
	 */
	public int ownerId;
	public TextRenderer font = Assets.defaultFont;
	private MenuItem2 profileCommand, leaveCommand, inviteCommand, kickCommand, alertCommand;
	private MenuItem2 selectCommand, replyCommand;
	/**
	 * Counts down by one per tickCooldown and stops at zero.
	 */
	private int cooldown;
	/**
	 * Set to null by the leave cases (23, 24) and by clears, so the next getInstance call builds a
	 * fresh screen.
	 */
	public static ChatScreen instance;
	public Vector players;
	private Image portrait;
	private long timestamp = 0;
	private int animFrame = 0;
	
	public static ChatScreen getInstance()
	{
		if (instance == null)
		{
			instance = new ChatScreen();
		}
		
		return instance;
	}
	
	/**
	 * Each MenuItem2 id built here matches a case in handle; leftCommand starts as id 50, the main
	 * room menu.
	 */
	public ChatScreen()
	{
		super(true);
		screenName = "CHATSCREEN";
		this.profileCommand = new MenuItem2(1, Texts.getLabel(270), this);
		this.selectCommand = new MenuItem2(6, Texts.getLabel(220), this);
		this.leaveCommand = new MenuItem2(77, Texts.getLabel(106), this);
		this.inviteCommand = new MenuItem2(33, Texts.getLabel(337), this);
		this.kickCommand = new MenuItem2(34, Texts.getLabel(337), this);
		new MenuItem2(7, Texts.getLabel(438), this);
		new MenuItem2(4, Texts.getLabel(58), this);
		this.replyCommand = new MenuItem2(8, Texts.getLabel(226), this);
		this.middleCommand = new MenuItem2(24, Texts.getLabel(64), this);
		new MenuItem2(10, Texts.getLabel(337), this);
		new MenuItem2(21, Texts.getLabel(337), this);
		this.alertCommand = new MenuItem2(23, Texts.getLabel(337), this);
		this.leftCommand = new MenuItem2(50, Texts.getLabel(275), this);
	}
	
	/**
	 * The seven codes from -1 to -7 are the navigation and soft keys; any other key, with no
	 * dialog or popup open, jumps to the chat tab and refreshes the input so typing lands in the
	 * message field.
	 */
	public final boolean onKeyEvent(int keyCode, int softkeys)
	{
		if (softkeys != -2 && softkeys != -1 && softkeys != -6 && softkeys != -7 && softkeys != -4 && softkeys != -3 && softkeys != -5)
		{
			if (currentDialog == null && popup == null)
			{
				this.chatPanel.selectEntry(0);
				this.input.refresh();
			}
		}
		
		// Key -3 on the player tab (index 1) returns to the chat tab before the base class handles
		// the key.
		if (softkeys == -3 && currentDialog == null && popup == null)
		{
			if (this.chatPanel.getSelectedIndex() == 1)
			{
				this.chatPanel.selectEntry(0);
			}
		}
		
		return super.onKeyEvent(keyCode, softkeys);
	}
	
	/**
	 * Left soft key id 50 opens the room menu used on the chat tab; the other two soft keys are
	 * cleared.
	 */
	public final void setMainCommands()
	{
		this.leftCommand = new MenuItem2(50, Texts.getLabel(275), this);
		this.rightCommand = null;
		this.middleCommand = null;
	}
	
	/**
	 * Left soft key id 51 opens the player-tab menu, which adds the reply and leave entries.
	 */
	public final void setAltCommands()
	{
		this.leftCommand = new MenuItem2(51, Texts.getLabel(275), this);
		this.rightCommand = null;
		this.middleCommand = null;
	}
	
	/**
	 * Brings back the list view after a portrait or the spinner: the selected tab picks the state
	 * and soft keys, and contents again holds only chatPanel.
	 */
	private void reloadChat()
	{
		this.portrait = null;
		this.title = null;
		if (this.chatPanel.getSelectedIndex() == 0)
		{
			this.state = 0;
			this.setMainCommands();
		}
		else
		{
			this.state = 1;
			this.setAltCommands();
		}
		
		this.contents.clear();
		this.contents.add(this.chatPanel);
		this.waiting = this.suppressed = false;
	}
	
	/**
	 * Unless suppressed, empties contents so paint draws only the image; right command 1001 later
	 * returns through reloadChat. The flags are cleared in either case.
	 */
	public final void showPortrait(Image img)
	{
		if (!this.suppressed)
		{
			this.state = 2;
			this.title = Texts.getLabel(461);
			this.leftCommand = null;
			this.rightCommand = new MenuItem2(1001, Texts.getLabel(337), this);
			this.middleCommand = null;
			this.updateSoftKeys();
			this.contents.clear();
			this.portrait = img;
		}
		
		this.waiting = this.suppressed = false;
	}
	
	public final void handle(Object data)
	{
		// Image bytes are uploaded as subtype 11: roomId, userId, byte length, then the raw bytes
		// written into the packet stream. If the write throws, the send and recycle are skipped.
		if (data instanceof byte[])
		{
			int i = this.roomId;
			int j = this.userId;
			byte[] imgBytes = (byte[]) data;
			Packet packet = new Packet(49);
			packet.encrypted = false;
			packet.writeByte(11);
			packet.writeInt(i);
			packet.writeInt(j);
			packet.writeInt(imgBytes.length);
			try
			{
				packet.openStream().write(imgBytes, 0, imgBytes.length);
				Network2.connection.send(packet);
				packet.recycle();
			}
			catch (IOException e)
			{}
			// With role 1 and at most two players, the screen switches to the spinner with a
			// single right command, 1002.
			if (BoardListScreen.selectedBoard.role == 1 && this.players.size() <= 2)
			{
				// show the waiting spinner with a single cancel command
				this.contents.clear();
				this.state = 2;
				this.contents.clear();
				this.waiting = true;
				this.suppressed = false;
				this.leftCommand = null;
				this.rightCommand = new MenuItem2(1002, Texts.getLabel(41), this);
				this.middleCommand = null;
			}
		}
		else
		{
			// Menu callbacks pass an Object[] whose first element is the chosen MenuItem2; its id
			// selects the case.
			MenuItem2 selectedItem = (MenuItem2) ((Object[]) data)[0];
			switch (selectedItem.id)
			{
				case 1:
					// Acts only when the focused player on the list is not the local player.
					if (Dialog.localPlayer.iconIndex != this.getCurrentPlayer().iconIndex)
					{
						Network2.sendInvite(this.getCurrentPlayer().iconIndex, "");
						Dialog.close();
					}
					return;
					
				case 3:
					// Opens a text dialog whose confirm item is inviteCommand (id 33); case 33
					// then reads the dialog's text box.
					Dialog.show(Texts.getLabel(456), this.inviteCommand, Dialog.defaultIcon, 3);
					return;
					
				case 5:
					// Same pattern with kickCommand (id 34), whose text case 34 parses as a
					// number.
					Dialog.show(Texts.getLabel(455), this.kickCommand, Dialog.defaultIcon, 1);
					return;
					
				case 6:
					Dialog.close();
					Network2.sendBlock(this.getCurrentPlayer().iconIndex);
					return;
					
				case 8:
					this.showKickMenu();
					return;
					
				case 9:
					// Items with id 9 come from showInviteMenu and carry their PlayerInfo as data;
					// its iconIndex is sent as subtype 7.
					PlayerInfo currPlayer = (PlayerInfo) selectedItem.data;
					int roomID = this.roomId;
					int playerID = this.userId;
					int playerIndex = currPlayer.iconIndex;
					Packet packet;
					(packet = new Packet(49)).encrypted = false;
					packet.writeByte(7);
					packet.writeInt(roomID);
					packet.writeInt(playerID);
					packet.writeInt(playerIndex);
					Network2.connection.send(packet);
					packet.recycle();
					return;
					
				case 10:
					// Items with id 10 come from showKickMenu; the target iconIndex is sent as
					// subtype 13.
					currPlayer = (PlayerInfo) selectedItem.data;
					roomID = this.roomId;
					playerID = this.userId;
					int uid = currPlayer.iconIndex;
					Packet packet1;
					(packet1 = new Packet(49)).writeByte(13);
					packet1.writeInt(roomID);
					packet1.writeInt(playerID);
					packet1.writeInt(uid);
					Network2.connection.send(packet1);
					packet1.recycle();
					return;
					
				case 11:
					// Input that is empty or only whitespace sends nothing.
					if (this.input.getText().trim().equals(""))
					{
						return;
					}
					// The message is shown locally under the local player's name before the
					// subtype 5 packet goes out, and the input is cleared last.
					this.appendMessage(Dialog.localPlayer.info, this.input.getText(), "");
					int chatId = this.roomId;
					int chatUser = this.userId;
					String chatText = this.input.getText();
					packet = new Packet(49);
					packet.encrypted = false;
					packet.writeByte(5);
					packet.writeInt(chatId);
					packet.writeInt(chatUser);
					packet.writeString(chatText);
					Network2.connection.send(packet);
					packet.recycle();
					this.input.setText("");
					return;
					
				case 13:
					(new ImageGridScreen(this.input)).show(false);
					this.chatPanel.selectEntry(0);
					return;
					
				case 22:
					this.showInviteMenu();
					return;
					
				case 23:
					// Dropping the singleton first means any later getInstance builds a new screen
					// rather than reusing this room's state.
					instance = null;
					Dialog.showInfo(Texts.getLabel(175));
					Network2.sendLeave(BoardListScreen.selectedBoard.id);
					return;
					
				case 24:
					instance = null;
					Dialog.showInfo(Texts.getLabel(567));
					// Subtype 4 carries only roomId and userId; the board leave request follows
					// it.
					int count = this.roomId;
					int idx = this.userId;
					packet = new Packet(49);
					packet.writeByte(4);
					packet.writeInt(count);
					packet.writeInt(idx);
					Network2.connection.send(packet);
					packet.recycle();
					Network2.sendLeave(BoardListScreen.selectedBoard.id);
					return;
					
				case 33:
					MessageDialog textDialog = (MessageDialog) currentDialog;
					int r = this.roomId;
					int userCount = this.userId;
					String inviteText = textDialog.textBox.getText();
					packet = new Packet(49);
					packet.writeByte(8);
					packet.writeInt(r);
					packet.writeInt(userCount);
					packet.writeString(inviteText);
					Network2.connection.send(packet);
					packet.recycle();
					Dialog.showText(Texts.getLabel(457), true);
					return;
					
				case 34:
					textDialog = (MessageDialog) currentDialog;
					try
					{
						// Text that is not a number breaks out of the switch with no action; zero
						// or negative values also send nothing.
						idx = Integer.parseInt(textDialog.textBox.getText());
					}
					catch (NumberFormatException e)
					{
						break;
					}
					if (idx > 0)
					{
						r = this.roomId;
						userCount = this.userId;
						idx = Integer.parseInt(textDialog.textBox.getText());
						packet = new Packet(49);
						packet.writeByte(56);
						packet.writeInt(r);
						packet.writeInt(userCount);
						packet.writeByte(idx);
						Network2.connection.send(packet);
						packet.recycle();
						return;
					}
					break;
					
				case 50:
					// The capacity of 2 is only a starting size; the Vector grows to hold the four
					// to seven entries added below.
					Vector menuItems = new Vector(2);
					menuItems.addElement(new MenuItem2(13, Texts.getLabel(123), this));
					menuItems.addElement(new MenuItem2(1000, Texts.getLabel(461), this));
					menuItems.addElement(Dialog.closeItem);
					menuItems.addElement(new MenuItem2(100, Texts.getLabel(285), this));
					// The invite entries (3 and 22) appear only on a role 1 board when the local
					// player is the owner.
					if (BoardListScreen.selectedBoard.role == 1)
					{
						if (Dialog.localPlayer.iconIndex == this.ownerId)
						{
							menuItems.addElement(new MenuItem2(3, Texts.getLabel(456), this));
							menuItems.addElement(new MenuItem2(22, Texts.getLabel(240), this));
						}
					}
					menuItems.addElement(new MenuItem2(24, Texts.getLabel(142), this));
					this.showMenu(menuItems, 0);
					return;
					
				case 51:
					menuItems = new Vector();
					menuItems.addElement(this.replyCommand);
					menuItems.addElement(this.leaveCommand);
					menuItems.addElement(new MenuItem2(1000, Texts.getLabel(461), this));
					menuItems.addElement(new MenuItem2(100, Texts.getLabel(285), this));
					if (BoardListScreen.selectedBoard.role == 1)
					{
						if (Dialog.localPlayer.iconIndex == this.ownerId)
						{
							menuItems.addElement(new MenuItem2(3, Texts.getLabel(456), this));
							menuItems.addElement(new MenuItem2(22, Texts.getLabel(240), this));
						}
					}
					menuItems.addElement(new MenuItem2(24, Texts.getLabel(142), this));
					this.showMenu(menuItems, 0);
					return;
					
				case 77:
					Dialog.close();
					Network2.sendStatus(this.getCurrentPlayer().iconIndex, 0);
					return;
					
				case 100:
					Network2.sendRefresh();
					return;
					
				// Reopens the dialog with this screen as its handler.
				case 1000:
					Dialog.open((Handler) this);
					return;
					
				case 1001:
					this.reloadChat();
					return;
					
				case 1002:
					this.waiting = true;
					this.reloadChat();
					return;
					
				default:
					super.handle(data);
					break;
			}
		}
	}
	
	private PlayerInfo getCurrentPlayer()
	{
		// Reads the focused item of chatPanel's second entry, the player pane; it needs that focus
		// to be a PlayerItem.
		return (PlayerInfo) ((PlayerItem) ((ItemList2) this.chatPanel.getContent(1)).focused).model;
	}
	
	public final void tickCooldown()
	{
		super.tickCooldown();
		if (this.cooldown > 0) this.cooldown--;
	}
	
	/**
	 * Stores the room values, writes level into the shared selected board's role, and rebuilds
	 * every panel. With Device.height 320 and softKeyHeight 20, the heights are chatPanel 300,
	 * messagePane 280 and streamDisplay 257.
	 */
	public final void open(int room, int level, int size, int creator, Vector parties)
	{
		if (this.overlay != null)
		{
			this.overlay = null;
		}
		this.roomId = room;
		this.userId = size;
		BoardListScreen.selectedBoard.role = level;
		this.ownerId = creator;
		this.players = parties;
		this.contents.clear();
		this.chatPanel = new ListPanel(0, 0, Device.width, Device.height - Theme.softKeyHeight);
		this.chatPanel.scrollLocked = true;
		this.messagePane = new ItemList2();
		this.messagePane.setBounds(0, 0, this.chatPanel.width, this.chatPanel.height - Theme.softKeyHeight);
		this.messagePane.layout = 0;
		this.streamDisplay = new ChatPanel(this);
		this.streamDisplay.setBounds(0, 0, this.messagePane.width, this.messagePane.height - Theme.softKeyHeight - 3);
		this.streamDisplay.autoScroll = true;
		this.streamDisplay.messages = new Vector();
		this.streamDisplay.margin = Theme.margin;
		this.input = new Highlight();
		this.input.command = new MenuItem2(11, Texts.getLabel(58), this);
		this.input.setBounds(0, 0, this.messagePane.width, Theme.softKeyHeight);
		this.input.refresh();
		this.messagePane.add(this.streamDisplay);
		this.messagePane.add(this.input);
		// Index 1 is the input field, so the message tab opens with typing focus.
		this.messagePane.setSelectedIndex(1);
		this.chatPanel.addEntry(Texts.getLabel(58), this.messagePane);
		this.playerPane = new ItemList2();
		this.playerPane.setBounds(0, 0, this.chatPanel.width, this.chatPanel.height - Theme.softKeyHeight);
		this.playerPane.spacing = Theme.margin;
		this.playerPane.layout = 0;
		this.playerPane.wrap = true;
		this.chatPanel.addEntry(Texts.getLabel(260), this.playerPane);
		this.contents.add(this.chatPanel);
		this.chatPanel.refresh();
		this.chatPanel.selectEntry(0);
		this.input.refresh();
		this.chatPanel.scrollBar = new OptionHandler(this);
	}
	
	/**
	 * Rebuilds one 45-pixel PlayerItem per player, in the order of the players Vector.
	 */
	private void rebuildPlayers()
	{
		this.playerPane.clear();
		for (int i = 0; i < this.players.size(); i++)
		{
			PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
			// The owner flag and highlight font are set only on role 1 boards.
			if (this.ownerId == player.iconIndex)
			{
				if (BoardListScreen.selectedBoard.role == 1)
				{
					player.isOwner = true;
				}
			}
			PlayerItem itm = new PlayerItem(player, 0, 0, Device.width, 45);
			if (this.ownerId == player.iconIndex)
			{
				if (BoardListScreen.selectedBoard.role == 1)
				{
					itm.titleFont = Assets.highlightFont;
				}
			}
			// Kind 3 overrides the owner highlight because it is assigned later.
			if (player.kind == 3)
			{
				itm.titleFont = Assets.specialFont;
			}
			// Other players, except kind 2, get the item command; the local player's own row does
			// not.
			if (player.iconIndex != Dialog.localPlayer.iconIndex && player.kind != 2)
			{
				itm.command = this.profileCommand;
			}
			itm.selectCommand = this.selectCommand;
			itm.bodyFont = itm.selectedFont = Assets.defaultFont;
			itm.captionFont = Assets.highlightFont;
			this.playerPane.add(itm);
		}
		
		// On the player tab, the selection and focus move to the first row again after the
		// rebuild.
		if (this.chatPanel.getSelectedIndex() == 1)
		{
			this.playerPane.setSelectedIndex(1);
			this.playerPane.getChild(0).focus();
		}
	}
	
	public final void addMessage(String sender, String msg, String timestamp)
	{
		this.appendMessage(sender, msg, timestamp);
	}
	
	private void appendMessage(String sender, String msg, String timestamp)
	{
		ChatEntry lastMsg = null;
		try
		{
			// lastElement throws on an empty Vector; the catch leaves lastMsg null, so the first
			// message always starts a new entry.
			lastMsg = (ChatEntry) this.streamDisplay.messages.lastElement();
		}
		catch (Exception ex)
		{}
		// A repeat sender's wrapped lines join the previous entry, which also takes the new
		// timestamp.
		if (lastMsg != null && lastMsg.name.equals(sender))
		{
			String[] wrapped = Assets.defaultFont.wrap(msg, this.streamDisplay.width);
			String[] newLines = new String[lastMsg.options.length + wrapped.length];
			System.arraycopy(lastMsg.options, 0, newLines, 0, lastMsg.options.length);
			System.arraycopy(wrapped, 0, newLines, lastMsg.options.length, wrapped.length);
			lastMsg.options = newLines;
			lastMsg.text = timestamp;
			// Keeps only the newest 10 lines: 8 existing plus 4 new gives 12, and indices 2 to 11
			// are kept.
			if (lastMsg.options.length > 10)
			{
				String[] recent = new String[10];
				System.arraycopy(lastMsg.options, lastMsg.options.length - 10, recent, 0, 10);
				lastMsg.options = recent;
			}
		}
		else
		{
			ChatEntry newMsg = new ChatEntry(sender, Assets.defaultFont.wrap(msg, this.streamDisplay.width), timestamp);
			this.streamDisplay.messages.addElement(newMsg);
		}
		
		this.streamDisplay.setMessages(this.streamDisplay.messages);
	}
	
	/**
	 * The list is rebuilt at once only while the player tab is shown.
	 */
	public final void addPlayer(PlayerInfo player)
	{
		this.players.addElement(player);
		if (this.chatPanel.getSelectedIndex() == 1)
		{
			this.rebuildPlayers();
		}
	}
	
	public final void removePlayer(int index)
	{
		for (int i = 0; i < this.players.size(); i++)
		{
			PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
			if (player.iconIndex == index)
			{
				// The iconIndex is set to -1 before removal, so any code still holding this
				// PlayerInfo sees it as gone.
				player.iconIndex = -1;
				this.players.removeElementAt(i);
			}
			
			if (this.chatPanel.getSelectedIndex() == 1)
			{
				this.rebuildPlayers();
			}
		}
	}
	
	public final void paint()
	{
		super.paint();
		// A shadow fill over the whole screen is drawn over whatever super.paint produced.
		Device.graphics.setColor(Theme.colorShadow);
		Device.graphics.fillRect(0, 0, Device.width, Device.height);
		if (this.portrait == null && this.waiting)
		{
			long nowMs;
			if ((nowMs = System.currentTimeMillis()) > 500L)
			{
				// The spinner frame advances on each paint and wraps from 5 back to 0.
				UiResources.spinner.drawSpinner(Device.graphics, this.animFrame, Device.centerX, Device.centerY, 0, 3);
				this.animFrame++;
				if (this.animFrame == 6)
				{
					this.animFrame = 0;
				}
			}
			return;
		}
		if (this.portrait != null)
		{
			Device.graphics.drawImage(this.portrait, Device.centerX, Device.centerY, 3);
			// The frame sits 5 pixels outside the image on each side: a 100x80 portrait gets a
			// 110x90 frame whose left edge is 55 pixels left of centerX.
			Theme.drawFrame(Device.centerX - 5 - (this.portrait.getWidth() >> 1), Device.centerY - 5 - (this.portrait.getHeight() >> 1), this.portrait.getWidth() + 10, this.portrait.getHeight() + 10);
		}
	}
	
	public final void warnIfSelected(int chId)
	{
		// Shows the alert only when the id is the local player's; its confirm item is
		// alertCommand, id 23, which takes the leave path in handle.
		if (chId == Dialog.localPlayer.iconIndex)
		{
			Dialog2.show(Texts.getLabel(583), null, this.alertCommand, null);
		}
	}
	
	/**
	 * Lists every player except the local one as an id 9 item; with no one else in the room, no
	 * menu opens.
	 */
	private void showInviteMenu()
	{
		Vector m = new Vector();
		for (int i = 0; i < this.players.size(); i++)
		{
			PlayerInfo p = (PlayerInfo) this.players.elementAt(i);
			if (Dialog.localPlayer.iconIndex != p.iconIndex)
			{
				m.addElement(new MenuItem2(9, p.getName(), p, this));
			}
		}
		if (!m.isEmpty())
		{
			this.showMenu(m, 0);
		}
	}
	
	/**
	 * Same list built with id 10 items, which case 10 handles.
	 */
	private void showKickMenu()
	{
		Vector m = new Vector();
		for (int i = 0; i < this.players.size(); i++)
		{
			PlayerInfo p = (PlayerInfo) this.players.elementAt(i);
			if (Dialog.localPlayer.iconIndex != p.iconIndex)
			{
				m.addElement(new MenuItem2(10, p.getName(), p, this));
			}
		}
		if (!m.isEmpty())
		{
			this.showMenu(m, 0);
		}
	}
	
	/**
	 * Static access for outside code to the private panel and rebuild.
	 */
	static ListPanel getChatPanel(ChatScreen c)
	{
		return c.chatPanel;
	}
	
	static void refreshPlayerList(ChatScreen c)
	{
		c.rebuildPlayers();
	}
	
	
	/**
	 * Runs when the class loads, registering it under 61 before calling cinitclone.
	 */
	static
	{
		{
			Static.regClass(61);
		}
		ChatScreen.cinitclone();
	}
	
	public static void cinitclone()
	{}
	
	/**
	 * Drops the shared screen so the next getInstance creates a new one.
	 */
	public static void clears()
	{
		ChatScreen.instance = null;
	}
}
