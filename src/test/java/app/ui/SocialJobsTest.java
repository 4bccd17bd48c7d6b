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
 * Jobs (friends: the list and notices the server keeps, a private message, add a friend,
 * accept an invitation), (the own page: "Thông tin cá nhân", post on it) and (a thread
 * of the page: read its comments, comment on it), from the avatar world, through the MIDlet in
 * MicroEmulator and the stand-in server with stubs/server/login.script and social.script.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void logIn() throws Exception {
        server = new StandInServer(new String[] {"login.script", "social.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Whether a visible widget under the panel shows the text (a label's text, a list row's name and text). */
    private static boolean shows(Panel panel, String text) {
        // Hidden panels and everything under them are skipped, so text on a hidden tab does not
        // count as shown.
        if (!panel.visible) {
            return false;
        }
        if (panel instanceof TextLabel && ((TextLabel) panel).text != null && ((TextLabel) panel).text.indexOf(text) >= 0) {
            return true;
        }
        // Name and description are joined with a space, so the text may span both.
        if (panel instanceof ListItem && (((ListItem) panel).model.getName() + " " + ((ListItem) panel).model.getDescription()).indexOf(text) >= 0) {
            return true;
        }
        if (panel instanceof Container) {
            Container container = (Container) panel;
            for (int i = 0; i < container.size(); i++) {
                if (shows(container.get(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void waitForText(String text, long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        // This requires the current screen to be a BaseScreen; any other screen makes the cast
        // throw.
        while (!shows(((BaseScreen) Display2.getCurrent()).content, text)) {
            if (System.currentTimeMillis() > end) {
                // An AssertionError makes JUnit report this as a failed test, with the missing
                // text in the message.
                throw new AssertionError("the screen shows no \"" + text + "\"");
            }
            Thread.sleep(50);
        }
    }

    /** From the world: the left soft key's menu, first entry "Thông tin cá nhân": the own page. */
    private static void openOwnPage() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        MidletHarness.press(-6);
        MidletHarness.press(-5);
        MidletHarness.waitFor(ProfileScreen.class, 20000);
        waitForText("Hôm nay trời đẹp quá!", 20000);
    }

    /** From the own page: its menu, last entry "Đóng": back to the world. */
    private static void closeOwnPage() throws Exception {
        MidletHarness.press(-6);
        // Up from the first entry reaches the last one, "Đóng".
        MidletHarness.press(-1);
        MidletHarness.press(-5);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @Test
    public void a1FriendsListMessageAddAndAccept() throws Exception {
        // "Tiện ích" (right soft key), fourth entry "Bạn bè"
        MidletHarness.press(-7);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.waitFor(FriendListScreen.class, 20000);
        // the server's pkt 20: banbe's message in "Bạn bè", banmoi's invitation in "Thông báo"
        waitForText("banbe", 5000);
        assertEquals("banbe", ((ItemEntry) FriendListScreen.contacts.elementAt(0)).name);
        // banmoi's invitation (id 3) sits first in blockedUsers; accepting it empties that list
        // below.
        assertEquals(3, ((ItemEntry) FriendListScreen.blockedUsers.elementAt(0)).id);

        // a private message: open banbe's message, "Trả lời", type, OK
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.waitForMessage("Chào bạn, chơi Carô không?", 5000);
        MidletHarness.press(-6);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("Chơi luôn!");
        MidletHarness.press(-6);
        // pkt 20: int 2 (banbe), utf "Chơi luôn!"
        server.waitForLine("recv type 20 (version 1, 18 bytes): 00 00 00 02 00 0c 43 68 c6 a1 69 20 6c 75 c3 b4 6e 21", 20000);
        MidletHarness.waitForMessage("Đã gửi tin nhắn", 5000);
        MidletHarness.press(-5);
        MidletHarness.press(-7);
        MidletHarness.press(-7);
        // The two right soft presses must have closed every dialog before the next menu is opened.
        assertEquals(null, BaseScreen.activeDialog);

        // add a friend: "Menu", "Kết bạn", nick and message, OK
        MidletHarness.press(-7);
        MidletHarness.press(-2);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("banmoi2");
        MidletHarness.press(-2);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("Kết bạn nhé");
        MidletHarness.press(-6);
        // 121/9: utf "banmoi2", utf "Kết bạn nhé"
        server.waitForLine(": 09 00 07 62 61 6e 6d 6f 69 32 00 10 4b e1 ba bf 74 20 62 e1 ba a1 6e 20 6e 68 c3 a9", 20000);

        // accept the invitation: tab "Thông báo", banmoi's notice, "Chấp nhận"
        MidletHarness.press(-1);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.waitForMessage("banmoi muốn kết bạn với bạn.", 5000);
        MidletHarness.press(-6);
        // 121/7: int 3 (banmoi)
        server.waitForLine("recv type 121 (version 1, 5 bytes): 07 00 00 00 03", 20000);
        MidletHarness.waitForMessage("Bạn và banmoi đã là bạn bè.", 5000);
        assertTrue(FriendListScreen.blockedUsers.isEmpty());
        MidletHarness.press(-5);

        // back to the world ("Quay lại")
        MidletHarness.press(-6);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @Test
    public void b1OwnPageShowsAndTakesAPost() throws Exception {
        openOwnPage();
        // 93/3/1: the page of the user the world menus act on, page 0
        assertTrue(server.waitForLine("recv type 93 (version 1, 10 bytes): 03 01 ", 20000).endsWith(" 00 00 00 00"));
        ProfileScreen page = (ProfileScreen) Display2.getCurrent();
        assertEquals("Nhật ký tester", page.title);
        assertEquals(1, ProfileScreen.screenMode);

        // "Bạn đang nghĩ gì?": type, then "Chia sẻ" (select)
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("Vui quá");
        MidletHarness.press(-5);
        // 93/3/5: int 1 (own id from the page), utf "Vui quá", utf "", utf "stream"; then the page again
        server.waitForLine(": 03 05 00 00 00 01 00 08 56 75 69 20 71 75 c3 a1 00 00 00 06 73 74 72 65 61 6d", 20000);
        // After a post the client asks for page 0 of user 1 again. The wait below checks that the
        // page was rebuilt.
        server.waitForLine("recv type 93 (version 1, 10 bytes): 03 01 00 00 00 01 00 00 00 00", 20000);
        waitForText("Hôm nay trời đẹp quá!", 5000);
        closeOwnPage();
    }

    @Test
    public void c1ThreadReadAndComment() throws Exception {
        openOwnPage();
        // the thread (down), its comments ("+/-", right soft key)
        MidletHarness.press(-2);
        MidletHarness.press(-7);
        // 93/3/4: int 101 (thread), int 0 (page)
        server.waitForLine("recv type 93 (version 1, 10 bytes): 03 04 00 00 00 65 00 00 00 00", 20000);
        waitForText("banmoi: Đúng rồi, đi chơi thôi!", 5000);

        // on the comment, "Thao tác" (select), "Bình luận", type, "Chia sẻ"
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.press(-5);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("Đồng ý!");
        MidletHarness.press(-6);
        // 93/3/7: int 1 (page owner), int 101 (thread), utf "Đồng ý!"
        server.waitForLine("recv type 93 (version 1, 23 bytes): 03 07 00 00 00 01 00 00 00 65 00 0b c4 90 e1 bb 93 6e 67 20 c3 bd 21", 20000);
        waitForText("banmoi: Đúng rồi, đi chơi thôi!", 5000);

        // "Thao tác", "Những người thích" (93/3/3, int 101): the popup of who liked it; select on a
        // row writes to the comment's author (banmoi, 3): type, OK, pkt 20
        MidletHarness.press(-5);
        // Four steps down from the first entry of "Thao tác" reach "Những người thích".
        for (int i = 0; i < 4; i++) {
            MidletHarness.press(-2);
        }
        MidletHarness.press(-5);
        server.waitForLine("recv type 93 (version 1, 6 bytes): 03 03 00 00 00 65", 20000);
        Thread.sleep(500);
        MidletHarness.press(-5);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("Chao ban");
        MidletHarness.press(-6);
        server.waitForLine("recv type 20 (version 1, 14 bytes): 00 00 00 03 00 08 43 68 61 6f 20 62 61 6e", 20000);
        // the popup's "Đóng"; "Thao tác", "Thêm bạn" again: its message dialog, "Đóng"
        MidletHarness.press(-7);
        MidletHarness.press(-5);
        // Three steps down reach "Thêm bạn", one row above "Những người thích".
        for (int i = 0; i < 3; i++) {
            MidletHarness.press(-2);
        }
        MidletHarness.press(-5);
        assertTrue(BaseScreen.activeDialog instanceof MessageDialog2);
        MidletHarness.press(-7);
        closeOwnPage();
    }
}
