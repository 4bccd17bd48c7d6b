/*
 * Shared registry of id-to-name pairs. nameOf scans backwards, so the last added duplicate wins,
 * and it falls back to the id as text.
 */
package app.ui;

import java.util.Vector;

public final class NameEntry {
    public int id;
    public String name;
    public static Vector entries;

    
    public static String nameOf(int id) {
        int count = entries.size();
        while (--count >= 0) {
            if (((NameEntry) entries.elementAt(count)).id == id) {
                return ((NameEntry) entries.elementAt(count)).name;
            }
        }
        return String.valueOf(id);
    }

    public static void cinitclone() {
        entries = new Vector();
    }

    /**
     * After this, nameOf throws until cinitclone creates the vector again.
     */
    public static void clears() {
        entries = null;
    }

    static {
        Static.regClass(68);
        cinitclone();
    }
}
