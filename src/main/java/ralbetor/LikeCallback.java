package ralbetor;

final class LikeCallback
  implements ResultCallback
{
  final ChannelInfoFragment fragment;
  final SyncManager listener;

  LikeCallback(ChannelInfoFragment fragment, SyncManager syncManager)
  {
    this.fragment = fragment;
    this.listener = syncManager;
  }

  @Override
  public final void onResult(Object result, Throwable error)
  {
    onLikesLoaded(error);
  }

  /**
   * On success the local subscribed flag is flipped rather than re-read, so it must start in step
   * with the server.
   */
  private void onLikesLoaded(Throwable error)
  {
    if ((error != null) || (this.fragment.getActivity() == null) || (this.fragment.getView() == null))
    {
      AuraPreviewCallback.logError("ChannelInfo", "getLikes failed:", error);
      return;
    }
    // On error the flag is left unchanged and the button stays disabled.
    this.fragment.subscribed = (!this.fragment.subscribed);
    this.fragment.broadcastSubscriptionChange();
    this.fragment.getActivity().runOnUiThread(new LikeButtonEnabler(this));
    // Sync is requested after the broadcast and the UI re-enable have been issued.
    this.listener.requestSync();
  }
}
