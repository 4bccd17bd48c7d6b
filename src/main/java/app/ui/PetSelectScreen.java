/*
 * Shows the player's pets as a five-column grid over the battle screen and turns a pick into a
 * server request. populate sets, by mode, the title, the exit command and the command id each pet
 * item carries. perform then dispatches on that id, reads the chosen item through selected, and
 * sends packets or opens the trade screen. Mode 1 picks two pets through firstPick and secondPick,
 * mode 3 pairs one own pet with the pick that mode 2 stored in BattleScreen.timerA, and mode 4
 * picks a fighter. Most requests close the dialog afterwards.
 */
package app.ui;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PetSelectScreen extends BaseScreen {
    private Container list;
    public BattleScreen game;
    public byte petType;
    public int petId;
    public int cursor;
    public boolean fromBattle;
    public boolean canRelease;
    public Pet pendingPet;
    /**
     * Selection mode 0..4 set by populate; it chooses the titles, the item commands and what the
     * left command does.
     */
    private byte mode;
    /**
     * Item whose command is being performed; perform and paintBackground read it, and item
     * commands do nothing while it is null.
     */
    ScreenItem selected;
    SpriteAnimator petSprite;
    private Style sharedGroup = new Style();
    private int listHeight;
    private int listPadding;
    /**
     * When set, the left command leaves through the splash screen instead of taking the
     * mode-specific action; clears resets it.
     */
    public static boolean quitting;
    /**
     * Each holds an item's rowIndex, or -1 when empty; mode 3 reuses firstPick for its single
     * pick.
     */
    private int firstPick = -1;    // first picked pet
    private int secondPick = -1;   // second picked pet

    static {
        Static.regClass(58);
        cinitclone();
    }

    public PetSelectScreen(BattleScreen g) {
        super(true);
        this.game = g;
        this.title = StakeWatcher.getLabel(637);
        this.leftCommand = new Command2(0, StakeWatcher.getLabel(21), this);
        // listPadding is four text lines high; listHeight is the screen height left after the
        // padding, the right soft-key slot and the margin.
        this.listPadding = Fonts.regular.getHeight() << 2;
        this.listHeight = Display2.height - this.listPadding - ThemePainter.rightSlotWidth - ThemePainter.margin;
    }

    /**
     * Fills the list with the given pets.
     *
     * @param pets the pets to show.
     * @param ids  not read.
     * @param mode the mode of the pet selection.
     */
    public final void populate(Vector pets, Vector ids, byte mode) {
        this.mode = mode;
        // Clears content and drops the old list, so a repeated call rebuilds from scratch and an
        // empty pets vector leaves list null.
        this.content.clear();
        this.list = null;
        if (this.mode == 1) {
            this.title = "Chọn 2 pet để lai";
            this.leftCommand = new Command2(7, "Thoát", this);
            try {
                // Mode 1 loads a battle animation whose frames all share one image and keeps frame
                // 8 as petSprite; a load failure is ignored and leaves petSprite unchanged.
                ResourceLoader.setResourcePath(AssetIds.battle);
                AnimationData gd = new AnimationData();
                gd.read(new DataInputStream(ResourceLoader.openStream(19)));
                Image img = ResourceLoader.createImage(20);
                for (int i2 = gd.frames.length; --i2 >= 0; ) {
                    gd.frames[i2].image = img;
                }
                this.petSprite = new SpriteAnimator(gd.frames[8]);
            } catch (Exception e) {
            }
        } else if (this.mode == 2) {
            this.title = "Chọn pet của hàng xóm để lai";
        } else if (this.mode == 3) {
            this.leftCommand = new Command2(12, "Quay lại", this);
            this.title = "Chọn 1 pet của mình để lai";
        } else if (this.mode == 4) {
            this.title = "Chọn thú để chiến đấu";
        } else {
            this.title = StakeWatcher.getLabel(637);
        }
        // With no pets, control falls through to the last line, which only changes the title.
        if (pets.size() > 0) {
            ScreenItem item;
            // The list is placed at y = Display2.height with targetY at the title bar; its height
            // is the screen minus the soft-key slot, the title bar and the padding.
            this.list = new Container(0, Display2.height, Display2.width,
                    (Display2.height - ThemePainter.rightSlotWidth - ThemePainter.titleBarHeight) - this.listPadding);
            this.list.targetY = ThemePainter.titleBarHeight;
            Style itemStyle = new Style(); // shared Style for all items
            int n2 = pets.size();
            for (int i2 = 0; i2 < n2; i2++) {
                Pet pet = (Pet) pets.elementAt(i2);
                item = new ScreenItem(this, i2);
                // Each item carries the pet's stats, index and sprite name; perform copies these
                // back out of the selected item.
                item.grid = pet.stats;
                item.rowIndex = pet.index;
                item.imageName = pet.spriteName;
                item.label = pet.petName;
                item.padding = 0;
                item.border = 0;
                item.setBounds(0, 0, 50, 50);
                item.background = itemStyle;
                // Pets with mode 10 are shown but cannot be focused or chosen, whatever the screen
                // mode.
                if (pet.mode == 10) {
                    item.command = null;
                    item.focusable = false;
                } else if (this.mode == 0) {
                    item.command = new Command2(2, StakeWatcher.getLabel(419), this);
                } else if (this.mode == 1) {
                    item.command = new Command2(3, StakeWatcher.getLabel(419), this);
                } else if (this.mode == 2) {
                    item.command = new Command2(9, StakeWatcher.getLabel(419), this);
                } else if (this.mode == 3) {
                    item.command = new Command2(10, StakeWatcher.getLabel(419), this);
                } else if (this.mode == 4) {
                    item.command = new Command2(8, StakeWatcher.getLabel(419), this);
                }
                this.list.add(item);
            }
            this.content.add(this.list);
            this.list.columns = 5;
            this.list.spacing = 5;
            this.list.scrollOffset = 0;
            this.list.scrollable = true;
            this.list.setLayout(2);
            if (n2 > 0) {
                this.list.get(0).focus();
            }
            return;
        }
        this.title = "Bạn chưa có pet";
    }

    /**
     * Redraws the battle screen and, if a pet is selected, its slot.
     */
    public final void paintBackground() {
        // The battle screen is drawn first so the picker appears over it; the info panel shows the
        // selected item's label, image and stats.
        this.game.paintBackground();
        if (this.selected != null) {
            BattleScreen.drawInfoPanel(this.sharedGroup, this.listHeight, this.listPadding, this.selected.label, this.selected.imageName, this.selected.grid);
        }
    }

    /**
     * Handles commands.
     *
     * @param param0 the command to handle.
     */
    public final void perform(Object param0) {
        // param0 is an Object array whose first element is the Command2; its id chooses the
        // action.
        Command2 cmd = (Command2) ((Object[]) param0)[0];
        switch (cmd.id) {
            // The left command set in the constructor; what it does depends on quitting and then
            // on mode.
            case 0:
                if (quitting) {
                    new SplashScreen(1).show(0);
                    Network2.sendInt61(0);
                    return;
                }
                if (this.mode == 0) {
                    TradeScreen ds;
                    // From battle, the trade screen opens with kind 1; otherwise it opens with
                    // kind 0 and its selection menu is built first.
                    if (this.fromBattle) {
                        ds = new TradeScreen(this.game, (byte) 1);
                    } else {
                        ds = new TradeScreen(this.game, (byte) 0);
                        ds.buildSelectionMenu();
                    }
                    ds.screenId = this.petType;
                    ds.show(0);
                    return;
                }
                if (this.mode == 1) {
                    this.setScreen((BaseScreen) null);
                    Dialogs.close();
                    return;
                }
                if (this.mode == 2) {
                    PacketSender3.sendInt(this.cursor);
                    Dialogs.close();
                    return;
                }
                // Mode 4 sends the battle score, and mode 3 sends the score with byte 2 (the same
                // request as case 12); any other mode does nothing.
                if (this.mode != 3) {
                    if (this.mode == 4) {
                        PacketSender3.sendInt(this.game.score);
                        Dialogs.close();
                    }
                    return;
                }
                PacketSender3.sendIntTwo(this.game.score, (byte) 2);
                Dialogs.close();
                return;
            // Mode 0 pick: the selected item is copied into pendingPet. Outside battle it calls
            // sendIntB with the index when canRelease is set, or sendOpen otherwise; in battle it
            // sends packet 75 with byte 1 and the pet index.
            case 2:
                this.clearMenu();
                if (this.selected != null) {
                    this.pendingPet = new Pet(null);
                    this.pendingPet.index = this.selected.rowIndex;
                    this.pendingPet.petName = this.selected.label;
                    this.pendingPet.spriteName = this.selected.imageName;
                    this.pendingPet.stats = this.selected.grid;
                    if (!this.fromBattle) {
                        if (this.canRelease) {
                            PacketSender3.sendIntB(this.pendingPet.index);
                        } else {
                            PacketSender3.sendOpen();
                        }
                        Dialogs.close();
                        return;
                    }
                    int petId = this.pendingPet.index;
                    Packet pkt = new Packet(75);
                    pkt.writeByte(1);
                    pkt.writeInt(petId);
                    Network2.session.send(pkt);
                    pkt.close();
                    Dialogs.close();
                    return;
                }
                return;
            // Mode 1 pick: each tap toggles the item's checked flag and stores its rowIndex in the
            // first free pick, or clears it on uncheck.
            case 3:
                this.clearMenu();
                if (this.selected != null) {
                    this.selected.checked = !this.selected.checked;
                    if (this.selected.checked) {
                        if (this.firstPick == -1) {
                            this.firstPick = this.selected.rowIndex;
                        } else if (this.secondPick == -1) {
                            this.secondPick = this.selected.rowIndex;
                        }
                        // Once both picks are taken, every item loses its command so no third pet
                        // can be checked, and commands 4 (confirm) and 5 (cancel) replace the soft
                        // keys.
                        if (this.firstPick != -1 && this.secondPick != -1) {
                            // both picked: lock the list
                            for (int i = this.list.size(); --i >= 0; ) {
                                ScreenItem disabled = (ScreenItem) this.list.get(i);
                                disabled.command = null;
                            }
                            this.rightCommand = new Command2(4, "Lai pet", this);
                            this.leftCommand = new Command2(5, "Thôi", this);
                            return;
                        }
                        return;
                    }
                    // deselect — allow re-pick
                    if (this.firstPick == this.selected.rowIndex) {
                        this.firstPick = -1;
                    } else if (this.secondPick == this.selected.rowIndex) {
                        this.secondPick = -1;
                    }
                    return;
                }
                return;
            case 4:
                // Sends packet 66 with subtype 31 and byte 1, then both pet indices in pick order.
                if (this.firstPick != -1 && this.secondPick != -1) {
                    int p1 = this.firstPick;
                    int p2 = this.secondPick;
                    Packet pkt = new Packet(66);
                    pkt.writeByte(31);
                    pkt.writeByte(1);
                    pkt.writeInt(p1);
                    pkt.writeInt(p2);
                    Network2.session.send(pkt);
                    pkt.close();
                    Dialogs.close();
                    return;
                }
                return;
            case 5:
                // Cancel restores the mode 1 item commands, unchecks everything, clears both picks
                // and puts back an exit command with id 7.
                for (int i = this.list.size(); --i >= 0; ) {
                    ScreenItem item = (ScreenItem) this.list.get(i);
                    item.checked = false;
                    item.command = new Command2(3, StakeWatcher.getLabel(419), this);
                }
                this.firstPick = -1;
                this.secondPick = -1;
                this.leftCommand = new Command2(7, StakeWatcher.getLabel(21), this);
                return;
            case 6:
                this.clearMenu();
                // cmd.data must hold Integer values: four are passed to sendFourInt in the order
                // 2, 0, 1, 3; otherwise the first two go out in packet 66 subtype 27 with
                // BattleScreen.timerB appended.
                Integer[] packet = (Integer[]) cmd.data;
                if (packet.length == 4) {
                    PacketSender3.sendFourInt(packet[2].intValue(), packet[0].intValue(), packet[1].intValue(), packet[3].intValue(), (byte) 1);
                } else {
                    int param0x = packet[0];
                    int param1x = packet[1];
                    int petId = BattleScreen.timerB;
                    Packet pkt = new Packet(66);
                    pkt.writeByte(27);
                    pkt.writeByte(1);
                    pkt.writeInt(param0x);
                    pkt.writeInt(param1x);
                    pkt.writeInt(petId);
                    Network2.session.send(pkt);
                    pkt.close();
                }
                Dialogs.close();
                return;
            case 7:
                // Exit command for mode 1: opens splash screen 1 and sends 21 through sendInt61.
                new SplashScreen(1).show(0);
                Network2.sendInt61(21);
                return;
            case 8:
                // Mode 4 pick: packet 66 subtype 22 carries petType as a byte, the chosen pet's
                // index and petId.
                if (this.selected != null) {
                    byte fileIndex = this.petType;
                    int petA = this.selected.rowIndex;
                    int petB = this.petId;
                    Packet pkt = new Packet(66);
                    pkt.writeByte(22);
                    pkt.writeByte(fileIndex);
                    pkt.writeInt(petA);
                    pkt.writeInt(petB);
                    Network2.session.send(pkt);
                    pkt.close();
                    Dialogs.close();
                    return;
                }
                return;
            case 9:
                // Mode 2 pick: stores the chosen pet's index in BattleScreen.timerA, which case 10
                // requires, then calls sendByteB(3).
                this.clearMenu();
                if (this.selected != null) {
                    BattleScreen.timerA = this.selected.rowIndex;
                    PacketSender3.sendByteB((byte) 3);
                    Dialogs.close();
                    return;
                }
                return;
            case 10:
                // Mode 3 pick: needs the own pet's index and a timerA set by mode 2 (neither -1),
                // then asks for confirmation with command 11 carrying score, timerA and the pick.
                this.clearMenu();
                if (this.selected == null) {
                    return;
                }
                this.firstPick = this.selected.rowIndex;
                if (this.firstPick == -1 || BattleScreen.timerA == -1) {
                    return;
                }
                Command2 changeCmd = new Command2(11, "OK", this);
                changeCmd.data = new Integer[]{
                        new Integer(this.game.score),
                        new Integer(BattleScreen.timerA),
                        new Integer(this.firstPick)
                };
                Dialogs.showConfirm("Bạn muốn lai pet", changeCmd, Dialogs.cancelItem);
                return;
            case 11:
                // The three values go to sendFiveParams with 0 and -1 appended; data of any other
                // length is ignored and the dialog stays open.
                this.clearMenu();
                Integer[] packet2 = (Integer[]) cmd.data;
                if (packet2.length == 3) {
                    PacketSender3.sendFiveParams(packet2[0].intValue(), packet2[1].intValue(), packet2[2].intValue(), (byte) 0, -1);
                    Dialogs.close();
                    return;
                }
                return;
            case 12:
                // Back command in mode 3: sends the same request as the left command in mode 3.
                PacketSender3.sendIntTwo(this.game.score, (byte) 2);
                Dialogs.close();
                return;
            default:
                // Any other id goes to BaseScreen.
                super.perform(param0);
        }
    }

    public static void cinitclone() {}

    public static void clears() {
        // Resets quitting, so the next left command takes the mode-specific path.
        quitting = false;
    }
}
