/**
 * Holds per-session timer and status fields and works out the remaining time in a five-step
 * countdown from wall-clock time. startMillis marks when the current run began, spent holds
 * seconds counted before that, and duration is the total length in seconds. updateTimer combines
 * these into stepIndex (0 to 5), remaining minutes and seconds, and percent. reset clears the
 * fields, sets volume to 100 and timeLimit to 60, and leaves state at 0, so updateTimer does
 * nothing until state changes. duration must be nonzero before updateTimer runs with an active
 * state, since it divides by it.
 */
public final class TimerState {
    public int timeLimit;
    public int slot;
    public String label;
    public byte tier;
    public byte stage;
    public byte kind;

    public byte stepIndex;
    public byte percent;

    public byte remMinutes;
    public byte remSeconds;
    public long stampMillis;

    public byte rank;
    public int count;
    public int duration;
    public byte lives;
    public int spent;

    public byte volume;
    public int state;
    public int elapsedSeconds;

    public byte mode;
    public byte level;
    public byte health;
    private int remaining;
    public long startMillis;
   
    
    public final void updateTimer() {
        // States 0 and -1 are idle, so nothing is recomputed.
        if (this.state == 0 || this.state == -1) {
            return;
        }
        
       // Length of one step in whole seconds. For example, a duration of 300 gives k = 60.
       int k=duration/5;
        this.elapsedSeconds = (int)((System.currentTimeMillis() - startMillis) / 1000L);
       int dur= spent+elapsedSeconds;
       
       // With spent 100, 30 seconds elapsed and duration 300, dur is 130 and stepIndex is 650 /
       // 300 = 2.
       stepIndex = (byte)((dur) *5/duration);

        if (stepIndex < 0) {
            stepIndex = 0;
        } else if (stepIndex > 5) {
            stepIndex = 5;
        }

       
        if (dur >= duration) {
            this.remaining = 0;
            this.remMinutes = 0;
            this.remSeconds = 0;
        } else {
            // Seconds left until the end of the current step. In the example above this is (2 + 1)
            // * 60 - 130 = 50. Util.toTimeParts splits it into remMinutes and remSeconds.
            this.remaining =((stepIndex+1)*k)-dur;
            byte[] time = Util.toTimeParts(this.remaining);
            this.remMinutes = time[0];
            this.remSeconds = time[1];
            // Uses only spent, not the current run, so spent 60 of duration 300 gives 20. Once dur
            // reaches duration, percent keeps its last value.
            this.percent = (byte)(spent * 100 / duration);
        }
    }
    
    
    public final void reset() {
        // startMillis, stampMillis and remaining keep their old values.
        this.state = 0;
        this.label = "";
        this.level = 0;
        this.health = 0;
        this.lives = 0;
        this.volume = 100;
        this.stepIndex = 0;
        this.count = 0;
        this.rank = 0;
        this.mode = 0;
        this.spent = 0;
        this.duration = 0;
        this.kind = 0;
        this.stage = 0;
        this.tier = 0;
        this.timeLimit = 60;
    }
}
