/*
 * Joins the board picked in the list: selectedIndex indexes the shared items Vector, whose
 * elements must be MessageInfo.
 */
package app.ui;

import java.util.Vector;

/**
 * BoardListScreen 内 列表子项 触发事件。 具体 触发处理逻辑
 */
public final class ItemSelectListener implements Handler {

	ItemSelectListener(BoardListScreen2 list, Vector items) {
		this.list = list;
		this.items = items;
	}

	public final void handle(Object value) {
		// An out-of-range index makes elementAt throw, and a non-MessageInfo element fails the
		// cast.
		this.list.joinBoard((MessageInfo) this.items
				.elementAt(list.selectedIndex));
	}

	private final Vector items;

	private final BoardListScreen2 list;
}
