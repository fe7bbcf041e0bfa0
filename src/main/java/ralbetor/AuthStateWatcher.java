/*
 * Listens for auth state changes and restarts sign-in whenever the service reports None, ignoring
 * every other state. It keeps the context, service and setup callback from AuthHelper.initialize,
 * so a restarted login reports to the same caller.
 */
package ralbetor;

import android.content.Context;

import com.rentatix.aurasmaplugin.RentatixSetupCallback;
import com.rentatix.aurasmasdk.AuthState;
import com.rentatix.aurasmasdk.http.AuthService;

final class AuthStateWatcher implements AuthStateListener {
    final Context context;
    final AuthService service;
    final RentatixSetupCallback callback;

    AuthStateWatcher(Context context, AuthService service, RentatixSetupCallback callback) {
        this.context = context;
        this.service = service;
        this.callback = callback;
    }
    @Override
    public final void onAuthStateChanged(AuthState newState) {

        new StringBuilder("authStateChanged: ").append(newState.name());

        if (AuthState.None.equals(newState)) {
            AuthHelper.loginOrCreateGuest(context, service, callback);
        }
    }
}
