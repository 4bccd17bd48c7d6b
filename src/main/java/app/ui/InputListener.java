package app.ui;

/**
 * Input listener interface.
 */
public interface InputListener {
    /**
     * Releases the listener state.
     */
    void release();

    /**
     * Handles the listener being added to the display.
     */
    void onShow();

    /**
     * Handles the listener being removed from the display.
     */
    void onHide();

    /**
     * Updates the listener.
     */
    void update();

    /**
     * Handles key down events.
     */
    boolean keyDown(int key, int code);

    /**
     * Checks if a key is held.
     */
    boolean isHeld(int key);

    /**
     * Clears the input state.
     */
    void clearInput();

    /**
     * Handles pointer pressed events.
     */
    void pointerPressed(int x, int y);

    /**
     * Handles pointer dragged events.
     */
    void pointerDragged(int x1, int y1);

    /**
     * Handles pointer released events.
     */
    void pointerReleased(int x, int y);
}
