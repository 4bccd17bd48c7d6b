/*
 * Routes each incoming packet by its numeric type code. A few codes go straight to
 * GameController's static readers. The rest are decoded in place from packet.stream(), which is
 * read in wire order, and the result goes to the PhomGame held in GameController.currentScreen.
 * Most inline cases first read two identifier bytes. Several then refresh the current BaseScreen.
 * They deliver only when the game's currentSeat and roomId fields match those bytes. Any exception
 * is caught and dropped, including one from a cast when the current screen is not a PhomGame, so
 * handling of that packet just ends.
 */
package b;

import java.util.Vector;

public final class PacketHandler implements PacketListener {

	/**
	 * Every read in a case has to follow the packet's field order exactly, because each read
	 * consumes bytes from the same stream.
	 */
	public final void handleMessage(Packet packet) {
        try {
            switch (packet.type) {
				case 8:
					GameController.readPlayerList(packet);
					break;
				case 12:
					GameController.readPlayerAdd(packet);
					break;
				case 14:
					GameController.readRankUpdate(packet);
					// Here room and seat come before the balance. They are compared against roomId
					// and currentSeat in that order, which differs from the ordering used in the
					// later cases.
					break;
				case 16:
					GameController.readFlagUpdate(packet);
					break;
				case 19: {
					byte room = packet.stream().readByte();
					byte seat = packet.stream().readByte();
					int balance = packet.stream().readInt();
					if (((PhomGame) GameController.currentScreen).roomId == room
							&& ((PhomGame) GameController.currentScreen).currentSeat == seat)
						((PhomGame) GameController.currentScreen)
								.setScore(balance);
					break;
				}
				// Layout is three bytes, two ints, then one byte per card until the stream is
				// empty. For example, 3 trailing bytes produce 3 Card objects.
				case 20: {
					byte tableId = packet.stream().readByte();
					byte roomId = packet.stream().readByte();
					byte turn = packet.stream().readByte();
					int timer = packet.stream().readInt();
					int numCards = packet.stream().readInt();
					Vector cards = new Vector();
					while (packet.stream().available() > 0) {
						byte place = packet.stream().readByte();
						cards.addElement(new Card(place));
					}
					// roomId arrives as the seat parameter and tableId as the table parameter, and
					// numCards ends up as playTime.
					applyUnitList(roomId, tableId, turn, cards, timer, numCards);
					break;
				}
				case 21: {
					byte tableId = packet.stream().readByte();
					byte roomId = packet.stream().readByte();
					int fromSeat = packet.stream().readInt();
					int toSeat = packet.stream().readInt();
					byte cSource = packet.stream().readByte();
					byte cTarget = packet.stream().readByte();
					((BaseScreen) ScreenManager.getCurrent()).refresh();
					// If another screen is in front of the game screen, BaseScreen.show(null) is
					// called before the move is applied.
					if (ScreenManager.screen != GameController.currentScreen)
						BaseScreen.show(null);
					if (((PhomGame) GameController.currentScreen).currentSeat == roomId
							&& ((PhomGame) GameController.currentScreen).roomId == tableId)
						((PhomGame) GameController.currentScreen).applyMove(
								fromSeat, toSeat, cSource, cTarget);
					break;
				}
				case 52: {
					GameController.readScoreUpdate(packet);
					break;
				}
				case 49: {
					byte tableId = packet.stream().readByte();
					byte roomId = packet.stream().readByte();
					int idl = packet.stream().readInt();
					int icard = packet.stream().readInt();
					if (((PhomGame) GameController.currentScreen).currentSeat == roomId
							&& ((PhomGame) GameController.currentScreen).roomId == tableId)
						((PhomGame) GameController.currentScreen).onDiscard(
								idl, icard);
					break;
				}
				// The int read here is the seat whose turn begins, and it goes to onTurn.
				case 64: {
					byte tableId = packet.stream().readByte();
					byte roomId = packet.stream().readByte();
					int seat = packet.stream().readInt();
					((BaseScreen) ScreenManager.getCurrent()).refresh();
					if (((PhomGame) GameController.currentScreen).currentSeat == roomId
							&& ((PhomGame) GameController.currentScreen).roomId == tableId)
						((PhomGame) GameController.currentScreen).onTurn(seat);
					break;
				}
				// The option byte follows the seat int. Only the option is passed to onPass.
				case 63: {
					byte tableId = packet.stream().readByte();
					byte roomId = packet.stream().readByte();
					int seat = packet.stream().readInt();
					byte option = packet.stream().readByte();
					((BaseScreen) ScreenManager.getCurrent()).refresh();
					if (((PhomGame) GameController.currentScreen).currentSeat == roomId
							&& ((PhomGame) GameController.currentScreen).roomId == tableId)
						((PhomGame) GameController.currentScreen).onPass(option);
					break;
				}

				case 62:
				{
					byte tableId = packet.stream().readByte();
					byte roomId = packet.stream().readByte();
					byte highCard = packet.stream().readByte();

					int result = packet.stream().readInt();
					int amount = packet.stream().readInt();
					// Unused slots are pre-filled with -1 so the receiver can tell empty slots
					// from real card values. This allows up to 4 records, each with at most 4
					// cards and 3 units.
					int[] scores = new int[4];
					int[][] cards = new int[4][4];
					int[][] units = new int[4][3];
					for(int m = 0; m < 4; m ++){
						for(int k =0; k < 4;k ++){
							cards[m][k] = -1;
							if(k < 3){
								units[m][k] = -1;
							}
						}
					}
					int q = 0;
					int z = 0;
					// the per-player scores are consumed from the stream but not passed on
					while(packet.stream().available() > 0){
						scores[q] = packet.stream().readInt();
						byte l = packet.stream().readByte();
						for(int a = 0; a < l; a++){
							cards[z][a] = packet.stream().readByte();
						}
						byte u = packet.stream().readByte();
						for(int v = 0; v < u; v ++){
							units[z][v] = packet.stream().readByte();
						}
						z ++;
						q++;
					}
					if (((PhomGame) GameController.currentScreen).currentSeat == roomId
							&& ((PhomGame) GameController.currentScreen).roomId == tableId)
						((PhomGame) GameController.currentScreen).applyRound(highCard,
								result, cards, units, amount);
					break;
				}
				case	54: {
					byte seat = packet.stream().readByte();
					byte tableId = packet.stream().readByte();
					String message = packet.stream().readUTF();
					if (((PhomGame) GameController.currentScreen).currentSeat == seat
						&& ((PhomGame) GameController.currentScreen).roomId == tableId) {
                        ((PhomGame) GameController.currentScreen).showMessage(message);
                    }
                    break;
				}

				case	51: {
					byte tableId = packet.stream().readByte();
					byte roomId = packet.stream().readByte();
					int fromSeat = packet.stream().readInt();
					int toSeat = packet.stream().readInt();
					// One int field is read and discarded so that the count byte lines up.
					packet.stream().readInt();
					byte count = packet.stream().readByte();
					// The array is sized by count, but it is filled by reading bytes until the
					// stream runs dry.
					int[] cards = new int[count];
					int i = 0;
					while (packet.stream().available() > 0) {
						cards[i] = packet.stream().readByte();
						i++;
					}

					((BaseScreen) ScreenManager.getCurrent()).refresh();
					if (((PhomGame) GameController.currentScreen).currentSeat == roomId
							&& ((PhomGame) GameController.currentScreen).roomId == tableId)
						((PhomGame) GameController.currentScreen).applyPlay(fromSeat, toSeat, cards);
					break;
				}
				case 65:{
					{
						byte tableId = packet.stream().readByte();
						byte roomId = packet.stream().readByte();
						// The hand holds at most 10 cards, and slots beyond the bytes sent stay
						// -1.
						int[] cards = new int[10];
						for(int i = 0;i< 10;i ++){
							cards[i] = -1;
						}
						int i = 0;
						while (packet.stream().available() > 0) {
							cards[i] = packet.stream().readByte();
							i++;
						}
						((BaseScreen) ScreenManager.getCurrent()).refresh();
						
						if (((PhomGame) GameController.currentScreen).currentSeat == roomId
								&& ((PhomGame) GameController.currentScreen).roomId == tableId)
							((PhomGame) GameController.currentScreen).applyHand(cards);
					}
					break;
				}
				case 66: {
					{
						byte tableId = packet.stream().readByte();
						byte roomId = packet.stream().readByte();
						int stockId = packet.stream().readInt();
						byte highCard = packet.stream().readByte();
						// Unlike case 65, slots left unfilled here keep Java's default of 0
						// instead of -1.
						int cards[] = new int[12];
						int i = 0;
						while (packet.stream().available() > 0) {
							cards[i] = packet.stream().readByte();
							i++;
						}
						if (((PhomGame) GameController.currentScreen).currentSeat == roomId
								&& ((PhomGame) GameController.currentScreen).roomId == tableId)
							((PhomGame) GameController.currentScreen).applyStock(
									stockId, highCard, cards);
						// This break sits inside the inner block but still leaves the switch, so
						// case 67 is never reached from here.
						break;
					}
				}
				case 67: {
					byte tableId = packet.stream().readByte();
					byte roomId = packet.stream().readByte();
					int[] units = new int[4];
					for(int i = 0; i < 4; i ++){
						units[i] = -1;
					}
					// After the loop, len holds only the last record's length, not the total card
					// count.
					byte len = -1;
					byte[] cards = new byte[12];
					for(int i = 0; i < 12; i ++){
						cards[i] = -1;
					}
					int i = 0;
					int j = 0;
					// Each record is an int unit followed by a length byte and that many card
					// bytes. Cards from all records are packed one after another into cards. For
					// example, records (5, 3 cards) and (7, 3 cards) give units {5, 7, -1, -1},
					// the first 6 cards filled, and len = 3.
					while (packet.stream().available() > 0) {
						units[i] = packet.stream().readInt();
						len = packet.stream().readByte();
						for (int k = 0; k < len; k++) {
							cards[j] = packet.stream().readByte();
							j++;
						}
						i++;
					}
					((BaseScreen) ScreenManager.getCurrent()).refresh();
					if (((PhomGame) GameController.currentScreen).currentSeat == roomId
							&& ((PhomGame) GameController.currentScreen).roomId == tableId)
						((PhomGame) GameController.currentScreen).applyMelds(units, len,
								cards);
				}
            }
		} catch (Exception e) {
		}
	}

	public final boolean isEnterKey(byte key) {
		// 13 is the carriage-return key code.
		if (key == 13)
			return true;
		return false;
	}

	/**
	 * The turnTime parameter is accepted but not forwarded, and playTime is what reaches
	 * applyUnits.
	 */
	private void applyUnitList(byte seat, byte table, byte seatTurn,
			Vector cards, int turnTime, int playTime) {
		((BaseScreen) ScreenManager.getCurrent()).refresh();
		if (ScreenManager.screen != GameController.currentScreen)
			BaseScreen.show(null);
		if (((PhomGame) GameController.currentScreen).currentSeat == seat
				&& ((PhomGame) GameController.currentScreen).roomId == table){
			// Clears the ready flag on every player before the new units are applied. Each element
			// of players must be a Player2 for this cast to succeed.
			for(int i = 0; i< ((PhomGame) GameController.currentScreen).players.size(); i++){
				Player2 player = (Player2) ((PhomGame) GameController.currentScreen).players.elementAt(i);
				player.ready = false;
			}
			((PhomGame) GameController.currentScreen).applyUnits(seatTurn, cards,
					playTime);
		}
	}
}
