/*
 * Shows one family of pets on a grid of slots, with items also placed in slots, over a sky, tile
 * strip and ground backdrop with drifting clouds, plus a status bar and an info panel for the
 * selected pet. Pets live in members and items in items; every lookup is a linear scan over these
 * vectors by id or by slot, and the update methods find a pet by id and change its fields in
 * place. The constructor loads images and derives the backdrop geometry. enterPage must run before
 * refreshPanel or updateInfo, because it creates the choicePanel those methods read. handle turns
 * menu choices into menus, dialogs, screens or network packets.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class FamilyScreen extends Screen implements Handler
{
  /**
   * Pet entries; a pet's slotIndex places it on the grid, and a lookup returns the first match.
   */
  public Vector members = new Vector();
  /**
   * AnimatedSprite2 entries; the cursor field holds the slot and the duration field is compared as
   * the item id by findItemById.
   */
  public Vector items = new Vector();
  public int count;
  /**
   * Static so that the static paintInfoPanel can draw it; set by loadImages and nulled by
   * releaseResources and clears.
   */
  private static Image infoBackground;
  private Image tileImage;
  private Image cloudImage;
  private Image groundTile;
  private int groundY;
  private int tileColumns;
  private int groundColumns;
  private int groundTop;
  private int groundRows;
  /**
   * cloudY, cloudX and cloudSpeed are parallel arrays with one entry per cloud, all sized together
   * by buildClouds.
   */
  private int[] cloudY;
  private int[] cloudX;
  private byte[] cloudSpeed;
  ChoicePanel choicePanel;
  private int textY;
  private int textX;
  /**
   * Spinner frame from 0 to 4, advanced by tickAnimation; paintStatusBar uses it to pick a
   * 14-pixel column of the spinner sheet.
   */
  private int animFrame = 0;
  private long lastFrameTime;
  private TextRenderer font;
  private Background background;
  /**
   * Four lines of the info font tall.
   */
  private int infoHeight = Fonts.infoFont.getHeight() << 2;
  /**
   * Places the info panel just above the soft key bar and one margin.
   */
  private int infoY = Display2.screenHeight - infoHeight - Painter.softKeyHeight - Painter.margin;
  private boolean infoVisible;
  private long startTime;
  public boolean isOwnFamily;
  public Animator prevButton;
  public Animator nextButton;
  Pet selectedMember;
  int scrollOffset;
  public ShopPetScreen menu;
  private Animator portrait;
  public int level;
  /**
   * pendingCount and pendingTotal are static and are reset to zero by clears.
   */
  public static int pendingCount;
  public static int pendingTotal;
  /**
   * Hold the choice panel origin worked out in enterPage.
   */
  private Point originX = new Point();
  private Point originY = new Point();
  /**
   * Number of grid slots; addMember and findFreeItemIndex search slots 0 to slotCount - 1, and
   * enterPage overwrites it.
   */
  public int slotCount = 16;
  /**
   * Both sprite arrays are filled by loadImages and stay null if their group fails to load.
   */
  public Animator[] monsterSprites;
  public Animator[] petSprites;

  public FamilyScreen()
  {
    super(true);
    this.fullScreen = true;
    this.container.enabled = true;
    this.textFont = Assets.defaultFont();
    this.textY = 2;
    this.textX = 20;
    this.font = Assets.defaultFont();
    // Screens 128 pixels wide or narrower get the small font and a shifted text origin.
    if (Display2.screenWidth <= 128) {
      this.font = Assets.smallFont();
      this.textY = 6;
      this.textX = 18;
    }
    // The geometry below reads tileImage sizes, so the images must be loaded first.
    loadImages();

    // With a 320-pixel screen and a 20-pixel soft key bar this gives 320 - 20 - 10 - 160 - 80 =
    // 50.
    int topLimitY = Display2.screenHeight - Painter.softKeyHeight - 10 - 160 - 80;

    // Continuing the example with a 30-pixel tile, groundY = 50 - 20 - 30 + 80 = 80.
    this.groundY = (topLimitY - 20 - this.tileImage.getHeight() + 80);

    // One extra column covers the remainder; a 240-wide screen with 50-wide tiles gets 5 columns,
    // covering 250 pixels.
    this.tileColumns = (Display2.screenWidth / this.tileImage.getWidth() + 1);

    // Ground tiles are drawn as 24-pixel squares, again with one spare column.
    this.groundColumns = (Display2.screenWidth / 24 + 1);

    // This equals groundY plus the tile height (110 in the example), so the ground grid starts
    // right under the tile strip.
    this.groundTop = (topLimitY - 20 + 80);

    // In the example (320 - 110) / 24 + 1 = 9 rows, covering 216 pixels down to the bottom edge.
    this.groundRows = ((Display2.screenHeight - this.groundTop) / 24 + 1);
    // buildClouds starts from groundY, so it must follow the geometry.
    buildClouds();
    this.background = new Background();
  }

  public final void enterPage(int slotCount) {
    this.slotCount = slotCount;
    // Four slots per row at 40 pixels each plus 160; 16 slots give 4 * 40 + 160 = 320.
    int panelHeight = (slotCount >> 2) * 40 + 160;
    // panel is centred vertically in the space below the ground tiles
    int panelY = this.groundY + this.tileImage.getHeight() + (Display2.screenHeight - Painter.softKeyHeight - (
      this.groundY + this.tileImage.getHeight()) - panelHeight >> 1);
    // The panel is 320 wide, so starting 160 left of the centre centres it horizontally.
    this.originX.value = ((Display2.screenWidth >> 1) - 80 - 80);
    this.originY.value = panelY;

    // Creates the panel that refreshPanel and updateInfo later read.
    this.choicePanel = new ChoicePanel(this);
    this.choicePanel.setBounds(this.originX.value, this.originY.value, 320, panelHeight);
    container.add(this.choicePanel);

    // Picks one portrait state per row count: 16 slots give index 2 and 8 give 0, so slotCount
    // must be at least 8 and small enough to stay inside animSet.states.
    int idx = slotCount / 4 - 2;

    Image contourImage = null;
    // Selects the pack that the image and stream below are read from.
    ResourceLoader.setResourcePath(ResourceIds.familyPack);
    try {
      // If this load fails, contourImage stays null and every state below gets a null image.
      contourImage = ResourceLoader.createImage(1);
    } catch (Exception ex) {
    }
    ResourceData animSet = new ResourceData();
    animSet.load(new DataInputStream(ResourceLoader.openStream(0)));
    for (int i = 0; i < animSet.states.length; i++) {
      // Every state draws from the same contour image.
      animSet.states[i].image = contourImage;
    }

    this.portrait = new Animator(animSet.states[idx]);
  }

  public final void resetTimer() {
    // Read back through getStartTime.
    this.startTime = System.currentTimeMillis();
  }

  public final void addMember(Pet pet) {
    // The pet is stored even when no free slot exists.
    this.members.addElement(pet);
    // A pet that already has a slot keeps it without any check against other pets.
    if (pet.slotIndex >= 0) {
      return;
    }

    // The new pet is already in members but has a negative slot, so it never matches a slot index
    // here.
    Vector freeSlots = new Vector();
    for (int i = 0; i < this.slotCount; i++) {
      if (this.findMemberBySlot(i) == null) {
        freeSlots.addElement(new Integer(i));
      }
    }
    // Chooses a random free slot; with 16 slots and slots 3 and 7 taken there are 14 candidates,
    // and when none is free the slot becomes -1.
    pet.slotIndex = (freeSlots.isEmpty() ? -1 : 
      ((Integer)freeSlots.elementAt(Util.nextRandom(freeSlots.size())))
      .intValue());
  }

  /**
   * Same random choice as addMember but for items; the slot is not reserved until addItem stores
   * it.
   */
  public final int findFreeItemIndex() {
    Vector freeSlots = new Vector();
    for (int i = 0; i < this.slotCount; i++) {
      if (findItemBySlot(i) == null) {
        freeSlots.addElement(new Integer(i));
      }
    }
    if (freeSlots.isEmpty()) {
      return -1;
    }
    return 
      ((Integer)freeSlots.elementAt(Util.nextRandom(freeSlots.size())))
      .intValue();
  }

  public final void addItem(AnimatedSprite2 item, int slot) {
    // The slot is stored as given, with no occupancy check.
    this.items.addElement(item);
    item.cursor = slot;
  }

  private AnimatedSprite2 findItemById(int itemId) {
    for (int i = 0; i < this.items.size(); i++) {
      AnimatedSprite2 item;
      if ((item = 
        (AnimatedSprite2)this.items.elementAt(i)).duration == itemId) {
        return item;
      }
    }
    return null;
  }

  public final void removeItem(int itemId) {
    AnimatedSprite2 item;
    // Only the first item with this id is removed.
    if ((item = findItemById(itemId)) != null) {
      this.items.removeElement(item);
    }
  }

  public final void handle(Object selection)
  {
    MenuItem2 choice;
    // The selection is an Object array whose first element is the chosen MenuItem2; its id picks
    // the action, and unknown ids go to the superclass.
    switch ((choice = (MenuItem2)((Object[])selection)[0]).id) {
    // Reached from the confirm dialog built in case 1.
    case 111:
      new SplashScreen(1).start(0);
      Network2.disconnect(0);
      break;
    case 0:
      Vector options = new Vector();
      // Members of the own family get the five-option menu; others get a single option with id 1.
      if (this.isOwnFamily) {
        options.addElement(new MenuItem2(10, 
          AmountFieldListener.getLabel(463), this));
        options.addElement(new MenuItem2(11, 
          AmountFieldListener.getLabel(649), this));
        options.addElement(new MenuItem2(12, "Mini game", this));
        options.addElement(new MenuItem2(13, 
          AmountFieldListener.getLabel(626), this));
        options.addElement(new MenuItem2(14, 
          AmountFieldListener.getLabel(159), this));
        options.addElement(Dialog.closeItem);
      } else {
        options.addElement(new MenuItem2(1, 
          AmountFieldListener.getLabel(139), this));
      }
      this.showMenu(options, 0);
      break;
    case 1:
      Dialog.showConfirm(AmountFieldListener
        .getLabel(77), 
        new MenuItem2(111, AmountFieldListener.getLabel(580), this), 
        Dialog.cancelItem);
      break;
    case 2:
      PacketSender3.sendPing();
      break;
    case 3:
      goBack();
      break;
    case 4:
      break;
    case 10:
      // With a shop screen attached it opens that screen; otherwise it hides the dialog and sends
      // an acknowledgement.
      if (this.menu != null)
        this.menu.open(1, true);
      else {
        Dialog.hide();
        PacketSender3.sendAck();
      }
      break;
    case 11:
      Dialog.hide();
      PacketSender3.sendByte((byte)5);
      break;
    case 12:
      ModeScreen miniGame;
      (miniGame = new ModeScreen(this, (byte)1)).open(0, true);
      break;
    case 13:
      ModeScreen mode;
      (mode = new ModeScreen(this, (byte)0)).open(0, true);
      break;
    case 14:
      Dialog.hide();
      Network2.openProfile(Dialog.profile.id, 0);
      break;
    case 15:
    {
      closeMenu();
      int[] axp;
      // For this id the item data is an int array of three values, written in order after
      // subcommand byte 8.
      int memberId = (axp = (int[])choice.data)[0];
      int frameId = axp[1];
      int color = axp[2];
      Packet packet;
      (packet = new Packet(66)).writeByte(8);
      packet.writeInt(memberId);
      packet.writeInt(frameId);
      packet.writeInt(color);
      Network2.connection.send(packet);
      // The packet is recycled only after send has been called.
      packet.recycle();
      Dialog.hide();
      break;
    }
    case 16:
      closeMenu();
      // For ids 16, 18 and 19 the item data is an Integer carrying an id.
      PacketSender3.sendByteInt((byte)1, ((Integer)choice.data).intValue());
      break;
    case 17:
      PacketSender3.sendByteB((byte)1);
      Dialog.hide();
      break;
    case 18:
      closeMenu();
      PacketSender3.sendByteIntB((byte)1, ((Integer)choice.data).intValue());
      Dialog.hide();
      break;
    case 19:
    {
      closeMenu();
      int petId = ((Integer)choice.data).intValue();
      Packet packet;
      (packet = new Packet(66)).writeByte(29);
      packet.writeInt(petId);
      Network2.connection.send(packet);
      packet.recycle();
      Dialog.hide();
      break;
    }
    default:
      super.handle(selection);
    }
  }

  public final void removeMemberById(int petId) {
    Pet pet;
    // Only another player's family is changed here; the own family's list is left alone.
    if ((!this.isOwnFamily) && (
      (pet = findMemberById(petId)) != null))
      this.members.removeElement(pet);
  }

  public final void setMemberGifts(ItemRecord[] records, int[] ownerIds)
  {
    // The own family keeps its overlays untouched.
    if (this.isOwnFamily) {
      return;
    }
    int i = this.members.size();
    // Clears every member's overlays first, so members absent from the new lists end up with none.
    while (--i >= 0) {
      ((Pet)this.members.elementAt(i)).attachedOverlays.removeAllElements();
    }
    int j = records.length;
    // records and ownerIds are parallel, so ownerIds must be at least as long as records; records
    // whose owner is not a member are dropped.
    while (--j >= 0) {
      Pet pet;
      if ((pet = findMemberById(ownerIds[j])) != null) {
        pet.attachedOverlays.addElement(records[j]);
      }
    }
  }

  public final void updateMemberStats(int petId, int hungerTimer, int playTimer, int sleepTimer, int selectedItemId, int timerIndex)
  {
    Pet pet;
    if ((pet = findMemberById(petId)) != null) {
      pet.hungerCountdown = hungerTimer;
      // A positive timer clears the matching status bit and activity flag: hunger uses 2, play 0
      // and sleep 1; zero or negative timers leave the flags set.
      if (pet.hungerCountdown > 0) {
        pet.statusFlags = Util.clearBit(pet.statusFlags, 2);
        pet.clearActivityFlag(2);
      }
      pet.playPeriod = playTimer;
      if (pet.playPeriod > 0) {
        pet.statusFlags = Util.clearBit(pet.statusFlags, 0);
        pet.clearActivityFlag(0);
      }
      pet.sleepPeriod = sleepTimer;
      if (pet.sleepPeriod > 0) {
        pet.statusFlags = Util.clearBit(pet.statusFlags, 1);
        pet.clearActivityFlag(1);
      }
      // Stamps the time that the new countdowns are measured from.
      pet.lastUpdateTime = System.currentTimeMillis();
      AnimatedSprite2 sprite;
      if ((sprite = findItemById(selectedItemId)) != null)
        sprite.offset = timerIndex;
    }
  }

  public final void addMemberTime(int petId, byte mode, int minutes)
  {
    // Mode 0 is ignored.
    if (mode == 0) {
      return;
    }
    Pet pet;
    if ((pet = findMemberById(petId)) != null) {
      // The amount is multiplied by 1000 before it is added, so 5 adds 5000.
      pet.taskDuration += minutes * 1000;
    }
  }

  public final void assignItem(int itemId, int timerIndex, int taskRemaining, int pendingTask)
  {
    closeMenu();
    // The first argument is looked up as a member id and the second as an item id.
    Pet pet = findMemberById(itemId);
    // Only a positive item id starts a task.
    if (timerIndex > 0) {
      AnimatedSprite2 item;
      if ((pet != null) && ((item = findItemById(timerIndex)) != null)) {
        item.offset = taskRemaining;
        byte[] hms = Util.toTimeParts(taskRemaining);
        // the built text is not used
        new StringBuffer()
          .append(AmountFieldListener.getLabel(467))
          .append(": ")
          .append(hms[3])
          .append("ng")
          .append(hms[0])
          .append("h")
          .append(hms[1])
          .append("p")
          .append(hms[2])
          .append("s")
          .toString();

        // The own family shows a message with the pet name and the formatted time; other families
        // instead move the pet toward the item's slot.
        if (this.isOwnFamily) {
          String str;
          str = Util.formatDuration((long)pendingTask);
          Dialog.showMessage(new StringBuffer()
            .append(pet.petName)
            .append(" ")
            .append(AmountFieldListener
            .getLabel(651))
            .append(str).toString());
        } else {
          pet.setTargetSlot(item.cursor);
        }
        // The task timeout is pendingTask times 1000.
        item.timeout = (pendingTask * 1000);
        pet.startTask(item, false);
      }
    }
    // The pet is unlocked even when no task was started.
    if (pet != null)
      pet.locked = false;
  }

  public final void showMemberInfo(int petId, int[][] stats, int hungerTimer, int playTimer, int sleepTimer, String speechText)
  {
    Pet pet;
    if ((pet = findMemberById(petId)) != null) {
      pet.statValues = stats;
      pet.hungerCountdown = hungerTimer;
      pet.playCountdown = playTimer;
      pet.sleepCountdown = sleepTimer;
      pet.lastUpdateTime = System.currentTimeMillis();
      // The task is cleared after the countdowns are stored.
      pet.clearTask();

      TextRenderer r;
      // Wraps the speech to the screen width less a margin on each side, giving one floating text
      // per line.
      String[] lines = (r = Assets.defaultFont()).wrap(speechText, Display2.screenWidth - (Painter.margin << 1));
      for (int i = 0; i < lines.length; i++) {
        FloatingText floater;
        (floater = new FloatingText()).set(lines[i], 
          Display2.centerX - (Fonts.titleFont.stringWidth(lines[i]) >> 1), 
          pet.posY + 80 + Painter.softKeyHeight * (i + 1));

        floatingTexts.addElement(floater);
      }
    }
  }

  public final void refreshMember(int petId) {
    closeMenu();
    Pet pet;
    if ((pet = findMemberById(petId)) != null)
      pet.clearTask();
  }

  public final void addNewMember(int petId, String animSetName, int pendingTask, int itemId)
  {
    // Only the own family receives new members.
    if (!this.isOwnFamily) {
      return;
    }
    Pet pet;
    (pet = new Pet(this)).slotIndex = -1;
    pet.petId = petId;
    pet.mode = 10;
    // paintInfoPanel treats this name as an unhatched egg and shows its countdown.
    pet.petName = "???";
    pet.animSetName = animSetName;

    AnimatedSprite2 item = null;
    if ((item = findItemById(itemId)) != null) {
      pet.startTask(item, false);
    }
    // Both timing values get the same pendingTask.
    pet.setTaskTiming(pendingTask, pendingTask);
    pet.emoteFrames = 0;
    addMember(pet);
  }

  public final void setMemberLevel(int petId, int level)
  {
    closeMenu();
    Pet pet;
    if ((pet = findMemberById(petId)) != null) {
      // The level is stored in emoteFrames.
      pet.emoteFrames = level;
      Dialog.showMessage(new StringBuffer()
        .append("Tăng chất lượng lai ")
        .append(pet.petName)
        .append(" thành công").toString());
    }
  }

  public final void replaceMember(Pet pet)
  {
    closeMenu();
    // Removes only the first member with the same petId, resetting its task's kind to 0 and
    // detaching the task first.
    int i = this.members.size(); for (; --i >= 0; ) {
      if (((Pet)this.members.elementAt(i)).petId != pet.petId) {
        continue;
      }
      if (((Pet)this.members.elementAt(i)).currentTask != null) {
        ((Pet)this.members.elementAt(i)).currentTask.kind = 0;
        ((Pet)this.members.elementAt(i)).currentTask = null;
      }
      this.members.removeElementAt(i); break;
    }

    // The new pet gets a fresh random slot, which need not be the old member's slot.
    pet.slotIndex = -1;
    addMember(pet);
    Dialog.showMessage(new StringBuffer()
      .append("Gia đình bạn đã có thành viên mới: ")
      .append(pet.petName).toString());
  }

  /**
   * Both boost methods remove the given type from one companion array, and do nothing for an
   * unknown pet or a null array.
   */
  public final void applyFirstBoost(int petId, int boostType)
  {
    Pet pet;
    if (((pet = findMemberById(petId)) != null) && 
      (pet.companions != null))
      pet.companions = Pet.removeCompanion(pet.companions, boostType);
  }

  public final void applySecondBoost(int petId, int boostType)
  {
    Pet pet;
    if (((pet = findMemberById(petId)) != null) && 
      (pet.pendingCompanions != null))
      pet.pendingCompanions = Pet.removeCompanion(pet.pendingCompanions, 
        boostType);
  }

  public final void paintStatusBar() {
    Display2.graphics.setColor(13102079);
    // Sky fill down to the tile strip.
    Display2.graphics.fillRect(0, 0, Display2.screenWidth, this.groundY);

    for (int i = 0; i < this.tileColumns; i++) {
      Display2.graphics.drawImage(
        this.tileImage, 
        this.tileImage.getWidth() * i, this.groundY, 
        0);
    }

    for (int i = 0; i < this.cloudY.length; i++) {
      Display2.graphics.drawImage(
        this.cloudImage, 
        this.cloudX[i], 
        this.cloudY[i], 
        0);

      // clouds drift right and wrap around to the left edge
      this.cloudX[i] += this.cloudSpeed[i];
      if (this.cloudX[i] > Display2.screenWidth) {
        this.cloudX[i] = (-this.cloudImage.getWidth());
      }
    }
    for (int i = 0; i < this.groundColumns; i++) {
      for (int j = 0; j < this.groundRows; j++) {
        Display2.graphics.drawImage(
          this.groundTile, 
          i * 24, 
          this.groundTop + j * 24, 
          0);
      }
    }
    // The alert icons blink: frames with a remainder of 11 to 49 show them and 0 to 10 hide them,
    // i.e. 39 frames out of every 50.
    if ((FriendsScreen.visibleFlags != null) && (Display2.frameCounter % 50 > 10)) {
      // The icons are packed left to right with a 15-pixel gap, and hidden ones take no space.
      int xOffset = 1;
      if (FriendsScreen.visibleFlags[0]) {
        Display2.graphics.drawImage(Assets.firstAlertIcon, 1, 35, 0);
        xOffset = 1 + (Assets.firstAlertIcon.getWidth() + 15);
      }
      if (FriendsScreen.visibleFlags[1]) {
        Display2.graphics.drawImage(Assets.secondAlertIcon, xOffset, 35, 0);
        xOffset += Assets.secondAlertIcon.getWidth() + 15;
      }
      if (FriendsScreen.visibleFlags[2]) {
        Display2.graphics.drawImage(Assets.thirdAlertIcon, xOffset, 35, 0);
      }
    }

    this.font.drawString(Display2.graphics, Dialog.profile.name, this.textX, this.textY, 
      0);

    this.font
      .drawString(Display2.graphics, Dialog.profile.title, this.textX, this.textY + 
      this.font.getHeight(), 0);
    int yOffset = this.textY;
    // Draws the current 14 by 14 spinner frame at column animFrame * 14 of the sheet.
    Display2.graphics.drawRegion(
      Assets.spinnerSheet, 
      this.animFrame * 14, 
      0, 
      14, 
      14, 
      0, 
      2, 
      yOffset, 
      0);
    Display2.graphics.drawImage(
      Assets.statusIcon, 
      2, 
      yOffset + Assets.spinnerSheet.getHeight() + (
      Painter.margin << 1), 
      0);
    // The level badge is centred on a point 62 pixels from the right edge; anchor 17 is HCENTER
    // plus TOP in MIDP Graphics.
    int batteryX = Display2.screenWidth - 48 - 14;

    Display2.graphics.drawImage(Assets.levelBadge, batteryX, yOffset + 1, 17);
    Assets.defaultFont().drawString(Display2.graphics, Dialog.profile.levelText, 
      batteryX, 
      yOffset + 1 + 3, 
      17);
    // Moves the 12-pixel pair of bars so it sits centred on the badge height.
    yOffset += (Assets.levelBadge.getHeight() - 12 >> 1);

    int cellWidth = 48;
    int mtdStartX = Display2.screenWidth - cellWidth;
    int mtdBarHeight = 6;
    Display2.graphics.setColor(13421772);
    Display2.graphics.fillRect(mtdStartX - 2, yOffset, cellWidth, mtdBarHeight);
    Display2.graphics.fillRect(mtdStartX - 2, yOffset + 6, cellWidth, mtdBarHeight);

    Display2.graphics.setColor(38874);

    int mtdFillWidth = 0;
    // The experience fill is scaled to 45 pixels within the current level; levelExp 100,
    // nextLevelExp 200 and exp 150 give 50 * 45 / 100 = 22, and a zero range leaves the bar empty.
    if (Dialog.profile.nextLevelExp - Dialog.profile.levelExp != 0) {
      mtdFillWidth = (Dialog.profile.exp - Dialog.profile.levelExp) * 45 / (Dialog.profile.nextLevelExp - Dialog.profile.levelExp);
    }
    Display2.graphics.fillRect(mtdStartX, yOffset, mtdFillWidth, 6);

    Display2.graphics.setColor(16754748);
    // The energy fill is scaled to 45 pixels in the same way; 30 of 60 gives 22.
    int allocFillWidth = Dialog.profile.energy * 45 / Dialog.profile.maxEnergy;

    Display2.graphics.fillRect(mtdStartX, 
      yOffset + 6, 
      allocFillWidth, 
      6);

    // A dark outer outline and a light inner outline frame each bar.
    Display2.graphics.setColor(0);
    Display2.graphics.drawRect(mtdStartX - 2, yOffset, 
      cellWidth, mtdBarHeight);
    Display2.graphics.drawRect(mtdStartX - 2, 
      yOffset + 6, 
      cellWidth, mtdBarHeight);

    Display2.graphics.setColor(16777215);
    Display2.graphics.drawRect(mtdStartX - 2 + 1, yOffset + 1, 
      cellWidth - 2, mtdBarHeight - 2);

    Display2.graphics.drawRect(mtdStartX - 2 + 1, 
      yOffset + 6 + 1, 
      cellWidth - 2, mtdBarHeight - 2);

    // Tooltips are drawn last so they sit on top of the status bar.
    for (int j = 0; j < Tooltip.instances.size(); j++)
      ((Tooltip)Tooltip.instances.elementAt(j)).draw();
  }

  public final void updateInfo() {
    super.updateInfo();
    // Paints only while the info flag is set and the panel has a selected pet.
    if ((this.infoVisible) && 
      (ChoicePanel.getSelectedPet(this.choicePanel) != null))
      paintInfoPanel(this.background, this.infoY, this.infoHeight, ChoicePanel.getSelectedPet(this.choicePanel).petName, ChoicePanel.getSelectedPet(this.choicePanel).animSetName, ChoicePanel.getSelectedPet(this.choicePanel).statValues);
  }

  /**
   * Draws the info panel for a name, an avatar image name and a stats table; rows are placed one
   * font height plus 2 apart from swf.
   */
  public static void paintInfoPanel(Background background, int y, int height, String name, String imageName, int[][] stats)
  {
    TextRenderer font = Fonts.infoFont;
    background.paint(0, y, Display2.screenWidth, height, Display2.graphics);

    Display2.graphics.drawImage(infoBackground, Display2.screenWidth - 100, y - 4, 0);

    // The name is centred 50 pixels from the right edge, over the info background.
    font.drawString(Display2.graphics, name, 
      Display2.screenWidth - 50, 
      y - (font.getHeight() >> 1) + 6 - 4, 17);

    Image avatar;
    int swf = y + (font.getHeight() - 8);

    // an unnamed member is still an egg: show its hatch countdown
    if (name.equals("???"))
    {
      // This branch assumes the current screen is a FamilyScreen with a selected pet.
      FamilyScreen familyScreen = (FamilyScreen)Display2.currentScreen;

      Pet pet = ChoicePanel.getSelectedPet(familyScreen.choicePanel);
      int iy = swf + (font.getHeight() + 2);
      // Remaining time is taskDuration minus the time since taskStartTime, divided by 1000 before
      // formatting.
      String text = new StringBuffer()
        .append("Trứng nở: ")
        .append(Util.formatDuration((pet.taskDuration - (System.currentTimeMillis() - pet.taskStartTime)) / 1000L))
        .toString();

      font.drawString(Display2.graphics, text, 10, iy, 0);
    } else {
      // Each stats row holds four values that are passed in order as value, timerIndex, minutes
      // and time.
      paintStatBar(swf, font, "Nhảy: ", 
        stats[0][0], 
        stats[0][1], 
        stats[0][2], 
        stats[0][3]);

      swf += (font.getHeight() + 2);
      paintStatBar(swf, font, "Nhanh: ", 
        stats[1][0], 
        stats[1][1], 
        stats[1][2], 
        stats[1][3]);

      swf += (font.getHeight() + 2);
      paintStatBar(swf, font, "Khỏe: ", 
        stats[2][0], 
        stats[2][1], 
        stats[2][2], 
        stats[2][3]);
    }
    // The avatar is drawn only if Assets finds the image.
    if ((avatar = Assets.getImage(imageName)) != null)
      Display2.graphics.drawImage(avatar, 
        Display2.screenWidth - 40, 
        Display2.screenHeight - avatar.getHeight() - Painter.softKeyHeight - 10, 
        0);
  }

  private static void paintStatBar(int y, TextRenderer font, String label, int value, int timerIndex, int minutes, int time)
  {
    font.drawString(Display2.graphics, 
      new StringBuffer().append(label).append(value).toString(), 20, y, 
      0);

    int barWidth = 50;
    int percentage = 0;
    if (time - minutes != 0) {
      // Scales timerIndex within minutes..time to 0..50; minutes 0, time 100 and timerIndex 40
      // give 20, so the lit part is 30 wide, and an empty range gives 0 and a full bar.
      percentage = (timerIndex - minutes) * 50 / (time - minutes);
    }
    int barHeight = 4;
    // A copy shifted one pixel right and down is drawn first as a shadow, then the main bar on
    // top.
    Display2.graphics.setColor(16898);
    Display2.graphics.fillRect(71, y + 6, barWidth, barHeight);

    Display2.graphics.setColor(16558876);
    Display2.graphics.fillRect(71, y + 6, barWidth - percentage, barHeight);

    Display2.graphics.setColor(170240);
    Display2.graphics.fillRect(70, y + 5, barWidth, barHeight);

    Display2.graphics.setColor(16762674);
    Display2.graphics.fillRect(70, y + 5, barWidth - percentage, barHeight);
  }

  private void loadImages()
  {
    // Each resource group has its own try, so one failure does not stop the later groups; the pack
    // chosen here also serves those later loads.
    try {
      ResourceLoader.setResourcePath(ResourceIds.familyPack);
      this.cloudImage = ResourceLoader.createImage(2);
      this.tileImage = ResourceLoader.createImage(4);
      this.groundTile = ResourceLoader.createImage(3);

      ResourceData monsterSet = new ResourceData();
      monsterSet.load(
        new DataInputStream(ResourceLoader.openStream(17)));

      Image monsterSheet = ResourceLoader.createImage(18);

      this.monsterSprites = new Animator[monsterSet.states.length];
      for (int i = 0; i < monsterSet.states.length; i++) {
        // All monster states share one sheet.
        monsterSet.states[i].image = monsterSheet;
        this.monsterSprites[i] = new Animator(monsterSet.states[i]);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      ResourceData petSet = new ResourceData();
      petSet.load(
        new DataInputStream(ResourceLoader.openStream(19)));

      Image petSheet = ResourceLoader.createImage(20);

      this.petSprites = new Animator[petSet.states.length];
      for (int i = petSet.states.length; --i >= 0; ) {
        petSet.states[i].image = petSheet;
        this.petSprites[i] = new Animator(petSet.states[i]);
      }
    }
    catch (Exception ex) {
    }
    Image arrowSheet = null;
    try {
      arrowSheet = ResourceLoader.createImage(6);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      ResourceData arrowSet = new ResourceData();
      arrowSet.load(
        new DataInputStream(ResourceLoader.openStream(5)));

      for (int i = 0; i < arrowSet.states.length; i++) {
        // If the arrow sheet failed to load, these states get a null image.
        arrowSet.states[i].image = arrowSheet;
      }
      // States 0 and 1 become the previous and next arrow buttons.
      this.prevButton = new Animator(arrowSet.states[0]);
      this.nextButton = new Animator(arrowSet.states[1]);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    try {
      infoBackground = ResourceLoader.createImage(10);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // slots form a grid four columns wide, 40 pixels apart
  public static int slotX(int slotIndex) {
    int i = slotIndex;
    // Slot 6 lies in column 2, so x = 2 * 40 + 20 = 100.
    return slotIndex % 4 * 40 + 20;
  }

  public static int slotY(int slotIndex) {
    int i = slotIndex;
    // Slot 6 lies in row 1, so y = 1 * 40 + 20 = 60.
    return (slotIndex >> 2) * 40 + 20;
  }

  public final AnimatedSprite2 findItemBySlot(int slot)
  {
    // Returns the first item in the slot or null; findFreeItemIndex treats null as free.
    for (int i = 0; i < this.items.size(); i++) {
      AnimatedSprite2 item;
      if ((item = 
        (AnimatedSprite2)this.items.elementAt(i)).cursor == slot) {
        return item;
      }
    }
    return null;
  }

  public final Pet findMemberBySlot(int slot) {
    // Returns the first member in the slot or null; addMember treats null as free.
    for (int i = 0; i < this.members.size(); i++) {
      Pet pet;
      if ((pet = 
        (Pet)this.members.elementAt(i)).slotIndex == slot) {
        return pet;
      }
    }
    return null;
  }

  public final Pet findMemberById(int petId) {
    // Returns the first member with the id or null; every update method that takes a pet id goes
    // through here.
    for (int i = 0; i < this.members.size(); i++) {
      Pet pet;
      if ((pet = 
        (Pet)this.members.elementAt(i)).petId == petId) {
        return pet;
      }
    }
    return null;
  }

  private void buildClouds() {
    Vector positions = new Vector();
    // Steps upward from groundY by random amounts, adding one cloud row per step while y stays
    // above 0, so the cloud count varies between runs.
    for (int y = this.groundY; y > 0; 
      y -= Util.nextRandom(15)) {
      positions.addElement(new Integer(y));
    }
    int count = positions.size();
    this.cloudY = new int[count];
    this.cloudX = new int[count];
    this.cloudSpeed = new byte[count];

    for (int i = 0; i < count; i++) {
      this.cloudY[i] = ((Integer)positions.elementAt(i)).intValue();

      // Each cloud starts at a random x within the screen and moves nextRandom(2) + 1 pixels per
      // paint.
      this.cloudX[i] = Util.nextRandom(Display2.screenWidth);
      this.cloudSpeed[i] = (byte)(Util.nextRandom(2) + 1);
    }
  }

  public final void tickAnimation() {
    super.tickAnimation();
    long now;
    // The frame advances by at most one per call, and only after more than 100 ms.
    if ((now = System.currentTimeMillis()) - this.lastFrameTime > 100L) {
      this.animFrame = ((this.animFrame + 1) % 5);
      this.lastFrameTime = now;
    }
  }

  public final void refreshPanel() {
    super.refreshPanel();
    // choicePanel is created in enterPage, so that must have run first.
    this.choicePanel.refresh();
  }

  /**
   * These static helpers give other classes access to private state; setInfoVisible returns the
   * value it stored.
   */
  static Animator getPortrait(FamilyScreen pet) {
    return pet.portrait;
  }

  static long getStartTime(FamilyScreen pet)
  {
    return pet.startTime;
  }

  static boolean isInfoVisible(FamilyScreen pet) {
    return pet.infoVisible;
  }

  static boolean setInfoVisible(FamilyScreen pet, boolean flag) {
    return pet.infoVisible = flag;
  }

  public static void releaseResources()
  {
    // Only a later loadImages call restores the static background.
    infoBackground = null;
    Assets.releaseIcons();
    Assets.releaseSheets();
  }

  public static void cinitclone() {  } 

  public static void clears() {
    // Resets the static counters and drops the shared background image.
    pendingCount = 0;
    pendingTotal = 0;

    infoBackground = null;
  }

  static
  {
    // Runs once when the class is loaded.
    Static.regClass(10);cinitclone();}
}
