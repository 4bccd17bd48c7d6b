/*
 * Mutable record of an active flag, label, width, type byte and amount, with no behaviour.
 */
package app.ui;

public final class ItemRecord {
    public boolean active;
    public String label;
    public int width;
    public byte type;
    public int amount;
}
