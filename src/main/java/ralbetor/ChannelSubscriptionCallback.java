package ralbetor;

import android.util.Pair;

import com.rentatix.aurasmasdk.Channel;
import com.rentatix.aurasmasdk.ChannelSubscriptionInfo;
import com.rentatix.aurasmasdk.SocialService;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * A callback for retrieving the subscriptions
 */
public final class ChannelSubscriptionCallback implements ResultCallback<Pair<List<ChannelSubscriptionInfo>, Map<String, List<String>>>> {
    final SocialService service;
    final ResultCallback<List<ChannelSubscriptionInfo>> callback;
    final PageRequest request;

    /**
     * Creates a new result callback for subscriptions.
     * <p>
     * This callback does not store data in any cache but may insert channels into the database.
     * 
     * @param service the SocialService that is handling this object
     * @param callback the callback to call after this operation
     * @param request The request the callback is for
     */
    public ChannelSubscriptionCallback(SocialService service,
            ResultCallback<List<ChannelSubscriptionInfo>> callback, PageRequest request) {
        this.service = service;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onResult(Pair<List<ChannelSubscriptionInfo>, Map<String, List<String>>> value, Throwable exception) {
        handleResult(value, exception);
    }

    private void handleResult(Pair<List<ChannelSubscriptionInfo>, Map<String, List<String>>> value, Throwable exception) {
        // value is assumed non-null when there is no error. Unlike ChannelAurasCallback, a null
        // here is not turned into an empty list.
        if (exception != null) {
            callback.onResult(null, exception);
        } else {
            // insert the channels into the database
            if (request.isIncludeHidden() && value.first.size() > 0) {
                for (ChannelSubscriptionInfo result : value.first) {
                    try {
                        SocialService.getContext(service)
                                .getDatabase()
                                .createOrUpdate(Channel.class, result.getChannelDoc());
                    } catch (SQLException e) {
                        SocialService.getLog().error(
                                "An error occurred while trying to insert a channel into the database.", e);
                    }
                }
            }

            // return the results
            callback.onResult(value.first, exception);
        }
    }
}
