/*
 * Decodes server packets for the pet battle, inventory, shop, room and mini-game screens.
 * handlePacket switches on the packet's type character, then, for every type except 'D', on a
 * sub-command byte read first from the body. It reads the remaining fields in wire order and
 * passes them to whichever screen Display2.currentScreen holds, often only after an instanceof
 * check. The map field carries a BattleScreen between packets so that later item, monster and shop
 * packets can update it. The private helpers hold wire layouts shared by several branches, and
 * every exception is caught and printed, so a packet can end up partly applied.
 */
package b;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

/**
 * Keeps one piece of state between calls, map, so item, monster and shop packets depend on an
 * earlier packet having set it on this same instance.
 */
public final class PacketHandler5 implements PacketListener {

    /**
     * Assigned by 'B' 1 (always new) and 'B' 34 (rebound), and created lazily by 'C' 1 and 'E' 62
     * when null; 'B' 5, 'B' 10, 'B' 16, 'B' 17 and 'C' 2 use it without checking for null.
     */
    private BattleScreen map;

    /**
     * packet.input() is read as a sequential stream, so every field must be consumed in the exact
     * order written, including ones this client ignores; dropping or reordering a single read
     * shifts every later field of that packet.
     */
    public final void handlePacket(Packet packet) {
        // The one try covers every branch; after a failed read nothing later in that packet is
        // applied, while anything already done (screens paused, items added, dialogs shown) stays
        // in effect.
        try {
            switch (packet.type) {
                case 'B':
                    // An unknown sub-command value matches no case and leaves the rest of the
                    // packet unread.
                    switch (packet.input().readByte()) {
                        case 1: {
                            // The first int is the owner's user id; it is stored in score and
                            // compared with the local player's id to set isHome.
                            int userID = packet.input().readInt();

                            this.map = new BattleScreen();
                            this.map.score = userID;
                            // isHome decides both the primary command below and, in the item loop,
                            // whether items of kind 4 carry a frame-timing array on the wire.
                            this.map.isHome = (userID == Dialogs.localPlayer.id);
                            BattleScreen c = this.map;
                            // Command ids 0, 1 and 2 are routed back to this BattleScreen; home
                            // and visiting screens differ only in the id and label of the primary
                            // command.
                            c.menuCommand = new Command2(0, "Menu", c);
                            if (c.isHome) {
                                c.primaryCommand = new Command2(1, StakeWatcher.getLabel(139), c);
                            } else {
                                c.primaryCommand = new Command2(2, StakeWatcher.getLabel(395), c);
                            }
                            // The slot layout byte precedes the monster list on the wire, so it
                            // has to be read here, before the monster count.
                            c.setupSlots(packet.input().readByte());

                            // Signed byte count: a negative value skips the loop, and at most 127
                            // monsters can be sent.
                            byte monsterCount = packet.input().readByte();
                            for (int i = 0; i < monsterCount; i++) {
                                // Each monster uses the same layout as 'C' 2 via readPlayerData,
                                // and is registered before the overlay and item loops so they can
                                // find it with findMonsterById.
                                Pet monster = new Pet(this.map);
                                readPlayerData(monster, packet);
                                this.map.addMonster(monster);
                            }
                            // Overlays name an owner monster by id; an overlay whose owner was not
                            // in the list above is read and dropped.
                            byte overlayCount = packet.input().readByte();
                            for (int i = 0; i < overlayCount; i++) {
                                ItemSlot2 overlay = new ItemSlot2();
                                overlay.id = packet.input().readInt();
                                overlay.name = packet.input().readUTF();
                                // Unnamed reads consume fields this client ignores; the record is
                                // id, name, ignored string, level byte, three ignored ints, owner
                                // id, ignored int.
                                packet.input().readUTF();
                                overlay.level = packet.input().readByte();
                                packet.input().readInt();
                                packet.input().readInt();
                                packet.input().readInt();
                                // The owner id sits in the eighth position; the int after it is
                                // still read so the next overlay record starts at the right byte.
                                int ownerID = packet.input().readInt();
                                packet.input().readInt();
                                Pet monster = this.map.findMonsterById(ownerID);
                                if (monster != null) monster.addOverlay(overlay);
                            }
                            // Item record: index, resource path, slot byte, ignored string, kind
                            // byte, three ignored ints, owner pet id, duration, interval, elapsed,
                            // then an optional timing array.
                            byte itemCount = packet.input().readByte();
                            for (int i = 0; i < itemCount; i++) {
                                AnimatedSprite item = new AnimatedSprite(this.map);
                                item.index = packet.input().readInt();
                                item.resourcePath = packet.input().readUTF();
                                // The slot byte is kept locally and passed to addItem, not stored
                                // on the sprite.
                                byte slot = packet.input().readByte();
                                packet.input().readUTF();
                                // offsetX holds a kind byte. Only kind 4 on a home screen reads a
                                // timing array: for example kind 4 with count 3 consumes three
                                // more ints into frameTimes. On a visiting screen nothing extra is
                                // read, so the sender has to omit the array there.
                                item.offsetX = packet.input().readByte();
                                packet.input().readInt();
                                packet.input().readInt();
                                packet.input().readInt();
                                int petID = packet.input().readInt();
                                int duration = packet.input().readInt();
                                int interval = packet.input().readInt();
                                item.elapsed = packet.input().readInt();
                                if ((item.offsetX == 4) && this.map.isHome) {
                                    // readCount rejects a count larger than the bytes still
                                    // available, before the array is allocated.
                                    int count = readCount(packet);
                                    item.frameTimes = new int[count];
                                    for (int j = 0; j < count; j++) item.frameTimes[j] = packet.input().readInt();
                                }
                                byte[] durationFields = FormatUtil.splitDuration(item.elapsed);
                                new StringBuffer().append("Bảo hành: ").append(durationFields[3]).append(" ng ").append(durationFields[0]).append(" h").toString();

                                // The item is placed even when its owner is missing or the
                                // interval is zero; only the timed action below depends on those.
                                this.map.addItem(item, slot);
                                Pet owner = this.map.findMonsterById(petID);
                                // The action starts only when the owner exists and interval is
                                // positive, e.g. interval 0 leaves a placed but idle item.
                                if (owner != null && interval > 0) {
                                    owner.startAction(item, false);
                                    // setDuration runs after startAction with the duration and
                                    // interval read from this record.
                                    owner.setDuration(duration, interval);
                                }
                            }
                            // Parsing is complete here; the rest only brings the new screen up.
                            c = this.map;
                            c.onPause();
                            // Replaces the shared static screen stack with an empty one before
                            // showing, so the new battle screen becomes the bottom of navigation
                            // and earlier stacked screens are dropped.
                            BaseScreen.screenStack = new Stack();
                            c.show(0);
                            // The start time is marked after show, then PetSelectScreen.quitting
                            // is cleared.
                            c.markStartTime();
                            PetSelectScreen.quitting = false;
                            // Returning here has the same effect as break, since nothing follows
                            // the outer switch inside the try.
                            return;
                        }

                        // Opens an inventory listing in mode 2 on top of map, with per-item flags
                        // and levels kept in arrays parallel to the items Vector.
                        case 5: {
                            byte itemCount = packet.input().readByte();
                            // Sized from a signed byte; a negative count would fail here with
                            // NegativeArraySizeException, which the outer catch prints.
                            boolean[] flags = new boolean[itemCount];
                            int[] levels = new int[itemCount];
                            Vector items = new Vector();
                            for (int i = 0; i < itemCount; i++) {
                                Item item = new Item();
                                item.id = packet.input().readInt();
                                item.name = packet.input().readUTF();
                                byte flag = packet.input().readByte();
                                // Any non-negative flag byte counts as true, 0 included; only
                                // negative values give false.
                                if (flag >= 0) flags[i] = true; else flags[i] = false;
                                item.description = packet.input().readUTF();
                                item.subtitle = packet.input().readUTF();
                                item.type = packet.input().readByte();
                                item.price = packet.input().readInt();
                                item.cost = packet.input().readInt();
                                item.level = packet.input().readInt();
                                int levelField = packet.input().readInt();
                                int typeField = packet.input().readInt();
                                // The level becomes -1 when the level field is -1 or the type
                                // field is zero or negative. For example level 5 with type 0 gives
                                // -1, and level 5 with type 3 gives 5.
                                if ((levelField == -1) || (typeField <= 0)) levels[i] = -1; else levels[i] = levelField;
                                item.durationSeconds = packet.input().readInt();
                                items.addElement(item);
                            }
                            // Pauses the battle screen before the inventory is shown over it.
                            this.map.onPause();
                            PetInventoryScreen inventory = new PetInventoryScreen(this.map);
                            // Index i of levels and flags describes element i of items, so the
                            // three must stay in the same order.
                            inventory.loadItems(items, levels, flags);
                            inventory.setMode((byte) 2);
                            inventory.show(2);
                            break;
                        }

                        // Six ints in fixed order; they are still consumed when the current screen
                        // is not a BattleScreen and then dropped.
                        case 7: {
                            int monsterID = packet.input().readInt();
                            int level = packet.input().readInt();
                            int quality = packet.input().readInt();
                            int health = packet.input().readInt();
                            int maxHealth = packet.input().readInt();
                            int power = packet.input().readInt();
                            if (Display2.currentScreen instanceof BattleScreen) {
                                ((BattleScreen) Display2.currentScreen).applyMonsterStats(monsterID, level, quality, health, maxHealth, power);
                            }
                            break;
                        }

                        // The status byte decides the rest of the layout: non-zero is followed by
                        // three ints, zero by a notice string.
                        case 8: {
                            byte status = packet.input().readByte();
                            int petID = packet.input().readInt();
                            // Every non-zero status, negative included, takes the three-int path.
                            if (status != 0) {
                                int value1 = packet.input().readInt();
                                int value2 = packet.input().readInt();
                                int value3 = packet.input().readInt();
                                if (Display2.currentScreen instanceof BattleScreen) {
                                    ((BattleScreen) Display2.currentScreen).trainMonster(petID, value1, value2, value3);
                                }
                            } else {
                                // On the zero path the screen is still told with zeros for the
                                // pet, and then the notice is read and shown.
                                if (Display2.currentScreen instanceof BattleScreen) {
                                    ((BattleScreen) Display2.currentScreen).trainMonster(petID, 0, 0, 0);
                                }
                                Dialogs.showNotice(packet.input().readUTF());
                            }
                            break;
                        }

                        case 9: {
                            int monsterID = packet.input().readInt();
                            // A 3 by 4 grid read row by row: all four values of row 0, then row 1,
                            // then row 2, 12 ints in all.
                            int[][] stats = new int[3][4];
                            for (int i = 0; i < 3; i++) {
                                for (int j = 0; j < 4; j++) {
                                    stats[i][j] = packet.input().readInt();
                                }
                            }
                            // Three more ints and a description follow the grid, before the screen
                            // check.
                            int thirdValue = packet.input().readInt();
                            int fourthValue = packet.input().readInt();
                            int fifthValue = packet.input().readInt();
                            String description = packet.input().readUTF();
                            if (Display2.currentScreen instanceof BattleScreen) {
                                ((BattleScreen) Display2.currentScreen).showMonsterInfo(monsterID, stats, thirdValue, fourthValue, fifthValue, description);
                            }
                            break;
                        }

                        // The current screen is cast to BaseScreen and paused before any field is
                        // read, so the pause also happens on the failure path.
                        case 10: {
                            BaseScreen current = (BaseScreen) Display2.currentScreen;
                            current.onPause();
                            final int itemID = packet.input().readInt();
                            byte objectType = packet.input().readByte();
                            // On failure only a notice string follows; on success objectType
                            // decides whether an item record follows.
                            boolean success = packet.input().readBoolean();
                            if (success) {
                                PetInventoryScreen menu = null;
                                if (current instanceof PetInventoryScreen) {
                                    menu = (PetInventoryScreen) current;
                                }
                                if (menu != null) {
                                    // The selection flag follows the sign of objectType:
                                    // non-negative passes true and adds the item record below to
                                    // map, negative passes false and removes itemID from map.
                                    menu.setItemSelected(itemID, (objectType >= 0));
                                }
                                if (objectType >= 0) {
                                    // Same item layout as in 'B' 1, but the owner, duration and
                                    // interval ints are read and discarded, so no action is
                                    // started for this item.
                                    AnimatedSprite item = new AnimatedSprite(this.map);
                                    item.index = packet.input().readInt();
                                    item.resourcePath = packet.input().readUTF();
                                    byte slot = packet.input().readByte();
                                    packet.input().readUTF();
                                    item.offsetX = packet.input().readByte();
                                    packet.input().readInt();
                                    packet.input().readInt();
                                    packet.input().readInt();
                                    packet.input().readInt();
                                    packet.input().readInt();
                                    item.elapsed = packet.input().readInt();
                                    // The kind-4 timing array depends on map.isHome here too, so
                                    // map must be the screen built for the same owner.
                                    if ((item.offsetX == 4) && this.map.isHome) {
                                        int count = readCount(packet);
                                        item.frameTimes = new int[count];
                                        for (int i = 0; i < count; i++) item.frameTimes[i] = packet.input().readInt();
                                    }
                                    this.map.addItem(item, slot);
                                } else {
                                    this.map.removeItem(itemID);
                                }
                            } else {
                                Dialogs.showNotice(packet.input().readUTF());
                            }
                            break;
                        }
                        // Success is followed by nothing more; failure is followed by a notice
                        // that is shown with the extra true argument.
                        case 12: {
                            int objectID = packet.input().readInt();
                            boolean success = packet.input().readBoolean();
                            if (success) {
                                // Pausing happens only on success here, unlike 'B' 10, which
                                // pauses before reading.
                                BaseScreen current = (BaseScreen) Display2.currentScreen;
                                current.onPause();
                                PetInventoryScreen menu = null;
                                if (current instanceof PetInventoryScreen) {
                                    menu = (PetInventoryScreen) current;
                                }
                                if (menu != null) {
                                    menu.removeItem(objectID);
                                }
                            } else {
                                Dialogs.showNotice(packet.input().readUTF(), true);
                            }
                            break;
                        }

                        case 13: {
                            int petID = packet.input().readInt();
                            if (Display2.currentScreen instanceof BattleScreen) {
                                ((BattleScreen) Display2.currentScreen).removeMonster(petID);
                            }
                            break;
                        }
                        // The notice is read only when success is 0, but the slot is updated on an
                        // open inventory either way.
                        case 14: {
                            int itemID = packet.input().readInt();
                            int slot = packet.input().readInt();
                            byte success = packet.input().readByte();
                            if (success == 0) {
                                Dialogs.showNotice(packet.input().readUTF());
                            }
                            if (Display2.currentScreen instanceof PetInventoryScreen) {
                                ((PetInventoryScreen) Display2.currentScreen).setItemSlot(slot, itemID);
                            }
                            break;
                        }
                        // Item record as in 'B' 5 without the flag byte and the type field; the
                        // list is shown in mode 0.
                        case 16: {
                            int itemCount = readCount(packet);
                            int[] levels = new int[itemCount];
                            boolean[] flags = new boolean[itemCount];
                            Vector items = new Vector();
                            for (int i = 0; i < itemCount; i++) {
                                Item item = new Item();
                                item.id = packet.input().readInt();
                                item.name = packet.input().readUTF();
                                item.description = packet.input().readUTF();
                                item.subtitle = packet.input().readUTF();
                                item.type = packet.input().readByte();
                                item.price = packet.input().readInt();
                                item.cost = packet.input().readInt();
                                item.level = packet.input().readInt();
                                levels[i] = packet.input().readInt();
                                // The flag comes from the level alone: levels[i] > 0 gives true,
                                // so level 0 or any negative level gives false.
                                if (levels[i] > 0) flags[i] = true; else flags[i] = false;
                                item.durationSeconds = packet.input().readInt();
                                items.addElement(item);
                            }
                            PetInventoryScreen menu = new PetInventoryScreen(this.map);
                            menu.loadItems(items, levels, flags);
                            menu.setMode((byte) 0);
                            menu.show(2);
                            break;
                        }
                        // Wire layout identical to sub-command 16; only the inventory mode differs
                        // (1 instead of 0).
                        case 17: {
                            int itemCount = readCount(packet);
                            Vector items = new Vector();
                            int[] levels = new int[itemCount];
                            boolean[] flags = new boolean[itemCount];
                            for (int i = 0; i < itemCount; i++) {
                                Item item = new Item();
                                item.id = packet.input().readInt();
                                item.name = packet.input().readUTF();
                                item.description = packet.input().readUTF();
                                item.subtitle = packet.input().readUTF();
                                item.type = packet.input().readByte();
                                item.price = packet.input().readInt();
                                item.cost = packet.input().readInt();
                                item.level = packet.input().readInt();
                                levels[i] = packet.input().readInt();
                                if (levels[i] > 0) flags[i] = true; else flags[i] = false;
                                item.durationSeconds = packet.input().readInt();
                                items.addElement(item);
                            }
                            PetInventoryScreen menu = new PetInventoryScreen(this.map);
                            menu.loadItems(items, levels, flags);
                            menu.setMode((byte) 1);
                            menu.show(2);
                            break;
                        }
                        case 20: {
                            int monsterID = packet.input().readInt();
                            if (Display2.currentScreen instanceof BattleScreen) {
                                ((BattleScreen) Display2.currentScreen).refreshMonster(monsterID);
                            }
                            break;
                        }
                        case 21: {
                            byte success = packet.input().readByte();
                            if (success != 0) {
                                int monsterID = packet.input().readInt();
                                int duration = packet.input().readInt();
                                if (Display2.currentScreen instanceof BattleScreen) {
                                    ((BattleScreen) Display2.currentScreen).addDuration(monsterID, success, duration);
                                }
                            } else {
                                Dialogs.showNotice(packet.input().readUTF());
                            }
                            break;
                        }
                        case 22: {
                            // The leading byte is consumed and ignored; maxPlayers ends up in
                            // miniGame.resultCode.
                            packet.input().readByte();
                            int maxPlayers = packet.input().readInt();
                            // Each Game record holds a player id, name, uid, seven ints and a type
                            // byte, the same layout as 'E' 65.
                            int playerCount = readCount(packet);
                            Game[] players = new Game[playerCount];
                            for (int i = 0; i < playerCount; i++) {
                                Game player = new Game();
                                player.playerId = packet.input().readInt();
                                player.name = packet.input().readUTF();
                                player.uid = packet.input().readUTF();
                                player.level = packet.input().readInt();
                                player.maxHealth = packet.input().readInt();
                                player.health = packet.input().readInt();
                                player.speed = packet.input().readInt();
                                player.score = packet.input().readInt();
                                player.distance = packet.input().readInt();
                                player.finishTime = packet.input().readInt();
                                player.type = packet.input().readByte();
                                players[i] = player;
                            }
                            // The room screen is created only to host the MiniGameScreen and is
                            // not shown by this branch.
                            GameRoomScreen room = new GameRoomScreen();
                            MiniGameScreen miniGame = new MiniGameScreen(room);
                            Pet selectedPet = new Pet(null);
                            // The first record supplies the id and name of the pet passed to
                            // startRace in mode 2, so the list is expected to hold at least one
                            // player.
                            selectedPet.index = players[0].playerId;
                            selectedPet.spriteName = players[0].name;
                            miniGame.resultCode = maxPlayers;
                            miniGame.startRace(players, selectedPet, (byte) 2);
                            break;
                        }
                        case 24: {
                            // Uses the overlay record of 'B' 1, except that the int 'B' 1 treats
                            // as owner id is kept as countdowns[i]; pets and countdowns are
                            // parallel arrays.
                            byte petCount = packet.input().readByte();
                            ItemSlot2[] pets = new ItemSlot2[petCount];
                            int[] countdowns = new int[petCount];
                            for (int i = 0; i < petCount; i++) {
                                ItemSlot2 pet = new ItemSlot2();
                                pet.id = packet.input().readInt();
                                pet.name = packet.input().readUTF();
                                packet.input().readUTF();
                                pet.level = packet.input().readByte();
                                packet.input().readInt();
                                packet.input().readInt();
                                packet.input().readInt();
                                countdowns[i] = packet.input().readInt();
                                packet.input().readInt();
                                pets[i] = pet;
                            }
                            if (Display2.currentScreen instanceof BattleScreen) {
                                ((BattleScreen) Display2.currentScreen).updateSlots(pets, countdowns);
                            }
                            break;
                        }
                        // Three ints become the data of command 15 and the fourth is the score
                        // shown in the dialog.
                        case 25: {
                            int value1 = packet.input().readInt();
                            int value2 = packet.input().readInt();
                            int value3 = packet.input().readInt();
                            int userScore = packet.input().readInt();
                            if (Display2.currentScreen instanceof BattleScreen) {
                                BattleScreen screen = (BattleScreen) Display2.currentScreen;
                                int score = userScore;
                                Command2 okLabel;
                                (okLabel = new Command2(15, StakeWatcher.getLabel(337), screen)).data = new int[] { value1, value2, value3 };
                                // Dialog text is label 650, then the score through
                                // formatThousands, then a space and label 25; the OK button is
                                // command 15 and the second button is Dialogs.okOption.
                                Dialogs.showDialog(new StringBuffer().append(StakeWatcher.getLabel(650)).append(FormatUtil.formatThousands((long) score)).append(" ").append(StakeWatcher.getLabel(25)).toString(), okLabel, Dialogs.okOption);
                            }
                            break;
                        }
                        // The second int only appears inside the message text; the first goes into
                        // command 16's data as an Integer.
                        case 26: {
                            int newPlayerID = packet.input().readInt();
                            int quality = packet.input().readInt();
                            String message = "Bạn cần " + quality + " mGold để hòan tất luyện tập";
                            if (Display2.currentScreen instanceof BattleScreen) {
                                BattleScreen screen = (BattleScreen) Display2.currentScreen;
                                String messageCopy = message;
                                Command2 p;
                                (p = new Command2(16, StakeWatcher.getLabel(337), screen)).data = new Integer(newPlayerID);
                                Dialogs.showDialog(messageCopy, p, Dialogs.okOption);
                            }
                            break;
                        }
                        case 27: {
                            // objectType 2 carries slot id, sprite id and a name; any other value
                            // carries slot id, message, three ints and an object id.
                            byte objectType = packet.input().readByte();
                            if (objectType == 2) {
                                int slotID = packet.input().readInt();
                                int spriteID = packet.input().readInt();
                                String name = packet.input().readUTF();
                                // For objectType 2 the name is shown as the dialog text before the
                                // bonus is applied.
                                Dialogs.showDialog(name, true);
                                if (Display2.currentScreen instanceof BattleScreen) {
                                    ((BattleScreen) Display2.currentScreen).applyBonusB(slotID, spriteID);
                                }
                            } else {
                                // All six fields are read before the current screen is paused,
                                // which happens whatever its type.
                                int slotID = packet.input().readInt();
                                String message = packet.input().readUTF();
                                int value1 = packet.input().readInt();
                                int value2 = packet.input().readInt();
                                int value3 = packet.input().readInt();
                                int objectID = packet.input().readInt();
                                ((BaseScreen) Display2.currentScreen).onPause();
                                // On a battle screen the monster and bonus are applied and a plain
                                // dialog is shown; elsewhere only a dialog with command 50 on
                                // Dialogs.dialogScreen appears, and the parsed values are unused.
                                if (Display2.currentScreen instanceof BattleScreen) {
                                    ((BattleScreen) Display2.currentScreen).addWildMonster(slotID, message, value1, value2);
                                    ((BattleScreen) Display2.currentScreen).applyBonusB(objectID, value3);
                                    Dialogs.showDialog("Bạn đã nhận được trứng pet", true);
                                } else {
                                    Dialogs.showDialog("Bạn đã nhận được trứng pet", new Command2(50, "Ok", Dialogs.dialogScreen), null);
                                }
                            }
                            break;
                        }
                        // Reads a replacement pet for the current battle screen, or into a
                        // throwaway BattleScreen so that the stream is still consumed when another
                        // screen is showing.
                        case 28: {
                            BattleScreen screen;
                            Pet newPet;
                            if (Display2.currentScreen instanceof BattleScreen) {
                                screen = (BattleScreen) Display2.currentScreen;
                                newPet = new Pet(screen);
                            } else {
                                screen = null;
                                newPet = new Pet(new BattleScreen());
                            }
                            // The layout matches readPlayerData up to the stats, without the
                            // mode-10 extras and the two item lists.
                            newPet.index = packet.input().readInt();
                            newPet.spriteName = packet.input().readUTF();
                            newPet.slot = packet.input().readByte();
                            newPet.petName = packet.input().readUTF();
                            newPet.mode = packet.input().readByte();
                            for (int i = 0; i < 3; i++) {
                                for (int j = 0; j < 4; j++) {
                                    newPet.stats[i][j] = packet.input().readInt();
                                }
                            }
                            // The ints at the positions readPlayerData uses for the three timers
                            // are read and discarded; fixed values 5, 7 and 10 are set instead,
                            // and one more int closes the record.
                            packet.input().readInt();
                            newPet.hungerCap = packet.input().readInt();
                            newPet.sleepTimer = 5;
                            packet.input().readInt();
                            newPet.sleepCap = packet.input().readInt();
                            newPet.hungerTimer = 7;
                            packet.input().readInt();
                            newPet.playCap = packet.input().readInt();
                            newPet.playTimer = 10;
                            packet.input().readInt();
                            newPet.lastTick = System.currentTimeMillis();
                            // The slot read from the wire is overwritten with 0 before the pet
                            // replaces the existing one.
                            newPet.slot = 0;
                            if (screen != null) {
                                screen.replaceMonster(newPet);
                            }
                            break;
                        }
                        case 29: {
                            int first = packet.input().readInt();
                            int second = packet.input().readInt();
                            if (Display2.currentScreen instanceof BattleScreen) {
                                BattleScreen screen = (BattleScreen) Display2.currentScreen;
                                screen.upgradeQuality(first, second);
                            }
                            break;
                        }
                        // Types 0 and 1 share one layout, with type 0 adding a user id and monster
                        // level before the two ids and an option byte after them; type 2 mirrors
                        // the 'B' 27 type-2 record.
                        case 31: {
                            byte objectType = packet.input().readByte();
                            switch (objectType) {
                                case 0:
                                case 1: {
                                    // -1 marks "no user id"; a type-0 packet that carries user id
                                    // -1 is therefore handled below as if it were type 1.
                                    int userID = -1;
                                    int monsterLevel = -1;
                                    if (objectType == 0) {
                                        userID = packet.input().readInt();
                                        monsterLevel = packet.input().readInt();
                                    }
                                    int firstId = packet.input().readInt();
                                    int secondId = packet.input().readInt();
                                    byte option = 0;
                                    if (objectType == 0) {
                                        option = packet.input().readByte();
                                    }
                                    String message = packet.input().readUTF();
                                    // On a pet selection screen a single OK (command 6) is shown
                                    // whose data holds four Integers for type 0 or two for type 1,
                                    // and the packet ends with return.
                                    if (Display2.currentScreen instanceof PetSelectScreen) {
                                        PetSelectScreen curScreen = (PetSelectScreen) Display2.currentScreen;
                                        Command2 cb = new Command2(6, "OK", curScreen);
                                        if (userID != -1) {
                                            cb.data = new Integer[]{new Integer(firstId), new Integer(secondId), new Integer(userID), new Integer(monsterLevel)};
                                        } else {
                                            cb.data = new Integer[]{new Integer(firstId), new Integer(secondId)};
                                        }
                                        Dialogs.showDialog(message, cb, Dialogs.okOption);
                                        return;
                                    }
                                    // Elsewhere only type 0 prompts. Both buttons are command 40
                                    // with six Integers that differ only in the fifth, 1 on the
                                    // first button and 0 on the second.
                                    if (userID != -1) {
                                        ((BaseScreen) Display2.currentScreen).onPause();
                                        Command2 cb;
                                        (cb = new Command2(40, "Chấp nhận", Dialogs.dialogScreen)).data = new Integer[]{new Integer(userID), new Integer(firstId), new Integer(secondId), new Integer(option), new Integer(1), new Integer(monsterLevel)};
                                        Command2 ca;
                                        (ca = new Command2(40, "Từ chối", Dialogs.dialogScreen)).data = new Integer[]{new Integer(userID), new Integer(firstId), new Integer(secondId), new Integer(option), new Integer(0), new Integer(monsterLevel)};
                                        Dialogs.showDialog(message, cb, ca);
                                    }
                                    break;
                                }

                                case 2: {
                                    int slotID = packet.input().readInt();
                                    int spriteID = packet.input().readInt();
                                    String message = packet.input().readUTF();
                                    Dialogs.showDialog(message, true);
                                    if (Display2.currentScreen instanceof BattleScreen) {
                                        ((BattleScreen) Display2.currentScreen).applyBonusB(slotID, spriteID);
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        // Shown only on a battle screen, which is paused first; command 18 carries
                        // the first int as its data.
                        case 32: {
                            int quality = packet.input().readInt();
                            String message = packet.input().readUTF();
                            if (Display2.currentScreen instanceof BattleScreen) {
                                BattleScreen screen = (BattleScreen) Display2.currentScreen;
                                screen.onPause();
                                Command2 ok;
                                (ok = new Command2(18, StakeWatcher.getLabel(337), screen)).data = new Integer(quality);
                                Dialogs.showDialog(message, ok, Dialogs.okOption);
                            }
                            break;
                        }
                        // Same layout and flow as sub-command 32, but the OK button is command 19.
                        case 33: {
                            int quality = packet.input().readInt();
                            String message = packet.input().readUTF();
                            if (Display2.currentScreen instanceof BattleScreen) {
                                BattleScreen screen = (BattleScreen) Display2.currentScreen;
                                screen.onPause();
                                Command2 ok;
                                (ok = new Command2(19, StakeWatcher.getLabel(337), screen)).data = new Integer(quality);
                                Dialogs.showDialog(message, ok, Dialogs.okOption);
                            }
                            break;
                        }
                        case 34: {
                            int selectedPetId = packet.input().readInt();
                            byte unlockQuality = packet.input().readByte();
                            // Read with readInt rather than readCount, so this count is not
                            // checked against the remaining bytes.
                            int petCount = packet.input().readInt();
                            Vector pets = new Vector();
                            // Runs exactly petCount times and keeps wire order in the Vector: for
                            // petCount 3, i takes 2, 1, 0. Zero or a negative count runs no
                            // iterations.
                            for (int i = petCount; --i >= 0;) {
                                int[][] stats;
                                Pet pet = new Pet(null);
                                pet.index = packet.input().readInt();
                                pet.spriteName = packet.input().readUTF();
                                pet.petName = packet.input().readUTF();
                                pet.mode = packet.input().readByte();
                                // Stats are read row by row into a fresh 3 by 4 array, the same
                                // 12-int order as readPlayerData.
                                stats = new int[3][4];
                                int[] levelLine = stats[0];
                                levelLine[0] = packet.input().readInt();
                                levelLine[1] = packet.input().readInt();
                                levelLine[2] = packet.input().readInt();
                                levelLine[3] = packet.input().readInt();
                                levelLine = stats[1];
                                levelLine[0] = packet.input().readInt();
                                levelLine[1] = packet.input().readInt();
                                levelLine[2] = packet.input().readInt();
                                levelLine[3] = packet.input().readInt();
                                levelLine = stats[2];
                                levelLine[0] = packet.input().readInt();
                                levelLine[1] = packet.input().readInt();
                                levelLine[2] = packet.input().readInt();
                                levelLine[3] = packet.input().readInt();
                                pet.stats = stats;
                                pets.addElement(pet);
                            }
                            // map is rebound to the current battle screen, the pet selection
                            // screen's game, or a new BattleScreen, so later packets act on the
                            // screen chosen here.
                            if (Display2.currentScreen instanceof BattleScreen) {
                                this.map = (BattleScreen) Display2.currentScreen;
                            } else if (Display2.currentScreen instanceof PetSelectScreen) {
                                this.map = ((PetSelectScreen) Display2.currentScreen).game;
                            } else {
                                this.map = new BattleScreen();
                            }
                            PetSelectScreen selectScreen = new PetSelectScreen(this.map);
                            selectScreen.cursor = selectedPetId;
                            // The selection screen gets timerA as its slot flags, slotCount -1 and
                            // no overlays; the byte read second is passed to populate.
                            selectScreen.slotFlags = BattleScreen.timerA;
                            selectScreen.slotCount = -1;
                            selectScreen.populate(pets, null, unlockQuality);
                            selectScreen.show(0);
                            break;
                        }
                        case 35: {
                            // Modes 0 and 1 share one layout; mode 2 has its own; any other mode
                            // leaves the body unread.
                            byte mode = packet.input().readByte();
                            switch (mode) {
                                case 0:
                                case 1: {
                                    int itemId = packet.input().readInt();
                                    int itemLevel = packet.input().readInt();
                                    int sparkleEffect = packet.input().readInt();
                                    int starEffect = packet.input().readInt();
                                    String message = packet.input().readUTF();
                                    // Mode 1 opens a panel on the dialog screen with the fields in
                                    // a different argument order than read; mode 0 pauses the
                                    // current screen and shows only the message.
                                    if (mode != 0) {
                                        Dialogs.dialogScreen.showPanel(itemId, itemLevel, sparkleEffect, message, starEffect);
                                    } else {
                                        ((BaseScreen) Display2.currentScreen).onPause();
                                        Dialogs.showNotice(message);
                                    }
                                    break;
                                }
                                // Two ints and a message; the message is shown first, then the
                                // ints go to applyBonusA on a battle screen.
                                case 2: {
                                    int isRefund = packet.input().readInt();
                                    int isConfirm = packet.input().readInt();
                                    String confirmMessage = packet.input().readUTF();
                                    Dialogs.showDialog(confirmMessage, true);
                                    if (Display2.currentScreen instanceof BattleScreen) {
                                        ((BattleScreen) Display2.currentScreen).applyBonusA(isRefund, isConfirm);
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;

                case 'C':
                    switch (packet.input().readByte()) {
                        case 1: {
                            // Creates map if no battle packet has set it, so the shop can open
                            // without one.
                            if (this.map == null) {
                                this.map = new BattleScreen();
                            }
                            this.map.subMenu = new PetShopScreen(this.map);
                            // The four lists must be read in wire order (simple, standard, basic,
                            // extended), but they fill slots 1, 2, 3 and then 0.
                            Item[] simpleItems = readSimpleItems(packet);
                            Item[] standardItems = readStandardItems(packet);
                            Item[] basicItems = readBasicItems(packet);
                            Item[] extendedItems = readExtendedItems(packet);
                            this.map.subMenu.fillSlot(standardItems, (byte) 1);
                            this.map.subMenu.fillSlot(basicItems, (byte) 2);
                            this.map.subMenu.fillSlot(extendedItems, (byte) 3);
                            this.map.subMenu.fillSlot(simpleItems, (byte) 0);
                            // The view is refreshed after all four slots are filled, and slot 0 is
                            // selected last.
                            this.map.refreshView();
                            this.map.subMenu.selectSlot(0, true);
                            break;
                        }
                        case 2: {
                            // Appends more monsters using the 'B' 1 layout; map has to be set
                            // already, since no null check is made.
                            byte count = packet.input().readByte();
                            for (int i = 0; i < count; i++) {
                                Pet player = new Pet(this.map);
                                readPlayerData(player, packet);
                                this.map.addMonster(player);
                            }
                            break;
                        }
                    }
                    break;

                // No sub-command byte for 'D': the current screen is paused, then come the list
                // mode, the pets and the overlays.
                case 'D': {
                    ((BaseScreen) Display2.currentScreen).onPause();
                    byte listMode = packet.input().readByte();
                    int petCount = packet.input().readInt();
                    Vector pets = new Vector();
                    // Runs petCount times in wire order, with the per-pet layout of 'B' 34;
                    // petCount is not checked by readCount.
                    for (int i = petCount; --i >= 0;) {
                        Pet player = new Pet(null);
                        player.index = packet.input().readInt();
                        player.spriteName = packet.input().readUTF();
                        player.petName = packet.input().readUTF();
                        player.mode = packet.input().readByte();
                        player.stats = new int[3][4];
                        int[] line = player.stats[0];
                        line[0] = packet.input().readInt();
                        line[1] = packet.input().readInt();
                        line[2] = packet.input().readInt();
                        line[3] = packet.input().readInt();
                        line = player.stats[1];
                        line[0] = packet.input().readInt();
                        line[1] = packet.input().readInt();
                        line[2] = packet.input().readInt();
                        line[3] = packet.input().readInt();
                        line = player.stats[2];
                        line[0] = packet.input().readInt();
                        line[1] = packet.input().readInt();
                        line[2] = packet.input().readInt();
                        line[3] = packet.input().readInt();
                        pets.addElement(player);
                    }
                    int overlayCount = packet.input().readInt();
                    Vector overlays = new Vector();
                    // Overlay records use the 'B' 1 layout, but the owner is matched inside the
                    // record, before its last int is read.
                    for (int i = overlayCount; --i >= 0;) {
                        ItemSlot2 item;
                        (item = new ItemSlot2()).id = packet.input().readInt();
                        item.name = packet.input().readUTF();
                        packet.input().readUTF();
                        item.level = packet.input().readByte();
                        packet.input().readInt();
                        packet.input().readInt();
                        packet.input().readInt();
                        int ownerID = packet.input().readInt();
                        // Linear scan: the overlay is attached to every pet whose index equals
                        // ownerID, and to none if nothing matches; it is kept in overlays either
                        // way.
                        for (int j = 0; j < pets.size(); j++) {
                            Pet owner;
                            if ((owner = (Pet) pets.elementAt(j)).index == ownerID) owner.addOverlay(item);
                        }
                        packet.input().readInt();
                        overlays.addElement(item);
                    }
                    PetSelectScreen selectScreen;
                    // Reuses the selection screen when it is already current, otherwise builds one
                    // over the current battle screen or a new one.
                    if (Display2.currentScreen instanceof BattleScreen) selectScreen = new PetSelectScreen((BattleScreen) Display2.currentScreen);
                    else if (Display2.currentScreen instanceof PetSelectScreen) selectScreen = (PetSelectScreen) Display2.currentScreen;
                    else selectScreen = new PetSelectScreen(new BattleScreen());
                    // These checks still see the previous screen, because the selection screen has
                    // not been shown yet. A trade screen passes its mode and owner score,
                    // tradeType 2 enables challenge and 0 sets mode.
                    if (Display2.currentScreen instanceof TradeScreen) {
                        TradeScreen trade = (TradeScreen) Display2.currentScreen;
                        selectScreen.canChallenge = false;
                        selectScreen.mode = false;
                        selectScreen.slotCount = trade.tradeMode;
                        selectScreen.game.score = trade.owner.score;
                        if (trade.tradeType == 2) {
                            selectScreen.canChallenge = true;
                        } else if (trade.tradeType == 0) {
                            selectScreen.mode = true;
                        }
                    } else if (Display2.currentScreen instanceof GameRoomScreen) {
                        // A room passes its phase, is closed, and its return screen is cleared.
                        GameRoomScreen room = (GameRoomScreen) Display2.currentScreen;
                        selectScreen.slotCount = room.phase;
                        room.close();
                        GameRoomScreen.setReturnScreen((BaseScreen) null);
                    } else if (Display2.currentScreen instanceof MiniGame) {
                        // A mini game passes its phase and enables challenge.
                        selectScreen.slotCount = ((MiniGame) Display2.currentScreen).phase;
                        selectScreen.canChallenge = true;
                    }
                    // Only list mode 4 copies timerA into the slot flags.
                    if (listMode == 4) selectScreen.slotFlags = BattleScreen.timerA;
                    selectScreen.populate(pets, overlays, listMode);
                    // The screen is shown unless listMode is 0 and a selection screen is already
                    // current; in that case the existing screen is only repopulated in place.
                    if (listMode != 0 || !(Display2.currentScreen instanceof PetSelectScreen)) selectScreen.show(0);
                    break;
                }

                case 'E':
                    switch (packet.input().readByte()) {
                        case 8: {
                            // The four header ints are followed by player entries until the stream
                            // reports no bytes available.
                            int roomId = packet.input().readInt();
                            int tableId = packet.input().readInt();
                            int value1 = packet.input().readInt();
                            int value2 = packet.input().readInt();
                            int index = 0;
                            Vector players = new Vector();
                            // entries with a non-positive id carry no further data
                            while (packet.input().available() > 0) {
                                Player player = new Player();
                                player.id = packet.input().readInt();
                                if (player.id > 0) {
                                    player.name = packet.input().readUTF();
                                    packet.input().readLong();
                                    player.description = packet.input().readUTF();
                                    player.cost = packet.input().readInt();
                                    player.price = packet.input().readInt();
                                    player.level = packet.input().readInt();
                                    player.ready = packet.input().readBoolean();
                                    // count is a dense position among the kept players: ids 7, 0,
                                    // 9 give counts 0 and 1, because the 0 entry is skipped
                                    // without advancing index.
                                    player.count = index;
                                    index++;
                                    players.addElement(player);
                                }
                            }
                            ((GameRoomScreen) Display2.currentScreen).onPause();
                            if (Display2.currentScreen instanceof GameRoomScreen) {
                                GameRoomScreen room = (GameRoomScreen) Display2.currentScreen;
                                room.roomId = roomId;
                                room.tableId = tableId;
                                room.loadPlayers(value1, value2, players);
                            }
                            break;
                        }

                        case 9: {
                            // Two leading ints are discarded; then come a player id and a message
                            // for the room.
                            packet.input().readInt();
                            packet.input().readInt();
                            int playerID = packet.input().readInt();
                            String message = packet.input().readUTF();
                            if (Display2.currentScreen instanceof GameRoomScreen) {
                                ((GameRoomScreen) Display2.currentScreen).showMessage(playerID, message);
                            }
                            break;
                        }

                        case 11: {
                            packet.input().readInt();
                            packet.input().readInt();
                            int playerID = packet.input().readInt();
                            if (Display2.currentScreen instanceof GameRoomScreen) {
                                GameRoomScreen room = (GameRoomScreen) Display2.currentScreen;
                                // Only the local player gets the dialog: label 583 with no first
                                // button and command 6 on the room as the second.
                                if (playerID == Dialogs.localPlayer.id) {
                                    Dialogs.showDialog(StakeWatcher.getLabel(583), null, new Command2(6, StakeWatcher.getLabel(337), room));
                                }
                            }
                            break;
                        }

                        case 12: {
                            // Unlike the sub-command 8 entries, this record has no ready flag, and
                            // the leading int is used directly as the player's position.
                            int count = packet.input().readInt();
                            Player player = new Player();
                            player.id = packet.input().readInt();
                            player.name = packet.input().readUTF();
                            packet.input().readLong();
                            player.description = packet.input().readUTF();
                            player.cost = packet.input().readInt();
                            player.price = packet.input().readInt();
                            player.level = packet.input().readInt();
                            player.count = count;
                            if (Display2.currentScreen instanceof GameRoomScreen) {
                                ((GameRoomScreen) Display2.currentScreen).addPlayer(player);
                            }
                            break;
                        }

                        case 14: {
                            int first = packet.input().readInt();
                            int second = packet.input().readInt();
                            // Removal reaches the room either directly or through a
                            // MiniGameScreen's roomScreen, so updates still land while a race is
                            // showing.
                            if (Display2.currentScreen instanceof GameRoomScreen) {
                                ((GameRoomScreen) Display2.currentScreen).remove(first, second);
                            } else if (Display2.currentScreen instanceof MiniGameScreen) {
                                ((MiniGameScreen) Display2.currentScreen).roomScreen.remove(first, second);
                            }
                            break;
                        }

                        case 16: {
                            int playerID = packet.input().readInt();
                            boolean ready = packet.input().readBoolean();
                            // Ready state follows the same routing as sub-command 14.
                            if (Display2.currentScreen instanceof GameRoomScreen) {
                                ((GameRoomScreen) Display2.currentScreen).setReady(playerID, ready);
                            } else if (Display2.currentScreen instanceof MiniGameScreen) {
                                ((MiniGameScreen) Display2.currentScreen).roomScreen.setReady(playerID, ready);
                            }
                            break;
                        }

                        // Accepted and ignored; the rest of the packet is left unread.
                        case 18:
                            break;

                        case 19: {
                            // Two leading ints are discarded; the third names the new owner.
                            packet.input().readInt();
                            packet.input().readInt();
                            int playerID = packet.input().readInt();
                            if (Display2.currentScreen instanceof GameRoomScreen) {
                                ((GameRoomScreen) Display2.currentScreen).setOwner(playerID);
                            }
                            break;
                        }

                        case 62: {
                            packet.input().readInt();
                            int value1 = packet.input().readInt();
                            int value2 = packet.input().readInt();
                            // Each option record is an ignored int, a description, a price byte
                            // and a cost int.
                            int optionCount = readCount(packet);
                            Option[] options = new Option[optionCount];
                            for (int i = 0; i < optionCount; i++) {
                                Option option = new Option();
                                packet.input().readInt();
                                option.description = packet.input().readUTF();
                                option.price = packet.input().readByte();
                                option.cost = packet.input().readInt();
                                options[i] = option;
                            }
                            // Creates map when no earlier packet set it, so the trade screen
                            // always has a parent.
                            if (this.map == null) {
                                this.map = new BattleScreen();
                            }
                            TradeScreen trade = new TradeScreen(this.map, (byte) 0);
                            // The pet and trade mode come from the previous screen: a selection
                            // screen gives pendingPet and slotCount, a MiniGameScreen gives its
                            // pet and fixed mode 22; otherwise both keep the TradeScreen defaults.
                            if (Display2.currentScreen instanceof PetSelectScreen) {
                                PetSelectScreen selectScreen = (PetSelectScreen) Display2.currentScreen;
                                trade.pet = selectScreen.pendingPet;
                                trade.tradeMode = selectScreen.slotCount;
                            } else if (Display2.currentScreen instanceof MiniGameScreen) {
                                MiniGameScreen miniGame = (MiniGameScreen) Display2.currentScreen;
                                trade.pet = new Pet(null);
                                trade.pet = miniGame.pet;
                                trade.tradeMode = 22;
                            }
                            trade.setOptions(options, value1, value2);
                            trade.show(0);
                            break;
                        }

                        case 65: {
                            // Same Game record as 'B' 22, without the leading byte and the
                            // max-players int.
                            int playerCount = readCount(packet);
                            Game[] players = new Game[playerCount];
                            for (int i = 0; i < playerCount; i++) {
                                Game player = new Game();
                                player.playerId = packet.input().readInt();
                                player.name = packet.input().readUTF();
                                player.uid = packet.input().readUTF();
                                player.level = packet.input().readInt();
                                player.maxHealth = packet.input().readInt();
                                player.health = packet.input().readInt();
                                player.speed = packet.input().readInt();
                                player.score = packet.input().readInt();
                                player.distance = packet.input().readInt();
                                player.finishTime = packet.input().readInt();
                                player.type = packet.input().readByte();
                                players[i] = player;
                            }
                            MiniGameScreen miniGame = null;
                            // From a room the race starts in mode 1 with the room and table ids as
                            // leave values; from a trade screen it starts in mode 0 with the
                            // trade's msg and resultY.
                            if (Display2.currentScreen instanceof GameRoomScreen) {
                                GameRoomScreen room = (GameRoomScreen) Display2.currentScreen;
                                room.reset();
                                (miniGame = new MiniGameScreen(room)).startRace(players, room.selectedPet, (byte) 1);
                                miniGame.leaveX = room.roomId;
                                miniGame.leaveY = room.tableId;
                            } else if (Display2.currentScreen instanceof TradeScreen) {
                                TradeScreen trade = (TradeScreen) Display2.currentScreen;
                                (miniGame = new MiniGameScreen(null)).startRace(players, trade.pet, (byte) 0);
                                miniGame.leaveX = trade.msg;
                                miniGame.leaveY = trade.resultY;
                            }
                            miniGame.show(0);
                            break;
                        }
                    }
                    break;

                case 'K': {
                    // Sub-commands 5, 2, 3 and 1 are handled; any other value leaves the body
                    // unread.
                    byte subCmd = packet.input().readByte();
                    if (subCmd == 5) {
                        PacketSender2.sendCancel();
                    } else if (subCmd == 2) {
                        // A zero result byte means a notice string follows; any other value starts
                        // a mini game with no further fields.
                        if (packet.input().readByte() == 0) {
                            Dialogs.showNotice(packet.input().readUTF());
                        } else {
                            try {
                                MiniGame miniGame;
                                // The game class is chosen by the shared
                                // ServerMessageHandler2.mode: 23, 24 and 25 each have their own
                                // class, and every other mode uses MiniGame2.
                                if (ServerMessageHandler2.mode == 23) miniGame = new JumpGame();
                                else if (ServerMessageHandler2.mode == 24) miniGame = new RunnerScreen();
                                else if (ServerMessageHandler2.mode == 25) miniGame = new MiniGameScreen2();
                                else miniGame = new MiniGame2();

                                // onInit runs before show; a failure in either is printed here,
                                // which ends the handling of this packet.
                                miniGame.onInit();
                                miniGame.show(0);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else if (subCmd == 3) {
                        // The leading byte is discarded; the message is used only when the current
                        // screen is a MiniGame.
                        packet.input().readByte();
                        String message = packet.input().readUTF();
                        BaseScreen current = (BaseScreen) Display2.currentScreen;
                        if (current instanceof MiniGame) {
                            // Pending dialogs are cleared and the game's OK becomes command 3 with
                            // no cancel, before the message dialog opens.
                            Dialogs.clearDialogs();
                            MiniGame miniGame = (MiniGame) current;
                            miniGame.okCommand = new Command2(3, StakeWatcher.getLabel(337), miniGame);
                            miniGame.cancelCommand = null;
                            Dialogs.showDialog(message);
                        }
                    } else if (subCmd == 1) {
                        // The field layout depends on ServerMessageHandler2.mode rather than the
                        // packet, so that mode has to match what the server sent; an unlisted mode
                        // reads nothing more.
                        switch (ServerMessageHandler2.mode) {
                            case 23: {
                                byte difficulty = packet.input().readByte();
                                int value1 = packet.input().readInt();
                                int value2 = packet.input().readInt();
                                new JumpGame().startWithDifficulty(difficulty, value1, value2);
                                break;
                            }
                            case 24: {
                                // Level byte, one used int and one discarded int, then exactly six
                                // strings for the runner.
                                byte level = packet.input().readByte();
                                int value1 = packet.input().readInt();
                                packet.input().readInt();
                                String[] list = new String[6];
                                for (int i = 0; i < 6; i++) {
                                    list[i] = packet.input().readUTF();
                                }
                                new RunnerScreen().enter(level, value1, list);
                                break;
                            }
                            case 25: {
                                // Same leading fields as mode 24 but no strings; the race is
                                // configured and its phase set to 25.
                                byte level = packet.input().readByte();
                                int value1 = packet.input().readInt();
                                packet.input().readInt();
                                MiniGameScreen2 race = new MiniGameScreen2();
                                race.configure(level, value1);
                                race.phase = 25;
                                break;
                            }
                            case 26: {
                                // Difficulty byte and two ints go straight to MiniGame2.start.
                                byte level = packet.input().readByte();
                                int value1 = packet.input().readInt();
                                int value2 = packet.input().readInt();
                                new MiniGame2().start(level, value1, value2);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fills a pet from the monster layout shared by 'B' 1 and 'C' 2. It writes into pet.stats in
     * place, so the Pet constructor must already have allocated at least a 3 by 4 array. After the
     * stats come one ignored int, six ints for the caps and timers, and two length-prefixed
     * ItemInfo3 lists.
     */
    private static void readPlayerData(Pet pet, Packet packet) throws IOException {
        pet.index = packet.input().readInt();
        pet.spriteName = packet.input().readUTF();
        pet.slot = packet.input().readByte();
        pet.petName = packet.input().readUTF();
        pet.mode = packet.input().readByte();
        // Mode 10 adds an emote int and a second sprite name that replaces the first, and the
        // display name is set to "???".
        if (pet.mode == 10) {
            pet.emote = packet.input().readInt();
            pet.spriteName = packet.input().readUTF();
            pet.petName = "???";
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                pet.stats[i][j] = packet.input().readInt();
            }
        }
        packet.input().readInt();
        pet.hungerCap = packet.input().readInt();
        pet.sleepTimer = packet.input().readInt();
        pet.sleepCap = packet.input().readInt();
        pet.hungerTimer = packet.input().readInt();
        pet.playCap = packet.input().readInt();
        pet.playTimer = packet.input().readInt();
        // The receive time is stamped in lastTick after the timers are set from the wire.
        pet.lastTick = System.currentTimeMillis();
        int itemCount = readCount(packet);
        // A zero count leaves pet.items as it was rather than storing an empty array; each entry
        // is count, level, index and label.
        if (itemCount > 0) {
            ItemInfo3[] items = new ItemInfo3[itemCount];
            for (int i = 0; i < itemCount; i++) {
                items[i] = new ItemInfo3();
                items[i].count = packet.input().readInt();
                items[i].level = packet.input().readInt();
                items[i].index = packet.input().readInt();
                items[i].label = packet.input().readUTF();
            }
            pet.items = items;
        }
        int itemCount2 = readCount(packet);
        // The second list has the same record layout and the same zero-count rule, and goes to
        // pet.toys.
        if (itemCount2 > 0) {
            ItemInfo3[] toys = new ItemInfo3[itemCount2];
            for (int i = 0; i < itemCount2; i++) {
                toys[i] = new ItemInfo3();
                toys[i].count = packet.input().readInt();
                toys[i].level = packet.input().readInt();
                toys[i].index = packet.input().readInt();
                toys[i].label = packet.input().readUTF();
            }
            pet.toys = toys;
        }
    }

    /**
     * Reads a 4-byte count and rejects it if it is larger than the bytes still reported available.
     * Every listed element takes at least one byte, so such a count can never be met. For example,
     * 10 bytes left with a count of 50 throws before any array of 50 is allocated. A smaller count
     * can still run out partway, and a negative count passes this check.
     */
    private static int readCount(Packet packet) throws IOException {
        int count = packet.input().readInt();
        if (count > packet.input().available()) {
            throw new IOException("count exceeds packet length: " + count);
        }
        return count;
    }

    /**
     * True only for opcode 21; every other value returns false.
     */
    public final boolean isSpecialOpcode(byte opcode) {
        if (opcode == 21) return true;
        return false;
    }

    /**
     * Basic item record: id, three strings, type, one ignored byte, three stat ints, three flag
     * booleans, quantity, category, duration seconds, then a length-prefixed byte array stored as
     * extraData.
     */
    private static Item[] readBasicItems(Packet packet) throws IOException {
        int count = readCount(packet);
        Item[] items = new Item[count];
        for (int j = 0; j < count; j++) {
            Item item = new Item();
            items[j] = item;
            item.id = packet.input().readInt();
            item.name = packet.input().readUTF();
            item.description = packet.input().readUTF();
            item.subtitle = packet.input().readUTF();
            item.type = packet.input().readByte();
            packet.input().readByte();
            for (int k = 0; k < 3; k++) item.stats[k] = packet.input().readInt();
            for (int k = 0; k < 3; k++) item.flags[k] = packet.input().readBoolean();
            item.quantity = packet.input().readInt();
            item.category = packet.input().readByte();
            item.durationSeconds = packet.input().readInt();
            // Fields 3 and 0 of the array returned by splitDuration form the display text, built
            // from the seconds just read.
            byte[] durationFields = FormatUtil.splitDuration(item.durationSeconds);
            item.durationText = new StringBuffer().append("Bảo hành: ").append(durationFields[3]).append(" ng ").append(durationFields[0]).append(" h").toString();
            // The extra-data length goes through readCount as well, so it cannot exceed the bytes
            // still available.
            int lenType = readCount(packet);
            item.extraData = new byte[lenType];
            for (int k = 0; k < lenType; k++) item.extraData[k] = packet.input().readByte();
        }
        return items;
    }

    /**
     * Standard item record: as the basic one, but price, cost and level follow the ignored byte,
     * and there is no extraData array.
     */
    private static Item[] readStandardItems(Packet packet) throws IOException {
        int count = readCount(packet);
        Item[] items = new Item[count];
        for (int j = 0; j < count; j++) {
            Item item = new Item();
            items[j] = item;
            item.id = packet.input().readInt();
            item.name = packet.input().readUTF();
            item.description = packet.input().readUTF();
            item.subtitle = packet.input().readUTF();
            item.type = packet.input().readByte();
            packet.input().readByte();
            item.price = packet.input().readInt();
            item.cost = packet.input().readInt();
            item.level = packet.input().readInt();
            for (int k = 0; k < 3; k++) item.stats[k] = packet.input().readInt();
            for (int k = 0; k < 3; k++) item.flags[k] = packet.input().readBoolean();
            item.quantity = packet.input().readInt();
            item.category = packet.input().readByte();
            item.durationSeconds = packet.input().readInt();
            byte[] durationFields = FormatUtil.splitDuration(item.durationSeconds);
            item.durationText = new StringBuffer().append("Bảo hành: ").append(durationFields[3]).append(" ng ").append(durationFields[0]).append(" h").toString();
        }
        return items;
    }

    /**
     * Simple item record: no ignored byte, no price, cost or level, and no duration, so
     * durationText is left as the Item default.
     */
    private static Item[] readSimpleItems(Packet packet) throws IOException {
        int listLength = readCount(packet);
        Item[] items = new Item[listLength];
        for (int j = 0; j < listLength; j++) {
            Item item = new Item();
            items[j] = item;
            item.id = packet.input().readInt();
            item.name = packet.input().readUTF();
            item.description = packet.input().readUTF();
            item.subtitle = packet.input().readUTF();
            item.type = packet.input().readByte();
            for (int k = 0; k < 3; k++) item.stats[k] = packet.input().readInt();
            for (int k = 0; k < 3; k++) item.flags[k] = packet.input().readBoolean();
            item.quantity = packet.input().readInt();
            item.category = packet.input().readByte();
        }
        return items;
    }

    /**
     * Extended item record: after the type come two ignored bytes, then price, cost, level, stats,
     * flags, quantity, category and duration seconds.
     */
    private static Item[] readExtendedItems(Packet packet) throws IOException {
        int count = readCount(packet);
        Item[] items = new Item[count];
        for (int j = 0; j < count; j++) {
            Item item = new Item();
            items[j] = item;
            item.id = packet.input().readInt();
            item.name = packet.input().readUTF();
            item.description = packet.input().readUTF();
            item.subtitle = packet.input().readUTF();
            item.durationText = new StringBuffer().append("Bảo hành: ").append(item.durationSeconds / 86400).append(" ngày").toString();
            item.type = packet.input().readByte();
            packet.input().readByte();
            packet.input().readByte();
            item.price = packet.input().readInt();
            item.cost = packet.input().readInt();
            item.level = packet.input().readInt();
            for (int k = 0; k < 3; k++) item.stats[k] = packet.input().readInt();
            for (int k = 0; k < 3; k++) item.flags[k] = packet.input().readBoolean();
            item.quantity = packet.input().readInt();
            item.category = packet.input().readByte();
            item.durationSeconds = packet.input().readInt();
            // durationText is rebuilt here from the duration just read, replacing the text
            // assigned before the type byte.
            byte[] durationFields = FormatUtil.splitDuration(item.durationSeconds);
            item.durationText = new StringBuffer().append("Bảo hành: ").append(durationFields[3]).append(" ng ").append(durationFields[0]).append(" h").toString();
        }
        return items;
    }

}
