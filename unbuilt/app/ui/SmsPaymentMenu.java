/*
 * Builds a payment menu screen from a caller-supplied vector of entries, adding headers and fixed
 * balance rows, and routes all soft-key, dialog and SMS callbacks through the single handle
 * method. Selecting a row stores its entry in selectedEntry and opens a dialog or prompt whose
 * MenuItem2 is kept in a field. Later callbacks are told apart by comparing the returned item
 * against those fields, then by item id. Network calls use selectedEntry, so it must be set by a
 * selection before any confirmation or SMS result arrives.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Acts as its own Handler, so every MenuItem2 created with this calls back into handle.
 */
public final class SmsPaymentMenu extends Screen
  implements Handler
{
  /**
   * Same Vector passed to populateMenu, kept after headers and fixed rows are added to it.
   */
  private Vector menuItems;
  private ItemList2 menuList;
  private MenuItem2 callItem;
  private MenuItem2 confirmItem;
  private MenuItem2 actionItem;
  /**
   * Entry chosen by the last soft-key selection; read by every later confirmation and by the SMS
   * result path.
   */
  private MenuEntry selectedEntry;
  /**
   * Two-field dialog opened for kind-2 entries; its option texts are sent on confirmation.
   */
  private MessageDialog pendingRequest;

  public SmsPaymentMenu()
  {
    super(true);

    title = (AmountFieldListener.getLabel(24) + " mGo");
    // The left soft key exists only when a player is set, so its branch in handle is unreachable
    // otherwise.
    if (Dialog.player != null)
    {
      leftSoftKey = new MenuItem2(0, AmountFieldListener.getLabel(275), this);
    }
    rightSoftKey = new MenuItem2(0, AmountFieldListener.getLabel(64), this);
    currency = "MONEY";
  }

  private void showPrimaryPrompt()
  {
    String[] arrayOfString = { AmountFieldListener.getLabel(184), AmountFieldListener.getLabel(25) };
    int[] arrayOfInt = { 1, 1 };

    // Id 111 brings confirmation back to handle, which parses field 2 and sends command 79 with
    // sub-code 1.
    MenuItem2 localMenuItem = new MenuItem2(111, AmountFieldListener.getLabel(337), this);

    int i = Dialog.defaultOption;
    AmountFieldListener.getLabel(25);

    Dialog.showOptions(arrayOfString, arrayOfInt, localMenuItem, i);
  }

  private void showSecondaryPrompt()
  {
    String[] arrayOfString = { AmountFieldListener.getLabel(184), AmountFieldListener.getLabel(400) };
    int[] arrayOfInt = { 1, 1 };

    // Id 121 routes to the sub-code-2 branch of handle.
    MenuItem2 localMenuItem = new MenuItem2(121, AmountFieldListener.getLabel(337), this);

    int i = Dialog.cancelOption;
    AmountFieldListener.getLabel(400);

    Dialog.showOptions(arrayOfString, arrayOfInt, localMenuItem, i);
  }

  /**
   * Reads money, points and bonus from Dialog.player, so a player must be set when this runs.
   */
  private static void showSummary()
  {
    String str1 = AmountFieldListener.getLabel(184);
    String str2 = Util.formatNumber(Dialog.player.money);
    String str3 = AmountFieldListener.getLabel(400);
    String str4 = Util.formatNumber(Dialog.player.points);

    String str5 = new StringBuffer().append(str1).append(": ").append(str2).append("\n").append(str3).append(": ").append(str4).append("\n").append(AmountFieldListener.getLabel(25)).append(": ").append(Util.formatNumber(Dialog.player.bonus)).toString();

    Dialog.showMessage(str5, true);
  }

  /**
   * Mutates the caller's vector: for three supplied entries the result is header, the three
   * entries, a second header, then kinds 6, 7 and 8, eight rows in total.
   */
  public final void populateMenu(Vector paramVector)
  {
    MenuEntry localMenuEntry;
    (localMenuEntry = new MenuEntry((byte)-1)).title = (AmountFieldListener.getLabel(55) + " " + AmountFieldListener.getLabel(184));

    MenuEntry localMenuEntry1 = new MenuEntry((byte)-1);
    localMenuEntry1.title = (AmountFieldListener.getLabel(51) + " " + AmountFieldListener.getLabel(184));

    paramVector.insertElementAt(localMenuEntry, 0);
    paramVector.addElement(localMenuEntry1);

    MenuEntry localMenuEntry2 = new MenuEntry((byte)7);
    localMenuEntry2.title = (AmountFieldListener.getLabel(184) + " > " + AmountFieldListener.getLabel(400));

    MenuEntry localMenuEntry4 = new MenuEntry((byte)6);
    localMenuEntry4.title = (AmountFieldListener.getLabel(184) + " > " + AmountFieldListener.getLabel(25));

    MenuEntry localMenuEntry5 = new MenuEntry((byte)8);
    localMenuEntry5.title = (AmountFieldListener.getLabel(184) + " " + AmountFieldListener.getLabel(595));

    paramVector.addElement(localMenuEntry4);
    paramVector.addElement(localMenuEntry2);
    paramVector.addElement(localMenuEntry5);

    menuItems = paramVector;

    // The list is built once and only cleared on later calls, so softKey and wrapping set here
    // persist across repopulations.
    if (menuList == null)
    {
      // Height leaves room for the title bar and an equal-height band below it.
      menuList = new ItemList2(0, Painter.titleHeight, Display2.screenWidth, Display2.screenHeight - (Painter.titleHeight << 1));

      if (Dialog.player != null)
        menuList.softKey = new MenuItem2(AmountFieldListener.getLabel(419), this);
      menuList.wrapEnabled = true;
      menuList.selectedIndex = 0;
    }
    menuList.clear();
    int i = menuItems.size();
    // Row height fits two small-font lines plus padding; with font height 12 and padding 3 that is
    // 24 + 6 + 2 = 32.
    int j = (Assets.smallFont.height() << 1) + (Painter.itemPadding << 1) + 2;
    for (int k = 0; k < i; k++)
    {
      MenuEntry localMenuEntry3 = (MenuEntry)menuItems.elementAt(k);
      EntryItem localEntryItem = new EntryItem(localMenuEntry3, 0, 0, Display2.screenWidth, j);

      if (localMenuEntry3.kind != -1)
      {
        localEntryItem.bodyFont = Assets.smallFont;
        localEntryItem.selectedFont = Assets.smallFont;
        // Non-header rows get a listener bound to this screen and the row.
        localEntryItem.listener = new InitSessionAction(this, localEntryItem);
        menuList.add(localEntryItem, false);
      }
      else {
        // Entries of kind -1 are section headers
        TextLabel localTextLabel = new TextLabel(localMenuEntry3.title);
        if (k == 0)
          localTextLabel.selected = true;
        localTextLabel.listener = new ClearPendingAction(this);
        localTextLabel.setFonts(Fonts.menuFont, Fonts.menuFont);
        localTextLabel.setBounds(0, 0, Display2.screenWidth, Fonts.menuFont.height() + 5);
        localTextLabel.alignment = 20;
        menuList.add(localTextLabel, false);
      }
    }
    if (i > 0) menuList.get(0).focus();

    root.setBody(menuList);
    menuList.setVisible(true);
    // Index 1 is the first row after the leading header inserted at index 0.
    menuList.setCursor(1);
    menuList.ready = true;
  }

  /**
   * Expects an Object[] whose slot 0 is the chosen MenuItem2, or null for an SMS send result.
   */
  public final void handle(Object paramObject)
  {
    MenuItem2 localMenuItem;
    if ((localMenuItem = (MenuItem2)((Object[])paramObject)[0]) == null)
    {
      // SMS send result: no menu item, status string in the second slot
      ((Screen)Display2.getCurrent()).dismiss();
      String str;
      // Only "smsOK" sends the payment request; "smsFail" shows a message and any other status
      // returns silently.
      if (!"smsOK".equals(str = (String)((Object[])paramObject)[1]))
      {
        if ("smsFail".equals(str))
          Dialog.showMessage(AmountFieldListener.getLabel(439), true);
        return;
      }
      Dialog.showMessage(AmountFieldListener.getLabel(440), true);
      Network2.sendPaymentRequest(this.selectedEntry.name + Dialog.player.getUserId(), this.selectedEntry.tag);
    }
    else {
      // Any exception while reading or dispatching the selected row ends the call silently.
      if (localMenuItem == menuList.softKey)
        try
        {
          this.selectedEntry = (MenuEntry)((EntryItem)menuList.selectedItem).entry;
          switch (this.selectedEntry.kind)
          {
          case -1:
          case 3:
            return;
          case 4:
            this.callItem = new MenuItem2(AmountFieldListener.getLabel(337), this);
            // The new callItem replaces any earlier one, so only the latest dialog's item matches
            // the later identity check.
            Dialog2.showDialog(this.selectedEntry.name, this.callItem, null, Dialog.defaultIndex);
            return;
          case 0:
            Dialog.showInfo(AmountFieldListener.getLabel(435));
            // Passes this as handler, so the send result returns through the null-item path above,
            // which uses selectedEntry again.
            Network2.sendSms(this.selectedEntry.name + Dialog.player.getUserId(), "sms://" + this.selectedEntry.tag, this, this);
            return;
          case 1:
            this.actionItem = new MenuItem2(AmountFieldListener.getLabel(337), this);
            Dialog.showPrompt(this.selectedEntry.title, this.actionItem, Dialog.defaultIndex, 0);
            return;
          case 2:
            String[] arrayOfString = { this.selectedEntry.name, this.selectedEntry.tag };
            int[] arrayOfInt = { 0, 0 };

            this.confirmItem = new MenuItem2(AmountFieldListener.getLabel(337), this);
            this.pendingRequest = Dialog.showDialogs(this.selectedEntry.title, arrayOfString, arrayOfInt, this.confirmItem, Dialog.defaultIndex);
            return;
          case 8:
            showSummary();
            return;
          case 6:
            showPrimaryPrompt();
            return;
          case 7:
            showSecondaryPrompt();
            return;
          default:
            Dialog.showMessage(AmountFieldListener.getLabel(496), true);
            return;
          }
        }
        catch (Exception localException)
        {
          return;
        }
      // A ConnectionNotFoundException from the dial request is swallowed.
      if (localMenuItem == this.callItem)
        try
        {
          Display2.midlet.app.platformRequest("tel:" + this.selectedEntry.tag);
          return;
        }
        catch (ConnectionNotFoundException localConnectionNotFoundException)
        {
          return;
        }
      if (localMenuItem == this.confirmItem)
      {
        ((Screen)Display2.getCurrent()).dismiss();
        // With no stored dialog the confirmation only closes the screen.
        if (this.pendingRequest == null) {
          return;
        }
        Dialog.showInfo(AmountFieldListener.getLabel(352));
        Network2.confirmPayment(this.selectedEntry, this.pendingRequest.getOptionText(0), this.pendingRequest.getOptionText(1));
      }
      else if (localMenuItem == this.actionItem)
      {
        // Assumes the current screen is the prompt opened for a kind-1 entry and reads its text
        // box.
        MessageDialog localMessageDialog = (MessageDialog)Screen.currentScreen;
        Dialog.showInfo(AmountFieldListener.getLabel(352));
        Network2.confirmPayment(this.selectedEntry, localMessageDialog.textBox.getText(), null);
      }
      else
      {
        // Checked by identity before the id tests, since the left and right soft keys both carry
        // id 0.
        if (localMenuItem == leftSoftKey)
        {
          Vector localVector = new Vector(2);
          localVector.addElement(new MenuItem2(1, AmountFieldListener.getLabel(51) + " " + AmountFieldListener.getLabel(184), this));
          localVector.addElement(new MenuItem2(2, AmountFieldListener.getLabel(184) + " " + AmountFieldListener.getLabel(595), this));
          showMenu(localVector, 0);
        } else if (localMenuItem.id == 0)
        {
          // Reached by the right soft key: clears the current screen and, outside device mode 0,
          // sets the packet wide-header flag.
          Screen.setCurrent((Screen)null);
          if (Device.mode != 0) Packet.wideHeader = true;
        }
        else if (localMenuItem.id == 1)
        {
          Vector localVector = new Vector(5);
          localVector.addElement(new MenuItem2(11, AmountFieldListener.getLabel(184) + " > " + AmountFieldListener.getLabel(25), this));
          localVector.addElement(new MenuItem2(12, AmountFieldListener.getLabel(184) + " > " + AmountFieldListener.getLabel(400), this));
          showMenu(localVector, 0);
        }
        else if (localMenuItem.id == 2)
        {
          showSummary();
        }
        else if (localMenuItem.id == 11)
        {
          showPrimaryPrompt();
        }
        else if (localMenuItem.id == 12)
        {
          showSecondaryPrompt();
        }
        else
        {
          MessageDialog localObject1;
          if (localMenuItem.id == 111)
          {
            localObject1 = (MessageDialog)Screen.currentScreen;
            try
            {
              Highlight localObject2 = (Highlight)localObject1.getField(2);
              // For input "250" this sends command 79 with sub-code 1 and value 250; non-numeric
              // text throws before setBusy, so nothing is sent.
              int m = Integer.parseInt(localObject2.getText());
              Dialog.setBusy(true);
              Network2.sendCommand(79, 1, m);
            }
            catch (Exception localException2)
            {
            }
            return;
          }
          if (localMenuItem.id == 121)
          {
            localObject1 = (MessageDialog)Screen.currentScreen;
            try
            {
              Highlight localObject2 = (Highlight)localObject1.getField(2);
              // Same parse-then-send sequence as id 111, with sub-code 2.
              int n = Integer.parseInt(localObject2.getText());
              Dialog.setBusy(true);
              Network2.sendCommand(79, 2, n);
            }
            catch (Exception localException3)
            {
            }
          }
        }
      }
    }
  }

  /**
   * Package-level static access to the private list for code that holds a SmsPaymentMenu
   * reference.
   */
  static ItemList2 getMenuList(SmsPaymentMenu menu)
  {
    return menu.menuList;
  }
}
