package app.ui;

/**
 * Input listener interface.
 */
public interface InputListener {
    /**
     * Handles the listener being covered by another one.
     */
    void onPause();

    /**
     * Handles the listener being added to the display.
     */
    void onShow();

    /**
     * Handles the listener coming back to the display.
     */
    void onResume();

    /**
     * Updates the listener.
     */
    void update();

    /**
     * Handles key down events.
     */
    boolean onKeyEvent(int type, int key);

    /**
     * Handles a key press.
     */
    boolean onKeyPress(int key);

    /**
     * Clears the input state.
     */
    void clearKeys();

    /**
     * Handles pointer pressed events.
     */
    void onPointerPressed(int x, int y);

    /**
     * Handles pointer dragged events.
     */
    void onPointerDragged(int x1, int y1);

    /**
     * Handles pointer released events.
     */
    void onPointerReleased(int x, int y);
}
