/*
 * Handler whose handle ignores its event and does nothing.
 */
package app.ui;

public final class NoOpListener implements Handler {

	NoOpListener(Device device) {
	}

	public final void handle(Object a) {
	}
}
