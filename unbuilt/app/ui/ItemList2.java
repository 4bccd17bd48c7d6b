/*
 * Keeps Actors in insertion order while also indexing them by id; each add, remove and clear
 * updates both so they stay in step.
 */
package app.ui;

import java.util.Hashtable;
import java.util.Vector;

public final class ItemList2 {

    private Vector items = new Vector();
    private Hashtable itemsById = new Hashtable();

    public final void addItem(Actor item) {
        items.addElement(item);
        // An item with an existing id replaces the index entry, but both copies stay in the
        // ordered list.
        itemsById.put(new Integer(item.id), item);
    }

    public final Actor getById(int id) {
        return (Actor) itemsById.get(new Integer(id));
    }

    public final Actor getAt(int index) {
        return (Actor) items.elementAt(index);
    }

    public final void clear() {
        items.removeAllElements();
        itemsById.clear();
    }

    public final int size() {
        return items.size();
    }

    public final void removeItem(Actor item) {
        items.removeElement(item);
        itemsById.remove(new Integer(item.id));
    }
}
