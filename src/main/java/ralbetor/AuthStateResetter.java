package ralbetor;

import com.rentatix.aurasmasdk.AuthState;
import com.rentatix.aurasmasdk.http.AuthService;

/**
 * When the server no longer accepts the session's grant, the service goes back to signed out, so
 * that its listeners sign in again.
 */
public final class AuthStateResetter implements InvalidGrantListener {
    private final AuthService service;

    public AuthStateResetter(AuthService service) {
        this.service = service;
    }

    @Override
    public final void onInvalidGrant() {
        AuthService.updateState(service, AuthState.None);
    }
}
