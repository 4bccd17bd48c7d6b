/*
 * Shows a paged player list of one of three kinds, chosen by gameType. Kinds 0 and 1 page through
 * the lists requested by GameController.showStrongestList and showRichestList, and kind 2 lets the
 * selected player be poked. The left soft key opens a menu of that kind's commands. onCommand
 * turns each command id into a page request, an info view or a poke. setUsers is the callback that
 * fills the list and stores the page and sort order that later requests reuse.
 */
package app.ui;

import java.util.Vector;

public final class UserListScreen extends Screen {
    /**
     * 0 and 1 select the paged list requests and 2 the poke list; the value decides which commands
     * are created.
     */
    private int gameType;

    private ListBox userList;

    /**
     * Page number set by setUsers and changed before each page request.
     */
    private int page;

    private MenuItem2 cmdRefresh;

    private MenuItem2 cmdBack;

    private MenuItem2 cmdInvite;

    private MenuItem2 cmdKick;

    private MenuItem2 cmdNext;

    private MenuItem2 cmdFriend;

    private MenuItem2 cmdPoke;

    /**
     * Sort order set by setUsers and sent back only with kind 0 requests.
     */
    private byte sortOrder;

    public UserListScreen(int paramInt, String paramString) {
        super(true);
        this.screenName = "USER_LIST_SCREEN";
        this.gameType = paramInt;
        this.title = paramString;
        this.cmdRefresh = new MenuItem2(1, GameStrings.getText(197), this);
        this.cmdBack = new MenuItem2(2, GameStrings.getText(50), this);
        this.leftCommand = this.cmdRefresh;
        this.rightCommand = this.cmdBack;
        this.userList = new ListBox(44, 0, Painter.titleHeight, Display2.width,
                Display2.height - Painter.titleHeight - Painter.softKeyBarHeight,
                null);
        this.userList.setBounds(0, Painter.titleHeight, Display2.width,
                Display2.height - Painter.titleHeight - Painter.softKeyBarHeight);
        this.userList.locked = true;
        this.userList.wrapAround = true;
        addWidget(this.userList);
        // onCommand matches ids 1 to 7. Each kind creates only its own commands and sets its own
        // item as the list's emptyCommand.
        switch (paramInt) {
            case 0:
            case 1:
                this.cmdKick = new MenuItem2(3, GameStrings.getText(207), this);
                this.cmdNext = new MenuItem2(4, GameStrings.getText(263), this);
                this.cmdFriend = new MenuItem2(5, GameStrings.getText(374), this);
                this.cmdInvite = new MenuItem2(6, GameStrings.getText(166), this);
                this.userList.emptyCommand = this.cmdInvite;
                return;
            case 2:
                this.cmdFriend = new MenuItem2(5, GameStrings.getText(374), this);
                this.cmdPoke = new MenuItem2(7, GameStrings.getText(168), this);
                this.userList.emptyCommand = this.cmdPoke;
                return;
        }
    }

    public void setUsers(byte paramByte, int paramInt, Vector paramVector) {
        // With no users, emptyCommand is cleared so no item action is offered; otherwise the
        // kind's command is set again.
        if (paramVector == null || paramVector.isEmpty()) {
            this.userList.emptyCommand = null;
        } else {
            switch (this.gameType) {
                case 0:
                case 1:
                    this.userList.emptyCommand = this.cmdInvite;
                    break;
                case 2:
                    this.userList.emptyCommand = this.cmdPoke;
                    break;
            }
        }
        this.sortOrder = paramByte;
        this.page = paramInt;
        this.userList.setItems(paramVector);
        this.userList.refresh();
    }

    public void onCommand(Object paramObject) {
        Object[] objects = (Object[]) paramObject;
        MenuItem2 menuItem2 = (MenuItem2) objects[0];
        Vector vector;
        switch (menuItem2.id) {
            // Friend always comes first and back always last. For kinds 0 and 1, id 3 is added,
            // and id 4 is added only past page 0.
            case 1:
                vector = new Vector();
                vector.addElement(this.cmdFriend);
                switch (this.gameType) {
                    case 0:
                    case 1:
                        vector.addElement(this.cmdKick);
                        if (this.page > 0)
                            vector.addElement(this.cmdNext);
                        break;
                }
                vector.addElement(this.cmdBack);
                showMenu(vector, 0);
                return;
            case 2:
                showScreen((Screen) null);
                return;
            case 3:
                switch (this.gameType) {
                    case 0:
                        // The pre-increment stores the new page before requesting it, so from page
                        // 2 this asks for page 3.
                        GameController.showStrongestList(++this.page, this.sortOrder);
                        return;
                    case 1:
                        GameController.showRichestList(++this.page);
                        return;
                }

                return;
            case 4:
                // Goes back one page, never below 0; from page 2 this asks for page 1.
                if (this.page > 0)
                    switch (this.gameType) {
                        case 0:
                            GameController.showStrongestList(--this.page, this.sortOrder);
                            return;
                        case 1:
                            GameController.showRichestList(--this.page);
                            return;
                    }

                return;
            case 5:
                // Kinds 0 and 1 reload the current page. Kind 2 instead closes the dialog and
                // sends request 1301.
                if (this.page >= 0)
                    switch (this.gameType) {
                        case 0:
                            GameController.showStrongestList(this.page, this.sortOrder);
                            return;
                        case 1:
                            GameController.showRichestList(this.page);
                            return;
                        case 2:
                            Dialog2.close();
                            Network.sendRequest(1301);
                            return;
                    }

                return;
            case 6:
                if (this.userList.getSelectedItem() != null)
                    GameController.showInfo(((Player3) this.userList.getSelectedItem()).id);
                return;
            case 7:
                if (this.userList.getSelectedItem() != null) {
                    Dialog2.close();
                    Network.sendPoke(((Player3) this.userList.getSelectedItem()).id);
                }
                // The screen is closed whether or not an item was selected.
                showScreen((Screen) null);
                return;
        }
        super.onCommand(paramObject);
    }
}
