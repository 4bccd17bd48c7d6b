/*
 * Tracks a timed stage split into five equal steps, along with assorted status fields. When status
 * is neither 0 nor -1, updateTimer works out the current step and the time left in it. Worked
 * example: totalTime 100, baseTime 10 and 25 seconds elapsed give passed 35, level 1, stepTime 20,
 * and remaining 2*20-35 = 5.
 */
package app.ui;

public final class LevelTimer
{
    public int timeLimit;
    public int count;
    public String label;
    public int status;
    public byte tier;
    public byte rank;
    public byte mode;
    public byte flag;
    public byte phase;
    public byte stage;
    public byte quality;
    public int points;
    public int baseTime;
    public int totalTime;
    public byte lives;
    public byte step;
    public byte level;
    private int remaining;
    public byte minutes;
    public byte seconds;
    public byte percent;
    public int elapsedSeconds;
    public long startMillis;
    public long lastMillis;
    
    public final void updateTimer() {
        // Status 0 (what reset sets) and -1 leave every field untouched.
        if (this.status != 0 && this.status != -1) {
            final int stepTime = this.totalTime / 5;
            this.elapsedSeconds = (int)((System.currentTimeMillis() - this.startMillis) / 1000L);
            final int passed = this.baseTime + this.elapsedSeconds;
            // The level is clamped to 0..5, and reaching totalTime zeroes the countdown.
            this.level = (byte)(passed * 5 / this.totalTime);
            if (this.level < 0) {
                this.level = 0;
            }
            else if (this.level > 5) {
                this.level = 5;
            }
            if (passed >= this.totalTime) {
                this.remaining = 0;
                this.minutes = 0;
                this.seconds = 0;
                return;
            }
            this.remaining = (this.level + 1) * stepTime - passed;
            final byte[] splitDuration = FormatUtil.splitDuration(this.remaining);
            this.minutes = splitDuration[0];
            this.seconds = splitDuration[1];
            // The percentage is computed from baseTime alone, not from the elapsed time.
            this.percent = (byte)(this.baseTime * 100 / this.totalTime);
        }
    }
    
    /**
     * Resets the fields to defaults: quality 100, timeLimit 60, status 0 (which pauses
     * updateTimer).
     */
    public final void reset() {
        this.status = 0;
        this.label = "";
        this.tier = 0;
        this.phase = 0;
        this.stage = 0;
        this.quality = 100;
        this.level = 0;
        this.points = 0;
        this.rank = 0;
        this.flag = 0;
        this.baseTime = 0;
        this.totalTime = 0;
        this.mode = 0;
        this.step = 0;
        this.lives = 0;
        this.timeLimit = 60;
    }
}
