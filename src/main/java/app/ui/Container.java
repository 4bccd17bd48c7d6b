package app.ui;

public class Container extends Bar {

    public Bar[] children;
    public Bar selected;
    public boolean wrap;
    private int layoutMode;
    public boolean autoSize;
    public int gap;
    public int columns;

    public Container(int x, int y, int w, int h) {
        this(x, y, w, h, 0);
    }

    public Container(int x, int y, int w, int h, int mode) {
        super(x, y, w, h);
        autoSize = false;
        columns = 1;
        wrap = false;
        gap = 1;
        layoutMode = mode;
        children = new Bar[0];
    }

    public Container() {
        this(0, 0, 1, 1, 0);
    }

    public Container(int mode) {
        this(0, 0, 1, 1, mode);
    }

    public final void addChild(Bar childe, boolean layoutNeeded) {
        Bar[] newChildren = new Bar[children.length + 1];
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

    public void append(Bar childe) {
        addChild(childe, false);
    }

    public final void removeChild(Bar childe) {
        if (childe == null || children.length == 0) {
            return;
        }
        if (childe == selected) {
            selected = null;
        }
        Bar newChildren[] = new Bar[children.length - 1];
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

    public final void clearChildren() {
        selected = null;
        children = new Bar[0];
    }

    public final void unfocusChild(Bar childe) {
        if (active) {
            if (childe.selectable && children.length > 1) {
                int index = selectedIndex();
                //--- If wrapping then forward
                if (wrap) {
                    moveFocus(true, index, 1);
                }
                //--- Else wrap temporarily while moving forward
                else {
                    wrap = true;
                    moveFocus(true, index, 1);
                    wrap = false;
                }
            } else {
                childe.setFocused(false);
            }
            childe.active = false;
        }
    }

    public final Bar getChild(int index) {
        if (children.length == 0 || index < 0 || index >= children.length) {
            return null;
        }
        return children[index];
    }

    public final void setLayoutMode(int mode) {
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
                int childWidth = 0;
                int childHeight = 0;
                int columnGap = 0;
                int length = children.length;
                int i = length;
                while (--i >= 0) {
                    Bar child = getChild(i);
                    childWidth = Math.max(childWidth, child.width);
                    childHeight = Math.max(childHeight, child.height);
                }
                //--- Explicit mode
                if (columns > 0) {
                    //--- Shrink wrap mode
                    if (autoSize && width > 0) {
                        childWidth = (width - ((padding + border) << 1)) / columns;
                        contentSize.width = columns * childWidth + (columns + 1) * gap;
                        width = contentSize.width + 2 * padding;
                    }
                    contentSize.width = columns * childWidth + (columns + 1) * gap;
                } //--- Fit as many columns as the widest child allows
                else {
                    int contentWidth = width - (padding << 1);
                    columns = Math.max(contentWidth / childWidth, 1);
                    columnGap = (contentWidth - childWidth * columns) / (columns + 1);
                }
                int rows = length / columns;
                //--- Round up the rows
                if ((length % columns) != 0) {
                    rows++;
                }
                contentSize.height = rows * childHeight + (rows - 1) * gap;
                for (int index = 0; index < length; index++) {
                    int col = index % columns;
                    int row = index / columns;
                    Bar childe = getChild(index);
                    childe.setBounds(col * childWidth + (col + 1) * columnGap, row * childHeight + row * gap, childWidth, childHeight);
                }
                if (autoSize) {
                    width = contentSize.width + 2 * padding;
                    height = contentSize.height + 2 * padding;
                }
                break;
        }
    }
    protected static final int LAYOUT_NONE = 0;
    protected static final int LAYOUT_VERTICAL = 1;
    protected static final int LAYOUT_GRID = 2;

    protected void layoutVertical() {
        contentSize.height = 0;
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
            contentSize.width = childWidth + ((padding + border) << 1);
            width = contentSize.width;
        } else if (width > 0) {
            childWidth = width - ((padding + border) << 1);
        }
        int yPosition = 0;
        for (int i = 0; i < length; i++) {
            Bar childe = getChild(i);
            childe.setBounds(0, yPosition, childWidth, childe.height);
            if (childe instanceof Container) {
                ((Container) childe).layout();
            }
            yPosition = childe.y + childe.height + gap;
        }
        contentSize.height = yPosition - gap;
        if (autoSize) {
            if (parent != null && parent instanceof Container && ((Container) parent).autoSize) {
                parent.height -= height;
            }
            height = contentSize.height + ((padding + border) << 1);
            if (parent != null && parent instanceof Container && ((Container) parent).autoSize) {
                parent.height += height;
            }
        } else if (height == 0) {
            height = contentSize.height + ((padding + border) << 1);
        }
    }

    public final int getChildCount() {
        return children == null ? 0 : children.length;
    }

    public final Bar getFocused(boolean deep) {
        Container focused = this;
        search:
        while (true) {
            if (focused.children == null) {
                return focused;
            }
            int i = focused.children.length;
            while (--i >= 0) {
                Bar childe = focused.children[i];
                if (childe.selectable) {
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

    public final int selectedIndex() {
        if (children != null) {
            int i = children.length;
            while (--i >= 0) {
                Bar childe = children[i];
                if (childe.selectable) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void onUpdate() {
        super.onUpdate();
        if (children != null) {
            int i = children.length;
            while (--i >= 0) {

                if (children[i].active) {
                    children[i].onUpdate();
                }
            }
        }
    }

    public void paintChildren() {
        Display2.graphics.translate(-offsetX, -offsetY);
        if (children != null) {
            Bar focused = getFocused(false);
            for (int i = 0; i < children.length; i++) {
                if ((children[i].active && !(focused == children[i])) && !(children[i] instanceof ItemList)) {
                    children[i].paint();
                }
            }
            if (focused != null && focused != this && !(focused instanceof ItemList)) {
                focused.paint();
            }
        }
        Display2.graphics.translate(offsetX, offsetY);
    }

    public void paintBackground() {
        super.paintBackground();
    }

    public final boolean moveFocus(boolean forward, int index, int amount) {
        while (true) {
            if (children == null || children.length == 0) {
                break;
            }
            boolean selectable = false;
            for (int i = 0; i < children.length; i++) {
                if (children[i].focusable) {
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
                nextIndex = wrap ? (children.length - 1) : index;
            } else if (nextIndex >= children.length) {
                nextIndex = wrap ? 0 : index;
            }
            if (index == nextIndex || index > 0 && children[index] == children[nextIndex]) {
                break;
            }
            Bar childe = children[nextIndex];
            if (childe.active && childe.focusable) {
                //--- Activate the item
                if (childe instanceof Container) {
                    ((Container) childe).getInnermostSelected().activate();
                } else {
                    childe.activate();
                }
                return true;
            }
            index = nextIndex;
        }
        return false;
    }

    public final Bar getInnermostSelected() {
        Container container = this;
        while (container.selected != null && container.selected.active && container.selected.focusable) {
            if (!(container.selected instanceof Container)) {
                return container.selected;
            }
            container = (Container) container.selected;
        }
        return container;
    }

    public boolean handleKey(int code, int game) {
        boolean handled = false;
        Bar childe = getFocused(false);
        if (childe != this && childe != null) {
            handled = childe.handleKey(code, game);
            if (handled) {
                return true;
            }
        }
        //--- -3/-4 move by one child, -2/-1 move by a whole row
        if (code == 0 && game == -3 && layoutMode != LAYOUT_VERTICAL) {
            handled = moveFocus(false, selectedIndex(), 1);
        } else if (code == 0 && game == -4 && layoutMode != LAYOUT_VERTICAL) {
            handled = moveFocus(true, selectedIndex(), 1);
        } else if (code == 0 && game == -2) {
            handled = moveFocus(true, selectedIndex(), columns);
        } else if (code == 0 && game == -1) {
            handled = moveFocus(false, selectedIndex(), columns);
        }
        return handled;
    }

    public boolean pointerPressed(int x, int y) {
        boolean handled = false;
        Bar childe = findChildAt(x, y);
        if (childe == this) {
            handled = super.pointerPressed(x, y);
        } else if (childe != null) {
            handled = childe.pointerPressed(x, y);
        }
        return handled;
    }

    private Bar findChildAt(int x, int y) {
        Container container = this;
        search:
        while (true) {
            for (int index = container.children.length - 1; index >= 0; index--) {
                Bar childe = container.getChild(index);
                if (!childe.active) {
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

    public final void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        layout();
    }

    public final int getInnerWidth() {
        return width - ((padding + border) << 1);
    }

    public final boolean contains(Bar childe) {
        for (int i = children.length - 1; i >= 0; i--) {
            if (children[i] == childe) {
                return true;
            }
        }
        return false;
    }
}// end of class
