/*
 * Turns a finished token request into a signed-in session. The result map supplies the access and
 * refresh tokens, which go to the client's token store. The service then records the client id as
 * username, the user id and the given auth state, and saves its preferences before the callback
 * receives the client id. A failure skips all of this and reaches the callback as a null result
 * with the throwable.
 */
package ralbetor;

import com.rentatix.aurasmasdk.AuthState;
import com.rentatix.aurasmasdk.http.AuthService;

import java.util.HashMap;

public final class AuthTokenCallback implements RequestCallback {

    final AuthService service;
    protected final ResultCallback<String> callback;

    private final String clientId;
    private final AuthState authState;

    @Override
    public final void onSuccess(Object result) {
        storeTokens((HashMap<String, String>) result);
    }

    public AuthTokenCallback(AuthService service, ResultCallback<String> callback, String clientId, AuthState authState) {
        this.service = service;
        this.callback = callback;
        this.clientId = clientId;
        this.authState = authState;
    }

    @Override
    public final void onError(Throwable t) {
        callback.onResult(null, t);
    }

    private void storeTokens(HashMap<String, String> tokenMap) {
        // Holding the service's lock keeps the token, user and state updates together for any
        // other code that synchronizes on the same service.
        synchronized (service) {
            String accessToken = tokenMap.get("access_token");
            String refreshToken = tokenMap.get("refresh_token");

            RentatixClient sessionInfo = AuthService.getContext(service).getSessionInfo();
            sessionInfo.setTokens(accessToken, refreshToken);

            AuthService.setUsername(service, clientId);
            // TokenResponseParser fills "AuramsaUserId" from the X-Rentatix-User header, so the
            // user id is null when that header was absent.
            AuthService.setUserId(service, tokenMap.get("AuramsaUserId"));
            AuthService.updateState(service, authState);

            service.savePreferences();

            if (callback != null) {
                callback.onResult(clientId, null);
            }
        }
    }
}
