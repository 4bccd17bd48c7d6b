package app.ui;

public final class MessageInfo {

    public byte kind;
    public String text;
    public boolean selected;
    public int count;
    public int size;

    public MessageInfo() {
        super();
    }
}
