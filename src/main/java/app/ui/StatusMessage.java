package app.ui;

/**
 * An entry of the list the server sends for the gift dialog (ItemListScreen2):
 * a category id and its name.
 */
public final class StatusMessage {

    public int code;

    public String text;
}
