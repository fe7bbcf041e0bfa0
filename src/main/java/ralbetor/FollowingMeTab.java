/*
 * Lists the channels the user follows. onCreateView builds the list with a ChannelListAdapter,
 * registers for local "subscriptionChanged" broadcasts and starts paging subscriptions from offset
 * 0; SubscriptionsCallback keeps requesting pages of 20 and appends their channel ids. Each row's
 * name, owner, like count and thumbnail come from the four maps or, on a miss, from an SDK query
 * whose callback fills the map and then updates the row's view on the UI thread. The loading flag
 * lets openChannel add only one detail fragment until onResume or onComplete clears it.
 */
package ralbetor;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentatix.aurasmasdk.Channel;
import com.rentatix.aurasmasdk.QueryService;
import com.rentatix.aurasmasdk.SocialService;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FollowingMeTab extends Fragment implements LoadListener {
	/** a cache of Channel objects, keyed by channelId */
	final Map<String, Channel> channels = new HashMap<>();
	/** thumbnails, keyed by channelId */
	final Map<String, Bitmap> thumbnails = new HashMap<>();
	/** owner names, keyed by ownerId */
	final Map<String, String> owners = new HashMap<>();
	/** number of likes, keyed by channelId */
	final Map<String, Integer> likes = new HashMap<>();
	ArrayAdapter<String> channelAdapter;
	TextView emptyView;
	/**
	 * Set while a channel detail is being opened, so openChannel ignores further taps; cleared by
	 * onResume and onComplete.
	 */
	private boolean loading;
	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so it receives broadcasts only
	 * while the view exists.
	 */
	private BroadcastReceiver subscriptionReceiver = new SubscriptionChangeReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rentatix_following_me_tab,
				container, false);
		ListView listView = (ListView) view
				.findViewById(R.id.rentatix_following_list_view);
		// A new adapter is made per view, so a recreated view starts empty and is refilled from
		// offset 0 below.
		channelAdapter = new ChannelListAdapter(this, getActivity(),
				R.layout.rentatix_search_cell);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		listView.setEmptyView(emptyView);
		listView.setAdapter(channelAdapter);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				subscriptionReceiver, new IntentFilter("subscriptionChanged"));
		loadFollowing(0);
		return view;
	}

	@Override
	public void onDestroyView() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				subscriptionReceiver);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		loading = false;
		if (getActivity() != null) {
			getActivity().setTitle(R.string.rentatix_Following);
		}
	}

	/**
	 * Requests one page of up to 20 subscriptions starting at offset; SubscriptionsCallback
	 * appends it and calls this again with offset + 20 while the pages come back full.
	 */
	void loadFollowing(int offset) {
		try {
			PageRequest pageRequest = new PageRequest(true, true, 20, offset);
			SocialService socialService = SocialService
					.getInstance(AuraPreviewCallback
							.getRentatixContext(getActivity()));
			socialService.listSubscriptions(pageRequest,
					new SubscriptionsCallback(this, offset));

		} catch (RentatixException e) {
			// A failure to get the SDK service shows the generic error dialog, posted to the UI
			// thread; the other load methods do the same.
			showError(R.string.rentatix_error_dialog);
		}
	}

	final void loadChannel(String id, TextView nameView, TextView ownerView) {
		try {
			QueryService queryService = QueryService
					.getInstance(AuraPreviewCallback
							.getRentatixContext(getActivity()));
			queryService.queryChannel(id, new FollowingChannelCallback(this, id, nameView,
					ownerView));
		} catch (RentatixException e) {
			showError(R.string.rentatix_error_dialog);
		}
	}

	void loadThumbnail(String channelId, ImageView imageView) {
		try {
			QueryService queryService = QueryService
					.getInstance(AuraPreviewCallback
							.getRentatixContext(getActivity()));
			queryService.queryThumbnail(channelId,
					new FollowingThumbnailCallback(this, channelId, imageView));
		} catch (RentatixException e) {
			showError(R.string.rentatix_error_dialog);
		}
	}

	void loadLikes(String channelId, TextView likesView) {
		try {
			SocialService socialService = SocialService
					.getInstance(AuraPreviewCallback
							.getRentatixContext(getActivity()));
			socialService.getRating(channelId, new FollowingLikesCallback(this, channelId,
					likesView));
		} catch (RentatixException e) {
			showError(R.string.rentatix_error_dialog);
		}
	}

	/**
	 * The singular label is used only when likes is exactly 1, so 0 or 2 give the plural.
	 * Locale.ENGLISH keeps the digits Western whatever the device locale.
	 */
	void showLikes(TextView likesView, Integer likes) {
		likesView.setText(String.format(Locale.ENGLISH,
				"%d %s", likes, Integer.valueOf(1).equals(likes) ? getString(R.string.rentatix_like)
				: getString(R.string.rentatix_likes)));
	}

	/**
	 * Queries an owner by id; FollowingOwnerCallback caches the name under that id and writes it
	 * into textView.
	 */
	final void loadOwner(String ownerId, TextView textView) {
		try {
			QueryService queryService = QueryService
					.getInstance(AuraPreviewCallback
							.getRentatixContext(getActivity()));
			queryService.queryOwner(ownerId,
					new FollowingOwnerCallback(this, ownerId, textView));
		} catch (RentatixException e) {
			showError(R.string.rentatix_error_dialog);
		}
	}

	/**
	 * Synchronized with the loading flag, so only one ChannelInfoFragment is added until loading
	 * is reset; calls made in between do nothing.
	 */
	synchronized void openChannel(String channelId) {
		if (!loading) {
			loading = true;
			Fragment f = new ChannelInfoFragment();
			Bundle arguments = new Bundle();
			arguments.putString("channelId", channelId);
			f.setArguments(arguments);
			// The detail is added over the tab content and put on the back stack as channelInfo,
			// so Back removes it.
			getActivity().getSupportFragmentManager().beginTransaction()
					.add(android.R.id.tabcontent, f, "detail")
					.addToBackStack("channelInfo").commit();
		}
	}

	/**
	 * Does nothing once the fragment has no activity, so callbacks that arrive after detaching
	 * cannot show a dialog.
	 */
	final void showError(int messageId) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ErrorDialogRunnable(this, messageId));
		}
	}

	/**
	 * Clears loading and restores the Following title, as onResume does.
	 */
	@Override
	public final void onComplete() {
		Log.i("FollowingMeTab", "Following now live");
		loading = false;
		if (getActivity() != null) {
			getActivity().setTitle(R.string.rentatix_Following);
		}
	}
}
