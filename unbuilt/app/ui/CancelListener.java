/*
 * Sends a false reply for the stored value through Network2, then closes the DialogBox it was
 * built with.
 */
package app.ui;

/**
 * 确认对话框 -> 否 触发的取消回调事件
 */
public final class CancelListener implements Handler {

	CancelListener(Device device, int value, DialogBox screen) {
		this.value = value;
		this.screen = screen;
	}

	/**
	 * The event argument is ignored, so every call repeats the same reply.
	 */
	public final void handle(Object a) {
		Network2.sendReply(this.value, 0, false);
		this.screen.close();
	}

	private final DialogBox screen;

	private final int value;

}
