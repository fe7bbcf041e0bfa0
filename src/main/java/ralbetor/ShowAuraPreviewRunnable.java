/*
 * Opens an AuraPreviewDialog for an aura on the channel page, filling in the channel and trigger
 * ids from the cached Aura and the image from the cached thumbnail. hasChannel is false, so the
 * dialog hides its channel bar.
 */
package ralbetor;

import com.rentatix.aurasmasdk.Aura;

final class ShowAuraPreviewRunnable implements Runnable {
    final ChannelInfoFragment fragment;
    final String auraId;

    ShowAuraPreviewRunnable(ChannelInfoFragment fragment, String auraId) {
        this.fragment = fragment;
        this.auraId = auraId;
    }

    @Override
    public final void run() {
        Aura aura = this.fragment.auras.get(this.auraId);
        // An aura that is not yet cached passes null channel and trigger ids; a missing thumbnail
        // passes a null bitmap, which the dialog leaves unset.
        AuraPreviewDialog preview = AuraPreviewDialog.newInstance(this.auraId, aura == null?null:aura.getChannelId(), aura != null?aura.getTriggerId():null, this.fragment.thumbnails.get(this.auraId), false);
        // With this fragment as target, the dialog's onDismiss calls onComplete on it if it is a
        // LoadListener.
        preview.setTargetFragment(this.fragment, 12);
        preview.show(this.fragment.getActivity().getSupportFragmentManager(), "AuraPreview");
    }
}
