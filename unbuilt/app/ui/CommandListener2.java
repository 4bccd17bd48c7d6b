/*
 * Shows the stored command string through Dialog.show each time the handler fires; the event
 * argument is ignored.
 */
package app.ui;

/**
 * 对话框 -> 命令回调
 */
public final class CommandListener2 implements Handler {

	CommandListener2(Device device, String command) {
		this.command = command;
	}

	public final void handle(Object a) {
		Dialog.show(this.command);
	}

	private final String command;
}
