/*
 * Builds and runs one screen whose layout depends on the static screenMode, which the constructor
 * reads. Modes 0 and 13 build a two-tab profile viewer and editor. Mode 1 builds a paged list of
 * entries under a text input, and each entry can expand into replies. Mode 2 builds a paged item
 * list with a separate page counter for each list kind. Every command lands in perform, which
 * switches on the Command2 id and usually closes dialogs and sends a Network2 request; the answers
 * come back through setProfile, setEntries, showReplies and showItems, which rebuild the panels.
 * Static fields carry paging and selection state shared by all instances; cinitclone sets their
 * start values and clears zeroes them.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * perform is the single Callback entry point. Each Command2 built here is given this screen, and
 * the number it is built with is the id that perform switches on.
 */
public final class ProfileScreen extends BaseScreen implements Callback {
    private int userId;
    /**
     * Set when setEntries is called with act 1, as removeSelectedEntry does. It is passed along
     * with the text that command 16 sends, and nothing here sets it back to false.
     */
    private boolean reloadPending = false;
    private Container listPanel;
    /**
     * Shared by every instance. cinitclone gives it an empty ProfileData and clears sets it to
     * null, so showRegions, update in the profile modes, and the close and save commands need it
     * non-null.
     */
    public static ProfileData currentProfile;
    /**
     * Becomes true when a close finds an edited field, or when a type or region selector is
     * opened. Once true it stays true for this instance, so later closes go straight to the save
     * prompt.
     */
    private boolean dirty = false;
    private InfoBar inputField;
    private OptionItem avatarView;
    private OptionItem headerBar;
    private OptionItem titleLabel;
    private TextLabel levelLabel;
    private TextInput nameField;
    private TextLabel descriptionLabel;
    private TextLabel idLabel;
    private TextLabel statusLabel;
    private TextLabel mgoLabel;
    private TextLabel rankLabel;
    private TextLabel rateLabel;
    private TextLabel expireLabel;
    private TextLabel expLabel;
    private TextLabel countLabel;
    private TextLabel classLabel;
    private OptionItem typeSelector;
    private TextInput ageField;
    private TextInput rankField;
    private OptionItem regionSelector;
    private TextInput emailField;
    private TextLabel nameLabel;
    private Command2 editCommand;
    private Command2 optionsCommand;
    private Command2 viewCommand;
    private Command2 saveCommand;
    private Command2 cancelCommand;
    private Command2 typeAutoCommand;
    private Command2 typeManualCommand;
    private Command2 typeOtherCommand;
    private Command2 searchCommand;
    private Command2 replyCommand;
    private Command2 deleteCommand;
    private Command2 backCommand;
    private Command2 acceptCommand;
    private Command2 declineCommand;
    private Command2 forwardCommand;
    private Command2 reportCommand;
    private Command2 copyCommand;
    private Command2 moveCommand;
    private Command2 closeCommand;
    private Command2 sendCommand;
    private Command2 retryCommand;
    private Command2 refreshCommand;
    private Command2 submitCommand;
    private Command2 removeCommand;
    private Command2 searchOptionCommand;
    private Command2 inviteCommand;
    private Command2 helpCommand;
    private Command2 firstFilterCommand;
    private Command2 secondFilterCommand;
    private Command2 nextPageCommand;
    private Command2 clearCommand;
    /**
     * Height in pixels of each editable row in the profile tab. The selectors use rowHeight plus
     * 2, and the info tab's content height is derived from it.
     */
    private int rowHeight;
    /**
     * Reply count that counts as a full reply page. Reaching it raises the entry's unread counter
     * and shows the reply pager; it is 3 after cinitclone.
     */
    private static byte pageThreshold;
    /**
     * Entry count that counts as a full page in setEntries, which then adds the next-page button;
     * it is 10 after cinitclone.
     */
    private static byte pageSize;
    /**
     * Page length of the item lists. Request offsets are the page number times pageStep, and
     * showItems offers a next page when exactly this many items arrive; it is 10 after cinitclone.
     */
    private static byte pageStep;
    /**
     * Must hold its final value before construction, because the constructor reads it once to pick
     * the layout. perform, update and the menus read it again later, so changing it while a screen
     * is open changes their behavior without rebuilding the panels.
     */
    public static byte screenMode;
    /**
     * When 1, setProfile makes the profile fields read-only and removes the selector commands.
     * When 0, the menus add edit, forward, report and list-editing items.
     */
    public static byte readOnlyFlag;
    /**
     * Entries of the current mode-1 page. Row i of the messages container is built from element i,
     * and showReplies and clearReplies rely on this when they look up a row by index.
     */
    private Vector entries = new Vector();
    /**
     * Reply vector last passed to showReplies. It is compared by identity, so handing over the
     * same Vector again changes nothing.
     */
    private Vector currentEntries = new Vector();
    /**
     * List that showItems displays now; showItems moves the old value into previousItems before
     * replacing it.
     */
    private Vector items = new Vector();
    /**
     * List shown before the current one, which command 1000 redisplays. Because showItems shifts
     * items into this field, repeated back steps alternate between the same two lists.
     */
    private Vector previousItems = new Vector();
    /**
     * Id of the entry the user is acting on, -1 for none after cinitclone. The mode-1 menu reads
     * it, commands such as 11, 12, 13, 14, 18, 19, 32 and 33 send it, and removeSelectedEntry
     * resets it to -1.
     */
    public static int selectedEntryId;
    /**
     * Id of the selected reply, -1 for none. When set, the mode-1 menu offers reportCommand
     * instead of forwardCommand, and command 14 sends it together with the entry id.
     */
    public static int selectedReplyId;
    /**
     * An entryId carried from a prompt to its follow-up command, for example from 20 or 23 on to
     * 21, 50 or 231. -1 means none, and commands 21, 50 and 232 and removePendingItem set it back
     * to -1.
     */
    public int pendingId = -1;
    public static int unreadCount;
    /**
     * Chooses which of sendCommand and submitCommand the mode-1 menu offers.
     */
    public boolean hasNested = false;
    /**
     * Name taken from the list item in command 42 and used as the recipient by command 43. Command
     * 43 empties it afterwards whether or not anything was sent.
     */
    private String pendingRecipient = "";
    /**
     * Zero-based page of the mode-1 entry list. The pager buttons are labelled with one-based
     * neighbour numbers, so on pageIndex 1 they read "<<< 1" and "3 >>>". Commands 30, 31 and 44
     * change it and request the new page.
     */
    private int pageIndex = 0;
    /**
     * Which item list showItems shows. It is compared with modeTwo, modeThree and modeFour (1, 2
     * and 3 after cinitclone) to pick the page counter and the request used by commands 39 and 40.
     */
    public static int mode;
    public static int modeTwo;
    public static int modeThree;
    private static int modeFour;
    /**
     * Page counters for mode 0 (currentPage), modeTwo (subPage) and modeThree (thirdPage).
     * Requests send the counter times pageStep, so subPage 2 with pageStep 10 asks for offset 20.
     */
    private static int currentPage;
    /**
     * Read by command 1 in mode 2 while mode equals modeTwo. When false, the close re-requests the
     * current page; when true, the flag is cleared and the screen is left. setAwaitingConfirm sets
     * it from outside.
     */
    private static boolean awaitingConfirm;
    private static int subPage;
    private static int thirdPage;
    /**
     * Whether the last showItems call offered a next-page button.
     */
    private static boolean showNext;
    /**
     * Width and height of the avatar and header image boxes, 36 and 45 after cinitclone. Text
     * placed beside the avatar starts at x 10 + marginX + 5.
     */
    private static byte marginX;
    private static byte marginY;
    /**
     * While -1, commands 11, 16 and 17 proceed. Any other value makes them show an error quoting
     * limit instead.
     */
    private int selectionIndex = -1;
    /**
     * Number inserted into that error text, 10 after cinitclone.
     */
    private static int limit;
    private Container headerPanel;
    private ItemListPanel dialog;
    private Container infoPanel;
    private Container detailPanel;
    private Container contentPanel;
    /**
     * True after command 61 sends a search. While true, the options menu offers command 1000 in
     * place of close, and command 1000 clears it without stepping the page counter back.
     */
    private boolean isLoading = false;
    /**
     * Set by command 30 to the profile's avatarId before the next entry page is requested; -1
     * after cinitclone.
     */
    public static int lastReplyId;
    /**
     * Set by removePendingItem so that the next showItems keeps the next-page button even though
     * the shortened page is no longer full. showItems clears it once it has built a non-empty
     * list.
     */
    private static boolean pendingRefresh;

    /**
     * Creates the commands every mode shares, then only the widgets of the mode in screenMode.
     * Methods written for another mode would find their fields null on this instance.
     */
    public ProfileScreen() {
        super(true);
        // The left soft key carries id 2, which perform answers with the options menu for the
        // current mode.
        leftCommand = new Command2(2, StakeWatcher.getLabel(275), this);
        screenName = "PROFILE";
        closeCommand = new Command2(1, StakeWatcher.getLabel(64), this);
        optionsCommand = new Command2(4, StakeWatcher.getLabel(337), this);
        viewCommand = new Command2(5, StakeWatcher.getLabel(119), this);
        typeAutoCommand = new Command2(6, StakeWatcher.getLabel(288), this);
        typeManualCommand = new Command2(7, StakeWatcher.getLabel(335), this);
        typeOtherCommand = new Command2(8, StakeWatcher.getLabel(306), this);
        sendCommand = new Command2(20, StakeWatcher.getLabel(9), this);
        retryCommand = new Command2(50, StakeWatcher.getLabel(9), this);
        submitCommand = new Command2(21, StakeWatcher.getLabel(563), this);
        removeCommand = new Command2(23, StakeWatcher.getLabel(96), this);
        firstFilterCommand = new Command2(28, StakeWatcher.getLabel(4), this);
        secondFilterCommand = new Command2(29, StakeWatcher.getLabel(101), this);
        saveCommand = new Command2(34, StakeWatcher.getLabel(413), this);
        cancelCommand = new Command2(35, StakeWatcher.getLabel(41), this);
        editCommand = new Command2(37, StakeWatcher.getLabel(53), this);
        refreshCommand = new Command2(41, StakeWatcher.getLabel(9), this);
        searchOptionCommand = new Command2(42, StakeWatcher.getLabel(438), this);
        inviteCommand = new Command2(43, StakeWatcher.getLabel(337), this);
        searchCommand = new Command2(51, StakeWatcher.getLabel(397), this);
        clearCommand = new Command2(55, StakeWatcher.getLabel(123), this);
        // Mode 13 gets the same profile layout as mode 0; in the switch below it only has its tab
        // scroll reset.
        if (screenMode == 0 || screenMode == 13) {
            // The tab panel spans the screen except for a strip of rightSlotWidth at the bottom.
            dialog = new BlankPanel(this, 0, 0, Display2.width, Display2.height - ThemePainter.rightSlotWidth);
            rightCommand = closeCommand;
            avatarView = new OptionItem();
            avatarView.padding = 0;
            avatarView.setBounds(10, 8, marginX, marginY);
            avatarView.setImage(Resources.focusIcon);
            avatarView.focusable = false;
            avatarView.padding = 2;
            avatarView.border = 1;
            descriptionLabel = new TextLabel(AppContext.defaultDescription, Resources.textFont);
            // Starts to the right of the avatar: with marginX 36 the text begins at x 51.
            descriptionLabel.setBounds(10 + marginX + 5, 8, Display2.width, 20);
            nameLabel = new TextLabel(new StringBuffer().append(StakeWatcher.getLabel(208)).append(":").toString(), Fonts.small);
            nameLabel.setBounds(10 + marginX + 5, 28, Display2.width, 20);
            idLabel = new TextLabel(StakeWatcher.getLabel(31), Fonts.small);
            // Detail rows sit 20 pixels apart, from y 53 down to y 113. showNotes continues the
            // same spacing below rankLabel.
            idLabel.setBounds(10, 53, Display2.width, 20);
            statusLabel = new TextLabel(new StringBuffer().append(StakeWatcher.getLabel(182)).append(":").toString(), Fonts.small);
            statusLabel.setBounds(10, 73, Display2.width, 20);
            mgoLabel = new TextLabel(new StringBuffer().append(StakeWatcher.getLabel(338)).append(":").toString(), Fonts.small);
            mgoLabel.setBounds(10, 93, Display2.width, 20);
            rankLabel = new TextLabel(new StringBuffer().append(StakeWatcher.getLabel(242)).append(":").toString(), Fonts.small);
            rankLabel.setBounds(10, 113, Display2.width, 20);
            // Subtracts the height of the tab strip of dialog, so dialog must be created before
            // this panel.
            detailPanel = new Container(0, 0, Display2.width, Display2.height - ThemePainter.rightSlotWidth - dialog.itemBox.height);
            detailPanel.add(avatarView);
            detailPanel.add(descriptionLabel);
            detailPanel.add(nameLabel);
            detailPanel.add(idLabel);
            detailPanel.add(statusLabel);
            detailPanel.add(mgoLabel);
            detailPanel.add(rankLabel);
            rowHeight = 20;
            levelLabel = new TextLabel(new StringBuffer().append(StakeWatcher.getLabel(164)).append(":").toString(), Resources.textFont);
            levelLabel.focusable = true;
            nameField = new TextInput();
            nameField.height = rowHeight;
            nameField.border = 0;
            nameField.setInputMode(0);
            nameField.placeholder = StakeWatcher.getLabel(303);
            classLabel = new TextLabel(new StringBuffer().append(StakeWatcher.getLabel(172)).append(":").toString(), Resources.textFont);
            typeSelector = new OptionItem();
            typeSelector.height = rowHeight + 2;
            typeSelector.text = StakeWatcher.getLabel(306);
            // Both selectors use viewCommand (id 5), which opens the type menu or the region list
            // depending on which panel fired it.
            typeSelector.command = viewCommand;
            typeSelector.border = 1;
            typeSelector.font = Resources.textFont;
            expLabel = new TextLabel(new StringBuffer().append(StakeWatcher.getLabel(579)).append(":").toString(), Resources.textFont);
            ageField = new TextInput();
            ageField.height = rowHeight;
            ageField.border = 0;
            // Four characters, matching the year range that command 34 accepts.
            ageField.maxLength = 4;
            ageField.setInputMode(1);
            ageField.placeholder = StakeWatcher.getLabel(303);
            rateLabel = new TextLabel(new StringBuffer().append(StakeWatcher.getLabel(355)).append(":").toString(), Resources.textFont);
            rankField = new TextInput();
            rankField.height = rowHeight;
            rankField.border = 0;
            rankField.setInputMode(1);
            rankField.maxLength = 12;
            rankField.placeholder = StakeWatcher.getLabel(303);
            countLabel = new TextLabel(new StringBuffer().append(StakeWatcher.getLabel(121)).append(":").toString(), Resources.textFont);
            emailField = new TextInput();
            emailField.height = rowHeight;
            emailField.border = 0;
            emailField.placeholder = StakeWatcher.getLabel(303);
            expireLabel = new TextLabel(new StringBuffer().append(StakeWatcher.getLabel(373)).append(":").toString(), Resources.textFont);
            regionSelector = new OptionItem();
            regionSelector.height = rowHeight + 2;
            regionSelector.command = viewCommand;
            regionSelector.border = 1;
            regionSelector.font = Resources.textFont;
            infoPanel = new Container();
            // Six label and field pairs. With labels 20 pixels high and rowHeight 20, the content
            // is 20*6 + 20*6 + 4 = 244 pixels.
            infoPanel.contentSize.y = expireLabel.height * 6 + rowHeight * 6 + 4;
            infoPanel.add(levelLabel);
            infoPanel.add(nameField);
            infoPanel.add(classLabel);
            infoPanel.add(typeSelector);
            infoPanel.add(expLabel);
            infoPanel.add(ageField);
            infoPanel.add(rateLabel);
            infoPanel.add(rankField);
            infoPanel.add(countLabel);
            infoPanel.add(emailField);
            infoPanel.add(expireLabel);
            infoPanel.add(regionSelector);
            infoPanel.autoSize = true;
            infoPanel.padding = ThemePainter.margin;
            // The height leaves out two rightSlotWidth strips; the shift by one doubles the width.
            infoPanel.setBounds(0, 0, content.width, content.height - (ThemePainter.rightSlotWidth << 1));
            infoPanel.setLayout(1);
            dialog.itemBox.scrollable = true;
            // Tab 0 holds the read-only details and tab 1 the editable fields. The default branch
            // of perform checks for tab 1 when it handles id -1.
            dialog.addItem(StakeWatcher.getLabel(69), detailPanel);
            dialog.addItem(StakeWatcher.getLabel(86), infoPanel);
            dialog.itemBox.get(0).focus();
            // Lets the tab panel call back into this screen.
            dialog.changeListener = this;
            dialog.itemBox.width = Display2.width;
            content.add(dialog);
        }
        // Mode 0 has no case and keeps only the profile layout. Any other unlisted mode returns
        // with just the shared commands.
        switch (screenMode) {
            default:
                return;
            case 1:
                setSubtitle(StakeWatcher.getLabel(106));
                acceptCommand = new Command2(11, StakeWatcher.getLabel(254), this);
                declineCommand = new Command2(12, StakeWatcher.getLabel(546), this);
                forwardCommand = new Command2(13, StakeWatcher.getLabel(95), this);
                reportCommand = new Command2(14, StakeWatcher.getLabel(95), this);
                backCommand = new Command2(16, StakeWatcher.getLabel(460), this);
                replyCommand = new Command2(17, StakeWatcher.getLabel(68), this);
                deleteCommand = new Command2(18, StakeWatcher.getLabel(460), this);
                copyCommand = new Command2(19, StakeWatcher.getLabel(255), this);
                moveCommand = new Command2(22, StakeWatcher.getLabel(195), this);
                helpCommand = new Command2(44, StakeWatcher.getLabel(548), this);
                // Text input for mode 1. Its backCommand (id 16) sends the trimmed text for userId
                // and then empties the field.
                inputField = new InfoBar(ThemePainter.rightSlotWidth);
                inputField.font = Resources.boldFont;
                inputField.hintFont = Resources.boldFont;
                inputField.placeholder = StakeWatcher.getLabel(506);
                inputField.command = backCommand;
                headerBar = new ScreenUpdater(this);
                headerBar.padding = 0;
                headerBar.setBounds(0, ThemePainter.rightSlotWidth + ThemePainter.margin, marginX, marginY);
                headerBar.setImage(Resources.focusIcon);
                headerBar.focusable = false;
                // Scrolling list of mode-1 entries. Its moveCommand (id 22) opens the context menu
                // for the selected entry.
                listPanel = new ClearScreen(this);
                listPanel.scrollOffset = 0;
                listPanel.autoSize = false;
                listPanel.padding = ThemePainter.margin;
                listPanel.command = moveCommand;
                titleLabel = new OptionItem(StakeWatcher.getLabel(460));
                titleLabel.command = backCommand;
                // setEntries fills the header panel later, adding inputField and headerBar on
                // first use.
                createHeaderPanel();
                content.add(listPanel, false);
                listPanel.scrollOffset = 0;
                // Placed below the title bar and shortened by two title-bar heights.
                listPanel.setBounds(0, ThemePainter.titleBarHeight, Display2.width, Display2.height - (ThemePainter.titleBarHeight << 1));
                listPanel.setLayout(1);
                return;
            case 2:
                // Every mode-2 screen starts all three page counters at 0.
                currentPage = 0;
                thirdPage = 0;
                subPage = 0;
                nextPageCommand = new Command2(60, StakeWatcher.getLabel(147), this);
                createContentPanel();
                return;
            case 13:
                // dialog exists here because mode 13 also ran the profile block above.
                dialog.resetScroll(0);
                return;
        }
    }

    /**
     * Rebuilds the mode-1 list: the header first, then one PlaybackController row per entry, then
     * an optional pager row. An id of -1 keeps userId, null or empty text keeps the subtitle, and
     * act 1 sets reloadPending. With a null or empty vector the list shows only the header, and
     * the previous entries stay in place for findEntry.
     */
    public final void setEntries(Vector entries, int id, String text, int act) {
        if (act == 1) {
            reloadPending = true;
        }
        if (id != -1) {
            userId = id;
        }
        if (text != null && !text.equals("")) {
            setSubtitle(new StringBuffer().append(StakeWatcher.getLabel(106)).append(" ").append(text).toString());
        }
        if (headerPanel == null) {
            createHeaderPanel();
        }
        // Header children are added only on the first call. The header panel survives
        // listPanel.clear and is re-added each time.
        if (headerPanel.size() == 0) {
            headerPanel.add(inputField);
            headerPanel.add(headerBar);
        }
        listPanel.clear();
        listPanel.add(headerPanel);
        inputField.focus();
        // Because + binds tighter than <<, border and padding are summed before doubling. Width
        // 240, border 1, padding 4 and marginX 36 give 240 - 10 - 3 - 36 = 191.
        inputField.setBounds(marginX + 1, 0, listPanel.width - (listPanel.border + listPanel.padding << 1) - 3 - marginX, 40);
        headerBar.setBounds(0, 0, marginX, marginY);
        headerBar.border = 1;
        if (entries == null || entries.isEmpty()) {
            return;
        }
        this.entries = entries;
        // The message container starts under the header and fills the rest of listPanel inside its
        // padding and border.
        Container messages = new Container(0, headerPanel.height, Display2.width, listPanel.height - headerPanel.height - (listPanel.padding + listPanel.border << 1));
        messages.scrollOffset = 0;
        messages.setLayout(1);
        messages.autoSize = true;
        messages.focusable = true;
        for (int i = 0; i < this.entries.size(); i++) {
            EntryData entry = (EntryData) this.entries.elementAt(i);
            // Rows keep the order of the entries vector, so later lookups can use the same index
            // in both.
            PlaybackController actionRow = new PlaybackController(entry, 0, 0, listPanel.width - (listPanel.padding << 1), 0, (byte) 1);
            actionRow.focusable = true;
            actionRow.toggleItem.normalFont = Resources.textFont;
            actionRow.toggleItem.smallFont = Resources.boldFont;
            actionRow.toggleItem.titleFont = Resources.selectedFont;
            actionRow.toggleItem.captionFont = Resources.valueFont;
            // Each row's toggle reports through a GameStateCopier bound to this screen and to that
            // row's own entry.
            actionRow.toggleItem.listener = new GameStateCopier(this, entry);
            messages.add(actionRow);
        }
        OptionItem nextButton = new OptionItem();
        OptionItem prevButton = new OptionItem();
        nextButton.align = 24;
        Container actions = new Container();
        int extra = 0;
        // A previous button appears only after the first page. Its label is the one-based number
        // of the page it returns to.
        if (pageIndex > 0) {
            prevButton.command = new Command2(31, StakeWatcher.getLabel(337), this);
            prevButton.setText(new StringBuffer().append("<<< ").append(pageIndex).toString());
            actions.add(prevButton);
            extra = 1;
        }
        // A page of pageSize or more entries suggests more exist, so a next button labelled
        // pageIndex + 2 is added, for example "2 >>>" on page 0.
        if (this.entries.size() >= pageSize) {
            nextButton.command = new Command2(30, StakeWatcher.getLabel(337), this);
            nextButton.setText(new StringBuffer().append(pageIndex + 2).append(" >>>").toString());
            // Alignment changes from 24 to 20 when the next button is alone in the row.
            if (extra == 0) {
                nextButton.align = 20;
            }
            actions.add(nextButton);
        }
        actions.height = nextButton.height;
        actions.width = messages.width;
        actions.spacing = 0;
        actions.setLayout(2);
        // The pager row is attached only when it holds at least one button.
        if (pageIndex > 0 || this.entries.size() >= pageSize) {
            messages.add(actions);
        }
        // Each pager button takes half the width less one pixel.
        nextButton.width = prevButton.width = (messages.width >> 1) - 1;
        listPanel.add(messages);
        listPanel.setLayout(1);
        messages.scrollOffset = 0;
    }

    /**
     * Header strip two rightSlotWidth units plus 5 pixels high. It is created empty and filled by
     * setEntries.
     */
    private void createHeaderPanel() {
        headerPanel = new Container();
        headerPanel.setLayout(0);
        headerPanel.setBounds(0, 0, Display2.width, (ThemePainter.rightSlotWidth << 1) + 5);
    }

    /**
     * Shows one page of replies under the entry whose id equals parentId. The messages container
     * must be child 1 of listPanel, which holds only once setEntries has built a non-empty list,
     * and row i must match element i of entries. Passing the same Vector again does nothing, and
     * an unknown parentId records the vector but changes no row.
     */
    public final void showReplies(Vector replies, int parentId) {
        if (currentEntries != replies) {
            currentEntries = replies;
            Container messages = (Container) listPanel.get(1);
            for (int i = 0; i < entries.size(); i++) {
                EntryData entry = (EntryData) entries.elementAt(i);
                if (entry.id != parentId) {
                    continue;
                }
                // A full page moves the entry's unread counter forward. With pageThreshold 3,
                // three replies raise unread from 0 to 1, and command 32 then sends 1 with the
                // entry id.
                if (replies.size() >= pageThreshold) {
                    entry.unread++;
                }
                PlaybackController actionRow = (PlaybackController) messages.get(i);
                // The row's submenu is rebuilt from scratch, so replies from an earlier page
                // disappear.
                entry.count = currentEntries.size();
                actionRow.subMenu.clear();
                for (int j = 0; j < currentEntries.size(); j++) {
                    EntryData reply = (EntryData) currentEntries.elementAt(j);
                    // Reply text joins name, extra and detail as "name: extra - (detail)".
                    ColorBackdrop replyItem = new ColorBackdrop(this, new StringBuffer().append(reply.name).append(": ").append(reply.extra).append(" - (").append(reply.detail).append(")").toString());
                    replyItem.font = Resources.boldFont;
                    replyItem.selectedFont = Resources.selectedFont;
                    replyItem.command = moveCommand;
                    // Each reply reports through a FormStateCopier bound to that reply. Its
                    // moveCommand opens the same context menu as the entries.
                    replyItem.listener = new FormStateCopier(this, reply);
                    replyItem.setImage(Resources.actionIcon);
                    replyItem.height = ThemePainter.titleBarHeight;
                    replyItem.focusable = true;
                    actionRow.layoutChild(replyItem);
                }
                OptionItem nextItem = new OptionItem(">");
                OptionItem prevItem = new OptionItem("<");
                nextItem.width = prevItem.width = (actionRow.width >> 1) - 1;
                nextItem.align = 24;
                // The next and previous reply pages use ids 32 and 33, which page by the entry's
                // unread count.
                nextItem.command = new Command2(32, StakeWatcher.getLabel(337), this);
                prevItem.command = new Command2(33, StakeWatcher.getLabel(337), this);
                Container pager = new Container();
                pager.add(prevItem);
                pager.add(nextItem);
                pager.setLayout(2);
                pager.spacing = 2;
                // Shown when the page is full or a later reply page is open. The test on unread
                // above 0 covers a short last page.
                if (currentEntries.size() >= pageThreshold || entry.unread > 0) {
                    actionRow.layoutChild(pager);
                }
                pager.height = nextItem.height;
                pager.width = actionRow.width;
                actionRow.focus();
                messages.focus();
                listPanel.focus();
                return;
            }
        }
    }

    /**
     * Collapses the replies of the entry whose id is selectedEntryId and sets its count to 0. Like
     * showReplies, it finds the row by the entry's index and needs the list built by setEntries.
     */
    public final void clearReplies() {
        Container messages = (Container) listPanel.get(1);
        for (int i = 0; i < entries.size(); i++) {
            EntryData entry = (EntryData) entries.elementAt(i);
            if (entry.id != selectedEntryId) {
                continue;
            }
            entry.count = 0;
            PlaybackController actionRow = (PlaybackController) messages.get(i);
            actionRow.subMenu.clear();
            actionRow.focus();
            listPanel.focus();
            return;
        }
    }

    /**
     * Offers the loaded regions as a menu, each command id being the region id plus 300000. When
     * no region list is loaded it does nothing beyond refresh.
     */
    public final void showRegions() {
        refresh();
        if (NameEntry.entries == null) {
            return;
        }
        Vector vector = new Vector();
        int selected = -1;
        int size = NameEntry.entries.size();
        for (int i = 0; i < size; i++) {
            String name = ((NameEntry) NameEntry.entries.elementAt(i)).name;
            int id = ((NameEntry) NameEntry.entries.elementAt(i)).id;
            vector.addElement(new Command2(id + 300000, name, this));
            // Keeps the first matching index; with no match, selectRow receives -1.
            if (selected == -1 && currentProfile.regionId == id) {
                selected = i;
            }
        }
        showMenu(vector, 2);
        menu.selectRow(selected);
    }

    /**
     * Fills the whole display with white.
     */
    public final void paintBackground() {
        Display2.graphics.setColor(0xffffff);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
    }

    /**
     * Stores profile as the shared current profile and copies it into both tabs; it writes widgets
     * that only modes 0 and 13 create. When the profile is not the local player's, the left
     * command is removed and only close remains.
     */
    public final void setProfile(ProfileData profile) {
        currentProfile = profile;
        userId = profile.id;
        if (profile.id != Dialogs.localPlayer.imageIndex) {
            leftCommand = null;
            rightCommand = closeCommand;
        }
        descriptionLabel.text = profile.description;
        // An empty nickname shows a placeholder label instead.
        nameLabel.text = new StringBuffer().append(StakeWatcher.getLabel(208)).append(": ").append(profile.nickname.equals("") ? StakeWatcher.getLabel(303) : profile.nickname).toString();
        idLabel.text = new StringBuffer().append(StakeWatcher.getLabel(384)).append(": ").append(profile.code).toString();
        String percent = "0 %";
        // Experience progress within the current level; the range check avoids dividing by zero.
        // With minExp 100, maxExp 300 and currentExp 150 it is 50 * 100 / 200 = 25, shown as
        // "25%"; otherwise the text stays "0 %".
        if (profile.maxExp - profile.minExp > 0) {
            percent = new StringBuffer().append("").append((profile.currentExp - profile.minExp) * 100 / (profile.maxExp - profile.minExp)).append("%").toString();
        }
        statusLabel.text = new StringBuffer().append(StakeWatcher.getLabel(182)).append(": ").append(profile.level).append(" (").append(percent).append(")").toString();
        mgoLabel.text = new StringBuffer().append(StakeWatcher.getLabel(338)).append(" mGO: ").append(profile.mgo).toString();
        rankLabel.text = new StringBuffer().append(StakeWatcher.getLabel(242)).append(": ").append(profile.rank).toString();
        nameField.setText(profile.name);
        // Types 1 and 0 have their own labels and every other value shares the third. Commands 6,
        // 8 and 7 set 1, 0 and 2 and compute the label the same way.
        String typeText = currentProfile.type == 1 ? StakeWatcher.getLabel(288) : (currentProfile.type == 0 ? StakeWatcher.getLabel(306) : StakeWatcher.getLabel(335));
        typeSelector.text = typeText;
        ageField.setText(new StringBuffer().append("").append(currentProfile.age).toString());
        rankField.setText(new StringBuffer().append("").append(currentProfile.title).toString());
        emailField.setText(new StringBuffer().append("").append(currentProfile.email).toString());
        regionSelector.text = NameEntry.nameOf(currentProfile.regionId);
        // Read-only also drops the selector commands, so the type and region menus cannot open.
        if (readOnlyFlag == 1) {
            nameField.setReadOnly(true);
            typeSelector.command = null;
            ageField.setReadOnly(true);
            rankField.setReadOnly(true);
            emailField.setReadOnly(true);
            regionSelector.command = null;
        }
        // Notes are optional; when present, they extend the detail tab below rankLabel.
        if (currentProfile.notes != null) {
            showNotes();
        }
    }

    /**
     * Appends the profile's notes to the detail tab, word-wrapped, one 20-pixel row per non-empty
     * line. It first deletes every child after rankLabel, so calling it again replaces the old
     * note rows instead of adding duplicates.
     */
    private void showNotes() {
        // Walks back from the last child until it meets rankLabel, which must be in detailPanel.
        for (int i = detailPanel.size() - 1; !detailPanel.get(i).equals(rankLabel); i--) {
            detailPanel.remove(detailPanel.get(i));
        }
        String[] notes = (String[]) currentProfile.notes;
        int y = rankLabel.y + 20;
        for (int i = 0; i < notes.length; i++) {
            // The wrap width is 22 pixels less than the screen width; rows start at x 10.
            String[] lines = Fonts.small.wrapText(notes[i], Display2.width - 22);
            for (int j = 0; j < lines.length; j++) {
                if (lines[j].length() > 0) {
                    TextLabel line = new TextLabel(lines[j], Fonts.small);
                    line.setBounds(10, y, Display2.width, 20);
                    detailPanel.add(line);
                    y += 20;
                }
            }
        }
        detailPanel.autoSize = true;
        // The content height is estimated at 20 pixels per child, counting the avatar and labels
        // above the notes.
        detailPanel.contentSize.y = detailPanel.size() * 20;
        // With twelve children the estimate is 240. Only when it exceeds the display height are
        // the first and last children made focusable.
        if (detailPanel.size() * 20 > Display2.height) {
            detailPanel.get(0).focusable = true;
            detailPanel.get(detailPanel.size() - 1).focusable = true;
        }
    }

    /**
     * Swaps the placeholder avatar for the real icon once it has loaded. The mode test comes
     * first, so other modes never touch currentProfile or avatarView. It acts only for an avatarId
     * other than -1, while the view still shows focusIcon and once getIcon no longer returns
     * defaultIcon; after the swap, the focusIcon test stops any further swaps.
     */
    public final void update() {
        super.update();
        if (screenMode != 0 && screenMode != 13 || currentProfile.avatarId == -1 || avatarView.icon.getImage() != Resources.focusIcon || Resources.getIcon(currentProfile.avatarId) == Resources.defaultIcon) {
            return;
        }
        avatarView.setImage(Resources.getIcon(currentProfile.avatarId));
    }

    private static boolean isValidEmail(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        if (s.indexOf("@") == -1 || s.indexOf(" ") != -1) {
            return false;
        }
        int length = s.length();
        int indexOf = s.indexOf("@");
        String local = s.substring(0, indexOf);
        String domain = s.substring(indexOf + 1, length);
        if (local.length() == 0 || domain.length() == 0) {
            return false;
        }
        // Neither side of the @ may be a dot. Both characters exist because both parts were just
        // found non-empty.
        if (s.charAt(indexOf - 1) == '.') {
            return false;
        } else if (s.charAt(indexOf + 1) == '.') {
            return false;
        } else if (domain.indexOf(".") == -1) {
            return false;
        }
        char prev = 0;
        for (int i = 0; i < domain.length(); i++) {
            char ch;
            if ((ch = domain.charAt(i)) == '.' && ch == prev) {
                return false;
            }
            prev = ch;
        }
        // A second @ would sit in the domain, since indexOf found the first one.
        if (domain.indexOf("@") != -1) {
            return false;
        }
        int i = 0;
        int dot;
        // Finds the last dot of the domain. For "mail.co.uk", i moves to 4, then to 7, then
        // indexOf returns -1 and the ending "uk" is taken.
        while ((dot = domain.indexOf(".", i + 1)) != i && dot != -1) {
            i = dot;
        }
        String tld;
        if ((tld = domain.substring(i + 1)).length() <= 1 || tld.length() >= 6) {
            return false;
        }
        char prevLocal = 0;
        for (int i2 = 0; i2 < local.length(); i2++) {
            char ch;
            if (((ch = (char) local.charAt(i2)) < '0' || ch > '9') && (ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z') && ch != '.' && ch != '-' && ch != '_') {
                return false;
            } else if (ch == '.' && ch == prevLocal) {
                return false;
            } else {
                prevLocal = ch;
            }
        }
        return true;
    }

    /**
     * Two kinds of payload arrive. A byte array is image data: it is sent with Network2.sendStream
     * and shown scaled to the avatar's inner size. Any other payload must be an Object array whose
     * element 0 is the Command2; for ids 5, 20 and 42, element 1 is the panel that fired it.
     */
    public final void perform(Object o) {
        if (o instanceof byte[]) {
            byte[] bytes;
            Network2.sendStream((bytes = (byte[]) o));
            avatarView.setImage(ImageUtils.scaleImage(Image.createImage(bytes, 0, bytes.length), avatarView.getInnerWidth(), avatarView.getInnerHeight()));
            return;
        }
        Command2 command;
        // Ids from 300000 up are region choices and fall to the default branch.
        switch ((command = (Command2) ((Object[]) o)[0]).id) {
            case 1:
                // Only the owner's own profile in mode 0 is checked for unsaved edits. A non-empty
                // address that fails isValidEmail is cleared and reported before anything else.
                if (screenMode == 0 && Dialogs.localPlayer.imageIndex == currentProfile.id) {
                    String text = emailField.getText().trim();
                    if (!"".equals(text) && !isValidEmail(text)) {
                        emailField.focus();
                        emailField.setText("");
                        Dialogs.show(StakeWatcher.getLabel(122),
                                searchCommand,
                                null,
                                new Command2(1, StakeWatcher.getLabel(218), this));
                        return;
                    }
                    ProfileScreen self = this;
                    // Each field is compared trimmed against the stored value, age as its decimal
                    // text. Only the first difference needs to be found.
                    if (!nameField.getText().trim().equals(currentProfile.name)) {
                        self.dirty = true;
                    } else if (!self.rankField.getText().trim().equals(currentProfile.title)) {
                        self.dirty = true;
                    } else if (!self.ageField.getText().trim().equals(new StringBuffer().append("").append(currentProfile.age).toString())) {
                        self.dirty = true;
                    } else if (!self.emailField.getText().trim().equals(currentProfile.email)) {
                        self.dirty = true;
                    }
                    if (dirty) {
                        // saveCommand (34) stores and sends the profile, and cancelCommand (35)
                        // leaves without saving.
                        Dialogs.show(StakeWatcher.getLabel(80), null, saveCommand, cancelCommand);
                    } else {
                        setScreen((BaseScreen) null);
                    }
                } else if (screenMode == 2 && mode == modeTwo) {
                    if (!awaitingConfirm) {
                        Dialogs.close();
                        Network2.sendPair125(AppContext.ownUserId, currentPage * pageStep);
                    } else {
                        awaitingConfirm = false;
                        setScreen((BaseScreen) null);
                    }
                } else {
                    setScreen((BaseScreen) null);
                }
                return;
            case 2: {
                // Builds the options menu for the current mode. Every menu ends with either close
                // or, while a search is loading, the back command 1000.
                Vector list = new Vector();
                if (screenMode == 0) {
                    if (readOnlyFlag == 0) {
                        list.addElement(editCommand);
                        list.addElement(new Command2(3, StakeWatcher.getLabel(290), this));
                    }
                } else if (screenMode == 1) {
                    if (inputField.hasContent) {
                        list.addElement(clearCommand);
                    }
                    list.addElement(helpCommand);
                } else if (screenMode == 2) {
                    if (readOnlyFlag == 0) {
                        // The next-page and id 10000 items appear only when the list has items.
                        // The remove item and the two further list actions appear only for mode 0.
                        if (items.isEmpty() == false) {
                            list.addElement(nextPageCommand);
                            list.addElement(new Command2(10000, StakeWatcher.getLabel(548), this));
                        }
                        list.addElement(refreshCommand);
                        if (mode == 0) {
                            if (!items.isEmpty()) {
                                list.addElement(removeCommand);
                            }
                            list.addElement(new Command2(26, StakeWatcher.getLabel(225), this));
                            list.addElement(new Command2(62, StakeWatcher.getLabel(494), this));
                        }
                    }
                }
                if (isLoading == false) {
                    list.addElement(closeCommand);
                } else {
                    list.addElement(new Command2(1000, StakeWatcher.getLabel(21), this));
                }
                showMenu(list, 0);
                return;
            }
            case 3:
                closeDialog();
                // Name prompt whose confirm (id 300) sends the entered text. The text area is
                // limited to 25 characters after it opens.
                Dialogs.show(StakeWatcher.getLabel(208), new Command2(300, StakeWatcher.getLabel(51), this), Dialogs.cancelItem, 0);
                ((MessageDialog2) BaseScreen.activeDialog).textArea.maxLength = 25;
                return;
            case 4: {
                // Reads the three fields of the dialog opened by command 37. Only when the second
                // is non-empty and the third equals it are the first and second sent: "a", "b",
                // "b" sends ("a", "b"), while "a", "b", "c" shows a message.
                MessageDialog2 dialog = (MessageDialog2) BaseScreen.activeDialog;
                String first = dialog.getOptionText(0);
                String second = dialog.getOptionText(1);
                String third;
                if ((third = dialog.getOptionText(2)).equals(second) && !"".equals(second)) {
                    closeDialog();
                    Dialogs.close();
                    Network2.sendPair(first, second);
                } else {
                    Dialogs.show(StakeWatcher.getLabel(545));
                }
                return;
            }
            case 5: {
                // Opening either selector marks the profile dirty, even if the menu is then
                // cancelled.
                Panel panel = (Panel) ((Object[]) o)[1];
                ProfileScreen self = this;
                self.dirty = true;
                if (panel == self.typeSelector) {
                    Vector list;
                    (list = new Vector()).addElement(self.typeAutoCommand);
                    list.addElement(self.typeManualCommand);
                    list.addElement(self.typeOtherCommand);
                    self.showMenu(list, 2);
                } else {
                    if (panel == self.regionSelector) {
                        // Fewer than 64 loaded regions counts as not loaded, so the list is
                        // requested from the server; otherwise the cached list is shown.
                        if (NameEntry.entries == null || NameEntry.entries.size() < 64) {
                            Dialogs.close();
                            Network2.sendRequest41();
                        } else {
                            self.showRegions();
                        }
                    }
                    return;
                }
                return;
            }
            case 6: {
                // Commands 6, 7 and 8 set the type to 1, 2 and 0 and relabel the selector. The
                // change is only sent by command 34.
                currentProfile.type = 1;
                String text = currentProfile.type == 1 ? StakeWatcher.getLabel(288) : (currentProfile.type == 0 ? StakeWatcher.getLabel(306) : StakeWatcher.getLabel(335));
                typeSelector.text = text;
                return;
            }
            case 7: {
                currentProfile.type = 2;
                String text = currentProfile.type == 1 ? StakeWatcher.getLabel(288) : (currentProfile.type == 0 ? StakeWatcher.getLabel(306) : StakeWatcher.getLabel(335));
                typeSelector.text = text;
                return;
            }
            case 8: {
                currentProfile.type = 0;
                String text = currentProfile.type == 1 ? StakeWatcher.getLabel(288) : (currentProfile.type == 0 ? StakeWatcher.getLabel(306) : StakeWatcher.getLabel(335));
                typeSelector.text = text;
                return;
            }
            case 10: {
                // The dialog's text is read but not stored; the widgets are refilled from
                // currentProfile before the dialog closes.
                MessageDialog2 dialog;
                (dialog = (MessageDialog2) BaseScreen.activeDialog).textArea.getText().trim();
                setProfile(currentProfile);
                dialog.close();
                return;
            }
            case 11:
                // Commands 11, 16 and 17 run only while selectionIndex is -1; otherwise they show
                // the same error naming limit.
                if (selectionIndex == -1) {
                    Dialogs.close();
                    Network2.sendStreamAck(userId, selectedEntryId);
                } else {
                    Dialogs.showError(new StringBuffer().append(StakeWatcher.getLabel(363)).append(" ").append(limit).append(" ").append(StakeWatcher.getLabel(416)).toString());
                }
                return;
            case 12:
            // Ids 12 and 100 send the same acknowledgement for the selected entry.
            case 100:
                Dialogs.close();
                Network2.sendAck9(userId, selectedEntryId);
                return;
            case 13:
                Dialogs.close();
                Network2.sendMode8(selectedEntryId);
                return;
            case 14:
                Dialogs.close();
                Network2.sendTriple(userId, selectedEntryId, selectedReplyId);
                return;
            case 15:
                Dialogs.show(StakeWatcher.getLabel(418),
                        backCommand,
                        Dialogs.cancelItem,
                        0);
                return;
            case 16:
                if (selectionIndex == -1) {
                    if (!"".equals(inputField.getText().trim())) {
                        Dialogs.close();
                        // Empty text sends nothing. reloadPending goes along with the request, and
                        // the field is cleared after sending.
                        Network2.sendStreamRequest(userId, inputField.getText().trim(), reloadPending);
                        inputField.setText("");
                    }
                } else {
                    Dialogs.showError(new StringBuffer().append(StakeWatcher.getLabel(363)).append(" ").append(limit).append(" ").append(StakeWatcher.getLabel(416)).toString());
                }
                return;
            case 17:
                if (selectionIndex == -1) {
                    Dialogs.show(StakeWatcher.getLabel(418),
                            deleteCommand,
                            Dialogs.cancelItem,
                            0);
                } else {
                    Dialogs.showError(new StringBuffer().append(StakeWatcher.getLabel(363)).append(" ").append(limit).append(" ").append(StakeWatcher.getLabel(416)).toString());
                }
                return;
            case 18: {
                MessageDialog2 dialog = (MessageDialog2) BaseScreen.activeDialog;
                if (!"".equals(dialog.textArea.getText().trim())) {
                    Network2.sendNamedRequest(userId, selectedEntryId, dialog.textArea.getText().trim());
                    dialog.close();
                }
                return;
            }
            case 19:
                Dialogs.close();
                Network2.requestUserList(selectedEntryId);
                return;
            case 20:
                // In mode 1, a ListItem source with no pending id records its entry and shows a
                // named prompt; the generic prompt with retryCommand follows in every mode-1 case.
                // In mode 2 the focused item supplies pendingId, and an entry id of -1 gets no
                // prompt.
                if (screenMode == 1) {
                    if (pendingId == -1) {
                        Panel panel;
                        if ((panel = (Panel) ((Object[]) o)[1]) instanceof ListItem) {
                            ListItem listItem = (ListItem) panel;
                            EntryData entry = (EntryData) listItem.model;
                            pendingId = entry.entryId;
                            Dialogs.show(new StringBuffer().append(StakeWatcher.getLabel(436)).append(" ").append(entry.name).toString(), retryCommand, Dialogs.cancelItem, 0);
                        }
                    }
                    Dialogs.show(StakeWatcher.getLabel(276), retryCommand, Dialogs.cancelItem, 0);
                } else if (screenMode == 2) {
                    Container container;
                    EntryData entry = (EntryData) ((ListItem) (container = (Container) contentPanel.getFocused(true))).model;
                    pendingId = entry.entryId;
                    if (entry.entryId != -1) {
                        Dialogs.show(new StringBuffer().append(StakeWatcher.getLabel(436)).append(" ").append(entry.name).toString(), retryCommand, Dialogs.cancelItem, 0);
                    }
                }
                return;
            case 21:
                // With no pending id, the focused item in contentPanel supplies it, which needs
                // the mode-2 panel.
                if (pendingId == -1) {
                    Container container;
                    pendingId = ((EntryData) ((ListItem) (container = (Container) contentPanel.getFocused(true))).model).entryId;
                }
                Dialogs.close();
                // The sender depends on the handler's current mode: 10, the group 21 and 23 to 26,
                // or any other value.
                switch (ServerMessageHandler2.mode) {
                    case 10:
                        BoundsRect.sendIndex(pendingId);
                        break;
                    case 21:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                        PacketSender3.sendInt(pendingId);
                        break;
                    default:
                        Network2.sendIntArray(59, new int[]{pendingId, 0});
                        break;
                }
                pendingId = -1;
                return;
            case 22: {
                // Builds the mode-1 context menu. Reply needs a selected entry, accept or decline
                // depends on whether that entry's state is 0, and the copy item needs at least one
                // comment.
                Vector list = new Vector();
                if (screenMode == 1) {
                    if (selectedEntryId != -1) {
                        EntryData entry = findEntry(selectedEntryId);
                        list.addElement(replyCommand);
                        if (entry != null) {
                            if (entry.state == 0) {
                                list.addElement(acceptCommand);
                            } else {
                                list.addElement(declineCommand);
                            }
                        }
                    }
                    if (readOnlyFlag == 0) {
                        if (selectedReplyId != -1) {
                            list.addElement(reportCommand);
                        } else if (selectedEntryId != -1) {
                            list.addElement(this.forwardCommand);
                        }
                    }
                    if (!hasNested) {
                        // Send or submit is offered only when pendingId is neither the local
                        // player's id nor the own user id; hasNested decides which one.
                        if (pendingId != Dialogs.localPlayer.imageIndex && pendingId != AppContext.ownUserId) {
                            list.addElement(sendCommand);
                        }
                    } else {
                        if (pendingId != Dialogs.localPlayer.imageIndex && pendingId != AppContext.ownUserId) {
                            list.addElement(this.submitCommand);
                        }
                    }
                    EntryData entry;
                    if (selectedEntryId != -1 && (entry = findEntry(selectedEntryId)) != null && entry.comments > 0) {
                        list.addElement(copyCommand);
                    }
                }
                showMenu(list, 2);
                return;
            }
            case 23: {
                Panel panel;
                // Asks to confirm removal of the focused list item: 231 sends the removal and 232
                // drops the pending id. A focused panel that is not a ListItem throws on the cast
                // and is skipped.
                if ((panel = contentPanel.getFocused(true)) instanceof Container) {
                    Container container = (Container) panel;
                    try {
                        EntryData entry = (EntryData) ((ListItem) container).model;
                        pendingId = entry.entryId;
                        if (pendingId != -1) {
                            Dialogs.showConfirm(new StringBuffer().append(StakeWatcher.getLabel(95)).append(" ").append(entry.name).append(" ?").toString(),
                                    new Command2(231, StakeWatcher.getLabel(95), this),
                                    new Command2(232, StakeWatcher.getLabel(41), this));
                        }
                    } catch (Exception ex) {
                    }
                }
                return;
            }
            case 24: {
                MessageDialog2 dialog;
                // The second field may be empty; only the first must have text.
                String text = (dialog = (MessageDialog2) BaseScreen.activeDialog).getOptionText(0).trim();
                if (!"".equals(text)) {
                    Dialogs.close();
                    dialog.close();
                    Network2.sendTextPair121(text, dialog.getOptionText(1).trim());
                }
                return;
            }
            case 25:
                // Commands 25 and 26 restart the mode-0 and modeTwo lists at offset 0, and 26 also
                // clears awaitingConfirm.
                currentPage = 0;
                Dialogs.close();
                Network2.sendPair125(AppContext.ownUserId, currentPage * pageStep);
                return;
            case 26: {
                subPage = 0;
                Dialogs.close();
                boolean flag = false;
                awaitingConfirm = false;
                Network2.sendInt2(subPage * pageStep);
                return;
            }
            case 27:
                Dialogs.close();
                Network2.sendInt3(currentPage);
                return;
            case 28: {
                Container container;
                EntryData entry;
                // Filter commands 28 and 29 send the focused item's entry id, skip entries with id
                // -1, and remember the id in pendingId.
                if ((entry = (EntryData) ((ListItem) (container = (Container) contentPanel.getFocused(true))).model).entryId != -1) {
                    Network2.sendInt7(entry.entryId);
                    pendingId = entry.entryId;
                }
                return;
            }
            case 29: {
                Container container;
                EntryData entry;
                if ((entry = (EntryData) ((ListItem) (container = (Container) contentPanel.getFocused(true))).model).entryId != -1) {
                    Network2.sendInt8(entry.entryId);
                    pendingId = entry.entryId;
                }
                return;
            }
            case 30:
                Dialogs.close();
                // lastReplyId keeps the avatarId before the next entry page is requested. Commands
                // 31 and 44 step back but never below page 0.
                lastReplyId = currentProfile.avatarId;
                pageIndex++;
                Network2.sendPageRequest(userId, pageIndex);
                return;
            case 31:
                pageIndex--;
                if (pageIndex < 0) {
                    pageIndex = 0;
                }
                Dialogs.close();
                Network2.sendPageRequest(userId, pageIndex);
                return;
            case 32:
                Dialogs.close();
                // Reply paging sends the entry's unread count as the page value; command 33 lowers
                // it by one first, stopping at 0. Both look the entry up with findEntry, which
                // returns null for an id not in entries.
                Network2.sendPageRequestAlt(selectedEntryId, findEntry(selectedEntryId).unread);
                return;
            case 33:
                Dialogs.close();
                if (findEntry(selectedEntryId).unread > 0) {
                    findEntry(selectedEntryId).unread = findEntry(selectedEntryId).unread - 1;
                }
                Network2.sendPageRequestAlt(selectedEntryId, findEntry(selectedEntryId).unread);
                return;
            case 34: {
                // Saves the editor into currentProfile and sends it. The year is kept only from
                // 1931 to 2007: "1985" is stored, while "abc" or "40000" fail to parse, leave 0
                // and keep the old age. An address that fails the check is stored as empty.
                currentProfile.name = nameField.getText().trim();
                short age = 0;
                try {
                    age = Short.parseShort(ageField.getText().trim());
                } catch (Exception ex) {
                }
                if (age > 1930 && age < 2008) {
                    currentProfile.age = age;
                }
                currentProfile.title = rankField.getText().trim();
                String email;
                if (ProfileScreen.isValidEmail(email = emailField.getText().trim())) {
                    currentProfile.email = emailField.getText().trim();
                } else {
                    currentProfile.email = "";
                }
                setProfile(currentProfile);
                Network2.sendProfile(currentProfile);
                setScreen((BaseScreen) null);
                return;
            }
            case 35:
                setScreen((BaseScreen) null);
                return;
            case 37: {
                // Three-field dialog whose confirm is optionsCommand (id 4), which case 4 checks.
                String[] labels = {StakeWatcher.getLabel(544),
                StakeWatcher.getLabel(543),
                StakeWatcher.getLabel(398)};
                int[] flags = {2, 2, 2};
                Dialogs.show(StakeWatcher.getLabel(53), labels, flags, optionsCommand, Dialogs.cancelItem);
                return;
            }
            case 38:
                Dialogs.close();
                Network2.sendPageRequest(userId, 0);
                return;
            case 39:
                Dialogs.close();
                // Commands 39 and 40 move the counter of the current list forward or back, never
                // below 0, and request offset counter times pageStep. modeFour has no counter and
                // sends the same request either way.
                if (mode == 0) {
                    currentPage++;
                    Network2.sendPair125(AppContext.ownUserId, currentPage * pageStep);
                } else if (mode == modeTwo) {
                    subPage++;
                    boolean flag = false;
                    awaitingConfirm = false;
                    Network2.sendInt2(subPage * pageStep);
                } else if (mode == modeThree) {
                    Network2.sendInt3(++thirdPage * pageStep);
                } else if (mode == modeFour) {
                    Network2.sendEmpty14();
                }
                return;
            case 40:
                Dialogs.close();
                if (mode == 0) {
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    Network2.sendPair125(AppContext.ownUserId, currentPage * pageStep);
                } else if (mode == modeTwo) {
                    if (subPage > 0) {
                        subPage--;
                    }
                    boolean flag = false;
                    awaitingConfirm = false;
                    Network2.sendInt2(subPage * pageStep);
                } else if (mode == modeThree) {
                    if (thirdPage > 0) {
                        thirdPage--;
                    }
                    Network2.sendInt3(thirdPage * pageStep);
                } else if (mode == modeFour) {
                    Network2.sendEmpty14();
                }
                return;
            case 41: {
                String[] labels = {StakeWatcher.getLabel(516),
                new StringBuffer().append(StakeWatcher.getLabel(276)).append(":").toString()};
                int[] flags = {0, 0};
                // Two-field dialog whose confirm (id 24) sends both texts.
                Dialogs.show(StakeWatcher.getLabel(9),
                        labels,
                        flags,
                        new Command2(24, StakeWatcher.getLabel(337), this),
                        Dialogs.cancelItem);
                return;
            }
            case 42: {
                Panel panel;
                // An invitation needs a list item with a non-empty name; command 43 then sends the
                // dialog text to that name.
                if ((panel = (Panel) ((Object[]) o)[1]) instanceof ListItem) {
                    ListItem listItem = (ListItem) panel;
                    pendingRecipient = ((EntryData) listItem.model).name;
                    if (!"".equals(pendingRecipient)) {
                        Dialogs.show(StakeWatcher.getLabel(276), inviteCommand, Dialogs.cancelItem, 0);
                    } else {
                        Dialogs.show(StakeWatcher.getLabel(424));
                    }
                }
                return;
            }
            case 43: {
                MessageDialog2 dialog = (MessageDialog2) BaseScreen.activeDialog;
                if (!"".equals(dialog.getOptionText(0).trim())) {
                    // The busy state is set before sending. The recipient is forgotten afterwards
                    // even when the text was empty.
                    Dialogs.setBusy(true);
                    Network2.sendPair19(pendingRecipient, dialog.getOptionText(0).trim());
                    Dialogs.show(new StringBuffer().append(StakeWatcher.getLabel(444)).append(" ").append(pendingRecipient).toString(), true);
                }
                pendingRecipient = "";
                return;
            }
            case 44:
                Dialogs.close();
                pageIndex--;
                if (pageIndex < 0) {
                    pageIndex = 0;
                }
                Network2.sendPageRequest(userId, pageIndex);
                return;
            case 50: {
                MessageDialog2 dialog;
                // Sends the retry text for pendingId and clears it. With empty text the dialog
                // stays open and pendingId is kept.
                String text = (dialog = (MessageDialog2) BaseScreen.activeDialog).textArea.getText().trim();
                if (!"".equals(text)) {
                    Dialogs.close();
                    Network2.sendIntText20(pendingId, text);
                    dialog.close();
                    pendingId = -1;
                }
                return;
            }
            case 51:
                refresh();
                return;
            case 55:
                inputField.edit();
                return;
            case 60:
                Dialogs.show(StakeWatcher.getLabel(518),
                        new Command2(61,
                        StakeWatcher.getLabel(337),
                        this),
                        Dialogs.cancelItem,
                        0);
                return;
            case 61: {
                MessageDialog2 dialog;
                // Sends the search text and marks the list as loading, which turns the menu's
                // close item into the back command 1000.
                String text = (dialog = (MessageDialog2) BaseScreen.activeDialog).getOptionText(0);
                if (!"".equals(text)) {
                    dialog.close();
                    Dialogs.close();
                    Network2.sendText93Code8(text);
                    isLoading = true;
                }
                return;
            }
            case 62:
                currentPage = 0;
                // Switching to modeFour sticks, because from then on showItems no longer changes
                // mode.
                mode = modeFour;
                Dialogs.close();
                Network2.sendEmpty14();
                return;
            case 231:
                closeDialog();
                Dialogs.close();
                Network2.sendInt5(pendingId);
                return;
            case 232:
                pendingId = -1;
                ((BaseScreen) Display2.getCurrent()).refresh();
                return;
            case 300: {
                MessageDialog2 dialog;
                String text = (dialog = (MessageDialog2) BaseScreen.activeDialog).textArea.getText();
                closeDialog();
                Network2.sendText96Code10(text);
                Dialogs.close();
                return;
            }
            case 1000:
                // A normal back lowers the page counter picked by mode, while a back after a
                // search only ends loading. Both then redisplay the previous list and remove the
                // right command.
                if (!isLoading) {
                    switch (mode) {
                        case 1:
                            if (subPage > 0) {
                                subPage--;
                            }
                            break;
                        case 2:
                            if (thirdPage > 0) {
                                thirdPage--;
                            }
                            break;
                        default:
                            if (currentPage > 0) {
                                currentPage--;
                            }
                            break;
                    }
                }
                isLoading = false;
                showItems(previousItems, mode);
                rightCommand = null;
                return;
            case 10000:
                Network2.sendRequest44();
                Dialogs.close();
                return;
            default:
                // Region commands carry the region id offset by 300000.
                if (command.id >= 300000) {
                    // Sets the chosen region and relabels the selector with a prefix label, unlike
                    // setProfile, which shows the region name alone.
                    currentProfile.regionId = command.id - 300000;
                    regionSelector.text = new StringBuffer().append(StakeWatcher.getLabel(262)).append(": ").append(NameEntry.nameOf(currentProfile.regionId)).toString();
                    return;
                } else if (command.id == -1) {
                    if (dialog.visible && dialog.getSelectedIndex() == 1) {
                        Network2.sendText2(currentProfile.description);
                    }
                }
                return;
        }
    }

    /**
     * Linear search of the mode-1 entries by id; returns the first match, or null when the list is
     * empty or has no match.
     */
    private EntryData findEntry(int id) {
        if (!entries.isEmpty()) {
            for (int i = 0; i < entries.size(); i++) {
                EntryData entry;
                if ((entry = (EntryData) entries.elementAt(i)).id == id) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Removes the entry matching selectedEntryId and rebuilds the list through setEntries with act
     * 1, which also sets reloadPending. The selection is reset to -1 even when nothing matched.
     */
    public final void removeSelectedEntry() {
        if (!entries.isEmpty()) {
            for (int i = 0; i < entries.size(); i++) {
                EntryData entry;
                if ((entry = (EntryData) entries.elementAt(i)).id != selectedEntryId) {
                    continue;
                }
                entries.removeElementAt(i);
                setEntries(entries, -1, null, 1);
                break;
            }
        }
        selectedEntryId = -1;
    }

    /**
     * Shows the given users in a dialog whose action is sendCommand (id 20).
     */
    public final void showUsers(Vector vector) {
        Dialogs.show(vector, null, sendCommand);
    }

    /**
     * Drops the first item whose entryId equals pendingId and redraws the list, setting
     * pendingRefresh so the next-page button survives the shorter page. With an empty list nothing
     * changes and pendingId is kept.
     */
    public final void removePendingItem() {
        if (items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            EntryData entry;
            if ((entry = (EntryData) items.elementAt(i)).entryId == pendingId) {
                items.removeElementAt(i);
                break;
            }
        }
        pendingId = -1;
        pendingRefresh = true;
        showItems(items, mode);
    }

    /**
     * Displays list as the current item page and keeps the old one for command 1000. The subtitle
     * follows the stored mode, while the switch below builds the list by the mode argument. A
     * non-empty list gets a pager row; an empty one shows a message and, when loading or past page
     * 0, a back command.
     */
    public final void showItems(Vector list, int mode) {
        previousItems = items;
        items = list;
        // this.mode is the static field and mode the parameter; once the field is modeFour it is
        // left unchanged.
        if (this.mode != modeFour) {
            this.mode = mode;
        }
        if (this.mode == 1) {
            setSubtitle(StakeWatcher.getLabel(520));
        } else if (this.mode == 2) {
            setSubtitle(StakeWatcher.getLabel(446));
        } else if (this.mode == 3) {
            setSubtitle(StakeWatcher.getLabel(494));
        } else {
            setSubtitle(new StringBuffer().append(StakeWatcher.getLabel(159)).append(" - ").append(unreadCount).toString());
            // The unread count is dropped from the subtitle when the combined text is wider than
            // the display.
            if (Fonts.regular.stringWidth(title) > Display2.width) {
                setSubtitle(StakeWatcher.getLabel(159));
            }
        }
        if (contentPanel == null) {
            createContentPanel();
        }
        // Remember whether the previous page offered a next-page button.
        int hasMore;
        hasMore = 0;
        Container container;
        // Looks at the last child of the previous list for an option whose text ends in ">>>",
        // that is, whether the page shown before had a next button.
        if (contentPanel.size() > 0 && contentPanel.get(0) instanceof Container && (container = (Container) contentPanel.get(0)).get(container.size() - 1) instanceof Container) {
            Container last;
            int count = (last = (Container) container.get(container.size() - 1)).size();
            for (int j = 0; j < count; j++) {
                OptionItem option;
                if (last.get(j) instanceof OptionItem) {
                    if ((option = (OptionItem) last.get(j)).text.endsWith(">>>")) {
                        hasMore = 1;
                        break;
                    }
                }
            }
        }
        contentPanel.clear();
        Container built;
        int pageValue;
        switch (mode) {
            default:
                // Read-only lists get sendCommand and no second action; other lists get submit and
                // search.
                if (readOnlyFlag == 0) {
                    built = Dialogs.buildList(this.items, null, submitCommand, searchOptionCommand, 0, 0, contentPanel.width - (contentPanel.padding << 1), contentPanel.height - (contentPanel.padding << 1));
                } else {
                    built = Dialogs.buildList(this.items, null, sendCommand, null, 0, 0, contentPanel.width - (contentPanel.padding << 1), contentPanel.height - (contentPanel.padding << 1));
                }
                pageValue = ProfileScreen.currentPage;
                break;
            case 1:
                built = Dialogs.buildList(this.items, null, firstFilterCommand, secondFilterCommand, 0, 0, contentPanel.width - (contentPanel.padding << 1), contentPanel.height - (contentPanel.padding << 1));
                pageValue = ProfileScreen.subPage;
                break;
            case 2:
                built = Dialogs.buildList(this.items, null, null, null, 0, 0, contentPanel.width - (contentPanel.padding << 1), contentPanel.height - (contentPanel.padding << 1));
                pageValue = ProfileScreen.thirdPage;
                break;
        }
        if (!list.isEmpty() && list != null) {
            int pageNow = pageValue;
            Container pager = new LevelLabel(this, pageNow);
            pager.setBounds(0, 0, built.width, 20);
            // Pager buttons are a third of the width less one pixel each, so a 240-pixel panel
            // gives 79-pixel buttons at the left and right ends.
            int half = (contentPanel.width / 3) - 1;
            if (pageNow != 0) {
                OptionItem button = new OptionItem("<<<");
                button.setBounds(0, 0, half, 20);
                button.align = 20;
                button.command = new Command2(40, StakeWatcher.getLabel(337), this);
                pager.add(button);
            }
            // Next shows on an exactly full page, or after removePendingItem shortened a page that
            // had a next button. With pageStep 10, 10 items show it, and 9 left after a removal
            // keep it.
            if (this.items.size() == pageStep || (hasMore != 0 && pendingRefresh)) {
                showNext = true;
                OptionItem button2 = new OptionItem(">>>");
                button2.setBounds(pager.width - half, 0, half, 20);
                button2.align = 24;
                button2.command = new Command2(39, StakeWatcher.getLabel(337), this);
                pager.add(button2);
            } else {
                showNext = false;
            }
            if (showNext || pageNow > 0) {
                built.add(pager);
            }
            built.setLayout(1);
            contentPanel.add(built);
            contentPanel.focus();
            pendingRefresh = false;
            return;
        }
        // On an empty page, a notice replaces the rows and no pager is built.
        TextLabel empty;
        (empty = new TextLabel(StakeWatcher.getLabel(305)))
                .setBounds(0, 0, built.width, 30);
        empty.font = Resources.boldFont;
        empty.align = 17;
        built.add(empty);
        contentPanel.add(built);
        // The back command 1000 lets the user leave an empty search result or return from an empty
        // later page.
        if (isLoading || pageValue > 0) {
            rightCommand = new Command2(1000, StakeWatcher.getLabel(21), this);
        } else {
            rightCommand = null;
        }
    }

    /**
     * White backdrop for the item list, placed under the title bar and shortened by two title-bar
     * heights.
     */
    private void createContentPanel() {
        contentPanel = new WhiteBackdrop(this);
        content.add(contentPanel, false);
        contentPanel.setBounds(0, ThemePainter.titleBarHeight, content.width, content.height - (ThemePainter.titleBarHeight << 1));
        contentPanel.setLayout(1);
    }

    /**
     * Lets other code decide whether the next close in the modeTwo list leaves the screen.
     */
    public static void setAwaitingConfirm(boolean awaiting) {
        ProfileScreen.awaitingConfirm = awaiting;
    }

    /**
     * Static accessor for the private headerBar of the given screen.
     */
    static OptionItem getHeaderBar(ProfileScreen screen) {
        return screen.headerBar;
    }

    /**
     * Sets the static paging, selection and layout fields to their start values. The static
     * initializer calls it, and it must run again after clears before a screen is built, since
     * clears leaves currentProfile null and the page sizes at 0.
     */
    public static void cinitclone() {
        currentProfile = new ProfileData();
        pageThreshold = 3;
        pageSize = 10;
        pageStep = 10;
        selectedEntryId = -1;
        selectedReplyId = -1;
        mode = 0;
        modeTwo = 1;
        modeThree = 2;
        modeFour = 3;
        currentPage = 0;
        awaitingConfirm = false;
        subPage = 0;
        thirdPage = 0;
        showNext = true;
        marginX = 36;
        marginY = 45;
        limit = 10;
        lastReplyId = -1;
        pendingRefresh = false;
    }

    /**
     * Resets every static field to zero, false or null, including screenMode, readOnlyFlag and
     * unreadCount, which cinitclone leaves alone.
     */
    public static void clears() {
        currentProfile = null;
        pageThreshold = 0;
        pageSize = 0;
        pageStep = 0;
        screenMode = 0;
        readOnlyFlag = 0;
        selectedEntryId = 0;
        selectedReplyId = 0;
        unreadCount = 0;
        mode = 0;
        modeTwo = 0;
        modeThree = 0;
        modeFour = 0;
        currentPage = 0;
        awaitingConfirm = false;
        subPage = 0;
        thirdPage = 0;
        showNext = false;
        marginX = 0;
        marginY = 0;
        limit = 0;
        lastReplyId = 0;
        pendingRefresh = false;
    }

    static {
        // Runs when the class is loaded, before any instance exists.
        Static.regClass(33);
        cinitclone();
    }
}
