package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job (the farm), through the MIDlet in MicroEmulator and the stand-in server with
 * stubs/server/login.script and stubs/server/farm.script: walk into the farm gate of the world
 * (pkt 25, answered by the mode switch 61 mode 10), see the own farm and its plots (99/1/120),
 * buy a seed in the farm shop (99/3/121, 99/3/94), plant it from the bag on an empty plot
 * (98/15/120, 99/2 action 85), harvest the ripe plot (99/2 action 88), sell crops from the
 * warehouse (98/18/120, 98/18/93, 98/18/92), give a seed to friends (98/7/2, 98/15/91) and,
 * from the menu's "Bạn bè" (the owner's page, 93/3/1), visit a friend's farm ("Thăm bạn",
 * 99/1/96). The steps follow each other, as a user does them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmJobsTest {

    /**
     * Shared by all tests. Each test starts where the one before left the client, so the class
     * runs in name order (a1, b1, c1, ...) and one failing test can break the ones after it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"login.script", "farm.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        // Every test starts from the world screen the log-in reaches here. 20000 ms is the timeout
        // for each wait in this class.
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static FarmScreen farm() throws Exception {
        // Waiting first means the cast below sees a FarmScreen, not the screen shown before it.
        MidletHarness.waitFor(FarmScreen.class, 20000);
        return (FarmScreen) Display2.getCurrent();
    }

    /** The farm's state the farm packets fill (PacketHandler7, the mode 10 delegate). */
    private static FriendList state() {
        // This works only while the mode 10 delegate is installed. With any other delegate the
        // cast throws ClassCastException.
        return ((PacketHandler7) ServerMessageHandler2.getInstance().delegate).state;
    }

    /** Waits until plot index holds that crop; fails after the timeout. */
    private static void waitForCrop(int index, int crop, long timeout) throws Exception {
        long end = System.currentTimeMillis() + timeout;
        // state() is read anew on each round. Status 0 marks an empty plot, as a1 asserts for plot
        // 1.
        while (state().grid.get(index).status != crop) {
            if (System.currentTimeMillis() > end) {
                // An AssertionError, so JUnit reports a test failure rather than an error.
                throw new AssertionError("plot " + index + " holds " + state().grid.get(index).status + ", not " + crop);
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void a1WalkingIntoTheFarmGateShowsTheOwnFarm() throws Exception {
        // the door of map 2 stands left of the avatar
        Thread.sleep(1000);
        // -3 is the left key, toward the door. It stays pressed until the server has seen the
        // walk.
        Display2.canvas.keyPressed(-3);
        try {
            // int map 10 (the farm), int -1
            String door = server.waitForLine("recv type 25 ", 20000);
            assertTrue(door, door.indexOf(": 00 00 00 0a ff ff ff ff ") >= 0);
        } finally {
            // Released in finally, so a failed wait does not leave the key held for the following
            // tests.
            Display2.canvas.keyReleased(-3);
        }
        // the mode switch to the farm: the client asks for its own farm (99/1/120)
        server.waitForLine("recv type 99 (version 1, 2 bytes): 01 78", 20000);
        FarmScreen farm = farm();
        assertEquals(10, ServerMessageHandler2.mode);
        FriendList state = state();
        assertTrue(state.grid.ownFarm);
        assertEquals("tester", state.primaryLayout.title);
        assertEquals(500L, state.primaryLayout.money);
        // four plots: a ripe "Cà rốt" and three empty ones
        assertEquals(4, state.grid.count);
        assertEquals(101, state.grid.get(0).status);
        assertEquals(5, state.grid.get(0).level);
        assertEquals(0, state.grid.get(1).status);
        // the farm paints (the art packs are missing: blank images)
        synchronized (Display2.canvas) {
            farm.paintBackground();
            farm.paint();
        }
    }

    @Test
    public void b1TheFarmShopSellsASeed() throws Exception {
        farm();
        // "Menu" → "Cửa hàng" → "Cửa hàng hạt giống"
        MidletHarness.press(-7);
        MidletHarness.press(-5);
        MidletHarness.waitFor(FarmShopScreen.class, 20000);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        server.waitForLine("recv type 99 (version 1, 4 bytes): 03 79 00 64", 20000);
        Thread.sleep(500);
        // "Mua" asks for the number; "Thôi" closes the question
        MidletHarness.press(-6);
        assertTrue(BaseScreen.activeDialog instanceof MessageDialog2);
        MidletHarness.press(-7);
        assertEquals(null, BaseScreen.activeDialog);
        // "Mua", number 1, "Mua"
        MidletHarness.press(-6);
        MidletHarness.press(-6);
        // int seed 101, int number 1
        server.waitForLine("recv type 99 (version 1, 10 bytes): 03 5e 00 00 00 65 00 00 00 01", 20000);
        MidletHarness.waitForMessage("Mua 1 Cà rốt Thành công!", 20000);
        MidletHarness.press(-5);
        // "Quay lại", "Đóng": back on the farm, the rice paid
        MidletHarness.press(-7);
        MidletHarness.press(-7);
        farm();
        // 500 before, 495 after: one Cà rốt costs 5.
        assertEquals(495L, state().primaryLayout.money);
    }

    @Test
    public void c1TheSeedFromTheBagIsPlantedOnAnEmptyPlot() throws Exception {
        farm();
        // the second tool: the bag
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        server.waitForLine("recv type 98 (version 1, 4 bytes): 0f 78 00 64", 20000);
        Thread.sleep(500);
        // "Dùng" on the seed, then the second plot
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        // action 85 (plant), int plot id 2, int seed 101
        server.waitForLine("recv type 99 (version 1, 13 bytes): 02 00 00 00 55 00 00 00 02 00 00 00 65", 20000);
        waitForCrop(1, 101, 20000);
        // A fresh planting must be below level 5, the level of the ripe plot 0.
        assertTrue(state().grid.get(1).level < 5);
        // the bag is empty now: "Đóng"
        Thread.sleep(500);
        MidletHarness.press(-7);
    }

    /** Taps the middle of the widget. */
    private static void tap(Panel panel) throws InterruptedException {
        int x = panel.getX() + panel.width / 2;
        int y = panel.getY() + panel.height / 2;
        Display2.canvas.pointerPressed(x, y);
        Display2.canvas.pointerReleased(x, y);
        Thread.sleep(150);
    }

    @Test
    public void d1TheRipePlotIsHarvested() throws Exception {
        FarmScreen farm = farm();
        // the fifth tool: harvest, then the first plot
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        MidletHarness.press(-3);
        MidletHarness.press(-5);
        // action 88 (harvest), int plot id 1
        server.waitForLine("recv type 99 (version 1, 9 bytes): 02 00 00 00 58 00 00 00 01", 20000);
        // Plot 0 turns empty, and plot 1 must still hold the seed c1 planted.
        waitForCrop(0, 0, 20000);
        assertEquals(101, state().grid.get(1).status);
        // the 5 experience points it brought float over the farm (FloatingValue, the coin strip): the farm paints
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(10)) {
            assertTrue("no +5 floating", System.currentTimeMillis() < end);
            // The vector walk and the paint sit in one block under the canvas lock.
            synchronized (Display2.canvas) {
                for (int i = 0; i < BaseScreen.effects.size(); i++) {
                    Object effect = BaseScreen.effects.elementAt(i);
                    if (effect instanceof FloatingValue && ((FloatingValue) effect).getValues()[0] == 5) {
                        farm.paintBackground();
                        farm.paint();
                        return;
                    }
                }
            }
        }
    }

    @Test
    public void e1TheWarehouseSellsTheTickedCropThenAll() throws Exception {
        farm();
        // "Thôi" (the harvest tool), "Menu" → "Nhà kho": the crops kept (98/18/120)
        MidletHarness.press(-6);
        MidletHarness.press(-7);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        server.waitForLine("recv type 98 (version 1, 2 bytes): 12 78", 20000);
        MidletHarness.waitFor(FarmShopScreen.class, 20000);
        Thread.sleep(500);
        // a tap ticks the second crop; "Bán", number 1, "Bán": int crop 102, int number 1
        tap(((Container) ((BaseScreen) Display2.getCurrent()).keyBar(true).parent).get(1));
        MidletHarness.press(-6);
        MidletHarness.press(-6);
        server.waitForLine("recv type 98 (version 1, 10 bytes): 12 5d 00 00 00 66 00 00 00 01", 20000);
        MidletHarness.waitForMessage("Giao dịch thành công", 20000);
        MidletHarness.press(-5);
        // the select key: "Bán tất cả" (20 x 2 + 4 x 3 rice), "Bán"
        MidletHarness.press(-5);
        MidletHarness.waitForMessage("Tổng thóc thu về: 52.", 20000);
        MidletHarness.press(-6);
        server.waitForLine("recv type 98 (version 1, 2 bytes): 12 5c", 20000);
        MidletHarness.waitForMessage("Giao dịch thành công", 20000);
        MidletHarness.press(-5);
        // 550 = 495 + 52 from "Bán tất cả" + 3 from the single crop 102.
        assertEquals(550L, state().primaryLayout.money);
        // "Đóng": back on the farm
        MidletHarness.press(-7);
        farm();
    }

    @Test
    public void f1AGiftGoesToTheTickedFriends() throws Exception {
        farm();
        // "Menu" → "Tặng quà": the bag; "Chọn" on the seed asks for the friends (98/7/2: int 0, int 10)
        MidletHarness.press(-7);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        // The 2 waits for the second such line, since c1 already sent the same bag request.
        server.waitForLine("recv type 98 (version 1, 4 bytes): 0f 78 00 64", 2, 20000);
        Thread.sleep(500);
        MidletHarness.press(-5);
        server.waitForLine("recv type 98 (version 1, 10 bytes): 07 02 00 00 00 00 00 00 00 0a", 20000);
        MidletHarness.waitFor(FriendListScreen2.class, 20000);
        // taps tick "banbe" and "lan"; the select key: "Tặng quà", the question, "OK"
        Panel first = ((BaseScreen) Display2.getCurrent()).keyBar(true);
        tap(first);
        tap(((Container) first.parent).get(1));
        MidletHarness.press(-5);
        MidletHarness.waitForMessage("Tặng Cà rốt banbe, lan?", 20000);
        MidletHarness.press(-6);
        // int seed 101, int 2 friends: 5, 6
        server.waitForLine("recv type 98 (version 1, 18 bytes): 0f 5b 00 00 00 65 00 00 00 02 00 00 00 05 00 00 00 06", 20000);
        MidletHarness.waitForMessage("Đã tặng quà cho bạn bè.", 20000);
    }

    /** The labels of the popup menu now open. */
    private static String menuLabels() throws Exception {
        // items is private in ItemList, hence the reflection. With no menu open the result is "".
        java.lang.reflect.Field field = ItemList.class.getDeclaredField("items");
        field.setAccessible(true);
        java.util.Vector items = BaseScreen.menu == null ? null : (java.util.Vector) field.get(BaseScreen.menu);
        StringBuffer labels = new StringBuffer();
        for (int i = 0; items != null && i < items.size(); i++) {
            // Labels are joined with "|", e.g. "Bình luận|Thích|Xóa".
            labels.append(i == 0 ? "" : "|").append(((Command2) items.elementAt(i)).label);
        }
        return labels.toString();
    }

    @Test
    public void g1TheFriendsPageLeadsToAFriendsFarm() throws Exception {
        // OK on the gift's message, "Quay lại" from the friends
        MidletHarness.press(-5);
        MidletHarness.press(-7);
        farm();
        // "Menu", down x3: "Bạn bè": 93/3/1, int 1 (the farm's owner), int page 0
        MidletHarness.press(-7);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        server.waitForLine("recv type 93 (version 1, 10 bytes): 03 01 00 00 00 01 00 00 00 00", 20000);
        MidletHarness.waitFor(ProfileScreen.class, 20000);
        Thread.sleep(500);
        // the server raised the level to 3 (42/22): the level is no longer the id (1)
        assertEquals(3, Dialogs.localPlayer.rank);
        // the own thread (down), its menu (select): neither "Thêm bạn" nor "Thăm bạn"
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        assertEquals("Bình luận|Thích|Xóa", menuLabels());
        // banbe's thread: "Thăm bạn" (banbe is online), the fourth entry: 99/1/96, int 5
        MidletHarness.press(-7);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        assertEquals("Bình luận|Thích|Xóa|Thăm bạn", menuLabels());
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        server.waitForLine("recv type 99 (version 1, 6 bytes): 01 60 00 00 00 05", 20000);
        long end = System.currentTimeMillis() + 20000;
        // Waits for the visited farm to replace the own one. On timeout it falls through, and
        // farm() or the title assert below fails.
        while (state().grid.ownFarm && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        farm();
        assertEquals("banbe", state().secondaryLayout.title);
    }
}
