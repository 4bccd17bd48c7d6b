package app.ui;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job (create the avatar): a new account logs in, chooses a figure ("Chọn nhân vật"), types
 * the avatar's name and enters the world, through the MIDlet in MicroEmulator and the stand-in
 * server with stubs/server/newaccount.script.
 */
public class AvatarJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"newaccount.script"});
        MidletHarness.start(server.port);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aNewAccountChoosesAFigureAndANameAndEntersTheWorld() throws Exception {
        MidletHarness.logIn("newbie", "secret");
        // Type 1 is the log-in packet; the figure menu follows it.
        server.waitForLine("recv type 1 ", 20000);
        long end = System.currentTimeMillis() + 20000;
        while (!(BaseScreen.activeDialog instanceof MenuScreen)) {
            assertTrue("no MenuScreen", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // the second figure, then its name: "tester" is taken; OK, the name choice is still there: "Bibo"
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("tester");
        MidletHarness.press(-6);
        server.waitForLine("recv type 21 ", 20000);
        // The server refuses the name "tester" and reports it as taken.
        MidletHarness.waitForMessage("Tên này đã có người dùng.", 20000);
        MidletHarness.press(-5);
        assertTrue(BaseScreen.dialogs.elementAt(0) instanceof MenuScreen);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("Bibo");
        MidletHarness.press(-6);
        // The second type 21 packet to arrive, i.e. the one with the new name.
        String create = server.waitForLine("recv type 21 ", 2, 20000);
        // utf "Bibo", byte 1 (the second figure)
        assertTrue(create, create.indexOf(": 00 04 42 69 62 6f 01") >= 0);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }
}
