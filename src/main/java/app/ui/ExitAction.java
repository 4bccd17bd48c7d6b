/*
 * On perform, calls startLogin on the LoginScreen given at construction.
 */
package app.ui;

public final class ExitAction implements Callback {
	private final LoginScreen owner;

	ExitAction(LoginScreen parent) {
		this.owner = parent;
	}

	public final void perform(Object target) {
		this.owner.startLogin();
	}
}
