/*
 * Handler that forwards action code 93, with the stored timer state's slot for the stored index,
 * through FarmScreen.forwardAction and then redraws the source screen.
 */
package app.ui;

public final class ApplyStateAction implements Handler
{
  private final int targetIndex;
  private final FarmScreen sourceScreen;
  
  private final TimerState stateData;
  
  ApplyStateAction (FarmScreen screen, int index, TimerState state)
  {
    this.sourceScreen = screen;
    this.targetIndex = index;
    this.stateData = state;
  }
  
  public void handle(Object context)
  {
      // The slot is read from the state object when the handler fires, not when it is built.
      FarmScreen.forwardAction(sourceScreen, targetIndex, (byte)93, stateData.slot, -1);
      sourceScreen.refreshScreen();
  }
}
