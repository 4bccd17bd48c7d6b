/*
 * A player entry for lists. Its setters store numeric values together with formatted text copies,
 * and the getters return those texts, with cashText as the price and extraText as the detail. The
 * icon falls back to a default avatar, only kind 2 gets a badge, and the name is annotated on the
 * chat screen.
 */
import javax.microedition.lcdui.Image;

public final class Player2 implements ListEntry2 {
    public String name;
    public byte kind;
    public byte flagA, flagB;
    /**
     * Stays -1, with cashText null, until setCash is called.
     */
    public long cash = -1;
    public String cashText;
    public long balance;
    public String balanceText;
    public long amount;
    public String amountText;
    public int level;
    /**
     * Follows setLevel; for example, level 12 gives "12".
     */
    public String rankText = "0";

    public int iconIndex;
    public int index;
    public int gridX, gridY, gridZ;
    public int category;
    public int playCount;
    public int winCount;
    public int loseCount;

    public String info;
    public String extraText;

    public boolean isOwner = false;

    public Player2() {
        new EmptyHolder();
        extraText = null;
    }

    /**
     * Assumes the displayed screen is a Screen. For example, an owner named abc appears as "abc
     * (Chủ phòng)" on the chat screen.
     */
    public final String getName() {
        Screen screen = (Screen) Display2.getCurrentScreen();
        // the room owner is marked only on the chat screen
        if (screen.screenName.equals("CHATSCREEN")) {
            return (this.isOwner ? (this.name + " (Chủ phòng)") : this.name);
        } else {
            return this.name;
        }
    }

    public final void setName(String username) {
        this.name = username;
        Util.truncate(username, 7);
    }

    public final String toString() {
        return this.name;
    }

    /**
     * The seat number is stored in gridZ.
     */
    public final void setPosition(int x, int y, int seat) {
        this.gridX = x;
        this.gridY = y;
        this.gridZ = seat;
        new StringBuffer().append(this.gridX).append("/").append(this.gridY).toString();
    }

    public final void setFlags(byte a, byte b) {
        flagA = a;
        flagB = b;
    }

    public final void setLevel(int level) {
        this.level = level;
        rankText = String.valueOf(level);
    }

    /**
     * Negative input is clamped, so -5 is stored as 0 and cashText is formatted from 0.
     */
    public final void setCash(long cash) {
        this.cash = cash;
        if (this.cash < 0) {
            this.cash = 0;
        }
        String cashString = Util.formatNumber(this.cash);
        this.cashText = cashString;
        new StringBuffer().append(cashString).append(" ").append(AmountFieldListener.getLabel(25)).toString();
    }

    /**
     * Unlike setCash, this keeps negative values as given.
     */
    public final void setBalance(long balance) {
        this.balance = balance;
        String text = Util.formatNumber(this.balance);
        this.balanceText = text;
    }

    /**
     * Also keeps negative values, and amountText is formatted from the stored value.
     */
    public final void setAmount(long amount) {
        this.amount = amount;
        String amountString = Util.formatNumber(this.amount);
        this.amountText = amountString;
    }

    public final Image getIcon() {
        // Falls back to the default avatar when no avatar exists at iconIndex.
        Image image = (Assets.getAvatar(this.iconIndex) != null ? Assets.getAvatar(this.iconIndex) : Assets.defaultAvatar);
        return image;
    }

    public final Image getBadgeIcon() {
        // Only kind 2 gets the owner badge.
        if (this.kind == 2) {
            return Assets.ownerBadge;
        } else {
            return null;
        }
    }

    public final String getDetail() {
        return this.extraText;
    }

    public final String getPrice() {
        return this.cashText;
    }

    public final String getStatus() {
        return null;
    }
}
