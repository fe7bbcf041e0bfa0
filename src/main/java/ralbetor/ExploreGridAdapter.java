/*
 * Binds aura ids to grid cells for ChannelInfoFragment. getView reuses or inflates a cell and tags
 * it with the id. It fills the title and image from the fragment's auras and thumbnails caches, or
 * starts a load for whichever is missing. When the last cell is drawn, it starts fetching more.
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

final class ExploreGridAdapter extends ArrayAdapter<String> {
    final ChannelInfoFragment fragment;

    ExploreGridAdapter(ChannelInfoFragment fragment, Context context, int resource) {
        super(context, resource);
        this.fragment = fragment;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup parent) {
        RelativeLayout relativeLayout;
        if (view == null) {
            // Inflated with attachToRoot false, so the GridView itself adds the returned cell.
            relativeLayout = (RelativeLayout) LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.rentatix_explore_grid_item, parent, false);
        } else {
            relativeLayout = (RelativeLayout) view;
        }
        String item = getItem(position);
        relativeLayout.setTag(item);
        // A fresh listener on every bind, so a recycled cell opens the id it now shows rather than
        // the one it showed before.
        relativeLayout.setOnClickListener(new GridItemClickListener(this, item));
        TextView textView = (TextView) relativeLayout.findViewById(R.id.rentatix_explore_grid_item_text);
        if (this.fragment.auras.containsKey(item)) {
            textView.setText(this.fragment.auras.get(item).getName());
        } else {
            // On a cache miss the TextView is handed to the load, so the fetched name is written
            // into this cell.
            ChannelInfoFragment.loadTitleInto(this.fragment, item, textView);
        }
        ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.rentatix_explore_grid_item_image);
        if (this.fragment.thumbnails.containsKey(item)) {
            imageView.setImageBitmap(this.fragment.thumbnails.get(item));
        } else {
            ChannelInfoFragment.loadThumbnail(this.fragment, item, imageView);
        }
        // Drawing the last position, e.g. position 11 of 12 items, starts a ChannelCountUpdater on
        // a new thread unless endReached is set.
        if (!this.fragment.endReached && position == this.fragment.adapter.getCount() - 1) {
            new Thread(new ChannelCountUpdater(this)).start();
        }
        return relativeLayout;
    }
}
