/*
 * Reloads every ExploreFragment id when a broadcast carries a newSubscription or newUnsubscription
 * extra; other intents are ignored.
 */
package ralbetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SubscriptionReceiver extends BroadcastReceiver {
	final ExploreFragment tab;

	SubscriptionReceiver(ExploreFragment tab) {
		this.tab = tab;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("newSubscription")
				|| intent.hasExtra("newUnsubscription")) {
			tab.loadAllIds();
		}
	}
}
