/*
 * Owns the process-wide RentatixContext and the plugin startup sequence. saveLicenceSettings
 * stores the licence values, and readLicenceSettings reads them back when getContext first builds
 * the context. getContext keeps the context in a ContextReleaser, whose finalization destroys it.
 * startup forces the context to exist and turns SDK creation errors into plugin error types. Only
 * after that succeeds does it initialise authentication and run the data cleanups. If
 * saveLicenceSettings has not run before the first getContext, the fallback values are used.
 */
package ralbetor;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatix.aurasmaplugin.RentatixSetupCallback;
import com.rentatix.aurasmaplugin.errors.RentatixPluginErrorType;
import com.rentatix.aurasmaplugin.errors.RentatixPluginException;
import com.rentatix.aurasmasdk.RentatixContext;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.skinned.templateapp4.R;

/**
 * Holds the single RentatixContext for the process and runs plugin startup.
 */
public final class RentatixStartup {
    private static final TagLogger log = new TagLogger("RentatixContextHolder");
    /**
     * Stays null until a context is created; if creation throws, it remains null, so the next
     * getContext call tries again.
     */
    private static ContextReleaser holder;

    /**
     * Synchronized so that concurrent first calls cannot create two contexts.
     */
    public static synchronized RentatixContext getContext(Context context) throws RentatixException {
        if (holder == null) {
            LicenceSettings readLicenceSettings = readLicenceSettings(context);
            holder = new ContextReleaser(RentatixContextFactory.createContext(context.getApplicationContext(), readLicenceSettings.licenceKeyId, readLicenceSettings.applicationKey, readLicenceSettings.cookie, readLicenceSettings.prefsWriter));
            // The suffix is the plugin name, a slash and the version; for example, name "X" and
            // version "1.2" give "X/1.2".
            holder.context.getSessionInfo().setUserAgentSuffix(context.getString(R.string.rentatix_plugin_name) + '/' + context.getString(R.string.rentatix_plugin_version));
        }
        return holder.context;
    }

    private static LicenceSettings readLicenceSettings(Context context) throws RentatixException {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(context.getApplicationContext().getPackageName(), 0);
        // Missing keys fall back to licence id 0 and a placeholder application key, and a missing
        // cookie passes null to decryptSecret.
        return new LicenceSettings(sharedPreferences.getInt("AURLicenceKeyId", 0), sharedPreferences.getString("AURPluginApplicationKey", "Failed to get application"), SecretCipher.decryptSecret(sharedPreferences.getString("suburbanCookieCollective", null)), DetectionSettings.fromPreferences(sharedPreferences));
    }

    public static void startup(Context context, RentatixSetupCallback rentatixSetupCallback) throws RentatixPluginException {
        RentatixPluginErrorType rentatixPluginErrorType;
        try {
            getContext(context);
        } catch (RentatixException e) {
            log.error("Exception in startup: " + e.getErrorType().toString(), e, new Object[0]);
            // Camera and licence failures are grouped so callers see one category each; any type
            // not listed becomes RENTATIX_CANNOT_CREATE_CONTEXT.
            switch (e.getErrorType()) {
                case CANNOT_OPEN_CAMERA:
                case NO_VALID_PREVIEW_SIZES:
                case CAMERA_WILL_NOT_ACCEPT_PREVIEW_SIZE:
                case CANNOT_SET_PREVIEW_DISPLAY:
                case CAMERA_PARAMETER_EXCEPTION:
                    rentatixPluginErrorType = RentatixPluginErrorType.RENTATIX_SETUP_FAILED_CAMERA;
                    break;
                case LICENCE_KEY_EXCEPTION:
                case CANNOT_FIND_LICENCE_KEY_RESOURCE:
                case KEY_IO_EXCEPTION:
                case INVALID_KEY_CREDENTIALS:
                    rentatixPluginErrorType = RentatixPluginErrorType.RENTATIX_SETUP_FAILED_LICENCE_KEY;
                    break;
                case RENTATIX_NOT_SUPPORTED:
                    rentatixPluginErrorType = RentatixPluginErrorType.RENTATIX_NOT_SUPPORTED;
                    break;
                default:
                    rentatixPluginErrorType = RentatixPluginErrorType.RENTATIX_CANNOT_CREATE_CONTEXT;
                    break;
            }
            throw new RentatixPluginException(context, e, rentatixPluginErrorType);
        }
        // Reached only when the context exists; every creation failure throws above, so
        // authentication and cleanup are skipped.
        AuthHelper.initialize(context, rentatixSetupCallback);
        DataCleanup.cleanUpOldData(context);
        DataCleanup.startFileCleanup(context);
    }

    /**
     * Writes the same keys that readLicenceSettings reads. The secret is stored only in encrypted
     * form, and the detection settings add their own entries to the same editor.
     */
    public static void saveLicenceSettings(Context context, int i, String str, String str2, DetectionSettings detectionSettings) throws RentatixPluginException {
        SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences(context.getApplicationContext().getPackageName(), 0).edit();
        edit.putInt("AURLicenceKeyId", i);
        edit.putString("AURPluginApplicationKey", str);
        edit.putString("suburbanCookieCollective", SecretCipher.encryptSecret(context, str2));
        detectionSettings.writeToEditor(edit);
        edit.apply();
    }
}
