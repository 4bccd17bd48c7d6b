/*
 * Abstract animation base: subclasses supply render and update; start only sets running, not
 * visible.
 */
package app.ui;

public abstract class Animation {
    public boolean visible = false;
    public boolean running;

    public abstract void render();

    public abstract void update(long time);

    public void start() {
        this.running = true;
    }
}
