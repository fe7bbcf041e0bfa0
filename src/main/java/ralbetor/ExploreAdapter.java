/*
 * Builds each cell of the explore grid from an aura id, reusing a recycled cell when one is passed
 * in. Title and thumbnail come from ExploreFragment's caches when present; otherwise the fragment
 * starts a query for the cell's view. Each cell gets its aura id as tag and a click listener that
 * asks the fragment for a preview.
 */
package ralbetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.skinned.templateapp4.R;

/**
 * Grid adapter whose items are aura ids; each cell loads its title and image on demand.
 */
final class ExploreAdapter extends ArrayAdapter<String> {
    final ExploreFragment explore;

    ExploreAdapter(ExploreFragment explore, Context context, int resource) {
            super(context, resource);
        this.explore = explore;
    }

    @Override
    public final View getView(int position,  View gridItem,  ViewGroup parent) {
        RelativeLayout gridItemLayout;
        // A null convertView means there is no cell to recycle, so a new one is inflated from the
        // grid item layout.
        if(gridItem == null) {
            LayoutInflater layout = LayoutInflater.from(this.explore.getActivity());
            gridItemLayout = (RelativeLayout)layout.inflate(R.layout.rentatix_explore_grid_item, parent, false);
        } else {
            gridItemLayout = (RelativeLayout)gridItem;
        }

        String auraId = this.getItem(position);
        gridItemLayout.setTag(auraId);
        gridItemLayout.setOnClickListener( new ExploreItemClickListener(this, auraId));
        TextView titleText = (TextView)gridItemLayout.findViewById(R.id.rentatix_explore_grid_item_text);
        // A cached name is set at once. On a miss, loadAuraName passes this TextView to the
        // query's callback, and the query runs again on every bind until the id is in auras.
        if(this.explore.auras.containsKey(auraId)) {
            titleText.setText(this.explore.auras.get(auraId).getName());
        } else {
            ExploreFragment.loadAuraName(this.explore, auraId, titleText);
        }

        ImageView previewImage = (ImageView)gridItemLayout.findViewById(R.id.rentatix_explore_grid_item_image);
        if(this.explore.thumbnails.containsKey(auraId)) {
            previewImage.setImageBitmap(this.explore.thumbnails.get(auraId));
        } else {
            ExploreFragment.loadAuraImage(this.explore, auraId, previewImage);
        }

        return gridItemLayout;
    }
}
