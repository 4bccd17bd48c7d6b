package app.ui;

import javax.microedition.lcdui.Image;

public final class Command2 {
    public int id;
    public Object data;
    public String label;
    public Image icon;
    public Handler listener;
    private static Handler defaultListener;
    public static Command2 okButton;
    public static Command2 cancelButton;

    public Command2(String label, Handler listener) {
        this(-1, label, listener);
    }

    public Command2(int id, String label, Handler listener) {
        this(-1, label, null, listener);
        this.id = id;
    }

    public Command2(int id, String label, Object data, Handler listener) {
        this(id, label, null, listener);
        this.data = data;
    }

    public Command2(int id, String label, Image icon, Handler listener) {
        this.id = id;
        this.label = label;
        this.icon = icon;
        this.listener = listener;
    }

    public final void fire(Object arg) {
        if (listener != null) {
            listener.handle(arg);
        }
    }

    public static void cinitclone() {
        defaultListener = new ExitKeyHandler();
        okButton = new Command2(-1, BaseResources.getString(6), defaultListener);
        cancelButton = new Command2(-2, BaseResources.getString(0), defaultListener);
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
