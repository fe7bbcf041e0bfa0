/*
 * Handles one page of the user's subscriptions: it posts a SubscriptionsUpdater to show the page
 * and, when the page is full, asks the tab for the next one.
 */
package ralbetor;

import com.rentatix.aurasmasdk.ChannelSubscriptionInfo;
import com.rentatix.skinned.templateapp4.R;

import java.util.List;

final class SubscriptionsCallback implements ResultCallback {
	final FollowingMeTab tab;
	final int offset;

	SubscriptionsCallback(FollowingMeTab tab, int offset) {
		this.tab = tab;
		this.offset = offset;
	}

	@Override
	public final void onResult(Object result, Throwable error) {
		handleSubscriptions((List<ChannelSubscriptionInfo>) result, error);
	}

	private void handleSubscriptions(List<ChannelSubscriptionInfo> subscriptions,
			Throwable t) {
		// A failure or detached tab is logged, shows the server error dialog if an activity
		// exists, and stops paging.
		if (t != null || tab.getActivity() == null) {
			AuraPreviewCallback
					.logError("FollowingMeTab", "listSubscribed failed:", t);
			tab.showError(R.string.rentatix_serverError);
			return;
		}
		tab.getActivity().runOnUiThread(
				new SubscriptionsUpdater(this, subscriptions));
		// a full page of 20 means there may be more to fetch
		if (subscriptions.size() == 20) {
			// Example: 45 subscriptions fetch offsets 0, 20 and 40, and the 5-item page ends the
			// chain.
			tab.loadFollowing(offset + 20);
		}
	}
}
