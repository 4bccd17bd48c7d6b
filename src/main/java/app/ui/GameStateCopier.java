package app.ui;

/**
 * Classe helper per copiare lo stato da PlayerSettings a ProfileScreen
 */
public final class GameStateCopier implements Callback
{
  private final ProfileScreen target;
  private final PlayerSettings state;

  GameStateCopier( ProfileScreen target, PlayerSettings state )
  {
    this.target = target;
    this.state = state;
  }

  public final void perform( Object data )
  {
    ProfileScreen.selectedEntryId = this.state.entryId;
    this.target.pendingId = this.state.pendingId;
    this.target.hasNested = this.state.hasNested;
  }
}
