/*
 * Runs on the UI thread with the Aura returned by the permission query. It sets the screenshot and
 * record buttons from the aura's permissions and the custom options, showing each one only when
 * the aura allows it and its resource is not DISABLED.
 */
package ralbetor;

import android.view.View;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmaplugin.CustomOptions;
import com.rentatix.aurasmaplugin.CustomisableResource;
import com.rentatix.aurasmaplugin.EnableableOption;
import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.TrackingState;

final class AuraButtonsUpdater implements Runnable {
    final AuraPermissionCallback callback;
    final Aura aura;

    AuraButtonsUpdater(AuraPermissionCallback callback, Aura aura) {
        this.callback = callback;
        this.aura = aura;
    }

    /**
     * The buttons are only changed outside Fullscreen, or in Fullscreen when fullscreenUI is
     * enabled; otherwise the hiding done by FullscreenViewUpdater is left in place.
     */
    @Override
    public final void run() {
        // A resource of -1 means the button is switched off.
        if(AurViewActivity.getTrackingState(this.callback.owner.activity) != TrackingState.Fullscreen || AurViewActivity.getCustomOptions(this.callback.owner.activity).isOptionEnabled(EnableableOption.fullscreenUI)) {
            if(this.aura.isAllowScreenshot()) {
                AurViewActivity.getScreenshotButton(this.callback.owner.activity).setVisibility(AurViewActivity.getCustomOptions(this.callback.owner.activity).getResourceValue(CustomisableResource.screenshotButton) == CustomOptions.DISABLED ? View.GONE : View.VISIBLE);
            } else {
                // Without permission the button is hidden, whatever the custom options say.
                AurViewActivity.getScreenshotButton(this.callback.owner.activity).setVisibility(View.GONE);
            }
            if(this.aura.isAllowVideo()) {
                AurViewActivity.getRecordButton(this.callback.owner.activity).setVisibility(AurViewActivity.getCustomOptions(this.callback.owner.activity).getResourceValue(CustomisableResource.recordButton) == CustomOptions.DISABLED ? View.GONE : View.VISIBLE);
            } else {
                AurViewActivity.getRecordButton(this.callback.owner.activity).setVisibility(View.GONE);
            }
        }
    }
}
