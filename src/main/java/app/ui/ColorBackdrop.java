package app.ui;

/**
 * Voce opzione con sfondo colorato
 * Il colore dello sfondo dipende dalla selezione
 */
public final class ColorBackdrop extends OptionItem
{

  /**
   * Costruttore.
   * Crea una voce con sfondo colorato
   * 
   * @param data dati della voce
   */
  ColorBackdrop( ProfileScreen owner, String data )
  {
    super( data );
  }


  public final void paintBackground()
  {
    if(this.focused)
      Display2.graphics.setColor(0x00317DEF);
    else
      Display2.graphics.setColor(0x00EDEFF4);
    Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
  }

}
