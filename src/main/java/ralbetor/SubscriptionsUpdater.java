/*
 * Turns a page of subscription infos into channel ids and appends them to FollowingMeTab's adapter
 * on the UI thread.
 */
package ralbetor;

import com.rentatix.aurasmasdk.ChannelSubscriptionInfo;
import com.rentatix.skinned.templateapp4.R;

import java.util.ArrayList;
import java.util.List;

final class SubscriptionsUpdater implements Runnable {
	final SubscriptionsCallback callback;
	final List subscriptions;

	SubscriptionsUpdater(SubscriptionsCallback callback, List subscriptions) {
		this.callback = callback;
		this.subscriptions = subscriptions;
	}

	@Override
	public final void run() {
		// The no-following text is set only for an empty first page; an empty later page, such as
		// offset 40 after exactly 40 subscriptions, appends nothing.
		if (callback.offset == 0 && subscriptions.size() == 0
				&& callback.tab.emptyView != null) {
			callback.tab.emptyView
					.setText(R.string.rentatix_me_no_following);
		} else {
			List<String> channels = new ArrayList<>(subscriptions.size());
			for (ChannelSubscriptionInfo subscription : (List<ChannelSubscriptionInfo>) subscriptions) {
				channels.add(subscription.getChannelId());
			}
			callback.tab.channelAdapter.addAll(channels);
		}
	}
}
