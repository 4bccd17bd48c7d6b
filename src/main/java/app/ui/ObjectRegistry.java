/*
 * Keeps Actor objects both in insertion order and keyed by their id, so callers can walk them by
 * index or fetch one by id. add, remove and clear change both collections together so they stay in
 * step.
 */
package app.ui;

import java.util.Hashtable;
import java.util.Vector;

public final class ObjectRegistry
{
	private Vector items = new Vector();
	private Hashtable itemsById = new Hashtable();

	public final void add(Actor item)
	{
		this.items.addElement(item);
		// A second actor with the same id replaces the first in the map, but both stay in the
		// list.
		this.itemsById.put(new Integer(item.id), item);
	}

	public final Actor getById(int id)
	{
		return (Actor) this.itemsById.get(new Integer(id));
	}

	public final Actor getAt(int index)
	{
		return (Actor) this.items.elementAt(index);
	}

	public final void clear()
	{
		this.items.removeAllElements();
		this.itemsById.clear();
	}

	public final int size()
	{
		return this.items.size();
	}

	public final void remove(Actor item)
	{
		this.items.removeElement(item);
		this.itemsById.remove(new Integer(item.id));
	}
}
