/*
 * Applies game-table packets to GameController.currentScreen, which every table case casts to
 * TienLenGame. Most cases read a room and a board id and drop the packet when they differ from the
 * screen's. Some packets go straight to GameController readers. The private apply methods update
 * the screen and its Player3 list.
 */
package app.ui;

import java.util.Vector;

public final class MapView implements PacketListener {	
	/**
	 * Each case reads all its fields before the table check. Any exception is caught below and
	 * printed, and the packet is dropped; this includes a ClassCastException when the current
	 * screen is not a TienLenGame.
	 */
	public final void handlePacket(final Packet packet) {
        try {
			
            switch (packet.type) {
                // Here the first byte is matched to boardId and the second to roomId, the reverse
                // of packet 19.
                case 54:
					final byte skA = packet.getReader().readByte();
					final byte skB = packet.getReader().readByte();

					final String msg = packet.getReader().readUTF();
					if (((TienLenGame) GameController.currentScreen).boardId != skA || ((TienLenGame) GameController.currentScreen).roomId != skB) {
						return;
					}

					((TienLenGame) GameController.currentScreen).showMessage(msg);
                    return;

				// Packets 8, 12, 14, 16 and 52 go to GameController readers without a table check
				// here.
				case 8:
					GameController.readPlayerList(packet);
	
					break;
					
				case 12:
					GameController.readPlayerInfo(packet);
	
					break;
					
				case 14:
					GameController.readMoveUpdate(packet);
	
					break;

				case 19:
					final byte roomT = packet.getReader().readByte();
					final byte tableT = packet.getReader().readByte();
					final int timeLeft = packet.getReader().readInt();

					if (((TienLenGame) GameController.currentScreen).roomId == roomT && ((TienLenGame) GameController.currentScreen).boardId == tableT) {
						((TienLenGame) GameController.currentScreen).updateTime(timeLeft);
					}
					break;
					
				// Packet layout: room, board, a consume byte, exactly 13 card bytes, then an int.
				// The table check is done in applyRoundResult.
				case 20:
                    final byte len = packet.getReader().readByte(); 
                    final byte old = packet.getReader().readByte();
                    final byte consume = packet.getReader().readByte();

                    Vector cards = new Vector();
                    for (int i = 0; i < 13; i++) {
                        cards.addElement(new Card(packet.getReader().readByte()));
                    }

                    final int last = packet.getReader().readInt();
					
					applyRoundResult(old, len, cards, last, consume);
					break;
	
				// waiting is set before the table check, so it becomes true even for another
				// table's packet.
				case 21:
                    final byte lenA4 = packet.getReader().readByte();
                    final byte oldA4 = packet.getReader().readByte();
                    final int skipped = packet.getReader().readInt();

					final byte[] skiped = new byte[packet.getReader().readByte()];
					for (int i = 0; i < skiped.length; i++) {
						skiped[i] = packet.getReader().readByte();
					}

                    final int salt = packet.getReader().readInt();

					((TienLenGame) GameController.currentScreen).waiting = true;

					if ((((TienLenGame) GameController.currentScreen).boardId != oldA4) || (((TienLenGame) GameController.currentScreen).roomId != lenA4)) {
						return;
					}

					((TienLenGame) GameController.currentScreen).applyPlayedCards(skipped, skiped, salt);

					break;
	
				case 49:
					final byte sk = packet.getReader().readByte();
					final byte sk2 = packet.getReader().readByte();

                    final int seconds = packet.getReader().readInt();
	
					final int tileId = packet.getReader().readInt();
                    final boolean players = packet.getReader().readBoolean();

					if (((TienLenGame) GameController.currentScreen).boardId != sk2 || ((TienLenGame) GameController.currentScreen).roomId != sk) {
						return;
					}

					((TienLenGame) GameController.currentScreen).onTurnChanged(seconds, tileId, players);

					break;
	
				// Board comes first, then room. The int kept in buffer.length is used as a player
				// id. If any of the 13 card reads fails, data becomes null and the status update
				// runs without cards.
				case 53:
					final byte bm = packet.getReader().readByte();
					final byte players1 = packet.getReader().readByte();
	
					final ByteBuffer buffer = new ByteBuffer();
					buffer.length = packet.getReader().readInt();
					buffer.data = new byte[13];
						
					try {
						for (int i = 0; i < 13; i++) {
							buffer.data[i] = packet.getReader().readByte();
						}
					} catch (Exception e2) {
						buffer.data = null;
					}

					applyPlayerStatus(bm, players1, buffer);
					break;
	
				// The two id bytes are skipped without a table check. An empty remainder gives
				// applyResponse(-1, null).
				case 50:
					packet.getReader().readByte();
					packet.getReader().readByte();

					if (packet.getReader().available() <= 0) {
						applyResponse(-1, null);
					} else {
						int time = packet.getReader().readInt();

						final byte[] data = new byte[packet.getReader().readByte()];
							
						for (int i = 0; i < data.length; i++) {
							data[i] = packet.getReader().readByte();
						}
	
						applyResponse(time, data);
					}
					break;

				case 51:
					final byte roomS = packet.getReader().readByte();
					final byte tableS = packet.getReader().readByte();
					final int playerId = packet.getReader().readInt();
					final byte slot = packet.getReader().readByte();
					final int amount = packet.getReader().readInt();
					final int balance = packet.getReader().readInt();

					// Acts only while the game screen is on display and its room and board match.
					if (Display2.isCurrent((TienLenGame) GameController.currentScreen) && ((TienLenGame) GameController.currentScreen).roomId == roomS && ((TienLenGame) GameController.currentScreen).boardId == tableS) {
						((TienLenGame) GameController.currentScreen).placeCard(playerId, slot, amount, balance);
					}
					break;
	
				case 16:
					GameController.readToggle(packet);
	
					break;
					
				case 52:
					GameController.readScoreUpdate(packet);
					break;
					
				default:
                    break;
	
			}
		} catch (Exception exExExEx) {
			exExExEx.printStackTrace ();
		}

	}

	/**
	 * Returns true for codes 12 and 3 and false for every other code.
	 */
	public final boolean handleCode(final byte code) {
		if (12 == code) {
			return true;
		}
		
		if (3 == code) {
			return true;	
		}
		
        return false;
    }

	/**
	 * The dismiss and setScreen(null) happen before the table check, so they run for any table.
	 * For the matching table, it clears every passed flag and starts the game. When
	 * TeaCipher.isWinningHand accepts the cards, it replies with packet 53 holding room then
	 * board.
	 */
	private void applyRoundResult(final byte old, final byte len, final Vector cards, final int last, final byte consume) {
		(((BaseScreen) Display2.getCurrent())).dismiss();
		
		if (Display2.current != GameController.currentScreen) {
            BaseScreen.setScreen((BaseScreen) null);
        }
		
		if ((((TienLenGame) GameController.currentScreen).boardId != old) || (((TienLenGame) GameController.currentScreen).roomId != len)) {
			return;
		}

		Player3 i2;

		for (int i = 0; i < ((TienLenGame) GameController.currentScreen).players.size(); i++) {
			i2 = (Player3) ((TienLenGame) GameController.currentScreen).players.elementAt(i);
			i2.passed = false;
		}

		((TienLenGame) GameController.currentScreen).startGame(last, consume, cards);

		if (TeaCipher.isWinningHand(cards, ((TienLenGame) GameController.currentScreen).autoStart)) {
			PacketSender.getInstance();

			final Packet reply = new Packet(53);
			try {
				reply.getOutput().writeByte(len);
				reply.getOutput().writeByte(old);
			} catch (Exception e) {}
			Actions.connection.send(reply);
		}
	}

	private void applyResponse(final int time, final byte[] data) {
		((TienLenGame) GameController.currentScreen).waiting = false;
		((TienLenGame) GameController.currentScreen).autoStart = false;

		((TienLenGame) GameController.currentScreen).active = true;

		// -1 comes from an empty packet 50, and in that case no cards are dealt.
		if (time != -1) {
			((TienLenGame) GameController.currentScreen).setDealtCards(time, data);
		}
	}

	private void applyPlayerStatus(final byte playerA, final byte playerB, final ByteBuffer cards) {
		(((BaseScreen) Display2.getCurrent())).dismiss();

		if ((((TienLenGame) GameController.currentScreen).boardId == playerA) && (((TienLenGame) GameController.currentScreen).roomId == playerB)) {
			((TienLenGame) GameController.currentScreen).active = true;

			if (cards.data != null) {
				((TienLenGame) GameController.currentScreen).setDealtCards(cards.length, cards.data);
			}

			((TienLenGame) GameController.currentScreen).onChat(cards.length, GameStrings.getMessageText(120));
		}

		// This loop runs even when the table does not match. The player whose id equals
		// cards.length gets status 4, and every other player gets status 3.
		Player3 i2;

		for (int i = 0; i < ((TienLenGame) GameController.currentScreen).players.size(); i++) {
			i2 = (Player3) ((TienLenGame) GameController.currentScreen).players.elementAt(i);		
			if (i2.id == cards.length) {
				i2.status = 4;
			} else {
				i2.status = 3;
			}
		}
	}
	
	/**
	 * Creates one MapView and discards it.
	 */
	public static void cinitclone() {
		new MapView();
	}

	public static void clears() {
	}

	static {
        Static.regClass(7);
        cinitclone();
    }
}
