/*
 * Receives the channel icon and posts ChannelIconUpdate to the UI thread to show it. Errors and a
 * detached fragment are only logged, with no error dialog, unlike the channel and aura id loads,
 * which also report a server error.
 */
package ralbetor;

import android.graphics.Bitmap;

final class ChannelIconCallback implements ResultCallback {
    final ChannelInfoFragment fragment;

    ChannelIconCallback(ChannelInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object icon, Throwable error) {
        this.onIconLoaded((Bitmap)icon, error);
    }

    private void onIconLoaded(Bitmap icon, Throwable error) {
        if(error != null || this.fragment.getActivity() == null || this.fragment.getView() == null) {
            AuraPreviewCallback.logError("ChannelInfo", "getChannelImage failed:", error);
            return;
        }

        this.fragment.getActivity().runOnUiThread(new ChannelIconUpdate(this, icon));
    }
}
