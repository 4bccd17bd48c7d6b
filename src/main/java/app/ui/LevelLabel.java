package app.ui;

/**
 * Widget con l'etichetta del livello
 */
public final class LevelLabel extends Container
{
  private final int index;

  /**
   * Crea un nuovo label per il livello specificato
   * 
   * @param index indice del livello (0-based)
   */
  LevelLabel( ProfileScreen owner, int index )
  {
    this.index = index;    
  }


  public final void paintContent()
  {
    Fonts.regular.drawString(
      Display2.graphics,
      StakeWatcher.getLabel(0x15B) + " " + (index + 1),
      this.width >> 1,
      0,
      0x11 );
  }

}
