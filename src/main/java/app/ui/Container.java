/*
 * Holds an ordered array of child panels and lays them out, routes input to them and paints them.
 * Layout modes are none, a vertical stack, or a grid with a fixed or fitted column count. With
 * autoSize, the container resizes itself to fit its children. Key presses go to the focused child
 * first, and only unhandled ones move focus among siblings through moveFocus. Pointer presses go
 * to the deepest focusable child under the point. Painting draws the focused child last. Because
 * setBounds always re-runs layout, resizing a nested container lays it out again.
 */
package app.ui;

public class Container extends Panel {

    /**
     * Always an exact-length array. add and remove copy it into a new array, one slot longer or
     * shorter, so the array's length equals the child count.
     */
    public Panel[] children;
    /**
     * Set to the first focusable child added, and cleared when that child is removed or the
     * container is cleared.
     */
    public Panel selected;
    public boolean wrapAround;
    public int layoutMode;
    public boolean autoSize;
    public int spacing;
    /**
     * In grid mode, a value above zero fixes the column count. Zero or less makes layout fit as
     * many columns as the width allows, and layout then stores the count it found here.
     */
    public int columns;

    public Container(int x, int y, int w, int h) {
        this(x, y, w, h, 0);
    }

    public Container(int x, int y, int w, int h, int mode) {
        super(x, y, w, h);
        autoSize = false;
        columns = 1;
        wrapAround = false;
        spacing = 1;
        layoutMode = mode;
        children = new Panel[0];
    }

    public Container() {
        this(0, 0, 1, 1, 0);
    }

    public Container(int mode) {
        this(0, 0, 1, 1, mode);
    }

    /**
     * Appends the child and makes this container its parent. Layout runs only when layoutNeeded is
     * true, so a batch of adds can defer layout to one final call.
     */
    public final void add(Panel childe, boolean layoutNeeded) {
        Panel[] newChildren = new Panel[children.length + 1];
        System.arraycopy(children, 0, newChildren, 0, children.length);
        newChildren[newChildren.length - 1] = childe;
        children = newChildren;
        childe.parent = this;
        if (selected == null && childe.focusable) {
            selected = childe;
        }
        if (layoutNeeded) {
            layout();
        }
    }

    public void add(Panel childe) {
        add(childe, false);
    }

    /**
     * Copies every child except the first match into an array one shorter. When the match is the
     * last element, the copy loop never sees it, so the second test catches it. If the panel is
     * not a child, the array is left alone but layout still runs. Only the first of duplicate
     * entries is removed.
     */
    public final void remove(Panel childe) {
        if (childe == null || children.length == 0) {
            return;
        }
        if (childe == selected) {
            selected = null;
        }
        Panel newChildren[] = new Panel[children.length - 1];
        boolean removed = false;
        for (int i = 0; i < newChildren.length; i++) {
            if (children[i] == childe) {
                removed = true;
            }
            newChildren[i] = children[removed ? i + 1 : i];
        }
        if (removed || childe == children[children.length - 1]) {
            children = newChildren;
        }
        layout();
    }

    public final void clear() {
        selected = null;
        children = new Panel[0];
    }

    /**
     * When the hidden child holds focus, focus first moves to the next child, wrapping for that
     * one move. Hiding the last child therefore hands focus to the first child instead of leaving
     * none.
     */
    public final void unfocusChild(Panel childe) {
        if (visible) {
            if (childe.focused && children.length > 1) {
                int index = getSelectedIndex();
                //--- If wrapping then forward
                if (wrapAround) {
                    moveFocus(true, index, 1);
                }
                //--- Else wrap temporarily while moving forward
                else {
                    wrapAround = true;
                    moveFocus(true, index, 1);
                    wrapAround = false;
                }
            } else {
                childe.setFocused(false);
            }
            childe.visible = false;
        }
    }

    /** Gives the focus to the child at the index, if it takes focus. */
    public final void select(int index) {
        Panel childe = get(index);
        if (childe != null && childe.focusable) {
            childe.focus();
        }
    }

    /**
     * Returns null for an empty container or an index outside 0 to length - 1, so callers can pass
     * -1 from getSelectedIndex.
     */
    public final Panel get(int index) {
        if (children.length == 0 || index < 0 || index >= children.length) {
            return null;
        }
        return children[index];
    }

    public final void setLayout(int mode) {
        layoutMode = mode;
        layout();
    }

    public void layout() {
        switch (layoutMode) {
            case LAYOUT_NONE:
                break;

            case LAYOUT_VERTICAL:
                layoutVertical();
                break;

            case LAYOUT_GRID:
                if (children.length == 0) {
                    return;
                }
                // The cell size is the largest width and the largest height found among all the
                // children.
                int childWidth = 0;
                int childHeight = 0;
                int columnGap = 0;
                int length = children.length;
                int i = length;
                while (--i >= 0) {
                    Panel child = get(i);
                    childWidth = Math.max(childWidth, child.width);
                    childHeight = Math.max(childHeight, child.height);
                }
                //--- Explicit mode
                if (columns > 0) {
                    //--- Shrink wrap mode
                    if (autoSize && width > 0) {
                        // Shrink-wrap splits the inner width evenly among the columns. For
                        // example, width 100 with padding and border summing to 5 and 3 columns
                        // gives (100 - 10) / 3 = 30 per cell.
                        childWidth = (width - ((padding + border) << 1)) / columns;
                        contentSize.x = columns * childWidth + (columns + 1) * spacing;
                        width = contentSize.x + 2 * padding;
                    }
                    contentSize.x = columns * childWidth + (columns + 1) * spacing;
                } //--- Fit as many columns as the widest child allows
                else {
                    // Fit mode example: width 100, padding 5 and a widest child of 40 give a
                    // content width of 90, so 2 columns and a gap of (90 - 80) / 3 = 3. The cells
                    // then start at x = 3 and x = 46.
                    int contentWidth = width - (padding << 1);
                    columns = Math.max(contentWidth / childWidth, 1);
                    columnGap = (contentWidth - childWidth * columns) / (columns + 1);
                }
                // Rows are rounded up. For example, 5 children in 2 columns give 5 / 2 = 2 rows,
                // plus 1 for the remainder, so 3 rows.
                int rows = length / columns;
                //--- Round up the rows
                if ((length % columns) != 0) {
                    rows++;
                }
                contentSize.y = rows * childHeight + (rows - 1) * spacing;
                for (int index = 0; index < length; index++) {
                    int col = index % columns;
                    int row = index / columns;
                    Panel childe = get(index);
                    // In explicit mode columnGap stays 0, so cells sit edge to edge horizontally.
                    // Rows are always separated by spacing.
                    childe.setBounds(col * childWidth + (col + 1) * columnGap, row * childHeight + row * spacing, childWidth, childHeight);
                }
                if (autoSize) {
                    width = contentSize.x + 2 * padding;
                    height = contentSize.y + 2 * padding;
                }
                break;
        }
    }
    protected static final int LAYOUT_NONE = 0;
    protected static final int LAYOUT_VERTICAL = 1;
    protected static final int LAYOUT_GRID = 2;

    /**
     * Stacks the children top to bottom, each at full inner width and its own height, with spacing
     * between them. With autoSize, the width follows the widest child. Otherwise the width comes
     * from the current width. Nested containers are laid out in turn so that their heights are
     * final before the next y is computed.
     */
    protected void layoutVertical() {
        contentSize.y = 0;
        if (children.length == 0) {
            return;
        }
        columns = 1;
        int length = children.length;
        int childWidth = 0;
        if (autoSize) {
            for (int i = 0; i < length; i++) {
                if (childWidth < children[i].width) {
                    childWidth = children[i].width;
                }
            }
            contentSize.x = childWidth + ((padding + border) << 1);
            width = contentSize.x;
        } else if (width > 0) {
            childWidth = width - ((padding + border) << 1);
        }
        int yPosition = 0;
        for (int i = 0; i < length; i++) {
            Panel childe = get(i);
            childe.setBounds(0, yPosition, childWidth, childe.height);
            if (childe instanceof Container) {
                ((Container) childe).layout();
            }
            // The next child starts below this one's bottom edge. Reading childe.y and
            // childe.height after the nested layout picks up any height that the nested layout
            // changed.
            yPosition = childe.y + childe.height + spacing;
        }
        contentSize.y = yPosition - spacing;
        if (autoSize) {
            // When the parent also auto-sizes, its height has this container's old height removed
            // and the new height added. The parent's total then tracks the change without a full
            // re-layout: a child growing from 40 to 60 adds 20 to the parent.
            if (parent != null && parent instanceof Container && ((Container) parent).autoSize) {
                parent.height -= height;
            }
            height = contentSize.y + ((padding + border) << 1);
            if (parent != null && parent instanceof Container && ((Container) parent).autoSize) {
                parent.height += height;
            }
        } else if (height == 0) {
            height = contentSize.y + ((padding + border) << 1);
        }
    }

    public final int size() {
        return children == null ? 0 : children.length;
    }

    /**
     * With deep set, the search follows focused containers downward to the innermost focused
     * panel. When no child is focused, it returns the container it stopped in if that container
     * takes focus, and null otherwise.
     */
    public final Panel getFocused(boolean deep) {
        Container focused = this;
        search:
        while (true) {
            if (focused.children == null) {
                return focused;
            }
            int i = focused.children.length;
            while (--i >= 0) {
                Panel childe = focused.children[i];
                if (childe.focused) {
                    if (deep && childe instanceof Container) {
                        focused = (Container) childe;
                        continue search;
                    } else {
                        return childe;
                    }
                }
            }
            return focused.focusable ? focused : null;
        }
    }

    /**
     * Returns the index of the last focused child found while scanning from the end, or -1 when no
     * child is focused.
     */
    public int getSelectedIndex() {
        if (children != null) {
            int i = children.length;
            while (--i >= 0) {
                Panel childe = children[i];
                if (childe.focused) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void update() {
        super.update();
        if (children != null) {
            int i = children.length;
            // Children are updated from last to first, and hidden ones are skipped.
            while (--i >= 0) {

                if (children[i].visible) {
                    children[i].update();
                }
            }
        }
    }

    /**
     * Content is drawn shifted by the scroll offset, and the shift is undone at the end. Children
     * that are ItemList instances are not drawn here. The focused child is drawn after its
     * siblings so that it lands on top.
     */
    public void paintContent() {
        Display2.graphics.translate(-scrollX, -scrollY);
        if (children != null) {
            Panel focused = getFocused(false);
            for (int i = 0; i < children.length; i++) {
                if ((children[i].visible && !(focused == children[i])) && !(children[i] instanceof ItemList)) {
                    children[i].paint();
                }
            }
            if (focused != null && focused != this && !(focused instanceof ItemList)) {
                focused.paint();
            }
        }
        Display2.graphics.translate(scrollX, scrollY);
    }

    public void paintBackground() {
        super.paintBackground();
    }

    /**
     * Steps from index by amount in the given direction until it reaches a visible, focusable
     * child. That child gets focus, or, if it is a container, its innermost selected panel does.
     * It returns false when there is no such child, or when a bound is hit without wrapAround,
     * since nextIndex then equals index. With 3 children, wrapAround set, index 2 and forward, the
     * next index is 0.
     */
    public final boolean moveFocus(boolean forward, int index, int amount) {
        while (true) {
            if (children == null || children.length == 0) {
                break;
            }
            boolean selectable = false;
            for (int i = 0; i < children.length; i++) {
                if (children[i].visible && children[i].focusable) {
                    selectable = true;
                    break;
                }
            }
            if (!selectable) {
                break;
            }
            //--- Get the amount
            int nextIndex = index + (forward ? amount : -amount);
            //--- Check boundaries
            if (nextIndex < 0) {
                nextIndex = wrapAround ? (children.length - 1) : index;
            } else if (nextIndex >= children.length) {
                nextIndex = wrapAround ? 0 : index;
            }
            // Also stops when the same panel sits at both positions, which can only happen when it
            // was added twice. The index > 0 test skips this check when index is -1.
            if (index == nextIndex || index > 0 && children[index] == children[nextIndex]) {
                break;
            }
            Panel childe = children[nextIndex];
            if (childe.visible && childe.focusable) {
                //--- Activate the item
                if (childe instanceof Container) {
                    ((Container) childe).getInnermostSelected().focus();
                } else {
                    childe.focus();
                }
                return true;
            }
            index = nextIndex;
        }
        return false;
    }

    /**
     * Follows the chain of selected panels down while each one is visible and focusable. It
     * returns the first non-container panel in the chain, or the last container reached if the
     * chain stops at a container.
     */
    public final Panel getInnermostSelected() {
        Container container = this;
        while (container.selected != null && container.selected.visible && container.selected.focusable) {
            if (!(container.selected instanceof Container)) {
                return container.selected;
            }
            container = (Container) container.selected;
        }
        return container;
    }

    public boolean handleKey(int code, int game) {
        boolean handled = false;
        Panel childe = getFocused(false);
        if (childe != this && childe != null) {
            handled = childe.handleKey(code, game);
            if (handled) {
                return true;
            }
        }
        //--- -3/-4 move by one child, -2/-1 move by a whole row
        if (code == 0 && game == -3 && layoutMode != LAYOUT_VERTICAL) {
            handled = moveFocus(false, getSelectedIndex(), 1);
        } else if (code == 0 && game == -4 && layoutMode != LAYOUT_VERTICAL) {
            handled = moveFocus(true, getSelectedIndex(), 1);
        } else if (code == 0 && game == -2) {
            handled = moveFocus(true, getSelectedIndex(), columns);
        } else if (code == 0 && game == -1) {
            handled = moveFocus(false, getSelectedIndex(), columns);
        }
        return handled;
    }

    /**
     * When the hit search returns this container, the press is handled by Panel's own handler
     * instead of a child's.
     */
    public boolean pointerPressed(int x, int y) {
        boolean handled = false;
        Panel childe = findChildAt(x, y);
        if (childe == this) {
            handled = super.pointerPressed(x, y);
        } else if (childe != null) {
            handled = childe.pointerPressed(x, y);
        }
        return handled;
    }

    /**
     * Scans children from last to first, so later-added panels on top win. It descends into any
     * container hit by the point. Once it has descended, a miss inside that container returns the
     * container itself, or null if it does not take focus, without going back to check its
     * siblings.
     */
    private Panel findChildAt(int x, int y) {
        Container container = this;
        search:
        while (true) {
            for (int index = container.children.length - 1; index >= 0; index--) {
                Panel childe = container.get(index);
                if (!childe.visible) {
                    continue;
                }
                if (childe.hitTest(x, y)) {
                    if (childe instanceof Container) {
                        container = (Container) childe;
                        continue search;
                    }
                    if (childe.focusable) {
                        return childe;
                    }
                }
            }
            return container.focusable && container.hitTest(x, y) ? container : null;
        }
    }

    public final boolean isFocused() {
        return focused;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Every bounds change lays the children out again.
     */
    public final void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        layout();
    }

    public final boolean contains(Panel childe) {
        for (int i = children.length - 1; i >= 0; i--) {
            if (children[i] == childe) {
                return true;
            }
        }
        return false;
    }
}// end of class
