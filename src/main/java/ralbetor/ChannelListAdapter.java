/*
 * Binds each followed channel id to a search-cell row. For the name, owner, like count and
 * thumbnail it reads FollowingMeTab's caches, and on a miss it calls the tab's matching load
 * method, whose callback fills the cache and sets the passed view later.
 */
package ralbetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.skinned.templateapp4.R;

final class ChannelListAdapter extends ArrayAdapter<String> {
	final FollowingMeTab tab;

	ChannelListAdapter(FollowingMeTab tab, Context context, int layoutId) {
		super(context, layoutId);
		this.tab = tab;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ViewGroup group;
		// A new cell is inflated only when the list offers no recycled one; a reused cell keeps
		// its old content until a cache hit or a finished load overwrites it.
		if (view == null) {
			group = (ViewGroup) LayoutInflater.from(tab.getActivity()).inflate(
					R.layout.rentatix_search_cell, parent, false);
		} else {
			group = (ViewGroup) view;
		}
		String id = getItem(position);
		TextView nameView = (TextView) group
				.findViewById(R.id.rentatix_findResultName);
		TextView creatorView = (TextView) group
				.findViewById(R.id.rentatix_creatorName);
		if (tab.channels.containsKey(id)) {
			nameView.setText(tab.channels.get(id).getName());
			// Owner names are cached by owner id, so the lookup goes through the cached channel's
			// owner id.
			if (tab.owners.containsKey(tab.channels.get(id).getOwnerId())) {
				creatorView.setText(tab.owners.get(tab.channels.get(id).getOwnerId()));
			} else {
				tab.loadOwner(tab.channels.get(id).getOwnerId(), creatorView);
			}
		} else {
			// With no cached channel, the owner is fetched only after the channel query returns
			// its owner id.
			tab.loadChannel(id, nameView, creatorView);
		}
		TextView likesView = (TextView) group
				.findViewById(R.id.rentatix_find_no_likes);
		if (tab.likes.containsKey(id)) {
			tab.showLikes(likesView, tab.likes.get(id));
		} else {
			tab.loadLikes(id, likesView);
		}
		ImageView imageView = (ImageView) group
				.findViewById(R.id.rentatix_iconImageView);
		if (tab.thumbnails.containsKey(id)) {
			imageView.setImageBitmap(tab.thumbnails.get(id));
		} else {
			tab.loadThumbnail(id, imageView);
		}
		// A fresh listener is set on every bind, so a recycled cell opens its current channel.
		group.setOnClickListener(new ChannelClickListener(this, id));
		return group;
	}
}
