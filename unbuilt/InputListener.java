/**
 * Contract for screen components: lifecycle and per-frame callbacks, reset, and key and pointer
 * input, with boolean results for key calls.
 */
public interface InputListener
{

    public void onEnter();

    public void onLeave();

    public void onRefresh();

    public void update();

    public boolean keyPressed(int i, int j);

    public boolean keyAccepted(int i);

    public void reset();

    public void onPointerPressed(int i, int j);

    public void onPointerDragged(int i, int j);

    public void onPointerReleased(int i, int j);
}
