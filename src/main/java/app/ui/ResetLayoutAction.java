/*
 * When performed, sends the table's room id and board id with -1 in place of a seat id through
 * ServerCommands.sendIntCommand.
 */
package app.ui;

public final class ResetLayoutAction implements Callback
{
	private final BlackjackTable layout;

	ResetLayoutAction(
		BlackjackTable layout) {
		this.layout = layout;
	}

	public final void perform(
		Object obj)
	{
		ServerCommands.getInstance();
		ServerCommands.sendIntCommand(layout.roomId, layout.boardId, -1);
	}
}
