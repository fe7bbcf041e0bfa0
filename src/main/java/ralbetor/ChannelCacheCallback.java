package ralbetor;

import android.util.Pair;

import com.rentatix.aurasmasdk.Channel;
import com.rentatix.aurasmasdk.QueryService;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Same flow as the Aura cache callback, for Channel: insert a fresh channel, or refresh or delete
 * the cached one, then always call back.
 */
public final class ChannelCacheCallback implements ResultCallback<Pair<Channel, Map<String, List<String>>>> {
    final QueryService queryService;
    final ResultCallback<Channel> callback;
    final Channel channel;

    /**
     * Creates a new result callback for channel cache storing.
     * <p>
     * This callback handles setting the max age of the channel in the database and then passes the
     * result to the given callback.
     * 
     * @param queryService the QueryService that is handling this object
     * @param callback the callback to call after this operation
     * @param channel the cached channel, used when the response carries no channel
     */
    public ChannelCacheCallback(QueryService queryService, ResultCallback<Channel> callback, Channel channel) {
        this.queryService = queryService;
        this.callback = callback;
        this.channel = channel;
    }

    @Override
    public void onResult(Pair<Channel, Map<String, List<String>>> value, Throwable exception) {
        if (exception != null) {
            // On error only the exception is passed on, never the cached channel.
            callback.onResult(null, exception);
        } else if (value.first != null) {
            final Date maxAge;
            // A missing header means the channel is stored with no expire time set here.
            if (value.second.containsKey("Cache-Control")) {
                // check for no-cache
                List<String> cacheValue = value.second.get("Cache-Control");
                // When isCacheable returns false, the fresh channel is returned without a database
                // write.
                if (!CacheHeaders.isCacheable(cacheValue)) {
                    // do not cache, return the object
                    callback.onResult(value.first, exception);
                    return;
                }
                // all is good, parse the expire time
                maxAge = CacheHeaders.parseMaxAge(cacheValue);
            } else {
                maxAge = null;
            }

            if (maxAge != null) {
                value.first.setExpireTime(maxAge);
            }

            try {
                // A failed insert is only logged. The caller still receives the channel.
                QueryService.getContext(queryService).getDatabase()
                        .createOrUpdate(Channel.class, value.first);
            } catch (SQLException e) {
                QueryService.getLogger().error(
                        "An error occurred while trying to insert the channel into the database.", e);
            }

            // pass it to the next one
            callback.onResult(value.first, exception);
        } else {
            // No channel in the response, so the constructor's channel is used and must not be
            // null.
            final Date maxAge;
            if (value.second.containsKey("Cache-Control")) {
                // check for no cache
                List<String> cacheValue = value.second.get("Cache-Control");
                if (!CacheHeaders.isCacheable(cacheValue)) {
                    // The cached row is deleted, yet the same channel is still passed to the
                    // callback.
                    try {
                        QueryService.getContext(queryService)
                                .getDatabase()
                                .deleteObject(Channel.class, channel);
                    } catch (SQLException e) {
                        QueryService.getLogger().error(
                                "An error occurred while trying to delete the channel from the database.", e);
                    }

                    // pass it to the next one
                    callback.onResult(channel, exception);
                    return;
                }

                // all is good, parse the expire time
                maxAge = CacheHeaders.parseMaxAge(cacheValue);
            } else {
                maxAge = null;
            }

            // expire is null, refresh the old object
            if (maxAge != null) {
                channel.setExpireTime(maxAge);
            } else {
                // With no max-age, the channel renews its own expiry.
                channel.refreshExpireTime();
            }

            try {
                // A failed update is only logged. The channel is still returned.
                QueryService.getContext(queryService).getDatabase()
                        .updateObject(Channel.class, channel);
            } catch (SQLException e) {
                QueryService.getLogger().error(
                        "An error occurred while trying to refresh the channel from the database.", e);
            }

            // pass it to the next one
            callback.onResult(channel, exception);
        }
    }
}
