/*
 * Runs RentatixStartup.startup for the given context and callback. On success it sets
 * SplashActivity.alreadyCreatedContextKey to true on the given intent. On a
 * RentatixPluginException it logs the error type with its localised message and reports a coarse
 * failure code through callback.onLoadFail.
 */
package ralbetor;

import android.content.Context;
import android.content.Intent;

import com.rentatix.aurasmaplugin.RentatixIntentFactory;
import com.rentatix.aurasmaplugin.RentatixSetupCallback;
import com.rentatix.aurasmaplugin.SplashActivity;
import com.rentatix.aurasmaplugin.errors.RentatixPluginException;

public final class StartupRunnable implements Runnable {
    final Context context;
    final Intent intent;
    final RentatixSetupCallback callback;

    public StartupRunnable(Context context, RentatixSetupCallback callback, Intent intent) {
        this.context = context;
        this.callback = callback;
        this.intent = intent;
    }

    @Override
    public final void run() {
        int failureCode;
        try {
            RentatixStartup.startup(context, callback);
            // Reached only when startup did not throw; the intent is changed in place and is not
            // started here.
            intent.putExtra(SplashActivity.alreadyCreatedContextKey, true);
        } catch (RentatixPluginException e) {
            RentatixIntentFactory.getLogger().error("Problem loading Rentatix: " + e.getRentatixErrorType().name() + ", message: " + context.getString(e.getRentatixErrorType().getStringId()), e);
            // Context and auth creation failures share one code, and a checksum failure maps to
            // resource loading. Every other type, including the camera and licence setup failures,
            // becomes ERROR_UNSPECIFIED.
            switch (e.getRentatixErrorType()) {
                case RENTATIX_CANNOT_CREATE_CONTEXT:
                case RENTATIX_CANT_CREATE_AUTH:
                    failureCode = RentatixSetupCallback.ERROR_CREATING_RENTATIX_CONTEXT;
                    break;
                case RENTATIX_CHECKSUM_FAILED:
                    failureCode = RentatixSetupCallback.ERROR_LOADING_RESOURCES;
                    break;
                default:
                    failureCode = RentatixSetupCallback.ERROR_UNSPECIFIED;
                    break;
            }
            callback.onLoadFail(failureCode);
        }
    }
}
