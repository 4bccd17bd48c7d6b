/*
 * Handles packets of type 18: a leading byte picks a sub-message whose fields are read in order to
 * open a room, update its players and chat, show a portrait, fill the Dialog lists or show Device
 * stats. Lists run until the input has no bytes left, so a list must end its packet. Exceptions
 * are swallowed without output, leaving screens in whatever state the failure reached.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PacketParser implements PacketListener {
	private EmptyPlaceholder buffer;

	public PacketParser() {
		this.buffer = new EmptyPlaceholder();
	}

	public final void handleMessage(Packet packet) {
		byte type;
		try {
			switch (type = packet.getInput().readByte()) {
			case 3:
				int roomID = packet.getInput().readInt();
				int bet = packet.getInput().readInt();
				byte playMode = packet.getInput().readByte();
				int ownerID = packet.getInput().readInt();
				Vector players = new Vector();
				// A player with iconIndex -1 is an empty seat: it gets an empty name and carries
				// no further fields.
				while (packet.getInput().available() > 0) {
					Player2 player = new Player2();
					player.iconIndex = packet.getInput().readInt();
					if (player.iconIndex == -1) {
						player.setName("");
					} else {
						player.setName(packet.getInput().readUTF());
						player.index = packet.getInput().readInt();
						player.kind = packet.getInput().readByte();

						player.extraText = packet.getInput().readUTF();
					}
					players.addElement(player);
				}

				// Dropping the held instance and clearing Assets makes getInstance build a new
				// room screen.
				ChatScreen.instance = null;
				Assets.clearCache();
				ChatScreen chat = ChatScreen.getInstance();
				chat.open(roomID, playMode, bet, ownerID, players);

				chat.setSelection(-1, false);
				break;

			case 4:
				int id = packet.getInput().readInt();
				int newOwnerID = packet.getInput().readInt();
				chat = ChatScreen.getInstance();
				chat.ownerId = newOwnerID;
				chat.removePlayer(id);
				break;
			case 5:
				// ShopItem only carries the sender's name and detail here; the id is read to keep
				// the stream aligned.
				ShopItem wearable = new ShopItem();
				wearable.id = packet.getInput().readInt();
				wearable.name = packet.getInput().readUTF();
				wearable.detail = packet.getInput().readUTF();
				String text = packet.getInput().readUTF();
				chat = ChatScreen.getInstance();
				chat.addMessage(wearable.name, wearable.detail, text);
				break;
			case 7:
				packet.getInput().readInt();
				packet.getInput().readInt();
				int targetId = packet.getInput().readInt();
				chat = ChatScreen.getInstance();
				chat.warnIfSelected(targetId);
				break;
			case 11:
				int len = packet.getInput().readInt();
				// A negative length or one longer than the remaining bytes skips the image and
				// leaves the screen as it was.
				if (len < 0 || len > packet.getInput().available()) {
					break;
				}
				byte[] imageData = new byte[len];
				packet.getInput().read(imageData, 0, len);
				Image portrait = Image
						.createImage(imageData, 0, imageData.length);
				// The current screen must be a ChatScreen, or the cast fails and the exception is
				// swallowed.
				chat = (ChatScreen) Display2.getCurrentScreen();
				chat.showPortrait(portrait);
				break;
			case 12:
				Player2 player = new Player2();
				player.iconIndex = packet.getInput().readInt();
				player.setName(packet.getInput().readUTF());
				player.index = packet.getInput().readInt();
				player.kind = packet.getInput().readByte();
				player.extraText = packet.getInput().readUTF();
				// The player's own record, matched by iconIndex, is not added.
				if (player.iconIndex != Dialog.myPlayer.iconIndex) {
					ChatScreen.getInstance().addPlayer(player);
				}
				break;
			case 1:
				players = new Vector();
				while (packet.getInput().available() > 0) {
					ListEntry entry = new ListEntry();
					entry.id = packet.getInput().readInt();
					entry.name = packet.getInput().readUTF();
					entry.value = packet.getInput().readInt();
					entry.capacity = packet.getInput().readInt();
					entry.amount = packet.getInput().readInt();
					players.addElement(entry);
				}
				Dialog.setEntries(players);

				break;
			case 2:
				players = new Vector();
				while (packet.getInput().available() > 0) {
					ValueCell vc = new ValueCell();
					vc.minValue = packet.getInput().readInt();
					vc.value = packet.getInput().readInt();
					vc.visible = packet.getInput().readBoolean();
					players.addElement(vc);
				}
				Dialog.setValueCells(players);
				break;
			case 40:
				Device.getInstance();
				Device.showStats(packet);
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}

	public final boolean canHandle(byte type) {
		if (type == 18) {
			return true;
		}
		return false;
	}
}
