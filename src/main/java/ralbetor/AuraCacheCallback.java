package ralbetor;

import android.util.Pair;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.QueryService;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stores or refreshes a cached Aura according to the Cache-Control header of the response, then
 * always passes an Aura or the error on.
 */
public final class AuraCacheCallback implements ResultCallback<Pair<Aura, Map<String, List<String>>>> {
    final QueryService queryService;
    final ResultCallback<Aura> callback;
    final Aura aura;

    /**
     * Creates a new result callback for Aura cache storing.
     * <p>
     * This callback handles setting the max age of the Aura in the database and then passes the
     * result to the given callback.
     * 
     * @param queryService the QueryService that is handling this object
     * @param callback the callback to call after this operation
     * @param aura the cached Aura, used when the response carries no Aura
     */
    public AuraCacheCallback(QueryService queryService, ResultCallback<Aura> callback, Aura aura) {
        this.queryService = queryService;
        this.callback = callback;
        this.aura = aura;
    }

    @Override
    public void onResult(Pair<Aura, Map<String, List<String>>> value, Throwable exception) {
        if (exception != null) {
            // On error the cached Aura is not passed on. The caller gets only the exception.
            callback.onResult(null, exception);
        } else if (value.first != null) {
            final Date maxAge;
            // With no Cache-Control header the Aura is still inserted, but with no expire time set
            // here.
            if (value.second.containsKey("Cache-Control")) {
                // check for no-cache
                List<String> cacheValue = value.second.get("Cache-Control");
                // The branch is taken when isCacheable returns false. Here the fresh Aura is
                // returned without being stored.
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
                // This is set before the insert so that the stored row carries the expiry.
                value.first.setExpireTime(maxAge);
            }

            try {
                // A failed insert is only logged. The caller still gets the fresh Aura.
                QueryService.getContext(queryService).getDatabase()
                        .createOrUpdate(Aura.class, value.first);
            } catch (SQLException e) {
                QueryService.getLogger().error(
                        "An error occurred while trying to insert the Aura into the database.", e);
            }

            // pass it to the next one
            callback.onResult(value.first, exception);
        } else {
            // The response has no Aura, so the Aura passed to the constructor stands in and must
            // not be null here.
            final Date maxAge;
            if (value.second.containsKey("Cache-Control")) {
                // check for no cache
                List<String> cacheValue = value.second.get("Cache-Control");
                if (!CacheHeaders.isCacheable(cacheValue)) {
                    // The old Aura is deleted but still handed on, so the caller gets it once
                    // more.
                    try {
                        QueryService.getContext(queryService)
                                .getDatabase()
                                .deleteObject(Aura.class, aura);
                    } catch (SQLException e) {
                        QueryService.getLogger().error(
                                "An error occurred while trying to delete the Aura from the database.", e);
                    }

                    // pass it to the next one
                    callback.onResult(aura, exception);
                    return;
                }

                // all is good, parse the expire time
                maxAge = CacheHeaders.parseMaxAge(cacheValue);
            } else {
                maxAge = null;
            }

            // expire is null, refresh the old object
            if (maxAge != null) {
                aura.setExpireTime(maxAge);
            } else {
                // With no max-age, the Aura's own refreshExpireTime sets the new expiry.
                aura.refreshExpireTime();
            }

            try {
                // A failed update is only logged, and the Aura is still returned.
                QueryService.getContext(queryService).getDatabase()
                        .updateObject(Aura.class, aura);
            } catch (SQLException e) {
                QueryService.getLogger().error(
                        "An error occurred while trying to refresh the Aura from the database.", e);
            }

            // pass it to the next one
            callback.onResult(aura, exception);
        }
    }
}
