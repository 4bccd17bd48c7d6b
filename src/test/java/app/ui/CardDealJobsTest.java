package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs (play Bài cào, game type 11: a bet above the cash, bet, get ready, the deal, turn
 * the cards, the result)
 * and (play Phỏm, game type 13: get ready, the deal, draw a card, discard it, the result),
 * through the MIDlet in MicroEmulator and the stand-in server with stubs/server/login.script
 * and stubs/server/cards2.script. Each hall is reached from the world through the NPC
 * "Casino" (its menu's entries 11 and 13); between the two the user goes back to the world.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardDealJobsTest {

    /**
     * The server and the MIDlet start once for the whole class. Each test carries on from the
     * screen the one before it left, so the method order is fixed by name.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"login.script", "cards2.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        // Every test starts from this world screen, or from the one the previous test returned to.
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void a1PlayBaiCao() throws Exception {
        // the NPC's menu, first entry "Bài cào" (11): the hall, room 1, table 1
        talkToTheNpc();
        // Select picks the menu's first entry, Bài cào.
        MidletHarness.press(-5);
        // The last four bytes carry the game type: 00 00 00 0b is 11, the mode checked next.
        server.waitForLine("recv type 122 (version 1, 9 bytes): 05 ff ff ff ff 00 00 00 0b", 20000);
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        assertEquals(11, ServerMessageHandler2.mode);
        assertEquals("Phòng chờ Bài Cào", ((BaseScreen) Display2.getCurrent()).title);
        enterTable(false);
        MidletHarness.waitFor(SlotMachineScreen.class, 20000);
        SlotMachineScreen table = (SlotMachineScreen) Display2.getCurrent();
        // Seat 1 is the user's own and seat 2 the host's.
        Seat self = (Seat) table.findPlayer(1);
        Seat host = (Seat) table.findPlayer(2);
        assertEquals("ban", host.name);

        // "Đặt cược" (select), 5000, OK: more than the cash, the message names the cash (1.000)
        waitForCommand(true, "Đặt cược");
        MidletHarness.press(-5);
        MidletHarness.press(Canvas.KEY_NUM5);
        MidletHarness.type("5000");
        MidletHarness.press(-6);
        MidletHarness.waitForMessage("Bạn chỉ có 1.000. Bạn chỉ có thể đặt tối đa", 20000);
        MidletHarness.press(-5);
        // The select key closed the message box, so the next select opens the bet input again.
        assertTrue(BaseScreen.activeDialog == null);

        // "Đặt cược" again, 200, OK (left soft); the server confirms it
        MidletHarness.press(-5);
        MidletHarness.press(Canvas.KEY_NUM2);
        MidletHarness.type("200");
        MidletHarness.press(-6);
        // The stake ends the line as four bytes: 00 00 00 c8 is 200.
        server.waitForLine("recv type 40 (version 1, 8 bytes): 00 18 01 01 00 00 00 c8", 20000);
        // The line only shows what the client sent. The seat shows the stake once the reply is
        // handled, so it is polled.
        long end = System.currentTimeMillis() + 20000;
        while (self.money != 200) {
            assertTrue("the stake is not shown", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }

        // "Sẵn sàng" (right soft): the server deals three cards face down
        waitForCommand(false, "Sẵn sàng");
        MidletHarness.press(-7);
        server.waitForLine("recv type 40 (version 1, 5 bytes): 00 10 01 01 01", 20000);
        waitForCommand(true, "Lật Hết");
        assertTrue(table.dirty);
        assertEquals(3, self.items.size());
        // -1 is a card still face down.
        assertEquals(-1, ((Card) self.items.elementAt(0)).value);

        // "Lật Hết" (select) turns them and shows them to the table; the host's cards and
        // the result come back
        MidletHarness.press(-5);
        // The last three bytes are the turned cards: 0x20, 0x11 and 0x08 are 32, 17 and 8, the
        // values checked below.
        server.waitForLine("recv type 40 (version 1, 7 bytes): 00 15 01 01 20 11 08", 20000);
        waitForCommand(false, "Tiếp tục");
        assertTrue(table.active);
        assertCards(new int[] {32, 17, 8}, self.items);
        assertCards(new int[] {4, 24, 13}, host.items);
        waitForTooltip("Thắng 200");

        // "Tiếp tục": back to the waiting table; "Menu", "Rời bàn": the room's tables
        MidletHarness.press(-7);
        waitForCommand(false, "Sẵn sàng");
        assertTrue(!table.dirty);
        leaveToTheWorld();
    }

    @Test
    public void b1PlayPhom() throws Exception {
        // the NPC's menu, second entry "Phỏm" (13): the hall, room 1, table 2
        talkToTheNpc();
        // One step down moves the menu focus to the second entry, Phỏm.
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        // 0d is game type 13.
        server.waitForLine("recv type 122 (version 1, 9 bytes): 05 ff ff ff ff 00 00 00 0d", 20000);
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        assertEquals(13, ServerMessageHandler2.mode);
        assertEquals("Phòng chờ Phỏm", ((BaseScreen) Display2.getCurrent()).title);
        enterTable(true);
        MidletHarness.waitFor(PhomGameScreen.class, 20000);
        PhomGameScreen table = (PhomGameScreen) Display2.getCurrent();
        assertEquals("ban", table.findPlayer(2).name);

        // "Sẵn sàng": the deal (nine cards; the host plays first and discards), the own turn
        waitForCommand(false, "Sẵn sàng");
        MidletHarness.press(-7);
        server.waitForLine("recv type 40 (version 1, 5 bytes): 00 10 01 02 01", 20000);
        waitForCommand(false, "Bốc bài");
        assertEquals("Ăn", table.centerCommand.label);
        Vector hand = hand(table);
        assertCards(new int[] {0, 5, 10, 15, 20, 25, 30, 39, 44}, hand);

        // "Bốc bài": the server gives the 5♠
        MidletHarness.press(-7);
        server.waitForLine("recv type 40 (version 1, 4 bytes): 00 31 01 02", 20000);
        waitForCommand(false, "Đánh bài");
        // Nine dealt cards plus the drawn one make ten. The hand is read anew on each call rather
        // than through the vector taken above.
        assertEquals(10, hand(table).size());
        assertEquals(16, ((Card) hand(table).lastElement()).value);

        // the drawn card is focused: select it (up), "Đánh bài"; the server takes it and ends
        // the round with the user as the winner
        MidletHarness.press(-1);
        MidletHarness.press(-7);
        // The last byte is the discarded card: 0x10 is 16, the 5♠ drawn before.
        server.waitForLine("recv type 40 (version 1, 6 bytes): 00 15 01 02 01 10", 20000);
        waitForCommand(false, "Tiếp tục");
        assertTrue(table.active);
        // After the discard the hand is the nine dealt cards again.
        assertCards(new int[] {0, 5, 10, 15, 20, 25, 30, 39, 44}, hand(table));
        waitForTooltip("Thắng 100");

        // "Tiếp tục": the waiting table again
        MidletHarness.press(-7);
        waitForCommand(false, "Sẵn sàng");
        assertTrue(!table.dirty);
        assertEquals(0, hand(table).size());
    }

    /** Waits for the NPC next to the avatar to be the target and talks to it: its menu. */
    private static void talkToTheNpc() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        long end = System.currentTimeMillis() + 20000;
        // gameScreen is null until the world screen exists, so it is tested before its target is
        // read.
        while (!(AppContext.gameScreen != null && AppContext.gameScreen.target instanceof NpcActor)) {
            assertTrue("no NPC next to the avatar", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        MidletHarness.press(-5);
        server.waitForLine("recv type 122 (version 1, 5 bytes): 02 ff ff ff ff", 20000);
        waitForMenu();
    }

    /** Room 1, then table 1 (or the second, table 2). */
    private static void enterTable(boolean second) throws Exception {
        waitForCenterCommand();
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 3 bytes): 00 07 01", 20000);
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        waitForCenterCommand();
        // Right moves the focus to the next table; without it table 1 is taken.
        if (second) {
            MidletHarness.press(-4);
        }
        MidletHarness.press(-5);
        // The flag builds "01" or "02" as the table byte.
        server.waitForLine("recv type 40 (version 1, 6 bytes): 00 08 01 0" + (second ? 2 : 1) + " 00 00", 20000);
    }

    /** "Menu", "Rời bàn", then "Đóng" on the tables and on the rooms: the world. */
    private static void leaveToTheWorld() throws Exception {
        MidletHarness.press(-6);
        waitForMenu();
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 4 bytes): 00 0f 01 01", 20000);
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        MidletHarness.press(-7);
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        MidletHarness.press(-7);
        server.waitForLine("recv type 61 (version 1, 4 bytes): 00 00 00 00", 20000);
        server.waitForLine("recv type 25 (version 1, 12 bytes): 00 00 00 02", 20000);
        MidletHarness.waitFor(GameScreen.class, 20000);
        // Mode 0 again once the user is back in the world.
        assertEquals(0, ServerMessageHandler2.mode);
    }

    /** The own hand of the Phỏm table. */
    private static Vector hand(PhomGameScreen table) throws Exception {
        // getDeclaredField finds only a field declared on PhomGameScreen itself, not an inherited
        // one. setAccessible lets the test read it whatever its access.
        java.lang.reflect.Field field = PhomGameScreen.class.getDeclaredField("hand");
        field.setAccessible(true);
        return ((CardHand) field.get(table)).items;
    }

    private static void assertCards(int[] values, Vector cards) {
        // The size is checked first, so a shorter list fails here rather than with an index out of
        // range below.
        assertEquals(values.length, cards.size());
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], ((Card) cards.elementAt(i)).value);
        }
    }

    /** Waits until the screen's select (center) or right soft key offers the label. */
    private static void waitForCommand(boolean center, String label) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The current screen is read on every pass, since it can change while waiting.
            BaseScreen screen = (BaseScreen) Display2.getCurrent();
            Command2 command = center ? screen.centerCommand : screen.rightCommand;
            if (command != null && label.equals(command.label)) {
                return;
            }
            assertTrue("no key \"" + label + "\"", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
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
                // The text must equal the whole bubble; a bubble that only contains it does not
                // match.
                if (text.equals(((Tooltip) Tooltip.tooltips.elementAt(i)).text)) {
                    return;
                }
            }
            assertTrue("no bubble \"" + text + "\"", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
