/*
 * Keeps the client's single socket session and its server settings in static fields, and turns
 * each request into a Packet sent over that session. startSession must run before any sender: the
 * senders use session directly, and only sendArray27 checks it for null. Many requests share one
 * command number and differ in leading subcode bytes, for example 93 followed by 2 or 3 and a
 * second byte, or 121, 96, 40 and 122 followed by one. httpGet reads text over HTTP, runAsync
 * starts an HttpTask thread, and parseServerList fills serverList.
 */
package app.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

import javax.microedition.io.Connector;

public final class Network2 {
    /**
     * null before startSession and again after closeSession.
     */
    public static SocketClient session;
    public static String accountName;
    public static boolean loggedIn;
    public static Callback callback;
    /**
     * Holds the same built-in values as serverHost and serverPort until readServerSetting replaces
     * both pairs.
     */
    public static int defaultPort;
    public static String defaultHost;
    /**
     * The server startSession connects to; isConnected compares the live session against this
     * pair.
     */
    public static String serverHost;
    public static int serverPort;
    private static byte clientFlag;
    public static byte clientType;
    public static String serverListUrl;
    public static String helpUrl;
    public static String legalUrl;
    /**
     * MenuLabel entries filled by parseServerList. The Vector is created in cinitclone.
     */
    public static Vector serverList;

    /**
     * True only when a session exists, its connected flag is set, and its host and port still
     * equal serverHost and serverPort. Changing either setting makes an open session count as
     * disconnected, and stopSession then does nothing.
     */
    public static boolean isConnected() {
        if (Network2.session != null) {
            final SocketClient current = Network2.session;
            if (current.connected) {
                if (Network2.serverHost.equals(Network2.session.host)) {
                    if (Network2.serverPort == Network2.session.port) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Command 9 with the text as one UTF string.
     */
    public static void sendMessage(final String text) {
        final Packet packet = new Packet(9);
        packet.writeUTF(text);
        Network2.session.send(packet);
    }

    /**
     * Any old session is closed first. The new SocketClient gets the shared ServerMessageHandler2,
     * a MessageReader and a PingTask before the LoadTask thread is started with it. The method
     * returns without waiting for the connection.
     */
    public static void startSession() {
        closeSession();
        Network2.session = new SocketClient();
        final SocketClient client = Network2.session;
        Network2.session = client;
        final ServerMessageHandler2 handler = ServerMessageHandler2.getInstance();
        client.handler = handler;
        Network2.session.setReader(new MessageReader(Network2.session));
        Network2.session.setSender(new PingTask(Network2.session));
        new Thread(new LoadTask(Network2.session, Network2.serverHost, Network2.serverPort)).start();
    }

    /**
     * Does nothing without a session. Otherwise it closes the session, clears its handler and sets
     * session to null, so isConnected is false afterwards.
     */
    public static void closeSession() {
        if (Network2.session != null) {
            Network2.session.close();
            Network2.session.handler = null;
            Network2.session = null;
        }
    }

    /**
     * Field order: byte 0, clientType widened to an int, the partner id, four platform properties
     * joined by ';', screen width and height, then the language code and client version strings.
     * An absent property appears as the text null.
     */
    public static void sendClientInfo() {
        final Packet packet = new Packet(-36, true);
        packet.writeByte(0);
        packet.writeInt(Network2.clientType);
        packet.writeUTF(Dialogs.getPartnerId());
        packet.writeUTF(System.getProperty("microedition.platform") + ";" + System.getProperty("microedition.configuration") + ";" + System.getProperty("microedition.profiles") + ";" + System.getProperty("microedition.hostname"));
        packet.writeInt(Display2.width);
        packet.writeInt(Display2.height);
        packet.writeUTF("vi");
        packet.writeUTF("2.4.9");
        Network2.session.send(packet);
    }

    /**
     * Account, password and extra come first, then device model, device id, SIM id and carrier.
     * cleanup runs after the send.
     */
    public static void sendLogin(final String account, final String password, final String extra) {
        final Packet packet = new Packet(1, true);
        packet.writeUTF(account);
        packet.writeUTF(password);
        packet.writeUTF(extra);
        final String model = Dialogs.getDeviceModel();
        final String deviceId = Dialogs.getDeviceId();
        final String simId = Dialogs.getSimId();
        final String carrier = Dialogs.getCarrier();
        packet.writeUTF(model);
        packet.writeUTF(deviceId);
        packet.writeUTF(simId);
        packet.writeUTF(carrier);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 35 with name then value.
     */
    public static void sendPair(final String name, final String value) {
        final Packet packet = new Packet(35, true);
        packet.writeUTF(name);
        packet.writeUTF(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Returns at once. A new thread runs an HttpTask built from the two strings and the callbacks,
     * so a callback is called on that thread.
     */
    public static void runAsync(final String url, final String content, final Callback onSuccess, final Callback onFailure) {
        new Thread(new HttpTask(content, url, onSuccess, onFailure)).start();
    }

    /**
     * Command 57 with key then value.
     */
    public static void sendKeyValue(final String key, final String value) {
        final Packet packet = new Packet(57);
        packet.writeUTF(key);
        packet.writeUTF(value);
        Network2.session.send(packet);
    }

    /**
     * Command 73 with the byte 1 and Dialogs.pendingText.
     */
    public static void sendFlag(final int flag) {
        final Packet packet = new Packet(73);
        packet.writeByte(1);
        packet.writeUTF(Dialogs.pendingText);
        Network2.session.send(packet);
    }

    /**
     * Command 72 with the code written as one byte.
     */
    public static void sendCode(final int code) {
        final Packet packet = new Packet(72);
        packet.writeByte(code);
        Network2.session.send(packet);
    }

    /**
     * Blocks the calling thread. Only a 200 response with a known length reaches onSuccess, with
     * the body decoded as UTF-8. Any other status, an unknown length of -1, an IOException or a
     * null onSuccess ends in onFailure(null).
     */
    public static void httpGet(final String url, final Callback onSuccess, final Callback onFailure) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "//text plain");
            connection.setRequestProperty("Connection", "close");
            if (connection.getResponseCode() == 200) {
                final InputStream stream = connection.openInputStream();
                final int length = (int) connection.getLength();
                if (length != -1) {
                    final byte[] data = new byte[length];
                    int offset = 0;
                    // One read may return fewer bytes than asked, so the loop reads until length
                    // bytes are in; -1 ends it early.
                    while (offset < length) {
                        final int count = stream.read(data, offset, length - offset);
                        if (count == -1) {
                            break;
                        }
                        offset += count;
                    }
                    final String text = new String(data, "UTF-8");
                    if (onSuccess != null) {
                        onSuccess.perform(text);
                        // The return skips onFailure below, and the finally block still closes the
                        // connection.
                        return;
                    }
                }
            }
        }
        catch (IOException e) {
            // reported through the failure callback below
        }
        finally {
            if (connection != null) {
                try {
                    connection.close();
                }
                catch (IOException e) {
                }
            }
        }

        onFailure.perform(null);
    }

    /**
     * Command 93 with subcodes 4 and 1 and no payload.
     */
    public static void sendQuery() {
        final Packet packet = new Packet(93);
        packet.writeByte(4);
        packet.writeByte(1);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Writes only the ints, with no count; an empty array sends the bare command.
     */
    public static void sendIntArray(final int command, final int[] values) {
        int index;
        final Packet packet = new Packet(command);
        index = 0;
        while (index < values.length) {
            packet.writeInt(values[index]);
            ++index;
        }

        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Works like sendIntArray, with one byte per value and no count.
     */
    public static void sendBytes(final int command, final byte[] values) {
        int index;
        final Packet packet = new Packet(command);
        index = 0;
        while (index < values.length) {
            packet.writeByte(values[index]);
            ++index;
        }

        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 98 with subcode 5, then value.
     */
    public static void sendFlagged(final int id, final byte kind, final int value) {
        final Packet packet = new Packet(98);
        packet.writeByte(5);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 79 with first then second.
     */
    public static void sendIntPair(final int command, final int first, final int second) {
        final Packet packet = new Packet(79);
        packet.writeInt(first);
        packet.writeInt(second);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Writes the mode byte, id and an int count, then each string; an empty array sends a count of
     * 0.
     */
    public static void sendStringList(final int command, final int mode, final int id, final String[] items) {
        int index;
        final Packet packet = new Packet(command);
        packet.writeByte(mode);
        packet.writeInt(id);
        final int length = items.length;
        packet.writeInt(length);
        index = 0;
        while (index < length) {
            packet.writeUTF(items[index]);
            ++index;
        }

        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 96 with subcodes 12 and 4, then value. A write exception is ignored, and the packet
     * is sent as written so far.
     */
    public static void sendRaw(final int value) {
        final Packet packet = new Packet(96);
        try {
            packet.writeByte(12);
            packet.writeByte(4);
            packet.writeInt(value);
        }
        catch (Exception e) {
        }

        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 96 with byte 0 and the type, then the text.
     */
    public static void sendByteText(final String text, final byte type) {
        final Packet packet = new Packet(96);
        packet.writeByte(0);
        packet.writeByte(type);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 21. value is cast to a byte, so only its low 8 bits are sent: 300 goes out as 44.
     */
    public static void sendTextInt(final String text, final int value) {
        final Packet packet = new Packet(21);
        packet.writeUTF(text);
        packet.writeByte((byte) value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    public static void sendInt61(final int value) {
        final Packet packet = new Packet(61);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * A packet holding only the command; used by sendRequest6, sendRequest44 and sendRequest64.
     */
    private static void sendEmpty(final int command) {
        final Packet packet = new Packet(command);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 40 with subcode 4, then value.
     */
    public static void sendInt40(final int value) {
        final Packet packet = new Packet(40);
        packet.writeByte(4);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 93 with subcodes 3 and 1, then userId and page. A negative page is sent as 0, so -2
     * becomes 0.
     */
    public static void sendPageRequest(final int userId, int page) {
        if (page < 0) {
            page = 0;
        }

        final Packet packet = new Packet(93);
        packet.writeByte(3);
        packet.writeByte(1);
        packet.writeInt(userId);
        packet.writeInt(page);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Subcodes 3 and 3 with the user id only; a console line is printed before the send.
     */
    public static void requestUserList(final int userId) {
        System.out.println("Get User list like.........");
        final Packet packet = new Packet(93);
        packet.writeByte(3);
        packet.writeByte(3);
        packet.writeInt(userId);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 33 with accountName.
     */
    public static void sendAccount33() {
        final Packet packet = new Packet(33);
        packet.writeUTF(Network2.accountName);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Same layout as sendPageRequest, but with subcodes 3 and 4 and the same clamping of a
     * negative page to 0.
     */
    public static void sendPageRequestAlt(final int id, int page) {
        if (page < 0) {
            page = 0;
        }

        final Packet packet = new Packet(93);
        packet.writeByte(3);
        packet.writeByte(4);
        packet.writeInt(id);
        packet.writeInt(page);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Uses Dialogs.localPlayer.imageIndex as the user id and always follows with a page-0 request.
     */
    public static void requestStream(final String text) {
        Network2.sendStreamRequest(Dialogs.localPlayer.imageIndex, text, true);
    }

    /**
     * Subcodes 3 and 5, then userId, text, an empty string and the word stream. With refresh set,
     * a second packet follows: sendPageRequest(userId, 0).
     */
    public static void sendStreamRequest(final int userId, final String text, final boolean refresh) {
        final Packet packet = new Packet(93);
        packet.writeByte(3);
        packet.writeByte(5);
        packet.writeInt(userId);
        packet.writeUTF(text);
        packet.writeUTF("");
        packet.writeUTF("stream");
        Network2.session.send(packet);
        packet.cleanup();
        if (refresh) {
            Network2.sendPageRequest(userId, 0);
        }
    }

    /**
     * Subcodes 3 and 6, then userId and itemId. A page-0 request for userId always follows.
     */
    public static void sendStreamAck(final int userId, final int itemId) {
        final Packet packet = new Packet(93);
        packet.writeByte(3);
        packet.writeByte(6);
        packet.writeInt(userId);
        packet.writeInt(itemId);
        Network2.session.send(packet);
        packet.cleanup();
        Network2.sendPageRequest(userId, 0);
    }

    /**
     * Subcodes 3 and 7. The follow-up goes through sendPageRequestAlt and uses itemId, not userId.
     */
    public static void sendNamedRequest(final int userId, final int itemId, final String text) {
        final Packet packet = new Packet(93);
        packet.writeByte(3);
        packet.writeByte(7);
        packet.writeInt(userId);
        packet.writeInt(itemId);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
        Network2.sendPageRequestAlt(itemId, 0);
    }

    /**
     * Subcodes 3 and 8 with the id; no follow-up request is sent.
     */
    public static void sendMode8(final int id) {
        final Packet packet = new Packet(93);
        packet.writeByte(3);
        packet.writeByte(8);
        packet.writeInt(id);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Subcodes 3 and 9. The follow-up page request is for AppContext.ownUserId, not for id.
     */
    public static void sendAck9(final int id, final int itemId) {
        final Packet packet = new Packet(93);
        packet.writeByte(3);
        packet.writeByte(9);
        packet.writeInt(id);
        packet.writeInt(itemId);
        Network2.session.send(packet);
        packet.cleanup();
        Network2.sendPageRequest(AppContext.ownUserId, 0);
    }

    /**
     * Subcodes 3 and 10 with three ints, then sendPageRequestAlt(itemId, 0).
     */
    public static void sendTriple(final int userId, final int itemId, final int value) {
        final Packet packet = new Packet(93);
        packet.writeByte(3);
        packet.writeByte(10);
        packet.writeInt(userId);
        packet.writeInt(itemId);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
        Network2.sendPageRequestAlt(itemId, 0);
    }

    /**
     * Command 93 with subcodes 2 and 2, then the text.
     */
    public static void sendText2(final String text) {
        final Packet packet = new Packet(93);
        packet.writeByte(2);
        packet.writeByte(2);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Subcodes 2 and 6, then value.
     */
    public static void sendInt6(final int value) {
        final Packet packet = new Packet(93);
        packet.writeByte(2);
        packet.writeByte(6);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    public static void sendPairText(final String first, final String second) {
        final Packet packet = new Packet(93);
        packet.writeByte(2);
        packet.writeByte(7);
        packet.writeUTF(first);
        packet.writeUTF(second);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Subcodes 2 and 3, then the profile fields in this order. age goes out as a long, regionId as
     * an int, and the rest as UTF strings.
     */
    public static void sendProfile(final ProfileData profile) {
        final Packet packet = new Packet(93);
        packet.writeByte(2);
        packet.writeByte(3);
        packet.writeUTF(profile.name);
        packet.writeUTF(profile.email);
        packet.writeLong(profile.age);
        packet.writeUTF(profile.address);
        packet.writeUTF(profile.title);
        packet.writeUTF(profile.hometown);
        packet.writeInt(profile.regionId);
        packet.writeUTF(profile.status);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 121 with subcode 12, then id and value; a negative value sends nothing.
     */
    public static void sendOptional121(final int id, final int value) {
        if (value < 0) {
            return;
        }

        final Packet packet = new Packet(121);
        packet.writeByte(12);
        packet.writeInt(id);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 121 with subcode 6, then id and text.
     */
    public static void sendIntText(final int id, final String text) {
        final Packet packet = new Packet(121);
        packet.writeByte(6);
        packet.writeInt(id);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 121 with subcode 9 and two strings.
     */
    public static void sendTextPair121(final String first, final String second) {
        final Packet packet = new Packet(121);
        packet.writeByte(9);
        packet.writeUTF(first);
        packet.writeUTF(second);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * This and the next two senders each carry one int and differ only in the subcode: 5, 7 or 8.
     */
    public static void sendInt5(final int value) {
        final Packet packet = new Packet(121);
        packet.writeByte(5);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    public static void sendInt7(final int value) {
        final Packet packet = new Packet(121);
        packet.writeByte(7);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    public static void sendInt8(final int value) {
        final Packet packet = new Packet(121);
        packet.writeByte(8);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Subcode 2 here and subcode 3 below; a negative value sends nothing.
     */
    public static void sendInt2(final int value) {
        if (value < 0) {
            return;
        }

        final Packet packet = new Packet(121);
        packet.writeByte(2);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    public static void sendInt3(final int value) {
        if (value < 0) {
            return;
        }

        final Packet packet = new Packet(121);
        packet.writeByte(3);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 121 with subcode 14 and no payload.
     */
    public static void sendEmpty14() {
        final Packet packet = new Packet(121);
        packet.writeByte(14);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 121 with subcode 15, then the text.
     */
    public static void sendText15(final String text) {
        final Packet packet = new Packet(121);
        packet.writeByte(15);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Returns at once when there is no session, and checks again just before sending. Fields go
     * out as kind, flag, target, the count and the values, which is not the parameter order.
     */
    public static void sendArray27(final int target, final int kind, final byte flag, final int[] values) {
        if (Network2.session == null) {
            return;
        }
        else {
            final Packet packet = new Packet(27);
            packet.writeInt(kind);
            packet.writeByte(flag);
            packet.writeInt(target);
            packet.writeInt(values.length);
            int index;
            for (index = 0; index < values.length; ++index) {
                packet.writeInt(values[index]);
            }
            if (Network2.session != null) {
                Network2.session.send(packet);
            }
            packet.cleanup();
        }
    }

    /**
     * Command 25 with three ints in argument order.
     */
    public static void sendTriple25(final int first, final int second, final int third) {
        final Packet packet = new Packet(25);
        packet.writeInt(first);
        packet.writeInt(second);
        packet.writeInt(third);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 6 with no payload.
     */
    public static void sendRequest6() {
        Network2.sendEmpty(6);
    }

    /**
     * Command 40 with subcode 28 and no payload.
     */
    public static void sendCode28() {
        final Packet packet = new Packet(40);
        packet.writeByte(28);
        Network2.session.send(packet);
    }

    /**
     * Command 7 with value.
     */
    public static void sendInt7b(final int value) {
        final Packet packet = new Packet(7);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 40 with subcode 8, then first, second and text.
     */
    public static void sendIntsText(final int first, final int second, final String text) {
        final Packet packet = new Packet(40);
        packet.writeByte(8);
        packet.writeInt(first);
        packet.writeInt(second);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 40 with subcode 17, then text and value.
     */
    public static void sendTextInt17(final String text, final int value) {
        final Packet packet = new Packet(40, true);
        packet.writeByte(17);
        packet.writeUTF(text);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 101 with the text.
     */
    public static void sendText101(final String text) {
        final Packet packet = new Packet(101);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 20 with value then text.
     */
    public static void sendIntText20(final int value, final String text) {
        final Packet packet = new Packet(20);
        packet.writeInt(value);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 19 with two strings.
     */
    public static void sendPair19(final String first, final String second) {
        final Packet packet = new Packet(19);
        packet.writeUTF(first);
        packet.writeUTF(second);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Subcodes 2 and 4, the length as an int, then the raw bytes. An IOException from the write is
     * ignored, and the packet is still sent.
     */
    public static void sendStream(final byte[] buffer) {
        final Packet packet = new Packet(93);
        packet.writeByte(2);
        packet.writeByte(4);
        packet.writeInt(buffer.length);
        try {
            packet.getOutput().write(buffer, 0, buffer.length);
        }
        catch (IOException e) {
        }

        Network2.session.send(packet);
        packet.cleanup();
    }

    public static void sendRequest44() {
        Network2.sendEmpty(44);
    }

    /**
     * Command 71 carries the item's kind and priority bytes, the text, extra when not null, and
     * last the RefCode application property. A null extra makes the packet one string shorter.
     */
    public static void sendRefRequest(final MenuItem item, final String text, final String extra) {
        final Packet packet = new Packet(71, true);
        packet.writeByte(item.kind);
        packet.writeByte(item.priority);
        packet.writeUTF(text);
        if (extra != null) {
            packet.writeUTF(extra);
        }

        packet.writeUTF(Dialogs.midlet.getAppProperty("RefCode"));
        Network2.session.send(packet);
    }

    /**
     * Writes byte 1, plus a byte 0 when extra is true, so that packet is one byte longer.
     */
    public static void sendFlagBool(final int command, final boolean extra) {
        final Packet packet = new Packet(command);
        packet.writeByte(1);
        if (extra) {
            packet.writeByte(0);
        }

        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 41 with subcode 6.
     */
    public static void sendRequest41() {
        final Packet packet = new Packet(41);
        packet.writeByte(6);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 54 with subcode 5, then the text.
     */
    public static void sendText54(final String text) {
        final Packet packet = new Packet(54);
        packet.writeByte(5);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Writes 1 and type, then first and second, each as a single byte. A console line is printed
     * after the send.
     */
    public static void sendFourFields(final int command, final byte type, final int first, final int second) {
        final Packet packet = new Packet(command);
        packet.writeByte(1);
        packet.writeByte(type);
        packet.writeByte(first);
        packet.writeByte(second);
        Network2.session.send(packet);
        packet.cleanup();
        System.out.println("request sent...........................");
    }

    /**
     * Command 41 with subcode 2 and the count as one byte, then each element cast to String.
     */
    public static void sendStringVector(final Vector vector) {
        int index;
        final Packet packet = new Packet(41);
        packet.writeByte(2);
        packet.writeByte(vector.size());
        index = 0;
        while (index < vector.size()) {
            packet.writeUTF((String) vector.elementAt(index));
            ++index;
        }

        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 51 with subcode 53; fields go out as id, text, value.
     */
    public static void sendTextCodes(final String text, final int value, final int id) {
        final Packet packet = new Packet(51);
        packet.writeByte(53);
        packet.writeInt(id);
        packet.writeUTF(text);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Types 53 and 54 send value as decimal text under bytes 0 and 4, so 250 becomes the string
     * 250. Every other type sends value as an int under bytes 16 and 1.
     */
    public static void sendCodeValue(final int type, final int value) {
        final Packet packet = new Packet(96);
        try {
            if (type != 53 && type != 54) {
                packet.writeByte(16);
                packet.writeByte(1);
                packet.writeInt(value);
            }
            else {
                packet.writeByte(0);
                packet.writeByte(4);
                packet.writeUTF(String.valueOf(value));
            }
        }
        catch (Exception e) {
        }

        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Bytes 4, type and 1, then text, first and second.
     */
    public static void sendComposite(final int command, final String text, final int first, final byte type, final int second) {
        final Packet packet = new Packet(command);
        try {
            packet.writeByte(4);
            packet.writeByte(type);
            packet.writeByte(1);
            packet.writeUTF(text);
            packet.writeInt(first);
            packet.writeInt(second);
        }
        catch (Exception e) {
        }

        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Bytes 2, type and 1, then text; extra is added only when it is not -1.
     */
    public static void sendComposite2(final int command, final String text, final byte extra, final byte type) {
        final Packet packet = new Packet(command);
        try {
            packet.writeByte(2);
            packet.writeByte(type);
            packet.writeByte(1);
            packet.writeUTF(text);
            if (extra != -1) {
                packet.writeByte(extra);
            }
        }
        catch (Exception e) {
        }

        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Acts only while isConnected is true. It closes the session, clears the resource cache, shows
     * a new LoginScreen, clears the image cache, drops AppContext.player, releases the message
     * handler and clears callback, in that order.
     */
    public static void stopSession() {
        if (Network2.isConnected()) {
            Network2.closeSession();
            Resources.clearCache();
            new LoginScreen().show(0);
            ImageUtils.clearCache();
            AppContext.player = null;
            ServerMessageHandler2.release();
            Network2.callback = null;
        }
    }

    /**
     * Starts a thread running a CallbackTask made from the first callback and null.
     */
    public static void startThread(final Callback callback, final Callback callback2) {
        new Thread(new CallbackTask(callback, null)).start();
    }

    // Entries are separated by ';', each written as name|host:port.
    public static void parseServerList(String text) {
        // Clears serverList first, so an empty text leaves it empty. Each piece before a ';' is
        // added, and the piece after the last ';' is added only when not empty. So A|h:1;B|h:2
        // gives two entries, and A|h:1; gives one.
        Network2.serverList.removeAllElements();
        if (text.indexOf(";") == -1 && text.length() > 0) {
            Network2.serverList.addElement(Network2.parseServerEntry(text));
            return;
        }

        while (text.indexOf(";") != -1) {
            final String entry = text.substring(0, text.indexOf(";"));
            Network2.serverList.addElement(Network2.parseServerEntry(entry));
            text = text.substring(text.indexOf(";") + 1);
            if (text.indexOf(";") == -1 && text.length() > 0) {
                Network2.serverList.addElement(Network2.parseServerEntry(text));
            }
        }
    }

    /**
     * Splits at the first '|' and then at the address's first ':'. A missing '|' or ':' throws
     * StringIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException. Both
     * reach parseServerList's caller.
     */
    private static MenuLabel parseServerEntry(final String entry) {
        final String name = entry.substring(0, entry.indexOf("|"));
        final String address = entry.substring(entry.indexOf("|") + 1);
        final String host = address.substring(0, address.indexOf(":"));
        final String portText = address.substring(address.indexOf(":") + 1);
        final int port = Integer.parseInt(portText.trim());
        return new MenuLabel(name, host, port, 0, 0);
    }

    /**
     * Command 46 with subcode 3, then second before first, each as one byte.
     */
    public static void sendAckPair46(final int first, final int second) {
        final Packet packet = new Packet(46);
        packet.writeByte(3);
        packet.writeByte(second);
        packet.writeByte(first);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 122 with subcode 2, then value.
     */
    public static void sendInt122(final int value) {
        final Packet packet = new Packet(122);
        packet.writeByte(2);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 121 with subcode 16, then value.
     */
    public static void sendInt121Code16(final int value) {
        final Packet packet = new Packet(121);
        packet.writeByte(16);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 121 with subcode 17, then id, an int 0 and the flag.
     */
    static void sendFlaggedAck(final int id, final int value, final boolean flag) {
        final Packet packet = new Packet(121);
        packet.writeByte(17);
        packet.writeInt(id);
        packet.writeInt(0);
        packet.writeBoolean(flag);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 96 with subcodes 12 and 7, then value.
     */
    public static void sendInt96Code12(final int value) {
        final Packet packet = new Packet(96);
        packet.writeByte(12);
        packet.writeByte(7);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 45 with subcode 4, then id and flag.
     */
    static void sendBool45(final int id, final boolean flag) {
        final Packet packet = new Packet(45);
        packet.writeByte(4);
        packet.writeInt(id);
        packet.writeBoolean(flag);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 51 with the type byte, then value.
     */
    public static void sendPair51(final int value, final int type) {
        final Packet packet = new Packet(51);
        packet.writeByte(type);
        packet.writeInt(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 121 with subcode 18 and no payload.
     */
    public static void sendRequest18() {
        final Packet packet = new Packet(121);
        packet.writeByte(18);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * The given command with subcode 4, then the text.
     */
    public static void sendTextI(final int command, final String text) {
        final Packet packet = new Packet(command);
        packet.writeByte(4);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    public static void sendRequest64() {
        Network2.sendEmpty(64);
    }

    /**
     * Command 93 with subcodes 2 and 8, then the text.
     */
    public static void sendText93Code8(final String text) {
        final Packet packet = new Packet(93);
        packet.writeByte(2);
        packet.writeByte(8);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 122 with subcode 5 here or 3 in the next method, then two ints.
     */
    public static void sendPair122Code5(final int first, final int second) {
        final Packet packet = new Packet(122);
        packet.writeByte(5);
        packet.writeInt(first);
        packet.writeInt(second);
        Network2.session.send(packet);
        packet.cleanup();
    }

    public static void sendPair122Code3(final int first, final int second) {
        final Packet packet = new Packet(122);
        packet.writeByte(3);
        packet.writeInt(first);
        packet.writeInt(second);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 125 with subcode 1, then id as an int and value as one byte.
     */
    public static void sendPair125(final int id, final int value) {
        final Packet packet = new Packet(125);
        packet.writeByte(1);
        packet.writeInt(id);
        packet.writeByte(value);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 52 with byte 1.
     */
    public static void sendRequest52() {
        final Packet packet = new Packet(52);
        packet.writeByte(1);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 125 with subcode 2 and no payload.
     */
    public static void sendRequest125Code2() {
        final Packet packet = new Packet(125);
        packet.writeByte(2);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 54 with subcode 2 and an int count, then for each HomeItem its name, posY before
     * posX, and placed.
     */
    public static void sendEntries(final Vector vector) {
        final Packet packet = new Packet(54);
        packet.writeByte(2);
        final int size = vector.size();
        packet.writeInt(size);
        int index = 0;
        while (index < size) {
            final HomeItem entry = (HomeItem) vector.elementAt(index);
            packet.writeUTF(entry.name);
            packet.writeInt(entry.posY);
            packet.writeInt(entry.posX);
            packet.writeBoolean(entry.placed);
            ++index;
        }

        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 96 with byte 0, then 10 here or 11 in the next method, then the text.
     */
    public static void sendText96Code10(final String text) {
        final Packet packet = new Packet(96);
        packet.writeByte(0);
        packet.writeByte(10);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    public static void sendText96Code11(final String text) {
        final Packet packet = new Packet(96);
        packet.writeByte(0);
        packet.writeByte(11);
        packet.writeUTF(text);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 42 with byte 12.
     */
    public static void sendRequest42() {
        final Packet packet = new Packet(42);
        packet.writeByte(12);
        Network2.session.send(packet);
        packet.cleanup();
    }

    /**
     * Command 51 with subcode 8, then two ints.
     */
    public static void sendPair51Code8(final int first, final int second) {
        final Packet packet = new Packet(51);
        packet.writeByte(8);
        packet.writeInt(first);
        packet.writeInt(second);
        Network2.session.send(packet);
        packet.cleanup();
    }

    // The setting "MGO-Server" (host:port), a JAD/manifest attribute or else a system
    // property, takes the place of the built-in server 203.0.113.18:19120
    // (e.g. 127.0.0.1 and the port of stubs/server/GameServer.java).
    public static void readServerSetting() {
        String address = Dialogs.midlet.getAppProperty("MGO-Server");
        if (address == null) {
            address = System.getProperty("MGO-Server");
        }
        // Only a value containing ':' is used. Host and port are trimmed and set as both the
        // default and the current server. A non-numeric port throws NumberFormatException after
        // the host has already been replaced.
        if (address != null && address.indexOf(":") != -1) {
            Network2.defaultHost = Network2.serverHost = address.substring(0, address.indexOf(":")).trim();
            Network2.defaultPort = Network2.serverPort = Integer.parseInt(address.substring(address.indexOf(":") + 1).trim());
        }
    }

    /**
     * Sets the built-in server host and port, the client codes to 0, the three HTTP addresses and
     * an empty serverList. readServerSetting may replace the server later.
     */
    public static void cinitclone() {
        Network2.defaultPort = 19120;
        Network2.defaultHost = "203.0.113.18";
        Network2.serverHost = "203.0.113.18";
        Network2.serverPort = 19120;
        Network2.clientFlag = 0;
        Network2.clientType = 0;
        Network2.serverListUrl = "http://ip.gamehost.example/serverlist.txt";
        Network2.helpUrl = "http://ip.gamehost.example/help.txt";
        Network2.legalUrl = "http://portal.example/index.php/staticpage/legal";
        Network2.serverList = new Vector();
    }

    /**
     * Resets every static field to null, 0 or false. serverList becomes null, so cinitclone must
     * run again before parseServerList.
     */
    public static void clears() {
        Network2.session = null;
        Network2.accountName = null;
        Network2.loggedIn = false;
        Network2.callback = null;
        Network2.defaultPort = 0;
        Network2.defaultHost = null;
        Network2.serverHost = null;
        Network2.serverPort = 0;
        Network2.clientFlag = 0;
        Network2.clientType = 0;
        Network2.serverListUrl = null;
        Network2.helpUrl = null;
        Network2.legalUrl = null;
        Network2.serverList = null;
    }

    static {
        // Registers the class, then fills the defaults through cinitclone.
        Static.regClass(70);
        Network2.cinitclone();
    }
}
