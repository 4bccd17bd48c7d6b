package app.ui;

/**
 * A popup dialog: a framed container of widgets drawn over the current
 * screen, with its own soft-key commands (leftCommand, command = centre,
 * rightCommand). While it is the top dialog it gets the keys and the pointer.
 */
public class Alert2 extends Container {

    /** Command with an empty label: a soft key that shows nothing. */
    public static Command2 emptyCommand = new Command2("", null);
    /** Painted without the theme frame. */
    public boolean plain;
    /** Taps outside the dialog do not reach the screen. */
    public boolean modal = true;
    /** A tap outside the dialog closes it. */
    public boolean dismissible;

    /** A dialog as wide as the screen; its layout sizes its widgets to it (the emoticon grid). */
    public Alert2() {
        super(0, 0, Display2.width, 1);
    }

    public Alert2(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /** Opens the dialog on the current screen; stack: keep the dialogs open now under it (a wait without keys ends: it goes). */
    public void show(boolean stack) {
        if (!stack) {
            BaseScreen.closeAll();
        }
        for (int i = BaseScreen.dialogs.size() - 1; i >= 0; i--) {
            if (BaseScreen.dialogs.elementAt(i) instanceof MessageDialog && ((MessageDialog) BaseScreen.dialogs.elementAt(i)).kind == 2) {
                BaseScreen.remove((Alert2) BaseScreen.dialogs.elementAt(i));
            }
        }
        BaseScreen.push(this);
        setFocused(true);
        if (selected != null) {
            getInnermostSelected().focus();
        }
    }

    /** Closes the dialog. */
    public void close() {
        BaseScreen.remove(this);
        setFocused(false);
        InputListener screen = Display2.getCurrent();
        if (screen instanceof BaseScreen) {
            ((BaseScreen) screen).onResume(this);
        }
    }

    public void paintBackground() {
        ThemePainter.drawPanelBackground(this);
    }

    protected void paintBorder() {
        if (!plain) {
            ThemePainter.drawFrame(0, 0, width, height);
        }
    }

    /** Keys go to the focused widget first; the select key then fires the centre command. */
    public boolean handleKey(int type, int key) {
        if (super.handleKey(type, key)) {
            return true;
        }
        Panel bar = getFocused(true);
        Command2 select = bar != null && bar != this && bar.centerKey() != null ? bar.centerKey() : command;
        if (key == -5 && select != null) {
            if (type == 1) {
                select.fire(new Object[]{select, select == command ? this : bar});
            }
            return true;
        }
        return false;
    }

}
