package app.ui;

import java.util.Vector;

public final class FriendList {
  public MenuItem primaryLayout;
  public MenuItem secondaryLayout;
  public static MenuItem activeLayout;
  public CellGrid undoStack;
  private FarmScreen gameThread;
  public Dialog2 panel;

  public FriendList() {
    this.undoStack = new CellGrid();
    this.panel = new DialogBox(AmountFieldListener.getLabel(263), null, null, null, 2);
    this.panel.command = new MenuItem2(AmountFieldListener.getLabel(64), new ButtonListener(this));
  }

  public static void showMessage(String message) {
    Dialog.dismiss();
    Dialog.show(message);
  }

  public final void addCoins(int amount) {
    Dialog.dismiss();
    if (amount == 0) {
      Dialog.show(AmountFieldListener.getLabel(530));
    } else {
      Dialog.show(AmountFieldListener.getLabel(531));
      Screen screen;
      if ((screen = (Screen) Display2.getCurrent()).name.equals("FARMSHOP")) {
        ((ShopScreen2) screen).clearItems();
      }

      if (amount != 0) {
        FloatingTextEffect text;
        (text = new FloatingTextEffect()).show(Display2.centerX, Display2.centerY, 0, 0L, 0L, amount);
        Screen.effects.addElement(text);
        this.gameThread.hud.update(this.primaryLayout.elapsedTime, amount);
      }

      this.primaryLayout.elapsedTime += (long) amount;
    }
  }

  public final void addCoinsAt(int amount, int itemId, int count) {
    Dialog.dismiss();
    if (amount == 0) {
      Dialog.show(AmountFieldListener.getLabel(530));
    } else {
      Dialog.show(AmountFieldListener.getLabel(531));
      Screen screen;
      if ((screen = (Screen) Display2.getCurrent()).name.equals("FARMSHOP")) {
        ((ShopScreen2) screen).consumeItem(itemId, count);
      }

      if (amount != 0) {
        FloatingTextEffect text;
        (text = new FloatingTextEffect()).show(Display2.centerX, Display2.centerY, 0, 0L, 0L, amount);
        Screen.effects.addElement(text);
        this.gameThread.hud.update(this.primaryLayout.elapsedTime, amount);
      }

      this.primaryLayout.elapsedTime += (long) amount;
    }
  }

  public final void updateLayoutState(int index, int score, int level, int slot, int status, long stamp, long elapsedTime) {
    if (this.primaryLayout != null && index == this.primaryLayout.index) {
      this.updateLayout(this.primaryLayout, score, level, slot, status, elapsedTime);
    } else if (this.secondaryLayout != null && index == this.secondaryLayout.index) {
      this.updateLayout(this.secondaryLayout, score, level, slot, status, elapsedTime);
    }

  }

  private void updateLayout(MenuItem layout, int score, int level, int slot, int status, long elapsedTime) {
    int oldScore = layout.score;
    int oldLevel = layout.level;
    int oldSlot = layout.slot;
    long oldElapsed = layout.elapsedTime;
    layout.score = score;
    layout.level = level;
    layout.slot = slot;
    layout.status = status;
    layout.elapsedTime = elapsedTime;
    int offset = Util.computeOffset(oldScore, layout.score, oldLevel, oldSlot, layout.level);
    long delta = layout.elapsedTime - oldElapsed;
    if (offset != 0 || delta != 0L) {
      if (layout.score != oldScore) {
        offset = 0;
      }

      // place the new text below the last floating text already shown
      int textY = Display2.centerY;

      for (int i = 0; i < Screen.effects.size(); ++i) {
        Ticker effect;
        if ((effect = (Ticker) Screen.effects.elementAt(i)) instanceof FloatingTextEffect) {
          textY = ((FloatingTextEffect) effect).y + 10;
        }
      }

      FloatingTextEffect text;
      (text = new FloatingTextEffect()).show(Display2.centerX, textY, offset, 0L, 0L, delta);
      Screen.effects.addElement(text);
    }

    if (delta != 0L) {
      this.gameThread.hud.update(layout.elapsedTime, delta);
    }

    if (layout.score != oldScore) {
      ParticleEffect particles;
      (particles = new ParticleEffect()).finish();
      Screen.effects.addElement(particles);
    }

  }

  public final void placeItem(int id, int value) {
    this.gameThread.showStats(id, value);
  }

  public final void removeItem(int slot) {
    this.gameThread.plantSeed(slot);
  }

  public final void recordAction(int type) {
    if (!this.undoStack.ownFarm) {
      TimerState entry = new TimerState();
      this.undoStack.count = (byte) (this.undoStack.count + 1);
      int index = this.undoStack.count - 1;
      this.undoStack.add(entry);
      entry.reset();
      entry.type = type;
      this.gameThread.clearMarks();
      this.undoStack.changed[index] = true;
    }
  }

  public final void startLayout(MenuItem layout, Vector items) {
    (new SplashScreen(1)).enter(0);
    this.primaryLayout = layout;
    activeLayout = this.primaryLayout;
    this.undoStack.ownFarm = true;
    this.undoStack.count = (byte) items.size();
    this.undoStack.entries.removeAllElements();
    int size = items.size();

    for (int i = 0; i < size; ++i) {
      this.undoStack.add((TimerState) items.elementAt(i));
      this.undoStack.changed[i] = true;
    }

    if (this.gameThread == null) {
      GameImages.loadPanels();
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
    if (Display2.getCurrent() != this.gameThread) {
      this.gameThread.layoutScreen();
      this.gameThread.enter(0);
    }

    StripeWipeEffect wipe;
    (wipe = new StripeWipeEffect()).finish();
    FarmScreen.effects.insertElementAt(wipe, 0);
    this.gameThread.showActions(true);
  }

  public final void loadItems(Vector items) {
    this.gameThread.setOwnedItems(items);
  }

  public final void startSecondaryLayout(MenuItem layout, Vector items) {
    (new SplashScreen(1)).enter(0);
    Assets.clearCache();
    this.secondaryLayout = layout;
    this.undoStack.ownFarm = false;
    this.undoStack.count = (byte) items.size();
    this.undoStack.entries.removeAllElements();
    int size = items.size();

    for (int i = 0; i < size; ++i) {
      this.undoStack.add((TimerState) items.elementAt(i));
      this.undoStack.changed[i] = true;
    }

    if (this.gameThread == null) {
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
      }

      Dialog.reset();
      GameImages.loadPanels();
    } else {
      this.gameThread.releaseImages();
    }

    this.gameThread.clearMarks();
    this.gameThread.resetView();
    if (Display2.getCurrent() != this.gameThread) {
      this.gameThread.layoutScreen();
      this.gameThread.enter(0);
    }

    StripeWipeEffect wipe;
    (wipe = new StripeWipeEffect()).finish();
    FarmScreen.effects.insertElementAt(wipe, 0);
    this.gameThread.showActions(true);
  }

  public static void openShop(Vector items, byte tab) {
    ShopScreen2 shop;
    if ("FARMSHOP".equals(((Screen) Display2.getCurrent()).name)) {
      shop = (ShopScreen2) Display2.getCurrent();
      shop.refresh();
    } else {
      Screen.history.push(Display2.getCurrent());
      shop = new ShopScreen2((byte) 0);
      shop.enter(1);
    }

    shop.showTab(items, tab);
  }

  public static void openFarmView(Vector items) {
    Screen screen;
    ShopScreen2 shop;
    if ((screen = (Screen) Display2.getCurrent()).name != null && screen.name.equals("FARMSHOP")) {
      shop = (ShopScreen2) Display2.getCurrent();
    } else {
      shop = new ShopScreen2((byte) 1);
      shop.open(1, true);
    }

    shop.showItems(items, (byte) 1);
  }

  public final void updateEntry(byte index, long stamp, TimerState source, String message) {
    TimerState entry;
    if (stamp >= (entry = this.undoStack.get(index)).stampMillis) {
      entry.stampMillis = stamp;
      entry.type = source.type;
      entry.state = source.state;
      entry.label = source.label;
      entry.level = source.level;
      entry.health = source.health;
      entry.lives = source.lives;
      entry.volume = source.volume;
      entry.timeLimit = source.timeLimit;
      entry.rank = source.rank;
      entry.kind = source.kind;
      entry.count = source.count;
      entry.mode = source.mode;
      entry.spent = source.spent;
      entry.duration = source.duration;
      entry.stage = source.stage;
      entry.tier = source.tier;
      if (message != null && !message.equals("")) {
        this.gameThread.setCellMessage(index, message);
      }

      this.gameThread.dirtyFlags[index] = false;
      entry.elapsedSeconds = 0;
      entry.startMillis = System.currentTimeMillis();
      entry.updateTimer();
    }

  }

  public static void logMessage(byte type, String first, String second) {
    Dialog.show((new StringBuffer()).append(first).append(" ").append(second).toString());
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
