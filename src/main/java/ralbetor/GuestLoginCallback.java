/*
 * Ends a login started by AuthHelper. On success it saves the username the service returns, and on
 * error it reports a warning. In both cases it clears the loading flag and finishes setup.
 */
package ralbetor;

import android.content.Context;

import com.rentatix.aurasmaplugin.RentatixSetupCallback;

final class GuestLoginCallback implements ResultCallback {
    final Context context;
    final RentatixSetupCallback callback;

    GuestLoginCallback(Context context, RentatixSetupCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    @Override
    public final void onResult(Object result, Throwable throwable) {
        handleGuestResult((String)result, throwable);
    }
    private void handleGuestResult (String userInfo, Throwable err) {
        if (err == null) { // looks good
            AuthHelper.saveUsername(context, userInfo);
        } else {
            AuthHelper.reportWarning("create guest failed", err, callback, 105);
        }

        // Cleared before finishLoading, so a setup request made from onLoaded is not refused as
        // already setting up.
        AuthHelper.loading = false;
        AuthHelper.finishLoading(context, callback, err == null);
    }
}
