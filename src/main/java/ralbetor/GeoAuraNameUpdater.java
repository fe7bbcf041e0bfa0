/*
 * Applies a looked-up aura name to a list row on the UI thread. It shows the name and hides the
 * spinner only when the row's parent view is still tagged with the same aura id.
 */
package ralbetor;

import android.view.View;

final class GeoAuraNameUpdater implements Runnable {
    final GeoAuraNameCallback owner;
    final String name;

    GeoAuraNameUpdater(GeoAuraNameCallback owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void run() {
        // A recycled row tagged with another id keeps that id's state.
        if (!owner.auraId.equals(((View) owner.nameView.getParent()).getTag())) {
            return;
        }
        owner.nameView.setVisibility(View.VISIBLE);
        owner.progressBar.setVisibility(View.GONE);
        owner.nameView.setText(name);
    }
}
