/*
 * Plain mutable record of a type code, label, active flag, amount and width.
 */
package app.ui;

public final class MessageInfo {

    public byte type;
    public String label;
    public boolean active;
    public int amount;
    public int width;

    public MessageInfo() {
        super();
    }
}
