package app.ui;

/**
 * The line a player list shows under a player's name (where he plays).
 */
public final class PlayerDetail {

    public String text;
}
