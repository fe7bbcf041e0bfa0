/*
 * Handles the reply to the subscription started in AurViewListener.onAuraRequested. On failure it
 * posts SubscribeFailToast and logs. On success it broadcasts the subscription and queries the
 * channel, passing itself to ChannelInfoCallback so that the sync manager and listener stay
 * reachable. The query service and sync manager are the instances fetched in onAuraRequested.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmasdk.QueryService;
import com.rentatix.aurasmasdk.errors.RentatixException;

final class ChannelSubscribeCallback implements ResultCallback {
    final AurViewListener owner;
    final String channelName;
    final QueryService queryService;
    final SyncManager syncManager;

    ChannelSubscribeCallback(AurViewListener owner, String channelName, QueryService queryService, SyncManager syncManager) {
        this.owner = owner;
        this.channelName = channelName;
        this.queryService = queryService;
        this.syncManager = syncManager;
    }

    @Override
    public final void onResult(Object result, Throwable exception) {
        // Only the exception decides the outcome; the result object is ignored.
        this.handleSubscribeResult(exception);
    }

    private void handleSubscribeResult(Throwable exception) {
        if(exception != null) {
            this.owner.activity.runOnUiThread(new SubscribeFailToast(this));
            if(exception instanceof RentatixException) {
                AurViewActivity.getLogger().error("Error subscribing to channel! Error type: " + ((RentatixException)exception).getErrorType(), exception);
            } else {
                AurViewActivity.getLogger().error("Error subscribing to channel!", exception);
            }
        } else {
            try {
                // The broadcast goes out before the query, so it is sent even if the query cannot
                // be started.
                AurViewActivity.broadcastSubscriptionFor(this.owner.activity, this.channelName);
                this.queryService.queryChannel(this.channelName, new ChannelInfoCallback(this));
            } catch (RentatixException e) {
                // The subscription itself succeeded, so confirm it with the requested name.
                this.owner.activity.runOnUiThread(new SubscribedToast(this));
                AurViewActivity.getLogger().error("Error getting the channel information, errorType: " + e.getErrorType(), e);
            }
        }

    }
}
