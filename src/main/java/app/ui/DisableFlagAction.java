/*
 * Performing it sends false for the stored slot through Network2.sendBool45, then closes the given
 * screen's dialog; the argument is unused.
 */
package app.ui;

public final class DisableFlagAction implements Callback
{
	private final int slot;
	private final BaseScreen action;

	DisableFlagAction(
		ServerMessageHandler2 handler,
		int slot,
		BaseScreen action) {
		this.slot = slot;
		this.action = action;
	}

	public final void perform(
		Object obj)
	{
		Network2.sendBool45(slot, false);
		action.closeDialog();
	}
}
