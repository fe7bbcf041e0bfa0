package ralbetor;

import com.rentatix.skinned.templateapp4.R;

/**
 * Receives a shareable channel link; a failure shows an error dialog instead of sharing.
 */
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
        if(error != null) {
            ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(R.string.rentatix_error, R.string.rentatix_facebook_no_link_to_post, true);
            // Assumes the fragment is still attached, since getActivity is not checked here.
            dialog.show(this.fragment.getActivity().getFragmentManager(), "tag");
        } else {
            this.fragment.shareChannel(link);
        }

    }
}
