/*
 * Receives one page of aura ids for the channel page and hands them to AuraIdsUpdate on the UI
 * thread. A failed request, or a fragment that no longer has an activity or view, is logged and
 * reported as a server error instead.
 */
package ralbetor;

import com.rentatix.skinned.templateapp4.R;

import java.util.List;

final class AuraIdsCallback implements ResultCallback {
    final ChannelInfoFragment fragment;
    /**
     * Offset of the requested page; AuraIdsUpdate treats 0 as the first page.
     */
    final int offset;

    AuraIdsCallback(ChannelInfoFragment fragment, int offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public final void onResult(Object ids, Throwable error) {
        this.onAuraIdsLoaded((List)ids, error);
    }

    private void onAuraIdsLoaded(List<String> ids, Throwable error) {
        if(error != null || this.fragment.getActivity() == null || this.fragment.getView() == null) {
            AuraPreviewCallback.logError("ChannelInfo", "getAuraIds failed:", error);
            ChannelInfoFragment.showError(this.fragment, R.string.rentatix_serverError);
            return;
        }

        this.fragment.getActivity().runOnUiThread(new AuraIdsUpdate(this, ids));
    }
}
