/*
 * Builds client requests and sends them over one shared static SocketClient. Each send method
 * creates a Packet with a fixed numeric code, appends its arguments in a set order, and passes it
 * to connection.send. Most methods use connection directly, so it must be assigned before they are
 * called. Only sendTypedValue and sendCounter skip sending when it is null. isConnected and clears
 * read and reset that same field.
 */
package app.ui;

import java.io.IOException;

public final class Actions {

    static {
        Static.regClass(32);
        cinitclone();
    }
    /**
     * Public and shared by every sender here. Nothing in this class assigns it except clears,
     * which sets it to null.
     */
    public static SocketClient connection;

    public static boolean isConnected() {
        // The null check runs first, so this returns false instead of throwing when no connection
        // has been assigned.
        return connection != null && connection.connected;
    }

    /**
     * Helper for requests with no payload. requestRoomList, sendRoomQuit and sendItemsList are
     * thin wrappers that differ only in the code passed.
     */
    public static void sendCode(int code) {
        Packet packet = new Packet(code);
        connection.send(packet);
    }

    public static void requestRoomList() {
        sendCode(6);
    }

    public static void sendRoomQuit() {
        sendCode(28);
    }

    /**
     * The payload layout is room byte, board byte, then the text as UTF. sendEnterRoom uses the
     * same layout with a password under a different code.
     */
    public static void sendBoardText(byte roomId, byte boardId, String text) {
        Packet packet = new Packet(9);
        packet.writeByte(roomId);
        packet.writeByte(boardId);
        packet.writeUTF(text);
        connection.send(packet);
    }

    public static void sendEnterRoom(byte roomId, byte boardId, String pass) {
        Packet packet = new Packet(8);
        System.out.println("Request server: I am going to room and board: " + roomId + ", " + boardId);
        packet.writeByte(roomId);
        packet.writeByte(boardId);
        packet.writeUTF(pass);
        connection.send(packet);
    }

    public static void sendBoardRequest(byte roomId, byte index) {
        Packet packet = new Packet(15);
        packet.writeByte(roomId);
        packet.writeByte(index);
        connection.send(packet);
    }

    public static void sendBoardFlag(byte roomId, byte index, boolean value) {
        Packet packet = new Packet(16);
        packet.writeByte(roomId);
        packet.writeByte(index);
        packet.writeBoolean(value);
        connection.send(packet);
    }

    /**
     * Same layout as sendBoardCount, room byte, index byte, then a four-byte int. Only the packet
     * code tells them apart.
     */
    public static void sendBoardInt(byte roomId, byte index, int value) {
        Packet packet = new Packet(19);
        packet.writeByte(roomId);
        packet.writeByte(index);
        packet.writeInt(value);
        connection.send(packet);
    }

    public static void sendBoardName(byte roomId, byte index, String text) {
        Packet packet = new Packet(18);
        packet.writeByte(roomId);
        packet.writeByte(index);
        packet.writeUTF(text);
        connection.send(packet);
    }

    public static void sendBoardCount(byte roomId, byte index, int value) {
        Packet packet = new Packet(11);
        packet.writeByte(roomId);
        packet.writeByte(index);
        packet.writeInt(value);
        connection.send(packet);
    }

    public static void sendBoardAction(byte roomId, byte index) {
        Packet packet = new Packet(20);
        packet.writeByte(roomId);
        packet.writeByte(index);
        connection.send(packet);
    }

    public static void sendByte(byte code) {
        Packet packet = new Packet(7);
        packet.writeByte(code);
        connection.send(packet);
    }

    public static void sendIntCode(int code) {
        Packet packet = new Packet(74);
        packet.writeInt(code);
        connection.send(packet);
    }

    /**
     * The payload starts with sub-code byte 7, then room, board and target user id, then each item
     * id that is not -1. Its length therefore varies: {12, -1, 40, -1} writes only 12 and 40.
     */
    public static void sendGiveItems(byte roomId, byte boardId, int userId, int[] myItemIds) {

        Packet packet = new Packet(101);
        // Writing goes through the packet's output stream directly. Any IOException is swallowed,
        // and the packet is still sent with whatever was written.
        try {
            packet.getOutput().writeByte(7);
            packet.getOutput().writeByte(roomId);
            packet.getOutput().writeByte(boardId);
            packet.getOutput().writeInt(userId);
            for (int i = 0; i < myItemIds.length; i++) {
                if (myItemIds[i] != -1) {
                    packet.getOutput().writeInt(myItemIds[i]);
                }
            }
        } catch (IOException e) {
        }

        connection.send(packet);
        System.out.println("CLIENT: " + "-------------ITEMS_GIVE_ITEM: ");
        System.out.println("Room:" + roomId + "Board:" + boardId + "Tang item " + userId);
        // This logging reads indexes 0 to 3, so myItemIds must hold at least four entries.
        // Otherwise it throws after the packet has already been sent.
        for (int i = 0; i < 4; i++) {
            if (myItemIds[i] != -1) {
                System.out.println("cho : " + myItemIds[i]);
            }
        }
    }

    /**
     * Shares code 101 with sendGiveItems and sendCategories, told apart by the first byte, here
     * 15. boardId goes out as a full int, not a byte.
     */
    public static void sendItemRequest(int boardId, byte itemId) {
        Packet packet = new Packet(101);
        packet.writeByte(15);
        packet.writeInt(boardId);
        packet.writeByte(itemId);
        connection.send(packet);
    }

    public static void sendItemsList() {
        sendCode(103);
    }

    public static void sendBoardInfo(byte roomId, byte boardId) {
        System.out.println("Request board info of roomID: " + roomId + " và board Id: " + boardId);
        Packet packet = new Packet(1300);
        packet.writeByte(roomId);
        packet.writeByte(boardId);
        connection.send(packet);
    }

    public static void sendCategories(int attrId, byte subType,
            byte sortFlags) {
        byte categoryId = (byte) attrId;
        System.out.println("CLIENT: " + "+++++++++++++++++++++++++++++++++++++++++++++++++++++"
                + " ITEMS_GET_CATEGORIES: " + "categoryId = " + categoryId);
        System.out.println("CLIENT: " + "+++++++++++++++++++++++++++++++++++++++++++++++++++++"
                + " ITEMS_GET_CATEGORIES: " + "type = " + subType);
        Packet packet = new Packet(101);
        packet.writeByte(1);
        packet.writeInt(categoryId);
        packet.writeByte(subType);
        packet.writeByte(sortFlags);
        connection.send(packet);
    }

    public static void sendBoardId(int Id) {
        Packet packet = new Packet(1302);
        packet.writeInt(Id);
        connection.send(packet);
    }

    public static void sendTypedValue(int value, byte action) {
        Packet packet = new Packet(30);
        packet.writeByte(action);
        packet.writeByte(value);
        if (connection == null && connection != null) {
            connection.send(packet);
        } else {
            // The net effect is that the packet is sent only when connection is non-null.
            // Otherwise it is dropped without error, unlike the unguarded senders above.
            if (connection != null)
              connection.send(packet);
        }
    }

    public static void sendCounter(int value) {
        Packet packet = new Packet(31);
        packet.writeByte(value);
        if (connection == null && connection != null) {
            connection.send(packet);
        } else {
            if (connection != null)
              connection.send(packet);
        }
    }

    public static void cinitclone() {
    }

    /**
     * After this, isConnected returns false and the unguarded senders throw NullPointerException
     * until connection is assigned again.
     */
    public static void clears() {
        connection = null;
    }
}
