/*
 * Mutable data holder for one item; fields start at Java's zero, null or false defaults.
 */
package app.ui;

public final class ItemDef
{
  public int id;

  public String name;

  public int price;

  public int level;

  public int cost;

  public int count;

  public String description;

  public boolean enabled;
}
