/*
 * Receives the share link for the channel. A link is passed to the fragment's shareChannel; an
 * error shows an error dialog saying there is no link to post.
 */
package ralbetor;

import android.app.Activity;

import com.rentatix.skinned.templateapp4.R;

final class FacebookLinkCallback implements ResultCallback {
    final ChannelInfoFragment fragment;

    FacebookLinkCallback(ChannelInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object link, Throwable error) {
        this.onLinkReady((String)link, error);
    }

    private void onLinkReady(String link, Throwable error) {
        // A reply that arrives after the channel page was left has no activity to show in.
        Activity activity = this.fragment.getActivity();
        if(activity == null) {
            return;
        }
        // This callback does not post to the UI thread: the dialog is shown, or shareChannel
        // called, on whichever thread delivers the reply.
        if(error != null) {
            ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(R.string.rentatix_error, R.string.rentatix_facebook_no_link_to_post, true);
            dialog.show(activity.getFragmentManager(), "tag");
        } else {
            this.fragment.shareChannel(link);
        }

    }
}
