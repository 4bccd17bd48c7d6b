package app.ui;

/**
 * A player's level as the table shows it ("Cấp value+percent%"): the level,
 * the progress towards the next one and the points that level spans.
 * Each level spans 100 points more than the one before.
 */
public final class LevelInfo {

    public int value;

    public int percent;

    public int maxPoints = 100;

    public final void setPoints(int points) {
        int level = 0;
        int span = 100;
        if (points < 0) {
            points = 0;
        }
        while (points >= span) {
            points -= span;
            level++;
            span += 100;
        }
        this.value = level;
        this.maxPoints = span;
        this.percent = points * 100 / span;
    }
}
