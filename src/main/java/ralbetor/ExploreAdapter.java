package ralbetor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.skinned.templateapp4.R;

/**
 * Grid adapter whose items are trigger ids; each cell loads its title and image on demand.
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
        // Reuses the recycled cell when possible and inflates a new one only when none is given.
        if(gridItem == null) {
            LayoutInflater layout = LayoutInflater.from(this.explore.getActivity());
            gridItemLayout = (RelativeLayout)layout.inflate(R.layout.rentatix_explore_grid_item, parent, false);
        } else {
            gridItemLayout = (RelativeLayout)gridItem;
        }

        String triggerId = (String)this.getItem(position);
        // The tag marks which id the cell now shows, since recycled cells may still receive
        // replies for an earlier id.
        gridItemLayout.setTag(triggerId);
        gridItemLayout.setOnClickListener( new ExploreItemClickListener(this, triggerId));
        TextView titleText = (TextView)gridItemLayout.findViewById(R.id.rentatix_explore_grid_item_text);
        // A cache miss starts an async load every time the cell is bound until the cache is
        // filled.
        if(this.explore.auras.containsKey(triggerId)) {
            titleText.setText(((Aura)this.explore.auras.get(triggerId)).getName());
        } else {
            ExploreFragment.loadAuraName(this.explore, triggerId, titleText);
        }

        ImageView previewImage = (ImageView)gridItemLayout.findViewById(R.id.rentatix_explore_grid_item_image);
        if(this.explore.thumbnails.containsKey(triggerId)) {
            previewImage.setImageBitmap((Bitmap)this.explore.thumbnails.get(triggerId));
        } else {
            ExploreFragment.loadAuraImage(this.explore, triggerId, previewImage);
        }

        return gridItemLayout;
    }
}
