package ralbetor;

import android.view.View;

import com.rentatix.aurasmasdk.Aura;

/**
 * Sets the aura's name text; must run on the UI thread.
 */
final class AuraTextUpdater implements Runnable {
	final AuraTextCallback callback;
	final Aura aura;

	AuraTextUpdater(AuraTextCallback callback, Aura aura) {
		this.callback = callback;
		this.aura = aura;
	}

	@Override
	public final void run() {
		// A recycled cell tagged with another id keeps that id's name.
		if (callback.auraKey.equals(((View) callback.nameView.getParent()).getTag())) {
			callback.nameView.setText(aura.getName());
		}
	}
}
