package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Jobs (the update the server offers after the login: "Tải" hands its address to the
 * phone, MIDlet.platformRequest), ("lan"'s bar in the world, "Bạn bè": lan's diary,
 * an invitation home, lan's friend list the server has not; lan's profile card, "Thông tin") and (a friend's farm: the farm's top list, "Menu", "Thăm bạn",
 * then stealing from the friend's ripe plot), through the MIDlet in MicroEmulator and the
 * stand-in server with stubs/server/login.script and stubs/server/world2.script. The server
 * sends the map a second time after the login: the world screen is rebuilt while shown.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VisitJobsTest {

    /**
     * One server and one MIDlet serve the class. The tests run in name order, and each goes on
     * from the screen the last one left.
     */
    private static StandInServer server;
    /** What MicroEmulator told the user (platformRequest: "MIDlet requests that the device handle ..."). */
    private static final Vector told = new Vector();

    @BeforeClass
    public static void logIn() throws Exception {
        // Registered before the MIDlet starts, so no message is missed.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                told.addElement(text);
            }
        });
        // The scripts are read in this order: the login first, then the world.
        server = new StandInServer(new String[] {"login.script", "world2.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Whether a visible widget under the panel shows the text (a label's text, a list row's name and text). */
    private static boolean shows(Panel panel, String text) {
        // A hidden panel hides its whole subtree.
        if (!panel.visible) {
            return false;
        }
        if (panel instanceof TextLabel && ((TextLabel) panel).text != null && ((TextLabel) panel).text.indexOf(text) >= 0) {
            return true;
        }
        // Name and description are joined with a space, so the text may span both.
        if (panel instanceof ListItem && (((ListItem) panel).model.getName() + " " + ((ListItem) panel).model.getDescription()).indexOf(text) >= 0) {
            return true;
        }
        if (panel instanceof Container) {
            Container container = (Container) panel;
            for (int i = 0; i < container.size(); i++) {
                if (shows(container.get(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With timeout 0, a text not already shown fails after at most one more check 50 ms later.
     */
    private static void waitForText(String text, long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        // The current screen is read again on each round, so a screen that replaces another is
        // followed.
        while (!shows(((BaseScreen) Display2.getCurrent()).content, text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen shows no \"" + text + "\"");
            }
            Thread.sleep(50);
        }
    }

    /** The farm's state the farm packets fill (PacketHandler7, the mode 10 delegate). */
    private static FriendList farm() {
        // Throws ClassCastException unless the delegate is a PacketHandler7.
        return ((PacketHandler7) ServerMessageHandler2.getInstance().delegate).state;
    }

    @Test
    public void a1TheOfferedUpdateIsHandedToThePhone() throws Exception {
        // 45/2 after the login: the message with "Tải" and "Thôi"
        MidletHarness.waitForMessage("Đã có phiên bản mới 2.5.0. Tải về ngay?", 20000);
        // "Tải": the dialog goes, the phone is asked to open the address
        MidletHarness.press(-6);
        assertEquals(null, BaseScreen.activeDialog);
        long end = System.currentTimeMillis() + 5000;
        // The request arrives on another thread, so this polls for up to 5 s. The assert then
        // wants exactly that one message.
        while (told.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("[MIDlet requests that the device handle the following URL: http://203.0.113.18/mgo/mgo250.jad]",
                told.toString());
        assertTrue(Display2.getCurrent() instanceof GameScreen);
    }

    /** Opens lan's bar (lan next to the avatar), its "Bạn bè", then the entry'th tool (1: "Nhật ký bạn"). */
    private static void lansFriendTool(int entry) throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        long end = System.currentTimeMillis() + 20000;
        // The wait ends after 20 s either way. The presses then follow, and a wrong target shows
        // up as a failed waitForLine.
        while ((AppContext.findActorById(2) == null || AppContext.gameScreen.target != AppContext.findActorById(2))
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        // Entry 1 needs no move; entry n takes n - 1 right presses.
        for (int i = 1; i < entry; i++) {
            MidletHarness.press(-4);
        }
        MidletHarness.press(-5);
    }

    @Test
    public void b1AnotherPlayersDiaryInviteAndFriendList() throws Exception {
        // lan's bar, "Bạn bè", "Nhật ký bạn": 93/3/1, int 2 (lan), int page 0
        lansFriendTool(1);
        // 10 bytes: 1 + 1 + int 4 + int 4.
        server.waitForLine("recv type 93 (version 1, 10 bytes): 03 01 00 00 00 02 00 00 00 00", 20000);
        MidletHarness.waitFor(ProfileScreen.class, 20000);
        waitForText("Chiều nay đi câu cá.", 5000);
        assertEquals("Nhật ký lan", ((BaseScreen) Display2.getCurrent()).title);
        // its menu, last entry "Đóng"
        MidletHarness.press(-6);
        MidletHarness.press(-1);
        MidletHarness.press(-5);
        // "Mời về nhà": 121/16, int 2
        lansFriendTool(2);
        // 0x10 is 16; 1 + 4 = 5 bytes.
        server.waitForLine("recv type 121 (version 1, 5 bytes): 10 00 00 00 02", 20000);
        // "Danh sách bạn bè": 125/1, int 2, byte 0; the server has no list: its text
        lansFriendTool(3);
        // 1 + int 4 + 1 = 6 bytes.
        server.waitForLine("recv type 125 (version 1, 6 bytes): 01 00 00 00 02 00", 20000);
        MidletHarness.waitForMessage("lan chưa có bạn bè nào.", 20000);
        MidletHarness.press(-5);
        assertTrue(Display2.getCurrent() instanceof GameScreen);
    }

    @Test
    public void b2AnotherPlayersCardShowsWhatTheServerSent() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        // "lan" stands right next to the avatar: the world's target
        long end = System.currentTimeMillis() + 20000;
        while ((AppContext.findActorById(2) == null || AppContext.gameScreen.target != AppContext.findActorById(2))
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // select: lan's bar; right x3: "Bạn bè"; select; right x3: "Thông tin"; select
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        // 93/2/6: int 2 (lan)
        server.waitForLine("recv type 93 (version 1, 6 bytes): 02 06 00 00 00 02", 20000);
        MidletHarness.waitFor(ProfileScreen.class, 20000);
        // the card "Thông tin chung": read-only, lan's data
        waitForText("Tên nhà: Nhà của Lan", 5000);
        assertEquals(0, ProfileScreen.screenMode);
        assertEquals(1, ProfileScreen.readOnlyFlag);
        // Timeout 0: the card is already shown, so each field is checked at once.
        waitForText("Lan xinh đẹp", 0);
        waitForText("Khu vực: Phố cổ", 0);
        waitForText("Danh vọng: 7 (50%)", 0);
        waitForText("Độ thân thiện: Thân thiết", 0);
        waitForText("Thích trồng rau và nuôi thú.", 0);
        // "Đóng": back to the world
        MidletHarness.press(-7);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @Test
    public void c1AFriendsFarmIsVisitedAndItsRipePlotStolenFrom() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        // the farm gate stands left of the avatar
        Display2.canvas.keyPressed(-3);
        // The key stays pressed until the door packet is printed. The finally releases it even on
        // a failed assert, so no later test starts walking.
        try {
            // int map 10 (the farm), int -1
            String door = server.waitForLine("recv type 25 ", 20000);
            // 0a is map 10; ff ff ff ff is -1 as a four-byte two's-complement int.
            assertTrue(door, door.indexOf(": 00 00 00 0a ff ff ff ff ") >= 0);
        } finally {
            Display2.canvas.keyReleased(-3);
        }
        // 0x78 is 120.
        server.waitForLine("recv type 99 (version 1, 2 bytes): 01 78", 20000);
        MidletHarness.waitFor(FarmScreen.class, 20000);
        assertTrue(farm().grid.ownFarm);

        // "Menu", down x4: "Top người chơi"; select; "Top cao thủ"
        MidletHarness.press(-7);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.press(-5);
        // 0x5a is 90.
        server.waitForLine("recv type 98 (version 1, 2 bytes): 07 5a", 20000);
        MidletHarness.waitFor(FriendListScreen2.class, 20000);
        waitForText("banbe", 5000);

        // "Menu" (left soft key), "Thăm bạn": 99/1/96, int 5 (banbe)
        MidletHarness.press(-6);
        MidletHarness.press(-5);
        // 0x60 is 96.
        server.waitForLine("recv type 99 (version 1, 6 bytes): 01 60 00 00 00 05", 20000);
        long end = System.currentTimeMillis() + 20000;
        // FarmScreen is already current, so waitFor alone cannot tell the friend's farm arrived;
        // ownFarm turning false does.
        while (farm().grid.ownFarm && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        MidletHarness.waitFor(FarmScreen.class, 20000);
        // Held from here on, so the steal checks read this state object.
        FriendList state = farm();
        assertTrue(!state.grid.ownFarm);
        assertEquals("banbe", state.secondaryLayout.title);
        assertEquals(2, state.grid.count);
        // plot 11: a ripe "Cà rốt", 20 to take
        assertEquals(101, state.grid.get(0).status);
        assertEquals(5, state.grid.get(0).level);
        assertEquals(20, state.grid.get(0).points);
        Thread.sleep(500);

        // the visitor's fifth tool (steal), then the ripe plot
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        MidletHarness.press(-5);
        // action 87 (steal), int plot id 11
        server.waitForLine("recv type 99 (version 1, 9 bytes): 02 00 00 00 57 00 00 00 0b", 20000);
        end = System.currentTimeMillis() + 20000;
        while (state.grid.get(0).flag != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, state.grid.get(0).flag);
        // 20 to take before, 17 after: 3 fewer.
        assertEquals(17, state.grid.get(0).points);
    }
}
