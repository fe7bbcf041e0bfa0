/*
 * Applies one sync response to the aura, trigger and overlay stores of the context. Fetched items
 * are added first, and each aura and overlay is passed to its listener right after it is stored.
 * Then the ids marked inactive, and after them the ids marked deleted, are handed to each store's
 * attemptDelete. Either listener may be null, and triggers have no listener.
 */
package ralbetor;

import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.Overlay;
import com.rentatix.aurasmasdk.Trigger;
import com.rentatix.aurasmasdk.sync.SyncResults;

/**
 * Applies sync results to the stores of <code>context</code> and notifies the listeners.
 */
public final class SyncApplyTask implements Runnable {

    private final SyncResults syncResults;

    private final RentatixContext context;

    private final AuraListener auraListener;

    private final OverlayListener overlayListener;

    public SyncApplyTask(RentatixContext context, SyncResults syncResults, AuraListener auraListener, OverlayListener overlayListener) {
        this.syncResults = syncResults;
        this.context = context;
        this.auraListener = auraListener;
        this.overlayListener = overlayListener;
    }

    @Override
    public final void run() {
        // Additions come before removals, so an id listed both as fetched and as inactive or
        // deleted is removed again in the same run.
        for (Aura aura : this.syncResults.auras) {
            this.context.getAuraStore().addAura(aura);
            // A listener sees each aura only after it is in the store, so the listener can look it
            // up there.
            if (this.auraListener != null) {
                this.auraListener.onAura(aura);
            }
        }
        for (Trigger trigger : this.syncResults.triggers) {
            this.context.getTriggerStore().add(trigger);
        }
        for (Overlay overlay : this.syncResults.overlays) {
            this.context.getOverlayStore().add(overlay);
            if (this.overlayListener != null) {
                this.overlayListener.onOverlay(overlay);
            }
        }
        for (String auraId : this.syncResults.inactive.auras) {
            this.context.getAuraStore().attemptDelete(auraId);
        }
        for (String triggerId : this.syncResults.inactive.triggers) {
            this.context.getTriggerStore().attemptDelete(triggerId);
        }
        for (String overlayId : this.syncResults.inactive.overlays) {
            this.context.getOverlayStore().attemptDelete(overlayId);
        }
        for (String auraId : this.syncResults.deleted.auras) {
            this.context.getAuraStore().attemptDelete(auraId);
        }
        for (String triggerId : this.syncResults.deleted.triggers) {
            this.context.getTriggerStore().attemptDelete(triggerId);
        }
        for (String overlayId : this.syncResults.deleted.overlays) {
            this.context.getOverlayStore().attemptDelete(overlayId);
        }
    }
}
