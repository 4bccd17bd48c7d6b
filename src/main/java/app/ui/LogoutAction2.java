/*
 * On perform, calls Network2.sendFlag with 1, keeping no state.
 */
package app.ui;

public final class LogoutAction2 implements Callback {
	LogoutAction2(LoginScreen screen) {
	}

	public final void perform(Object target) {
		Network2.sendFlag(1);
	}

}
