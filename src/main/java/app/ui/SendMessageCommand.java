/*
 * Callback bound to one FarmScreen slot and timer entry; performing it forwards action code 93
 * with the entry's current count, then refreshes the panel.
 */
package app.ui;

public final class SendMessageCommand implements Callback {
    private final FarmScreen panel;
    private final int index;
    private final LevelTimer entry;
    SendMessageCommand(FarmScreen farmScreen, int i, LevelTimer timerState) {
        panel = farmScreen;
        index = i;
        entry = timerState;
    }

    public final void perform(Object args) {
        // The count is read at perform time, not when the callback is built.
        FarmScreen.forwardAction(panel, index, (byte) 93, entry.count, -1);
        panel.refresh();
    }
}
