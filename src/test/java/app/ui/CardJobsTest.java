package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs (play a round of Xì dách: sit at a table, get ready, the server deals, turn the
 * own cards up, take a card, stand; the dealer's turn and the result end the round) and
 * (play a round of Tiến lên: the server deals 13 cards, the user selects cards, the client's
 * rules decide whether they may be played, the pair goes out; the server's turn and the
 * result end the round), through the MIDlet in MicroEmulator and the stand-in server with
 * stubs/server/login.script and stubs/server/cards.script. Both halls are reached from the
 * world's NPC "Casino"; between the two games the user goes back to the world. Then the
 * hall of Tiến lên miền Bắc (61 mode 12) opens from the NPC's third entry. Last, the user
 * hosts a Tiến lên table and starts the round.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"login.script", "cards.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void a1SitAtAXiDachTable() throws Exception {
        enterHall(1, "02");
        assertEquals(2, ServerMessageHandler2.mode);
        assertTrue(ListScreens.screen instanceof GameMessageHandler);
        // room 1, then its second table
        waitForCenterCommand();
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 3 bytes): 00 07 01", 20000);
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        waitForCenterCommand();
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 6 bytes): 00 08 01 02 00 00", 20000);
        MidletHarness.waitFor(BlackjackTable.class, 20000);
        BlackjackTable table = (BlackjackTable) Display2.getCurrent();
        assertEquals(2, table.boardId);
        assertEquals(2, table.seatId);
        assertEquals("tester", table.findPlayer(1).name);
    }

    @Test
    public void a2PlayARoundOfXiDach() throws Exception {
        MidletHarness.waitFor(BlackjackTable.class, 20000);
        final BlackjackTable table = (BlackjackTable) Display2.getCurrent();
        final Seat own = (Seat) table.findPlayer(1);
        final Seat dealer = (Seat) table.findPlayer(2);
        // "Sẵn sàng"; the server deals: two face-down cards on each seat
        MidletHarness.press(-7);
        server.waitForLine("recv type 40 (version 1, 5 bytes): 00 10 01 02 01", 20000);
        waitUntil("no cards dealt", new Condition() {
            public boolean holds() {
                return table.dirty && own.items != null && "Lật".equals(label(table.rightCommand));
            }
        });
        assertEquals(2, own.items.size());
        assertEquals(-1, ((Card) own.items.elementAt(0)).value);
        // "Lật" turns the last card up, "Lật Hết" the rest: 5♠ 7♥
        MidletHarness.press(-7);
        waitUntil("no card turned up", new Condition() {
            public boolean holds() {
                return ((Card) own.items.elementAt(1)).value == 27;
            }
        });
        assertEquals(-1, ((Card) own.items.elementAt(0)).value);
        waitForCommands("Lật Hết", "Lật");
        MidletHarness.press(-5);
        waitUntil("the cards are not all up", new Condition() {
            public boolean holds() {
                return ((Card) own.items.elementAt(0)).value == 16;
            }
        });
        // the own turn: "Rút" takes a card, 8♦ comes to the seat
        waitForCommands("Rút", "Thôi");
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 5 bytes): 00 15 01 02 00", 20000);
        waitUntil("the card did not come", new Condition() {
            public boolean holds() {
                return own.items.size() == 3;
            }
        });
        assertEquals(30, ((Card) own.items.elementAt(2)).value);
        // a tap on the drawn card, already face up, leaves it
        Card drawn = (Card) own.items.elementAt(2);
        Display2.canvas.pointerPressed(drawn.x, drawn.y);
        assertEquals(30, ((Card) own.items.elementAt(2)).value);
        // "Thôi": the dealer's turn, he shows 10♣ 9♠; the result ends the round, 20 wins
        waitForCommands("Rút", "Thôi");
        MidletHarness.press(-7);
        server.waitForLine("recv type 40 (version 1, 5 bytes): 00 15 01 02 01", 20000);
        waitForTooltip("Thắng");
        waitUntil("the round did not end", new Condition() {
            public boolean holds() {
                return table.active && table.rightCommand == table.closeItem;
            }
        });
        assertEquals(37, ((Card) dealer.items.elementAt(0)).value);
        assertEquals(32, ((Card) dealer.items.elementAt(1)).value);
        waitUntil("the money did not change", new Condition() {
            public boolean holds() {
                return own.getMoney() == 1100 && dealer.getMoney() == 4900;
            }
        });
        assertEquals(1100, GameController.selfPlayer.getMoney());
        // "Tiếp tục" clears the table
        MidletHarness.press(-7);
        assertTrue(!table.dirty);
    }

    @Test
    public void a3LeaveTheXiDachHall() throws Exception {
        MidletHarness.waitFor(BlackjackTable.class, 20000);
        // "Menu", "Rời bàn", then "Đóng" (the tables) and "Thoát" (the rooms): the world
        MidletHarness.press(-6);
        waitForMenu();
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 4 bytes): 00 0f 01 02", 20000);
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        MidletHarness.press(-7);
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        MidletHarness.press(-7);
        server.waitForLine("recv type 61 (version 1, 4 bytes): 00 00 00 00", 20000);
        server.waitForLine("recv type 25 (version 1, 12 bytes): 00 00 00 02", 20000);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @Test
    public void b1SitAtATienLenTable() throws Exception {
        enterHall(2, "03");
        assertEquals(3, ServerMessageHandler2.mode);
        assertTrue(ListScreens.screen instanceof MapView);
        waitForCenterCommand();
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 3 bytes): 00 07 01", 2, 20000);
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        waitForCenterCommand();
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 6 bytes): 00 08 01 01 00 00", 20000);
        MidletHarness.waitFor(TienLenGame.class, 20000);
        TienLenGame table = (TienLenGame) Display2.getCurrent();
        assertEquals(1, table.boardId);
        assertEquals("ban", table.findPlayer(2).name);
    }

    @Test
    public void b2PlayARoundOfTienLen() throws Exception {
        MidletHarness.waitFor(TienLenGame.class, 20000);
        final TienLenGame table = (TienLenGame) Display2.getCurrent();
        final CardHand own = (CardHand) table.findPlayer(1);
        final CardHand other = (CardHand) table.findPlayer(2);
        // "Sẵn sàng"; the server deals 13 cards and the user starts
        MidletHarness.press(-7);
        server.waitForLine("recv type 40 (version 1, 5 bytes): 00 10 01 01 01", 20000);
        waitUntil("no cards dealt", new Condition() {
            public boolean holds() {
                return table.dirty && own.items != null && own.items.size() == 13 && table.rightCommand != null;
            }
        });
        // the labels the table gives its keys on a narrow or a wide screen
        String quickSelect = Display2.width >= 176 ? "Chọn nhanh" : "Nhanh";
        String pass = Display2.width >= 240 ? "Bỏ lượt" : "Bỏ";
        // 3♠ (first card) and 4♣ (third) are no combination: the right key only passes
        MidletHarness.press(-1);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-1);
        assertTrue(((Card) own.items.elementAt(0)).selected);
        assertTrue(((Card) own.items.elementAt(2)).selected);
        waitForCommands(quickSelect, pass);
        // put the 4♣ back and take the 3♣: a pair, "Đánh"
        MidletHarness.press(-1);
        MidletHarness.press(-3);
        MidletHarness.press(-1);
        waitForCommands(quickSelect, "Đánh");
        MidletHarness.press(-7);
        server.waitForLine("recv type 40 (version 1, 7 bytes): 00 15 01 01 02 00 01", 20000);
        // the server's turn (ban's pair of 2s) and the result end the round
        waitUntil("the round did not end", new Condition() {
            public boolean holds() {
                return table.active && table.rightCommand == table.closeItem;
            }
        });
        waitUntil("no places and money", new Condition() {
            public boolean holds() {
                return own.getMoney() == 900 && other.getMoney() == 5100;
            }
        });
        assertEquals(0, own.items.size());
        assertEquals(0, other.avatarId);
        assertEquals(1, own.avatarId);
        assertEquals(1, other.getScore() - 120);
        // "Tiếp tục" clears the table
        MidletHarness.press(-7);
        assertTrue(!table.dirty);
    }

    @Test
    public void c1TheTienLenMienBacHall() throws Exception {
        MidletHarness.waitFor(TienLenGame.class, 20000);
        // "Menu", "Rời bàn", then "Đóng" (the tables) and "Thoát" (the rooms): the world
        MidletHarness.press(-6);
        waitForMenu();
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 4 bytes): 00 0f 01 01", 20000);
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        MidletHarness.press(-7);
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
        MidletHarness.press(-7);
        server.waitForLine("recv type 25 (version 1, 12 bytes): 00 00 00 02", 2, 20000);
        // the NPC's third entry: 61 mode 12 opens the hall of Tiến lên miền Bắc
        enterHall(3, "0c");
        assertEquals(12, ServerMessageHandler2.mode);
        assertEquals("Phòng chờ TLMB", ((BaseScreen) Display2.getCurrent()).title);
        assertTrue(ListScreens.screen instanceof MapView);
        // "Thoát": the world again (61 mode 0, the map)
        MidletHarness.press(-7);
        server.waitForLine("recv type 25 (version 1, 12 bytes): 00 00 00 02", 3, 20000);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @Test
    public void d1TheHostStartsARoundOfTienLen() throws Exception {
        // the Tiến lên hall again, room 1, its third table: tester hosts it, "ban" is ready
        enterHall(2, "03");
        waitForCenterCommand();
        MidletHarness.press(-5);
        MidletHarness.waitFor(BoardListScreen.class, 20000);
        waitForCenterCommand();
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        server.waitForLine("recv type 40 (version 1, 6 bytes): 00 08 01 03 00 00", 20000);
        MidletHarness.waitFor(TienLenGame.class, 20000);
        final TienLenGame table = (TienLenGame) Display2.getCurrent();
        final CardHand own = (CardHand) table.findPlayer(1);
        waitUntil("no \"Bắt đầu\" for the host", new Condition() {
            public boolean holds() {
                return table.rightCommand == table.inviteItem && table.findPlayer(2).ready;
            }
        });
        // "Bắt đầu": the wait "Đang bắt đầu" and 40→20 (byte room, byte table); the deal closes the wait
        MidletHarness.press(-7);
        server.waitForLine("recv type 40 (version 1, 4 bytes): 00 14 01 03", 20000);
        waitUntil("no cards dealt", new Condition() {
            public boolean holds() {
                return own.items != null && own.items.size() == 13;
            }
        });
        assertEquals(null, BaseScreen.activeDialog);
    }

    /** From the world: the NPC, its menu's entry (1-based), the server's 61, the rooms. */
    private static void enterHall(int entry, String mode) throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        long end = System.currentTimeMillis() + 20000;
        while (!(AppContext.gameScreen != null && AppContext.gameScreen.target instanceof NpcActor
                && Display2.getCurrent() == AppContext.gameScreen)) {
            assertTrue("no NPC next to the avatar", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        MidletHarness.press(-5);
        waitForMenu();
        for (int i = 1; i < entry; i++) {
            MidletHarness.press(-2);
        }
        MidletHarness.press(-5);
        server.waitForLine("recv type 122 (version 1, 9 bytes): 05 ff ff ff ff 00 00 00 " + mode, 20000);
        MidletHarness.waitFor(RoomListScreen2.class, 20000);
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitUntil(String failure, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue(failure, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static String label(Command2 command) {
        return command == null ? null : command.label;
    }

    /** Waits until the current screen's center and right soft keys carry these labels. */
    private static void waitForCommands(final String center, final String right) throws InterruptedException {
        final BaseScreen screen = (BaseScreen) Display2.getCurrent();
        long end = System.currentTimeMillis() + 20000;
        while (!(eq(center, label(screen.centerCommand)) && eq(right, label(screen.rightCommand)))) {
            assertTrue("soft keys " + label(screen.centerCommand) + " / " + label(screen.rightCommand)
                    + ", not " + center + " / " + right, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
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
            Vector tips = Tooltip.tooltips;
            for (int i = 0; i < tips.size(); i++) {
                if (text.equals(((Tooltip) tips.elementAt(i)).text)) {
                    return;
                }
            }
            assertTrue("no bubble \"" + text + "\"", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
