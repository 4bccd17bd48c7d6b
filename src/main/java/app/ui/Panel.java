package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every UI component drawn on the canvas: a rectangle with padding and
 * a border, a content area that can be larger than the view and scrolls, a
 * position that slides towards a target, focus, and the soft-key commands
 * shown while it has the focus. Subclasses override the paint hooks
 * (paintBackground / paintContent / paintBorder), update, handleKey, the
 * pointer hooks and onShow / onHide (focus gained / lost).
 */
public class Panel {

    /** Where the current pointer drag started / was last seen (one pointer at a time). */
    private static int pointerX;
    private static int pointerY;
    /** Distance a pointer has to move before a press turns into a drag. */
    private static int dragThreshold;

    /** Position (relative to the parent's content area) and size. */
    public int x;
    public int y;
    public int width;
    public int height;
    /** Position that update() slides x / y to. */
    public int targetX;
    public int targetY;
    /** Space between the border and the content. */
    public int padding;
    /** Width of the border. */
    public int border;
    /** Size of the content (x = width, y = height); may be larger than the view. */
    public Point2 contentSize;
    /** Current scroll of the content. */
    public int scrollX;
    public int scrollY;
    /** Vertical scroll that scrollY moves to. */
    public int scrollOffset;
    /** The view shows the end of the content (and stays there while content is added). */
    public boolean sticky;
    /** Content can be scrolled (and shows a scroll bar when it is larger than the view). */
    public boolean scrollable;
    /** Scroll bar thumb, computed while painting. */
    public int thumbY;
    public int thumbHeight;
    public boolean alwaysShowScrollbar;
    /** Container holding this panel. */
    public Panel parent;
    public boolean visible;
    public boolean enabled;
    /** Can take the focus. */
    public boolean focusable;
    /** Has the focus. */
    public boolean focused;
    /** Drawn highlighted; a container also paints its children while not focused. */
    public boolean highlighted;
    /** Called with this panel when it gets the focus. */
    public Callback listener;
    /** Pointer pressed on it / moved while pressed. */
    public boolean pressed;
    public boolean dragged;
    /** Soft-key commands shown while this panel has the focus; command is fired by the select key. */
    public Command2 leftCommand;
    public Command2 command;
    public Command2 rightCommand;

    static {
        Static.regClass(8);
        cinitclone();
    }

    public Panel() {
        this(0, 0, 0, 0);
    }

    public Panel(int x, int y, int width, int height) {
        contentSize = new Point2();
        sticky = true;
        visible = true;
        enabled = true;
        setBounds(x, y, width, height);
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.targetX = x;
        this.targetY = y;
        this.width = width;
        this.height = height;
    }

    /** Width of the view inside padding and border. */
    public final int getInnerWidth() {
        return width - ((padding + border) << 1);
    }

    /** Height of the view inside padding and border. */
    public final int getInnerHeight() {
        return height - ((padding + border) << 1);
    }

    /** X on the screen. */
    public final int getX() {
        if (parent == null) {
            return x;
        }
        return parent.getX() + parent.padding + parent.border - parent.scrollX + x;
    }

    /** Y on the screen. */
    public final int getY() {
        if (parent == null) {
            return y;
        }
        return parent.getY() + parent.padding + parent.border - parent.scrollY + y;
    }

    /** True when the screen point lies on this panel. */
    public boolean hitTest(int px, int py) {
        int left = getX();
        int top = getY();
        return px >= left && py >= top && px < left + width && py < top + height;
    }

    public Command2 leftKey() {
        return leftCommand;
    }

    /** The select key's command; a row's own command (its check box's toggle) leaves it to the screen's centre command. */
    public Command2 centerKey() {
        if (command != null && command.listener == this && BaseScreen.activeDialog == null && Display2.getCurrent() instanceof BaseScreen
                && ((BaseScreen) Display2.getCurrent()).centerCommand != null) {
            return null;
        }
        return command;
    }

    public Command2 rightKey() {
        return rightCommand;
    }

    // -----------------------------------------------------------------------
    // focus
    // -----------------------------------------------------------------------

    /** Gives this panel the focus (and its containers, up to the screen's); the parent's focused child loses it. */
    public void focus() {
        if (parent instanceof Container) {
            Container container = (Container) parent;
            if (!container.focused) {
                container.focus();
            }
            // the panel that had the focus here loses it, with the panels it had it in
            for (Panel old = container.selected; old != null && old != this; old = old instanceof Container ? ((Container) old).selected : null) {
                old.setFocused(false);
            }
            container.selected = this;
            container.scroll(x, y, width, height);
        }
        setFocused(true);
        if (listener != null) {
            listener.perform(this);
        }
    }

    public void setFocused(boolean focus) {
        if (focused == focus) {
            return;
        }
        focused = focus;
        if (focus) {
            onShow();
        } else {
            onHide();
        }
    }

    /** Focus gained. */
    public void onShow() {
    }

    /** Focus lost. */
    public void onHide() {
    }

    // -----------------------------------------------------------------------
    // scrolling
    // -----------------------------------------------------------------------

    /** Scrolls so that the content rectangle (rx, ry, rw, rh) is in view. */
    public void scroll(int rx, int ry, int rw, int rh) {
        int viewWidth = getInnerWidth();
        int viewHeight = getInnerHeight();
        int target = scrollOffset;
        if (ry + rh > target + viewHeight) {
            target = ry + rh - viewHeight;
        }
        if (ry < target) {
            target = ry;
        }
        scrollOffset = clampScroll(target, contentSize.y, viewHeight);
        sticky = scrollOffset >= contentSize.y - viewHeight;
        int targetScrollX = scrollX;
        if (rx + rw > targetScrollX + viewWidth) {
            targetScrollX = rx + rw - viewWidth;
        }
        if (rx < targetScrollX) {
            targetScrollX = rx;
        }
        scrollX = clampScroll(targetScrollX, contentSize.x, viewWidth);
    }

    private static int clampScroll(int value, int content, int view) {
        if (value > content - view) {
            value = content - view;
        }
        return value < 0 ? 0 : value;
    }

    /** Lays the panel out again after its content changed. */
    public void layout() {
    }

    /** Back to the top of the content. */
    public void reset() {
        scrollX = 0;
        scrollY = 0;
        scrollOffset = 0;
        sticky = contentSize.y <= getInnerHeight();
    }

    /** Scrolls to the end of the content. */
    public final void scrollToBottom() {
        scrollOffset = clampScroll(contentSize.y - getInnerHeight(), contentSize.y, getInnerHeight());
        sticky = true;
    }

    // -----------------------------------------------------------------------
    // per frame
    // -----------------------------------------------------------------------

    /** Called every frame: slides to the target position and eases the scroll. */
    public void update() {
        x += step(targetX - x);
        y += step(targetY - y);
        scrollY += step(scrollOffset - scrollY);
    }

    private static int step(int distance) {
        int half = distance >> 1;
        return half != 0 ? half : distance;
    }

    // -----------------------------------------------------------------------
    // painting
    // -----------------------------------------------------------------------

    /** Paints the panel at its position: background, content (clipped to the view), border, scroll bar. */
    public void paint() {
        if (!visible) {
            return;
        }
        Graphics g = Display2.graphics;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.translate(x, y);
        g.clipRect(0, 0, width, height);
        paintBackground();
        int inset = padding + border;
        g.translate(inset, inset);
        g.clipRect(0, 0, getInnerWidth(), getInnerHeight());
        paintContent();
        g.translate(-inset, -inset);
        g.setClip(clipX - x, clipY - y, clipWidth, clipHeight);
        g.clipRect(0, 0, width, height);
        paintBorder();
        if (scrollable) {
            int view = getInnerHeight();
            if (contentSize.y > view && contentSize.y > 0) {
                thumbHeight = Math.max(view * view / contentSize.y, 8);
                thumbY = border + (view - thumbHeight) * scrollY / (contentSize.y - view);
            } else {
                thumbHeight = view;
                thumbY = border;
            }
            ThemePainter.drawScrollBar(this);
        }
        g.translate(-x, -y);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public void paintBackground() {
    }

    /** Paints the content, with the origin at the top left of the view. */
    public void paintContent() {
    }

    protected void paintBorder() {
    }

    // -----------------------------------------------------------------------
    // input
    // -----------------------------------------------------------------------

    /**
     * A key: type 0 = pressed, 1 = released; key = the key code (-1 up, -2 down,
     * -3 left, -4 right, -5 select). The select key fires the command on release.
     */
    public boolean handleKey(int type, int key) {
        Command2 select = centerKey();
        if (key == -5 && select != null && enabled) {
            if (type == 0) {
                pressed = true;
            } else if (type == 1 && pressed) {
                pressed = false;
                select.fire(new Object[]{select, this});
            }
            return true;
        }
        return false;
    }

    /** Pointer pressed at the screen point: this panel takes the pointer (and the focus). */
    public boolean pointerPressed(int px, int py) {
        pointerX = px;
        pointerY = py;
        pressed = true;
        dragged = false;
        if (Display2.getCurrent() instanceof BaseScreen) {
            ((BaseScreen) Display2.getCurrent()).focused = this;
        }
        if (focusable && !focused) {
            focus();
        }
        return true;
    }

    /** Pointer moved while pressed: past the threshold it drags (scrolls) the content. */
    public boolean pointerDragged(int px, int py) {
        int dx = pointerX - px;
        int dy = pointerY - py;
        if (!dragged && dx < dragThreshold && dx > -dragThreshold && dy < dragThreshold && dy > -dragThreshold) {
            return false;
        }
        dragged = true;
        pointerX = px;
        pointerY = py;
        if (contentSize.y > getInnerHeight()) {
            scrollOffset = clampScroll(scrollOffset + dy, contentSize.y, getInnerHeight());
            scrollY = scrollOffset;
            sticky = scrollOffset >= contentSize.y - getInnerHeight();
            return true;
        }
        return false;
    }

    /** Pointer released: a tap (no drag) on the panel fires its command. */
    public boolean pointerReleased(int px, int py) {
        boolean tap = pressed && !dragged && hitTest(px, py);
        pressed = false;
        dragged = false;
        if (tap && command != null && enabled) {
            command.fire(new Object[]{command, this});
            return true;
        }
        return tap;
    }

    public static void cinitclone() {
        pointerX = 0;
        pointerY = 0;
        dragThreshold = 5;
    }

    public static void clears() {
        pointerX = 0;
        pointerY = 0;
        dragThreshold = 0;
    }
}
