/*
 * Full-screen shop drawn over a BattleScreen: a ListPanel holds four tabbed Container slots, and
 * fillSlot fills them with PetCell cells by slot id. Performing the info command on the focused
 * cell opens an Alert2 with only the prices the local player can pay in coins, stake or balance.
 * Choosing a price dismisses the screen and sends the item id, type and a price index through
 * PacketSender3. paintBackground shows the selected pet's name, image, description and, for most
 * kinds, a duration line. Back releases cell icons before leaving.
 */
package app.ui;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class ShopPetScreen extends BaseScreen
{
	private ItemListPanel petList;
	private Container[] slots;
	private Command2 backCommand;
	private Command2 infoCommand;
	private Command2 sellCommand;
	private Command2 buyCommand;
	private Command2 useCommand;
	private Command2 dropCommand;
	/**
	 * Maps each slot position to the id fillSlot receives; here the ids equal the positions 0 to
	 * 3.
	 */
	private byte[] slotIds;
	/**
	 * Set by the info command or setSelectedPet; read by the price commands and paintBackground.
	 */
	private PetCell selectedPet;
	private Image[] petIcons;
	private Image[] badgeIcons;
	private Style detailDrawer;
	public BattleScreen owner;
	
	public ShopPetScreen(BattleScreen owner)
	{
		super(true);
		this.owner = owner; 
		fullScreen = true;
		font = Resources.getFont();
		screenName = "shopPetScreen";
		// Command ids match the cases in perform: 2 back, 1 info, 5 leaves from the price dialog,
		// and 6 to 8 pay with one of three prices.
		backCommand = new Command2(2, StakeWatcher.getLabel(64), this);
		infoCommand = new Command2(1, StakeWatcher.getLabel(32), this);
		leftCommand = backCommand;
		// pet commands
		sellCommand = new Command2(5, StakeWatcher.getLabel(64), this);
		buyCommand = new Command2(6, StakeWatcher.getLabel(32), this);
		useCommand = new Command2(7, StakeWatcher.getLabel(32), this);
		dropCommand = new Command2(8, StakeWatcher.getLabel(32), this);
		centerCommand = null;
		rightCommand = null;
		// pet icons		
		ResourceLoader.setResourcePath("/common.dat");
		petIcons = new Image[3];
		// The first price icon is a 14x14 region cut at x 56 from a larger image.
		petIcons[0] = Image.createImage(ResourceLoader.createImage(31), 56, 0, 14, 14, 0);
		petIcons[1] = ResourceLoader.createImage(18);
		petIcons[2] = ResourceLoader.createImage(29);
		// badges
		ResourceLoader.setResourcePath("/common.dat");
		badgeIcons = new Image[3];
		badgeIcons[0] = ResourceLoader.createImage(21);
		badgeIcons[1] = ResourceLoader.createImage(23);
		badgeIcons[2] = ResourceLoader.createImage(22);
		// slot handling
		slotIds = new byte[4];
		slotIds[0] = 0;
		slotIds[1] = 1;
		slotIds[2] = 2;
		slotIds[3] = 3;
		// create components
		final ShopPetScreen self = this; 
		content.clear();
		// The list starts 10 pixels down, and its bottom edge (Display2.height - 70) is where
		// paintBackground starts the detail panel.
		self.petList = new ListPanel(self, 0, 10, Display2.width, Display2.height - 70 - 10, 25);
		self.petList.scrollable = true;
		self.petList.padding = 0;
		self.petList.border = 0;
		self.slots = new Container[4];
		for(int i = 0; i < 4; i++)
		{
			self.slots[i] = new Container(0, 0, self.petList.width, self.petList.height);
			// place the new tab after the last one
			int tabX = 0;
			// Each tab is 40 wide and starts at the right edge of the last itemBox child, giving x
			// 0, 40, 80 and 120 when that child is the previous tab.
			if(self.petList.itemBox.size() > 0)
			{
				Item2 lastTab = (Item2)self.petList.itemBox.children[self.petList.itemBox.children.length - 1];
				tabX = lastTab.x + lastTab.width;
			}
			Item2 tab = new Item2("");
			tab.setBounds(tabX, 0, 40, 25);
			self.petList.addRow(tab, self.slots[i], 0);
			self.petList.layoutRows();
		}
		// icon handling
		try
		{
			// Reads an animation from the battle asset and gives each OptionItem child a Style
			// built from one of its frames. The counter b counts only those children: the first
			// uses frame 2, then frame 0, then frame 3, and any later ones frame 1. Any failure
			// ends this loop and leaves the remaining backgrounds as they were.
			ResourceLoader.setResourcePath(AssetIds.battle);
			Image petImage = ResourceLoader.createImage(16);
			AnimationData petAnim = new AnimationData();
			DataInputStream input = new DataInputStream(ResourceLoader.openStream(15));
			petAnim.read(input); 
			for(int b = 0, i = 0; i < self.petList.itemBox.children.length; i++)
			{
				if(!(self.petList.itemBox.children[i] instanceof OptionItem))
					continue; 
				petAnim.frames[b].image = petImage; 				
				Style backdrop = new Style(); 
				switch(b)
				{
				case 0:
					backdrop.load(petAnim.frames[2]);
					break;
				case 1:
					backdrop.load(petAnim.frames[0]);
					break;
				case 2:
					backdrop.load(petAnim.frames[3]);
					break;
				default:
					backdrop.load(petAnim.frames[1]);
				}
				((OptionItem)self.petList.itemBox.children[i]).background = backdrop;
				b++;
			}	
		}
		catch(Exception e)
		{}
		// The screen receives list change events, and scroll is reset to the first row.
		self.petList.changeListener = self;  
		self.content.add(self.petList);
		self.petList.resetScroll(0);
		detailDrawer = new Style();		
	}
	
	public final void fillSlot(Item[] items, byte slotId)
	{
		int slot;
		// A linear search maps the id to a slot position; an unknown id returns without change.
		for(slot = 0; slot < slotIds.length; slot++)
			if(slotIds[slot] == slotId)
				break;
		if(slot == slotIds.length)
			return;
		int c = items.length;
		// Cells are appended to the slot, and nothing already in it is removed.
		for(int i = 0; i < c; i++)
		{
			PetCell cell = new PetCell(this);
			cell.item = items[i];
			cell.setBounds(0, 0, 47, 55);
			cell.command = infoCommand;
			cell.padding = 0;
			cell.border = 0;
			cell.leftCommand = backCommand;
			slots[slot].add(cell);
		}
		slots[slot].columns = 0;
		slots[slot].spacing = 5;
		slots[slot].padding = 5;
		slots[slot].setLayout(2);
		slots[slot].wrapAround = true; 
		// Only the first slot focuses its first cell, so the opening tab starts with a selection.
		if(slot == 0)
			if(slots[slot].size() > 0)
				slots[slot].get(0).focus();		
	}
	
	public final void perform(Object param)
	{
		Object[] data = (Object[])param;
		Command2 command = (Command2)data[0];
		switch(command.id)
		{
		case 2:
			// Back releases the cell icons before leaving.
			clearSlots();
			setScreen(null);
			break; 
		
		// Cases 6, 7 and 8 each dismiss, send the pet's id and type with an index and a fixed 1,
		// then close the dialog. Case 6 pairs with the coins price and sends 0, case 7 with stake
		// and sends 2, and case 8 with balance and sends 1.
		case 6:
			dismiss(); 
			PacketSender3.sendTriple(selectedPet.item.id, selectedPet.item.type, (byte)0, (byte)1);
			Dialogs.close(); 
			break;

		case 7:
			dismiss(); 
			PacketSender3.sendTriple(selectedPet.item.id, selectedPet.item.type, (byte)2, (byte)1);
			Dialogs.close(); 
			break;
			
		case 4:
			// Returns focus to the list and restores the screen's own command set.
			petList.focus();
			leftCommand = backCommand;
			centerCommand = null;
			rightCommand = null;
			break;
			
		case 5:
			setScreen(null); 					
			break;
			
		case 8:
			dismiss(); 
			PacketSender3.sendTriple(selectedPet.item.id, selectedPet.item.type, (byte)1, (byte)1);
			Dialogs.close(); 
			break; 
			
		case 1:
			// The selected tab index doubles as the slot index. If no cell is focused, nothing
			// happens.
			int currentSlot = petList.getSelectedIndex();
			selectedPet = (PetCell)slots[currentSlot].getFocused(true);
			if(selectedPet != null)
			{
				boolean[] allowedActions = new boolean[3];
				// A price is offered only when its flag is set and the player holds enough: with
				// flag true, price 50 and 40 coins, it is not offered.
				allowedActions[0] = selectedPet.item.statFlags[0] && Dialogs.localPlayer.coins >= selectedPet.item.stats[0];
				allowedActions[1] = selectedPet.item.statFlags[1] && Dialogs.localPlayer.stake >= selectedPet.item.stats[1];
				allowedActions[2] = selectedPet.item.statFlags[2] && Dialogs.localPlayer.balance >= selectedPet.item.stats[2];
				if(allowedActions[0] || allowedActions[1] || allowedActions[2])
				{
					// The dialog is four rightSlotWidth rows plus five margins tall, four fifths
					// of the width starting at one tenth, and is centred vertically by the y set
					// below.
					int dialogHeight = 4 * (ThemePainter.rightSlotWidth) + ThemePainter.margin * 5;
					Alert2 dialog = new Alert2(Display2.width / 10, Display2.height, 4 * Display2.width / 5, dialogHeight);
					dialog.y = (Display2.height - dialogHeight) >> 1; 										
				    TextLabel priceLabel = new TextLabel(StakeWatcher.getLabel(32));
					priceLabel.align = 17;
					dialog.add(priceLabel);
				    dialog.add(new SeparatorPanel());
				    if(allowedActions[0])
				    { 
				    	OptionItem item = new OptionItem(petIcons[0]);
				    	item.text = " " + selectedPet.item.stats[0];
				    	item.align = 20;
				    	item.command = buyCommand;
				    	dialog.add(item);
				    }
				    if(allowedActions[1])
				    {
				    	OptionItem item = new OptionItem(petIcons[1]);
				    	item.text = " " + selectedPet.item.stats[1];
				    	item.align = 20;
				    	item.command = useCommand;
				    	dialog.add(item);
				    }
				    if(allowedActions[2])
				    {
				    	OptionItem item = new OptionItem(petIcons[2]);
				    	item.text = " " + selectedPet.item.stats[2];
				    	item.align = 20;
				    	item.command = dropCommand;
				    	dialog.add(item);
				    }
				    dialog.setLayout(1);
				    dialog.rightCommand = sellCommand;
					dialog.show(true); 					    	    		
				}
				else
					Dialogs.showError(StakeWatcher.getLabel(313));			    
			}
			break; 
		}
	}
	
	public final void paintBackground()
	{
		// The owner's background is painted first, then the detail panel over the area below the
		// list.
		owner.paintBackground(); 
		// draw object panel
		detailDrawer.draw(0, petList.height + 10, Display2.width, Display2.height - petList.height, Display2.graphics);
		// draw object data 
		int x = ThemePainter.margin;
		int y = petList.height + ThemePainter.margin + 10;
		if(selectedPet != null)
		{
			Font titleFont = Resources.font;
			Font infoFont = Fonts.small;
			titleFont.drawString(Display2.graphics, selectedPet.item.name, x << 1, y, 0);
			int offset = ThemePainter.margin;
			if(selectedPet.image != null)
			{
				Display2.graphics.drawImage(selectedPet.image, x << 1, y + titleFont.getHeight() + ThemePainter.margin, 0);
				// With an image, text starts at its width plus four margins: margin 4 and image
				// width 32 put the image at x 8 and the text at 48.
				offset = selectedPet.image.getWidth() + (x << 2);
			}
			if(selectedPet.item != null)
			{
				// object label
				String[] lines = infoFont.wrapText("- " + selectedPet.item.description, Display2.width - offset);
				for(int i = 0; i < lines.length; i++)
				{
					// Wrapped lines after the first are indented by the width of "- ", so they
					// line up under the first line's text.
					int xOffset = (i > 0) ? infoFont.stringWidth("- ") : 0;
					// Line i sits i+1 info-font heights below the name's top.
					infoFont.drawString(Display2.graphics, lines[i], offset + xOffset, y + (infoFont.getHeight() * (i + 1)), 0);
				}
				// extra label, not shown for kinds 0 and 10
				if(selectedPet.item.type != 0 && selectedPet.item.type != 10)
					infoFont.drawString(Display2.graphics, "- " + selectedPet.item.durationText, offset, y + (infoFont.getHeight() * (lines.length + 1)), 0);						
			}			
		}
	}
	
	private void clearSlots()
	{
		// Walks every slot and cell from the end, clears each cell's image and releases its icon
		// by name; the cells stay in their slots.
		if(slots != null)
			for(int s = slots.length, i = s; --i >= 0;)
			{
				for(int c = slots[i].size(); --c >= 0;)
				{
					// The cast holds because fillSlot adds only PetCell children.
					PetCell listItem = (PetCell)slots[i].get(c); 
					listItem.image = null;
					Resources.releaseImage(listItem.item.iconName);
				}
			}			
	}

	/**
	 * These static accessors let other code in the package set the selection and read the badge
	 * icons.
	 */
	static PetCell setSelectedPet(ShopPetScreen screen, PetCell pet)
	{
		screen.selectedPet = pet;
		return pet;
	}

	static Image[] getBadgeIcons(ShopPetScreen screen)
	{
		return screen.badgeIcons;
	}
	
}
