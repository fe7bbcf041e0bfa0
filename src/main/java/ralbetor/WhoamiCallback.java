/*
 * Handles the answer to the active-user check that AuthHelper.verifyGuest starts for an existing
 * guest. Success finishes setup with a sync. Token errors restart the login with the saved
 * username. Any other error is reported as a warning, and setup finishes without a sync.
 */
package ralbetor;

import android.content.Context;

import com.rentatix.aurasmaplugin.RentatixSetupCallback;
import com.rentatix.aurasmasdk.errors.RentatixErrorType;
import com.rentatix.aurasmasdk.errors.RentatixException;
import com.rentatix.aurasmasdk.http.AuthService;

final class WhoamiCallback implements ResultCallback {
    final Context context;
    final AuthService service;
    final RentatixSetupCallback callback;

    WhoamiCallback(Context context, AuthService service, RentatixSetupCallback callback) {
        this.context = context;
        this.service = service;
        this.callback = callback;
    }
    @Override
    public final void onResult(Object result, Throwable throwable) {
        handleWhoamiError(throwable);
    }
    private void handleWhoamiError(Throwable throwable) {
        if (throwable != null) { // on token errors, log in again with the saved username
            // Only these four SDK token error types trigger a new login; any other exception,
            // including ones that are not SDK exceptions, falls through to the warning.
            if (throwable instanceof RentatixException &&
                    (   RentatixErrorType.EXPIRED_TOKEN.equals(((RentatixException) throwable).getErrorType())
                            || RentatixErrorType.INVALID_GRANT.equals(((RentatixException) throwable).getErrorType())
                            || RentatixErrorType.ACCESS_TOKEN_IS_NULL.equals(((RentatixException) throwable).getErrorType())
                            || RentatixErrorType.REFRESH_TOKEN_IS_NULL.equals(((RentatixException) throwable).getErrorType())
                    )
                    ) {
                // Set here because loginWithUsername does not set it. GuestLoginCallback later
                // clears it and finishes setup, so the early return skips finishLoading on this
                // path.
                AuthHelper.loading = true;
                AuthHelper.loginWithUsername(AuthHelper.getSavedUsername(context), context, service, callback);
                return;
            } else {
                AuthHelper.reportWarning("whoami guest failed", throwable, callback, RentatixSetupCallback.WARNING_NO_LOGIN);
            }
        }

        AuthHelper.finishLoading(context, callback, throwable == null);
    }
}
