/*
 * Draws list items as a grid of square cells, each getColumnWidth wide, with the column count,
 * spacing and scroll offsets taken from the superclass. drawItems highlights the selected cell and
 * draws each item's icon, badge, label and formatted size. Key and pointer handling both write
 * grid.selectedIndex, which drawItems reads.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemGrid2 extends ItemList2
{
	private int itemCount;
	private final Vector items;
	private final BoardListScreen2 grid;

	ItemGrid2(
		BoardListScreen2 grid,
		int ignored,
		Vector items)
	{
		super(2);

		this.grid = grid;
		this.items = items;
		this.itemCount = this.items.size();
	}

	public final void drawItems()
	{
		// Drawing happens in content coordinates, so every exit, including the early returns
		// below, translates back by the scroll offset.
		Screen.graphics.translate(-scrollX, -scrollY);

		for(int k = 0; k < itemCount; ++k)
		{
			int col = k % columns;
			int row = k / columns;

			// Spacing sits before every column but rows have no gap: with width 40 and spacing 4,
			// column 2 starts at 80 + 12 = 92.
			int x = col * BoardListScreen2.getColumnWidth(grid) + (col + 1) * spacing;
			int y = row * BoardListScreen2.getColumnWidth(grid);

			if(focused)
				if(k == grid.selectedIndex)
				{
					Screen.graphics.setColor(Theme.colorHighlight);
					Screen.graphics.fillRoundRect(x, y, BoardListScreen2.getColumnWidth(grid) - 1, BoardListScreen2.getColumnWidth(grid) - 1, Theme.cornerRadius, Theme.cornerRadius);
					Screen.graphics.setColor(Theme.colorFocus);
					Screen.graphics.drawRoundRect(x, y, BoardListScreen2.getColumnWidth(grid) - 1, BoardListScreen2.getColumnWidth(grid) - 1, Theme.cornerRadius, Theme.cornerRadius);
				}

			MessageInfo info = (MessageInfo)items.elementAt(k);

			// Mode 0 draws primary icons and mode 1 draws secondary icons, picked by the current
			// board's type and the item's count; other modes draw no icon.
			switch(grid.mode)
			{
			case 0:
				if(Images.primaryIcons == null)
				{
					Screen.graphics.translate(scrollX, scrollY);
					return;
				}

				Screen.graphics.drawImage(Images.primaryIcons[BoardListScreen2.currentBoard.typeIndex][info.count], x + (BoardListScreen2.getColumnWidth(grid) >> 1), y + (BoardListScreen2.getColumnWidth(grid) >> 1), Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 1:
				if(Images.secondaryIcons == null)
				{
					Screen.graphics.translate(scrollX, scrollY);
					return;
				}

				Screen.graphics.drawImage(Images.secondaryIcons[BoardListScreen2.currentBoard.typeIndex][info.count], x + (BoardListScreen2.getColumnWidth(grid) >> 1), y + (BoardListScreen2.getColumnWidth(grid) >> 1), Graphics.VCENTER | Graphics.HCENTER);
			}

			if(info.selected)
				if(Images.badgeIcon != null)
					Screen.graphics.drawImage(Images.badgeIcon, x + 2, y + 2, 0);

			Images.mainFont.drawString(Screen.graphics, info.kind + "", x + (BoardListScreen2.getColumnWidth(grid) >> 1), y + (BoardListScreen2.getColumnWidth(grid) >> 1) - (Images.mainFont.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);

			// the formatted text is cached on the item the first time it is drawn
			if(info.size > 0)
				Images.smallFont.drawString(Screen.graphics, (((info.text == null) ? (info.text = TimeFormat.format(info.size)) : info.text) + GameStrings.getText(202)), x + BoardListScreen2.getColumnWidth(grid) - Theme.margin, y + BoardListScreen2.getColumnWidth(grid) - Images.smallFont.getHeight() - Theme.margin, Graphics.TOP | Graphics.RIGHT);
		}

		Screen.graphics.translate(scrollX, scrollY);
	}

	public final boolean handleKey(
		int eventType,
		int keyCode)
	{
		// Event types other than 0 return false without moving the selection or scrolling.
		if(eventType != 0)
			return false;

		boolean flag = false;

		// Codes -2 and -1 move a whole row and wrap to the first or last item: with 3 columns and
		// 7 items, index 5 moves to 8, which wraps to 0.
		if(keyCode == -2)
		{
			grid.selectedIndex += columns;

			if(grid.selectedIndex >= items.size())
				grid.selectedIndex = 0;

			flag = true;
		}
		else if(keyCode == -1)
		{
			grid.selectedIndex -= columns;

			if(grid.selectedIndex < 0)
				grid.selectedIndex = items.size() - 1;

			flag = true;
		}
		else if(keyCode == -4)
		{
			grid.selectedIndex++;

			if(grid.selectedIndex >= items.size())
				grid.selectedIndex = 0;

			flag = true;
		}
		else if(keyCode == -3)
		{
			grid.selectedIndex--;

			if(grid.selectedIndex < 0)
				grid.selectedIndex = items.size() - 1;

			flag = true;
		}

		// Scrolling to the selected cell runs even for keys that don't move it, though those
		// return false.
		int col = grid.selectedIndex % columns;
		int row = grid.selectedIndex / columns;

		ensureVisible(col * BoardListScreen2.getColumnWidth(grid) + (col + 1) * spacing, row * BoardListScreen2.getColumnWidth(grid), BoardListScreen2.getColumnWidth(grid), BoardListScreen2.getColumnWidth(grid));
		return flag;
	}

	public final boolean handlePointer(
		int x,
		int y)
	{
		super.handlePointer(x, y);

		for(int i = 0; i < itemCount; ++i)
		{
			int col = i % columns;
			int row = i / columns;

			int itemX = col * BoardListScreen2.getColumnWidth(grid) + (col + 1) * spacing;
			int itemY = row * BoardListScreen2.getColumnWidth(grid);

			// Removes the list origin and padding and adds the scroll offset; the strict
			// comparisons below mean a cell's edge pixels don't select it.
			int ix = x - originX - padding + scrollX;
			int iy = y - originY - padding + scrollY;

			if(ix > itemX)
				if(ix < itemX + BoardListScreen2.getColumnWidth(grid))
					if(iy > itemY)
						if(iy < itemY + BoardListScreen2.getColumnWidth(grid))
						{
							grid.selectedIndex = i;
							return true;
						}
		}

		return false;
	}
}
