package app.ui;

/**
 * One block of the chat room history: the sender, the wrapped lines he sent
 * in a row and the note shown beside his name.
 */
public final class ChatEntry {

    public String name;
    public String[] lines;
    public String note;

    public ChatEntry(String name, String[] lines, String note) {
        this.name = name;
        this.lines = lines;
        this.note = note;
    }
}
