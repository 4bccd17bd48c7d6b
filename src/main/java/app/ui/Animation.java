package app.ui;

public abstract class Animation {
    public boolean visible = false;
    public boolean finished;

    public abstract void render();

    public abstract void update(long time);

    public void finish() {
        this.finished = true;
    }
}
