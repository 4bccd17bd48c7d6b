package app.ui;

import javax.microedition.lcdui.Image;

/**
 * A labelled command with an optional icon, an id and data, whose fire passes its argument to the
 * listener when one is set; the static block builds shared OK (id -1) and cancel (id -2) commands
 * on one BackKeyHandler.
 */
public final class Command2 {
    public int id;
    public Object data;
    public String label;
    public Image icon;
    public Callback listener;
    private static Callback defaultListener;
    public static Command2 okButton;
    public static Command2 cancelButton;

    public Command2(String label, Callback listener) {
        this(-1, label, listener);
    }

    public Command2(int id, String label, Callback listener) {
        // Chains with id -1 and then overwrites it, so the id given wins.
        this(-1, label, null, listener);
        this.id = id;
    }

    public Command2(int id, String label, Object data, Callback listener) {
        // Goes through the Image constructor with no icon, then adds the data.
        this(id, label, null, listener);
        this.data = data;
    }

    public Command2(int id, String label, Image icon, Callback listener) {
        this.id = id;
        this.label = label;
        this.icon = icon;
        this.listener = listener;
    }

    public final void fire(Object arg) {
        if (listener != null) {
            listener.perform(arg);
        }
    }

    public static void cinitclone() {
        defaultListener = new BackKeyHandler();
        okButton = new Command2(-1, Labels.get(6), defaultListener);
        cancelButton = new Command2(-2, Labels.get(0), defaultListener);
    }

    public static void clears() {
        defaultListener = null;
        okButton = null;
        cancelButton = null;
    }

    static {
        Static.regClass(69);
        cinitclone();
    }
}
