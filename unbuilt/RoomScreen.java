/*
 * Base screen for a game table with several seats. It holds the seat list, the room and board ids,
 * the stake and the host seat, builds the soft-key menu items, and routes every menu command by
 * its numeric id through onCommand. Joining a table calls enter, which stores the seats and then
 * calls setCurrentSeat. That call compares the host id with the local id to decide which host or
 * guest items exist, then marks the host ready. Seat, ready and stake updates change the shared
 * Player3 entries in seats. The static drawSeat paints one occupant into a screen corner, and
 * showBubble places chat text near the speaker.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class RoomScreen extends Screen {

    /**
     * Player3 entries, one per table place. An entry whose id is -1 is an empty seat, which every
     * loop here that looks for other players skips. removeSeat turns an occupied entry back into
     * such an empty one.
     */
    public Vector seats;
    public byte roomId;
    public byte boardId;
    public int stake;
    /**
     * Holds the host's player id, not a list index. setCurrentSeat compares it with the local
     * player's id, and drawSeat compares it with each occupant's id to choose the host icon.
     */
    public int currentSeat;

    /**
     * While true, the leave command (id 2) goes through a confirmation dialog unless confirmed is
     * already set.
     */
    public boolean inGame;
    public boolean active;

    public long lastUpdate;

    protected long lastTick;
    protected int seatCount;

    // Common menu items.
    public MenuItem2 chatItem;
    
    public MenuItem2 playItem;
    public MenuItem2 leaveItem;

    public MenuItem2 inviteItem;
    public MenuItem2 kickItem;
    public MenuItem2 startItem;
    public MenuItem2 changeItem;
    public MenuItem2 stakeItem;
    public MenuItem2 standItem;
    public MenuItem2 buzzItem;
    public MenuItem2 cancelItem;
    protected boolean autoClose;
    protected int pendingCount;

    /**
     * Rebuilt by showSeatMenu with one entry per seat, each reset to -1 every time that menu
     * opens.
     */
    protected int[] seatChoices;
    protected int lastSlot;
    public boolean confirmed;

    // Maps each on-screen position to an index in seats.
    public int[] seatMap;

    /**
     * Layout scratch values written by every drawSeat call and shared by all instances. They keep
     * the last call's offsets and clamped photo width until the next call, or until clears sets
     * them to zero.
     */
    public static int drawX;
    private static int drawY;
    private static int photoWidth;

    public RoomScreen()
    {
        super(true);

        autoClose = true;
        confirmed = false;

        seats = new Vector();
        // Each item's numeric id selects its branch in onCommand: play is 1, leave 2, buzz 14 and
        // cancel 17. The chat item is built here without an id argument.
        chatItem = new MenuItem2(GameStrings.getText(262), this);
        playItem = new MenuItem2(1, GameStrings.getText(197), this);
        leaveItem = new MenuItem2(2, GameStrings.getText(111), this);
        buzzItem = new MenuItem2(14, "Buzz", this);
        cancelItem = new MenuItem2(17, GameStrings.getText(57), this);
        // Four on-screen positions, all pointing at seat index 0 until a subclass fills them.
        // showBubble reads all four, so each stored value must be a valid index into seats.
        seatMap = new int[4];

        defaultItem = playItem;
    }

    /**
     * Dispatches a menu selection. The argument is an Object array whose first element is the
     * chosen MenuItem2, and that item's id picks the branch. Any id not handled here goes to
     * Screen.onCommand. The ids come from items built in the constructor, in setCurrentSeat and in
     * the dialogs opened from this method.
     */
    public void onCommand(Object rawCmd)
    {
        Object[] temp = (Object[])rawCmd;
        MenuItem2 cmd = (MenuItem2)temp[0];

        switch (cmd.id)
        {
            case 1: {
                onPlay();
                break;
            }
            case 2: {
                // During a game, leaving needs an explicit confirmation unless confirmed is
                // already set. The confirm button carries id 15, which comes back here and calls
                // onBack.
                if (inGame && !confirmed) {
                    Dialog2.showConfirm(
                        GameStrings.getText(88),
                        new MenuItem2(
                            15, GameStrings.getText(400),
                            this
                        ),
                        null,
                        MenuItem2.cancelButton
                    );
                } else {
                    onBack();
                }
                break;
            }
            case 3: {
                // Id 3 is carried by the inviteItem built for the host, and it starts the game.
                // Only other occupied seats are counted, split into ready and not ready. Example:
                // two other players, one ready and one not, gives joinedSeats 1 and pendingSeats
                // 1, so the tooltip shows instead of a start request.
                int pendingSeats = 0;
                int joinedSeats = 0;
                for (int i = 0; i < seats.size(); i++)
                {
                    Player3 player = (Player3)seats.elementAt(i);
                    if (player.id != GameController.localPlayer.id && player.id != -1)
                    {
                        if (player.ready)
                            joinedSeats++;
                        else
                            pendingSeats++;
                    }
                }
                if (joinedSeats == 0 || pendingSeats > 0)
                {
                    Tooltip2.show(GameStrings.getText(228));
                }
                else
                {
                    // The local player's money must cover the stake. Only a strictly larger stake
                    // is refused, so money equal to the stake is enough.
                    if (stake > GameController.localPlayer.getMoney())
                    {
                        String message = GameStrings.getText(177);
                        Dialog2.showError(message, true);
                    }
                    else
                    {
                        // A waiting dialog is shown, then the start request goes out for this room
                        // and board.
                        Dialog2.showWaiting(GameStrings.getText(344), false);
                        Network.sendStart(roomId, boardId);
                    }
                }
                break;
            }
            case 4: {
                // Id 4 is carried by kickItem, which is built only for a non-host. It leads to the
                // subclass's onStandUp.
                onStandUp();
                break;
            }
            case 5: {
                // Id 5 is carried by startItem, which exists only for the host. The menu it opens
                // holds the stake and stand items.
                showMainMenu();
                break;
            }
            case 6: {
                Vector cmds = new Vector();
                // With exactly one seat no menu is shown. Otherwise every other occupied seat gets
                // an entry bound to a ChangeAction for that player.
                if (seats.size() != 1)
                {
                    for (int i = 0; i < seats.size(); i++)
                    {
                        Player3 player = (Player3)seats.elementAt(i);
                        if (player.id != GameController.localPlayer.id && player.id != -1)
                        {
                            cmds.addElement(
                                new MenuItem2(
                                    player.name,
                                    new ChangeAction(this, player)
                                )
                            );
                        }
                    }
                    showMenu(cmds, 0);
                }
                break;
            }
            case 7: {
                // Id 7 opens an input dialog (mode 1) for a new stake. Its OK button carries id
                // 12, which reads and sends the value.
                Dialog2.showInput(GameStrings.getText(240),
                          new MenuItem2(12, GameStrings.getText(241), this),
                          MenuItem2.cancelButton, 1);
                break;
            }
            case 8: {
                // Id 8 opens an input dialog (mode 3). Its OK button carries id 13, which sends
                // the typed text as a board message.
                Dialog2.showInput(GameStrings.getText(326),
                          new MenuItem2(13, GameStrings.getText(241), this),
                          MenuItem2.cancelButton, 3);
                break;
            }
            case 9: {
                showPlayerMenu();
                break;
            }
            case 10: {
                showSeatMenu();
                break;
            }
            case 11: {
                System.out.println("Get friend list to invite play with.");
                // Id 11 hides the open dialog before sending request 1301.
                Dialog2.hide();
                Network.sendRequest(1301);
                break;
            }
            case 12: {
                // Id 12 reads the stake typed into the current input dialog. Text that is not a
                // number makes parseInt throw; the catch swallows this and the dialog stays open.
                // A negative value also leaves early without closing it. Otherwise the dialog
                // closes first. Example: with money 500, an input of 500 is sent and an input of
                // 600 shows the error built from the player's money text.
                MessageDialog msg = (MessageDialog) Screen.current;
                try
                {
                    int points = Integer.parseInt(msg.textBox.getText());
                    if (points < 0) {
                        break;
                    }
                    ((Screen) Display2.getCurrent()).close();
                    if (points <= GameController.localPlayer.getMoney())
                    {
                        Network.sendStake(roomId, boardId, points);
                    }
                    else
                    {
                        String message = GameStrings.getText(21) + (((Player3) GameController.localPlayer).moneyText) + GameStrings.getText(322);
                        Dialog2.showError(message, true);
                    }
                }
                catch (Exception ex) { }
                break;
            }
            case 13: {
                // Id 13 sends the current dialog's text unchanged as a board message, then shows
                // an info dialog. Unlike id 12 it does no parsing.
                MessageDialog msg = (MessageDialog) Screen.current;
                Network.sendBoardMessage(roomId, boardId, msg.textBox.getText());
                Dialog2.showInfo(GameStrings.getText(327), true);
                break;
            }
            case 14: {
                Network.sendBuzz();
                break;
            }
            case 15: {
                onBack();
                break;
            }
            case 16: {
                // Id 16 is the acknowledgement button shown by onSeatLeft. If this screen is no
                // longer the one displayed, its parent link is cleared first, then the normal
                // leave path runs.
                if (!Display2.isCurrent(this)) {
                    setParent((Screen)null);
                }
                onBack();
                break;
            }
            case 17: {
                onSitDown();
                break;
            }
            default: {
                super.onCommand(rawCmd);
                break;
            }
        }
    }

    /**
     * Empty hook, called once from the static initializer.
     */
    public static void cinitclone()
    {
    }

/**
 * Zeroes the shared drawing scratch values written by drawSeat.
 */
public static void clears()
    {
        drawX = 0;
        drawY = 0;
        photoWidth = 0;
    }

    private void showPlayerMenu()
    {
        Vector items = new Vector();
        // Walks seats from the last index down, so kick entries appear in reverse seat order. The
        // local player and empty seats get no entry.
        for (int i = seats.size(); --i >=0; )
        {
            Player3 player = (Player3)seats.elementAt(i);
            if (player.id != GameController.localPlayer.id && player.id != -1)
            {
                items.addElement(new MenuItem2(player.name, new KickAction(this, player)));
            }
        }
        showMenu(items, 0);
    }

    private void showSeatMenu()
    {
        // One slot per seat, all -1, rebuilt on every call so choices from an earlier opening do
        // not carry over.
        seatChoices = new int[seats.size()];
        for (int i = 0; i < seats.size(); i++) {
            seatChoices[i] = -1;
        }

        Vector items = new Vector();
        // Menu order is fixed: the invite entry first, then one SeatAction per other occupied seat
        // in seat order, then the cancel entry last.
        items.addElement(new MenuItem2(GameStrings.getText(436), new InviteAction(this)));
        for (int i = 0; i < seats.size(); i++)
        {
            Player3 player = (Player3)seats.elementAt(i);
            if (player.id != GameController.localPlayer.id && player.id != -1)
            {
                items.addElement(new MenuItem2(player.name, new SeatAction(this, player)));
            }
        }
        items.addElement(new MenuItem2(GameStrings.getText(435), new CancelAction(this)));
        showMenu(items, 0);
    }

    /**
     * Called for id 1, the play item and the default item.
     */
    protected abstract void onPlay();

    protected void showMainMenu()
    {
        Vector items = new Vector();
        // stakeItem and standItem are built only when the local player is host. For anyone else
        // both fields are null when this runs.
        items.addElement(stakeItem);
        items.addElement(standItem);
        showMenu(items, 0);
    }

    public void onSeatLeft(int slot)
    {
        // Reacts only when the slot equals the local player's id; other slots are ignored here. An
        // open item list is dismissed through its onPlay and any popup is closed before the
        // acknowledgement dialog appears. That dialog's single button carries id 16.
        if (slot == GameController.localPlayer.id)
        {
            if (Screen.current instanceof ItemListScreen2)
            {
                Screen.current.onPlay();
            }
            if (popup != null)
            {
                closePopup();
            }
            Dialog2.showConfirm(
                GameStrings.getText(404),
                null,
                new MenuItem2(
                    16,
                    GameStrings.getText(241),
                    this
                ),
                null);
        }
    }

    /**
     * Called for id 17, the cancelItem built in the constructor.
     */
    protected abstract void onSitDown();

    protected abstract void onStandUp();

    /**
     * Seats are matched by player id, not by index. The scan runs backward and stops at the first
     * match, so only the last entry with that id changes. It does nothing if seats is null or no
     * id matches.
     */
    public final void setSeatReady(int seat, boolean ready)
    {
        if (seats == null)
            return;

        for (int i = seats.size(); --i >= 0; )
        {
            if (((Player3)seats.elementAt(i)).id == seat)
            {
                ((Player3)seats.elementAt(i)).ready = ready;
                break;
            }
        }
    }

    public final void clearSeatFlags()
    {
        // Clears ready on every seat. Unlike setSeatReady there is no null check, so seats must
        // already be set.
        for (int i = seats.size(); --i >= 0; )
        {
            ((Player3)seats.elementAt(i)).ready = false;
        }
    }

    /**
     * A new stake clears every ready flag, the host's included. Every other player must then be
     * marked ready again before id 3 will start the game.
     */
    public final void setStake(int stake)
    {
        this.stake = stake;
        for (int i = 0; i < seats.size(); i++)
        {
            ((Player3) seats.elementAt(i)).ready = false;
        }
    }

    /**
     * Leaves the board and requests the list named by the top history entry. The entry is popped
     * first. An empty history leaves location empty, which falls through to notifyListener. The
     * dialog is hidden and the leave message is sent before either list request.
     */
    protected void onBack()
    {
        String location = "";
        if (!Screen.history.isEmpty())
        {
            location = Screen.history.pop().toString();
        }
        Dialog2.hide();
        Network.sendLeave(roomId, boardId);
        if (location.equals("ROOMLIST"))
        {
            Network.requestRoomList();
        }
        else if (location.equals("BOARDLIST"))
        {
            Network.requestBoardList(roomId);
        }
        else
        {
            GameController.notifyListener();
        }
    }

    /**
     * Turns every entry whose id equals seat back into an empty seat, and keeps scanning after a
     * match. The team slot and sprite are cleared while the id is still intact, because
     * clearTeamSlot takes that id. Only then is id set to -1, after which the loops here skip the
     * entry. Null entries are skipped.
     */
    public void removeSeat(int seat)
    {
        for (int i = seats.size(); --i >= 0; )
        {
            Player3 player = (Player3)seats.elementAt(i);
            if (player == null)
                continue;

            if (player.id == seat)
            {
                ItemListScreen2.clearTeamSlot(player.id);
                // Reset all extended attributes.
                spriteLayer.remove(player.getSprite());
                player.getSprite().visible = false;
                player.getSprite().image = null;
                // Reset base attributes.
                player.id = -1;
                player.setName("");
                player.setMoney(0);
                player.ready = false;
            }
        }
    }

    public final void clearScreen()
    {
        // Fills the whole display with one fixed dark colour.
        Display2.graphics.setColor(0x250400);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
    }

    /**
     * Draws one occupant in the screen corner chosen by side: 2 and 4 top-right, 3 and 5 top-left,
     * 1 and 7 bottom-right, 0 and 6 bottom-left. Any other side sets the scratch values but draws
     * nothing. Null or id -1 players draw nothing at all. Text sits beside the photo, on the side
     * away from the screen edge.
     */
    public static void drawSeat(boolean playing, int side, Player3 player, int baseSlot, int currentSeat)
    {
        if (player == null || player.id == -1) {
            return;
        }
        Image photo = ImageCache2.getAvatar(player.id, player.avatarId);
        // The photo width is capped at 40 for placing text. Example: a 48-pixel avatar gives
        // photoWidth 40, so on a 240-wide screen with drawX 2 the right-side text anchors at 240 -
        // 40 - 2 = 198. No photo gives 0, so the text anchors at the edge offset.
        photoWidth = photo != null ? photo.getWidth() : 0;
        if (photoWidth > 40) {
            photoWidth = 40;
        }
        // Normal offsets are 2 pixels in from the side and a soft-key-height gap from the bottom.
        // Only the playing view with baseSlot 3 uses 10 and 73.
        if (!playing || baseSlot != 3) {
            drawX = 2;
            drawY = Layout.softKeyHeight;
        } else {
            drawX = 10;
            drawY = 73;
        }
        switch (side) {
            case 2:
            case 4:
            {
                if (photo != null)
                {
                    Display2.graphics.drawImage(
                        photo,
                        Display2.width - drawX,
                        1,
                        Graphics.RIGHT | Graphics.TOP
                    );
                }
                // Screens at least 240 wide get the full name, the status in the large font and a
                // labelled level line, one main-font height apart. Narrower screens get the short
                // name, and the status and an unlabelled level in the small font.
                if (Display2.width >= 240)
                {
                    Fonts.main.drawString(
                        Display2.graphics,
                        player.name,
                        Display2.width - photoWidth - drawX,
                        1,
                        Graphics.RIGHT | Graphics.TOP
                    );
                    ImageCache2.largeFont.drawString(
                        Display2.graphics,
                        player.statusText,
                        Display2.width - photoWidth - drawX,
                        Fonts.main.getHeight() + 1,
                        Graphics.RIGHT | Graphics.TOP
                    );
                    Fonts.main.drawString(
                        Display2.graphics,
                        GameStrings.getText(196) + ": " + player.levelInfo.level + "+" + player.levelInfo.percent + "%",
                        Display2.width - photoWidth - drawX,
                        2 * Fonts.main.getHeight() + 1,
                        Graphics.RIGHT | Graphics.TOP
                    );
                }
                else
                {
                    Fonts.main.drawString(
                        Display2.graphics,
                        player.shortName,
                        Display2.width - photoWidth - drawX,
                        1,
                        Graphics.RIGHT | Graphics.TOP
                    );
                    ImageCache2.smallFont.drawString(
                        Display2.graphics,
                        player.statusText,
                        Display2.width - photoWidth - drawX,
                        Layout.margin + Fonts.main.getHeight(),
                        Graphics.RIGHT | Graphics.TOP
                    );
                    ImageCache2.smallFont.drawString(
                        Display2.graphics,
                        player.levelInfo.level + "+" + player.levelInfo.percent + "%",
                        Display2.width - photoWidth - drawX,
                        Layout.margin + Fonts.main.getHeight() + 9,
                        Graphics.RIGHT | Graphics.TOP
                    );
                }
                // While playing, no host or ready marker is drawn. Otherwise the host, matched by
                // id against currentSeat, gets the host icon at y 40. Only non-hosts can show the
                // ready icon.
                if (playing)
                    break;
                if (player.id == currentSeat)
                {
                    Display2.graphics.drawImage(ImageCache2.hostIcon, Display2.width - drawX, 40,
                        Graphics.RIGHT | Graphics.TOP);
                }
                else
                {
                    if (player.ready)
                    {
                        Display2.graphics.drawImage(ImageCache2.readyIcon, Display2.width - drawX, 40,
                            Graphics.RIGHT | Graphics.TOP);
                    }
                }
                break;
            }
            case 3:
            case 5:
            {
                // Mirror of the top-right case, anchored at the left edge, with text starting
                // photoWidth + drawX from the left.
                if (photo != null)
                {
                    Display2.graphics.drawImage(
                        photo,
                        drawX,
                        1,
                        Graphics.LEFT | Graphics.TOP
                    );
                }
                if (Display2.width >= 240)
                {
                    Fonts.main.drawString(
                        Display2.graphics,
                        player.name,
                        photoWidth + drawX,
                        1,
                        Graphics.LEFT | Graphics.TOP
                    );
                    ImageCache2.largeFont.drawString(
                        Display2.graphics,
                        player.statusText,
                        photoWidth + drawX,
                        Fonts.main.getHeight() + 1,
                        Graphics.LEFT | Graphics.TOP
                    );
                    Fonts.main.drawString(
                        Display2.graphics,
                        GameStrings.getText(196) + ": " + player.levelInfo.level + "+" + player.levelInfo.percent + "%",
                        photoWidth + drawX,
                        2 * Fonts.main.getHeight() + 1,
                        Graphics.LEFT | Graphics.TOP
                    );
                }
                else
                {
                    Fonts.main.drawString(
                        Display2.graphics,
                        player.shortName,
                        photoWidth + drawX,
                        1,
                        Graphics.LEFT | Graphics.TOP
                    );
                    ImageCache2.smallFont.drawString(
                        Display2.graphics,
                        player.statusText,
                        photoWidth + drawX,
                        Layout.margin + Fonts.main.getHeight(),
                        Graphics.LEFT | Graphics.TOP
                    );
                    ImageCache2.smallFont.drawString(
                        Display2.graphics,
                        player.levelInfo.level + "+" + player.levelInfo.percent + "%",
                        photoWidth + drawX,
                        Layout.margin + Fonts.main.getHeight() + 9,
                        Graphics.LEFT | Graphics.TOP
                    );
                }
                if (playing)
                    break;
                if (player.id == currentSeat)
                {
                    Display2.graphics.drawImage(ImageCache2.hostIcon, drawX, 40, Graphics.LEFT | Graphics.TOP);
                }
                else
                {
                    if (player.ready)
                    {
                        Display2.graphics.drawImage(ImageCache2.readyIcon, drawX, 40, Graphics.LEFT | Graphics.TOP);
                    }
                }
                break;
            }
            case 7:
            case 1:
            {
                // Bottom corners anchor at the bottom edge, raised by drawY. The name line's
                // bottom sits 40 pixels above the photo's bottom.
                if (photo != null)
                {
                    Display2.graphics.drawImage(
                        photo,
                        Display2.width - drawX,
                        Display2.height - drawY,
                        Graphics.RIGHT | Graphics.BOTTOM
                    );
                }
                if (Display2.width >= 240)
                {
                    Fonts.main.drawString(
                        Display2.graphics,
                        player.name,
                        Display2.width - photoWidth - drawX,
                        Display2.height - 40 - drawY,
                        Graphics.RIGHT | Graphics.BOTTOM
                    );
                    ImageCache2.largeFont.drawString(
                        Display2.graphics,
                        player.statusText,
                        Display2.width - photoWidth - drawX,
                        Display2.height - drawY - 40 + Fonts.main.getHeight(),
                        Graphics.RIGHT | Graphics.BOTTOM
                    );
                    Fonts.main.drawString(
                        Display2.graphics,
                        GameStrings.getText(196) + ": " + player.levelInfo.level + "+" + player.levelInfo.percent + "%",
                        Display2.width - photoWidth - drawX,
                        Display2.height - drawY - 40 + 2 * Fonts.main.getHeight(),
                        Graphics.RIGHT | Graphics.BOTTOM
                    );
                }
                else
                {
                    Fonts.main.drawString(
                        Display2.graphics,
                        player.shortName,
                        Display2.width - photoWidth - drawX,
                        Display2.height - 40 - drawY,
                        Graphics.RIGHT | Graphics.BOTTOM
                    );
                    ImageCache2.smallFont.drawString(
                        Display2.graphics,
                        player.statusText,
                        Display2.width - photoWidth - drawX,
                        Display2.height - drawY - Fonts.main.getHeight() - 12,
                        Graphics.RIGHT | Graphics.BOTTOM
                    );
                    ImageCache2.smallFont.drawString(
                        Display2.graphics,
                        player.levelInfo.level + "+" + player.levelInfo.percent + "%",
                        Display2.width - photoWidth - drawX,
                        Display2.height - drawY - Fonts.main.getHeight() - 2,
                        Graphics.RIGHT | Graphics.BOTTOM
                    );
                }
                if (playing)
                    break;
                // In this corner the host icon is raised by the soft-key height, while the ready
                // icon is raised by the title height.
                if (player.id == currentSeat)
                {
                    Display2.graphics.drawImage(ImageCache2.hostIcon,
                                          Display2.width - drawX,
                                          Display2.height - Layout.softKeyHeight - 40,
                                          Graphics.RIGHT | Graphics.BOTTOM);
                }
                else if (player.ready)
                {
                    Display2.graphics.drawImage(ImageCache2.readyIcon,
                                          Display2.width - drawX,
                                          Display2.height - Layout.titleHeight - 40,
                                          Graphics.RIGHT | Graphics.BOTTOM);
                }
                break;
            }
            case 0:
            case 6:
            {
                // Bottom-left mirror of the previous case. Here both icons are raised by the
                // soft-key height.
                if (photo != null)
                {
                    Display2.graphics.drawImage(
                        photo,
                        drawX,
                        Display2.height - drawY,
                        Graphics.LEFT | Graphics.BOTTOM
                    );
                }
                if (Display2.width >= 240)
                {
                    Fonts.main.drawString(
                        Display2.graphics,
                        player.name,
                        photoWidth + drawX,
                        Display2.height - drawY - 40,
                        Graphics.LEFT | Graphics.BOTTOM
                    );
                    ImageCache2.largeFont.drawString(
                        Display2.graphics,
                        player.statusText,
                        photoWidth + drawX,
                        Display2.height - drawY - Fonts.main.getHeight() - 12,
                        Graphics.LEFT | Graphics.BOTTOM
                    );
                    Fonts.main.drawString(
                        Display2.graphics,
                        GameStrings.getText(196) + ": " + player.levelInfo.level + "+" + player.levelInfo.percent + "%",
                        photoWidth + drawX,
                        Display2.height - drawY - Fonts.main.getHeight(),
                        Graphics.LEFT | Graphics.BOTTOM
                    );
                }
                else
                {
                    Fonts.main.drawString(
                        Display2.graphics,
                        player.shortName,
                        photoWidth + drawX,
                        Display2.height - drawY - 40,
                        Graphics.LEFT | Graphics.BOTTOM
                    );
                    ImageCache2.smallFont.drawString(
                        Display2.graphics,
                        player.statusText,
                        photoWidth + drawX,
                        Display2.height - drawY - Fonts.main.getHeight() - 12,
                        Graphics.LEFT | Graphics.BOTTOM
                    );
                    ImageCache2.smallFont.drawString(
                        Display2.graphics,
                        player.levelInfo.level + "+" + player.levelInfo.percent + "%",
                        photoWidth + drawX,
                        Display2.height - drawY - Fonts.main.getHeight() - 2,
                        Graphics.LEFT | Graphics.BOTTOM
                    );
                }
                if (playing)
                    break;
                if (player.id == currentSeat)
                {
                    Display2.graphics.drawImage(
                        ImageCache2.hostIcon,
                        drawX,
                        Display2.height - Layout.softKeyHeight - 40,
                        Graphics.LEFT | Graphics.BOTTOM
                    );
                }
                else if (player.ready)
                {
                    Display2.graphics.drawImage(
                        ImageCache2.readyIcon,
                        drawX,
                        Display2.height - Layout.softKeyHeight - 40,
                        Graphics.LEFT | Graphics.BOTTOM
                    );
                }
                break;
            }
        }
    }

    /**
     * Stores the table just joined. seats must be assigned before setCurrentSeat, which walks that
     * list to mark the host ready.
     */
    public void enter(byte roomId, byte boardId, int seat, int stake, Vector seats)
    {
        System.out.println("I am in room and board: " + roomId + ", " + boardId);
        this.roomId = roomId;
        this.boardId = boardId;
        this.stake = stake;
        this.seats = seats;
        setCurrentSeat(seat);
    }

    public final void setCurrentSeat(int seat)
    {
        currentSeat = seat;
        // When the local player is host, items with ids 3, 5, 6, 7 and 8 are built and there is no
        // kick item. Anyone else gets only the id 4 item. The other set is nulled so a previous
        // role leaves no items behind.
        if (GameController.localPlayer.id == currentSeat)
        {
            // This player is seat host, so add extra options.
            kickItem = null;
            inviteItem = new MenuItem2(3, GameStrings.getText(343), this);
            startItem = new MenuItem2(5, GameStrings.getText(246), this);
            changeItem = new MenuItem2(6, GameStrings.getText(176), this);
            stakeItem = new MenuItem2(7, GameStrings.getText(323), this);
            standItem = new MenuItem2(8, GameStrings.getText(326), this);
        }
        else
        {
            // This player is not seat host.
            kickItem = new MenuItem2(4, GameStrings.getText(271), this);
            inviteItem = null;
            startItem = null;
            changeItem = null;
            stakeItem = null;
            standItem = null;
        }
        // Marks the host's entry ready, scanning from the end and stopping at the first match.
        for (int i = seats.size(); --i >= 0; )
        {
            if (((Player3)seats.elementAt(i)).id == currentSeat)
            {
                ((Player3)seats.elementAt(i)).ready = true;
                break;
            }
        }
    }

    /**
     * Returns the first occupant whose player id equals slot, or null when none matches. Null
     * entries are skipped.
     */
    public final Player3 findSeat(int slot)
    {
        for (int i = 0; i < seats.size(); i++)
        {
            Player3 player = (Player3)seats.elementAt(i);
            if (player != null && player.id == slot)
            {
                return player;
            }
        }
        return null;
    }

    /**
     * Subclass handler for seat updates; it receives a sub-code, a value array and a room id.
     */
    public abstract void onSeats(int subCode, int[] values, int roomId);

    public final void sendChat(String text)
    {
        // Shows the message locally through onChat under the local player's id, then sends it to
        // this room and board.
        onChat(GameController.localPlayer.id, text);
        Network.sendChat(roomId, boardId, text);
    }

    public abstract void onChat(int slot, String text);

    public abstract void onSeatUpdate(int slot, Player3 player);

    public abstract void onScore(int slot, int score);

    public abstract void onReady(int slot, boolean ready);

    /**
     * Places floating chat text near the speaker. The local player always uses position 0. Anyone
     * else is searched through seatMap positions 0 to 3; if none matches, the loop leaves slot at
     * 4, which falls to the centred default. A seatMap value outside seats makes elementAt throw.
     */
    public final void showBubble(int seat, String message)
    {
        int slot = 0;
        if (seat != GameController.localPlayer.id)
        {
            for (; slot < 4; slot++)
            {
                if (((Player3)seats.elementAt(seatMap[slot])).id == seat)
                {
                    break;
                }
            }
        }

        // In game types 1, 5, 8 and 9, every speaker other than the local player is placed at
        // position 2, whatever the search found.
        switch (GameController.gameType)
        {
            case 1:
            case 5:
            case 8:
            case 9:
            {
                if (seat != GameController.localPlayer.id)
                {
                    slot = 2;
                }
                break;
            }
        }

        int direction;
        int locationX;
        int locationY;

        // Each position picks a direction and coordinates. Game types 3 and 12 use fixed corner
        // spots; the others use spots around the centre with a small jitter from the frame
        // counter. Example: frame 7 gives 7 % 4 = 3, so on a 320-high screen position 0 gets y =
        // 320 - 100 + 15 = 235.
        switch (slot)
        {
            case 0: {
                // Player is in current view-point.
                direction = -1;
                locationY = Display2.height - 100 + 5 * (Display2.frame % 4);
                if (GameController.gameType != 3
                  && GameController.gameType != 12)
                {
                    // Horizontal jitter steps by 10 pixels from 0 to 50. Example: frame 7 gives 7
                    // % 6 = 1, so x = centerX - 30 + 10 = centerX - 20.
                    locationX = Display2.centerX - 30 + 10 * (Display2.frame % 6);
                }
                else
                {
                    locationX = 30;
                }
                break;
            }
            case 1: {
                direction = -1;

                if (GameController.gameType != 3
                  && GameController.gameType != 12)
                {
                    locationY = Display2.centerY - 50 + 5 * (Display2.frame % 4);
                }
                else
                {
                    locationY = Display2.height - 100;
                }
                locationX = Display2.width - 30;
                break;
            }
            case 2: {
                direction = 1;
                locationY = 20 + 5 * (Display2.frame % 4);
                if (GameController.gameType != 3
                  && GameController.gameType != 12)
                {
                    locationX = Display2.centerX;
                }
                else
                {
                    locationX = Display2.width - 30;
                }
                break;
            }
            case 3: {
                locationX = 30;
                if (GameController.gameType != 3
                  && GameController.gameType != 12)
                {
                    locationY = Display2.centerY - 50 + 5 * (Display2.frame % 4);
                    direction = -1;
                }
                else
                {
                    locationY = 20;
                    direction = 1;
                }
                break;
            }
            // Speakers not found in seatMap appear centred, 60 pixels above the middle, with
            // direction 0.
            default: {
                direction = 0;
                locationX = Display2.centerX;
                locationY = Display2.centerY - 60;
                break;
            }
        }
        Effects.show(message, locationX, locationY, direction);
    }

    static
    {
        // Runs once when the class loads: it registers the class under 37, then calls the empty
        // hook.
        Static.regClass(37);
        cinitclone();
    }
}
