/*
 * Click handler for one explore grid cell: it holds the cell's aura id and asks the adapter's
 * ExploreFragment for a preview, which opens only if no other is open.
 */
package ralbetor;

import android.view.View;

final class ExploreItemClickListener implements View.OnClickListener {
    final ExploreAdapter adapter;
    final String         auraId;

    ExploreItemClickListener(ExploreAdapter adapter, String auraId) {
        this.adapter = adapter;
        this.auraId = auraId;
    }

    @Override
    public final void onClick(View view) {
        ExploreFragment.showPreview(this.adapter.explore, this.auraId);
    }
}
