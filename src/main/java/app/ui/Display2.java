package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one full-screen canvas of the program. Its thread ticks the current
 * screen, paints it on the back buffer (every paint of the program draws on
 * {@link #graphics}) and flushes the buffer to the display; key and pointer
 * events go on to the current screen, which hands them to its dialogs and
 * widgets.
 */
public final class Display2 extends Canvas implements Runnable {

    /** The canvas (null until Dialogs.init created it). */
    public static Display2 canvas;
    /** Graphics of the back buffer: the target of every paint. */
    public static Graphics graphics;
    private static Image buffer;

    /** Screen size and centre. */
    public static int width;
    public static int height;
    public static int centerX;
    public static int centerY;
    /** Largest height of a popup menu: the screen between title bar and soft-key bar. */
    public static int maxHeight;
    /** X of the second and third column of the status line of the world screen. */
    public static int iconX2;
    public static int iconX3;
    /** Middle part of a card table: a tap there opens / closes the info popup. */
    public static int left;
    public static int top;
    public static int right;
    public static int bottom;

    /** Frames painted since the start. */
    public static int tick;
    /** Milliseconds per frame. */
    public static int renderMode;

    /** The screen that gets the ticks, the paints and the input. */
    public static InputListener current;

    private static Display display;
    private static Thread thread;
    private static boolean running;

    static {
        Static.regClass(30);
        cinitclone();
    }

    public Display2() {
        setFullScreenMode(true);
        canvas = this;
        setSize(getWidth(), getHeight());
    }

    /** Sets the screen size and everything laid out from it. */
    private static void setSize(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        width = w;
        height = h;
        centerX = w >> 1;
        centerY = h >> 1;
        maxHeight = h - ThemePainter.titleBarHeight - ThemePainter.footerHeight;
        iconX2 = w / 3;
        iconX3 = (w << 1) / 3;
        left = w >> 2;
        right = w - left;
        top = h >> 2;
        bottom = h - top;
        buffer = Image.createImage(w, h);
        graphics = buffer.getGraphics();
    }

    /** Shows the canvas on the MIDlet's display and starts the frame thread. */
    public final void start(Display d) {
        display = d;
        display.setCurrent(this);
        if (thread == null) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    /** Stops the frame thread. */
    public static void stop() {
        running = false;
        thread = null;
    }

    /** Back from a native screen (TextBox, Form) to the canvas. */
    public static void back() {
        if (display != null && canvas != null) {
            display.setCurrent(canvas);
        }
    }

    public static InputListener getCurrent() {
        return current;
    }

    /** True while the screen is the current one. */
    public static boolean isCurrent(InputListener screen) {
        return current == screen;
    }

    /** Shows a native screen (a TextBox) instead of the canvas until {@link #back()}. */
    public static void show(Displayable screen) {
        if (display != null) {
            display.setCurrent(screen);
        }
    }

    /** Makes the screen current: the old one hears onPause, the new one onShow. */
    public static void setCurrent(InputListener screen) {
        InputListener old = current;
        if (old == screen) {
            return;
        }
        if (old != null) {
            old.onPause();
        }
        current = screen;
        if (screen != null) {
            screen.clearKeys();
            screen.onShow();
        }
    }

    public final void run() {
        while (running) {
            long start = System.currentTimeMillis();
            try {
                frame();
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            serviceRepaints();
            long wait = renderMode - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    /** One frame: tick the current screen, then paint it on the back buffer. */
    private static void frame() {
        synchronized (canvas) {
            InputListener screen = current;
            if (screen == null || graphics == null) {
                return;
            }
            screen.update();
            Graphics g = graphics;
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, width, height);
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, width, height);
            if (screen instanceof BaseScreen) {
                ((BaseScreen) screen).paintBackground();
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, width, height);
                ((BaseScreen) screen).paint();
            }
            tick++;
        }
    }

    protected final void paint(Graphics g) {
        if (buffer != null) {
            g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected final void sizeChanged(int w, int h) {
        if (w == width && h == height) {
            return;
        }
        synchronized (this) {
            setSize(w, h);
            if (current instanceof BaseScreen) {
                ((BaseScreen) current).onSizeChanged();
            }
        }
    }

    protected final void showNotify() {
        if (current instanceof BaseScreen) {
            ((BaseScreen) current).onStart();
        }
    }

    protected final void hideNotify() {
        if (current instanceof BaseScreen) {
            ((BaseScreen) current).onStop();
        }
    }

    /** Key codes of the soft keys and the arrows as the screens know them (-6/-7 soft, -1..-4 arrows, -5 select). */
    private int mapKey(int keyCode) {
        if (keyCode >= -7 && keyCode <= -1) {
            return keyCode;
        }
        if (keyCode >= '0' && keyCode <= '9' || keyCode == '*' || keyCode == '#') {
            return keyCode;
        }
        try {
            switch (getGameAction(keyCode)) {
                case UP:
                    return -1;
                case DOWN:
                    return -2;
                case LEFT:
                    return -3;
                case RIGHT:
                    return -4;
                case FIRE:
                    return -5;
            }
        } catch (IllegalArgumentException e) {
        }
        return keyCode;
    }

    private void keyEvent(int type, int keyCode) {
        InputListener screen = current;
        if (screen == null) {
            return;
        }
        synchronized (this) {
            screen.onKeyEvent(type, mapKey(keyCode));
        }
    }

    protected final void keyPressed(int keyCode) {
        keyEvent(0, keyCode);
    }

    protected final void keyReleased(int keyCode) {
        keyEvent(1, keyCode);
    }

    protected final void keyRepeated(int keyCode) {
        // not passed on: the screens know 0 pressed and 1 released, and a held key stays pressed till released
    }

    protected final void pointerPressed(int x, int y) {
        InputListener screen = current;
        if (screen != null) {
            synchronized (this) {
                screen.onPointerPressed(x, y);
            }
        }
    }

    protected final void pointerDragged(int x, int y) {
        InputListener screen = current;
        if (screen != null) {
            synchronized (this) {
                screen.onPointerDragged(x, y);
            }
        }
    }

    protected final void pointerReleased(int x, int y) {
        InputListener screen = current;
        if (screen != null) {
            synchronized (this) {
                screen.onPointerReleased(x, y);
            }
        }
    }

    public static void cinitclone() {
        tick = 0;
        renderMode = 80;
        current = null;
    }

    public static void clears() {
        canvas = null;
        graphics = null;
        buffer = null;
        current = null;
        display = null;
        thread = null;
        running = false;
    }
}
