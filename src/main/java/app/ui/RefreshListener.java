package app.ui;

/**
 * Closes the farm dialog (FriendList.panel) its button belongs to.
 */
public final class RefreshListener implements Callback {

  /** The friend list screen. */
  private final FriendList screen;

  RefreshListener(FriendList screen) {
    this.screen = screen;
  }

  public final void perform(Object argument) {
    screen.gameThread.closeDialog();
  }

}// end of class
