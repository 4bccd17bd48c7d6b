/*
 * Handler that makes a MenuItem2 labelled with text 419, stores it on the resolved session screen
 * and gives the same item to the event entry.
 */
package app.ui;

public final class InitSessionAction implements Handler
{
  private final SessionScreen localScreen;
  
  private final EntryItem eventOptions;

  InitSessionAction (SessionScreen session, EntryItem eventList)
  {
	  this.localScreen = session;
	  this.eventOptions = eventList;
  }

  
  public void handle (Object session)
  {
      // The current display is cast to SessionScreen, so this must run only while a SessionScreen
      // is shown.
      SessionScreen.resolve(localScreen).command = new MenuItem2(AmountFieldListener.getLabel(419), (SessionScreen)Display2.getCurrent());
      // The item is read back so that both holders share one instance.
      MenuItem2 commandLocal = SessionScreen.resolve(localScreen).command;
      eventOptions.command = commandLocal;
  }

}
