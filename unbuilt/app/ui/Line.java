/*
 * Holds a name, a value and flags; the constructor ignores its last two arguments.
 */
package app.ui;

public final class Line {

    public String name;
    public String value;
    public int flags;

    public Line(String name, String value, int flags, int reserved1, int reserved2) {
        this.name = name;
        this.value = value;
        this.flags = flags;
    }
}
