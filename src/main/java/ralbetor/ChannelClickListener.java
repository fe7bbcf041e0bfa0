/*
 * Row click handler from ChannelListAdapter that opens the row's channel through
 * FollowingMeTab.openChannel, which ignores taps while a detail is opening.
 */
package ralbetor;

import android.view.View;

final class ChannelClickListener implements View.OnClickListener {
	final ChannelListAdapter adapter;
	final String channelId;

	ChannelClickListener(ChannelListAdapter adapter, String channelId) {
		this.adapter = adapter;
		this.channelId = channelId;
	}

	@Override
	public final void onClick(View v) {
		adapter.tab.openChannel(channelId);
	}
}
