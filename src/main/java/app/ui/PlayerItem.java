/*
 * Represents one player as an entry in a list, supplying name, icon, lock badge, description and
 * detail text through ItemInfo2. Setters store numeric values and cache their formatted text, so
 * each text field is current only after its setter has run; balanceText stays null until
 * setBalance is called.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class PlayerItem implements ItemInfo2 {

    public int ownerId;
    public int winCount;
    public int lossCount;
    public int drawCount;
    public int rank;
    public int mapId;
    public byte kind;
    public byte team;
    public byte side;
    public int transitionId;
    public int remaining;
    /** Duration of the item last chosen in the item list (ItemListScreen). */
    public int score;
    public int imageIndex;
    public String nick;
    public String title;
    public int status;
    public boolean online;
    public long coins;
    public long stake;
    /**
     * -1 means no balance has been set yet; after any setBalance call it is 0 or more.
     */
    public long balance = -1;
    public String balanceText;
    /**
     * Matches the default rank of 0 until setRank replaces both.
     */
    public String rankText = "0";
    public String coinsText;
    public String stakeText;
    public String extraText;

    public final String getName() {
        BaseScreen screen = (BaseScreen) Display2.getCurrent();
        // Only on the screen named CHATSCREEN does an online player get the fixed suffix;
        // elsewhere, or when offline, the plain nick is returned, and the cast requires the
        // current display to be a BaseScreen.
        if (screen.screenName.equals("CHATSCREEN")) {
            if (online) {
                return new StringBuffer().append(nick).append(" (Chủ phòng)").toString();
            } else {
                return nick;
            }
        } else {
            return nick;
        }
    }

    /**
     * Constructor method.
     */
    public PlayerItem() {
        new GameStub();
        online = false;
        extraText = null;
    }

    public final void setNick(String newNick) {

        nick = newNick;
        FormatUtil.truncateText(newNick, 7);

    }

    public final String toString() {
        return nick;
    }

    /**
     * This method sets the win, loss and draw counts.
     */
    public final void setPosition(int w, int l, int d) {
        winCount = w;
        lossCount = l;
        drawCount = d;
        new StringBuffer().append(winCount).append("/").append(lossCount).toString();
    }

    public final void setType(byte team, byte side) {
        this.team = team;
        this.side = side;
    }

    public final void setRank(int newRank) {
        rank = newRank;
        rankText = String.valueOf(rank);
    }

    /**
     * This method updates the balance, which never goes below zero.
     */
    public final void setBalance(long bal) {

        balance = bal;

        // Negative input is clamped, e.g. -500 is stored as 0 and balanceText becomes the
        // formatted 0.
        if (balance < 0) {
            balance = 0;
        }
        String str = FormatUtil.formatThousands(balance);
        balanceText = str;
        new StringBuffer().append(str).append(" ").append(StakeWatcher.getLabel(25)).toString();

    }

    public final void setCoins(long coins) {
        this.coins = coins;
        coinsText = FormatUtil.formatThousands(this.coins);
    }

    public final void setStake(long stake) {
        this.stake = stake;
        stakeText = FormatUtil.formatThousands(this.stake);
    }

    /**
     * The overridden implementation from the
     * <code>ItemInfo2</code> interface.
     */
    public final Image getIcon() {
        // Falls back to Resources.defaultIcon when no icon exists for imageIndex; a successful
        // lookup runs twice.
        return Resources.getIcon(imageIndex) == null ? Resources.defaultIcon
                : Resources.getIcon(imageIndex);
    }

    /**
     * The default implementation from the <code>ItemInfo2</code> interface.
     */
    public final Image getBadge() {
        // Kind 2 shows the lock icon as its badge; every other kind has none.
        if (kind == 2) {
            return Resources.lockIcon;
        } else {
            return null;
        }
    }

    /**
     * The default implementation from the <code>ItemInfo2</code> interface.
     */
    public final String getDescription() {
        return extraText;
    }

    /**
     * The text cached by setBalance, so null before its first call.
     */
    public final String getDetail() {
        return balanceText;
    }

    public final String getExtra() {
        return null;
    }
}
