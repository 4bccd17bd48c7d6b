/*
 * When performed, sends the table's room id, board id and the held seat's id through
 * ServerCommands.sendIntCommand, ignoring the argument.
 */
package app.ui;

public final class ApplyLayoutAction implements Callback
{
	private final Seat burst;
	private final BlackjackTable layout;

	ApplyLayoutAction(
		BlackjackTable layout,
		Seat burst) {
		this.layout = layout;
		this.burst = burst;
	}

	public final void perform(
		Object obj)
	{
		ServerCommands.getInstance();
		ServerCommands.sendIntCommand(layout.roomId, layout.boardId, burst.id);
	}
}
