/*
 * Shows a paged list of users in one of three modes fixed at construction. In modes 0 and 1, menu
 * entries request the next, previous or current page through GameController.showStrongestList or
 * showRichestList, and selecting a row asks for that user's info; in mode 2, refresh sends a code
 * and the row command sends the selected id through Actions.sendBoardId. setItems stores the sort
 * key and page index that those requests reuse and loads the rows.
 */
package app.ui;

import java.util.Vector;

// Paged user list screen
public final class UserListScreen extends BaseScreen {

    private Command2 addCommand;
    private Command2 backCommand;
    private Command2 kickCommand;
    private Command2 inviteCommand;
    private Command2 promoteCommand;
    private Command2 refreshCommand;
    private Command2 unbanCommand;

    /**
     * 0, 1 or 2; any other value creates no page, refresh or row commands.
     */
    private int mode;
    private ListBox userList;
    /**
     * Kept from setItems, so page requests resend the same sort key and start from the last page
     * index.
     */
    private byte sortKey;
    private int pageIndex;

    public UserListScreen(int nMode, String subtitle) {
        super(true);
        screenName = "USER_LIST_SCREEN";

        mode = nMode;
        this.title = subtitle;

        addCommand = new Command2(1, GameStrings.getMessageText(197), this);
        backCommand = new Command2(2, GameStrings.getMessageText(50), this);

        leftCommand = addCommand;
        rightCommand = backCommand;

        userList = new ListBox(44, 0
                , ThemePainter.titleBarHeight, Display2.width, Display2.height - ThemePainter.titleBarHeight - ThemePainter.footerHeight
                , null);
        userList.setBounds(0, ThemePainter.titleBarHeight, Display2.width, Display2.height - ThemePainter.titleBarHeight - ThemePainter.footerHeight);
        userList.locked = true;
        userList.scrollable = true;
        addWidget(userList);

        // Commands 3 to 6 exist only in modes 0 and 1, and 7 only in mode 2.
        switch (mode) {
            case 0:
            case 1:
                inviteCommand = new Command2(3, GameStrings.getMessageText(207), this);
                promoteCommand = new Command2(4, GameStrings.getMessageText(263), this);
                refreshCommand = new Command2(5, GameStrings.getMessageText(374), this);
                kickCommand = new Command2(6, GameStrings.getMessageText(166), this);
                userList.command = kickCommand;
                break;
            case 2:
                refreshCommand = new Command2(5, GameStrings.getMessageText(374), this);
                unbanCommand = new Command2(7, GameStrings.getMessageText(168), this);
                userList.command = unbanCommand;
        }

    }

    public final void setItems(byte sortKey, int pageIndex, Vector items) {
        // A null or empty page removes the row command; otherwise the command for the mode is put
        // back.
        if (items == null || items.isEmpty()) {
            userList.command = null;
        } else {
            switch (mode) {
                case 0:
                case 1:
                    userList.command = kickCommand;
                    break;
                case 2:
                    userList.command = unbanCommand;
            }
        }

        this.sortKey = sortKey;
        this.pageIndex = pageIndex;
        userList.setItems(items);
        userList.layout();
    }

    public final void perform(Object o) {
        Command2 cmd = (Command2) ((Object[]) o)[0];
        switch (cmd.id) {
            case 1:
                // The menu lists refresh, then in modes 0 and 1 next page and, past page 0 only,
                // previous page, and back last.
                Vector commands = new Vector();
                commands.addElement(refreshCommand);
                switch (mode) {
                    case 0:
                    case 1:
                        commands.addElement(inviteCommand);
                        if (pageIndex > 0) {
                            commands.addElement(promoteCommand);
                        }
                        break;
                }

                commands.addElement(backCommand);
                showMenu(commands, 0);
                break;
            case 2:
                setScreen((BaseScreen) null);
                break;
            case 3:
                switch (mode) {
                    case 0:
                        // pageIndex is incremented before the request, e.g. from page 2 the
                        // request is for page 3, and the field already holds 3.
                        GameController.showStrongestList(++pageIndex, sortKey);
                        return;
                    case 1:
                        GameController.showRichestList(++pageIndex);
                        return;
                }
                break;
            case 4:
                // The guard keeps the index from going below 0.
                if (pageIndex > 0) {
                    switch (mode) {
                        case 0:
                            GameController.showStrongestList(--pageIndex, sortKey);
                            return;
                        case 1:
                            GameController.showRichestList(--pageIndex);
                            return;
                    }
                }
                break;
            case 5:
                // Refresh re-requests the current page; in mode 2 it closes any dialog and sends
                // code 1301 instead.
                if (pageIndex >= 0) {
                    switch (mode) {
                        case 0:
                            GameController.showStrongestList(pageIndex, sortKey);
                            return;
                        case 1:
                            GameController.showRichestList(pageIndex);
                            return;
                        case 2:
                            Dialogs.close();
                            Actions.sendCode(1301);
                            return;
                    }
                }
                break;
            case 6:
                if (userList.getSelectedItem() != null) {
                    GameController.showInfo(((Player3) userList.getSelectedItem()).id);
                }
                break;
            case 7:
                // Sends the selected id, then calls setScreen(null) as back does, whether or not a
                // row was selected.
                if (userList.getSelectedItem() != null) {
                    Dialogs.close();
                    Actions.sendBoardId(((Player3) userList.getSelectedItem()).id);
                }
                setScreen((BaseScreen) null);
                break;
            default:
                super.perform(o);
                break;
        }
    }
}
