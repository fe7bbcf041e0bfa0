/*
 * Drives the plugin's sign-in during setup. It registers a state listener on the SDK auth service.
 * It then either verifies an existing guest session or logs in with a username saved in shared
 * preferences, creating a guest first when none is saved. The work continues in asynchronous
 * callbacks, which call back into these helpers to save the username, report warnings and finish.
 * The static loading flag is shared with those callbacks and keeps logins from overlapping, and
 * each path ends by telling the caller's setup callback through onLoaded, onLoadWarning or
 * onLoadFail.
 */
package ralbetor;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentatix.aurasmaplugin.RentatixSetupCallback;
import com.rentatix.aurasmaplugin.errors.RentatixPluginErrorType;
import com.rentatix.aurasmaplugin.errors.RentatixPluginException;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.errors.RentatixServerException;
import com.rentatix.aurasmasdk.http.AuthService;

public final class AuthHelper {

    static final TagLogger log = new TagLogger("AuthHelper");
    /**
     * Set when a login or guest creation starts and cleared by GuestLoginCallback, so a second
     * setup request in between fails with ERROR_CURRENTLY_SETTING_UP instead of starting another login.
     */
    static boolean loading = false;

    /**
     * The watcher is registered before the state is checked, so a later change to None restarts
     * the login through it. An SDK exception raised here, including one from getting the service,
     * is rethrown as a plugin exception with RENTATIX_CANT_CREATE_AUTH. Failures inside a login
     * that has already started are reported through the callback instead.
     */
    public static void initialize (Context ctx, RentatixSetupCallback rentatixSetupCallback) throws RentatixPluginException {
        try {
            AuthService service = AuthService.getInstance(RentatixStartup.getContext(ctx));
            service.addListener(new AuthStateWatcher(ctx, service, rentatixSetupCallback));

            // Only a Guest session is verified; every other state, User included, goes through a
            // fresh login or guest creation.
            switch(service.getState()) {
                case Guest:
                    verifyGuest(ctx, service, rentatixSetupCallback);
                    break;

                case None:
                case LoggingOut:
                case User:
                default:
                    loginOrCreateGuest(ctx, service, rentatixSetupCallback);

            }
        } catch (RentatixException err) {
            log.error("Error getting Auth service, errorType: " + err.getErrorType(), err);
            throw new RentatixPluginException(ctx, err, RentatixPluginErrorType.RENTATIX_CANT_CREATE_AUTH);
        }
    }

    /**
     * Synchronized on the class, so two callers cannot both pass the loading check and start
     * parallel logins. A saved username is reused. A null one means no guest was saved, so a guest
     * is created and GuestCreateCallback then saves it and logs in with it.
     */
    synchronized static void loginOrCreateGuest(Context ctx, AuthService service, RentatixSetupCallback rentatixSetupCallback) {

        if (loading) {
            log.warn("Already loading Rentatix");
            rentatixSetupCallback.onLoadFail(RentatixSetupCallback.ERROR_CURRENTLY_SETTING_UP);
            return;
        }

        loading = true;

        String username = getSavedUsername(ctx);

        if (username != null) {
            loginWithUsername(username, ctx, service, rentatixSetupCallback);
        } else {
            try {
                service.createGuest(new GuestCreateCallback(rentatixSetupCallback, ctx, service));
            } catch (RentatixException err) {
                AuraPreviewCallback.logError("AuthHelper", "error calling whoami user: ", err);
                // Reset here because no callback will run to clear the flag once the call has
                // thrown.
                loading = false;
                rentatixSetupCallback.onLoadFail(RentatixSetupCallback.ERROR_UNSPECIFIED);
            }
        }
    }

    /**
     * Does not set loading itself; callers set the flag first, and GuestLoginCallback clears it
     * when the login answers.
     */
    static void loginWithUsername(String username, Context ctx, AuthService service, final RentatixSetupCallback rentatixSetupCallback) {

        try {
            service.logIn(username, new GuestLoginCallback(ctx, rentatixSetupCallback));
        } catch (RentatixException err) {
            AuraPreviewCallback.logError("AuthHelper", "error calling whoami user: ", err);
            // Without this reset, every later setup request would fail as already setting up.
            loading = false;
            rentatixSetupCallback.onLoadFail(RentatixSetupCallback.ERROR_UNSPECIFIED);
        }
    }

    /**
     * WhoamiCallback decides whether to finish, warn or log in again; the loading flag is not
     * touched on this path.
     */
    private static void verifyGuest(Context ctx, AuthService service, RentatixSetupCallback rentatixSetupCallback) {
        try {
            service.getActiveUser(new WhoamiCallback(ctx, service, rentatixSetupCallback));
        } catch (RentatixException err) {
            AuraPreviewCallback.logError("AuthHelper", "error calling whoami user: ", err);
            rentatixSetupCallback.onLoadFail(RentatixSetupCallback.ERROR_UNSPECIFIED);
        }
    }

    /**
     * Called when a login attempt ends. A sync error is only logged, so onLoaded is still
     * delivered, including after a warning.
     */
    static void finishLoading (Context ctx, RentatixSetupCallback rentatixSetupCallback, boolean withSyncService) {
        if (withSyncService) { // if everything worked then perform an initial sync request
            try {
                SyncManager.getInstance(RentatixStartup.getContext(ctx)).requestSync();
            } catch (RentatixException err) {
                AuraPreviewCallback.logError("AuthHelper", "error calling SyncService.getService user: ", err);
            }
        }

        // tell the actual caller that we've done
        rentatixSetupCallback.onLoaded();
    }

    /**
     * Logs the error and sends a warning, not a failure; server errors pass their own code, a
     * CANNOT_CONNECT error maps to WARNING_NO_NETWORK, and anything else gets the caller's code.
     */
    static void reportWarning(String errorMessage, Throwable throwable, RentatixSetupCallback rentatixSetupCallback, int loggedInErrorType) {
        if (throwable instanceof RentatixServerException) {
            log.error(errorMessage + ", Error type: " + ((RentatixException) throwable).getErrorType() + ", " + throwable.getMessage());
            rentatixSetupCallback.onLoadWarning(((RentatixServerException) throwable).getErrorCode());
        } else if (throwable instanceof RentatixException) {
            log.error(errorMessage + " Error type: " + ((RentatixException) throwable).getErrorType(), throwable);
            rentatixSetupCallback.onLoadWarning((((RentatixException) throwable).getErrorType() == RentatixErrorType.CANNOT_CONNECT) ? RentatixSetupCallback.WARNING_NO_NETWORK : loggedInErrorType);
        } else {
            log.error(errorMessage, throwable);
            rentatixSetupCallback.onLoadWarning(loggedInErrorType);
        }
    }

    /**
     * Writes to the same preferences file, named after the app package, and the same key that
     * getSavedUsername reads. apply updates memory at once and writes to disk in the background.
     */
    static void saveUsername(Context ctx, String username) {
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("AURPluginUsername", username);
        editor.apply();
    }

    /**
     * Returns null when nothing was saved, which makes loginOrCreateGuest create a guest.
     */
    static String getSavedUsername(Context ctx) {
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString("AURPluginUsername", null);
    }
}
