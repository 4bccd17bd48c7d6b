package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Jobs (update the server list on the login screen, then log in through its entry),
 * (an option the server asks about; the settings screen: volume and "remember login"), (help
 * from the world's menu),
 * (top-up: the bank's payment options and the server's "send this SMS"; the phone cannot send
 * an SMS here, so the user is told and nothing is topped up; a scratch card the server refuses)
 * and (exit question, log out,
 * leave the program), through the MIDlet in MicroEmulator and the stand-in server with
 * stubs/server/login.script and stubs/server/misc.script. The server list the script sends
 * names port 19120 (as the README runs the stand-in), so the stand-in runs on that port. The
 * jobs follow each other, as a user does them; the first starts on the login screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MiscJobsTest {

    private static StandInServer server;
    /** The address the logged-in connection comes from, as the server prints it. */
    private static String session;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 19120 is fixed because the script's server list names it; a1 checks that the chosen
        // entry carries it.
        server = new StandInServer(new String[] {"login.script", "misc.script"}, 19120);
        MidletHarness.start(server.port);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The names in the login screen's server menu (the dialog on top). */
    private static String serverNames() {
        Container list = (Container) BaseScreen.activeDialog.get(1);
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            names.append(i == 0 ? "" : "|").append(((OptionItem) list.get(i)).text);
        }
        return names.toString();
    }

    /** Taps the NPC "Ngân hàng" next to the avatar and chooses the entry'th entry of its menu. */
    private static void bankMenu(int entry) throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        long end = System.currentTimeMillis() + 20000;
        // The talk key only reaches an NPC once the avatar's target is one, so this waits for that
        // first.
        while (!(AppContext.gameScreen != null && AppContext.gameScreen.target instanceof NpcActor)) {
            assertTrue("no NPC next to the avatar", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        MidletHarness.press(-5);
        // byte 2, NPC -2
        server.waitForLine("recv type 122 (version 1, 5 bytes): 02 ff ff ff fe", 20000);
        end = System.currentTimeMillis() + 20000;
        // The NPC menu is shown only after the server answers the talk.
        while (BaseScreen.menu == null) {
            assertTrue("no NPC menu", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // entry - 1 down presses from the first entry. The expected line below writes the id as
        // "0" plus one digit, so it only matches entries 1 to 9.
        for (int i = 1; i < entry; i++) {
            MidletHarness.press(-2);
        }
        MidletHarness.press(-5);
        // byte 5, NPC -2, entry id
        server.waitForLine("recv type 122 (version 1, 9 bytes): 05 ff ff ff fe 00 00 00 0" + entry, 20000);
    }

    @Test
    public void a1UpdatingTheServerListReplacesTheMenuAndItsEntryLogsIn() throws Exception {
        MidletHarness.waitFor(LoginScreen.class, 20000);
        MidletHarness.press(-1);
        MidletHarness.press(-1);
        MidletHarness.press(-1);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("tester");
        MidletHarness.press(-2);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("secret");
        // "Đăng nhập": the server menu, with the one built-in entry
        MidletHarness.press(-7);
        // Before the update the menu holds only the client's built-in entry.
        assertEquals("mGo City", serverNames());
        // "Cập nhật": the client connects and asks for the list
        MidletHarness.press(-6);
        server.waitForLine("recv type 64 ", 20000);
        long end = System.currentTimeMillis() + 20000;
        while (!"Máy chủ 1|Máy chủ 2".equals(serverNames())) {
            assertTrue("the menu shows " + serverNames(), System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // The first received entry carries the host in value and the port in flags.
        assertEquals("127.0.0.1", ((MenuLabel) Network2.serverList.elementAt(0)).value);
        assertEquals(19120, ((MenuLabel) Network2.serverList.elementAt(0)).flags);
        // "Thôi": no wait left; "Đăng nhập" again: the list kept, and its first entry logs in
        MidletHarness.press(-7);
        assertEquals(null, BaseScreen.activeDialog);
        MidletHarness.press(-7);
        assertEquals("Máy chủ 1|Máy chủ 2", serverNames());
        MidletHarness.press(-5);
        String login = server.waitForLine("recv type 1 ", 20000);
        // The log line's prefix names the connection. Later waits use it to pick the logged-in
        // connection's lines rather than the list update's.
        session = login.substring(0, login.indexOf(" recv"));
        MidletHarness.waitFor(GameScreen.class, 20000);
        assertEquals(19120, Network2.serverPort);
    }

    @Test
    public void b1TheServersOptionQuestionSendsTheAnswer() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        MidletHarness.waitForMessage("Cho phép người lạ gửi tin nhắn cho bạn?", 20000);
        // "Có"
        MidletHarness.press(-6);
        // byte 4, option 7, true
        server.waitForLine("recv type 45 (version 1, 6 bytes): 04 00 00 00 07 01", 20000);
        assertEquals(null, BaseScreen.activeDialog);
    }

    @Test
    public void b2SettingsSetTheVolumeAndKeepRememberLoginInTheRecordStore() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        // "Tiện ích" > "Cài đặt"
        MidletHarness.press(-7);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.waitFor(Settings.class, 20000);
        // 5 is the volume at the start; one left press (-3) lowers it by one step to 4.
        assertEquals(5, MusicPlayer.musicVolume);
        // the login form's box "remember" was off
        assertFalse(Dialogs.rememberMe);
        // down to the volume, one step down, then "Nhớ thông tin" on, then "Đóng"
        MidletHarness.press(-2);
        MidletHarness.press(-3);
        assertEquals(4, MusicPlayer.musicVolume);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.press(-7);
        MidletHarness.waitFor(GameScreen.class, 20000);
        assertTrue(Dialogs.rememberMe);
        // The choice is written to the record store as the int 1 under "remember".
        assertEquals(Integer.valueOf(1), SlotAllocator.readInt("remember"));
    }

    @Test
    public void b3HelpInTheWorldsMenuOpensTheHelpScreen() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        // "Menu" > "Giúp đỡ", then "Đóng"
        MidletHarness.press(-6);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.waitFor(HelpScreen.class, 20000);
        MidletHarness.press(-7);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @Test
    public void c1TheBanksSmsTopUpFailsVisiblyAndGrantsNothing() throws Exception {
        // "Ngân hàng" > "Nạp mGold": the server's payment options
        bankMenu(1);
        server.waitForLine("sent type 44 ", 20000);
        MidletHarness.waitFor(OptionsScreen.class, 20000);
        // the SMS option under "Nạp mGold"
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.waitForMessage("Không thể gởi tin nhắn nạp tiền.", 20000);
        // Gives the client time to send a 57 if it were going to; hasLine searches every line
        // logged so far.
        Thread.sleep(500);
        assertFalse("the client told the server the top-up SMS went out", server.hasLine("recv type 57 "));
        assertEquals(0L, Dialogs.localPlayer.coins);
        MidletHarness.press(-5);
        // "Đóng"
        MidletHarness.press(-7);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @Test
    public void c2TheServersSendThisSmsFailsVisiblyAndGrantsNothing() throws Exception {
        // "Ngân hàng" > "Nạp nhanh qua SMS": the server asks the phone to send an SMS (74)
        bankMenu(2);
        server.waitForLine("sent type 74 ", 20000);
        MidletHarness.waitForMessage("Không thể gởi tin nhắn nạp tiền.", 20000);
        Thread.sleep(500);
        assertFalse("the client told the server the top-up SMS went out", server.hasLine("recv type 57 "));
        assertEquals(0L, Dialogs.localPlayer.coins);
        MidletHarness.press(-5);
        assertEquals(null, BaseScreen.activeDialog);
    }

    @Test
    public void c3TheCardTopUpSendsTheCodeWithTheRefCodeAndGrantsNothing() throws Exception {
        // "Ngân hàng" > "Nạp mGold", the card option (second under "Nạp mGold")
        bankMenu(1);
        MidletHarness.waitFor(OptionsScreen.class, 20000);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        // the card's code, then "Đồng ý"
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("123456789");
        MidletHarness.press(-6);
        // byte kind 1, byte -1 (no second byte for kind 1), utf "123456789", utf RefCode "0" (mgo.jad)
        server.waitForLine(" recv type 71 (version 1, 16 bytes): 01 ff 00 09 31 32 33 34 35 36 37 38 39 00 01 30", 20000);
        MidletHarness.waitForMessage("Mã thẻ không hợp lệ.", 20000);
        assertEquals(0L, Dialogs.localPlayer.coins);
        MidletHarness.press(-5);
        // "Đóng"
        MidletHarness.press(-7);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @Test
    public void d1ExitInTheWorldSendsTheExitCodeAndSaysGoodbye() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        // left soft key's menu > "Thoát", then "Có"
        MidletHarness.press(-6);
        for (int i = 0; i < 5; i++) {
            MidletHarness.press(-2);
        }
        MidletHarness.press(-5);
        MidletHarness.waitForMessage("Bạn muốn thoát?", 20000);
        MidletHarness.press(-6);
        // byte 1
        server.waitForLine(session + " recv type 72 (version 1, 1 bytes): 01", 20000);
        MidletHarness.waitForMessage("Thế Giới Game Mobile", 20000);
        MidletHarness.press(-5);
    }

    @Test
    public void d2LogOutClosesTheConnectionAndShowsTheLoginScreen() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        // left soft key's menu > "Đăng xuất"
        MidletHarness.press(-6);
        for (int i = 0; i < 4; i++) {
            MidletHarness.press(-2);
        }
        MidletHarness.press(-5);
        server.waitForLine(session + " closed", 20000);
        MidletHarness.waitFor(LoginScreen.class, 20000);
        assertFalse(Network2.isConnected());
        assertEquals(null, AppContext.player);
    }

    @Test
    public void d3ExitOnTheLoginScreenEndsTheProgram() throws Exception {
        MidletHarness.waitFor(LoginScreen.class, 20000);
        // This must run last: once the MIDlet is gone, MidletHarness keeps started set and won't
        // start it again in this JVM.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof MGOMidlet);
        // "Menu" > "Thoát", the last entry
        MidletHarness.press(-6);
        for (int i = 0; i < 8; i++) {
            MidletHarness.press(-2);
        }
        MidletHarness.press(-5);
        long end = System.currentTimeMillis() + 20000;
        // The bridge stops reporting the MIDlet once it has been destroyed.
        while (MIDletBridge.getCurrentMIDlet() instanceof MGOMidlet) {
            assertTrue("the program is still running", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
