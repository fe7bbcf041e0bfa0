/*
 * Opens an AuraPreviewDialog for one aura id, built from what the ExploreFragment has cached for
 * it; with no cached Aura or thumbnail, the channel id, trigger id or thumbnail argument is null.
 */
package ralbetor;

import com.rentatix.aurasmasdk.Aura;

final class AuraPreviewOpener implements Runnable {
	final ExploreFragment tab;
	final String auraId;

	AuraPreviewOpener(ExploreFragment tab, String auraId) {
		this.tab = tab;
		this.auraId = auraId;
	}

	@Override
	public final void run() {
		Aura aura = tab.auras.get(auraId);
		AuraPreviewDialog dialog = AuraPreviewDialog.newInstance(auraId,
				aura == null ? null : aura.getChannelId(),
				aura != null ? aura.getTriggerId() : null,
				tab.thumbnails.get(auraId), true);
		// Makes the tab the dialog's target with request code 12, so the dialog can reach back to
		// it.
		dialog.setTargetFragment(tab, 12);
		dialog.show(tab.getActivity().getSupportFragmentManager(), "AuraPreview");
	}
}
