/**
 * Handles packets of type 5 by switching on packet.command and reading that command's fields from
 * the packet input in order. Board commands start with a table byte and a seat byte and act on
 * BoardState.current() only when both match its tableIndex and seatIndex, while the last five
 * commands are handed whole to GameController readers. Any exception is printed and the rest of
 * the packet is dropped.
 */
public final class PacketHandler3 implements PacketListener {

	public final void handleMessage(Packet packet) {
		try {
			int tableIdx = -1;
			int seatIdx = -1;
			switch (packet.command) {
			case 19:
				tableIdx = packet.getInput().readByte();
				// All fields are read before the seat check, so the stream is fully consumed even
				// when the packet is for another table.
				seatIdx = packet.getInput().readByte();

				int drawTime = packet.getInput().readInt();
				// neu la ban minh
				if (BoardState.current().tableIndex == tableIdx
						&& BoardState.current().seatIndex == seatIdx) {

					BoardState.current().applyDrawTime(drawTime);
				}
				break;

			case 20:
				tableIdx = packet.getInput().readByte();
				seatIdx = packet.getInput().readByte();
				int timeReset = packet.getInput().readInt();
				int turnOwner = packet.getInput().readInt();
				int p1Time = packet.getInput().readInt();
				int p2Time = packet.getInput().readInt();
				// Any view other than GameController.currentView is closed first with
				// Screen.setActive(null).
				if (Display2.activeView != GameController.currentView) {
					Screen.setActive(null);
				}
				if (BoardState.current().seatIndex == seatIdx
						&& BoardState.current().tableIndex == tableIdx) {
					Tooltip2.active.removeAllElements();
					// Counters owned by the current player get p1Time and all others get p2Time,
					// before the turn is reset and restarted from 0.
					for (int i = 0; i < BoardState.current().counters.size(); i++) {
						CounterItem item = (CounterItem) BoardState.current().counters
								.elementAt(i);
						if (item.ownerId == BoardState.current().playerId) {
							item.count = p1Time;
						} else {
							item.count = p2Time;
						}
					}
					BoardState.current().resetTurn(turnOwner, timeReset);
					BoardState.current().startTurn(0);
				} else {
					((Screen) Display2
							.getCurrentScreen()).refresh();
				}

				break;
			case 21:
				tableIdx = packet.getInput().readByte();
				seatIdx = packet.getInput().readByte();
				int spriteId = packet.getInput().readInt();
				byte x = packet.getInput().readByte();
				byte y = packet.getInput().readByte();
				int time = packet.getInput().readInt();
				int nextPlayer = packet.getInput().readInt();
				if (BoardState.current().seatIndex == seatIdx
						&& BoardState.current().tableIndex == tableIdx) {
					CounterItem item = (CounterItem) BoardState.current().findCounter(
							spriteId);
					// The moved piece's counter takes nextPlayer only when findCounter finds it,
					// but applyMove runs either way.
					if (item != null)
						item.count = nextPlayer;
					BoardState.current().applyMove(spriteId, x, y, time);
				}
				System.out.println("SERVER: cho  " + spriteId + " di");
				System.out.println("SERVER: move: x =  " + x);
				System.out.println("SERVER: move: y =  " + y);

				break;
			case 23:
				tableIdx = packet.getInput().readByte();
				seatIdx = packet.getInput().readByte();
				// The int is read only to consume the field.
				packet.getInput().readInt();
				// neu la ban minh
				if (BoardState.current().seatIndex == seatIdx
						&& BoardState.current().tableIndex == tableIdx) {
					BoardState.current().setStatusText((String) null);
					BoardState.current().endGame();
				}
				break;
			case 24:
				tableIdx = packet.getInput().readByte();
				seatIdx = packet.getInput().readByte();
				// neu la ban minh
				if (BoardState.current().seatIndex == seatIdx
						&& BoardState.current().tableIndex == tableIdx) {
					Board board = BoardState.current();
					// Asks the player to choose, with the board's cmdAccept and cmdReject as the
					// two commands.
					Dialog2.showMessage(GameStrings.getText(245),
							board.cmdAccept, null,
							board.cmdReject);
				}
				break;

			case 25:
				tableIdx = packet.getInput().readByte();
				seatIdx = packet.getInput().readByte();
				// neu la ban minh
				if (BoardState.current().seatIndex == seatIdx
						&& BoardState.current().tableIndex == tableIdx) {
					BoardState.current().setStatusText(GameStrings.getText(136));
					BoardState.current().endGame();
				}
				break;
			case 26:
				tableIdx = packet.getInput().readByte();
				seatIdx = packet.getInput().readByte();
				// neu la ban minh
				if (BoardState.current().seatIndex == seatIdx
						&& BoardState.current().tableIndex == tableIdx) {
					String msg = GameStrings.getText(242);

					Tooltip2 tooltip = new Tooltip2();
					tooltip.setText5(msg);
					tooltip.position(30, 4);
				}
				break;

			case 27:
				tableIdx = packet.getInput().readByte();
				seatIdx = packet.getInput().readByte();
				packet.getInput().readInt();
				// neu la ban minh
				if (BoardState.current().seatIndex == seatIdx
						&& BoardState.current().tableIndex == tableIdx) {
					BoardState.current().setStatusText((String) null);
					BoardState.current().endGame();
				}
				// falls through to case 22
			case 22:
				// Table and seat bytes are read but not compared, so the final move at time -1 and
				// endGame apply to the current board whichever table sent them; a matching case 27
				// has already called endGame once before arriving here.
				packet.getInput().readByte();
				packet.getInput().readByte();

				spriteId = packet.getInput().readInt();
				x = packet.getInput().readByte();
				y = packet.getInput().readByte();
				BoardState.current().applyMove(spriteId, x, y, -1);

				BoardState.current().setStatusText((String) null);
				BoardState.current().endGame();
				break;

			case 8:
				// These readers consume the rest of the packet themselves.
				GameController.readPlayerList(packet);
				break;

			case 12:
				GameController.readPlayerInfo(packet);
				break;

			case 14:
				GameController.readMoveUpdate(packet);
				break;

			case 16:
				GameController.readToggle(packet);
				break;

			case 52:
				GameController.readScoreUpdate(packet);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final boolean canHandle(byte type) {
		if (5 == type) {
			return true;
		}
		return false;
	}

}
