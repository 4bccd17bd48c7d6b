/*
 * Single-method callback that receives one untyped argument, which implementers may ignore.
 */
package app.ui;

public interface Callback
{
	void perform(Object arg);
}
