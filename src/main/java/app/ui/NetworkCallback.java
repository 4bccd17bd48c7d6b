package app.ui;

/**
 * Network callback interface.
 */
public interface NetworkCallback {
    /**
     * Handles a received packet message.
     */
    void onMessage(Packet packet);

    /**
     * Handles the connection event.
     */
    void onConnect();

    /**
     * Handles the disconnection event.
     */
    void onDisconnect();

    /**
     * Handles an error event.
     */
    void onError();
}
