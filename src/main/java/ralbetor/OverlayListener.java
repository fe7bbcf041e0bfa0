package ralbetor;

import com.rentatix.aurasmasdk.Overlay;

/**
 * Notified of each overlay received from a sync.
 */
public interface OverlayListener {

    /**
     * Called on each synced overlay after it is stored.
     */
    void onOverlay(Overlay overlay);
}
