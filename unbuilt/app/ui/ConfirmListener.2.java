/*
 * Sends a true reply for the stored value through Network2, then closes the DialogBox it was built
 * with.
 */
package app.ui;

/**
 * 确认对话框 -> 是 触发的确定回调事件
 */
public final class ConfirmListener implements Handler {

	ConfirmListener(Device device, int value, DialogBox screen) {
		this.value = value;
		this.screen = screen;
	}

	/**
	 * The event argument plays no part in the outcome.
	 */
	public final void handle(Object a) {
		Network2.sendReply(this.value, 0, true);
		this.screen.close();
	}

	private final DialogBox screen;

	private final int value;
}
