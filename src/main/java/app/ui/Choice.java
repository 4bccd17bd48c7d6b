/*
 * Plain mutable holder pairing a byte type, an int value and text.
 */
package app.ui;

public final class Choice
{
	public byte type;
	public int value;
	public String text;
}
