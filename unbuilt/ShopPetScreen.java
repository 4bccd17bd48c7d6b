import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * Pet shop screen with four tabs, each holding a scrollable grid of pet cells, above a details
 * area for the selected pet. The constructor loads icons and images, builds the tabs and skins
 * them; fillSlot then fills a tab with cells whose command opens a buy dialog. handle drives the
 * flow: command 1 checks the wallet against each allowed currency and offers the affordable
 * prices, commands 6 to 8 buy with a currency code, 5 cancels the popup, 4 restores focus, and 2
 * releases images and leaves. paintContents draws the owner's status bar and the selected pet's
 * name, image and description.
 */
public final class ShopPetScreen extends Screen {
  private ListPanel menuList;
  private ItemList2 petSlots[];
  private MenuItem2 selectCommand;
  private MenuItem2 buyCommand;
  private MenuItem2 confirmCommand;
  private MenuItem2 feedCommand;
  private MenuItem2 trainCommand;
  private MenuItem2 playCommand;
  /**
   * Maps each tab index to a slot id; fillSlot finds the tab by searching this array, and here
   * each id equals its index.
   */
  private byte[] slotIds;
  /**
   * Cell used for buying and for the details area; it is set by handle on command 1 and by
   * setSelectedSlot.
   */
  private PetCell selectedSlot;
  /**
   * Currency icons, indexed like a pet's prices and currencyAllowed arrays.
   */
  private Image[] statIcons;
  private Image[] petImages;
  private Background background;
  public FamilyScreen owner;

  public ShopPetScreen(FamilyScreen familyScreen1) {
    super(true);
    owner = familyScreen1;
    opaque = true;
    titleImage = Assets.getTitleImage();
    name = "shopPetScreen";
    // The ids given here pick the branches of handle.
    selectCommand = new MenuItem2(2, AmountFieldListener.getLabel(64), this);
    buyCommand = new MenuItem2(1, AmountFieldListener.getLabel(32), this);
    leftCommand = selectCommand;
    confirmCommand = new MenuItem2(5, AmountFieldListener.getLabel(64), this);
    feedCommand = new MenuItem2(6, AmountFieldListener.getLabel(32), this);
    trainCommand = new MenuItem2(7, AmountFieldListener.getLabel(32), this);
    playCommand = new MenuItem2(8, AmountFieldListener.getLabel(32), this);
    leftListener = null;
    rightCommand = null;
    ResourceLoader.setResourcePath("/common.dat");
    statIcons = new Image[3];
    // Icon 0 is a 14x14 region cut at x 56, y 0 from image 31.
    statIcons[0] = Image.createImage(ResourceLoader.createImage(31), 56, 0, 14, 14, 0);
    statIcons[1] = ResourceLoader.createImage(18);
    statIcons[2] = ResourceLoader.createImage(29);
    ResourceLoader.setResourcePath("/common.dat");
    petImages = new Image[3];
    petImages[0] = ResourceLoader.createImage(21);
    petImages[1] = ResourceLoader.createImage(23);
    petImages[2] = ResourceLoader.createImage(22);
    slotIds = new byte[4];
    slotIds[0] = 0;
    slotIds[1] = 1;
    slotIds[2] = 2;
    slotIds[3] = 3;
    ShopPetScreen shopPetScreen1 = this;
    ContentPane2 pane = shopPetScreen1.contentPane;
    pane.clear();
    // The tab list starts 10 px down, leaves the bottom 70 px for the details area, and uses 25 px
    // tabs.
    shopPetScreen1.menuList = new OverlayList(shopPetScreen1, 0, 10, Display2.screenWidth, Display2.screenHeight - 70 - 10, 25);
    shopPetScreen1.menuList.scrollPaused = true;
    shopPetScreen1.menuList.inset = 0;
    shopPetScreen1.menuList.padLeft = 0;
    shopPetScreen1.petSlots = new ItemList2[4];
    // Each of the four tabs is a 40x25 text item, paired with a content list the size of the
    // panel.
    for(int j1 = 0; j1 < 4; j1++) {
      shopPetScreen1.petSlots[j1] = new ItemList2(0, 0, shopPetScreen1.menuList.width, shopPetScreen1.menuList.height);
      ListPanel tabs = shopPetScreen1.menuList;
      ItemList2 slot = shopPetScreen1.petSlots[j1];
      int tabHeight = 25;
      int tabWidth = 40;
      ListPanel tabPanel = tabs;
      int nextX = 0;
      // With tabs 40 wide, tab 0 sits at x 0, tab 1 at 40 and tab 2 at 80.
      if(tabPanel.itemPane.size() > 0) {
        // the next tab starts right after the last one
        TextItem lastTab = (TextItem)tabPanel.itemPane.items[tabPanel.itemPane.items.length - 1];
        nextX = lastTab.x + lastTab.width;
      }
      TextItem tab = new TextItem("");
      tab.setBounds(nextX, 0, 40, 25);
      tabPanel.addEntry(tab, slot, 0);
      tabPanel.layoutEntries();
    }

    // Skins each selectable tab from the pet pack; if loading fails, the exception is caught and
    // the remaining tabs keep no skin.
    try {
      ResourceLoader.setResourcePath(ResourceIds.petPack);
      Image image = ResourceLoader.createImage(16);
      ResourceData data = new ResourceData();
      data.load(new DataInputStream(ResourceLoader.openStream(15)));
      int l = 0;
      // l counts selectable tabs; tabs 0, 1 and 2 take states 2, 0 and 3, and any later tab takes
      // state 1.
      for(int k = 0; k < shopPetScreen1.menuList.itemPane.items.length; k++)
        if(shopPetScreen1.menuList.itemPane.items[k] instanceof SelectableItem) {
          // State l receives the shared frames image, while the switch below chooses which state
          // the skin uses.
          data.states[l].frames = image;
          Background skin = new Background();
          switch(l) {
            case 0: // '\0'
              skin.setState(data.states[2]);
              break;

            case 1: // '\001'
              skin.setState(data.states[0]);
              break;

            case 2: // '\002'
              skin.setState(data.states[3]);
              break;

            default:
              skin.setState(data.states[1]);
              break;
          }
          ((SelectableItem)shopPetScreen1.menuList.itemPane.items[k]).background = skin;
          l++;
        }

    }
    catch(Exception exception) { }
    // The screen receives the tab panel's events, and tab 0 starts selected.
    shopPetScreen1.menuList.listener = shopPetScreen1;
    shopPetScreen1.contentPane.add(shopPetScreen1.menuList);
    shopPetScreen1.menuList.selectEntry(0);
    background = new Background();
  }

  /**
   * Adds one 47x55 cell per pet to the tab whose id matches slotId; an unknown slotId adds
   * nothing.
   */
  public final void fillSlot(PetData pets[], byte slotId) {
    int i;
    // Linear search; i ends at slotIds.length when no id matches.
    for(i = 0; i < slotIds.length && slotIds[i] != slotId; i++);
    if(i == slotIds.length) return;
    int j = pets.length;
    for(int k = 0; k < j; k++) {
      PetCell cell = new PetCell(this);
      cell.petData = pets[k];
      cell.setBounds(0, 0, 47, 55);
      // Choosing a cell fires buyCommand, which is command 1; going back fires selectCommand,
      // which is command 2 and leaves the screen.
      cell.command = buyCommand;
      cell.inset = 0;
      cell.padLeft = 0;
      cell.backCommand = selectCommand;
      petSlots[i].add(cell);
    }

    petSlots[i].alignment = 0;
    petSlots[i].gap = 5;
    petSlots[i].inset = 5;
    // Grid layout with a 5 px gap and inset.
    petSlots[i].setMode(2);
    petSlots[i].scrollable = true;
    // Only tab 0 gets an initial selection, and only when it has cells.
    if(i == 0 && petSlots[i].size() > 0)
      petSlots[i].get(0).select();
  }

  /**
   * Dispatches on the command carried as the first element of the event array.
   */
  public final void handle(Object obj) {
    Object aobj[] = (Object[])obj;
    MenuItem2 item = (MenuItem2)aobj[0];
    switch(item.id) {
      case 1: // '\001'
        int i = menuList.selectedIndex();
        // Uses the selected cell of the tab currently shown; with no selection, nothing happens.
        selectedSlot = (PetCell)petSlots[i].getSelected(true);
        if(selectedSlot != null) {
          // A currency counts only when the pet allows it and the wallet holds at least its price;
          // for example, prices[1] of 50 with 60 coins is affordable.
          boolean affordable[] = {
            selectedSlot.petData.currencyAllowed[0] && Dialog.wallet.cash >= selectedSlot.petData.prices[0],
            selectedSlot.petData.currencyAllowed[1] && Dialog.wallet.coins >= selectedSlot.petData.prices[1],
            selectedSlot.petData.currencyAllowed[2] && Dialog.wallet.credits >= selectedSlot.petData.prices[2]
          };
          if(affordable[0] || affordable[1] || affordable[2]) {
            // The dialog height fits four bars plus five spacings; because minus binds before the
            // shift, y is (screenHeight - j) / 2, which centres it.
            int j = (Painter.barHeight << 2) + Painter.spacing * 5;
            Dialog2 dialog = new Dialog2(Display2.dialogWidth >> 1, Display2.screenHeight, Display2.dialogStyle, j);
            dialog.y = Display2.screenHeight - j >> 1;
            TextLabel title = new TextLabel(AmountFieldListener.getLabel(32));
            title.alignment = 17;
            dialog.add(title);
            dialog.add(new FragmentBar());
            // Each affordable currency adds an option showing its icon and price. The cash option
            // ends in code 0, the coins option in code 2, and the credits option in code 1.
            if(affordable[0]) {
              SelectableItem option = new SelectableItem(statIcons[0]);
              option.text = (new StringBuffer()).append(" ").append(selectedSlot.petData.prices[0]).toString();
              option.alignment = 20;
              option.command = feedCommand;
              dialog.add(option);
            }
            if(affordable[1]) {
              SelectableItem option = new SelectableItem(statIcons[1]);
              option.text = (new StringBuffer()).append(" ").append(selectedSlot.petData.prices[1]).toString();
              option.alignment = 20;
              option.command = trainCommand;
              dialog.add(option);
            }
            if(affordable[2]) {
              SelectableItem option = new SelectableItem(statIcons[2]);
              option.text = (new StringBuffer()).append(" ").append(selectedSlot.petData.prices[2]).toString();
              option.alignment = 20;
              option.command = playCommand;
              dialog.add(option);
            }
            dialog.setMode(1);
            // Backing out of the dialog fires command 5, which only cancels the popup.
            dialog.backCommand = confirmCommand;
            dialog.setVisible(true);
          } else {
            // When no currency is affordable, an alert is shown instead.
            Dialog.showAlert(AmountFieldListener.getLabel(313));
          }
        }
        break;

      case 2: // '\002'
        // Frees the pet images before leaving the screen.
        releaseSlots();
        on((Screen)null);
        break;

      case 5: // '\005'
        cancelPopup();
        break;

      case 6: // '\006'
        hidePopup();
        // Buys the selected pet with currency code 0, reached from the cash option; the reply is
        // awaited behind a pending dialog.
        PetShop.buy(selectedSlot.petData.id, selectedSlot.petData.type, (byte)0, (byte)1);
        Dialog.showPending();
        break;

      case 7: // '\007'
        hidePopup();
        // Currency code 2, reached from the coins option.
        PetShop.buy(selectedSlot.petData.id, selectedSlot.petData.type, (byte)2, (byte)1);
        Dialog.showPending();
        break;

      case 8: // '\b'
        hidePopup();
        // Currency code 1, reached from the credits option.
        PetShop.buy(selectedSlot.petData.id, selectedSlot.petData.type, (byte)1, (byte)1);
        Dialog.showPending();
        break;

      case 4: // '\004'
        // Returns focus to the tab list and restores the default soft commands.
        restoreFocus((Bar)menuList);
        leftCommand = selectCommand;
        leftListener = null;
        rightCommand = null;
        break;
    }
  }

  public final void paintContents() {
    owner.paintStatusBar();
    // The details area begins 10 px below the tab list.
    background.draw(0, menuList.height + 10, Display2.screenWidth, Display2.screenHeight - menuList.height, Display2.graphics);
    // Text starts one spacing below the top of the details area.
    int i = menuList.height + Painter.spacing + 10;
    if(selectedSlot != null) {
      TextRenderer titleFont = Assets.headerFont;
      TextRenderer bodyFont = Fonts.secondary;
      titleFont.draw(Display2.graphics, selectedSlot.petData.name, Painter.spacing << 1, i, 0);
      int textX = Painter.spacing;
      // With an image, the text starts two spacings to the right of it; without one, the text
      // starts at one spacing.
      if(selectedSlot.image != null) {
        Display2.graphics.drawImage(selectedSlot.image, Painter.spacing << 1, i + titleFont.lineHeight() + Painter.spacing, 0);
        textX = selectedSlot.image.getWidth() + (Painter.spacing << 2);
      }
      if(selectedSlot.petData != null) {
        // Wrapped lines after the first are indented by the width of the dash prefix, and line k
        // is drawn k+1 line heights below i.
        String lines[] = bodyFont.split((new StringBuffer()).append("- ").append(selectedSlot.petData.description).toString(), Display2.screenWidth - textX);
        for(int k = 0; k < lines.length; k++)
          bodyFont.draw(Display2.graphics, lines[k], textX + (k > 0 ? bodyFont.stringWidth("- ") : 0), i + bodyFont.lineHeight() * (k + 1), 0);

        // Pets of types 0 and 10 skip the extra info line that would follow the description.
        if(selectedSlot.petData.type != 0 && selectedSlot.petData.type != 10) {
          bodyFont.draw(Display2.graphics, (new StringBuffer()).append("- ").append(selectedSlot.petData.extraInfo).toString(), textX, i + bodyFont.lineHeight() * (lines.length + 1), 0);
        }
      }
    }
  }

  /**
   * Walks tabs and cells from last to first, dropping each cell's image and releasing its asset by
   * imageId.
   */
  private void releaseSlots() {
    if(petSlots != null) {
      int j;
      for(int i = j = petSlots.length; --i >= 0;) {
        for(int k = petSlots[i].size(); --k >= 0;) {
          PetCell cell = (PetCell)petSlots[i].get(k);
          cell.image = null;
          Assets.releaseImage(cell.petData.imageId);
        }

      }

    }
  }

  /**
   * Sets the screen's selected cell and returns it, so a caller can assign and use it in one
   * expression.
   */
  static PetCell setSelectedSlot(ShopPetScreen screen, PetCell cell) {
    screen.selectedSlot = cell;
    return cell;
  }

  /**
   * Gives code outside the instance access to the screen's pet images.
   */
  static Image[] getPetImages(ShopPetScreen screen) {
    return screen.petImages;
  }
}
