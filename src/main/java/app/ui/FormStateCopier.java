package app.ui;

/**
 * Classe helper per copiare lo stato da PlayerSettings a ProfileScreen
 */
public final class FormStateCopier implements Callback
{
  private final ProfileScreen target;
  private final EntryData state;

  FormStateCopier( ProfileScreen target, EntryData state )
  {
    this.target = target;
    this.state = state;
  }

  public final void perform( Object data )
  {
    ProfileScreen.selectedReplyId = this.state.id;
    this.target.pendingId = this.state.entryId;
    this.target.hasNested = this.state.online;
  }
}
