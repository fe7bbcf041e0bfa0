/*
 * Writes one sync response into the database: fetched auras, triggers and overlays are inserted or
 * updated, then the ids listed as inactive and as deleted are removed, each list in its own loop.
 * setSyncResults must be called before run, because run reads the results without checking for
 * null.
 */
package ralbetor;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.Overlay;
import com.rentatix.aurasmasdk.Trigger;
import com.rentatix.aurasmasdk.sync.SyncResults;

import java.sql.SQLException;

public final class DatabaseSyncTask implements Runnable {

    private static final TagLogger log = new TagLogger("UpdateDatabaseTask");

    private SyncResults syncResults;

    private final RentatixContext context;

    public DatabaseSyncTask(final RentatixContext context) {
        this.context = context;
    }

    public final void setSyncResults(final SyncResults results) {
        syncResults = results;
    }

    @Override
    public final void run() {
        try {
            // Writes come before removals, so an id that appears both as fetched and as inactive
            // or deleted ends up removed.
            for (final Aura aura : syncResults.auras) {
                context.getDatabase().createOrUpdate(Aura.class, aura);
            }
            for (final Trigger trigger : syncResults.triggers) {
                context.getDatabase().createOrUpdate(Trigger.class, trigger);
            }
            for (final Overlay overlay : syncResults.overlays) {
                context.getDatabase().createOrUpdate(Overlay.class, overlay);
            }
            for (final String auraId : syncResults.inactive.auras) {
                context.getDatabase().deleteById(Aura.class, auraId);
            }
            for (final String triggerId : syncResults.inactive.triggers) {
                context.getDatabase().deleteById(Trigger.class, triggerId);
            }
            for (final String overlayId : syncResults.inactive.overlays) {
                context.getDatabase().deleteById(Overlay.class, overlayId);
            }
            for (final String auraId : syncResults.deleted.auras) {
                context.getDatabase().deleteById(Aura.class, auraId);
            }
            for (final String triggerId : syncResults.deleted.triggers) {
                context.getDatabase().deleteById(Trigger.class, triggerId);
            }
            for (final String overlayId : syncResults.deleted.overlays) {
                context.getDatabase().deleteById(Overlay.class, overlayId);
            }
        } catch (final SQLException e) {
            // The first SQLException skips every remaining loop, and the failure is only logged,
            // not passed on.
            log.error("Updating database from sync response failed. ", e);
        }
    }
}
