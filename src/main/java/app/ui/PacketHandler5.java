/*
 * Decodes server packets of types 66, 67, 68, 69 and 75 into screens, pets, items and mini-games,
 * reading each field through packet.reader() in exactly the order the sender wrote it.
 * handlePacket switches first on the packet type and then on a sub-operation byte. It builds model
 * objects from the stream and hands them to the screen in Display2.current, or to a new screen
 * that it shows. The map field carries one BattleScreen from one packet to the next, so several
 * branches only work after an earlier packet has set it. Counts that size arrays mostly pass
 * through checkedCount, and every exception ends in one catch that prints the stack trace. The
 * static helpers decode the item and pet record layouts that several branches share.
 */
package app.ui;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

public final class PacketHandler5 implements PacketListener
{

    /**
     * BattleScreen shared across packets. Sub-op 66/1 replaces it outright, 67/1 and 69/62 create
     * it only when it is still null, and 66/34 rebinds it from the current screen. Branches such
     * as 67/2, 66/5 and 66/10 call methods on it without a null check. They therefore depend on
     * one of those packets having arrived first; otherwise a NullPointerException lands in the
     * outer catch.
     */
    private BattleScreen map;

    /**
     * Dispatches on packet.type and then on a sub-operation byte read from the stream. An unknown
     * type or sub-op reads nothing more and returns. Each branch consumes exactly its own fields,
     * so adding, removing or reordering one read shifts every later field of that message. All
     * reads and UI calls sit inside one try, so a short stream or any runtime exception stops a
     * branch midway and keeps whatever UI changes it had already made.
     */
    public final void handlePacket(Packet packet)
    {
        try
        {
            int subOp;
            switch (packet.type)
            {
                // Type 67 fills the shop sub-menu of the shared map (sub-op 1) or adds further pet
                // records to that map (sub-op 2).
                case 67:
                    switch (subOp = packet.reader().readByte())
                    {
                        case 1: // '\001'
                        {
                            // The map is created here only when it is missing, so the shop can
                            // open before any 66/1 packet. An existing map keeps its pets.
                            if (map == null) {
                                map = new BattleScreen();
                            }
                            // Each 67/1 packet attaches a fresh ShopPetScreen, replacing any
                            // earlier sub-menu.
                            map.subMenu = new ShopPetScreen(map);

                            // The four lists must be read in this order because each reader
                            // consumes its own layout and checks its count against the bytes left
                            // at that point. fillSlot then receives them in a different order, and
                            // the simple list is placed last, into slot 0.
                            Item simpleItems[] = readSimpleItems(packet);
                            Item standardItems[] = readStandardItems(packet);
                            Item basicItems[] = readBasicItems(packet);
                            Item extendedItems[] = readExtendedItems(packet);
                            map.subMenu.fillSlot(standardItems, (byte) 1);
                            map.subMenu.fillSlot(basicItems, (byte) 2);
                            map.subMenu.fillSlot(extendedItems, (byte) 3);
                            map.subMenu.fillSlot(simpleItems, (byte) 0);
                            // The map is dismissed first, and then its sub-menu is shown; that
                            // sub-menu still holds the map as its parent.
                            map.dismiss();
                            map.subMenu.show(0, true);
                            return;
                        }

                        case 2: // '\002'
                        {
                            // The count is a signed byte, so 0 or a negative value adds no pets.
                            // Each record follows the readPlayerData layout, and map must already
                            // exist because addMonster is called on it.
                            int currentCount = packet.reader().readByte();
                            for (int i = 0; i < currentCount; i++)
                            {
                                // Each pet is bound to the shared map before readPlayerData fills
                                // its fields from the stream.
                                Pet pet = new Pet(map);
                                readPlayerData(pet, packet);
                                map.addMonster(pet);
                            }

                            return;
                        }
                    }
                    break;
                // Type 66 covers the pet home screen: opening it, inventory lists, training, eggs,
                // breeding requests and pet info.
                case 66:
                    switch (subOp = packet.reader().readByte())
                    {
                        case 1: // '\001'
                        {
                            // Sub-op 1 always builds a fresh map and discards the previous one
                            // with its pets. The owner id is stored in score and compared with the
                            // local player's imageIndex to set isHome. isHome picks the right
                            // command (id 1 with label 139 at home, id 2 with label 395 elsewhere)
                            // and later decides whether sprite frame times are present in the
                            // stream.
                            int ownerId = packet.reader().readInt();
                            map = new BattleScreen();
                            map.score = ownerId;
                            map.isHome = ownerId == Dialogs.localPlayer.imageIndex;
                            map.leftCommand = new Command2(0, "Menu", map);
                            if (map.isHome)
                                map.rightCommand = new Command2(1, StakeWatcher.getLabel(139), map);
                            else
                                map.rightCommand = new Command2(2, StakeWatcher.getLabel(395), map);
                            // The family byte configures the slots before the pets, overlays and
                            // sprites that follow are attached to the map.
                            byte familyId = packet.reader().readByte();
                            map.setupSlots(familyId);
                            // Signed byte count; a negative value skips the loop, the same as
                            // zero.
                            byte pageCount = packet.reader().readByte();
                            for (int i = 0; i < pageCount; i++)
                            {
                                Pet pet = new Pet(map);
                                readPlayerData(pet, packet);
                                map.addMonster(pet);
                            }

                            byte overlayCount = packet.reader().readByte();
                            for (int i = 0; i < overlayCount; i++)
                            {
                                // Overlay record layout: int id, UTF name, skipped UTF, byte
                                // level, three skipped ints, int pet id, skipped int. Sub-op 24
                                // and type 68 read the same layout, so a change here must be
                                // mirrored there.
                                ItemSlot2 itemRecord = new ItemSlot2();
                                itemRecord.id = packet.reader().readInt();
                                itemRecord.name = packet.reader().readUTF();
                                packet.reader().readUTF();
                                itemRecord.level = packet.reader().readByte();
                                packet.reader().readInt();
                                packet.reader().readInt();
                                packet.reader().readInt();
                                int petId = packet.reader().readInt();
                                packet.reader().readInt();
                                // An overlay whose pet id matches no pet on the map is still
                                // consumed from the stream, but it is dropped.
                                Pet pet = map.findMonsterById(petId);
                                if (pet != null)
                                    pet.addOverlay(itemRecord);
                            }

                            byte animatedCount = packet.reader().readByte();
                            for (int i = 0; i < animatedCount; i++)
                            {
                                // Sprite record layout: int index, UTF path, byte item type,
                                // skipped UTF, byte offsetX, three skipped ints, int pet id, two
                                // timer ints, int elapsed, then an optional frame-time block.
                                // Sub-op 10 reads the same layout but skips the pet id and both
                                // timers.
                                AnimatedSprite animatedSprite = new AnimatedSprite(map);
                                animatedSprite.index = packet.reader().readInt();
                                animatedSprite.resourcePath = packet.reader().readUTF();
                                byte itemType = packet.reader().readByte();
                                packet.reader().readUTF();
                                animatedSprite.offsetX = packet.reader().readByte();
                                packet.reader().readInt();
                                packet.reader().readInt();
                                packet.reader().readInt();
                                int petId = packet.reader().readInt();
                                int timerDuration = packet.reader().readInt();
                                int timerMax = packet.reader().readInt();
                                animatedSprite.elapsed = packet.reader().readInt();
                                // The frame-time block is read only when offsetX is 4 and the map
                                // is home, so the sender must include it under exactly that
                                // condition; otherwise every later sprite is misread. The count is
                                // checked at 4 bytes per element because each frame time is an
                                // int. For example, 40 bytes left allow at most 10 frames.
                                if (animatedSprite.offsetX == 4 && map.isHome)
                                {
                                    int frameCount = checkedCount(packet, packet.reader().readInt(), 4);
                                    animatedSprite.frameTimes = new int[frameCount];
                                    for (int j = 0; j < frameCount; j++)
                                        animatedSprite.frameTimes[j] = packet.reader().readInt();

                                }
                                byte timeResult[] = FormatUtil.splitDuration(animatedSprite.elapsed);
                                String displayText = (new StringBuffer()).append("B\u1EA3o h\u00E0nh: ").append(timeResult[3]).append(" ng ").append(timeResult[0]).append(" h").toString();
                                // The sprite is added to the map whether or not a pet matches;
                                // only the link to the pet depends on the pet id.
                                map.addItem(animatedSprite, itemType);
                                Pet pet = map.findMonsterById(petId);
                                // A pet starts the sprite's action and receives both timers only
                                // when timerMax is positive. With timerMax 0, the sprite is placed
                                // but the pet is left untouched.
                                if (pet != null && timerMax > 0)
                                {
                                    pet.startAction(animatedSprite, false);
                                    pet.setDuration(timerDuration, timerMax);
                                }
                            }

                            // BaseScreen.history is replaced with an empty Stack before the map is
                            // shown, which drops any earlier navigation history. markStartTime
                            // runs only after show, and the quitting flag on PetSelectScreen is
                            // then cleared.
                            map.dismiss();
                            BaseScreen.history = new Stack();
                            map.show(0);
                            map.markStartTime();
                            PetSelectScreen.quitting = false;
                            return;
                        }

                        case 5: // '\005'
                        {
                            // itemCount is an unchecked signed byte. A negative value makes the
                            // array allocation throw NegativeArraySizeException, which the outer
                            // catch takes before map is dismissed. Zero gives an empty inventory
                            // screen.
                            byte itemCount = packet.reader().readByte();
                            boolean statusFlags[] = new boolean[itemCount];
                            int timerValues[] = new int[itemCount];
                            Vector<Item> tempItemList = new Vector();
                            for (int i = 0; i < itemCount; i++)
                            {
                                Item itemData = new Item();
                                itemData.id = packet.reader().readInt();
                                itemData.name = packet.reader().readUTF();
                                byte itemLevel = packet.reader().readByte();
                                // A level byte of 0 or more marks the entry true in statusFlags;
                                // the level itself is not kept. For example, -1 gives false.
                                if (itemLevel >= 0)
                                    statusFlags[i] = true;
                                else
                                    statusFlags[i] = false;
                                itemData.description = packet.reader().readUTF();
                                itemData.iconName = packet.reader().readUTF();
                                itemData.type = packet.reader().readByte();
                                itemData.goldPrice = packet.reader().readInt();
                                itemData.coinPrice = packet.reader().readInt();
                                itemData.gemPrice = packet.reader().readInt();
                                int cooldownFlag = packet.reader().readInt();
                                int cooldownDuration = packet.reader().readInt();
                                // timerValues keeps the first int only when it is not -1 and the
                                // second int is positive; any other pair becomes -1. For example,
                                // (30, 0) gives -1 and (30, 5) gives 30.
                                if (cooldownFlag != -1 && cooldownDuration > 0)
                                    timerValues[i] = cooldownFlag;
                                else
                                    timerValues[i] = -1;
                                itemData.duration = packet.reader().readInt();
                                tempItemList.addElement(itemData);
                            }

                            // Mode 2 marks this list. Sub-ops 16 and 17 open the same inventory
                            // screen in modes 0 and 1, with a record layout that has no level byte
                            // and only one cooldown int.
                            map.dismiss();
                            // The inventory screen takes the shared map as its parent and receives
                            // the parallel arrays, so timerValues[i] and statusFlags[i] belong to
                            // the i-th item in the vector.
                            PetInventoryScreen inventoryScreen = new PetInventoryScreen(map);
                            inventoryScreen.loadItems(tempItemList, timerValues, statusFlags);
                            inventoryScreen.setMode((byte) 2);
                            inventoryScreen.show(2);
                            return;
                        }

                        case 21: // '\025'
                        {
                            // A nonzero result code is passed unchanged to addDuration together
                            // with the member id and amount. A zero code means the packet carries
                            // only a message string. The update is skipped when the current screen
                            // is not a BattleScreen, but the fields are consumed either way.
                            byte resultCode = packet.reader().readByte();
                            if (resultCode != 0)
                            {
                                int memberId = packet.reader().readInt();
                                int amount = packet.reader().readInt();
                                if (Display2.current instanceof BattleScreen)
                                    ((BattleScreen) Display2.current).addDuration(memberId, resultCode, amount);
                                return;
                            }

                            String errorMessage = packet.reader().readUTF();
                            Dialogs.show(errorMessage);
                            return;
                        }

                        case 7: // '\007'
                        {
                            // Three level and max pairs are read in this order and passed in the
                            // same order to applyMonsterStats. They are consumed even when no
                            // BattleScreen is current.
                            int fuelLevel = packet.reader().readInt();
                            int fuelMax = packet.reader().readInt();
                            int hungerLevel = packet.reader().readInt();
                            int hungerMax = packet.reader().readInt();
                            int certaintyLevel = packet.reader().readInt();
                            int certaintyMax = packet.reader().readInt();
                            if (Display2.current instanceof BattleScreen)
                                ((BattleScreen) Display2.current).applyMonsterStats(fuelLevel, fuelMax, hungerLevel, hungerMax, certaintyLevel, certaintyMax);
                            return;
                        }

                        case 8: // '\b'
                        {
                            // The member id is read before the branch, so both outcomes share it.
                            // On failure, trainMonster still runs with zero item id, level and
                            // cooldown before the error message is read and shown.
                            byte assignResult = packet.reader().readByte();
                            int memberId = packet.reader().readInt();
                            if (assignResult != 0)
                            {
                                int itemId = packet.reader().readInt();
                                int itemLevel = packet.reader().readInt();
                                int itemCooldown = packet.reader().readInt();
                                if (Display2.current instanceof BattleScreen)
                                    ((BattleScreen) Display2.current).trainMonster(memberId, itemId, itemLevel, itemCooldown);
                                return;
                            }

                            if (Display2.current instanceof BattleScreen)
                                ((BattleScreen) Display2.current).trainMonster(memberId, 0, 0, 0);
                            String message = packet.reader().readUTF();
                            Dialogs.show(message);
                            return;
                        }

                        case 9: // '\t'
                        {
                            int petId = packet.reader().readInt();
                            // stats is filled row by row: the first four ints form row 0, and the
                            // fifth int lands in stats[1][0].
                            int stats[][] = new int[3][4];
                            for (int i = 0; i < 3; i++)
                            {
                                for (int j = 0; j < 4; j++)
                                    stats[i][j] = packet.reader().readInt();

                            }

                            // The three ints and the owner string follow the twelve stat ints and
                            // are all forwarded together to showMonsterInfo.
                            int hunger = packet.reader().readInt();
                            int play = packet.reader().readInt();
                            int sleep = packet.reader().readInt();
                            String owner = packet.reader().readUTF();
                            if (Display2.current instanceof BattleScreen)
                                ((BattleScreen) Display2.current).showMonsterInfo(petId, stats, hunger, play, sleep, owner);
                            return;
                        }

                        case 13: // '\r'
                        {
                            int petId = packet.reader().readInt();
                            if (Display2.current instanceof BattleScreen)
                                ((BattleScreen) Display2.current).removeMonster(petId);
                            return;
                        }

                        case 20: // '\024'
                        {
                            int petId = packet.reader().readInt();
                            if (Display2.current instanceof BattleScreen)
                                ((BattleScreen) Display2.current).refreshMonster(petId);
                            return;
                        }

                        case 17: // '\021'
                        {
                            // Sub-ops 17 and 16 share one record layout and differ only in the
                            // value passed to setMode (1 here, 0 in 16). The check uses 1 byte per
                            // element as a lower bound, so it only rejects counts larger than the
                            // number of bytes left.
                            int itemCount = checkedCount(packet, packet.reader().readInt(), 1);
                            Vector<Item> itemList = new Vector();
                            int cooldownValues[] = new int[itemCount];
                            boolean cooldownFlags[] = new boolean[itemCount];
                            for (int i = 0; i < itemCount; i++)
                            {
                                Item itemData = new Item();
                                itemData.id = packet.reader().readInt();
                                itemData.name = packet.reader().readUTF();
                                itemData.description = packet.reader().readUTF();
                                itemData.iconName = packet.reader().readUTF();
                                itemData.type = packet.reader().readByte();
                                itemData.goldPrice = packet.reader().readInt();
                                itemData.coinPrice = packet.reader().readInt();
                                itemData.gemPrice = packet.reader().readInt();
                                cooldownValues[i] = packet.reader().readInt();
                                // cooldownFlags records whether the cooldown int is positive; 0
                                // and negative values give false.
                                if (cooldownValues[i] > 0)
                                    cooldownFlags[i] = true;
                                else
                                    cooldownFlags[i] = false;
                                itemData.duration = packet.reader().readInt();
                                itemList.addElement(itemData);
                            }

                            // Unlike sub-op 5, the current screen is not dismissed before the
                            // inventory screen is built on the shared map and shown.
                            PetInventoryScreen inventoryScreen = new PetInventoryScreen(map);
                            inventoryScreen.loadItems(itemList, cooldownValues, cooldownFlags);
                            inventoryScreen.setMode((byte) 1);
                            inventoryScreen.show(2);
                            return;
                        }

                        case 16: // '\020'
                        {
                            int itemCount = checkedCount(packet, packet.reader().readInt(), 1);
                            int cooldownValues[] = new int[itemCount];
                            boolean cooldownFlags[] = new boolean[itemCount];
                            Vector<Item> itemList = new Vector();
                            for (int i = 0; i < itemCount; i++)
                            {
                                Item itemData = new Item();
                                itemData.id = packet.reader().readInt();
                                itemData.name = packet.reader().readUTF();
                                itemData.description = packet.reader().readUTF();
                                itemData.iconName = packet.reader().readUTF();
                                itemData.type = packet.reader().readByte();
                                itemData.goldPrice = packet.reader().readInt();
                                itemData.coinPrice = packet.reader().readInt();
                                itemData.gemPrice = packet.reader().readInt();
                                cooldownValues[i] = packet.reader().readInt();
                                if (cooldownValues[i] > 0)
                                    cooldownFlags[i] = true;
                                else
                                    cooldownFlags[i] = false;
                                itemData.duration = packet.reader().readInt();
                                itemList.addElement(itemData);
                            }

                            PetInventoryScreen inventoryScreen = new PetInventoryScreen(map);
                            inventoryScreen.loadItems(itemList, cooldownValues, cooldownFlags);
                            inventoryScreen.setMode((byte) 0);
                            inventoryScreen.show(2);
                            return;
                        }

                        case 12: // '\f'
                        {
                            // The first int is passed to removePet on success, and the boolean
                            // decides whether an error string follows instead. On success the
                            // current screen is dismissed before the instanceof test, and
                            // removePet runs only when that screen is a PetInventoryScreen.
                            int cooldownDuration = packet.reader().readInt();
                            boolean itemUsed = packet.reader().readBoolean();
                            if (itemUsed)
                            {
                                BaseScreen screen = (BaseScreen) Display2.current;
                                screen.dismiss();
                                PetInventoryScreen inventoryScreen = null;
                                if (screen instanceof PetInventoryScreen)
                                    inventoryScreen = (PetInventoryScreen) screen;
                                if (inventoryScreen != null)
                                    inventoryScreen.removePet(cooldownDuration);
                                return;
                            }

                            String errorMessage = packet.reader().readUTF();
                            Dialogs.show(errorMessage, true);
                            return;
                        }

                        case 10: // '\n'
                        {
                            // The current screen is dismissed before any field is read, so a
                            // failure response closes it too. The level byte decides both the
                            // selected state (true for 0 or more) and whether a sprite record
                            // follows.
                            BaseScreen screen = (BaseScreen) Display2.current;
                            screen.dismiss();
                            int itemSlot = packet.reader().readInt();
                            int itemLevel = packet.reader().readByte();
                            boolean equipSuccess = packet.reader().readBoolean();
                            if (equipSuccess)
                            {
                                if (screen instanceof PetInventoryScreen)
                                    ((PetInventoryScreen) screen).setItemSelected(itemSlot, itemLevel >= 0);
                                if (itemLevel >= 0)
                                {
                                    // Same sprite layout as sub-op 1, with the pet id and both
                                    // timer ints skipped. The frame block again depends on offsetX
                                    // being 4 and map.isHome.
                                    AnimatedSprite sprite = new AnimatedSprite(map);
                                    sprite.index = packet.reader().readInt();
                                    sprite.resourcePath = packet.reader().readUTF();
                                    byte itemType = packet.reader().readByte();
                                    packet.reader().readUTF();
                                    sprite.offsetX = packet.reader().readByte();
                                    packet.reader().readInt();
                                    packet.reader().readInt();
                                    packet.reader().readInt();
                                    packet.reader().readInt();
                                    packet.reader().readInt();
                                    sprite.elapsed = packet.reader().readInt();
                                    if (sprite.offsetX == 4 && map.isHome)
                                    {
                                        int frameCount = checkedCount(packet, packet.reader().readInt(), 4);
                                        sprite.frameTimes = new int[frameCount];
                                        for (int i = 0; i < frameCount; i++)
                                            sprite.frameTimes[i] = packet.reader().readInt();

                                    }
                                    map.addItem(sprite, itemType);
                                    return;
                                }

                                // A negative level means the item at itemSlot is removed from the
                                // map instead of a sprite being added.
                                map.removeItem(itemSlot);
                                return;
                            }

                            String errorMessage = packet.reader().readUTF();
                            Dialogs.show(errorMessage);
                            return;
                        }

                        case 14: // '\016'
                        {
                            // updatePetSlot runs for every result, including a zero result after
                            // its message has been shown, as long as an inventory screen is
                            // current.
                            int itemSlot = packet.reader().readInt();
                            int cooldownTime = packet.reader().readInt();
                            byte equipResult = packet.reader().readByte();
                            if (equipResult == 0)
                            {
                                String errorMessage = packet.reader().readUTF();
                                Dialogs.show(errorMessage);
                            }
                            if (Display2.current instanceof PetInventoryScreen)
                                ((PetInventoryScreen) Display2.current).updatePetSlot(cooldownTime, itemSlot);
                            return;
                        }

                        case 22: // '\026'
                        {
                            // A skipped byte and the player id come before bossCount entries. At
                            // least one entry is needed because the pet is built from bossList[0];
                            // with zero entries that index throws, and the outer catch ends the
                            // handling.
                            packet.reader().readByte();
                            int playerId = packet.reader().readInt();
                            int bossCount = checkedCount(packet, packet.reader().readInt(), 1);
                            MiniGame3 bossList[] = new MiniGame3[bossCount];
                            for (int i = 0; i < bossList.length; i++)
                            {
                                MiniGame3 boss = new MiniGame3();
                                // Boss entry layout: int id, UTF address, UTF name, seven ints,
                                // then a state byte. Sub-op 69/65 reads the same layout.
                                boss.id = packet.reader().readInt();
                                boss.address = packet.reader().readUTF();
                                boss.name = packet.reader().readUTF();
                                boss.price = packet.reader().readInt();
                                boss.cost = packet.reader().readInt();
                                boss.level = packet.reader().readInt();
                                boss.speed = packet.reader().readInt();
                                boss.delay = packet.reader().readInt();
                                boss.boost = packet.reader().readInt();
                                boss.baseSpeed = packet.reader().readInt();
                                boss.state = packet.reader().readByte();
                                bossList[i] = boss;
                            }

                            GameRoomScreen room = new GameRoomScreen();
                            MiniGameScreen battleScreen = new MiniGameScreen(room);
                            // The race uses a Pet with no screen that carries only the first
                            // entry's id and address, and startRace receives mode 2. The player id
                            // becomes the screen's closeActionId.
                            Pet pet = new Pet(null);
                            pet.index = bossList[0].id;
                            pet.spriteName = bossList[0].address;
                            battleScreen.closeActionId = playerId;
                            battleScreen.startRace(bossList, pet, (byte) 2);
                            return;
                        }

                        case 24: // '\030'
                        {
                            byte count = packet.reader().readByte();
                            // count is an unchecked signed byte, and a negative value throws from
                            // the array allocation. Records and pet ids are kept in parallel
                            // arrays, so petIds[i] belongs to itemRecords[i], and both are read in
                            // the overlay layout of sub-op 1.
                            ItemSlot2 itemRecords[] = new ItemSlot2[count];
                            int petIds[] = new int[count];
                            for (int i = 0; i < count; i++)
                            {
                                ItemSlot2 record = new ItemSlot2();
                                record.id = packet.reader().readInt();
                                record.name = packet.reader().readUTF();
                                packet.reader().readUTF();
                                record.level = packet.reader().readByte();
                                packet.reader().readInt();
                                packet.reader().readInt();
                                packet.reader().readInt();
                                petIds[i] = packet.reader().readInt();
                                packet.reader().readInt();
                                itemRecords[i] = record;
                            }

                            // The records are consumed even when no BattleScreen is current; only
                            // updateSlots depends on the screen.
                            if (Display2.current instanceof BattleScreen)
                            {
                                BattleScreen status = (BattleScreen) Display2.current;
                                status.updateSlots(itemRecords, petIds);
                            }
                            return;
                        }

                        case 25: // '\031'
                        {
                            int firstValue = packet.reader().readInt();
                            int secondValue = packet.reader().readInt();
                            int thirdValue = packet.reader().readInt();
                            int price = packet.reader().readInt();
                            if (Display2.current instanceof BattleScreen)
                            {
                                BattleScreen screen = (BattleScreen) Display2.current;
                                // Command id 15 carries the first three ints as an int array for
                                // whoever handles the confirm. The price is used only in the
                                // message text, between labels 650 and 25.
                                Command2 mnItem2 = new Command2(15, StakeWatcher.getLabel(337), screen);
                                mnItem2.data = new int[]{
                                    firstValue, secondValue, thirdValue
                                };
                                Dialogs.showConfirm((new StringBuffer()).append(StakeWatcher.getLabel(650)).append(FormatUtil.formatThousands((long) price)).append(" ").append(StakeWatcher.getLabel(25)).toString(), mnItem2, Dialogs.cancelItem);
                            }
                            return;
                        }

                        case 26: // '\032'
                        {
                            int trainingId = packet.reader().readInt();
                            // The amount int is read while the message is being built, after
                            // trainingId, so the stream order is preserved.
                            String message = (new StringBuffer()).append("B\u1EA1n c\u1EA7n ").append(packet.reader().readInt()).append(" mGold \u0111\u1EC3 h\u00F2an t\u1EA5t luy\u1EC7n t\u1EADp").toString();
                            if (Display2.current instanceof BattleScreen)
                            {
                                BattleScreen screen = (BattleScreen) Display2.current;
                                Command2 mnItem2 = new Command2(16, StakeWatcher.getLabel(337), screen);
                                // Command id 16 carries trainingId boxed as an Integer.
                                mnItem2.data = new Integer(trainingId);
                                Dialogs.showConfirm(message, mnItem2, Dialogs.cancelItem);
                            }
                            return;
                        }

                        case 27: // '\033'
                        {
                            byte eggResult = packet.reader().readByte();
                            // Result 2 carries only a reward id, a reward value and a message. Any
                            // other result carries a pet record, and the current screen is
                            // dismissed before that pet is shown.
                            if (eggResult == 2)
                            {
                                int rewardId = packet.reader().readInt();
                                int rewardValue = packet.reader().readInt();
                                String message = packet.reader().readUTF();
                                Dialogs.show(message, true);
                                if (Display2.current instanceof BattleScreen)
                                    ((BattleScreen) Display2.current).applyBonusB(rewardId, rewardValue);
                                return;
                            }

                            int petId = packet.reader().readInt();
                            String petName = packet.reader().readUTF();
                            int firstValue = packet.reader().readInt();
                            int secondValue = packet.reader().readInt();
                            int rewardValue = packet.reader().readInt();
                            // rewardValue is read before rewardId here, the reverse of the
                            // result-2 branch, so each order has to match what the sender writes.
                            int rewardId = packet.reader().readInt();
                            ((BaseScreen) Display2.current).dismiss();
                            if (Display2.current instanceof BattleScreen)
                            {
                                ((BattleScreen) Display2.current).addEgg(petId, petName, firstValue, secondValue);
                                ((BattleScreen) Display2.current).applyBonusB(rewardId, rewardValue);
                                Dialogs.show("B\u1EA1n \u0111\u00E3 nh\u1EADn \u0111\u01B0\u1EE3c tr\u1EE9ng pet", true);
                                return;
                            }
                            // Outside a BattleScreen the pet is not stored anywhere. Only a
                            // confirm with command id 50 on Dialogs.current appears, and its
                            // second option is null.
                            Dialogs.showConfirm("B\u1EA1n \u0111\u00E3 nh\u1EADn \u0111\u01B0\u1EE3c tr\u1EE9ng pet", new Command2(50, "Ok", Dialogs.current), null);
                            return;
                        }

                        case 28: // '\034'
                        {
                            // The pet is bound to the current BattleScreen when there is one, and
                            // otherwise to a throwaway BattleScreen so that the record can still
                            // be consumed. Only the first case stores it, through replaceMonster.
                            Pet petObj = null;
                            BattleScreen familyScreen = null;
                            if (Display2.current instanceof BattleScreen)
                            {
                                familyScreen = (BattleScreen) Display2.current;
                                petObj = new Pet(familyScreen);
                            }
                            else
                            {
                                petObj = new Pet(new BattleScreen());
                            }
                            petObj.index = packet.reader().readInt();
                            petObj.spriteName = packet.reader().readUTF();
                            petObj.slot = packet.reader().readByte();
                            petObj.petName = packet.reader().readUTF();
                            petObj.mode = packet.reader().readByte();
                            for (int i = 0; i < 3; i++)
                            {
                                for (int j = 0; j < 4; j++)
                                {
                                    petObj.stats[i][j] = packet.reader().readInt();
                                }
                            }
                            // Unlike readPlayerData, this layout interleaves skipped ints with the
                            // three caps and sets the three timers to fixed values instead of
                            // reading them. The slot byte read above is then overwritten with 0.
                            packet.reader().readInt();
                            petObj.hungerCap = packet.reader().readInt();
                            petObj.sleepTimer = 5;
                            packet.reader().readInt();
                            petObj.sleepCap = packet.reader().readInt();
                            petObj.hungerTimer = 7;
                            packet.reader().readInt();
                            petObj.playCap = packet.reader().readInt();
                            petObj.playTimer = 10;
                            packet.reader().readInt();
                            petObj.lastTick = System.currentTimeMillis();
                            petObj.slot = 0;
                            if (familyScreen != null) {
                                familyScreen.replaceMonster(petObj);
                            }
                            return;
                        }

                        case 29: // '\035'
                        {
                            // The pet id and level go to upgradeQuality only when a BattleScreen
                            // is current.
                            int petId = packet.reader().readInt();
                            int trainingLevel = packet.reader().readInt();
                            if (Display2.current instanceof BattleScreen)
                            {
                                BattleScreen familyScreen = (BattleScreen) Display2.current;
                                familyScreen.upgradeQuality(petId, trainingLevel);
                            }
                            return;
                        }

                        case 31: // '\037'
                        {
                            // Request types 0 and 1 share one layout, except that type 0 adds
                            // requester and target ids before the two values and a flag byte after
                            // them. Type 2 carries a reward. Any other type reads nothing more.
                            byte requestType = packet.reader().readByte();
                            switch (requestType)
                            {
                                case 0: // '\0'
                                case 1: // '\001'
                                {
                                    int requesterId = -1;
                                    int requestTarget = -1;
                                    if (requestType == 0)
                                    {
                                        requesterId = packet.reader().readInt();
                                        requestTarget = packet.reader().readInt();
                                    }
                                    int firstValue = packet.reader().readInt();
                                    int secondValue = packet.reader().readInt();
                                    byte extraFlag = 0;
                                    if (requestType == 0)
                                        extraFlag = packet.reader().readByte();
                                    String message = packet.reader().readUTF();
                                    // On a PetSelectScreen the confirm uses command id 6 with four
                                    // Integers when a requester id was read, and two otherwise.
                                    // requesterId stays -1 for type 1, so it works as the type-0
                                    // marker unless the sender itself sends -1.
                                    if (Display2.current instanceof PetSelectScreen)
                                    {
                                        PetSelectScreen breedScreen = (PetSelectScreen) Display2.current;
                                        Command2 mnItem2 = new Command2(6, "OK", breedScreen);
                                        if (requesterId != -1)
                                        {
                                            mnItem2.data = (new Integer[]{new Integer(firstValue), new Integer(secondValue), new Integer(requesterId), new Integer(requestTarget)});
                                        }
                                        else
                                        {
                                            mnItem2.data = (new Integer[]{new Integer(firstValue), new Integer(secondValue)});
                                        }
                                        Dialogs.showConfirm(message, mnItem2, Dialogs.cancelItem);
                                        return;
                                    }
                                    // On other screens only a request with a requester id shows
                                    // anything. Both options use command id 40 and carry the same
                                    // requester, values, flag and target, differing only in the
                                    // fifth element: 1 for accept and 0 for decline. A type-1
                                    // request there is read and ignored.
                                    if (requesterId != -1)
                                    {
                                        ((BaseScreen) Display2.current).dismiss();

                                        Command2 okOption = new Command2(40, "Ch\u1EA5p nh\u1EADn", Dialogs.current);
                                        okOption.data = (new Integer[]{
                                                    new Integer(requesterId), new Integer(firstValue), new Integer(secondValue), new Integer(extraFlag), new Integer(1), new Integer(requestTarget)
                                                });
                                        Command2 cancelOption = new Command2(40, "T\u1EEB ch\u1ED1i", Dialogs.current);
                                        cancelOption.data = (new Integer[]{
                                                    new Integer(requesterId), new Integer(firstValue), new Integer(secondValue), new Integer(extraFlag), new Integer(0), new Integer(requestTarget)
                                                });
                                        Dialogs.showConfirm(message, okOption, cancelOption);
                                    }
                                    return;
                                }

                                case 2: // '\002'
                                {
                                    // Same reward layout and handling as result 2 of sub-op 27:
                                    // the message is shown first, then applyBonusB runs if a
                                    // BattleScreen is current.
                                    int rewardId = packet.reader().readInt();
                                    int rewardValue = packet.reader().readInt();
                                    String message = packet.reader().readUTF();
                                    Dialogs.show(message, true);
                                    if (Display2.current instanceof BattleScreen)
                                        ((BattleScreen) Display2.current).applyBonusB(rewardId, rewardValue);
                                    return;
                                }
                            }
                            return;
                        }

                        case 33: // '!'
                        {
                            // Sub-ops 33 and 32 share one layout and differ only in the command
                            // id, 19 here and 18 in 32. The current BattleScreen is dismissed
                            // before the confirm, and on any other screen nothing appears.
                            int messageId = packet.reader().readInt();
                            String message = packet.reader().readUTF();
                            if (Display2.current instanceof BattleScreen)
                            {
                                BattleScreen screen = (BattleScreen) Display2.current;
                                screen.dismiss();
                                Command2 mnItem2 = new Command2(19, StakeWatcher.getLabel(337), screen);
                                mnItem2.data = new Integer(messageId);
                                Dialogs.showConfirm(message, mnItem2, Dialogs.cancelItem);
                            }
                            return;
                        }

                        case 32: // ' '
                        {
                            int messageId = packet.reader().readInt();
                            String message = packet.reader().readUTF();
                            if (Display2.current instanceof BattleScreen)
                            {
                                BattleScreen screen = (BattleScreen) Display2.current;
                                screen.dismiss();
                                Command2 mnItem2 = new Command2(18, StakeWatcher.getLabel(337), screen);
                                mnItem2.data = new Integer(messageId);
                                Dialogs.showConfirm(message, mnItem2, Dialogs.cancelItem);
                            }
                            return;
                        }

                        case 35: // '#'
                        {
                            // Type 2 applies its bonus through applyBonusA, unlike sub-ops 27 and
                            // 31, which use applyBonusB. Types 0 and 1 share four ints and a
                            // message: type 1 passes them to Dialogs.current.handleRequest with
                            // the fourth int last, and type 0 dismisses the current screen and
                            // shows only the message.
                            byte requestType = packet.reader().readByte();
                            switch (requestType)
                            {
                                case 2: // '\002'
                                {
                                    int bonusId = packet.reader().readInt();
                                    int bonusValue = packet.reader().readInt();
                                    String message = packet.reader().readUTF();
                                    Dialogs.show(message, true);
                                    if (Display2.current instanceof BattleScreen)
                                    {
                                        BattleScreen familyScreen = (BattleScreen) Display2.current;
                                        familyScreen.applyBonusA(bonusId, bonusValue);
                                    }
                                    return;
                                }

                                case 0: // '\0'
                                case 1: // '\001'
                                {
                                    int firstValue = packet.reader().readInt();
                                    int secondValue = packet.reader().readInt();
                                    int thirdValue = packet.reader().readInt();
                                    int fourthValue = packet.reader().readInt();
                                    String message = packet.reader().readUTF();
                                    if (requestType != 0)
                                    {
                                        Dialogs.current.handleRequest(firstValue, secondValue, thirdValue, message, fourthValue);
                                    }
                                    else
                                    {
                                        ((BaseScreen) Display2.current).dismiss();
                                        Dialogs.show(message);
                                    }
                                    return;
                                }
                            }
                            return;
                        }

                        case 34: // '"'
                        {
                            // petCount is not checked. The countdown loop runs petCount times and
                            // does not run at all for zero or a negative count. Each record holds
                            // an index, sprite name, name, mode byte and a 3 by 4 stats grid read
                            // row by row.
                            int rivalId = packet.reader().readInt();
                            byte sortMode = packet.reader().readByte();
                            int petCount = packet.reader().readInt();
                            Vector<Pet> petList = new Vector();
                            for (int i = petCount; --i >= 0;)
                            {
                                Pet pet = new Pet(null);
                                pet.index = packet.reader().readInt();
                                pet.spriteName = packet.reader().readUTF();
                                pet.petName = packet.reader().readUTF();
                                pet.mode = packet.reader().readByte();
                                pet.stats = (new int[][]{
                                            {
                                                    packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt()
                                            }, {
                                                packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt()
                                            }, {
                                                packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt()
                                            }
                                        });
                                petList.addElement(pet);
                            }

                            // The shared map is rebound here: to the current BattleScreen, to the
                            // game held by a current PetSelectScreen, or otherwise to a new
                            // BattleScreen.
                            if (Display2.current instanceof BattleScreen)
                            {
                                this.map = (BattleScreen) Display2.current;
                            }
                            else if (Display2.current instanceof PetSelectScreen)
                            {
                                PetSelectScreen currentBreedScreen = (PetSelectScreen) Display2.current;
                                this.map = currentBreedScreen.game;
                            }
                            else
                            {
                                this.map = new BattleScreen();
                            }

                            // cursor takes the rival id, petId takes the static
                            // BattleScreen.timerA and petType is -1. populate receives no overlay
                            // list.
                            PetSelectScreen breedScreen = new PetSelectScreen(this.map);
                            breedScreen.cursor = rivalId;
                            breedScreen.petId = BattleScreen.timerA;
                            breedScreen.petType = -1;
                            breedScreen.populate(petList, null, sortMode);
                            breedScreen.show(0);
                            return;
                        }
                    }
                    break;
                // Type 69 drives the game room: entering it, players joining, leaving and getting
                // ready, chat bubbles, choices and the race start.
                case 69:
                    switch (subOp = packet.reader().readByte())
                    {
                        case 8: // '\b'
                        {
                            // Entries are read until the stream is empty instead of by count. An
                            // entry whose id is 0 or less consumes only its id and is dropped.
                            // Kept entries get consecutive positions in count; for example, ids 5,
                            // 0, 7 give positions 0 and 1.
                            int roomId = packet.reader().readInt();
                            int roomType = packet.reader().readInt();
                            int maxPlayers = packet.reader().readInt();
                            int playerCount = packet.reader().readInt();
                            int itemIndex = 0;
                            Vector<ItemDef> itemList = new Vector();
                            while (packet.reader().available() > 0)
                            {
                                ItemDef slot = new ItemDef();
                                slot.id = packet.reader().readInt();
                                if (slot.id > 0)
                                {
                                    slot.name = packet.reader().readUTF();
                                    packet.reader().readLong();
                                    slot.description = packet.reader().readUTF();
                                    slot.cost = packet.reader().readInt();
                                    slot.price = packet.reader().readInt();
                                    slot.level = packet.reader().readInt();
                                    slot.enabled = packet.reader().readBoolean();
                                    slot.count = itemIndex;
                                    itemIndex++;
                                    itemList.addElement(slot);
                                }
                            }

                            // The cast requires the current screen to be a GameRoomScreen;
                            // otherwise a ClassCastException reaches the outer catch. After
                            // dismiss, Display2.current is checked again before the room is
                            // updated.
                            BaseScreen roomScreen = (GameRoomScreen) Display2.current;
                            roomScreen.dismiss();

                            if (Display2.current instanceof GameRoomScreen)
                            {
                                GameRoomScreen roomScreen2 = (GameRoomScreen) Display2.current;
                                roomScreen2.gameId = roomId;
                                roomScreen2.roomId = roomType;
                                roomScreen2.enterRoom(maxPlayers, playerCount, itemList);
                            }

                            return;
                        }

                        case 11: // '\013'
                        {
                            packet.reader().readInt();
                            packet.reader().readInt();
                            // Two leading ints are skipped. A confirm appears only when the
                            // leaving id equals the local player's imageIndex; it has a null first
                            // option and command id 6 on the room as the second.
                            int leaveId = packet.reader().readInt();
                            if (Display2.current instanceof GameRoomScreen)
                            {
                                GameRoomScreen room = (GameRoomScreen) Display2.current;
                                if (leaveId == Dialogs.localPlayer.imageIndex)
                                {
                                    String confirmMsg = StakeWatcher.getLabel(583);

                                    Command2 confirmOption = null;
                                    Command2 cancelOption = new Command2(6, StakeWatcher.getLabel(337), room);
                                    Dialogs.showConfirm(confirmMsg, confirmOption, cancelOption);
                                }
                            }
                            return;
                        }

                        case 19: // '\023'
                        {
                            packet.reader().readInt();
                            packet.reader().readInt();
                            int userId = packet.reader().readInt();
                            if (Display2.current instanceof GameRoomScreen)
                            {
                                GameRoomScreen room = (GameRoomScreen) Display2.current;
                                room.setStake(userId);
                            }
                            return;
                        }

                        case 62: // '>'
                        {
                            packet.reader().readInt();
                            int playerId = packet.reader().readInt();
                            int targetId = packet.reader().readInt();
                            // Each choice skips an int before its text, type byte and value.
                            int choiceCount = checkedCount(packet, packet.reader().readInt(), 1);
                            Choice choices[] = new Choice[choiceCount];
                            for (int i = 0; i < choiceCount; i++)
                            {
                                Choice choice = new Choice();
                                packet.reader().readInt();
                                choice.text = packet.reader().readUTF();
                                choice.type = packet.reader().readByte();
                                choice.value = packet.reader().readInt();
                                choices[i] = choice;
                            }

                            // The map is created if it is missing, so that TradeScreen always gets
                            // a parent.
                            if (map == null) {
                                map = new BattleScreen();
                            }
                            TradeScreen modeScreen = new TradeScreen(map, (byte) 0);
                            // selectedPlayer and screenId come from the current PetSelectScreen's
                            // pending pet and pet type, or from the mini game's session with
                            // screenId 22. On any other screen they keep whatever TradeScreen
                            // starts with.
                            if (Display2.current instanceof PetSelectScreen)
                            {
                                PetSelectScreen modePreview = (PetSelectScreen) Display2.current;
                                modeScreen.selectedPlayer = modePreview.pendingPet;
                                modeScreen.screenId = modePreview.petType;
                            }
                            else if (Display2.current instanceof MiniGameScreen)
                            {
                                MiniGameScreen battleScreen = (MiniGameScreen) Display2.current;
                                modeScreen.selectedPlayer = new Pet(null);
                                modeScreen.selectedPlayer = battleScreen.session;
                                modeScreen.screenId = 22;
                            }
                            modeScreen.setChoices(choices, playerId, targetId);
                            modeScreen.show(0);
                            return;
                        }

                        case 65: // 'A'
                        {
                            // From a room, the race starts in mode 1 with the room's config, game
                            // id and room id, after the ready flags are reset. From a TradeScreen
                            // it starts in mode 0 with the selected player and tile coordinates.
                            // On any other screen battleScreen stays null, show throws, and the
                            // outer catch ends the handling.
                            int bossCount = checkedCount(packet, packet.reader().readInt(), 1);
                            MiniGame3 bossList[] = new MiniGame3[bossCount];
                            for (int i = 0; i < bossCount; i++)
                            {
                                MiniGame3 boss = new MiniGame3();
                                boss.id = packet.reader().readInt();
                                boss.address = packet.reader().readUTF();
                                boss.name = packet.reader().readUTF();
                                boss.price = packet.reader().readInt();
                                boss.cost = packet.reader().readInt();
                                boss.level = packet.reader().readInt();
                                boss.speed = packet.reader().readInt();
                                boss.delay = packet.reader().readInt();
                                boss.boost = packet.reader().readInt();
                                boss.baseSpeed = packet.reader().readInt();
                                boss.state = packet.reader().readByte();
                                bossList[i] = boss;
                            }

                            MiniGameScreen battleScreen = null;
                            if (Display2.current instanceof GameRoomScreen)
                            {
                                GameRoomScreen room = (GameRoomScreen) Display2.current;
                                room.resetReady();
                                battleScreen = new MiniGameScreen(room);
                                battleScreen.startRace(bossList, room.roomConfig, (byte) 1);
                                battleScreen.jmActionId = room.gameId;
                                battleScreen.jmActionP0 = room.roomId;
                            }
                            else if (Display2.current instanceof TradeScreen)
                            {
                                TradeScreen modeScreen = (TradeScreen) Display2.current;
                                battleScreen = new MiniGameScreen(null);
                                battleScreen.startRace(bossList, modeScreen.selectedPlayer, (byte) 0);
                                battleScreen.jmActionId = modeScreen.tileX;
                                battleScreen.jmActionP0 = modeScreen.tileY;
                            }
                            battleScreen.show(0);
                            return;
                        }

                        case 16: // '\020'
                        {
                            // The ready state goes to the room, or to the return dialog of the
                            // mini game when that screen is current; on other screens it is
                            // ignored.
                            int playerId = packet.reader().readInt();
                            boolean ready = packet.reader().readBoolean();
                            if (Display2.current instanceof GameRoomScreen)
                            {
                                GameRoomScreen room = (GameRoomScreen) Display2.current;
                                room.setReady(playerId, ready);
                            }
                            else if (Display2.current instanceof MiniGameScreen)
                            {
                                MiniGameScreen battleScreen = (MiniGameScreen) Display2.current;
                                battleScreen.jmReturnDialog.setReady(playerId, ready);
                            }
                            return;
                        }

                        case 14: // '\016'
                        {
                            // Removal is routed the same way as the ready state: to the room, or
                            // to the mini game's return dialog.
                            int slotId = packet.reader().readInt();
                            int size = packet.reader().readInt();
                            if (Display2.current instanceof GameRoomScreen)
                            {
                                GameRoomScreen room = (GameRoomScreen) Display2.current;
                                room.removePlayer(slotId, size);
                            }
                            else if (Display2.current instanceof MiniGameScreen)
                            {
                                MiniGameScreen battleScreen = (MiniGameScreen) Display2.current;
                                battleScreen.jmReturnDialog.removePlayer(slotId, size);
                            }
                            return;
                        }

                        case 12: // '\f'
                        {
                            // Same entry layout as sub-op 8 but without the enabled boolean. Here
                            // count takes the explicit position sent in the packet instead of a
                            // running index.
                            int position = packet.reader().readInt();
                            ItemDef slot = new ItemDef();
                            slot.id = packet.reader().readInt();
                            slot.name = packet.reader().readUTF();
                            packet.reader().readLong();
                            slot.description = packet.reader().readUTF();
                            slot.cost = packet.reader().readInt();
                            slot.price = packet.reader().readInt();
                            slot.level = packet.reader().readInt();
                            slot.count = position;
                            if (Display2.current instanceof GameRoomScreen)
                            {
                                GameRoomScreen room = (GameRoomScreen) Display2.current;
                                room.addPlayer(slot);
                            }
                            return;
                        }

                        // Sub-op 18 is accepted, and its payload is left unread.
                        case 18: // '\022'
                            return;

                        case 9: // '\t'
                        {
                            // Two leading ints are skipped. The bubble shows only on a room
                            // screen, but the text is consumed either way.
                            packet.reader().readInt();
                            packet.reader().readInt();
                            int userId = packet.reader().readInt();
                            String message = packet.reader().readUTF();
                            if (Display2.current instanceof GameRoomScreen)
                            {
                                GameRoomScreen room2 = (GameRoomScreen) Display2.current;
                                room2.showBubble(userId, message);
                            }
                            return;
                        }
                    }
                    break;
                // Type 68 carries a pet list with overlays for the pet selection screen. How that
                // screen is set up depends on which screen is current.
                case 68:
                {
                    // The current screen is dismissed before anything is read. The instanceof
                    // checks below read Display2.current again after that.
                    BaseScreen screen = (BaseScreen) Display2.current;
                    screen.dismiss();
                    byte sortMode = packet.reader().readByte();
                    int petCount = packet.reader().readInt();
                    Vector<Pet> tempPetList = new Vector();
                    for (int i = petCount; --i >= 0;)
                    {
                        // Same pet record as sub-op 34: index, sprite name, name, mode byte and a
                        // 3 by 4 stats grid read row by row.
                        Pet pet = new Pet(null);
                        pet.index = packet.reader().readInt();
                        pet.spriteName = packet.reader().readUTF();
                        pet.petName = packet.reader().readUTF();
                        pet.mode = packet.reader().readByte();
                        pet.stats = new int[][]{
                                    {
                                            packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt()
                                    }, {
                                        packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt()
                                    }, {
                                        packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt(), packet.reader().readInt()
                                    }
                                };
                        tempPetList.addElement(pet);
                    }

                    Vector<ItemSlot2> overlayList = new Vector();
                    int overlayCount;
                    // Overlays use the same record layout as 66/1. Each one is attached to every
                    // listed pet whose index matches the pet id and is also collected into
                    // overlayList. The final skipped int is read only after that matching.
                    for (overlayCount = packet.reader().readInt(); --overlayCount >= 0;)
                    {
                        ItemSlot2 record = new ItemSlot2();
                        record.id = packet.reader().readInt();
                        record.name = packet.reader().readUTF();
                        packet.reader().readUTF();
                        record.level = packet.reader().readByte();
                        packet.reader().readInt();
                        packet.reader().readInt();
                        packet.reader().readInt();
                        int petId = packet.reader().readInt();
                        for (int i = 0; i < tempPetList.size(); i++)
                        {
                            Pet pet = (Pet) tempPetList.elementAt(i);
                            if (pet.index == petId)
                                pet.addOverlay(record);
                        }

                        packet.reader().readInt();
                        overlayList.addElement(record);
                    }

                    PetSelectScreen breedScreen;
                    // A current BattleScreen gets a new selection screen, a current
                    // PetSelectScreen is reused, and any other screen gets one over a new
                    // BattleScreen. The checks that follow tune that screen from the state of the
                    // current screen.
                    if (Display2.current instanceof BattleScreen)
                        breedScreen = new PetSelectScreen((BattleScreen) Display2.current);
                    else if (Display2.current instanceof PetSelectScreen)
                        breedScreen = (PetSelectScreen) Display2.current;
                    else
                        breedScreen = new PetSelectScreen(new BattleScreen());
                    if (Display2.current instanceof TradeScreen)
                    {
                        TradeScreen modeMenu = (TradeScreen) Display2.current;
                        // From a TradeScreen both flags start false; mode 2 then sets fromBattle,
                        // and mode 0 sets canRelease. The pet type and the parent's score are
                        // copied over.
                        breedScreen.fromBattle = false;
                        breedScreen.canRelease = false;
                        breedScreen.petType = modeMenu.screenId;
                        breedScreen.game.score = modeMenu.parent.score;
                        if (modeMenu.mode == 2)
                            breedScreen.fromBattle = true;
                        else
                        if (modeMenu.mode == 0)
                            breedScreen.canRelease = true;
                    }
                    else if (Display2.current instanceof GameRoomScreen)
                    {
                        // From a room, its phase becomes the pet type, its players are cleared and
                        // the static GameRoomScreen screen is set to null.
                        GameRoomScreen room = (GameRoomScreen) Display2.current;
                        breedScreen.petType = room.phase;
                        room.clearPlayers();
                        GameRoomScreen.setScreen((BaseScreen) null);
                    }
                    else if (Display2.current instanceof MiniGame)
                    {
                        // From a mini game, its gameKind becomes the pet type and fromBattle is
                        // set.
                        MiniGame miniGame = (MiniGame) Display2.current;
                        breedScreen.petType = miniGame.gameKind;
                        breedScreen.fromBattle = true;
                    }
                    // Sort mode 4 also loads the static BattleScreen.timerA into petId.
                    if (sortMode == 4)
                        breedScreen.petId = BattleScreen.timerA;
                    breedScreen.populate(tempPetList, overlayList, sortMode);
                    // The screen is shown unless sort mode 0 arrives while a PetSelectScreen is
                    // already current; in that case the reused screen is repopulated in place.
                    if (sortMode != 0 || !(Display2.current instanceof PetSelectScreen))
                        breedScreen.show(0);
                    return;
                }

                case 75:
                {
                    // Type 75 tests sub-ops in the order 5, 2, 3, 1, and any other value returns
                    // after reading only the sub-op byte. Sub-op 5 answers at once through
                    // PacketSender3.sendFlagRequest and reads nothing more.
                    subOp = packet.reader().readByte();
                    if (subOp == 5)
                    {
                        PacketSender3.sendFlagRequest();
                        return;
                    }
                    if (subOp == 2)
                    {
                        // A zero result carries only a message. Any other value starts a game
                        // without reading further.
                        byte result = packet.reader().readByte();
                        if (result == 0)
                        {
                            Dialogs.show(packet.reader().readUTF());
                            return;
                        }
                        try
                        {
                            MiniGame game;
                            // The game class follows ServerMessageHandler2.mode: 23, 24 and 25
                            // each map to their own screen, and every other mode maps to
                            // MiniGame2. The inner catch keeps a failure in onInit or show inside
                            // this branch, where it is printed.
                            if (ServerMessageHandler2.mode == 23)
                                game = new JumpGame();
                            else if (ServerMessageHandler2.mode == 24)
                                game = new RunnerScreen();
                            else if (ServerMessageHandler2.mode == 25)
                                game = new MiniGameScreen2();
                            else
                                game = new MiniGame2();
                            game.onInit();
                            game.show(0);
                            return;
                        }
                        catch (Exception gameErr)
                        {
                            gameErr.printStackTrace();
                            return;
                        }
                    }
                    if (subOp == 3)
                    {
                        // The leading byte is skipped. On a game screen all dialogs are closed and
                        // the game keeps one left command, id 3, before the message is shown. On
                        // any other screen the message is read but not shown.
                        packet.reader().readByte();
                        String message = packet.reader().readUTF();
                        BaseScreen screen = (BaseScreen) Display2.current;
                        if (screen instanceof MiniGame)
                        {
                            Dialogs.closeAll();
                            MiniGame game = (MiniGame) screen;
                            game.leftCommand = new Command2(3, StakeWatcher.getLabel(337), game);
                            game.rightCommand = null;
                            Dialogs.show(message);
                        }
                        return;
                    }
                    if (subOp == 1)
                    {
                        // The result layout depends on ServerMessageHandler2.mode. Modes 23 and 26
                        // read a byte and two ints; 24 reads a byte, an int, a skipped int and six
                        // strings; 25 reads a byte, an int and a skipped int. For any other mode
                        // nothing is read and nothing is shown.
                        switch (ServerMessageHandler2.mode)
                        {
                            case 23:
                            {
                                byte outcome = packet.reader().readByte();
                                int firstValue = packet.reader().readInt();
                                int secondValue = packet.reader().readInt();
                                new JumpGame().startWithDifficulty(outcome, firstValue, secondValue);
                                return;
                            }

                            case 24:
                            {
                                byte outcome = packet.reader().readByte();
                                int firstValue = packet.reader().readInt();
                                packet.reader().readInt();
                                // Exactly six answer strings follow, a fixed count that is not
                                // sent in the stream.
                                String answers[] = new String[6];
                                for (int i = 0; i < 6; i++)
                                    answers[i] = packet.reader().readUTF();
                                new RunnerScreen().enter(outcome, firstValue, answers);
                                return;
                            }

                            case 25:
                            {
                                byte outcome = packet.reader().readByte();
                                int firstValue = packet.reader().readInt();
                                packet.reader().readInt();
                                MiniGameScreen2 luckGame = new MiniGameScreen2();
                                luckGame.showResult(outcome, firstValue);
                                // gameKind is set only after showResult, so showResult runs with
                                // the screen's initial gameKind.
                                luckGame.gameKind = 25;
                                return;
                            }

                            case 26:
                            {
                                byte outcome = packet.reader().readByte();
                                int firstValue = packet.reader().readInt();
                                int secondValue = packet.reader().readInt();
                                new MiniGame2().enter(outcome, firstValue, secondValue);
                                return;
                            }
                        }
                    }
                    return;
                }
            }
        }
        catch (Exception netErr)
        {
            // Every failure in a branch, from a short stream to a failed cast, stops here. The
            // rest of the packet is ignored and nothing is reported back to the caller.
            netErr.printStackTrace();
        }
    }

    /**
     * Reads a count checked at 1 byte per element, then that many records: id, name, description,
     * icon, type byte, two skipped bytes, gold, coin and gem prices, three stat ints, three stat
     * booleans, level int, category byte and duration int. The Item must already hold stats and
     * statFlags arrays of at least three entries. A zero count returns an empty array.
     */
    private static Item[] readExtendedItems(Packet packet1) throws IOException
    {
        int petKindCount = checkedCount(packet1, packet1.reader().readInt(), 1);
        Item[] itemDataList = null;
        itemDataList = new Item[petKindCount];
        for (int petItemIndex = 0; petItemIndex < itemDataList.length; petItemIndex++) {
            Item pickInfo = new Item();
            itemDataList[petItemIndex] = pickInfo;
            pickInfo.id = packet1.reader().readInt();
            pickInfo.name = packet1.reader().readUTF();
            pickInfo.description = packet1.reader().readUTF();
            pickInfo.iconName = packet1.reader().readUTF();
            pickInfo.durationText = (new StringBuffer()).append("B\u1EA3o h\u00E0nh: ").append(pickInfo.duration / 86400)
                    .append(" ng\u00E0y").toString();
            pickInfo.type = packet1.reader().readByte();
            packet1.reader().readByte();
            packet1.reader().readByte();
            pickInfo.goldPrice = packet1.reader().readInt();
            pickInfo.coinPrice = packet1.reader().readInt();
            pickInfo.gemPrice = packet1.reader().readInt();
            for (int statIndex = 0; statIndex < 3; statIndex++) {
                pickInfo.stats[statIndex] = packet1.reader().readInt();
            }
            for (int statIndex = 0; statIndex < 3; statIndex++) {
                pickInfo.statFlags[statIndex] = packet1.reader().readBoolean();
            }
            pickInfo.level = packet1.reader().readInt();
            pickInfo.category = packet1.reader().readByte();
            pickInfo.duration = packet1.reader().readInt();
            // durationText is rebuilt from elements 3 and 0 of the split duration, with fixed text
            // around them.
            byte timeParts2[] = FormatUtil.splitDuration(pickInfo.duration);
            pickInfo.durationText = (new StringBuffer()).append("B\u1EA3o h\u00E0nh: ").append(timeParts2[3]).append(" ng ")
                    .append(timeParts2[0]).append(" h").toString();
        }
        return itemDataList;
    }

    /**
     * Same leading fields as readExtendedItems, but with a single skipped byte and no prices.
     * After the duration, each record ends with its own skill count and that many skill bytes, so
     * the next record starts only after those bytes.
     */
    private static Item[] readBasicItems(Packet packet1) throws IOException
    {
        int petKindCount = checkedCount(packet1, packet1.reader().readInt(), 1);
        Item[] itemDataList = null;
        itemDataList = new Item[petKindCount];
        for (int petItemIndex = 0; petItemIndex < itemDataList.length; petItemIndex++) {
            Item pickInfo = new Item();
            itemDataList[petItemIndex] = pickInfo;
            pickInfo.id = packet1.reader().readInt();
            pickInfo.name = packet1.reader().readUTF();
            pickInfo.description = packet1.reader().readUTF();
            pickInfo.iconName = packet1.reader().readUTF();
            pickInfo.type = packet1.reader().readByte();
            packet1.reader().readByte();
            for (int statIndex = 0; statIndex < 3; statIndex++) {
                pickInfo.stats[statIndex] = packet1.reader().readInt();
            }
            for (int statIndex = 0; statIndex < 3; statIndex++) {
                pickInfo.statFlags[statIndex] = packet1.reader().readBoolean();
            }
            pickInfo.level = packet1.reader().readInt();
            pickInfo.category = packet1.reader().readByte();
            pickInfo.duration = packet1.reader().readInt();
            byte timeParts[] = FormatUtil.splitDuration(pickInfo.duration);
            pickInfo.durationText = (new StringBuffer()).append("B\u1EA3o h\u00E0nh: ").append(timeParts[3]).append(" ng ")
                    .append(timeParts[0]).append(" h").toString();
            // The skill count is checked against the bytes left at that point, one byte per skill;
            // for example, 3 bytes left allow at most 3 skills.
            int skillCount = checkedCount(packet1, packet1.reader().readInt(), 1);
            pickInfo.skills = new byte[skillCount];
            for (int skillIndex = 0; skillIndex < skillCount; skillIndex++) {
                pickInfo.skills[skillIndex] = packet1.reader().readByte();
            }
        }
        return itemDataList;
    }

    /**
     * Layout: id, name, description, icon, type byte, one skipped byte, three prices, three stat
     * ints, three stat booleans, level, category and duration. It has one skipped byte fewer than
     * readExtendedItems, so the two readers are not interchangeable.
     */
    private static Item[] readStandardItems(Packet packet1) throws IOException
    {
        int petKindCount = checkedCount(packet1, packet1.reader().readInt(), 1);
        Item[] itemDataList = null;
        itemDataList = new Item[petKindCount];
        for (int petItemIndex = 0; petItemIndex < itemDataList.length; petItemIndex++) {
            Item pickInfo = new Item();
            itemDataList[petItemIndex] = pickInfo;
            pickInfo.id = packet1.reader().readInt();
            pickInfo.name = packet1.reader().readUTF();
            pickInfo.description = packet1.reader().readUTF();
            pickInfo.iconName = packet1.reader().readUTF();
            pickInfo.type = packet1.reader().readByte();
            packet1.reader().readByte();
            pickInfo.goldPrice = packet1.reader().readInt();
            pickInfo.coinPrice = packet1.reader().readInt();
            pickInfo.gemPrice = packet1.reader().readInt();
            for (int statIndex = 0; statIndex < 3; statIndex++) {
                pickInfo.stats[statIndex] = packet1.reader().readInt();
            }
            for (int statIndex = 0; statIndex < 3; statIndex++) {
                pickInfo.statFlags[statIndex] = packet1.reader().readBoolean();
            }
            pickInfo.level = packet1.reader().readInt();
            pickInfo.category = packet1.reader().readByte();
            pickInfo.duration = packet1.reader().readInt();
            byte timeParts[] = FormatUtil.splitDuration(pickInfo.duration);
            pickInfo.durationText = (new StringBuffer()).append("B\u1EA3o h\u00E0nh: ").append(timeParts[3]).append(" ng ")
                    .append(timeParts[0]).append(" h").toString();
        }
        return itemDataList;
    }

    /**
     * Shortest item layout: no skipped byte, no prices and no duration, so durationText and skills
     * are left as they are. Each record ends with level and category.
     */
    private static Item[] readSimpleItems(Packet packet1) throws IOException
    {
        int petKindCount = checkedCount(packet1, packet1.reader().readInt(), 1);
        Item[] itemDataList = null;
        itemDataList = new Item[petKindCount];
        for (int petItemIndex = 0; petItemIndex < itemDataList.length; petItemIndex++) {
            Item pickInfo = new Item();
            itemDataList[petItemIndex] = pickInfo;
            pickInfo.id = packet1.reader().readInt();
            pickInfo.name = packet1.reader().readUTF();
            pickInfo.description = packet1.reader().readUTF();
            pickInfo.iconName = packet1.reader().readUTF();
            pickInfo.type = packet1.reader().readByte();
            for (int statIndex = 0; statIndex < 3; statIndex++) {
                pickInfo.stats[statIndex] = packet1.reader().readInt();
            }
            for (int statIndex = 0; statIndex < 3; statIndex++) {
                pickInfo.statFlags[statIndex] = packet1.reader().readBoolean();
            }
            pickInfo.level = packet1.reader().readInt();
            pickInfo.category = packet1.reader().readByte();
        }
        return itemDataList;
    }

    /**
     * Fills an existing Pet from the record shared by 67/2 and 66/1: index, sprite name, slot
     * byte, name and mode byte. Mode 10 inserts an emote int and a second sprite name that
     * replaces the first, and it replaces the name with a fixed placeholder.
     */
    private static void readPlayerData(Pet petObj, Packet packet1) throws IOException
    {
        petObj.index = packet1.reader().readInt();
        petObj.spriteName = packet1.reader().readUTF();
        petObj.slot = packet1.reader().readByte();
        petObj.petName = packet1.reader().readUTF();
        petObj.mode = packet1.reader().readByte();
        if (petObj.mode == 10)
        {
            petObj.emote = packet1.reader().readInt();
            petObj.spriteName = packet1.reader().readUTF();
            petObj.petName = "???";
        }
        // The twelve stat ints fill a 3 by 4 grid row by row, so the Pet must already hold a stats
        // array of that shape.
        for (int statGroupIndex = 0; statGroupIndex < 3; statGroupIndex++) {
            for (int statIndex = 0; statIndex < 4; statIndex++) {
                petObj.stats[statGroupIndex][statIndex] = packet1.reader().readInt();
            }
        }
        // One skipped int comes before six ints read in the order hungerCap, sleepTimer, sleepCap,
        // hungerTimer, playCap, playTimer. lastTick is then stamped with the current time.
        packet1.reader().readInt();
        petObj.hungerCap = packet1.reader().readInt();
        petObj.sleepTimer = packet1.reader().readInt();
        petObj.sleepCap = packet1.reader().readInt();
        petObj.hungerTimer = packet1.reader().readInt();
        petObj.playCap = packet1.reader().readInt();
        petObj.playTimer = packet1.reader().readInt();
        petObj.lastTick = System.currentTimeMillis();
        // Two lists follow, each made of a count and entries of three ints and a string. A count
        // of 0 or less reads nothing more and leaves the pet's existing items or toys unchanged. A
        // positive count larger than the bytes left, at 1 byte each, throws IOException.
        int fusionCount = packet1.reader().readInt();
        if (fusionCount > 0) {
            ItemInfo3 fusionItems[] = new ItemInfo3[checkedCount(packet1, fusionCount, 1)];
            for (int fusionIndex = 0; fusionIndex < fusionCount; fusionIndex++) {
                fusionItems[fusionIndex] = new ItemInfo3();
                fusionItems[fusionIndex].level = packet1.reader().readInt();
                fusionItems[fusionIndex].count = packet1.reader().readInt();
                fusionItems[fusionIndex].index = packet1.reader().readInt();
                fusionItems[fusionIndex].label = packet1.reader().readUTF();
            }
            petObj.items = fusionItems;
        }
        int eggCount = packet1.reader().readInt();
        if (eggCount > 0) {
            ItemInfo3 eggItems[] = new ItemInfo3[checkedCount(packet1, eggCount, 1)];
            for (int eggIndex = 0; eggIndex < eggCount; eggIndex++) {
                eggItems[eggIndex] = new ItemInfo3();
                eggItems[eggIndex].level = packet1.reader().readInt();
                eggItems[eggIndex].count = packet1.reader().readInt();
                eggItems[eggIndex].index = packet1.reader().readInt();
                eggItems[eggIndex].label = packet1.reader().readUTF();
            }
            petObj.toys = eggItems;
        }
    }

    /**
     * Returns the count unchanged unless it is negative or larger than the remaining bytes divided
     * by the smallest size one element can take. With 40 bytes available and minElementSize 4,
     * counts 0 to 10 pass and 11 throws. Because the check runs before allocation, an oversized
     * count fails here instead of sizing an array. It bounds the count only from above, since real
     * elements can be larger than the minimum.
     */
    private static int checkedCount(Packet packet1, int count, int minElementSize) throws IOException
    {
        if (count < 0 || count > packet1.reader().available() / minElementSize)
            throw new IOException("Invalid element count: " + count);
        return count;
    }

    /**
     * Returns true only for code 21 and false for every other byte.
     */
    public final boolean handleCode(byte byte0)
    {
        return byte0 == 21;
    }
}
