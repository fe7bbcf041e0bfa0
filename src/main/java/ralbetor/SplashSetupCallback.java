/*
 * Receives the outcome of Rentatix context setup for the splash screen. A failure is logged and
 * shown as the rentatix_startup_failed error. A warning is only logged, and success starts the
 * main flow.
 */
package ralbetor;

import com.rentatix.aurasmaplugin.RentatixSetupCallback;
import com.rentatix.aurasmaplugin.SplashActivity;
import com.rentatix.skinned.templateapp4.R;

public final class SplashSetupCallback implements RentatixSetupCallback
{
    final SplashActivity activity;
    
    public SplashSetupCallback(final SplashActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onLoadFail(final int code) {
        SplashActivity.getLogger().error("Getting Rentatix Context failed with code: " + code);
        SplashActivity.showStartupError(this.activity, R.string.rentatix_startup_failed);
    }
    
    @Override
    public final void onLoadWarning(final int code) {
        // Warnings are logged but do not stop startup; only onLoadFail shows an error.
        SplashActivity.getLogger().warn("Getting Rentatix Context has warning code: " + code);
    }
    
    @Override
    public final void onLoaded() {
        SplashActivity.startMain(this.activity);
    }
}
