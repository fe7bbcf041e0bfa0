/*
 * Applies a local subscription-change broadcast to FollowingMeTab: a new subscription id is
 * appended to the list, and an unsubscribed id is removed together with its cached entries.
 */
package ralbetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SubscriptionChangeReceiver extends BroadcastReceiver {
	final FollowingMeTab tab;

	SubscriptionChangeReceiver(FollowingMeTab tab) {
		this.tab = tab;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String newSubscription = intent.getStringExtra("newSubscription");
		String newUnsubscription = intent.getStringExtra("newUnsubscription");
		// An intent with both extras counts only as a subscription; with neither extra, nothing
		// changes.
		if (newSubscription != null) {
			tab.channelAdapter.add(newSubscription);
		} else if (newUnsubscription != null) {
			tab.channelAdapter.remove(newUnsubscription);
			tab.channels.remove(newUnsubscription);
			tab.thumbnails.remove(newUnsubscription);
			tab.owners.remove(newUnsubscription);
			tab.likes.remove(newUnsubscription);
		}
	}
}
