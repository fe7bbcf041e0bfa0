/*
 * Handles the result of loading one bundle during splash startup. On a failure it logs the error,
 * adding the error type for a RentatixException, and stops. On success it sets a boolean
 * preference under preferenceKey and passes the remaining pending list to
 * SplashActivity.continueLoadingBundles.
 */
package ralbetor;

import android.content.SharedPreferences;

import com.rentatix.aurasmaplugin.SplashActivity;
import com.rentatix.aurasmasdk.errors.RentatixException;

import java.util.ArrayList;

public final class BundleLoadCallback implements ResultCallback
{
    final Integer bundleId;
    final SharedPreferences preferences;
    final SplashActivity activity;
    final String preferenceKey;
    /**
     * The list is handed on unchanged to continueLoadingBundles on success.
     */
    final ArrayList pending;
    
    public BundleLoadCallback(final SplashActivity activity, final Integer bundleId, final SharedPreferences preferences, final String preferenceKey, final ArrayList pending) {
        this.activity = activity;
        this.bundleId = bundleId;
        this.preferences = preferences;
        this.preferenceKey = preferenceKey;
        this.pending = pending;
    }
    
    @Override
    public final void onResult(final Object o, final Throwable t) {
        // The result object is ignored; only the throwable decides between failure and success.
        handleBundleResult(t);
    }
    
    private void handleBundleResult(final Throwable t) {
        if (t != null) {
            SplashActivity.getLogger().error("An error has been encountered while loading the bundle", t);
            if (t instanceof RentatixException) {
                SplashActivity.getLogger().error("Failed to bundleService.loadBundleFromStream, errorCode: " + ((RentatixException)t).getErrorType(), t);
            }
            // On failure the preference is left unset and continueLoadingBundles is not called, so
            // this callback loads nothing more from pending.
            return;
        }
        // the success message is built but never logged
        SplashActivity.getLogger();
        new StringBuilder("The bundle has been extracted successfully, for id: ").append(this.bundleId);
        final SharedPreferences.Editor edit = this.preferences.edit();
        // The flag is saved before loading goes on. apply() updates the in-memory preferences at
        // once and writes to disk in the background.
        edit.putBoolean(this.preferenceKey, true);
        edit.apply();
        SplashActivity.continueLoadingBundles(this.activity, this.pending);
    }
}
