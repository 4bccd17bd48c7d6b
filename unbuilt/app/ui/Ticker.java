/*
 * Base for timed updaters with pause and finish flags, plus abstract update and reset.
 */
package app.ui;

public abstract class Ticker {
    public boolean paused = false;
    public boolean finished;

    public void finish() {
        finished = true;
    }

    public abstract void update(long dt);

    public abstract void reset();
}
