/*
 * A popup anchored near the bottom of the screen lists the given option texts, each opening the
 * same root panel: a centred title above a wrapping grid of item buttons. update fills the buttons
 * with icons from the current entries and writes the focused entry's name and price into the
 * title. Confirming sends a give-items request built from static pending fields that are shared by
 * every instance. cinitclone resets those fields to -1, and clears sets them to zero and null.
 */
package app.ui;

import java.util.Vector;

public final class ItemListScreen2 extends Alert2 implements Callback
{
	ItemListPanel list;
	private Container itemPanel;
	private Container rootPanel; 
	private Vector entries = new Vector();
	private OptionItem[] entryButtons;
	private TextLabel titleLabel;
	
	/**
	 * These statics live across instances, and -1 marks a field as unset.
	 */
	public static byte pendingIndex;
	public static byte pendingSlot;
	public static int[] slotSelections;
	private static int pendingItemId;
	private int[] itemIds; 
	private String itemName; 
	private int itemPrice;
	private int itemId; 

	static
	{
		Static.regClass(20);
		cinitclone();
	}
	
	public ItemListScreen2(Vector options)
	{
		rightCommand = new Command2(GameStrings.getMessageText(31), this);
		command = new Command2(GameStrings.getMessageText(241), this);
		// set location
		height = Display2.height >> 1;
		width = Display2.width - 2 * padding;
		x = targetX = padding;
		y = Display2.height - ThemePainter.rightSlotWidth - height;
		scrollOffset = -height; 
		// create components
		list = new ColorBar(this, 0, 0, width - ((border + padding) << 1), height - ((border + padding) << 1));
		list.scrollable = true;
		titleLabel = new TextLabel(""); 
		titleLabel.align = 17; 
		rootPanel = new Container(0, 0, list.width - ((list.border + list.padding) << 1), 
										list.height - ((list.border + list.padding) << 1) - ThemePainter.rightSlotWidth);  
		rootPanel.add(titleLabel);
		itemPanel = new Container(0, 0, list.width - ((list.border + list.padding) << 1), 
										list.height - ((list.border + list.padding) << 1) - ThemePainter.rightSlotWidth - titleLabel.height);
		itemPanel.wrapAround = true;
		itemPanel.border = 3;
		rootPanel.add(itemPanel);
		rootPanel.setLayout(1);
		//initialize entries
		itemIds = new int[options.size()];
		for(int i = 0; i < options.size(); i++)
		{
			StatusMessage item = (StatusMessage)options.elementAt(i);
			// Every option is given the same rootPanel as its content.
			list.addItemWithFont(item.text, rootPanel, Fonts.regular);
			itemIds[i] = item.code;
		}
		list.setItemColor(ThemePainter.warnColor, 0x5D74C8, 0x3B5998);
		list.changeListener = new MenuItemAction(this);
		list.resetScroll(0);
		add(list);
	}
	
	public final boolean handleKey(int code, int key)
	{
		// When an item has focus, keys -3 and -4 with code 0 move the focus by one. At the first
		// or last item the key is also passed to the superclass.
		if(itemPanel.getSelectedIndex() >= 0 && key == -3 && code == 0)
		{
			if(itemPanel.getSelectedIndex() == 0) super.handleKey(code, key);
			itemPanel.moveFocus(false, itemPanel.getSelectedIndex(), 1);
			return true;
		}
		if(itemPanel.getSelectedIndex() >= 0 && key == -4 && code == 0)
		{
			if(itemPanel.getSelectedIndex() == itemPanel.size() - 1) super.handleKey(code, key);
			itemPanel.moveFocus(true, itemPanel.getSelectedIndex(), 1);
			return true;
		}
		return super.handleKey(code, key); 
	}
	
	public final void setEntries(Vector els)
	{
		entries = els;
		int count = els.size();
		// announce empty list
		if(els.isEmpty())
		{
			entryButtons = null;
			itemPanel.clear();
			TextLabel item = new TextLabel(GameStrings.getMessageText(98), Fonts.regular);
			item.align = 17;
			itemPanel.add(item);
			return;
		}
		// add all elements
		entryButtons = new OptionItem[count];
		itemPanel.clear();
		for(int i = 0; i < count; i++)
		{
			entryButtons[i] = new OptionItem();
			entryButtons[i].setBounds(0, 0, 38, 40);
			entryButtons[i].border = 1;
			entryButtons[i].borderColor = 0xFF8CC2FF;
			entryButtons[i].fillColor = 0xFFFFB24A;
			itemPanel.add(entryButtons[i]);
		}
		itemPanel.columns = 0;
		itemPanel.setLayout(2);
	}

	public final void update()
	{
		super.update();
		if(entryButtons == null || entryButtons.length == 0)
			return; 
		// refresh icons and the title of the focused entry
		for(int e = entryButtons.length; --e >= 0;)
		{
			itemName = ((InventoryItem)entries.elementAt(e)).name; 
			itemPrice = ((InventoryItem)entries.elementAt(e)).cost; 
			itemId = ((InventoryItem)entries.elementAt(e)).imageId;
			if(entryButtons[e] != null)
				entryButtons[e].setImage(Icons.getImage(itemId));
			// Only the focused entry sets the title and pendingItemId. pendingItemId takes that
			// entry's imageId.
			if(itemName != null && itemPanel.get(e).focused)
			{
				titleLabel.text = itemName + " - " + Random2.format((long)itemPrice) + "$";
				pendingItemId = itemId;
			}
		}
	}
		
	public final void perform(Object param)
	{
		// param is an Object[] whose first element is the chosen command.
		Command2 command = (Command2)(((Object[])param)[0]);
		if(command == rightCommand)
			close();
		else if(command == this.command)
		{
			close();
			// After a send, every pending field and all slot selections return to -1. A second
			// confirm then sends nothing until update sets pendingItemId again.
			if(pendingItemId != -1)
			{
				Actions.sendGiveItems(pendingIndex, pendingSlot, pendingItemId, slotSelections);
				pendingIndex = -1;
				pendingSlot = -1;
				pendingItemId = -1;
				for(int i = 0; i < slotSelections.length; i++)
					slotSelections[i] = -1;
			}
		}
	}

	public final void paintBackground()
	{
		Display2.graphics.setColor(0x3B5998);
		Display2.graphics.fillRect(3, 3, width - 6, height - 6);
	}
	
	public static void clearSelection(int recipeIndex)
	{
		// The null check covers the state left by clears.
		for(int i = 0; slotSelections != null && i < slotSelections.length; i++)
		{
			if(slotSelections[i] == recipeIndex)
				slotSelections[i] = -1; 
		}
	}

	static int[] getItemIds(ItemListScreen2 theRcv)
	{
		return theRcv.itemIds;
	}

	public static void cinitclone()
	{
		pendingIndex = -1;
		pendingSlot = -1;
		slotSelections = new int[]
		{
			-1, -1, -1, -1
		};
		pendingItemId = -1;
	}

	public static void clears()
	{
		// Unlike cinitclone, this sets zero rather than -1 and leaves slotSelections null.
		pendingIndex = 0;
		pendingSlot = 0;
		slotSelections = null;
		pendingItemId = 0;
	}

}
