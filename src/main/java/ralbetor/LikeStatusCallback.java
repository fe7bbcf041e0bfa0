/*
 * Handles a reply whose value is ignored. Success calls loadLikes on the fragment to refresh the
 * count and the toggle; failure is only logged.
 */
package ralbetor;

final class LikeStatusCallback implements ResultCallback {
    final ChannelInfoFragment fragment;

    LikeStatusCallback(ChannelInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object result, Throwable error) {
        this.onLikeStatus(error);
    }

    private void onLikeStatus(Throwable error) {
        if(error != null) {
            AuraPreviewCallback.logError("ChannelInfo", "getLikes failed:", error);
        } else {
            this.fragment.loadLikes();
        }
    }
}
