package app.ui;

import java.util.Vector;

public final class GameMessageHandler
implements MessageHandler
{
	public final boolean isAcknowledgement(byte type)
	{
		switch (type)
		{
			case 2:
				return true;
		}
		return false;
	} 
    
	public final void handleMessage(Message msg)
	{
		try
		{
			switch (msg.type)
			{
				case 8:
					Session.readPlayerList(msg);
					break;
				case 12:
					Session.readPlayerAdd(msg); break;
				case 14:
					Session.readRankUpdate(msg); break;
				case 16:
					Session.readFlagUpdate(msg); break;
				case 20:
					System.out.println(
									">>>>>>>>>>>>>>>>>>>>>>>>>>>>> server: START ");
					byte roomId = msg.input().readByte();
					byte boardId = msg.input().readByte();
					int pot = msg.input().readInt();

					byte order = msg.input().readByte();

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

					PokerView poker = (PokerView)ScreenManager.current();
					poker.clear();

					if ((((TableScreen)Session.currentScreen).boardId == boardId) && 
						(((TableScreen)Session.currentScreen).roomId == roomId))
					{
						((TableScreen)Session.currentScreen).loadHands(hand, handNum);
					}

					break;

				case 62:
					roomId = msg.input().readByte();
					boardId = msg.input().readByte();

					order = msg.input().readByte();

					hand = msg.input().readByte();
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

					if ((((TableScreen)Session.currentScreen).boardId == boardId) && 
						(((TableScreen)Session.currentScreen).roomId == roomId))
					{
						((TableScreen)Session.currentScreen).loadState(order, hand, handNum);
					}

					break;
				case 91:
					int playerId = msg.input().readInt();
					String words = msg.input().readUTF();
					((TableScreen)Session.currentScreen).setLabel(playerId, words);
					break;

				case 52:
					Session.readScoreUpdate(msg);
					break;

				case 21:
					roomId = msg.input().readByte();
					boardId = msg.input().readByte();
					byte type = msg.input().readByte();

					playerId = msg.input().readInt();

					if (type == 0)
					{
						byte action = msg.input().readByte();

						if ((((TableScreen)Session.currentScreen).boardId == boardId) && 
							(((TableScreen)Session.currentScreen).roomId == roomId))
						{
							((TableScreen)Session.currentScreen).startMove(playerId, action);
						}
					}
					else
					{
						if (type == 1)
						{
							byte action = msg.input().readByte();

							if ((((TableScreen)Session.currentScreen).boardId == boardId) && 
								(((TableScreen)Session.currentScreen).roomId == roomId))
							{
								((TableScreen)Session.currentScreen).announceTurn(playerId, 
																	action);
							}
						}
						else
						{
							if (type == 2)
							{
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

								if ((((TableScreen)Session.currentScreen).boardId == boardId) && 
									(((TableScreen)Session.currentScreen).roomId == roomId))
								{
									((TableScreen)Session.currentScreen).applyHand(playerId, 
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

					if ((((TableScreen)Session.currentScreen).roomId == roomId) && 
						(((TableScreen)Session.currentScreen).boardId == boardId))
					{
						((TableScreen)Session.currentScreen).setAmountById(playerId, pid);
					}

					break;

				case 80:
					roomId = msg.input().readByte();
					boardId = msg.input().readByte();

					int amount = msg.input().readInt();
					pid = msg.input().readInt();
					if ((((TableScreen)Session.currentScreen).roomId == roomId) && 
						(((TableScreen)Session.currentScreen).boardId == boardId))
					{
						((TableScreen)Session.currentScreen).setAmount(amount, pid);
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
		PokerView poker = (PokerView)ScreenManager.current();
		poker.clear();
		if (ScreenManager.dialog != Session.currentScreen)
		{
			PokerView.show((PokerView)null);
		}

		if ((((TableScreen)Session.currentScreen).boardId == boardId) && 
			(((TableScreen)Session.currentScreen).roomId == roomId))
		{
			for (int i = 0; i < ((TableScreen)Session.currentScreen).players.size(); i++)
			{
				Player player = (Player)((TableScreen)Session.currentScreen).players
								.elementAt(i);
				player.ready = false;
			}
			((TableScreen)Session.currentScreen).startGame(cards, order, pot);
		}
	}
}
