/*
 * Opens the preview of one aura id when its grid cell is tapped, through
 * ChannelInfoFragment.showPreview, which ignores taps while its busy flag is set.
 */
package ralbetor;

import android.view.View;

final class GridItemClickListener implements View.OnClickListener {
    final ExploreGridAdapter adapter;
    final String item;

    GridItemClickListener(ExploreGridAdapter adapter, String item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChannelInfoFragment.showPreview(this.adapter.fragment, this.item);
    }
}
