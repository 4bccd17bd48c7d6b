package app.ui;

import javax.microedition.lcdui.Image;

public final class MenuItem2 {
    public int id;
    public Object data;
    public String label;
    public Image icon;
    public Handler listener;
    private static Handler defaultListener;
    public static MenuItem2 okButton;
    public static MenuItem2 cancelButton;

    public MenuItem2(String label, Handler listener) {
        this(-1, label, listener);
    }

    public MenuItem2(int id, String label, Handler listener) {
        this(-1, label, null, listener);
        this.id = id;
    }

    public MenuItem2(int id, String label, Object data, Handler listener) {
        this(id, label, null, listener);
        this.data = data;
    }

    public MenuItem2(int id, String label, Image icon, Handler listener) {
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
        okButton = new MenuItem2(-1, BaseResources.getString(6), defaultListener);
        cancelButton = new MenuItem2(-2, BaseResources.getString(0), defaultListener);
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
