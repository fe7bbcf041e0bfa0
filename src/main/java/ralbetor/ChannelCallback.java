package ralbetor;

import com.rentatix.aurasmasdk.Channel;
import com.rentatix.skinned.templateapp4.R;

/**
 * Receives channel details, then starts the lookup of the channel's owner.
 */
final class ChannelCallback implements ResultCallback {
    final ChannelInfoFragment fragment;

    ChannelCallback(ChannelInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object channel, Throwable error) {
        this.onChannelLoaded((Channel)channel, error);
    }

    private void onChannelLoaded(Channel channel, Throwable error) {
        // A failure or detached fragment shows a server error and stops before the owner lookup.
        if(error != null || this.fragment.getActivity() == null || this.fragment.getView() == null) {
            AuraPreviewCallback.logError("ChannelInfo", "getChannel failed:", error);
            ChannelInfoFragment.showError(this.fragment, R.string.rentatix_serverError);
            return;
        }

        this.fragment.getActivity().runOnUiThread(new ChannelDescriptionUpdate(this, channel));
        // Called from the callback thread, not the UI thread.
        ChannelInfoFragment.loadOwner(this.fragment, channel.getOwnerId());
    }
}
