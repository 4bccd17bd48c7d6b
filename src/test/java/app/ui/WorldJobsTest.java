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
 * Jobs in the avatar world after login, through the MIDlet in MicroEmulator and the stand-in
 * server with stubs/server/login.script and stubs/server/world.script (which puts the avatar
 * "lan" and the NPC "Cô Ba" on the map): an emote from the icon bar, a handshake with
 * "lan" and a challenge to a game ("Thách đấu") from its icon bar, public chat (a speech
 * bubble over the avatars, the server's notice), talking to the NPC and reading the guide
 * it gives, the quests, the world's game hall ("Tiện ích" > "Di chuyển": rooms, tables)
 * and its "Nạp" when the money is short.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldJobsTest {

    /**
     * One server and one MIDlet serve the class. The tests run in name order, each from the state
     * the last one left: lan's position, the open screens and the packets already sent.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"login.script", "world.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        MidletHarness.waitFor(GameScreen.class, 20000);
        waitUntilTheWorldIsReady();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void a1EmoteFromTheIconBarIsSentAndShown() throws Exception {
        // select: the icon bar; select: "Cảm xúc"; right: "Cười" (laugh); select
        MidletHarness.press(-5);
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        String emote = server.waitForLine("recv type 51 ", 20000);
        // byte action 3 (laugh), int target -1 (none)
        assertTrue(emote, emote.endsWith(": 03 ff ff ff ff"));
        assertEquals(3, emoteOf(AppContext.player));
        // the server's 51: "lan" laughs too
        Actor lan = AppContext.findActorById(2);
        // lan's emote comes with the server's 51, so it is polled for up to 2 s.
        long end = System.currentTimeMillis() + 2000;
        while (emoteOf(lan) != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(3, emoteOf(lan));
    }

    @Test
    public void a2HandshakeWithAnotherAvatarIsSentAndShown() throws Exception {
        // walk left until "lan" is the target
        Actor lan = AppContext.findActorById(2);
        Display2.canvas.keyPressed(-3);
        long end = System.currentTimeMillis() + 5000;
        // Polled every 20 ms so the key is released soon after lan becomes the target.
        while (AppContext.gameScreen.target != lan && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Display2.canvas.keyReleased(-3);
        assertTrue(AppContext.gameScreen.target == lan);
        // select: lan's icon bar; right, right: "Hành động"; select; right: "Bắt tay"; select
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        // The prefix picks the handshake out of the earlier type 51 lines, such as a1's emote.
        // endsWith then checks the whole payload.
        String action = server.waitForLine("recv type 51 (version 1, 5 bytes): 06", 20000);
        // byte action 6 (handshake), int target 2 (lan)
        assertTrue(action, action.endsWith(": 06 00 00 00 02"));
        // the two turn to each other: lan, left of the local avatar, faces right
        end = System.currentTimeMillis() + 2000;
        while (lan.facing != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(3, lan.facing);
        assertTrue(!AppContext.gameScreen.menuOpen);
    }

    @Test
    public void a3ChallengeFromTheIconBarIsSent() throws Exception {
        // select: lan's icon bar; select: "Thách đấu", the games menu (its icons cut out of a blank sheet) paints
        MidletHarness.press(-5);
        MidletHarness.press(-5);
        MidletHarness.waitFor(GameMenu.class, 20000);
        synchronized (Display2.canvas) {
            ((GameMenu) Display2.getCurrent()).paint();
        }
        // right x4: "Caro"; select: byte 8, int 2 (lan), int 1 (Carô)
        for (int i = 0; i < 4; i++) {
            MidletHarness.press(-4);
        }
        MidletHarness.press(-5);
        // The full payload tells this 51 from the earlier ones; 1 + 4 + 4 = 9 bytes.
        server.waitForLine("recv type 51 (version 1, 9 bytes): 08 00 00 00 02 00 00 00 01", 20000);
        MidletHarness.waitForMessage("Đã gửi yêu cầu", 20000);
        // OK, "Đóng" (the icon bar)
        MidletHarness.press(-5);
        MidletHarness.press(-7);
        assertTrue(!AppContext.gameScreen.menuOpen);
    }

    @Test
    public void b1ChatIsSentAndShownInBubbles() throws Exception {
        // "Tiện ích", up to its last entry "Chat", select, type the text, OK
        MidletHarness.press(-7);
        MidletHarness.press(-1);
        MidletHarness.press(-5);
        MidletHarness.type("xin chao");
        String chat = server.waitForLine("recv type 9 ", 20000);
        // utf "xin chao"
        assertTrue(chat, chat.endsWith(": 00 08 78 69 6e 20 63 68 61 6f"));
        assertEquals("xin chao", bubbleOf(AppContext.player));
        // the server's 9: "lan" answers in a bubble; its 4: a notice
        MidletHarness.waitForMessage("Hãy chat lịch sự", 20000);
        assertEquals("Chào tester!", bubbleOf(AppContext.findActorById(2)));
        MidletHarness.press(-5);
    }

    @Test
    public void c1TalkingToTheNpcShowsItsGuide() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        // walk up until the NPC is the target
        Display2.canvas.keyPressed(-1);
        long end = System.currentTimeMillis() + 5000;
        while (!(AppContext.gameScreen.target instanceof NpcActor) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Display2.canvas.keyReleased(-1);
        assertTrue(AppContext.gameScreen.target instanceof NpcActor);
        MidletHarness.press(-5);
        String talk = server.waitForLine("recv type 122 ", 20000);
        // byte 2 (talk), int NPC id -1
        assertTrue(talk, talk.endsWith(": 02 ff ff ff ff"));
        // the server's topics replace the wait dialog: down to the second, select
        end = System.currentTimeMillis() + 20000;
        // Selecting needs the topics menu up and the wait dialog gone.
        while ((BaseScreen.menu == null || BaseScreen.activeDialog != null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        assertTrue(String.valueOf(BaseScreen.activeDialog), BaseScreen.activeDialog instanceof GuideDialog);
        GuideDialog guide = (GuideDialog) BaseScreen.activeDialog;
        assertEquals(8, guide.guideId);
        // A private field read by reflection: renaming it breaks this only at run time.
        assertEquals("Hãy tìm bác Tư ở chợ để nhận nhiệm vụ đầu tiên.", field(GuideDialog.class, "currentText").get(guide));
        // OK: back to the topics; the right soft key closes them
        MidletHarness.press(-5);
        assertTrue(BaseScreen.activeDialog == null && BaseScreen.menu != null);
        MidletHarness.press(-7);
        assertTrue(BaseScreen.menu == null);
    }

    @Test
    public void d1AQuestIsChosenWithTheKeysOrATap() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        for (int visit = 1; visit <= 2; visit++) {
            // "Tiện ích", down, down: "Nhiệm vụ"; the server's quests
            MidletHarness.press(-7);
            MidletHarness.press(-2);
            MidletHarness.press(-2);
            MidletHarness.press(-5);
            // The count overload counts from the server's start. Visit 1 takes the first 122/06
            // line and visit 2 the second, so no earlier test may send one.
            server.waitForLine("recv type 122 (version 1, 1 bytes): 06", visit, 20000);
            MidletHarness.waitFor(MessageListScreen.class, 20000);
            Container quests = (Container) ((BaseScreen) Display2.getCurrent()).content.get(0);
            if (visit == 1) {
                // down to the second quest, select: byte 3, int list 4, int quest 12
                MidletHarness.press(-2);
                MidletHarness.press(-5);
                // 0x0c is quest 12; 1 + 4 + 4 = 9 bytes.
                server.waitForLine("recv type 122 (version 1, 9 bytes): 03 00 00 00 04 00 00 00 0c", 20000);
            } else {
                // a tap on the first quest (11)
                Panel row = quests.get(0);
                // Two pixels inside the row's top-left corner, so the tap lands on the row.
                Display2.canvas.pointerPressed(row.getX() + 2, row.getY() + 2);
                Display2.canvas.pointerReleased(row.getX() + 2, row.getY() + 2);
                // 0x0b is quest 11.
                server.waitForLine("recv type 122 (version 1, 9 bytes): 03 00 00 00 04 00 00 00 0b", 20000);
            }
            MidletHarness.waitFor(GameScreen.class, 20000);
        }
    }

    @Test
    public void d2TheWorldsHallIsReachedAndItsTopUpAsked() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        // "Tiện ích", first entry "Di chuyển": 6, the rooms
        MidletHarness.press(-7);
        MidletHarness.press(-5);
        // 0 bytes: the room request has no payload.
        server.waitForLine("recv type 6 (version 1, 0 bytes)", 20000);
        MidletHarness.waitFor(RoomListScreen.class, 20000);
        // "Vào" on "Phòng 1": 7, int room 1; its tables
        MidletHarness.press(-5);
        server.waitForLine("recv type 7 (version 1, 4 bytes): 00 00 00 01", 20000);
        MidletHarness.waitFor(BoardMenuScreen.class, 20000);
        // table 1 (stake 500, the avatar has no coins): "Nạp" asks for the payment options (44)
        Thread.sleep(500);
        MidletHarness.press(-5);
        MidletHarness.waitForMessage("Bạn không đủ đậu. Bạn có muốn nạp thêm?", 20000);
        MidletHarness.press(-6);
        server.waitForLine("recv type 44 (version 1, 0 bytes)", 20000);
        MidletHarness.waitFor(OptionsScreen.class, 20000);
    }

    /** Waits until "lan" is on the map and the world screen ran a frame (its select key is set). */
    private static void waitUntilTheWorldIsReady() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while ((AppContext.findActorById(2) == null || AppContext.gameScreen.centerCommand == null)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // A failure here fails the setup, so every test of the class fails.
        assertTrue(AppContext.findActorById(2) != null && AppContext.gameScreen.centerCommand != null);
    }

    /** The emote the avatar plays now (0: none). */
    private static int emoteOf(Actor actor) throws Exception {
        // Throws IllegalArgumentException if anim is not a Walk.
        return field(Walk.class, "mode").getInt(actor.anim);
    }

    /** The text of the avatar's speech bubble, its lines joined. */
    private static String bubbleOf(Actor actor) throws Exception {
        // A missing bubble or null lines give null.
        String[] lines = actor.bubble == null ? null : (String[]) field(ActorBubble.class, "lines").get(actor.bubble);
        if (lines == null) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // The lines are joined by one space: {"Chào", "tester!"} gives "Chào tester!".
            text.append(i == 0 ? "" : " ").append(lines[i]);
        }
        return text.toString();
    }

    private static Field field(Class type, String name) throws Exception {
        // getDeclaredField sees only fields declared in that class itself, not inherited ones;
        // setAccessible opens private ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
