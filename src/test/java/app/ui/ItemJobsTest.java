package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs (the own items: "Tài sản", use, throw away, store the vehicle), (the shop:
 * "Cửa hàng", buy an item) and (give an own item to another avatar: "Tặng quà"), through
 * the MIDlet in MicroEmulator and the stand-in server with stubs/server/login.script and
 * stubs/server/items.script (which also puts the avatar "banbe" next to the player).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new String[] {"login.script", "items.script"});
        MidletHarness.start(server.port);
        MidletHarness.logIn("tester", "secret");
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** "Tiện ích" > "Tài sản": the own items from the server. */
    private static ItemListScreen openInventory() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        MidletHarness.press(-7);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.waitFor(ItemListScreen.class, 20000);
        return (ItemListScreen) Display2.getCurrent();
    }

    @Test
    public void a1InventoryShowsTheOwnItemsAndWearsTheChosenOne() throws Exception {
        ItemListScreen items = openInventory();
        // byte 1, byte 0: the list of own items
        server.waitForLine("recv type 41 (version 1, 2 bytes): 01 00", 20000);
        assertEquals(4, items.items.size());
        assertEquals(ItemListScreen.MODE_LIST, ItemListScreen.currentMode);
        // into the list, the second piece of clothing ("Quần jean"), choose it, "Menu" > "Dùng"
        MidletHarness.press(-2);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        MidletHarness.press(-7);
        MidletHarness.press(-5);
        // byte 2, 2 items: utf "a101" (worn already), utf "a102"
        server.waitForLine("recv type 41 (version 1, 14 bytes): 02 02 00 04 61 31 30 31 00 04 61 31 30 32", 20000);
        MidletHarness.waitFor(GameScreen.class, 20000);
        // the server's new look of the avatar carries speed 6
        long end = System.currentTimeMillis() + 10000;
        while (AppContext.player.speed != 6 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(6, AppContext.player.speed);
    }

    @Test
    public void a2InventoryThrowsAnItemAway() throws Exception {
        ItemListScreen items = openInventory();
        // right: the tab "Thời trang" (its list shows, one tab's list under every tab); the hat, "Menu" > "Hủy", "Có"
        MidletHarness.press(-4);
        assertTrue(ItemListScreen.getItemList(items).visible);
        MidletHarness.press(-2);
        MidletHarness.press(-7);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.waitForMessage("Bạn có chắc muốn hủy?", 20000);
        MidletHarness.press(-6);
        // byte 4, utf "a201"
        server.waitForLine("recv type 41 (version 1, 7 bytes): 04 00 04 61 32 30 31", 20000);
        long end = System.currentTimeMillis() + 10000;
        while (items.items.size() != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(3, items.items.size());
        assertTrue(Display2.getCurrent() == items);
        MidletHarness.press(-6);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @Test
    public void a3InventoryStoresTheVehicle() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        // the select key on "banbe" opens the avatar bar; its last button is "Phương tiện"
        MidletHarness.press(-5);
        MidletHarness.press(-3);
        MidletHarness.press(-5);
        MidletHarness.waitFor(ItemListScreen.class, 20000);
        assertEquals(ItemListScreen.MODE_SELL, ItemListScreen.currentMode);
        // "Menu" > "Cất"
        MidletHarness.press(-7);
        MidletHarness.press(-5);
        // byte 2, 1 item: utf "0" (no vehicle)
        server.waitForLine("recv type 41 (version 1, 5 bytes): 02 01 00 01 30", 20000);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @Test
    public void b1ShopSellsAnItemForDau() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        // left soft key's menu > "Cửa hàng"
        MidletHarness.press(-6);
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        // byte 1, catalogue 12, from 0
        server.waitForLine("recv type 46 (version 1, 4 bytes): 01 0c 00 ", 20000);
        MidletHarness.waitFor(PagedListScreen.class, 20000);
        // the first item ("Áo sơ mi"), "Mua", the one price the player can pay: 500 Đậu
        MidletHarness.press(-2);
        MidletHarness.press(-5);
        MidletHarness.press(-5);
        // byte 2, payment 2 (Đậu), byte 1, utf "s301"
        server.waitForLine("recv type 46 (version 1, 9 bytes): 02 02 01 00 04 73 33 30 31", 20000);
        MidletHarness.waitForMessage("Bạn đã mua thành công.", 20000);
        assertEquals(500L, Dialogs.localPlayer.balance);
        MidletHarness.press(-5);
        // 25 items: a tap on the left edge (the previous page's arrow) goes round to the last page
        int perPage = PagedListScreen.getItemsPerPage();
        Display2.canvas.pointerPressed(2, Display2.height / 2);
        server.waitForLine("recv type 46 (version 1, 4 bytes): 01 01 " + Integer.toHexString(0x100 | 24 / perPage * perPage).substring(1) + " ", 20000);
        MidletHarness.press(-7);
        MidletHarness.waitFor(GameScreen.class, 20000);
    }

    @Test
    public void c1GiftGivesAnOwnItemToTheAvatarInFront() throws Exception {
        MidletHarness.waitFor(GameScreen.class, 20000);
        assertEquals("banbe", ((GameScreen) Display2.getCurrent()).target.label);
        // avatar bar > "Hành động" > "Tặng quà" > "Tài sản"
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        MidletHarness.press(-5);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        // byte 6: every own item
        server.waitForLine("recv type 41 (version 1, 1 bytes): 06", 20000);
        MidletHarness.waitFor(ItemListScreen.class, 20000);
        assertEquals(ItemListScreen.MODE_VIEW, ItemListScreen.currentMode);
        // the second piece of clothing, then "Có"
        MidletHarness.press(-2);
        MidletHarness.press(-4);
        MidletHarness.press(-5);
        MidletHarness.waitForMessage("Bạn có chắc muốn tặng banbe Quần jean ?", 20000);
        MidletHarness.press(-5);
        // byte 53, int receiver 2, utf "a102", int kind 8
        server.waitForLine("recv type 51 (version 1, 15 bytes): 35 00 00 00 02 00 04 61 31 30 32 00 00 00 08", 20000);
        MidletHarness.waitForMessage("Bạn đã tặng quà cho banbe.", 20000);
        MidletHarness.waitFor(GameScreen.class, 20000);
        MidletHarness.press(-5);
    }
}
