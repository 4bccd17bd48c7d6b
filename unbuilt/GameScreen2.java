/*
 * Runs the main in-game screen: it draws the map, actors and board items in depth order, moves the
 * player from keys or a touch joystick, and sends the player's actions and walked path to the
 * server. Each frame, update reads input, moves the player, picks the nearest interactive target,
 * records the path and steps the cameras and actions, and paint then draws from the same shared
 * state. Menu commands and buttons all route through handle, which switches on the MenuItem2 id
 * given to each command in the constructor. sortedItems is shared between paint and the add and
 * remove methods and is locked while it changes.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameScreen2 extends Screen implements Handler {
	public GameMap map;
	public ObjectRegistry actors = new ObjectRegistry();
	protected Vector actions = new Vector();
	/**
	 * Items that are updated each frame, scanned for selection and for auto-triggering; setMap
	 * rebuilds this list from the map's items.
	 */
	protected Vector boardItems = new Vector();
	/**
	 * Actors and items drawn in y order by paint. paint sorts it in place under its own lock, and
	 * removals lock it too so a sort never sees a half-removed entry.
	 */
	private Vector sortedItems = new Vector();
	public Actor selectedActor = null;
	public BoardItem selectedItem = null;
	public int viewWidth;
	public int viewHeight;
	public CameraAxis cameraX = new CameraAxis();
	public CameraAxis cameraY = new CameraAxis();
	public int mapId;
	/**
	 * Held state of the four move directions, indexed 0 to 3 as in move: 0 decreases y, 1
	 * increases y, 2 decreases x, 3 increases x.
	 */
	private boolean[] keysDown = new boolean[4];
	private boolean dragging = false;
	/**
	 * Direction picked by the last drag, using the same 0 to 3 codes as keysDown; update reads it
	 * only while dragging is true.
	 */
	private int dragDirection;
	/**
	 * Positions walked since startPath, thinned so that straight runs keep only their ends;
	 * sendPath flattens them into the network message.
	 */
	private Vector path = new Vector();
	private boolean recordingPath = false;
	private MenuItem2 chooseTargetCommand;
	/**
	 * Shared by all instances: updateAnimation advances animationFrame through 0 to 4 at most once
	 * every 100 ms, and drawHeader uses it to pick the signal icon frame.
	 */
	protected static long lastAnimationTime;
	protected static int animationFrame;
	private MenuItem2 closeBubbleCommand;
	protected MenuItem2 actionBarCommand;
	public boolean menuOpen;
	/**
	 * Height in pixels reserved for the button bar; showButtons places the bar this far above the
	 * soft keys plus a 5 pixel margin.
	 */
	private int buttonBarHeight = 27;
	private Button inviteButton;
	Button actionButton;
	private Button homeButton;
	private Button inventoryButton;
	private Button resetButton;
	private Button emoteButton1;
	private Button emoteButton2;
	private Button emoteButton3;
	private Button emoteButton4;
	private Button specialActionButton;
	private Button optionsButton;
	private Button interactButton;
	private Button visitButton;
	private Button gameMenuButton;
	private Button listButton;
	private Button infoButton;
	private Button friendButton;
	private Button moreButton;
	private Button tradeButton;
	private Button shopBuyButton;
	private Button shopSellButton;
	private Button waveButton;
	private Button hugButton;
	private Button challengeButton;
	private Button attackButton;
	private ItemList2 buttonList;
	/**
	 * Effect state set by startEffect: type 0 means no effect, effectDuration is in seconds, and
	 * effectFrame is the animation step that paint advances.
	 */
	private long effectStart;
	private int effectType = 0;
	private int effectDuration;
	private Image effectImage;
	private byte effectFrame;
	public boolean movementEnabled = true;
	/**
	 * Time of the last interaction that was played locally; interact plays one at most every 30
	 * seconds.
	 */
	private long lastInteractionTime;
	private static String areaName;
	private static String roomText;
	public GameApp app;
	/**
	 * Centre of the touch joystick in screen pixels; -1000 keeps the drawn joystick off screen
	 * while no pointer is down.
	 */
	private int touchX = -1000;
	private int touchY = -1000;
	private int joystickSize = 50;
	/**
	 * Pixels taken off the player's speed for each step; a short drag gives a large reduction, so
	 * the player walks slower.
	 */
	private int speedReduction = 0;
	private long pathStartTime;

	static {
		// Registers the class with Static and sets the static text and animation fields to their
		// starting values through cinitclone.
		Static.regClass(48);
		cinitclone();
	}

	public GameScreen2(GameApp app) {
		// Builds every button up front; each wraps a MenuItem2 whose id handle switches on, so any
		// new button needs a matching case there.
		super(true);
		this.app = app;
		this.fullScreen = true;
		this.font = Assets.getFont();
		this.actionButton = new Button(this, this.app.actionIcon, new MenuItem2(50, Texts.get(123), this));
		new Button(this, this.app.leaveIcon, new MenuItem2(51, shorten(Texts.get(18)), this));
		this.homeButton = new Button(this, this.app.homeIcon, new MenuItem2(52, Texts.get(106), this));
		this.inventoryButton = new Button(this, this.app.inventoryIcon, new MenuItem2(53, shorten(Texts.get(533)), this));
		this.resetButton = new Button(this, this.app.resetIcon, new MenuItem2(531, Texts.get(534), this));
		this.emoteButton1 = new Button(this, this.app.emoteIcon1, new MenuItem2(54, Texts.get(90), this));
		this.emoteButton2 = new Button(this, this.app.emoteIcon2, new MenuItem2(55, Texts.get(253), this));
		this.emoteButton3 = new Button(this, this.app.emoteIcon3, new MenuItem2(56, Texts.get(476), this));
		this.emoteButton4 = new Button(this, this.app.emoteIcon4, new MenuItem2(57, Texts.get(14), this));
		this.specialActionButton = new Button(this, this.app.specialActionIcon, new MenuItem2(75, Texts.get(292), this));
		this.optionsButton = new Button(this, this.app.optionsIcon, new MenuItem2(58, Texts.get(270), this));
		this.interactButton = new Button(this, this.app.interactIcon, new MenuItem2(59, shorten(Texts.get(7)), this));
		this.visitButton = new Button(this, this.app.visitIcon, new MenuItem2(60, shorten(Texts.get(160)), this));
		this.gameMenuButton = new Button(this, this.app.gameMenuIcon, new MenuItem2(67, Texts.get(667), this));
		this.listButton = new Button(this, this.app.listIcon, new MenuItem2(62, shorten(Texts.get(228)), this));
		this.infoButton = new Button(this, this.app.infoIcon, new MenuItem2(81, Texts.get(220), this));
		this.friendButton = new Button(this, this.app.friendIcon, new MenuItem2(82, Texts.get(162), this));
		this.moreButton = new Button(this, this.app.moreIcon, new MenuItem2(83, Texts.get(159), this));
		// The trade, buy and sell icons come from a separate pack, so it has to be loaded before
		// packImage is called.
		Utils.loadPack("/buttonicon.dat");
		Image tradeIcon = Utils.packImage(18);
		Image buyIcon = Utils.packImage(23);
		Image sellIcon = Utils.packImage(24);
		this.tradeButton = new Button(this, tradeIcon, new MenuItem2(86, Texts.get(434), this));
		this.shopBuyButton = new Button(this, buyIcon, new MenuItem2(87, Texts.get(463), this));
		this.shopSellButton = new Button(this, sellIcon, new MenuItem2(88, Texts.get(536), this));
		this.waveButton = new Button(this, this.app.waveIcon, new MenuItem2(63, Texts.get(196), this));
		this.hugButton = new Button(this, this.app.hugIcon, new MenuItem2(64, Texts.get(243), this));
		this.challengeButton = new Button(this, this.app.challengeIcon, new MenuItem2(65, Texts.get(146), this));
		this.attackButton = new Button(this, this.app.attackIcon, new MenuItem2(80, Texts.get(576), this));
		this.inviteButton = new Button(this, this.app.inviteIcon, new MenuItem2(76, Texts.get(150), this));
		// The button list covers the whole screen without background or border, so only the
		// buttons themselves show when it is put on the overlay.
		this.buttonList = new ItemList2(0, 0, Painter.width, Painter.height);
		this.buttonList.transparent = true;
		this.buttonList.borderless = true;
		this.viewWidth = Painter.width;
		this.viewHeight = Painter.height;
		this.chooseTargetCommand = new MenuItem2(1, Texts.get(419), this);
		this.setCommandsVisible(true);
		this.leftCommand = new MenuItem2(100, Texts.get(275), this);
		this.closeBubbleCommand = new MenuItem2(201, Texts.get(58), this);
		// Devices with pointer events keep the full label on the right soft key; the others get
		// the shortened label.
		if (Painter.canvas.hasPointerEvents()) {
			this.rightCommand = new MenuItem2(200, shorten(Texts.get(3)), this);
			this.rightCommand.label = Texts.get(3);
		} else {
			this.rightCommand = new MenuItem2(200, shorten(Texts.get(3)), this);
			this.rightCommand.label = shorten(Texts.get(3));
		}

		// Fallback centre command used when nothing is selected; its id 2 opens the action bar in
		// handle.
		this.actionBarCommand = new MenuItem2(2, "", this);
		new Rect(0, 0, Painter.width, Painter.height);
	}

	// Abbreviates long labels on narrow screens.
	protected static String shorten(String text) {
		if (Painter.width > 128) {
			return text;
		} else {
			String trimmed = text.trim();
			if (trimmed.equals(Texts.get(220))) {
				return "T.tin";
			} else if (trimmed.equals(Texts.get(276))) {
				return "T.nh\u1eafn";
			} else if (trimmed.equals("Phương tiện")) {
				return "P.tiện";
			} else if (trimmed.equals("Hành động")) {
				return "H.động";
			} else if (trimmed.equals("Mời về nhà")) {
				return "Mời về";
			} else {
				return trimmed.equals("Nhật ký bạn") ? "Nhật ký" : trimmed;
			}
		}
	}

	/**
	 * Clears all held directions and the drag speed reduction, so no key or drag carries over
	 * after a dialog, a show or a pointer release.
	 */
	public final void resetKeys() {
		for(int i = 0; i < this.keysDown.length; ++i) {
			this.keysDown[i] = false;
		}

		this.speedReduction = 0;
	}

	/**
	 * Sends the chat text to the server, shows it above the local player and closes any open
	 * button bar.
	 */
	public final void say(String text) {
		Network2.sendChat(text);  //Gui tin nhan den server
		GameApp.player.say(text);
		this.closeMenu();
	}

	public final boolean onKey(int key) {
		// Key code 35 asks the selected actor for an interaction when that actor is not of role 1:
		// a role 1 player uses type 50, any other uses type 5. The key is used up even when
		// nothing is selected.
		if (key == 35) {
			if (this.selectedActor != null && this.selectedActor.role != 1) {
				if (GameApp.player.role == 1) {
					this.interact(50);
				} else {
					this.interact(5);
				}
			}

			return true;
		} else {
			return super.onKey(key);
		}
	}

	/**
	 * The superclass gets the first chance at each key; only then do the four direction codes set
	 * their keysDown entry, true for state 0 and false for any other state.
	 */
	public boolean onKeyEvent(int state, int keyCode) {
		if (super.onKeyEvent(state, keyCode)) {
			return true;
		} else {
			switch(keyCode) {
			case -4:
				this.keysDown[3] = state == 0;
				return true;
			case -3:
				this.keysDown[2] = state == 0;
				return true;
			case -2:
				this.keysDown[1] = state == 0;
				return true;
			case -1:
				this.keysDown[0] = state == 0;
				return true;
			default:
				return super.onKeyEvent(state, keyCode);
			}
		}
	}

	/**
	 * Always closes the menu first. The action goes to the server whenever both sides are still
	 * present, but it is only played locally when 30 seconds have passed since the last local
	 * interaction.
	 */
	private void interact(int actionType) {
		this.closeMenu();
		if (this.selectedActor != null && !GameApp.player.removed && !this.selectedActor.removed) {
			Network2.sendAction(this.selectedActor.id, actionType);
			long now;
			if ((now = System.currentTimeMillis()) - this.lastInteractionTime >= 30000L) {
				this.lastInteractionTime = now;
				Action action = new Action(this, this, (byte)actionType, GameApp.player, this.selectedActor);
				// For action types 50 and up, the player's unpacked flags can stop the local play
				// after the message has already been sent.
				if (actionType >= 50 && Util.unpack(GameApp.player.flags)[3] < 0 && GameApp.player.flags != 0) {
					return;
				}

				// For type 5 the local strengths change straight away: with player 3 and target 8
				// the player drops to -5; with player 8 and target 3 the player rises to 11; with
				// equal strengths the action is marked missed and strength stays as it is.
				if (actionType == 5) {
					if (GameApp.player.strength < this.selectedActor.strength) {
						GameApp.player.strength -= Math.abs(this.selectedActor.strength);
					} else {
						if (GameApp.player.strength <= this.selectedActor.strength) {
							action.missed = true;
							this.actions.addElement(action);
							return;
						}

						GameApp.player.strength += Math.abs(this.selectedActor.strength);
					}
				}

				this.actions.addElement(action);
			}

		}
	}

	/**
	 * Locks on sortedItems so the removal cannot run in the middle of paint's sort of the same
	 * list.
	 */
	public final void removeActor(Actor actor) {
		synchronized(this.sortedItems) {
			this.actors.remove(actor);
			this.sortedItems.removeElement(actor);
		}
	}

	/**
	 * Builds the main menu from shared dialog commands plus ids 15, 0 and 10000, all of which
	 * handle treats.
	 */
	protected void showMainMenu() {
		Vector items;
		(items = new Vector()).addElement(Dialog.profileCommand);
		items.addElement(Dialog.settingsCommand);
		items.addElement(Dialog.helpCommand);
		items.addElement(new MenuItem2(15, Texts.get(459), this));
		items.addElement(new MenuItem2(0, Texts.get(267), this));
		items.addElement(new MenuItem2(10000, Texts.get(139), this));
		this.showMenu(items, 0);
	}

	/**
	 * The full form draws a 16 pixel bar with two 1 pixel lines below, then the signal icon,
	 * title, money and gold; the compact form draws only the title and signal icon. The signal
	 * icon is the 14 pixel wide column animationFrame picks from the icon strip.
	 */
	public static void drawHeader(boolean full) {
		if (full) {
			Painter.graphics.setColor(6184542);
			Painter.graphics.fillRect(0, 0, Painter.width, 16);
			Painter.graphics.setColor(11381421);
			Painter.graphics.fillRect(0, 16, Painter.width, 1);
			Painter.graphics.setColor(0);
			Painter.graphics.fillRect(0, 17, Painter.width, 1);
			Painter.graphics.drawRegion(Assets.signalIcons, animationFrame * 14, 0, 14, 14, 0, 2, 1, 0);
			Assets.getSmallFont().drawString(Painter.graphics, Dialog.profile.title, 17, 4, 0);
			Painter.graphics.drawImage(Assets.moneyIcon, Painter.moneyX, 1, 0);
			Assets.getSmallFont().drawString(Painter.graphics, Dialog.profile.moneyText, Painter.moneyX + 15, 4, 0);
			Painter.graphics.drawImage(Assets.goldIcon, Painter.goldX, 1, 0);
			Assets.getSmallFont().drawString(Painter.graphics, Dialog.profile.goldText, Painter.goldX + 15, 4, 0);
		} else {
			Assets.getFont().drawString(Painter.graphics, Dialog.profile.title, 20, 2, 0);
			Painter.graphics.drawRegion(Assets.signalIcons, animationFrame * 14, 0, 14, 14, 0, 2, 2, 0);
		}
	}

	/**
	 * Draws the level badge plus experience and energy bars shifted down by offsetY, and undoes
	 * the shift at the end so later drawing is not moved.
	 */
	private static void drawStatusBars(int offsetY) {
		Painter.graphics.translate(0, offsetY);
		int badgeX = Painter.width - 62;
		Painter.graphics.drawImage(Assets.levelBadge, badgeX, 1, 17);
		Assets.getFont().drawString(Painter.graphics, Dialog.profile.levelText, badgeX, 4, 17);
		int barY = Assets.levelBadge.getHeight() - 12 >> 1;
		int barX = Painter.width - 48;
		Painter.graphics.setColor(13421772);
		Painter.graphics.fillRect(barX - 2, barY, 48, 6);
		Painter.graphics.fillRect(barX - 2, barY + 6, 48, 6);
		Painter.graphics.setColor(38874);
		int expWidth = 0;
		// Experience fills 45 pixels in proportion to progress inside the current level: base 100,
		// next 200 and exp 150 give 45*50/100 = 22 pixels. An empty range leaves the bar at 0
		// width.
		if (Dialog.profile.expNext - Dialog.profile.expBase != 0) {
			expWidth = 45 * (Dialog.profile.exp - Dialog.profile.expBase) / (Dialog.profile.expNext - Dialog.profile.expBase);
		}

		Painter.graphics.fillRect(barX, barY, expWidth, 6);
		Painter.graphics.setColor(16754748);
		// Energy fills the same 45 pixels in proportion to energy against maxEnergy, so 30 of 60
		// gives 22 pixels.
		Painter.graphics.fillRect(barX, barY + 6, 45 * Dialog.profile.energy / Dialog.profile.maxEnergy, 6);
		Painter.graphics.setColor(0);
		Painter.graphics.drawRect(barX - 2, barY, 48, 6);
		Painter.graphics.drawRect(barX - 2, barY + 6, 48, 6);
		Painter.graphics.setColor(16777215);
		Painter.graphics.drawRect(barX - 2 + 1, barY + 1, 46, 4);
		Painter.graphics.drawRect(barX - 2 + 1, barY + 6 + 1, 46, 4);
		Painter.graphics.translate(0, -offsetY);
	}

	/**
	 * Looks up the name for the profile's area id; when no id matches, areaName keeps its previous
	 * value. The room number is always turned into text.
	 */
	public static void updateAreaInfo() {
		if (Dialog.areaIds != null) {
			for(int i = 0; i < Dialog.areaIds.length; ++i) {
				if (Dialog.profile.areaId == Dialog.areaIds[i]) {
					areaName = Dialog.areaNames[i];
					break;
				}
			}
		}

		roomText = String.valueOf(Dialog.profile.roomNumber);
	}

	/**
	 * Draws in layers: map ground, then map objects and sorted items merged by y so nearer things
	 * cover farther ones, then selection marks, map board items, the screen effect, notification
	 * icons, header and bars, tooltips and finally the touch joystick. Everything outside the view
	 * rectangle at the camera position is skipped.
	 */
	public void paint() {
		int cameraLeft = this.cameraX.value;
		int cameraTop = this.cameraY.value;
		int objectCount = this.map.objectX.length;
		this.map.draw(cameraLeft, cameraTop, false);
		// Sort the items by y so that nearer ones are drawn last.
		synchronized(this.sortedItems) {
			// Exchange sort by ascending y, done under the lock so additions and removals wait
			// until it ends; it is quadratic in the number of items.
			for (int i = 0; i < this.sortedItems.size() - 1; i++) {
				for (int j = i + 1; j < this.sortedItems.size(); j++) {
					BoardItem first = (BoardItem) this.sortedItems.elementAt(i);
					BoardItem second = (BoardItem) this.sortedItems.elementAt(j);

					if(first.y > second.y) {
						this.sortedItems.setElementAt(second, i);
						this.sortedItems.setElementAt(first, j);
					}

				}
			}

		}

		int objectIndex = 0;
		int itemIndex = 0;
		this.sortedItems.elementAt(0);
		// Merge the map objects and the sorted items in y order.
		while (objectIndex < objectCount && itemIndex < this.sortedItems.size()) {
			BoardItem item = (BoardItem) this.sortedItems.elementAt(itemIndex);
			if (this.map.objectY[objectIndex] < item.y) {
				MapObject object = this.map.objectTemplates[this.map.objectTypes[objectIndex]];
				Rect bounds = object.getBounds();
				short offsetX = this.map.objectX[objectIndex];
				// Object bounds are moved to the object's map position, with y lifted by its base,
				// before the view test; draw gets the same offsets.
				bounds.x += offsetX;
				int offsetY = this.map.objectY[objectIndex] - this.map.objectBase[objectIndex];
				bounds.y += offsetY;
				if (bounds.intersects(cameraLeft, cameraTop, this.viewWidth, this.viewHeight)) {
					object.frame = this.map.objectFrames[objectIndex];
					object.draw(offsetX, offsetY, cameraLeft, cameraTop);
				}
				++objectIndex;
				continue;
			}

			if (item.getBounds().intersects(cameraLeft, cameraTop, this.viewWidth, this.viewHeight)) {
				item.draw(cameraLeft, cameraTop);
			}

			++itemIndex;
		}

		// Whatever is left of either list after the merge is drawn in its own order, objects first
		// and then items.
		for(int i = objectIndex; i < objectCount; ++i) {
			MapObject object = this.map.objectTemplates[this.map.objectTypes[i]];
			Rect bounds = object.getBounds();
			short offsetX = this.map.objectX[i];
			bounds.x += offsetX;
			int offsetY = this.map.objectY[i] - this.map.objectBase[i];
			bounds.y += offsetY;
			if (bounds.intersects(cameraLeft, cameraTop, this.viewWidth, this.viewHeight)) {
				object.frame = this.map.objectFrames[i];
				object.draw(offsetX, offsetY, cameraLeft, cameraTop);
			}
		}

		for(int i = itemIndex; i < this.sortedItems.size(); ++i) {
			BoardItem item = (BoardItem) this.sortedItems.elementAt(i);
			if (item.getBounds().intersects(cameraLeft, cameraTop, this.viewWidth, this.viewHeight)) {
				item.draw(cameraLeft, cameraTop);
			}
		}

		if (this.selectedActor != null) {
			this.selectedActor.drawSelection(cameraLeft, cameraTop);
		}

		if (this.selectedItem != null) {
			this.selectedItem.drawSelection(cameraLeft, cameraTop);
		}

		int boardIndex = this.map.boardItems.length;
		// Map board items are drawn last to first, on top of everything drawn so far.
		while (--boardIndex >= 0) {
			this.map.boardItems[boardIndex].draw(cameraLeft, cameraTop);
		}

		if (this.effectType != 0) {
			// Effect 1 tiles the screen with 24 pixel cells plus one extra row and column; each
			// cell shows frame (cell + effectFrame) mod 3, so neighbouring cells differ and all of
			// them step one frame per paint. A 176 pixel wide screen gets 176/24+1 = 8 columns.
			if(this.effectType == 1) {
				int columns = Painter.width / 24 + 1;
				int rows = Painter.height / 24 + 1;

				for(int cell = 0; cell < columns * rows; ++cell) {
					int row = cell / columns;
					int column = cell % columns;
					int frame = (cell + this.effectFrame) % 3;
					Painter.graphics.drawRegion(this.effectImage, 0, frame * 24, 24, 24, 0, column * 24, row * 24, 0);
				}

				this.effectFrame = (byte)((this.effectFrame + 1) % 3);
			}

			// Effect 2 tiles the image in 24 by 72 pixel steps shifted by the camera, and
			// effectFrame slides it through 0 to 71 pixels down per paint, wrapping after 72.
			if(this.effectType == 2) {
				int rows = Painter.height / 72 + 2;
				int columns = Painter.width / 24 + 2;

				for(int row = 0; row < rows; ++row) {
					for(int column = 0; column < columns; ++column) {
						Painter.graphics.drawImage(this.effectImage, column * 24 - this.cameraX.value % 24 - this.cameraX.value / 24,
								this.effectFrame - 72 + row * 72 - this.cameraY.value % 72 - this.cameraY.value / 72, 0);
					}
				}

				this.effectFrame = (byte)(++this.effectFrame % 72);
			}

			// effectDuration is in seconds, so a duration of 5 stops the effect once 5000 ms have
			// passed since startEffect.
			if(System.currentTimeMillis() - this.effectStart >= this.effectDuration * 1000) {
				this.effectType = 0;
			}
		}

		// The notification icons blink: they show when frameCount mod 50 is from 11 to 49 and hide
		// for the other 11 frames. Each shown icon pushes the next one right by its width plus 15
		// pixels.
		if(FriendsScreen.notifications != null && Painter.frameCount % 50 > 10) {
			int iconX = 1;
			if(FriendsScreen.notifications[0]) {
				Painter.graphics.drawImage(Assets.mailIcon, 1, 20, 0);
				iconX = 1 + (Assets.mailIcon.getWidth() + 15);
			}

			if(FriendsScreen.notifications[1]) {
				Painter.graphics.drawImage(Assets.friendIcon, iconX, 20, 0);
				iconX += Assets.friendIcon.getWidth() + 15;
			}

			if(FriendsScreen.notifications[2]) {
				Painter.graphics.drawImage(Assets.giftIcon, iconX, 20, 0);
			}
		}

		drawHeader(false);
		// Board screens leave out the room badge and area name and draw the status bars at the
		// top; other screens draw the badge and move the bars down by 13 pixels.
		if(!(this instanceof BoardScreen)) {
			int badgeX = Painter.width - 28;
			Painter.graphics.drawImage(Assets.roomBadge, badgeX, 1, 0);
			Assets.getFont().drawString(Painter.graphics, roomText, badgeX + 12, 1, 17);
			Assets.getSmallFont().drawString(Painter.graphics, areaName, badgeX - 5, 4, 24);
			drawStatusBars(13);
		} else {
			drawStatusBars(0);
		}

		for(int i = 0; i < Tooltip.instances.size(); ++i) {
			((Tooltip)Tooltip.instances.elementAt(i)).paint();
		}

		// Touch joystick.
		if(Painter.canvas != null && Painter.canvas.hasPointerEvents()) {
			Painter.graphics.setColor(10264217);
			int left = this.touchX - (this.joystickSize >> 1);
			int top = this.touchY - (this.joystickSize >> 1);
			int radius = this.joystickSize >> 1;
			Painter.graphics.drawArc(left, top, this.joystickSize, this.joystickSize, 0, 360);
			Painter.graphics.setColor(0);
			Painter.graphics.drawLine(left + radius - 2, top + radius, left + radius + 2, top + radius);
			Painter.graphics.drawLine(left + radius, top + radius - 2, left + radius, top + radius + 2);
			Image cursor = Assets.cursorImages[2];
			if(!this.dragging) {
				Painter.graphics.drawImage(cursor, this.touchX - (cursor.getWidth() >> 1), this.touchY - (cursor.getHeight() >> 1), 0);
			} else if(GameApp.player.direction == 0) {
				Painter.graphics.drawImage(cursor, this.touchX - (cursor.getWidth() >> 1), this.touchY - (cursor.getHeight() >> 1) - radius, 0);
			} else if(GameApp.player.direction == 1) {
				Painter.graphics.drawImage(cursor, this.touchX - (cursor.getWidth() >> 1), this.touchY - (cursor.getHeight() >> 1) + radius, 0);
			} else if(GameApp.player.direction == 2) {
				Painter.graphics.drawImage(cursor, this.touchX - (cursor.getWidth() >> 1) - radius, this.touchY - (cursor.getHeight() >> 1), 0);
			} else {
				Painter.graphics.drawImage(cursor, this.touchX - (cursor.getWidth() >> 1) + radius, this.touchY - (cursor.getHeight() >> 1), 0);
			}
		}

	}

	/**
	 * Tooltips are shared across screens, so they are all dropped when this screen is hidden.
	 */
	public final void onHide() {
		super.onHide();
		Tooltip.instances.removeAllElements();
	}

	/**
	 * Steps every actor other than the player and every board item; update steps the player itself
	 * only after it has moved.
	 */
	public void updateObjects(long now) {
		Actor actor;
		int i;
		for(i = 0; i < this.actors.size(); ++i) {
			if((actor = this.actors.get(i)) != GameApp.player) {
				actor.update(now);
			}
		}

		for(i = 0; i < this.boardItems.size(); ++i) {
			BoardItem item = (BoardItem)this.boardItems.elementAt(i);
			item.update(now);
		}

	}

	/**
	 * With no popup, dialog or open menu, the touch point becomes the joystick centre; otherwise
	 * the touch only goes to the superclass and any drag ends.
	 */
	public void onPointerPressed(int x, int y) {
		if (popup == null && dialog == null && !this.menuOpen) {
			super.onPointerPressed(x, y);
			this.touchX = x;
			this.touchY = y;
		} else {
			super.onPointerPressed(x, y);
			this.dragging = false;
		}
	}

	/**
	 * Dragging away from the centre by the larger of the two axis distances, capped at the
	 * joystick radius, sets both the walking direction and the speed. The dominant axis picks the
	 * direction, with ties going vertical, and a distance under 10 pixels does not count as a
	 * drag.
	 */
	public void onPointerDragged(int x, int y) {
		if (popup == null && dialog == null && !this.menuOpen) {
			super.onPointerDragged(x, y);
			this.speedReduction = 0;
			int _B2 = this.joystickSize >> 1;
			byte _u = GameApp.player.speed;
			if(x != this.touchX || y != this.touchY) {
				int mah = Math.abs(x - this.touchX);
				if(mah > _B2) {
					mah = _B2;
				}

				int dukwachi = Math.abs(y - this.touchY);
				if(dukwachi > _B2) {
					dukwachi = _B2;
				}

				int distance = Math.max(mah, dukwachi);
				// The reduction falls as the drag grows: with speed 4 and radius 25, a 10 pixel
				// drag gives 4 - 40/25 = 3 (walk at 1) and a full 25 pixel drag gives 0 (walk at
				// 4).
				this.speedReduction = _u - distance * _u / _B2;
				int startX = this.touchX;
				int startY = this.touchY;
				mah = x - startX;
				dukwachi = y - startY;
				int direction;
				if(Math.abs(mah) > Math.abs(dukwachi)) {
					direction = mah < 0?2:3;
				} else {
					direction = dukwachi < 0?0:1;
				}

				this.dragDirection = direction;
				this.dragging = true;
				if(distance < 10) {
					this.dragging = false;
				}
			}
		} else {
			super.onPointerDragged(x, y);
			this.dragging = false;
		}
	}

	/**
	 * Lifting the pointer stops all movement and moves the joystick off screen, unless a popup,
	 * dialog or menu holds the input.
	 */
	public void onPointerReleased(int x, int y) {
		if (popup == null && dialog == null && !this.menuOpen) {
			super.onPointerReleased(x, y);
			this.resetKeys();
			this.touchX = -1000;
			this.touchY = -1000;
			this.dragging = false;
		} else {
			super.onPointerReleased(x, y);
		}
	}

	/**
	 * Advances the shared frame counter through 0 to 4 at most once every 100 ms, however often it
	 * is called.
	 */
	public static void updateAnimation(long time) {
		if(time - lastAnimationTime > 100L) {
			animationFrame = (animationFrame + 1) % 5;
			lastAnimationTime = time;
		}
	}

	public void update() {
		// The view is the smaller of the screen and the map size in pixels (24 per cell), so
		// clampCamera never scrolls past a map smaller than the screen.
		int size = GameApp.gameScreen.map.columns * 24;
		this.viewWidth = size < Painter.width?size:Painter.width;
		size = GameApp.gameScreen.map.rows * 24;
		this.viewHeight = size < Painter.height?size:Painter.height;
		Actor player = GameApp.player;
		// The player's motion is read before this frame's move; path recording only starts a new
		// path when the player was not moving.
		int motion = player.motion;
		long now = System.currentTimeMillis();
		updateAnimation(now);
		this.updateObjects(now);
		int direction = this.dragDirection;
		if(!this.dragging) {
			direction = -1;
		}

		int moved = 0;
		// At most one direction is applied per frame, checked in the order 0, 1, 2, 3, and
		// movementEnabled blocks every one. Vertical moves keep the camera on the side the player
		// faces; left and right pick the camera mode directly.
		if((this.keysDown[0] || direction == 0) && this.movementEnabled) {
			this.move(0);
			moved = 1;
			if(GameApp.player.facingLeft()) {
				this.centerCamera(0);
			} else {
				this.centerCamera(1);
			}
		} else if((this.keysDown[1] || direction == 1) && this.movementEnabled) {
			this.move(1);
			moved = 1;
			if(GameApp.player.facingLeft()) {
				this.centerCamera(0);
			} else {
				this.centerCamera(1);
			}
		} else if((this.keysDown[2] || direction == 2) && this.movementEnabled) {
			this.move(2);
			moved = 1;
			this.centerCamera(0);
		} else if((this.keysDown[3] || direction == 3) && this.movementEnabled) {
			this.move(3);
			moved = 1;
			this.centerCamera(1);
		}

		// Pick the nearest interactive actor in front of the player.
		int bestDistance = 1000000000;
		int frontX;
		if(GameApp.player.facingLeft()) {
			frontX = GameApp.player.x - 5;
		} else {
			frontX = GameApp.player.x + 5;
		}
		int bestIndex = -1;

		for(int i = 0; i < this.actors.size(); ++i) {
			Actor actor;
			if((actor = this.actors.get(i)) != GameApp.player && actor.interactive) {
				int distance = (actor.x - frontX) * (actor.x - frontX) + (actor.y - GameApp.player.y) * (actor.y - GameApp.player.y);
				if(distance < bestDistance) {
					bestDistance = distance;
					bestIndex = i;
				}
			}
		}

		if(bestDistance <= 1225 && bestIndex >= 0 && bestIndex < this.actors.size()) {
			this.selectedActor = this.actors.get(bestIndex);
		} else {
			this.selectedActor = null;
		}

		this.selectedItem = null;

		// Only the first interactive board item with a command that overlaps the player becomes
		// selected.
		for(int i = 0; i < this.boardItems.size(); ++i) {
			BoardItem item = (BoardItem)this.boardItems.elementAt(i);
			if(item.interactive && item.command != null && GameApp.player.bounds.intersects(item.bounds)) {
				this.selectedItem = item;
				break;
			}
		}

		// The centre soft key prefers a choice between targets when both an actor and an item are
		// selected, then the actor's own command, then the item's, and otherwise the action bar.
		if(this.selectedActor != null && this.selectedItem != null) {
			this.centerCommand = this.chooseTargetCommand;
		} else if(this.selectedActor != null) {
			this.centerCommand = this.selectedActor.command;
		} else if(this.selectedItem != null) {
			this.centerCommand = this.selectedItem.command;
		} else {
			this.centerCommand = this.actionBarCommand;
		}

		// After a move, the first auto-trigger item the player overlaps and that has not yet fired
		// runs its command once; held keys are cleared first so the player stops. An item arms
		// again once the player no longer overlaps it, but the loop stops at the firing item, so
		// later items are not rearmed on that frame.
		if(moved != 0) {
			for(int i = 0; i < this.boardItems.size(); ++i) {
				BoardItem item = (BoardItem)this.boardItems.elementAt(i);
				if(GameApp.player.bounds.intersects(item.bounds)) {
					if(item.autoTrigger && !item.triggered) {
						MenuItem2[] commands;
						(commands = new MenuItem2[1])[0] = item.command;
						this.resetKeys();
						item.command.handler.handle(commands);
						item.triggered = true;
						break;
					}
				} else if(item.autoTrigger) {
					item.triggered = false;
				}
			}
		} else {
			// When there is no movement the player is stopped and the camera is kept on the facing
			// side.
			player.stop(-1L);
			if(player.facingLeft()) {
				this.centerCamera(0);
			} else {
				this.centerCamera(1);
			}
		}

		// Record the walked path and send it at most every two seconds.
		if(moved != 0) {
			// Moving from a standstill starts a new path; while recording, the path is sent and
			// started again every 2 seconds, and in between each new position is added.
			if(motion == 0 && !this.recordingPath) {
				this.startPath();
			} else if(this.recordingPath) {
				if(now - this.pathStartTime >= 2000L) {
					this.sendPath();
					this.startPath();
				} else {
					Position current = new Position(GameApp.player.x, GameApp.player.y, 0);
					if(this.path.size() >= 2) {
						Position beforeLast = (Position)this.path.elementAt(this.path.size() - 2);
						Position last = (Position)this.path.elementAt(this.path.size() - 1);
						// A point lying on a straight line between its neighbours is dropped:
						// (0,0), (0,5), (0,9) keep only (0,0) and (0,9). A turn or a reversal
						// keeps it.
						boolean vertical = beforeLast.x == last.x && last.x == current.x && (beforeLast.y <= last.y && last.y <= current.y || current.y <= last.y && last.y <= beforeLast.y);
						boolean horizontal = beforeLast.y == last.y && last.y == current.y && (beforeLast.x <= last.x && last.x <= current.x || current.x <= last.x && last.x <= beforeLast.x);
						// A point lying on a straight line between its neighbours is dropped.
						if(vertical || horizontal) {
							this.path.removeElement(last);
						}
					}

					this.path.addElement(current);
				}
			}
		} else if(this.recordingPath && now - this.pathStartTime > 2000L) {
			this.sendPath();
		}

		player.update(now);
		this.cameraX.update();
		this.cameraY.update();

		// Runs after the player and cameras are updated; finished actions are taken out of the
		// list and the others are stepped.
		for(int i = 0; i < this.actions.size(); ++i) {
			Action action;
			if((action = (Action)this.actions.elementAt(i)).finished) {
				this.actions.removeElement(action);
			} else {
				action.update(now);
			}
		}

		super.update();
	}

	/**
	 * Starts a new recording window at the current time with an empty path.
	 */
	private void startPath() {
		this.pathStartTime = System.currentTimeMillis();
		this.recordingPath = true;
		this.path.removeAllElements();
	}

	/**
	 * Ends recording, adds the current position as the last point and sends the points as one
	 * array x0, y0, x1, y1 and so on, with facing 0 for left and 1 otherwise.
	 */
	private void sendPath() {
		this.recordingPath = false;
		this.path.addElement(new Position(GameApp.player.x, GameApp.player.y, 0));
		if(!this.path.isEmpty()) {
			int[] points = new int[this.path.size() << 1];

			for(int i = 0; i < this.path.size(); ++i) {
				Position position = (Position)this.path.elementAt(i);
				points[i << 1] = position.x;
				points[(i << 1) + 1] = position.y;
			}

			int facing = GameApp.player.facingLeft()?0:1;
			Network2.sendPath(this.mapId, GameApp.player.id, (byte)facing, points);
		}

	}

	/**
	 * Swaps in a new map: the update list is rebuilt from the map's items, and temporary objects
	 * are taken out of the draw list while actors stay in it.
	 */
	public final void setMap(GameMap map) {
		this.map = map;
		this.boardItems.removeAllElements();

		for(int i = 0; i < this.sortedItems.size(); ++i) {
			if(this.sortedItems.elementAt(i) instanceof TempObject) {
				this.sortedItems.removeElementAt(i);
				// Steps the index back after a removal so that the element which moved into this
				// slot is still checked.
				--i;
			}
		}

		for(int i = 0; i < map.boardItems.length; ++i) {
			this.addBoardItem(map.boardItems[i]);
		}
	}

	public final void addBoardItem(BoardItem item) {
		this.boardItems.addElement(item);
	}

	public final void removeBoardItem(BoardItem item) {
		this.boardItems.removeElement(item);
		synchronized(this.sortedItems) {
			this.sortedItems.removeElement(item);
		}
	}

	/**
	 * A followed actor pulls the camera to it; any other actor is marked remote. The position is
	 * set before the actor joins the draw list, so paint never sees it at a stale position.
	 */
	public final void addActor(Actor actor, int x, int y, boolean follow) {
		this.actors.add(actor);
		if(follow) {
			this.centerCamera(1);
		} else {
			actor.remote = true;
		}

		actor.x = x;
		actor.y = y;
		this.addSortedItem(actor);
		actor.added = true;
	}

	public final void addSortedItem(BoardItem item) {
		this.sortedItems.addElement(item);
	}

	/**
	 * Keeps one camera edge inside the map, from the origin to the far edge minus the view: with
	 * origin 0, 20 columns and a 176 pixel view, x stays between 0 and 480 - 176 = 304.
	 */
	protected final int clampCamera(int value, boolean horizontal) {
		int result = value;
		int limit;
		if(horizontal) {
			limit = (this.map.originColumn + this.map.columns) * 24;
			if(value < this.map.originColumn * 24) {
				result = this.map.originColumn * 24;
			} else if(value > limit - this.viewWidth) {
				result = limit - this.viewWidth;
			}
		} else {
			limit = (this.map.originRow + this.map.rows) * 24;
			if(value < this.map.originRow * 24) {
				result = this.map.originRow * 24;
			} else if(value > limit - this.viewHeight) {
				result = limit - this.viewHeight;
			}
		}

		return result;
	}

	/**
	 * Sets the camera targets, not the values; CameraAxis.update moves the value that paint uses.
	 * Mode 0 puts the player two thirds of the way across the view and mode 1 one third across,
	 * and both put the player two thirds down. With a 176 pixel view, mode 0 gives left = x - 116.
	 * Any other mode aims at 0,0, which the clamp then moves to the map origin.
	 */
	protected final void centerCamera(int mode) {
		int left = 0;
		int top = 0;
		switch(mode) {
		case 0:
			left = GameApp.player.x - (this.viewWidth / 3 << 1);
			top = GameApp.player.y - (this.viewHeight / 3 << 1);
			break;
		case 1:
			left = GameApp.player.x - this.viewWidth / 3;
			top = GameApp.player.y - (this.viewHeight / 3 << 1);
			break;
		default:
			break;
		}

		left = this.clampCamera(left, true);
		top = this.clampCamera(top, false);
		this.cameraX.target = left;
		this.cameraY.target = top;
	}

	/**
	 * Drops the map, the effect image, actors, items and selections and sets both cameras to null;
	 * paint and update read the cameras, so neither may run after this until they are set again.
	 */
	final void releaseResources() {
		if(this.map != null) {
			this.map.release();
			this.map = null;
		}

		this.effectImage = null;
		int index;
		synchronized(this.sortedItems) {
			this.sortedItems.removeAllElements();
			index = 0;
		}

		for(; index < this.actors.size(); ++index) {
			this.actors.get(index);
		}

		this.actors.clear();

		for(int i = 0; i < this.boardItems.size(); ++i) {
			this.boardItems.elementAt(i);
		}

		this.boardItems.removeAllElements();
		this.selectedActor = null;
		this.selectedItem = null;
		this.cameraX = null;
		this.cameraY = null;
	}

	/**
	 * Plays an action an actor did by itself, sent by the server. values must hold at least four
	 * entries; a positive fourth entry replaces the actor's flags, and types 50 and up clear the
	 * animator target first.
	 */
	public final void onActorAction(int actorId, byte actionType, int[] values) {
		Actor actor;
		if((actor = this.actors.findById(actorId)) != null) {
			if(actionType >= 50) {
				actor.animator.setTarget(actor, null, true);
			}

			if(values[3] > 0) {
				actor.flags = values[3];
			}

			actor.animator.play(actionType);
		}

	}

	/**
	 * Plays an interaction between two actors sent by the server; nothing happens unless both are
	 * known here. A non-negative values[0] copies both strengths from values[1] and values[2]
	 * first.
	 */
	public final void onActorInteraction(int actorId, int targetId, byte actionType, int[] values, String[] texts) {
		Actor actor = this.actors.findById(actorId);
		Actor target = this.actors.findById(targetId);
		if(actor != null && target != null) {
			if(values[0] >= 0) {
				actor.strength = values[1];
				target.strength = values[2];
			}

			if(values[3] > 0) {
				actor.flags = values[3];
			}

			if(!actor.removed) {
				Action action = new Action(this, this, actionType, actor, target);
				// For type 5, values[0] gives the outcome: -1 takes the target's strength off the
				// actor, 1 adds it and 0 marks the action missed.
				if(actionType == 5) {
					if(values[0] == -1) {
						actor.strength -= Math.abs(target.strength);
					} else if(values[0] == 1) {
						actor.strength += Math.abs(target.strength);
					} else {
						action.missed = true;
					}
				} else if(actionType == 50 && texts[0].length() > 0) {
					FloatingText floatingText = new FloatingText();
					int textX = actor.x - this.cameraX.value;
					int textY = actor.y - 5 - this.cameraY.value;
					String text = "-1";
					floatingText.show(text, textX, textY);
					this.effects.addElement(floatingText);
				}

				this.actions.addElement(action);
			}

		}
	}

	/**
	 * Dispatches every command of this screen by MenuItem2 id; ids it does not handle go to the
	 * superclass. Several cases read selectedActor or selectedItem directly and depend on update
	 * having set them before the command could be chosen.
	 */
	public void handle(Object event) {
		MenuItem2 command = (MenuItem2)((Object[])event)[0];
		switch(command.id) {
		case 0:
			Network2.logout();
			MidiPlayer.getInstance().stop();
			return;
		case 1:
			// Offers one choice for the selected actor and one for the selected item; this command
			// is only the centre key when update found both.
			SelectableItem[] choices;
			(choices = new SelectableItem[2])[0] = new SelectableItem(Texts.get(419) + " " + this.selectedActor.name);
			choices[0].command = new MenuItem2(101, Texts.get(419), this);
			choices[1] = new SelectableItem(Texts.get(419) + " " + this.selectedItem.name);
			choices[1].command = new MenuItem2(102, Texts.get(419), this);
			GameApp.showChoices(GameApp.player, choices);
			return;
		case 2:
			// Opens the action bar with three buttons that depend on the player's role; when the
			// bar is already open the command does nothing.
			if(!this.menuOpen) {
				this.hideCommands();
				GameApp.targetId = Dialog.profile.homeId;
				this.menuOpen = true;
				if(GameApp.player.role != 0) {
					this.showButtons(new Button[]{this.actionButton, this.resetButton, this.homeButton});
				} else {
					this.showButtons(new Button[]{this.actionButton, this.inventoryButton, this.homeButton});
				}

				this.menuOpen = true;
				return;
			}
			break;
		case 15:
			Dialog.showInfo();
			return;
		case 20:
			GameApp.showHelp();
			return;
		case 21:
			GameApp.showAbout();
			return;
		case 22:
			Dialog.open((byte)0);
			return;
		case 23:
			return;
		case 50:
			// Swaps the current bar for the emote buttons, or for the single special action when
			// the player has role 1.
			this.closeMenu();
			this.hideCommands();
			this.menuOpen = true;
			if(GameApp.player.role != 1) {
				this.showButtons(new Button[]{this.emoteButton1, this.emoteButton3, this.emoteButton2, this.emoteButton4});
			} else {
				this.showButtons(new Button[]{this.specialActionButton});
			}
			return;
		case 51:
			Dialog.closeAll();
			Network2.leaveRoom();
			return;
		case 52:
			this.closeMenu();
			Dialog.closeAll();
			Network2.enterHome(GameApp.targetId, 0);
			return;
		case 53:
			this.closeMenu();
			Dialog.open(ItemListScreen.inventoryMode);
			return;
		case 54:
			this.closeMenu();
			GameApp.player.animator.play(1);
			Network2.sendAction(-1, 1);
			return;
		case 55:
			this.closeMenu();
			GameApp.player.animator.play(2);
			Network2.sendAction(-1, 2);
			return;
		case 56:
			this.closeMenu();
			GameApp.player.animator.play(3);
			Network2.sendAction(-1, 3);
			return;
		case 57:
			this.closeMenu();
			GameApp.player.animator.play(4);
			Network2.sendAction(-1, 4);
			return;
		case 58:
			this.app.openOptions();
			this.closeMenu();
			return;
		case 59:
			// The interaction buttons depend on the roles of both the player and the selected
			// actor; only two role 0 sides get the wave, hug, challenge and invite buttons.
			this.closeMenu();
			this.hideCommands();
			this.menuOpen = true;
			if(GameApp.player.role == 1 && this.selectedActor.role != 1) {
				this.showButtons(new Button[]{this.tradeButton, this.attackButton, this.specialActionButton});
			} else if(GameApp.player.role == 1 && this.selectedActor.role == 1) {
				this.showButtons(new Button[]{this.tradeButton, this.specialActionButton});
			} else if(GameApp.player.role != 1 && this.selectedActor.role == 1) {
				this.showButtons(new Button[]{this.tradeButton});
			} else {
				this.showButtons(new Button[]{this.tradeButton, this.waveButton, this.hugButton, this.challengeButton, this.inviteButton});
			}
			return;
		case 60:
			Dialog.closeAll();
			Network2.enterHome(GameApp.targetId, 0);
			this.closeMenu();
			return;
		case 62:
			GameApp.openList();
			this.closeMenu();
			return;
		case 63:
			this.interact(6);
			return;
		case 64:
			this.interact(7);
			return;
		case 65:
			this.interact(5);
			return;
		case 66:
			this.closeMenu();
			return;
		case 67:
			GameMenu gameMenu;
			(gameMenu = new GameMenu(1)).show(0, true);
			return;
		case 75:
			this.closeMenu();
			// Plays the special action locally and sends it without a target, using -1 as the
			// target id.
			Network2.sendAction(-1, 51);
			GameApp.player.animator.setTarget(GameApp.player, null, true);
			GameApp.player.animator.play(51);
			return;
		case 76:
			this.closeMenu();
			if(this.selectedActor != null && !GameApp.player.removed && !this.selectedActor.removed) {
				Network2.sendAction(this.selectedActor.id, 52);
				return;
			}
			break;
		case 80:
			this.closeMenu();
			this.interact(50);
			return;
		case 81:
			this.closeMenu();
			Network2.requestInfo(this.selectedActor.id);
			return;
		case 82:
			this.closeMenu();
			GameApp.addFriend(this.selectedActor.id);
			return;
		case 83:
			this.closeMenu();
			this.hideCommands();
			this.menuOpen = true;
			// When relation flag 0 is set, the friend button takes the place of the options
			// button.
			if(Util.hasFlag(GameApp.gameScreen.selectedActor.relationFlags, 0)) {
				this.showButtons(new Button[]{this.visitButton, this.listButton, this.friendButton, this.infoButton});
			} else {
				this.showButtons(new Button[]{this.optionsButton, this.visitButton, this.listButton, this.infoButton});
			}
			return;
		case 85:
			return;
		case 86:
			this.hideCommands();
			this.closeMenu();
			this.menuOpen = true;
			Actor target;
			// Records the selected actor as owner for both the shop and the item list before the
			// buy and sell buttons show, so either screen opens on that actor.
			ShopScreen.setOwner((target = GameApp.gameScreen.selectedActor).name, target.id);
			ItemListScreen.setOwner(target.name, target.id);
			this.showButtons(new Button[]{this.shopBuyButton, this.shopSellButton});
			return;
		case 87:
			this.closeMenu();
			Dialog.openShop(46, 12);
			return;
		case 88:
			this.closeMenu();
			Dialog.open(ItemListScreen.sellMode);
			return;
		case 100:
			this.showMainMenu();
			return;
		case 101:
			if(this.selectedActor != null && this.selectedActor.command != null) {
				this.selectedActor.command.execute(new Object[]{this.selectedActor.command, this.selectedActor});
				return;
			}
			break;
		case 102:
			this.selectedItem.command.execute(new Object[]{this.selectedItem.command, this.selectedItem});
			return;
		case 200:
			Vector options = new Vector();
			if(this instanceof BoardScreen) {
				options.addElement(new MenuItem2(Dialog.homeCommand.id, Texts.get(284), Dialog.homeCommand.handler));
			} else {
				options.addElement(Dialog.mapCommand);
			}

			options.addElement(Dialog.mailCommand);
			options.addElement(Dialog.shopCommand);
			options.addElement(Dialog.eventsCommand);
			options.addElement(Dialog.friendsCommand);
			options.addElement(this.closeBubbleCommand);
			this.showMenu(options, 1);
			return;
		case 201:
			// Closes the board popup only when no popup or dialog is on top; the item is taken out
			// of both lists, disposed and marked removed.
			if(this.popupItem != null && popup == null && dialog == null) {
				this.removeBoardItem(this.popupItem);
				this.popupItem.dispose();
				this.popupItem.removed = true;
			}
			return;
		case 202:
			new FriendsScreen().show(1, true);
			return;
		case 531:
			this.closeMenu();
			Vector items;
			(items = new Vector()).addElement("0");
			Dialog.closeAll();
			Network2.sendItems(items);
			GameApp.player.animator.heldItem = null;
			return;
		case 1111:
			new HelpScreen().show(1, true);
			return;
		case 10000:
			Dialog.quit();
			MidiPlayer.getInstance().stop();
			return;
		default:
			super.handle(event);
			break;
		}
	}

	/**
	 * Restores the right soft key to the menu command with id 200 and takes the button bar off the
	 * overlay. The flag is cleared even when the bar was not open.
	 */
	public final void closeMenu() {
		if(this.menuOpen) {
			if(Painter.canvas.hasPointerEvents()) {
				this.rightCommand = new MenuItem2(200, shorten(Texts.get(3)), this);
			} else {
				this.rightCommand = new MenuItem2(200, shorten(Texts.get(3)), this);
				this.rightCommand.label = shorten(Texts.get(3));
			}

			overlay.remove(this.buttonList);
			this.buttonList.clear();
		}

		this.menuOpen = false;
	}

	/**
	 * Opens the action bar with buttons that depend on the player's role and, for role 0, on the
	 * selected actor's role.
	 */
	public final void showActionBar() {
		this.hideCommands();
		this.menuOpen = true;
		Button[] buttons;
		if(GameApp.player.role == 1) {
			buttons = new Button[]{this.gameMenuButton, this.interactButton, this.moreButton, this.resetButton, this.homeButton};
		} else if(GameApp.player.role != 0) {
			buttons = new Button[]{this.gameMenuButton, this.actionButton, this.interactButton, this.moreButton, this.resetButton, this.homeButton};
		} else if(GameApp.player.role != 1 && this.selectedActor.role == 1) {
			buttons = new Button[]{this.gameMenuButton, this.interactButton, this.actionButton, this.moreButton, this.inventoryButton};
		} else {
			buttons = new Button[]{this.gameMenuButton, this.actionButton, this.interactButton, this.moreButton, this.inventoryButton};
		}
		this.showButtons(buttons);
	}

	/**
	 * Lays the buttons out centred along the bottom: each is 28 pixels wide with 3 pixel gaps at
	 * both ends, so three buttons need 4*3 + 3*28 = 96 pixels and start at (176-96)/2 = 40 on a
	 * 176 pixel screen. Each button starts at the player's screen position and gets its place in
	 * the bar; the first one is selected. The right soft key becomes the close command, id 66.
	 */
	protected final void showButtons(Button[] buttons) {
		this.rightCommand = new MenuItem2(66, Texts.get(64), this);
		int totalWidth = (buttons.length + 1) * 3 + buttons.length * 28;
		int buttonX = Painter.width - totalWidth >> 1;
		int buttonY = Painter.height - SoftKeys.height - this.buttonBarHeight - 5;
		int playerX = GameApp.player.x - this.cameraX.value;
		int playerY = GameApp.player.y - this.cameraY.value;

		// Buttons fly out from the player to their place in the bar.
		for(int i = 0; i < buttons.length; ++i) {
			buttons[i].startX = playerX;
			buttons[i].startY = playerY;
			buttons[i].x = buttonX;
			buttons[i].y = buttonY;
			buttonX += 31;
			buttons[i].setSelected(i == 0);
			this.buttonList.addItem(buttons[i]);
		}

		this.buttonList.setActive(true);
		overlay.add(this.buttonList);
		this.menuOpen = true;
	}

	/**
	 * Tries one step of speed minus speedReduction in the given direction. The walkability probe
	 * is moved by the player's offsetY and, sideways, by offsetX, with moves to the right also
	 * adding the bounds anchor. The player moves only when the map allows the probe point and
	 * isBlocked does not refuse it.
	 */
	private void move(int direction) {
		Actor player = GameApp.player;
		int x = 0;
		int y = 0;
		int offset = 0;
		switch(direction) {
		case 0:
			x = player.x;
			y = player.y - player.speed + this.speedReduction;
			offset = 0;
			break;
		case 1:
			x = player.x;
			y = player.y + player.speed - this.speedReduction;
			offset = 0;
			break;
		case 2:
			x = player.x - player.speed + this.speedReduction;
			y = player.y;
			offset = player.offsetX;
			break;
		case 3:
			x = player.x + player.speed - this.speedReduction;
			y = player.y;
			offset = player.offsetX + player.bounds.anchor.x;
			break;
		default:
			break;
		}

		if(this.map.isWalkable(x + offset, y + player.offsetY) && !this.isBlocked(x + offset, y + player.offsetY)) {
			player.moveTo(x, y);
		}

	}

	/**
	 * Hook for subclasses to block extra points; here nothing is blocked beyond the map itself.
	 */
	protected boolean isBlocked(int x, int y) {
		return false;
	}

	/**
	 * Clears held directions when a dialog opens so the player does not keep walking under it.
	 */
	public final void showDialog(Dialog2 newDialog) {
		super.showDialog(newDialog);
		this.resetKeys();
	}

	/**
	 * Loads the image for effect type 1 or 2 and restarts its frame and timer. The type is stored
	 * last, so paint never sees the new type before its image and timer are set.
	 */
	public final void startEffect(byte type, int duration) {
		this.effectDuration = duration;
		if(type == 1) {
			this.effectImage = Utils.loadImage("/common.dat", 35);
		}

		if(type == 2) {
			this.effectImage = Utils.loadImage("/common.dat", 38);
		}

		this.effectFrame = 0;
		this.effectStart = System.currentTimeMillis();
		this.effectType = type;
	}

	/**
	 * Clears held directions each time the screen is shown.
	 */
	public final void onShow() {
		super.onShow();
		this.resetKeys();
	}

	/**
	 * Starts the shared statics at frame 0 with empty area and room texts.
	 */
	public static void cinitclone() {
		animationFrame = 0;
		areaName = "";
		roomText = "";
	}

	/**
	 * Resets the shared statics, setting the area and room texts to null rather than to empty
	 * strings.
	 */
	public static void clears() {
		lastAnimationTime = 0L;
		animationFrame = 0;
		areaName = null;
		roomText = null;
	}
}
