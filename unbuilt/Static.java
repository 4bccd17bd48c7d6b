/*
 * Keeps a shared, ordered list of integer class indexes and maps each index to a pair of static
 * hooks on a fixed set of game classes. regClass appends an index to the list at class level, and
 * the constructor passes that same list to the Stack superclass, so every instance is given the
 * same Vector object. Given an index, cinitclones calls the matching class's cinitclone and clears
 * calls its clears. Both switches use one numbering from 0 to 75, so a given number reaches the
 * same class in both. The order in which hooks run depends on how the superclass walks the list,
 * which this class does not decide.
 */
import java.util.Vector;

import lib.Stack;

/**
 * Extends Stack only to hand it the shared vector; the two dispatch methods are final and read no
 * state from the instance.
 */
public final class Static extends Stack {
    /**
     * Created when the class is initialized, so regClass can add entries before any Static is
     * constructed; it is only ever appended to, never reassigned.
     */
    private static Vector staticVector = new Vector();

    public Static() {
        // Passes the static vector reference, so every instance is handed the same list object
        // that regClass appends to.
        super(staticVector);
    }

    /**
     * regClass
     * Register class type index for static initialization
     * @param index int
     */
    public static void regClass(int index) {
        // The int is boxed in an Integer because Vector holds only objects; duplicates and
        // out-of-range values are stored as given, and an index above 75 later matches no case in
        // either switch.
        staticVector.addElement(new Integer(index));
    }

    /**
     * cinitclones
     * Clone & init static vars
     * @param index int
     */
    public final void cinitclones(int index) {
        // Dispatches on the registered number: for example, index 6 reaches Packet.cinitclone and
        // index 30 reaches Display2.cinitclone. The method returns nothing, so callers cannot tell
        // whether any case ran.
        switch (index) {
            // Numbering starts at 0 and runs without gaps, one case per class, 76 classes in all.
            case 0: Dialog.cinitclone(); break;
            case 1: GameCommands.cinitclone(); break;
            case 2: HandView.cinitclone(); break;
            case 3: BaseResources.cinitclone(); break;
            case 4: Seat.cinitclone(); break;
            case 5: Effects.cinitclone(); break;
            case 6: Packet.cinitclone(); break;
            case 7: Pool.cinitclone(); break;
            case 8: Bar.cinitclone(); break;
            case 9: RoomListScreen.cinitclone(); break;
            case 10: FamilyScreen.cinitclone(); break;
            case 11: Highlight.cinitclone(); break;
            case 12: Point2.cinitclone(); break;
            case 13: Actor.cinitclone(); break;
            case 14: MenuScreen.cinitclone(); break;
            case 15: ItemListScreen.cinitclone(); break;
            case 16: BoardListScreen.cinitclone(); break;
            case 17: Widgets.cinitclone(); break;
            case 18: Cache.cinitclone(); break;
            case 19: PetCommandSender.cinitclone(); break;
            case 20: ItemListScreen2.cinitclone(); break;
            case 21: ItemsScreen.cinitclone(); break;
            case 22: GameController.cinitclone(); break;
            case 23: ShopScreen.cinitclone(); break;
            case 24: Painter.cinitclone(); break;
            case 25: Assets.cinitclone(); break;
            case 26: CaroGame.cinitclone(); break;
            case 27: XizachTable.cinitclone(); break;
            case 28: PacketSender.cinitclone(); break;
            case 29: MiniGame.cinitclone(); break;
            case 30: Display2.cinitclone(); break;
            case 31: TimeFormat.cinitclone(); break;
            case 32: Network.cinitclone(); break;
            case 33: Loader.cinitclone(); break;
            case 34: ImageCache2.cinitclone(); break;
            case 35: ResourceLoader.cinitclone(); break;
            case 36: Screen.cinitclone(); break;
            case 37: RoomScreen.cinitclone(); break;
            case 38: RoomListScreen2.cinitclone(); break;
            case 39: GameApp.cinitclone(); break;
            case 40: Tooltip.cinitclone(); break;
            case 41: NetDispatch.cinitclone(); break;
            case 42: Sounds.cinitclone(); break;
            case 43: GameScreen.cinitclone(); break;
            case 44: Device.cinitclone(); break;
            case 45: BoardListScreen2.cinitclone(); break;
            case 46: PacketSender2.cinitclone(); break;
            case 47: Util.cinitclone(); break;
            case 48: GameScreen2.cinitclone(); break;
            case 49: CardDealScreen.cinitclone(); break;
            case 50: RunnerGame.cinitclone(); break;
            case 51: FriendsScreen.cinitclone(); break;
            case 52: ClientState.cinitclone(); break;
            case 53: ResourceIds.cinitclone(); break;
            case 54: Sessions.cinitclone(); break;
            case 55: PlatformGame.cinitclone(); break;
            case 56: BoardState.cinitclone(); break;
            case 57: GameMap.cinitclone(); break;
            case 58: BreedScreen.cinitclone(); break;
            case 59: ItemListScreen4.cinitclone(); break;
            case 60: ShopScreen2.cinitclone(); break;
            case 61: ChatScreen.cinitclone(); break;
            case 62: Tooltip2.cinitclone(); break;
            case 63: ImageUtil.cinitclone(); break;
            case 64: TextRenderer.cinitclone(); break;
            case 65: FarmScreen.cinitclone(); break;
            case 66: HelpScreen.cinitclone(); break;
            case 67: GameImages.cinitclone(); break;
            case 68: NameEntry.cinitclone(); break;
            case 69: MenuItem2.cinitclone(); break;
            case 70: Network2.cinitclone(); break;
            case 71: Card.cinitclone(); break;
            case 72: MidiPlayer.cinitclone(); break;
            case 73: Fonts.cinitclone(); break;
            case 74: LoginScreen.cinitclone(); break;
            // This is the last case; a negative index or one above 75 matches nothing, there is no
            // default, and the call does nothing.
            case 75: MessageSender.cinitclone(); break;
        }
    }

    /**
     * clears
     * Clear static vars
     * @param index int
     */
    public final void clears(int index) {
        // Uses the same index-to-class table as cinitclones, so index 30 clears Display2 just as
        // it set up Display2. The two lists must be edited together, or a class would be set up
        // under one number and cleared under another.
        switch (index) {
            // Index 0 again reaches Dialog, whose dispose, hide and show calls are driven by the
            // MIDlet lifecycle.
            case 0: Dialog.clears(); break;
            case 1: GameCommands.clears(); break;
            case 2: HandView.clears(); break;
            case 3: BaseResources.clears(); break;
            case 4: Seat.clears(); break;
            case 5: Effects.clears(); break;
            case 6: Packet.clears(); break;
            case 7: Pool.clears(); break;
            case 8: Bar.clears(); break;
            case 9: RoomListScreen.clears(); break;
            case 10: FamilyScreen.clears(); break;
            case 11: Highlight.clears(); break;
            case 12: Point2.clears(); break;
            case 13: Actor.clears(); break;
            case 14: MenuScreen.clears(); break;
            case 15: ItemListScreen.clears(); break;
            case 16: BoardListScreen.clears(); break;
            case 17: Widgets.clears(); break;
            case 18: Cache.clears(); break;
            case 19: PetCommandSender.clears(); break;
            case 20: ItemListScreen2.clears(); break;
            case 21: ItemsScreen.clears(); break;
            case 22: GameController.clears(); break;
            case 23: ShopScreen.clears(); break;
            case 24: Painter.clears(); break;
            case 25: Assets.clears(); break;
            case 26: CaroGame.clears(); break;
            case 27: XizachTable.clears(); break;
            case 28: PacketSender.clears(); break;
            case 29: MiniGame.clears(); break;
            // Display2 supplies the currentScreen, width, height and graphics fields that
            // MGOMidlet and ParticleEffect read.
            case 30: Display2.clears(); break;
            case 31: TimeFormat.clears(); break;
            case 32: Network.clears(); break;
            case 33: Loader.clears(); break;
            case 34: ImageCache2.clears(); break;
            case 35: ResourceLoader.clears(); break;
            case 36: Screen.clears(); break;
            case 37: RoomScreen.clears(); break;
            case 38: RoomListScreen2.clears(); break;
            case 39: GameApp.clears(); break;
            case 40: Tooltip.clears(); break;
            case 41: NetDispatch.clears(); break;
            case 42: Sounds.clears(); break;
            case 43: GameScreen.clears(); break;
            case 44: Device.clears(); break;
            case 45: BoardListScreen2.clears(); break;
            case 46: PacketSender2.clears(); break;
            case 47: Util.clears(); break;
            case 48: GameScreen2.clears(); break;
            case 49: CardDealScreen.clears(); break;
            case 50: RunnerGame.clears(); break;
            case 51: FriendsScreen.clears(); break;
            case 52: ClientState.clears(); break;
            case 53: ResourceIds.clears(); break;
            case 54: Sessions.clears(); break;
            case 55: PlatformGame.clears(); break;
            case 56: BoardState.clears(); break;
            case 57: GameMap.clears(); break;
            case 58: BreedScreen.clears(); break;
            case 59: ItemListScreen4.clears(); break;
            case 60: ShopScreen2.clears(); break;
            case 61: ChatScreen.clears(); break;
            case 62: Tooltip2.clears(); break;
            case 63: ImageUtil.clears(); break;
            case 64: TextRenderer.clears(); break;
            case 65: FarmScreen.clears(); break;
            case 66: HelpScreen.clears(); break;
            case 67: GameImages.clears(); break;
            case 68: NameEntry.clears(); break;
            case 69: MenuItem2.clears(); break;
            case 70: Network2.clears(); break;
            case 71: Card.clears(); break;
            case 72: MidiPlayer.clears(); break;
            case 73: Fonts.clears(); break;
            case 74: LoginScreen.clears(); break;
            // This is the final entry of the clear table and matches case 75 of cinitclones; as
            // there, any other value is ignored without error.
            case 75: MessageSender.clears(); break;
        }
    }
}
