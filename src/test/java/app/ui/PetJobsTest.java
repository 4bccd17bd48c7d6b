package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Job (pets), through the MIDlet in MicroEmulator and the stand-in server with
 * stubs/server/login.script and stubs/server/pets.script: walk into the pet house door of the
 * world (pkt 25, answered by the mode switch 61 mode 21), see one's own family with its pet
 * (66/1), open the pet shop ("Cửa hàng", 67/1) and the pet devices ("Thiết bị", 66/5), put a
 * food bowl into the yard (66/10) and watch the hungry pet go and eat from it (66/7). The jobs
 * follow each other, as a user does them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PetJobsTest {

    /**
     * One server serves the whole class. The tests run in name order and each one starts on the
     * screen the previous one left, so they cannot run alone.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The scripts are loaded in this order, login first, so the login exchange comes before
        // any pet packets.
        server = new StandInServer(new String[] {"login.script", "pets.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Every job starts and ends on the family screen. This waits for it and returns it, so the
     * next job can continue from there.
     */
    private static BattleScreen family() throws Exception {
        MidletHarness.waitFor(BattleScreen.class, 20000);
        return (BattleScreen) Display2.getCurrent();
    }

    @Test
    public void a1WalkingIntoThePetHouseShowsTheFamily() throws Exception {
        // the door of map 2 stands right of the avatar
        Thread.sleep(1000);
        // The key is held, not pressed once, so the avatar keeps walking until it reaches the
        // door.
        Display2.canvas.keyPressed(-4);
        try {
            // int map 20 (the pet house), int -1
            String door = server.waitForLine("recv type 25 ", 20000);
            assertTrue(door, door.indexOf(": 00 00 00 14 ff ff ff ff ") >= 0);
        } finally {
            // Released in finally so that a failed assert does not leave the key held for the
            // later tests.
            Display2.canvas.keyReleased(-4);
        }
        // the mode switch to pets: the client asks for its family (66/1)
        server.waitForLine("recv type 66 (version 1, 1 bytes): 01", 20000);
        BattleScreen family = family();
        assertEquals(21, ServerMessageHandler2.mode);
        assertTrue(family.isHome);
        assertEquals(16, family.slotCount);
        assertEquals(1, family.monsters.size());
        Pet pet = (Pet) family.monsters.elementAt(0);
        assertEquals(7, pet.index);
        assertEquals("Mèo Mun", pet.petName);
        assertEquals(20, pet.stats[1][0]);
        // the family paints (the art packs are missing: blank images and animations)
        synchronized (Display2.canvas) {
            family.paintBackground();
            family.paint();
        }
    }

    @Test
    public void b1ThePetShopShowsItsGoods() throws Exception {
        family();
        // Menu → "Cửa hàng"
        MidletHarness.press(-6);
        MidletHarness.press(-5);
        server.waitForLine("recv type 67 (version 1, 1 bytes): 01", 20000);
        MidletHarness.waitFor(ShopPetScreen.class, 20000);
        ShopPetScreen shop = (ShopPetScreen) Display2.getCurrent();
        // The slots field is private and read by name, so renaming it breaks this test at run
        // time.
        java.lang.reflect.Field slots = ShopPetScreen.class.getDeclaredField("slots");
        slots.setAccessible(true);
        Container[] tabs = (Container[]) slots.get(shop);
        // the pets' tab holds the egg, the items' tab the food bowl
        assertEquals(1, tabs[0].size());
        assertEquals("Trứng mèo", ((PetCell) tabs[0].get(0)).item.name);
        assertEquals(1, tabs[1].size());
        assertEquals("Bát cơm", ((PetCell) tabs[1].get(0)).item.name);
        // "Đóng": back to the family
        MidletHarness.press(-6);
        family();
    }

    @Test
    public void c1TheDevicesListShowsTheFoodBowlAndPutsItIntoTheYard() throws Exception {
        BattleScreen family = family();
        // Menu → "Thiết bị"
        MidletHarness.press(-6);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        server.waitForLine("recv type 66 (version 1, 1 bytes): 05", 20000);
        MidletHarness.waitFor(PetInventoryScreen.class, 20000);
        // "Thao tác" → "Đặt vào Petbox"
        MidletHarness.press(-5);
        MidletHarness.press(-5);
        // int device 40, byte a free slot
        server.waitForLine("recv type 66 (version 1, 6 bytes): 0a 00 00 00 28 ", 20000);
        // The bowl arrives after the server's answer, on another thread. This polls for up to 100
        // × 50 ms = 5 s, and the assert below reports a timeout.
        for (int i = 0; i < 100 && family.items.size() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, family.items.size());
        AnimatedSprite bowl = (AnimatedSprite) family.items.elementAt(0);
        assertEquals(40, bowl.index);
        // a food bowl (kind 6) on slot 9
        assertEquals(6, bowl.offsetX);
        assertEquals(9, bowl.offsetY);
        // "Đóng": back to the family
        MidletHarness.press(-6);
        family();
    }

    @Test
    public void d1TheHungryPetEatsFromTheBowl() throws Exception {
        BattleScreen family = family();
        Pet pet = (Pet) family.monsters.elementAt(0);
        // the pet walks to the bowl and starts eating: int pet 7, int item 40
        server.waitForLine("recv type 66 (version 1, 9 bytes): 07 00 00 00 07 00 00 00 28", 20000);
        // Slot 9 is the one the bowl took in c1, so this job depends on c1 having placed it.
        assertEquals(9, pet.slot);
        // the server's answer: fed, hungry again in an hour
        for (int i = 0; i < 100 && pet.sleepCap != 3600; i++) {
            Thread.sleep(50);
        }
        assertEquals(3600, pet.sleepCap);
        // no longer hungry
        for (int i = 0; i < 100 && FormatUtil.isBitSet(pet.needsBits, 0); i++) {
            Thread.sleep(50);
        }
        assertTrue(!FormatUtil.isBitSet(pet.needsBits, 0));
    }
}
