package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs (pets: breeding, the pet challenge, the pet rooms with bets), through the
 * MIDlet in MicroEmulator and the stand-in server with stubs/server/login.script and
 * stubs/server/pets2.script: talk to the pet house keeper (pet world, 61 mode 21, home 66/1);
 * Menu > "Lai pet" (68 byte 1): choose two pets, "Lai pet" (66/31), "OK" (66/27), the egg;
 * Menu > "Bạn bè" (121/12), "Thăm bạn" (66/18): with the friend's pet under the cursor, Menu >
 * "Thách đấu" > "Đua xe" (68 byte 4), the own pet (66/22): the challenge room, "Bắt đầu", the
 * race, "Đóng" (66/18); Menu > "Đấu trường" > "Đua xe" > "Thi đấu" (61 int 22), the pet (7):
 * the rooms, "Vào" (69/8), Menu > "Chat" (69/9), Menu > "Đặt cược" 100 (69/19), a rival ready, "Bắt đầu" (69/20),
 * the race (69/65), back to the room. The jobs follow each other, as a user does them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PetBattleJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"login.script", "pets2.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Waits for a BattleScreen and returns it; it may still be the previous home.
     */
    private static BattleScreen family() throws Exception {
        MidletHarness.waitFor(BattleScreen.class, 20000);
        return (BattleScreen) Display2.getCurrent();
    }

    /** Opens the family's Menu and fires its entry at the index. */
    private static void menu(int index) throws Exception {
        // Opens the family's Menu; index 0 fires its first entry.
        MidletHarness.press(-6);
        for (int i = 0; i < index; i++) {
            MidletHarness.press(-2);
        }
        MidletHarness.press(-5);
    }

    /** Moves the yard's cursor with the arrow keys onto the slot the pet stands on (pets wander). */
    private static void cursorOnto(BattleScreen family, Pet pet) throws Exception {
        // Pets wander, so the aim is recomputed for up to 10 tries until the popup shows the pet.
        // The yard is 4 slots wide and slotCount / 4 rows deep; slotCount must be a multiple of 4
        // and at least 4.
        for (int tries = 0; tries < 10 && ChoicePanel.getPet(family.popup) != pet; tries++) {
            // Right presses wrap around the row. Example: pet slot 6, cursor 3, slotCount 8 gives
            // (2 - 3 + 4) % 4 = 3 presses right, then (1 - 0 + 2) % 2 = 1 down.
            int columns = (pet.slot % 4 - family.cursor % 4 + 4) % 4;
            // Adding the row count keeps the difference non-negative before the modulo.
            int rows = ((pet.slot >> 2) - (family.cursor >> 2) + (family.slotCount >> 2)) % (family.slotCount >> 2);
            if (columns == 0 && rows == 0) {
                // On the right slot but with a different popup, a full lap of 4 presses comes back
                // to the slot and updates the popup.
                columns = 4;
            }
            for (int i = 0; i < columns; i++) {
                MidletHarness.press(-4);
            }
            for (int i = 0; i < rows; i++) {
                MidletHarness.press(-2);
            }
        }
        assertEquals(pet, ChoicePanel.getPet(family.popup));
    }

    /** Waits until the race is over: the own pet's place shows. */
    private static void raceToTheEnd(MiniGameScreen race, String place) throws Exception {
        Field status = MiniGameScreen.class.getDeclaredField("jmStatusText");
        status.setAccessible(true);
        long end = System.currentTimeMillis() + 40000;
        while (status.get(race) == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(place, status.get(race));
    }

    @Test
    public void a1TalkingToTheKeeperShowsTheFamily() throws Exception {
        Thread.sleep(1000);
        MidletHarness.press(-5);
        server.waitForLine("recv type 122 (version 1, 5 bytes): 02 ff ff ff fb", 20000);
        server.waitForLine("recv type 66 (version 1, 1 bytes): 01", 20000);
        BattleScreen family = family();
        assertEquals(21, ServerMessageHandler2.mode);
        assertTrue(family.isHome);
        // The script's family has two pets.
        assertEquals(2, family.monsters.size());
    }

    @Test
    public void b1BreedingTwoPetsGivesAnEgg() throws Exception {
        family();
        // Menu → "Lai pet"
        menu(5);
        server.waitForLine("recv type 68 (version 1, 1 bytes): 01", 20000);
        MidletHarness.waitFor(PetSelectScreen.class, 20000);
        PetSelectScreen breed = (PetSelectScreen) Display2.getCurrent();
        assertEquals("Chọn 2 pet để lai", breed.title);
        // the two pets, then "Lai pet"
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        assertEquals("Lai pet", breed.rightCommand.label);
        MidletHarness.press(-7);
        // byte 31, byte 1, int 7, int 8
        server.waitForLine("recv type 66 (version 1, 10 bytes): 1f 01 00 00 00 07 00 00 00 08", 20000);
        MidletHarness.waitForMessage("Lai Mèo Mun với Chó Vàng?", 20000);
        // "OK": byte 27, byte 1, the two values, int 0
        MidletHarness.press(-6);
        server.waitForLine("recv type 66 (version 1, 14 bytes): 1b 01 00 00 00 07 00 00 00 08 00 00 00 00", 20000);
        MidletHarness.waitForMessage("Bạn đã nhận được trứng pet", 20000);
        // "Ok" closes the notice
        MidletHarness.press(-6);
        assertEquals(null, BaseScreen.activeDialog);
        // "Thôi", "Quay lại": back to the pet world (61 int 21), the family again
        MidletHarness.press(-6);
        MidletHarness.press(-6);
        server.waitForLine("recv type 61 (version 1, 4 bytes): 00 00 00 15", 20000);
        // The second 66/1 line: a1 logged the first.
        server.waitForLine("recv type 66 (version 1, 1 bytes): 01", 2, 20000);
        assertTrue(family().isHome);
    }

    @Test
    public void c1ChallengingAFriendsPetRunsTheRace() throws Exception {
        family();
        // Menu → "Bạn bè": byte 12, int own id 1, int 0
        menu(4);
        // 0x0c = 12.
        server.waitForLine("recv type 121 (version 1, 9 bytes): 0c 00 00 00 01 00 00 00 00", 20000);
        MidletHarness.waitFor(ProfileScreen.class, 20000);
        // "Thăm bạn": the friend's home (66/18 int 2)
        MidletHarness.press(-5);
        server.waitForLine("recv type 66 (version 1, 5 bytes): 12 00 00 00 02", 20000);
        BattleScreen friend = family();
        assertTrue(!friend.isHome);
        assertEquals(2, friend.score);
        // the cursor onto the friend's pet: Menu → "Thách đấu" → "Đua xe"
        cursorOnto(friend, (Pet) friend.monsters.elementAt(0));
        menu(0);
        MidletHarness.waitFor(TradeScreen.class, 20000);
        MidletHarness.press(-5);
        server.waitForLine("recv type 68 (version 1, 1 bytes): 04", 20000);
        MidletHarness.waitFor(PetSelectScreen.class, 20000);
        assertEquals("Chọn thú để chiến đấu", ((PetSelectScreen) Display2.getCurrent()).title);
        // the own pet: byte 22, byte 22, int own pet 7, int the friend's pet 20
        MidletHarness.press(-5);
        // 0x16 = 22 twice, own pet 7, the friend's pet 0x14 = 20.
        server.waitForLine("recv type 66 (version 1, 10 bytes): 16 16 00 00 00 07 00 00 00 14", 20000);
        MidletHarness.waitFor(GameRoomScreen.class, 20000);
        GameRoomScreen room = (GameRoomScreen) Display2.getCurrent();
        assertEquals("Thách đấu", room.title);
        // "Bắt đầu": the race
        MidletHarness.press(-7);
        MidletHarness.waitFor(MiniGameScreen.class, 20000);
        raceToTheEnd((MiniGameScreen) Display2.getCurrent(), "Bạn về : 1");
        // "Đóng": the friend's home again, then "Trở về" home
        MidletHarness.press(-7);
        // The second 66/18, after the visit above; then the third 66/1, after a1 and b1.
        server.waitForLine("recv type 66 (version 1, 5 bytes): 12 00 00 00 02", 2, 20000);
        assertTrue(!family().isHome);
        MidletHarness.press(-7);
        server.waitForLine("recv type 66 (version 1, 1 bytes): 01", 3, 20000);
        // family() returns on the friend's home too, so this polls up to 5 s for the own home.
        for (int i = 0; i < 100 && !family().isHome; i++) {
            Thread.sleep(50);
        }
        assertTrue(family().isHome);
    }

    @Test
    public void d1PetRoomTakesTheBetAndRunsTheRace() throws Exception {
        family();
        // Menu → "Đấu trường" → "Đua xe" → "Thi đấu"
        menu(3);
        MidletHarness.waitFor(TradeScreen.class, 20000);
        MidletHarness.press(-5);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        server.waitForLine("recv type 61 (version 1, 4 bytes): 00 00 00 16", 20000);
        server.waitForLine("recv type 68 (version 1, 1 bytes): 00", 20000);
        MidletHarness.waitFor(PetSelectScreen.class, 20000);
        // the pet: the rooms (7 int 1)
        MidletHarness.press(-5);
        server.waitForLine("recv type 7 (version 1, 4 bytes): 00 00 00 01", 20000);
        MidletHarness.waitFor(GameRoomScreen.class, 20000);
        GameRoomScreen room = (GameRoomScreen) Display2.getCurrent();
        assertEquals(2, room.items.size());
        assertEquals(7, room.roomConfig.index);
        // "Vào" room 1: byte 8, int 1, int room 1, utf "", int pet 7
        MidletHarness.press(-5);
        // 15 bytes: 1 + 4 + 4 + utf "" (2) + 4.
        server.waitForLine("recv type 69 (version 1, 15 bytes): 08 00 00 00 01 00 00 00 01 00 00 00 00 00 07", 20000);
        for (int i = 0; i < 100 && room.players == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("Mèo Mun", room.players[0].name);
        // Menu → "Chat" (its last entry), a line typed: 69/9 int 1, int room 1, utf, and its bubble
        MidletHarness.press(-6);
        for (int i = 0; i < 4; i++) {
            MidletHarness.press(-2);
        }
        MidletHarness.press(-5);
        MidletHarness.type("hi pets");
        // 18 bytes: 1 + 4 + 4 + utf length 7 (00 07) + "hi pets" (7).
        server.waitForLine("recv type 69 (version 1, 18 bytes): 09 00 00 00 01 00 00 00 01 00 07 68 69 20 70 65 74 73", 20000);
        assertEquals("hi pets", ((SpeechBubble) SpeechBubble.bubbles.lastElement()).text);
        // Menu → "Đặt cược", 100: byte 19, int 1, int room 1, int 100
        MidletHarness.press(-6);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.press(Canvas.KEY_NUM1);
        MidletHarness.type("100");
        MidletHarness.press(-6);
        // 0x13 = 19, then ints 1 and 1, and 0x64 = 100; 1 + 4 + 4 + 4 = 13 bytes.
        server.waitForLine("recv type 69 (version 1, 13 bytes): 13 00 00 00 01 00 00 00 01 00 00 00 64", 20000);
        MidletHarness.waitForMessage("Đặt cược Thành công!", 20000);
        assertEquals(100, room.getStake());
        MidletHarness.press(-5);
        // the rival comes in and is ready
        for (int i = 0; i < 100 && (room.players[1] == null || !room.players[1].enabled); i++) {
            Thread.sleep(50);
        }
        assertEquals("Rùa Già", room.players[1].name);
        // "Bắt đầu": byte 20, int 1, int room 1, byte 100
        MidletHarness.press(-5);
        // The trailing byte 0x64 = 100.
        server.waitForLine("recv type 69 (version 1, 10 bytes): 14 00 00 00 01 00 00 00 01 64", 20000);
        MidletHarness.waitFor(MiniGameScreen.class, 20000);
        raceToTheEnd((MiniGameScreen) Display2.getCurrent(), "Bạn về : 1");
        // "OK" → "Bạn muốn tiếp tục?" → "Ok": the room again
        MidletHarness.press(-7);
        MidletHarness.waitForMessage("Bạn muốn tiếp tục?", 20000);
        MidletHarness.press(-6);
        MidletHarness.waitFor(GameRoomScreen.class, 20000);
    }
}
