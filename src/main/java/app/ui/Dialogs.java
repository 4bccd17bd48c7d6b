package app.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The application controller: the MIDlet's life cycle (init, show, pause,
 * resume, destroy), the state of the logged-in user, the commands shared by
 * the screens, and the message, confirm, wait and input dialogs that every
 * part of the program opens on the current screen.
 * <p>
 * The shared commands fire {@link #perform(Object)}, which hands them on to
 * the current screen: each screen answers the command ids it knows.
 */
public final class Dialogs implements Callback {

    /** The running MIDlet. */
    public static MIDlet midlet;
    /** The controller object (listener of the shared commands). */
    public static Dialogs current;

    /** The logged-in user (filled by the server messages). */
    public static PlayerItem localPlayer;
    /** The user's player in the card / board game rooms. */
    public static Player3 player;

    /** Text typed in the last input dialog that the next step sends. */
    public static String pendingText;
    /** Web address waiting for the user's confirmation. */
    public static String pendingUrl;
    /** The chat line of the world screen. */
    public static ChatPanel chatPanel;
    /** Keep nick and password on the phone. */
    public static boolean rememberMe;
    /** 1 once the user turned the guides off (kept in the record store as "guide"). */
    public static int guideState;

    /** Item list sent by the server: type, name, description, flags. */
    public static byte[] itemTypes;
    public static String[] itemNames;
    public static String[] itemDescriptions;
    public static byte[] itemFlags;
    /** Ids and names of the world's areas (the HUD names the local player's area, PlayerItem.transitionId). */
    public static int[] classIds;
    public static String[] classNames;
    /** Money of the table slots sent by the server, and the table. */
    public static long[] slotBalances;
    public static long[] slotStakes;
    public static long[] slotScores;
    public static int tableId;
    public static int tableSize;

    /** Closes the top dialog. */
    public static Command2 cancelItem;
    /** Goes back to the last screen. */
    public static Command2 backCommand;
    /** Shared commands of the world menus; the current screen answers them. */
    public static Command2 cmdMap;
    public static Command2 cmdInventory;
    public static Command2 cmdQuests;
    public static Command2 cmdFriends;
    public static Command2 cmdSettings;
    public static Command2 cmdHome;
    public static Command2 cmdShop;
    /** Help (HelpScreen, world cmd 1111) and log out (world cmd 0), shared by the menus. */
    public static Command2 cmdHelp;
    public static Command2 cmdLogout;

    /** Account and password typed in the registration form. */
    private String accountName;
    private String password;

    static {
        Static.regClass(0);
        cinitclone();
    }

    // -----------------------------------------------------------------------
    // MIDlet life cycle
    // -----------------------------------------------------------------------

    /** First start: the canvas, the controller and the stored settings. */
    public static void init(MIDlet m) {
        midlet = m;
        current = new Dialogs();
        Integer guide = SlotAllocator.readInt("guide");
        guideState = guide == null ? 0 : guide.intValue();
        Integer remember = SlotAllocator.readInt("remember");
        rememberMe = remember == null || remember.intValue() != 0;
        new Display2().start(Display.getDisplay(m));
    }

    /** Shows the start screen. */
    public static void show() {
        new SplashScreen(0).show(0);
    }

    /** Back from pause: the canvas takes the display again. */
    public static void resume() {
        Display2.back();
    }

    public static void onPause() {
        InputListener screen = Display2.getCurrent();
        if (screen instanceof BaseScreen) {
            ((BaseScreen) screen).onStop();
        }
    }

    public static void onDestroy() {
        Display2.stop();
        Network2.closeSession();
    }

    /** Leaves the program. */
    public static void exitApp() {
        onDestroy();
        midlet.notifyDestroyed();
    }

    /** Asks whether to leave the program. */
    public static void exitGame() {
        showConfirm(StakeWatcher.getLabel(77), new Command2(StakeWatcher.getLabel(580), new ExitGameAction(current)), cancelItem);
    }

    // -----------------------------------------------------------------------
    // program and phone data
    // -----------------------------------------------------------------------

    private static String appProperty(String name) {
        String value = midlet == null ? null : midlet.getAppProperty(name);
        return value == null ? "" : value;
    }

    private static String systemProperty(String[] names) {
        for (int i = 0; i < names.length; i++) {
            String value = System.getProperty(names[i]);
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    public static String getVersion() {
        return appProperty("MIDlet-Version");
    }

    public static String getBuild() {
        return appProperty("MIDlet-Vendor");
    }

    public static String getClientId() {
        return appProperty("MIDlet-Name");
    }

    public static String getPartnerId() {
        return appProperty("RefCode");
    }

    public static String getDeviceModel() {
        return systemProperty(new String[]{"microedition.platform"});
    }

    public static String getDeviceId() {
        return systemProperty(new String[]{"com.nokia.mid.imei", "com.sonyericsson.imei", "phone.imei", "device.imei"});
    }

    public static String getSimId() {
        return systemProperty(new String[]{"com.nokia.mid.imsi", "phone.imsi", "IMSI"});
    }

    public static String getCarrier() {
        return systemProperty(new String[]{"com.nokia.mid.networkid", "phone.network", "com.nokia.mid.networkavailability"});
    }

    static String getAccountName(Dialogs dialogs) {
        return dialogs.accountName;
    }

    static String getPassword(Dialogs dialogs) {
        return dialogs.password;
    }

    /**
     * The server's answer to a registration (pkt 35): send, the SMS text that registers the
     * nick goes to number; once it went out LogoutAction sends the nick and password typed
     * (pkt 57), else DismissMessageAction says it failed. Not send: text tells why.
     */
    public final void sendChat(String smsText, boolean send, String number, String text) {
        if (!send) {
            show(text);
            return;
        }
        accountName = LoginScreen.username;
        password = LoginScreen.password;
        Network2.runAsync(smsText, "sms://" + number, new LogoutAction(this), new DismissMessageAction(this));
    }

    /**
     * The server's answer to a password request (pkt 73): kind 1, the SMS text that asks for a
     * new password goes to number (ShowAlertAction / ShowDialogAction report the result);
     * other kinds: smsText is a message to show.
     */
    public final void sendMessage(byte kind, String number, String smsText) {
        if (kind != 1) {
            show(smsText);
            return;
        }
        Network2.runAsync(smsText, "sms://" + number, new ShowAlertAction(this), new ShowDialogAction(this));
    }

    // -----------------------------------------------------------------------
    // dialogs
    // -----------------------------------------------------------------------

    private static void open(Alert2 dialog, boolean stack) {
        dialog.show(stack);
    }

    /**
     * "Chia sẻ hình ảnh": a camera picture for the listener (it gets the picture's bytes). The
     * platform here has no video capture (MicroEmulator's MMAPI has no VideoControl to take a
     * snapshot with), so the user is told so: 97 when the phone reports no capture, else 99.
     */
    public static void open(Callback listener) {
        if (!"true".equals(System.getProperty("supports.video.capture"))) {
            showError(StakeWatcher.getLabel(97), true);
            return;
        }
        showError(StakeWatcher.getLabel(99), true);
    }

    /** A message with an OK key. */
    public static void show(String text) {
        show(text, false);
    }

    /** A message with an OK key; stack: keep the open dialogs under it. */
    public static void show(String text, boolean stack) {
        open(new MessageDialog(text, null, Command2.okButton, null, 0), stack);
    }

    /** Lines of text, one under the other, with an OK key. */
    public static void show(String[] lines) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            text.append(i == 0 ? "" : "\n").append(lines[i]);
        }
        show(text.toString());
    }

    /** A message with up to three commands (left, centre, right). */
    public static void show(String text, Command2 left, Command2 center, Command2 right) {
        show(text, left, center, right, false);
    }

    public static void show(String text, Command2 left, Command2 center, Command2 right, boolean stack) {
        open(new MessageDialog(text, left, center, right, 0), stack);
    }

    /** An input line under the text (input mode: 0 text, 1 digits); ok fires with the dialog as source. */
    public static void show(String text, Command2 ok, Command2 cancel, int inputMode) {
        show(text, ok, cancel, inputMode, true);
    }

    public static void show(String text, Command2 ok, Command2 cancel, int inputMode, boolean stack) {
        open(new MessageDialog2(text, ok, cancel, inputMode), stack);
    }

    /** The new avatar's name (MenuScreen): OK sends the name typed and the figure chosen (pkt 21). */
    public static void showPrompt(String text) {
        show(text, new Command2(StakeWatcher.getLabel(337), new NameReply()), cancelItem, 0);
    }

    static final class NameReply implements Callback {
        public final void perform(Object arg) {
            Network2.sendTextInt(((MessageDialog2) BaseScreen.activeDialog).textArea.getText(), MenuScreen.selectedIndex);
        }
    }

    /** A form: one input line for each label. */
    public static MessageDialog2 show(String title, String[] labels, int[] ids, Command2 ok, Command2 cancel) {
        MessageDialog2 dialog = new MessageDialog2(title, labels, ids, ok, cancel);
        open(dialog, true);
        return dialog;
    }

    /** A text with a title (the introduction fetched from the web). */
    public static void show(String name, String title, String text) {
        MessageDialog dialog = new MessageDialog(title + "\n" + text, null, Command2.okButton, null, 0);
        open(dialog, false);
    }

    /** An error message, drawn in the error colour. */
    public static void showError(String text) {
        showError(text, false);
    }

    public static void showError(String text, boolean stack) {
        open(new MessageDialog(text, null, Command2.okButton, null, 1), stack);
    }

    /** A busy message without keys: closed when the answer comes. */
    public static void showWait(String text) {
        showWait(text, false);
    }

    public static void showWait(String text, boolean stack) {
        open(new MessageDialog(text, null, null, null, 2), stack);
    }

    /** A question: yes on the left, no on the right. */
    public static void showConfirm(String text, Command2 yes, Command2 no) {
        open(new MessageDialog(text, yes, null, no, 0), true);
    }

    /** A list of the entries (ItemInfo2), one row each; a row's keys fire left / center (select) / right with the row as source. */
    public static Container buildList(java.util.Vector entries, Command2 left, Command2 center, Command2 right, int x, int y, int width, int height) {
        Container list = new Container(x, y, width, height);
        for (int i = 0; i < entries.size(); i++) {
            ListItem row = new ListItem((ItemInfo2) entries.elementAt(i), 0, 0, width - ((list.border + list.padding) << 1), ThemePainter.leftSlotWidth + 5);
            row.leftCommand = left;
            row.command = center;
            row.rightCommand = right;
            row.focusable = true;
            list.add(row);
        }
        list.scrollable = true;
        list.wrapAround = true;
        list.setLayout(1);
        if (list.size() > 0) {
            list.get(0).focus();
        }
        return list;
    }

    /** A popup list of the entries: the select key fires center on the chosen row, the right key closes. */
    public static void show(java.util.Vector entries, Command2 left, Command2 center) {
        Alert2 dialog = new Alert2(ThemePainter.margin, ThemePainter.titleBarHeight, Display2.width - (ThemePainter.margin << 1), Display2.height - ThemePainter.titleBarHeight - ThemePainter.footerHeight);
        dialog.add(buildList(entries, left, center, null, 0, 0, dialog.getInnerWidth(), dialog.getInnerHeight()));
        dialog.rightCommand = cancelItem;
        open(dialog, true);
    }

    /** Entries the server offers about list listId (pkt 122/3): a menu under the title; the one chosen goes back as 122/3 (listId, id). */
    public static void showChoices(int listId, String title, int[] ids, String[] labels, byte[] types) {
        java.util.Vector commands = new java.util.Vector();
        ServerReply reply = new ServerReply(122, 3, listId);
        for (int i = 0; i < ids.length; i++) {
            commands.addElement(new Command2(ids[i], labels[i], reply));
        }
        BaseScreen.showHint(title);
        ((BaseScreen) Display2.getCurrent()).dismiss();
        ((BaseScreen) Display2.getCurrent()).showMenu(commands, 2);
    }

    /** A form the server asks for (pkt 122/7): one input line per label (types: input modes); OK sends the texts back as (command, mode, id, texts). */
    public static void showCommandMenu(int command, int mode, int id, String title, String[] labels, byte[] types) {
        int[] inputModes = new int[types.length];
        for (int i = 0; i < types.length; i++) {
            inputModes[i] = types[i];
        }
        ServerReply reply = new ServerReply(command, mode, id);
        reply.form = show(title, labels, inputModes, new Command2(StakeWatcher.getLabel(337), reply), cancelItem);
    }

    /** The server asks whether to go to player id (pkt 125/1); yes answers 125/1 (id, kind). */
    public static void showJoinPrompt(int id, String name, String text, byte kind) {
        showConfirm(name + "\n" + text, new Command2(StakeWatcher.getLabel(580), new ServerReply(125, kind, id)), new Command2(StakeWatcher.getLabel(300), cancelItem.listener));
    }

    /** Another player's pet request (pkt 66/35 kind 1): accepting (1) or refusing (0) goes back as 66/35 with its values. */
    public final void handleRequest(int first, int second, int third, String message, int fourth) {
        ((BaseScreen) Display2.getCurrent()).dismiss();
        RequestReply reply = new RequestReply(first, second, third, fourth);
        showConfirm(message, new Command2(1, "Ch\u1EA5p nh\u1EADn", reply), new Command2(0, "T\u1EEB ch\u1ED1i", reply));
    }

    static final class RequestReply implements Callback {
        private final int first;
        private final int second;
        private final int third;
        private final int fourth;

        RequestReply(int first, int second, int third, int fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }

        public final void perform(Object arg) {
            close();
            PacketSender3.sendFiveParamsB(first, second, third, (byte) ((Command2) ((Object[]) arg)[0]).id, fourth);
        }
    }

    /** Sends the user's answer to a server question (choice, form or prompt) back. */
    static final class ServerReply implements Callback {
        private final int command;
        private final int mode;
        private final int id;
        MessageDialog2 form;

        ServerReply(int command, int mode, int id) {
            this.command = command;
            this.mode = mode;
            this.id = id;
        }

        public final void perform(Object arg) {
            if (form != null) {
                String[] texts = new String[form.size()];
                int count = 0;
                for (int i = 0; i < form.size(); i++) {
                    if (form.get(i) instanceof TextInput) {
                        texts[count++] = ((TextInput) form.get(i)).getText();
                    }
                }
                String[] values = new String[count];
                System.arraycopy(texts, 0, values, 0, count);
                close();
                Network2.sendStringList(command, mode, id, values);
            } else if (command == 125) {
                close();
                Network2.sendPair125(id, mode);
            } else {
                ((BaseScreen) Display2.getCurrent()).clearMenu();
                Network2.sendPair122Code3(id, ((Command2) ((Object[]) arg)[0]).id);
            }
        }
    }

    /** A dialog over area holding one row of cells (cell.x by cell.y), one per label; each cell fires command. */
    public static Alert2 createItemMenu(BoundsRect area, Point2 cell, String[] labels, Command2 command) {
        Alert2 menu = new Alert2(area.x, area.y, area.size.x, area.size.y);
        for (int i = 0; i < labels.length; i++) {
            OptionItem item = new OptionItem(labels[i]);
            item.setBounds(0, 0, cell.x, cell.y);
            item.command = command;
            menu.add(item);
        }
        menu.columns = labels.length;
        menu.setLayout(Container.LAYOUT_GRID);
        return menu;
    }

    /** Opens the user's items (view, sell or equip): the list comes from the server. */
    public static void showItemList(byte mode) {
        ItemListScreen.setMode(mode);
        ItemListScreen.executeAction();
    }

    /** Busy: a wait dialog without text, in place of the dialogs answered, while a request is out. */
    public static void setBusy(boolean busy) {
        if (busy) {
            showWait("");
        } else if (BaseScreen.activeDialog instanceof MessageDialog && ((MessageDialog) BaseScreen.activeDialog).kind == 2) {
            close();
        }
    }

    /** Closes the top dialog. */
    public static void close() {
        if (BaseScreen.activeDialog != null) {
            BaseScreen.activeDialog.close();
        }
    }

    /** Closes every dialog. */
    public static void closeAll() {
        BaseScreen.closeAll();
    }

    /** "Nạp" when the money is short: asks for the payment options (pkt 44, shown by OptionsScreen). */
    public static void backToMenu() {
        Network2.sendRequest44();
    }

    // -----------------------------------------------------------------------
    // shared commands
    // -----------------------------------------------------------------------

    /** A shared command fired: the current screen answers it. */
    public final void perform(Object arg) {
        if (((Command2) ((Object[]) arg)[0]).id == 50) {
            // "Ok" to a pet notice (the egg received): closes it
            close();
            return;
        }
        InputListener screen = Display2.getCurrent();
        if (screen instanceof Callback) {
            ((Callback) screen).perform(arg);
        }
    }

    public static void cinitclone() {
        current = new Dialogs();
        cancelItem = new Command2(-2, StakeWatcher.getLabel(64), Command2.cancelButton.listener);
        backCommand = new Command2(StakeWatcher.getLabel(21), new BackAction());
        cmdMap = new Command2(20, StakeWatcher.getLabel(284), current);
        cmdInventory = new Command2(22, StakeWatcher.getLabel(536), current);
        cmdQuests = new Command2(21, StakeWatcher.getLabel(18), current);
        cmdFriends = new Command2(202, StakeWatcher.getLabel(159), current);
        cmdSettings = new Command2(15, StakeWatcher.getLabel(343), current);
        cmdHome = new Command2(60, StakeWatcher.getLabel(369), current);
        cmdShop = new Command2(87, StakeWatcher.getLabel(463), current);
        cmdHelp = new Command2(1111, StakeWatcher.getLabel(658), current);
        cmdLogout = new Command2(0, StakeWatcher.getLabel(267), current);
        slotBalances = new long[10];
        slotStakes = new long[10];
        slotScores = new long[10];
        guideState = 0;
        rememberMe = true;
    }

    public static void clears() {
        midlet = null;
        current = null;
        localPlayer = null;
        player = null;
        pendingText = null;
        pendingUrl = null;
        chatPanel = null;
        itemTypes = null;
        itemNames = null;
        itemDescriptions = null;
        itemFlags = null;
        classIds = null;
        classNames = null;
        slotBalances = null;
        slotStakes = null;
        slotScores = null;
        cancelItem = null;
        backCommand = null;
        cmdMap = null;
        cmdInventory = null;
        cmdQuests = null;
        cmdFriends = null;
        cmdSettings = null;
        cmdHome = null;
        cmdShop = null;
        cmdHelp = null;
        cmdLogout = null;
    }

    /** The back command: to the last screen. */
    static final class BackAction implements Callback {
        public final void perform(Object arg) {
            BaseScreen.setScreen(null);
        }
    }
}
