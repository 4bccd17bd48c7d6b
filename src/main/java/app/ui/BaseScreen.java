package app.ui;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of every screen. A screen fills the canvas: a background, a content
 * container holding its widgets, a title bar, the soft-key bar with the left,
 * centre and right commands, a popup menu of commands and a stack of dialogs
 * on top. The canvas ticks and paints the current screen and gives it the
 * keys and the pointer; the screen hands them to the top dialog, the menu or
 * its widgets. Commands of the screen fire {@link #perform(Object)}.
 */
public abstract class BaseScreen implements Callback, InputListener {

    /** The top dialog of the current screen (null when none is open). */
    public static Alert2 activeDialog;
    /** Open dialogs, bottom first. */
    public static Vector dialogs;
    /** The open popup menu of commands. */
    public static ItemList menu;
    /** Screens (and screen names) to go back to. */
    public static Stack history;
    /** Running effects (floating texts, particles, wipes) painted over the screen. */
    public static Vector effects;
    /** Image behind the soft-key bar. */
    public static Image footerImage;
    /** A hint line sliding in at the top of the screen. */
    public static TextLabel scrollingLabel;

    /** Soft-key commands. */
    public Command2 leftCommand;
    public Command2 centerCommand;
    public Command2 rightCommand;
    /** Text of the title bar (no title bar when null). */
    public String title;
    /** Name the program knows the screen by. */
    public String screenName;
    /** The widgets of the screen. */
    public Container content;
    /** Font of the soft-key labels. */
    public Font font;
    /** The screen paints the whole canvas itself: no title bar (the soft-key bar is drawn over it). */
    public boolean fullScreen;
    /** No footer image behind the soft keys. */
    public boolean hideFooter;
    /** Panel whose commands replace the soft keys while it is set. */
    public Panel overrideKeys;
    /** The screen's text input line (chat, messages). */
    public TextInput inputBox;
    /** Panel the pointer went down on. */
    public Panel focused;
    /** The soft-key bar is shown. */
    public boolean hasSoftKeys;

    static {
        // Dialogs, the menu, history and effects are shared by every screen; cinitclone creates
        // the lists that the methods below use without null checks.
        Static.regClass(36);
        cinitclone();
    }

    public BaseScreen(boolean softKeys) {
        this.hasSoftKeys = softKeys;
        font = Fonts.regular;
        // Content starts at the full canvas; onSizeChanged sets the same bounds again after a
        // resize.
        content = new Container(0, 0, Display2.width, Display2.height);
    }

    // -----------------------------------------------------------------------
    // showing screens
    // -----------------------------------------------------------------------

    /** Shows this screen. */
    public void show(int mode) {
        show(mode, false);
    }

    /** Shows this screen; push: the screen shown now is kept to come back to. */
    public void show(int mode, boolean push) {
        InputListener old = Display2.getCurrent();
        // Only a different screen is kept, so showing the current screen again with push does not
        // stack it on itself.
        if (push && old != null && old != this) {
            history.push(old);
        }
        // Dialogs and the menu are static and would otherwise stay open over the new screen.
        closeAll();
        menu = null;
        Display2.setCurrent(this);
    }

    /** Shows the screen; null goes back to the last screen kept. */
    public static void setScreen(BaseScreen screen) {
        if (screen == null) {
            // Screen names and other entries that are not screens are popped and dropped until a
            // screen turns up; with none left the current screen stays and history ends empty.
            while (!history.isEmpty()) {
                Object last = history.pop();
                if (last instanceof BaseScreen) {
                    closeAll();
                    menu = null;
                    // onResume runs only on this way back, not when a screen is shown directly.
                    Display2.setCurrent((BaseScreen) last);
                    ((BaseScreen) last).onResume();
                    return;
                }
            }
            return;
        }
        closeAll();
        menu = null;
        Display2.setCurrent(screen);
    }

    /** Focused widget of the content (deep: inside nested containers). */
    public final Panel keyBar(boolean deep) {
        return content.getFocused(deep);
    }

    /** Puts a widget on the screen. */
    public final void addWidget(Panel widget) {
        content.add(widget);
    }

    /** Takes a widget off the screen. */
    public final void removeWidget(Panel widget) {
        content.remove(widget);
    }

    /** Sets the text of the title bar. */
    public void setSubtitle(String text) {
        title = text;
    }

    /** Lays the content out again. */
    public void refresh() {
        content.layout();
    }

    // -----------------------------------------------------------------------
    // popup menu
    // -----------------------------------------------------------------------

    /** Opens a menu of the commands, at the left (0), the right (1) or the middle. */
    public void showMenu(Vector commands, int side) {
        if (commands == null || commands.isEmpty()) {
            // A null or empty list leaves any open menu as it is.
            return;
        }
        // An open menu is reused, so a second call replaces its items rather than stacking a
        // second menu.
        ItemList list = menu != null ? menu : new ItemList();
        list.setItems(commands, side);
        menu = list;
    }

    /** Closes the popup menu. */
    public void clearMenu() {
        menu = null;
    }

    // -----------------------------------------------------------------------
    // dialogs
    // -----------------------------------------------------------------------

    /** Opens the dialog on top of the others. */
    public void showDialog(Alert2 dialog) {
        if (dialog != null) {
            dialog.show(true);
        }
    }

    /** Puts the dialog on top of the stack. */
    static void push(Alert2 dialog) {
        // Removing first moves a dialog that is already open to the top instead of listing it
        // twice.
        dialogs.removeElement(dialog);
        dialogs.addElement(dialog);
        activeDialog = dialog;
        // A dialog and the popup menu are never open together: opening a dialog closes the menu.
        menu = null;
    }

    /** Closes the top dialog. */
    public void closeDialog() {
        if (activeDialog != null) {
            activeDialog.close();
        }
    }

    /** Closes the menu and every dialog. */
    public void dismiss() {
        menu = null;
        closeAll();
    }

    /** Takes the dialog off the stack, wherever it is. */
    static void remove(Alert2 dialog) {
        dialogs.removeElement(dialog);
        // The next dialog down becomes the top; this also holds when the removed dialog was not
        // the top one.
        activeDialog = dialogs.isEmpty() ? null : (Alert2) dialogs.lastElement();
    }

    /** Closes every dialog. */
    static void closeAll() {
        dialogs.removeAllElements();
        activeDialog = null;
    }

    /** A dialog of this screen was closed. */
    public void onResume(Alert2 dialog) {
    }

    /** Shows a hint line that slides in at the top of the screen and out again. */
    public static void showHint(String text) {
        TextLabel label = new TextLabel(text);
        label.scrollMode = 1;
        // Starts one title-bar height above the screen and slides to y 0: with a 20-pixel bar it
        // moves from y -20 to 0. A new hint replaces one still showing.
        label.setBounds(0, -ThemePainter.titleBarHeight, Display2.width, ThemePainter.titleBarHeight);
        label.targetY = 0;
        label.startScroll(0);
        scrollingLabel = label;
    }

    // -----------------------------------------------------------------------
    // life cycle
    // -----------------------------------------------------------------------

    /** The screen became the current one. */
    public void onShow() {
    }

    /** Another screen took the canvas. */
    public void onPause() {
    }

    /** The screen is back on the canvas. */
    public void onResume() {
    }

    /** The canvas was shown again (after a call, another application...). */
    public void onStart() {
    }

    /** The canvas was hidden. */
    public void onStop() {
    }

    /** The canvas changed size. */
    public void onSizeChanged() {
        content.setBounds(0, 0, Display2.width, Display2.height);
    }

    /** A command of the screen fired; arg is {command, source}. */
    public void perform(Object arg) {
    }

    /** Forgets keys that are held down. */
    public void clearKeys() {
    }

    // -----------------------------------------------------------------------
    // per frame
    // -----------------------------------------------------------------------

    public void update() {
        content.update();
        if (menu != null) {
            menu.update();
        }
        // Every open dialog ticks, not only the top one.
        for (int i = 0; i < dialogs.size(); i++) {
            ((Alert2) dialogs.elementAt(i)).update();
        }
        if (scrollingLabel != null) {
            scrollingLabel.update();
        }
        // One clock read per frame, so all effects advance to the same time.
        long now = System.currentTimeMillis();
        for (int i = 0; i < effects.size(); i++) {
            Animation effect = (Animation) effects.elementAt(i);
            if (effect.running) {
                effect.update(now);
            } else {
                // Finished effects are dropped here; i-- keeps the next one, which slides into
                // slot i, from being skipped this frame.
                effects.removeElementAt(i--);
            }
        }
    }

    /** Paints the widgets, the effects, the title, the menu, the dialogs and the soft keys (over paintBackground). */
    public void paint() {
        // Later painters cover earlier ones: widgets, overlay, effects, title, hint, menu, dialogs
        // bottom to top, soft keys last. paintBackground is not called from here.
        content.paint();
        resetGraphics();
        paintOverlay();
        for (int i = 0; i < effects.size(); i++) {
            Animation effect = (Animation) effects.elementAt(i);
            // Every painter starts from origin 0,0 and a full-canvas clip, whatever the one before
            // left behind.
            resetGraphics();
            if (effect.running) {
                effect.render();
            }
        }
        resetGraphics();
        if (!fullScreen && title != null) {
            ThemePainter.drawTitle(title);
        }
        if (scrollingLabel != null) {
            resetGraphics();
            scrollingLabel.paint();
        }
        if (menu != null) {
            resetGraphics();
            menu.paint();
        }
        for (int i = 0; i < dialogs.size(); i++) {
            resetGraphics();
            ((Alert2) dialogs.elementAt(i)).paint();
        }
        if (hasSoftKeys) {
            resetGraphics();
            ThemePainter.drawNavBar(this);
        }
    }

    /** Paints what lies under the widgets; by default the theme's fill. */
    public void paintBackground() {
        Graphics g = Display2.graphics;
        g.setColor(ThemePainter.fillTone);
        g.fillRect(0, 0, Display2.width, Display2.height);
    }

    /** Paints over the widgets. */
    public void paintOverlay() {
    }

    private static void resetGraphics() {
        Graphics g = Display2.graphics;
        // Translating by the negative of the current offset brings the origin back to 0,0.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, Display2.width, Display2.height);
    }

    // -----------------------------------------------------------------------
    // input
    // -----------------------------------------------------------------------

    /** The commands the soft keys fire now: left, centre, right. */
    private Command2[] softKeyCommands() {
        Command2 left = leftCommand;
        Command2 center = centerCommand;
        Command2 right = rightCommand;
        // While a panel overrides the keys the screen's commands are ignored and the left key
        // fires nothing.
        if (overrideKeys != null) {
            return new Command2[]{null, overrideKeys.centerKey(), overrideKeys.rightKey()};
        }
        Panel bar = keyBar(true);
        // A focused widget replaces each soft key it defines; keys it leaves null keep the
        // screen's command.
        if (bar != null) {
            if (bar.leftKey() != null) {
                left = bar.leftKey();
            }
            if (bar.centerKey() != null) {
                center = bar.centerKey();
            }
            if (bar.rightKey() != null) {
                right = bar.rightKey();
            }
        }
        // the select key: else the command of the nearest container that has one
        for (Panel p = bar; p != null && center == centerCommand; p = p.parent) {
            if (p.centerKey() != null) {
                center = p.centerKey();
            }
        }
        return new Command2[]{left, center, right};
    }

    /** The source a soft key's command fires with: the panel (focused, or its container) that gives it, else the screen. */
    private Object keySource(Command2 command) {
        // The first panel from the focused widget upward that offers the command is the source; a
        // null command or no match gives the screen.
        for (Panel p = keyBar(true); p != null && command != null; p = p.parent) {
            if (command == p.leftKey() || command == p.centerKey() || command == p.rightKey()) {
                return p;
            }
        }
        return this;
    }

    private static void fire(Command2 command, Object source) {
        if (command != null) {
            command.fire(new Object[]{command, source});
        }
    }

    /** A key: type 0 pressed, 1 released, 2 repeated. */
    public boolean onKeyEvent(int type, int key) {
        Alert2 dialog = activeDialog;
        if (dialog != null) {
            // Order of handling: top dialog, then menu, then soft keys and onKeyPress on press,
            // then the widgets, then the centre command on release. -6 fires the left command, -7
            // the right.
            if (type == 0 && (key == -6 || key == -7)) {
                Panel bar = dialog.getFocused(true);
                Command2 command = key == -6 ? dialog.leftCommand : dialog.rightCommand;
                // A widget focused inside the dialog may replace the dialog's soft key, but the
                // source stays the dialog.
                if (bar != null && bar != dialog) {
                    Command2 own = key == -6 ? bar.leftKey() : bar.rightKey();
                    if (own != null) {
                        command = own;
                    }
                }
                fire(command, dialog);
                return true;
            }
            // With a dialog open every key stops here, so nothing below sees it.
            dialog.handleKey(type, key);
            return true;
        }
        if (menu != null) {
            // -7 closes the menu; every other key goes to the menu.
            if (type == 0 && key == -7) {
                clearMenu();
                return true;
            }
            menu.handleKey(type, key);
            return true;
        }
        if (type == 0) {
            if (key == -6 || key == -7) {
                Command2[] keys = softKeyCommands();
                fire(key == -6 ? keys[0] : keys[2], keySource(key == -6 ? keys[0] : keys[2]));
                return true;
            }
            if (onKeyPress(key)) {
                return true;
            }
        }
        if (content.handleKey(type, key)) {
            return true;
        }
        // The centre command fires on release of -5, and only when the widgets did not take that
        // release.
        if (type == 1 && key == -5) {
            Command2[] keys = softKeyCommands();
            if (keys[1] != null) {
                fire(keys[1], keySource(keys[1]));
                return true;
            }
        }
        return false;
    }

    /** A key went down and no dialog or menu took it. */
    public boolean onKeyPress(int key) {
        return false;
    }

    public void onPointerPressed(int x, int y) {
        Alert2 dialog = activeDialog;
        // A tap on the soft-key bar picks a third: width 240 gives third 80, so x below 80 is
        // left, 160 and up is right, the rest centre. Screen commands fire with the screen as
        // source here, not the panel.
        if (y >= Display2.height - ThemePainter.footerHeight && hasSoftKeys) {
            int third = Display2.width / 3;
            if (dialog != null) {
                fire(x < third ? dialog.leftCommand : x >= Display2.width - third ? dialog.rightCommand : dialog.command, dialog);
                return;
            }
            if (menu != null) {
                clearMenu();
                return;
            }
            Command2[] keys = softKeyCommands();
            fire(keys[x < third ? 0 : x >= Display2.width - third ? 2 : 1], this);
            return;
        }
        // A tap outside the dialog closes it when dismissible, is swallowed when modal, and
        // otherwise reaches the menu or the widgets.
        if (dialog != null) {
            if (dialog.hitTest(x, y)) {
                dialog.pointerPressed(x, y);
                return;
            }
            if (dialog.dismissible) {
                dialog.close();
                return;
            }
            if (dialog.modal) {
                return;
            }
        }
        if (menu != null) {
            if (menu.hitTest(x, y)) {
                menu.pointerPressed(x, y);
            } else {
                clearMenu();
            }
            return;
        }
        content.pointerPressed(x, y);
    }

    public void onPointerDragged(int x, int y) {
        // The panel the pointer went down on gets drags first; only when it declines do they go to
        // a modal dialog, the menu or the widgets.
        if (focused != null && focused.pointerDragged(x, y)) {
            return;
        }
        if (activeDialog != null && activeDialog.modal) {
            activeDialog.pointerDragged(x, y);
        } else if (menu != null) {
            menu.pointerDragged(x, y);
        } else {
            content.pointerDragged(x, y);
        }
    }

    public void onPointerReleased(int x, int y) {
        // A dialog that is not modal gets no release; the menu or the widgets get it.
        if (activeDialog != null && activeDialog.modal) {
            activeDialog.pointerReleased(x, y);
        } else if (menu != null) {
            menu.pointerReleased(x, y);
        } else {
            (focused != null ? focused : content).pointerReleased(x, y);
        }
        // focused lasts from press to release only.
        focused = null;
    }

    public static void cinitclone() {
        dialogs = new Vector();
        history = new Stack();
        effects = new Vector();
        activeDialog = null;
        menu = null;
        scrollingLabel = null;
    }

    /**
     * After clears the shared lists are null; cinitclone has to run again before any screen
     * updates, paints or opens a dialog.
     */
    public static void clears() {
        dialogs = null;
        history = null;
        effects = null;
        activeDialog = null;
        menu = null;
        footerImage = null;
        scrollingLabel = null;
    }
}
