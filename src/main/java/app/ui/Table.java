package app.ui;

/**
 * Gives the packet handler of Cờ tướng the table being played: the game
 * screen GameController opened for the current room and board.
 */
public final class Table {

    static {
        Static.regClass(56);
        cinitclone();
    }

    public static CoTuongScreen getInstance() {
        return (CoTuongScreen) GameController.currentScreen;
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
