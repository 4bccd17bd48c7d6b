package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs J1 (start: splash, then the login screen) and J3 (log in with nick and password),
 * through the MIDlet in MicroEmulator and the stand-in server with stubs/server/login.script.
 */
public class StartAndLoginTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer("login.script");
        MidletHarness.start(server.port);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startReachesTheLoginScreen() throws Exception {
        MidletHarness.waitFor(LoginScreen.class, 20000);
        BaseScreen login = (BaseScreen) Display2.getCurrent();
        assertTrue(login.leftCommand != null && login.rightCommand != null);
    }

    @Test
    public void loginSendsNickAndPasswordAndTakesTheProfile() throws Exception {
        MidletHarness.waitFor(LoginScreen.class, 20000);
        MidletHarness.press(-1);
        MidletHarness.press(-1);
        MidletHarness.press(-1);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("Tester");
        MidletHarness.press(-2);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("secret");
        MidletHarness.press(-7);
        MidletHarness.press(-5);
        String login = server.waitForLine("recv type 1 ", 20000);
        // utf "tester" (the nick is lower-cased), utf "secret"
        assertTrue(login, login.indexOf("00 06 74 65 73 74 65 72 00 06 73 65 63 72 65 74") >= 0);
        long end = System.currentTimeMillis() + 20000;
        while ((Dialogs.localPlayer == null || Dialogs.localPlayer.nick == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("tester", Dialogs.localPlayer.nick);
        assertEquals("tester", Network2.accountName);
    }
}
