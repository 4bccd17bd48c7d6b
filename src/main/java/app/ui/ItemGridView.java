/*
 * Lays out a vector of ValueCell items as a scrolling grid of square cells and lets the user move
 * the selection by key or pointer. The selection lives in the owning screen's selectedIndex, and
 * its menuType picks how each cell's icon and text are drawn, so the screen and this view share
 * that state. Cells sit at x = col * cell + (col + 1) * spacing and y = row * cell. With cell 40,
 * spacing 4 and three columns, item 4 is at column 1, row 1, which gives x 48 and y 40.
 */
package app.ui;

import java.util.Vector;

public final class ItemGridView extends Container {

    private final Vector items;
    private int itemCount;

    private final BoardMenuScreen grid;

    ItemGridView(BoardMenuScreen grid, int itemCount, Vector items) {
        super(2);
        this.grid = grid;
        this.items = items;
        // itemCount is the vector's size at construction, and it bounds both painting and hit
        // testing.
        this.itemCount = this.items.size();
    }

    public final void paintContent() {
        // Drawing happens in content coordinates; the matching translate at the end restores the
        // origin and must run after all drawing here.
        Display2.graphics.translate(-scrollX, -scrollY);

        // start is the first item of the first visible row: scrollY 85 with cell 40 is row 2,
        // which with three columns is item 6. end is then clamped to the item count.
        int offset = scrollY / BoardMenuScreen.getCellSize(grid) * columns;
        int start = offset < 0 ? 0 : offset;
        int end = start + BoardMenuScreen.getVisibleItemCount(grid);

        if (end > itemCount) {
            end = itemCount;
        }

        for (int i = start; i < end; ++i) {
            int col = i % columns;
            int row = i / columns;
            int x = col * BoardMenuScreen.getCellSize(grid) + (col + 1) * spacing;
            int y = row * BoardMenuScreen.getCellSize(grid);

            if (focused && i == grid.selectedIndex) {
                // The focus fill and border are drawn first so the icon and text land on top of
                // them; a pressed cell uses the prompt colours instead of the accent and panel
                // ones.
                ImageUtils.drawCachedFill(Display2.graphics, pressed ? ThemePainter.promptFocusColor : ThemePainter.accentColor, pressed ? ThemePainter.promptColor : ThemePainter.panelFill, x + 1, y + 1, BoardMenuScreen.getCellSize(grid) - 2, BoardMenuScreen.getCellSize(grid) - 2, false);

                Display2.graphics.setColor(ThemePainter.focusBorderColor);

                Display2.graphics.drawRoundRect(x, y, BoardMenuScreen.getCellSize(grid) - 1, BoardMenuScreen.getCellSize(grid) - 1, ThemePainter.cornerRadius, ThemePainter.cornerRadius);
            }

            ValueCell item = (ValueCell) items.elementAt(i);

            // Anchor 3 centres the icon in the cell; menu types other than 0, 1, 3 and 255 draw no
            // icon.
            switch (grid.menuType) {
                case 0:
                    Resources.primarySheets[BoardMenuScreen.currentBoard.imageIndex].drawFrame(Display2.graphics, item.number, x + (BoardMenuScreen.getCellSize(grid) >> 1), y + (BoardMenuScreen.getCellSize(grid) >> 1), 0, 3);
                    break;

                case 1:
                    Resources.secondarySheets[BoardMenuScreen.currentBoard.imageIndex].drawFrame(Display2.graphics, item.number, x + (BoardMenuScreen.getCellSize(grid) >> 1), y + (BoardMenuScreen.getCellSize(grid) >> 1), 0, 3);
                    break;

                case 3:
                    Display2.graphics.drawImage(Resources.packIcon, x + (BoardMenuScreen.getCellSize(grid) >> 1), y + (BoardMenuScreen.getCellSize(grid) >> 1), 3);
                    break;

                case 255:
                    Display2.graphics.drawImage(Resources.specialIcon, x + (BoardMenuScreen.getCellSize(grid) >> 1), y + (BoardMenuScreen.getCellSize(grid) >> 1), 3);
                    break;
            }

            // Anchor 20 places the mark by its top-left corner, so half its width is subtracted to
            // centre it across the cell.
            if (item.selected && Resources.markIcon != null) {
                Display2.graphics.drawImage(Resources.markIcon, x + (BoardMenuScreen.getCellSize(grid) >> 1) - (Resources.markIcon.getWidth() >> 1), y + border + padding, 20);
            }

            if (grid.menuType == 255) {
                Resources.getFont().drawString(Display2.graphics, "" + item.index, x + (BoardMenuScreen.getCellSize(grid) >> 1) - 10, y + 15, 17);
                Resources.smallFont.drawString(Display2.graphics, item.getText(), x + (BoardMenuScreen.getCellSize(grid) >> 1) + 10, y + 11, 17);
            } else if (grid.menuType == 3) {
                Fonts.small.drawString(Display2.graphics, "" + item.index, x + (BoardMenuScreen.getCellSize(grid) >> 1), y + 35, 17);
                Resources.getFont().drawString(Display2.graphics, item.getText(), x + (BoardMenuScreen.getCellSize(grid) >> 1) - 4, y + 17, 17);
            } else {
                Resources.getFont().drawString(Display2.graphics, "" + item.index, x + (BoardMenuScreen.getCellSize(grid) >> 1), y + (BoardMenuScreen.getCellSize(grid) >> 1) - (Resources.getFont().getHeight() >> 1), 17);
            }

            if (item.count > 0) {
                // The formatted count is cached on the item
                if (item.countText == null) {
                    // countText is built only while it is null, so it must be cleared whenever
                    // count changes, or the old figure stays on screen.
                    item.countText = FormatUtil.formatThousands((long) item.count);
                }
                Resources.countFont.drawString(Display2.graphics, item.countText + StakeWatcher.getLabel(281), x + BoardMenuScreen.getCellSize(grid) - ThemePainter.margin, y + BoardMenuScreen.getCellSize(grid) - Resources.countFont.getHeight() - 1, 24);
            }
        }

        Display2.graphics.translate(scrollX, scrollY);
    }

    public final boolean handleKey(int eventType, int key) {
        // Only event type 0 moves the selection; every other event returns false at once.
        if (eventType != 0) {
            return false;
        }

        boolean needsUpdate = false;

        // Key -2 steps one row forward and -1 steps one row back; -4 and -3 step one item.
        // Stepping past the end wraps to item 0, not to the same column: seven items in three
        // columns with item 5 selected and key -2 give 8, which wraps to 0. Stepping before 0
        // wraps to the last item.
        if (key == -2) {
            grid.selectedIndex += columns;

            if (grid.selectedIndex >= items.size()) {
                grid.selectedIndex = 0;
            }

            needsUpdate = true;
        } else if (key == -1) {
            grid.selectedIndex -= columns;

            if (grid.selectedIndex < 0) {
                grid.selectedIndex = items.size() - 1;
            }

            needsUpdate = true;
        } else if (key == -4) {
            ++grid.selectedIndex;

            if (grid.selectedIndex >= items.size()) {
                grid.selectedIndex = 0;
            }

            needsUpdate = true;
        } else if (key == -3) {
            --grid.selectedIndex;

            if (grid.selectedIndex < 0) {
                grid.selectedIndex = items.size() - 1;
            }

            needsUpdate = true;
        }

        // After any type 0 event, handled key or not, the view scrolls to the selected cell so the
        // selection stays in view.
        int col = grid.selectedIndex % columns;
        int row = grid.selectedIndex / columns;
        int x = col * BoardMenuScreen.getCellSize(grid) + (col + 1) * spacing;
        int y = row * BoardMenuScreen.getCellSize(grid);

        scroll(x, y, BoardMenuScreen.getCellSize(grid), BoardMenuScreen.getCellSize(grid));

        return needsUpdate;
    }

    public final boolean pointerPressed(int x, int y) {
        super.pointerPressed(x, y);

        for (int i = 0; i < itemCount; ++i) {
            int col = i % columns;
            int row = i / columns;
            int cellX = col * BoardMenuScreen.getCellSize(grid) + (col + 1) * spacing;
            int cellY = row * BoardMenuScreen.getCellSize(grid);

            // The press is turned into content coordinates by removing the container origin and
            // padding and adding the scroll, to match the cell positions above.
            int relX = x - getX() - padding + scrollX;
            int relY = y - getY() - padding + scrollY;

            // The bounds are strict, so a press on a cell's edge pixel selects nothing. Every item
            // is tested, not only the visible ones.
            if (relX > cellX && relX < cellX + BoardMenuScreen.getCellSize(grid) && relY > cellY && relY < cellY + BoardMenuScreen.getCellSize(grid)) {
                grid.selectedIndex = i;

                return true;
            }
        }

        return false;
    }
}
