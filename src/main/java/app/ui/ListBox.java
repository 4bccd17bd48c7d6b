/*
 * A scrollable, focusable list panel that shows ItemInfo2 entries as fixed-height rows, each with
 * an optional icon, title, description, detail text and badge. setItems rebuilds the row offset
 * table and the content size, which indexAt, the scrolling in handleKey and paintContent all read;
 * the constructor calls it so they are ready from the start. Up and down keys move the selection
 * with wraparound and scroll the chosen row into view. A pointer press selects the row under the
 * point, and a release on that same row without a drag fires the panel's command.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListBox extends Panel {
    /**
     * setItems never leaves this null: null or empty input is replaced by a fresh empty Vector.
     */
    private Vector   items;
    private int itemHeight;
    /**
     * Top y of each row in content coordinates, row i at i * itemHeight; with itemHeight 30, row 2
     * starts at 60.
     */
    private int[]    itemOffsets;
    private int        itemPadding;
    private int        itemBorder;
    private int        selected;
    /**
     * Pixel width of the icon column; when an icon is drawn, the text starts at thumbWidth + 2.
     */
    private int        thumbWidth;
    private Font       titleFont;
    private Font       subtitleFont;
    private Font       detailFont;
	/**
	 * When true, the up key on the first row wraps to the last row instead of clearing the
	 * selection.
	 */
	public boolean locked;

    /**
     * Of the three commands, only fire1 is kept, stored as command and fired on a tap.
     */
    private ListBox(Vector items, int itemHeight, int x, int y, int w, int h, Command2 calcPresel, Command2 fire1,
            Command2 fire2) {
        this.itemPadding  = 1;
        this.itemBorder   = 1;
        this.selected = 0;
        this.itemHeight = ThemePainter.leftSlotWidth;
        this.thumbWidth = 40;
        this.titleFont = Fonts.regular;
        this.subtitleFont = Fonts.small;
        this.detailFont = Icons.defaultFont();
        this.itemHeight = itemHeight;
        leftCommand = null;
        command = fire1;
        rightCommand = null;
        border = 3;
        focusable = true;
        // setBounds must come before setItems, because setItems derives the content width from
        // width, padding and border.
        setBounds(x, y, w, h);
        setItems(items);
    }

    private ListBox(Vector items, int itemHeight, int x, int y, int w, int h, Command2 calcPresel) {
    	// Passes a null item list, so the list starts empty, and calcPresel becomes the fired
    	// command.
    	this(null,itemHeight,x,y,w,h,null,calcPresel,null);
    }

    public ListBox(int itemHeight, int x, int y, int w, int h, Command2 fire1) {
    	this(null, itemHeight, x, y, w, h, fire1);
	}
    
    /**
     * Replaces the rows, resets the selection to row 0 and scrolls back to the top.
     */
    public final void setItems(Vector items) {
    	int i;
        this.items = items;
        if (this.items == null || this.items.isEmpty()) {
            this.items = new Vector();
        }
        selected = 0;
        // Content height is one itemHeight per row: 5 items of height 30 give 150.
        contentSize.y = this.items.size() * itemHeight;
        // Subtracts padding plus border on each side; the shift by one doubles the sum.
        contentSize.x = width - ((padding + border) << 1);
        int count = this.items.size();
        itemOffsets = new int[count];
        for (i = 0; i < count; i++)
            itemOffsets[i] = i * itemHeight;
        scroll(0, 0, width - ((padding + border) << 1), itemHeight);
    }

    public final ItemInfo2 getSelectedItem() {
        if (selected >= 0 && items != null && selected < items.size()) {
            return (ItemInfo2) items.elementAt(selected);
        }
        return null;
    }

    /**
     * With no items the selection is left unchanged.
     */
    public final void reset() {
        super.reset();
        if (!items.isEmpty()) {
            selected = 0;
        }
    }

    /**
     * Key -1 moves the selection up and -2 moves it down, both wrapping. Keys -3 and -4 go to the
     * superclass. Otherwise it returns true only when the selection moved.
     */
    public final boolean handleKey(int registeredKeys, int key) {
        // On the first row, or with nothing selected, an unlocked up key clears the selection and
        // hands the key to the superclass.
        if (registeredKeys == 0 && (selected == 0 || selected == -1) && !locked && key == -1) {
            selected = -1;
            return super.handleKey(registeredKeys, key);
        }
        if (key == -4 || key == -3) {
            return super.handleKey(registeredKeys, key);
        } else if (items != null && !items.isEmpty()) {
            boolean updated = false;
            if (registeredKeys == 0 && key == -2) {
                // With 3 items and row 2 selected, down wraps to row 0.
                if (selected < items.size() - 1) {
                    selected++;
                } else {
                    selected = 0;
                }
                updated = true;
            } else if (registeredKeys == 0 && key == -1) {
                if (selected > 0) {
                    selected--;
                } else {
                    selected = items.size() - 1;
                }
                updated = true;
            }
            if (updated) {
                // Scrolls the selected row's rectangle into view; row 3 at height 30 starts at
                // offset 90.
                scroll(0, itemOffsets[selected], width - ((padding + border) << 1), itemHeight);
            }
            return updated;
        } else {
            return false;
        }
    }

    /**
     * A drag the superclass accepts clears pressed, so the following release fires nothing.
     */
    public final boolean pointerDragged(int x, int y) {
        if (super.pointerDragged(x, y)) {
            pressed = false;
            return true;
        }
        return false;
    }

    /**
     * A press outside every row keeps the previous selection but clears pressed. It returns true
     * whenever a row is selected, even on a miss.
     */
    public final boolean pointerPressed(int x, int y) {
    	int item;
        super.pointerPressed(x, y);
        item = indexAt(x, y);
        selected = item >= 0 ? item : selected;
        pressed = item >= 0;
        if (selected >= 0) {
            return true;
        }
        return false;
    }

    public final boolean pointerReleased(int x, int y) {
    	int index;
        index = indexAt(x, y);
        // Fires only when the release lands on the selected row with no drag, and the press itself
        // began on a row.
        if (selected == index && !dragged) {
            selected = index;
            if (pressed) {
                if (command != null)
                    command.fire(new Command2[]{command});
            }
            pressed = false;
        } else if (index < 0)
            pressed = false;
        return super.pointerReleased(x, y);
    }

    /**
     * Maps screen coordinates to content coordinates through the panel position and scroll
     * offsets. The bounds are strict, so with itemHeight 30, y = 30 matches neither row 0 nor row
     * 1 and returns -1.
     */
    private int indexAt(int x, int y) {
    	int index;
    	int ox = x;
    	int oy = y;
        if (items != null && !items.isEmpty()) {
            int count = items.size();
            for (index = 0; index < count; index++) {
                x = ox - getX() + scrollX;
                y = oy - getY() + scrollY;
                if (x > 0 && x < width && y > itemOffsets[index]
                        && y < itemOffsets[index] + itemHeight) {
                    return index;
                }
            }
            return -1;
        }
        return -1;
    }

    public final void paintContent() {
        Display2.graphics.translate(-scrollX, -scrollY);
        if (items != null && !items.isEmpty()) {
        	int index;
        	ListBox m;
            int t;
            int outerClipW;
            int outerClipH;
            int outerClipX;
            int outerClipY;
            int clipW;
            int clipH;
            int clipY;
            int clipX;
            int xPos;
            ItemInfo2 item;
            Image thumbImg;
            int count = items.size();
            for (index = 0; index < count; index++) {
                item = (ItemInfo2) items.elementAt(index);
                m  = this;
                // Saves the outer clip so it can be restored once each row is drawn.
                outerClipW = Display2.graphics.getClipWidth();
                outerClipH = Display2.graphics.getClipHeight();
                outerClipX = Display2.graphics.getClipX();
                outerClipY = Display2.graphics.getClipY();
                Display2.graphics.translate(outerClipX, m.itemOffsets[index]);
                // Limits drawing to this row's inner width and itemHeight.
                Display2.graphics.clipRect(0, 0, m.width - ((m.padding + m.border) << 1), m.itemHeight);
            	Display2.graphics.setColor(ThemePainter.borderColor);
                Display2.graphics.drawLine(0, 0, m.width, 0);
                if (m.selected == index) {
                    // A held press uses the prompt colours; plain selection uses the highlight
                    // colours.
                    ImageUtils.drawCachedFill(Display2.graphics,
                            m.pressed ? ThemePainter.promptFocusColor : ThemePainter.highlightTone,
                            m.pressed ? ThemePainter.promptColor : ThemePainter.highlightColor, 0, 0,
                            m.width - ((m.padding + m.border) << 1), m.itemHeight, false);
                }
                clipW = Display2.graphics.getClipWidth();
                clipH = Display2.graphics.getClipHeight();
                clipX = Display2.graphics.getClipX();
                clipY = Display2.graphics.getClipY();
                // Inner inset t is itemBorder + itemPadding, which is 2 with the defaults.
                t  = m.itemBorder + m.itemPadding;
                // Clips to the icon column, inset by t on each side; itemHeight 40 leaves 36
                // pixels of height.
                Display2.graphics.clipRect(t, t, m.thumbWidth, m.itemHeight
                        - (t << 1));
                Display2.graphics.translate(t, t);
                xPos = 0;
                if ((thumbImg = item.getIcon()) != null) {
                    Display2.graphics.drawImage(thumbImg, m.thumbWidth >> 1,
                            (m.itemHeight - (t << 1)) >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    xPos = m.thumbWidth + 2;
                }
                // Restores the row clip so the text is not confined to the icon column; the t
                // translation still applies.
                Display2.graphics.setClip(clipX, clipY, clipW, clipH);
                if (item.getName() != null) {
                    m.titleFont.drawString(Display2.graphics, item.getName(), xPos, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                if (item.getDescription() != null) {
                	// The description sits 2 pixels below the title line.
                	m.subtitleFont.drawString(Display2.graphics, item.getDescription(), xPos, m.titleFont.getHeight() + 2,
                            Graphics.LEFT | Graphics.TOP);
                }
                if (item.getDetail() != null) {
                    m.detailFont.drawString(Display2.graphics, item.getDetail(), clipW - (t << 1), 0,
                            Graphics.RIGHT | Graphics.TOP);
                }
                if (item.getBadge() != null) {
                    Display2.graphics.drawImage(item.getBadge(), m.width - (m.padding + m.border << 1) - (m.itemPadding + m.itemBorder << 1),
                            m.itemHeight - (m.itemPadding + m.itemBorder << 1),
                            Graphics.RIGHT | Graphics.BOTTOM);
                }
                // Undoes the inset translation and restores the row clip before the focus border
                // is drawn.
                Display2.graphics.translate(-t, -t);
                Display2.graphics.setClip(clipX, clipY, clipW, clipH);
                if (m.selected == index) {
                    Display2.graphics.setColor(ThemePainter.focusBorderColor);
                    Display2.graphics.drawRoundRect(0, 0, clipW - 1, m.itemHeight - 1, 6, 6);
                }
                // Undoes the row translation and restores the outer clip, so the next row starts
                // from the same state.
                Display2.graphics.translate(-outerClipX, -m.itemOffsets[index]);
                Display2.graphics.setClip(outerClipX, outerClipY, outerClipW, outerClipH);
            }
        }
        Display2.graphics.translate(scrollX, scrollY);
    }
}
