/*
 * Mutable holder pairing a type byte and label with an integer value; it has no behavior.
 */
package app.ui;

public final class Item3
{
  public byte type;

  public String label;

  public int value;
}
