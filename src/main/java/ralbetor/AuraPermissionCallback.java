/*
 * Receives the result of the aura query made in AurViewListener.onAuraDetected. On success it
 * posts AuraButtonsUpdater to the UI thread with the Aura; on failure it only logs, so the buttons
 * are left as they were.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.AurViewActivity;
import com.rentatix.aurasmasdk.Aura;
import com.rentatix.aurasmasdk.errors.RentatixException;

final class AuraPermissionCallback implements ResultCallback {
    final AurViewListener owner;

    AuraPermissionCallback(AurViewListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result, Throwable exception) {
        // The result is cast to Aura without a check; a null result passes the cast, so the
        // failure branch is still reached.
        this.handlePermissions((Aura)result, exception);
    }

    private void handlePermissions(Aura result, Throwable exception) {
        if(exception != null) {
            // RentatixException failures also log their error type.
            if(exception instanceof RentatixException) {
                AurViewActivity.getLogger().error("Error getting aura permissions! Error type: " + ((RentatixException)exception).getErrorType(), exception);
            } else {
                AurViewActivity.getLogger().error("Error getting aura permissions!", exception);
            }
        } else {
            this.owner.activity.runOnUiThread(new AuraButtonsUpdater(this, result));
        }

    }
}
