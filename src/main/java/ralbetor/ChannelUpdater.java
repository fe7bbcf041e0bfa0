/*
 * Runs on the UI thread after a channel query: it shows the channel name, then starts the owner
 * query for that channel's owner id into the row's owner view.
 */
package ralbetor;

import com.rentatix.aurasmasdk.Channel;

final class ChannelUpdater implements Runnable {
	final FollowingChannelCallback callback;
	final Channel channel;

	ChannelUpdater(FollowingChannelCallback callback, Channel channel) {
		this.callback = callback;
		this.channel = channel;
	}

	@Override
	public final void run() {
		callback.nameView.setText(channel.getName());
		callback.tab.loadOwner(channel.getOwnerId(), callback.ownerView);
	}
}
