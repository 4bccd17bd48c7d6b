package app.ui;

/**
 * Activates the selected item of the main screen.
 */
public final class RefreshListener implements Callback {

  /** The friend list screen. */
  private final FriendList screen;

  RefreshListener(FriendList screen) {
    this.screen = screen;
  }

  public final void perform(Object argument) {
    screen.mainScreen.activateSelected();
  }

}// end of class
