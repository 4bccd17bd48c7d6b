/*
 * Static helpers that build a numbered Packet, write byte or int fields to its output and send it
 * over Actions.connection. Write exceptions are caught silently, so the packet is sent even if
 * writing stopped partway. getInstance lazily creates a single instance and clears drops it.
 */
package app.ui;

import java.util.Vector;

public final class RequestSender
{
	private static RequestSender instance;

	static
	{
		Static.regClass(19);
		cinitclone();
	}
	
	public static RequestSender getInstance()
	{
		if(instance == null)
			instance = new RequestSender(); 
		return instance; 
	}
	
	public static void sendItemList(byte heroId, byte monsterId, Vector moveIds)
	{
		Packet packet = new Packet(21);
		try
		{
			packet.getOutput().writeByte(heroId);
			packet.getOutput().writeByte(monsterId);
			// Only the first three Card values are written. With fewer than three elements the
			// exception is caught and the shorter packet still goes out.
			for(int i = 0; i < 3; i++)
				packet.getOutput().writeByte(((Card)moveIds.elementAt(i)).value);
		}
		catch(Exception e) {}
		Actions.connection.send(packet); 
	}
	
	public static void sendItemCount(byte potionType, byte index, int targetValue)
	{
		Packet packet = new Packet(56);
		try
		{
			packet.getOutput().writeByte(potionType);
			packet.getOutput().writeByte(index);
			packet.getOutput().writeByte(targetValue);
		}
		catch(Exception e) {}
		Actions.connection.send(packet); 
	}

	// the bet a player enters at the table: room, board, amount
	public static void sendBet(byte roomId, byte boardId, int amount)
	{
		Packet packet = new Packet(24);
		try
		{
			packet.getOutput().writeByte(roomId);
			packet.getOutput().writeByte(boardId);
			// The amount is written as a full int, unlike the byte fields before it.
			packet.getOutput().writeInt(amount);
		}
		catch(Exception e) {}
		Actions.connection.send(packet);
	}

	public static void cinitclone()
	{
	}

	public static void clears()
	{
		instance = null;
	}

}
