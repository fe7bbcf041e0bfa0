/*
 * Handles the result of guest creation by saving the returned username and logging in with it,
 * which passes control to GuestLoginCallback.
 */
package ralbetor;

import android.content.Context;

import com.rentatix.aurasmaplugin.RentatixSetupCallback;
import com.rentatix.aurasmasdk.http.AuthService;

final class GuestCreateCallback implements ResultCallback {
    final RentatixSetupCallback callback;
    final Context context;
    final AuthService service;

    GuestCreateCallback(RentatixSetupCallback callback, Context context, AuthService service) {
        this.callback = callback;
        this.context = context;
        this.service = service;
    }
    @Override
    public final void onResult(Object result, Throwable throwable) {
        // The result is cast to String, so the service has to deliver the username or null here.
        handleUsername((String)result, throwable);
    }
    private void handleUsername(String username, Throwable throwable) {

        if (throwable != null) { // we had an error while creating the guest, but that might not be a fatal one
            // reportWarning only sends a warning, so the method goes on to save and log in with
            // the result; 106 is the fallback warning code.
            AuthHelper.reportWarning("create guest failed", throwable, callback, 106);
        }

        AuthHelper.saveUsername(context, username);
        AuthHelper.loginWithUsername(username, context, service, callback);
    }
}
