package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs (decorate the home: take an item out of storage, place it, move it, save), (chat
 * rooms: enter the lobby, join a room, chat, see who is in) and (the own card from the room's
 * members: edit it, save it), through the MIDlet in
 * MicroEmulator and the stand-in server with stubs/server/login.script and
 * stubs/server/rooms.script (which gives the world map two doors: "Nhà" to the home on the
 * left of the avatar, "Phòng chat" to the chat-room lobby on its right).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"login.script", "rooms.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        MidletHarness.waitFor(GameScreen.class, 20000);
        // rooms.script sends map 2 again, now with its two doors, and enters it again
        long end = System.currentTimeMillis() + 20000;
        // GameScreen is already current after login, with the first map. Waiting for the class
        // alone would pass too early, so this also waits for the two-layer map to be current.
        while (!(AppContext.gameScreen != null && AppContext.gameScreen.map.layers.length == 2
                && Display2.getCurrent() == AppContext.gameScreen) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(2, AppContext.gameScreen.map.layers.length);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void a1PlaceAnItemFromStorageInTheHomeAndSave() throws Exception {
        walkUntil(-3, GridScreen.class);
        // the door "Nhà": 25 with target map 1; the server sends the home (23, 56)
        server.waitForLine("recv type 25 (version 1, 12 bytes): 00 00 00 01 ", 20000);
        server.waitForLine("recv type 42 (version 1, 1 bytes): 0c", 20000);
        // walkUntil has already made sure the current screen is a GridScreen.
        GridScreen home = (GridScreen) Display2.getCurrent();
        assertEquals(1, home.placedItems.size());
        // select: the home's icon bar; right, right: "Nhà kho" (storage); select
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        server.waitForLine("recv type 54 (version 1, 1 bytes): 01", 20000);
        MidletHarness.waitFor(ItemListScreen.class, 20000);
        // select "Tủ gỗ": 54/5 with its key; the server's 54/5 puts it at the avatar's feet
        MidletHarness.press(-5);
        String take = server.waitForLine("recv type 54 (version 1, 7 bytes): ", 20000);
        // byte 5, utf "tu01"
        assertTrue(take, take.endsWith(": 05 00 04 74 75 30 31"));
        MidletHarness.waitFor(GridScreen.class, 20000);
        HomeItem cupboard = null;
        long end = System.currentTimeMillis() + 5000;
        // The cupboard comes in with the server's 54/5 answer. If it never comes within 5 s, the
        // cast or the name check below fails.
        while (home.placedItems.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        cupboard = (HomeItem) home.placedItems.lastElement();
        assertEquals("tu01", cupboard.name);
        // Its position before the move; the expected save values are computed from it.
        int x = cupboard.posX;
        int y = cupboard.posY;
        // up, up: two steps of 12 away from the avatar; right soft: "OK"
        MidletHarness.press(-1);
        MidletHarness.press(-1);
        MidletHarness.press(-7);
        // right soft: "Chọn" (its tools); select: "Sắp đặt" (move); right; right soft: "OK"
        MidletHarness.press(-7);
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-7);
        // left soft: "Đóng", the home is saved
        MidletHarness.press(-6);
        // The 36 bytes are 1 (byte 2) + 4 (count) + 16 for "ghe01" (2+5+4+4+1) + 15 for "tu01"
        // (2+4+4+4+1). A different key length changes the count.
        String save = server.waitForLine("recv type 54 (version 1, 36 bytes): 02", 20000);
        // byte 2, int 2 items, each: utf key, int y, int x, bool on the map: "ghe01" at 96, 96; "tu01" where it was moved
        assertTrue(save, save.endsWith(": 02 00 00 00 02 00 05 67 68 65 30 31 00 00 00 60 00 00 00 60 01"
                + " 00 04 74 75 30 31 " + hexInt(y - 24) + " " + hexInt(x + 12) + " 01"));
        assertEquals(x + 12, cupboard.posX);
        assertEquals(y - 24, cupboard.posY);
        assertTrue(cupboard.placed);
        assertEquals(2, home.placedItems.size());
    }

    @Test
    public void b1JoinAChatRoomChatAndSeeWhoIsIn() throws Exception {
        // out of the home (its door "Ra ngoài" below), then into the door "Phòng chat"
        walkUntil(-2, GameScreen.class);
        server.waitForLine("recv type 25 (version 1, 12 bytes): 00 00 00 02 ", 20000);
        walkUntil(-4, RoomListScreen.class);
        server.waitForLine("recv type 25 (version 1, 12 bytes): 00 00 00 12 ", 20000);
        // the server switched to mode 18 (61); the lobby asks for the rooms (49/1)
        server.waitForLine("recv type 49 (version 1, 1 bytes): 01", 20000);
        assertEquals(18, ServerMessageHandler2.mode);
        // select the room "Tán gẫu": its tables (49/2 room 1); select table 1: join (49/3)
        MidletHarness.press(-5);
        server.waitForLine("recv type 49 (version 1, 5 bytes): 02 00 00 00 01", 20000);
        MidletHarness.waitFor(BoardMenuScreen.class, 20000);
        MidletHarness.press(-5);
        String join = server.waitForLine("recv type 49 (version 1, 11 bytes): 03", 20000);
        // room 1, table 1, no password
        assertTrue(join, join.endsWith(": 03 00 00 00 01 00 00 00 01 00 00"));
        MidletHarness.waitFor(ChatScreen.class, 20000);
        ChatScreen chat = (ChatScreen) Display2.getCurrent();
        // down: the text field; 1: edit it; the text goes as 49/5 to the room
        MidletHarness.press(-2);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("xin chao");
        // The matched header includes the length: 1 + 4 (owner) + 4 (channel) + 2 + 8 text bytes =
        // 19.
        String line = server.waitForLine("recv type 49 (version 0, 19 bytes): 05", 20000);
        // owner 7, channel 1, utf "xin chao"
        assertTrue(line, line.endsWith(": 05 00 00 00 07 00 00 00 01 00 08 78 69 6e 20 63 68 61 6f"));
        // the own line and banbe's answer are in the history
        Vector history = history(chat);
        long end = System.currentTimeMillis() + 5000;
        while (history.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(2, history.size());
        assertEquals("tester", ((ChatEntry) history.elementAt(0)).name);
        assertEquals("xin chao", ((ChatEntry) history.elementAt(0)).lines[0]);
        assertEquals("banbe", ((ChatEntry) history.elementAt(1)).name);
        assertEquals("Chào tester!", ((ChatEntry) history.elementAt(1)).lines[0]);
        // "Menu" > "Cảm xúc": the emoticons; select takes the first one's code into the chat line
        MidletHarness.press(-6);
        MidletHarness.press(-5);
        assertTrue(String.valueOf(BaseScreen.activeDialog), BaseScreen.activeDialog instanceof ImagePickerScreen);
        MidletHarness.press(-5);
        assertEquals(":)", chat.inputBox.getText());
        // up: the tab row; right: "Danh sách", who is in the room
        MidletHarness.press(-1);
        MidletHarness.press(-4);
        ItemListPanel tabs = ChatScreen.getMessagePanel(chat);
        assertEquals(1, tabs.getSelectedIndex());
        Container members = (Container) tabs.getItem(1);
        assertEquals(3, members.size());
        assertEquals("tester", ((ListItem) members.get(0)).model.getName());
        assertEquals("banbe", ((ListItem) members.get(1)).model.getName());
        assertEquals("khach", ((ListItem) members.get(2)).model.getName());
        // left: back to "Chat"; the keys act on its text field, not on the hidden member row
        MidletHarness.press(-3);
        assertEquals(0, tabs.getSelectedIndex());
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("lan nua");
        // Same layout with the 7-byte text: 1 + 4 + 4 + 2 + 7 = 18.
        line = server.waitForLine("recv type 49 (version 0, 18 bytes): 05", 20000);
        assertTrue(line, line.endsWith(": 05 00 00 00 07 00 00 00 01 00 07 6c 61 6e 20 6e 75 61"));
        assertTrue(!server.hasLine("recv type 121 "));
        // banbe answers "lan nua" twice: his long second line joins his entry, wrapped as a new one is
        ChatEntry last = (ChatEntry) history.lastElement();
        end = System.currentTimeMillis() + 5000;
        // The last entry is fetched again on each pass, because banbe's answer may arrive as a new
        // element of the live history.
        while (!(last.name.equals("banbe") && last.lines.length > 2) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            last = (ChatEntry) history.lastElement();
        }
        assertEquals("banbe", last.name);
        assertEquals("Chào tester!", last.lines[0]);
        assertTrue(last.lines.length > 2);
        Field panel = ChatScreen.class.getDeclaredField("historyList");
        panel.setAccessible(true);
        for (int i = 0; i < last.lines.length; i++) {
            // Each wrapped line has to fit within the history panel's width in the text font.
            assertTrue(last.lines[i], Resources.textFont.stringWidth(last.lines[i]) <= ((ChatPanel) panel.get(chat)).width);
        }
        // up, right: "Danh sách" again, its first row
        MidletHarness.press(-1);
        MidletHarness.press(-4);
    }

    @Test
    public void c1TheOwnCardFromTheMembersIsEditedAndSaved() throws Exception {
        MidletHarness.waitFor(ChatScreen.class, 20000);
        // the server raised the level to 3 (42/22): the level is no longer the id (1)
        assertEquals(3, Dialogs.localPlayer.rank);
        // on the own line ("tester"), right soft: "Thông tin": 93/2/6, int 1
        MidletHarness.press(-7);
        server.waitForLine("recv type 93 (version 1, 6 bytes): 02 06 00 00 00 01", 20000);
        MidletHarness.waitFor(ProfileScreen.class, 20000);
        ProfileScreen card = (ProfileScreen) Display2.getCurrent();
        long end = System.currentTimeMillis() + 5000;
        // The deadline is asserted inside the loop, so a missing card fails the test instead of
        // silently ending the wait.
        while (ProfileScreen.currentProfile == null || ProfileScreen.currentProfile.id != 1) {
            assertTrue("no own card", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        Thread.sleep(300);
        // the own card keeps its "Menu"
        assertEquals(0, ProfileScreen.readOnlyFlag);
        assertTrue(card.leftCommand != null);
        // right: the tab "Liên lạc"; down: "Họ tên"; 1: type the name; "Đóng" asks to save; "Lưu"
        MidletHarness.press(-4);
        server.waitForLine("recv type 93 (version 1, 20 bytes): 02 02 ", 20000);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("Tester Vui");
        // down to the last row, the city ("Hà Nội"): the cities (41/6), the card's city focused; down, select: "Đà Nẵng"
        for (int i = 0; i < 5; i++) {
            MidletHarness.press(-2);
        }
        MidletHarness.press(-5);
        server.waitForLine("recv type 41 (version 1, 1 bytes): 06", 20000);
        end = System.currentTimeMillis() + 5000;
        while (BaseScreen.menu == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Field row = ItemList.class.getDeclaredField("selectedIndex");
        row.setAccessible(true);
        // Row 1 is the card's current city. One step down selects the next row, which the assert
        // below expects to be region 3.
        assertEquals(1, row.getInt(BaseScreen.menu));
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        assertEquals(3, ProfileScreen.currentProfile.regionId);
        MidletHarness.press(-7);
        MidletHarness.waitForMessage("Bạn muốn lưu lại không?", 5000);
        MidletHarness.press(-5);
        // 93/2/3: utf "Tester Vui", utf "tester@example.com", ..., int region 3, utf status ""
        String save = server.waitForLine("recv type 93 (version 1, 54 bytes): 02 03 ", 20000);
        assertTrue(save, save.indexOf(": 02 03 00 0a 54 65 73 74 65 72 20 56 75 69 00 12 74 65 73 74 65 72 40 ") >= 0);
        assertTrue(save, save.endsWith(" 00 00 00 03 00 00"));
        MidletHarness.waitForMessage("Đã lưu thông tin cá nhân.", 20000);
        MidletHarness.press(-5);
        MidletHarness.waitFor(ChatScreen.class, 20000);
    }

    /** Holds the arrow key down until the screen is one of the class (not the one walked on). */
    private static void walkUntil(int key, Class screen) throws InterruptedException {
        // The starting screen is remembered so that a screen of the wanted class that was already
        // current does not end the walk.
        InputListener start = Display2.getCurrent();
        Display2.canvas.keyPressed(key);
        long end = System.currentTimeMillis() + 20000;
        while (!(screen.isInstance(Display2.getCurrent()) && Display2.getCurrent() != start)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The key is released even after a timeout; the assert below then fails the test.
        Display2.canvas.keyReleased(key);
        MidletHarness.waitFor(screen, 100);
        assertTrue(Display2.getCurrent() != start);
    }

    /** An int as the stand-in prints it: four bytes in hex. */
    private static String hexInt(int value) {
        String hex = "";
        for (int shift = 24; shift >= 0; shift -= 8) {
            // OR-ing with 0x100 and dropping the first digit keeps two digits per byte. hexInt(5)
            // gives "00 00 00 05", and hexInt(-1) gives "ff ff ff ff".
            hex += (hex.length() == 0 ? "" : " ") + Integer.toHexString(0x100 | (value >> shift) & 0xff).substring(1);
        }
        return hex;
    }

    /** The chat history of the screen (its ChatPanel's entries). */
    private static Vector history(ChatScreen chat) throws Exception {
        Field field = ChatScreen.class.getDeclaredField("historyList");
        field.setAccessible(true);
        // This returns the panel's own vector, so later polls see the entries added after this
        // call.
        return ((ChatPanel) field.get(chat)).extraItems;
    }
}
