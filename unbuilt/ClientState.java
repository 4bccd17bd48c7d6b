/*
 * Holds the client's two farm layouts and a shared grid of timer entries, and routes incoming
 * values to the farm screen, shop screens and on-screen effects. startLayout or
 * startSecondaryLayout must run first: each sets a layout, refills undoStack from the given vector
 * and creates the FarmScreen on first use. Most other instance methods then use gameThread and
 * primaryLayout without null checks. Coin and layout changes add floating-text effects to the
 * shared Screen.effects vector and pass the new totals to the HUD.
 */
import java.util.Vector;

public final class ClientState {

	public FarmLayout primaryLayout;
	public FarmLayout secondaryLayout;

	private FarmScreen gameThread;
	
	public CellGrid undoStack = new CellGrid();

	public static FarmLayout activeLayout;

	public Dialog2 panel = new DialogBox(AmountFieldListener.getLabel(263), null, null, null, 2);

	public ClientState() {
    	// The menu item's listener gets this instance, so its actions can call back into this
    	// state.
    	panel.menuItem = new MenuItem2(AmountFieldListener.getLabel(64), new ButtonListener(this));
	}

	public static void showMessage(String text) {
		Dialog.dismiss();
		Dialog.show(text);
	}
	
	/**
	 * A zero value only shows label 530 and returns, so the HUD, effects and total change only for
	 * nonzero values. primaryLayout.elapsedTime works as the coin total here: the HUD gets the old
	 * total and the delta, then the field grows, so 100 plus 25 sends (100, 25) and leaves 125.
	 */
	public final void addCoins(int coinValue) {
		Dialog.dismiss();
		if (coinValue == 0) {
			Dialog.show(AmountFieldListener.getLabel(530));
			return;
		} else {
			Dialog.show(AmountFieldListener.getLabel(531));
			Screen tmpScreen = (Screen) Display2.getCurrent();
			if (tmpScreen.screenId.equals("FARMSHOP")) {
				ShopScreen2 farmShop = (ShopScreen2) tmpScreen;
				farmShop.clearItems();
			}
		}

		if (coinValue != 0) {
			FloatingTextEffect ft = new FloatingTextEffect();
			ft.show(Display2.effectX, Display2.effectY, 0, 0, 0, coinValue);
			Screen.effects.addElement(ft);
			gameThread.hud.updateCoins(primaryLayout.elapsedTime, coinValue);
		}
		primaryLayout.elapsedTime += coinValue;
	}

	/**
	 * Same as addCoins, except that on the shop screen it calls consumeItem(x, y) instead of
	 * clearing every item.
	 */
	public final void addCoinsAt(int coinValue, int x, int y) {
		Dialog.dismiss();
		if (coinValue == 0) {
			Dialog.show(AmountFieldListener.getLabel(530));
			return;
		} else {
			Dialog.show(AmountFieldListener.getLabel(531));
			Screen tmpScreen = (Screen) Display2.getCurrent();
			if (tmpScreen.screenId.equals("FARMSHOP")) {
				ShopScreen2 farmShop = (ShopScreen2) tmpScreen;
				farmShop.consumeItem(x, y);
			}
		}

		if (coinValue != 0) {
			FloatingTextEffect ft = new FloatingTextEffect();
			ft.show(Display2.effectX, Display2.effectY, 0, 0, 0, coinValue);
			Screen.effects.addElement(ft);
			gameThread.hud.updateCoins(primaryLayout.elapsedTime, coinValue);
		}
		primaryLayout.elapsedTime += coinValue;
	}
	
	/**
	 * Applies values to whichever loaded layout has the matching index; an id matching neither
	 * layout is ignored.
	 */
	public final void updateLayoutState(int layoutid, int score, int level, int flags, int type,
			long expiresAt, long elapsedTime) {
		
		FarmLayout selectedLayout = null;
		if (primaryLayout != null && layoutid == primaryLayout.index) {
			selectedLayout = primaryLayout;
		} else if (secondaryLayout != null && layoutid == secondaryLayout.index) {
			selectedLayout = secondaryLayout;
		} else {
			return;
		}
		
		// The old values are captured before being overwritten so the changes can be computed
		// below.
		int oldScore = selectedLayout.score;
		int oldLevel = selectedLayout.level;
		int oldFlags = selectedLayout.slot;
		long oldExpiresAt = selectedLayout.elapsedTime;
		selectedLayout.score = score;
		selectedLayout.level = level;
		selectedLayout.slot = flags;
		selectedLayout.imageId = type;
		selectedLayout.elapsedTime = elapsedTime;
		int diff = Util.computeOffset(oldScore, selectedLayout.score, oldLevel, oldFlags, selectedLayout.level);

		// The change in elapsedTime, used as coins: going from 500 to 540 gives 40.
		long diffCoins = selectedLayout.elapsedTime - oldExpiresAt;
		if (diff != 0 || diffCoins != 0) {
			// When the score changed, diff is zeroed so the floating text shows only coins; the
			// score change is shown by the particle effect below.
			if (selectedLayout.score != oldScore) {
				diff = 0;
			}
			// Place the new text below the last floating text already shown
			int y = Display2.effectY;
            // The loop leaves y at the last FloatingTextEffect's originY plus 10, so origins 40
            // and 60 give 70; with none, y stays at effectY.
            for (int i = 0; i < Screen.effects.size(); i++) {
				Ticker e;
                if ((e = (Ticker) Screen.effects.elementAt(i)) instanceof FloatingTextEffect) {
					y = ((FloatingTextEffect) e).originY + 10;
				}
			}
			FloatingTextEffect ft = new FloatingTextEffect();
			ft.show(Display2.effectX, y, diff, 0, 0, diffCoins);
			Screen.effects.addElement(ft);
		}
		if (diffCoins != 0) {
			gameThread.hud.updateCoins(selectedLayout.elapsedTime, diffCoins);
		}
		if (selectedLayout.score != oldScore) {
			ParticleEffect particles = new ParticleEffect();
			particles.finish();
			Screen.effects.addElement(particles);
		}
	}

	public final void placeItem(int row, int col) {
		gameThread.showStats(row, col);
	}

	public final void removeItem(int slotIndex) {
		gameThread.plantSeed(slotIndex);
	}

	/**
	 * Ignored while undoStack.primary is true, which startLayout sets and startSecondaryLayout
	 * clears. count is read and then incremented, so index is the position of the entry just added
	 * and its occupied flag is set.
	 */
	public final void recordAction(int player) {
		if (!undoStack.primary) {
			TimerState undoEntry = new TimerState();

			int index = undoStack.count++;
			undoStack.add(undoEntry);

			undoEntry.reset();
			undoEntry.slot = player;
			gameThread.clearMarks();
			undoStack.occupied[index] = true;
		}
	}

	/**
	 * The grid's entries are replaced by savedState, and each slot from 0 up to its size is marked
	 * occupied.
	 */
	public final void startLayout(FarmLayout layout, Vector savedState) {
		new SplashScreen(1).activate(0);
		primaryLayout = layout;
		activeLayout = primaryLayout;

		undoStack.primary = true;
		undoStack.count = (byte) savedState.size();
		undoStack.entries.removeAllElements();
		int size = savedState.size();
		for (int i = 0; i < size; i++) {
			undoStack.add((TimerState) savedState.elementAt(i));
			undoStack.occupied[i] = true;
		}

		// The first call loads panels and creates the FarmScreen; later calls free the existing
		// screen's images and reuse it.
		if (gameThread == null) {
			Panel.loadPanels();
			gameThread = new FarmScreen(this);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {}
		} else {
			gameThread.releaseImages();
		}
		
		gameThread.clearMarks();
		gameThread.resetView();
		// The screen is laid out and activated only when it is not already showing.
		if (Display2.getCurrent() != gameThread) {
			gameThread.layoutScreen();
			gameThread.activate(0);
		}
		StripeWipeEffect wipe = new StripeWipeEffect();
		wipe.finish();
		FarmScreen.effects.insertElementAt(wipe, 0);
		gameThread.showActions(true);
	}

	public final void loadItems(Vector inventory) {
		gameThread.setOwnedItems(inventory);
	}

	/**
	 * Same flow as startLayout, but it releases Assets first, sets primary to false so
	 * recordAction accepts entries, and prepares Dialog before creating the screen.
	 */
	public final void startSecondaryLayout(FarmLayout layout, Vector timers) {
		new SplashScreen(1).activate(0); 
		Assets.release();
		secondaryLayout = layout;

		undoStack.primary = false;
		undoStack.count = (byte) timers.size();
		undoStack.entries.removeAllElements();
		int size = timers.size();
		for (int i = 0; i < size; i++) {
			undoStack.add((TimerState) timers.elementAt(i));
			undoStack.occupied[i] = true;
		}

		if (gameThread == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
			Dialog.prepare();
			Panel.loadPanels();
			gameThread = new FarmScreen(this);
		} else {
			gameThread.releaseImages();
		}
		gameThread.clearMarks();
		gameThread.resetView();
		if (Display2.getCurrent() != gameThread) {
			gameThread.layoutScreen();
			gameThread.activate(0);
		}
		StripeWipeEffect wipe = new StripeWipeEffect();
		wipe.finish();
		FarmScreen.effects.insertElementAt(wipe, 0);
		gameThread.showActions(true);
	}

	/**
	 * A shop screen already showing is reloaded in place; otherwise the current screen is pushed
	 * onto the history stack before a new shop in mode 0 is activated.
	 */
	public static void openShop(Vector itemList, byte currentPaidState) {
		ShopScreen2 shopScreen;
		if ("FARMSHOP".equals(((Screen) Display2.getCurrent()).screenId)) {
			shopScreen = (ShopScreen2) Display2.getCurrent();
			shopScreen.reload();
		} else {
			Screen.history.push(Display2.getCurrent());
			shopScreen = new ShopScreen2((byte) 0);
			shopScreen.activate(1);
		}
		shopScreen.showTab(itemList, currentPaidState);
	}

	/**
	 * Unlike openShop, this tolerates a null screenId and does not push the current screen onto
	 * history.
	 */
	public static void openFarmView(Vector farmData) {
		ShopScreen2 farmShop;
		Screen currentScreen = (Screen) Display2.getCurrent();
		if (currentScreen.screenId != null && currentScreen.screenId.equals("FARMSHOP")) {
			farmShop = (ShopScreen2) Display2.getCurrent();
		} else {
			farmShop = new ShopScreen2((byte) 1);
			farmShop.open(1, true);
		}
		farmShop.showItems(farmData, (byte) 1);
	}

	/**
	 * Copies the update only when serverTimestamp is not older than the stored stamp, so equal
	 * stamps apply and older ones are dropped.
	 */
	public final void updateEntry(byte index, long serverTimestamp, TimerState updatedEntry, String eventLabel) {
		TimerState existingEntry = undoStack.get(index);
		if (serverTimestamp >= existingEntry.stampMillis) {
			existingEntry.stampMillis = serverTimestamp;
			existingEntry.slot = updatedEntry.slot;
			existingEntry.state = updatedEntry.state;
			existingEntry.label = updatedEntry.label;
			existingEntry.level = updatedEntry.level;
			existingEntry.health = updatedEntry.health;
			existingEntry.lives = updatedEntry.lives;
			existingEntry.volume = updatedEntry.volume;
			existingEntry.timeLimit = updatedEntry.timeLimit;
			existingEntry.rank = updatedEntry.rank;
			existingEntry.kind = updatedEntry.kind;
			existingEntry.count = updatedEntry.count;
			existingEntry.mode = updatedEntry.mode;
			existingEntry.spent = updatedEntry.spent;
			existingEntry.duration = updatedEntry.duration;
			existingEntry.stage = updatedEntry.stage;
			existingEntry.tier = updatedEntry.tier;

			// A null or empty label leaves the cell message unchanged.
			if (eventLabel != null && !eventLabel.equals("")) {
				gameThread.setCellMessage(index, eventLabel);
			}
			// Clears this cell's dirty flag and restarts the entry's timer from the current time.
			gameThread.dirtyFlags[index] = false;
			existingEntry.elapsedSeconds = 0;
			existingEntry.startMillis = System.currentTimeMillis();
			existingEntry.updateTimer();

		}
	}

	public static void logMessage(byte index, String username, String message) {
		Dialog.show(username + " " + message);
	}

	public static void clears() {
		activeLayout = null;		
	}

	static {
		// Registers the class with Static when it loads, then runs the empty cinitclone hook.
		Static.regClass(52);
		cinitclone();
	}

	public static void cinitclone() { }
}
