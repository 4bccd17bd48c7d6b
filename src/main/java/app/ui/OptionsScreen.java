/*
 * Shows a scrollable list built from a caller-supplied Vector of MenuItem entries, adds two header
 * rows and three fixed action entries, and routes every button, list and dialog event through
 * perform. setItems creates the list and its selection command, so it must run before a list
 * selection can be handled. perform first tells commands apart by identity (list command, call,
 * dialog, retry, left), then by numeric id. selectedItem is set when a list entry is chosen and is
 * read by the later dialog, call, retry and asynchronous-result branches.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

/**
 * As a Callback, perform receives an Object[] whose index 0 holds the Command2 that fired, or null
 * for an asynchronous network result whose status string is at index 1.
 */
public final class OptionsScreen extends BaseScreen implements Callback {

    private Vector items;
    private Container menuList;


    private Command2 callCommand;
    private MessageDialog2 selectionResult;
    private Command2 dialogCommand;
    private Command2 retryCommand;

    /**
     * Set only by the list-selection branch of perform; the call, dialog, retry and async-result
     * branches read it, so they assume a list entry was chosen first.
     */
    private MenuItem selectedItem;

    public OptionsScreen() {

        super(true);

        this.title = StakeWatcher.getLabel(24) + " mGo";

        if (Dialogs.localPlayer != null) {
            // Created only when a local player exists. It shares id 0 with rightCommand but is
            // matched by identity in perform before the id 0 check is reached.
            this.leftCommand = new Command2(0, StakeWatcher.getLabel(275), this);
        }

        // Id 0, so in perform it lands in the branch that closes the screen via setScreen(null).
        this.rightCommand = new Command2(0, StakeWatcher.getLabel(64), this);


        this.screenName = "MONEY";
    }

    private void showSmsOptions() {
        String[] options = {StakeWatcher.getLabel(184), StakeWatcher.getLabel(25)};
        int[] intInputs = {1, 1};
        // Id 111 makes perform parse the dialog's input and send the pair (1, amount) under code
        // 79.
        Command2 runa = new Command2(111, StakeWatcher.getLabel(337), this);
        StakeWatcher.getLabel(25);
        Dialogs.show(StakeWatcher.getLabel(25), options, intInputs, runa, Dialogs.cancelItem);
    }

    private void showEmailOptions() {
        String[] options = {StakeWatcher.getLabel(184), StakeWatcher.getLabel(400)};
        int[] intInputs = {1, 1};
        // Id 121 leads perform to send the pair (2, amount) under code 79.
        Command2 runa = new Command2(121, StakeWatcher.getLabel(337), this);
        StakeWatcher.getLabel(400);
        Dialogs.show(StakeWatcher.getLabel(400), options, intInputs, runa, Dialogs.cancelItem);
    }

    /**
     * Dereferences Dialogs.localPlayer without a check. Both callers are reached only through
     * commands that are created when a local player exists.
     */
    private static void showDetails() {
        String details = StakeWatcher.getLabel(184) + ": " + FormatUtil.formatThousands(Dialogs.localPlayer.coins) + "\n"
                + StakeWatcher.getLabel(400) + ": " + FormatUtil.formatThousands(Dialogs.localPlayer.stake) + "\n"
                + StakeWatcher.getLabel(25) + ": " + FormatUtil.formatThousands(Dialogs.localPlayer.balance);
        Dialogs.show(details, true);
    }

    /**
     * Mutates the caller's Vector in place. With 3 caller entries the result has 8: header, the 3
     * entries, header, then kinds 6, 7 and 8 in that order.
     */
    public final void setItems(Vector items) {
        MenuItem group1 = new MenuItem((byte) -1);
        group1.title = StakeWatcher.getLabel(55) + " " + StakeWatcher.getLabel(184);

        MenuItem group2 = new MenuItem((byte) -1);
        group2.title = StakeWatcher.getLabel(51) + " " + StakeWatcher.getLabel(184);

        items.insertElementAt(group1, 0);
        items.addElement(group2);


        MenuItem memberId = new MenuItem((byte) 7);
        memberId.title = StakeWatcher.getLabel(184) + " > " + StakeWatcher.getLabel(400);

        MenuItem amount = new MenuItem((byte) 6);
        amount.title = StakeWatcher.getLabel(184) + " > " + StakeWatcher.getLabel(25);

        MenuItem details = new MenuItem((byte) 8);
        details.title = StakeWatcher.getLabel(184) + " " + StakeWatcher.getLabel(595);

        items.addElement(amount);
        items.addElement(memberId);
        items.addElement(details);


        this.items = items;

        // The container is built once and reused; later calls only clear it and refill it.
        if (menuList == null) {
            // Sits below the title bar and leaves room for a bar of the same height at the bottom.
            menuList = new Container(0, ThemePainter.titleBarHeight, Display2.width,
                    Display2.height - (ThemePainter.titleBarHeight << 1));
            // Without a local player the list has no command, so perform never sees a list
            // selection.
            if (Dialogs.localPlayer != null) menuList.command = new Command2(StakeWatcher.getLabel(419), this);
            menuList.scrollable = true;
            menuList.spacing = 0;
        }
        menuList.clear();

        int n = items.size();

        // Row height holds two font lines plus top and bottom margins and 2 extra pixels.
        int h = (ThemePainter.margin << 1) + (Resources.font.getHeight() << 1) + 2;

        for (int i = 0; i < n; ++i) {
            MenuItem item = (MenuItem) items.elementAt(i);
            ListItem listItem = new ListItem(item, 0, 0, Display2.width, h);
            // kind -1 marks a group header
            if (item.kind != -1) {
                listItem.smallFont = Resources.font;
                listItem.titleFont = Resources.font;
                listItem.listener = new CreateEntryCommand(this, listItem);
                menuList.add(listItem, false);

            } else {
                TextLabel label = new TextLabel(item.title);
                // Index 0 is always the header inserted above, so the first row shown is
                // highlighted.
                if (i == 0) label.highlighted = true;
                label.listener = new ClearSelectionCommand(this);
                label.setFonts(Fonts.regular, Fonts.regular);
                label.setBounds(0, 0, Display2.width, Fonts.regular.getHeight() + 5);
                label.align = Graphics.TOP | Graphics.LEFT;
                menuList.add(label, false);
            }

        }
        // Focuses the first component, which is the leading header.
        if (n > 0) menuList.get(0).focus();
        content.add(menuList);
        menuList.enabled = true;
        menuList.setLayout(1);
        menuList.wrapAround = true;
    }

    public final void perform(Object command) {
        Command2 c = (Command2) ((Object[]) command)[0];

        if (c == null) {
            // result of the asynchronous SMS send
            ((BaseScreen) Display2.getCurrent()).dismiss();

            String ok = (String) ((Object[]) command)[1];
            if ("smsOK".equals(ok)) {
                Dialogs.show(StakeWatcher.getLabel(440), true);
                // The key is the same playerName plus imageIndex string passed to runAsync in case
                // 0.
                Network2.sendKeyValue(selectedItem.playerName + Dialogs.localPlayer.imageIndex, selectedItem.suffix);

            } else if ("smsFail".equals(ok)) {
                Dialogs.show(StakeWatcher.getLabel(439), true);
            }
            return;
        }

        if (c == menuList.command) {
            try {
                // A header row is a TextLabel, not a ListItem, so this cast throws and the catch
                // below ends handling with nothing shown.
                selectedItem = (MenuItem) ((ListItem) menuList.selected).model;
                switch (selectedItem.kind) {
                    case 8: {
                        showDetails();
                    }
                    break;

                    case 7:
                        showEmailOptions();
                        break;

                    case 6:
                        showSmsOptions();
                        break;

                    case 0: {
                        Dialogs.show(StakeWatcher.getLabel(435));
                        // Returns at once. The outcome comes back later through the null-command
                        // branch at the top of this method, with this screen as the callback.
                        Network2.runAsync(selectedItem.playerName + Dialogs.localPlayer.imageIndex, "sms://" + selectedItem.suffix, this, this);
                        return;
                    }

                    case 1: {
                        // Confirming this dialog reaches the retry branch, which sends the active
                        // dialog's text with a null second value.
                        retryCommand = new Command2(StakeWatcher.getLabel(337), OptionsScreen.this);
                        Dialogs.show(selectedItem.title, retryCommand, Dialogs.cancelItem, 0);
                        return;
                    }


                    case 4: {
                        callCommand = new Command2(StakeWatcher.getLabel(337), OptionsScreen.this);
                        // Confirming this dialog reaches the callCommand branch, which dials
                        // selectedItem.suffix through a tel: platform request.
                        Dialogs.show(selectedItem.playerName, callCommand, null, Dialogs.cancelItem);
                    }
                    break;

                    case 2: {
                        String[] options = {selectedItem.playerName, selectedItem.suffix};
                        int[] flags = {0, 0};

                        dialogCommand = new Command2(StakeWatcher.getLabel(337), OptionsScreen.this);
                        // The returned dialog is kept so the dialogCommand branch can read both
                        // edited field values.
                        selectionResult = Dialogs.show(selectedItem.title, options, flags, dialogCommand, Dialogs.cancelItem);
                    }
                    break;

                    case -1:
                    case 3:
                        return;


                    default:
                        Dialogs.show(StakeWatcher.getLabel(496), true);
                        break;
                }

            } catch (Exception e) {
            }
        } else if (c == callCommand) {
            try {
                Dialogs.midlet.platformRequest("tel:" + selectedItem.suffix);
            } catch (ConnectionNotFoundException e) {
            }
        } else if (c == dialogCommand) {
            ((BaseScreen) Display2.getCurrent()).dismiss();
            // When Dialogs.show gave back no dialog, the branch stops after dismissing and nothing
            // is sent.
            if (selectionResult == null) return;
            Dialogs.show(StakeWatcher.getLabel(352));
            Network2.sendRefRequest(selectedItem, selectionResult.getOptionText(0), selectionResult.getOptionText(1));
        } else if (c == retryCommand) {
            // Assumes the dialog opened in case 1 is still the active one.
            MessageDialog2 dialog = (MessageDialog2) BaseScreen.activeDialog;
            Dialogs.show(StakeWatcher.getLabel(352));
            Network2.sendRefRequest(selectedItem, dialog.textArea.getText(), null);
        } else if (c == leftCommand) {
            // Item ids 1 and 2 come back to this method through the c.id == 1 and c.id == 2
            // branches.
            Vector commands = new Vector(2);
            commands.addElement(new Command2(1, StakeWatcher.getLabel(51) + " " + StakeWatcher.getLabel(184), this));
            commands.addElement(new Command2(2, StakeWatcher.getLabel(184) + " " + StakeWatcher.getLabel(595), this));
            showMenu(commands, 0);
        } else if (c.id == 0) {
            setScreen(null);

            // Packet.wideHeader is set only when the handler mode is nonzero. Otherwise it is left
            // as it was.
            if (ServerMessageHandler2.mode != 0) {
                Packet.wideHeader = true;
            }
        } else if (c.id == 1) {
            Vector commands = new Vector(5);
            commands.addElement(new Command2(11, StakeWatcher.getLabel(184) + " > " + StakeWatcher.getLabel(25), this));
            commands.addElement(new Command2(12, StakeWatcher.getLabel(184) + " > " + StakeWatcher.getLabel(400), this));
            showMenu(commands, 0);
        } else if (c.id == 2) {
            showDetails();
        } else if (c.id == 11) {
            showSmsOptions();
        } else if (c.id == 12) {
            showEmailOptions();
        } else if (c.id == 111) {
            MessageDialog2 msgDialog = (MessageDialog2) BaseScreen.activeDialog;
            try {
                // Component 2 of the active dialog holds the amount input. Non-numeric text throws
                // before setBusy, so the busy state is never switched on when nothing is sent.
                int amount = Integer.parseInt(((TextInput) msgDialog.get(2)).getText());
                Dialogs.setBusy(true);
                Network2.sendIntPair(79, 1, amount);
            } catch (Exception e) {
            }
        } else if (c.id == 121) {
            MessageDialog2 msgDialog = (MessageDialog2) BaseScreen.activeDialog;
            try {
                int amount = Integer.parseInt(((TextInput) msgDialog.get(2)).getText());
                Dialogs.setBusy(true);
                Network2.sendIntPair(79, 2, amount);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Gives package code access to the private list container. The result is null until setItems
     * has run.
     */
    static Container getItem(OptionsScreen screen) {
        return screen.menuList;
    }

}
