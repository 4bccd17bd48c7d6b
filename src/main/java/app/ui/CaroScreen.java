/*
 * Runs a two-seat game screen on a 20 by 20 grid, with a lobby mode and an in-game mode chosen by
 * inGame. Server-driven calls (startGame, moveTo, setLastMove, showMessage, onSeatsChanged) update
 * the board, the turn holder and the turn deadline. Key and pointer input move the board cursor or
 * scroll the view, and placeMove sends the chosen cell as a packet. update runs each frame: it
 * picks the soft-key commands and eases scrollX/scrollY toward targetX/targetY, which paint then
 * uses to draw the clipped grid, pieces, line marker and blinking cursor. The static pieceImages
 * array must be allocated by cinitclone before a constructor, startGame or refreshLayout writes
 * into it.
 */
package app.ui;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class CaroScreen extends RoomMenu {

	/**
	 * Set by startGame and cleared by showMessage; update uses it to choose the center and left
	 * commands, and onPlay offers leaveCommand only while it is true.
	 */
	private boolean gameStarted;
	private Command2 leaveCommand;
	private Command2 optionsCommand;
	private Command2 moveCommand;
	/**
	 * Current pixel offset of the board view; update moves it toward targetX each frame, while a
	 * drag changes it directly.
	 */
	private int scrollX;
	private int scrollY;
	/**
	 * Destination of the scroll; clampScroll keeps it within 0..maxScrollX, but a drag sets it
	 * unclamped until the pointer is released.
	 */
	private int targetX;
	private int targetY;
	/**
	 * Four times the remaining distance on this frame; it is added into fracX, so each frame
	 * covers about a quarter of the gap.
	 */
	private int velocityX;
	private int velocityY;
	/**
	 * Accumulator in sixteenths of a pixel; only its low 4 bits survive between frames, so slow
	 * movement still adds up to whole pixels.
	 */
	private int fracX;
	private int fracY;
	/**
	 * Largest scroll offset: the grid's pixel size minus the visible width, never below 0.
	 */
	private int maxScrollX;
	private int maxScrollY;
	private Board board;
	/**
	 * Id of the player whose turn it is, or -1 when nobody may move; placeMove acts only when it
	 * equals the local player's id.
	 */
	private int currentPlayer;
	/**
	 * Index into Icons.tiles of the first piece image; the second piece uses pieceType + 1.
	 * startGame leaves it at 1, 3 or 5.
	 */
	private int pieceType;
	private int countdown;
	/**
	 * Start cell of the line marker drawn by paint; -1 means no line. moveDeltaX/moveDeltaY hold
	 * its direction.
	 */
	private int moveStartX = -1;
	private int moveStartY = -1;
	private int moveDeltaX = -1;
	private int moveDeltaY = -1;
	/**
	 * Pixel offset of the grid inside the screen: horizontally it centers a grid narrower than the
	 * screen, vertically it is at least 40.
	 */
	private int marginX;
	private int marginY;
	/**
	 * Shared by every instance: slot 0 holds tile 0, slots 1 and 2 hold the two pieces scaled to
	 * the cell size less 4 pixels; paint picks slot h + 1.
	 */
	private static Image[] pieceImages;
	/**
	 * Cursor colour while it is the local player's turn; paint swaps it between the two values
	 * every 12 ticks.
	 */
	private int highlightColor;
	/**
	 * Visible part of the grid, the full grid size capped by the screen; half of it is subtracted
	 * to center the cursor cell.
	 */
	private int boardWidth;
	private int boardHeight;
	public boolean practiceMode;
	/**
	 * Frames left after the local player marks ready; update decrements it in lobby mode and hides
	 * the center command while it is positive.
	 */
	private int cooldown;
	private boolean dragging;
	private int dragStartX;
	private int dragStartY;
	/**
	 * Unscaled size of the last seat avatar seen by onSeatsChanged; repositionItems returns labels
	 * to this size in lobby mode.
	 */
	private int imageWidth;
	private int imageHeight;
	private Command2 menuCommand;
	/**
	 * Seat id passed to startGame; that player's label shows tiles[pieceType], the other
	 * tiles[pieceType + 1].
	 */
	private int activePlayer = -1;
	/**
	 * Index of the local player in players, found by enterRoom; onLeave reads it, so enterRoom
	 * must run first.
	 */
	private int selfSlot = -1;
	private boolean inGame;
	private Command2 firstMenuCommand;
	private Command2 secondMenuCommand;
	private Command2 thirdMenuCommand;

	/**
	 * Recomputes the piece images and every layout value from the current Point.defaultSize, then
	 * recenters on the cursor. Example: with defaultSize 16 and a 240-pixel-wide screen the grid
	 * is 320 pixels, maxScrollX is 80, boardWidth is 240 and marginX is (240 - 320) >> 1 = -40,
	 * raised to 0.
	 */
	static void refreshLayout(CaroScreen screen) {
		pieceImages[1] = ImageUtils.scaleImage(
				Icons.tiles[screen.pieceType], Point.defaultSize - 4,
				Point.defaultSize - 4);
		pieceImages[2] = ImageUtils.scaleImage(
				Icons.tiles[screen.pieceType + 1], Point.defaultSize - 4,
				Point.defaultSize - 4);

		screen.maxScrollX = 20 * Point.defaultSize - Display2.width;
		if (screen.maxScrollX < 0)
			screen.maxScrollX = 0;

		// The visible height is the screen less 80 pixels and the right slot, the same area paint
		// clips the grid to.
		screen.maxScrollY = 20 * Point.defaultSize
				- (Display2.height - 80 - ThemePainter.rightSlotWidth);
		if (screen.maxScrollY < 0)
			screen.maxScrollY = 0;

		// Height allowed for the visible grid, used to cap boardHeight.
		int totalBoardHeight = Display2.height - ThemePainter.rightSlotWidth * 3;

		screen.boardWidth = 20 * Point.defaultSize <= Display2.width ? 20
				* Point.defaultSize : Display2.width;
		screen.boardHeight = 20 * Point.defaultSize <= totalBoardHeight ? 20
				* Point.defaultSize : totalBoardHeight;

		// Subtraction binds tighter than the shift, so this halves (width - grid size); a grid
		// wider than the screen gives a negative value, floored at 0.
		screen.marginX = Display2.width - 20 * Point.defaultSize >> 1;
		if (screen.marginX < 0)
			screen.marginX = 0;

		// The floor of 40 keeps the grid below the 40-pixel top band that paint's clip excludes.
		screen.marginY = Display2.height - ThemePainter.rightSlotWidth - 20
				* Point.defaultSize >> 1;
		if (screen.marginY < 40)
			screen.marginY = 40;

		// Recenter on the cursor cell so the new cell size keeps it in view; clampScroll then
		// limits the target.
		Point currentCell = screen.board.getCurrentCell();
		screen.targetX = currentCell.x * Point.defaultSize
				- (screen.boardWidth >> 1);
		screen.targetY = currentCell.y * Point.defaultSize
				- (screen.boardHeight >> 1);
		screen.clampScroll();
	}

	/**
	 * Builds the soft-key commands and the board, then applies the same layout values as
	 * refreshLayout, except the scaled pieces, which startGame creates.
	 */
	public CaroScreen() {
		this.highlightColor = 65280;
		this.pieceType = 1;
		this.practiceMode = false;
		this.dragging = false;
		this.dragStartX = 0;
		this.dragStartY = 0;
		this.inGame = false;
		this.screenName = "CARO";
		// Icons must be loaded before Icons.tiles[0] is read for pieceImages[0].
		Icons.loadAll();
		Icons.loadIcons();
		this.moveCommand = new Command2(100,
				GameStrings.getMessageText(114), this);
		this.menuCommand = new Command2(101,
				GameStrings.getMessageText(321), this);
		this.optionsCommand = new Command2(105,
				GameStrings.getMessageText(427), Icons.icon, this);
		this.leaveCommand = new Command2(106,
				GameStrings.getMessageText(259), this);
		this.firstMenuCommand = new Command2(102,
				GameStrings.getMessageText(320), this);
		this.secondMenuCommand = new Command2(103,
				GameStrings.getMessageText(324), this);
		this.thirdMenuCommand = new Command2(104,
				GameStrings.getMessageText(328), this);
		pieceImages[0] = Icons.tiles[0];
		this.board = new Board();
		this.maxScrollX = 20 * Point.defaultSize - Display2.width;
		if (this.maxScrollX < 0)
			this.maxScrollX = 0;
		this.maxScrollY = 20 * Point.defaultSize
				- (Display2.height - 80 - ThemePainter.rightSlotWidth);
		if (this.maxScrollY < 0)
			this.maxScrollY = 0;
		int totalBoardHeight = Display2.height - ThemePainter.rightSlotWidth * 3;
		this.boardWidth = 20 * Point.defaultSize <= Display2.width ? 20
				* Point.defaultSize : Display2.width;
		this.boardHeight = 20 * Point.defaultSize <= totalBoardHeight ? 20
				* Point.defaultSize : totalBoardHeight;
		this.marginX = Display2.width - 20 * Point.defaultSize >> 1;
		if (this.marginX < 0)
			this.marginX = 0;
		this.marginY = Display2.height - ThemePainter.rightSlotWidth - 20
				* Point.defaultSize >> 1;
		if (this.marginY < 40)
			this.marginY = 40;
		// wrapAround is set on the inherited content container.
		this.content.wrapAround = true;
		// Empties the shared tooltip and notifier lists so items left by an earlier screen are not
		// updated or drawn here.
		Tooltip.tooltips.removeAllElements();
		Notifier.items.removeAllElements();
		this.currentPlayer = -1;
	}

	/**
	 * Dispatches on the command id: 100 places a move, 101 opens a three-item submenu, 102 to 104
	 * return without action, 105 opens a size spinner and 106 sends a packet. Any other id goes to
	 * the parent class.
	 */
	@Override
	public final void perform(Object obj) {
		Command2 cmd = (Command2) ((Object[]) obj)[0];
		switch (cmd.id) {
		case 100:
			this.placeMove();
			return;
		case 101:
			Vector menu = new Vector();
			menu.addElement(this.firstMenuCommand);
			menu.addElement(this.secondMenuCommand);
			menu.addElement(this.thirdMenuCommand);
			this.showMenu(menu, 0);
			return;
		case 102:
			return;
		case 103:
			return;
		case 104:
			return;
		case 105: {
			int maxValue = Point.defaultSize;
			Command2 okCmd = Command2.okButton;
			SpinnerBar spinnerBar = new SpinnerBar(
					this.content.padding,
					Display2.height - 3 * ThemePainter.rightSlotWidth,
					this.content.width - 2 * this.content.padding, 35);
			Command2 cancelCommand = Command2.cancelButton;
			// The spinner starts at the current cell size minus 12; changes go to a
			// PositionUpdater bound to this screen.
			spinnerBar.stepper.value = maxValue - 12;
			spinnerBar.rightCommand = cancelCommand;
			spinnerBar.command = okCmd;
			spinnerBar.stepper.listener = new PositionUpdater(this);
			spinnerBar.show(false);
			return;
		}
		case 106: {
			NetSender.getInstance();
			byte roomId = this.roomId;
			byte boardId = this.boardId;
			// Packet type 27 carries the room id then the board id; the write order is the byte
			// layout sent.
			Packet pkt = new Packet(27);
			pkt.writeByte(roomId);
			pkt.writeByte(boardId);
			Actions.connection.send(pkt);
			return;
		}
		}
		super.perform(obj);
	}

	/**
	 * Menu of chat, the menu command and the friend item, opened at index 0.
	 */
	@Override
	protected final void showHostActions() {
		Vector menu = new Vector();
		menu.addElement(this.chatItem);
		menu.addElement(this.menuCommand);
		menu.addElement(this.friendItem);
		this.showMenu(menu, 0);
	}

	/**
	 * Ends the game-started state: close item in the center, no left command, no turn holder and
	 * tickCount reset to 0. Non-null text is shown as a tooltip laid out at (40, 2).
	 */
	public final void showMessage(String str) {
		this.leftCommand = null;
		this.centerCommand = this.closeItem;
		this.gameStarted = false;
		this.currentPlayer = -1;
		this.tickCount = 0;
		if (str != null) {
			Tooltip tip = new Tooltip();
			tip.setText3(str);
			tip.layoutAt(40, 2);
		}
	}

	public static void showAlert(String str) {
		Dialogs.show(str, false);
	}

	/**
	 * Starts a game with the given first player and turn time: picks the piece images, resets the
	 * board, empties every cell, centers the view and sets the turn deadline.
	 */
	public final void startGame(int seatId, int timeout) {
		this.inGame = true;
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		// (nextInt() + 1) % 10 lies in -9..9, so abs gives 0..9; any value but 3 or 5 becomes 1.
		// Example: nextInt() = 22 gives 23 % 10 = 3, kept; 40 gives 1.
		this.pieceType = Math.abs((random.nextInt() + 1) % 10);
		if (this.pieceType != 3 && this.pieceType != 5) {
			this.pieceType = 1;
		}
		pieceImages[1] = ImageUtils.scaleImage(Icons.tiles[this.pieceType],
				Point.defaultSize - 4, Point.defaultSize - 4);
		pieceImages[2] = ImageUtils.scaleImage(Icons.tiles[this.pieceType + 1],
				Point.defaultSize - 4, Point.defaultSize - 4);
		this.gameStarted = true;
		this.centerCommand = this.moveCommand;
		this.leftCommand = this.playItem;
		this.rightCommand = this.optionsCommand;
		// Clears the line marker so paint draws no line from a previous game.
		this.moveDeltaY = this.moveDeltaX = this.moveStartY = this.moveStartX = -1;
		this.currentPlayer = this.activePlayer = seatId;
		this.tickCount = timeout;
		this.board.reset();
		Point currentCell = this.board.getCurrentCell();
		this.targetX = currentCell.x * Point.defaultSize
				- (this.boardWidth >> 1);
		this.targetY = currentCell.y * Point.defaultSize
				- (this.boardHeight >> 1);
		this.clampScroll();
		// Marks all 400 cells empty (w = -1); paint draws only cells whose w is not -1.
		for (int x = 0; x < 20; ++x) {
			for (int y = 0; y < 20; ++y) {
				this.board.getCell(x, y).w = -1;
				this.board.getCell(x, y).h = 2;
			}
		}
		// Deadline of the current turn in milliseconds since the epoch; update zeroes it once it
		// passes, which hides the timer.
		this.lastUpdate = System.currentTimeMillis() + timeout;
		if (this.practiceMode && seatId == GameController.selfPlayer.id) {
			Tooltip.show(GameStrings.getMessageText(409));
		} else {
			Tooltip.show(GameStrings.getMessageText(100));
		}
		// Shrinks the seat avatars to fit the in-game layout.
		this.repositionItems();
	}

	/**
	 * The parent always sees the key first. In game, codes -1 and -2 move the cursor column left
	 * and right, -3 and -4 the row up and down, each wrapping across the 20 cells; the event is
	 * reported handled even when no cursor move happens.
	 */
	@Override
	public final boolean onKeyEvent(int key, int code) {
		super.onKeyEvent(key, code);
		if (!this.inGame)
			return false;
		boolean moved = false;
		if (BaseScreen.menu == null && BaseScreen.activeDialog == null) {
			if (key == 0 && code == -1) {
				this.board.cursorCol--;
				if (this.board.cursorCol < 0)
					this.board.cursorCol = 19;
				moved = true;
			} else if (key == 0 && code == -2) {
				this.board.cursorCol++;
				if (this.board.cursorCol >= 20)
					this.board.cursorCol = 0;
				moved = true;
			} else if (key == 0 && code == -3) {
				this.board.cursorRow--;
				if (this.board.cursorRow < 0)
					this.board.cursorRow = 19;
				moved = true;
			} else if (key == 0 && code == -4) {
				this.board.cursorRow++;
				if (this.board.cursorRow >= 20)
					this.board.cursorRow = 0;
				moved = true;
			}
			// After a move the view is recentered on the new cursor cell.
			if (moved) {
				Point currentCell = this.board.getCurrentCell();
				this.targetX = currentCell.x * Point.defaultSize
						- (this.boardWidth >> 1);
				this.targetY = currentCell.y * Point.defaultSize
						- (this.boardHeight >> 1);
				this.clampScroll();
			}
		}
		return true;
	}

	/**
	 * Places the local piece at the cursor only on the local player's turn and only on an empty
	 * cell; an occupied cell shows tooltip 229 instead.
	 */
	private void placeMove() {
		boolean valid = false;
		if (this.currentPlayer == GameController.selfPlayer.id) {
			Point currentCell = this.board.getCurrentCell();
			if (currentCell.w == -1) {
				this.board.assign(currentCell.x, currentCell.y,
						GameController.selfPlayer.id);
				valid = true;
			} else {
				Tooltip tip = new Tooltip();
				tip.setText3(GameStrings.getMessageText(229));
				tip.layoutAt(30, 10);
			}
		}
		if (!valid) {
			return;
		}
		// After success the cell records the local id and currentPlayer drops to -1, so no second
		// move is possible until moveTo sets the next turn.
		if (this.currentPlayer == GameController.selfPlayer.id) {
			Point currentCell = this.board.getCurrentCell();
			currentCell.w = this.currentPlayer;
			this.currentPlayer = -1;
			NetSender.getInstance();
			byte roomId = this.roomId;
			byte boardId = this.boardId;
			// Cell coordinates are 0..19, so the byte casts keep their values.
			byte x = (byte) currentCell.x;
			byte y = (byte) currentCell.y;
			// Packet type 21 carries room id, board id, column and row, in that order.
			Packet pkt = new Packet(21);
			pkt.writeByte(roomId);
			pkt.writeByte(boardId);
			pkt.writeByte(x);
			pkt.writeByte(y);
			Actions.connection.send(pkt);
		}
	}

	/**
	 * Runs once per frame; lobby mode manages the ready and invite commands, in-game mode manages
	 * turn commands, the turn clock and scrolling. Tooltips, notifiers and a pending seat refresh
	 * are handled in both.
	 */
	@Override
	public final void update() {
		if (!this.inGame) {
			super.update();
			if (this.cooldown > 0)
				--this.cooldown;
			// The host sees the invite item only when both of the first two seats hold a player
			// and the other one is ready.
			if (this.seatId == GameController.selfPlayer.id) {
				this.inviteItem.label = GameStrings.getMessageText(343);
				boolean faceUp = true;
				for (int i = 0; i < 2; ++i) {
					Player3 player = (Player3) this.players.elementAt(i);
					if (player.id == -1) {
						faceUp = false;
					} else if (player.id != GameController.selfPlayer.id
							&& !player.ready) {
						faceUp = false;
					}
				}
				if (faceUp) {
					this.centerCommand = this.inviteItem;
				} else {
					this.centerCommand = null;
				}
			} else {
				// Other players get hostLeaveItem, labelled by their own ready state and hidden
				// during the cooldown after marking ready.
				this.centerCommand = this.hostLeaveItem;
				for (int i = 0; i < 2; ++i) {
					Player3 player = (Player3) this.players.elementAt(i);
					if (player.id == GameController.selfPlayer.id) {
						if (player.ready) {
							this.hostLeaveItem.label = GameStrings.getMessageText(218);
							if (this.cooldown > 0) {
								this.centerCommand = null;
							}
						} else {
							this.hostLeaveItem.label = GameStrings.getMessageText(271);
						}
					}
				}
			}
			this.rightCommand = null;
		} else {
			super.update();
			if (this.countdown > 0)
				--this.countdown;
			if (!this.gameStarted) {
				this.centerCommand = this.closeItem;
				this.leftCommand = null;
			} else {
				this.leftCommand = this.playItem;
				if (this.currentPlayer == GameController.selfPlayer.id) {
					this.centerCommand = this.moveCommand;
				} else if (this.board.hasPlacedCell()) {
					this.centerCommand = null;
				}
			}
			// lastTick feeds the countdown shown by drawPlayerLabels; once it passes the deadline,
			// the deadline is cleared and the timer disappears.
			if (this.lastUpdate != 0L) {
				this.lastTick = System.currentTimeMillis();
				if (this.lastTick > this.lastUpdate) {
					this.lastUpdate = 0L;
				}
			}
			// ease the view toward the target, carrying the 1/16 remainder
			if (this.scrollX != this.targetX || this.scrollY != this.targetY) {
				// Example: target 100 from scroll 0 with fracX 0 gives velocity 400, fracX 400, a
				// step of 25 and remainder 0; next frame the gap is 75, velocity 300, step 18 and
				// remainder 12. Arithmetic shift rounds negative steps down, so moving back also
				// converges.
				this.velocityX = this.targetX - this.scrollX << 2;
				this.velocityY = this.targetY - this.scrollY << 2;
				this.fracX += this.velocityX;
				this.fracY += this.velocityY;
				this.scrollX += this.fracX >> 4;
				this.scrollY += this.fracY >> 4;
				this.fracX &= 0xF;
				this.fracY &= 0xF;
			}
			// Once the view arrives, a target left out of range by a drag is pulled back within
			// limits, which restarts the easing.
			if (this.scrollX == this.targetX && this.scrollY == this.targetY) {
				this.clampScroll();
			}
		}
		for (int i = 0; i < Tooltip.tooltips.size(); ++i) {
			((Tooltip) Tooltip.tooltips.elementAt(i)).update();
		}
		if (!Notifier.items.isEmpty()) {
			Notifier.updateAll();
		}
		// While onSeatsChanged found no avatar image, it is retried each frame with the stored
		// arguments until the image becomes available.
		if (!this.visible) {
			this.onSeatsChanged(this.tickDelay, this.seatIndex, this.pendingSeat);
		}
	}

	/**
	 * Applies a move from the server with the given arguments, restarts the turn deadline from
	 * tickCount, sets the next turn holder and scrolls to the placed cell.
	 */
	public final void moveTo(int roomId, byte seatId, byte boardId, int result) {
		Point c = this.board.place(seatId, boardId, roomId);
		this.lastUpdate = System.currentTimeMillis() + this.tickCount;
		this.currentPlayer = result;
		this.targetX = c.x * Point.defaultSize - (this.boardWidth >> 1);
		this.targetY = c.y * Point.defaultSize - (this.boardHeight >> 1);
		this.clampScroll();
		// 400 is the number of cells on the 20 by 20 grid; when the board's turn counter reaches
		// it and a next player is set, packet 24 is sent with room id, board id and true.
		if (result != -1 && this.board.turn == 400) {
			NetSender.getInstance();
			byte roomId2 = this.roomId;
			byte boardId2 = this.boardId;
			Packet pkt = new Packet(24);
			pkt.writeByte(roomId2);
			pkt.writeByte(boardId2);
			pkt.writeBoolean(true);
			Actions.connection.send(pkt);
		}
	}

	/**
	 * Places a move and stores a line marker; unlike moveTo it centers on the cell using the full
	 * screen size rather than boardWidth and boardHeight.
	 */
	public final void setLastMove(int playerId, byte x1, byte y1, byte dx0,
			byte dy0, byte dx1, byte dy1) {
		Point c = this.board.place(x1, y1, playerId);
		this.targetX = c.x * Point.defaultSize - (Display2.width >> 1);
		this.targetY = c.y * Point.defaultSize - (Display2.height >> 1);
		this.clampScroll();
		this.moveStartX = dx0;
		this.moveStartY = dy0;
		this.moveDeltaX = dx1;
		this.moveDeltaY = dy1;
	}

	/**
	 * Limits only the targets, not the current scroll. Example: with maxScrollX 80, a target of
	 * -40 becomes 0 and 120 becomes 80.
	 */
	private void clampScroll() {
		if (this.targetY > this.maxScrollY) {
			this.targetY = this.maxScrollY;
		} else if (this.targetY < 0) {
			this.targetY = 0;
		}
		if (this.targetX > this.maxScrollX) {
			this.targetX = this.maxScrollX;
		} else if (this.targetX < 0) {
			this.targetX = 0;
		}
	}

	/**
	 * Chat lines appear as tooltips at (40, 8) for the local player and (40, 6) for others.
	 */
	public final void onChat(int playerId, String str) {
		int y;
		if (GameController.selfPlayer.id == playerId) {
			y = 8;
		} else {
			y = 6;
		}
		Tooltip tip = new Tooltip();
		tip.setText3(str);
		tip.layoutAt(40, y);
	}

	/**
	 * In game, a press outside menus, dialogs and the footer moves the cursor to the touched cell
	 * without placing a piece; the release places it.
	 */
	@Override
	public final void onPointerPressed(int x, int y) {
		if (!this.inGame) {
			super.onPointerPressed(x, y);
			return;
		}
		if (BaseScreen.menu != null || BaseScreen.activeDialog != null
				|| y > Display2.height - footerImage.getHeight()) {
			super.onPointerPressed(x, y);
			return;
		}
		// Screen to grid: add the scroll, remove the margin, divide by the cell size. Example:
		// size 16, x 50, scrollX 30, marginX 0 gives 80 / 16 = 5.
		int cellX = (x + this.scrollX - this.marginX) / Point.defaultSize;
		int cellY = (y + this.scrollY - this.marginY) / Point.defaultSize;
		// Presses outside the grid snap to the nearest edge cell.
		if (cellX < 0)
			cellX = 0;
		if (cellX > 19)
			cellX = 19;
		if (cellY < 0)
			cellY = 0;
		if (cellY > 19)
			cellY = 19;
		this.board.moveCursor(cellX, cellY);
	}

	/**
	 * A release ends a drag by clamping the scroll target; a release without a drag places a piece
	 * at the cursor set by the press.
	 */
	@Override
	public final void onPointerReleased(int x, int y) {
		if (!this.inGame) {
			super.onPointerReleased(x, y);
			return;
		}
		if (BaseScreen.menu != null || BaseScreen.activeDialog != null
				|| y > Display2.height - footerImage.getHeight()) {
			if (this.dragging)
				this.clampScroll();
			this.dragging = false;
			super.onPointerReleased(x, y);
			return;
		}
		if (this.dragging) {
			this.dragging = false;
			this.clampScroll();
			return;
		}
		this.placeMove();
	}

	/**
	 * Scrolls the board with the pointer; target and scroll move together so easing does not pull
	 * the view back during the drag.
	 */
	@Override
	public final void onPointerDragged(int x, int y) {
		if (!this.inGame) {
			super.onPointerDragged(x, y);
			return;
		}
		if (BaseScreen.menu != null || BaseScreen.activeDialog != null
				|| y > Display2.height - footerImage.getHeight()) {
			if (this.dragging)
				this.clampScroll();
			this.dragging = false;
			super.onPointerDragged(x, y);
			return;
		}
		// The first drag event only records the start point, so it scrolls by zero.
		if (!this.dragging) {
			this.dragging = true;
			this.dragStartX = x;
			this.dragStartY = y;
		}
		// Dragging left increases scrollX, moving the board under the pointer.
		this.scrollX += this.dragStartX - x;
		this.dragStartX = x;
		this.scrollX = this.targetX = this.scrollX;
		this.scrollY += this.dragStartY - y;
		this.dragStartY = y;
		this.scrollY = this.targetY = this.scrollY;
	}

	/**
	 * Lobby mode draws the entry fee text, the seats and the parent screen. In-game mode draws the
	 * grid in a clipped, scrolled area, then the labels and the parent screen. Tooltips and
	 * notifiers are drawn last in both modes.
	 */
	@Override
	public final void paint() {
		if (!this.inGame) {
			Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
			Display2.graphics.translate(0, 0);
			String msg;
			// Screens at least 240 pixels wide use message 395 after a space; narrower screens use
			// message 202.
			if (Display2.width >= 240) {
				msg = GameStrings.getMessageText(60)
						+ Random2.format((long) this.entryFee) + " "
						+ GameStrings.getMessageText(395);
			} else {
				msg = GameStrings.getMessageText(60)
						+ Random2.format((long) this.entryFee)
						+ GameStrings.getMessageText(202);
			}
			Fonts.small.drawString(Display2.graphics, msg,
					Display2.centerX, Display2.centerY - 15, 17);
			this.drawPlayers();
			Display2.graphics.translate(
					-Display2.graphics.getTranslateX(),
					-Display2.graphics.getTranslateY());
			super.paint();
		} else {
			Display2.graphics.translate(
					-Display2.graphics.getTranslateX(),
					-Display2.graphics.getTranslateY());
			// The clip matches the area used for maxScrollY: from y 40, the screen height less 80
			// and the right slot.
			Display2.graphics.setClip(0, 40, Display2.width, Display2.height
					- 80 - ThemePainter.rightSlotWidth);
			// Board space: origin shifted by the scroll and then by the margin, so grid cell (x,
			// y) sits at x and y times the cell size.
			Display2.graphics.translate(-this.scrollX, -this.scrollY);
			Display2.graphics.translate(this.marginX, this.marginY);
			Display2.graphics.setColor(16777215);
			Display2.graphics.fillRect(0, 0, 20 * Point.defaultSize,
					20 * Point.defaultSize);
			Display2.graphics.setColor(5592405);
			Display2.graphics.drawRect(0, 0, 20 * Point.defaultSize,
					20 * Point.defaultSize);
			Display2.graphics.setColor(11184810);
			for (int i = 0; i < 20; ++i) {
				Display2.graphics.drawLine(i * Point.defaultSize, 0, i
						* Point.defaultSize, 20 * Point.defaultSize);
				Display2.graphics.drawLine(0, i * Point.defaultSize, 20
						* Point.defaultSize, i * Point.defaultSize);
			}
			for (int x = 0; x < 20; ++x) {
				for (int y = 0; y < 20; ++y) {
					if (this.board.getCell(x, y).w != -1) {
						// Pieces are centered in their cell (anchor 3); the image slot is the
						// cell's h plus 1.
						Display2.graphics.drawImage(
								CaroScreen.pieceImages[this.board.getCell(x, y).h + 1],
								x * Point.defaultSize + Point.defaultSize / 2, y
										* Point.defaultSize + Point.defaultSize
										/ 2, 3);
					}
				}
			}
			// The marker runs from the start cell 4 steps along the delta, five cells in all,
			// drawn twice one pixel apart to thicken it.
			if (this.moveStartX != -1) {
				Display2.graphics.setColor(16711680);
				Display2.graphics.drawLine(
						this.moveStartX * Point.defaultSize + Point.defaultSize / 2,
						this.moveStartY * Point.defaultSize + Point.defaultSize / 2,
						(this.moveStartX + (this.moveDeltaX << 2)) * Point.defaultSize + Point.defaultSize / 2,
						(this.moveStartY + (this.moveDeltaY << 2)) * Point.defaultSize + Point.defaultSize / 2);
				Display2.graphics.drawLine(
						this.moveStartX * Point.defaultSize + Point.defaultSize / 2,
						this.moveStartY * Point.defaultSize + Point.defaultSize / 2 + 1,
						(this.moveStartX + (this.moveDeltaX << 2)) * Point.defaultSize + Point.defaultSize / 2,
						(this.moveStartY + (this.moveDeltaY << 2)) * Point.defaultSize + Point.defaultSize / 2 + 1);
			}
			// When both start values are set this second pass also draws, with its extra pixel
			// offset horizontal instead of vertical.
			if (this.moveStartY != -1) {
				Display2.graphics.setColor(16711680);
				Display2.graphics.drawLine(
						this.moveStartX * Point.defaultSize + Point.defaultSize / 2,
						this.moveStartY * Point.defaultSize + Point.defaultSize / 2,
						(this.moveStartX + (this.moveDeltaX << 2)) * Point.defaultSize + Point.defaultSize / 2,
						(this.moveStartY + (this.moveDeltaY << 2)) * Point.defaultSize + Point.defaultSize / 2);
				Display2.graphics.drawLine(
						this.moveStartX * Point.defaultSize + Point.defaultSize / 2 + 1,
						this.moveStartY * Point.defaultSize + Point.defaultSize / 2,
						(this.moveStartX + (this.moveDeltaX << 2)) * Point.defaultSize + Point.defaultSize / 2 + 1,
						(this.moveStartY + (this.moveDeltaY << 2)) * Point.defaultSize + Point.defaultSize / 2);
			}
			if (Display2.tick % 12 == 0) {
				if (this.highlightColor == 65280) {
					this.highlightColor = 16777215;
				} else {
					this.highlightColor = 65280;
				}
			}
			Display2.graphics.setColor(this.currentPlayer == GameController.selfPlayer.id ? this.highlightColor
					: 11184810);
			// The cursor is two outlines offset by one pixel in each direction, grey when it is
			// not the local player's turn.
			Point cursorCell = this.board.getCurrentCell();
			Display2.graphics.drawRect(cursorCell.x * Point.defaultSize - 1,
					cursorCell.y * Point.defaultSize - 1,
					Point.defaultSize, Point.defaultSize);
			Display2.graphics.drawRect(cursorCell.x * Point.defaultSize + 1,
					cursorCell.y * Point.defaultSize + 1,
					Point.defaultSize, Point.defaultSize);
			// The translation is reset so labels and the parent screen paint in screen
			// coordinates.
			Display2.graphics.translate(
					-Display2.graphics.getTranslateX(),
					-Display2.graphics.getTranslateY());
			Display2.graphics.setClip(0, 0, Display2.width, Display2.height);
			this.drawPlayerLabels();
			super.paint();
		}
		for (int i = 0; i < Tooltip.tooltips.size(); ++i) {
			((Tooltip) Tooltip.tooltips.elementAt(i)).paint();
		}
		if (!Notifier.items.isEmpty()) {
			Notifier.drawAll();
		}
	}

	/**
	 * The local player's seat is drawn with position 0, every other occupied seat with 2.
	 */
	private void drawPlayers() {
		for (int i = 0; i < this.players.size(); ++i) {
			Player3 player = (Player3) this.players.elementAt(i);
			if (player != null && player.id != -1) {
				if (GameController.selfPlayer.id == player.id) {
					this.drawSeat(this.inGame, 0, player, 1, this.seatId);
				} else {
					this.drawSeat(this.inGame, 2, player, 1, this.seatId);
				}
			}
		}
	}

	/**
	 * The local player's avatar, piece and name go in the bottom-left, an opponent's in the
	 * top-right; a countdown is added for the turn holder while the deadline is set.
	 */
	private void drawPlayerLabels() {
		for (int i = 0; i < this.players.size(); ++i) {
			Player3 player = (Player3) this.players.elementAt(i);
			Image avatarImg = Icons.getAvatar(player.id, player.avatarId);
			String name = player.name;
			String timer = "";
			if (GameController.selfPlayer.id == player.id) {
				if (player.id != -1) {
					if (avatarImg != null) {
						Display2.graphics.drawImage(avatarImg, 12,
								Display2.height - ThemePainter.rightSlotWidth, 33);
					}
					if (player.id == this.currentPlayer && this.lastUpdate != 0L) {
						// Seconds left, negated: with the deadline 5900 ms after lastTick, -5900 /
						// 1000 truncates to -5, shown as "(5) ".
						long secondsLeft = (this.lastTick - this.lastUpdate) / 1000L;
						timer = "(" + (-secondsLeft) + ") ";
					}
					if (this.activePlayer == player.id) {
						Display2.graphics.drawImage(
								Icons.tiles[this.pieceType], 32,
								Display2.height - ThemePainter.rightSlotWidth - 20
										- 10, 20);
					} else {
						Display2.graphics.drawImage(
								Icons.tiles[this.pieceType + 1], 32,
								Display2.height - ThemePainter.rightSlotWidth - 20
										- 10, 20);
					}
					Fonts.small.drawString(Display2.graphics, name + " " + timer,
							32, Display2.height - ThemePainter.rightSlotWidth
									- Fonts.small.getHeight(), 20);
				}
			} else if (player.id != -1) {
				if (avatarImg != null) {
					Display2.graphics.drawImage(avatarImg, Display2.width - 23,
							1, 17);
				}
				if (player.id == this.currentPlayer && this.lastUpdate != 0L) {
					long secondsLeft = (this.lastTick - this.lastUpdate) / 1000L;
					timer = "(" + (-secondsLeft) + ") ";
				}
				if (this.activePlayer == player.id) {
					Display2.graphics.drawImage(Icons.tiles[this.pieceType],
							Display2.width - 40 - 5, Fonts.small.getHeight() + 1,
							24);
				} else {
					Display2.graphics.drawImage(
							Icons.tiles[this.pieceType + 1], Display2.width
									- 40 - 5, Fonts.small.getHeight() + 1, 24);
				}
				Fonts.small.drawString(Display2.graphics, name,
						Display2.width - 40 - 5, 1, 24);
				Fonts.small.drawString(Display2.graphics, timer, Display2.width
						- 40 - 5 - Fonts.small.stringWidth(name), 1, 24);
			}
		}
	}

	/**
	 * Icons are reloaded on show because onPause unloads them.
	 */
	@Override
	public final void onShow() {
		super.onShow();
		Icons.loadAll();
		Icons.loadIcons();
	}

	@Override
	public final void onPause() {
		Icons.unloadAll();
		Icons.unload();
	}

	/**
	 * Clears the game state and its commands before the parent leaves the room.
	 */
	@Override
	protected final void leaveRoom() {
		this.showMessage("");
		super.leaveRoom();
	}

	/**
	 * Toggles the local ready flag. Becoming ready needs at least entryFee coins; otherwise
	 * message 407 appears and nothing is sent. Becoming ready also starts a 50-frame cooldown.
	 */
	@Override
	protected final void onLeave() {
		Player3 self = (Player3) this.players.elementAt(this.selfSlot);
		boolean ready = !self.ready;
		if (ready) {
			long myCoins = GameController.selfPlayer.getMoney();
			if (myCoins < this.entryFee) {
				Dialogs.show(GameStrings.getMessageText(407), false);
				return;
			}
			this.cooldown = 50;
		}
		Dialogs.show(GameStrings.getMessageText(273), false);
		Actions.sendBoardFlag(this.roomId, this.boardId, ready);
	}

	/**
	 * canStart is true only when no seat holds id -1. The host sees start, and kick when full,
	 * before the game; a running game adds the leave command. When the room is full, buzz is
	 * offered to the host, and to others only once they are ready. Every path ends with leave and
	 * chat.
	 */
	@Override
	protected final void onPlay() {
		boolean canStart = true;
		for (int i = 0; i < this.players.size(); ++i) {
			Player3 player = (Player3) this.players.elementAt(i);
			if (player.id == -1) {
				canStart = false;
				break;
			}
		}
		Vector menu = new Vector();
		if (!this.gameStarted && this.seatId == GameController.selfPlayer.id) {
			menu.addElement(this.startItem);
			if (canStart) {
				menu.addElement(this.kickItem);
			}
		}
		if (this.gameStarted) {
			menu.addElement(this.leaveCommand);
		}
		if (canStart) {
			if (GameController.selfPlayer.id != this.seatId) {
				boolean isPlayer = false;
				for (int i = 0; i < this.players.size(); ++i) {
					Player3 player = (Player3) this.players.elementAt(i);
					if (player.ready && player.id == GameController.selfPlayer.id) {
						isPlayer = true;
						break;
					}
				}
				if (isPlayer) {
					menu.addElement(this.buzzItem);
				}
				menu.addElement(this.leaveItem);
				menu.addElement(this.chatCommand);
				this.showMenu(menu, 0);
				return;
			}
			menu.addElement(this.buzzItem);
		}
		menu.addElement(this.leaveItem);
		menu.addElement(this.chatCommand);
		this.showMenu(menu, 0);
	}

	/**
	 * After the parent stores the players, records the local player's slot; if absent, selfSlot
	 * keeps its old value.
	 */
	@Override
	public final void enterRoom(byte roomId, byte boardId, int seatId,
			int result, Vector players) {
		super.enterRoom(roomId, boardId, seatId, result, players);
		for (int i = 0; i < this.players.size(); ++i) {
			Player3 player = (Player3) this.players.elementAt(i);
			if (player.id == GameController.selfPlayer.id) {
				this.selfSlot = i;
				break;
			}
		}
	}

	/**
	 * Unlike showMessage and onChat, the tooltip text is set without a layoutAt call.
	 */
	public static void showInfo(String str) {
		Tooltip tip = new Tooltip();
		tip.setText3(str);
	}

	/**
	 * Stores its arguments so update can retry while the avatar image is missing. In game, an
	 * avatar taller than marginY is scaled by an integer percentage to fit. Example: marginY 40
	 * and a 64 by 64 image give scale 62 and 39 by 39.
	 */
	@Override
	public final void onSeatsChanged(int tickDelay, int[] seatIds, int result) {
		this.tickDelay = tickDelay;
		this.seatIndex = seatIds;
		this.pendingSeat = result;
		Image avatarImg = Icons.getImage(result);
		if (avatarImg == null)
			this.visible = false;
		else
			this.visible = true;
		if (avatarImg == null)
			return;
		int width = avatarImg.getWidth();
		int height = avatarImg.getHeight();
		this.imageWidth = width;
		this.imageHeight = height;
		if (this.inGame && this.marginY < height) {
			int scale = this.marginY * 100 / height;
			width = scale * width / 100;
			height = scale * height / 100;
		}
		Image scaledImg = ImageUtils.scaleImage(avatarImg, width, height);
		// Seats with id -1 or without a matching player are skipped; the local player goes at the
		// bottom, others at the top.
		for (int i = 0; i < seatIds.length; ++i) {
			Player3 player = this.findPlayer(seatIds[i]);
			if (player == null)
				continue;
			if (seatIds[i] == -1)
				continue;
			TextLabel seatSlot = player.getLabel();
			if (GameController.selfPlayer.id == seatIds[i]) {
				seatSlot.iconAlign = 3;
				seatSlot.setImage(scaledImg);
				seatSlot.setText("");
				seatSlot.visible = true;
				seatSlot.x = this.inGame ? Display2.centerX - width : 40;
				seatSlot.y = this.inGame ? Display2.height - height
						- ThemePainter.rightSlotWidth - 5 : Display2.height
						- ThemePainter.rightSlotWidth - 3 * Fonts.small.getHeight()
						- height;
			} else {
				seatSlot.iconAlign = 3;
				seatSlot.setImage(scaledImg);
				seatSlot.setText("");
				seatSlot.visible = true;
				seatSlot.x = this.inGame ? Display2.centerX - width
						: Display2.width - 40 - width;
				seatSlot.y = this.inGame ? -5 : 3 * Fonts.small.getHeight();
			}
			// When tickDelay is not -1, slide targets are set to the same positions and the label
			// is added to content.
			if (tickDelay != -1) {
				if (GameController.selfPlayer.id == tickDelay) {
					seatSlot.targetX = this.inGame ? Display2.centerX - width
							: 40;
					seatSlot.targetY = this.inGame ? Display2.height - height
							- ThemePainter.rightSlotWidth - 5 : Display2.height
							- ThemePainter.rightSlotWidth - 3
							* Fonts.small.getHeight() - height;
				} else {
					seatSlot.targetX = this.inGame ? Display2.centerX - width
							: Display2.width - 40 - width;
					seatSlot.targetY = this.inGame ? -5 : 3 * Fonts.small
							.getHeight();
				}
				this.content.add(seatSlot);
			}
		}
	}

	/**
	 * Rescales each seat label's current image for the current mode: shrunk to marginY in game,
	 * restored to the size stored by onSeatsChanged in lobby, then placed like onSeatsChanged
	 * does.
	 */
	private void repositionItems() {
		for (int i = 0; i < this.players.size(); ++i) {
			Player3 player = (Player3) this.players.elementAt(i);
			TextLabel label = player.getLabel();
			if (label.icon == null)
				continue;
			Image img = label.icon.getImage();
			if (player != null && player.id != -1 && img != null) {
				int width = img.getWidth();
				int height = img.getHeight();
				if (this.inGame && this.marginY < height) {
					int scale = this.marginY * 100 / height;
					width = scale * width / 100;
					height = scale * height / 100;
				} else if (!this.inGame) {
					width = this.imageWidth;
					height = this.imageHeight;
				}
				Image scaled = ImageUtils.scaleImage(img, width, height);
				label.setImage(scaled);
				if (player.id == GameController.selfPlayer.id) {
					label.x = this.inGame ? Display2.centerX - width : 40;
					label.y = this.inGame ? Display2.height - height
							- ThemePainter.rightSlotWidth - 5 : Display2.height
							- ThemePainter.rightSlotWidth - 3
							* Fonts.small.getHeight() - height;
				} else {
					label.x = this.inGame ? Display2.centerX - width
							: Display2.width - 40 - width;
					label.y = this.inGame ? -5 : 3 * Fonts.small.getHeight();
				}
			}
		}
	}

	/**
	 * Returns to lobby mode and restores the avatar layout.
	 */
	@Override
	protected final void onInvite() {
		this.inGame = false;
		this.leftCommand = this.playItem;
		this.repositionItems();
	}

	/**
	 * Replaces the player at index; Vector.setElementAt throws ArrayIndexOutOfBoundsException when
	 * index is not below players.size().
	 */
	public final void onPlayerAdded(int index, Player3 player) {
		this.players.setElementAt(player, index);
	}

	/**
	 * A running game ends with message 244 before the player is removed and the seat updated.
	 */
	@Override
	public final void onPlayerMoved(int playerId, int boardSlot) {
		if (this.gameStarted) {
			this.showMessage(GameStrings.getMessageText(244));
		}
		this.removePlayer(playerId);
		this.setSeat(boardSlot);
	}

	/**
	 * The current screen is refreshed when the change concerns the local player.
	 */
	@Override
	public final void onPlayerReady(int playerId, boolean state) {
		if (playerId == GameController.selfPlayer.id) {
			((BaseScreen) Display2.getCurrent()).refresh();
		}
		this.setPlayerFlag(playerId, state);
	}

	/**
	 * Allocates the three piece image slots shared by all instances.
	 */
	public static void cinitclone() {
		CaroScreen.pieceImages = new Image[3];
	}

	public static void clears() {
		CaroScreen.pieceImages = null;
	}

	static {
		// Registers this class under id 26, then allocates pieceImages.
		Static.regClass(26);
		cinitclone();
	}

}
