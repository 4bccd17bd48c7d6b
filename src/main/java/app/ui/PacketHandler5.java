package app.ui;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

public final class PacketHandler5 implements PacketListener
{

    private FamilyScreen map;

    public final void handlePacket(Packet packet)
    {
        try
        {
            int subOp;
            switch (packet.type)
            {
                case 67:
                    switch (subOp = packet.reader().readByte())
                    {
                        case 1: // '\001'
                        {
                            if (map == null) {
                                map = new FamilyScreen();
                            }
                            map.menu = new ShopPetScreen(map);

                            ItemData simpleItems[] = readSimpleItems(packet);
                            ItemData standardItems[] = readStandardItems(packet);
                            ItemData basicItems[] = readBasicItems(packet);
                            ItemData extendedItems[] = readExtendedItems(packet);
                            map.menu.fillSlot(standardItems, (byte) 1);
                            map.menu.fillSlot(basicItems, (byte) 2);
                            map.menu.fillSlot(extendedItems, (byte) 3);
                            map.menu.fillSlot(simpleItems, (byte) 0);
                            map.showShop();
                            map.menu.selectTab(0, true);
                            return;
                        }

                        case 2: // '\002'
                        {
                            int currentCount = packet.reader().readByte();
                            for (int i = 0; i < currentCount; i++)
                            {
                                Pet pet = new Pet(map);
                                readPlayerData(pet, packet);
                                map.addMember(pet);
                            }

                            return;
                        }
                    }
                    break;
                case 66:
                    switch (subOp = packet.reader().readByte())
                    {
                        case 1: // '\001'
                        {
                            int ownerId = packet.reader().readInt();
                            map = new FamilyScreen();
                            map.count = ownerId;
                            map.isOwnFamily = ownerId == Dialogs.localPlayer.id;
                            map.leftCommand = new MenuItem2(0, "Menu", map);
                            if (map.isOwnFamily)
                                map.rightCommand = new MenuItem2(1, StakeWatcher.getLabel(139), map);
                            else
                                map.rightCommand = new MenuItem2(2, StakeWatcher.getLabel(395), map);
                            byte familyId = packet.reader().readByte();
                            map.enterPage(familyId);
                            byte pageCount = packet.reader().readByte();
                            for (int i = 0; i < pageCount; i++)
                            {
                                Pet pet = new Pet(map);
                                readPlayerData(pet, packet);
                                map.addMember(pet);
                            }

                            byte overlayCount = packet.reader().readByte();
                            for (int i = 0; i < overlayCount; i++)
                            {
                                ItemRecord itemRecord = new ItemRecord();
                                itemRecord.id = packet.reader().readInt();
                                itemRecord.name = packet.reader().readUTF();
                                packet.reader().readUTF();
                                itemRecord.level = packet.reader().readByte();
                                packet.reader().readInt();
                                packet.reader().readInt();
                                packet.reader().readInt();
                                int petId = packet.reader().readInt();
                                packet.reader().readInt();
                                Pet pet = map.findMemberById(petId);
                                if (pet != null)
                                    pet.addOverlay(itemRecord);
                            }

                            byte animatedCount = packet.reader().readByte();
                            for (int i = 0; i < animatedCount; i++)
                            {
                                AnimatedSprite animatedSprite = new AnimatedSprite(map);
                                animatedSprite.duration = packet.reader().readInt();
                                animatedSprite.resourceName = packet.reader().readUTF();
                                byte itemType = packet.reader().readByte();
                                packet.reader().readUTF();
                                animatedSprite.delay = packet.reader().readByte();
                                packet.reader().readInt();
                                packet.reader().readInt();
                                packet.reader().readInt();
                                int petId = packet.reader().readInt();
                                int timerDuration = packet.reader().readInt();
                                int timerMax = packet.reader().readInt();
                                animatedSprite.offset = packet.reader().readInt();
                                if (animatedSprite.delay == 4 && map.isOwnFamily)
                                {
                                    int frameCount = checkedCount(packet, packet.reader().readInt(), 4);
                                    animatedSprite.frameIndices = new int[frameCount];
                                    for (int j = 0; j < frameCount; j++)
                                        animatedSprite.frameIndices[j] = packet.reader().readInt();

                                }
                                byte timeResult[] = FormatUtil.splitDuration(animatedSprite.offset);
                                String displayText = (new StringBuffer()).append("B\u1EA3o h\u00E0nh: ").append(timeResult[3]).append(" ng ").append(timeResult[0]).append(" h").toString();
                                map.addItem(animatedSprite, itemType);
                                Pet pet = map.findMemberById(petId);
                                if (pet != null && timerMax > 0)
                                {
                                    pet.startTask(animatedSprite, false);
                                    pet.setTaskTiming(timerDuration, timerMax);
                                }
                            }

                            map.dismiss();
                            BaseScreen.history = new Stack();
                            map.show(0);
                            map.resetTimer();
                            BreedScreen.resetPending = false;
                            return;
                        }

                        case 5: // '\005'
                        {
                            byte itemCount = packet.reader().readByte();
                            boolean statusFlags[] = new boolean[itemCount];
                            int timerValues[] = new int[itemCount];
                            Vector<ItemData> tempItemList = new Vector();
                            for (int i = 0; i < itemCount; i++)
                            {
                                ItemData itemData = new ItemData();
                                itemData.id = packet.reader().readInt();
                                itemData.name = packet.reader().readUTF();
                                byte itemLevel = packet.reader().readByte();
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
                                if (cooldownFlag != -1 && cooldownDuration > 0)
                                    timerValues[i] = cooldownFlag;
                                else
                                    timerValues[i] = -1;
                                itemData.duration = packet.reader().readInt();
                                tempItemList.addElement(itemData);
                            }

                            map.dismiss();
                            PetInventoryScreen inventoryScreen = new PetInventoryScreen(map);
                            inventoryScreen.loadItems(tempItemList, timerValues, statusFlags);
                            inventoryScreen.setMode((byte) 2);
                            inventoryScreen.show(2);
                            return;
                        }

                        case 21: // '\025'
                        {
                            byte resultCode = packet.reader().readByte();
                            if (resultCode != 0)
                            {
                                int memberId = packet.reader().readInt();
                                int amount = packet.reader().readInt();
                                if (Display2.current instanceof FamilyScreen)
                                    ((FamilyScreen) Display2.current).applyTrainingResult(memberId, resultCode, amount);
                                return;
                            }

                            String errorMessage = packet.reader().readUTF();
                            Dialogs.show(errorMessage);
                            return;
                        }

                        case 7: // '\007'
                        {
                            int fuelLevel = packet.reader().readInt();
                            int fuelMax = packet.reader().readInt();
                            int hungerLevel = packet.reader().readInt();
                            int hungerMax = packet.reader().readInt();
                            int certaintyLevel = packet.reader().readInt();
                            int certaintyMax = packet.reader().readInt();
                            if (Display2.current instanceof FamilyScreen)
                                ((FamilyScreen) Display2.current).updateMemberStats(fuelLevel, fuelMax, hungerLevel, hungerMax, certaintyLevel, certaintyMax);
                            return;
                        }

                        case 8: // '\b'
                        {
                            byte assignResult = packet.reader().readByte();
                            int memberId = packet.reader().readInt();
                            if (assignResult != 0)
                            {
                                int itemId = packet.reader().readInt();
                                int itemLevel = packet.reader().readInt();
                                int itemCooldown = packet.reader().readInt();
                                if (Display2.current instanceof FamilyScreen)
                                    ((FamilyScreen) Display2.current).assignItem(memberId, itemId, itemLevel, itemCooldown);
                                return;
                            }

                            if (Display2.current instanceof FamilyScreen)
                                ((FamilyScreen) Display2.current).assignItem(memberId, 0, 0, 0);
                            String message = packet.reader().readUTF();
                            Dialogs.show(message);
                            return;
                        }

                        case 9: // '\t'
                        {
                            int petId = packet.reader().readInt();
                            int stats[][] = new int[3][4];
                            for (int i = 0; i < 3; i++)
                            {
                                for (int j = 0; j < 4; j++)
                                    stats[i][j] = packet.reader().readInt();

                            }

                            int hunger = packet.reader().readInt();
                            int play = packet.reader().readInt();
                            int sleep = packet.reader().readInt();
                            String owner = packet.reader().readUTF();
                            if (Display2.current instanceof FamilyScreen)
                                ((FamilyScreen) Display2.current).showMemberInfo(petId, stats, hunger, play, sleep, owner);
                            return;
                        }

                        case 13: // '\r'
                        {
                            int petId = packet.reader().readInt();
                            if (Display2.current instanceof FamilyScreen)
                                ((FamilyScreen) Display2.current).applyMemberStatus(petId);
                            return;
                        }

                        case 20: // '\024'
                        {
                            int petId = packet.reader().readInt();
                            if (Display2.current instanceof FamilyScreen)
                                ((FamilyScreen) Display2.current).applyMemberRefresh(petId);
                            return;
                        }

                        case 17: // '\021'
                        {
                            int itemCount = checkedCount(packet, packet.reader().readInt(), 1);
                            Vector<ItemData> itemList = new Vector();
                            int cooldownValues[] = new int[itemCount];
                            boolean cooldownFlags[] = new boolean[itemCount];
                            for (int i = 0; i < itemCount; i++)
                            {
                                ItemData itemData = new ItemData();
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
                            inventoryScreen.setMode((byte) 1);
                            inventoryScreen.show(2);
                            return;
                        }

                        case 16: // '\020'
                        {
                            int itemCount = checkedCount(packet, packet.reader().readInt(), 1);
                            int cooldownValues[] = new int[itemCount];
                            boolean cooldownFlags[] = new boolean[itemCount];
                            Vector<ItemData> itemList = new Vector();
                            for (int i = 0; i < itemCount; i++)
                            {
                                ItemData itemData = new ItemData();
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
                                    inventoryScreen.applyCooldown(cooldownDuration);
                                return;
                            }

                            String errorMessage = packet.reader().readUTF();
                            Dialogs.show(errorMessage, true);
                            return;
                        }

                        case 10: // '\n'
                        {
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
                                    AnimatedSprite sprite = new AnimatedSprite(map);
                                    sprite.duration = packet.reader().readInt();
                                    sprite.resourceName = packet.reader().readUTF();
                                    byte itemType = packet.reader().readByte();
                                    packet.reader().readUTF();
                                    sprite.delay = packet.reader().readByte();
                                    packet.reader().readInt();
                                    packet.reader().readInt();
                                    packet.reader().readInt();
                                    packet.reader().readInt();
                                    packet.reader().readInt();
                                    sprite.offset = packet.reader().readInt();
                                    if (sprite.delay == 4 && map.isOwnFamily)
                                    {
                                        int frameCount = checkedCount(packet, packet.reader().readInt(), 4);
                                        sprite.frameIndices = new int[frameCount];
                                        for (int i = 0; i < frameCount; i++)
                                            sprite.frameIndices[i] = packet.reader().readInt();

                                    }
                                    map.addItem(sprite, itemType);
                                    return;
                                }

                                map.removeItem(itemSlot);
                                return;
                            }

                            String errorMessage = packet.reader().readUTF();
                            Dialogs.show(errorMessage);
                            return;
                        }

                        case 14: // '\016'
                        {
                            int itemSlot = packet.reader().readInt();
                            int cooldownTime = packet.reader().readInt();
                            byte equipResult = packet.reader().readByte();
                            if (equipResult == 0)
                            {
                                String errorMessage = packet.reader().readUTF();
                                Dialogs.show(errorMessage);
                            }
                            if (Display2.current instanceof PetInventoryScreen)
                                ((PetInventoryScreen) Display2.current).updateCooldown(cooldownTime, itemSlot);
                            return;
                        }

                        case 22: // '\026'
                        {
                            packet.reader().readByte();
                            int playerId = packet.reader().readInt();
                            int bossCount = checkedCount(packet, packet.reader().readInt(), 1);
                            MiniGame2 bossList[] = new MiniGame2[bossCount];
                            for (int i = 0; i < bossList.length; i++)
                            {
                                MiniGame2 boss = new MiniGame2();
                                boss.id = packet.reader().readInt();
                                boss.description = packet.reader().readUTF();
                                boss.title = packet.reader().readUTF();
                                boss.level = packet.reader().readInt();
                                boss.y = packet.reader().readInt();
                                boss.x = packet.reader().readInt();
                                boss.timer = packet.reader().readInt();
                                boss.width = packet.reader().readInt();
                                boss.speed = packet.reader().readInt();
                                boss.height = packet.reader().readInt();
                                boss.flags = packet.reader().readByte();
                                bossList[i] = boss;
                            }

                            RoomScreen2 room = new RoomScreen2();
                            BossBattleScreen battleScreen = new BossBattleScreen(room);
                            Pet pet = new Pet(null);
                            pet.petId = bossList[0].id;
                            pet.animSetName = bossList[0].description;
                            battleScreen.menuId = playerId;
                            battleScreen.start(bossList, pet, (byte) 2);
                            return;
                        }

                        case 24: // '\030'
                        {
                            byte count = packet.reader().readByte();
                            ItemRecord itemRecords[] = new ItemRecord[count];
                            int petIds[] = new int[count];
                            for (int i = 0; i < count; i++)
                            {
                                ItemRecord record = new ItemRecord();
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

                            if (Display2.current instanceof FamilyScreen)
                            {
                                FamilyScreen status = (FamilyScreen) Display2.current;
                                status.setMemberGifts(itemRecords, petIds);
                            }
                            return;
                        }

                        case 25: // '\031'
                        {
                            int firstValue = packet.reader().readInt();
                            int secondValue = packet.reader().readInt();
                            int thirdValue = packet.reader().readInt();
                            int price = packet.reader().readInt();
                            if (Display2.current instanceof FamilyScreen)
                            {
                                FamilyScreen screen = (FamilyScreen) Display2.current;
                                MenuItem2 mnItem2 = new MenuItem2(15, StakeWatcher.getLabel(337), screen);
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
                            String message = (new StringBuffer()).append("B\u1EA1n c\u1EA7n ").append(packet.reader().readInt()).append(" mGold \u0111\u1EC3 h\u00F2an t\u1EA5t luy\u1EC7n t\u1EADp").toString();
                            if (Display2.current instanceof FamilyScreen)
                            {
                                FamilyScreen screen = (FamilyScreen) Display2.current;
                                MenuItem2 mnItem2 = new MenuItem2(16, StakeWatcher.getLabel(337), screen);
                                mnItem2.data = new Integer(trainingId);
                                Dialogs.showConfirm(message, mnItem2, Dialogs.cancelItem);
                            }
                            return;
                        }

                        case 27: // '\033'
                        {
                            byte eggResult = packet.reader().readByte();
                            if (eggResult == 2)
                            {
                                int rewardId = packet.reader().readInt();
                                int rewardValue = packet.reader().readInt();
                                String message = packet.reader().readUTF();
                                Dialogs.show(message, true);
                                if (Display2.current instanceof FamilyScreen)
                                    ((FamilyScreen) Display2.current).applyReward(rewardId, rewardValue);
                                return;
                            }

                            int petId = packet.reader().readInt();
                            String petName = packet.reader().readUTF();
                            int firstValue = packet.reader().readInt();
                            int secondValue = packet.reader().readInt();
                            int rewardValue = packet.reader().readInt();
                            int rewardId = packet.reader().readInt();
                            ((BaseScreen) Display2.current).dismiss();
                            if (Display2.current instanceof FamilyScreen)
                            {
                                ((FamilyScreen) Display2.current).addPet(petId, petName, firstValue, secondValue);
                                ((FamilyScreen) Display2.current).applyReward(rewardId, rewardValue);
                                Dialogs.show("B\u1EA1n \u0111\u00E3 nh\u1EADn \u0111\u01B0\u1EE3c tr\u1EE9ng pet", true);
                                return;
                            }
                            Dialogs.showConfirm("B\u1EA1n \u0111\u00E3 nh\u1EADn \u0111\u01B0\u1EE3c tr\u1EE9ng pet", new MenuItem2(50, "Ok", Dialogs.current), null);
                            return;
                        }

                        case 28: // '\034'
                        {
                            Pet petObj = null;
                            FamilyScreen familyScreen = null;
                            if (Display2.current instanceof FamilyScreen)
                            {
                                familyScreen = (FamilyScreen) Display2.current;
                                petObj = new Pet(familyScreen);
                            }
                            else
                            {
                                petObj = new Pet(new FamilyScreen());
                            }
                            petObj.petId = packet.reader().readInt();
                            petObj.animSetName = packet.reader().readUTF();
                            petObj.slotIndex = packet.reader().readByte();
                            petObj.petName = packet.reader().readUTF();
                            petObj.mode = packet.reader().readByte();
                            for (int i = 0; i < 3; i++)
                            {
                                for (int j = 0; j < 4; j++)
                                {
                                    petObj.statValues[i][j] = packet.reader().readInt();
                                }
                            }
                            packet.reader().readInt();
                            petObj.hungerPeriod = packet.reader().readInt();
                            petObj.hungerCountdown = 5;
                            packet.reader().readInt();
                            petObj.playPeriod = packet.reader().readInt();
                            petObj.playCountdown = 7;
                            packet.reader().readInt();
                            petObj.sleepPeriod = packet.reader().readInt();
                            petObj.sleepCountdown = 10;
                            packet.reader().readInt();
                            petObj.lastUpdateTime = System.currentTimeMillis();
                            petObj.slotIndex = 0;
                            if (familyScreen != null) {
                                familyScreen.refreshPet(petObj);
                            }
                            return;
                        }

                        case 29: // '\035'
                        {
                            int petId = packet.reader().readInt();
                            int trainingLevel = packet.reader().readInt();
                            if (Display2.current instanceof FamilyScreen)
                            {
                                FamilyScreen familyScreen = (FamilyScreen) Display2.current;
                                familyScreen.setTrainingLevel(petId, trainingLevel);
                            }
                            return;
                        }

                        case 31: // '\037'
                        {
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
                                    if (Display2.current instanceof BreedScreen)
                                    {
                                        BreedScreen breedScreen = (BreedScreen) Display2.current;
                                        MenuItem2 mnItem2 = new MenuItem2(6, "OK", breedScreen);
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
                                    if (requesterId != -1)
                                    {
                                        ((BaseScreen) Display2.current).dismiss();

                                        MenuItem2 okOption = new MenuItem2(40, "Ch\u1EA5p nh\u1EADn", Dialogs.current);
                                        okOption.data = (new Integer[]{
                                                    new Integer(requesterId), new Integer(firstValue), new Integer(secondValue), new Integer(extraFlag), new Integer(1), new Integer(requestTarget)
                                                });
                                        MenuItem2 cancelOption = new MenuItem2(40, "T\u1EEB ch\u1ED1i", Dialogs.current);
                                        cancelOption.data = (new Integer[]{
                                                    new Integer(requesterId), new Integer(firstValue), new Integer(secondValue), new Integer(extraFlag), new Integer(0), new Integer(requestTarget)
                                                });
                                        Dialogs.showConfirm(message, okOption, cancelOption);
                                    }
                                    return;
                                }

                                case 2: // '\002'
                                {
                                    int rewardId = packet.reader().readInt();
                                    int rewardValue = packet.reader().readInt();
                                    String message = packet.reader().readUTF();
                                    Dialogs.show(message, true);
                                    if (Display2.current instanceof FamilyScreen)
                                        ((FamilyScreen) Display2.current).applyReward(rewardId, rewardValue);
                                    return;
                                }
                            }
                            return;
                        }

                        case 33: // '!'
                        {
                            int messageId = packet.reader().readInt();
                            String message = packet.reader().readUTF();
                            if (Display2.current instanceof FamilyScreen)
                            {
                                FamilyScreen screen = (FamilyScreen) Display2.current;
                                screen.dismiss();
                                MenuItem2 mnItem2 = new MenuItem2(19, StakeWatcher.getLabel(337), screen);
                                mnItem2.data = new Integer(messageId);
                                Dialogs.showConfirm(message, mnItem2, Dialogs.cancelItem);
                            }
                            return;
                        }

                        case 32: // ' '
                        {
                            int messageId = packet.reader().readInt();
                            String message = packet.reader().readUTF();
                            if (Display2.current instanceof FamilyScreen)
                            {
                                FamilyScreen screen = (FamilyScreen) Display2.current;
                                screen.dismiss();
                                MenuItem2 mnItem2 = new MenuItem2(18, StakeWatcher.getLabel(337), screen);
                                mnItem2.data = new Integer(messageId);
                                Dialogs.showConfirm(message, mnItem2, Dialogs.cancelItem);
                            }
                            return;
                        }

                        case 35: // '#'
                        {
                            byte requestType = packet.reader().readByte();
                            switch (requestType)
                            {
                                case 2: // '\002'
                                {
                                    int bonusId = packet.reader().readInt();
                                    int bonusValue = packet.reader().readInt();
                                    String message = packet.reader().readUTF();
                                    Dialogs.show(message, true);
                                    if (Display2.current instanceof FamilyScreen)
                                    {
                                        FamilyScreen familyScreen = (FamilyScreen) Display2.current;
                                        familyScreen.applyBonus(bonusId, bonusValue);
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
                            int rivalId = packet.reader().readInt();
                            byte sortMode = packet.reader().readByte();
                            int petCount = packet.reader().readInt();
                            Vector<Pet> petList = new Vector();
                            for (int i = petCount; --i >= 0;)
                            {
                                Pet pet = new Pet(null);
                                pet.petId = packet.reader().readInt();
                                pet.animSetName = packet.reader().readUTF();
                                pet.petName = packet.reader().readUTF();
                                pet.mode = packet.reader().readByte();
                                pet.statValues = (new int[][]{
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

                            if (Display2.current instanceof FamilyScreen)
                            {
                                this.map = (FamilyScreen) Display2.current;
                            }
                            else if (Display2.current instanceof BreedScreen)
                            {
                                BreedScreen currentBreedScreen = (BreedScreen) Display2.current;
                                this.map = currentBreedScreen.game;
                            }
                            else
                            {
                                this.map = new FamilyScreen();
                            }

                            BreedScreen breedScreen = new BreedScreen(this.map);
                            breedScreen.rivalId = rivalId;
                            breedScreen.extraValue = FamilyScreen.pendingCount;
                            breedScreen.petKind = -1;
                            breedScreen.showPets(petList, null, sortMode);
                            breedScreen.show(0);
                            return;
                        }
                    }
                    break;
                case 69:
                    switch (subOp = packet.reader().readByte())
                    {
                        case 8: // '\b'
                        {
                            int roomId = packet.reader().readInt();
                            int roomType = packet.reader().readInt();
                            int maxPlayers = packet.reader().readInt();
                            int playerCount = packet.reader().readInt();
                            int itemIndex = 0;
                            Vector<ItemInfo2> itemList = new Vector();
                            while (packet.reader().available() > 0)
                            {
                                ItemInfo2 slot = new ItemInfo2();
                                slot.userId = packet.reader().readInt();
                                if (slot.userId > 0)
                                {
                                    slot.userName = packet.reader().readUTF();
                                    packet.reader().readLong();
                                    slot.petName = packet.reader().readUTF();
                                    slot.level = packet.reader().readInt();
                                    slot.score = packet.reader().readInt();
                                    slot.avatarId = packet.reader().readInt();
                                    slot.ready = packet.reader().readBoolean();
                                    slot.position = itemIndex;
                                    itemIndex++;
                                    itemList.addElement(slot);
                                }
                            }

                            BaseScreen roomScreen = (RoomScreen2) Display2.current;
                            roomScreen.dismiss();

                            if (Display2.current instanceof RoomScreen2)
                            {
                                RoomScreen2 roomScreen2 = (RoomScreen2) Display2.current;
                                roomScreen2.roomIndex = roomId;
                                roomScreen2.userId = roomType;
                                roomScreen2.showSlots(maxPlayers, playerCount, itemList);
                            }

                            return;
                        }

                        case 11: // '\013'
                        {
                            packet.reader().readInt();
                            packet.reader().readInt();
                            int leaveId = packet.reader().readInt();
                            if (Display2.current instanceof RoomScreen2)
                            {
                                RoomScreen2 room = (RoomScreen2) Display2.current;
                                if (leaveId == Dialogs.localPlayer.id)
                                {
                                    String confirmMsg = StakeWatcher.getLabel(583);

                                    MenuItem2 confirmOption = null;
                                    MenuItem2 cancelOption = new MenuItem2(6, StakeWatcher.getLabel(337), room);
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
                            if (Display2.current instanceof RoomScreen2)
                            {
                                RoomScreen2 room = (RoomScreen2) Display2.current;
                                room.removePlayer(userId);
                            }
                            return;
                        }

                        case 62: // '>'
                        {
                            packet.reader().readInt();
                            int playerId = packet.reader().readInt();
                            int targetId = packet.reader().readInt();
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

                            if (map == null) {
                                map = new FamilyScreen();
                            }
                            ModeScreen modeScreen = new ModeScreen(map, (byte) 0);
                            if (Display2.current instanceof BreedScreen)
                            {
                                BreedScreen modePreview = (BreedScreen) Display2.current;
                                modeScreen.selectedPet = modePreview.selectedPetInfo;
                                modeScreen.petKind = modePreview.petKind;
                            }
                            else if (Display2.current instanceof BossBattleScreen)
                            {
                                BossBattleScreen battleScreen = (BossBattleScreen) Display2.current;
                                modeScreen.selectedPet = new Pet(null);
                                modeScreen.selectedPet = battleScreen.pet;
                                modeScreen.petKind = 22;
                            }
                            modeScreen.setChoices(choices, playerId, targetId);
                            modeScreen.show(0);
                            return;
                        }

                        case 65: // 'A'
                        {
                            int bossCount = checkedCount(packet, packet.reader().readInt(), 1);
                            MiniGame2 bossList[] = new MiniGame2[bossCount];
                            for (int i = 0; i < bossCount; i++)
                            {
                                MiniGame2 boss = new MiniGame2();
                                boss.id = packet.reader().readInt();
                                boss.description = packet.reader().readUTF();
                                boss.title = packet.reader().readUTF();
                                boss.level = packet.reader().readInt();
                                boss.y = packet.reader().readInt();
                                boss.x = packet.reader().readInt();
                                boss.timer = packet.reader().readInt();
                                boss.width = packet.reader().readInt();
                                boss.speed = packet.reader().readInt();
                                boss.height = packet.reader().readInt();
                                boss.flags = packet.reader().readByte();
                                bossList[i] = boss;
                            }

                            BossBattleScreen battleScreen = null;
                            if (Display2.current instanceof RoomScreen2)
                            {
                                RoomScreen2 room = (RoomScreen2) Display2.current;
                                room.resetReadyFlags();
                                battleScreen = new BossBattleScreen(room);
                                battleScreen.start(bossList, room.selectedPet, (byte) 1);
                                battleScreen.savedX = room.roomIndex;
                                battleScreen.savedY = room.userId;
                            }
                            else if (Display2.current instanceof ModeScreen)
                            {
                                ModeScreen modeScreen = (ModeScreen) Display2.current;
                                battleScreen = new BossBattleScreen(null);
                                battleScreen.start(bossList, modeScreen.selectedPet, (byte) 0);
                                battleScreen.savedX = modeScreen.savedX;
                                battleScreen.savedY = modeScreen.savedY;
                            }
                            battleScreen.show(0);
                            return;
                        }

                        case 16: // '\020'
                        {
                            int playerId = packet.reader().readInt();
                            boolean ready = packet.reader().readBoolean();
                            if (Display2.current instanceof RoomScreen2)
                            {
                                RoomScreen2 room = (RoomScreen2) Display2.current;
                                room.setReady(playerId, ready);
                            }
                            else if (Display2.current instanceof BossBattleScreen)
                            {
                                BossBattleScreen battleScreen = (BossBattleScreen) Display2.current;
                                battleScreen.room.setReady(playerId, ready);
                            }
                            return;
                        }

                        case 14: // '\016'
                        {
                            int slotId = packet.reader().readInt();
                            int size = packet.reader().readInt();
                            if (Display2.current instanceof RoomScreen2)
                            {
                                RoomScreen2 room = (RoomScreen2) Display2.current;
                                room.updateSlot(slotId, size);
                            }
                            else if (Display2.current instanceof BossBattleScreen)
                            {
                                BossBattleScreen battleScreen = (BossBattleScreen) Display2.current;
                                battleScreen.room.updateSlot(slotId, size);
                            }
                            return;
                        }

                        case 12: // '\f'
                        {
                            int position = packet.reader().readInt();
                            ItemInfo2 slot = new ItemInfo2();
                            slot.userId = packet.reader().readInt();
                            slot.userName = packet.reader().readUTF();
                            packet.reader().readLong();
                            slot.petName = packet.reader().readUTF();
                            slot.level = packet.reader().readInt();
                            slot.score = packet.reader().readInt();
                            slot.avatarId = packet.reader().readInt();
                            slot.position = position;
                            if (Display2.current instanceof RoomScreen2)
                            {
                                RoomScreen2 room = (RoomScreen2) Display2.current;
                                room.setSlot(slot);
                            }
                            return;
                        }

                        case 18: // '\022'
                            return;

                        case 9: // '\t'
                        {
                            packet.reader().readInt();
                            packet.reader().readInt();
                            int userId = packet.reader().readInt();
                            String message = packet.reader().readUTF();
                            if (Display2.current instanceof RoomScreen2)
                            {
                                RoomScreen2 room2 = (RoomScreen2) Display2.current;
                                room2.showBubble(userId, message);
                            }
                            return;
                        }
                    }
                    break;
                case 68:
                {
                    BaseScreen screen = (BaseScreen) Display2.current;
                    screen.dismiss();
                    byte sortMode = packet.reader().readByte();
                    int petCount = packet.reader().readInt();
                    Vector<Pet> tempPetList = new Vector();
                    for (int i = petCount; --i >= 0;)
                    {
                        Pet pet = new Pet(null);
                        pet.petId = packet.reader().readInt();
                        pet.animSetName = packet.reader().readUTF();
                        pet.petName = packet.reader().readUTF();
                        pet.mode = packet.reader().readByte();
                        pet.statValues = new int[][]{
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

                    Vector<ItemRecord> overlayList = new Vector();
                    int overlayCount;
                    for (overlayCount = packet.reader().readInt(); --overlayCount >= 0;)
                    {
                        ItemRecord record = new ItemRecord();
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
                            if (pet.petId == petId)
                                pet.addOverlay(record);
                        }

                        packet.reader().readInt();
                        overlayList.addElement(record);
                    }

                    BreedScreen breedScreen;
                    if (Display2.current instanceof FamilyScreen)
                        breedScreen = new BreedScreen((FamilyScreen) Display2.current);
                    else if (Display2.current instanceof BreedScreen)
                        breedScreen = (BreedScreen) Display2.current;
                    else
                        breedScreen = new BreedScreen(new FamilyScreen());
                    if (Display2.current instanceof ModeScreen)
                    {
                        ModeScreen modeMenu = (ModeScreen) Display2.current;
                        breedScreen.isRival = false;
                        breedScreen.canChallenge = false;
                        breedScreen.petKind = modeMenu.petKind;
                        breedScreen.game.count = modeMenu.family.count;
                        if (modeMenu.modeType == 2)
                            breedScreen.isRival = true;
                        else
                        if (modeMenu.modeType == 0)
                            breedScreen.canChallenge = true;
                    }
                    else if (Display2.current instanceof RoomScreen2)
                    {
                        RoomScreen2 room = (RoomScreen2) Display2.current;
                        breedScreen.petKind = room.roomKind;
                        room.close();
                        RoomScreen2.setPrevious((BaseScreen) null);
                    }
                    else if (Display2.current instanceof MiniGame)
                    {
                        MiniGame miniGame = (MiniGame) Display2.current;
                        breedScreen.petKind = miniGame.gameKind;
                        breedScreen.isRival = true;
                    }
                    if (sortMode == 4)
                        breedScreen.extraValue = FamilyScreen.pendingCount;
                    breedScreen.showPets(tempPetList, overlayList, sortMode);
                    if (sortMode != 0 || !(Display2.current instanceof BreedScreen))
                        breedScreen.show(0);
                    return;
                }

                case 75:
                {
                    subOp = packet.reader().readByte();
                    if (subOp == 5)
                    {
                        GameSession.close();
                        return;
                    }
                    if (subOp == 2)
                    {
                        byte result = packet.reader().readByte();
                        if (result == 0)
                        {
                            Dialogs.show(packet.reader().readUTF());
                            return;
                        }
                        try
                        {
                            MiniGame game;
                            if (GameState.currentGame == 23)
                                game = new MatchMiniGame();
                            else if (GameState.currentGame == 24)
                                game = new QuizMiniGame();
                            else if (GameState.currentGame == 25)
                                game = new LuckMiniGame();
                            else
                                game = new BetMiniGame();
                            game.prepareGame();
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
                        packet.reader().readByte();
                        String message = packet.reader().readUTF();
                        BaseScreen screen = (BaseScreen) Display2.current;
                        if (screen instanceof MiniGame)
                        {
                            Dialogs.closeAll();
                            MiniGame game = (MiniGame) screen;
                            game.okCommand = new MenuItem2(3, StakeWatcher.getLabel(337), game);
                            game.rightCommand = null;
                            Dialogs.show(message);
                        }
                        return;
                    }
                    if (subOp == 1)
                    {
                        switch (GameState.currentGame)
                        {
                            case 23:
                            {
                                byte outcome = packet.reader().readByte();
                                int firstValue = packet.reader().readInt();
                                int secondValue = packet.reader().readInt();
                                new MatchMiniGame().showResult(outcome, firstValue, secondValue);
                                return;
                            }

                            case 24:
                            {
                                byte outcome = packet.reader().readByte();
                                int firstValue = packet.reader().readInt();
                                packet.reader().readInt();
                                String answers[] = new String[6];
                                for (int i = 0; i < 6; i++)
                                    answers[i] = packet.reader().readUTF();
                                new QuizMiniGame().showResult(outcome, firstValue, answers);
                                return;
                            }

                            case 25:
                            {
                                byte outcome = packet.reader().readByte();
                                int firstValue = packet.reader().readInt();
                                packet.reader().readInt();
                                LuckMiniGame luckGame = new LuckMiniGame();
                                luckGame.showResult(outcome, firstValue);
                                luckGame.gameKind = 25;
                                return;
                            }

                            case 26:
                            {
                                byte outcome = packet.reader().readByte();
                                int firstValue = packet.reader().readInt();
                                int secondValue = packet.reader().readInt();
                                new BetMiniGame().showResult(outcome, firstValue, secondValue);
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
            netErr.printStackTrace();
        }
    }

    private static ItemData[] readExtendedItems(Packet packet1) throws IOException
    {
        int petKindCount = checkedCount(packet1, packet1.reader().readInt(), 1);
        ItemData[] itemDataList = null;
        itemDataList = new ItemData[petKindCount];
        for (int petItemIndex = 0; petItemIndex < itemDataList.length; petItemIndex++) {
            ItemData pickInfo = new ItemData();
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
            byte timeParts2[] = FormatUtil.splitDuration(pickInfo.duration);
            pickInfo.durationText = (new StringBuffer()).append("B\u1EA3o h\u00E0nh: ").append(timeParts2[3]).append(" ng ")
                    .append(timeParts2[0]).append(" h").toString();
        }
        return itemDataList;
    }

    private static ItemData[] readBasicItems(Packet packet1) throws IOException
    {
        int petKindCount = checkedCount(packet1, packet1.reader().readInt(), 1);
        ItemData[] itemDataList = null;
        itemDataList = new ItemData[petKindCount];
        for (int petItemIndex = 0; petItemIndex < itemDataList.length; petItemIndex++) {
            ItemData pickInfo = new ItemData();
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
            int skillCount = checkedCount(packet1, packet1.reader().readInt(), 1);
            pickInfo.skills = new byte[skillCount];
            for (int skillIndex = 0; skillIndex < skillCount; skillIndex++) {
                pickInfo.skills[skillIndex] = packet1.reader().readByte();
            }
        }
        return itemDataList;
    }

    private static ItemData[] readStandardItems(Packet packet1) throws IOException
    {
        int petKindCount = checkedCount(packet1, packet1.reader().readInt(), 1);
        ItemData[] itemDataList = null;
        itemDataList = new ItemData[petKindCount];
        for (int petItemIndex = 0; petItemIndex < itemDataList.length; petItemIndex++) {
            ItemData pickInfo = new ItemData();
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

    private static ItemData[] readSimpleItems(Packet packet1) throws IOException
    {
        int petKindCount = checkedCount(packet1, packet1.reader().readInt(), 1);
        ItemData[] itemDataList = null;
        itemDataList = new ItemData[petKindCount];
        for (int petItemIndex = 0; petItemIndex < itemDataList.length; petItemIndex++) {
            ItemData pickInfo = new ItemData();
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

    private static void readPlayerData(Pet petObj, Packet packet1) throws IOException
    {
        petObj.petId = packet1.reader().readInt();
        petObj.animSetName = packet1.reader().readUTF();
        petObj.slotIndex = packet1.reader().readByte();
        petObj.petName = packet1.reader().readUTF();
        petObj.mode = packet1.reader().readByte();
        if (petObj.mode == 10)
        {
            petObj.emoteFrames = packet1.reader().readInt();
            petObj.animSetName = packet1.reader().readUTF();
            petObj.petName = "???";
        }
        for (int statGroupIndex = 0; statGroupIndex < 3; statGroupIndex++) {
            for (int statIndex = 0; statIndex < 4; statIndex++) {
                petObj.statValues[statGroupIndex][statIndex] = packet1.reader().readInt();
            }
        }
        packet1.reader().readInt();
        petObj.hungerPeriod = packet1.reader().readInt();
        petObj.hungerCountdown = packet1.reader().readInt();
        petObj.playPeriod = packet1.reader().readInt();
        petObj.playCountdown = packet1.reader().readInt();
        petObj.sleepPeriod = packet1.reader().readInt();
        petObj.sleepCountdown = packet1.reader().readInt();
        petObj.lastUpdateTime = System.currentTimeMillis();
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
            petObj.companions = fusionItems;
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
            petObj.pendingCompanions = eggItems;
        }
    }

    private static int checkedCount(Packet packet1, int count, int minElementSize) throws IOException
    {
        if (count < 0 || count > packet1.reader().available() / minElementSize)
            throw new IOException("Invalid element count: " + count);
        return count;
    }

    public final boolean handleCode(byte byte0)
    {
        return byte0 == 21;
    }
}
