/*
 * Stand-in for lib.Stack, the base class of app.ui.Static in the original build
 * (a static-state helper with no MIDP counterpart). It holds the list of registered
 * class ids that Static hands to it.
 */
package lib;

import java.util.Vector;

public abstract class Stack {

	protected final Vector ids;

	public Stack(Vector ids) {
		this.ids = ids;
	}
}
