package ralbetor;

import com.rentatix.aurasmasdk.Aura;

/**
 * Notified of each aura received from a sync.
 */
public interface AuraListener {

    /**
     * Called on each synced aura after it is stored.
     */
    void onAura(Aura aura);
}
