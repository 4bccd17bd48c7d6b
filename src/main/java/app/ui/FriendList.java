/*
 * Turns server updates about farms into screen changes: it loads the player's own farm (primary)
 * or a visited one (secondary) into the shared CellGrid, builds one FarmScreen on first use and
 * reuses it, and applies later score, coin and plot updates with floating texts and effects. Both
 * start methods rebuild the grid and then the screen, so the plot-slot methods are meant for use
 * after one of them has run. Coin and layout updates call gameThread.messageBox.update before
 * storing the new money, so the roll starts from the old count.
 */
package app.ui;

import java.util.Vector;

public final class FriendList {
  public ListItem2 primaryLayout;
  public ListItem2 secondaryLayout;
  public static ListItem2 activeLayout;
  public CellGrid grid;
  FarmScreen gameThread;
  public Alert2 panel;

  /**
   * The panel is a MessageDialog showing label 263, with a command (label 64) whose listener is
   * given this list.
   */
  public FriendList() {
    this.grid = new CellGrid();
    this.panel = new MessageDialog(StakeWatcher.getLabel(263), null, null, null, 2);
    this.panel.command = new Command2(StakeWatcher.getLabel(64), new RefreshListener(this));
  }

  public static void showMessage(String message) {
    Dialogs.close();
    Dialogs.show(message);
  }

  /**
   * Label 530 is shown for a zero amount and nothing changes; otherwise label 531, a shop view
   * reset when the current screen is FARMSHOP, a floating text of the amount at screen centre, and
   * the coin change.
   */
  public final void addCoins(int amount) {
    Dialogs.close();
    if (amount == 0) {
      Dialogs.show(StakeWatcher.getLabel(530));
    } else {
      Dialogs.show(StakeWatcher.getLabel(531));
      BaseScreen screen;
      if ((screen = (BaseScreen) Display2.getCurrent()).screenName.equals("FARMSHOP")) {
        ((FarmShopScreen) screen).resetView();
      }

      if (amount != 0) {
        FloatingValue text;
        (text = new FloatingValue()).show(Display2.centerX, Display2.centerY, 0, 0L, 0L, amount);
        BaseScreen.effects.addElement(text);
        // The money passed here is still the old total, since the amount is added only on the next
        // step; e.g. 100 coins and amount 20 pass (100, 20) and then money becomes 120.
        this.gameThread.messageBox.update(this.primaryLayout.money, amount);
      }

      this.primaryLayout.money += (long) amount;
    }
  }

  /**
   * Same flow as addCoins, except that an open shop drops count units of itemId instead of
   * resetting its view.
   */
  public final void addCoinsAt(int amount, int itemId, int count) {
    Dialogs.close();
    if (amount == 0) {
      Dialogs.show(StakeWatcher.getLabel(530));
    } else {
      Dialogs.show(StakeWatcher.getLabel(531));
      BaseScreen screen;
      if ((screen = (BaseScreen) Display2.getCurrent()).screenName.equals("FARMSHOP")) {
        ((FarmShopScreen) screen).reduceQuantity(itemId, count);
      }

      if (amount != 0) {
        FloatingValue text;
        (text = new FloatingValue()).show(Display2.centerX, Display2.centerY, 0, 0L, 0L, amount);
        BaseScreen.effects.addElement(text);
        this.gameThread.messageBox.update(this.primaryLayout.money, amount);
      }

      this.primaryLayout.money += (long) amount;
    }
  }

  /**
   * Only a layout whose id matches index is updated, the primary one checked first; an id matching
   * neither is ignored.
   */
  public final void updateLayoutState(int index, int score, int level, int slot, int status, long stamp, long elapsedTime) {
    if (this.primaryLayout != null && index == this.primaryLayout.id) {
      this.updateLayout(this.primaryLayout, score, level, slot, status, elapsedTime);
    } else if (this.secondaryLayout != null && index == this.secondaryLayout.id) {
      this.updateLayout(this.secondaryLayout, score, level, slot, status, elapsedTime);
    }

  }

  /**
   * The new values are stored in layout.score, level, rank, imageId and money (elapsedTime goes
   * into money), and the old ones are kept to work out what changed.
   */
  private void updateLayout(ListItem2 layout, int score, int level, int slot, int status, long elapsedTime) {
    int oldScore = layout.score;
    int oldLevel = layout.level;
    int oldSlot = layout.rank;
    long oldElapsed = layout.money;
    layout.score = score;
    layout.level = level;
    layout.rank = slot;
    layout.imageId = status;
    layout.money = elapsedTime;
    // offset comes from old and new score, level and rank; delta is the change in money, e.g. 500
    // to 650 gives 150.
    int offset = FormatUtil.computeOffset(oldScore, layout.score, oldLevel, oldSlot, layout.level);
    long delta = layout.money - oldElapsed;
    if (offset != 0 || delta != 0L) {
      // When score changed, the floating text shows offset 0; the score change is marked by the
      // particle burst further down.
      if (layout.score != oldScore) {
        offset = 0;
      }

      // place the new text below the last floating text already shown
      int textY = Display2.centerY;

      // The loop keeps the posY of the last FloatingValue in the effects list, so the new text
      // goes 10 pixels below that one, or at centre when there is none.
      for (int i = 0; i < BaseScreen.effects.size(); ++i) {
        Animation effect;
        if ((effect = (Animation) BaseScreen.effects.elementAt(i)) instanceof FloatingValue) {
          textY = ((FloatingValue) effect).posY + 10;
        }
      }

      FloatingValue text;
      (text = new FloatingValue()).show(Display2.centerX, textY, offset, 0L, 0L, delta);
      BaseScreen.effects.addElement(text);
    }

    if (delta != 0L) {
      this.gameThread.messageBox.update(layout.money, delta);
    }

    if (layout.score != oldScore) {
      ParticleBurst particles;
      (particles = new ParticleBurst()).start();
      BaseScreen.effects.addElement(particles);
    }

  }

  public final void placeItem(int id, int value) {
    this.gameThread.showStats(id, value);
  }

  public final void removeItem(int slot) {
    this.gameThread.addItem(slot);
  }

  /**
   * Only acts on a visited farm (ownFarm false); it grows the grid by one LevelTimer whose count
   * is the action type and marks that new slot active.
   */
  public final void recordAction(int type) {
    if (!this.grid.ownFarm) {
      LevelTimer entry = new LevelTimer();
      this.grid.count = (byte) (this.grid.count + 1);
      // After the increment, count - 1 is the slot the entry just added takes, e.g. count 3
      // becomes 4 and the slot is 3.
      int index = this.grid.count - 1;
      this.grid.add(entry);
      entry.reset();
      entry.count = type;
      this.gameThread.clearMarks();
      this.grid.active[index] = true;
    }
  }

  /**
   * Stores the layout as primary and as the static activeLayout, then refills the grid from items
   * with every slot active.
   */
  public final void startLayout(ListItem2 layout, Vector items) {
    (new SplashScreen(1)).show(0);
    this.primaryLayout = layout;
    activeLayout = this.primaryLayout;
    this.grid.ownFarm = true;
    this.grid.count = (byte) items.size();
    this.grid.entries.removeAllElements();
    int size = items.size();

    for (int i = 0; i < size; ++i) {
      this.grid.add((LevelTimer) items.elementAt(i));
      this.grid.active[i] = true;
    }

    // The first call loads the panels and creates the FarmScreen with a 50 ms pause; later calls
    // free the screen's images and reuse it.
    if (this.gameThread == null) {
      FriendPackets.loadPanels();
      this.gameThread = new FarmScreen(this);

      try {
        Thread.sleep(50L);
      } catch (InterruptedException e) {
      }
    } else {
      this.gameThread.releaseImages();
    }

    this.gameThread.clearMarks();
    this.gameThread.resetView();
    // The screen is laid out and shown only when it is not already current.
    if (Display2.getCurrent() != this.gameThread) {
      this.gameThread.layoutScreen();
      this.gameThread.show(0);
    }

    StripeWipeEffect wipe;
    (wipe = new StripeWipeEffect()).start();
    // Inserting at index 0 puts the wipe first in FarmScreen.effects.
    FarmScreen.effects.insertElementAt(wipe, 0);
    this.gameThread.showActions(true);
  }

  public final void loadItems(Vector items) {
    this.gameThread.setOwnedItems(items);
  }

  /**
   * Like startLayout for a visited farm, but it clears the resource cache first, leaves
   * activeLayout unchanged and sets ownFarm false.
   */
  public final void startSecondaryLayout(ListItem2 layout, Vector items) {
    (new SplashScreen(1)).show(0);
    Resources.clearCache();
    this.secondaryLayout = layout;
    this.grid.ownFarm = false;
    this.grid.count = (byte) items.size();
    this.grid.entries.removeAllElements();
    int size = items.size();

    for (int i = 0; i < size; ++i) {
      this.grid.add((LevelTimer) items.elementAt(i));
      this.grid.active[i] = true;
    }

    // On first use it waits 100 ms, closes every dialog and only then loads panels and builds the
    // screen.
    if (this.gameThread == null) {
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
      }

      Dialogs.closeAll();
      FriendPackets.loadPanels();
      this.gameThread = new FarmScreen(this);
    } else {
      this.gameThread.releaseImages();
    }

    this.gameThread.clearMarks();
    this.gameThread.resetView();
    if (Display2.getCurrent() != this.gameThread) {
      this.gameThread.layoutScreen();
      this.gameThread.show(0);
    }

    StripeWipeEffect wipe;
    (wipe = new StripeWipeEffect()).start();
    FarmScreen.effects.insertElementAt(wipe, 0);
    this.gameThread.showActions(true);
  }

  /**
   * An open shop is refreshed in place; otherwise the current screen is pushed on the history
   * before a tab-0 shop is shown.
   */
  public static void openShop(Vector items, byte tab) {
    FarmShopScreen shop;
    if ("FARMSHOP".equals(((BaseScreen) Display2.getCurrent()).screenName)) {
      shop = (FarmShopScreen) Display2.getCurrent();
      shop.refresh();
    } else {
      BaseScreen.history.push(Display2.getCurrent());
      shop = new FarmShopScreen((byte) 0);
      shop.show(1);
    }

    shop.showItems(items, tab);
  }

  /**
   * Unlike openShop, a new shop here (tab 1) is shown without pushing the current screen on the
   * history.
   */
  public static void openFarmView(Vector items) {
    BaseScreen screen;
    FarmShopScreen shop;
    if ((screen = (BaseScreen) Display2.getCurrent()).screenName != null && screen.screenName.equals("FARMSHOP")) {
      shop = (FarmShopScreen) Display2.getCurrent();
    } else {
      shop = new FarmShopScreen((byte) 1);
      shop.show(1, true);
    }

    shop.populateList(items, (byte) 1);
  }

  public final void updateEntry(byte index, long stamp, LevelTimer source, String message) {
    LevelTimer entry;
    // An update with a stamp older than the entry's lastMillis is dropped, while an equal stamp is
    // still applied, so late packets can't undo newer state.
    if (stamp >= (entry = this.grid.get(index)).lastMillis) {
      entry.lastMillis = stamp;
      entry.count = source.count;
      entry.status = source.status;
      entry.label = source.label;
      entry.tier = source.tier;
      entry.phase = source.phase;
      entry.stage = source.stage;
      entry.quality = source.quality;
      entry.timeLimit = source.timeLimit;
      entry.rank = source.rank;
      entry.mode = source.mode;
      entry.points = source.points;
      entry.flag = source.flag;
      entry.baseTime = source.baseTime;
      entry.totalTime = source.totalTime;
      entry.step = source.step;
      entry.lives = source.lives;
      if (message != null && !message.equals("")) {
        this.gameThread.showPlotMessage(index, message);
      }

      // The slot's highlight is cleared and its timer restarts from zero at the current time.
      this.gameThread.highlighted[index] = false;
      entry.elapsedSeconds = 0;
      entry.startMillis = System.currentTimeMillis();
      entry.updateTimer();
    }

  }

  /**
   * The type is not used; the two strings are shown joined by one space.
   */
  public static void logMessage(byte type, String first, String second) {
    Dialogs.show((new StringBuffer()).append(first).append(" ").append(second).toString());
  }

  public static void clears() {
    activeLayout = null;
  }

  public static void cinitclone() {
  }

  static {
    Static.regClass(52);
    cinitclone();
  }
}
