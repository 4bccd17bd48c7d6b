package app.ui;

/**
 * Shows a confirmation message when performed.
 */
public final class ConfirmListener implements Callback {
  /** The source screen. */
  private final BattleResultScreen owner;

  ConfirmListener(BattleResultScreen owner) {
    this.owner = owner;
  }

  public final void perform(Object argument) {
    String selectedItems = null;

    Dialogs.show(GameStrings.getMessageText(10) + selectedItems, false);
  }

}// end of class
