/*
 * Pops up a list of Command2 entries as a menu window that is both the container and its own
 * soft-key callback. setItems must be called first: it sizes the window to the rows and the widest
 * label and places it at the left, right or centre above the footer. paintContent draws the rows,
 * while the pointer and key handlers move selectedIndex and mark the press. activateSelected fires
 * the chosen command, then clears the current screen's menu unless the list was just replaced.
 */
package app.ui;

import java.util.Vector;

public final class ItemList extends Container implements Callback
{
    public Panel scrollBar;
    private Vector items;
    private int selectedIndex;
    /**
     * Set when setItems swaps in a different vector; activateSelected then keeps the menu open
     * once, for instance when a fired command loads a new list, and resets the flag.
     */
    public boolean selectionChanged = false;
    private Font font = Fonts.regular;
    private Font selectedFont = Fonts.regular;
    /**
     * Row height is the taller font plus a margin above and below; setItems recomputes it.
     */
    private int itemHeight = Math.max(this.font.getHeight(), this.selectedFont.getHeight()) + 2 * ThemePainter.margin;
    
    public ItemList() {
        this.selectedIndex = 0;
        this.padding = 1;
        this.border = 3;
        this.leftCommand = new Command2(0, Labels.get(0), this);
        this.rightCommand = new Command2(2, Labels.get(7), this);
        this.wrapAround = true;
        this.focusable = true;
    }
    
    /**
     * n picks placement: 0 hugs the left edge, 1 the right edge, and any other value centres the
     * window.
     */
    public final void setItems(final Vector items, final int n) {
        this.selectedIndex = 0;
        this.pressed = false;
        if (this.items != null && this.items != items) {
            this.selectionChanged = true;
        }
        this.items = items;
        final int size = items.size();
        this.itemHeight = Math.max(this.font.getHeight(), this.selectedFont.getHeight()) + 2 * ThemePainter.margin;
        this.contentSize.y = size * this.itemHeight;
        // Since + binds tighter than <<, the frame adds (border + padding) * 2; e.g. 10 rows of 20
        // px with border 3 and padding 1 give 208, capped at Display2.maxHeight so longer lists
        // scroll.
        this.height = ((this.contentSize.y + (this.border + this.padding << 1) > Display2.maxHeight) ? Display2.maxHeight : (this.contentSize.y + (this.border + this.padding << 1)));
        int i = size;
        // contentSize.x is not reset here, so the width keeps the widest label seen across calls.
        while (--i >= 0) {
            final int stringWidth = this.font.stringWidth(((Command2)items.elementAt(i)).label);
            this.contentSize.x = ((this.contentSize.x > stringWidth) ? this.contentSize.x : stringWidth);
        }
        // The content is never narrower than Display2.centerX.
        if (this.contentSize.x < Display2.centerX) {
            this.contentSize.x = Display2.centerX;
        }
        this.width = this.contentSize.x + 2 * (this.padding + this.border);
        // y starts at the footer's top edge, and targetY holds the spot where the whole window
        // sits one pixel above the footer.
        this.targetY = Display2.height - ThemePainter.footerHeight - this.height - 1;
        this.y = Display2.height - ThemePainter.footerHeight;
        if (n == 0) {
            this.x = 1;
            this.targetX = 1;
        }
        else if (n == 1) {
            this.targetX = (this.x = Display2.width - this.width);
        }
        else {
            this.y = (this.x = Display2.centerX - (this.width >> 1));
        }
    }
    
    public final void paintContent() {
        // Rows are drawn in content coordinates; the translate is undone at the end so later
        // painting is unaffected.
        Display2.graphics.translate(-this.scrollX, -this.scrollY);
        if (this.items != null && !this.items.isEmpty()) {
            for (int size = this.items.size(), i = 0; i < size; ++i) {
                if (this.selectedIndex == i) {
                    // The selected row gets a fill whose colours differ while pressed; its width
                    // leaves out border and padding on both sides.
                    ImageUtils.drawCachedFill(Display2.graphics, this.pressed ? ThemePainter.promptFocusColor : ThemePainter.accentColor, this.pressed ? ThemePainter.promptColor : ThemePainter.panelFill, 0, i * this.itemHeight, this.width - (this.padding + this.border << 1) - 1, this.itemHeight - 1, false);
                }
                // Anchor 20 is TOP|LEFT, inset by the theme margin.
                this.font.drawString(Display2.graphics, ((Command2)this.items.elementAt(i)).label, ThemePainter.margin, i * this.itemHeight + ThemePainter.margin, 20);
                if (this.selectedIndex == i) {
                    Display2.graphics.setColor(ThemePainter.focusBorderColor);
                    Display2.graphics.drawRect(0, i * this.itemHeight, this.width - (this.padding + this.border << 1) - 1, this.itemHeight - 1);
                }
                if (((Command2)this.items.elementAt(i)).icon != null) {
                    // Anchor 24 is TOP|RIGHT, so icons line up against the row's right edge.
                    Display2.graphics.drawImage(((Command2)this.items.elementAt(i)).icon, this.width - (this.padding + this.border << 1) - 1, i * this.itemHeight + ThemePainter.margin, 24);
                }
            }
        }
        Display2.graphics.translate(this.scrollX, this.scrollY);
    }
    
    public final boolean pointerPressed(final int n, final int n2) {
        final int itemAt = this.itemAt(n, n2);
        // A press outside every row keeps the old selection and leaves pressed false.
        this.selectedIndex = ((itemAt >= 0) ? itemAt : this.selectedIndex);
        this.pressed = (itemAt >= 0);
        return super.pointerPressed(n, n2);
    }
    
    public final boolean pointerDragged(final int n, final int n2) {
        // A drag the container takes, such as a scroll, cancels the press so the release won't
        // fire the item.
        if (super.pointerDragged(n, n2)) {
            this.pressed = false;
            return true;
        }
        return false;
    }
    
    public final boolean pointerReleased(final int n, final int n2) {
        final int itemAt = this.itemAt(n, n2);
        // Fires only when released on the same row that is selected while pressed is still set;
        // any other release goes to the container.
        if (this.selectedIndex == itemAt) {
            this.selectedIndex = itemAt;
            if (this.pressed && this.enabled) {
                this.activateSelected();
                return true;
            }
            this.pressed = false;
        }
        return super.pointerReleased(n, n2);
    }
    
    /** The row takes the focus (scrolled into view). */
    public final void selectRow(final int index) {
        this.selectedIndex = index;
        this.scroll(0, index * this.itemHeight, this.width - (this.border + this.padding << 1), this.itemHeight);
    }
    
    private int itemAt(final int n, final int n2) {
        if (this.items != null && !this.items.isEmpty()) {
            for (int size = this.items.size(), i = 0; i < size; ++i) {
                // Converts the pointer to content coordinates, and the strict comparisons make row
                // edges miss: with y 100, padding 1 and 20 px rows, a pointer at 145 maps to 44
                // and hits row 2, while one at 141 maps to 40 and hits nothing.
                final int n3 = n - this.x - this.padding + this.scrollX;
                final int n4 = n2 - this.y - this.padding + this.scrollY;
                if (n3 > 0 && n3 < this.width && n4 > i * this.itemHeight && n4 < i * this.itemHeight + this.itemHeight) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }
    
    public final boolean handleKey(final int n, final int n2) {
        // Codes -3 and -4 are swallowed with no effect; -5 sets pressed, or fires the selection
        // when n is 1.
        if (n2 != -3 && n2 != -4) {
            if (n2 == -5) {
                if (n == 1) {
                    this.activateSelected();
                    this.pressed = false;
                }
                else {
                    this.pressed = true;
                }
                return true;
            }
            boolean b = false;
            // -2 and -1 with n 0 step forward and back, wrapping past either end; other keys
            // return false for the caller.
            if (n2 == -2 && n == 0) {
                if (this.items != null && !this.items.isEmpty()) {
                    if (this.selectedIndex < this.items.size() - 1) {
                        ++this.selectedIndex;
                    }
                    else {
                        this.selectedIndex = 0;
                    }
                    b = true;
                }
            }
            else if (n2 == -1 && n == 0 && this.items != null && !this.items.isEmpty()) {
                if (this.selectedIndex > 0) {
                    --this.selectedIndex;
                }
                else {
                    this.selectedIndex = this.items.size() - 1;
                }
                b = true;
            }
            // Only a moved selection scrolls its row into view.
            if (b) {
                this.scroll(0, this.selectedIndex * this.itemHeight, this.width - (this.border + this.padding << 1), this.itemHeight);
            }
            return b;
        }
        return true;
    }
    
    protected final void paintBorder() {
        super.paintBorder();
        ThemePainter.drawWindowFrame(this);
    }
    
    public final void paintBackground() {
        ThemePainter.drawWindowFill(this);
    }
    
    private void activateSelected() {
        // The range check makes an empty list or stale index a no-op; the command receives itself
        // and the current screen's key bar.
        if (this.items != null && this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            ((Command2)this.items.elementAt(this.selectedIndex)).fire(new Object[] { this.items.elementAt(this.selectedIndex), ((BaseScreen)Display2.getCurrent()).keyBar(true) });
            if (!this.selectionChanged) {
                ((BaseScreen)Display2.getCurrent()).clearMenu();
            }
            else {
                this.selectionChanged = false;
            }
        }
    }
    
    public final void perform(final Object o) {
        final Command2 menuItem2 = (Command2)((Object[])o)[0];
        // Soft keys call back here: id 0 closes the menu, and id 2 fires the selected row.
        switch (menuItem2.id) {
            case 0: {
                ((BaseScreen)Display2.getCurrent()).clearMenu();
                break;
            }
            case 2: {
                this.activateSelected();
                break;
            }
        }
    }
}
