/*
 * Plain mutable holder for an x, y position and an index, all three set by its constructor.
 */
package app.ui;

public final class Cell {
    public int x;
    public int y;
    public int index = -1;

    public Cell(int x, int y, int index) {
        this.x = x;
        this.y = y;
        this.index = index;
    }
}
