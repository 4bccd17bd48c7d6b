package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs (enter the Tiến lên hall from the world: the NPC's menu, the server's mode switch,
 * the room list, a room's table list), (sit at a table: the seats, chat both ways,
 * ready, leave) and (the hall's leaderboards "Top cao thủ" and "Top đại gia"), through
 * the MIDlet in MicroEmulator and the stand-in server with stubs/server/login.script and
 * stubs/server/lobby.script. The jobs follow each other, as a user does them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LobbyJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"login.script", "lobby.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Selects the NPC the server put next to the avatar (the visit-th time) and waits for its menu. */
    private static void talkToTheNpc(int visit) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!(AppContext.gameScreen != null && AppContext.gameScreen.target instanceof NpcActor)) {
            assertTrue("no NPC next to the avatar", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        MidletHarness.press(-5);
        server.waitForLine("recv type 122 (version 1, 5 bytes): 02 ff ff ff ff", visit, 20000);
        waitForMenu();
    }

    @Test
    public void a0TheNpcsEventOffersTheServersChoices() throws Exception {
        talkToTheNpc(1);
        // its menu's entry "Sự kiện" (id 50): the server's choices replace the wait dialog
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        server.waitForLine("recv type 122 (version 1, 9 bytes): 05 ff ff ff ff 00 00 00 32", 20000);
        waitForMenu();
        assertNull(BaseScreen.activeDialog);
        // "Nhận quà": byte 3, int list 7, int choice 1
        MidletHarness.press(-5);
        server.waitForLine("recv type 122 (version 1, 9 bytes): 03 00 00 00 07 00 00 00 01", 20000);
    }

    @Test
    public void a1TheNpcTakesTheUserIntoTheTienLenHall() throws Exception {
        talkToTheNpc(2);
        // its menu's entry "Tiến lên" (id 3)
        MidletHarness.press(-5);
        server.waitForLine("recv type 122 (version 1, 9 bytes): 05 ff ff ff ff 00 00 00 03", 20000);
        // the server's 61 (mode 3) puts the client in the hall, which asks for the rooms
        server.waitForLine("recv type 6 (version 1, 0 bytes)", 20000);
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        assertEquals(3, ServerMessageHandler2.mode);
        assertTrue(ServerMessageHandler2.getInstance().delegate instanceof MessageHandler);
        assertEquals("Phòng chờ TLMN", ((BaseScreen) Display2.getCurrent()).title);
    }

    @Test
    public void a2ARoomShowsItsTables() throws Exception {
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        // the first room ("Phòng 1") is focused
        waitForCenterCommand();
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 3 bytes): 00 07 01", 20000);
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        assertEquals(1, BoardListScreen.currentBoard.kind);
        // the full table 3: "Không thể vào bàn này", and no join; back to table 1
        waitForCenterCommand();
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        MidletHarness.waitForMessage("Không thể vào bàn này", 5000);
        MidletHarness.press(-5);
        Thread.sleep(500);
        assertTrue(!server.hasLine("recv type 40 (version 1, 6 bytes): 00 08 01 03"));
        MidletHarness.press(-3);
        MidletHarness.press(-3);
        // "Menu", "Đến bàn số..", then OK with no table number: the dialog stays; "Hủy"
        MidletHarness.press(-6);
        waitForMenu();
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.press(-6);
        assertTrue(BaseScreen.activeDialog instanceof MessageDialog2);
        MidletHarness.press(-7);
    }

    @Test
    public void b1SitAtATableGetReadyAndLeave() throws Exception {
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        // table 1, no password
        waitForCenterCommand();
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 6 bytes): 00 08 01 01 00 00", 20000);
        MidletHarness.waitFor(TienLenGame.class, 20000);
        TienLenGame table = (TienLenGame) Display2.getCurrent();
        assertEquals(2, table.seatId);
        assertEquals(100, table.entryFee);
        assertEquals("ban", table.findPlayer(2).name);
        assertEquals("tester", table.findPlayer(1).name);
        // the host greets the table: a bubble with the text
        waitForTooltip("Chào bạn!");
        // "Menu", "Chat" (its last entry), a line typed: 40→9 to the table, and its own bubble
        MidletHarness.press(-6);
        waitForMenu();
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.type("xin chao");
        server.waitForLine("recv type 40 (version 1, 14 bytes): 00 09 01 01 00 08 78 69 6e 20 63 68 61 6f", 20000);
        waitForTooltip("xin chao");
        // "Sẵn sàng" (right soft key) tells the server; its answer marks the seat ready
        assertTrue(!table.findPlayer(1).ready);
        MidletHarness.press(-7);
        server.waitForLine("recv type 40 (version 1, 5 bytes): 00 10 01 01 01", 20000);
        long end = System.currentTimeMillis() + 20000;
        while (!table.findPlayer(1).ready) {
            assertTrue("the seat is not marked ready", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // "Menu", "Rời bàn": back to the room's tables
        MidletHarness.press(-6);
        waitForMenu();
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 4 bytes): 00 0f 01 01", 20000);
        MidletHarness.waitFor(BoardListScreen.class, 20000);
    }

    @Test
    public void c1TheHallShowsTheStrongestAndTheRichest() throws Exception {
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        // "Đóng": back to the rooms
        MidletHarness.press(-7);
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        openTopMenu();
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 4 bytes): 00 1e 03 00", 20000);
        MidletHarness.waitFor(UserListScreen.class, 20000);
        assertEquals("Top cao thủ tlmn", ((BaseScreen) Display2.getCurrent()).title);
        // "Đóng", then the richest
        MidletHarness.press(-7);
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        openTopMenu();
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 3 bytes): 00 1f 00", 20000);
        long end = System.currentTimeMillis() + 20000;
        while (!(Display2.getCurrent() instanceof UserListScreen
                && "Top đại gia".equals(((BaseScreen) Display2.getCurrent()).title))) {
            assertTrue("no list \"Top đại gia\"", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The room list's "Menu", "Chức năng khác": the menu of the two top lists. */
    private static void openTopMenu() throws Exception {
        MidletHarness.press(-6);
        waitForMenu();
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        waitForMenu();
    }

    /** Waits until the screen's focused widget gives the select key a command (the list is filled). */
    private static void waitForCenterCommand() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            Panel focused = ((BaseScreen) Display2.getCurrent()).keyBar(true);
            if (focused != null && focused.centerKey() != null) {
                return;
            }
            assertTrue("nothing to select", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static void waitForMenu() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (BaseScreen.menu == null) {
            assertTrue("no menu shown", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static void waitForTooltip(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            for (int i = 0; i < Tooltip.tooltips.size(); i++) {
                if (text.equals(((Tooltip) Tooltip.tooltips.elementAt(i)).text)) {
                    return;
                }
            }
            assertTrue("no bubble \"" + text + "\"", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
