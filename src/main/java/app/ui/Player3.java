package app.ui;

import javax.microedition.lcdui.Image;

/**
 * A player of the game portal as the room and the lists see him: the seat he
 * holds at a table (or -1 when the seat is empty), his name, money, points and
 * level, and the label that carries his avatar on the table. Top lists and the
 * friend list to invite show players as list entries.
 * Base of the card hands (CardHand, Seat) and of the board-game counters.
 */
public class Player3 implements ItemInfo2 {

    /** Player id; -1 marks an empty seat. */
    public int id = -1;

    public String name = "";

    /** The name cut for narrow screens. */
    public String shortName = "";

    public boolean ready;

    public boolean online;

    public int avatarId;

    /** The number the lists send after the money. */
    public int level;

    /** The money as shown (formatted). */
    public String moneyText = "0";

    /** Level and progress derived from the points. */
    public LevelInfo stats = new LevelInfo();

    /** Where the player is, as a list shows it. */
    public PlayerDetail detail;

    /** The title the richest list gives. */
    public String title;

    /** Seat index on the table; -1 until placed. */
    public int slotIndex = -1;

    /** Passed his turn in this round. */
    public boolean passed;

    /** Round state the card games set. */
    public int status;

    private long cash;

    private int score;

    private TextLabel label;

    public final void setName(String name) {
        this.name = name;
        this.shortName = Random2.truncate(name, 7);
    }

    public final void setCash(long money) {
        this.cash = money;
        this.moneyText = Random2.format(money);
    }

    public final long getMoney() {
        return this.cash;
    }

    /** Applies a money change (a game's result). */
    public final void addScore(int amount) {
        setCash(this.cash + amount);
    }

    /** Applies the money change of a round's reward. */
    public final void setBalance(int change) {
        setCash(this.cash + change);
    }

    public final void setScore(int score) {
        this.score = score;
        this.stats.setPoints(score);
    }

    public final int getScore() {
        return this.score;
    }

    /** The label that shows the avatar on the table. */
    public final TextLabel getLabel() {
        if (this.label == null) {
            this.label = new TextLabel();
        }
        return this.label;
    }

    public final Image getIcon() {
        return Icons.getAvatar(this.id, this.avatarId);
    }

    public final Image getBadge() {
        return null;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.detail == null ? null : this.detail.text;
    }

    public final String getDetail() {
        return this.moneyText;
    }

    public final String getExtra() {
        return this.title;
    }
}
