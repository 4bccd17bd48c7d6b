/*
 * Draws a pet home or visiting screen and keeps its pets and placed items in step with server
 * messages. The constructor loads images and derives the sky, ground and tile layout from the
 * ground bar's height, then setupSlots sizes the slot grid and builds the ChoicePanel. Pets and
 * items sit in two Vectors and are found by linear scans on index or slot. Server-driven methods
 * look a pet up by index and update its timers, needs, stats or current action. Paint methods draw
 * the scene and header each frame, and perform turns menu command ids into screens or outgoing
 * packets.
 */
package app.ui;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Implements Callback so every Command2 built with this as its target comes back to perform.
 */
public final class BattleScreen extends BaseScreen implements Callback {
	/**
	 * Pets on the grid, each found by index or by slot with a first-match scan.
	 */
	public Vector monsters = new Vector();

	/**
	 * AnimatedSprite entries whose offsetY holds the slot number they occupy.
	 */
	public Vector items = new Vector();

	/**
	 * Grid cell count with four cells per row, as slotX and slotY show; setupSlots overwrites it.
	 */
	public int slotCount = 16;

	/**
	 * Top-left corner of the ChoicePanel, set in setupSlots.
	 */
	private SmoothValue posX = new SmoothValue();

	private SmoothValue posY = new SmoothValue();

	public int score;

	public boolean isHome;

	public int unitCount;

	/**
	 * Static: case 20 of perform stores the index of the pet under the cursor here before opening
	 * the trade screen; clears resets it.
	 */
	public static int timerA = 0;

	public static int timerB = 0;

	ChoicePanel popup;

	Pet selectedMonster;

	int cursor;

	private SpriteAnimator slotSprite;

	// Hình ảnh nền
	private Image barImage;

	private Image cloudImage;

	private Image tileImage;

	// Vị trí của bầu trời
	private int groundY;

	/**
	 * Copies of barImage needed to cover the screen width, plus one for the partial copy.
	 */
	private int repeatCount;

	private int tileColumns;

	/**
	 * Top y of the tiled ground, which is always groundY plus the bar height, so the tiles start
	 * just under the bar.
	 */
	private int gridTop;

	private int gridRows;

	// Vị trí của từng đám mây
	private int[] cloudY;

	private int[] cloudX;

	// Tốc độ của từng đám mây
	private byte[] cloudSpeed;

	public ShopPetScreen subMenu;

	public SpriteAnimator leftButton;

	public SpriteAnimator rightButton;

	private Font font;

	/**
	 * topY and leftX are the header text origin; narrow screens use different values.
	 */
	private int topY;

	private int leftX;

	private int animFrame = 0;

	/**
	 * update advances animFrame only when more than 100 ms have passed since this time.
	 */
	private long lastFrameTime;

	private Style battleBg;

	/**
	 * Four regular-font line heights, used as the height of the info panel.
	 */
	private int lineStep = Fonts.regular.getHeight() << 2;

	/**
	 * Places the info panel above the bottom slot strip and its margin.
	 */
	private int panelY = Display2.height - lineStep
			- ThemePainter.rightSlotWidth - ThemePainter.margin;

	/**
	 * Read and written through the static accessors; paintOverlay draws the panel only when this
	 * is set and the popup has a pet.
	 */
	private boolean isPanelShown;

	public SpriteAnimator[] monsterSprites;

	private static Image infoIcon;

	public SpriteAnimator[] itemSprites;

	private long startTime;

	static {
		Static.regClass(10);
		cinitclone();
	}

	public BattleScreen() {
		super(true);
		fullScreen = true;
		content.enabled = true;

		// The base screen and this screen both start with the text font; narrow screens replace
		// the local one below.
		super.font = Resources.textFont;
		// Cài đặt vị trí và font
		topY = 2;
		leftX = 20;
		font = Resources.textFont;
		// Screens 128 px wide or less use the small font and move the header text down and left.
		if (Display2.width <= 128) {
			font = Resources.getSmallFont();
			topY = 6;
			leftX = 18;
		}
		// Load hình ảnh 
		loadImages();
		// tính toán địa điểm vẽ
		int usedMinus = Display2.height - ThemePainter.rightSlotWidth - 10
				- 160;
		// Example with height 320 and rightSlotWidth 20: 320 - 20 - 10 - 160 = 130, minus 80 gives
		// 50; with a 30 px bar groundY is 50 - 20 - 30 + 80 = 80 and gridTop is 110. These use
		// barImage, so loadImages has to run first.
		usedMinus -= 80;

		groundY = usedMinus - 20 - barImage.getHeight() + 80;
		// repeat ngang
		repeatCount = Display2.width / barImage.getWidth() + 1;
		// số cột gạch phủ hết Display2.width
		tileColumns = Display2.width / 24 + 1;
		// các điểm top mặt đất
		gridTop = usedMinus - 20 + 80;
		
		// Example: (320 - 110) / 24 + 1 = 9 rows; the extra row covers the partial row at the
		// bottom.
		gridRows = (Display2.height - gridTop) / 24 + 1;

		// Khởi tạo mây
		layoutGround();
		// base style
		battleBg = new Style();
	}

	/**
	 * Example with 16 slots: the panel height is 4 rows × 40 + 160 = 320, and calA is half the
	 * space left between the bottom of the ground bar and the bottom strip, which centres the
	 * panel vertically. The x value centres the 320 px panel. The slot frame index is slotCount /
	 * 4 - 2, so 8 slots pick frame 0, 12 pick frame 1 and 16 pick frame 2. popup is created here,
	 * so refresh and perform need this called first.
	 */
	public final void setupSlots(int slotCount) {
		// Đặt lại số ô và vị trí khung chọn
		this.slotCount = slotCount;

		int calMinus = (slotCount >> 2) * 40;
		calMinus += 160;

		int calA = Display2.height - ThemePainter.rightSlotWidth
				- (groundY + barImage.getHeight());
		
		
		calA -= calMinus;
		calA >>= 1;
		
		int h = groundY + barImage.getHeight() + calA ;
		posX.value = (Display2.width >> 1) - 80 - 80;
	    posY.value = h;
		

		popup = new ChoicePanel(this);
		popup.setBounds(posX.value, posY.value, 320, calMinus);
		content.add(popup);
		// chọn khung hình theo số ô
		int predatorType = (slotCount) / 4 - 2;
		Image image = null;
		ResourceLoader.setResourcePath(AssetIds.battle);
		try {
			image = ResourceLoader.createImage(1);
		} catch (Exception ex) {

		}
		AnimationData animData = new AnimationData();
		// Stream 0 holds the frame data; every frame is given image 1 before the chosen frame is
		// wrapped.
		animData.read(new DataInputStream(ResourceLoader.openStream(0)));
		int i;
		for (i = 0; i < animData.frames.length; i++) {
			animData.frames[i].image = image;
		}
		slotSprite = new SpriteAnimator(animData.frames[predatorType]);
	}

	public final void markStartTime() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * A pet that already has a slot of 0 or more keeps it. Otherwise it gets a random slot from 0
	 * to slotCount - 1 that no pet holds, or -1 when all are taken. The pet is added first, but
	 * its own negative slot never matches a k of 0 or more.
	 */
	public final void addMonster(Pet pet) {
		monsters.addElement(pet);
		if (pet.slot >= 0) {
			return;
		}
		// Tìm kiếm slot trống
		Vector solts = new Vector();
		for (int k = 0; k < slotCount; k++) {
			if (findMonsterBySlot(k) == null) {
				solts.addElement(new Integer(k));
			}
		}
		int monsterSlot;
		if (solts.isEmpty()) {
			monsterSlot = -1;
		} else {
			monsterSlot = ((Integer) solts.elementAt(FormatUtil
					.nextRandom(solts.size()))).intValue();
		}
		pet.slot = monsterSlot;
	}

	/**
	 * Same random pick as addMonster, but over cells with no item, returning -1 when every cell
	 * has one.
	 */
	public final int findFreeSlot() {
		Vector vecEmptySlots = new Vector();
		for (int i = 0; i < slotCount; i++) {
			if (findItemBySlot(i) == null) {
				vecEmptySlots.addElement(new Integer(i));
			}
		}
		if (vecEmptySlots.isEmpty()) {
			return -1;
		}
		int idx = ((Integer) vecEmptySlots.elementAt(FormatUtil
				.nextRandom(vecEmptySlots.size()))).intValue();
		return idx;
	}

	/**
	 * The second argument becomes offsetY, which findItemBySlot treats as the slot and
	 * trainMonster passes to walkToSlot.
	 */
	public final void addItem(AnimatedSprite sprite, int x) {
		items.addElement(sprite);
		sprite.offsetY = x;
	}

	private AnimatedSprite findItemById(int id) {
		for (int i = 0; i < items.size(); i++) {
			AnimatedSprite itemSprite = (AnimatedSprite) items.elementAt(i);
			if (itemSprite.index == id) {
				return itemSprite;
			}
		}
		return null;
	}

	/**
	 * Does nothing when no item has that index.
	 */
	public final void removeItem(int targetIndex) {
		AnimatedSprite itemSprite = findItemById(targetIndex);
		if (itemSprite != null) {
			items.removeElement(itemSprite);
		}
	}

	/**
	 * event is an Object[] whose first element is the chosen Command2. Case 0 builds the menu: at
	 * home it lists the management commands, and on a visit it lists a challenge entry (id 20),
	 * only when the popup has a pet under the cursor, plus leave (id 1). Confirming leave issues
	 * id 111.
	 */
	public final void perform(Object event) {
		Command2 cmd = (Command2) ((Object[]) event)[0];
		switch (cmd.id) {
		case 0: {
			Vector menuItems = new Vector();
			if (isHome) {
				menuItems.addElement(new Command2(10, StakeWatcher.getLabel(463), this));
				menuItems.addElement(new Command2(11, StakeWatcher.getLabel(649), this));
				menuItems.addElement(new Command2(12, "Mini game", this));
				menuItems.addElement(new Command2(13, StakeWatcher.getLabel(626), this));
				menuItems.addElement(new Command2(14, StakeWatcher.getLabel(159), this));
				menuItems.addElement(new Command2(17, "Lai pet", this));
				menuItems.addElement(Dialogs.backCommand);
			} else {
				if (ChoicePanel.getPet(popup) != null) {
					menuItems.addElement(new Command2(20, StakeWatcher.getLabel(667), this));
				}
				menuItems.addElement(new Command2(1, StakeWatcher.getLabel(139), this));
			}
			showMenu(menuItems, 0);
			break;
		}
		// With a sub menu it is shown instead of closing the dialog and sending the
		// acknowledgement.
		case 10:
			if (subMenu != null) {
				subMenu.show(1, true);
			} else {
				Dialogs.close();
				PacketSender3.sendAck();
			}
			break;
		case 111:
			new SplashScreen(1).show(0);
			Network2.sendInt61(0);
			break;
		case 11:
			Dialogs.close();
			PacketSender3.sendByte((byte) 5);
			break;
		case 18:
			clearMenu();
			PacketSender3.sendByteIntB((byte) 1,
					((Integer) cmd.data).intValue());
			Dialogs.close();
			break;
		case 17:
			PacketSender3.sendByteB((byte) 1);
			Dialogs.close();
			break;
		case 16:
			clearMenu();
			PacketSender3.sendByteInt((byte) 1,
					((Integer) cmd.data).intValue());
			break;
		case 12: {
			TradeScreen vending = new TradeScreen(this, (byte) 1);
			vending.show(0, true);
			break;
		}
		case 13: {
			TradeScreen vending = new TradeScreen(this, (byte) 0);
			vending.show(0, true);
			break;
		}
		case 20: {
			// challenge the neighbour's pet under the cursor
			timerA = ChoicePanel.getPet(popup).index;
			TradeScreen vending = new TradeScreen(this, (byte) 2);
			vending.show(0, true);
			break;
		}
		case 14:
			Dialogs.close();
			Network2.sendOptional121(Dialogs.localPlayer.imageIndex, 0);
			break;
		// cmd.data is {item id, plat id, slot}, written as three ints after sub-type 8 in packet
		// 66.
		case 15:
			clearMenu();
			int[] data = (int[]) cmd.data;
			int itemid = data[0];
			int platid = data[1];
			int slot = data[2];
			Packet pk = new Packet(66);
			pk.writeByte(8);
			pk.writeInt(itemid);
			pk.writeInt(platid);
			pk.writeInt(slot);
			Network2.session.send(pk);
			pk.close();
			Dialogs.close();
			break;
		case 19:
			clearMenu();
			Integer petId = (Integer) cmd.data;
			Packet packet0 = new Packet(66);
			packet0.writeByte(29);
			packet0.writeInt(petId.intValue());
			Network2.session.send(packet0);
			packet0.close();
			Dialogs.close();
			break;
		case 1:
			Dialogs.showConfirm(StakeWatcher.getLabel(77),
					new Command2(111, StakeWatcher.getLabel(580), this),
					Dialogs.cancelItem);
			break;
		case 2:
			PacketSender3.sendPing();
			break;
		case 3:
			setScreen(null);
			break;
		// Consumed without action so the id never reaches super.perform.
		case 4:
			break;
		default:
			super.perform(event);
		}
	}

	/**
	 * Ignored at home; pets leave the list only while visiting.
	 */
	public final void removeMonster(int targetIndex) {
		if (!isHome) {
			Pet monster = findMonsterById(targetIndex);
			if (monster != null) {
				monsters.removeElement(monster);
			}
		}
	}

	/**
	 * Every pet's events are cleared, then itemSlots[k] goes to the pet whose index is
	 * playerIds[k]. The arrays are parallel, so playerIds must be at least as long as itemSlots.
	 * This runs only while visiting.
	 */
	public final void updateSlots(ItemSlot2[] itemSlots, int[] playerIds) {
		if (!isHome) {
			for (int k = monsters.size(); --k >= 0;) {
				Pet monster = (Pet) monsters.elementAt(k);
				monster.events.removeAllElements();
			}
			int k = itemSlots.length;
			while (--k >= 0) {
				Pet monster = findMonsterById(playerIds[k]);
				if (monster != null) {
					monster.events.addElement(itemSlots[k]);
				}
			}
		}
	}

	/**
	 * Each positive timer clears one need bit and the matching need: healTime clears 2, batTimer
	 * clears 0 and hungerTimer clears 1. lastTick is reset so the countdowns run from now. The
	 * item's elapsed value changes only if the pet exists.
	 */
	public final void applyMonsterStats(int monsterIndex, int healTime,
			int batTimer, int hungerTimer, int itemIndex, int opr) {
		Pet monster = findMonsterById(monsterIndex);
		if (monster != null) {
			monster.sleepTimer = healTime;
			if (monster.sleepTimer > 0) {
				monster.needsBits = FormatUtil.clearBit(monster.needsBits, 2);
				monster.clearNeed(2);
			}
			monster.sleepCap = batTimer;
			if (monster.sleepCap > 0) {
				monster.needsBits = FormatUtil.clearBit(monster.needsBits, 0);
				monster.clearNeed(0);
			}
			monster.playCap = hungerTimer;
			if (monster.playCap > 0) {
				monster.needsBits = FormatUtil.clearBit(monster.needsBits, 1);
				monster.clearNeed(1);
			}
			monster.lastTick = System.currentTimeMillis();
			AnimatedSprite itemSprite = findItemById(itemIndex);
			if (itemSprite != null) {
				itemSprite.elapsed = opr;
			}
		}
	}

	/**
	 * A zero backPackIndex adds nothing; otherwise oti seconds are added as milliseconds, so 30
	 * becomes 30000.
	 */
	public final void addDuration(int monsterIndex, byte backPackIndex, int oti) {
		Pet monster = findMonsterById(monsterIndex);
		if (backPackIndex != 0) {
			if (monster != null) {
				monster.actionDuration += oti * 1000;
			}
		}
	}

	/**
	 * An itemIndex of 0 or less starts no action but still unlocks the pet. At home a dialog
	 * reports the duration; on a visit the pet walks to the item's slot. The item delay is
	 * repeatCount seconds in ms.
	 */
	public final void trainMonster(int monsterIndex, int itemIndex, int opr,
			int repeatCount) {
		clearMenu();
		Pet monster = findMonsterById(monsterIndex);
		if (itemIndex > 0) {
			AnimatedSprite itemSprite = findItemById(itemIndex);
			if (monster != null && itemSprite != null) {
				itemSprite.elapsed = opr;
				byte[] duration = FormatUtil.splitDuration(opr);
				String str = StakeWatcher.getLabel(467) + ": "
						+ duration[3] + "ng" + duration[0] + "h" + duration[1]
						+ "p" + duration[2] + "s";
				if (isHome) {
					String timeStr = FormatUtil
							.formatDuration(repeatCount);
					Dialogs.show((new StringBuffer()).append(monster.petName).append(" ")
							.append(StakeWatcher.getLabel(651)).append(timeStr).toString());
				} else {
					monster.walkToSlot(itemSprite.offsetY);
				}
				itemSprite.delay = repeatCount * 1000;
				monster.startAction(itemSprite, false);
			}
		}
		if (monster != null) {
			monster.locked = false;
		}
	}

	/**
	 * Replaces the stats and timers, restarts the countdown base and resets the action. The
	 * message is wrapped to the screen width minus two margins. Line i is placed at the pet's posY
	 * + 80 + rightSlotWidth × (i + 1) and centred horizontally.
	 */
	public final void showMonsterInfo(int monsterIndex, int[][] paramArray,
			int healTime, int batTimer, int hungerTimer, String poo) {
		Pet monster = findMonsterById(monsterIndex);
		if (monster != null) {
			monster.stats = paramArray;
			monster.sleepTimer = healTime;
			monster.hungerTimer = batTimer;
			monster.playTimer = hungerTimer;
			monster.lastTick = System.currentTimeMillis();
			monster.resetAction();
			Font font = Resources.textFont;
			String[] lines = font.wrapText(poo, Display2.width - (ThemePainter.margin << 1));
			for (int i = 0; i < lines.length; i++) {
				FloatingText text = new FloatingText();
				text.show(lines[i], Display2.centerX - (Fonts.small.stringWidth(lines[i]) >> 1), monster.posY + 80 + ThemePainter.rightSlotWidth * (i + 1));
				effects.addElement(text);
			}
		}
	}

	public final void refreshMonster(int monsterIndex) {
		clearMenu();
		Pet monster = findMonsterById(monsterIndex);
		if (monster != null) {
			monster.resetAction();
		}
	}

	// Thêm trứng (chỉ khi ở nhà)
	public final void addEgg(int id, String spriteName, int duration, int itemIndex) {
		// Eggs exist only at home. The name "???" makes drawInfoPanel show a hatch countdown
		// instead of stats, and slot -1 lets addMonster pick a random free slot.
		if (!isHome) {
			return;
		}
		Pet egg = new Pet(this);
		egg.slot = -1;
		egg.index = id;
		egg.mode = 10;
		egg.petName = "???";
		egg.spriteName = spriteName;
		AnimatedSprite itemSprite = findItemById(itemIndex);
		if (itemSprite != null) {
			egg.startAction(itemSprite, false);
		}
		egg.setDuration(duration, duration);
		egg.emote = 0;
		addMonster(egg);
	}

	public final void upgradeQuality(int monsterIndex, int level) {
		clearMenu();
		Pet monster = findMonsterById(monsterIndex);
		if (monster != null) {
			// The new quality level is kept in emote.
			monster.emote = level;
			Dialogs.show((new StringBuffer()).append("T\u0103ng ch\u1ea5t l\u01b0\u1ee3ng lai ").append(
					monster.petName).append(" th\u00e0nh c\u00f4ng").toString());
		}
	}

	/**
	 * Only the first pet with the same index, scanning from the end, is removed; its action is
	 * reset to mode 0 and detached first. Setting slot to -1 makes addMonster place the new pet in
	 * a random free cell.
	 */
	public final void replaceMonster(Pet monster) {
		clearMenu();
		for (int k = monsters.size(); --k >= 0;) {
			if (((Pet) monsters.elementAt(k)).index == monster.index) {
				if (((Pet) monsters.elementAt(k)).currentAction != null) {
					((Pet) monsters.elementAt(k)).currentAction.mode = 0;
					((Pet) monsters.elementAt(k)).currentAction = null;
				}
				monsters.removeElementAt(k);
				break;
			}
		}
		monster.slot = -1;
		addMonster(monster);
		Dialogs.show((new StringBuffer())
				.append("Gia \u0111\u00ecnh b\u1ea1n \u0111\u00e3 c\u00f3 th\u00e0nh vi\u00ean m\u1edbi: ")
				.append(monster.petName).toString());
	}

	/**
	 * Pet.removeItem returns the new array, so it is stored back; applyBonusB does the same for
	 * toys.
	 */
	public final void applyBonusA(int monsterIndex, int bonusLeft) {
		Pet monster = findMonsterById(monsterIndex);
		if (monster != null && monster.items != null) {
			monster.items = Pet.removeItem(monster.items, bonusLeft);
		}
	}

	public final void applyBonusB(int monsterIndex, int bonusRight) {
		Pet monster = findMonsterById(monsterIndex);
		if (monster != null && monster.toys != null) {
			monster.toys = Pet.removeItem(monster.toys, bonusRight);
		}
	}

	/**
	 * Render hiển thị lên màn hình game
	 * Sky > tách ranh giới với Ground
	 */
	public final void paintBackground() {
		// đổ màu bầu trời
		Display2.graphics.setColor(0xc7ebff);
		// Paint order is sky, ground bar, clouds, tiles, flags, header, status bars and speech
		// bubbles, so each layer covers the ones before it.
		Display2.graphics.fillRect(0, 0, Display2.width, groundY);
		int j;
		// đổ màu mặt đất
		for (j = 0; j < repeatCount; j++) {
			// groundY = điểm đặt y
			// khoảng cách width khoảng W * số lần
			Display2.graphics.drawImage(barImage,
					barImage.getWidth() * j, groundY, 0);
		}
		// Hiển thị đám mây
		for (j = 0; j < cloudY.length; j++) {
			Display2.graphics.drawImage(cloudImage, cloudX[j],
					cloudY[j], 0);
			// Clouds move inside paint, so speed is pixels per paint call; a cloud past the right
			// edge restarts one width to the left of the screen.
			cloudX[j] = cloudX[j] + cloudSpeed[j];
			if (cloudX[j] > Display2.width) {
				cloudX[j] = -cloudImage.getWidth();
			}
		}
		// Lát gạch mặt đất
		for (j = 0; j < tileColumns; j++) {
			for (int k = 0; k < gridRows; k++) {
				Display2.graphics.drawImage(tileImage, j * 24, gridTop
						+ 24 * k, 0);
			}
		}
		// Hiển thị cờ pet
		if (FriendListScreen.flags != null) {
			// Flags show for 39 of every 50 ticks, which makes them blink.
			if (Display2.tick % 50 > 10) {
				// xTmp moves right only for flags that are drawn, so the visible flags stay packed
				// with a 15 px gap.
				int xTmp = 1;
				if (FriendListScreen.flags[0]) {
					Display2.graphics.drawImage(Resources.flagIcon1, xTmp, 35, 0);
					xTmp += Resources.flagIcon1.getWidth() + 15;
				}
				if (FriendListScreen.flags[1]) {
					Display2.graphics.drawImage(Resources.flagIcon2, xTmp, 35, 0);
					xTmp += Resources.flagIcon2.getWidth() + 15;
				}
				if (FriendListScreen.flags[2]) {
					Display2.graphics.drawImage(Resources.flagIcon3, xTmp, 35, 0);
				}
			}
		}
		// Hiển thị ký tự
		font.drawString(Display2.graphics, Dialogs.localPlayer.title, leftX, topY, 0);
		font.drawString(Display2.graphics, Dialogs.localPlayer.nick, leftX, topY
				+ font.getHeight(), 0);
		// biểu tượng động góc trên
		Display2.graphics.drawRegion(Resources.levelSheet, animFrame * 14, 0,
				14, 14, 0, 2, topY, 0);
		// border bot
		Display2.graphics.drawImage(Resources.divider, 2, topY
				+ Resources.levelSheet.getHeight() + (ThemePainter.margin << 1), 0);
		// base Point 
		int iconX = Display2.width - 62;
		// Anchor 17 is HCENTER | TOP, so the rank image and text are centred on iconX.
		Display2.graphics.drawImage(Resources.barImage, iconX, topY + 1, 17);
		Resources.textFont.drawString(Display2.graphics, Dialogs.localPlayer.rankText, iconX, topY
				+ 4, 17);
		// Subtraction binds before the shift: a 20 px image gives (20 - 12) >> 1 = 4, centring the
		// two 6 px bars.
		int barY = topY + (Resources.barImage.getHeight() - 12 >> 1);
		int barX = Display2.width - 48;
		Display2.graphics.setColor(0xcccccc);
		Display2.graphics.fillRect(barX - 2, barY, 48, 6);
		Display2.graphics.fillRect(barX - 2, barY + 6, 48, 6);
		Display2.graphics.setColor(38874);
		int fillWidth1 = 0;
		// The divisor is checked for zero. Example: 30 wins, 10 draws and 50 losses give 20 × 45 /
		// 40 = 22 px.
		if (Dialogs.localPlayer.lossCount - Dialogs.localPlayer.drawCount != 0)
			fillWidth1 = (Dialogs.localPlayer.winCount - Dialogs.localPlayer.drawCount)
					* 45
					/ (Dialogs.localPlayer.lossCount - Dialogs.localPlayer.drawCount);
		Display2.graphics.fillRect(barX, barY, fillWidth1, 6);
		Display2.graphics.setColor(0xffa83c);
		// Example: team 3 of side 6 gives 3 × 45 / 6 = 22 px of the 45 px scale.
		int fillWidth2 = Dialogs.localPlayer.team * 45
				/ Dialogs.localPlayer.side;
		Display2.graphics.fillRect(barX, barY + 6, fillWidth2, 6);
		// A black 48 px outline with a white 46 px inner outline one pixel in gives each bar a
		// bevel.
		Display2.graphics.setColor(0x0);
		Display2.graphics.drawRect(barX - 2, barY, 0x30, 6);
		Display2.graphics.drawRect(barX - 2, barY + 6, 0x30, 6);
		Display2.graphics.setColor(0xffffff);
		Display2.graphics.drawRect(barX - 2 + 1, barY + 1, 0x2e, 4);
		Display2.graphics.drawRect(barX - 2 + 1, barY + 6 + 1, 0x2e, 4);
		for (int i = 0; i < SpeechBubble.bubbles.size(); i++) {
			SpeechBubble speech = (SpeechBubble) SpeechBubble.bubbles
					.elementAt(i);
			speech.paint();
		}
	}

	/**
	 * The pet panel is drawn after the base overlay, so it sits on top.
	 */
	public final void paintOverlay() {
		super.paintOverlay();
		if (isPanelShown && ChoicePanel.getPet(popup) != null) {
			drawInfoPanel(battleBg, panelY, lineStep,
					ChoicePanel.getPet(popup).petName,
					ChoicePanel.getPet(popup).spriteName,
					ChoicePanel.getPet(popup).stats);
		}
	}

	/**
	 * Fills a full-width panel with the style, then shows a hatch countdown for "???" pets or
	 * three stat rows. The "???" branch reads the popup by casting Display2.current, so it works
	 * only while a BattleScreen is current. Remaining time is actionDuration - (now - actionStart)
	 * in ms, divided by 1000; for example 60000 with 15000 elapsed gives 45 s. Each stats row is
	 * {value, current, min, max}.
	 */
	public static void drawInfoPanel(Style style, int panelY, int panelH,
			String name, String spriteName, int[][] stats) {
		Font font = Fonts.regular;
		int pos_x = 0;
		int pos_y = panelY;
		int width = Display2.width;
		int height = panelH;
		style.draw(pos_x, pos_y, width, height, Display2.graphics);
		Display2.graphics.drawImage(infoIcon, Display2.width - 100, panelY - 4, 0);
		font.drawString(Display2.graphics, name, Display2.width - 50, panelY
				- (font.getHeight() >> 1) + 6 - 4, 17);
		int startY = panelY + (font.getHeight() - 8);
		if (name.equals("???")) {
			Pet panel = ChoicePanel.getPet(((BattleScreen) Display2.current).popup);
			startY += font.getHeight() + 2;
			String timeStr = FormatUtil.formatDuration((panel.actionDuration - (System
					.currentTimeMillis() - panel.actionStart)) / 1000);
			timeStr = (new StringBuffer()).append("Tr\u1ee9ng n\u1edf: ").append(timeStr).toString();
			font.drawString(Display2.graphics, timeStr, 10, startY, 0);
		} else {
			drawStatBar(startY, font, "Nh\u1ea3y: ",
					stats[0][0], stats[0][1], stats[0][2], stats[0][3]);
			startY += font.getHeight() + 2;
			drawStatBar(startY, font, "Nhanh: ",
					stats[1][0], stats[1][1], stats[1][2], stats[1][3]);
			startY += font.getHeight() + 2;
			drawStatBar(startY, font, "Kh\u1ecfe: ",
					stats[2][0], stats[2][1], stats[2][2], stats[2][3]);
		}
		// A sprite name that loads no image just skips the picture.
		Image image = Resources.loadImage(spriteName);
		if (image != null) {
			Display2.graphics.drawImage(image, Display2.width - 40, Display2.height
					- image.getHeight() - ThemePainter.rightSlotWidth - 10, 0);
		}
	}

	/**
	 * prog = (cur - min) × 50 / (max - min); for example cur 30, min 10 and max 50 give 25. The
	 * coloured part is 50 - prog wide and shrinks as cur nears max. Each bar is drawn twice,
	 * darker at (71, y + 6) and lighter at (70, y + 5), which gives a one-pixel shadow.
	 */
	private static void drawStatBar(int y, Font font, String lbl, int val,
			int cur, int min, int max) {
		font.drawString(Display2.graphics, (new StringBuffer()).append(lbl)
				.append(val).toString(), 20, y, 0);
		int prog = 0;
		if (max - min != 0) {
			prog = ((cur - min) * 50) / (max - min);
		}
		Display2.graphics.setColor(0x4202);
		Display2.graphics.fillRect(71, y + 6, 50, 4);
		Display2.graphics.setColor(0xfcab1c);
		Display2.graphics.fillRect(71, y + 6, 50 - prog, 4);
		Display2.graphics.setColor(0x029900);
		Display2.graphics.fillRect(70, y + 5, 50, 4);
		Display2.graphics.setColor(0xffc732);
		Display2.graphics.fillRect(70, y + 5, 50 - prog, 4);
	}

	// Hàm load image
	private void loadImages() {
		// Each group loads in its own try block, so a failure in one does not stop the later
		// groups. Every id is read from the battle asset path set here.
		try {
			ResourceLoader.setResourcePath(AssetIds.battle);
			
			// load cloudImage(2)
			cloudImage = ResourceLoader.createImage(2);
			// load barImage(4) > mặt đất
			barImage = ResourceLoader.createImage(4);
			// load tileImage(3)
			tileImage = ResourceLoader.createImage(3);
			// AnimationData
			AnimationData animData = new AnimationData();
			// openStream 17
			animData.read(new DataInputStream(ResourceLoader.openStream(17)));
			// ảnh cho monsterSprites
			Image image = ResourceLoader.createImage(18);
			monsterSprites = new SpriteAnimator[animData.frames.length];
			for (int k = 0; k < animData.frames.length; k++) {
				animData.frames[k].image = image;
				monsterSprites[k] = new SpriteAnimator(animData.frames[k]);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			AnimationData animData = new AnimationData();
			animData.read(new DataInputStream(ResourceLoader.openStream(19)));
			Image image = ResourceLoader.createImage(20);
			itemSprites = new SpriteAnimator[animData.frames.length];
			int i = animData.frames.length;
			while (--i >= 0) {
				animData.frames[i].image = image;
				itemSprites[i] = new SpriteAnimator(animData.frames[i]);
			}
		} catch (Exception ex) {

		}
		Image image = null;
		try {
			// Load ảnh từ image index thứ 6
			image = ResourceLoader.createImage(6);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// Khởi tạo nút trái, phải từ stream index 5
			AnimationData animData = new AnimationData();
			animData.read(new DataInputStream(ResourceLoader.openStream(5)));
			for (int i = 0; i < animData.frames.length; i++) {
				animData.frames[i].image = image;
			}
			// Frames 0 and 1 of stream 5 become the left and right buttons.
			leftButton = new SpriteAnimator(animData.frames[0]);
			rightButton = new SpriteAnimator(animData.frames[1]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// Load InfoIcon Index 10
			infoIcon = ResourceLoader.createImage(10);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Column slot % 4 at a 40 px pitch: slot 5 gives 20 + 40 = 60.
	 */
	public static int slotX(int slot) {
		return 20 + (slot % 4) * 40;
	}

	/**
	 * Row slot / 4 at a 40 px pitch: slot 5 is row 1, so y is 60.
	 */
	public static int slotY(int slot) {
		int step = slot >> 2;
		return 20 + step * 40;
	}

	/**
	 * Returns the first item whose offsetY equals slot, or null.
	 */
	public final AnimatedSprite findItemBySlot(int slot) {
		for (int i = 0; i < items.size(); i++) {
			AnimatedSprite itemSprite = (AnimatedSprite) items.elementAt(i);
			if (itemSprite.offsetY == slot) {
				return itemSprite;
			}
		}
		return null;
	}

	/**
	 * Pets without a place hold slot -1, so a lookup for -1 returns the first of them.
	 */
	public final Pet findMonsterBySlot(int slot) {
		for (int i = 0; i < monsters.size(); i++) {
			Pet monster = (Pet) monsters.elementAt(i);
			if (monster.slot == slot) {
				return monster;
			}
		}
		return null;
	}

	public final Pet findMonsterById(int targetIndex) {
		for (int i = 0; i < monsters.size(); i++) {
			Pet monster = (Pet) monsters.elementAt(i);
			if (monster.index == targetIndex) {
				return monster;
			}
		}
		return null;
	}

	/**
	 * One cloud is placed per step from groundY upward, so the cloud count depends on the random
	 * steps. Each cloud gets a random x across the width and a speed of nextRandom(2) + 1.
	 */
	private void layoutGround() {
		Vector vecCloudY = new Vector();
		// bắt đầu từ groundY, trừ dần một khoảng ngẫu nhiên
		for (int y = groundY; y > 0; y -= FormatUtil.nextRandom(15)) {
			vecCloudY.addElement(new Integer(y));
		}
		int meteord = vecCloudY.size();
		cloudY = new int[meteord];
		cloudX = new int[meteord];
		cloudSpeed = new byte[meteord];
		for (int k = 0; k < meteord; k++) {
			// gán điểm k với phần tử thứ k của vec
			cloudY[k] = ((Integer) vecCloudY.elementAt(k)).intValue();
			// vị trí X và tốc độ ngẫu nhiên
			cloudX[k] = FormatUtil.nextRandom(Display2.width);
			cloudSpeed[k] = (byte) (FormatUtil.nextRandom(2) + 1);
		}
	}

	/**
	 * animFrame runs through 0 to 4, at most one step per 100 ms, and picks the 14 px column of
	 * levelSheet.
	 */
	public final void update() {
		super.update();
		long curTime = System.currentTimeMillis();
		if (curTime - lastFrameTime > 100L) {
			animFrame = (animFrame + 1) % 5;
			lastFrameTime = curTime;
		}
	}

	/**
	 * popup is created in setupSlots, which therefore has to run before refresh.
	 */
	public final void refresh() {
		super.refresh();
		popup.refresh();
	}

	/**
	 * Drops the static info icon along with shared fonts and cached resources; it is reloaded only
	 * when a new screen runs loadImages.
	 */
	public static void releaseResources() {
		infoIcon = null;
		Resources.releaseFonts();
		Resources.clearCache();
	}

	public static void clears() {
		timerA = 0;
		timerB = 0;
		infoIcon = null;
	}

	public static void cinitclone() {
	}

	
	
	// static method clone
	
	static SpriteAnimator getSlotSprite(BattleScreen screen) {
		// Package-level static accessors let other classes read slotSprite, startTime and
		// isPanelShown, and set isPanelShown; the setter returns the value it stored.
		return screen.slotSprite;
	}

	static long getStartTime(BattleScreen screen) {
		return screen.startTime;
	}

	static boolean isPanelShown(BattleScreen screen) {
		return screen.isPanelShown;
	}

	static boolean setPanelShown(BattleScreen screen, boolean val) {
		return screen.isPanelShown = val;
	}
}
