/*
 * Receives the channel owner, which is requested after the channel has loaded, and posts
 * OwnerNameUpdate to show the name. Failures and a detached fragment are only logged, leaving the
 * author row as it was.
 */
package ralbetor;

import com.rentatix.aurasmasdk.Owner;

final class OwnerCallback implements ResultCallback {
    final ChannelInfoFragment fragment;

    OwnerCallback(ChannelInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object owner, Throwable error) {
        this.onOwnerLoaded((Owner)owner, error);
    }

    private void onOwnerLoaded(Owner owner, Throwable error) {
        if(error != null || this.fragment.getActivity() == null || this.fragment.getView() == null) {
            AuraPreviewCallback.logError("ChannelInfo", "getOwner failed:", error);
            return;
        }

        this.fragment.getActivity().runOnUiThread(new OwnerNameUpdate(this, owner));
    }
}
