/**
 * Keeps a 20 by 20 grid of Point2 cells, where spanX holds a placed value (-1 means empty) and
 * spanY holds the parity of the move count when the value was written, plus a cursor (row, col)
 * and a move counter. Both place and setCell move the cursor to the target cell and write it, but
 * only place advances moveCount, so repeated place calls give spanY values of 0, 1, 0 and so on.
 * The constructor calls reset, so every cell exists before any getter runs.
 */
public final class BoardGrid {
    /**
     * Must stay square, because hasAnyCell and reset use cells.length for both rows and columns.
     */
    private Point2[][] cells;
    int row, col;
    /**
     * Counts place calls since the last reset. Its parity becomes the spanY of the next written
     * cell.
     */
    int moveCount = 0;

    public BoardGrid() {
        cells = new Point2[20][20];
        reset();
    }

    public final Point2 getCell(int rowIndex, int colIndex) {
        // There is no bounds check, so an index outside 0..19 throws
        // ArrayIndexOutOfBoundsException.
        return cells[rowIndex][colIndex];
    }

    public final Point2 getCurrentCell() {
        return cells[row][col];
    }

    /** Checks whether the grid has any non-empty cell. */
    public final boolean hasAnyCell() {
        for (int r = 0; r < cells.length; r++) {
            for (int k = 0; k < cells.length; k++) {
                if (cells[r][k].spanX != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void reset() {
        for (int r = 0; r < cells.length; r++) {
            for (int k = 0; k < cells.length; k++) {
                // A fresh Point2 replaces each old one, so nothing from earlier games carries
                // over.
                cells[r][k] = new Point2(r, k);
                cells[r][k].spanX = -1;
            }
        }
        setPosition(10, 10);
        moveCount = 0;
    }

    public final Point2 place(int rowIndex, int colIndex, int value) {
        setPosition(rowIndex, colIndex);
        cells[rowIndex][colIndex].spanX = value;
        cells[rowIndex][colIndex].spanY = moveCount % 2; // alternates between 0 and 1
        moveCount++;
        return cells[rowIndex][colIndex];
    }

    /** Sets a cell value without advancing the move count. */
    public final Point2 setCell(int rowIndex, int colIndex, int value) {
        setPosition(rowIndex, colIndex);
        cells[rowIndex][colIndex].spanX = value;
        // Uses the parity that the next place call would get. For example, after three place calls
        // this writes spanY 1, and a later place also writes 1 before the count moves on.
        cells[rowIndex][colIndex].spanY = moveCount % 2;
        return cells[rowIndex][colIndex];
    }

    /** Sets the active cursor position. */
    public final void setPosition(int rowIndex, int colIndex) {
        row = rowIndex;
        col = colIndex;
    }

}
