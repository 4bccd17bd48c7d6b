/*
 * Lists the player's pets, or another player's, as image buttons and turns the user's picks into
 * network packets, with the behaviour chosen by the mode byte given to showPets. showPets builds
 * one ImageButton per Pet and gives each button a command whose id depends on the mode. handle
 * then dispatches on that command id: it reads the picked pet back from the button fields and
 * either sends a packet or changes the list. In mode 1 two picks are held in firstPetSlot and
 * secondPetSlot until the breed command sends both.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class BreedScreen extends Screen {
    /**
     * Null until showPets finds at least one pet, and rebuilt on each showPets call.
     */
    private ItemList2 petList;
    public FamilyScreen game;
    /**
     * Button whose data handle reads back: selectedIndex holds the pet id, title the name, text2
     * the animation set name, and grid the stat values, as copied in showPets.
     */
    ImageButton selectedPet;
    /**
     * Four small-font line heights; it shrinks the list and is passed to paintInfoPanel with
     * listHeight.
     */
    private int listPadding;
    private int listHeight;
    public boolean isRival;
    public boolean canChallenge;
    public Pet selectedPetInfo;
    public byte petKind;
    /**
     * Values 0 to 4 choose the title and the command ids; any other value gets the default title
     * and leaves the buttons without a command.
     */
    private byte mode;
    public int extraValue;
    public int rivalId;
    Animator petSprite;
    /**
     * When set, the left command (id 0) shows a splash and disconnects instead of leaving by mode;
     * clears() resets it.
     */
    public static boolean resetPending ;
    /**
     * Both slots hold pet ids taken from the buttons, with -1 meaning empty; mode 3 uses only
     * firstPetSlot.
     */
    private int firstPetSlot;
    private int secondPetSlot;
    private Background selection = new Background();

    /**
     * Registers class number 58 with Static before cinitclone runs.
     */
    static
    {
        Static.regClass(58);
        cinitclone();
    }

	public BreedScreen(FamilyScreen game)
    {
        super(true);
        this.game = game;
        this.title = AmountFieldListener.getLabel(637);
        this.leftCommand = new MenuItem2(0, AmountFieldListener.getLabel(21), this);
        // The shift multiplies by four, so a font 12 pixels high gives 48.
        listPadding = (Fonts.smallFont.getHeight() << 2);
        // Example: height 320, padding 48, soft key 20 and margin 4 give 248.
        listHeight = (Display2.height - listPadding - Painter.softKeyHeight - Painter.margin);
        secondPetSlot = -1;
        firstPetSlot = -1;
    }

    /**
     * Resets the display and drops the old list first, so each call rebuilds everything for the
     * new mode; pets must hold Pet objects.
     */
    public final void showPets(Vector pets, Vector others, byte mode)
    {
        this.mode = mode;
        display.reset();
        petList = null;
        // Mode 1 also loads sprite data 19 and image 20 for petSprite; any exception is swallowed
        // and petSprite keeps its old value.
        if (this.mode == 1)
        {
            title = "Chọn 2 pet để lai";
            leftCommand = new MenuItem2(7, "Thoát", this);
            try
            {
                ResourceLoader.setResourcePath(ResourceIds.resourcePath);
                ResourceData data;
                (data = new ResourceData()).load(new DataInputStream(ResourceLoader.openStream(19)));
                Image image = ResourceLoader.createImage(20);
                // Every state gets the same image, walked from the last index down to 0.
                int index = data.states.length;
                while (--index >= 0)
                {
                    data.states[index].image = image;
                }
                this.petSprite = new Animator(data.states[8]);
            }
            catch (Exception e)
            {
            }
        }
        else if (this.mode == 2)
        {
            title = "Chọn pet của hàng xóm để lai";
        }
        else if (this.mode == 3)
        {
            leftCommand = new MenuItem2(12, "Quay lại", this);
            title = "Chọn 1 pet của mình để lai";
        }
        else if (this.mode == 4)
        {
            title = "Chọn thú để chiến đấu";
        }
        else
        {
            title = AmountFieldListener.getLabel(637);
        }
        // With an empty vector no list is built, petList stays null and only the title changes.
        if (pets.size() > 0)
        {
            // The list spans the full width, with a height equal to the display minus soft keys,
            // title and padding.
            petList = new ItemList2(0, Display2.height, Display2.width, Display2.height - Painter.softKeyHeight - Painter.titleHeight - listPadding);
            ((ItemList2)petList).rowHeight = Painter.titleHeight;
            // A single Background instance is shared by all buttons.
            Background background = new Background();
            int count = pets.size();
            for (int i = 0; i < count; ++i)
            {
                Pet pet = (Pet)pets.elementAt(i);
                ImageButton button;
                (button = new ImageButton(this, i)).grid = pet.statValues;
                button.selectedIndex = pet.petId;
                button.text2 = pet.animSetName;
                button.title = pet.petName;
                button.offsetX = 0;
                button.offsetY = 0;
                button.setBounds(0, 0, 50, 50);
                button.background = background;
                // Pets whose mode is 10 are shown but cannot be picked; otherwise the screen mode
                // maps to a command id: 0 to 2, 1 to 3, 2 to 9, 3 to 10 and 4 to 8.
                if (pet.mode == 10)
                {
                    button.command = null;
                    button.selectable = false;
                }
                else if (this.mode == 0)
                {
                    button.command = new MenuItem2(2, AmountFieldListener.getLabel(419), this);
                }
                else if (this.mode == 1)
                {
                    button.command = new MenuItem2(3, AmountFieldListener.getLabel(419), this);
                }
                else if (this.mode == 2)
                {
                    button.command = new MenuItem2(9, AmountFieldListener.getLabel(419), this);
                }
                else if (this.mode == 3)
                {
                    button.command = new MenuItem2(10, AmountFieldListener.getLabel(419), this);
                }
                else if (this.mode == 4)
                {
                    button.command = new MenuItem2(8, AmountFieldListener.getLabel(419), this);
                }
                petList.add(button);
            }
            // Grid settings are applied after the list is shown: five by five, wrapping, with
            // spacing 2.
            display.show(petList);
            petList.columns = 5;
            petList.rows = 5;
            petList.alignment = 0;
            petList.wrap = true;
            petList.setSpacing(2);
            if (count > 0)
            {
                // Focus starts on the first pet.
                petList.getItem(0).focus();
            }
        }
        else
        {
            title = "Bạn chưa có pet";
        }
    }

    /**
     * The info panel is drawn only while a pet button is selected.
     */
    public final void paint()
    {
        game.paintStatusBar();
        if (this.selectedPet != null)
        {
            FamilyScreen.paintInfoPanel(this.selection, listHeight, listPadding, this.selectedPet.title, this.selectedPet.text2, this.selectedPet.grid);
        }
    }

    /**
     * args must be an Object array whose first element is the MenuItem2; ids not handled here go
     * to super.handle.
     */
    public final void handle(Object args)
    {
        Packet packet;
        MenuItem2 command = (MenuItem2)((Object[])args)[0];
        int id = (int)command.id;
        if(id == 0 ) {
            // The other mode values have no branch here and do nothing.
            if (resetPending)
            {
                new SplashScreen(1).show(0);
                Network2.disconnect(0);
            }
            else
            {
                BreedScreen screen;
                ModeScreen modeScreen;
                // Mode 0 returns to a ModeScreen carrying petKind: rival play uses kind 1 without
                // init, and otherwise kind 0 with init.
                if ((screen = this).mode == 0)
                {
                    if (screen.isRival)
                    {
                        modeScreen = new ModeScreen(screen.game, (byte) 1);
                    }
                    else
                    {
                        (modeScreen = new ModeScreen(screen.game, (byte) 0)).init();
                    }
                    modeScreen.kind = screen.petKind;
                    modeScreen.show(0);
                }
                else if (mode == 1)
                {
                    setScreen(null);
                    Dialog.close();
                }
                else if (mode == 2)
                {
                    // Mode 2 reports rivalId, while modes 3 and 4 report game.count.
                    PacketSender3.sendInt(rivalId);
                    Dialog.close();
                }
                else if (mode == 3)
                {
                    PacketSender3.sendIntTwo(game.count, (byte) 2);
                    Dialog.close();
                }
                else if (mode == 4)
                {
                    PacketSender3.sendInt(game.count);
                    Dialog.close();
                }
            }
        } else if(id == 2 ) {
        	// Id 2 is the mode 0 pick; it copies the button fields into a fresh Pet kept in
        	// selectedPetInfo.
        	this.clearSelection();
            if (selectedPet != null)
            {
                selectedPetInfo = new Pet(null);
                selectedPetInfo.petId = selectedPet.selectedIndex;
                selectedPetInfo.petName = selectedPet.title;
                selectedPetInfo.animSetName = selectedPet.text2;
                selectedPetInfo.statValues = selectedPet.grid;
                if (!isRival)
                {
                    // Outside rival play it sends a challenge with the pet id when canChallenge is
                    // set, and otherwise a plain open request.
                    if (canChallenge)
                    {
                        PacketSender3.sendIntB(selectedPetInfo.petId);
                    }
                    else
                    {
                        PacketSender3.sendOpen();
                    }
                    Dialog.close();
                }
                else
                {
                    int petId = selectedPetInfo.petId;
                    (packet = new Packet(75)).writeByte(1);
                    packet.writeInt(petId);
                    Network2.connection.sendPacket(packet);
                    packet.flush();
                    Dialog.close();
                }
            }
        } else if(id == 3 ) {
            this.clearSelection();
            if (selectedPet != null)
            {
                // Id 3 toggles the pick. Highlighting fills the first empty slot, first and then
                // second; un-highlighting frees whichever slot holds that id. Example: picking
                // pets 7 and 9 gives slots 7 and 9, and dropping 7 empties the first slot for the
                // next pick.
                selectedPet.highlighted2 = !selectedPet.highlighted2;
                if (selectedPet.highlighted2)
                {
                    if (this.firstPetSlot == -1)
                    {
                        this.firstPetSlot = selectedPet.selectedIndex;
                    }
                    else if (this.secondPetSlot == -1)
                    {
                        this.secondPetSlot = selectedPet.selectedIndex;
                    }
                    // both parents chosen: lock the list and offer breeding
                    if (this.firstPetSlot != -1 && this.secondPetSlot != -1)
                    {
                        BreedScreen screen;
                        // Removing every button's command stops further toggles until id 5
                        // restores them.
                        int index = (screen = this).petList.size();
                        while (--index >= 0)
                        {
                            ((ImageButton)screen.petList.getItem(index)).command = null;
                        }
                        // The right command (id 4) breeds the pair and the left command (id 5)
                        // cancels.
                        screen.rightCommand = new MenuItem2(4, "Lai pet", screen);
                        screen.leftCommand = new MenuItem2(5, "Thôi", screen);
                    }
                }
                else if (this.firstPetSlot == selectedPet.selectedIndex)
                {
                    this.firstPetSlot = -1;
                }
                else if (this.secondPetSlot == selectedPet.selectedIndex)
                {
                    this.secondPetSlot = -1;
                }
            }
        } else if(id == 4 ) {
            // Sends packet 66 with sub byte 31, then byte 1, then both pet ids in the order they
            // were picked.
            if ((this.firstPetSlot != -1) && (this.secondPetSlot != -1))
            {
                int first = this.firstPetSlot;
                int second = this.secondPetSlot;
                (packet = new Packet(66)).writeByte(31);
                packet.writeByte(1);
                packet.writeInt(first);
                packet.writeInt(second);
                Network2.connection.sendPacket(packet);
                packet.flush();
                Dialog.close();
            }
        } else if(id == 5 ) {
            BreedScreen screen;
            int index = (screen = this).petList.size();

            // Restores every button to unhighlighted with command 3, empties both slots and brings
            // back the exit command (id 7).
            while (--index >= 0)
            {
                ImageButton button = (ImageButton)screen.petList.getItem(index);
                button.highlighted2 = false;
                button.command = new MenuItem2(3, AmountFieldListener.getLabel(419), screen);
            }
            screen.firstPetSlot = -1;
            screen.secondPetSlot = -1;
            screen.leftCommand = new MenuItem2(7, AmountFieldListener.getLabel(21), screen);
        } else if(id == 6 ) {
            this.clearSelection();
            Integer[] values;
            // command.data is an Integer array. Four values are sent in the order 2, 0, 1, 3;
            // otherwise the first two go with FamilyScreen.pendingTotal in packet 66 sub 27.
            if ((values = (Integer[])command.data).length == 4)
            {
                PacketSender3.sendFourInt(values[2], values[0], values[1], values[3], (byte) 1);
            }
            else
            {
                int first = values[0];
                int second = values[1];
                int total = FamilyScreen.pendingTotal;
                (packet = new Packet(66)).writeByte(27);
                packet.writeByte(1);
                packet.writeInt(first);
                packet.writeInt(second);
                packet.writeInt(total);
                Network2.connection.sendPacket(packet);
                packet.flush();
            }
            Dialog.close();
        } else if(id == 7 ) {
            // Leaves through a splash screen and disconnects with code 21.
            new SplashScreen(1).show(0);
            Network2.disconnect(21);
        } else if(id == 8 ) {
            // Mode 4 pick: packet 66 sub 22 carries petKind, the pet id and extraValue.
            if (selectedPet != null)
            {
                byte kind = petKind;
                int petId = selectedPet.selectedIndex;
                int value = extraValue;
                (packet = new Packet(66)).writeByte(22);
                packet.writeByte(kind);
                packet.writeInt(petId);
                packet.writeInt(value);
                Network2.connection.sendPacket(packet);
                packet.flush();
                Dialog.close();
            }
        } else if(id == 9 ) {
            this.clearSelection();
            if (selectedPet != null)
            {
                // Mode 2 pick: the neighbour's pet id is kept in FamilyScreen.pendingCount so that
                // the mode 3 pick can pair with it.
                FamilyScreen.pendingCount = selectedPet.selectedIndex;
                PacketSender3.sendByteB((byte) 3);
                Dialog.close();
            }
        } else if(id == 10 ) {
            this.clearSelection();
            if (selectedPet != null)
            {
                // Mode 3 pick: the own pet goes into firstPetSlot. Only when a neighbour pet is
                // pending does a confirm dialog open, whose OK (id 11) carries game.count, the
                // pending id and the own pet id.
                this.firstPetSlot = selectedPet.selectedIndex;
                if ((this.firstPetSlot != -1) && (FamilyScreen.pendingCount != -1))
                {
                    MenuItem2 confirm = new MenuItem2(11, "OK", this);
                    confirm.data = new Integer[]{new Integer(game.count), new Integer(FamilyScreen.pendingCount),
                            new Integer(this.firstPetSlot)};
                    Dialog.show("Bạn muốn lai pet", confirm, Dialog.defaultListener);
                }
            }
        } else if(id == 11 ) {
            this.clearSelection();
            Integer[] values;
            // Sends only when data holds exactly three values; otherwise the dialog stays open.
            if ((values = (Integer[])command.data).length == 3)
            {
                PacketSender3.sendFiveParams(values[0], values[1], values[2], (byte) 0, -1);
                Dialog.close();
            }
        } else if(id == 12 ) {
            // The mode 3 back command sends the same request as id 0 in mode 3.
            PacketSender3.sendIntTwo(game.count, (byte) 2);
            Dialog.close();
        } else {
            super.handle(args);
        }

    }

    /**
     * Empty; the static block calls it after registration.
     */
    public static void cinitclone()
    {
    }

    /**
     * Clears resetPending so id 0 goes back to leaving by mode.
     */
    public static void clears()
    {
        BreedScreen.resetPending = false;
    }
}
