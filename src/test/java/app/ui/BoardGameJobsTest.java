package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs (play Carô: the hall through the NPC "Casino", a table, the server starts the
 * game, the user's stones go out, the server's come back and show, the server ends the game)
 * and (the same for Cờ tướng, moved by dragging a piece), through the MIDlet in
 * MicroEmulator and the stand-in server with stubs/server/login.script and
 * stubs/server/board.script. The jobs follow each other, as a user does them. Last, the
 * Cờ tướng move rules of Table (the board the screen plays on).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BoardGameJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"login.script", "board.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void a1PlayCaro() throws Exception {
        // the NPC's menu, its first entry "Carô" (mode 1): the Carô hall, its room, table 1
        talkToTheNpc(1);
        MidletHarness.press(-5);
        // 05, then ff ff ff ff, then the mode as a 4 byte int: 00 00 00 01.
        server.waitForLine("recv type 122 (version 1, 9 bytes): 05 ff ff ff ff 00 00 00 01", 20000);
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        assertEquals(1, ServerMessageHandler2.mode);
        assertTrue(ListScreens.screen instanceof PacketHandler6);
        sitAtTable("00 08 01 01 00 00");
        MidletHarness.waitFor(CaroScreen.class, 20000);
        CaroScreen table = (CaroScreen) Display2.getCurrent();
        assertEquals("ban", table.findPlayer(2).name);

        // "Sẵn sàng": the server marks the seat ready and starts the game, the user first
        waitForCenter(table, "Sẵn sàng");
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 5 bytes): 00 10 01 01 01", 20000);
        waitForCenter(table, "Đánh");
        // Private fields are read through reflection (see field).
        Board board = (Board) field(table, "board");

        // the user's stone where the cursor starts (10, 10); the server's comes back at (11, 11)
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 6 bytes): 00 15 01 01 0a 0a", 20000);
        waitForStone(board, 11, 11, 2);
        assertEquals(1, board.getCell(10, 10).w);
        assertEquals(2, board.turn);
        // the cursor follows the server's stone; the user's turn again
        assertEquals(11, board.getCurrentCell().x);
        assertEquals(11, board.getCurrentCell().y);
        waitForCenter(table, "Đánh");

        // "+/-": the zoom slider takes the right key (bigger cells); OK closes it
        int size = Point.defaultSize;
        // The size is read first so the check covers exactly one step of 2.
        MidletHarness.press(-7);
        MidletHarness.press(-4);
        assertEquals(size + 2, Point.defaultSize);
        MidletHarness.press(-5);
        assertNull(BaseScreen.activeDialog);
        // a drag on the board let go over the footer: the next tap still places a stone
        Display2.canvas.pointerPressed(60, 80);
        Display2.canvas.pointerDragged(60, 80);
        Display2.canvas.pointerReleased(60, Display2.height - 1);
        // a tap on the second stone (11, 10): the server ends the game with its win at (12, 12)
        int x = 11 * Point.defaultSize + ((Integer) field(table, "marginX")).intValue() - ((Integer) field(table, "scrollX")).intValue();
        int y = 10 * Point.defaultSize + ((Integer) field(table, "marginY")).intValue() - ((Integer) field(table, "scrollY")).intValue();
        Display2.canvas.pointerPressed(x + 2, y + 2);
        Display2.canvas.pointerReleased(x + 2, y + 2);
        // 0b 0a are column 11 and row 10.
        server.waitForLine("recv type 40 (version 1, 6 bytes): 00 15 01 01 0b 0a", 20000);
        waitForStone(board, 12, 12, 2);
        assertEquals(1, board.getCell(11, 10).w);
        waitForCenter(table, "Tiếp tục");
        assertFalse(((Boolean) field(table, "gameStarted")).booleanValue());
        assertNull(table.leftCommand);
        assertEquals(8, ((Integer) field(table, "moveStartX")).intValue());
        assertFalse(table.findPlayer(1).ready);

        // "Tiếp tục", then "Menu", "Rời bàn": back to the tables
        MidletHarness.press(-5);
        waitForLeft(table);
        MidletHarness.press(-6);
        waitForMenu();
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 4 bytes): 00 0f 01 01", 20000);
        MidletHarness.waitFor(BoardListScreen.class, 20000);
    }

    @Test
    public void b1PlayCoTuong() throws Exception {
        // "Đóng" twice: the rooms, then out of the hall to the world (61 0)
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        MidletHarness.press(-7);
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        MidletHarness.press(-7);
        server.waitForLine("recv type 61 (version 1, 4 bytes): 00 00 00 00", 20000);
        MidletHarness.waitFor(GameScreen.class, 20000);

        // the NPC's menu, its second entry "Cờ tướng" (mode 5): the hall, its room, table 2
        talkToTheNpc(2);
        // -2 moves down to the second entry.
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        server.waitForLine("recv type 122 (version 1, 9 bytes): 05 ff ff ff ff 00 00 00 05", 20000);
        long end = System.currentTimeMillis() + 20000;
        // The mode changes only after the server's answer is handled, hence the polling.
        while (ServerMessageHandler2.mode != 5) {
            assertTrue("not in the Cờ tướng hall", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        assertTrue(ListScreens.screen instanceof GamePacketHandler);
        sitAtTable("00 08 01 02 00 00");
        MidletHarness.waitFor(CoTuongScreen.class, 20000);
        CoTuongScreen table = (CoTuongScreen) Display2.getCurrent();
        assertEquals(2, table.boardId);

        // "Sẵn sàng": the server starts the game, the user plays red and moves first
        waitForCenter(table, "Sẵn sàng");
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 5 bytes): 00 10 01 02 01", 20000);
        waitForCenter(table, "Đánh");
        Table board = (Table) field(table, "board");
        assertNotNull(board);
        assertFalse(Table.waitingOpponent);
        assertEquals(900000, ((CounterItem) table.findPlayer(1)).count);

        // the user drags his cannon to the middle file (64 -> 67); the server's horse 1 -> 20
        drag(board, 64, 67);
        // 40 43 are points 64 and 67 in hex. Points are numbered row * 9 + column, so both lie in
        // row 7.
        server.waitForLine("recv type 40 (version 1, 6 bytes): 00 15 01 02 40 43", 20000);
        // Black pieces are negative; -4 is a black horse.
        waitForPiece(board, 20, -4);
        int[] points = (int[]) field(board, "points");
        assertEquals(0, points[1]);
        assertEquals(6, points[67]);
        assertEquals(0, points[64]);
        // The opponent's count drops from 900000 to 890000 once its move arrives.
        assertEquals(890000, ((CounterItem) table.findPlayer(2)).count);
        waitForCenter(table, "Đánh");

        // the horse 88 -> 69: the server's last move (horse 7 -> 24) ends the game
        drag(board, 88, 69);
        // 58 45 are 88 and 69.
        server.waitForLine("recv type 40 (version 1, 6 bytes): 00 15 01 02 58 45", 20000);
        waitForPiece(board, 24, -4);
        assertEquals(0, points[7]);
        waitForCenter(table, "Tiếp tục");
        assertTrue(table.active);
        invoke(board, "render");
        assertEquals(4, points[69]);
        assertEquals(0, points[88]);
    }

    /**
     * Pieces used here: 1 general, 3 elephant, 4 horse, 5 chariot, 6 cannon, 7 soldier; red is
     * positive and black negative, and the black general stands at 4.
     */
    @Test
    public void c1TheCoTuongRulesOfTable() throws Exception {
        // red (the local player) from the opening position
        assertTrue(legal(null, 64, 1));     // a cannon takes over one screen
        assertFalse(legal(null, 64, 10));   // ... and goes to an empty point over none only
        assertTrue(legal(null, 64, 66));
        assertTrue(legal(null, 82, 65));    // a horse: one step straight, one diagonal
        assertFalse(legal(null, 82, 75));   // ... not when the elephant blocks its leg
        assertTrue(legal(null, 81, 63));    // a chariot along the open file
        assertFalse(legal(null, 81, 45));   // ... not through its soldier
        assertFalse(legal(null, 81, 82));   // ... nor onto its own piece
        assertTrue(legal(null, 83, 67));    // an elephant two points diagonally
        assertFalse(legal(null, 83, 69));   // ... only diagonally
        assertTrue(legal(null, 84, 76));    // an advisor diagonally inside the palace
        assertTrue(legal(null, 54, 45));    // a soldier forward
        assertFalse(legal(null, 54, 55));   // ... not sideways before the river
        assertFalse(legal(null, 54, 63));   // ... nor back

        // a horse whose leg straight ahead is blocked
        int[] horse = new int[90];
        // The soldier at 73 (82 - 9) blocks the horse's forward leg, so both forward moves fail
        // and the sideways move stays open.
        horse[4] = -1;
        horse[84] = 1;
        horse[82] = 4;
        horse[73] = 7;
        assertFalse(legal(horse, 82, 65));
        assertFalse(legal(horse, 82, 63));
        assertTrue(legal(horse, 82, 75));
        // the generals may not face each other on an open file
        int[] facing = new int[90];
        // Generals at 4 and 85 share column 4, and the chariot at 49 (row 5, column 4) stands
        // between them.
        facing[4] = -1;
        facing[85] = 1;
        facing[49] = 5;
        assertTrue(legal(facing, 49, 40));  // the chariot keeps the file shut
        assertFalse(legal(facing, 49, 48)); // ... and may not leave it
        facing[49] = 0;
        facing[4] = 0;
        // The black general moves to 3, in column 3, so 84 would face it.
        facing[3] = -1;
        assertFalse(legal(facing, 85, 84)); // the general may not step onto the open file
        assertTrue(legal(facing, 85, 76));
        // an elephant does not cross the river, a soldier across it may go sideways
        int[] river = new int[90];
        river[4] = -1;
        river[84] = 1;
        river[47] = 3;
        river[38] = 7;
        assertFalse(legal(river, 47, 27));
        assertTrue(legal(river, 47, 67));
        assertTrue(legal(river, 38, 39));
        // a general may not step where a chariot attacks
        int[] check = new int[90];
        check[3] = -1;
        check[85] = 1;
        // A black chariot at 14 (row 1, column 5) attacks 86 down column 5.
        check[14] = -5;
        assertFalse(legal(check, 85, 86));
        assertTrue(legal(check, 85, 76));
    }

    /** The local red side may move from to to on the board given (the opening when null). */
    private static boolean legal(int[] position, int from, int to) throws Exception {
        Table board = new Table();
        if (position != null) {
            System.arraycopy(position, 0, (int[]) field(board, "points"), 0, 90);
        }
        int[] fromXY = screenPoint(board, from);
        int[] toXY = screenPoint(board, to);
        board.press(fromXY[0], fromXY[1]);
        board.release(toXY[0], toXY[1]);
        if (board.pendingMove == null) {
            return false;
        }
        assertEquals(from, board.pendingMove[0]);
        assertEquals(to, board.pendingMove[1]);
        return true;
    }

    /** Drags the local player's piece on from to to with the pointer, as the user does. */
    private static void drag(Table board, int from, int to) throws Exception {
        int[] a = screenPoint(board, from);
        int[] b = screenPoint(board, to);
        Display2.canvas.pointerPressed(a[0], a[1]);
        // The point in between makes the press a drag rather than a tap.
        Display2.canvas.pointerDragged((a[0] + b[0]) / 2, (a[1] + b[1]) / 2);
        Display2.canvas.pointerReleased(b[0], b[1]);
    }

    /** Where the board shows a point on the screen. */
    private static int[] screenPoint(Table board, int point) throws Exception {
        return new int[] {((Integer) invoke(board, "screenX", point)).intValue(),
                ((Integer) invoke(board, "screenY", point)).intValue()};
    }

    /** Taps the NPC the server put next to the avatar (the visit-th time) and waits for its menu. */
    private static void talkToTheNpc(int visit) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!(AppContext.gameScreen != null && AppContext.gameScreen.target instanceof NpcActor)) {
            assertTrue("no NPC next to the avatar", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        MidletHarness.press(-5);
        // The same packet is sent on every visit, so the visit-th copy is awaited.
        server.waitForLine("recv type 122 (version 1, 5 bytes): 02 ff ff ff ff", visit, 20000);
        waitForMenu();
    }

    /** In the hall: room 1, then the table whose 40→8 the server must receive. */
    private static void sitAtTable(String enter) throws Exception {
        waitForFocus();
        MidletHarness.press(-5);
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        waitForFocus();
        // Table 2 is one right press from the table that has focus first.
        if (enter.endsWith("02 00 00")) {
            MidletHarness.press(-4);
        }
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 6 bytes): " + enter, 20000);
    }

    private static void waitForFocus() throws InterruptedException {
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

    private static void waitForCenter(BaseScreen screen, String label) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!(BaseScreen.activeDialog == null && screen.centerCommand != null
                && label.equals(screen.centerCommand.label))) {
            assertTrue("no \"" + label + "\" on the select key, but "
                    + (screen.centerCommand == null ? null : screen.centerCommand.label),
                    System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static void waitForLeft(BaseScreen screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (screen.leftCommand == null) {
            assertTrue("no \"Menu\"", System.currentTimeMillis() < end);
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

    private static void waitForStone(Board board, int column, int row, int player) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (board.getCell(column, row).w != player) {
            assertTrue("no stone of " + player + " at " + column + ", " + row, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static void waitForPiece(Table board, int point, int piece) throws Exception {
        int[] points = (int[]) field(board, "points");
        long end = System.currentTimeMillis() + 20000;
        while (points[point] != piece) {
            assertTrue("no piece " + piece + " on " + point, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField and getDeclaredMethod find only members declared in the object's own
        // class, not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static Object invoke(Object owner, String name) throws Exception {
        Method m = owner.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(owner);
    }

    private static Object invoke(Object owner, String name, int argument) throws Exception {
        Method m = owner.getClass().getDeclaredMethod(name, int.class);
        m.setAccessible(true);
        return m.invoke(owner, Integer.valueOf(argument));
    }
}
