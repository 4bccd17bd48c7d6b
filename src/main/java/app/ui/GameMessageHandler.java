/*
 * Receives server packets and applies them to the game: handleCode claims only code 2, and
 * handlePacket switches on the packet type. Some types go to GameController readers; the rest are
 * parsed here and, when their room and board ids match the BlackjackTable held in
 * GameController.currentScreen, passed to that table. Fields must be read in exactly the order
 * each case reads them, since every value comes from one sequential input stream. Any exception,
 * such as a failed cast or a stream that ends early, is printed by the single catch and ends
 * handling of that packet.
 */
package app.ui;

import java.util.Vector;

public final class GameMessageHandler
implements PacketListener
{
	public final boolean handleCode(byte type)
	{
		switch (type)
		{
			case 2:
				return true;
		}
		return false;
	} 
    
	public final void handlePacket(Packet msg)
	{
		try
		{
			switch (msg.type)
			{
				case 8:
					GameController.readPlayerList(msg);
					break;
				case 12:
					GameController.readPlayerInfo(msg); break;
				case 14:
					GameController.readMoveUpdate(msg); break;
				case 16:
					GameController.readToggle(msg); break;
				case 20:
					System.out.println(
									">>>>>>>>>>>>>>>>>>>>>>>>>>>>> server: START ");
					byte roomId = msg.input().readByte();
					byte boardId = msg.input().readByte();
					int pot = msg.input().readInt();

					byte order = msg.input().readByte();

					// A start packet always carries exactly two cards after the order byte, and
					// the pot is read before the order.
					Vector cards = new Vector();
					for (int i = 0; i < 2; i++)
					{
						cards.addElement(
										new Card(msg.input().readByte(), true));
					}

					handleStart(roomId, boardId, order, cards, pot);

					break;

				case 50:
					roomId = msg.input().readByte();
					boardId = msg.input().readByte();

					byte hand = msg.input().readByte();
					// Each hand row holds the hand's int id at 0, its card count at 1 and up to
					// five card bytes from 2, with unused slots left at -1; a count above five
					// throws on the array write and the catch drops the rest of the packet.
					int handNum[][] = new int[hand][7];

					for (int i = 0; i < hand; i++)
					{
						for (int j = 0; j < 7; j++)
						{
							handNum[i][j] = -1;
						}

					}

					for (int i = 0; i < hand; i++)
					{
						handNum[i][0] = msg.input().readInt();

						handNum[i][1] = msg.input().readByte();

						for (int j = 0; j < handNum[i][1]; j++)
						{
							handNum[i][j + 2] = msg.input().readByte();
						}

					}

					// The current screen is dismissed before the id check, so it closes even when
					// the packet is for another room or board.
					BaseScreen poker = (BaseScreen)Display2.getCurrent();
					poker.dismiss();

					if ((((BlackjackTable)GameController.currentScreen).boardId == boardId) && 
						(((BlackjackTable)GameController.currentScreen).roomId == roomId))
					{
						((BlackjackTable)GameController.currentScreen).replayCards(hand, handNum);
					}

					break;

				case 62:
					roomId = msg.input().readByte();
					boardId = msg.input().readByte();

					order = msg.input().readByte();

					hand = msg.input().readByte();
					// Same row layout as in case 50, but the order byte is read before the hand
					// count and the screen is not dismissed.
					handNum = new int[hand][7];

					for (int i = 0; i < hand; i++)
					{
						for (int j = 0; j < 7; j++)
						{
							handNum[i][j] = -1;
						}

					}

					for (int i = 0; i < hand; i++)
					{
						handNum[i][0] = msg.input().readInt();

						handNum[i][1] = msg.input().readByte();

						for (int j = 0; j < handNum[i][1]; j++)
						{
							handNum[i][j + 2] = msg.input().readByte();
						}

					}

					if ((((BlackjackTable)GameController.currentScreen).boardId == boardId) && 
						(((BlackjackTable)GameController.currentScreen).roomId == roomId))
					{
						((BlackjackTable)GameController.currentScreen).applyDealtCards(order, hand, handNum);
					}

					break;
				case 91:
					int playerId = msg.input().readInt();
					String words = msg.input().readUTF();
					((BlackjackTable)GameController.currentScreen).setSeatMessage(playerId, words);
					break;

				case 52:
					GameController.readScoreUpdate(msg);
					break;

				case 21:
					roomId = msg.input().readByte();
					boardId = msg.input().readByte();
					// Sub-type 0 goes to setTurnSeat, 1 to startCardMove and 2 to updateSeatCards;
					// any other value reads nothing past the player id.
					byte type = msg.input().readByte();

					playerId = msg.input().readInt();

					if (type == 0)
					{
						byte action = msg.input().readByte();

						if ((((BlackjackTable)GameController.currentScreen).boardId == boardId) && 
							(((BlackjackTable)GameController.currentScreen).roomId == roomId))
						{
							((BlackjackTable)GameController.currentScreen).setTurnSeat(playerId, action);
						}
					}
					else
					{
						if (type == 1)
						{
							byte action = msg.input().readByte();

							if ((((BlackjackTable)GameController.currentScreen).boardId == boardId) && 
								(((BlackjackTable)GameController.currentScreen).roomId == roomId))
							{
								((BlackjackTable)GameController.currentScreen).startCardMove(playerId, 
																	action);
							}
						}
						else
						{
							if (type == 2)
							{
								// The card count precedes the card bytes, one byte per card.
								byte tempCardNum = msg.input().readByte();
								Vector tempCards = new Vector();

								for (int i = 0; i < tempCardNum; i++)
								{
									tempCards
											.addElement(
														new Card(
										msg.input()
														.readByte(), true));
								}

								if ((((BlackjackTable)GameController.currentScreen).boardId == boardId) && 
									(((BlackjackTable)GameController.currentScreen).roomId == roomId))
								{
									((BlackjackTable)GameController.currentScreen).updateSeatCards(playerId, 
																	tempCards);
								}
							}
						}
					}

					break;

				case 24:
					roomId = msg.input().readByte();
					boardId = msg.input().readByte();

					playerId = msg.input().readInt();

					int pid = msg.input().readInt();

					if ((((BlackjackTable)GameController.currentScreen).roomId == roomId) && 
						(((BlackjackTable)GameController.currentScreen).boardId == boardId))
					{
						((BlackjackTable)GameController.currentScreen).setSeatMoney(playerId, pid);
					}

					break;

				case 80:
					roomId = msg.input().readByte();
					boardId = msg.input().readByte();

					int amount = msg.input().readInt();
					// The amount comes before the player id here, the reverse of case 24, and
					// setSeatBet takes them in that order.
					pid = msg.input().readInt();
					if ((((BlackjackTable)GameController.currentScreen).roomId == roomId) && 
						(((BlackjackTable)GameController.currentScreen).boardId == boardId))
					{
						((BlackjackTable)GameController.currentScreen).setSeatBet(amount, pid);
					}

					break;

			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	} 

	private void handleStart(byte roomId, byte boardId, byte order, 
							Vector cards, int pot)
	{
		// The shown screen is dismissed even when the ids do not match this table.
		BaseScreen poker = (BaseScreen)Display2.getCurrent();
		poker.dismiss();
		if (Display2.current != GameController.currentScreen)
		{
			BaseScreen.setScreen((BaseScreen)null);
		}

		if ((((BlackjackTable)GameController.currentScreen).boardId == boardId) && 
			(((BlackjackTable)GameController.currentScreen).roomId == roomId))
		{
			// Ready flags of all seats are cleared before startRound, so readiness from the
			// previous round does not carry into the new one.
			for (int i = 0; i < ((BlackjackTable)GameController.currentScreen).players.size(); i++)
			{
				Seat player = (Seat)((BlackjackTable)GameController.currentScreen).players
								.elementAt(i);
				player.ready = false;
			}
			((BlackjackTable)GameController.currentScreen).startRound(cards, order, pot);
		}
	}
}
