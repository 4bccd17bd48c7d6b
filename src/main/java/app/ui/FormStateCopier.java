package app.ui;

/**
 * Classe helper per copiare lo stato da PlayerSettings a ProfileScreen
 */
public final class FormStateCopier implements Callback
{
  private final ProfileScreen target;
  private final PlayerSettings state;

  FormStateCopier( ProfileScreen target, PlayerSettings state )
  {
    this.target = target;
    this.state = state;
  }

  public final void perform( Object data )
  {
    ProfileScreen.selectedReplyId = this.state.replyId;
    this.target.pendingId = this.state.pendingId;
    this.target.hasNested = this.state.hasNested;
  }
}
