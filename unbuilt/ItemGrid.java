import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemGrid extends ItemList2
{
	ItemGrid(BoardListScreen obj, int columns, Vector items)
	{
		super(2);
		grid = obj;
		this.items = items;
		itemCount = this.items.size();
	}

	public final void paintGrid()
	{
		// translate content for scrolling (pixel-based)
		Display2.graphics.translate(-offsetX, -offsetY);

		int firstRow = 0;

		// determine the item range to render based on the vertical scroll offset
		firstRow = offsetY / BoardListScreen.getCellSize(grid) * columnCount;
		if (firstRow < 0)
		{
			firstRow = 0;
		}
		int lastIndex = firstRow + BoardListScreen.getScrollTarget(grid);
		if (lastIndex > itemCount)
		{
			lastIndex = itemCount;
		}
		int i = firstRow;

		// render each visible item in the grid
		while (i < lastIndex)
		{
			int col = i % columnCount;
			int row = i / columnCount;
			int cellX = col * BoardListScreen.getCellSize(grid) + (col + 1) * gap;
			int cellY = row * BoardListScreen.getCellSize(grid);

			// draw selection highlight, colored by whether the grid is active
			if (focused && i == grid.selectedIndex)
			{
				ImageUtil.fillGradientBox(Display2.graphics, active ? Painter.colorOrangeDark
						: Painter.colorLine, active ? Painter.colorOrange : Painter.colorBackground,
						cellX + 1, cellY + 1, BoardListScreen.getCellSize(grid) - 2,
						BoardListScreen.getCellSize(grid) - 2, false);
				Display2.graphics.setColor(Painter.colorFocus);
				Display2.graphics.drawRoundRect(cellX, cellY, BoardListScreen.getCellSize(grid)
						- 1, BoardListScreen.getCellSize(grid) - 1, Painter.cornerRadius,
						Painter.cornerRadius);
			}
			ValueCell cell = (ValueCell) items.elementAt(i);

			// render the icon/sprite based on the current grid mode
			switch (grid.mode)
			{
				case 0: // small sprite
					Assets.smallSprites[BoardListScreen.selectedBoard.spriteIndex].drawFrame(Display2.graphics,
							cell.value, cellX + (BoardListScreen.getCellSize(grid) >> 1), cellY
									+ (BoardListScreen.getCellSize(grid) >> 1), 0, 3);
				break;
				case 1: // large sprite
					Assets.largeSprites[BoardListScreen.selectedBoard.spriteIndex].drawFrame(Display2.graphics,
							cell.value, cellX + (BoardListScreen.getCellSize(grid) >> 1), cellY
									+ (BoardListScreen.getCellSize(grid) >> 1), 0, 3);
				break;
				case 255: // placeholder image centered in the cell
					Display2.graphics.drawImage(Assets.emptyImage, cellX
							+ (BoardListScreen.getCellSize(grid) >> 1), cellY
							+ (BoardListScreen.getCellSize(grid) >> 1), 3);
				break;
				case 3: // cursor image centered in the cell
					Display2.graphics.drawImage(Assets.cursorImage, cellX
							+ (BoardListScreen.getCellSize(grid) >> 1), cellY
							+ (BoardListScreen.getCellSize(grid) >> 1), 3);
				break;
			}

			// draw badge indicator image if the item is visible/badged
			if (cell.visible && Assets.badgeImage != null)
			{
				Display2.graphics.drawImage(Assets.badgeImage, cellX
						+ (BoardListScreen.getCellSize(grid) >> 1)
						- (Assets.badgeImage.getWidth() >> 1), cellY + iconOffsetY + inset, 20);
			}

			// render position indicator and value text based on grid mode
			if (grid.mode == 255)
			{
				// draw position number on left, value text on right
				Assets.mainFont().drawString(Display2.graphics, "" + cell.minValue,
						cellX + (BoardListScreen.getCellSize(grid) >> 1) - 10, cellY + 15, 17);
				Assets.valueText.drawString(Display2.graphics, cell.getText(),
						cellX + (BoardListScreen.getCellSize(grid) >> 1) + 10, cellY + 11, 17);
			}
			else if (grid.mode == 3)
			{
				// draw position below, value text above
				Fonts.labelText.drawString(Display2.graphics, "" + cell.minValue,
						cellX + (BoardListScreen.getCellSize(grid) >> 1), cellY + 35, 17);
				Assets.mainFont().drawString(Display2.graphics, cell.getText(),
						cellX + (BoardListScreen.getCellSize(grid) >> 1) - 4, cellY + 17, 17);
			}
			else
			{ // draw position number vertically centered in the cell
				Assets.mainFont().drawString(
						Display2.graphics,
						"" + cell.minValue,
						cellX + (BoardListScreen.getCellSize(grid) >> 1),
						cellY + (BoardListScreen.getCellSize(grid) >> 1)
								- (Assets.mainFont().getHeight() >> 1), 17);
			}

			// draw unit label in the bottom-right corner if maxValue > 0
			if (cell.maxValue > 0)
			{
				Assets.smallText.drawString(Display2.graphics,
						(cell.unit == null ? (cell.unit = Util.formatNumber(cell.maxValue)) : cell.unit)
						+ AmountFieldListener.getLabel(281), cellX + BoardListScreen.getCellSize(grid) - Painter.margin, cellY
						+ BoardListScreen.getCellSize(grid)
						- Assets.smallText.getHeight() - 1, 24);
			}
			i++;
		}

		// restore translation
		Display2.graphics.translate(offsetX, offsetY);
	}

	public final boolean handleKey(int type, int key)
	{
		if (type != 0)
		{
			return false;
		}
		boolean handled = false;

		// DOWN key: move selection down by one row
		if (key == -2)
		{
			grid.selectedIndex += columnCount;
			if (grid.selectedIndex >= items.size())
			{
				grid.selectedIndex = 0;
			}
			handled = true;
		}
		else
		{
			// UP key: move selection up by one row
			if (key == -1)
			{
				grid.selectedIndex -= columnCount;
				if (grid.selectedIndex < 0)
				{
					grid.selectedIndex = items.size() - 1;
				}
				handled = true;
			}
			else
			{
				// RIGHT key: move selection to the next item
				if (key == -4)
				{
					grid.selectedIndex++;
					if (grid.selectedIndex >= items.size())
					{
						grid.selectedIndex = 0;
					}
					handled = true;
				}
				else
				{
					// LEFT key: move selection to the previous item
					if (key == -3)
					{
						grid.selectedIndex--;
						if (grid.selectedIndex < 0)
						{
							grid.selectedIndex = items.size() - 1;
						}
						handled = true;
					}
				}
			}
		}

		// ensure the newly selected item is visible in the scroll viewport
		int col = grid.selectedIndex % columnCount;
		int row = grid.selectedIndex / columnCount;
		ensureVisible(col * BoardListScreen.getCellSize(grid) + (col + 1) * gap, row
				* BoardListScreen.getCellSize(grid), BoardListScreen.getCellSize(grid),
				BoardListScreen.getCellSize(grid));
		return handled;
	}

	/**
	 * Handles pointer press events, finding the touched grid item and making it the current selection.
	 *
	 * Iterates through each grid item and checks if the pointer coordinates fall within the item's
	 * bounds. If a match is found, updates grid.selectedIndex to the touched item and returns true.
	 *
	 * @param x The x coordinate of the pointer event.
	 * @param y The y coordinate of the pointer event.
	 */
	public final boolean handlePointer(int x, int y)
	{
		super.handlePointer(x, y);
		for (int index = 0; index < itemCount; index++)
		{
			// calculate the column and row for this item based on the column count
			int col = index % columnCount;
			int row = index / columnCount;

			// compute item bounds for hit detection
			int px = col * BoardListScreen.getCellSize(grid) + (col + 1) * gap;
			int py = row * BoardListScreen.getCellSize(grid);
			int rx = x - insetX - inset + offsetX;
			int ry = y - insetY - inset + offsetY;
			if (rx > px && rx < px + BoardListScreen.getCellSize(grid) && ry > py && ry < py + BoardListScreen.getCellSize(grid))
			{
				// found the touched item, make it the current selection
				grid.selectedIndex = index;
				return true;
			}
		}
		return false;
	}

	private int itemCount;
	private final Vector items;
	private final BoardListScreen grid;
}
