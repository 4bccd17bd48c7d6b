/*
 * The main map screen. It holds the tile map, the actors, the triggers and a smoothed camera, and
 * it turns held direction keys or a touch-joystick drag into player movement each frame. Each
 * `update()` moves the player, picks the nearest actor and an overlapping trigger to decide the
 * center soft-key command, and fires triggers when the player walks onto them. It also records the
 * walked path and sends it through `Network2`, and it advances queued `Effect`s.
 * `paintBackground()` draws objects sorted by y, interleaved with the map's ground objects, then
 * overlays, bars and the joystick. `perform()` routes every button and soft-key command id to
 * menus, network requests or animations. `setMap` must run before `update` or painting, because
 * both dereference `map`.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Every `Command2` created in this class passes `this` as its listener, so all of them arrive back
 * in `perform`, keyed by their numeric id.
 */
public class GameScreen extends BaseScreen implements Callback {
	/**
	 * Assigned by `setMap`; read by `update`, `paintBackground`, `moveInDirection` and
	 * `clampCamera`; released and set to null by `dispose`.
	 */
	public TileMap map;
	/**
	 * Includes the local player, so the per-frame actor loops skip `AppContext.player` by identity
	 * and step it separately.
	 */
	public ObjectRegistry actors = new ObjectRegistry();
	/**
	 * Pending `Effect` objects; `update()` steps each one and removes it once `finished` is set.
	 */
	protected Vector actions = new Vector();
	/**
	 * Items tested each frame for overlap with the player's bounds; `setMap` refills this from the
	 * map's layers.
	 */
	protected Vector triggers = new Vector();
	/**
	 * Draw list sorted by `posY` in `paintBackground`; removal, sorting and clearing lock on this
	 * vector itself.
	 */
	private Vector objects = new Vector();
	/**
	 * Recomputed every frame as the nearest bobbing actor within 35 px of the player probe point,
	 * or null when none is that close.
	 */
	public Actor target = null;
	/**
	 * First bobbing trigger with a command whose bounds intersect the player's; reset to null at
	 * the start of each scan.
	 */
	public MapItem focusedTrigger = null;
	/**
	 * Visible area in pixels: the smaller of the map size (24 px per tile) and the screen size.
	 * Used for culling and camera clamping.
	 */
	public int viewWidth;
	public int viewHeight;
	/**
	 * `centerCameraOn` sets `target`, drawing reads `value`, and `update()` steps each camera axis
	 * once per frame.
	 */
	public SmoothValue cameraX = new SmoothValue();
	public SmoothValue cameraY = new SmoothValue();
	public int mapId;
	/**
	 * Indexed with the same direction numbers `moveInDirection` takes; set by `onKeyEvent` and all
	 * cleared by `clearKeys`.
	 */
	private boolean[] keyHeld = new boolean[4];
	/**
	 * True only while a touch drag is at least 10 px from the press point; `dragDirection` holds
	 * the dominant axis of that drag.
	 */
	private boolean dragging = false;
	private int dragDirection;
	/**
	 * Positions gathered while `tracing`; flattened and sent by `finishTrace`.
	 */
	private Vector dragPath = new Vector();
	private boolean tracing = false;
	private Command2 attackCommand;
	protected static long lastFrameTime;
	protected static int frameIndex;
	private Command2 menuCommand;
	protected Command2 defaultCommand;
	public boolean menuOpen;
	/**
	 * Height reserved above the soft-key strip when `showMenu` places the button row.
	 */
	private int bottomBarHeight = 27;
	private ImageButton lootButton;
	ImageButton mainMenuButton;
	private ImageButton exitButton;
	private ImageButton shopButton;
	private ImageButton sendButton;
	private ImageButton slot1Button;
	private ImageButton slot2Button;
	private ImageButton slot3Button;
	private ImageButton slot4Button;
	private ImageButton neutralButton;
	private ImageButton closeButton;
	private ImageButton combatMenuButton;
	private ImageButton homeButton;
	private ImageButton startButton;
	private ImageButton saveButton;
	private ImageButton targetActionButton;
	private ImageButton targetInfoButton;
	private ImageButton targetMenuButton;
	private ImageButton commandButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private ImageButton attackButton;
	private ImageButton defendButton;
	private ImageButton retreatButton;
	private ImageButton fireButton;
	private Container menuPanel;
	/**
	 * `effectType` 0 means no full-screen effect; `startEffect` sets the type, image, frame and
	 * start time, and `paintBackground` clears the type when the duration runs out.
	 */
	private long effectStartTime;
	private int effectType = 0;
	private int effectDuration;
	private Image effectImage;
	private byte effectFrame;
	/**
	 * Gates both key and drag movement in `update()`.
	 */
	public boolean keyboardEnabled = true;
	/**
	 * Start of the 30-second window in which `attemptAction` still sends requests but adds no
	 * local `Effect`.
	 */
	private long lastAttackTime;
	/**
	 * Shared by all instances; filled by `refreshStatusText`, drawn by `paintBackground`, reset by
	 * `cinitclone` and `clears`.
	 */
	private static String levelName;
	private static String goldText;
	public AppContext world;
	/**
	 * -1000 means no active touch; it also puts the joystick drawing far off screen.
	 */
	private int touchX = -1000;
	private int touchY = -1000;
	/**
	 * Diameter of the joystick circle; half of it (25) is the drag distance that gives full speed.
	 */
	private int touchRadius = 50;
	/**
	 * Subtracted from the player's speed in `moveInDirection`; 0 means full speed.
	 */
	private int touchOffset = 0;
	static {
		Static.regClass(48);
		// Gives the static strings empty values so the first paint has text to draw.
		cinitclone();
	}
	/**
	 * Time the current path trace began; traces are split into chunks of about 2 s.
	 */
	private long traceStartTime;

	/**
	 * Builds every menu button up front; `showMenu` later just positions and adds the chosen
	 * subset. Each button's `Command2` id is a case in `perform`.
	 */
	public GameScreen(final AppContext appContext) {
		super(true);
		this.world = appContext;
		this.fullScreen = true;
		this.font = Resources.getFont();

		mainMenuButton = new ImageButton(this, world.mainMenuIcon, new Command2(50,
				StakeWatcher.getLabel(123), this));
		new ImageButton(this, world.friendsIcon, new Command2(51, translateLabel(StakeWatcher
				.getLabel(18)), this));
		exitButton = new ImageButton(this, world.exitIcon, new Command2(52,
				StakeWatcher.getLabel(106), this));
		shopButton = new ImageButton(this, world.shopIcon, new Command2(53, translateLabel(StakeWatcher
				.getLabel(533)), this));
		sendButton = new ImageButton(this, world.settingsIcon, new Command2(531, StakeWatcher.getLabel(534),
				this));
		slot1Button = new ImageButton(this, world.chatIcon, new Command2(54, StakeWatcher.getLabel(90),
				this));
		slot2Button = new ImageButton(this, world.mapIcon, new Command2(55, StakeWatcher.getLabel(253),
				this));
		slot3Button = new ImageButton(this, world.questIcon, new Command2(56, StakeWatcher.getLabel(476),
				this));
		slot4Button = new ImageButton(this, world.bagIcon, new Command2(57, StakeWatcher.getLabel(14), this));
		neutralButton = new ImageButton(this, world.neutralIcon, new Command2(75, StakeWatcher.getLabel(292),
				this));
		closeButton = new ImageButton(this, world.closeIcon, new Command2(58, StakeWatcher.getLabel(270),
				this));
		combatMenuButton = new ImageButton(this, world.combatMenuIcon, new Command2(59,
				translateLabel(StakeWatcher.getLabel(7)), this));
		homeButton = new ImageButton(this, world.homeIcon, new Command2(60, translateLabel(StakeWatcher
				.getLabel(160)), this));
		startButton = new ImageButton(this, world.startIcon, new Command2(67, StakeWatcher.getLabel(667),
				this));
		saveButton = new ImageButton(this, world.saveIcon, new Command2(62, translateLabel(StakeWatcher
				.getLabel(228)), this));
		targetActionButton = new ImageButton(this, world.targetActionIcon, new Command2(81, StakeWatcher
				.getLabel(220), this));
		targetInfoButton = new ImageButton(this, world.targetInfoIcon, new Command2(82, StakeWatcher
				.getLabel(162), this));
		targetMenuButton = new ImageButton(this, world.targetMenuIcon, new Command2(83, StakeWatcher
				.getLabel(159), this));
		// The resource path must be set before the three `createImage` calls that follow, since
		// they read from that file.
		ResourceLoader.setResourcePath("/buttonicon.dat");
		Image commandIcon = ResourceLoader.createImage(18);
		Image leftIcon = ResourceLoader.createImage(23);
		Image rightIcon = ResourceLoader.createImage(24);
		commandButton = new ImageButton(this, commandIcon, new Command2(86, StakeWatcher.getLabel(434),
				this));
		leftButton = new ImageButton(this, leftIcon, new Command2(87, StakeWatcher.getLabel(463), this));
		rightButton = new ImageButton(this, rightIcon, new Command2(88, StakeWatcher.getLabel(536), this));
		attackButton = new ImageButton(this, world.attackIcon, new Command2(63, StakeWatcher.getLabel(196),
				this));
		defendButton = new ImageButton(this, world.defendIcon, new Command2(64, StakeWatcher.getLabel(243),
				this));
		retreatButton = new ImageButton(this, world.retreatIcon, new Command2(65, StakeWatcher.getLabel(146),
				this));
		fireButton = new ImageButton(this, world.fireIcon, new Command2(80, StakeWatcher.getLabel(576),
				this));
		lootButton = new ImageButton(this, world.lootIcon, new Command2(76, StakeWatcher.getLabel(150),
				this));
		// One full-screen panel is reused for every button menu; `closeMenu` clears it and
		// `showMenu` refills it.
		menuPanel = new Container(0, 0, Display2.width, Display2.height);
		menuPanel.scrollable = true;
		menuPanel.wrapAround = true;
		// Start at screen size; `update()` shrinks these to the map size when the map is smaller
		// than the screen.
		viewWidth = Display2.width;
		viewHeight = Display2.height;
		attackCommand = new Command2(1, StakeWatcher.getLabel(419), this);
		hasSoftKeys = true;
		leftCommand = new Command2(100, StakeWatcher.getLabel(275), this);
		menuCommand = new Command2(201, StakeWatcher.getLabel(58), this);
		// Chat input along the bottom edge, one soft-key slot tall; its command id 203 makes
		// `perform` send the typed text.
		inputBox = new TextInput(0, Display2.height - ThemePainter.rightSlotWidth, Display2.width, ThemePainter.rightSlotWidth);
		inputBox.command = new Command2(203, StakeWatcher.getLabel(58), this);
		// Both branches build the same right soft-key command; only the label differs:
		// untranslated on pointer devices, shortened on others.
		if (Display2.canvas.hasPointerEvents()) {
			rightCommand = new Command2(200, translateLabel(StakeWatcher.getLabel(3)), this);
			rightCommand.label = StakeWatcher.getLabel(3);
		} else {
			rightCommand = new Command2(200, translateLabel(StakeWatcher.getLabel(3)), this);

			rightCommand.label = translateLabel(StakeWatcher.getLabel(3));
		}
		// Center soft key used when there is neither a target nor a trigger; its id 2 opens the
		// quick menu in `perform`.
		defaultCommand = new Command2(2, "", this);
		new BoundsRect(0, 0, Display2.width, Display2.height);
	}

	/**
	 * Changes labels only on screens 128 px wide or narrower. There it trims the label and swaps a
	 * handful of exact matches for shorter forms; everything else comes back trimmed. On wider
	 * screens the input is returned untouched, not even trimmed.
	 */
	protected static String translateLabel(String s) {
		if (Display2.width <= 128) {
			s = s.trim();
			if (s.equals(StakeWatcher.getLabel(220))) {
				s = "T.tin";
			} else if (s.equals(StakeWatcher.getLabel(276))) {
				s = "T.nhắn";
			} else if (s.equals("Phương tiện")) {
				s = "P.tiện";
			} else if (s.equals("Hành động")) {
				s = "H.động";
			} else if (s
					.equals("Mời về nhà")) {
				s = "Mời về";
			} else if (s
					.equals("Nhật ký bạn")) {
				s = "Nhật ký";
			}
		}
		return s;
	}

	/**
	 * Stops all key-driven and drag-driven walking and restores full speed. Called on show, on
	 * resume, on pointer release and before firing a trigger, so the player does not keep walking
	 * afterwards.
	 */
	public final void clearKeys() {
		for (int i = 0; i < keyHeld.length; i++) {
			keyHeld[i] = false;
		}
		touchOffset = 0;
	}

	/**
	 * Sends the chat line, shows it locally as the player's speech, then closes any open menu.
	 */
	public final void sendMessage(String m) {
		Network2.sendMessage(m);
		AppContext.player.say(m);
		closeMenu();
	}

	/**
	 * '#' is a shortcut for action 50 if the player is in mode 1, otherwise action 5, and only
	 * when a target exists and is not in mode 1. The key is consumed even when nothing is sent.
	 */
	public final boolean onKeyPress(final int keyCode) {
		if (keyCode == '#') {
			if (target != null) {
				if (target.mode != 1) {
					if (AppContext.player.mode == 1) {
						attemptAction(50);
					} else {
						attemptAction(5);
					}
				}
			}
			return true;
		}
		return super.onKeyPress(keyCode);
	}

	public boolean onKeyEvent(final int type, final int keyCode) {
		// The base class gets the first chance at every key event; only unhandled codes reach the
		// direction mapping below.
		if (super.onKeyEvent(type, keyCode)) {
			return true;
		}
		switch (keyCode) {
		case -1:
			// Type 0 marks the key as held; any other event type releases it.
			keyHeld[0] = type == 0;
			return true;
		case -2:
			keyHeld[1] = type == 0;
			return true;
		case -3:
			keyHeld[2] = type == 0;
			return true;
		case -4:
			keyHeld[3] = type == 0;
			return true;
		}
		return super.onKeyEvent(type, keyCode);
	}

	/**
	 * Closes the menu, then sends the action only if neither side is blocked. The network request
	 * goes out every time, but the local `Effect` is built only if 30 s have passed since the last
	 * one. For example, a second attack 12 s later is sent without any local effect.
	 */
	private void attemptAction(int type) {
		closeMenu();
		if (target != null) {
			if (!AppContext.player.blocked && !target.blocked) {
				Network2.sendPair51(target.id, type);
				long t = System.currentTimeMillis();
				// `lastAttackTime` is updated before the skill check below, so an early return
				// there still restarts the 30-second window.
				if (t - lastAttackTime >= 30000l) {
					lastAttackTime = t;
					Effect e = new Effect(this, this, (byte) type, AppContext.player, target);
					if (type >= 50) {
						byte[] skillInfo = FormatUtil.splitDuration(AppContext.player.prevState);
						// For skill actions (type 50 and above), a negative fourth field from the
						// player's `prevState`, with `prevState` non-zero, drops the local effect.
						if (skillInfo[3] < 0 && AppContext.player.prevState != 0) {
							return;
						}
					}
					// For type 5 the player's count moves by the target's absolute count. Player 3
					// against target 7 gives 3 - 7 = -4; player 9 against 7 gives 16; equal counts
					// make the effect instant.
					if (type == 5) {
						if (AppContext.player.count < target.count) {
							AppContext.player.count -= Math.abs(target.count);
						} else if (AppContext.player.count > target.count) {
							AppContext.player.count += Math.abs(target.count);
						} else {
							e.instant = true;
						}
					}
					actions.addElement(e);
				}
			}
		}
	}

	/**
	 * Removes the actor from both the registry and the draw list under the same lock the painter
	 * sorts with.
	 */
	public final void removeActor(Actor target) {
		synchronized (objects) {
			actors.remove(target);
			objects.removeElement(target);
		}
	}

	/**
	 * Soft-key main menu built as a command list for the base class `showMenu(Vector, int)`; ids
	 * 15, 0 and 10000 are handled in `perform`.
	 */
	protected void buildMainMenu() {
		Vector commands = new Vector();
		commands.addElement(Dialogs.cmdHome);
		commands.addElement(Dialogs.cmdShop);
		commands.addElement(Dialogs.cmdHelp);
		commands.addElement(new Command2(15, StakeWatcher.getLabel(459), this));
		commands.addElement(new Command2(0, StakeWatcher.getLabel(267), this));
		commands.addElement(new Command2(10000, StakeWatcher.getLabel(139), this));
		showMenu(commands, 0);
	}

	/**
	 * With `isGame` true it draws a 16 px grey bar with a 1 px light line and a 1 px black line
	 * under it. It then draws the current 14 px frame of the level icon (frame = `frameIndex` *
	 * 14) and the title, balance and coins text next to their icons. Otherwise it draws only the
	 * title and the icon.
	 */
	public static void drawTopBar(boolean isGame) {
		if (isGame) {
			Display2.graphics.setColor(0x5E5E5E);
			Display2.graphics.fillRect(0, 0, Display2.width, 16);
			Display2.graphics.setColor(0xADAAAD);
			Display2.graphics.fillRect(0, 16, Display2.width, 1);
			Display2.graphics.setColor(0);
			Display2.graphics.fillRect(0, 17, Display2.width, 1);
			Display2.graphics.drawRegion(Resources.levelSheet, frameIndex * 14, 0, 14, 14, 0, 2, 1, 0);
			Resources.getSmallFont().drawString(Display2.graphics, Dialogs.localPlayer.title, 17, 4, 0);
			Display2.graphics.drawImage(Resources.goldIcon, Display2.iconX2, 1, 0);
			Resources.getSmallFont().drawString(Display2.graphics, Dialogs.localPlayer.balanceText, Display2.iconX2 + 15, 4, 0);
			Display2.graphics.drawImage(Resources.energyIcon, Display2.iconX3, 1, 0);
			Resources.getSmallFont().drawString(Display2.graphics, Dialogs.localPlayer.coinsText, Display2.iconX3 + 15, 4, 0);
		} else {
			Resources.getFont().drawString(Display2.graphics, Dialogs.localPlayer.title, 20, 2, 0);
			Display2.graphics.drawRegion(Resources.levelSheet, frameIndex * 14, 0, 14, 14, 0, 2, 2,
					0);
		}
	}

	/**
	 * Draws two stacked 48x6 bars, shifted down by `offsetY`; the translation is undone at the end
	 * so later drawing is unaffected.
	 */
	private static void drawStatusBars(int offsetY) {
		Display2.graphics.translate(0, offsetY);
		int left = Display2.width - 62;
		Display2.graphics.drawImage(Resources.barImage, left, 1, 17);
		Resources.getFont().drawString(Display2.graphics, Dialogs.localPlayer.rankText, left, 4, 17);
		// Centers the 12 px pair of bars vertically within the bar image.
		int barY = (Resources.barImage.getHeight() - 12) >> 1;
		left = Display2.width - 48;
		Display2.graphics.setColor(0xCCCCCC);
		Display2.graphics.fillRect(left - 2, barY, 48, 6);
		Display2.graphics.fillRect(left - 2, barY + 6, 48, 6);
		Display2.graphics.setColor(0x97DA);
		int scaledHealth = 0;
		// First fill is (win - draw) * 45 / (loss - draw) px and stays 0 when the denominator is
		// 0. For example, win 30, draw 10 and loss 50 give 20 * 45 / 40 = 22 px.
		if (Dialogs.localPlayer.lossCount - Dialogs.localPlayer.drawCount != 0) {
			scaledHealth = ((Dialogs.localPlayer.winCount - Dialogs.localPlayer.drawCount) * (50 - 5))
					/ (Dialogs.localPlayer.lossCount - Dialogs.localPlayer.drawCount);
		}
		Display2.graphics.fillRect(left, barY, scaledHealth, 6);
		Display2.graphics.setColor(0xFFA83C);
		// Second fill is team * 45 / side px; for example, team 2 and side 3 give 30 px.
		int scaledStamina = (Dialogs.localPlayer.team * (50 - 5)) / Dialogs.localPlayer.side;
		Display2.graphics.fillRect(left, barY + 6, scaledStamina, 6);
		Display2.graphics.setColor(0);
		Display2.graphics.drawRect(left - 2, barY, 48, 6);
		Display2.graphics.drawRect(left - 2, barY + 6, 48, 6);
		Display2.graphics.setColor(0xffffff);
		// A white outline 1 px inside each black border.
		Display2.graphics.drawRect(left - 2 + 1, barY + 1, 48 - 2, 6 - 2);
		Display2.graphics.drawRect(left - 2 + 1, barY + 6 + 1, 48 - 2, 6 - 2);
		Display2.graphics.translate(0, -offsetY);
	}

	/**
	 * Copies the class name whose id matches `transitionId`; with no match, or no id table, the
	 * previous `levelName` stays. `goldText` always becomes the rank as a string.
	 */
	public static void refreshStatusText() {
		if (Dialogs.classIds != null) {
			for (int i = 0; i < Dialogs.classIds.length; i++) {
				if (Dialogs.localPlayer.transitionId == Dialogs.classIds[i]) {
					levelName = Dialogs.classNames[i];
					break;
				}
			}
		}
		goldText = String.valueOf(Dialogs.localPlayer.rank);
	}

	public void paintBackground() {
		int cameraX = this.cameraX.value;
		int cameraY = this.cameraY.value;
		int groupIndex = 0;
		int objectIndex = 0;
		int numGroups = map.stepSizes.length;
		// The map is scrolled to the camera before anything is drawn on top of it.
		map.scrollTo(cameraX, cameraY, false);
		// sort objects by their y position
		synchronized (objects) {
			// Exchange sort by ascending `posY`, so items lower on screen are drawn later and
			// overlap those above them.
			for (int j = 0; j < objects.size() - 1; j++) {
				for (int k = j + 1; k < objects.size(); k++) {
					MapItem first = (MapItem) objects.elementAt(j);
					MapItem second = (MapItem) objects.elementAt(k);
					if (first.posY > second.posY) {
						objects.setElementAt(second, j);
						objects.setElementAt(first, k);
					}
				}
			}
		}
		// Walks the sorted objects and the map's ground-object groups in step. A group whose
		// `targets` y is above the current object is drawn first, and `objectIndex` is stepped
		// back so the same object is tested again against the next group.
		for (objectIndex = 0; groupIndex < numGroups && objectIndex < objects.size(); objectIndex++) {
			MapItem object = (MapItem) objects.elementAt(objectIndex);
			if (map.targets[groupIndex] < object.posY) {
				MapObject groundObject = map.objects[map.typeIndex[groupIndex]];
				// A ground object's bounds are moved by the group's step size in x and by its
				// target minus base offset in y before the off-screen test.
				BoundsRect r = groundObject.getBounds();
				int newX = map.stepSizes[groupIndex];
				r.x += newX;
				int newY = map.targets[groupIndex] - map.baseOffsets[groupIndex];
				r.y += newY;
				if (r.intersects(cameraX, cameraY, viewWidth, viewHeight)) {
					groundObject.image = map.images[groupIndex];
					groundObject.place(newX, newY, cameraX, cameraY);
				}
				groupIndex++;
				objectIndex--;
			} else {
				BoundsRect r2 = object.getBounds();
				if (r2.intersects(cameraX, cameraY, viewWidth, viewHeight)) {
					object.onTap(cameraX, cameraY);
				}
			}
		}
		// Ground-object groups left over after every object has been drawn.
		while (groupIndex < numGroups) {
			MapObject groundObject = map.objects[map.typeIndex[groupIndex]];
			BoundsRect r2 = groundObject.getBounds();
			int newX = map.stepSizes[groupIndex];
			r2.x += newX;
			int newY = map.targets[groupIndex] - map.baseOffsets[groupIndex];
			r2.y += newY;
			if (r2.intersects(cameraX, cameraY, viewWidth, viewHeight)) {
				groundObject.image = map.images[groupIndex];
				groundObject.place(newX, newY, cameraX, cameraY);
			}
			groupIndex++;
		}
		// Objects left over after every group has been drawn.
		for (; objectIndex < objects.size(); objectIndex++) {
			MapItem object = (MapItem) objects.elementAt(objectIndex);
			BoundsRect r2 = object.getBounds();
			if (r2.intersects(cameraX, cameraY, viewWidth, viewHeight)) {
				object.onTap(cameraX, cameraY);
			}
		}
		// The target and the focused trigger are drawn a second time, above everything else.
		if (target != null) {
			target.draw(cameraX, cameraY);
		}
		if (focusedTrigger != null) {
			focusedTrigger.draw(cameraX, cameraY);
		}
		// Map layers are drawn from last to first, over the sorted scene.
		for (int k = map.layers.length; --k >= 0;) {
			map.layers[k].onTap(cameraX, cameraY);
		}
		if (effectType != 0) {
			// Effect 1 tiles 24x24 cells over the screen plus one extra row and column; on a 176
			// px screen that is 176 / 24 + 1 = 8 columns. Each cell takes frame (k +
			// `effectFrame`) % 3 from a vertical strip, so neighbouring cells differ and all of
			// them advance every paint.
			if (effectType == 1) {
				int imageHeight = 24;
				int imageWidth = 24;
				int numColumns = Display2.width / imageWidth + 1;
				int numRows = Display2.height / imageHeight + 1;
				for (int k = 0; k < numRows * numColumns; k++) {
					int i = k / numColumns;
					int column = k % numColumns;
					int frame = (k + effectFrame) % 3;
					Display2.graphics.drawRegion(effectImage, 0, frame * imageHeight, imageWidth, imageHeight, 0,
							column * imageWidth, i * imageHeight, 0);
				}
				effectFrame = (byte) ((effectFrame + 1) % 3);
			}
			// Effect 2 tiles a 24x72 image with a two-tile margin, moved by the camera and shifted
			// down by `effectFrame`, which cycles 0 to 71.
			if (effectType == 2) {
				int imageHeight = 72;
				int imageWidth = 24;
				int numRows = Display2.height / 72 + 2;
				int numColumns = Display2.width / imageWidth + 2;
				for (int i = 0; i < numRows; i++) {
					for (int j = 0; j < numColumns; j++) {
						Display2.graphics.drawImage(effectImage, j * imageWidth - cameraX % imageWidth
								- cameraX / imageWidth, effectFrame - 72 + i * 72 - cameraY % imageHeight
								- cameraY / 72, 0);
					}
				}
				effectFrame = (byte) (++effectFrame % 72);
			}
			long currentTime = System.currentTimeMillis();
			// `effectDuration` is in seconds; the effect is cleared on the first paint after it
			// runs out.
			if (currentTime - effectStartTime >= effectDuration * 1000) {
				effectType = 0;
			}
		}
		if (FriendListScreen.flags != null) {
			// The flags blink: they are drawn when `tick % 50` exceeds 10, so on 39 of every 50
			// ticks, each one 15 px after the previous icon.
			if (Display2.tick % 50 > 10) {
				int x = 1;
				if (FriendListScreen.flags[0]) {
					Display2.graphics.drawImage(Resources.flagIcon1, 1, 20, 0);
					x += Resources.flagIcon1.getWidth() + 15;
				}
				if (FriendListScreen.flags[1]) {
					Display2.graphics.drawImage(Resources.flagIcon2, x, 20, 0);
					x += Resources.flagIcon2.getWidth() + 15;
				}
				if (FriendListScreen.flags[2]) {
					Display2.graphics.drawImage(Resources.flagIcon3, x, 20, 0);
				}
			}
		}
		drawTopBar(false);
		// Grid screens show only the status bars at the top; others also show the coin, gold and
		// level text and push the bars down 13 px.
		if (this instanceof GridScreen) {
			drawStatusBars(0);
		} else {
			int left = Display2.width - 28;
			Display2.graphics.drawImage(Resources.coinIcon, left, 1, 0);
			Resources.getFont().drawString(Display2.graphics, goldText, left + 12, 1, 17);
			Resources.getSmallFont().drawString(Display2.graphics, levelName, left - 5, 4, 24);
			drawStatusBars(13);
		}
		for (int i = 0; i < SpeechBubble.bubbles.size(); i++) {
			((SpeechBubble) SpeechBubble.bubbles.elementAt(i)).paint();
		}
		if (Display2.canvas != null) {
			if (Display2.canvas.hasPointerEvents()) {
				Display2.graphics.setColor(0x9C9E99);
				// Joystick circle centered on the press point, with a small crosshair in the
				// middle.
				int diameter = touchRadius;
				int x = touchX - (diameter >> 1);
				int y = touchY - (diameter >> 1);
				int half = diameter >> 1;
				Display2.graphics.drawArc(x, y, diameter, diameter, 0, 360);
				Display2.graphics.setColor(0);
				Display2.graphics.drawLine(x + half - 2, y + half, x + half + 2, y + half);
				Display2.graphics.drawLine(x + half, y + half - 2, x + half, y + half + 2);
				Image walkIcon = Resources.frames[2];
				// The walk icon sits in the center while not dragging. While dragging it is pushed
				// half the radius toward the player's facing: 0 up, 1 down, 2 left, anything else
				// right.
				if (!dragging) {
					Display2.graphics.drawImage(walkIcon, touchX - (walkIcon.getWidth() >> 1), touchY
							- (walkIcon.getHeight() >> 1), 0);
				} else if (AppContext.player.facing == 0) {
					Display2.graphics.drawImage(walkIcon, touchX - (walkIcon.getWidth() >> 1), touchY
							- (walkIcon.getHeight() >> 1) - half, 0);
				} else if (AppContext.player.facing == 1) {
					Display2.graphics.drawImage(walkIcon, touchX - (walkIcon.getWidth() >> 1), touchY
							- (walkIcon.getHeight() >> 1) + half, 0);
				} else if (AppContext.player.facing == 2) {
					Display2.graphics.drawImage(walkIcon, touchX - (walkIcon.getWidth() >> 1) - half, touchY
							- (walkIcon.getHeight() >> 1), 0);
				} else {
					Display2.graphics.drawImage(walkIcon, touchX - (walkIcon.getWidth() >> 1) + half, touchY
							- (walkIcon.getHeight() >> 1), 0);
				}
			}
		}
	}

	/**
	 * Speech bubbles are shared statically, so they are cleared when this screen is dismissed.
	 */
	public final void dismiss() {
		super.dismiss();
		SpeechBubble.bubbles.removeAllElements();
	}

	/**
	 * Steps every actor except the local player, then every trigger; the player is stepped later
	 * in `update()`, after movement is applied.
	 */
	public void update(long t) {
		for (int i = 0; i < actors.size(); i++) {
			Actor actor = actors.getAt(i);
			if (actor == AppContext.player) {
				continue;
			}
			actor.update(t);
		}
		for (int j = 0; j < triggers.size(); j++) {
			MapItem trigger = (MapItem) triggers.elementAt(j);
			trigger.update(t);
		}
	}

	/**
	 * With no dialog, menu or quick menu open, a press only sets the joystick center. Otherwise
	 * the base class handles it and any drag is cancelled.
	 */
	public void onPointerPressed(int x, int y) {
		if (activeDialog == null) {
			if (menu == null) {
				if (!menuOpen) {
					super.onPointerPressed(x, y);
					this.touchX = x;
					this.touchY = y;
					return;
				}
			}
		}
		super.onPointerPressed(x, y);
		dragging = false;
	}

	public void onPointerDragged(int x, int y) {
		if (activeDialog == null) {
			if (menu == null) {
				if (!menuOpen) {
					super.onPointerDragged(x, y);
					touchOffset = 0;
					// With `touchRadius` 50, `half` is 25. For speed 4 and a drag of 15 px right
					// and 3 px down, the larger capped distance is 15, so `touchOffset` = 4 - 4 *
					// 15 / 25 = 2 and the player moves 2 px per frame. At 25 px or more the offset
					// is 0, giving full speed.
					final int half = touchRadius >> 1;
					int speed = AppContext.player.speed;
					if (x != touchX || y != touchY) {
						// determine offset
						int diffX = Math.abs(x - touchX);
						int diffY = Math.abs(y - touchY);

						diffX = (diffX > half) ? half : diffX;
						diffY = (diffY > half) ? half : diffY;
						diffX = Math.max(diffX, diffY);
						touchOffset = speed - (speed * diffX / half);
						// the dominant axis decides the direction: 0 up, 1 down, 2 left, 3 right
						int offsetX = x - touchX;
						int offsetY = y - touchY;
						int direction;
						if (Math.abs(offsetX) > Math.abs(offsetY)) {
							direction = offsetX < 0 ? 2 : 3;
						} else {
							direction = offsetY < 0 ? 0 : 1;
						}
						dragDirection = direction;
						dragging = true;
						// Drags shorter than 10 px on both axes do not move the player.
						if (diffX < 10) {
							dragging = false;
						}
					}
					return;
				}
			}
		}
		super.onPointerDragged(x, y);
		dragging = false;
	}

	/**
	 * Release clears movement and sends the joystick off screen; while a menu or dialog is open,
	 * only the base class sees it.
	 */
	public void onPointerReleased(int x, int y) {
		if (activeDialog == null) {
			if (menu == null) {
				if (!menuOpen) {
					super.onPointerReleased(x, y);
					clearKeys();
					touchX = -1000;
					touchY = -1000;
					dragging = false;
					return;
				}
			}
		}
		super.onPointerReleased(x, y);
	}

	/**
	 * Static, so every screen shares one counter: it cycles 0 to 4 and advances at most once per
	 * 100 ms.
	 */
	public static void advanceAnimation(long t) {
		// update animations
		if (t - lastFrameTime > 100) {
			frameIndex = (frameIndex + 1) % 5;
			lastFrameTime = t;
		}
	}

	public void update() {
		// A map 5 tiles wide gives 120 px, which is kept on a 176 px screen; a 20-tile map is
		// capped at the screen width.
		viewWidth = AppContext.gameScreen.map.widthTiles * 24;
		viewWidth = viewWidth < Display2.width ? viewWidth : Display2.width;
		viewHeight = AppContext.gameScreen.map.heightTiles * 24;
		viewHeight = viewHeight < Display2.height ? viewHeight : Display2.height;
		Actor player = AppContext.player;
		// State before this frame's step; a trace starts only when it was 0.
		int prevState = player.state;
		long t = System.currentTimeMillis();
		advanceAnimation(t);
		update(t);
		// A drag direction counts only while `dragging` is true; -1 matches no branch below.
		int dir = dragDirection;
		if (!dragging) {
			dir = -1;
		}
		boolean moved = false;
		// Only one direction is applied per frame, checked in the order up, down, left, right. The
		// camera mode depends on idleness for up and down, and is fixed to 0 for left and 1 for
		// right.
		if ((keyHeld[0] || dir == 0) && keyboardEnabled) {
			moveInDirection(0);
			moved = true;
			if (AppContext.player.isIdle()) {
				centerCameraOn(0);
			} else {
				centerCameraOn(1);
			}
		} else if ((keyHeld[1] || dir == 1) && keyboardEnabled) {
			moveInDirection(1);
			moved = true;
			if (AppContext.player.isIdle()) {
				centerCameraOn(0);
			} else {
				centerCameraOn(1);
			}
		} else if ((keyHeld[2] || dir == 2) && keyboardEnabled) {
			moveInDirection(2);
			moved = true;
			centerCameraOn(0);
		} else if (keyHeld[3] || dir == 3) {
			if (keyboardEnabled) {
				moveInDirection(3);
				moved = true;
				centerCameraOn(1);
			}
		}
		int minDistance = 1000000000;
		int index = -1;
		int x = player.posX;
		int y = player.posY;
		// The probe point for target search sits 5 px to the left of the player when idle and 5 px
		// to the right otherwise.
		if (player.isIdle()) {
			x -= 5;
		} else {
			x += 5;
		}
		for (int i = 0; i < actors.size(); i++) {
			Actor actor = actors.getAt(i);
			if (actor == AppContext.player) {
				continue;
			}
			if (actor.bobbing) {
				// Squared distances are compared to avoid square roots. An actor 20 px across and
				// 25 px down gives 400 + 625 = 1025, within 35 * 35 = 1225, so it becomes the
				// target.
				int distance = (actor.posX - x) * (actor.posX - x) + (actor.posY - y)
						* (actor.posY - y);
				if (distance < minDistance) {
					minDistance = distance;
					index = i;
				}
			}
		}
		if (minDistance <= 35 * 35 && index >= 0 && index < actors.size()) {
			target = actors.getAt(index);
		} else {
			target = null;
		}
		focusedTrigger = null;
		for (int i = 0; i < triggers.size(); i++) {
			MapItem trigger = (MapItem) triggers.elementAt(i);
			if (trigger.bobbing && trigger.command != null) {
				if (AppContext.player.bounds.intersectsRect(trigger.bounds)) {
					focusedTrigger = trigger;
					break;
				}
			}
		}
		// When both a target and a trigger are present, the center key gets `attackCommand` (id
		// 1), which lets the user choose between them.
		if (target != null || focusedTrigger != null) {
			if (target != null && focusedTrigger != null) {
				centerCommand = attackCommand;
			} else if (target != null) {
				centerCommand = target.command;
			} else if (focusedTrigger != null) {
				centerCommand = focusedTrigger.command;
			}
		} else {
			centerCommand = defaultCommand;
		}
		if (moved) {
			// A dirty trigger fires once when the player enters it and is re-armed only after the
			// player leaves. Keys are cleared first so the player stops, and at most one trigger
			// fires per frame.
			for (int j = 0; j < triggers.size(); j++) {
				MapItem trigger = (MapItem) triggers.elementAt(j);
				if (AppContext.player.bounds.intersectsRect(trigger.bounds)) {
					if (trigger.dirty) {
						if (!trigger.selected) {
							clearKeys();
							trigger.command.listener.perform(new Command2[] { trigger.command });
							trigger.selected = true;
							break;
						}
					}
				} else {
					if (trigger.dirty) {
						trigger.selected = false;
					}
				}
			}
		} else {
			// When standing still, the player's timeout is reset and the camera recenters.
			player.setTimeout(-1);
			if (player.isIdle()) {
				centerCameraOn(0);
			} else {
				centerCameraOn(1);
			}
		}
		if (moved) {
			if (prevState == 0 && !tracing) {
				startTrace();
			} else if (tracing) {
				// filter points and send path
				if (t - traceStartTime < 2000) {
					Triple point = new Triple(AppContext.player.posX, AppContext.player.posY, 0);
					// Drops the middle of three points on one vertical or horizontal line when it
					// lies between the other two. For example, (10,5), (10,8), (10,12) keeps only
					// (10,5) and (10,12).
					if (dragPath.size() >= 2) {
						// last 2 points
						Triple prev = (Triple) dragPath.elementAt(dragPath.size() - 2);
						Triple pen = (Triple) dragPath.elementAt(dragPath.size() - 1);
						Triple last = point;
						boolean unnedeed = false;
						if (prev.x == pen.x && pen.x == last.x) {
							if (prev.y <= pen.y && pen.y <= last.y
									|| last.y <= pen.y && pen.y <= prev.y) {
								unnedeed = true;
							}
						}
						if (prev.y == pen.y && pen.y == last.y) {
							if (prev.x <= pen.x && pen.x <= last.x
									|| last.x <= pen.x && pen.x <= prev.x) {
								unnedeed = true;
							}
						}
						if (unnedeed) {
							dragPath.removeElement(pen);
						}
					}
					dragPath.addElement(point);
				} else {
					// After 2 s of continuous movement the chunk is sent and a new trace starts
					// immediately.
					finishTrace();
					startTrace();
				}
			}
		} else {
			if (tracing) {
				// After stopping, the pending trace is sent once 2 s have passed since it began.
				if (t - traceStartTime > 2000) {
					finishTrace();
				}
			}
		}
		// The player is stepped after movement and trigger handling; the camera then follows the
		// targets set above.
		player.update(t);
		cameraX.update();
		cameraY.update();
		// Finished effects are removed during the loop.
		for (int j = 0; j < actions.size(); j++) {
			Effect effect = (Effect) actions.elementAt(j);
			if (effect.finished) {
				actions.removeElement(effect);
			} else {
				effect.update(t);
			}
		}
		super.update();
	}

	/**
	 * Resets the timer and the path.
	 */
	private void startTrace() {
		traceStartTime = System.currentTimeMillis();
		tracing = true;
		dragPath.removeAllElements();
	}

	/**
	 * Appends the current position, then flattens the path to [x0, y0, x1, y1, ...] and sends it
	 * with the map id, the player id, and 0 when idle or 1 otherwise.
	 */
	private void finishTrace() {
		tracing = false;
		dragPath.addElement(new Triple(AppContext.player.posX, AppContext.player.posY, 0));
		if (dragPath.isEmpty()) {
			return;
		}
		int ndim = 2;
		int[] coords = new int[dragPath.size() * ndim];
		for (int i = 0; i < dragPath.size(); i++) {
			Triple pos = (Triple) dragPath.elementAt(i);
			coords[i * ndim] = pos.x;
			coords[i * ndim + 1] = pos.y;
		}
		int state = AppContext.player.isIdle() ? 0 : 1;
		Network2.sendArray27(mapId, AppContext.player.id, (byte) state, coords);
	}

	/**
	 * Swaps the map. It clears the triggers and the `FrameSprite` entries from the draw list,
	 * stepping the index back after each removal so the shifted element is checked. Actors stay,
	 * and each map layer becomes a trigger.
	 */
	public final void setMap(TileMap map) {
		this.map = map;
		triggers.removeAllElements();
		for (int i = 0; i < objects.size(); i++) {
			if (objects.elementAt(i) instanceof FrameSprite) {
				objects.removeElementAt(i);
				i--;
			}
		}
		for (int i = 0; i < map.layers.length; i++) {
			addTrigger(map.layers[i]);
		}
	}

	public final void addTrigger(MapItem trigger) {
		triggers.addElement(trigger);
	}

	/**
	 * Also drops the item from the draw list, under its lock.
	 */
	public final void removeTrigger(MapItem trigger) {
		triggers.removeElement(trigger);
		synchronized (objects) {
			objects.removeElement(trigger);
		}
	}

	/**
	 * The player gets the camera recentered; other actors get `repeat` set. Every actor is
	 * positioned, added to the draw list and made visible.
	 */
	public final void spawnActor(Actor actor, int x, int y, boolean isPlayer) {
		this.actors.add(actor);
		if (isPlayer) {
			centerCameraOn(1);
		} else {
			actor.repeat = true;
		}
		actor.posX = x;
		actor.posY = y;
		addObject(actor);
		actor.visible = true;
	}

	public final void addObject(MapItem item) {
		objects.addElement(item);
	}

	/**
	 * Clamps one camera axis, chosen by `alignX`, between the map's start and its end minus the
	 * view size. For example, start 0, width 20 tiles (480 px) and view 176 allow 0 to 304, so 350
	 * becomes 304 and -10 becomes 0.
	 */
	protected final int clampCamera(int x, boolean alignX) {
		int pos = x;
		if (alignX) {
			int xf = (map.startX + map.widthTiles) * 24;
			if (x < map.startX * 24) {
				pos = map.startX * 24;
			} else {
				if (x > xf - viewWidth) {
					pos = xf - viewWidth;
				}
			}
		} else {
			int yf = (map.startY + map.heightTiles) * 24;
			if (x < map.startY * 24) {
				pos = map.startY * 24;
			} else {
				if (x > yf - viewHeight) {
					pos = yf - viewHeight;
				}
			}
		}
		return pos;
	}

	/**
	 * Mode 0 places the player two thirds across and down the view; mode 1 places it one third
	 * across and two thirds down. For a 176 px view, 176 / 3 << 1 = 116. Other modes aim at 0,0
	 * before clamping. Only the targets are set here.
	 */
	protected final void centerCameraOn(int direction) {
		int playerX = 0;
		int playerY = 0;
		switch (direction) {
		case 0:
			playerX = AppContext.player.posX - (viewWidth / 3 << 1);
			playerY = AppContext.player.posY - (viewHeight / 3 << 1);
			break;
		case 1:
			playerX = AppContext.player.posX - (viewWidth / 3);
			playerY = AppContext.player.posY - (viewHeight / 3 << 1);
			break;
		default:
			break;
		}
		int newX = clampCamera(playerX, true);
		int newY = clampCamera(playerY, false);
		cameraX.target = newX;
		cameraY.target = newY;
	}

	/**
	 * Releases the map and empties every list. It also sets `map` and the camera fields to null,
	 * and `update` and painting dereference them, so this must be the last call on the instance.
	 */
	final void dispose() {
		if (this.map != null) {
			this.map.release();
			this.map = null;
		}
		this.effectImage = null;
		synchronized (objects) {
			objects.removeAllElements();
		}
		for (int i = 0; i < actors.size(); i++) {
			actors.getAt(i);
		}
		actors.clear();
		for (int i = 0; i < triggers.size(); i++) {
			triggers.elementAt(i);
		}
		this.triggers.removeAllElements();
		this.target = null;
		this.focusedTrigger = null;
		this.cameraX = null;
		this.cameraY = null;
	}

	/**
	 * Applies a server result to one actor: results 50 and above restart its animation, a positive
	 * `info[3]` becomes its `prevState`, and the result is set as its animation mode. `info` needs
	 * at least four entries.
	 */
	public final void applySkillResult(int id, byte result, int[] info) {
		Actor target = actors.getById(id);
		if (target != null) {
			if (result >= 50) {
				target.anim.startAnimation(target, null, true);
			}
			if (info[3] > 0) {
				target.prevState = info[3];
			}
			target.anim.setMode(result);
		}
	}

	/**
	 * Counts are copied only when `info[0]` is 0 or more. A blocked attacker gets updated counts
	 * but no effect.
	 */
	public final void applyAttackResult(int id, int targetId, byte result, int[] info, String[] text) {
		Actor player = actors.getById(id);
		Actor target = actors.getById(targetId);
		if (player != null && target != null) {
			if (info[0] >= 0) {
				player.count = info[1];
				target.count = info[2];
			}
			if (info[3] > 0) {
				player.prevState = info[3];
			}
			if (player.blocked) {
				return;
			}
			Effect e = new Effect(this, this, result, player, target);
			// For result 5, `info[0]` -1 or 1 chooses whether the attacker's count drops or rises
			// by the target's absolute count; any other value makes the effect instant.
			if (result == 5) {
				if (info[0] == -1) {
					player.count -= Math.abs(target.count);
				} else if (info[0] == 1) {
					player.count += Math.abs(target.count);
				} else {
					e.instant = true;
				}
			} else if (result == 50) {
				// A non-empty `text[0]` shows a floating "-1" 5 px above the attacker, in screen
				// coordinates (world position minus camera).
				if (text[0].length() > 0) {
					FloatingText ft1 = new FloatingText();
					ft1.show("-1", player.posX - cameraX.value, player.posY - 5 - cameraY.value);
					effects.addElement(ft1);
				}
			}
			actions.addElement(e);
		}
	}

	public void perform(Object o) {
		// `o` is an `Object[]` whose first element is the command; cases 101 and 102 pass the
		// clicked object as the second element.
		Command2 command = (Command2) ((Object[]) o)[0];
		switch (command.id) {
		case 1:
			// Offers the target and the focused trigger as two options; ids 101 and 102 below
			// forward to the chosen one's own command.
			OptionItem[] options = new OptionItem[2];
			options[0] = new OptionItem(StakeWatcher.getLabel(419) + " " + target.label);
			options[0].command = new Command2(101, StakeWatcher.getLabel(419), this);
			options[1] = new OptionItem(StakeWatcher.getLabel(419) + " " + focusedTrigger.label);
			options[1].command = new Command2(102, StakeWatcher.getLabel(419), this);
			AppContext.showOptions(AppContext.player, options);
			break;
		case 2:
			// Quick menu; `menuOpen` keeps it from being rebuilt while shown. Players in a
			// non-zero mode see the send button instead of the shop.
			if (!menuOpen) {
				clearMenu();
				AppContext.ownUserId = Dialogs.localPlayer.imageIndex;
				menuOpen = true;
				ImageButton[] buttons = null;
				if (AppContext.player.mode != 0) {
					buttons = new ImageButton[] { mainMenuButton, sendButton, exitButton };
				} else {
					buttons = new ImageButton[] { mainMenuButton, shopButton, exitButton };
				}
				showMenu(buttons);
				menuOpen = true;
			}
			break;
		case 10000:
			Dialogs.exitGame();
			MusicPlayer.getInstance().stop();
			break;
		case 0:
			Network2.stopSession();
			MusicPlayer.getInstance().stop();
			break;
		case 15:
			new Settings().show(1, true);
			break;
		case 50:
			closeMenu();
			clearMenu();
			menuOpen = true;
			ImageButton[] buttons = null;
			// Players not in mode 1 get the four slot buttons; players in mode 1 get only the
			// neutral button.
			if (AppContext.player.mode != 1) {
				buttons = new ImageButton[] { slot1Button, slot3Button, slot2Button, slot4Button };
			} else {
				buttons = new ImageButton[] { neutralButton };
			}
			showMenu(buttons);
			break;
		case 75:
			closeMenu();
			// Target id -1 sends action 51 without a target while the same mode plays locally.
			Network2.sendPair51(-1, 51);
			AppContext.player.anim.startAnimation(AppContext.player, null, true);
			AppContext.player.anim.setMode(51);
			break;
		case 51:
			Dialogs.closeAll();
			Network2.sendRequest125Code2();
			break;
		case 52:
			closeMenu();
			Dialogs.closeAll();
			Network2.sendPageRequest(AppContext.ownUserId, 0);
			break;
		case 53:
			closeMenu();
			Dialogs.showItemList(ItemListScreen.MODE_SELL);
			break;
		case 54:
			closeMenu();
			// Each slot sets a local animation mode and sends the same number, 1 to 4, with no
			// target.
			AppContext.player.anim.setMode(1);
			Network2.sendPair51(-1, 1);
			break;
		case 55:
			closeMenu();
			AppContext.player.anim.setMode(2);
			Network2.sendPair51(-1, 2);
			break;
		case 56:
			closeMenu();
			AppContext.player.anim.setMode(3);
			Network2.sendPair51(-1, 3);
			break;
		case 57:
			closeMenu();
			AppContext.player.anim.setMode(4);
			Network2.sendPair51(-1, 4);
			break;
		case 59:
			closeMenu();
			clearMenu();
			menuOpen = true;
			ImageButton[] combatbuttons = null;
			// The combat buttons depend on both modes. With the player in mode 1, fire appears
			// unless the target is also in mode 1. A player not in mode 1 facing a target in mode
			// 1 gets only the command button; otherwise the full attack set appears.
			if (AppContext.player.mode == 1 && (target == null || target.mode != 1)) {
				combatbuttons = new ImageButton[] { commandButton, fireButton, neutralButton };
			} else if (AppContext.player.mode == 1 && target.mode == 1) {
				combatbuttons = new ImageButton[] { commandButton, neutralButton };
			} else if (AppContext.player.mode != 1 && target != null && target.mode == 1) {
				combatbuttons = new ImageButton[] { commandButton };
			} else {
				combatbuttons = new ImageButton[] { commandButton, attackButton, defendButton, retreatButton, lootButton };
			}
			showMenu(combatbuttons);
			break;
		case 60:
			Dialogs.closeAll();
			Network2.sendPageRequest(AppContext.ownUserId, 0);
			closeMenu();
			break;
		case 76:
			closeMenu();
			if (target != null) {
				if (!AppContext.player.blocked && !target.blocked) {
					Network2.sendPair51(target.id, 52);
				}
			}
			break;
		case 62:
			AppContext.closeAll();
			closeMenu();
			break;
		case 81:
			closeMenu();
			Network2.sendInt6(target.id);
			break;
		case 82:
			closeMenu();
			AppContext.selectTarget(target.id);
			break;
		case 83:
			closeMenu();
			clearMenu();
			menuOpen = true;
			ImageButton[] targetbuttons = null;
			// Bit 0 of the target's icon bits swaps the close button for the target-info button.
			if (AppContext.gameScreen.target != null && FormatUtil.isBitSet(AppContext.gameScreen.target.iconBits, 0)) {
				targetbuttons = new ImageButton[] { homeButton, saveButton, targetInfoButton,
						targetActionButton };
			} else {
				targetbuttons = new ImageButton[] { closeButton, homeButton, saveButton,
						targetActionButton };
			}
			showMenu(targetbuttons);
			break;
		case 63:
			// Buttons 63, 64, 65 and 80 map to action types 6, 7, 5 and 50 in `attemptAction`.
			attemptAction(6);
			break;
		case 64:
			attemptAction(7);
			break;
		case 65:
			attemptAction(5);
			break;
		case 80:
			closeMenu();
			attemptAction(50);
			break;
		case 531:
			closeMenu();
			Vector v = new Vector();
			v.addElement("0");
			Dialogs.closeAll();
			Network2.sendStringVector(v);
			AppContext.player.anim.queuedAnim = null;
			break;
		case 58:
			world.openPanel();
			closeMenu();
			break;
		case 66:
			closeMenu();
			break;
		case 86:
			clearMenu();
			closeMenu();
			menuOpen = true;
			// The target's label and id are stored in both list screens before the two follow-up
			// buttons appear.
			PagedListScreen.setCurrent(AppContext.gameScreen.target.label, AppContext.gameScreen.target.id);
			ItemListScreen.setTarget(AppContext.gameScreen.target.label, AppContext.gameScreen.target.id);
			ImageButton[] mobbuttons = new ImageButton[] { leftButton, rightButton };
			showMenu(mobbuttons);
			break;
		case 85:
			break;
		case 87:
			closeMenu();
			Network2.sendFourFields(46, (byte) 12, 0, PagedListScreen.getItemsPerPage());
			break;
		case 88:
			closeMenu();
			Dialogs.showItemList(ItemListScreen.MODE_VIEW);
			break;
		case 67:
			GameMenu startMenu = new GameMenu(1);
			startMenu.show(0, true);
			break;
		case 100:
			AppContext.ownUserId = Dialogs.localPlayer.imageIndex;
			buildMainMenu();
			break;
		case 21:
			AppContext.openQuests();
			break;
		case 20:
			AppContext.openRoom();
			break;
		case 22:
			Dialogs.showItemList((byte) 0);
			break;
		case 23:
			break;
		case 101:
			if (target != null && target.command != null) {
				target.command.listener.perform(new Object[] { target.command, target });
			}
			break;
		case 102:
			focusedTrigger.command.listener.perform(new Object[] { focusedTrigger.command, focusedTrigger });
			break;
		case 200:
			Vector commands = new Vector();
			// Grid screens get a relabelled copy of the map command with the same id and listener.
			if (this instanceof GridScreen) {
				commands.addElement(new Command2(Dialogs.cmdMap.id, StakeWatcher.getLabel(284),
						Dialogs.cmdMap.listener));
			} else {
				commands.addElement(Dialogs.cmdMap);
			}
			commands.addElement(Dialogs.cmdInventory);
			commands.addElement(Dialogs.cmdQuests);
			commands.addElement(Dialogs.cmdFriends);
			commands.addElement(Dialogs.cmdSettings);
			commands.addElement(menuCommand);
			showMenu(commands, 1);
			break;
		case 1111:
			HelpScreen help = new HelpScreen();
			help.show(1, true);
			break;
		case 202:
			FriendListScreen friendList = new FriendListScreen();
			friendList.show(1, true);
			break;
		case 201:
			clearMenu();
			// The chat box opens only when no dialog or menu is showing.
			if (!(inputBox == null || activeDialog != null || menu != null)) {
				addWidget(inputBox);
				inputBox.edit();
				inputBox.visible = true;
			}
			break;
		case 203:
			removeWidget(inputBox);
			// Text that is blank once trimmed is dropped; otherwise the untrimmed text is sent.
			// The box is emptied in both cases.
			if (inputBox.getText().trim().length() > 0) {
				sendMessage(inputBox.getText());
			}
			inputBox.setText("");
			break;
		default:
			super.perform(o);
			break;
		}
	}

	/**
	 * Only an open menu restores the right soft key (id 200) and removes and clears the panel;
	 * `menuOpen` always ends false.
	 */
	public final void closeMenu() {
		if (menuOpen) {
			if (Display2.canvas.hasPointerEvents()) {
				rightCommand = new Command2(200, translateLabel(StakeWatcher.getLabel(3)), this);
			} else {
				rightCommand = new Command2(200, translateLabel(StakeWatcher.getLabel(3)), this);
				rightCommand.label = translateLabel(StakeWatcher.getLabel(3));
			}
			removeWidget(menuPanel);
			menuPanel.clear();
		}
		menuOpen = false;
	}

	public final void openMainMenu() {
		clearMenu();
		menuOpen = true;
		ImageButton[] buttons = null;
		// Mode 1 gets five buttons without main menu, and any other non-zero mode gets six. Mode 0
		// gets five with the shop, and the combat button comes first when the target is in mode 1.
		if (AppContext.player.mode == 1) {
			buttons = new ImageButton[] { startButton, combatMenuButton, targetMenuButton, sendButton,
					exitButton };
		} else if (AppContext.player.mode != 0) {
			buttons = new ImageButton[] { startButton, mainMenuButton, combatMenuButton,
					targetMenuButton, sendButton, exitButton };
		} else {
			if (AppContext.player.mode != 1 && target != null && target.mode == 1) {
				buttons = new ImageButton[] { startButton, combatMenuButton, mainMenuButton,
						targetMenuButton, shopButton };
			} else {
				buttons = new ImageButton[] { startButton, mainMenuButton, combatMenuButton,
						targetMenuButton, shopButton };
			}
		}
		showMenu(buttons);
	}

	protected final void showMenu(ImageButton[] buttons) {
		// While the row is shown, the right soft key becomes id 66, which only closes the menu.
		rightCommand = new Command2(66, StakeWatcher.getLabel(64), this);
		int buttonSize = 28;
		// Row width is n * 28 + (n + 1) * 3. For 4 buttons that is 112 + 15 = 127, centered at x =
		// (176 - 127) >> 1 = 24 on a 176 px screen.
		int width = buttons.length * buttonSize + (buttons.length + 1) * 3;
		int x = (Display2.width - width) >> 1;
		int y = Display2.height - ThemePainter.rightSlotWidth - bottomBarHeight - 5;
		// Each button is anchored at the player's on-screen position, and the first one takes
		// focus.
		int anchorX = AppContext.player.posX - cameraX.value;
		int anchorY = AppContext.player.posY - cameraY.value;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].anchorX = anchorX;
			buttons[i].anchorY = anchorY;
			buttons[i].x = x;
			buttons[i].y = y;
			x += buttonSize + 3;
			buttons[i].setFocused(i == 0);
			menuPanel.add(buttons[i]);
		}
		menuPanel.layout();
		addWidget(menuPanel);
		menuPanel.focus();
		menuOpen = true;
	}

	/**
	 * The step is the player's speed minus `touchOffset`. The tested point is the leading edge:
	 * the player's offset for left, the offset plus the bounds width for right. If the point is
	 * off the map or blocked, the player does not move this frame.
	 */
	private void moveInDirection(int direction) {
		Actor player = AppContext.player;
		int newX = 0;
		int newY = 0;
		int offsetX = 0;
		switch (direction) {
		case 0:
			newX = player.posX;
			newY = player.posY - player.speed + touchOffset;
			offsetX = 0;
			break;
		case 1:
			newX = player.posX;
			newY = player.posY + player.speed - touchOffset;
			offsetX = 0;
			break;
		case 2:
			newX = player.posX - player.speed + touchOffset;
			newY = player.posY;
			offsetX = player.offsetX;
			break;
		case 3:
			newX = player.posX + player.speed - touchOffset;
			newY = player.posY;
			offsetX = player.offsetX + player.bounds.size.x;
			break;
		}
		if (map.isInside(newX + offsetX, newY + player.offsetY)) {
			if (!isBlocked(newX + offsetX, newY + player.offsetY)) {
				player.moveTo(newX, newY);
			}
		}
	}

	/**
	 * Always returns false here, so only `map.isInside` limits movement unless a subclass
	 * overrides it.
	 */
	protected boolean isBlocked(int x, int y) {
		return false;
	}

	/**
	 * Key state held before the interruption is discarded.
	 */
	public final void onResume(Alert2 prompt) {
		super.onResume(prompt);
		clearKeys();
	}

	/**
	 * Images load only for ids 1 and 2. Any other non-zero id still starts a timed effect that
	 * paints nothing until it expires. `duration` is in seconds.
	 */
	public final void startEffect(byte id, int duration) {
		effectDuration = duration;
		if (id == 1) {
			effectImage = ResourceLoader.loadImage("/common.dat", 35);
		}
		if (id == 2) {
			effectImage = ResourceLoader.loadImage("/common.dat", 38);
		}
		effectFrame = 0;
		effectStartTime = System.currentTimeMillis();
		effectType = id;
	}

	/**
	 * Clears any direction state left from before the screen was shown.
	 */
	public final void onShow() {
		super.onShow();
		clearKeys();
	}
	
	/**
	 * Empty strings, so painting can draw before `refreshStatusText` runs.
	 */
	public static void cinitclone() {
		frameIndex = 0;
		levelName = "";
		goldText = "";
	}
	/**
	 * Also resets the animation timer, and sets the strings to null rather than empty.
	 */
	public static void clears() {
		lastFrameTime = 0;
		frameIndex = 0;
		levelName = null;
		goldText = null;
	}
}
