package app.ui;

/**
 * A value that follows its target smoothly: each update moves it half the way there (the way
 * LoginScreen eases its scroll), so a camera that is given a new target glides to it instead
 * of jumping. The world screen keeps one per camera axis; the racing mini-game scrolls its
 * track with two.
 */
public final class SmoothValue {
    public int value;
    public int target;

    public final void update() {
        int distance = target - value;
        if (distance == 0) {
            return;
        }
        int step = distance >> 1;
        if (step == 0) {
            step = distance;
        }
        value += step;
    }
}
