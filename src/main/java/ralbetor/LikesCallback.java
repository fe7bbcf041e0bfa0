/*
 * Receives the channel's like info and posts LikesUpdate to the UI thread to show it. A failure,
 * or a fragment without an activity or view, is only logged, and the like count and toggle stay as
 * they are.
 */
package ralbetor;

import com.rentatix.aurasmasdk.LikeInfo;

final class LikesCallback implements ResultCallback {
    final ChannelInfoFragment fragment;

    LikesCallback(ChannelInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object count, Throwable error) {
        this.onLikesLoaded((LikeInfo)count, error);
    }

    private void onLikesLoaded(LikeInfo count, Throwable error) {
        if(error != null || this.fragment.getActivity() == null || this.fragment.getView() == null) {
            AuraPreviewCallback.logError("ChannelInfo", "getLikes failed:", error);
            return;
        }

        this.fragment.getActivity().runOnUiThread(new LikesUpdate(this, count));
    }
}
