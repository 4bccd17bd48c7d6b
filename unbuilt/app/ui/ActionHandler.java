package app.ui;

public final class ActionHandler extends ToggleMenu
{
  private PlayerSettings playerSettings;
  private byte phase;

  /**
   * Costruttore della classe
   * Inizializza lo stato e imposta l'etichetta del comando back
   * 
   * @param title titolo del form
   * @param indent non usato
   * @param y non usato
   * @param width larghezza del form
   * @param height non usato
   * @param statusPolicy non usato
   */
  public ActionHandler( ItemInfo2 title, int indent, int y, int width, int height, byte statusPolicy )
  {
    super( title, 0, 0, width, 0, (byte)1 );
    playerSettings = new PlayerSettings();
    phase = 0;
    Commands.backCommand.label = StakeWatcher.getLabel( 0x260 );
  }


  public final void perform( Object eventData )
  {
    MenuCommand command = (MenuCommand)((Object[])(Object[])eventData)[0];
    Panel control = (Panel)((Object[])(Object[])eventData)[1];
    if(control instanceof ListItem) playerSettings = (PlayerSettings)((ListItem)control).model;
    if(command == Commands.backCommand)
    {
      super.perform( eventData );
      playerSettings.active = expanded;
      if(!expanded)
      {
        if(phase == 0) phase = 1;
        playerSettings.value = 0;
        if(playerSettings.count > 0)
        {
          Dialogs.dismiss();
          ServerHub.sendPageRequestAlt( playerSettings.entryId, playerSettings.value );
        }
      }
    }
  }

}
