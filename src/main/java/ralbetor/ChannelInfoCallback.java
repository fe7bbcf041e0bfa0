/*
 * Handles the channel query made after a successful subscription: it requests a sync and then
 * posts ChannelNameToast to the UI thread.
 */
package ralbetor;

import com.rentatix.aurasmasdk.Channel;

final class ChannelInfoCallback implements ResultCallback {
    final ChannelSubscribeCallback owner;

    ChannelInfoCallback(ChannelSubscribeCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result, Throwable exception) {
        this.handleChannelInfo((Channel)result, exception);
    }

    private void handleChannelInfo(Channel channel, Throwable exception) {
        // The sync is requested whether or not the query succeeded; the toast works out what to
        // show from the channel and the error.
        this.owner.syncManager.requestSync();
        this.owner.owner.activity.runOnUiThread(new ChannelNameToast(this, channel, exception));
    }
}
