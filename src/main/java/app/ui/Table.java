package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * The Cờ tướng board of the table being played (id 56; root name BoardState).
 * CoTuongScreen makes a new one when a game starts and hands it the pointer:
 * the player drags one of his pieces onto another point; a legal move is left
 * in pendingMove for the screen to send (packet 21: from, to). The opponent's
 * moves come back through applyMove. Points are numbered row * 9 + column,
 * row 0 being the back rank of black (the side that moves second); the player
 * always sees his own side at the bottom.
 * getInstance() gives the packet handler the Cờ tướng screen of the table.
 */
public final class Table {

    /** The local player moves second (plays black); set by the screen after new Table(). */
    public static boolean waitingOpponent;

    /** The server sent back the local player's move: it is played for good. */
    public static boolean localMoved;

    private static final int GENERAL = 1;
    private static final int ADVISOR = 2;
    private static final int ELEPHANT = 3;
    private static final int HORSE = 4;
    private static final int CHARIOT = 5;
    private static final int CANNON = 6;
    private static final int SOLDIER = 7;

    /** Vietnamese letters of the pieces: Tướng, Sĩ, Tượng, Mã, Xe, Pháo, Binh/Tốt. */
    private static final String[] LETTERS = {"", "Tg", "S", "T", "M", "X", "P", "B"};

    /** Move chosen by the local player, {from, to}, not sent yet; null when none. */
    public byte[] pendingMove;

    /** Distance between two points of the board, in pixels. */
    public int cellSize;

    /** Pieces by point: red > 0, black < 0, 0 empty. */
    private final int[] points = new int[90];

    private int moves;
    private int originX;
    private int originY;
    private int selected = -1;
    private int dragX;
    private int dragY;
    private boolean dragging;
    /** The local move sent and not yet given back by the server ({from, to}). */
    private int sentFrom = -1;
    private int sentTo = -1;
    private int lastFrom = -1;
    private int lastTo = -1;

    static {
        Static.regClass(56);
        cinitclone();
    }

    public static CoTuongScreen getInstance() {
        return (CoTuongScreen) GameController.currentScreen;
    }

    public Table() {
        waitingOpponent = false;
        localMoved = false;
        int[] backRank = {CHARIOT, HORSE, ELEPHANT, ADVISOR, GENERAL, ADVISOR, ELEPHANT, HORSE, CHARIOT};
        for (int col = 0; col < 9; col++) {
            points[col] = -backRank[col];
            points[81 + col] = backRank[col];
        }
        points[19] = points[25] = -CANNON;
        points[64] = points[70] = CANNON;
        for (int col = 0; col < 9; col += 2) {
            points[27 + col] = -SOLDIER;
            points[54 + col] = SOLDIER;
        }
        int top = Fonts.regular.getHeight() + 2;
        int height = Display2.height - ThemePainter.rightSlotWidth - 2 * top;
        cellSize = Math.min((Display2.width - 4) / 9, height / 10);
        originX = (Display2.width - 8 * cellSize) / 2;
        originY = top + (height - 9 * cellSize) / 2;
    }

    /** The side of the local player: 1 red, -1 black. */
    private static int localSide() {
        return waitingOpponent ? -1 : 1;
    }

    /** Point under the screen position, or -1 off the board. */
    private int pointAt(int x, int y) {
        int half = cellSize >> 1;
        if (x < originX - half || y < originY - half) {
            return -1;
        }
        int col = (x - originX + half) / cellSize;
        int row = (y - originY + half) / cellSize;
        if (col > 8 || row > 9) {
            return -1;
        }
        return toPoint(col, row);
    }

    /** Point shown at the screen column and row (the board is turned round for black). */
    private static int toPoint(int col, int row) {
        return waitingOpponent ? (9 - row) * 9 + (8 - col) : row * 9 + col;
    }

    private int screenX(int point) {
        int col = point % 9;
        return originX + (waitingOpponent ? 8 - col : col) * cellSize;
    }

    private int screenY(int point) {
        int row = point / 9;
        return originY + (waitingOpponent ? 9 - row : row) * cellSize;
    }

    /** Plays the local move for good once the server has given it back. */
    private void commitSent() {
        if (localMoved && sentFrom != -1) {
            play(sentFrom, sentTo);
            sentFrom = sentTo = -1;
        }
        localMoved = false;
    }

    private void play(int from, int to) {
        points[to] = points[from];
        points[from] = 0;
        lastFrom = from;
        lastTo = to;
        moves++;
    }

    /** The local player may move: his turn (red moves first) and no move of his on the way. */
    private boolean mayMove() {
        return sentFrom == -1 && (moves % 2 == 0) == (localSide() == 1);
    }

    public final void press(int x, int y) {
        commitSent();
        int point = pointAt(x, y);
        if (point == -1 || !mayMove() || points[point] * localSide() <= 0) {
            clearSelection();
            return;
        }
        selected = point;
        dragging = true;
        dragX = x;
        dragY = y;
    }

    public final void drag(int x, int y) {
        if (selected != -1) {
            dragX = x;
            dragY = y;
        }
    }

    public final void release(int x, int y) {
        if (selected == -1) {
            return;
        }
        dragging = false;
        int to = pointAt(x, y);
        if (to == -1 || to == selected) {
            return;
        }
        if (!isLegal(selected, to)) {
            Tooltip tip = new Tooltip();
            tip.setText3(GameStrings.getMessageText(229));
            tip.layoutAt(30, 10);
            return;
        }
        pendingMove = new byte[]{(byte) selected, (byte) to};
        sentFrom = selected;
        sentTo = to;
        selected = -1;
    }

    public final void clearSelection() {
        selected = -1;
        dragging = false;
    }

    /** The opponent's move. */
    public final void applyMove(byte from, byte to) {
        commitSent();
        if (from < 0 || from >= 90 || to < 0 || to >= 90) {
            return;
        }
        clearSelection();
        play(from, to);
    }

    // -----------------------------------------------------------------------
    // rules
    // -----------------------------------------------------------------------

    private boolean isLegal(int from, int to) {
        if (!canReach(from, to)) {
            return false;
        }
        int side = points[from] > 0 ? 1 : -1;
        int taken = points[to];
        points[to] = points[from];
        points[from] = 0;
        boolean safe = !inCheck(side);
        points[from] = points[to];
        points[to] = taken;
        return safe;
    }

    /** The piece on from may go to to by the moves of its kind (own safety left aside). */
    private boolean canReach(int from, int to) {
        int piece = points[from];
        if (piece == 0 || piece * points[to] > 0) {
            return false;
        }
        int side = piece > 0 ? 1 : -1;
        int kind = piece * side;
        int row = from / 9, col = from % 9;
        int toRow = to / 9, toCol = to % 9;
        int dr = toRow - row, dc = toCol - col;
        int adr = Math.abs(dr), adc = Math.abs(dc);
        switch (kind) {
            case GENERAL:
                return adr + adc == 1 && inPalace(toRow, toCol, side);
            case ADVISOR:
                return adr == 1 && adc == 1 && inPalace(toRow, toCol, side);
            case ELEPHANT:
                return adr == 2 && adc == 2 && points[from + dr / 2 * 9 + dc / 2] == 0
                        && (side == 1 ? toRow >= 5 : toRow <= 4);
            case HORSE:
                if (adr == 2 && adc == 1) {
                    return points[from + dr / 2 * 9] == 0;
                }
                return adr == 1 && adc == 2 && points[from + dc / 2] == 0;
            case CHARIOT:
                return (dr == 0 || dc == 0) && between(from, to) == 0;
            case CANNON:
                if (dr != 0 && dc != 0) {
                    return false;
                }
                return between(from, to) == (points[to] == 0 ? 0 : 1);
            case SOLDIER:
                if (dr == -side && dc == 0) {
                    return true;
                }
                boolean crossed = side == 1 ? row <= 4 : row >= 5;
                return crossed && dr == 0 && adc == 1;
        }
        return false;
    }

    private static boolean inPalace(int row, int col, int side) {
        return col >= 3 && col <= 5 && (side == 1 ? row >= 7 : row <= 2);
    }

    /** Pieces strictly between two points of one row or column. */
    private int between(int from, int to) {
        int step = from / 9 == to / 9 ? (to > from ? 1 : -1) : (to > from ? 9 : -9);
        int count = 0;
        for (int p = from + step; p != to; p += step) {
            if (points[p] != 0) {
                count++;
            }
        }
        return count;
    }

    /** The general of side is attacked, or faces the other general on an open file. */
    private boolean inCheck(int side) {
        int own = -1, other = -1;
        for (int p = 0; p < 90; p++) {
            if (points[p] == side * GENERAL) {
                own = p;
            } else if (points[p] == -side * GENERAL) {
                other = p;
            }
        }
        if (own == -1) {
            return true;
        }
        if (other != -1 && own % 9 == other % 9 && between(own, other) == 0) {
            return true;
        }
        for (int p = 0; p < 90; p++) {
            if (points[p] * side < 0 && canReach(p, own)) {
                return true;
            }
        }
        return false;
    }

    // -----------------------------------------------------------------------
    // painting
    // -----------------------------------------------------------------------

    public final void render() {
        commitSent();
        Graphics g = Display2.graphics;
        int half = cellSize >> 1;
        g.setColor(0xE8C07A);
        g.fillRect(originX - half, originY - half, 9 * cellSize, 10 * cellSize);
        g.setColor(0x5A3A1A);
        for (int row = 0; row < 10; row++) {
            g.drawLine(originX, originY + row * cellSize, originX + 8 * cellSize, originY + row * cellSize);
        }
        for (int col = 0; col < 9; col++) {
            int x = originX + col * cellSize;
            if (col == 0 || col == 8) {
                g.drawLine(x, originY, x, originY + 9 * cellSize);
            } else {
                g.drawLine(x, originY, x, originY + 4 * cellSize);
                g.drawLine(x, originY + 5 * cellSize, x, originY + 9 * cellSize);
            }
        }
        for (int top = 0; top <= 7; top += 7) {
            int y0 = originY + top * cellSize, y2 = y0 + 2 * cellSize;
            g.drawLine(originX + 3 * cellSize, y0, originX + 5 * cellSize, y2);
            g.drawLine(originX + 5 * cellSize, y0, originX + 3 * cellSize, y2);
        }
        g.setColor(0x00A000);
        if (lastFrom != -1) {
            g.drawRect(screenX(lastFrom) - half, screenY(lastFrom) - half, cellSize - 1, cellSize - 1);
            g.drawRect(screenX(lastTo) - half, screenY(lastTo) - half, cellSize - 1, cellSize - 1);
        }
        if (sentFrom != -1) {
            g.drawRect(screenX(sentFrom) - half, screenY(sentFrom) - half, cellSize - 1, cellSize - 1);
        }
        for (int p = 0; p < 90; p++) {
            if (points[p] == 0 || p == sentFrom || (p == selected && dragging)) {
                continue;
            }
            drawPiece(g, points[p], screenX(p), screenY(p), p == selected);
        }
        if (sentFrom != -1) {
            drawPiece(g, points[sentFrom], screenX(sentTo), screenY(sentTo), false);
        }
        if (selected != -1 && dragging) {
            drawPiece(g, points[selected], dragX, dragY, true);
        }
    }

    private void drawPiece(Graphics g, int piece, int x, int y, boolean lifted) {
        int size = cellSize - 2;
        int left = x - (size >> 1), top = y - (size >> 1);
        g.setColor(lifted ? 0xFFFFC0 : 0xF5DEB3);
        g.fillArc(left, top, size, size, 0, 360);
        g.setColor(piece > 0 ? 0xC00000 : 0x000000);
        g.drawArc(left, top, size, size, 0, 360);
        g.setFont(javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
                javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_SMALL));
        String letter = LETTERS[piece > 0 ? piece : -piece];
        g.drawString(letter, x, y - (g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
    }

    public static void cinitclone() {
        waitingOpponent = false;
        localMoved = false;
    }

    public static void clears() {
        waitingOpponent = false;
        localMoved = false;
    }
}
