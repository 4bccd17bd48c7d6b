/*
 * Decodes lobby and chat-room packets whose first data byte selects the sub-command. Each case
 * builds lists of room, history or player records and hands them to SessionActions or the
 * ChatScreen singleton. List sub-commands repeat a fixed record layout until no bytes remain. Any
 * exception while decoding is swallowed without logging. Only group 18 is accepted by handleCode.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Lobby packet handler.
 *
 */
public final class LobbyPacketHandler implements PacketListener {

    private EmptyHolder handler;

    /**
     * Constructs new packet handler.
     */
    public LobbyPacketHandler() {
        handler = new EmptyHolder();
    }

    /**
     * Handles packet received from server.
     */
    public final void handlePacket(Packet packet) {
        try {
            // The sub-command comes from the data stream rather than packet.type, so every case
            // starts reading at the second data byte.
            switch (packet.getData().readByte()) {
                case 1:
                    Vector boards = new Vector();
                    // Each room record is int id, UTF title, int image index, int count and int
                    // category, read in that order.
                    while (packet.getData().available() > 0) {
                        RoomInfo board = new RoomInfo();
                        board.id = packet.getData().readInt();
                        board.title = packet.getData().readUTF();
                        board.imageIndex = packet.getData().readInt();
                        board.count = packet.getData().readInt();
                        board.category = packet.getData().readInt();
                        boards.addElement(board);
                    }
                    SessionActions.showList(boards);
                    break;

                case 2:
                    Vector items = new Vector();
                    // Each history record is two ints followed by a boolean.
                    while (packet.getData().available() > 0) {
                        ValueCell item = new ValueCell();
                        item.index = packet.getData().readInt();
                        item.number = packet.getData().readInt();
                        item.selected = packet.getData().readBoolean();
                        items.addElement(item);
                    }
                    SessionActions.showHistory(items);
                    break;

                case 3: //Danh sach thong tin nguoi da ton tai trong phong chat
                    int owner = packet.getData().readInt();
                    int roomId = packet.getData().readInt();
                    byte boardId4 = packet.getData().readByte();
                    int in4 = packet.getData().readInt();
                    Vector members = new Vector();
                    while (packet.getData().available() > 0) {
                        PlayerItem player = new PlayerItem();
                        player.imageIndex = packet.getData().readInt();
                        // Image index -1 marks an empty slot: the nick is blank and no further
                        // fields follow, so the next record starts right after the index.
                        if (player.imageIndex == -1) {
                            player.setNick("");
                        } else {
                            player.setNick(packet.getData().readUTF());
                            player.status = packet.getData().readInt();
                            player.kind = packet.getData().readByte();
                            player.extraText = packet.getData().readUTF();
                        }
                        members.addElement(player);
                    }
                    // Dropping the singleton and the resource cache before getInstance makes every
                    // room join build a fresh chat screen.
                    ChatScreen.instance = null;
                    Resources.clearCache();
                    ChatScreen chatScreen = ChatScreen.getInstance();
                    chatScreen.open(owner, boardId4, roomId, in4, members);
                    chatScreen.show(-1, false);
                    break;

                case 4: //Co nguoi thoat chat
                    int playerId = packet.getData().readInt();
                    int remainPlayer = packet.getData().readInt();
                    ChatScreen screen = ChatScreen.getInstance();
                    // The second int is stored as the screen's roomId before the leaving player's
                    // entry is removed.
                    screen.roomId = remainPlayer;
                    screen.removeMessage(playerId);
                    break;

                case 5:
                    ItemEntry message = new ItemEntry();
                    // Only name, description and the extra text reach the chat line; the id is
                    // read to keep the stream aligned.
                    message.id = packet.getData().readInt();
                    message.name = packet.getData().readUTF();
                    message.description = packet.getData().readUTF();
                    String extra = packet.getData().readUTF();
                    ChatScreen.getInstance().addChatLine(message.name, message.description, extra);
                    break;

                case 7:
                    // The first two ints are skipped; only the third reaches the screen.
                    packet.getData().readInt();
                    packet.getData().readInt();
                    int count7 = packet.getData().readInt();
                    ChatScreen.getInstance().onRoomEvent(count7);
                    break;

                case 11:
                    int in16 = packet.getData().readInt();
                    // The length prefix must lie between zero and the bytes left, which keeps the
                    // array size non-negative and the read inside the packet; otherwise the packet
                    // is ignored.
                    if (in16 < 0 || in16 > packet.getData().available()) {
                        break;
                    }
                    byte[] imageData = new byte[in16];
                    packet.getData().read(imageData, 0, in16);
                    Image image = Image.createImage(imageData, 0, in16);
                    // The cast expects the chat screen to be showing; if it is not, the cast
                    // throws and the catch below drops the image.
                    ChatScreen chatScr = (ChatScreen) Display2.getCurrent();
                    chatScr.showImage(image);
                    break;

                case 12:
                    PlayerItem player = new PlayerItem();
                    player.imageIndex = packet.getData().readInt();
                    player.setNick(packet.getData().readUTF());
                    player.status = packet.getData().readInt();
                    byte topwebip = packet.getData().readByte();
                    player.kind = topwebip;
                    player.extraText = packet.getData().readUTF();
                    // A join notice whose image index equals the local player's is ignored, so the
                    // local player is never added to their own list.
                    if (player.imageIndex != Dialogs.localPlayer.imageIndex) {
                        ChatScreen.getInstance().addMessage(player);
                    }
                    break;

                case 40:
                    ServerMessageHandler2.getInstance().showStats(packet);
                    break;

                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks whether this handler accepts the given packet group.
     *
     * @param key
     */
    public final boolean handleCode(byte key) {
        if (key == 18) {
            return true;
        }
        return false;
    }
}
