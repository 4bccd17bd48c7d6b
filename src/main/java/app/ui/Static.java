/*
 * Keeps a shared list of class ids and maps ids between 0 and 75 to a class's static cinitclone
 * and clears hooks. regClass appends ids to one static Vector, and every instance hands that same
 * Vector to the lib.Stack base, so all instances see one list. cinitclones and clears use the same
 * id-to-class table; an id with no case, such as 42 or 54, does nothing in either.
 */
package app.ui;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack
{
	/**
	 * Created once when the class loads and never replaced, so ids registered before or after any
	 * instance is built land in the same Vector.
	 */
	private static Vector staticvector = new Vector();

	/**
	 * Every instance passes the same static Vector object to the Stack constructor.
	 */
	public Static()
	{
		super(staticvector);
	}

	/**
	 * Boxes the id and appends it with no range or duplicate check, so registering id 4 twice adds
	 * two entries and an id with no case is stored too.
	 */
	public static void regClass(int clsid)
	{
		staticvector.addElement(new Integer(clsid));
	}

	/**
	 * Calls the static cinitclone of the class matching clsid, for example 27 runs
	 * BlackjackTable.cinitclone; each case breaks, so at most one hook runs per call, and negative
	 * ids, ids above 75, 42 and 54 run none.
	 */
	public final void cinitclones(int clsid)
	{
		// The case labels are the id table; a class moved to another id here must move in clears
		// as well, or its two hooks would answer to different ids.
		switch(clsid) {
			case 0: Dialogs.cinitclone(); break;
			case 1: NetSender.cinitclone(); break;
			case 2: CardHand.cinitclone(); break;
			case 3: Labels.cinitclone(); break;
			case 4: Seat.cinitclone(); break;
			case 5: Notifier.cinitclone(); break;
			case 6: Packet.cinitclone(); break;
			case 7: MapView.cinitclone(); break;
			case 8: Panel.cinitclone(); break;
			case 9: RoomListScreen.cinitclone(); break;
			case 10: BattleScreen.cinitclone(); break;
			case 11: TextInput.cinitclone(); break;
			case 12: Point.cinitclone(); break;
			case 13: Actor.cinitclone(); break;
			case 14: MenuScreen.cinitclone(); break;
			case 15: ItemListScreen.cinitclone(); break;
			case 16: BoardMenuScreen.cinitclone(); break;
			case 17: FramePainter.cinitclone(); break;
			case 18: Walk.cinitclone(); break;
			case 19: RequestSender.cinitclone(); break;
			case 20: ItemListScreen2.cinitclone(); break;
			case 21: MessageListScreen.cinitclone(); break;
			case 22: GameController.cinitclone(); break;
			case 23: PagedListScreen.cinitclone(); break;
			case 24: ThemePainter.cinitclone(); break;
			case 25: Resources.cinitclone(); break;
			case 26: CaroScreen.cinitclone(); break;
			case 27: BlackjackTable.cinitclone(); break;
			case 28: PacketSender.cinitclone(); break;
			case 29: MiniGame.cinitclone(); break;
			case 30: Display2.cinitclone(); break;
			case 31: Random2.cinitclone(); break;
			case 32: Actions.cinitclone(); break;
			case 33: ProfileScreen.cinitclone(); break;
			case 34: Icons.cinitclone(); break;
			case 35: ResourceLoader.cinitclone(); break;
			case 36: BaseScreen.cinitclone(); break;
			case 37: RoomMenu.cinitclone(); break;
			case 38: RoomListScreen2.cinitclone(); break;
			case 39: AppContext.cinitclone(); break;
			case 40: SpeechBubble.cinitclone(); break;
			case 41: ListScreens.cinitclone(); break;
			// Id 42 has no case, so 43 follows 41 directly.
			case 43: RunnerScreen.cinitclone(); break;
			case 44: ServerMessageHandler2.cinitclone(); break;
			case 45: BoardListScreen.cinitclone(); break;
			case 46: ServerCommands.cinitclone(); break;
			case 47: FormatUtil.cinitclone(); break;
			case 48: GameScreen.cinitclone(); break;
			case 49: SlotMachineScreen.cinitclone(); break;
			case 50: MiniGame2.cinitclone(); break;
			case 51: FriendListScreen.cinitclone(); break;
			case 52: FriendList.cinitclone(); break;
			case 53: AssetIds.cinitclone(); break;
			// Id 54 has no case, so 55 follows 53 directly.
			case 55: JumpGame.cinitclone(); break;
			case 56: Table.cinitclone(); break;
			case 57: TileMap.cinitclone(); break;
			case 58: PetSelectScreen.cinitclone(); break;
			case 59: FriendListScreen2.cinitclone(); break;
			case 60: FarmShopScreen.cinitclone(); break;
			case 61: ChatScreen.cinitclone(); break;
			case 62: Tooltip.cinitclone(); break;
			case 63: ImageUtils.cinitclone(); break;
			case 64: Font.cinitclone(); break;
			case 65: FarmScreen.cinitclone(); break;
			case 66: HelpScreen.cinitclone(); break;
			case 67: FriendPackets.cinitclone(); break;
			case 68: NameEntry.cinitclone(); break;
			case 69: Command2.cinitclone(); break;
			case 70: Network2.cinitclone(); break;
			case 71: Card.cinitclone(); break;
			case 72: MusicPlayer.cinitclone(); break;
			case 73: Fonts.cinitclone(); break;
			case 74: LoginScreen.cinitclone(); break;
			// 75 is the highest id handled; regClass can still store larger ids, which both
			// switches pass over.
			case 75: Messenger.cinitclone(); break;
			}
	}

	/**
	 * Same id-to-class table as cinitclones, calling each class's static clears instead; for
	 * example 0 runs Dialogs.clears and 75 runs Messenger.clears.
	 */
	public final void clears(int clsid)
	{
		// Keep this switch in step with cinitclones: a class listed in only one of them, or under
		// a different id, would have its two hooks reached by different ids.
		switch(clsid) {
			case 0: Dialogs.clears(); break;
			case 1: NetSender.clears(); break;
			case 2: CardHand.clears(); break;
			case 3: Labels.clears(); break;
			case 4: Seat.clears(); break;
			case 5: Notifier.clears(); break;
			case 6: Packet.clears(); break;
			case 7: MapView.clears(); break;
			case 8: Panel.clears(); break;
			case 9: RoomListScreen.clears(); break;
			case 10: BattleScreen.clears(); break;
			case 11: TextInput.clears(); break;
			case 12: Point.clears(); break;
			case 13: Actor.clears(); break;
			case 14: MenuScreen.clears(); break;
			case 15: ItemListScreen.clears(); break;
			case 16: BoardMenuScreen.clears(); break;
			case 17: FramePainter.clears(); break;
			case 18: Walk.clears(); break;
			case 19: RequestSender.clears(); break;
			case 20: ItemListScreen2.clears(); break;
			case 21: MessageListScreen.clears(); break;
			case 22: GameController.clears(); break;
			case 23: PagedListScreen.clears(); break;
			case 24: ThemePainter.clears(); break;
			case 25: Resources.clears(); break;
			case 26: CaroScreen.clears(); break;
			case 27: BlackjackTable.clears(); break;
			case 28: PacketSender.clears(); break;
			case 29: MiniGame.clears(); break;
			case 30: Display2.clears(); break;
			case 31: Random2.clears(); break;
			case 32: Actions.clears(); break;
			case 33: ProfileScreen.clears(); break;
			case 34: Icons.clears(); break;
			case 35: ResourceLoader.clears(); break;
			case 36: BaseScreen.clears(); break;
			case 37: RoomMenu.clears(); break;
			case 38: RoomListScreen2.clears(); break;
			case 39: AppContext.clears(); break;
			case 40: SpeechBubble.clears(); break;
			case 41: ListScreens.clears(); break;
			// As in cinitclones, 42 has no entry.
			case 43: RunnerScreen.clears(); break;
			case 44: ServerMessageHandler2.clears(); break;
			case 45: BoardListScreen.clears(); break;
			case 46: ServerCommands.clears(); break;
			case 47: FormatUtil.clears(); break;
			case 48: GameScreen.clears(); break;
			case 49: SlotMachineScreen.clears(); break;
			case 50: MiniGame2.clears(); break;
			case 51: FriendListScreen.clears(); break;
			case 52: FriendList.clears(); break;
			case 53: AssetIds.clears(); break;
			// As in cinitclones, 54 has no entry.
			case 55: JumpGame.clears(); break;
			case 56: Table.clears(); break;
			case 57: TileMap.clears(); break;
			case 58: PetSelectScreen.clears(); break;
			case 59: FriendListScreen2.clears(); break;
			case 60: FarmShopScreen.clears(); break;
			case 61: ChatScreen.clears(); break;
			case 62: Tooltip.clears(); break;
			case 63: ImageUtils.clears(); break;
			case 64: Font.clears(); break;
			case 65: FarmScreen.clears(); break;
			case 66: HelpScreen.clears(); break;
			case 67: FriendPackets.clears(); break;
			case 68: NameEntry.clears(); break;
			case 69: Command2.clears(); break;
			case 70: Network2.clears(); break;
			case 71: Card.clears(); break;
			case 72: MusicPlayer.clears(); break;
			case 73: Fonts.clears(); break;
			case 74: LoginScreen.clears(); break;
			case 75: Messenger.clears(); break;
			}
	}
}
