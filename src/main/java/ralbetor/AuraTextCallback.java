package ralbetor;

import android.app.Activity;
import android.widget.TextView;

import com.rentatix.aurasmasdk.Aura;

/**
 * Caches a fetched aura by key and shows its name on the UI thread.
 */
final class AuraTextCallback implements ResultCallback {
	final ExploreFragment tab;
	final String auraKey;
	final TextView nameView;

	AuraTextCallback(ExploreFragment tab, String auraKey,
			TextView nameView) {
		this.tab = tab;
		this.auraKey = auraKey;
		this.nameView = nameView;
	}

	@Override
	public final void onResult(Object result, Throwable error) {
		showAura((Aura) result, error);
	}

	private void showAura(Aura aura, Throwable t) {
		// On failure nothing is cached, so a later request fetches again.
		if (t != null) {
			AuraPreviewCallback.logError("ExploreTab", "getAura failed:", t);
			return;
		}
		tab.auras.put(auraKey, aura);
		// The callback may arrive off the UI thread, so the view update is posted, unless the tab
		// has left its activity.
		Activity activity = tab.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new AuraTextUpdater(this, aura));
		}
	}
}
