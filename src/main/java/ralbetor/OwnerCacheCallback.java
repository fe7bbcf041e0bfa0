package ralbetor;

import android.util.Pair;

import com.rentatix.aurasmasdk.Owner;
import com.rentatix.aurasmasdk.QueryService;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Same flow as the Aura and Channel cache callbacks, for Owner. The callback is reached on every
 * path.
 */
public final class OwnerCacheCallback implements ResultCallback<Pair<Owner, Map<String, List<String>>>> {
    final QueryService queryService;
    final ResultCallback<Owner> callback;
    final Owner owner;

    /**
     * Creates a new result callback for owner cache storing.
     * <p>
     * This callback handles setting the max age of the owner in the database and then passes the
     * result to the given callback.
     * 
     * @param queryService the QueryService that is handling this object
     * @param callback the callback to call after this operation
     * @param owner the cached owner, used when the response carries no owner
     */
    public OwnerCacheCallback(QueryService queryService, ResultCallback<Owner> callback, Owner owner) {
        this.queryService = queryService;
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onResult(Pair<Owner, Map<String, List<String>>> value, Throwable exception) {
        Pair<Owner, Map<String, List<String>>> converted = value;
        if (exception != null) {
            // The error alone is forwarded, and the cached owner is dropped.
            callback.onResult(null, exception);
        } else if (converted.first != null) {
            final Date maxAge;
            // Without Cache-Control the owner is inserted with no expiry set here.
            if (converted.second.containsKey("Cache-Control")) {
                // check for no-cache
                List<String> cacheValue = converted.second.get("Cache-Control");
                // When isCacheable returns false, the fresh owner skips the database and goes
                // straight to the callback.
                if (!CacheHeaders.isCacheable(cacheValue)) {
                    // do not cache, return the object
                    callback.onResult(converted.first, exception);
                    return;
                }
                // all is good, parse the expire time
                maxAge = CacheHeaders.parseMaxAge(cacheValue);
            } else {
                maxAge = null;
            }

            if (maxAge != null) {
                converted.first.setExpireTime(maxAge);
            }

            try {
                // A failed insert is only logged, and the owner is still passed on.
                QueryService.getContext(queryService).getDatabase()
                        .createOrUpdate(Owner.class, converted.first);
            } catch (SQLException e) {
                QueryService.getLogger().error(
                        "An error occurred while trying to insert the owner into the database.", e);
            }

            // pass it to the next one
            callback.onResult(converted.first, exception);
        } else {
            // The response lacks an owner, so the cached owner is used and must be non-null.
            final Date maxAge;
            if (converted.second.containsKey("Cache-Control")) {
                // check for no cache
                List<String> cacheValue = converted.second.get("Cache-Control");
                if (!CacheHeaders.isCacheable(cacheValue)) {
                    // The cached owner is removed from the database but still handed to the
                    // caller.
                    try {
                        QueryService.getContext(queryService)
                                .getDatabase()
                                .deleteObject(Owner.class, owner);
                    } catch (SQLException e) {
                        QueryService.getLogger().error(
                                "An error occurred while trying to delete the owner from the database.", e);
                    }

                    // pass it to the next one
                    callback.onResult(owner, exception);
                    return;
                }

                // all is good, parse the expire time
                maxAge = CacheHeaders.parseMaxAge(cacheValue);
            } else {
                maxAge = null;
            }

            // expire is null, refresh the old object
            if (maxAge != null) {
                owner.setExpireTime(maxAge);
            } else {
                // With no max-age, the owner refreshes its own expiry.
                owner.refreshExpireTime();
            }

            try {
                // A failed update is only logged. The owner is still returned.
                QueryService.getContext(queryService).getDatabase()
                        .updateObject(Owner.class, owner);
            } catch (SQLException e) {
                QueryService.getLogger().error(
                        "An error occurred while trying to refresh the owner from the database.", e);
            }

            // pass it to the next one
            callback.onResult(owner, exception);
        }
    }
}
