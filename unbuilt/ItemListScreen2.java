/*
 * A half-screen dialog with one tab per element of the given vector, all sharing one panel that
 * holds a title label and a scrollable grid of image cells rebuilt by setItems. updateItems reads
 * each ListEntry4 in the stored vector, sets the cell images, and puts the selected cell's name
 * and price into the title while keeping its image id. Confirming sends that id with the static
 * team, slot and teamIds state, then resets them to -1.
 */
import java.util.Vector;

public final class ItemListScreen2 extends Dialog2 implements Handler
{
	ListPanel list;
	private ItemList2 cellGroup;
	private ItemList2 panel;
	private Vector items = new Vector();
	private SelectableItem cells[];
	private TextLabel titleText;
	public static byte selectedTeam;
	public static byte selectedSlot;
	public static int[] teamIds;
	private static int selectedId;
	private int[] itemIds;
	private String itemName;
	private int itemPrice;
	private int itemType;

	public ItemListScreen2(Vector vector)
	{
		backCommand = new MenuItem2(LocaleData.getText(31), this);
		command = new MenuItem2(LocaleData.getText(241), this);
		height = Display2.screenHeight >> 1;
		width = Display2.screenWidth - inset * 2;
		targetX = x = inset;
		y = Display2.screenHeight - Painter.barHeight - height;
		offscreenY = -height;
		// The shift binds after the addition, so both sides' inset and padding are removed; inset
		// 4 and padLeft 2 take off 12 pixels.
		list = new StatusBar(this, 0, 0, width - (inset + padLeft << 1), height - (inset + padLeft << 1));
		list.scrollPaused = true;
		titleText = new TextLabel("");
		titleText.alignment = 17;
		panel = new ItemList2(0, 0, list.width - (list.padLeft + list.inset << 1), list.height - (list.padLeft + list.inset << 1) - Painter.barHeight);
		panel.add(titleText);
		cellGroup = new ItemList2(0, 0, list.width - (list.padLeft + list.inset << 1), list.height - (list.padLeft + list.inset << 1) - Painter.barHeight - titleText.height);
		cellGroup.scrollable = true;
		cellGroup.padLeft = 3;
		panel.add(cellGroup);
		panel.setMode(1);
		// Ids are kept in tab order, so index i matches tab i for getItemIds callers.
		itemIds = new int[vector.size()];
		for(int i = 0; i < vector.size(); i++)
		{
			ItemData itemData = (ItemData)vector.elementAt(i);
			list.addTab(itemData.name, panel, Fonts.primary);
			itemIds[i] = itemData.id;
		}
		list.setColors(Painter.tabColor, 6124744, 3889560);
		list.listener = new ItemTabListener(this);
		list.selectEntry(0);
		add(list);
	}

	public final boolean onKey(int keyCode, int inputCode)
	{
		// When a cell has focus, input -3 moves focus back one cell; at the first cell the base
		// dialog also handles the key.
		if(cellGroup.focusIndex() >= 0 && inputCode == -3 && keyCode == 0)
		{
			if(cellGroup.focusIndex() == 0)
				super.onKey(keyCode, inputCode);
			cellGroup.moveFocus(false, cellGroup.focusIndex(), 1);
			return true;
		}
		if(cellGroup.focusIndex() >= 0 && inputCode == -4 && keyCode == 0)
		{
			if(cellGroup.focusIndex() == cellGroup.size() - 1)
				super.onKey(keyCode, inputCode);
			cellGroup.moveFocus(true, cellGroup.focusIndex(), 1);
			return true;
		} else
		{
			return super.onKey(keyCode, inputCode);
		}
	}

	public final void setItems(Vector items)
	{
		this.items = items;
		int c = items.size();
		// With no items, cells becomes null so updateItems returns early, and one placeholder
		// label replaces the grid.
		if(items.isEmpty())
		{
			cells = null;
			cellGroup.clear();
			TextLabel emptyLabel;
			(emptyLabel = new TextLabel(LocaleData.getText(98), Fonts.primary)).alignment = 17;
			cellGroup.add(emptyLabel);
			return;
		}
		// Index i of cells, items and cellGroup's children must line up, because updateItems reads
		// all three by the same index.
		cells = new SelectableItem[c];
		cellGroup.clear();
		for (int i = 0; i < c; i++)
		{
			cells[i] = new SelectableItem();
			cells[i].setBounds(0, 0, 38, 40);
			cells[i].padLeft = 1;
			cells[i].backColor = -7552257;
			cells[i].focusColor = -19894;
			cellGroup.add(cells[i]);
		}
		cellGroup.alignment = 0;
		cellGroup.setMode(2);

	}

	public final void updateItems()
	{
		super.updateItems();
		if(cells == null || cells.length == 0)
			return;
		int i = cells.length;
		do
		{
			// Walks from the last index down and stops once i goes below zero.
			if(--i < 0)
				break;
			itemName = ((ListEntry4)items.elementAt(i)).label;
			// The entry's position field serves as the price and imageId as both the image key and
			// the id sent on confirm.
			itemPrice = ((ListEntry4)items.elementAt(i)).position;
			itemType = ((ListEntry4)items.elementAt(i)).imageId;
			if(cells[i] != null)
				cells[i].setImage(ImageCache2.get(itemType));
			if(itemName != null && ((Bar)cellGroup.get(i)).selected)
			{
				titleText.text = (new StringBuffer()).append(itemName).append(" - ").append(TimeFormat.format((long)itemPrice)).append("$").toString();
				selectedId = itemType;
			}
		} while(true);
	}

	public final void handle(Object obj)
	{
		MenuItem2 item = (MenuItem2)((Object[])obj)[0];
		if(item == backCommand)
		{
			close();
			return;
		}
		if(item == command)
		{
			close();
			// selectedId stays -1 until updateItems finds a selected cell, so confirming with no
			// selection only closes.
			if(selectedId != -1)
			{
				Network.sendSelection(selectedTeam, selectedSlot, selectedId, teamIds);
				selectedTeam = -1;
				selectedSlot = -1;
				selectedId = -1;
				for(int i = 0; i < teamIds.length; i++)
					teamIds[i] = -1;

			}
		}
	}

	public final void paintBackground()
	{
		Display2.graphics.setColor(0x3B5998);
		Display2.graphics.fillRect(3, 3, width - 6, height - 6);
	}

	public static void clearTeamSlot(int i)
	{
		// A null array, as left by clears, skips the loop; every entry equal to i becomes -1.
		for(int j = 0; teamIds != null && j < teamIds.length; j++)
			if(teamIds[j] == i)
				teamIds[j] = -1;

	}

	static int[] getItemIds(ItemListScreen2 screen)
	{
		return screen.itemIds;
	}

	public static void cinitclone()
	{
		// The static block calls this, giving a fresh four-entry array of -1; clears instead
		// zeroes the fields and drops the array.
		selectedTeam = -1;
		selectedSlot = -1;
		teamIds = (new int[] {
				-1, -1, -1, -1
		});
		selectedId = -1;
	}

	public static void clears()
	{
		selectedTeam = 0;
		selectedSlot = 0;
		teamIds = null;
		selectedId = 0;
	}

	static
	{
		Static.regClass(20);
		cinitclone();
	}
}
