/*
 * Keeps a 20 by 20 grid of Point cells, a cursor and a turn counter. In each cell, w holds the
 * stone (-1 when empty) and h holds the parity of the turn on which it was written. The
 * constructor allocates the grid and then calls reset. Both place and assign move the cursor onto
 * the cell they write.
 */
package app.ui;

public final class Board {
    private Point[][] cells;
    int cursorRow;
    int cursorCol;
    int turn = 0;
    
    public Board() {
        this.cells = new Point[20][20];
        this.reset();
    }
    
    public final Point getCell(final int row, final int col) {
        return this.cells[row][col];
    }
    
    public final Point getCurrentCell() {
        return this.cells[this.cursorRow][this.cursorCol];
    }
    
    public final boolean hasPlacedCell() {
        for (int i = 0; i < this.cells.length; ++i) {
            // The inner bound also uses cells.length, which is correct only because the grid is
            // square.
            for (int j = 0; j < this.cells.length; ++j) {
                if (this.cells[i][j].w != -1) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public final void reset() {
        for (int size = this.cells.length, i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                // a stone value of -1 marks an empty cell
                (this.cells[i][j] = new Point(i, j)).w = -1;
            }
        }
        // Puts the cursor back at the centre of the 20 by 20 grid.
        this.moveCursor(10, 10);
        this.turn = 0;
    }
    
    public final Point place(final int row, final int col, final int stone) {
        this.moveCursor(row, col);
        this.cells[row][col].w = stone;
        // Parity is taken before turn advances, so the first placement gets 0 and the second gets
        // 1.
        this.cells[row][col].h = this.turn % 2;
        ++this.turn;
        return this.cells[row][col];
    }
    
    public final Point assign(final int row, final int col, final int stone) {
        this.moveCursor(row, col);
        this.cells[row][col].w = stone;
        // Unlike place, assign leaves turn as it is, so the next place writes the same parity.
        this.cells[row][col].h = this.turn % 2;
        return this.cells[row][col];
    }
    
    public final void moveCursor(final int cursorRow, final int cursorCol) {
        this.cursorRow = cursorRow;
        this.cursorCol = cursorCol;
    }
}
