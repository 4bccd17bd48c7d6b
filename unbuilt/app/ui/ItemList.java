/*
 * Draws a vertically scrolling list of ItemInfo2 rows of one fixed height and tracks a single
 * selected row for key and pointer input. setItems rebuilds rowOffsets, the top of each row in
 * content coordinates, along with the content size; handleKey, rowAt and paint all read those
 * offsets, so the list must be swapped only through setItems. Keys and pointer presses move
 * selectedIndex and scroll the viewport to that row, a release on the pressed row fires the list's
 * command, and paint draws each row with icon, texts, badge and selection highlight. A
 * selectedIndex of -1 means no row is selected.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemList extends Panel {
    private Vector items;
    private int rowHeight;
    private int[] rowOffsets;
    private int padding;
    private int margin;
    private int selectedIndex;
    private int thumbWidth;
    private Font titleFont;
    private Font subtitleFont;
    private Font detailFont;
    /**
     * When true, key -1 on the first row wraps to the last row instead of clearing the selection
     * and handing the key to the panel.
     */
    public boolean locked;

    private ItemList(Vector items, int rowHeight, int x, int y, int width, int height, Command2 first, Command2 command, Command2 second) {
        this.padding = 1;
        this.margin = 1;
        this.selectedIndex = 0;
        this.thumbWidth = 40;
        this.titleFont = FontProvider.largeFont;
        this.subtitleFont = FontProvider.smallFont;
        this.detailFont = Icons.defaultFont();
        this.rowHeight = rowHeight;
        this.leftCommand = null;
        this.command = command;
        this.defaultCommand = null;
        this.outerMargin = 3;
        this.focusable = true;
        // setBounds must run before setItems, because setItems derives the content width and the
        // viewport from width.
        setBounds(x, y, width, height);
        setItems(items);
    }

    private ItemList(Vector items, int rowHeight, int x, int y, int width, int height, Command2 command) {
        this(null, rowHeight, x, y, width, height, null, command, null);
    }

    /**
     * Uses the fixed row height 44 and places the list at x 0 and y top, starting with no items.
     */
    public ItemList(int x, int y, int top, int width, int height, Command2 command) {
        this(null, 44, 0, top, width, height, command);
    }

    /**
     * A null or empty vector becomes a fresh empty Vector, so items is never null afterwards. For
     * 5 items and row height 44 the offsets are 0, 44, 88, 132 and 176 and the content height is
     * 220; the viewport then shows the first row and selection resets to 0.
     */
    public final void setItems(Vector items) {
        this.items = items;
        if (this.items == null || this.items.isEmpty()) {
            this.items = new Vector();
        }
        this.selectedIndex = 0;
        this.contentSize.height = this.items.size() * this.rowHeight;
        this.contentSize.width = this.width - ((this.innerPad + this.outerMargin) << 1);
        int size = this.items.size();
        this.rowOffsets = new int[size];
        for (int i = 0; i < size; i++) {
            this.rowOffsets[i] = i * this.rowHeight;
        }
        setViewport(0, 0, this.width - ((this.innerPad + this.outerMargin) << 1), this.rowHeight);
    }

    public final ItemInfo2 getSelectedItem() {
        // Returns null when nothing is selected or the list is empty.
        if (this.selectedIndex < 0 || this.items == null || this.items.isEmpty()) {
            return null;
        }
        return (ItemInfo2) this.items.elementAt(this.selectedIndex);
    }

    public final void reset() {
        super.reset();
        // Selection returns to the first row only if there is one; for an empty list it is left as
        // it was.
        if (!this.items.isEmpty()) {
            this.selectedIndex = 0;
        }
    }

    public final boolean handleKey(int type, int key) {
        // Key -1 on the first row, or with nothing selected, clears the selection and lets the
        // panel handle the key, unless the list is locked, in which case it falls through to the
        // wrapping step below.
        if (type == 0 && (this.selectedIndex == 0 || this.selectedIndex == -1) && !this.locked && key == -1) {
            this.selectedIndex = -1;
            return super.handleKey(type, key);
        } else if (key == -4 || key == -3) {
            return super.handleKey(type, key);
        } else if (this.items == null || this.items.isEmpty()) {
            return false;
        } else {
            boolean handled = false;
            // Key -2 advances and wraps: with 3 items, index 2 goes to 0, and -1 goes to 0.
            if (type == 0 && key == -2) {
                if (this.selectedIndex < this.items.size() - 1) {
                    this.selectedIndex++;
                } else {
                    this.selectedIndex = 0;
                }
                handled = true;
            } else if (type == 0 && key == -1) {
                if (this.selectedIndex > 0) {
                    this.selectedIndex--;
                } else {
                    this.selectedIndex = this.items.size() - 1;
                }
                handled = true;
            }
            if (handled) {
                // Scrolls so the band of the selected row, from its offset down one row height, is
                // in view.
                setViewport(0, this.rowOffsets[this.selectedIndex], this.width - ((this.innerPad + this.outerMargin) << 1), this.rowHeight);
            }
            return handled;
        }
    }

    public final boolean handlePressed(int x, int y) {
        if (super.handlePressed(x, y)) {
            // A press the panel consumes must not leave a row drawn as pressed.
            this.pressed = false;
            return true;
        }
        return false;
    }

    public final boolean handlePointerDown(int x, int y) {
        super.handlePointerDown(x, y);
        // A miss keeps the previous selection but clears pressed; the result is true whenever some
        // row remains selected, even after a miss.
        int row = rowAt(x, y);
        this.selectedIndex = row >= 0 ? row : this.selectedIndex;
        this.pressed = row >= 0;
        if (this.selectedIndex >= 0) {
            return true;
        }
        return false;
    }

    public final boolean handlePointerUp(int x, int y) {
        int row = rowAt(x, y);
        // Fires only for a release on the same row as the press with no drag in between; the
        // one-element Command2 array has the shape GuideDialog.perform reads from its payload.
        if (this.selectedIndex == row && !this.dragged) {
            this.selectedIndex = row;
            if (this.pressed && this.command != null) {
                this.command.fire(new Command2[]{this.command});
            }
            this.pressed = false;
        } else if (row < 0) {
            this.pressed = false;
        }
        return super.handlePointerUp(x, y);
    }

    /**
     * Maps a screen point to a row by subtracting the list's position and testing each row's
     * offset band. The tests are strict, so with row height 44 a point at dy 44 lies in neither
     * row 0 nor row 1 and yields -1, as does any point at dx 0.
     */
    private int rowAt(int x, int y) {
        if (this.items == null || this.items.isEmpty()) {
            return -1;
        }
        int size = this.items.size();
        for (int index = 0; index < size; index++) {
            int dx = x - getX();
            int dy = y - getY();
            if (dx > 0 && dx < this.width && dy > this.rowOffsets[index] && dy < this.rowOffsets[index] + this.rowHeight) {
                return index;
            }
        }
        return -1;
    }

    public final void paint() {
        // Shifts drawing by the scroll offset; every return path must undo this, hence the restore
        // before the early exit.
        Display2.graphics.translate(-this.offsetX, -this.offsetY);
        if (this.items == null || this.items.isEmpty()) {
            Display2.graphics.translate(this.offsetX, this.offsetY);
            return;
        }
        int size = this.items.size();
        for (int row = 0; row < size; row++) {
            ItemInfo2 item = (ItemInfo2) this.items.elementAt(row);
            // The panel's clip is saved for each row because clipRect only narrows it; without the
            // restore at the end of the loop, each row would be clipped to the previous one.
            int clipWidth = Display2.graphics.getClipWidth();
            int clipHeight = Display2.graphics.getClipHeight();
            int clipX = Display2.graphics.getClipX();
            int clipY = Display2.graphics.getClipY();
            // Moves the origin to the row's top so each row is drawn from its own 0,0.
            Display2.graphics.translate(clipX, this.rowOffsets[row]);
            Display2.graphics.clipRect(0, 0, this.width - ((this.innerPad + this.outerMargin) << 1), this.rowHeight);
            Display2.graphics.setColor(ThemePainter.borderColor);
            Display2.graphics.drawLine(0, 0, this.width, 0);
            if (this.selectedIndex == row) {
                // The selected row uses the pressed colours while a pointer is down on it,
                // otherwise the highlight colours.
                ImageUtils.drawCachedFill(Display2.graphics, this.pressed ? ThemePainter.promptFocusColor : ThemePainter.highlightTone, this.pressed ? ThemePainter.promptColor : ThemePainter.highlightColor, 0, 0, this.width - ((this.innerPad + this.outerMargin) << 1), this.rowHeight, false);
            }
            int innerClipWidth = Display2.graphics.getClipWidth();
            int innerClipHeight = Display2.graphics.getClipHeight();
            int innerClipX = Display2.graphics.getClipX();
            int innerClipY = Display2.graphics.getClipY();
            int contentOffset = this.margin + this.padding;
            // Limits the icon to the thumbnail column, inset by margin plus padding; the row clip
            // saved just above is restored before any text is drawn.
            Display2.graphics.clipRect(contentOffset, contentOffset, this.thumbWidth, this.rowHeight - (contentOffset << 1));
            Display2.graphics.translate(contentOffset, contentOffset);
            int textStart = 0;
            Image icon = item.getIcon();
            if (icon != null) {
                Display2.graphics.drawImage(icon, this.thumbWidth >> 1, (this.rowHeight - (contentOffset << 1)) >> 1, Graphics.HCENTER | Graphics.VCENTER);
                // Text starts 2 pixels right of the thumbnail column only when an icon exists,
                // otherwise at the inset edge.
                textStart = this.thumbWidth + 2;
            }
            Display2.graphics.setClip(innerClipX, innerClipY, innerClipWidth, innerClipHeight);
            if (item.getName() != null) {
                this.titleFont.drawString(Display2.graphics, item.getName(), textStart, 0, Graphics.TOP | Graphics.LEFT);
            }
            if (item.getDescription() != null) {
                // The description sits below the title, lowered by the title font height plus 2
                // pixels.
                this.subtitleFont.drawString(Display2.graphics, item.getDescription(), textStart, this.titleFont.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
            }
            if (item.getDetail() != null) {
                // The detail is right-aligned near the row's right edge, on the title line.
                this.detailFont.drawString(Display2.graphics, item.getDetail(), innerClipWidth - (contentOffset << 1), 0, Graphics.TOP | Graphics.RIGHT);
            }
            if (item.getBadge() != null) {
                // The badge is anchored to the row's bottom-right corner, inset by twice margin
                // plus padding.
                Display2.graphics.drawImage(item.getBadge(), this.width - ((this.innerPad + this.outerMargin) << 1) - ((this.padding + this.margin) << 1), this.rowHeight - ((this.padding + this.margin) << 1), Graphics.RIGHT | Graphics.BOTTOM);
            }
            Display2.graphics.translate(-contentOffset, -contentOffset);
            Display2.graphics.setClip(innerClipX, innerClipY, innerClipWidth, innerClipHeight);
            // The rounded focus outline is drawn after the content, back at the row origin, so it
            // lies over the fill and the text.
            if (this.selectedIndex == row) {
                Display2.graphics.setColor(ThemePainter.focusBorderColor);
                Display2.graphics.drawRoundRect(0, 0, innerClipWidth - 1, this.rowHeight - 1, 6, 6);
            }
            // Undoes the row translation and restores the saved clip, so the next row starts from
            // the panel's clip.
            Display2.graphics.translate(-clipX, -this.rowOffsets[row]);
            Display2.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
        Display2.graphics.translate(this.offsetX, this.offsetY);
    }
}
