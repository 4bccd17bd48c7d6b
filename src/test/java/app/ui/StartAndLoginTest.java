package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs (start: splash, then the login screen and the introduction), (register a nick),
 * (recover a forgotten password), (log in with nick and password, remembered, into the avatar
 * world) and (walk in the world), through the MIDlet in MicroEmulator and the stand-in server with
 * stubs/server/login.script. The jobs follow each other, as a user does them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndLoginTest {

    /**
     * One server and one MIDlet serve all tests. The tests run in name order (a1, b1, b2, c1, c2),
     * and each starts on the screen the last one left.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"login.script"});
        MidletHarness.start(server.port);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void a1StartReachesTheLoginScreen() throws Exception {
        MidletHarness.waitFor(LoginScreen.class, 20000);
        BaseScreen login = (BaseScreen) Display2.getCurrent();
        assertTrue(login.leftCommand != null && login.rightCommand != null);
        // the introduction was shown and closed (MidletHarness.start); the nick field has the focus
        assertEquals(null, BaseScreen.activeDialog);
        assertTrue(login.content.get(0).focused);
    }

    @Test
    public void b1RegisterSendsTheNewNickAndShowsTheAnswer() throws Exception {
        MidletHarness.waitFor(LoginScreen.class, 20000);
        // Key codes as these tests use them: -1 up, -2 down, -3 left, -4 right, -5 select, -6 left
        // soft key, -7 right soft key.
        MidletHarness.press(-6);
        MidletHarness.press(-5);
        MidletHarness.press(-1);
        MidletHarness.press(-1);
        MidletHarness.press(-1);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("newbie");
        MidletHarness.press(-2);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("pw1234");
        MidletHarness.press(-2);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("pw1234");
        MidletHarness.press(-7);
        MidletHarness.press(-5);
        // The trailing space keeps types such as 350 from matching; lines printed before this test
        // match too.
        String register = server.waitForLine("recv type 35 ", 20000);
        // utf "newbie", utf "pw1234"
        assertTrue(register, register.indexOf("00 06 6e 65 77 62 69 65 00 06 70 77 31 32 33 34") >= 0);
        MidletHarness.waitForMessage("Đăng ký thành công", 20000);
        MidletHarness.press(-5);
        // back to the login form: the menu's first entry
        MidletHarness.press(-6);
        MidletHarness.press(-5);
    }

    @Test
    public void b2ForgottenPasswordAsksTheServerAndShowsTheAnswer() throws Exception {
        MidletHarness.waitFor(LoginScreen.class, 20000);
        MidletHarness.press(-6);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("newbie");
        MidletHarness.press(-6);
        MidletHarness.press(-6);
        String recover = server.waitForLine("recv type 73 ", 20000);
        // byte 1, utf "newbie"
        assertTrue(recover, recover.indexOf(": 01 00 06 6e 65 77 62 69 65") >= 0);
        MidletHarness.waitForMessage("Mật khẩu mới đã được gửi", 20000);
        MidletHarness.press(-5);
        // no wait, question or name left over the login screen
        assertEquals(null, BaseScreen.activeDialog);
    }

    @Test
    public void c1LoginSendsNickAndPasswordAndEntersTheWorld() throws Exception {
        MidletHarness.waitFor(LoginScreen.class, 20000);
        MidletHarness.press(-1);
        MidletHarness.press(-1);
        MidletHarness.press(-1);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("Tester");
        MidletHarness.press(-2);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("secret");
        // down to "Nhớ thông tin", select ticks it; "Đăng nhập", the server
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.press(-7);
        MidletHarness.press(-5);
        // With the space, types 10 to 19 and 100 upward do not match.
        String login = server.waitForLine("recv type 1 ", 20000);
        // utf "tester" (the nick is lower-cased), utf "secret"
        assertTrue(login, login.indexOf("00 06 74 65 73 74 65 72 00 06 73 65 63 72 65 74") >= 0);
        MidletHarness.waitFor(GameScreen.class, 20000);
        assertEquals("tester", Dialogs.localPlayer.nick);
        assertEquals(2, ((GameScreen) Display2.getCurrent()).mapId);
        // remembered for the next login screen
        assertEquals("tester", SlotAllocator.readString("nick"));
        assertEquals("secret", SlotAllocator.readString("pass"));
    }

    @Test
    public void c2WalkingSendsThePathOfTheAvatar() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        int startX = AppContext.player.posX;
        Display2.canvas.keyPressed(-4);
        // The right key is held for 2.5 s so the avatar moves before the release.
        Thread.sleep(2500);
        Display2.canvas.keyReleased(-4);
        String walk = server.waitForLine("recv type 27 ", 20000);
        // int avatar id 1, byte facing 1 (right), int map 2
        assertTrue(walk, walk.indexOf(": 00 00 00 01 01 00 00 00 02 ") >= 0);
        assertTrue(AppContext.player.posX > startX);
    }
}
