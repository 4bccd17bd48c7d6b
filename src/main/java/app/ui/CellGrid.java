package app.ui;

import java.util.Vector;

/**
 * The plots of the farm on screen (the player's own farm or a friend's):
 * their timers, in plot order, and which of them are in use.
 */
public final class CellGrid {

    /** Plots shown on one page of the farm (4 x 4). */
    public int pageSize = 16;

    /** Number of plots the farm has. */
    public byte count;

    /** The plots' timers (LevelTimer), in plot order. */
    public Vector entries = new Vector();

    /** True while the farm shown is the player's own. */
    public boolean ownFarm;

    /** Which plots are in use (drawn with their crop). */
    public boolean[] active = new boolean[64];

    public final void add(LevelTimer plot) {
        entries.addElement(plot);
    }

    public final LevelTimer get(int index) {
        return (LevelTimer) entries.elementAt(index);
    }

    /** Forgets the plots when the farm is left. */
    public final void clear() {
        entries.removeAllElements();
        count = 0;
        for (int i = 0; i < active.length; i++) {
            active[i] = false;
        }
    }
}
