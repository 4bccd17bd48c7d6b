package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job (arena and mini-games), through the MIDlet in MicroEmulator and the stand-in server
 * with stubs/server/login.script and stubs/server/minigames.script: talk to the pet house
 * keeper in the world (pet world, pkt 61 mode 21), choose "Mini game" > "Nhảy mây" in the pet
 * home's menu (61 int 23: the hall of that game), choose a pet, pay the fee, play and see the
 * result (75/1, 75/5, 75/2, 75/3); then "Vượt rào" (61 int 24) the same way; leave the hall for
 * the world (61 int 0); and the arena: "Đấu trường" > "Đua xe" > "Đấu giải" (61 int 22), a
 * tournament with its fee (69/61, 69/20) and the race to its place (69/65). The jobs follow
 * each other, as a user does them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MiniGameJobsTest {

    /**
     * One server and one running MIDlet serve all tests. NAME_ASCENDING runs a1, b1, c1… in order,
     * and each test starts where the previous one left off.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"login.script", "minigames.script"});
        // The port only counts if this is the first class started in the JVM.
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Talks to the keeper standing next to the avatar: the pet home shows. */
    private static void enterThePetHome(int visit) throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        Thread.sleep(1000);
        MidletHarness.press(-5);
        // The server's log keeps every line, so visit asks for the visit'th occurrence: 1 for the
        // first time in the pet home, 2 for the second. Bytes: byte 2, int -5 (ff ff ff fb).
        server.waitForLine("recv type 122 (version 1, 5 bytes): 02 ff ff ff fb", visit, 20000);
        server.waitForLine("recv type 66 (version 1, 1 bytes): 01", visit, 20000);
        MidletHarness.waitFor(BattleScreen.class, 20000);
        // Mode 21 is the pet world.
        assertEquals(21, ServerMessageHandler2.mode);
    }

    /** Chooses the pet, pays the fee and starts: the game screen of the hall shows. */
    private static MiniGame payAndStart(int game, Class screen) throws Exception {
        MidletHarness.waitFor(PetSelectScreen.class, 20000);
        MidletHarness.press(-5);
        // 75/1 int pet 7
        server.waitForLine("recv type 75 (version 1, 5 bytes): 01 00 00 00 07", game, 20000);
        MidletHarness.waitForMessage("Bạn có muốn trả 100 mGold", 20000);
        MidletHarness.press(-6);
        server.waitForLine("recv type 75 (version 1, 1 bytes): 05", game, 20000);
        server.waitForLine("recv type 75 (version 1, 1 bytes): 02", game, 20000);
        MidletHarness.waitFor(screen, 20000);
        MiniGame play = (MiniGame) Display2.getCurrent();
        // "OK": the count-down, then the game runs
        MidletHarness.press(-6);
        long end = System.currentTimeMillis() + 10000;
        // Stage 4 or more means the count-down is over and the game runs; waits at most 10 s.
        while (play.stage < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("the game runs", play.stage >= 4);
        return play;
    }

    /** The game is over: the score goes to the server, its answer shows; back to the pets. */
    private static void seeTheResult(int game) throws Exception {
        // The trailing space after "03" pins the subtype byte. The 9 bytes are byte 3, int score,
        // int moves. The 90 s timeout covers a whole game played out.
        String score = server.waitForLine("recv type 75 (version 1, 9 bytes): 03 ", game, 90000);
        // byte 3, int score, int 0 (no moves recorded)
        assertTrue(score, score.endsWith(" 00 00 00 00"));
        MidletHarness.waitForMessage("Trò chơi kết thúc", 20000);
        MidletHarness.press(-5);
        // the game's "OK" asks the pets again (68 byte 0)
        MidletHarness.press(-6);
        // The 68/0 sent on entering the first hall (a1) is counted too, hence game + 1.
        server.waitForLine("recv type 68 (version 1, 1 bytes): 00", game + 1, 20000);
        MidletHarness.waitFor(PetSelectScreen.class, 20000);
    }

    @Test
    public void a1MiniGameMenuLeadsToTheHallOfNhayMay() throws Exception {
        enterThePetHome(1);
        // Menu → "Mini game"
        MidletHarness.press(-6);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.waitFor(TradeScreen.class, 20000);
        // The menu of mini-games is a TradeScreen with this title.
        assertEquals("4 Minigames", ((TradeScreen) Display2.getCurrent()).title);
        // "Nhảy mây"
        MidletHarness.press(-5);
        // Int 0x17 = 23, the Nhảy mây hall; the mode checked below matches it.
        server.waitForLine("recv type 61 (version 1, 4 bytes): 00 00 00 17", 20000);
        server.waitForLine("recv type 68 (version 1, 1 bytes): 00", 20000);
        MidletHarness.waitFor(PetSelectScreen.class, 20000);
        assertEquals(23, ServerMessageHandler2.mode);
        assertEquals("Chọn thú chơi game", ((PetSelectScreen) Display2.getCurrent()).title);
    }

    @Test
    public void b1NhayMayTakesTheFeeAndShowsTheResult() throws Exception {
        payAndStart(1, JumpGame.class);
        // "Đổi hướng": the pet turns
        MidletHarness.press(-6);
        seeTheResult(1);
    }

    @Test
    public void c1VuotRaoTakesTheFeeAndShowsTheResult() throws Exception {
        // "Quay lại" → the four mini-games, "Vượt rào"
        MidletHarness.press(-6);
        MidletHarness.waitFor(TradeScreen.class, 20000);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        // Int 0x18 = 24, the Vượt rào hall.
        server.waitForLine("recv type 61 (version 1, 4 bytes): 00 00 00 18", 20000);
        MidletHarness.waitFor(PetSelectScreen.class, 20000);
        assertEquals(24, ServerMessageHandler2.mode);
        payAndStart(2, RunnerScreen.class);
        // "Nhảy": the pet jumps
        MidletHarness.press(-6);
        seeTheResult(2);
    }

    @Test
    public void d1LeavingTheHallGoesBackToTheWorld() throws Exception {
        // "Quay lại" → the four mini-games, "Thoát"
        MidletHarness.press(-6);
        MidletHarness.waitFor(TradeScreen.class, 20000);
        MidletHarness.press(-7);
        // Int 0 leaves the hall for the world (mode 0).
        server.waitForLine("recv type 61 (version 1, 4 bytes): 00 00 00 00", 20000);
        // after a mini-game hall the client asks its level's map (56)
        server.waitForLine("recv type 56 ", 20000);
        MidletHarness.waitFor(GameScreen.class, 20000);
        assertEquals(0, ServerMessageHandler2.mode);
    }

    @Test
    public void e1ArenaRaceTakesTheFeeAndShowsThePlace() throws Exception {
        enterThePetHome(2);
        // Menu → "Đấu trường" → "Đua xe" → "Đấu giải"
        MidletHarness.press(-6);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.waitFor(TradeScreen.class, 20000);
        MidletHarness.press(-5);
        MidletHarness.press(-5);
        // Int 0x16 = 22, the arena.
        server.waitForLine("recv type 61 (version 1, 4 bytes): 00 00 00 16", 20000);
        MidletHarness.waitFor(PetSelectScreen.class, 20000);
        assertEquals(22, ServerMessageHandler2.mode);
        // the pet: the tournaments (69/61 int pet 7)
        MidletHarness.press(-5);
        server.waitForLine("recv type 69 (version 1, 5 bytes): 3d 00 00 00 07", 20000);
        MidletHarness.waitFor(TradeScreen.class, 20000);
        // "Giải Tân binh", "Vào", the fee in Đậu
        MidletHarness.press(-5);
        MidletHarness.press(-6);
        MidletHarness.waitForMessage("Phí tham dự: 50 Đậu", 20000);
        MidletHarness.press(-6);
        // 69/20 int round 3, int tournament 1, byte 10
        server.waitForLine("recv type 69 (version 1, 10 bytes): 14 00 00 00 03 00 00 00 01 0a", 20000);
        MidletHarness.waitFor(MiniGameScreen.class, 20000);
        MiniGameScreen race = (MiniGameScreen) Display2.getCurrent();
        // the race paints (its parts are cut out of the blank race sheet)
        synchronized (Display2.canvas) {
            race.paintBackground();
            race.paint();
        }
        // the race runs to the end: the own pet's place
        Field status = MiniGameScreen.class.getDeclaredField("jmStatusText");
        status.setAccessible(true);
        long end = System.currentTimeMillis() + 40000;
        while (status.get(race) == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals("Bạn về : 1", status.get(race));
        // "OK" → "Bạn muốn tiếp tục?" → "Thôi": out of the tournament (69/15), the arena menu
        MidletHarness.press(-7);
        MidletHarness.waitForMessage("Bạn muốn tiếp tục?", 20000);
        MidletHarness.press(-7);
        // 0x0f = 15 with the same round 3 and tournament 1.
        server.waitForLine("recv type 69 (version 1, 9 bytes): 0f 00 00 00 03 00 00 00 01", 20000);
        MidletHarness.waitFor(TradeScreen.class, 20000);
    }
}
