package ralbetor;

import android.util.Pair;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.jackson.AuraIdRevDoc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps channel results to their Aura ids and caches the Auras only when hidden ones were
 * requested.
 */
final class ChannelAurasCallback implements ResultCallback<Pair<List<AuraIdRevDoc>, Map<String, List<String>>>> {
    final SocialService2 owner;
    final ResultCallback<List<String>> callback;
    final PageRequest request;

    /**
     * Creates a new result callback for list of Auras in a channel.
     * 
     * @param owner the SocialService that is handling this object
     * @param callback the callback to call after this operation
     * @param request the request the callback is for
     */
    ChannelAurasCallback(SocialService2 owner, ResultCallback<List<String>> callback, PageRequest request) {
        this.owner = owner;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onResult(Pair<List<AuraIdRevDoc>, Map<String, List<String>>> value, Throwable exception) {
        handleResult(value, exception);
    }

    private void handleResult(Pair<List<AuraIdRevDoc>, Map<String, List<String>>> value, Throwable exception) {
        if (exception != null) {
            callback.onResult(null, exception);
        } else if (value == null) {
            // A null pair with no error yields an empty list, not an error.
            callback.onResult(new ArrayList<String>(), null);
        } else {
            // insert the Auras into the database
            if (request.isIncludeHidden() && value.first.size() > 0) {
                for (AuraIdRevDoc result : value.first) {
                    try {
                        // Each failed insert is logged and skipped. The remaining Auras are still
                        // inserted.
                        owner.context.getDatabase().createOrUpdate(Aura.class, result.getDoc());
                    } catch (SQLException e) {
                        SocialService2.LOG.error(
                                "An error occurred while trying to insert an Aura into the database.", e);
                    }
                }
            }

            // return the results
            final List<String> keys = new ArrayList<String>(value.first.size());
            for (AuraIdRevDoc result : value.first) {
                keys.add(result.getId());
            }
            callback.onResult(keys, null);
        }
    }
}
